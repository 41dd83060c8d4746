/*
 * Holds a decoded bank response. MsgParser's response parsers fill objs with field values in
 * response config order and set resHead, while the other fields carry status, message, transaction
 * ids and a file path for callers. Subclasses render the body back to bytes in readResMsgBody, and
 * readResHead delegates to resHead, so resHead must be set first. SerialNo is a standalone record
 * for one transaction entry; no field of this class holds one.
 */
package grp.pt.pb.trans.model;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * 返回报文处理抽象类
 */
public abstract class MsgResBody {

	private String tranType;
	
	/**
	 * When filled by MsgParser.parseResContent, index i holds the i-th configured response field,
	 * trimmed, with empty fields as empty strings.
	 */
	private Object[] objs;
	
	/**
	 * Stays 0 until set; nothing here derives it from resHead.
	 */
	private int resStatus;

	private String resMsg;

	private String transId;

	private String filePath;
	
	private MsgHead resHead;
	
	/**
	 * Public and also reachable through its getter and setter, so it can be changed either way.
	 */
	public String bankTransId;

	public MsgResBody() {
		
	}
	
	/**
	 * Keeps the given array itself as objs without copying, so later changes by the caller show
	 * through.
	 */
	public MsgResBody(Object... objs) {
		this.objs = objs;
	}

	/**
	 * Throws NullPointerException if resHead was never set.
	 */
	public byte[] readResHead() throws IOException {
		return resHead.readResHead();
	}

	public abstract byte[] readResMsgBody() throws Exception;

	/**
	 * Plain record for one transaction entry; result, business type, cash type and pay status are
	 * raw ints whose codes are not defined here.
	 */
	public static class SerialNo {
		
		private String transId;
		
		private String payAcctNo;
		
		/**
		 * BigDecimal keeps the amount as an exact decimal.
		 */
		private BigDecimal transAmt;
		
		private int transResult;
		
		private int bizType;

		/**
		 * Date and time are separate strings, with no format enforced here.
		 */
		private String transDate;
		
		private String transTime;
		
		private String userCode;
		
		private String payeeAcctNo;
		
		private String payeeAcctBankName;
		
		private String payeeAcctName;
		
		private int cashType;
		
		private String voucherNo;
		
		private int payStatus;
		
		private String remark;
		
		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public int getPayStatus() {
			return payStatus;
		}

		public void setPayStatus(int payStatus) {
			this.payStatus = payStatus;
		}

		public String getVoucherNo() {
			return voucherNo;
		}

		public void setVoucherNo(String voucherNo) {
			this.voucherNo = voucherNo;
		}

		public int getCashType() {
			return cashType;
		}

		public void setCashType(int cashType) {
			this.cashType = cashType;
		}

		public int getBizType() {
			return bizType;
		}

		public void setBizType(int bizType) {
			this.bizType = bizType;
		}

		public String getTransDate() {
			return transDate;
		}

		public void setTransDate(String transDate) {
			this.transDate = transDate;
		}

		public String getTransTime() {
			return transTime;
		}

		public void setTransTime(String transTime) {
			this.transTime = transTime;
		}

		public String getUserCode() {
			return userCode;
		}

		public void setUserCode(String userCode) {
			this.userCode = userCode;
		}

		public String getPayeeAcctBankName() {
			return payeeAcctBankName;
		}

		public void setPayeeAcctBankName(String payeeAcctBankName) {
			this.payeeAcctBankName = payeeAcctBankName;
		}

		public String getPayeeAcctName() {
			return payeeAcctName;
		}

		public void setPayeeAcctName(String payeeAcctName) {
			this.payeeAcctName = payeeAcctName;
		}

		public String getTransId() {
			return transId;
		}
		
		public void setTransId(String transId) {
			this.transId = transId;
		}
		
		public String getPayeeAcctNo() {
			return payeeAcctNo;
		}

		public void setPayeeAcctNo(String payeeAcctNo) {
			this.payeeAcctNo = payeeAcctNo;
		}

		public String getPayAcctNo() {
			return payAcctNo;
		}
		
		public void setPayAcctNo(String payAcctNo) {
			this.payAcctNo = payAcctNo;
		}
		
		public BigDecimal getTransAmt() {
			return transAmt;
		}
		
		public void setTransAmt(BigDecimal transAmt) {
			this.transAmt = transAmt;
		}
		
		public int getTransResult() {
			return transResult;
		}
		
		public void setTransResult(int transResult) {
			this.transResult = transResult;
		}
		
	}

	public String getTranType() {
		return tranType;
	}

	public void setTranType(String tranType) {
		this.tranType = tranType;
	}

	public Object[] getObjs() {
		return objs;
	}

	public void setObjs(Object[] objs) {
		this.objs = objs;
	}

	public MsgHead getResHead() {
		return resHead;
	}

	public void setResHead(MsgHead resHead) {
		this.resHead = resHead;
	}

	public int getResStatus() {
		return resStatus;
	}

	public void setResStatus(int resStatus) {
		this.resStatus = resStatus;
	}

	public String getResMsg() {
		return resMsg;
	}

	public void setResMsg(String resMsg) {
		this.resMsg = resMsg;
	}

	public String getTransId() {
		return transId;
	}

	public void setTransId(String transId) {
		this.transId = transId;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getBankTransId() {
		return bankTransId;
	}

	public void setBankTransId(String bankTransId) {
		this.bankTransId = bankTransId;
	}
	
}
