/*
 * Serves the payment web client's .do endpoints. They load operation logs and failure records,
 * show and print vouchers, and give the OCX voucher viewer its URLs, region, year, vt_code and
 * voucher numbers. Other endpoints download files from /load, import bank numbers from an uploaded
 * text file, export a bill as TBS text, and list settlement modes and user types built from
 * parameters. Most handlers read the Session stored under "session", call clone() on it, pass the
 * result to an injected service, write JSON or text straight to the response and return null. On
 * failure they log the exception, set status 417 and write a message as the body.
 */
package grp.pt.pb.web;

import grp.pt.bill.BillEngine;
import grp.pt.bill.Billable;
import grp.pt.bill.BizType;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReportDesc;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.assp.handler.XmlAssembleHandler;
import grp.pt.pb.common.IBankNoService;
import grp.pt.pb.common.IPbCommonService;
import grp.pt.pb.common.IPbConfigService;
import grp.pt.pb.common.IPbContentService;
import grp.pt.pb.common.IPbLogService;
import grp.pt.pb.common.IRefObjService;
import grp.pt.pb.common.impl.PayCommonService;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.PayClearVoucher;
import grp.pt.pb.util.ConditionObjUtils;
import grp.pt.pb.util.ExpTxtFileBillNo;
import grp.pt.pb.util.JsonUtil;
import grp.pt.pb.util.NormalCaculate;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;
import grp.pt.workflow.model.WfTaskLogInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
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
import net.sf.json.JSONObject;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.util.HtmlUtils;

@Controller
public class BaseController {
	/**
	 * One logger for all handlers; each catch block logs here before it sets status 417.
	 */
	private static Logger log = Logger.getLogger(BaseController.class);

	/**
	 * Supplies task logs, the paged log list and the system log entry written when a voucher is
	 * viewed.
	 */
	@Autowired
	private IPbLogService logService;

	/**
	 * Builds the voucher XML that lookVoucher and ocxVoucherByXml send to the client.
	 */
	@Autowired
	private IRefObjService reflectObjectService;

	/**
	 * Loads bills by id (with or without details), failure records and the look text.
	 */
	@Autowired
	private IPbCommonService commonService;

	/**
	 * Loads bills with details for printing and TBS export, and performs the database print.
	 */
	@Autowired
	private PayCommonService payCommonService;

	/**
	 * Used only by exportTBS to store the changed rh_send_flag.
	 */
	@Autowired
	BillEngine billEngine;

	/**
	 * Gives the evoucher and estamp URLs put into every viewer payload.
	 */
	@Autowired
	private IPbConfigService configService;

	/**
	 * Reads the uploaded bank-number file in sysBankNo.
	 */
	@Autowired
	private IBankNoService bankNoService;

	/**
	 * Renders one bill as TBS text for a given chr_code.
	 */
	@Autowired
	private IPbContentService contentService;

