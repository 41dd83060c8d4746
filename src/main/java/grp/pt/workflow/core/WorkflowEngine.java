/*
 * Coordinates workflow task bookkeeping: it creates, deletes and moves node tasks, batch rows,
 * task logs, process instances and sub-process links by turning a WfContext into model records and
 * passing them to the task DAO. Most context-driven methods branch the same way. If the handled
 * object is an IMainVoucher whose details go through the workflow, they produce one record per
 * detail row, keyed by that row's task_id. Otherwise they produce one record from the object
 * itself. The workflow and task DAOs are fetched by bean name on first use unless a setter
 * injected them first. Process definitions are loaded through WorkflowPersistent and wrapped in
 * WfProcess.
 */
package grp.pt.workflow.core;

import grp.pt.util.BeanContextFactory;
import grp.pt.util.BeanPropertyUtils;
import grp.pt.workflow.IMainVoucher;
import grp.pt.workflow.dao.JobDAO;
import grp.pt.workflow.dao.WorkflowDAO;
import grp.pt.workflow.dao.WorkflowPersistent;
import grp.pt.workflow.dao.WorkflowTaskDAO;
import grp.pt.workflow.model.JobInfo;
import grp.pt.workflow.model.WfEventDTO;
import grp.pt.workflow.model.WfNodeBatchInfo;
import grp.pt.workflow.model.WfNodeTaskInfo;
import grp.pt.workflow.model.WfProcessDTO;
import grp.pt.workflow.model.WfProcessInstInfo;
import grp.pt.workflow.model.WfSubProcInstance;
import grp.pt.workflow.model.WfTaskLogInfo;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Keeps only the three DAO references as state, so one instance can serve every caller that goes
 * through getInstance.
 */
public class WorkflowEngine {
	/**
	 * Created on the first getInstance call and returned unchanged afterwards.
	 */
	private static WorkflowEngine instance;
	/**
	 * Filled only by setJobDao; unlike the other DAOs it has no lazy lookup, so getProcessJob
	 * needs setJobDao to have been called first.
	 */
	private JobDAO jobDao;

	/**
	 * Null until getWorkflowDao looks it up or setWorkflowDao injects it.
	 */
	private WorkflowDAO workflowDao;
	/**
	 * Null until getTaskDao looks it up or setTaskDao injects it.
	 */
	private WorkflowTaskDAO taskDao;

	/**
	 * DAOs injected into the returned object stay in place for all later callers, because the same
	 * object is handed out each time.
	 */
	public static WorkflowEngine getInstance() {
		if (instance == null) {
			instance = new WorkflowEngine();
		}
		return instance;
	}

	public void setJobDao(JobDAO jobDao) {
		this.jobDao = jobDao;
	}

	/**
	 * Dereferences jobDao directly, so it throws NullPointerException if setJobDao was never
	 * called.
	 */
	public JobInfo getProcessJob(long procId) {
		return jobDao.getProcessJob(procId);
	}

	/**
	 * Uses the same task DAO sequence that createBatchTask draws its batch ids from.
	 */
	public long getNextTaskId() {
		return getTaskDao().getNextTaskId();
	}

	/**
	 * Builds a new WfProcess wrapper on every call, so callers do not share wrapper objects
	 * between lookups.
	 */
	public WfProcess getProcessById(long procId) {
		WfProcessDTO processDto = WorkflowPersistent.getInstance()
				.getProcessById(procId);
		return new WfProcess(processDto);
	}

	/**
	 * 得到流程中的嵌套流程节点
	 * 
	 * @param pro
	 * @return
	 */
	public WfNode getSubFlowNode(WfProcess pro) {
		// Stays null when no node qualifies, and that null is what the method returns.
		WfNode subFlowNode = null;
		List<WfNode> list = pro.getNodes();
		// Scans in node-list order and stops at the first node of type "P", so any later "P" nodes
		// are never returned.
		for (int i = 0; i < list.size(); i++) {
			WfNode node = list.get(i);
			if (node.getNodeInfo().getNodeType().equals("P")) {
				subFlowNode = node;
				break;
			}

		}
		return subFlowNode;
	}

	/**
	 * 获得某模块下的所有流程
	 * 
	 * @param userId
	 * @param menuId
	 * @param topOrgId
	 * @param tableName
	 * @return
	 */
	public List<WfProcessDTO> getProcess(long userId, long menuId,
			long topOrgId, String tableName) {
		WfProcessDTO processInfo = null;
		List processList = getWorkflowDao().findUserProcess(userId, menuId,
				topOrgId, tableName);
		// An empty list and a null list both become null, so callers must test for null rather
		// than for an empty list.
		if (processList != null && processList.size() > 0) {
			return processList;
		}
		return null;
	}

