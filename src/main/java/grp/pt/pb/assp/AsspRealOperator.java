/*
 * Implements AsspOperator by forwarding each operation to WSClientHander.callMethod. Each call
 * passes a remote operation name, then the certificate DN read once from the pb.certid parameter,
 * then the region code and the method's own arguments, and casts the returned Object to the
 * declared result type where there is one. Methods keep no state between calls beyond certID and
 * year. Methods whose signature has no year send the year field, which the constructor fixes to
 * the calendar year at construction; methods that take a year send their own argument instead.
 */
package grp.pt.pb.assp;

import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.WSClientHander;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * <p>Description: 实际电子缴款书操作</p>
 *
 */
public class AsspRealOperator implements AsspOperator{
	/*
	 * 制证员证书DN
	 */
	private String certID = PbParameters.getStringParameter("pb.certid");
	/*
	 * 年度
	 */
	private int year;
	
	/**
	 * Package-private, so instances are made only from within grp.pt.pb.assp; the year captured
	 * here is never refreshed, so an instance kept past a year end keeps sending the earlier year
	 * from the year-less methods.
	 */
	AsspRealOperator(){
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
	}
	
	public Map<String,String> asspSignAndSend2EVoucher(String admDivCode, int year,
			String vtCode, byte[] voucher, String srcOrgType, String decOrgType) throws Exception {
		// The year parameter shadows the field, so the caller's year is sent here, not the
		// construction year.
		return (Map<String,String>)WSClientHander.callMethod("WriteVoucher ",certID,admDivCode,year,vtCode,voucher,srcOrgType,decOrgType);
	}

	public Map<String,String> asspSignStampByNosAndSend2EVoucher(String admDivCode, int year, String vtCode, byte[] vouchers,String Stamp,String srcOrgType, String decOrgType) throws Exception {
		// Stamp is forwarded after the voucher bytes and before the two org types.
		return (Map<String,String>)WSClientHander.callMethod("signStampByNosAndSend", certID, admDivCode, year, vtCode, vouchers,Stamp,srcOrgType, decOrgType);
	}

	@Override
	public Map<String, String> asspSignStampByNos(String admDivCode, int year,String vtCode, byte[] vouchers,String Stamp) throws Exception {
		return (Map<String,String>)WSClientHander.callMethod("signStampByNos", certID, admDivCode, year, vtCode, vouchers, Stamp);
	}

	public byte[] asspReadFromEvoucher(String admDivCode, String vtCode,int voucherCount) throws Exception {
		// This method takes no year, so the year field set in the constructor is sent;
		// voucherCount goes last.
		return (byte[]) WSClientHander.callMethod("readVoucher", certID, admDivCode, year, vtCode,voucherCount);
	}
	@Override
	public byte[] asspReadAgainFromEvoucher(String admDivCode, int year, String vtCode,
			int voucherCount) throws Exception {
		// Same argument layout as asspReadFromEvoucher, but with the caller's year and the
		// readVoucherAgain operation.
		return (byte[]) WSClientHander.callMethod("readVoucherAgain",certID, admDivCode, year,vtCode, voucherCount);
	}

	public void asspConfirmVoucherSuccess(String admDivCode, int year, String vtCode, String[] voucherNo) throws Exception {
		WSClientHander.callMethod("confirmVoucher", certID, admDivCode, year, vtCode, voucherNo);
	}

	public void asspConfirmVoucherFail(String admDivCode, int year, String vtCode, String voucherNo, String errMsg) throws Exception {
		// The single voucher number and message are wrapped in one-element arrays, so the remote
		// operation receives the same array shape as a batch call.
		WSClientHander.callMethod("confirmVoucherFail", certID, admDivCode, year, vtCode, new String[]{voucherNo}, new String[]{errMsg});
	}

	public void asspReturnVoucher(String admDivCode, int year, String vtCode,String[] voucherNo,String[] errmsg) throws Exception {
		WSClientHander.callMethod("returnVoucher", certID, admDivCode, year, vtCode, voucherNo, errmsg);
	}
	@Override
	public void sendVoucherFullSigns(String admDivCode, int year,
			String srcOrgType, String decOrgType, String vtCode, String[] voucherNo)
			throws Exception {
		// Unlike the sign-and-send methods, the org types are sent before year here, with vtCode
		// after it.
		WSClientHander.callMethod("sendVoucherFullSigns", certID, admDivCode, srcOrgType, decOrgType, year,vtCode,voucherNo);
	}

	@Override
	public void asspSendVoucher(String admDivCode, String srcOrgType,
			String decOrgType, String vtCode, String[] voucherNos, int year)
			throws Exception {
		// year is declared last in the signature but is sent after the org types and before
		// vtCode.
		WSClientHander.callMethod("sendVoucher", certID, admDivCode, srcOrgType, decOrgType,year,vtCode,voucherNos);
	}

	public Map<String,String> asspQueryStampPositionWithName(String admDivCode,String vtCode){
		return (Map<String,String>)WSClientHander.callMethod("queryStampPositionWithName", certID, admDivCode, year, vtCode);
	}
	
