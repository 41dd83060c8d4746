/*
 * Abstract base class that holds budget element values for a business object: for each element an
 * id stored as a long, plus code and name strings, with plain getters and setters. getEleStr joins
 * seventeen of the ids, in a fixed order and separated by colons, into one string. The copy
 * constructor copies exactly those seventeen ids in the same order, so a copy yields the same
 * string as its source as long as the accessors are not overridden. The pay management code and
 * name getters return defaults when the stored value is empty. Each subclass supplies getBudgetId.
 */
package grp.pt.pb.common.model;

import grp.pt.bill.BizObjectSupport;
import grp.pt.util.StringUtil;

/**
 * 要素支撑
 */
public abstract class ElementSupport extends BizObjectSupport {
	/**
	 * The fixed value 1 is also returned by the static getSerialVersionUID method further down.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Twenty element ids, each starting at 0. Seventeen of them make up getEleStr and are copied
	 * by the copy constructor. exp_eco_id, fin_adm_level_mark_id and set_mode_id take part in
	 * neither. The fields are public, so callers can also read or write them directly without
	 * going through the setters.
	 */
	public long agency_id = 0, app_type_id = 0, bgt_source_id = 0, bgt_source_level_id = 0, bgt_year_id = 0, bp_id = 0,
	        dep_pro_id = 0, doc_no_id = 0, exp_eco_id = 0, exp_func_id = 0, exp_str_id = 0, fin_adm_level_mark_id = 0,
	        fund_type_id = 0, mof_dep_id = 0, mt_flag_id = 0, opt_org_id = 0, pay_kind_id = 0, pay_type_id = 0,
	        pro_cat_id = 0, set_mode_id = 0;

	/**
	 * Code and name strings that pair by prefix with the ids above. They start as null, and they
	 * are neither copied by the copy constructor nor included in getEleStr, so two objects with
	 * different codes but equal ids give the same element string.
	 */
	public String pro_cat_code,pro_cat_name;
	public String set_mode_code, set_mode_name;
	public String agency_code, agency_name,app_type_code,app_type_name;
	public String bgt_source_code, bgt_source_name,bgt_source_level_code,bgt_source_level_name;
	public String bgt_year_code, bgt_year_name,bp_code, bp_name,dep_pro_code, dep_pro_name,doc_no_code, doc_no_name;
	public String exp_eco_code, exp_eco_name,exp_func_code,exp_func_name,exp_str_code,exp_str_name;
	public String fin_adm_level_mark_code, fin_adm_level_mark_name,fund_type_code, fund_type_name,mof_dep_code, mof_dep_name;
	public String mt_flag_code, mt_flag_name,opt_org_code, opt_org_name,pay_kind_code, pay_kind_name,pay_type_code, pay_type_name;
	/**
	 * A second group of ids with no initializer; Java still sets them to 0. None of them appears
	 * in getEleStr or is copied by the copy constructor.
	 */
	public long bgt_type_id,sup_dep_id,exp_func_id1,exp_func_id2,exp_func_id3,pay_summary_id,pay_adj_id,pay_mgr_id,
	plan_adjust_id;

	/**
	 * Code and name strings for the second id group; they get no default values, unlike the pay
	 * management getters below.
	 */
	public String bgt_type_code, bgt_type_name,sup_dep_code, sup_dep_name,pay_adj_code, pay_adj_name,pay_mgr_code, pay_mgr_name;
	/**
	 * Private, unlike almost every neighbouring field, so these values can only be reached through
	 * getAdjust_type_code and the other accessors near the end of the class.
	 */
	private String adjust_type_code, adjust_type_name;
	/**
	 * Also private and reachable only through getAgency_code1 and its siblings; these fields are
	 * independent of agency_code and agency_name, and setting one pair does not change the other.
	 */
	private String agency_code1, agency_name1;
	/**
	 * These code and name pairs have no matching id fields in this class.
	 */
	public String exp_eco_code1, exp_eco_name1;
	public String exp_eco_code2, exp_eco_name2;
	/**
	 * The numbered code and name pairs match exp_func_id1 to exp_func_id3. They are stored
	 * separately from exp_func_code and exp_func_name, and nothing in this class keeps them
	 * consistent with each other.
	 */
	public String exp_func_code1, exp_func_name1;
	public String exp_func_code2, exp_func_name2;
	public String exp_func_code3, exp_func_name3;
	public String pay_summary_code, pay_summary_name;
	/**
	 * Unlike pay_mgr_code and pay_mgr_name, the getters for these fields return the stored value
	 * as it is, with no default when it is empty.
	 */
	public String ori_pay_mgr_code, ori_pay_mgr_name;
	public String plan_adjust_code, plan_adjust_name;

