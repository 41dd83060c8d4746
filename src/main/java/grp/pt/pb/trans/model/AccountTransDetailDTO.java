/*
 * Serializable record of one account transaction line: paying account, currency, amounts paid and
 * received, balance, trade and voucher identifiers, counterparty account, date and time strings,
 * summary and remark. Getters and setters only store and return these values. equals and hashCode
 * identify a line by just three fields: the counterparty account number, the paying account name
 * and the paid amount. Two lines that differ in id, date, voucher or balance therefore still
 * compare equal and collapse into one entry in hash-based collections.
 */
package grp.pt.pb.trans.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class AccountTransDetailDTO implements Serializable {

	/**
	 * Fixed serial version, so serialized instances stay compatible as long as this value is
	 * unchanged.
	 */
	private static final long serialVersionUID = 2218838975148566230L;

	/**
	 * Not part of equals or hashCode, so two lines with different ids can still be equal.
	 */
	private String detail_id;
    
    private String pay_account_no;
    
    private String currency_type;
    
    private String money_type;
    
    private String user_no;
    
    /**
     * Compared with BigDecimal.equals in equals, which also checks scale: a paid amount of 10.0
     * and one of 10.00 count as different lines.
     */
    private BigDecimal pay_amount;
    
    private BigDecimal Income_amount;
        
    /**
     * Stored as given; nothing here checks it against the paid or received amounts.
     */
    private BigDecimal account_balance;
    
    private String trade_type;

    private String business_no;

    private String voucher_no;

    private String voucher_type;

    private String pay_account_name;

    private String other_account_no;

    /**
     * Date and time are free-form strings, so no format or range is checked here.
     */
    private String trans_date;

    private String trans_time;

    private String pay_summary_name;

    private String remark;

    public String getDetail_id()
    {
        return detail_id;
    }

    public void setDetail_id(String detail_id)
    {
        this.detail_id = detail_id;
    }

    public String getPay_account_no()
    {
        return pay_account_no;
    }

    public void setPay_account_no(String payAccountNo)
    {
    	pay_account_no = payAccountNo;
    }
    
    public String getCurrency_type()
    {
        return currency_type;
    }

    public void setCurrency_type(String currency_type)
    {
        this.currency_type = currency_type;
    }
    public String getMoney_type()
    {
        return money_type;
    }

    public void setMoney_type(String money_type)
    {
        this.money_type = money_type;
    }

    public String getUser_no()
    {
        return user_no;
    }

    public void setUser_no(String user_no)
    {
        this.user_no = user_no;
    }

    public BigDecimal getPay_amount()
    {
        return pay_amount;
    }

    public void setPay_amount(BigDecimal pay_amount)
    {
        this.pay_amount = pay_amount;
    }

    public BigDecimal getIncome_amount()
    {
        return Income_amount;
    }

    public void setIncome_amount(BigDecimal income_amount)
    {
        Income_amount = income_amount;
    }

    public BigDecimal getAccount_balance()
    {
        return account_balance;
    }

    public void setAccount_balance(BigDecimal account_balance)
    {
        this.account_balance = account_balance;
    }

    public String getTrade_type()
    {
        return trade_type;
    }

    public void setTrade_type(String trade_type)
    {
        this.trade_type = trade_type;
    }

    public String getBusiness_no()
    {
        return business_no;
    }

    public void setBusiness_no(String business_no)
    {
        this.business_no = business_no;
    }

    public String getVoucher_no()
    {
        return voucher_no;
    }

    public void setVoucher_no(String voucher_no)
    {
        this.voucher_no = voucher_no;
    }

    public String getVoucher_type()
    {
        return voucher_type;
    }

    public void setVoucher_type(String voucher_type)
    {
        this.voucher_type = voucher_type;
    }

    
    public String getPay_account_name()
    {
        return pay_account_name;
    }

    public void setPay_account_name(String pay_account_name)
    {
        this.pay_account_name = pay_account_name;
    }

    public String getOther_account_no()
    {
        return other_account_no;
    }

    public void setOther_account_no(String other_account_no)
    {
        this.other_account_no = other_account_no;
    }

    public String getTrans_date()
    {
        return trans_date;
    }

    public void setTrans_date(String trans_date)
    {
        this.trans_date = trans_date;
    }

    public String getTrans_time()
    {
        return trans_time;
    }

    public void setTrans_time(String trans_time)
    {
        this.trans_time = trans_time;
    }

    public String getPay_summary_name()
    {
        return pay_summary_name;
    }

    public void setPay_summary_name(String pay_summary_name)
    {
        this.pay_summary_name = pay_summary_name;
    }

    public String getRemark()
    {
        return remark;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

	/**
	 * Checks identity, then null, then type, then the three key fields in turn, returning false at
	 * the first mismatch. The fields are dereferenced on this side, so all three must be set on
	 * the receiver before calling.
	 */
	@Override
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		}
		if(obj == null) {
			return false;
		}
		// instanceof also accepts subclasses, so a subclass instance with the same three key
		// fields is equal to this one.
		if(obj instanceof AccountTransDetailDTO) {
			AccountTransDetailDTO t = (AccountTransDetailDTO)obj;
			if(!this.other_account_no.equals(t.other_account_no)) {
				return false;
			}
			if(!this.pay_account_name.equals(t.pay_account_name)) {
				return false;
			}
			if(!this.pay_amount.equals(t.pay_amount)) {
                return false;
            }
		}else{
			return false;
		}
		return true;
	}

	/**
	 * Mixes the same three fields as equals with the 17/31 scheme, so equal objects get equal
	 * hashes; a null field contributes 0. With all three null the result is 17*31*31*31 = 506447.
	 */
	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + (other_account_no == null ? 0 : other_account_no.hashCode());
		result = 31 * result + (pay_account_name == null ? 0 : pay_account_name.hashCode());
		result = 31 * result + (pay_amount == null ? 0 : pay_amount.hashCode());
		return result;
	}
}
