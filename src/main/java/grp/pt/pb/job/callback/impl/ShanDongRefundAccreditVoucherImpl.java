/*
 * Replaces an incoming refund voucher with a refund voucher built by the pay service, before the
 * save runs. Only the first list element is read. With refund_type 2 the original is looked up as
 * a pay voucher by its code; with any other type it is looked up as a pay request. Both lookups
 * are filtered by admdiv and the accredit vt code. The new voucher takes the incoming pay date,
 * agent business number and voucher code, with business type 1, and it replaces the list contents
 * so the caller saves it instead. afterConfirmSucc does nothing.
 */
package grp.pt.pb.job.callback.impl;

import grp.pt.bill.Billable;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.job.callback.AutotaskCommonInvokerCaller;
import grp.pt.pb.job.callback.AutotaskInvokerConstant;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.payment.RrefundVoucherDTO;
import grp.pt.pb.util.SessionUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.pb.util.VtConstant;
import grp.pt.util.ListUtils;
import grp.pt.util.model.Session;

import java.util.List;

public class ShanDongRefundAccreditVoucherImpl extends AutotaskCommonInvokerCaller{

	public void afterConfirmSucc(List<Billable> lists, int voucherFlag)throws Exception {
		
	}

	public int beforeSave(List<Billable> lists, int voucherFlag) throws Exception {
		// An empty list throws IndexOutOfBoundsException here.
		PayVoucher payVoucher=(PayVoucher)lists.get(0);
		PayService payService=StaticApplication.getPayService();
		Session sc=SessionUtil.getSession();
		if(payVoucher.getRefund_type()==2){
			//查找原支付凭证
			ConditionObj obj=new ConditionObj();
			obj.and("pay_voucher_code","=",payVoucher.getOri_pay_voucher_code(),null);
			obj.and("admdiv_code", "=", payVoucher.getAdmdiv_code(), null);
			obj.and("vt_code", "=", VtConstant.ACCREDIT_VT_CODE, null);
			List<PayVoucher> pvList=payService.loadPayVoucherByObj(sc, obj);
			// When no original is found, a RuntimeException stops the save and no refund voucher
			// is created.
			if(ListUtils.isEmpty(pvList))throw new RuntimeException("没有找到退款凭证对应的正向凭证！");
			RrefundVoucherDTO rvDto=new RrefundVoucherDTO();
			rvDto.setPayId(pvList.get(0).getPay_voucher_id());
			// This branch sets no refund amount; only the request branch passes the incoming pay
			// amount.
			rvDto.setBillRef(true);
			rvDto.setPayType(1);
			rvDto.setRefReason(payVoucher.getRemark());
			PayVoucher refundVoucher= payService.createRefundVoucher(sc, rvDto);
			refundVoucher.setPay_date(payVoucher.getPay_date());
			refundVoucher.setBusiness_type(1);
			refundVoucher.setAgent_business_no(payVoucher.getAgent_business_no());
			refundVoucher.setPay_voucher_code(payVoucher.getPay_voucher_code());
			// The list is cleared and refilled rather than replaced, so the list object the caller
			// passed in ends up holding the new voucher.
			lists.clear();
			lists.add(refundVoucher);
		}else{
			//查找原申请单
			ConditionObj obj=new ConditionObj();
			// The incoming voucher's original code is matched here against pay_request_code, not
			// pay_voucher_code.
			obj.and("pay_request_code","=",payVoucher.getOri_pay_voucher_code(),null);
			obj.and("admdiv_code", "=", payVoucher.getAdmdiv_code(), null);
			obj.and("vt_code", "=", VtConstant.ACCREDIT_VT_CODE, null);
			ReturnPage rp=payService.loadPayReqs(sc, null, obj, null);
			List reqList=rp.getPageData();
			if(ListUtils.isEmpty(reqList))throw new RuntimeException("没有找到退款凭证对应的正向凭证！");
			RrefundVoucherDTO rvDto=new RrefundVoucherDTO();
			// The id of the first matching request becomes the refund's payId, and any further
			// matches are ignored.
			long payId= ((PayRequest)reqList.get(0)).getPay_request_id();
			rvDto.setPayId(payId);
			rvDto.setBillRef(false);
			rvDto.setPayType(1);
			rvDto.setRefReason(payVoucher.getRemark());
			rvDto.setRefAmount(payVoucher.getPay_amount());
			PayVoucher refundVoucher= payService.createRefundVoucher(sc, rvDto);
			refundVoucher.setPay_date(payVoucher.getPay_date());
			refundVoucher.setBusiness_type(1);
			refundVoucher.setAgent_business_no(payVoucher.getAgent_business_no());
			refundVoucher.setPay_voucher_code(payVoucher.getPay_voucher_code());
			lists.clear();
			lists.add(refundVoucher);
		}
		return AutotaskInvokerConstant.SAVE;
	}

}
