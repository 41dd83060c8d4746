/*
 * Serves two cash voucher requests tagged with PBService trans codes: QCASH looks up a pay voucher
 * and returns its details, and CCASH looks it up and may confirm its payment. Both match on
 * pay_voucher_code and pay_account_no through PayService, using one static Session shared by all
 * instances. Each answers with a map whose resCode is 000000 on success and 999999 on failure.
 */
package grp.pt.pb.trans.model;

import grp.pt.bill.ConditionObj;
import grp.pt.common.model.ConditionPage;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.util.ConditionObjUtils;
import grp.pt.util.BeanFactoryUtil;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class PBMessageForwardService {

	private static Logger log = Logger.getLogger(PBMessageForwardService.class);
	
	/**
	 * Resolved from the bean factory when the service is constructed; setPayService can replace
	 * it.
	 */
	private PayService payService = (PayService)BeanFactoryUtil.getBean("pb.payment.impl.payService");
	
	/**
	 * Shared by every instance for the voucher lookups.
	 */
	private static Session session = new Session();
	
	@PBService(transCode="QCASH")
	public Map<String, Object> cashQuery(Map<String, Object> paramsMap){
		Map<String,Object> params = new HashMap<String, Object>();
		List<ConditionPage> pages = new ArrayList<ConditionPage>();
		// Both keys must be present, since a missing one throws NullPointerException from toString
		// before any query.
		pages.add(new ConditionPage("and", "=", "pay_voucher_code", paramsMap.get("pay_voucher_code").toString(), 0));
		pages.add(new ConditionPage("and", "=", "pay_account_no", paramsMap.get("pay_account_no").toString(), 0));
		ConditionObj conditionObj = ConditionObjUtils.createConditionObj(session, pages);
		List<PayVoucher>  payList = payService.loadPayVoucherByObj(session, conditionObj);
		if(payList.size()<1){
			log.info("凭证号"+paramsMap.get("pay_voucher_code").toString()+"未查到");
			params.put("resCode", "999999");
			params.put("errorMsg", "未查到对应凭证");
		}else{
			// With several matches, only the first is reported.
			PayVoucher payVoucher = payList.get(0);
			params.put("resCode", "000000");
			params.put("pay_amount", payVoucher.getPay_amount());
			params.put("remark", payVoucher.getRemark());
			params.put("sup_dep_name", payVoucher.getSup_dep_name());
			params.put("sup_dep_code", payVoucher.getSup_dep_code());
			params.put("exp_func_name", payVoucher.getExp_func_name());
			params.put("exp_func_code", payVoucher.getExp_func_code());
			params.put("dep_pro_name", payVoucher.getDep_pro_name());
			params.put("dep_pro_code", payVoucher.getDep_pro_code());
			params.put("business_type", payVoucher.getBusiness_type());
		}
		return params;
	}

	@PBService(transCode="CCASH")
	public Map<String,Object> cashConfirm(Map<String, Object> paramsMap){
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("resCode", "000000");
		List<PayVoucher> payList = null;
		List<ConditionPage> pages = new ArrayList<ConditionPage>();
		
		pages.add(new ConditionPage("and", "=", "pay_voucher_code", paramsMap.get("pay_voucher_code").toString(), 0));
		pages.add(new ConditionPage("and", "=", "pay_account_no", paramsMap.get("pay_account_no").toString(), 0));
		ConditionObj conditionObj = ConditionObjUtils.createConditionObj(session, pages);
		payList=payService.loadPayVoucherByObj(session, conditionObj);
		if(payList.size()==0){
			params.put("resCode", "999999");
			params.put("remark", "根据凭证号和零余额帐号未查到相应凭证");
			log.error("根据凭证号和零余额帐号未查到相应凭证");
			return params;
		}
		try{
			// Only a PayResult equal to the string 1 confirms payment, under a fresh local Session
			// that shadows the shared one; any other value skips confirmation yet still answers
			// IsSuccess 1.
			if("1".equals(paramsMap.get("PayResult"))){
				Session session = new Session();
				payService.acceptCommonSignPayVoucherSuccNoWorkFlow(session, payList);
			}
		}catch (Exception e) {
			// A failure puts IsSuccess 0 and the exception message in remark, whereas a failed
			// query reports through errorMsg.
			params.put("resCode", "999999");
			params.put("IsSuccess", "0");
			params.put("remark", "调用失败"+e.getMessage());
			log.error("调用现金确认接口失败"+e);
			return params;
		}
		params.put("IsSuccess", "1");
		// remark echoes the first matched voucher's remark.
		params.put("remark", payList.get(0).getRemark());
		return params;
	}
	public PayService getPayService() {
		return payService;
	}
	public void setPayService(PayService payService) {
		this.payService = payService;
	}
	
}
