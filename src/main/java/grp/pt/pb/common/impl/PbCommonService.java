/*
 * Backs the shared payment-bank operations. It loads bills and their detail rows through the bill
 * engine, and reads menus, modules, statuses and to-do counts from platform tables. It also
 * maintains a payee bank-number table, keeps a per-year workday calendar, pages failed voucher
 * analysis records, and queries or signs a single voucher through an ASSP operator adapter. Its
 * collaborators are DAO support, base DAO, the reference object service, the bill engine, and the
 * menu, module and config services. They are injected through setters, shared by the methods, and
 * must be set before any call. SQL is built either with the Select/Where/In/Delete builders or as
 * plain strings.
 */
package grp.pt.pb.common.impl;

import grp.pt.bill.BillEngine;
import grp.pt.bill.BillType;
import grp.pt.bill.BillTypes;
import grp.pt.bill.Billable;
import grp.pt.bill.BizType;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.DaoSupport;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.borm.model.ObjectAttrDTO;
import grp.pt.borm.model.ObjectDTO;
import grp.pt.common.IMenuService;
import grp.pt.common.IModuleService;
import grp.pt.common.model.ConditionPage;
import grp.pt.common.model.Menu;
import grp.pt.common.model.Module;
import grp.pt.database.ObjectUtil;
import grp.pt.database.SQLUtil;
import grp.pt.database.sql.Delete;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Expression;
import grp.pt.database.sql.Field;
import grp.pt.database.sql.In;
import grp.pt.database.sql.Select;
import grp.pt.database.sql.SqlGenerator;
import grp.pt.database.sql.Table;
import grp.pt.database.sql.Where;
import grp.pt.idgen.IdGen;
import grp.pt.pb.assp.AsspOperator;
import grp.pt.pb.assp.AsspOperatorAdapter;
import grp.pt.pb.common.IPbCommonService;
import grp.pt.pb.common.IPbConfigService;
import grp.pt.pb.common.IRefObjService;
import grp.pt.pb.common.model.BankNoDTO;
import grp.pt.pb.common.model.PbUser;
import grp.pt.pb.common.model.ReflectObjectDTO;
import grp.pt.pb.common.model.VercherFail;
import grp.pt.pb.common.model.WorkDay;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.job.EVoucherAnalytic;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.util.BizConstant;
import grp.pt.pb.util.NormalCaculate;
import grp.pt.pb.util.PayConstant;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.pb.util.VoucherStatus;
import grp.pt.pb.util.XMLHeadHandler;
import grp.pt.pb.util.XMLVoucherBody;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;
import grp.pt.util.DatabaseUtils;
import grp.pt.util.DateUtil;
import grp.pt.util.ListUtils;
import grp.pt.util.NumberUtil;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;

public class PbCommonService implements IPbCommonService{

	/**
	 * Used only by the voucher download and signing path to log progress and download errors.
	 */
	private  static Logger logger = Logger.getLogger(PbCommonService.class);
	private IPbConfigService configService;
	/**
	 * Runs builder-generated SQL and statements whose #name# placeholders are bound from
	 * same-named properties of the passed object.
	 */
	private DaoSupport daoSupport;
	/**
	 * Runs plain SQL strings, either mapped through ComplexMapper or bound with ? parameters, and
	 * the workday batch insert.
	 */
	private BaseDAO baseDao;
	private IRefObjService refObjectService;
	private BillEngine billEngine;
	private IMenuService menuService;
	private IModuleService moduleService;
	
	
	public IMenuService getMenuService() {
		return menuService;
	}

	public void setMenuService(IMenuService menuService) {
		this.menuService = menuService;
	}

	//根据id集合外加业务类型获取单据
	@Override
	public List<?> loadBillsByIds(Session sc, long billTypeId, long[] ids) {
		NormalCaculate.longArrayCaculate(ids, "");
		// The engine takes an object list, so the primitive ids are boxed first.
		return billEngine.loadBillByIds(sc,billTypeId,NumberUtil.toObjectList(ids));
	}
	/**
	 * 获取打印配置的默认页数
	 */
	@Override
	public int getPrintDefPage(Session sc, String vtCode,String admdiv_code){
		// The lookup key joins division code and voucher type code with an underscore, e.g. "A1"
		// and "V2" give "A1_V2". A reflect object must be configured for that key.
		ReflectObjectDTO reflectObjectDTO=refObjectService.getReflectObjectByVtCode(admdiv_code+"_"+vtCode);
		return reflectObjectDTO.getPrint_default_page();
	}

