/*
 * Sends batch files to remote report-server nodes through an external transfer client, either
 * through a JNA-loaded Windows library or by running the aftstcp command on Linux, and also offers
 * small string and XML helpers. The upload methods share static fields for the remote node, server
 * IP, local node, library directory and default file type. Each field is read lazily from the ssoc
 * properties bundle through UploadFileUtil.getFromPro on first use and then reused, so whichever
 * upload method runs first decides the values the others see. The Windows path throws when a
 * setting comes back null, while the Linux paths fall back to built-in defaults and log an error.
 * The Linux paths return a numeric code parsed from the last line the command prints.
 */
package com.zenravik.common;

import com.sun.jna.Library;
import com.sun.jna.Native;

import grp.pt.pb.exception.PbException;
import grp.pt.pb.trans.ex.PbTransTipsException;
import grp.pt.util.ListUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.exception.CommonException;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 通用批量工具类
 */
public class BatchUtil {
	private static Logger log = Logger.getLogger(BatchUtil.class);

	/** 报文服务器文件类型定义 **/
	public static String defFileType = null;
	public static String ABISFILE = "ABISFILE";
	public static String ABIBFILE = "ABIBFILE";

	/**
	 * Cached connection settings shared by every upload method; none is ever cleared here, so
	 * changes to ssoc.properties are not seen after the first successful lookup.
	 */
	private static String remoteNd = null;
	private static String serverIp = null;
	private static String localNd = null;
	private static String dllPath = null;
	
