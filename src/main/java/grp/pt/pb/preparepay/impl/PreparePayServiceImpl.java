/*
 * Saves, requests and voids authorized-payment vouchers through an injected base service, a
 * workflow service, a small-transaction runner and the inherited billEngine. savePayVoucher fills
 * fixed defaults, saves the voucher and one matching PayRequest detail in a new transaction,
 * copies the detail's task_id back onto the voucher, then hands off to saveAndRequestPay.
 * saveAndRequestPay sends request "9001", turns fin_feedback_status into a one-entry message map
 * and stores the status fields through updateField. toVoidPayVoucher starts a workflow when the
 * voucher has no task, signals the void, stores the fields and sends "9004". updateField runs each
 * update in its own new transaction.
 */
package grp.pt.pb.preparepay.impl;

import grp.pt.bill.BillType;
import grp.pt.bill.Billable;
import grp.pt.bill.BizType;
import grp.pt.bill.ObjectSupport;
import grp.pt.pb.common.IBaseBizService;
import grp.pt.pb.common.impl.PayCommonService;
import grp.pt.pb.common.model.AccountSupport;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.preparepay.IPreparePayService;
import grp.pt.pb.util.ElementUtil;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.PbcBeanUtils;
import grp.pt.pb.util.StaticApplication;
import grp.pt.pb.util.VtConstant;
import grp.pt.util.DateUtil;
import grp.pt.util.PlatformUtils;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;
import grp.pt.workflow.IWorkflowRunService;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 授权支付凭证相关业务操作的实现类
 */
public class PreparePayServiceImpl extends PayCommonService implements IPreparePayService{
	
	private static Logger log = Logger.getLogger(PreparePayServiceImpl.class);

	/**
	 * The collaborators are injected through the setters below; none is checked for null, so each
	 * must be set before any business method runs.
	 */
	private IBaseBizService baseBizService;
	private IWorkflowRunService workflow;
	private ISmalTrans smallTrans;
	
	public IBaseBizService getBaseBizService() {
		return baseBizService;
	}
	public void setBaseBizService(final IBaseBizService baseBizService) {
		this.baseBizService = baseBizService;
	}
	public IWorkflowRunService getWorkflow() {
		return workflow;
	}
	public void setWorkflow(final IWorkflowRunService workflow) {
		this.workflow = workflow;
	}
	public ISmalTrans getSmallTrans() {
		return smallTrans;
	}
	public void setSmallTrans(final ISmalTrans smallTrans) {
		this.smallTrans = smallTrans;
	}
	
	
	@Override
	public void toVoidPayVoucher(final Session sc, final PayVoucher payVoucher, final String invalidRes) throws Exception {
		// The remark and is_valid are set on the caller's voucher before the transaction, so that
		// object shows the void even if the transaction later fails.
		payVoucher.setRemark(invalidRes);
		payVoucher.setIs_valid(0);
		final List<String> updateFields = new ArrayList<String>();
		updateFields.add("remark");
		updateFields.add("is_valid");
		// task_id is written along with the void fields, so whatever task id the voucher carries
		// after the workflow calls is stored too.
		updateFields.add("task_id");
		// The workflow calls take lists, so the single voucher is wrapped in a one-element list.
		final List<PayVoucher> vouList = new ArrayList<PayVoucher>();
		vouList.add(payVoucher);
		try {
			smallTrans.newTransExecute(new ISmallTransService(){
				@Override
				public void doExecute() throws Exception {
					/*
					 * 无任务时先启动凭证工作流
					 */
					if (vouList.get(0).getTask_id() <=0) {
						// A task_id of zero or below means the voucher has no process yet; one is
						// created under "PB_PAY_VOUCHER" so that the signal that follows has a
						// process to act on.
						workflow.createProcessInstance(sc, "PB_PAY_VOUCHER",vouList, false);
					}
					// 凭证作废信号
					workflow.signalProcessInstance(sc, vouList, 7, "凭证作废");
					// updateField opens its own transaction and rethrows its failures, so a
					// failed field update stops the void before any data is sent.
					updateField(sc,payVoucher,updateFields);
					// The void is sent with code "9004" only after the field update succeeds; a
					// failure here is thrown out of doExecute.
					baseBizService.sendData(sc, payVoucher, "9004");
				}
			});
		} catch (final Exception e) {
			log.error("待遍录入作废失败"+e.getMessage(),e);
			// Only the message is kept in the rethrown Exception; the full stack trace appears
			// only in the log line above.
			throw new Exception(e.getMessage());
		}
		
	}
	
