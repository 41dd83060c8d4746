/*
 * Web endpoints for non-tax account data: a paged query of account change details, synchronising
 * and confirming account change vouchers, and a paged account list for a bank. Every handler works
 * on the session from copySession(request), inherited from RootController. Sync and confirm both
 * obtain their vouchers from the request through PbUtil.checkVoucherSyn before calling
 * INontaxAcctChangeService. Failures inside the try blocks are logged and answered with HTTP 417,
 * plus a text message on the endpoints that write text.
 */
package grp.pt.pb.nontax.web;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.common.IBankAccountService;
import grp.pt.pb.common.INetworkService;
import grp.pt.pb.common.IPbCommonService;
import grp.pt.pb.common.model.BanknetzDTO;
import grp.pt.pb.nontax.INontaxAcctChangeService;
import grp.pt.pb.nontax.INontaxPayableService;
import grp.pt.pb.nontax.model.AccountChangeVoucher;
import grp.pt.pb.util.ConditionObjUtils;
import grp.pt.pb.util.JsonUtil;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.web.RootController;
import grp.pt.util.Parameters;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;

import java.io.PrintWriter;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class NontaxAcctChangeController extends RootController{
	Logger logger = Logger.getLogger(NontaxAcctChangeController.class);
	@Autowired private INontaxPayableService nontaxPayableService; 
	@Autowired private IPbCommonService commonService;
	@Autowired private INontaxAcctChangeService acctChangeService;
	@Autowired private IBankAccountService bankAccountService;
	@Autowired private INetworkService networkService;
	@RequestMapping("/nontaxAcctDetailById.do")
	@ResponseBody
	public Object nontaxAcctDetailById(HttpServletRequest request,
			HttpServletResponse response) {
		try {
			Session sc = copySession(request);
			Paging page = parsePage(request);
			List<String> filedNames = parseFieldNames(request, "filedNames");
			// A missing or non-numeric account_voucher_id throws inside the try and yields status
			// 417 and a null result.
			int id = Integer.parseInt(request.getParameter("account_voucher_id"));
			ConditionObj obj = convertConditionMap(sc, request, "", "asc");
			obj.and("objsrc_9520.account_voucher_id", "=", id,null);
			long billTypeId = Parameters
					.getLongParameter("pay.billtype.accountdetail");
			ReturnPage returnPage = nontaxPayableService.loadNontaxVoucher(sc,
					filedNames, billTypeId, obj, page);
			return buildPageResult(returnPage, filedNames);
		} catch (Exception ex) {
			logger.error("查询账户明细失败，原因：" + ex.getMessage(), ex);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
		}
		return null;
	}
	
	@RequestMapping("/nontaxAcctChange.do")
	public Object nontaxAcctChange(HttpServletRequest request,HttpServletResponse response){
		PrintWriter writer = null;
		try{
			writer = response.getWriter();
			Session sc = copySession(request);
			String admdiv_code = request.getParameter("admdivCode");
			// is_delete must be a numeric parameter; it is parsed and passed unchanged to
			// synAcctInfo together with admdivCode.
			int is_delete = Integer.parseInt(request.getParameter("is_delete"));
			@SuppressWarnings("unchecked")
			List<AccountChangeVoucher> changeVouchers = (List<AccountChangeVoucher>) PbUtil.checkVoucherSyn(sc,request,commonService);
			acctChangeService.synAcctInfo(sc, changeVouchers,admdiv_code,is_delete);
			writer.write("账户同步成功！");
		}catch(Exception ex){
			logger.error("账户同步失败，原因：" + ex.getMessage(), ex);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("账户同步失败,原因:"+ex.getMessage());
		}
		return null;
	}
	
	@RequestMapping("/nontaxAcctSend.do")
	public Object nontaxAcctSend(HttpServletRequest request,HttpServletResponse response){
		PrintWriter writer = null;
		try{
			writer = response.getWriter();
			Session sc = copySession(request);
			@SuppressWarnings("unchecked")
			List<AccountChangeVoucher> changeVouchers = (List<AccountChangeVoucher>) PbUtil.checkVoucherSyn(sc,request,commonService);
			acctChangeService.sendAcctConfirm(sc, changeVouchers);
			writer.write("账户确认成功！");
		}catch(Exception ex){
			logger.error("账户确认失败，原因：" + ex.getMessage(), ex);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("账户确认失败,原因:"+ex.getMessage());
		}
		return null;
	}
	
	@RequestMapping("/nontaxLoadAccount.do")
	public Object nontaxLoadAcctount(HttpServletRequest req,HttpServletResponse resp){
		resp.setContentType("text/html;charset=UTF-8");
		PrintWriter writer = null;
		String bankCode = null;
		// These lookups and the condition building below run before the try, so their failures
		// propagate instead of producing a 417 reply.
		Session sc = copySession(req);
		String jsonMap = req.getParameter("jsonMap");
		// By default the query is limited to the user's own bank; a non-blank bankid parameter
		// replaces it and supplies the bank code for an extra filter.
		long bankId = sc.getBelongOrgId();
		String bank_id = req.getParameter("bankid");
		if (!StringUtil.isTrimEmpty(bank_id)) {
			bankId = Long.parseLong(bank_id);
			BanknetzDTO banknetzDTO = networkService.getBanknetzDTOByBankId(bankId);
			bankCode = banknetzDTO.getBank_code();
		}
		if (!StringUtil.isTrimEmpty(bankCode)) {
			// Splices a bank_code condition into the JSON by dropping its last two characters,
			// which must be the closing "}]"; e.g. [{"a":["=","1"]}] with code 001 becomes
			// [{"a":["=","1"],"bank_code":["=","001"]}].
			jsonMap = jsonMap.substring(0, jsonMap.length() - 2) + ",\"bank_code\":[\"=\",\"" + bankCode + "\"]}]";	
		}
		
		ConditionObj obj = ConditionObjUtils.getConditionObj(sc, jsonMap);
		// bank_id is added in every case, so the bank filter holds even when jsonMap carries none.
		obj.and("bank_id", "=", bankId, null);
		Paging page = new Paging();
		page.setStartIndex(Integer.parseInt(req.getParameter("start")));
		page.setNowPage(Integer.parseInt(req.getParameter("page")));
		// The limit parameter goes to setNowPageNo; start, page and limit must all be numeric or
		// parseInt throws before the try.
		page.setNowPageNo(Integer.parseInt(req.getParameter("limit")));
		// Without filedNames the handler returns null having written nothing.
		if (req.getParameter("filedNames") == null)
			return null;
		String[] fileds = JsonUtil.getStringArray4Json(req.getParameter("filedNames"));
		List<String> filedNames = Arrays.asList(fileds);
		page.setLoadDataCount(true);
		String jsonArray = null;
		try {
			writer = resp.getWriter();
			ReturnPage returnPage = bankAccountService.loadAccount(sc, obj,page);
			// The rows are turned into JSON restricted to the requested field names and written as
			// UTF-8 text.
			jsonArray = JsonUtil.getListViewPaging(returnPage, filedNames);
			String joStr = jsonArray.toString();
			resp.getWriter().write(joStr);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			resp.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("账户信息加载失败，原因："+e.getMessage()+"！");
		}
		
		return null;
	}
}
