/*
 * Manages memory database configuration records through an injected DAO, scoping lookups by the
 * session's top organisation, and creates a select user on a TimesTen data source. Adding assigns
 * an id from a sequence before the insert. Creating a user opens a direct TimesTen connection with
 * admin credentials, asks the DAO whether the account already exists, then runs a create statement
 * and a grant statement on that connection.
 */
package grp.pt.report.bs;

import com.timesten.jdbc.TimesTenDataSource;

import grp.pt.report.IMemoryConfigService;
import grp.pt.report.dao.MemoryConfigDAO;
import grp.pt.report.model.MemoryConfigDTO;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 配置服务类
 *
 */
public class MemoryConfigService implements IMemoryConfigService {

	private MemoryConfigDAO memoryConfigDAO;

	/**
	 * Accepted user names start with a letter followed by letters, digits, underscore, dollar or
	 * hash: "rpt_user1" matches, "1rpt" and "rpt user" do not.
	 */
	private static final Pattern SQL_IDENTIFIER = Pattern.compile("[A-Za-z][A-Za-z0-9_$#]*");

	public MemoryConfigDAO getMemoryConfigDAO() {
		return memoryConfigDAO;
	}

	public void setMemoryConfigDAO(MemoryConfigDAO memoryConfigDAO) {
		this.memoryConfigDAO = memoryConfigDAO;
	}

	/**
	 * 增加内存数据库配置
	 *
	 * @param memoryConfigDto
	 * @return
	 */
	public MemoryConfigDTO AddMemoryConfig(MemoryConfigDTO memoryConfigDto,
			Session session) {
		// The id is taken from the sequence before the insert, so the returned DTO carries the
		// same id that was stored.
		long id = this.memoryConfigDAO
				.getNextVal("SEQ_GAP_MEMORYCONFIG_ID");
		memoryConfigDto.setMemorydb_id(id);
		memoryConfigDAO.AddMemoryConfig(memoryConfigDto);
		return memoryConfigDto;
	}

	/**
	 * 删除内存数据库配置
	 *
	 * @param memoryConfigDto
	 */
	public void deleteMemoryConfig(MemoryConfigDTO memoryConfigDto,
			Session session) {
		// Overwrites the caller's session top organisation with the config's own org, so the DAO
		// delete is scoped to that org and the session stays changed afterwards.
		session.setTop_org(memoryConfigDto.getOrg_id());
		memoryConfigDAO.DeleteMemoryConfig(memoryConfigDto.getMemorydb_id(),
				session);
	}

	/**
	 * 修改内存数据库配置
	 *
	 * @param memoryConfigDto
	 */
	public void editMemoryConfig(MemoryConfigDTO memoryConfigDto,
			Session session) {
		memoryConfigDAO.EditMemoryConfig(memoryConfigDto, session);
	}

	/**
	 * 加载所有内存数据库配置
	 *
	 * @param session
	 * @return
	 */
	public List<MemoryConfigDTO> loadAllMemoryConfig(Session session) {
		return memoryConfigDAO.loadAllMemoryConfigDTOs(session.getTop_org());

	}
	
	/**
	 * 根据名称加载内存数据库配置
	 *
	 * @param name
	 * @return
	 */
	public MemoryConfigDTO loadMemoryConfigByName(String name, Session session) {
		return memoryConfigDAO.LoadMemoryConfigByName(name, session.getTop_org());

	}
	
	/**
	 * 查询内存数据库名称是否重复
	 *
	 * @return
	 */
	public boolean checkName(String name, long orgId){
		return memoryConfigDAO.checkName(name, orgId);
	}
	
	/**
	 * 查询当前用户
	 *
	 * @return
	 */
	public String queryUserName() {
		String sql = "";
		String dbType = memoryConfigDAO.getCurrentDBType();
		// Because of equalsIgnoreCase, "postgresql" also selects the PostgreSQL query; null, blank
		// or any other type falls back to the dual query.
		if(null != dbType && !dbType.trim().equals("") && dbType.equalsIgnoreCase("PostgreSQL")){
			sql = "select current_user() as user;";
		}else{
			sql = "select user from dual";
		}
		System.out.println("我的sql："+sql);
		Map map = memoryConfigDAO.queryForOne(sql);
		// The value is read from the row map under the key "user" and cast to String.
		return (String) map.get("user");
	}
	
	/**
	 * 根据内存数据库名称查询内存数据库信息
	 *
	 * @return
	 */
	public MemoryConfigDTO loadMemoryConfigByMemoryName(String memoryname, Session session) {
		return memoryConfigDAO.LoadMemoryConfigByMemoryName(memoryname, session.getTop_org());

	}
	
	/**
	 * 创建用户
	 * 
	 * @param admUser
	 */
	public boolean createUser(String dsnName,String admUser,String admPwd,String selUser,String selPwd,Session session,String memorydb_name){
		// A name failing the identifier pattern, a null password, or a password containing a
		// double quote returns false before any connection is opened, since both values are
		// concatenated into the SQL below.
		if(selUser == null || !SQL_IDENTIFIER.matcher(selUser).matches()
				|| selPwd == null || selPwd.indexOf('"') >= 0){
			return false;
		}
		String createSql="create user "+selUser+" identified by \""+selPwd+"\";";
		String grantSql="grant create session,create any table,create any view to "+selUser+";";
		Connection conn=null ;
		Statement stmtSql = null;
		boolean ven = true;
		try {
			try {
				conn = getDsnConnect(dsnName, admUser, admPwd);
				//先判断内存数据库账号是否已存在
				if(memoryConfigDAO.checkSelectName(memorydb_name, selUser, session.getTop_org())){
					return  false;
				}else{
					stmtSql=conn.createStatement();
					stmtSql.execute(createSql);
				}
			} catch (SQLException e) {
				e.printStackTrace();
				ven = false;
			} finally{
				try {
					if(null != stmtSql){
						stmtSql.close();
					}
				}catch (Exception e) {
					
				}
			}
			// The grant runs whether or not the create succeeded; a failure in either step sets
			// the result to false but does not stop the other.
			try {
				stmtSql = conn.createStatement();
				stmtSql.execute(grantSql);
			} catch (SQLException e) {
				e.printStackTrace();
				ven = false;
			} finally{
				try {
					if(null != stmtSql){
						stmtSql.close();
					}
				}catch (Exception e) {
					
				}
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		} finally {
			try {
				if(null != conn){
					conn.close();
				}
			}catch (Exception e) {
				
			}
		}
		return ven;
	}
	
	/**
	 * 获取连接DSN的jdbc连接
	 * @return Connection
	 */
	public Connection getDsnConnect(String dsnName,String UserName, String passWord) {
		// The same password is passed as both pwd and oraclepwd in the direct-mode URL.
		String URL = "jdbc:timesten:direct:dsn="+dsnName+";uid="+UserName+";pwd="+passWord+";oraclepwd="+passWord+";";
		Connection conn = null;
				try {
					Class.forName("com.timesten.jdbc.TimesTenDriver");
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				try {
					/* TimesTenDataSource */
					TimesTenDataSource ds = new TimesTenDataSource();
							ds.setUrl(URL);
							conn = ds.getConnection();
				} catch (Exception e) {
							e.printStackTrace();
							// Driver loading failures are only printed, while any failure building
							// the data source or connecting is rethrown as a CommonException
							// carrying the cause's message.
							throw new CommonException("", e.getMessage());
				}
		return conn;
	}

}
