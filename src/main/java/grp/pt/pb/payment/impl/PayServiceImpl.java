/*
 * Implements the payment service for pay vouchers and their request details. It covers paged
 * loading by configured bill type, bank transfer in sequential, pooled, manual and cheque modes,
 * returns, refund creation and cancellation, write-off, requesting funds into advance accounts,
 * building account notes and dailies, and signing and sending bills to the voucher library or a
 * forwarding channel. Most write paths run in the same order: load details through
 * payCommonService when the first voucher carries none, move the workflow, adjust balances through
 * balanceService, call transService, then save chosen fields with billEngine.updateBill.
 * Per-voucher work runs in smallTrans.newTransExecute, and failures are collected into one message
 * so the remaining vouchers are still tried. lockBillForTrans updates a status column only while
 * it still holds the value the caller read.
 */
package grp.pt.pb.payment.impl;

import grp.pt.bill.BillEngine;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.DaoSupport;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.database.SQLUtil;
import grp.pt.database.SimpleObjectUtils;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Gt;
import grp.pt.database.sql.Lt;
import grp.pt.database.sql.NativeSQL;
import grp.pt.database.sql.OrderBy;
import grp.pt.database.sql.Where;
import grp.pt.pb.common.BalanceService;
import grp.pt.pb.common.IBankAccountService;
import grp.pt.pb.common.IBankNoService;
import grp.pt.pb.common.IBaseBizService;
import grp.pt.pb.common.IFinService;
import grp.pt.pb.common.INetworkService;
import grp.pt.pb.common.IPbConfigService;
import grp.pt.pb.common.IPbLogService;
import grp.pt.pb.common.impl.PayCommonService;
import grp.pt.pb.payment.IPbBalanceService;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.trans.ITransService;
import grp.pt.pb.trans.model.MsgResBody;
import grp.pt.pb.util.ConditionObjUtils;
import grp.pt.pb.util.ElementUtil;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;
import grp.pt.util.DateUtil;
import grp.pt.util.Parameters;
import grp.pt.util.StringUtil;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.workflow.IWorkflowRunService;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import grp.pt.bill.BillType;
import grp.pt.bill.BillTypeNotFoundException;
import grp.pt.bill.BillTypes;
import grp.pt.bill.Billable;
import grp.pt.bill.BizType;
import grp.pt.bill.BizTypes;
import grp.pt.bill.CheckFailException;
import grp.pt.bill.ConditionPartObj;
import grp.pt.borm.model.ObjectAttrDTO;
import grp.pt.common.model.ElementDTO;
import grp.pt.database.sql.Field;
import grp.pt.database.sql.In;
import grp.pt.database.sql.Select;
import grp.pt.database.sql.Set;
import grp.pt.database.sql.SqlGenerator;
import grp.pt.database.sql.Table;
import grp.pt.idgen.IdGen;
import grp.pt.pb.assp.AsspOperator;
import grp.pt.pb.assp.AsspOperatorAdapter;
import grp.pt.pb.assp.handler.XmlAssembleHandler;
import grp.pt.pb.common.impl.BankAccountValueSetUtil;
import grp.pt.pb.common.impl.CommonMethod;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.common.model.BanknetzDTO;
import grp.pt.pb.exception.FinIsinDayException;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.job.EVoucherAnalytic;
import grp.pt.pb.job.MyThreadPoolExecutor;
import grp.pt.pb.officialcard.OfficalCardConsumer;
import grp.pt.pb.officialcard.OfficalCardConsumerDetail;
import grp.pt.pb.officialcard.abc.AutoImportOfficalCardConsumerJop;
import grp.pt.pb.payment.PayAccountNote;
import grp.pt.pb.payment.PayClearVoucher;
import grp.pt.pb.payment.PayDaily;
import grp.pt.pb.payment.PbRefReqVoucher;
import grp.pt.pb.payment.RefundSerial;
import grp.pt.pb.payment.RrefundVoucherDTO;
import grp.pt.pb.payment.WriteoffVoucher;
import grp.pt.pb.trans.ex.PbTransBusinessException;
import grp.pt.pb.trans.ex.PbTransException;
import grp.pt.pb.trans.ex.PbTransSucceedException;
import grp.pt.pb.trans.ex.PbTransUnKnownException;
import grp.pt.pb.trans.model.TransReturnDTO;
import grp.pt.pb.util.Base64;
import grp.pt.pb.util.BillUtils;
import grp.pt.pb.util.ChangeUtil;
import grp.pt.pb.util.NormalCaculate;
import grp.pt.pb.util.PbIdGen;
import grp.pt.pb.util.PbParaConstant;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.pb.util.TimeCalculator;
import grp.pt.pb.util.VoucherStatus;
import grp.pt.pb.util.VtConstant;
import grp.pt.pb.util.XMLVoucherBody;
import grp.pt.util.CollectionUtils;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.ListUtils;
import grp.pt.util.NumberUtil;
import grp.pt.util.PlatformUtils;
import grp.pt.util.transation.ISmallTransService;
import grp.pt.workflow.core.WorkflowException;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.SocketTimeoutException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import org.springframework.jdbc.core.RowMapper;

/**
 * 支付服务实现
 * 支付申请（直接支付、授权支付）业务服务接口实现类
 * Voucher payment service: bank transfer of pay vouchers, creation and withdrawal of account
 * notes, and signing and sending notes and dailies to the voucher library.
 */
public class PayServiceImpl implements PayService {

	/** 日志输出 */
	private static Logger log = Logger.getLogger(PayServiceImpl.class);

	/**
	 * 资金管理
	 * 注入余额服务
	 */
	private BalanceService balanceService = null;

	/**
	 * Runs statements whose #name# placeholders are bound from the properties of the object passed
	 * with them, as in the write-off insert, the batch reset and the import updates, and also runs
	 * plain count and list queries.
	 */
	private DaoSupport daoSupport = null;

	/**
	 * JDBC helper for statements with ? parameters: the history reconciliation query and batch
	 * update, write-off status updates, the provisions deduction in controlBHJ and the payee bank
	 * number update.
	 */
	private BaseDAO baseDao;

	/** 工作流引擎 */
	private IWorkflowRunService workflow = null;

	/**
	 * 基础服务Service
	 * 凭证业务Service
	 */
	private IBaseBizService baseBizService;

	/**
	 * Resolves a voucher type code from a biz type id and an admdiv code. Account notes and
	 * dailies use it after the bill engine has grouped them.
	 */
	private IPbConfigService  configService = null;

	/**
	 * 小事务封装
	 * 小事务Service
	 * 事务注入
	 */
	private ISmalTrans smallTrans;

	/** 银行账号服务 */
	private IBankAccountService bankAccountService;

	/** 银行接口服务 */
	private ITransService transService;

	/**
	 * 财政接口
	 * 财政服务注入
	 */
	private IFinService finService;

	/**
	 * 账务BillEngine
	 * 凭单服务注入
	 */
	private BillEngine billEngine;

	/** 日志服务 */
	private IPbLogService logService;

	/**
	 * 支付通用服务
	 * 支付公共服务注入
	 */
	private PayCommonService payCommonService;

	/** 银行账号服务 */
	private IBankNoService bankNoService;

    /**
     * Injected by setter and exposed by getter. None of the payment paths shown here call it.
     */
    private IPbBalanceService pbBalanceService;

    /**
     * Injected by setter. queryDifTransAndUpdate does not use this field; it fetches its network
     * service from StaticApplication by bean name.
     */
    private INetworkService netWorkService;

	/** 授权去向 */
	 public static  final  String UPDATESQL = " update pb_pay_voucher set "+
			 "batchreq_status=#batchreq_status#,"+
			 "batchreq_date=#batchreq_date#, "+
			 "advance_account_name=#advance_account_name# ,"+
			 "advance_account_no=#advance_account_no# ,"+
			 "advance_account_bank=#advance_account_name#,"+
			 "last_ver=#last_ver#,"+
			 "agent_business_no=#agent_business_no# " +
			 "where batch_no=#batch_no#";
	 /** 授权去向，同时更新凭证状态 */
	 public static  final  String UPDATESQL_JILINCCB = " update pb_pay_voucher set "+
			 "batchreq_status=#batchreq_status#,"+
			 "batchreq_date=#batchreq_date#, "+
			 "advance_account_name=#advance_account_name# ,"+
			 "advance_account_no=#advance_account_no# ,"+
			 "advance_account_bank=#advance_account_name#,"+
			 "last_ver=#last_ver#,"+
			 "agent_business_no=#agent_business_no#," +
			 "voucher_status=#voucher_status# "+
			 "where batch_no=#batch_no#";
	/**
	 * Statement template that resets the batch state of one voucher by pay_voucher_id.
	 * clearBatchNo runs an inline statement with the same columns and the same placeholders.
	 */
	public static  final  String UPDATESQL1 = " update pb_pay_voucher set "+
			 "batchreq_status=#batchreq_status#,"+
			 "batchreq_date=#batchreq_date#,"+
			 "batch_no=#batch_no#,"+
			 "writeoff_flag=#writeoff_flag#,"+
			 "last_ver=#last_ver#," +
			 "task_id=#task_id#  " +
			 "where pay_voucher_id=#pay_voucher_id#";
	/**
	 * Template that copies the advance account onto one pay request, keyed by pay_request_id.
	 */
	public static  final  String UPDATESQL2 = "update pb_pay_request set"
			+ " advance_account_no=#advance_account_no#,"
			+ "advance_account_name=#advance_account_name#,"
			+ "advance_account_bank=#advance_account_bank# "
			+ "where pay_request_id=#pay_request_id#";
	/**
	 * Template for a write-off row. saveWriteoffVoucher executes an inline statement with the same
	 * column list, bound from a WriteoffVoucher object.
	 */
	public static  final  String INSERTSQL = "insert into pb_writeoff_voucher("
			+"writeoff_voucher_id,"
			+"pay_voucher_id,"
			+"create_date,"
			+"writeoff_date,"
			+"advance_account_no,"
			+"advance_account_name,"
			+"advance_account_bank,"
			+"pay_amount,"
			+"batch_no,"
			+"pay_account_no,"
			+"pay_account_name,"
			+"pay_account_bank,"
			+"agent_business_no,"
			+"admdiv_code,"
			+"pay_voucher_code,"
			+"print_num) "
			+"values("
			+"#writeoff_voucher_id#,"
			+"#pay_voucher_id#,"
			+"#create_date#,"
			+"#writeoff_date#,"
			+"#advance_account_no#,"
			+"#advance_account_name#,"
			+"#advance_account_bank#,"
			+"#pay_amount#,"
			+"#batch_no#,"
			+"#pay_account_no#,"
			+"#pay_account_name#,"
			+"#pay_account_bank#,"
			+"#agent_business_no#,"
			+"#admdiv_code#,"
			+"#pay_voucher_code#,"
			+"#print_num#)";
	/**
	 * Template for a row of PB_BATCHREQ_VOUCHER. Each #name# is bound from the property of that
	 * name on the object handed to the DAO together with the statement.
	 */
	public static  final  String insertSQLBatchReqVoucher = "INSERT INTO PB_BATCHREQ_VOUCHER("
			+"BILL_NO,"
			+"PAY_ACCOUNT_NO,"
			+"PAY_ACCOUNT_NAME,"
			+"PAY_ACCOUNT_BANK,"
			+"PAYEE_ACCOUNT_NO,"
			+"PAYEE_ACCOUNT_NAME,"
			+"PAYEE_ACCOUNT_BANK,"
			+"PAY_AMT,"
			+"ADMDIV_CODE,"
			+"REMARK,"
			+"CREATE_DATE,"
			+"CREATE_USER_ID,"
			+"CREATE_USER_NAME,"
			+"BATCHREQ_DATE,"
			+"VT_CODE,"
			+"PAY_ALLNUM,"
			+"PRINT_NUM,"
			+"PRINT_DATE,"
			+"TYPE,"
			+"BATCHREQ_STATUS,"
			+"BATCHREQ_CSTATUS)"
			+"values("
			+"#bill_no#,"
			+"#pay_account_no#,"
			+"#pay_account_name#,"
			+"#pay_account_bank#,"
			+"#payee_account_no#,"
			+"#payee_account_name#,"
			+"#payee_account_bank#,"
			+"#pay_amt#,"
			+"#admdiv_code#,"
			+"#remark#,"
			+"#create_date#,"
			+"#create_user_id#,"
			+"#create_user_name#,"
			+"#batchreq_date#,"
			+"#vt_code#,"
			+"#pay_allnum#,"
			+"#print_num#,"
			+"#print_date#,"
			+"#type#,"
			+"#batchreq_status#,"
			+"#batchreq_cstatus#)";

	/** 支付凭证授权去向 */
    public static  final  String UPDATEPAYVOUCHER = " update pb_pay_voucher set "
             + "batchreq_status=#batchreq_status#, "
             + "batchreq_date=#batchreq_date#, "
             + "advance_account_name=#advance_account_name#, "
             + "advance_account_no=#advance_account_no#, "
             + "advance_account_bank=#advance_account_bank#, "
             + "last_ver=#last_ver#,"
             + "agent_business_no=#agent_business_no#, "
             + "business_type=#business_type#, "
             + "voucherFlag=#voucherFlag#, "
             + "is_onlyreq=#is_onlyreq#, "
             + "task_id=#task_id#, "
             + "pay_date=#pay_date#, "
             + "trans_res_msg=#trans_res_msg# "
             + "where batch_no=#batch_no#";

    /** 支付申请授权去向 */
    public static  final  String UPDATEPAYREQUEST = " update pb_pay_request set "
             + "advance_account_no=#advance_account_no#, "
             + "advance_account_name=#advance_account_name#,"
             + "advance_account_bank=#advance_account_bank#, "
             + "pay_date=#pay_date#, "
             + "agent_business_no=#agent_business_no#,"
             + "task_id=#task_id# "
             + "where pay_request_id=#pay_request_id#";

    /** 支出额度查询 */
    public static final String payAmtQuerySQL = "select sum(ed - pay_money + (return_money * -1)) pay_amount " +
            " from (select decode(sum(plan_amount), null, 0, sum(plan_amount)) ed,0 pay_money,0 return_money " +
            "from pb_plan_detail d where year = #year# " +
            "and plan_month <= to_number(to_char(sysdate, 'mm')) " +
            "and agency_code = #agency_code# " +
            "and fund_type_code = #fund_type_code# " +
            "and exp_func_code = #exp_func_code# " +
            "and (select n.bgt_type_code from pb_plan_agent_note n where n.plan_agent_note_id = d.plan_agent_note_id) = substr(#bgt_type_code#,0,1) " +
            "union " +
            "select 0 ed, decode(sum(pay_amount), null, 0, sum(pay_amount)) pay_money, 0 return_money " +
            "from pb_pay_voucher " +
            "where year = #year# " +
            "and pay_amount > 0 " +
            "and agency_code = #agency_code# " +
            "and fund_type_code = #fund_type_code# " +
            "and exp_func_code = #exp_func_code# " +
            "and bgt_type_code = #bgt_type_code# " +
            "and pay_type_code = #pay_type_code# " +
            "and ((batchreq_status = 1 and business_type = 0) or (pay_date is not null)) " +
            "union all " +
            "select 0 ed, 0 pay_money, decode(sum(pay_amount), null, 0, sum(pay_amount)) return_money " +
            "from pb_pay_voucher " +
            "where exists (select 1 from pb_pay_request pr where pay_voucher_id = pr.pay_voucher_id and pr.clear_date is not null) " +
            "and refund_type in (1, 2) " +
            "and year = #year# " +
            "and pay_amount < 0 " +
            "and agency_code = #agency_code# " +
            "and fund_type_code = #fund_type_code# " +
            "and exp_func_code = #exp_func_code# " +
            "and bgt_type_code = #bgt_type_code# " +
            "and pay_type_code = #pay_type_code#)";

    public BillEngine getBillEngine() {
		return billEngine;
	}

	public PayCommonService getPayCommonService() {
		return payCommonService;
	}

	public void setPayCommonService(PayCommonService payCommonService) {
		this.payCommonService = payCommonService;
	}

	public IPbLogService getLogService() {
		return logService;
	}

	public void setLogService(IPbLogService logService) {
		this.logService = logService;
	}

	public IFinService getFinService() {
		return finService;
	}

	public void setFinService(IFinService finService) {
		this.finService = finService;
	}

	public IPbBalanceService getPbBalanceService() {
		return pbBalanceService;
	}

	public void setPbBalanceService(IPbBalanceService pbBalanceService) {
		this.pbBalanceService = pbBalanceService;
	}

	public IBankNoService getBankNoService() {
		return bankNoService;
	}

	public void setBankNoService(IBankNoService bankNoService) {
		this.bankNoService = bankNoService;
	}

	public INetworkService getNetWorkService() {
		return netWorkService;
	}

	public void setNetWorkService(INetworkService netWorkService) {
		this.netWorkService = netWorkService;
	}

	/**
	 * Each loader below reads its bill type id from a named platform parameter and hands field
	 * selection, conditions and paging to payCommonService.loadPageDataByBillType, so a loader's
	 * behaviour changes with configuration rather than with code.
	 */
	@Override
	public ReturnPage loadRefReqVouchers(Session sc, List<String> fieldNames,
			ConditionObj obj, Paging page) {
		long billTypeId = Parameters.getLongParameter("pay.billtype.refreqvoucher");
		return this.payCommonService.loadPageDataByBillType(sc,
				fieldNames, obj, page, billTypeId);
	}

	@Override
	public ReturnPage loadPayVouchers(Session sc, List<String> fieldNames,
			ConditionObj obj, Paging page) {
		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
		return this.payCommonService.loadPageDataByBillType(sc,
				fieldNames, obj, page, billTypeId);
	}

	@Override
	public ReturnPage loadAccountNotes(Session sc, List<String> fieldNames,
			ConditionObj obj, Paging page) {
		long billTypeId = Parameters.getLongParameter("pay.billtype.payaccountnote");
		return this.payCommonService.loadPageDataByBillType(sc,
				fieldNames, obj, page, billTypeId);
	}

	/**
	 * Uses the fixed bill type id 20 instead of a configured parameter, so changing the history
	 * bill type needs a change here.
	 */
	@Override
	public ReturnPage loadAccountNoteHis(Session sc, List<String> fieldNames,
			ConditionObj obj, Paging page) {
		return this.payCommonService.loadPageDataByBillType(sc,
				fieldNames, obj, page, 20L);
	}

	@Override
	public ReturnPage loadPayDailies(Session sc, List<String> fieldNames,
			ConditionObj obj, Paging page) {
		long billTypeId = Parameters.getLongParameter("pay.billtype.paycleardaily");
		return this.payCommonService.loadPageDataByBillType(sc,
				fieldNames, obj, page, billTypeId);
	}

	@Override
	public ReturnPage loadClearVouchers(Session sc, List<String> fieldNames,
			ConditionObj obj, Paging page) {
		long billTypeId = Parameters.getLongParameter("pay.billtype.payclearvoucher");
		return this.payCommonService.loadPageDataByBillType(sc,
				fieldNames, obj, page, billTypeId);
	}

	/**
	 * Uses the fixed bill type id 18 instead of a configured parameter.
	 */
	@Override
	public ReturnPage loadWriteoffVouchers(Session sc, List<String> fieldNames,
			ConditionObj obj, Paging page) {
		return this.payCommonService.loadPageDataByBillType(sc,
				fieldNames, obj, page, 18L);
	}

	@Override
	public ReturnPage loadRefundVouchers(Session sc, List<String> fieldNames,
			ConditionObj obj, Paging page) {
		long billTypeId = Parameters.getLongParameter("pay.billtype.refundserial");
		return this.payCommonService.loadPageDataByBillType(sc,
				fieldNames, obj, page, billTypeId);
	}

	/**
	 * 说明：加载支付申请
	 */
	@Override
	public ReturnPage loadPayReqs(Session sc, List<String> fieldNames,
								  ConditionObj obj, Paging page) {
		long req = Parameters.getLongParameter("pay.billtype.payrequest");
		return this.payCommonService.loadPageDataByBillType(sc,
				fieldNames, obj, page, req);
	}

    /**
     * 说明：加载清算额度通知单
     */
    @Override
    public ReturnPage loadClearQuotaNotes(Session sc, List<String> fieldNames, ConditionObj obj, Paging page) {
        long quatoId = Parameters.getLongParameter("pay.billtype.payclearquotanote");
        return this.payCommonService.loadPageDataByBillType(sc,
                fieldNames, obj, page, quatoId);
    }

    @Override
	public ReturnPage loadInClearVouchers(Session sc, List<String> fieldNames,
			ConditionObj obj, Paging page) {
		long billTypeId = Parameters.getLongParameter("pay.billtype.payinclearvoucher");
		return this.payCommonService.loadPageDataByBillType(sc,
				fieldNames, obj, page, billTypeId);
	}


	/**
	 *说明：历史流水对账
	 */
	@Override
	public ReturnPage queryhisSerialno(Session sc, List<String> fieldsNames,
			ConditionObj obj, Paging page) {
		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
		Where where = new Where();
		SQLUtil.addCondition(where, obj);
        OrderBy order = SQLUtil.convertOrder(obj);
        List<PayVoucher> payVoucherList = (List<PayVoucher>) this.billEngine.
        		loadBillByBillType(sc, billTypeId, fieldsNames, where,order, page);
        // Turns the stored reconciliation code into display text on the loaded objects: 1 becomes
        // 对账成功, 2 becomes 对账失败 and 0 becomes 未对账. Any other value is left unchanged. A voucher
        // with a null flag throws at equals, which aborts the whole page.
        for (PayVoucher payVoucher : payVoucherList) {
			String reconciliation_flag= payVoucher.getReconciliation_flag();
			if(reconciliation_flag.equals("1")){
				payVoucher.setReconciliation_flag("对账成功");
			}else if (reconciliation_flag.equals("2")) {
				payVoucher.setReconciliation_flag("对账失败");
			}else if (reconciliation_flag.equals("0")) {
				payVoucher.setReconciliation_flag("未对账");
			}
		}
		return new ReturnPage(payVoucherList, page);
	}

	@Override
	public List<PayVoucher> loadPayVoucherByObj(Session sc,ConditionObj obj) {
		// Loads every matching voucher with an empty field list and no Paging object, so all rows
		// are returned at once. checkResultVoucher relies on it to find a single voucher by code,
		// admdiv and voucher type.
		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
		Where where = new Where();
		SQLUtil.addCondition(where, obj);
        OrderBy order = SQLUtil.convertOrder(obj);
        return (List<PayVoucher>) this.billEngine.
        		loadBillByBillType(sc, billTypeId, new ArrayList<String>(), where,order, null);
	}

	/**
	 *说明：查询单位申请额度
	 */
	@Override
	public List<PayRequest> loadPayRequestByAgencyCode(Session sc,String agencyCode,String admdivCode ,String payRefundFlage)  {
		long billTypeId = Parameters.getLongParameter("pay.billtype.payrequest");
		// Agency and admdiv codes are wrapped in quotes after quoteLiteral doubles any embedded
		// quote, so a code such as A'B becomes 'A''B' and stays one SQL literal. The year comes
		// from the session and the pay type prefix from ConditionObjUtils.parsePayType for the
		// admdiv.
		Where where = new Where().addLogic(SimpleObjectUtils.ONE_EQUALS_ONE);
		where.and(new Eq("agency_code", "'" + quoteLiteral(agencyCode) + "'")).and(new Eq("admdiv_code","'" + quoteLiteral(admdivCode) + "'"))
			 .and(new Eq("year",String.valueOf(sc.getBusiYear())));
		where.addLogic(new NativeSQL(" and pay_type_code like '"+ConditionObjUtils.parsePayType(sc,admdivCode,"2")+"%'"));
		// payRefundFlage 1 keeps requests with a positive amount whose voucher has a pay date or a
		// batch request date. 2 keeps negative requests whose voucher has import_flag 0 and
		// clear_flag 1. An empty or any other value adds no amount filter. The exists clauses
		// correlate through objsrc_2621.pay_voucher_id.
		if (!StringUtil.isTrimEmpty(payRefundFlage)) {
			if ("1".equals(payRefundFlage)){
				where.and(new Gt("pay_amount",0));	//支付金额 > 0
				where.addLogic(new NativeSQL(" and exists (select 1 from pb_pay_voucher p where p.pay_voucher_id = objsrc_2621.pay_voucher_id and (p.pay_date is not null or p.batchreq_date is not null)) "));
			}else if ("2".equals(payRefundFlage)){
				where.and(new Lt("pay_amount",0));	//支付金额 < 0
				where.addLogic(new NativeSQL(" and exists (select 1 from pb_pay_voucher p where p.import_flag = 0 and clear_flag = 1 and p.pay_voucher_id = objsrc_2621.pay_voucher_id) "));
			}
		}
		List<PayRequest> details = new ArrayList<PayRequest>();
		details =  (List<PayRequest>) this.billEngine.
				loadBillByBillType(sc, billTypeId, null,where ,null, null);
		return details;
	}

	/**
	 * Doubles single quotes so the value can be placed inside a SQL string literal. Null stays
	 * null, and callers that wrap the result in quotes then produce the literal text 'null'.
	 */
	private static String quoteLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 说明：历史流水对账
	 */
	@Override
	public void checkhisSerialno(Session sc, String is_onlyreq,
			String vt_code, String admdiv_code,String pay_date,String pay_date_end) throws Exception {
		// pay_date is parsed with the pattern yyyyMMdd into a timestamp at the start of that day.
		// endDate is derived from it through DateUtil.getEndTime. The query uses startDate
		// inclusive and endDate exclusive as its window.
		Timestamp startDate = new Timestamp(DateUtil.stringToDate(pay_date,"yyyyMMdd").getTime());
		Timestamp endDate = new Timestamp(DateUtil.getEndTime(startDate, 0, 0, 1));
			// vt_code, is_onlyreq, admdiv_code and the date bounds are bound parameters.
			String sql = "select agent_business_no,pay_voucher_id,accthost_seqid,pay_account_no,"
					    + "payee_account_no,vt_code,admdiv_code,pay_date,"
					    + "pay_amount,reconciliation_flag from pb_pay_voucher where vt_code = ?"
					    + " and is_onlyreq = ? and admdiv_code = ?"
					    + " and  pay_date >= ? and pay_date < ?";
			// vt_code, is_onlyreq, admdiv_code and both bounds are bound parameters, so none of
			// the caller's strings become SQL text.
			List<PayVoucher> payVoucherList = baseDao.queryForList(sql, new Object[] { vt_code, is_onlyreq, admdiv_code, startDate, endDate }, new ComplexMapper(PayVoucher.class));
			List<String> dateList=new ArrayList<String>();
			// Collects distinct yyyyMMdd pay dates. The loop breaks at the first voucher that has
			// a pay date, so dateList holds at most one date, and vouchers without a pay date
			// before it are skipped.
			for (PayVoucher p : payVoucherList) {
				if(null == p.getPay_date()){
					continue;
				}
				String date = DateUtil.DateToString(p.getPay_date(), "yyyyMMdd");
				if(!dateList.contains(date)){
					dateList.add(date);
				}
				break;
			}
			// Throws when no voucher in the window has a pay date, which includes the case where
			// the query returns no rows at all.
			if(dateList == null || dateList.size() == 0){
				throw new CommonException("无需对账数据【根据条件查询未进行对账数据】！");
			}
			// For each date the bank is queried with the first loaded voucher as context. Only
			// serials whose transResult is 0 are kept, and the call fails when none remain.
			List<MsgResBody.SerialNo> serialList = new ArrayList<MsgResBody.SerialNo>();
			for (String date : dateList) {
				List<MsgResBody.SerialNo> tempList = this.transService.queryHisSerialno(sc,payVoucherList.get(0),date);
				for(MsgResBody.SerialNo seri:tempList){
					if(seri.getTransResult()==0){
						serialList.add(seri);
					}
				}
			}
			if(serialList == null || serialList.size() == 0){
				throw new CommonException("银行接口【根据日期查询流水】无返回信息！");
			}
			String cashCode = "";
			// Cash-settled vouchers (SET_MODE element named 现金) and manual transfers keep the flag
			// they were loaded with. Every other voucher starts at 2 and becomes 1 only when a
			// serial matches it on business number, payer account and amount text.
			for(PayVoucher payVoucher : payVoucherList){
				cashCode = ElementUtil.getEleValue("SET_MODE","现金",payVoucher.getAdmdiv_code());
				if(cashCode.equals(payVoucher.getSet_mode_code())|| payVoucher.getManual_trans_flag() == 1){//手工发送
					continue;
				}
				payVoucher.setReconciliation_flag("2");
				for(MsgResBody.SerialNo seri:serialList){
					if(payVoucher.getAgent_business_no().equals(seri.getTransId().trim())){
						if(payVoucher.getPay_account_no().equals(seri.getPayAcctNo().trim())){
							// The amount is compared as text: getAmt against the serial amount's
							// toString, both trimmed. Formatting differences between the two
							// therefore count as a mismatch.
							if(payVoucher.getAmt().equals(seri.getTransAmt().toString().trim())){
								payVoucher.setReconciliation_flag("1");
								break;
							}
						}
					}
				}
			}
			// Writes only reconciliation_flag, keyed by PAY_VOUCHER_ID, for every loaded voucher,
			// including the skipped cash and manual ones.
			if(payVoucherList != null && payVoucherList.size()>0){
				baseDao.batchUpdate("PB_PAY_VOUCHER", "reconciliation_flag#PAY_VOUCHER_ID", payVoucherList);
			}
	}

	/**
	 * 
	 * @desc 凭证退回接口实现方法
	 */
	@Override
	public void returnPayVoucherNoWf(Session sc,
			List<PayVoucher> payVoucherList, final String operRemark,
			int isYearSummary) {
		// Returns each voucher in its own small transaction without signalling the workflow. The
		// per-admdiv return model decides what the library receives: null or 1 returns the
		// voucher, 0 re-signs it with zero amounts through signAndSend4EVoucher, and 2 re-signs
		// with zero amounts, a new business number and the current pay date through
		// signAndSend2EVoucher. Failures are logged and their messages joined into one
		// CommonException after every voucher has been tried.
		long[] ids = BillUtils.getBillIds(payVoucherList);
		// 凭证
		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
		// 凭证明细
		List<PayRequest> requestList = payCommonService
				.loadDetailsByBill(sc, billTypeId, ids, null);
		PbUtil.setBillDetails(payVoucherList, requestList, "pay_voucher_id");
		StringBuffer vouCodeStr = new StringBuffer();
		for (final PayVoucher payVoucher : payVoucherList) {
			try {
				smallTrans.newTransExecute(new ISmallTransService() {
					public void doExecute() throws Exception {
						List<String> updateFields = new ArrayList<>();
						payVoucher.setReturn_reason(operRemark);

						List<Billable> detailList = payVoucher.getDetails();
						List<PayRequest> reqList = new ArrayList<PayRequest>();
						for (Billable bill : detailList) {
							reqList.add((PayRequest) bill);
						}
						payVoucher.setBusiness_type(2);
						List<PayVoucher> tempList = new ArrayList<PayVoucher>();
						tempList.add(payVoucher);
						// The parameter is read up to three times. A value other than null, 1, 0
						// or 2 skips the library call, but the voucher is still marked returned
						// and saved below.
						if ("1".equals(PbParameters.getStringParameter(
								"pb.returnVoucherModel", payVoucher.getAdmdiv_code()))
								|| PbParameters.getStringParameter(
										"pb.returnVoucherModel",
										payVoucher.getAdmdiv_code()) == null) {
							// 1和null退凭证
							PbUtil.batchSetValue(tempList, "voucherFlag", 2);
							baseBizService.returnback2EVoucher(sc, tempList,
									new String[] { payVoucher.getReturn_reason() });
						} else if ("0".equals(PbParameters.getStringParameter(
								"pb.returnVoucherModel", payVoucher.getAdmdiv_code()))) {
							// 0换凭证
							String decOrgType = PbParameters.getStringParameter("pb.dec.mof.org_type");
							PbUtil.batchSetValue(tempList, "voucherFlag", 1);
							PbUtil.batchSetValue(tempList, "pay_amount", NumberUtil.BIG_DECIMAL_ZERO);
							PbUtil.batchSetValue(reqList, "pay_amount", NumberUtil.BIG_DECIMAL_ZERO);
							baseBizService.signAndSend4EVoucher(sc, decOrgType, 1, tempList);
						} else if ("2".equals(PbParameters.getStringParameter(
								"pb.returnVoucherModel", payVoucher.getAdmdiv_code()))) {
							// 2换凭证,修改日期为当前日期
							String decOrgType = PbParameters.getStringParameter("pb.dec.mof.org_type");
							Timestamp nowTime = DateTimeUtils.nowDatetime();
							// pay_date joins the field list only in model 2, because only that
							// branch changes it. The list is built per voucher, so the addition
							// does not leak to the next voucher.
							updateFields.add("pay_date");
							for (PayVoucher v : tempList) {
								v.setVoucherFlag(1);
								v.setPay_amount(NumberUtil.BIG_DECIMAL_ZERO);
								v.setPay_date(nowTime);
								// seqReq returns yyMMdd-vtCode-seven digits. The same number is
								// copied onto every detail, so the re-signed voucher and its
								// requests carry one business number.
								v.setAgent_business_no(seqReq(v.getVt_code()));
								PbUtil.batchSetValue(v.getDetail(),
										"agent_business_no",
										v.getAgent_business_no());
							}
							for (PayRequest r : reqList) {
								r.setPay_date(nowTime);
								r.setPay_amount(NumberUtil.BIG_DECIMAL_ZERO);
							}
							baseBizService.signAndSend2EVoucher(sc, decOrgType, 1, tempList);
						}
						// task_id -1 is written, or -10 when isYearSummary is 1. No workflow
						// signal happens in this method.
						payVoucher.setTask_id(-1);
						if (isYearSummary == 1) {
							payVoucher.setTask_id(-10);
						}
						VoucherStatus.S_VOCHER_M_RETURNED.setVoucherStatus(payVoucher);
						List<PayVoucher> pvList = new ArrayList<PayVoucher>();
						pvList.add(payVoucher);
						updateFields.add("return_reason");
						updateFields.add("voucher_status");
						updateFields.add("voucher_status_des");
						updateFields.add("voucherFlag");
						updateFields.add("business_type");
						updateFields.add("task_id");
						// After the voucher save, return_reason and business_type are removed, so
						// the requests receive voucher status, its description, voucherFlag,
						// task_id and, in model 2, pay_date.
						billEngine.updateBill(sc, updateFields, pvList, false);
						updateFields.remove("return_reason");
						updateFields.remove("business_type");
						billEngine.updateBill(sc, updateFields, reqList, false);
					}
				});
			} catch (Exception e) {
				log.error(e);
				vouCodeStr.append(e.getMessage());
			}

		}
		// The exception carries an empty code and the concatenated messages of all failed
		// vouchers.
		if (vouCodeStr.length() != 0) {
			throw new CommonException("", vouCodeStr.toString());
		}
	}

	@Override
	public void auditPayVoucher(Session sc, List<PayVoucher> payVoucherList) {
		if (ListUtils.isEmpty(payVoucherList)) {
			return;
		}
		// Creates one workflow instance for the whole list and signals action 2 with the remark
		// 初审. It then stamps the session user as creator and auditor and saves those fields
		// together with payee bank, settlement mode, urgency, city, remark and postscript values
		// already set on the vouchers by the caller.
		workflow.createProcessInstance(sc, "PB_PAY_VOUCHER", payVoucherList, false);
		workflow.signalProcessInstance(sc, payVoucherList, 2, "初审");
		for (PayVoucher voucher : payVoucherList) {
			voucher.setCreate_user_id(sc.getUserId());
			voucher.setCreate_user_name(sc.getUserName());
			voucher.setCreate_user_code(sc.getUserCode());
			voucher.setAudit_user_code(sc.getUserCode());
		}
		List<String> updateFields = new ArrayList<>();
		updateFields.add("task_id");
		updateFields.add("payee_account_bank_no");
		updateFields.add("payee_account_bank");
		updateFields.add("create_user_id");
		updateFields.add("create_user_name");
		updateFields.add("create_user_code");
		updateFields.add("last_ver");
		updateFields.add("pb_set_mode_code");
		updateFields.add("pb_set_mode_name");
		updateFields.add("bankbusinesstype"); // 银行业务类型
		updateFields.add("city_code");
		updateFields.add("remark");
		updateFields.add("urgent_flag");
		updateFields.add("urgent_flag_name");
		updateFields.add("add_word");// 附言
		updateFields.add("audit_user_code");

		billEngine.updateBill(sc, updateFields, payVoucherList, false);
	}

	@Override
	public void acceptCommonSignRefPayVoucher(Session sc,
			List<PayVoucher> payVoucherList, int recordType) throws Exception {
		// pvl refers to the same list object as payVoucherList. If the no-workflow payment throws,
		// the send log entry below is not written.
		List<PayVoucher> pvl = new ArrayList<PayVoucher>();
		pvl = payVoucherList;
		acceptCommonSignPayVoucherNotFlow(sc, payVoucherList, recordType, true);
		getLogService().saveTaskLogInfo(sc, pvl, "退款申请签章发送");
	}

