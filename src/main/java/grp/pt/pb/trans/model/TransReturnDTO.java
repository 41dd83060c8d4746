/*
 * Carries the outcome of one transaction: a status code from the three constants below, a message,
 * the communication and bank serial numbers, a payment order number and a flag for whether a log
 * should be saved. The constructors differ only in which fields they fill. Any field not passed
 * keeps its default.
 */
package grp.pt.pb.trans.model;

public class TransReturnDTO {

	/**
	 * 交易返回码
	 */
	public static final int SUCESS = 0;// 交易成功
	/**
	 * Status codes are 0 for success, 1 for failure and -1 for unknown. resStatus starts at -1, so
	 * an object whose status is never set reads as unknown.
	 */
	public static final int FAILURE = 1;// 交易失败
	public static final int UNKNOWN = -1;// 交易状态未知

	/**
	 * Leaves resStatus at -1 and saveLog at true, with all strings null.
	 */
	public TransReturnDTO(){
		
	}
	
	public TransReturnDTO(int resStatus, boolean saveLog){
		this.resStatus = resStatus;
		this.saveLog = saveLog;
	}
	
	/**
	 * Constructors that take no saveLog argument, such as this one, keep saveLog true.
	 */
	public TransReturnDTO(int resStatus, String resMsg){
		this.resStatus = resStatus;
		this.resMsg = resMsg;
	}

	public TransReturnDTO(int resStatus, String resMsg, String transId) {
		this.resStatus = resStatus;
		this.resMsg = resMsg;
		this.transId = transId;
	}
	public TransReturnDTO(int resStatus, String resMsg, String transId,String bankTransId) {
		this.resStatus = resStatus;
		this.resMsg = resMsg;
		this.transId = transId;
		this.bankTransId = bankTransId;
	}

	public TransReturnDTO(int resStatus, String resMsg, String transId,
			boolean saveLog) {
		this.resStatus = resStatus;
		this.resMsg = resMsg;
		this.transId = transId;
		this.saveLog = saveLog;
	}
	
	// 交易返回结果状态
	private int resStatus = -1;

	// 交易返回信息
	private String resMsg;

	// 通信交易流水号
	private String transId;
	
	// 银行交易流水号
	private String bankTransId;
	
	// 是否保存交易日志
	private boolean saveLog=true; 
	
	// 支付令号
	private String payDictateNo;
	
	

	public boolean isSaveLog() {
		return saveLog;
	}

	public void setSaveLog(boolean saveLog) {
		this.saveLog = saveLog;
	}

	public String getBankTransId() {
		return bankTransId;
	}

	public void setBankTransId(String bankTransId) {
		this.bankTransId = bankTransId;
	}

	public String getTransId() {
		return transId;
	}

	public void setTransId(String transId) {
		this.transId = transId;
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

	public String getPayDictateNo() {
		return payDictateNo;
	}

	public void setPayDictateNo(String payDictateNo) {
		this.payDictateNo = payDictateNo;
	}

	public TransReturnDTO(int resStatus, String resMsg, String transId,
			boolean saveLog, String payDictateNo) {
		this.resStatus = resStatus;
		this.resMsg = resMsg;
		this.transId = transId;
		this.saveLog = saveLog;
		this.payDictateNo = payDictateNo;
	}

	/**
	 * Takes bankTransId before payDictateNo, but the six-argument constructor below takes
	 * payDictateNo first. Passing the two String arguments in the wrong order stores each in the
	 * other's field without any error.
	 */
	public TransReturnDTO(int resStatus, String resMsg, String transId,String bankTransId,
			 String payDictateNo) {
		this.resStatus = resStatus;
		this.resMsg = resMsg;
		this.transId = transId;
		this.bankTransId=bankTransId;
		this.payDictateNo = payDictateNo;
	}
	
	
	/**
	 * This is the one constructor that sets saveLog, the payment order number and the bank serial
	 * number together.
	 */
	public TransReturnDTO(int resStatus, String resMsg, String transId,
			boolean saveLog, String payDictateNo, String bankTransId) {
		this.resStatus = resStatus;
		this.resMsg = resMsg;
		this.transId = transId;
		this.saveLog = saveLog;
		this.payDictateNo = payDictateNo;
		this.bankTransId=bankTransId;
	}


	

}
