/*
 * Manages the signing of zero-balance accounts: user registrations in PB_USER_SIGNZERO_NO, their
 * property rows in PB_USER_ZERONO_PROPERTY, and enterprise net-bank sign rows in PB_NET_BANK_SIGN.
 * Most methods validate an account through the static bank account service, then write through
 * baseDao, or through billEngine for bill-type loads and saves. Registration and edit generate a
 * random password, store only its MD5-derived value, and send the plain password by SMS. The one
 * bank call, queryUsers, goes through the doBankInterface override, which must find a transfer
 * configuration in ResultCache first.
 */
package grp.pt.pb.newuser.impl;

import grp.pt.bill.BillEngine;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.database.SQLUtil;
import grp.pt.database.sql.OrderBy;
import grp.pt.database.sql.Select;
import grp.pt.database.sql.SqlGenerator;
import grp.pt.database.sql.Table;
import grp.pt.database.sql.Where;
import grp.pt.pb.common.IBankAccountService;
import grp.pt.pb.common.dao.PbUserDAO;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.newuser.IUserSignZeroNoService;
import grp.pt.pb.newuser.UserSignZeroNo;
import grp.pt.pb.newuser.ZeroNoProperty;
import grp.pt.pb.newuser.ZeroNoPropertyCCB;
import grp.pt.pb.payment.IVoucher;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.sms.SmsClient;
import grp.pt.pb.trans.model.MsgResBody;
import grp.pt.pb.trans.model.TransResManager;
import grp.pt.pb.trans.util.Context;
import grp.pt.pb.trans.util.ResultCache;
import grp.pt.pb.trans.util.TransPublicUtils;
import grp.pt.pb.util.ExcelUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;
import grp.pt.util.MD5;
import grp.pt.util.Parameters;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Extends TransPublicUtils so the bank-interface call can first resolve its configuration.
 * Collaborators arrive through setters and must be set before any method that uses them runs.
 */
public class UserSignZeroNoService extends TransPublicUtils implements IUserSignZeroNoService {

	public PbUserDAO getPbUserDao() {
		return pbUserDao;
	}

	public void setPbUserDao(PbUserDAO pbUserDao) {
		this.pbUserDao = pbUserDao;
	}

	/**
	 * Used only by loadUserSignZero, which runs its generated SQL through this DAO's support
	 * object.
	 */
	private PbUserDAO pbUserDao = null;

	/**
	 * Carries almost every read and write in this class, either as plain SQL with placeholders or
	 * as field-spec based insert and update calls.
	 */
	private BaseDAO baseDao;

	public void setBaseDao(BaseDAO baseDao) {
		this.baseDao = baseDao;
	}

	public BaseDAO getBaseDao() {
		return this.baseDao;
	}
	
	/**
	 * A single static Context shared by all instances and handed to every doBankInterface call
	 * made from queryUsers.
	 */
	static Context context = new Context();

	private static Logger log = Logger.getLogger(UserSignZeroNoService.class);

	public BillEngine getBillEngine() {
		return billEngine;
	}

	public void setBillEngine(BillEngine billEngine) {
		this.billEngine = billEngine;
	}

	/**
	 * Used for the bill-type based paging, counting and saving in loadAccounts, getloadAccounts
	 * and addusers.
	 */
	protected BillEngine billEngine = null;

	private Logger logger = Logger.getLogger(UserSignZeroNoService.class);

	private IBankAccountService bankAccountService;
	
	@Override
	public Object queryUsers(Session sc, String accountcode) throws Exception {
		IVoucher t = new PayVoucher();
		t.setBusinessNo(accountcode);
		t.setUserCode(sc.getUserCode());
		t.setBankTransId(sc.getUserCode().substring(0, 4));
		PlatformUtils.setProperty(t, "branch_id", sc.getUserCode().substring(0, 4));
		PlatformUtils.setProperty(t, "ws_id", sc.getTellerCode());
		// "0886" goes in as the first vararg, and doBankInterface uses it as the ResultCache key.
		MsgResBody msgBody = doBankInterface(sc, context, t, "0886"); // 查询用户接口
		// Any non-zero status becomes an Exception carrying the bank's message. On success only
		// the status matters, so the method returns null.
		if (msgBody.getResStatus() != 0) {
			throw new Exception(msgBody.getResMsg());
		}
		// 上面根据msgBody.getResStatus()判断状态,且msgBody不需要返回
		return null;		
	}

