/*
 * Bridges payment vouchers to a bank's fixed-format socket interface: transfer, transfer-status,
 * balance, bank-number, serial-check and pay-detail queries each pick a message layout from
 * ResultCache by a message key and send it through the inherited doBankInterface. Answers arrive
 * as response objects or as files under the context's file directory that are parsed line by line,
 * then deleted. Every file name taken from an answer goes through checkRelativeName before it is
 * joined to a local directory. Account transaction details bypass the layouts and build the raw
 * message by hand, one socket round per day.
 */
package grp.pt.pb.trans.bs;

import grp.pt.bill.BillType;
import grp.pt.bill.BillTypeNotFoundException;
import grp.pt.bill.Billable;
import grp.pt.bill.BizType;
import grp.pt.bill.CheckFailException;
import grp.pt.idgen.IdGen;
import grp.pt.pb.cache.XmlFieldCache;
import grp.pt.pb.common.model.BankNoDTO;
import grp.pt.pb.common.model.ReflectDetailDTO;
import grp.pt.pb.common.model.ReflectObjectDTO;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.IVoucher;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.trans.model.AccountTransDetailDTO;
import grp.pt.pb.trans.model.MsgHead;
import grp.pt.pb.trans.model.MsgReqBody;
import grp.pt.pb.trans.model.MsgResBody;
import grp.pt.pb.trans.model.StandardMsgReqBody;
import grp.pt.pb.trans.model.StandardMsgResBody;
import grp.pt.pb.trans.model.TransLogDTO;
import grp.pt.pb.trans.model.TransResManager;
import grp.pt.pb.trans.model.TransReturnDTO;
import grp.pt.pb.trans.util.Context;
import grp.pt.pb.trans.util.MsgConstant;
import grp.pt.pb.trans.util.ResultCache;
import grp.pt.pb.trans.util.SocketUtil;
import grp.pt.pb.trans.util.TransUtil;
import grp.pt.pb.util.ChangeUtil;
import grp.pt.pb.util.ClassUtils;
import grp.pt.pb.util.DataConvert;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.PropertiesHander;
import grp.pt.pb.util.StaticApplication;
import grp.pt.pb.util.VtConstant;
import grp.pt.util.DateUtil;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtils;
import grp.pt.util.model.Session;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

public class StandardServiceImpl extends BankTransServiceAdapter {

	private static Logger logger = Logger.getLogger(StandardServiceImpl.class);

	@Override
	public TransReturnDTO trans(Session sc, Context context, IVoucher t) throws Exception {
		// The second response object is passed on as the returned message text, so a TRDEAL layout
		// must yield at least two objects.
		MsgResBody msgResBody = doBankInterface(sc, context, t, "TRDEAL");

		int resStatus = msgResBody.getResHead().getReqCode();

		return new TransReturnDTO(getResStatus(resStatus), msgResBody.getResMsg(), t.getTransId(),
				msgResBody.getObjs()[1].toString());
	}

	/**
	 * Folds the bank's request code into the caller's three-way status: 0 stays 0, both 1 and 2
	 * become 1, and 3 or any other code becomes -1.
	 */
	private int getResStatus(int status) {
		if (status == 3) {
			return -1;
		} else if (status == 2) {
			return 1;
		} else if (status == 0) {
			return 0;
		} else if (status == 1) {
			return 1;
		}
		return -1;
	}

