/*
 * Common read contract for payment vouchers sent to banks, covering payer and payee accounts,
 * voucher codes, amounts, status and teller or business numbers. It adds setters only for the
 * values written back after a bank or middleware transaction.
 */
package grp.pt.pb.payment;

public interface IVoucher {
	
	/**
	 * Same-bank flags are the strings "1" and "0", not booleans.
	 */
	public static final String SAMEBANK = "1";
	
	public static final String NOTSAMEBANK = "0";
	
    public String getPayAcctNo();
    
    public String getPayAcctName();
    
    public String getPayAcctCode();
    
    public String getPayAcctBank();
    
    public String getPayeraddr();
    
    public String getPay_bank_no();
    
    public String getVerifyOperator();

    public String getChangeType();
    
    public String getChangeDate();

    //收款方账号
    public String getPayeeAcctNo();
    
    //收款方账户名
    public String getPayeeAcctName();
    
    //收款方账户行别
    public String getPayeeAcctBank();
    
    //收款方账号行号
    public String getPayeeAcctBankNo();
    
    //收款单位开户银行
    public String getPayee_account_bank();

    public String getAdmdivCode();
    
    public String getVouNo();
    
    public String getVtCode();
    
    public String getPageNo();
    
    /**
     * Amount is exposed as a String rather than a number.
     */
    public String getAmt();

    public String getPaySummaryName();

    //银行或中间业务系统
    public String getTransId();
    //银行或中间业务系统
    public void setTransId(String transIdStr);

    //银行或中间业务系统凭证编号
    public String getBankTransId();

    //银行或中间业务系统凭证编号
    public void setBankTransId(String bankTransId);
    
    //查询语句
    public String getWhereObj();
    
    //柜员
    public String getTellerCode();

    //柜员
    public void setTellerCode(String tellerCode);
    
    //业务流水号
    public String getBusinessNo();

    //业务流水号
    public void setBusinessNo(String businessNo);
    
	//用户
	public String getUserCode();
	//用户
	public void setUserCode(String userCode);

	public String getFapAbc();

	public String getWriteOffStatus();
	public void setStrStatus(String strStatus);
	
	public String getStrStatus();

	public String getVtDate();

	public int getTrade_type();

	public String getBatchreq_date();

	public String getPayee_account_bank_no();

	public int getYear();

	public String getCheckNo();

	/**
	 * Boxed Integer, so implementations may return null.
	 */
	public Integer getIsDetailTrade();
	/**
	 * 支付方式
	 * @return
	 */
	public int getPayType();

}