	@Override
	public ReturnPage loadAccounts(Session sc, ConditionObj obj, Paging page) {
		// Pages bills of the sign-user bill type. Filters and ordering both come from obj, and
		// ReturnPage wraps the list with the same Paging instance.
		long billTypeId = Parameters.getLongParameter("pay.billtype.pbuseridenzerono");
		Where where = new Where();
		SQLUtil.addCondition(where, obj);
		OrderBy order = SQLUtil.convertOrder(obj);
		List<?> list = billEngine.loadBillByBillType(sc, billTypeId, null, where, order, page);
		return new ReturnPage(list, page);
	}

	/**
	 * 保存零余额账号签约属性
	 */
	@Override
	public void addZeroNo(Session sc, ZeroNoProperty zeroNoProperty) throws Exception {
		// A null argument is a silent no-op, not an error.
		if (zeroNoProperty == null) {
			return;
		}
		// 判断该账号是否已经签约
		Map m = (Map) baseDao.queryForOne(
				"select * from PB_USER_ZERONO_PROPERTY where ACCOUNTCODE = ? and isvalide = 1",
				new Object[]{zeroNoProperty.getAccountcode()});
		// Only a valid row (isvalide = 1) blocks a repeat signing, so an account whose rows are
		// all invalid can be signed again. This exception is thrown outside the try, so it keeps
		// its plain Exception type.
		if (m != null) {
			throw new Exception("账号" + zeroNoProperty.getAccountcode() + "已经签约，无法重复签约！");
		}
		try {
			// 向用户-零余额账号属性表保存一条数据
			baseDao.insertData("PB_USER_ZERONO_PROPERTY", zeroNoProperty);

		} catch (Exception e) {
			// Insert failures are rethrown as PbException with the original message appended.
			e.printStackTrace();
			throw new PbException("签约账户保存异常：" + e.getMessage());
		}
	}
	
	/**
	 * 保存企业网银签约信息
	 */
	@Override
	public void addZeroNoForCCB(ZeroNoPropertyCCB zeroNo) throws Exception {
		// Inserts the row as given, with no duplicate check in this method.
		baseDao.insertData("pb_net_bank_sign", zeroNo);
	}
	
	@Override
	public void removeZeroNoProForCCB(List list) throws Exception {
		// The two names line up, in order, with the two placeholders, so each list element deletes
		// the row matching its account_no and cust_id.
		String[] para = { "account_no", "cust_id" };
		String sql = "delete from PB_NET_BANK_SIGN where account_no = ? and cust_id = ?";
		baseDao.batchExecute(sql, para, list);
	}
	
	@Override
	public void invalidZeroNoProForCCB(List list) throws Exception{
		// The field spec follows the form used elsewhere in this class: columns to set before '#',
		// key columns after it, joined with '+'. Here only account_status changes, matched on
		// account_no and cust_id.
		baseDao.batchUpdate("PB_NET_BANK_SIGN", "account_status#account_no+cust_id", list);
	}

