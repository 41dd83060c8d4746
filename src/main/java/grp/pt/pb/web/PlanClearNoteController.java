/*
 * Handles authorized-quota clearing notes: a paged load plus sign-and-send, resend, print and
 * return operations. The load builds its paging, field list and conditions through RootController
 * helpers and returns the built result via @ResponseBody, while the other handlers write plain
 * text to the response and return null. Their service failures are logged, set status 417 and,
 * when a writer was obtained, return the exception message.
 */
package grp.pt.pb.web;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.common.IPbCommonService;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.plan.PlanClearNote;
import grp.pt.pb.plan.PlanClearNoteService;
import grp.pt.pb.util.JsonUtil;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.model.Session;

import java.io.PrintWriter;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 授权额度汇总清算单相关的action
 */
@Controller
public class PlanClearNoteController extends RootController {

	private Logger log = Logger.getLogger(PlanClearNoteController.class);

	@Autowired
	private PlanClearNoteService clearNoteService;
	@Autowired
	private IPbCommonService commonService;
	@Autowired
	private PayService payService;

	/**
	 * 加载授权额度汇总清算单
	 */
	@RequestMapping("/loadPlanClearNote.do")
	@ResponseBody
	public Object loadPlanClearNote(HttpServletRequest request,
			HttpServletResponse response) {

		Session sc = copySession(request);
		Paging page = parsePage(request);
		// 待加载栏目
		List<String> fieldNames = parseFieldNames(request, "filedNames");
		ConditionObj obj = convertConditionMap(sc, request);
		ReturnPage returnPage = clearNoteService.loadPlanClearNotes(sc,
				fieldNames, obj, page);

		return buildPageResult(returnPage, fieldNames);
	}

	/**
	 * 授权额度汇总清算单签章并发送
	 */
	@RequestMapping("/signAndSendPlanClearNote.do")
	public Object signAndSendPlanClearNote(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		Session sc = copySession(request);

		// planClearNoteIds is a comma-separated list, so "12,15" gives {12, 15}; parsing happens
		// before the try block, so a missing parameter or a non-numeric or empty entry throws out
		// of the handler instead of producing the 417 reply.
		String[] strIds = request.getParameter("planClearNoteIds").split(",");
		long[] ids = new long[strIds.length];
		for (int i = 0; i < strIds.length; i++)
			ids[i] = Long.parseLong(strIds[i]);
		try {
			writer = response.getWriter();
			// Nothing is written on success, so the client sees an empty body with the default
			// status.
			clearNoteService.signAndSendPlanClearNotes(sc, ids);
		} catch (Exception e) {
			response.setStatus(417);
			log.error(e.getMessage(), e);
			if (writer != null) {
				writer.write("授权额度汇总清算单签章发送失败，原因："
						+ e.getMessage() + "");
			}
		}
		return null;
	}

	/**
	 * 授权额度汇总清算单重新发送
	 */
	@RequestMapping("/sendPlanClearNoteAgain.do")
	public Object sendPlanClearNoteAgain(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		Session sc = copySession(request);

		// Same id parsing and error rules as signing.
		String[] strIds = request.getParameter("planClearNoteIds").split(",");
		long[] ids = new long[strIds.length];
		for (int i = 0; i < strIds.length; i++)
			ids[i] = Long.parseLong(strIds[i]);
		try {
			writer = response.getWriter();
			clearNoteService.sendPlanClearNotesAgain(sc, ids);
		} catch (Exception e) {
			response.setStatus(417);
			log.error(e.getMessage(), e);
			if (writer != null) {
				writer.write("授权额度汇总清算单重新发送失败，原因："
						+ e.getMessage() + "");
			}
		}
		return null;
	}

	/**
	 * 打印授权额度汇总清算单
	 */
	@RequestMapping("/printPlanClearNote.do")
	public Object printPlanClearNote(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		// The session is read straight from the HTTP session attribute and cloned, so the handler
		// needs that attribute present; a null session fails at clone.
		Session session = (Session) request.getSession().getAttribute(
				"session");
		Session sc = (Session) session.clone();
		// Here the ids arrive as a JSON array in billIds, not as a comma-separated list.
		long[] ids = JsonUtil.getLongArray4Json(request
				.getParameter("billIds"));
		try {
			writer = response.getWriter();
			clearNoteService.printPlanClearNote(sc, ids);
			// The success text is written only after printing returns without an exception.
			writer.write("打印成功！");
		} catch (Exception e) {
			response.setStatus(417);
			log.error(e.getMessage(), e);
			if (writer != null) {
				writer.write("打印授权额度汇总清算单失败，原因："
						+ e.getMessage() + "");
			}
		}
		return null;
	}
	
	
    /**
     * 授权额度清算单凭证退回 
     */
    @RequestMapping("/backPlanClearNote.do")
    public Object backPlanClearNote(HttpServletRequest request, HttpServletResponse response){
    	PrintWriter writer = null;
    	try {
    		writer = response.getWriter();  		
    		// Everything, including the session copy, runs inside the try, so any failure here
    		// yields the 417 reply.
    		Session sc = copySession(request);
    		// The list from checkVoucherSyn is cast unchecked to PlanClearNote; a wrong element
    		// type would surface only when the elements are used.
    		List<PlanClearNote> vouList = (List<PlanClearNote>)PbUtil.checkVoucherSyn(sc, request, commonService);
    		// returnRes is passed through as received.
    		payService.returnClearNote(sc, vouList, request.getParameter("returnRes"));
    		writer.write("凭证退回成功");
    	} catch (Exception ex) {
    		log.error("凭证退回失败，原因：" + ex.getMessage(), ex);
    		response.setStatus(417);
    		if (writer != null){
    			writer.write("凭证退回失败,原因:" + ex.getMessage());
    		}
    	}
    	return null;
    }

}
