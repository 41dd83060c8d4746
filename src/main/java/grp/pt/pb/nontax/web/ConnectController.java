/*
 * Spring MVC endpoints for the link with the non-tax adapter: a connection test, token creation,
 * sending a token and exporting it to a text file. Each handler delegates to
 * INontaxConnectService, writes a plain message straight to the response writer and returns null.
 * Failures are logged and reported as text rather than thrown. Handlers needing the caller's
 * identity read the "session" attribute and pass a clone to the service.
 */
package grp.pt.pb.nontax.web;

import grp.pt.pb.nontax.INontaxConnectService;
import grp.pt.util.model.Session;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.util.HtmlUtils;

@Controller
public class ConnectController {
	private @Autowired INontaxConnectService nontaxConnectService;
	private static Logger logger = Logger.getLogger(ConnectController.class);
	@RequestMapping("/connectTest.do")
	public Object connectTest(HttpServletRequest request,HttpServletResponse response) throws IOException{
		PrintWriter writer = response.getWriter();
		Session session = (Session)request.getSession().getAttribute("session");
		// The service gets a clone, not the object held in the HTTP session; the lookup sits
		// outside the try, so a missing attribute is not turned into a failure message.
		Session sc = (Session) session.clone();
		try{
			nontaxConnectService.testConnect(sc);
			writer.write("与非税适配器连接成功！");
		}catch(Exception e){
			logger.error("联网测试失败，原因：", e);
			writer.write("联网测试失败，原因："+e.getMessage());
		}
		return null;
	}
	
	@RequestMapping("/createToken.do")
	public Object createToken(HttpServletRequest request,HttpServletResponse response) throws IOException{
		//设定编码
		response.setContentType("text/html;charset=GBK");
		// This call sets the charset to UTF-8, replacing the GBK named in the content type just
		// above.
		response.setCharacterEncoding("UTF-8");
		PrintWriter writer = response.getWriter();
		try{
			String token = nontaxConnectService.createNewToken();
			writer.write(token);
		}catch(Exception e){
			logger.error("token生成失败", e);
			writer.write("token生成失败，原因："+e.getMessage());
		}
		return null;
	}
	
	@RequestMapping("/sendToken.do")
	public Object sendToken(HttpServletRequest request,HttpServletResponse response) throws Exception{
		PrintWriter writer = response.getWriter();
		Session session = (Session)request.getSession().getAttribute("session");
		Session sc = (Session) session.clone();
		String token = request.getParameter("token");
		try{
			nontaxConnectService.sendToken(sc,token);
			// The echoed token comes straight from the request, so it is HTML-escaped before being
			// written back.
			writer.write("发送token成功，当前的token是:"+HtmlUtils.htmlEscape(token));
		}catch(Exception e){
			logger.error("发送token失败,原因：", e);
			writer.write("发送token失败,原因："+e.getMessage());
		}
		return null;
	}
	/**
	 * txt导出token
	 */
	@RequestMapping("/createTokenTxt.do")
	public Object export(HttpServletRequest request, HttpServletResponse response) throws Exception {
		PrintWriter writer = response.getWriter();
		try {
			String token = request.getParameter("token");
			nontaxConnectService.saveAsTxt(request, token);
			writer.write("token导出成功，当前的token是："+HtmlUtils.htmlEscape(token));
		} catch (Exception e) {
			logger.error("导出token失败,原因：", e);
			// Only the export handler marks failure with status 417 as well as the message.
			response.setStatus(417);
			writer.write("导出token失败,原因："+e.getMessage());
		}
		return null;
	}
}