	@Override
	public void importZeroNoProForCCB(InputStream in) throws Exception {
		// Reads sheet 0 into a map keyed by row index. Row 0 holds the title, row 1 is skipped,
		// and data starts at row 2.
		Map<Integer,List<String>> strMaps = ExcelUtil.readExcel(in, 0);
		Set<Integer> set = strMaps.keySet();

		// Fewer than three rows means no data row, so the import is rejected.
		if(set.size() < 3){
			throw new PbException("签约信息配置模版内容为空");
		}
		
		// Cell A1 must equal the exact template title, or the file is refused before anything is
		// written.
		if(!"企业网银客户签约信息配置模板".equals(strMaps.get(0).get(0))){
			throw new PbException("请使用正确的配置模版");
		}
		
		List<ZeroNoPropertyCCB> userZeroNoList = new ArrayList<ZeroNoPropertyCCB>();
		// The loop assumes row keys run without gaps from 0, so five rows import rows 2, 3 and 4.
		// Each data row needs at least seven cells, read as columns 0 through 6.
		for (int i = 2; i < set.size(); i++) {
			List<String> list = strMaps.get(i);
			ZeroNoPropertyCCB znp = new ZeroNoPropertyCCB();
			znp.setAdmdiv_code(ExcelUtil.numberHandel(list.get(0)));
			znp.setDep_pro_code(ExcelUtil.numberHandel(list.get(1)));
			znp.setDep_pro_name(ExcelUtil.numberHandel(list.get(2)));
			znp.setDep_id(ExcelUtil.numberHandel(list.get(3)));
			znp.setAccount_no(ExcelUtil.numberHandel(list.get(4)));
			znp.setAccount_name(ExcelUtil.numberHandel(list.get(5)));
			znp.setCust_id(ExcelUtil.numberHandel(list.get(6)));
			userZeroNoList.add(znp);
		}
		
		// Every existing row is deleted before the batch insert, so an import replaces the whole
		// table rather than merging into it.
		baseDao.execute("delete from PB_NET_BANK_SIGN");
		
		baseDao.batchInsert("PB_NET_BANK_SIGN", userZeroNoList);
	}
	
	@Override
	public void editZeroNoProForCCB(ZeroNoPropertyCCB znp,String oriAccountNo,String oriCustId) throws Exception {
		// The original account_no and cust_id locate the row, because the update may change those
		// two key columns themselves.
		String sql = "update PB_NET_BANK_SIGN set admdiv_code = ?,dep_pro_code = ?,dep_pro_name = ?,dep_id = ?,account_no = ?,account_name=?,cust_id=? where account_no=? and cust_id=? ";
		String[] para = {znp.getAdmdiv_code(),znp.getDep_pro_code(),znp.getDep_pro_name(),znp.getDep_id()
				,znp.getAccount_no(),znp.getAccount_name(),znp.getCust_id(),oriAccountNo,oriCustId};
		baseDao.execute(sql, para);
	}

	
	@Override
	public void addusers(Session sc, UserSignZeroNo userSignZeroNo) throws Exception{
		if (userSignZeroNo == null) {
			return;
		}
		// Stamps the sign-user bill type on the object so billEngine saves it under that type.
		long billTypeId = Parameters.getLongParameter("pay.billtype.pbuseridenzerono");
		userSignZeroNo.setBill_type_id(billTypeId);
		String account_code = userSignZeroNo.getAccount_code();
		//判断单位零余额账户信息
		BankAccount bank_account = StaticApplication.getBankAccountService()
				.getAccountByAccountNo("12", account_code, null);
		// The account lookup must succeed before anything is saved. The literal "12" is passed as
		// is.
		if(bank_account == null){
			throw new PbException("零余额账号不存在");
		}
		String userCode = sc.getUserCode();
		try {
			if (bank_account.getAccount_no().equals(account_code)) {
			}
			// 把当前用户的信息登记到用户-零余额账号属性表
			userSignZeroNo.setUser_code(userCode);
			userSignZeroNo.setAdmdiv_code(bank_account.getAdmdiv_code());
			billEngine.saveBill(sc, userSignZeroNo);
		} catch (Exception e) {
			// Any save failure is rethrown as PbException with the original message appended.
			e.printStackTrace();
			throw new PbException("签约账户保存异常：" + e.getMessage());
		}
	}
	
