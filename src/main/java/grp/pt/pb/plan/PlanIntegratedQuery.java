/*
 * Serializable set of criteria for an integrated plan query: organisation, fund, function, month,
 * workflow and amount fields, plus the year. Every id field starts at -1, both amount fields are
 * Strings starting at null, and year starts at 0 because it has no initializer.
 */
package grp.pt.pb.plan;

import java.io.Serializable;

public class PlanIntegratedQuery implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The -1 initial value lets a reader tell an id that was never set from one set to 0.
     */
    private long mt_flag_id = -1;
    private long bgt_source_level_id = -1;
    private long agency_id = -1;
    private long dep_pro_id = -1;
    private long mof_dep_id = -1;
    private long plan_month = -1;
    /**
     * proc_id is an int here, while node_id is a long; the int widens when passed to a long
     * parameter such as PlanIntegratedConditionPartObj.setProc_id.
     */
    private int proc_id = -1;
    private long node_id = -1;
    /**
     * Amounts are kept as text, so any parsing into numbers happens wherever the query is used.
     */
    private String budget_amount = null;
    private long fund_type_id = -1;
    private long exp_func_id = -1;
    private long bp_id = -1;
    private long opt_org_id = -1;
    private long adjust_type_id = -1;
    private long pay_type_id = -1;
    private String plan_amount = null;
    private long plan_detail_id = -1;

    private long top_org_id = -1;

    /**
     * Defaults to 0, not -1 like the id fields.
     */
    private int year;

    public long getTop_org_id() {
        return top_org_id;
    }

    public void setTop_org_id(long top_org_id) {
        this.top_org_id = top_org_id;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public long getMt_flag_id() {
        return mt_flag_id;
    }

    public void setMt_flag_id(long mt_flag_id) {
        this.mt_flag_id = mt_flag_id;
    }

    public long getBgt_source_level_id() {
        return bgt_source_level_id;
    }

    public void setBgt_source_level_id(long bgt_source_level_id) {
        this.bgt_source_level_id = bgt_source_level_id;
    }

    public long getAgency_id() {
        return agency_id;
    }

    public void setAgency_id(long agency_id) {
        this.agency_id = agency_id;
    }

    public long getDep_pro_id() {
        return dep_pro_id;
    }

    public void setDep_pro_id(long dep_pro_id) {
        this.dep_pro_id = dep_pro_id;
    }

    public long getMof_dep_id() {
        return mof_dep_id;
    }

    public void setMof_dep_id(long mof_dep_id) {
        this.mof_dep_id = mof_dep_id;
    }

    public long getPlan_month() {
        return plan_month;
    }

    /**
     * plan_month is a long here, unlike the int month in PlanDetail, and it is stored without
     * validation.
     */
    public void setPlan_month(long plan_month) {
        this.plan_month = plan_month;
    }

    public int getProc_id() {
        return proc_id;
    }

    public void setProc_id(int proc_id) {
        this.proc_id = proc_id;
    }

    public long getNode_id() {
        return node_id;
    }

    public void setNode_id(long node_id) {
        this.node_id = node_id;
    }

    public String getBudget_amount() {
        return budget_amount;
    }

    public void setBudget_amount(String budget_amount) {
        this.budget_amount = budget_amount;
    }

    public long getFund_type_id() {
        return fund_type_id;
    }

    public void setFund_type_id(long fund_type_id) {
        this.fund_type_id = fund_type_id;
    }

    public long getExp_func_id() {
        return exp_func_id;
    }

    public void setExp_func_id(long exp_func_id) {
        this.exp_func_id = exp_func_id;
    }

    public long getBp_id() {
        return bp_id;
    }

    public void setBp_id(long bp_id) {
        this.bp_id = bp_id;
    }

    public long getOpt_org_id() {
        return opt_org_id;
    }

    public void setOpt_org_id(long opt_org_id) {
        this.opt_org_id = opt_org_id;
    }

    public long getAdjust_type_id() {
        return adjust_type_id;
    }

    public void setAdjust_type_id(long adjust_type_id) {
        this.adjust_type_id = adjust_type_id;
    }

    public long getPay_type_id() {
        return pay_type_id;
    }

    public void setPay_type_id(long pay_type_id) {
        this.pay_type_id = pay_type_id;
    }

    public String getPlan_amount() {
        return plan_amount;
    }

    public void setPlan_amount(String plan_amount) {
        this.plan_amount = plan_amount;
    }

    public long getPlan_detail_id() {
        return plan_detail_id;
    }

    public void setPlan_detail_id(long plan_detail_id) {
        this.plan_detail_id = plan_detail_id;
    }


}
