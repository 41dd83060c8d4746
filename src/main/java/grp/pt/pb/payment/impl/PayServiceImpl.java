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

/**
 * 支付服务实现
 */
public class PayServiceImpl implements PayService {
	private static Logger log = Logger.getLogger(PayServiceImpl.class);

	private BalanceService balanceService = null;

	private DaoSupport daoSupport = null;

	private BaseDAO baseDao;

	private IWorkflowRunService workflow = null;

	private IBaseBizService baseBizService;

	private IPbConfigService  configService = null;

	/** 小事务封装 */
	private ISmalTrans smallTrans;

	/** 银行账号服务 */
	private IBankAccountService bankAccountService;

	/** 银行接口服务 */
	private ITransService transService;

	/** 财政接口 */
	private IFinService finService;

	/** 账务BillEngine */
	private BillEngine billEngine;

	/** 日志服务 */
	private IPbLogService logService;

	/** 支付通用服务 */
	private PayCommonService payCommonService;
    private IBankNoService bankNoService;

    private IPbBalanceService pbBalanceService;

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
	 * Keyed by pay_voucher_id, so it can assign a voucher to a batch_no. UPDATESQL and its
	 * variants then update by that batch_no.
	 */
	public static  final  String UPDATESQL1 = " update pb_pay_voucher set "+
			 "batchreq_status=#batchreq_status#,"+
			 "batchreq_date=#batchreq_date#,"+
			 "batch_no=#batch_no#,"+
			 "writeoff_flag=#writeoff_flag#,"+
			 "last_ver=#last_ver#," +
			 "task_id=#task_id#  " +
			 "where pay_voucher_id=#pay_voucher_id#";
	public static  final  String UPDATESQL2 = "update pb_pay_request set"
			+ " advance_account_no=#advance_account_no#,"
			+ "advance_account_name=#advance_account_name#,"
			+ "advance_account_bank=#advance_account_bank# "
			+ "where pay_request_id=#pay_request_id#";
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

