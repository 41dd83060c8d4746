/*
 * Exposes Spring MVC endpoints for check vouchers: paged list and detail queries, signing and
 * sending vouchers, building XML files and downloading them, generating vouchers for a division
 * and date range, and reading report templates and data. Most write endpoints follow one path:
 * copy the session from the request, rebuild the selected vouchers with PbUtil.checkVoucherSyn,
 * load their main records by bill id and bill type, attach those records, then hand the list to
 * ICheckVoucherService. These handlers write their reply straight to the servlet writer and return
 * null. On any exception they log it, set status 417 and write the message as the body. Query
 * endpoints instead return buildPageResult output, serialized through @ResponseBody.
 */
package grp.pt.pb.web;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.checkvoucher.CheckVoucher;
import grp.pt.pb.checkvoucher.CheckVoucherMain;
import grp.pt.pb.checkvoucher.ICheckVoucherService;
import grp.pt.pb.common.IBankAccountService;
import grp.pt.pb.common.INetworkService;
import grp.pt.pb.common.IPbCommonService;
import grp.pt.pb.report.ReportService;
import grp.pt.pb.util.BillUtils;
import grp.pt.pb.util.GenXmlData;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.DatabaseUtils;
import grp.pt.util.Parameters;
import grp.pt.util.model.Session;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class CheckVoucherController extends RootController {

	private static Logger log = Logger.getLogger(CheckVoucherController.class);

	/**
	 * Performs the voucher loading, signing, sending, XML creation and voucher generation behind
	 * these endpoints.
	 */
	@Autowired
	ICheckVoucherService checkService;

	@Autowired
	private IPbCommonService commonService;

	/**
	 * Supplies report templates and the SQL that the report data endpoint runs.
	 */
	@Autowired
	private ReportService reportService;

	@Autowired
	private INetworkService networkService;
	
	@Autowired
	private IBankAccountService bankAccountService;
	
	/**
	 * 加载对账单
	 * @param request 请求
	 * */
	@RequestMapping(value = "/loadCheckVoucher.do")
	public @ResponseBody
	Object loadCheckVoucher(HttpServletRequest request) {
		Session sc = copySession(request);
		// Paging, filter conditions and the column list all come from request parameters; the
		// column list is read from the parameter named filedNames and is used both for the query
		// and to shape the page result.
		Paging page = parsePage(request);
		ConditionObj obj = convertConditionMap(sc, request);
		List<String> fieldNames = parseFieldNames(request, "filedNames");
		ReturnPage returnPage = checkService.loadCheckVoucherList(sc, fieldNames, obj, page);
		return buildPageResult(returnPage, fieldNames);
	}
	
	/**
	 * 获取对账明细信息
	 * @param request 请求
	 * */
	@RequestMapping(value = "/loadCheckDetail.do")
	public @ResponseBody
	Object getCheckDetailList(HttpServletRequest request) {
		Session sc = copySession(request);
		Paging page = parsePage(request);
		ConditionObj obj = convertConditionMap(sc, request);
		List<String> fieldNames = parseFieldNames(request, "filedNames");
		ReturnPage returnPage = checkService.loadCheckDetailList(sc, fieldNames, obj, page);
		return buildPageResult(returnPage, fieldNames);
	}
	
	/**
	 * 签名并发送对账单到财政
	 * @param request 请求
	 * @param response 响应
	 * */
	@RequestMapping(value = "/signSendCheck.do")
	public Object signSendCheck(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session sc = copySession(request);
			// Rebuilds the vouchers chosen by the client from the request; the unchecked cast
			// relies on checkVoucherSyn returning CheckVoucher items.
			List<CheckVoucher> checkVouchers = (List<CheckVoucher>) PbUtil.checkVoucherSyn(sc,
					request, commonService);
			long[] ids = BillUtils.getBillIds(checkVouchers);
			// Main records are fetched for the voucher ids under the bill type read from the
			// check.billtype.checkVouhcer parameter, then linked back to their vouchers on
			// voucher_check_id, so the service receives vouchers with their details attached.
			List<CheckVoucherMain> mains = checkService.loadMainsByBill(sc, Parameters.getLongParameter("check.billtype.checkVouhcer"), ids);
			PbUtil.setBillDetails(checkVouchers, mains, "voucher_check_id");
			checkService.signAndSendToMOF(sc, checkVouchers);
			writer.write("发送成功！");
		} catch(Exception ex) {
			log.error("发送失败，原因：" + ex.getMessage(), ex);
			// Failures are reported as HTTP 417 with the exception message as the plain-text body.
			response.setStatus(417);
			writer.write("发送失败，原因：" + ex.getMessage());
		}
		return null;
	}

	/**
	 * 签名并发送对账单到银行
	 * @param request 请求
	 * @param response 响应
	 * */
	@RequestMapping(value = "/signSendCheckToBank.do")
	public Object signSendCheckToBank(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			// Vouchers are prepared exactly as in signSendCheck; only the final call differs,
			// using signAndSendToBank instead of signAndSendToMOF.
			writer = response.getWriter();
			Session sc = copySession(request);
			List<CheckVoucher> checkVouchers = (List<CheckVoucher>) PbUtil.checkVoucherSyn(sc,
					request, commonService);
			long[] ids = BillUtils.getBillIds(checkVouchers);
			List<CheckVoucherMain> mains = checkService.loadMainsByBill(sc, Parameters.getLongParameter("check.billtype.checkVouhcer"), ids);
			PbUtil.setBillDetails(checkVouchers, mains, "voucher_check_id");
			checkService.signAndSendToBank(sc, checkVouchers);
			writer.write("发送成功！");
		} catch(Exception ex) {
			log.error("发送失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("发送失败，原因：" + ex.getMessage());
		}
		return null;
	}

	/**
	 * 生成对账文件
	 * @param request 请求
	 * @param response 响应
	 * */
	@RequestMapping(value = "/createXML.do")
	public Object createXML(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			// The content type is set before getWriter so that the file name written back is
			// encoded as UTF-8.
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session sc = copySession(request);
			List<CheckVoucher> checkVouchers = (List<CheckVoucher>) PbUtil.checkVoucherSyn(sc,request, commonService);
			long[] ids = BillUtils.getBillIds(checkVouchers);
			List<CheckVoucherMain> mains = checkService.loadMainsByBill(sc, Parameters.getLongParameter("check.billtype.checkVouhcer"), ids);
			// If no main records are found, mains.get(0) below throws and the request ends with
			// status 417; otherwise the voucher type of the first main is used for the whole
			// batch.
			PbUtil.setBillDetails(checkVouchers, mains, "voucher_check_id");
			// The mains are passed with their voucher type; the other filter arguments stay null,
			// which is how this call differs from createXMLFrom.
			String fileName = checkService.createXML(request, sc, mains, mains.get(0).getVt_code(), null, null, null);
			writer.write(fileName);
		} catch(Exception ex) {
			log.error("生成报文失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("生成报文失败，原因：" + ex.getMessage());
		}
		return null;
	}

	/**
	 * 按条件生成对账文件
	 * @param request 请求
	 * @param response 响应
	 * */
	@RequestMapping(value = "/createXMLFrom.do")
	public Object createXMLFrom(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session sc = copySession(request);
			String admdivCode = request.getParameter("admdivCode");
			String vouStartDate = request.getParameter("vouStartDate");
			String vouEndDate = request.getParameter("vouEndDate");
			String vtCode = request.getParameter("vtCode");
			// No vouchers are passed here; the service selects the data from the division code,
			// date range and voucher type taken straight from the request, and the name it returns
			// is written back.
			String fileName = checkService.createXML(request, sc, null, vtCode, admdivCode, vouStartDate, vouEndDate);
			writer.write(fileName);
		} catch (Exception ex) {
			log.error("对账单生成失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("对账单生成失败,原因:" + ex.getMessage());
		}
		return null;
	}
	
	/**
	 * 下载对账文件
	 * @param request 请求
	 * @param response 响应
	 * */
	@RequestMapping(value = "/downloadFile.do")
	public Object downTipsFile(HttpServletRequest request,
			HttpServletResponse response) {
		try {
			// The parameter is URL-decoded twice more after the container's own decoding, for
			// example a%2520b becomes a%20b and then a b.
			String fileName = URLDecoder.decode(URLDecoder.decode(request.getParameter("fileName"), "UTF-8"),
					"UTF-8");
			// The requested name is resolved under the web application's /load/ directory.
			String path = request.getSession().getServletContext().getRealPath("/load/" + fileName);
			java.io.File file = new java.io.File(path);
			// 只允许下载 load 目录下的文件
			String loadDir = new File(request.getSession().getServletContext().getRealPath("/load/")).getCanonicalPath();
			// Both paths are made canonical and the file must lie strictly inside the load
			// directory; a name such as ../x resolves outside it and gets 417 with no body.
			if (!file.getCanonicalPath().startsWith(loadDir + File.separator)) {
				response.setStatus(417);
				return null;
			}
			// reset clears any buffered output and headers before the download headers are set.
			response.reset();
			response.setHeader("Content-Type", "application/octet-stream");
			// The name's GBK bytes are carried one per character through an ISO-8859-1 string, so
			// the header holds the raw GBK bytes of the file name.
			response.setHeader("Content-Disposition", "attachment;filename="
					+ new String(fileName.getBytes("gbk"), "iso-8859-1"));
			response.setHeader("Content-Length", "" + file.length());
			OutputStream toClient = null;
			InputStream fis = new BufferedInputStream(
					new FileInputStream(path));
			// The file is read into one buffer sized by available() and then written to the client
			// in a single call.
			byte[] buffer = new byte[fis.available()];
			fis.read(buffer);
			fis.close();
			toClient = new BufferedOutputStream(response.getOutputStream());
			toClient.write(buffer);
			toClient.flush();

			toClient.close();
		} catch (Exception ex) {
			log.error("对账报文下载异常，原因：" + ex.getMessage(), ex);
			// Download failures set 417 without writing a body.
			response.setStatus(417);
		}
		return null;
	}

	/**
	 * 生成对账单
	 * @param request 请求
	 * @param response 响应
	 * */
	@RequestMapping(value = "/createCheckVoucher.do")
	public Object createCheckVouchers(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session sc = copySession(request);
			String admdivCode = request.getParameter("admdivCode");
			String vouStartDate = request.getParameter("vouStartDate");
			String vouEndDate = request.getParameter("vouEndDate");
			String vtCode = request.getParameter("vtCode");
			// Generation is driven only by voucher type, division code and date range, and the
			// service's message is written back unchanged.
			String msg = checkService.createCheckVouchers(sc, vtCode, admdivCode, vouStartDate, vouEndDate);
			writer.write(msg);
		} catch (Exception ex) {
			log.error("对账单生成失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("对账单生成失败,原因:" + ex.getMessage());
		}
		return null;
	}

	@RequestMapping(value = "/checkAmtVoucher.do")
	public Object checkAmtVoucher(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session sc = copySession(request);
			List<CheckVoucher> checkVoucherList = (List<CheckVoucher>) PbUtil.checkVoucherSyn(sc,
					request, commonService);
			// Each selected voucher is passed to createReturnCheckVoucher in turn; the loop stops
			// at the first exception, and any remaining vouchers are not passed to the service.
			for (CheckVoucher checkVoucher : checkVoucherList) {
				checkService.createReturnCheckVoucher(sc, checkVoucher);
			}
			writer.write("对账成功");
		} catch (Exception e) {
			log.error("失败原因：" + e.getMessage(), e);
			response.setStatus(417);
			writer.write("对账失败，原因：" + e.getMessage());
		}
		return null;
	}

	/**
	 * 加载对账单
	 * @param request 请求
	 * */
	@RequestMapping(value = "/loadCheckVoucherAgency.do")
	public @ResponseBody
	Object loadCheckVoucherAgency(HttpServletRequest request) {
		Session sc = copySession(request);
		Paging page = parsePage(request);
		ConditionObj obj = convertConditionMap(sc, request);
		List<String> fieldNames = parseFieldNames(request, "filedNames");
		// Users with user type 0 get a null body; for any other user the list is limited to rows
		// whose bank_id equals the session's organisation id, so an id of 12 adds the condition
		// bank_id = 12.
		long bankId = sc.getBelongOrgId();
		if (0 == sc.getUserType()) {
			return null;
		}
		obj.and("bank_id", "=", bankId, "");
		ReturnPage returnPage = checkService.loadCheckVoucherList(sc, fieldNames, obj, page);
		return buildPageResult(returnPage, fieldNames);
	}

	/**
	 * 加载报表数据
	 * @param request 请求
	 * @param response 响应
	 * */
	@RequestMapping(value = "/loadReportDataForCheck.do")
	public Object loadReportDataForCheck(HttpServletRequest request, HttpServletResponse response) {
		response.setCharacterEncoding("UTF-8");
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			String reportcode = request.getParameter("reportCode");
			String billId = request.getParameter("billId");
			Map<String, String> whereMap = new HashMap<String, String>();
			// The report's where clause is keyed on voucher_check_id, with the billId parameter as
			// its value.
			whereMap.put("voucher_check_id", billId);
			String QuerySQL = reportService.getReportExecuteSql(reportcode, whereMap);
			// When the local database is SYSBASE_DB, the literal over(order by 1) is removed from
			// the SQL; on other databases the SQL runs as generated.
			if(DatabaseUtils.SYSBASE_DB == DatabaseUtils.findLocalDB()) {
				QuerySQL = QuerySQL.replace("over(order by 1)", "");
			}
			log.info("querySql :" + QuerySQL);
			// GenXmlData runs the query and writes the result to the response itself.
			GenXmlData.GenNodeXmlData(response, QuerySQL, false);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			response.setStatus(417);
			// The error body is an object literal with success set to false and the reason in
			// error.
			writer.write("{success:false,error:'加载报表数据失败,原因:" + e.getMessage() + "'}");
		}
		return null;
	}

	/**
	 * 读取报表模板
	 * @param request 请求
	 * @param response 响应
	 * */
	@RequestMapping(value = "/loadReportByCodeForCheck.do")
	public Object loadReportByCodeForCheck(HttpServletRequest request, HttpServletResponse response) {
		response.setCharacterEncoding("UTF-8");
		PrintWriter writer = null;
		String reportCode = request.getParameter("reportCode");
		try {
			writer = response.getWriter();
			String report = reportService.loadReport(reportCode);
			// The template text is written as returned, using the UTF-8 encoding set above.
			response.getWriter().write(report);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			response.setStatus(417);
			writer.write("加载报表模版文件失败,原因:" + e.getMessage());
		}
		return null;
	}
}
