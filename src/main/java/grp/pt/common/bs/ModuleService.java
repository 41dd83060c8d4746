/*
 * Maintains function modules along with their buttons, statuses, query conditions and status
 * views. It stores them through ModuleDAO and keeps the full module list in the cache service
 * under a single key. Reads go through loadAllModule, which fills the cache on a miss, and Spring
 * fills it at startup through afterPropertiesSet. Each add, edit and remove writes to the DAO
 * first, then drops the cache key and calls refreshAdvice to notify observers. refreshCache is the
 * receiving side and drops the same key. Before a child record is saved in a batch, it is given
 * its module id, its owning status id and any missing UUIDs.
 */
package grp.pt.common.bs;

import grp.pt.common.ICacheService;
import grp.pt.common.IModuleService;
import grp.pt.common.ITimeService;
import grp.pt.common.dao.ModuleDAO;
import grp.pt.common.model.Button;
import grp.pt.common.model.ConditionPage;
import grp.pt.common.model.Module;
import grp.pt.common.model.ModuleParameter;
import grp.pt.common.model.ModuleStatusButton;
import grp.pt.common.model.ModuleStatusUI;
import grp.pt.common.model.Status;
import grp.pt.common.model.UIDetail;
import grp.pt.pb.common.IRefreshAdvice;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.ListUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;

public class ModuleService implements IModuleService, InitializingBean, IRefreshAdvice {

    private static Logger log = Logger.getLogger(ModuleService.class);

    private ModuleDAO moduleDAO;

    private ITimeService timeService;

    private ICacheService cacheService;

    public ModuleService(ITimeService timeService, ICacheService cacheService, ModuleDAO moduleDAO) {
        this.moduleDAO = moduleDAO;
        this.timeService = timeService;
        this.cacheService = cacheService;
    }

    /**
     * 增加功能 (注意:两个系统的同一个功能的code不能相同!)
     */
    @Override
    public Module addModule(Session session, Module module, List<Button> moduleButtons, List<Status> moduleStatus,
            List<ModuleParameter> moduleParas, List<ModuleStatusButton> moduleStatusButtons) throws Exception {
        // Throws a RuntimeException before anything is written if another module already uses the
        // same code.
        this.checkModule(session, module);

        Timestamp curTime = timeService.getCurrentDatetime();
        module.setCreate_date(curTime);
        long moduleId = 0l;
        try {
            // If generation throws because the code or name is blank or null, the exception is
            // swallowed and the id stays 0.
            moduleId = generateModuleId(module.getCode(), module.getName());
        } catch (Exception e) {
        }
        // When the derived id, or 0, already belongs to a module, the DAO's next id is used
        // instead.
        if (moduleDAO.findModuleById(moduleId) != null) {
            moduleId = moduleDAO.getNextModuleId();
        }
        module.setId(moduleId);
        // The module returned by the DAO replaces the argument, so the children below take the id
        // it carries.
        module = moduleDAO.addModule(module);

        if (moduleButtons != null) {
            Button btnObj = null;
            for (int i = 0; i < moduleButtons.size(); i++) {
                btnObj = moduleButtons.get(i);
                btnObj.setModule_id(module.getId());
                btnObj.setJsp_name(module.getClass_name());
            }
            // An empty list skips the batch insert.
            if (moduleButtons.size() > 0) {
                moduleDAO.addButtonList(moduleButtons);
            }
        }

        if (moduleStatus != null) {
            for (int i = 0; i < moduleStatus.size(); i++) {
                Status status = moduleStatus.get(i);
                if (StringUtil.isBlank(status.getStatus_id())) {
                    // The default id is built from the status's own jsp name, which is read before
                    // it is overwritten with the module class name below. For example, jsp name a
                    // with code 001 gives a_001.
                    status.setStatus_id(status.getJsp_name() + "_" + status.getStatus_code());
                }
                // Status order starts at 0 here, while editModule starts it at 1.
                status.setStatus_order(i);
                status.setModule_id(module.getId());
                status.setJsp_name(module.getClass_name());
                status.setCreate_date(curTime);
                List<ConditionPage> conditions = status.getConditions();
                // Unlike editModule, this loop has no null check on the condition list.
                for (ConditionPage c : conditions) {
                    // A whitespace-only alias becomes null; a null alias is left as it is.
                    if (c.getAlias() != null && "".equals(c.getAlias().trim())) {
                        c.setAlias(null);
                    }
                    c.setStatus_id(status.getStatus_id());
                    if (StringUtil.isBlank(c.getStatus_cid())) {
                        c.setStatus_cid(UUID.randomUUID().toString());
                    }
                }

                // 流程配置状态视图
                ModuleStatusUI ui = status.getUi();
                if (ui != null) {
                    ui.setStatus_id(status.getStatus_id());
                    if (StringUtil.isBlank(ui.getView_id())) {
                        ui.setView_id(UUID.randomUUID().toString());
                    }
                    List<UIDetail> details = ui.getDetails();
                    int order = 1;
                    for (UIDetail d : details) {
                        d.setView_id(ui.getView_id());
                        d.setUi_order(order);
                        // Detail ids join the view alias and the data index. ui_order counts from
                        // 1 in list order, so three details get 1, 2 and 3.
                        d.setUi_id(ui.getView_alias() + "_" + d.getDataindex());
                        order++;
                    }
                }
            }
            if (moduleStatus.size() > 0) {
                moduleDAO.addModuleStatus(moduleStatus);
            }
        }

        // The cache is dropped only after all DAO writes, so the next loadAllModule rereads the
        // stored data.
        cacheService.remove(this.GetModuleCacheKey());

        refreshAdvice();

        return module;
    }

