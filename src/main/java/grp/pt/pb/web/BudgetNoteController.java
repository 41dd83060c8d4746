/*
 * Serves the quota arrival notice workflow as Spring MVC endpoints. It loads plan vouchers and
 * generated notices (current and history) as paged lists. It creates and undoes notices, returns
 * agent vouchers, prints, signs and sends receipts, resends notices, checks a plan detail against
 * bank accounts and records account data. Each handler builds a Session for the call and reads
 * bill ids from the "billIds" parameter. It then delegates to BudgetNoteService and writes a text
 * or object-literal body straight to the response writer. Failures set HTTP 417 and put the reason
 * in the body.
 */
package grp.pt.pb.web;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.ConditionPartObj;
import grp.pt.bill.OrderObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.common.IBankAccountService;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.plan.BudgetNoteService;
import grp.pt.pb.plan.PlanDetail;
import grp.pt.pb.util.JsonUtil;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;

import java.io.PrintWriter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.util.HtmlUtils;

/**
 * 
 * <b style="color:Red;font-size:16px;">
 * 功能：
 * <p>
 * 				额度到账通知单
 * </p>
 * </b>
 * 
 */
@Controller
public class BudgetNoteController extends RootController {

	private static Logger log = Logger.getLogger(BudgetNoteController.class);

	/**
	 * Every handler here passes its work to this service.
	 */
	@Autowired
	BudgetNoteService budgetNoteService;
	/**
	 * Only loadPlanBalance uses this, to fetch the account list that the plan's pay account must
	 * match.
	 */
	@Autowired
	IBankAccountService bankAccountService;

