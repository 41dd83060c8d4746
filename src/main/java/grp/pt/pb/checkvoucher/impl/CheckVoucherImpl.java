/*
 * Builds reconciliation vouchers from business data, checks returned vouchers against local
 * records, and signs and sends the results through baseBizService. To create vouchers,
 * loadCheckVoucherList calls queryCheckVoucherFromDB, which runs the configured SQL for a voucher
 * type and cuts the detail rows into packs of at most maxPackNum. The insert methods then save a
 * parent CheckVoucher, its CheckVoucherMain packs and their details, in that order, so each child
 * can carry its parent's ids. To check vouchers, createReturnCheckDetail or
 * createReturnCheckOfPBC2507 compares each detail, writes check_result, check_reason and diff_num,
 * and hands each main to signAndSendCheckResult under the mapped return type. The static
 * DaoSupport, bank account service and pack size are set once at class load and shared by all
 * instances.
 */
package grp.pt.pb.checkvoucher.impl;

import grp.pt.StaticApplicationContext;
import grp.pt.bill.BillType;
import grp.pt.bill.BillTypeNotFoundException;
import grp.pt.bill.BillTypes;
import grp.pt.bill.Billable;
import grp.pt.bill.BizType;
import grp.pt.bill.BizTypes;
import grp.pt.bill.CheckFailException;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.common.IMasterDataService;
import grp.pt.common.model.ElementDTO;
import grp.pt.database.DaoSupport;
import grp.pt.database.SQLUtil;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Field;
import grp.pt.database.sql.Get;
import grp.pt.database.sql.In;
import grp.pt.database.sql.Let;
import grp.pt.database.sql.OrderBy;
import grp.pt.database.sql.Where;
import grp.pt.idgen.IdGen;
import grp.pt.pb.assp.handler.XmlAssembleHandler;
import grp.pt.pb.checkvoucher.CheckVoucher;
import grp.pt.pb.checkvoucher.CheckVoucherConditions;
import grp.pt.pb.checkvoucher.CheckVoucherConstant;
import grp.pt.pb.checkvoucher.CheckVoucherDetail;
import grp.pt.pb.checkvoucher.CheckVoucherMain;
import grp.pt.pb.checkvoucher.CheckVoucherSQL;
import grp.pt.pb.checkvoucher.ICheckVoucherService;
import grp.pt.pb.common.IBankAccountService;
import grp.pt.pb.common.IBaseBizService;
import grp.pt.pb.common.IFinService;
import grp.pt.pb.common.impl.PayCommonService;
import grp.pt.pb.common.model.AdmdivDTO;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.PayClearVoucher;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.util.BillUtils;
import grp.pt.pb.util.ElementUtil;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.PropertiesHander;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.BaseDAO;
import grp.pt.util.CollectionUtils;
import grp.pt.util.ComplexMapper;
import grp.pt.util.DatabaseUtils;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.ListUtils;
import grp.pt.util.Parameters;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.StringUtils;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/***
 * 对账单处理
 */
