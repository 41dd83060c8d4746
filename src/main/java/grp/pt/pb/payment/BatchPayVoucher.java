package grp.pt.pb.payment;

import grp.pt.bill.Billable;
import grp.pt.bill.BizType;
import grp.pt.common.model.Account;
import grp.pt.common.model.Element;
import grp.pt.common.model.ElementDTO;
import grp.pt.pb.common.Confirmable;
import grp.pt.pb.common.Printable;
import grp.pt.pb.common.model.AccountSupport;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.PropertyUtil;
import grp.pt.util.StringUtil;
import grp.pt.workflow.IDetailVoucher;
import grp.pt.workflow.IMainVoucher;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * The voucher's own id and code live in batchpay_voucher_id and batchpay_voucher_code. getId/setId
 * and getCode/setCode read and write those same fields, so the generic bill accessors and the
 * named accessors always agree.
 */
public class BatchPayVoucher extends AccountSupport implements Confirmable, Printable, Cloneable,IVoucher,IMainVoucher{

	private static final long serialVersionUID = -4709428702101578145L;
	
	public String getRefundSerialNo() {
		return refundSerialNo;
	}
	/**
	 * Starts at BigDecimal.ZERO rather than null, but its setter stores whatever it is given, null
	 * included.
	 */
	private BigDecimal refund_pay_amount = BigDecimal.ZERO;
	private String refundSerialNo;//退款退回退票流水号
	private int manual_trans_flag;//手工上传网银回执标志
	public String pay_voucher_code;
	 public BigDecimal getRefund_pay_amount() {
	        return refund_pay_amount;
	    }

	    public void setRefund_pay_amount(BigDecimal refundPayAmount) {
	        refund_pay_amount = refundPayAmount;
	    }

	    public void setRefundSerialNo(String refundSerialNo){
	        this.refundSerialNo = refundSerialNo;
	    }
	    public int getManual_trans_flag() {
			return manual_trans_flag;
		}
		public void setManual_trans_flag(int manual_trans_flag) {
			this.manual_trans_flag = manual_trans_flag;
		}
    /**
     * Public and starting at zero. getAmount, setAmount and getAmt all go through this field, and
     * getAmt calls abs() on it, so a null stored here makes getAmt throw a NullPointerException.
     */
    public BigDecimal pay_amount = BigDecimal.ZERO;
    private int print_num;
    private int business_type; // 业务类型
    private int bankbusinesstype;
    private Timestamp print_date;
    private long print_user_id;

    private int accountfailure_flag;//账户失效标志
    
    // 以下属性为了支付报文内容
    private String XId;
    /**
     * XPayAmt starts at zero, while XInputAmt below starts as null until it is set.
     */
    private BigDecimal XPayAmt = BigDecimal.ZERO;
    private BigDecimal XInputAmt;
    private String XPayeeAcctBankName;
    private String XPayeeAcctNo;
    private String XPayeeAcctName;
    
    /**
     * setRefund_type also rewrites refundstr_type each time it is called, so the two fields stay
     * paired unless setRefundstr_type is called afterwards.
     */
    private int refund_type; // 退款类型标志，2 为批量退回

    private String ori_pay_voucher_code;// 原支付凭证号

    private String ori_refReq_code;// 原退款申请凭证号

    private BigDecimal pay_refund_amount = BigDecimal.ZERO;// 支付前退款金额
    
    private String fund_deal_mode_code;
    private String fund_deal_mode_name;
    private String business_type_code;
    private String remark;
    private String origin_vt_code;
    private String batch_no; //批号
    private String batchreq_date; //上传批量交易委托书批量申请日期
    private String batchreq_no; //上传批量交易委托书批量申请号
    private int is_onlyreq; //只上传文件，还是请求银行生成批号
    private int is_import; //是否是手工导入款项退回单
    private int batchreq_num;
    private String batchreq_time; //上传批量交易委托书批量申请时间
    private int batchreq_status = 0; //上传批量交易委托书批量申请状态，0 为初始状态
    /**
     * No setter exists. getTransRealAccount replaces this object on every call, so reading the
     * field gives whatever the most recent call built.
     */
    private TransRealAccount transRealAccount = null;
    private int writeoff_flag = 0; //核销标志
    private String return_reason;
    private String  zero_no_contract;//业务活动号
    private String pb_set_mode_code;//国库结算方式
    private String pb_set_mode_name;
    private int pb_set_mode_id = 0;
    private int  write_off_status ;//核销类型
    private String write_off_describe;//核销说明
    private String nodeno;
    private String pay_clear_voucher_code; //结算清算凭证号
    private String  ori_pay_clear_voucher_code;//原结算清算凭证号
    private String  pay_in_clear_voucher_code;//转到账凭证号
    private long pay_in_clear_voucher_id; // 转到账凭证id
    private int elimination_clear_flag; // 手工转账标志;
    private String identity_no; //身份证号.
    private String ori_payee_account_bank_no; //原接收行行号
    private String ori_voucher_code; // 原凭证号
    @Override
	public String getOri_payee_account_bank_no() {
		return ori_payee_account_bank_no;
	}
	@Override
	public void setOri_payee_account_bank_no(String ori_payee_account_bank_no) {
		this.ori_payee_account_bank_no = ori_payee_account_bank_no;
	}
	public String getDownload_status() {
		return download_status;
	}
	public void setDownload_status(String download_status) {
		this.download_status = download_status;
	}
	private String download_status;
	
	public String getOri_voucher_code() {
		return ori_voucher_code;
	}
	public void setOri_voucher_code(String ori_voucher_code) {
		this.ori_voucher_code = ori_voucher_code;
	}
	public String getIdentity_no() {
		return identity_no;
	}
	public void setIdentity_no(String identityNo) {
		identity_no = identityNo;
	}
	 public int getElimination_clear_flag() {
	        return elimination_clear_flag;
	    }