	/**
	 * 加载操作日志
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/loadTaskLog.do")
	public Object loadTaskLog(HttpServletRequest request, HttpServletResponse response) {
		// Set before anything is written so the JSON or error text is sent as UTF-8.
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter writer = null;
		// The rowid parameter holds the voucher key that the log lookup uses.
		String pay_voucher_no = request.getParameter("rowid");
		// Stays 0 when task_id is missing or empty; a non-numeric value makes parseLong throw
		// here, outside the try, so no 417 body is written.
		long task_id = 0;

		String taskid = request.getParameter("task_id");
		if (StringUtil.isNotEmpty(taskid))
			task_id = Long.parseLong(taskid);

		Session session = (Session) request.getSession().getAttribute("session");
		Session sc = (Session) session.clone();

		// Without filedNames the body stays empty, because the field list decides which log
		// properties become JSON columns.
		if (request.getParameter("filedNames") == null) {
			return null;
		} else {
			String[] fileds = JsonUtil.getStringArray4Json(request.getParameter("filedNames"));
			List<String> fieldNames = Arrays.asList(fileds);

			String jsonArray = null;
			try {
				writer = response.getWriter();
				int loginModel = PbParameters.getIntParameter("login.model");
				List<WfTaskLogInfo> taskList = null;
				// When the login.model parameter is 7, the lookup also uses the task id and the
				// user code as a long; a non-numeric user code throws inside the try and ends in
				// the 417 branch.
				if (loginModel == 7) {
					long taskUser = Long.valueOf(sc.getUserCode());
					taskList = logService.loadTaskLogInfoForGS(sc, new Object[] { pay_voucher_no, task_id, taskUser });
				} else {
					taskList = logService.loadTaskLogInfo(sc, new Object[] { String.valueOf(pay_voucher_no) });
				}
				// Each WfTaskLogInfo becomes one JSON object that holds only the requested fields.
				jsonArray = JsonUtil.getListView(taskList, fieldNames).toString();
				response.getWriter().write(jsonArray.toString());
			} catch (Exception e) {
				log.error("操作日志加载失败，原因：", e);
				// The error body is a single-quoted object literal with success false and the
				// exception message.
				response.setStatus(417);
				writer.write("{success:false,error:'加载数据失败,原因:" + e.getMessage() + "'}");
			}
		}
		return null;
	}

	/**
	 * 加载操作日志
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/loadLogs.do")
	@ResponseBody
	public Object loadLogs(HttpServletRequest request,
			HttpServletResponse response) {
		try {
			// Reads start, page and limit; a missing or non-numeric value throws and ends in the
			// PbException below.
			Paging page = this.parsePage(request);
			Session session = (Session) request.getSession().getAttribute("session");
			Session sc = (Session) session.clone();
			String menuId = request.getParameter("menu_id");
			// The menu id goes on the cloned session passed to loadTaskLogs; when it is missing
			// the request is logged and still served.
			if (StringUtil.isNotEmpty(menuId))
				sc.setCurrMenuId(Integer.parseInt(menuId));
			else {
				log.error(request.getRequestURI() + "没有菜单id");
			}
			// The query condition comes from the conditionObj and sort parameters.
			ConditionObj obj = ConditionObjUtils.getConditionObj(sc,
					request.getParameter("conditionObj"),
					request.getParameter("sort"));
			// Because of @ResponseBody, Spring converts the returned object into the response
			// body.
			return logService.loadTaskLogs(sc, obj, page);

		} catch (Exception e) {
			log.error("操作日志加载失败，原因：", e);
			// Only the message is carried over to the PbException; the original exception is not
			// attached as its cause.
			throw new PbException(e.getMessage());
		}
	}

	@RequestMapping("/lookVoucher.do")
	public ModelAndView lookVoucher(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		// The /LookVoucher view is rendered with the model attributes added below.
		ModelAndView modelView = new ModelAndView("/LookVoucher");
		Session session = (Session) request.getSession().getAttribute("session");
		Session sc = (Session) session.clone();
		// These parameters are parsed before the try, so a missing or bad billTypeId or id throws
		// out of the method instead of giving a 417 body.
		long billTypeId = Long.parseLong(request.getParameter("billTypeId"));
		String vtcode = request.getParameter("vt_code");
		long id = Long.parseLong(request.getParameter("id"));

		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			List<?> list = commonService.loadBillsByIds(sc, billTypeId,
					new long[] { id });
			// Only the first loaded bill is shown.
			if (list != null && list.size() > 0) {
				Object o = list.get(0);
				// For a PayClearVoucher the request's vt_code replaces the bill's own, except when
				// the parameter is the empty string; a missing parameter (null) does not equal ""
				// and is set as well.
				if (o instanceof PayClearVoucher) {
					if (!"".equals(vtcode))
						PropertyUtils.setProperty(o, "vt_code", vtcode);
				}
				// Runs after the override, so the object passed in already carries the request's
				// vt_code.
				String voucher = reflectObjectService.getVoucherXML(sc, o);
				modelView.addObject("evoucherUrl",
						configService.getEvoucherUrl(sc));
				modelView.addObject("esatmpUrl", configService.getEstampUrl(sc));
				modelView.addObject("certID", "123");
				// Region, year, vt_code and voucher number are read by bean property name from the
				// loaded bill.
				modelView.addObject("admivCode",
						PropertyUtils.getProperty(o, "admdiv_code"));
				modelView.addObject("year", PropertyUtils.getProperty(o, "year"));
				modelView.addObject("vtCode",
						PropertyUtils.getProperty(o, "vt_code"));
				modelView.addObject("voucherNo",
						PropertyUtils.getProperty(o, "code"));
				modelView.addObject("xml", voucher);
			} else {
				// Thrown inside the try, so it is caught below, logged and answered with 417, and
				// no view is returned.
				throw new PbException("当前凭证未找到，凭证id为：" + id);
			}
		} catch (Exception e) {
			log.error("查看凭证失败，原因：", e);
			response.setStatus(417);
			writer.write("{success:false,error:'查看凭证失败,原因:" + e.getMessage() + "'}");
			return null;
		}
		return modelView;

	}

	@RequestMapping("/ocxPrintPayVoucher.do")
	public Object ocxPrintPayVoucher(HttpServletRequest request,
			HttpServletResponse response) {
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter writer = null;
		Session session = (Session) request.getSession().getAttribute("session");
		Session sc = (Session) session.clone();
		long billTypeId = Long.parseLong(request.getParameter("billTypeId"));
		// billIds is a comma-separated list, e.g. "5,9" becomes {5, 9}; a missing parameter throws
		// before the try.
		String[] strIds = request.getParameter("billIds").split(",");
		try {
			writer = response.getWriter();
			long[] ids = new long[strIds.length];
			for (int i = 0; i < strIds.length; i++)
				ids[i] = Long.parseLong(strIds[i]);

			List<?> bills = payCommonService.loadBillsWithDetails(sc,
					billTypeId, ids);
			// Region, year and vt_code come from the first loaded bill only; the other bills'
			// values are not compared.
			String admivCode = (String) PlatformUtils.getProperty(
					bills.get(0), "admdiv_code");
			int year = (Integer) PlatformUtils.getProperty(bills.get(0),
					"year");
			String vtCode = (String) PlatformUtils.getProperty(bills.get(0),
					"vt_code");
			// Codes are joined in the order of the requested ids, not the order the service
			// returns. If bills 5→"A" and 9→"B" come back as [5, 9] but ids are [9, 5], the result
			// is "B,A". An id with no matching bill adds nothing: ids [5, 7, 9] with 7 missing
			// give "A,B", while ids [5, 9, 7] give "A,B,".
			StringBuffer ocxNos = new StringBuffer();
			for (int i = 0; i < ids.length; i++) {
				Iterator<?> iterator = bills.iterator();
				while (iterator.hasNext()) {
					Object bill = iterator.next();
					// The id property is cast to Long and compared by value with the requested id.
					Long id = (Long) PlatformUtils.getProperty(bill, "id");
					if (id.longValue() == ids[i]) {
						String code = (String) PlatformUtils.getProperty(
								bill, "code");
						ocxNos.append(code);
						if (i < ids.length - 1)
							ocxNos.append(",");
						break;
					}
				}
			}

			// The keys, including esatmpUrl as spelled, are the ones the print page reads from
			// this JSON.
			JSONObject json = new JSONObject();
			json.put("evoucherUrl", configService.getEvoucherUrl(sc));
			json.put("esatmpUrl", configService.getEstampUrl(sc));
			json.put("certId", "123");
			json.put("admivCode", admivCode);
			json.put("year", String.valueOf(year));
			json.put("vtCode", vtCode);
			json.put("ocxNos", ocxNos.toString());
			writer.write(json.toString());

		} catch (Exception e) {
			log.error("打印失败,原因：", e);
			response.setStatus(417);
			// Unlike the JSON success body, the error body here is plain text.
			writer.write("打印失败,原因:" + e.getMessage());
		}
		return null;
	}

	/**
	 * @param request
	 * @param response
	 * @return
	 */

