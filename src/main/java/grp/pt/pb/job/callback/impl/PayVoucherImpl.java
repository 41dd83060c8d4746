/*
 * Prepares payment vouchers before they are saved. For a single-voucher call (flag 0), it copies
 * each voucher's original amount, payee and check fields into the working fields and pushes payer
 * data down to each payment request. It then fills payer bank numbers through the bank-number
 * service and sets same-bank status, settle mode and payee bank numbers from the configured bank
 * names and city. Any other flag gets only the inherited common handling and returns NO_SVAE. The
 * bank-number service is fetched once, when the class loads, and is shared by all instances.
 */
package grp.pt.pb.job.callback.impl;

import grp.pt.bill.Billable;
import grp.pt.pb.common.IBankNoService;
import grp.pt.pb.common.model.BankNoDTO;
import grp.pt.pb.job.callback.AutotaskCommonInvokerCaller;
import grp.pt.pb.job.callback.AutotaskInvokerConstant;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.util.PbParameters;
import grp.pt.util.BeanFactoryUtil;
import grp.pt.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PayVoucherImpl extends AutotaskCommonInvokerCaller {
	private static Logger log = Logger.getLogger(PayVoucherImpl.class);

	private static IBankNoService bankNoService = null;

	static {
		bankNoService = (IBankNoService) BeanFactoryUtil.getBean("pb.common.impl.BankNoService");
	}

	public PayVoucherImpl() {
		super();
	}

	@Override
	public int beforeSave(List<Billable> lists, int voucherFlag) throws Exception {
		// Runs before the flag check, so it applies to multi-voucher calls too.
		doCommonDispose(voucherFlag, lists);

		if (voucherFlag == 0) {// 单凭证
			List<PayVoucher> payVoucherList = new ArrayList<PayVoucher>();
			for (Billable bill : lists) {
				PayVoucher payVoucher = (PayVoucher) bill;
				payVoucher.setPay_amount(payVoucher.getOri_pay_amount());// 支付金额
				payVoucher.setPayee_account_name(payVoucher.getOri_payee_account_name());// 收款人名称
				payVoucher.setPayee_account_no(payVoucher.getOri_payee_account_no());// 收款人账号
				payVoucher.setPayee_account_bank(payVoucher.getOri_payee_account_bank());// 收款人银行
				payVoucher.setPayee_account_bank_no(payVoucher.getOri_payee_account_bank_no());// 收款人银行行号
				payVoucher.setCheckNo(payVoucher.getOri_checkno());// 支票号

				// An empty original pay-mode code defaults to "1" and an empty name to its
				// matching default. Code and name are checked separately, so one may default while
				// the other is copied.
				if (StringUtil.isEmpty(payVoucher.getOri_pay_mgr_code())) {
					payVoucher.setPay_mgr_code("1");
				} else {
					payVoucher.setPay_mgr_code(payVoucher.getOri_pay_mgr_code());
				}

				if (StringUtil.isEmpty(payVoucher.getOri_pay_mgr_name())) {
					payVoucher.setPay_mgr_name("正常支付");
				} else {
					payVoucher.setPay_mgr_name(payVoucher.getOri_pay_mgr_name());
				}

				payVoucher.setVoucherFlag(1);
				List<Billable> details = payVoucher.getDetails();

				payVoucher.setTotal_num(details.size());

				for (Billable billable : details) {
					PayRequest payRequest = (PayRequest) billable;
					// Payer account and bank fields come from the voucher, while payee fields come
					// from each request's own original fields.
					payRequest.setPay_account_no(payVoucher.getPay_account_no());
					payRequest.setPay_account_name(payVoucher.getPay_account_name());// 付款账号名
					payRequest.setPay_account_bank(payVoucher.getPay_account_bank());// 付款账号银行
					payRequest.setOri_pay_voucher_no(payVoucher.getPay_voucher_code());
					payRequest.setPay_bank_code(payVoucher.getPay_bank_code());
					payRequest.setPay_bank_name(payVoucher.getPay_bank_name());

					payRequest.setPay_amount(payRequest.getOri_pay_amount());
					payRequest.setPayee_account_name(payRequest.getOri_payee_account_name());// 收款人名称
					payRequest.setPayee_account_no(payRequest.getOri_payee_account_no());// 收款人账号
					payRequest.setPayee_account_bank(payRequest.getOri_payee_account_bank());// 收款人银行
					payRequest.setPayee_account_bank_no(payRequest.getOri_payee_account_bank_no());// 收款人银行行号
					payRequest.setCheckNo(payRequest.getOri_checkno());// 支票号

					payRequest.setPay_voucher_code(payVoucher.getPay_voucher_code());
				}
				// Payer bank numbers are filled per voucher for its requests, then once for all
				// vouchers after the loop.
				bankNoService.setPayBankNoforRequest(details);
				payVoucherList.add((PayVoucher) bill);
			}
			bankNoService.setPayBankNo(payVoucherList);
			// Runs after the copies above, since it reads the working payee bank name and number
			// that they set.
			setSamePayeeAccountBankNo(lists);
			setRequisiteInfo(voucherFlag, lists);
			return AutotaskInvokerConstant.SAVE;
		} else {// 多凭证
			return AutotaskInvokerConstant.NO_SVAE;
		}
	}

	/**
	 * Sets is_same_bank on each request and voucher by testing whether the payee bank name
	 * contains any configured bank name. For vouchers with no payee bank number, it also picks the
	 * settle mode and may fill the bank number. Example: pb.bankName "AB|CD" gives the names AB
	 * and CD, so the payee bank "CD West" counts as the same bank.
	 */
	protected void setSamePayeeAccountBankNo(List<Billable> lists) {
		List<PayVoucher> payVoucherList = new ArrayList<PayVoucher>();
		for (Billable bill : lists) {
			payVoucherList.add((PayVoucher) bill);
		}

		String localBankNo = PbParameters.getStringParameter("pb.bankNo");
		String gwkBankNo = PbParameters.getStringParameter("pb.gongwuka.bank.no");
		String bankNameStr = PbParameters.getStringParameter("pb.bankName");
		String bankCity = PbParameters.getStringParameter("pb.bankCity");// 平台当前地市
		String[] bankNames = bankNameStr.split("\\|");
		// 是否自动补录收款人行号字段
		boolean autoQuery = PbParameters.getIntParameter("pb.bankNo.autoQuery") == 1;

		for (PayVoucher payVoucher : payVoucherList) {

			List<Billable> details = payVoucher.getDetails();
			for (Billable billable : details) {
				PayRequest payRequest = (PayRequest) billable;
				String payeeAccountBankName = payRequest.getPayee_account_bank();
				// A request with no payee bank name keeps whatever is_same_bank it had.
				if (StringUtil.isEmpty(payeeAccountBankName)) {
					continue;
				}
				payRequest.setIs_same_bank(0);// 设置同行字段默认值
				for (String bankName : bankNames) {
					if (payeeAccountBankName.contains(bankName)) {
						payRequest.setIs_same_bank(1);
						break;
					}
				}
			}

			if (StringUtil.isEmpty(payVoucher.getPayee_account_bank())) {
				continue;
			}

			boolean sameBank = false;
			String bankNo = payVoucher.getPayee_account_bank_no();
			String payeeBankName = payVoucher.getPayee_account_bank();

			// Ends with 1 if any name matches and 0 otherwise, because each miss writes 0 until a
			// match breaks out of the loop.
			for (String bankName : bankNames) {
				if (payeeBankName.contains(bankName)) {
					payVoucher.setIs_same_bank(1);
					break;
				} else {
					payVoucher.setIs_same_bank(0);
				}
			}

			// Settle mode and bank number are changed only when the payee bank number is empty; a
			// voucher that already has a number keeps both as they were.
			if (StringUtil.isEmpty(bankNo)) {
				if (StringUtil.isEmpty(payVoucher.getPayee_account_bank())) {
					continue;
				} else {
					// Names are checked until the first match. A non-matching name sets a
					// cross-bank settle mode, which a later match then replaces.
					for (String bankName : bankNames) {
						if (payeeBankName.contains(bankName)) {
							// 只有原始申请的时候的行号设置，单位申请
							if (payVoucher.getIs_onlyreq() == 1) {
								// 若公务卡行号不为空，则使用公务卡专用行号
								if (StringUtil.isNotEmpty(gwkBankNo)) {
									payVoucher.setPayee_account_bank_no(gwkBankNo);
								}
							} else {
								// If the configured number is empty, the bank number stays empty.
								// Because sameBank is still set to true, the automatic query below
								// is skipped as well.
								if (StringUtil.isNotEmpty(localBankNo)) {
									payVoucher.setPayee_account_bank_no(localBankNo);
								}
							}

							sameBank = true;

							// Settle mode is set only when pb.bankCity is configured. Example:
							// city "Xi", names AB and CD, payee "CD Xi branch": AB misses and sets
							// code 2, then CD matches and sets code 1.
							if (StringUtil.isNotEmpty(bankCity)) {
								if (payeeBankName.contains(bankCity)) {
									payVoucher.setBank_setmode_code("1");// 设置同城同行
									payVoucher.setBank_setmode_name("同城同行");
								} else {
									payVoucher.setBank_setmode_code("3");// 设置异地同行
									payVoucher.setBank_setmode_name("异地同行");
								}
							}
							break;

						} else {
							if (StringUtil.isNotEmpty(bankCity)) {
								if (payeeBankName.contains(bankCity)) {
									payVoucher.setBank_setmode_code("2");// 设置同城跨行
									payVoucher.setBank_setmode_name("同城跨行");
								} else {
									payVoucher.setBank_setmode_code("4");// 设置异地跨行
									payVoucher.setBank_setmode_name("异地跨行");
								}
							}
						}
					}

					// 自动补录收款人银行行号，不是同行才查询
					if (autoQuery && !sameBank) {
						try {
							// Reached only when no configured name matched. A null result leaves
							// the bank number empty, and an exception is logged so the remaining
							// vouchers are still processed.
							BankNoDTO bankNoDTO = bankNoService.queryBankNoAuto(payeeBankName);
							if (bankNoDTO != null) {
								payVoucher.setPayee_account_bank_no(bankNoDTO.getBank_no());
							}
						} catch (Exception e) {
							log.error("凭证[" + payVoucher.getPay_voucher_code() + "]自动补录行号异常：" + e.getMessage());
						}
					}
				}
			}
		}
	}

}
