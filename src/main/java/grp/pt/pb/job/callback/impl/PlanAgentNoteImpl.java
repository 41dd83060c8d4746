/*
 * Prepares plan agent notes before saving by filling each plan detail with its note's id, code,
 * month, fund type and payer bank. It also resolves each detail's pay account, either from its
 * original fields or from the agency's account. After a successful confirm, it creates recorded
 * notes for the confirmed ids when pb.isCreateRecordNote is 1. The three services are fetched
 * once, when the class loads, and are shared.
 */
package grp.pt.pb.job.callback.impl;

import grp.pt.bill.Billable;
import grp.pt.pb.common.IBankAccountService;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.job.callback.AutotaskCommonInvokerCaller;
import grp.pt.pb.job.callback.AutotaskInvokerConstant;
import grp.pt.pb.plan.BudgetNoteService;
import grp.pt.pb.plan.PlanAgentNote;
import grp.pt.pb.plan.PlanDetail;
import grp.pt.pb.plan.PlanDetailService;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.SessionUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtil;

import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

public class PlanAgentNoteImpl extends AutotaskCommonInvokerCaller {

	private static Logger log = Logger.getLogger(PlanAgentNoteImpl.class);

	private static PlanDetailService planDetailService = null;
	private static BudgetNoteService budgetNoteService = null;
	private static IBankAccountService bankAccoutService = null;

	/**
	 * This lock is shared by all instances, so afterConfirmSucc handles one batch at a time in
	 * this JVM.
	 */
	private static Object wait = new Object();

	static {
		if (planDetailService == null) {
			planDetailService = StaticApplication.getPlanDetailService();
		}

		if (budgetNoteService == null) {
			budgetNoteService = StaticApplication.getBudgetNoteService();
		}

		if (bankAccoutService == null) {
			bankAccoutService = StaticApplication.getBankAccountService();
		}
	}

	public PlanAgentNoteImpl() {
		super();
	}

	@Override
	public int beforeSave(List<Billable> lists, int voucherFlag) throws Exception {
		// 设置凭证的公共属性
		setRequisiteInfo(voucherFlag, lists);

		for (int i = 0; i < lists.size(); i++) {
			Billable bill = lists.get(i);
			bill.setProperty("voucherFlag", 1);
			List<PlanDetail> planDetails = (List<PlanDetail>) PropertyUtils.getProperty(bill, "details");

			// plan_month must be present, because it is unboxed to int.
			int planMonth = (Integer) PlatformUtils.getProperty(bill, "plan_month");
			String fundTypeCode = (String) PlatformUtils.getProperty(bill, "fund_type_code");
			String fundTypeName = (String) PlatformUtils.getProperty(bill, "fund_type_name");
			String payBankCode = (String) PlatformUtils.getProperty(bill, "pay_bank_code");
			String payBankName = (String) PlatformUtils.getProperty(bill, "pay_bank_name");
			// 设置业务类型
			((PlanAgentNote) bill).setBusiness_type(0);

			long billId = bill.getId();
			String billCode = bill.getCode();

			for (PlanDetail detail : planDetails) {
				detail.setPlan_agent_note_id(billId);

				detail.setPlan_agent_note_code(billCode);

				detail.setPlan_month(planMonth);
				// A detail keeps its own fund type. The note's code and name are used, together,
				// only when the detail's code is blank.
				if (StringUtil.isBlank(detail.getFund_type_code())) {
					detail.setFund_type_code(fundTypeCode);
					detail.setFund_type_name(fundTypeName);
				}

				detail.setPay_bank_code(payBankCode);
				detail.setPay_bank_name(payBankName);

				// A blank or whitespace-only original account triggers a lookup by agency code and
				// the note's admdiv code. When no account is found, the pay account fields are
				// left as they were.
				if (StringUtil.isTrimEmpty(detail.getOri_pay_account_no())) {
					// 按单位编码查询付款账号
					String agencyCode = detail.getAgency_code();
					BankAccount ba = bankAccoutService.getAccountByAgencyCode(agencyCode, bill.getAdmdiv_code());
					if (ba != null) {
						detail.setPay_account_no(ba.getAccount_no());
						detail.setPay_account_name(ba.getAccount_name());
						detail.setPay_account_bank(ba.getBank_name());
					}
				} else {
					// 使用原付款账号信息
					detail.setPay_account_no(detail.getOri_pay_account_no());
					detail.setPay_account_name(detail.getOri_pay_account_name());
					detail.setPay_account_bank(detail.getOri_pay_account_bank());
				}
				// The account code mirrors whichever account number was set above, or the earlier
				// value when the lookup found nothing.
				detail.setPay_account_code(detail.getPay_account_no());
			}
		}
		return AutotaskInvokerConstant.SAVE;
	}

	@Override
	public void afterConfirmSucc(List<Billable> lists, int voucherFlag) throws Exception {
		synchronized (wait) {
			// The parameter is read inside the lock on every call.
			int sendFlag = PbParameters.getIntParameter("pb.isCreateRecordNote");
			if (1 == sendFlag) {
				log.info("单个进程额度控制开始");
				// The ids keep the list's order; an empty list still calls the service, with an
				// empty array.
				long[] ids = new long[lists.size()];
				// 收集凭证ID
				for (int i = 0; i < lists.size(); i++) {
					Billable bill = lists.get(i);
					long billId = bill.getId();
					ids[i] = billId;
				}
				budgetNoteService.createPlanRecordedNotes(SessionUtil.getSession(), ids, 1);
			}
		}
	}
}