    /**
     * 对功能信息进行一些本身的验证：不能和已存在的功能的code相同
     *
     * @param session
     * @param module
     */
    private void checkModule(Session session, Module module) {
        // Reads modules straight from the DAO rather than through the cache.
        List<Module> allModules = moduleDAO.loadAllModule();

        if (allModules != null && allModules.size() > 0) {
            for (Module m : allModules) {
                // A module with the same id is not compared with itself; any other module with an
                // equal code causes the throw.
                if (m.getId() != module.getId()) {
                    if (StringUtil.equals(m.getCode(), module.getCode())) {
                        throw new RuntimeException("功能[" + module + "]与已存在的功能编码重复");
                    }
                }
            }
        }
    }

    /**
     * 修改模块信息
     *
     * @param session
     * @param module
     * @param moduleButtons
     * @param moduleStatus
     * @param moduleParas
     * @param moduleStatusButtons
     * @throws Exception
     */
    @Override
    public void editModule(Session session, Module module, List<Button> moduleButtons, List<Status> moduleStatus,
            List<ModuleParameter> moduleParas, List<ModuleStatusButton> moduleStatusButtons) throws Exception {

        Timestamp curTime = timeService.getCurrentDatetime();
        // last_ver takes the current database SCN supplied by the time service.
        module.setLast_ver(timeService.getOracleScn().longValue());

        moduleDAO.editModule(module);
        // Buttons are replaced as a whole: every existing button for the module id is deleted,
        // then the given list is inserted.
        moduleDAO.deleteButtonByModule(module.getId());
        if (moduleButtons != null) {
            Button btnObj = null;
            for (int i = 0; i < moduleButtons.size(); i++) {
                btnObj = moduleButtons.get(i);
                btnObj.setModule_id(module.getId());
                btnObj.setJsp_name(module.getClass_name());
                // Display order steps by 10 starting at 10, so three buttons get 10, 20 and 30.
                btnObj.setDisp_order((i + 1) * 10);
            }
            if (moduleButtons.size() > 0) {
                moduleDAO.addButtonList(moduleButtons);
            }
        }

        // Statuses are deleted by module class name rather than by id, then reinserted from the
        // given list.
        moduleDAO.deleteMoudleStatus(module.getClass_name());
        if (moduleStatus != null) {
            Status status = null;
            for (int i = 0; i < moduleStatus.size(); i++) {
                status = moduleStatus.get(i);
                // Status order is one-based here, so the first status gets 1.
                status.setStatus_order(i + 1);
                status.setModule_id(module.getId());
                status.setJsp_name(module.getClass_name());
                status.setCreate_date(curTime);
                if (StringUtils.isBlank(status.getStatus_id())) {
                    // Unlike addModule, the default id here is built from the module class name.
                    status.setStatus_id(module.getClass_name() + "_" + status.getStatus_code());
                }
                List<ConditionPage> conditions = status.getConditions();
                if (conditions != null) {
                    for (ConditionPage c : conditions) {
                        if (c.getAlias() != null && "".equals(c.getAlias().trim())) {
                            c.setAlias(null);
                        }
                        c.setStatus_id(status.getStatus_id());
                        if (StringUtils.isBlank(c.getStatus_cid())) {
                            c.setStatus_cid(UUID.randomUUID().toString());
                        }
                    }
                }

                // 自定义状态视图
                ModuleStatusUI ui = status.getUi();
                if (ui != null) {
                    ui.setStatus_id(status.getStatus_id());
                    if (StringUtils.isBlank(ui.getView_id())) {
                        ui.setView_id(UUID.randomUUID().toString());
                    }
                    List<UIDetail> details = ui.getDetails();
                    int order = 1;
                    for (UIDetail d : details) {
                        d.setView_id(ui.getView_id());
                        d.setUi_order(order);
                        d.setUi_id(ui.getView_alias() + "_" + d.getDataindex());
                        order++;
                    }
                }
            }
            if (moduleStatus.size() > 0) {
                moduleDAO.addModuleStatus(moduleStatus);
            }
        }

        cacheService.remove(this.GetModuleCacheKey());

        refreshAdvice();

    }

