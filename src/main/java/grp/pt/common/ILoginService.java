package grp.pt.common;

import grp.pt.common.model.Organization;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.LoginSession;

import java.util.List;

/**
 * Login is done by user code or by nickname; CommonConstant names these CODELOGIN and
 * NICKNAMELOGIN.
 */
public interface ILoginService{
	/**
	 * 根据userCode，password登录
	 * 
	 * @param userCode
	 * 用户账号
	 * @param password
	 * @return LoginSession
	 * @throws CommonException
	 */
	public LoginSession login(String userCode, String password)
			throws CommonException;
	/**
	 * 根据nickName，password登录
	 * 
	 * @param nickName
	 * 用户昵称
	 * @param password
	 * @return LoginSession
	 * @throws CommonException
	 */
	public LoginSession loginByNickName(String nickName, String password)
			throws CommonException;
	/**
	 * 
	 * @return boolean
	 */
	public boolean testConnect();
	/**
	 * @param userCode
	 * @param password
	 * @return boolean
	 */
	public boolean checkForLongTime(String userCode, String password);
	
	/**
	 * 检测用户密码合法性
	 * 
	 * @param userCode
	 * @param oldPassword
	 * @param repeatPassword
	 * 
	 * @return int:密码状态
	 */
	public int checkPassWord(String userCode, String oldPassword, String repeatPassword);
	/**
	 * 取得所有组织机构
	 * 
	 * @return List
	 */
	public List<Organization> getAllOrgs();

	/*
	 * 检测用户状态
	 * @param userCode
	 * @param orgCode
	 */
	public int getUserIsLock(String userCode, String orgCode);
}
