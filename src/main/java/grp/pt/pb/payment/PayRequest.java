/*
 * Holds one payment request line together with its voucher, clearing, bookkeeping, reconciliation,
 * notification, write-off and print state, on top of the account fields from AccountSupport. The
 * Billable methods map id, code and amount onto pay_request_id, pay_request_code and pay_amount,
 * and they reach properties by name through PropertyUtil. Element metadata comes through one
 * static BillTypeManager that all instances share and that is fetched lazily. The IVoucher and
 * IDetailVoucher getters turn stored fields into exchange values. Several of those getters pick
 * their identifier by whether ori_request_id is positive, meaning the line points back to an
 * original request, or by the sign of pay_amount.
 */
package grp.pt.pb.payment;

import grp.pt.StaticApplicationContext;
import grp.pt.bill.BillTypeManager;
import grp.pt.bill.Billable;
import grp.pt.bill.BizType;
import grp.pt.bill.BizTypeElement;
import grp.pt.common.model.Account;
import grp.pt.common.model.Element;
import grp.pt.common.model.ElementDTO;
import grp.pt.pb.common.model.AccountSupport;
import grp.pt.pb.plan.PlanBalance;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.VtConstant;
import grp.pt.util.PropertyUtil;
import grp.pt.util.model.Session;
import grp.pt.workflow.IDetailVoucher;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class PayRequest extends AccountSupport implements Billable, IVoucher,IDetailVoucher {
    public static final long serialVersionUID = 2119228572477771280L;
    /** 通知信息发送状态 */
    public int note_info_send_status = 0;
    /**
     * The numeric status and this description start out matching, but the two setters update them
     * separately, so callers must change both together to keep them in step.
     */
    public String note_info_send_status_des = "未发送";
    private String note_info;//通知信息
    /**
     * 通知信息
     * 
     * @return
     */
    public String getNote_info() {
        return note_info;
    }
    /**
     * 通知信息
     */
    public void setNote_info(String note_info) {
        this.note_info = note_info;
    }
    /** 通知信息发送响应消息 */
    public String note_info_send_res_msg;
    private String batch_fap_abc ="0";
    /**
     * The write-off description and batch_write_off_status default as a pair, and, as with the
     * notification status, nothing here keeps them aligned after a setter call.
     */
    private String batch_write_off_describe ="未核销";
    public int batch_write_off_status = 0;
    private String pb_set_mode_name;//结算方式名称
    private String pb_set_mode_code;//结算方式代码
    public long pay_request_id;//支付申请流水号
    public long pay_voucher_id;//支付凭证流水号
    private String pay_voucher_code;//支付凭证编号
    public long pay_clear_note_id;//清算通知单流水号
    public long pay_clear_voucher_id;//清算凭证流水号
    private String pay_clear_voucher_code;//清算凭证编号
    private String ori_pay_clear_voucher_code;//原清算凭证编号
    private String clear_voucher_date;//清算凭证日期
    private String ori_clear_voucher_date;//原清算凭证日期
    private String tips_tra_no;//消息支付交易码
    private String ori_trano;//消息原支付交易码
    private String hod1;
    private String hod2;
    private String hod3;
    private String hod4;
    private String hod5;
    /**
     * This string form of the request id is kept separately from the numeric pay_request_id and is
     * never derived from it. It is what getVoucher_detail_id, getMsg_id, getHlj_msg_id and
     * getGX_Detail_Id return for lines that do not point to an original request.
     */
    private String str_pay_request_id;
    public long pay_daily_id;//记账记录流水号 
    private String accthost_seqid;
    private String pay_daily_code;//记账记录编号
    public long pay_account_note_id;//对账结果流水号 
    private String pay_account_note_code;//对账结果编号
    public String pay_request_code;//支付申请编号
    public long ori_request_id;//原支付申请
    public String ori_request_code;//原支付申请编号
    public long budget_id;//支出预算流水号 budget为预算，plan为计划
    public long plan_id;//支出计划流水号
    public String str_plan_id;//额度流水号
    /**
     * May be null: getAmt and getPay_voucher_codeqh check for that. getVoucher_detail_id reads its
     * sign whenever vt_code matches neither of its two constants, so in that case it needs a
     * non-null value.
     */
    public BigDecimal pay_amount; //支付申请金额
    public BigDecimal pay_refund_amount; //支付退款金额
    public Timestamp pay_date;//支付日期
    /**
     * getPay_dateOfStr never reads this field and always formats pay_date instead, so a value
     * stored through the setter is not returned.
     */
    public String pay_dateOfStr;//支付日期
    public Timestamp clear_date;//清算日期
    public String gov_title;
    public int mon_flag;
    public long mon_id;
    public String XId;
    public String voucherId;
    public String voucherNo;
    public String ori_pay_voucher_code;
    public String ori_pay_voucher_no;//原支付凭证编号
    public String voucher_detail_id;

    private String acctprop;//科目性质
    private int seqno;//序号

    /**
     * 是否清单退回
     */
    private int is_clear_request = 0;
    /**
     * 交易是否成功的标志
     */
    private int trans_succ_flag = 0;
    private String consumer_detail_code;
    private String refundType;
    /** 收款银行信息_id */
    private long income_bank_id;

    public int getIs_clear_request() {
        return is_clear_request;
    }

    public void setIs_clear_request(int is_clear_request) {
        this.is_clear_request = is_clear_request;
    }

    public String getAcctprop() {
        return acctprop;
    }

    public void setAcctprop(String acctprop) {
        this.acctprop = acctprop;
    }

    public int getSeqno() {
        return seqno;
    }

    public void setSeqno(int seqno) {
        this.seqno = seqno;
    }

    public String getRefundType() {
        return refundType;
    }

    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }

    public String getXId() {
        return XId;
    }

    public void setXId(String xId) {
        XId = xId;
    }

    public String getOri_pay_voucher_code() {
        return ori_pay_voucher_code;
    }

    public void setOri_pay_voucher_code(String ori_pay_voucher_code) {
        this.ori_pay_voucher_code = ori_pay_voucher_code;
    }
    
    
    public String getVoucherId() {
        return voucherId;
    }
    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }
    public String getVoucherNo() {
        return voucherNo;
    }
    public void setVoucherNo(String voucherNo) {
        this.voucherNo = voucherNo;
    }
    /**
     * Replaces the shared cached manager for every instance; once it is set to a non-null value,
     * getBtManager skips the application-context lookup.
     */
    public static void setBtManager(BillTypeManager btManager1) {
        btManager = btManager1;
    }
    public String getPb_set_mode_name() {
        return pb_set_mode_name;
    }
    public void setPb_set_mode_name(String pb_set_mode_name) {
        this.pb_set_mode_name = pb_set_mode_name;
    }
    public String getPb_set_mode_code() {
        return pb_set_mode_code;
    }
    public void setPb_set_mode_code(String pb_set_mode_code) {
        this.pb_set_mode_code = pb_set_mode_code;
    }
    public int getNote_info_send_status() {
        return note_info_send_status;
    }
    public String getBatch_fap_abc() {
        return batch_fap_abc;
    }
    public void setBatch_fap_abc(String batch_fap_abc) {
        this.batch_fap_abc = batch_fap_abc;
    }
    public String getBatch_write_off_describe() {
        return batch_write_off_describe;
    }
    public void setBatch_write_off_describe(String batch_write_off_describe) {
        this.batch_write_off_describe = batch_write_off_describe;
    }
    public int getBatch_write_off_status() {
        return batch_write_off_status;
    }
    public void setBatch_write_off_status(int batch_write_off_status) {
        this.batch_write_off_status = batch_write_off_status;
    }
    public void setNote_info_send_status(int note_info_send_status) {
        this.note_info_send_status = note_info_send_status;
    }
    public String getNote_info_send_status_des() {
        return note_info_send_status_des;
    }
    public void setNote_info_send_status_des(String note_info_send_status_des) {
        this.note_info_send_status_des = note_info_send_status_des;
    }
    public String getNote_info_send_res_msg() {
        return note_info_send_res_msg;
    }
    public void setNote_info_send_res_msg(String note_info_send_res_msg) {
        this.note_info_send_res_msg = note_info_send_res_msg;
    }

    /**
     * @return the str_pay_request_id
     */
    public String getStr_pay_request_id() {
        return str_pay_request_id;
    }
    /**
     * @param str_pay_request_id the str_pay_request_id to set
     */
    public void setStr_pay_request_id(String str_pay_request_id) {
        this.str_pay_request_id = str_pay_request_id;
    }
    public String getHod1() {
        return hod1;
    }

    public void setHod1(String hod1) {
        this.hod1 = hod1;
    }

    public String getHod2() {
        return hod2;
    }

    public void setHod2(String hod2) {
        this.hod2 = hod2;
    }

    public String getHod3() {
        return hod3;
    }

    public void setHod3(String hod3) {
        this.hod3 = hod3;
    }

    public String getHod4() {
        return hod4;
    }

    public void setHod4(String hod4) {
        this.hod4 = hod4;
    }

    public String getHod5() {
        return hod5;
    }

    public void setHod5(String hod5) {
        this.hod5 = hod5;
    }

    public String getAccthost_seqid() {
        return accthost_seqid;
    }

    public void setAccthost_seqid(String accthost_seqid) {
        this.accthost_seqid = accthost_seqid;
    }

    public String getOri_request_code() {
        return ori_request_code;
    }

    public void setOri_request_code(String ori_request_code) {
        this.ori_request_code = ori_request_code;
    }

    public String getStr_plan_id() {
        return str_plan_id;
    }

    public void setStr_plan_id(String str_plan_id) {
        this.str_plan_id = str_plan_id;
    }

    /**
     * Builds a new formatter on each call and renders pay_date as four-digit year, two-digit month
     * and two-digit day with no separators, giving eight digits. A null pay_date yields the empty
     * string, not null.
     */
    public String getPay_dateOfStr() {
        if(this.getPay_date()!=null){
            SimpleDateFormat temp=new SimpleDateFormat("yyyyMMdd");
            return temp.format(this.getPay_date());
        }else{
            return "";
        }
    }

    public void setPay_dateOfStr(String pay_dateOfStr) {
        this.pay_dateOfStr = pay_dateOfStr;
    }

    /**
     * Returns the string id when vt_code equals either constant or the amount is positive;
     * otherwise it converts the numeric id. For example, a line with another vt_code and
     * pay_amount -100 and pay_request_id 12345 yields "12345". The amount is evaluated only when
     * vt_code matches neither constant.
     */
    public String getVoucher_detail_id() {
        if(VtConstant.DIRECT_VT_CODE.equals(this.vt_code) || VtConstant.ACCREDIT_VT_CODE.equals(this.vt_code) || this.getPay_amount().signum() > 0){
            return this.getStr_pay_request_id();
        } else {
            return String.valueOf(this.getPay_request_id());
        }
    }

    public String getOri_pay_voucher_no() {
        return ori_pay_voucher_no;
    }

    public void setOri_pay_voucher_no(String ori_pay_voucher_no) {
        this.ori_pay_voucher_no = ori_pay_voucher_no;
    }

    public String getGov_title() {
        return gov_title;
    }

    public void setGov_title(String gov_title) {
        this.gov_title = gov_title;
    }

    public long getPay_request_id() {
        return pay_request_id;
    }

    public void setPay_request_id(long pay_request_id) {
        this.pay_request_id = pay_request_id;
    }

    public String getPay_request_code() {
        return pay_request_code;
    }

    public void setPay_request_code(String pay_request_code) {
        this.pay_request_code = pay_request_code;
    }

    public long getOri_request_id() {
        return ori_request_id;
    }

    public void setOri_request_id(long ori_request_id) {
        this.ori_request_id = ori_request_id;
    }

    public long getBudget_id() {
        return budget_id;
    }

    public void setBudget_id(long budget_id) {
        this.budget_id = budget_id;
    }

    public long getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(long plan_id) {
        this.plan_id = plan_id;
    }

    public BigDecimal getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(BigDecimal pay_amount) {
        this.pay_amount = pay_amount;
    }

    public BigDecimal getPay_refund_amount() {
        // Replaces a missing refund amount with zero and stores it, so this getter never returns
        // null and later calls return the same stored instance.
        if(pay_refund_amount == null){
            pay_refund_amount = new BigDecimal(0);
        }
        return pay_refund_amount;
    }

    public void setPay_refund_amount(BigDecimal pay_refund_amount) {
        this.pay_refund_amount = pay_refund_amount;
    }

    public Timestamp getPay_date() {
        return pay_date;
    }

    public void setPay_date(Timestamp pay_date) {
        this.pay_date = pay_date;
    }

    public Timestamp getClear_date() {
        return clear_date;
    }

    public void setClear_date(Timestamp clear_date) {
        this.clear_date = clear_date;
    }

    @Override
    public long getBiz_type_id() {
        return super.getBiz_type_id();
    }

    /**
     * Billable code and id are aliases of pay_request_code and pay_request_id, so setCode and
     * setId overwrite the same fields as the specific setters.
     */
    @Override
    public String getCode() {
        return pay_request_code;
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
    public long getId() {

        return pay_request_id;
    }

    @Override
    public Object getProperty(String name) throws Exception {

        return PropertyUtil.getProperty(this, name);
    }

    @Override
    public Class<?> getPropertyType(String name) throws Exception {

        return PropertyUtil.getPropertyType(this, name);
    }
    @Override
    public void setCode(String code) {
        pay_request_code = code;
    }
    @Override
    public void setId(long id) {
        pay_request_id = id;
    }
    @Override
    public void setProperty(String name, Object value) throws Exception {
        PropertyUtil.setProperty(this, name, value);
    }

    /**
     * Amount is an alias of pay_amount, so it can be null when no amount has been set.
     */
    @Override
    public BigDecimal getAmount() {
        return getPay_amount();
    }

    @Override
    public void setAmount(BigDecimal amount) {
        this.pay_amount = amount;
    }

    public String getAuditRemark() {
        return super.getAudit_remark();
    }
    @Override
    public void setBaseData(Element element, ElementDTO ele_value) {
        // 账户类要素同时回填对应的银行id
        String eleCode=element.getEle_code();
        // Only Account values carry a bank id. Any other element value, and any element code other
        // than the three listed here, go straight to the superclass.
        if(ele_value instanceof Account){
            Account account = (Account) ele_value;
            // Element codes are compared without regard to case, so each account element also
            // fills its matching bank id.
            if (eleCode.equalsIgnoreCase("pay_account")) {
                super.setPay_bank_id(account.getBank_id());
            }
            if (eleCode.equalsIgnoreCase("clear_account")) {
                super.setClear_bank_id(account.getBank_id());
            }
            if (eleCode.equalsIgnoreCase("agent_account")) {
                super.setAgent_bank_id(account.getBank_id());
            }
        }
        // The bank ids are set before the superclass stores the element value itself. Both happen
        // on each call.
        super.setBaseData(element, ele_value);
    }
    @Override
    public void validate(BizType bt) {

        super.validate(bt);
    }

    /**
     * Static and shared by all instances, so a manager set through setBtManager or found by the
     * first lookup serves every PayRequest.
     */
    public static BillTypeManager btManager = null;

    /**
     * 获取BillTypeManager
     *
     * @return
     */
    public static BillTypeManager getBtManager() {
        // The bean is looked up only while the cache is empty. If the lookup finds nothing, the
        // method throws and the field stays null, so the next call tries the lookup again.
        if (btManager == null) {
            btManager = (BillTypeManager) StaticApplicationContext.getBean("bill.engine.billtypemanagerimpl");
            if (btManager == null) {
                throw new RuntimeException("无法获取BillTypeManager");
            }
        }

        return btManager;
    }
    /**
     * 获取基本要素
     *
     * @return
     */

    public List<BizTypeElement> getElements() {
        // Loads the business type on each call with a fresh Session, keyed by this line's biz type
        // id and admdiv_code. Nothing is cached here apart from the manager itself.
        return getBtManager().loadBizType(new Session(), this.getBiz_type_id(), admdiv_code).getElements();
    }
    public int print_num=0;
    public Timestamp print_date=null;

    public int getPrint_num() {
        return print_num;
    }

    public void setPrint_num(int print_num) {
        this.print_num = print_num;
    }

    public Timestamp getPrint_date() {
        return print_date;
    }

    public void setPrint_date(Timestamp print_date) {
        this.print_date = print_date;
    }

    public PlanBalance planBalance =null;

    @Override
    public PlanBalance getPlanBalance() {
        return planBalance;
    }
    public void setPlanBalance(PlanBalance planBalance) {
        this.planBalance = planBalance;
    }
    /**
     * Always returns 0 and never reads plan_id; getPlan_id returns the stored value.
     */
    @Override
    public long getPlanId() {
        return 0;
    }
    /**
     * Always returns 0 and never reads budget_id; getBudget_id returns the stored value.
     */
    @Override
    public long getBudgetId() {
        return 0;
    }

    public int getMon_flag() {
        return mon_flag;
    }
    public void setMon_flag(int mon_flag) {
        this.mon_flag = mon_flag;
    }

    public long getMon_id() {
        return mon_id;
    }
    public void setMon_id(long mon_id) {
        this.mon_id = mon_id;
    }
    @Override
    public void setAuditRemark(String auditRemark) {
        setAudit_remark(auditRemark);
    }
    public long getPay_voucher_id() {
        return pay_voucher_id;
    }
    public void setPay_voucher_id(long pay_voucher_id) {
        this.pay_voucher_id = pay_voucher_id;
    }
    public long getPay_clear_note_id() {
        return pay_clear_note_id;
    }
    public void setPay_clear_note_id(long pay_clear_note_id) {
        this.pay_clear_note_id = pay_clear_note_id;
    }
    public long getPay_clear_voucher_id() {
        return pay_clear_voucher_id;
    }
    public void setPay_clear_voucher_id(long pay_clear_voucher_id) {
        this.pay_clear_voucher_id = pay_clear_voucher_id;
    }
    public long getPay_daily_id() {
        return pay_daily_id;
    }
    public void setPay_daily_id(long pay_daily_id) {
        this.pay_daily_id = pay_daily_id;
    }
    public long getPay_account_note_id() {
        return pay_account_note_id;
    }
    public void setPay_account_note_id(long pay_account_note_id) {
        this.pay_account_note_id = pay_account_note_id;
    }
    public String getPay_voucher_code() {
        return pay_voucher_code;
    }
    public void setPay_voucher_code(String pay_voucher_code) {
        this.pay_voucher_code = pay_voucher_code;
    }
    public String getPay_clear_voucher_code() {
        return pay_clear_voucher_code;
    }
    public void setPay_clear_voucher_code(String pay_clear_voucher_code) {
        this.pay_clear_voucher_code = pay_clear_voucher_code;
    }
    public String getPay_daily_code() {
        return pay_daily_code;
    }
    public void setPay_daily_code(String pay_daily_code) {
        this.pay_daily_code = pay_daily_code;
    }
    public String getPay_account_note_code() {
        return pay_account_note_code;
    }
    public void setPay_account_note_code(String pay_account_note_code) {
        this.pay_account_note_code = pay_account_note_code;
    }

    public long getIncome_bank_id() {
        return income_bank_id;
    }

    public void setIncome_bank_id(long income_bank_id) {
        this.income_bank_id = income_bank_id;
    }

    public int getIs_onlyreq() {
        return is_onlyreq;
    }

    public void setIs_onlyreq(int is_onlyreq) {
        this.is_onlyreq = is_onlyreq;
    }

    private int is_onlyreq;

    @Override
    public String getAdmdivCode() {
        return this.getAdmdiv_code();
    }
    @Override
    public String getAmt() {
        // Formats the absolute amount with two decimals, rounding half up as Formatter does for
        // BigDecimal. For example, -1234.567 becomes "1234.57" and -5 becomes "5.00". The width of
        // 3 never adds zeros because the shortest result, "0.00", is already longer. Returns null
        // when there is no amount.
        return this.getPay_amount()!=null?String.format("%1$03.2f",this.getPay_amount().abs()):null;
    }
    @Override
    public String getPageNo() {
        // The page number is fixed at "1" for every request line.
        return "1";
    }
    @Override
    public String getChangeDate() {
        // Asks PbUtil for the current date on every call rather than storing a date, so repeated
        // calls can differ.
        return PbUtil.getCurrDate();
    }
    @Override
    public String getChangeType() {
        // The change type is the is_same_bank value turned into a string.
        return String.valueOf(this.getIs_same_bank());
    }
    @Override
    public String getPayAcctCode() {
        return this.getPay_account_code();
    }
    @Override
    public String getPayAcctName() {
        return this.getPay_account_name();
    }
    @Override
    public String getPayAcctNo() {
        return this.getPay_account_no();
    }
    @Override
    public String getPaySummaryName() {
        return this.getPay_summary_name();
    }
    @Override
    public String getPayeeAcctBankNo() {
        return this.getPayee_account_bank_no();
    }
    @Override
    public String getPayeeAcctName() {
        return this.getPayee_account_name();
    }
    @Override
    public String getPayeeAcctNo() {
        return this.getPayee_account_no();
    }
    @Override
    public String getTransId() {
        // The transaction id is stored in agent_business_no, and setTransId writes the same field.
        return this.getAgent_business_no();
    }
    @Override
    public String getVouNo() {
        // Returns the numeric request id as a string, not pay_request_code.
        return String.valueOf(this.getPay_request_id());
    }
    @Override
    public String getVtCode() {
        return this.getVt_code();
    }
    @Override
    public String getPayeeAcctBank() {
        return this.getPayee_account_bank();
    }
    public String getOri_pay_clear_voucher_code() {
        return ori_pay_clear_voucher_code;
    }
    public void setOri_pay_clear_voucher_code(String ori_pay_clear_voucher_code) {
        this.ori_pay_clear_voucher_code = ori_pay_clear_voucher_code;
    }
    public String getClear_voucher_date() {
        return clear_voucher_date;
    }
    public void setClear_voucher_date(String clear_voucher_date) {
        this.clear_voucher_date = clear_voucher_date;
    }
    public String getOri_clear_voucher_date() {
        return ori_clear_voucher_date;
    }
    public void setOri_clear_voucher_date(String ori_clear_voucher_date) {
        this.ori_clear_voucher_date = ori_clear_voucher_date;
    }
    public String getTips_tra_no() {
        return tips_tra_no;
    }
    public void setTips_tra_no(String tips_tra_no) {
        this.tips_tra_no = tips_tra_no;
    }
    public String getOri_trano() {
        return ori_trano;
    }
    public void setOri_trano(String ori_trano) {
        this.ori_trano = ori_trano;
    }
    public String getPayAcctBank() {
        return this.getPay_account_bank();
    }
    private BigDecimal XPayAmt;

    public BigDecimal getXPayAmt() {
        return XPayAmt;
    }

    public void setXPayAmt(BigDecimal xPayAmt) {
        XPayAmt = xPayAmt;
    }

    public String getMsg_id() {
        // A positive ori_request_id picks the voucher id as a string. Otherwise the method returns
        // str_pay_request_id, which can be null if it was never set. getHlj_msg_id and
        // getGX_Detail_Id apply the same rule.
        if(this.getOri_request_id()>0){
            return String.valueOf(this.getPay_voucher_id());
        }else{
            return this.getStr_pay_request_id();
        }
    }
    public String getVoucher_bill_id() {
        // Same choice as getMsg_id for the positive case, but the fallback is the superclass's
        // str_voucher_id instead of the request's own string id.
        if(this.getOri_request_id()>0){
            return String.valueOf(pay_voucher_id);
        }else{
            return super.getStr_voucher_id();
        }
    }
    /**
     * 左补零至11位
     */
    private String appendStr(String pay_request_id){
        // Pads the string on the left with zeros to 11 characters, so "123" becomes "00000000123".
        // Input of 11 or more characters comes back unchanged, and the argument must not be null.
        String result="";
        int len=0;
        if(pay_request_id.length()>=11){
            return pay_request_id;
        }
        len=11-pay_request_id.length();
        for (int i = 0; i < len; i++) {
            result+="0";
        }
        result+=pay_request_id;
        return result;
    }
    public String getHlj_msg_id() {
        if(this.getOri_request_id()>0){
            return String.valueOf(this.getPay_voucher_id());
        }else{
            return this.getStr_pay_request_id();
        }
    }

    public String getGX_Detail_Id() {
        if(this.getOri_request_id()>0){
            return String.valueOf(this.getPay_voucher_id());
        }else{
            return this.getStr_pay_request_id();
        }
    }

    @Override
    public String getVtDate() {
        return this.getVou_date();
    }

    @Override
    public String getWriteOffStatus() {
        return null;
    }

    @Override
    public void setTransId(String trans_id) {
        agent_business_no=trans_id;

    }
    private String fapAbc="0";

    public String getFapAbc() {
        return fapAbc;
    }
    public void setFapAbc(String fapAbc) {
        this.fapAbc = fapAbc;
    }
    private PayVoucher payVoucher;

    public String getHunan_voucher_id() {
        // Picks a code rather than an id: the voucher code when ori_request_id is positive,
        // otherwise the request code.
        if(this.getOri_request_id()>0){
            return this.pay_voucher_code;
        }else{
            return this.pay_request_code;
        }
    }

    @Override
    public long getDetail_id() {
        // The detail id is the numeric request id.
        return this.getPay_request_id();
    }

    @Override
    public String getPayeraddr() {
        return null;
    }

    public int getTrans_succ_flag() {
        return trans_succ_flag;
    }

    public void setTrans_succ_flag(int trans_succ_flag) {
        this.trans_succ_flag = trans_succ_flag;
    }
    public PayVoucher getPayVoucher() {
        return payVoucher;
    }
    public void setPayVoucher(PayVoucher payVoucher) {
        this.payVoucher = payVoucher;
    }

    public String getConsumer_detail_code() {
        return consumer_detail_code;
    }

    public void setConsumer_detail_code(String consumer_detail_code) {
        this.consumer_detail_code = consumer_detail_code;
    }

    public String getVoucher_bill_code() {
        // Unlike getHunan_voucher_id, a positive ori_request_id here picks the original voucher
        // code rather than pay_voucher_code.
        if(this.getOri_request_id()>0){
            return this.getOri_pay_voucher_code();
        }else{
            return this.getPay_voucher_code();
        }
    }

    @Override
    public String getBatchreq_date() {
        return null;
    }

    public String getPay_voucher_codeqh() {
        // Chooses by the sign of the amount, not by ori_request_id. A negative amount returns the
        // original voucher code; a null, zero or positive amount returns the line's own voucher
        // code.
        if(this.getPay_amount()!= null && this.getPay_amount().signum() < 0){
            return this.ori_pay_voucher_code;
        } else {
            return this.pay_voucher_code;
        }
    }

    private String pay_voucher_group_code;
    private long pay_voucher_group_id;

    public String getPay_voucher_group_code() {
        return pay_voucher_group_code;
    }

    public void setPay_voucher_group_code(String pay_voucher_group_code) {
        this.pay_voucher_group_code = pay_voucher_group_code;
    }

    public long getPay_voucher_group_id() {
        return pay_voucher_group_id;
    }

    public void setPay_voucher_group_id(long pay_voucher_group_id) {
        this.pay_voucher_group_id = pay_voucher_group_id;
    }

    private Timestamp blRefundTime;

    public Timestamp getBlRefundTime() {
        return blRefundTime;
    }

    public void setBlRefundTime(Timestamp blRefundTime) {
        this.blRefundTime = blRefundTime;
    }

    @Override
    public Integer getIsDetailTrade() {
        // Always reports 1 for each request line.
        return 1;
    }

    @Override
    public int getPayType() {
        try {
            // Both parameters are looked up for the line's admdiv_code, and a match means
            // pay_type_code starts with the configured prefix. For example, a prefix "A" matches
            // "A01".
            String directPayType = PbParameters.getParameterValue("pb.directpaytypecode", admdiv_code);
            if (StringUtils.isNotBlank(directPayType) && pay_type_code.startsWith(directPayType)) {
                // 直接支付
                return 1;
            }
            // Checked only when the direct prefix is blank or does not match, so a code that
            // matches both prefixes returns 1.
            String accreditPayType = PbParameters.getParameterValue("pb.accreditpaytypecode", admdiv_code);
            if (StringUtils.isNotBlank(accreditPayType) && pay_type_code.startsWith(accreditPayType)) {
                // 授权支付
                return 2;
            }
        } catch (Exception e) {
            // 参数读取失败或支付方式为空时按未知类型处理
        }
        return 0;
    }
}