	@Override
	public void delPayeeBankNo(Session sc,List<BankNoDTO> dtoList) {
		// Collects every selected bank_id so all the rows are removed by one DELETE statement.
		In in = new In(new Field("bank_id"));
		for(BankNoDTO dto : dtoList){
			in.addValue(dto.getBank_id());
		}
		Where where = new Where();
		where.add(BizConstant.CONSTANT_EQ);
		where.and(in);
		Delete delete = new Delete().from(new Table("pbc_bankno")).where(where);
		daoSupport.executeUpdate(SqlGenerator.generateSql(delete));		
	}
	
	
	
	@Override
	public void editPayeeBankNo(Session sc, BankNoDTO dto) {
		// The #...# placeholders are filled from the BankNoDTO getters, and bank_id selects the
		// row to overwrite.
		String updateSql = " update pbc_bankno set bank_type=#bank_type#,bank_name=#bank_name#,bank_address=#bank_address#,bank_no=#bank_no#,remark=#remark# where bank_id=#bank_id#";
		daoSupport.executeUpdate(updateSql,dto);	
	}
	
	
	@Override
	public void savePayeeBankNo(Session sc, List<BankNoDTO> dtoList) {
		String insertSql = "insert into pbc_bankno(bank_id,bank_type,bank_name,bank_address,bank_no,remark)values"
				+ "(#bank_id#,#bank_type#,#bank_name#,#bank_address#,#bank_no#,#remark#)";
		for(BankNoDTO dto : dtoList){
			// Each DTO gets a fresh numeric id before its own INSERT, replacing any id it carried.
			// The caller's objects therefore hold the stored ids afterwards.
			dto.setBank_id(IdGen.genNumId());
			daoSupport.executeUpdate(insertSql, dto);
		}
	}
	
	
	@Override
	public ReturnPage loadPayeeBankNo(Session sc, List<String> fieldNames, ConditionObj obj, Paging page) {
		Select select = new Select().from(new Table("pbc_bankno"))
			.where(new Where().addLogic(BizConstant.CONSTANT_EQ).addLogic(obj));
		
		// The query runs without paging; the page object is only handed to ReturnPage.
		return new ReturnPage(daoSupport.query(SqlGenerator.generateSql(select), BankNoDTO.class),page);
	}
	
	
	
	/**
	 * 根据模块Id获取模块信息
	 */
	@Override
	public Module getModuleByMenu(long module_id) {
		// The numeric id is concatenated into the SQL, and the single row is mapped onto Module.
		String sql="select * from gap_module where id="+module_id;
		return (Module) baseDao.queryForOne(sql,new ComplexMapper(Module.class));
	}
	/**
	 * 根据菜单Id获取菜单信息
	 */
	@Override
	public Menu getMenuById(long menuId) {
		String sql="select * from gap_menu where id="+menuId;
		return (Menu)baseDao.queryForOne(sql,new ComplexMapper(Menu.class));
	}
	
	public List<ConditionPage> getMenuStatusById(String meunId){
		// Joins the statuses of the menu's module to their conditions, keeping only the status
		// with status_order 1.
		String sql="select c.* from pb_sys_status s"+
				" inner join pb_status_condition c on s.status_id = c.status_id"+
				" inner join gap_menu m on s.module_id = m.module_id"+
				" where m.id = "+meunId+" and s.status_order=1";
		return baseDao.queryForList(sql,new ComplexMapper(ConditionPage.class));
	}

	@Override
	public List<Menu> getMenus(Session sc) {
		
		// Returns the menus granted to the session user through any of their roles. EXISTS keeps a
		// menu once even when several roles grant it.
		String sql="select * from gap_menu m "+
						" where exists ("+
								"select 1 from gap_role_menu m1, gap_user_role_rule r1"+
									" where m1.role_id = r1.role_id"+
									" and m.id = m1.menu_id"+
									" and r1.user_id ="+sc.getUserId()+""+
						") "+
						" order by disp_order asc";
		List<Menu> menus=baseDao.queryForList(sql,new ComplexMapper(Menu.class));

		return menus;
	}

