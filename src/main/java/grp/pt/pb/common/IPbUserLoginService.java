package grp.pt.pb.common;

import grp.pt.util.model.Session;

/**
 * Checks verification codes of users. The two methods differ only in the letter case of "VeriFy",
 * so callers pick an overload by argument type: an identity number string or a Session.
 */
public interface IPbUserLoginService {
	
	/**
	 * 校验接入用户的验证码
	 * @param identityNo 用户系统标识
	 * @param veriCode 验证码
	 * @return
	 */
	public boolean checkUserVerifyCode(String identityNo, String veriCode);

	/**
	 * 获取该用户的令牌
	 * @param session
	 * @param veriCode
	 * @return
	 */
	public boolean checkUserVeriFyCode(Session session, String veriCode);
	
}
