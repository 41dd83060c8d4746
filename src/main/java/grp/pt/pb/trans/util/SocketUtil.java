/*
 * Exchanges byte messages with the core system over short-lived client sockets. createSocket
 * connects to the context's ip on either the main port or the other port and applies the context
 * timeout. Each handleSocket overload opens a socket, writes the request, reads the reply and
 * always releases the socket through close in its finally block. A read timeout is rethrown as a
 * SocketTimeoutException with a fixed message, and any other failure becomes a CommonException.
 * The file also builds server sockets on configured ports and provides two stream readers.
 */
package grp.pt.pb.trans.util;

import com.zenravik.common.UploadFileUtil;

import grp.pt.pb.exception.PbException;
import grp.pt.pb.trans.model.MsgParser;
import grp.pt.pb.trans.model.MsgReqBody;
import grp.pt.pb.trans.model.MsgResBody;
import grp.pt.util.exception.CommonException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

public class SocketUtil {

	private static Logger logger = Logger.getLogger(SocketUtil.class);

	/**
	 * 执行传送数据操作
	 * 
	 */
	public static Object handleSocket(Context context, MsgParser p, Object msg)
			throws Exception {
		Socket socket = null;
		// Head and body are buffered together so they go out in a single write. A msg of neither
		// type leaves the buffer empty, and an empty request is sent.
		try {
			socket = SocketUtil.createSocket(context,true);
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			if (msg instanceof MsgResBody) {
				MsgResBody tt = (MsgResBody) msg;
				byteOut.write(tt.readResHead());
				byteOut.write(tt.readResMsgBody());
			} else if (msg instanceof MsgReqBody) {
				MsgReqBody tt = (MsgReqBody) msg;
				byteOut.write(tt.readReqHead());
				byteOut.write(tt.readReqMsgBody());
			}
			// 发送至核心系统
			logger.info("######请求报文：" + byteOut.toString("GBK"));
			socket.getOutputStream().write(byteOut.toByteArray());
			socket.getOutputStream().flush();
			logger.info("######请求报文发送成功");
			InputStream in = socket.getInputStream();
			logger.info("######已返回回执报文");
			// The parser reads straight from the socket stream, so parsing must finish here,
			// before the finally block closes the socket.
			return p.parseResContent(in);
		} 
		catch (SocketTimeoutException ex) {
			logger.error(ex);
			// Only the original exception is logged; callers get this fixed message, and the catch
			// below does not intercept it.
			throw new SocketTimeoutException("读取响应报文超时！");
		}		
		catch (Exception e) {
			logger.error("",e);
			// Only the message is carried over; the cause and stack trace survive only in the log.
			throw new CommonException(e.getMessage());
		} finally {
			SocketUtil.close(socket);
		}
	}

	/** 
	 * 执行传送数据操作
	 * 
	 */
	public static byte[] handleSocket(Context context, byte [] reqBody,byte [] towReqBody)
			throws Exception {
		Socket socket = null;
		try {
			// This overload always uses the main port.
			socket = SocketUtil.createSocket(context,true);
			//发送至核心系统
			logger.info("######请求报文：" + new String(reqBody));
			socket.getOutputStream().write(reqBody);
			socket.getOutputStream().flush();
			
			//判断towReqBody 是否为空,若不为空则发送报文
			if(towReqBody!=null){
				// The second message goes out on the same connection right after the first, with
				// no separator added.
				socket.getOutputStream().write(towReqBody);
				socket.getOutputStream().flush();
			}
			
			logger.info("######请求报文发送成功");
			InputStream in = socket.getInputStream();
			logger.info("######已返回回执报文");
			ByteArrayOutputStream baos=new ByteArrayOutputStream();
			int i=-1;
			// Bytes are read one at a time until end of stream, so this returns only after the
			// peer closes its side. A peer that keeps the connection open makes read block until
			// the socket timeout raises SocketTimeoutException.
			while((i=in.read())!=-1){
				baos.write(i);
			}
			logger.info("######响应报文：" + new String(baos.toByteArray()));
			return baos.toByteArray();
		} 
		catch (SocketTimeoutException ex) {
			logger.error(ex);
			throw new SocketTimeoutException("读取响应报文超时！");
		}		
		catch (Exception e) {
			logger.error("",e);
			throw new CommonException(e.getMessage());
		} finally {
			SocketUtil.close(socket);
		}
	}
	
