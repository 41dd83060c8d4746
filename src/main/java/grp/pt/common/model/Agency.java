/*
 * Holds one agency record as a serializable bean built on ElementDTO's shared element fields. It
 * adds contact details, yes/no settings stored as int, and codes that select the plan review mode,
 * the expenditure function classes and the salary and medical-insurance handling. Each field is a
 * private value read and written through its own getter and setter, with no validation, derivation
 * or cross-field logic, so the object holds whatever a caller or mapper puts into it. Unset int
 * and long fields read as 0, and unset String fields read as null.
 */
package grp.pt.common.model;

import java.io.Serializable;

/**
 * <p>
 * Title: 单位信息
 * </p>
 * <p>
 * Description: 单位信息
 * </p>
 */
public class Agency extends ElementDTO implements Serializable {
    /**
     * Fixed at 1. Changing it makes instances serialized under the old value fail to deserialize
     * with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String contacter; // 联系人

    private String telephone;// 参与人电话

    /**
     * This and the other is_ flags are int rather than boolean. Nothing here limits them to 0 and
     * 1, and an unset flag reads as 0.
     */
    private int is_fisagency; // 是否为财政机构标志

    private String finance_charge; // 财政负责人

    private String tel; // 电话

    private String fax; // 传真

    private String addr; // 单位所在地

    private String zip_code; // 邮政编码

    /**
     * Kept as a String, which preserves leading zeros and digit counts that a numeric type would
     * lose.
     */
    private String num_bankact; // 银行账号

    private int is_reform; // 进行国库集中支付改革否

    private int is_budget; // 是否为预算单位

    private int is_inagency; // 是否为支出执行单位

    private int is_incom; // 是否接受转账

    private String no_buybill; // 无票购买审批人

    private String bill_charge; // 领票责任人

    private String tel_billcharge; // 领票责任人电话

    private int is_buybill; // 是否可以购买票据

    /**
     * This internal id is an int, unlike mof_dep_id and agency_kind_id, which are long, so it
     * cannot hold a value beyond the int range.
     */
    private int cost_isbuybill; // 可碰票据信息的内码

    private int type_incagcy; // 主管预算单位

    private int is_mutfunc; // 是否可以兼容功能支出列表

    /**
     * This field, agt_type_code and agt_type_name describe the same review-mode choice in three
     * forms, but each is set separately. No setter updates the other two, so a caller that changes
     * one must set all three to keep them consistent.
     */
    private int agt_type_id; // 代理申报/缴拨预算的用款计划审核方式：1：财政审核；2：单位自审。

    private String agt_type_code; // '1：财政审核；2：单位自审。',

    private String agt_type_name; // '1：财政审核；2：单位自审。',

    /**
     * The id, code and name of this function class are three independent fields, as with the
     * agt_type trio, so callers must keep them in step.
     */
    private int sy_exp_func_id; // 缴拨预算用款计划申报功能分类内码。

    private String sy_exp_func_code; // 缴拨预算用款计划申报功能分类编码。

    private String sy_exp_func_name; // 缴拨预算用款计划申报功能分类名称

    /**
     * Like the sy_exp_func trio, these three fields are set one by one, and nothing here checks
     * that the id, code and name refer to the same class.
     */
    private int xz_exp_func_id; // 代理预算用款计划申报功能分类内码。

    private String xz_exp_func_code; // 代理预算用款计划申报功能分类编码。

    private String xz_exp_func_name; // 代理预算用款计划申报功能分类名称

    /**
     * The code is stored as given. Nothing here checks it against the listed options, so an
     * unknown code passes through unchanged.
     */
    private String sb_calc_type; // 申报计算方式：tc:通城；sf：双复公式；dm：到泵公式；ly：列异公式；sc：直接输入；不填为系统默认

    private String org_code; // 单位代码

    /**
     * A plain int, so any integer is accepted, not only the listed statuses.
     */
    private int per_condition; // 人员状态 0:在职 1:离休 2:退休 3:小计

    /**
     * A long id, the same width as agency_kind_id but wider than the int function-class ids.
     */
    private long mof_dep_id; // 对应的财政内码

    /**
     * This budget figure and fdst_reality are held as text. This class does no numeric parsing or
     * formatting, so callers convert them when they need numbers.
     */
    private String fdst_archives; // 单位档案年初预算数

    private String fdst_reality; // 单位直接归集预算数

    private long agency_kind_id; // 单位类别内码

    /**
     * 0 is both the default of an unset int and a valid mode. A freshly built Agency therefore
     * reads as mode 0 here until setSal_mode is called.
     */
    private int sal_mode; // 工资管理模式：0：网上完全管理1：网上银行审批

    /**
     * As with sal_mode, an unset value reads as 0, which is one of the listed modes, not a
     * separate "not set" marker.
     */
    private int medicaid_mode; // 医保管理模式：0：网上完全管理1：网上银行审批

    private int is_main_exp_func; // 是否可以多预算上能过报账

