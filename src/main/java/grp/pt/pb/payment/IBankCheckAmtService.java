/*
 * Declares bank amount reconciliation services: loading, inserting and updating daily check
 * vouchers, querying amounts against the finance side and against the central bank, by range or
 * for one day, running checks by hand, and creating and signing a check voucher for the central
 * bank.
 */
package grp.pt.pb.payment;

import grp.pt.util.model.Session;

import java.util.List;

public interface IBankCheckAmtService {

	public List<BankDailyCheckAmtVoucher> loadDailyCheckAmtVoucherList(int branchType);

	/**
	 * Overload that selects vouchers by day type, free parameters and year instead of by branch
	 * type.
	 */
	public List<BankDailyCheckAmtVoucher> loadDailyCheckAmtVoucherList(int dayType,String params,String year);

	public List<CheckAmtDTO> queryAmtWithMOF(String where);

	public List<CheckAmtByPBCDTO> queryAmtWithPBC(String condition);

	public List<CheckAmtDTO> queryCheckAmtWithMOFByOneDay(String year, String condition);

	/**
	 * Same one-day query as the two-argument form, with an extra admin division condition passed
	 * separately.
	 */
	public List<CheckAmtDTO> queryCheckAmtWithMOFByOneDay(String year, String admdiv_condition,
			String condition);

	public List<BankRegularCheckAmtVoucherDetail> queryCheckAmtDetailsWithMOF(String where);

	public List<CheckAmtByPBCDTO> querycheckAmtWithPBCByOneDay(String year, String condition);

	public void deleteCheckAmtVoucher(String voucherId);

	/**
	 * The manual checks return a String result to the caller and take extra SQL text or a time
	 * range.
	 */
	public String checkAmtWithMOFbyHand(Session session, String branch_bank_no, String add_sql);

	public String checkAgentNoteAmtWithMOFbyHand(Session session, String branch_bank_no, String starttime,String endtime,String branch_bank_name);

	public String createAndSignCheckAmtVoucher2PBC(Session session, String branch_bank_no,String checkType);

	void insertDailyCheckAmtVouchers(Session session,List<BankDailyCheckAmtVoucher> voucherDailyList);

	void updateDailyCheckAmtVouchers(Session session, List<BankDailyCheckAmtVoucher> voucherDailyList,int branchType);

	public List<CheckAmtDTO> queryCheckAmtWithRHByOneDay(String admdiv_condition,String today,String condition);
	
}
