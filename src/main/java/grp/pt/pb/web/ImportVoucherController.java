/*
 * Spring MVC endpoints that bring payment, refund and clearing vouchers into the system through
 * ImportVoucherService, reverse vouchers, and look up or re-run imports of FTP payment files. Each
 * handler reads request parameters and a session, calls one service, writes a plain-text or
 * single-quoted pseudo-JSON message straight to the response writer, and returns null. Failures
 * inside the try blocks are logged and answered with status 417 (SC_EXPECTATION_FAILED) and the
 * HTML-escaped exception message. The file flow runs across three calls in order: queryPayDetail
 * leaves a file name in the session's custom params, insertFtpFileName records it, and
 * readPayVoucherFile imports it; importAgain.do repeats only the last step for a client-supplied
 * file id and name.
 */
package grp.pt.pb.web;

import grp.pt.pb.common.IPbCommonService;
import grp.pt.pb.common.IPbFtpFileService;
import grp.pt.pb.common.model.PbFtpFile;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.importvoucher.ImportVoucherService;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.trans.ITransService;
import grp.pt.pb.trans.util.Context;
import grp.pt.pb.util.ExcelUtil;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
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
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.util.HtmlUtils;

/**
 * 从业务系统导入凭证
 */
@Controller
public class ImportVoucherController extends RootController {
	private static Logger log = Logger
			.getLogger(ImportVoucherController.class);
	
	@Autowired
	private ITransService transService;
	
	@Autowired
	private IPbFtpFileService pbFtpFileService;
	
	@Autowired
	private ImportVoucherService importVoucherService;
	
	@Autowired
	private IPbCommonService commonService;
	
