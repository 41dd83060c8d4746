/*
 * Manages data-permission models and the rules under them, keeping both the metadata rows and the
 * per-model physical tables in step. Adding a model stores its row and, for an organisation above
 * 0, builds an rcid table with a _TEMP copy, an add table, an exclude table and a rule-to-rcid
 * table. Rule add and edit store rule, config and detail rows, then call createRuleRcid, which
 * writes per-model add and exclude rows and joins them against the rcid table. Model lists are
 * cached per top organisation, and every model add, edit or remove drops that cache entry so the
 * next loadAllRightModel rereads it.
 */
package grp.pt.common.bs;

import grp.pt.common.ICacheService;
import grp.pt.common.IRightManageService;
import grp.pt.common.ITimeService;
import grp.pt.common.dao.DataRightDAO;
import grp.pt.common.model.RightModelDTO;
import grp.pt.common.model.RuleConfigDTO;
import grp.pt.common.model.RuleDTO;
import grp.pt.common.model.RuleElementConfigDTO;
import grp.pt.common.model.User;
import grp.pt.common.model.UserOrg;
import grp.pt.database.sql.DDLCreate;
import grp.pt.database.sql.DDLIndex;
import grp.pt.database.sql.DDLTable;
import grp.pt.database.sql.SqlGenerator;
import grp.pt.util.DatabaseUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class RightManageService  implements IRightManageService{

	private Logger log = Logger.getLogger(RightManageService.class.getName());
	/**
	 * Supplies create dates and the getOracleScn value stored as last_ver on models and rules.
	 */
	private ITimeService timeService;
	private DataRightDAO dataRightDAO;
	private ICacheService cacheService;

	/**
	 * Runs each DDL statement through notSupportedTransExecute or newTransExecute instead of the
	 * plain DAO call.
	 */
	private ISmalTrans smallTransService;
	
	public RightManageService(ITimeService timeService , ISmalTrans smallTransService, ICacheService cacheService
			,DataRightDAO dataRightDAO){
		this.timeService = timeService;
		this.smallTransService = smallTransService;
		this.dataRightDAO = dataRightDAO;
		this.cacheService = cacheService;
	}
	
	@Override
	public RightModelDTO addRightModel(Session session, RightModelDTO rightModel) throws Exception{
		checkRightModel(session,rightModel);
		rightModel.setCreate_date(timeService.getCurrentDatetime());
		rightModel.setCreate_user(session.getUserId());
		rightModel.setLast_ver(timeService.getOracleScn());
		rightModel.setRightmodel_id(dataRightDAO.getRightModelNextVal());
		rightModel.setOrg_id(session.getTop_org());
		this.dataRightDAO.addRightModel(rightModel);
		if(session.getTop_org()>0){
			createRcidTable(rightModel);
			createRuRcidTable(rightModel);
			createAddTable(rightModel);
			createDelTable(rightModel);
		}
		cacheService.remove(session, getRightModelCacheKey(session));
		return rightModel;
	}
	
	/**
	 * Throws when any other cached model of the same top org has the same code; a model whose id
	 * equals the incoming one is skipped, so an edit may keep its own code.
	 */
	private void checkRightModel(Session session, RightModelDTO rightModel){
		List<RightModelDTO> allRightModels = this.loadAllRightModel(session);
		if(allRightModels != null && allRightModels.size()>0){
			for(RightModelDTO rightModelLoaded : allRightModels){
				if(rightModelLoaded.getRightmodel_id() != rightModel.getRightmodel_id() && 
						StringUtil.equals(rightModelLoaded.getRightmodel_code(), rightModel.getRightmodel_code()))
					throw new RuntimeException("权限组["+rightModel+"]与已存在权限组编码重复");
			}
		}
	}
	
	@Override
	public void editRightModel(Session session, RightModelDTO rightModel)throws Exception {
		checkRightModel(session,rightModel);
		RightModelDTO oldModel=dataRightDAO.findRightModelById(rightModel.getRightmodel_id());
		rightModel.setLast_ver(timeService.getOracleScn());
		dataRightDAO.editRightModel(rightModel);
		List<String> changeElements = this.getRightChangeElements(rightModel, oldModel);
		if(session.getTop_org()>0 && changeElements.size() > 0){
			this.updateRightTable(rightModel.getRightadd_table(),changeElements);
			this.updateRightTable(rightModel.getRightdel_table(),changeElements);
			this.updateRightTable(rightModel.getRcid_table(),changeElements);
			this.updateRightTable(rightModel.getRcid_table() + "_TEMP",changeElements);
		}
		cacheService.remove(session, getRightModelCacheKey(session));
	}
	
	/**
	 * 为表追加新增属性对应的字段
	 * @param tableName
	 * @param changeElements
	 */
	private void updateRightTable(String tableName, List<String> changeElements) {
		if(changeElements == null || changeElements.size() == 0)//没有修改的表字段，就不修改表
			return;
		StringBuffer sb = new StringBuffer();
		if(DatabaseUtils.findLocalDB() == DatabaseUtils.ORACLE_DB) {
			sb.append("alter table ").append(tableName).append(" add (");
			for(int i=0 ; i<changeElements.size() ; i++) {
				sb.append(changeElements.get(i) + "_id" + " NUMBER default 0");
				if(i < changeElements.size()-1) sb.append(", ");
			}
			sb.append(")");
			try {
				this.smallTransService.notSupportedTransExecute(new ISmallTransService() {
					public void doExecute() throws Exception {
						dataRightDAO.execute(sb.toString());
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(DatabaseUtils.findLocalDB() == DatabaseUtils.DB2_DB) {
			for(int i=0 ; i<changeElements.size() ; i++) {
				sb.append("alter table ").append(tableName).append(" add COLUMN ");
				sb.append(changeElements.get(i) + "_id" + " bigint default 0");
				try {
					this.smallTransService.notSupportedTransExecute(new ISmallTransService() {
						public void doExecute() throws Exception {
							dataRightDAO.execute(sb.toString());
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				sb.delete(0, sb.length());
			}
		}
	}
	
	/**
	 * Returns new elements missing from the old list, compared case-insensitively; removed
	 * elements are ignored. Example: old "AGENCY;FUND", new "agency;FUND;PROJECT" gives [PROJECT].
	 * Both element strings must be non-null.
	 */
	public List<String> getRightChangeElements(RightModelDTO newModel, RightModelDTO oldModel) {
		List<String> eleList = new ArrayList<String>();
		String[] oldElements = oldModel.getElements().split(";");
		String[] newElements = newModel.getElements().split(";");
		for(int i=0 ; i<newElements.length ; i++) {
			boolean isExist = false;
			for(int j=0 ; j<oldElements.length ; j++) {
				if(oldElements[j].toLowerCase().equals(newElements[i].toLowerCase())) {
					isExist = true;
					break;
				}
			}
			if(isExist == false) {
				eleList.add(newElements[i]);
			}
		}
		return eleList;
	}

	@Override
	public void removeRightModel(Session session, final RightModelDTO rightModel){
		final String tableName = rightModel.getRcid_table();
		this.dataRightDAO.delRightModel(rightModel.getRightmodel_id());
		cacheService.remove(session, getRightModelCacheKey(session));
		try {
			this.smallTransService.newTransExecute(new ISmallTransService(){
				public void doExecute() throws Exception{
					dataRightDAO.execute("drop index IDX_SYS_RCID_HASH_" + rightModel.getRightmodel_id());
					dataRightDAO.execute("drop index IDX_SYS_RCID_TMPHASH_" + rightModel.getRightmodel_id());
					dataRightDAO.execute("drop table " + tableName);
					dataRightDAO.execute("drop table " + tableName + "_TEMP");
				}
			});
		}catch(Exception ex){
			throw new RuntimeException(ex.getMessage(),ex);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<RightModelDTO> loadAllRightModel(Session session) {
		long orgId = session.getTop_org();
		List<RightModelDTO> rightModels = (List<RightModelDTO>)cacheService.get(session, getRightModelCacheKey(session));
		if(rightModels==null){
			rightModels = dataRightDAO.loadAllRightModel(orgId);
			if(rightModels==null)
				rightModels = new ArrayList<RightModelDTO>();
			cacheService.put(getRightModelCacheKey(session), rightModels);
		}
		return rightModels;
	}
	
	/**
	 * Example: top org 12 gives "grp.pt.common.bs.RightManageService.loadAllRightModel_12", so
	 * each top org has its own entry.
	 */
	private String getRightModelCacheKey(Session session){
		String cacheKey = new StringBuilder()
			.append(this.getClass().getName())
			.append(".")
			.append("loadAllRightModel")
			.append("_")
			.append(session.getTop_org())
			.toString();
		return cacheKey;
	}
	
	
	@Override
	public List<RightModelDTO> loadTopRightModel(Session session){
		// Always reads org 0, whatever the session's org.
		return dataRightDAO.loadAllRightModel(0);
	}
	
	/**
	 * 加载机构权限组
	 */
	@Override
	public List<RightModelDTO> loadOrgRightModels(Session session,long org_id){
		return dataRightDAO.loadAllRightModel(org_id);
	}

	@Override
	public RuleDTO addRightRule(Session userSession,RuleDTO ruleDTO,List<RuleConfigDTO> ruleConfigList) {
		ruleDTO.setRule_id(dataRightDAO.getRuleSeqId());
		ruleDTO.setOrg_id(userSession.getTop_org());
		ruleDTO.setLast_ver(timeService.getOracleScn());
		ruleDTO.setCreate_user(userSession.getUserId());
		ruleDTO.setCreate_date(timeService.getCurrentDatetime());
		if(ruleConfigList != null) {
			Iterator ruleConfigIt = ruleConfigList.iterator();
			while(ruleConfigIt.hasNext()) {
				RuleConfigDTO ruleConfig = (RuleConfigDTO)ruleConfigIt.next();
				ruleConfig.setRule_id(ruleDTO.getRule_id());
				
				//类型为全部时不保存明细值
				if(ruleConfig.getEleValueIds() != null && ruleConfig.getRight_type() != 1) 
				{
					List<RuleElementConfigDTO> ruleEleValueList = new ArrayList<RuleElementConfigDTO>();
					for(int i = 0; i < ruleConfig.getEleValueIds().length; i++) 
					{
						RuleElementConfigDTO eleValue = new RuleElementConfigDTO();
						eleValue.setEle_code(ruleConfig.getEle_code());
						eleValue.setRule_id(ruleDTO.getRule_id());
						eleValue.setEle_value_id(ruleConfig.getEleValueIds()[i]);
						ruleEleValueList.add(eleValue);
					}
					dataRightDAO.saveRuleConfigDetailList(ruleEleValueList);
				}
			}
			dataRightDAO.saveRuleConfigList(ruleConfigList);
		}
		dataRightDAO.createRuleDTO(ruleDTO);
		createRuleRcid(userSession, ruleDTO, ruleConfigList, false); //新增规则为插入模式
		return ruleDTO;
	}

	@Override
	public List<RuleDTO> loadAllRule(Session userSession) {
		return dataRightDAO.loadAllRule(userSession.getTop_org());
	}

	@Override
	public List<RuleConfigDTO> loadRuleConfig(Session userSession,RuleDTO ruleDTO) {
		long ruleId = ruleDTO.getRule_id();
		return dataRightDAO.loadRuleConfig(ruleId);
	}

	@Override
	public void editRightRule(Session userSession,RuleDTO ruleDTO,
			List<RuleConfigDTO> ruleConfigList) {
		ruleDTO.setLast_ver(timeService.getOracleScn());
		dataRightDAO.deleteRuleConfigDetail(ruleDTO.getRule_id());
		dataRightDAO.deleteRuleConfig(ruleDTO.getRule_id());
		if(ruleConfigList != null) {
			Iterator ruleConfigIt = ruleConfigList.iterator();
			while(ruleConfigIt.hasNext()) {
				RuleConfigDTO ruleConfig = (RuleConfigDTO)ruleConfigIt.next();
				ruleConfig.setRule_id(ruleDTO.getRule_id());
				
				//类型为全部时不保存明细值
				if(ruleConfig.getEleValueIds() != null && ruleConfig.getRight_type() != 1) 
				{
					List<RuleElementConfigDTO> ruleEleValueList = new ArrayList<RuleElementConfigDTO>();
					for(int i = 0; i < ruleConfig.getEleValueIds().length; i++) 
					{
						RuleElementConfigDTO eleValue = new RuleElementConfigDTO();
						eleValue.setEle_code(ruleConfig.getEle_code());
						eleValue.setRule_id(ruleDTO.getRule_id());
						eleValue.setEle_value_id(ruleConfig.getEleValueIds()[i]);
						ruleEleValueList.add(eleValue);
					}
					dataRightDAO.saveRuleConfigDetailList(ruleEleValueList);
				}
			}
			dataRightDAO.saveRuleConfigList(ruleConfigList);
		}
		dataRightDAO.updateRule(ruleDTO);
		createRuleRcid(userSession, ruleDTO, ruleConfigList, true);
	}
	
	/**
	 * Does nothing when the org has no models. The rule's rows are deleted from the first model's
	 * rule-rcid table only. Each model then gets add rows, exclude rows if any of its elements has
	 * right type 3, and rcid links. The add and exclude rows must exist before createRcidRule
	 * joins them.
	 */
	private void createRuleRcid(Session userSession, RuleDTO ruleDto, List<RuleConfigDTO> ruleElements, boolean isUpdate) {
		boolean hasDelEle = false;
		List<RightModelDTO> modelList = this.loadAllRightModel(userSession);
		if(modelList != null && modelList.size() > 0) {
			RightModelDTO rightModel0 = modelList.get(0);
			if(rightModel0 != null) {
				this.dataRightDAO.deleteRuleDataByRuleId(rightModel0.getRulercid_table(), ruleDto.getRule_id());
			}
			Iterator<RightModelDTO> modelIt = modelList.iterator();
			while(modelIt.hasNext()) {
				RightModelDTO rightModel = modelIt.next();
				if(isUpdate) {
					this.removeRuleRelationInfo(ruleDto.getRule_id(), rightModel);//清理原始的关联数据
				}
				createRuleAdd(rightModel, ruleDto, ruleElements);	//创建一个规则在某个权限定义表中的的数据
				String[] eleCodes = rightModel.getElements().split(";");
				
				//判断该定义中是否包含排除类型的属性
				hasDelEle = false;
				for(int i=0 ; i<eleCodes.length ; i++) {
					// Elements the rule never configured come back as a default "all" config, so
					// this lookup never yields null.
					RuleConfigDTO ruleElement = GetRuleConfigByEleCode(eleCodes[i], ruleElements);
					if(ruleElement.getRight_type() == 3) {
						hasDelEle = true;
					}
				}
				
				if(hasDelEle) {//有排除规则时才需要。
					createRuleDel(rightModel, ruleDto, ruleElements);	//创建一个规则在某个权限排除表中的的数据
				}//if(hasDelEle)
				createRcidRule(rightModel,ruleDto);					//根据已生成的基础表来生成最终表结果
			}
		}
	}
	
	/****
	 * 关联rcid表和规则表,按定义生成rcid关联到规则关系表中
	 * @param rightModel
	 * @param ruleDto
	 */
	private void createRcidRule(RightModelDTO rightModel, RuleDTO ruleDto){
		StringBuffer sql=new StringBuffer();
		sql.append("insert into "+rightModel.getRulercid_table()+" (rcid, rule_id )");
		sql.append(" select distinct r.rcid, a.rule_id from ").append(rightModel.getRcid_table()).append(" r, ")
			.append(rightModel.getRightadd_table()).append(" a where 1 = 1 ");
		StringBuffer delSql=new StringBuffer();
		String[] eleCodes = rightModel.getElements().split(";");
		for(int i=0 ; i<eleCodes.length ; i++) {
			String eleCodeId = eleCodes[i].toLowerCase() + "_id";
			sql.append(" and (r."+eleCodeId+"=0 or a."+eleCodeId+" in (0,r."+eleCodeId+"))");
			// Exclude match: the exclude column is 0 or equals the rcid's value, with no "r column
			// is 0" escape as in the add condition.
			delSql.append(" and d."+eleCodeId+" in (0,r."+eleCodeId+")");
		}
		sql.append(" and a.rule_id=").append(ruleDto.getRule_id());
		
		//权限排除的条件关联
		sql.append(" and not exists(select 1 from "+rightModel.getRightdel_table()+" d where 1=1").append(delSql)
			.append(" and a.rule_id=d.rule_id").append(" and d.rule_id=").append(ruleDto.getRule_id()).append(")");
		
		dataRightDAO.execute(sql.toString());
	}

	/**
	 * Builds a parameterised insert whose strParas names the map keys in placeholder order, with
	 * rule_id last. Example for "AGENCY;FUND": "insert into T(AGENCY_id,FUND_id,rule_id)
	 * values(?,?,?)" and keys [agency_id, fund_id, rule_id]. The row maps are expanded one element
	 * at a time.
	 */
	private void createRuleAdd(RightModelDTO rightModel, RuleDTO ruleDto, List<RuleConfigDTO> ruleElements) {
		String[] eleCodes = rightModel.getElements().split(";");
		StringBuffer strSql = new StringBuffer();
		strSql.append("insert into ").append(rightModel.getRightadd_table()).append("(");
		String sqlParas = "";
		String[] strParas = new String[eleCodes.length+1];
		for(int i=0 ; i<eleCodes.length ; i++) {
			strParas[i] = (eleCodes[i] + "_id").toLowerCase();
			strSql.append(eleCodes[i]+"_id,");
			sqlParas += "?,";
		}
		strParas[strParas.length-1] = "rule_id";
		strSql.append("rule_id)").append(" values(").append(sqlParas).append("?)");
		
		Map<String, String> ruleAddDto = new HashMap<String, String>();
		ruleAddDto.put("rule_id", String.valueOf(ruleDto.getRule_id()));
		
		List<Map<String, String>> ruleAddDatas = new ArrayList<Map<String, String>>();
		ruleAddDatas.add(ruleAddDto);
		for(int i=0 ; i<eleCodes.length ; i++) {
			RuleConfigDTO ruleElement = GetRuleConfigByEleCode(eleCodes[i], ruleElements);
			// Each pass multiplies the row list by that element's value count, giving a cartesian
			// product across elements.
			ruleAddDatas = this.getRuleAddList(ruleAddDatas, ruleElement);
		}
		dataRightDAO.batchExecute(strSql.toString(), strParas, ruleAddDatas);
	}

	/**
	 * Expands every partial row by one element. Right types 1 and 3 put "0" into the existing map.
	 * Other types copy the map once per value id. Example: rows [{rule_id=5}] with AGENCY type 2
	 * and ids {11,12} give two rows, agency_id 11 and 12. Other types need a non-null value-id
	 * array.
	 */
	private List<Map<String, String>> getRuleAddList(List<Map<String, String>> ruleAddDatas, RuleConfigDTO ruleElement) {
		List<Map<String, String>> rs = new ArrayList<Map<String, String>>();
		Iterator<Map<String, String>> ruleAddDataIt = ruleAddDatas.iterator();
		while(ruleAddDataIt.hasNext()) {
			Map<String, String> ruleAddDto = ruleAddDataIt.next();
			String strKey = ruleElement.getEle_code().toLowerCase() + "_id";
			if(ruleElement.getRight_type() == 1 || ruleElement.getRight_type() == 3) {
				//本项关联全部，即所有行都允许，故必须在子表中写入一个0值行(ele_id=0),在以后关联时被选中
				//OR本项类型为排除，排除的内容在RCID子表中已有，但此处必须添加一个ele_id=0的行，否则本项无法参与关联
				ruleAddDto.put(strKey.toLowerCase(), "0");
				rs.add(ruleAddDto);
			} else {
				for(int i=0 ; i<ruleElement.getEleValueIds().length ; i++) {
					Map<String, String> newRuleAdd = new HashMap<String, String>();
					newRuleAdd.putAll(ruleAddDto);
					newRuleAdd.put(strKey.toLowerCase(), String.valueOf(ruleElement.getEleValueIds()[i]));
					rs.add(newRuleAdd);
				}
			}
		}
		return rs;
	}
	
	/**
	 * Matches element codes case-insensitively and takes the first hit. A null list or no hit
	 * returns a fresh config with type RIGHT_ALL and no value ids.
	 */
	private RuleConfigDTO GetRuleConfigByEleCode(String eleCode, List<RuleConfigDTO> ruleConfigList) {
		//规则未配置的要素按全部处理
		RuleConfigDTO ruleElement = new RuleConfigDTO();
		ruleElement.setEle_code(eleCode);
		ruleElement.setRight_type(RuleConfigDTO.RIGHT_ALL);
		if(ruleConfigList == null) {
			return ruleElement;
		}
		Iterator ruleConfigIt = ruleConfigList.iterator();
		while(ruleConfigIt.hasNext()) {
			RuleConfigDTO ruleConfig = (RuleConfigDTO)ruleConfigIt.next();
			if(ruleConfig.getEle_code().equalsIgnoreCase(eleCode)) {
				ruleElement = ruleConfig;
				break;
			}
		}
		return ruleElement;
	}
	
	/**
	 * Same statement shape and expansion as createRuleAdd, but it targets the exclude table and
	 * uses getRuleDelList.
	 */
	private void createRuleDel(RightModelDTO rightModel, RuleDTO ruleDto, List<RuleConfigDTO> ruleElements) {
		String[] eleCodes = rightModel.getElements().split(";");
		StringBuffer strSql = new StringBuffer();
		strSql.append("insert into ").append(rightModel.getRightdel_table()).append("(");
		String sqlParas = "";
		String[] strParas = new String[eleCodes.length+1];
		for(int i=0 ; i<eleCodes.length ; i++) {
			strParas[i] = (eleCodes[i] + "_id").toLowerCase();
			strSql.append(eleCodes[i]+"_id,");
			sqlParas += "?,";
		}
		strParas[strParas.length-1] = "rule_id";
		strSql.append("rule_id)").append(" values(").append(sqlParas).append("?)");
		
		Map<String, String> ruleAddDto = new HashMap<String, String>();
		ruleAddDto.put("rule_id", String.valueOf(ruleDto.getRule_id()));
		
		List<Map<String, String>> ruleAddDatas = new ArrayList<Map<String, String>>();
		ruleAddDatas.add(ruleAddDto);
		for(int i=0 ; i<eleCodes.length ; i++) {
			RuleConfigDTO ruleElement = GetRuleConfigByEleCode(eleCodes[i], ruleElements);
			ruleAddDatas = this.getRuleDelList(ruleAddDatas, ruleElement);
		}		
		dataRightDAO.batchExecute(strSql.toString(), strParas, ruleAddDatas);
	}
	
	/**
	 * The inverse of getRuleAddList. Types 1 and 2 write a "0" wildcard, and other types such as 3
	 * get one row per excluded value id. An all-wildcard row would exclude every rcid for the
	 * rule, so createRuleRcid calls this only when some element has type 3.
	 */
	private List<Map<String, String>> getRuleDelList(List<Map<String, String>> ruleAddDatas, RuleConfigDTO ruleElement) {
		List<Map<String, String>> rs = new ArrayList<Map<String, String>>();
		Iterator<Map<String, String>> ruleAddDataIt = ruleAddDatas.iterator();
		while(ruleAddDataIt.hasNext()) {
			Map<String, String> ruleAddDto = ruleAddDataIt.next();
			String strKey = ruleElement.getEle_code().toLowerCase() + "_id";
			if(ruleElement.getRight_type() == 1 || ruleElement.getRight_type() == 2) {
				ruleAddDto.put(strKey.toLowerCase(), "0");
				rs.add(ruleAddDto);
			} else {
				for(int i=0 ; i<ruleElement.getEleValueIds().length ; i++) {
					Map<String, String> newRuleAdd = new HashMap<String, String>();
					newRuleAdd.putAll(ruleAddDto);
					newRuleAdd.put(strKey.toLowerCase(), String.valueOf(ruleElement.getEleValueIds()[i]));
					rs.add(newRuleAdd);
				}
			}
		}
		return rs;
	}

	@Override
	public List<RuleElementConfigDTO> loadRuleEleConfig(Session userSession,
			RuleConfigDTO ruleConfigDTO) {
		return dataRightDAO.loadRuleEleConfig(ruleConfigDTO.getRule_id(), ruleConfigDTO.getEle_code());
	}

	@Override
	public boolean saveUserOrgRgiht(Session session, long userId, long[] orgIds) {
		
		this.dataRightDAO.removeUserOrgRight(userId);
		List<UserOrg> list = new ArrayList<UserOrg>();
		
		dataRightDAO.removeUserOrgRight(userId);
		for(int i=0;null!=orgIds && i<orgIds.length;i++){
			UserOrg uo = new UserOrg();
			uo.setUser_id(userId);
			uo.setOrg_id(orgIds[i]);
			list.add(uo);
		}
		
		dataRightDAO.saveUserOrgRight(list);
		return true;
	}

	@Override
	public long[] loadOrgRightConfig(Session session, User user) {
		long userId = user.getId();
		
		List<UserOrg> userOrgList = dataRightDAO.findUserOrgRight(userId);
		long[] orgIds = new long[userOrgList.size()];
		
		for(int i=0;i<userOrgList.size();i++){
			orgIds[i] = userOrgList.get(i).getOrg_id();
		}
		return orgIds;
	}
	
	/**
	 * Columns are RCID (primary key), HASH_RCID, IS_NEW defaulting to 0, one _ID column per
	 * element, and RCID_SEQ. Any leftover _TEMP table is dropped first. The table, its HASH_RCID
	 * index, the _TEMP table and its index are then created, each in its own call, so a later
	 * failure leaves earlier objects in place. Errors are logged and rethrown.
	 */
	private void createRcidTable(RightModelDTO rightModel) throws Exception {
		final String tableName = rightModel.getRcid_table();
		String[] elements = rightModel.getElements().split(";");
		DDLTable rcidTable = new DDLTable(tableName);
		rcidTable.addColumnDescription("RCID", 2,null,true);
		rcidTable.addColumnDescription("HASH_RCID", 2,null,true);
		rcidTable.addColumnDescription("IS_NEW", 2,null,true,0);
		if(elements != null) {
			for(int i=0 ; i<elements.length ; i++) {
				rcidTable.addColumnDescription(elements[i]+ "_ID",2,null,false);
			}
		}
		rcidTable.addColumnDescription("RCID_SEQ",2);
		rcidTable.addPrimaryKey("PK_GAP_SYS_RCID_" + rightModel.getRightmodel_id(),new String[]{"RCID"});
		final DDLIndex index = new DDLIndex("IDX_SYS_RCID_HASH_" + rightModel.getRightmodel_id(),tableName,true,new String[]{"HASH_RCID"});
		
		// Built from the main table's name as its second argument, which is why it must be created
		// after the main table.
		final DDLTable tempRcidTable = new DDLTable(tableName+"_TEMP",tableName);
		final DDLIndex tempIndex = 
			new DDLIndex("IDX_SYS_RCID_TMPHASH_" + rightModel.getRightmodel_id(),tableName+"_TEMP",true,new String[]{"HASH_RCID"});
		try{
			//删除临时表（如果有） 先判定是否存在tempRcidTable
			if(this.dataRightDAO.isTableExist(tableName+"_TEMP")){
				this.smallTransService.notSupportedTransExecute(new ISmallTransService(){
					public void doExecute() throws Exception{
						dataRightDAO.execute("drop table " + tableName + "_TEMP");
					}
				});	
			}
			
			this.smallTransService.notSupportedTransExecute(new ISmallTransService(){
				public void doExecute() throws Exception{
					dataRightDAO.execute(SqlGenerator.generateSql(new DDLCreate(rcidTable)));
				}
			});	
			this.smallTransService.notSupportedTransExecute(new ISmallTransService(){
				public void doExecute() throws Exception{
					dataRightDAO.execute(SqlGenerator.generateSql(new DDLCreate(index)));
				}
			});	
			//创建临时表及其索引
			this.smallTransService.notSupportedTransExecute(new ISmallTransService(){
				public void doExecute() throws Exception{
					dataRightDAO.execute(SqlGenerator.generateSql(new DDLCreate(tempRcidTable)));
				}
			});	
			this.smallTransService.notSupportedTransExecute(new ISmallTransService(){
				public void doExecute() throws Exception{
					dataRightDAO.execute(SqlGenerator.generateSql(new DDLCreate(tempIndex)));
				}
			});
		}catch(Exception e){
			this.log.error("创建权限rcid表失败：" + e.getMessage());
			throw e;
		}
	}
	
	/**
	 * One numeric _ID column per element plus RULE_ID: NUMBER on Oracle, bigint on DB2. These
	 * columns must line up with the insert that createRuleAdd builds.
	 */
	private void createAddTable(RightModelDTO rightModel) throws Exception {
		String tableName = rightModel.getRightadd_table();
		String[] elements = rightModel.getElements().split(";");
		StringBuffer sb = new StringBuffer();
		if(DatabaseUtils.findLocalDB() == DatabaseUtils.ORACLE_DB) {
			sb.append("CREATE TABLE " + tableName + "  ( ");
			if(elements != null) {
				for(int i=0 ; i<elements.length ; i++) {
					sb.append(elements[i]+ "_ID NUMBER,");
				}
			}
			sb.append("RULE_ID NUMBER)");
		} else if(DatabaseUtils.findLocalDB() == DatabaseUtils.DB2_DB) {
			sb.append("CREATE TABLE " + tableName + "  ( ");
			if(elements != null) {
				for(int i=0 ; i<elements.length ; i++) {
					sb.append(elements[i]+ "_ID bigint,");
				}
			}
			sb.append("RULE_ID bigint)");
		}
		try{
			this.smallTransService.notSupportedTransExecute(new ISmallTransService(){
				public void doExecute() throws Exception{
					dataRightDAO.execute(sb.toString());
				}
			});
		}catch(Exception e){
			this.log.error("创建追加权限表失败：" + e.getMessage());
			throw e;
		}
	}

	/**
	 * Same layout as the add table. It receives the rows from createRuleDel that createRcidRule
	 * tests in its NOT EXISTS clause.
	 */
	private void createDelTable(RightModelDTO rightModel) throws Exception {
		String tableName = rightModel.getRightdel_table();
		String[] elements = rightModel.getElements().split(";");
		StringBuffer sb = new StringBuffer();
		if(DatabaseUtils.findLocalDB() == DatabaseUtils.ORACLE_DB) {
			sb.append("CREATE TABLE " + tableName + " ( ");
			if(elements != null) {
				for(int i=0 ; i<elements.length ; i++) {
					sb.append(elements[i]+ "_ID NUMBER,");
				}
			}
			sb.append("RULE_ID  NUMBER)");
		} else if(DatabaseUtils.findLocalDB() == DatabaseUtils.DB2_DB) {
			sb.append("CREATE TABLE " + tableName + " ( ");
			if(elements != null) {
				for(int i=0 ; i<elements.length ; i++) {
					sb.append(elements[i]+ "_ID bigint,");
				}
			}
			sb.append("RULE_ID  bigint)");
		}
		try{
			this.smallTransService.notSupportedTransExecute(new ISmallTransService(){
				public void doExecute() throws Exception{
					dataRightDAO.execute(sb.toString());
				}
			});
		}catch(Exception e){
			this.log.error("创建排除权限表失败：" + e.getMessage());
			throw e;
		}
	}
	
	/*** 建立规则rule_id与rcid的关系表 ***/
	private void createRuRcidTable(RightModelDTO rightModel) throws Exception
	{
		// Created only if absent. The primary key on (RCID, RULE_ID) rejects duplicate links,
		// which is why createRcidRule selects distinct. Oracle builds it index-organized. Errors
		// are logged at debug level and rethrown.
		String tableName = rightModel.getRulercid_table();
		boolean flag = this.dataRightDAO.isTableExist(tableName);
		if(!flag)
		{
			StringBuffer createRuRcid = new StringBuffer();
			if(DatabaseUtils.findLocalDB() == DatabaseUtils.ORACLE_DB) {
				createRuRcid.append("CREATE TABLE " + tableName + "  ( ")
							.append("RULE_ID  NUMBER  NOT NULL, ")
							.append("RCID     NUMBER,")
							.append(" CONSTRAINT PK_GAP_SYS_RULE_RCID_")
							.append(rightModel.getRightmodel_id())
							.append(" PRIMARY KEY (RCID, RULE_ID)")
							.append(")")
							.append("ORGANIZATION INDEX");
			} else if(DatabaseUtils.findLocalDB() == DatabaseUtils.DB2_DB) {
				createRuRcid.append("CREATE TABLE " + tableName + "  ( ")
							.append("RULE_ID  bigint  NOT NULL ,")
							.append("RCID     bigint not null ,")	
							.append(" CONSTRAINT PK_GAP_SYS_RULE_RCID_")
							.append(rightModel.getRightmodel_id())
							.append(" PRIMARY KEY (RCID, RULE_ID)")
							.append(")");
			}
			try {
				this.smallTransService.notSupportedTransExecute(new ISmallTransService() {
					public void doExecute() throws Exception {
						dataRightDAO.execute(createRuRcid.toString());
					}
				});
			}
			catch (Exception e)
			{
				log.debug("创建规则与rcid关系表或主键申明发生错误:" + e.getMessage());
				throw e;
			}
		}
	}

	@Override
	public void removeRightRule(Session session, RuleDTO ruleDTO) {
		//删除规则
		dataRightDAO.deleteRule(ruleDTO.getRule_id());
		dataRightDAO.findRightModelById(ruleDTO.getRightmodel_id());
		dataRightDAO.deleteRuleConfig(ruleDTO.getRule_id());
		dataRightDAO.deleteRuleConfigDetail(ruleDTO.getRule_id());
	}
	
	/**
	 * Clears one rule's rows from a model's add and exclude tables before an edit regenerates
	 * them.
	 */
	private void removeRuleRelationInfo(long ruleId, RightModelDTO rightModel) {
		this.dataRightDAO.deleteRuleDataByRuleId(rightModel.getRightadd_table(),ruleId);
		this.dataRightDAO.deleteRuleDataByRuleId(rightModel.getRightdel_table(),ruleId);
	}

	@Override
	public RightModelDTO loadRightModelByTableName(Session userSession,
			String tableName){
		String _tableName = tableName.toUpperCase();
		long topOrgId = userSession.getTop_org();
		
		List<RightModelDTO> rightModels = loadAllRightModel(userSession);
		
		if(rightModels != null) {
			Iterator<RightModelDTO> it = rightModels.iterator();
			while(it.hasNext()) {
				RightModelDTO rightModel = it.next();
				String rightTables = rightModel.getBusiness_table();
				if(rightTables != null) {
					rightTables = rightTables.toUpperCase();
					if(rightTables.indexOf(_tableName) >= 0) {
						return rightModel;
					}
				}
			}
		}
		return this.dataRightDAO.findOrgRightModelByTable(topOrgId,tableName);
	}

	@Override
	public List<RuleDTO> loadRuleOfUserRight(Session userSession, long userId) {
		return dataRightDAO.loadRuleOfUserRight(userId,userSession.getTop_org(),userSession.getBusiYear());
	}
}