	@RequestMapping("/printVoucherForDB.do")
	public Object printVoucherForDB(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute(
					"session");
			Session sc = (Session) session.clone();
			String menuId = request.getParameter("menu_id");
			if (StringUtil.isNotEmpty(menuId))
				sc.setCurrMenuId(Integer.parseInt(menuId));
			else {
				log.error("/printVoucherForDB.do没有菜单id");
			}
			// parseBoolean gives true only for "true" in any letter case; a missing parameter
			// gives false.
			boolean rePrint = Boolean.parseBoolean(request
					.getParameter("rePrint"));
			long billTypeId = Long.parseLong(request.getParameter("billTypeId"));
			// Here billIds is a JSON array, not the comma list used by ocxPrintPayVoucher.
			long[] ids = JsonUtil.getLongArray4Json(request
					.getParameter("billIds"));
			String idName = request.getParameter("idName");
			NormalCaculate.longArrayCaculate(ids, "");

			// The bill type, ids and the caller's idName are passed straight to the print service.
			payCommonService.print(sc, billTypeId, ids, idName);

			writer.write("打印成功");

		} catch (Exception ex) {
			log.error("打印失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			// The message is HTML-escaped before it is written into the text/html response.
			writer.write("打印失败,原因:" + HtmlUtils.htmlEscape(ex.getMessage()));
		}
		return null;
	}