	/**
	 * 从业务系统导入凭证
	 * @param request
	 * @param response
	 */
	@RequestMapping("/importVoucherOfDate.do")
	public Object importVoucherOfDate(HttpServletRequest request, 
					HttpServletResponse response){		
		
		PrintWriter writer = null;
		// The session comes from RootController's copySession and is what the service call
		// receives.
		Session sc = copySession(request);
		
		String vt_code = request.getParameter("vt_code");		 
		String clearDate = request.getParameter("clearDate");
		String admdiv_code = request.getParameter("admdiv");
        String flowType = request.getParameter("flowType");
        
		// This check and the flowType check sit outside the try, so their RuntimeException leaves
		// the handler instead of producing the 417 text reply used for service failures.
		if(StringUtil.isEmpty(clearDate)){
			throw new RuntimeException("请输入清算日期！");
		}
		
        // Only the exact strings "1" and "0" pass; empty, null or "2" are rejected.
        if(StringUtil.isEmpty(flowType)
            || (!StringUtil.equals("1", flowType) 
            && !StringUtil.equals("0", flowType))){
            // 正逆向参数只能为 1 或 0
            throw new RuntimeException("正逆向参数不正确，请联系管理员！");
        }
		
		try {			
			writer = response.getWriter();
			
			
			//查询支付凭证并导入
			importVoucherService.queryPayDetail(sc, admdiv_code, clearDate, vt_code, flowType);
			
			writer.write("导入成功！");
			
		} catch (Exception e) {
			
			log.error("获取支付凭证失败，原因：" + e.getMessage(),
				e);
			
			// A null exception message gives escapeHtml null, so the text ends in the literal
			// "null".
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("获取支付凭证失败,原因:" + escapeHtml(e.getMessage()));
		}
		
		return null;
	}

	
	/**
	 * 导入退款凭证及退款凭证明细
	 * 
	 * @param file
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping("/importRefundHisVoucher.do")
	public Object importRefundHisVoucher(@RequestParam("file") MultipartFile file,
													  HttpServletRequest request,
													  HttpServletResponse response)
			throws IOException {
		
		PrintWriter writer = null;
		try {
			String admdivCode = request.getParameter("admdiv_code");
			request.setCharacterEncoding("utf-8");
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			// 获取session的副本
			Session session = (Session) request.getSession().getAttribute(
					"session");
			// The menu id below is set on the clone, not on the object held in the HTTP session.
			Session sc = (Session) session.clone();
			
			String menuId = request.getParameter("menu_id");
			if (StringUtil.isNotEmpty(menuId)) {
				log.error("/importRefundHisVoucher.do没有菜单id");
				// A non-numeric menu_id throws NumberFormatException, which the catch reports with
				// its message.
				sc.setCurrMenuId(Integer.parseInt(menuId));
			}
			
			// 获取导入的退款凭证信息（第一个工作表）
			Map<Integer,List<String>> VouMaps= ExcelUtil.readExcel(file.getInputStream(),0); 
			// 获取导入的退款凭证明细信息（第二个工作表）
			Map<Integer,List<String>> ReqMaps= ExcelUtil.readExcel(file.getInputStream(),1);
			
			// The same upload is read twice: sheet 0 holds the refund vouchers and sheet 1 their
			// details, and both maps go to the service together.
			String msg = importVoucherService.importRefundHisVoucher(sc,admdivCode,VouMaps, ReqMaps);
			
			// The service message is escaped and followed by "!" inside a single-quoted
			// pseudo-JSON reply.
			writer.write("{'success':'true','mess':'" + escapeHtml(msg) + "!'}");
		} catch (Exception ex) {
			
			log.error("导入失败，原因：" + ex.getMessage(), ex);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			// An exception without a message gets a generic hint to check the file template
			// instead of the text "null".
			if(ex.getMessage()==null) {
				writer.write("{'success':'false','mess':'导入失败，原因：请检查您导入的文件模版是否正确'}");
			}else {
				writer.write("{'success':'false','mess':'导入失败，原因："
						+ escapeHtml(ex.getMessage()) + "'}");		
			}
		}
		return null;
	}

	
	/**
	 * 老清算系统内部往来清算申请单的导入
	 * 
	 * @param file
	 * @param response
	 * @param request
	 */
	@RequestMapping(value = "/importOldSysClearVoucher.do", method = RequestMethod.POST)
	public Object importOldSysClearVoucher(
			@RequestParam("file") MultipartFile file,
			HttpServletResponse response, HttpServletRequest request) {
		Session sc = copySession(request);
		try {
			// A failure to set the encoding is only logged; the import still goes ahead.
			request.setCharacterEncoding("utf-8");
		} catch (Exception e1) {
			
			log.error(e1.getMessage());
			
			e1.printStackTrace();
		}
		
		PrintWriter writer = null;
		
		String admdivCode  =  request.getParameter("admdiv_code");
		String vtCode  =  request.getParameter("vt_code");
		try {
			writer = response.getWriter();
			// When file is null nothing is written and the reply is empty with the default status.
			if (file != null) {
				if (file.isEmpty()) {
					//当前为普通表单
					throw new PbException("当前为普通表单!");
				}
				String type = file.getContentType();
				// The content type must start with "text", so "text/plain" passes and
				// "application/vnd.ms-excel" is rejected.
				if (!type.startsWith("text")) {
					//当前文件不是文本文件！
					throw new PbException("当前文件不是文本文件！");
				}
				InputStream in = file.getInputStream();
				importVoucherService.importOldSysClearVoucher(in,sc,admdivCode,vtCode);
				writer.write("{'success':'true','mess':'导入成功！'}");
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);

			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			// Failures here use the key 'failure', unlike the 'success':'false' replies of the
			// refund import.
			writer.write("{'failure':'true','mess':'导入失败！,原因" + escapeHtml(e.getMessage())
					+ "！'}");
		}
		return null;
	}
	
	
	/**
	 * 自动冲销凭证
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = "/writeoffVoucherCQBOC.do")
	public Object writeoffVoucherCQBOC(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			// The session attribute is passed as is, with no copy.
			Session sc = (Session) request.getSession().getAttribute("session");
			
			List<PayVoucher> payList = (List<PayVoucher>) checkVoucherSyn(request, commonService);
			
			String tradeType = request.getParameter("tradeType");
			
			// A non-empty tradeType overrides every voucher's trade type; null or "" leaves each
			// voucher's own value.
			for(PayVoucher payvoucher: payList){
				if(tradeType != null && !tradeType.equals(""))
					payvoucher.setTradeType(tradeType);
			}
			

			String exceptionMsg = importVoucherService.writeoffVoucherCQBOC(sc, payList);
			// A null return means the reversal succeeded; any other string is shown to the user
			// with status 200.
			if(exceptionMsg == null) {
				writer.write("冲销凭证成功!");
			}else {
				writer.write(escapeHtml(exceptionMsg));
			}

			
		} catch (Exception ex) {
			
			log.error("冲销失败，原因：" + ex.getMessage(),
				ex);
			
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("冲销失败,原因:" + escapeHtml(ex.getMessage()));
		}
		return null;
		
	}
	
	/**
	 * 按清算日期获取支付凭证文件并导入
	 * 
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = "/loadPayVouchersForCQBOC.do")
	public Object loadPayVouchersForCQBOC(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute("session");
			Session sc = (Session) session.clone();
			String vt_code = request.getParameter("vt_code");
			String clearDate = request.getParameter("clearDate");
			String admdiv_code = request.getParameter("admdiv");
			
			// Unlike importVoucherOfDate, this check is inside the try, so a missing date is
			// answered with 417 and the message.
			if (clearDate == null || "".equals(clearDate)) {
				throw new RuntimeException("请输入清算日期！");
			}
         
			transService.queryPayDetail(sc,admdiv_code, clearDate, vt_code);
			
			// queryPayDetail must run first, because the file name is read back from the session's
			// custom params it fills.
			String fileName=(String) sc.getCustomParam().get("fileName");
			
			// The returned record, which carries the file id, is what readPayVoucherFile imports.
			PbFtpFile pbFtpFile=pbFtpFileService.insertFtpFileName(fileName,admdiv_code);
			
			// A new Context is created for each request and handed to the reader.
			Context context = new Context();
			importVoucherService.readPayVoucherFile(sc, context, admdiv_code,pbFtpFile,vt_code);
		
			writer.write("导入成功！");
		} catch (Exception e) {
			log.error("获取支付凭证失败，原因：" + e.getMessage(),
				e);
			
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);	
			writer.write(escapeHtml(e.getMessage()));
		}
		return null;
	}
	
	/**
	 * 获取FTP文件名称
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/queryFtpFile.do")
	public Object queryFtpFileForCQBOC(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session sc = (Session) request.getSession().getAttribute("session");
			String admdivCode  =  request.getParameter("admdiv_code");
			PbFtpFile pbFtpFile=pbFtpFileService.getFtpFileName(admdivCode);
			JSONObject jo = new JSONObject();
			// With no record both keys are still sent, as {"fileId":"","fileName":""}, so the
			// client can read them the same way.
			if(null != pbFtpFile){
				jo.put("fileId",pbFtpFile.getFile_id());
				jo.put("fileName", pbFtpFile.getFile_name());
				writer.write(jo.toString());
			}else{
				jo.put("fileId", "");
				jo.put("fileName", "");
				writer.write(jo.toString());
				
			}
		} catch (Exception e) {
			
			log.error("获取支付凭证失败，原因：" + e.getMessage(),
				e);
			
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);	
			writer.write("获取支付凭证失败,原因:" + escapeHtml(e.getMessage()));
		}
		return null;
	}
	
	/**
	 * 重新导入支付凭证文件
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/importAgain.do")
	public Object importPayVoucherAgain(HttpServletRequest request, HttpServletResponse response){
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session sc = (Session) request.getSession().getAttribute("session");
			String fileId=request.getParameter("importFileId");
			String fileName=request.getParameter("importFileName");
			String vt_code = request.getParameter("vt_code");
			String admdiv_code = request.getParameter("admdiv");
			PbFtpFile pbFtpFile=new PbFtpFile();
			// A missing or non-numeric importFileId throws NumberFormatException and is reported
			// with 417.
			pbFtpFile.setFile_id(Long.valueOf(fileId));
			pbFtpFile.setFile_name(fileName);
			
			Context context = new Context();
			importVoucherService.readPayVoucherFile(sc, context, admdiv_code, pbFtpFile,vt_code);
		
			writer.write("导入成功！");
		} catch (Exception e) {
			
			log.error("获取支付凭证失败，原因：" + e.getMessage(),
				e);
			
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);	
			writer.write("获取支付凭证失败,原因:" + escapeHtml(e.getMessage()));
		}
			return null;
	}

	/**
	 * Returns null for null and otherwise escapes HTML special characters, so "a<b" becomes
	 * "a&lt;b"; it also turns single quotes into entities, which keeps the single-quoted
	 * pseudo-JSON replies intact.
	 */
	private static String escapeHtml(String text) {
		return text == null ? null : HtmlUtils.htmlEscape(text);
	}

}
