/*
 * Holds one plan detail bill (ids, codes, links to recorded and agent notes, month, amounts and a
 * balance) on top of the account data inherited from AccountSupport, and exposes it to the generic
 * bill framework through Billable. The Billable methods map generic names onto this class's own
 * fields: getId/setId use plan_detail_id, getCode/setCode use plan_detail_code, and
 * getAmount/setAmount use plan_amount. The bill type falls back to a configured parameter when
 * none is set. The business type is worked out on first request from that bill type and then
 * cached in the superclass. Property access by name is delegated to PropertyUtil.
 */
package grp.pt.pb.plan;

import grp.pt.StaticApplicationContext;
import grp.pt.bill.BillType;
import grp.pt.bill.BillTypeManager;
import grp.pt.bill.Billable;
import grp.pt.bill.BizType;
import grp.pt.common.model.Account;
import grp.pt.common.model.Element;
import grp.pt.common.model.ElementDTO;
import grp.pt.pb.common.model.AccountSupport;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.Parameters;
import grp.pt.util.PropertyUtil;
import grp.pt.util.SessionUtil;
import grp.pt.util.model.Session;

import java.math.BigDecimal;
import java.util.Map;

public class PlanDetail extends AccountSupport
        implements Billable, Cloneable {

    private static final long serialVersionUID = -644667415723319441L;
    /**
     * 计划明细ID
     */
    private long plan_detail_id = 0;
    /**
     * 计划编码
     */
    private String plan_detail_code="";
    /**
     * 计划录入通知单ID
     */
    private long plan_recorded_note_id;
    /**
     * 计划录入番号
     */
    private String plan_recorded_note_code;
    /**
     * 计划下达通知单ID
     */
    private long plan_agent_note_id;
    /**
     * 计划下达通知单番号
     */
    private String plan_agent_note_code;

    /**
     *原计划下达通知单ID
     */
    private String ori_plan_agent_note_id;
    /**
     * 预算单ID
     */
    private long budget_id = 0;
    /**
     * 计划ID
     */
    private long plan_id = 0;
    /**
     * 预算金额
     */
    private BigDecimal plan_amount = BigDecimal.ZERO;
    /**
     * 未录入计划的金额
     */
    private BigDecimal unplan_amount;
    /**
     * 获取未录入计划的金额
     * @return unplan_amount未录入计划的金额
     */
    public BigDecimal getUnplan_amount() {
        // Unlike the other amount fields, unplan_amount has no initializer, so this returns null
        // until setUnplan_amount is called; callers doing arithmetic must check for that.
        return unplan_amount;
    }

    /**
     * 设置未录入计划的金额
     * @param unplan_amount the unplan_amount to set未录入计划的金额
     */
    public void setUnplan_amount(BigDecimal unplan_amount) {
        this.unplan_amount = unplan_amount;
    }



    /**
     * 本-通知金额
     */
    private BigDecimal plan_advice_amount = BigDecimal.ZERO;
    /**
     * 本-录入金额
     */
    private BigDecimal input_amount = BigDecimal.ZERO;
    /**
     * 本-批复金额
     */
    private BigDecimal plan_replied_amount = BigDecimal.ZERO;
    /**
     * 计划ID OID列表
     */
    private String str_plan_id;

    /**
     * @return str_plan_id
     */
    public String getStr_plan_id() {
        return str_plan_id;
    }

    /**
     * @param str_plan_id 要设置的 str_plan_id
     */
    public void setStr_plan_id(String str_plan_id) {
        this.str_plan_id = str_plan_id;
    }

    /**
     * 预算月份（即所属月份）
     */
    private int plan_month = 0;
    /**
     * BD_Mon_Rpt.MON_FLAG 月份标识
     */
    private int mon_flag;
    /**
     * 市财政(BD_Mon_Rpt.mon_rpt_id)或区财政(BD_Month_Rpt.month_rpt_id)追回数主档ID
     */
    private long mon_id;
    /**
     * 预算余额
     */
    private PlanBalance planBalance = null;

    private String acctprop; //账户属性 1.预算2，结转和结余

    /**
     * 资金清算通知单ID
     */
    private long plan_clear_note_id;

    /**
     * 顺序号
     */
    private int seqno;

    /**
     *明细所属的计划下达通知单ID
     */
    private String vou_idplan_agent_note;


    /**
     *原支付人账号
     */
    private String ori_pay_account_no;
    /**
     *原支付人账户名称
     */
    private String ori_pay_account_name;
    /**
     *原支付人账户开户银行
     */
    private String ori_pay_account_bank;

    /**
     * Overriding getPay_account_no and setPay_account_no at the end of the class read and write
     * this field rather than delegating to the superclass.
     */
    private String pay_account_no;


    //getters and setters
    /**
     * 录入金额
     * @return input_amount
     */
    public BigDecimal getInput_amount() {
        return input_amount;
    }

    /**
     * 录入金额
     * @param input_amount 要设置的 input_amount
     */
    public void setInput_amount(BigDecimal input_amount) {
        this.input_amount = input_amount;
    }

    /**
     * 获取账户属性 1.预算2，结转和结余
     * @return acctprop 账户属性 1.预算2，结转和结余
     */
    public String getAcctprop() {
        return acctprop;
    }

    /**
     * 设置账户属性 1.预算2，结转和结余
     * @param acctprop the acctprop to set 账户属性 1.预算2，结转和结余
     */
    public void setAcctprop(String acctprop) {
        this.acctprop = acctprop;
    }


    public long getPlan_clear_note_id() {
        return plan_clear_note_id;
    }

    public void setPlan_clear_note_id(long planClearNoteId) {
        plan_clear_note_id = planClearNoteId;
    }

    /**
     * @return seqno 顺序号
     */
    public int getSeqno() {
        return seqno;
    }

    /**
     * @param seqno 要设置的 顺序号
     */
    public void setSeqno(int seqno) {
        this.seqno = seqno;
    }

    /**
     * @return vou_idplan_agent_note 明细所属的计划下达通知单ID
     */
    public String getVou_idplan_agent_note() {
        return vou_idplan_agent_note;
    }

    /**
     * @param vou_idplan_agent_note 明细所属的计划下达通知单ID
     */
    public void setVou_idplan_agent_note(String vou_idplan_agent_note) {
        this.vou_idplan_agent_note = vou_idplan_agent_note;
    }

    /**
     * plan_detail_id starts at 0 and is the same field that getId and setId use for the bill
     * framework.
     */
    public long getPlan_detail_id() {
        return plan_detail_id;
    }



    /**
     * @param plan_detail_id 计划单明细ID
     */
    public void setPlan_detail_id(long plan_detail_id) {
        this.plan_detail_id = plan_detail_id;
    }

    /**
     * @return 计划单明细编码
     */
    public String getPlan_detail_code() {
        return plan_detail_code;
    }
    /**
     * Writes the same field as setCode, so the two setters overwrite each other.
     */
    public void setPlan_detail_code(String plan_detail_code) {
        this.plan_detail_code = plan_detail_code;
    }


    /**
     *  @return budget_id 预算单ID
     * */
    public long getBudget_id() {
        return budget_id;
    }

    public void setBudget_id(long budget_id) {
        this.budget_id = budget_id;
    }

    /**
     * 计划ID
     */
    public long getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(long plan_id) {
        this.plan_id = plan_id;
    }

    /**
     * 预算金额
     **/
    public BigDecimal getPlan_amount() {
        return plan_amount;
    }

    /**
     * Shares plan_amount with setAmount; the value is not checked, so null or negative amounts are
     * stored as given.
     */
    public void setPlan_amount(BigDecimal plan_amount) {
        this.plan_amount = plan_amount;
    }

    /**
     * 通知金额
     * @return plan_advice_amount
     */
    public BigDecimal getPlan_advice_amount() {
        return plan_advice_amount;
    }

    /**
     * 通知金额
     * @param plan_advice_amount 要设置的 plan_advice_amount
     */
    public void setPlan_advice_amount(BigDecimal plan_advice_amount) {
        this.plan_advice_amount = plan_advice_amount;
    }

    /**
     * 批复金额
     * @return plan_replied_amount
     */
    public BigDecimal getPlan_replied_amount() {
        return plan_replied_amount;
    }

    /**
     * 批复金额
     * @param plan_replied_amount
     */
    public void setPlan_replied_amount(BigDecimal plan_replied_amount) {
        this.plan_replied_amount = plan_replied_amount;
    }


    public int getPlan_month() {
        return plan_month;
    }

    public void setPlan_month(int plan_month) {
        // The month check runs before the assignment, so if it throws, plan_month keeps its
        // previous value.
        DateTimeUtils.assertMonth(plan_month);
        this.plan_month = plan_month;
    }

    public long getAdjustType() {
        // Reads adjust_type_id inherited from the superclass; this class declares neither the
        // field nor a setter for it.
        return adjust_type_id;
    }
///////////////////////////////Billable implement//////////////////////////

    public long getBillTypeId() {
        // A bill type id of 0 counts as unset. For example, with 0 stored this returns the
        // "pay.billtype.plandetail" parameter, and with 12 stored it returns 12.
        return super.getBill_type_id()==0?Parameters.getLongParameter("pay.billtype.plandetail"):super.getBill_type_id();
    }

    @Override
    public long getBiz_type_id() {
        // Zero counts as "not yet computed": only then is the bill type loaded and asked for a
        // business type.
        long biz_type_id=super.getBiz_type_id();
        if(biz_type_id==0){
            BillTypeManager btManager=StaticApplicationContext.getBtManager();
            // Uses the session from SessionUtil rather than a caller-supplied one, and uses
            // getBillTypeId so the configured fallback applies.
            BillType billType = btManager.loadBillType(SessionUtil.getSession(), getBillTypeId());
            if(billType!=null){
                // The bill type decides the business type from this detail's own data, so fields
                // it reads must be filled before the first call.
                BizType bizType=billType.caculateBizType(this);
                if(bizType!=null){
                    // Caching in the superclass means later calls skip the lookup; if the bill
                    // type or business type is null, nothing is stored and the next call tries
                    // again.
                    super.setBiz_type_id(bizType.getBizTypeId());
                }
            }
        }
        // Returns 0 when no business type could be computed.
        return super.getBiz_type_id();
    }

    /**
     * @return plan_detail_code
     */
    @Override
    public String getCode() {
        return plan_detail_code;
    }

    @Override
    public long getId() {
        return plan_detail_id;
    }

    @Override
    public Object getProperty(String propertyName) throws Exception {
        // Reflective read by field name through PropertyUtil; any failure reaches the caller as a
        // checked Exception.
        return PropertyUtil.getProperty(this, propertyName);
    }

    @Override
    public Class<?> getPropertyType(String propertyName) throws Exception {
        return PropertyUtil.getPropertyType(this, propertyName);
    }

    /**
     * @param billCode 要设置的 plan_detail_code
     */
    @Override
    public void setCode(String billCode) {
        this.plan_detail_code = billCode;
    }
    /**
     * @param billid 要设置的 plan_detail_id
     */
    @Override
    public void setId(long billid) {
        this.plan_detail_id = billid;
    }

    @Override
    public void setProperty(String propertyName, Object propertyValue)
            throws Exception {
        PropertyUtil.setProperty(this, propertyName, propertyValue);
    }

    @Override
    public PlanDetail clone() throws CloneNotSupportedException {
        // The only change from the inherited clone is the narrower return type. No field declared
        // here is deep-copied, so a field-by-field copy shares the same planBalance object with
        // the original.
        return (PlanDetail)super.clone();
    }

    @Override
    public BigDecimal getAmount() {
        // Same value as getPlan_amount; the bill framework sees the planned amount as the bill
        // amount.
        return plan_amount;
    }

    @Override
    public void setAmount(BigDecimal amount) {
        this.plan_amount=amount;
    }


    @Override
    public void setBaseData(Element element, ElementDTO value) {
        String eleCode=element.getEle_code();
        // Only Account values set a bank id; other ElementDTO types go straight to the superclass.
        if(value instanceof Account){
            Account account=(Account)value;
            // Codes are compared ignoring case, so "PAY_ACCOUNT" and "pay_account" both set the
            // pay bank id from the account.
            if(eleCode.equalsIgnoreCase("pay_account")){
                super.setPay_bank_id(account.getBank_id());
            }
            if(eleCode.equalsIgnoreCase("clear_account")){
                super.setClear_bank_id(account.getBank_id());
            }
            if(eleCode.equalsIgnoreCase("agent_account")){
                super.setAgent_bank_id(account.getBank_id());
            }
        }
        // Runs for every element, including account elements, so the superclass still records the
        // element value after the bank id is set.
        super.setBaseData(element, value);
    }

    @Override
    public PlanBalance getPlanBalance() {
        // Returns null unless setPlanBalance has been called.
        return this.planBalance;
    }
    public void setPlanBalance(PlanBalance planBalance) {
        this.planBalance = planBalance;
    }

    @Override
    public long getPlanId() {
        // Goes through getPlan_id, so getPlanId and getPlan_id always agree.
        return getPlan_id();
    }

    @Override
    public long getBudgetId() {
        return budget_id;
    }

    public long getMon_id() {
        return mon_id;
    }

    public void setMon_id(long mon_id) {
        this.mon_id = mon_id;
    }

    public int getMon_flag() {
        return mon_flag;
    }

    public void setMon_flag(int mon_flag) {
        this.mon_flag = mon_flag;
    }

    public void fillPlanDetailEle(Session sc,Map<String, Long> elements){
        // The session argument is not passed on; element lookup uses the metadata service from the
        // static application context.
        for (String ele_code : elements.keySet()) {
            // The key is trimmed and upper-cased only for the lookup. For example, the key "
            // exp_func " loads element "EXP_FUNC", while the id is still read with the original
            // key.
            Element element = StaticApplicationContext.getMdService().loadElementByCode(ele_code.trim().toUpperCase());
            // Each map value is unboxed with longValue, so a null id throws NullPointerException.
            setBaseDataId(element, elements.get(ele_code).longValue());
        }

    }

    @Override
    public void setAuditRemark(String auditRemark){
        // Routes the framework's audit remark into the audit_remark property inherited from the
        // superclass.
        setAudit_remark(auditRemark);
    }


    public long getPlan_recorded_note_id() {
        return plan_recorded_note_id;
    }

    public void setPlan_recorded_note_id(long plan_recorded_note_id) {
        this.plan_recorded_note_id = plan_recorded_note_id;
    }


    public String getPlan_recorded_note_code() {
        return plan_recorded_note_code;
    }

    public void setPlan_recorded_note_code(String plan_recorded_note_code) {
        this.plan_recorded_note_code = plan_recorded_note_code;
    }


    public long getPlan_agent_note_id() {
        return plan_agent_note_id;
    }

    public void setPlan_agent_note_id(long plan_agent_note_id) {
        this.plan_agent_note_id = plan_agent_note_id;
    }


    public String getPlan_agent_note_code() {
        return plan_agent_note_code;
    }

    public void setPlan_agent_note_code(String plan_agent_note_code) {
        this.plan_agent_note_code = plan_agent_note_code;
    }

    public String getOri_plan_agent_note_id() {
        return ori_plan_agent_note_id;
    }

    public void setOri_plan_agent_note_id(String ori_plan_agent_note_id) {
        this.ori_plan_agent_note_id = ori_plan_agent_note_id;
    }

    public String getOri_pay_account_no() {
        return ori_pay_account_no;
    }

    public void setOri_pay_account_no(String ori_pay_account_no) {
        this.ori_pay_account_no = ori_pay_account_no;
    }

    public String getOri_pay_account_name() {
        return ori_pay_account_name;
    }

    public void setOri_pay_account_name(String ori_pay_account_name) {
        this.ori_pay_account_name = ori_pay_account_name;
    }

    public String getOri_pay_account_bank() {
        return ori_pay_account_bank;
    }

    public void setOri_pay_account_bank(String ori_pay_account_bank) {
        this.ori_pay_account_bank = ori_pay_account_bank;
    }


    @Override
    public String getPay_account_no() {
        // Returns the field declared in this class rather than any value the superclass holds.
        return pay_account_no;
    }

    @Override
    public void setPay_account_no(String pay_account_no) {
        this.pay_account_no = pay_account_no;
    }
}
