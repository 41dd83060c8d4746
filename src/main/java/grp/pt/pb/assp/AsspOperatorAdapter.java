/*
 * Implements AsspOperator by forwarding every call to a wrapped AsspOperator held in one field.
 * Both constructors install an AsspRealOperator as that delegate, and setAsspOperator can swap in
 * any other implementation, such as AsspAbstractOperator. Each method passes its arguments
 * straight through in the same order and returns the delegate's result or propagates its exception
 * unchanged. Behaviour therefore depends entirely on which delegate is current when a call is
 * made.
 */
package grp.pt.pb.assp;

import java.util.List;
import java.util.Map;

public class AsspOperatorAdapter implements AsspOperator{
	/**
	 * The delegate every method calls; setAsspOperator reassigns it, and if it is set to null
	 * every later call throws NullPointerException.
	 */
	private AsspOperator asspOperator = null;
	public AsspOperatorAdapter(){
		// Each adapter gets its own new AsspRealOperator instance as its default delegate.
		asspOperator = new AsspRealOperator();
	}
	public AsspOperatorAdapter(int operatorType){
		// Installs the same kind of delegate as the no-argument constructor.
		asspOperator = new AsspRealOperator();
	}
	/* (non-Javadoc)
	 * @see grp.pt.pb.assp.AsspOperator#asspConfirmVoucherFail(java.lang.String, int, java.lang.String, java.lang.String, java.lang.String)
	 */
	public void asspConfirmVoucherFail(String admDivCode, int year,
			String vtCode, String vouchers, String errMsg) throws Exception {
		// The voucher numbers arrive here as one string, unlike the array taken by
		// asspConfirmVoucherSuccess; the adapter neither splits nor checks it.
		asspOperator.asspConfirmVoucherFail(admDivCode, year, vtCode, vouchers, errMsg);
	}

	/* (non-Javadoc)
	 * @see grp.pt.pb.assp.AsspOperator#asspConfirmVoucherSuccess(java.lang.String, int, java.lang.String, java.lang.String[])
	 */
	public void asspConfirmVoucherSuccess(String admDivCode, int year,
			String vtCode, String[] vouchers) throws Exception {
		asspOperator.asspConfirmVoucherSuccess(admDivCode, year, vtCode, vouchers);
	}

	/* (non-Javadoc)
	 * @see grp.pt.pb.assp.AsspOperator#asspDiscardVoucher(java.lang.String, java.lang.String, java.lang.String[], int)
	 */
	public void asspDiscardVoucher(String admDivCode, String vtCode,
			String[] vouchers, int year) throws Exception {
		asspOperator.asspDiscardVoucher(admDivCode, vtCode, vouchers, year);
	}

	/* (non-Javadoc)
	 * @see grp.pt.pb.assp.AsspOperator#asspGetStampInfo(java.lang.String, java.lang.String)
	 */
	public List<Map<String, String>> asspGetStampInfo(String admDivCode,
			String signPlace) {
		// Declares no checked exception, so only unchecked exceptions from the delegate can reach
		// the caller here.
		return asspOperator.asspGetStampInfo(admDivCode, signPlace);
	}

	/* (non-Javadoc)
	 * @see grp.pt.pb.assp.AsspOperator#asspQueryStampPositionWithName(java.lang.String, java.lang.String)
	 */
	public Map<String, String> asspQueryStampPositionWithName(
			String admDivCode, String vtCode) {
		return asspOperator.asspQueryStampPositionWithName(admDivCode, vtCode);
	}

	/* (non-Javadoc)
	 * @see grp.pt.pb.assp.AsspOperator#asspReadFromEvoucher(java.lang.String, java.lang.String, int)
	 */
	public byte[] asspReadFromEvoucher(String admDivCode, String vtCode,
			int voucherCount) throws Exception {
		return asspOperator.asspReadFromEvoucher(admDivCode, vtCode, voucherCount);
	}

	/* (non-Javadoc)
	 * @see grp.pt.pb.assp.AsspOperator#asspReturnVoucher(java.lang.String, int, java.lang.String, java.lang.String[], java.lang.String[])
	 */
	public void asspReturnVoucher(String admDivCode, int year, String vtCode,
			String[] vouchers, String[] errMsg) throws Exception {
		asspOperator.asspReturnVoucher(admDivCode, year, vtCode, vouchers, errMsg);
	}

	/* (non-Javadoc)
	 * @see grp.pt.pb.assp.AsspOperator#asspSendVoucher(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String[], int)
	 */
	public void asspSendVoucher(String admDivCode, String srcOrgType,
			String decOrgType, String vtCode, String[] vouchers, int year)
			throws Exception {
		// Year comes last in this signature but second in most others; each delegate call follows
		// the interface's own order, so a change here must match the interface, not the
		// neighbouring methods.
		asspOperator.asspSendVoucher(admDivCode, srcOrgType, decOrgType, vtCode, vouchers, year);
	}

	/* (non-Javadoc)
	 * @see grp.pt.pb.assp.AsspOperator#asspSignAndSend2EVoucher(java.lang.String, int, java.lang.String, byte[], java.lang.String, java.lang.String)
	 */
	public  Map<String,String> asspSignAndSend2EVoucher(String admDivCode, int year,
			String vtCode, byte[] vouchers,String srcOrgType, String decOrgType) throws Exception {
		// Returns the delegate's map as-is: with AsspAbstractOperator as delegate this is its
		// fixed single entry, otherwise whatever the current delegate builds.
		return asspOperator.asspSignAndSend2EVoucher(admDivCode, year, vtCode, vouchers, srcOrgType, decOrgType);
	}

