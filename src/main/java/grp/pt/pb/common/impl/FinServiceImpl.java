/*
 * Keeps the rows of table PB_SYS_ADMDIV and a static in-memory list of its valid rows in step, and
 * exports or imports the configuration tied to one admdiv code. The save, edit and delete-by-code
 * methods change the table, write a system log entry, pass the change to every FinAdvice bean in
 * the Spring context, and publish a change notice through refreshAdvice(). refreshCache() is the
 * receiving side and reloads the list through refresh(). Lookups search the shared list first and
 * fall back to a query, appending what they find. loadAdmdivWithSessionInfo picks the admdivs a
 * user may see from the session's bank type, using manager bank ids and bank accounts of set
 * account types.
 */
package grp.pt.pb.common.impl;

import grp.pt.bill.BillTypeManager;
import grp.pt.bill.Billable;
import grp.pt.bill.BizType;
import grp.pt.bill.BizTypes;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.ConditionPartObj;
import grp.pt.bill.DaoSupport;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.common.IMasterDataService;
import grp.pt.common.model.ElementDTO;
import grp.pt.common.model.Menu;
import grp.pt.common.model.Module;
import grp.pt.database.SQLUtil;
import grp.pt.database.sql.Expression;
import grp.pt.database.sql.Select;
import grp.pt.database.sql.SqlGenerator;
import grp.pt.database.sql.Table;
import grp.pt.database.sql.Where;
import grp.pt.pb.common.FinAdvice;
import grp.pt.pb.common.IBankAccountService;
import grp.pt.pb.common.IFinService;
import grp.pt.pb.common.INetworkService;
import grp.pt.pb.common.IParameterService;
import grp.pt.pb.common.IPbLogService;
import grp.pt.pb.common.IRefObjService;
import grp.pt.pb.common.IRefreshAdvice;
import grp.pt.pb.common.dao.BankAccountDao;
import grp.pt.pb.common.model.AdmdivConfig;
import grp.pt.pb.common.model.AdmdivDTO;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.common.model.EstampInfoDTO;
import grp.pt.pb.common.model.ParameterDTO;
import grp.pt.pb.common.model.ReflectDetailDTO;
import grp.pt.pb.common.model.ReflectObjectDTO;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.util.PayConstant;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;
import grp.pt.util.DatabaseUtils;
import grp.pt.util.DateUtil;
import grp.pt.util.ListUtils;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 财政配置信息维护
 */

