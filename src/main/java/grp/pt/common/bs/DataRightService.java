/*
 * Builds row-level permission SQL fragments for queries and assigns rcid values to business
 * objects, so that saved data can later be filtered by the rules a user holds. Callers ask for SQL
 * by table name: the right model is loaded through rightManage, an org filter comes from
 * getUserOrgRight, and a rule filter comes from the user's rules loaded by dataDao. The two where
 * clauses and their parameter arrays are joined in that order. For saving, getRcidByTablename and
 * getBatchRcidByTable reuse or insert rows in the model's rcid table, keyed by the object's
 * element id values and a hash, and link each new rcid to matching rules. The batch path shares a
 * per-model "_TEMP" table that it fills, reads and then empties.
 */
package grp.pt.common.bs;

import grp.pt.common.IDataRightService;
import grp.pt.common.IMasterDataService;
import grp.pt.common.IRightManageService;
import grp.pt.common.dao.DataRightDAO;
import grp.pt.common.model.ElementDTO;
import grp.pt.common.model.OrgType;
import grp.pt.common.model.RightModelDTO;
import grp.pt.common.model.RightModelDetail;
import grp.pt.common.model.RuleConfigDTO;
import grp.pt.common.model.RuleDTO;
import grp.pt.common.model.SqlParaDTO;
import grp.pt.common.model.SqlParaTableDTO;
import grp.pt.util.ListUtils;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtils;
import grp.pt.util.TimeCalculator;
import grp.pt.util.WhereObject;
import grp.pt.util.exception.CommonException;
import grp.pt.util.exception.ExceptionConstant;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;

public class DataRightService implements IDataRightService {
	private IMasterDataService masterService;
	private DataRightDAO dataDao;
	
	private ISmalTrans smallTransService;
	
	/**
	 * Supplies right model definitions by table name or for the whole session; every SQL and rcid
	 * path here needs it injected first.
	 */
	private IRightManageService rightManage;
	private Logger logger = Logger.getLogger(DataRightService.class.getName());
	public void setMasterService(IMasterDataService masterService) {
		this.masterService = masterService;
	}
	
	

	/**
	 * Returns 0 instead of failing when dto is null or no right model matches the table, so
	 * callers may treat 0 as "no rcid". Otherwise the rcid is looked up or created and also
	 * written into dto.
	 */
	public long getRcidByTablename(Session userSession,String tableName, Object dto) {
		if (dto == null)
			return 0;
		
		TimeCalculator t = new TimeCalculator(logger);

		// Model lookup is by upper-cased table name, so callers may pass any case.
		tableName = tableName.toUpperCase();

		RightModelDTO rightModel = rightManage.loadRightModelByTableName(
				userSession, tableName);
		if (rightModel == null) {
			logger.debug("未找到当前用户与" + tableName + "对应的权限模型定义");
			return 0;
		}

		// The TimeCalculator started above is stopped only on this successful path.
		long l=createRCID(dto, rightModel);
		t.stop();
		return l;
	}
	/**
	 * 根据表明获得对应的rcid，这里主要用于动态获取rcid，如果不存在，会自动创建相应的rcid
	 * 入口参数：用户Session对象，表名，dto或者MAP对象的列表
	 * 出口参数：数组对象，每个数组保存对应的rcid，可能有多个rcid
	 */
	public long[] getBatchRcidByTable(Session userSession, String tableName,List objList) {
		long userId=userSession.getBelongOrgId();
		
		tableName = tableName.toUpperCase();

		// Unlike getRcidByTablename, a missing model or an empty list throws CommonException here.
		RightModelDTO rightModel = rightManage.loadRightModelByTableName(
				userSession, tableName);
		if (rightModel == null) {
			throw new CommonException(ExceptionConstant.RIGHTMODELNOTEXISTS, "未找到当前用户与"
					+ tableName + "对应的权限模型定义");
		}
		
		if(ListUtils.isEmpty(objList))
		{
			throw new CommonException("002", "传入objList对象不能为空");
		}

		//只有一个对象时，直接单独创建rcid
		if(objList.size() == 1){
			Object obj = objList.get(0);
			long rcid = createRCID(obj, rightModel);
			long[] rcids= new long[1];
			rcids[0] = rcid;
			return rcids;
		}
		
		// With two or more objects the result array is in the same order as objList, and each
		// object also gets its rcid set.
		return createBatchRcid(objList, rightModel);
	}
	public void setDataDao(DataRightDAO dataDao) {
		this.dataDao = dataDao;
	}
	
