/*
 * Limits rows to advance account numbers that belong to the given bank, admdiv and account type.
 * It does this only when the finance service counts no admdivs for that bank; otherwise the walker
 * is returned unchanged.
 */
package grp.pt.pb.common.condtion;

import grp.pt.bill.ConditionPartObj;
import grp.pt.database.sql.Walker;
import grp.pt.pb.common.impl.FinServiceImpl;
import grp.pt.pb.util.StaticApplication;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * <p>
 * Description: 银行对应的区划数为0时，按预付账户号限制查询
 * </p>
 * 
 */
public class AdvanceAccountRightConditionPartObj extends ConditionPartObj {

	private static final long serialVersionUID = 6000597515089383089L;

	private String account_type_code;

	private long belong_org_id;

	private String admdiv_code;

	@Autowired
	private FinServiceImpl finServiceImpl;

	public AdvanceAccountRightConditionPartObj(long belong_org_id,
			String account_type_code, String admdiv_code) {
		this.belong_org_id = belong_org_id;
		this.account_type_code = account_type_code;
		this.admdiv_code = admdiv_code;
	}

	@Override
	public Walker acceptWalke(Walker walker) {
		try {
			// If the count lookup throws, the error is only printed, and execution goes on to
			// append the advance-account restriction.
			if (StaticApplication.getFinService().countAdmdiv(belong_org_id) > 0) {
				return walker;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		walker.appendSql(" and advance_account_no in ").appendSql(
				"(select account_no from pb_ele_account where (bank_id = "
						+ belong_org_id + " and admdiv_code = '" + escapeLiteral(admdiv_code)
						+ "'  and account_type_code = '" + escapeLiteral(account_type_code)
						+ "')");
		// Closes the "(select" parenthesis; the string above closes only the inner where group.
		walker.appendSql(")");

		return walker;
	}

	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
