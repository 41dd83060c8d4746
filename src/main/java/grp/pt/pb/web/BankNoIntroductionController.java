/*
 * Exposes endpoints for maintaining bank number records: paged lookup, add, update, delete by a
 * list of ids, import from an uploaded ZIP, and export as a ZIP download. Handlers read the
 * Session stored under the "session" attribute; the write operations hand IBankNoService a clone
 * of it. Results go back either as a ResultInfo returned through @ResponseBody or as text written
 * straight to the response. Messages written to the response writer that carry request input or
 * exception text pass through escape for HTML.
 */
package grp.pt.pb.web;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.common.IBankNoService;
import grp.pt.pb.common.model.BankNoIntroduction;
import grp.pt.pb.common.model.ResultInfo;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.util.ZipUtil;
import grp.pt.util.model.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.util.HtmlUtils;

@Controller
public class BankNoIntroductionController extends RootController {

	private static Logger logger = Logger
			.getLogger(BankNoIntroductionController.class);

	@Autowired
	private IBankNoService bankNoService;

	@Autowired
	private ObjectMapper mapper;

	/**
	 * 行号信息加载
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/loadBankNo.do")
	@ResponseBody
	public Object loadBankNo(HttpServletRequest request,
			HttpServletResponse response) {
		// This read-only load passes the stored session itself, without cloning it.
		Session sc = (Session) request.getSession().getAttribute("session");
		Paging page = parsePage(request);
		// Query conditions come from the request, with a default sort of bank_no ascending; this
		// and the neighbouring parse helpers are inherited from RootController.
		ConditionObj obj = convertConditionMap(sc, request, "bank_no", "asc");
		List<String> fieldNames = parseFieldNames(request, "filedNames");
		PrintWriter writer = null;
		ReturnPage returnPage = null;
		try {
			returnPage = bankNoService.loadBankNo(sc, obj, page);
		} catch (Exception e) {
			// Only the stack frames are logged, one entry per frame, without the exception
			// message.
			log(e.getStackTrace());
			response.setStatus(417);
			// The writer is obtained only when loading fails, so a successful load still returns
			// its page result as the response body.
			try {
				writer = response.getWriter();
				writer.write("行号信息加载失败，原因：检索内容为空!");
			} catch (IOException ioe) {
				logger.error(ioe.getMessage(), ioe);
			}
			return null;
		}
		// This runs only after a successful load.
		return buildPageResult(returnPage, fieldNames);
	}

	/***
	 * 添加行号
	 * 
	 * @param request
	 * @param no
	 * @return
	 */
	@RequestMapping("/addBankNo.do")
	@ResponseBody
	public ResultInfo addBankNo(HttpServletRequest request,
			BankNoIntroduction no) {
		ResultInfo r = null;
		try {
			Session session = (Session) request.getSession().getAttribute(
					"session");
			// The service receives a clone rather than the session object held in the HTTP
			// session.
			Session sc = (Session) session.clone();
			this.bankNoService.saveBankNo(sc, no);
			// Code "1" carries the saved object back, while code "0" carries the exception text;
			// both are returned with normal status, so clients must read the code.
			r = new ResultInfo("1", null, no);
		} catch (Exception e) {
			logger.info("添加行号失败:" + no.getBank_no());
			this.log(e.getStackTrace());
			r = new ResultInfo("0", e.getLocalizedMessage());
		}
		return r;
	}

	/**
	 * 行号信息修改
	 * 
	 * @param request
	 * @param no
	 * @return
	 */
	@RequestMapping("/updateBankNo.do")
	@ResponseBody
	public ResultInfo updateBankNo(HttpServletRequest request,
			BankNoIntroduction no) {
		ResultInfo r = null;
		try {
			Session session = (Session) request.getSession().getAttribute(
					"session");
			Session sc = (Session) session.clone();
			this.bankNoService.updateBankNo(sc, no);
			r = new ResultInfo("1", null, no);
		} catch (Exception e) {
			// The failure log records the bank name, whereas addBankNo records the bank number.
			logger.info("编辑账号失败:" + no.getBank_name());
			this.log(e.getStackTrace());
			r = new ResultInfo("0", e.getLocalizedMessage());
		}
		return r;
	}

