/*
 * Serves plan balance data to the client: a paged JSON load limited to the session's business
 * year, a recalculation for one administrative division, a month-end settlement, and an Excel
 * export of selected plans. Load, recalculation and settlement work on a session copy from
 * copySession, call one injected service, and write output or error text straight to the response
 * writer, returning null so Spring renders no view. On failure those three set status 417 and
 * write a message, while the export logs and rethrows.
 */
package grp.pt.pb.web;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.ConditionPartObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.common.BalanceService;
import grp.pt.pb.common.RecalculateService;
import grp.pt.pb.plan.PlanBalance;
import grp.pt.pb.plan.PlanDetailService;
import grp.pt.pb.util.ConditionObjUtils;
import grp.pt.pb.util.ExcelExportUtil;
import grp.pt.pb.util.JsonUtil;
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

/**
 * 额度加载、重算、月结及导出相关的action
 *
 */
@Controller
public class PlanBalanceController extends RootController {

	private static Logger log = Logger
			.getLogger(PlanBalanceController.class);

	@Autowired
	PlanDetailService planDetailService;
	@Autowired
	RecalculateService recalculateService;
	@Autowired
	BalanceService balanceService;

	/**
	 * 加载计划额度数据
	 *
	 */
	@RequestMapping("/loadPlanBalance.do")
	public Object loadPlanBalance(HttpServletRequest request,
			HttpServletResponse response) {
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter writer = null;
		Session sc = copySession(request);

		// The condition and sort come from the client's JSON; the year clause appended next
		// restricts every load to the session's business year whatever the client sent.
		ConditionObj obj = ConditionObjUtils.getConditionObj(sc,
				request.getParameter("conditionObj"),
				request.getParameter("sort"));
		// 加上年度
		ConditionPartObj conditionYear = new ConditionPartObj("and", false,
				"year", "=", sc.getBusiYear(), false, false, null);
		obj.addConditionPartObj(conditionYear);

		Paging page = new Paging();
		// start, page and limit must be present integers; a missing or non-numeric value makes
		// Integer.parseInt throw here, before the try block, so the 417 error reply is not
		// reached.
		page.setStartIndex(Integer.parseInt(request.getParameter("start")));
		page.setNowPage(Integer.parseInt(request.getParameter("page")));
		page.setNowPageNo(Integer.parseInt(request.getParameter("limit")));
		page.setLoadDataCount(true);

		// 要加载的字段
		if (request.getParameter("filedNames") == null) {
			// Without filedNames nothing is queried or written, so the client receives an empty
			// body with the default status.
			return null;
		}
		String[] fileds = JsonUtil
				.getStringArray4Json(request.getParameter("filedNames"));

		// The same field list drives both the query and the JSON conversion, so the columns
		// returned match the names requested.
		List<String> filedNames = Arrays.asList(fileds);

		// Both rows and total count are requested, so the paging JSON can report the total
		// alongside the current page.
		page.setLoadData(true);
		page.setLoadDataCount(true);
		ReturnPage returnPage = planDetailService.loadPlanBalances(sc,
				filedNames, obj, page);
		String jsonArray = null;
		try {
			writer = response.getWriter();
			jsonArray = JsonUtil.getListViewPaging(returnPage, filedNames);
			response.setContentType("text/html;charset=UTF-8");
			writer.write(jsonArray);
		} catch (Exception e) {
			response.setStatus(417);
			log.error(e.getMessage(), e);
			if (writer != null) {
				writer.write("加载数据失败,原因:数据进行JSON转换失败！");
			}
		}
		return null;
	}

	/**
	 * 按区划重算额度
	 *
	 */
	@RequestMapping("/recalculatePlanBalance.do")
	public Object recalculatePlanBalance(HttpServletRequest request,
			HttpServletResponse response) {
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter writer = null;
		Session sc = copySession(request);
		String admdivCode = request.getParameter("admdiv_code");
		try {
			writer = response.getWriter();
			// The division code is passed as received and is null if the parameter is absent; any
			// exception from the service is logged and its message returned with status 417.
			recalculateService.recalculateBalance(sc, admdivCode);
		} catch (Exception ex) {
			log.error("额度重算失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("额度重算失败,原因:" + ex.getMessage());
		}
		return null;
	}
	
	/**
	 * 额度月结
	 *
	 */
	@RequestMapping("/monthlyBalance.do")
	public Object monthlyBalance(HttpServletRequest request,
			HttpServletResponse response) {
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter writer = null;
		Session sc = copySession(request);
		String admdivCode = request.getParameter("admdiv_code");
		try {
			writer = response.getWriter();
			recalculateService.monthlyBalance();
		} catch (Exception ex) {
			log.error("额度月结失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("额度月结失败,原因:" + ex.getMessage());
		}
		return null;
	}

	/**
	 * 导出计划额度至Excel文件
	 *
	 */
	@RequestMapping("/exportBalanceExcel.do")
	public Object exportBalanceExcel(HttpServletRequest request,
			HttpServletResponse response) {

		// planIds is handed to the service as one raw string; its format is interpreted by
		// queryPlanBalance.
		String planIds = request.getParameter("planIds");

		try {
			ExcelExportUtil export = new ExcelExportUtil(response, "计划额度数据", "额度信息");
			// 表单中额度信息的列、标题及列宽
			String[] tileColumn = new String[] { "agency_name", "agency_code",
					"exp_func_name", "exp_func_code", "fund_type_name",
					"fund_type_code", "year", "balance_amount",
					"add_pay_amount", "plan_amount", "plan_month1_amount",
					"plan_month2_amount", "plan_month3_amount",
					"plan_month4_amount", "plan_month5_amount",
					"plan_month6_amount", "plan_month7_amount",
					"plan_month8_amount", "plan_month9_amount",
					"plan_month10_amount", "plan_month11_amount",
					"plan_month12_amount", "admdiv_code" };
			// tileColumn, titleName and titleSize are parallel arrays of 23 entries; index 7, for
			// example, maps field balance_amount to header 可用额度 with width 13, so adding or
			// removing a column means editing all three at the same index.
			String[] titleName = new String[] { "预算单位名称", "预算单位编码", "功能科目名称",
					"功能科目编码", "资金性质名称", "资金性质编码", "年度", "可用额度", "支付金额",
					"全年计划总额度", "一月份额度", "二月份额度", "三月份额度", "四月份额度",
					"五月份额度", "六月份额度", "七月份额度", "八月份额度", "九月份额度",
					"十月份额度", "十一月份额度", "十二月份额度", "行政区划" };
			int[] titleSize = new int[] { 20, 13, 20, 13, 20, 13, 13, 13, 13,
					13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13 };
			List<PlanBalance> dataList = recalculateService
					.queryPlanBalance(planIds);
			export.writeExcel(tileColumn, titleName, titleSize, dataList);
		} catch (Exception ex) {
			log.error("计划额度数据导出失败：" + ex.getMessage(), ex);
			// Unlike the other handlers, a failure here is rethrown as a RuntimeException carrying
			// the original exception text, leaving the error response to the framework.
			throw new RuntimeException("导出失败,失败原因:" + ex);
		}
		return null;
	}

}
