/*
 * Appends a raw SQL fragment that limits rows to accounts visible to an organisation, whose id is
 * used as bank_id in pb_ele_account subqueries. If the account type string starts with "grp", it
 * is treated as the class name of an AccountTypeRight subclass, and that subclass's special SQL is
 * appended. Otherwise bankType picks the clause: a pay, clear or agent account in-list, a pay
 * account not-in-list, or admdiv equalities. Some branches also depend on whether the finance
 * service reports the organisation as a major bank network for the admdiv. The first three
 * constructors leave bankType null; with null, no bank-type branch matches, so only the class-name
 * route can append anything.
 */
package grp.pt.pb.common.condtion;

import grp.pt.bill.ConditionPartObj;
import grp.pt.database.sql.Walker;
import grp.pt.pb.common.impl.FinServiceImpl;
import grp.pt.pb.common.model.AdmdivDTO;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class AccountRightConditionPartObj extends ConditionPartObj {

	private static final long serialVersionUID = 6000597515089383089L;

	/**
	 * Holds an account type code compared against pb_ele_account, a ready-made list placed inside
	 * "in (...)" for bank type 7, or an AccountTypeRight class name when it starts with "grp".
	 */
	private String account_type_code;

	/**
	 * Used as bank_id in the subqueries and compared with each admdiv's manager bank id for bank
	 * type 2.
	 */
	private long belong_org_id;

	private String admdiv_code;

	private String set_mode_code;

	/**
	 * A code string that selects the clause shape in acceptWalke; values matched are 1, 2, 4, 5,
	 * 6, 7, 20, 33 and 41.
	 */
	private String bankType;

	@Autowired
	private FinServiceImpl finServiceImpl;

	public AccountRightConditionPartObj(long belong_org_id,
			String account_type_code) {
		this.belong_org_id = belong_org_id;
		this.account_type_code = account_type_code;
	}

	public AccountRightConditionPartObj(long belong_org_id,
			String account_type_code, String admdiv_code) {
		this.belong_org_id = belong_org_id;
		this.account_type_code = account_type_code;
		this.admdiv_code = admdiv_code;
	}

	public AccountRightConditionPartObj(long belong_org_id,
			String account_type_code, String admdiv_code, String set_mode_code) {
		this.belong_org_id = belong_org_id;
		this.account_type_code = account_type_code;
		this.admdiv_code = admdiv_code;
		this.set_mode_code = set_mode_code;
	}

	public AccountRightConditionPartObj(String bankType, long belong_org_id,
			String account_type_code, String admdiv_code, String set_mode_code) {
		this.bankType = bankType;
		this.belong_org_id = belong_org_id;
		this.account_type_code = account_type_code;
		this.admdiv_code = admdiv_code;
		this.set_mode_code = set_mode_code;
	}

	@Override
	public Walker acceptWalke(Walker walker) {
		// The named class is loaded and created through its no-arg constructor on every walk; a
		// null or empty result appends nothing, and any failure becomes a PbException carrying the
		// cause's message.
		if (account_type_code.startsWith("grp")) {
			try {
				AccountTypeRight accountTypeCode = (AccountTypeRight) Class
						.forName(account_type_code).newInstance();
				String sepcialSQL = accountTypeCode.getSpecialSQL(
						belong_org_id, admdiv_code);
				if (StringUtil.isNotEmpty(sepcialSQL)) {
					walker.appendSql(sepcialSQL);
				}
				return walker;
			} catch (Exception e) {
				e.printStackTrace();
				throw new PbException(e.getMessage());
			}

		} else {
			// Appends one admdiv_code equality for each cached admdiv whose manager bank equals
			// this organisation; this branch does not return, and type 2 then matches nothing
			// below.
			if ("2".equals(bankType) && admdiv_code == null) {
				try {
					for (AdmdivDTO dto : FinServiceImpl.admdivList) {
						if (dto.getManager_bank_id() == belong_org_id) {
							walker.appendSql(" and admdiv_code = '"
									+ escapeLiteral(dto.getAdmdiv_code()) + "'");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					throw new PbException(e.getMessage());
				}
			}

			// The subquery string opens two parentheses, "(select" and "( bank_id", but closes
			// only the inner one, so the extra ")" closes the in-list.
			if ("4".equals(bankType) && admdiv_code == null) {
				walker.appendSql(" and pay_account_no in ").appendSql(
						"(select account_no from pb_ele_account where ( bank_id = "
								+ belong_org_id + " and account_type_code = '"
								+ escapeLiteral(account_type_code) + "')");
				walker.appendSql(")");
			} else if ("33".equals(bankType)) {
				walker.appendSql(" and pay_account_no not in ").appendSql(
						"(select account_no from pb_ele_account where ( bank_id = "
								+ belong_org_id + " and account_type_code = '"
								+ escapeLiteral(account_type_code) + "')");
				walker.appendSql(")");
			} else if ("1".equals(bankType)
					|| "5".equals(bankType)
					|| ("4".equals(bankType) && !StaticApplication
							.getFinService().isMajorBankNetz(belong_org_id,
									admdiv_code))) {
				// Reached for 1 or 5, or for 4 with a non-null admdiv outside a major bank
				// network. For bank 10, type 01, admdiv 110000 and set mode 1, the result is "...
				// where ( bank_id = 10 and account_type_code = '01' and admdiv_code = '110000') or
				// is_cashpublic=1)".
				walker.appendSql(" and pay_account_no in ").appendSql(
						"(select account_no from pb_ele_account where ( bank_id = "
								+ belong_org_id + " and account_type_code = '"
								+ escapeLiteral(account_type_code) + "')");

				if (StringUtils.isNotEmpty(admdiv_code)) {
					// Removes the ")" that closed the bank/type group, so the admdiv test joins
					// that group before the group is closed again.
					walker.deleteCharAt(walker.sqlLength() - 1);
					walker.appendSql(" and admdiv_code = '" + escapeLiteral(admdiv_code)
							+ "')");
				}
				// Cash-public rows are OR-ed outside the bank group but inside the subquery, so
				// they pass whatever their bank.
				if ("1".equals(set_mode_code)) {
					walker.appendSql(" or is_cashpublic=1");
				}
				// Closes the "(select" parenthesis left open above.
				walker.appendSql(")");
			} else if ("6".equals(bankType)
					|| "20".equals(bankType)) {
				// 用清算账号作为限制条件
				walker.appendSql(" and clear_account_no in ").appendSql(
						"(select account_no from pb_ele_account where ( bank_id = "
								+ belong_org_id + " and account_type_code = '"
								+ escapeLiteral(account_type_code) + "'))");
			} else if ("7".equals(bankType)) {
				// 用代理银行账号作为限制条件
				walker.appendSql(" and agent_account_no in ").appendSql(
						"(select account_no from pb_ele_account where ( bank_id = "
								+ belong_org_id + " and account_type_code in ( "
								+ account_type_code + ")))");
				// 利用“，”分隔列表传入多个账户类型
			} else if ("41".equals(bankType)
					&& !StaticApplication.getFinService().isMajorBankNetz(
							belong_org_id, admdiv_code)) {
				// Same fragment as type 4 with a null admdiv, used only outside a major bank
				// network; type 41 inside one appends nothing.
				walker.appendSql(" and pay_account_no in ").appendSql(
						"(select account_no from pb_ele_account where ( bank_id = "
								+ belong_org_id + " and account_type_code = '"
								+ escapeLiteral(account_type_code) + "')");
				walker.appendSql(")");
			}
		}
		return walker;
	}

	/**
	 * Doubles single quotes so the value fits inside a quoted SQL literal; null is returned as is.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