	/**
	 * 得到动态的表单流程
	 * 
	 * @param userId
	 * @param menuId
	 * @param topOrgId
	 * @param tableName
	 * @param jobId
	 * @return
	 */
	public WfProcess getProcess(long userId, long menuId, long topOrgId,
			String tableName, long jobId) {
		WfProcessDTO processInfo = null;
		List processList = getWorkflowDao().findJobProcess(userId, menuId,
				topOrgId, tableName, jobId);
		// Only the first row of findJobProcess counts; its id is reloaded through getProcessById
		// to get the full WfProcess rather than the bare DTO.
		if (processList != null && processList.size() > 0) {
			processInfo = (WfProcessDTO) processList.get(0);

			return getProcessById(processInfo.getProcId());
		}
		return null;
	}

	public WfEventDTO getEventById(long eventId) {
		return WorkflowPersistent.getInstance().getEventById(eventId);
	}

	public WfNodeTaskInfo getTaskInfoByTaskIdAndNode(long task_id,
			long node_id, long proc_id) {
		return getTaskDao().getTaskInfoByTaskIdAndNode(task_id, node_id,
				proc_id);
	}

	public WfNodeTaskInfo getTaskInfoByNodeTaskId(long nodeTaskId) {
		return getTaskDao().getTaskInfoByNodeTaskId(nodeTaskId);
	}

	/*
	 * 创建任务
	 */
	public void createNodeTask(WfContext wfContext) {
		// The next node's process supplies both the fallback table name and the bill-number key
		// used below.
		WfProcess wfProcess = wfContext.getNextNode().getWfProcess();
		WfNodeTaskInfo taskInfo = wfContext.getTaskInfo();
		String tableName = "";
		// The task info's table name wins when non-blank. For example, a null task info leaves ""
		// here, so the process definition's table name is used instead.
		if (taskInfo != null) {
			tableName = taskInfo.getTableName();
		}
		if (tableName == null || tableName.trim().equals("")) {
			tableName = wfProcess.getProcessInfo().getTableName();
		}

		// The new task is placed at the next node, while the current node becomes its predecessor.
		long nodeId = wfContext.getNextNode().getNodeInfo().getNodeId();
		long procId = wfContext.getNextNode().getNodeInfo().getProcId();
		// 如果是编辑的任务，那么不存在pre_node_id.
		long preNodeId = wfContext.getWfNode().getNodeInfo().getNodeId();
		long preProcId = wfContext.getWfNode().getNodeInfo().getProcId();
		// Recall is treated like edit: both predecessor ids become -1, so the new task records no
		// node it came from.
		if (wfContext.getOperationType() == WfContext.OPTYPE_EDIT
				|| wfContext.getOperationType() == WfContext.OPTYPE_RECALL) {
			preNodeId = -1;
			preProcId = -1;
		}

		// 父任务id
		long parentTaskId = wfContext.getParent_task_id();
		// 公司
		long topOrgId = wfContext.getUserSession().getTop_org();
		// 处理对象
		Object obj = wfContext.getObj();
		// Detail vouchers yield one node task per detail row, inserted together by
		// createNodeTasks. Any other object yields one task, inserted by createNodeTask.
		if (obj instanceof IMainVoucher
				&& ((IMainVoucher) obj).isDetailVoucherGoWorkFlow()) {
			List<WfNodeTaskInfo> nodeTasks = new ArrayList<WfNodeTaskInfo>();
			IMainVoucher wfVoucher = (IMainVoucher) obj;
			List detailList = wfVoucher.getDetail();
			for (int i = 0; i < detailList.size(); i++) {
				Object detailObj = detailList.get(i);
				WfNodeTaskInfo nodeTask = new WfNodeTaskInfo();
				// Task id and rcid come from the detail row, not from the main voucher, so each
				// row keeps its own identity.
				nodeTask.setTaskId(BeanPropertyUtils.getObjectLongValue(
						detailObj, "task_id"));
				nodeTask.setSubTaskId(wfContext.getSubTaskId());
				nodeTask.setProcId(procId);
				nodeTask.setNodeId(nodeId);
				nodeTask.setPreProcId(preProcId);

				if (wfContext.getOperationType() == WfContext.OPTYPE_EDIT
						|| wfContext.getOperationType() == WfContext.OPTYPE_RECALL) {
					nodeTask.setPreNodeId(-1);
				} else
					nodeTask.setPreNodeId(preNodeId);

				nodeTask.setParentTaskId(parentTaskId);
				nodeTask.setOrgId(topOrgId);
				nodeTask.setTableName(tableName);
				nodeTask.setStart_date(wfContext.getOperationTime());
				nodeTask.setRcid(BeanPropertyUtils.getObjectLongValue(
						detailObj, "rcid"));
				// A bill number is stored only when the process defines a bill-number key; the key
				// is used as the property name read from each row.
				if (StringUtils.isNotEmpty(wfProcess.getProcessInfo()
						.getBillNoKey())) {
					nodeTask.setBillNo(BeanPropertyUtils.getObjectStringValue(
							detailObj, wfProcess.getProcessInfo()
									.getBillNoKey()));
				}

				nodeTask.setTaskState(wfContext.getTaskState());
				nodeTasks.add(nodeTask);
			}
			// Called once after the loop. An empty detail list still reaches the DAO, as an empty
			// list.
			getTaskDao().createNodeTasks(nodeTasks);
		} else {
			// Single-object case: task_id, rcid and bill number are all read from the handled
			// object itself.
			WfNodeTaskInfo nodeTask = new WfNodeTaskInfo();
			nodeTask.setTaskId(BeanPropertyUtils.getObjectLongValue(obj,
					"task_id"));
			nodeTask.setSubTaskId(wfContext.getSubTaskId());
			nodeTask.setProcId(procId);
			nodeTask.setNodeId(nodeId);
			nodeTask.setPreNodeId(preNodeId);
			nodeTask.setPreProcId(preProcId);
			nodeTask.setParentTaskId(parentTaskId);
			nodeTask.setOrgId(topOrgId);
			nodeTask.setTableName(tableName);
			nodeTask.setStart_date(wfContext.getOperationTime());
			nodeTask.setRcid(BeanPropertyUtils.getObjectLongValue(obj, "rcid"));
			if (StringUtils.isNotEmpty(wfProcess.getProcessInfo()
					.getBillNoKey())) {
				nodeTask.setBillNo(BeanPropertyUtils.getObjectStringValue(obj,
						wfProcess.getProcessInfo().getBillNoKey()));
			}
			nodeTask.setTaskState(wfContext.getTaskState());
			getTaskDao().createNodeTask(nodeTask);
		}
	}