public class CheckVoucherImpl extends PayCommonService implements
        ICheckVoucherService {
    private static Logger log = Logger.getLogger(CheckVoucherImpl.class);
    /**
     * Largest number of detail rows placed in one pack, that is, one CheckVoucherMain. The static
     * block replaces the default 500 with maxPackNum from ssoc.properties when that value is not
     * blank. Every pack count in this class is a ceiling division by this value; for example, 1201
     * rows give 1201 / 500 + 1 = 3 packs.
     */
    private static int maxPackNum = 500;
    /**
     * Shared by every instance and set once in the static block. It runs the configured check SQL
     * and the paged queries, while the injected baseDAO serves the hand-written SQL strings.
     */
    private static DaoSupport daoSupport = null;
    private IBaseBizService baseBizService;

    /**
     * Looked up in the static block. createReturnCheckDetail uses it to find the clearing account
     * whose organization code receives "3507" return vouchers.
     */
    private static IBankAccountService bankAccountService;

    public static DaoSupport getDaoSupport() {
        return daoSupport;
    }

    private IMasterDataService masterDataService;

    /**
     * Maps a check voucher type to the voucher type its return is sent under. The map may be
     * injected; otherwise getCheckVoucherCode fills a built-in table on first use.
     */
    private  HashMap<String,String> checkCodeMap;//对账单类型与对账回单类型对应关系
    private IFinService finService;

    public  HashMap<String, String> getCheckCodeMap(){
        return checkCodeMap;
    }
    public void setCheckCodeMap( HashMap<String, String> checkCodeMap) {
        this.checkCodeMap = checkCodeMap;
    }

    /***
     * 通过对账单类型获取其对应的回单类型
     * @param vtCode
     * @return
     * @throws Exception
     */
    private String getCheckVoucherCode(String vtCode)throws Exception {
        String value = null;
        // An injected map is used as given, with no defaults merged in. A type missing from it
        // therefore fails below even if the built-in table has it.
        if(checkCodeMap == null){
            checkCodeMap = new HashMap<String, String>();
            checkCodeMap.put("5501","2501");
            checkCodeMap.put("3507","2507");
            checkCodeMap.put("5502","2502");
            checkCodeMap.put("5503","2503");
            checkCodeMap.put("3510","5510");//追加"3510"对账回单码匹配
        }
        value = checkCodeMap.get(vtCode);
        // A missing or blank mapping is an error rather than a null result, so callers such as
        // signAndSendCheckResult never receive a null type.
        if(value==null || "".equals(value.trim())){
            throw new Exception("当前对账凭证类型 "+vtCode+" 不存在对应的对账回单类型");
        }
        return value;
    }

    /**
     * Maps a SQL key to the query that selects that type's detail rows. The key is a
     * four-character type, or a type with a suffix as passed in, such as "3507FIN". Injected
     * entries take precedence over CheckVoucherSQL defaults.
     */
    private  HashMap<String,String> checkSqlMap;
    public  HashMap<String, String> getCheckSqlMap(){
        return checkSqlMap;
    }
    public void setCheckSqlMap( HashMap<String, String> checkSqlMap) {
        this.checkSqlMap = checkSqlMap;
    }

    private String getCreateCheckSql(String vtCode)throws Exception {
        String value = null;
        // Unlike checkCodeMap, an injected map is topped up with every code in
        // CheckVoucherSQL.CHECK_VOUCHER_VTCODES that it lacks. Configuration can therefore
        // override single queries without listing all of them.
        if(checkSqlMap == null)
        {
            checkSqlMap = new HashMap<String, String>();
            for (String code : CheckVoucherSQL.CHECK_VOUCHER_VTCODES) {
                checkSqlMap.put(code, CheckVoucherSQL.getSqlByVtCode(code));
            }
        }else{
            for (String code : CheckVoucherSQL.CHECK_VOUCHER_VTCODES) {
                if(!checkSqlMap.containsKey(code)){
                    checkSqlMap.put(code, CheckVoucherSQL.getSqlByVtCode(code));
                }
            }
        }
        value =  checkSqlMap.get(vtCode);
        // A key found in neither source throws here, which aborts creation or checking for that
        // type before any query runs.
        if(StringUtil.isBlank(value)){
            throw new Exception("当前对账凭证类型 "+vtCode+"没有sql配置生成方式");
        }
        return value;
    }

    static {
        // Runs once when the class is loaded. A missing DaoSupport bean throws, so the class fails
        // to initialize and no instance can be built.
        if (daoSupport == null) {
            daoSupport = (DaoSupport) StaticApplicationContext
                    .getBean("bill.daosupport.daosupportimpl");
            if (daoSupport == null) {
                throw new RuntimeException("无法调用DaoSupport组件");
            }
        }


        bankAccountService = StaticApplication.getBankAccountService();//银行账户信息处理

        // A blank or absent maxPackNum keeps the default. A non-numeric value makes
        // Integer.parseInt throw during class initialization.
        if(! StringUtil.isTrimEmpty(PropertiesHander.getProByClassPath("ssoc.properties").getProperty("maxPackNum")))
        {
            maxPackNum = Integer.parseInt(PropertiesHander.getProByClassPath("ssoc.properties").getProperty("maxPackNum"));
        }
    }

    public IBaseBizService getBaseBizService() {
        return baseBizService;
    }

    public void setBaseBizService(IBaseBizService baseBizService) {
        this.baseBizService = baseBizService;
    }

    /**
     * Runs each ISmallTransService passed to newTransExecute as its own unit of work. The loops in
     * this class catch its exceptions per voucher or per group.
     */
    private ISmalTrans smallTrans = null;

    public ISmalTrans getSmallTrans() {
        return smallTrans;
    }

    public void setSmallTrans(ISmalTrans smallTrans) {
        this.smallTrans = smallTrans;
    }

    private BaseDAO baseDAO = null;

    public BaseDAO getBaseDAO() {
        return baseDAO;
    }

    public void setBaseDAO(BaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }


    public IMasterDataService getMasterDataService() {
        return masterDataService;
    }

    public void setMasterDataService(IMasterDataService masterDataService) {
        this.masterDataService = masterDataService;
    }

    /**
     * 保存总数据包与分包之间的关联关系
     *
     * @param sc
     * @param checkVoucherMain
     * @throws Exception
     */
    @Override
    public void savePackRelation(Session sc,
                                 CheckVoucherMain checkVoucherMain) throws Exception {
        // The class lock makes the DOWN_NUM increment and the possible insert run one caller at a
        // time inside this JVM. Being a Java monitor, it does not coordinate other processes that
        // share the table.
        synchronized (CheckVoucherImpl.class) {

            // 更新汇总数据包的下传数量，如影响行数为0，插入一条新的对账凭证信息
            String updateSql = "UPDATE PB_CHECKAMT_VOUCHER SET DOWN_NUM = DOWN_NUM + 1 WHERE ADMDIV_CODE = ? AND YEAR = ? AND VT_CODE = ? AND VOUCHER_CHECK_NO = ? AND CHILD_PACK_NUM > DOWN_NUM";
            // The update counts a received pack only while CHILD_PACK_NUM is still greater than
            // DOWN_NUM. A result of 0 therefore covers two cases: no relation row exists yet, or
            // the row has already counted all its packs.
            Object[] paras = {checkVoucherMain.getAdmdiv_code(),
                    checkVoucherMain.getYear(), checkVoucherMain.getVt_code(),
                    checkVoucherMain.getVoucher_check_no()};
            int ret = baseDAO.execute(updateSql, paras);
            // In either zero case a new CheckVoucher is saved with down count 1 and the total pack
            // count taken from the incoming main. For example, the first of 3 packs creates a row
            // with child_pack_num 3 and down_num 1, and the next two packs raise it to 3 through
            // the update.
            if (ret==0) {
                // 创建新的对账单凭证，下传数量为1
                CheckVoucher relationVoucher = new CheckVoucher();
                relationVoucher.setAdmdiv_code(checkVoucherMain.getAdmdiv_code());
                relationVoucher.setYear(checkVoucherMain.getYear());
                relationVoucher.setVt_code(checkVoucherMain.getVt_code());
                relationVoucher.setVoucher_check_no(checkVoucherMain
                        .getVoucher_check_no());
                relationVoucher.setChild_pack_num(checkVoucherMain
                        .getChild_pack_num());
                relationVoucher.setDownNum(1);
                relationVoucher.setBill_type_id(Parameters
                        .getLongParameter("check.billtype.checkVouhcer"));
                billEngine.saveBill(sc, relationVoucher);
            } else if (ret>1) {
                // More than one updated row means several relation rows share the same division,
                // year, type and check number. The increment has already been executed by the time
                // this is thrown.
                throw new Exception("数据库记录异常,存在多条对账单号为【" + checkVoucherMain
                        .getVoucher_check_no() + "】的总包数与子包数的关联关系");
            }
        }
    }

    /***
     * 查找对账凭证列表
     */
    @Override
    public List<CheckVoucherMain> loadCheckVouchers(Session sc,
                                                    Billable checkVoucher) throws Exception {
        //主单简单字符串
        String selectSql = "select m.* from pb_check_main m , pb_checkamt_voucher v where 1=1 and m.voucher_check_no = v.voucher_check_no and v.child_pack_num = v.down_num and v.voucher_check_no = ? and  v.admdiv_code = ? and v.year = ? and v.vt_code = ? ";
        // The join with pb_checkamt_voucher returns only mains whose parent has received all its
        // packs (child_pack_num = down_num). A partially received voucher therefore yields an
        // empty list.
        String voucher_check_no = ((CheckVoucherMain) checkVoucher)
                .getVoucher_check_no();

        //查询参数
        Object[] parameters = new Object[]{voucher_check_no,
                checkVoucher.getAdmdiv_code(), checkVoucher.getYear(),
                PlatformUtils.getProperty(checkVoucher, "vt_code")};
        //查询语句
        List<CheckVoucherMain> checkMainList = (List<CheckVoucherMain>) baseDAO
                .queryForList(selectSql, parameters, new ComplexMapper(
                        CheckVoucherMain.class));

        // Details of all returned mains are loaded in one call using the first main's bill type.
        // They are then attached to their mains by matching check_voucher_id.
        if (ListUtils.isNotEmpty(checkMainList)) {
            // 获取明细数据
            long[] ids = BillUtils.getBillIds(checkMainList);
            List<CheckVoucherDetail> checkDetails = (List<CheckVoucherDetail>) this
                    .loadDetailsByBill(sc, checkMainList.get(0).getBill_type_id(), ids, null);

            PbUtil.setBillDetails(checkMainList, checkDetails,
                    "check_voucher_id");

        }
        return checkMainList;
    }

    /***
     * 清算对账凭证对账后生成对账回单并签章发送
     */
    @SuppressWarnings("unchecked")
    @Override
    public void createReturnCheckOfPBC2507(Session sc, final List<CheckVoucherMain> checkVoucherMains)
            throws Exception {
        // An empty input is rejected outright. Otherwise one result is written and sent for each
        // main.
        if (ListUtils.isEmpty(checkVoucherMains)) {
            log.error("对账凭证为空！");
            throw new Exception("对账凭证为空！");
        }
        // 循环遍历生成回单信息，一个对账凭证生成一个回单并签章发送
        List<String> expCheck = new ArrayList<String>();

        // Each main is checked in its own transaction. A failure there is logged, its voucher_no
        // is collected and the loop moves on. Signing below runs only for mains whose number was
        // not collected.
        for (final CheckVoucherMain checkVoucherMain : checkVoucherMains) {
        	
        	try {
        		
        	smallTrans.newTransExecute(new ISmallTransService() {
                @Override
                public void doExecute() throws Exception {
            
		        	int diffNum = 0;
		            List<String> updateFields = new ArrayList<String>();
		            
		            
		            List<CheckVoucherDetail> checkVoucherDetails = new ArrayList<CheckVoucherDetail>();
		
		            List<Billable> billListTemp = checkVoucherMain.getDetails();
		            Where where = new Where();
		            // Builds one IN condition over str_voucher_id from every detail's
		            // tranDetailId, so all payment requests for this main are fetched in a single
		            // query.
		            In in = new In(new Field("str_voucher_id"));
		            
		            for(Billable bill : billListTemp)
		            {
		            	checkVoucherDetails.add((CheckVoucherDetail) bill);
		            	in.addValue(PlatformUtils.getProperty(bill, "tranDetailId").toString()+"");
		            }
		            
		            where.add(in);
		            // Loads payment requests of the pay.billtype.payrequest bill type without
		            // data-right filtering. Matching pairs each request's str_voucher_id with a
		            // detail's tran_detail_id.
		            List<PayRequest> requestList = (List<PayRequest>) billEngine.loadBillByBillTypeWithoutRight(sc,
		                    Parameters.getLongParameter("pay.billtype.payrequest"), null, where,
		                    null, null);
		            // When no request is found, every detail is marked with result "1" and the
		            // reason that no clearing data was found, and every detail counts toward
		            // diffNum.
		            if (ListUtils.isEmpty(requestList)) {
		                diffNum += checkVoucherDetails.size();
		                PbUtil.batchSetValue(checkVoucherDetails, "checkResult",
		                        "1");
		                PbUtil.batchSetValue(checkVoucherDetails,
		                        "checkReason", "未查找到清算数据");
		
		                for(CheckVoucherDetail obj :checkVoucherDetails)
		                {
		                    // Each detail gets a freshly generated back_str_voucher_id for the
		                    // mapped return type, one call per detail.
		                    obj.setBack_str_voucher_id(PbUtil.getStrVouID(sc, getCheckVoucherCode(checkVoucherMain.getVt_code())));
		                }
		            } else {
		                // Indexing the requests by str_voucher_id turns each detail lookup into a
		                // map hit. If two requests share an id, the later one replaces the
		                // earlier.
		                Map<String, PayRequest> checkMap = new HashMap<String, PayRequest>();
		                for (PayRequest obj : requestList) {
		                    checkMap.put(obj.getStr_voucher_id(), obj);
		                }
		                String template = "清算明细ID为【%1$s】的金额【%2$s】与对账单中的金额【%3$s】不符！";
		                for (CheckVoucherDetail obj : checkVoucherDetails) {
		                	obj.setBack_str_voucher_id(PbUtil.getStrVouID(sc, getCheckVoucherCode(checkVoucherMain.getVt_code())));
		                    // A detail is a difference when its id has no request, or when the
		                    // amounts differ by compareTo. compareTo ignores scale, so 100.0 and
		                    // 100.00 are equal. For example, a request of 100.00 against a detail
		                    // of 99.50 is a difference, and the reason names the detail id and
		                    // both amounts.
		                    if (null == checkMap.get(obj.getTran_detail_id())) {
		                        diffNum++;
		                        obj.setCheck_result(CheckVoucherConstant.CHECK_RESULT_FAIL);
		                        obj.setCheck_reason("未查找到清算数据");
		                    } else if (0 != checkMap.get(
		                            obj.getTran_detail_id()).getPay_amount()
		                            .compareTo(obj.getAmount())) {
		                        diffNum++;
		                        obj.setCheck_result(CheckVoucherConstant.CHECK_RESULT_FAIL);
		                        obj.setCheck_reason(String.format(template,
		                                obj.getTran_detail_id(), checkMap.get(
		                                obj.getTran_detail_id())
		                                .getPay_amount(), obj
		                                .getAmount()));
		                    } else {
		                        obj.setCheck_result(CheckVoucherConstant.CHECK_RESULT_SUCC);
		                        obj.setCheck_reason("相符");
		                    }
		                }
		            }

		            // Only these three detail fields are written back; all other stored detail
		            // columns keep their values.
		            updateFields.clear();
		            updateFields.add("checkResult");
		            updateFields.add("checkReason");
		            updateFields.add("back_str_voucher_id");
		            billEngine.updateBill(sc, updateFields, checkVoucherDetails, false);

		            // 更新对账凭证，对账结果
		            List<CheckVoucherMain> updateMainList = new ArrayList<CheckVoucherMain>();
		            updateMainList.add(checkVoucherMain);
		            // The main fails if any detail differs. diff_num holds the count of differing
		            // details, and check_date is set to today's date.
		            checkVoucherMain.setCheck_result(diffNum > 0 ? CheckVoucherConstant.CHECK_RESULT_FAIL : CheckVoucherConstant.CHECK_RESULT_SUCC);
		            checkVoucherMain.setDiff_num(diffNum);
		            checkVoucherMain.setCheck_date(PbUtil.getCurrDate());

		            updateFields.clear();
		            updateFields.add("check_result");
		            updateFields.add("diff_num");
		            updateFields.add("check_date");
		            billEngine.updateBill(sc, updateFields, updateMainList, false);

                    }
                    });
                }catch (Exception e)
                {
                    // Failures are keyed by voucher_no. The signing step below is skipped for any
                    // main whose number is in this list.
                    log.error("清算对账【" + checkVoucherMain.getVoucher_no() + "】对账失败", e);
                    expCheck.add(checkVoucherMain.getVoucher_no());
                }
                //签章发送对账结果，一个对账单打一个包
                if (!expCheck.contains(checkVoucherMain.getVoucher_no())) {
                    // Each successful main is sent alone, to the organization of its clearing
                    // account looked up with type code "4". An exception from this lookup or from
                    // signAndSendCheckResult is outside the try above, so it leaves the loop and
                    // skips the summary below.
                    List<CheckVoucherMain> sendChecks = new ArrayList<CheckVoucherMain>();
                    sendChecks.add(checkVoucherMain);
                    BankAccount clearAccount = StaticApplication.getBankAccountService().getAccountByAccountNo("4",checkVoucherMain.getClear_account_no(),null);
                    signAndSendCheckResult(sc, sendChecks, getCheckVoucherCode(checkVoucherMain.getVt_code()), clearAccount.getOrg_code());
                }
            
        }
        // After the loop, all mains that failed checking are reported together in one exception,
        // each number wrapped in 【】. Mains that succeeded have already been sent by then.
        if (ListUtils.isNotEmpty(expCheck)) {
            StringBuffer sb = new StringBuffer();
            for(String e : expCheck)
            {
                sb.append("【"+e+"】");
            }
            throw new Exception("清算对账" + sb.toString() + "对账失败！");
        }
    }

    /***
     * 生成对账回单单号并签章发送对账结果
     */
    @Override
    public void signAndSendCheckResult(Session sc,
                                            final List<CheckVoucherMain> checkVoucherMains, final String vt_code, final String decOrgType)
            throws Exception {
        // Each main is processed in its own transaction. Errors are logged and collected so the
        // remaining mains still run, and the collected numbers are thrown together at the end.
        List<String> expCheck = new ArrayList<>();
        for(final CheckVoucherMain main : checkVoucherMains)
        {
            try
            {
                smallTrans.newTransExecute(new ISmallTransService() {
                    @Override
                    public void doExecute() throws Exception {
                        // Both vt_code and back_vt_code are overwritten with the return type. The
                        // main in memory afterwards describes the return voucher, not the original
                        // check voucher.
                        main.setBack_vt_code(vt_code);
                    	main.setVt_code(vt_code);
                        //获取业务类型信息
                        BizType bizType = StaticApplication
                                .getPbConfigService().getBizTypeByVtCode(
                                        main.getAdmdiv_code(),
                                        vt_code);
                        // The return voucher number comes from the number rule of the return
                        // type's BizType. It is then copied into voucher_no, so logs and the
                        // signed voucher show the return number.
                        if (bizType.getNoRule() != null) {
                            main.setBack_voucher_no(bizType.getNoRule().genNo(
                                    sc, main));
                            main.setSend_flag(1); // 发送标志
                            main.setSend_date(DateTimeUtils.nowDatetime());

                            // 拼凭证单号
                            main.setVoucher_no(main.getBack_voucher_no());

                            // 更新回单内容
                            List<String> updateFields = new ArrayList<String>();
                            // Besides the send fields, diff_num and check_result are persisted
                            // here. Results computed earlier by the check methods are therefore
                            // written again together with the send state.
                            updateFields.add("send_flag");
                            updateFields.add("send_date");
                            updateFields.add("back_voucher_no");
                            updateFields.add("back_vt_code");
                            updateFields.add("diff_num");
                            updateFields.add("check_result");
                            List<CheckVoucherMain> updateList = new ArrayList<CheckVoucherMain>();
                            updateList.add(main);

                            billEngine.updateBill(sc, updateFields,
                                    updateList, false);

                            // 更新回单明细
                            updateFields.clear();
                            updateFields.add("check_result");
                            updateFields.add("check_reason");
                            billEngine.updateBill(sc, updateFields,
                                    main.getDetails(), false);

                            // 对账回单的明细排序，差错明细在前
                            Collections.sort(main.getDetails(), new Comparator() {
                                @Override
                                public int compare(Object o1, Object o2) {
                                    // Details are sorted by check_result parsed as an integer, in
                                    // descending order (t2 - t1), so details with the larger
                                    // result code come first. A null or non-numeric result throws
                                    // and fails this main.
                                    CheckVoucherDetail c1 = (CheckVoucherDetail) o1;
                                    CheckVoucherDetail c2 = (CheckVoucherDetail) o2;
                                    int t1 = Integer.parseInt(c1
                                            .getCheck_result());
                                    int t2 = Integer.parseInt(c2
                                            .getCheck_result());
                                    return t2 - t1;
                                }

                            });

                            //允许对账回单没有明细时，只发送差错明细
                            if (1 == PbParameters.getIntParameter("pb.check.allowEmptyDetail", main.getAdmdiv_code()))
                            {
                                // When pb.check.allowEmptyDetail is 1 for the division, only
                                // details whose check_result equals CHECK_RESULT_FAIL are kept for
                                // signing. This replaces the main's details in memory, after all
                                // of them were saved above.
                                List<Billable> details = new ArrayList<Billable>();
                                for(Billable bill:main.getDetails())
                                {
                                    if(null != bill && CheckVoucherConstant.CHECK_RESULT_FAIL.equals(PlatformUtils.getProperty(bill, "check_result")))
                                    {
                                        details.add(bill);
                                    }
                                }
                                main.setDetails(details);
                            }
                            // 签章发送对账回单
                            baseBizService.signAndSend2EVoucher(sc,
                                    decOrgType, 0, updateList);

                            log.info("对账包【" + main.getVoucher_no()
                                    + "】签章发送成功！");
                        } else {
                            // With no number rule, nothing is updated or sent for this main, and
                            // it is reported in the final exception.
                            throw new Exception("未配置对账结果类型:【" + vt_code
                                    + "】的单号规则");
                        }
                    }});
            }
            catch (Exception e)
            {
                log.error("凭证对账【"+main.getVoucher_no()+"】签章发送失败",e);
                expCheck.add(main.getVoucher_no());
            }
                    
       }
       // Thrown only after every main has been attempted; mains that succeeded have already been
       // sent.
       if (ListUtils.isNotEmpty(expCheck)) {
           StringBuffer sb = new StringBuffer();
            for(String e : expCheck)
            {
                sb.append("【"+e+"】");
            }
            throw new Exception(sb.toString()+"签章发送失败！");
        }
    }

    /**
     * 更新发送状态并签章发送对账凭证
     *
     */
    public void signAndSendCheckVoucher(Session sc,
                                        final List<CheckVoucherMain> checkVoucherMains, final String decOrgType)
            throws Exception {
        // Follows the same per-main transaction pattern as signAndSendCheckResult, with two
        // differences. Each main keeps its own vt_code and voucher number, and only send flag,
        // date and results are written. Each collected message includes the exception text.
        List<String> expCheck = new ArrayList<>();
        for(final CheckVoucherMain main : checkVoucherMains)
        {
            try
            {
                // send_flag and send_date are set on the main in memory before the update. Callers
                // such as signAndSendToMOF read send_date from the first main after this returns.
                smallTrans.newTransExecute(new ISmallTransService() {
                    @Override
                    public void doExecute() throws Exception {
                            // 更新回单内容
                            main.setSend_flag(1); // 发送标志
                            main.setSend_date(DateTimeUtils.nowDatetime());
                            List<String> updateFields = new ArrayList<String>();
                            updateFields.add("send_flag");
                            updateFields.add("send_date");
                            updateFields.add("diff_num");
                            updateFields.add("check_result");
                            List<CheckVoucherMain> updateList = new ArrayList<CheckVoucherMain>();
                            updateList.add(main);

                            billEngine.updateBill(sc, updateFields,
                                    updateList, false);

                            // 更新回单明细
                            updateFields.clear();
                            updateFields.add("check_result");
                            updateFields.add("check_reason");
                            billEngine.updateBill(sc, updateFields,
                                    main.getDetails(), false);

                            // 签章发送对账凭证
                            baseBizService.signAndSend2EVoucher(sc,
                                    decOrgType, 0, updateList);

                            log.info("对账包【" + main.getVoucher_no()
                                    + "】签章发送成功！");

                    }});
            }
            catch (Exception e)
            {
                log.error("凭证对账【"+main.getVoucher_no()+"】签章发送失败",e);
                expCheck.add("【"+main.getVoucher_no()+"】"+":"+e.getLocalizedMessage());
            }
        }
        // The collected entries are concatenated as they are, so each failure appears as
        // 【number】:message.
        if (ListUtils.isNotEmpty(expCheck)) {
            StringBuffer sb = new StringBuffer();
            for(String e : expCheck)
            {
                sb.append(e);
            }
            throw new Exception(sb.toString());
        }
    }

    @Override
    /**
     * 分页查询对账凭证集合
     */
    public ReturnPage loadCheckVoucherList(Session sc, List<String> fieldNames,
                                           ConditionObj obj, Paging page) {

        // Pages over parent vouchers of the bill type configured as check.billtype.checkVouhcer.
        // Filter and ordering come from the ConditionObj, and the returned page carries the same
        // Paging object.
        long billTypeId = Parameters.getLongParameter("check.billtype.checkVouhcer");


        Where where = new Where();
        SQLUtil.addCondition(where, obj);
        OrderBy order = SQLUtil.convertOrder(obj);
        List<?> list =  billEngine.loadBillByBillType(sc,
                billTypeId, fieldNames, where, order, page);

        return new ReturnPage(list,page);

    }

    @Override
    public ReturnPage loadCheckDetailList(Session sc, List<String> fieldNames, ConditionObj obj, Paging page) {

        // Same as the paged parent query, but over the detail bill type
        // check.billtype.checkDetail.
        long billTypeId = Parameters.getLongParameter("check.billtype.checkDetail");

        Where where = new Where();
        SQLUtil.addCondition(where, obj);
        OrderBy order = SQLUtil.convertOrder(obj);
        List<?> list = billEngine.loadBillByBillType(sc,billTypeId, fieldNames, where,
                order, page);
        return new ReturnPage(list,page);
    }

    /**
     * 创建对账单
     *
     * @param sc
     * @param vt_code         凭证编号或者凭证编号+业务核对码（会计核算类凭证）
     *                        2501,2502,2503,2506,2504,5501(公务卡),5502(公务卡),5503(公务卡)
     * @param admdiv_code     行政区划编码
     * @param vou_start_date  起始日期
     * @param vou_end_date    截止日期
     * @throws Exception
     */
    @Override
    public String createCheckVouchers(final Session sc, final String vt_code,
                                      final String admdiv_code, final String vou_start_date,
                                      final String vou_end_date) throws Exception {
    	
    	// Each inner list is one group of packs sharing a voucher check number. For the types that
    	// queryCheckVoucherFromDB saves while querying, this receives null, so the loop below only
    	// saves the other types.
    	List<List<CheckVoucherMain>> checkVoucherMains = loadCheckVoucherList(
                sc, vt_code, 1, admdiv_code,
                vou_start_date, vou_end_date);
        // The saves run as parent, mains, details. insertCheckVoucher copies the new parent id
        // onto each main, and insertCheckVoucherDetails copies each main's ids onto its details.
        // No new transaction is opened here, so all groups use the caller's.
        if (!ListUtils.isEmpty(checkVoucherMains)) {
            for (List<CheckVoucherMain> checkVoucherMain : checkVoucherMains) {
            	 try {        
                     // 对账凭证信息保存入库
                     insertCheckVoucher(sc, checkVoucherMain, 0);
                     log.info("对账凭证信息保存入库成功！");
                     insertCheckVoucherMains(sc, checkVoucherMain);
                     log.info("对账凭证主单保存入库成功！");
                     insertCheckVoucherDetails(sc, checkVoucherMain);
                     log.info("对账凭证明细保存入库成功！");
                 } catch (Exception e) {
                	 log.error("对账单生成失败：", e);
                     // The first failing group ends the method. Groups saved before it are not
                     // undone by this method.
                     throw new PbException(e.getMessage());
                     
                 }
            }
        }
        return new String("对账单生成成功");
    }
    /***
     * 获取对账凭证包出来的结果
     * @param vtCode        凭证编号或者凭证编号+业务核对码（会计核算类凭证）
     * 				        2501,2502,2503,2506,2504,5501(公务卡),5502(公务卡),5503(公务卡)
     * @param admdiv_code	行政区划编码
     *
     * @param vou_start_date 对账起始日期
     * @param vou_end_date	 对账截止日期
     * @return				返回对账凭证信息List<CheckVoucherMain>的总包或分包集合
     * @throws Exception
     */
    public List<List<CheckVoucherMain>> loadCheckVoucherList(Session sc, String vtCode,  int des,
            String admdiv_code, String vou_start_date, String vou_end_date)
            throws Exception {
    	List<List<CheckVoucherMain>> checkAmtVoucherList = new ArrayList<List<CheckVoucherMain>>();
    	
    	//根据对账凭证类型，以及对账日期起始和截止，查询对账单信息，生成对账凭证
    	checkAmtVoucherList = queryCheckVoucherFromDB(sc,vtCode, admdiv_code, vou_start_date, vou_end_date);
        // The query above needs the full key (for example, "3507BANK" selects its own SQL and
        // grouping), while records store only the four-character type, so the key is cut here. A
        // key shorter than four characters throws.
        vtCode = vtCode.substring(0,4);
        if (ListUtils.isNotEmpty(checkAmtVoucherList)) {
            for	(List<CheckVoucherMain> checkVoucherMains : checkAmtVoucherList) {           		
            		
            	//生成对账凭证序号，总包和分包序号相同
            	String voucherCheckNo = getCheckAmtVouSerial(
                        sc, admdiv_code, checkVoucherMains.get(0),"1052");
            	
            	// 总包或分包数
                int childPckNo = checkVoucherMains.size();
                // Pack numbers run from 1 to n in list order. Every pack of a group gets the same
                // child_pack_num n and the same check number, generated once above with the "1052"
                // code.
                int curPakNo = 0;
                
                for (CheckVoucherMain checkAmtVoucher : checkVoucherMains) {
	                checkAmtVoucher.setVt_code(vtCode);
	                checkAmtVoucher.setVoucher_check_no(voucherCheckNo);
	                // Each pack gets its own voucher number from the four-character type's rule,
	                // after vt_code and voucher_check_no are set on it.
	                checkAmtVoucher.setVoucher_no(getCheckAmtVouSerial(
	                        sc, admdiv_code, checkAmtVoucher,vtCode));
	                checkAmtVoucher.setCheck_flag(1);
	
	                // The collection bank is looked up for each pack; it throws if the division
	                // has no PAY_BANK element at level 1.
	                ElementDTO bankEle = getCollectionBankCode(checkAmtVoucher.getAdmdiv_code());
	                checkAmtVoucher.setPay_bank_code(bankEle.getCode());
	                checkAmtVoucher.setPay_bank_name(bankEle.getName());
	                checkAmtVoucher.setBegin_date(vou_start_date);
	                checkAmtVoucher.setEnd_date(vou_end_date);
	                // check_date is taken from vou_date, which checkVoucherDetailToPACK set to the
	                // day the pack was built.
	                checkAmtVoucher.setCheck_date(checkAmtVoucher.getVou_date());
	                checkAmtVoucher.setChild_pack_num(childPckNo);
	                curPakNo++;
	                checkAmtVoucher.setCur_pack_no(curPakNo);
                }
            	
            }
        }
        return checkAmtVoucherList;
    }
    /***
     * 将明细数据包装成主单数据
     * @param detailList 明细数据集合
     * @return 包装后的主单信息
     * @throws Exception
     */
	public CheckVoucherMain createCheckMainByBactch(final Session sc, List<CheckVoucherDetail> detailList,
			String admdiv_code, String vt_code, int childPackNum, int curPackNo) throws Exception {
           // Builds one pack for the paged path. The main is stamped with today's yyyyMMdd date,
           // its division and its pack position. Its voucher number is generated before the amount
           // total is filled in.
           CheckVoucherMain checkVoucherMain = new CheckVoucherMain();
           checkVoucherMain.setVou_date(new SimpleDateFormat("yyyyMMdd").format(System
       			.currentTimeMillis()));
           checkVoucherMain.setAdmdiv_code(admdiv_code);
           checkVoucherMain.setAll_num(detailList.size());
           checkVoucherMain.setChild_pack_num(childPackNum);
           checkVoucherMain.setCur_pack_no(curPackNo);
           checkVoucherMain.addDetails(detailList);
           checkVoucherMain.setVt_code(vt_code);
           checkVoucherMain.setVoucher_no(getCheckAmtVouSerial(
           		sc, admdiv_code, checkVoucherMain,vt_code));
           // Sums pay_amt over all details and stamps each detail with the type, the division and
           // the pack's voucher number. For example, details of 10.00 and 2.50 give all_amt 12.50.
           // A null pay_amt throws.
           BigDecimal allAmt = new BigDecimal("0.00");
           
           //计算总金额
           for(CheckVoucherDetail detail : detailList){
           	allAmt = allAmt.add(detail.getPay_amt());
           	detail.setVt_code(vt_code);          	
           	detail.setAdmdiv_code(admdiv_code);
           	detail.setVoucherNo(checkVoucherMain.getVoucher_no());
           }
           checkVoucherMain.setAll_amt(allAmt);
           checkVoucherMain.setCheck_flag(1);
           ElementDTO bankEle = getCollectionBankCode(checkVoucherMain.getAdmdiv_code());
           checkVoucherMain.setPay_bank_code(bankEle.getCode());
           checkVoucherMain.setPay_bank_name(bankEle.getName());
           //3512对账单需设置财政机构代码
           if (vt_code.equals("3512")){
                // For type "3512", the finance organization code of the division is read through
                // the fin service and stored on the main.
                checkVoucherMain.setFinOrgCode(StaticApplication.getFinService().loadAdmdivByCode(admdiv_code).getFin_org_code());
           }
           // check_date mirrors vou_date, that is, the day the pack was built.
           checkVoucherMain.setCheck_date(checkVoucherMain.getVou_date());       
           return checkVoucherMain;
	}
	/**
	 * 查询业务数据，创建对账凭证
	 * @param sc
	 * @param vtCode
	 * @param admdiv_code
	 * @param vou_start_date
	 * @param vou_end_date
	 * @return
	 * @throws Exception
	 */
    private List<List<CheckVoucherMain>> queryCheckVoucherFromDB(final Session sc, final String vtCode,
            final String admdiv_code, final String vou_start_date,
            final String vou_end_date)
            throws Exception {
    	
        // Collects one list of packs per group for the unpaged path. The paged path saves directly
        // and returns null instead.
        List<List<CheckVoucherMain>> lists = new ArrayList<List<CheckVoucherMain>>(); //按机构分包后的对账单集合
        List<CheckVoucherDetail> checkDetails = new ArrayList<CheckVoucherDetail>();
        // vtCode is the SQL key; vt_code is the four-character type stored on records and used for
        // number rules.
        final String vt_code = vtCode.substring(0,4);
        //当vtCode == "2504"||"2505"||"3507FIN"||"3508"||"3512" 需分页检索数据，
        //每maxPackNum个明细数据封装成一个主单对账凭证，并在此直接保存入库
        if(vtCode.equals("2504")||vtCode.equals("2505")||vtCode.equals("3507FIN")||vtCode.equals("3508") || vtCode.equals("3512"))
        {
        	try
        	{        		
	        	 // The whole paged path runs inside one newTransExecute call. Parent, mains and
	        	 // details of every page are saved there, and any exception is logged and rethrown
	        	 // below.
	        	 smallTrans.newTransExecute(new ISmallTransService() {
	                 @Override
	                 public void doExecute() throws Exception {
	                	 //存放当前页查询到的明细数据
	                	 List<CheckVoucherDetail> checkDetailsBatch = new ArrayList<CheckVoucherDetail>();
	                	 
	 	                 CheckVoucher tempCheckVoucher = new CheckVoucher();
	                	 // Counts rows by wrapping the type's SQL as a subquery, with date,
	                	 // division and year placeholders replaced. The year is the first four
	                	 // characters of vou_end_date, so the end date must start with a
	                	 // four-digit year.
	                	 String sql = String.format("select count(1) from (%1$s) ss",getCreateCheckSql(vtCode));
	                	 CheckVoucherConditions conditons = new CheckVoucherConditions(vou_start_date,vou_end_date,admdiv_code,
	                			 Integer.parseInt(vou_end_date.substring(0,4)));
	                	 int allNum = daoSupport.queryForInt(CheckVoucherSQL.replaceCheckSqlConditions(sql, conditons));
	                	 // When no rows are found and pb.check.allowEmptyDetail is 1, a single
	                	 // main without details is saved and the work ends. Otherwise the whole
	                	 // call fails.
	                	 if(allNum == 0){
	 	            		if(1 == PbParameters.getIntParameter("pb.check.allowEmptyDetail", admdiv_code)){
	 	            			createCheckMainNoDetail(sc, admdiv_code, vt_code, vou_start_date, vou_end_date);
	 	            			return ;
	 	            		}
	 	            		throw new Exception("未查询到可对账数据");
	 	            		
	 	            	}
	                	 BigDecimal allAmt = BigDecimal.ZERO;
	                	 long  voucherCheckId = 0L;
	                	 String voucherCheckNo = null;
	                
	 	                // Ceiling division; for example, allNum 1000 with maxPackNum 500 gives 2
	 	                // pages, and allNum 1001 gives 3.
	 	                int packNumT = allNum % maxPackNum == 0 ? allNum / maxPackNum : allNum / maxPackNum + 1;
	                	 for(int i = 1 ; i<=packNumT; i++ ){
		                	 List<CheckVoucherMain> tempMainList = new ArrayList<CheckVoucherMain>();
		                	 Paging page = new Paging();
		                	 // Page numbers are 1-based and the page size is maxPackNum.
		                	 // startIndex is also set to the page number.
		                	 page.setStartIndex(i);
		                	 page.setNowPage(i);
		                	 page.setNowPageNo(maxPackNum);
		                	 // Builds the paged SQL for page i. On Sybase the page size and number
		                	 // are also passed to the query call; on other databases the SQL alone
		                	 // limits the rows.
		                	 String checkQuerySql = CheckVoucherSQL.getSqlByPage(getCreateCheckSql(vtCode), page, conditons); 
		                	 //Sybase通过查询参数分页
		                	 if(DatabaseUtils.SYSBASE_DB == DatabaseUtils.findLocalDB())
		                	 {
	                			 checkDetailsBatch = daoSupport.query(checkQuerySql,CheckVoucherDetail.class,
	                					 page.getNowPageNo(), page.getNowPage());		                			 
		                	 }
		                	 else
		                	 {
		                		//其他数据库由分页SQL完成分页
		                     	checkDetailsBatch =  daoSupport.query(checkQuerySql, CheckVoucherDetail.class);
		                	 }

		                	 
		                	 // Each page becomes one main, with child_pack_num set to the total
		                	 // page count and cur_pack_no to the page index.
		                	 CheckVoucherMain tempMain = createCheckMainByBactch(sc,checkDetailsBatch, admdiv_code, vt_code, packNumT,i);
		                	 tempMain.setBegin_date(vou_start_date);
		                	 tempMain.setEnd_date(vou_end_date);
		                	 allAmt = allAmt.add(tempMain.getAll_amt());
		                	 //保存主单数据
		                	 
		                
		                	 tempMainList.add(tempMain);
		       
		                	 // The parent CheckVoucher is saved only once, from page 1, with the
		                	 // check number generated by the "1052" code. Its initial totals come
		                	 // from that page alone and are replaced after the loop.
		                	 if(i==1){
		                		 voucherCheckNo = getCheckAmtVouSerial(
		                                 sc, admdiv_code, tempMain,"1052");
		                		 tempMain.setVoucher_check_no(voucherCheckNo);
		                		 tempCheckVoucher = insertCheckVoucher(sc, tempMainList, 0);
		                		 voucherCheckId = tempMainList.get(0).getVoucher_check_id();
		                		 log.info("对账凭证信息保存入库成功！");
		                	 }
		                	 // Every page's main carries the same check number and parent id, both
		                	 // taken from page 1.
		                	 tempMain.setVoucher_check_no(voucherCheckNo);
		                	 tempMain.setVoucher_check_id(voucherCheckId);
		                	 insertCheckVoucherMains(sc, tempMainList);
		                     log.info("对账凭证主单保存入库成功！");
		                     //保存明细数据
		                     insertCheckVoucherDetails(sc, tempMainList);
		                     log.info("对账凭证明细保存入库成功！");
		                     
	                	 }
	                	 //更新对账单信息表中信息
	                	 List<String> updateFileList = new ArrayList<String>();
	                	 // The parent's totals are replaced by the grand totals across all pages.
	                	 // For example, pages of 500, 500 and 201 rows give all_num 1201 and
	                	 // child_pack_num 3.
	                	 tempCheckVoucher.setAll_amt(allAmt);
	                	 tempCheckVoucher.setAll_num(allNum);
	                	 tempCheckVoucher.setChild_pack_num(packNumT);
	                	 updateFileList.add("all_num");
	                	 updateFileList.add("all_amt");
	                	 updateFileList.add("child_pack_num");
	                	// The parent is written through the single-bill updateBill overload.
	                	billEngine.updateBill(sc, tempCheckVoucher);
	                }
	        	 });
	        	 
        		
        	}
        	catch(Exception e)
        	{
        		// Logged here, then rethrown as a plain Exception that carries only the message.
        		log.error(e.getMessage(), e);
	            throw new Exception(e.getMessage());
                
	        }
        	// Returns null because these types are already saved; nothing is left for callers to
        	// insert.
        	return null;
        } 
    	else
        {
    		//其他对账凭证类型直接根据SQL查询，然后按机构代码分机构，最后按业务明细机构数进行分包    		
	        String checkQuerySql = getCreateCheckSql(vtCode);
	        
	        // Unpaged types run their SQL once, with the same conditions and year rule as the
	        // paged path.
	        CheckVoucherConditions coditons = new CheckVoucherConditions(vou_start_date,vou_end_date,admdiv_code,
	        		Integer.parseInt(vou_end_date.substring(0,4)));       
	        checkDetails = daoSupport.query(checkQuerySql, coditons, CheckVoucherDetail.class);
	
	   
	        //如果没有查询到可对账的数据，抛出异常，结束程序
	        if(ListUtils.isEmpty(checkDetails)){
        		// With no rows and the empty-detail option on, the empty main is saved in its own
        		// transaction and an empty list is returned, so callers save nothing more.
        		if(1 == PbParameters.getIntParameter("pb.check.allowEmptyDetail", admdiv_code)){
        			smallTrans.newTransExecute(new ISmallTransService() {
        				@Override
        				public void doExecute() throws Exception {
        					createCheckMainNoDetail(sc, admdiv_code, vt_code, vou_start_date, vou_end_date);
        				}
        			});
        			return lists;
        		}
	        	throw new Exception("未查询到可对账数据");        	
	        }
	        // Groups details before packing: by agency code for "2514", by paying bank number for
	        // "3507BANK", and as a single group keyed by vtCode for every other type.
	        Map<String, List<CheckVoucherDetail>> map = new HashMap<String, List<CheckVoucherDetail>>();
	        
	        //对账码2514的对账单按机构代码划分，每个机构生成一个对账主单
	        if(vtCode.equals("2514")){
	        	// Details with the same agency code are appended to one list; the isEmpty test
	        	// creates the list the first time a key is seen.
	        	for ( CheckVoucherDetail detail : checkDetails) {
					if(ListUtils.isEmpty(map.get(detail.getAgency_code()))){
						List<CheckVoucherDetail> tempDetaiList = new ArrayList<CheckVoucherDetail>();
						tempDetaiList.add(detail);
						map.put(detail.getAgency_code(), tempDetaiList);
					}else{
						map.get(detail.getAgency_code()).add(detail);
					}
				}
			}
	        else if(vtCode.equals("3507BANK"))//按支付行号划分
	        {
	        	for ( CheckVoucherDetail detail : checkDetails) {
					if(ListUtils.isEmpty(map.get(detail.getPay_bank_no()))){
						List<CheckVoucherDetail> tempDetaiList = new ArrayList<CheckVoucherDetail>();
						tempDetaiList.add(detail);
						map.put(detail.getPay_bank_no(), tempDetaiList);
					}else{
						map.get(detail.getPay_bank_no()).add(detail);
					}
				}
	        }
	        else
	        {//最终map中的集合按maxPackNum进行主单拆分，以上处理的结果只是为了实现分包规则
	        	// With a single group, packs below are cut only by maxPackNum.
	        	map.put(vtCode,checkDetails);
	        }
	        		
	        //根据map中存在的key的多少确认需要根据机构分多少个主单
	        for(Map.Entry<String, List<CheckVoucherDetail>> entry : map.entrySet()){
	        	// HashMap iteration decides the order of groups, so groups do not follow query
	        	// order; rows inside a group keep query order.
	        	List<CheckVoucherDetail> tempDetails = entry.getValue();
	        	if(!ListUtils.isEmpty(tempDetails)){	        	
	        		//根据map中每个对账单明细列表信息，计算生成对账凭证
	        		lists.add(checkVoucherDetailToPACK(tempDetails, admdiv_code, vt_code));
	        	}
			}	      
	        
	        return lists;      
        }
    }
    
    /**
     * Cuts one group into packs of at most maxPackNum rows, builds a main per pack and stamps each
     * detail with type and division. Pack position, check number and voucher number are left for
     * the caller to set.
     */
    private List<CheckVoucherMain> checkVoucherDetailToPACK(List<CheckVoucherDetail> detailList, String admdiv_code, String vt_code){
    	int allNum = detailList.size();
    	int packNumT = allNum % maxPackNum == 0 ? allNum / maxPackNum : allNum
                / maxPackNum + 1;
    	CheckVoucherMain checkVoucherMain= null;
    	List<CheckVoucherMain> mainList = new ArrayList<CheckVoucherMain>();
    	for (int i = 0; i < packNumT; i++) {
    		List<CheckVoucherDetail> tempDetailsList = null ;
    		checkVoucherMain = new CheckVoucherMain();
    		// vou_date is today's date as yyyyMMdd.
    		checkVoucherMain.setVou_date(new SimpleDateFormat("yyyyMMdd").format(System
					.currentTimeMillis()));
    		checkVoucherMain.setAdmdiv_code(admdiv_code);
    		checkVoucherMain.setVt_code(vt_code);
			BigDecimal allAmt = new BigDecimal("0.00");
			
			// The last pack takes the remainder. With 1201 rows and size 500, pack index 2 gets
			// subList(1000, 1201), which is 201 rows. subList returns views backed by detailList,
			// so all packs share the source list.
			if((i + 1) * maxPackNum > allNum){
				tempDetailsList = detailList.subList(0 + i * maxPackNum, allNum);				
			}else{
				tempDetailsList = detailList.subList(0 + i * maxPackNum, (i + 1)
						* maxPackNum);
			}			
			//计算总金额
			BigDecimal sumAmt=new BigDecimal("0.00");
            for(CheckVoucherDetail detail : tempDetailsList){
            	allAmt = allAmt.add(detail.getPay_amt()); 
            	detail.setVt_code(vt_code);
            	detail.setAdmdiv_code(admdiv_code);
                //2514对账单汇总累计授权支付与退款金额
                if("2514".equals(vt_code))
                {
                    // For "2514", sum_amt adds each detail's cumulative authorized payment total
                    // and refund total; for example, 300.00 and 20.00 add 320.00.
                    sumAmt=sumAmt.add(detail.getCur_auth_pay_amt_sum().add(detail.getCur_auth_back_amt_sum()));
                }
            }
            checkVoucherMain.setAll_amt(allAmt);
            checkVoucherMain.setAll_num(tempDetailsList.size());
            // The pack's paying bank number is taken from its first detail, and for "2514" also
            // the agency code and name. Within a "2514" or "3507BANK" group every detail shares
            // the value it was grouped by.
            checkVoucherMain.setPay_bank_no(tempDetailsList.get(0).getPay_bank_no());
            if("2514".equals(vt_code)){
                checkVoucherMain.setAgency_code(tempDetailsList.get(0).getAgency_code());
                checkVoucherMain.setAgency_name(tempDetailsList.get(0).getAgency_name());
                checkVoucherMain.setSum_amt(sumAmt);
            }
            // The collection bank code and name come from the division's level-1 PAY_BANK element.
            ElementDTO bankEle = getCollectionBankCode(checkVoucherMain.getAdmdiv_code());
            checkVoucherMain.setPay_bank_code(bankEle.getCode());
            checkVoucherMain.setPay_bank_name(bankEle.getName());
			checkVoucherMain.addDetails(tempDetailsList);
			mainList.add(checkVoucherMain);
    	}
    	return mainList;
    }
    
    public IFinService getFinService() {
		return finService;
	}

	public void setFinService(IFinService finService) {
		this.finService = finService;
	}

	/**
     * 保存对账主单信息
     *
     * @param sc
     * @param checkVoucherMains
     * @throws BillTypeNotFoundException
     */
    public void insertCheckVoucherMains(Session sc,
                                        List<CheckVoucherMain> checkVoucherMains)
            throws BillTypeNotFoundException, CheckFailException, Exception {
        // Resolves a BizType from each main's division and vt_code. If any type or its bill type
        // is missing, the whole batch fails before anything is saved.
        for (CheckVoucherMain checkVoucherMain : checkVoucherMains) {
            BizType bizType = StaticApplication.getPbConfigService()
                    .getBizTypeByVtCode(checkVoucherMain.getAdmdiv_code(),
                    		checkVoucherMain.getVt_code());
            if (bizType == null) {
                throw new PbException("凭证类型："
                        + checkVoucherMain.getVt_code()
                        + " 未找到对应的单据类型！");
            }
            BillType billType = bizType.getBillType();
            if (billType == null) {
                throw new PbException("单据类型："
                        + checkVoucherMain.getVt_code() + " 未定义！");
            }
            // sendBy is set to 0 on every main, and all mains are then saved in one saveBills
            // call.
            checkVoucherMain.setBiz_type_id(bizType.getBizTypeId());
            checkVoucherMain.setBill_type_id(billType.getId());
            checkVoucherMain.setSendBy(0);
        }
        billEngine.saveBills(sc, checkVoucherMains);
    }

    /**
     * 保存对账明细信息
     *
     * @param sc
     * @param checkVoucherMains
     * @throws BillTypeNotFoundException
     */
    public void insertCheckVoucherDetails(Session sc,
                                          List<CheckVoucherMain> checkVoucherMains)
            throws BillTypeNotFoundException, CheckFailException, Exception {
        // Collects the details of every main into one list and saves them with a single saveBills
        // call.
        List<CheckVoucherDetail> detailList = new ArrayList<CheckVoucherDetail>();
        for (CheckVoucherMain checkVoucherMain : checkVoucherMains) {
            for (int i = 0; i < checkVoucherMain.getDetails().size(); i++) {
                CheckVoucherDetail detail = (CheckVoucherDetail) checkVoucherMain
                        .getDetails().get(i);
                // The detail bill type comes from the check.billtype.checkDetail parameter and is
                // looked up again for each detail. The BizType is computed from that bill type and
                // the detail's own fields.
                long billTypeId = Parameters
                        .getLongParameter("check.billtype.checkDetail");
                BillType billType = BillTypes.getInstance().getBillTypeById(
                        billTypeId);
                if (billType == null) {
                    throw new PbException("单据类型："
                            + detail.getVt_code() + " 未定义！");
                }
                BizType bizType = null;
                bizType = BizTypes.getInstance().caculateBizType(
                        billType, detail);
                if (bizType == null) {
                    throw new PbException("凭证类型："
                            + detail.getVt_code() + " 未找到对应的单据类型！");
                }
                detail.setBiz_type_id(bizType.getBizTypeId());
                detail.setBill_type_id(billType.getId());
                // Links each detail to its main (check_voucher_id), to the parent
                // (voucher_check_id) and to the main's voucher number. All three are read from the
                // main at call time, so they must already be set on the main when this runs.
                detail.setCheck_voucher_id(checkVoucherMain.getCheck_voucher_id());// 对应的主表id
                detail.setVoucher_check_id(checkVoucherMain.getVoucher_check_id());// 对应的总包id
                detail.setVoucherNo(checkVoucherMain.getVoucher_no());//对应的对账包编号
                detailList.add(detail);
            }
        }
        billEngine.saveBills(sc, detailList);
    }

    /**
     * 保存对账凭证信息
     *
     * @param sc                会话对象
     * @param checkVoucherMains 用于对账的数据列表
     * @return 返回保存后的账凭证对象
     */
    @Override
    public CheckVoucher insertCheckVoucher(Session sc,
                                           List<CheckVoucherMain> checkVoucherMains, int sendBy) throws Exception {
        // The parent's header fields (check number, division, year, type, dates) come from the
        // first main. The list must not be empty, and all mains should share these values.
        CheckVoucher voucher = new CheckVoucher();
        voucher.setVoucher_check_no(checkVoucherMains.get(0)
                .getVoucher_check_no());
        voucher.setAdmdiv_code(checkVoucherMains.get(0).getAdmdiv_code());
        voucher.setYear(checkVoucherMains.get(0).getYear());
        voucher.setVt_code(checkVoucherMains.get(0).getVt_code());
        voucher.setVou_date(checkVoucherMains.get(0).getVou_date());
        voucher.setBegin_date(checkVoucherMains.get(0).getBegin_date());
        voucher.setEnd_date(checkVoucherMains.get(0).getEnd_date());
        voucher.setCheck_result(CheckVoucherConstant.CHECK_RESULT_NOT);

        // 汇总各主单的总笔数与总金额
        int num = 0;
        BigDecimal decimal = new BigDecimal(0);
        // Totals are summed over all given mains. For example, mains with 500 and 201 rows and
        // amounts of 1000.00 and 201.50 give all_num 701 and all_amt 1201.50.
        for (CheckVoucherMain main : checkVoucherMains) {
            num += main.getAll_num();
            decimal = decimal.add(main.getAll_amt());
            voucher.setAll_amt(voucher.getAll_amt().add(main.getAll_amt()));
        }
        if(!StringUtils.isEmpty(checkVoucherMains.get(0).getAgency_code())){
            voucher.setAgency_code(checkVoucherMains.get(0).getAgency_code());
        }
        if(!StringUtils.isEmpty(checkVoucherMains.get(0).getAgency_name())){
            voucher.setAgency_name(checkVoucherMains.get(0).getAgency_name());
        }
        // When the first main has an agency code, bank_id is read from the valid account of type
        // code '12' for that agency. If no such account exists, bank_id stays unset.
        if(!StringUtils.isEmpty(checkVoucherMains.get(0).getAgency_code())){
            String sql = "select bank_id from pb_ele_account where is_valid = 1 and  account_type_code = '12' and agency_code= ?";
            Map map = (Map) baseDAO.queryForOne(sql, new Object[]{voucher.getAgency_code()});

            if (map != null && map.get("bank_id") != null
                    && !map.get("bank_id").equals("")) {
                voucher.setBank_id(Long.parseLong(map.get("bank_id").toString()));
            }
        }
        voucher.setAll_num(num);
        // child_pack_num is copied from the first main; for packs built in this class, that is the
        // total pack count.
        voucher.setChild_pack_num(checkVoucherMains.get(0).getChild_pack_num()); //总包数
        voucher.setBill_type_id(Parameters
                .getLongParameter("check.billtype.checkVouhcer"));
        voucher.setSendBy(sendBy);

        List<CheckVoucher> vouchers = new ArrayList<CheckVoucher>();

        vouchers.add(voucher);
        // sendBy 0 starts the received-pack count at 0. Any other value, such as CHECKAMT_BYMOF
        // from createCheckVoucher, counts the given mains as already received.
        if (sendBy == 0)
            voucher.setDownNum(0);
        else
            voucher.setDownNum(checkVoucherMains.size());

        billEngine.saveBills(sc, vouchers);

        // Copies the saved parent's id onto every main, so the later insert steps can link mains
        // and details to it.
        for (CheckVoucherMain main : checkVoucherMains) {
            main.setVoucher_check_id(voucher.getVoucher_check_id());
        }
        return voucher;
    }

    /**
     * 获取对账包或总包的单号
     */
    private String getCheckAmtVouSerial(Session sc,String admdiv_code, Billable bill,
            String vt_code) throws Exception {
        // 获取业务类型信息
        BizType bizType = StaticApplication
                .getPbConfigService().getBizTypeByVtCode(admdiv_code,
                		vt_code);

        // 生成对总包号或对账单号
        if (bizType.getNoRule() == null) {
            throw new Exception("未配置对账结果类型:【" + vt_code
                    + "】的单号规则");
        }
        // The number comes from the BizType's number rule for the given code and bill; a code
        // without a rule throws above. The same method produces pack numbers (four-character type)
        // and check numbers (code "1052").
        return bizType.getNoRule().genNo(sc, bill);
    }

    /***
     * 通过本地步骤生成对账回单
     * @param sc
     * @param checkVoucherMains
     * @throws Exception
     */
    @Override
    public void createReturnCheckDetail(Session sc,
                                        List<CheckVoucherMain> checkVoucherMains) throws Exception {
        // An empty input is rejected before any query runs.
        if (ListUtils.isEmpty(checkVoucherMains)) {
            throw new Exception("对账凭证为空！");
        }
        List<CheckVoucherDetail> details = new ArrayList<CheckVoucherDetail>();
        // The first main's type decides whether business data is re-queried once for the whole
        // list, so all mains are expected to share that type.
        String vt_code = checkVoucherMains.get(0).getVt_code();
        //5503对账单需重新查询业务数据作为对账明细
        if ("5503".equals(vt_code))
        {
            // For "5503", business rows for the first main's date range and division are queried
            // once and reused for every main.
            CheckVoucherMain main0 = checkVoucherMains.get(0);
            String checkQuerySql = getCreateCheckSql(main0.getVt_code()); //准备查询SQL
            CheckVoucherConditions coditons = new CheckVoucherConditions(main0.getBegin_date(),
                    main0.getEnd_date(),main0.getAdmdiv_code(),
                    Integer.parseInt(main0.getEnd_date().substring(0,4)));       //准备查询条件
            details = daoSupport.query(checkQuerySql, coditons, CheckVoucherDetail.class);

        }
        else if ("3510".equals(vt_code))
        {
            CheckVoucherMain main0 = checkVoucherMains.get(0);
            String payTypeCode;
            // The pay type is taken from the first detail; if the main has no details attached,
            // the first main's details are loaded first. The pay type decides which SQL key is
            // used.
            if(ListUtils.isEmpty(main0.getDetails()))
            {
                long[] ids = {main0.getId()};
                payTypeCode = ((CheckVoucherDetail)loadDetailsByBill(sc, main0.getBill_type_id(), ids,null).get(0)).getPay_type_code();
            }
            else
            {
                CheckVoucherDetail detail0 = (CheckVoucherDetail) main0.getDetails().get(0);
                payTypeCode = detail0.getPay_type_code();
            }
            String checkQuerySql;
            // If the pay type code occurs in the division's "直接支付" PAY_TYPE value, the SQL key
            // gets the suffix "PL"; otherwise the plain type key is used.
            if (ElementUtil.getEleValue("PAY_TYPE", "直接支付", main0.getAdmdiv_code()).indexOf(payTypeCode) > -1)
            {//直接支付方式的对账单 拥有特殊的SQL配置
                checkQuerySql = getCreateCheckSql(main0.getVt_code() + "PL"); //准备查询SQL
            }
            else
            {//授权支付方式的普通对账单SQL查询
                checkQuerySql = getCreateCheckSql(main0.getVt_code()); //准备查询SQL
            }

            CheckVoucherConditions coditons = new CheckVoucherConditions(main0.getBegin_date(),
                    main0.getEnd_date(),main0.getAdmdiv_code(),
                    Integer.parseInt(main0.getEnd_date().substring(0,4)));       //准备查询条件
            details = daoSupport.query(checkQuerySql, coditons, CheckVoucherDetail.class);
        }
        // Each main is checked and then sent on its own; mains already marked as sent are skipped
        // entirely.
        for (CheckVoucherMain main : checkVoucherMains) {
            log.info("对账类型为【" + main.getVt_code() + "】的对账单号【"
                    + main.getVoucher_no() + "】开始对账");
            if (main.getSend_flag() == 1) {
                continue;
            }
            // Only mains still at CHECK_RESULT_NOT are compared again; others are sent with their
            // stored result. "5503" compares aggregates, "3510" compares plan amounts, and all
            // other types take the results already stored on their details.
            if (CheckVoucherConstant.CHECK_RESULT_NOT.equals(main.getCheck_result())) {
                if (main.getVt_code().equals("5503")){
                    getCheckResultByCollect(sc, main, details);
                }
                else if ("3510".equals(main.getVt_code()))
                {
                    checkPlanAmountForPbc(sc, main, details);
                }
                else {
                    getCheckResultByDetail(sc, main);
                }
            }
            log.info("对账类型为【" + main.getVt_code() + "】的对账单号【"
                    + main.getVoucher_no() + "】获取对账结果完成开始签章发送");
            if (main.getSend_flag() != 1) {
                List<CheckVoucherMain> sendChecks = new ArrayList<CheckVoucherMain>();

                // Details are loaded when absent, so the return voucher is signed together with
                // its lines.
                if (ListUtils.isEmpty(main.getDetails())) {
                    long[] ids = {main.getId()};
                    main.setDetails((List<Billable>) loadDetailsByBill(sc, main
                            .getBill_type_id(), ids, null));
                }
                sendChecks.add(main);

                String decOrgType = null;
                // "3507" results go to the organization of the clearing account found with type
                // code "4". Other types go to the organization type chosen by getCheckDecOrgType.
                if(main.getVt_code().equals("3507")){
                    //发送至清算账户所属机构
                    BankAccount bankAccout = bankAccountService.getAccountByAccountNo("4", main.getClear_account_no(), null);
                    decOrgType = bankAccout.getOrg_code();
                }else{
                    decOrgType = getCheckDecOrgType(main
                            .getVt_code());
                }
                signAndSendCheckResult(sc, sendChecks, getCheckVoucherCode(main.getVt_code()),
                        decOrgType);

            }
        }

    }

    /***
     * 通过对账凭证明细更新对账明细状态
     * @param sc
     * @param main
     * @throws Exception
     */
    public void getCheckResultByDetail(Session sc,
                                       final CheckVoucherMain main) throws Exception {
        // Runs in a new transaction; any exception is rethrown wrapped, with the original as its
        // cause.
        try {
            smallTrans.newTransExecute(new ISmallTransService() {
                @Override
                public void doExecute() throws Exception {

                    int diffNum = 0;
                    // Each returned row also carries, through the correlated subquery, the count
                    // of this main's details with check_result '1'. The first row's diff_num is
                    // therefore the main's total.
                    String querySql = "select d.check_detail_id,d.check_voucher_id,d.bill_type_id,d.biz_type_id,d.admdiv_code,"
                            + "d.year,d.last_ver,d.check_result,d.check_reason,(select count(*) from pb_check_detail x"
                            + " where x.check_voucher_id = ? and x.check_result = '1') diff_num from pb_check_detail d where d.check_voucher_id = ?";
                    Object[] objects = {main.getCheck_voucher_id(),main.getCheck_voucher_id()};
                    List<CheckVoucherDetail> details = (List<CheckVoucherDetail>)baseDAO.queryForList(querySql,objects, new ComplexMapper(CheckVoucherDetail.class));
                    //查询差错明细数并更新到对账单中
                    if(!ListUtils.isEmpty(details)){
                        // With no details, diffNum stays 0 and the main is marked successful.
                        diffNum = details.get(0).getDiff_num();
                    }
                    main.setCheck_result(diffNum > 0 ? CheckVoucherConstant.CHECK_RESULT_FAIL : CheckVoucherConstant.CHECK_RESULT_SUCC);
                    main.setDiff_num(diffNum);
                    // 更新回单内容
                    List<String> updateFields = new ArrayList<String>();
                    updateFields.add("diff_num");
                    updateFields.add("check_result");
                    List<CheckVoucherMain> updateList = new ArrayList<CheckVoucherMain>();
                    updateList.add(main);
                    billEngine.updateBill(sc, updateFields, updateList,false);

                    updateFields.clear();
                    updateFields.add("check_result");
                    updateFields.add("check_reason");
                    // Writes the stored result and reason back to the same rows; no comparison
                    // happens in this method.
                    billEngine.updateBill(sc, updateFields, details,false);
                }
            });

        } catch (Exception e) {
            throw new Exception(e);
        }

    }

    /***
     * 按预算单位与功能科目核对额度对账明细
     * @param sc
     * @param main
     * @param details
     * @throws Exception
     */
    public void checkPlanAmountForPbc(Session sc,final CheckVoucherMain main,
                                      final List<CheckVoucherDetail> details) throws Exception {
        // Compares every line of the main with business rows keyed by superior department and
        // function code. It writes per-line results and the main's totals in a new transaction.
        try {
            smallTrans.newTransExecute(new ISmallTransService() {
                @Override
                public void doExecute() throws Exception {

                    // Details are loaded when the main arrived without them.
                    if(ListUtils.isEmpty(main.getDetails())){
                        long[] ids = {main.getId()};
                        main.setDetails((List<Billable>) loadDetailsByBill(sc,  main.getBill_type_id(),ids,null));
                    }
                    //缓存对账单详情数据，提升匹配性能
                    int diffNum = 0;
                    // Business rows are indexed by "sup_dep_code#exp_func_code". When two rows
                    // share a key, the later one is used for matching, but both still count in the
                    // four totals.
                    Map<String,CheckVoucherDetail> detailsCollect = new HashMap<String, CheckVoucherDetail>();
                    BigDecimal preDateMoney = BigDecimal.ZERO;		//代表上期金额余额
                    BigDecimal clearAmt = BigDecimal.ZERO;			//代表本期清算金额
                    BigDecimal curReckMoney = BigDecimal.ZERO;		//代表本期已清算金额
                    BigDecimal curDateMoney = BigDecimal.ZERO;		//代表本期金额余额

                    // The totals sum every business row, whether or not a voucher line matches it.
                    for(CheckVoucherDetail tempDetail: details){
                        String key = tempDetail.getSup_dep_code()+"#"+tempDetail.getExp_func_code();//用key快速匹配明细数据
                        detailsCollect.put(key,tempDetail);
                        preDateMoney = preDateMoney.add(tempDetail.getPre_date_money());
                        clearAmt = clearAmt.add(tempDetail.getClear_amt());
                        curReckMoney = curReckMoney.add(tempDetail.getCur_reck_money());
                        curDateMoney = curDateMoney.add(tempDetail.getCur_date_money());
                    }
                    for( Billable b: main.getDetails()){
                        CheckVoucherDetail tempDetail = (CheckVoucherDetail)b;
                        CheckVoucherDetail tempDetailDB = detailsCollect.get(tempDetail.getSup_dep_code()+"#"+
                                tempDetail.getExp_func_code());
                        StringBuffer checkReson = new StringBuffer();
                        // A line with no matching business row is a difference, with one
                        // exception: a pay type in the division's direct-payment value together
                        // with a zero cur_reck_money counts as matching.
                        if(tempDetailDB == null)//未找到明细数据，添加差错
                        {
                            //直接支付费用性质，清算金额为0的时候说明此额度未被支付，此行不用更新差错状态；其余标识差错
                            if (ElementUtil.getEleValue("PAY_TYPE", "直接支付", main.getAdmdiv_code()).indexOf(tempDetail.getPay_type_code()) > -1
                                    && tempDetail.getCur_reck_money().signum() == 0)
                            {
                                tempDetail.setCheck_result(CheckVoucherConstant.CHECK_RESULT_SUCC);
                                tempDetail.setCheck_reason("相符");
                            }
                            else
                            {
                                tempDetail.setCheck_result(CheckVoucherConstant.CHECK_RESULT_FAIL);
                                checkReson.append("未找到此预算单位的支付对账信息");
                            }

                        }
                        else
                        {
                            //比较明细数据，不一致的数据添加差错
                            if(tempDetail.getPre_date_money().compareTo(tempDetailDB.getPre_date_money()) != 0)
                            {
                                tempDetail.setCheck_result(CheckVoucherConstant.CHECK_RESULT_FAIL);
                                checkReson.append("上期额度余额不相等"+tempDetailDB.getPre_date_money());
                            }
                            if(tempDetail.getClear_amt().compareTo(tempDetailDB.getClear_amt()) != 0)
                            {
                                tempDetail.setCheck_result(CheckVoucherConstant.CHECK_RESULT_FAIL);
                                checkReson.append("本期新增清算额度不相等"+tempDetailDB.getClear_amt());
                            }
                            if(tempDetail.getCur_reck_money().compareTo(tempDetailDB.getCur_reck_money())  != 0)
                            {
                                tempDetail.setCheck_result(CheckVoucherConstant.CHECK_RESULT_FAIL);
                                checkReson.append("本期已清算额度不相等"+tempDetailDB.getCur_reck_money());
                            }
                            if(tempDetail.getCur_date_money().compareTo(tempDetailDB.getCur_date_money()) != 0)
                            {
                                tempDetail.setCheck_result(CheckVoucherConstant.CHECK_RESULT_FAIL);
                                checkReson.append("本期额度余额不相等"+tempDetailDB.getCur_date_money());
                            }
                        }
                        // Each mismatching field appends its text and the local value, so one
                        // reason can list several differences. Lines never set to the fail result
                        // are reset to success with the reason "相符".
                        if(tempDetail.getCheck_result().equals(CheckVoucherConstant.CHECK_RESULT_FAIL)){
                            diffNum++;
                            tempDetail.setCheck_reason(checkReson.toString());
                        }else{
                            tempDetail.setCheck_result(CheckVoucherConstant.CHECK_RESULT_SUCC);
                            tempDetail.setCheck_reason("相符");
                        }
                    }
                    //汇总金额保留两位小数，四舍五入
                    preDateMoney = preDateMoney.setScale(2,BigDecimal.ROUND_HALF_UP);
                    // Totals are rounded half up to two decimals; for example, 10.005 becomes
                    // 10.01.
                    curDateMoney = curDateMoney.setScale(2,BigDecimal.ROUND_HALF_UP);
                    clearAmt = clearAmt.setScale(2,BigDecimal.ROUND_HALF_UP);
                    curReckMoney = curReckMoney.setScale(2,BigDecimal.ROUND_HALF_UP);
                    // The four totals are stored as strings in pay_bank_code, pay_bank_name,
                    // down_xml and the return XML field of the main, and are written back below
                    // together with the result fields.
                    main.setPay_bank_code(preDateMoney.toString());
                    main.setPay_bank_name(curDateMoney.toString());
                    main.setDown_xml(clearAmt.toString());
                    main.setReturnx_ml(curReckMoney.toString());
                    // 更新回单内容
                    main.setCheck_result(diffNum > 0 ? CheckVoucherConstant.CHECK_RESULT_FAIL : CheckVoucherConstant.CHECK_RESULT_SUCC);
                    main.setDiff_num(diffNum);
                    List<String> updateFields = new ArrayList<String>();
                    updateFields.add("diff_num");
                    updateFields.add("check_result");
                    updateFields.add("pay_bank_code");
                    updateFields.add("pay_bank_name");
                    updateFields.add("down_xml");
                    updateFields.add("return_xml");
                    List<CheckVoucherMain> updateList = new ArrayList<CheckVoucherMain>();
                    updateList.add(main);
                    billEngine.updateBill(sc, updateFields, updateList, false);
                    //更新明细所有状态
                    updateFields.clear();
                    updateFields.add("check_result");
                    updateFields.add("check_reason");
                    billEngine.updateBill(sc, updateFields, main.getDetails(), false);
                }
            });
        }
        catch (Exception e)
        {
            // Any failure inside the transaction surfaces as this same generic message.
            throw new Exception("更新对账结果异常");
        }
    }

    /***
     * 按预算单位与功能科目汇总核对对账明细
     * @param sc
     * @param main
     * @param details
     * @throws Exception
     */
    public void getCheckResultByCollect(Session sc,final CheckVoucherMain main,
                                        final List<CheckVoucherDetail> details) throws Exception {
        try {
            smallTrans.newTransExecute(new ISmallTransService() {
                @Override
                public void doExecute() throws Exception {

                    // Same flow as checkPlanAmountForPbc, except that it matches on agency and
                    // function code, compares eleven amount fields and keeps no totals.
                    if(ListUtils.isEmpty(main.getDetails())){
                        long[] ids = {main.getId()};
                        main.setDetails((List<Billable>) loadDetailsByBill(sc,  main.getBill_type_id(),ids,null));
                    }
                    //缓存对账单详情数据，提升匹配性能
                    int diffNum = 0;
                    Map<String,CheckVoucherDetail> detailsCollect = new HashMap<String, CheckVoucherDetail>();
                    for(CheckVoucherDetail tempDetail: details){
                        String key = tempDetail.getAgency_code()+"#"+tempDetail.getExp_func_code();//用key快速匹配明细数据
                        detailsCollect.put(key,tempDetail);
                    }
                    for( Billable b: main.getDetails()){
                        CheckVoucherDetail tempDetail = (CheckVoucherDetail)b;
                        CheckVoucherDetail tempDetailDB = detailsCollect.get(tempDetail.getAgency_code()+"#"+
                                tempDetail.getExp_func_code());
                        // Every amount is compared with compareTo, so scale does not matter. The
                        // two direct-payment refund fields compare absolute values, so -50.00 and
                        // 50.00 match. The authorized refund fields compare signed values.
                        StringBuffer checkReson = new StringBuffer();
                        if(tempDetailDB == null)//未找到明细数据，添加差错
                        {
                            tempDetail.setCheck_result(CheckVoucherConstant.CHECK_RESULT_FAIL);
                            checkReson.append("未找到此预算单位的支付对账信息");
                        }
                        else
                        {
                            //本期直接支付
                            if(tempDetail.getCur_dir_pay_amt().compareTo(tempDetailDB.getCur_dir_pay_amt()) != 0)
                            {
                                tempDetail.setCheck_result(CheckVoucherConstant.CHECK_RESULT_FAIL);
                                checkReson.append("本期直接支付金额不相等"+tempDetailDB.getCur_dir_pay_amt());
                            }
                            //本期直接支付退款金额
                            if(tempDetail.getCur_dir_back_amt().abs().compareTo(tempDetailDB.getCur_dir_back_amt().abs()) != 0)
                            {
                                tempDetail.setCheck_result(CheckVoucherConstant.CHECK_RESULT_FAIL);
                                checkReson.append("本期直接支付退款金额不相等"+tempDetailDB.getCur_dir_back_amt());
                            }
                            //累计直接支付
                            if(tempDetail.getCur_dir_pay_amt_sum().compareTo(tempDetailDB.getCur_dir_pay_amt_sum()) != 0)
                            {
                                tempDetail.setCheck_result(CheckVoucherConstant.CHECK_RESULT_FAIL);
                                checkReson.append("累计直接支付金额不相等"+tempDetailDB.getCur_dir_pay_amt_sum());
                            }
                            //累计直接支付退款金额
                            if(tempDetail.getCur_dir_back_amt_sum().abs().compareTo(tempDetailDB.getCur_dir_back_amt_sum().abs()) != 0)
                            {
                                tempDetail.setCheck_result(CheckVoucherConstant.CHECK_RESULT_FAIL);
                                checkReson.append("累计直接支付退款金额不相等"+tempDetailDB.getCur_dir_back_amt_sum());
                            }
                            //本期授权支付
                            if(tempDetail.getCur_auth_pay_amt().compareTo(tempDetailDB.getCur_auth_pay_amt()) != 0)
                            {
                                tempDetail.setCheck_result(CheckVoucherConstant.CHECK_RESULT_FAIL);
                                checkReson.append("本期授权支付金额不相等"+tempDetailDB.getCur_auth_pay_amt());
                            }
                            //本期授权退款金额
                            if(tempDetail.getCur_auth_back_amt().compareTo(tempDetailDB.getCur_auth_back_amt()) != 0)
                            {
                                tempDetail.setCheck_result(CheckVoucherConstant.CHECK_RESULT_FAIL);
                                checkReson.append("本期授权支付退款金额不相等"+tempDetailDB.getCur_auth_back_amt());
                            }
                            //累计授权支付
                            if(tempDetail.getCur_auth_pay_amt_sum().compareTo(tempDetailDB.getCur_auth_pay_amt_sum()) != 0)
                            {
                                tempDetail.setCheck_result(CheckVoucherConstant.CHECK_RESULT_FAIL);
                                checkReson.append("累计授权支付金额不相等"+tempDetailDB.getCur_auth_pay_amt_sum());
                            }
                            //累计授权退款金额
                            if(tempDetail.getCur_auth_back_amt_sum().compareTo(tempDetailDB.getCur_auth_back_amt_sum()) != 0)
                            {
                                tempDetail.setCheck_result(CheckVoucherConstant.CHECK_RESULT_FAIL);
                                checkReson.append("累计授权支付退款金额不相等"+tempDetailDB.getCur_auth_back_amt_sum());
                            }
                            //本期下达额度
                            if(tempDetail.getCur_auth_plan_amt().compareTo(tempDetailDB.getCur_auth_plan_amt()) != 0)
                            {
                                tempDetail.setCheck_result(CheckVoucherConstant.CHECK_RESULT_FAIL);
                                checkReson.append("本期下达额度金额不相等"+tempDetailDB.getCur_auth_plan_amt());
                            }
                            //累计下达额度
                            if(tempDetail.getCur_auth_plan_amt_sum().compareTo(tempDetailDB.getCur_auth_plan_amt_sum()) != 0)
                            {
                                tempDetail.setCheck_result(CheckVoucherConstant.CHECK_RESULT_FAIL);
                                checkReson.append("累计下达额度金额不相等"+tempDetailDB.getCur_auth_plan_amt_sum());
                            }
                            //额度结余
                            if(tempDetail.getRemain_plan_amt().compareTo(tempDetailDB.getRemain_plan_amt()) != 0)
                            {
                                tempDetail.setCheck_result(CheckVoucherConstant.CHECK_RESULT_FAIL);
                                checkReson.append("授权额度结余金额不相等"+tempDetailDB.getRemain_plan_amt());
                            }

                        }
                        // The main's diff_num counts lines with at least one difference, not the
                        // number of differing fields.
                        if(tempDetail.getCheck_result().equals(CheckVoucherConstant.CHECK_RESULT_FAIL)){
                            diffNum++;
                            tempDetail.setCheck_reason(checkReson.toString());
                        }else{
                            tempDetail.setCheck_result(CheckVoucherConstant.CHECK_RESULT_SUCC);
                            tempDetail.setCheck_reason("相符");
                        }
                    }

                    // 更新回单内容
                    main.setCheck_result(diffNum > 0 ? CheckVoucherConstant.CHECK_RESULT_FAIL : CheckVoucherConstant.CHECK_RESULT_SUCC);
                    main.setDiff_num(diffNum);
                    List<String> updateFields = new ArrayList<String>();
                    updateFields.add("diff_num");
                    updateFields.add("check_result");
                    List<CheckVoucherMain> updateList = new ArrayList<CheckVoucherMain>();
                    updateList.add(main);
                    billEngine.updateBill(sc, updateFields, updateList, false);

                    updateFields.clear();
                    updateFields.add("check_result");
                    updateFields.add("check_reason");
                    billEngine.updateBill(sc, updateFields, main.getDetails(), false);
                }
            });
        }
        catch (Exception e)
        {
            // As in checkPlanAmountForPbc, failures are reported only through this generic
            // message.
            throw new Exception("更新对账结果异常");
        }
    }

    private String getCheckDecOrgType(String vt_code) {
        String decOrgType = null;
        // "3507" and "3510" go to the organization type in pb.dec.pbc.org_type; every other type
        // goes to pb.dec.mof.org_type.
        if (vt_code.equals("3507")||"3510".equals(vt_code)) {
            decOrgType = PbParameters.getStringParameter("pb.dec.pbc.org_type");
        } else {
            decOrgType = PbParameters.getStringParameter("pb.dec.mof.org_type");
        }
        return decOrgType;
    }

    @Override
    public void createReturnCheckVoucher(Session sc, CheckVoucher voucher) {
        try {
            // The parent's id is used as the only parent id when loading its mains; the mains then
            // go through checking and sending.
            long[] ids = new long[1];
            ids[0] = voucher.getVoucher_check_id();
            List<CheckVoucherMain> mains = loadMainsByBill(sc, Parameters
                    .getLongParameter("check.billtype.checkVouhcer"), ids);
            // 对主单逐一对账并签章发送回单
            createReturnCheckDetail(sc, mains);

            List<CheckVoucher> updateList = new ArrayList<CheckVoucher>();

            voucher.setSend_date(DateTimeUtils.nowDatetime());
            voucher.setSend_flag(1); //发送
            // 设置总包对账结果
            int diff_num = 0;
            // The parent's result is the sum of its mains' diff_num after checking. For example,
            // mains with 0, 2 and 1 differences give 3 and a failed parent.
            for (CheckVoucherMain main : mains) {
                diff_num += main.getDiff_num();
            }
            voucher.setCheck_result(diff_num > 0 ? CheckVoucherConstant.CHECK_RESULT_FAIL : CheckVoucherConstant.CHECK_RESULT_SUCC);
            voucher.setDiff_num(diff_num);

            updateList.add(voucher);
            List<String> updateFields = new ArrayList<String>();
            updateFields.add("send_flag");
            updateFields.add("send_date");
            updateFields.add("check_result");
            updateFields.add("diff_num");

            // 更新总包发送标志
            billEngine.updateBill(sc, updateFields, updateList, false);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // Failures are logged and rethrown as a PbException carrying the message.
            throw new PbException("对账单回单发送异常：" + e.getMessage());
        }
    }

    @Override
    public List<CheckVoucherDetail> loadDetailsByBill(Session sc,
                                                      long billTypeId, long[] ids) {
        // Delegates to the inherited four-argument form, passing null as the last argument.
        return (List<CheckVoucherDetail>) loadDetailsByBill(sc, billTypeId, ids,
                null);
    }

    @Override
    public void signAndSendToMOF(Session sc,
                                 List<CheckVoucher> checkVouchers) {
        //财政的机构类型
        String decOrgType = PbParameters.getStringParameter("pb.dec.mof.org_type");
        // One list is reused for every parent voucher and cleared at the start of each iteration.
        List<CheckVoucherMain> mains = new ArrayList<CheckVoucherMain>();

        for (CheckVoucher voucher : checkVouchers) {
            try {
                mains.clear();
                // 获取主单明细数据
                for (Billable main : voucher.getDetails()) {
                    mains.add((CheckVoucherMain) main);
                }
                // A parent's details are its mains. Their lines are loaded in one call with the
                // first main's bill type and attached by check_voucher_id.
                long[] ids = BillUtils.getBillIds(mains);
                List<CheckVoucherDetail> details = this.loadDetailsByBill(
                        sc, mains.get(0).getBill_type_id(),ids);

                PbUtil.setBillDetails(mains, details, "check_voucher_id");

                // 签章发送给指定机构码
                this.signAndSendCheckVoucher(sc, mains, decOrgType);

                // 更新总包发送标志
                List<String> updateFields = new ArrayList<String>();
                updateFields.add("send_flag");
                updateFields.add("send_date");
                List<CheckVoucher> updateList = new ArrayList<CheckVoucher>();
                // The parent's send date is copied from the first main, which
                // signAndSendCheckVoucher has just stamped.
                voucher.setSend_date(mains.get(0).getSend_date());
                voucher.setSend_flag(1); //发送
                updateList.add(voucher);
                billEngine.updateBill(sc, updateFields, updateList, false);

            } catch (Exception e) {
                log.error(e.getMessage(), e);
                // The first parent that fails ends the loop; parents handled earlier remain sent.
                throw new PbException("对账单发送异常：" + e.getMessage());
            }
        }
    }

    @Override
    public void signAndSendToBank(Session sc,
                                  List<CheckVoucher> checkVouchers) {
        List<CheckVoucherMain> mains = new ArrayList<CheckVoucherMain>();

        for (CheckVoucher voucher : checkVouchers) {
            try {
                mains.clear();
                // 获取主单明细数据
                for (Billable main : voucher.getDetails()) {
                    mains.add((CheckVoucherMain) main);
                }
                long[] ids = BillUtils.getBillIds(mains);
                List<CheckVoucherDetail> details = this.loadDetailsByBill(
                        sc, mains.get(0).getBill_type_id(),ids);

                PbUtil.setBillDetails(mains, details, "check_voucher_id");
                // 找到对方银行的详细信息
                String pay_bank_no = mains.get(0).getPay_bank_no();
                // The receiving organization comes from the account of type code 6 whose bank
                // number equals the first main's paying bank number, within the same division. If
                // no such account exists, this parent fails.
                String sql = "select * from pb_ele_account where account_type_code = 6 and bank_no = ? and admdiv_code = ?";//查询对方银行对应的账户
                String[] args = { pay_bank_no,mains.get(0).getAdmdiv_code() };
                BankAccount bankAccout = daoSupport.queryForObject(sql, args, BankAccount.class);
                if (bankAccout == null) {
                    throw new PbException(pay_bank_no + "行号未配置他行申请划款账户");
                }
                String decOrgType = bankAccout.getOrg_code(); //设置对方机构类型

                // 签章发送给对方银行
                this.signAndSendCheckVoucher(sc, mains, decOrgType);

                // 更新总包发送标志
                List<String> updateFields = new ArrayList<String>();
                updateFields.add("send_flag");
                updateFields.add("send_date");
                List<CheckVoucher> updateList = new ArrayList<CheckVoucher>();
                voucher.setSend_date(mains.get(0).getSend_date());
                voucher.setSend_flag(1); //发送
                updateList.add(voucher);
                billEngine.updateBill(sc, updateFields, updateList, false);
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                throw new PbException("对账单发送异常：" + e.getMessage());
            }
        }
    }

    @Override
    public String createXML(HttpServletRequest request, Session sc,
                            List<CheckVoucherMain> mains, String vtCode,
                            String admdivCode, String vouStartDate, String vouEndDate) {
        StringBuffer msg = new StringBuffer();
        // The file name uses the requested type before any remapping below, and the file is
        // overwritten on each call.
        String fileName = vtCode + "对应的报文.txt";
        String vt_code = vtCode;
        try {
            // When no mains are passed in, they are built in memory from business data without
            // being saved. Only "5501", "5502", "5503" and "3507" build mains; any other type ends
            // with the no-data exception.
            if (ListUtils.isEmpty(mains))
            {
                //查询数据库后产生列表信息，再进行其他处理
                mains = new ArrayList<CheckVoucherMain>();
                // "5501" and "5502" reuse the SQL and number rules of "2504" and "2505". Only
                // vtCode is switched; vt_code keeps the requested type.
                if(vt_code.equals("5501")||vt_code.equals("5502"))
                {
                	if(vt_code.equals("5501"))
                	{
                		vtCode = "2504";
                	}
                	else if(vt_code.equals("5502"))
                	{
                		vtCode = "2505";
                	}
                	List<CheckVoucherDetail> checkDetailsBatch = new ArrayList<CheckVoucherDetail>();               
	                // Same count-then-page loop as the paged path of queryCheckVoucherFromDB, but
	                // mains are only collected, not saved, and no parent or check number is
	                // created.
	                String sql = String.format("select count(1) from (%1$s) ss",getCreateCheckSql(vtCode));
	                CheckVoucherConditions conditons = new CheckVoucherConditions(vouStartDate,vouEndDate,admdivCode,
	                		Integer.parseInt(vouEndDate.substring(0,4)));
	                int allNum = daoSupport.queryForInt(CheckVoucherSQL.replaceCheckSqlConditions(sql, conditons));
	                if(allNum == 0){	            		
	            		throw new Exception("未查询到可对账数据");
	            		
	            	}
	                
	                BigDecimal allAmt = BigDecimal.ZERO;
	                
	                int packNumT = allNum % maxPackNum == 0 ? allNum / maxPackNum : allNum / maxPackNum + 1;
                	for(int i = 1 ; i<=packNumT; i++ ){
	                	Paging page = new Paging();	                	
	                	page.setStartIndex(i);
	                	page.setNowPage(i);
	                	page.setNowPageNo(maxPackNum);
	                	String checkQuerySql = CheckVoucherSQL.getSqlByPage(getCreateCheckSql(vtCode), page, conditons);
	                	if(DatabaseUtils.SYSBASE_DB == DatabaseUtils.findLocalDB()){
	                			 checkDetailsBatch = daoSupport.query(checkQuerySql,CheckVoucherDetail.class,
	                					 page.getNowPageNo(), page.getNowPage());
	                			 
	                		 }
		                	 else
		                	 {
		                		 checkDetailsBatch = daoSupport.query(checkQuerySql, CheckVoucherDetail.class);
		                			 
		                	 }
                	 // Each row gets a newly generated numeric str_voucher_id.
                	 for(CheckVoucherDetail detail : checkDetailsBatch){
                		 detail.setStr_voucher_id(IdGen.genNumId()+"");
                	 }
	                	 // Mains built here carry the remapped type until vt_code is reset for all
	                	 // mains below.
	                	 CheckVoucherMain tempMain = createCheckMainByBactch(sc,checkDetailsBatch, admdivCode, vtCode, packNumT,i);
	                	 tempMain.setBegin_date(vouStartDate);
	                	 tempMain.setEnd_date(vouEndDate);
	                	 allAmt = allAmt.add(tempMain.getAll_amt());	                	 	                	
	                	 mains.add(tempMain);         
	                	 
                	}                	
                	
                }
	              
	        	else if(vt_code.equals("5503")) // 公务卡退汇
	        	{
	        		// "5503" rows are loaded unpaged and cut into packs by
	        		// checkVoucherDetailToPACK.
	        		String checkQuerySql = getCreateCheckSql(vtCode);
	        		CheckVoucherConditions coditons = new CheckVoucherConditions(vouStartDate,vouEndDate,admdivCode,
	        				Integer.parseInt(vouEndDate.substring(0,4)));       
	        		List<CheckVoucherDetail> checkDetails = daoSupport.query(checkQuerySql, coditons, CheckVoucherDetail.class);
	        		
	        		for(CheckVoucherDetail detail : checkDetails){
	             		detail.setStr_voucher_id(IdGen.genNumId()+"");
	             	}
	        		
	        		 if(ListUtils.isEmpty(checkDetails)){
	 	        		throw new Exception("未查询到可对账数据");        	
	 	        	 }
	        		
	        		 List<CheckVoucherMain> chMains = checkVoucherDetailToPACK(
	         				checkDetails, admdivCode, vtCode);
		        		int cur_no = 1;
		        		for(CheckVoucherMain c :chMains){
		        			// code comes from the requested type's rule and voucher_check_no from
		        			// the "1052" code; both are generated separately for each pack.
		        			c.setCode(this.getCheckAmtVouSerial(sc, admdivCode, c, vt_code));
		        			c.setVoucher_check_no(this.getCheckAmtVouSerial(sc, admdivCode, c,"1052"));			                
			                ElementDTO bankEle = getCollectionBankCode(c.getAdmdiv_code());
			                c.setPay_bank_code(bankEle.getCode());
			                c.setPay_bank_name(bankEle.getName());
			                c.setBegin_date(vouStartDate);
			                c.setEnd_date(vouEndDate);
		                	c.setCur_pack_no(cur_no++);
		                	c.setChild_pack_num(chMains.size()); 
		         		}
		        		
		        		mains.addAll(chMains);
		        		
	        	}
	        	
	        	else if(vt_code.equals("3507")) //转移支付 拨款
	        	{	
                    // Builds "3507" packs from clearing vouchers and their lines instead of the
                    // configured SQL.
                    mains = createXmlFor3507(sc,vt_code,admdivCode,vouStartDate,vouEndDate);
	        	}
            }
            if (ListUtils.isEmpty(mains))
                throw new PbException("无对账数据！");
            // Every main gets the current calendar year and the requested type, overriding values
            // set while building.
            PbUtil.batchSetValue(mains, "year", Calendar.getInstance().get(Calendar.YEAR));
            PbUtil.batchSetValue(mains, "vt_code", vt_code);
            msg.append(this.createXMLandExport(sc,mains));
            
            // The file is written to the web application's /load/ directory, resolved through the
            // request's servlet context.
            String path = request.getSession().getServletContext()
                    .getRealPath("/load/");
            String filePath = path + File.separatorChar + fileName;

            File xmlFile = new File(filePath);
            xmlFile.createNewFile(); //先在服务器上新建对应的文件
            // The text is written as GBK bytes.
            FileOutputStream fos = new FileOutputStream(xmlFile, false);

            //写入文件
            fos.write(msg.toString().getBytes("GBK"));//转码
            fos.close();
            
        } catch (Exception e) {
            log.error("写入文件失败，原因：" + e.getMessage(), e);
            throw new PbException("写入文件失败，原因：" + e.getMessage());
        }
        return fileName;
    }
    /**
     * 创建转移支付拨款对账凭证
     * @param sc
     * @param vt_code
     * @param admdiv_code
     * @param start_date
     * @param end_date
     * @return
     * @throws Exception
     */
	public List<CheckVoucherMain> createXmlFor3507(Session sc,String vt_code ,String admdiv_code,String start_date,String end_date) throws Exception 
	{
		List<CheckVoucherMain> cMains = new ArrayList<CheckVoucherMain>();
		// Selects clearing vouchers of type '2301' for the division with inner_flag 1, with
		// vou_date bounded by the start and end dates through Get and Let. String values are
		// quoted through toSqlLiteral.
		Where where = new Where();
        where.add(new Eq("vt_code", "'2301'"));
        where.and(new Eq("admdiv_code", toSqlLiteral(admdiv_code)));
        where.and(new Get("vou_date", toSqlLiteral(start_date)));
        where.and(new Let("vou_date", toSqlLiteral(end_date)));
        where.and(new Eq("inner_flag", 1));
        
        long billTypeId = Parameters.getLongParameter("pay.billtype.payclearvoucher");
        List<PayClearVoucher> clearVouchers = (List<PayClearVoucher>) billEngine.loadBillByBillTypeWithoutRight(sc,
                billTypeId, null, where, null, null);
        List<Billable> details = new ArrayList<Billable>();
        List<Long> groupIds = new ArrayList<Long>();
        List<Long> requestIds = new ArrayList<Long>();
        // Grouped clearing vouchers load their lines as pay groups and ungrouped ones as payment
        // requests; both sets of lines are appended to details.
        for (PayClearVoucher pc : clearVouchers) {
            if (1 == pc.getIs_grouped()) {
                groupIds.add(pc.getPay_clear_voucher_id());
            } else {
                requestIds.add(pc.getPay_clear_voucher_id());
            }            
	    }
        
        if(!CollectionUtils.isListEmpty(groupIds)){          
            long detailTypeId = Parameters.getLongParameter("pay.billtype.paygroup");
            List<Billable> list = (List<Billable>) this.loadDetailsByBill(sc,billTypeId,
                    detailTypeId, groupIds, null);
            details.addAll(list);
        }
        if (!CollectionUtils.isListEmpty(requestIds)){        
            long detailTypeId = Parameters.getLongParameter("pay.billtype.payrequest");
            List<Billable> list = (List<Billable>)this.loadDetailsByBill(sc, billTypeId,detailTypeId,requestIds,null);
            details.addAll(list);          
        }     
        CheckVoucherDetail d = null;
        int cur_detail_no = 1;
        int cur_pack_no = 1;
        // The pack count uses the same ceiling division. With no lines it is 0 and no main is
        // created, so cMains.get(0) below throws.
        int packNumT = details.size() % maxPackNum == 0 ? details.size() / maxPackNum : details.size() / maxPackNum + 1;
        CheckVoucherMain tMain = null;
        // Treasury code and paying bank number come from the division's record in the fin service.
        AdmdivDTO admdivDTO = finService.loadAdmdivByCode(admdiv_code);
          for(Billable bill:details)
          {
            if(cur_detail_no ==1 )
            {
            tMain = new CheckVoucherMain();
            tMain.setAdmdiv_code(admdiv_code);
            tMain.setYear(clearVouchers.get(0).getYear());
            tMain.setVt_code(vt_code);
            tMain.setVou_date(PbUtil.getCurrDate());
            tMain.setCode(this.getCheckAmtVouSerial(sc, admdiv_code, bill, vt_code));
            tMain.setTreCode(admdivDTO.getTre_code());
            tMain.setBegin_date(start_date);
            tMain.setEnd_date(end_date);
            tMain.setCur_pack_no(cur_pack_no++);
            tMain.setAll_num(1);
            tMain.setAll_amt(bill.getAmount());
            tMain.setChild_pack_num(packNumT);
            cMains.add(tMain);
            }
            else if(cur_detail_no<=maxPackNum)
            {
            	tMain.setAll_amt(tMain.getAll_amt().add(bill.getAmount()));
            	tMain.setAll_num(tMain.getAll_num()+1);
            }
            if(cur_detail_no==maxPackNum)
            {
            	cur_detail_no = 0;
            }
            cur_detail_no++;
            d = new CheckVoucherDetail();
            d.setStr_voucher_id(IdGen.genNumId()+"");
            // Each line copies the clearing voucher code, request id and department fields from
            // the bill by property name. The function code and name go into the fund type fields.
            // A missing property makes toString throw.
            d.setPayAgentBillNo(PlatformUtils.getProperty(bill, "pay_clear_voucher_code").toString()); // 清算凭证单号
            d.setTran_detail_id(PlatformUtils.getProperty(bill, "str_pay_request_id").toString()); // 提交单号
            d.setSup_dep_code(PlatformUtils.getProperty(bill, "sup_dep_code").toString());
            d.setSup_dep_name(PlatformUtils.getProperty(bill, "sup_dep_name").toString());
            d.setFund_type_code(PlatformUtils.getProperty(bill, "exp_func_code").toString());
            d.setFund_type_name(PlatformUtils.getProperty(bill, "exp_func_name").toString());
            d.setPay_amt(new BigDecimal(PlatformUtils.getProperty(bill, "pay_amount").toString()));
            d.setPay_bank_no(admdivDTO.getPay_bank_no());
            tMain.addDetail(d);
			} 
            // All packs share one voucher check number, generated from the first pack.
            PbUtil.batchSetValue(cMains, "voucher_check_no", getCheckAmtVouSerial(sc, admdiv_code, cMains.get(0),"1052"));         
            return cMains;
	}

    /**
     * 将字符串值转为SQL字符串字面量，单引号按SQL标准转义
     */
    private static String toSqlLiteral(String value) {
        // Wraps the value in single quotes and doubles any quote inside; for example, ab'c becomes
        // 'ab''c'. A null value becomes the text 'null'.
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }
    public String createXMLandExport(Session sc, List<CheckVoucherMain> checkVoucherMains) {
    	
        // Lines are loaded for all mains only when the first main has none, using the first main's
        // bill type.
        if (ListUtils.isEmpty(checkVoucherMains.get(0).getDetails())) {
            long[] ids = BillUtils.getBillIds(checkVoucherMains);
            List<CheckVoucherDetail> details = loadDetailsByBill(sc, checkVoucherMains
                    .get(0).getBill_type_id(), ids);

            PbUtil.setBillDetails(checkVoucherMains, details,
                    "check_voucher_id");
        }
        CheckVoucherMain checkVoucherMain = checkVoucherMains.get(0);
        // Maps the main's type to the type used in the XML template key. An unmapped type gives
        // null, so the key ends in "_null".
        Map<String, String> map = new HashMap<String, String>();
        map.put("2505", "5505");
        map.put("2506", "5506");
        map.put("2514", "8514");
        map.put("2504", "5504");
        map.put("5501", "5501");
        map.put("5502", "5502");
        map.put("5503", "5503");
        map.put("3507", "3507");
        String vtCode = map.get(checkVoucherMain.getVt_code());
        String admDivCode = checkVoucherMain.getAdmdiv_code();

        XmlAssembleHandler assembleHandler = new XmlAssembleHandler();

        // Only the first main is turned into XML, after it and its lines are marked successful in
        // memory.
        checkVoucherMain.setCheck_result(CheckVoucherConstant.CHECK_RESULT_SUCC);
        PbUtil.batchSetValue(checkVoucherMain.getDetails(), "check_result", CheckVoucherConstant.CHECK_RESULT_SUCC);

        try {
            // The template key is the division code, an underscore, and the mapped type.
            String bizXml = assembleHandler.getVoucherXml(sc, checkVoucherMain,
                    admDivCode + "_" + vtCode);
            return bizXml;
        } catch (Exception e) {
            e.printStackTrace();
            throw new PbException("对账凭证报文组装失败：" + e.getMessage());
        }
    }

    @Override
    public List<CheckVoucherMain> loadMainsByBill(Session sc, long billTypeId,
                                                  long[] ids) {
        // Loads the child bills of the given parent ids; here, the mains of a parent voucher.
        return (List<CheckVoucherMain>) loadDetailsByBill(sc, billTypeId, ids,
                null);
    }

    @Override
    public CheckVoucher loadCheckVoucherByNo(String voucher_check_no) {
        CheckVoucher voucher = null;

        String voucherSql = "select * from pb_checkamt_voucher where voucher_check_no = ? ";
        List<CheckVoucher> vouchers = (List<CheckVoucher>) baseDAO.queryForList(
                voucherSql, new Object[]{voucher_check_no},
                new ComplexMapper(CheckVoucher.class));

        // Returns the first match, or null when nothing matches.
        if (vouchers == null || vouchers.size() == 0)
            return null;

        voucher = vouchers.get(0);
        return voucher;
    }

    @Override
    public List<CheckVoucher> loadCheckVoucherByObj(Session sc, ConditionObj obj) {
        long billTypeId = Parameters.getLongParameter("check.billtype.checkVouhcer");
        Where where = new Where();
        SQLUtil.addCondition(where, obj);
        OrderBy order = SQLUtil.convertOrder(obj);


        // Returns all matching parents without paging, passing an empty field list as the field
        // selection.
        return (List<CheckVoucher>) billEngine
                .loadBillByBillType(sc, billTypeId, new ArrayList<String>(), where, order, null);
    }

    @Override
    public List<CheckVoucherMain> loadCheckMainByObj(Session sc, ConditionObj obj) {
        long billTypeId = Parameters.getLongParameter("check.billtype.checkMain");
        Where where = new Where();
        SQLUtil.addCondition(where, obj);
        OrderBy order = SQLUtil.convertOrder(obj);


        return (List<CheckVoucherMain>) billEngine
                .loadBillByBillType(sc, billTypeId, new ArrayList<String>(), where, order, null);
    }

    public int getDownNum(String voucher_check_no) {
        // Counts the mains stored under the check number, that is, the packs actually saved.
        String downNumSql =
                "select count(1) as downNum from pb_check_main where voucher_check_no = ? ";

        Map obj = (Map) baseDAO.queryForOne(downNumSql,
                new Object[]{voucher_check_no});
        return Integer.parseInt(obj.get("downNum").toString());
    }

    @Override
    public CheckVoucher createCheckVoucher(Session sc,
                                           CheckVoucherMain checkVoucherMain) throws Exception {
        // Looks up the parent by check number, division, year and type.
        ConditionObj obj = new ConditionObj();
        obj.and("voucher_check_no","=",checkVoucherMain.getVoucher_check_no(),null);
        obj.and("admdiv_code","=",checkVoucherMain.getAdmdiv_code(),null);
        obj.and("year","=",checkVoucherMain.getYear(),null);
        obj.and("vt_code","=",checkVoucherMain.getVt_code(),null);
        List<CheckVoucher> checkVoucherList = this.loadCheckVoucherByObj(sc, obj);
        // With no parent yet, a new one is created from this main with sendBy CHECKAMT_BYMOF, so
        // its down count starts at 1.
        if(ListUtils.isEmpty(checkVoucherList)){
            List<CheckVoucherMain> checkVoucherMains = new ArrayList<CheckVoucherMain>();
            checkVoucherMains.add(checkVoucherMain);
            return this.insertCheckVoucher(sc,checkVoucherMains,CHECKAMT_BYMOF);
        }else if(checkVoucherList.size() == 1){
            //更新对账凭证信息的 downNum、all_amt、all_num、需要同一事物内
            List<String> updateFileList = new ArrayList<String>();
            // With exactly one parent, its down count rises by one and this main's count and
            // amount are added. For example, down 1, 500 rows and 1000.00, plus a main of 201 rows
            // and 201.50, give down 2, 701 rows and 1201.50.
            checkVoucherList.get(0).setDownNum(checkVoucherList.get(0).getDownNum()+1);
            checkVoucherList.get(0).setAll_amt(checkVoucherList.get(0).getAll_amt().add(checkVoucherMain.getAll_amt()));
            checkVoucherList.get(0).setAll_num(checkVoucherList.get(0).getAll_num() + checkVoucherMain.getAll_num());
            updateFileList.add("downNum");
            updateFileList.add("all_num");
            updateFileList.add("all_amt");
            billEngine.updateBill(sc, updateFileList, checkVoucherList,false);
            return checkVoucherList.get(0);

        }else if(checkVoucherList.size() > 1){
            throw new Exception("数据库记录异常,存在多条对账单号为【" + checkVoucherMain
                    .getVoucher_check_no() + "】的总包数与子包数的关联关系");
        }

        return null;
    }

    public static IBankAccountService getBankAccountService() {
        return bankAccountService;
    }

    public static void setBankAccountService(IBankAccountService bankAccountService) {
        CheckVoucherImpl.bankAccountService = bankAccountService;
    }

    public static final int SEND_FLAG = 1;   //已发送
    public static final int RECEIVE_FLAG = 2;   //已接收
    /**
     * Values passed as sendBy. CHECKAMT_BYMOF and CHECKAMT_BYABK are both 1, so insertCheckVoucher
     * treats them alike.
     */
    public static final int CHECKAMT_BYCBK = 2;
    public static final int CHECKAMT_BYMOF = 1;   //财政端处理的对账凭证
    public static final int CHECKAMT_BYABK = 1;   //银行、预算单位处理的对账凭证
     /***
     * 生成没有明细的对账主单
     * @param sc
     * @param  admdiv_code
     * @param vt_code
     * @param vou_start_date
     * @param vou_end_date
     * @return
     */

    public CheckVoucherMain createCheckMainNoDetail(Session sc,String admdiv_code, String vt_code, String vou_start_date, String vou_end_date) throws Exception {

        // Builds a main with zero amount and count, child_pack_num 0 and cur_pack_no 1. It is used
        // when no business rows exist but empty vouchers are allowed.
        CheckVoucherMain checkVoucherMain = new CheckVoucherMain();
        checkVoucherMain.setVou_date(new SimpleDateFormat("yyyyMMdd").format(
                System.currentTimeMillis()));
        checkVoucherMain.setAdmdiv_code(admdiv_code);
        BigDecimal allAmt = new BigDecimal("0.00");
        checkVoucherMain.setAll_amt(allAmt);
        checkVoucherMain.setAll_num(0);
        checkVoucherMain.setChild_pack_num(0);
        checkVoucherMain.setCur_pack_no(1);
        checkVoucherMain.setVt_code(vt_code);

        // The check number comes from the "1052" code before the voucher number is generated from
        // the type's rule.
        String voucherCheckNo = getCheckAmtVouSerial(
                sc, admdiv_code, checkVoucherMain,"1052");
        checkVoucherMain.setVoucher_check_no(voucherCheckNo);
        checkVoucherMain.setVoucher_no(getCheckAmtVouSerial(
                sc, admdiv_code, checkVoucherMain,vt_code));

        checkVoucherMain.setCheck_flag(1);
        ElementDTO bankEle = getCollectionBankCode(checkVoucherMain.getAdmdiv_code());
        checkVoucherMain.setPay_bank_code(bankEle.getCode());
        checkVoucherMain.setPay_bank_name(bankEle.getName());
        checkVoucherMain.setBegin_date(vou_start_date);
        checkVoucherMain.setEnd_date(vou_end_date);
        checkVoucherMain.setCheck_date(checkVoucherMain.getVou_date());
        //3512对账单需设置财政机构代码
        if (vt_code.equals("3512")){
            checkVoucherMain.setFinOrgCode(StaticApplication.getFinService().loadAdmdivByCode(admdiv_code).getFin_org_code());
        }
        List<CheckVoucherMain> tempList = new ArrayList<CheckVoucherMain>();
        tempList.add(checkVoucherMain);
        // 对账凭证信息保存入库
        insertCheckVoucher(sc,tempList,0);

        // Saves the parent (down count 0) and this main, but no details.
        insertCheckVoucherMains(sc,tempList);
        log.info("对账凭证主单保存入库成功！");
        return checkVoucherMain;

    }
    
	private ElementDTO getCollectionBankCode(String admdivCode) {
		// Returns the division's level-1 PAY_BANK element. If several exist, the last one in the
		// list wins; if none exists, this throws.
		List<ElementDTO> elementDTOList = masterDataService.loadAllEleValues("PAY_BANK", admdivCode);
		ElementDTO eledto = null;
		for (ElementDTO elementDTO : elementDTOList) {
			if (elementDTO.getLevel_num() == 1) {
				eledto = elementDTO;
			}			
		}	
		if (eledto == null) {
			throw new PbException("无法找到财政对应的归集行要素配置：未找到level_num为1 的基础要素PAY_BANK！");
		}
		return eledto;
	}
/***
 * 生成对账单同时调用签章接口发送对账单
 * @param vt_code
 * @param admdiv_code
 * @param vou_start_date
 * @param vou_end_date
 * @return
 * @throws Exception
 */
    @Override
    public String createAndSendCheckVouchers(final Session sc, final String vt_code, final String admdiv_code, final String vou_start_date, final String vou_end_date) throws Exception {
    	try {	    	
    		// Builds packs the same way as createCheckVouchers, then signs and sends the unsent
    		// mains of the same type, dates and division.
    		List<List<CheckVoucherMain>> checkVoucherMains = loadCheckVoucherList(
    	                sc, vt_code, 1, admdiv_code,
    	                vou_start_date, vou_end_date);
    	        if (!ListUtils.isEmpty(checkVoucherMains)) {
    	            for (List<CheckVoucherMain> checkVoucherMain : checkVoucherMains) {
    	            	 try {
    	            		 
    	            		 // Each group is saved in its own transaction. The first failure is
    	            		 // rethrown, which stops the remaining groups and the sending.
    	            		 smallTrans.newTransExecute(new ISmallTransService() {
    	                         @Override
    	                         public void doExecute() throws Exception {
    	                        	// 对账凭证信息保存入库
    	                        	 CheckVoucher checkVoucher=   insertCheckVoucher(sc, checkVoucherMain,0);
    	                             log.info("对账凭证信息保存入库成功！");
    	                             insertCheckVoucherMains(sc, checkVoucherMain);
    	                             log.info("对账凭证主单保存入库成功！");
    	                             insertCheckVoucherDetails(sc, checkVoucherMain);
    	                             
    	                             List<CheckVoucher> checkVouchers = new ArrayList<CheckVoucher>();
    	                             checkVouchers.add(checkVoucher);
    	                             
    	                             // Attaches the saved mains to the new parent, in memory, as
    	                             // its details.
    	                             PbUtil.setBillDetails(checkVouchers, checkVoucherMain,"voucher_check_id");
    	                             
    	                             log.info("对账凭证明细保存入库成功！");
    	                            
    	                             
    	                         }
    	                 });   
    	                 } catch (Exception e) {
    	                	 log.error("对账单生成失败：" + e.getMessage(), e);
    	                     throw new CommonException(e);
    	                     
    	                 }
    	            }
    	        }
    	    
    	        // Runs after all groups are saved, including the types that
    	        // queryCheckVoucherFromDB saved itself.
    	        signAndSendToMOFMain(sc, checkVoucherMains, vt_code, admdiv_code, vou_start_date, vou_end_date);   
    	        return null;    	        
    	    }catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    	
    }
        
    private void signAndSendToMOFMain(Session sc, List<List<CheckVoucherMain>> main,
    		String vt_code, String admdiv_code, String vou_start_date, String vou_end_date) 
    {
    	String decOrgType = PbParameters.getStringParameter("pb.dec.mof.org_type");
       
        try {
        	 List<CheckVoucherMain> mains = null;
        	// Finds mains by exact begin date, end date, division and vt_code, with send_flag 0.
        	ConditionObj obj = new ConditionObj();
        	obj.and("begin_date", "=", vou_start_date, null);
        	obj.and("admdiv_code", "=", admdiv_code, null);
        	obj.and("end_date", "=", vou_end_date, null);
        	obj.and("vt_code", "=", vt_code, null);
        	obj.and("send_flag", "=", 0, null);
        	mains = this.loadCheckMainByObj(sc, obj);
        	// 获取主单明细数据
        	long[] ids = BillUtils.getBillIds(mains);
        	List<CheckVoucherDetail> details = this.loadDetailsByBill(
        	        sc, mains.get(0).getBill_type_id(),ids);
        	PbUtil.setBillDetails(mains, details, "check_voucher_id");

        	// 签章发送给指定机构码
        	this.signAndSendCheckVoucher(sc, mains, decOrgType);
        	
        	// 更新总包发送标志
        	List<String> updateFields = new ArrayList<String>();
        	updateFields.add("send_flag");
        	updateFields.add("send_date");
        	// Only the parent of the first main is looked up and marked as sent.
        	CheckVoucher voucher=this.loadCheckVoucherByNo(mains.get(0).getVoucher_check_no());
        	List<CheckVoucher> updateList = new ArrayList<CheckVoucher>();
        	voucher.setSend_date(mains.get(0).getSend_date());
        	voucher.setSend_flag(1); //发送
        	updateList.add(voucher);
        	billEngine.updateBill(sc, updateFields, updateList, false);
        	
        

		} catch (Exception e) {
			log.error(e.getMessage(), e);
            throw new PbException("对账单发送异常：" + e.getMessage());
		}
        
    }
    
    
}