	 public void setElimination_clear_flag(int eliminationClearFlag) {
	        elimination_clear_flag = eliminationClearFlag;
	}
	 
	public long getPay_in_clear_voucher_id() {
		return pay_in_clear_voucher_id;
	}
	public void setPay_in_clear_voucher_id(long payInClearVoucherId) {
		pay_in_clear_voucher_id = payInClearVoucherId;
	}
	public String getPay_in_clear_voucher_code() {
			return pay_in_clear_voucher_code;
		}
	public void setPay_in_clear_voucher_code(String pay_in_clear_voucher_code) {
			this.pay_in_clear_voucher_code = pay_in_clear_voucher_code;
	}
	 @Override
		public String getOri_pay_clear_voucher_code() {
			return ori_pay_clear_voucher_code;
		}
	    @Override
		public void setOri_pay_clear_voucher_code(String ori_pay_clear_voucher_code) {
			this.ori_pay_clear_voucher_code = ori_pay_clear_voucher_code;
		}
	    @Override
		public String getNodeno() {
			return nodeno;
		}
	    @Override
		public void setNodeno(String nodeno) {
			this.nodeno = nodeno;
		}
	    
	public int getWrite_off_status() {
		return write_off_status;
	}
	public void setWrite_off_status(int writeOffStatus) {
		write_off_status = writeOffStatus;
	}
	public String getWrite_off_describe() {
		return write_off_describe;
	}
	public void setWrite_off_describe(String writeOffDescribe) {
		write_off_describe = writeOffDescribe;
	}
	public String getZero_no_contract() {
		return zero_no_contract;
	}
	public void setZero_no_contract(String zero_no_contract) {
		this.zero_no_contract = zero_no_contract;
	}
	public String getReturn_reason() {
		return return_reason;
	}
	public void setReturn_reason(String returnReason) {
		return_reason = returnReason;
	}
	public int getWriteoff_flag() {
		return writeoff_flag;
	}
	public void setWriteoff_flag(int writeoffFlag) {
		writeoff_flag = writeoffFlag;
	}
	public String getBatch_no() {
		return batch_no;
	}
	public void setBatch_no(String batchNo) {
		batch_no = batchNo;
	}
	public int getBatchreq_status() {
		return batchreq_status;
	}
	public void setBatchreq_status(int batchreqStatus) {
		batchreq_status = batchreqStatus;
	}
	public int getBatchreq_num() {
		return batchreq_num;
	}
	public void setBatchreq_num(int batchreqNum) {
		batchreq_num = batchreqNum;
	}
	public String getBatchreq_time() {
		return batchreq_time;
	}
	public void setBatchreq_time(String batchreqTime) {
		batchreq_time = batchreqTime;
	}
	public String getFund_deal_mode_code() {
		return fund_deal_mode_code;
	}
	public void setFund_deal_mode_code(String fundDealModeCode) {
		fund_deal_mode_code = fundDealModeCode;
	}
	public String getFund_deal_mode_name() {
		return fund_deal_mode_name;
	}
	public void setFund_deal_mode_name(String fundDealModeName) {
		fund_deal_mode_name = fundDealModeName;
	}
	public String getBusiness_type_code() {
		return business_type_code;
	}
	public void setBusiness_type_code(String businessTypeCode) {
		business_type_code = businessTypeCode;
	}
	public String getBusiness_type_name() {
		return business_type_name;
	}
	public void setBusiness_type_name(String businessTypeName) {
		business_type_name = businessTypeName;
	}
	private String business_type_name;
	private String whereObj;//存入的校验对象

    private String tellerCode;
    
    private String userCode;// 经办人员代码
    
    private String majorUserCode;// 主管领导登录名
    
    private String majorUserCode_pwd;
    
    private String accreditRank;//授权层级
    public String getAccreditRank() {
		return accreditRank;
	}
	public void setAccreditRank(String accreditRank) {
		this.accreditRank = accreditRank;
	}
	public  String getMajorUserCode_pwd() {
		return majorUserCode_pwd;
	}
	public void setMajorUserCode_pwd( String majorUserCode_pwd) {
		this.majorUserCode_pwd = majorUserCode_pwd;
	}
	public String getMajorUserCode() {
        return majorUserCode;
        
    }

    public void setMajorUserCode(String majorUserCode) {
        this.majorUserCode = majorUserCode;
    }

    @Override
    public String getUserCode() {
        return userCode;
    }

    @Override
    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
    @Override
    public String getTellerCode() {
        return tellerCode;
    }
    @Override
    public void setTellerCode(String tellerCode) {
        this.tellerCode = tellerCode;
    }
    @Override
    public String getWhereObj() {
        return whereObj;
    }
    @Override
    public void setWhereObj(String whereObj) {
        this.whereObj = whereObj;
    }
	public String getXId() {
		return XId;
	}

	public void setXId(String xId) {
		XId = xId;
	}

	public BigDecimal getXPayAmt() {
		return XPayAmt;
	}

	public void setXPayAmt(BigDecimal xPayAmt) {
		XPayAmt = xPayAmt;
	}

	public BigDecimal getXInputAmt() {
		return XInputAmt;
	}

	public void setXInputAmt(BigDecimal xInputAmt) {
		XInputAmt = xInputAmt;
	}

	public String getXPayeeAcctBankName() {
		return XPayeeAcctBankName;
	}

	public void setXPayeeAcctBankName(String xPayeeAcctBankName) {
		XPayeeAcctBankName = xPayeeAcctBankName;
	}

	public String getXPayeeAcctNo() {
		return XPayeeAcctNo;
	}

	public void setXPayeeAcctNo(String xPayeeAcctNo) {
		XPayeeAcctNo = xPayeeAcctNo;
	}

	public String getXPayeeAcctName() {
		return XPayeeAcctName;
	}

	public void setXPayeeAcctName(String xPayeeAcctName) {
		XPayeeAcctName = xPayeeAcctName;
	}