	/**
	 * 删除指定taskid的当前节点流向所有子节点的任务
	 * 
	 * @param task_id
	 * @param proc_id
	 * @param pre_node_id
	 */
	public void removeNodeTask(long task_id, long proc_id, long pre_node_id) {
		// pre_node_id is passed to deleteTaskByCurNode as the node key, so the tasks removed are
		// those recorded as coming from that node.
		getTaskDao().deleteTaskByCurNode(task_id, proc_id, pre_node_id);
	}

	/**
	 * 删除指定taskid的fork节点流向的特定子节点任务
	 * 
	 * @param task_id
	 * @param proc_id
	 * @param pre_node_id
	 */
	public void removeSubTaskByJoin(long task_id, long proc_id, long pre_node_id) {
		getTaskDao().removeSubTaskByJoin(task_id, proc_id, pre_node_id);
	}

	/**
	 * 删除指定taskid的fork节点特定的子节点
	 * 
	 * @param task_id
	 * @param node_id
	 * @param next_proc_id
	 */
	public void removeSpecialNodeTask(long task_id, long node_id,
			long next_proc_id) {
		getTaskDao().removeSpecialNodeTask(task_id, node_id, next_proc_id);
	}

	/**
	 * 删除固定节点的taskid
	 * 
	 * @param wfContext
	 */
	public void removeNodeTask(WfContext wfContext) {
		// The task info must be non-null; its process and node ids choose which rows are deleted.
		WfNodeTaskInfo taskInfo = wfContext.getTaskInfo();
		taskInfo.getNodeId();

		Object obj = wfContext.getObj();
		// Each detail's delete is checked on its own. The first detail that matches no row throws
		// RuntimeException, and deletions already issued for earlier details are not undone here.
		if (obj instanceof IMainVoucher
				&& ((IMainVoucher) obj).isDetailVoucherGoWorkFlow()) {
			IMainVoucher voucher = (IMainVoucher) obj;
			List details = voucher.getDetail();
			for (int i = 0; i < details.size(); i++) {
				Object detail = details.get(i);
				long task_id = BeanPropertyUtils.getObjectLongValue(detail,
						"task_id");
				int ret = getTaskDao().deleteTaskByCurNode(task_id,
						taskInfo.getProcId(), taskInfo.getNodeId());
				if (ret == 0) {
					throw new RuntimeException("没有找到到task_id" + task_id
							+ "taskInfo.getNodeId()" + taskInfo.getNodeId()
							+ "的任务");
				}
			}
		} else {
			// Deletes by the task info record; a zero count means no matching node task, which is
			// reported by nodetaskid.
			int ret = getTaskDao().deleteNodeTask(taskInfo);
			if (ret == 0) {
				throw new RuntimeException("没有找到到nodetaskid为"
						+ taskInfo.getNodeTaskId() + "的任务");
			}
		}
	}

	/*
	 * 删除nodetaskid 的任务
	 */
	public void removeNodeTask(long nodeTask_id) {
		// The DAO's return value is ignored, so a node task id that matches nothing passes
		// silently.
		getTaskDao().deleteNodeTask(nodeTask_id);
	}

