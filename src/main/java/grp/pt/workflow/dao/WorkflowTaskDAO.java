/*
 * Data access for a workflow engine's run-time tables: node tasks waiting at process nodes, batch
 * records passed between nodes, task logs and their history copy, process instances, pending users
 * and sub-process instances. Every method builds SQL over fixed table names and hands it, with
 * positional parameters or a property list, to the injected BaseDAO, so setBaseDAO must be called
 * before any other method. Node task rows and task log rows both draw their nodetask_id from the
 * same sequence through IdGen. Several methods move rows between tables with insert-select, which
 * keeps the live and history log tables tied to one column layout.
 */
package grp.pt.workflow.dao;

import grp.pt.common.model.User;
import grp.pt.idgen.IdGen;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;
import grp.pt.util.model.Session;
import grp.pt.workflow.dao.mapper.WfNodeTaskMapper;
import grp.pt.workflow.dao.mapper.WfProcessInstMapper;
import grp.pt.workflow.dao.mapper.WfTaskLogMapper;
import grp.pt.workflow.model.WfNodeBatchInfo;
import grp.pt.workflow.model.WfNodeTaskInfo;
import grp.pt.workflow.model.WfProcessInstInfo;
import grp.pt.workflow.model.WfSubProcInstance;
import grp.pt.workflow.model.WfTaskLogInfo;

import java.util.List;

public class WorkflowTaskDAO {

	/**
	 * Sequence name shared by node tasks and task logs, so both kinds of rows take their ids from
	 * one number series.
	 */
	private static String SEQ_TASK_ID = "SEQ_GAP_WF_RUN_ID"; // 流水ID
	/**
	 * Asks genNumIds for one number from SEQ_TASK_ID and returns element 0 of the result.
	 */
	public long getNextTaskId() {
		IdGen.getInstance();
		return IdGen.genNumIds(SEQ_TASK_ID, 1).get(0);
	}
	
	/**
	 * Returns taskSize numbers in one call; createNodeTasks and createTaskLogs hand them out by
	 * list index.
	 */
	public long[] getNextTaskIds(int taskSize) {
		return IdGen.getInstance().getNumIdArray(SEQ_TASK_ID, taskSize);
	}
	
	
	private static String TABLE_TASK = "GAP_WF_TASK"; // 正在执行任务
	private static String TABLE_NODE = "GAP_WF_NODE";
	
	/**
	 * Returns GAP_WF_TASK for every topOrgId; the argument does not select a different table.
	 */
	public String getNodeTaskTable(long topOrgId) {	
		return TABLE_TASK;
	}

	/**
	 * Joins the task row to the node it came from (pre_proc_id, pre_node_id) and keeps it only if
	 * that node belongs to menuId and the row belongs to topOrgId. When several rows match, the
	 * first one returned by the query is used; no match gives null.
	 */
	public WfNodeTaskInfo findTaskByPreNode(long topOrgId, long taskId,
			long menuId, long userId) {
		WfNodeTaskInfo curTaskInfo = null;
		// 登录用户的单据信息
		String sql = "select t.* from " + TABLE_TASK + " t, " + TABLE_NODE + " n where t.pre_proc_id=n.proc_id and t.pre_node_id=n.node_id and t.task_id=? and n.menu_id=? and t.org_id=?";
		List taskList = baseDAO.queryForList(sql,
				new Object[] { taskId, menuId, topOrgId }, new WfNodeTaskMapper());
		if (taskList != null && taskList.size() > 0) {
			curTaskInfo = (WfNodeTaskInfo) taskList.get(0);
		}
		return curTaskInfo;
	}
	
	/**
	 * Same lookup as findTaskByPreNode but joins on the node the task currently sits at (proc_id,
	 * node_id).
	 */
	public WfNodeTaskInfo findTaskByCurNode(long topOrgId, long taskId,
			long menuId, long userId) {
		WfNodeTaskInfo curTaskInfo = null;
		// 登录用户的单据信息
		String sql = "select t.* from " + TABLE_TASK + " t, " + TABLE_NODE + " n where t.proc_id=n.proc_id and t.node_id=n.node_id and t.task_id=? and n.menu_id=? and t.org_id=?";
		List taskList = baseDAO.queryForList(sql,
				new Object[] { taskId, menuId, topOrgId }, new WfNodeTaskMapper());
		if (taskList != null && taskList.size() > 0) {
			curTaskInfo = (WfNodeTaskInfo) taskList.get(0);
		}
		return curTaskInfo;
	}