	/**
	 * Parses mqMsg, blanks the text of /DATA/HEAD/Reserve and appends new Result and AAE013
	 * children under /DATA/MSG, then returns the re-serialized document; a parse failure returns
	 * null, and a message lacking either path throws NullPointerException.
	 */
	public static String responseErro(String mqMsg, String errorCode, String comments) {
		Document docu;
		try {
			docu = DocumentHelper.parseText(mqMsg); //将字符串转化成xml对象

			Element root = docu.getRootElement();
			Element head = (Element) root.selectSingleNode("/DATA/HEAD/Reserve");
			head.setText("");

			Element nd = (Element) root.selectSingleNode("/DATA/MSG");
			// Elements are appended rather than replaced, so calling this twice on the same
			// message leaves two Result and two AAE013 children.
			nd.addElement("Result").setText(errorCode);
			nd.addElement("AAE013").setText(comments);
			// 将xml对象toString
			return docu.asXML();
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 右补充空格
	 * @param  str 需要补充的字符串（源字符串）
	 * @param  leng 需要补充的长度
	 * @return 补充后的字符串
	 */
	public static String rightAddTemp(String str,int leng){
		StringBuilder sBuilder = new StringBuilder(str);		
		// Pads with spaces until the length reaches leng, for example "ab" with leng 5 gives "ab"
		// plus three spaces; a string already at least leng long is returned unchanged, not
		// truncated.
		while (sBuilder.length()<leng) {
			sBuilder.append(" ");
		}
		return sBuilder.toString();		
	}
	
	/**
	 * 处理卡号的首字符
	 * @param  cardNo 需要处理的字符串（源字符串）
	 * @return 处理后的字符串
	 */
	public static String cardNoHandle(String cardNo){		
		// The "29-" test must run before the "29" test, or "29-123" would become "-123" instead of
		// "123"; the input must be at least three characters long, since substring(0, 3) throws on
		// anything shorter, including "29".
		if ("29-".equals(cardNo.substring(0, 3))) {
			return cardNo.substring(3);
		}else if ("29".equals(cardNo.substring(0, 2))) {
			return cardNo.substring(2);
		}else {
			return cardNo;
		}		
	}
	
	
	/**
	 * 被JNA调用的外部接口定义
	 */
	public interface CLibrary extends Library {
		// 直接加载dll文件
		CLibrary INSTANCE = Native.loadLibrary((dllPath + "libaftsclient.dll"), CLibrary.class);

		/**
		 * Arguments are passed to the native function in this order; the caller logs success only
		 * when it returns -1 and throws for any other code.
		 */
		int _AftsApiExt(int mark, String fileType, String fileName, String remoteNd, String serverIp, String localNd);
	}

	/**
	 * 接口类型是windows下生成的动态库文件，动态库路径在配置文件中配置
	 * 
	 * @param mark
	 *            指定传输方式。1：传送；2：接受；3：分发
	 * @param fileType
	 *            文件类型。目前有ABIBFILE等。
	 * @param fileName
	 *            源文件名，含完整路径。
	 */
	public static void j2cDLLFileUpLoad(int mark, String fileType, String fileName) {
		
		// 默认参数缺失或者配置错误，提示到相关人员进行修复协助处理
		if (defFileType == null) {
			// defFileType is public, so a value set from outside skips this lookup.
			if ((defFileType = UploadFileUtil.getFromPro("ssoc", "BatchUtil.fileType")) == null) {
				throw new PbTransTipsException("报表服务器文件中上传参数【fileType】配置为空！");
			}
		}
		// A blank fileType from the caller is replaced with the configured default.
		if (StringUtil.isEmpty(fileType)) {
			fileType = defFileType;
		}

		if (remoteNd == null) {
			if ((remoteNd = UploadFileUtil.getFromPro("ssoc", "BatchUtil.remoteNd")) == null) {
				throw new PbTransTipsException("报表服务器文件中上传参数【remoteNd】配置为空！");
			}
		}

		if (serverIp == null) {
			if ((serverIp = UploadFileUtil.getFromPro("ssoc", "BatchUtil.serverIp")) == null) {
				throw new PbTransTipsException("报表服务器文件中上传参数【serverIp】配置为空！");
			}
		}

		if (localNd == null) {
			if ((localNd = UploadFileUtil.getFromPro("ssoc", "BatchUtil.localNd")) == null) {
				throw new PbTransTipsException("报表服务器文件中上传参数【localNd】配置为空！");
			}
		}
		
		//dll动态库路径，非空判断
		if (dllPath == null) {
			// dllPath must be set here before CLibrary.INSTANCE is first touched in the loop
			// below, because that constant is built once from dllPath plus the file name when the
			// interface initializes; touched earlier, the concatenation would produce
			// "nulllibaftsclient.dll".
			if((dllPath = UploadFileUtil.getFromPro("ssoc", "tips.dllPath"))==null) {
				throw new PbTransTipsException("报表服务器文件中上传参数【tips.dllPath】配置为空！");
			} else {
				// A separator is appended so the library file name joins correctly; a configured
				// path that already ends in one gets a doubled separator.
				dllPath = dllPath.concat(File.separator);
				log.info("动态库路径："+dllPath);
			}
		}

		log.info("serverIp:" + serverIp);
		log.info("remoteNd:" + remoteNd);
		log.info("localNd:" + localNd);
		log.info("fileName:" + fileName);
		log.info("fileType:" + fileType);

		// A remote node of "test", in any case, skips the transfer and returns normally, so the
		// caller sees the same outcome as a successful upload.
		if (remoteNd.equalsIgnoreCase("test")) {
			log.error("TIPS目的配置为test，未提交报表服务器！");
			return;
		}

		// Several remote nodes may be given separated by '&'; "A&B" sends the same file to A and
		// then B, and the first non -1 code throws, leaving later nodes unsent and earlier ones
		// already delivered.
		String[] remoteNds = remoteNd.split("&");

		if (!ListUtils.isArrayEmpty(remoteNds)) {

			for (String remote : remoteNds) {
				log.info("开始提交报文服务器：" + remote);
				int result = CLibrary.INSTANCE._AftsApiExt(mark, fileType, fileName, remote, serverIp, localNd);
				log.info("提交报表服务器回执：" + result);

				if (result != -1) {
					throw new PbException("上传至报表服务器" + remote + "异常，异常码【" + result + "】");
				} else {
					log.info("上传至报表服务器" + remote + "成功！");
				}
			}

		}

	}

	/**
	 * 使用ftp上传的方法
	 * 
	 * @param fileName
	 * @param filePath
	 * @return
	 */

	public static boolean ftpFileUpLoad(String fileName, String filePath) {

		// ftp服务器的ip地址
		String ftpServerIp = null;
		// ftp服务器的端口名
		String ftpServerPort = null;
		// ftp服务器的用户名
		String ftpServerName = null;
		// ftp服务器的密码
		String ftpServerPwd = null;
		// 上传文件至ftp服务器的位置
		String ftpFileDirectory = null;

		if (UploadFileUtil.getFromPro("ssoc", "ftp.serverIp") != null) {
			ftpServerIp = UploadFileUtil.getFromPro("ssoc", "ftp.serverIp");
		} else {
			ftpServerIp = "10.184.12.1";
		}

		if (UploadFileUtil.getFromPro("ssoc", "ftp.serverPort") != null) {
			ftpServerPort = UploadFileUtil.getFromPro("ssoc", "ftp.serverPort");
		} else {
			ftpServerPort = "21";
		}

		if (UploadFileUtil.getFromPro("ssoc", "ftp.username") != null) {
			ftpServerName = UploadFileUtil.getFromPro("ssoc", "ftp.username");
		} else {
			ftpServerName = "ftpuser";
		}

		if (UploadFileUtil.getFromPro("ssoc", "ftp.pwd") != null) {
			ftpServerPwd = UploadFileUtil.getFromPro("ssoc", "ftp.pwd");
		} else {
			ftpServerPwd = "<FTP_PASSWORD>";
		}

		if (UploadFileUtil.getFromPro("ssoc", "ftp.fileDirectory") != null) {
			ftpFileDirectory = UploadFileUtil.getFromPro("ssoc", "ftp.fileDirectory");
		} else {
			ftpFileDirectory = "/home/ftpuser/sbykt";
		}

		boolean flag = true;

		if (flag) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 接口类型是linux下生成的.so和.sh文件，需要进行在类路径下面进行配置
	 * 
	 * @param mark
	 *            指定传输方式。1：传送；2：接受；3：分发
	 * @param fileType
	 *            文件类型。目前有ABIBFILE等。
	 * @param fileName
	 *            源文件名，含完整路径。
	 */
	public static int j2cDLLFileUpLoadByLinux(int mark, String fileType, String fileName) throws Exception {
		// 默认参数缺失或者配置错误，提示到相关人员进行修复协助处理
		if (defFileType == null) {
			// Unlike the Windows path, a missing setting here falls back to a built-in default and
			// only logs an error.
			if (UploadFileUtil.getFromPro("ssoc", "BatchUtil.fileType") != null) {
				defFileType = UploadFileUtil.getFromPro("ssoc", "BatchUtil.fileType");
			} else {
				defFileType = "ABIBFILE";
				log.error("请检查ssoc.properties报表服务器文件上传参数【fileType】配置");
			}
		}

		if (remoteNd == null) {
			// This reads the key BatchUtil.remoteNd_, not BatchUtil.remoteNd; because the field is
			// shared, the method that runs first decides which key's value every later call uses.
			if (UploadFileUtil.getFromPro("ssoc", "BatchUtil.remoteNd_") != null) {
				remoteNd = UploadFileUtil.getFromPro("ssoc", "BatchUtil.remoteNd_");
			} else {
				remoteNd = "10@000";
				log.error("请检查ssoc.properties报表服务器文件上传参数【remoteNd_】配置");
			}
		}

		if (serverIp == null) {
			if (UploadFileUtil.getFromPro("ssoc", "BatchUtil.serverIp") != null) {
				serverIp = UploadFileUtil.getFromPro("ssoc", "BatchUtil.serverIp");
			} else {
				serverIp = "10.178.12.129";
				log.error("请检查ssoc.properties报表服务器文件上传参数【serverIp】配置");
			}
		}

		if (localNd == null) {
			if (UploadFileUtil.getFromPro("ssoc", "BatchUtil.localNd") != null) {
				localNd = UploadFileUtil.getFromPro("ssoc", "BatchUtil.localNd");
			} else {
				localNd = "21@000";
				log.error("请检查ssoc.properties报表服务器文件上传参数【localNd】配置");
			}
		}

		// dll动态库路径，非空判断
		if (dllPath == null) {
			// Derives the directory by cutting the class location at its last "classes" and
			// re-appending it. For example, ".../WEB-INF/classes/com/zenravik/common/" gives
			// ".../WEB-INF/classes/" plus a separator. A path without "classes" makes substring
			// throw. The cached value is also what a later Windows upload would build its library
			// path from.
			String classpath = PathUtil.getPathFromClass(BatchUtil.class);
			dllPath = classpath.substring(0, classpath.lastIndexOf("classes")).concat("classes" + File.separator);
			log.info(dllPath);
		}

		// 1、获得当前的运行环境
		Runtime rt = Runtime.getRuntime();

		// 2、定义程序的返回值
		int flag = 1;
		// 3、定义执行的命令
		String cmd = "";
		String[] cmdArray = null;
		// Three command shapes: an exactly empty fileType uses the default type with all six
		// arguments, mark 1 sends only type, file and remote node, and anything else sends all
		// six; a null fileType reaches the array as null and exec then throws
		// NullPointerException.
		if ("".equals(fileType)) {
			cmd = "aftstcp" + " " + mark + " " + defFileType + " " + fileName + " " + remoteNd + " " + serverIp + " "
					+ localNd;
			cmdArray = new String[] { "aftstcp", String.valueOf(mark), defFileType, fileName, remoteNd, serverIp,
					localNd };

		} else if (mark == 1) {
			cmd = "aftstcp" + " " + mark + " " + fileType + " " + fileName + " " + remoteNd;
			cmdArray = new String[] { "aftstcp", String.valueOf(mark), fileType, fileName, remoteNd };
			log.info("Shell :----" + cmd);
		} else {
			cmd = "aftstcp" + " " + mark + " " + fileType + " " + fileName + " " + remoteNd + " " + serverIp + " "
					+ localNd;
			cmdArray = new String[] { "aftstcp", String.valueOf(mark), fileType, fileName, remoteNd, serverIp,
					localNd };
			log.info("Shell :----" + cmd);
		}
		// 4、定义process的值

		Process process = null;
		// 5、异常情况的捕获
		try {
			// Every branch above fills cmdArray, so the array form runs, which passes each
			// argument whole even when fileName contains spaces.
			process = cmdArray == null ? rt.exec(cmd) : rt.exec(cmdArray);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			throw new CommonException("数组越界");
		} catch (NullPointerException e) {
			log.error("部分参数为空");
			e.printStackTrace();
			throw new CommonException("部分参数为空");
		} catch (SecurityException e) {
			log.error("shell脚本不能执行");
			e.printStackTrace();
			throw new CommonException("shell脚本不能执行");
		} catch (IOException e) {
			log.error("发生IO异常");
			e.printStackTrace();
			throw new CommonException("发生IO异常");
		}

		try {
			// 读取命令输出，保留最后一行
			BufferedInputStream in = new BufferedInputStream(process.getInputStream());
			BufferedReader inBr = new BufferedReader(new InputStreamReader(in));
			String lineStr;
			String lineTemp = "";
			// Standard output is drained completely before waitFor, so the child cannot block on a
			// full pipe buffer.
			while ((lineStr = inBr.readLine()) != null) {

				int start = lineStr.trim().indexOf(":");
				int end = lineStr.trim().indexOf("|");
				// Only the last line printed is kept; it is the one that carries the result code.
				lineTemp = lineStr;
			}
			// The exit status is only logged, and only exit code 1 is logged as a failure; the
			// returned value comes solely from the parsed output line.
			if (process.waitFor() != 0) {
				if (process.exitValue() == 1)
					log.error("命令执行失败!");
				else
					log.error("命令执行成功!");
			} else {
				log.error("命令执行成功!");
			}
			inBr.close();
			in.close();
			int start = lineTemp.indexOf(":");
			int end = lineTemp.indexOf("|");
			// The code is the trimmed text between the first ':' and the first '|'. For "code: 0
			// |x", start is 4 and end is 8, so substring(5, 8) trims to 0. Empty output or a line
			// missing '|' makes substring throw, which the catch below wraps in CommonException.
			flag = Integer.parseInt(lineTemp.substring(start + 1, end).trim());

		} catch (InterruptedException e) {
			e.printStackTrace();
			log.error("", e);
			throw new CommonException(e);
		} catch (Exception e) {
			e.printStackTrace();
			log.error("", e);
			throw new CommonException(e);
		} finally {// 关闭进程
			// This runs only after exec succeeded, since exec failures throw before this try, so
			// process is non-null here; an exception while closing replaces any exception already
			// in flight.
			try {
				process.getErrorStream().close();
				process.getInputStream().close();
				process.getOutputStream().close();
				process.destroy();
			} catch (Exception e) {
				log.error("", e);
				e.printStackTrace();
				throw new CommonException(e);
			}
		}

		// flag is either parsed from the output or an exception has already been thrown, so the
		// initial 1 is never returned.
		return flag;

	}

	/**
	 * 接口类型是linux下生成的.so和.sh文件，动态库路径在配置文件中配置
	 * 
	 * @param mark
	 *            指定传输方式。1：传送；2：接受；3：分发
	 * @param fileType
	 *            文件类型由外部传入。目前有ABIBFILE等。（如果不传值：默认采用配置文件中的值）
	 * @param fileName
	 *            源文件名，含完整路径。
	 */
	public static String j2cDLLFileUpLoadByLinux1(int mark, String fileType, String fileName) throws Exception {
		// 默认参数缺失或者配置错误，提示到相关人员进行修复协助处理
		String result = "";
		// This local shadows the static default, so the shared field is neither read nor updated
		// here; only a null fileType triggers the properties lookup, while an empty string is
		// passed through as is.
		String defFileType = fileType;
		if (defFileType == null) {
			if (UploadFileUtil.getFromPro("ssoc", "BatchUtil.fileType") != null) {
				defFileType = UploadFileUtil.getFromPro("ssoc", "BatchUtil.fileType");
			} else {
				defFileType = "ABIBFILE";
				log.error("请检查ssoc.properties报表服务器文件上传参数【fileType】配置");
			}
		}

		// The fallback values differ from those in j2cDLLFileUpLoadByLinux, but since the fields
		// are shared, the defaults of whichever method runs first stay in effect.
		if (remoteNd == null) {
			if (UploadFileUtil.getFromPro("ssoc", "BatchUtil.remoteNd_") != null) {
				remoteNd = UploadFileUtil.getFromPro("ssoc", "BatchUtil.remoteNd_");
			} else {
				remoteNd = "01@000";
				log.error("请检查ssoc.properties报表服务器文件上传参数【remoteNd_】配置");
			}
		}

		if (serverIp == null) {
			if (UploadFileUtil.getFromPro("ssoc", "BatchUtil.serverIp") != null) {
				serverIp = UploadFileUtil.getFromPro("ssoc", "BatchUtil.serverIp");
			} else {
				serverIp = "10.29.12.13";
				log.error("请检查ssoc.properties报表服务器文件上传参数【serverIp】配置");
			}
		}
		
		if (localNd == null) {
			if (UploadFileUtil.getFromPro("ssoc", "BatchUtil.localNd") != null) {
				localNd = UploadFileUtil.getFromPro("ssoc", "BatchUtil.localNd");
			} else {
				localNd = "15@000";
				log.error("请检查ssoc.properties报表服务器文件上传参数【localNd】配置");
			}
		}

		// dll动态库路径，非空判断
		if (dllPath == null) {
			String classpath = PathUtil.getPathFromClass(BatchUtil.class);
			// Unlike j2cDLLFileUpLoadByLinux, this path requires tips.dllPath in the properties
			// and throws when it comes back null.
			if((dllPath = UploadFileUtil.getFromPro("ssoc", "tips.dllPath"))==null) {
				throw new PbTransTipsException("报表服务器文件中上传参数【tips.dllPath】配置为空！");
			} else {
				dllPath = dllPath.concat(File.separator);
				log.info("动态库路径："+dllPath);
			}
		}
	
		// 1、获得当前的运行环境
		Runtime rt = Runtime.getRuntime();
		// 2、定义程序的返回值
		int flag = 1;
	
		// 3、定义执行的命令
		String cmd = "";
		String[] cmdArray = null;
		// Both branches build the same five-part command: the absolute aftstcp path, mark, file
		// type, file name and local node.
		if (mark == 3) {
			cmd = "/opt/IBM/WebSphere/afts/aftstcp" + " " + mark + " " + defFileType + " " + fileName + " " + localNd;
			cmdArray = new String[] { "/opt/IBM/WebSphere/afts/aftstcp", String.valueOf(mark), defFileType, fileName,
					localNd };
			log.info("Shell :----" + cmd);
		} else {
			cmd = "/opt/IBM/WebSphere/afts/aftstcp" + " " + mark + " " + defFileType + " " + fileName + " "
					+ localNd;
			cmdArray = new String[] { "/opt/IBM/WebSphere/afts/aftstcp", String.valueOf(mark), defFileType, fileName,
					localNd };
			log.info("Shell :----" + cmd);
		}
		// 4、定义process的值
		Process process = null;
		// 5、异常情况的捕获
		try {
			process = cmdArray == null ? rt.exec(cmd) : rt.exec(cmdArray);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			throw new CommonException("数组越界");
		} catch (NullPointerException e) {
			log.error("部分参数为空");
			e.printStackTrace();
			throw new CommonException("部分参数为空");
		} catch (SecurityException e) {
			log.error("shell脚本不能执行");
			e.printStackTrace();
			throw new CommonException("shell脚本不能执行");
		} catch (IOException e) {
			log.error("发生IO异常");
			e.printStackTrace();
			throw new CommonException("发生IO异常");
		}
	
		try {
			// 读取命令输出，保留最后一行
			BufferedInputStream in = new BufferedInputStream(process.getInputStream());
			BufferedReader inBr = new BufferedReader(new InputStreamReader(in));
			String lineStr;
			String lineTemp = "";
			while ((lineStr = inBr.readLine()) != null) {
	
				int start = lineStr.trim().indexOf(":");
				int end = lineStr.trim().indexOf("|");
				lineTemp = lineStr;
			}
			// Process handling, output draining and code parsing follow the same rules as
			// j2cDLLFileUpLoadByLinux.
			if (process.waitFor() != 0) {
				if (process.exitValue() == 1)
					log.error("命令执行失败!");
				else
					log.error("命令执行成功!");
			} else {
				log.error("命令执行成功!");
			}
			inBr.close();
			in.close();
			int start = lineTemp.indexOf(":");
			int end = lineTemp.indexOf("|");
			flag = Integer.parseInt(lineTemp.substring(start + 1, end).trim());
	
		} catch (InterruptedException e) {
			e.printStackTrace();
			log.error("", e);
			throw new CommonException(e);
		} catch (Exception e) {
			e.printStackTrace();
			log.error("", e);
			throw new CommonException(e);
		} finally {// 关闭进程
			try {
				process.getErrorStream().close();
				process.getInputStream().close();
				process.getOutputStream().close();
				process.destroy();
			} catch (Exception e) {
				log.error("", e);
				e.printStackTrace();
				throw new CommonException(e);
			}
		}
	
		// Joins the parsed code and the command line, for example code 0 gives "0,命令：" followed by
		// the full cmd string, so callers must split on the first comma to recover the code.
		result = (flag+ ","+"命令：" + cmd);
		return result;
	}
	
	/**
	 * Runs a Windows upload of one sample file, going through the full configuration lookup and
	 * the native call.
	 */
	public static void main(String[] args) {
		// 上传文件类型为aptifile，文件路径以及文件名为D:\\tipsFiles\\TI21120601000001A
		j2cDLLFileUpLoad(1, "aptifile", "D:\\tipsFiles\\TI21120601000001A");
	}

}