	public long getPrint_user_id() {
        return print_user_id;
    }

    public void setPrint_user_id(long printUserId) {
        print_user_id = printUserId;
    }

    /**
     * Starts as an empty list. setDetails may replace it with any list, null included: detailSize
     * treats null as zero, setBaseData skips a null or empty list, and addDetail appends to
     * whatever list is held.
     */
    private List<Billable> details = new ArrayList<Billable>();
    private Timestamp confirm_date;
    private long ori_voucher_id;
    private Timestamp pay_date;//支付日期
    
    // 退款退回授权额度单用到
    private String refundstr_type; // 退款退回类型：single - 单笔、all - 全部。

    private int urgent_flag;//加紧标志
    private String urgent_flag_name;//加紧标志名称
    private String detail_file_name;//汇多文件名
    private String hd_detail_file_name;//汇多附带文件名（退票的请求的对账明细文件）
    private int detail_file_reach_flag;//汇多批量结果文件是否回盘
    private int trans_pay_status ;//批量委托书回盘状态
    public Timestamp getConfirm_date() {
        return confirm_date;
    }

    @Override
	public void setConfirm_date(Timestamp confirm_date) {
        this.confirm_date = confirm_date;
    }

    public long getOri_voucher_id() {
        return ori_voucher_id;
    }

    public void setOri_voucher_id(long ori_voucher_id) {
        this.ori_voucher_id = ori_voucher_id;
    }

    public String getPay_voucher_code() {
        return pay_voucher_code;
    }

    public void setPay_voucher_code(String payVoucherCode) {
        pay_voucher_code = payVoucherCode;
    }

    public BigDecimal getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(BigDecimal payAmount) {
        pay_amount = payAmount;
    }

    @Override
	public int getPrint_num() {
        return print_num;
    }

    @Override
	public void setPrint_num(int printNum) {
        print_num = printNum;
    }

    @Override
	public Timestamp getPrint_date() {
        return print_date;
    }

    @Override
	public void setPrint_date(Timestamp printDate) {
        print_date = printDate;
    }

    @Override
	public List<Billable> getDetails() {
        return details;
    }

    public void setDetails(List<Billable> details) {
        this.details = details;
    }

    /**
     * Always returns 0, whatever setAdjustType was given.
     */
    public long getAdjustType() {
        return 0;
    }
    /**
     * The bill type, business type and creator overrides below pass straight through to
     * AccountSupport, which holds their state.
     */
    @Override
    public long getBill_type_id() {
        return super.getBill_type_id();
    }
    @Override
    public long getBiz_type_id() {
        return super.getBiz_type_id();
    }
    /**
     * The same field as getBatchpay_voucher_code. getVouNo also reads it through this method.
     */
    @Override
    public String getCode() {
        return batchpay_voucher_code;
    }
    @Override
    public Timestamp getCreate_date() {
        return super.getCreate_date();
    }
    @Override
    public long getCreate_user_id() {
        return super.getCreate_user_id();
    }
    @Override
    public String getCreate_user_name() {
        return super.getCreate_user_name();
    }
    @Override
    public String getCreate_user_code() {
        return super.getCreate_user_code();
    }
    /**
     * Returns the public batchpay_voucher_id field, which setId writes.
     */
    @Override
    public long getId() {
        return batchpay_voucher_id;
    }

    /**
     * The field is looked up on this object by name through PropertyUtil, and any exception passes
     * up to the caller unchanged.
     */
    @Override
    public Object getProperty(String fieldName) throws Exception {
        return PropertyUtil.getProperty(this, fieldName);
    }

    @Override
    public Class<?> getPropertyType(String fieldName) throws Exception {
        return PropertyUtil.getPropertyType(this, fieldName);
    }

    public void setAdjustType(long adjustType) {
    }

    @Override
    public void setBill_type_id(long billTypeId) {
        super.setBill_type_id(billTypeId);
    }

    @Override
    public void setBiz_type_id(long bizTypeId) {
        super.setBiz_type_id(bizTypeId);
    }

    @Override
    public void setCode(String billCode) {
        this.batchpay_voucher_code = billCode;
    }

    @Override
    public void setCreate_date(Timestamp creatDate) {
        super.setCreate_date(creatDate);
    }

    @Override
    public void setCreate_user_id(long userId) {
        super.setCreate_user_id(userId);
    }

    @Override
    public void setCreate_user_name(String userName) {
        super.setCreate_user_name(userName);
    }

    @Override
    public void setCreate_user_code(String userCode) {
        super.setCreate_user_code(userCode);
    }

    @Override
    public void setId(long billid) {
        this.batchpay_voucher_id = billid;
    }

    @Override
    public void setProperty(String fieldName, Object value) throws Exception {
        PropertyUtil.setProperty(this, fieldName, value);
    }

    /**
     * Null-safe, so a voucher whose details were set to null reports zero details instead of
     * failing.
     */
    @Override
    public int detailSize() {
        return details == null ? 0 : details.size();
    }
    /**
     * Aliases pay_amount, so the generic Billable amount and the named field are one value.
     */
    @Override
    public BigDecimal getAmount() {
        return getPay_amount();
    }
    @Override
    public void setAmount(BigDecimal amount) {
        this.pay_amount=amount;
    }

    public String getAuditRemark() {
        return super.getAudit_remark();
    }
    public Timestamp getPay_date() {
		return pay_date;
	}

	public void setPay_date(Timestamp pay_date) {
		this.pay_date = pay_date;
	}

	@Override
    public void validate(BizType bizType) {
    }

