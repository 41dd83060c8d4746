/*
 * Holds one voucher record as a flat, serializable bean: a few header values, then for each of 31
 * elements an id (long), a code and a name (both String), plus a year and two further rcid-related
 * longs. Every field is read and written only through its own get/set pair, and no method reads or
 * changes any field but its own, so values can be set in any order and nothing is checked or
 * derived across fields. The one exception to plain storage is last_ver, which is kept as a String
 * but exposed as a BigDecimal and converted on each get and set.
 */
package grp.pt.common.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * No constructor is declared, so the implicit no-arg constructor leaves every long and int at 0
 * and every String and Timestamp at null until a setter runs. Accessor names follow the field
 * names as written, so getAccount_code maps to a bean property named account_code, underscores
 * included.
 */
public class GapVoucherDTO implements Serializable {
    /**
     * Fixed at 1 so Java serialization keeps accepting older streams after compatible changes such
     * as adding a field, which then arrives at its default; changing a field's type, for example
     * turning last_ver into a BigDecimal field, would still make older streams fail to load.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Primitive, so a record that was never given an id reads as 0, and the class itself cannot
     * tell that apart from a real id of 0.
     */
    private long id;
    /**
     * Stored and returned exactly as given; no format or length is enforced here, and null is
     * accepted.
     */
    private String vou_no;
    /**
     * Kept as the text form of a BigDecimal rather than as a number; only getLast_ver and
     * setLast_ver touch it, so any other code that needs the value must go through them to get the
     * conversion.
     */
    private String last_ver;
    /**
     * A mutable java.sql.Timestamp held by reference, so it shares state with whatever object the
     * caller passed in or received back.
     */
    private Timestamp create_date;
    /**
     * Plain long with no link to any other field in this class; a value of 0 is also what an unset
     * field reads as.
     */
    private long rg_id;
    /**
     * Held as a long id, not as a user object or name; 0 when never set.
     */
    private long create_user;
    /**
     * Independent of rcid_seq and hash_rcid: setting rcid does not update either of them, so
     * callers that rely on them matching must set all three.
     */
    private long rcid;
    /**
     * Start of the id block, one long per element, each defaulting to 0; the code and name blocks
     * below hold the matching text for the same elements, but nothing here checks that an id, its
     * code and its name agree.
     */
    private long in_agency_id;
    private long nontax_id;
    private long incpro_id;
    private long inckind_id;
    private long incasc_id;
    private long procat_id;
    private long adjust_type_id;
    private long bgt_version_id;
    private long exp_str_id;
    private long pro_cat_id;
    /**
     * The id for the dep_pro element, which, unlike the rest of this block, has no _id suffix, so
     * its accessors are getDep_pro and setDep_pro while its text fields are dep_pro_code and
     * dep_pro_name.
     */
    private long dep_pro;
    private long pay_kind_id;
    private long bgt_source_id;
    private long app_type_id;
    private long exp_func_id;
    private long exp_eco_id;
    private long fin_adm_level_mark_id;
    private long pay_type_id;
    private long set_mode_id;
    private long bank_id;
    private long agency_id;
    private long doc_no_id;
    private long bgt_source_level_id;
    private long opt_org_id;
    private long mof_dep_id;
    private long fund_type_id;
    private long bgt_summary_id;
    private long account_id;
    private long pay_summary_id;
    private long pf_id;
    private long bp_id;
    /**
     * The only int among the values; it defaults to 0 when never set, and no range is enforced.
     */
    private int year;
    
    /**
     * Code block, one String per element, in the same order as the id block except that incpro and
     * nontax swap places; each is null until set.
     */
    private String in_agency_code;
    private String incpro_code;
    private String nontax_code;
    private String inckind_code;
    private String incasc_code;
    private String procat_code;
    private String adjust_type_code;
    private String bgt_version_code;
    private String exp_str_code;
    private String pro_cat_code;
    private String dep_pro_code;
    private String pay_kind_code;
    private String bgt_source_code;
    private String app_type_code;
    private String exp_func_code;
    private String exp_eco_code;
    private String fin_adm_level_mark_code;
    private String pay_type_code;
    private String set_mode_code;
    private String bank_code;
    private String agency_code;
    private String doc_no_code;
    private String bgt_source_level_code;
    private String opt_org_code;
    private String mof_dep_code;
    private String fund_type_code;
    private String bgt_summary_code;
    private String account_code;
    private String pay_summary_code;
    private String pf_code;
    private String bp_code;
    
