package grp.pt.database;

import grp.pt.database.jdbc.BatchPreparedStatementParamSetter;
import grp.pt.database.jdbc.CallableStatementHandler;
import grp.pt.database.jdbc.ClassLocator;
import grp.pt.database.jdbc.PreparedStatementHandler;
import grp.pt.database.jdbc.PreparedStatementParamSetter;
import grp.pt.database.jdbc.ResultSetMapper;
import grp.pt.database.jdbc.StatementHandler;

import java.util.List;

/*
 * Title: CyFrameWork
 * Description: JDBC操作接口
 */
public interface DaoSupport {

    /**
     * 更新方法
     * @param sql String 需要运行的sql语句
     *
     * @return boolean 是否成功
     */
    public boolean execute(String sql) ;

    /**
     * 执行复杂的JDBC操作
     * @param stmthandler StatementHandler 复杂JDBC操作
     *
     * @return Object 运行结果对象
     */
    public Object execute(StatementHandler stmthandler) ;

    /**
     * 运行CallableStatement
     * @param sql String
     * @param csthandler CallableStatementHandler
     *
     * @return Object 返回结果集
     */
    public Object executeCall(String sql, CallableStatementHandler csthandler);

    /**
     * 运行sql更新语句的方法
     * @param sql String
     *            待运行的sql语句
     *
     * @return int 影响行数
     */
    public int executeUpdate(String sql) ;

    /**
     * 带返回主键的更新。
     * @param sql String
     * @param persistentValue Object
     * @return int
     */
    public int executeUpdate(String sql, Object persistentValue) ;

    /**
     * 执行多元组的sql语句
     * @param sql String
     * @param classForBeans Class
     * @return List
     */
    public <T> List<T> query(String sql, Class<T> classForBeans);

    /**
     * 执行多元组的sql语句
     * @param sql String
     * @param classForBeans Class
     * @param page int
     * @param pagesize int
     * @return List
     */
    public <T> List<T> query(String sql,Class<T> classForBeans, int page,int pagesize);

	/**
	 * 执行多元组的sql语句
	 * @param sql String
	 * @param obj Object
	 * @param classForBeans Class
	 * @return List
	 */
	public <T> List<T> query(String sql, Object obj,Class<T> classForBeans);

	/**
	 * 执行多元组的sql语句
	 * @param sql  String
	 * @param paramValues Object[]
	 * @param classForBeans Class
	 * @return List
	 */
	public <T> List<T> query(String sql, Object[] paramValues,Class<T> classForBeans);

	/**
	 * 执行多元组sql语句的方法
	 * @param sql String sql语句
	 * @param params Object[] 条件参数列表
	 * @param locator ClassLocator 返回结果每一项的类型定位
	 * @return List 返回结果列表
	 */
	public List<?> query(String sql, Object[] params, ClassLocator locator);

    /**
     * 执行多元组的sql语句
     * @param sql String
     * @param rsMapper ResultSetMapper 对ResultSet每行进行映射的类
     * @return List 映射后的结果列表
     */
    public <T> List<T> query(String sql, ResultSetMapper<T> rsMapper);

    /**
     * 执行多元组的sql语句
     * @param sql  String
     * @param phander PreparedStatementHandler 带填充参数
     * 的handler
     * @param setter PreparedStatementParamSetter
     *
     * @return List 执行结果
     */
    public <T> List<T> query(String sql, PreparedStatementHandler<T> phander,PreparedStatementParamSetter setter);

    /**
     * Returns the single string result of the query.
     */
    public String queryForString(String sql) ;
    /**
     * 执行单个字段的字符串结果集
     * @param sql String
     * @return List 字符串列表
     */
    public List<String> queryForStrings(String sql);
    /**
     * Returns the single long result of the query.
     */
    public long queryForLong(String sql) ;

    public List<Long> queryForLongs(String sql);
    /**
     * Returns the single int result of the query; PageCountHelper relies on it to read count(1).
     */
    public int queryForInt(String sql);

	/**
	 * Maps the single result row of the query to an instance of clazz.
	 */
	public <T> T queryForObject(String sql,Class<T> clazz);
	public <T> T queryForObject(String sql,Object[] params,Class<T> clazz);

	public <T> List<T> querySingleColumn(String sql,Class<T> clazz);
	/**
	 * Runs the template once for each object in objs and returns one update count per item.
	 */
	public int[] excuteUpdateBatch(String sqltemplate, List<?> objs) ;
    /**
     * Like excuteUpdateBatch, but each list element is bound as the single parameter.
     */
    public int[] excuteUpdateBatchBySingleParam(String sqltemplate, List<?> ids) ;
    public int[] excuteUpdateBatch(String sql,
			BatchPreparedStatementParamSetter paramSetter, boolean byRows);

}