	/**
	 * 下载控件
	 * 
	 * @param response
	 */
	@RequestMapping(value = "/downLoad.do", method = RequestMethod.GET)
	public Object downLoad(@RequestParam("fileName") String fileName,
			HttpServletRequest request, HttpServletResponse response)
			throws UnsupportedEncodingException {
		// The servlet container has already decoded the parameter once, so this decodes it a
		// second time; e.g. "a%2520b" arrives as "a%20b" and becomes "a b".
		fileName = URLDecoder.decode(fileName, "utf-8");
		OutputStream toClient = null;
		InputStream fis = null;

		// 得到要下载的文件
		String path = request.getSession().getServletContext()
				.getRealPath("/load/" + fileName);
		File file = new File(path);
		try {

			response.setContentType("text/html;charset=utf-8");
			// The output stream is opened before the checks so that both error branches can write
			// their message to it.
			toClient = response.getOutputStream();
			// 不允许访问下载目录之外的文件
			if (fileName.contains("..")) {
				throw new FileNotFoundException(fileName);
			}
			fis = new BufferedInputStream(new FileInputStream(path));
			// Clears the text/html content type and any buffered output set earlier, so the
			// attachment headers below replace them.
			response.reset();
			response.setHeader("Content-Type", "application/octet-stream");
			// The name is encoded in GBK and its bytes are re-read as ISO-8859-1, so the header
			// carries the raw GBK bytes.
			response.setHeader("Content-Disposition", "attachment;filename="
					+ new String(fileName.getBytes("gbk"), "iso8859-1"));
			// The length comes from the File on disk; a missing file has already thrown when the
			// stream was opened.
			response.setHeader("Content-Length", "" + file.length());
			IOUtils.copy(fis, toClient);

			toClient.flush();
		} catch (FileNotFoundException ex) {
			// A missing or refused file gets status 417 and a small UTF-8 HTML page instead of the
			// attachment.
			response.setStatus(417);
			try {
				StringBuffer sb = new StringBuffer();
				sb.append("<html>");
				sb.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />");
				sb.append("<body>");
				sb.append("文件不存在，请联系管理员！");
				sb.append("</body></html>");
				toClient.write(sb.toString().getBytes("utf-8"));
				return null;
			} catch (IOException e) {
				log.error("输出流报错，原因：", e);
				return null;
			}

		} catch (Exception e) {
			log.error("下载失败，原因：", e);
			response.setStatus(417);
			String error = "下载失败,原因:" + e.getMessage();
			try {

				// getBytes() with no argument uses the platform default charset, unlike the UTF-8
				// page above.
				toClient.write(error.getBytes());
				return null;
			} catch (IOException e1) {
				log.error("输出流报错，原因：", e1);
				return null;
			}

		} finally {
			// Both streams are closed on every path; closeQuietly ignores null and swallows close
			// errors.
			IOUtils.closeQuietly(toClient);
			IOUtils.closeQuietly(fis);
		}
		return null;
	}

	/**
	 * 导入联行号
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException
	 */