	@Override
	public Map<String, Boolean> saveAndRequestPay(final Session sc, final PayVoucher payVoucher)throws Exception {
		List<PayRequest> details = null;
		// With no details on the voucher, they are loaded by bill type and voucher id and set as
		// the "details" property. Otherwise each existing Billable is cast to PayRequest, so a
		// detail of another type throws ClassCastException.
		if (payVoucher.getDetails() == null || payVoucher.getDetails().size() == 0) {
			details = (List<PayRequest>)this.loadDetailsByBill(sc,payVoucher.getBill_type_id(), new long[]{payVoucher.getPay_voucher_id()},null);		// 支付凭证明细集合
			PlatformUtils.setProperty(payVoucher, "details", details);
		} else {
			details = new ArrayList<PayRequest>();
			for (Billable b : payVoucher.getDetails()) {
				details.add((PayRequest)b);
			}
		}
		final Map<String, Boolean> msgMap = new HashMap<String, Boolean>();
		// The branches below read fin_feedback_status and remark from the voucher after this
		// "9001" request.
		baseBizService.requestData(sc, payVoucher, "9001");
		// The map always holds exactly one entry whose key is the message and whose value is the
		// success flag. Status 1 gives true; 0 marks the voucher invalid and quotes its remark; 2
		// means a manual query is pending; any other value, e.g. 3 or -1, is treated as no
		// feedback yet.
		if (payVoucher.getFin_feedback_status()==1) {
			msgMap.put("凭证号"+payVoucher.getPay_voucher_code()+"请求成功", true);
		}else if (payVoucher.getFin_feedback_status()==0) {
			payVoucher.setIs_valid(0);
			msgMap.put("财政已反馈，不通过，原因【"+payVoucher.getRemark()+"】"+"，此数据已作废！",false);
		}else if (payVoucher.getFin_feedback_status()==2) {
			msgMap.put("财政已反馈，人工质疑，待处理中！", false);
		}else {
			msgMap.put("财政未反馈，待处理中！", false);
		}
		final List<String> updateFields = new ArrayList<String>();
		updateFields.add("fin_feedback_status");
		updateFields.add("last_ver");
		updateFields.add("remark");
		updateFields.add("is_valid");
		// is_valid only changes in the status-0 branch but is written on every call, together with
		// the feedback fields, in updateField's own transaction.
		updateField(sc,payVoucher,updateFields);
		return msgMap;
	}
	