	/**
	 * Returns every node task row of one task, one per node it is currently waiting at.
	 */
	public List<WfNodeTaskInfo> findNodeTasks(long taskId) {
		String sql = "select * from " + TABLE_TASK + " where task_id=?";
		return baseDAO.queryForList(sql, new Object[] { taskId }, new WfNodeTaskMapper());
	}
	
	/**
	 * The new nodetask_id is set on the passed object before the insert, so the caller's object
	 * and the returned one carry the id. The 20 values below follow the column list order exactly.
	 */
	public WfNodeTaskInfo createNodeTask(WfNodeTaskInfo nodeTask) {
		//生成新ID
    	nodeTask.setNodeTaskId(getNextTaskId());
    	// 插入数据
		String sql = "insert into " + TABLE_TASK + "(nodetask_id,task_id,sub_task_id,proc_id,"
				+ "node_id,pre_node_id,start_date,task_state,"
				+ "bill_no,entity_id,org_id,table_name,rcid,agency_id,mof_dep_id,pay_bank_id,clear_bank_id,income_bank_id,pre_proc_id,parent_task)"
				+ " values"
				+ "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		baseDAO.execute(sql, new Object[]{nodeTask.getNodeTaskId(),nodeTask.getTaskId(),nodeTask.getSubTaskId(),nodeTask.getProcId(),
				nodeTask.getNodeId(),nodeTask.getPreNodeId(),nodeTask.getStart_date(),nodeTask.getTaskState(),
				nodeTask.getBillNo(),nodeTask.getEntityId(),nodeTask.getOrgId(),nodeTask.getTableName(),nodeTask.getRcid(),nodeTask.getAgency_id(), nodeTask.getMof_dep_id(), nodeTask.getPay_bank_id(), nodeTask.getClear_bank_id(), nodeTask.getIncome_bank_id(), nodeTask.getPreProcId(), nodeTask.getParentTaskId()});
		return nodeTask;
	}

	/**
	 * One getNextTaskIds call fetches all ids, then each list element gets the id at its own
	 * index, e.g. three tasks receive ids[0], ids[1], ids[2].
	 */
	public List<WfNodeTaskInfo> createNodeTasks(List<WfNodeTaskInfo> nodeTasks) {
		int nodeTasksSize = nodeTasks.size();
		long[] nodeTaskIds = getNextTaskIds(nodeTasksSize);
		for (int i=0; i<nodeTasksSize; i++) {
			nodeTasks.get(i).setNodeTaskId(nodeTaskIds[i]);
		}
		
    	// 插入数据
		String sql = "insert into " + TABLE_TASK + "(nodetask_id,task_id,sub_task_id,proc_id,"
				+ "node_id,pre_node_id,start_date,task_state,"
				+ "bill_no,entity_id,org_id,table_name,rcid,agency_id,mof_dep_id,pay_bank_id,clear_bank_id,income_bank_id,pre_proc_id,parent_task)"
				+ " values"
				+ "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// Property names for batchExecute, joined by '+', in the same order as the insert columns;
		// a column added above needs its property added here in the same place.
		String sqlPara="nodeTaskId+taskId+subTaskId+procId+nodeId+preNodeId+start_date+taskState+billNo+entityId+orgId+tableName+rcid+agency_id+mof_dep_id+pay_bank_id+clear_bank_id+income_bank_id+preProcId+parentTaskId";
		baseDAO.batchExecute(sql, sqlPara, nodeTasks);
		return nodeTasks;
	}
	
	/**
	 * targetNodeId comes first because it fills the set clause; only rows of taskId at curNodeId
	 * in procId are moved.
	 */
	public void moveNodeTaskToNode(long taskId, long procId, long curNodeId, long targetNodeId) {
		String sql = "update " + TABLE_TASK + " set node_id=? where task_id=? and node_id=? and proc_id=?";
    	//将当前节点的任务移动到目标节点
    	getBaseDAO().execute(sql, new Object[] {targetNodeId, taskId, curNodeId, procId});
	}

	/**
	 * 根据当前流程和节点号删除对应任务信息
	 * 
	 * @param taskId 任务号
	 * @param procId 当前流程号
	 * @param nodeId 当前节点号
	 * @return
	 */
	public int deleteTaskByCurNode(long taskId, long procId, long nodeId) {
		// 删除当前任务的所有对应的任务信息
		String delSql = " delete from " + TABLE_TASK
				+ " where task_id = ? and proc_id = ? and node_id = ?";

		// Returns what baseDAO.execute reports for the delete.
		return baseDAO.execute(delSql, new Object[] { taskId, procId, nodeId });
	}
	
	/**
	 * 删除Join节点时的子任务
	 * @param task_id
	 * @param proc_id
	 * @param node_id
	 */
	public void removeSubTaskByJoin(long task_id, long proc_id, long node_id) {
		// The inner query finds log rows for this task that led into node_id, where proc_id is
		// either the log's own process or its next process. Task rows whose previous node is one
		// of those log nodes, in the same process, are deleted. Parameters are node_id, proc_id
		// twice, then task_id twice to match the placeholder order. TABLE_TASKLOG is declared
		// further down, but as a static field it is set when the class loads, before this method
		// can run.
		String delSql = "delete from " + TABLE_TASK + " where nodetask_id in (select t_.nodetask_id from " + TABLE_TASK + " t_," +
				"(select g.node_id, g.proc_id from " + TABLE_TASKLOG + " g where g.next_node_id = ? and (g.proc_id = ? or g.next_proc_id = ?) and g.task_id = ?) g_" +
				" where t_.pre_node_id = g_.node_id and t_.proc_id = g_.proc_id and t_.task_id = ?" +
				")";
		baseDAO.execute(delSql, new Object[]{node_id, proc_id, proc_id, task_id, task_id});
		
	}

	public void removeSpecialNodeTask(long task_id, long node_id, long next_proc_id){
		// Deletes task rows whose previous node and process match a log entry that led into
		// node_id within next_proc_id, skipping rows that now sit at a node of type 'P'. Table
		// names are written out here rather than taken from the constants.
		String sql = "delete from gap_wf_task t where t.nodetask_id in ((select t1.nodetask_id from gap_wf_task t1 ,(select * from gap_wf_tasklog g where g.task_id=? and g.next_node_id=? and g.next_proc_id=?) xx ,gap_wf_node n where t1.task_id = xx.task_id and t1.pre_node_id=xx.node_id and t1.pre_proc_id = xx.proc_id and t1.node_id = n.node_id and t1.proc_id = n.proc_id and n.node_type<>'P'))";
		baseDAO.execute(sql, new Object[]{task_id, node_id, next_proc_id});
	}
	/**
	 * 根据上级节点任务信息删除任务
	 * 
	 * @param taskIds
	 * @param preProcId
	 * @param preNodeId
	 */
	public void deleteTaskByPreNode(long[] taskIds, long preProcId,
			long preNodeId) {
		// Runs one delete per task id; an empty array executes nothing.
		String delSql = " delete from " + TABLE_TASK
				+ " t where t.task_id = ? and t.pre_proc_id = ? and t.pre_node_id = ?";
		int taskIdsLen = taskIds.length;
		for(int i=0;i<taskIdsLen;i++){
			baseDAO.execute(delSql, new Object[] {taskIds[i], preProcId, preNodeId});
		}
	}

	/**
	 * 根据任务ID和父任务ID查询任务明细
	 * 
	 * @param taskId
	 * @param parentId
	 * @return
	 */
	public List<WfNodeTaskInfo> getNodeTasksByParent(long taskId, long parentId) {
		// Matches rows by task_id and the parent_task column, which createNodeTask fills from
		// getParentTaskId.
		String sql = "select * from " + TABLE_TASK + " where task_id = ? and parent_task =? ";
		return baseDAO.queryForList(sql, new Object[] { taskId, parentId }, new WfNodeTaskMapper());
	}
	
	/**
	 * 删除节点任务
	 * @param nodeTask
	 * @return
	 */
	public int deleteNodeTask(WfNodeTaskInfo nodeTask) {
		// 删除当前任务的所有对应的任务信息
		String sql = "delete from " + TABLE_TASK
				+ " where nodetask_id=?";

		// Deletes the single row identified by the object's nodetask_id; other fields of nodeTask
		// play no part.
		return getBaseDAO().execute(sql, new Object[] { nodeTask.getNodeTaskId() });
	}
	/**
	 * 删除节点任务
	 * @param nodetask_id
	 */
	public void deleteNodeTask(long nodetask_id) {
		// 删除当前任务的所有对应的任务信息
		String sql = "delete from " + TABLE_TASK
				+ " t where t.nodetask_id=?";

		// Same delete as above, taking the id directly.
		getBaseDAO().execute(sql, new Object[] { nodetask_id });
	}
	/**
	 * 删除节点任务
	 * @param task_id
	 * @param pre_node_id
	 * @param proc_id
	 */
	public void deleteNodeTask(long task_id, long pre_node_id, long proc_id) {
		// 删除当前任务的所有对应的任务信息
		String sql = "delete from " + TABLE_TASK
				+ " t where t.task_id=? and t.node_id=? and t.proc_id=?";

		// pre_node_id is matched against node_id, and proc_id against proc_id.
		getBaseDAO().execute(sql, new Object[] { task_id, pre_node_id, proc_id });
	}
	
	/**
	 * 删除节点任务
	 * @param taskId
	 */
	public void deleteNodeTaskByTaskId(long taskId) {
		// 删除当前任务的所有对应的任务信息
		String sql = "delete from " + TABLE_TASK
				+ " where task_id=?";

		// Removes every node task row of the task, whatever process or node it sits at.
		getBaseDAO().execute(sql, new Object[] { taskId });
	}
	
	
	
	/***************************************************************************
	 * 处理节点间传递任务Tasks
	 */
	private static String TABLE_TASK_BATCH = "GAP_WF_TASK_BATCH"; // 批次任务
	
	/**
	 * Batch insert of batch records; the property proc_id keeps the underscore form used by
	 * getProc_id, unlike the other names.
	 */
	public void createBatchTasks(List<WfNodeBatchInfo> batchTasks){
		String sql = "insert into " + TABLE_TASK_BATCH + " (node_id,proc_id,task_id,batch_id) values(?,?,?,?)";
		String sqlPara = "nodeId+proc_id+taskId+batchId";
		baseDAO.batchExecute(sql, sqlPara, batchTasks);
	}
	
	/**
	 * Single-row form of createBatchTasks with the same column order.
	 */
	public void createBatchTask(WfNodeBatchInfo batchTask){
		String sql = "insert into " + TABLE_TASK_BATCH + " (node_id,proc_id,task_id,batch_id) values(?,?,?,?)";
		baseDAO.execute(sql, new Object[]{batchTask.getNodeId(),
										  batchTask.getProc_id(),
										  batchTask.getTaskId(),
										  batchTask.getBatchId()});
	}


	
	/**
	 * Lists the node tasks of one task that carry the given sub_task_id.
	 */
	public List<WfNodeTaskInfo> getNodeTasksBySubTaskId(long taskId, long subTaskId) {
		String sql = "select * from " + TABLE_TASK + " t where t.task_id=? and t.sub_task_id=? ";
		return baseDAO.queryForList(sql, new Object[] { taskId, subTaskId }, new WfNodeTaskMapper());
	}

	/**
	 * nodeId is matched against pre_node_id, so this lists tasks that were created from that
	 * previous node.
	 */
	public List<WfNodeTaskInfo> getNodeTasksByPrekNode(long taskId, long nodeId, long pre_proc_id) {
		String sql = "select * from " + TABLE_TASK + " t where t.task_id=? and pre_node_id=? and pre_proc_id=?";
		return baseDAO.queryForList(sql, new Object[] { taskId, nodeId, pre_proc_id }, new WfNodeTaskMapper());
	}
	
	/**
	 * 判断当前任务中是否存在任务信息
	 * @param task_id
	 * @param proc_id
	 * @param node_id
	 * @return true:存在；false:不存在
	 */
	public boolean isExistNodeTask(long task_id, long proc_id, long node_id) {
		// Loads the full matching rows only to test whether at least one exists.
		String sql = "select * from " + TABLE_TASK + " t where t.task_id=? and proc_id=? and node_id=?";
		List<WfNodeTaskInfo> taskInfos =  baseDAO.queryForList(sql, new Object[] { task_id, proc_id, node_id }, new WfNodeTaskMapper());
		// true when one or more rows match; null or an empty list gives false.
		if (taskInfos != null && taskInfos.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * A batch row is removed only when all four columns match its object's values.
	 */
	public void deleteBatchTasks(List<WfNodeBatchInfo> batchTasks){
		String sql = "delete from " + TABLE_TASK_BATCH + " where node_id =? and proc_id = ? and task_id = ? and batch_id = ?";
		String sqlPara = "nodeId+proc_id+taskId+batchId";
		baseDAO.batchExecute(sql, sqlPara, batchTasks);
	}
	
	/**
	 * Single-row form of deleteBatchTasks.
	 */
	public void deleteBatchTask(WfNodeBatchInfo batchTask){
		String sql = "delete from " + TABLE_TASK_BATCH + " where node_id =? and proc_id = ? and task_id = ? and batch_id = ?";
		baseDAO.execute(sql, new Object[]{batchTask.getNodeId(),
										  batchTask.getProc_id(),
										  batchTask.getTaskId(),
										  batchTask.getBatchId()});
	}
	
	/**
	 * 删除批次
	 * @param taskId
	 */
	public void removeBatchTask(long taskId){
		// Clears every batch row of the task, across all nodes and batches.
		String sql = "delete from " + TABLE_TASK_BATCH + " where task_id = ? ";
		baseDAO.execute(sql, new Object[]{taskId});
	}

	/******************************************************************************
	 * 任务节点日志
	 */
	private static String TABLE_TASKLOG = "GAP_WF_TASKLOG"; // 历史任务
	/**
	 * 查询任务节点日志
	 * @param taskId
	 * @return
	 */
	public List<WfTaskLogInfo> findTaskLogs(long taskId) {
		// Returns the task's live log rows in ascending nodetask_id order.
		String sql = "select * from " + TABLE_TASKLOG + " where task_id=? " +
				" order by nodetask_id ";
		List<WfTaskLogInfo> taskLogList = baseDAO.queryForList(sql, new Object[] { taskId },
				new WfTaskLogMapper());
		return taskLogList;
	}
	
	/**
	 * 根据任务ID,节点ID获取对应的任务信息
	 * @param task_id
	 * @param node_id
	 * @param proc_id
	 * @return
	 */
	public WfNodeTaskInfo getTaskInfoByTaskIdAndNode(long task_id, long node_id, long proc_id) {
		// When several rows match, the one with the lowest nodetask_id is returned; no match gives
		// null.
		String sql = "select * from " + TABLE_TASK + " where task_id=? and node_id=? and proc_id=? order by nodetask_id";
		List<WfNodeTaskInfo> taskList = baseDAO.queryForList(sql, new Object[] { task_id, node_id, proc_id },
				new WfNodeTaskMapper());
		if(taskList!=null&&taskList.size()>0){
			return taskList.get(0);
		}
		return null;
	}
	
	/**
	 * Looks up one node task by its id; null when none exists.
	 */
	public WfNodeTaskInfo getTaskInfoByNodeTaskId(long nodeTaskId) {
		String sql = "select * from " + TABLE_TASK + " where nodetask_id=?";
		List<WfNodeTaskInfo> taskList = baseDAO.queryForList(sql, new Object[] { nodeTaskId },
				new WfNodeTaskMapper());
		if(taskList!=null&&taskList.size()>0){
			return taskList.get(0);
		}
		return null;
	}
	
	/**
	 * Copies the task's log rows into the history table with select *, so both tables need the
	 * same columns in the same order. The live rows stay in place; deleteTaskLog removes them.
	 */
	public int moveTaskLogToHis(long taskId) {
		String sql = "insert into " + TABLE_TASKLOG_HIS + " select * from " + TABLE_TASKLOG + " t where t.task_id=? ";
		return baseDAO.execute(sql, new Object[] { taskId });
	}
	
	/**
	 * Repoints log entries that led into curNodeId so they lead into targetNodeId; procId may
	 * match either the log's own process or its next process, as in removeSubTaskByJoin.
	 */
	public void moveTaskLogToNode(long taskId, long curNodeId, long targetNodeId, long procId) {
		String sql = "update " + TABLE_TASKLOG + " set next_node_id=? where task_id=? and next_node_id=? and (proc_id=? or next_proc_id=?)";
    	//将指向当前节点的日志改为指向目标节点
    	getBaseDAO().execute(sql, new Object[] {targetNodeId, taskId, curNodeId, procId, procId});
	}
	
	/**
	 * 新增任务节点日志
	 * @param taskLog
	 * @return
	 */
	public WfTaskLogInfo createTaskLog(WfTaskLogInfo taskLog) {
		//生成新ID
    	taskLog.setNodeTaskId(getNextTaskId());//nodetask_id保持一致
    	// 插入数据
		String sql = "insert into " + TABLE_TASKLOG + "(nodetask_id,task_id,sub_task_id,proc_id,"
				+ "node_id,next_node_id,start_date,end_date,task_state,task_opinion,task_user,"
				+ "task_remark,next_proc_id,voucher_no,ip,task_username,task_usercode)"
				+ " values"
				+ "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// The new id comes from SEQ_TASK_ID, the same sequence createNodeTask uses, and the 17
		// values follow the column list order.
		baseDAO.execute(sql, new Object[]{taskLog.getNodeTaskId(),taskLog.getTaskId(),taskLog.getSubTaskeId(),
				taskLog.getProcId(),taskLog.getNodeId(),taskLog.getNextNodeId(),taskLog.getStart_date(),
				taskLog.getEnd_date(),taskLog.getTaskState(),taskLog.getTaskOpinion(),taskLog.getTaskUser(),
				taskLog.getTaskRemark(),taskLog.getNextProcId(),taskLog.getVoucher_no(),
				taskLog.getIp(),taskLog.getTaskUserName(),taskLog.getUser_code()});
		return taskLog;
	}
	
	/**
	 * Ids are assigned by index as in createNodeTasks. This batch insert writes 16 columns and
	 * leaves out voucher_no, which the single-row createTaskLog writes.
	 */
	public List<WfTaskLogInfo> createTaskLogs(List<WfTaskLogInfo> taskLogs) {
		//生成新ID
		int taskLogsSize = taskLogs.size();
		long[] taskLogIds = getNextTaskIds(taskLogsSize);
		for (int i=0; i<taskLogsSize; i++) {
			taskLogs.get(i).setNodeTaskId(taskLogIds[i]);
		}
    	// 插入数据
		String sql = "insert into " + TABLE_TASKLOG + "(nodetask_id,task_id,sub_task_id,"
				+ "proc_id,node_id,next_node_id,start_date,end_date,task_state,task_opinion,"
				+ "task_user,task_remark,next_proc_id,ip,task_username,task_usercode)"
				+ " values"
				+ "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// subTaskeId is spelled as the model's getter names it, and the order matches the 16
		// columns above.
		String sqlPara = "nodeTaskId+taskId+subTaskeId+procId+nodeId+nextNodeId+start_date+end_date+taskState+taskOpinion+taskUser+taskRemark+nextProcId+ip+taskUserName+user_code";
		baseDAO.batchExecute(sql, sqlPara, taskLogs);
		return taskLogs;
	}
	
	/**
	 * 删除任务节点日志
	 * @param taskId
	 */
	public void deleteTaskLog(long taskId) {
		// 删除当前任务的所有对应的任务信息
		String sql = "delete from " + TABLE_TASKLOG + " where task_id=?";
		// Deletes all live log rows of the task, usually after moveTaskLogToHis has copied them.
		baseDAO.execute(sql, new Object[] {taskId});
	}
	
	/*************************************************************************
	 * 历史任务日志
	 */
	private static String TABLE_TASKLOG_HIS = "GAP_WF_TASKLOG_HIS"; // 历史任务
	/**
	 * Reads the history log for one task in ascending nodetask_id order, the same order
	 * findTaskLogs uses for the live table.
	 */
	public List<WfTaskLogInfo> findHisTaskLogs(long taskId) {
		StringBuffer sql = new StringBuffer();
		sql.append("select l.* ")
		.append(" from ").append(TABLE_TASKLOG_HIS).append(" l where l.task_id=? order by l.nodetask_id");
		List taskLogList = baseDAO.queryForList(sql.toString(), 
				new Object[]{taskId}, 
				new WfTaskLogMapper());
		return taskLogList;
	}
	
	/**
	 * 根据任务号将历史任务日志还原到任务日志表中
	 * @param taskId
	 */
	public void moveHisToTaskLog(long taskId) {
		// Copies history rows back into the live log; the history rows stay, and calling it twice
		// inserts the rows twice unless a table constraint rejects them.
		String sql = "insert into " + TABLE_TASKLOG + " select * from " + TABLE_TASKLOG_HIS + " t where t.task_id=?";
		baseDAO.execute(sql, new Object[] {taskId});
	}
	
	public void deleteHisTaskLog(long taskId) {
		// 删除当前任务的所有对应的任务信息
		String sql = "delete from " + TABLE_TASKLOG_HIS + " t where t.task_id=?";
		// Removes the task's history log rows, for example after moveHisToTaskLog has restored
		// them.
		baseDAO.execute(sql, new Object[] {taskId});
	}
	
	/**************************************************************************
	 * 任务实例信息
	 */
	private static String TABLE_PROCINST = "GAP_WF_PROCINST"; // 任务实例信息表
	/**
	 * 根据任务ID获取任务实例信息
	 * 
	 * @param topOrgId
	 * @param taskId
	 * @return
	 */
	public WfProcessInstInfo findProcessInstByTask(long topOrgId, long taskId) {
		// Filters by both task and org; the first matching row or null is returned.
		WfProcessInstInfo procInst = null;
		String sql = "select * from " + TABLE_PROCINST + " where task_id=? and org_id = ?";
		List rs = getBaseDAO()
				.queryForList(sql, new Object[] { taskId, topOrgId },
						new WfProcessInstMapper());
		if (rs != null && rs.size() > 0) {
			procInst = (WfProcessInstInfo) rs.get(0);
		}
		return procInst;
	}
	
	/**
	 * 根据TASK ID 删除任务实例信息
	 * @param taskId
	 */
	public void removeTaskInst(long taskId) {
		// Removes the task's process instance rows, whatever their proc_id.
		String delSql = "delete from " + TABLE_PROCINST + " t where t.task_id = ?";
		baseDAO.execute(delSql, new Object[] { taskId });
	}
	

	/**
	 * Sorting by nodetask_id descending makes the first row the most recent log entry whose
	 * next_proc_id is procId; null when none exists.
	 */
	public WfTaskLogInfo findEndTaskFromLog(long taskId, long procId) {
		String sql = "select * from " + TABLE_TASKLOG + " where task_id=? and next_proc_id=? order by nodetask_id desc";
		List<WfTaskLogInfo> taskList = baseDAO.queryForList(sql, new Object[] { taskId, procId }, new WfTaskLogMapper());
		if(taskList!=null&&taskList.size()>0){
			return taskList.get(0);
		}
		return null;
	}

	
	/**
	 * Batch insert of 12 columns; sqlPara lists the matching properties in the same order.
	 */
	public void createProcessInst(List<WfProcessInstInfo> procInstList) {
		String sql = "insert into " + TABLE_PROCINST + "(task_id,proc_id,start_date,end_date,"
				+ "parent_task_id,table_name,rcid,bill_no,org_id,entity_id,is_end,audit_node_id) values(?,?,?,?,?,?,?,?,?,?,?,?)";
		String sqlPara = "taskId+procId+start_date+end_date+parentTaskId+tableName+rcid+billNo+orgId+entityId+is_end+audit_node_id";
		baseDAO.batchExecute(sql, sqlPara, procInstList);
	}
	
	/**
	 * 根据 任务ID删除执行流程信息
	 * 
	 * @param procInstList
	 */
	public void deleteProcessInst(List<WfProcessInstInfo> procInstList) {
		// Only each element's taskId fills the single placeholder, so elements with the same
		// taskId repeat the same delete.
		String sql = "delete from " + TABLE_PROCINST + " t where t.task_id=?";
		String sqlpara = "taskId";
		baseDAO.batchExecute(sql, sqlpara, procInstList);
	}

	/**
	 * 根据 任务ID删除执行流程信息
	 * 
	 * @param taskIds
	 */
	public void deleteProcessInst(long[] taskIds) {
		// Runs one delete per id; an empty array executes nothing.
		String delSql = "delete from " + TABLE_PROCINST + " t where t.task_id = ?";

		for (int i = 0; i < taskIds.length; i++) {
			baseDAO.execute(delSql, new Object[] { taskIds[i] });
		}
	}

	/*******************************************************************************
	 * 任务受理人
	 */
	private static String TABLE_TRADE = "GAP_WF_TRADE"; // 办理人
	/**
	 * Pending-user table: one row per node task and user, with a read flag and the task id.
	 */
	private static String TABLE_TASK_USER = "GAP_WF_TASK_USER"; // 待办人
	
	public List<User> findTaskUser(long nodeTaskId) {
		// Returns the users listed as pending for one node task, mapped into User objects by
		// ComplexMapper.
		String sql =  "select u.* from gap_user u ," + TABLE_TASK_USER + " tu  where u.id = tu.user_id and tu.nodetask_id=?";
		return getBaseDAO()
				.queryForList(sql, new Object[] { nodeTaskId },
						new ComplexMapper(User.class));
	}

	/**
	 * 根据任务ID 删除提醒用户信息
	 * @param taskId
	 */
	public void removeTaskUser(long taskId) {
		// Removes the pending users of all node tasks that belong to the task.
		String sql = "delete from " + TABLE_TASK_USER + " tu where tu.task_id = ? ";
		getBaseDAO().execute(sql, new Object[] { taskId });
	}
	
	/**
	 * 创建任务节点对应待办人
	 * @param userSession
	 * @param taskId
	 */
	public void createTaskUser(Session userSession, long taskId) {
		// 生成待办人
		StringBuffer sql = new StringBuffer();
		// For each node task of taskId, adds one row per distinct user holding a role tied to the
		// node's menu through gap_user_role_rule and gap_role_menu, with is_read set to 0.
		sql.append("insert into " + TABLE_TASK_USER).append("(nodetask_id,user_id,is_read,task_id)")
		.append(" select distinct t.nodetask_id,rr.user_id,0,t.task_id ")
		.append(" from gap_wf_task t,gap_wf_node n,gap_user_role_rule rr,gap_role_menu rm")
		.append(" where t.proc_id=n.proc_id and t.node_id=n.node_id and rr.role_id=rm.role_id and n.menu_id=rm.menu_id")
		.append(" and t.task_id=?");
		// Opens an outer group and an inner org group; the inner one closes at the end of the
		// org_type_id 7 line, the outer one after the optional rule filter.
		sql.append(" and ((");
		// A user with org_type_id 0 qualifies without any org link.
		sql.append("(exists(select 1 from gap_user u where rr.user_id=u.id and  u.org_type_id=0))");
		// Types 2, 3, 4, 6 and 7 each qualify only when gap_sys_user_org links the user to the
		// task's matching org column and that column is above zero.
		sql.append(" or (exists(select 1 from gap_user u,gap_sys_user_org uo where rr.user_id=u.id and u.id=uo.user_id and  u.org_type_id=2 and t.agency_id=uo.org_id) and t.agency_id>0)");
		sql.append(" or (exists(select 1 from gap_user u,gap_sys_user_org uo where rr.user_id=u.id and u.id=uo.user_id and  u.org_type_id=3 and t.mof_dep_id=uo.org_id) and t.mof_dep_id>0)");
		sql.append(" or (exists(select 1 from gap_user u,gap_sys_user_org uo where rr.user_id=u.id and u.id=uo.user_id and  u.org_type_id=4 and t.pay_bank_id=uo.org_id) and t.pay_bank_id>0)");
		sql.append(" or (exists(select 1 from gap_user u,gap_sys_user_org uo where rr.user_id=u.id and u.id=uo.user_id and  u.org_type_id=6 and t.clear_bank_id=uo.org_id) and t.clear_bank_id>0)");
		sql.append(" or (exists(select 1 from gap_user u,gap_sys_user_org uo where rr.user_id=u.id and u.id=uo.user_id and  u.org_type_id=7 and t.income_bank_id=uo.org_id) and t.income_bank_id>0))");
		//根据组别权限BEGIN
		String strRuleRcidTable ="GAP_SYS_RULE_RCID_"+userSession.getTop_org();
		// Without braces only the next append is conditional; when the table is missing no rule
		// filter is applied, and the closing parenthesis is added either way.
		if(isTableExist(strRuleRcidTable))
		sql.append(" and (exists( select 1 from " + strRuleRcidTable
			+" r where r.rcid=t.rcid and r.rule_id=rr.rule_id) and t.rcid>0)");
		// With the rule table present the condition reads "and ((org checks) and (rule check))";
		// without it, "and ((org checks))".
		sql.append(")");
		//根据组别权限END
		
		getBaseDAO().execute(sql.toString(), new Object[] { taskId });
	}
	
	/**********************************************************************
	 * 子过程实例表
	 */
	private static String TABLE_SUBPROC_INST = "GAP_WF_SUBPROC_INST"; // 子过程实例表
	/**
	 * Set only through setBaseDAO; until then every call that uses it throws NullPointerException.
	 */
	private BaseDAO baseDAO;
	public void createSubProcInst(List subProcInstList) {
		String sql = " insert into " + TABLE_SUBPROC_INST + "(parent_task_id,task_id,proc_id,node_id) values(?,?,?,?)";
		// The property names keep the column spelling with underscores, in column order.
		baseDAO.batchExecute(sql, "parent_task_id+task_id+proc_id+node_id", subProcInstList);
	}
	
	public void deleteSubProcInst(long parentTaskId, long taskId) {
		String sql = "delete from " + TABLE_SUBPROC_INST + " where parent_task_id=? and task_id=?";
		// Both the parent task and the task id must match for a row to be deleted.
		getBaseDAO().execute(sql, new Object[] { parentTaskId, taskId });
	}
	
	/**
	 * Returns the first row for this parent and child task pair, or null.
	 */
	public WfSubProcInstance findSubProcInst(long parentTaskId, long taskId) {
		String sql =  "select * from " + TABLE_SUBPROC_INST + " where parent_task_id=? and task_id=?";
		List<WfSubProcInstance> rs = getBaseDAO()
				.queryForList(sql, new Object[] { parentTaskId, taskId },
						new ComplexMapper(WfSubProcInstance.class));
		if (rs != null && rs.size() >0) {
			return rs.get(0);
		}
		return null;
	}
	
	/**
	 * Lists sub-process instances by task_id alone, across all parents.
	 */
	public List<WfSubProcInstance> findSubProcInsts(long taskId) {
		String sql =  "select * from " + TABLE_SUBPROC_INST + " where  task_id=?";
		return getBaseDAO()
				.queryForList(sql, new Object[] { taskId },
						new ComplexMapper(WfSubProcInstance.class));
	}
	
	
	private boolean isTableExist(String tableName){
		// Delegates to BaseDAO; createTaskUser uses it to decide whether to add the rule filter.
		return baseDAO.isTableExist(tableName);
	}

	public BaseDAO getBaseDAO() {
		return baseDAO;
	}

	public void setBaseDAO(BaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

}
