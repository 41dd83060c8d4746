/*
 * Uploads and downloads files over FTP through one static FTPClient, using host, port, user and
 * password read once from trans.properties when the class loads. The upload path runs upLoadFile,
 * then connect, then upload, then uploadFile, then an optional rename, then disconnect. upload
 * sets passive binary mode, creates missing remote directories, deletes an existing remote file
 * and streams the new one. downFile connects, copies one named remote file to a local folder and
 * disconnects. Client and settings are static, so every instance and thread shares one connection
 * and one configuration.
 */
package grp.pt.util;

import grp.pt.pb.util.PropertiesHander;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class FtpClientUtil implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final Log logger = LogFactory.getLog(FtpClientUtil.class);
	/**
	 * Shared by every static method, none of which connects on its own except upLoadFile and
	 * downFile; upload, renameFile and retrieveFileStream need a prior successful connect().
	 */
	public static FTPClient ftpClient = new FTPClient();

	/**
	 * FTP 服务器的IP地址
	 */
	private static String hostname;

	/**
	 * FTP 服务器的端口
	 */
	private static int port;

	/**
	 * FTP 服务器的用户名
	 */
	private static String username;

	/**
	 * FTP 服务器的密码
	 */
	private static String password;
	private static Properties prop = null;
	
	static{
		// Runs once when the class loads; if ftp.serverPort is absent or not a number,
		// Integer.parseInt throws and class initialization fails, so no member of the class can be
		// used.
		prop = PropertiesHander.getProByClassPath("trans.properties");
		hostname = prop.getProperty("ftp.serverIp");
		port = Integer.parseInt(prop.getProperty("ftp.serverPort"));
		username = prop.getProperty("ftp.username");
		password = prop.getProperty("ftp.pwd");
	}
	public String getHostname() {
		return hostname;
	}

	/**
	 * Setters write the static fields, so a change made through one instance affects every caller
	 * and the next connect().
	 */
	public void setHostname(String hostname) {
		FtpClientUtil.hostname = hostname;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		FtpClientUtil.port = port;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		FtpClientUtil.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		FtpClientUtil.password = password;
	}
	
	/**
	 * <p>连接FTP服务器</p>
	 * @return
	 * @throws Exception
	 */
	public static boolean connect() throws Exception {
		ftpClient.connect(hostname, port);// 连接FTP服务器
		// GBK control encoding lets paths and names with Chinese characters travel on the command
		// channel.
		ftpClient.setControlEncoding("GBK");
		// The reply checked is the server greeting after connect. A non-positive greeting
		// disconnects and returns false, while a rejected login throws instead.
		if (FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
			if (ftpClient.login(username, password)) {
				logger.info("ftp ip:" + hostname + " port:" + port + " 连接成功。");
				return true;
			} else {
				logger.error("ftp ip:" + hostname + " port:" + port + " 连接失败，请检查配置文件。");
				throw new Exception("ftp ip:" + hostname + " port:" + port + " 连接失败，请检查配置文件。");
			}
		}
		disconnect();
		return false;
	}
	
	/**
	 * <p>关闭FTP连接</p>
	 * @throws Exception
	 */
	public static void disconnect() throws Exception {
		if (ftpClient.isConnected()) {
			ftpClient.disconnect();
			logger.info("ftp连接关闭.");
		}
	}
	
	/**
	 * <p>远程路径的生成，如果这样的目录结构不存在则生成</p>
	 * @param path ftp上文件的路径，包含文件名，如：/80000/40860580.csv
	 * @return 路径已经存在或者生成成功返回true, 失败返回false
	 * @throws Exception 
	 */
	public static boolean CreateDirecroty(String path) throws Exception {
		boolean result = true;
		// Keeps the text up to and including the last slash: "/80000/40860580.csv" gives
		// "/80000/". A name with no slash gives "", which then becomes "/" and creates nothing.
		String directory = path.substring(0, path.lastIndexOf("/") + 1);
		if (!directory.startsWith("/")) {
			directory = "/" + directory;
		}
		String subDirectory;
		// GBK bytes reread as ISO-8859-1 make the client send the original GBK bytes. If the whole
		// directory can already be entered, it stays the working directory and nothing is created.
		if (!directory.equalsIgnoreCase("/") && !ftpClient.changeWorkingDirectory(new String(directory.getBytes("GBK"), "iso-8859-1"))) {
			int start = 1;
			int end = 0;
			// Walks each prefix that ends before a slash. For "/a/b/", end is 2 giving "/a", then
			// 4 giving "/a/b", then indexOf returns -1 and the loop stops.
			end = directory.indexOf("/", start);
			do {
				subDirectory = new String(directory.substring(0, end).getBytes("GBK"),"iso-8859-1");
				logger.info("创建目录： "+subDirectory);
				// Each prefix is absolute, so entering it tests whether it exists. A successful
				// make is followed by entering the new directory; a failed make sets result false,
				// but deeper levels are still tried.
				if (!ftpClient.changeWorkingDirectory(subDirectory)) {
					if (ftpClient.makeDirectory(subDirectory)) {
						ftpClient.changeWorkingDirectory(subDirectory);
						logger.info("创建目录成功.");
					} else {
						logger.info("创建目录失败.");
						result = false;
					}
				}
				start = end + 1;
				end = directory.indexOf("/", start);
			} while (end > start);
		}
		return result;
	}

	/**
	 * <p>文件上传</p>
	 * @param local 本地文件全路径
	 * @param remote ftp文件全路径
	 * @return
	 * @throws Exception 
	 */
	public static boolean upload(String local, String remote) throws Exception {
		// Passive mode and binary type are set before any transfer, so bytes are sent unchanged.
		boolean result = true;
		// 采用被动的方式，连接ftp服务器
		ftpClient.enterLocalPassiveMode();

		ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
		ftpClient.setControlEncoding("GBK");
		if (remote.contains("/")) {
			if (!CreateDirecroty(remote)) {
				return false;
			}
		}
		// A single listing match is taken as an existing file and deleted first; since uploadFile
		// appends when the server allows it, this keeps old content from staying in front of the
		// new.
		FTPFile[] files = ftpClient.listFiles(remote);
		if (files.length == 1) {
			if (!ftpClient.deleteFile(remote)) {
				logger.info("老文件删除失败。");
				return false;
			} else {
				logger.info("老文件删除成功。");
			}
		}
		File localfile = new File(local);
		// Offset 0 sends the whole local file from its start.
		result = uploadFile(remote, localfile, 0);
		if (!result) {
			logger.info("新文件上传失败。");
			return false;
		} else {
			logger.info("新文件上传成功。");
		}
		// The reply to the SITE command is not checked; only the upload result is returned.
		ftpClient.sendSiteCommand("chmod 777 " + remote);
		return result;
	}

	public static boolean uploadFile(String remoteFile, File localFile, long remoteSize) throws Exception {
		RandomAccessFile raf = new RandomAccessFile(localFile, "r");
		// APPE is tried first, and STOR is used when no append stream comes back; both take the
		// GBK-to-ISO-8859-1 form of the name.
		OutputStream out = ftpClient.appendFileStream(new String(remoteFile.getBytes("GBK"), "iso-8859-1"));
		if (null == out) {
			out = ftpClient.storeFileStream(new String(remoteFile.getBytes("GBK"), "iso-8859-1"));
		}
		// 设置好偏移量
		if (remoteSize > 0) {
			// A positive remoteSize skips that many bytes of the local file, so only the rest is
			// sent.
			ftpClient.setRestartOffset(remoteSize);
			raf.seek(remoteSize);
		}
		byte[] bytes = new byte[1024];
		int c;
		while ((c = raf.read(bytes)) != -1) {
			out.write(bytes, 0, c);
		}
		out.flush();
		raf.close();
		out.close();
		// Reads the final reply of the data transfer after the stream is closed; its success is
		// the method's result.
		return ftpClient.completePendingCommand();
	}

	public static int upLoadFile(String localDirectory, String remoteDirectory, String fileName) throws Exception {
		// Trace: "a.txt.nx" uploaded and then renamed to "a.txt" in remoteDirectory gives -1. A
		// failed upload or rename, or a connect that returns false, leaves 0.
		int result = 0;// 0:表示后续流程不用做；-1:表示后续流程需做
		String remote = remoteDirectory + "/" + fileName;
		String local = localDirectory + "/" + fileName;
		try {
			boolean up = false;
			if (connect()) {
				up = upload(local, remote);
				if (up) {
					if (fileName.endsWith(".nx")) { // 文件上传成功后，还需去掉后缀
						String newFileNmae = fileName.substring(0, fileName.length() - 3);
						boolean rename = renameFile(remoteDirectory, fileName, newFileNmae);
						if (rename) {
							result = -1;
						}
					} else {
						result = -1;
					}
				}
				disconnect();
			}
			return result;
		} catch (Exception e) {
			// Only the message is kept, so the original exception type and stack trace do not
			// reach the caller.
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * <p>重命名远程文件</p>
	 * @param workDirectory 当前工作目录
	 * @param OriFileName 老文件名
	 * @param newFileNmae 新文件名
	 * @return
	 * @throws Exception 
	 */
	public static boolean renameFile(String workDirectory, String OriFileName, String newFileNmae) throws Exception {
		boolean rename = false;
		// Both names resolve inside workDirectory; if it can't be entered, no rename is tried and
		// false is returned.
		boolean change = ftpClient.changeWorkingDirectory(workDirectory);
		if (change) {
			rename = ftpClient.rename(OriFileName, newFileNmae);
		}
		return rename;
	}

	/**
	 * Connects, enters remotePath and copies the first listed entry named fileName to
	 * localPath/fileName, then logs out; the finally block disconnects whenever the client is
	 * still connected. An IOException is printed and not rethrown, and result keeps the value it
	 * had.
	 */
	public static boolean downFile(String localPath, String remotePath, String fileName) throws Exception{
	    FTPFile[] fs = null;
	    boolean result = false;
	    try {
	    	 if (connect()) {
			  ftpClient.enterLocalPassiveMode();
			  ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
			  ftpClient.setControlEncoding("GBK");
		      // Tests the reply to the last command sent, which is the TYPE command issued by
		      // setFileType.
		      if (FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
		          ftpClient.changeWorkingDirectory(new String(remotePath.getBytes("gbk"), "iso-8859-1"));
		          fs = ftpClient.listFiles();
		          
		          // With no match, result stays false and no local file is created.
		          for (FTPFile ff : fs) {
		            if (ff.getName().equals(fileName)) {
		              File localFile = new File(localPath + "/" + ff.getName());
		              OutputStream localOut = new FileOutputStream(localFile);
		              result = ftpClient.retrieveFile(ff.getName(), localOut);
		              localOut.close();
		              break;
		            }
		          }

		          ftpClient.logout();
		        } else {
		          ftpClient.disconnect();
		          System.err.println("FTP server refused connection.");
		        }
	      }
	    } catch (IOException e) {
	      e.printStackTrace();
	    } finally {
	      if (ftpClient.isConnected()) {
	        try {
	          ftpClient.disconnect();
	        } catch (Exception e) {
	          e.printStackTrace();
	        }
	      }
	    }

	    return result;
	}

	/**
	 * Opens a download stream on the shared client for a name in its current working directory; a
	 * prior connect() is needed.
	 */
	public static Object retrieveFileStream(String fileName) throws IOException {
		return ftpClient.retrieveFileStream(fileName);
	}
	/**
	 * Sample run that downloads /upload/1.png into D:/download and prints whether it succeeded.
	 */
	public static void main(String[] args) {
		FtpClientUtil fu = new FtpClientUtil();
		try {
			boolean flag = fu.downFile("D:/download","/upload","1.png");
			System.out.println(flag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
