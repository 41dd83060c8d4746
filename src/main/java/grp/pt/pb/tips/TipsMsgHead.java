/*
 * Serializable header of a TIPS message: version, sender, receiver, application, message type and
 * id, and a reserved area. It also carries business fields such as organisation, transaction code,
 * record count and total amount, entrust date, payer account type and bank, and page count. It is
 * a plain bean with no logic, so every value is whatever the caller sets.
 */
package grp.pt.pb.tips;

import java.io.Serializable;

/**
 * 报文头
 */
public class TipsMsgHead implements Serializable {
	/**
	 * Fixed at 1, so serialized headers stay compatible only while the field layout is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	
	/** 版本号 */
	private String ver;
	/** 发送方 */
	private String src;
	/** 接收方 */
	private String des;
	/** 应用系统编号 */
	private String app;
	/** 消息类型编码 */
	private String msgno;
	/** 消息标识号 */
	private String msgid;
	/** 保留区 */
	private String reserve;
	
	/** 业务机构 */
	private String billorg;
	/** 交易码 */
	private String trecode;

	private String send_orgcode;
	
	/** 报文总笔数 */
	private int allnum;
	/** 报文总金额 */
	private java.math.BigDecimal allamt;

	private String entrust_date;

	/** 付款人账户类型 */
	private String pay_type_code;
	/** 付款人开户银行 */
	private String pay_bank_code;
	/** 报文总页数 */
	private String pageno;
	/**
	 * Sending organisation code; unlike the documented fields it has no description of its own.
	 */
	public String getSend_orgcode() {
		return send_orgcode;
	}
	public void setSend_orgcode(String send_orgcode) {
		this.send_orgcode = send_orgcode;
	}
	public String getBillorg() {
		return billorg;
	}
	public void setBillorg(String billorg) {
		this.billorg = billorg;
	}
	public String getTrecode() {
		return trecode;
	}
	public void setTrecode(String trecode) {
		this.trecode = trecode;
	}
	public String getVer() {
		return ver;
	}
	public void setVer(String ver) {
		this.ver = ver;
	}
	public String getSrc() {
		return src;
	}
	public void setSrc(String src) {
		this.src = src;
	}
	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
	}
	public String getApp() {
		return app;
	}
	public void setApp(String app) {
		this.app = app;
	}
	public String getMsgno() {
		return msgno;
	}
	public void setMsgno(String msgno) {
		this.msgno = msgno;
	}
	public String getReserve() {
		return reserve;
	}
	public void setReserve(String reserve) {
		this.reserve = reserve;
	}
	public String getMsgid() {
		return msgid;
	}
	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}
	/**
	 * Record count is a primitive int, so it reads 0 when never set, while the total amount reads
	 * null.
	 */
	public int getAllnum() {
		return allnum;
	}
	public void setAllnum(int allnum) {
		this.allnum = allnum;
	}
	public java.math.BigDecimal getAllamt() {
		return allamt;
	}
	public void setAllamt(java.math.BigDecimal allamt) {
		this.allamt = allamt;
	}
	/**
	 * Entrust date is kept as a plain string; no format is applied or checked here.
	 */
	public String getEntrust_date() {
		return entrust_date;
	}
	public void setEntrust_date(String entrust_date) {
		this.entrust_date = entrust_date;
	}
	public String getPay_type_code() {
		return pay_type_code;
	}
	public void setPay_type_code(String pay_type_code) {
		this.pay_type_code = pay_type_code;
	}
	public String getPay_bank_code() {
		return pay_bank_code;
	}
	public void setPay_bank_code(String pay_bank_code) {
		this.pay_bank_code = pay_bank_code;
	}
	/**
	 * Page count is held as a string although it is a number, so callers must format and parse it
	 * themselves.
	 */
	public String getPageno() {
		return pageno;
	}
	public void setPageno(String pageno) {
		this.pageno = pageno;
	}

}