    /**
     * 根据菜单函数ID获取模块信息
     *
     * @param session
     * @param menu_id
     * @return
     */
    @Override
    public Module loadModuleByMenuid(Session session, long menu_id) {
        // The session is only checked for null; the lookup itself uses only menu_id.
        if (session == null) {
            return null;
        }
        return moduleDAO.loadModuleByMenuid(menu_id);
    }

    /**
     * 根据模块ID获取模块信息
     *
     * @param module_id
     * @return
     */
    @Override
    public Module loadModuleById(long module_id) {
        // Scans the cached list in order and returns the matching cached instance. It returns null
        // when the list is empty or when no id matches.
        List<Module> moduleList = loadAllModule();
        if (ListUtils.isEmpty(moduleList)) {
            return null;
        }
        for (Module m : moduleList) {
            if (m.getId() == module_id) {
                return m;
            }
        }
        return null;
    }

    /**
     * The key is shared by loadAllModule, every mutator and refreshCache, so all of them must
     * build it the same way.
     */
    private String GetModuleCacheKey() {
        return this.getClass().getName() + ".loadAllModule";
    }

    /**
     * 获取所有的模块信息
     *
     * @return
     */
    @Override
    public List<Module> loadAllModule() {
        String cacheKey = this.GetModuleCacheKey();
        List<Module> list = (List<Module>) cacheService.get(cacheKey);
        // On a miss the list is read from the DAO and put under the key. Later calls return the
        // cached value.
        if (list == null) {

            list = moduleDAO.loadAllModule();
            cacheService.put(cacheKey, list);
        }
        return list;
    }

