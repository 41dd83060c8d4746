/*
 * Gives static code access to Spring beans. Spring creates this class and injects the
 * ApplicationContext, and the constructor stores the newest object in a static field. getBean
 * looks names up in that context and throws if either the object or the context is missing. Each
 * service getter looks up its bean by a fixed name on first call and caches it in a field, so
 * later calls skip the context. Every service getter except getModuleService dereferences instance
 * directly, so Spring must have constructed this class before any of them is called.
 */
package grp.pt.pb.util;

import grp.pt.bill.BillEngine;
import grp.pt.common.IMasterDataService;
import grp.pt.common.IMenuService;
import grp.pt.common.IModuleService;
import grp.pt.common.IUserService;
import grp.pt.database.DaoSupport;
import grp.pt.pb.common.IBankAccountService;
import grp.pt.pb.common.IBaseBizService;
import grp.pt.pb.common.IFinService;
import grp.pt.pb.common.INetworkService;
import grp.pt.pb.common.IParameterService;
import grp.pt.pb.common.IPbButtonService;
import grp.pt.pb.common.IPbConfigService;
import grp.pt.pb.common.IPbContentService;
import grp.pt.pb.common.IPbLogService;
import grp.pt.pb.common.IRefObjService;
import grp.pt.pb.payment.CheckAmtService;
import grp.pt.pb.payment.IPbBalanceService;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.plan.BudgetNoteService;
import grp.pt.pb.plan.PlanDetailService;
import grp.pt.pb.realpay.RealPayService;
import grp.pt.util.BaseDAO;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class StaticApplication implements ApplicationContextAware {

  /**
   * Set by Spring through setApplicationContext; until then it is null, which makes getBean throw.
   */
  private ApplicationContext appContext = null;
  private static StaticApplication instance = null;

  public StaticApplication() {
    // Each construction replaces the static reference, so the static getters always work through
    // the most recently created object.
    instance = this;
  }

  /**
   * Not static, so a caller needs an object already; it returns the last constructed object, not
   * necessarily this one.
   */
  public StaticApplication getInstance() {
    return instance;
  }

  public void setApplicationContext(ApplicationContext context)
      throws BeansException {
    this.appContext = context;
  }

  /**
   * Looks up a bean by its configured name; an unknown name fails inside the context's own
   * getBean.
   */
  public static Object getBean(String name) {
    if (instance != null && instance.appContext != null) {
      return instance.appContext.getBean(name);
    } else {
      throw new RuntimeException("需要在SPRING的ApplicationContext上下文环境中配置StaticApplicationContext类！");
    }
  }

  /**
   * Instance field, so a newly constructed StaticApplication starts with this cache empty and
   * fetches the bean again from its own context.
   */
  private IRefObjService objectService = null;

  public static IRefObjService getObjectService() {
    if (instance.objectService == null) {
      // Bean names differ in style across getters, some dotted and package-like and some plain,
      // and each must match the Spring configuration exactly.
      instance.objectService = (IRefObjService) getBean("pt.pb.common.RefObjService");
    }
    return instance.objectService;
  }

  private IUserService userService = null;

  public static IUserService getUserService() {
    if (instance.userService == null) {
      instance.userService = (IUserService) getBean("gap.userService");
    }
    return instance.userService;
  }

  private IMenuService menuService = null;

  public static IMenuService getMenuService() {
    if (instance.menuService == null) {
      instance.menuService = (IMenuService) getBean("gap.menuService");
    }
    return instance.menuService;
  }

  /**
   * A static field read through instance: the cached bean outlives a replacement of instance and
   * keeps coming from the context that first supplied it.
   */
  private static DaoSupport daoSupport = null;

  public static DaoSupport getDaoSupport() {
    if (instance.daoSupport == null) {
      instance.daoSupport = (DaoSupport) getBean("bill.daosupport.daosupportimpl");
    }
    return instance.daoSupport;
  }

  /**
   * Also static, so like daoSupport it is fetched once per class rather than once per instance.
   */
  private static BaseDAO baseDAO = null;

  public static BaseDAO getBaseDAO() {
    if (instance.baseDAO == null) {
      instance.baseDAO = (BaseDAO) getBean("baseDAO");
    }
    return instance.baseDAO;
  }

  private static IBankAccountService acctService = null;

  public static IBankAccountService getBankAccountService() {
    if (instance.acctService == null) {
      // Same lazy pattern: the first call pays for the context lookup, and every later call
      // returns the cached reference.
      instance.acctService = (IBankAccountService) getBean("pb.common.BankAccountService");
    }
    return instance.acctService;

  }

  private static IPbConfigService configService = null;

  public static IPbConfigService getPbConfigService() {
    if (instance.configService == null) {
      instance.configService = (IPbConfigService) getBean("pb.common.pbConfigService");
    }
    return instance.configService;
  }

  private static IMasterDataService masterDataService = null;

  public static IMasterDataService getMasterDataService() {
    if (instance.masterDataService == null) {
      instance.masterDataService = (IMasterDataService) getBean("gap.masterDbService");
    }
    return instance.masterDataService;
  }

  private static IBaseBizService baseBizService = null;

  public static IBaseBizService getBaseBizService() {
    if (instance.baseBizService == null) {
      instance.baseBizService = (IBaseBizService) getBean("pb.common.baseBizService");
    }
    return instance.baseBizService;
  }

  private static PlanDetailService planDetailService = null;

  public static PlanDetailService getPlanDetailService() {
    if (instance.planDetailService == null) {
      instance.planDetailService = (PlanDetailService) getBean("pb.plan.impl.plandetailserviceimpl");
    }
    return instance.planDetailService;
  }

  private static BudgetNoteService budgetNoteService = null;

  public static BudgetNoteService getBudgetNoteService() {
    if (instance.budgetNoteService == null) {
      instance.budgetNoteService = (BudgetNoteService) getBean("pb.plan.budgetnoteService");
    }
    return instance.budgetNoteService;
  }

  private static PayService payService = null;

  public static PayService getPayService() {
    if (instance.payService == null) {
      instance.payService = (PayService) getBean("pb.payment.impl.payService");
    }
    return instance.payService;
  }

  private static IFinService finService = null;

  public static IFinService getFinService() {
    if (instance.finService == null) {
      instance.finService = (IFinService) getBean("pb.common.impl.FinService");
    }
    return instance.finService;
  }

  private static BillEngine billEngine = null;

  public static BillEngine getBillEngine() {
    if (instance.billEngine == null) {
      instance.billEngine = (BillEngine) getBean("bill.engine.billengineimpl");
    }
    return instance.billEngine;
  }

  private static INetworkService networkService = null;

  public static INetworkService getNetworkService() {
    if (instance.networkService == null) {
      instance.networkService = (INetworkService) getBean("pb.common.impl.NetworkService");
    }
    return instance.networkService;
  }

  private static IPbButtonService btnService = null;

  public static IPbButtonService getPbButtonService() {
    if (instance.btnService == null) {
      instance.btnService = (IPbButtonService) getBean("pb.btnService");
    }
    return instance.btnService;
  }

  /**
   * From here the balance, parameter, log, content and check-amount caches are instance fields
   * again, so they reset together whenever instance is replaced.
   */
  private IPbBalanceService balanceService = null;

  public static IPbBalanceService getBalanceService() {
    if (instance.balanceService == null) {
      instance.balanceService = (IPbBalanceService) getBean("pt.pb.payment.PbBalanceService");
    }
    return instance.balanceService;
  }

  private IParameterService paraService = null;

  public static IParameterService getParameterService() {
    if (instance.paraService == null) {
      instance.paraService = (IParameterService) getBean("pb.common.impl.ParameterService");
    }
    return instance.paraService;
  }

  private IPbLogService logService = null;

  public static IPbLogService getLogService() {
    if (instance.logService == null) {
      instance.logService = (IPbLogService) getBean("pb.common.pbLogService");
    }
    return instance.logService;
  }

  private IPbContentService contentService = null;

  /**
   * Static and read without going through instance, unlike the other cached services.
   */
  private static IModuleService moduleService;

  public static IPbContentService getContentService() {
    if (instance.contentService == null) {
      instance.contentService = (IPbContentService) getBean("contentService");
    }
    return instance.contentService;
  }
  /*
   * 模块信息操作
   */
  public static IModuleService getModuleService() {
    // Reads the static field directly and relies on getBean for the check that Spring has set up
    // this class.
    if (null == moduleService)
      moduleService = (IModuleService) getBean("gap.moduleService");
    return moduleService;

  }

  private CheckAmtService checkAmtService = null;

  public static CheckAmtService getCheckAmtService() {
    if (instance.checkAmtService == null) {
      instance.checkAmtService = (CheckAmtService) getBean("pb.check.CheckAmtService");
    }
    return instance.checkAmtService;
  }

  /**
   * Static again, like the caches near the top, so a replacement instance keeps the bean already
   * fetched.
   */
  private static RealPayService realPayService = null;

  public static RealPayService getRealPayService() {
    if (instance.realPayService == null) {
      instance.realPayService = (RealPayService) getBean("pt.pb.realpay.RealPayServiceImpl");
    }
    return instance.realPayService;
  }

}