	/**
	 * 银行支付方式ID
	 */
	public long bank_setmode_id;
	/**
	 * Stored separately from set_mode_id, set_mode_code and set_mode_name; none of the three bank
	 * values is part of getEleStr or is copied by the copy constructor.
	 */
	public String bank_setmode_code, bank_setmode_name;

	/**
	 * 文件号
	 */
	public String file_no_code, file_no_name;

	/**
	 * A single string with no matching id or name field; it is not copied by the copy constructor.
	 */
	public String ori_checkno;

	public String getFile_no_code() {
    	return file_no_code;
    }

	public String getOri_checkno() {
		return ori_checkno;
	}

	public void setOri_checkno(String ori_checkno) {
		this.ori_checkno = ori_checkno;
	}

	public void setFile_no_code(String fileNoCode) {
    	file_no_code = fileNoCode;
    }

	public String getFile_no_name() {
    	return file_no_name;
    }

	public void setFile_no_name(String fileNoName) {
    	file_no_name = fileNoName;
    }

	/**
	 * Its setter appears further down, after the plan_adjust accessors.
	 */
	public long getBgt_type_id() {
    	return bgt_type_id;
    }

	/**
	 * plan_adjust_id belongs to the second id group, so changing it leaves getEleStr unchanged.
	 */
	public long getPlan_adjust_id() {
    	return plan_adjust_id;
    }

	public void setPlan_adjust_id(long planAdjustId) {
    	plan_adjust_id = planAdjustId;
    }

	public String getPlan_adjust_code() {
    	return plan_adjust_code;
    }

	public void setPlan_adjust_code(String planAdjustCode) {
    	plan_adjust_code = planAdjustCode;
    }

	public String getPlan_adjust_name() {
    	return plan_adjust_name;
    }

	public void setPlan_adjust_name(String planAdjustName) {
    	plan_adjust_name = planAdjustName;
    }

	public void setBgt_type_id(long bgt_type_id) {
		this.bgt_type_id = bgt_type_id;
	}

	public String getBgt_type_code() {
		return bgt_type_code;
	}

	public void setBgt_type_code(String bgt_type_code) {
		this.bgt_type_code = bgt_type_code;
	}

	public String getBgt_type_name() {
		return bgt_type_name;
	}

	public void setBgt_type_name(String bgt_type_name) {
		this.bgt_type_name = bgt_type_name;
	}

	public long getSup_dep_id() {
		return sup_dep_id;
	}

	public void setSup_dep_id(long sup_dep_id) {
		this.sup_dep_id = sup_dep_id;
	}

	public String getSup_dep_code() {
		return sup_dep_code;
	}

	public void setSup_dep_code(String sup_dep_code) {
		this.sup_dep_code = sup_dep_code;
	}

	public String getSup_dep_name() {
		return sup_dep_name;
	}

	public void setSup_dep_name(String sup_dep_name) {
		this.sup_dep_name = sup_dep_name;
	}

	/**
	 * exp_func_id1, exp_func_id2 and exp_func_id3 are independent of exp_func_id; only exp_func_id
	 * takes part in getEleStr and in the copy constructor.
	 */
	public long getExp_func_id1() {
		return exp_func_id1;
	}

	public void setExp_func_id1(long exp_func_id1) {
		this.exp_func_id1 = exp_func_id1;
	}

	public String getExp_func_code1() {
		return exp_func_code1;
	}

	public void setExp_func_code1(String exp_func_code1) {
		this.exp_func_code1 = exp_func_code1;
	}

	public String getExp_func_name1() {
		return exp_func_name1;
	}

	public void setExp_func_name1(String exp_func_name1) {
		this.exp_func_name1 = exp_func_name1;
	}

	public long getExp_func_id2() {
		return exp_func_id2;
	}

	public void setExp_func_id2(long exp_func_id2) {
		this.exp_func_id2 = exp_func_id2;
	}

