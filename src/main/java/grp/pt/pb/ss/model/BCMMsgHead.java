/*
 * Holds the header fields of a BCM message: length, codes, per-kind counts, paging values, an
 * amount total and request identifiers, each with plain accessors. readResHead is its only logic
 * and serializes just three of them, msg_len, resp_code and resp_msg, into a fixed-width byte
 * layout through TransUtil; the other fields are carried for callers and never written here. The
 * constructor chosen decides which fields start non-null.
 */
package grp.pt.pb.ss.model;

import grp.pt.pb.trans.util.TransUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

public class BCMMsgHead {
	private int msg_len;
	private String msg_code;
	private String resp_code;
	private String trans_code;
	private int crossTransferCount;
	private int transferCount;
	private int returnCount;
	private int now_page_code;
	private int now_page_num;
	private int page_num;
	private int voucher_sum_num;
	private int page_size;
	private int recordsCount;
	public int getRecordsCount() {
		return recordsCount;
	}

	public void setRecordsCount(int recordsCount) {
		this.recordsCount = recordsCount;
	}

	/**
	 * Starts at BigDecimal.ZERO rather than null, so a header whose total is never set still
	 * reports a zero page amount.
	 */
	private BigDecimal page_sum_amount = BigDecimal.ZERO;
	private String resp_msg;
	private String requestDateTime;        
	private String requestId;

	public String getRequestDateTime() {
		return requestDateTime;
	}

	public void setRequestDateTime(String requestDateTime) {
		this.requestDateTime = requestDateTime;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	private int trans_properties;
	
	/**
	 * Sets only length and transaction code; resp_code and resp_msg, which readResHead writes,
	 * stay null.
	 */
	public BCMMsgHead(int msg_len, String trans_code) {
		this.msg_len = msg_len;
		this.trans_code = trans_code;
	}
	
	public BCMMsgHead(int msg_len, String msg_code, String resp_code, String resp_msg) {
		this.msg_len = msg_len;
		this.msg_code = msg_code;
		this.resp_code = resp_code;
		this.resp_msg = resp_msg;
	}
	
	/**
	 * Leaves msg_len at 0 and resp_msg null until their setters run, so readResHead would write
	 * the length as "0".
	 */
	public BCMMsgHead(String msg_code, String resp_code) {
		this.msg_code = msg_code;
		this.resp_code = resp_code;
	}
	
	/**
	 * Appends the fields in a fixed order with widths 8, 6 and 200, so the byte positions in the
	 * result follow that order; msg_len is turned into decimal text first, so 214 becomes "214"
	 * before TransUtil fits it to 8. The IOException comes from the OutputStream.write(byte[])
	 * signature, not from the in-memory stream.
	 */
	public byte[] readResHead() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(TransUtil.getFixlenStrBytes(msg_len+"",8));
		baos.write(TransUtil.getFixlenStrBytes(resp_code,6));
		baos.write(TransUtil.getFixlenStrBytesByAddSpace(resp_msg,200));
		return baos.toByteArray();
	}
	
	public int getMsg_len() {
		return msg_len;
	}
	public String getMsg_code() {
		return msg_code;
	}
	public String getResp_code() {
		return resp_code;
	}
	public String getTrans_code() {
		return trans_code;
	}
	public int getNow_page_code() {
		return now_page_code;
	}
	public int getNow_page_num() {
		return now_page_num;
	}
	public int getPage_num() {
		return page_num;
	}
	public int getVoucher_sum_num() {
		return voucher_sum_num;
	}
	public int getPage_size() {
		return page_size;
	}
	public BigDecimal getPage_sum_amount() {
		return page_sum_amount;
	}
	public String getResp_msg() {
		return resp_msg;
	}
	public int getTrans_properties() {
		return trans_properties;
	}
	public void setMsg_len(int msg_len) {
		this.msg_len = msg_len;
	}
	public void setMsg_code(String msg_code) {
		this.msg_code = msg_code;
	}

	public void setResp_code(String resp_code) {
		this.resp_code = resp_code;
	}

	public void setTrans_code(String trans_code) {
		this.trans_code = trans_code;
	}

	public void setNow_page_code(int now_page_code) {
		this.now_page_code = now_page_code;
	}

	public int getCrossTransferCount() {
		return crossTransferCount;
	}

	public void setCrossTransferCount(int crossTransferCount) {
		this.crossTransferCount = crossTransferCount;
	}

	public int getTransferCount() {
		return transferCount;
	}

	public void setTransferCount(int transferCount) {
		this.transferCount = transferCount;
	}

	public int getReturnCount() {
		return returnCount;
	}

	public void setReturnCount(int returnCount) {
		this.returnCount = returnCount;
	}

	public void setNow_page_num(int now_page_num) {
		this.now_page_num = now_page_num;
	}
	public void setPage_num(int page_num) {
		this.page_num = page_num;
	}
	public void setVoucher_sum_num(int voucher_sum_num) {
		this.voucher_sum_num = voucher_sum_num;
	}
	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}
	public void setPage_sum_amount(BigDecimal page_sum_amount) {
		this.page_sum_amount = page_sum_amount;
	}
	public void setResp_msg(String resp_msg) {
		this.resp_msg = resp_msg;
	}
	public void setTrans_properties(int trans_properties) {
		this.trans_properties = trans_properties;
	}
}