	/**
	 * Returns a where clause that begins with " and ", ready to append to an existing condition.
	 * User types 0 and 1, and org type 0, get the no-op " and 1= 1 ". An org type with no element
	 * code gets an empty clause. Otherwise, with alias "t", element code "X" and user 5, the
	 * result is " and  (exists( select 1 from gap_sys_user_org b where t.X_id = b.org_id and
	 * b.user_id = 5) or t.X_id=0)", so rows whose org column is 0 are always visible.
	 */
	public SqlParaDTO getUserOrgRight(Session session, String tableAlias){
		SqlParaDTO spd = new SqlParaDTO();
		//如果当前租户名下所有组织，超级用户显示所有组织，所以就不需要添加组织权限的控制SQL
		if (1 == session.getUserType()
				|| 0 == session.getUserType()
				|| session.getOrgTypeId()==0){
			spd.setWhereClause(" and 1= 1 ");
			return spd;
		}
		
		ElementDTO edto = null;
		String orgEleCode = PlatformUtils.getEleCodeByOrgTypeId(session.getOrgTypeId());
		if(!StringUtils.isEmpty(orgEleCode)){
			edto = new OrgType();
			((OrgType)edto).setEle_code(orgEleCode);
		}
		//组织类型没有对应要素时，不添加组织权限的控制SQL
		spd.setWhereClause(StringUtils.EMPTY);
		
		if(edto != null){
			//取子组织SQL
			StringBuffer sql = new StringBuffer();
			sql.append(" and  (exists( select 1 from gap_sys_user_org b where ");
			OrgType orgType = (OrgType)edto;
			sql.append(tableAlias + "." + orgType.getEle_code() + "_id = b.org_id and b.user_id = " 
				+ session.getUserId() + ")");
			sql.append(" or ").append(tableAlias + "." + orgType.getEle_code() + "_id=0").append(")");
			spd.setWhereClause(sql.toString());
		}

		return spd;
	}

