/*
 * Access-right rule for bank statements: getSpecialSQL appends a subquery limiting
 * payee_account_no to type '1' accounts whose bank_id equals the caller's belong_org_id, and no
 * bank code is supplied.
 */
package grp.pt.pb.nontax.util;

import grp.pt.pb.common.condtion.AccountTypeRight;

public class BankStatementRight extends AccountTypeRight {

	@Override
	public String getSpecialSQL(long belong_org_id, String admdiv_code) {
		String specialSQL = " and payee_account_no in (" + "select account_no from pb_ele_account "
				+ "where account_type_code = '1' and bank_id = " + belong_org_id + " )";
		return specialSQL;
	}

	@Override
	public String getBankCode(long belong_org_id, String admdiv_code) {
		return null;
	}

}