    /**
     * Handles one base-data element for the whole voucher. It first copies the account's bank id
     * onto the matching bank id field, then lets the superclass apply the element, then repeats
     * the call on every detail.
     */
    @Override
    public void setBaseData(Element element, ElementDTO value) {
        String eleCode = element.getEle_code();
        // Only Account values carry a bank id. Any other ElementDTO goes straight to the
        // superclass call below.
        if (value instanceof Account) {
            Account account = (Account) value;
            // The element codes are compared ignoring case, so "PAY_ACCOUNT" also sets the pay
            // bank id. The three checks are separate ifs, but since the codes differ at most one
            // of them can match.
            if (eleCode.equalsIgnoreCase("clear_account")) {
                super.setClear_bank_id(account.getBank_id());
            }
            if (eleCode.equalsIgnoreCase("agent_account")) {
                super.setAgent_bank_id(account.getBank_id());
            }
            if (eleCode.equalsIgnoreCase("pay_account")) {
                super.setPay_bank_id(account.getBank_id());
            }
        }
        // Runs after the bank ids are set, and runs for every element, whether or not it is an
        // account.
        super.setBaseData(element, value);

        // Every detail receives the same element and value, so the header and its details carry
        // the same base data.
        if (details != null && details.size() > 0) {
            for (Billable detail : details) {
                detail.setBaseData(element, value);
            }
        }
    }

    @Override
    public long getPlanId() {
        return 0;
    }

    @Override
    public long getBudgetId() {
        return 0;
    }
    @Override
    public void setAuditRemark(String auditRemark) {
        setAudit_remark(auditRemark);
        
    }
	public int getBusiness_type() {
		return business_type;
	}
	public void setBusiness_type(int business_type) {
		this.business_type = business_type;
	}
	public int getRefund_type() {
		return refund_type;
	}
	/**
	 * Example: 2 stores refundstr_type "all", while 0, 1 or any other value stores "single".
	 */
	public void setRefund_type(int refund_type) {
		this.refund_type = refund_type;
		if(this.refund_type == 2){ //批量
			setRefundstr_type("all");
		}else{
			setRefundstr_type("single");
		}
	}


	public String getOri_pay_voucher_code() {
		return ori_pay_voucher_code;
	}
	public void setOri_pay_voucher_code(String ori_pay_voucher_code) {
		this.ori_pay_voucher_code = ori_pay_voucher_code;
	}
	public String getOri_refReq_code() {
		return ori_refReq_code;
	}
	public void setOri_refReq_code(String oriRefReqCode) {
		ori_refReq_code = oriRefReqCode;
	}
	public BigDecimal getPay_refund_amount() {
		return pay_refund_amount;
	}
	public void setPay_refund_amount(BigDecimal payRefundAmount) {
		pay_refund_amount = payRefundAmount;
	}
	public int getAccountfailure_flag() {
		return accountfailure_flag;
	}
	public void setAccountfailure_flag(int accountfailureFlag) {
		accountfailure_flag = accountfailureFlag;
	}
	public String getRefundstr_type() {
		return refundstr_type;
	}
	public void setRefundstr_type(String refundstr_type) {
		this.refundstr_type = refundstr_type;
	}

	@Override
	public String getBatchreq_date() {
		return batchreq_date;
	}
	public void setBatchreq_date(String batchreq_date) {
		this.batchreq_date = batchreq_date;
	}
	public String getBatchreq_no() {
		return batchreq_no;
	}
	public void setBatchreq_no(String batchreq_no) {
		this.batchreq_no = batchreq_no;
	}

	
	public int getIs_onlyreq() {
		return is_onlyreq;
	}
	public void setIs_onlyreq(int is_onlyreq) {
		this.is_onlyreq = is_onlyreq;
	}
	public int getIs_import() {
		return is_import;
	}
	public void setIs_import(int is_import) {
		this.is_import = is_import;
	}
	@Override
	public String getAdmdivCode() {

		return getAdmdiv_code();
	}
	/**
	 * The format keeps two decimal places and pads to at least three characters. Two decimals
	 * already give four or more characters, so the padding never shows. Example: -1234.567 becomes
	 * "1234.57", because the sign is dropped by abs and BigDecimal formatting rounds half up.
	 * Formatting uses the default locale.
	 */
	@Override
	public String getAmt() {
		return String.format("%1$03.2f",this.getPay_amount().abs());//金额
	}
	@Override
	public String getPageNo() {
		// Always reports page "1", with no paging across details.
		return "1";
	}
	/**
	 * Reads the current date through PbUtil on each call, so two calls on different days give
	 * different values.
	 */
	@Override
	public String getChangeDate() {
        return PbUtil.getCurrDate();
	}
	@Override
	public String getChangeType() {
		// Only trade type 0 is examined. Every other trade type returns "1" from the else branch.
		if(0 == this.getTrade_type()){
			// When the pb.modetype parameter is "1", the answer comes only from pb_set_mode_code
			// and the payee bank checks below are skipped.
			String set_mode_type = PbParameters.getStringParameter("pb.modetype");
			if (null != set_mode_type && set_mode_type.equals("1")) {
				String pb_set_mode_code = this.getPb_set_mode_code();
				// A missing or empty set mode code returns "0" before any parsing takes place.
				if (StringUtil.isEmpty(pb_set_mode_code)) {
					return "0";
				}
				// The code is parsed as an integer, so "02" counts as 2 and gives "1", while a
				// non-numeric code throws NumberFormatException. Codes 1 and 3 give "0", 2 gives
				// "1", and 4 gives "2".
				switch(Integer.parseInt(pb_set_mode_code)) {
		    		case 1 :
		    			return "0"; 
		    		case 2 : 
		    			return "1"; 
		    		case 3 : 
		    			return "0"; 
		    		case 4: 
		    			return "2";
		    		default : 
		    			// Any other parsed code throws. Note that the message carries the
		    			// pb.modetype value, not the set mode code.
		    			throw new RuntimeException("不存在当前为"+set_mode_type+"的交易类型");
		    	}
			}
			// Without mode-type mapping, an empty payee bank name gives "1" at once.
			if(StringUtil.isEmpty(this.getPayee_account_bank())){
				return "1";
			}
			// Assumes pb.bankName is configured. It is split on a literal "|", and a payee bank
			// name that begins with any one entry gives "1". Example: with "A Bank|B Bank", the
			// name "B Bank Branch" matches.
			String bankNameStr = PbParameters.getStringParameter("pb.bankName");
			String[] bankNames = bankNameStr.split("\\|");
			for(String bName : bankNames){
				if(this.getPayee_account_bank().startsWith(bName)){
					return "1";
				}
			}
			// Assumes pb.bankType is configured whenever a payee bank number of 12 or more
			// characters reaches the prefix check.
			String bankNO = PbParameters.getStringParameter("pb.bankType");
			if(StringUtil.isEmpty(this.getPayee_account_bank_no())){
				return "1";
			}
			// Only bank numbers of 12 or more characters are examined. Example: with pb.bankType
			// "104", "104100000004" gives "1", "305100000004" gives "0", and a shorter number such
			// as "1234" gives "1".
			if (getPayee_account_bank_no().length() >= 12){
				if(getPayee_account_bank_no().startsWith(bankNO)){
					return "1";
				}
				return "0";
			}
			return "1";
			
		}else{
			return "1";
		}
	}
	
