/*
 * Imports the previous day's transaction serial file as refund-serial bills. executeJob first
 * deletes the file or folder dated 100 days back under localTSPath. It then reads the GBK file
 * named prefixFN plus yyyyMMdd plus ".txt", turns each pipe-separated line into a RefundSerial,
 * and saves the whole list through the bill engine in one call. The folder and prefix are read
 * once when the class loads. The other methods form a separate socket exchange: createReqMessage
 * builds a length-prefixed GBK request, getReturnMessage sends it and reads a length-prefixed
 * reply, and changeToResult parses that reply into a map.
 */
package grp.pt.pb.job;

import grp.pt.bill.BillEngine;
import grp.pt.bill.BillType;
import grp.pt.bill.BillTypes;
import grp.pt.idgen.IdGen;
import grp.pt.pb.common.AutoJobAdapter;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.RefundSerial;
import grp.pt.pb.trans.util.Context;
import grp.pt.pb.trans.util.SocketUtil;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.PropertiesHander;
import grp.pt.pb.util.SessionUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.Parameters;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.log4j.Logger;

/**
 *  流水表自动导入
 */
public class BOCAutoImportTransSerialTaskJob extends AutoJobAdapter {
	private Logger logger = Logger.getLogger(BOCAutoImportTransSerialTaskJob.class);

	private static BillEngine billEngine;

	private static Random random = new Random(100);

	private Context context = new Context();

	private static String localTSPath;
	private static String prefixFileName;

	/**
	 * Number of days back used by deleteOldFile; with 100, the path names the date 100 days before
	 * today.
	 */
	private static int daycount = 100;

	static {
		billEngine = (BillEngine) StaticApplication.getBean("bill.engine.billengineimpl");
		localTSPath = PropertiesHander.getValue("trans", "localTSPath");
		prefixFileName = PropertiesHander.getValue("trans", "prefixFN");
	}

	public void executeJob() {
		// Cleanup runs before the import, and its result does not affect the import.
		deleteOldFile();
		// 取得前一天日期yyyyMMdd
		String beforeDate = getOldDate(1);
		this.autoQueryVoucherStatusActions(prefixFileName + beforeDate+".txt");
	}