	@RequestMapping(value = "/sysBankNo.do", method = RequestMethod.POST)
	public Object sysBankNo(@RequestParam("file") MultipartFile file,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		Session session = (Session) request.getSession().getAttribute("session");
		Session sc = (Session) session.clone();
		request.setCharacterEncoding("utf-8");
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			// With no file part nothing is written and the body stays empty.
			if (file != null) {
				// An empty upload is refused with a PbException, which leads to the failure body.
				if (file.isEmpty()) {
					throw new PbException("当前为普通表单!");
				}
				String type = file.getContentType();
				// Only content types starting with "text", such as "text/plain", are accepted;
				// anything else fails with 417.
				if (!type.startsWith("text")) {
					throw new PbException("当前文件不是文本文件！");
				}
				InputStream in = file.getInputStream();
				long start = System.currentTimeMillis();
				System.out.println("行号同步开始：" + start);
				// The upload stream is handed to the service, and the start time, end time and
				// elapsed milliseconds are printed to standard output.
				bankNoService.synBankNo(sc, in);
				long end = System.currentTimeMillis();
				System.out.println("行号同步结束：" + end);
				System.out.println("行号同步共用时：" + (end - start) + "毫秒！");
				// Both the success and the failure bodies are single-quoted object literals with a
				// mess field.
				writer.write("{'success':'true','mess':'联行号导入成功！'}");
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			response.setStatus(417);
			writer.write("{'failure':'true','mess':'联行号导入失败！,原因" + e.getMessage()
					+ "！'}");
		}
		return null;

	}

	/**
	 * 显示ocx
	 * 
	 * @param request
	 * @param response
	 * @return
	 */