	@Override
	public SqlParaTableDTO getUserRightByTableName(Session session, String tableName,
			String tableAlias) {
		SqlParaDTO orgRightDto = this.getUserOrgRight(session, tableAlias);
		
		RightModelDTO rightModelDto = null;
		if (tableName == null || "".equals(tableName)) {
			List<RightModelDTO> modelList = this.getRightManage().loadAllRightModel(session);
			if(modelList!=null && modelList.size()>0){
				rightModelDto = new RightModelDTO();
				rightModelDto.setOrg_id(session.getTop_org());
			}
			
		}else{
			rightModelDto = rightManage.loadRightModelByTableName(session, tableName);
		}
		SqlParaTableDTO sqlTableDto=new SqlParaTableDTO();
		sqlTableDto.setWhereClause(orgRightDto.getWhereClause());
		sqlTableDto.setParam(orgRightDto.getParam());
		
		if(rightModelDto != null){
			SqlParaTableDTO spDto = getDataRightSql(session, rightModelDto, tableAlias);
			// Org parameters go first because the org clause comes first in the combined where
			// clause, which keeps the bind positions lined up.
			List paraList = new ArrayList();
			ListUtils.addArray(paraList, orgRightDto.getParam());
			ListUtils.addArray(paraList, spDto.getParam());
			// The table clause starts with a comma, so callers append it right after their own
			// FROM list.
			sqlTableDto.setTableClause(spDto.getTableClause());
			sqlTableDto.setWhereClause(orgRightDto.getWhereClause() + " " + spDto.getWhereClause());
			sqlTableDto.setParam(paraList.toArray());
		}
		return sqlTableDto;
	}
	/**
	 * 根据规则ID获取用户的对象权限构造的SQL
	 * @param session
	 * @param rightModelDto
	 * @param tableAlias
	 */
	private SqlParaTableDTO getDataRightSql(Session session, RightModelDTO rightModelDto, String tableAlias){
		//获取该用户的所有权限规则
		List<RuleDTO> ruleList = dataDao.loadUserRuleByRightModel(session);
		SqlParaTableDTO sqlDto = new SqlParaTableDTO();
		//用户没有任何对象权限规则
		if(ListUtils.isEmpty(ruleList)){
			sqlDto.setTableClause(StringUtils.EMPTY);
			sqlDto.setWhereClause(StringUtils.EMPTY);
			return sqlDto;
		}
		List<RuleDTO> partRuleList = new ArrayList<RuleDTO>();
		// Any rule with right_type 1 means full access and ends the loop with no filter. Type 2
		// rules are collected, and other types are ignored.
		for(RuleDTO rule : ruleList){
			if(1==rule.getRight_type()){//存在全部权限
				sqlDto.setTableClause(StringUtils.EMPTY);
				sqlDto.setWhereClause(StringUtils.EMPTY);
				return sqlDto;
			} else if(2==rule.getRight_type()){//部分权限
				partRuleList.add(rule);
			}
		}
		//用户只有无效权限
		if(partRuleList.isEmpty()){
			sqlDto.setTableClause(StringUtils.EMPTY);
			// Only ignored types were found, so the clause " and 1 = 0 " makes the query return no
			// rows.
			sqlDto.setWhereClause(" and 1 = 0 " ); //限制为任何组织的无效权限时，不做任何权限
			return sqlDto;
		}
		//构造规则ID
		long[] ruleIds = new long[partRuleList.size()];
		for(int i = 0; i < partRuleList.size(); i++){
			ruleIds[i] = partRuleList.get(i).getRule_id();
		}
		// The DAO builds an IN condition on gsrr.rule_id together with its bind parameters, which
		// are passed through unchanged.
		SqlParaDTO ruleSqlDto = dataDao.getInWhereSql("gsrr", "rule_id", ruleIds);
		//关联规则与rcid的关系表
		String tableSql = " ,  "+rightModelDto.getRulercid_table()+" gsrr ";
		// The caller's alias must expose an rcid column, which is joined to the rule-rcid table's
		// rcid.
		String whereSql = "  and "+tableAlias+"."+"rcid = gsrr.rcid " 
				+ ruleSqlDto.getWhereClause();
		sqlDto.setTableClause(tableSql);
		sqlDto.setWhereClause(whereSql);
		sqlDto.setParam(ruleSqlDto.getParam());
		return sqlDto;
	}	/**
	 * 获取用户对象权限的SQL--Exists方式
	 */
	@Override
	public SqlParaDTO getUserRightSqlByTableName(Session session,String tableName,String tableAlias) {
		RightModelDTO rightModelDto = null;
		if (tableName == null || "".equals(tableName)) {
			List<RightModelDTO> modelList = this.getRightManage().loadAllRightModel(session);
			if(modelList!=null && modelList.size()>0){
				rightModelDto = new RightModelDTO();
				rightModelDto.setOrg_id(session.getTop_org());
			}
		}else{
			rightModelDto = rightManage.loadRightModelByTableName(session, tableName);
		}
		//组织权限
		SqlParaDTO orgRightDto = this.getUserOrgRight(session, tableAlias);
		// With no model there is nothing to filter by rule, so only the org restriction applies.
		if(null==rightModelDto){
			return orgRightDto;
		}
		//对象权限
		SqlParaDTO dataRightDto = getDataRightExistsSql(session, rightModelDto, tableAlias);
		List paraList = new ArrayList();
		ListUtils.addArray(paraList, orgRightDto.getParam());
		ListUtils.addArray(paraList, dataRightDto.getParam());
		// The org clause is prepended and its parameters placed first, matching the order of the
		// placeholders.
		dataRightDto.setWhereClause(orgRightDto.getWhereClause() + " " + dataRightDto.getWhereClause());
		dataRightDto.setParam(paraList.toArray());
		return dataRightDto;
	}
	/**
	 * 根据规则ID获取用户的对象权限构造的SQL--Exists方式
	 * @param session
	 * @param rightModelDto
	 * @param tableAlias
	 */
	private SqlParaDTO getDataRightExistsSql(Session session, RightModelDTO rightModelDto, String tableAlias){
		SqlParaDTO sqlDto = new SqlParaDTO();
		if(session.getUserType()==1 || session.getUserType()==0){
			sqlDto.setWhereClause(StringUtils.EMPTY);
			return sqlDto;
		}
		//获取该用户的所有权限规则
		List<RuleDTO> ruleList = dataDao.loadUserRuleByRightModel(session);
		//用户没有任何对象权限规则
		if(ListUtils.isEmpty(ruleList)){
			sqlDto.setWhereClause(StringUtils.EMPTY);
			return sqlDto;
		}
		List<RuleDTO> partRuleList = new ArrayList<RuleDTO>();
		for(RuleDTO rule : ruleList){
			if(1==rule.getRight_type()){//存在全部权限
				sqlDto.setWhereClause(StringUtils.EMPTY);
				return sqlDto;
			} else if(2==rule.getRight_type()){//部分权限
				partRuleList.add(rule);
			}
		}
		//用户只有无效权限
		if(partRuleList.isEmpty()){
			sqlDto.setWhereClause(" and 1 = 0 " ); //限制为任何组织的无效权限时，不做任何权限
			return sqlDto;
		}
		//构造规则ID
		long[] ruleIds = new long[partRuleList.size()];
		for(int i = 0; i < partRuleList.size(); i++){
			ruleIds[i] = partRuleList.get(i).getRule_id();
		}
		SqlParaDTO ruleSqlDto = dataDao.getInWhereSql("gsrr", "rule_id", ruleIds);
		String wheresql = " and exists( select 1 from " + rightModelDto.getRulercid_table() + " gsrr where "
				+ tableAlias+"."+ "rcid = gsrr.rcid " + ruleSqlDto.getWhereClause() + ")";
		sqlDto.setWhereClause(wheresql);
		sqlDto.setParam(ruleSqlDto.getParam());
		return sqlDto;
	}
	
