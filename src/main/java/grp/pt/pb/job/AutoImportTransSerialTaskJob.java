/*
 * Pulls transaction serial files for every valid account of type 12 and stores their rows as
 * refund-serial bills. executeJob first reloads the static account list and deletes the local
 * folder dated daycount days back. Then, for each account, it builds a length-prefixed GBK
 * request, exchanges it over a socket, and parses the reply's response code, record count and file
 * name. When records exist, the named file under localTipsPath is read line by line into
 * RefundSerial objects, which are saved in a single billEngine call.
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
import grp.pt.util.BaseDAO;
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
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.RowMapper;

public class AutoImportTransSerialTaskJob extends AutoJobAdapter {
	
	private Logger logger = Logger.getLogger(AutoImportTransSerialTaskJob.class);
	

	private static boolean interrupt = false;
	private static BaseDAO baseDao = StaticApplication.getBaseDAO();
	private static BillEngine billEngine = (BillEngine)StaticApplication.getBean("bill.engine.billengineimpl");
	private static Random random = new Random(100);
	/**
	 * Connection settings handed to SocketUtil.createSocket for each request; one instance serves
	 * every account in a run of this job object.
	 */
	private Context context = new Context();
	private static List<String> payeeAccountNoList;
	
	/**
	 * Local folder holding the serial files named in replies; it is also the parent of the dated
	 * folders that deleteOldFile removes.
	 */
	String localTipsPath = PropertiesHander.getValue("trans", "ftp.localTipsPath");
	/**
	 * Age in days of the dated folder purged at the start of each run.
	 */
	private static int daycount = 100;
	@Override
	public void executeJob() {
		// This call must come first, because the loop below reads the static list it fills.
		getPeeAccountNoList();
		
		deleteOldFile(daycount);
		//支付户开始发送请求调用回执/报文
		for(int i=0; i<payeeAccountNoList.size(); i++){
			String account_no = payeeAccountNoList.get(i).toString();
			logger.info("开始导入"+ account_no + "账户流水信息");
			// The flag is checked per account after the start message is logged, so when it is set
			// every remaining account is skipped without a request being sent.
			if (interrupt) continue;
			byte[] reqMsg = createReqMessage(account_no);
			// getReturnMessage returns null on any socket error; that account is logged as
			// failed and skipped, and the loop goes on with the remaining accounts.
			byte[] resMsg = getReturnMessage(reqMsg);
			if (resMsg == null) {
				logger.error("失败的账号：" + account_no);
				continue;
			}
			logger.info("######回执报文："+ new String(resMsg));
			// A non-zero response code yields isSuccess false; on success the count and the file
			// name come from tags in the reply body.
			Map<String, String> result = changeToResult(resMsg);
			if("true".equals(result.get("isSuccess"))){
				int countNum = Integer.parseInt(result.get("countNum"));
				if(countNum==0){
					logger.info("账户"+account_no+"无交易流水");
				}else{
					autoQueryVoucherStatusActions(result.get("fileName"));
				}
			}else{
				logger.error("失败的账号：" + account_no);
			}
		}
	}
	
	/**
	 * All rows are built first and then saved in one saveBills call, so a bad line or a failed
	 * save means none of the file's rows are stored. Every exception, including those thrown
	 * inside this method, is caught at the end and logged, and is not passed back to executeJob.
	 */
	public void autoQueryVoucherStatusActions(String fileName){
		try{
			logger.info("流水表自动导入开始！时间：" + PbUtil.getCurrLocalDateTime());
			long billTypeId = Parameters.getLongParameter("pay.billtype.refundserial");
			BillType billType = BillTypes.getInstance().getBillTypeById(billTypeId);
			File file = new File(localTipsPath, fileName);
			// Canonical paths are compared, so a reply name such as ../other.txt that resolves
			// outside the folder is rejected before any read.
			if (!isInsideFolder(new File(localTipsPath, ""), file)) {
				logger.info("交易流水文件"+fileName + "不在流水目录下");
				throw new RuntimeException("交易流水文件路径无效!");
			}
			if (!file.exists()) {
				logger.info("交易流水文件"+fileName + "未找到");
				throw new RuntimeException("交易流水文件未找到!");
			}
			List<RefundSerial> refunds = new ArrayList<RefundSerial>();
			java.io.BufferedReader reader = null;
			try {
				java.io.FileInputStream fis = new java.io.FileInputStream(file);
				java.io.InputStreamReader read = new java.io.InputStreamReader(fis, "GBK");
				reader = new java.io.BufferedReader(read);
				String tempStr = null;
				RefundSerial refund = null;
				while((tempStr = reader.readLine()) != null) {
					// The limit -1 keeps a trailing empty remark field: split otherwise drops trailing
					// empty strings, so "a|...|" would lose its last slot and index 12 would fail.
					String[] tempSerial = tempStr.split("\\|", -1);
					// Each line needs at least 13 pipe-separated fields. Fewer fields throw
					// ArrayIndexOutOfBoundsException and a non-numeric amount throws
					// NumberFormatException; either one ends the import of the whole file.
					refund = new RefundSerial();
					IdGen.getInstance(1);
					// Each row takes one new id from the SEQ_TRANS_SERIAL sequence.
					refund.setTrans_serial_id(IdGen.genNumIds("SEQ_TRANS_SERIAL",1).get(0));
					refund.setCurrency_type(tempSerial[0]);
					refund.setMoney_type(tempSerial[1]);
					refund.setPay_amount(new BigDecimal(tempSerial[2]));
					// Income is parsed from the text directly, like the other amount fields.
					refund.setIncome_amount(new BigDecimal(tempSerial[3]));
					refund.setAccount_balance(new BigDecimal(tempSerial[4]));
					refund.setPay_account_name(tempSerial[5]);
					refund.setPay_account_no(tempSerial[6]);
					refund.setPayee_account_name(tempSerial[7]);
					refund.setPayee_account_no(tempSerial[8]);
					refund.setTrans_date(tempSerial[9]);
					refund.setTrans_serial_no(tempSerial[10]);
					refund.setPay_summary_name(tempSerial[11]);
					refund.setRemark(tempSerial[12]);
					
					// Division code, status and type ids are the same for every row; only the
					// first biz type of the configured bill type is used.
					refund.setAdmdiv_code("230000");
					refund.setRefund_status(1);
					refund.setBiz_type_id(billType.getBizTypes().get(0).getBizTypeId());
					refund.setBill_type_id(billTypeId);
					refunds.add(refund);
					logger.info("导入流水号"+refund.getTrans_serial_no());
				}
				reader.close();
			} catch(IOException e) {
				e.printStackTrace();
				throw new RuntimeException("读取客户流水文件失败，原因：" + e.getMessage());
			} finally {
				if(reader != null) {
					try {
						reader.close();
					} catch (IOException e1) {
					}
				}
			}
			try {
				billEngine.saveBills(SessionUtil.getSession(), refunds);
			} catch (Exception e) {
				logger.error("自助柜面退款流水保存异常", e);
				throw new PbException("自助柜面退款流水保存异常：" + e.getMessage());
			}
		}catch(Exception e){
			logger.info("保存流水出错");
			e.printStackTrace();
		}
		logger.info("流水表自动导入结束！时间：" + PbUtil.getCurrLocalDateTime());
	}

	/**
	 * Appending the separator stops a sibling such as /data/tips2/x from matching the base
	 * /data/tips by prefix alone. As a result, a file equal to the base itself fails the check.
	 */
	private static boolean isInsideFolder(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}

	/**
	 * The static list is replaced on each call; the query keeps only valid accounts whose type
	 * code is 12.
	 */
	public static void getPeeAccountNoList(){
		//获取收款账户号
		String sql="select account_no from pb_ele_account where account_type_code=12 and is_valid=1";
		payeeAccountNoList = baseDao.queryForList(sql, new RowMapper() {
			@Override
			public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
				return rs.getString("account_no");
			}
		});
	}
	
	/**
	 * The request is a four-digit byte length, then the head, then the body. The head holds
	 * QTRSAL, the padded user, a 14-digit timestamp, and a serial made of a 12-digit timestamp,
	 * the account's last four characters, a three-digit random number and a trailing 0. An account
	 * shorter than four characters makes substring throw. Returns null if GBK encoding fails.
	 */
	public byte[] createReqMessage(String accountNo) {
		// Body fields follow the same tag-length-value form, with a two-digit length.
		String msgBody = "148"+ String.format("%02d", accountNo.length())+ accountNo + "05708" + PbUtil.getCurrDate();
		StringBuffer msgHead = new StringBuffer("QTRSAL");
		msgHead.append("       admin");
		msgHead.append(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		msgHead.append(new SimpleDateFormat("yyMMddHHmmss").format(new Date())+accountNo.substring(accountNo.length() - 4, accountNo.length())+getRandom());
		msgHead.append("0");
		try {
			// The prefix counts the bytes of the head and body only, not its own four.
			return (getLength(msgHead.toString(),msgBody)+msgHead.toString()+msgBody).getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			logger.error("请求报文转换字节数组失败", e);
			return null;
		}
	}
	
	/**
	 * nextInt(999) gives 0 to 998, and values under 100 are redrawn, so the result is always three
	 * digits from 100 to 998 and the serial keeps a fixed length.
	 */
	public static String getRandom(){
		int num = random.nextInt(999);
		if(num < 100){
			return getRandom();
		}
		return num + "";
	}
	
	/**
	 * Sums the GBK byte lengths of all arguments and left-pads the total with zeros to four
	 * digits, so 87 becomes 0087. A total above 9999 comes back with five digits. A string that
	 * fails to encode adds nothing to the total.
	 */
	public static String getLength(String ...strs){
		int length = 0;
		for (String str : strs) {
			try {
				length += str.getBytes("GBK").length;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		String lengthText = length+"";
        int lengthDigits = lengthText.length();
        if (lengthDigits<4){
            for (;lengthDigits<4;lengthDigits=lengthText.length()){
                lengthText="0"+lengthText;
            }
        }
		return lengthText;
	}
	
	/**
	 * Returns the reply with its four-byte length prefix still attached, or null on a timeout or
	 * any other failure; the socket is closed in every case.
	 */
	public byte[] getReturnMessage(byte[] req1){
		Socket socket = null;
		try {
			socket = SocketUtil.createSocket(context,true);
			logger.info("######请求报文："+ new String(req1));
			socket.getOutputStream().write(req1);  
			socket.getOutputStream().flush();
			InputStream in = socket.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] msgLenBytes = new byte[4];
			// A single read must return all four prefix bytes; a short read is treated as an error
			// and ends in null.
			int cou = in.read(msgLenBytes); //读长度  
			if(cou != 4) { //长度必须是4
				throw new RuntimeException("报文长度必须大于4");
			}
			baos.write(msgLenBytes);
			//报文体
			int msgLen = Integer.parseInt(new String(msgLenBytes)); //报文长度
			byte[] msgBody = SocketUtil.read(socket.getInputStream(), msgLen);
			baos.write(msgBody);
			return baos.toByteArray();
		} catch(SocketTimeoutException ex) {
			logger.error("读取响应报文超时", ex);
			return null;
		} catch (Exception e) {
			logger.error("####", e); 
			return null;
		} finally {
			SocketUtil.close(socket);
		}
	}
	
	/**
	 * Decodes the reply with the platform default charset and reads fixed positions: characters 29
	 * to 34 are the response code and the body starts at index 36. Body fields are a tag, a
	 * two-digit length and a value, with 229 carrying the record count and 871 the file name. For
	 * a body starting 2290215871, the length 02 yields countNum 15 and parsing resumes at 871.
	 */
	public Map<String, String> changeToResult(byte[] resMsg){
		Map<String, String> result = new HashMap<String, String>();
		String msg = new String(resMsg);
		logger.info("响应报文为"+msg);
		String code  = msg.substring(29,35);
		if("000000".equals(code)){
			result.put("isSuccess", "true");
			String bodystr = msg.substring(36);
			System.out.println("截取到的body:"+bodystr);
			if("229".equals(bodystr.substring(0,3))){
				int length = Integer.parseInt(bodystr.substring(3,5));
				result.put("countNum", bodystr.substring(5,5+length));
				System.out.println("记录条数为： "+bodystr.substring(5,5+length));
				bodystr = bodystr.substring(5+length);
			}
			if("871".equals(bodystr.substring(0,3))){
				int length = Integer.parseInt(bodystr.substring(3,5));
				result.put("fileName", bodystr.substring(5,5+length));
				System.out.println("文件名为"+
						result.get("fileName"));
			}
		}else{
			logger.error("根据零余额帐号获取流水失败，响应码"+code);
			result.put("isSuccess", "false");
		}
		return result;
	}


	public boolean deleteOldFile(int num){
		// The target is localTipsPath/yyyyMMdd for the day num days before now, removed together
		// with everything inside it.
		String fileName = localTipsPath +"/"+getOldDate(num);  
		logger.info("原始文件夹名"+fileName);
		if(delAllFile(fileName)){
			logger.info(fileName+"原始流水文件删除成功");
		}else{
			logger.error(fileName+"原始流水文件删除失败，请手动删除");
		}
		return false;
	}
	/**
	 * 删除文件
	 */
	public static boolean delAllFile(String FileName){
		// Deletes a file, or a directory after recursively deleting its contents. The result comes
		// from the final delete of the given path, so a child that cannot be removed makes the
		// directory delete fail and return false. A missing path returns false.
		boolean flag = false;  
		File file = new File(FileName);  
		if(file.exists()){  
			if(file.isFile()){
				return file.delete();
			}
			if (file.isDirectory()) {
				String[] list = file.list();
				// 如果目录为空，直接删除  
				if (list.length <= 0) {
					return file.delete();
				}
				for (String str : list) {
					// 删除所有文件  
					delAllFile(FileName + "/" + str);
				}
				// 删除目录本身  
				return file.delete();
			}
		}
		return flag;
	}
	
	/**
	 * 获取num天前的时间
	 */
	public static String getOldDate(int num){  
	    //当时的毫秒值  
	    long currDate = new Date().getTime();  
	    //new一个Calendar对象  
	    Calendar calendar = Calendar.getInstance();  
	    //把当前的毫秒值给calendar对象  
	    calendar.setTime(new Date(currDate - ((long)1000 * 60 * 60 * 24 * num)));  
	    // Calendar months are zero-based, hence the +1, and month and day are zero-padded so the
	    // result is always the eight-character yyyyMMdd form. The long cast above keeps the
	    // millisecond product from overflowing int: at num 25 it is 2,160,000,000, beyond the int
	    // maximum.
	    int month = calendar.get(Calendar.MONTH) + 1;  
	    int day = calendar.get(Calendar.DAY_OF_MONTH);  
	    //输入日期  
	    return calendar.get(Calendar.YEAR)+""+(month < 10 ? ("0"+month) : month) + ""+(day < 10 ? ("0"+day) : day);  
	}
}