@SuppressWarnings("unchecked")
public class FinServiceImpl implements IFinService, ApplicationContextAware,
        InitializingBean, IRefreshAdvice {

    /**
     * Used by refreshCache and by each import step to trace its start, end and failure.
     */
    private static Logger log = Logger.getLogger(FinServiceImpl.class);

    // 辅助银行网点 常量
    public static final String ASSISTBANKNETZ = "1";
    // 主管银行网点 常量
    public static final String MAJORBANKNETZ = "2";
    // 忽略网点身份验证 常量
    public static final String IGNOREBANKNETZ = "3";
    // 辅助银行网点(特殊) 常量
    public static final String ASSISTBANKNETZ_TS = "4";
    // 人行网点 常量
    public static final String MOFBANKNETZ = "5";
    // 专业银行网点 常量
    public static final String PROFESBANKNETZ = "6";
    // 第三方代理机构网点 常量
    public static final String AGENTBANKNETZ = "7";
    // 分支行
    public static final String BRANCHBANK = "8";
    // 主管辅助合并网点
    public static final String MAJORBANKNECX = "41";
    // 非税资金登记
    public static final String NONTAXFINTZ = "20";
    // 银行账户服务
    private IBankAccountService bankAccountService;
    // 财政信息服务类BaseDao
    private BaseDAO baseDAO;

    /**
     * Runs the paged queries, the row count and the raw role-rule delete that baseDAO does not
     * cover here.
     */
    private DaoSupport daoSupport;

    // 本地缓存的所有财政信息
    public static List<AdmdivDTO> admdivList = new ArrayList<AdmdivDTO>();

    /**
     * Stays null until Spring calls setApplicationContext; the advice helpers need it set to find
     * the FinAdvice beans.
     */
    private ApplicationContext appContext = null;

    /**
     * Supplies field mappings and stamps for export, and deletes and inserts them on import.
     */
    private IRefObjService refObjService;

    /**
     * Deletes and re-saves bizType lists during import.
     */
    private BillTypeManager btManager;

    /**
     * Reads the element values for export and rewrites element tables on import.
     */
    private IMasterDataService mdService;

    /**
     * Gives each import entry its own newTransExecute call.
     */
    private ISmalTrans smallTrans;

    /**
     * Builds the rights condition that loadFinInfo adds to its query.
     */
    private INetworkService networkService;

    /**
     * Receives a system log entry, with type 7, after each save, edit, delete, export and
     * successful import.
     */
    private IPbLogService logService;

    /**
     * Reads and rewrites the account rows of an admdiv for export and import.
     */
    private BankAccountDao bankAccountDao;

    public INetworkService getNetworkService() {
        return networkService;
    }

    public void setNetworkService(INetworkService networkService) {
        this.networkService = networkService;
    }

    // 需要修改的字段
    private static final String UPDATE_SQL_ADMDIV
    = "admdiv_name+manager_bank_code+manager_bank_id+manager_bank_name+fin_org_code+tre_code+pay_bank_no+pay_bank_name+start_time+end_time+ss_start_time+ss_end_time+business_no+terminal_no+admdiv_code#admdiv_id";

    /**
     * 分页查询功能
     */
    @Override
    public ReturnPage loadFinInfo(Session sc, ConditionObj obj, Paging page) {
        // The rights condition on manager_bank_id is added to the caller's ConditionObj itself, so
        // the passed object keeps it after this call.
        ConditionPartObj pcpo = networkService.getQueryRightSqlCondtion(sc, "manager_bank_id", 1);
        obj.addSQLObj(pcpo);
        Select select = new Select();
        select.from(new Table("PB_SYS_ADMDIV"));
        // The where clause starts from PayConstant.CONSTANT_EQ, and SQLUtil.addCondition then
        // appends the caller's conditions together with the rights condition.
        Where where = new Where();
        where.add(PayConstant.CONSTANT_EQ);
        select.where(where);
        SQLUtil.addCondition(where, obj);
        // The total count is stored on the page before the rows are read, so createReturnPage can
        // derive the page count from it.
        Expression exp = SQLUtil.createPageSelect(select, page);
        // 设置总记录数
        SQLUtil.setPageTotleCount(page, select, daoSupport);
        List<AdmdivDTO> dtoList = null;
        // On a Sybase database with a page, paging is done by the query call through page number
        // arguments. Other databases, or a null page as the BRANCHBANK branch passes, run the
        // generated expression as it stands.
        if (DatabaseUtils.SYSBASE_DB == DatabaseUtils.findLocalDB() && page != null) {
            dtoList = daoSupport.query(SqlGenerator.generateSql(exp), AdmdivDTO.class,
                    page.getNowPageNo(), page.getNowPage());
        } else {
            dtoList = daoSupport.query(SqlGenerator.generateSql(exp), AdmdivDTO.class);
        }

        return createReturnPage(dtoList, page);
    }

    /**
     * Wraps the rows in a ReturnPage and, when paging is given, copies the total count and derives
     * the page count and page size from it.
     */
    public ReturnPage createReturnPage(List<?> pageData, Paging page) {
        ReturnPage retPage = new ReturnPage();
        retPage.setPageData(pageData);
        // A null page returns a ReturnPage that carries only the data, with no count or size
        // fields set.
        if (page != null) {
            retPage.setDataCount(page.getDataCount());
            // Page count is the total data count divided by getNowPageNo; with 25 rows and a page
            // size of 10 this gives 2 + 1 = 3.
            int tmpPage = page.getDataCount() / page.getNowPageNo();
            int subPage = page.getDataCount() % page.getNowPageNo();
            retPage.setPageCount(subPage == 0 ? tmpPage : (tmpPage + 1));
            // The page size reported is the same getNowPageNo value used as the divisor above.
            retPage.setPageSize(page.getNowPageNo());
        }

        return retPage;
    }

    /**
     * 1.查询出所有的财政信息 2.根据财政编码删除数据库中的财政信息 3.从缓存中移除该财政信息 4.通知刷新缓存
     * 
     * @param sc
     */
    @Override
    public void delAdmdivByCode(Session sc, String admdivCode) throws Exception {
        // A failure while loading the list is printed and swallowed, so admList stays null, the
        // last-row guard below is skipped and the delete goes on.
        List<AdmdivDTO> admList = null;
        try {
            admList = loadAllAdmdiv();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The guard counts only the valid rows in the list: with one row left an unchecked
        // RuntimeException is thrown and nothing is deleted.
        if (!ListUtils.isEmpty(admList) && 1 == admList.size()) { // 如果是最后一条财政信息，不允许删除
            throw new RuntimeException("\u6700\u540e\u4e00\u6761\u8d22\u653f\u4fe1\u606f\uff0c\u4e0d\u5141\u8bb8\u5220\u9664!");
        }
        // 根据财政编码删除相关财政信息
        String sql = "delete from PB_SYS_ADMDIV where ADMDIV_CODE = ?";
        // The delete matches on the code alone, so a cancelled row with this code is removed as
        // well.
        baseDAO.execute(sql, new String[] { admdivCode });
        // 保存日志
        String remark = "\u5220\u9664\u8d22\u653f" + admdivCode;
        logService.saveSystemLogInfo(sc, remark, 7, admdivCode);
        // adviceDel runs after the delete but before the list is pruned, so loadAdmdivByCode still
        // finds a cached row; a code absent from the list is queried again, finds no row, and the
        // listeners receive null.
        adviceDel(sc, admdivCode);
        // 把内存中的所有财政信息也删除相关记录
        for (int i = 0; i < admdivList.size(); i++) {
            // The list is pruned in place rather than reloaded; refresh() is not called by this
            // method.
            AdmdivDTO tempAdmdivDTO = admdivList.get(i);
            if (tempAdmdivDTO.getAdmdiv_code().equals(admdivCode)) {
                admdivList.remove(i);
            }
        }
        // 刷新缓存
        refreshAdvice();
    }

    /**
     * Looks up the DTO for the code and hands it to delFinAdvice of every FinAdvice bean, in the
     * order the map from getBeansOfType gives.
     */
    private void adviceDel(Session sc, String admdivCode) {
        AdmdivDTO admdiv = loadAdmdivByCode(admdivCode);
        FinAdvice fa = null;
        Map<String, FinAdvice> FinMap = appContext.getBeansOfType(FinAdvice.class);
        Iterator it = FinMap.values().iterator();
        while (it.hasNext()) {
            fa = (FinAdvice) it.next();
            fa.delFinAdvice(sc, admdiv);
        }
    }

    /**
     * 按财政编码批量删除财政信息，并刷新缓存
     */
    @Override
    public void delAdmdiv(List<AdmdivDTO> admdivDtos) throws Exception {

        // A null or empty list is rejected with a PbException before any row is touched.
        if (admdivDtos == null || admdivDtos.size() == 0) { // 传入参数为空
            throw new PbException("\u4f20\u5165\u7684\u8d22\u653f\u5bf9\u8c61\u4e3a\u7a7a\uff01");
        }
        // 执行删除财政信息操作
        baseDAO.batchDeleteData("PB_SYS_ADMDIV", "ADMDIV_CODE", admdivDtos);
        // 刷新财政缓存数据
        refresh();
        // refresh() reloads this instance's list before the change notice goes out; this path
        // writes no log and calls no FinAdvice bean.
        refreshAdvice();
    }

    /**
     * 编辑财政信息 1.取得修改前的财政信息 2.利用baseDAO更新数据 3.刷新缓存
     */
    @Override
    public void editAdmdiv(Session sc, AdmdivDTO admdivDto) throws Exception {
        // A null DTO is rejected before any lookup or update.
        if (admdivDto == null) { // 传入参数为空
            throw new PbException("\u4f20\u5165\u7684\u8d22\u653f\u5bf9\u8c61\u4e3a\u7a7a\uff01");
        }
        // 取得修改前的财政信息，再更新记录
        AdmdivDTO srcAdm = loadAdmdivById(admdivDto.getAdmdiv_id());
        // The field string puts the columns to write before '#' and admdiv_id after it, the same
        // shape as 'is_valid#admdiv_code' in cancelAdmDiv.
        baseDAO.updateData("PB_SYS_ADMDIV", UPDATE_SQL_ADMDIV, admdivDto);
        // FinAdvice beans are told of the edit only when the code itself changed; other field
        // changes reach them through no call here.
        if (!admdivDto.getAdmdiv_code().equals(srcAdm.getAdmdiv_code())) {
            adviceEdi(sc, srcAdm, admdivDto);
        }

        // When the manager bank changes, the role rules of users belonging to the old manager
        // bank's organization are deleted for every role id listed in parameter
        // operator.second.role.
        if (admdivDto.getManager_bank_id() != srcAdm.getManager_bank_id()) {
            // 如果修改了管理行,删除该财政的主管经办行二级用户的所有权限
            String sql = "delete from gap_user_role_rule "
                    + " where exists (select 1 "
                    + "         from gap_organize, gap_user "
                    + "        where gap_organize.id = "
                    + srcAdm.getManager_bank_id()
                    + "         and gap_organize.id = gap_user.belong_org "
                    + "         and gap_user_role_rule.user_id = gap_user.id) "
                    + " and role_id in ("
                    + PbParameters.getStringParameter("operator.second.role")
                    + ") ";
            // The statement is run directly through daoSupport in the same call as the update
            // above.
            daoSupport.executeUpdate(sql);
        }

        // PbUtil.ComparaPOJO builds the log remark from the old and the new DTO.
        String remark = PbUtil.ComparaPOJO(srcAdm, admdivDto);
        logService.saveSystemLogInfo(sc, remark, 7,
                admdivDto.getAdmdiv_code());
        // 刷新缓存
        refresh();
        refreshAdvice();
    }

    /**
     * Passes both the old and the new DTO to editFinAdvice of every FinAdvice bean.
     */
    private void adviceEdi(Session sc, AdmdivDTO src, AdmdivDTO dec) {
        FinAdvice fa = null;
        Map<String, FinAdvice> FinMap = appContext.getBeansOfType(FinAdvice.class);
        Iterator it = FinMap.values().iterator();
        while (it.hasNext()) {
            fa = (FinAdvice) it.next();
            fa.editFinAdvice(sc, src, dec);
        }
    }

    /**
     * 根据所给定的银行编码，获取该银行管理财政列表
     * 
     * @param bankCode
     * @return
     */
    @Override
    public List<AdmdivDTO> loadAdmdivByBankCode(String bankCode) {

        return null;
    }

    /**
     * 根据财政id, 获得所有涉及该id的财政信息
     */
    public AdmdivDTO loadAdmdivById(String id) {
        // A null list is rejected here with a PbException, whereas loadAdmdivByCode reloads a null
        // list instead.
        if (admdivList == null) {
            throw new PbException("\u8d22\u653f\u4e3a\u7a7a\uff01");
        }

        // Linear search by id; a null id throws NullPointerException because the call is made on
        // id.
        for (AdmdivDTO admdivDTO : admdivList) {
            if (id.equals(admdivDTO.getAdmdiv_id()))
                return admdivDTO;
        }

        // 缓存中不存在时从数据库查询
        String sql = "select * from PB_SYS_ADMDIV where ADMDIV_id = ?";
        // The fallback query has no is_valid filter, so a cancelled row found by id is appended to
        // the list of valid rows.
        AdmdivDTO admdivDTO = (AdmdivDTO) baseDAO.queryForOne(sql, new Object[] { id }, new ComplexMapper(
                AdmdivDTO.class));

        if (admdivDTO != null) {
            admdivList.add(admdivDTO);
        }
        return admdivDTO;
    }

    /**
     * 根据财政编码获取所有相关信息
     */
    @Override
    public AdmdivDTO loadAdmdivByCode(String code) {
        // A null list, as left when the reload in refresh() fails, is rebuilt here from the valid
        // rows.
        if (admdivList == null) {
            admdivList = baseDAO.queryForList("select * from PB_SYS_ADMDIV where is_valid = 1 ",
                    new ComplexMapper(AdmdivDTO.class));
        }
        // The first cached row with an equal code is returned; a null code throws
        // NullPointerException.
        for (AdmdivDTO admdivDTO : admdivList) {
            if (code.equals(admdivDTO.getAdmdiv_code()))
                return admdivDTO;
        }

        // 缓存中不存在时从数据库查询
        String sql = "select * from PB_SYS_ADMDIV where ADMDIV_CODE = ?";
        // The fallback query has no is_valid filter, so a cancelled row is returned to the caller.
        // Only a row with is_valid 1 is appended: a cancelled code comes back with is_valid 0 and
        // stays out of the list, which saveAdmdiv relies on to report it.
        AdmdivDTO admdivDTO = (AdmdivDTO) baseDAO.queryForOne(sql, new Object[] { code }, new ComplexMapper(
                AdmdivDTO.class));

        if (admdivDTO != null && 1 == admdivDTO.getIs_valid()) {
            admdivList.add(admdivDTO);
        }

        return admdivDTO;
    }

    // 将缓存设置为空，强制导致缓存重新加载, 保持缓存与数据库同步
    public void refresh() {
        // The old list is discarded before reloading; if the query below throws, the field is left
        // null until a later call reloads it.
        if (!ListUtils.isEmpty(admdivList)) {
            admdivList = null;
        }
        // Only rows with is_valid 1 are loaded, the same filter used by loadAdmdivByCode and
        // loadAllAdmdiv.
        admdivList = baseDAO.queryForList("select * from PB_SYS_ADMDIV where is_valid = 1 ",
                new ComplexMapper(AdmdivDTO.class));
    }

    /**
     * 获得所有的财政信息列表
     */
    @Override
    public List<AdmdivDTO> loadAllAdmdiv() throws Exception {
        // The shared static list itself is returned, so a caller that changes it changes the
        // cache. An empty list counts as not loaded and is queried again on every call.
        if (!ListUtils.isEmpty(admdivList)) { // 如果已经有缓存，获直接返回该缓存数据
            return admdivList;
        } else {
            // 通过某个方法读取所有的财政信息，赋值给缓存数组
            admdivList = baseDAO.queryForList("select * from PB_SYS_ADMDIV where is_valid = 1 ",
                    new ComplexMapper(AdmdivDTO.class));
        }
        return admdivList;
    }

    /*
     * 根据银行id 查询 该银行管理的财政编码
     */
    @Override
    public String loadAdmdivByBankid(long bankid) throws Exception {
        // Loads the list first so the loop below has rows to scan.
        loadAllAdmdiv();
        // Returns the first admdiv whose manager bank id equals bankid, or null when none does:
        // with rows managed by banks 11 and 12, bankid 12 returns the second row's code and bankid
        // 13 returns null.
        for (AdmdivDTO admdiv : admdivList) {
            if (admdiv.getManager_bank_id() == bankid) {
                return admdiv.getAdmdiv_code();
            }
        }
        return null;
    }

    /**
     * 新建财政 1.根据传入的财政对象差对数据库进行插入操作 2.把插入后的数据更新到缓存中 3.刷新缓存
     */
    @Override
    public void saveAdmdiv(Session sc, AdmdivDTO admdivDto, String add_admdiv_code) throws Exception {
        // A null DTO is rejected before an id is generated.
        if (admdivDto == null) { // 传入参数为空
            throw new PbException("\u4f20\u5165\u7684\u8d22\u653f\u5bf9\u8c61\u4e3a\u7a7a\uff01");
        }

        // 生成主键
        admdivDto.setAdmdiv_id(UUID.randomUUID().toString());
        // The duplicate check goes through loadAdmdivByCode, which also reads cancelled rows from
        // the table, so a code that exists but has is_valid 0 gets a separate message from one
        // that is active.
        AdmdivDTO obj = loadAdmdivByCode(admdivDto.getAdmdiv_code());
        if (obj != null) {
            if (0 == obj.getIs_valid()) {
                throw new PbException("\u8d22\u653f\u7f16\u7801[" + admdivDto.getAdmdiv_code()
                        + "]\u5df2\u6ce8\u9500\uff0c\u8bf7\u542f\u7528\uff01");
            }
            throw new PbException("\u5df2\u5b58\u5728\u8d22\u653f\u7f16\u7801[" + admdivDto.getAdmdiv_code() + "]\uff01");
        }
        // 设置创建日期
        Timestamp curTime = getBaseDAO().getCurrentDateTime();
        // Timestamp.toString gives yyyy-mm-dd hh:mm:ss.fffffffff; the first 19 characters keep the
        // date and the seconds and drop the fraction.
        admdivDto.setCreate_date(curTime.toString().substring(0, 19));

        // New rows are written as valid so refresh() picks them up.
        admdivDto.setIs_valid(1);
        // 进行写数据库插入操作
        baseDAO.insertData("PB_SYS_ADMDIV", admdivDto);
        String remark = "\u65b0\u589e\u8d22\u653f" + admdivDto.getAdmdiv_code();
        logService.saveSystemLogInfo(sc, remark, 7,
                admdivDto.getAdmdiv_code());
        // FinAdvice beans are called after the insert and the log, with the row named by
        // add_admdiv_code as the source and the new DTO as the target.
        adviceAdd(sc, admdivDto, add_admdiv_code);
        // 刷新缓存
        refresh();
        refreshAdvice();
    }

    private void adviceAdd(Session sc, AdmdivDTO admdivDto, String add_admdiv_code) {
        // srcadm is null when add_admdiv_code matches no row, and the beans receive that null.
        AdmdivDTO srcadm = loadAdmdivByCode(add_admdiv_code);
        FinAdvice fa = null;
        Map<String, FinAdvice> FinMap = appContext.getBeansOfType(FinAdvice.class);
        Iterator it = FinMap.values().iterator();
        while (it.hasNext()) {
            fa = (FinAdvice) it.next();
            fa.addFinAdvice(sc, srcadm, admdivDto);
        }
    }

    /*
     * 根据财政编码, 对指定财政进行注销
     */
    @Override
    public void cancelAdmDivByCode(String admdivCode) throws Exception {

        // Cancelling sets is_valid to 0 and keeps the row, so a later saveAdmdiv with this code
        // reports it as cancelled.
        String sql = "update PB_SYS_ADMDIV set is_valid = 0 where admdiv_code = ?";
        baseDAO.execute(sql, new String[] { admdivCode });
        // Unlike cancelAdmDiv, refresh() is not called here, so this method does not reload the
        // static list itself.
        refreshAdvice();
    }

    /*
     * 注销财政
     */
    @Override
    public void cancelAdmDiv(List<AdmdivDTO> admdivDtos) throws Exception {
        // A null or empty list is rejected before any DTO is changed.
        if (admdivDtos == null || admdivDtos.size() == 0) { // 传入参数为空
            throw new PbException("\u4f20\u5165\u7684\u8d22\u653f\u5bf9\u8c61\u4e3a\u7a7a\uff01");
        }

        for (int i = 0; i < admdivDtos.size(); i++) {
            // is_valid is set through PropertyUtils on each passed DTO, so the caller's objects
            // are changed as well.
            PropertyUtils.setProperty(admdivDtos.get(i), "is_valid", 0);
        }
        // Each DTO's is_valid is written to the row that matches its admdiv_code.
        baseDAO.batchUpdate("pb_sys_admdiv", "is_valid#admdiv_code", admdivDtos);

        // 刷新缓存
        refresh();
        refreshAdvice();
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Fills the static list once Spring has set the properties, so baseDAO must already be
        // injected.
        loadAllAdmdiv();
    }

    /**
     * 通过菜单id查询节点所绑定的财政列表
     */
    @Override
    public List<AdmdivDTO> loadAdmdivByMenuId(Session sc) throws Exception {
        // The list is loaded first because the empty bank type path below returns it directly.
        loadAllAdmdiv();
        String bankType = "";
        // The bank type is read from the dll_path of the module that owns the session's current
        // menu.
        Menu menu = StaticApplication.getMenuService().loadMenuById(sc.getCurrMenuId());
        Module module = StaticApplication.getModuleService().loadModuleById(menu.getModule_id());
        bankType = module.getDll_path();
        // An empty bank type returns the whole cached list without any filtering.
        if (StringUtil.isEmpty(bankType)) {
            return admdivList;
        }
        // The bank type is written onto the session, which keeps it for later calls that read
        // getBankType.
        sc.setBankType(bankType);
        return loadAdmdivWithSessionInfo(sc);
    }

    /**
     * 根据银行类型来查询 有权限的 财政 ASSISTBANKNETZ("1"),- 辅助银行网点 常量
     * MAJORBANKNETZ("2"),- 主管银行网点 常量 IGNOREBANKNETZ("3"),- 忽略网点身份验证 常量
     * MOFBANKNETZ("5"),- 人行网点 常量 PROFESBANKNETZ("6"),- 专业银行网点 常量 AGENTBANKNETZ("7")-
     * 第三方代理机构网点 常量
     */
    @Override
    public List<AdmdivDTO> loadAdmdivWithSessionInfo(Session sc) throws Exception {
        // Each branch dedupes by admdiv code with a set, and a code loadAdmdivByCode cannot
        // resolve is skipped: accounts with codes X, X and Y give [X, Y]. A code found only in the
        // table is added even when cancelled. The branches that compare manager bank ids read
        // admdivList without loading it first.
        String bankType = sc.getBankType();
        List<AdmdivDTO> returnList = new ArrayList<AdmdivDTO>();
        // ASSISTBANKNETZ("1"),- 辅助银行网点
        if (ASSISTBANKNETZ.equals(bankType)) {
            // Bank type "1" collects the admdivs of the session bank's accounts of type "12".
            List<BankAccount> agencyAccountList = bankAccountService.loadAccountByAccountTypeAndBankId(
                    sc, "12");
            Set<String> admdivSet = new HashSet<String>();
            for (BankAccount ba : agencyAccountList) {
                if (!admdivSet.contains(ba.getAdmdiv_code())) {
                    AdmdivDTO admdivdto = loadAdmdivByCode(ba.getAdmdiv_code());
                    if (admdivdto != null) {
                        returnList.add(admdivdto);
                        admdivSet.add(admdivdto.getAdmdiv_code());
                    }
                }
            }
            return returnList;
            // MAJORBANKNETZ("2"),- 主管银行网点 常量
        } else if (MAJORBANKNETZ.equals(bankType)) {
            // Bank type "2" keeps the cached admdivs whose manager bank id equals the session's
            // belonging organization.
            for (AdmdivDTO admdivDTO : admdivList) {
                if (admdivDTO.getManager_bank_id() == sc.getBelongOrgId()) {
                    returnList.add(admdivDTO);
                }
            }
            return returnList;
        } else if (ASSISTBANKNETZ_TS.equals(bankType)) {
                // Bank type "4" joins the managed admdivs with those of type "12" accounts; the
                // set keeps an admdiv already added as managed from being added again.
                Set<String> admdivSet = new HashSet<String>();
                for (AdmdivDTO admdivDTO : admdivList) {
                    if (admdivDTO.getManager_bank_id() == sc.getBelongOrgId()) {
                        returnList.add(admdivDTO);
                        admdivSet.add(admdivDTO.getAdmdiv_code());
                    }
                }
                // These accounts are loaded without the session, so the bank match is made below
                // by comparing each account's bank_id with the belonging organization.
                List<BankAccount> agencyAccountList = bankAccountService
                        .loadAccountByAccountType("12");
                for (BankAccount ba : agencyAccountList) {
                    if (!admdivSet.contains(ba.getAdmdiv_code())) {
                        AdmdivDTO admdivdto = loadAdmdivByCode(ba.getAdmdiv_code());
                        if (admdivdto != null && sc.getBelongOrgId() == ba.getBank_id()) {
                            returnList.add(admdivdto);
                            admdivSet.add(admdivdto.getAdmdiv_code());
                        }
                    }
                }
                return returnList;
                // MOFBANKNETZ("5"),- 人行网点
            } else if (MOFBANKNETZ.equals(bankType)) {
                // Bank type "5" collects the admdivs of the session bank's accounts of type "11".
                List<BankAccount> agencyAccountList = bankAccountService
                        .loadAccountByAccountTypeAndBankId(sc, "11");
                Set<String> admdivSet = new HashSet<String>();
                for (BankAccount ba : agencyAccountList) {
                    if (!admdivSet.contains(ba.getAdmdiv_code())) {
                        AdmdivDTO admdivdto = loadAdmdivByCode(ba.getAdmdiv_code());
                        if (admdivdto != null) {
                            returnList.add(admdivdto);
                            admdivSet.add(admdivdto.getAdmdiv_code());
                        }
                    }
                }
                // PROFESBANKNETZ("6"), - 专业银行网点
            } else if (PROFESBANKNETZ.equals(bankType)) {
                // Bank type "6" collects the admdivs of the session bank's accounts of type "5".
                List<BankAccount> agencyAccountList = bankAccountService
                        .loadAccountByAccountTypeAndBankId(sc, "5");
                Set<String> admdivSet = new HashSet<String>();
                for (BankAccount ba : agencyAccountList) {
                    if (!admdivSet.contains(ba.getAdmdiv_code())) {
                        AdmdivDTO admdivdto = loadAdmdivByCode(ba.getAdmdiv_code());
                        if (admdivdto != null) {
                            returnList.add(admdivdto);
                            admdivSet.add(admdivdto.getAdmdiv_code());
                        }
                    }
                }
                // AGENTBANKNETZ("7")- 第三方代理机构网点 常量
            } else if (AGENTBANKNETZ.equals(bankType)) {
                // 获得银行下的所有代理账户信息
                List<BankAccount> agencyAccountList = new ArrayList<BankAccount>();
                // Bank type "7" merges the session bank's accounts of types "31", "310", "32" and
                // "320", skipping empty lists, before collecting their admdivs.
                List<BankAccount> dirAgentAccount = bankAccountService
                        .loadAccountByAccountTypeAndBankId(sc, "31");
                List<BankAccount> dirRefundAgentAccount = bankAccountService
                        .loadAccountByAccountTypeAndBankId(sc, "310");
                List<BankAccount> accAgentAccount = bankAccountService
                        .loadAccountByAccountTypeAndBankId(sc, "32");
                List<BankAccount> accRefundAgentAccount = bankAccountService
                        .loadAccountByAccountTypeAndBankId(sc, "320");
                if (ListUtils.isNotEmpty(dirAgentAccount)) {
                    agencyAccountList.addAll(dirAgentAccount);
                }
                if (ListUtils.isNotEmpty(dirRefundAgentAccount)) {
                    agencyAccountList.addAll(dirRefundAgentAccount);
                }
                if (ListUtils.isNotEmpty(accAgentAccount)) {
                    agencyAccountList.addAll(accAgentAccount);
                }
                if (ListUtils.isNotEmpty(accRefundAgentAccount)) {
                    agencyAccountList.addAll(accRefundAgentAccount);
                }

                Set<String> admdivSet = new HashSet<String>();
                for (BankAccount ba : agencyAccountList) {
                    if (!admdivSet.contains(ba.getAdmdiv_code())) {
                        AdmdivDTO admdivdto = loadAdmdivByCode(ba.getAdmdiv_code());
                        if (admdivdto != null) {
                            returnList.add(admdivdto);
                            admdivSet.add(admdivdto.getAdmdiv_code());
                        }
                    }
                }
            } else if (BRANCHBANK.equals(bankType)) {
                // Bank type "8" delegates to loadFinInfo with an empty condition and a null page,
                // so the rights condition on manager_bank_id applies and no paging is done.
                ReturnPage returnPage = loadFinInfo(sc, new ConditionObj(), null);
                return (List<AdmdivDTO>) returnPage.getPageData();
            } else if (MAJORBANKNECX.equals(bankType)) {
                // 只要是主管辅助网点人员，语能管理和授权的所有财政
                Set<String> admdivSet = new HashSet<String>();

                // Bank type "41" joins the managed admdivs with those of the session bank's type
                // "11" accounts, the managed ones first.
                for (AdmdivDTO admdivDTO : admdivList) {
                    if (admdivDTO.getManager_bank_id() == sc.getBelongOrgId()) {
                        returnList.add(admdivDTO);
                        admdivSet.add(admdivDTO.getAdmdiv_code());
                    }
                }
                // 获得银行下的账户信息
                List<BankAccount> agencyAccountList = bankAccountService
                        .loadAccountByAccountTypeAndBankId(sc, "11");
                for (BankAccount ba : agencyAccountList) {
                    if (!admdivSet.contains(ba.getAdmdiv_code())) {
                        AdmdivDTO admdivdto = loadAdmdivByCode(ba.getAdmdiv_code());
                        if (admdivdto != null) {
                            returnList.add(admdivdto);
                            admdivSet.add(admdivdto.getAdmdiv_code());
                        }
                    }
                }
                return returnList;
            } else if (NONTAXFINTZ.equals(bankType)) {
                // Bank type "20" collects the admdivs of the session bank's accounts of type "1".
                List<BankAccount> agencyAccountList = bankAccountService
                        .loadAccountByAccountTypeAndBankId(sc, "1");
                Set<String> admdivSet = new HashSet<String>();
                for (BankAccount ba : agencyAccountList) {
                    if (!admdivSet.contains(ba.getAdmdiv_code())) {
                        AdmdivDTO admdivdto = loadAdmdivByCode(ba.getAdmdiv_code());
                        if (admdivdto != null) {
                            returnList.add(admdivdto);
                            admdivSet.add(admdivdto.getAdmdiv_code());
                        }
                    }
                }
                // 默认加载本地所有财政信息
            } else {
                // Any other bank type, null included, returns the whole cached list.
                return admdivList;
            }
            // Bank types "5", "6", "7" and "20" reach this return instead of returning inside
            // their branch.
            return returnList;
        }

        /**
         * 检查当前时间是否在财政的营业时间内
         * 
         * @param bill
         * @return
         */
        @Override
        public boolean isInDay(Billable bill) {
            // String.valueOf turns a missing property into the text "null", which does not equal
            // "1" and so takes the normal hours.
            String isSelfCounter = String.valueOf(PlatformUtils.getProperty(bill,
                    "is_self_counter"));
            String admdivCode = String
                    .valueOf(PlatformUtils.getProperty(bill, "admdiv_code"));
            // A code with no row gives a null DTO, and the time reads below then throw
            // NullPointerException.
            AdmdivDTO admdivDTO = loadAdmdivByCode(admdivCode);
            String nowTime = DateUtil.DateToString(new Date(), "HH:mm:ss");
            // The current time is formatted and parsed back so it carries the same base date as
            // the parsed start and end times and only the time of day is compared.
            Date nowDate = DateUtil.stringToDate(nowTime, "HH:mm:ss");
            // A self counter bill uses ss_start_time and ss_end_time when both are set, and falls
            // back to the normal hours when either is empty.
            if ("1".equals(isSelfCounter)) {
                if (StringUtil.isEmpty(admdivDTO.getSs_start_time())
                        || StringUtil.isEmpty(admdivDTO.getSs_end_time())) {
                    Date startDate = DateUtil.stringToDate(admdivDTO.getStart_time(), "HH:mm:ss");
                    Date endDate = DateUtil.stringToDate(admdivDTO.getEnd_time(), "HH:mm:ss");
                    return DateUtil.compareDate(nowDate, startDate)
                            && DateUtil.compareDate(endDate, nowDate);
                }
                Date startDate = DateUtil.stringToDate(admdivDTO.getSs_start_time(), "HH:mm:ss");
                Date endDate = DateUtil.stringToDate(admdivDTO.getSs_end_time(), "HH:mm:ss");
                return DateUtil.compareDate(nowDate, startDate)
                        && DateUtil.compareDate(endDate, nowDate);
            }
            // For start 08:30:00, end 17:00:00 and now 12:00:00, both compareDate calls must
            // return true for the bill to be in the day.
            Date startDate = DateUtil.stringToDate(admdivDTO.getStart_time(), "HH:mm:ss");
            Date endDate = DateUtil.stringToDate(admdivDTO.getEnd_time(), "HH:mm:ss");
            return DateUtil.compareDate(nowDate, startDate)
                    && DateUtil.compareDate(endDate, nowDate);
        }

        @Override
        public int countAdmdiv(long bankId) throws Exception {
            // The count has no is_valid filter, so cancelled admdivs of the bank are counted too.
            return daoSupport.queryForInt("select count(*) from pb_sys_admdiv where manager_bank_id=" + bankId);
        }

        public IBankAccountService getBankAccountService() {
            return bankAccountService;
        }

        public void setBankAccountService(IBankAccountService bankAccountService) {
            this.bankAccountService = bankAccountService;
        }

        /**
         * Also used by saveAdmdiv to read the database's current time for create_date.
         */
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

        @Override
        public boolean isMajorBankNetz(long bank_id, String admdiv_code) {
            // Compares the admdiv's manager bank id with bank_id; a code with no row makes
            // loadAdmdivByCode return null and the comparison throw NullPointerException.
            AdmdivDTO admdivDTO = loadAdmdivByCode(admdiv_code);
            if (admdivDTO.getManager_bank_id() == bank_id) {
                return true;
            }
            return false;
        }

        @Override
        public void setApplicationContext(ApplicationContext applicationContext)
        throws BeansException {
            // Stores the context that the advice helpers search for FinAdvice beans.
            appContext = applicationContext;
        }

        @Override
        public void refreshAdvice() {
            // Publishes the change under the key pb.common.impl.FinService through
            // PbUtil.updateObserver, for refreshCache to act on.
            PbUtil.updateObserver("pb.common.impl.FinService", "\u8d22\u653f\u670d\u52a1\u5b9e\u73b0\u7c7b",
                    "\u8d22\u653f\u4fe1\u606f\u8fdb\u884c\u4e86\u4fee\u6539");
        }

        @Override
        public void refreshCache() {
            log.info("\u63a5\u5230\u901a\u77e5\u8d22\u653f\u4fe1\u606f\u6539\u53d8\u8fdb\u884c\u7f13\u5b58\u5237\u65b0\u64cd\u4f5c");
            // Reloads this instance's static list from the table when a change notice arrives.
            refresh();
        }

        @Override
        public boolean checkCode(String admdivCode) {
            // Reads the table directly and ignores the cache, so only a row with is_valid 1 makes
            // this return true.
            String sql = "select * from pb_sys_admdiv where admdiv_code = ? and is_valid = 1";
            AdmdivDTO admdivDTO = (AdmdivDTO) baseDAO.queryForOne(sql, new Object[] { admdivCode },
                    new ComplexMapper(AdmdivDTO.class));
            return admdivDTO != null ? true : false;
        }

        @Override
        public void addAdmdiv(AdmdivDTO admdivDto) {
            // Inserts the DTO as given, with no id generation, create date, validity flag, log
            // entry or FinAdvice call; import uses it after deleting the old row.
            if (admdivDto == null) { // 传入参数为空
                throw new PbException("\u4f20\u5165\u7684\u8d22\u653f\u5bf9\u8c61\u4e3a\u7a7a\uff01");
            }
            baseDAO.insertData("PB_SYS_ADMDIV", admdivDto);
            // 刷新缓存
            refresh();
            this.refreshAdvice();
        }
        /**
         * 通用财政配置信息导出
         * 1.财政 Admdiv
         * 2.字段映射 referenceFieldMapping
         * 3.单据引擎 bizType
         * 4.私有参数 private parameter
         * 5.要素 element
         * 6.公有参数 public parameter
         * 7.账户 account
         * 8.印章 stamp
         */

        @Override
        public LinkedList<AdmdivConfig> exportAdmdivData(Session sc, String admdiv_code,
                Map<String, Boolean> paraMap) throws Exception {
            // sb is filled only in the catch block, to build the message of the rethrown
            // exception.
            StringBuffer sb = new StringBuffer();
            try {
                // Entries are appended in the fixed order of the checks below, which
                // importAdmdivData then replays entry by entry.
                LinkedList<AdmdivConfig> msgOut = new LinkedList<AdmdivConfig>();
                IParameterService paraService = StaticApplication.getParameterService();
                // Each map entry must be present; a missing key unboxes null, the exception is
                // caught and rethrown with the collected message.
                if (paraMap.get("admdiv")) {
                    List<AdmdivDTO> exportList = new ArrayList<AdmdivDTO>();
                    // A code with no row adds a null DTO to the export list.
                    AdmdivDTO admdivDto = loadAdmdivByCode(admdiv_code);
                    exportList.add(admdivDto);
                    msgOut.add(new AdmdivConfig("admdiv", admdiv_code, exportList));
                }
                if (paraMap.get("reflectObject")) {
                    List<ReflectObjectDTO> refObjList = refObjService.loadReflectObject(admdiv_code);
                    msgOut.add(new AdmdivConfig("reflectObject", admdiv_code, refObjList));
                }
                if (paraMap.get("bizType")) {
                    List<BizType> bizTypes = BizTypes.getInstance().getAllBizTypesByAdmdivCode(
                            admdiv_code);
                    msgOut.add(new AdmdivConfig("bizType", admdiv_code, bizTypes));
                }
                if (paraMap.get("privateParameter")) {
                    // Flag 0 is paired with the privateParameter entry here and flag 1 with
                    // publicParameter below.
                    List<ParameterDTO> paraList = paraService.loadParas(admdiv_code, 0);
                    msgOut.add(new AdmdivConfig("privateParameter", admdiv_code, paraList));
                }
                if (paraMap.get("element")) {
                    // The four element kinds become four separate entries, each typed by its
                    // element code so import can route it to its own table.
                    List<ElementDTO> elementFundType = mdService.loadAllEleValues("FUND_TYPE",
                            admdiv_code);
                    List<ElementDTO> elementPayType = mdService.loadAllEleValues("PAY_TYPE",
                            admdiv_code);
                    List<ElementDTO> elementSetMode = mdService.loadAllEleValues("SET_MODE",
                            admdiv_code);
                    List<ElementDTO> elementPayBank = mdService.loadAllEleValues("PAY_BANK",
                            admdiv_code);
                    msgOut.add(new AdmdivConfig("FUND_TYPE", admdiv_code, elementFundType));
                    msgOut.add(new AdmdivConfig("PAY_TYPE", admdiv_code, elementPayType));
                    msgOut.add(new AdmdivConfig("SET_MODE", admdiv_code, elementSetMode));
                    msgOut.add(new AdmdivConfig("PAY_BANK", admdiv_code, elementPayBank));
                }

                if (paraMap.get("publicParameter")) {
                    List<ParameterDTO> paraList = paraService.loadParas(admdiv_code, 1);
                    msgOut.add(new AdmdivConfig("publicParameter", admdiv_code, paraList));
                }
                if (paraMap.get("account")) {
                    List<BankAccount> loadAccount = bankAccountDao.loadAccountByAdmdivCode(admdiv_code);
                    msgOut.add(new AdmdivConfig("account", admdiv_code, loadAccount));
                }
                
                if (paraMap.get("stamp")) {
                    List<EstampInfoDTO> estampInfoDTOs  = refObjService.loadEStampInfoByAdmdivCode(admdiv_code);
                    msgOut.add(new AdmdivConfig("stamp", admdiv_code, estampInfoDTOs));
                }
                // The log entry is written only when every selected part was read without an
                // exception.
                logService.saveSystemLogInfo(sc, "\u5bfc\u51fa\u8d22\u653f", 7,
                        admdiv_code);
                return msgOut;
            } catch (Exception e) {
                e.printStackTrace();
                // The error text is collected and passed on to the caller in the thrown exception.
                sb.append("\u8d22\u653f\u914d\u7f6e\u5bfc\u51fa\u5f02\u5e38,\u539f\u56e0:" + e.getMessage());
                throw new Exception(sb.toString(), e);
            }
        }

        /**
         * 导入用户选择的信息
         * 
         * @param sc
         * @param msgAll
         * @return
         * @throws Exception
         */
        @Override
        public String importAdmdivData(Session sc, LinkedList<AdmdivConfig> msgAll) throws Exception {
            // sb collects one message per failed entry; the returned text is empty when all
            // entries succeeded.
            IParameterService paraService = StaticApplication.getParameterService();
            StringBuffer sb = new StringBuffer();
            // Each entry runs in its own newTransExecute call, so an exception from one entry is
            // caught below and the loop goes on to the next.
            for (final AdmdivConfig temp : msgAll) {
                try {
                    smallTrans.newTransExecute(new ISmallTransService() {
                        @Override
                        public void doExecute() throws Exception {
                            // The admdiv entry deletes the row by code, which also reloads the
                            // list and sends a notice, then inserts the first DTO as exported
                            // through addAdmdiv, which does both again.
                            if (temp.getType().equals("admdiv")
                                    && ListUtils.isNotEmpty(temp.getList())) {
                                log.info("\u8d22\u653f\u5bfc\u5165\u5f00\u59cb");
                                List<AdmdivDTO> admList = (List<AdmdivDTO>) temp.getList();
                                delAdmdiv(admList);
                                addAdmdiv(admList.get(0));
                                log.info("\u8d22\u653f\u5bfc\u5165\u7ed3\u675f");
                            } else if (temp.getType().equals("reflectObject")
                                    && ListUtils.isNotEmpty(temp.getList())) {
                                log.info("\u5b57\u6bb5\u6620\u5c04\u5bfc\u5165\u5f00\u59cb");
                                // Existing mappings of the admdiv are deleted first, then the
                                // details from both getRefList and getList of each object are
                                // inserted after the objects themselves.
                                refObjService.deleteReflectByAdmdiv(temp.getAdmdiv_code(), false);
                                List<ReflectObjectDTO> refObjList = (List<ReflectObjectDTO>) temp.getList();
                                List<ReflectDetailDTO> refDetaiList = new ArrayList<ReflectDetailDTO>();
                                for (ReflectObjectDTO refObject : refObjList) {
                                    refDetaiList.addAll(refObject.getRefList());
                                    refDetaiList.addAll(refObject.getList());
                                }
                                refObjService.batchInsertObject(refObjList);
                                refObjService.batchInsertField(refDetaiList);
                                log.info("\u5b57\u6bb5\u6620\u5c04\u5bfc\u5165\u7ed3\u675f");
                            } else if (temp.getType().equals("bizType")
                                    && ListUtils.isNotEmpty(temp.getList())) {
                                log.info("\u5355\u636e\u5f15\u64ce\u5bfc\u5165\u5f00\u59cb");
                                List<BizType> bizTypeList = (List<BizType>) temp.getList();
                                // The bizType list is deleted and then saved again, in that order,
                                // within the same transaction.
                                btManager.delBizTypeList(sc, bizTypeList);
                                btManager.saveBizTypeList(sc, bizTypeList);
                                log.info("\u5355\u636e\u5f15\u64ce\u5bfc\u5165\u7ed3\u675f");
                            } else if (temp.getType().equals("privateParameter")
                                    && ListUtils.isNotEmpty(temp.getList())) {
                                log.info("\u79c1\u6709\u53c2\u6570\u5bfc\u5165\u5f00\u59cb");
                                List<ParameterDTO> paraList = (List<ParameterDTO>) temp.getList();
                                // Private parameters are deleted by admdiv_code in
                                // pb_parameter_values before the insert.
                                paraService.batchDeleteParameter(paraList, "pb_parameter_values",
                                        "admdiv_code");
                                paraService.batchInsertParameter(paraList, "pb_parameter_values");
                                log.info("\u79c1\u6709\u53c2\u6570\u5bfc\u5165\u7ed3\u675f");
                            } else if (temp.getType().equals("FUND_TYPE")) {
                                log.info("\u8d44\u91d1\u6027\u8d28\u5bfc\u5165\u5f00\u59cb");
                                // Element entries go through insertElement, which itself skips an
                                // empty list, so they carry no empty check here.
                                insertElement(temp, "FUND_TYPE", "admdiv_code", "GAP_ELE_FUND_TYPE");
                            } else if (temp.getType().equals("PAY_TYPE")) {
                                log.info("\u652f\u4ed8\u65b9\u5f0f\u5bfc\u5165\u5f00\u59cb");
                                insertElement(temp, "PAY_TYPE", "admdiv_code", "GAP_ELE_PAY_TYPE");
                            } else if (temp.getType().equals("PAY_BANK")) {
                                log.info("\u4ed8\u6b3e\u94f6\u884c\u5bfc\u5165\u5f00\u59cb");
                                insertElement(temp, "PAY_BANK", "admdiv_code", "GAP_ELE_BANK");
                            } else if (temp.getType().equals("SET_MODE")) {
                                log.info("\u7ed3\u7b97\u65b9\u5f0f\u5bfc\u5165\u5f00\u59cb");
                                insertElement(temp, "SET_MODE", "admdiv_code", "GAP_ELE_SET_MODE");
                            } else if (temp.getType().equals("publicParameter")
                                    && ListUtils.isNotEmpty(temp.getList())) {
                                log.info("\u516c\u6709\u53c2\u6570\u5bfc\u5165\u5f00\u59cb");
                                List<ParameterDTO> paraList = (List<ParameterDTO>) temp.getList();
                                // Public parameters are deleted by para_id in pb_parameter, unlike
                                // the private ones.
                                paraService.batchDeleteParameter(paraList, "pb_parameter", "para_id");
                                paraService.batchInsertParameter(paraList, "pb_parameter");
                                log.info("\u516c\u6709\u53c2\u6570\u5bfc\u5165\u7ed3\u675f");
                            } else if (temp.getType().equals("account")
                                    && ListUtils.isNotEmpty(temp.getList())) {
                                log.info("\u8d26\u6237\u5bfc\u5165\u5f00\u59cb");
                                List<BankAccount> accountList = (List<BankAccount>) temp.getList();
                                // Accounts are deleted and then inserted from the same list.
                                bankAccountDao.batchDeleteAccounts(accountList);
                                bankAccountDao.batchInsertAccount(accountList);
                                log.info("\u8d26\u6237\u5bfc\u5165\u7ed3\u675f");
                            } else if(temp.getType().equals("stamp")
                                    && ListUtils.isNotEmpty(temp.getList())){
                                log.info("\u5370\u7ae0\u5bfc\u5165\u5f00\u59cb");
                                List<EstampInfoDTO> stampList = (List<EstampInfoDTO>) temp.getList();
                                // Stamps are deleted and then inserted from the same list; entry
                                // types not matched by any branch are passed over without a
                                // message.
                                refObjService.batchDeleteStamp(stampList);
                                refObjService.batchInsertStamp(stampList);
                                log.info("\u5370\u7ae0\u5bfc\u5165\u7ed3\u675f");
                            }
                        }
                    });
                } catch (Exception e) {
                    // The failed entry's type and message are logged and appended to the returned
                    // text.
                    log.error(temp.getType() + "\u5bfc\u5165\u5931\u8d25\uff0c\u539f\u56e0\uff1a", e);
                    sb.append("\u5bfc\u5165\u7c7b\u578b\u4e3a" + temp.getType() + e.getMessage());
                }
            }
            // The import log entry is written only when no entry failed, and with a null admdiv
            // code.
            if (sb.length() == 0) {
                logService.saveSystemLogInfo(sc, "\u5bfc\u5165\u8d22\u653f", 7, null);
            }
            return sb.toString();
        }

        /**
         * Deletes the listed elements from tableName by the deleteStr column, then inserts them;
         * an exception is rethrown as a new Exception that carries only the message text.
         */
        private void insertElement(AdmdivConfig temp, String eleInShort, String deleteStr,
                String tableName) throws Exception {
            try {
                if (ListUtils.isNotEmpty(temp.getList())) {
                    List<ElementDTO> elementList = (List<ElementDTO>) temp.getList();
                    mdService.batchDeleteElement(elementList, tableName, deleteStr);
                    mdService.batchInsertElement(elementList, tableName);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new Exception(e.getMessage());
            }
        }

        public IRefObjService getRefObjService() {
            return refObjService;
        }

        public void setRefObjService(IRefObjService refObjService) {
            this.refObjService = refObjService;
        }

        public BillTypeManager getBtManager() {
            return btManager;
        }

        public void setBtManager(BillTypeManager btManager) {
            this.btManager = btManager;
        }

        public IMasterDataService getMdService() {
            return mdService;
        }

        public void setMdService(IMasterDataService mdService) {
            this.mdService = mdService;
        }

        public ISmalTrans getSmallTrans() {
            return smallTrans;
        }

        public void setSmallTrans(ISmalTrans smallTrans) {
            this.smallTrans = smallTrans;
        }

        public BankAccountDao getBankAccountDao() {
            return bankAccountDao;
        }

        public void setBankAccountDao(BankAccountDao bankAccountDao) {
            this.bankAccountDao = bankAccountDao;
        }

        public IPbLogService getLogService() {
            return logService;
        }

        public void setLogService(IPbLogService logService) {
            this.logService = logService;
        }

    }
