/*
 * Holds one bank statement line: currency and cash/transfer type, paid-out, received and balance
 * amounts, payer and payee account details, transaction date and time, a match flag, summary name,
 * remark and creator fields. Identity runs through trans_id, which the generic getId and setId
 * read and write, while the generic code is not kept at all. The bill type, business type, creator
 * and create date accessors override inherited ones but store their values in this class's own
 * fields.
 */
package grp.pt.pb.nontax.model;

import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * All three money fields start at BigDecimal.ZERO rather than null, so summing an unset amount
 * works; they become null only through an explicit setter call with null.
 */
public class NontaxBankStatements extends NontaxSupportDTO {
    /** 交易ID  */
    private long trans_id;
    
    /** 币种  */
    private String currency_type;
   
    /** 现金/转帐  */
    private String money_type;
   
    /** 支出金额  */
    private BigDecimal pay_amount = BigDecimal.ZERO;
    
    /** 收入金额  */
    private BigDecimal income_amount = BigDecimal.ZERO;
    
    /** 余额  */
    private BigDecimal account_amount = BigDecimal.ZERO;
   
    /** 付款人名称  */
    private String pay_account_name;
   
    /** 付款人账号  */
    private String pay_account_no;
   
    /** 付款人开户银行  */
    private String pay_account_bank;
   
    /** 收款人名称  */
    private String payee_account_name;
   
    /** 收款人账号  */
    private String payee_account_no;
   
    /** 收款人开户银行  */
    private String payee_account_bank;
    
    /** 交易日期  */
    private String trans_date;
    /** 交易时间  */
    private String trans_time;
   
    /** 创建日期  */
    private Timestamp create_date;
    
    /** 是否匹配 0:否/1:是  */
    private int is_match = 0;
    
    /** 支付摘要名  */
    private String pay_summary_name;
    
    /** 备注  */
    private String remark;
    
    /**
     * Kept in this class and read through the overriding getBill_type_id; 0 until set.
     */
    private long bill_type_id;
    
    /**
     * Same pattern as bill_type_id: its own field behind an override, 0 by default.
     */
    private long biz_type_id;
    
    private String tra_no;
    
    /**
     * The three creator fields back overriding accessors; the id defaults to 0 and the code and
     * name to null.
     */
    private long create_user_id;
    
    private String create_user_code;
    
    private String create_user_name;
    
    /**
     * A plain long value with no lookup done in this class; it reads 0 until set.
     */
    private long interline_receive_id;
    
    /**
     * Starts at 0 like is_match; the setter accepts any int, and nothing here limits it to 0 or 1.
     */
    private int is_interceive_flag = 0;

    public String getTra_no() {
        return tra_no;
    }

    public void setTra_no(String traNo) {
    	tra_no = traNo;
    }
    
	public long getInterline_receive_id() {
		return interline_receive_id;
	}

	public void setInterline_receive_id(long interlineReceiveId) {
		interline_receive_id = interlineReceiveId;
	}

	public String getCurrency_type() {
        return currency_type;
    }

    public void setCurrency_type(String currencyType) {
    	currency_type = currencyType;
    }
    
    public String getMoney_type() {
        return money_type;
    }

    public void setMoney_type(String moneyType) {
    	money_type = moneyType;
    }
    
    public BigDecimal getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(BigDecimal payAmount) {
    	pay_amount = payAmount;
    }

    public BigDecimal getIncome_amount() {
        return income_amount;
    }

    public void setIncome_amount(BigDecimal incomeAmount) {
    	income_amount = incomeAmount;
    }

    public BigDecimal getAccount_amount() {
        return account_amount;
    }

    public void setAccount_amount(BigDecimal accountAmount) {
    	account_amount = accountAmount;
    }
       
    public String getPay_account_name() {
        return pay_account_name;
    }

    public void setPay_account_name(String payAccountName) {
    	pay_account_name = payAccountName;
    }
       
