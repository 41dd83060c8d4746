/*
 * Manages bill types and business types and their per-type settings: reports, elements, check
 * rules, group ways, plugins, number rules and element value sets. Most writes look up the
 * business type again in the BizTypes registry by id and administrative division code, change that
 * instance, and then call refreshAdvice so that observers are told bill type data changed. Element
 * value methods and the parent-org copy write rows directly through the injected ObjectRepository.
 * The FinAdvice methods copy or delete a whole division's business types, and editFinAdvice runs
 * copy first, then delete. refreshCache rebuilds bill type caches and evicts per-business-type
 * cache entries.
 */
package grp.pt.bill.engine;

import grp.pt.StaticApplicationContext;
import grp.pt.bill.BillType;
import grp.pt.bill.BillTypeManager;
import grp.pt.bill.BillTypePointcut;
import grp.pt.bill.BillTypes;
import grp.pt.bill.BizType;
import grp.pt.bill.BizTypeChangeListener;
import grp.pt.bill.BizTypeElement;
import grp.pt.bill.BizTypeGroupWay;
import grp.pt.bill.BizTypePlugin;
import grp.pt.bill.BizTypeValueSet;
import grp.pt.bill.BizTypes;
import grp.pt.bill.CheckRule;
import grp.pt.bill.ElementValue;
import grp.pt.bill.ElementValueConfig;
import grp.pt.bill.ElementValueSetter;
import grp.pt.bill.ObjectSupport;
import grp.pt.bill.ReportDesc;
import grp.pt.bill.ValueSets;
import grp.pt.bill.dao.BizTypeDAO;
import grp.pt.bill.dao.ValueSetDAO;
import grp.pt.common.ICacheService;
import grp.pt.common.IOrgService;
import grp.pt.common.model.ElementDTO;
import grp.pt.common.model.Organization;
import grp.pt.database.ObjectRepository;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Where;
import grp.pt.idgen.IdGen;
import grp.pt.idgen.NoRule;
import grp.pt.idgen.NoRuleManager;
import grp.pt.pb.common.FinAdvice;
import grp.pt.pb.common.IRefreshAdvice;
import grp.pt.pb.common.model.AdmdivDTO;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.BeanContextFactory;
import grp.pt.util.ListUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class BillTypeManagerImpl implements BillTypeManager , FinAdvice, IRefreshAdvice{
	//日志对象
	private static Logger log= Logger.getLogger(BillTypeManagerImpl.class);
	
	/**
	 * Injected through setAccessor and null until then. checkBizTypeUsed, the parent-org copy and
	 * the element value methods all use it.
	 */
	private ObjectRepository accessor = null;

	/**
	 * Injected through setNoRuleManager. saveBizType uses it for the number-rule action, and
	 * delBizTypeList uses it to delete a type's rule.
	 */
	private NoRuleManager noRuleManager;

	public List<BillType> loadAllBillType(Session sc) {	
		return BillTypes.getInstance().getBillTypes(sc);
	}

	public BillType loadBillType(Session sc, long billTypeId) {
		return BillTypes.getInstance().getBillTypeById(billTypeId);
	}
	
	public BillType saveBillType(Session sc, BillType billType){
		refreshAdvice();
		return BillTypes.getInstance().saveBillType(sc,billType);
	}
	
	public void delBillType(Session sc, BillType billType){
     	refreshAdvice();
		BillTypes.getInstance().deleteBillType(sc,billType);
	}

	public List<BizType> loadAllBizTypes(){
		return BizTypes.getInstance().getAllBizTypes();
	}
	
	public BizType loadBizType(Session sc, long bizTypeId ,String admdiv_code){
		
		return  BizTypes.getInstance().getBIzTypeById(bizTypeId,admdiv_code);
	}
	
	public List<BizType> loadBizTypeByBillType(Session sc, long billTypeId) {
		return BizTypes.getInstance().getBizTypes(billTypeId);
	}

	/**
	 * Saves only the base business type record through the registry, then notifies observers. The
	 * public saveBizType overload calls it for a null or empty action list or for
	 * SAVE_ACTION_BIZ_TYPE.
	 */
	private synchronized void saveBizType(Session sc, BizType bizType) {
		BizTypes.getInstance().saveBizType(sc,bizType);
		refreshAdvice();
	}
	
	public void deleteBizType(Session sc, BizType bizType) {
		// The usage check runs on the caller's object before the registry lookup, so the argument
		// must already have a bill type attached.
		if(checkBizTypeUsed(sc,bizType)){
			throw new RuntimeException("业务类型【"+bizType.getBizTypeName()+"】已生成业务数据，不允许删除！");
		}
		
		// The argument only supplies the id and division keys. Deletion works on the registry
		// instance, and a type not in the registry is skipped without error.
		bizType = BizTypes.getInstance().getBIzTypeById(bizType.getBizTypeId(),bizType.getAdmdiv_code());
		if(bizType==null){
			return;
		}
		BizTypes.getInstance().deleteBizType(sc,bizType);
		refreshAdvice();
	}


	public List<ReportDesc> loadAllReport(Session sc) {
		return null;
	}


	public List<ReportDesc> loadReportsByBizType(Session sc, BizType bizType) {
		// Reports come from the registry instance, not from the caller's object. An unknown id and
		// division pair gives null, not an empty list.
		BizType rbt = BizTypes.getInstance().getBIzTypeById(bizType.getBizTypeId(),bizType.getAdmdiv_code());
		if(rbt==null){
			return null;
		}
		return rbt.getReports();
	}
	
	
	public List<ReportDesc> loadBizTypeReportByBizType(Session sc, BizType bizType) {
		BizType rbt = loadBizType(sc,bizType.getBizTypeId(),bizType.getAdmdiv_code());
		if(rbt==null){
			return null;
		}
		return rbt.getReports();
	}

	/**
	 * 清空业务类型原有的报表设置，再逐个保存传入的报表。
	 */
	@SuppressWarnings("unchecked")
	public void saveReport(Session sc, BizType bizType,List<ReportDesc> reports){
		// Replaces the reports of the registry instance. Each incoming report takes the division
		// code of the registry type, not its own. A null list leaves the type with no reports, and
		// observers are still notified.
		bizType = BizTypes.getInstance().getBIzTypeById(bizType.getBizTypeId(),bizType.getAdmdiv_code());
		if(bizType==null){
			return;
		}
		bizType.clearReports();
		if(reports != null){
			for(ReportDesc report : reports){
				report.setAdmdiv_code(bizType.getAdmdiv_code());
				report.fillBaseProperty(sc);
				bizType.saveReport(report);
			}
		}
		refreshAdvice();
	}


	/**
	 * 保存已存在业务类型的一个报表。
	 */
	public ReportDesc saveBizTypeReport(Session sc, ReportDesc report) {
		if(report == null){
			return null;
		}
		// Validation runs before base properties are filled. The owning type is found from the
		// report's own biz_type_id and admdiv_code, and if no such type exists null is returned
		// without saving.
		report.validate();
		report.fillBaseProperty(sc);
		BizType bizType = BizTypes.getInstance().getBIzTypeById(report.getBiz_type_id(),report.getAdmdiv_code());
		if(bizType==null){
			return null;
		}
		report = bizType.saveReport(report);
		refreshAdvice();
		return report;
	}

	public void deleteBizTypeReport(Session sc, ReportDesc report) {
		// Observers are notified before the report is removed, and only when the owning type is
		// found.
		BizType bizType = BizTypes.getInstance().getBIzTypeById(report.getBiz_type_id(),report.getAdmdiv_code());
		if(bizType==null){
			return  ;
		}
		refreshAdvice();
		bizType.removeReport(report);
	}
	
	private void deleteReport(Session sc, BizType bizType) {
		bizType = BizTypes.getInstance().getBIzTypeById(bizType.getBizTypeId(),bizType.getAdmdiv_code());
		if(bizType==null){
			return  ;
		}
		refreshAdvice();
		bizType.clearReports();
	}

	/**
	 * The division code goes into the condition as a quoted SQL literal built by quoteLiteral.
	 */
	public List<BizTypeElement> loadAllBizTypeElement(Session sc,String admdiv_code) {
		Where where = new Where(new Eq[]{
				new Eq("admdiv_code",quoteLiteral(admdiv_code))});
		return BizTypeDAO.getInstance().findBizTypeElements(where, null);
	}
	

	public List<BizTypeElement> loadBizTypeElementByBizType(Session sc, BizType bizType) {
		// Returns the caller's own element list without a registry lookup, but only when its
		// division code is non-empty. Otherwise it returns null.
		if (bizType != null && !StringUtil.isEmpty(bizType.getAdmdiv_code())){

			return bizType.getElements();

		} else {
			return null;
		}

	}

	public List<BizTypeElement> loadElementsByBizType(Session sc, long bizTypeId ,String admdiv_code) {
		BizType bizType = BizTypes.getInstance().getBIzTypeById(bizTypeId ,admdiv_code);
		if(bizType == null){
			return null;
		}
		return bizType.getElements();
	}
	
	public void saveBizTypeElement(Session sc, BizType bizType ,List<BizTypeElement> bizEleList) {
		// Clears all elements of the registry instance and saves the given list in order, stamping
		// each element with the registry type's division code. Observers are notified once at the
		// end.
		bizType = BizTypes.getInstance().getBIzTypeById(bizType.getBizTypeId(),bizType.getAdmdiv_code());
		if(bizType==null){
			return;
		}
		bizType.clearElements();
		for(BizTypeElement bizEle : bizEleList){
			bizEle.setAdmdiv_code(bizType.getAdmdiv_code());
			bizEle.fillBaseProperty(sc);
			bizType.saveElement(bizEle);
		}
   	    refreshAdvice();
	}
	
	@Override
	public void saveBizTypeElement(Session sc, List<BizType> bizList) {
		// A null or empty list does nothing. Each type is saved with its own element list. A
		// failure is wrapped with a message, and types earlier in the list have already been
		// processed.
		if(bizList==null||bizList.size()==0){
			return;
		}
		try{
			for(BizType bizType:bizList){
				saveBizTypeElement(sc, bizType,bizType.getElements());		
			}
		}catch(Exception ex){
		   throw new RuntimeException("要素启用设置保存失败！"+ex.getMessage(),ex);
		}
	}
	
	public List<CheckRule> loadAllCheckRule(Session sc) {
		// Filters by the session's top organization, not by division code.
		Where where = new Where(new Eq[]{
				new Eq("top_org_id",sc.getTop_org())});
		return BizTypeDAO.getInstance().findBizTypeCheckRules(where, null);
	}

	public List<CheckRule> loadCheckRuleByBizType(Session sc, BizType bizType) {
		if(bizType == null){
			return null;
		}
		return bizType.getBillCheckRules();
	}

	public CheckRule saveCheckRule(Session sc, CheckRule checkRule) {
		// Validation happens before base properties are filled. Returns null, with nothing saved,
		// when the rule's business type is not in the registry.
		checkRule.validate();
		checkRule.fillBaseProperty(sc);
		BizType bizType = BizTypes.getInstance().getBIzTypeById(checkRule.getBizTypeId(),checkRule.getAdmdiv_code());
		if(bizType==null){
			return null;
		}
		checkRule = bizType.saveCheckRule(checkRule);
		
		refreshAdvice();
		return checkRule;
	}
	
	public void saveBizCheckRule(Session sc, BizType bizType,List<CheckRule> rules) {
		bizType = BizTypes.getInstance().getBIzTypeById(bizType.getBizTypeId(),bizType.getAdmdiv_code());
		if(bizType==null){
			return;
		}
		// Existing rules are cleared first. Each saved rule triggers its own notification, so a
		// null or empty list clears the rules without any notification.
		bizType.clearCheckRules();
		
		if(rules!=null && rules.size()>0){
			for(CheckRule cr : rules){
				cr.fillBaseProperty(sc);
				cr.validate();
				bizType.saveCheckRule(cr);
		   	    refreshAdvice();
			}		
		}
	}

	public void deleteCheckRule(Session sc, CheckRule checkRule) {
		BizType bizType = BizTypes.getInstance().getBIzTypeById(checkRule.getBizTypeId(),checkRule.getAdmdiv_code());
		if(bizType==null){
			return;
		}
		bizType.removeCheckRule(checkRule);
		refreshAdvice();
	}

	public List<BizTypeGroupWay> loadAllGroupWay(Session sc) {
		Where where = new Where(new Eq[]{new Eq("top_org_id", sc.getTop_org())});
		return BizTypeDAO.getInstance().findBizTypeGroupWays(where, null) ;
	}

	/**
	 * Synchronized on this manager. Group ways are replaced in the same way as reports, but
	 * observers are notified only when the incoming list is non-null.
	 */
	public synchronized void saveGroupWay(Session sc, BizType bizType,List<BizTypeGroupWay> groupWays) {
		bizType = BizTypes.getInstance().getBIzTypeById(bizType.getBizTypeId(),bizType.getAdmdiv_code());
		if(bizType==null){
			return;
		}
		bizType.clearGroupWays();
		
		if(groupWays!=null){
			for(BizTypeGroupWay bizWay : groupWays){
				bizWay.setAdmdiv_code(bizType.getAdmdiv_code());
				bizWay.fillBaseProperty(sc);
				bizType.saveGroupWay(bizWay);
			}
	   	    refreshAdvice();
		}
	}

	public List<BizTypeGroupWay> loadGroupWayByBizType(Session session,BizType bizType) {
		if(bizType == null){
			return null;
		}
		return bizType.getGroupWays();
	}
	
	/**检查业务类型是否已经用于生产业务
	 * @param bizType
	 * @return
	 */
	private boolean checkBizTypeUsed(Session sc, BizType bizType){
		// When the bill type's object has no obj_source, the type counts as unused and no query
		// runs. Otherwise any row of that object with the same biz type id and division code means
		// it is in use.
		if(StringUtil.isEmpty(bizType.getBillType().getObjDto().getObj_source())){
			return false;
		}
		
		Where where = new Where(new Eq[]{
				new Eq("biz_type_id",bizType.getBizTypeId()), 
				new Eq("and admdiv_code",quoteLiteral(bizType.getAdmdiv_code()))});
		
		int ret = accessor.selectCount(sc, bizType.getBillType().getObjDto(), where);
		return ret >0;
	}
	
	/**
	 * Wraps the value in single quotes and doubles any quote inside it. For example ab'c becomes
	 * 'ab''c'. By Java string concatenation a null value becomes the text 'null'.
	 */
	private static String quoteLiteral(String value){
		return "'" + (value == null ? null : value.replace("'", "''")) + "'";
	}
	
	public List<BizTypeValueSet> loadAllBizValueSet(Session sc) {
		return BizTypeDAO.getInstance().findBizTypeValueSets(null, null);
	}

	public List<BizTypeValueSet> loadBizValueSet(Session sc, BizType bizType) {

		BizType rbt = BizTypes.getInstance().getBIzTypeById(bizType.getBizTypeId(),bizType.getAdmdiv_code());
		if(rbt==null){
			return null;
		}
		return rbt.getBizValueSets();
	}
	
	
	public void copyConfigFromParentOrg(Session sc) {
		//获取上级单位
		Organization parentOrg = getParentOrg(sc);
		// A null parent from getParentOrg means the session's organization has no parent, so there
		// is nothing to copy from.
		if(parentOrg==null){
			throw new RuntimeException("本级已经是最顶级财政，无法自上级扩展配置！");
		}
		
		// The copied classes follow in a fixed order. Each class is replaced independently, so if
		// one fails, classes earlier in the list have already been overwritten.
		Session parentSession = simulateSession(parentOrg,sc);
		
		//业务类型配置数据
		copyObjectFromParentOrg(parentSession,sc,BizType.class);
		copyObjectFromParentOrg(parentSession,sc,BillTypePointcut.class);
		copyObjectFromParentOrg(parentSession,sc,NoRule.class);
		copyObjectFromParentOrg(parentSession,sc,BizTypeElement.class);
		copyObjectFromParentOrg(parentSession,sc,CheckRule.class);
		copyObjectFromParentOrg(parentSession,sc,BizTypeValueSet.class);
		copyObjectFromParentOrg(parentSession,sc,ElementValue.class);
		copyObjectFromParentOrg(parentSession,sc,ElementValueSetter.class);
		copyObjectFromParentOrg(parentSession,sc,BizTypeGroupWay.class);
		copyObjectFromParentOrg(parentSession,sc,ReportDesc.class);
	}

	
	private void copyObjectFromParentOrg(Session parentSession,Session thisSession,Class<?> clz ){
		// Reads every row of the class visible to the parent session, with no filter.
		List<?> objs = accessor.select(parentSession, clz, null, null);
		// If the parent has no rows of this class, the local rows are kept rather than cleared.
		if(objs==null||objs.size()==0){
			return;
		}
		for(Object o:objs){
			// Rows are re-owned by this session's top organization before insertion. Objects that
			// are not ObjectSupport keep their original owner.
			if(o instanceof ObjectSupport){
				((ObjectSupport)o).setTop_org_id(thisSession.getTop_org());
			}
		}
		// All local rows of the class are deleted first, so the insert fully replaces them.
		accessor.delete(thisSession, clz, null);
		accessor.insert(thisSession, objs);
	}
	
	private Organization getParentOrg(Session sc){
		IOrgService orgService = StaticApplicationContext.getOrgService();	
		Organization org = orgService.loadOrgById(sc.getTop_org());
		// Reads the parent id from this session's top organization, then loads that parent, which
		// may be null.
		long parentOrgId = org.getParent_id();
		return orgService.loadOrgById(parentOrgId);
	}
	
	private Session simulateSession(Organization org,Session sc){
		// Only the top organization, organization type and business year are set. The business
		// year is taken from the calling session, so the parent's data is read for the same year.
		Session simulatedSession = new Session();
		simulatedSession.setTop_org(org.getId());
		simulatedSession.setOrgTypeId((int)org.getOrg_type_id());
		simulatedSession.setBusiYear(sc.getBusiYear());
		return simulatedSession;
	}

	public List<ElementValueConfig> loadAllElementConfig(Session sc) {
		return accessor.select(sc,ElementValueConfig.class,null,null);
	}

	public List<ElementValueSetter> loadAllElementSetter(Session sc) {
		return ValueSets.getInstance().getAllValueSetSetter(sc);
	}

	public List<ElementValue> loadAllElementValues(Session sc) {
		return ValueSets.getInstance().getAllElementValueSet(sc);
	}

	public List<BizTypeValueSet> loadBizValueSetByKeys(Session sc,
			List<Long> ids) {
		return accessor.selectByKey(sc, BizTypeValueSet.class, ids);
	}

	public List<ElementValueConfig> loadElementConfigByValue(Session sc,
			long valueId) {
		return ValueSets.getInstance().getValueConfigByValueId(sc,valueId);
	}

	public List<ElementValueSetter> loadElementSetterBySetId(Session sc,
			long value_set_id) {
		// Loads the value set by primary key and returns its setters.
		ElementValue eleValue = accessor.selectByKey(sc, ElementValue.class, value_set_id);

		return eleValue.getSetters();
	}

	public BizType saveBizType(Session sc, BizType bizType ,int[] procType) {
		// A non-positive id means a new business type, so a fresh numeric id is generated.
		if (bizType.getBizTypeId() <= 0) {
			bizType.setBizTypeId(IdGen.genNumId());
		}

		bizType.setEdit(true);

		try{
			if (procType == null || procType.length == 0) {
				saveBizType(sc, bizType);
			} else {
				boolean isSaveBizType = false;

				// Action codes run in array order, except SAVE_ACTION_BIZ_TYPE. That code only
				// sets a flag, and the base record is saved after all other actions. For example,
				// {BIZ_TYPE, NO_RULE} first stores the number rule and its id on the type, then
				// saves the type carrying that id. Unknown codes are ignored.
				for (int i : procType) {
					if (i == BizType.SAVE_ACTION_BIZ_TYPE) {
						isSaveBizType = true;
					} else if (i == BizType.SAVE_ACTION_ELEMENTLEVEL_SET) {
						saveBizTypeElement(sc, bizType,bizType.getElements());//业务类型要素设置
					} else if (i == BizType.SAVE_ACTION_NO_RULE) {
						// The returned rule replaces the type's rule, and its id is copied onto
						// the type.
						NoRule rule = noRuleManager.saveNoRule(sc, bizType.getNoRule());
						bizType.setNoRule(rule);
						bizType.setNoRuleId(rule.getNo_rule_id());
					} else if (i == BizType.SAVE_ACTION_GROUP_WAY) {
						saveGroupWay(sc, bizType, bizType.getGroupWays()); //业务类型分组设置
					} else if (i == BizType.SAVE_ACTION_REPORT) {
						saveReport(sc, bizType, bizType.getReports());//业务类型报表设置
					} else if (i == BizType.SAVE_ACTION_CHECK_RULE) {
						saveBizCheckRule(sc, bizType, bizType.getBillCheckRules()); //设置业务类型检查规则
					}else if (i == BizType.SAVE_ACTION_BIZ_TYPE_PLUGIN) {
						List<BizTypePlugin> pluginList = bizType.getPlugins();
						// Existing plugins are detached before re-saving. Setting each plugin id
						// to 0 makes it saved as a new row.
						bizType.setPlugins(null); //清除原有插件
						if(ListUtils.isNotEmpty(pluginList)){
							for(BizTypePlugin p:pluginList){
								p.setPluginId(0);  //按新增保存
								bizType.savePlugin(p); //业务类型插件设置
							}
						}
					}
				}

				if (isSaveBizType) {
					saveBizType(sc, bizType);
				}
			}
			List<BizType> bizList = new ArrayList<BizType>();
			bizList.add(bizType);
			// After any combination of actions the bill type cache is refreshed and observers are
			// notified. Any exception is rethrown wrapped in a RuntimeException.
			bizType.getBillType().updateCache();
			refreshAdvice();

		return bizType;
		} catch(Exception ex){
		       throw new RuntimeException(ex);
		}
	}
	
	@Override
	public void saveElemntValueWithBiz(Session sc, ElementValue value) {
		//1、删除该要素值
		accessor.delete(sc,value);
		
		//2.重建要素值(以此为基础，只更新要素值配置)
		if(value.getValue_set_id()==0){
		   // A value set id of 0 means a new value set, so it gets a generated id before insert.
		   value.setValue_set_id(IdGen.genNumId());
		}
		value.fillBaseProperty(sc);
		accessor.insert(sc, value);
		
		// Each relation is pointed at the value set and given a new id. Its order also comes from
		// a freshly generated id cast to int.
		for(BizTypeValueSet set:value.getBizTypeRelation()){
			set.setValue_set_id(value.getValue_set_id());
			set.setBiz_value_id(IdGen.genNumId());
			set.setSet_order((int)IdGen.genNumId());
			set.fillBaseProperty(sc);				
		}
		// Every relation row of this value set is deleted, and the relations currently on the
		// value are inserted in their place.
		Where where=new Where().addLogic(new Eq("VALUE_SET_ID",value.getValue_set_id()));
		accessor.delete(sc, BizTypeValueSet.class,where);		
		accessor.insert(sc, value.getBizTypeRelation());

	}

	@Override
	public void saveElemntValueWithConfig(Session sc, ElementValue value,ElementDTO ele, List<ElementValueSetter> setters) {
		//1、删除该要素值的配置信息
		accessor.delete(sc,value);
		// Only setters of this value set that also belong to the given element are removed.
		Where where =new Where();
		where.add(new Eq("value_set_id",value.getValue_set_id()));
		where.and(new Eq("ele_value_id",ele.getId()));
		accessor.delete(sc, ElementValueSetter.class, where);

		// Config rows are removed by each passed setter's value_id. A setter with value_id 0
		// matches rows stored with 0.
		for(ElementValueSetter setter:setters){
			where =new Where(new Eq[]{new Eq("value_id",setter.getValue_id())});
			accessor.delete(sc,ElementValueConfig.class,where);
		}
		
		//2.重建要素值
		
		if(value.getValue_set_id()==0){
			value.setValue_set_id(IdGen.genNumId());
			for(ElementValueSetter setter:setters){
				setter.setValue_set_id(value.getValue_set_id());
				setter.fillBaseProperty(sc);
			}
		}
		
		//3、生产对映配置
		
		int setterSize = 0;
		// Each setter gets an id if it has none, has its script adjusted from its config, is tied
		// to the value set, and is inserted one at a time through ValueSetDAO before the value
		// itself is inserted.
		for(ElementValueSetter setter:setters){
			if(setter.getValue_id()==0){
				setter.setValue_id(IdGen.genNumId());
			}
			setter.fillBaseProperty(sc);
			setter.fixScriptByConfig(sc);
			setter.setValue_set_id(value.getValue_set_id());
			ValueSetDAO.getInstance().insertValueSetSetter(setter);
		}

		value.fillBaseProperty(sc);
		accessor.insert(sc, value);
		setterSize = setters.size();
		if(setterSize>0){
			// Configs from all setters are gathered and inserted in one batch. The insert is
			// skipped when no setter has any config.
			List<ElementValueConfig> allConfig = new ArrayList<ElementValueConfig>();
			for(ElementValueSetter setter:setters){
				if(setter.getConfig()!=null){
					allConfig.addAll(setter.getConfig());
				}
			}
			for(ElementValueConfig con:allConfig){
				con.fillBaseProperty(sc);
			}
			if(allConfig.size()>0){
				accessor.insert(sc, allConfig);
			}
		}
		
	   
	}
	
	public void addBizTypeElementListener(BizTypeChangeListener l){
	}
	
	public void setAccessor(ObjectRepository accessor) {
		this.accessor = accessor;
	}

	public void setNoRuleManager(NoRuleManager no) {
		this.noRuleManager = no;
	}

	@Override
	public void delElementValueWithConfig(Session sc, ElementValue value,
			List<ElementValueSetter> setters) {
		//1、删除该要素值配置信息
		accessor.delete(sc, value);
		// Unlike saveElemntValueWithConfig, this removes every setter of the value set regardless
		// of element.
		Where where =new Where();
		where.add(new Eq("value_set_id",value.getValue_set_id()));
		accessor.delete(sc, ElementValueSetter.class, where);
		for(ElementValueSetter setter:setters){
			where =new Where(new Eq[]{new Eq("value_id",setter.getValue_id())});
			accessor.delete(sc,ElementValueConfig.class,where);
		}
		
		//2、删除效果设置
		where =new Where().addLogic(new Eq("VALUE_SET_ID",value.getValue_set_id()));
		accessor.delete(sc, BizTypeValueSet.class,where);
	}

	@Override
	public BizType queryBizById(Session sc, long bizTypeId) {
		
		return  BizTypes.getInstance().getBizTypeById(sc, bizTypeId);
	}
	@Override
	public void addFinAdvice(Session sc, AdmdivDTO src, AdmdivDTO dec) {
		// Reads the source division's types without the cache. An empty result aborts the whole
		// copy.
		List<BizType> bList = BizTypes.getInstance().getAllBizTypesByAdmdivCodeNoCache(src.getAdmdiv_code());
		if(ListUtils.isEmpty(bList)){
			throw new RuntimeException("模版财政"+src.getAdmdiv_code()+"没有对应的业务类型！");
		}
		for(BizType bizType : bList){
			//对所有的东西都重新赋值
			PbUtil.batchSetValue(bizType.getGroupWays(), "admdiv_code", dec.getAdmdiv_code());
			PbUtil.batchSetValue(bizType.getReports(), "admdiv_code", dec.getAdmdiv_code());
			PbUtil.batchSetValue(bizType.getElements(), "admdiv_code", dec.getAdmdiv_code());
			PbUtil.batchSetValue(bizType.getPlugins(), "admdiv_code", dec.getAdmdiv_code());
			bizType.setAdmdiv_code(dec.getAdmdiv_code());
			//先保存编号规则
			if(bizType.getNoRule() != null){
				bizType.getNoRule().setNo_rule_id(-1);//保证新建
				saveBizType(sc, bizType, new int[]{BizType.SAVE_ACTION_NO_RULE});
			}
			//保存业务类型
			saveBizType(sc, bizType, new int[]{BizType.SAVE_ACTION_BIZ_TYPE});
			//保存所有相关的东西
			//报表
			if(ListUtils.isNotEmpty(bizType.getReports())){
				saveBizType(sc, bizType, new int[]{BizType.SAVE_ACTION_REPORT});
			}
			//要素设置
			if(ListUtils.isNotEmpty(bizType.getElements())){
				saveBizType(sc, bizType, new int[]{BizType.SAVE_ACTION_ELEMENTLEVEL_SET});
			}
			//分组设置
			if(ListUtils.isNotEmpty(bizType.getGroupWays())){
				saveBizType(sc, bizType, new int[]{BizType.SAVE_ACTION_GROUP_WAY});
			}
			//插件
			if(ListUtils.isNotEmpty(bizType.getPlugins())){
				saveBizType(sc, bizType, new int[]{BizType.SAVE_ACTION_BIZ_TYPE_PLUGIN});
			}
		}
	}
	@Override
	public void delFinAdvice(Session sc, AdmdivDTO admdiv) {
		List<BizType> bList = BizTypes.getInstance().getAllBizTypesByAdmdivCodeNoCache(admdiv.getAdmdiv_code());
		delBizTypeList(sc, bList);
	}
	@Override
	public void delBizTypeList(Session sc, List<BizType> bList) {
		// Types are handled in list order. If one is in use, an exception stops the loop and the
		// types before it stay deleted, and the final notification is not sent.
		for(BizType bizType : bList){
			//上游数据判断
			if(checkBizTypeUsed(sc, bizType)){
				throw new RuntimeException("业务类型【"+bizType.getBizTypeName()+"】已生成业务数据，不允许删除！");
			}
			//清除关联配置
			bizType.clearElements();     
			bizType.clearGroupWays();    
			bizType.clearPlugins();      
			bizType.clearReports();      
			//删除业务类型
			BizTypes.getInstance().deleteBizTypeForUpdate(sc,bizType);
			if(bizType.getNoRule()!=null){
				noRuleManager.deleteNoRule(sc, bizType.getNoRule());
			}
			// The type's own cache entry is removed after its record and number rule are gone.
			bizType.removeCache();
		}
		refreshAdvice();
	}
	@Override
	public void saveBizTypeList(Session sc, List<BizType> bizTypeList) {
		// For each type the base record is saved first, then elements, number rule, reports and
		// group ways, each only when present. The group-way step re-saves elements together with
		// group ways.
		for(BizType bizType:bizTypeList){
			//保存业务类型---基本信息
			saveBizType(sc, bizType, new int[]{BizType.SAVE_ACTION_BIZ_TYPE});
			//保存要素设置
			if(ListUtils.isNotEmpty(bizType.getElements())){
				saveBizType(sc, bizType, new int[]{BizType.SAVE_ACTION_ELEMENTLEVEL_SET});
			}
			//保存编号规则
			if(bizType.getNoRule() != null){
				saveBizType(sc, bizType, new int[]{BizType.SAVE_ACTION_NO_RULE});
			}
			//保存报表
			if(ListUtils.isNotEmpty(bizType.getReports())){
				saveBizType(sc, bizType, new int[]{BizType.SAVE_ACTION_REPORT});
			}
			//保存分组方式
			if(ListUtils.isNotEmpty(bizType.getGroupWays())){
				saveBizType(sc, bizType, new int[]{BizType.SAVE_ACTION_ELEMENTLEVEL_SET,BizType.SAVE_ACTION_GROUP_WAY});
			}
			//重新缓存
			bizType.getBillType().updateCache();
			refreshAdvice();
		}
	}
	@Override
	public void editFinAdvice(Session sc, AdmdivDTO src, AdmdivDTO dec) {
		// Copies the source division's types to the target, then deletes the source division's
		// types.
		addFinAdvice(sc, src, dec);
		delFinAdvice(sc, src);
	}
	@Override
	public List<BizType> getAllBizTypesByAdmdivCode(String admdivCode) {
		return BizTypes.getInstance().getAllBizTypesByAdmdivCode(admdivCode);
	}
	@Override
	public void refreshAdvice() {
		// Publishes a change notice under a fixed key. The change methods call this after saving,
		// and refreshCache is its counterpart on the receiving side.
		PbUtil.updateObserver("bill.engine.billtypemanagerimpl","单据类型服务实现类","单据类型信息进行了修改");
	}
	@Override
	public void refreshCache() {
		log.info("接到通知单据类型信息改变进行缓存刷新操作");
		ICacheService cacheService = (ICacheService) BeanContextFactory.getInstance().getBean("gap.cacheService");
		List<BizType> bizList = loadAllBizTypes();
		// Every business type rebuilds its bill type cache and loses its own entry. The key joins
		// the class simple name, type id and division code, so type 1001 in division 110000 maps
		// to grp.pt.bill.BizType_1001_110000.
		for (BizType bizType:bizList){
			bizType.getBillType().updateCache();
			String cacheKey = "grp.pt.bill."+BizType.class.getSimpleName()+"_"+bizType.getBizTypeId()+"_"+bizType.getAdmdiv_code();
			cacheService.remove(cacheKey);
		}
	}
}
