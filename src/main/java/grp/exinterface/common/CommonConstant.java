/*
 * Shared constants for the interface module: a timestamp format, a sequence name, a constant Eq
 * instance, two log directory paths built from the user's home directory, and configuration keys
 * used for interface receipt handling.
 */
package grp.exinterface.common;

import grp.pt.database.sql.Eq;

import java.io.File;
import java.text.SimpleDateFormat;

public class CommonConstant {
	/**
	 * The pattern uses HH, so hours run 00 to 23 with no AM/PM marker; this one formatter instance
	 * is shared by every caller.
	 */
	public static final SimpleDateFormat CREATE_RULE_DATE = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * Only the sequence name is held here, not a value drawn from it.
	 */
	public static final String SEQ_EXI_IS_MANAGER = "seq_exi_default";

	public static final Eq CONSTANT_EQ = new Eq("1", "1");

	// 接口发出服务器日志文件路径
	public static final String FILE_PATH_SEND_SERVER_LOG = System
			.getProperty("user.home")
			+ System.getProperty("file.separator")
			+ "REALWARE"
			+ System.getProperty("file.separator")
			+ "INTERFACE_SEND"
			+ File.separator + "LOG" + File.separator;

	// 接口收到服务器日志文件路径
	public static final String FILE_PATH_RECEIVE_SERVER_LOG = System
			.getProperty("user.home")
			+ System.getProperty("file.separator")
			+ "REALWARE"
			+ System.getProperty("file.separator")
			+ "INTERFACE_RECEIVE"
			+ File.separator + "LOG" + File.separator;

	/**
	 * 接口回执月份模式
	 */
	public static final String INTF_BUDGET_FEEDBACK_MONTH_MODE = "bankInterface.orderby.monthmode";
	/**
	 * 接口回执业务系统
	 */
	public static final String INTF_BUDGET_FEEDBACK_SYS = "bankInterface.verifytype";
	/**
	 * 接口回执是否正在轮询数据文件
	 */
	public static final String INTF_BUDGET_FEEDBACK_ISRUNNING = "INTF_BUDGET_FEEDBACK_ISRUNNING";

}
