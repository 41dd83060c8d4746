/*
 * Serves the daily reconciliation screens under the /daily path: summary results and per-category
 * detail lists, plus an ABC variant with its own summary, its own detail list and a transaction
 * serial number check. Each handler builds filter conditions or reads request parameters and
 * delegates to DailyCheckService. The list handlers return buildPageResult output through
 * @ResponseBody. Where a handler catches an error, it sets HTTP 417, writes a message body,
 * ignores any failure while writing it and returns null.
 */
package grp.pt.pb.web;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.daily.DailyCheckService;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/daily")
public class DailyCheckController extends RootController {
	
	private static Logger logger = Logger.getLogger(DailyCheckController.class);
	
	@Autowired
	private DailyCheckService dailyCheckService;

	@RequestMapping(value = "/check.do")
	public @ResponseBody
	Object loadCollectResult(HttpServletRequest request,
			HttpServletResponse response) {
		Session sc = copySession(request);
		ConditionObj obj = convertConditionMap(sc, request, "type", "asc");
		List<String> fieldNames = parseFieldNames(request, "filedNames");
		// Any exception from the service is caught, so the client gets 417 and the message rather
		// than a server error.
		try {
			return buildPageResult(dailyCheckService
					.loadCollectResult(obj), fieldNames);
		} catch (Exception e) {
			response.setStatus(417);
			PrintWriter writer;
			try {
				writer = response.getWriter();
				writer.write("日终对账信息加载失败，原因："+e.getMessage()+"！");
			} catch (IOException e1) {
				;
			}
		}
		return null;
	}

	/**
	 * 加载列表信息
	 * @param request
	 * @param response
	 * @param type
	 * @param admdiv_code
	 * @param create_date
	 * @param pay_type
	 * @param flow_type
	 */
	@RequestMapping(value = "/detail.do")
	public @ResponseBody
	Object loadDailyDetails(HttpServletRequest request,
			HttpServletResponse response, @RequestParam String type,
			@RequestParam String admdiv_code,
			@RequestParam String create_date,
			@RequestParam String pay_type,
			@RequestParam String flow_type) {
		List<String> fieldNames = parseFieldNames(request, "filedNames");
		try {
			// type selects the query, compared without case: req, trans or send. Any other value
			// throws CommonException and ends in 417. Only CommonException is caught here, so
			// other exceptions leave the method.
			if ("req".equalsIgnoreCase(type)) {
				return buildPageResult(dailyCheckService.loadRepetitiveReqRecord(
						admdiv_code, create_date, pay_type, flow_type), fieldNames);
			} else if("trans".equalsIgnoreCase(type)) {
				return buildPageResult(dailyCheckService.loadRepetitiveTransRecord(admdiv_code,
						create_date, pay_type, flow_type), fieldNames);
			} else if("send".equalsIgnoreCase(type)) {
				return buildPageResult(dailyCheckService.loadNoSendRecord(admdiv_code,
						create_date, pay_type, flow_type), fieldNames);
			} else {
				throw new CommonException("无法确定查询类型");
			}
		}catch (CommonException e) {
			response.setStatus(417);
			PrintWriter writer;
			try {
				writer = response.getWriter();
				writer.write("日终对账明细信息加载失败，原因："+e.getMessage()+"！");
			} catch (IOException e1) {
				;
			}
		}
		return null;
	}
	
	@RequestMapping(value = "/checkABC.do")
	public @ResponseBody
	Object loadCollectResultABC(HttpServletRequest request,
			HttpServletResponse response) {
		Session sc = copySession(request);
		// Unlike loadCollectResult, no exception is caught here, so service errors propagate out
		// of the handler.
		ConditionObj obj = convertConditionMap(sc, request, "type", "asc");
		List<String> fieldNames = parseFieldNames(request, "filedNames");
		ReturnPage rp = dailyCheckService
			.loadCollectResultABC(obj);
		return buildPageResult(rp, fieldNames);
	}
	
	@RequestMapping(value = "/verityTrannoABC.do")
	public @ResponseBody
	Object verityTrannoABC(HttpServletRequest request,
			HttpServletResponse response) {
		String msg = null;
		try {
			Session sc = copySession(request);
			String startDate = request.getParameter("begin_date");
			String endDate = request.getParameter("end_date");
			String admdivCode = request.getParameter("admdiv_code");
			// Verification runs over the begin_date to end_date range for one division code.
			dailyCheckService.verityTrannoABC(sc, startDate, endDate, admdivCode);
		}catch (CommonException ce) {
			logger.error("核对交易流水号异常", ce);
			msg = ce.getLocalizedMessage();
		}catch (Exception ex) {
			logger.error("核对交易流水号异常", ex);
			msg = "核对交易流水号异常，请联系管理员";
		}
		if(msg == null){
			msg = "核对交易流水号成功!";
		} else {
			PrintWriter writer = null;
			try {
				writer = response.getWriter();
				// Only a non-null msg reaches here, and it is sent with status 417; any failure
				// while writing is ignored.
				response.setStatus(417);
				writer.write(msg);
			} catch(Exception e) {
				;
			}
		}
		return null;
	}

	/**
	 * 加载列表信息
	 * @param request
	 * @param response
	 * @param type
	 * @param admdiv_code
	 * @param create_date
	 * @param pay_type
	 * @param flow_type
	 */
	@RequestMapping(value = "/detailABC.do")
	public @ResponseBody
	Object loadDailyDetailsABC(HttpServletRequest request,
			HttpServletResponse response, @RequestParam String type,
			@RequestParam String admdiv_code,
			@RequestParam String create_date,
			@RequestParam String pay_type,
			@RequestParam String flow_type) {
		List<String> fieldNames = parseFieldNames(request, "filedNames");
		String errorMsg = null;
		try {
			// Accepts error or send, ignoring case. An unknown type, a CommonException or any
			// other exception sets errorMsg, which the shared block below turns into a 417
			// response.
			if ("error".equalsIgnoreCase(type)) {
				return buildPageResult(dailyCheckService.loadTransError(
						admdiv_code, create_date, pay_type, flow_type), fieldNames);
			} else if ("send".equalsIgnoreCase(type)) {
				return buildPageResult(dailyCheckService.loadNoSendRecord(admdiv_code,
						create_date, pay_type, flow_type), fieldNames);
			} else {
				errorMsg = "无法确定查询类型！";
			}
		} catch (CommonException ce) {
			errorMsg = ce.getMessage();
		} catch (Exception e) {
			errorMsg = "日终对账明细信息加载异常！";
		}
		if(errorMsg != null) {
			response.setStatus(417);
			PrintWriter writer = null;
			try {
				writer = response.getWriter();
				writer.write(errorMsg);
			} catch (IOException e1) {
				;
			}
		}
		return null;
	}

}
