package grp.pt.pb.common;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.common.model.PbPrintLog;
import grp.pt.util.model.Session;
import grp.pt.workflow.model.WfTaskLogInfo;

import java.util.List;

/**
 * 日志管理公共接口类
 *
 */
public interface IPbLogService {
	/**
	 * 系统管理
	 */
	public final static int PB_LOG_SYSTEM_MANAGER = 1;

	/**
	 * 业务管理
	 */
	public final static int PB_LOG_BUSINESS_MANAGER = 2;

	/**
	 * 用户登录
	 */
	public final static int PB_LOG_USER_LOGIN = 3;

	/**
	 * 帐号管理
	 */
	public final static int PB_LOG_ACCOUNT_MANAGER = 4;

	/**
	 * 网络管理
	 */
	public final static int PB_LOG_NETWORK_MANAGER = 5;

	/**
	 * 用户管理
	 */
	public final static int PB_LOG_USER_MANAGER = 6;
	/**
	 * 行政区划
	 */
	public final static int PB_LOG_ADMDIV_MANAGER = 7;
	/**
	 * 其他
	 */
	public final static int PB_LOG_OTHER_MANAGER = 11;

	/**
	 * 加载任务日志相关审批意见
	 * @param session session
	 * @param args 传入参数
	 * @return 日志列表
	 */
	List<WfTaskLogInfo> loadTaskLogInfo(final Session session,
			final Object[] args) throws Exception;

	/**
	 * 查询任务日志
	 * @param session session
	 * @param condition 查询条件
	 * @param paging 分页
	 * @return ReturnPage
	 */
	public ReturnPage loadTaskLogs(final Session session,
			final ConditionObj condition, final Paging paging) throws Exception;

	/**
	 * 保存用户登录,导出日志
	 * @param session Session
	 * @param userName 用户名称
	 * @param loginInfo 输出到日志中的内容
	 */
	void saveLoginLogInfo(Session session, String userName, String loginInfo)
			throws Exception;

	/**
	 * 保存导出和查询日志
	 * @param session session
	 * @param billables 凭证列表
	 * @param type 类型
	 */
	void saveTaskLogInfo(Session session, final List<?> billables, String type)
			throws Exception;

	/**
	 * 系统日志记录
	 * @param session session
	 * @param objName OBJ或资源名称
	 * @param logType 日志类别
	 * @param backInfo 后台记录
	 */

	void saveSystemLogInfo(Session session, String objName, int logType,
			String backInfo) throws Exception;

	/**
	 * 查询打印日志
	 * @param session session
	 * @param idField 凭证ID
	 * @param taskType 审批模式
	 * @return List<PbPrintLog>
	 */
	List<PbPrintLog> loadPrintLog(Session session, long idField, String taskType)
			throws Exception;

	/**
	 * 保存打印日志
	 * @param session session
	 * @param array 凭证ID
	 * @param count 打印次数
	 */
	void savePrintLog(Session session, long[] array, long count)
			throws Exception;

	/**
	 * 记录电子交换系统与业务处理系统交互日志
	 * @param object
	 */
	void saveEVouMessageLog(Object[] object);

	/**
	 * 获取工商 审核通过,审核未通过的日志
	 * @param session
	 * @param args
	 * @return
	 */
	List<WfTaskLogInfo> loadTaskLogInfoForGS(Session session, Object[] args)
			throws Exception;

	/**
	 * 
	 * @param session
	 * @param vtCode
	 * @return
	 */
	List<WfTaskLogInfo> loadSysTaskLog(Session session, String vtCode)
			throws Exception;

	/**
	 * 批量保存日志方法
	 * @param session
	 * @param objName
	 * @param logType
	 * @throws Exception
	 */
	void batchSaveSystemLogInfo(Session session, List<?> objName, int logType)
			throws Exception;
}