	public String getExp_func_code2() {
		return exp_func_code2;
	}

	public void setExp_func_code2(String exp_func_code2) {
		this.exp_func_code2 = exp_func_code2;
	}

	public String getExp_func_name2() {
		return exp_func_name2;
	}

	public void setExp_func_name2(String exp_func_name2) {
		this.exp_func_name2 = exp_func_name2;
	}

	public long getExp_func_id3() {
		return exp_func_id3;
	}

	public void setExp_func_id3(long exp_func_id3) {
		this.exp_func_id3 = exp_func_id3;
	}

	public String getExp_func_code3() {
		return exp_func_code3;
	}

	public void setExp_func_code3(String exp_func_code3) {
		this.exp_func_code3 = exp_func_code3;
	}

	public String getExp_func_name3() {
		return exp_func_name3;
	}

	public void setExp_func_name3(String exp_func_name3) {
		this.exp_func_name3 = exp_func_name3;
	}

	public long getPay_summary_id() {
		return pay_summary_id;
	}

	public void setPay_summary_id(long pay_summary_id) {
		this.pay_summary_id = pay_summary_id;
	}

	public String getPay_summary_code() {
		return pay_summary_code;
	}

	public void setPay_summary_code(String pay_summary_code) {
		this.pay_summary_code = pay_summary_code;
	}

	public String getPay_summary_name() {
		return pay_summary_name;
	}

	public void setPay_summary_name(String pay_summary_name) {
		this.pay_summary_name = pay_summary_name;
	}

	public long getPay_adj_id() {
		return pay_adj_id;
	}

	public void setPay_adj_id(long pay_adj_id) {
		this.pay_adj_id = pay_adj_id;
	}

	public String getPay_adj_code() {
		return pay_adj_code;
	}

	public void setPay_adj_code(String pay_adj_code) {
		this.pay_adj_code = pay_adj_code;
	}

	public String getPay_adj_name() {
		return pay_adj_name;
	}

	public void setPay_adj_name(String pay_adj_name) {
		this.pay_adj_name = pay_adj_name;
	}

	public long getPay_mgr_id() {
		return pay_mgr_id;
	}

	public void setPay_mgr_id(long pay_mgr_id) {
		this.pay_mgr_id = pay_mgr_id;
	}

	/**
	 * Returns "1" when StringUtil.isEmpty judges the stored code empty. The field itself is left
	 * untouched, so code that reads the public field directly still sees the stored value. For
	 * example, after setPay_mgr_code("") this getter returns "1" while pay_mgr_code stays "". A
	 * caller that reads through the getter and then writes the result back stores "1".
	 */
	public String getPay_mgr_code() {
		if (StringUtil.isEmpty(pay_mgr_code)) {
			// 支付管理事项编码为空默认给1（正常支付对应的支付管理事项）
			return "1";
		}
		return pay_mgr_code;
	}

	/**
	 * Stores the argument as given, empty values included; the default is applied only when the
	 * value is read through getPay_mgr_code.
	 */
	public void setPay_mgr_code(String pay_mgr_code) {
		this.pay_mgr_code = pay_mgr_code;
	}

	/**
	 * The name default is checked separately from the code default. For example, after
	 * setPay_mgr_code("3") with no name set, getPay_mgr_code returns "3" but this getter still
	 * returns 正常支付, so the returned code and name can disagree.
	 */
	public String getPay_mgr_name() {
		if (StringUtil.isEmpty(pay_mgr_name)) {
			// 支付管理事项名称为空默认给正常支付
			return "正常支付";
		}
		return pay_mgr_name;
	}

	public void setPay_mgr_name(String pay_mgr_name) {
		this.pay_mgr_name = pay_mgr_name;
	}

	/**
	 * The agency id, code and name accessors below are plain reads and writes with no checks or
	 * defaults.
	 */
	public long getAgency_id() {
		return agency_id;
	}

	public void setAgency_id(long agency_id) {
		this.agency_id = agency_id;
	}

	public String getAgency_code() {
		return agency_code;
	}

	public void setAgency_code(String agency_code) {
		this.agency_code = agency_code;
	}

	public String getAgency_name() {
		return agency_name;
	}

	public void setAgency_name(String agency_name) {
		this.agency_name = agency_name;
	}

	public long getApp_type_id() {
		return app_type_id;
	}

