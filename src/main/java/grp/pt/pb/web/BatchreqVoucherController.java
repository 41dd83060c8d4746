/*
 * Serves the batch-request voucher pages over Spring MVC, where every handler writes its reply
 * straight into the response and returns null. The paged list goes through IBatchreqService and is
 * rendered as JSON. The print-page loaders build a SQL string from request parameters and pass it
 * to GenXmlData.GenNodeXmlData, which runs it and writes the result into the response. Parameters
 * reach the SQL only through escapeSqlString (inside quotes), sqlNumber (unquoted integers) or
 * Long.parseLong (id lists). Generation, deletion and print-count handlers call the service with a
 * session taken from the HTTP session. On any exception they log it, set status 417 and write a
 * failure message.
 */
package grp.pt.pb.web;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.payment.IBatchreqService;
import grp.pt.pb.util.ConditionObjUtils;
import grp.pt.pb.util.GenXmlData;
import grp.pt.pb.util.JsonUtil;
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

@Controller
public class BatchreqVoucherController {

	/**
	 * One logger for all handlers; each catch block records the full stack trace here before
	 * sending only the message text to the client.
	 */
	private static Logger log = Logger.getLogger(BatchreqVoucherController.class);

	/**
	 * Injected by Spring; every generation, deletion, print-count update and the paged load go
	 * through this service.
	 */
	@Autowired
	private IBatchreqService batchreqService;

	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escapeSqlString(String value) {
		// Doubling each quote keeps the value inside the surrounding '...' literal, so O'Neil
		// becomes O''Neil. A null input returns null, and string concatenation then puts the text
		// null between the quotes.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 仅允许整数值直接拼入SQL，其余按null处理
	 */
	private static String sqlNumber(String value) {
		// Accepts an optional minus sign followed by digits, so "123" and "-7" pass unchanged.
		// Null, "" or "12a" become the SQL keyword null, and a comparison such as col=null matches
		// no row.
		return value != null && value.matches("-?\\d+") ? value : "null";
	}

	/**
	 * 功 能：加载请款凭证数据
	 * 
	 * @param request
	 * @param response
	 * @return null
	 */
	@RequestMapping("/loadBatchReqVoucher.do")
	public Object loadBatchReqVoucher(HttpServletRequest request, HttpServletResponse response) {

		response.setContentType("text/html;charset=UTF-8");
		PrintWriter writer = null;
		String jsonArray = null;
		Paging page = new Paging();
		Session session = (Session) request.getSession().getAttribute("session");
		Session sc = (Session) session.clone();
		// The start, page and limit parameters must be present integers. These parses sit outside
		// the try, so a bad value is not turned into a 417 reply.
		page.setStartIndex(Integer.parseInt(request.getParameter("start")));
		page.setNowPage(Integer.parseInt(request.getParameter("page")));
		page.setNowPageNo(Integer.parseInt(request.getParameter("limit")));
		page.setLoadDataCount(true);

		// If filedNames is missing, no writer is opened and the response body stays empty.
		if (null == request.getParameter("filedNames")) {
			return null;
		}
		// filedNames is a JSON array of column names. The same list chooses the columns the
		// service loads and the keys getListViewPaging emits.
		String[] fileds = JsonUtil.getStringArray4Json(request.getParameter("filedNames"));
		List<String> filedNames = Arrays.asList(fileds);
		try {
			writer = response.getWriter();
			// 将查询条件转化为一个ConditionObj对象
			ConditionObj obj = ConditionObjUtils.getConditionObj(sc, request.getParameter("jsonMap"));
			// 获得查询结果集合
			ReturnPage returnPage = batchreqService.loadBatchReqVoucher(sc, filedNames, obj, page);

			// 封装成json数据
			jsonArray = JsonUtil.getListViewPaging(returnPage, filedNames);

			writer.write(jsonArray.toString());
		} catch (Exception ex) {
			log.error("数据检索失败，原因：" + ex.getMessage(), ex);
			// Status 417 together with a plain-text reason is how every handler in this class
			// reports failure.
			response.setStatus(417);
			writer.write("数据检索失败,原因:" + ex.getMessage());
		}

		return null;
	}

	/**
	 * 功 能：加载请款单明细数据
	 * 
	 * @param request
	 * @param response
	 * @return null
	 */
	@RequestMapping("/loadFlowData.do")
	public Object loadFlowData(HttpServletRequest request, HttpServletResponse response) {
		response.setCharacterEncoding("UTF-8");
		String batchreq_no = request.getParameter("batchreq_no");
		String admdiv_code = request.getParameter("admdiv_code");
		// The window functions over(order by 1) repeat the total across all matching rows on each
		// row. For example, two vouchers of 10 and 5 both carry sum_amt 15 and sum_num 2.
		// voucher_status is derived only from whether pay_date is null, and rows are limited to
		// the fixed vt_code.
		String QuerySQL = "select a.pay_voucher_code,a.pay_amount,"
				+ "sum(a.pay_amount) over(order by 1) sum_amt,"
				+ "count(1) over(order by 1) sum_num,"
				+ "a.pay_account_no,a.pay_account_name,"
				+ "a.pay_account_bank,a.payee_account_no,"
				+ "a.payee_account_name,a.payee_account_bank,"
				+ "a.agency_name,a.remark, "
				+ "to_date(a.vou_date, 'yyyyMMdd') vou_date,(case when a.pay_date is null then '请款未支付' else '请款已支付' end) voucher_status from pb_pay_voucher a where a.batchreq_no = '"
				+ escapeSqlString(batchreq_no) + "' and a.admdiv_code = '" + escapeSqlString(admdiv_code) + "' and a.vt_code='5201'";
		GenXmlData.GenNodeXmlData(response, QuerySQL, false);
		return null;
	}

	/**
	 * 加载支付类凭证的凭剪页内容
	 * 
	 * @param request
	 * @param response
	 * @return null
	 */
	@RequestMapping("/loadBatchData.do")
	public Object loadBatchData(HttpServletRequest request, HttpServletResponse response) {
		response.setCharacterEncoding("UTF-8");
		String batchreq_date = request.getParameter("batchreq_date");
		String admdiv_code = request.getParameter("admdiv_code");
		// pay_amt is selected twice, once under the alias pay_amt1, so the print template can bind
		// the amount to two fields.
		String QuerySQL = "select a.bill_no,a.pay_account_no,a.pay_account_name,a.pay_account_bank,a.payee_account_no,a.payee_account_name,a.pay_amt,a.payee_account_bank,"
				+ " to_date(a.batchreq_date,'yyyyMMdd') batchreqDate,a.remark,a.pay_amt pay_amt1,a.batch_no from pb_batchreq_voucher a "
				+ "where a.admdiv_code=" + sqlNumber(admdiv_code) + " and a.batchreq_date=" + sqlNumber(batchreq_date);
		GenXmlData.GenNodeXmlData(response, QuerySQL, false);
		return null;
	}

	/**
	 * 加载综合类凭证的凭剪页内容
	 * 
	 * @param request
	 * @param response
	 * @return null
	 */
	@RequestMapping("/loadCollectVoucherData.do")
	public Object loadCollectVoucherData(HttpServletRequest request, HttpServletResponse response) {
		response.setCharacterEncoding("UTF-8");
		String batchreq_date = request.getParameter("batchreq_date");
		String admdiv_code = request.getParameter("admdiv_code");
		// This variant returns the same rows as loadBatchData but omits the payee columns, the
		// plain pay_amt and batch_no.
		String QuerySQL = "select a.bill_no,a.pay_account_no,a.pay_account_name,a.pay_account_bank,"
				+ " to_date(a.batchreq_date,'yyyyMMdd') batchreqDate,a.remark,a.pay_amt pay_amt1"
				+ " from pb_batchreq_voucher a "
				+ "where a.admdiv_code=" + sqlNumber(admdiv_code) + " and a.batchreq_date=" + sqlNumber(batchreq_date);
		GenXmlData.GenNodeXmlData(response, QuerySQL, false);
		return null;
	}

	/**
	 * 功 能：加载退款凭证剪页数据
	 * 
	 * @param request
	 * @param response
	 * @return null
	 */
	@RequestMapping("/loadRefundVoucherData.do")
	public Object loadVoucherData(HttpServletRequest request, HttpServletResponse response) {
		response.setCharacterEncoding("UTF-8");
		// billIds is a comma-separated list. Every id is parsed as a long, so only numbers enter
		// the IN list. A non-numeric or empty id throws NumberFormatException and no query runs.
		String[] strIds = request.getParameter("billIds").split(",");
		long[] ids = new long[strIds.length];
		StringBuffer QuerySQL = new StringBuffer();

		// abs() makes the refund amount print as positive whatever sign is stored.
		QuerySQL.append("select a.pay_voucher_code,a.advance_account_name,a.advance_account_bank,a.advance_account_no,a.pay_account_no,a.pay_account_name,a.pay_account_bank,"
				+ " to_date(a.batchreq_date,'yyyyMMdd') batchreqDate,a.remark,abs(a.pay_amount) pay_amt1,abs(a.pay_amount) pay_amt from pb_pay_voucher a "
				+ "where a.pay_voucher_id in(");

		// The loop stops before the last id so that the last id can be appended with the closing
		// parenthesis and no trailing comma. For example, "3,8,15" gives in(3,8,15), and a single
		// id "7" skips the loop and gives in(7).
		for (int i = 0; i < strIds.length - 1; i++) {
			ids[i] = Long.parseLong(strIds[i]);
			QuerySQL.append(ids[i] + ",");
		}
		long id = Long.parseLong(strIds[strIds.length - 1]);
		QuerySQL.append(id + ")");
		String query = QuerySQL.toString();
		GenXmlData.GenNodeXmlData(response, query, false);
		return null;
	}

	/**
	 * 功 能：加载冲销凭证剪页数据
	 * 
	 * @param request
	 * @param response
	 * @return null
	 */
	@RequestMapping("/loadWriteoffVoucherData.do")
	public Object loadWriteoffVoucherData(HttpServletRequest request, HttpServletResponse response) {
		response.setCharacterEncoding("UTF-8");
		String writeoffDate = request.getParameter("writeoffDate");
		String admdiv_code = request.getParameter("admdiv_code");
		// The write-off page is selected by division code and write-off date, and both pass
		// through sqlNumber.
		String QuerySQL = "select a.create_date,a.advance_account_no,a.advance_account_name,a.advance_account_bank,a.pay_amount,a.pay_amount pay_amt1,a.pay_account_no,a.pay_account_name,a.pay_account_bank"
				+ " from pb_writeoff_voucher a where a.admdiv_code=" + sqlNumber(admdiv_code) + " and a.writeoff_date=" + sqlNumber(writeoffDate);

		GenXmlData.GenNodeXmlData(response, QuerySQL, false);
		return null;
	}

	/**
	 * 功 能：支付类凭证生成
	 * 
	 * @param request
	 * @param response
	 * @return null
	 */
	@RequestMapping("/saveBatchreqVoucher.do")
	public Object saveBatchreqVoucher(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		response.setContentType("text/html;charset=UTF-8");
		try {
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute("session");
			Session sc = (Session) session.clone();

			// 设置当前菜单id
			String menuId = request.getParameter("menu_id");
			// The menu id is set on the session copy. If it is missing, the error is only logged
			// and generation still proceeds.
			if (StringUtil.isNotEmpty(menuId)) {
				sc.setCurrMenuId(Integer.parseInt(menuId));
			} else {
				log.error("/saveBatchreqVoucher.do没有菜单id");
			}

			// The first 10 characters are kept and dashes are dropped, so a yyyy-MM-dd prefix
			// becomes yyyyMMdd, the form the queries parse with to_date. A missing value or one
			// shorter than 10 characters throws and is reported as a 417 failure.
			String batchreq_date = request.getParameter("batchreq_date").substring(0, 10).replace("-", "").trim();
			String remark = request.getParameter("remark");
			String vtCode = request.getParameter("vtCode");
			// If isCollect is absent it counts as 0. Only the value 1 takes the collect path; any
			// other integer takes the batch path, and a non-integer throws.
			int isCollect = Integer.parseInt(request.getParameter("isCollect") == null ? "0": request.getParameter("isCollect"));
			if (isCollect == 1) {
				batchreqService.saveCollectVoucher(sc, batchreq_date,remark, vtCode);
			} else {
				batchreqService.saveBatchreqVoucher(sc, batchreq_date,remark, vtCode);
			}

			writer.write("生成成功");
		} catch (Exception e) {
			log.error("生成失败，原因" + e.getMessage(), e);
			response.setStatus(417);
			writer.write("生成失败,原因:" + e.getMessage());
		}
		return null;
	}

	/**
	 * 功 能：即时支付类凭证生成
	 * 
	 * @param request
	 * @param response
	 * @return null
	 */
	@RequestMapping("/saveBatchreqVoucherInstant.do")
	public Object saveBatchreqVoucherInstant(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		response.setContentType("text/html;charset=UTF-8");
		try {
			writer = response.getWriter();
			// Unlike the other handlers, this one passes the session attribute itself rather than
			// a clone and sets no menu id.
			Session sc = (Session) request.getSession().getAttribute("session");
			String batchreq_date = request.getParameter("batchreq_date").substring(0, 10).replace("-", "").trim();
			String remark = request.getParameter("remark");
			String vtCode = request.getParameter("vtCode");
			batchreqService.saveBatchreqVoucherInstant(sc, batchreq_date,remark, vtCode);
			writer.write("生成成功");
		} catch (Exception e) {
			log.error("生成失败，原因" + e.getMessage(), e);
			response.setStatus(417);
			writer.write("生成失败,原因:" + e.getMessage());
		}
		return null;
	}

	/**
	 * 功 能：凭证删除
	 * 
	 * @param request
	 * @param response
	 * @return null
	 */
	@RequestMapping("/deleteBatchreqVourcher.do")
	public Object deleteBatchreqVourcher(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		response.setContentType("text/html;charset=UTF-8");
		try {
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute("session");
			Session sc = (Session) session.clone();

			// 设置当前菜单id
			String menuId = request.getParameter("menu_id");
			if (StringUtil.isNotEmpty(menuId)) {
				sc.setCurrMenuId(Integer.parseInt(menuId));
			} else {
				log.error("/deleteBatchreqVourcher.do没有菜单id");
			}

			// The nos parameter is handed to the service as one unsplit string.
			String billnos = request.getParameter("nos");
			batchreqService.deleteBatchreqVoucher(sc, billnos);
			writer.write("删除成功！");
		} catch (Exception e) {
			log.error("删除失败，原因" + e.getMessage(), e);
			response.setStatus(417);
			// The failure body here is a brace-wrapped object with success false, while the
			// success body is plain text.
			writer.write("{success:false,error:'删除失败,原因:" + e.getMessage() + "'}");
		}
		return null;
	}

	/**
	 * 功 能：凭证打印次数更新
	 * 
	 * @param request
	 * @param response
	 * @return null
	 */
	@RequestMapping("/doBatchreqPrint.do")
	public Object doBatchreqPrint(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		response.setContentType("text/html;charset=UTF-8");
		try {
			writer = response.getWriter();
			// billnos arrives as a comma-separated list, and each element goes to the service
			// unparsed.
			String[] billnos = request.getParameter("billnos").split(",");
			Session session = (Session) request.getSession().getAttribute("session");
			Session sc = (Session) session.clone();
			batchreqService.editBatchreqVoucher(sc, billnos);
			writer.write("更新打印次数成功！");
		} catch (Exception e) {
			log.error("更新打印次数失败，原因" + e.getMessage(), e);
			response.setStatus(417);
			writer.write("更新打印次数失败,原因:" + e.getMessage());
		}
		return null;
	}

	/**
	 * 功 能：退款凭证打印次数更新
	 * 
	 * @param request
	 * @param response
	 * @return null
	 */
	@RequestMapping("/doRefundVoucherPrint.do")
	public Object doRefundVoucherPrint(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		response.setContentType("text/html;charset=UTF-8");
		try {
			writer = response.getWriter();
			// Here billIds is parsed as a JSON array, not split on commas as in
			// loadRefundVoucherData.
			String[] billnos = JsonUtil.getStringArray4Json(request.getParameter("billIds"));
			Session session = (Session) request.getSession().getAttribute("session");
			Session sc = (Session) session.clone();
			batchreqService.editRefundVoucher(sc, billnos);
			writer.write("打印请款单成功！");
		} catch (Exception e) {
			log.error("打印请款单失败，原因" + e.getMessage(), e);
			response.setStatus(417);
			writer.write("{success:false,error:'打印请款单失败,原因:" + e.getMessage() + "'}");
		}
		return null;
	}

	/**
	 * 功 能：冲销凭证打印次数更新
	 * 
	 * @param request
	 * @param response
	 * @return null
	 */
	@RequestMapping("/doWriteoffVoucherPrint.do")
	public Object doWriteoffVoucherPrint(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		response.setContentType("text/html;charset=UTF-8");
		try {
			writer = response.getWriter();
			String[] billnos = request.getParameter("billnos").split(",");
			Session session = (Session) request.getSession().getAttribute("session");
			Session sc = (Session) session.clone();

			// As in the save and delete handlers, a missing menu id is only logged before the
			// update runs.
			String menuId = request.getParameter("menu_id");
			if (StringUtil.isNotEmpty(menuId)) {
				sc.setCurrMenuId(Integer.parseInt(menuId));
			} else {
				log.error("/doWriteoffVoucherPrint.do没有菜单id");
			}

			batchreqService.editWriteoffVoucher(sc, billnos);
			writer.write("打印冲销凭证成功！");
		} catch (Exception e) {
			log.error("打印冲销凭证失败，原因" + e.getMessage(), e);
			response.setStatus(417);
			// The error object follows the same success false form used by the delete and refund
			// print handlers.
			writer.write("{success:false,error:'打印冲销凭证,原因:" + e.getMessage() + "'}");
		}
		return null;
	}

}
