/*
 * Runs a socket listener that answers bank requests locally when the context's transaction mode is
 * Offline, sending back fixed success replies. run opens a ServerSocket on the configured port and
 * passes each accepted connection to invoke, which serves it on a new thread. That thread reads a
 * 56-byte header, branches on its trade code, writes a header and body built by StandardMsgParser,
 * and closes the socket in its finally block. The static Context and the counter i are shared by
 * every handler thread.
 */
package grp.pt.pb.trans.server;

import grp.pt.pb.exception.PbException;
import grp.pt.pb.trans.model.MsgHead;
import grp.pt.pb.trans.model.MsgParser;
import grp.pt.pb.trans.model.MsgReqBody;
import grp.pt.pb.trans.model.MsgResBody;
import grp.pt.pb.trans.model.StandardMsgParser;
import grp.pt.pb.trans.util.Context;
import grp.pt.pb.trans.util.SocketUtil;
import grp.pt.pb.trans.util.TransUtil;
import grp.pt.pb.util.StaticApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 
 * 【功能说明】 监听的后台程序
 * 
 */
public class OffLineBankSocketServer extends Thread {

	private static final long serialVersionUID = 1L;
	/**
	 * One context shared by the listener and all handler threads. It supplies the mode, the port
	 * and the file directory.
	 */
	static Context context = new Context();
	/**
	 * Counter appended to generated bank serial numbers and to reconciliation file names. The
	 * TRDEAL and CKSERL handlers increment it.
	 */
	static int i = 0;
	private static Logger log = Logger.getLogger(OffLineBankSocketServer.class);

	private static ServerSocket serverSocket = null;