	/**
	 * 根据任务的task_id删除任务
	 * 
	 * @param wfContext
	 */
	public void removeAllNodeTask(WfContext wfContext) {
		// Deletes every node task of each task id regardless of node, and does not check how many
		// rows were removed.
		WfNodeTaskInfo taskInfo = wfContext.getTaskInfo();
		taskInfo.getNodeId();
		Object obj = wfContext.getObj();
		if (obj instanceof IMainVoucher
				&& ((IMainVoucher) obj).isDetailVoucherGoWorkFlow()) {
			IMainVoucher voucher = (IMainVoucher) obj;
			List details = voucher.getDetail();
			long[] taskIds = new long[details.size()];
			for (int i = 0; i < details.size(); i++) {
				Object detail = details.get(i);
				long task_id = BeanPropertyUtils.getObjectLongValue(detail,
						"task_id");
				getTaskDao().deleteNodeTaskByTaskId(task_id);
			}
		} else {
			// Single-object case takes the task id from the context's task info, not from the
			// object's task_id property.
			getTaskDao().deleteNodeTaskByTaskId(taskInfo.getTaskId());
		}
	}

	/**
	 * 根据nodetaskid 删除任务
	 * 
	 * @param nodeTask
	 */
	public void removeNodeTask(WfNodeTaskInfo nodeTask) {
		getTaskDao().deleteNodeTask(nodeTask);
	}

	/**
	 * 删除指定流程节点的taskid
	 * 
	 * @param wfContext
	 * @param wfNode
	 */
	public void removeNodeTaskByNode(WfContext wfContext, WfNode wfNode) {
		// Node and process ids come from the given node rather than from the context's task info;
		// only the task ids come from the handled object or its details.
		Object obj = wfContext.getObj();
		long nodeId = wfNode.getNodeInfo().getNodeId();
		long procId = wfNode.getNodeInfo().getProcId();
		long taskId = 0l;
		if (obj instanceof IMainVoucher
				&& ((IMainVoucher) obj).isDetailVoucherGoWorkFlow()) {
			IMainVoucher voucher = (IMainVoucher) obj;
			List details = voucher.getDetail();
			for (int i = 0; i < details.size(); i++) {
				Object detail = details.get(i);
				taskId = BeanPropertyUtils.getObjectLongValue(detail, "task_id");
				getTaskDao().deleteTaskByCurNode(taskId, procId, nodeId);
			}
		} else {
			taskId = BeanPropertyUtils.getObjectLongValue(obj, "task_id");
			getTaskDao().deleteTaskByCurNode(taskId, procId, nodeId);
		}

	}

	public List<WfNodeTaskInfo> getNodeTasks(long taskId) {
		return getTaskDao().findNodeTasks(taskId);
	}
	public List<WfNodeTaskInfo> getNodeTasksBySubTaskId(long taskId,long subTaskId) {
		return getTaskDao().getNodeTasksBySubTaskId(taskId,subTaskId);
	}

	/**
	 * Returns node tasks of taskId whose predecessor is preNodeId within process pre_proc_id.
	 */
	public List<WfNodeTaskInfo> getNodeTasksByPrekNode(long taskId,
			long preNodeId, long pre_proc_id) {
		return getTaskDao().getNodeTasksByPrekNode(taskId, preNodeId,
				pre_proc_id);
	}

	/**
	 * 判断任务是否在指定节点
	 * 
	 * @param task_id
	 * @param proc_id
	 * @param node_id
	 * @return
	 */
	public boolean isExistNodeTask(long task_id, long proc_id, long node_id) {
		return getTaskDao().isExistNodeTask(task_id, proc_id, node_id);
	}

	public List<WfNodeTaskInfo> getNodeTasksByParent(long taskId,
			long parentProcId) {
		return getTaskDao().getNodeTasksByParent(taskId, parentProcId);
	}

	/**
	 * Does nothing unless the object is a detail voucher.
	 */
	public void createBatchTask(WfContext wfContext) {
		long nodeId = wfContext.getNextNode().getNodeInfo().getNodeId();
		long procId = wfContext.getNextNode().getNodeInfo().getProcId();

		// 处理对象
		Object obj = wfContext.getObj();
		if (obj instanceof IMainVoucher
				&& ((IMainVoucher) obj).isDetailVoucherGoWorkFlow()) {
			// A single batch id is drawn for the whole voucher. For example, three detail rows
			// give three batch rows that share this id and differ only in task id.
			long batchId = getTaskDao().getNextTaskId();
			List<WfNodeBatchInfo> batchTasks = new ArrayList<WfNodeBatchInfo>();
			IMainVoucher wfVoucher = (IMainVoucher) obj;
			List detailList = wfVoucher.getDetail();
			for (int i = 0; i < detailList.size(); i++) {
				Object detailObj = detailList.get(i);
				long taskId = BeanPropertyUtils.getObjectLongValue(detailObj,
						"task_id");

				WfNodeBatchInfo batchInfo = new WfNodeBatchInfo();
				batchInfo.setBatchId(batchId);
				batchInfo.setTaskId(taskId);
				batchInfo.setNodeId(nodeId);
				batchInfo.setProc_id(procId);
				batchTasks.add(batchInfo);
			}
			getTaskDao().createBatchTasks(batchTasks);
		}
	}

