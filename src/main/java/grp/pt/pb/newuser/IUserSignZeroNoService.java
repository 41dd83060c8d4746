package grp.pt.pb.newuser;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.util.model.Session;

import java.io.InputStream;
import java.util.List;

/**
 * Service for managing users, ukeys and zero-balance accounts. modifyPassword returns 1 only on
 * success.
 */
public interface IUserSignZeroNoService {

	/**
	 * 查询ukey的信息，以及根据admidvcode查询所有指定admidvcode的所有唯一有效用户
	 * 
	 * @param admdivCode
	 * @return
	 * @throws Exception
	 */
	public Object queryUsers(Session session, String admdivCode)
			throws Exception;

	/**
	 * 查询zeroCode是否重复
	 * 
	 * @param session
	 * @param zeroCode
	 * @return
	 */
	public int checkZeroNo(Session session, String zeroCode);

	/**
	 * 新增收款单位
	 * 
	 * @param session
	 * @param zeroNoPro
	 * @throws Exception
	 */
	public void addZeroNo(Session session, ZeroNoProperty zeroNoPro)
			throws Exception;

	/**
	 * 删除收款单位
	 * 
	 * @param props
	 * @throws Exception
	 */
	public void removeZeroNoProForCCB(List props) throws Exception;

	/**
	 * 作废收款单位
	 * 
	 * @param props
	 * @throws Exception
	 */
	public void invalidZeroNoProForCCB(List props) throws Exception;

	/**
	 * 导入收款单位 建行
	 * 
	 * @param input
	 * @throws Exception
	 */
	public void importZeroNoProForCCB(InputStream input) throws Exception;

	/**
	 * 编辑收款单位
	 * 
	 * @param property
	 * @throws Exception
	 */
	public void editZeroNoProForCCB(ZeroNoPropertyCCB property,
			String oldCustomCode, String oldZeroCode) throws Exception;

	/**
	 * 查询收款单位 建行
	 * 
	 * @param session
	 * @param admdivCode
	 * @param zeroCustomCode
	 * @param zero_account_no
	 * @param i 
	 * @return
	 * @throws Exception
	 */
	public List queryZeroProsForCCB(Session session, String admdivCode,
			String zeroCustomCode, String zero_account_no, String i) throws Exception;

	/**
	 * 根据adminir查询所有零余额账户
	 * 
	 * @param admdivCode
	 * @return
	 * @throws Exception
	 */
	public List queryZeroProsFromDB(Session session, String admdivCode)
			throws Exception;

	/**
	 * 根据adminir 查询单位账户所属零余额账户
	 * 
	 * @param admdivCode
	 * @return
	 * @throws Exception
	 */
	public List queryZeroPros(String admdivCode, String accountCode)
			throws Exception;

	/**
	 * 根据加密狗保存的win公钥操作表用户id,用于做登录验证
	 * 
	 * @param signCode
	 * @return
	 * @throws Exception
	 */
	public UserSignZeroNo queryUserSignZeroNo(String signCode) throws Exception;

	/**
	 * 新增用户
	 * 
	 * @param session
	 * @param user
	 * @throws Exception
	 */
	public void addusers(Session session, UserSignZeroNo user) throws Exception;

	/**
	 * 发送信息给用户
	 * 
	 * @param session
	 * @param mobile
	 * @param agencyName
	 * @param admdivName
	 * @throws Exception
	 */
	public void sendUserMessage(Session session, String mobile,
			String agencyName, String admdivName, String message, String remark)
			throws Exception;

	/**
	 * 删除ukey
	 * 
	 * @param session
	 * @param user
	 * @throws Exception
	 */
	public void delUkey(Session session, UserSignZeroNo user) throws Exception;

	/**
	 * 修改零余额账户
	 * 
	 * @param session
	 * @param property
	 * @throws Exception
	 */
	public void updateZeroNo(Session session, ZeroNoProperty property)
			throws Exception;

	/**
	 * 新增零余额账户加载签名信息
	 * 
	 * @param session
	 * @param property
	 * @throws Exception
	 */
	public void updateZeroAccountSign(Session session, ZeroNoProperty property)
			throws Exception;

	/**
	 * 修改用户非core
	 * 
	 * @param session
	 * @param user
	 * @throws Exception
	 */
	public void editUser(Session session, UserSignZeroNo user) throws Exception;

	/**
	 * 修改用户core数据
	 * 
	 * @param session
	 * @param user
	 * @throws Exception
	 */
	public void editUkey(Session session, UserSignZeroNo user, String sysCode)
			throws Exception;

	/**
	 * 新增零余额账户时验证用户ukey信息
	 * 
	 * @param session
	 * @param zerono
	 * @throws Exception
	 */
	public void updateUkey(Session session, String zerono) throws Exception;

	/**
	 * CFCA修改密码
	 * 
	 * @param zeroCode
	 *            单位零余额账户
	 * @param oldPwd
	 *            原密码
	 * @param newPwd
	 *            新密码
	 * @return 1成功，其他都是失败
	 */
	public int modifyPassword(String zeroCode, String oldPwd, String newPwd);

	/**
	 * 分页查询用户签名信息库
	 * 
	 * @param session
	 * @param conditionOj
	 * @param page
	 * @return
	 */
	public ReturnPage loadAccounts(Session session, ConditionObj conditionOj,
			Paging page);
	/**
	 * 获取列表数量
	 * 
	 * @param session
	 * @param conditionOj
	 * @return
	 */
	public int getloadAccounts(Session session, ConditionObj conditionOj);
	
	/**
	 * 新增收款单位 建行
	 * 
	 * @param zeroNoPro
	 * @throws Exception
	 */
	public void addZeroNoForCCB(ZeroNoPropertyCCB zeroNoPro) throws Exception;
	
	/**
	 * 根据currentCustomcode和零余额账户反查该数据
	 * @param customCode
	 * @param zeroAccount_no
	 * @return
	 */
	public List queryByCustomAndZeroAccount(String customCode,String zeroAccount_no);

	/**修改卡池
	 * @param property
	 * @throws Exception
	 */
	public void updateSignPro(ZeroNoProperty property) throws Exception;
	/**
	 * 授信用户与零余额关联
	 * 
	 * @param session
	 * @param user
	 */
	public void saveUserSignZero(Session session, UserSignZeroNo user);

	/**
	 * 查询授信用户与零余额关联
	 * 
	 * @param session
	 * @param condition
	 * @return
	 */
	public List<UserSignZeroNo> loadUserSignZero(Session session, ConditionObj condition);

	/**
	 * 编辑授信用户与零余额关联信息
	 * 
	 * @param session
	 * @param userSignZero
	 */
	public void editUserSignZero(Session session, UserSignZeroNo userSignZero);
	/**
	 * 修改用户为失效
	 * 
	 * @param session
	 * @param user
	 */
	public void updateUserDisable(Session session, UserSignZeroNo user);

	/**
	 * 查询账户信息与零余额账户,用于用户管理
	 * 
	 * @param session
	 * @param admdivCode
	 * @return
	 * @throws Exception
	 */
	Object queryAccountInfo(Session session, String admdivCode) throws Exception;
	
	/**
	 * 根据零余额账户查询零余额账户的零余额账户
	 * @param session
	 * @param admdivCode
	 * @return
	 * @throws Exception
	 */
	Object queryZeroAccountInfo(Session session, String admdivCode) throws Exception;
}
