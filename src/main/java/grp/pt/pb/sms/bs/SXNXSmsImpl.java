/*
 * Sends an SMS over a plain socket to a host, port and timeout read once from the trans properties
 * when the class loads. sendSms builds a small XML body, prefixes it with its byte length as four
 * decimal digits, and passes the bytes to sendXml. sendXml opens the socket through createSocket,
 * writes the request, reads the reply until the server closes the stream, and closes the socket in
 * every case.
 */
package grp.pt.pb.sms.bs;

import grp.pt.pb.exception.PbException;
import grp.pt.pb.sms.SmsDTO;
import grp.pt.pb.trans.util.SocketUtil;
import grp.pt.pb.util.PropertiesHander;
import grp.pt.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

/**
 * @Title SMS 实现类
 *        socket 通讯方式
 * @Description:
 */
public class SXNXSmsImpl implements ISms {
	private static Logger logger = Logger.getLogger(SXNXSmsImpl.class);

	private static String smsIp =  PropertiesHander.getValue("trans", "smsIp");

	/**
	 * 短信服务端口
	 */
	private static String smsPort = PropertiesHander.getValue("trans", "smsPort");
	/**
	 * 超时时间
	 */
	private static String smsOutTime = PropertiesHander.getValue("trans", "smsOutTime");
	
	
	@Override
	public void sendSms(SmsDTO sms) throws Exception {
		// 报文格式：4位字节长度前缀 + XML报文体
		 StringBuffer stringOut = new StringBuffer();
		 stringOut.append("<body><id>"+sms.getSms_id()+"</id>");
		 stringOut.append("<phone>" + escapeXml(sms.getMobilephone()) + "</phone>");
		 stringOut.append("<version>V1.0</version>");
		 stringOut.append("<orgnid>" + sms.getOperId() + "</orgnid>");
		 stringOut.append("<msginfo>" + escapeXml(sms.getContent()) + "</msginfo>");
		 stringOut.append("</body>");
	      
		 String length = stringOut.toString().getBytes().length + "";
		 // Left-pads with zeros, so an 87-byte body gives "0087"; the count uses the platform
		 // default charset, the same one used for the bytes sent below.
		 while (length.length() < 4) {
			 length = "0" + length;
		 }
		 
		 byte[] reqBytes = (length + stringOut.toString()).getBytes();
		 
		 this.sendXml(smsIp, smsPort, smsOutTime, reqBytes);
	}

	/**
	 * 转义XML特殊字符
	 */
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		// "&" is replaced first so the "&" inside the later "&lt;" and "&gt;" is not escaped
		// again; e.g. "a<b&c" becomes "a&lt;b&amp;c". Quotes are left as they are.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	/**
	 * 向短信服务端发送报文并读取回执
	 * 
	 * @param ip 服务端地址
	 * @param port 服务端端口
	 * @param outime 读取超时时间
	 * @param reqBytes 请求报文
	 * @return 回执报文
	 * @throws Exception
	 */
	public String sendXml(String ip, String port,String outime, byte[] reqBytes) throws Exception {
		Socket socket = null;
		try {
			socket = this.createSocket(ip, port,outime);
			logger.info("☆☆☆客户端发送请求报文：" + new String(reqBytes));
			// 将数据发给服务端
			socket.getOutputStream().write(reqBytes);
			socket.getOutputStream().flush();
			logger.info("######请求报文发送成功");
			// 读取回执
			InputStream in = socket.getInputStream();
			logger.info("######已返回回执报文");
			return inputStreamString(in);
		} catch (SocketTimeoutException ex) {
			logger.error("@@@@@@@@", ex);
			// A read timeout is rethrown as a new SocketTimeoutException with a fixed message;
			// other failures become a plain Exception carrying only the message.
			throw new SocketTimeoutException("读取响应报文超时！");
		} catch (Exception e) {
			logger.error("####", e);
			throw new Exception(e.getMessage());
		} finally {
			SocketUtil.close(socket);
		}
	}

	
	/**
	 * 将InputStream转换成String
	 */
	public String inputStreamString(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int i = -1;
		// Reads one byte at a time until end of stream, so it returns only after the server closes
		// its side or the socket timeout fires.
		while ((i = is.read()) != -1) {
			baos.write(i);
		}

		// The reply is decoded as GBK regardless of the charset used for the request.
		return new String(baos.toByteArray(), "gbk");
	}

	/**
	 * 创建客户端Socket对象
	 */
	public  Socket createSocket(String ip , String port,String outime){
		Socket socket = null;
		// If any of the three settings is empty, no socket is created and null is returned.
		if (StringUtil.isNotEmpty(ip) && StringUtil.isNotEmpty(port)&& StringUtil.isNotEmpty(outime)) {
			try {
				socket = new Socket(ip, Integer.parseInt(port, 10));
				socket.setSoTimeout(Integer.parseInt(outime, 10));
			} catch (UnknownHostException e) {
				logger.error(e);
				throw new PbException("无法建立与银行核心系统的通讯，通讯地址为ip="
						+ ip + "，端口=" + port + "!");
			} catch (IOException e) {
				logger.error(e);
				throw new PbException("无法建立与银行核心系统的通讯，通讯地址为ip="
						+ ip + "，端口=" + port + "!");
			}
		}
		return socket;
	}
	
	@Override
	public void querySmsStates() throws Exception {
		
	}

}