	@Override
	public void sendUserMessage(Session sc, String agency_code, String account_code, String user_code, String phoneno, String passWord) throws Exception{
		//判断单位零余额账户信息
		BankAccount bank_account = StaticApplication.getBankAccountService()
				.getAccountByAccountNo("12", account_code, null);
		if(bank_account == null){
			throw new PbException("零余额账号不存在");
		}
		// Builds admdiv_agency_user followed directly by the password. For example, admdiv
		// "110000", agency "001" and user "01" give "用户号：110000_001_01密码：" plus the password.
		String content = "用户号：" + bank_account.getAdmdiv_code() + "_" + agency_code + "_" + user_code +
				"密码：" + passWord;
		SmsClient.sendMessage(phoneno, content);
	}
	
	
	@Override
	public void updateUkey(Session sc, String ukeyCode) throws Exception {
	
		
	}
	
	/**
	 * 更改密码
	 * @param sign_id
	 * @param oldPassword
	 * @param newPassword
	 * @return
	 */
	@Override
	public int modifyPassword(String sign_id,String oldPassword,String newPassword){
		return 0;
	}
	
	@Override
	public int getloadAccounts(Session sc, ConditionObj obj) {
		// Counts bills of the bill type named by pay.billtype.payvoucher, not the sign-user type
		// that loadAccounts pages, filtered by the same kind of conditions.
		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
		Where where = new Where();
		SQLUtil.addCondition(where, obj);
		SQLUtil.convertOrder(obj);
		Object[] objs = new Object[2];
		int i =billEngine.loadBillCountByBillType(sc, billTypeId, where);
		
		
		return i;
	}
	
	public MsgResBody doBankInterface(Session sc,Context context,IVoucher voucher,Object... objects) throws Exception{
		// The first vararg's string form is the cache key, so at least one vararg is required. A
		// missing configuration throws before any bank call is made.
		TransResManager resManager = ResultCache.getResult(objects[0].toString());
		if(resManager == null){
			throw new Exception("根据转账类型和行政区划获取转账配置信息失败，请检查配置！");
		}
		// Passes the resolved manager and the full vararg array, key included, on to the parent
		// implementation.
		return super.doBankInterface(sc, context, voucher, resManager, objects);
	}

	@Override
	public UserSignZeroNo queryUserSignZeroNo(String sign_id) throws Exception {
		return (UserSignZeroNo) baseDao.queryForOne("SELECT * FROM PB_USER_SIGNZERO_NO WHERE sign_id = ?", 
				new Object[]{sign_id}, new ComplexMapper(UserSignZeroNo.class));
	}
	@Override
	public List queryZeroPros(String bankCode, String sql) throws Exception {
		// The sql argument is appended verbatim after the bank code filter, so the caller supplies
		// any leading " and ..." or ordering clause.
		return baseDao.queryForList("SELECT * FROM PB_USER_ZERONO_PROPERTY WHERE BANKCODE = ? " + sql, new Object[]{bankCode});
	}
	
	@Override
	public List queryZeroProsForCCB(Session sc, String admdivCode, String taskState, String accountNo, String cutsId)
			throws Exception {
		// "where 1=1" lets every optional filter begin with " and". The admdiv code is always
		// bound, even when blank, while the others are bound only when non-blank. For example,
		// taskState "1" with a blank accountNo and no bank code gives the parameters [admdivCode,
		// "1"].
		StringBuffer sql = new StringBuffer("SELECT * FROM pb_net_bank_sign where 1=1");
		List<Object> params = new ArrayList<Object>();
		sql.append(" and admdiv_code = ? ");
		params.add(admdivCode);
		String bankCode = sc.getBankcode();
		if (StringUtil.isNotBlank(bankCode)) {
			sql.append(" and bank_code = ? ");
			params.add(bankCode);
		}
		//签约状态
		if (StringUtil.isNotBlank(taskState)) {
			sql.append(" and account_status = ? ");
			params.add(taskState);
		}
		if (StringUtil.isNotBlank(accountNo)) {
			sql.append(" and account_no = ? ");
			params.add(accountNo);
		}
		if (StringUtil.isNotBlank(cutsId)) {
			sql.append(" and cust_id = ?");
			params.add(cutsId);
		}
		return baseDao.queryForList(sql.toString(), params.toArray());
	}
	