	public List<ElementDTO> getBizTypeFromDataRight(long userId,long billTypeId) {
	return null;
	}
	
	private List<ElementDTO> getDataRightByEleKey(long userId,String key){
		return null;
	}
	/**
	 * The lookup is scoped to the session's top org rather than the belonging org.
	 */
	public  long[] getRcidUsers(Session session,long rcid){
		long topOrgId=session.getTop_org();
		
		return dataDao.findRcidUsers(topOrgId,rcid);
	}
	
	/**
	 * 创建RCID，包含的步骤如下：
	 * 1.按对象的要素值和HASH_RCID查询已有的RCID,如果存在，设置到OBJ中后直接返回
	 * 2.如果不存在，从序列获取新的RCID，并插入RCID表
	 * 3.创建RCID与规则的关联关系
	 * 4.设置OBJ中的RCID属性
	 * 入口参数：要保存或者修改的obj对象，以及权限模型
	 * @return rcid
	 */
	private long createRCID(Object obj, RightModelDTO rightModel) {
		long rcid = 0;
		
		rcid = getRcid(obj, rightModel);
		
		if(rcid > 0){
			setObjectRcidValue(obj, rcid);
			return rcid;
		}
		//获取RCID_SEQ
		rcid = dataDao.getRCIDNextValue();
		
		long hashRcid = this.getHashRCID(obj, rightModel);
		
		//创建RCID,
		String table_rcid = rightModel.getRcid_table();
		
		StringBuffer sb = new StringBuffer();
		
		sb.append("insert into " + table_rcid + "(");
		// The model's elements field is a ";"-separated list of element codes; each code becomes a
		// lower-case "<code>_id" column.
		String[] eleCodes = rightModel.getElements().split(";");
		//创建动态字段
		for(int i=0;i<eleCodes.length;i++)
		{
			sb.append(eleCodes[i].toLowerCase() + "_id,");
		}
		sb.append("rcid,hash_rcid) values(");
		//创建相应的动态值
		for(int i=0;i<eleCodes.length;i++)
		{
			//获取每个对象的ELEMENTID
			long ele_value = this.getEleValue(obj, eleCodes[i]);
			sb.append(ele_value + ",");
		}
		sb.append(rcid).append("," + hashRcid + ")");
		
		//执行Sql
		dataDao.execute(sb.toString());
		
		String sql = buildRuleRcidSql(rcid, rightModel, obj);
		
		dataDao.execute(sql);
		
		//设置Rcid字段的值
		this.setObjectRcidValue(obj, rcid);
		
		return rcid;
	}