	public TransRealAccount getTransRealAccount() {
		// Builds a new object on every call and stores it in the field, so callers must not expect
		// changes to an earlier result to persist.
		transRealAccount = new TransRealAccount();
		// Trade types 0, 5 and 10 map the voucher directly: the pay account pays and the payee
		// account receives.
		if(0 == this.getTrade_type() || 5 == getTrade_type() || 10 == getTrade_type()){
			transRealAccount.setTransPayAccountName(this.getPay_account_name());
			transRealAccount.setTransPayAccountNo(this.getPay_account_no());
			transRealAccount.setTransPayAccountBank(this.getPay_account_bank());
			transRealAccount.setTransPayeeAccountName(this.getPayee_account_name());
			transRealAccount.setTransPayeeAccountNo(this.getPayee_account_no());
			transRealAccount.setTransPayeeAccountBank(this.getPayee_account_bank());
		}else if(1 == this.getTrade_type()){  //授权支付 
			
			// For trade type 1 the advance account pays and the pay account receives.
			transRealAccount.setTransPayAccountName(this.getAdvance_account_name());
			transRealAccount.setTransPayAccountNo(this.getAdvance_account_no());
			transRealAccount.setTransPayAccountBank(this.getAdvance_account_bank());
			
			transRealAccount.setTransPayeeAccountName(this.getPay_account_name());
			transRealAccount.setTransPayeeAccountNo(this.getPay_account_no());
			transRealAccount.setTransPayeeAccountBank(this.getPay_account_bank());
		}else if(21 == this.getTrade_type() || 22 == this.getTrade_type()|| 23 == this.getTrade_type()){
			// For trade types 21, 22 and 23 the direction is reversed relative to type 1: the pay
			// account pays and the advance account receives.
			transRealAccount.setTransPayAccountName(this.getPay_account_name());
			transRealAccount.setTransPayAccountNo(this.getPay_account_no());
			transRealAccount.setTransPayAccountBank(this.getPay_account_bank());
			
			transRealAccount.setTransPayeeAccountName(this.getAdvance_account_name());
			transRealAccount.setTransPayeeAccountNo(this.getAdvance_account_no());
			transRealAccount.setTransPayeeAccountBank(this.getAdvance_account_bank());
		}else if(24 == this.getTrade_type()){ // 待报解
			// For trade type 24 the money goes from the pay account to the agent account.
			transRealAccount.setTransPayAccountName(this.getPay_account_name());
			transRealAccount.setTransPayAccountNo(this.getPay_account_no());
			transRealAccount.setTransPayAccountBank(this.getPay_account_bank());
			transRealAccount.setTransPayeeAccountName(this.getAgent_account_name());
			transRealAccount.setTransPayeeAccountNo(this.getAgent_account_no());
			transRealAccount.setTransPayeeAccountBank(this.getAgent_account_bank());
		}else if(34 == this.getTrade_type()){
			// For trade type 34 the advance account pays and the agent account receives.
			transRealAccount.setTransPayAccountName(this.getAdvance_account_name());
			transRealAccount.setTransPayAccountNo(this.getAdvance_account_no());
			transRealAccount.setTransPayAccountBank(this.getAdvance_account_bank());
			
			transRealAccount.setTransPayeeAccountName(this.getAgent_account_name());
			transRealAccount.setTransPayeeAccountNo(this.getAgent_account_no());
			transRealAccount.setTransPayeeAccountBank(this.getAgent_account_bank());
		}else{
			throw new RuntimeException("交易类型"+this.getTrade_type()+"不存在！");
		}
		return transRealAccount;
	}
	
	@Override
	public String getPayAcctCode() {
		// Unlike the name and number getters, this reads pay_account_code directly, so it does not
		// depend on the trade type and never throws for an unknown one.
		return getPay_account_code();
	}
	@Override
	public String getPayAcctName() {
		// Each of these account getters rebuilds the TransRealAccount from the current field
		// values, so they always reflect the latest setter calls.
		return getTransRealAccount().getTransPayAccountName();
	}

	@Override
	public String getPayAcctNo() {
		return getTransRealAccount().getTransPayAccountNo();
	}

	@Override
	public String getPayeeAcctBankNo(){
		// Trade types 1, 21, 22, 23, 32 and 34 get an empty string. All other types pass the
		// stored payee bank number through unchanged, null included.
		if(getTrade_type() == 1 || getTrade_type() == 34 || getTrade_type() == 32 || getTrade_type() == 23|| getTrade_type() == 21|| getTrade_type() == 22){
			return "";
		}
		return getPayee_account_bank_no();
	}
	@Override
	public String getPayeeAcctName() {
		return getTransRealAccount().getTransPayeeAccountName();
	}

	@Override
	public String getPayeeAcctNo() {
		return getTransRealAccount().getTransPayeeAccountNo();
	}


