/*
 * Recorded-note bill that groups plan details under one note, with code, month, amount and print
 * tracking, built on AccountSupport. The Billable-style methods map to plan_recorded_note_id,
 * plan_recorded_note_code and plan_amount. The detail list is created on the first addDetail and
 * may stay null until then. getPlanId and getBudgetId return 0, and setConfirm_date discards its
 * value, so a note holds no plan, budget or confirm date of its own.
 */
package grp.pt.pb.plan;

import grp.pt.bill.Billable;
import grp.pt.pb.common.Confirmable;
import grp.pt.pb.common.Printable;
import grp.pt.pb.common.model.AccountSupport;
import grp.pt.util.PropertyUtil;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class PlanRecordedNote extends AccountSupport implements Confirmable,Printable{

    private static final long serialVersionUID = -7846010493819367630L;

    @Override
    public long getPlanId() {
        // Constant 0: the note is not tied to a single plan.
        return 0;
    }

    @Override
    public long getBudgetId() {
        return 0;
    }

    /**
     * 生效通知单ID
     */
    private long plan_recorded_note_id;
    /**
     * 生效通知单号
     */
    private String plan_recorded_note_code;

    /**
     * 计划期(月份标志)
     */
    private int plan_month=0;

    /**
     * 计划金额(单笔)
     */
    private BigDecimal plan_amount=BigDecimal.ZERO;

    /**
     * 打印次数
     */
    private int print_num = 0;

    /**
     * 打印日期
     * */
    private Timestamp print_date;

    /**
     * 打印人
     */
    private long print_user_id;

    /**
     * Public field with a getter and setter as well; writes through either route hit the same
     * value.
     */
    public String deptNum;
    /**
     * 计划录入通知单下对应的计划明细
     */
    private List<Billable> details=null;

    /**
     * The body is empty, so a later read of the confirm date does not reflect the value passed
     * here.
     */
    @Override
    public void setConfirm_date(Timestamp confirm_date) {
        // 确认日期不在此保存
    }

    @Override
    public void addDetail(Billable detail){
        // The list is created only on the first add, so getDetails returns null for a note that
        // never received a detail.
        if(details==null){
            details=new ArrayList<Billable>();
        }
        // After setDetails, details are appended to the caller's own list, which must then allow
        // add.
        details.add(detail);
    }
    @Override
    public int detailSize() {
        // Returns 0 for a null list, so callers can check the size without a null check.
        return details == null ? 0 : details.size();
    }
    @Override
    public List<Billable> getDetails() {
        return details;
    }

    /** 明细列表，同 getDetails() */
    public List<Billable> getDetailList() {
        // Returns the same list reference as getDetails, including null.
        return details;
    }
    @Override
    public BigDecimal getAmount() {
        return plan_amount;
    }

    @Override
    public String getCode() {
        return plan_recorded_note_code;
    }

    @Override
    public Object getProperty(String propertyName) throws Exception {
        return PropertyUtil.getProperty(this, propertyName);
    }

    @Override
    public Class<?> getPropertyType(String propertyName) throws Exception {
        return PropertyUtil.getPropertyType(this, propertyName);
    }

    @Override
    public void setAmount(BigDecimal amount) {
        this.plan_amount=amount;
    }

    @Override
    public void setAuditRemark(String auditRemark) {
        setAudit_remark(auditRemark);
    }

    @Override
    public void setCode(String billCode) {
        // Routes through the setter so setCode and setPlan_recorded_note_code stay in step.
        this.setPlan_recorded_note_code(billCode);
    }

    @Override
    public void setId(long billid) {
        this.setPlan_recorded_note_id(billid);
    }

    @Override
    public long getId() {
        return plan_recorded_note_id;
    }

    @Override
    public void setProperty(String propertyName, Object propertyValue)
            throws Exception {
        PropertyUtil.setProperty(this, propertyName, propertyValue);
    }

    public BigDecimal getPlan_amount() {
        return plan_amount;
    }

    public void setPlan_amount(BigDecimal plan_amount) {
        this.plan_amount = plan_amount;
    }

    public int getPlan_month() {
        return plan_month;
    }

    public void setPlan_month(int plan_month) {
        this.plan_month = plan_month;
    }

    public String getPlan_recorded_note_code() {
        return plan_recorded_note_code;
    }

    public void setPlan_recorded_note_code(String plan_recorded_note_code) {
        this.plan_recorded_note_code = plan_recorded_note_code;
    }

    /**
     * Replaces the whole list; passing null brings back the empty state that detailSize reports as
     * 0.
     */
    public void setDetails(List<Billable> details) {
        this.details = details;
    }

    public long getPlan_recorded_note_id() {
        return plan_recorded_note_id;
    }

    public void setPlan_recorded_note_id(long plan_recorded_note_id) {
        this.plan_recorded_note_id = plan_recorded_note_id;
    }

    @Override
    public int getPrint_num() {
        return print_num;
    }
    @Override
    public void setPrint_num(int print_num) {
        this.print_num = print_num;
    }
    @Override
    public Timestamp getPrint_date() {
        return print_date;
    }
    @Override
    public void setPrint_date(Timestamp print_date) {
        this.print_date = print_date;
    }

    public void setPrint_user_id(long print_user_id){
        this.print_user_id = print_user_id;
    }

    public long getPrint_user_id(){
        return print_user_id;
    }
    public String getDeptNum() {
        return deptNum;
    }
    public void setDeptNum(String deptNum) {
        this.deptNum = deptNum;
    }


}