	/**
	 * Builds the INSERT…SELECT that links an rcid to every rule in the add table whose element
	 * columns are 0 or equal to the object's value, minus rules that have a matching row in the
	 * del table. For elements "A;B" with a_id 7 and b_id 0, the add filter is only "a.a_id in
	 * (0,7)", because zero values are skipped, while the del filter is "d.a_id in(0,7) and d.b_id
	 * in(0,0)".
	 */
	private String buildRuleRcidSql(long rcid, RightModelDTO rightModel, Object obj) {
		StringBuffer sql = new StringBuffer();
		sql.append("insert into " + rightModel.getRulercid_table() + " (rule_id,rcid) ");
		sql.append( " select distinct a.rule_id, "+rcid+" from " + rightModel.getRightadd_table() + " a")
		.append(" where 1=1");
		String delSql="";
		String[] eleCodes = rightModel.getElements().split(";");
		for(int i=0;i<eleCodes.length;i++)
		{
			String eleCodeId =eleCodes[i].toLowerCase()+"_id";
			long eleIdValue=this.getEleValue(obj, eleCodes[i]);
			if(eleIdValue>0){
				sql.append(" and (a."+eleCodeId+" in (0,"+eleIdValue+"))");
			}
			delSql=delSql+" and d."+eleCodeId+" in(0,"+eleIdValue+")";
		}
		sql.append(" and not exists(select 1 from "+rightModel.getRightdel_table()+ " d where 1=1"+delSql)
			.append(" and a.rule_id=d.rule_id)");
		return sql.toString();
	}
	/**
	 * 批量创建RCID，包含的步骤如下：
	 * 1.获取批量的RCID序列值
	 * 2.将所有对象的要素值、HASH_RCID和RCID批量插入临时表
	 * 3.对RCID表中已存在的记录，更新临时表中的RCID并标记为非新增
	 * 4.将新增的记录插入RCID表，并创建相应的RCID_RULE关系
	 * 5.设置对象的RCID
	 * 6.执行清除临时表的操作
	 */
	private long[] createBatchRcid(List objList, RightModelDTO rightModel) {
		//获取所有rcid的序列值
		long[] rcids = dataDao.getBatchRightNextVal(objList.size());
		
		//创建RCID,
		String table_rcid = rightModel.getRcid_table();
		
		//获取临时存储表名
		String table_rcid_temp = table_rcid + "_TEMP";
		
		//构建字段列表
		String[] eleCodes = rightModel.getElements().split(";");
		
		// strParas holds the map key for each "?" in insert order: element columns first, then
		// hash_rcid, rcid_seq, rcid and is_new.
		StringBuffer strSql = new StringBuffer();
		//主的Insert 语句
		strSql.append("insert into ").append(table_rcid_temp).append("(");
		String sqlWhere = "";
		String[] strParas = new String[eleCodes.length + 4];
		int index = 0;
		//设置动态字段
		for(index=0;index<eleCodes.length;index++)
		{
			strSql.append(eleCodes[index].toLowerCase() + "_id,");
			sqlWhere = sqlWhere + "?,";
			//增加insert SQL字段对应的PARAMETER内容
			strParas[index] = eleCodes[index].toLowerCase() + "_id";
		}
		
		strParas[eleCodes.length] = "hash_rcid";
		strParas[eleCodes.length+1] = "rcid_seq";
		strParas[eleCodes.length+2] = "rcid";
		strParas[eleCodes.length+3] = "is_new";
		
		strSql.append("HASH_RCID,RCID_SEQ,RCID,IS_NEW) values(").append(sqlWhere).append("?,?,?,?)");
		//用于填充数据的对象与MAP所做的列表
		index = 0;
		List mapList = new ArrayList();
		//创建批量语句
		//需要将当前对象转化成普遍的MAP集合
		Iterator objIt  = objList.iterator();
		index = 0;
		while(objIt.hasNext()){
			Map objMap = new HashMap();
			Object obj = objIt.next();
			// The hash source here includes each lower-case key, for example "a_id7#b_id0#". Its
			// String.hashCode is stored as an Integer.
			String hashRcid = "";
			for(int i=0;i<eleCodes.length;i++)
			{
				String strKey = (eleCodes[i] + "_id").toLowerCase();
				//设置每个字段的值与对应的KEY值
				long eleValueId = getEleValue(obj,eleCodes[i]);
				
				objMap.put(strKey, eleValueId);
				
				hashRcid += strKey + eleValueId + "#";
			}
			objMap.put("hash_rcid", hashRcid.hashCode());
			// Every row starts as new, carrying its own sequence value as both rcid_seq and rcid.
			objMap.put("rcid_seq", rcids[index]);
			objMap.put("rcid", rcids[index]);
			objMap.put("is_new", 1);
			
			mapList.add(objMap);
			index++;
		}
		
		this.dataDao.batchExecute(strSql.toString(), strParas, mapList);
		
		//已存在的rcid回写到临时表
		StringBuffer sb = new StringBuffer();
		// Rows whose element ids and hash already exist in the rcid table are marked is_new = 0
		// and take the existing rcid. "rownum = 1" picks a single match when several exist.
		sb.append("update "+ table_rcid_temp + " temp set is_new = 0,");
		sb.append("temp.rcid=(select t.rcid from " + table_rcid + " t where 1=1 ");
		
		StringBuffer strCondition = new StringBuffer();
		StringBuffer strCondition2 = new StringBuffer();
		StringBuffer columnSql = new StringBuffer();
		
		for(index=0;index<eleCodes.length;index++)
		{
			String strEleIdName = eleCodes[index].toLowerCase() + "_id";
			
			strCondition.append(" and t." + strEleIdName + "=temp." + strEleIdName);
			strCondition2.append(" and t2." + strEleIdName + "=temp." + strEleIdName);
			columnSql.append(strEleIdName+ ",");
		}
		strCondition.append(" and t.hash_rcid=temp.hash_rcid");
		strCondition2.append(" and t2.hash_rcid=temp.hash_rcid");
		
		sb.append(strCondition.toString() + " and rownum = 1").append(")");
		sb.append(" where exists(select 1 from ").append(table_rcid).append(" t2 where 1=1").append(strCondition2.toString()).append(")");
		
		dataDao.execute(sb.toString());
		columnSql.append("rcid,hash_rcid");

		// Only rows that are still new are copied into the real rcid table, so existing
		// combinations are not duplicated.
		String sql = "insert into " + table_rcid + "(" + columnSql.toString() + ")" +
				" select " + columnSql.toString() + " from " + table_rcid_temp + " a where is_new = 1" ;
		dataDao.execute(sql);
		
		//创建rcid与rule关系
		createRcidRule(rightModel);
		logger.error("插入rule_rcid---------"+sql);
		// Position i in the returned list is taken as the rcid of objList element i, so this list
		// has to come back in the same order in which the rows were inserted.
		List tempRcidList = dataDao.findTempRcid(table_rcid_temp);
		
		//设置RCID值
		for(int i = 0;i<objList.size();i++){
			long rcid = this.getRcidFromTempRcid(tempRcidList, i);

			rcids[i] = rcid;
			
			this.setObjectRcidValue(objList.get(i), rcid);
		}
		//插入完成以后清除临时表中的信息
		sql = "delete from " + table_rcid_temp;
		dataDao.execute(sql);
		return rcids;
	}
	
