/*
 * Runtime workflow operations over bill rows named by a table and an id list. They start process
 * instances, signal them or send them back, and read back nodes and task logs. They also move or
 * copy tasks and build SQL text that selects tasks by job and node names. The interface also
 * extends ITaskLogService.
 */
package grp.pt.workflow;

import grp.pt.common.ITaskLogService;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;
import grp.pt.workflow.model.JobInfo;
import grp.pt.workflow.model.WfNodeDTO;
import grp.pt.workflow.model.WfNodeTaskInfo;
import grp.pt.workflow.model.WfTaskLogInfo;

import java.util.List;

public interface IWorkflowRunService extends ITaskLogService{

	/**
	 * The job is not specified here, unlike createProcessInstanceByJob; autoSignal is chosen on
	 * each call.
	 */
	public List createProcessInstance(Session userSession,String tableName,List ids,boolean autoSignal) throws CommonException;
	
	public List createProcessInstanceByJob(Session userSession,String tableName,List ids,long jobId,boolean autoSignal)throws CommonException;
	
	/**
	 * argNodeId is an int, while the other node ids in this interface are long.
	 */
	public List signalProcessInstance(Session userSession,List ids,int argNodeId,String comment) throws CommonException;
	
	/**
	 * 退回此节点到主单据的最上层，并终止该单据所有工作项及流程
	 */
	public List backProcInstCrossNode(Session userSession,List ids,long node_id,String comment) throws CommonException;
	
	/**
	 * Both this method and getTaskLog are keyed by a single task id.
	 */
	public List<WfNodeDTO> getBackNodes(Session userSession,long taskId);
	
	public List<WfTaskLogInfo> getTaskLog(Session userSession,long taskId);
	
	/**
	 * 录入时，根据此方法获取一条工作任务信息
	 * @param task_Id
	 * @return
	 */
	public List<WfNodeTaskInfo> getTaskById(Session userSession,long task_Id);
	
	/**
	 * 把状态一样的同级任务，从一个节点移动到另外一个节点
	 * 
	 */
	public void moveTask(Session userSession,List taskIds,long fromNodeId,long toNodeId);
	
	/**
	 * 复制，一个任务，到某个节点
	 * 
	 */
	public long copyTask(Session userSession,long taskId,long parent_id,Object commObj);
	
	/**
	 * 判断待办任务是否已经结束，true:结束，false：没有结束，反之则为错
	 * 
	 */
	public boolean IsTaskEnd(Session userSession,long taskId);
	
	/**
	 * 根据表名、工作名称及节点名称获取任务查询SQL
	 */
	public String getTaskSql(Session userSession,String tableName,String jobName,String nodeName) throws CommonException;
	
	/**
	 * Takes the same arguments as getTaskSql; both this method and getTaskSqlWithRight return SQL
	 * text and may throw CommonException.
	 */
	public String getTaskSqlWithOrgRight(Session userSession,String tableName,String jobName,String nodeName) throws CommonException;
	
	public String getTaskSqlWithRight(Session userSession,String tableName,String jobName,String nodeName) throws CommonException;
	
	/**
	 * Omits the table name and, unlike the other task SQL variants, declares no CommonException.
	 */
	public String getTaskSqlNoTableName(Session userSession,String jobName,String nodeName);
	
	/**
	 * 根据数据库行的ID,获取某个流程下的 所有在流动的流程实体IDS
	 */
	public String getProcessTaskSql(Session userSession,String tableName,String processName,String jobName,long procId);

	/**
	 * 根据job_menu_id获取其对应的job_id
	 * @param job_menu_id
	 * @return
	 */
	public long getJobByMenuId(Session userSession,long job_menu_id);

	/**
	 * Returns JobInfo objects for a menu, whereas getJobByMenuId returns a single job id.
	 */
	public List<JobInfo> getJobsByMenuId(Session userSession,long menu_id);
}