    /**
     * The stated default of 0 comes from Java's int default. A new Agency returns 0 from
     * getIs_xz_ration until the setter runs.
     */
    private int is_xz_ration; // 是否导入日常公用经费定额。默认为0

    public long getAgency_kind_id() {
        // Returns 0 when no kind id has been set.
        return agency_kind_id;
    }

    public void setAgency_kind_id(long agency_kind_id) {
        this.agency_kind_id = agency_kind_id;
    }

    public int getIs_fisagency() {
        return is_fisagency;
    }

    public void setIs_fisagency(int is_fisagency) {
        this.is_fisagency = is_fisagency;
    }

    public String getFinance_charge() {
        return finance_charge;
    }

    public void setFinance_charge(String finance_charge) {
        this.finance_charge = finance_charge;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getZip_code() {
        return zip_code;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    /**
     * Returns the account number text exactly as stored, or null if it was never set.
     */
    public String getNum_bankact() {
        return num_bankact;
    }

    public void setNum_bankact(String num_bankact) {
        this.num_bankact = num_bankact;
    }

    public int getIs_reform() {
        return is_reform;
    }

    public void setIs_reform(int is_reform) {
        this.is_reform = is_reform;
    }

    public int getIs_budget() {
        return is_budget;
    }

    public void setIs_budget(int is_budget) {
        this.is_budget = is_budget;
    }

    public int getIs_inagency() {
        return is_inagency;
    }

    public void setIs_inagency(int is_inagency) {
        this.is_inagency = is_inagency;
    }

    public int getIs_incom() {
        return is_incom;
    }

    public void setIs_incom(int is_incom) {
        this.is_incom = is_incom;
    }

    public String getNo_buybill() {
        return no_buybill;
    }

    public void setNo_buybill(String no_buybill) {
        this.no_buybill = no_buybill;
    }

    public String getBill_charge() {
        return bill_charge;
    }

    public void setBill_charge(String bill_charge) {
        this.bill_charge = bill_charge;
    }

    public String getTel_billcharge() {
        return tel_billcharge;
    }

    public void setTel_billcharge(String tel_billcharge) {
        this.tel_billcharge = tel_billcharge;
    }

    public int getIs_buybill() {
        return is_buybill;
    }

    public void setIs_buybill(int is_buybill) {
        this.is_buybill = is_buybill;
    }

    public int getCost_isbuybill() {
        return cost_isbuybill;
    }

    public void setCost_isbuybill(int cost_isbuybill) {
        this.cost_isbuybill = cost_isbuybill;
    }

    public int getType_incagcy() {
        return type_incagcy;
    }

    public void setType_incagcy(int type_incagcy) {
        this.type_incagcy = type_incagcy;
    }

    public int getIs_mutfunc() {
        return is_mutfunc;
    }

    public void setIs_mutfunc(int is_mutfunc) {
        this.is_mutfunc = is_mutfunc;
    }

    /**
     * Returns null when no calculation type was set, and an empty string only if one was stored.
     */
    public String getSb_calc_type() {
        return sb_calc_type;
    }

    public void setSb_calc_type(String sb_calc_type) {
        this.sb_calc_type = sb_calc_type;
    }

    /**
     * @return 返回 agt_type_id。
     */
    public int getAgt_type_id() {
        // Returns the numeric form only. The matching code and name come from their own getters
        // and may disagree with it if they were set apart.
        return agt_type_id;
    }

    /**
     * @param agt_type_id
     *            要设置的 agt_type_id。
     */
    public void setAgt_type_id(int agt_type_id) {
        this.agt_type_id = agt_type_id;
    }

    /**
     * @return agt_type_code
     */
    public String getAgt_type_code() {
        return agt_type_code;
    }

    /**
     * @param agtTypeCode
     *            要设置的 agt_type_code
     */
    public void setAgt_type_code(String agtTypeCode) {
        // The parameter name differs from the field name, so the bare agt_type_code resolves to
        // the field without this.
        agt_type_code = agtTypeCode;
    }

    /**
     * @return 返回 agt_type_name。
     */
    public String getAgt_type_name() {
        return agt_type_name;
    }

    /**
     * @param agt_type_name
     *            要设置的 agt_type_name。
     */
    public void setAgt_type_name(String agt_type_name) {
        this.agt_type_name = agt_type_name;
    }

    /**
     * @return 返回 xz_exp_func_id。
     */
    public int getXz_exp_func_id() {
        return xz_exp_func_id;
    }

    /**
     * @param xz_exp_func_id
     *            要设置的 xz_exp_func_id。
     */
    public void setXz_exp_func_id(int xz_exp_func_id) {
        this.xz_exp_func_id = xz_exp_func_id;
    }

    /**
     * @return 返回 xz_exp_func_code。
     */
    public String getXz_exp_func_code() {
        return xz_exp_func_code;
    }

    /**
     * @param xz_exp_func_code
     *            要设置的 xz_exp_func_code。
     */
    public void setXz_exp_func_code(String xz_exp_func_code) {
        this.xz_exp_func_code = xz_exp_func_code;
    }

    /**
     * @return 返回 xz_exp_func_name。
     */
    public String getXz_exp_func_name() {
        return xz_exp_func_name;
    }

    /**
     * @param xz_exp_func_name
     *            要设置的 xz_exp_func_name。
     */
    public void setXz_exp_func_name(String xz_exp_func_name) {
        this.xz_exp_func_name = xz_exp_func_name;
    }

    /**
     * @return 返回 sy_exp_func_id。
     */
    public int getSy_exp_func_id() {
        // Returns 0 when the id was never set, the same value an explicit 0 would give.
        return sy_exp_func_id;
    }

    /**
     * @param sy_exp_func_id
     *            要设置的 sy_exp_func_id。
     */
    public void setSy_exp_func_id(int sy_exp_func_id) {
        this.sy_exp_func_id = sy_exp_func_id;
    }

    /**
     * @return 返回 sy_exp_func_code。
     */
    public String getSy_exp_func_code() {
        return sy_exp_func_code;
    }

    /**
     * @param sy_exp_func_code
     *            要设置的 sy_exp_func_code。
     */
    public void setSy_exp_func_code(String sy_exp_func_code) {
        this.sy_exp_func_code = sy_exp_func_code;
    }

    /**
     * @return 返回 sy_exp_func_name。
     */
    public String getSy_exp_func_name() {
        return sy_exp_func_name;
    }

    /**
     * @param sy_exp_func_name
     *            要设置的 sy_exp_func_name。
     */
    public void setSy_exp_func_name(String sy_exp_func_name) {
        this.sy_exp_func_name = sy_exp_func_name;
    }

    /**
     * @return 返回 org_code。
     */
    public String getOrg_code() {
        return org_code;
    }

    /**
     * @param org_code
     *            要设置的 org_code。
     */
    public void setOrg_code(String org_code) {
        this.org_code = org_code;
    }

    /**
     * @return 返回 per_condition。
     */
    public int getPer_condition() {
        return per_condition;
    }

    /**
     * @param per_condition
     *            要设置的 per_condition。
     */
    public void setPer_condition(int per_condition) {
        this.per_condition = per_condition;
    }

    /**
     * @return 返回 mof_dep_id。
     */
    public long getMof_dep_id() {
        // Returns 0 when unset, so callers cannot tell a missing id from a stored 0.
        return mof_dep_id;
    }

    /**
     * @param mof_dep_id
     *            要设置的 mof_dep_id。
     */
    public void setMof_dep_id(long mof_dep_id) {
        this.mof_dep_id = mof_dep_id;
    }

    /**
     * @return 返回 fdst_archives。
     */
    public String getFdst_archives() {
        return fdst_archives;
    }

    /**
     * @param fdst_archives
     *            要设置的 fdst_archives。
     */
    public void setFdst_archives(String fdst_archives) {
        this.fdst_archives = fdst_archives;
    }

    /**
     * @return 返回 fdst_reality。
     */
    public String getFdst_reality() {
        // Returns the stored text as is. Any numeric conversion is left to the caller.
        return fdst_reality;
    }

    /**
     * @param fdst_reality
     *            要设置的 fdst_reality。
     */
    public void setFdst_reality(String fdst_reality) {
        this.fdst_reality = fdst_reality;
    }

    /**
     * 工资管理模式
     * @return 返回 sal_mode。
     */
    public int getSal_mode() {
        return sal_mode;
    }

    /**
     * 工资管理模式
     * @param sal_mode
     *            要设置的 sal_mode。
     */
    public void setSal_mode(int sal_mode) {
        this.sal_mode = sal_mode;
    }

    /**
     * 医保管理模式：0:网上全管理；1：网上银行+网上其它管理
     * @return 返回 medicaid_mode。
     */
    public int getMedicaid_mode() {
        return medicaid_mode;
    }

    /**
     * 医保管理模式：0:网上全管理；1：网上银行+网上其它管理
     * @param medicaid_mode
     *            要设置的 medicaid_mode。
     */
    public void setMedicaid_mode(int medicaid_mode) {
        this.medicaid_mode = medicaid_mode;
    }

    /**
     * @return 返回 is_main_exp_func。
     */
    public int getIs_main_exp_func() {
        // An int flag. Any value passed to the setter is kept as is.
        return is_main_exp_func;
    }

    /**
     * @param is_main_exp_func
     *            要设置的 is_main_exp_func。
     */
    public void setIs_main_exp_func(int is_main_exp_func) {
        this.is_main_exp_func = is_main_exp_func;
    }

    /**
     * @return 返回 is_xz_ration。
     */
    public int getIs_xz_ration() {
        return is_xz_ration;
    }

    /**
     * @param is_xz_ration
     *            要设置的 is_xz_ration。
     */
    public void setIs_xz_ration(int is_xz_ration) {
        this.is_xz_ration = is_xz_ration;
    }
}