	private long getRcidFromTempRcid(List tempRcidList, int i) {
		Map map = (Map)tempRcidList.get(i);
		
		// The row map is read with the upper-case key "RCID"; a missing key throws a
		// NullPointerException.
		return Long.parseLong(map.get("RCID").toString());
	}
	
	/**
	 * Links the new temp rows to add-table rules. A 0 in the temp row matches every rule, and a 0
	 * in the rule matches every value. Rules with a del-table row matching all elements for the
	 * same rule_id are excluded.
	 */
	private void createRcidRule(RightModelDTO rightModel) {
		StringBuffer sql = new StringBuffer();
		sql.append("insert into " + rightModel.getRulercid_table() + " rc (rcid, rule_id )");
		
		sql.append(" select distinct r.rcid, a.rule_id from ").append(rightModel.getRcid_table() + "_temp").append(
			" r, ").append(rightModel.getRightadd_table()).append(" a where r.is_new = 1 ");
		
		StringBuffer delSql=new StringBuffer();
		// 增加权限模型字段的Sql
		RuleConfigDTO detail = null;
		String[] eleCodes = rightModel.getElements().split(";");
		for (int i = 0; i < eleCodes.length; i++) {
			String eleCodeId=eleCodes[i].toLowerCase()+"_id";
			sql.append(" and (r."+eleCodeId + "=0 or a."+eleCodeId+" in (0,r."+eleCodeId+"))");
			delSql.append(" and d."+eleCodeId + " in (0,r."+eleCodeId+")");
		}
		
		//不能包含在此业务单据删除中
		sql.append(" and not exists(select 1 from " + rightModel.getRightdel_table() + " d where 1=1")
				.append(delSql).append(" and a.rule_id=d.rule_id")
				.append(")");
		
		dataDao.execute(sql.toString());
	}
	/**
	 * 根据传入用户对象以及rightModel对象，返回对应的rcid,如果当前用户中不存在对应的权限字段值，或者权限对象，那么返回0
	 * 当传入的两个对象为空，则返回0值对应的rcid
	 * @param obj
	 * @param rightModel
	 * @return
	 */
	private long getRcid(Object obj, RightModelDTO rightModel) {
		long rcid = 0;
		
		long hashRcid = this.getHashRCID(obj, rightModel);
		
		String table_rcid = rightModel.getRcid_table();
		
		StringBuffer sb = new StringBuffer();
		
		RightModelDetail modelEle = null;
		
		WhereObject where = new WhereObject();
		where.setAlias(null);
		//增加用户对象的值ID
		String[] eleCodes = rightModel.getElements().split(";");
		for(int i=0;i<eleCodes.length;i++)
		{
			
			String ele_value_id = eleCodes[i].toLowerCase()+"_id";
			long eleValue = getEleValue(obj, eleCodes[i]);
			where.and(ele_value_id, "=", eleValue);
		}
		//增加HASH_RCID的添加条件
		where.and("hash_rcid", "=", hashRcid);
		// The where clause is built from placeholders, and its parameters are passed in the same
		// order as the conditions were added.
		try{
		rcid=this.dataDao.getRcidByCondition(table_rcid, where.toString(),where.getParaList().toArray());
		}catch(Exception e){
			e.printStackTrace();
		}
		return rcid;
	}
	/**
	 * #分割符号对象
	 * @param obj
	 * @param rightModel
	 * @return
	 */
	private long getHashRCID(Object obj, RightModelDTO rightModel) {
		StringBuffer hashRcid = new StringBuffer();
		
		RightModelDetail modelEle = null;
		
		String[] eleCodes = rightModel.getElements().split(";");
		for(int i=0;i<eleCodes.length;i++)
		{
			//获取每个对象的ELEMENTID
			long eleValue = this.getEleValue(obj, eleCodes[i]);
			
			hashRcid.append(eleValue + "#");
		}
		return hashRcid.toString().hashCode();
	}
	