	@Override
	public String getPayeeAcctBank() {
		return getTransRealAccount().getTransPayeeAccountBank();
	}

	@Override
	public String getTransId() {
		// getTransId and setTransId share the inherited agent_business_no field.
		return this.getAgent_business_no();
	}
	@Override
	public String getVouNo() {
		return this.getCode();
	}

	@Override
	public String getVtCode() {
		return this.getVt_code();
		
	}
	@Override
	public String getPaySummaryName() {
		// A null summary becomes "无". When an agency name exists it is joined in front with a
		// full-width colon. Both forms go through PbUtil.getAcurateLenString with 40. Example:
		// agency "X" and summary "Y" give "X：Y" before that call.
		if(getAgency_name()==null)
		return PbUtil.getAcurateLenString(this.getPay_summary_name() == null ? "无" : this.getPay_summary_name(), 40);
		else
		return PbUtil.getAcurateLenString(getAgency_name() + "："+ (this.getPay_summary_name() == null ? "无" : this.getPay_summary_name()), 40);
	}
	
	public int getBankbusinesstype() {
		return bankbusinesstype;
	}
	public void setBankbusinesstype(int bankbusinesstype) {
		this.bankbusinesstype = bankbusinesstype;
	}
	@Override
	public String getPayAcctBank() {
		return getTransRealAccount().getTransPayAccountBank();
	}
	
	@Override
	public String getVtDate() {
		return this.getVou_date();
	}
	@Override
	public String getWriteOffStatus() {
		// Turns the int status into text by concatenation. Example: 3 becomes "3", and an unset
		// status gives "0".
		return this.getWrite_off_status()+"";
	}
	@Override
	public void setTransId(String transId) {
		this.agent_business_no = transId;
	}
	@Override
	public <T extends Billable> void addDetail(T detail) {
		
		// Appends straight to the current details list, so it relies on that list not having been
		// set to null through setDetails.
		this.details.add(detail);
	}
	private String voucherType;
	@Override
	public void setVoucherType(String voucherType ){
		this.voucherType=voucherType;
		
	}
	@Override
	public String getVoucherType(){
		return voucherType;
		
	}
	private String presrv1;
	@Override
	public void setPresrv1(String presrv1) {
		this.presrv1=presrv1;
		
	}
	@Override
	public String getPresrv1() {
		return presrv1;
	}
	private String writeoffTlId;
	public void setWriteoffTlId(String writeoffTlId) {
		this.writeoffTlId=writeoffTlId;
	}
	public String getWriteoffTlId() {
	
		return writeoffTlId;
	}
	/**
	 * writeoffVouSeqNo, writeoffVouNo and settleType start with fixed default codes that stay in
	 * place until their setters replace them.
	 */
	private String writeoffVouSeqNo="00";
	public void setWriteoffVouSeqNo(String writeoffVouSeqNo) {
			this.writeoffVouSeqNo=writeoffVouSeqNo;
	}
	public String getWriteoffVouSeqNo() {
		return writeoffVouSeqNo;
	}
	private String  writeoffVouNo="12";
	public void setWriteoffVouNo(String writeoffVouNo) {
		this.writeoffVouNo=writeoffVouNo;
	}
	public String getWriteoffVouNo() {
		return writeoffVouNo;
	}
	
	private String settleType="08";
	@Override
	public void setSettleType(String settleType) {
	  this.settleType=settleType;
	}
	@Override
	public String getSettleType() {
		return settleType;
	}
	private int cashTransFlag;
	@Override
	public void setCashTransFlag(int cashTransFlag) {
		this.cashTransFlag=cashTransFlag;
	}
	/**
	 * Any value of zero or below, negatives included, comes back as 2. Example: after
	 * setCashTransFlag(-1) this returns 2, and after setCashTransFlag(3) it returns 3. The getter
	 * therefore never returns a non-positive value.
	 */
	@Override
	public int getCashTransFlag() {
		//未设置时默认为 2
		if(this.cashTransFlag <= 0) {
			return 2;
		}
		return this.cashTransFlag;
	}
	private int runtimeFlag;
	@Override
	public void setRuntimeFlag(int runtimeFlag) {
		this.runtimeFlag=runtimeFlag;
	}
	@Override
	public int getRuntimeFlag() {
		return runtimeFlag;
	}
	@Override
	public void setTransChannel(int transChannel) {
		this.transChannel=transChannel;
	}
	@Override
	public int getTransChannel() {
		return transChannel;
	}
	/**
	 * Starts at "0" rather than null, so callers see "0" until setRecvAcctType is called.
	 */
	private String recvAcctType="0";
	@Override
	public void setRecvAcctType(String recvAcctType) {
		this.recvAcctType=recvAcctType;
	}
	@Override
	public String getRecvAcctType() {
		return recvAcctType;
	}
	/**
	 * Separate from the fapabc field declared later. setFapAbc and getFapAbc never touch fapabc,
	 * and setFapabc and getFapabc never touch this field.
	 */
	private String fapAbc="0";
	
	public void setFapAbc(String fapAbc) {
		this.fapAbc=fapAbc;
		
	}
	@Override
	public String getFapAbc() {
		return fapAbc;
	}
	@Override
	public void setDrawType(String drawType) {
		
		this.drawType=drawType;
		
	}
	@Override
	public String getDrawType() {
		return drawType;
	}
	/**
	 * transReqId and ebank_reqId start as empty strings rather than null.
	 */
	private String transReqId="";
	@Override
	public void setTransReqId(String transReqId) {
		this.transReqId=transReqId;
		
	}
	@Override
	public String getTransReqId() {
		return transReqId;
	}
	private String drawType;
	private String finAcct;//统发财政代码
	public void setFinAcct(String finAcct) {
		this.finAcct=finAcct;
	}
	