	public void autoQueryVoucherStatusActions(String fileName) {
		try {

			logger.info("流水表自动导入开始！" + "时间：" + PbUtil.getCurrLocalDateTime());

			// The bill type is resolved once per run. It supplies bill_type_id and the biz type id
			// stamped on each record.
			long billTypeId = Parameters.getLongParameter("pay.billtype.refundserial");// 获取单据类型Id

			BillType billType = BillTypes.getInstance().getBillTypeById(billTypeId);
			// 从本地读取FTP远程文件

			File file = new File(localTSPath, fileName);
			// A missing file throws here, but the outer catch turns this into log entries, so
			// executeJob returns normally.
			if (!file.exists()) {
				logger.info("交易流水文件" + fileName + "未找到");
				throw new RuntimeException("交易流水文件未找到!");
			}
			// Records are held in memory and saved only after the whole file is read, so one bad
			// line means nothing from the file is saved.
			List<RefundSerial> refunds = new ArrayList<>();
			BufferedReader reader = null;
			try {
				FileInputStream fis = new FileInputStream(file);
				InputStreamReader read = new InputStreamReader(fis, "GBK");
				reader = new BufferedReader(read);
				String tempStr = null;
				RefundSerial refund = null;
				while ((tempStr = reader.readLine()) != null) {
					// Every line needs at least 14 pipe-separated fields, or it throws
					// ArrayIndexOutOfBoundsException and the whole file is rejected; the limit -1
					// keeps a trailing empty field.
					String[] tempSerial = tempStr.split("\\|", -1);
					refund = new RefundSerial();
					IdGen.getInstance(1);
					// Each line gets a fresh id from the SEQ_TRANS_SERIAL sequence, one request
					// per line.
					refund.setTrans_serial_id(IdGen.genNumIds("SEQ_TRANS_SERIAL", 1).get(0));
					refund.setCurrency_type(tempSerial[0]);
					refund.setMoney_type(tempSerial[1]);
					refund.setPay_amount(new BigDecimal("0" + tempSerial[2]));
					// As with the other amounts, the leading "0" lets an empty field 3 parse;
					// parsing through a double can also lose precision.
					Double incomeAmount = Double.parseDouble("0" + tempSerial[3]);
					refund.setIncome_amount(new BigDecimal("0" + incomeAmount));
					refund.setAccount_balance(new BigDecimal("0" + tempSerial[4]));
					refund.setPay_account_name(tempSerial[5]);
					refund.setPay_account_no(tempSerial[6]);
					refund.setPayee_account_name(tempSerial[7]);
					refund.setPayee_account_no(tempSerial[8]);
					refund.setTrans_date(tempSerial[9]);
					refund.setTrans_serial_no(tempSerial[10]);
					refund.setRefund_remark(tempSerial[11]);
					refund.setPay_summary_name(tempSerial[12]);
					refund.setRemark(tempSerial[13]);
					// Every record gets the fixed division code 500000, refund_status 1 and the
					// first biz type of the bill type.
					refund.setAdmdiv_code("500000");
					refund.setRefund_status(1);
					refund.setBiz_type_id(billType.getBizTypes().get(0).getBizTypeId());
					refund.setBill_type_id(billTypeId);
					refunds.add(refund);
					logger.info("导入流水号" + refund.getTrans_serial_no());
				}
				reader.close();
			} catch (IOException e) {

				e.printStackTrace();
				throw new RuntimeException("读取客户流水文件失败，原因：" + e.getMessage());
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e1) {
					}
				}
			}
			try {
				// All records are passed to saveBills together; an empty file still reaches this
				// call, with an empty list.
				this.billEngine.saveBills(SessionUtil.getSession(), refunds);
			} catch (Exception e) {
				logger.error("自助柜面退款流水保存异常", e);
				throw new PbException("自助柜面退款流水保存异常：" + e.getMessage());
			}
		} catch (Exception e) {
			// Catches everything raised above, including the PbException from saving, so no
			// failure leaves this method; only the logs record it.
			logger.info("保存流水出错");
			e.printStackTrace();
		}

		logger.info("流水表自动导入结束！" + "时间：" + PbUtil.getCurrLocalDateTime());

	}

	public static void getPeeAccountNoList() {
		String sql = "select * from pb_ele_account where account_type_code=12 and is_valid=1 ";

	}

	/**
	 * For account "1234567890" the body is "148", then "10", the account, "05708" and the current
	 * date. The account length is written without padding, so a nine-character account gives
	 * "1489".
	 */
	public byte[] createReqMessage(String accountNo) {
		// 报文体
		String msgBody = "148" + accountNo.length() + accountNo + "05708" + PbUtil.getCurrDate();
		// 报文头
		StringBuffer msgHead = new StringBuffer("QTRSAL");
		msgHead.append("       admin");// 应用编号+保留
		msgHead.append(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));// 报文发起时间
		// Serial number: yyMMddHHmmss, then the last 4 characters of the account, then a 3-digit
		// random number. Accounts shorter than 4 characters throw.
		msgHead.append(new SimpleDateFormat("yyMMddHHmmss").format(new Date()) + accountNo.substring(accountNo.length() - 4, accountNo.length()) + getRandom());// 流水号
		msgHead.append("0");// 冲正标志
		try {
			// Final layout is the four-digit GBK byte length of head plus body, then the head,
			// then the body. The prefix does not count itself. Returns null if GBK encoding fails.
			return (getLength(msgHead.toString(), msgBody) + msgHead.toString() + msgBody).getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			logger.error("请求报文转换字节数组失败", e);
		}
		return null;
	}

	public static String getRandom() {
		// nextInt(999) yields 0 to 998, and values below 100 are drawn again, so the result always
		// has three digits, from 100 to 998.
		int num = random.nextInt(999);
		if (num < 100) {
			return getRandom();
		}
		return num + "";
	}

	/**
	 * 计算各字符串的GBK字节总长度，不足4位时左补0
	 * 
	 * @param strs
	 * @return
	 */
	public static String getLength(String... strs) {
		// Counts GBK bytes, not characters, so a Chinese character adds two. A total of 57 becomes
		// "0057"; totals with four or more digits are returned unpadded.
		int length = 0;
		for (String str : strs) {
			try {
				length += str.getBytes("GBK").length;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}
		// 包含的字符数
		String lengthText = length + "";
		int lengthDigits = lengthText.length();
		// 如果字符数小于4,补0
		if (lengthDigits < 4) {
			while (lengthDigits < 4) {
				lengthText = "0" + lengthText;
				lengthDigits = lengthText.length();
			}
		}
		return lengthText;
	}

	/**
	 * 发送请求报文，获取返回报文。
	 * 
	 * @param req1
	 * @return
	 */
	public byte[] getReturnMessage(byte[] req1) {
		// The socket is built from this instance's context. The method returns the reply including
		// its 4-byte length prefix.
		Socket socket = null;
		try {
			socket = SocketUtil.createSocket(context, true);
			logger.info("######请求报文：" + new String(req1));
			socket.getOutputStream().write(req1);
			socket.getOutputStream().flush();
			InputStream in = socket.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] msgLenBytes = new byte[4];
			// 先读取4字节长的字节数组作为报文长度
			int cou = in.read(msgLenBytes);
			// A short read of the prefix throws. Like a timeout or any other error, it is logged,
			// the socket is closed in finally and null is returned.
			if (cou != 4) {
				throw new RuntimeException("报文长度必须大于4");
			}
			baos.write(msgLenBytes);
			// The prefix is parsed as decimal text, so "0120" means 120 more bytes follow;
			// non-digit bytes raise NumberFormatException.
			int msgLen = Integer.parseInt(new String(msgLenBytes));
			// 剩下的读取报文的msgLen个字节
			byte[] msgBody = SocketUtil.read(socket.getInputStream(), msgLen);
			baos.write(msgBody);
			return baos.toByteArray();
		} catch (SocketTimeoutException ex) {
			logger.error("读取响应报文超时", ex);
		} catch (Exception e) {
			logger.error("####", e);
		} finally {
			SocketUtil.close(socket);
		}
		return null;
	}

	/**
	 * 将获取的结果转换成map
	 * 
	 * @param resMsg
	 * @return
	 */
	public Map<String, String> changeToResult(byte[] resMsg) {
		Map<String, String> result = new HashMap<String, String>();
		String msg = new String(resMsg);
		logger.info("响应报文为" + msg);
		// 响应码位于第29至35位
		String code = msg.substring(29, 35);
		// The response code is the six characters at indexes 29 to 34. Only "000000" is parsed
		// further; any other code yields just isSuccess false.
		if ("000000".equals(code)) {
			result.put("isSuccess", "true");
			// The body starts at index 36. Each item is a 3-character tag, a 2-digit length and a
			// value of that length.
			String bodystr = msg.substring(36);
			System.out.println("截取到的body:" + bodystr);
			// 229为数据项，记录条数
			if ("229".equals(bodystr.substring(0, 3))) {
				// For "22903125871..." the length is 3, countNum is "125", and the remainder
				// starting at "871" is kept for the next check.
				int length = Integer.parseInt(bodystr.substring(3, 5));
				result.put("countNum", bodystr.substring(5, 5 + length));
				System.out.println("记录条数为： " + bodystr.substring(5, 5 + length));
				bodystr = bodystr.substring(5 + length);
			}
			// 871为数据项，文件名
			if ("871".equals(bodystr.substring(0, 3))) {
				// The file name is read only if its item comes first or directly after the count
				// item. A body shorter than the tags require throws
				// StringIndexOutOfBoundsException.
				int length = Integer.parseInt(bodystr.substring(3, 5));
				result.put("fileName", bodystr.substring(5, 5 + length));
				System.out.println("文件名为" + result.get("fileName"));
			}
		} else {
			logger.error("根据零余额帐号获取流水失败，响应码" + code);
			result.put("isSuccess", "false");
		}
		return result;
	}

	/**
	 * No ".txt" is appended, so this targets a file or folder named with the prefix and the older
	 * date; delAllFile removes either.
	 */
	public boolean deleteOldFile() {
		// 文件夹名字
		String fileName = localTSPath + "/" + prefixFileName + getOldDate(daycount);
		logger.info("原始文件夹名" + fileName);
		if (this.delAllFile(fileName)) {
			logger.info(fileName + "原始流水文件删除成功");
		} else {
			logger.error(fileName + "原始流水文件删除失败，请手动删除");
		}
		return false;
	}

	/**
	 * Deletes a file, or deletes a directory after recursively deleting its entries. Returns false
	 * when nothing exists at the path.
	 */
	public static boolean delAllFile(String FileName) {
		File file = new File(FileName);
		if (file.exists()) {
			if (file.isFile()) {
				return file.delete();
			}
			if (file.isDirectory()) {
				String[] list = file.list();
				if (list.length <= 0) {
					return file.delete();
				}
				for (String str : list) {
					// Results for the entries are not checked; any entry left behind makes the
					// final directory delete return false.
					delAllFile(FileName + "/" + str);
				}
				return file.delete();
			}
		}
		return false;
	}

	public static String getOldDate(int num) {
		long currDate = new Date().getTime();
		Calendar calendar = Calendar.getInstance();
		// The 1000L keeps the product in long arithmetic: 100 days is 8,640,000,000 ms, beyond the
		// int range.
		calendar.setTime(new Date(currDate - 1000L * 60 * 60 * 24 * num));
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);
		// Calendar.MONTH is zero-based, hence the +1 above. Month and day are zero-padded, so
		// month 3, day 7 gives the year followed by "0307".
		return calendar.get(Calendar.YEAR) + "" + (month < 10 ? ("0" + month) : month) + (day < 10 ? "0" + day : day);
	}

}
