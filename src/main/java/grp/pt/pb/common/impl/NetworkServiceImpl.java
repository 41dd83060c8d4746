/*
 * Maintains the bank-branch ("network") rows of the GAP_ORGANIZE table, all of them org_type_id 4.
 * It creates, edits, disables, deletes and bulk-imports those rows. For each row, code1 holds its
 * own code and code2 to code6 hold its ancestors' codes, nearest first, so the tree is at most six
 * levels deep. The queries, the deletes and the access-filter SQL all find descendants by matching
 * a code against code1 to code6. Reads go through daoSupport; inserts, updates, deletes and the
 * database clock go through baseDAO. Every change ends with a system log entry of type 5.
 */
package grp.pt.pb.common.impl;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.ConditionPartObj;
import grp.pt.bill.DaoSupport;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.database.SQLUtil;
import grp.pt.database.SimpleObjectUtils;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Expression;
import grp.pt.database.sql.Field;
import grp.pt.database.sql.NativeSQL;
import grp.pt.database.sql.Order;
import grp.pt.database.sql.OrderBy;
import grp.pt.database.sql.Select;
import grp.pt.database.sql.SqlGenerator;
import grp.pt.database.sql.Table;
import grp.pt.database.sql.Where;
import grp.pt.idgen.IdGen;
import grp.pt.pb.common.INetworkService;
import grp.pt.pb.common.IPbLogService;
import grp.pt.pb.common.model.BanknetzDTO;
import grp.pt.pb.common.model.Condition;
import grp.pt.pb.common.model.Network;
import grp.pt.pb.common.model.PbConditionPartObj;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.util.OperateTextUtils;
import grp.pt.util.BaseDAO;
import grp.pt.util.DatabaseUtils;
import grp.pt.util.DateUtil;
import grp.pt.util.ListUtils;
import grp.pt.util.StringUtils;
import grp.pt.util.model.Session;

import java.io.BufferedReader;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.PropertyUtils;

public class NetworkServiceImpl implements INetworkService {

	/**
	 * Used for queries that map rows onto Network or BanknetzDTO.
	 */
	private DaoSupport daoSupport = null;

	/**
	 * Used for inserts, updates, raw deletes, the duplicate-code probe and the database's current
	 * time.
	 */
	private BaseDAO baseDAO;
	/**
	 * 日志服务接口
	 */
	private IPbLogService logService;

	public void setLogService(IPbLogService logService) {
		this.logService = logService;
	}

	public BaseDAO getBaseDAO() {
		return baseDAO;
	}