	/** 
	 * 执行传送数据操作
	 */
	public static byte[] handleSocket(Context context, byte [] reqBody,byte [] towReqBody,boolean isPort)
			throws Exception {
		Socket socket = null;
		try {
			// Same exchange as the overload above, except that isPort picks the port and the
			// response is not logged.
			socket = SocketUtil.createSocket(context,isPort);
			//发送至核心系统
			logger.info("######请求报文：" + new String(reqBody));
			socket.getOutputStream().write(reqBody);
			socket.getOutputStream().flush();
			
			//判断towReqBody 是否为空,若不为空则发送报文
			if(towReqBody!=null){
				socket.getOutputStream().write(towReqBody);
				socket.getOutputStream().flush();
			}
			
			logger.info("######请求报文发送成功");
			InputStream in = socket.getInputStream();
			logger.info("######已返回回执报文");
			ByteArrayOutputStream baos=new ByteArrayOutputStream();
			int i=-1;
			while((i=in.read())!=-1){
				baos.write(i);
			}
			return baos.toByteArray();
		} 
		catch (SocketTimeoutException ex) {
			logger.error(ex);
			throw new SocketTimeoutException("读取响应报文超时！");
		}		
		catch (Exception e) {
			logger.error("",e);
			throw new CommonException(e.getMessage());
		} finally {
			SocketUtil.close(socket);
		}
	}
	
	
	/**
	 * 创建客户端的Socket连接
	 * 上接请求和回执连接
	 */
	public static Socket createSocket(Context context,boolean isPort){
		Socket socket = null;
		try {
			//true上接请求连接，false上接回执连接
			if(isPort){
				socket = new Socket(context.getIp(), context.getPort());
			}else{
				socket = new Socket(context.getIp(),context.getOtherPort());
			}
			// getOuttime is in milliseconds and bounds each blocking read; by the Socket contract,
			// zero means wait without limit.
			socket.setSoTimeout(context.getOuttime()); // socket超时时间，单位为毫秒
			return socket;
		} catch (UnknownHostException e) {
			logger.error(e);
			throw new PbException("无法建立于核心系统的通讯，通讯地址为ip=" + context.getIp()
					+ "，端口=" + context.getPort() + "!");
		} catch (IOException e) {
			logger.error(e);
			throw new PbException("无法建立于核心系统的通讯，通讯地址为ip=" + context.getIp()
					+ "，端口=" + context.getPort() + "!");
		}
	}
	
	
	/**
	 * 创建核心系统的服务端socket
	 */
	public static ServerSocket createServerSocket(Context context){
		ServerSocket serverSocket = null;
		try {
			// By the ServerSocket contract this binds on all local addresses, and port 0 picks a
			// free port. The caller owns the returned socket and must close it.
			serverSocket = new ServerSocket(context.getServerPort());
		} catch (IOException e) {
			logger.error(e);
			throw new PbException("创建端口为：" + context.getServerPort()
					+ "的服务端Socket失败！");
		}
		return serverSocket;
	}
	
	/**
	 * 创建退款核心系统的服务端socket
	 */
	public static ServerSocket createRefundServerSocket(Context context){
		ServerSocket serverSocket = null;
		try {
			serverSocket = new ServerSocket(context.getRefServerPort());
		} catch (IOException e) {
			logger.error(e);
			throw new PbException("创建端口为：" + context.getRefServerPort()
					+ "的服务端Socket失败！");
		}
		return serverSocket;
	}
	/***
	 * 发送信息至核心端
	 *
	 * @param context
	 * @return
	 */
	public static Socket createTipsServerSocket(Context context){
		Socket socket = null;
		try {
			// Opens a client connection, not a server socket. Host and port come from the trans
			// properties, and a non-numeric port makes Integer.parseInt throw
			// NumberFormatException, which these catches do not handle.
			socket = new Socket(UploadFileUtil.getFromPro("trans","ftp.serverIp"),Integer.parseInt(UploadFileUtil.getFromPro("trans","tips.msg2core.serverPort")));
			socket.setSoTimeout(context.getOuttime()); // socket超时时间，单位为毫秒
			return socket;
		} catch (UnknownHostException e) {
			logger.error(e);
			throw new PbException("无法建立于核心系统的通讯，通讯地址为ip=" + UploadFileUtil.getFromPro("socket","ftp.serverIp")
					+ "，端口=" + context.getTipsServerPort() + "!");
		} catch (IOException e) {
			logger.error(e);
			throw new PbException("无法建立于核心系统的通讯，通讯地址为ip=" + UploadFileUtil.getFromPro("socket","ftp.serverIp")
					+ "，端口=" + context.getTipsServerPort() + "!");
		}

	}
	public static byte[] read(InputStream inputStream, int len)
	throws SocketTimeoutException,IOException{
		// Returns an array of exactly len bytes whatever arrives. If the stream ends early the
		// tail stays zero; for example, len 10 with 6 bytes received leaves indexes 6 to 9 as 0.
		byte[] buffer = new byte[len];
		byte[] temp = new byte[1];
		int cou = 0;
		while (cou < len) {
			int readCou = inputStream.read(temp);
			if (readCou == -1) {
				break;
			}
			if (readCou > 0) {
				buffer[cou] = temp[0];
				cou++;
			} else {
				// 当流是阻塞模式下，下面这个线程等待没用。
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					logger.error("线程睡眠异常",e);
				}
			}
		}
		// The return value does not carry the count, so these log lines are the only record of a
		// short read.
		logger.info("buffer size :" + len);
		logger.info("receive byte count: " + cou);
		return buffer;		
	}

	/**
	 * 一次性读取返回值
	 */
	public static byte[] readOnce(InputStream in)
			throws SocketTimeoutException,IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		// Despite the single first read, the loop below keeps appending 1024-byte chunks until end
		// of stream, so the whole remaining stream is returned.
		len = in.read(buffer);
		if (len != -1) {
			outStream.write(buffer, 0, len);
		}
		while ((len = in.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		return outStream.toByteArray();
	}
	/**
	 * 关闭Socket
	 * 
	 */
	public static void close(Socket socket) {
		if (socket == null)
			return;
		try {
			// By the Socket contract, closing its input stream also closes the socket. When that
			// succeeds, the isClosed check below skips the output step.
			InputStream input = socket.getInputStream();
			if (input != null) {
				input.close();
				input = null;
			}
		} catch (Exception e) {
			logger.error(e);
		}
		
		// Each step has its own try, so a failure in one still lets the later steps run.
		try {
			if (!socket.isClosed()) {
				OutputStream out = socket.getOutputStream();
				if(out != null) out.close();
			}
		} catch (Exception e) {
			logger.error(e);
		}

		// finally close socket
		try {
			if (socket != null) {
				socket.close();
				socket = null;
			}
		} catch (Exception e) {
			logger.error(e);
		}
	}
}
