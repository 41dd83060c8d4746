/*
 * Updates pay vouchers to a fixed business type and self-counter flag under an optimistic version
 * check. It also changes a signed user's password, found by certificate serial number, after the
 * old password passes a check against the stored value. All database access goes through the
 * inherited baseDao.
 */
package grp.pt.pb.ss.bs;

import grp.pt.pb.ss.IPbssServiceSanXia;
import grp.pt.util.MD5;
import grp.pt.util.StringUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import org.springframework.jdbc.core.RowMapper;

public class PbssServiceSanXiaImpl extends PbssServiceImpl implements IPbssServiceSanXia{

	@Override
	public void checkPayVoucher(long payVoucherId, String isSameBank, String payeeAccountBankNo, long lastVer, Object... objects) {
		String sql1 = "update pb_pay_voucher set business_type = 8 , is_self_counter = 1 where pay_voucher_id= ? and last_ver = ?";
		String sql2 = "update pb_pay_voucher set payee_account_bank_no = ? , business_type = 8 , is_self_counter = 1  where pay_voucher_id= ? and last_ver = ?";
		int resultNum = 0;
		// "1" updates only the business type and flag, while "0" also overwrites the payee bank
		// number.
		if("1" == isSameBank || "1".equals(isSameBank)){
			resultNum = baseDao.execute(sql1, new Object[]{payVoucherId,lastVer});
		}else if("0" == isSameBank || "0".equals(isSameBank)){
			resultNum = baseDao.execute(sql2, new Object[]{payeeAccountBankNo,payVoucherId,lastVer});
		}
		// A last_ver mismatch matches zero rows, so a concurrent edit throws here; any other
		// isSameBank value leaves resultNum at 0 and throws as well.
		if (resultNum < 1) {
			throw new RuntimeException(
					"数据已被其他用户修改");
		}

	}

	@Override
	public int[] getTodoListNumWithVoucherStatus(String payAccountNo, String voucherStatus, Object... objects) {
		return null;
	}

	@Override
	public void modifyPasswordBySN(String serialNumber, String oldPwd, String newPwd, Object... objects) {
		// 根据证书序列号，查询用户的原有密码
		String sql = "select user_password from pb_user_signzero_no  where cert_ref_no = ? and cis_valide = 1";
		String pwd = (String)baseDao.queryForOne(sql,new Object[]{serialNumber}, new RowMapper<String>() {

			@Override
			public String mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				return rs.getString(1);
			}
		});
		
		// A null or empty result means no valid signed row exists for this certificate.
		if(StringUtil.isEmpty(pwd)){
			throw new RuntimeException("该证书未查到签约有效签约用户");
		}
		
		if(!MD5.authenticatePassword(pwd, oldPwd)){
			throw new RuntimeException("您输入的原始密码不正确");
		}
		
		String modifysql = "update pb_user_signzero_no set user_password = ? where cert_ref_no = ? and cis_valide = 1";
		// Stores the new password as converted by MD5.createPassword, not the raw input.
		baseDao.execute(modifysql, new Object[]{MD5.createPassword(newPwd),serialNumber});
	}

	@Override
	public Map<String, Object> loadAgencyCodyBySN(String serialNumber) {
		return null;
	}

}