	/**
	 * 创建任务日志
	 * 
	 * @param wfContext
	 */
	public void createTaskLog(WfContext wfContext) {
		WfProcess wfProcess = wfContext.getNextNode().getWfProcess();
		Timestamp startDate = wfContext.getOperationTime();

		// 如果是委托状态，那么替换操作人。
		if (wfContext.getUserSession().getIs_proxy() == 1) {
			long proxyid = wfContext.getUserSession().getProxy_user_id();
			wfContext.getUserSession().setUserId(proxyid);
		}
		long userId = wfContext.getUserSession().getUserId();

		long curNodeId = wfContext.getWfNode().getNodeInfo().getNodeId();
		long nextNodeId = wfContext.getNextNode().getNodeInfo().getNodeId();
		// The process ids stay tied to the current and next node even on recall; only the node ids
		// are swapped below.
		long procId = wfContext.getWfNode().getNodeInfo().getProcId();
		long next_proc_id = wfContext.getNextNode().getNodeInfo().getProcId();

		// 处理对象
		Object obj = wfContext.getObj();
		if (obj instanceof IMainVoucher
				&& ((IMainVoucher) obj).isDetailVoucherGoWorkFlow()) {
			List<WfTaskLogInfo> taskLogs = new ArrayList<WfTaskLogInfo>();
			IMainVoucher wfVoucher = (IMainVoucher) obj;
			List detailList = wfVoucher.getDetail();
			for (int i = 0; i < detailList.size(); i++) {
				Object detailObj = detailList.get(i);
				long taskId = BeanPropertyUtils.getObjectLongValue(detailObj,
						"task_id");
				WfTaskLogInfo taskLog = new WfTaskLogInfo();
				taskLog.setEnd_date(wfContext.getOperationTime());
				// Recall logs the move in reverse. For example, current node 10 and next node 20
				// are logged as node 20 with next node 10.
				if (wfContext.getOperationType() == WfContext.OPTYPE_RECALL) {
					taskLog.setNodeId(nextNodeId);
					taskLog.setNextNodeId(curNodeId);
				} else {
					taskLog.setNodeId(curNodeId);
					taskLog.setNextNodeId(nextNodeId);
				}
				taskLog.setProcId(procId);
				taskLog.setNextProcId(next_proc_id);
				// Start and end are both the operation time, so each log entry records a single
				// instant.
				taskLog.setStart_date(startDate);
				taskLog.setEnd_date(wfContext.getOperationTime());
				taskLog.setTaskId(taskId);
				taskLog.setTaskOpinion(wfContext.getTaskOpinion());
				// Detail rows log getTaskOperation as their state, while the single-object branch
				// logs getOperationType.
				taskLog.setTaskState(wfContext.getTaskOperation());
				taskLog.setTaskUser(userId);
				taskLog.setSubTaskeId(wfContext.getSubTaskId());
				// The voucher number is read from the main voucher's pay_voucher_code, so every
				// detail row gets the same value. The cast requires that property to be a String
				// or null.
				Object voucherNo = BeanPropertyUtils.getPropertyValue(obj,
						"pay_voucher_code");

				taskLog.setVoucher_no((String) voucherNo);
				taskLog.setIp(wfContext.getUserSession().getIp());

				if (StringUtils.isNotEmpty(wfProcess.getProcessInfo()
						.getRemarkKey())) {
					// The remark is read from the detail row, using the process's remark key as
					// the property name.
					taskLog.setTaskRemark(BeanPropertyUtils
							.getObjectStringValue(detailObj, wfProcess
									.getProcessInfo().getRemarkKey()));
				}
				taskLogs.add(taskLog);
			}
			// All detail logs are inserted together in one DAO call.
			getTaskDao().createTaskLogs(taskLogs);
		} else {
			long taskId = BeanPropertyUtils.getObjectLongValue(obj, "task_id");
			WfTaskLogInfo taskLog = new WfTaskLogInfo();
			taskLog.setEnd_date(wfContext.getOperationTime());
			if (wfContext.getOperationType() == WfContext.OPTYPE_RECALL) {
				taskLog.setNodeId(nextNodeId);
				taskLog.setNextNodeId(curNodeId);
			} else {
				taskLog.setNodeId(curNodeId);
				taskLog.setNextNodeId(nextNodeId);
			}
			taskLog.setProcId(procId);
			taskLog.setStart_date(startDate);
			taskLog.setEnd_date(wfContext.getOperationTime());
			taskLog.setTaskId(taskId);
			taskLog.setTaskOpinion(wfContext.getTaskOpinion());
			taskLog.setTaskState(wfContext.getOperationType());
			taskLog.setTaskUser(userId);
			// Only this branch records the user name and user code; detail-row logs carry just the
			// user id.
			taskLog.setTaskUserName(wfContext.getUserSession().getUserName());
			taskLog.setUser_code(wfContext.getUserSession().getUserCode());
			taskLog.setSubTaskeId(wfContext.getSubTaskId());
			taskLog.setNextProcId(next_proc_id);
			// The voucher number here comes from the object's code property, not pay_voucher_code.
			Object voucherNo = BeanPropertyUtils.getPropertyValue(obj, "code");

			taskLog.setVoucher_no((String) voucherNo);
			taskLog.setIp(wfContext.getUserSession().getIp());

			if (StringUtils.isNotEmpty(wfProcess.getProcessInfo()
					.getRemarkKey())) {
				taskLog.setTaskRemark(BeanPropertyUtils.getObjectStringValue(
						obj, wfProcess.getProcessInfo().getRemarkKey()));
			}
			getTaskDao().createTaskLog(taskLog);
		}
	}

