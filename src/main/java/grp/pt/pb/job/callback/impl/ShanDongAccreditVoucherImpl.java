/*
 * Confirms accredit pay vouchers through two callbacks. beforeSave first runs the parent step. On
 * a save pass (flag 1) it then fills each voucher's pay account and amount data through the pay
 * service and returns NO_SVAE; any other flag returns SAVE. afterConfirmSucc, on flag 0, passes
 * the vouchers whose payer account belongs to a type 120 bank account to the pay service's forward
 * sender. The service beans are read once from the application context into static fields that
 * every instance shares, and the static setters can replace them.
 */
package grp.pt.pb.job.callback.impl;

import grp.pt.bill.Billable;
import grp.pt.database.DaoSupport;
import grp.pt.pb.common.IBankAccountService;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.job.callback.AutotaskInvokerConstant;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.SessionUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.ListUtils;
import grp.pt.util.model.Session;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * @doc 授权支付支付凭证确认回调接口
 */
public class ShanDongAccreditVoucherImpl extends AccreditVoucherImpl{

	private static Logger log = Logger.getLogger(ShanDongAccreditVoucherImpl.class);

	private static PayService payService = (PayService)StaticApplication.getBean("pb.payment.impl.payService");
	private static IBankAccountService bankAccountService = (IBankAccountService)StaticApplication.getBean("pb.common.BankAccountService");
	private static DaoSupport daoSupport = (DaoSupport)StaticApplication.getBean("gap.database.jdbc.daosupportimpl");
	
	static{
		setPayService(payService);
		setBankAccountService(bankAccountService);
	}
	
	/**
	 * @doc 支付凭证确认前操作
	 * @param lists 支付凭证集合
	 * @param voucherFlag 保存标志： 1-确认保存
	 * @return
	 */
	public int beforeSave(List<Billable> lists, int voucherFlag) throws Exception{
		
		// The parent's return value is dropped, so the result here depends only on voucherFlag.
		super.beforeSave(lists, voucherFlag);
		
		// 保存
		if(voucherFlag == 1){
			// 给支付账号，支付额度，额度信息赋值
			affordValueToConfirm(lists);
			return AutotaskInvokerConstant.NO_SVAE;
			// 确认
		}else{
			// 直接调用确认成功回调接口
			return AutotaskInvokerConstant.SAVE;
		}
	}
	
	public void afterConfirmSucc(List<Billable> lists, int voucherFlag)throws Exception {
		// A new session with menu id -1 is built here instead of the top-user session that
		// affordValueToConfirm uses.
		Session session = new Session();
		session.setCurrMenuId(-1);
		// The type 120 account list is loaded once per call and checked against every voucher in
		// the loop below.
		List<BankAccount> accountList = bankAccountService.loadAccountByAccountType("120");
		List<PayVoucher> sendpayVoucherList = new ArrayList<PayVoucher>();
		List<PayVoucher> signVoucherList = new ArrayList<PayVoucher>();
		for (Billable bill : lists) {
			PayVoucher voucher = (PayVoucher) bill;
			// 付款账号属于类型为120的账户时，加入待发送列表
			if(ListUtils.isNotEmpty(accountList)){
				for (BankAccount account : accountList) {
					// Matching compares the exact account number strings, and equals is called on
					// the loaded account's number, so that number must not be null.
					if(account.getAccount_no().equals(voucher.getPay_account_no())){
						sendpayVoucherList.add(voucher);
					}
				}
			}
			if ((voucher.getPay_amount()).compareTo(BigDecimal.ZERO) > 0) {
				signVoucherList.add(voucher);
			}
		}
		// Only flag 0 sends anything; with any other flag the collected list is discarded.
		if(voucherFlag == 0){
			// 发送待传清单给前置机
			String decOrgType = PbParameters.getStringParameter("pb.forward.org_type");
			if (ListUtils.isNotEmpty(sendpayVoucherList)) {
				payService.sendFullSignsForwardPayVoucher(session, sendpayVoucherList, decOrgType, false);
			} 
		}
	}

	/**
	 * @doc 给支付账号，支付额度，额度信息赋值
	 * @param lists
	 */
	@SuppressWarnings("static-access")
	private void affordValueToConfirm(List<Billable> lists){
		Session session = SessionUtil.getTopUserSession().get(0);
		List<PayVoucher> payVoucherList = new ArrayList<PayVoucher>();
		for (Billable bill : lists) {
			// Each element must be a PayVoucher, or the cast throws ClassCastException before the
			// pay service is called.
			PayVoucher voucher = (PayVoucher)bill;
			payVoucherList.add(voucher);
		}
		payService.setPayVoucherAndDetail(session, payVoucherList);
	
	}

	public static PayService getPayService() {
		return payService;
	}

	public static void setPayService(PayService payService) {
		ShanDongAccreditVoucherImpl.payService = payService;
	}

	public static IBankAccountService getBankAccountService() {
		return bankAccountService;
	}

	public static void setBankAccountService(IBankAccountService bankAccountService) {
		ShanDongAccreditVoucherImpl.bankAccountService = bankAccountService;
	}
	
}