	@Override
	public List queryZeroProsFromDB(Session sc,String accountcode) throws Exception {
		logger.info("零余额账号是" + accountcode);
		// Returns only valid rows for the account, the same rows that addZeroNo treats as already
		// signed.
		return baseDao.queryForList("select * from PB_USER_ZERONO_PROPERTY t where t.isvalide = 1 and t.accountcode = ?", new Object[]{accountcode});
	}
		
	@Override
	public void updateZeroNo(Session sc, ZeroNoProperty zeroNoProperty) throws Exception {
			// Updates four columns on the rows whose accountcode and isvalide match the values
			// carried in the object.
			baseDao.updateData("PB_USER_ZERONO_PROPERTY", "customname+loadername+editdate+idno#accountcode+isvalide", zeroNoProperty);
		
	}

	@Override
	public void delUkey(Session sc, UserSignZeroNo userSignZeroNo) throws Exception {
		
	}
	
	@Override
	public void editUser(Session sc, UserSignZeroNo userSignZeroNo) throws Exception {
		// Updates the profile columns of the one registration identified by sign_id.
		baseDao.updateData("PB_USER_SIGNZERO_NO", "sign_name+paper_no+phone_no+user_role+user_card_type+user_login_code#sign_id", userSignZeroNo);
	}

	@Override
	public void editUkey(Session sc, UserSignZeroNo userSignZeroNo,String oldUkey) throws Exception {
		try {
			// The key here is user_login_code rather than sign_id, so every row sharing that login
			// code gets the new ukey data.
			baseDao.updateData("PB_USER_SIGNZERO_NO", "ukey_code+user_cert_dn+cert_ref_no#user_login_code", userSignZeroNo);
		} catch (Exception e) {
			// A "connect timed out" message is reported as a network failure. Every other failure
			// is rethrown as a plain Exception with the same message.
			if("connect timed out".equals(e.getMessage())){
				throw new Exception("核心接口调用失败，请检查网络");					
			}else{
				throw new Exception(e.getMessage());
			}
		}
	}
	
	
	@Override
	public int checkZeroNo(Session sc, String zeroNo) {
		String bankcode = sc.getBankcode();
		int i = 0;
		// Returns 1 if at least one valid PB_ELE_ACCOUNT row matches the session bank code and the
		// account, and 0 otherwise.
		List list=baseDao.queryForList("SELECT IS_VALID FROM PB_ELE_ACCOUNT WHERE BANK_CODE = ?"
				+ " AND " + "ACCOUNT_NO = ?" + " AND " + "IS_VALID = " + 1, new Object[]{bankcode, zeroNo});
		if(list.size() != 0){
			i = 1;
		}
		return i;
	}
	
	/**
	 * 根据账号、客户号查询签约属性信息
	 */
	@Override
	public List queryByCustomAndZeroAccount(String accountcode, String customNo) {
		String sql = "SELECT * FROM PB_USER_ZERONO_PROPERTY WHERE ACCOUNTCODE= ?"
				+ " AND CUSTOMNO = ?";
		// Both the account code and the customer number must match exactly, and invalid rows are
		// included.
		return baseDao.queryForList(sql, new Object[]{accountcode, customNo});
	}
	

	@Override
	public void updateSignPro(ZeroNoProperty znp) throws Exception {
		// Keyed by accountcode alone, unlike updateZeroNo, which also matches on isvalide.
		baseDao.updateData("PB_USER_ZERONO_PROPERTY", "customname+customno+loadername+idtype+idno+contact+address+telephoneno+email+"
				+ "editdate+lino+belongorg+orgcode+signname+signtel+signcardtype+signcardno+defaultaccount+#accountcode", znp);
		
	}
	