	@Override
	public ReturnPage loadAccountNoteHis(Session sc, List<String> fieldNames,
			ConditionObj obj, Paging page) {
		// The bill type id is fixed at 20 here, while most loaders read it from a parameter.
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

	@Override
	public ReturnPage loadWriteoffVouchers(Session sc, List<String> fieldNames,
			ConditionObj obj, Paging page) {
		// The bill type id is fixed at 18, not read from a parameter.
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
        for (PayVoucher payVoucher : payVoucherList) {
			String reconciliation_flag= payVoucher.getReconciliation_flag();
			// Replaces the stored code with a display label: 1 means success, 2 failure, 0 not
			// reconciled. Other codes are left as they are, and a null flag throws
			// NullPointerException.
			if(reconciliation_flag.equals("1")){
				payVoucher.setReconciliation_flag("对账成功");
			}else if (reconciliation_flag.equals("2")) {
				payVoucher.setReconciliation_flag("对账失败");
			}else if (reconciliation_flag.equals("0")) {
				payVoucher.setReconciliation_flag("未对账");
			}
		}
		ReturnPage returnpage = new ReturnPage(payVoucherList, page);
		return returnpage;
	}

	@Override
	public List<PayVoucher> loadPayVoucherByObj(Session sc,ConditionObj obj) {
		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
		Where where = new Where();
		SQLUtil.addCondition(where, obj);
        OrderBy order = SQLUtil.convertOrder(obj);
        // Passes an empty field list and no paging, so every matching voucher is returned.
        return (List<PayVoucher>) this.billEngine.
        		loadBillByBillType(sc, billTypeId, new ArrayList<String>(), where,order, null);
	}

	/**
	 *说明：查询单位申请额度
	 */
	@Override
	public List<PayRequest> loadPayRequestByAgencyCode(Session sc,String agencyCode,String admdivCode ,String payRefundFlage)  {
		long billTypeId = Parameters.getLongParameter("pay.billtype.payrequest");
		// 1=1 heads the clause so that each condition below can start with "and". The NativeSQL
		// fragments already include their own leading "and".
		Where where = new Where().addLogic(SimpleObjectUtils.ONE_EQUALS_ONE);
		where.and(new Eq("agency_code", "'" + quoteLiteral(agencyCode) + "'")).and(new Eq("admdiv_code","'" + quoteLiteral(admdivCode) + "'"))
			 .and(new Eq("year",String.valueOf(sc.getBusiYear())));
		where.addLogic(new NativeSQL(" and pay_type_code like '"+ConditionObjUtils.parsePayType(sc,admdivCode,"2")+"%'"));
		if (!StringUtil.isTrimEmpty(payRefundFlage)) {
			// Flag "1" selects positive payments whose voucher has been paid or batch-requested.
			// Flag "2" selects negative refunds whose voucher has import_flag 0 and clear_flag 1.
			// An empty flag, or any other value, applies neither filter.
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
	 * Doubles single quotes so the value can sit inside a quoted SQL literal. Null is passed
	 * through unchanged.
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
		// Only the start day is parsed; the window is that day's midnight to the next midnight, so
		// pay_date_end has no effect on the query. For example, "20240305" covers payments from
		// 00:00 that day up to, but not including, 00:00 the next day.
		Timestamp startDate = new Timestamp(DateUtil.stringToDate(pay_date,"yyyyMMdd").getTime());
		Timestamp endDate = new Timestamp(DateUtil.getEndTime(startDate, 0, 0, 1));
			// vt_code, is_onlyreq and admdiv_code are bound parameters. The date bounds are built
			// from Timestamp.toLocaleString, so the to_date mask only matches when the JVM's
			// locale gives a year-month-day hour:minute:second layout.
			String sql = "select agent_business_no,pay_voucher_id,accthost_seqid,pay_account_no,"
					    + "payee_account_no,vt_code,admdiv_code,pay_date,"
					    + "pay_amount,reconciliation_flag from pb_pay_voucher where vt_code = ?"
					    + " and is_onlyreq = ? and admdiv_code = ?"
					    + " and  pay_date >=  to_date('" + startDate.toLocaleString()
					    + "', 'yyyy-MM-dd HH24:mi:ss') and pay_date < to_date('" + endDate.toLocaleString() + "', 'yyyy-MM-dd HH24:mi:ss')";
			List<PayVoucher> payVoucherList = baseDao.queryForList(sql, new Object[] { vt_code, is_onlyreq, admdiv_code }, new ComplexMapper(PayVoucher.class));
			List<String> dateList=new ArrayList<String>();
			for (PayVoucher p : payVoucherList) {
				if(null == p.getPay_date()){
					continue;
				}
				String date = DateUtil.DateToString(p.getPay_date(), "yyyyMMdd");
				if(!dateList.contains(date)){
					dateList.add(date);
				}
				// This break ends the loop after the first voucher that has a pay date, so
				// dateList holds at most one date. Removing it would query the bank once for each
				// distinct day in the result.
				break;
			}
			if(dateList == null || dateList.size() == 0){
				throw new CommonException("无需对账数据【根据条件查询未进行对账数据】！");
			}
			List<MsgResBody.SerialNo> serialList = new ArrayList<MsgResBody.SerialNo>();
			for (String date : dateList) {
				// The bank query always uses the first loaded voucher as its template, whatever
				// date is being asked for. This relies on every voucher sharing the same vt_code,
				// admdiv_code and is_onlyreq from the filter above.
				List<MsgResBody.SerialNo> tempList = this.transService.queryHisSerialno(sc,payVoucherList.get(0),date);
				for(MsgResBody.SerialNo seri:tempList){
					// Only serial entries with transResult 0 are kept for matching. If every entry
					// is non-zero, the method stops with the "no return information" exception,
					// the same as an empty reply.
					if(seri.getTransResult()==0){
						serialList.add(seri);
					}
				}
			}
			if(serialList == null || serialList.size() == 0){
				throw new CommonException("银行接口【根据日期查询流水】无返回信息！");
			}
			String cashCode = "";
			for(PayVoucher payVoucher : payVoucherList){
				// The cash settlement code depends on each voucher's admdiv_code, so it is looked
				// up again inside the loop.
				cashCode = ElementUtil.getEleValue("SET_MODE","现金",payVoucher.getAdmdiv_code());
				if(cashCode.equals(payVoucher.getSet_mode_code())|| payVoucher.getManual_trans_flag() == 1){//手工发送
					continue;
				}
				// The voucher is marked as failed (2) before matching. It changes to success (1)
				// only if one bank serial has the same agent business number, payer account and
				// amount. Trailing spaces in the bank fields are trimmed first.
				payVoucher.setReconciliation_flag("2");
				for(MsgResBody.SerialNo seri:serialList){
					if(payVoucher.getAgent_business_no().equals(seri.getTransId().trim())){
						if(payVoucher.getPay_account_no().equals(seri.getPayAcctNo().trim())){
							// Amounts are compared as strings, so formatting has to agree exactly.
							// For example, "100.00" and "100.0" do not match.
							if(payVoucher.getAmt().equals(seri.getTransAmt().toString().trim())){
								payVoucher.setReconciliation_flag("1");
								break;
							}
						}
					}
				}
			}
			// Writes back only reconciliation_flag, keyed by PAY_VOUCHER_ID, for every loaded
			// voucher. Cash and manually sent vouchers keep the flag they were loaded with.
			if(payVoucherList != null && payVoucherList.size()>0){
				baseDao.batchUpdate("PB_PAY_VOUCHER", "reconciliation_flag#PAY_VOUCHER_ID", payVoucherList);
			}
	}
}