	@Override
	public Map<String, Boolean> savePayVoucher(final Session sc, final PayVoucher payVoucher) throws Exception {
		// vt_code is forced to the authorized-payment code, so the biz type is looked up by admdiv
		// and that code; a missing type throws PbException before anything is saved.
		payVoucher.setVt_code(VtConstant.ACCREDIT_VT_CODE);
		final BizType bizType = StaticApplication.getPbConfigService().getBizTypeByVtCode(payVoucher.getAdmdiv_code(),payVoucher.getVtCode());
		if (bizType == null) {
			throw new PbException("凭证类型：" + payVoucher.getVtCode()
					+ " 未找到对应的业务类型！");
		}
		payVoucher.setBill_type_id(bizType.getBillTypeId());
		payVoucher.setBiz_type_id(bizType.getBizTypeId());
		payVoucher.setYear(sc.getBusiYear());
		payVoucher.setVou_date(PbUtil.getCurrDate());
		payVoucher.setCreate_date(new Timestamp(DateUtil.getCurTime()));
		payVoucher.setCreate_user_id(sc.getUserId());
		payVoucher.setCreate_user_name(sc.getUserName());
		// Fund deal mode and business type are fixed to code "1", and the pay type code is looked
		// up as the "授权支付" element of the voucher's admdiv.
		payVoucher.setFund_deal_mode_code("1");
		payVoucher.setFund_deal_mode_name("柜面业务");
		payVoucher.setBusiness_type_code("1");
		payVoucher.setBusiness_type_name("普通业务");
		payVoucher.setPay_type_code(ElementUtil.getEleValue("PAY_TYPE", "授权支付", payVoucher.getAdmdiv_code()));
		payVoucher.setPay_type_name("授权支付");
		
		// 写凭证信息和凭证信息明细表
		smallTrans.newTransExecute(new ISmallTransService() {
			@Override
			public void doExecute() throws Exception {
				// The voucher is saved before the detail is built, so the id and code copied into
				// the detail below are the ones present after this save.
				billEngine.saveBill(sc, payVoucher);
				PayRequest payRequest = new PayRequest();
				// The support classes are registered before copyProperties, which copies from the
				// voucher (second argument) into the new request; the explicit setters that follow
				// then set each listed field directly.
				PbcBeanUtils.register(AccountSupport.class);
				PbcBeanUtils.register(ObjectSupport.class);
				PbcBeanUtils.copyProperties(payRequest,payVoucher);
				BillType detailBillType = bizType.getBillType().getDetailType();
				payRequest.setFund_type_code(payVoucher.getFund_type_code());			//	资金性质代码
				payRequest.setFund_type_name(payVoucher.getFund_type_name());			//	资金性质名称；
				payRequest.setPro_cat_code(payVoucher.getPro_cat_code());				//	预算来源代码
				payRequest.setPro_cat_name(payVoucher.getPro_cat_name());				//	预算来源名称；
				payRequest.setSup_dep_code(payVoucher.getSup_dep_code());				//	一级项目代码
				payRequest.setSup_dep_name(payVoucher.getSup_dep_name());				//	一级项目名称；
				payRequest.setHold8(payVoucher.getSup_dep_code());						//	隐藏的一级项目编码
				payRequest.setHold9(payVoucher.getSup_dep_name());						//	隐藏的一级项目名字；
				payRequest.setAgency_code(payVoucher.getAgency_code());					//	预算单位代码
				payRequest.setAgency_name(payVoucher.getAgency_name());					//  预算单位名称
				payRequest.setExp_func_code(payVoucher.getExp_func_code());				//	功能分类科目代码
				payRequest.setExp_func_name(payVoucher.getExp_func_name());				//  功能分类科目名称
				payRequest.setExp_eco_code(payVoucher.getExp_eco_code());				//  经济分类科目代码
				payRequest.setExp_eco_name(payVoucher.getExp_eco_name());				//  经济分类科目名称
				payRequest.setExp_eco_code1(payVoucher.getExp_eco_code1());				//  支出经济分类科目代码1
				payRequest.setExp_eco_code2(payVoucher.getExp_eco_code2());				//  支出经济分类科目代码2
				payRequest.setExp_eco_name1(payVoucher.getExp_eco_name1());				//  支出经济分类科目名称1
				payRequest.setExp_eco_name2(payVoucher.getExp_eco_name2());				//  支出经济分类科目名称2
				payRequest.setSet_mode_code(payVoucher.getSet_mode_code());				//  结算方式代码
				payRequest.setSet_mode_name(payVoucher.getSet_mode_name());				//  结算方式名称
				payRequest.setClear_bank_code(payVoucher.getClear_bank_code());			//  清算行行号
				payRequest.setClear_bank_name(payVoucher.getClear_bank_name());			//  清算行行名
				payRequest.setPayee_account_no(payVoucher.getPayee_account_no());		//  收款人账号
				payRequest.setPayee_account_name(payVoucher.getPayee_account_name());	//  收款人名称
				payRequest.setPayee_account_bank(payVoucher.getPayee_account_bank());	//  收款人开户银行名称
				payRequest.setPayee_account_bank_no(payVoucher.getPayee_account_bank_no());//   收款人银行行号	
				payRequest.setOri_pay_amount(payVoucher.getPay_amount());			//	原始支付金额
				payRequest.setOri_payee_account_no(payVoucher.getPayee_account_no());			//	原始收款人账号
				payRequest.setOri_payee_account_name(payVoucher.getPayee_account_name());		//	原始收款人名称
				payRequest.setOri_payee_account_bank(payVoucher.getPayee_account_bank());		//	原始收款人开户银行名称
				payRequest.setPay_account_no(payVoucher.getPay_account_code());		//	付款账户
				payRequest.setPay_account_id(payVoucher.getPay_account_id());		//	付款账户ID号
				payRequest.setPay_account_name(payVoucher.getPay_account_name());		//	付款账户名称
				payRequest.setPay_account_bank(payVoucher.getPay_account_bank());		//	付款开户行
				payRequest.setPay_amount(payVoucher.getPay_amount());	//	付款金额
				payRequest.setPay_summary_code(payVoucher.getPay_summary_code());	//	实际付款摘要
				payRequest.setPay_summary_name(payVoucher.getPay_summary_name());	//	实际付款摘要名称
				payRequest.setPay_summary_id(payVoucher.getPay_summary_id());	//	实际付款摘要ID
				payRequest.setPay_mgr_code(payVoucher.getPay_mgr_code());
				payRequest.setPay_mgr_name(payVoucher.getPay_mgr_name());	//	付款流程
				payRequest.setPay_type_code(payVoucher.getPay_type_code());	//	支付类型代码
				payRequest.setPay_type_name(payVoucher.getPay_type_name());	//	支付类型名称
				payRequest.setDep_pro_code(payVoucher.getDep_pro_code());		//	部门项目代码
				payRequest.setDep_pro_name(payVoucher.getDep_pro_name());		//  部门项目名称
				// The detail takes the detail bill type of the voucher's bill type, and the first
				// of its biz types whose admdiv matches; with no match, biz_type_id keeps the
				// value copyProperties gave it.
				payRequest.setBill_type_id(detailBillType.getBillTypeId());		//	添加billtypeid和biztypeid
				for (BizType b : detailBillType.getBizTypes()) {
					if (b.getAdmdiv_code().equals(payRequest.getAdmdiv_code())) {
						payRequest.setBiz_type_id(b.getBizTypeId());
						break;
					}
				}
				payRequest.setPay_voucher_id(payVoucher.getPay_voucher_id());			//  支付凭证ID
				payRequest.setPay_voucher_code(payVoucher.getPay_voucher_code());		//  支付凭证代码
				payRequest.setPay_amount(payVoucher.getPay_amount());
				// The request code equals the voucher code, matching the one-detail-per-voucher
				// layout built here.
				payRequest.setPay_request_code(payVoucher.getPay_voucher_code());		//  支付请求代码，与支付凭证代码一致
				payRequest.setHod1(payVoucher.getUrgent_flag()+"");						//  紧急标志
				// The voucher's details are replaced by this single request, so saveAndRequestPay
				// later uses it without reloading.
				List<Billable> details = new ArrayList<Billable>();						//	单据明细
				details.add(payRequest);
				payVoucher.setDetails(details);
				billEngine.saveBill(sc, payRequest);
				// The task id comes from the saved detail and is written back to the voucher row
				// inside the same transaction.
				payVoucher.setTask_id(payRequest.getTask_id());
				final List<PayVoucher> bills = new ArrayList<PayVoucher>();
				bills.add(payVoucher);
				final List<String> updateFields = new ArrayList<String>();
				updateFields.add("task_id");
				PreparePayServiceImpl.this.billEngine.updateBill(sc, updateFields, bills, false);
			}
		});
		// The request to the finance side runs after the save transaction has finished, so a
		// failed request leaves the saved voucher and detail in place.
		return saveAndRequestPay(sc,payVoucher);
	}
	
	/**
	 * Runs in its own transaction; any exception is logged and rethrown unchecked, so callers
	 * see that the update failed.
	 */
	public void updateField(final Session sc,final PayVoucher payVoucher,final List<String> updateFileList) {
		// Each call opens a new transaction for just this voucher; the RuntimeException keeps the
		// original as its cause.
		try {
			smallTrans.newTransExecute(new ISmallTransService(){
				@Override
				public void doExecute() throws Exception {
					final List<PayVoucher> vouList = new ArrayList<PayVoucher>();
					vouList.add(payVoucher);
					PreparePayServiceImpl.this.billEngine.updateBill(sc, updateFileList,vouList, false);
				}
			});
		} catch (final Exception e) {
			log.error("更新凭证字段失败"+e.getMessage(),e);
			throw new RuntimeException(e.getMessage(), e);
		}
	}


}