	/**
	 * Adds each refund request's absolute amount to the matching original request's
	 * pay_refund_amount and sets ori_request_id on the refund request. Originals are found by
	 * ori_pay_voucher_code, then matched detail by detail on bill code. Example: an original
	 * already refunded 30 and a refund detail of -20 end at 50. Only pay_refund_amount of the
	 * original requests is saved here.
	 */
	private void updateOriVoucherAmt(Session sc,
			List<PayVoucher> refVoucherList) {
		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
		long[] ids = BillUtils.getBillIds(refVoucherList);
		// 对应申请明细
		List<PayRequest> requests = payCommonService
				.loadDetailsByBill(sc, billTypeId, ids, null);
		PbUtil.setBillDetails(refVoucherList, requests, "pay_voucher_id");
		// 填充原申请单退款额
		String[] oriCodes = new String[refVoucherList.size()];
		for (int i = 0; i < refVoucherList.size(); i++) {
			oriCodes[i] = refVoucherList.get(i).getOri_pay_voucher_code();
		}

		List<PayVoucher> oriPayVoucherList = payCommonService
				.loadBillsWithDetails(sc, billTypeId, "pay_voucher_code",
						oriCodes);
		List<Billable> oriPayRequestsList = new ArrayList<Billable>();
		Map<String, HashMap<String, Billable>> oriMaps = new HashMap<String, HashMap<String, Billable>>();
		for (PayVoucher oriPay : oriPayVoucherList) {
			List<Billable> oriDetails = oriPay.getDetails();
			oriPayRequestsList.addAll(oriDetails);
			HashMap<String, Billable> oriDetailMap = new HashMap<String, Billable>();
			for (Billable b : oriDetails) {
				oriDetailMap.put(b.getCode(), b);
			}
			oriMaps.put(oriPay.getPay_voucher_code(), oriDetailMap);
		}

		for (PayVoucher refPay : refVoucherList) {
			if (oriMaps.containsKey(refPay.getOri_pay_voucher_code())) {
				HashMap<String, Billable> oriRequests = oriMaps.get(refPay
						.getOri_pay_voucher_code());
				List<Billable> refRequests = refPay.getDetails();
				for (Billable refReq : refRequests) {
					if (oriRequests.containsKey(refReq.getCode())) {
						Billable oriReq = oriRequests.get(refReq.getCode());
						// 增加原申请单id信息
						long oriReqId = (Long) PlatformUtils.getProperty(
								oriReq, "pay_request_id");
						// 给bill赋值
						BigDecimal refAmt = (BigDecimal) PlatformUtils
								.getProperty(oriReq, "pay_refund_amount");
						// A missing refunded amount on the original counts as zero, so the first
						// refund starts from the refund amount itself.
						refAmt = refAmt == null ? BigDecimal.ZERO : refAmt;
						BigDecimal addRefAmt = (BigDecimal) PlatformUtils
								.getProperty(refReq, "pay_amount");
						PlatformUtils.setProperty(oriReq,
								"pay_refund_amount", refAmt.add(addRefAmt.abs()));
						PlatformUtils.setProperty(refReq, "ori_request_id",
								oriReqId);
					}
				}
			}
		}
		List<String> fileds = new ArrayList<String>();
		fileds.add("pay_refund_amount");
		billEngine.updateBill(sc, fileds, oriPayRequestsList, false);
	}

	/**
	 * 
	 * @desc 接收并支付凭证（包括人工支付）。
	 * @param sc
	 *            用户上下文
	 * @param payVoucherList
	 *            支付申请单集合
	 * @param recordType
	 *            记录类型
	 * @param pay
	 *            true为支付，false为人工支付
	 */
	public void acceptCommonSignPayVoucher(Session sc,
			List<PayVoucher> payVoucherList, int recordType, boolean pay) {
		TimeCalculator total = new TimeCalculator(log);
		total.start();
		total.middle("+++++++支付开始");
		// An empty list returns before any check. The finance day window, the detail load and the
		// settlement-mode test all look only at the first voucher, so the whole list is judged by
		// it.
		if (ListUtils.isEmpty(payVoucherList)) {
			return;
		}
		// 判断财政是否为日初日终
		if (!finService.isInDay(payVoucherList.get(0))) {
			throw new FinIsinDayException("当前时间不在财政【"+payVoucherList.get(0).getAdmdiv_code()+"】日始日终时间之内！");
		}
		// 凭证BT
		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
		// 凭证明细BT
		Parameters.getLongParameter("pay.billtype.payrequest");
		// Details are loaded and attached for the whole list only when the first voucher has none.
		if (ListUtils.isEmpty(payVoucherList.get(0).getDetails())) {
			long[] ids = BillUtils.getBillIds(payVoucherList);
			// 凭证
			List<PayRequest> requests = payCommonService
					.loadDetailsByBill(sc, billTypeId, ids, null);
			PbUtil.setBillDetails(payVoucherList, requests, "pay_voucher_id");
		}
		String setModeName = payVoucherList.get(0).getSet_mode_name();
		// Settlement mode names containing 现金 or 现付 skip the comparison with the voucher library.
		// For other modes batchPayVoucherValidate2EVoucher may set isError on vouchers, which the
		// loop reports and skips without paying.
		if (setModeName == null
				|| (!setModeName.contains("现金") && !setModeName.contains("现付"))) {
			// 非现金结算方式校验凭证
			batchPayVoucherValidate2EVoucher(payVoucherList);
		}
		StringBuffer vouCodeStr = new StringBuffer();
		// One single-element list is reused for every voucher. It is cleared and refilled inside
		// each payment transaction and read again by the signing step right after, so signing
		// sends the voucher just processed.
		List<PayVoucher> payVoucherSingleList = new ArrayList<PayVoucher>(1);
		// 业务系统是否自动发送凭证
		int isSend = PbParameters.getIntParameter("pb.isSendPayVoucher");
		// 是否发送退款成功凭证到财政
		int isSendOfRefund = PbParameters.getIntParameter("pb.isSendRefundPayVoucher");
		// Each voucher is paid in its own small transaction. A failure is recorded and the loop
		// continues; every message is thrown together as one PbException after the last voucher.
		for (final PayVoucher payVoucher : payVoucherList) {
			boolean sendabled = true;
			if (payVoucher.isError()) {
				vouCodeStr.append("【"
						+ payVoucher.getPay_voucher_code() +"】"
						+ payVoucher.getErrorMessage() );
				continue;
			}
			try {
				smallTrans.newTransExecute(new ISmallTransService() {
					public void doExecute() throws Exception {
							// 判断滞留天数
							int condrolDays = PbParameters.getIntParameter("pb.trans.notTransDay",payVoucher.getAdmdiv_code());
							// pb.trans.notTransDay is read per admdiv. A negative value is
							// rejected, 0 turns the age check off, and a positive N rejects
							// vouchers whose vou_date lies more than N days before the transaction
							// log date. Example: N is 3 and a voucher dated five days earlier
							// fails.
							if(condrolDays < 0){
								throw new PbException("参数:pb.trans.notTransDay 配置不合法!");
							}else if (condrolDays > 0) {
								//日期相减
								int day  = DateTimeUtils.daysBetween(payVoucher.getVou_date(), DateTimeUtils.TransLogDateTime());
								if(day>condrolDays) {
									throw new PbException("凭证"+payVoucher.getCode()+"超过["+condrolDays+"]天未支付，请重新选择支付数据！");
								}
							}
						// Sets business_type to 1 only where the stored row still holds the value
						// this voucher was loaded with, before any workflow, balance or bank call.
						lockBillForTrans(sc, payVoucher, "business_type", 1,
								payVoucher.getBusiness_type());
						List<Billable> detailList = payVoucher.getDetails();
						List<PayRequest> reqList = new ArrayList<PayRequest>();
						for (Billable bill : detailList) {
							PayRequest req = (PayRequest) bill;
							req.setSet_mode_code(payVoucher.getSet_mode_code());
							req.setSet_mode_name(payVoucher.getSet_mode_name());
							reqList.add(req);
						}
						
						payVoucher.setAgency_name(reqList.get(0).getAgency_name());
						TimeCalculator tc = new TimeCalculator(log);
						tc.start();
						tc.middle("+++++++++++++走工作流开始");
						payVoucherSingleList.clear();
						payVoucherSingleList.add(payVoucher);
						// A workflow instance is created only for vouchers without a task (task_id
						// 0 or less). Action 2 is then signalled, named 支付 or 人工支付 by the pay
						// flag.
						if (payVoucher.getTask_id() <=0) {
							workflow.createProcessInstance(sc,
									"PB_PAY_VOUCHER", payVoucherSingleList,
									false);
						}
						String payName = "";
						if (pay) {
							payName = "支付";
						} else {
							payName = "人工支付";
						}
						workflow.signalProcessInstance(sc,
								payVoucherSingleList, 2, payName);
						tc.middle("+++++++++++++走工作流耗时:");
						// 2,根据参数确定是否需要备付金
						String directPay = PbParameters.getStringParameter(
								"pb.directpaytypecode",
								payVoucher.getAdmdiv_code());
						// Balance entries are made only for positive vouchers whose pay type does
						// not start with the direct-pay code. Among those, advance.acct.bank 2
						// always updates balances, while other settings update them only for cash
						// settlement.
						boolean flowType = payVoucher.getPay_amount()
								.signum() == 1;
						if (!payVoucher.getPay_type_code()
								.startsWith(directPay) && flowType) {
							int has_advance = PbParameters
									.getIntParameter("advance.acct.bank");
							if (has_advance == 2) {
								balanceService.payRequestsEntrance(sc, reqList,
										false);
							} else {
								// 现金结算方式判断
								String setModeName = payVoucher
										.getSet_mode_name();
								if (setModeName != null
										&& (setModeName.contains("现金") || setModeName
												.contains("现付"))) {
									balanceService.payRequestsEntrance(sc,
											reqList, false);
								}
							}
						}
						// 4,调用银行核心系统进行转账
						total.middle("+++++++++++调用银行核心系统转账开始");
						// pay true goes through trans, which selects the trade type and accounts
						// and calls the bank. pay false records a manual transfer, uses the refund
						// trade type 23 for negative amounts, and sets manual_trans_flag to 1.
						if (pay) {
							trans(total, sc, reqList, payVoucher);
						} else {
							if (payVoucher.getPay_amount().signum() == -1) {
								// 退款交易类型
								payVoucher.setTrade_type(23);
							}
							transService.manTrans(sc, payVoucher);
							payVoucher.setManual_trans_flag(1);
						}
						// Reached only when the transfer did not throw. The paying user and
						// trans_succ_flag 1 are set, then updateAcceptPayVoucher saves the voucher
						// and its requests as paid.
						PbUtil.batchSetValue(payVoucherSingleList,
								"payUser_code", sc.getUserCode());
						PbUtil.batchSetValue(payVoucherSingleList,
								"payUser_name", sc.getUserName());
						PbUtil.batchSetValue(payVoucherSingleList,
								"trans_succ_flag", 1);
						updateAcceptPayVoucher(sc, payVoucherSingleList,
								reqList);

					}

				});
			} catch (PbTransUnKnownException e) {
				// An unknown bank result sets trans_succ_flag 3. The reason, the flag and the
				// trade type are saved through updateField in a separate small transaction, apart
				// from the failed payment transaction.
				sendabled = false;
				vouCodeStr.append(e.getMessage());
				log.error(e);
				payVoucher.setReturn_reason(e.getMessage());
				payVoucher.setTrans_succ_flag(3);
				List<String> updateFileList = new ArrayList<String>();
				updateFileList.add("return_reason");
				updateFileList.add("trans_succ_flag");
				// 冲正
				updateFileList.add("trade_type");
				updateField(sc, payVoucher, updateFileList);
			} catch (PbTransException e1) {
				// A definite bank failure sets trans_succ_flag 2. When the trade type is still 0,
				// the current pb settlement mode is copied to pb_set_mode_code_last and saved with
				// the reason and flag.
				sendabled = false;
				log.error(e1);
				vouCodeStr.append(e1.getMessage());
				payVoucher.setReturn_reason(e1.getMessage());
				payVoucher.setTrans_succ_flag(2);

				List<String> updateFileList = new ArrayList<String>();
				if (0 == payVoucher.getTrade_type()) {
					payVoucher.setPb_set_mode_code_last(payVoucher
							.getPb_set_mode_code());
					updateFileList.add("pb_set_mode_code_last");
				}
				updateFileList.add("return_reason");
				updateFileList.add("trans_succ_flag");
				updateFileList.add("trade_type");

				updateField(sc, payVoucher, updateFileList);
			} catch (SocketTimeoutException e) {
				// A socket timeout is handled like an unknown result: flag 3, reason and trade
				// type are saved in their own transaction.
				sendabled = false;
				log.error(e);
				vouCodeStr.append(e.getMessage());
				payVoucher.setReturn_reason(e.getMessage());
				payVoucher.setTrans_succ_flag(3);

				List<String> updateFileList = new ArrayList<String>();
				updateFileList.add("return_reason");
				updateFileList.add("trans_succ_flag");
				// 冲正
				updateFileList.add("trade_type");
				updateField(sc, payVoucher, updateFileList);

			} catch (Exception e) {
				// Any other error is only logged and reported with the voucher code; no field of
				// the voucher row is updated.
				sendabled = false;
				e.printStackTrace();
				log.error("支付失败：原因：" + e.getMessage(), e);
				vouCodeStr.append("【" + payVoucher.getCode() + "】:"
						+ e.getMessage());
			}
			// 签章发送凭证
			if (isSend == 1 && sendabled
					&& payVoucher.getPay_amount().signum() > 0) {

				// Signing runs only when pb.isSendPayVoucher is 1, the payment succeeded and the
				// amount is positive. A signing failure is reported as a successful transfer plus
				// the signing message and does not undo the transfer.
				try {
					smallTrans.newTransExecute(new ISmallTransService() {
						public void doExecute() throws Exception {
							signAndSendPayVoucherByNoFlow(sc,
									payVoucherSingleList, 1);
						}
					});
				} catch (Exception e) {
					vouCodeStr.append("【" + payVoucher.getCode() + "】转账成功，");
					vouCodeStr.append(e.getMessage() + ";");
					log.error("签章异常", e);
				}
			}
			// 业务系统是否发送退款凭证
			if (isSendOfRefund == 1 && sendabled
					&& payVoucher.getPay_amount().signum() < 0) {
				// Negative vouchers are signed only when pb.isSendRefundPayVoucher is 1, under the
				// same success condition.
				try {

					smallTrans.newTransExecute(new ISmallTransService() {
						public void doExecute() throws Exception {
							signAndSendPayVoucherByNoFlow(sc,
									payVoucherSingleList, 1);
						}
					});
				} catch (Exception e) {
					vouCodeStr.append("【" + payVoucher.getCode() + "】转账成功，");
					vouCodeStr.append(e.getMessage() + ";");
					log.error("签章异常", e);
				}
			}
		}
		if (vouCodeStr.length() != 0) {
			throw new PbException(vouCodeStr.toString());
		}
		log.debug("支付完成");
		total.stop();

	}