	@Override
	public List<Menu> getRoleMenus(Session sc, PbUser user) {
		// Rank A–D selects the parameter single_para_a..d. The value is placed inside IN(...), so
		// it may be a comma-separated role id list. Any other rank leaves role_id empty.
		String role_id="";
		if(user.getRank().equals("B")){
			role_id=PbParameters.getParameterValue("single_para_b");
		}else if(user.getRank().equals("C")){
			role_id=PbParameters.getParameterValue("single_para_c");
		}else if(user.getRank().equals("D")){
			role_id=PbParameters.getParameterValue("single_para_d");
		}else if(user.getRank().equals("A")){
			role_id=PbParameters.getParameterValue("single_para_a");
		}
		String sql="select * from gap_menu m "+
				" where exists ("+
				"select 1 from gap_role_menu m1" +
				" where m1.role_id in("+role_id+") "+
				" and m.id = m1.menu_id"+
				") "+
				" order by disp_order";
		return baseDao.queryForList(sql,new ComplexMapper(Menu.class));
	}
	
	public IPbConfigService getConfigService() {
		return configService;
	}

	public void setConfigService(IPbConfigService configService) {
		this.configService = configService;
	}

	public DaoSupport getDaoSupport() {
		return daoSupport;
	}

	public void setDaoSupport(DaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}

	public IRefObjService getRefObjectService() {
		return refObjectService;
	}

	public void setRefObjectService(IRefObjService refObjectService) {
		this.refObjectService = refObjectService;
	}

	public BaseDAO getBaseDao() {
		return baseDao;
	}

	public void setBaseDao(BaseDAO baseDao) {
		this.baseDao = baseDao;
	}

	public BillEngine getBillEngine() {
		return billEngine;
	}

	public void setBillEngine(BillEngine billEngine) {
		this.billEngine = billEngine;
	}

	public IModuleService getModuleService() {
		return moduleService;
	}

	public void setModuleService(IModuleService moduleService) {
		this.moduleService = moduleService;
	}
	