	@RequestMapping("/ocxVoucher.do")
	public Object ocxVoucher(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute(
					"session");
			Session sc = (Session) session.clone();
			String menuId = request.getParameter("menu_id");
			// The menu id is set on the cloned session that is passed to the loaders and to the
			// log service below.
			if (StringUtil.isNotEmpty(menuId))
				sc.setCurrMenuId(Integer.parseInt(menuId));
			else {
				log.error(request.getRequestURI() + "没有菜单id");
			}

			long billTypeId = Long.parseLong(request.getParameter("billTypeId"));
			long[] ids = null;
			// A single id parameter is used when ids is absent; otherwise ids is read as a JSON
			// array.
			if (request.getParameter("ids") == null) {
				ids = new long[] { Long.parseLong(request.getParameter("id")) };
			} else {
				ids = JsonUtil.getLongArray4Json(request.getParameter("ids"));
			}
			// True only for "true" in any letter case; it selects the evoucher URL variant from
			// getClientEvoucherUrl.
			boolean flag = Boolean
					.valueOf(request.getParameter("flag"));

			List<?> list = commonService.loadBillsByIds(sc, billTypeId, ids);

			// Codes are joined in requested-id order, as in ocxPrintPayVoucher, and each matched
			// bill also writes one "view voucher" system log entry with its code.
			StringBuffer ocxNos = new StringBuffer();
			for (int i = 0; i < ids.length; i++) {
				Iterator<?> iterator = list.iterator();
				while (iterator.hasNext()) {
					Object bill = iterator.next();
					Long id = (Long) PlatformUtils.getProperty(bill, "id");
					if (id.longValue() == ids[i]) {
						String code = (String) PlatformUtils.getProperty(
								bill, "code");
						ocxNos.append(code);
						if (i < ids.length - 1)
							ocxNos.append(",");
						// 记录日志
						logService.saveSystemLogInfo(sc, "查看凭证", 2,
								code);
						break;
					}
				}
			}
			Map<String, Object> strMap = new HashMap<String, Object>();
			strMap.put("evoucherUrl",
					configService.getClientEvoucherUrl(sc, flag));
			strMap.put("esatmpUrl", configService.getEstampUrl(sc));
			strMap.put("certID", "123");
			// Region, year and vt_code come from the first loaded bill; an empty list throws here
			// and ends in the 417 branch.
			strMap.put("admivCode",
					PropertyUtils.getProperty(list.get(0), "admdiv_code"));
			strMap.put("year", PropertyUtils.getProperty(list.get(0), "year"));
			strMap.put("vtCode",
					PropertyUtils.getProperty(list.get(0), "vt_code"));
			strMap.put("vouNos", ocxNos.toString());
			// The map is turned into one JSON object, with vouNos as the comma-joined string built
			// above.
			JSONObject jsonObject = JSONObject.fromObject(strMap);
			writer.write(jsonObject.toString());
		} catch (Exception e) {
			log.error("显示OCX失败，原因：", e);
			response.setStatus(417);
			writer.write("'显示OCX失败,原因:" + e.getMessage() + "'");
		}
		return null;

	}

	/**
	 * 打印 获取打印模版
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/initPrint.do")
	public Object initPrint(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute(
					"session");
			Session sc = (Session) session.clone();
			String vt_code = request.getParameter("vt_code");
			String admdivCode = request.getParameter("admdiv");
			// The biz type is found by region and vt_code; if none is returned, getReports throws
			// and the request fails with 417.
			BizType bizType = StaticApplication.getPbConfigService()
					.getBizTypeByVtCode(admdivCode, vt_code);
			List<ReportDesc> reportList = bizType.getReports();
			// Each report is sent with only its report_id and report_name.
			List<String> filenames = new ArrayList<String>();
			filenames.add("report_id");
			filenames.add("report_name");
			String jsonStr = JsonUtil.getListView(reportList, filenames)
					.toString();
			writer.write(jsonStr);
		} catch (Exception e) {
			log.error("获取单据对应模版失败，原因：", e);
			response.setStatus(417);
			writer.write("'获取单据对应模版失败,原因:" + e.getMessage() + "'");
		}
		return null;
	}

	/**
	 * 支付导出TBS
	 */
	@RequestMapping(value = "/exportTBS.do", method = RequestMethod.GET)
	public Object exportTBS(@RequestParam("id") long id,
			@RequestParam("chr_code") String chrCode,
			@RequestParam("billTypeId") long billTypeId,
			HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;

		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute(
					"session");
			Session sc = (Session) session.clone();
			// Exactly one bill is loaded with its details, and only the first element is used
			// below.
			List<Billable> list = (List<Billable>) payCommonService
					.loadBillsWithDetails(sc, billTypeId, new long[] { id });

			// The attachment header is set before the body is written; the name is the generated
			// bill number plus ".txt".
			response.setHeader("Content-disposition", "attachment;filename="
					+ ExpTxtFileBillNo.createNewNo(sc, list.get(0)) + ".txt");

			// The TBS text for the chosen chr_code is written to the response before the database
			// update runs.
			writer.write(contentService.writeObj(list.get(0), chrCode));

			// 更改单据推送状态
			List<String> updateFields = new ArrayList<String>();
			updateFields.add("rh_send_flag");
			// Every loaded bill gets rh_send_flag 2 in memory first, and updateBill then stores
			// that value.
			PbUtil.batchSetValue(list, "rh_send_flag", 2);
			// Only the rh_send_flag column is named for the update, so other fields of the loaded
			// bills are not written back.
			billEngine.updateBill(sc, updateFields, list, false);

		} catch (Exception ex) {
			// The export text may already be in the body here, so the error message is added after
			// it.
			log.error("TBS导出异常，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("TBS导出异常,原因:" + ex.getMessage());
			return null;
		} finally {
			// Closes the writer on both the success and the failure path.
			writer.close();
		}
		return null;
	}

	/**
	 * 显示通过xml的ocx
	 * 
	 * @param request
	 * @param response
	 * @return
	 */

	@RequestMapping("/ocxVoucherByXml.do")
	public Object ocxVoucherByXml(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute(
					"session");
			Session sc = (Session) session.clone();

			long billTypeId = Long.parseLong(request.getParameter("billTypeId"));
			long[] ids = null;
			if (request.getParameter("ids") == null) {
				ids = new long[] { Long.parseLong(request.getParameter("id")) };
			} else {
				ids = JsonUtil.getLongArray4Json(request.getParameter("ids"));
			}

			// One voucher is loaded for each id, with details, in the order the service returns.
			List<? extends Billable> list = (List<? extends Billable>) commonService
					.loadBillsByidsWithDetails(sc, billTypeId, ids);
			XmlAssembleHandler handler = new XmlAssembleHandler();
			List xmlList = new ArrayList<>();
			List voucherNoList = new ArrayList<>();
			// One XML string and one code are added per loaded bill, so xmls[i] and vouNos[i]
			// belong to the same voucher.
			for (Iterator<? extends Billable> iterator = list.iterator(); iterator
					.hasNext();) {
				Billable o = iterator.next();
				xmlList.add(reflectObjectService.getVoucherXML(sc, o));
				voucherNoList.add(o.getCode());
			}

			Map<String, Object> strMap = new HashMap<String, Object>();
			// The evoucher URL variant is always the false one here.
			strMap.put("evoucherUrl",configService.getClientEvoucherUrl(sc,false));
			strMap.put("esatmpUrl", configService.getEstampUrl(sc));
			strMap.put("certID", "123");
			strMap.put("admivCode", PropertyUtils.getProperty(list.get(0), "admdiv_code"));
			strMap.put("year", PropertyUtils.getProperty(list.get(0), "year"));
			strMap.put("vtCode", PropertyUtils.getProperty(list.get(0), "vt_code"));
			strMap.put("xmls", xmlList);
			// vouNos is sent as a JSON array here, not as the comma-joined string used by
			// ocxVoucher.
			strMap.put("vouNos", voucherNoList);
			JSONObject jsonObject = JSONObject.fromObject(strMap);
			writer.write(jsonObject.toString());
		} catch (Exception e) {
			log.error("显示OCX失败，原因：", e);
			response.setStatus(417);
			writer.write("'显示OCX失败,原因:" + e.getMessage() + "'");
		}
		return null;

	}

	/**
	 * 显示单据凭证
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/ocxVoucher4SDCCB.do")
	public Object ocxVoucher4SDCCB(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			// The session object is used as stored, without clone(), and no bill is loaded: every
			// value comes from request parameters.
			Session sc = (Session) request.getSession().getAttribute("session");

			String admdiv_code = request.getParameter("admdiv_code");
			String batchreq_date = request.getParameter("batchreq_date");
			String vt_code = request.getParameter("vt_code");
			String bill_no = request.getParameter("bill_no");

			Map<String, Object> strMap = new HashMap<String, Object>();
			strMap.put("evoucherUrl",
					configService.getClientEvoucherUrl(sc, false));
			strMap.put("esatmpUrl", configService.getEstampUrl(sc));
			strMap.put("certID", "123");
			strMap.put("admivCode", admdiv_code);
			// The year is the first four characters of batchreq_date, e.g. "20190315" gives
			// "2019"; a missing or shorter value throws and ends in the 417 branch.
			strMap.put("year", batchreq_date.substring(0, 4));
			strMap.put("vtCode", vt_code);
			String voucherNos = "";
			// bill_no is passed through as the voucher-number string unchanged.
			strMap.put("vouNos", bill_no);
			JSONObject jsonObject = JSONObject.fromObject(strMap);
			writer.write(jsonObject.toString());
		} catch (Exception e) {
			log.error("显示OCX失败，原因：", e);
			response.setStatus(417);
			writer.write("'显示OCX失败,原因:" + e.getMessage() + "'");
		}
		return null;

	}

	/**
	 * 加载银行结算方式
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/loadbanksetmode.do")
	public Object loadbanksetmode(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			String admdivCode = request.getParameter("admdivCode");
			String[] fileds = { "name", "value" };
			List<String> filedNames = Arrays.asList(fileds);
			// The region-specific pb.private.setmode is tried first; if it is null or empty, the
			// global pb.setmode is used.
			String para = PbParameters.getStringParameter(
					"pb.private.setmode", admdivCode);
			if (para == null || para.equals(""))
				para = PbParameters.getStringParameter("pb.setmode");
			// The value has the form "value#name" items joined by "+", e.g. "01#A+02#B" gives
			// [{name:A, value:01}, {name:B, value:02}]; an item without "#" throws and fails with
			// 417.
			String[] paras = para.split("\\+");
			List<HashMap<String, String>> maps = new ArrayList<HashMap<String, String>>(
					paras.length);
			HashMap<String, String> map = null;
			for (String p : paras) {
				map = new HashMap<String, String>();
				map.put("name", p.split("\\#")[1] + "");
				map.put("value", p.split("\\#")[0] + "");
				maps.add(map);
			}
			JSONArray jsonArray = JsonUtil.getListView(maps, filedNames);
			// When getListView returns null the body is left empty.
			if (jsonArray != null)
				writer.write(jsonArray.toString());
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			response.setStatus(417);
			writer.write("银行结算方式检索失败,原因:" + e.getMessage());
		}
		return null;

	}

	/**
	 * 解析Page对象
	 * 
	 * @param request
	 * @return
	 */
	protected Paging parsePage(HttpServletRequest request) {
		// Uses the default parameter names start, page and limit.
		return this.parsePage(request, "start", "page", "limit");
	}

	/**
	 * 解析Page对象
	 * 
	 * @param request
	 * @return
	 */
	protected Paging parsePage(HttpServletRequest request, String start,
			String nowPage, String pageSize) {
		Paging page = new Paging();
		// Each of the three parameters must be present and numeric, or Integer.parseInt throws to
		// the caller; the value named by pageSize is stored with setNowPageNo.
		page.setStartIndex(Integer.parseInt(request.getParameter(start)));
		page.setNowPage(Integer.parseInt(request.getParameter(nowPage)));
		page.setNowPageNo(Integer.parseInt(request.getParameter(pageSize)));
		page.setLoadDataCount(true);
		return page;
	}

	/**
	 * 加载失败信息
	 * 
	 * @return
	 */
	@RequestMapping(value = "/loadFail.do")
	@ResponseBody
	public Object loadFail(HttpServletRequest request, HttpServletResponse response) {
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter writer = null;
		Session session = (Session) request.getSession().getAttribute("session");
		Session sc = (Session) session.clone();
		// Unlike loadLogs, the condition comes only from the jsonMap parameter, with no sort.
		ConditionObj obj = ConditionObjUtils.getConditionObj(sc,request.getParameter("jsonMap"));
		
		// Builds the same paging as parsePage, inline, so missing paging parameters throw before
		// any body is written.
		Paging page = new Paging();
		page.setStartIndex(Integer.parseInt(request.getParameter("start")));
		page.setNowPage(Integer.parseInt(request.getParameter("page")));
		page.setNowPageNo(Integer.parseInt(request.getParameter("limit")));
		page.setLoadDataCount(true);
		String[] fileds = JsonUtil.getStringArray4Json(request.getParameter("filedNames"));
		List<String> filedNames = Arrays.asList(fileds);
		// Called outside the try, so service errors go to the caller; a null page leaves the body
		// empty.
		ReturnPage ReturnPage=  commonService.loadFail(sc, obj, page);
		if (ReturnPage!=null) {
			String jsonArray = null;
			try {
				writer = response.getWriter();
				// Formats the page's rows with only the requested field names.
				jsonArray = JsonUtil.getListViewPaging(ReturnPage, filedNames);
				writer.write(jsonArray);
			} catch (Exception e) {
				log.error(e.getMessage(), e);
				response.setStatus(417);
				writer.write("信息加载失败，原因："+e.getMessage()+"！");
			}
		}
		return null;
	}
	/**
	 * 查看
	 * 
	 * @return
	 */
	@RequestMapping(value = "/look.do")
	@ResponseBody
	public Object look(HttpServletRequest request, HttpServletResponse response) {
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter writer = null;
		Session session = (Session) request.getSession().getAttribute("session");
		Session sc = (Session) session.clone();
		try {
			writer = response.getWriter();
			// The id is parsed inside the try, so a bad id gets the escaped 417 message.
			long id = Long.parseLong(request.getParameter("id"));
			String list = commonService.look(sc, id);
			// The service's string is written unchanged as the whole response body.
			writer.write(list);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			response.setStatus(417);
			writer.write("信息加载失败，原因："+HtmlUtils.htmlEscape(e.getMessage())+"！");
		}
		return null;
	}
	
	/**
	 * 添加员工 的操作类型
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/loadUserType.do")
	public Object addUserType(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			String[] fileds = { "name", "value" };
			List<String> filedNames = Arrays.asList(fileds);
			// Uses the same "value#name+value#name" format as the settlement modes, but from a
			// single parameter with no region-specific fallback; a missing parameter throws and
			// ends in the 417 branch.
			String para = PbParameters.getStringParameter("pb.addUserType");
			String[] paras = para.split("\\+");
			List<HashMap<String, String>> maps = new ArrayList<HashMap<String, String>>(paras.length);
			HashMap<String, String> map = null;
			for (String p : paras) {
				map = new HashMap<String, String>();
				map.put("name", p.split("\\#")[1] + "");
				map.put("value", p.split("\\#")[0] + "");
				maps.add(map);
			}
			JSONArray jsonArray = JsonUtil.getListView(maps, filedNames);
			if (jsonArray != null)
				writer.write(jsonArray.toString());
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			response.setStatus(417);
			writer.write("添加员工级别失败,原因:" + e.getMessage());
		}
		return null;
	}
}
