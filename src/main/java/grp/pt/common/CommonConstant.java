/*
 * Shared constants: login modes, right-control flags, small integer and string literals, the
 * temp-table suffix, column names used in queries, workflow node type codes and a download
 * directory, all static finals with no behaviour.
 */
package grp.pt.common;

public class CommonConstant {
	/**
	 * Login mode codes compared as ints: 2 for nickname, 1 for code.
	 */
	public final static int NICKNAMELOGIN = 2;
	public final static int CODELOGIN = 1;
	/**
	 * 权限控制
	 */
	public final static int USERRIGHT = 1;
	public final static int NOUSERRIGHT = 2;
	/**
	 * 整数 1
	 */
	public final static int INT_ONE = 1;
	public final static int INT_ZERO = 0;
	public final static int INT_NEGATIVE_ONE = -1;
	/**
	 * 临时表后缀
	 */
	public final static String STR_TEMP = "_TEMP";
	/**
	 * 加号
	 */
	public final static String STR_PLUSSIGN = "+";
	public final static char CHAR_PLUSSIGN = '+';

	public final static String SHARPSIGN = "#";
	public final static char CHAR_SHARPSIGN = '#';
	/**
	 * 权限表：hash
	 */
	public final static String STR_HASHRCID = "hash_rcid";

	/**
	 * 经办角色
	 */
	public final static int INT_AGENTCY_ROLE = 2;
	public final static String STR_LEVEL_NUM = "level_num";
	public final static String STR_ONE = "1";
	public final static String STR_ORGID = "org_id";
	public final static String STR_ID = "id";
	public final static String STR_START_DATE = "start_date";
	public final static String STR_END_DATE = "end_date";
	public final static String STR_IS_DELETED = "is_deleted";

	/**
	 * Single-letter node type codes: S for a start node, E for an end node, T for a common node.
	 */
	public final static String STR_START_NODE = "S";
	public final static String STR_END_NODE = "E";
	public final static String STR_COMMON_NODE = "T";
	
	/**
	 * Absolute path with a Windows drive letter; code using it depends on that directory existing
	 * on the host.
	 */
	public final static String downLoadAddress = "F:/PDFPicture";
	

}