	public void setApp_type_id(long app_type_id) {
		this.app_type_id = app_type_id;
	}

	public String getApp_type_code() {
		return app_type_code;
	}

	public void setApp_type_code(String app_type_code) {
		this.app_type_code = app_type_code;
	}

	public long getBgt_source_id() {
		return bgt_source_id;
	}

	public void setBgt_source_id(long bgt_source_id) {
		this.bgt_source_id = bgt_source_id;
	}

	public String getBgt_source_code() {
		return bgt_source_code;
	}

	public void setBgt_source_code(String bgt_source_code) {
		this.bgt_source_code = bgt_source_code;
	}

	public String getBgt_source_name() {
		return bgt_source_name;
	}

	public void setBgt_source_name(String bgt_source_name) {
		this.bgt_source_name = bgt_source_name;
	}

	public long getBgt_source_level_id() {
		return bgt_source_level_id;
	}

	public void setBgt_source_level_id(long bgt_source_level_id) {
		this.bgt_source_level_id = bgt_source_level_id;
	}

	public String getBgt_source_level_code() {
		return bgt_source_level_code;
	}

	public void setBgt_source_level_code(String bgt_source_level_code) {
		this.bgt_source_level_code = bgt_source_level_code;
	}

	public String getBgt_source_level_name() {
		return bgt_source_level_name;
	}

	public void setBgt_source_level_name(String bgt_source_level_name) {
		this.bgt_source_level_name = bgt_source_level_name;
	}

	public long getBgt_year_id() {
		return bgt_year_id;
	}

	public void setBgt_year_id(long bgt_year_id) {
		this.bgt_year_id = bgt_year_id;
	}

	public String getBgt_year_code() {
		return bgt_year_code;
	}

	public void setBgt_year_code(String bgt_year_code) {
		this.bgt_year_code = bgt_year_code;
	}

	public String getBgt_year_name() {
		return bgt_year_name;
	}

	public void setBgt_year_name(String bgt_year_name) {
		this.bgt_year_name = bgt_year_name;
	}

	public long getBp_id() {
		return bp_id;
	}

	public void setBp_id(long bp_id) {
		this.bp_id = bp_id;
	}

	public String getBp_code() {
		return bp_code;
	}

	public void setBp_code(String bp_code) {
		this.bp_code = bp_code;
	}

	public String getBp_name() {
		return bp_name;
	}

	public void setBp_name(String bp_name) {
		this.bp_name = bp_name;
	}

	public long getDep_pro_id() {
		return dep_pro_id;
	}