	public String getFinAcct() {
		return finAcct;
	}
	private String  ebank_reqId = "";
	@Override
	public String getEbank_reqId() {
		return ebank_reqId;
	}
	@Override
	public void setEbank_reqId(String ebank_reqId) {
		this.ebank_reqId = ebank_reqId;
	}

	public boolean isValidateName() {
		return validateName;
	}
	public void setValidateName(boolean validateName) {
		this.validateName = validateName;
	}
	public int getUrgent_flag() {
		return urgent_flag;
	}
	public void setUrgent_flag(int urgent_flag) {
		this.urgent_flag = urgent_flag;
	}
	public String getUrgent_flag_name() {
		return urgent_flag_name;
	}
	public void setUrgent_flag_name(String urgent_flag_name) {
		this.urgent_flag_name = urgent_flag_name;
	}
	
	/**
	 * Declared after its accessors but initialised to 0, so getTransChannel returns 0 until it is
	 * set.
	 */
	private int transChannel = 0  ;

	private String payeraddr;
	private String city_code;
	private String funcCode;
	private String cash_no;
	/**
	 * Starts true, so isValidateName reports true until setValidateName(false) is called.
	 */
	private boolean validateName = true;
	private String contrname;
	private String teller_code;
	private String vochbatchno;
	
	private String taxayer_id;
	private String tax_bill_no;
	private String tax_org_code;
	/**
	 * Kept apart from is_import: each has its own accessors, and setting one does not change the
	 * other.
	 */
	private int import_flag = 0;// 是否手工导入
	

	/**
	 * These fields have package access, so code in the same package can read and write them
	 * without going through the accessors.
	 */
	String cntrlSpclFundBdgtdocno ;//控制专项资金或专户额度
	String localSeprBdgtdocno ;//单独管理用地批文
	String acctWarrntcode ;//单位账户使用证
	String  bdgtSubjcode ;//预算科目代码
	String  fundSrc ;//资金来源
	String  spclTypeName ;//专项分类名称
	String  spclTypeCode ;//专项分类代码
	
	public int getImport_flag() {
		return import_flag;
	}
	public void setImport_flag(int import_flag) {
		this.import_flag = import_flag;
	}
	
	
	public String getTaxayer_id() {
		return taxayer_id;
	}
	public void setTaxayer_id(String taxayerId) {
		taxayer_id = taxayerId;
	}
	public String getTax_bill_no() {
		return tax_bill_no;
	}
	public void setTax_bill_no(String taxBillNo) {
		tax_bill_no = taxBillNo;
	}
	public String getTax_org_code() {
		return tax_org_code;
	}
	public void setTax_org_code(String taxOrgCode) {
		tax_org_code = taxOrgCode;
	}
	public String getCntrlSpclFundBdgtdocno() {
		return cntrlSpclFundBdgtdocno;
	}
	public void setCntrlSpclFundBdgtdocno(String cntrlSpclFundBdgtdocno) {
		this.cntrlSpclFundBdgtdocno = cntrlSpclFundBdgtdocno;
	}
	public String getLocalSeprBdgtdocno() {
		return localSeprBdgtdocno;
	}
	public void setLocalSeprBdgtdocno(String localSeprBdgtdocno) {
		this.localSeprBdgtdocno = localSeprBdgtdocno;
	}
	public String getAcctWarrntcode() {
		return acctWarrntcode;
	}
	public void setAcctWarrntcode(String acctWarrntcode) {
		this.acctWarrntcode = acctWarrntcode;
	}
	public String getBdgtSubjcode() {
		return bdgtSubjcode;
	}
	public void setBdgtSubjcode(String bdgtSubjcode) {
		this.bdgtSubjcode = bdgtSubjcode;
	}
	public String getFundSrc() {
		return fundSrc;
	}
	public void setFundSrc(String fundSrc) {
		this.fundSrc = fundSrc;
	}
	public String getSpclTypeName() {
		return spclTypeName;
	}
	public void setSpclTypeName(String spclTypeName) {
		this.spclTypeName = spclTypeName;
	}
	public String getSpclTypeCode() {
		return spclTypeCode;
	}
	public void setSpclTypeCode(String spclTypeCode) {
		this.spclTypeCode = spclTypeCode;
	}


    private long blLoadTime; // 生单时间，有别于申请时间.

	public long getBlLoadTime() {
		return blLoadTime;
	}
	public void setBlLoadTime(long blLoadTime) {
		this.blLoadTime = blLoadTime;
	}

    private String paypwd;
    
	public String getPaypwd() {
		return paypwd;
	}
	public void setPaypwd(String paypwd) {
		this.paypwd = paypwd;
	}

    public String getVochbatchno() {
		return vochbatchno;
	}
	public void setVochbatchno(String vochbatchno) {
		this.vochbatchno = vochbatchno;
	}

    public String getContrname() {
		return contrname;
	}
	public void setContrname(String contrname) {
		this.contrname = contrname;
	}
	@Override
	public String getFuncCode() {
		return funcCode;
	}
	@Override
	public void setFuncCode(String funcCode) {
		this.funcCode = funcCode;
	}
	
	
	
	@Override
	public String getCity_code() {
		
		return city_code;
	}
	@Override
	public void setCity_code(String cityCode) {
		city_code = cityCode;
		
	}
	@Override
	public String getPayeraddr() {
		return payeraddr;
	}
	public void setPayeraddr(String payeraddr) {
		this.payeraddr = payeraddr;
	}
	private String payercontno;
	private String rcveraddr;
	public String getPayercontno() {
		return payercontno;
	}
	public void setPayercontno(String payercontno) {
		this.payercontno = payercontno;
	}
	public String getRcveraddr() {
		return rcveraddr;
	}
	public void setRcveraddr(String rcveraddr) {
		this.rcveraddr = rcveraddr;
	}
	public String getPb_set_mode_code() {
		return pb_set_mode_code;
	}
	public void setPb_set_mode_code(String pbSetModeCode) {
		pb_set_mode_code = pbSetModeCode;
	}
	public String getPb_set_mode_name() {
		return pb_set_mode_name;
	}
	public void setPb_set_mode_name(String pbSetModeName) {
		pb_set_mode_name = pbSetModeName;
	}
	public int getPb_set_mode_id() {
		return pb_set_mode_id;
	}
	public void setPb_set_mode_id(int pbSetModeId) {
		pb_set_mode_id = pbSetModeId;
	}
	public String getPay_clear_voucher_code() {
		return pay_clear_voucher_code;
	}
	public void setPay_clear_voucher_code(String pay_clear_voucher_code) {
		this.pay_clear_voucher_code = pay_clear_voucher_code;
	}

