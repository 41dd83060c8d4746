/*
 * Keeps short-lived login verification codes in PB_SYS_USERVERIFY, one row per user. Saving a code
 * first deletes that user's older codes. Checking looks for an unexpired row that matches both
 * user and code, and a cleanup call removes rows whose end time has passed.
 */
package grp.pt.pb.common.dao;

import grp.pt.pb.common.model.UserVerifyCodeDTO;
import grp.pt.util.BaseDAO;
import grp.pt.util.DateTimeUtils;

import java.sql.Timestamp;

/**
 * 
 * 用户登陆验证码DAO
 */
public class UserVerifyLoginDAO {
	
	public static final String TABLENAME = "PB_SYS_USERVERIFY";
	
	private BaseDAO baseDAO;
	
	/**
	 * 
	 * @Description: 验证用户输入的验证码结果
	 * @param userCode
	 * @param verifyCode
	 */
	public boolean checkUserVerifyCode(String userCode,String verifyCode){
		String sql = "select * from " + TABLENAME + " where user_code = ? and verify_code = ? and end_time > ?";
		Object[] obj = new Object[]{userCode,verifyCode,new Timestamp(System.currentTimeMillis())};
		int num = baseDAO.queryForList(sql, obj).size();
		// True only when exactly one unexpired row matches; insertVerifyCode keeps at most one row
		// per user code, which normally keeps this count from going above one.
		return num==1;
	}

	/**
	 * 
	 * @Description: 保存用户生成的验证码信息
	 * @param verifyCodeDTO
	 */
	public void insertVerifyCode(UserVerifyCodeDTO verifyCodeDTO) {
		// Deleting first replaces any earlier code, so only the newest one can pass the check.
		delVerifyCodeByUserCode(verifyCodeDTO.getUser_code());
		String sql = "insert into " + TABLENAME + "(user_code,verify_code,request_ip,request_time,end_time) values (?,?,?,?,?)";
		Object[] obj = new Object[]{verifyCodeDTO.getUser_code(),verifyCodeDTO.getVerify_code(),verifyCodeDTO.getRequest_ip(),verifyCodeDTO.getRequest_time(),verifyCodeDTO.getEnd_time()};
		baseDAO.execute(sql, obj);
	}

	/**
	 * 
	 * @Description: 删除该用户的验证码
	 * @param userCode
	 */
	public void delVerifyCodeByUserCode(String userCode) {
		String sql = "delete from " + TABLENAME + " where user_code = ?";
		baseDAO.execute(sql, new Object[]{userCode});
	}
	
	/**
	 * 
	 * @Description: 将所有失效的验证码的信息删除 
	 */
	public void delInvalidVerifyCode(){
		// A row whose end_time equals the current time is neither deleted here nor accepted by the
		// check, which needs end_time to be later than now.
		String sql = "delete from " + TABLENAME + " where end_time < ?";
		Timestamp nowTime = DateTimeUtils.nowDatetime();
		baseDAO.execute(sql, new Object[]{nowTime});
	}
	public BaseDAO getBaseDAO() {
		return baseDAO;
	}

	public void setBaseDAO(BaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}
	
}