    /**
     * Name block, one String per element in the same order as the code block; null until set, and
     * never filled in from an id or code by this class.
     */
    private String in_agency_name;
    private String incpro_name;
    private String nontax_name;
    private String inckind_name;
    private String incasc_name;
    private String procat_name;
    private String adjust_type_name;
    private String bgt_version_name;
    private String exp_str_name;
    private String pro_cat_name;
    private String dep_pro_name;
    private String pay_kind_name;
    private String bgt_source_name;
    private String app_type_name;
    private String exp_func_name;
    private String exp_eco_name;
    private String fin_adm_level_mark_name;
    private String pay_type_name;
    private String set_mode_name;
    private String bank_name;
    private String agency_name;
    private String doc_no_name;
    private String bgt_source_level_name;
    private String opt_org_name;
    private String mof_dep_name;
    private String fund_type_name;
    private String bgt_summary_name;
    private String account_name;
    private String pay_summary_name;
    private String pf_name;
    private String bp_name;
    
    /**
     * A plain long with no sequence logic here; the value is whatever the last setRcid_seq call
     * stored, or 0.
     */
    private long rcid_seq;
    /**
     * Stored as given; nothing in this class computes it from rcid or any other field, so it
     * changes only through setHash_rcid.
     */
    private long hash_rcid;
    
    /**
     * Returns the stored value as is; no hash is computed when it is read.
     */
    public long getHash_rcid() {
        return hash_rcid;
    }

    public void setHash_rcid(long hash_rcid) {
        this.hash_rcid = hash_rcid;
    }

    /**
     * From here the accessors run alphabetically by element, each element's code, id and name
     * pairs grouped together, until the last_ver, create_user, rcid, year and rcid_seq pairs near
     * the end.
     */
    public String getAccount_code() {
        return account_code;
    }

    public void setAccount_code(String account_code) {
        this.account_code = account_code;
    }

