/*
 * Builds Oracle-style SQL for reconciliation statements, keyed by voucher type code. A static map
 * is filled once from shared fragments, and getSqlByVtCode looks a query up.
 * replaceCheckSqlConditions inlines the #...# placeholders as literals, and getSqlByPage wraps the
 * result in a rownum window. Dates are compared as yyyyMMdd text, which sorts like the dates
 * themselves because the format is fixed-width with the largest unit first.
 */
package grp.pt.pb.checkvoucher;

import grp.pt.bill.Paging;

import java.util.HashMap;
import java.util.Map;

/**
 * 对账单生成SQL：每种对账凭证类型一条查询，结果按列名装入 CheckVoucherDetail。
 * 条件写作 #begin_date#、#end_date#（yyyyMMdd）、#admdiv_code#、#year#，由 CheckVoucherConditions 绑定。
 */
public class CheckVoucherSQL {

	/** 由本类生成SQL的对账凭证类型 */
	public static final String[] CHECK_VOUCHER_VTCODES = { "2504", "2505", "2506", "2514", "3507FIN",
			"3507BANK", "3508", "3512", "5503", "3510", "3510PL" };

	/**
	 * Keeps only vouchers with a pay date inside the period, both ends included. The detail and
	 * summary queries share it, so they cover the same rows.
	 */
	private static final String PAY_WHERE = " where admdiv_code=#admdiv_code# and year=#year#"
			+ " and pay_date is not null and to_char(pay_date,'yyyyMMdd') between #begin_date# and #end_date#";

	/** 直接支付（11）与授权支付（12）的支付、退款金额，business_type 1 为支付，其余为退款 */
	private static final String PAY_AMTS = "sum(case when pay_type_code='11' and business_type=1 then pay_amount else 0 end) cur_dir_pay_amt,"
			+ "sum(case when pay_type_code='11' and business_type<>1 then pay_amount else 0 end) cur_dir_back_amt,"
			+ "sum(case when pay_type_code<>'11' and business_type=1 then pay_amount else 0 end) cur_auth_pay_amt,"
			+ "sum(case when pay_type_code<>'11' and business_type<>1 then pay_amount else 0 end) cur_auth_back_amt";

	/** 已支付凭证的明细（年初至 #end_date#），d 为支付日期 */
	private static final String PAID = "select r.agency_code,r.sup_dep_code,r.exp_func_code,v.pay_type_code,v.business_type,"
			+ "r.pay_amount,to_char(v.pay_date,'yyyyMMdd') d from pb_pay_request r join pb_pay_voucher v on r.pay_voucher_id=v.pay_voucher_id"
			+ " where v.admdiv_code=#admdiv_code# and v.year=#year# and v.pay_date is not null and to_char(v.pay_date,'yyyyMMdd')<=#end_date#";

	/** 收到的授权额度（额度到账通知单的明细，年初至 #end_date#），d 为收到日期 */
	private static final String PLANS = "select agency_code,sup_dep_code,exp_func_code,plan_amount,to_char(create_date,'yyyyMMdd') d"
			+ " from pb_plan_detail where admdiv_code=#admdiv_code# and year=#year# and to_char(create_date,'yyyyMMdd')<=#end_date#";