	public void setDep_pro_id(long dep_pro_id) {
		this.dep_pro_id = dep_pro_id;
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

	public long getDoc_no_id() {
		return doc_no_id;
	}

	public void setDoc_no_id(long doc_no_id) {
		this.doc_no_id = doc_no_id;
	}

	public String getDoc_no_code() {
		return doc_no_code;
	}

	public void setDoc_no_code(String doc_no_code) {
		this.doc_no_code = doc_no_code;
	}

	public String getDoc_no_name() {
		return doc_no_name;
	}

	public void setDoc_no_name(String doc_no_name) {
		this.doc_no_name = doc_no_name;
	}

	public long getExp_eco_id() {
		return exp_eco_id;
	}

	public void setExp_eco_id(long exp_eco_id) {
		this.exp_eco_id = exp_eco_id;
	}

	public String getExp_eco_code() {
		return exp_eco_code;
	}

	public void setExp_eco_code(String exp_eco_code) {
		this.exp_eco_code = exp_eco_code;
	}

	public String getExp_eco_name() {
		return exp_eco_name;
	}

	public void setExp_eco_name(String exp_eco_name) {
		this.exp_eco_name = exp_eco_name;
	}

	public long getExp_func_id() {
		return exp_func_id;
	}

	public void setExp_func_id(long exp_func_id) {
		this.exp_func_id = exp_func_id;
	}

	public String getExp_func_code() {
		return exp_func_code;
	}

	public void setExp_func_code(String exp_func_code) {
		this.exp_func_code = exp_func_code;
	}

	public String getExp_func_name() {
		return exp_func_name;
	}

	public void setExp_func_name(String exp_func_name) {
		this.exp_func_name = exp_func_name;
	}

	public long getExp_str_id() {
		return exp_str_id;
	}

	public void setExp_str_id(long exp_str_id) {
		this.exp_str_id = exp_str_id;
	}

	public String getExp_str_code() {
		return exp_str_code;
	}

	public void setExp_str_code(String exp_str_code) {
		this.exp_str_code = exp_str_code;
	}

	public String getExp_str_name() {
		return exp_str_name;
	}

	public void setExp_str_name(String exp_str_name) {
		this.exp_str_name = exp_str_name;
	}

	/**
	 * fin_adm_level_mark_id starts at 0 like the other first-group ids, but it is one of the three
	 * ids that getEleStr leaves out.
	 */
	public long getFin_adm_level_mark_id() {
		return fin_adm_level_mark_id;
	}

	public void setFin_adm_level_mark_id(long fin_adm_level_mark_id) {
		this.fin_adm_level_mark_id = fin_adm_level_mark_id;
	}

	public String getFin_adm_level_mark_code() {
		return fin_adm_level_mark_code;
	}

	public void setFin_adm_level_mark_code(String fin_adm_level_mark_code) {
		this.fin_adm_level_mark_code = fin_adm_level_mark_code;
	}

	public String getFin_adm_level_mark_name() {
		return fin_adm_level_mark_name;
	}

	public void setFin_adm_level_mark_name(String fin_adm_level_mark_name) {
		this.fin_adm_level_mark_name = fin_adm_level_mark_name;
	}

	public long getFund_type_id() {
		return fund_type_id;
	}

	public void setFund_type_id(long fund_type_id) {
		this.fund_type_id = fund_type_id;
	}

	public String getFund_type_code() {
		return fund_type_code;
	}

	public void setFund_type_code(String fund_type_code) {
		this.fund_type_code = fund_type_code;
	}

	public String getFund_type_name() {
		return fund_type_name;
	}

	public void setFund_type_name(String fund_type_name) {
		this.fund_type_name = fund_type_name;
	}

	public long getMof_dep_id() {
		return mof_dep_id;
	}

	public void setMof_dep_id(long mof_dep_id) {
		this.mof_dep_id = mof_dep_id;
	}

	public String getMof_dep_code() {
		return mof_dep_code;
	}

	public void setMof_dep_code(String mof_dep_code) {
		this.mof_dep_code = mof_dep_code;
	}

	public String getMof_dep_name() {
		return mof_dep_name;
	}

	public void setMof_dep_name(String mof_dep_name) {
		this.mof_dep_name = mof_dep_name;
	}

	public long getMt_flag_id() {
		return mt_flag_id;
	}

	public void setMt_flag_id(long mt_flag_id) {
		this.mt_flag_id = mt_flag_id;
	}

	public String getMt_flag_code() {
		return mt_flag_code;
	}

	public void setMt_flag_code(String mt_flag_code) {
		this.mt_flag_code = mt_flag_code;
	}

	public String getMt_flag_name() {
		return mt_flag_name;
	}

	public void setMt_flag_name(String mt_flag_name) {
		this.mt_flag_name = mt_flag_name;
	}

	public long getOpt_org_id() {
		return opt_org_id;
	}

	public void setOpt_org_id(long opt_org_id) {
		this.opt_org_id = opt_org_id;
	}

	public String getOpt_org_code() {
		return opt_org_code;
	}

	public void setOpt_org_code(String opt_org_code) {
		this.opt_org_code = opt_org_code;
	}

	public String getOpt_org_name() {
		return opt_org_name;
	}

	public void setOpt_org_name(String opt_org_name) {
		this.opt_org_name = opt_org_name;
	}

	public long getPay_kind_id() {
		return pay_kind_id;
	}

	public void setPay_kind_id(long pay_kind_id) {
		this.pay_kind_id = pay_kind_id;
	}

	public String getPay_kind_code() {
		return pay_kind_code;
	}

	public void setPay_kind_code(String pay_kind_code) {
		this.pay_kind_code = pay_kind_code;
	}

	public String getPay_kind_name() {
		return pay_kind_name;
	}

	public void setPay_kind_name(String pay_kind_name) {
		this.pay_kind_name = pay_kind_name;
	}

	public long getPay_type_id() {
		return pay_type_id;
	}

	public void setPay_type_id(long pay_type_id) {
		this.pay_type_id = pay_type_id;
	}

	public String getPay_type_code() {
		return pay_type_code;
	}

	public void setPay_type_code(String pay_type_code) {
		this.pay_type_code = pay_type_code;
	}

	public String getPay_type_name() {
		return pay_type_name;
	}

	public void setPay_type_name(String pay_type_name) {
		this.pay_type_name = pay_type_name;
	}

	public long getPro_cat_id() {
		return pro_cat_id;
	}

	public void setPro_cat_id(long pro_cat_id) {
		this.pro_cat_id = pro_cat_id;
	}

	public String getPro_cat_code() {
		return pro_cat_code;
	}

	public void setPro_cat_code(String pro_cat_code) {
		this.pro_cat_code = pro_cat_code;
	}

	public String getPro_cat_name() {
		return pro_cat_name;
	}

	public void setPro_cat_name(String pro_cat_name) {
		this.pro_cat_name = pro_cat_name;
	}

	/**
	 * set_mode_id is likewise left out of getEleStr and not copied by the copy constructor, even
	 * though it is declared with the other first-group ids.
	 */
	public long getSet_mode_id() {
		return set_mode_id;
	}

	public void setSet_mode_id(long set_mode_id) {
		this.set_mode_id = set_mode_id;
	}

	public String getSet_mode_code() {
		return set_mode_code;
	}

	public void setSet_mode_code(String set_mode_code) {
		this.set_mode_code = set_mode_code;
	}

	public String getSet_mode_name() {
		return set_mode_name;
	}

	public void setSet_mode_name(String set_mode_name) {
		this.set_mode_name = set_mode_name;
	}

	/**
	 * Returns the constant 1L; being static, it reports only this class's own constant and does
	 * not depend on any instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	/**
	 * Nothing in this class calls this method; each concrete subclass must define how its budget
	 * id is obtained.
	 */
	public abstract long getBudgetId();

	/**
	 * 获取要素原始特征值串
	 */
	public String getEleStr() {
		// The buffer is local to each call, so repeated calls rebuild the string from the current
		// field values instead of caching it.
		StringBuffer eleStr = new StringBuffer();

		// Always seventeen ids joined by sixteen colons, in this exact order. For example, with
		// exp_str_id 5, dep_pro_id 12 and every other id 0, the result is
		// "5:12:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0", and an object made with the no-arg constructor
		// gives seventeen zeros. Reordering these appends changes every string produced, so
		// strings built before and after the change would not match. A negative id would add its
		// minus sign to the string.
		eleStr.append(this.getExp_str_id()).append(":").append(this.getDep_pro_id()).append(":")
		        .append(this.getBgt_source_id()).append(":").append(this.getApp_type_id()).append(":")
		        .append(this.getExp_func_id()).append(":").append(this.getAgency_id()).append(":")
		        .append(this.getDoc_no_id()).append(":").append(this.getBgt_source_level_id()).append(":")
		        .append(this.getOpt_org_id()).append(":").append(this.getBgt_year_id()).append(":")
		        .append(this.getMof_dep_id()).append(":").append(this.getFund_type_id()).append(":")
		        .append(this.getPay_type_id()).append(":").append(this.getMt_flag_id()).append(":")
		        .append(this.getBp_id()).append(":").append(this.getPay_kind_id()).append(":")
		        .append(this.getPro_cat_id());

		return eleStr.toString();
	}

	/**
	 * 拷贝一个支撑对象
	 * @param detail
	 */
	public ElementSupport(ElementSupport detail) {
        // The parent no-arg constructor runs before the null check, so the parent's setup has
        // already happened when a null argument is rejected.
        super();
        // A null source fails at once with a RuntimeException carrying the Chinese message, and no
        // field is copied.
        if(detail == null){
        	throw new RuntimeException("构造用明细不能为空");
        }

        //预算要素
        this.setExp_str_id(detail.getExp_str_id());
        this.setDep_pro_id(detail.getDep_pro_id());
        this.setBgt_source_id(detail.getBgt_source_id());
        this.setApp_type_id(detail.getApp_type_id());
        this.setExp_func_id(detail.getExp_func_id());
        this.setAgency_id(detail.getAgency_id());
        this.setDoc_no_id(detail.getDoc_no_id());
        this.setBgt_source_level_id(detail.getBgt_source_level_id());
        this.setOpt_org_id(detail.getOpt_org_id());
        this.setBgt_year_id(detail.getBgt_year_id());
        this.setMof_dep_id(detail.getMof_dep_id());
        this.setFund_type_id(detail.getFund_type_id());
        this.setPay_type_id(detail.getPay_type_id());
        this.setMt_flag_id(detail.getMt_flag_id());
        this.setBp_id(detail.getBp_id());
        this.setPay_kind_id(detail.getPay_kind_id());
        this.setPro_cat_id(detail.getPro_cat_id());
	}

	/**
	 * All first-group ids stay at 0, the other ids default to 0, and every string is null until it
	 * is set.
	 */
	public ElementSupport() {
	}

	/**
	 * Accessors for the private adjust_type fields, which are reachable from outside only through
	 * these methods.
	 */
	public String getAdjust_type_code() {
		return adjust_type_code;
	}

	public void setAdjust_type_code(String adjust_type_code) {
		this.adjust_type_code = adjust_type_code;
	}

	public String getAdjust_type_name() {
		return adjust_type_name;
	}

	public void setAdjust_type_name(String adjust_type_name) {
		this.adjust_type_name = adjust_type_name;
	}

	/**
	 * app_type_name is read and written here, apart from the app_type code and id accessors
	 * further up.
	 */
	public String getApp_type_name() {
		return app_type_name;
	}

	public void setApp_type_name(String app_type_name) {
		this.app_type_name = app_type_name;
	}

	/**
	 * Accessors for the bank settlement mode values; they never touch set_mode_id, set_mode_code
	 * or set_mode_name.
	 */
	public long getBank_setmode_id() {
		return bank_setmode_id;
	}

	public void setBank_setmode_id(long bank_setmode_id) {
		this.bank_setmode_id = bank_setmode_id;
	}

	public String getBank_setmode_code() {
		return bank_setmode_code;
	}

	public void setBank_setmode_code(String bank_setmode_code) {
		this.bank_setmode_code = bank_setmode_code;
	}

	public String getBank_setmode_name() {
		return bank_setmode_name;
	}

	public void setBank_setmode_name(String bank_setmode_name) {
		this.bank_setmode_name = bank_setmode_name;
	}

	/**
	 * Accessors for the private agency_code1 and agency_name1, kept apart from the public
	 * agency_code and agency_name.
	 */
	public String getAgency_code1() {
		return agency_code1;
	}

	public void setAgency_code1(String agency_code1) {
		this.agency_code1 = agency_code1;
	}

	public String getAgency_name1() {
		return agency_name1;
	}

	public void setAgency_name1(String agency_name1) {
		this.agency_name1 = agency_name1;
	}

	public String getExp_eco_code1() {
		return exp_eco_code1;
	}

	/**
	 * Assigns through the field name alone, because the parameter has a different name and does
	 * not hide the field.
	 */
	public void setExp_eco_code1(String expEcoCode1) {
		exp_eco_code1 = expEcoCode1;
	}

	public String getExp_eco_name1() {
		return exp_eco_name1;
	}

	public void setExp_eco_name1(String expEcoName1) {
		exp_eco_name1 = expEcoName1;
	}

	public String getExp_eco_code2() {
		return exp_eco_code2;
	}

	public void setExp_eco_code2(String expEcoCode2) {
		exp_eco_code2 = expEcoCode2;
	}

	public String getExp_eco_name2() {
		return exp_eco_name2;
	}

	public void setExp_eco_name2(String expEcoName2) {
		exp_eco_name2 = expEcoName2;
	}

	/**
	 * Returns the stored original pay management code with no default; an empty value is passed
	 * through, unlike getPay_mgr_code.
	 */
	public String getOri_pay_mgr_code() {
		return ori_pay_mgr_code;
	}

	public void setOri_pay_mgr_code(String ori_pay_mgr_code) {
		this.ori_pay_mgr_code = ori_pay_mgr_code;
	}

	/**
	 * Returns the stored name as it is, with no default, unlike getPay_mgr_name.
	 */
	public String getOri_pay_mgr_name() {
		return ori_pay_mgr_name;
	}

	public void setOri_pay_mgr_name(String ori_pay_mgr_name) {
		this.ori_pay_mgr_name = ori_pay_mgr_name;
	}

}
