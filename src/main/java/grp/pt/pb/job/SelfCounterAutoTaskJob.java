/*
 * Serves self-service counter requests over TCP. The static initializer binds a server socket to
 * the trans selfCounterPort and loads the ISelfCounterService implementation named by
 * SelfCounterInterface; if either step fails, the class fails to load. executeJob then accepts
 * connections forever and hands each one to a new thread, which passes the socket's input to
 * doTask, writes the returned bytes back and closes the socket.
 */
package grp.pt.pb.job;

import grp.pt.pb.common.AutoJobAdapter;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.ss.ISelfCounterService;
import grp.pt.pb.trans.util.SocketUtil;
import grp.pt.pb.util.PropertiesHander;
import grp.pt.util.exception.CommonException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.log4j.Logger;

public class SelfCounterAutoTaskJob extends AutoJobAdapter {

	private static Logger log = Logger.getLogger(SelfCounterAutoTaskJob.class);

	private static ServerSocket serverSocket = null;

	private static ISelfCounterService selfCounterService = null;

	private static String selfCounter = PropertiesHander.getValue("trans", "SelfCounterInterface");

	static{
		try {
			serverSocket = new ServerSocket(Integer.valueOf(PropertiesHander.getValue("trans", "selfCounterPort")));
		} catch (IOException e) {
			log.error(e);
			throw new PbException("创建端口为："+PropertiesHander.getValue("trans", "selfCounterPort")+"的服务端Socket失败！");
		}
		try {
			if (selfCounterService == null) {
				String serviceImpl = null;
				//判断是自构jar包的实现类还是grpJar包的实现类
				if (selfCounter.contains("header")){
					serviceImpl = "grp.pb."+selfCounter+"SCServiceImpl";
				}else {
					serviceImpl = "grp.pt.pb.ss.bs."+selfCounter+"SCServiceImpl";
				}
				selfCounterService = (ISelfCounterService) Class.forName(serviceImpl).newInstance();
				log.info("实例化【"+selfCounter+"】自助柜面服务类完毕！");
			}
		} catch (Exception e) {
			throw new CommonException("Read parameter " + selfCounter + " Fail，Reason: the class does not exist");
		}
		log.info("自助柜面服务已启动，监听端口为:" + PropertiesHander.getValue("trans", "selfCounterPort"));
	}

	@Override
	public void executeJob() {
		// Never returns: a failed accept is logged and the loop waits for the next connection, so
		// the calling thread stays occupied.
		while (true){
			Socket socket = null;
			try {
				socket = serverSocket.accept();
				invoke(socket);
			} catch (IOException e) {
				log.error("自助柜面自动任务处理失败", e);
			}
		}
	}

	private void invoke(final Socket socket) {
		new Thread(new Runnable() {
			public void run() {
				InputStream in = null;
				OutputStream out = null;
				try {
					//获取输入流
					in = socket.getInputStream();
					//获取输出流
					out = socket.getOutputStream();
					//调用业务方法
					byte[] respones = selfCounterService.doTask(in);
					// The reply is logged as GBK text and written back unchanged.
					log.info("回执报文："+new String(respones,"GBK"));
					//将回执报文写入输出流
					out.write(respones);
					out.flush();
				} catch (IOException e1) {
					e1.printStackTrace();
					log.error("", e1);
					return;
				} catch (Exception e) {
					e.printStackTrace();
					log.error("", e);
					return;
				} finally {
					// Closed on every path, so each connection is served by a single doTask call.
					SocketUtil.close(socket);
				}
			}
		}).start();

	}
}