	@Override
	public void saveUserSignZero(Session sc, UserSignZeroNo userSignZeroNo) {
		// A null argument is a silent no-op.
		if (userSignZeroNo == null) {
			return;
		}
		try {
			String paperNo = userSignZeroNo.getPaper_no();
			// paper_no must be unique across all registrations. editUserSignZero applies the same
			// check but excludes the row being edited.
			Object tempObj = baseDao.queryForOne("select 1 from PB_USER_SIGNZERO_NO where PAPER_NO= ?",new Object[]{paperNo});
			if(tempObj != null){
				throw  new RuntimeException("证件类型号码不能重复：" + paperNo);
			}
			String account_code = userSignZeroNo.getAccount_code();
			//判断单位零余额账户信息
			BankAccount bank_account = StaticApplication.getBankAccountService().getAccountByAccountNo("12", account_code, null);
			if(bank_account == null){
				throw new PbException("单位零余额账号不存在:" + account_code );
			}
			// Only the MD5-derived value of this six-character password is stored. The plain text
			// leaves this method only inside the SMS.
			String pwd = UserSignZeroNo.getRandomPwd(6);
			userSignZeroNo.setUser_password(MD5.createPassword(pwd));
			// 1、向用户-零余额账号登记表保存一条数据
			baseDao.insertData("PB_USER_SIGNZERO_NO", userSignZeroNo);

			// 2、向用户-零余额账号属性表保存一条数据
			ZeroNoProperty zeroNoProperty = new ZeroNoProperty();
			// The property row is linked to the registration by sign id. Its customno takes the
			// agency code, while the account name, belongorg and bank code come from the bank
			// account record.
			zeroNoProperty.setSignid(userSignZeroNo.getSign_id());
			zeroNoProperty.setCustomno(userSignZeroNo.getAgency_code());
			zeroNoProperty.setAccountcode(userSignZeroNo.getAccount_code());
			zeroNoProperty.setAccountname(bank_account.getAccount_name());
			zeroNoProperty.setBelongorg(bank_account.getAdmdiv_code());
			zeroNoProperty.setOrgcode(userSignZeroNo.getOrg_code());
			zeroNoProperty.setTelephoneno(userSignZeroNo.getPhone_no());
			zeroNoProperty.setBankcode(bank_account.getBank_code());
			zeroNoProperty.setSignname(userSignZeroNo.getSign_name());
			baseDao.insertData("pb_user_zerono_property", zeroNoProperty);
			
			// The message carries the plain password and goes to the same phone number copied from
			// the registration.
			String content =  String.format("欢迎 %1$s用户注册银行自助柜面系统，您的登陆代码是：%2$s,登录密码是 %3$s", 
					userSignZeroNo.getUser_name(),userSignZeroNo.getUser_login_code(),pwd);
			SmsClient.sendMessage(zeroNoProperty.getTelephoneno(), content);
		} catch (Exception e) {
			// Every failure, including the duplicate check and the account lookup above, is
			// rethrown as a RuntimeException with the message appended.
			e.printStackTrace();
			throw new RuntimeException("保存新增的签约用户：" + e.getMessage());
		}
	}
	
	/**
	 * 从数据库加载签约用户
	 * @param sc 
	 * @param obj 条件
	 * @return List
	 */
	@Override
	public List<UserSignZeroNo> loadUserSignZero(Session sc,ConditionObj obj){
		//签约用户的账单类型编码
		long billCode = Parameters.getLongParameter("pay.billtype.pbuseridenzerono");
		Where where = new Where();
		SQLUtil.addCondition(where, obj);
		
		// Builds the query from obj's conditions and selects twelve fixed columns, each aliased to
		// its own name. The password column is never loaded.
		Select select = new Select();
		select.from(new Table("pb_user_signzero_no",null));
		select.where(where);

		String [] fields = "sign_id,agency_code,agency_name,org_code,account_code,user_name,user_login_code,document_type,paper_no,phone_no,address,e_mail".split(",");
		for(String f:fields){
			select.addField(null, f, f);
		}
		
		String sql = SqlGenerator.generateSql(select);
		return pbUserDao.getDaoSupport().query(sql, UserSignZeroNo.class);
	}
	
