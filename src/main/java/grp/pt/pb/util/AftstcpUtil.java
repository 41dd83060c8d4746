/*
 * Submits a file to one or more remote nodes through the aftstcp transfer tool, either by calling
 * a native library or by launching the aftstcp program as a process. A static block reads the
 * remote nodes, server address, local node, library name, binary path and environment from the
 * trans properties once at class load. Each submit call then sets the shared fileType field and
 * reads these values. Both submit methods are synchronized on the class, so the fileType one call
 * sets holds through the native call or the buildCommand call that reads it.
 */
package grp.pt.pb.util;

import com.sun.jna.Library;
import com.sun.jna.Native;

import grp.pt.pb.exception.PbException;
import grp.pt.util.ListUtils;
import grp.pt.util.exception.CommonException;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class AftstcpUtil {

	private static Logger			log			= Logger.getLogger(AftstcpUtil.class);
	/**
	 * Public and overwritten on every submit call; the submit methods run one at a time, so each
	 * call uses its own value.
	 */
	public static String			fileType	= null;
	/**
	 * The native path splits this on '&' and submits once per entry, while the process path splits
	 * it on whitespace into extra arguments.
	 */
	private static String			remoteNd	= null;
	private static String			serverIp	= null;
	private static String			localNd		= null;
	private static String			aftstcp_dll	= null;
	private static String			aftstcp_binpath = null;
	private static String			aftstcp_env = null;

	public interface CLibrary extends Library {
		/**
		 * Reading aftstcp_dll here initializes AftstcpUtil first, so the library name comes from
		 * the static block; the library loads on first use of INSTANCE.
		 */
		CLibrary	INSTANCE	= Native.loadLibrary(aftstcp_dll, CLibrary.class);

		int _AftsApiExt(int mark, String fileType, String fileName, String remote, String serverIp, String localNd);

	}

	static {
		if (fileType == null) {
			fileType = PropertiesHander.getValue("trans", "aftstcp.fileType");
		}
		if (remoteNd == null) {
			remoteNd = PropertiesHander.getValue("trans", "aftstcp.remoteNd");
		}
		if (serverIp == null) {
			serverIp = PropertiesHander.getValue("trans", "aftstcp.serverIp");
		}
		if (localNd == null) {
			localNd = PropertiesHander.getValue("trans", "aftstcp.localNd");
		}
		if (aftstcp_dll == null) {
			aftstcp_dll = PropertiesHander.getValue("trans", "aftstcp.dll");
		}
		if (aftstcp_binpath == null) {
			aftstcp_binpath = PropertiesHander.getValue("trans", "aftstcp.binpath");
		}
		if (aftstcp_env == null) {
			aftstcp_env = PropertiesHander.getValue("trans", "aftstcp.env");
		}
	}

	/**
	 * 
	 * @method windows环境下调用本地运行库提交文件
	 * @param mark
	 *            标识
	 * @param file_type
	 *            文件类型，为空时取配置
	 * @param fileName
	 *            文件名
	 */
	public static synchronized void aftstcpOnWindows(int mark, String file_type, String fileName) throws Exception {
		// An empty or null argument falls back to the configured type, which is read again on
		// every call.
		if (!StringUtils.isEmpty(file_type)) {
			fileType = file_type;
		}else{
			fileType = PropertiesHander.getValue("trans", "aftstcp.fileType");
		}
		log.info("serverIp:" + serverIp);
		log.info("remoteNd:" + remoteNd);
		log.info("localNd:" + localNd);
		log.info("fileName:" + fileName);
		log.info("fileType:" + fileType);
		// A remote node of test, in any letter case, skips submission with only a log entry; a
		// null remote node throws here.
		if(remoteNd.equalsIgnoreCase("test")){
			log.error("TIPS目的配置为test，未提交报表服务器！");
			return ;
		}
		String[] remoteNds = remoteNd.split("&");
		if(!ListUtils.isArrayEmpty(remoteNds)){
			for(String remote : remoteNds){
				log.info("开始提交报文服务器："+remote);
				int result = AftstcpUtil.CLibrary.INSTANCE._AftsApiExt(mark, fileType, fileName, remote, serverIp, localNd);
				log.info("开始提交报文服务器：【"+remote+"】回执："+result);
				// Codes 0 and -1 count as success; any other code throws, so nodes after the
				// failing one are not tried while earlier ones stay submitted.
				if (result != -1 && result != 0) {
					throw new PbException("上传至报表服务器【" + remote + "】异常，异常码【" + result + "】");
				}else{
					log.info("上传至报表服务器【" + remote + "】成功！");
				}
			}
		}
	}

	/***
	 * linux 环境下提交文件
	 * 
	 * @param mark
	 * @param file_type
	 * @param fileName
	 * @return
	 * @throws Exception
	 */
	public static synchronized int aftstcpOnLinux(int mark, String file_type, String fileName) throws Exception {
		if (!StringUtils.isEmpty(file_type)) {
			fileType = file_type;
		}else{
			fileType = PropertiesHander.getValue("trans", "aftstcp.fileType");
		}
		Runtime rt = Runtime.getRuntime();
		int flag = 1;
		String cmd = null;
		// 初始化Process
		Process process = null;
		try {
			if(StringUtils.isEmpty(aftstcp_binpath)) {
				
				// This string is only logged; the command actually run comes from buildCommand,
				// which passes each part as a separate argument.
				cmd =  "aftstcp " + mark + " " + fileType + " " + fileName + " " + remoteNd;
				
				
				log.info("Shell :" + "----" + cmd);
				// 执行shell cmd
				process = rt.exec(buildCommand("aftstcp", mark, fileName));
				
			} else {
				// The bin path is joined directly to the program name, so it has to end with a
				// path separator.
				cmd = aftstcp_binpath + "aftstcp " + mark + " " + fileType + " " + fileName + " " + remoteNd;
				
				log.info("Shell :" + "----" + cmd);
				
				// Because an environment array is passed, the child process gets only this one
				// setting instead of the parent's environment.
				String[] cmdenv = {aftstcp_env};
				
				log.info("aftstcp_env :" + "----" + cmdenv[0]);
				// 执行shell cmd
				process = rt.exec(buildCommand(aftstcp_binpath + "aftstcp", mark, fileName), cmdenv);				
			}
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
			BufferedInputStream in = new BufferedInputStream(process.getInputStream());
			BufferedReader inBr = new BufferedReader(new InputStreamReader(in));
			String lineStr;
			String lineTemp = "";
			// Reading output to the end before waitFor keeps the child from blocking on a full
			// pipe; only the last line is kept.
			while ((lineStr = inBr.readLine()) != null)
				lineTemp = lineStr;
			// 等待命令执行结束
			if (process.waitFor() != 0) {
				// The exit status only picks the log level; the returned code comes from the
				// output text.
				if (process.exitValue() == 1)
					log.error("命令执行成功!");
				else
					log.info("命令执行成功!");
			} else
				log.info("命令执行成功!");
			inBr.close();
			in.close();
			
			// 回执码位于最后一行的 ':' 与 '|' 之间
			int start = lineTemp.indexOf(":");
			int end = lineTemp.indexOf("|");

			// For a last line ret:0|ok, start is 3 and end is 5, so substring(4, 5) gives 0; a
			// line without '|' or with a non-number throws and is wrapped in CommonException
			// below.
			flag = Integer.parseInt(lineTemp.substring(start + 1, end).trim());

			return flag;
		} catch (InterruptedException e) {
			e.printStackTrace();
			log.error("", e);
			throw new CommonException(e);
		} catch (Exception e) {
			e.printStackTrace();
			log.error("", e);
			throw new CommonException(e);
		}  finally {
			// An exception while closing here replaces the return value or any exception already
			// thrown.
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

	}

	/**
	 * Arguments are the program, mark, the shared fileType, the file name and the whitespace
	 * tokens of remoteNd; null values become the text null through String.valueOf.
	 */
	private static String[] buildCommand(String program, int mark, String fileName) {
		List<String> args = new ArrayList<String>();
		args.add(program);
		args.add(String.valueOf(mark));
		args.add(String.valueOf(fileType));
		args.add(String.valueOf(fileName));
		StringTokenizer st = new StringTokenizer(String.valueOf(remoteNd));
		while (st.hasMoreTokens()) {
			args.add(st.nextToken());
		}
		return args.toArray(new String[args.size()]);
	}

	public static void main(String[] args) {
		try {
			AftstcpUtil.aftstcpOnWindows(1, "aptifile", "f:\\tipsFiles\\TI21030400000014B");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