	public void deleteTaskByNodeTaskId(WfContext wfContext) {
		
	}

	/**
	 * Delegates to moveTaskLogToNode with the current node, target node and process of the given
	 * task.
	 */
	public void updateTaskLogNextNode(long taskId, long curNodeId,
			long targetNodeId, long procId) {
		getTaskDao().moveTaskLogToNode(taskId, curNodeId, targetNodeId, procId);
	}

	/**
	 * 删除流程操作记录
	 */
	public void removeTaskLog(WfContext wfContext) {
		// Removes the live task log of each detail task id, or of the object's own task_id.
		Object obj = wfContext.getObj();
		long taskId = 0l;
		if (obj instanceof IMainVoucher
				&& ((IMainVoucher) obj).isDetailVoucherGoWorkFlow()) {
			IMainVoucher voucher = (IMainVoucher) obj;
			List details = voucher.getDetail();
			for (int i = 0; i < details.size(); i++) {
				Object detail = details.get(i);
				taskId = BeanPropertyUtils.getObjectLongValue(detail, "task_id");
				getTaskDao().deleteTaskLog(taskId);
			}
		} else {
			taskId = BeanPropertyUtils.getObjectLongValue(obj, "task_id");
			getTaskDao().deleteTaskLog(taskId);
		}
	}

	/**
	 * 删除taskUser
	 */
	public void removeTaskUser(WfContext wfContext) {
		// Same detail/single branching, applied to the task-user rows of each task id.
		Object obj = wfContext.getObj();
		long taskId = 0l;
		if (obj instanceof IMainVoucher
				&& ((IMainVoucher) obj).isDetailVoucherGoWorkFlow()) {
			IMainVoucher voucher = (IMainVoucher) obj;
			List details = voucher.getDetail();
			for (int i = 0; i < details.size(); i++) {
				Object detail = details.get(i);
				taskId = BeanPropertyUtils.getObjectLongValue(detail, "task_id");
				getTaskDao().removeTaskUser(taskId);
			}
		} else {
			taskId = BeanPropertyUtils.getObjectLongValue(obj, "task_id");
			getTaskDao().removeTaskUser(taskId);
		}
	}

	/**
	 * 删除taskbatch
	 * 
	 * @param wfContext
	 */
	public void removeTaskBatch(WfContext wfContext) {
		// Same branching, removing the batch rows that createBatchTask wrote for each task id.
		Object obj = wfContext.getObj();
		long taskId = 0l;
		if (obj instanceof IMainVoucher
				&& ((IMainVoucher) obj).isDetailVoucherGoWorkFlow()) {
			IMainVoucher voucher = (IMainVoucher) obj;
			List details = voucher.getDetail();
			for (int i = 0; i < details.size(); i++) {
				Object detail = details.get(i);
				taskId = BeanPropertyUtils.getObjectLongValue(detail, "task_id");
				getTaskDao().removeBatchTask(taskId);
			}
		} else {
			taskId = BeanPropertyUtils.getObjectLongValue(obj, "task_id");
			getTaskDao().removeBatchTask(taskId);
		}
	}

	/*
	 * 把任务处理记录从历史表里还原过来
	 */
	public void restoreTaskLog(WfContext wfContext) {
		// Copies history back into the live log per task id; unlike moveTaskLogToHis, it issues no
		// delete of the history rows.
		Object obj = wfContext.getObj();
		long taskId = 0l;
		if (obj instanceof IMainVoucher
				&& ((IMainVoucher) obj).isDetailVoucherGoWorkFlow()) {
			IMainVoucher voucher = (IMainVoucher) obj;
			List details = voucher.getDetail();
			for (int i = 0; i < details.size(); i++) {
				Object detail = details.get(i);
				taskId = BeanPropertyUtils.getObjectLongValue(detail, "task_id");
				getTaskDao().moveHisToTaskLog(taskId);
			}
		} else {
			taskId = BeanPropertyUtils.getObjectLongValue(obj, "task_id");
			getTaskDao().moveHisToTaskLog(taskId);
		}
	}