    public String getPay_account_no() {
        return pay_account_no;
    }

    public void setPay_account_no(String payAccountNo) {
    	pay_account_no = payAccountNo;
    }
    
    public String getPay_account_bank() {
        return pay_account_bank;
    }

    public void setPay_account_bank(String payAccountBank) {
    	pay_account_bank = payAccountBank;
    }
    
    public String getPayee_account_name() {
        return payee_account_name;
    }

    public void setPayee_account_name(String payeeAccountName) {
    	payee_account_name = payeeAccountName;
    }
    
    public String getPayee_account_no() {
        return payee_account_no;
    }

    public void setPayee_account_no(String payeeAccountNo) {
    	payee_account_no = payeeAccountNo;
    }
    
    public String getPayee_account_bank() {
        return payee_account_bank;
    }

    public void setPayee_account_bank(String payeeAccountBank) {
    	payee_account_bank = payeeAccountBank;
    }
    
    public String getTrans_date() {
        return trans_date;
    }

    public void setTrans_date(String transDate) {
    	trans_date = transDate;
    }
    
    /**
     * Overrides the inherited create-date accessors, storing the Timestamp locally in create_date.
     */
    @Override
    public Timestamp getCreate_date() {
        return create_date;
    }

    @Override
    public void setCreate_date(Timestamp createDate) {
    	create_date = createDate;
    }
    
    public int getIs_match() {
        return is_match;
    }

    /**
     * is_match is documented as 0 for unmatched and 1 for matched, but the setter stores any int
     * unchanged.
     */
    public void setIs_match(int isMatch) {
    	is_match = isMatch;
    }
    
    public String getPay_summary_name() {
        return pay_summary_name;
    }

    public void setPay_summary_name(String paySummaryName) {
    	pay_summary_name = paySummaryName;
    }
    
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

	@Override
	public long getBill_type_id() {
		return bill_type_id;
	}

	@Override
	public void setBill_type_id(long billTypeId) {
		bill_type_id = billTypeId;
	}

	@Override
	public long getBiz_type_id() {
		return biz_type_id;
	}

	@Override
	public void setBiz_type_id(long bizTypeId) {
		biz_type_id = bizTypeId;
	}

	@Override
	public long getCreate_user_id() {
		return create_user_id;
	}

	@Override
	public void setCreate_user_id(long createUserId) {
		create_user_id = createUserId;
	}

	@Override
	public String getCreate_user_code() {
		return create_user_code;
	}

	@Override
	public void setCreate_user_code(String createUserCode) {
		create_user_code = createUserCode;
	}

	@Override
	public String getCreate_user_name() {
		return create_user_name;
	}

	@Override
	public void setCreate_user_name(String createUserName) {
		create_user_name = createUserName;
	}

	/**
	 * Statements have no code: getCode always returns null and setCode discards its argument, so
	 * callers must identify a statement by getId.
	 */
	@Override
	public String getCode() {
		return null;
	}

	@Override
	public void setCode(String billCode) {
	}

    public void setTrans_time(String trans_time) {
        this.trans_time = trans_time;
    }

    public String getTrans_time() {
        return trans_time;
    }

    public int getIs_interceive_flag() {
		return is_interceive_flag;
	}

	public void setIs_interceive_flag(int isInterceiveFlag) {
		is_interceive_flag = isInterceiveFlag;
	}

	/**
	 * @return the trans_id
	 */
	public long getTrans_id() {
		return trans_id;
	}

	/**
	 * @param trans_id
	 *            the trans_id to set
	 */
	public void setTrans_id(long trans_id) {
		this.trans_id = trans_id;
	}

	/**
	 * The generic id is the transaction id, so setId(7) then getTrans_id() returns 7.
	 */
	@Override
	public long getId() {
		return this.getTrans_id();
	}

	@Override
	public void setId(long billid) {
		this.setTrans_id(billid);

	}

}
