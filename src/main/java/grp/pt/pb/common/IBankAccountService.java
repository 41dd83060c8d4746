package grp.pt.pb.common;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.util.model.Session;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * 账户管理
 */
public interface IBankAccountService {
	/* 核心系统abis账户 */
	String TYPE_CORE_ABIS_ACCOUNT = "83";
	/* 国库零余额账户 */
	String TYPE_MOF_ZERO_ACCOUNT = "11";
	/* 中心零余额账户-代理银行零余额 */
	String TYPE_AGENCY_ZERO_ACCOUNT = "12";
	/*处理市级财政清算作为零余额用*/
	String TYPE_FORWARD_AGENCYFOWARD_ZERO_ACCOUNT = "120";
	/* 直接支付预算单位预算备付金账户 */
	String TYPE_DIR_ADVANCE_ACCOUNT = "21";
	
	/**直接支付预算单位预算退款备付金账户*/
	String TYPE_DIR_REFUND_ADVANCE_ACCOUNT = "210";
	
	/* 授权支付预算单位预算备付金账户 */
	String TYPE_ACCREDIT_ADVANCE_ACCOUNT = "22";

	/**授权支付预算单位预算退款备付金账户*/
	String TYPE_ACCREDIT_REFUND_ADVANCE_ACCOUNT = "220";
	
	/* 直接支付代理银行备付金账户 */
	String TYPE_DIR_AGENT_ACCOUNT = "31";

	/**直接支付代理银行备付金退款账户*/
	String TYPE_DIR_REFUND_AGENT_ACCOUNT = "310";
	
	/* 授权支付代理银行备付金账户 */
	String TYPE_ACCREDIT_AGENT_ACCOUNT = "32";

	/**授权支付收款单位银行备付金账户*/
	String TYPE_AGENT_PAYEE_ACCOUNT = "33";
	
	/**授权支付代理银行备付金退款账户*/
	String TYPE_ACCREDIT_REFUND_AGENT_ACCOUNT = "320";
	
	/* 直接和授权支付清算账户 */
	String TYPE_CLEAR_ACCOUNT = "4";
	
	/** 中心实拨账户 */
	String TYPE_MOF_REALFUND_ACCOUNT = "5";
	
	/** 税务安排代理行的存款账号，** */
	String TYPE_OTHERBANK_AGENT_ACCOUNT = "6";
	
	/** 内部挂户账户 */
	String TYPE_INNER_HANGING_ACCOUNT = "7";
	
	/** 收入户 */
	String TYPE_SALARY_ACCOUNT = "8";
    /**代理银行预算单位预算级次 */
	String TYPE_AGENT_CLEAR_ADVANCE_ACCOUNT = "29";

	/** 非税缴款书挂的账 */
	String NONTAX_ACCOUNT_OF_BANK = "56";
	
	/**
	 * 分页查询账户
	 */
	public ReturnPage loadAccount(Session session, ConditionObj params,Paging paging)throws Exception;
	
	/**
	 * 根据账户类型查询相应的账户信息
	 * @param type
	 * @return
	 */
	public List<BankAccount> loadAccountByAccountType(String type);
	
	
	/**
	 * 返回 bankID下所有的类型为 accountType账户
	 */
	public List<BankAccount> loadAccountByAccountTypeAndBankId(Session session,String bankId) throws Exception;
	
	/**
	 * accountType是包含 bankID下所有的类型为 accountType账户
	 */
	public List<BankAccount> loadAccountLikeAccountTypeAndBankId(Session session,String bankId) throws Exception;

	/**
	 * 根据相应的区划代码、银行ID、账户类型查询相应的账户
	 * @param admdivCode
	 * @param bankid
	 * @param type
	 * @return
	 */
	public List<BankAccount> loadAccounts(String admdivCode, String bankid,String type) throws Exception;
	
	/**
	 * 根据账户编号查询相应的账户
	 */
	public BankAccount loadAccountByAccountNo(String accountNo) throws Exception;

	/**
	 * 根据账号accountNo,行号bankNo查询账号对象，没有查到返回null
	 * @param accountno
	 * @param bankNo
	 * @param admdivCode
	 * @return
	 */
	public BankAccount getAccountByAccountNo(String accountno,String bankNo,String admdivCode)throws Exception;
	
	/**
	 * 根据账户ID查询账号对象
	 * @param accountId
	 * @return
	 */
	public BankAccount getAccountByAccountId(String accountId);
	
	/**
	 * 根据单位代码查询账户
	 * @param agencyCode
	 * @param admdivCode
	 * @return
	 */
	public BankAccount getAccountByAgencyCode(String agencyCode,String admdivCode);
	

	
	/**
	 * 通过类型id 取得类型name
	 * @param type
	 * @return
	 */
	public String getAccountTypeName(String type);
	
	/**
	 * 判断账号是否已经保存
	 * @param account
	 * @return
	 * @throws Exception 
	 */
	public boolean existsAccount(BankAccount account) throws Exception;

	/**
	 * 批量新增支持事务
	 * @param accountList
	 * @return
	 */
	public int synBankAccounts(Session session, List<BankAccount> accountList) throws Exception;
	/**
	 * 保存和修改所需要的带ID操作
	 */
	public void saveBankAccountBankID(Session session, BankAccount ba) throws Exception;
	
	/**
	 * 保存账户
	 * @param account
	 */
	public void saveBankAccount(Session session, BankAccount account)throws Exception;
	
	/**
	 * 修改账户
	 * @param account
	 */
	public void editBankAccount(Session session, BankAccount account)throws Exception;
	
	/**
	 * 修改账户
	 * @param account
	 */
	public void editBankAccount(Session session, BankAccount account,String oldAccountNo)throws Exception;
	
	/**
	 * 删除账户
	 */
	public void delBankAccount(Session session, String accountNo,
			String accountType, String bankId)throws Exception;
	
	/**
	 * 根据账号（多个）删除账户
	 */
	public void delBankAccountByNo(Session session, String ids,
			String accountType)throws Exception;
	
	/**
	 * 根据ID删除账户
	 */
	public String deleteAccountByAccountId(Session session, String id) throws Exception;
	
	/**
	 * 取消账户
	 * @param ids
	 */
	public void cancelBankAccount(Session session, String ids, String state)throws Exception;
	
	/**
	 * 批量修改账户
	 */
	public int updateAccount(Session session, List<BankAccount> list)throws Exception;

	/**
	 * 批量新增账号
	 */
	public void saveBankAccountsAfterDel(Session session, List<BankAccount> accountList) throws Exception;
	
	/**
	 * 导入银行账号信息
	 */
	public int importAccounts(Session session, InputStream stream, Map<String,String> headerMap)
			throws Exception;
	
	/**
	 * 根据账号和辖区查询账号信息，如果newAdmdivcode不传值则查询所有辖区的账号信息
     * newAdmdivcode 
     * taskFlag 标志位 true 全局查询  false 分辖区查询 （会透支字符长度）
	 */
	public List<BankAccount> loadAccountByNoAndAdmdiv(Session session, String accountNos, String newAdmdivcode, String taskFlag) throws Exception;
	
}
