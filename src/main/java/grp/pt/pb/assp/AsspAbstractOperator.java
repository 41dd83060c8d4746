/*
 * Implements AsspOperator without contacting any remote service. The two sign-and-send methods
 * write the voucher bytes to a local file, print them, and report one fixed result entry. The
 * query and read methods return null, and the notification, send and discard methods return
 * without doing anything, so callers get no voucher data or status from this class.
 */
package grp.pt.pb.assp;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AsspAbstractOperator implements AsspOperator {
	public Map<String, String> asspSignAndSend2EVoucher(String admDivCode,
			int year, String vtCode, byte[] vouchers,String srcOrgType,String decOrgType)
			throws Exception {
		// Both sign-and-send methods use the same file, EVoucher.txt at the root of drive E:, so
		// each call replaces what the previous call wrote.
		File file = new File("E:"+File.separator+"EVoucher.txt");
		// FileOutputStream opens without append and truncates any existing content; if the file
		// cannot be opened, the exception is thrown here, before the try block, and reaches the
		// caller.
		FileOutputStream fos = new FileOutputStream(file);
		try{
			fos.write(vouchers);
			// Decodes the bytes with the platform default charset for console output only; the
			// file itself receives the raw bytes unchanged.
			System.out.println(new String(vouchers));
			Map<String,String> map = new HashMap<String,String>();
			// The result always holds the single entry 1 -> 1, whatever the vouchers contained,
			// rather than one entry per voucher number.
			map.put("1","1");
			return map;
		}finally{
			// The stream is closed whether write succeeds or throws, so the file handle is not
			// held after the call.
			if(fos != null){
				fos.close();
			}
		}
	}

	public Map<String, String> asspSignStampByNosAndSend2EVoucher(String admDivCode,
			int year, String vtCode, byte[] vouchers, String Stamp,String srcOrgType,String decOrgType)
			throws Exception {
		// Follows the same steps as asspSignAndSend2EVoucher and writes to the same file, so calls
		// to either method overwrite each other's output.
		File file = new File("E:"+File.separator+"EVoucher.txt");
		FileOutputStream fos = new FileOutputStream(file);
		try{
			fos.write(vouchers);
			System.out.println(new String(vouchers));
			Map<String,String> map = new HashMap<String,String>();
			map.put("1","1");
			return map;
		}finally{
			if(fos != null){
				fos.close();
			}
		}
	}

	public Map<String, String> asspSignStampByNos(String admDivCode, int year,
			String vtCode, byte[] vouchers, String Stamp) throws Exception {
		// Returns null rather than an empty map, as do the other map, list and byte-array queries
		// below.
		return null;
	}

	public byte[] asspReadFromEvoucher(String admDivCode, String vtCode,
			int voucherCount) throws Exception {
		return null;
	}

	/**
	 * Returns without action, like the other void notification, send, discard, stamp and statement
	 * methods in this class.
	 */
	public void asspConfirmVoucherSuccess(String admDivCode, int year,
			String vtCode, String[] voucherNo) throws Exception {
	}

	public void asspConfirmVoucherFail(String admDivCode, int year,
			String vtCode, String voucherNo, String errMsg) throws Exception {
	}

	public void asspReturnVoucher(String admDivCode, int year, String vtCode,
			String[] voucherNo, String[] errmsg) throws Exception {
	}

	public void sendVoucherFullSigns(String admDivCode, int year,
			String srcOrgType, String decOrgType, String vtCode,
			String[] voucherNo) throws Exception {
	}

	public void asspSendVoucher(String admDivCode, String srcOrgType,
			String decOrgType, String vtCode, String[] voucherNos, int year)
			throws Exception {
	}

	public List<Map<String, String>> asspGetStampInfo(String admDivCode,
			String orgType) {
		return null;
	}

	public Map<String, String> asspQueryStampPositionWithName(String admDivCode,
			String vtCode) {

		return null;
	}

	public void asspDiscardVoucher(String admDivCode, String vtCode,
			String[] voucherNos, int year) throws Exception {
	}

	public Map<String, Object[]> asspBatchQueryAllVoucherStatus(
			String admDivCode, int year, String vtCode, String[] voucherNo) {
		return null;
	}

	public byte[] asspReadAgainFromEvoucher(String admDivCode, int year,
			String vtCode, int voucherCount) throws Exception {
		return null;
	}

	public Map<String, String> asspSignByNosAndSend4EVoucher(String admDivCode,
			String vtCode, byte[] vouchers, String Sign, String srcOrgType,
			String decOrgType, int year) throws Exception {
		return null;
	}

	public byte[] asspReadVoucherByNos(String admDivCode, String vtCode,
			String[] voucherNo, int year) throws Exception {
		return null;
	}

	public Map<String, Object[]> asspQueryVoucherStatusByOrgType(String admDivCode,
			String vtCode, int year, String[] voucherNo, String decOrgType)
			throws Exception {
		return null;
	}
	
	/**
	 * 获取人行消息数据
	 * @param admDivCode
	 * @return
	 * @throws Exception
	 */
	public byte[] getData(String admDivCode) throws Exception			{
		return null;
	}
	
	public byte[] requestData(String admDivCode,String srcOrgType, String decOrgType,byte[] message) throws Exception{
		return null;
	}
	public byte[] sendData(String admDivCode,String srcOrgType, String decOrgType,byte[] message) throws Exception{
		return null;
	}
	
	/**
	 * 根据凭证号数组查询对账消息
	 * @param admDivCode
	 */
	public byte[] queryMsgStatementByVoucherNos(String admDivCode,int stYear,String[] voucherNos)throws Exception{
		return null;
	}
	
	/**
	 * 查询对账期间内的电子凭证号
	 * @param admDivCode行政区划
	 * @param stYear年度
	 * @param date查询日期
	 * @throws Exception
	 */
	public String[] queryMsgStatementVoucherNos(String admDivCode,int stYear,String date)throws Exception{
		return null;
	}
	
	public void startMsgStatement(String admDivCode,int stYear,String checkDate)throws Exception{
		
	};

	public byte[] exportPDF(String admdivcode, String vt_code, int pageNo,
			int sysyear, String voucher_no) {
		// Returns null for any page or voucher number; like the interface method, it declares no
		// checked exception.
		return null;
	}

	public void cancelStamp(String admDivCode, String vt_code, int stYear, String[] voucherNos)
			throws Exception {

	}
}
