package grp.pt.pb.payment.impl;

import grp.pt.bill.BillEngine;
import grp.pt.bill.Billable;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Where;
import grp.pt.pb.assp.AsspOperator;
import grp.pt.pb.assp.AsspOperatorAdapter;
import grp.pt.pb.common.BalanceService;
import grp.pt.pb.common.IBankNoService;
import grp.pt.pb.common.IBaseBizService;
import grp.pt.pb.common.IFinService;
import grp.pt.pb.common.impl.PayCommonService;
import grp.pt.pb.exception.FinIsinDayException;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.trans.model.MsgResBody;
import grp.pt.pb.util.Base64;
import grp.pt.pb.util.BillUtils;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.BaseDAO;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.ListUtils;
import grp.pt.util.Parameters;
import grp.pt.util.PlatformUtils;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class PayServiceImpl implements PayService {
    /**
	 * 日志输出
	 */
    private static Logger log = Logger.getLogger(PayServiceImpl.class);

	/**
	 * 注入余额服务
	 */
	private BalanceService balanceService = null;
	private BaseDAO baseDao;
	private IBaseBizService baseBizService; 
	/**
	 * 事务注入
	 */
	private ISmalTrans smallTrans;

	/**
	 * 财政服务注入
	 */
	private IFinService finService;

	/**
	 * 凭单服务注入
	 */
	private BillEngine billEngine;

	/**
	 * 支付公共服务注入
	 */
	private PayCommonService payCommonService;

	/**
	 * 银行账号服务
	 */
	private IBankNoService bankNoService;

	/**
	 * 检查资金是汇划信息.
	 * @param payList 凭单信息
	 * @return List<PayVoucher>
	 */
	@SuppressWarnings("unchecked")
	private List<PayVoucher> checkTransferVouchers(Session sc, List<PayVoucher> payList) throws ParseException {

		if(ListUtils.isEmpty(payList)) {
			// "凭证信息为空"
			throw new PbException("凭证信息为空");
		}

		// 检查是否在财政日终和日初之间
		String admdivCode = payList.get(0).getAdmdiv_code();
		// The business-day window is checked using the first voucher only, and its admdiv is
		// assumed to apply to the whole list.
		if (!finService.isInDay(payList.get(0))) {
			throw new FinIsinDayException("当前时间不在财政【" + admdivCode + "】业务办理日始日终时间之内!详情联系主办行【"
					+ finService.loadAdmdivByCode(admdivCode).getManager_bank_name() + "】");
		}

		// 控制凭单日期
		int condrolDays = PbParameters.getIntParameter("pb.trans.notTransDay", admdivCode);
		// A negative day limit is a configuration error, and zero turns the age check off.
		if(condrolDays < 0) {
			// 参数:pb.trans.notTransDay 配置不合法!
			throw new PbException("参数:pb.trans.notTransDay 配置不合法!");
		}
		if(condrolDays > 0) {
			StringBuffer errorInfo = new StringBuffer(100);
			for (PayVoucher payVoucher : payList) {
				int day = DateTimeUtils.daysBetween(payVoucher.getVou_date(), DateTimeUtils.TransLogDateTime());
				// The first voucher older than the limit aborts the whole batch, so no voucher is
				// accepted while any one is too old.
				if (day > condrolDays) {
					errorInfo.append("凭证[").append(payVoucher.getPay_voucher_code()).append("]超过[")
							.append(condrolDays)
							.append("]天未支付，请重新选择支付数据！");
					throw new PbException(errorInfo.toString());
				}
			}

		}

		batchPayVoucherValidate2EVoucher(payList);

		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");

		// 凭单未带明细时从库中加载
		List<Billable> details = payList.get(0).getDetails();
		// Detail loading follows the same first-voucher rule, and the loaded details are attached
		// back onto each voucher by pay_voucher_id.
		if (ListUtils.isEmpty(details)) {
			long[] ids = BillUtils.getBillIds(payList);

			List<PayRequest> requests = (List<PayRequest>) payCommonService.loadDetailsByBill(sc, billTypeId, ids, null);
			PbUtil.setBillDetails(payList, requests, "pay_voucher_id");
		}
		return payList;
	}

	private List<String> getBillUpdateFileList4ABC() {
		List<String> updateFileList = new ArrayList<String>(30);
		updateFileList.add("pay_date");
		updateFileList.add("payDate");
		updateFileList.add("business_type");
		updateFileList.add("task_id");
		updateFileList.add("accthost_seqid");
		updateFileList.add("return_reason");
		updateFileList.add("trans_res_msg");
		updateFileList.add("trans_succ_flag");
		updateFileList.add("agent_business_no");
		updateFileList.add("voucherFlag");
		updateFileList.add("last_ver");
		updateFileList.add("pay_amount");
		//更新收绘款人账户名，账号，银行名，银行号字段
		updateFileList.add("payee_account_name");
		updateFileList.add("payee_account_no");
		updateFileList.add("payee_account_bank");
		updateFileList.add("payee_account_bank_no");
		updateFileList.add("is_self_counter");
		updateFileList.add("majorUserCode");
		updateFileList.add("cash_no");
		updateFileList.add("tellerCode");
		updateFileList.add("cashTransFlag");
		updateFileList.add("city_code");
		updateFileList.add("cntrl_spcl_fund_bdgtdocno");
		updateFileList.add("local_sepr_bdgtdocno");
		updateFileList.add("fund_src");
		updateFileList.add("spcl_type_name");
		updateFileList.add("spcl_type_code");
		updateFileList.add("paypwd");
		updateFileList.add("billissuedate");
		
		return updateFileList;
	}

	private List<String> getDetailUpdateFileList() {
		List<String> detailUpdateList = new ArrayList<String>(8);
		detailUpdateList.add("pay_date");
		detailUpdateList.add("agent_business_no");
		detailUpdateList.add("accthost_seqid");
		detailUpdateList.add("trans_succ_flag");
		return detailUpdateList;
	}
	
	@Override
	public int updatePayRequestBankNo(String bankNo, String bankName, String payVoucherId, String payeeAccountNo,
			String mode, String oriBnakName, String setModeName, String setModeCode){
		String sql = "UPDATE PB_PAY_REQUEST SET PAYEE_ACCOUNT_BANK_NO = ?,PAYEE_ACCOUNT_BANK = ?,PB_SET_MODE_NAME = ?,PB_SET_MODE_CODE = ? WHERE PAY_VOUCHER_ID=? AND  PAYEE_ACCOUNT_BANK = ?";
		
		if("批量发放".equals(mode)) {
			// 批量发放
			sql = "UPDATE PB_BATCHPAY_REQUEST SET PAYEE_ACCOUNT_BANK_NO = ?,PAYEE_ACCOUNT_BANK = ?,"
					+ "PB_SET_MODE_NAME = ?,PB_SET_MODE_CODE = ? WHERE BATCHPAY_VOUCHER_ID=?  AND PAYEE_ACCOUNT_BANK = ?";
		}
		int result= baseDao.execute(sql, new Object []{bankNo,bankName,setModeName,
				setModeCode,Integer.parseInt(payVoucherId),oriBnakName});
		// The bank number is saved for the payee account even when no row was updated.
		bankNoService.savePayBankNo(bankNo, bankName, payeeAccountNo);
		return result;
	}
	
	/**
	 * 在新事务中更新凭单的last_ver字段
	 */
	private void updateBillLastVer(final Session sc, final Billable bill) throws Exception {
		// Runs in a separate transaction, so the last_ver update is kept even if the caller's
		// transaction later rolls back.
		smallTrans.newTransExecute(new ISmallTransService() {
			@Override
			public void doExecute() throws Exception {
				List<String> updateFields = new ArrayList<String>();
				updateFields.add("last_ver");
				List<Billable> bills = new ArrayList<Billable>();
				bills.add(bill);
				billEngine.updateBill(sc, updateFields, bills, false);
			}
		});
	}

	/**
	 * 锁定凭单：仅当字段仍为原值时更新为新值
	 */
	private void lockBillForTrans(Session sc, Billable bill, String field, Object newValue, Object oriValue) throws Exception {
		List<String> updateFields = new ArrayList<>();
		updateFields.add(field);

		List<Billable> bills = new ArrayList<Billable>();
		bills.add(bill);

		PlatformUtils.setProperty(bill, field, newValue);
		// The update carries the condition field = oriValue, so it only takes effect while the
		// stored value is still the original; a concurrent change makes it match no row. The
		// in-memory bill already holds newValue, whatever the outcome.
		billEngine.updateBill(sc, updateFields, new Where().addLogic(new Eq(field, oriValue)), bills, false);
	}

	/**
	 * 核心数据同步至绿色通道
	 */
	private void sendVoucherByGreen(Session sc, List<PayVoucher> payVoucherList) throws Exception {
	
		String decOrgType = PbParameters.getStringParameter("pb.forward.org_type");
		List<String> updateFields = new ArrayList<String>();
		AsspOperator AsspOperator = new AsspOperatorAdapter();
		updateFields.add("clear_flag");
		String srcOrgType = PbParameters.getStringParameter("pb.ori.org_type");
		// 金额为正：发送凭证报文
		if (payVoucherList.get(0).getPay_amount().signum() == 1) {
			for (PayVoucher p : payVoucherList) {
				p.setClear_flag(1);
			}
			log.info("++++++++++拼装报文开始!++++++++++++");
			byte[] xmlByte = baseBizService.getBizXmlBytes(sc,
					payVoucherList.get(0).getAdmdiv_code(), payVoucherList.get(0).getVt_code(), payVoucherList);
			
			// The payload is the XML prefixed with a single leading byte '1', and the whole buffer
			// is Base64-encoded; the refund branch uses '3' as its leading marker instead.
			byte[] message = new byte[xmlByte.length + 1];
			System.arraycopy(xmlByte, 0, message, 1, xmlByte.length);
			message[0] = '1';
			AsspOperator.requestData(payVoucherList.get(0).getAdmdiv_code(), srcOrgType, decOrgType,
					Base64.encode(message));
			log.info("+++++++++++市行报文已发送省行,等待回执结果+++++++++");
		} else {
			// 金额非正：按退款数据拼装请求并等待回执
			StringBuffer req = new StringBuffer("3");
			for (PayVoucher p : payVoucherList) {
				String attachStr = sc.getBankcode() + sc.getBankname() + sc.getUserCode() + sc.getUserName();
				req.append(p.getOri_voucher_code()).append("|").append(p.getRefund_type())
						.append("|").append(String.format("%1$03.2f", p.getPay_amount()))
						.append("|").append(p.getRemark()).append("|")
						.append(p.getAdmdiv_code()).append("|").append(attachStr).append("|")
						.append(p.getAgent_business_no()).append("|").append(p.getYear()).append("&");
			}
			// 去掉最后一个&符号
			req = req.deleteCharAt(req.length() - 1);
			byte[] requestMessage = Base64.encode(req.toString().getBytes("GBK"));
			byte[] rv = AsspOperator.requestData(payVoucherList.get(0).getAdmdivCode(), srcOrgType, decOrgType,
					requestMessage);
			// Only the refund branch waits for and checks a reply; a null reply is treated as
			// failure, so the caller never proceeds without a receipt.
			if (rv == null) {
				throw new Exception("同步绿色通道未返回回执结果!");
			}
			// The first four characters of the reply are a status code and the remainder is the
			// message; "9999" marks failure, and that message text is thrown as the exception.
			String rvv = new String(rv, "GBK").substring(4);
			if (rv != null && (new String(rv, "GBK")).substring(0, 4).equals("9999")) {
				throw new Exception(rvv + "");
			}
		}
	}

	/**
	 * 拨款类型数据的签章
	 * @param payVoucherList 核心拨款数据
	 * @param voucherFlag 拨款标识
	 * @throws Exception 
	 */
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void signAndSendAdjustAccreditVoucher(Session sc, List<PayVoucher> payVoucherList, int voucherFlag) throws Exception {

		String payCode = PbParameters.getStringParameter("pb.accreditpaytypecode",
				payVoucherList.get(0).getAdmdiv_code());
		
		long[] ids = BillUtils.getBillIds(payVoucherList);
		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
		List<PayRequest> requestList = new ArrayList<PayRequest>();
		// Details are reloaded from the database only when the first voucher carries none;
		// otherwise every voucher's attached details are used as they are.
		if (ListUtils.isEmpty(payVoucherList.get(0).getDetails())) {
			requestList = (List<PayRequest>) payCommonService.loadDetailsByBill(sc, billTypeId, ids, null);
		} else {
			for (PayVoucher p : payVoucherList) {
				requestList.addAll((Collection<? extends PayRequest>) (Collection) p.getDetails());
			}
		}
		
		// 判断是否需要加减余额
		if (payVoucherList.get(0).getPay_type_code().startsWith(payCode)) {
			balanceService.payRequestsEntrance(sc, requestList, true);
		}
		// 更新凭单拨款日期
		Timestamp now = DateTimeUtils.nowDatetime();
		String payDate = PbUtil.getCurrDate();
		
		for (PayVoucher p : payVoucherList) {
			p.setPay_date(now);
			p.setPayDate(payDate);
			// The voucher id is reused as the agent business number; requests copy their parent
			// voucher's id, so both sides carry the same value.
			p.setAgent_business_no(String.valueOf(p.getPay_voucher_id()));
		}
		
		for (PayRequest r : requestList) {
			r.setPay_date(now);
			r.setPay_dateOfStr(payDate);
			r.setAgent_business_no(String.valueOf(r.getPay_voucher_id()));
		}
		List<String> updateFields = new ArrayList<String>();
		updateFields.add("pay_date");
		updateFields.add("payDate");
		updateFields.add("agent_business_no");
		billEngine.updateBill(sc, updateFields, payVoucherList, false);
		// Vouchers store the string date as payDate and requests as pay_dateOfStr, so the field
		// list is switched before the second update.
		updateFields.remove("payDate");
		updateFields.add("pay_dateOfStr");
		billEngine.updateBill(sc, updateFields, requestList, false);
		signAndSendPayVoucherByNoFlow(sc, payVoucherList, voucherFlag);
	}

	/**
	 * 获取流水号列表
	 */
	interface ISerialNoGetter {
		List<MsgResBody.SerialNo> getSerialList(Session sc, List<PayVoucher> payVoucherList) throws Exception;
	}
	
	/**
	 * 备户金模式：11:59之后的支付扣减备户金剩余额度，额度不足时报错
	 * @param sc Session
	 * @param voucher 凭证
	 * @throws Exception 
	 */
	private void controlBHJ(Session sc,PayVoucher voucher,int isBHJPay, int tradeType) throws Exception{
		String currentTime = DateTimeUtils.getCurrentTime("HHmmss");
		// "HHmmss" as an integer makes 115900 equal 11:59:00, so the quota applies only from
		// 11:59:01 onwards, and only for trade types 0 and 10 when isBHJPay is 1.
		if((Integer.parseInt(currentTime)-115900)>0 && isBHJPay==1 && 
				(tradeType == 0 || tradeType == 10)){
			log.info("厦门农行，每日12点后，支付进入备户金模式");
			log.info("控制备户金额度开始.....");
			BigDecimal amoumt = voucher.getAmount();
			// The deduction and the sufficiency check happen in one statement: a row is updated
			// only if the balance stays strictly positive afterwards, so an amount equal to the
			// remaining quota is rejected.
			String sql = "update pb_plan_provisions set remain_amount=remain_amount - ?  where remain_amount - ? > 0 and enable=1 and admdiv_code = ? and last_work_day > ?";
			int result = baseDao.execute(sql,new Object[]{amoumt,amoumt,voucher.getAdmdiv_code(),DateTimeUtils.getCurrentTime("dd")});
			// Zero updated rows covers several causes at once: insufficient quota, no enabled row
			// for the division, or today's day of month not before last_work_day.
			if(result<=0){
				log.error("备户金余额不足或者本月最后工作日字段未补录或者日期大于等于本月最后工作日");
				throw new Exception("<br/>请检查备户金剩余额度以及本月备户金最后支付日期");
			}
			log.info("控制备户金额度结束.....");
		}
	}

}