    public long getAccount_id() {
        return account_id;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getAdjust_type_code() {
        return adjust_type_code;
    }

    public void setAdjust_type_code(String adjust_type_code) {
        this.adjust_type_code = adjust_type_code;
    }

    public long getAdjust_type_id() {
        return adjust_type_id;
    }

    public void setAdjust_type_id(long adjust_type_id) {
        this.adjust_type_id = adjust_type_id;
    }

    public String getAdjust_type_name() {
        return adjust_type_name;
    }

    public void setAdjust_type_name(String adjust_type_name) {
        this.adjust_type_name = adjust_type_name;
    }

    public String getAgency_code() {
        return agency_code;
    }

    public void setAgency_code(String agency_code) {
        this.agency_code = agency_code;
    }

    public long getAgency_id() {
        return agency_id;
    }

    public void setAgency_id(long agency_id) {
        this.agency_id = agency_id;
    }

    public String getAgency_name() {
        return agency_name;
    }

    public void setAgency_name(String agency_name) {
        this.agency_name = agency_name;
    }

    public String getApp_type_code() {
        return app_type_code;
    }

    public void setApp_type_code(String app_type_code) {
        this.app_type_code = app_type_code;
    }

    public long getApp_type_id() {
        return app_type_id;
    }

    public void setApp_type_id(long app_type_id) {
        this.app_type_id = app_type_id;
    }

    public String getApp_type_name() {
        return app_type_name;
    }

    public void setApp_type_name(String app_type_name) {
        this.app_type_name = app_type_name;
    }

    public String getBank_code() {
        return bank_code;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public long getBank_id() {
        return bank_id;
    }

    public void setBank_id(long bank_id) {
        this.bank_id = bank_id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBgt_source_code() {
        return bgt_source_code;
    }

    public void setBgt_source_code(String bgt_source_code) {
        this.bgt_source_code = bgt_source_code;
    }

    public long getBgt_source_id() {
        return bgt_source_id;
    }

    public void setBgt_source_id(long bgt_source_id) {
        this.bgt_source_id = bgt_source_id;
    }

    public String getBgt_source_level_code() {
        return bgt_source_level_code;
    }

    public void setBgt_source_level_code(String bgt_source_level_code) {
        this.bgt_source_level_code = bgt_source_level_code;
    }

    public long getBgt_source_level_id() {
        return bgt_source_level_id;
    }

    public void setBgt_source_level_id(long bgt_source_level_id) {
        this.bgt_source_level_id = bgt_source_level_id;
    }

    public String getBgt_source_level_name() {
        return bgt_source_level_name;
    }

    public void setBgt_source_level_name(String bgt_source_level_name) {
        this.bgt_source_level_name = bgt_source_level_name;
    }

    public String getBgt_source_name() {
        return bgt_source_name;
    }

    public void setBgt_source_name(String bgt_source_name) {
        this.bgt_source_name = bgt_source_name;
    }

    public String getBgt_summary_code() {
        return bgt_summary_code;
    }

    public void setBgt_summary_code(String bgt_summary_code) {
        this.bgt_summary_code = bgt_summary_code;
    }

    /**
     * Like every long getter in this class, this one returns 0 both when the id was set to 0 and
     * when it was never set.
     */
    public long getBgt_summary_id() {
        return bgt_summary_id;
    }

    public void setBgt_summary_id(long bgt_summary_id) {
        this.bgt_summary_id = bgt_summary_id;
    }

    public String getBgt_summary_name() {
        return bgt_summary_name;
    }

    public void setBgt_summary_name(String bgt_summary_name) {
        this.bgt_summary_name = bgt_summary_name;
    }

    public String getBgt_version_code() {
        return bgt_version_code;
    }

    public void setBgt_version_code(String bgt_version_code) {
        this.bgt_version_code = bgt_version_code;
    }

    public long getBgt_version_id() {
        return bgt_version_id;
    }

    public void setBgt_version_id(long bgt_version_id) {
        this.bgt_version_id = bgt_version_id;
    }

    public String getBgt_version_name() {
        return bgt_version_name;
    }

    public void setBgt_version_name(String bgt_version_name) {
        this.bgt_version_name = bgt_version_name;
    }

    public String getBp_code() {
        return bp_code;
    }

    public void setBp_code(String bp_code) {
        this.bp_code = bp_code;
    }

    public long getBp_id() {
        return bp_id;
    }

    public void setBp_id(long bp_id) {
        this.bp_id = bp_id;
    }

    public String getBp_name() {
        return bp_name;
    }

    public void setBp_name(String bp_name) {
        this.bp_name = bp_name;
    }

    /**
     * Returns the same Timestamp object that is stored, so a caller calling setTime on the result
     * changes this DTO's create_date as well.
     */
    public Timestamp getCreate_date() {
        return create_date;
    }

    /**
     * Keeps the reference passed in without copying it; a later change to that Timestamp object
     * through the caller's reference also shows up here.
     */
    public void setCreate_date(Timestamp create_date) {
        this.create_date = create_date;
    }

    /**
     * Returns the dep_pro id; it is the id counterpart of getDep_pro_code and getDep_pro_name
     * despite the shorter name.
     */
    public long getDep_pro() {
        return dep_pro;
    }

    public void setDep_pro(long dep_pro) {
        this.dep_pro = dep_pro;
    }

    public String getDep_pro_code() {
        return dep_pro_code;
    }

    public void setDep_pro_code(String dep_pro_code) {
        this.dep_pro_code = dep_pro_code;
    }

    public String getDep_pro_name() {
        return dep_pro_name;
    }

    public void setDep_pro_name(String dep_pro_name) {
        this.dep_pro_name = dep_pro_name;
    }

    public String getDoc_no_code() {
        return doc_no_code;
    }

    public void setDoc_no_code(String doc_no_code) {
        this.doc_no_code = doc_no_code;
    }

    public long getDoc_no_id() {
        return doc_no_id;
    }

    public void setDoc_no_id(long doc_no_id) {
        this.doc_no_id = doc_no_id;
    }

    public String getDoc_no_name() {
        return doc_no_name;
    }

    public void setDoc_no_name(String doc_no_name) {
        this.doc_no_name = doc_no_name;
    }

    public String getExp_eco_code() {
        return exp_eco_code;
    }

    public void setExp_eco_code(String exp_eco_code) {
        this.exp_eco_code = exp_eco_code;
    }

    public long getExp_eco_id() {
        return exp_eco_id;
    }

    public void setExp_eco_id(long exp_eco_id) {
        this.exp_eco_id = exp_eco_id;
    }

    public String getExp_eco_name() {
        return exp_eco_name;
    }

    public void setExp_eco_name(String exp_eco_name) {
        this.exp_eco_name = exp_eco_name;
    }

    public String getExp_func_code() {
        return exp_func_code;
    }

    public void setExp_func_code(String exp_func_code) {
        this.exp_func_code = exp_func_code;
    }

    public long getExp_func_id() {
        return exp_func_id;
    }

    public void setExp_func_id(long exp_func_id) {
        this.exp_func_id = exp_func_id;
    }

    public String getExp_func_name() {
        return exp_func_name;
    }

    public void setExp_func_name(String exp_func_name) {
        this.exp_func_name = exp_func_name;
    }

    public String getExp_str_code() {
        return exp_str_code;
    }

    public void setExp_str_code(String exp_str_code) {
        this.exp_str_code = exp_str_code;
    }

    public long getExp_str_id() {
        return exp_str_id;
    }

    public void setExp_str_id(long exp_str_id) {
        this.exp_str_id = exp_str_id;
    }

    public String getExp_str_name() {
        return exp_str_name;
    }

    public void setExp_str_name(String exp_str_name) {
        this.exp_str_name = exp_str_name;
    }

    public String getFin_adm_level_mark_code() {
        return fin_adm_level_mark_code;
    }

    public void setFin_adm_level_mark_code(String fin_adm_level_mark_code) {
        this.fin_adm_level_mark_code = fin_adm_level_mark_code;
    }

    public long getFin_adm_level_mark_id() {
        return fin_adm_level_mark_id;
    }

    public void setFin_adm_level_mark_id(long fin_adm_level_mark_id) {
        this.fin_adm_level_mark_id = fin_adm_level_mark_id;
    }

    public String getFin_adm_level_mark_name() {
        return fin_adm_level_mark_name;
    }

    public void setFin_adm_level_mark_name(String fin_adm_level_mark_name) {
        this.fin_adm_level_mark_name = fin_adm_level_mark_name;
    }

    public String getFund_type_code() {
        return fund_type_code;
    }

    public void setFund_type_code(String fund_type_code) {
        this.fund_type_code = fund_type_code;
    }

    public long getFund_type_id() {
        return fund_type_id;
    }

    public void setFund_type_id(long fund_type_id) {
        this.fund_type_id = fund_type_id;
    }

    public String getFund_type_name() {
        return fund_type_name;
    }

    public void setFund_type_name(String fund_type_name) {
        this.fund_type_name = fund_type_name;
    }

    /**
     * Returns the record id; 0 when the setter was never called.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIn_agency_code() {
        return in_agency_code;
    }

    public void setIn_agency_code(String in_agency_code) {
        this.in_agency_code = in_agency_code;
    }

    public long getIn_agency_id() {
        return in_agency_id;
    }

    public void setIn_agency_id(long in_agency_id) {
        this.in_agency_id = in_agency_id;
    }

    public String getIn_agency_name() {
        return in_agency_name;
    }

    public void setIn_agency_name(String in_agency_name) {
        this.in_agency_name = in_agency_name;
    }

    public String getIncasc_code() {
        return incasc_code;
    }

    public void setIncasc_code(String incasc_code) {
        this.incasc_code = incasc_code;
    }

    public long getIncasc_id() {
        return incasc_id;
    }

    public void setIncasc_id(long incasc_id) {
        this.incasc_id = incasc_id;
    }

    public String getIncasc_name() {
        return incasc_name;
    }

    public void setIncasc_name(String incasc_name) {
        this.incasc_name = incasc_name;
    }

    public String getInckind_code() {
        return inckind_code;
    }

    public void setInckind_code(String inckind_code) {
        this.inckind_code = inckind_code;
    }

    public long getInckind_id() {
        return inckind_id;
    }

    public void setInckind_id(long inckind_id) {
        this.inckind_id = inckind_id;
    }

    public String getInckind_name() {
        return inckind_name;
    }

    public void setInckind_name(String inckind_name) {
        this.inckind_name = inckind_name;
    }

    public String getIncpro_code() {
        return incpro_code;
    }

    public void setIncpro_code(String incpro_code) {
        this.incpro_code = incpro_code;
    }

    public long getIncpro_id() {
        return incpro_id;
    }

    public void setIncpro_id(long incpro_id) {
        this.incpro_id = incpro_id;
    }

    public String getIncpro_name() {
        return incpro_name;
    }

    public void setIncpro_name(String incpro_name) {
        this.incpro_name = incpro_name;
    }

    public String getMof_dep_code() {
        return mof_dep_code;
    }

    public void setMof_dep_code(String mof_dep_code) {
        this.mof_dep_code = mof_dep_code;
    }

    public long getMof_dep_id() {
        return mof_dep_id;
    }

    public void setMof_dep_id(long mof_dep_id) {
        this.mof_dep_id = mof_dep_id;
    }

    public String getMof_dep_name() {
        return mof_dep_name;
    }

    public void setMof_dep_name(String mof_dep_name) {
        this.mof_dep_name = mof_dep_name;
    }

    public String getNontax_code() {
        return nontax_code;
    }

    public void setNontax_code(String nontax_code) {
        this.nontax_code = nontax_code;
    }

    public long getNontax_id() {
        return nontax_id;
    }

    public void setNontax_id(long nontax_id) {
        this.nontax_id = nontax_id;
    }

    public String getNontax_name() {
        return nontax_name;
    }

    public void setNontax_name(String nontax_name) {
        this.nontax_name = nontax_name;
    }

    public String getOpt_org_code() {
        return opt_org_code;
    }

    public void setOpt_org_code(String opt_org_code) {
        this.opt_org_code = opt_org_code;
    }

    public long getOpt_org_id() {
        return opt_org_id;
    }

    public void setOpt_org_id(long opt_org_id) {
        this.opt_org_id = opt_org_id;
    }

    public String getOpt_org_name() {
        return opt_org_name;
    }

    public void setOpt_org_name(String opt_org_name) {
        this.opt_org_name = opt_org_name;
    }

    public String getPay_kind_code() {
        return pay_kind_code;
    }

    public void setPay_kind_code(String pay_kind_code) {
        this.pay_kind_code = pay_kind_code;
    }

    public long getPay_kind_id() {
        return pay_kind_id;
    }

    public void setPay_kind_id(long pay_kind_id) {
        this.pay_kind_id = pay_kind_id;
    }

    public String getPay_kind_name() {
        return pay_kind_name;
    }

    public void setPay_kind_name(String pay_kind_name) {
        this.pay_kind_name = pay_kind_name;
    }

    public String getPay_summary_code() {
        return pay_summary_code;
    }

    public void setPay_summary_code(String pay_summary_code) {
        this.pay_summary_code = pay_summary_code;
    }

    public long getPay_summary_id() {
        return pay_summary_id;
    }

    public void setPay_summary_id(long pay_summary_id) {
        this.pay_summary_id = pay_summary_id;
    }

    public String getPay_summary_name() {
        return pay_summary_name;
    }

    public void setPay_summary_name(String pay_summary_name) {
        this.pay_summary_name = pay_summary_name;
    }

    public String getPay_type_code() {
        return pay_type_code;
    }

    public void setPay_type_code(String pay_type_code) {
        this.pay_type_code = pay_type_code;
    }

    public long getPay_type_id() {
        return pay_type_id;
    }

    public void setPay_type_id(long pay_type_id) {
        this.pay_type_id = pay_type_id;
    }

    public String getPay_type_name() {
        return pay_type_name;
    }

    public void setPay_type_name(String pay_type_name) {
        this.pay_type_name = pay_type_name;
    }

    public String getPf_code() {
        return pf_code;
    }

    public void setPf_code(String pf_code) {
        this.pf_code = pf_code;
    }

    public long getPf_id() {
        return pf_id;
    }

    public void setPf_id(long pf_id) {
        this.pf_id = pf_id;
    }

    public String getPf_name() {
        return pf_name;
    }

    public void setPf_name(String pf_name) {
        this.pf_name = pf_name;
    }

    public String getPro_cat_code() {
        return pro_cat_code;
    }

    public void setPro_cat_code(String pro_cat_code) {
        this.pro_cat_code = pro_cat_code;
    }

    /**
     * pro_cat_id and procat_id are separate fields with separate accessors; setting one leaves the
     * other untouched, and both have their own code and name fields.
     */
    public long getPro_cat_id() {
        return pro_cat_id;
    }

    public void setPro_cat_id(long pro_cat_id) {
        this.pro_cat_id = pro_cat_id;
    }

    public String getPro_cat_name() {
        return pro_cat_name;
    }

    public void setPro_cat_name(String pro_cat_name) {
        this.pro_cat_name = pro_cat_name;
    }

    public String getProcat_code() {
        return procat_code;
    }

    public void setProcat_code(String procat_code) {
        this.procat_code = procat_code;
    }

    /**
     * Reads procat_id, not pro_cat_id; the two differ only by the underscore, so a mix-up compiles
     * without error.
     */
    public long getProcat_id() {
        return procat_id;
    }

    public void setProcat_id(long procat_id) {
        this.procat_id = procat_id;
    }

    public String getProcat_name() {
        return procat_name;
    }

    public void setProcat_name(String procat_name) {
        this.procat_name = procat_name;
    }

    public long getRg_id() {
        return rg_id;
    }

    public void setRg_id(long rg_id) {
        this.rg_id = rg_id;
    }

    public String getSet_mode_code() {
        return set_mode_code;
    }

    public void setSet_mode_code(String set_mode_code) {
        this.set_mode_code = set_mode_code;
    }

    public long getSet_mode_id() {
        return set_mode_id;
    }

    public void setSet_mode_id(long set_mode_id) {
        this.set_mode_id = set_mode_id;
    }

    public String getSet_mode_name() {
        return set_mode_name;
    }

    public void setSet_mode_name(String set_mode_name) {
        this.set_mode_name = set_mode_name;
    }

    /**
     * Returns the voucher number string exactly as last set, or null.
     */
    public String getVou_no() {
        return vou_no;
    }

    public void setVou_no(String vou_no) {
        this.vou_no = vou_no;
    }

    /**
     * Rebuilds the number from the stored text on every call, so the caller gets a BigDecimal even
     * though the field is a String; a null field gives null rather than an exception.
     */
    public BigDecimal getLast_ver() {
        if (last_ver == null) {
            return null;
        }
        // Each call creates a new BigDecimal, but BigDecimal cannot be changed, so sharing is
        // harmless; scale survives the round trip, so a value set as 2.50 comes back as 2.50,
        // which compareTo finds equal to 2.5 but equals does not.
        return new BigDecimal(last_ver);
    }

    /**
     * Converts the number to text for storage; null is stored as null, so a later get returns null
     * again.
     */
    public void setLast_ver(BigDecimal last_ver) {
        if (last_ver == null) {
            this.last_ver = null;
            return;
        }
        // toString may use exponent form: a value with unscaled value 1 and scale -3 is stored as
        // 1E+3, and new BigDecimal on that text gives back the same value and scale, so get
        // returns what was set.
        this.last_ver = last_ver.toString();
    }

    /**
     * Returns the creating user as a long id; 0 when never set.
     */
    public long getCreate_user() {
        return create_user;
    }

    public void setCreate_user(long create_user) {
        this.create_user = create_user;
    }

    /**
     * Returns rcid only; rcid_seq and hash_rcid must be read through their own getters.
     */
    public long getRcid() {
        return rcid;
    }

    public void setRcid(long rcid) {
        this.rcid = rcid;
    }

    /**
     * Returns the stored int year; 0 when setYear was never called.
     */
    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * Returns the stored rcid_seq; the class never increments or assigns it itself.
     */
    public long getRcid_seq() {
        return rcid_seq;
    }

    /**
     * Stores the value as given, with no check against rcid or hash_rcid.
     */
    public void setRcid_seq(long rcid_seq) {
        this.rcid_seq = rcid_seq;
    }
    

}