	/**
	 * Written only in the static initializer and read afterwards. Class initialisation publishes
	 * the map to every thread, so plain HashMap reads need no locking.
	 */
	private static final Map<String, String> SQLS = new HashMap<String, String>();
	static {
		// 授权额度：按单位、功能科目汇总本期下达的计划额度与授权支付
		SQLS.put("2504", "select p.agency_code,p.agency_name,p.exp_func_code,p.exp_func_name,"
				+ "sum(p.plan_amount) cur_auth_plan_amt,0 cur_dir_pay_amt,0 cur_dir_back_amt,"
				+ "(select coalesce(sum(v.pay_amount),0) from pb_pay_voucher v where v.agency_code=p.agency_code"
				+ " and v.exp_func_code=p.exp_func_code and v.admdiv_code=p.admdiv_code and v.year=p.year"
				+ " and v.pay_type_code<>'11' and v.business_type=1"
				+ " and v.pay_date is not null and to_char(v.pay_date,'yyyyMMdd') between #begin_date# and #end_date#) cur_auth_pay_amt,"
				+ "0 cur_auth_back_amt from pb_plan_detail p where p.admdiv_code=#admdiv_code# and p.year=#year#"
				+ " and p.vou_date between #begin_date# and #end_date#"
				+ " group by p.admdiv_code,p.year,p.agency_code,p.agency_name,p.exp_func_code,p.exp_func_name");
		// 支付明细：每张已支付凭证一行
		SQLS.put("2505", "select pay_voucher_code voucher_code,vou_date,agency_code,agency_name,exp_func_code,exp_func_name,"
				+ "payee_account_no,payee_account_name,pay_bank_no,pay_amount pay_amt from pb_pay_voucher" + PAY_WHERE);
		// 支付汇总：按单位、支付方式汇总
		SQLS.put("2506", "select agency_code,agency_name,pay_type_code,pay_type_name," + PAY_AMTS
				+ " from pb_pay_voucher" + PAY_WHERE + " group by agency_code,agency_name,pay_type_code,pay_type_name");
		// 单位收款汇总：按单位分主单
		SQLS.put("2514", "select agency_code,agency_name," + PAY_AMTS + ","
				+ "sum(case when pay_type_code<>'11' and business_type=1 then ytd_amount else 0 end) cur_auth_pay_amt_sum,"
				+ "sum(case when pay_type_code<>'11' and business_type<>1 then ytd_amount else 0 end) cur_auth_back_amt_sum"
				+ " from (select agency_code,agency_name,pay_type_code,business_type,pay_amount ytd_amount,"
				+ "case when to_char(pay_date,'yyyyMMdd')>=#begin_date# then pay_amount else 0 end pay_amount from pb_pay_voucher"
				+ " where admdiv_code=#admdiv_code# and year=#year# and pay_date is not null"
				+ " and to_char(pay_date,'yyyyMMdd')<=#end_date#) v group by agency_code,agency_name");
		// 转移支付明细：推财政一包，推银行按支付行号分包
		String transfer = "select pay_voucher_code voucher_code,vou_date,agency_code,agency_name,pay_bank_no,"
				+ "payee_account_no,payee_account_name,pay_amount pay_amt from pb_pay_voucher" + PAY_WHERE;
		// Both keys hold the same query string, so the SQL text does not distinguish the two
		// variants.
		SQLS.put("3507FIN", transfer);
		SQLS.put("3507BANK", transfer);
		// 实拨明细
		SQLS.put("3508", "select realpay_voucher_code voucher_code,vou_date,agency_code,agency_name,payee_account_no,"
				+ "payee_account_name,pay_amount pay_amt from pb_realpay_budget_voucher" + PAY_WHERE);
		// 清算调整：期间内的划款凭证
		SQLS.put("3512", "select pay_clear_voucher_code voucher_code,vou_date,agency_code,agency_name,pay_bank_no,"
				+ "pay_amount pay_amt,pay_amount clear_amt from pb_pay_clear_voucher where admdiv_code=#admdiv_code#"
				+ " and year=#year# and vou_date between #begin_date# and #end_date#");
		// 额度对账：按单位、功能科目，本期（#begin_date# 起）与本年累计的直接、授权支付与退款，授权额度的下达与结余
		String dir = "pay_type_code='11'", auth = "pay_type_code<>'11'", pay = " and business_type=1", back = " and business_type<>1",
				cur = " and d>=#begin_date#";
		// Pay rows and plan rows are stacked with union all, each filling the other's amount with
		// 0, so one group by yields both. Plan rows have a null pay type, and null='11' or
		// null<>'11' is never true, so they fall into no pay sum. remain_plan_amt subtracts every
		// authorised pay_amount, payments and refunds alike: plans 100 and authorised pays 30 give
		// 70.
		SQLS.put("5503", "select agency_code,exp_func_code," + sum(dir + pay + cur, "pay_amount") + " cur_dir_pay_amt,"
				+ sum(dir + back + cur, "pay_amount") + " cur_dir_back_amt," + sum(dir + pay, "pay_amount") + " cur_dir_pay_amt_sum,"
				+ sum(dir + back, "pay_amount") + " cur_dir_back_amt_sum," + sum(auth + pay + cur, "pay_amount") + " cur_auth_pay_amt,"
				+ sum(auth + back + cur, "pay_amount") + " cur_auth_back_amt," + sum(auth + pay, "pay_amount") + " cur_auth_pay_amt_sum,"
				+ sum(auth + back, "pay_amount") + " cur_auth_back_amt_sum," + sum("d>=#begin_date#", "plan_amount") + " cur_auth_plan_amt,"
				+ "sum(plan_amount) cur_auth_plan_amt_sum,sum(plan_amount)-" + sum(auth, "pay_amount") + " remain_plan_amt"
				+ " from (select agency_code,exp_func_code,pay_type_code,business_type,pay_amount,0 plan_amount,d from (" + PAID + ") p"
				+ " union all select agency_code,exp_func_code,null,1,0,plan_amount,d from (" + PLANS + ") l) t"
				+ " group by agency_code,exp_func_code");
		// 清算额度对账：按一级预算单位、功能科目，授权支付的额度为额度到账通知单，直接支付（PL）的为清算额度通知单
		SQLS.put("3510", clearQuota("select sup_dep_code,exp_func_code,plan_amount q,d from (" + PLANS + ") l", auth));
		// Same shape as 3510, but the quotas are pay request amounts under clearing-quota notes,
		// dated by the note's vou_date, and only direct-pay rows are subtracted.
		SQLS.put("3510PL", clearQuota("select r.sup_dep_code,r.exp_func_code,r.pay_amount q,n.vou_date d from pb_pay_request r"
				+ " join pb_pay_clear_quota_note n on r.pay_clear_note_id=n.pay_clear_note_id where n.admdiv_code=#admdiv_code#"
				+ " and n.year=#year# and n.vou_date<=#end_date#", dir));
	}

