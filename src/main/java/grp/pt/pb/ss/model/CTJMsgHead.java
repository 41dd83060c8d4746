/*
 * Holds the header of a paged voucher query in two shapes. The request shape has a transaction
 * code, payer feature, page size, current page, year, division and payment type. The response
 * shape has a result code, page count, voucher count and total amount, current page, vouchers on
 * the page and a description. Each constructor fills one shape and leaves the other fields at 0 or
 * null. Only readReqHead turns fields into bytes, writing msgLen plus the response shape; the
 * request fields travel only through getters and setters.
 */
package grp.pt.pb.ss.model;

import grp.pt.pb.trans.util.TransUtil;
import grp.pt.pb.util.PbUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

public class CTJMsgHead {
    /**
     * Written first by readReqHead as the decimal text of the int in an 8-wide field; for example,
     * 106 becomes "106" plus padding.
     */
    private int    msgLen;             //长度
    private String transCode;          //交易码
    private String user_name;          //付款方特征
    private int    page_size;          //分页大小，每页记录数
    private int    year;               //年度
    private String admdiv_code;        //行政区划
    private String pay_type;           //付款方式，1：授权支付；2：直接支付
    private String resp_code;          //返回代码
    private int    page_num;           //分页总次数
    private int    voucher_sum_num;    //凭证总笔数
    /**
     * Written as BigDecimal's own text form, so scale is kept: 12.50 is written as "12.50", not
     * "12.5".
     */
    private BigDecimal voucher_sum_amt;       //凭证总金额
    private int    now_page_code;      //当前页码
    private int    now_page_vouchers_num;//当前页凭证笔数
    private String resp_msg;           //返回描述

    /** 请求头参数
     * @param msgLen
     * @param transCode
     * @param user_name
     * @param page_size
     * @param now_page_code
     */
    public CTJMsgHead(int msgLen, String transCode, String user_name,int page_size, int now_page_code, int year, String admdiv_code, String pay_type) {
        // Request shape: resp_code, resp_msg and voucher_sum_amt stay null and the page totals
        // stay 0, so readReqHead on this object writes the text "null" for the amount.
        this.msgLen         = msgLen;
        this.transCode      = transCode;
        this.user_name      = user_name;
        this.page_size      = page_size;
        this.now_page_code  = now_page_code;
        this.year           = year;
        this.admdiv_code    = admdiv_code;
        this.pay_type       = pay_type;
    }

    /** 返回头参数
     * @param msgLen
     * @param resp_code
     * @param page_num
     * @param voucher_sum_num
     * @param now_page_code
     * @param now_page_vouchers_num
     */
    public CTJMsgHead(int msgLen,
                      String resp_code, int page_num, int voucher_sum_num, BigDecimal voucher_sum_amt,
                      int now_page_code, int now_page_vouchers_num, String resp_msg) {
        // Response shape: transCode, user_name, page_size, year, admdiv_code and pay_type stay
        // null or 0. now_page_code is the one field both constructors set.
        this.msgLen                 = msgLen;
        this.resp_code              = resp_code;
        this.page_num               = page_num;
        this.voucher_sum_num        = voucher_sum_num;
        this.voucher_sum_amt        = voucher_sum_amt;
        this.now_page_code          = now_page_code;
        this.now_page_vouchers_num  = now_page_vouchers_num;
        this.resp_msg               = resp_msg;
    }

    /** 读取返回头参数
     * @return
     * @throws IOException
     */
    public byte[] readReqHead() throws IOException {
        // Fields are appended in a fixed order with requested widths 8, 4, 4, 6, 17, 4, 3 and 60,
        // 106 in total; reordering or resizing one line shifts the offset of every later field.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
        baos.write(TransUtil.getFixlenStrBytesByAddSpace(msgLen+"", 8));//长度
        baos.write(TransUtil.getFixlenStrBytesByAddSpace(resp_code, 4));//返回代码
        baos.write(TransUtil.getFixlenStrBytesByAddSpace(page_num+"", 4));//分页总次数
        baos.write(TransUtil.getFixlenStrBytesByAddSpace(voucher_sum_num+"", 6));//凭证总笔数
        // voucher_sum_amt + "" turns a null amount into the four letters "null" instead of
        // throwing.
        baos.write(TransUtil.getFixlenStrBytesByAddSpace(voucher_sum_amt+"", 17));//凭证总金额
        baos.write(TransUtil.getFixlenStrBytesByAddSpace(now_page_code+"", 4));//当前页码
        // A width of 3 leaves room for at most three digits, for example 999 vouchers on one page.
        baos.write(TransUtil.getFixlenStrBytesByAddSpace(now_page_vouchers_num+"", 3));//当前页凭证笔数
        // The description goes through PbUtil.getAcurateLenString with 60 before being padded to
        // the same width of 60.
        baos.write(TransUtil.getFixlenStrBytesByAddSpace(PbUtil.getAcurateLenString(resp_msg, 60), 60));//返回描述
        return baos.toByteArray();
    }

	public int getMsgLen() {
		return msgLen;
	}

	public String getTransCode() {
		return transCode;
	}

	public String getUser_name() {
		return user_name;
	}

	public int getPage_size() {
		return page_size;
	}

	public int getYear() {
		return year;
	}

	public String getAdmdiv_code() {
		return admdiv_code;
	}

	public String getPay_type() {
		return pay_type;
	}

	public String getResp_code() {
		return resp_code;
	}

	public int getPage_num() {
		return page_num;
	}

	public int getVoucher_sum_num() {
		return voucher_sum_num;
	}

	public BigDecimal getVoucher_sum_amt() {
		return voucher_sum_amt;
	}

	public int getNow_page_code() {
		return now_page_code;
	}

	public int getNow_page_vouchers_num() {
		return now_page_vouchers_num;
	}

	public String getResp_msg() {
		return resp_msg;
	}

	/**
	 * Setters let any field change after construction, including request fields on a
	 * response-shape object; readReqHead reads only msgLen and the response fields, so the others
	 * never reach its bytes.
	 */
	public void setMsgLen(int msgLen) {
		this.msgLen = msgLen;
	}

	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public void setAdmdiv_code(String admdiv_code) {
		this.admdiv_code = admdiv_code;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public void setResp_code(String resp_code) {
		this.resp_code = resp_code;
	}

	public void setPage_num(int page_num) {
		this.page_num = page_num;
	}

	public void setVoucher_sum_num(int voucher_sum_num) {
		this.voucher_sum_num = voucher_sum_num;
	}

	public void setVoucher_sum_amt(BigDecimal voucher_sum_amt) {
		this.voucher_sum_amt = voucher_sum_amt;
	}

	public void setNow_page_code(int now_page_code) {
		this.now_page_code = now_page_code;
	}

	public void setNow_page_vouchers_num(int now_page_vouchers_num) {
		this.now_page_vouchers_num = now_page_vouchers_num;
	}

	public void setResp_msg(String resp_msg) {
		this.resp_msg = resp_msg;
	}

}