	@Override
	public void updateZeroAccountSign(Session sc, ZeroNoProperty zeroNoProperty) throws Exception {

		String accountcode = zeroNoProperty.getAccountcode();
        // 根据signid 查询到客户号
		String sqlCustomno = "select customno from PB_USER_ZERONO_PROPERTY where signid=? ";
		// Requires a property row for the sign id. Its current customno is the key for everything
		// that follows, since the update may replace customno itself.
		String customno = (String) ((Map) baseDao.queryForOne(sqlCustomno, new Object[] {zeroNoProperty.getSignid()})).get("customno");

		if (customno == null || "".equals(customno)) {
			throw new RuntimeException("客户号不存在，请检查！");
		} else {
			// Rewrites every property row that holds the old customno, not only the row for this
			// sign id.
			String updateSql = "update PB_USER_ZERONO_PROPERTY set customno=?,customname=?,belongorg=?,lino=?,orgcode=?,loadername=?,"
					+ "idtype=?,idno=?,contact=?,telephoneno=?,address=?,signname=?,signtel=?,signcardtype=?,signcardno=?,"
					+ "editdate=? where customno=?";

			baseDao.execute(updateSql, new Object[] { zeroNoProperty.getCustomno(), zeroNoProperty.getCustomname(),zeroNoProperty.getBelongorg(), 
					zeroNoProperty.getLino(),zeroNoProperty.getOrgcode(), zeroNoProperty.getLoadername(),
					zeroNoProperty.getIdtype(), zeroNoProperty.getIdno(),zeroNoProperty.getContact(), 
					zeroNoProperty.getTelephoneno(),zeroNoProperty.getAddress(), zeroNoProperty.getSignname(),
					zeroNoProperty.getSigntel(), zeroNoProperty.getSigncardtype(),zeroNoProperty.getSigncardno(),
					zeroNoProperty.getEditdate(), customno });
			
			// 修改签约用户信息
			String sql2 = "SELECT * FROM PB_USER_SIGNZERO_NO WHERE  AGENCY_CODE=?";
			// Collects the registrations whose agency_code equals the old customno, so they follow
			// the customer number change.
			List<UserSignZeroNo> userSignZeroNoList = baseDao.queryForList(sql2, new Object[]{customno}, new ComplexMapper(UserSignZeroNo.class));
			if (userSignZeroNoList.size() > 0) {
				for (UserSignZeroNo user : userSignZeroNoList) {
					String oldUserLoginCode = user.getUser_login_code();
					if(StringUtil.isBlank(oldUserLoginCode)){
						continue;
					}
					// Keeps the text after the last underscore and prefixes the new customno. For
					// example, "A001_03" with new customno "B002" becomes "B002_03", and a code
					// without an underscore such as "abc" becomes "B002_abc".
					String newUserLoginCode = zeroNoProperty.getCustomno() + "_" + oldUserLoginCode.substring(oldUserLoginCode.lastIndexOf("_") + 1);
					user.setUser_login_code(newUserLoginCode);
					user.setUser_name(zeroNoProperty.getCustomname());
					user.setAgency_code(zeroNoProperty.getCustomno());
					user.setLi_no(zeroNoProperty.getLino());

				}

				// Users skipped for a blank login code stay in the list and are written back with
				// their values unchanged, keyed by sign_id.
				baseDao.batchUpdate("PB_USER_SIGNZERO_NO", "user_name+agency_code+li_no+user_login_code#sign_id", userSignZeroNoList);
			}
		}

	}
	