	/**
	 * Builds a conditional sum: sum("a=1","x") gives sum(case when a=1 then x else 0 end). Both
	 * arguments are inserted verbatim, so they must already be valid SQL.
	 */
	private static String sum(String when, String amount) {
		return "sum(case when " + when + " then " + amount + " else 0 end)";
	}

	/** 上期额度余额、本期新增清算额度（q）、本期已清算额度（该支付方式已支付的金额）、本期额度余额 */
	private static String clearQuota(String quotas, String payType) {
		// Quota rows and paid rows are combined with union all, with 0 for the missing side. Rows
		// dated before #begin_date# form the opening balance. A quota of 100 and payments of 40
		// before the period, then 50 new quota and 30 paid within it, give pre 60, clear 50, reck
		// 30 and current 80.
		return "select sup_dep_code,exp_func_code,sum(case when d<#begin_date# then q-pay_amount else 0 end) pre_date_money,"
				+ "sum(case when d>=#begin_date# then q else 0 end) clear_amt,"
				+ "sum(case when d>=#begin_date# then pay_amount else 0 end) cur_reck_money,sum(q-pay_amount) cur_date_money"
				+ " from (select sup_dep_code,exp_func_code,q,0 pay_amount,d from (" + quotas + ") x union all select sup_dep_code,"
				+ "exp_func_code,0,pay_amount,d from (" + PAID + ") p where " + payType + ") t group by sup_dep_code,exp_func_code";
	}

	/**
	 * Every code in CHECK_VOUCHER_VTCODES has an entry; any other code returns null.
	 */
	public static String getSqlByVtCode(String vtCode) {
		return SQLS.get(vtCode);
	}

	/**
	 * 把条件值写入SQL，供不带参数的查询（计数、分页）使用；字符值按SQL字面量转义。
	 */
	public static String replaceCheckSqlConditions(String sql, CheckVoucherConditions c) {
		// Dates and admdiv are inlined as quoted text, so they compare as strings against to_char
		// output, while year is written without quotes. A null condition becomes the keyword null,
		// so its comparisons are never true and no rows match.
		return sql.replace("#admdiv_code#", literal(c.getAdmdiv_code()))
				.replace("#begin_date#", literal(c.getBegin_date()))
				.replace("#end_date#", literal(c.getEnd_date()))
				.replace("#year#", String.valueOf(c.getYear()));
	}

	/**
	 * 取第 page.getNowPage() 页，每页 page.getNowPageNo() 行（以1起算）。
	 */
	public static String getSqlByPage(String sql, Paging page, CheckVoucherConditions c) {
		// With a size of 0 or less the window is empty: nowPage 1 with size -1 gives rownum<=-1.
		int size = page.getNowPageNo();
		// Zero-based offset: page 3 with 10 rows per page gives start 20, so rows 21 to 30 come
		// back.
		int start = (page.getNowPage() - 1) * size;
		// Oracle assigns rownum as rows pass the filter, so a direct rownum>start test would match
		// nothing. The inner query caps rows at start+size, and the outer query drops the first
		// start rows through the aliased rn_.
		return "select * from (select t.*,rownum rn_ from (" + replaceCheckSqlConditions(sql, c)
				+ ") t where rownum<=" + (start + size) + ") where rn_>" + start;
	}

	/**
	 * Doubling quotes keeps it's inside one literal as 'it''s'. A null becomes the SQL keyword
	 * null rather than a quoted string.
	 */
	private static String literal(String value) {
		return value == null ? "null" : "'" + value.replace("'", "''") + "'";
	}
}