	/**
	 * Reads "<lower-case code>_id" from a Map key or a bean property. A null value, a missing
	 * property or a non-numeric value yields 0, and exceptions are only printed.
	 */
	private long getEleValue(Object obj, String ele_code) {
		long eleValue = 0;
		//通过OBJECT转化成JAVABEAN Map
		Object propertyValue = null;
		//获取当前的ID条件信息
		String propertyName = ele_code.toLowerCase() + "_id";

		if (obj instanceof java.util.Map) {
			Map objMap = (Map) obj;

			propertyValue = objMap.get(propertyName);
		} else {
			try {
				propertyValue = BeanUtils.getProperty(obj, propertyName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (propertyValue != null)
			try {
				eleValue = Long.parseLong(propertyValue.toString());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		return eleValue;
	}
	
	/**
	 * Maps get a Long under the key "rcid"; beans go through BeanUtils, which converts the value
	 * to the property type, and failures are only printed.
	 */
	private void setObjectRcidValue(Object obj, long rcid) {
		if(obj instanceof java.util.Map){
			Map objMap = (Map)obj;
			objMap.put("rcid", rcid);
		}else{
			try {
				BeanUtils.setProperty(obj, "rcid", rcid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public IRightManageService getRightManage() {
		return rightManage;
	}

	public void setRightManage(IRightManageService rightManage) {
		this.rightManage = rightManage;
	}
	
	
	public ISmalTrans getSmallTransService() {
		return smallTransService;
	}

	public void setSmallTransService(ISmalTrans smallTransService) {
		this.smallTransService = smallTransService;
	}

}