	@Override
	public TransReturnDTO queryTrans(Session sc, Context context, IVoucher t, Object... objects) throws Exception {
		boolean isSaveLog = true;
		// Without a previous log there is nothing to ask the bank, so a fresh transaction id is
		// issued and the caller is told to save a log.
		if (objects == null || objects.length == 0 || objects[0] == null) {
			t.setTransId(seqReq(t.getVtCode()));
			return new TransReturnDTO(1, true);
		}
		TransLogDTO log = (TransLogDTO) objects[0];

		// A log already flagged successful needs no new query and no new log.
		if (log.getTrans_succ_flag() == 1) {
			return new TransReturnDTO(0, false);
		}
		// The status query reuses the logged id so the bank can find the earlier transfer.
		t.setTransId(log.getTrans_log_id());
		isSaveLog = false;
		t.setUserCode(sc.getUserCode());
		MsgResBody msgResBody = doBankInterface(sc, context, t, "TRSTAT");
		if (msgResBody.getObjs() == null || msgResBody.getObjs().length == 0) {
			throw new RuntimeException("查询交易记录回执信息为空！");
		}

		// Any status other than 0 gets a new id and a new log, e.g. status 2 yields new id, result
		// 1 and isSaveLog true, while status 0 keeps the old id and isSaveLog false.
		if (Integer.parseInt((String) msgResBody.getObjs()[1]) != 0) {
			isSaveLog = true;
			t.setTransId(seqReq(t.getVtCode()));
		}
		return new TransReturnDTO(getResStatus(Integer.parseInt((String) msgResBody.getObjs()[1])),
				msgResBody.getResMsg(), t.getTransId(), isSaveLog);

	}

	@Override
	public List<BankNoDTO> queryBankNo(Session sc, Context context, String payeeAcctNo, String payeeAcctBankName)
			throws Exception {
		List<BankNoDTO> bankNoList = new ArrayList<BankNoDTO>();
		MsgResBody msgResBody = doBankInterface(sc, context, null, "QYBKNO", payeeAcctNo, payeeAcctBankName);
		// The answer names a result file that must stay inside the context's file directory.
		File file = new File(context.getFileDir(), checkRelativeName(msgResBody.getFilePath()));
		BufferedReader reader = null;
		try {
			FileInputStream fis = new FileInputStream(file);
			InputStreamReader read = new InputStreamReader(fis, "GBK");
			reader = new BufferedReader(read);
			String tempStr = null;
			BankNoDTO dto = null;
			// fixed-width lines: bank no, bank name, match ratio, like ratio
			while ((tempStr = reader.readLine()) != null) {
				// Offsets are byte positions in TransUtil.CHARSET, so a wide character in the bank
				// name takes more than one of the 60 name bytes.
				byte[] tempByte = tempStr.getBytes(TransUtil.CHARSET);
				dto = new BankNoDTO();
				dto.setBank_no(new String(tempByte, 0, 12, TransUtil.CHARSET).trim());
				dto.setBank_name(new String(tempByte, 12, 60, TransUtil.CHARSET).trim());
				// Columns: bytes 0-11 bank number, 12-71 name, 72-78 match ratio, 79-85 like
				// ratio; a line shorter than 86 bytes fails here.
				dto.setMatch_ratio(Double.valueOf(new String(tempByte, 72, 7, TransUtil.CHARSET).trim()));
				dto.setLike_ratio(Double.valueOf(new String(tempByte, 79, 7, TransUtil.CHARSET).trim()));
				bankNoList.add(dto);
				// At most 20 candidates are returned; later lines are ignored.
				if (bankNoList.size() == 20) {
					break;
				}
			}
			reader.close();
		} catch (IOException e) {
			// A read failure is only printed, so the caller gets whatever rows were read before
			// it.
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
			// The result file is removed whether or not parsing succeeded.
			file.delete();
		}
		return bankNoList;
	}

	@Override
	public BigDecimal queryAcctBalance(Session sc, Context context, IVoucher t) throws Exception {
		StandardMsgResBody msgBody = (StandardMsgResBody) doBankInterface(sc, context, t, "QYBALA");
		if (msgBody.getObjs() == null) {
			throw new RuntimeException("指定帐号查询余额失败，原因：" + msgBody.getResMsg());
		}
		return new BigDecimal(msgBody.getObjs()[1].toString());
	}