	/**
	 * 把任务处理记录转储到历史表
	 * 
	 * @param wfContext
	 */
	public void moveTaskLogToHis(WfContext wfContext) {
		Object obj = wfContext.getObj();
		long taskId = 0l;
		if (obj instanceof IMainVoucher
				&& ((IMainVoucher) obj).isDetailVoucherGoWorkFlow()) {
			IMainVoucher voucher = (IMainVoucher) obj;
			List details = voucher.getDetail();
			for (int i = 0; i < details.size(); i++) {
				Object detail = details.get(i);
				taskId = BeanPropertyUtils.getObjectLongValue(detail, "task_id");

				// The copy must come before the delete, because reversing the order would leave
				// nothing to copy into history.
				getTaskDao().moveTaskLogToHis(taskId);

				getTaskDao().deleteTaskLog(taskId);

			}
		} else {
			taskId = BeanPropertyUtils.getObjectLongValue(obj, "task_id");
			getTaskDao().moveTaskLogToHis(taskId);

			getTaskDao().deleteTaskLog(taskId);
		}
	}

	/**
	 * Only the task id of the given task info is used, so logs of every node of that task are
	 * returned.
	 */
	public List<WfTaskLogInfo> getTaskLogs(WfNodeTaskInfo taskInfo) {
		long task_id = taskInfo.getTaskId();
		return getTaskDao().findTaskLogs(task_id);
	}

	/**
	 * All instance rows, including the single-object one, are collected into one list and written
	 * by a single createProcessInst call.
	 */
	public void createTaskInst(WfContext wfContext) {
		List<WfProcessInstInfo> procinsts = new ArrayList<WfProcessInstInfo>();

		WfProcess wfProcess = wfContext.getNextNode().getWfProcess();

		// 处理对象
		Object obj = wfContext.getObj();
		long taskId = 0l;
		if (obj instanceof IMainVoucher
				&& ((IMainVoucher) obj).isDetailVoucherGoWorkFlow()) {
			IMainVoucher voucher = (IMainVoucher) obj;
			List details = voucher.getDetail();
			for (int i = 0; i < details.size(); i++) {
				Object detail = details.get(i);
				taskId = BeanPropertyUtils.getObjectLongValue(detail, "task_id");
				WfProcessInstInfo procinst = new WfProcessInstInfo();
				procinst.setTaskId(taskId);
				// Rows are written as already ended. Start and end both equal the operation time,
				// and -1 marks that there is no parent task.
				procinst.setIs_end(1);
				procinst.setStart_date(wfContext.getOperationTime());
				procinst.setEnd_date(wfContext.getOperationTime());
				procinst.setParentTaskId(-1);
				procinst.setProcId(wfContext.getNextNode().getNodeInfo()
						.getProcId());
				// The table name always comes from the next node's process, without the task-info
				// override used in createNodeTask.
				procinst.setTableName(wfContext.getNextNode().getWfProcess()
						.getProcessInfo().getTableName());
				procinst.setOrgId(wfContext.getUserSession().getTop_org());
				procinst.setRcid(BeanPropertyUtils.getObjectLongValue(detail,
						"rcid"));
				// Requires a non-null task info; its node id is stored as the audit node.
				procinst.setAudit_node_id(wfContext.getTaskInfo().getNodeId());

				if (StringUtils.isNotEmpty(wfProcess.getProcessInfo()
						.getBillNoKey())) {
					procinst.setBillNo(BeanPropertyUtils.getObjectStringValue(
							detail, wfProcess.getProcessInfo().getBillNoKey()));
				}
				procinsts.add(procinst);
			}
		} else {
			taskId = BeanPropertyUtils.getObjectLongValue(obj, "task_id");
			WfProcessInstInfo procinst = new WfProcessInstInfo();
			procinst.setTaskId(taskId);
			procinst.setIs_end(1);
			procinst.setStart_date(wfContext.getOperationTime());
			procinst.setEnd_date(wfContext.getOperationTime());
			procinst.setParentTaskId(-1);
			procinst.setProcId(wfContext.getNextNode().getNodeInfo().getProcId());
			procinst.setTableName(wfContext.getNextNode().getWfProcess()
					.getProcessInfo().getTableName());
			procinst.setOrgId(wfContext.getUserSession().getTop_org());
			procinst.setRcid(BeanPropertyUtils.getObjectLongValue(obj, "rcid"));
			procinst.setAudit_node_id(wfContext.getTaskInfo().getNodeId());

			if (StringUtils.isNotEmpty(wfProcess.getProcessInfo()
					.getBillNoKey())) {
				procinst.setBillNo(BeanPropertyUtils.getObjectStringValue(obj,
						wfProcess.getProcessInfo().getBillNoKey()));
			}
			procinsts.add(procinst);
		}
		getTaskDao().createProcessInst(procinsts);
	}