	@Override
	public List<HashMap<String, Object>> queryRemaind(Session sc) {
		
		List<HashMap<String, Object>> result=new ArrayList<HashMap<String,Object>>();
		// Reads each to-do entry whose menu the user can reach through a role. Each entry carries
		// its own counting SQL and the module class name used as the page to open.
		String sql="SELECT a.title,        a.sql,        a.menu_id,        a.rel_title,        a.class_name,        c.class_name jsp_name FROM   pb_todo_list a        LEFT JOIN gap_menu b          ON a.menu_id = b.id        LEFT JOIN gap_module c          ON b.module_id = c.id WHERE  EXISTS (SELECT 1                FROM   gap_role_menu b,                       gap_user_role_rule c                WHERE  c.user_id = ?                       AND c.role_id = b.role_id                       AND b.menu_id = a.menu_id) ORDER  BY a.disp_order ASC ";
		List<Map<String,Object>> list=baseDao.queryForList(sql,new Object[]{sc.getUserId()});
		for (Map<String, Object> map : list) {
			try{
			HashMap<String, Object> row=new HashMap<String, Object>();
			int count=0;
			sql=(String) map.get("sql");
			if(StringUtil.isNotBlank(sql)){
				// Placeholders like "${ BANK_ID }" are matched case-insensitively, with optional
				// spaces, and replaced by the session's organisation id. ${suser_id} is replaced
				// by the user id.
				sql=StringUtil.ignoreCaseReplace(sql, "\\$\\s*\\{\\s*bank_id\\s*\\}", String.valueOf(sc.getBelongOrgId()));
				sql=StringUtil.ignoreCaseReplace(sql, "\\$\\s*\\{\\s*suser_id\\s*\\}", String.valueOf(sc.getUserId()));
				// The entry SQL must return a single integer count.
				count=baseDao.getJdbcTemplate().queryForInt(sql);
			}
			// Falls back to the title when rel_title is blank.
			Object rel_title =StringUtil.isTrimEmpty((String) map.get("rel_title"))?(map.get("title")):(map.get("rel_title"));
			// Only entries with a positive count are returned. An entry with blank SQL keeps count
			// 0 and is dropped.
			if(count>0){
				row.put("id", map.get("menu_id"));
				row.put("name", map.get("title"));
				row.put("count", count);
				row.put("jsp",map.get("jsp_name"));
				row.put("rea_name",rel_title);
				result.add(row);
			}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public List<?> loadBillsByidsWithDetails(Session sc, long billTypeId, long[] ids) {
		// Loads the bills, then their detail rows. PbUtil attaches the details to each bill by the
		// lower-cased primary key field name.
		List<? extends Billable> billList=billEngine.loadBillByIds(sc,billTypeId,NumberUtil.toObjectList(ids));
		BillType billType = BillTypes.getInstance().getBillTypeById(billTypeId);
		ObjectDTO objectDTO = billType.getObjDto();
		String pkName = ObjectUtil.getIdPrimaryField(objectDTO).getField_name().toLowerCase();
		// A null page loads every detail row for the given ids.
		List<PayRequest> requestList = (List<PayRequest>) loadDetailsByBill(sc,billTypeId,ids,null);
		PbUtil.setBillDetails(billList, requestList, pkName);
		return billList;
	}
	public List<?> loadDetailsByBill(Session sc,long billTypeId,long[] ids,Paging page){
		// Returns null, not an empty list, when no ids are given.
		if(ids==null||ids.length<1) return null;
		BillType billType = BillTypes.getInstance().getBillTypeById(billTypeId);
		ObjectDTO objectDTO = billType.getObjDto();
		String pkName = ObjectUtil.getIdPrimaryField(objectDTO).getField_name();
		// Detail rows are filtered on a column with the same name as the bill's primary key field.
		In in = new In(new Field(pkName));
		for(long id :ids){
			in.addValue(id);
		}
		Where where = new Where();
		where.addLogic(new Eq("1", "1"));
		where.and(in);
		// Queries the detail bill type linked to the bill type rather than the bill type itself.
		return billEngine.loadBillByBillType(sc, billType.getDetailTypeId(), null, where, null, page);
	}	
	
	@Override
	public List<WorkDay> loadWorkDays(int year) throws Exception {
		List<WorkDay> returnDays=new ArrayList<WorkDay>();
		// Stored days are MMdd strings, e.g. "0315" for March 15, and only workdays are read.
		List<String> workDays=daoSupport.queryForStrings("select workday from pb_work_day where year = "+year+" and is_workday=1 order by workday");
		HashMap<Integer, List<Integer>> workDayMaps=new HashMap<Integer, List<Integer>>();
		if(workDays!=null&&workDays.size()>0){
			for (String str:workDays){
				// Groups the days by month: "0315" adds day 15 under key 3.
				int key =Integer.parseInt(str.substring(0, 2));
				int value =Integer.parseInt(str.substring(2, 4));
				if(workDayMaps.containsKey(key)){
					workDayMaps.get(key).add(value);
				}else{
					List<Integer> list=new ArrayList<Integer>();
					list.add(value);
					workDayMaps.put(key, list);
				}
			}
		}
		// Builds one WorkDay per month, setting property dayN to 1 for a workday and 2 for a day
		// off.
		for (int i = 1; i <=12; i++) {
			Calendar calendar = new GregorianCalendar();
			// Parsing "year-month" yields the first day of the month, so getActualMaximum gives
			// its length, e.g. 29 for February 2024.
			calendar.setTime(new SimpleDateFormat("yyyy-MM").parse(year+"-"+i));
			int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			WorkDay workDay=new WorkDay();
			// Pads single-digit months, 3 becomes "03".
			workDay.setMonth((i+"").length()==1?("0"+i):(i+""));
			List<?> arrays =workDayMaps.get(i);
			for (int j=1; j<=days; j++) {
				// With nothing stored for the year, a default is used: Saturdays, Sundays and
				// October 1–7 are days off, and every other day is a workday.
				if(workDayMaps.size()==0){
					Calendar src = Calendar.getInstance();
					src.set(year, i-1, j);
					if(src.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY||src.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY){
						PlatformUtils.setProperty(workDay, "day"+j, 2);
					}else if(i==10&&j<=7){
						PlatformUtils.setProperty(workDay, "day"+j, 2);
					}else{
						PlatformUtils.setProperty(workDay, "day"+j, 1);
					}
				}else{
					// Otherwise only stored days are workdays. Every day of a month without stored
					// entries becomes 2.
					if(arrays!=null&&arrays.contains(j)){
						PlatformUtils.setProperty(workDay, "day"+j, 1);
					}else{
						PlatformUtils.setProperty(workDay, "day"+j, 2);
					}
				}
			}
			returnDays.add(workDay);
		}
		return returnDays;}
	@Override
	public void saveWorkDays(int year, List<String> workDays) throws Exception {
		// Replaces the whole year: existing rows are deleted, then one row per calendar day is
		// inserted.
		daoSupport.executeUpdate("delete from pb_work_day where year = "+year+"");
		Date cur = new Date(year,0,1);
		Date endDate = new Date(year,11,31);
		List<String[]> workDayList=new ArrayList<String[]>();
		// compareTo < 1 makes the walk inclusive of December 31. Each day yields {MMdd, year,
		// flag}.
		while(cur.compareTo(endDate) < 1){
			String date = DateUtil.DateToString(cur, "MMdd");
			int flag = 0;
			// workDays must hold MMdd strings such as "0102" to match; any day not listed is
			// stored with flag 0.
			if(workDays.contains(date)){
				flag = 1;
			}
			String[] temp={date,year+"",flag+""};
			workDayList.add(temp);
			cur = DateUtil.getDate(cur, 1, null);
		}
		String insertSql="insert into pb_work_day(workday,year,is_workday) values (?,?,?)";
		// Spring calls setValues once per index below getBatchSize, so row i of workDayList fills
		// the three parameters.
		baseDao.excuteBatch(insertSql, new BatchPreparedStatementSetter() {
			@Override
			public void setValues(PreparedStatement ps, int batchIndex) throws SQLException {
				ps.setString(1, workDayList.get(batchIndex)[0]);
				ps.setInt(2, Integer.parseInt(workDayList.get(batchIndex)[1]));
				ps.setInt(3, Integer.parseInt(workDayList.get(batchIndex)[2]));
			}
			@Override
			public int getBatchSize() {
				return workDayList.size();
			}
		});
	}
	@Override
	public boolean whetherWorkDay(String workDay) throws Exception {
		try{
			// Accepts a four-digit year with one- or two-digit month and day, e.g. "2024-03-05".
			if(!workDay.matches("\\d{4}-\\d{1,2}-\\d{1,2}")){
				throw new Exception("日期格式输入错误,Y-m-d");
			}
			int year=Integer.parseInt(workDay.substring(0, 4));
			// Drops the year and the dashes, so "2024-03-05" looks up workday "0305" in year 2024.
			String date=workDay.substring(5,workDay.length()).replace("-", "");
			@SuppressWarnings("unchecked")
			Map<String,Object> map=(Map<String, Object>) baseDao.queryForOne("SELECT IS_WORKDAY FROM pb_work_day WHERE workday =? and year= ? ", new Object[]{date,year});
			// A day missing from the table counts as a workday.
			if(map==null){
				return true;
			}else{
				return "1".equals(String.valueOf(map.get("is_workday")));
			}
		}catch(Exception ex){
			// Every failure, including a bad format, is rethrown with its message prefixed.
			throw new Exception("匹配工作日失败，原因："+ex.getMessage());
		}
	}
	
	@Override
	public ReturnPage loadFail(Session sc,ConditionObj obj,  Paging page) {
		Select select = new Select();
		select.from(new Table("PB_VOUCHER_ANALYTIC"));
		Where where = new Where();
		where.add(PayConstant.CONSTANT_EQ);
		select.where(where);
		SQLUtil.addCondition(where,obj);
		Expression exp = SQLUtil.createPageSelect(select, page);
		// Sets the total row count on the page before the page query runs.
		SQLUtil.setPageTotleCount(page, select, daoSupport);//查询总记录数
		List<VercherFail> dtoList = null;
		// On Sybase the query also receives page.getNowPageNo() and page.getNowPage(); other
		// databases rely on the paged expression alone.
		if(DatabaseUtils.SYSBASE_DB== DatabaseUtils.findLocalDB()){
			dtoList = daoSupport.query(SqlGenerator.generateSql(exp),VercherFail.class,page.getNowPageNo(),page.getNowPage());
		}else{
			dtoList = daoSupport.query(SqlGenerator.generateSql(exp),VercherFail.class);
		}
		return createReturnPage(dtoList,page);
	}
	
	@Override
	public String look(Session sc, long id) {
		// Reads the stored voucher bytes for one record and decodes them as GBK. With several rows
		// the last wins, and with none an empty string is returned.
		String sql="select p.voucher from pb_voucher_analytic p where id="+id;
		List voucherList=baseDao.queryForList(sql,new ComplexMapper(VercherFail.class));
		VercherFail voucher = null;
		String vouString="";
		for(int i=0;i<voucherList.size();i++){
			voucher=(VercherFail) voucherList.get(i);
			try {
			    vouString = new String(voucher.getVoucher(),"GBK");
			} catch (UnsupportedEncodingException e) {
			    e.printStackTrace();
			}
		}
		return vouString;
	}
	/**
	 * 分页处理
	 * @param pageData：查询数据
	 * @param page：分页信息
	 * @return：组装好的分页结果
	 */
	public ReturnPage createReturnPage(List<?> pageData,Paging page){
		// Derives the page count from the returned rows, using nowPageNo as the page size. For
		// example, 25 rows with size 10 give 2 remainder 5, so 3 pages. nowPageNo must be
		// non-zero, and with a null page only the data is set.
		ReturnPage retPage = new ReturnPage();
		retPage.setPageData(pageData);
		if(page != null){
			retPage.setDataCount(page.getDataCount());
			int tmpPage = pageData.size()/page.getNowPageNo();
			int subPage = pageData.size()%page.getNowPageNo();
			retPage.setPageCount(subPage == 0 ? tmpPage : (tmpPage+1));
			retPage.setPageSize(page.getNowPageNo());
		}
		return retPage;
	}
	@Override
	@SuppressWarnings("unchecked")
	public String queryVoucherStatus(String admdivCode, String year, String vtCode,
			String voucherNo,Session sc) {
		List<Billable> bills=null;
		try {
			AsspOperator asspOperator = new AsspOperatorAdapter();		
			Where where = new Where();
			BizType bizType=StaticApplication.getPbConfigService().getBizTypeByVtCode(admdivCode, vtCode);
			long billTypeId=bizType.getBillTypeId();
			ObjectAttrDTO primaryId=bizType.getBillType().getObjDto().getPrimaryField().get(0);
			String attr_code = primaryId.getAttr_code();
			// The voucher number column comes from the primary key attribute code, with its last
			// "_" suffix replaced, e.g. "pay_voucher_id" gives "pay_voucher_code". String values
			// are quoted by toSqlLiteral, and the year passes through Integer.valueOf, so a
			// non-numeric year throws.
			String code = attr_code.substring(0,attr_code.lastIndexOf("_")) + "_code";
			where.add(new Eq("vt_code", toSqlLiteral(vtCode)));
			where.add(new Eq(" and "+code,toSqlLiteral(voucherNo)));
			where.add(new Eq(" and admdiv_code",toSqlLiteral(admdivCode)));
			where.add(new Eq(" and year",String.valueOf(Integer.valueOf(year))));
			String voucherNos[] = new String[1];
			voucherNos[0] = voucherNo;		
			// At least one local bill must match, or the query stops with an error.
			bills=(List<Billable>) billEngine.loadBillByBillType(sc, billTypeId, null, where, null, null);
			if(ListUtils.isEmpty(bills)){
				throw new PbException("#####手动凭证状态查询失败####："+voucherNo+"不存在");
			}
			// Asks the voucher service for this single number's status. The result is keyed by
			// voucher code: element 0 is the status code string and element 1 the error text.
			Map<String,Object[]> mapObj = asspOperator
					.asspBatchQueryAllVoucherStatus(admdivCode, Integer.valueOf(year),
							vtCode, voucherNos);
			Object[] obj = mapObj.get(bills.get(0).getCode());
			if(obj==null){
				throw new PbException("凭证"+bills.get(0).getCode()+"手动状态查询失败,凭证库中可能没有该条凭证，请确认!");
			}
			int voucher_status=Integer.parseInt((String)obj[0]);
			// Stores status, error and description on the first bill, then persists only those
			// three fields.
			PlatformUtils.setProperty(bills.get(0), "voucher_status", voucher_status+"");
			PlatformUtils.setProperty(bills.get(0), "voucher_status_err", obj[1]);
			PlatformUtils.setProperty(bills.get(0), "voucher_status_des", VoucherStatus.getVoucherStatusDes(voucher_status));
			List<String> updateFileList=new ArrayList<String>();
			updateFileList.add("voucher_status");
			updateFileList.add("voucher_status_err");
			updateFileList.add("voucher_status_des");
			billEngine.updateBill(sc, updateFileList, bills, false);
		}catch (Exception e) {
			// Any failure, including the PbExceptions above, is rethrown with the voucher number
			// attached.
			throw new PbException("#####手动凭证状态查询失败####："+voucherNo+"##########"+e.getMessage());
		}
		// The success message reads the description back from the updated bill.
		return voucherNo+"凭证状态查询成功:"+PlatformUtils.getProperty(bills.get(0), "voucher_status_des");
	}

	private static String toSqlLiteral(String value) {
		// Doubles embedded quotes and wraps the value, so O'Neil becomes 'O''Neil'. String.valueOf
		// turns null into the text null.
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	@Override
	public String signVoucher(String admdivCode, String year, String vtCode,
			String voucherNo) {
		
	    EVoucherAnalytic evoucherAtic = null;
	    List<XMLVoucherBody>  failVoucherBodyList = null;
	    String voucherNos[] = new String[1];
	    voucherNos[0] = voucherNo;
	    // Downloads the voucher by number, then runs each returned body through EVoucherAnalytic.
	    List<XMLVoucherBody> voucherBodyList = receiveVoucherByNos(admdivCode,vtCode,voucherNos,Integer.parseInt(year));
	    for(XMLVoucherBody voucherBody : voucherBodyList){
		    logger.info("凭证号：" + voucherBody.getVoucherNo() + "   " + "------start-----");
            evoucherAtic = new EVoucherAnalytic(voucherBody);
            evoucherAtic.analyHandler();
            // The list is reassigned on each iteration, so only the last analysed body's failures
            // are checked.
            failVoucherBodyList = evoucherAtic.getFailVoucherBodyList();
	    }
		// The first recorded failure is reported as an exception with its error message.
		if (ListUtils.isNotEmpty(failVoucherBodyList)) {
			XMLVoucherBody failVoucherBody = failVoucherBodyList.get(0);
			throw new PbException("凭证["+failVoucherBody.getVoucherNo()+"]签收失败，原因："+failVoucherBody.getErrorMsg());
		}
		return voucherNo+"签收成功!";
	}

	public List<XMLVoucherBody> receiveVoucherByNos(String admDivcode, String vtCode,String[] voucherNo, int year)  {
		AsspOperator asspOperator = new AsspOperatorAdapter();
		XMLHeadHandler headHandler = new XMLHeadHandler();
		List<XMLVoucherBody> voucherBodyList = new ArrayList<XMLVoucherBody>();
		byte[] bytes = null;
		try {
			// Download errors are logged and rethrown as PbException. A null result means nothing
			// was downloaded.
			bytes = asspOperator.asspReadVoucherByNos(admDivcode, vtCode, voucherNo, year);
		} catch (Exception e) {
			logger.info("####################凭证下载异常:"+e.getMessage());
			throw new PbException("####################凭证下载异常:"+e.getMessage());
		}
		if(bytes == null){
			throw new PbException("未下载到凭证！");
		}
		// The downloaded bytes are parsed as XML into voucher bodies.
		voucherBodyList = headHandler.ReadXmlByString(new ByteArrayInputStream(bytes));	
		return voucherBodyList;
	}

	@Override
	public <T> List<T> queryForList(String sql, Class<T> resultClass, Object... parameters) {
		// Delegates directly to the base DAO, binding the given parameters and mapping rows onto
		// resultClass.
		return baseDao.queryForList(sql, resultClass, parameters);
	}

}