	@Override
	public void editUserSignZero(Session sc, UserSignZeroNo userSignZeroNo) {
		try {
			String paperNo = userSignZeroNo.getPaper_no();
			
			// The same uniqueness rule as on save, except that the row being edited does not count
			// as a duplicate.
			Object tempObj = baseDao.queryForOne("select 1 from PB_USER_SIGNZERO_NO where PAPER_NO= ? and sign_id !=? ",new Object[]{paperNo,userSignZeroNo.getSign_id()});
			if(tempObj != null){
				throw  new RuntimeException("证件类型号码不能重复：" + paperNo);
			}
			String account_code = userSignZeroNo.getAccount_code();
			//判断单位零余额账户信息
			BankAccount bank_account = StaticApplication.getBankAccountService().getAccountByAccountNo("12", account_code, null);
			if(bank_account == null){
				throw new PbException("单位零余额账号不存在");
			}
			// Every edit issues and sends a new password, replacing the stored one even when no
			// login data changed.
			String pwd = UserSignZeroNo.getRandomPwd(6);
			userSignZeroNo.setUser_password(MD5.createPassword(pwd));
			// 1、向用户-零余额账号登记表更新一条数据
			baseDao.updateData("PB_USER_SIGNZERO_NO", "agency_code+agency_name+org_code+account_code+user_name+document_type+paper_no+phone_no+address+e_mail+user_login_code+user_role+user_password#sign_id", userSignZeroNo);

			// 2、向用户-零余额账号属性表更新一条数据
			baseDao.execute("update pb_user_zerono_property set customno=?, accountcode=?, belongorg=?, "
					+ "orgcode=?, telephoneno=?, bankcode=?, signname=? where signid=?", 
					new Object[]{userSignZeroNo.getAgency_code(), userSignZeroNo.getAccount_code(),
							bank_account.getAdmdiv_code(), userSignZeroNo.getOrg_code(),userSignZeroNo.getPhone_no(), 
							bank_account.getBank_code(), userSignZeroNo.getSign_name(), userSignZeroNo.getSign_id()});	
			
			String content =  String.format("欢迎 %1$s用户注册银行自助柜面系统，您的登陆代码是：%2$s,登录密码是 %3$s", 
					userSignZeroNo.getUser_name(),userSignZeroNo.getUser_login_code(),pwd);
			// Any failure is rethrown as a RuntimeException carrying the original message.
			SmsClient.sendMessage(userSignZeroNo.getPhone_no(), content);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("修改签约用户的信息:" + e.getMessage());
		}
	}

	@Override
	public void updateUserDisable(Session sc, UserSignZeroNo userSignZeroNo) {
		// 2-注销
		userSignZeroNo.setCis_valide(2l);
		int i =baseDao.updateData("PB_USER_SIGNZERO_NO","cis_valide#sign_id",userSignZeroNo);
		// Exactly one row must match sign_id. For example, a stale id updates 0 rows and throws.
		if(i != 1){
			throw new RuntimeException("注销用户失败，影响的记录:"+i);
		}
		
	}

	@Override
	public Object queryAccountInfo(Session sc, String accountno) throws Exception {
		String querySql = "SELECT ACCOUNT_NO,ACCOUNT_NAME,BANK_CODE,BANK_NAME FROM PB_ELE_ACCOUNT WHERE ACCOUNT_NO=?";
		// Reads PB_ELE_ACCOUNT directly, with no validity filter, and fills only the four selected
		// columns.
		return (BankAccount)baseDao.queryForOne(querySql,new Object[]{accountno}, new ComplexMapper(BankAccount.class));
	}

	@Override
	public Object queryZeroAccountInfo(Session sc, String accountno) throws Exception {
		BankAccount bank_account = StaticApplication.getBankAccountService()
				.getAccountByAccountNo("12", accountno, null);
		// Unlike queryAccountInfo, an unknown account throws here instead of being returned to the
		// caller.
		if(bank_account == null){
			throw new PbException("零余额账号不存在");
		}
		return bank_account;	
	}

}