	/**
	 * 删除流程实例
	 * 
	 * @param taskId
	 */
	public void removeTaskInst(long taskId) {
		getTaskDao().removeTaskInst(taskId);
	}

	/**
	 * 创建子流程实例
	 * 
	 * @param wfContext
	 * @param subNode
	 */
	public void createSubProcInst(WfContext wfContext, WfNode subNode) {
		// Each task id is linked to the context's parent task id and to the process and node of
		// subNode; all links are written together.
		List<WfSubProcInstance> subProcInstList = new ArrayList<WfSubProcInstance>();

		// 处理对象
		Object obj = wfContext.getObj();
		long taskId = 0l;
		if (obj instanceof IMainVoucher
				&& ((IMainVoucher) obj).isDetailVoucherGoWorkFlow()) {
			IMainVoucher voucher = (IMainVoucher) obj;
			List details = voucher.getDetail();
			for (int i = 0; i < details.size(); i++) {
				Object detail = details.get(i);
				taskId = BeanPropertyUtils.getObjectLongValue(detail, "task_id");

				WfSubProcInstance subProcInst = new WfSubProcInstance();
				subProcInst.setParent_task_id(wfContext.getParent_task_id());
				subProcInst.setTask_id(taskId);
				subProcInst.setProc_id(subNode.getNodeInfo().getProcId());
				subProcInst.setNode_id(subNode.getNodeInfo().getNodeId());

				subProcInstList.add(subProcInst);
			}
		} else {
			taskId = BeanPropertyUtils.getObjectLongValue(obj, "task_id");
			WfSubProcInstance subProcInst = new WfSubProcInstance();
			subProcInst.setParent_task_id(wfContext.getParent_task_id());
			subProcInst.setTask_id(taskId);
			subProcInst.setProc_id(subNode.getNodeInfo().getProcId());
			subProcInst.setNode_id(subNode.getNodeInfo().getNodeId());

			subProcInstList.add(subProcInst);
		}
		getTaskDao().createSubProcInst(subProcInstList);
	}

	public WfSubProcInstance getSubProcInst(long parentTaskId, long taskId) {
		return getTaskDao().findSubProcInst(parentTaskId, taskId);
	}
	public List<WfSubProcInstance> getSubProcInsts(long taskId) {
		return getTaskDao().findSubProcInsts(taskId);
	}
	/**
	 * 删除子流程实例
	 * 
	 * @param wfContext
	 * @param subNode
	 */
	public void removeSubProcInst(WfContext wfContext, WfNode subNode) {
		// 处理对象
		Object obj = wfContext.getObj();
		// Rows are matched by the context's parent task id together with each task id.
		long taskId = 0l;
		if (obj instanceof IMainVoucher
				&& ((IMainVoucher) obj).isDetailVoucherGoWorkFlow()) {
			IMainVoucher voucher = (IMainVoucher) obj;
			List details = voucher.getDetail();
			for (int i = 0; i < details.size(); i++) {
				Object detail = details.get(i);
				taskId = BeanPropertyUtils.getObjectLongValue(detail, "task_id");
				getTaskDao() .deleteSubProcInst(wfContext.getParent_task_id(), taskId);
			}
		} else {
			taskId = BeanPropertyUtils.getObjectLongValue(obj, "task_id");
			getTaskDao().deleteSubProcInst(wfContext.getParent_task_id(), taskId);
		}
	}

	public WorkflowDAO getWorkflowDao() {
		// Looked up once by the bean name "gap.workflowDao" and then cached; a value set earlier
		// through setWorkflowDao is used instead.
		if (workflowDao == null) {
			workflowDao = (WorkflowDAO) BeanContextFactory.getInstance()
					.getBean("gap.workflowDao");
		}
		return workflowDao;
	}

	public WorkflowTaskDAO getTaskDao() {
		// Looked up once by the bean name "gap.taskDao" and then cached; every task method in this
		// class goes through this getter.
		if (taskDao == null) {
			taskDao = (WorkflowTaskDAO) BeanContextFactory.getInstance()
					.getBean("gap.taskDao");
		}
		return taskDao;
	}

	/**
	 * Replaces the cached DAO on the shared instance, which affects all later callers.
	 */
	public void setWorkflowDao(WorkflowDAO workflowDao) {
		this.workflowDao = workflowDao;
	}

	/**
	 * Injecting before first use skips the bean lookup in getTaskDao.
	 */
	public void setTaskDao(WorkflowTaskDAO taskDao) {
		this.taskDao = taskDao;
	}

}