	/* (non-Javadoc)
	 * @see grp.pt.pb.assp.AsspOperator#asspSignStampByNos(java.lang.String, int, java.lang.String, byte[], java.lang.String)
	 */
	public Map<String,String> asspSignStampByNos(String admDivCode, int year,
			String vtCode, byte[] vouchers, String Stamp) throws Exception {
		return asspOperator.asspSignStampByNos(admDivCode, year, vtCode, vouchers, Stamp);
	}

	/* (non-Javadoc)
	 * @see grp.pt.pb.assp.AsspOperator#asspSignStampByNosAndSend2EVoucher(java.lang.String, int, java.lang.String, byte[], java.lang.String, java.lang.String, java.lang.String)
	 */
	public Map<String,String> asspSignStampByNosAndSend2EVoucher(String admDivCode,
			int year, String vtCode, byte[] vouchers, String Stamp,String srcOrgType, String decOrgType)
			throws Exception {
		return asspOperator.asspSignStampByNosAndSend2EVoucher(admDivCode, year, vtCode, vouchers, Stamp, srcOrgType, decOrgType);
	}

	/* (non-Javadoc)
	 * @see grp.pt.pb.assp.AsspOperator#sendVoucherFullSigns(java.lang.String, int, java.lang.String, java.lang.String, java.lang.String, java.lang.String[])
	 */
	public void sendVoucherFullSigns(String admDivCode, int year,
			String srcOrgType, String decOrgType, String vtCode, String[] vouchers)
			throws Exception {
		asspOperator.sendVoucherFullSigns(admDivCode, year, srcOrgType, decOrgType, vtCode, vouchers);
	}
	public Map<String, Object[]> asspBatchQueryAllVoucherStatus(
			String admDivCode, int year, String vtCode, String[] vouchers) {
		return asspOperator.asspBatchQueryAllVoucherStatus(admDivCode, year, vtCode, vouchers);
	}
	public byte[] asspReadAgainFromEvoucher(String admDivCode, int year,
			String vtCode, int voucherCount) throws Exception {
		return asspOperator.asspReadAgainFromEvoucher(admDivCode, year, vtCode, voucherCount);
	}
	public Map<String, String> asspSignByNosAndSend4EVoucher(String admDivCode,
			String vtCode, byte[] vouchers, String Sign, String srcOrgType,
			String decOrgType, int year) throws Exception {

		// The vouchers argument is raw bytes here, while asspReadVoucherByNos below takes voucher
		// numbers as a String array.
		return asspOperator.asspSignByNosAndSend4EVoucher(admDivCode, vtCode, vouchers, Sign, srcOrgType, decOrgType, year);
	}
	
	public byte[] asspReadVoucherByNos(String admDivCode, String vtCode,
			String[] vouchers, int year) throws Exception {
		return asspOperator.asspReadVoucherByNos(admDivCode, vtCode, vouchers, year);
	}
	public void setAsspOperator(AsspOperator asspOperator) {
		// Replaces the delegate for all later calls on this adapter, including the one the
		// constructor installed.
		this.asspOperator = asspOperator;
	}
	public AsspOperator getAsspOperator() {
		// Returns the current delegate object itself, not a copy.
		return asspOperator;
	}
	public Map<String, Object[]> asspQueryVoucherStatusByOrgType(
			String admDivCode, String vtCode, int year, String[] vouchers,
			String decOrgType) throws Exception {
		return asspOperator.asspQueryVoucherStatusByOrgType(admDivCode, vtCode, year, vouchers, decOrgType);
	}
	@Override
	public byte[] getData(String admDivCode) throws Exception {
		return asspOperator.getData(admDivCode);
	}
	@Override
	public byte[] requestData(String admDivCode, String srcOrgType,
			String decOrgType, byte[] message) throws Exception {
		// The message array is passed on by reference, not copied, so the delegate works on the
		// caller's own array.
		return asspOperator.requestData(admDivCode, srcOrgType, decOrgType, message);
	}
	@Override
	public byte[] sendData(String admDivCode, String srcOrgType,
			String decOrgType, byte[] message) throws Exception {
		return asspOperator.sendData(admDivCode, srcOrgType, decOrgType, message);
	}
	@Override
	public byte[] queryMsgStatementByVoucherNos(String admDivCode, int stYear,
			String[] voucherNos) throws Exception {
		return asspOperator.queryMsgStatementByVoucherNos(admDivCode, stYear, voucherNos);
	}
	@Override
	public String[] queryMsgStatementVoucherNos(String admDivCode, int stYear,
			String date) throws Exception {
		// Returns the delegate's array of voucher numbers directly; a null from the delegate
		// reaches the caller unchanged.
		return asspOperator.queryMsgStatementVoucherNos(admDivCode, stYear, date);
	}
	@Override
	public void startMsgStatement(String admDivCode, int stYear,
			String checkDate) throws Exception {
		asspOperator.startMsgStatement(admDivCode, stYear, checkDate);
	}
	public byte[] exportPDF(String admdivcode, String vt_code, int pageNo,
			int sysyear, String voucher_no) {
		// Like asspGetStampInfo, this declares no checked exception, so a delegate can fail here
		// only with an unchecked exception.
		return asspOperator.exportPDF(admdivcode, vt_code, pageNo, sysyear, voucher_no);
	}
	@Override
	public void cancelStamp(String admDivCode, String vt_code, int stYear,
			String[] vouchers) throws Exception {
		// Forwards with no return value; any failure shows up only as an exception from the
		// delegate.
		asspOperator.cancelStamp(admDivCode, vt_code, stYear, vouchers);
		
	}
}
