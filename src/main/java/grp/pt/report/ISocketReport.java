package grp.pt.report;

import java.sql.Connection;

/**
 * Socket-facing report operations; most answers are returned as raw byte arrays for the caller to
 * send on.
 */
public interface ISocketReport {

	/**
	 * 根据code查找对应的user
	 * 
	 * @return
	 */
	public byte[] sendUserByCode(String code);

	/**
	 * 生成报表
	 * 
	 * @return
	 */
	public byte[] sendReportContent(String rep_code, int user_id);
	

	/**
	 * 验证用户权限
	 * 
	 * @param user_id
	 * @param role_id
	 * @param org_id
	 * @return
	 */
	public byte[] sendGetRight(int user_id, int role_id, int org_id,
			String nodeCode, String systemCode);

	/**
	 * 根据代码和名称，获取所属于的显示代码，如果找不到对应的显示代码，则返回null
	 * 
	 * @return
	 */
	public byte[] sendElement(int infoType, int code, String name);

	/**
	 * 执行SQL查询，返回报表数据
	 * @param sql sql查询语句
	 * @param dsnName 数据源名字
	 * @param elementId  报表Id
	 */
	public void sendReportDatabySqlDsn(String sql,String dsnName,int elementId);
	
	/**
	 * 根据数据源名字查看数据源信息
	 * @param dsnName 数据源名字
	 * @param infoType
	 * @return byte[]
	 */
	public byte[] sendDatasourceByName(String dsnName,int infoType);

	/**
	 * 根据组织的码查找所有节点码
	 * 
	 * @param displayCode 组织编码
	 * @param Code 组织代码
	 * @param name 组织名称
	 * @param normalName
	 * @return byte[]
	 */
	public byte[] sendElementName(String displayCode, String Code,
			String name, String normalName);

	/**
	 * 获取jdbc连接
	 * @param dsnName
	 * @param UserName
	 * @param passWord
	 * @return
	 */
	public Connection getDsnConnect(String dsnName,String UserName, String passWord);
}