	/**
	 * Does nothing unless the transaction name equals Offline, ignoring case. In any other mode
	 * the thread ends at once.
	 */
	@Override
	public void run() {
		// 如果是离线模式就起
		if (context.getTransName().equalsIgnoreCase("Offline")) {
			try {
				log.info("-------读取offline监听端口" + context.getPort());
				// Binding throws IOException if the port cannot be opened. The exception is
				// printed and the listener ends.
				serverSocket = new ServerSocket(context.getPort());
			// Loops until accept throws. Each connection is handed off without waiting, so a slow
			// request does not hold up the next accept.
			while (true) {
				final Socket socket = serverSocket.accept();
				log.info("-------监听到请求" + context.getPort());
				invoke(socket);
			}
			} catch (IOException ex) {
				ex.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	/**
	 * 
	 * 【功能说明】 用于组装银行服务端 ，如果是离线模式则本端起
	 * @throws Exception 
	 * 
	 */

	private void invoke(final Socket socket) throws Exception {

		new Thread(new Runnable(){

			@Override
			public void run() {
				InputStream in = null;
				OutputStream out = null;
				try {
					in = socket.getInputStream();
					out = socket.getOutputStream();
					MsgParser msgParse = new StandardMsgParser();
					MsgResBody resBody = null;
					// 读取通信报文头
					byte[] headBytes = SocketUtil.read(in, 56);
					log.info("###读取通讯报文头" + new String(headBytes));
					// 解析通信报文头
					MsgHead reqHead = msgParse.parseReqHead(headBytes);

					if (reqHead.getTradeCode().equalsIgnoreCase("TRDEAL")) {
						// When noReturn is set, the handler waits 3*60*1000 = 180000 ms and sends
						// nothing, so the caller sees a timeout. The socket is closed afterwards.
						if(Context.noReturn){
							log.info("流水号为："+reqHead.getTradeId()+"设置为超时");
							Thread.sleep(3*60*1000);
						}else{
						// 交易码为零散缴费
						String now = new SimpleDateFormat("yyyyMMdd").format(new Date());
						// Replies with code 000000 and a bank serial made of T000, today's
						// yyyyMMdd date and the counter. For example, with counter 5 the serial is
						// T000, then the eight date digits, then 5.
						resBody = msgParse.newMessage("TRDEAL",
								reqHead.getTradeId(), "000000", "", "T" + "000"
										+ now+i, now);
						// 组装成功交易返回报文
						ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
						byteOut.write(resBody.readResHead());
						byteOut.write(resBody.readResMsgBody());

						log.info("响应报文：" + byteOut.toString());
						out.write(byteOut.toByteArray());
						out.flush();
						i++;
						}
					
						
					}else if (reqHead.getTradeCode().equalsIgnoreCase("TRSTAT")) {
						// 交易码为批量查询缴费记录
						resBody = msgParse.newMessage("TRSTAT",
								reqHead.getTradeId(), "000000", "", "2");
						// 解析成功交易返回报文
						ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
						byteOut.write(resBody.readResHead());
						byteOut.write(resBody.readResMsgBody());

						log.info("响应报文：" + byteOut.toString());
						out.write(byteOut.toByteArray());
						out.flush();
						log.info("响应报文：" + byteOut.toString());
					}else if (reqHead.getTradeCode().equalsIgnoreCase("CKSERL")) {
						// 交易码为下载对账数据
						MsgReqBody reqBody = msgParse.parseReqContent(in,
								reqHead);
						// 将返回的文件写入到文件中
						StringBuffer strBuffer = new StringBuffer();
						// Running total of trans_amount over all rows, which is returned in the
						// reply. With amounts 10.00 and 5.50 it ends as 15.50.
						BigDecimal amt = new BigDecimal(0);
						// Reads every log joined to its voucher for transaction types 0, 10, 23,
						// 24 and 34. Nothing from the request narrows the query.
						String sql = "select ll.trans_amount,ll.trans_log_id,ll.trans_succ_flag,pp.pay_account_no,pp.payee_account_no "
								+ " from pb_trans_log ll, pb_pay_voucher pp where ll.trans_log_id = pp.agent_business_no and  ll.voucher_no = pp.pay_voucher_code and trans_type in (0,10,23,24,34)";
						List<Map> list = StaticApplication
								.getBaseDAO().queryForList(sql);
						String filePath = "";
						if (null != list && list.size() > 0){
						for (Map m : list) {
							amt = amt.add((BigDecimal) m.get("trans_amount"));
							// Each row becomes one line: log id, payer account, payee account,
							// amount and status, each passed through TransUtil.gelenString with
							// widths 20, 32, 32, 18 and 2, then CRLF.
							strBuffer.append(TransUtil.gelenString(m.get("trans_log_id")
									.toString(), 20));
							strBuffer.append(TransUtil.gelenString(String.valueOf(m
									.get("pay_account_no")), 32));
							strBuffer.append(TransUtil.gelenString(String.valueOf(m
									.get("payee_account_no")), 32));
							strBuffer.append(TransUtil.gelenString(m
									.get("trans_amount").toString(), 18));
							// A success flag of 1 is written as status 0, and any other flag is
							// written as 1.
							String status = "1".equals(m.get("trans_succ_flag").toString()) ? "0"
									: "1";
							strBuffer.append(TransUtil.gelenString(status, 2));
							strBuffer.append("\r\n");
						}
					}
						// Creates the output directory if it is missing, before the file is
						// written.
						File dectionary = new File(context.getFileDir());
						if (!dectionary.exists())
							dectionary.mkdirs();
						// 只取请求中文件名部分，防止写到FileDir之外
						String fileName = new File(reqBody.getObjs()[0].toString()).getName() + i
								+ ".txt";
						// getName keeps only the last path part of the requested name, so the file
						// always lands in FileDir. For example, a request for a/b/ck with counter
						// 3 gives ck3.txt.
						filePath =  new File(context.getFileDir(), fileName).getAbsolutePath();
						i++;						
	
						File file = new File(filePath);
						// An existing file of that name is deleted first, so the content is
						// replaced, never appended.
						if (file.exists())
							file.delete();
						FileOutputStream fos = null;
						try {
							file.createNewFile();
							fos = new FileOutputStream(file, false);
							fos.write(strBuffer.toString().getBytes());
						} catch (IOException e) {
							// Write and close failures are wrapped in PbException, which ends the
							// handler before any reply is sent.
							throw new PbException("写入文件失败！", e);
						} finally {
							try {
								if (fos != null) {
									fos.close();
								}
							} catch (IOException e) {
								throw new PbException("关闭文件失败！", e);
							}
						}
						
						// The reply carries the row count, the total amount and the file name.
						// isFile is then set to 1 on the header before the header is serialized.
						resBody = msgParse.newMessage("CKSERL",
								reqHead.getTradeId(), "000000", "", list.size() + "",
								amt + "", file.getName(), 1);
						// 解析成功交易返回报文
						ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
						resBody.getResHead().setIsFile(1);
						byteOut.write(resBody.readResHead());
						byteOut.write(resBody.readResMsgBody());

						log.info("响应报文：" + byteOut.toString());
						out.write(byteOut.toByteArray());
						out.flush();
					}else if (reqHead.getTradeCode().equalsIgnoreCase("QYBALA")) {
						// 交易码为余额查询
						resBody = msgParse.newMessage("QYBALA",
								reqHead.getTradeId(), "000000", "", 999999);
						// 解析成功交易返回报文
						ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
						// QYBALA replies with a fixed balance of 999999. A trade code not handled
						// here gets no reply, and the socket is simply closed.
						byteOut.write(resBody.readResHead());
						byteOut.write(resBody.readResMsgBody());

						log.info("响应报文：" + byteOut.toString());
						out.write(byteOut.toByteArray());
						out.flush();
					}
					
				} catch (IOException e) {
					// I/O errors in the handler thread are rethrown as PbException, which ends
					// that thread once the finally block has closed the socket.
					throw new PbException(
							"创建文件失败，请检查trans.properties属性文件中FileDir的值", e);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					log.info("=========close开始");
					SocketUtil.close(socket);
					log.info("========close结束");
				}
				log.info("=========发送报文结束");

				
			}
			
		}).start();
		
		

	}	
}