    /**
     * 删除模块
     *
     * @param session
     * @param moduleId
     * @param jspName
     * @throws Exception
     */
    @Override
    public void removeModule(Session session, long moduleId, String jspName) throws Exception {
        // Only the id is set on this module before it is passed to the DAO for removal.
        Module module = new Module();
        module.setId(moduleId);

        // 删除按钮
        moduleDAO.deleteButtonByModule(moduleId);

        // 删除模块状态(包含流程设置)
        moduleDAO.deleteMoudleStatus(jspName);

        // The module row is removed after its buttons and statuses.
        moduleDAO.removeModule(module);
        cacheService.remove(this.GetModuleCacheKey());

        refreshAdvice();

    }

    /**
     * 根据模块和状态加载按钮
     *
     * @param session
     * @param module_id
     * @param status_id
     * @return
     */
    @Override
    public List<Button> loadAllButton(Session session, long module_id, long status_id) {
        return moduleDAO.loadAllButton(module_id, status_id);
    }

    public ITimeService getTimeService() {
        return timeService;
    }

    public void setTimeService(ITimeService timeService) {
        this.timeService = timeService;
    }

    /**
     * 根据模块加载按钮
     *
     * @param session
     * @param jspName
     * @return
     */
    @Override
    public List<Button> loadButtonsByModule(Session session, String jspName) {
        return moduleDAO.loadButtonsByModule(jspName);
    }

    /**
     * 取所有的状态
     *
     * @return
     */
    @Override
    public List<Status> getAllStatus() {
        return moduleDAO.findAllStatus();
    }

    /**
     * 获取模块的参数列表
     *
     * @param userSession
     * @param moduleId
     * @return
     */
    @Override
    public List getModuleParamters(Session userSession, long moduleId) {
        return moduleDAO.findModuleParameters(moduleId);
    }

    public void afterPropertiesSet() throws Exception {

        // Warms the module cache once Spring has set this bean's properties.
        this.loadAllModule();
    }

    /**
     * 根据code， module生成moduleId
     *
     * @param code
     * @param moduleName
     * @return moduleId值
     */
    public static long generateModuleId(String code, String moduleName) { // 规则：取code与名称拼接串的hashCode绝对值
        long moduleId = 0l;
        // Both the code and the name must be non-null and non-empty; otherwise the method logs the
        // problem and throws.
        if (!"".equals(code) && code != null && !"".equals(moduleName) && moduleName != null) {
            String mergeCodAndmoduleName = code + moduleName;
            // For example, code a and name b give ab, whose hashCode is 97 * 31 + 98 = 3105, so
            // the id is 3105. A negative hash is negated.
            String hashcode = String.valueOf((mergeCodAndmoduleName.hashCode() > 0 ? mergeCodAndmoduleName.hashCode()
                    : -mergeCodAndmoduleName.hashCode()));
            if (hashcode.length() < 19) {
                moduleId = mergeCodAndmoduleName.hashCode();
                log.debug("menuId：" + (moduleId > 0 ? moduleId : -moduleId));
                // Negation happens on the long, so a hash of Integer.MIN_VALUE, which stays
                // negative as an int, comes back as 2147483648.
                return moduleId < 0 ? -moduleId : moduleId;
            } else {
                BigDecimal decimal = new BigDecimal(hashcode.hashCode() + "");
                moduleId = decimal.abs().hashCode();
                log.debug("menuId：" + (moduleId > 0 ? moduleId : -moduleId));
                return moduleId > 0 ? moduleId : -moduleId;
            }
        } else {
            log.error("生成moduleId失败，code或moduleName为null或为空");
            // addModule catches this exception and keeps id 0.
            throw new RuntimeException("生成moduleId失败，code或moduleName为null或为空");
        }
    }

    @Override
    public void refreshAdvice() {
        // Notifies observers registered under gap.moduleService that module data changed.
        PbUtil.updateObserver("gap.moduleService", "功能服务实现类", "功能信息进行了修改");
    }

    @Override
    public void refreshCache() {
        log.info("接到功能信息改变进行缓存刷新操作");
        // Drops only the cache key; the list is reloaded on the next loadAllModule call.
        cacheService.remove(this.GetModuleCacheKey());

    }
}