	public void setBaseDAO(BaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	public DaoSupport getDaoSupport() {
		return daoSupport;
	}

	public void setDaoSupport(DaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Network> loadNetwork(Session sc, ConditionObj obj,boolean isLoadAll) {
		// User type 0 skips the owning-organisation check; every other type must carry a belong
		// code, because it is spliced into the restriction further down.
		String belongCode = sc.getBelongOrgCode();
		if (0 != sc.getUserType() && StringUtils.isEmpty(belongCode)) {
			throw new PbException("\u672a\u67e5\u5230\u7528\u6237\u6240\u5c5e\u673a\u6784");
		}
               
		StringBuffer sql = new StringBuffer();
		// Row "a" is returned when it is the row itself or an ancestor (any of code1 to code6) of
		// at least one row "b" that passes the filters. The filters therefore pick rows, and the
		// result adds their ancestor chains.
		sql.append("select id, code, name, level_num, code1, code2, code3, code4, code5, code6  from gap_organize a ");
		sql.append(" where a.org_type_id <> 1 and exists (select 1 from gap_organize b ");
		sql.append(" where ");
		sql.append(" (a.code = b.code1 or (b.code2 is not null and a.code = b.code2) or (b.code3 is not null and a.code = b.code3)"
				+ "or (b.code4 is not null and a.code = b.code4)or (b.code5 is not null and a.code = b.code5)or (b.code6 is not null and a.code = b.code6)) ");

		String codeOrName = "";
		// Runs backwards so that removing entry i does not shift the entries still to be visited.
		// The removal changes the caller's ConditionObj, so SqlGenerator never sees the codeOrName
		// key.
		for (int i=obj.getConditionPartObjs().size()-1 ;i>=0;i--) {
			ConditionPartObj part = obj.getConditionPartObjs().get(i);
			String key = part.getKey();
			// Doubling single quotes keeps the value inside the SQL string literal it is pasted
			// into.
			String value = part.getValue().toString().replace("'", "''");
			if ("codeOrName".equals(key)) {
				codeOrName = new StringBuilder().append(" and ( b.code like '%").append(value).append("%' ").append(" or b.name like '%").append(value)
				  .append("%')").toString();
				obj.getConditionPartObjs().remove(i);
			}
		}

        
		sql.append(codeOrName);
		// These conditions land inside the still-open EXISTS subquery, so they filter "b", not
		// "a".
		sql.append(SqlGenerator.generateSql(obj));
      
        //区域管理员可以查询所有的网点
        //网点管理员只能查询自己所属的网点（可以跨级）
		if (0 != sc.getUserType() && !isLoadAll && sc.getUserType() != 4) {
			// This closes the EXISTS and limits "a" to the user's own organisation and its
			// descendants. For example, belongCode B01 yields ") and (a.code1='B01' or a.code2 =
			// 'B01' ...)".
			sql.append(") and (a.code1='" + belongCode + "' or a.code2 = '" + belongCode + "' or a.code3='" + belongCode + "'or a.code4='" + belongCode
					+ "'or a.code5='" + belongCode + "'or a.code6='" + belongCode + "')");
		} else {																			
			sql.append(")");
		}
        List<Network> dtoList = null;
        // Both branches run the same query.
        if(DatabaseUtils.SYSBASE_DB == DatabaseUtils.findLocalDB()){
        	dtoList = daoSupport.query(sql.toString(), Network.class); 	
        }else{
        	dtoList = daoSupport.query(sql.toString(), Network.class); 	
        }
		return dtoList;
	}

	/**
	 * Fills a ReturnPage; page count is the ceiling of dataCount divided by nowPageNo, which acts
	 * as the page size here.
	 */
	public ReturnPage createReturnPage(List<?> pageData, Paging page) {
		ReturnPage retPage = new ReturnPage();
		retPage.setPageData(pageData);
		int pageCount = 0;
		if (page != null) {
			retPage.setDataCount(page.getDataCount());
			// Example: 45 rows with nowPageNo 10 gives tmpPage 4 and remainder 5, so pageCount is
			// 5. A nowPageNo of 0 throws ArithmeticException.
			int tmpPage = page.getDataCount() / page.getNowPageNo();
			int subPage = page.getDataCount() % page.getNowPageNo();
			pageCount = (subPage == 0 ? tmpPage : tmpPage + 1);
			retPage.setPageCount(pageCount);
			retPage.setPageSize(page.getNowPageNo());
		}
		return retPage;
	}

	
	//修改网点时更新的字段
	private static final String UPDATE_SQL_NETWORK = "code+name+address+virtual_user+linkname+telephone+city+bank_president+person_in_charge+latest_op_date+bank_no#id";
	
	
	
	

	/**
	 * Non-admin users (type not 0 and not 4) must name a parent. With a parent, the new row takes
	 * the parent's ancestor chain shifted down one place.
	 */
	@Override
	public void saveNetwork(Session sc, Network network,String superCode) throws Exception {
		if (0 != sc.getUserType() && sc.getUserType() != 4 && (superCode==null ||"".equals(superCode.trim())) ) {
			throw new PbException("\u8bf7\u9009\u62e9\u65b0\u589e\u8282\u70b9\u7236\u8282\u70b9");
		}

		// Throws if an enabled type-4 row already uses this code.
		checkNetWorkInfo(network);
		if(superCode!=null&&!"".equals(superCode.trim())){
			String sql = "select * from gap_organize where code = ?" ;
			Network superNetwork = daoSupport.queryForObject(sql, new Object[]{superCode}, Network.class);
			// Parents at level 6 are refused, which caps the depth at six.
			if(superNetwork.getLevel_num()>5){
				throw new PbException("\u516d\u7ea7\u7f51\u70b9\u4e0b\u4e0d\u80fd\u65b0\u589e\u7f51\u70b9");
			}
			// Example: parent P at level 3 with code2 G and code3 R gives the new row code2 P,
			// code3 G, code4 R and level 4.
			network.setCode2(superNetwork.getCode());
			network.setCode3(superNetwork.getCode2());
			network.setCode4(superNetwork.getCode3());
			network.setCode5(superNetwork.getCode4());
			network.setCode6(superNetwork.getCode5());
			network.setLevel_num(superNetwork.getLevel_num()+1);
		}else{
			// With no parent the row becomes a level-1 root, and "0" stands as its parent code.
			network.setCode2("0");
			network.setLevel_num(1);
			network.setIs_leaf(0);
		}
		
		
		
		// Must come after the hierarchy fields are set. setValue fills the id, code1 and the audit
		// columns that the insert needs.
		setValue(sc, network);
		baseDAO.insertData("GAP_ORGANIZE", network);
		String remark = "\u65b0\u589e\u7f51\u70b9:" + network.getCode();
		logService.saveSystemLogInfo(sc, remark, 5, network.getCode());
	}

	/**
	 * Validates every network before any insert, so one duplicate code rejects the whole batch.
	 * Returns the count reported by batchInsert.
	 */
	@Override
	public int saveNetWorksBatch(Session sc, List<Network> networks) throws Exception {
		if (networks == null || networks.size() < 1) {
			throw new PbException("\u4f20\u5165\u7684\u7f51\u70b9\u5bf9\u8c61\u4e3a\u7a7a\uff01");
		}

		StringBuffer strBuffer = new StringBuffer();
		for (Network network : networks) {
			strBuffer.append(network.getCode() + ",");
			checkNetWorkInfo(network);
			// Rows that already carry an id keep it and their audit values. synNetworksFromDb
			// gives matched import rows the id of the existing database row.
			if (network.getId() < 1) {
				setValue(sc, network);
			}
		}

		int num = baseDAO.batchInsert("GAP_ORGANIZE", networks);

		return num;
	}

	/**
	 * Stamps a row as a new enabled type-4 organisation: a new sequence id, the session's top
	 * organisation as parent and owner, and timestamps from the database clock.
	 */
	private void setValue(Session sc, Network network) {

		network.setId(getNextOrgVal());
		network.setOrg_type_id(Long.parseLong("4"));

		network.setIn_code(StringUtils.getInCode("", 1));
		network.setParent_id(sc.getTop_org());
		network.setBelong_org(sc.getTop_org());
		network.setRg_id(sc.getRgId());
		network.setEnabled(1);
		network.setCreate_user(sc.getUserId());
		Timestamp curTime = this.getBaseDAO().getCurrentDateTime();
		network.setCreate_date(curTime);
		network.setStart_date(curTime);
		// 将时间设置为有效时间10年
		Timestamp end_date = new Timestamp(DateUtil.getEndTime(curTime, 10, 0, 0));
		network.setEnd_date(end_date);
		network.setLatest_op_date(curTime);
		// id1 and code1 mirror the row's own id and code, which is what lets code1 matches in the
		// queries include the row itself.
		network.setId1(network.getId());
		network.setCode1(network.getCode());
	}

	private long getNextOrgVal() {
		IdGen idGen = IdGen.getInstance();
		return idGen.getNumId("SEQ_GAP_ORGANIZE_ID");
	}

	@Override
	public void modfiyNetwork(Session sc, Network network) throws Exception {
		Timestamp curTime = this.getBaseDAO().getCurrentDateTime();
		network.setLatest_op_date(curTime);
		network.setCode1(network.getCode());
		// The old row is read before the update, so ComparaPOJO below compares the stored values
		// with the new ones to build the log remark.
		Network netWork = daoSupport.queryForObject("select * from GAP_ORGANIZE where id = ?", new Object[] { network.getId() }, Network.class);
		baseDAO.updateData("GAP_ORGANIZE", UPDATE_SQL_NETWORK, network);

		String remark = netWork.ComparaPOJO(network);
		logService.saveSystemLogInfo(sc, remark, 5, network.getCode());
	}

	

	@Override
	public void cancelNetwork(Session sc, List<Network> networks) throws Exception {
		if (networks == null || networks.size() == 0) {
			throw new PbException("\u4f20\u5165\u7684\u7f51\u70b9\u5bf9\u8c61\u4e3a\u7a7a\uff01");
		}
		Timestamp curTime = this.getBaseDAO().getCurrentDateTime();
		StringBuffer strBuffer = new StringBuffer();

		for (int i = 0; i < networks.size(); i++) {
			strBuffer.append(networks.get(i).getCode() + ",");
			networks.get(i).setLatest_op_date(curTime);
			
			// A reflection failure is printed and skipped. That row is still included in the batch
			// update with its latest_op_date changed.
			try {
				PropertyUtils.setProperty(networks.get(i), "enabled", 0);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
		baseDAO.batchUpdate("GAP_ORGANIZE", "enabled+latest_op_date#id", networks);
		logService.saveSystemLogInfo(sc, "\u6ce8\u9500\u7f51\u70b9", 5, null);
	}
   
  
	
	/**
	 * Removes the named network together with every descendant, meaning every row whose code1 to
	 * code6 contains the code. It refuses if any of them still has users or accounts.
	 */
	@Override
	public void delNetworks(Session sc, String code) throws Exception {
		if (code == null || "".equals(code.trim())) {
			throw new PbException("\u94f6\u884c\u7f16\u7801\u4e3a\u7a7a,\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458");
		}
		
		if (0 != sc.getUserType()) {
			// Non-admins cannot delete the organisation they belong to.
			if(code.equals(sc.getBelongOrgCode()))
				throw new PbException("\u4e0d\u80fd\u5220\u9664\u672c\u8eab\u6240\u5c5e\u7f51\u70b9");
		}
		
		String sql = "select id,name from gap_organize where  code1=? or code2=? or code3=? or code4=? or code5=? or code6=?";
		List <Network> netWorks=daoSupport.query(sql, new Object[] {code,code,code,code,code,code}, Network.class);
		// All rows are checked before the delete runs, so one blocked descendant stops the whole
		// deletion. A separate message covers users and accounts together, users only, and
		// accounts only.
		for (Network network : netWorks) {
			long id=network.getId();//网点ID
			//校验用户
			String usersql = "select count(1) from vw_pb_user where bank_id =" +id;
			//校验账户
			String accsql  = "select count(1) from pb_ele_account where bank_id =" +id;
			int userCount  = daoSupport.queryForInt(usersql);
		    int accCount   = daoSupport.queryForInt(accsql);
		    if(userCount>0 && accCount>0){
				throw new PbException("\u8be5\u7f51\u70b9\u7f16\u7801" + code + "\u4e0b\u5b58\u5728\u7528\u6237\u548c\u8d26\u6237,\u4e0d\u80fd\u5220\u9664");
		    }else if(userCount>0){
				throw new PbException("\u8be5\u7f51\u70b9\u7f16\u7801" + code + "\u4e0b\u5b58\u5728\u7528\u6237,\u4e0d\u80fd\u5220\u9664");
			}else if(accCount>0){
				throw new PbException("\u8be5\u7f51\u70b9\u7f16\u7801" + code + "\u4e0b\u5b58\u5728\u8d26\u6237,\u4e0d\u80fd\u5220\u9664");
			}
		}
		
		// The same six-column match as the check query, so exactly the rows just checked are
		// deleted.
		String SQL="delete from gap_organize where code1=? or code2=? or code3=? or code4=? or code5=? or code6=?";
		baseDAO.execute(SQL, new Object[]{code,code,code,code,code,code});
		String remark = "\u5220\u9664\u7f51\u70b9:" + code;
		logService.saveSystemLogInfo(sc, remark, 5, code);
	}

	
	/**
	 * 导入网点信息。
	 * 文件首行为字段名，其后每行一个网点；
	 * 字段 parentCode 为父节点编码，导入时映射到 code2。
	 */
	@Override
	public int importNetworks(Session sc, InputStream in) throws Exception {
		// Only users whose bank level is 1 or below may import.
		if (sc.getBankLevel() > 1) {
			throw new PbException("\u53ea\u6709\u603b\u884c\u7ba1\u7406\u5458\u624d\u80fd\u5bfc\u5165\u7f51\u70b9\u4fe1\u606f");
		}
		BufferedReader bufr = OperateTextUtils.getBufferedReader(in);
		List<String> dataList = new ArrayList<String>();
		String names = bufr.readLine();
		 // Renaming the header column means each parent code is read into code2, the parent slot
		 // in the hierarchy. The renaming uses a literal regex pattern.
		 names=names.replaceAll("parentCode", "code2");
		String str;
		while ((str = bufr.readLine()) != null) {
			dataList.add(str);
		}
		// The order matters. Existing rows are merged in while they can still be read, levels are
		// computed over the merged list, and only then are the enabled type-4 rows cleared and
		// everything reinserted.
		List<Network> networks = getNetwork(dataList, names);
		
		//同步已有的网点
		synNetworksFromDb(sc,networks);
		//处理网点上下级关系
		processNetWorks(networks);
		//清空原有网点后重新批量保存
		baseDAO.execute("delete from GAP_ORGANIZE where org_type_id = 4 and enabled = 1");
		
		int i = saveNetWorksBatch(sc, networks);
		logService.saveSystemLogInfo(sc, "\u5bfc\u5165\u7f51\u70b9", 5, null);
		return i;
	}

	/**
	 * Parses the data lines with the given header and rejects the whole import on the first bad
	 * row. The limits are: code 1 to 20 characters and unique within the file, name 1 to 50,
	 * address up to 250, link name, person in charge, bank president and city up to 40, telephone
	 * up to 20, and bank_no required.
	 */
	public List<Network> getNetwork(List<String> dataList, String names) {
		List<Network> networks = new ArrayList<Network>();
		Set<String> codeSet = new HashSet<String>();
		int rownum = 2;
		for (String data : dataList) {
			Network network = OperateTextUtils.getObject(rownum, data, names, Network.class);
			// The uniqueness check runs before the blank-code check, so a second blank or null
			// code is reported as a duplicate.
			boolean flag = codeSet.add(network.getCode());
			if (!flag) {
				throw new PbException("\u5bfc\u5165\u7f51\u70b9\u5931\u8d25\uff0c\u539f\u56e0\uff1a\u7b2c[" + rownum + "]\u884c\u7f51\u70b9\u7f16\u7801\u91cd\u590d!");
			}
			if (network.getCode() == null || network.getCode().trim().length() == 0) {
				throw new PbException("\u5bfc\u5165\u7f51\u70b9\u5931\u8d25\uff0c\u539f\u56e0\uff1a\u7b2c[" + rownum + "]\u884c\u7f51\u70b9\u7f16\u7801\u4e0d\u53ef\u4e3a\u7a7a!");
			} else if (network.getCode().length() > 20) {
				throw new PbException("\u5bfc\u5165\u7f51\u70b9\u5931\u8d25\uff0c\u539f\u56e0\uff1a\u7b2c[" + rownum + "]\u884c\u7f51\u70b9\u7f16\u7801\u957f\u5ea6\u4e0d\u53ef\u5927\u4e8e20!");
			}
			
			if (network.getName() == null || network.getName().trim().length() == 0) {
				throw new PbException("\u5bfc\u5165\u7f51\u70b9\u5931\u8d25\uff0c\u539f\u56e0\uff1a\u7b2c[" + rownum + "]\u884c\u7f51\u70b9\u540d\u79f0\u4e0d\u53ef\u4e3a\u7a7a!");
			} else if (network.getName().length() > 50) {
				throw new PbException("\u5bfc\u5165\u7f51\u70b9\u5931\u8d25\uff0c\u539f\u56e0\uff1a\u7f51\u70b9\u540d\u79f0\u957f\u5ea6\u4e0d\u53ef\u5927\u4e8e50!");
			}
			if(network.getAddress()!=null&&network.getAddress().length()>250){
				throw new PbException("\u5bfc\u5165\u7f51\u70b9\u5931\u8d25\uff0c\u539f\u56e0\uff1a\u7b2c[" + rownum + "]\u884c\u5730\u5740\u957f\u5ea6\u4e0d\u53ef\u5927\u4e8e250!");
			}
			if(network.getLinkname()!=null&&network.getLinkname().length()>40){
				throw new PbException("\u5bfc\u5165\u7f51\u70b9\u5931\u8d25\uff0c\u539f\u56e0\uff1a\u7b2c[" + rownum + "]\u884c\u8054\u7cfb\u4eba\u957f\u5ea6\u4e0d\u53ef\u5927\u4e8e40!");
			}
			if(network.getTelephone()!=null&&network.getTelephone().length()>20){
				throw new PbException("\u5bfc\u5165\u7f51\u70b9\u5931\u8d25\uff0c\u539f\u56e0\uff1a\u7b2c[" + rownum + "]\u884c\u8054\u7cfb\u7535\u8bdd\u957f\u5ea6\u4e0d\u53ef\u5927\u4e8e20!");
			}
			if(network.getPerson_in_charge()!=null&&network.getPerson_in_charge().length()>40){
				throw new PbException("\u5bfc\u5165\u7f51\u70b9\u5931\u8d25\uff0c\u539f\u56e0\uff1a\u7b2c[" + rownum + "]\u884c\u8d1f\u8d23\u4eba\u957f\u5ea6\u4e0d\u53ef\u5927\u4e8e40!");
			}
			if(network.getBank_president()!=null&&network.getBank_president().length()>40){
				throw new PbException("\u5bfc\u5165\u7f51\u70b9\u5931\u8d25\uff0c\u539f\u56e0\uff1a\u7b2c[" + rownum + "]\u884c\u884c\u957f\u957f\u5ea6\u4e0d\u53ef\u5927\u4e8e40!");
			}
			if(network.getCity()!=null&&network.getCity().length()>40){
				throw new PbException("\u5bfc\u5165\u7f51\u70b9\u5931\u8d25\uff0c\u539f\u56e0\uff1a\u7b2c[" + rownum + "]\u884c\u57ce\u5e02\u957f\u5ea6\u4e0d\u53ef\u5927\u4e8e40!");
			}
			if (network.getBank_no() == null || network.getBank_no().length() == 0) {
				throw new PbException("\u5bfc\u5165\u7f51\u70b9\u5931\u8d25\uff0c\u539f\u56e0\uff1a\u7b2c[" + rownum + "]\u884c\u884c\u53f7\u4e0d\u80fd\u4e3anull!");
			}else{
			
				networks.add(network);
				rownum++;
			}
		}
		return networks;
	}

	

	@Override
	public void saveNetworks(Session sc, List<Network> networks) throws Exception {

		if (networks == null || networks.size() == 0) {
			throw new PbException("\u4f20\u5165\u7684\u7f51\u70b9\u5bf9\u8c61\u4e3a\u7a7a\uff01");
		}

		StringBuffer strBuffer = new StringBuffer();
		for (Network network : networks) {
			saveNetwork(sc, network,null);
			strBuffer.append(network.getCode() + ",");
		}
		logService.saveSystemLogInfo(sc, "\u65b0\u589e\u7f51\u70b9", 5, null);
	}

	@Override
	public BanknetzDTO getBanknetzDTOByBankId(long bankId) {
		String sql = "select * from vw_pb_banknetz where bank_id = ?";
		return daoSupport.queryForObject(sql, new Object[] { bankId }, BanknetzDTO.class);
	}
    
	@Override
	public BanknetzDTO loadBanknetzDTOByBankId(long bankId) {
		String sql = "select * from vw_pb_banknetz where bank_id = ?";
		return daoSupport.queryForObject(sql, new Object[] { bankId }, BanknetzDTO.class);
	}

	@Override
	public BanknetzDTO getBanknetzDTOByBankCode(String bankCode) {
		String sql = "select * from vw_pb_banknetz where bank_code = ?";
		return daoSupport.queryForObject(sql, new Object[] { bankCode }, BanknetzDTO.class);
	}

	/**
	 * Matches on code alone, whatever the type or enabled flag.
	 */
	public Network getNetworkByBankCode(String bankCode) {
		String sql = "select * from GAP_ORGANIZE where code = ?";
		return daoSupport.queryForObject(sql, new Object[] { bankCode }, Network.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Network> loadAllNetwork(String codeOrName) {
		Select select = NetworkSelect(codeOrName);
		
		return daoSupport.query(SqlGenerator.generateSql(select), Network.class);
	}
	@SuppressWarnings("unchecked")
	@Override
	public ReturnPage loadAllNetworks(String codeOrName, Paging page) {
		Select select = NetworkSelect(codeOrName);
		// Turns off subquery mode on the shared select before the page count and page query are
		// built from it.
		select.setSubQuery(false);
		Order o = new Order("o.code");
		OrderBy by = new OrderBy(o);
        select.orderBy(by);
        
        // Fills the total row count into page before the page query is built, so createReturnPage
        // can compute the page count.
        SQLUtil.setPageTotleCount(page, select, daoSupport);
        Expression pageSelect = SimpleObjectUtils.createPageSelect(select, page);
        String sql = SqlGenerator.generateSql(pageSelect);
        List<Network> netList = null;
        // On Sybase the page number and size are passed to the query call; other databases rely on
        // the paged SQL produced by createPageSelect.
        if(DatabaseUtils.SYSBASE_DB == DatabaseUtils.findLocalDB()){
        	netList = daoSupport.query(sql, Network.class, page.getNowPageNo(), page.getNowPage());
        }else{
        	netList = daoSupport.query(sql, Network.class);
        }
        return createReturnPage(netList, page);
		
	}

	/**
	 * Builds a select over enabled type-4 rows, ordered by code. It adds a codename column of the
	 * form code_name and an optional substring match on code or name.
	 */
	private Select NetworkSelect(String codeOrName) {
		Field f1 = new Field("o.*");
		Field f2 = new Field("o.code ||'_'|| o.name as codename");
		Field[] fList= {f1,f2};
		Select select = new Select().from(new Table("gap_organize", "o")).addFields(fList);
		Where where1 = new Where();
		// The " and" is carried inside the second field name, so the two equality tests are joined
		// by AND.
		where1.addLogic(new Eq("o.org_type_id", 4)).add(new Eq(" and o.enabled", 1));
		if (codeOrName != null && codeOrName.length() > 0) {
			String escaped = codeOrName.replace("'", "''");
			where1.and(new NativeSQL("(o.code like '%" + escaped + "%' or o.name like '%" + escaped + "%')"));
		}
		Order o = new Order("o.code");
		OrderBy by = new OrderBy(o);
        select.where(where1).orderBy(by);
        
		select.where(where1);
		return select;
	}

	private void checkNetWorkInfo(Network network) {
		if (network == null) {
			throw new PbException("\u4f20\u5165\u7684\u7f51\u70b9\u5bf9\u8c61\u4e3a\u7a7a\uff01");
		}
		// Only enabled type-4 rows count, so a disabled row with the same code does not block a
		// new one.
		Object obj = baseDAO.queryForOne("select * from GAP_ORGANIZE where code =?  and org_type_id =4 and enabled=1",
				new Object[] { network.getCode() });
		if (obj != null) {
			throw new PbException("\u5df2\u5b58\u5728\u7f51\u70b9\u7f16\u7801[" + network.getCode() + "]\uff01");
		}
	}

	@Override
	public List<BanknetzDTO> getBankByAccount(String accountNo) {
		// Banks that hold the given account number, each listed once.
		String sql = "select distinct b.* from pb_ele_account a, vw_pb_banknetz b where a.bank_id = b.bank_id and a.account_no = ?";
		return daoSupport.query(sql, new Object[] { accountNo }, BanknetzDTO.class);
	}

	
	/**
	 * Derives level_num, is_leaf and code3 to code6 for each row by following code2 parent links
	 * among the rows in the list only. A parent missing from the list ends the chain. The list is
	 * changed in place and returned.
	 */
	private List<Network> processNetWorks(List<Network> networks) {
		Map<String, Network> map = new HashMap<String, Network>();
		Iterator<Network> iterator = networks.iterator();
		// The map must be complete before the walk, since a row's parent may come later in the
		// list.
		for (Network network : networks) {
			map.put(network.getCode(), network);
		}
		while (iterator.hasNext()) {
			Network network = iterator.next();

			// Example: A has code2 "0", B's parent is A and C's parent is B. A is level 1, B is
			// level 2, and C is level 3 with code3 A.
			if (map.get(network.getCode2()) == null) {// 一级网点
				network.setIs_leaf(0);
				network.setLevel_num(1);
				continue;
			}

			if (map.get(map.get(network.getCode2()).getCode2()) == null) {// 二级网点
				network.setIs_leaf(0);
				network.setLevel_num(2);
				continue;
			}

			if (map.get(map.get(map.get(network.getCode2()).getCode2()).getCode2()) == null) {// 三级网点
				network.setIs_leaf(0);
				network.setLevel_num(3);
				network.setCode3(map.get(network.getCode2()).getCode2());
				continue;
			}
			if (map.get(map.get(map.get(map.get(network.getCode2()).getCode2()).getCode2()).getCode2()) == null) {// 四级网点
				network.setIs_leaf(0);
				network.setLevel_num(4);
				network.setCode3(map.get(network.getCode2()).getCode2());
				network.setCode4(map.get(map.get(network.getCode2()).getCode2()).getCode2());
				continue;
			}
			if (map.get(map.get(map.get(map.get(map.get(network.getCode2()).getCode2()).getCode2()).getCode2())
					.getCode2()) == null) {// 五级网点
				network.setIs_leaf(0);
				network.setLevel_num(5);
				network.setCode3(map.get(network.getCode2()).getCode2());
				network.setCode4(map.get(map.get(network.getCode2()).getCode2()).getCode2());
				network.setCode5(map.get(map.get(map.get(network.getCode2()).getCode2()).getCode2()).getCode2());
				continue;
			}
			//六级网点
			network.setIs_leaf(1);
			network.setLevel_num(6);
			
			network.setCode3(map.get(network.getCode2()).getCode2());
			network.setCode4(map.get(map.get(network.getCode2()).getCode2()).getCode2());
			network.setCode5(map.get(map.get(map.get(network.getCode2()).getCode2()).getCode2()).getCode2());
			network.setCode6(map.get(map.get(map.get(map.get(network.getCode2()).getCode2()).getCode2()).getCode2())
					.getCode2());
		}
		map.clear();
		return networks;
	}

	@Override
	public String getQueryRightSql(Session session, String field, int queryType) {
		String idSQL = " and #field# in (select id from gap_organize b "+ " where( b.code1 = #code# or b.code2 = #code#  or b.code3 = #code#) )";
		String codeSQL = " and #field# in (select code from gap_organize b "+ " where( b.code1 = #code# or b.code2 = #code#  or b.code3 = #code#) )";
		
		//用户类型为0，或一级网点的管理员，不加限制
		if(0 ==session.getUserType() || (session.getManager_type()==1&&session.getBankLevel()==1)){
			return "";
		}
		//用户类型为4时不加限制
		if(session.getUserType()== 4){
			return "";
		}
		//非管理员无权查询
		if(session.getManager_type()!=1){
			return " and 1= 0 ";
		}
		//1-id 2-code
		if(1==queryType){
			// Example: field bank_id, queryType 1 and belong code B01 give " and bank_id in
			// (select id from gap_organize b where( b.code1 = 'B01' or b.code2 = 'B01' ..."
			return idSQL.replaceAll("#field#", field).replaceAll("#code#", "'"+session.getBelongOrgCode()+"'");
		}else if(2 ==queryType){
			return codeSQL.replaceAll("#field#", field).replaceAll("#code#", "'"+session.getBelongOrgCode()+"'");
		}else{
			return " and 1= 0 ";
		}
	}

	@Override
	public ConditionPartObj getQueryRightSqlCondtion(Session sc, String field,
			int queryType) {
		// The fragment is wrapped as the special condition of a Condition, so it can travel in a
		// ConditionObj part list.
		String querySql = getQueryRightSql(sc,field,queryType);
		Condition pbcon = new Condition();
		pbcon.setSpecial_condition(querySql);
		return new PbConditionPartObj(pbcon);
	}
    
	/**
	 * 同步已有网点信息
	 */
	private void synNetworksFromDb(Session sc,List<Network> newNetworks){
		
		// Loads every enabled type-4 row, the same set the import later deletes.
		List<Network> curNetworks = loadAllNetwork(null);
		
		if(ListUtils.isNotEmpty(curNetworks)){
			Iterator<Network> ite = curNetworks.iterator();
			// An imported row whose code matches a stored row gets fresh audit values but keeps
			// the stored id. The stored row is then dropped from the carry-over list.
			while(ite.hasNext()){
				Network old = ite.next();
				for (Network n : newNetworks) {
					if(n.getCode().equals(old.getCode())){
						//重新设置网点基础信息
						setValue(sc, n);
						//设置id一致性，否则insert到数据库会提示主键问题
						n.setId(old.getId());
						ite.remove();
					}
				}
			}
			
			// Stored rows missing from the file are appended, so they are reinserted after the
			// delete and survive the import.
			if(ListUtils.isNotEmpty(curNetworks)){
				newNetworks.addAll(curNetworks);
			}
				
		}
	}
	

}
