/*
 * Spring MVC handlers for account notes built from pay vouchers. They cover creating notes for
 * given voucher ids or for every voucher that matches a query, undoing them, signing and sending,
 * printing, and paged listing of current and historical notes. Each handler reads the user Session
 * from the HTTP session, usually clones it, may set the current menu id from menu_id, and then
 * passes ids or a ConditionObj to the injected PayService. Results are written straight to the
 * response as plain text or JSON, and every handler returns null so nothing else is rendered.
 * Failures are logged and answered with status 417 and a message that carries the exception text.
 */
package grp.pt.pb.web;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.ConditionPartObj;
import grp.pt.bill.OrderObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.util.ConditionObjUtils;
import grp.pt.pb.util.JsonUtil;
import grp.pt.pb.util.NumberUtils;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.VoucherStatus;
import grp.pt.util.StringUtil;
import grp.pt.util.StringUtils;
import grp.pt.util.model.Session;

import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.util.HtmlUtils;

@Controller
public class AccountNoteController {
	private static Logger logger = Logger
			.getLogger(AccountNoteController.class);
	/**
	 * Every business call in this controller goes to this service; the handlers only parse request
	 * parameters and format the reply.
	 */
	@Autowired
	private PayService payService;

	/**
	 * 生成单个和批量生成单笔凭证的入账通知单
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/createNote.do")
	public Object createNote(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute(
					"session");
			// The service gets a clone of the stored Session, so setCurrMenuId calls made on the
			// copy in other handlers do not change the object kept in the HTTP session.
			Session sc = (Session) session.clone();
			// billIds is a comma-separated id list, so "12,15" becomes {12, 15}. A missing
			// parameter, an empty entry or a non-number throws, and the catch block turns that
			// into the 417 reply.
			String[] strIds = request.getParameter("billIds").split(",");
			long[] ids = new long[strIds.length];
			for (int i = 0; i < strIds.length; i++) {
				ids[i] = Long.parseLong(strIds[i]);
			}
			payService.createNote(sc, ids);
			writer.write("生成入账通知单成功！");
		} catch (Exception ex) {
			logger.error("入账通知单生成失败，原因：" + ex.getMessage(), ex);
			// Status 417 marks the failure to the caller while the body still carries a readable
			// reason. The reason is HTML-escaped, and String.valueOf turns a null message into the
			// text "null".
			response.setStatus(417);
			writer.write("入账通知单生成失败,原因:" + HtmlUtils.htmlEscape(String.valueOf(ex.getMessage())));
		}
		return null;
	}
	
	/**
	 * 生成单个和批量生成单笔凭证的撤销入账通知单
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value="/unCreateNote.do", method = RequestMethod.POST)
	public Object unCreateNote(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute(
					"session");
			Session sc = (Session) session.clone();
			String menuId = request.getParameter("menu_id");
			// A missing menu_id is only logged, and the service then runs with whatever menu id
			// the cloned session already had.
			if (StringUtil.isNotEmpty(menuId)) {
				sc.setCurrMenuId(Integer.parseInt(menuId));
			} else {
				logger.error("/unCreateNote.do没有菜单id");
			}
			// Uses the same comma-separated parsing as createNote, but the ids come from
			// billNoteIds.
			String[] strIds = request.getParameter("billNoteIds").split(",");
			long[] ids = new long[strIds.length];
			for (int i = 0; i < strIds.length; i++) {
				ids[i] = Long.parseLong(strIds[i]);
			}
			payService.unCreateNote(sc, ids);
			writer.write("入账通知单 撤销生成 成功");
		} catch (Exception ex) {
			logger.error("入账通知单 撤销生成 失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("入账通知单 撤销生成 失败,原因:" + HtmlUtils.htmlEscape(ex.getMessage()));
		}
		return null;
	}

	/**
	 * 全部生成单笔凭证的入账通知单
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/createAllNote.do")
	public Object createAllNote(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			// This handler uses the stored Session itself, not a clone, so the menu id set below
			// stays on the object kept in the HTTP session.
			Session sc = (Session) request.getSession().getAttribute("session");
			String menuId = request.getParameter("menu_id");
			// Unlike the other handlers, a missing menu_id here is an error that ends in the 417
			// reply.
			if(!StringUtil.isNotEmpty(menuId)){
				throw new RuntimeException("缺少菜单ID："+menuId);
			}
			sc.setCurrMenuId(Integer.parseInt(menuId));
			// Builds the voucher query from the jsonMap parameter for the current session and
			// menu.
			ConditionObj obj = ConditionObjUtils.getConditionObj(sc,
					request.getParameter("jsonMap"));
			/* 入账时间控制 清算标志 */
			// 获取系统参数，是否 根据参数，是否控制入账时间
			String strLimit = PbParameters
					.getStringParameter("pb.createAccountNoteTimeController", request
							.getParameter("admdiv_code"));// 获取地区编码
			// When the parameter pb.createAccountNoteTimeController for the given admdiv_code is
			// "1", only vouchers with clear_flag = 1 are matched. Any other value, or no value,
			// leaves the condition as built.
			if (!StringUtils.isEmpty(strLimit) && "1".equals(strLimit)) {
				ConditionPartObj clear_flag = new ConditionPartObj("and", false,
						"clear_flag", "=", 1, false, false, "");
				obj.addConditionPartObj(clear_flag);
			}
			// Without filedNames the request ends here with an empty 200 body, before any vouchers
			// are loaded.
			if (request.getParameter("filedNames") == null) {
				return null;
			}
			List<PayVoucher> pvList = payService.loadPayVoucherByObj(sc, obj);
			// A null or empty result is answered with a plain message, and no note is created.
			if(CollectionUtils.isEmpty(pvList)){
				response.getWriter().write("无需生成数据！");
				return null;
			}
			// Unlike createNote, this passes the loaded voucher objects to the service rather than
			// ids.
			payService.createNote(sc, pvList);
			writer.write("全部生成入账通知单成功！");
		} catch (Exception ex) {
			logger.error("生成入账通知单失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("生成入账通知单失败,原因:" + ex.getMessage());
		}
		return null;
	}

	/**
	 * 加载支付凭证信息 供 生成入账通知单根据条件生成 使用
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/loadPayVouchers2Note.do")
	public Object loadPayVouchers(HttpServletRequest request,
			HttpServletResponse response) {
		// This is the same guard as in createAllNote: without filedNames nothing is queried and
		// the reply is empty.
		if (request.getParameter("filedNames") == null) {

			return null;
		}
		Session session = (Session) request.getSession().getAttribute("session");
		Session sc = (Session) session.clone();
		String menuId = request.getParameter("menu_id");
		if (StringUtil.isNotEmpty(menuId)) {
			sc.setCurrMenuId(Integer.parseInt(menuId));
		} else {
			logger.error("/loadPayVouchers.do没有菜单id");
		}
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter writer = null;
		JSONArray jsonArray = null;
		// These are running totals: num counts the matched vouchers and amt sums their pay_amount.
		BigDecimal amt = new BigDecimal(0);
		int num = 0;
		String admDivCode = request.getParameter("admdiv_code");
		String jsonMap = request.getParameter("jsonMap");
		ConditionObj obj = ConditionObjUtils.getConditionObj(sc, jsonMap);

		/* 入账时间控制 清算标志 */
		// 获取系统参数，是否 根据参数，是否控制入账时间
		String strLimit = PbParameters.getStringParameter(
				"pb.createAccountNoteTimeController", admDivCode);// 获取地区编码
		if (!StringUtils.isEmpty(strLimit) && "1".equals(strLimit)) {
			ConditionPartObj clear_flag = new ConditionPartObj("and", false,
					"clear_flag", "=", 1, false, false, "");
			obj.addConditionPartObj(clear_flag);
		}
		// filedNames is a JSON array of field names, and it is passed to JsonUtil.getListView to
		// shape each row.
		String[] fileds = JsonUtil.getStringArray4Json(request
				.getParameter("filedNames"));
		List<String> filedNames = Arrays.asList(fileds);
		try {
			writer = response.getWriter();
			List<PayVoucher> payList = payService.loadPayVoucherByObj(sc, obj);
			// When there are no vouchers, root stays null, num stays 0 and amt stays at its
			// initial 0.
			if (payList != null && payList.size() > 0) {
				jsonArray = JsonUtil.getListView(payList, filedNames);
				num = payList.size();
				for (PayVoucher p : payList) {
					// BigDecimal.add returns a new value, so the sum has to be reassigned on each
					// pass.
					amt = amt.add(p.getPay_amount());
				}
			}
			JSONObject jo = new JSONObject();
			jo.put("root", jsonArray);
			jo.put("num", num);
			// BigDecimal.equals also compares scale, so only the untouched initial 0 (scale 0)
			// takes the "0.00" branch. A sum of amounts like 0.00 has scale 2, does not equal 0,
			// and is formatted with the pattern ###0.00 instead.
			jo.put("amt", amt.equals(new BigDecimal(0)) ? "0.00" : NumberUtils
					.formtDecimal(amt, "###0.00"));
			writer.write(jo.toString());
		} catch (Exception e) {
			logger.error("检索支付凭证信息失败，原因：" + e.getMessage(), e);
			response.setStatus(417);
			writer.write("检索支付凭证信息失败,原因:" + e.getMessage());
		}
		return null;
	}

	/**
	 * 生成并签章发送入账通知书
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/createAccountNote.do")
	public Object createAccountNote(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute(
					"session");
			Session sc = (Session) session.clone();
			// Ids are parsed exactly as in createNote, and this single service call does the rest
			// for them.
			String[] strIds = request.getParameter("billIds").split(",");
			long[] ids = new long[strIds.length];
			for (int i = 0; i < strIds.length; i++) {
				ids[i] = Long.parseLong(strIds[i]);
			}
			payService.createAccountNote(sc, ids);
			writer.write("生成并签章发送成功！");
		} catch (Exception ex) {
			logger.error("签章发送失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("签章发送失败,原因:" + HtmlUtils.htmlEscape(ex.getMessage()));
		}
		return null;
	}
    //billIds*billTypeId
	@RequestMapping("/signAndSendAccountNoteOrDaily.do")
	public Object signAndSendAccountNoteOrDaily(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute(
					"session");
			Session sc = (Session) session.clone();
			String[] strIds = request.getParameter("billIds").split(",");
			long[] ids = new long[strIds.length];
			for (int i = 0; i < strIds.length; i++) {
				ids[i]=Long.parseLong(strIds[i]);
			}
			// billTypeId is passed to the service along with the ids. A missing or non-numeric
			// value throws before the service is called.
			Long billTypeId = Long.parseLong(request.getParameter("billTypeId"));
			payService.signAndSendAccountNoteOrDaily(sc, ids,billTypeId);
			writer.write("签章发送成功");
		} catch (Exception ex) {
			logger.error("签章发送失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("签章发送失败，原因："+HtmlUtils.htmlEscape(ex.getMessage()));
		}
		return null;
	}

	/**
	 * 加载入账通知书
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/loadPayAccountNote.do")
	public Object loadPayAccountNote(HttpServletRequest request,
			HttpServletResponse response) {
		Session session = (Session) request.getSession().getAttribute("session");
		Session sc = (Session) session.clone();
		String menuId = request.getParameter("menu_id");
		if (StringUtil.isNotEmpty(menuId)) {
			sc.setCurrMenuId(Integer.parseInt(menuId));
		} else {
			logger.error("/loadPayAccountNote.do没有菜单id");
		}
		ConditionObj obj = ConditionObjUtils.getConditionObj(sc,
				request.getParameter("jsonMap"));
		// Rows are ordered by agency_code, and setSortMode(true) picks the direction as OrderObj
		// defines it.
		OrderObj orderObj = new OrderObj();
		orderObj.setFieldName("agency_code");
		orderObj.setSortMode(true);
		obj.addOrderByKey(orderObj);
		
		// start, page and limit are required integers. A missing one throws NumberFormatException
		// here, outside the try block, so it is not turned into a 417 reply.
		Paging page = new Paging();
		page.setStartIndex(Integer.parseInt(request.getParameter("start")));
		page.setNowPage(Integer.parseInt(request.getParameter("page")));
		page.setNowPageNo(Integer.parseInt(request.getParameter("limit")));
		if (request.getParameter("filedNames") == null) {

			return null;
		}
		String[] fileds = JsonUtil.getStringArray4Json(request
				.getParameter("filedNames"));
		List<String> filedNames = Arrays.asList(fileds);
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			// Asks the service to also return the total row count so the client can page.
			page.setLoadDataCount(true);// 设置 可以返回 列表的总数量
			ReturnPage returnPage = payService.loadAccountNotes(sc, filedNames,
					obj, page);
			String jsonArray = JsonUtil.getListViewPaging(returnPage,
					filedNames);
            // The paged JSON text is passed through VoucherStatus.changeStatusName, and that
            // result is what the client receives.
            String joStr = VoucherStatus.changeStatusName(jsonArray) ;
             
			response.setContentType("text/html;charset=UTF-8");
			response.getWriter().write(joStr) ;
		} catch (Exception e) {
			logger.error("加载入账通知书失败，原因：" + e.getMessage(), e);
			response.setStatus(417);
			writer.write("加载入账通知书失败,原因:" + e.getMessage());
		}
		return null;
	}

	/**
	 * 加载入账通知书 历史
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/loadPayAccountNoteHis.do")
	public Object loadPayAccountNoteHis(HttpServletRequest request,
			HttpServletResponse response) {
		Session session = (Session) request.getSession().getAttribute("session");
		Session sc = (Session) session.clone();
		String menuId = request.getParameter("menu_id");
		if (StringUtil.isNotEmpty(menuId)) {
			sc.setCurrMenuId(Integer.parseInt(menuId));
		} else {
			logger.error("/loadPayAccountNoteHis.do没有菜单id");
		}
		ConditionObj obj = ConditionObjUtils.getConditionObj(sc,
				request.getParameter("jsonMap"));
		// Uses the same paging parameters as loadPayAccountNote, but no agency_code ordering is
		// added here.
		Paging page = new Paging();
		page.setStartIndex(Integer.parseInt(request.getParameter("start")));
		page.setNowPage(Integer.parseInt(request.getParameter("page")));
		page.setNowPageNo(Integer.parseInt(request.getParameter("limit")));
		if (request.getParameter("filedNames") == null) {
			return null;
		}
		String[] fileds = JsonUtil.getStringArray4Json(request
				.getParameter("filedNames"));
		List<String> filedNames = Arrays.asList(fileds);
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			page.setLoadDataCount(true);// 设置 可以返回 列表的总数量
			// Same flow as loadPayAccountNote, but the rows come from the service's history query.
			ReturnPage returnPage = payService
					.loadAccountNoteHis(sc, filedNames, obj, page);
			String jsonArray = JsonUtil.getListViewPaging(returnPage,
					filedNames);
            String joStr = VoucherStatus.changeStatusName(jsonArray) ;
			response.setContentType("text/html;charset=UTF-8");
			response.getWriter().write(joStr) ;
		} catch (Exception e) {
			logger.error("加载历史入账通知书失败，原因：" + e.getMessage(), e);
			response.setStatus(417);
			writer.write("加载历史入账通知书失败,原因:" + e.getMessage());
		}
		return null;
	}
	/**
	 * 入账通知书 打印   多笔
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/printPayAccountNoteForDB.do")
	public Object printPayAccountNoteForDB(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute(
					"session");
			Session sc = (Session) session.clone();
			// rePrint is true only for the text "true" in any letter case; a missing value or any
			// other text means false.
			boolean rePrint = Boolean.parseBoolean(request.getParameter("rePrint"));
			// Here billIds is parsed as a JSON array by JsonUtil, not split on commas as in the
			// other handlers.
			long[] ids = JsonUtil.getLongArray4Json(request.getParameter("billIds"));
			payService.printAccountNote(sc, ids, rePrint);
			writer.write("打印成功");
		} catch (Exception ex) {
			logger.error("打印失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("打印失败,原因:" + HtmlUtils.htmlEscape(ex.getMessage()));
		}
		return null;
	}
}
