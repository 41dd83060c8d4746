/*
 * Holds the header fields of a CCB message: length, message and transaction codes, flags, time and
 * date, per-kind counts, paging values and an amount total. readResHead is the only logic; it
 * writes six of the fields in a fixed-width byte layout through TransUtil, and the rest are plain
 * state for callers. The three constructors fill different subsets, so the one chosen decides
 * which fields are null or 0 until a setter runs.
 */
package grp.pt.pb.ss.model;

import grp.pt.pb.trans.util.TransUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

public class CCBMsgHead {
	private int msg_len;
	private String msg_code;
	private String reserve;
	private String next_msg_flag;
	/**
	 * Defaults to the literal "6F0002" for every instance, unlike the other strings; only
	 * setBig_trans_code changes it, and readResHead does not write it.
	 */
	private String big_trans_code = "6F0002";
	private String trans_time;
	private String channel_code;
	private String resp_code;
	private String trans_date;
	private String trans_code;
	/**
	 * Three per-kind counts that start at 0 and are never summed or checked here; nothing in this
	 * class ties them to voucher_sum_num.
	 */
	private int not_same_bank_num;
	private int same_bank_num;
	private int refund_num;
	private int now_page_code;
	private int now_page_num;
	private int page_num;
	private int voucher_sum_num;
	private int page_size;
	/**
	 * Starts at BigDecimal.ZERO, so an unset page total reads as zero rather than null.
	 */
	private BigDecimal page_sum_amount = BigDecimal.ZERO;
	private String resp_msg;
	private int trans_properties;
	
	/**
	 * Sets transaction code, time and channel but not resp_code or trans_date, both of which
	 * readResHead writes.
	 */
	public CCBMsgHead(int msg_len, String msg_code, String reserve, String next_msg_flag, String trans_code, String trans_time, String channel_code) {
		this.msg_len = msg_len;
		this.msg_code = msg_code;
		this.reserve = reserve;
		this.next_msg_flag = next_msg_flag;
		this.trans_code = trans_code;
		this.trans_time = trans_time;
		this.channel_code = channel_code;
	}
	
	/**
	 * Sets exactly the six fields that readResHead writes, so a header built this way can be
	 * serialized without further setters.
	 */
	public CCBMsgHead(int msg_len, String msg_code, String reserve, String next_msg_flag, String resp_code, String trans_date) {
		this.msg_len = msg_len;
		this.msg_code = msg_code;
		this.reserve = reserve;
		this.next_msg_flag = next_msg_flag;
		this.resp_code = resp_code;
		this.trans_date = trans_date;
	}
	
	/**
	 * Same fields as the six-argument form except msg_len, which stays 0, so readResHead writes a
	 * length of "0" unless setMsg_len is called first.
	 */
	public CCBMsgHead(String msg_code, String reserve, String next_msg_flag, String resp_code, String trans_date) {
		this.msg_code = msg_code;
		this.reserve = reserve;
		this.next_msg_flag = next_msg_flag;
		this.resp_code = resp_code;
		this.trans_date = trans_date;
	}
	
	/**
	 * Writes length, message code, reserve, next-message flag, response code and date in that
	 * order with widths 8, 4, 2, 1, 6 and 8, so byte positions in the result follow this order;
	 * msg_len goes in as decimal text, for example 57 as "57" before TransUtil fits it to 8.
	 * Reordering these writes changes the layout.
	 */
	public byte[] readResHead() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(TransUtil.getFixlenStrBytes(msg_len+"",8));
		baos.write(TransUtil.getFixlenStrBytes(msg_code,4));
		baos.write(TransUtil.getFixlenStrBytes(reserve,2));
		baos.write(TransUtil.getFixlenStrBytes(next_msg_flag,1));
		baos.write(TransUtil.getFixlenStrBytes(resp_code,6));
		baos.write(TransUtil.getFixlenStrBytes(trans_date,8));
		return baos.toByteArray();
	}
	
	public int getMsg_len() {
		return msg_len;
	}
	
	public String getMsg_code() {
		return msg_code;
	}

	public String getReserve() {
		return reserve;
	}

	public String getNext_msg_flag() {
		return next_msg_flag;
	}

	public String getBig_trans_code() {
		return big_trans_code;
	}

	public String getTrans_time() {
		return trans_time;
	}

	public String getChannel_code() {
		return channel_code;
	}

	public String getResp_code() {
		return resp_code;
	}

	public String getTrans_date() {
		return trans_date;
	}

	public String getTrans_code() {
		return trans_code;
	}

	public int getNot_same_bank_num() {
		return not_same_bank_num;
	}

	public int getSame_bank_num() {
		return same_bank_num;
	}

	public int getRefund_num() {
		return refund_num;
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

	public void setReserve(String reserve) {
		this.reserve = reserve;
	}

	
	public void setNext_msg_flag(String next_msg_flag) {
		this.next_msg_flag = next_msg_flag;
	}

	public void setBig_trans_code(String big_trans_code) {
		this.big_trans_code = big_trans_code;
	}

	public void setTrans_time(String trans_time) {
		this.trans_time = trans_time;
	}

	public void setChannel_code(String channel_code) {
		this.channel_code = channel_code;
	}

	public void setResp_code(String resp_code) {
		this.resp_code = resp_code;
	}

	public void setTrans_date(String trans_date) {
		this.trans_date = trans_date;
	}

	public void setTrans_code(String trans_code) {
		this.trans_code = trans_code;
	}

	public void setNot_same_bank_num(int not_same_bank_num) {
		this.not_same_bank_num = not_same_bank_num;
	}

	public void setSame_bank_num(int same_bank_num) {
		this.same_bank_num = same_bank_num;
	}

	public void setRefund_num(int refund_num) {
		this.refund_num = refund_num;
	}

	public void setNow_page_code(int now_page_code) {
		this.now_page_code = now_page_code;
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