	/**
	 * Saves the listed fields of one voucher in a new small transaction. Any exception is printed
	 * and swallowed, so error handlers that call it are not interrupted by a second failure.
	 */
	public void updateField(final Session sc, final PayVoucher payVoucher,
			final List<String> updateFileList) {
		try {
			smallTrans.newTransExecute(new ISmallTransService() {
				public void doExecute() throws Exception {
					List<PayVoucher> vouList = new ArrayList<PayVoucher>();
					vouList.add(payVoucher);
					billEngine.updateBill(sc, updateFileList, vouList, false);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see grp.pt.pb.payment.PayService#batchPayVoucherValidate2EVoucher(java.util.List)
	 */
	@Override
	public void batchPayVoucherValidate2EVoucher(List<PayVoucher> payVoucherList) {

		// Validation is off entirely when the VOUCHER_CHANGED parameter is 0.
		if (0 == PbParameters.getIntParameter(PbParaConstant.VOUCHER_CHANGED)) {
			return;
		}
		String forwardAdmdiv = PbParameters.getStringParameter("pb.forward.admdiv");

		// Runs only when the first voucher's amount is positive and its admdiv differs from
		// pb.forward.admdiv; otherwise every voucher passes unchecked. The library copies are
		// fetched in one call keyed by voucher number.
		if (payVoucherList.get(0).getPay_amount().compareTo(new BigDecimal(0)) == 1 && !payVoucherList.get(0).getAdmdiv_code().equals(forwardAdmdiv)) {
			String admdivCode = payVoucherList.get(0).getAdmdivCode();
			String vtCode = payVoucherList.get(0).getVtCode();
			XMLVoucherBody voucherBody = new XMLVoucherBody();
			EVoucherAnalytic ev = new EVoucherAnalytic(voucherBody);

			// 根据凭证号查询凭证库中数据
			Map<String, XMLVoucherBody> VoucherBodys = ev.receiveVoucherByNos(admdivCode, vtCode, payVoucherList);

			// A voucher absent from the library throws for the whole list. Other problems are
			// recorded on the voucher with setError and an error message instead of being thrown.
			for (PayVoucher payVoucher : payVoucherList) {
				voucherBody = VoucherBodys.get(payVoucher.getVouNo());
				if (voucherBody == null) {
					throw new PbException("凭证号【" + payVoucher.getVouNo() + "】在凭证库中不存在，与凭证库校验数据失败！");
				}

				// 将数据放入数据元素集合
				Billable oriBill = ev.resolveBizHandler(voucherBody);
				PayVoucher oriPay = (PayVoucher) oriBill;

				// 与凭证库校验支付金额不能大于原金额
				int i = payVoucher.getPay_amount().compareTo(oriPay.getOri_pay_amount());
				if (i < 1) {
					// 与凭证库校验收款帐号
					if (!StringUtil.isEmpty(oriPay.getOri_payee_account_no())) {
						if (StringUtil.isEmpty(payVoucher.getPayee_account_no())) {
							payVoucher.setErrorMessage("收款账号不能为空！");
							payVoucher.setError(true);
						} else if (!payVoucher.getPayee_account_no().equals(oriPay.getOri_payee_account_no())) {

							payVoucher.setErrorMessage("收款账号被篡改！！");
							payVoucher.setError(true);
						}
					}
				} else {
					payVoucher.setErrorMessage("支付金额大于原始金额！");
					payVoucher.setError(true);
				}
			}
		}

	}

	/**
	 * 包括签章，校验，没有配置工作流的情况
	 * 
	 * @param sc
	 * @param payVoucherList
	 * @param recordType
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void acceptCommonSignPayVoucherNotFlow(Session sc, final List<PayVoucher> payVoucherList, int recordType, final boolean pay) {
		// Same per-voucher payment as acceptCommonSignPayVoucher, but with no workflow step, no
		// balance update, no library validation and no isError skip. A task log entry is written
		// before the bank call, and only positive vouchers are signed afterwards.
		TimeCalculator total = new TimeCalculator(log);
		total.start();
		total.middle("+++++++支付开始");
		if (ListUtils.isEmpty(payVoucherList)) {
			return;
		}
		if (!finService.isInDay(payVoucherList.get(0))) {
			throw new FinIsinDayException("当前时间不在财政【" + payVoucherList.get(0).getAdmdiv_code() + "】日始日终时间之内！");
		}
		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
		Parameters.getLongParameter("pay.billtype.payrequest");

		if (ListUtils.isEmpty(payVoucherList.get(0).getDetails())) {
			long[] ids = BillUtils.getBillIds(payVoucherList);
			List<PayRequest> requests = (List<PayRequest>) payCommonService.loadDetailsByBill(sc, billTypeId, ids, null);
			PbUtil.setBillDetails(payVoucherList, requests, "pay_voucher_id");
		}

		StringBuffer vouCodeStr = new StringBuffer();

		// 签章
		int isSend = PbParameters.getIntParameter("pb.isSendPayVoucher");
		// 对每一张凭证支付后签章
		for (final PayVoucher payVoucher : payVoucherList) {
			// 支付签章状态标志
			boolean sendabled = true;
			// vouList is created for each voucher and filled inside the transaction, so the
			// signing step sees the voucher only if the transaction got that far.
			final List<PayVoucher> vouList = new ArrayList<PayVoucher>();
			try {
				smallTrans.newTransExecute(new ISmallTransService() {

					@Override
					public void doExecute() throws Exception {
						// Same age rule as the workflow variant: negative is invalid, 0 disables
						// the check, and a positive N rejects vouchers older than N days.
						int condrolDays = PbParameters.getIntParameter("pb.trans.notTransDay", payVoucher.getAdmdiv_code());
						if (condrolDays < 0) {
							throw new PbException("参数:pb.trans.notTransDay 配置不合法!");
						}
						if (condrolDays > 0) {
							int day = DateTimeUtils.daysBetween(payVoucher.getVou_date(), DateTimeUtils.TransLogDateTime());
							if (day > condrolDays) {
								throw new PbException("有凭证超过[" + condrolDays + "]天未支付，请重新选择支付数据！");
							}

						}

						// 支付时挂上标志
						lockBillForTrans(sc, payVoucher, "business_type", 1, payVoucher.getBusiness_type());
						// 获取支付详细
						List<Billable> detailList = payVoucher.getDetails();
						List<PayRequest> reqList = new ArrayList<PayRequest>();
						for (Billable bill : detailList) {
							reqList.add((PayRequest) bill);
						}
						payVoucher.setAgency_name(reqList.get(0).getAgency_name());
						PbUtil.batchSetValue(reqList, "set_mode_code", payVoucher.getSet_mode_code());
						PbUtil.batchSetValue(reqList, "set_mode_name", payVoucher.getSet_mode_name());

						// 支付
						TimeCalculator tc = new TimeCalculator(log);
						tc.start();
						total.middle("+++++++++++调用银行核心系统转账开始");
						vouList.add(payVoucher);
						// The payment log entry is saved inside the same transaction, before the
						// bank is called.
						logService.saveTaskLogInfo(sc, vouList, "支付");

						if (pay) {
							trans(total, sc, reqList, payVoucher);
						} else {
							// 挂账
							transService.manTrans(sc, payVoucher);
							payVoucher.setManual_trans_flag(1);
						}
						updateAcceptPayVoucher(sc, vouList, reqList);
					}
				});

			} catch (PbTransUnKnownException e) {
				// Unknown results set trans_succ_flag 3 and definite failures 2. Both save reason
				// and flag through updateField, but unlike the workflow variant no trade type is
				// saved.
				sendabled = false;
				vouCodeStr.append(e.getMessage());
				log.error(e);
				payVoucher.setReturn_reason(e.getMessage());
				payVoucher.setTrans_succ_flag(3);
				List<String> updateFileList = new ArrayList<String>();
				updateFileList.add("return_reason");
				updateFileList.add("trans_succ_flag");
				updateField(sc, payVoucher, updateFileList);
			} catch (PbTransException e1) {
				sendabled = false;
				payVoucher.setReturn_reason(e1.getMessage());
				payVoucher.setTrans_succ_flag(2);
				List<String> updateFileList = new ArrayList<String>();
				updateFileList.add("return_reason");
				updateFileList.add("trans_succ_flag");
				updateField(sc, payVoucher, updateFileList);
				log.error(e1);
				vouCodeStr.append(e1.getMessage());
			} catch (SocketTimeoutException e) {
				// 超时不再签章
				sendabled = false;
				// A timeout here only blocks signing and records the message; the voucher row
				// keeps its flags.
				log.error(e);
				vouCodeStr.append(e.getMessage());
			} catch (Exception e) {
				sendabled = false;
				log.error("支付失败：原因：" + e.getMessage(), e);
				vouCodeStr.append("【" + payVoucher.getCode() + "】:" + e.getMessage());
			}
			// Only successful positive vouchers are signed in this variant; refunds are never
			// signed here.
			if (isSend == 1 && sendabled) {
				if (payVoucher.getPay_amount().signum() > 0) {
					try {
						smallTrans.newTransExecute(new ISmallTransService() {

							@Override
							public void doExecute() throws Exception {
								signAndSendPayVoucherByNoFlow(sc, vouList, 1);
							}
						});
					} catch (Exception e) {
						vouCodeStr.append("【" + payVoucher.getCode() + "】转账成功，");
						vouCodeStr.append(e.getMessage() + ";");

						log.error("签章异常", e);
					}
				}
			}
		}

		if (vouCodeStr.length() != 0) {
			throw new PbException(vouCodeStr.toString());
		}
		log.debug("支付完成");
		total.stop();
	}

	
	/**
	 * Sets the trade type and accounts, calls the bank, copies the business number to the
	 * requests, and throws PbTransException unless the result status is 0. Positive cash vouchers
	 * use trade type 1 with the branch advance account, unless advance.acct.bank is 2 or
	 * pb.isTrans.on.SameAcct is 1, in which case 0. Other positive vouchers use 0, and zero or
	 * negative ones 23.
	 */
	private void trans(TimeCalculator total,Session sc, List<PayRequest> reqList, PayVoucher payVoucher) throws Exception{
		TransReturnDTO transResult = null;
		// 指定银行去帐目帐户
		if (payVoucher.getPay_amount().signum() == 1) {
			String cashCode = ElementUtil.getEleValue("SET_MODE", "现金", payVoucher.getAdmdiv_code());
			// The SET_MODE element named 现金 must be configured, because its code decides the cash
			// branch.
			if (StringUtil.isEmpty(cashCode)) {
				throw new CommonException("没有配置【现金】资金结算拨付方式！  请先配置！");
			}
			if (cashCode.equals(payVoucher.getSet_mode_code())) {
				int has_advance = PbParameters.getIntParameter("advance.acct.bank");
				int isTranOnSameAcct = PbParameters.getIntParameter("pb.isTrans.on.SameAcct");
				// 开空账户支付就不需要取暂收帐户
				if (has_advance != 2 && isTranOnSameAcct != 1) {
					BankAccount bankAccount = BankAccountValueSetUtil.getAdvanceAccount(payVoucher, sc);
					payVoucher.setAdvance_account_bank(bankAccount.getBank_name());
					payVoucher.setAdvance_account_no(bankAccount.getAccount_no());
					payVoucher.setAdvance_account_name(bankAccount.getAccount_name());

					payVoucher.setTrade_type(1);
					for (PayRequest tempRequset : reqList) {
						tempRequset.setAdvance_account_bank(bankAccount.getBank_name());
						tempRequset.setAdvance_account_no(bankAccount.getAccount_no());
						tempRequset.setAdvance_account_name(bankAccount.getAccount_name());
					}
				} else {
					payVoucher.setTrade_type(0);
				}
			} else {
				payVoucher.setTrade_type(0);
			}
		} else {
			payVoucher.setTrade_type(23);
		}
		
		log.info("凭证号：" + payVoucher.getPay_voucher_code());
		Integer isBHJPay = PbParameters.getIntParameter("pb.trans.isBHJPay");
		
		// controlBHJ may deduct the voucher amount from the provisions table after 11:59 for trade
		// types 0 and 10 when pb.trans.isBHJPay is 1, and throws when none is left.
		controlBHJ(sc, payVoucher, isBHJPay, payVoucher.getTrade_type());
		
		// Refunds branch on pb.ref.payTrans. 0 records a manual transfer. 1 transfers with the
		// advance account, reloaded when pb.payRefund.consistent is 0 or none is set. 2 first
		// transfers to the advance account, then with trade type 34 to the agent account. 3 uses
		// trade type 24 with the agent account. Any other value leaves the result null, which
		// fails below.
		if (payVoucher.getTrade_type() == 23) {

			int refPay = PbParameters.getIntParameter("pb.ref.payTrans");
			if (refPay == 0) {
				// 挂账
				transResult = transService.manTrans(sc, payVoucher);
				payVoucher.setManual_trans_flag(1);
			} else if (refPay == 1) {
				// 退款资金走清算
				int refCon = PbParameters.getIntParameter("pb.payRefund.consistent");
				if (refCon == 0) {
					BankAccount bankAccount = BankAccountValueSetUtil.getAdvanceAccount(payVoucher, sc);
					payVoucher.setAdvance_account_no(bankAccount.getAccount_no());
					payVoucher.setAdvance_account_name(bankAccount.getAccount_name());
					payVoucher.setAdvance_account_bank(bankAccount.getBank_name());
				}
				if (StringUtil.isEmpty(payVoucher.getAdvance_account_no())) {
					BankAccount bankAccount = BankAccountValueSetUtil.getAdvanceAccount(payVoucher, sc);
					payVoucher.setAdvance_account_no(bankAccount.getAccount_no());
					payVoucher.setAdvance_account_name(bankAccount.getAccount_name());
					payVoucher.setAdvance_account_bank(bankAccount.getBank_name());
				}
				transResult = transService.payTrans(sc, payVoucher);
			} else if (refPay == 2) {
				// 退款资金走清算并记录为暂收
				int refCon = PbParameters.getIntParameter("pb.payRefund.consistent");
				if (refCon == 0 || StringUtil.isEmpty(payVoucher.getAdvance_account_no())) {
					BankAccount bankAccount = BankAccountValueSetUtil.getAdvanceAccount(payVoucher, sc);
					payVoucher.setAdvance_account_no(bankAccount.getAccount_no());
					payVoucher.setAdvance_account_name(bankAccount.getAccount_name());
					payVoucher.setAdvance_account_bank(bankAccount.getBank_name());
				}
				TransReturnDTO transToAdvance = transService.payTrans(sc, payVoucher);
				// The second transfer runs only when the first returns status 0. Otherwise a
				// PbTransBusinessException carries the first result's message, or null when there
				// was no result.
				if (transToAdvance != null && transToAdvance.getResStatus() == 0) {
					payVoucher.setTrade_type(34);
					BankAccount bankAccount = BankAccountValueSetUtil.getAgentAccount(payVoucher, sc);
					payVoucher.setAgent_account_no(bankAccount.getAccount_no());
					payVoucher.setAgent_account_name(bankAccount.getAccount_name());
					payVoucher.setAgent_account_bank(bankAccount.getBank_name());
					transResult = transService.payTrans(sc, payVoucher);
				} else {
					throw new PbTransBusinessException(transToAdvance == null ? null : transToAdvance.getResMsg());
				}
			} else if (refPay == 3) {
				// 退款资金走园区清算
				payVoucher.setTrade_type(24);
				BankAccount bankAccount = BankAccountValueSetUtil.getAgentAccount(payVoucher, sc);
				payVoucher.setAgent_account_no(bankAccount.getAccount_no());
				payVoucher.setAgent_account_name(bankAccount.getAccount_name());
				payVoucher.setAgent_account_bank(bankAccount.getBank_name());
				transResult = transService.payTrans(sc, payVoucher);
			}
		} else {
			transResult = transService.payTrans(sc, payVoucher);
			log.info("凭证号：" + payVoucher.getPay_voucher_code());
		}
		// 给由银行返回自动给支付申请中的银行回单号赋值
		PbUtil.batchSetValue(reqList, "agent_business_no", payVoucher.getAgent_business_no());
		total.middle("+++++++++++调用银行核心系统转账耗时：");

		if (transResult != null && transResult.getResStatus() == 0) {
			List<PayVoucher> vouList = new ArrayList<PayVoucher>();
			vouList.add(payVoucher);

		} else {
			throw new PbTransException(transResult == null ? null : transResult.getResMsg());
		}
	}
	
	
	/**
	 * 包括签章，校验
	 * 
	 * @param sc
	 * @param payVoucherList
	 * @param recordType
	 */
	@Override
	public void acceptCommonSignPayVoucher(Session sc, List<PayVoucher> payVoucherList, int recordType) {
		acceptCommonSignPayVoucher(sc, payVoucherList, recordType, true);
	}

	@Override
	public void sepcialPay(Session sc, PayVoucher p, String accountType) throws Exception {
		// For non-cash settlement with advance.acct.bank not 2, funds are first requested with
		// batchReqMoney, then the voucher is paid; if payment fails, writeoffVoucher reverses the
		// request and the error is rethrown wrapped. Cash settlement or advance mode 2 pays
		// directly.
		String cashCode = ElementUtil.getEleValue("SET_MODE", "现金", p.getAdmdiv_code());
		int has_advance = PbParameters.getIntParameter("advance.acct.bank");
		List<PayVoucher> list = new ArrayList<PayVoucher>();
		list.add(p);

		if (!cashCode.equals(p.getSet_mode_code()) && 2 != has_advance) {
			// 记录当前凭证号；
			String payVoucherCode = p.getPay_voucher_code();
			String returnMsg;
			// Both branches make the same call, so batch_no does not change what happens.
			if (StringUtil.isEmpty(p.getBatch_no())) {
				try {
					returnMsg = this.batchReqMoney(sc, list, accountType);
				} catch (SocketTimeoutException es) {
					// Request errors are replaced with fixed messages, so the original cause text
					// is lost. A timeout stays a SocketTimeoutException so callers can tell it
					// apart.
					throw new SocketTimeoutException("请款超时");
				} catch (Exception e) {
					throw new RuntimeException("请款失败");
				}
			} else {
				try {
					returnMsg = this.batchReqMoney(sc, list, accountType);
				} catch (SocketTimeoutException es) {
					throw new SocketTimeoutException("请款超时");
				} catch (Exception e) {
					throw new RuntimeException("请款失败");
				}
			}
			for (PayVoucher rp : list) {
				rp.setTransReqId(rp.getAgent_business_no());
			}
			// batchReqMoney returns null on success. A returned message containing 超时 becomes a
			// timeout, and any other message a RuntimeException.
			if (!StringUtil.isEmpty(returnMsg) && returnMsg.contains("超时")) {
				throw new SocketTimeoutException(returnMsg);
			}

			if (!StringUtil.isEmpty(returnMsg)) {
				throw new RuntimeException(returnMsg);
			}
			// 恢复原凭证号后再签章
			p.setPay_voucher_code(payVoucherCode);

			// The voucher code captured before the request is restored first. A payment failure
			// then triggers the write-off of the requested funds before the exception is rethrown.
			try {
				this.acceptCommonSignPayVoucher(sc, list, 0);
			} catch (Exception e) {
				this.writeoffVoucher(sc, list);
				throw new Exception(e);
			}
		} else {
			this.acceptCommonSignPayVoucher(sc, list, 0);
		}

	}
	
	@SuppressWarnings("unchecked")
	@Override
	public String accepBankTransferVoucher(Session sc,
			List<PayVoucher> payList, boolean isTrans) throws Exception {
		//空判断
		if(ListUtils.isEmpty(payList)){
			 throw new CommonException("凭证信息为空");
		}
		// Transfers each voucher in its own small transaction with workflow, balance and bank
		// steps. isTrans true calls the core transfer, except that negative vouchers go to manual
		// transfer when pb.ref.payTrans is 0; isTrans false records every voucher as a manual
		// transfer. Failures, signing failures included, are thrown together as one Exception
		// after all vouchers; full success returns an empty string.
		StringBuffer excetionMsg = new StringBuffer();
		
		//校验日终日始
		String admdivCode = payList.get(0).getAdmdiv_code();
		if(!finService.isInDay(payList.get(0))){
			throw new FinIsinDayException("当前时间不在财政【"+admdivCode+"】日始日终时间之内！");
		}
		//查询明细
		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
		// details is read through reflection. A null or empty list on the first voucher triggers
		// one reload for the whole list.
		Object details = PlatformUtils.getProperty(payList.get(0), "details");
		if(details == null || ((List)details).size() == 0) {
			long[] ids = BillUtils.getBillIds(payList);
			List<PayRequest> requests = (List<PayRequest>)payCommonService.loadDetailsByBill(sc, billTypeId, ids, null);
			PbUtil.setBillDetails(payList, requests, "pay_voucher_id");
		}
		
		StringBuffer errorMsg = new StringBuffer();
		//校验
		TimeCalculator total = new TimeCalculator(log);
    	total.start();
		total.middle("+++++++转账开始");
		// Library validation runs for every settlement mode here. Vouchers it marks in error are
		// reported and skipped before any transaction.
		batchPayVoucherValidate2EVoucher(payList);
		final List<PayVoucher> payVoucherSingleList = new ArrayList<PayVoucher>(1);
		//是否签章并发送
		int isSend = PbParameters.getIntParameter("pb.isSendPayVoucher");
		for(final PayVoucher pp : payList){
			boolean sendabled = true;
			if(pp.isError()) {
				errorMsg.append("【" + pp.getPay_voucher_code() + "】" + pp.getErrorMessage());
				continue;
			}
			List<PayRequest> detailList = new ArrayList<>();
			//查询明细
			for(Billable bill :  pp.getDetails())
				detailList.add((PayRequest)bill);
			final PayVoucher p = pp;
			final List<PayRequest> reqList = detailList;
			try{
				//启动小事务，用于转账、更新实拨信息等操作
				smallTrans.newTransExecute(new ISmallTransService() {
					@Override
					public void doExecute() throws Exception {
						//根据参数判断哪些日期的凭证是禁止转账的
						int condrolDays = PbParameters.getIntParameter("pb.trans.notTransDay", p.getAdmdiv_code());
						if(condrolDays < 0) {
							throw new PbException("参数:pb.trans.notTransDay 配置不合法!");
						}else if(condrolDays > 0) {
							int day = DateTimeUtils.daysBetween(p.getVou_date(), DateTimeUtils.TransLogDateTime());
							if(day > condrolDays)
							throw new PbException("有凭证超过[" + condrolDays + "]天未支付，请重新选择支付数据！");
						}
						lockBillForTrans(sc, p, "business_type", 1, p.getBusiness_type());
						//正数凭证按结算方式区分现金转账与非现金转账，负数凭证为退款
						if(p.getPay_amount().signum() == 1){
							// Trade type: positive cash-settled vouchers 10, other positive
							// vouchers 0, zero or negative vouchers 23.
							if(ElementUtil.getEleValue("SET_MODE", "现金", p.getAdmdiv_code()).equals(p.getSet_mode_code())){
								p.setTrade_type(10);
							}else{
								p.setTrade_type(0);
							}
						}else{
							p.setTrade_type(23);
						}
						TimeCalculator tc = new TimeCalculator(log);
						tc.start();
						tc.middle("+++++++++++++走工作流开始");
						payVoucherSingleList.clear();
						payVoucherSingleList.add(p);
						//走工作流
						if(p.getTask_id() <= 0)
							workflow.createProcessInstance(sc, "PB_PAY_VOUCHER", payVoucherSingleList, false);
						workflow.signalProcessInstance(sc, payVoucherSingleList, 2, "转账");
						//如果不是直接支付,更新额度
						String directPay = PbParameters.getStringParameter("pb.directpaytypecode", p.getAdmdiv_code());
						// Balance entries are made only for positive vouchers whose pay type does
						// not start with the direct-pay code.
						if(p.getPay_amount().signum() == 1 && !(p.getPay_type_code().startsWith(directPay))){
							balanceService.payRequestsEntrance(sc, reqList, false);
						}
						tc.middle("+++++++++++++走工作流耗时:");
	 					total.middle("+++++++++++调用银行核心系统转账开始");
	 					Integer isBHJPay = PbParameters.getIntParameter("pb.trans.isBHJPay");
	 					controlBHJ(sc, p, isBHJPay, p.getTrade_type());
	 					TransReturnDTO transResult = null;
	 					//是否直接调用核心转账
	 					if(isTrans){
	 						//负数凭证在参数为0时走手工处理
	 						int refPay = PbParameters.getIntParameter("pb.ref.payTrans");
	 						if(p.getPay_amount().signum() == -1 && refPay == 0) {
	 							transResult = transService.manTrans(sc,p);
	 							p.setManual_trans_flag(1);
	 						} else
	 							transResult =  transService.payTrans(sc, p);
	 					}else{
	 						//调用手工处理表
	 						transResult =  transService.manTrans(sc, p);	
	 						p.setManual_trans_flag(1);
	 					}
	 					total.middle("+++++++++++调用银行核心系统转账耗时：");
	 					// On status 0 the voucher is stamped paid now: business_type 1,
	 					// trans_succ_flag 1, today's date string, and XPayAmt equal to pay_amount
	 					// unless the settlement name contains 现金. The field list also saves
	 					// business numbers, payee, cash, teller and special-fund fields as they
	 					// stand on the voucher.
	 					if (null != transResult && transResult.getResStatus() == 0) {
	 						//成功之后更新凭证和明细上的字段
	 						Timestamp nowTime = DateTimeUtils.nowDatetime();
	 						p.setBusiness_type(1);
	 						if(null != p.getSet_mode_name() && !p.getSet_mode_name().contains("现金")){
	 							p.setXPayAmt(p.getPay_amount());
	 						}
	 						p.setPay_date(nowTime);
	 						p.setPayDate(PbUtil.getCurrDate());
	 						p.setTrans_succ_flag(1);
	 						p.setTrans_res_msg("转账成功");
	 						List<String> updateFileList = new ArrayList<String>();
	 						updateFileList.add("pay_date");
	 						updateFileList.add("payDate");
	 						updateFileList.add("business_type");
	 						updateFileList.add("task_id");
	 						updateFileList.add("trans_res_msg");
	 						updateFileList.add("trans_succ_flag");
	 						updateFileList.add("agent_business_no");//核心业务流水号
	 						updateFileList.add("accthost_seqid");//核心系统流水号
	 						updateFileList.add("last_ver");
	 						updateFileList.add("pay_amount");
	 						updateFileList.add("XPayAmt");
	 						updateFileList.add("payee_account_name");
	 						updateFileList.add("payee_account_no");
	 						updateFileList.add("payee_account_bank");//收款银行
	 						updateFileList.add("payee_account_bank_no");//行号
	 						updateFileList.add("majorUserCode");
	 						updateFileList.add("cash_no");//流水号
	 						updateFileList.add("tellerCode");//终端号
	 						updateFileList.add("cashTransFlag");//标志
	 						updateFileList.add("cntrl_spcl_fund_bdgtdocno");
	 						updateFileList.add("local_sepr_bdgtdocno");
	 						updateFileList.add("fund_src");//来源信息
	 						//更新专项资金名称信息
	 						updateFileList.add("spcl_type_name");
	 						updateFileList.add("spcl_type_code");
	 						//手工转账
	 						updateFileList.add("manual_trans_flag");
	 						
	 						billEngine.updateBill(sc, updateFileList, payVoucherSingleList, false);
	 						
	 						PbUtil.batchSetValue(reqList, "agent_business_no", p.getAgent_business_no());
	 						PbUtil.batchSetValue(reqList, "set_mode_code", p.getSet_mode_code());
	 						PbUtil.batchSetValue(reqList, "set_mode_name", p.getSet_mode_name());
	 						//设置明细的支付日期
	 						for (PayRequest temp : reqList) {
	 							temp.setPay_date(nowTime);
	 						}
	 						
	 						List<String> detailUpdateListList = new ArrayList<String>();
	 						detailUpdateListList.add("pay_date");
	 						detailUpdateListList.add("agent_business_no");
	 						detailUpdateListList.add("set_mode_code");
	 						detailUpdateListList.add("set_mode_name");
	 						detailUpdateListList.add("pay_amount");
	 						billEngine.updateBill(sc, detailUpdateListList, reqList, false);
	 						tc.stop();
	 					}else{
	 						log.error("转账失败,核心返回消息：" + transResult.getResMsg());
	 						throw new PbTransException(transResult.getResMsg());
	 					}
					}
				});
			}catch(PbTransUnKnownException e) {
				// Bank failures set business_type -1 and save reason, business number and
				// business_type in a separate transaction. Workflow and other failures are only
				// reported.
				sendabled = false;
				p.setReturn_reason(e.getMessage());
				p.setBusiness_type(-1);
				List<String> updateFileList = new ArrayList<String>();
				updateFileList.add("return_reason");
				updateFileList.add("agent_business_no");
				updateFileList.add("business_type");
				updateField(sc, p, updateFileList);
				log.error(e);
				errorMsg.append("【" + p.getPay_voucher_code() + "】" + e.getMessage());
			}catch(PbTransException e1){
				sendabled = false;
				p.setReturn_reason(e1.getMessage());
				p.setBusiness_type(-1);
				List<String> updateFileList = new ArrayList<String>();
				updateFileList.add("return_reason");
				updateFileList.add("agent_business_no");
				updateFileList.add("business_type");
				updateField(sc, p, updateFileList);
				log.error(e1);
				errorMsg.append("【" + p.getPay_voucher_code() + "】" + e1.getMessage());
			}catch (WorkflowException we) {
				sendabled = false;
				log.error("转账失败：原因：" + we.getMessage(),we);
				errorMsg.append("【" + p.getPay_voucher_code() + "】" + we.getMessage());
				
			}catch (Exception e) {
				sendabled = false;
				log.error("转账失败：原因：" + e.getMessage(),e);
				errorMsg.append("【" + p.getPay_voucher_code() + "】" + e.getMessage());
				
			}
			// Signing runs only for positive vouchers that transferred, when pb.isSendPayVoucher
			// is 1.
			if(isSend == 1 && sendabled && p.getPay_amount().signum()>0 ){
				try{
					//启动小事务 签章发送
					smallTrans.newTransExecute( new ISmallTransService() {
						
						@Override
						public void doExecute() throws Exception {
							signAndSendPayVoucherByNoFlow(sc, payVoucherSingleList, 1);
						}
					});
				}catch (Exception e) {
					errorMsg.append("【" + p.getPay_voucher_code() + "】转账成功，" + e.getMessage() );
					log.error("签章异常", e);
				}
			}
		}
		log.debug("转账完成");
		total.stop();
		// The thrown Exception lists every failed voucher; full success returns the empty buffer
		// text.
		if(errorMsg.length() > 0){
			excetionMsg.append("存在转账失败的数据，凭证" + errorMsg.toString());
			throw new Exception(excetionMsg.toString());
		}
		return excetionMsg.toString();
	}

	@Override
	public String acceptTransVouhcerByThread(final Session sc,
			List<PayVoucher> payList, final boolean isTrans) {
		// Same transfer as accepBankTransferVoucher, except that each voucher runs as a task in a
		// pool of 3 core and 200 maximum threads, and errors come back as returned text rather
		// than being thrown. Signing runs afterwards on the calling thread.
		if (ListUtils.isEmpty(payList)) {
			throw new CommonException("凭证信息为空");
		}
		String admdivCode = payList.get(0).getAdmdiv_code();
		if (!finService.isInDay(payList.get(0)))
		{
			throw new FinIsinDayException("当前时间不在财政【" + admdivCode
					+ "】日始日终时间之内！");
		}
		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
		Object details = PlatformUtils.getProperty(payList.get(0), "details");
		if (details == null || ((List) details).size() == 0) {
			long[] ids = BillUtils.getBillIds(payList);
			List<PayRequest> requests = (List<PayRequest>) payCommonService
					.loadDetailsByBill(sc, billTypeId, ids, null);
			PbUtil.setBillDetails(payList, requests,
					"pay_voucher_id");
		}
		// errorMsg is a StringBuffer shared by every task; its appends are synchronized, but
		// messages from different tasks can arrive in any order.
		final StringBuffer errorMsg = new StringBuffer();
		TimeCalculator total = new TimeCalculator(log);
		log.info("批量转账开始................");
		this.batchPayVoucherValidate2EVoucher(payList);

		total.start();
		MyThreadPoolExecutor transPool = null;

		transPool = new MyThreadPoolExecutor(3, 200, 0, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(),
				new ThreadPoolExecutor.DiscardOldestPolicy());
		int isSend = PbParameters.getIntParameter("pb.isSendPayVoucher");
		// This list is filled only in the signing pass after the pool work, never by the tasks.
		final List<PayVoucher> payVoucherSingleList = new ArrayList<PayVoucher>(
				1);
		for (final PayVoucher pp : payList) {
			transPool.execute(new Runnable() {
				@Override
				public void run() {
					
					int condrolDays =PbParameters.getIntParameter("pb.trans.notTransDay",
							pp.getAdmdiv_code());
					// This and the overdue check below record their message in errorMsg and leave
					// the voucher untransferred.
					if (condrolDays < 0) {
						errorMsg.append("【" + pp.getPay_voucher_code() + "】参数:pb.trans.notTransDay 配置不合法!");
						return;
					}
					
					if(condrolDays>0){
						
						// A date parse failure is printed and leaves day at 0, so the voucher
						// passes the age check.
						int day = 0;
						try {
							day = DateTimeUtils.daysBetween(pp.getVou_date(),
									DateTimeUtils.TransLogDateTime());
						} catch (ParseException e) {
							e.printStackTrace();
						}

						// 判断凭证在未支付状态下数据是否支付超时
						if (day > condrolDays) {
							errorMsg.append("【" + pp.getPay_voucher_code() + "】有凭证超过[" + condrolDays
									+ "]天未支付，请重新选择支付数据！");
							return;
						}

					}
				
					
					TimeCalculator one = new TimeCalculator(log);
					log.info("凭证号：" + pp.getPay_voucher_code() + "   "
							+ "转账开始.......");
					one.start();
					List<PayRequest> detailList = new ArrayList<PayRequest>();
					for (Billable bill : pp.getDetails()) {
						detailList.add((PayRequest) bill);
					}
					PbUtil.batchSetValue(detailList, "set_mode_code",
							pp.getSet_mode_code());
					PbUtil.batchSetValue(detailList, "set_mode_name",
							pp.getSet_mode_name());
					// vou_date is overwritten with today's date after the age check has used the
					// old value.
					pp.setVou_date(new SimpleDateFormat("yyyyMMdd")
							.format(new Date()));
					pp.setAgency_name(detailList.get(0).getAgency_name());

					try {
						smallTrans.newTransExecute(new ISmallTransService() {

							@Override
							public void doExecute() throws Exception {
								TimeCalculator tc = new TimeCalculator(log);
								log.info("+++++++++++++调用银行核心系统开始");
								tc.start();
								if (pp.getPay_amount().signum() == 1) {
									if (ElementUtil.getEleValue("SET_MODE",
											"现金", pp.getAdmdiv_code()).equals(
											pp.getSet_mode_code())) {
										pp.setTrade_type(10);
									} else {
										pp.setTrade_type(0);
									}
								} else {
									pp.setTrade_type(23);
								}
								List<PayVoucher> list = new ArrayList<PayVoucher>();
								list.add(pp);
								if (pp.getTask_id() <= 0) {
									workflow
											.createProcessInstance(sc,
													"PB_PAY_VOUCHER", list,
													false);
								}
								workflow.signalProcessInstance(sc, list, 2,
										"转账");// 开始转账

								// 直接支付单不走预算流程
								String directPay = PbParameters
										.getStringParameter(
												"pb.directpaytypecode",
												pp.getAdmdiv_code());
								if (pp.getPay_amount().signum() == 1
										&& !pp.getPay_type_code().startsWith(
												directPay))
									balanceService.payRequestsEntrance(sc,
											detailList, false);

								TransReturnDTO transResult = null;
								// A refund goes to manual transfer when pb.ref.payTrans is 0;
								// otherwise the core payTrans is called. With isTrans false every
								// voucher goes to manual transfer. Both manual transfer branches
								// set manual_trans_flag to 1.
								if (isTrans) {
									int refPay = PbParameters
											.getIntParameter("pb.ref.payTrans");
									if (pp.getPay_amount().signum() == -1
											&& refPay == 0) {
										transResult = transService.manTrans(sc,
												pp);
										pp.setManual_trans_flag(1);
									} else {
										transResult = transService.payTrans(sc,
												pp);
									}

								} else {
									transResult = transService.manTrans(sc, pp);
									pp.setManual_trans_flag(1);
								}
								one
										.middle("+++++++++++调用银行核心系统转账耗时：");
								// On success this variant does not set trans_succ_flag. On failure
								// only return_reason is saved, without business_type or the
								// business number.
								if (transResult != null
										&& transResult.getResStatus() == 0) {
									Timestamp nowTime = DateTimeUtils
											.nowDatetime();
									pp
											.setBusiness_type(1);// 支付成功
									if (!pp.getSet_mode_name().contains("现金"))
										pp.setXPayAmt(pp.getPay_amount());
									pp.setPay_date(nowTime);

									pp.setPayDate(PbUtil.getCurrDate());

									pp.setTrans_res_msg("转账成功");
									List<String> updateFileList = new ArrayList<String>();
									updateFileList.add("pay_date");
									updateFileList.add("payDate");
									updateFileList.add("business_type");
									updateFileList.add("task_id");
									updateFileList.add("trans_res_msg");
									updateFileList.add("agent_business_no");
									updateFileList.add("last_ver");
									updateFileList.add("XPayAmt");
									updateFileList.add("payee_account_name");
									updateFileList.add("payee_account_no");
									updateFileList.add("payee_account_bank");
									updateFileList.add("payee_account_bank_no");
									updateFileList.add("majorUserCode");
									updateFileList.add("cash_no");
									updateFileList.add("tellerCode");
									updateFileList.add("cashTransFlag");
									updateFileList.add("manual_trans_flag");
									billEngine.updateBill(sc, updateFileList,
											list, false);
									for (PayRequest temp : detailList) {
										temp.setPay_date(nowTime);
									}
									PbUtil.batchSetValue(detailList,
											"agent_business_no", pp
													.getAgent_business_no());
									// A null field list is passed for the requests, the same form
									// that updateAcceptPayVoucher labels as updating all fields.
									billEngine.updateBill(sc, null, detailList,
											false);
									one.middle("凭证号：" + pp.getPay_voucher_code()
											+ "   " + "结束，耗时：");
								} else {
									log.error("转账失败,核心返回消息：" + transResult.getResMsg());
									throw new PbTransBusinessException(
											transResult.getResMsg());
								}
							}
						});

					} catch (PbTransException e1) {
						pp.setReturn_reason(e1.getMessage());
						List<String> updateFileList = new ArrayList<String>();
						updateFileList.add("return_reason");
						updateField(sc, pp, updateFileList);
						log.error(e1);
						errorMsg.append("【" + pp.getPay_voucher_code() + "】"
								+ e1.getMessage());
					} catch (WorkflowException we) {
						log.error("转账失败：原因：" + we.getMessage(), we);
						errorMsg.append("【" + pp.getPay_voucher_code() + "】"
								+ we.getMessage());
					} catch (Exception e) {
						log.error("转账失败：原因：" + e.getMessage(), e);
						errorMsg.append("【" + pp.getPay_voucher_code() + "】"
								+ e.getMessage());
					}
				}
			});
		}
		transPool.lock();
		log.info("批量转账结束................");
		total.stop();
		// Signing picks vouchers whose business_type is 1 and whose amount is positive. The tasks
		// set business_type 1 only on success, so vouchers that did not transfer stay out unless
		// they arrived with business_type already 1.
		for (PayVoucher pp : payList) {
			payVoucherSingleList.clear();
			payVoucherSingleList.add(pp);
			if (isSend == 1 && pp.getBusiness_type() == 1
					&& pp.getPay_amount().signum() > 0) {
				try {
					smallTrans.newTransExecute(new ISmallTransService() {
						@Override
						public void doExecute() throws Exception {

							signAndSendPayVoucherByNoFlow(sc,
									payVoucherSingleList,
									1);

						}

					});
				} catch (Exception e) {
					errorMsg.append("【" + pp.getPay_voucher_code() + "】转账成功，"
							+ e.getMessage());
					log.error("签章异常", e);
				}
			}
		}
		// null means no task and no signing reported an error.
		String excetionMsg = null;
		if (errorMsg.length() > 0) {
			excetionMsg = "操作失败，凭证" + errorMsg.toString();
		}

		return excetionMsg;
	}



	@Override
	public List<PayAccountNote> createNote(Session sc, long[] ids) {
		// Loads the vouchers with their details by id and builds account notes from them with the
		// list overload.
		NormalCaculate.longArrayCaculate(ids, "");
		// 获取业务
		long pay_voucher_id = Parameters.getLongParameter("pay.billtype.payvoucher");

		List<PayVoucher> vouchers = (List<PayVoucher>) payCommonService.loadBillsWithDetails(sc,
				pay_voucher_id, ids);
		return createNote(sc, vouchers);

	}

	@Override
	public List<PayAccountNote> createNote(Session sc, List<PayVoucher> vouchers) {
		// Null or empty input returns null rather than an empty list.
		if (CollectionUtils.isListEmpty(vouchers)) {
			return null;
		}
		if (CollectionUtils.isListEmpty(vouchers.get(0).getDetails())) {
			long[] ids = BillUtils.getBillIds(vouchers);
			long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
			List<PayRequest> requests = (List<PayRequest>) payCommonService
					.loadDetailsByBill(sc, billTypeId, ids, null);
			PbUtil.setBillDetails(vouchers, requests,
					"pay_voucher_id");
		}
		// Requests are copied from the vouchers, then the bill engine groups them into account
		// notes according to the note bill type. updateBillId4Details writes each note's id back
		// onto its requests.
		List<PayRequest> requests = (List<PayRequest>) PbUtil.copyPayInfo(vouchers);
		long billTypeId = Parameters.getLongParameter("pay.billtype.payaccountnote");
		List<PayAccountNote> panList = (List<PayAccountNote>) billEngine
				.createGroupBill(sc, billTypeId, requests, false);
		payCommonService.updateBillId4Details(sc, panList, requests);
		// 增加凭证类型
		String vtCode = configService.getVoucherTypeCode(
				panList.get(0).getBiz_type_id(), panList.get(0)
						.getAdmdiv_code());
		// Every note gets the voucher type code resolved from the first note's biz type and
		// admdiv, voucherFlag 0, the not-sent status, today's date and send_flag 0.
		for (PayAccountNote dto : panList) {
			dto.setVt_code(vtCode);
			dto.setVoucherFlag(0);
			VoucherStatus.S_VOCHER_M_NO_SEND.setVoucherStatus(dto);
			dto.setVou_date(new SimpleDateFormat("yyyyMMdd").format(new Date()));
			dto.setSend_flag(0);
		}

		List<String> updateFileds = new ArrayList<String>();
		updateFileds.add("vt_code");
		updateFileds.add("voucherFlag");
		updateFileds.add("voucher_status");
		updateFileds.add("voucher_status_des");
		updateFileds.add("vou_date");
		updateFileds.add("send_flag");
		billEngine.updateBill(sc, updateFileds, panList, false);
		// The voucher's note id is taken from its first detail's pay_account_note_id and saved on
		// the voucher.
		for (PayVoucher p : vouchers) {
			PayRequest r = (PayRequest) p.getDetails().get(0);
			p.setPay_account_note_id(r.getPay_account_note_id());
		}
		List<String> updateFileds2 = new ArrayList<String>();
		updateFileds2.add("pay_account_note_id");
		billEngine.updateBill(sc, updateFileds2, vouchers, false);
		return panList;
	}

	@Override
	public void unCreateNote(Session sc, long[] ids) throws Exception {
		// The notes are loaded before deletion so they can still be logged. Then, for each note
		// id, pay_account_note_id is reset to 0 on vouchers and requests that pointed to it.
		long billTypeId = Parameters.getLongParameter("pay.billtype.payaccountnote");
		List<Long> list = new ArrayList<Long>();
		for (int i = 0; i < ids.length; i++) {
			list.add(ids[i]);
		}
		List<Billable> bizList = (List<Billable>) billEngine
				.loadBillByIds(sc, billTypeId, list);
		CommonMethod.deleteBill(sc, billTypeId, ids);
		Where where = null;
		for (long id : ids) {
			where = new Where();
			where.addLogic(new Eq("pay_account_note_id", id));
			billEngine
					.updateBill(sc, Parameters.getLongParameter("pay.billtype.payvoucher"),
							new Set().add("pay_account_note_id", 0), where);
			billEngine.updateBill(sc, Parameters.getLongParameter("pay.billtype.payrequest"),
					new Set().add("pay_account_note_id", 0), where);
		}
		logService.saveTaskLogInfo(sc, bizList, "撤销生成入账通知书");

	}

	@Override
	public void createAccountNote(Session sc, long[] ids) throws Exception {
		// Builds the notes, marks them sent with one shared timestamp, logs them, and signs and
		// sends them with voucher flag 0. A signing failure is wrapped in PbException.
		List<PayAccountNote> payAccountNoteList = this.createNote(sc, ids);
		Timestamp nowTime = DateTimeUtils.nowDatetime();
		for (PayAccountNote dto : payAccountNoteList) {
			dto.setSend_flag(1);
			dto.setSend_date(nowTime);
		}
		List<String> updateFileds = new ArrayList<String>();
		updateFileds.add("send_flag");
		updateFileds.add("send_date");
		billEngine.updateBill(sc, updateFileds, payAccountNoteList, false);

		logService.saveTaskLogInfo(sc, payAccountNoteList, "入账通知书签章发送");
		try {
			String decOrgType = PbParameters.getStringParameter("pb.dec.mof.org_type");
			baseBizService.signAndSend2EVoucher(sc, decOrgType,
					0, payAccountNoteList);
		} catch (Exception e) {
			throw new PbException("入账通知单签章发送凭证库发生异常,原因"
					+ e.getMessage(), e);
		}

	}

	@Override
	public void signAndSendAccountNoteOrDaily(Session sc, long[] ids,
			long billTypeId) throws Exception {
		// billTypeId selects between account notes and dailies by comparing with the configured
		// ids; any other type does nothing.
		NormalCaculate.longArrayCaculate(ids, "");
		List<String> updateFields = new ArrayList<String>(2);
		updateFields.add("send_flag");
		Timestamp nowTime = DateTimeUtils.nowDatetime();
		updateFields.add("send_date");
		if (billTypeId == Parameters.getLongParameter("pay.billtype.payaccountnote")) {
			List<PayAccountNote> panList = (List<PayAccountNote>) payCommonService
					.loadBillsWithDetails(sc, billTypeId, ids);
			for (PayAccountNote pan : panList) {
				pan.setSend_date(nowTime);
				pan.setSend_flag(1);
			}
			billEngine.updateBill(sc, updateFields, panList, false);
			try {

				logService.saveTaskLogInfo(sc, panList, "入账通知书签章发送");

				String decOrgType = PbParameters
						.getStringParameter("pb.dec.mof.org_type");

				baseBizService.signAndSend2EVoucher(sc, decOrgType,
						0, panList);
			} catch (Exception e) {
				throw new PbException(
						"入账通知单签章发送凭证库发生异常,原因：" + e.getMessage(), e);
			}
		} else if (billTypeId == Parameters.getLongParameter("pay.billtype.paycleardaily")) {
			List<PayDaily> panList = (List<PayDaily>) payCommonService.loadBillsWithDetails(sc,
					billTypeId, ids);
			for (PayDaily pan : panList) {
				pan.setSend_date(nowTime);
				pan.setSend_flag(1);
			}


			// Dailies are grouped by vt_code. Each group is logged, saved with send flag and date,
			// and signed in its own small transaction.
			Map<String, List<PayDaily>> hashMap = new HashMap<String, List<PayDaily>>();
			for (PayDaily p : panList) {
				String key = p.getVt_code();
				if (ListUtils.isEmpty(hashMap.get(key))) {
					List<PayDaily> tempList = new ArrayList<PayDaily>();
					tempList.add(p);
					hashMap.put(key, tempList);
				} else {
					hashMap.get(key).add(p);
				}
			}
			final StringBuffer errorMsg = new StringBuffer();

						for (final String list : hashMap.keySet()) {
				final List<PayDaily> daliyList = hashMap.get(list);
				try {
					smallTrans.newTransExecute(new ISmallTransService() {
						@Override
						public void doExecute() throws Exception {

							logService.saveTaskLogInfo(sc, daliyList, "日报签章发送");
							billEngine.updateBill(sc, updateFields, daliyList,
									false);

							String decOrgType = PbParameters
									.getStringParameter("pb.dec.mof.org_type");

							baseBizService.signAndSend2EVoucher(sc,
									decOrgType,
									0,
									daliyList);
						}
					});
				} catch (Exception e) {
					errorMsg.append(e.getMessage());
				}
			// The error check sits inside the loop, so the first group that fails throws and the
			// remaining groups are not sent. HashMap order decides which groups ran before it.
			if (!StringUtil.isEmpty(errorMsg.toString())) {
					throw new PbException(
							"日报通知单签章发送凭证库发生异常,原因：" + errorMsg.toString());
				}
			}
		}
	}
	
	/**
	 * 日报生成-支付
	 * 
	 * @param sc
	 * @param ids
	 */
	@Override
	public void createPayDaily(Session sc, long[] ids) {
		// 基础参数加载
		NormalCaculate.longArrayCaculate(ids, "");
		// Builds dailies from copies of the voucher requests grouped by the daily bill type, then
		// sets bank fields from the level-1 PAY_BANK element, send_flag 1 and voucherFlag 0. Daily
		// ids are linked back to requests and vouchers, and the dailies are signed and sent.
		long billTypeId = Parameters.getLongParameter("pay.billtype.paycleardaily");
		long voucherId = Parameters.getLongParameter("pay.billtype.payvoucher");
		// 支付凭证+明细
		List<PayVoucher> vouchers = (List<PayVoucher>) payCommonService
				.loadBillsWithDetails(sc, voucherId, ids);
		// With dailyIsWaitConfirm 1 for the first voucher's admdiv, every voucher must have
		// voucher_status 9 or 3, otherwise dealFail throws listing the others.
		if(PbParameters.getIntParameter("dailyIsWaitConfirm",vouchers.get(0).getAdmdiv_code())==1){
			dealFail(vouchers);
		}
		// copy凭证明细以生成日报明细
		List<PayRequest> requests = (List<PayRequest>) PbUtil
				.copyPayInfo(vouchers);
		NormalCaculate.listCaculate(requests, "");

		// 按照计算规则生成日报
		List<PayDaily> pdList = (List<PayDaily>) billEngine.createGroupBill(sc,
				billTypeId, requests, false);

		String vtCode = configService
				.getVoucherTypeCode(
						pdList.get(0).getBiz_type_id(),
						pdList.get(0).getAdmdiv_code());
		pdList = getPayDailyList(pdList, vtCode);
		PbUtil.batchSetValue(pdList, "voucherFlag", 0);
		// 日报生成完毕需要更新凭证和明细表中的日报关联
		PbUtil.batchSetValue(pdList, "send_flag", 1);
		List<String> updateFields = new ArrayList<String>(1);
		updateFields.add("vt_code");
		updateFields.add("send_flag");
		updateFields.add("vou_date");
		updateFields.add("voucherFlag");
		updateFields.add("pay_bank_code");
		updateFields.add("pay_bank_id");
		updateFields.add("pay_bank_name");
		billEngine.updateBill(sc, updateFields, pdList, false);
		// 更新日报id
		payCommonService.updateBillId4Details(sc, pdList, requests);

		for (PayVoucher voucher : vouchers) {
			PayRequest request = (PayRequest) voucher.getDetails().get(0);
			voucher.setPay_daily_id(request.getPay_daily_id());
		}
		// 更新关联的凭证信息
		List<String> updateFields1 = new ArrayList<String>();
		updateFields1.add("pay_daily_id");
		billEngine.updateBill(sc, updateFields1, vouchers, false);
		// 发送电子凭证
		try {
			String decOrgType = PbParameters.getStringParameter("pb.dec.mof.org_type");
			baseBizService.signAndSend2EVoucher(sc, decOrgType, 0, pdList);
		} catch (Exception e) {
			throw new PbException("授权支出日报签章发送凭证库失败,原因："+e.getMessage(),e);
		}

	}

	/**
	 * Collects the codes of vouchers whose voucher_status is neither 9 nor 3 and throws one
	 * PbException listing them without the trailing comma. Codes A and B give A,B.
	 */
	public void dealFail(List<PayVoucher> allVouchers) {
		StringBuffer noConfirmed = new StringBuffer();
		boolean hasFailed = false;
		for (PayVoucher p : allVouchers) {
			if (!"9".equals(p.getVoucher_status()) && !"3".equals(p.getVoucher_status())) {// 非结果确认成功的
				noConfirmed.append(p.getPay_voucher_code()).append(",");
				hasFailed = true;
			}
		}
		if (hasFailed) {
			throw new PbException("凭证处理失败：财政未签收成功，无法生成日报！|" + noConfirmed.toString().substring(0, noConfirmed.toString().length() - 1));
		}
	}

	/**
	 * 凭证生成日报（不发送）
	 * 
	 * @param sc
	 * @param vouchers
	 * @throws Exception
	 */
	private void createPayDailyNormal(Session sc, List<PayVoucher> vouchers) throws Exception {
		
		// Unlike createPayDaily, it groups the vouchers themselves with createGroupBillByBills,
		// keeps an existing vou_date, sets the not-sent status and does not send anything.
		long billTypeId = Parameters.getLongParameter("pay.billtype.paycleardaily");
		
		// copy凭证明细以生成日报明细
		List<PayRequest> requests = (List<PayRequest>) PbUtil
				.copyPayInfo(vouchers);
		NormalCaculate.listCaculate(requests, "");
		if(PbParameters.getIntParameter("dailyIsWaitConfirm",vouchers.get(0).getAdmdiv_code())==1){
			dealFail(vouchers);
		}
		// 按照计算规则生成日报
		List<PayDaily> pdList = (List<PayDaily>) billEngine
				.createGroupBillByBills(sc, billTypeId, vouchers, true, true);

		// When several PAY_BANK elements have level_num 1, the last one in load order is used, and
		// none at all throws.
		List<ElementDTO> elementDTOList = StaticApplication.getMasterDataService().loadAllEleValues("PAY_BANK", pdList.get(0).getAdmdiv_code());
		for(PayDaily dto: pdList){
			VoucherStatus.S_VOCHER_M_NO_SEND.setVoucherStatus(dto);
		}
		ElementDTO eledto = null;
		for(ElementDTO elementDTO : elementDTOList){
			if(elementDTO.getLevel_num() == 1){
				eledto = elementDTO;
			}
		}
		//在基础要素表中找不到 levelNum == 1 的要素,抛异常
		if(eledto == null){
			throw new PbException("未找到level_num为1 的基础要素PAY_BANK");
		}
		for(PayDaily dto: pdList){
			// Each daily's voucher type code comes from its own biz type, but always with the
			// first daily's admdiv.
			String vtCode = configService
					.getVoucherTypeCode(
							dto.getBiz_type_id(),
							pdList.get(0).getAdmdiv_code());
			dto.setVt_code(vtCode);
			if(StringUtil.isEmpty(dto.getVou_date())){
				dto.setVou_date(new SimpleDateFormat("yyyyMMdd").format(new Date()));
			}
			dto.setPay_bank_code(eledto.getCode());
			dto.setPay_bank_id(eledto.getId());
			dto.setPay_bank_name(eledto.getName());
		}
		PbUtil.batchSetValue(pdList, "voucherFlag", 0);
		// 日报生成完毕需要更新凭证和明细表中的日报关联
		List<String> updateFields = new ArrayList<String>(1);
		updateFields.add("vt_code");
		updateFields.add("vou_date");
		updateFields.add("voucherFlag");
		updateFields.add("pay_bank_code");
		updateFields.add("pay_bank_id");
		updateFields.add("pay_bank_name");
		updateFields.add("voucher_status");
		updateFields.add("voucher_status_des");
		logService.saveTaskLogInfo(sc, pdList, "日报生成");
		billEngine.updateBill(sc, updateFields, pdList, false);
		// 更新日报id
		payCommonService.updateBillId4Details(sc, pdList, requests);

		for (PayVoucher voucher : vouchers) {
			PayRequest request = (PayRequest) voucher.getDetails().get(0);
			voucher.setPay_daily_id(request.getPay_daily_id());
		}
		// 更新关联的凭证信息
		List<String> updateFields1 = new ArrayList<String>();
		updateFields1.add("pay_daily_id");
		billEngine.updateBill(sc, updateFields1, vouchers, false);
	}

	/**
	 * 生成日报后不发送
	 * 
	 * @param sc
	 * @param ids
	 * @throws Exception
	 */
	@Override
	public void createPayDailyNoSend(Session sc, long[] ids) throws Exception {
		// 基础参数加载
		NormalCaculate.longArrayCaculate(ids, "");
		// Loads the vouchers with details and creates their dailies without sending them.
		long voucherId = Parameters.getLongParameter("pay.billtype.payvoucher");

		// 支付凭证+明细
		List<PayVoucher> vouchers = (List<PayVoucher>) payCommonService
				.loadBillsWithDetails(sc, voucherId, ids);
		createPayDailyNormal(sc, vouchers);
	}

	/**
	 * 划款单生成对应的日报
	 * @param sc
	 * @param payVoucherIds
	 * @throws BillTypeNotFoundException,CheckFailException, Exception
	 */
	@Override
	public void createPayDailyByClearVoucher(Session sc, long[] payVoucherIds)
			throws BillTypeNotFoundException,CheckFailException, Exception {

		// 支付凭证
		long payVouBillTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
		// Every request of the given vouchers must already belong to a clearing voucher. One daily
		// is built per distinct clearing voucher, copying admdiv, year, date, amount, fund and pay
		// type, bank, budget type and details, with vt_code fixed at 2206.
		List<PayRequest> reqList = (List<PayRequest>) payCommonService
				.loadDetailsByBill(sc, payVouBillTypeId, payVoucherIds, null);
		List<Long> idList = new ArrayList<Long>();
		for (PayRequest req : reqList) {
			if (StringUtil.isEmpty(req.getPay_clear_voucher_code())) {
				throw new PbException("凭证号【" + req.getPay_voucher_code() + "】"
						+ "划款单未生成,授权日报无法按照划款单生成！");
			} else if (!idList.contains(req.getPay_clear_voucher_id())) {
				idList.add(req.getPay_clear_voucher_id());
			}
		}
		long ids[] = new long[idList.size()];
		for (int i = 0; i < idList.size(); i++) {
			ids[i] = idList.get(i);
		}
		// 加载划款单
		List<PayClearVoucher> clearList = (List<PayClearVoucher>) billEngine
				.loadBillByIds(sc, Parameters
						.getLongParameter("pay.billtype.payclearvoucher"),
						NumberUtil.toObjectList(ids));
		List<PayDaily> pdList = new ArrayList<PayDaily>();
		long billTypeId = Parameters.getLongParameter("pay.billtype.paycleardaily");
		for (PayClearVoucher pc : clearList) {
			PayDaily daily = new PayDaily();
			daily.setAdmdiv_code(pc.getAdmdiv_code());
			daily.setYear(pc.getYear());
			daily.setVt_code("2206");
			daily.setVou_date(pc.getVou_date());
			daily.setCode("");
			daily.setPay_amount(pc.getPay_amount());
			daily.setFund_type_code(pc.getFund_type_code());
			daily.setFund_type_name(pc.getFund_type_name());
			daily.setPay_type_code(pc.getPay_type_code());
			daily.setPay_type_name(pc.getPay_type_name());
			// The pay type id is taken from the PAY_TYPE element found by code in the daily's
			// admdiv.
			ElementDTO element = ElementUtil.getMdService().loadEleValueByCode("PAY_TYPE", pc.getPay_type_code(), daily.getAdmdiv_code());
			daily.setPay_type_id(element.getId());
			daily.setPay_bank_code(pc.getPay_bank_code());
			daily.setPay_bank_name(pc.getPay_bank_name());
			daily.setBill_type_id(billTypeId);
			daily.setBgt_type_code(pc.getBgt_type_code());
			daily.setBgt_type_name(pc.getBgt_type_name());
			daily.setDetails(pc.getDetails());
			pdList.add(daily);
		}
		for (PayDaily dto : pdList) {
			VoucherStatus.S_VOCHER_M_NO_SEND.setVoucherStatus(dto);
		}
		pdList = getPayDailyList(pdList, "2206");
		// Dailies are saved first so they have ids. Their code fields are then updated, and
		// updateBillId4Details sets the daily id on the loaded requests.
		billEngine.saveBills(sc, pdList);

		// 保存完日报后更新日报数据
		PbUtil.batchSetValue(pdList, "voucherFlag", 0);
		List<String> updateFields = new ArrayList<String>(1);
		updateFields.add("vt_code");
		updateFields.add("vou_date");
		updateFields.add("voucherFlag");
		updateFields.add("pay_account_bank");
		updateFields.add("pay_account_code");
		updateFields.add("voucher_status");
		updateFields.add("voucher_status_des");
		billEngine.updateBill(sc, updateFields, pdList, false);
		payCommonService.updateBillId4Details(sc, pdList, reqList);

		// The vouchers are reloaded from payVoucherIds so that their details carry the daily ids just
		// written by updateBillId4Details.
		List<PayVoucher> vouchers = (List<PayVoucher>) payCommonService
				.loadBillsWithDetails(sc, payVouBillTypeId, payVoucherIds);
		for (PayVoucher voucher : vouchers) {
			PayRequest request = (PayRequest) voucher.getDetails().get(0);
			voucher.setPay_daily_id(request.getPay_daily_id());
		}
		// 更新关联的凭证信息
		List<String> updateFields1 = new ArrayList<String>();
		updateFields1.add("pay_daily_id");
		billEngine.updateBill(sc, updateFields1, vouchers, false);
	}

	/**
	 * 签章发送重载方法
	 * 
	 * @param sc
	 *            会话对象
	 * @param payVoucherList
	 *            支付凭证列表
	 * @param bool
	 *            是否需要转发工作流,true需要转发，false不需要转发
	 * @throws Exception
	 */
	@Override
	public void signAndSendPayVoucher(Session sc, List<PayVoucher> payVoucherList, boolean bool,int voucherFlag)throws Exception 
	{
		// Every voucher takes the first voucher's voucherFlag, and that same value is passed to
		// the library.
		int voucher_flag = payVoucherList.get(0).getVoucherFlag();
		TimeCalculator tc = new TimeCalculator(log);
		log.debug("签章发送开始-----");
		tc.start();

		long ids[] = BillUtils.getBillIds(payVoucherList);
		long billTypeId = Parameters
				.getLongParameter("pay.billtype.payvoucher");
		List<PayRequest> requestList = new ArrayList<PayRequest>();
		if (ListUtils.isEmpty(payVoucherList.get(0).getDetails())) {
			requestList = (List<PayRequest>) payCommonService
					.loadDetailsByBill(sc, billTypeId, ids, null);
		} else {
			for (PayVoucher p : payVoucherList) {
				requestList.addAll((Collection<? extends PayRequest>) (Collection) p.getDetails());
			}
		}

		// Details come either from the vouchers themselves or from one load by id, and are then
		// attached per voucher.
		PbUtil.setBillDetails(payVoucherList, requestList, "pay_voucher_id");

		for (PayVoucher p : payVoucherList) {
	        p.setVoucherFlag(voucher_flag);
	    }
		
		tc.middle("+++++++++++++走工作流开始");

		// A workflow instance is created for the whole list only when the first voucher has no
		// task yet (task_id 0 or less).
		if (payVoucherList.get(0).getTask_id() <= 0) {
			workflow.createProcessInstance(sc, "PB_PAY_VOUCHER",
					payVoucherList, false);
		}
		tc.middle("+++++++++++++走工作流耗时:");
		List<String> updateFields = new ArrayList<String>(2);
		updateFields.add("send_flag");
		updateFields.add("voucherFlag");
		updateFields.add("last_ver");
		updateFields.add("voucher_status_des");
		updateFields.add("task_id");
		updateFields.add("voucher_status");
		// send_flag 1 and a cleared status description are saved on the vouchers, and the requests
		// are saved with a null field list.
		PbUtil.batchSetValue(payVoucherList, "send_flag", 1);
		PbUtil.batchSetValue(payVoucherList, "voucher_status_des", null);
		billEngine.updateBill(sc, updateFields, payVoucherList, false);
		billEngine.updateBill(sc, null, requestList, false);
		String decOrgType = PbParameters
				.getStringParameter("pb.dec.mof.org_type");
		String forwardAdmdiv = PbParameters.getStringParameter("pb.forward.admdiv");
		// For the forwarding admdiv the destination org type switches to pb.forward.org_type. The
		// vouchers get clear_flag 1 and the clearing voucher, daily and note links -1.
		if (StringUtil.isNotEmpty(forwardAdmdiv) && payVoucherList.get(0).getAdmdiv_code().equals(forwardAdmdiv)) {
			decOrgType = PbParameters.getStringParameter("pb.forward.org_type");
			updateFields.clear();
			updateFields.add("clear_flag");
			PbUtil.batchSetValue(payVoucherList, "clear_flag", 1);
			PbUtil.batchSetValue(payVoucherList, "pay_clear_voucher_id", -1);
			PbUtil.batchSetValue(payVoucherList, "pay_daily_id", -1);
			PbUtil.batchSetValue(payVoucherList, "pay_account_note_id", -1);
			updateFields.add("pay_clear_voucher_id");
			updateFields.add("pay_daily_id");
			updateFields.add("pay_account_note_id");
			billEngine.updateBill(sc, updateFields, payVoucherList, false);
		}
		// bool true signals workflow action 2 and then signs and sends. false sends the vouchers
		// by number through sendVoucher without signing or signalling.
		if (bool) {// 签章发送
			workflow.signalProcessInstance(sc, payVoucherList, 2, "签章发送");
			try {
				baseBizService.signAndSend2EVoucher(sc, decOrgType, voucher_flag,
						payVoucherList);
			} catch (Exception e) {
				throw new PbException("签章发送凭证库发生异常,"+e.getMessage(),e);
			}
		} else {// 只发送
			PayVoucher p = payVoucherList.get(0);
			String[] voucherNos = new String[payVoucherList.size()];
			for (int i = 0; i < payVoucherList.size(); i++) {
				voucherNos[i] = payVoucherList.get(i).getPay_voucher_code();
			}
			// The field list still holds the fields added earlier, so they are saved again along
			// with voucher_query_flag 0.
			updateFields.add("voucher_query_flag");
			PbUtil.batchSetValue(payVoucherList, "voucher_query_flag", 0);
			billEngine.updateBill(sc, updateFields, payVoucherList, false);
			baseBizService.sendVoucher(sc, p.getVt_code(), p.getAdmdiv_code(),
					decOrgType, p.getYear(), voucherNos);
		}
		log.debug("签章发送结束！");
		tc.stop();
	}

	/**
	 * 签章发送重载方法
	 * 
	 * @param sc
	 *            会话对象
	 * @param payVoucherList
	 *            支付凭证列表
	 * @throws Exception
	 */
	@Override
	public void signAndSendPayVoucherByNoFlow(Session sc, List<PayVoucher> payVoucherList,int voucherFlag) throws Exception {
		
		// Every voucher takes the first voucher's voucherFlag. The session user and one timestamp
		// are stamped as sender and send date.
		int voucher_flag = payVoucherList.get(0).getVoucherFlag();

		new AsspOperatorAdapter();
		TimeCalculator tc = new TimeCalculator(log);
		log.debug("签章发送开始-----");
		tc.start();

		long ids[] = BillUtils.getBillIds(payVoucherList);
		long billTypeId = Parameters
				.getLongParameter("pay.billtype.payvoucher");
		List<PayRequest> requestList = new ArrayList<PayRequest>();
		if (ListUtils.isEmpty(payVoucherList.get(0).getDetails())) {
			requestList = (List<PayRequest>) payCommonService
					.loadDetailsByBill(sc, billTypeId, ids, null);
			PbUtil.setBillDetails(payVoucherList, requestList, "pay_voucher_id");
		} else {
			for (PayVoucher p : payVoucherList) {
				requestList.addAll((Collection<? extends PayRequest>) (Collection) p.getDetails());
			}
		}

		Timestamp nowTime = DateTimeUtils.nowDatetime();
		for (PayVoucher p : payVoucherList) {
			p.setVoucherFlag(voucher_flag);
			p.setSendUser_code(sc.getUserCode());
			p.setSend_date(nowTime);
		}

		List<String> updateFields = new ArrayList<String>(2);
		updateFields.add("send_date");
		updateFields.add("send_flag");
		updateFields.add("voucherFlag");
		updateFields.add("last_ver");
		updateFields.add("voucher_status_des");
		updateFields.add("voucher_status");
		updateFields.add("sendUser_code");
		updateFields.add("return_reason");
		
		// Flag 1 sets voucher_status 6 and flag 0 sets 0; any other flag keeps the current status.
		// All vouchers get send_flag 1, description 对方未接收 and a cleared return reason.
		if(voucher_flag == 1)
		{
			PbUtil.batchSetValue(payVoucherList, "voucher_status", 6);
		}else if(voucher_flag == 0){
			PbUtil.batchSetValue(payVoucherList, "voucher_status", 0);
		}
		PbUtil.batchSetValue(payVoucherList, "send_flag", 1);
		PbUtil.batchSetValue(payVoucherList, "voucher_status_des", "对方未接收");
		PbUtil.batchSetValue(payVoucherList, "return_reason", null);// 退回原因清空

		String decOrgType = PbParameters
				.getStringParameter("pb.dec.mof.org_type");//服务机构类型
		String forwardAdmdiv = PbParameters.getStringParameter("pb.forward.admdiv");//统配平台地区
		PayVoucher first = payVoucherList.get(0);
		boolean isForward = false;//默认不是统配平台地区
		// The forwarding admdiv sends through the green channel instead of the library, and
		// positive lists there also get clear_flag 1.
		if (StringUtil.isNotEmpty(forwardAdmdiv) && first.getAdmdiv_code().equals(forwardAdmdiv)) {
			isForward = true;
			if (first.getPay_amount().signum()==1) {
				updateFields.add("clear_flag");
				PbUtil.batchSetValue(payVoucherList, "clear_flag", 1);
			}
		}
		
		// The fields are saved and logged before sending, inside the caller's transaction. A
		// sending failure is wrapped in PbException.
		billEngine.updateBill(sc, updateFields, payVoucherList, true);
		logService.saveTaskLogInfo(sc, payVoucherList, "签章发送");

		try {// 签章发送
			if (isForward) {//统配平台
				sendVoucherByGreen(sc, payVoucherList);
			} else {//电子凭证系统
				baseBizService.signAndSend2EVoucher(sc, decOrgType, voucher_flag,
						payVoucherList);
			}
		} catch (Exception e) {
			throw new PbException("签章发送凭证库发生异常," + e.getMessage(), e);
		}
		log.debug("签章发送结束！");
		tc.stop();
	}

	/**
	 * 退款申请签章发送
	 * @param sc
	 * @param refReqVoucherList
	 * @throws Exception 
	 */
	@Override
	public void signAndSendRefRequest(Session sc,
			List<PbRefReqVoucher> refReqVoucherList) throws Exception {
		// Marks the refund requests send_flag 1, logs them, and signs and sends them with flag 0;
		// a signing failure is wrapped in PbException.
		List<String> updateFields = new ArrayList<String>(2);
		updateFields.add("send_flag");
		updateFields.add("last_ver");
		PbUtil.batchSetValue(refReqVoucherList, "send_flag", 1);
		billEngine.updateBill(sc, updateFields, refReqVoucherList, false);
		String decOrgType = PbParameters
				.getStringParameter("pb.dec.mof.org_type");
		List<PbRefReqVoucher> pvl = new ArrayList<PbRefReqVoucher>();
		pvl = refReqVoucherList;
		logService.saveTaskLogInfo(sc, pvl, "退款申请签章发送");
		try {
			baseBizService.signAndSend2EVoucher(sc, decOrgType, 0,
					refReqVoucherList);
		} catch (Exception e) {
			throw new PbException("签章发送凭证库发生异常,"+"原因：" + e.getMessage(), e);
		}
	}

	public void updateRefReqStatus(Session sc, String[] reqCodes, int status) {
		// Builds an IN list of quoted codes with embedded quotes doubled, so codes A and B'C give
		// ('A','B''C'). The matching refund requests are loaded and saved with send_flag set to
		// status.
		StringBuffer reqCodeStr = new StringBuffer("(");
		for (int i = 0; i < reqCodes.length; i++) {
			// 单引号转义，防止拼接的SQL被注入
			reqCodeStr.append("'" + String.valueOf(reqCodes[i]).replace("'", "''") + "'");
			if (i < reqCodes.length - 1) {
				reqCodeStr.append(",");
			}
		}
		reqCodeStr.append(")");
		ConditionObj obj = new ConditionObj();
		ConditionPartObj cpo1 = new ConditionPartObj("and", false,
				"refreq_voucher_code", "in", reqCodeStr, false, false, null);
		cpo1.setDataType(3);
		obj.getConditionPartObjs().add(cpo1);

		long billTypeId = Parameters
				.getLongParameter("pay.billtype.refreqvoucher");
		Where where = new Where();
		SQLUtil.addCondition(where, obj);
		OrderBy order = SQLUtil.convertOrder(obj);
		List<PbRefReqVoucher> refReqVoucherList = (List<PbRefReqVoucher>) billEngine
				.loadBillByBillType(sc, billTypeId, null, where, order, null);
		List<String> updateFields = new ArrayList<String>(2);
		updateFields.add("send_flag");
		updateFields.add("last_ver");
		PbUtil.batchSetValue(refReqVoucherList, "send_flag", status);
		billEngine.updateBill(sc, updateFields, refReqVoucherList, false);
	}

	public void returnPayVoucherAfterReq(Session sc,
			List<PayVoucher> payVoucherList, String operRemark) {
		// Returns each voucher in its own small transaction and signals workflow action 7. The
		// return model then decides what the voucher library receives, and the voucher is saved
		// with business_type 2.
		long[] ids = BillUtils.getBillIds(payVoucherList);
		long billTypeId = Parameters
				.getLongParameter("pay.billtype.payvoucher");
		List<PayRequest> requestList = (List<PayRequest>) payCommonService
				.loadDetailsByBill(sc, billTypeId, ids, null);
		PbUtil.setBillDetails(payVoucherList, requestList, "pay_voucher_id");
		StringBuffer vouCodeStr = new StringBuffer();

		final List<PayVoucher> list = new ArrayList<PayVoucher>();
		for (final PayVoucher payVoucher : payVoucherList) {
			try {
				smallTrans.newTransExecute(new ISmallTransService() {
					public void doExecute() throws Exception {
						payVoucher.setReturn_reason(operRemark); // 本方退回原因

						List<Billable> detailList = payVoucher.getDetails();
						List<PayRequest> reqList = new ArrayList<PayRequest>();
						for (Billable bill : detailList) {
							reqList.add((PayRequest) bill);
						}

						/**
						 * 支付指令做过交易查询，才需要交易查询,未做交易查询，不用交易查询，直接走原逻辑。
						 */
						if (payVoucher.getBatchreq_status() == 1) {
							// Only vouchers with batchreq_status 1 are checked with the bank. A
							// query status of 0, 3 or -1 refuses the return; any other status
							// allows it.
							TransReturnDTO transReturn = transService
									.queryTrans(sc, payVoucher);
							int i = transReturn.getResStatus();
							if (0 == i || 3 == i || -1 == i) {
								throw new CommonException("", "凭证："
										+ payVoucher.getCode()
										+ "已交易或不确定，无法退回！");
							}
						}

						// removeAll on itself empties the shared list before it is reused for the
						// current voucher.
						list.removeAll(list);
						list.add(payVoucher);
						if (payVoucher.getTask_id() <= 0) {
							workflow.createProcessInstance(sc,
									"PB_PAY_VOUCHER", list, false);
						}
						workflow.signalProcessInstance(sc, list, 7, "支付凭证退票");
						/**
						 * 支付单本方退票后需要改变回单相应的状态(voucherFlag)和相应的信息（支付金额清零）
						 */
						List<PayVoucher> tempList = new ArrayList<PayVoucher>();
						tempList.add(payVoucher);

						// Model null or 1 returns the voucher to the library with voucherFlag 2.
						// Model 0 zeroes voucher and request amounts and re-signs through
						// signAndSend4EVoucher, and 2 does the same through signAndSend2EVoucher.
						// Any other value skips the library.
						if (!"1".equals(PbParameters.getStringParameter(
								"pb.returnVoucherModel", payVoucher
										.getAdmdiv_code()))
								&& PbParameters.getStringParameter(
										"pb.returnVoucherModel", payVoucher
												.getAdmdiv_code()) != null) {
							if ("0".equals(PbParameters.getStringParameter(
									"pb.returnVoucherModel", payVoucher
											.getAdmdiv_code()))) {
								/**
								 * 支付凭证退回：待签收状态，甲方签收失败，退回回单的处理规则
								 * baseBizService.signAndSend4EVoucher
								 */

								String decOrgType = PbParameters
										.getStringParameter("pb.dec.mof.org_type");
								PbUtil
										.batchSetValue(tempList, "voucherFlag",
												1);
								PbUtil.batchSetValue(tempList, "pay_amount",
										NumberUtil.BIG_DECIMAL_ZERO);
								PbUtil.batchSetValue(reqList, "pay_amount",
										NumberUtil.BIG_DECIMAL_ZERO);
								baseBizService.signAndSend4EVoucher(sc,
										decOrgType, 1, tempList);
							} else if ("2"
									.equals(PbParameters.getStringParameter(
											"pb.returnVoucherModel", payVoucher
													.getAdmdiv_code()))) {
								/**
								 * 支付凭证退回：待签收状态，甲方签收失败，退回回单的处理规则
								 * baseBizService.signAndSend2EVoucher
								 */

								String decOrgType = PbParameters
										.getStringParameter("pb.dec.mof.org_type");
								PbUtil
										.batchSetValue(tempList, "voucherFlag",
												1);
								PbUtil.batchSetValue(tempList, "pay_amount",
										NumberUtil.BIG_DECIMAL_ZERO);
								PbUtil.batchSetValue(reqList, "pay_amount",
										NumberUtil.BIG_DECIMAL_ZERO);
								baseBizService.signAndSend2EVoucher(sc,
										decOrgType, 1, tempList);
							}
						} else {
							PbUtil.batchSetValue(tempList, "voucherFlag", 2);
							baseBizService.returnback2EVoucher(sc, tempList,
									new String[] { payVoucher
											.getReturn_reason() });
						}
						payVoucher.setBusiness_type(2);// 单据状态为退回
						List<PayVoucher> pvList = new ArrayList<PayVoucher>();
						pvList.add(payVoucher);
						List<String> updateFields = new ArrayList<String>();
						updateFields.add("return_reason");
						updateFields.add("business_type");
						updateFields.add("task_id");
						billEngine.updateBill(sc, updateFields, pvList, false);
						updateFields.remove("return_reason");
						updateFields.remove("business_type");
						// With return_reason and business_type removed, the requests receive only
						// task_id.
						billEngine.updateBill(sc, updateFields, reqList, false);
					}
				});
			} catch (Exception e) {
				log.error(e);
				// On failure the voucher's trans_res_msg, business number and business_type are
				// saved as they stand, in their own transaction, before the message is recorded.
				updateTradeResMsg(sc, payVoucher);
				vouCodeStr.append(e.getMessage());
			}

		}
		if (vouCodeStr.length() != 0) {
			throw new CommonException("", vouCodeStr.toString());
		}

	}

	public void auditReturnPayVoucher(Session sc,
			List<PayVoucher> payVoucherList, String operRemark) {

		// Attaches details, creates a workflow instance when the first voucher has no task, and
		// signals action 2 with the remark 凭证退票初审. task_id, business_type 2, last_ver and the
		// reason are written to vouchers and requests alike.
		long[] ids = BillUtils.getBillIds(payVoucherList);
		long billTypeId = Parameters
				.getLongParameter("pay.billtype.payvoucher");
		List<PayRequest> requestList = (List<PayRequest>) payCommonService
				.loadDetailsByBill(sc, billTypeId, ids, null);
		PbUtil.setBillDetails(payVoucherList, requestList, "pay_voucher_id");

		if (payVoucherList.get(0).getTask_id() <= 0) {
			workflow.createProcessInstance(sc, "PB_PAY_VOUCHER",
					payVoucherList, false);
		}
		workflow.signalProcessInstance(sc, payVoucherList, 2, "凭证退票初审");
		PbUtil.batchSetValue(payVoucherList, "business_type", 2);
		PbUtil.batchSetValue(payVoucherList, "return_reason", operRemark);
		List<String> updateFields = new ArrayList<String>();
		updateFields.add("task_id");
		updateFields.add("business_type");
		updateFields.add("last_ver");
		updateFields.add("return_reason");
		billEngine.updateBill(sc, updateFields, payVoucherList, false);
		billEngine.updateBill(sc, updateFields, requestList, false);

	}

	// 支付退款
	public void returnSignPayVoucher(Session sc,
			List<PayVoucher> payVoucherList, String returnRes) throws Exception {
		// When the first voucher has id 0, setIdByVoucher fills ids and last_ver by voucher code
		// and admdiv before anything else runs.
		if (payVoucherList.get(0).getPay_voucher_id() == 0) {
			setIdByVoucher(payVoucherList);
		}
		long[] ids = BillUtils.getBillIds(payVoucherList);
		long billTypeId = Parameters
				.getLongParameter("pay.billtype.payvoucher");

		List<PayRequest> requestList = new ArrayList<PayRequest>();
		if (ListUtils.isEmpty(payVoucherList.get(0).getDetails())) {
			requestList = (List<PayRequest>) payCommonService
					.loadDetailsByBill(sc, billTypeId, ids, null);
		} else {
			for (PayVoucher p : payVoucherList) {
				for (Billable bill : p.getDetails()) {
					requestList.add((PayRequest) bill);
				}
			}
		}
		PbUtil.setBillDetails(payVoucherList, requestList, "pay_voucher_id");
		// 交易查询结果为已支付成功或不确定的凭证不能退票
		StringBuffer codes = new StringBuffer();
		// Only vouchers with business_type -1 or trans_succ_flag 2 or 3 are queried. A null query
		// result counts as 1 and allows the return; status 0, 3 or -1 adds the code, and the whole
		// list is refused.
		for (PayVoucher p : payVoucherList) {
			if (p.getBusiness_type() != -1 && p.getTrans_succ_flag() != 3
					&& p.getTrans_succ_flag() != 2) {
				continue;
			}

			TransReturnDTO transReturn = transService.queryTrans(sc, p);
			int i;
			if (transReturn == null) {
				i = 1;
			} else {
				i = transReturn.getResStatus();
			}
			if (0 == i || 3 == i || -1 == i) {
				codes.append(p.getCode()).append(",");
			}
		}

		if (StringUtil.isNotEmpty(codes.toString())) {
			int length = codes.toString().length();
			String noStr = codes.toString().substring(0, length - 1);
			throw new CommonException("", "凭证：" + noStr + "已支付成功或不确认，无法退票！");
		}
		if (payVoucherList.get(0).getTask_id() <= 0) {
			workflow.createProcessInstance(sc, "PB_PAY_VOUCHER",
					payVoucherList, false);
		}
		workflow.signalProcessInstance(sc, payVoucherList, 7, "退回财政");
		PbUtil.batchSetValue(payVoucherList, "business_type", 2);

		/**
		 * 当本方和财政不在同一个地区时，用绿色通道将退回原因返回给财政
		 */
		String forwardAdmdiv = PbParameters
				.getStringParameter("pb.forward.admdiv");
		AsspOperator asspOperator = new AsspOperatorAdapter();
		List<String> updateFields = new ArrayList<String>();
		try {
			// Forwarding admdiv: the message is 2 followed by code|admdiv|year|reason entries
			// joined by &, GBK bytes then Base64. A null reply fails, and so does one starting
			// with 9999, which throws the reply text after its first four characters.
			if (StringUtil.isNotEmpty(forwardAdmdiv)
					&& payVoucherList.get(0).getAdmdiv_code().equals(
							forwardAdmdiv)) {
				String decOrgType = PbParameters
						.getStringParameter("pb.forward.org_type");
				String srcOrgType = PbParameters
						.getStringParameter("pb.ori.org_type");
				StringBuffer msg = new StringBuffer("2");
				for (PayVoucher p : payVoucherList) {
					msg.append(p.getPay_voucher_code()).append("|").append(
							p.getAdmdivCode()).append("|").append(p.getYear())
							.append("|").append(returnRes).append("&");
				}
				msg = msg.deleteCharAt(msg.length() - 1);
				byte[] requestMessage = Base64
						.encode(msg.toString().getBytes("GBK"));
				byte[] rv = asspOperator.requestData(payVoucherList.get(0)
						.getAdmdivCode(), srcOrgType, decOrgType,
						requestMessage);
				if (rv == null) {
					throw new Exception("同步绿色通道未返回回执结果!");
				}
				if (rv != null
						&& new String(rv, "GBK").startsWith("9999")) {
					String rvv = new String(rv, "GBK").substring(4);
					throw new Exception(rvv);
				}
				PbUtil.batchSetValue(payVoucherList, "return_reason",
						returnRes);
				PbUtil.batchSetValue(payVoucherList, "voucher_status", 22);
				PbUtil.batchSetValue(payVoucherList, "voucher_status_des",
						"本方已退回");
				updateFields.add("task_id");
				updateFields.add("business_type");
				updateFields.add("voucherFlag");
				updateFields.add("last_ver");
				updateFields.add("return_reason");
				updateFields.add("voucher_status");
				updateFields.add("voucher_status_des");
				billEngine.updateBill(sc, updateFields, payVoucherList, false);
			} else {
				/**
				 * 支付成功/公款直接支付，甲方退款确认失败以后的处理规则
				 */
				String returnMode = PbParameters.getStringParameter(
						"pb.returnVoucherModel", payVoucherList.get(0)
								.getAdmdiv_code());
				// Other admdivs follow the return model. Null or 1 sets voucherFlag 2 and returns
				// the vouchers to the library with the reason. 0 and 2 zero the amounts, set the
				// current pay date and a new business number, then re-sign through
				// signAndSend4EVoucher or signAndSend2EVoucher.
				if (StringUtil.isEmpty(returnMode) || "1".equals(returnMode)) {
					/**
					 * 支付成功/公款直接支付，甲方退款确认失败以后：待退回状态
					 */
					PbUtil.batchSetValue(payVoucherList, "voucherFlag", 2);

				} else if ("0".equals(returnMode) || "2".equals(returnMode)) {
					/**
					 * 支付成功/公款直接支付，甲方退款确认失败以后：退款状态
					 */
					Timestamp nowTime = DateTimeUtils.nowDatetime();
					updateFields.add("pay_date"); // 支付日期

					for (PayVoucher v : payVoucherList) {
						v.setVoucherFlag(1);
						v.setPay_date(nowTime);
						v.setPay_amount(NumberUtil.BIG_DECIMAL_ZERO);// 实付金额
						v.setAgent_business_no(seqReq(v.getVt_code()));
						PbUtil.batchSetValue(v.getDetail(),
								"agent_business_no", v.getAgent_business_no());
					}
					for (PayRequest r : requestList) {
						r.setPay_date(nowTime);
						r.setPay_amount(NumberUtil.BIG_DECIMAL_ZERO);// 实付金额
					}
				}

				PbUtil.batchSetValue(payVoucherList, "return_reason",
						returnRes);
				PbUtil.batchSetValue(payVoucherList, "voucher_status", 22);
				PbUtil.batchSetValue(payVoucherList, "voucher_status_des",
						"本方已退回");

				updateFields.add("task_id");
				updateFields.add("business_type");
				updateFields.add("voucherFlag");
				updateFields.add("last_ver");
				updateFields.add("return_reason");
				updateFields.add("voucher_status");
				updateFields.add("voucher_status_des");
				billEngine.updateBill(sc, updateFields, payVoucherList, false);

				if (StringUtil.isEmpty(returnMode) || "1".equals(returnMode)) {
					// errMsg is sized from ids, which has one entry per voucher, and every entry
					// holds the same reason.
					String[] errMsg = new String[ids.length];
					for (int i = 0; i < payVoucherList.size(); i++) {
						errMsg[i] = returnRes;
					}
					baseBizService.returnback2EVoucher(sc, payVoucherList,
							errMsg);
				} else if ("0".equals(returnMode)) {
					/**
					 * 支付成功/公款直接支付，甲方退款确认失败以后：退款状态
					 */
					String decOrgType = PbParameters
							.getStringParameter("pb.dec.mof.org_type");
					baseBizService.signAndSend4EVoucher(sc, decOrgType, 1,
							payVoucherList);
				} else if ("2".equals(returnMode)) {
					String decOrgType = PbParameters
							.getStringParameter("pb.dec.mof.org_type");
					baseBizService.signAndSend2EVoucher(sc, decOrgType, 1,
							payVoucherList);
				}
			}

		} catch (Exception e) {
			throw new PbException(e);
		}

	}

	public void returnClearNote(Session sc,
			List<? extends Billable> clearNoteList, String returnRes) {
		// Marks each note returned (voucherFlag 2, status 22, description 本方已退回) with the reason,
		// saves the notes, and returns them to the library with one reason per note.
		int i = 0;
		String[] errMsg = new String[clearNoteList.size()];
		for (Billable bill : clearNoteList) {
			PlatformUtils.setProperty(bill, "voucherFlag", 2);
			PlatformUtils.setProperty(bill, "return_reason", returnRes);
			PlatformUtils.setProperty(bill, "voucher_status", "22");
			PlatformUtils.setProperty(bill, "voucher_status_des", "本方已退回");
			errMsg[i++] = returnRes;
		}
		List<String> updateFields = new ArrayList<String>();
		updateFields.add("voucherFlag");
		updateFields.add("last_ver");
		updateFields.add("return_reason");
		updateFields.add("voucher_status");
		updateFields.add("voucher_status_des");
		try {
			billEngine.updateBill(sc, updateFields, clearNoteList, false);
			baseBizService.returnback2EVoucher(sc, clearNoteList, errMsg);

		} catch (Exception ex) {
			throw new PbException(ex.getMessage());
		}
	}

	public void updateAcceptPayVoucher(Session sc, List<PayVoucher> pvList,
			List<PayRequest> requests) {
		// Stamps each voucher as paid now: business_type 1, trans_succ_flag 1 and an empty return
		// reason. fapAbc 0 also marks it written off, with status 3 and description 已核销.
		TimeCalculator tc = new TimeCalculator(log);
		tc.middle("+++++++++++++更新单据开始");
		Timestamp nowTime = DateTimeUtils.nowDatetime();
		String nowTimeOfStr = new SimpleDateFormat("yyyyMMdd")
				.format(nowTime);

		for (PayVoucher dto : pvList) {
			// 单据
			dto.setPay_date(nowTime);
			dto.setPayDate(PbUtil.getCurrDate());
			dto.setBusiness_type(1);
			dto.setReturn_reason("");
			dto.setTrans_succ_flag(1);
			if ("0".equals(dto.getFapAbc())) {//单边记账无需交易直接交易成功并且核销
				dto.setWrite_off_status(3);//已核销
				dto.setWrite_off_describe("已核销");
			}
			// Requests are matched to vouchers by pay_voucher_id, so one call can carry several
			// vouchers and their requests. A missing request amount falls back to ori_pay_amount.
			for (PayRequest req : requests) {
				if (req.getPay_voucher_id() == dto.getPay_voucher_id()) {// 分单
					req.setPay_date(nowTime);
					req.setPay_dateOfStr(nowTimeOfStr);
					req.setAgent_business_no(dto.getAgent_business_no());
					if (req.getPay_amount() == null) {
						req.setPay_amount(req.getOri_pay_amount());
					}
					// Empty payee fields on a request are filled from the matched voucher.
					if (StringUtil.isEmpty(req.getPayee_account_no())) {
						req.setPayee_account_no(dto
								.getPayee_account_no());
					}
					if (StringUtil.isEmpty(req.getPayee_account_name())) {
						req.setPayee_account_name(dto
								.getPayee_account_name());
					}
					if (StringUtil.isEmpty(req.getPayee_account_bank())) {
						req.setPayee_account_bank(dto
								.getPayee_account_bank());
					}
					if (StringUtil
							.isEmpty(req.getPayee_account_bank_no())) {
						req.setPayee_account_bank_no(dto
								.getPayee_account_bank_no());
					}
				}
			}
		}
		List<String> updateFileList = new ArrayList<String>();
		updateFileList.add("pay_date");
		updateFileList.add("payDate");
		updateFileList.add("payUser_code");
		updateFileList.add("payUser_name");
		updateFileList.add("trans_succ_flag");
		updateFileList.add("business_type");
		updateFileList.add("payee_account_bank_no");
		updateFileList.add("payee_account_name");
		updateFileList.add("payee_account_no");
		updateFileList.add("return_reason");
		updateFileList.add("payee_account_bank");
		updateFileList.add("bank_setmode_id");
		updateFileList.add("bank_setmode_code");
		updateFileList.add("bank_setmode_name");
		updateFileList.add("task_id");
		updateFileList.add("trans_res_msg");
		updateFileList.add("pb_set_mode_code");
		updateFileList.add("pb_set_mode_name");
		updateFileList.add("agent_business_no");
		updateFileList.add("accthost_seqid");
		updateFileList.add("fapAbc");
		updateFileList.add("write_off_status");
		updateFileList.add("write_off_describe");
		updateFileList.add("last_ver");
		updateFileList.add("trade_type");
		updateFileList.add("pay_amount");
		updateFileList.add("hold4");
		updateFileList.add("manual_trans_flag");
		String cashCode = ElementUtil.getEleValue("SET_MODE", "现金", pvList
				.get(0).getAdmdiv_code());
		//支付退款地区现金支付时可以不一致退的时候也要退
		int payRefund_consistent = PbParameters
				.getIntParameter("pb.payRefund.consistent");
		// Advance account fields are saved only when the first voucher is cash settled, or when
		// pb.payRefund.consistent is 0 and its amount is negative.
		if (cashCode.equals(pvList.get(0).getSet_mode_code()) || (payRefund_consistent == 0&&pvList.get(0).getPay_amount().compareTo(new BigDecimal(0))<0)) {
			updateFileList.add("advance_account_no");
			updateFileList.add("advance_account_bank");
			updateFileList.add("advance_account_name");
		}
		billEngine.updateBill(sc, updateFileList, pvList, false);
		// The requests are saved with a null field list, which the trailing comment describes as
		// updating all fields.
		billEngine.updateBill(sc, null, requests, false);// 更新所有的字段
		tc.middle("++++++++++++++++更新单据耗时：");
		tc.stop();
	}

	/**
	 * Saves trans_res_msg, business number and business_type of one voucher in a new transaction;
	 * any exception is printed and not rethrown.
	 */
	private void updateTradeResMsg(Session sc, final PayVoucher payVoucher) {
		try {
			smallTrans.newTransExecute(new ISmallTransService() {
				@Override
				public void doExecute() throws Exception {
					List<String> updateFileList = new ArrayList<String>();
					updateFileList.add("trans_res_msg");
					updateFileList.add("agent_business_no");
					updateFileList.add("business_type");
					List<PayVoucher> pvList = new ArrayList<>();
					pvList.add(payVoucher);
					billEngine.updateBill(sc,
							updateFileList, pvList
							, false);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 放入凭证提出意见
	private void addAuditSuggestion(Session sc, List<? extends Billable> bills, String auditRemark) {
		// Sets the remark on every bill and saves it together with voucherFlag and last_ver as
		// they stand.
		List<String> fieldNames = new ArrayList<String>(2);
		fieldNames.add("audit_remark");
		fieldNames.add("voucherFlag");
		fieldNames.add("last_ver");
		for (Billable bill : bills) {
			bill.setAuditRemark(auditRemark);
		}
		billEngine.updateBill(sc, fieldNames,
				bills, false);
	}

	// 流程流转
	@Override
	public void submitVoucher(Session sc, List<PayVoucher> payVoucherList, String auditRemark) {
		// An empty list does nothing. Workflow action 2 is signalled with the remark, then the
		// session user is stamped as creator and auditor, business_type is reset to 0, and those
		// fields are saved with payee bank, settlement mode, city and postscript fields.
		if (ListUtils.isEmpty(payVoucherList))
			return;

		workflow.signalProcessInstance(sc, payVoucherList, 2, auditRemark);
		for (PayVoucher voucher : payVoucherList) {
			voucher.setCreate_user_id(sc.getUserId());
			voucher.setCreate_user_name(sc.getUserName());
			voucher.setCreate_user_code(sc.getUserCode());
			voucher.setAuditRemark(auditRemark);
			voucher.setBusiness_type(0);
			voucher.setAudit_user_code(sc.getUserCode());
		}

		List<String> updateFields = new ArrayList<String>(4);
		updateFields.add("task_id");
		updateFields.add("audit_remark");
		updateFields.add("last_ver");
		updateFields.add("audit_user_code");
		updateFields.add("payee_account_bank_no");
		updateFields.add("payee_account_bank");
		updateFields.add("pb_set_mode_code");
		updateFields.add("pb_set_mode_name");
		// 添加业务单位和券商相关信息的更新
		updateFields.add("create_user_id");
		updateFields.add("create_user_name");
		updateFields.add("create_user_code");
		updateFields.add("city_code");
		updateFields.add("business_type");
		updateFields.add("add_word");

		billEngine.updateBill(sc, updateFields,
				payVoucherList, false);
	}

	// 流程流转 任务管理执行退回上岗
	@Override
	@SuppressWarnings("unchecked")
	public void unsubmitVoucher(Session sc, List<PayVoucher> payVoucherList, String auditRemark) throws Exception {
		if (ListUtils.isEmpty(payVoucherList))
			return;
		// 支付成功或者不确认的单据不允许退回
		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");

		// 凭证对应的申请
		long[] ids = BillUtils.getBillIds(payVoucherList);
		List<PayRequest> requests = (List<PayRequest>) payCommonService.loadDetailsByBill(sc, billTypeId, ids, null);
		PbUtil.setBillDetails(payVoucherList, requests, "pay_voucher_id");

		StringBuffer codes = new StringBuffer();
		// Only vouchers with business_type -1 or trans_succ_flag 2 or 3 are queried. A null result
		// counts as 1, and status 0, 3 or -1 blocks the whole list with the collected codes.
		for (int j = 0 ; j < payVoucherList.size() ; j++) {
			boolean flag = false;
			PayVoucher p = payVoucherList.get(j);
			if (p.getBusiness_type() == -1 
					|| p.getTrans_succ_flag() == 3 
					|| p.getTrans_succ_flag() == 2) {
				// 查询该凭证交易的状态
				TransReturnDTO transReturn = transService.queryTrans(sc, p);
				int i;
				if (transReturn == null) {
					i = 1;
				} else {
					i = transReturn.getResStatus();
				}
				if ( 0 == i || 3 == i || -1 == i) {
					codes.append(p.getCode()).append(",");
				}
			}
		}
		
		if (StringUtil.isNotEmpty(codes.toString())) {
			int length = codes.toString().length();
			String noStr = codes.toString().substring(0, length - 1);
			throw new CommonException("", "凭证：" +  noStr+ "已支付成功或不确认，无法退回上岗！");
		}

		// Workflow action 3 moves the vouchers back. batchreq_status and repayment_flag are reset
		// to 0 and saved together with the remark and reason.
		workflow.signalProcessInstance(sc, payVoucherList, 3, "退回上岗");
		for (PayVoucher voucher : payVoucherList) {
			voucher.setAuditRemark(auditRemark);
			voucher.setReturn_reason(auditRemark);
			voucher.setBatchreq_status(0);
			// 退款标志
			voucher.setRepayment_flag(0);
		}
		List<String> updateFields = new ArrayList<String>(3);
		updateFields.add("task_id");
		updateFields.add("audit_remark");
		updateFields.add("last_ver");
		updateFields.add("return_reason");
		// 退回后批量状态重置为新建
		updateFields.add("batchreq_status");
		updateFields.add("repayment_flag");

		billEngine.updateBill(sc, updateFields,
				payVoucherList, false);
	}

	/**
	 * 根据单据编码字段的取值查找对应单据的ID
	 * @param: codes
	 * @param: codeName
	 * @param: billTypeId
	 * @return: long[]
	 */
	@Override
	public long[] bankChageCodeToIds(Session sc, List<String> codes, String codeName, long billTypeId){
		// Loads bills of billTypeId whose codeName column is in codes, without rights filtering,
		// and returns their ids in load order. Codes not found add nothing, so the array can be
		// shorter than codes and need not follow their order.
		NormalCaculate.listCaculate(codes, "");
		In in = new In(new Field(codeName));
		for (String code : codes) {
			in.addValue(code);
		}	

		List<Billable> bills = (List<Billable>) billEngine.loadBillByBillTypeWithoutRight(sc, billTypeId, null, new Where().addLogic(in), null, null);
		
		int lenth = bills.size();
		long[] ids = new long[lenth];
		for (int i = 0; i< lenth; i++) {
			ids[i] = bills.get(i).getId();
		}
		
		return ids;
	}
	
	
	/**
	 * 录入退款通知书
	 * 录入退款信息并启动退款业务流程
	 * 1. 生成退款凭证(退款信息)
	 * 2. 启动流程
	 */
	@Override
	public List<PayVoucher> inputRefundVoucher(Session sc, RrefundVoucherDTO rvDto) throws Exception{
		//退款通知保存的主体凭证
		PayVoucher refundPayVoucher = createRefundVoucher(sc, rvDto);
		// The refund voucher is created in memory, its workflow instance is started, and only then
		// are voucher and details saved. setBillId4Details links the details to the voucher before
		// they are saved.
		List<PayVoucher> pvl = new ArrayList<PayVoucher>();
		pvl.add(refundPayVoucher);
		//启动退款业务流程
		workflow.createProcessInstance(sc, "PB_PAY_VOUCHER", pvl, false);
		//保存凭证和申请
		try {
			billEngine.saveBill(sc, refundPayVoucher);
			payCommonService.setBillId4Details(pvl);
			billEngine.saveBills(sc, refundPayVoucher.getDetails());
		} catch (Exception e) {
			log.error("", e);
			throw new PbException("退款通知书保存异常：" + e.getMessage());
		}
		
		logService.saveTaskLogInfo(sc, pvl, "录入");
		
		return pvl;
	}

	/**
	 * createRefundVoucher:生成退款通知书.
	 *
	 * @param sc
	 * @param rvDto
	 * @return
	 */
	@Override
	public PayVoucher createRefundVoucher(Session sc, RrefundVoucherDTO rvDto) {
		long payVoucherBTid = Parameters.getLongParameter("pay.billtype.payvoucher");
		long payReqBTid = Parameters.getLongParameter("pay.billtype.payrequest");

		List<PayRequest> refRequestList = null;
		String ori_voucher_code = "" ;
		// isBillRef true refunds a whole voucher: every detail of payId becomes a refund request
		// for its full amount. isBillRef false refunds one request: payId is a request id, and the
		// amount comes from rvDto.
		if(rvDto.isBillRef()){
			refRequestList = (List<PayRequest>) payCommonService.loadDetailsByBill(sc, payVoucherBTid, new long[]{rvDto.getPayId()}, null);
			PayVoucher payvoucher = (PayVoucher) billEngine.loadBillById(sc, payVoucherBTid, rvDto.getPayId());
			ori_voucher_code = payvoucher.getPay_voucher_code() ; 
			payvoucher.setPay_refund_amount(payvoucher.getPay_amount());
			for(PayRequest request : refRequestList){
				request.setPay_account_no(payvoucher.getPay_account_no());
				request.setPay_refund_amount(request.getPay_amount());
				request.setRemark(rvDto.getRefReason());
				request.setOri_pay_voucher_code(payvoucher.getPay_voucher_code());
			}
			
		}
		else{
			PayRequest request = (PayRequest) billEngine.loadBillById(sc, payReqBTid, rvDto.getPayId());
			
			PayVoucher payvoucher = (PayVoucher) billEngine.loadBillById(sc, payVoucherBTid, request.getPay_voucher_id());
			ori_voucher_code = request.getStr_pay_request_id() ; 
			
			request.setPay_refund_amount(rvDto.getRefAmount());
			request.setPay_amount(rvDto.getRefAmount());
			request.setPay_account_no(payvoucher.getPay_account_no());
			request.setRemark(rvDto.getRefReason());
			request.setPay_account_no(payvoucher.getPay_account_no());
			
			refRequestList = new ArrayList<PayRequest>();
			refRequestList.add(request);
		}
		
		List<PayRequest> oriRequestList = new ArrayList<PayRequest>();
		// A zero or null refund is rejected. The amount is made negative, e.g. 80 becomes -80, and
		// the original request is reloaded so its cumulative refund can be checked.
		for(PayRequest refRequest: refRequestList){
			BigDecimal refundAmount = refRequest.getPay_refund_amount();
			if(refundAmount == null || refundAmount.compareTo(NumberUtil.BIG_DECIMAL_ZERO) == 0)
				throw new RuntimeException("退款金额不能为0");
			//退款金额需要转取负，在进行冲减之前
			if(refundAmount.signum() >0)
				refundAmount = refundAmount.negate();
			
			// 该oriReq 为退款的 原申请 
			PayRequest oriReq = (PayRequest) billEngine.loadBillById(sc, payReqBTid, refRequest.getPay_request_id());
			
			if (oriReq == null) {
				throw new RuntimeException("没有查询到原申请，请重新确认录入数据！");
			}
			
			BigDecimal oriRefundAmount = oriReq.getPay_refund_amount();
			if(oriRefundAmount != null){
				// With an earlier refund: previous minus new minus paid must not exceed 0. Paid
				// 100, refunded 30, new -80 gives 30 + 80 - 100 = 10, rejected; new -70 gives 0,
				// allowed, and the total becomes 100.
				if(oriRefundAmount.subtract(refundAmount).subtract(oriReq.getPay_amount()).compareTo(NumberUtil.BIG_DECIMAL_ZERO) > 0)
					throw new RuntimeException("退款总金额不能大于支付金额");
				oriReq.setPay_refund_amount(oriRefundAmount.subtract(refundAmount));
			}
			else{
				// First refund: new plus paid must not fall below 0. Paid 100 and new -120 give
				// -20, rejected; otherwise the absolute refund becomes the total.
				if(refundAmount.add(oriReq.getPay_amount()).compareTo(NumberUtil.BIG_DECIMAL_ZERO) < 0)
					throw new RuntimeException("退款金额不能大于支付金额");
				oriReq.setPay_refund_amount(refundAmount.abs());
			}
			oriRequestList.add(oriReq);
			// 将申请转为退款申请：记录原申请信息并生成新的申请号
			refRequest.setOri_request_id(refRequest.getPay_request_id());
			
			// ori_clear_voucher_date and ori_trano are set here and set again a few lines below
			// from the request's clearing fields; the later values are the ones kept.
			refRequest.setOri_clear_voucher_date(StringUtil.isEmpty(refRequest.getClear_voucher_date())? PbUtil.getCurrDate() : refRequest.getClear_voucher_date());
			refRequest.setOri_trano(getTipsTraNo(sc));

			// The request gets a new id and a negative amount, and its clearing, daily and note
			// links are reset, so it is saved as a new refund request.
			refRequest.setPay_request_id(IdGen.genNumId());
			refRequest.setStr_pay_request_id(String.valueOf(refRequest.getPay_request_id()));
			refRequest.setPay_amount(refundAmount);
			refRequest.setPay_refund_amount(null);
			refRequest.setClear_date(null);
			refRequest.setBill_type_id(payReqBTid);
			refRequest.setBiz_type_id(0L);
			
			refRequest.setOri_pay_voucher_code(refRequest.getPay_voucher_code());
			refRequest.setPay_date(null);
			refRequest.setPay_clear_voucher_id(0L);
			refRequest.setOri_pay_clear_voucher_code(refRequest.getPay_clear_voucher_code());
			refRequest.setOri_clear_voucher_date(refRequest.getClear_voucher_date());
			refRequest.setOri_trano(refRequest.getTips_tra_no());
			refRequest.setPay_daily_id(0L);
			refRequest.setPay_daily_code(null);
			refRequest.setPay_account_note_id(0L);
			refRequest.setPay_account_note_code(null);
			refRequest.setIs_self_counter(rvDto.getIs_self_counter());
			refRequest.setIs_curyear_refund(1); //1当年退款
		}
		
		//查询零余额情况
		if("1".equals(PbParameters.getStringParameter("pb.ref.query.acctBalance"))){
			// With pb.ref.query.acctBalance 1, the bank balance of the first request's pay account
			// must cover the total refund: balance plus the sum of negative amounts must not fall
			// below 0, so balance 50 and refunds -80 fail. Every error there, the balance
			// rejection included, becomes a RuntimeException with the message.
			log.info("零余额账号:" + refRequestList.get(0).getPay_account_no());
			try {
				BigDecimal acctAmt = transService.queryAcctBalance(sc, refRequestList.get(0));
				log.info("账户余额:" + acctAmt);
				BigDecimal refundMoney = new BigDecimal(0);
				for(PayRequest req : refRequestList){
					refundMoney = refundMoney.add(req.getPay_amount());
				}
				if(acctAmt != null && acctAmt.add(refundMoney).compareTo(new BigDecimal(0)) < 0){
					throw new CommonException("", "账户余额：accountBalance" + acctAmt + " 退款金额 ：" + refundMoney + "，账户余额不足不能退款！");
				}
			
				
			} catch (Exception e) {
				throw new RuntimeException(e.getMessage());
			}
		}
		
		//生成退款凭证
		PayVoucher refVoucher = createRefundVoucherBill(
				sc, refRequestList, rvDto.isBillRef(),rvDto.getPayType(), rvDto.getRefReason());
		
		refVoucher.setCashTransFlag(rvDto.getCashTransFlag());
		refVoucher.setWriteoffVouNo(rvDto.getWriteoffVouNo());
		refVoucher.setWriteoffVouSeqNo(rvDto.getWriteoffVouSeqNo());
		refVoucher.setWriteoffTlId(rvDto.getWriteoffTlId());
		refVoucher.setOri_voucher_code(ori_voucher_code);
		refVoucher.setAbis_account_no(rvDto.getAbis_account_no());
		
		String refundSerialNo = rvDto.getRefundSerialNo();
		// When a refund serial number is given, a business number from seqReq and the current time
		// as pay_date are also set.
		if(!StringUtil.isEmpty(refundSerialNo)){
			refVoucher.setRefundSerialNo(refundSerialNo);
			refVoucher.setAgent_business_no(seqReq(refVoucher.getVt_code()));
			refVoucher.setPay_date(Timestamp.valueOf(PbUtil.getCurrLocalDateTime()));
		}
		//去掉之前的凭款信息
		refVoucher.setPay_clear_voucher_code(null);
		// Clearing, daily and note links, import and query flags are cleared. Status 13,
		// repayment_flag -1 and voucherFlag 0 are set, then the original requests are saved with
		// their new refund totals before returning.
		refVoucher.setPay_clear_voucher_id(0L);
		refVoucher.setClear_flag(0);
		refVoucher.setClear_date(null);
		refVoucher.setPay_daily_id(0L);
		refVoucher.setPay_account_note_id(0L);
		refVoucher.setImport_flag(0);
		refVoucher.setVoucher_query_flag(0);
		refVoucher.setVoucher_status_des(null);
		refVoucher.setVoucher_status("13");
		refVoucher.setRepayment_flag(-1);
		refVoucher.setVoucherFlag(0);
		refVoucher.setIs_curyear_refund(1); 

		// 更新原申请的退款金额
		billEngine.updateBill(sc, null, oriRequestList, false);

		return refVoucher;
	}
	/**
	 * createRefundVoucherBill:(根据凭证或者申请生成生成凭证信息). <br/>
	 *
	 * @param sc 
	 * @param refRequestList 凭证申请明细
	 * @param isBillRef 是否是凭证关联退款：true:凭证关联退款，false：申请关联退款
	 * @param payType 付款类型
	 * @param refReason 凭证原因
	 * @return 新凭证
	 */
	@Override
	public PayVoucher createRefundVoucherBill(Session sc
			, List<PayRequest> refRequestList, boolean isBillRef, int payType, String refReason){
		long payVoucherBTid = Parameters.getLongParameter("pay.billtype.payvoucher");
		// The refund voucher is a clone of the original voucher of the first request. It gets a
		// new id, cleared code, dates, batch and send state, and an amount equal to the sum of the
		// refund requests.
		PayVoucher oriVoucher = (PayVoucher) billEngine.loadBillById(sc, payVoucherBTid, refRequestList.get(0).getPay_voucher_id());
		PayVoucher voucher = null;
		voucher = (PayVoucher)oriVoucher.clone();
		oriVoucher.setPay_refund_date(DateTimeUtils.nowDatetime());
		// Voucher refunds set refund_type 2 and the original's refund amount to its full pay
		// amount. Request refunds set 1 and add the absolute first request amount to the
		// original's running refund.
		if(isBillRef){ //凭证关联退款，退款金额就是凭证金额
			oriVoucher.setRefund_type(2); // 1:申请关联退款  2:凭证关联退款
			oriVoucher.setPay_refund_amount(oriVoucher.getPay_amount());
			
			voucher.setRefund_type(2);
			voucher.setOri_voucher_id(voucher.getId());
			voucher.setOri_pay_voucher_code(voucher.getPay_voucher_code());
			voucher.setOri_pay_amount(voucher.getPay_amount());
		}else{
			oriVoucher.setRefund_type(1); // 1:申请关联退款  2:凭证关联退款
			long payReqBTid = Parameters.getLongParameter("pay.billtype.payrequest");
			PayRequest request = (PayRequest) billEngine.loadBillById(sc, payReqBTid, refRequestList.get(0).getOri_request_id());
			
			voucher.setRefund_type(1);
			voucher.setOri_voucher_id(request.getId());
			voucher.setOri_pay_voucher_code(request.getCode());
			voucher.setOri_pay_amount(request.getPay_amount());
			oriVoucher.setPay_refund_amount(oriVoucher.getPay_refund_amount().add(refRequestList.get(0).getPay_amount().abs()));
		}

		  long voucherId = IdGen.genNumId();
		  voucher.setId(voucherId);
		  voucher.setStr_voucher_id(voucherId+ "");
		  voucher.setCode(null);
		  voucher.setBusiness_type(0);
		  voucher.setVou_date(PbUtil.getCurrDate()); 
		  voucher.setRemark(refReason);
		  //清除
		  voucher.setPay_date(null);
		  voucher.setAgent_business_no(null);
		  // 表单ID
		  voucher.setBill_type_id(payVoucherBTid);
		   // 凭证信息发送标志
		  voucher.setSend_flag(0);
		  // 凭证信息发送日期
		  voucher.setSend_date(null);
		   // 凭证信息发送批次
		  voucher.setBatch_no(null);
			  // 凭证批量提交状态
		  voucher.setBatchreq_status(0); //新建
		  voucher.setTrans_res_msg("");
		  // 清空打印次数
		  voucher.setPrint_num(0);  
		  voucher.setIs_self_counter(refRequestList.get(0).getIs_self_counter());
		  voucher.setTrade_type(-1); 
		  voucher.setIs_onlyreq(0);
		  //清空金额
		  voucher.setPay_amount(NumberUtil.BIG_DECIMAL_ZERO);
		  voucher.setElimination_clear_flag(0);
		  // 交易成功标志重置为新增状态
		  voucher.setTrans_succ_flag(0);
		  voucher.setOri_payvoucher_code(oriVoucher.getPay_voucher_code());
		  for(PayRequest refRequest: refRequestList){
			 refRequest.setPay_voucher_id(voucherId);
			 //更改退款的摘要为退款摘要，其他信息都不变
			 refRequest.setPay_summary_name(refReason);
			 // Amounts are negative, so the sum is the total refund: -30 and -20 give -50.
			 voucher.setPay_amount(voucher.getPay_amount().add(refRequest.getPay_amount()));
		  }
		  
		  BillType groupBillType = BillTypes.getInstance().getBillTypeById(voucher.getBill_type_id());
			
			// The biz type is computed from the bill type and the filled voucher. No match is an
			// error, because vt_code and biz_type_id come from it.
			BizType bizType = BizTypes.getInstance().caculateBizType(groupBillType, voucher);
			if (bizType == null) {
				throw new RuntimeException("无法确定汇总单的业务类型，请检查业务类型["	+ groupBillType + "]的配置！");
			}

			voucher.setVt_code(bizType.getBizTypeCode());
			voucher.setBiz_type_id(bizType.getBizTypeId());
			PbUtil.batchSetValue(refRequestList, "vt_code", bizType.getBizTypeCode());
		  
		   // 明细
		  voucher.setDetails((List)refRequestList);
		  // hold4 comes from the first request, and the original voucher is then saved with all
		  // fields.
		  voucher.setHold4(refRequestList.get(0).getHold4());
		  // 更新原凭证的退款信息
		  billEngine.updateBill(sc, oriVoucher);
		  return voucher;
	}
    
    @Override
    public PbRefReqVoucher inputRefundRequest(Session sc,
            PayVoucher oriPayVoucher, boolean isBillRef, int payType,
            BigDecimal refAmt, String refReason) throws Exception {
        // Creates a refund request voucher with an id from SEQ_REFREQ_VOUCHER_ID and a generated
        // code. Pay type, fund type, agency and bank are copied from the original voucher, and the
        // payer and payee accounts are swapped.
        long refReqBTid = Parameters.getLongParameter("pay.billtype.refreqvoucher");
        PbRefReqVoucher refReqVoucher = new PbRefReqVoucher();

        IdGen.getInstance(1);
        refReqVoucher.setRefreq_voucher_id(IdGen.genNumIds("SEQ_REFREQ_VOUCHER_ID",1).get(0));
        refReqVoucher.setRefreq_voucher_code(generateRefReqCode(sc,oriPayVoucher));
        refReqVoucher.setAdmdiv_code(oriPayVoucher.getAdmdiv_code());
        refReqVoucher.setYear(sc.getBusiYear());
        refReqVoucher.setVt_code(VtConstant.REFUND_REQUEST_VT_CODE);
        refReqVoucher.setVou_date(PbUtil.getCurrDate());
        refReqVoucher.setBill_type_id(refReqBTid);

        BizType bizType = configService.getBizTypeByVtCode(refReqVoucher.getAdmdiv_code(), VtConstant.REFUND_REQUEST_VT_CODE);
        refReqVoucher.setBiz_type_id(bizType.getBizTypeId());
        String[] eleNames = new String[] {"pay_type", "fund_type","agency","pay_bank"};
        PbUtil.copyElementValue(oriPayVoucher, refReqVoucher, eleNames, null);

        String[] fromEleNames = new String[] {"pay_account", "payee_account"};
        String[] toEleNames = new String[] {"payee_account", "pay_account"};
        String[] postFixs = new String[] {"id", "code", "no", "name", "bank"};
        // fromEleNames and toEleNames pair pay_account with payee_account and the reverse, for
        // each of the id, code, no, name and bank suffixes.
        PbUtil.copyElementValue(oriPayVoucher, refReqVoucher, fromEleNames, toEleNames, postFixs);
        
        refReqVoucher.setAgent_business_no(oriPayVoucher.getAgent_business_no());
        refReqVoucher.setOri_pay_voucher_code(oriPayVoucher.getPay_voucher_code());
        refReqVoucher.setRefund_type(2);
        refReqVoucher.setPay_amount(refAmt);
        refReqVoucher.setRemark(refReason);
        refReqVoucher.setCreate_date(new Timestamp(DateUtil.getCurTime()));
        refReqVoucher.setCreate_user_id(sc.getUserId());
        refReqVoucher.setCreate_user_name(sc.getUserName());

        List<PbRefReqVoucher> pvl = new ArrayList<PbRefReqVoucher>();
        pvl.add(refReqVoucher);

        // The original voucher's refund total grows by refAmt and is saved before the request is
        // saved.
        oriPayVoucher.setPay_refund_amount(oriPayVoucher.getPay_refund_amount().add(refAmt));
        List<String> fieldNames = new ArrayList<String>(2);
        fieldNames.add("pay_refund_amount");
        fieldNames.add("last_ver");
        List<PayVoucher> payVoucherList = new ArrayList<PayVoucher>();
        payVoucherList.add(oriPayVoucher);
        billEngine.updateBill(sc, fieldNames, payVoucherList, false);

        billEngine.saveBill(sc, refReqVoucher);
        //保存一条日志
        logService.saveTaskLogInfo(sc, pvl, "退款申请单录入");
        return refReqVoucher;
    }

    private String generateRefReqCode(Session sc,PayVoucher oriPayVoucher) {

        // Code = refund vt code + admdiv + org type + current date-time + four sequence digits.
        StringBuffer refReqCode = new StringBuffer();
        refReqCode.append(VtConstant.REFUND_REQUEST_VT_CODE); //voucher type code
        refReqCode.append(oriPayVoucher.getAdmdiv_code()); //admdiv_code
        refReqCode.append(PbParameters.getStringParameter("pb.ori.org_type")); //org type
        refReqCode.append(PbUtil.getCurrDateTime()); //yyyymmddhhmmss
        IdGen.getInstance(1);
        String idSeqStr = IdGen.genStrId("SEQ_REFREQ_VOUCHER_CODE");
        // Only the last four digits of the sequence are kept, padded by ChangeUtil when shorter:
        // 123456 contributes 3456.
        if (idSeqStr.length() > 4){
            idSeqStr = idSeqStr.substring(idSeqStr.length()-4, idSeqStr.length());
        }
        refReqCode.append(ChangeUtil.getFixlenStr(idSeqStr,4));  //自增序列
        
        return refReqCode.toString();
    }
    
    /**
     * 作废退款凭证
     * @param vouchers 凭证
     * @param payType 支付类型
     */
    @Override
    public void invalidateRefundVoucher(Session sc, List<PayVoucher> vouchers, int payType)
    {
        if( ListUtils.isEmpty(  vouchers ) )
        {
            return;
        }

        // Marks the refund vouchers and their requests invalid and adds each negative refund
        // amount back onto its original request's refund total. Each original voucher's total is
        // then recomputed as the sum of its requests' totals. Example: an original request
        // refunded 50 with a -50 refund cancelled ends at 0.
        long [] ids = BillUtils.getBillIds(vouchers);
        // 取退款的支付申请单
        long billTypeId = Parameters.getLongParameter( "pay.billtype.payvoucher" );
        List< PayRequest > refundReqs = (List<PayRequest>) payCommonService.loadDetailsByBill( sc, billTypeId, ids,null );

        PbUtil.setBillDetails( vouchers, refundReqs, "pay_voucher_id" );

        //作废退款凭证
        long detailTypeId = Parameters.getLongParameter( "pay.billtype.payrequest" );
        for( PayVoucher voucher : vouchers )
        {
            voucher.setIs_valid( 0 );
        }
        int  lenth = refundReqs.size();       
        long[] ori_Req_ids  = new long[lenth];
        for(int i = 0 ; i < lenth ; i++)  //退款单对应的相关的支付申请单rid
        {
            PayRequest req = refundReqs.get( i );
            ori_Req_ids[ i ] = req.getOri_request_id();
        }
        //和作废相关的支付申请单实体被取出来
        List< PayRequest > ori_Reqs = ( List< PayRequest > )billEngine.loadBillByIds( sc, detailTypeId
                ,NumberUtil.toObjectList(ori_Req_ids));

        // The same original voucher id can be added more than once when several original requests
        // belong to it.
        List<Long> ori_voucher_ids = new ArrayList< Long >();
        Map<Long, PayRequest> oriReqIndex = new HashMap<Long, PayRequest>();
        for( PayRequest req : ori_Reqs )
        {
            oriReqIndex.put( req.getPay_request_id(), req );
            ori_voucher_ids.add( req.getPay_voucher_id() );
        }
        // 所有退款凭证的退款金额
        BigDecimal totalAmount =  BigDecimal.ZERO;
        // Each refund request must find its original in the index; the original's refund total
        // moves by the negative refund amount.
        for( PayRequest refundReq : refundReqs )
        {
            // 退款申请单作废
            refundReq.setIs_valid( 0 );
            //和退款单相关的支付申请单的退款金额相应被还原
            PayRequest oriReq= oriReqIndex.get( refundReq.getOri_request_id() );
            oriReq.setPay_refund_amount( oriReq.getPay_refund_amount().add( refundReq.getPay_amount() ) );
        }
        List< PayVoucher > ori_vouchers = ( List< PayVoucher > )billEngine.loadBillByIds( sc, billTypeId, ori_voucher_ids );
        PbUtil.setBillDetails( ori_vouchers, ori_Reqs, "pay_voucher_id" );
        //遍历支付凭证表
        for(PayVoucher p :ori_vouchers)
        {
            // A total of 0 clears refund_type and the refund date on the original voucher.
            BigDecimal refundAmount = BigDecimal.ZERO;
            //和退款单相关的支付申请单的退款金额被累加（还原回去呀）
            for( Billable b : p.getDetails() )
            {
                PayRequest r = ( PayRequest )b;
                refundAmount = refundAmount.add( r.getPay_refund_amount() );
            }
            //累加的值更新回支付凭证的已退款金额
            p.setPay_refund_amount( refundAmount );
            //已退款金额为零时清除退款状态
            if(p.getPay_refund_amount().signum() == 0)
            {
                p.setRefund_type(0);
                p.setPay_refund_date( null );
            }
        }
        List<String> updateFields = new ArrayList<String>();
        // payType 1 signals workflow action 7 and payType 2 sets task_id -10. Both then save
        // task_id, is_valid and last_ver on vouchers and refund requests.
        if( payType == 1 )
        {
            workflow.signalProcessInstance( sc, vouchers, 7, "作废" );
        }
        
        if ( payType == 2 )
        {
            for( PayVoucher voucher : vouchers )
            {
                voucher.setTask_id( -10L );
            }
        }
        updateFields.add( "task_id" );
        updateFields.add( "is_valid" );
        updateFields.add( "last_ver" );
        billEngine.updateBill( sc, updateFields, vouchers, false );
        
        billEngine.updateBill( sc,  updateFields, refundReqs, false );
        
        // pay_refund_amount is added only after the refund rows are saved, so only the original
        // requests receive it.
        updateFields.add( "pay_refund_amount" );
        List<String> updateOriVoucherField = new ArrayList<String>();
        updateOriVoucherField.add("pay_refund_amount");
        updateOriVoucherField.add("refund_type");
        updateOriVoucherField.add("pay_refund_date");
        billEngine.updateBill( sc, updateOriVoucherField, ori_vouchers, false );
        
        billEngine.updateBill( sc, updateFields, ori_Reqs, false );
    }
    
    
    /**
     * 作废退款申请单
     *
     * @param refReqVoucherList 退款申请单
     */
    @Override
    public void invalidateRefundRequest(Session sc,
            List<PbRefReqVoucher> refReqVoucherList,int payType) {
        int num = refReqVoucherList.size();
        // Builds an IN list of original voucher codes with embedded quotes doubled and loads those
        // vouchers.
        StringBuffer oriVouCodeStr = new StringBuffer("(");
        for (int i =0 ; i < num; i++){
            oriVouCodeStr.append("'"+String.valueOf(refReqVoucherList.get(i).getOri_pay_voucher_code()).replace("'", "''") + "'");
            if ( i < num -1){
                oriVouCodeStr.append(",");
            }
        }
        oriVouCodeStr.append(")");
        ConditionObj obj = new ConditionObj();
        ConditionPartObj cpo1 =new ConditionPartObj("and", false, "pay_voucher_code", "in", oriVouCodeStr, false, false,
                null);
        cpo1.setDataType(3);
        obj.getConditionPartObjs().add(cpo1);
        // 取相关的支付凭证
        long billTypeId = Parameters.getLongParameter( "pay.billtype.payvoucher" );
        Where where = new Where();
        SQLUtil.addCondition(where, obj);
        OrderBy order = SQLUtil.convertOrder(obj);
        List< PayVoucher > payVoucherList = ( List< PayVoucher > )billEngine.loadBillByBillType(sc, billTypeId, null, where, order, null);
        // Each request's amount is subtracted from its original voucher's refund total, and the
        // request is marked send_flag 2 even when no original matched.
        for (PbRefReqVoucher refReqVoucher : refReqVoucherList){
            for (PayVoucher payVoucher : payVoucherList){
                if (payVoucher.getPay_voucher_code().equals(refReqVoucher.getOri_pay_voucher_code())){
                    payVoucher.setPay_refund_amount(payVoucher.getPay_refund_amount().subtract(refReqVoucher.getPay_amount()));
                }
            }
            refReqVoucher.setSend_flag(2);
        }
        List<String> fieldNames = new ArrayList<String>(2);
        fieldNames.add("pay_refund_amount");
        fieldNames.add("last_ver");
        billEngine.updateBill(sc, fieldNames, payVoucherList, false);
        fieldNames.clear();
        fieldNames.add("send_flag");
        fieldNames.add("last_ver");
        billEngine.updateBill(sc, fieldNames, refReqVoucherList, false);
    }

    @Override
    public void updatePayVoucher(Session sc, List<PayVoucher> vouList, boolean isFlow, String remark)
            throws Exception {
        List<String> fieldNames= new ArrayList<String>();
        fieldNames.add("is_onlyreq");
        fieldNames.add("payee_account_bank_no");
        fieldNames.add("is_import");
        fieldNames.add("business_type");
        fieldNames.add("task_id");
        fieldNames.add("pay_date");
        
        // For request-only vouchers (is_onlyreq 1), a payee bank number not 12 characters long is
        // replaced with pb.gongwuka.bank.no when that is configured. For other vouchers not yet
        // requested it is cleared.
        for( PayVoucher p : vouList )
        {
            if( 1 == p.getIs_onlyreq() && !StringUtil.isEmpty(p.getPayee_account_bank_no()) && p.getPayee_account_bank_no().length() != 12 && !StringUtil.isEmpty(PbParameters.getStringParameter("pb.gongwuka.bank.no"))  )
            {
                p.setPayee_account_bank_no(PbParameters.getStringParameter("pb.gongwuka.bank.no"));
            }else if( 0 == p.getIs_onlyreq() && 1 != p.getBatchreq_status() && !StringUtil.isEmpty(p.getPayee_account_bank_no()) && p.getPayee_account_bank_no().length() != 12)
            {
                p.setPayee_account_bank_no(null);
            }
            // Vouchers with a pay date push the current time, their business number and their
            // payee fields onto their requests.
            if( p.getPay_date() != null )
            {
                List<String> fieldRequest= new ArrayList<String>();
                long billTypeId = Parameters.getLongParameter( "pay.billtype.payvoucher" );
                 List<PayRequest> reqeusts=(List<PayRequest>) payCommonService.loadDetailsByBill(sc, billTypeId,new long[]{p.getPay_voucher_id()}, null);
                 for (PayRequest payRequest : reqeusts)
                 {
                     payRequest.setPay_date(DateTimeUtils.nowDatetime());
                     payRequest.setAgent_business_no(p.getAgent_business_no());
                     payRequest.setPayee_account_bank(p.getPayee_account_bank());
                     payRequest.setPayee_account_name(p.getPayee_account_name());
                     payRequest.setPayee_account_no(p.getPayee_account_no());
                     
                 }
                 fieldRequest.add("pay_date");
                 fieldRequest.add("agent_business_no");
                 fieldRequest.add("payee_account_bank");
                 fieldRequest.add("payee_account_name");
                 fieldRequest.add("payee_account_no");
                 
                 billEngine.updateBill(sc, fieldRequest, reqeusts, false);
            }
        }
        
        billEngine.updateBill(sc, fieldNames, vouList, false);
        
        // With isFlow, the loaded requests receive is_onlyreq from the first voucher, and the
        // vouchers are signalled with action 2 and the remark.
        if( isFlow)
        {
            long billTypeId = Parameters.getLongParameter( "pay.billtype.payvoucher" );
            //关联自有分项
            List<PayRequest> reqList =(List<PayRequest>) payCommonService.loadDetailsByBill
                    (sc,billTypeId, BillUtils.getBillIds(vouList),null );
            PbUtil.batchSetValue(reqList, "is_onlyreq", vouList.get(0).getIs_onlyreq());
            
            workflow.signalProcessInstance( sc, vouList, 2, remark );
        }
    }

    @Override
    public String inputPayVoucher(Session sc, InputStream in) throws Exception
    {
        //导入成功的凭证号（带引号，用于查询）
        StringBuffer codeBuffer = null;
        //导入成功的凭证号
        StringBuffer succMsg = null;
        //操作失败
        StringBuffer errorMsg = null;
        //没找到业务代码相关申请单
        StringBuffer antMsg = null;
        // Reads UTF-8 lines from the stream, skipping empty ones, and parses each with
        // getPayVoucherObj. The first invalid field throws and stops the import.
        List<String> dataList = new ArrayList<String>();
        BufferedReader bufr = new BufferedReader(new InputStreamReader(in,"UTF-8"));
        String line;
        while((line = bufr.readLine())!=null)
        {
            if(!line.equals(""))
                dataList.add(line);
        }
        // lineNum counts non-empty lines, so with blank lines in the file it can differ from the
        // file's own line number.
        int lineNum = 1;
        int rowCount = 1;
        for(int j=0;j<dataList.size();j++)
        {
            PayVoucher payVoucher = getPayVoucherObj(dataList.get(j));
            if(payVoucher.getPay_voucher_id() == 0)
            {
                throw new  PbException("第["+lineNum+"]行序号不可为空!");
            }
            if(payVoucher.getPay_account_no() == null || payVoucher.getPay_account_no().length() == 0)
            {
                throw new  PbException("第["+lineNum+"]行付款人帐号不可为空!");
            }
            if(payVoucher.getPay_account_name() == null || payVoucher.getPay_account_name().length() == 0)
            {
                throw new  PbException("第["+lineNum+"]行付款人名称不可为空!");
            }
            if(payVoucher.getPayee_account_no() == null || payVoucher.getPayee_account_no().length() == 0)
            {
                throw new  PbException("第["+lineNum+"]行收款人帐号不可为空!");
            }
            if(payVoucher.getPayee_account_name() == null || payVoucher.getPayee_account_name().length() == 0)
            {
                throw new  PbException("第["+lineNum+"]行收款人名称不可为空!");
            }
            if(payVoucher.getPayee_account_bank() == null || payVoucher.getPayee_account_bank().length() == 0)
            {
                throw new  PbException("第["+lineNum+"]行收款人行名不可为空!");
            }
            if(payVoucher.getPayee_account_bank_no() == null || payVoucher.getPayee_account_bank_no().length() == 0)
            {
                throw new  PbException("第["+lineNum+"]行收款人行号不可为空!");
            }
            // Only a zero amount is rejected here; a null amount passes.
            if(payVoucher.getPay_amount() != null && payVoucher.getPay_amount().compareTo(BigDecimal.ZERO) == 0)
            {
                throw new  PbException("第["+lineNum+"]行发生额不可为空!");
            }
            if(payVoucher.getPay_voucher_code() == null || payVoucher.getPay_voucher_code().length() == 0)
            {
                throw new  PbException("第["+lineNum+"]行支付令号不可为空!");
            }
            if(payVoucher.getPay_date() ==  null)
            {
                throw new  PbException("第["+lineNum+"]行交易日期不可为空!");
            }
            if(payVoucher.getBusiness_type() == -1)
            {
                throw new  PbException("第["+lineNum+"]行交易状态不对!");
            }
            // 凭证号来自导入文件，拼入SQL前转义单引号
            String escapedCode = payVoucher.getPay_voucher_code().replace("'", "''");
            // A voucher qualifies only with batchreq_status 1, is_import 1 and business_type 0.
            // The code is escaped for the count query, while the updates bind it as a parameter.
            int query = daoSupport.queryForInt("SELECT COUNT(*) FROM PB_PAY_VOUCHER WHERE BATCHREQ_STATUS=1 AND IS_IMPORT=1 AND "
                    + "BUSINESS_TYPE=0 AND PAY_VOUCHER_CODE='"+escapedCode+"'");
            if(query > 0)
            {
                // A 成功 row sets business_type 1 and the pay date, a 失败 row stores the bank
                // message, and codes with no qualifying voucher go to a third list.
                if(payVoucher.getBusiness_type() == 1)
                {
                    daoSupport.executeUpdate("UPDATE PB_PAY_VOUCHER SET BUSINESS_TYPE=1,PAY_DATE=#pay_date# "
                            + "WHERE PAY_VOUCHER_CODE=#pay_voucher_code#",payVoucher);
                    if(codeBuffer == null)
                    {
                        codeBuffer = new StringBuffer();
                    }
                    codeBuffer.append("'"+escapedCode+"',");
                    if(succMsg == null)
                    {
                        succMsg = new StringBuffer();
                    }
                    succMsg.append(payVoucher.getPay_voucher_code()+",");
                }
                else 
                {
                    daoSupport.executeUpdate("UPDATE PB_PAY_VOUCHER SET TRANS_RES_MSG=#trans_res_msg#"
                            + " WHERE PAY_VOUCHER_CODE=#pay_voucher_code#",payVoucher);
                    if(errorMsg == null)
                    {
                        errorMsg = new StringBuffer();
                    }
                    errorMsg.append(payVoucher.getPay_voucher_code()+",");
                }
            }
            else 
            {
                if(antMsg == null)
                {
                    antMsg = new StringBuffer();
                }
                antMsg.append(payVoucher.getPay_voucher_code()+",");
            }
            lineNum++;
        }
        // The succeeded codes, already quoted, feed an IN list. Their requests are loaded and
        // given is_onlyreq 1, and their vouchers are signalled with action 2.
        if(codeBuffer != null)
        {
            List<PayRequest> payList = daoSupport.query("select * from pb_pay_request p where exists (select 1 "
                    + "from pb_pay_voucher where pay_voucher_code in ("+codeBuffer.substring(0, codeBuffer.length()-1)
                    +") and pay_voucher_id = p.pay_voucher_id) ",PayRequest.class);
            for(PayRequest p : payList)
            {
                p.setIs_onlyreq(1);
            }
            List<PayVoucher> list = daoSupport.query("select * from pb_pay_voucher where pay_voucher_code in ("
                    + codeBuffer.substring(0, codeBuffer.length()-1)+")",PayVoucher.class);
            workflow.signalProcessInstance(sc,list,2,"支付成功");
        }
        
        // The result text joins the success, failure and not-found lists, each without its
        // trailing comma; an empty string means nothing was imported.
        StringBuffer strBuffer = new StringBuffer();
        
        if(succMsg != null)
        {
            strBuffer.append("导入成功的凭证：【"+succMsg.substring(0, succMsg.length()-1)+"】");
        }
        if(errorMsg != null)
        {
            strBuffer.append("导入失败的凭证：【"+errorMsg.substring(0, errorMsg.length()-1)+"】");
        }
        if(antMsg != null)
        {
            strBuffer.append("导入的凭证未找到：【"+antMsg.substring(0, antMsg.length()-1)+"】");
        }
        return strBuffer.toString();
    }

    private PayVoucher getPayVoucherObj(String data) {
        PayVoucher payVoucher = new PayVoucher();
        // Fields are pipe-separated at fixed positions: 0 id, 3 to 8 accounts and payee bank, 9
        // amount, 10 summary, 12 voucher code, 15 date as yyyyMMdd, 16 result text and an optional
        // 17 message. Positions not listed are not read.
        String[] d = data.split("\\|");
        try {
            String s = d[0];
            try {
                // An id that does not parse is retried without its first character.
                payVoucher.setPay_voucher_id(Long.parseLong(d[0]));
            } catch (Exception ex) {
                // 无法直接解析时去掉首字符后再解析凭证id
                payVoucher.setPay_voucher_id(Long.parseLong(d[0].substring(1)));
            }
            payVoucher.setPay_account_no(d[3]);
            payVoucher.setPay_account_name(d[4]);
            payVoucher.setPayee_account_name(d[5]);
            payVoucher.setPayee_account_no(d[6]);
            payVoucher.setPayee_account_bank(d[7]);
            payVoucher.setPayee_account_bank_no(d[8]);
            payVoucher.setPay_amount(new BigDecimal(d[9]));
            payVoucher.setPay_summary_name(d[10]);
            payVoucher.setPay_voucher_code(d[12]);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00.000");
            // The date is turned into midnight of that day through a formatted string.
            payVoucher.setPay_date(Timestamp.valueOf(sdf.format(new SimpleDateFormat("yyyyMMdd").parse(d[15]))));
            // 成功 gives 1, 失败 gives 0 and anything else -1, which inputPayVoucher rejects. Any
            // parse error becomes one fixed format message.
            payVoucher.setBusiness_type(d[16].equals("成功") ? 1 : (d[16].equals("失败") ? 0 : -1));
            payVoucher.setTrans_res_msg(d.length > 17 ? d[17] : "");
            return payVoucher;
        } catch (Exception ex) {
            throw new PbException("公务卡支付失败,原因:当前文件无效,请检查txt格式！");
        }
    }

    /**
     * 入账通知单打印
     */
    @Override
    public void printAccountNote(Session sc, long[] ids, boolean isPrintFlow)
            throws Exception {
    	//对象不能为空
        NormalCaculate.longArrayCaculate(ids,"");
        long billTypeId = Parameters.getLongParameter("pay.billtype.payaccountnote");
        // Printing runs first. The workflow is signalled with action 2 only when isPrintFlow is
        // set, after loading the notes and attaching their requests.
        payCommonService.print(sc,billTypeId,ids,"pay_account_note_id");
        /**
         * 仅在需要打印流程时走工作流
         */
        if(isPrintFlow){
            List<PayAccountNote> list = (List<PayAccountNote>)billEngine.loadBillByIds(sc, billTypeId, NumberUtil.toObjectList(ids));
            List<PayRequest> requestList = (List<PayRequest>)payCommonService.loadDetailsByBill(sc, billTypeId, ids, null);
            PbUtil.setBillDetails(list, requestList, "pay_account_note_id");
            workflow.signalProcessInstance(sc, list, 2, "入账通知单打印操作");
        }
    }

    /**
     * 支付凭证撤销送审工作流
     */
    @Override
    public void unauditPayVoucher(Session sc, List<PayVoucher> payVoucherList) {
        if(ListUtils.isEmpty(payVoucherList)){
            return ;
        }
        // Workflow action 4 revokes the submission, and the audit remark is then saved as null.
        long[] ids = BillUtils.getBillIds(payVoucherList);
        long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
        List<PayRequest> requestList = (List<PayRequest>)payCommonService.loadDetailsByBill(sc, billTypeId, ids, null);
        PbUtil.setBillDetails(payVoucherList, requestList, "pay_voucher_id");
        //支付凭证撤销送审工作流
        workflow.signalProcessInstance(sc, payVoucherList, 4, "撤销送审");
        //记录审核意见
        addAuditSuggestion(sc, payVoucherList, null);
    }

	@Override
	public void uncreatePayDaily(Session sc, long[] ids) throws Exception {
		// Loads the dailies for logging, clears the daily link on their requests, deletes the
		// dailies, and resets pay_daily_id to 0 on the vouchers of each deleted daily.
		long billTypeId = Parameters.getLongParameter("pay.billtype.paycleardaily");
		List<Long> list=new ArrayList<Long>();
		for (int i = 0; i < ids.length; i++) {
			list.add(ids[i]);
		}
		List<Billable> bizList=(List<Billable>) billEngine.loadBillByIds(sc, billTypeId, list);
		List<PayRequest> requests=(List<PayRequest>)payCommonService.loadDetailsByBill(sc, billTypeId, ids, null);
		this.updateBillDetailRelation(sc, requests, billTypeId);
		CommonMethod.deleteBill(sc, billTypeId, ids);
		Where where=null;
		for(long id:ids){
			where=new Where();
			where.addLogic(new Eq("pay_daily_id",id));
			billEngine.updateBill(sc, Parameters.getLongParameter("pay.billtype.payvoucher"), new Set().add("pay_daily_id", 0), where);
		}
		logService.saveTaskLogInfo(sc, bizList, "撤销日报生成");
	}
	/**
	 * 明细和主单据的关联关系解除
	 * @param sc Session
	 * @param detailList list
	 * @param billType_id billtype
	 */
	private void updateBillDetailRelation(Session sc,List<? extends Billable> detailList,long billType_id){
		if(ListUtils.isEmpty(detailList)){
			return ;
		}
		// The column set to 0 is the first primary attribute of the given bill type's object, and
		// it is set on each detail before only that column is saved.
		List<String> fieldNames = new ArrayList<String>(1);
        List<ObjectAttrDTO> attList = BillTypes.getInstance().getBillTypeById(billType_id).getObjDto().getPrimaryField();
        fieldNames.add(attList.get(0).getAttr_code());
        String realtionId = attList.get(0).getAttr_code();
        for(Billable as : detailList){
            PlatformUtils.setProperty(as, realtionId, 0);
        }
        billEngine.updateBill(sc, fieldNames, detailList, false);
	}
	@Override
	public void sendAsspVoucher(Session sc, long billTypeId, long[] ids) {
		List<Billable> bills = (List<Billable>)payCommonService.loadBillsWithDetails(sc, billTypeId, ids);
		sendAsspVoucher(sc, bills);
	}

	@Override
	public void sendAsspVoucherByVtcode(Session sc, long billTypeId,
			long[] ids, String vtCode) {
		List<Billable> bills = (List<Billable>)payCommonService.loadBillsWithDetails(sc, billTypeId, ids);
		for(Billable bill : bills) {
			PlatformUtils.setProperty(bill, "vt_code", vtCode);
		}
		sendAsspVoucher(sc, bills);
	}
	
	private void sendAsspVoucher(Session sc, List<Billable> billList) {
		// Groups bills by vt_code. For each group voucher_query_flag is reset to 0 and the numbers
		// are sent with the first bill's admdiv, vt code and year; the first failure aborts the
		// remaining groups.
		List<Billable> failList = new ArrayList<Billable>();
		String decOrgType = Parameters.getStringParameter("pb.dec.mof.org_type");
		Map<String, List<Billable>> hashMap = new HashMap<String, List<Billable>>();
		for(Billable bill : billList){
			String key = (String)PlatformUtils.getProperty(bill, "vt_code");
			if(ListUtils.isEmpty(hashMap.get(key))){
				List<Billable> tempList = new ArrayList<Billable>();
				tempList.add(bill);
				hashMap.put(key, tempList);
			} else {
				hashMap.get(key).add(bill);
			}
		}
		for(String list : hashMap.keySet()) {
			List<Billable> bill = hashMap.get(list);
			String[] billNos = PbUtil.getBillNos(bill);
			String admDivCode = (String)PlatformUtils.getProperty(bill.get(0), "admdiv_code");
			String vtCode = (String)PlatformUtils.getProperty(bill.get(0), "vt_code");
			int year = (Integer)PlatformUtils.getProperty(bill.get(0), "year");
			try {
				List<String> updateFields = new ArrayList<String>();
				PbUtil.batchSetValue(bill, "voucher_query_flag", 0);
				updateFields.add("voucher_query_flag");
				billEngine.updateBill(sc, updateFields, bill, false);
				baseBizService.sendVoucher(sc, vtCode, admDivCode, decOrgType, year, billNos);
			} catch (Exception e) {
				log.error(e);
				throw new RuntimeException(e.getMessage());
			}
		}
	}

	@Override
	public String batchReqMoney(Session session,List<PayVoucher> payVoucherList, String accountType) throws Exception {
		// Delegates to reqMoney with the list.
		return reqMoney(session, payVoucherList);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String reqMoney(Session sc, List<PayVoucher> payVoucherList) throws Exception {
		// Requests funds for each voucher into the branch advance account. Inside a small
		// transaction batchreq_status is locked to 1, authorised-pay vouchers update balances, the
		// bank runs trade type 1, and voucher and details are saved. Returns null when all
		// succeed, otherwise the collected messages without the final comma.
		if(!finService.isInDay(payVoucherList.get(0))){
			throw new FinIsinDayException("当前时间不在财政【"+payVoucherList.get(0).getAdmdiv_code()+"】日始日终时间之内！");
		}
		StringBuffer excetionMsg = null;
		// Each voucher is requested on its own, and batchreq_num is set to 1 before the account
		// lookup.
		for(final PayVoucher p : payVoucherList) {
			List<PayVoucher> templist = new ArrayList<PayVoucher>();
			templist.add(p);
			p.setBatchreq_num(1);
			//自动获取当前网点下的垫支户作为请款账户
			BankAccount bankAccount = BankAccountValueSetUtil.getAdvanceAccount(p, sc);
			if(bankAccount == null) {
				throw new CommonException("无法获取当前网点的垫支户！");
			}
			long payVoucherBTid = Parameters.getLongParameter("pay.billtype.payvoucher");
			p.setAdvance_account_bank(bankAccount.getBank_name());
			p.setAdvance_account_no(bankAccount.getAccount_no());
			p.setAdvance_account_name(bankAccount.getAccount_name());
			p.setPay_account_code(bankAccount.getBank_code());
			// 获取明细
			List<PayRequest> details = null;
			if(ListUtils.isEmpty(p.getDetails())) {
				details = (List<PayRequest>)payCommonService.loadDetailsByBill(sc, payVoucherBTid, new long[]{p.getPay_voucher_id()}, null);
			} else {
				details = new ArrayList<PayRequest>();
				for (Billable bill : p.getDetails()) {
					details.add((PayRequest)bill);
				}
			}
			final List<PayRequest> requestList = details;
			for(PayRequest request : requestList){
				request.setAdvance_account_no(bankAccount.getAccount_no());
				request.setAdvance_account_bank(bankAccount.getBank_name());
				request.setAdvance_account_name(bankAccount.getAccount_name());
			}
			final List<String> updateFields = new ArrayList<String>();
			updateFields.add("batchreq_status");
			updateFields.add("batchreq_date");
			updateFields.add("advance_account_name");
			updateFields.add("advance_account_no");
			updateFields.add("advance_account_bank");
			updateFields.add("last_ver");
			updateFields.add("agent_business_no");
			updateFields.add("payUser_code");
			try {
				final Session session = sc;
				final PayVoucher payVoucher = p;
				smallTrans.newTransExecute(new ISmallTransService() {
					@Override
					public void doExecute() throws Exception {
						// The authorised pay code must be configured for the admdiv, and only pay
						// types starting with it touch balances.
						String accreditPay = PbParameters.getStringParameter("pb.accreditpaytypecode",payVoucher.getAdmdiv_code());
						if(StringUtil.isEmpty(accreditPay))
							throw new CommonException("当前菜单id为"+sc.getCurrMenuId()+"，财政"+
									payVoucher.getAdmdiv_code()+"没授权支付的配置！");
						lockBillForTrans(sc, payVoucher, "batchreq_status",1,
		        				 payVoucher.getBatchreq_status());
						//判断是否是授权支付方式
						if(payVoucher.getPay_type_code().startsWith(accreditPay)){
							balanceService.payRequestsEntrance(sc, requestList, false);
						}
						payVoucher.setTrade_type(1);
						List<PayVoucher> tempList = new ArrayList<PayVoucher>();
						tempList.add(payVoucher);
						logService.saveTaskLogInfo(sc, tempList, "请款");
						// A null or failed result throws. A null result fails on getResMsg, and
						// that is handled as a general failure in the catch below.
						TransReturnDTO transResult = transService.payTrans(session, payVoucher);
						if(transResult==null||transResult.getResStatus()!=0) {
							throw new CommonException("","请款失败，原因：" + transResult.getResMsg());
						}
						payVoucher.setPayUser_code(sc.getUserCode());
						payVoucher.setBatchreq_status(1);
						payVoucher.setBatchreq_date(new SimpleDateFormat("yyyyMMdd").format(new Date()));
						tempList.clear();
						tempList.add(payVoucher);
						//吉林同时将凭证状态更新为未支付
						if("JILIN".equals(PbParameters.getStringParameter("pb.bankHXCode"))){
							// With pb.bankHXCode JILIN the voucher status is also set to not paid
							// and saved together with the request fields.
							VoucherStatus.P_VOCHER_NOPAY.setVoucherStatus(payVoucher);
							updateFields.add("voucher_status");
							billEngine.updateBill(sc, updateFields,tempList,false);
						}else{
							billEngine.updateBill(sc, updateFields,tempList,false);
						}
						//细单不需要更新这些字段
						updateFields.remove("batchreq_status");
						// After the removals the details receive only the three advance account
						// fields.
						updateFields.remove("batchreq_date");
						updateFields.remove("last_ver");
						updateFields.remove("agent_business_no");
						updateFields.remove("payUser_code");
						// Saves payVoucher.getDetails(), while the advance account was set on
						// requestList; they are the same objects only when the voucher already
						// carried details.
						billEngine.updateBill(sc, updateFields, payVoucher.getDetails(), false);
					}
				});
			} catch (SocketTimeoutException ex) {
				// A timeout records only its message, and batchreq_status is not set to -1.
				if(excetionMsg==null){
					excetionMsg = new StringBuffer();
				}
				excetionMsg.append(ex.getMessage()+",");
			} catch (Exception e) {
				// Other failures set batchreq_status -1 and save the request fields in a new
				// transaction. The first failure's message leads the text, followed by
				// 当前存在请款失败的数据，凭证号为： and each failing code.
				log.error(e.getMessage(), e);
				p.setBatchreq_status(-1);
				updateField(sc, p, updateFields);
				if(excetionMsg==null){
					excetionMsg = new StringBuffer();
					excetionMsg.append(e.getMessage()+",");
					excetionMsg.append("当前存在请款失败的数据，凭证号为：");
				}
				excetionMsg.append(p.getPay_voucher_code()+",");
			}
		}
        //返回累积的异常信息，去掉末尾的逗号
		return excetionMsg!=null?excetionMsg.substring(0,excetionMsg.length()-1):null;
	}
	
	

	@SuppressWarnings("unchecked")
	public String ReqPayout(Session sc,final List<PayVoucher> payVoucherList)
			throws Exception {
		 // Like reqMoney, but it also moves the workflow with action 2 named 转账. On success the
		 // voucher is marked paid and request-only: business_type 1, voucherFlag 1, is_onlyreq 1
		 // and the current pay time.
		 StringBuffer excetionMsg=null;
		if(!finService.isInDay(payVoucherList.get(0))){
			throw new FinIsinDayException("当前时间不在财政【"+payVoucherList.get(0).getAdmdiv_code()+"】日始日终时间之内！");
		}
		 // templist is shared across vouchers and emptied before each workflow call, so it holds
		 // only the current voucher.
		 final List<PayVoucher> templist=new ArrayList<PayVoucher>();
		for(final PayVoucher p:payVoucherList){
			templist.add(p);
			p.setBatchreq_num(1);
			p.setBatchreq_date(new SimpleDateFormat("yyyyMMdd").format(new Date()));
			p.setPay_summary_name("请款");
			BankAccount bankAccount = BankAccountValueSetUtil.getAdvanceAccount(p, sc);
			if(bankAccount==null){
				throw new CommonException("无法获取当前网点的垫支户！");
			}
			long payVoucherBTid = Parameters.getLongParameter("pay.billtype.payvoucher");
			p.setAdvance_account_bank(bankAccount.getBank_name());
			p.setAdvance_account_no(bankAccount.getAccount_no());
			p.setAdvance_account_name(bankAccount.getAccount_name());
			p.setPay_account_code(bankAccount.getBank_code());
			
			final  List<PayRequest> requestList=(List<PayRequest>)payCommonService.loadDetailsByBill(sc, payVoucherBTid, new long[]{p.getPay_voucher_id()}, null);
			for(PayRequest request:requestList){
				request.setAdvance_account_no(bankAccount.getAccount_no());
				request.setAdvance_account_bank(bankAccount.getBank_name());
				request.setAdvance_account_name(bankAccount.getAccount_name());
			}
			final List<String> updateFields=new ArrayList<String>();
			updateFields.add("batchreq_status");
			updateFields.add("batchreq_date");
			updateFields.add("advance_account_name");
			updateFields.add("advance_account_no");
			updateFields.add("advance_account_bank");
			updateFields.add("last_ver");
			updateFields.add("agent_business_no");
			updateFields.add("business_type");
			updateFields.add("voucherFlag");
			updateFields.add("is_onlyreq");
			updateFields.add("pay_date");
			updateFields.add("trans_res_msg");

			final Session session = sc;
			final PayVoucher payVoucher = p;
			try {
				smallTrans.newTransExecute(new ISmallTransService() {
					@Override
					public void doExecute() throws Exception {
						lockBillForTrans(sc, payVoucher, "batchreq_status", 1,payVoucher.getBatchreq_status());
						TimeCalculator tc = new TimeCalculator(log);
						tc.start();
						tc.middle("+++++++++++++走工作流开始");
						try {
							templist.removeAll(templist);
							templist.add(payVoucher);
					        if(payVoucher.getTask_id()<=0){
					          workflow.createProcessInstance(session,"PB_PAY_VOUCHER",templist, false);  //创建流程
					        }
							workflow.signalProcessInstance(session, templist, 2, "转账");  //流转流程
							tc.middle("+++++++++++++走工作流耗时:");
						} catch(Exception e) {
							// Any workflow error is replaced by a WorkflowException naming the
							// voucher, which drops the original cause.
							throw new WorkflowException("凭证号为"+payVoucher.getPay_voucher_code() + "支付凭证走工作流异常");
						}

						payVoucher.setTrade_type(1);// 设置交易类型为 请款
						TransReturnDTO transResult = transService.payTrans(session, payVoucher);// 执行转账
						if (transResult != null && transResult.getResStatus() == 0) {// 转账成功
							payVoucher.setBatchreq_status(1);// 请款成功
							Timestamp nowTime = DateTimeUtils.nowDatetime();
							payVoucher.setBusiness_type(1);
							payVoucher.setVoucherFlag(1);
							payVoucher.setIs_onlyreq(1);//是否仅请款
							payVoucher.setPay_date( nowTime);
							payVoucher.setTrans_res_msg("转账成功");
						    for (PayRequest request:requestList){
						    	request.setPay_date( nowTime);;
						    	request.setAgent_business_no(payVoucher.getAgent_business_no());
						    	request.setTask_id(payVoucher.getTask_id());
						    }
						    // task_id is added for the voucher save and removed before the request
						    // save. Requests then receive the advance account, business number and
						    // pay date fields.
						    updateFields.add("task_id");
							templist.removeAll(templist);
							templist.add(payVoucher);
							billEngine.updateBill(sc, updateFields, templist,false);
							updateFields.remove("batchreq_status");
							updateFields.remove("batchreq_date");
							updateFields.remove("last_ver");
							updateFields.remove("business_type");
							updateFields.remove("voucherFlag");
							updateFields.remove("is_onlyreq");
							updateFields.remove("trans_res_msg");
							updateFields.remove("task_id");
							
							billEngine.updateBill(sc,updateFields,  requestList, false);
							return;
						} else { // 转账失败
							throw new CommonException("", "请款失败，原因："+ transResult.getResMsg());
						}
					}
				});
			} catch (SocketTimeoutException ex) { //超时的不执行后递回滚
				if(excetionMsg==null){
					excetionMsg=new StringBuffer();
				}
				excetionMsg.append(ex.getMessage()+",");
			} catch (Exception e) {
				// A failure sets batchreq_status -1 and saves the full request field list in a new
				// transaction; timeouts skip that.
				p.setBatchreq_status(-1);// 请款失败
				updateField(sc,p,updateFields);
				log.error(e.getMessage(), e);
                if(excetionMsg==null){
                	excetionMsg=new StringBuffer();
                	excetionMsg.append(e.getMessage()+",");
                	excetionMsg.append("当前存在请款失败的数据，凭证号为：");
                }
                excetionMsg.append(p.getPay_voucher_code()+",");
			}
		}
		return excetionMsg!=null?excetionMsg.substring(0,excetionMsg.length()-1):null;
		
	}
	
	/**
	 * 补请款
	 */
	@Override
	public String batchRepeatReqMoney(Session session,
			List<PayVoucher> payVoucherList, String accountType) throws Exception {
		// Repeating a fund request uses the same path as the first request.
		return reqMoney(session, payVoucherList);
	}

	@Override
	public String requsetPayout(Session sc, List<PayVoucher> payVoucherList,
			String accountType) throws Exception {
		return ReqPayout(sc, payVoucherList);
	}


	@Override
	public String batchRepeatReqPayout(Session session,List<PayVoucher> payVoucherList,String accountType) throws Exception {
		return ReqPayout(session, payVoucherList);
	}

	@Override
	public void artificialtransferPayVoucher(Session sc, List<PayVoucher> pvList, 
			int recordType, boolean pay) throws Exception{
		// Manual transfer is acceptCommonSignPayVoucher with pay false.
		acceptCommonSignPayVoucher(sc, pvList, recordType, false);
	}
	
	@Override
	public String writeoffVoucher(Session sc, List<PayVoucher> payVoucherList) throws Exception{
		
	   // Every voucher is first queried with trade type 0. Status 0, 3 or -1 stops the whole call
	   // before any write-off, and a null result counts as 1.
	   for(PayVoucher tempVoucher:payVoucherList){//需要去校验下当前凭证是否已经支付成功，如果支付 成功的话，则无法进行冲销操作。
		  tempVoucher.setTrade_type(0);// 冲销之前，需要在这里去查询下当前凭证的支付状态
		  TransReturnDTO transReturn = transService.queryTrans(sc, tempVoucher); //查询凭证支付状态，查询无结果时按可冲销处理
		  int i;
		  if (transReturn == null) {
			 i=1;
		  }else{
			  i=transReturn.getResStatus();
		  }
		  if( -1 == i || 0 == i || i == 3 ){ //处于这3种状态的凭证不允许冲销
			   throw new CommonException("","凭证："+ tempVoucher.getCode() +"已支付成功或不确认，无法冲销！");
		   }  
	   }//end for
	   
		// The vouchers are changed in place; their payee becomes the advance account, so the
		// write-off transfer moves funds back from it.
		StringBuffer excetionMsg=null;
		List<PayVoucher> tranpayVoucherList=new ArrayList<PayVoucher>();
		for(PayVoucher payVoucher :payVoucherList){
			// The setters act on the caller's voucher itself. Most reassign the same value. The
			// real changes are that the payee becomes the advance account and the payee bank
			// number is cleared, which also changes the caller's vouchers.
			payVoucher.setPay_voucher_code(payVoucher.getPay_voucher_code());//凭证编号
			payVoucher.setPay_account_no(payVoucher.getPay_account_no());//付款账户账号
			payVoucher.setPay_account_name(payVoucher.getPay_account_name());//付款账户名称
			payVoucher.setPay_account_bank(payVoucher.getPay_account_bank());//付款账户银行
			payVoucher.setPayee_account_no(payVoucher.getAdvance_account_no());//垫支户账号
			payVoucher.setPayee_account_name(payVoucher.getAdvance_account_name());//垫支户名称
			payVoucher.setPayee_account_bank(payVoucher.getAdvance_account_bank());//垫支户银行
			payVoucher.setPayee_account_bank_no("");
			payVoucher.setPay_amount(payVoucher.getPay_amount());//支付金额
			payVoucher.setPay_voucher_id(payVoucher.getPay_voucher_id());
			payVoucher.setBatch_no(payVoucher.getBatch_no());
			payVoucher.setAdmdiv_code(payVoucher.getAdmdiv_code());
			tranpayVoucherList.add(payVoucher);
		}

		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
	    // Details are loaded for the whole list only when the first voucher has none.
	    if(ListUtils.isEmpty(payVoucherList.get(0).getDetails())){
	        long[] ids=BillUtils.getBillIds(payVoucherList);
			List<PayRequest> requests=(List<PayRequest>) payCommonService.loadDetailsByBill(sc, billTypeId, ids, null);
			PbUtil.setBillDetails(payVoucherList, requests, "pay_voucher_id");
			}
		final Session session=sc;
		for(final PayVoucher payVoucher :tranpayVoucherList){
			try {
				smallTrans.newTransExecute(new ISmallTransService() {
					@Override
					public void doExecute() throws Exception {
						// batchreq_status becomes 0 only where it still holds the voucher's
						// current value, then trade type 22 is set and the write-off row is
						// inserted.
						lockBillForTrans(sc, payVoucher, "batchreq_status", 0, payVoucher.getBatchreq_status());
				        payVoucher.setTrade_type(22);
						//生成冲销凭证
						saveWriteoffVoucher(payVoucher);
				        List<PayRequest> requests = new ArrayList<PayRequest>();
						for(Billable bill :payVoucher.getDetails()){
							PayRequest r=(PayRequest)bill;
							// Request amounts are negated in place, so the balance entry for
							// non-direct-pay vouchers receives negative amounts.
							r.setPay_amount(r.getPay_amount().negate());
							requests.add(r);
						
						}
						//执行冲销之前要跟新资金表
						String directPay = PbParameters.getStringParameter("pb.directpaytypecode", payVoucher.getAdmdiv_code());
						if(!payVoucher.getPay_type_code().startsWith(directPay)){ // 不是直接支付时才需要录入资金台帐和分配表
							balanceService.payRequestsEntrance(session, requests, false);
						}

						List<PayVoucher> tempList = new ArrayList<PayVoucher>();
					    tempList.add(payVoucher);
				        logService.saveTaskLogInfo(sc, tempList, "冲销凭证"); // 保存日志
				        
				        
				        TransReturnDTO transResult = transService.payTrans(session, payVoucher);
				        // clearBatchNo runs before the bank result is checked.
				        clearBatchNo(payVoucher);// 清空批次号
						
			            if (transResult != null && transResult.getResStatus() == 0) {
			            	return ;
			            } else {
			    			 // A failed write-off throws with the voucher code and a comma as its
			    			 // message, which ends up in the returned text.
			    			 throw new CommonException("", payVoucher.getPay_voucher_code() + ",");
			            }
					}
				});
			} catch (PbTransException e1) {
				log.error(e1);
				payVoucher.setReturn_reason(e1.getMessage());
				List<String> updateFileList = new ArrayList<String>();
				updateFileList.add("return_reason");
				updateField(sc, payVoucher, updateFileList);
                if(excetionMsg==null){
                	excetionMsg=new StringBuffer();
                }
                excetionMsg.append(e1.getMessage()+",");
			} catch (Exception e) {
				log.error(e.getMessage(), e);
                if(excetionMsg==null){
                	excetionMsg=new StringBuffer();
                }
                excetionMsg.append(e.getMessage()+",");
			}
		}

		return excetionMsg!=null?"存在冲销失败的凭证，凭证号为："+excetionMsg.substring(0,excetionMsg.length()-1).toString():null;
	}
	
	/*
	 * 冲销凭证，并清空任务号
	 */
	@SuppressWarnings("unchecked")
	@Override
	public String writeoffVoucherAndtask(Session sc, final List<PayVoucher> payVoucherList) throws Exception {

		// Same as writeoffVoucher, but without the pre-query, and task_id is set to 0 before
		// clearBatchNo saves it.
		StringBuffer excetionMsg=null;
		List<PayVoucher> tranpayVoucherList=new ArrayList<PayVoucher>();
		for(PayVoucher payVoucher:payVoucherList){
			payVoucher.setPay_voucher_code(payVoucher.getPay_voucher_code());//凭证编号
			payVoucher.setPay_account_no(payVoucher.getPay_account_no());//付款账户账号
			payVoucher.setPay_account_name(payVoucher.getPay_account_name());//付款账户名称
			payVoucher.setPay_account_bank(payVoucher.getPay_account_bank());//付款账户银行
			payVoucher.setPayee_account_no(payVoucher.getAdvance_account_no());//垫支户账号
			payVoucher.setPayee_account_name(payVoucher.getAdvance_account_name());//垫支户名称
			payVoucher.setPayee_account_bank(payVoucher.getAdvance_account_bank());//垫支户银行
			payVoucher.setPayee_account_bank_no("");
			payVoucher.setPay_amount(payVoucher.getPay_amount());//支付金额
			payVoucher.setPay_voucher_id(payVoucher.getPay_voucher_id());
			payVoucher.setBatch_no(payVoucher.getBatch_no());
			payVoucher.setAdmdiv_code(payVoucher.getAdmdiv_code());
			tranpayVoucherList.add(payVoucher);
		}

		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
		// Amounts are negated only when details are loaded here; details the vouchers already
		// carry are used as they are.
		if(ListUtils.isEmpty(payVoucherList.get(0).getDetails())){
			long[] ids=BillUtils.getBillIds(payVoucherList);
			List<PayRequest> requests=(List<PayRequest>) payCommonService.loadDetailsByBill(sc, billTypeId, ids, null);
			for(PayRequest r:requests){
				r.setPay_amount(r.getPay_amount().negate());
			}
			PbUtil.setBillDetails(payVoucherList, requests, "pay_voucher_id");
		}

		final Session session =sc;
		for(final PayVoucher payVoucher:tranpayVoucherList){
			try {
				smallTrans.newTransExecute(new ISmallTransService() {
					@Override
					public void doExecute() throws Exception {
						lockBillForTrans(session, payVoucher, "batchreq_status", 0, payVoucher.getBatchreq_status());
						payVoucher.setTrade_type(22);
						//生成冲销凭证
						saveWriteoffVoucher(payVoucher);
						List<PayRequest> requests = new ArrayList<PayRequest>();
						for(Billable bill :payVoucher.getDetails()){
							PayRequest r=(PayRequest)bill;
							requests.add(r);
						
						}
						//执行冲销之前要跟新资金表
						String directPay = PbParameters.getStringParameter("pb.directpaytypecode", payVoucher.getAdmdiv_code());
						
						if(!payVoucher.getPay_type_code().startsWith(directPay)){ // 不是直接支付时才需要录入资金台帐
							balanceService.payRequestsEntrance(session, requests, false);
						}
						TransReturnDTO transResult = transService.payTrans(session, payVoucher);
						payVoucher.setTask_id(0);
						clearBatchNo(payVoucher);// 清空批次号
						if (transResult != null && transResult.getResStatus() == 0) {
							return;
						}else{
							throw new CommonException("", payVoucher.getPay_voucher_code() + ",");
						}
					}
				});
			} catch (PbTransException e1) {
				log.error(e1);
				payVoucher.setReturn_reason(e1.getMessage());
				List<String> updateFileList = new ArrayList<String>();
				updateFileList.add("return_reason");
				updateField(sc, payVoucher, updateFileList);
				if(excetionMsg==null){
					excetionMsg=new StringBuffer();
				}
				excetionMsg.append(e1.getMessage()+",");
			} catch (Exception e) {
				log.error(e.getMessage(), e);
				if(excetionMsg==null){
					excetionMsg=new StringBuffer();
				}
				excetionMsg.append(e.getMessage()+",");
			}
		}

		return excetionMsg!=null?"存在冲销失败的凭证，凭证号为："+excetionMsg.substring(0,excetionMsg.length()-1).toString():null;
	
	}
	
	/*
	 * 生成冲销凭证信息
	 */
	@Override
	public void saveWriteoffVoucher(PayVoucher p) throws Exception{
		// Records the reversal. The voucher's payee fields, which callers have set to the advance
		// account, fill the advance columns, with a new id, the current time and today's date. Any
		// error becomes a CommonException.
		final List<WriteoffVoucher> wlist=new ArrayList<WriteoffVoucher>();
		WriteoffVoucher w =null;
		try {
			w=new WriteoffVoucher();
			w.setWriteoff_voucher_id(IdGen.genNumId());
			w.setPay_voucher_id(p.getPay_voucher_id());
			w.setCreate_date(DateTimeUtils.nowDatetime());
			w.setWriteoff_date(new SimpleDateFormat("yyyyMMdd").format(new Date()));
			w.setPay_amount(p.getPay_amount());
			w.setAdvance_account_bank(p.getPayee_account_bank());
			w.setAdvance_account_name(p.getPayee_account_name());
			w.setAdvance_account_no(p.getPayee_account_no());
			w.setBatch_no(p.getBatch_no());
			w.setPay_account_name(p.getPay_account_name());
			w.setPay_account_no(p.getPay_account_no());
			w.setPay_account_bank(p.getPay_account_bank());
			w.setAgent_business_no(p.getAgent_business_no());
			w.setAdmdiv_code(p.getAdmdiv_code());
			w.setPay_voucher_code(p.getPay_voucher_code());
			daoSupport.executeUpdate("insert into pb_writeoff_voucher(writeoff_voucher_id,pay_voucher_id,create_date,writeoff_date,advance_account_no,advance_account_name,advance_account_bank,pay_amount,batch_no,pay_account_no,pay_account_name,pay_account_bank,agent_business_no,admdiv_code,pay_voucher_code,print_num) " +
					"values(#writeoff_voucher_id#,#pay_voucher_id#,#create_date#,#writeoff_date#,#advance_account_no#,#advance_account_name#,#advance_account_bank#,#pay_amount#,#batch_no#,#pay_account_no#,#pay_account_name#,#pay_account_bank#,#agent_business_no#,#admdiv_code#,#pay_voucher_code#,#print_num#)", w);
		} catch (Exception ex) {
			throw new CommonException("","冲销凭证设置失败，原因："+ex.getMessage());
		}
	}
	
	/**
	 * 清空批次号
	 */
	@Override
	public void clearBatchNo(PayVoucher p) throws Exception {
		// Clears batch date and number, sets batchreq_status 0 and writeoff_flag 1 in memory, and
		// saves them with last_ver and task_id as they stand, in one statement keyed by
		// pay_voucher_id.
		try {
			p.setBatchreq_date("");
			p.setBatch_no("");
			p.setBatchreq_status(0);
			p.setWriteoff_flag(1);
			List<String> updateFileList = new ArrayList<String>();
			updateFileList.add("batch_no");
			updateFileList.add("batchreq_date");
			updateFileList.add("batchreq_status");
			updateFileList.add("last_ver");
			updateFileList.add("writeoff_flag");
			updateFileList.add("task_id");
			   daoSupport.executeUpdate(" update pb_pay_voucher set batchreq_status=#batchreq_status#,batchreq_date=#batchreq_date#,batch_no=#batch_no#,writeoff_flag=#writeoff_flag#,last_ver=#last_ver#,task_id=#task_id#  where pay_voucher_id=#pay_voucher_id#", p);
		} catch (Exception ex) {
			throw  new Exception("清空批次号失败，原因："+ex.getMessage());
		}
	}
	
	public BaseDAO getBaseDao() {
		return baseDao;
	}

	public void setBaseDao(BaseDAO baseDao) {
		this.baseDao = baseDao;
	}

	public IPbConfigService getConfigService() {
		return configService;
	}

	public void setConfigService(IPbConfigService configService) {
		this.configService = configService;
	}

	public IBaseBizService getBaseBizService() {
		return baseBizService;
	}

	public void setBaseBizService(IBaseBizService baseBizService) {
		this.baseBizService = baseBizService;
	}

	public void setBalanceService(BalanceService balanceService) {
		this.balanceService = balanceService;
	}

	public void setBillEngine(BillEngine billEngine) {
		this.billEngine = billEngine;
	}

	public void setDaoSupport(DaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}
	
	public void setWorkflow(IWorkflowRunService workflow) {
		this.workflow = workflow;
	}

	public ISmalTrans getSmallTrans() {
		return smallTrans;
	}

	public void setSmallTrans(ISmalTrans smallTrans) {
		this.smallTrans = smallTrans;
	}

	public IBankAccountService getBankAccountService() {
		return bankAccountService;
	}

	public void setBankAccountService(IBankAccountService bankAccountService) {
		this.bankAccountService = bankAccountService;
	}

	public ITransService getTransService() {
		return transService;
	}

	public void setTransService(ITransService transService) {
		this.transService = transService;
	}

	@Override
	public void queryDifTransAndUpdate(final Session sc, long [] ids) throws Exception {

		// The ids are longs joined into the IN list, so ids 5 and 7 give (5,7).
		NormalCaculate.longArrayCaculate(ids, "");
		
		String strIds = "";

		for (long id : ids) {
			strIds += id+",";
		}
		
		INetworkService iNetworkService = (INetworkService)StaticApplication.getBean("pb.common.impl.NetworkService");
		
		// The session branch's bank code is set on each voucher as pay_account_code before the
		// bank query.
		final BanknetzDTO network = iNetworkService.getBanknetzDTOByBankId(sc.getBelongOrgId());

		String sql = " select v.pay_voucher_id,v.pay_account_no,l.accthost_seqid from pb_pay_voucher v ,pb_trans_log l where v.pay_voucher_id in (" +
						strIds.substring(0, strIds.length()-1)+") "+
						"and v.pay_voucher_code = l.voucher_no and l.trans_succ_flag = 1";
		
		// Only vouchers with a successful transaction log row are returned; the log's
		// accthost_seqid is used as the business number.
		List<PayVoucher> vouchers = baseDao.queryForList(sql, new RowMapper<PayVoucher>(){
			@Override
			public PayVoucher mapRow(ResultSet r, int i) throws SQLException {
				PayVoucher voucher = new PayVoucher();
				voucher.setPay_voucher_id(r.getLong("pay_voucher_id"));
				voucher.setAgent_business_no(r.getString("accthost_seqid"));
				voucher.setPay_account_no(r.getString("pay_account_no"));
				voucher.setPay_account_code(network.getBank_code());
				return voucher;
			}});
		
		if(!ListUtils.isEmpty(vouchers)){
			for (final PayVoucher voucher : vouchers) {
				
				// Each voucher updates in its own transaction, with no catch, so an exception
				// stops the remaining vouchers.
				smallTrans.newTransExecute(new ISmallTransService() {


					public void doExecute() throws Exception {
						int status = 0;
						// pb.trans.otherNoTrans 1 skips the bank query and stores status 3.
						// Otherwise the query's status is stored.
						if(PbParameters.getIntParameter("pb.trans.otherNoTrans")==1){
							status = 3 ;	
						}else{
						TransReturnDTO transResult = transService.queryTrans(sc,voucher);
						status = transResult.getResStatus();
						}
						String describe = "";
						// Statuses 0 to 3 map to descriptions; any other status stores an empty
						// description.
						switch(status){
							case 0: describe = "未核销"; break;
							case 1: describe = "核销未成功"; break;
							case 2: describe = "核销中, 等待人工干预"; break;
							case 3: describe = "已核销"; break;
						}
						String updateSql = "update pb_pay_voucher v set v.write_off_status = ? ,v.write_off_describe = ? where v.pay_voucher_id = ?";
						baseDao.execute(updateSql, new Object[]{status,describe,voucher.getPay_voucher_id()});
					}});
			}
		}
	}

	@Override
	public void deletePayVouchers(Session sc, List<PayVoucher> payVoucherList) {
		if (ListUtils.isEmpty(payVoucherList)) {
			return;
		}

		try {
			// Details are loaded before the vouchers are deleted so both can be removed; any
			// failure becomes a RuntimeException.
			List<PayVoucher> writerOffPayVouchers = new ArrayList<PayVoucher>();
			long[] ids = BillUtils.getBillIds(payVoucherList);
			long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");

			//带明细子表的单据，获取单据详细;
			List<PayRequest> requestList = (List<PayRequest>) payCommonService.loadDetailsByBill(sc, billTypeId, ids,null);
			//删除凭证
			billEngine.deleteBill(sc, payVoucherList);
			//删除请求单
			billEngine.deleteBill(sc, requestList);
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			throw new RuntimeException("删除凭证失败 ,原因 :"+e.getMessage());
		}
		
	}
	/**
	 * 获取银行支付流水号的接口
	 *
	 */
	interface ISerialNoGetter{
		List<MsgResBody.SerialNo> getSerialList(Session sc, List<PayVoucher> pvList) throws Exception;
	}

	class  HuNanSerialNoGetterImpl implements ISerialNoGetter{
		@Override
		public List<MsgResBody.SerialNo> getSerialList(Session sc, List<PayVoucher> pvList){
			List<MsgResBody.SerialNo> serialList = new ArrayList<MsgResBody.SerialNo>();
			// Distinct pay dates are kept in sorted order, so first and last give the range.
			TreeSet dateSet = new TreeSet();
			for(PayVoucher p : pvList){
				if(null != p.getPay_date()) {
					dateSet.add(p.getPay_date());
				}
			}
			String starDate = DateUtil.DateToString((Timestamp)dateSet.first(),"yyyyMMdd");
			String endDate = DateUtil.DateToString((Timestamp)dateSet.last(),"yyyyMMdd");
			
			return null;
		}
	}
	class  SerialNoGetterImpl implements ISerialNoGetter{
		@Override
		public List<MsgResBody.SerialNo> getSerialList(Session sc, List<PayVoucher> pvList) throws Exception {
			//流水号的银行返回对象 为空
			List<MsgResBody.SerialNo> serialList = new ArrayList<MsgResBody.SerialNo>();
			// Distinct yyyyMMdd dates of vouchers that have a pay date.
			List<String> dateList  = new ArrayList<String>();
			for(PayVoucher p : pvList){
				if(null != p.getPay_date()) {
					String date = DateUtil.DateToString(p.getPay_date(), "yyyyMMdd");
					if(!dateList.contains(date)) {
					    dateList.add(date);
				    }
			     }
		    }
			StringBuffer buf = new StringBuffer();
			for (String date : dateList) {
				// Each date's query replaces serialList, so the result holds the last date's
				// serials. An empty answer for any date throws.
				serialList = transService.checkSerialno(sc, pvList.get(0),date);
				if (ListUtils.isEmpty(serialList)) {
					throw new CommonException("银行接口【根据日期查询流水】无返回信息！");
				}
			}
			return serialList;
		}
	}
	/**
	 * 查询收款人银行账号的户名，当前未实现，返回 null
	 */
    @Override
    public String queryPayeeAcctNameInBank(Session sc, PayVoucher p) throws Exception {
        return null;
    }

    @Override
    public void acceptCommonSignPayVoucherSuccNoWorkFlow(final Session sc, List<PayVoucher> payVoucherList) throws Exception {
    	// Records vouchers as paid without calling the bank: updateAcceptPayVoucher stamps
    	// vouchers and requests, then they are signed with flag 1.
    	if(ListUtils.isEmpty(payVoucherList)){
    		return;
    	}
    	if(!finService.isInDay(payVoucherList.get(0))){
    		throw new FinIsinDayException("当前时间不在财政【"+
    		payVoucherList.get(0).getAdmdiv_code()
    		+"】日始日终时间之内！");
    	}
    	long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");	
    	long requestBillTypeId = Parameters.getLongParameter("pay.billtype.payrequest");	
    	List<PayRequest> requests = new  ArrayList<PayRequest>();
    	// requests is either loaded and attached, or collected from the details the vouchers
    	// already carry.
    	if(ListUtils.isEmpty(payVoucherList.get(0).getDetails())){
    		long[] ids = BillUtils.getBillIds(payVoucherList);
        	requests = (List<PayRequest>) payCommonService.loadDetailsByBill(sc, billTypeId,ids,null);
    		PbUtil.setBillDetails(payVoucherList,requests, "pay_voucher_id");
    	}else{
    		for(PayVoucher voucher : payVoucherList){
    			requests.addAll((Collection<? extends PayRequest>) (Collection) voucher.getDetails());
    		}
    	}
    	
    	updateAcceptPayVoucher(sc, payVoucherList, requests);
    	signAndSendPayVoucherByNoFlow(sc,payVoucherList,1);
    }

	@Override
	public void acceptCommonSignPayVoucherSucc(Session sc, final List<PayVoucher> payVoucherList, int recordType,boolean isTrans) {
		// Each voucher is locked, signalled with action 2, given a trade type and recorded with
		// manTrans in its own small transaction, then saved as paid on status 0. Errors are
		// collected and thrown as one CommonException.
		final TimeCalculator total = new TimeCalculator(log);
		total.start();
		total.middle("+++++++支付开始");
    	if(ListUtils.isEmpty(payVoucherList)){
    		return;
    	}
    	if(!finService.isInDay(payVoucherList.get(0))){
    		throw new FinIsinDayException("当前时间不在财政【"+
    		payVoucherList.get(0).getAdmdiv_code()
    		+"】日始日终时间之内！");
    	}
    	long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
    	final long requestBillTypeId = Parameters.getLongParameter("pay.billtype.payrequest");
    	if(ListUtils.isEmpty(payVoucherList.get(0).getDetails())){
    		long[] ids = BillUtils.getBillIds(payVoucherList);
        	List<PayRequest> requests = (List<PayRequest>) payCommonService.loadDetailsByBill(sc, billTypeId,ids,null);
    		PbUtil.setBillDetails(payVoucherList,requests, "pay_voucher_id");
    	}
    	
    	final StringBuffer vouCodeStr = new StringBuffer();
    	final List<PayVoucher> list = new ArrayList<PayVoucher>();
    	for(final PayVoucher payVoucher : payVoucherList){
    		try {
    			smallTrans.newTransExecute(new ISmallTransService() {
					
    				public void doExecute() throws Exception {
						
						// Same age rule as the other payment paths, except that a date parse error
						// is printed and leaves day at 0, so the check passes.
						int condrolDays = PbParameters.getIntParameter("pb.trans.notTransDay",payVoucher.getAdmdiv_code());
						if(condrolDays<0){
								throw new PbException("参数:pb.trans.notTransDay 配置不合法!");
						}
							if(condrolDays>0)
							{
								int day = 0;
								try {
									day = DateTimeUtils.daysBetween(payVoucher.getVou_date(), DateTimeUtils.TransLogDateTime());
								} catch (ParseException e) {
									e.printStackTrace();
								}
								
								if(day>condrolDays){
									throw new PbException("有凭证超过["+condrolDays+"]天未支付，请重新选择支付数据！");									
								}
							}
						lockBillForTrans(sc, payVoucher, "business_type", 1, payVoucher.getBusiness_type());
	    				List<Billable> detailList = payVoucher.getDetails();
	    				List<PayRequest> reqList = new ArrayList<PayRequest>();
	    				for (Billable bill:detailList) {
	    					reqList.add((PayRequest)bill);
	    				}
						//先走工作流
	    				TimeCalculator tc = new TimeCalculator(log);
	    				tc.start();
	    				tc.middle("+++++++++++++走工作流开始");
                        list.removeAll(list);
                        list.add(payVoucher);
                        if(payVoucher.getTask_id()<=0){
                            workflow.createProcessInstance(sc, "PB_PAY_VOUCHER", list ,false);
                        }
                        workflow.signalProcessInstance(sc, list, 2, "转账");
	    				tc.middle("+++++++++++++走工作流耗时:");
	    				
	    				total.middle("+++++++++++调用银行核心系统转账开始");
						//再走银行
						//确认交易类型 
						String cashCode=ElementUtil.getEleValue("SET_MODE", "现金", payVoucher.getAdmdiv_code());
						if(StringUtil.isEmpty(cashCode)){
							throw new CommonException("没有配置【现金】资金结算拨付方式！  请先配置！");
						}
						// Positive cash vouchers get trade type 1 and the advance account, and
						// other cash vouchers 23. Non-cash vouchers with trade type 0 become 0 or
						// 23 by sign, and any other preset trade type is kept.
						if(cashCode.equals(payVoucher.getSet_mode_code())&&payVoucher.getPay_amount().signum()==1){
							BankAccount bankAccount = BankAccountValueSetUtil.getAdvanceAccount(payVoucher, sc);
							payVoucher.setAdvance_account_bank(bankAccount.getBank_name());
	                        payVoucher.setAdvance_account_no(bankAccount.getAccount_no());
	                        payVoucher.setAdvance_account_name(bankAccount.getAccount_name());
	                        payVoucher.setTrade_type(1);
	                        for(PayRequest tempRequset:reqList){
	                        	tempRequset.setAdvance_account_bank(bankAccount.getBank_name());
	                        	tempRequset.setAdvance_account_no(bankAccount.getAccount_no());
	                        	tempRequset.setAdvance_account_name(bankAccount.getAccount_name());
	                        }
						}else if(cashCode.equals(payVoucher.getSet_mode_code())){
							payVoucher.setTrade_type(23);
						}else if(payVoucher.getTrade_type()==0){
							payVoucher.setTrade_type(payVoucher.getPay_amount().signum()==1?0:23);
						}
						log.info("凭证号："+payVoucher.getPay_voucher_code());
						TransReturnDTO transResult = null;
						// Every voucher here is recorded through manTrans, whatever its trade
						// type.
						transResult = transService.manTrans(sc, payVoucher);
						
	    				PbUtil.batchSetValue(reqList,"agent_business_no", payVoucher.getAgent_business_no());
	    				
	    				total.middle("+++++++++++调用银行核心系统转账耗时：");
	    				if(transResult != null && transResult.getResStatus()==0){
		    				//更新凭证信息
		    				List<PayVoucher> vouList = new ArrayList<PayVoucher>();
		    				vouList.add(payVoucher);
		        			updateAcceptPayVoucher(sc, vouList, reqList);
	    				}else{
	    					throw new PbTransBusinessException(transResult.getResMsg());
	    				}
	    			}});
			} catch (PbTransSucceedException e) {
				// PbTransSucceedException is only logged, so that voucher is not reported as
				// failed.
				log.error(e);
			}catch (SocketTimeoutException e) {

				log.error(e);
				vouCodeStr.append(e.getMessage());
			} catch (Exception e) {
				log.error("支付失败：原因："+e.getMessage(),e);
				// Other failures save the voucher's message fields in a new transaction and are
				// reported with the voucher code.
				updateTradeResMsg(sc, payVoucher);
				vouCodeStr.append("【"+payVoucher.getCode()+"】:"+e.getMessage());
			}
    	}
    	if(vouCodeStr.length()!=0){
    		throw new CommonException("",vouCodeStr.toString());
    	}
    	log.debug("支付完成");
    	total.stop();
	}
	
	public static String getTipsTraNo(Session sc){
		// Ensures SEQ_PB_TIPS_TRA_NO exists with range 0 to 99999999 and step 1, then takes its
		// next value and left-pads it to eight characters with zeros, so 42 gives 00000042.
		String pb_tips_tra_no = "SEQ_PB_TIPS_TRA_NO";
		PbIdGen.genSeqIfNotExists(sc, pb_tips_tra_no, 0L, 99999999L, 1L, true);
		String traNo = PbIdGen.genStrId(pb_tips_tra_no);
		traNo = StringUtil.leftPadCut(traNo, 8, '0');
		return traNo;
	}
	
	@Override
	public void sendFullSignsForwardPayVoucher(final Session sc,  List<PayVoucher> payVoucherList,String decOrgType,boolean isFlow){
		// Forwards each voucher through the green channel in its own small transaction. Failed
		// voucher codes are joined and thrown together at the end.
		if(ListUtils.isEmpty(payVoucherList.get(0).getDetails())){
    		long[] ids = BillUtils.getBillIds(payVoucherList);
    		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");	
        	List<PayRequest> requestList = (List<PayRequest>) payCommonService.loadDetailsByBill(sc, billTypeId,ids,null);
    		PbUtil. setBillDetails(payVoucherList,requestList, "pay_voucher_id");
    	}
		String srcOrgType = PbParameters.getStringParameter("pb.ori.org_type");
		final AsspOperator asspOperator = new AsspOperatorAdapter();
		StringBuffer errorBuffer=new StringBuffer();
		String errorMessage="";
		for (final PayVoucher payVoucher : payVoucherList) {
			
			final PayVoucher p = payVoucher;
			XmlAssembleHandler assembleHandler=new XmlAssembleHandler();
			try {
				// The XML is built with the key admdiv_vtcode, prefixed with 0, encoded to GBK and
				// then Base64.
				String msg = assembleHandler.getVoucherXml(sc, p, (String) PlatformUtils.getProperty(p, "admdiv_code")+"_"+(String) PlatformUtils.getProperty(p, "vt_code"));
				String fsMsg="0"+msg;
				final byte[] requestMessage=Base64.encode(fsMsg.getBytes("GBK"));
				final Session session=sc;
				smallTrans.newTransExecute(new ISmallTransService() {
	
					
					public  void doExecute() throws Exception {
						byte[] rv = asspOperator.requestData(p.getAdmdiv_code(), srcOrgType,decOrgType, requestMessage);
						if (rv == null)
							throw new Exception("同步绿色通道未返回回执结果!");
						// substring(4) runs before the 9999 test, so a reply shorter than four
						// characters throws there. A reply starting with 9999 fails with the rest
						// of the reply, and success sets forward_flag 1.
						String rvv = new String(rv, "GBK").substring(4);
						if (rv == null||(new String(rv, "GBK").substring(0, 4).equals("9999"))) {
							throw new Exception(rvv+"");
						}
						p.setForward_flag(1);
						List<String> updateFields=new ArrayList<String>(2);
						updateFields.add("last_ver");
						updateFields.add("forward_flag");
						List<PayVoucher> payList =new ArrayList<PayVoucher>(); 
						payList.add(p);
						billEngine.updateBill(session, updateFields, payList, false);
					}
				});
				
			} catch (Exception e) {
				// Only the last error message is kept, while every failed code is listed.
				errorMessage=e.getMessage();
				log.error("转发失败", e);
				errorBuffer.append(p.getPay_voucher_code()+",");
			}
			
		}
		if(StringUtil.isEmpty(errorBuffer.toString())){
			return;
		}
		errorBuffer.deleteCharAt(errorBuffer.length()-1);
		throw new RuntimeException("凭证号为"+errorBuffer+"发送失败,失败原因"+errorMessage);
	}

	private void setPayVoucherDtail(Session sc,
			List<PayVoucher> payVoucherList, boolean isFlow) {
		// Negative vouchers use the details they carry, others load details by id. With isFlow,
		// requests get forward_flag 1 and vouchers business_type 1 and send_flag 1, and both lists
		// save task_id, last_ver, business_type and send_flag.
		if (payVoucherList.get(0).getPay_voucher_id() == 0) {
			setIdByVoucher(payVoucherList);
		}
		long[] ids = BillUtils.getBillIds(payVoucherList);
		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
		List<PayRequest> requestList = new ArrayList<PayRequest>();
		if (payVoucherList.get(0).getPay_amount().signum() == -1) {
			for (PayVoucher p : payVoucherList) {
				for (Billable bill : p.getDetails()){
					requestList.add((PayRequest)bill);
				}
			}
		} else {
			requestList = (List<PayRequest>) payCommonService.loadDetailsByBill(sc, billTypeId,
					ids, null);
		}
		PbUtil.setBillDetails(payVoucherList, requestList, "pay_voucher_id");
		if (isFlow == true) {
			PbUtil.batchSetValue(requestList, "forward_flag", 1);

			for (PayVoucher voucher : payVoucherList) {
				voucher.setBusiness_type(1);
				voucher.setSend_flag(1);
			}
			List<String> updateFields = new ArrayList<String>(2);
			updateFields.add("task_id");
			updateFields.add("last_ver");
			updateFields.add("business_type");
			updateFields.add("send_flag");

			billEngine.updateBill(sc, updateFields, payVoucherList,
					false);
			billEngine
					.updateBill(sc, updateFields, requestList, false);
		}
	}

	@Override
	public void setPayVoucherAndDetail(Session sc,
			List<PayVoucher> payVoucherList) {
		// Reloads the requests and copies pay_amount onto them from the caller's details matched
		// by pay_request_code, then saves pay_amount on vouchers and requests.
		if (payVoucherList.get(0).getPay_voucher_id() == 0) {
			setIdByVoucher(payVoucherList);
		}
		long[] ids = BillUtils.getBillIds(payVoucherList);
		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
		List<PayRequest> requestList = (List<PayRequest>) payCommonService.loadDetailsByBill(sc,
				billTypeId, ids, null);
		PbUtil.setBillDetails(payVoucherList, requestList, "pay_voucher_id");
		for (PayVoucher p : payVoucherList) {
			for (Billable r : p.getDetails()) {
				PayRequest pq = (PayRequest) r;
				// Matching scans all loaded requests, so a request code repeated across vouchers
				// receives the last matching amount.
				for (PayRequest pr : requestList) {
					if (pq.getPay_request_code().equals(
							pr.getPay_request_code())) {
						pr.setPay_amount(pq.getPay_amount());
					}
				}
			}
		}
		List<String> updateFields = new ArrayList<String>(2);
		updateFields.add("pay_amount");

		billEngine.updateBill(sc, updateFields, payVoucherList, false);
		billEngine.updateBill(sc, updateFields, requestList, false);
	}

	private void setIdByVoucher(List<PayVoucher> list) {

		// Selects pb_pay_voucher rows whose code is in the list and whose admdiv equals the first
		// voucher's, and copies id and last_ver onto the vouchers with the same code. Codes not
		// found keep id 0.
		In in = new In(new Field("pay_voucher_code"));
		for (PayVoucher p : list) {
			in.addValue(p.getPay_voucher_code());
		}
		Select select = new Select().from(new Table("pb_pay_voucher"));
		Where where = new Where().addLogic(in);
		// quotes inside the value are doubled so it stays a single SQL literal
		where.add(new Eq("and", null, "admdiv_code", "'"
				+ String.valueOf(list.get(0).getAdmdiv_code()).replace("'", "''") + "'"));
		select.where(where);
		List<PayVoucher> payList = daoSupport.query(
				SqlGenerator.generateSql(select), PayVoucher.class);
		for (PayVoucher voucher : list) {
			for (int i = 0; i < payList.size(); i++) {
				if (voucher.getPay_voucher_code().equals(
						payList.get(i).getPay_voucher_code())) {
					voucher.setPay_voucher_id(payList.get(i)
							.getPay_voucher_id());
					voucher.setLast_ver(payList.get(i).getLast_ver());
				}
			}
		}

	}

	/**
	 * 生成交易流水号：日期-凭证类型-7位序号
	 */
	String seqReq(String vtCode) {
		// Format yyMMdd-vtCode-seven digits.
		StringBuffer flowIdSb = new StringBuffer();
		flowIdSb.append(PbUtil.getCurrDate("yyMMdd")).append("-");
		flowIdSb.append(vtCode).append("-");
		String id = IdGen.genStrId("SEQ_TRANS_FLOW_ID");
		// Longer sequence values keep their last seven digits, and shorter ones are made seven
		// long by ChangeUtil: sequence 123456789 with vt code X gives yyMMdd-X-3456789.
		if (id.length() > 7) {
			id = id.substring(id.length() - 7);
		} else {
			id = ChangeUtil.getFixlenStr(id, 7);
		}
		flowIdSb.append(id);
		return flowIdSb.toString();
	}

	@Override
	public void delRefundVouchers(Session sc, long[] ids) {
		long billTypeId = Parameters
				.getLongParameter("pay.billtype.refundserial");
		// Each serial gets the first biz type of the bill type and the bill type id before
		// deletion, so the bill engine receives them with both set.
		List<RefundSerial> payCols = (List<RefundSerial>) billEngine
				.loadBillByIds(sc, billTypeId, NumberUtil.toObjectList(ids));
		for (RefundSerial payCollection : payCols) {
			BillType billType = BillTypes.getInstance().getBillTypeById(
					billTypeId);
			payCollection.setBiz_type_id(billType.getBizTypes().get(0)
					.getBizTypeId());
			payCollection.setBill_type_id(billTypeId);

		}
		try {
			billEngine.deleteBill(sc, payCols);
		} catch (BillTypeNotFoundException e) {
			log.error("", e);
			throw new PbException("自助柜面退款流水删除异常：" + e.getMessage());
		}
	}

	@Override
	public void addRefundVoucher(Session sc, RefundSerial refund)
			throws Exception {
		// A null refund is ignored. Bill and biz type are filled from configuration before saving.
		if (refund == null) {
			return;
		}
		long billTypeId = Parameters
				.getLongParameter("pay.billtype.refundserial");
		BillType billType = BillTypes.getInstance()
				.getBillTypeById(billTypeId);
		refund.setBiz_type_id(billType.getBizTypes().get(0).getBizTypeId());
		refund.setBill_type_id(billTypeId);
		try {
			billEngine.saveBill(sc, refund);
		} catch (Exception e) {
			log.error("自助柜面退款流水保存异常", e);
			throw new PbException("自助柜面退款流水保存异常：" + e.getMessage());
		}
	}

	@Override
	public RefundSerial getRefundVoucherByTransserialid(
			long transserialid) {
		// The serial id is a bound parameter.
		String sql = "select * from PB_TRANS_SERIAL where trans_serial_id = ?";
		return daoSupport.queryForObject(sql,
				new Object[] { transserialid },
				RefundSerial.class);
	}

	@Override
	public void editRefundVoucher(Session sc, RefundSerial refund)
			throws PbException {
		// A null refund is ignored. Only the listed fields are saved.
		if (refund == null) {
			return;
		}
		long billTypeId = Parameters.getLongParameter("pay.billtype.refundserial");
		BillType billType = BillTypes.getInstance()
				.getBillTypeById(billTypeId);
		refund.setBiz_type_id(billType.getBizTypes().get(0).getBizTypeId());
		refund.setBill_type_id(billTypeId);
		List<RefundSerial> payList = new ArrayList<RefundSerial>();
		List<String> updateFields = new ArrayList<String>();
		updateFields.add("trans_serial_no");
        updateFields.add("payee_account_no");
        updateFields.add("payee_account_bank");
        updateFields.add("payee_account_name");
        updateFields.add("pay_account_no");
        updateFields.add("pay_account_name");
        updateFields.add("income_amount");
        updateFields.add("trans_date");
        updateFields.add("refund_remark");
        updateFields.add("pay_summary_name");
        updateFields.add("remark");
        updateFields.add("ori_pay_voucher_code");
        updateFields.add("is_match");
        updateFields.add("refund_status");
        updateFields.add("account_balance");
		payList.add(refund);
		billEngine.updateBill(sc, updateFields, payList, false);
	}

	@Override
	public void sendAsspVoucherAgain(Session sc, long billTypeId, long[] ids) {
		// Uses the first bill's admdiv, vt code and year for the whole list: voucher_query_flag is
		// reset, the vouchers are discarded in the library by number, then signed and sent again
		// with flag 1.
		List<Billable> billList = (List<Billable>) payCommonService.loadBillsWithDetails(sc,
				billTypeId, ids);
		String[] voucherNos = PbUtil.getBillNos(billList);// 获取凭证号集合
		// 获取ADMDIV_CODE
		String admDivCode = (String)PlatformUtils.getProperty(
				billList.get(0), "admdiv_code");

		// 获取VT_CODE
		String vtCode = (String) PlatformUtils.getProperty(
				billList.get(0), "vt_code");
		// 获取年份
		int year = billList.get(0).getYear();
		try {
			List<String> updateFields = new ArrayList<String>();
			updateFields.add("voucher_query_flag");
			PbUtil.batchSetValue(billList, "voucher_query_flag", 0);
			billEngine.updateBill(sc, updateFields, billList, false);

			AsspOperator asspOperator = new AsspOperatorAdapter();
			asspOperator.asspDiscardVoucher(admDivCode, vtCode, voucherNos,
					year);

            String mof_org_type = PbParameters
                    .getParameterValue("pb.dec.mof.org_type");
			baseBizService.signAndSend2EVoucher(sc, mof_org_type,
                    1, billList);
		} catch (Exception e) {
			log.info(e);
			throw new PbException("作废凭证失败," + e.getMessage(), e);
		}

	}

	@Override
	public String writeoffVoucherCash(Session sc,
			List<PayVoucher> payVoucherList) throws Exception {
		final Session session = sc;
		// Details are loaded for the whole list when the first voucher has none.
		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
		if (ListUtils.isEmpty(payVoucherList.get(0).getDetails())) {
			long[] ids = BillUtils.getBillIds(payVoucherList);
			List<PayRequest> requests = (List<PayRequest>) payCommonService.loadDetailsByBill(sc,
					billTypeId, ids, null);
			PbUtil.setBillDetails(payVoucherList, requests, "pay_voucher_id");
		}
		// 处理现金冲销的过程
		if (!payVoucherList.get(0).getSet_mode_code()
				.equals(ElementUtil.getEleValue("SET_MODE", "现金", payVoucherList.get(0)
						.getAdmdiv_code()))) {
			// Non-cash lists, judged by the first voucher, refuse any voucher already sent
			// (send_flag 1).
			for (PayVoucher tempVoucher : payVoucherList) {
				if (tempVoucher.getSend_flag() == 1) {
					throw new PbException("凭证：" + tempVoucher.getCode() + "已回单，无法冲销！");
				}
			}
		}
		StringBuffer excetionMsg = null;
		List<PayVoucher> tranpayVoucherList = new ArrayList<PayVoucher>();
		// 现金冲销 需要走通道把钱从 财政零余额-预算单位零余额里弄出来
		for (PayVoucher payVoucher : payVoucherList) {
			// These setters act on the caller's voucher itself. The payee is overwritten
			// with the advance account, so the caller's list sees these changes too.
			payVoucher.setPay_voucher_code(payVoucher.getPay_voucher_code());
			payVoucher.setPay_account_no(payVoucher.getPay_account_no());
			payVoucher.setPay_account_name(payVoucher.getPay_account_name());
			payVoucher.setPay_account_bank(payVoucher.getPay_account_bank());
			payVoucher.setPayee_account_no(payVoucher.getAdvance_account_no());
			payVoucher.setPayee_account_name(payVoucher
					.getAdvance_account_name());
			payVoucher.setPayee_account_bank(payVoucher
					.getAdvance_account_bank());
			payVoucher.setPayee_account_bank_no("");
			payVoucher.setPay_amount(payVoucher.getPay_amount());
			payVoucher.setPay_voucher_id(payVoucher.getPay_voucher_id());
			payVoucher.setBatch_no(payVoucher.getBatch_no());
			payVoucher.setAdmdiv_code(payVoucher.getAdmdiv_code());
			tranpayVoucherList.add(payVoucher);
		}
		for (final PayVoucher payVoucher : tranpayVoucherList) {
			try {
				smallTrans.newTransExecute(new ISmallTransService() {

					@Override
					public void doExecute() throws Exception {
						// Each voucher is locked to batchreq_status 0 in its own small
						// transaction, and a failure appends the message and moves on.
						final PayVoucher batchPayVoucher = payVoucher;
						lockBillForTrans(session, batchPayVoucher,
								"batchreq_status", 0, batchPayVoucher
										.getBatchreq_status());
						List<Billable> detailList =  batchPayVoucher.getDetails();
						List<PayRequest> reqList = new ArrayList<PayRequest>();
						for (Billable bill : detailList) {
							// Detail amounts are negated through setAmount before the balance
							// entry, which runs only for non-direct-pay vouchers.
							bill.setAmount(bill.getAmount()
									.negate());
							reqList.add((PayRequest) bill);
						}
						// 更新余额
						// 如果直接支付凭证，不发生财政零余额-预算单位零余额交易
						String directPay = PbParameters.getStringParameter(
								"pb.directpaytypecode", batchPayVoucher
										.getAdmdiv_code());
						if (!batchPayVoucher.getPay_type_code().startsWith(
								directPay)) {
							balanceService.payRequestsEntrance(session,
									reqList, false);
						}

						// 查询支付信息
						batchPayVoucher.setTrade_type(0);

						// The bank is queried with trade type 0; status 0 aborts the write-off for
						// that voucher with its code as the message.
						TransReturnDTO transResult = transService
								.queryTrans(session, batchPayVoucher);
						if (transResult != null
								&& transResult.getResStatus() == 0) {
							throw new PbException(batchPayVoucher.getPay_voucher_code()+",");

						}
						// The write-off row and the batch reset are written before the trade type
						// 22 transfer is attempted.
						batchPayVoucher.setTrade_type(22);
						saveWriteoffVoucher(batchPayVoucher);
						clearBatchNo(batchPayVoucher);
						List<PayVoucher> tempList = new ArrayList<PayVoucher>();
						tempList.add(batchPayVoucher);
						logService
								.saveTaskLogInfo(session, tempList, "冲销凭证(现金)");
						transResult = transService.payTrans(session,
								batchPayVoucher);
						if (transResult != null
								&& transResult.getResStatus() == 0) {
							// 处理成功，后续无处理
						} else {
							throw new PbException (batchPayVoucher.getPay_voucher_code()+",");
						}
					}
				});
			} catch (Exception e) {
				log.error(e.getMessage(), e);
				if(excetionMsg==null){
                   excetionMsg = new  StringBuffer();
				}
				// Failed codes are collected and returned with a leading message; null means all
				// succeeded.
				excetionMsg.append(e.getMessage()+",");
			}
		}

		return excetionMsg!=null?"存在冲销失败的凭证，凭证号为："+excetionMsg.substring(0, excetionMsg.length() - 1).toString():null;
	}

	@Override
	public void returnSignPayVoucherForCash(Session sc,
			List<PayVoucher> payVoucherList, String returnRes) {
		// Like the non-forwarding branch of returnSignPayVoucher, without the bank check or
		// workflow. Model 1 sets voucherFlag 2, and models 0 and 2 zero the amounts with
		// voucherFlag 1. An unset model keeps voucherFlag but still returns the vouchers to the
		// library.
		long[] ids = BillUtils.getBillIds(payVoucherList);
		long billTypeId = Parameters
				.getLongParameter("pay.billtype.payvoucher");
		List<PayRequest> requestList = (List<PayRequest>) payCommonService.loadDetailsByBill(sc,
				billTypeId, ids, null);
		PbUtil.setBillDetails(payVoucherList, requestList, "pay_voucher_id");
		PbUtil.batchSetValue(payVoucherList, "business_type",
				2);
        if ("1".equals(PbParameters.getStringParameter(
                "pb.returnVoucherModel", payVoucherList.get(0).getAdmdiv_code()))) {
            PbUtil.batchSetValue(payVoucherList, "voucherFlag",
                    2);
		}else if("0".equals(PbParameters.getStringParameter("pb.returnVoucherModel", payVoucherList.get(0).getAdmdiv_code()))||"2".equals(PbParameters.getStringParameter("pb.returnVoucherModel", payVoucherList.get(0).getAdmdiv_code()))){
        	PbUtil.batchSetValue(payVoucherList, "voucherFlag",
                    1);
			PbUtil.batchSetValue(payVoucherList,
					"pay_amount", NumberUtil.BIG_DECIMAL_ZERO);
			PbUtil.batchSetValue(requestList, "pay_amount",
					NumberUtil.BIG_DECIMAL_ZERO);
        }
		PbUtil.batchSetValue(payVoucherList, "return_reason", returnRes);
		List<String> updateFields = new ArrayList<String>();
		updateFields.add("task_id");
		updateFields.add("business_type");
		updateFields.add("voucherFlag");
		updateFields.add("last_ver");
		updateFields.add("return_reason");
		billEngine.updateBill(sc, updateFields, payVoucherList, false);
		// Requests receive only task_id and last_ver.
		updateFields.remove("business_type");
		updateFields.remove("voucherFlag");
        updateFields.remove("return_reason");
		billEngine.updateBill(sc, updateFields, requestList, false);
		// The library call follows the same model values; every error is wrapped in PbException.
		try {
			String returnMode = PbParameters.getStringParameter(
                    "pb.returnVoucherModel", payVoucherList.get(0).getAdmdiv_code());
			if (StringUtil.isEmpty(returnMode) || "1".equals(returnMode)) {
				String[] errMsg = new String[ids.length];
				for (int i = 0; i < payVoucherList.size(); i++) {
					errMsg[i] = returnRes;
				}
				baseBizService.returnback2EVoucher(sc, payVoucherList, errMsg);

			}else if ("0".equals(returnMode)) {
                String decOrgType = PbParameters
                        .getStringParameter("pb.dec.mof.org_type");
                baseBizService.signAndSend4EVoucher(sc, decOrgType,
                        1, payVoucherList);
			}else if("2".equals(returnMode)){
				String decOrgType = PbParameters
                        .getStringParameter("pb.dec.mof.org_type");
				baseBizService.signAndSend2EVoucher(sc,decOrgType,
						1, payVoucherList);
			}
		} catch (Exception e) {
			throw new PbException(e);
		}

	}
	
	/**
	 * 用level_num为1的PAY_BANK基础要素设置日结中的付款行信息
	 */
	public List<PayDaily> getPayDailyList(List<PayDaily> pdList,String vtCode) {
		// Every daily gets the given vt_code, today's date and bank and account fields from the
		// last level-1 PAY_BANK element of the first daily's admdiv; none found throws.
		List<ElementDTO> elementDTOList = StaticApplication
				.getMasterDataService().loadAllEleValues("PAY_BANK",
						pdList.get(0).getAdmdiv_code());
		ElementDTO eledto = null;
		int count = 0;
		for (ElementDTO elementDTO : elementDTOList) {
			if (elementDTO.getLevel_num() == 1) {
				eledto = elementDTO;
				count++;
			}
		}
		if (eledto == null) {
			throw new PbException("未找到level_num为1 的基础要素PAY_BANK");
		}
		for (PayDaily dto : pdList) {
			dto.setVt_code(vtCode);
			dto.setVou_date(new SimpleDateFormat("yyyyMMdd")
					.format(new Date()));
			dto.setPay_bank_code(eledto.getCode());
			dto.setPay_bank_id(eledto.getId());
			dto.setPay_bank_name(eledto.getName());
			dto.setPay_account_bank(eledto.getName());
			dto.setPay_account_code(eledto.getCode());
		}
		return pdList;
	}
	
	@Override
	public void checkResultVoucher(Session sc, String voucherNo, String admdivCode, int result, String remark) throws Exception {
		// Looks up the voucher by code, admdiv and the accredit voucher type.
		ConditionObj obj = new ConditionObj();
		obj.and("pay_voucher_code", "=", voucherNo, null);
		obj.and("admdiv_code", "=", admdivCode, null);
		obj.and("vt_code", "=", VtConstant.ACCREDIT_VT_CODE, null);
		List<PayVoucher> vouList = loadPayVoucherByObj(sc, obj);
		// Exactly one voucher must match, otherwise an Exception names the count.
		if (vouList.size() != 1) {
			String errMsg = "查询人工质疑凭证异常,加载人工质疑数据为 "+vouList.size() +"条";
			log.info(errMsg);
			throw new Exception(errMsg);
		}
		
		PbUtil.batchSetValue(vouList, "fin_feedback_status", result);
		PbUtil.batchSetValue(vouList, "remark", remark);
		
		List<String> updateFields = new ArrayList<String>();
		updateFields.add("fin_feedback_status");
		updateFields.add("remark");
		updateFields.add("is_valid");
		// Result 1 saves feedback status and remark, and result 0 also sets is_valid 0. Other
		// results save nothing. is_valid is in the list either way and is saved as it stands.
		if(result == 1) {
			updateField(sc, vouList.get(0), updateFields);
		} else if(result == 0) {
			PbUtil.batchSetValue(vouList, "is_valid", 0);
			updateField(sc, vouList.get(0), updateFields);
		} 
		log.info("人工质疑凭证号：" + voucherNo + "处理成功");
	}

	@Override
	public void deleteRefundVouchers(Session sc, List<PayVoucher> payVoucherList) {
		if(ListUtils.isEmpty(payVoucherList)) {
			return ;
		}
		try {
			List<String> updateFields;
			//根据payVoucherList获取详细信息
			List<PayRequest> requestList = new ArrayList<PayRequest>();
			// Before deleting refund vouchers and requests, their negative amounts are added back:
			// to each original request's refund total and to one original voucher's total.
			long[] ids = BillUtils.getBillIds(payVoucherList);
			long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
			requestList = (List<PayRequest>) payCommonService.loadDetailsByBill(sc, billTypeId, ids, null);
			PbUtil.setBillDetails(payVoucherList, requestList, "pay_voucher_id");
			//根据原请求ID 查找原凭证数据
			long detailTypeId = Parameters.getLongParameter("pay.billtype.payrequest");
			int lenth = requestList.size();
			long[] ori_Req_ids = new long[lenth];
			for (int i = 0; i < lenth; i++) {
				PayRequest req = requestList.get(i);
				ori_Req_ids[i] = req.getOri_request_id();
			}
			List<PayRequest> ori_Reqs = (List<PayRequest>) billEngine.loadBillByIds(sc, detailTypeId, NumberUtil.toObjectList(ori_Req_ids));
			// The original voucher is the one of the first original request, and the whole sum is
			// applied to it.
			PayVoucher ori_voucher = (PayVoucher)billEngine.loadBillById(sc, billTypeId, ori_Reqs.get(0).getPay_voucher_id());
			Map<Long, PayRequest> oriReqIndex = new HashMap<Long, PayRequest>();
			for(PayRequest req : ori_Reqs){
				oriReqIndex.put(req.getPay_request_id(), req);
			}
			//修改原凭证及原请求累计退款金额
			BigDecimal totalAmount = BigDecimal.ZERO;
			PayRequest oriReq;
			for (PayRequest refundReq : requestList) {
				totalAmount = totalAmount.add(refundReq.getPay_amount());
				oriReq = oriReqIndex.get(refundReq.getOri_request_id());
				oriReq.setPay_refund_amount(oriReq.getPay_refund_amount().add(refundReq.getPay_amount()));
			}
			// Example: original refunded 80 and deleted refunds -50 and -30 give total 0, which
			// resets refund_type to 0.
			ori_voucher.setPay_refund_amount(ori_voucher.getPay_refund_amount().add(totalAmount));
			if(ori_voucher.getPay_refund_amount().signum()==0) {
				ori_voucher.setRefund_type(0);
			}
			List<PayVoucher> ori_vouchers = new ArrayList<>();
			ori_vouchers.add(ori_voucher);
			
			updateFields = new ArrayList<String>();
			updateFields.add("last_ver");
			updateFields.add("pay_refund_amount");
			List<String> updateOriVoucherField = new ArrayList<String>();
			updateOriVoucherField.add("pay_refund_amount");
			updateOriVoucherField.add("refund_type");
			billEngine.updateBill(sc, updateOriVoucherField, ori_vouchers, false);//修改原凭证的累计退款金额
			billEngine.updateBill(sc, updateFields, ori_Reqs, false);  //修改原请求的累计退款金额

			billEngine.deleteBill(sc, payVoucherList);
			billEngine.deleteBill(sc, requestList);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new RuntimeException("删除凭证失败 ,原因 :"+e.getMessage());
		}	
	}

	@Override
	public String signAndSendAllPayVoucher(Session sc, List<PayVoucher> payVoucherList) {
		StringBuffer errorMsg = new StringBuffer();
		// Groups vouchers by business_type + vt_code + pay account, splits groups of more than 20
		// into packages of 20 with the last one holding the rest, and signs each package in a pool
		// task. Errors come back as text.
		try {
			log.info("批量签章发送的总笔数为------"+payVoucherList.size());
			if(ListUtils.isEmpty(payVoucherList)){
				throw new Exception("没有可以签章的数据");
			}
			Map<String, List<PayVoucher>> hashMap = new HashMap<String, List<PayVoucher>>();
			for(PayVoucher p:payVoucherList){
				String key=p.getBusiness_type()+p.getVt_code()+p.getPay_account_no();
				if(ListUtils.isEmpty(hashMap.get(key))){
					List<PayVoucher> tempList=new ArrayList<PayVoucher>();
					tempList.add(p);
					hashMap.put(key, tempList);
				}else{
					hashMap.get(key).add(p);
				}
			}

			Map<String, List<PayVoucher>> packages = new HashMap<String, List<PayVoucher>>();
			for(String s:hashMap.keySet()){
				List<PayVoucher> tmpList=new ArrayList<PayVoucher>();
				List<PayVoucher> packageList=new ArrayList<PayVoucher>();
				tmpList=hashMap.get(s);
				PayVoucher p=tmpList.get(0);
				String key=p.getBusiness_type()+p.getVt_code()+p.getPay_account_no();
				int count=0;
				// Example: 45 vouchers give count 3 and packages [0,20), [20,40), [40,45). At i =
				// count-2 = 1, toIndex grows by 45 % 20 = 5 instead of 20. With exactly 40 the
				// remainder is 0 and two full packages result.
				if(tmpList.size()>20){
					if(tmpList.size()%20>0){
						count=tmpList.size()/20+1;
					}else{
						count=tmpList.size()/20;
					}

					//按20条一组拆分，最后一组放余下不足20条的数据
					int scount=count-2;
					int fromIndex=0;
					int toIndex=20;
					for(int i=0;i<count;i++){
						packageList=tmpList.subList(fromIndex,toIndex );
						packages.put(key+i, packageList);
						fromIndex+=20;
						int acount=tmpList.size()%20;
						if(scount==i && acount>0){
							toIndex+=acount;
						}else{
							toIndex+=20;
						}
					}
				}else{
					packages.put(key, tmpList);
				}
			}
			TimeCalculator tc = new TimeCalculator(log);
			tc.start();
			
			// Tasks run on a pool of 4 core and 6 maximum threads. errorMsg is a StringBuffer
			// shared by all tasks.
			MyThreadPoolExecutor transPool = new MyThreadPoolExecutor(4, 6, 0, TimeUnit.SECONDS,
					new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.DiscardOldestPolicy());
			for(String packageKey:packages.keySet()){
				List<PayVoucher> payList=packages.get(packageKey);
				transPool.execute(new Runnable(){
					@Override
					public void run() {
						try {
							smallTrans.newTransExecute(new ISmallTransService() {
								@Override
								public void doExecute() throws Exception {
									log.info("付款账号为"+payList.get(0).getPay_account_no()+"数量为"+payList.size()+"笔数据打成一个包批量签章发送");
									signAndSendPayVoucherByNoFlow(sc, payList,  1);
								}
							});
						} catch (PbException e) {
							e.printStackTrace();
							errorMsg.append("付款账号为"+payList.get(0).getPay_account_no()+"数量为"+payList.size()+
									"笔数据签章批量签章失败原因："+e.getMessage());
						} catch (Exception e){
							e.printStackTrace();
							errorMsg.append("数据签章批量签章失败原因："+e.getMessage());
						}
					}
				});
			}
			transPool.lock();
			System.out.println("执行完了签章发送批量");
			tc.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return errorMsg.toString();
	}

	@Override
	public void impCardConsumerInfo(String consumerDate) throws Exception {
		// Parses the day's consumption files, then saves them and pushes them to finance in one
		// small transaction. An empty parse is an error, and every failure becomes a
		// CommonException.
		AutoImportOfficalCardConsumerJop importOfficalCard = new AutoImportOfficalCardConsumerJop();
		try {
			Map<String, List<OfficalCardConsumerDetail>> consumerMap = importOfficalCard
					.parserConsumerFils(consumerDate);// 获取解析后的消费明细内容
			if (consumerMap.isEmpty()) {
				throw new CommonException("当前日期" + consumerDate + "没有获取公务卡明细文件内容");
			}
			smallTrans.newTransExecute(new ISmallTransService() {
				@Override
				public void doExecute() throws Exception {
					List<OfficalCardConsumer> consumers = AutoImportOfficalCardConsumerJop
							.saveConsumers(consumerMap);// 存储解析后的消费明细
					if (ListUtils.isNotEmpty(consumers)) {
						AutoImportOfficalCardConsumerJop.consumerSendTofin(consumers);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			throw new CommonException("公务卡消费明细推送失败："+e.getMessage());
		}
	}

	@Override
	public String transferAndVerifyForABC(Session sc,List<PayVoucher> payList,PayVoucher sumPayVoucher) throws Exception {
		// Pays a cheque covering several vouchers with one bank transfer of sumPayVoucher, then
		// marks every covered voucher and request paid. Workflow and balance steps use the
		// individual vouchers.
		checkTransferVouchers(sc, payList);	//校验
		StringBuffer excetionMsg = new StringBuffer(100);	
		int size = payList.size();
		long[] ids = new long[size];	//凭证ids
		//*******************************************************
		//为打印日志准备的代码
		StringBuilder sb = new StringBuilder("支票号：[" + sumPayVoucher.getCheckNo()  + "]"+" 所包含的凭证：[");
		// ids and the log text are built in one pass over the list.
		for(int i = 0; i < size; i++) {
			PayVoucher payVoucher = payList.get(i);
			ids[i] = payVoucher.getPay_voucher_id();
			sb.append(payVoucher.getPay_voucher_code());
			if(i<size-1) {
				sb.append(",");
			} else {
				sb.append("] ");
			}
		}
		final String vouchersInfo = sb.toString();
		//*******************************************************
		
		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
		List<PayRequest> requests = (List<PayRequest>) payCommonService.loadDetailsByBill(sc, billTypeId, ids, null);  //获取请求信息
		PbUtil.setBillDetails(payList,requests,"pay_voucher_id");  //设置凭证明细
		StringBuffer errorMsg = new StringBuffer(100);  
		TimeCalculator total = new TimeCalculator(log);
		total.start();
		total.middle("+++++++转账核销开始");
		List<String> billUpdateFileList4ABC = getBillUpdateFileList4ABC();
		List<String> detailUpdateFileList = getDetailUpdateFileList();
		//标识发送回人行的开关
		int isSend = PbParameters.getIntParameter("pb.isSendPayVoucher");
		//用来判断可不可以发起业务回执的标识
		//防止转账核销失败的情况下也更改PayVoucher状态
		final boolean[] sendabled = new boolean[] {true};
		//当前日期
		sumPayVoucher.setVou_date(new SimpleDateFormat("yyyyMMdd").format(new Date()));
		
		//转账核销逻辑
		final PayVoucher p = sumPayVoucher;
		final List<PayVoucher> pList = payList;
		final List<PayRequest> reqList = requests;
		try {
			smallTrans.newTransExecute(new ISmallTransService() {
				@Override
				public void doExecute() throws Exception {
					//设置交易类型
					p.setTrade_type(p.getPay_amount().signum() == 1 ? 0 : 23);
					// Trade type is 0 for a positive cheque total and 23 otherwise.
					TimeCalculator tc = new TimeCalculator(log);
					tc.start();
					tc.middle("+++++++++++++走工作流开始");
					// A workflow instance is created for the whole list when the first voucher has
					// no task, then action 2 named 支票支付 is signalled.
					if (pList.get(0).getTask_id()<=0) {
						//创建流程
						workflow.createProcessInstance(sc, "PB_PAY_VOUCHER", pList, false);
					}
					//设置凭证状态已支付
					workflow.signalProcessInstance(sc, pList, 2, "支票支付");
					String directPay = PbParameters.getStringParameter("pb.directpaytypecode", p.getAdmdiv_code());
					if(p.getPay_amount().signum() == 1 && !p.getPay_type_code().startsWith(directPay)) {	//凭证金额大于0
						//更新请求余额
						balanceService.payRequestsEntrance(sc, reqList, false);
					} 
					tc.middle("+++++++++++++走工作流耗时:");
					total.middle("+++++++++++调用银行核心系统转账开始");
					TransReturnDTO transResult = null;
					//账务支付
					log.info(vouchersInfo + " 开始支付");
					transResult = transService.payTrans(sc, p);  
					total.middle("+++++++++++调用银行核心系统转账耗时：");
					
					// Every covered voucher takes the bank transaction id and the cheque voucher's
					// trans id. Requests take the cheque voucher's business number.
					if(transResult != null && transResult.getResStatus() == 0) {
						Timestamp nowTime = DateTimeUtils.nowDatetime();	//获取系统当前时间
						for(PayVoucher v : pList) {
							v.setBusiness_type(1);
							v.setTrans_succ_flag(1);
							v.setTrans_pay_status_des("支付成功");
							v.setVoucherFlag(1);
							v.setTrans_res_msg("支付成功");
							v.setAccthost_seqid(transResult.getBankTransId());
							v.setPay_date(nowTime);
							v.setPayDate(PbUtil.getCurrDate());
							v.setTransId(p.getTransId());	//给凭证设置流水号
						}
						billEngine.updateBill(sc, billUpdateFileList4ABC, pList, false); 	//修改凭证状态为已支付
						
						for(PayRequest temp : reqList) {
							temp.setPay_date(nowTime);
							temp.setAgent_business_no(p.getAgent_business_no());
							temp.setTrans_succ_flag(1);
							temp.setTrans_pay_status_des("支付成功");
							temp.setTrans_res_msg("支付成功");
						}
						
						billEngine.updateBill(sc, detailUpdateFileList, reqList, false);
						tc.stop();
					} else {
						log.error("转账核销失败,核心返回消息："+transResult.getResMsg());
						throw new PbTransException(transResult.getResMsg());
					}
				}
			});
		} catch (PbTransException e) {	//更新凭证状态
			// On bank failure the reason and business_type -1 are set on every covered voucher in
			// memory, and updateField saves those fields for the cheque voucher p.
			sendabled[0] = false;
			log.error("转账核销失败", e);
			errorMsg.append(e.getMessage());
			for(PayVoucher v : pList) {
				v.setBusiness_type(-1);
				v.setReturn_reason(e.getMessage());
			}
			List<String> updateFileList = new ArrayList<>();
			updateFileList.add("return_reason");
			updateFileList.add("agent_business_no");
			updateFileList.add("business_type");
			updateField(sc, p, updateFileList);
		} catch (WorkflowException we) {
			sendabled[0] = false;
			String errorInfo = vouchersInfo + "转账核销失败：原因：" + we.getMessage();
			log.error("转账失败：原因：" + we.getMessage(), we);
			errorMsg.append(errorInfo);
		} catch (Exception e) {
			sendabled[0] = false;
			String errorInfo = vouchersInfo + "转账核销失败：原因：" + e.getMessage();
			log.error(e);
			errorMsg.append(errorInfo);
		}
		// Signing sends all covered vouchers with flag 1 after saving send_flag 1.
		if(isSend == 1 && sendabled[0]){
			try {
				smallTrans.newTransExecute(new ISmallTransService() {
					@Override
					public void doExecute() throws Exception {
						List<String> updateFileList = new ArrayList<>();
						PbUtil.batchSetValue(pList, "send_flag",  "1");
						updateFileList.add("send_flag");
						billEngine.updateBill(sc, updateFileList, pList, false);
						String decOrgType = PbParameters.getStringParameter("pb.dec.mof.org_type");
						try {	//电子凭证签章并且发送
							baseBizService.signAndSend2EVoucher(sc, decOrgType,1, pList);
						} catch (Exception e) {
							log.error("凭证签章失败", e);
							throw new PbException("签章异常:"+e.getMessage()+"!");
						}
					}
				});
			} catch (Exception e) {
				errorMsg.append("【"+ pList.get(0).getPay_voucher_code() + "】转账成功，");
				errorMsg.append(e.getMessage() +";");
				log.error("签章异常", e);
			}
		}
		total.stop();
		// The last character of the error text is dropped. An empty return means success; errors
		// are returned, not thrown.
		if(errorMsg.length() > 0) {
			excetionMsg.append("操作失败，凭证").append(errorMsg.substring(0, errorMsg.length() - 1));
		}
		log.debug("转账核销完成");
		return excetionMsg.toString();
	}

	/**
	 * 检查资金是汇划信息.
	 * @param payList 凭单信息
	 * @return List<PayVoucher>
	 */
	@SuppressWarnings("unchecked")
	private List<PayVoucher> checkTransferVouchers(Session sc, List<PayVoucher> payList) throws ParseException {

		// Checks the whole list in order: not empty, inside the finance day window, every voucher
		// within the notTransDay age limit, library validation, and details loaded when the first
		// voucher has none.
		if(ListUtils.isEmpty(payList)) {
			// "凭证信息为空"
			throw new PbException("凭证信息为空");
		}

		// 检查是否在财政日终和日初之间
		String admdivCode = payList.get(0).getAdmdiv_code();
		// The message names the admdiv's manager bank, loaded through finService.
		if (!finService.isInDay(payList.get(0))) {
			throw new FinIsinDayException("当前时间不在财政【" + admdivCode + "】业务办理日始日终时间之内!详情联系主办行【"
					+ finService.loadAdmdivByCode(admdivCode).getManager_bank_name() + "】");
		}

		// 控制凭单日期
		int condrolDays = PbParameters.getIntParameter("pb.trans.notTransDay", admdivCode);
		// A negative limit is invalid and 0 skips the age check. The first voucher over the limit
		// throws with its code.
		if(condrolDays < 0) {
			// 参数:pb.trans.notTransDay 配置不合法!
			throw new PbException("参数:pb.trans.notTransDay 配置不合法!");
		}
		if(condrolDays > 0) {
			StringBuffer errorInfo = new StringBuffer(100);
			for (PayVoucher payVoucher : payList) {
				int day = DateTimeUtils.daysBetween(payVoucher.getVou_date(), DateTimeUtils.TransLogDateTime());
				if (day > condrolDays) {
					errorInfo.append("凭证[").append(payVoucher.getPay_voucher_code()).append("]超过[")
							.append(condrolDays)
							.append("]天未支付，请重新选择支付数据！");
					throw new PbException(errorInfo.toString());
				}
			}

		}

		batchPayVoucherValidate2EVoucher(payList);

		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");

		// 凭单未带明细时从库中加载
		List<Billable> details = payList.get(0).getDetails();
		if (ListUtils.isEmpty(details)) {
			long[] ids = BillUtils.getBillIds(payList);

			List<PayRequest> requests = (List<PayRequest>) payCommonService.loadDetailsByBill(sc, billTypeId, ids, null);
			PbUtil.setBillDetails(payList, requests, "pay_voucher_id");
		}
		return payList;
	}

	private List<String> getBillUpdateFileList4ABC() {
		// Voucher fields saved after a successful cheque payment.
		List<String> updateFileList = new ArrayList<String>(30);
		updateFileList.add("pay_date");
		updateFileList.add("payDate");
		updateFileList.add("business_type");
		updateFileList.add("task_id");
		updateFileList.add("accthost_seqid");
		updateFileList.add("return_reason");
		updateFileList.add("trans_res_msg");
		updateFileList.add("trans_succ_flag");
		updateFileList.add("agent_business_no");
		updateFileList.add("voucherFlag");
		updateFileList.add("last_ver");
		updateFileList.add("pay_amount");
		//更新收绘款人账户名，账号，银行名，银行号字段
		updateFileList.add("payee_account_name");
		updateFileList.add("payee_account_no");
		updateFileList.add("payee_account_bank");
		updateFileList.add("payee_account_bank_no");
		updateFileList.add("is_self_counter");
		updateFileList.add("majorUserCode");
		updateFileList.add("cash_no");
		updateFileList.add("tellerCode");
		updateFileList.add("cashTransFlag");
		updateFileList.add("city_code");
		updateFileList.add("cntrl_spcl_fund_bdgtdocno");
		updateFileList.add("local_sepr_bdgtdocno");
		updateFileList.add("fund_src");
		updateFileList.add("spcl_type_name");
		updateFileList.add("spcl_type_code");
		updateFileList.add("paypwd");
		updateFileList.add("billissuedate");
		
		return updateFileList;
	}

	private List<String> getDetailUpdateFileList() {
		// Request fields saved after a successful cheque payment.
		List<String> detailUpdateList = new ArrayList<String>(8);
		detailUpdateList.add("pay_date");
		detailUpdateList.add("agent_business_no");
		detailUpdateList.add("accthost_seqid");
		detailUpdateList.add("trans_succ_flag");
		return detailUpdateList;
	}
	
	@Override
	public int updatePayRequestBankNo(String bankNo, String bankName, String payVoucherId, String payeeAccountNo,
			String mode, String oriBnakName, String setModeName, String setModeCode){
		// Updates payee bank number, bank name and settlement mode on the requests of one voucher
		// whose current payee bank equals oriBnakName. Mode 批量发放 targets the batch-pay request
		// table instead.
		String sql = "UPDATE PB_PAY_REQUEST SET PAYEE_ACCOUNT_BANK_NO = ?,PAYEE_ACCOUNT_BANK = ?,PB_SET_MODE_NAME = ?,PB_SET_MODE_CODE = ? WHERE PAY_VOUCHER_ID=? AND  PAYEE_ACCOUNT_BANK = ?";
		
		if("批量发放".equals(mode)) {
			// 批量发放
			sql = "UPDATE PB_BATCHPAY_REQUEST SET PAYEE_ACCOUNT_BANK_NO = ?,PAYEE_ACCOUNT_BANK = ?,"
					+ "PB_SET_MODE_NAME = ?,PB_SET_MODE_CODE = ? WHERE BATCHPAY_VOUCHER_ID=?  AND PAYEE_ACCOUNT_BANK = ?";
		}
		// payVoucherId is parsed as an int, so non-numeric text or values beyond int range throw.
		// The bank number is then saved through bankNoService, and the updated row count is
		// returned.
		int result= baseDao.execute(sql, new Object []{bankNo,bankName,setModeName,
				setModeCode,Integer.parseInt(payVoucherId),oriBnakName});
		bankNoService.savePayBankNo(bankNo, bankName, payeeAccountNo);
		return result;
	}
	
	/**
	 * 在新事务中更新凭单的last_ver字段
	 */
	private void updateBillLastVer(final Session sc, final Billable bill) throws Exception {
		// Saves only last_ver of one bill in a new small transaction; exceptions propagate to the
		// caller.
		smallTrans.newTransExecute(new ISmallTransService() {
			@Override
			public void doExecute() throws Exception {
				List<String> updateFields = new ArrayList<String>();
				updateFields.add("last_ver");
				List<Billable> bills = new ArrayList<Billable>();
				bills.add(bill);
				billEngine.updateBill(sc, updateFields, bills, false);
			}
		});
	}

	/**
	 * 锁定凭单：仅当字段仍为原值时更新为新值
	 */
	private void lockBillForTrans(Session sc, Billable bill, String field, Object newValue, Object oriValue) throws Exception {
		// Sets field to newValue on the bill and saves it with the extra condition field =
		// oriValue, so the row changes only while it still holds the value the caller read.
		// Example: business_type passed as 1 with original 0 updates only a row still at 0.
		List<String> updateFields = new ArrayList<>();
		updateFields.add(field);

		List<Billable> bills = new ArrayList<Billable>();
		bills.add(bill);

		PlatformUtils.setProperty(bill, field, newValue);
		billEngine.updateBill(sc, updateFields, new Where().addLogic(new Eq(field, oriValue)), bills, false);
	}

	/**
	 * 核心数据同步至绿色通道
	 */
	private void sendVoucherByGreen(Session sc, List<PayVoucher> payVoucherList) throws Exception {
	
		// Positive lists set clear_flag 1 in memory, build XML for all vouchers, prefix it with
		// the byte 1 and Base64 it; the reply is not checked. Other lists send 3 followed by
		// refund entries joined by &, and a null reply or one starting with 9999 fails.
		String decOrgType = PbParameters.getStringParameter("pb.forward.org_type");
		List<String> updateFields = new ArrayList<String>();
		AsspOperator AsspOperator = new AsspOperatorAdapter();
		updateFields.add("clear_flag");
		String srcOrgType = PbParameters.getStringParameter("pb.ori.org_type");
		// 金额为正：发送凭证报文
		if (payVoucherList.get(0).getPay_amount().signum() == 1) {
			for (PayVoucher p : payVoucherList) {
				p.setClear_flag(1);
			}
			log.info("++++++++++拼装报文开始!++++++++++++");
			byte[] xmlByte = baseBizService.getBizXmlBytes(sc,
					payVoucherList.get(0).getAdmdiv_code(), payVoucherList.get(0).getVt_code(), payVoucherList);
			
			// One extra byte is reserved in front of the XML for the 1 prefix.
			byte[] message = new byte[xmlByte.length + 1];
			System.arraycopy(xmlByte, 0, message, 1, xmlByte.length);
			message[0] = '1';
			AsspOperator.requestData(payVoucherList.get(0).getAdmdiv_code(), srcOrgType, decOrgType,
					Base64.encode(message));
			log.info("+++++++++++市行报文已发送省行,等待回执结果+++++++++");
		} else {
			// 金额非正：按退款数据拼装请求并等待回执
			StringBuffer req = new StringBuffer("3");
			for (PayVoucher p : payVoucherList) {
				String attachStr = sc.getBankcode() + sc.getBankname() + sc.getUserCode() + sc.getUserName();
				// %1$03.2f prints the amount with two decimals, so -50 becomes -50.00. Each entry
				// carries original code, refund type, amount, remark, admdiv, bank and user info,
				// business number and year.
				req.append(p.getOri_voucher_code()).append("|").append(p.getRefund_type())
						.append("|").append(String.format("%1$03.2f", p.getPay_amount()))
						.append("|").append(p.getRemark()).append("|")
						.append(p.getAdmdiv_code()).append("|").append(attachStr).append("|")
						.append(p.getAgent_business_no()).append("|").append(p.getYear()).append("&");
			}
			// 去掉最后一个&符号
			req = req.deleteCharAt(req.length() - 1);
			byte[] requestMessage = Base64.encode(req.toString().getBytes("GBK"));
			byte[] rv = AsspOperator.requestData(payVoucherList.get(0).getAdmdivCode(), srcOrgType, decOrgType,
					requestMessage);
			if (rv == null) {
				throw new Exception("同步绿色通道未返回回执结果!");
			}
			String rvv = new String(rv, "GBK").substring(4);
			if (rv != null && (new String(rv, "GBK")).substring(0, 4).equals("9999")) {
				throw new Exception(rvv + "");
			}
		}
	}

	/**
	 * 拨款类型数据的签章
	 * @param payVoucherList 核心拨款数据
	 * @param voucherFlag 拨款标识
	 * @throws Exception 
	 */
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void signAndSendAdjustAccreditVoucher(Session sc, List<PayVoucher> payVoucherList, int voucherFlag) throws Exception {

		// For pay types starting with the authorised code, balances are updated with the true
		// flag. Pay date and a business number equal to the voucher id as text are stamped on
		// vouchers and requests, saved, then signed without workflow.
		String payCode = PbParameters.getStringParameter("pb.accreditpaytypecode",
				payVoucherList.get(0).getAdmdiv_code());
		
		long[] ids = BillUtils.getBillIds(payVoucherList);
		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
		List<PayRequest> requestList = new ArrayList<PayRequest>();
		if (ListUtils.isEmpty(payVoucherList.get(0).getDetails())) {
			requestList = (List<PayRequest>) payCommonService.loadDetailsByBill(sc, billTypeId, ids, null);
		} else {
			for (PayVoucher p : payVoucherList) {
				requestList.addAll((Collection<? extends PayRequest>) (Collection) p.getDetails());
			}
		}
		
		// 判断是否需要加减余额
		if (payVoucherList.get(0).getPay_type_code().startsWith(payCode)) {
			// The pay type test looks only at the first voucher.
			balanceService.payRequestsEntrance(sc, requestList, true);
		}
		// 更新凭单拨款日期
		Timestamp now = DateTimeUtils.nowDatetime();
		String payDate = PbUtil.getCurrDate();
		
		for (PayVoucher p : payVoucherList) {
			p.setPay_date(now);
			p.setPayDate(payDate);
			p.setAgent_business_no(String.valueOf(p.getPay_voucher_id()));
		}
		
		for (PayRequest r : requestList) {
			r.setPay_date(now);
			r.setPay_dateOfStr(payDate);
			r.setAgent_business_no(String.valueOf(r.getPay_voucher_id()));
		}
		List<String> updateFields = new ArrayList<String>();
		updateFields.add("pay_date");
		updateFields.add("payDate");
		updateFields.add("agent_business_no");
		billEngine.updateBill(sc, updateFields, payVoucherList, false);
		// Requests save pay_dateOfStr instead of payDate.
		updateFields.remove("payDate");
		updateFields.add("pay_dateOfStr");
		billEngine.updateBill(sc, updateFields, requestList, false);
		signAndSendPayVoucherByNoFlow(sc, payVoucherList, voucherFlag);
	}
	
	/**
	 * 备户金模式：11:59之后的支付扣减备户金剩余额度，额度不足时报错
	 * @param sc Session
	 * @param voucher 凭证
	 * @throws Exception 
	 */
	private void controlBHJ(Session sc,PayVoucher voucher,int isBHJPay, int tradeType) throws Exception{
		// The current HHmmss as an integer minus 115900 is positive from 115901 on, e.g. 120000 -
		// 115900 = 4100. The deduction applies only then, and only for trade type 0 or 10 when
		// isBHJPay is 1.
		String currentTime = DateTimeUtils.getCurrentTime("HHmmss");
		if((Integer.parseInt(currentTime)-115900)>0 && isBHJPay==1 && 
				(tradeType == 0 || tradeType == 10)){
			log.info("厦门农行，每日12点后，支付进入备户金模式");
			log.info("控制备户金额度开始.....");
			BigDecimal amoumt = voucher.getAmount();
			// One statement deducts the amount from the enabled provisions row of the admdiv, only
			// where the remainder stays positive and last_work_day is greater than today's day of
			// month. If no row is updated, the call throws.
			String sql = "update pb_plan_provisions set remain_amount=remain_amount - ?  where remain_amount - ? > 0 and enable=1 and admdiv_code = ? and last_work_day > ?";
			int result = baseDao.execute(sql,new Object[]{amoumt,amoumt,voucher.getAdmdiv_code(),DateTimeUtils.getCurrentTime("dd")});
			if(result<=0){
				log.error("备户金余额不足或者本月最后工作日字段未补录或者日期大于等于本月最后工作日");
				throw new Exception("<br/>请检查备户金剩余额度以及本月备户金最后支付日期");
			}
			log.info("控制备户金额度结束.....");
		}
	}
}
