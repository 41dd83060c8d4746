/*
 * Declares the non-tax connection operations: testing a connection, creating a new token, sending
 * it while handling the old token value, and saving request parameters as a text file.
 */
package grp.pt.pb.nontax;

import grp.pt.util.model.Session;

import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletRequest;

public interface INontaxConnectService {

	public void testConnect(Session session) throws Exception;

	/**
	 * 生成新令牌文件
	 */
	public String createNewToken() throws UnsupportedEncodingException;

	/**
	 * 发送新令牌文件、同时处理原令牌文件
	 */
	public void sendToken(Session session, String oldTokenValue)
			throws Exception;

	/**
	 * 将前台请求的信息保存为txt文件
	 * @throws Exception
	 */
	public void saveAsTxt(HttpServletRequest request, String parameters)
			throws Exception;

}
