/*
 * Mutable holder for one batch transaction log record. It carries the log id, transaction type and
 * count, total amount, a batch flag, a time string, and region, voucher-type and business-type
 * codes. Each value has a getter and setter, and the class has no behaviour beyond storage.
 */
package grp.pt.pb.trans.model;

import java.math.BigDecimal;

public class BatchTransLogDTO {
	 
    private String trans_log_id;

    /**
     * Type and count are primitives, so an unset object reports 0 for them, unlike the object
     * fields, which start null.
     */
    private int trans_type;

    private int trans_num;

    /**
     * Total amount as BigDecimal; nothing here ties it to trans_num or checks that it is positive.
     */
    private BigDecimal trans_amount;

    /**
     * Public and initialised to 0, so callers can read or write it directly as well as through its
     * accessors; a new object reports 0 until it is set.
     */
    public int batch_trans_flag = 0;
    
    /**
     * Kept as text, with no format check.
     */
    private String trans_time;

    private String admdiv_code;

    private String vt_code;

    private String business_type_code;
    
    
    public String getTrans_log_id() {
        return trans_log_id;
    }

    public void setTrans_log_id(String transLogId) {
        this.trans_log_id = transLogId;
    }
    
    public int getTrans_type() {
        return trans_type;
    }

    public void setTrans_type(int transType) {
        this.trans_type = transType;
    }
 
    public int getTrans_num() {
        return trans_num;
    }

	public void setTrans_num(int transNum) {
	    this.trans_num = transNum;
	}

	public BigDecimal getTrans_amount() {
	    return trans_amount;
	}
	
	public void setTrans_amount(BigDecimal transAmount) {
	    this.trans_amount = transAmount;
	}
	
	public int getBatch_trans_flag() {
	    return batch_trans_flag;
	}
	
	public void setBatch_trans_flag(int batchTransFlag) {
	    this.batch_trans_flag = batchTransFlag;
	}
	
	
	public String getTrans_time()
	{
	    return trans_time;
	}
	
	public void setTrans_time(String transTime)
	{
	    this.trans_time = transTime;
	}
	public String getAdmdiv_code()
	{
	    return admdiv_code;
	}
	public void setAdmdiv_code(String admdivCode)
	{
	    this.admdiv_code = admdivCode;
	}
	public String getVt_code()
	{
	    return vt_code;
	}
	public void setVt_code(String vtCode)
	{
	    this.vt_code = vtCode;
	}
	public String getBusiness_type_code()
	{
	    return business_type_code;
	}
	public void setBusiness_type_code(String businessTypeCode)
	{
	    this.business_type_code = businessTypeCode;
	}	
}
