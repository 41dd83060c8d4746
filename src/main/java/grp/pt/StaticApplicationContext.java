/*
 * Static access point to Spring-managed services. Spring constructs this bean, and the constructor
 * publishes it in a static field. Spring then injects the ApplicationContext. Each static getter
 * looks up a fixed bean name on its first call, then caches the result in an instance field and
 * returns the cached object on later calls. Every getter therefore needs Spring to have created
 * and initialized this bean first. When the class loads, the static initializer passes a fixed
 * list of bill model classes to ODMObjectRepository.registerCache.
 */
package grp.pt;

import grp.pt.bill.BillEngine;
import grp.pt.bill.BillType;
import grp.pt.bill.BillTypeManager;
import grp.pt.bill.BillTypePointcut;
import grp.pt.bill.BillTypePointcutManager;
import grp.pt.bill.BizType;
import grp.pt.bill.BizTypeElement;
import grp.pt.bill.BizTypeGroupWay;
import grp.pt.bill.BizTypePlugin;
import grp.pt.bill.BizTypePluginManager;
import grp.pt.bill.BizTypeValueSet;
import grp.pt.bill.CheckRule;
import grp.pt.bill.DaoSupport;
import grp.pt.bill.ElementValue;
import grp.pt.bill.ElementValueSetter;
import grp.pt.bill.ReportDesc;
import grp.pt.borm.IObjectRunService;
import grp.pt.common.IDataRightService;
import grp.pt.common.IMasterDataService;
import grp.pt.common.IOrgService;
import grp.pt.common.ITimeService;
import grp.pt.database.TableAccessor;
import grp.pt.database.db.ODMObjectRepository;
import grp.pt.idgen.NoRuleManager;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.workflow.IWorkflowRunService;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class StaticApplicationContext implements ApplicationContextAware{
	private ApplicationContext appContext = null;
	/**
	 * If Spring constructs this class more than once, the most recent construction wins.
	 */
	private static StaticApplicationContext instance = null;
	
	public StaticApplicationContext() {
		// Publishing the object from its constructor lets the static getters reach the
		// Spring-managed object and the context it will receive.
		instance =this;
	}
	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		appContext = applicationContext;
	}
	public static StaticApplicationContext getInstance() {
		return instance;
	}
	public static Object getBean(String name){
		// This covers both cases: the bean has not been constructed yet, or it has been
		// constructed but the context has not been injected yet.
		if(instance==null||instance.appContext==null)
			throw new RuntimeException("需要在SPRING的ApplicationContext上下文环境中配置StaticApplicationContext类！");
		// An unknown bean name makes Spring's getBean throw a BeansException.
		return instance.appContext.getBean(name);
	}
	
	protected NoRuleManager noRuleManager = null;
	protected IMasterDataService mdService = null;
	protected IObjectRunService objRunService = null;
	protected BillTypeManager btManager = null;	
	protected TableAccessor tableAccessor = null;
	protected TableAccessor tableAccessorWithCache = null;		
	protected IOrgService orgService = null;
	protected DaoSupport daoSupport = null;
	protected BillTypePointcutManager btpManager = null;
	protected BizTypePluginManager bzpManager = null;

	/**
	 * This getter follows the lazy pattern shared by most getters below: fetch on first call, then
	 * reuse. Unlike getTimeService, it takes no lock.
	 */
	public static BillTypePointcutManager getBillTypePointcutManager(){
		// Before Spring creates this bean, instance is null, so this dereference throws
		// NullPointerException instead of the explanatory message in getBean.
		if (instance.btpManager == null) {
			instance.btpManager = (BillTypePointcutManager) getBean("bill.plugin.billtypepluginmanagerimpl");
		}
		return instance.btpManager;
	}
	public static BizTypePluginManager getBizTypePluginManager(){
		if (instance.bzpManager == null) {
			instance.bzpManager = (BizTypePluginManager) getBean("bill.plugin.biztypepluginmanagerimpl");
		}
		return instance.bzpManager;
	}
		
	public static BillTypeManager getBtManager(){
		if (instance.btManager == null) {
			instance.btManager = (BillTypeManager) getBean("bill.engine.billtypemanagerimpl");
		}
		return instance.btManager;
	}
	
	static {
		// This block runs once when the class is initialized, before any getter can be called.
		ODMObjectRepository.registerCache(BillType.class);
		ODMObjectRepository.registerCache(BizType.class);
		ODMObjectRepository.registerCache(BizTypeElement.class);
		ODMObjectRepository.registerCache(CheckRule.class);
		ODMObjectRepository.registerCache(ReportDesc.class);
		ODMObjectRepository.registerCache(BizTypeValueSet.class);
		ODMObjectRepository.registerCache(ElementValue.class);	
		ODMObjectRepository.registerCache(ElementValueSetter.class);
		ODMObjectRepository.registerCache(BizTypeGroupWay.class);
		ODMObjectRepository.registerCache(BillTypePointcut.class);
		ODMObjectRepository.registerCache(BizTypePlugin.class);

	}
	
	public static TableAccessor getTableAccessor(){
		if (instance.tableAccessor == null) {
			instance.tableAccessor = (TableAccessor) getBean("bill.database.tableaccessor");
		}
		return instance.tableAccessor;
	}
	/*
	 * 编辑页面更新时处理缓存数据
	 */
	public static TableAccessor getTableAccessorWithCache(){
		// This looks up the same bean name as getTableAccessor, so the two cached objects differ
		// only if that bean is not a singleton.
		if (instance.tableAccessorWithCache == null) {
			instance.tableAccessorWithCache = (TableAccessor) getBean("bill.database.tableaccessor");
		}
		return instance.tableAccessorWithCache;
	}
	public static IMasterDataService getMdService(){
		if (instance.mdService == null) {
			instance.mdService = (IMasterDataService) getBean("gap.masterDbService");
		}
		return instance.mdService;
	}
	public static NoRuleManager getNoRuleManager(){
		if (instance.noRuleManager == null) {
			instance.noRuleManager = (NoRuleManager) getBean("bill.idgen.norulemanagerimpl");
		}
		return instance.noRuleManager;
	}
	public static IObjectRunService getObjRunService(){
		if (instance.objRunService == null) {
			instance.objRunService = (IObjectRunService) getBean("borm.objectRunService");
		}
		return instance.objRunService;
	}
	private IWorkflowRunService workflow = null;
	public static IWorkflowRunService getWorkflow(){
		if (instance.workflow == null) {
			instance.workflow = (IWorkflowRunService) getBean("gap.workflowRunService");
		}
		return instance.workflow;
	}
	public static IOrgService getOrgService(){
		if (instance.orgService == null) {
			instance.orgService = (IOrgService) getBean("gap.orgService");
		}
		return instance.orgService;
	}
	public static DaoSupport getDaoSupport(){
		if (instance.daoSupport == null) {
			instance.daoSupport = (DaoSupport) getBean("bill.daosupport.daosupportimpl");
		}
		return instance.daoSupport;	
	}
	protected ITimeService timeService  = null;
	/**
	 * A single static lock is shared by all callers of getTimeService.
	 */
	private static Object timeLock = new Object();
	public static ITimeService getTimeService(){
		// Only the check-and-fetch step is serialized; the field is then read again outside the
		// lock for the return.
		synchronized (timeLock) {
			if (instance.timeService == null) {
				instance.timeService = (ITimeService) getBean("gap.timeService");
			}
		}
		return instance.timeService;	
	}
	
	private IDataRightService dataRightService  = null;
	public static IDataRightService getDataRightService(){
		if (instance.dataRightService == null) {
			instance.dataRightService = (IDataRightService) getBean("gap.dataRightService");
		}
		return instance.dataRightService;
	}
	
	private ISmalTrans tranxService = null;
	public static ISmalTrans getTranxService(){
		if(instance.tranxService==null){
			// Unlike most names here, this bean name has no bill. or gap. prefix.
			instance.tranxService=(ISmalTrans)getBean("smallTranService");
		}
		return instance.tranxService;
	}
	

	
	private BillEngine billEngine = null;
	public static BillEngine getBillEngine(){
		if (instance.billEngine == null) {
			instance.billEngine = (BillEngine) getBean("bill.engine.billengineimpl");
		}
		return instance.billEngine;
		
	}
}