	@Override
	public List<MsgResBody.SerialNo> checkSerialno(Session sc, Context context, IVoucher t, String queryDate)
			throws Exception {
		MsgResBody msgBody = doBankInterface(sc, context, t, "CKSERL", queryDate);
		// Any nonzero request code fails the whole check with the bank's message.
		if (msgBody.getResHead().getReqCode() != 0) {
			throw new RuntimeException(msgBody.getResMsg());
		} else {
			List<MsgResBody.SerialNo> serialList = new ArrayList<MsgResBody.SerialNo>();
			// Only an answer flagged as a file carries serial lines; otherwise the list comes back
			// empty.
			if (msgBody.getResHead().getIsFile() == 1) {
				File file = new File(context.getFileDir(), checkRelativeName(msgBody.getObjs()[3].toString()));
				BufferedReader reader = null;
				try {
					FileInputStream fis = new FileInputStream(file);
					InputStreamReader read = new InputStreamReader(fis, "GBK");
					reader = new BufferedReader(read);
					String tempStr = null;
					MsgResBody.SerialNo dto = null;
					while ((tempStr = reader.readLine()) != null) {
						dto = new MsgResBody.SerialNo();
						// These are character offsets: 0-19 transaction id, 20-51 payee account,
						// 52-83 payer account, 84-101 amount, the rest the result code.
						dto.setTransId(tempStr.substring(0, 20).trim());
						dto.setPayeeAcctNo(tempStr.substring(20, 52).trim());
						dto.setPayAcctNo(tempStr.substring(52, 84).trim());
						dto.setTransAmt(new BigDecimal(tempStr.substring(84, 102).trim()));
						dto.setTransResult(Integer.parseInt(tempStr.substring(102).trim()));
						serialList.add(dto);
					}
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
					// Unlike the bank-number query, a read failure here aborts the check.
					throw new RuntimeException("交易流水校验失败，原因：" + e.getMessage());
				} finally {
					if (reader != null) {
						try {
							reader.close();
						} catch (IOException e1) {
						}
					}
					file.delete();
				}
			}
			return serialList;
		}
	}

	/**
	 * Rejects absolute paths, anything containing a colon, and any path whose ".." segments climb
	 * above its start; null passes through unchanged.
	 */
	private static String checkRelativeName(String name) {
		if (name == null) {
			return null;
		}
		if (new File(name).isAbsolute() || name.indexOf(':') >= 0) {
			throw new RuntimeException("文件名称不合法：" + name);
		}
		int depth = 0;
		// Splits on both slash kinds; e.g. "a/../../b" goes 1, 0, -1 and is rejected, while
		// "a/./b" ends at depth 2 and is returned unchanged.
		for (String part : name.split("[/\\\\]")) {
			if (part.equals("..")) {
				depth--;
				if (depth < 0) {
					throw new RuntimeException("文件名称不合法：" + name);
				}
			} else if (!part.equals("") && !part.equals(".")) {
				depth++;
			}
		}
		return name;
	}

	/**
	 * objects[0] must be the message key; the remaining objects are handed on with it to the
	 * adapter as the message parameters.
	 */
	MsgResBody doBankInterface(Session sc, Context context, IVoucher t, Object... objects) throws Exception {
		if (t != null) {
			t.setUserCode(sc.getUserCode());
		}
		// A key with no cached layout stops the call before anything is sent.
		TransResManager resManager = ResultCache.getResult(objects[0].toString());
		if (resManager == null) {
			throw new Exception("根据转账类型和行政区划获取转账配置信息失败，请检查配置！");
		}
		return super.doBankInterface(sc, context, t, resManager, objects);
	}

