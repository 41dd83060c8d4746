/*
 * Plain-socket listener for incoming nontax messages. The static initializer binds a ServerSocket
 * on the nontax server.port property once per class load, and executeJob accepts connections until
 * an exception, giving each connection its own thread. That thread reads the request as GBK text
 * and passes its first line to a new NontaxMessageWorkshop in receiving mode (flag 1). It then
 * writes the returned receipt back in GBK and closes the streams and socket.
 */
package grp.pt.pb.nontax.adapter;

import grp.pt.pb.common.AutoJobAdapter;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.util.PropertiesHander;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

/**
 * 监听上网绑定端口地址
 * 
 */
public class NontaxSocketServerJob extends AutoJobAdapter {

	private static Logger logger = Logger.getLogger(NontaxSocketServerJob.class);

	static ServerSocket serverSocket = null;
	static {
		int port;
		try {
			port = Integer.parseInt(PropertiesHander.getValue("nontax", "server.port"));
			serverSocket = new ServerSocket(port);
		} catch (IOException e) {
			logger.error(e);
		}
	}

	public void executeJob() {
		try {
			while (true) {
				Socket socket = serverSocket.accept();
				invoke(socket);
			}
		} catch (Exception e) {
			logger.error(e);
		}
	}

	private void invoke(final Socket socket) {
		logger.info("接收到了socket请求...");
		new Thread(new Runnable() {
			public void run() {
				InputStream in = null;
				OutputStream out = null;
				NontaxMessageWorkshop nontaxShop;
				String reqMsg = "";
				try {
					in = socket.getInputStream();
					out = socket.getOutputStream();
					// readLines reads until the client ends its output, so the sender must close
					// or half-close its side before the reply can be written; only the first line
					// is used.
					List<String> list = IOUtils.readLines(in, "GBK");
					String allMsg = list.get(0);
					logger.info("接收到请求报文：" + allMsg);
					nontaxShop = new NontaxMessageWorkshop(allMsg, 1);
					String returnMessage = nontaxShop.handle();
					logger.info("处理结果报文：" + returnMessage);
					out.write(returnMessage.getBytes("GBK"));
					out.flush();
				} catch (Exception e) {
					logger.error(e);
					throw new PbException(e);
				} finally {
					try {
						if (in != null) {
							in.close();
						}
						if (out != null) {
							out.close();
						}
						if (socket.isConnected()) {
							socket.close();
						}

					} catch (IOException e) {
						logger.error("释放socket资源异常" + e);
					}
				}
			}
		}).start();

	}

}