	/**
	 * 行号信息删除
	 * 
	 * @param request
	 * @param response
	 */
	@RequestMapping("/delBankNo.do")
	public void delBankNo(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		String accountIdsStr = request.getParameter("selIds");
		String accountNosStr = request.getParameter("selNos");
		try {
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute(
					"session");
			Session sc = (Session) session.clone();
			// selIds is comma-separated and each id is deleted in its own service call, e.g.
			// "12,15" deletes 12 then 15. If the second call throws, 12 stays deleted while the
			// message still names every entry in selNos.
			String[] accountIdArr = accountIdsStr.split(",");
			for (String bankId : accountIdArr) {
				bankNoService.deleteBankNoById(sc, bankId);
			}
			writer.write("行号:【" + escape(accountNosStr) + "】删除成功！");
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			response.setStatus(417);
			writer.write("行号:【" + escape(accountNosStr) + "】删除失败，原因："
					+ escape(e.getMessage()) + "！");
		}
	}

	/**
	 * 逐行记录异常堆栈
	 * 
	 * @param stack
	 */
	private void log(StackTraceElement[] stack) {
		// Each frame becomes a separate error-level log entry.
		for (StackTraceElement s : stack) {
			logger.error(s);
		}
	}

	/**
	 * 输出到页面的文本做HTML转义
	 * 
	 * @param text
	 * @return
	 */
	private static String escape(String text) {
		// Null is passed through, so a concatenation with a null message prints "null" instead of
		// throwing.
		return text == null ? null : HtmlUtils.htmlEscape(text);
	}

	/**
	 * 导入
	 * 
	 * @param file
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException
	 */
	@RequestMapping(value = "/importBankNo.do", method = RequestMethod.POST)
	public Object inportBankNo(@RequestParam("file") MultipartFile file, HttpServletRequest request,
			HttpServletResponse response) throws IOException {

		Session session = (Session) request.getSession().getAttribute(
				"session");
		Session sc = (Session) session.clone();
		// The content type and charset are set before getWriter, since the servlet API fixes the
		// writer's encoding when the writer is obtained.
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter writer = null;
		ZipFile zipFile = null;
		InputStream in = null;
		try {
			writer = response.getWriter();
			// With no file part nothing is imported and the body stays empty. An empty upload
			// throws PbException, which leads to a 417 response with an escaped JSON-style
			// message.
			if (file != null) {
				if (file.isEmpty()) {
					throw new PbException("当前为普通表单!");
				}
				long start = System.currentTimeMillis();
				System.out.println("行号导入开始：" + start);
				String path = System.getProperty("java.io.tmpdir");
				// 只取文件名，避免上传名中的路径跳出临时目录
				File f = new File(path, new File(file.getOriginalFilename()).getName());
				file.transferTo(f);
				// Entry names are decoded as GBK. Only the first entry returned by getEntries is
				// streamed to importBankNo.
				zipFile = new ZipFile(f, "GBK");
				ZipEntry zipEntry = zipFile.getEntries().nextElement();
				in = zipFile.getInputStream(zipEntry);
				bankNoService.importBankNo(sc, in);
				long end = System.currentTimeMillis();
				System.out.println("行号导入结束：" + end);
				System.out.println("行号导入共用时：" + (end - start) + "毫秒！");
				writer.write("{'success':'true','mess':'行号导入成功！'}");
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			response.setStatus(417);
			writer.write("{'failure':'true','mess':'" + escape(e.getMessage()) + "'}");
			return null;
		} finally {
			// The entry stream is closed before the archive; an IOException from zipFile.close
			// propagates, because the method declares it.
			IOUtils.closeQuietly(in);
			if (zipFile != null) {
				zipFile.close();
			}
		}
		return null;
	}

	/**
	 * 导出
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/exportBankNo.do")
	public ResultInfo exportBankNoData(HttpServletRequest request,
			HttpServletResponse response) {
		response.setContentType("text/html;charset=UTF-8");
		OutputStream os = null;
		InputStream is = null;
		ZipOutputStream zout = null;
		try {
			// This octet-stream type replaces the text/html type set just above, so the browser
			// treats the body as a download.
			response.setContentType("application/octet-stream");
			// The file name's GBK bytes are reread as ISO-8859-1 for the header; for the ASCII
			// name bankNo.zip the bytes are identical, so the name is unchanged.
			response.setHeader("Content-Disposition", "attachment;filename="
					+ new String("bankNo.zip".getBytes("gbk"), "iso8859-1"));
			File tempFile = bankNoService.exportBankNo();
			// A relative path, so the archive is written in the process working directory, and
			// each export overwrites it.
			File zipFile = new File("bankNo.zip");
			ZipUtil.zip(tempFile, zipFile);
			is = new FileInputStream(zipFile);
			os = response.getOutputStream();
			// The archive bytes are streamed straight to the response. Both paths return null
			// because the body has already been written, and an error only prints a stack trace.
			IOUtils.copy(is, os);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			IOUtils.closeQuietly(is);
			IOUtils.closeQuietly(os);
		}
		return null;
	}
}