	/**
	 * 
	 * <b style="color:Red">
	 * 功能：加载生成单据用的计划凭证
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/loadBudgetNote.do")
	@ResponseBody
	public Object loadBudgetNote(HttpServletRequest request,
			HttpServletResponse response) {
		Session sc = copySession(request);
		Paging page = parsePage(request);

		ConditionObj obj = convertConditionMap(sc, request);
		// The request parameter is spelled "filedNames", and the client has to send exactly that
		// name.
		List<String> fieldNames = parseFieldNames(request, "filedNames");
		ReturnPage returnPage = budgetNoteService.loadBudgetNotes(sc,
				fieldNames, obj, page);

		// This is the only handler whose result Spring serializes through @ResponseBody; the
		// others write the body themselves and return null.
		return buildPageResult(returnPage, fieldNames);
	}

	/**
	 * 
	 * <b style="color:Red">
	 * 功能：按单位生成额度到账通知单
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/createPlanRecordedNote.do")
	public  Object createPlanRecordedNote(
			HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;  
		try {
			writer = response.getWriter();  
			Session sc = copySession(request);
			// The ids come from the "billIds" parameter via JsonUtil, unlike the unCreate and
			// print handlers, which split a comma-separated string.
			long[] ids = JsonUtil.getLongArray4Json(request
					.getParameter("billIds"));
 
			budgetNoteService.createPlanRecordedNotes(sc, ids, 0);

			writer.write("额度到账通知单生成成功！");
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			// Status 417 tells the client the call failed, and the body carries the HTML-escaped
			// exception message.
			response.setStatus(417);
			writer.write(HtmlUtils.htmlEscape(e.getMessage()));
		}

		return null;
	}

	/**
	 * 
	 * <b style="color:Red">
	 * 功能：撤销生成额度到账通知单
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/unCreatePlanRecordedNotes.do", method = RequestMethod.POST)
	public  Object unCreatePlanRecordedNotes(
			HttpServletRequest request, HttpServletResponse response) {

		PrintWriter writer = null;

		try {
			// The charset must be set before getWriter is called, or the writer does not encode
			// the Chinese text as UTF-8.
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session sc = copySession(request);

			// A plain comma list is expected: "3,5" gives {3, 5}. A missing parameter throws at
			// split, and an empty or non-numeric piece throws NumberFormatException; both end in
			// the 417 reply.
			String[] idstr = request.getParameter("billIds").split(",");
			long[] ids = new long[idstr.length];
			for (int i = 0; i < idstr.length; i++) {
				ids[i] = Long.parseLong(idstr[i]);
			}

			budgetNoteService.unCreatePlanRecordedNotes(sc, ids);

			writer.write("额度到账通知单撤销生成 成功！");

		} catch (Exception ex) {
			log.error("额度到账通知单 撤销生成 失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("额度到账通知单 撤销生成 失败,原因:" + HtmlUtils.htmlEscape(ex.getMessage()));

		}

		return null;

	}

	/**
	 * 
	 * <b style="color:Red">
	 * 功能：代理  取回凭证
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/backPlanAgentNoteVouches.do")
	public  Object backPlanAgentNoteVouches(
			HttpServletRequest request, HttpServletResponse response) {

		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session sc = copySession(request);

			long[] ids = JsonUtil.getLongArray4Json(request
					.getParameter("billIds"));
			// The return reason goes to the service as given and is null if the client omits it.
			String res = request.getParameter("returnRes");

			budgetNoteService.backPlanAgentNoteVouches(sc, ids , res);

			response.getWriter().write("凭证退回成功!");

		} catch (Exception e) {
			log.error("凭证退回失败，原因：" + e.getMessage(), e);
			response.setStatus(417);
			writer.write("凭证退回失败,原因:" + HtmlUtils.htmlEscape(e.getMessage()));

		}

		return null;
	}

	/**
	 * 
	 * <b style="color:Red">
	 * 功能：查询额度到账通知单
	 * @param request
	 * @param response
	 * @return
	 */
	@SuppressWarnings("unused")
	@RequestMapping("/loadRecordedNotes.do")
	public  Object loadPlanRecordedNotes(HttpServletRequest request,
			HttpServletResponse response) {
		Session sc = copySession(request);
		
		Paging page = parsePage(request);
		List<String> filedNames = parseFieldNames(request, "filedNames");

		PrintWriter writer = null;
		
		// The query sorts by agency_code ascending by default.
		ConditionObj obj = convertConditionMap(sc, request , "agency_code" , "asc");
		
		String sort = request.getParameter("sort");
		// When the client sends no sort field, plan_recorded_note_code is added as a further order
		// key.
		if(StringUtil.isBlank(sort)){
			OrderObj orderObj = new OrderObj();
			 orderObj.setFieldName( "plan_recorded_note_code" );
			 orderObj.setSortMode(true);
			 obj.addOrderByKey(orderObj);
		}
		
		// The load runs outside the try block, so its exceptions go up to the framework instead of
		// producing the 417 body.
		ReturnPage returnPage = budgetNoteService.loadPlanRecordedNotes(sc,
				filedNames, obj, page);

		String jsonArray = null;
		try {
			writer = response.getWriter();
			jsonArray = JsonUtil.getListViewPaging(returnPage, filedNames);

			writer.write(jsonArray);

		} catch (Exception e) {
			response.setStatus(417);
			// The error body is a JavaScript-style object literal with unquoted keys and a
			// single-quoted string, so the client must parse it leniently rather than as strict
			// JSON.
			writer.write("{success:false,error:'加载额度到账通知单失败,原因:" + e.getMessage()
					+ "'}");
		}

		return null;
	}

	
	/**
	 * 
	 * <b style="color:Red">
	 * 功能：加载通知单历史数据
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/loadRecordedNoteHis.do")
	public  Object loadPlanRecordedNoteHis(HttpServletRequest request,
			HttpServletResponse response) {
		Session sc = copySession(request);
		Paging page = parsePage(request);
		
		List<String> fieldNames = parseFieldNames(request, "filedNames");

		PrintWriter writer = null;
		
		// Uses the same ordering rules as loadPlanPrintRecordedNotes, but reads from the history
		// query.
		ConditionObj obj = convertConditionMap(sc, request , "agency_code" , "asc");
		
		String sort = request.getParameter("sort");
		if(StringUtil.isBlank(sort)){
			OrderObj orderObj = new OrderObj();
			 orderObj.setFieldName( "plan_recorded_note_code" );
			 orderObj.setSortMode(true);
			 obj.addOrderByKey(orderObj);
		}
		
		ReturnPage returnPage = budgetNoteService.loadPlanRecordedNoteHis(sc,
				fieldNames, obj, page);

		String jsonArray = null;
		try {
			writer = response.getWriter();
			jsonArray = JsonUtil.getListViewPaging(returnPage, fieldNames);

			writer.write(jsonArray);

		} catch (Exception e) {
			response.setStatus(417);
			writer.write("{success:false,error:'加载额度到账通知单失败,原因:" + e.getMessage()
					+ "'}");
		}
 
		return null;
	}

	
	/**
	 * 
	 * <b style="color:Red">
	 * 功能：打印代理函
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/printPlanAgentNote.do")
	public  Object printPlanAgentNote(
			HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			// The service receives a clone of the Session stored under the "session" attribute. If
			// that attribute is missing, the cast gives null and clone() throws into the catch
			// block.
			Session session = (Session) request.getSession().getAttribute(
					"session");
			Session sc = (Session) session.clone();

			String[] idstr = request.getParameter("billIds").split(",");
			long[] ids = new long[idstr.length];
			for (int i = 0; i < idstr.length; i++) {
				ids[i] = Long.parseLong(idstr[i]);
			}
			
			// On success nothing is written, so the client sees an empty 200 reply; only a failure
			// produces a body.
			budgetNoteService.printPlanAgentNote(sc,ids);
		} catch (Exception e) {
			response.setStatus(417);
			writer.write("{success:false,error:'打印失败,原因:" + HtmlUtils.htmlEscape(e.getMessage())
					+ "'}");
		}

		return null;
	}

	
	/**
	 * 
	 * <b style="color:Red">
	 * 功能：发送回单
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/signAndSendPlanAgentNoteReturn.do")
	public  Object signAndSendPlanAgentNoteReturn(
			HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute(
					"session");
			Session sc = (Session) session.clone();
			
			long[] ids = JsonUtil.getLongArray4Json(request
					.getParameter("billIds"));

			budgetNoteService.signAndSendPlanAgentNoteReturn(sc,ids);
			 
			writer.write("回单发送成功！");

		} catch (Exception e) {
			response.setStatus(417);
			writer.write("签章发送失败,原因:" + HtmlUtils.htmlEscape(e.getMessage()) + "");
		}

		return null;
	}
	
	/**
	 * 
	 * <b style="color:Red">
	 * 功能：重新发送 额度到账凭证
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/sendPlanRecordedNote.do")
	public  Object sendPlanRecordedNote(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;

		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			// Unlike the other handlers, this one passes the stored Session object itself, not a
			// copy, so any changes the service makes to it persist in the HTTP session.
			Session sc = (Session) request.getSession().getAttribute("session");

			long[] ids = JsonUtil.getLongArray4Json(request.getParameter("billIds"));

			budgetNoteService.sendPlanRecordedNoteAgain(sc, ids);

			writer.write("凭证发送成功");

		} catch (Exception ex) {
			log.error("凭证发送失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("凭证发送失败,原因:" + HtmlUtils.htmlEscape(ex.getMessage()));
		}

		return null;
	}

	/**
	 * 
	 * <b style="color:Red">
	 * 功能：到款通知单加载计划明细账信息
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/loadPlanBalanceForHB.do")
	public Object loadPlanBalance(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		String jsonString = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute(
					"session");
			Session sc = (Session) session.clone();
			ConditionObj obj = new ConditionObj();
			// Every key of the whereObj JSON becomes an equality condition joined with "and". For
			// example, {"plan_id":"7"} yields the single condition plan_id = 7.
			JSONObject jsonObj = JSONObject.fromObject(request
					.getParameter("whereObj"));
			Map<String, String> whereObj = JsonUtil.getMap4Json(jsonObj
					.toString());
			for (String key : whereObj.keySet()) {
				obj.addConditionPartObj(new ConditionPartObj("and", false,
						key, "=", whereObj.get(key), false, false, null));
			}
			String[] fileds = JsonUtil.getStringArray4Json(request
					.getParameter("filedNames"));
			List<String> filedNames = Arrays.asList(fileds);

			// The result may be null when no plan detail matches, and the account check below then
			// leaves isFind false.
			PlanDetail planDetail = budgetNoteService.loadPlanDetail(sc, obj);

			//零余额账户，从零余额账户库中取
			List<BankAccount> accountList  =   bankAccountService.loadAccounts(request.getParameter("admdivCode"), sc.getBelongOrgCode() , "12");

			// 计划的付款账号须在账户列表中
			boolean isFind = false;
			// The detail is returned only if some loaded account number equals the plan's pay
			// account code; otherwise it is withheld.
			if(planDetail!=null){
				for(BankAccount tempAcc:accountList){
					if(tempAcc.getAccount_no().equals(planDetail.getPay_account_code())){
						isFind=true;
						break;
					}
				}
				
			}
			
			// The detail JSON is wrapped in single quotes, so root arrives at the client as a
			// string.
			if (isFind) {
				jsonString = "'"
						+ JsonUtil.getObject(planDetail, filedNames).toString()
						+ "'".replace("\\", "\\\\\\");
			}

			// When no match is found, jsonString stays null and the body becomes
			// {success:true,root:null}, which is still a success.
			writer.write("{success:true,root:" + jsonString + "}");

		} catch (Exception e) {
			response.setStatus(417);
			// The reply carries a fixed message without the exception text; the cause is not
			// logged here either.
			writer.write("{success:false,error:'获取计划明细信息失败'}");
		}

		return null;
	}

	/**
	 * 
	 * <b style="color:Red">
	 * 功能：
	 * 零余额账户“账号补录”
	 * @param request
	 * @param response
	 * @return
	 */
	@SuppressWarnings("unused")
	@RequestMapping("/recordAccount.do")
	public Object recordAccount(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;

		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute(
					"session");
			Session sc = (Session) session.clone();

			String accountNo = request.getParameter("accountNo");
			// The parameter name is spelled "accountNmae" and must match what the client sends.
			String accountName = request.getParameter("accountNmae");
			String accountBank = request.getParameter("accountBank");

			long[] ids = JsonUtil.getLongArray4Json(request
					.getParameter("billIds"));

			// The service takes its arguments in the order number, bank, name, which is not the
			// order the parameters are read in.
			budgetNoteService.recordAccount(sc, ids, accountNo, accountBank,
					accountName  );

	
			// The success body is a single-quoted object literal, while the failure body is plain
			// text.
			writer.write("{'success':'true','mess':'账号补录成功！'}");

		} catch (Exception e) {
			log.error("账号补录失败，原因：" + e.getMessage(), e);
			response.setStatus(417);
			writer.write("账号补录失败，原因：" + HtmlUtils.htmlEscape(e.getMessage()));
		}

		return null;
	}


}