	/**
	 * Builds ids of the form yyMMdd-vtCode-NNNNNNN from the current date and the SEQ_TRANS_FLOW_ID
	 * sequence.
	 */
	String seqReq(String vtCode) {
		StringBuffer flowIdSb = new StringBuffer();
		flowIdSb.append(PbUtil.getCurrDate("yyMMdd")).append("-");
		flowIdSb.append(vtCode).append("-");
		String id = IdGen.genStrId("SEQ_TRANS_FLOW_ID");
		// Keeps only the last seven characters of a long sequence value, e.g. "123456789" becomes
		// "3456789"; shorter values are brought to seven by ChangeUtil.getFixlenStr.
		if (id.length() > 7) {
			id = id.substring(id.length() - 7);
		} else {
			id = ChangeUtil.getFixlenStr(id, 7);
		}
		flowIdSb.append(id);
		return flowIdSb.toString();
	}

	@Override
	public List<PayVoucher> queryPayDetail(Session sc, Context context, String admdivCode, String queryDate,
			String vtCode) throws Exception {
		MsgResBody msgResBody = doBankInterface(sc, context, null, MsgConstant.QUERY_QUYPAY, queryDate, admdivCode, vtCode);
		// Column-to-field mappings are looked up per division under the accredit voucher type's
		// key, whatever vtCode was asked for.
		ReflectObjectDTO objDTO = XmlFieldCache.getValue(admdivCode + "_" + VtConstant.ACCREDIT_VT_CODE);

		// The third response object, trimmed, names the voucher file.
		File file = new File(context.getFileDir(), checkRelativeName(msgResBody.getObjs()[2].toString().trim()));
		if (!file.exists()) {
			throw new RuntimeException("主单文件未找到!  文件名称：" + file.getPath() + file.getName());
		}
		// Any read or parse failure inside loadFileByRef is printed and rethrown, so a broken
		// file fails the query rather than showing up as fewer vouchers.
		List<PayVoucher> vouList = (List<PayVoucher>) loadFileByRef(file, objDTO.getList(), PayVoucher.class);
		if (vouList.size() == 0) {
			return new ArrayList<PayVoucher>();
		}
		List<PayRequest> detailList = new ArrayList<PayRequest>();
		// The business type supplies both the header's bill and business type ids and, through its
		// bill type, the detail type id set below.
		BizType bizType = StaticApplication.getPbConfigService().getBizTypeByVtCode(admdivCode, vtCode);
		if (bizType == null) {
			throw new PbException("凭证类型：" + vtCode + " 未找到对应的单据类型！");
		}
		BillType billType = bizType.getBillType();

		for (PayVoucher payvoucher : vouList) {
			payvoucher.setBill_type_id(bizType.getBillTypeId());
			payvoucher.setBiz_type_id(bizType.getBizTypeId());
		}
		// Details must be built after the vouchers carry their ids, since each detail copies
		// pay_voucher_id from its voucher.
		setCommonParasOfDetails(vouList, detailList, vtCode);
		PbUtil.setBillDetails(vouList, detailList, "pay_voucher_id");
		for (PayRequest payrequest : detailList) {
			payrequest.setBill_type_id(billType.getDetailTypeId());
			payrequest.setBiz_type_id(bizType.getBillType().getDetailTypeId());
		}
		return vouList;
	}

