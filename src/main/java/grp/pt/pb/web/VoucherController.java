/*
 * Serves the payment-voucher screens over HTTP: query endpoints build a ConditionObj from request
 * parameters, add extra filter parts, call PayService and return a paged map from buildPageResult.
 * Action endpoints load the selected vouchers through checkVoucherSyn, copy request values onto
 * them and pass them to a PayService operation. They write a plain-text result to the response
 * writer and return null, so Spring renders nothing further. On an exception they log it, set
 * status 417 and write the failure reason. Most transfer endpoints call validateFinger before
 * loading any voucher, so a rejected supervisor check stops them early.
 */
package grp.pt.pb.web;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.ConditionPartObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.common.model.Menu;
import grp.pt.common.model.Module;
import grp.pt.pb.common.IBankNoService;
import grp.pt.pb.common.IPbCommonService;
import grp.pt.pb.common.IPbLogService;
import grp.pt.pb.common.IPbUserService;
import grp.pt.pb.common.impl.PayCommonService;
import grp.pt.pb.common.model.Condition;
import grp.pt.pb.common.model.PbConditionPartObj;
import grp.pt.pb.common.model.PbUser;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.officialcard.OfficalCardInfo;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.trans.util.PwdEncoder;
import grp.pt.pb.util.AuthResult;
import grp.pt.pb.util.BillUtils;
import grp.pt.pb.util.ConditionObjUtils;
import grp.pt.pb.util.JsonUtil;
import grp.pt.pb.util.NumberUtils;
import grp.pt.pb.util.PbParaConstant;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.pb.util.VtConstant;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.ListUtils;
import grp.pt.util.Parameters;
import grp.pt.util.StringUtil;
import grp.pt.util.StringUtils;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONNull;
import net.sf.json.JSONObject;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * 支付凭证处理
 * 
 */
@Controller
public class VoucherController extends RootController {

	/**
	 * One logger for every endpoint; failures are logged here before the 417 response is written.
	 */
	private static Logger log = Logger.getLogger(VoucherController.class);
	/**
	 * Runs the queries and the voucher state changes that the endpoints delegate to; the
	 * controller itself only shapes input and output.
	 */
	@Autowired
	private PayService payService;
	/**
	 * Handed to checkVoucherSyn to resolve the vouchers chosen on the page, and queried for the
	 * current user's to-do items.
	 */
	@Autowired
	private IPbCommonService commonService;
	/**
	 * Fills payee bank numbers into loaded page data (setPayBankNo) and stores them after an audit
	 * (savePayBankNo).
	 */
	@Autowired
	private IBankNoService bankNoService;
	/**
	 * Looks up the supervisor account that validateFinger checks before a transfer.
	 */
	@Autowired
	private IPbUserService pbUserService;
	/**
	 * Loads the PayRequest details of the selected vouchers in the cash payment endpoints, so an
	 * edited amount can be pushed down to the single detail row.
	 */
	@Autowired
	private PayCommonService payCommonService;
	/**
	 * Writes the task log entry for the authorization endpoint.
	 */
	@Autowired
	private IPbLogService logService;

	/**
	 * 检索支付申请完整凭证信息
	 */
	@RequestMapping("/loadPayVoucher.do")
	public @ResponseBody Object loadPayVoucher(HttpServletRequest request, HttpServletResponse response) {
		// Same query as loadPayVoucherWithBankNo, but passes false so bank numbers are not looked
		// up for the returned rows.
		return this.loadPayVoucherSenior(request, response,false);
	}
	
	/**
	 * 检索退款历史凭证信息
	 */
	@RequestMapping("/loadRefundHisVoucher.do")
	public @ResponseBody Object loadHisVoucher(HttpServletRequest request, HttpServletResponse response) {
		// Refund history uses its own helper, which sorts by create_date descending instead of by
		// voucher code.
		return this.loadRefundHisVoucherSenior(request, response, false);
	}

	/**
	 * Passes true so the page's vouchers also get their payee bank numbers filled in before being
	 * serialized.
	 */
	@RequestMapping("/loadPayVoucherWithBankNo.do")
	public @ResponseBody Object loadPayVoucherWithBankNo(HttpServletRequest request, HttpServletResponse response) {
		return this.loadPayVoucherSenior(request, response,true);
	}

    /**
     * 原支付单查询
     */
    @RequestMapping("/loadOriPay.do")
    public @ResponseBody Object loadOriPay(HttpServletRequest request, HttpServletResponse response){
        Session sc = copySession(request);
        String admdivCode = request.getParameter("admdiv_code");
        String vtCode = request.getParameter("vt_code");
        // Starts from the client's conditionObj JSON and sort parameters; the admdiv, type,
        // clearing and refund filters below are then ANDed onto it.
        ConditionObj obj = ConditionObjUtils.createConditionObj(sc, request.getParameter("conditionObj"),request.getParameter("sort"));
        //添加查询条件
        obj.and("admdiv_code", "=",admdivCode, null);
        // vtCode is matched with "in", so it may carry several voucher type codes; the same string
        // is searched for the accredit code further down.
        obj.and("vt_code", "in",vtCode, null);
        //已清算
        obj.and("clear_flag", "=",1, null);
        //未全额退款
        ConditionPartObj pay_amt = new ConditionPartObj("and",false,"pay_amount",">","pay_refund_amount",false,false,"");
        pay_amt.setDataType(1);
        obj.addConditionPartObj(pay_amt);
        
        // Stays empty when the account restriction below is skipped; the empty text is still
        // wrapped and added as a condition part.
        StringBuffer specialSql = new StringBuffer(100);
        // 根据菜单获得业务代码(从模块中取扩展字段)
        Menu menu = StaticApplication.getMenuService().loadMenuById(sc.getCurrMenuId());
        Module module = StaticApplication.getModuleService().loadModuleById(menu.getModule_id());
        String bankType = module.getDll_path();
        // Looked up for the user's bank organization within the requested admdiv; combined with
        // the bank type it decides whether the account restriction applies.
        boolean majorBankNetz = StaticApplication.getFinService().isMajorBankNetz(sc.getBelongOrgId(), admdivCode);

        // The restriction is skipped only when the bank type is "4" and the organization is a
        // major bank network at once. For example, type "4" with majorBankNetz false still adds
        // it.
        if (!"4".equals(bankType) || !majorBankNetz) {
            specialSql
            .append("and pay_account_no in (select account_no from pb_ele_account where (bank_id =");
            // getBelongOrgId is a numeric id, so it goes into the SQL without quotes.
            specialSql.append(sc.getBelongOrgId());
            specialSql.append(" and account_type_code = '");
            // Account type '12' is chosen when vtCode contains the accredit voucher code anywhere
            // (including inside a list of codes), otherwise '11'.
            specialSql.append(vtCode.indexOf(VtConstant.ACCREDIT_VT_CODE)>=0?"12":"11");
            specialSql.append("' and admdiv_code ='");
            // admdiv_code comes straight from the request and lands inside a quoted SQL literal,
            // so single quotes are doubled first. A null value is appended as the text null.
            specialSql.append(escapeSqlValue(admdivCode));
            specialSql.append("'))");
        }
        
        // Raw SQL reaches the query only through a Condition wrapped in a PbConditionPartObj,
        // which is then appended to the ConditionObj like any other part.
        Condition pbcon = new Condition();
        pbcon.setSpecial_condition(specialSql.toString());
        PbConditionPartObj pcpo = new PbConditionPartObj(pbcon);
        obj.addConditionPartObj(pcpo);

        Paging page = parsePage(request);
        List<String> filedNames = parseFieldNames(request, "filedNames");
        // Field names limit which properties are loaded and serialized; page carries the client's
        // paging window.
        ReturnPage returnPage = payService.loadPayVouchers(sc, filedNames,obj, page);
        return this.buildPageResult(returnPage, filedNames);
    }

	/**
	 * 转义拼接进SQL字符串常量中的单引号
	 */
	private static String escapeSqlValue(String value) {
		// Doubles every single quote so the value can sit inside '...' in SQL; for example a'b
		// becomes a''b. Null passes through as null.
		return value == null ? null : value.replace("'", "''");
	}
	
	
	@RequestMapping("/queryhisSerialno.do")
	public @ResponseBody Object queryhisSerialno(HttpServletRequest request, HttpServletResponse response) {
		// Without a field list there is nothing to serialize, so the endpoint returns null before
		// reading the session.
		if (request.getParameter("filedNames") == null) {
			return null;
		}
		Session sc = copySession(request);
		Paging page = parsePage(request);
		// Falls back to sorting by pay_voucher_code ascending when the request gives no sort.
		ConditionObj obj = convertConditionMap(sc, request, "pay_voucher_code", "asc");
		List<String> filedNames = parseFieldNames(request, "filedNames");
		ReturnPage returnPage = payService.queryhisSerialno(sc, filedNames, obj, page);
		return this.buildPageResult(returnPage, filedNames);
	}
	
