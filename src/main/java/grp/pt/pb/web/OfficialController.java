/*
 * Handles three file-based steps for official card payments: listing bank numbers from a text file
 * in the web application, turning a posted JSON array into a downloadable text file, and passing
 * an uploaded text file to PayService.inputPayVoucher. Each handler writes its result straight to
 * the response and returns null. On failure it logs the error, sets status 417 and writes an
 * HTML-escaped reason.
 */
package grp.pt.pb.web;

import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.util.CreateBatchNo;
import grp.pt.pb.util.FileUtil;
import grp.pt.util.model.Session;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

/**
 * ClassName: OfficialController <br>
 * Description: 公务卡Controller <br>
 */
@Controller
public class OfficialController {

	private static Logger logger = Logger.getLogger(OfficialController.class);

	@Autowired
	private PayService payService;
	
	/**
	 * 
	 * loadOfficialBankNo:(公务卡行号补录) <br>
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/loadOfficialBankNo.do")
	public Object loadOfficialBankNo(HttpServletRequest request,
			HttpServletResponse response) {
		JSONArray jsonArray = null;
		PrintWriter writer = null;
		try {			
			response.setContentType("text/html;charset=UTF-8");		
			writer = response.getWriter();
			List<HashMap<String, String>> bankList = new ArrayList<>();
			// bankno.txt is resolved against the web application root through the servlet context,
			// then decoded as GBK and split on newline characters.
			String classpath = request.getSession().getServletContext().getRealPath("bankno.txt");
			byte[] banknos=FileUtil.readFileByLines(classpath);	
			String[] bankno = (new String(banknos, "GBK")).split("\n");
			HashMap<String,String> b = null;	
			//遍历行号文件的每一行
			for(int i=0;i<bankno.length;i++){
				String s = bankno[i];
				b = new HashMap<>();
				// Each line is split at its first and last '|': for "A|B|C", bankno is "A",
				// bankname is "B", and the text after the last '|' is dropped. A line with fewer
				// than two '|' makes substring throw, so one such line fails the whole request
				// with 417.
				b.put("bankno", s.substring(0,s.indexOf("|")));
				b.put("bankname", s.substring(s.indexOf("|") + 1,s.lastIndexOf("|")));
				bankList.add(b);
			}
			jsonArray = JSONArray.fromObject(bankList);
			writer.write(jsonArray.toString());	
		}catch (Exception ex) {
			logger.error("公务卡行号补录失败，原因：" + ex.getMessage(),ex);
			response.setStatus(417);
            writer.write("公务卡行号补录失败,原因:"+ StringEscapeUtils.escapeHtml(ex.getMessage()));
		}

		return null;
	}
	
	/**
	 * 
	 * importPayVoucher:(导出支付凭证). <br>
	 * 
	 * @param obj
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/importPayVoucher.do")
	public Object importPayVoucher(@RequestParam("jsonArray")Object obj,
			HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			// These bytes are placed before the UTF-8 encoded content in the download.
			byte[] bom = {-17, -69, -65};
			//声明使用utf-8编码模式导出数据
			response.setContentType("text/html;charset=UTF-8");	
			StringBuffer strBuffer = new StringBuffer();
			//json转换为JSONArray
			JSONArray jsonArray = JSONArray.fromObject(URLDecoder.decode((String)obj));
			//遍历读取每一条数据并换行
			for(int i=0;i<jsonArray.size();i++){
				// Each element is written on its own line ending in CRLF; an element that is
				// itself an object or array is written as its JSON text.
				strBuffer.append( jsonArray.get(i)+"\r\n");
			}		
			String fileName = CreateBatchNo.createNo()+".txt";								
			FileOutputStream fos = new FileOutputStream(new File(fileName));
			// This replaces the text/html type set earlier, so the body is delivered as a file
			// download.
			response.setContentType("application/octet-stream");
			response.setHeader("Content-Disposition", "attachment;filename="+new String(fileName.getBytes("gbk"),"UTF-8"));
			byte[] buffer = strBuffer.toString().getBytes("UTF-8");
			byte[]  newByetes = ArrayUtils.addAll(bom, buffer);
			OutputStream toClient = new BufferedOutputStream(response.getOutputStream());
			toClient.write(newByetes);
			fos.close();
			toClient.close();
		}catch (Exception ex) {
			logger.error("公务卡导出异常，原因：" + ex.getMessage(),ex);
			response.setStatus(417);
            // The writer is obtained only here; if the output stream was already opened, the
            // error message cannot be written and is only logged.
            try {
                writer = response.getWriter();
                writer.write("公务卡导出异常,原因:"+ StringEscapeUtils.escapeHtml(ex.getMessage()));
            } catch (Exception e) {
                logger.error("公务卡导出异常信息输出失败，原因：" + e.getMessage(), e);
            }
		}

		return null;
	}
	
	/**
	 * 
	 * inputPayVoucher:(导入支付凭证). <br>
	 * 
	 * @param file
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/inputPayVoucher.do", method = RequestMethod.POST)
	public Object inputPayVoucher(
			@RequestParam("file") MultipartFile file,
			HttpServletRequest request, HttpServletResponse response) {
		PrintWriter out = null;
		response.setContentType("text/html;charset=UTF-8");
		try {		
			out = response.getWriter();
			Session session = (Session) request.getSession().getAttribute("session");
			Session sc = (Session) session.clone();
			// A null file sends no body. An empty upload, or a content type not starting with
			// "text", is rejected with a PbException and answered with 417.
			if (file != null) {
				if (file.isEmpty()) {
					throw new PbException("当前为普通表单!");	
				}
				// 判断是否是文本文件
				String tpye = file.getContentType();
				if (!tpye.startsWith("text")) {
					throw new PbException("公务卡支付失败,原因:当前文件不是文本文件!");
				}
				//读取文件
				InputStream in = file.getInputStream();
				String msg =payService.inputPayVoucher(sc,in);
				// Both branches report success as false: an empty service message becomes a fixed
				// invalid-file message, and any other message is passed on escaped. A null message
				// throws here and is reported through the catch.
				if(msg.equals("")){
					out.write("{'success':'false','mess':'当前导入的文件无效!'}");
				}else{
					out.write("{'success':'false','mess':'"+StringEscapeUtils.escapeHtml(msg)+"'}");
				}
				
			}
		} catch (Exception ex) {
			logger.error("公务卡支付失败，原因：" + ex.getMessage(),ex);
			response.setStatus(417);			
			out.write("{'success':'false','mess':'" + StringEscapeUtils.escapeHtml(ex.getMessage()) + "'}");
		}
		return null;
	}
		
		
	
}