	@SuppressWarnings("resource")
	private List<?> loadFileByRef(File file, List<ReflectDetailDTO> details, Class<?> clazz) throws Exception {
		List<Billable> billList = new ArrayList<Billable>();
		BufferedReader reader = null;
		Billable billable = null;
		try {
			FileInputStream in = new FileInputStream(file);
			InputStreamReader read = new InputStreamReader(in, "GBK");
			reader = new BufferedReader(read);
			String tempStr = null;
			int flag = 0;
			List<String> fieldsList = null;
			List<ReflectDetailDTO> dtofields = null;
			// first line holds the field names, following lines hold the values
			while ((tempStr = reader.readLine()) != null) {
				if (flag == 0) {
					// The header fixes the column order; dtofields is built in the same order so
					// that index i of a value line maps to the i-th mapping.
					fieldsList = TransUtil.getSpilitWords(tempStr);
					dtofields = getDTOFields(fieldsList, details);
					flag++;
					continue;
				}
				List<String> contentList = TransUtil.getSpilitWords(tempStr);
				billable = (Billable) clazz.newInstance();
				// A value line whose word count differs from the header's aborts the whole load.
				if (fieldsList.size() != contentList.size())
					throw new RuntimeException("内容行数据与标题行个数不匹配！");
				for (int i = 0; i < dtofields.size(); i++) {
					if (dtofields.get(i) == null)
						continue;
					// A cell that cannot be set is printed and skipped, leaving that property at
					// its default.
					try {
						setProperty(billable, contentList.get(i), dtofields.get(i));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				billable.setId(IdGen.genNumId());
				billList.add(billable);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} catch (BillTypeNotFoundException e) {
			e.printStackTrace();
			throw e;
		} catch (CheckFailException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		}

		return billList;
	}

	/**
	 * Builds one PayRequest per voucher by copying the named properties one by one, and stamps
	 * both with the voucher type code.
	 */
	private void setCommonParasOfDetails(List<PayVoucher> payVoucherList, List<PayRequest> payrequestList,
			String vt_code) {
		// The trailing comma yields no empty name, since String.split drops trailing empty
		// strings.
		String dtofields = "pay_voucher_id,pay_voucher_code,str_voucher_id,year,exp_func_code,"
				+ "exp_func_name,exp_func_code1,exp_func_name1,exp_func_code2,exp_func_name2,exp_func_code3,exp_func_name3,exp_eco_code,exp_eco_name,"
				+ "sup_dep_code,sup_dep_name,agency_code,agency_name,fund_type_code,fund_type_name,payee_account_no,payee_account_name,payee_account_bank,pay_account_no,pay_account_name,"
				+ "pay_account_bank,pay_amount,pay_summary_code,pay_summary_name,pay_type_code,pay_type_name,set_mode_code,set_mode_name,admdiv_code,pay_date,agent_business_no,hold1,hold2,";
		for (PayVoucher payvoucher : payVoucherList) {
			payvoucher.setVt_code(vt_code);
			PayRequest payrequest = new PayRequest();
			for (String field : dtofields.split(",")) {
				Object o = PlatformUtils.getProperty(payvoucher, field);
				PlatformUtils.setProperty(payrequest, field, o);
			}
			payrequest.setVt_code(vt_code);
			payrequestList.add(payrequest);
		}
	}

	/**
	 * Maps each header column, ignoring case, to the first configured mapping with that field
	 * name; the result is index-aligned with the header.
	 */
	private List<ReflectDetailDTO> getDTOFields(List<String> fieldList, List<ReflectDetailDTO> FDlist) {
		List<ReflectDetailDTO> dtofields = new ArrayList<ReflectDetailDTO>();
		boolean flag = false;
		for (String field : fieldList) {
			flag = false;
			for (ReflectDetailDTO dto : FDlist) {
				if (dto.getField_yname().equalsIgnoreCase(field)) {
					dtofields.add(dto);
					flag = true;
					break;
				}
			}
			if (!flag) {

				// OriBillNo and RefundType, matched case-sensitively, get built-in string mappings
				// when the configuration lacks them; any other unknown column fails the load.
				if (field.equals("OriBillNo")) {
					ReflectDetailDTO f = new ReflectDetailDTO();
					f.setDto_name("ori_pay_voucher_code");
					f.setField_yname("OriBillNo");
					f.setField_type("GBString");
					dtofields.add(f);
				} else if (field.equals("RefundType")) {
					ReflectDetailDTO f = new ReflectDetailDTO();
					f.setDto_name("refund_type");
					f.setField_yname("RefundType");
					f.setField_type("GBString");
					dtofields.add(f);
				} else {
					throw new RuntimeException("没有找到" + field + "对应的数据库字段");
				}
			}
		}
		return dtofields;
	}

	/**
	 * Empty values are left unset so the property keeps its default.
	 */
	public void setProperty(Object dto, String value, ReflectDetailDTO detail) {
		if (StringUtils.isEmpty(value)) {
			return;
		}
		if (value != null && !value.equals("")) {
			String detailType = detail.getField_type();
			Object obj = value;
			// Date columns are parsed with the mapping's format into a Timestamp; if parsing or
			// setting fails, the raw string is set instead.
			if (detailType.equals("Date") || detailType.equals("DateTime")) {
				try {
					Date returnDate = DateUtil.stringToDate(value, detail.getFormat_value());
					Timestamp returnTimestap = new Timestamp(returnDate.getTime());
					PropertyUtils.setProperty(dto, detail.getDto_name(), returnTimestap);
				} catch (Exception e) {
					PlatformUtils.setProperty(dto, detail.getDto_name(), obj);
				}
				return;
			} else if (detailType.equals("Currency") || detailType.equals("BigDecimal")) {
				// Amount columns are converted to the declared type of the target field, found by
				// reflection, using the mapping's format when one is given.
				Field f = ClassUtils.getField(dto.getClass(), detail.getDto_name());
				if (detail.getFormat_value() == null) {

					obj = DataConvert.convert(value, f.getType());
				} else {
					obj = DataConvert.convert(value, f.getType(), detail.getFormat_value());
				}
			}
			PlatformUtils.setProperty(dto, detail.getDto_name(), obj);
		}

	}

	public String queryPayeeAcctNameInBank(Session sc, Context context, String payeeAcctNo) throws Exception {
		return null;
	}

	@Override
	public String queryPayeeAcctNameInBank(Session sc, Context context, IVoucher t) throws Exception {
		return null;
	}

	@Override
	public String reqTransDetail(Session sc, Context context, IVoucher t) throws Exception {
		return null;
	}

	@Override
	public boolean loginValidate(Session sc, Context context, String verifyCode) throws Exception {
		return false;
	}

	/**
	 * The account's transfers in the core on each day from start_date to end_date (yyyyMMdd, today when not given), asked
	 * a day at a time with the message QTRSAL as AutoImportTransSerialTaskJob asks it (148 the account, 057 the day) and
	 * read from the file that the answer names (871) in ftp.localTipsPath of trans.properties, a transfer a line:
	 * currency|cash flag|paid|received|balance|payer|payer no|payee|payee no|date|serial|summary|remark.
	 */
	@Override
	public List<AccountTransDetailDTO> queryAccountTransDetail(Session sc, Context context, String account_no,
			String start_date, String end_date, String user_id, String func_code) throws Exception {
		// Days run inclusively from start to end; equal dates send one request, and an end before
		// the start sends none.
		List<AccountTransDetailDTO> transDetailDTOs = new ArrayList<AccountTransDetailDTO>();
		SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
		String today = day.format(new Date());
		Calendar date = Calendar.getInstance();
		date.setTime(day.parse(StringUtils.isEmpty(start_date) ? today : start_date));
		Date end = day.parse(StringUtils.isEmpty(end_date) ? today : end_date);
		for (; !date.getTime().after(end); date.add(Calendar.DATE, 1)) {
			// The account length is written as two digits ahead of the account number, e.g. a
			// 19-character account gives "19"; the nanosecond remainder fills a 19-digit
			// zero-padded field.
			String msg = String.format("QTRSAL%12s%s%019d0148%02d%s05708%s", "admin", DateUtil.DateToString(new Date(),
					"yyyyMMddHHmmss"), System.nanoTime() % 10000000000000000L, account_no.length(), account_no, day.format(date.getTime()));
			// The message is prefixed by its byte length in TransUtil.CHARSET as four digits, e.g.
			// 120 bytes gives "0120".
			String res = new String(SocketUtil.handleSocket(context, (String.format("%04d", msg.getBytes(TransUtil.CHARSET).length)
					+ msg).getBytes(TransUtil.CHARSET), null, true), TransUtil.CHARSET);
			// Characters 29 to 34 of the answer hold the response code, and only "000000" counts
			// as success.
			if (!"000000".equals(res.substring(29, 35))) {
				throw new PbException("查询账户" + account_no + "交易明细失败，响应码" + res.substring(29, 35));
			}
			String name = null;
			// Walks entries from offset 36, each a three-character tag, a two-digit length and
			// that many characters of value, e.g. "87112" followed by 12 characters advances i by
			// 17; the last 871 entry wins.
			for (int i = 36; i + 5 <= res.length(); i += 5 + Integer.parseInt(res.substring(i + 3, i + 5))) {
				if ("871".equals(res.substring(i, i + 3))) {
					name = res.substring(i + 5, i + 5 + Integer.parseInt(res.substring(i + 3, i + 5)));
				}
			}
			File file = new File(PropertiesHander.getValue("trans", "ftp.localTipsPath"), checkRelativeName(name));
			for (String line : Files.readAllLines(file.toPath(), Charset.forName(TransUtil.CHARSET))) {
				// The -1 limit keeps trailing empty columns, so a line ending in empty summary and
				// remark still has 13 fields.
				String[] f = line.split("\\|", -1);
				AccountTransDetailDTO dto = new AccountTransDetailDTO();
				dto.setCurrency_type(f[0]);
				dto.setMoney_type(f[1]);
				dto.setPay_amount(new BigDecimal(f[2]));
				dto.setIncome_amount(new BigDecimal(f[3]));
				dto.setAccount_balance(new BigDecimal(f[4]));
				dto.setPay_account_name(f[5]);
				dto.setPay_account_no(f[6]);
				dto.setOther_account_no(f[8]);
				dto.setTrans_date(f[9]);
				dto.setBusiness_no(f[10]);
				dto.setPay_summary_name(f[11]);
				dto.setRemark(f[12]);
				transDetailDTOs.add(dto);
			}
			// Each day's file is deleted after it is read; a failure on a later day discards the
			// days already collected.
			file.delete();
		}
		return transDetailDTOs;
	}
	
	@Override
	public String genRequestMsg(Session sc, int type, IVoucher iVoucher) throws Exception {
		TransResManager transResManager = null;
		String msgKey = "";
		if (type == 0) {
			transResManager = ResultCache.getResult("TRDEAL");
			msgKey = "TRDEAL";
		} else if (type == 1) {
			transResManager = ResultCache.getResult("TRSTAT");
			msgKey = "TRSTAT";
		} else if (type == 2) {
			transResManager = ResultCache.getResult("CKSERL");
			msgKey = "CKSERL";
		} else if (type == 3) {
			transResManager = ResultCache.getResult("QYBALA");
			msgKey = "QYBALA";
		}
		// The message is built with the key and today's date as its parameters, and nothing is
		// sent.
		MsgReqBody msgBody = new StandardMsgReqBody(iVoucher, transResManager, new String[] { msgKey,
				DateUtil.DateToString(new Date(), "yyyyMMdd") });
		MsgHead msgHead = msgBody.getReqHead();
		byte[] byteHead = msgHead.readReqHead();
		String msgHeads = new String(byteHead, TransUtil.CHARSET);
		byte[] byteBody = msgBody.readReqMsgBody();
		String msgBodys = new String(byteBody, TransUtil.CHARSET);
		return msgHeads + msgBodys;
	}
	
	@Override
	public String sendRequestMsg(Session sc, String reqMsg) throws Exception {
		// Sends the text as GBK through a new default Context and decodes the answer as GBK.
		byte[] reqBody = reqMsg.getBytes("GBK");
		byte[] res = SocketUtil.handleSocket(new Context(), reqBody, null);
		return new String(res, "GBK");
	}
}