	@RequestMapping("/checkhisSerialno.do")
	public Object checkhisSerialno(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			// Reads the session attribute directly instead of copying it as the other endpoints
			// do.
			Session sc = (Session) request.getSession().getAttribute("session");
			String is_onlyreq = request.getParameter("is_onlyreq");
			String vt_code = request.getParameter("vtCode");
			String admdiv_code = request.getParameter("admdivCode");
			String pay_date = request.getParameter("payDate");
			String pay_date_end = request.getParameter("payDateEnd");
			// All filters are passed as raw strings, including is_onlyreq; the start and end pay
			// dates bound the reconciliation range.
			payService.checkhisSerialno(sc,is_onlyreq,vt_code,admdiv_code,pay_date,pay_date_end);
			writer.write("银行对账完成!");
		} catch (Exception e) {
			log.error("银行对账失败,原因：", e);
			// 417 is the status every action endpoint here uses to tell the client that the text
			// body is an error message.
			response.setStatus(417);
			writer.write("银行对账失败,原因:" + e.getMessage());
		}
		return null;
	}
	/**
	 * 检索支付凭证信息
	 */
	@RequestMapping("/loadPay.do")
	public @ResponseBody
	Object loadPay(HttpServletRequest request) {
		// Builds the condition with convertConditionPage, the page-oriented variant, rather than
		// convertConditionMap.
		Session sc = copySession(request);
		ConditionObj obj = convertConditionPage(sc, request, "pay_voucher_code", "asc");
		Paging page = parsePage(request);
		List<String> fieldNames = parseFieldNames(request, "filedNames");
		ReturnPage returnPage = payService.loadPayVouchers(sc, fieldNames, obj, page);
		// 是否需要关联查询行号
		boolean isLoadBankNo = Boolean.parseBoolean(request.getParameter("isLoadBankNo"));
		// Boolean.parseBoolean gives false for a missing or non-"true" parameter, so bank numbers
		// are only loaded on an explicit true.
		if (isLoadBankNo) {
			List<PayVoucher> payvoucherlist = (List<PayVoucher>) returnPage.getPageData();
			bankNoService.setPayBankNo(payvoucherlist);
		}
		// Reads the page data again after the optional bank-number fill; the status rewrite below
		// changes the same objects that buildPageResult serializes.
		List<PayVoucher> payvoucherlist = (List<PayVoucher>) returnPage.getPageData();
		for (PayVoucher payvoucher : payvoucherlist) {
			// Status text is relabelled for the bank side: 对方 becomes 财政 and 本方 becomes 银行. So
			// "对方已签收" is shown as "财政已签收". The bare status "未发送" contains neither word and is
			// replaced as a whole by "银行未发送".
			String status=payvoucher.getVoucher_status_des();
			status=status.replace("对方", "财政");
			status=status.replace("本方", "银行");
			if(status.equals("未发送"))
			{
				status="银行未发送";
			}
			payvoucher.setVoucher_status_des(status);
		}
		return this.buildPageResult(returnPage, fieldNames);
	}

	/**
	 * 人工支付
	 */
	@RequestMapping("/artificialtransfer.do")
	public Object artificialtransfer(HttpServletRequest request, HttpServletResponse response) throws Exception {
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session sc = copySession(request);
			// Resolves the vouchers picked on the page via the inherited checkVoucherSyn and
			// commonService.
			List<PayVoucher> pvList = checkVoucherSyn(request);
			// Hands the whole selection to the manual-payment operation in one call; a thrown
			// error leaves the response at 417 with the message.
			payService.artificialtransferPayVoucher(sc, pvList, 0,false);
			writer.write(" 人工支付成功!");
		} catch (Exception ex) {
			log.error("人工支付失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("人工支付失败,原因:" + ex.getMessage());
		}
		return null;
	}

	/**
	 * 	授权日志保存
	 */
	@RequestMapping("/savaaccreditlog.do")
	public Object savaaccreditlog(HttpServletRequest request, HttpServletResponse response) throws Exception {
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session sc = copySession(request);
			List<PayVoucher> pvList = checkVoucherSyn(request);
			// Records one task log entry per call under the label 主管授权操作. On success the body
			// stays empty, because only the failure path writes text.
			logService.saveTaskLogInfo(sc, pvList,"主管授权操作");
		} catch (Exception ex) {
			log.error("保存授权日志失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("保存授权日志失败,原因:" + ex.getMessage());
		}
		return null;
	}

	/**
	 * 检索支付凭证信息
	 */
	@RequestMapping("/loadPayVouchers.do")
	public Object loadPayVouchers(HttpServletRequest request, HttpServletResponse response) {
		// Without paging: every matching voucher is loaded and returned at once, together with a
		// count and an amount total.
		if (request.getParameter("filedNames") == null) {
			return null;
		}
		Session sc = copySession(request);
		PrintWriter writer = null;
		JSONArray jsonArray = null;
		// Running total of pay_amount over the returned vouchers; it stays at zero when nothing
		// matches.
		BigDecimal amt = new BigDecimal(0);
		int num = 0;
		ConditionObj obj = convertConditionMap(sc, request);
		List<String> filedNames = parseFieldNames(request, "filedNames");
		try {
			writer = response.getWriter();
			List<PayVoucher> payList = payService.loadPayVoucherByObj(sc, obj);
			// An empty or null result leaves root as null, num as 0 and amt as "0.00".
			if (payList != null && payList.size() > 0) {
				jsonArray = JsonUtil.getListView(payList, filedNames);
				num = payList.size();
				for (PayVoucher p : payList) {
					amt=amt.add(p.getPay_amount());
				}
			}
			JSONObject jo=new JSONObject();
			jo.put("root", jsonArray);
			jo.put("num", num);
			// The untouched starting zero prints as "0.00"; any other total goes through
			// formtDecimal with "###0.00". For example 10.5 plus 2.25 gives 12.75, shown as
			// "12.75".
			jo.put("amt",amt.equals(new BigDecimal(0))?"0.00":NumberUtils.formtDecimal(amt, "###0.00"));
			writer.write(jo.toString());
		} catch (Exception e) {
			log.error("检索支付凭证信息失败，原因：" + e.getMessage(), e);
			response.setStatus(417);
			writer.write("检索支付凭证信息失败,原因:" + e.getMessage());
		}
		return null;
	}
	
	/**
	 * Passes true, so only vouchers that already have a clearing voucher are returned, along with
	 * their ids.
	 */
	@RequestMapping("/loadPayVouchersForClearVouDaily.do")
	public Object loadPayVouchersForClearVouDaily(HttpServletRequest request, HttpServletResponse response) {
	return this.loadPayVouchersForDailyNormal(request, response, true);	
	}
	
	/**
	 * Shared by the clear-daily and create-daily endpoints. The flag decides whether vouchers
	 * without a clearing voucher id are dropped and whether billIds is filled.
	 */
	private Object loadPayVouchersForDailyNormal(HttpServletRequest request, HttpServletResponse response, boolean bool) {
		if (request.getParameter("filedNames") == null) {
			return null;
		}
		Session sc = copySession(request);
		PrintWriter writer = null;
		JSONArray jsonArray = null;
		BigDecimal amt = new BigDecimal(0);
		int num = 0;
		// admdiv_code selects which admdiv's values of the daily parameters below apply.
		String admDivCode=request.getParameter("admdiv_code");
		
		String jsonMap=request.getParameter("jsonMap");
		// JSON fragment that adds pay_type_code = "2" as one more entry of the last condition
		// object in jsonMap.
		String pay_type_code=", \"pay_type_code\":[\"=\",\"2\"]}] ";
		// When pb.dailyIncludeDirect is 0, the last two characters of jsonMap are cut and the
		// fragment appended. This needs jsonMap to end exactly in }], as in [{"a":["=","1"]}],
		// which becomes [{"a":["=","1"], "pay_type_code":["=","2"]}]. A null jsonMap throws here,
		// outside the try block.
		int daily_include_direct = PbParameters.getIntParameter("pb.dailyIncludeDirect", admDivCode);
		if(daily_include_direct==0){
	    	 jsonMap=jsonMap.substring(0, jsonMap.length()-2)+pay_type_code;
	    }
		ConditionObj obj = ConditionObjUtils.getConditionObj(sc,jsonMap);
		// pb.createDailyTimeController equal to 0 restricts the daily data to cleared vouchers
		// (clear_flag = 1).
		int strLimit = PbParameters.getIntParameter("pb.createDailyTimeController", admDivCode);
		if (strLimit == 0) {
			ConditionPartObj clear_flag = new ConditionPartObj("and", false, "clear_flag",
					"=", 1, false, false, "");
			obj.addConditionPartObj(clear_flag);
		}
		List<String> filedNames = parseFieldNames(request, "filedNames");
		// Filled only on the clearing path; the create-daily response always sends an empty list.
		List<Long> billIds = new ArrayList<Long>();
		try {
			writer = response.getWriter();
			List<PayVoucher> payList = payService.loadPayVoucherByObj(sc, obj);
			List<PayVoucher> ourList = new ArrayList<PayVoucher>();
			if (payList != null && payList.size() > 0) {
				// Keeps vouchers whose pay_clear_voucher_id is non-zero. For example, three
				// vouchers with clearing ids 0, 5 and 7 give num 2, and billIds holds the
				// pay_voucher_ids of the last two.
				if(bool==true){
				for(int i=0;i<payList.size();i++){
					if(payList.get(i).getPay_clear_voucher_id()!=0){
						ourList.add(payList.get(i));
						billIds.add(payList.get(i).getPay_voucher_id());
					}
				}
				}else{
					// On the create-daily path the filtered list is the loaded list itself.
					ourList=payList;
				}
				jsonArray = JsonUtil.getListView(ourList, filedNames);
				num = ourList.size();
				for (PayVoucher p : ourList) {
					amt = amt.add(p.getPay_amount());
				}
			}
			JSONObject jo = new JSONObject();
			jo.put("root", jsonArray);
			// The voucher ids are returned so the page can act on exactly the vouchers counted in
			// num and amt.
			jo.put("billIds", billIds);
			jo.put("num", num);
			jo.put("amt", amt.equals(new BigDecimal(0)) ? "0.00" : NumberUtils.formtDecimal(amt, "###0.00"));
			writer.write(jo.toString());
		} catch (Exception e) {
			log.error("检索支付凭证信息失败，原因：" + e.getMessage(), e);
			response.setStatus(417);
			writer.write("检索支付凭证信息失败,原因:" + e.getMessage());
		}
		return null;
	
	}
	
	/**
	 * Passes false: all matched vouchers are returned and billIds stays empty.
	 */
	@RequestMapping("/loadPayVouchersForCreateDaily.do")
	public Object loadPayVouchersForCreateDaily(HttpServletRequest request, HttpServletResponse response) {
		return this.loadPayVouchersForDailyNormal(request, response, false);	
		}	

	/**
	 * 检索支付明细信息
	 */
	@RequestMapping("/loadPayRequest.do")
	public @ResponseBody Object loadPayRequest(HttpServletRequest request, HttpServletResponse response) {
		// The session is copied before the field-name check, so a request without filedNames still
		// reads the session.
		Session sc = copySession(request);
		if (request.getParameter("filedNames") == null) {
			return null;
		}
		List<String> filedNames = parseFieldNames(request, "filedNames");
		PrintWriter writer = null;
		String jsonArray = null;
		Paging page = parsePage(request);
		// The condition comes only from the raw conditionObj and sort parameters, with no default
		// sort added here.
		ConditionObj obj = ConditionObjUtils
				.createConditionObj(sc, request.getParameter("conditionObj"), request.getParameter("sort"));
		// Loads pay request detail rows, not vouchers, for the same paging and field selection.
		ReturnPage returnPage = payService.loadPayReqs(sc, filedNames, obj, page);
		return this.buildPageResult(returnPage, filedNames);
	}

	/**
	 * 检索支付凭证信息：记账前刷新数据专用
	 */
	@RequestMapping("/loadPayVoucherForAccountNote.do")
	public @ResponseBody Object loadPayVoucherForAccountNote(HttpServletRequest request, HttpServletResponse response,
			boolean isLoadBankNo) {
		// isLoadBankNo is a handler argument bound by Spring, not read with getParameter as in
		// loadPay.
		if (request.getParameter("filedNames") == null) {
			return null;
		}
		Session sc = copySession(request);
		Paging page = parsePage(request);
		// This endpoint reads the admdiv from the parameter "admdiv", not "admdiv_code".
		String admDivCode=request.getParameter("admdiv");
		ConditionObj obj = convertConditionMap(sc, request, "pay_voucher_code", "desc");
        // Here the value "1" adds clear_flag = 1, the opposite of the daily controller parameter,
        // where 0 does.
        String strLimit = PbParameters.getStringParameter("pb.createAccountNoteTimeController", admDivCode);
        if (!StringUtils.isEmpty(strLimit)&&"1".equals(strLimit)) {
            ConditionPartObj clear_flag = new ConditionPartObj("and", false, "clear_flag", "=", 1, false, false, "");
            obj.addConditionPartObj(clear_flag);
        }
		List<String> filedNames = parseFieldNames(request, "filedNames");
		ReturnPage returnPage = payService.loadPayVouchers(sc, filedNames, obj, page);
		// 是否需要关联查询行号
		if (isLoadBankNo) {
			List<PayVoucher> payvoucherlist = (List<PayVoucher>) returnPage.getPageData();
			bankNoService.setPayBankNo(payvoucherlist);
		}
		return this.buildPageResult(returnPage, filedNames);
	}

	/**
	 * 检索支付凭证信息：生成日报前刷新数据专用
	 */
	@RequestMapping("/loadPayVoucherForDaily.do")
	public @ResponseBody Object loadPayVoucherForDaily(HttpServletRequest request, HttpServletResponse response,
			boolean isLoadBankNo) {
		if (request.getParameter("filedNames") == null) {
			return null;
		}
		Session sc = copySession(request);
		Paging page = parsePage(request);
		String admDivCode=request.getParameter("admdiv");
		ConditionObj obj = convertConditionMap(sc, request, "pay_voucher_code", "desc");
		// With pb.dailyIncludeDirect at 0, only vouchers whose pay_type_code starts with the code
		// parsePayType returns for "2" in this admdiv are kept.
		int daily_include_direct = PbParameters.getIntParameter("pb.dailyIncludeDirect", admDivCode);
	    if(daily_include_direct==0){
	    	Condition pbcon = new Condition();
	    	// %1$s inserts the parsed code and %% yields a literal % for the LIKE prefix match.
	    	// For example, a parsed code P gives " and pay_type_code like 'P%' ".
	    	pbcon.setSpecial_condition(String.format(" and pay_type_code like '%1$s%%' ",ConditionObjUtils.parsePayType(sc, admDivCode, "2")));
			PbConditionPartObj pcpo = new PbConditionPartObj(pbcon);
	    	obj.addConditionPartObj(pcpo);
	    }
		// Same rule as in loadPayVouchersForDailyNormal: 0 limits the daily data to cleared
		// vouchers.
		int strLimit = PbParameters.getIntParameter("pb.createDailyTimeController", admDivCode);
		if (strLimit == 0) {
			ConditionPartObj clear_flag = new ConditionPartObj("and", false, "clear_flag",
					"=", 1, false, false, "");
			obj.addConditionPartObj(clear_flag);
		}
		List<String> filedNames = parseFieldNames(request, "filedNames");
		ReturnPage returnPage = payService.loadPayVouchers(sc, filedNames, obj, page);
		if (isLoadBankNo) {
			List<PayVoucher> payvoucherlist = (List<PayVoucher>) returnPage.getPageData();
			bankNoService.setPayBankNo(payvoucherlist);
		}
		return this.buildPageResult(returnPage, filedNames);
	}

	private Object loadPayVoucherSenior(HttpServletRequest request, HttpServletResponse response, boolean isLoadBankNo) {
		if (request.getParameter("filedNames") == null) {
			return null;
		}
		Session sc = copySession(request);
		Paging page = parsePage(request);
		// Only "1" and "0" have effect, and only for the accredit voucher type; any other value
		// adds no cash filter.
		String isLoadCash=request.getParameter("loadCash");
		String vt_code = request.getParameter("vtCode");
		String admDivCode=request.getParameter("admdiv");


		// Stays null, and no condition part is added, unless one of the two accredit branches
		// below sets it.
		String cashSql=null;
		
		// Default sort is pay_voucher_code descending, the reverse of loadPay.
		ConditionObj obj = convertConditionMap(sc, request, "pay_voucher_code", "desc");

		


		// Cash view: set mode name contains 现金, or a non-cash set mode whose pay manager name
		// contains 限额支票.
		if(VtConstant.ACCREDIT_VT_CODE.equals(vt_code)&& isLoadCash !=null && isLoadCash.equals("1"))
		{
			cashSql=" and ((objsrc_2742.set_mode_name like '%现金%' ) or ( objsrc_2742.set_mode_name not like '%现金%' and objsrc_2742.pay_mgr_name like '%限额支票%'))";
		}
		else if(VtConstant.ACCREDIT_VT_CODE.equals(vt_code)&& isLoadCash != null && isLoadCash.equals("0"))
		{
			// Non-cash view: not 现金, payee account present, and pay manager name containing 正常支付.
			cashSql=" and (objsrc_2742.set_mode_name not like '%现金%'  and objsrc_2742.payee_account_no is not null and  objsrc_2742.pay_mgr_name like '%正常支付%')";
		}
		// isNotBlank skips the part when cashSql is still null, so non-accredit queries go out
		// unchanged.
		if(StringUtil.isNotBlank(cashSql))
		{
			Condition pbcon = new Condition();
			pbcon.setSpecial_condition(cashSql);
			PbConditionPartObj pcpo = new PbConditionPartObj(pbcon);
			obj.addConditionPartObj(pcpo);
		}
		
		List<String> filedNames = parseFieldNames(request, "filedNames");
		ReturnPage returnPage = payService.loadPayVouchers(sc, filedNames, obj, page);
		// 是否需要关联查询行号
		if (isLoadBankNo) {
			List<PayVoucher> payvoucherlist = (List<PayVoucher>) returnPage.getPageData();
			bankNoService.setPayBankNo(payvoucherlist);
		}
		return this.buildPageResult(returnPage, filedNames);
	}

	private Object loadRefundHisVoucherSenior(HttpServletRequest request, HttpServletResponse response, boolean isLoadBankNo) {
		if (request.getParameter("filedNames") == null) {
			return null;
		}
		Session sc = copySession(request);
		Paging page = parsePage(request);

		String cashSql=null;

		// Refund history defaults to newest first by create_date.
		ConditionObj obj = convertConditionMap(sc, request, "create_date", "desc");

		Condition pbcon = new Condition();
		pbcon.setSpecial_condition(cashSql);
		PbConditionPartObj pcpo = new PbConditionPartObj(pbcon);
		obj.addConditionPartObj(pcpo);

		List<String> filedNames = parseFieldNames(request, "filedNames");
		ReturnPage returnPage = payService.loadPayVouchers(sc, filedNames, obj, page);
		// 是否需要关联查询行号
		if (isLoadBankNo) {
			List<PayVoucher> payvoucherlist = (List<PayVoucher>) returnPage.getPageData();
			bankNoService.setPayBankNo(payvoucherlist);
		}
		return this.buildPageResult(returnPage, filedNames);
	}

	/**
	 * 退回财政
	 */
	@RequestMapping("/returnVoucher.do")
	public Object returnVoucher(HttpServletRequest request, HttpServletResponse response) {

		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session sc = copySession(request);
			List<PayVoucher> vouList = checkVoucherSyn(request);
			// returnRes is the reason text entered by the user and is passed through unchanged.
			payService.returnSignPayVoucher(sc, vouList, request.getParameter("returnRes"));
			writer.write("退回财政成功");
		} catch (Exception ex) {
			log.error("退回财政失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("退回财政失败,原因:" + ex.getMessage());
		}
		return null;
	}

	/**
	 * 退回上岗
	 */
	@RequestMapping("/unsubmitVoucher.do")
	public Object unsubmitRefundVoucher(HttpServletRequest request, HttpServletResponse response) {

		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session sc = copySession(request);
			List<PayVoucher> vouList = checkVoucherSyn(request);
			// Sends the vouchers back to the previous post with the same returnRes reason
			// parameter.
			payService.unsubmitVoucher(sc, vouList, request.getParameter("returnRes"));
			writer.write("退回上岗成功");
		} catch (Exception ex) {
			log.error("凭证退回退回上岗失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("退回上岗失败,原因:" + ex.getMessage());
		}
		return null;
	}

	/**
	 * 退回请款前节点
	 */
	@RequestMapping("/returnVoucherAfterReq.do")
	public Object returnVoucherAfterReq(HttpServletRequest request, HttpServletResponse response) {

		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session sc = copySession(request);
			List<PayVoucher> vouList = checkVoucherSyn(request);
			// Returns vouchers to the node before the fund request, again with returnRes as the
			// reason.
			payService.returnPayVoucherAfterReq(sc, vouList, request.getParameter("returnRes"));
			writer.write("凭证退回成功");
		} catch (Exception ex) {
			log.error("凭证退回失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("凭证退回失败,原因:" + ex.getMessage());
		}
		return null;
	}
	/**
	 * 凭证退回（不依赖工作流）
	 */
	@RequestMapping("/returnVoucherNoWf.do")
	public Object returnVoucherNoWf(HttpServletRequest request, HttpServletResponse response) {

		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session sc = copySession(request);
			List<PayVoucher> vouList = checkVoucherSyn(request);
			// isYearSummary defaults to 0 when absent or empty; a non-numeric value raises
			// NumberFormatException, which ends in the 417 response.
			int isYearSummary = 0;
			if(!StringUtils.isEmpty(request.getParameter("isYearSummary")))
			{
				isYearSummary = Integer.parseInt(request.getParameter("isYearSummary"));
			}
			payService.returnPayVoucherNoWf(sc, vouList, request.getParameter("returnRes"), isYearSummary);
			writer.write("凭证退回成功");
		} catch (Exception ex) {
			log.error("凭证退回失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("凭证退回失败,原因:" + ex.getMessage());
		}
		return null;
	}
	/**
	 * 凭证退回下一岗
	 */
	@RequestMapping("/auditReturnVoucher.do")
	public Object auditReturnVoucher(HttpServletRequest request, HttpServletResponse response) {

		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session sc = copySession(request);
			List<PayVoucher> vouList = checkVoucherSyn(request);
			// Same input as the other return endpoints, but forwards to the next post instead of
			// back.
			payService.auditReturnPayVoucher(sc, vouList, request.getParameter("returnRes"));
			writer.write("凭证退回下一岗成功");
		} catch (Exception ex) {
			log.error("凭证退回下一岗失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("凭证退回下一岗失败,原因:" + ex.getMessage());
		}
		return null;
	}

	/**
	 * 初审或送审凭证
	 */
	@RequestMapping(value = "/checkVoucher.do", method = RequestMethod.POST)
	public @ResponseBody Object checkVoucher(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session sc = copySession(request);
			// isCheck true runs the first audit (初审); anything else submits the vouchers for
			// review (送审).
			boolean isCheck = Boolean.parseBoolean(request.getParameter("isCheck"));
			List<PayVoucher> vouList = checkVoucherSyn(request);
			//补录行号、结算方式等信息
			int is_onlyReq=Integer.parseInt(request.getParameter("is_onlyreq"));
			for (PayVoucher p : vouList) {
				// jsonMap is parsed again for each voucher, and every row is compared by id. Only
				// the row whose id equals this voucher's pay_voucher_id changes it. For example,
				// two vouchers and three rows means six id comparisons.
				if(request.getParameter("jsonMap")!=null)
				{
				List<HashMap<String, String>> list=JsonUtil.getList4Json(request.getParameter("jsonMap"), HashMap.class);
				    for(HashMap<String, String> m:list)
				    {
					// Each row's "id" must parse as a long, or the whole batch fails.
					if(p.getPay_voucher_id()==Long.parseLong(m.get("id")))
					{	
						// A matched row must carry a bank number. If it is missing or JSON null,
						// the batch is rejected with 请补录行号 before any voucher is saved.
						if(m.get("bankNo")!=null&&!JSONNull.getInstance().equals(m.get("bankNo")))
						{
							// The bank name is optional and is only overwritten when present,
							// while the bank number always is.
							if(m.get("bankName")!=null)
							{
								p.setPayee_account_bank(m.get("bankName") );
							}
							p.setPayee_account_bank_no( m.get("bankNo"));
						}
						else{
							throw new PbException("请补录行号！");
						}
						// The set mode code and name must both be present and not JSON null;
						// either one missing rejects the batch with 请补录结算方式.
						if(m.get("setModeName")!=null&&m.get("setModeCode")!=null)
						{
							if(!JSONNull.getInstance().equals(m.get("setModeCode"))&&!JSONNull.getInstance().equals(m.get("setModeName")))
							{
								p.setPb_set_mode_code(m.get("setModeCode"));
								p.setPb_set_mode_name(m.get("setModeName"));
								// The business type is optional; when present it must be an
								// integer.
								if(m.get("bankbussinessType")!=null&&!JSONNull.getInstance().equals(m.get("bankbussinessType")))
								{
									p.setBankbusinesstype(Integer.parseInt(m.get("bankbussinessType")));
								}
								// An empty or JSON-null city_code clears the voucher's city code
								// to null instead of keeping the old value.
								if(m.get("city_code")!=null&&m.get("city_code").getBytes().length!=0&&!JSONNull.getInstance().equals(m.get("city_code")))
								{
								    p.setCity_code(m.get("city_code"));
								}else
								{
								    p.setCity_code(null);
								}
							}
							else
							{
								throw new PbException("请补录结算方式！");
							}
						}
						else
						{
							throw new PbException("请补录结算方式！");
						}
						// remark and urgent_flag are applied only when supplied; urgent_flag must
						// be an integer.
						if(m.get("remark")!=null&&!JSONNull.getInstance().equals(m.get("remark")))
						{
							p.setRemark(m.get("remark"));
						}
						if(m.get("urgent_flag")!=null&&!JSONNull.getInstance().equals(m.get("urgent_flag")))
						{
							p.setUrgent_flag(Integer.parseInt(m.get("urgent_flag")));
						}


						// The note is only length-checked when the row carries one.
						String addWord = m.get("add_word");
						if(addWord != null && !JSONNull.getInstance().equals(addWord)){
							// When pb.addWord.length.control is blank there is no limit; otherwise
							// it holds the maximum byte count.
							String parameterValue = PbParameters.getParameterValue("pb.addWord.length.control");
							if(!StringUtil.isTrimEmpty(parameterValue)){
								// The length is measured in GBK bytes, where a Chinese character
								// takes two. With a limit of 10, six Chinese characters are 12
								// bytes and are rejected.
								int controlLength = Integer.parseInt(parameterValue);
								//按GBK字节长度校验附言
								if(addWord.getBytes("gbk").length>controlLength){
									throw new PbException("附言过长，请修改！");
								}
							}
							p.setAdd_word(addWord);
						}
					}
				    }
				}
				// Checked for every voucher even without jsonMap: a voucher whose card flag no
				// longer matches the page's is_onlyreq stops the whole batch.
				if(p.getIs_onlyreq()!=is_onlyReq)
				{
					throw new PbException("已有数据转为(非)公务卡，请重新选择初审数据！");
				}
			}

            // Only the first voucher's amount is tested: when it is greater than zero, bank
            // numbers are saved for the whole list before the audit or submit.
            if(vouList.get(0).getPay_amount().compareTo(NumberUtils.BIG_DECIMAL_ZERO)==1)
            {
                bankNoService.savePayBankNo(vouList);
			}
            // Bank numbers are saved before the audit or submit call, so they are already written
            // if that call then fails.
            if(isCheck){
                payService.auditPayVoucher(sc, vouList);
                writer.write("初审成功");
            }
            else{
                payService.submitVoucher(sc, vouList, "送审");
                writer.write("送审成功");
            }

		} catch (Exception ex) {
			log.error("审核失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("审核失败,原因:" + ex.getMessage());
		}
		return null;
	}
	/**
	 * 撤销送审
	 */
	@RequestMapping(value = "/unAuditPayVoucher.do", method = RequestMethod.POST)
	public @ResponseBody Object unAuditPayVoucher(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session sc = copySession(request);
			List<PayVoucher> vouList = checkVoucherSyn(request);
			// Reverts the submission of the selected vouchers; the failure text adds a trailing
			// "！".
			payService.unauditPayVoucher(sc, vouList);
			writer.write("撤销送审成功");
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			response.setStatus(417);
			writer.write("撤销送审失败，原因：" + e.getMessage() + "！");
		}
		return null;
	}
	/**
	 * 签章并发送
	 */
	@RequestMapping("/signAndSendPayVoucher.do")
	public Object signAndSendPayVoucher(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Boolean isFlow = Boolean.valueOf(request.getParameter("isFlow"));
			Session sc = copySession(request);
			List<PayVoucher> vouList = checkVoucherSyn(request);

			// 支付签章前先将凭证按照vt_code分组，再进行签章发送操作。
			Map<String, List<PayVoucher>> hashMap = new HashMap<String, List<PayVoucher>>();
			// Groups vouchers by vt_code so each signing call gets a single voucher type. For
			// example, types X, Y, X give two calls, [first, third] and [second]. HashMap gives no
			// fixed order among the groups.
			for (PayVoucher p : vouList) {
				String key = p.getVt_code();
				if (ListUtils.isEmpty(hashMap.get(key))) {
					List<PayVoucher> tempList = new ArrayList<PayVoucher>();
					tempList.add(p);
					hashMap.put(key, tempList);
				} else {
					hashMap.get(key).add(p);
				}
			}
			for (String list : hashMap.keySet()) {
				List<PayVoucher> payList = hashMap.get(list);
				// The third argument is fixed at 1 here. An exception in one group skips the
				// groups not yet processed; groups already signed are not undone by this method.
				payService.signAndSendPayVoucherByNoFlow(sc, payList, 1);
			}
			writer.write("签章发送成功");
		} catch (Exception ex) {
			log.error("签章发送失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("签章发送失败,原因:" + ex.getMessage());
		}
		return null;
	}
	
	/**
	 * 签章并全部发送
	 */
	@RequestMapping("/signAndSendAllPayVoucher.do")
	public Object signAndSendAllPayVoucher(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			// The content type is set before getWriter so that the writer uses UTF-8 for the
			// Chinese messages.
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session sc = copySession(request);
			// Without a sort parameter, vouchers are signed in pay_voucher_code ascending order.
			String sort = request.getParameter("sort") != null ? request.getParameter("sort") : "[{\"property\":\"pay_voucher_code\",\"direction\":\"ASC\"}]";
			// Uses the "condition" parameter, not the page's selected ids, so every voucher
			// matching the filter is affected.
			ConditionObj obj = ConditionObjUtils.getConditionObj(sc, request.getParameter("condition"), sort);
			// 没有分页
			ReturnPage returnPage=payService.loadPayVouchers(sc, null, obj, null);
			// The load above passes null fields and null paging, so the list holds every matching
			// voucher.
			List<PayVoucher> payVoucherList=(List<PayVoucher>)returnPage.getPageData();
			// Errors come back as message text instead of exceptions; a non-empty message is
			// rethrown so the client gets a 417.
			String errorMsg=payService.signAndSendAllPayVoucher(sc, payVoucherList);
			if(StringUtil.isNotEmpty(errorMsg)){
				throw new Exception(errorMsg);
			}
			writer.write("签章发送成功");
		} catch (Exception ex) {
			log.error("签章发送失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("签章发送失败,原因:" + ex.getMessage());
		}
		return null;
	}

	/**
	 * 退款并签章
	 */
	@RequestMapping("/refundAndSignPayVoucher.do")
	public Object refundAndSignPayVoucher(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Boolean isFlow = Boolean.valueOf(request.getParameter("isFlow"));
			Session sc = copySession(request);
			List<PayVoucher> vouList = checkVoucherSyn(request);
			// Here isFlow is passed through, with 0 as the last argument.
			payService.signAndSendPayVoucher(sc, vouList, isFlow, 0);
			writer.write("签章发送成功");
		} catch (Exception ex) {
			log.error("签章发送失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("签章发送失败,原因:" + ex.getMessage());
		}
		return null;
	}

	/**
	 * 根据AsspBatch列表推送凭证信息
	 */
	@RequestMapping("/sendVoucher.do")
	public Object sendVoucher(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session sc = copySession(request);
			// billTypeId is required and must be numeric; billIds is a JSON array of voucher ids.
			long billTypeId = Long.parseLong(request.getParameter("billTypeId"));
			long[] ids = JsonUtil.getLongArray4Json(request.getParameter("billIds"));
			payService.sendAsspVoucher(sc, billTypeId, ids);
			writer.write("凭证发送成功");
		} catch (Exception ex) {
			log.error("凭证发送失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("凭证发送失败,原因:" + ex.getMessage());
		}
		return null;
	}

	/**
	 * 更新支付信息
	 */
	@RequestMapping("/updatePayVoucher.do")
	public Object updatePayVoucher(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session)request.getSession().getAttribute("session");
			// Works on a clone of the stored session object, and sets the request's menu id on
			// that clone.
			Session sc = (Session)session.clone();
			String menuId = request.getParameter("menu_id");
		    // A missing menu_id is only logged, and the update continues with the session's menu
		    // id.
		    if (StringUtil.isNotEmpty(menuId)) {
            	sc.setCurrMenuId(Integer.parseInt(menuId));
            } else {
                log.error("/updatePayVoucher.do没有菜单id");
            }
			List<PayVoucher> vouList = checkVoucherSyn(request);
			// Only "1" turns isflow on; any other value, or none, leaves it false.
			boolean isFlow = request.getParameter("isflow") == null?false:"1".equals(request.getParameter("isflow"));
			String taskId = request.getParameter("task_id");
			// Any task_id parameter, even an empty one, resets every voucher's task_id to 0.
			boolean isUpdateTaskId = taskId != null;
			for (PayVoucher p : vouList) {
				// With controleDays "1", pb.trans.notTransDay is read per voucher admdiv. A
				// negative value is a configuration error and 0 means no limit. With 3, a voucher
				// whose vou_date lies 5 days back is rejected.
				if(request.getParameter("controleDays")!=null&&"1".equals(request.getParameter("controleDays")))
				{
					int condrolDays=PbParameters.getIntParameter("pb.trans.notTransDay", p.getAdmdiv_code());
					if(condrolDays<0)
					{
						throw new PbException("参数:pb.trans.notTransDay 配置不合法!");
					}
					if(condrolDays>0)
					{
						int day=DateTimeUtils.daysBetween(p.getVou_date(), DateTimeUtils.TransLogDateTime());
						if(day>condrolDays)
							throw new PbException("有凭证超过[" + condrolDays + "]天未支付，请重新选择支付数据！");
					}
				}
				// With isUpdatePayDate "1", each voucher's pay date is set to the current time.
				if (request.getParameter("isUpdatePayDate") != null
					&& "1".equals(request.getParameter("isUpdatePayDate"))) {
					p.setPay_date(DateTimeUtils.nowDatetime());
				}
				if (isUpdateTaskId) {
					p.setTask_id(0L);
				}
				//按jsonMap补录行号及相关标志
				if(request.getParameter("jsonMap")!=null)
				{
				// For the matching row the bank number is set even when the row has none. The
				// three flags change only when non-empty and not JSON null, and each must parse as
				// an integer.
				List<HashMap<String, String>> list=JsonUtil.getList4Json(request.getParameter("jsonMap"), HashMap.class);
				    for(HashMap<String, String> m:list)
				    {
					if(p.getPay_voucher_id()==Long.parseLong(m.get("id")))
					{
						p.setPayee_account_bank_no( m.get("bankNo"));
						if(m.get("is_onlyreq")!=null&&m.get("is_onlyreq").getBytes().length!=0&&!JSONNull.getInstance().equals(m.get("is_onlyreq")))
						{
							p.setIs_onlyreq(Integer.valueOf(m.get("is_onlyreq")));
						}
						if(m.get("is_import")!=null&&m.get("is_import").getBytes().length!=0&&!JSONNull.getInstance().equals(m.get("is_import")))
						{
							p.setIs_import(Integer.valueOf(m.get("is_import")));
						}
						if(m.get("business_type")!=null&&m.get("business_type").getBytes().length!=0&&!JSONNull.getInstance().equals(m.get("business_type")))
						{
							p.setBusiness_type(Integer.valueOf	(m.get("business_type")));
						}
					}
				    }
				}
			}
			
			// remark comes from the request and isFlow decides the update mode passed to the
			// service.
			payService.updatePayVoucher(sc, vouList, isFlow,request.getParameter("remark"));
			writer.write("成功");
		} catch (Exception ex) {
			log.error("支付凭证更新失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("操作失败,原因:" + ex.getMessage());
		}
		return null;
	}

	/**
	 * 请款操作
	 */
	@RequestMapping("/batchReqMoney.do")
	public Object batchReqMoney(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session sc = copySession(request);
			List<PayVoucher> vouList = checkVoucherSyn(request);
			// A non-empty returned message is turned into a PbException, so partial failures reach
			// the client as 417.
			String exceptionMsg = payService.batchReqMoney(sc, vouList, request.getParameter("accountType"));
			if (!StringUtil.isEmpty(exceptionMsg)) {
				throw new PbException(exceptionMsg);
			}
			response.getWriter().write("请款成功!");
		} catch (Exception ex) {
			log.error("请款申请失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("请款申请失败,原因:" + ex.getMessage());
		}
		return null;
	}

	/**
	 * 批量重新请款
	 */
	@RequestMapping("/batchRepeatReqMoney.do")
	public Object batchRepeatReqMoney(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session sc = copySession(request);
			List<PayVoucher> vouList = checkVoucherSyn(request);
			String exceptionMsg = payService.batchRepeatReqMoney(sc, vouList, request.getParameter("accountType"));
			if (!StringUtil.isEmpty(exceptionMsg)) {
				throw new CommonException(exceptionMsg);
			}
			response.getWriter().write("请款成功!");
		} catch (Exception ex) {
			log.error("请款失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("请款失败,原因:" + ex.getMessage());
		}
		return null;
	}

	/**
	 * 冲销凭证
	 */
	@RequestMapping("/writeoffVoucher.do")
	public Object writeoffVoucher(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session sc = copySession(request);
			List<PayVoucher> payList = checkVoucherSyn(request);
			// Every voucher must have batchreq_status 1 and must not be exported (is_import 1);
			// one failing voucher stops the batch before the service is called.
			for (PayVoucher payvoucher : payList) {
				if(payvoucher.getBatchreq_status()!=1)
				{
					throw new PbException("凭证未请款，不可冲销凭证！");
				}
				if(payvoucher.getIs_import()==1)
				{
					throw new PbException("凭证已导出，不可冲销凭证！");
				}
			}
			String exceptionMsg = payService.writeoffVoucher(sc, payList);
			if (!StringUtil.isEmpty(exceptionMsg)) {
				throw new CommonException(exceptionMsg);
			}
			writer.write("冲销凭证成功!");
		} catch (Exception ex) {
			log.error("冲销失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("冲销失败,原因:" + ex.getMessage());
		}
		return null;
	}
	
	/**
	 * 冲销凭证（含任务处理）
	 */
	@RequestMapping("/writeoffVoucherAndtask.do")
	public Object writeoffVoucherAndtask(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session sc = copySession(request);
			List<PayVoucher> payList = checkVoucherSyn(request);
			// A non-empty tradeType is copied onto every voucher before the write-off.
			String tradeType=request.getParameter("tradeType");
			for (PayVoucher payvoucher : payList) {
				if(tradeType!=null&&!tradeType.equals(""))
				{
					payvoucher.setTradeType(tradeType);
				}
			}
			String exceptionMsg = payService.writeoffVoucherAndtask(sc, payList);
			if (!StringUtil.isEmpty(exceptionMsg)) {
				throw new CommonException(exceptionMsg);
			}
			writer.write("冲销凭证成功!");
		} catch (Exception ex) {
			log.error("冲销失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("冲销失败,原因:" + ex.getMessage());
		}
		return null;
	}

	/**
	 * 支付凭证（包括转账和发送支付）
	 */
	@RequestMapping("/checkTransferPayVoucher.do")
	public Object checkTransferPayVoucher(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session sc = copySession(request);
			// Counts the ids before loading. More than one id with pb.trans.singleTrans = 1 is
			// rejected at once, so 2 ids with the parameter at 1 get a 417.
			long[] ids = JsonUtil.getLongArray4Json(request.getParameter("billIds"));
			if (ids.length > 1 && PbParameters.getIntParameter("pb.trans.singleTrans") == 1) {
				response.setStatus(417);
				writer.write("每次只能选择一笔凭证进行支付！");
				return null;
			}
			// The vouchers are resolved only after the single-payment check has passed.
			List<PayVoucher> payVoucherList = checkVoucherSyn(request);



			// Optional: when given, every voucher's is_onlyreq must equal it, which catches
			// vouchers converted to or from card payment after the page loaded.
			String strIsOnlyReq = request.getParameter("is_onlyreq");
			//支付之前判断是否为(非)公务卡支付
			if (StringUtil.isNotEmpty(strIsOnlyReq)) {

				int is_onlyReq = Integer.parseInt(strIsOnlyReq);
				for (PayVoucher e : payVoucherList) {
					if (e.getIs_onlyreq() != is_onlyReq) {
						throw new PbException("已有数据转为(非)公务卡，请重新选择支付数据！");
					}
				}
			}

			boolean isTrans = false;
			String transStr = request.getParameter("transSucc");
			// transSucc "1" confirms an already-successful transfer with isTrans true; anything
			// else goes through the normal payment with 1. A non-numeric value throws and ends in
			// 417.
			if (StringUtil.isNotEmpty(transStr) && Integer.parseInt(transStr) == 1) {
				isTrans = true;
				payService.acceptCommonSignPayVoucherSucc(sc, payVoucherList,
						0, isTrans);
			} else {
				payService.acceptCommonSignPayVoucher(sc, payVoucherList, 1);
			}
			writer.write("支付成功");
		} catch (Exception ex) {
			log.error("支付失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("支付失败,原因:" + ex.getMessage());
		}
		return null;
	}

	/**
	 * 支付凭证（包括转账和发送支付，不走工作流）
	 */
	@RequestMapping("/checkTransferPayVoucherNotFlow.do")
	public Object checkTransferPayVoucherNotFlow(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session sc = copySession(request);
			long[] ids = JsonUtil.getLongArray4Json(request.getParameter("billIds"));
			if (ids.length > 1 && PbParameters.getIntParameter("pb.trans.singleTrans") == 1) {
				response.setStatus(417);
				writer.write("每次只能选择一笔凭证进行支付！");
				return null;
			}
			List<PayVoucher> payVoucherList = checkVoucherSyn(request);
			String strIsOnlyReq = request.getParameter("is_onlyreq");
			//支付之前判断是否为(非)公务卡支付
			if (StringUtil.isNotEmpty(strIsOnlyReq)) {
				int is_onlyReq = Integer.parseInt(strIsOnlyReq);
				for (PayVoucher e : payVoucherList) {
					if (e.getIs_onlyreq() != is_onlyReq) {
						throw new PbException("已有数据转为(非)公务卡，请重新选择支付数据！");
					}
				}
			}

			boolean isTrans = false;
			String transStr = request.getParameter("transSucc");
			// The non-workflow service gets (0, false) when transSucc is "1" and (1, true)
			// otherwise.
			if (StringUtil.isNotEmpty(transStr) && Integer.parseInt(transStr) == 1) {
				isTrans = true;
				payService.acceptCommonSignPayVoucherNotFlow(sc, payVoucherList,
						0, false);
			} else {
				payService.acceptCommonSignPayVoucherNotFlow(sc, payVoucherList,
						1, true);
			}
			writer.write("支付转账成功");
		} catch (Exception ex) {
			log.error("支付转账失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("支付转账失败,原因:" + ex.getMessage());
		}
		return null;
	}

	/**
	 * 银企直连凭证支付：需要主管指纹
	 */
	@RequestMapping("/bankTransferVoucher.do")
	public Object bankTransferVoucher(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			// The supervisor check runs first; if it throws, no voucher is loaded and the message
			// goes back with 417.
			validateFinger(request, response);
			Session sc = copySession(request);
			String remark = request.getParameter("remark");
			String whereObj = request.getParameter("whereObj");
			String majorUserCode = request.getParameter("majorUserCode");
			String majorUserCodePwd = request.getParameter("majorUserCodePwd");
			String cntrlSpclFundBdgtdocno = request.getParameter("cntrlSpclFundBdgtdocno");
			String localSeprBdgtdocno = request.getParameter("localSeprBdgtdocno");
			String acctWarrntcode = request.getParameter("acctWarrntcode");
			String bdgtSubjcode = request.getParameter("bdgtSubjcode");

			// 扩充字段资金来源和特殊标志
			String fundSrc = request.getParameter("fundSrc");
			String spcltypeCode = request.getParameter("spcltypeCode");
			String spclTypeName = request.getParameter("spclTypeName");

			// Uses PbUtil's variant that takes the copied session and commonService.
			List<PayVoucher> payList = (List<PayVoucher>) PbUtil.checkVoucherSyn(sc, request, this.commonService);
			for (int i = 0; i < payList.size(); i++) {
				PayVoucher p = payList.get(i);
				// Credentials are copied when both parameters are non-null, even if empty; the
				// password is stored in PwdEncoder's encoded form.
				if (majorUserCode != null && majorUserCodePwd != null) {
					p.setMajorUserCode(majorUserCode);
					p.setMajorUserCode_pwd(PwdEncoder.encode(majorUserCodePwd));
				}
				p.setWhereObj(whereObj);
				// A remark parameter replaces the pay summary; otherwise the summary is reset from
				// the voucher's own getPaySummaryName.
				if (remark != null) {
					p.setPay_summary_name(remark);
				} else {
					p.setPay_summary_name(p.getPaySummaryName());
				}

				// These optional budget and fund fields overwrite the voucher only when non-empty,
				// so existing values survive an absent parameter.
				if( !StringUtil.isEmpty( cntrlSpclFundBdgtdocno ) )
				{
					p.setCntrl_spcl_fund_bdgtdocno(cntrlSpclFundBdgtdocno);
				}
				
				if( !StringUtil.isEmpty( localSeprBdgtdocno ) )
				{
					p.setLocal_sepr_bdgtdocno(localSeprBdgtdocno);
				}
				
				if( !StringUtil.isEmpty( bdgtSubjcode ) )
				{
					p.setBdgt_subjcode(bdgtSubjcode);
				}

				if( !StringUtil.isEmpty( fundSrc ))
				{
					p.setFund_src(fundSrc);
				}

				if(!StringUtil.isEmpty( spcltypeCode))
				{
					p.setSpcl_type_code(spcltypeCode);
				}

				if(!StringUtil.isEmpty( spclTypeName))
				{
					p.setSpcl_type_name(spclTypeName);
				}
			}

			// The true flag is passed unchanged to the transfer service; the returned message
			// signals failure.
			String errorMsg = payService.accepBankTransferVoucher(sc, payList, true);
			// A non-empty message becomes an exception; the body then holds only the bare message,
			// with no prefix.
			if (!StringUtils.isEmpty(errorMsg)) {
				throw new Exception(errorMsg);
			}
			writer.write("转账成功");
		} catch (Exception ex) {
			log.error(ex.getMessage(), ex);
			response.setStatus(417);
			writer.write(ex.getMessage());
		}
		return null;
	}
	
	/**
	 * 银企直连凭证支付：需要主管指纹
	 */
	
	@RequestMapping("/bankTransferVoucherForGXABC.do")
	public Object bankTransferVoucherForGXABC(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			validateFinger(request, response);
			Session sc = copySession(request);
			String remark = request.getParameter("remark");
			String whereObj = request.getParameter("whereObj");
			String majorUserCode = request.getParameter("majorUserCode");
			String majorUserCodePwd = request.getParameter("majorUserCodePwd");
			String cntrlSpclFundBdgtdocno = request.getParameter("cntrlSpclFundBdgtdocno");
			String localSeprBdgtdocno = request.getParameter("localSeprBdgtdocno");
			String acctWarrntcode = request.getParameter("acctWarrntcode");
			String bdgtSubjcode = request.getParameter("bdgtSubjcode");
			// 扩充字段资金来源和特殊标志
			String fundSrc = request.getParameter("fundSrc");
			String spcltypeCode = request.getParameter("spcltypeCode");
			String spclTypeName = request.getParameter("spclTypeName");
			//月度集中标志，默认为2
			int cashTransFlag = 2;
			// cashTransFlag stays 2 unless the request supplies a numeric value.
			if (!StringUtils.isEmpty(request.getParameter("cashTransFlag"))) {
				cashTransFlag = Integer.parseInt(request.getParameter("cashTransFlag"));
			}
			List<PayVoucher> payList = (List<PayVoucher>) PbUtil.checkVoucherSyn(sc, request, this.commonService);
			for (int i = 0; i < payList.size(); i++) {
				PayVoucher p = payList.get(i);
				// Unlike bankTransferVoucher, both credentials must be non-empty before they are
				// set.
				if (!StringUtil.isEmpty(majorUserCode) && !StringUtil.isEmpty(majorUserCodePwd)) {
					p.setMajorUserCode(majorUserCode);
					p.setMajorUserCode_pwd(PwdEncoder.encode(majorUserCodePwd));
				}
				p.setWhereObj(whereObj);
				if (remark != null) {
					p.setPay_summary_name(remark);
				} else {
					p.setPay_summary_name(p.getPaySummaryName());
				}
				p.setCashTransFlag(cashTransFlag);
				// These fields are assigned every time, so an absent parameter writes null over
				// any value the voucher had.
				p.setCntrl_spcl_fund_bdgtdocno(cntrlSpclFundBdgtdocno);
				p.setLocal_sepr_bdgtdocno(localSeprBdgtdocno);
				p.setAcct_warrntcode(acctWarrntcode);
				p.setBdgt_subjcode(bdgtSubjcode);
				p.setFund_src(fundSrc);
				p.setSpcl_type_code(spcltypeCode);
				p.setSpcl_type_name(spclTypeName);
			}

			String errorMsg = payService.accepBankTransferVoucher(sc, payList, true);
			// Here any non-null message, even an empty one, is treated as a failure.
			if (errorMsg != null) {
				throw new Exception(errorMsg);
			}
			writer.write("转账成功");
		} catch (Exception ex) {
			log.error(ex.getMessage(), ex);
			response.setStatus(417);
			writer.write(ex.getMessage());
		}
		return null;
	}	
	
	/**
	 * 银企直连凭证支付：需要主管指纹:电子支票
	 */
	@RequestMapping("/bankTransferVoucherForGXABCByELectron.do")
	public Object bankTransferVoucherForGXABCByElectron(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			validateFinger(request, response);
			Session sc = copySession(request);
			String remark = request.getParameter("remark");
			String whereObj = request.getParameter("whereObj");
			String majorUserCode = request.getParameter("majorUserCode");
			String majorUserCodePwd = request.getParameter("majorUserCodePwd");
			String cntrlSpclFundBdgtdocno = request.getParameter("cntrlSpclFundBdgtdocno");
			String localSeprBdgtdocno = request.getParameter("localSeprBdgtdocno");
			String acctWarrntcode = request.getParameter("acctWarrntcode");
			String bdgtSubjcode = request.getParameter("bdgtSubjcode");

			// 扩充字段资金来源和特殊标志
			String fundSrc = request.getParameter("fundSrc");
			String spcltypeCode = request.getParameter("spcltypeCode");
			String spclTypeName = request.getParameter("spclTypeName");

			List<PayVoucher> payList = (List<PayVoucher>) PbUtil.checkVoucherSyn(sc, request, this.commonService);
			for (int i = 0; i < payList.size(); i++) {
				PayVoucher p = payList.get(i);
				if (!StringUtil.isEmpty(majorUserCode)&&!StringUtil.isEmpty(majorUserCodePwd)) {
					p.setMajorUserCode(majorUserCode);
					p.setMajorUserCode_pwd(PwdEncoder.encode(majorUserCodePwd));
				}
				p.setWhereObj(whereObj);
				if (remark != null) {
					p.setPay_summary_name(remark);
				} else {
					p.setPay_summary_name(p.getPaySummaryName());
				}
				// As in the GXABC variant, the budget and fund fields are overwritten
				// unconditionally, null included.
				p.setCntrl_spcl_fund_bdgtdocno(cntrlSpclFundBdgtdocno);
				p.setLocal_sepr_bdgtdocno(localSeprBdgtdocno);
				p.setAcct_warrntcode(acctWarrntcode);
				p.setBdgt_subjcode(bdgtSubjcode);
				p.setFund_src(fundSrc);
				p.setSpcl_type_code(spcltypeCode);
				p.setSpcl_type_name(spclTypeName);
			}

			String errorMsg = payService.accepBankTransferVoucher(sc, payList, true);
			// Only a non-empty message counts as failure in this variant.
			if (!StringUtil.isEmpty(errorMsg)) {
				throw new Exception(errorMsg);
			}
			writer.write("转账成功");
		} catch (Exception ex) {
			log.error(ex.getMessage(), ex);
			response.setStatus(417);
			writer.write(ex.getMessage());
		}
		return null;
	}
	
	@RequestMapping("/bankTransferVoucherPool.do")
	public Object bankTransferVoucherPool(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			validateFinger(request, response);
			Session sc = copySession(request);
			String remark = request.getParameter("remark");
			String whereObj = request.getParameter("whereObj");
			String majorUserCode = request.getParameter("majorUserCode");
			String majorUserCodePwd = request.getParameter("majorUserCodePwd");

			List<PayVoucher> payList = (List<PayVoucher>) PbUtil.checkVoucherSyn(sc, request, this.commonService);
			for (int i = 0; i < payList.size(); i++) {
				PayVoucher p = payList.get(i);
				if (majorUserCode != null && majorUserCodePwd != null) {
					p.setMajorUserCode(majorUserCode);
					p.setMajorUserCode_pwd(PwdEncoder.encode(majorUserCodePwd));
				}
				p.setWhereObj(whereObj);
				if (remark != null) {
					p.setPay_summary_name(remark);
				} else {
					p.setPay_summary_name(p.getPaySummaryName());
				}
			}

			// Uses the threaded transfer service; any non-null message is reported as failure.
			String errorMsg = payService.acceptTransVouhcerByThread(sc, payList, true);
			if (errorMsg != null) {
				throw new Exception(errorMsg);
			}
			writer.write("转账成功");
		} catch (Exception ex) {
			log.error(ex.getMessage(), ex);
			response.setStatus(417);
			writer.write(ex.getMessage());
		}
		return null;
	}
	/** 现金支付凭证
	 */
	@RequestMapping("/cashTransPayVoucher.do")
	public Object cashTransPayVoucher(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			validateFinger(request, response);
			// type picks the payment path below (1 to 4) and must be numeric.
			long transType = Long.valueOf(request.getParameter("type")).longValue();
			String bankTransNo = request.getParameter("bankTransNo");
			String amt = request.getParameter("amt");
			String payeeAcctname = request.getParameter("payeeAcctname");
			String payeeAcctno = request.getParameter("payeeAcctno");
			String payeeBankname = request.getParameter("payeeBankname");
			String payeeBankno = request.getParameter("payeeBankno");
			Session sc = copySession(request);
			String majorUserCode = request.getParameter("majorUserCode");
			String majorUserCodePwd = request.getParameter("majorUserCodePwd");
			String vouchType = request.getParameter("vochType");
			String vochBatchNo = request.getParameter("vochBatchNo");
			String vochSeqNo = request.getParameter("vochSeqNo");
			String payPwd = request.getParameter("payPwd");			
			String billissuedate = request.getParameter("billissuedate");
			String city_code = request.getParameter("city_code");

			List<PayVoucher> payList = (List<PayVoucher>) PbUtil.checkVoucherSyn(sc, request, this.commonService);
			// Details are loaded for the pay voucher bill type and attached to each voucher, so
			// the amount edit can update them.
			long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
			long[] ids = BillUtils.getBillIds(payList);
			// Details are matched back to their vouchers through pay_voucher_id.
			List<PayRequest> requests = (List<PayRequest>) payCommonService.loadDetailsByBill(sc, billTypeId, ids, null);
			PbUtil.setBillDetails(payList, requests, "pay_voucher_id");
			for (PayVoucher p : payList) {
				// An edited amount is allowed only when the voucher has a single detail, which is
				// updated to match. For example, 100.00 with one detail and amt "80" sets both to
				// 80. compareTo ignores scale, so "100" against 100.00 leaves the detail alone.
				if(amt!=null&&!amt.equals(""))
				{
					BigDecimal midifiedAmount=new BigDecimal(amt);
					if(midifiedAmount.compareTo(p.getPay_amount())!=0)
					{
						// With more than one detail the split of the new amount is unknown, so the
						// request is refused.
						if(p.getDetails().size()>1)
						{
							throw new CommonException("支付明细存在多条，支付凭证金额不能修改！");
						}else
						{
							PayRequest onlyOne=(PayRequest)p.getDetails().get(0);
							onlyOne.setPay_amount(midifiedAmount);
						}

					}
					// The voucher amount is replaced even when equal in value, so it takes the
					// scale of the parameter.
					p.setPay_amount(midifiedAmount);
				}

				// Payee fields change only for non-empty parameters.
				if(payeeAcctname!=null&&!payeeAcctname.equals(""))
					p.setPayee_account_name(payeeAcctname);
				if(payeeAcctno!=null&&!payeeAcctno.equals(""))
					p.setPayee_account_no(payeeAcctno);
				if(payeeBankname!=null&&!payeeBankname.equals(""))
				p.setPayee_account_bank(payeeBankname);
				if(payeeBankno!=null&&!payeeBankno.equals(""))
				p.setPayee_account_bank_no(payeeBankno);
				// Supervisor code and password are applied independently here, each when
				// non-empty.
				if (!StringUtil.isEmpty(majorUserCode)) {
					p.setMajorUserCode(majorUserCode);
				}
				if (!StringUtil.isEmpty(majorUserCodePwd)) {
					p.setMajorUserCode_pwd(PwdEncoder.encode(majorUserCodePwd));
				}
				// Voucher type, batch number and sequence number must all be present. The sequence
				// number goes into cash_no and transChannel becomes 1.
				if(!StringUtil.isEmpty(vouchType)&&!StringUtil.isEmpty(vochBatchNo)&&!StringUtil.isEmpty(vochSeqNo))
				{
					p.setVoucherType(vouchType);
					p.setVochbatchno(vochBatchNo);
					p.setCash_no(vochSeqNo);
					p.setTransChannel(1);
				}
				// trimToNull turns blank input into null rather than storing spaces.
				p.setPaypwd(StringUtil.trimToNull(payPwd));
				p.setBillissuedate(StringUtil.trimToNull(billissuedate));
				p.setCity_code(StringUtil.trimToNull(city_code));
			}
						
			// Stays null for types 1 and 2, so only the transfer paths can report an error through
			// it.
			String errorMsg=null;
			//1：直接出纳系统完成支付
			if(transType==1L)
			{
				
			}else if(transType==2L)//发送支付
			{
				// Type 2 sends the payment through the common signing service with 0.
				payService.acceptCommonSignPayVoucher(sc, payList, 0);
			}else if(transType==3L)//人工支付
			{
			    // Type 3 records the bank's transaction number on each voucher before the
			    // non-transfer acceptance call.
			    for (PayVoucher p : payList) {
                    p.setBankTransId(bankTransNo);
                }
			    errorMsg=payService.accepBankTransferVoucher(sc, payList,false);

			}
			//4：转账支付
			else if(transType==4L)
			{
			    // Type 4 performs a real transfer; type 1, or any other value, makes no service
			    // call and goes straight to the success message.
			    errorMsg=payService.accepBankTransferVoucher(sc, payList, true);
			}

			// isTrimEmpty treats both null and whitespace-only messages as success.
			if (!StringUtils.isTrimEmpty(errorMsg)) {
				throw new Exception(errorMsg);
			}
			
			
			writer.write("支取确认成功");
		} catch (Exception ex) {
			log.error(ex.getMessage(), ex);
			response.setStatus(417);
			writer.write(ex.getMessage());
		}
		return null;
	}

	/**
	 * 特殊支付：需要主管指纹
	 */
	@RequestMapping("/cashPay.do")
	public Object cashPay(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			// Parsed before the fingerprint check, so a bad type fails before validateFinger runs.
			long transType = Integer.valueOf(request.getParameter("type")).intValue();
			validateFinger(request, response);
			String amt = request.getParameter("amt");
			String bankTransNo = request.getParameter("bankTransNo");
			String payeeAcctname = request.getParameter("payeeAcctname");
			String payeeAcctno = request.getParameter("payeeAcctno");
			String payeeBankname = request.getParameter("payeeBankname");
			String payeeBankno = request.getParameter("payeeBankno");
			Session sc = copySession(request);
			String majorUserCode = request.getParameter("majorUserCode");
			String majorUserCodePwd = request.getParameter("majorUserCodePwd");
			String vouchType = request.getParameter("vochType");
			String vochBatchNo = request.getParameter("vochBatchNo");
			String vochSeqNo = request.getParameter("vochSeqNo");
			// accountType is passed only to sepcialPay on the non-type-3 path.
			String accountType = request.getParameter("accountType");
			
			List<PayVoucher> payList = (List<PayVoucher>) PbUtil.checkVoucherSyn(sc, request, this.commonService);
			long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
			long[] ids = BillUtils.getBillIds(payList);
			List<PayRequest> requests = (List<PayRequest>) payCommonService.loadDetailsByBill(sc, billTypeId, ids, null);
			PbUtil.setBillDetails(payList, requests, "pay_voucher_id");
			for (PayVoucher p : payList) {
				if(amt!=null&&!amt.equals(""))
				{
					BigDecimal midifiedAmount=new BigDecimal(amt);
					if(midifiedAmount.compareTo(p.getPay_amount())!=0)
					{
						if(p.getDetails().size()>1)
						{
							throw new CommonException("支付明细存在多条，支付凭证金额不能修改！");
						}else
						{
							PayRequest onlyOne=(PayRequest)p.getDetails().get(0);
							onlyOne.setPay_amount(midifiedAmount);
						}

					}
					p.setPay_amount(midifiedAmount);
				}

				if(payeeAcctname!=null&&!payeeAcctname.equals(""))
					p.setPayee_account_name(payeeAcctname);
				if(payeeAcctno!=null&&!payeeAcctno.equals(""))
					p.setPayee_account_no(payeeAcctno);
				if(payeeBankname!=null&&!payeeBankname.equals(""))
				p.setPayee_account_bank(payeeBankname);
				if(payeeBankno!=null&&!payeeBankno.equals(""))
				p.setPayee_account_bank_no(payeeBankno);
				if (!StringUtil.isEmpty(majorUserCode) && !StringUtil.isEmpty(majorUserCodePwd)) {
					p.setMajorUserCode(majorUserCode);
					p.setMajorUserCode_pwd(PwdEncoder.encode(majorUserCodePwd));
				}
				if(!StringUtil.isEmpty(vouchType)&&!StringUtil.isEmpty(vochBatchNo)&&!StringUtil.isEmpty(vochSeqNo))
				{
					p.setVoucherType(vouchType);
					p.setVochbatchno(vochBatchNo);
					// Unlike cashTransPayVoucher, the sequence number is stored as
					// pay_voucher_code.
					p.setPay_voucher_code(vochSeqNo);
				}
				// For types other than 3, each voucher is paid inside the loop and the success
				// text is written once per voucher. Two vouchers give "支付成功支付成功".
				if(transType!=3L)
				{
					payService.sepcialPay(sc, p,accountType);
					writer.write("支付成功");
				}
				
			}
			
			// Type 3 instead confirms all vouchers in one call, after copying a non-empty
			// bankTransNo into agent_business_no.
			if(transType==3L)
			{
				if(bankTransNo!=null&&!bankTransNo.equals(""))
				{
					PbUtil.batchSetValue(payList, "agent_business_no", bankTransNo);
				}
				payService.artificialtransferPayVoucher(sc, payList,
						0,false);
				writer.write("支付信息确认成功");
			}

		} catch (Exception ex) {
			log.error(ex.getMessage(), ex);
			response.setStatus(417);
			writer.write(ex.getMessage());
		}
		return null;
	}

	/**
	 * 验证指纹及密码
	 */
	public boolean validateFinger(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The supervisor is identified by majorUserCode, the same parameter the transfer endpoints
		// copy onto the vouchers.
		final String strUserCode = request.getParameter("majorUserCode");
		final String strFingerFeature = request.getParameter("fingerFeature");
		final String strProductInfo = request.getParameter("productInfo");

		// 复核认证方式为指纹时，缺少指纹不能通过
		if (StringUtil.isEmpty(strFingerFeature) && StringUtil.isEmpty(strProductInfo)
				&& PbParameters.getIntParameter("login.model") != PbParaConstant.FINGERPRINT) {
			// With no fingerprint data and a login model other than FINGERPRINT, the check is
			// skipped and passes. If either value is sent, or the model is FINGERPRINT, the full
			// check below runs.
			return true;
		}

		// 主管用户
		final PbUser pbUser = pbUserService.loadPbUser(strUserCode);
		// 验证主管用户是否存在 且是否正常
		if (pbUser == null) {
			// A missing supervisor or one whose enabled flag is not 1 stops the request before any
			// authentication call.
			throw new Exception("该主管用户不存在!");
		} else if (pbUser.getEnabled() != 1) {
			throw new Exception("该主管用户已注销！");
		}

		// Authenticates with the supervisor's identity number plus the fingerprint feature and
		// product info from the request.
		final String strResponse = UserController.getAuthResult(pbUser.getIdentity_no(), strFingerFeature,
				strProductInfo);

		// Only "SSO_7" is accepted. Other codes are translated through AuthResult, and an unmapped
		// code gets 不存在该错误码. The method never returns false, because every failure throws.
		if (!strResponse.equals("SSO_7")) {
			final String strResult = AuthResult.get(strResponse);
			if (strResult != null) {
				throw new Exception(strResult);
			} else {
				throw new Exception("不存在该错误码");
			}
		}

		return true;
	}

	/**
	 * 作废退款凭证
	 */
	@RequestMapping(value = "/invalidateRefundVoucher.do", method = RequestMethod.POST)
	public @ResponseBody Object invalidateRefundVoucher(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session sc = copySession(request);
			List<PayVoucher> vouList = checkVoucherSyn(request);
			// The two invalidate endpoints differ only in this last argument, 1 here and 2 in the
			// non-workflow one.
			payService.invalidateRefundVoucher(sc, vouList, 1);
			writer.write("作废成功");
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			response.setStatus(417);
			writer.write("作废失败，原因:" + e.getMessage());
		}
		return null;
	}
	/**
	 * 作废退款凭证(非工作流调用)
	 */
	@RequestMapping(value = "/invalidateRefundVoucherNoWorkflow.do", method = RequestMethod.POST)
	public @ResponseBody Object invalidateRefundVoucherNoWorkflow(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session sc = copySession(request);
			List<PayVoucher> vouList = checkVoucherSyn(request);
			payService.invalidateRefundVoucher(sc, vouList, 2);
			writer.write("作废成功");
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			response.setStatus(417);
			writer.write("作废失败，原因:" + e.getMessage());
		}
		return null;
	}


	/**
	 * 删除退款历史凭证
	 * @param request 请求
	 * @param response 响应
	 * @throws Exception 异常处理
	 */
	@RequestMapping("/delRefundHisVoucher.do")
	public Object delRefundHisVoucher(HttpServletRequest request, HttpServletResponse response) throws Exception {
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session sc = copySession(request);
			// Deletes the selected refund history vouchers after resolving them with the
			// session-taking PbUtil helper.
			List<PayVoucher> payVoucherList = (List<PayVoucher>) PbUtil.checkVoucherSyn(sc, request, this.commonService);
			payService.deletePayVouchers(sc, payVoucherList);
			writer.write("删除成功！");
		} catch (Exception ex) {
			log.error("删除失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("删除失败,原因:" + ex.getMessage());
		}
		return null;
	}

	/**
	 * Narrows the inherited helper's result to PayVoucher, using commonService to resolve the
	 * selected vouchers.
	 */
	private List<PayVoucher> checkVoucherSyn(HttpServletRequest request) {
		return (List<PayVoucher>) checkVoucherSyn(request, this.commonService);
	}

	/**
	 * 检索冲销凭证信息
	 */
	@RequestMapping("/loadWriteoffVoucher.do")
	public @ResponseBody Object loadWriteoffVoucher(HttpServletRequest req, HttpServletResponse resp) {
		PrintWriter out = null;
		Session sc = copySession(req);
		ConditionObj obj = this.convertConditionMap(sc, req);
		Paging page = parsePage(req);
		if (req.getParameter("filedNames") == null) {
			return null;
		}
		List<String> fieldNames = parseFieldNames(req, "filedNames");
		// Loads write-off vouchers with the same paging and field-list handling as the other
		// queries.
		ReturnPage returnPage = payService.loadWriteoffVouchers(sc, fieldNames, obj, page);
		return this.buildPageResult(returnPage, fieldNames);
	}

	/**
	 * 查询财政核销状态并更新
	 */
	@RequestMapping("/queryDifTrans.do")
	public Object queryDifTrans(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session sc = copySession(request);
			// billIds is a comma-separated list here, not JSON: "1,2,3" gives {1, 2, 3}. A missing
			// or non-numeric entry throws and ends in 417.
			String[] strIds = request.getParameter("billIds").split(",");
			long[] ids = new long[strIds.length];
			for (int i = 0; i < strIds.length; i++) {
				ids[i] = Long.parseLong(strIds[i]);
			}
			// On success nothing is written; the error body is a hand-built string shaped like
			// JSON.
			payService.queryDifTransAndUpdate(sc, ids);
		} catch (Exception ex) {
			log.error("查询凭证核销状态失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("{success:false,error:查询凭证核销状态失败，原因：:" + ex.getMessage() + "'}");
		}
		return null;
	}
	
	@RequestMapping("/queryPayeeAcctNameInBank.do")
	public Object queryPayeeAcctNameInBank(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session sc = copySession(request);
			String payeeAcctNo = request.getParameter("acctno");
			// The name is URL-decoded twice, so the client must encode it twice. A space sent as
			// %2520 becomes %20 and then a space.
			String payeeAcctName = URLDecoder.decode(URLDecoder.decode(request.getParameter("acctname"), "UTF-8"), "UTF-8");
			String bankNo = request.getParameter("bankNo");
			String cityCode = request.getParameter("cityCode");

			//只有行内账号才给查询户名
			if(!StringUtil.isEmpty(bankNo) &&!bankNo.startsWith(PbParameters.getParameterValue("pb.bankType")) ){
				// An account is rejected only when bankNo is given and does not start with the
				// pb.bankType prefix; an empty bankNo passes.
				throw new Exception("跨行账号，无法查询户名!");
			}

			// fields is a JSON array naming which properties of the result voucher are serialized.
			String []fileds = JsonUtil.getStringArray4Json(request.getParameter("fields"));
			List<String> filedNames = Arrays.asList(fileds);
			List<PayVoucher> vouchers = new ArrayList<PayVoucher>();

			// A fresh voucher only carries the lookup input and the name found at the bank; it is
			// not one of the stored vouchers.
			PayVoucher p = new PayVoucher();
			p.setPayee_account_no(payeeAcctNo);
			p.setPayee_account_name(payeeAcctName);
			p.setCity_code(cityCode);
			String acctName = payService.queryPayeeAcctNameInBank(sc, p);
			p.setPayee_account_name_inbank(acctName);
			vouchers.add(p);

			JSONArray jsonArray = JsonUtil.getListView(vouchers, filedNames);
			// A null array leaves the body empty.
			if (jsonArray != null) {
				writer.write(jsonArray.toString());
			}
		} catch (Exception ex) {
			log.error("查询户名失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("查询户名失败,原因:" + ex.getMessage());
		}
		return null;
	}

	/**
	 * 查询现金金额上限及现金种类
	 */
	@RequestMapping("/queryLimitOfAmount.do")
	public Object queryLimitOfAmount(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
		    String admDivCode=request.getParameter("admDivCode");
			// The cash limit is read per admdiv, while the cash type list abc.vou_type is a single
			// global parameter.
			String strLimit = PbParameters.getStringParameter("limit.balance",admDivCode);
			String vouType = PbParameters.getStringParameter("abc.vou_type");

			if (StringUtil.isBlank(vouType)){
				throw new Exception("请先配置参数【农行现金种类】");
			}

			// The JSON is built by hand and the limit is inserted unquoted. For a limit of 5000
			// and types "A,B" the result is
			// {"limitOfAmount":5000,"vouType":[{"name":"A","value":"A"},{"name":"B","value":"B"}]}.
			StringBuffer sb = new StringBuffer("{\"limitOfAmount\":" + (strLimit == null? "" : strLimit) + ",\"vouType\":[");

			// Each comma-separated type becomes an entry whose name and value are the same text.
			for(String str : vouType.split(",")){
				sb.append("{\"name\":\"");
				sb.append(str);
				sb.append("\",\"value\":\"");
				sb.append(str);
				 sb.append("\"},");
			}
			 // Removes the comma after the last entry; the blank check above ensures at least one
			 // entry was written.
			 sb.deleteCharAt(sb.length() -1);
			sb.append("]}");
			response.getWriter().write(sb.toString());
		} catch (Exception ex) {
			log.error("查看金额上限失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("查看金额上限失败,原因:" + ex.getMessage());
		}
		return null;
	}

	/**
	 * 获取当前用户的待办事项
	 */
	@RequestMapping("/loadRemindInfo.do")
	public Object loadRemindInfo(HttpServletRequest request, HttpServletResponse response) {
		Session session = (Session)request.getSession().getAttribute("session");
		PrintWriter writer = null;
		long currOrgId = session.getBelongOrgId();
		// 用户类型为0时不显示待办事项
		if (0 == session.getUserType()) {
			// User type 0 gets no to-do list, and the response body stays empty.
			return null;
		}
		try {
			writer = response.getWriter();
			// The reminders are serialized as a JSON array and flushed at once.
			JSONArray jsonArray = JSONArray.fromObject(commonService.queryRemaind(session));
			writer.write(jsonArray.toString());
			writer.flush();
		}
		catch (Exception ex) {
			log.error("查看待办事项失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("查看待办事项失败,原因:" + ex.getMessage());
		}
		return null;
	}

    @RequestMapping("/getLimitOfAmount.do")
    public Object getLimitOfAmount(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc = (Session) request.getSession().getAttribute("session");
            String admDivCode=request.getParameter("admDivCode");
            // Cash and transfer limits are per admdiv; the control type below is a global integer
            // parameter.
            String cashLimit = PbParameters.getStringParameter("limit.balance", admDivCode);
            String transLimit = PbParameters.getStringParameter("limit.transfer.balance", admDivCode);
            int limitType = PbParameters.getIntParameter("pb.bankMoneyControlType");
            JSONObject jo = new JSONObject();
            jo.put("limitType", limitType);
            jo.put("cashLimit", cashLimit);
            jo.put("transLimit", transLimit);

            writer.write(jo.toString());
        } catch (Exception ex) {
            log.error("查看金额上限失败，原因：" + ex.getMessage(), ex);
            response.setStatus(417);
            writer.write("查看金额上限失败,原因:" + ex.getMessage());
        }
        return null;
    }

    /**
     * 全面签章转发凭证
     **/
    @RequestMapping("/sendForwardVoucher.do")
    public Object sendForwardVoucher(HttpServletRequest request,HttpServletResponse response) {
        // The vouchers are resolved before the try block, so a failure there is not turned into a
        // 417 by this method.
        List<PayVoucher> vouList = checkVoucherSyn(request);
        PrintWriter writer = null;
        Session session = copySession(request);
        try {
            writer = response.getWriter();
            String decOrgType = PbParameters.getStringParameter("pb.forward.org_type");
            // false marks a first forward; sendForwardVoucherAgain makes the same call with true.
            payService.sendFullSignsForwardPayVoucher(session, vouList, decOrgType,false);
            writer.write("转发成功!");
        }catch (Exception ex) {
            response.setStatus(417);
            writer.write(ex.getMessage());
        }
        return null;
    }

	/**
	 * 全面签章再次转发凭证
	 **/
	@RequestMapping("/sendForwardVoucherAgain.do")
	public Object sendForwardVoucherAgain(HttpServletRequest request,HttpServletResponse response) {
		List<PayVoucher> vouList = checkVoucherSyn(request);
		PrintWriter writer = null;
		Session session = copySession(request);
		try {
			writer = response.getWriter();
			String decOrgType = PbParameters.getStringParameter("pb.forward.org_type");
			// The forwarding target's organization type comes from the global pb.forward.org_type
			// parameter, as in the first forward.
			payService.sendFullSignsForwardPayVoucher(session, vouList, decOrgType,true);
			writer.write("再次转发成功!");
		}catch (Exception ex) {
			response.setStatus(417);
			writer.write(ex.getMessage());
		}
		return null;
	}
	
	/**
	 * 批量请款操作
	 */
	@RequestMapping("/batchReqPayout.do")
	public Object batchReqPayout(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session sc = copySession(request);
			List<PayVoucher> vouList = checkVoucherSyn(request);
			// Like batchReqMoney, a non-empty returned message is treated as a failure.
			String exceptionMsg = payService.requsetPayout(sc, vouList, request.getParameter("accountType"));
			if (!StringUtil.isEmpty(exceptionMsg)) {
				throw new CommonException(exceptionMsg);
			}
			response.getWriter().write("请款申请成功!");
		} catch (Exception ex) {
			log.error("请款申请失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("请款申请失败,原因:" + ex.getMessage());
		}
		return null;
	}

	/**
	 * 批量重新请款操作
	 */
	@RequestMapping("/batchRepeatReqPayout.do")
	public Object batchRepeatReqPayout(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session sc = copySession(request);
			List<PayVoucher> vouList = checkVoucherSyn(request);
			String exceptionMsg = payService.batchRepeatReqPayout(sc, vouList, request.getParameter("accountType"));
			// Here any non-null message counts as failure, even an empty one.
			if (exceptionMsg != null) {
				throw new CommonException(exceptionMsg);
			}
			response.getWriter().write("请款成功!");
		} catch (Exception ex) {
			log.error("请款失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("请款失败,原因:" + ex.getMessage());
		}
		return null;
	}
	
	   /**
     * 再次发送凭证
     */
    @RequestMapping("/sendVoucherAgain.do")
    public Object sendVoucherAgain(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
			writer = response.getWriter();
			Session sc = (Session)request.getSession().getAttribute("session");

			// 根据AsspBatch列表推送凭证信息
			long billTypeId = Long.parseLong(request.getParameter("billTypeId"));
			long[] ids = JsonUtil.getLongArray4Json(request.getParameter("billIds"));
			// Resends the vouchers for the given bill type, reading the session attribute
			// directly.
			this.payService.sendAsspVoucherAgain(sc, billTypeId, ids);
			writer.write("凭证发送成功");
		} catch (Exception ex) {
			log.error("凭证发送失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("凭证发送失败,原因:" + ex.getMessage());
		}
        return null;

    }

	/**
	 * 冲销凭证
	 */
	@RequestMapping("/writeoffVoucherCash.do")
	public Object writeoffVoucherCash(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session sc = copySession(request);
			List<PayVoucher> payList = checkVoucherSyn(request);
			String tradeType=request.getParameter("tradeType");
			for (PayVoucher payvoucher : payList) {
				if(tradeType!=null&&!tradeType.equals(""))
				{
					payvoucher.setTradeType(tradeType);
				}
			}
			String exceptionMsg = payService.writeoffVoucherCash(sc, payList);
			// A null message means success; otherwise the service's message is written with the
			// default status, so these failures do not produce a 417.
			if (exceptionMsg==null) {
				writer.write("冲销凭证成功!");
			}else {
				writer.write(exceptionMsg);
			}
		} catch (Exception ex) {
			log.error("冲销失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("冲销失败,原因:" + ex.getMessage());
		}
		return null;
	}
	
	@RequestMapping("/sendAgainByText.do")
    public Object sendAgainByText(HttpServletRequest request, HttpServletResponse response) {
	 PrintWriter writer = null;
	        try {
				writer =response.getWriter();
				Session sc = (Session)request.getSession().getAttribute("session");
			    long billTypeId =Parameters.getLongParameter("pay.billtype.payvoucher");
	            // codes is a |-separated list of voucher codes; the bar is escaped because split
	            // takes a regular expression. "A|B" gives [A, B].
	            String[] strs=request.getParameter("codes").split("\\|");
	            List<String> codes=new ArrayList<String>();
	            for(String code:strs){
	                codes.add(code);
	            }
	            // Maps the codes to ids through pay_voucher_code under the pay voucher bill type
	            // before resending.
	            long[] ids=payService.bankChageCodeToIds(sc, codes, "pay_voucher_code", billTypeId);
				this.payService.sendAsspVoucherAgain(sc, billTypeId, ids);
				writer.write("凭证发送成功");
			} catch (Exception ex) {
				log.error("凭证发送失败，原因：" + ex.getMessage(), ex);
				response.setStatus(417);
				writer.write("凭证发送失败,原因:" + ex.getMessage());
			}
	        return null;
	    
    }


	/**
	 * 现金凭证退回
	 */
	@RequestMapping("/returnVoucherForCash.do")
	public Object returnVoucherForCash(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session sc = copySession(request);
			List<PayVoucher> vouList = checkVoucherSyn(request);
			// Same as returnVoucher but uses the cash variant of the signed return.
			payService.returnSignPayVoucherForCash(sc, vouList, request.getParameter("returnRes"));
			writer.write("凭证退回成功");
		} catch (Exception ex) {
			log.error("凭证退回失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("凭证退回失败,原因:" + ex.getMessage());
		}
		return null;
	}
	
    @RequestMapping("/loadCashPay.do")
	public @ResponseBody Object loadCashPay(HttpServletRequest request, HttpServletResponse response) {
		Session sc = copySession(request);
		String sort = request.getParameter("sort") != null ? request.getParameter("sort") : "[{\"property\":\"pay_voucher_code\",\"direction\":\"ASC\"}]";
		// Sorts by pay_voucher_code ascending; paging comes from the request as usual.
		ConditionObj obj = convertConditionPage(sc, request, "pay_voucher_code", "ASC");
		// Keeps cash (现金) and 现付 set modes; the third branch adds rows whose pay manager name
		// contains 限额支票.
		String specialSql = "and ((objsrc_2742.set_mode_name like '%现金%') or (objsrc_2742.set_mode_name like '%现付%') or ( (objsrc_2742.set_mode_name not like '%现金%' or objsrc_2742.set_mode_name not like '%现付%') and objsrc_2742.pay_mgr_name like '%限额支票%') )";
				Condition pbcon = new Condition();
		pbcon.setSpecial_condition(specialSql);
		PbConditionPartObj pcpo = new PbConditionPartObj(pbcon);
		obj.addConditionPartObj(pcpo);
		Paging page = parsePage(request);
		List<String> filedNames = parseFieldNames(request, "filedNames");
		ReturnPage returnPage = payService.loadPayVouchers(sc, filedNames, obj, page);
		return this.buildPageResult(returnPage, filedNames);
	}

    /**
     * 按凭证查询支付明细
     */
     @RequestMapping("/loadPayRequestByVoucher.do")
	 public @ResponseBody Object loadPayRequestByVoucher(HttpServletRequest request,HttpServletResponse response){
    	    Session sc = copySession(request);
    	    Paging page = parsePage(request);
	        List<String> filedNames = parseFieldNames(request, "filedNames");
	        // Starts from an empty ConditionObj, so only the admdiv and voucher id below filter
	        // the details.
	        ConditionObj conditionObj =new ConditionObj();
	        Condition pbcon = new Condition();
	        String id = request.getParameter("id");
			// The admdiv is quote-escaped, and the id is inserted only if it is an optionally
			// signed integer. Otherwise "= null" is produced, which matches no rows in SQL. "42"
			// gives "=42" and "4a" gives "=null".
			pbcon.setSpecial_condition(" and admdiv_code='"+escapeSqlValue(request.getParameter("admdivCode"))+"' and pay_voucher_id ="
					+(id != null && id.matches("-?\\d+") ? id : "null"));
			 PbConditionPartObj pcpo = new PbConditionPartObj(pbcon);
			 conditionObj.addConditionPartObj(pcpo);
			ReturnPage returnPage=payService.loadPayReqs(sc, filedNames, conditionObj, page);
			 Map<String,Object>objMaps=this.buildPageResult(returnPage, filedNames);
			return objMaps;
    }
     
     @RequestMapping("/impCardConsumerInfo.do")
     public Object impCardConsumerInfo(HttpServletRequest request,HttpServletResponse response){
    	 PrintWriter writer = null;
    	 try {
    		response.setContentType("text/html;charset=UTF-8");
		    writer = response.getWriter();
			// A push date is required; without one the client gets 417 and the service is not
			// called.
			String consumerDate=request.getParameter("consumerDate");
			if(StringUtils.isEmpty(consumerDate)){
				   response.setStatus(417);
		           writer.write("消费明细推送失败，原因:未选择推送日期");
		           return null;
			}
			this.payService.impCardConsumerInfo(consumerDate);
			writer.write("消费明细推成功！");
		} catch (Exception e) {
			   log.error("消费明细推送失败，原因："+e.getMessage(),e);
		       response.setStatus(417);
		       writer.write("消费明细推送失败，原因:" + e.getMessage());
		}
		return null;
     }
     @RequestMapping("/impCardInfo.do")
     public Object impCardInfo(@RequestParam("file") MultipartFile file,HttpServletRequest request, HttpServletResponse response) throws IOException{
    	 // Reads an uploaded workbook and saves one official card record for each sheet-0 row that
    	 // has a matching row on sheet 1.
    	 Session sc = copySession(request);
      	request.setCharacterEncoding("utf-8");
        response.setContentType("text/html;charset=UTF-8");
        PrintWriter writer = null;
        try{
        writer = response.getWriter();
        // With no file part the response body stays empty; an empty upload is rejected below.
        if(file!=null){
   			List<OfficalCardInfo> cardInfoList=null;
   			OfficalCardInfo cardInfo=null;
   			if(file.isEmpty()){
   				throw new PbException("当前为普通表单!");
   			}
   			cardInfoList=new ArrayList<OfficalCardInfo>();
   	      //读取上传文件
   			InputStream in = file.getInputStream();
   			// HSSFWorkbook reads only the binary .xls format, so other spreadsheet formats fail
   			// here.
   			HSSFWorkbook wk = new HSSFWorkbook(in);
   			//读取第一个Sheet页
   			HSSFSheet sheet = wk.getSheetAt(0);
   			// The first row of each sheet is taken as the header and skipped.
   			Iterator<Row> rows=sheet.rowIterator();
   			//读取第一行
   			Row title=rows.next();
   			while(rows.hasNext()){
   				cardInfo=new OfficalCardInfo();
   				//读取行
   				Row row=rows.next();
   				//读取列
   				Cell cell=row.getCell(2);
   				
   				// Sheet 0 columns used: 2 admdiv code, 6 voucher code, 7 card bank code, 8 card
   				// bank name, 1 numeric id. A missing cell or one of another type throws and aborts
   				// the import.
   				String admdiv_code=cell.getStringCellValue();
   				cardInfo.setAdmdiv_code(admdiv_code);
   				
   				cell=row.getCell(6);
   				String Offical_card_voucher_code=cell.getStringCellValue();
   				cardInfo.setOffical_card_voucher_code(Offical_card_voucher_code);
   				
   				cell=row.getCell(7);
   				String cardBankCode=cell.getStringCellValue();
   				cardInfo.setCard_bank_code(cardBankCode);
   				
   				cell=row.getCell(8);
   				String cardBankName=cell.getStringCellValue();
   				cardInfo.setCard_bank_name(cardBankName);
   				
   				cell=row.getCell(1);
   				// The numeric id is formatted as a double, so 123 becomes "123.0"; the sheet-1 id
   				// is formatted the same way, so both must be numeric cells to match.
   				String billId=String.valueOf(cell.getNumericCellValue());
   				//获取第二个Sheet页（公务卡数据）
   				HSSFSheet sheet1=wk.getSheetAt(1);
   				// Sheet 1 is scanned from the top again for every sheet-0 row.
   				Iterator<Row> rows1=sheet1.rowIterator();
   				//读取第一行
   				Row title1=rows1.next();
   				while(rows1.hasNext()){
   					Row detailrow=rows1.next();
   					Cell detailcell=detailrow.getCell(2);
   					String detailId=String.valueOf(detailcell.getNumericCellValue());
   					// Only matching detail rows fill in the holder, agency and card fields and add
   					// the record; a sheet-0 row without a match adds nothing.
   					if(billId.equals(detailId)){
   	   				    detailcell=detailrow.getCell(3);
   	   				    String cardHolder=detailcell.getStringCellValue();
   	   				    cardInfo.setCard_holder(cardHolder);

   	   				    detailcell=detailrow.getCell(4);

   	   				    detailcell=detailrow.getCell(5);
		   				String cardHolderNo=detailcell.getStringCellValue();
		   				cardInfo.setCard_holder_no(cardHolderNo);

		   				detailcell=detailrow.getCell(6);
		   				String agentCode=detailcell.getStringCellValue();
		   				cardInfo.setAgency_code(agentCode);

		   				detailcell=detailrow.getCell(7);
		   				String agentName=detailcell.getStringCellValue();
		   				cardInfo.setAgency_name(agentName);
		   				
		   				detailcell=detailrow.getCell(8);
		   				String cardNo=detailcell.getStringCellValue();
		   				cardInfo.setCard_no(cardNo);
		   				
		   				detailcell=detailrow.getCell(9);
		   				String cardMadeDate=detailcell.getStringCellValue();
		   				cardInfo.setCard_made_date(cardMadeDate);
		   				
		   				detailcell=detailrow.getCell(10);
		   				String cardType=detailcell.getStringCellValue();
		   				cardInfo.setCard_type(cardType);
		   				
		   				detailcell=detailrow.getCell(11);
		   				// The status cell is numeric, so 1 reads as "1.0" and is cut to its first
		   				// character, "1".
		   				String cardStatus=String.valueOf(detailcell.getNumericCellValue());
		   				if(cardStatus.length()>1){
		   					//过滤状态：仅取第一个字符，丢弃多余的字符串
		   					cardStatus=cardStatus.substring(0, 1);
		   				}
		   				cardInfo.setCard_status(cardStatus);
		   				
		   				detailcell=detailrow.getCell(12);
		   				String cardBeginDate=detailcell.getStringCellValue();
		   				cardInfo.setCard_begin_date(cardBeginDate);

		   				detailcell=detailrow.getCell(13);
		   				String cardEndDate=detailcell.getStringCellValue();
		   				cardInfo.setCard_end_date(cardEndDate);
		   				
		   				detailcell=detailrow.getCell(14);
		   				String hold1=detailcell.getStringCellValue();
		   				
		   				detailcell=detailrow.getCell(15);
		   				String hold2=detailcell.getStringCellValue();
		   				
		   				detailcell=detailrow.getCell(16);
		   				String hold3=detailcell.getStringCellValue();
		   				
		   				detailcell=detailrow.getCell(17);
		   				String hold4=detailcell.getStringCellValue();
		   				
		   				cardInfo.setHold1(hold1);
		   				cardInfo.setHold2(hold2);
		   				cardInfo.setHold3(hold3);
		   				cardInfo.setHold4(hold4);
		   				// Every imported record gets the same fixed bill type id before saving.
		   				cardInfo.setBill_type_id(100135971L);
		   				cardInfoList.add(cardInfo);
   					}
   				}
   			}
   			// All records are saved in one call after both sheets are read, so an error in any row
   			// leaves nothing saved by this method.
   			StaticApplication.getBillEngine().saveBills(sc, cardInfoList);
   			// The reply uses single-quoted pseudo-JSON for the upload page.
   			writer.write("{'success':'true','mess':'公务卡信息导入成功！'}");
        }
    	  } catch (Exception e) {
        log.error(e.getMessage(), e);
        response.setStatus(417);
        writer.write("{'failure':'true','mess':'公务卡信息导入失败！,原因" + e.getMessage() + "！'}");
	}
        return null;
     }
     /**
      * 支票支付并核对金额
      */
     @RequestMapping(value = "/transferAndVerifyForABC.do", method = RequestMethod.POST)
     public Object transferAndVerifyForABC(@RequestParam("sumAmount") BigDecimal sumAmount,
    		 @RequestParam("sumCount") int sumCount, HttpServletRequest request, HttpServletResponse response) {
    	 PrintWriter writer = null;
    	 try {
    		 response.setContentType("text/html;charset=UTF-8");
    		 writer = response.getWriter();
    		 Session sc = copySession(request);
    		 // As in updatePayVoucher, a missing menu_id is only logged and the session's menu id
    		 // is kept.
    		 String menuId = request.getParameter("menu_id");
    		 if (StringUtil.isNotEmpty(menuId)) {
    			 sc.setCurrMenuId(Integer.parseInt(menuId));
    		 } else {
    			 log.error("/anhuiABCVoucher/transferAndVerifyForABC.do没有菜单id");
    		 }
    		 String vochtype = request.getParameter("vochtype");
    		 String vochprovno = request.getParameter("vochprovno");
    		 String vochbatchno = request.getParameter("vochbatchno");
    		 String vochseqno = request.getParameter("vochseqno");
    		 String paypwd = request.getParameter("paypwd");
    		 String billissuedate = request.getParameter("billissuedate");
    		 BigDecimal payAmount = BigDecimal.ZERO;
    		 List<PayVoucher> payList = this.checkVoucherSyn(request);
    		 // The loop below moves this to the voucher with the largest pay_voucher_id. For ids
    		 // 7, 12 and 9 it ends at 12.
    		 PayVoucher firstVoucher = payList.get(0);
    		 String majorUserCode = request.getParameter("majorUserCode");
    		 String majorUserCodePwd = request.getParameter("majorUserCodePwd");
    		 for (PayVoucher v : payList) {
    			 // Totals getAmount (not pay_amount) and stamps each voucher with the check number
    			 // and province code.
    			 payAmount = payAmount.add(v.getAmount());
    			 v.setCheckNo(vochseqno);
    			 v.setCity_code(vochprovno);
    			 if (firstVoucher.getPay_voucher_id() < v.getPay_voucher_id()) {
    				 firstVoucher = v;
    			 }
    		 }
    		 // Both the typed total and the count must match. compareTo ignores scale, so vouchers
    		 // of 100 and 50 against sumAmount 150.00 and sumCount 2 pass.
    		 if (payAmount.compareTo(sumAmount) != 0 || sumCount != payList.size()) {
    			 throw new PbException("所选凭证金额与输入金额不符");
    		 }
    		 // The voucher with the highest id is cloned and used as the summary record that
    		 // carries the total and the check details.
    		 PayVoucher sumPayVoucher = (PayVoucher)firstVoucher.clone();
    		 sumPayVoucher.setVoucherType(vochtype);
    		 sumPayVoucher.setCity_code(vochprovno);
    		 sumPayVoucher.setVochbatchno(vochbatchno);
    		 sumPayVoucher.setCheckNo(vochseqno);
    		 sumPayVoucher.setAmount(payAmount);
    		 sumPayVoucher.setPaypwd(paypwd);
    		 if(StringUtil.isNotEmpty(billissuedate)){
    			 sumPayVoucher.setBillissuedate(billissuedate);
    		 }

    		 // The summary's settle type is fixed to "02" for this check payment.
    		 sumPayVoucher.setSettleType("02");
    		 if (!StringUtil.isEmpty(majorUserCode) && !StringUtil.isEmpty(majorUserCodePwd)) {
    			 sumPayVoucher.setMajorUserCode(majorUserCode);
    			 sumPayVoucher.setMajorUserCode_pwd(PwdEncoder.encode(majorUserCodePwd));
    		 }
    		 // The service receives both the individual vouchers and the summary; a non-blank
    		 // message becomes a 417.
    		 String errorMsg = payService.transferAndVerifyForABC(sc, payList,sumPayVoucher);
    		 if (!StringUtils.isTrimEmpty(errorMsg)) {
    			 throw new Exception(errorMsg);
    		 }
    		 writer.write("支票支付成功");
    	 } catch (Exception ex) {
    		 log.error(ex.getMessage(), ex);
    		 response.setStatus(417);
    		 writer.write(ex.getMessage());
    	 }
    	 return null;
     }
 	
    /**
     * 签章并发送授权调整数据
     */
    @RequestMapping("/signAndSendAdjustAccreditVoucher.do")
    public Object signAndSendAdjustAccreditVoucher(HttpServletRequest request, HttpServletResponse response) {
    	PrintWriter writer = null;
    	try {
    		writer = response.getWriter();
    		Session sc = copySession(request);
    		List<PayVoucher> vouList = checkVoucherSyn(request);
    		// 签章前先将凭证按照vt_code分组，再送签章
    		Map<String, List<PayVoucher>> hashMap = new HashMap<String, List<PayVoucher>>();
    		// Groups by vt_code as in signAndSendPayVoucher, so each call signs one voucher type;
    		// group order follows the HashMap.
    		for (PayVoucher p : vouList) {
    			String key = p.getVt_code();
    			if (ListUtils.isEmpty(hashMap.get(key))) {
    				List<PayVoucher> tempList = new ArrayList<PayVoucher>();
    				tempList.add(p);
    				hashMap.put(key, tempList);
    			} else {
    				hashMap.get(key).add(p);
    			}
    		}
    		for (String list : hashMap.keySet()) {
    			List<PayVoucher> payList = hashMap.get(list);
    			// An exception in one group skips the remaining groups; groups already sent are
    			// not undone here.
    			payService.signAndSendAdjustAccreditVoucher(sc, payList, 1);
    		}
    		writer.write("签章发送成功");
    	} catch (Exception ex) {
    		log.error("签章发送失败，原因：" + ex.getMessage(), ex);
    		response.setStatus(417);
    		writer.write("签章发送失败,原因:" + ex.getMessage());
    	}
    	return null;
    }

}