	public String getCash_no() {
		return cash_no;
	}
	public void setCash_no(String cash_no) {
		this.cash_no = cash_no;
	}
	public String getTeller_code() {
		return teller_code;
	}
	public void setTeller_code(String teller_code) {
		this.teller_code = teller_code;
	}
	/**
	 * Delegates to the superclass clone. If a CloneNotSupportedException is raised, it prints the
	 * stack trace and returns null, so callers get null instead of an exception.
	 */
	@Override
	public IMainVoucher clone() {
        try {
            return (IMainVoucher)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
	}
	
	/**
	 * getBill_id, getPlanId, getBudgetId and getIsDetailTrade return fixed zeros for this voucher
	 * type.
	 */
	@Override
	public long getBill_id() {
		return 0;
	}
	@Override
	public List<? extends IDetailVoucher> getDetail() {
		// Copies the current details into a new list on each call, so adding to or removing from
		// the returned list leaves details unchanged. The copy goes through a raw list, so the
		// element types are not checked here.
		List list = this.getDetails();
		List<BatchPayRequest> detailList = new ArrayList<BatchPayRequest>();
		detailList.addAll(list);
		return detailList;
	}
	@Override
	public boolean isDetailVoucherGoWorkFlow() {
		// 明细凭证是否走工作流
		return false;
	}
	@Override
	public void setDetail(List<? extends IDetailVoucher> detail) {
		
	}
	public String getBatchpay_voucher_code() {
		return batchpay_voucher_code;
	}
	public void setBatchpay_voucher_code(String batchpay_voucher_code) {
		this.batchpay_voucher_code = batchpay_voucher_code;
	}
	/**
	 * Public, and the same field that getCode and setCode use.
	 */
	public String batchpay_voucher_code;
	public long getBatchpay_voucher_id() {
		return batchpay_voucher_id;
	}
	public void setBatchpay_voucher_id(long batchpay_voucher_id) {
		this.batchpay_voucher_id = batchpay_voucher_id;
	}
	/**
	 * Public, and the same field that getId and setId use.
	 */
	public long batchpay_voucher_id;
	public int getRepayment_flag() {
		return repayment_flag;
	}
	public void setRepayment_flag(int repayment_flag) {
		this.repayment_flag = repayment_flag;
	}
	private int repayment_flag = 0;


    @Override
    public Integer getIsDetailTrade() {
        return 0;
    }

    /**
     * 获取支付类型
     *
     * @return 1-直接支付；2-授权支付；其他返回0
     */
    @Override
    public int getPayType() {
        try {
            // The parameter is looked up for this voucher's admdiv_code and matched as a prefix.
            // Example: a parameter "1" with pay_type_code "12" gives 1. A blank parameter is
            // skipped instead of matching everything.
            String directPay = PbParameters.getParameterValue("pb.directpaytypecode", admdiv_code);
            if (StringUtils.isNotBlank(directPay) && this.pay_type_code.startsWith(directPay)) {
                return 1;
            }
            // Direct payment is checked first, so a code that matches both prefixes gives 1.
            String accreditPay = PbParameters.getParameterValue("pb.accreditpaytypecode", admdiv_code);
            if (StringUtils.isNotBlank(accreditPay) && this.pay_type_code.startsWith(accreditPay)) {
                return 2;
            }
            return 0;
        } catch (Exception ex) {
            // Any exception gives 0, including a null pay_type_code when a parameter is set, or a
            // failed parameter lookup.
            return 0;
        }
    }
	public int getTrans_pay_status() {
		return trans_pay_status;
	}

	public void setTrans_pay_status(int transPayStatus) {
		trans_pay_status = transPayStatus;
	}

	public int getDetail_file_reach_flag() {
		return detail_file_reach_flag;
	}

	public void setDetail_file_reach_flag(int detailFileReachFlag) {
		detail_file_reach_flag = detailFileReachFlag;
	}



	public String getDetail_file_name() {
		return detail_file_name;
	}
	public void setDetail_file_name(String detailFileName) {
		detail_file_name = detailFileName;
	}
	public String getHd_detail_file_name() {
		return hd_detail_file_name;
	}
	public void setHd_detail_file_name(String hdDetailFileName) {
		hd_detail_file_name = hdDetailFileName;
	}
	@Override
	public BigDecimal getOri_pay_amount() {
		return ori_pay_amount;
	}
	@Override
	public void setOri_pay_amount(BigDecimal ori_pay_amount) {
		this.ori_pay_amount = ori_pay_amount;
	}
	@Override
	public String getRemark() {
		
		return this.remark;
	}
	@Override
	public void setRemark(String remark) {
		
		this.remark = remark;
	}
	public String getOrigin_vt_code() {
		return origin_vt_code;
	}
	
	public void setOrigin_vt_code(String origin_vt_code) {
		this.origin_vt_code = origin_vt_code;
	}
	private String fapabc;
	private String trans_res_msg;
	
	@Override
	public String getTrans_res_msg() {
		return trans_res_msg;
	}
	@Override
	public void setTrans_res_msg(String trans_res_msg) {
		this.trans_res_msg = trans_res_msg;
	}
	public String getFapabc() {
		return fapabc;
	}
	public void setFapabc(String fapabc) {
		this.fapabc = fapabc;
	}
	
}