	public List<Map<String,String>> asspGetStampInfo(String admDivCode,String orgType){
		// The remote result is treated as an array of maps; a null result yields an empty list
		// rather than null, and each element is cast unchecked to Map.
		Object[] obj = (Object[])WSClientHander.callMethod("getStampInfo", certID, admDivCode,year,orgType);
		List<Map<String,String>> l = new ArrayList<Map<String,String>>();
		if(obj!=null){
			for(Object o:obj){
				l.add((Map)o);
			}
		}
		return l;
	}

	@Override
	public void asspDiscardVoucher(String admDivCode, String vtCode,
			String[] voucherNos,int year) throws Exception {
		WSClientHander.callMethod("discardVoucher", certID, admDivCode, year,vtCode,voucherNos);
		
	}
	
	@Override
	public Map<String,Object[]> asspBatchQueryAllVoucherStatus(String admDivCode,int year, String vtCode,String[] voucherNo){
		Map<String,Object[]> statusMap = new HashMap<String,Object[]>();
		 // The HashMap made on the line before is replaced here, so the caller receives exactly
		 // the remote result, null included.
		 statusMap =  (Map<String, Object[]>) WSClientHander.callMethod("batchQueryAllVoucherStatus", certID, admDivCode, year, vtCode, voucherNo);
		return  statusMap;
	}
	
	
	@Override
	public Map<String, String> asspSignByNosAndSend4EVoucher(String admDivCode,String vtCode, byte[] vouchers, String Sign, String srcOrgType,String decOrgType,int year) throws Exception {
		return (Map<String, String>) WSClientHander.callMethod("signByNosAndSend",certID,admDivCode,year,vtCode,vouchers,Sign,srcOrgType,decOrgType);
	}

	@Override
	public byte[] asspReadVoucherByNos(String admDivCode, String vtCode,
			String[] voucherNo, int year) throws Exception {
		return (byte[])WSClientHander.callMethod("readVoucherByNo", certID, admDivCode, year, vtCode, voucherNo);
	}

	@Override
	public Map<String, Object[]> asspQueryVoucherStatusByOrgType(String admDivCode,String vtCode, int year, String[] voucherNo, String decOrgType) throws Exception {
		Map<String,Object[]> statusMap = new HashMap<String,Object[]>();
		// As in asspBatchQueryAllVoucherStatus, the remote result replaces the initial map;
		// decOrgType is appended as the last argument.
		statusMap = (Map<String,Object[]>)WSClientHander.callMethod("queryVoucherStatusByOrgType", certID,admDivCode, year,vtCode,voucherNo,decOrgType);
		return statusMap;
	}
	
	@Override
	public byte[] getData(String admDivCode) throws Exception {
		// Only certID, the construction year and the region are sent, with year placed before the
		// region.
		return (byte[])WSClientHander.callMethod("getData",certID, year, admDivCode);
	}

	@Override
	public byte[] requestData(String admDivCode, String srcOrgType,String decOrgType, byte[] message) throws Exception {
		// requestData and sendData share one layout: the org types, then the construction year,
		// then the raw message bytes.
		return (byte[])WSClientHander.callMethod("requestData",certID, admDivCode, srcOrgType, decOrgType, year, message);
	}

	@Override
	public byte[] sendData(String admDivCode, String srcOrgType,String decOrgType, byte[] message) throws Exception {
		return (byte[])WSClientHander.callMethod("sendData",certID, admDivCode, srcOrgType, decOrgType, year, message);
	}
	
	@Override
	public byte[] queryMsgStatementByVoucherNos(String admDivCode, int stYear,String[] voucherNos) throws Exception {
		// stYear is the caller's statement year, not the year field.
		return (byte[])WSClientHander.callMethod("queryMsgStatementByVoucherNos", certID, admDivCode, stYear, voucherNos);
	}

	@Override
	public String[] queryMsgStatementVoucherNos(String admDivCode, int stYear,String date) throws Exception {
		return (String[])WSClientHander.callMethod("queryMsgStatementVoucherNos", certID, admDivCode, stYear, date);
	}
	/**
	 * 根据特定时间段内的核对文件来核对电子缴款书
	 * @param admDivCode	地区代码
	 * @param stYear		年度
	 * @param checkDate		核对文件日期
	 * @throws Exception
	 */
	@Override
	public void startMsgStatement(String admDivCode, int stYear,String checkDate) throws Exception {
		 WSClientHander.callMethod("startMsgStatement",certID, admDivCode, stYear,checkDate);
	}

	@Override
	public byte[] exportPDF(String admdivcode, String vt_code, int pageNo,
			int sysyear, String voucher_no) {
		// sysyear is sent before vt_code, and pageNo before voucher_no; unlike most methods here,
		// this one declares no checked exception.
		return (byte[])WSClientHander.callMethod("exportPDF",certID,admdivcode,sysyear,vt_code,pageNo,voucher_no);
	}


	@Override
	public void cancelStamp(String admDivCode, String vt_code, int stYear,String[] voucherNos) throws Exception {
		WSClientHander.callMethod("cancelStamp", certID, admDivCode, stYear,vt_code,voucherNos);
	}
}
