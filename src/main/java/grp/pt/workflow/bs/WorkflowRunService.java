/*
 * Moves business documents through the workflow engine and builds SQL filters over their tasks. It
 * starts process instances for new documents, signals later steps such as submit, back and recall,
 * backs up to a chosen node, moves and copies tasks, and lists task logs. Each step builds a
 * WfContext per document, finds the current node from the task records or the process definition,
 * calls the node's signal, and then asks the user-task engine to generate user tasks. When a trade
 * service bean is available, the details are grouped by trade code in first-seen order;
 * saveVoucherData then records the batch in the thread-local "TRADEKEY" list and saves the details
 * and trade logs. The task DAO comes only from setTaskDao, so it must be injected before any task
 * method runs; the other services fall back to bean lookups.
 */
package grp.pt.workflow.bs;

import grp.pt.StaticApplicationContext;
import grp.pt.common.IDataRightService;
import grp.pt.common.IRightManageService;
import grp.pt.common.ITimeService;
import grp.pt.common.model.SqlParaDTO;
import grp.pt.common.model.User;
import grp.pt.menu.MenuService;
import grp.pt.util.BeanContextFactory;
import grp.pt.util.BeanPropertyUtils;
import grp.pt.util.ListUtils;
import grp.pt.util.StringUtils;
import grp.pt.util.ThreadLocalUtil;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;
import grp.pt.workflow.IDetailVoucher;
import grp.pt.workflow.IMainVoucher;
import grp.pt.workflow.IWfTradeService;
import grp.pt.workflow.IWorkflowRunService;
import grp.pt.workflow.core.WfContext;
import grp.pt.workflow.core.WfNode;
import grp.pt.workflow.core.WfProcess;
import grp.pt.workflow.core.WfTransfer;
import grp.pt.workflow.core.WfUserTaskEngine;
import grp.pt.workflow.core.WorkflowEngine;
import grp.pt.workflow.core.WorkflowException;
import grp.pt.workflow.dao.WorkflowDAO;
import grp.pt.workflow.dao.WorkflowPersistent;
import grp.pt.workflow.dao.WorkflowTaskDAO;
import grp.pt.workflow.model.JobInfo;
import grp.pt.workflow.model.WfNodeDTO;
import grp.pt.workflow.model.WfNodeTaskInfo;
import grp.pt.workflow.model.WfProcessDTO;
import grp.pt.workflow.model.WfProcessInstInfo;
import grp.pt.workflow.model.WfTaskLogInfo;
import grp.pt.workflow.model.WfTradeLog;
import grp.pt.workflow.model.WfTransferDTO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.util.CollectionUtils;

/**
 * @描述 包括业务数据与流程实例的数据处理<br> 方法不具备原子性<br> 所以运行过程尽量把事务拆分
 */
public class WorkflowRunService implements IWorkflowRunService {

    private static final Logger log = Logger.getLogger(WorkflowRunService.class.getName());

    /**
     * Used to generate rcid values and to build the row-level and organisation right clauses; it
     * is set only through its setter and has no lazy lookup.
     */
    private IDataRightService dataRightService;// 行级权限

    /**
     * Loaded lazily by getWorkflowDao when nothing was injected.
     */
    private WorkflowDAO workflowDao;

    /**
     * Has no fallback lookup, so every task-related method depends on setTaskDao having been
     * called.
     */
    private WorkflowTaskDAO taskDao;

    /**
     * Loaded lazily by getTimeService and used for every operation timestamp.
     */
    private ITimeService timeService;

    /**
     * A null value after getTradeService means the trade engine is off, and every trade grouping
     * and saving step is skipped.
     */
    private IWfTradeService tradeService;

    /**
     * 在新增完业务数据之后，由主单据数据对象自己控制呼叫流程引擎进行数据在流程中的开始处理
     *
     * @param userSession 传如的session
     * @param tableName   表名
     * @param objList     单据对象实例清单
     * @return 返回单据对象实例清单
     */
    @Override
    public List createProcessInstance(Session userSession, String tableName, List objList, boolean isCreateRcid) throws CommonException {
        // A null or empty list is returned unchanged before any process lookup, so an empty batch
        // needs no workflow definition.
        if (ListUtils.isEmpty(objList)) {
            return objList;
        }
        if (StringUtils.isEmpty(tableName)) {
            throw new CommonException("", "参数业务表名不能为空");
        }
        // This local flag is separate from the field of the same name that getTradeService uses to
        // remember a failed bean lookup.
        boolean isTrade = true;
        if (getTradeService() == null) {// 未启用交易引擎
            isTrade = false;
        }
        // 单据的交易code排序
        Map<String, List<IDetailVoucher>> voucherData = new HashMap<String, List<IDetailVoucher>>();
        // Collects trade logs that are passed to the trade service's code lookup for each detail
        // and are saved together with the grouped details at the end.
        List<WfTradeLog> tradeLogs = new ArrayList<WfTradeLog>();

        long userId = userSession.getUserId();
        long topOrgId = userSession.getTop_org();
        long menuId = userSession.getCurrMenuId();
        // The menu name becomes the task opinion on every context built in this method.
        MenuService menuService = (MenuService) StaticApplicationContext.getBean("bill.menu.menuservice");
        String menuName = menuService.getMenuByMenuId(menuId).getName();
        // Several definitions can match; the first one drives the normal path, and the whole list
        // is scanned only by the condition-based fallback below.
        List<WfProcessDTO> wfProcessList = WorkflowEngine.getInstance().getProcess(userId, menuId,
                topOrgId, tableName);

        WfProcessDTO processInfo = null;
        WfProcess wfProcess = null;
        if (CollectionUtils.isEmpty(wfProcessList)) {
            throw new CommonException("001", "未找到菜单标识" + menuId + "对应的流程定义");
        } else {
            processInfo = wfProcessList.get(0);
        }

        // Reloads the chosen definition by id through WorkflowPersistent and wraps it in a new
        // WfProcess.
        wfProcess = getProcessById(processInfo.getProcId());
        if (wfProcess == null) {
            throw new CommonException("001", "未找到对应的流程定义");
        }

        // 生成行级权限标识（业务表未定义权限模型时不生成）
        if (isCreateRcid && ((IRightManageService) StaticApplicationContext.getBean("gap.rightManageService")).loadRightModelByTableName(userSession, tableName) != null) {
            // An rcid is generated only when the caller asks for one and the right manage service
            // returns a right model for this table.
            generateRcid(userSession, objList, tableName);
        }
        // Every document, or every detail when details go through the workflow, gets a fresh
        // task_id before any node is signalled; the later signal steps rely on that id.
        generateTaskId(objList);

        // Every instance begins at the start node; the input node is the node that follows it.
        WfNode startNode = wfProcess.getStartNode();// 开始节点
        if (startNode == null) {
            throw new CommonException("001", "流程【" + wfProcess.getProcessInfo().getProcName() + "】未定义开始节点");
        }
        WfNode inputNode = null; // 流转入口的下一节点
        // A null list means the start node has no outgoing link, which is reported as a missing
        // input node.
        List<WfNode> nextNodes = wfProcess.getNextNodes(startNode);
        if (nextNodes == null) {
            throw new CommonException("001", "流程【" + wfProcess.getProcessInfo().getProcName() + "】未定义录入节点");
        }
        // With several successors, the one whose menu equals the session menu wins; for example,
        // links to nodes on menus 101 and 102 with current menu 102 pick the second. When no
        // successor matches, inputNode stays null.
        if (nextNodes.size() != 1) { // 与开始节点链接的下一节点有多个节点时，取当前菜单对应的节点
            WfNode nextNode = null;
            for (int i = 0; i < nextNodes.size(); i++) {
                nextNode = nextNodes.get(i);
                if (nextNode.getNodeInfo().getMenuId() == menuId) {
                    inputNode = nextNode;
                    break;
                }
            }
        } else {
            inputNode = nextNodes.get(0);
        }
        // 未找到录入节点时，按开始节点的流转条件确定录入节点
        if (inputNode == null) {
            // Only a session menu id of -1 falls through to choosing the input node by transfer
            // conditions; any other unmatched menu is an error.
            if (userSession.getCurrMenuId() != -1) {
                throw new CommonException("001", "流程【" + wfProcess.getProcessInfo().getProcName() + "】未找到录入节点");
            } else {
                WfTransfer wfTransfer = null;
                WfContext wfContext = null;
                boolean flag = false;
                // 遍历流程，找到第一条满足流转条件的流转线
                for (int i = 0; i < wfProcessList.size(); i++) {
                    processInfo = wfProcessList.get(i);
                    wfProcess = getProcessById(processInfo.getProcId());
                    if (wfProcess == null) {
                        throw new CommonException("001", "未找到对应的流程定义");
                    }
                    startNode = wfProcess.getStartNode();// 开始节点
                    List<WfTransferDTO> startWfTransferList = wfProcess.getStartNodeTransferDTOs(startNode);
                    Iterator<WfTransferDTO> iterator = startWfTransferList.iterator();
                    while (iterator.hasNext()) {
                        // Each condition is evaluated against a fresh input context that carries
                        // only the first document, so that document decides the entry node for the
                        // whole batch.
                        wfTransfer = new WfTransfer(wfProcess, iterator.next());
                        wfContext = new WfContext();
                        wfContext.setOperationType(WfContext.OPTYPE_INPUT);
                        wfContext.setOperationTime(getTimeService().getCurrentDatetime());
                        wfContext.setUserSession(userSession);
                        wfContext.setWfNode(startNode);
                        wfContext.setObj(objList.get(0));
                        wfContext.setTaskOpinion(menuName);
                        // Transfers without an expression are never chosen on this path.
                        if (wfTransfer.getTransferInfo().getExpress() != null) {
                            if (wfTransfer.isPassCondtion(wfContext)) {
                                flag = true;
                                log.info("根据流转线条件为" + wfTransfer.getTransferInfo().getExpress()
                                        + "获取到的菜单id为" + wfTransfer.getEndNode().getNodeInfo().getMenuId());
                                // Overwrites the caller's session menu with the menu of the target
                                // node; the change outlives this call and affects later lookups
                                // that read the session menu.
                                userSession.setCurrMenuId((int) wfTransfer.getEndNode().getNodeInfo().getMenuId());// 改成由流程定义的菜单
                                wfContext.setNextNode(wfTransfer.getEndNode());
                                inputNode = wfTransfer.getEndNode();
                                break;
                            }
                        } else {
                            continue;
                        }

                    }
                    // Ends the outer loop once an inner transfer has matched.
                    if (flag == true) {
                        break;
                    }
                }
                // Raised when no transfer in any definition passed; the message names the last
                // definition that was checked.
                if (flag == false) {
                    throw new CommonException("001", "流程【" + wfProcess.getProcessInfo().getProcName() + "】未找到录入节点");
                }
                // Advances the start node with the matched context before the per-document loop;
                // the engine's message is replaced by a fixed text on failure.
                try {
                    startNode.doNext(wfContext);
                } catch (WorkflowException e) {
                    throw new CommonException("exception");
                }
            }
        }
        // Signals each document separately; a failure throws from inside the loop, and this method
        // does not undo documents that were already signalled.
        Iterator objIt = objList.iterator();
        Object billObj = null;
        WfContext wfContext = null;
        List<String> sortTcodes = new ArrayList<>();
        // One timestamp is shared by the whole batch, so every document gets the same operation
        // time.
        Timestamp curTime = getTimeService().getCurrentDatetime();
        while (objIt.hasNext()) {
            billObj = objIt.next();
            wfContext = new WfContext();
            wfContext.setOperationType(WfContext.OPTYPE_INPUT);
            wfContext.setOperationTime(curTime);
            wfContext.setUserSession(userSession);
            wfContext.setWfNode(startNode);
            wfContext.setObj(billObj);
            // Tells the start node which successor to move to, the input node chosen above.
            wfContext.setNextNode(inputNode);
            wfContext.setTaskOpinion(menuName);
            try {
                startNode.signal(wfContext);
            } catch (WorkflowException ex) {
                throw new CommonException("002", ex.getMessage());
            }
            // User tasks are generated only after the node signal succeeds for this document.
            WfUserTaskEngine.getInstance().generateUserTask(wfContext);

            // 构建交易排序数据
            if (isTrade) {
                // Repoints the context to the input node with no next node, so buildVoucherData
                // looks up trade codes as node input → next id -1.
                wfContext.setWfNode(inputNode);
                wfContext.setNextNode(null);
                buildVoucherData(billObj, wfContext, voucherData, tradeLogs, sortTcodes);
            }
        }
        if (isTrade) {
            // The grouped trade data is saved once for the whole batch, under the input operation
            // type.
            saveVoucherData(WfContext.OPTYPE_INPUT, voucherData, tradeLogs, sortTcodes);
        }
        return objList;
    }

    /**
     * Loads the definition DTO by id and wraps it in a new WfProcess.
     */
    public WfProcess getProcessById(long procId) {
        WfProcessDTO processDto = WorkflowPersistent.getInstance().getProcessById(procId);
        return new WfProcess(processDto);
    }

    /** 根据业务表名及job_id取流程定义信息 */
    @Override
    public List createProcessInstanceByJob(Session userSession, String tableName, List objList, long jobId, boolean isCreateRcid) throws CommonException {
        if (objList == null || objList.size() == 0) {
            return objList;
        }
        if (tableName == null || "".equals(tableName)) {
            throw new CommonException("", "参数业务表名不能为空");
        }

        long userId = userSession.getUserId();
        long topOrgId = userSession.getTop_org();
        long menuId = userSession.getCurrMenuId();
        // This overload picks the definition by job id as well and returns a single process rather
        // than a list.
        WfProcess wfProcess = WorkflowEngine.getInstance().getProcess(userId, menuId,
                topOrgId, tableName, jobId);
        if (wfProcess == null) {
            throw new CommonException("001", "未找到对应的流程定义");
        }

        // 生成行级权限标识
        if (isCreateRcid) {
            // Unlike createProcessInstance, an rcid is generated whenever requested, without
            // checking whether the table has a right model.
            generateRcid(userSession, objList, tableName);
        }
        generateTaskId(objList);

        WfNode startNode = wfProcess.getStartNode();
        if (startNode == null) {
            throw new CommonException("001", "流程【" + wfProcess.getProcessInfo().getProcName() + "】未定义开始节点");
        }
        WfNode inputNode = null;
        List<WfNode> nextNodes = wfProcess.getNextNodes(startNode);
        if (nextNodes == null) {
            throw new CommonException("001", "流程【" + wfProcess.getProcessInfo().getProcName() + "】未定义录入节点");
        }
        // Uses the same menu match as createProcessInstance but has no condition-based fallback,
        // so inputNode can still be null when it reaches the contexts below.
        if (nextNodes.size() != 1) {
            WfNode nextNode = null;
            for (int i = 0; i < nextNodes.size(); i++) {
                nextNode = nextNodes.get(i);
                if (nextNode.getNodeInfo().getMenuId() == menuId) {
                    inputNode = nextNode;
                    break;
                }
            }
        } else {
            inputNode = nextNodes.get(0);
        }

        Iterator objIt = objList.iterator();
        Object billObj = null;
        WfContext wfContext = null;

        // No trade data and no task opinion are recorded on this path; each document is only
        // signalled and gets user tasks.
        while (objIt.hasNext()) {
            billObj = objIt.next();
            wfContext = new WfContext();
            // 操作类别为录入
            wfContext.setOperationType(WfContext.OPTYPE_INPUT);
            // The time is read again for each document here, unlike the shared batch timestamp in
            // createProcessInstance.
            wfContext.setOperationTime(getTimeService().getCurrentDatetime());
            wfContext.setUserSession(userSession);
            wfContext.setWfNode(startNode);
            wfContext.setObj(billObj);
            wfContext.setNextNode(inputNode);
            try {
                startNode.signal(wfContext);
            } catch (WorkflowException ex) {
                throw new CommonException("002", ex.getMessage());
            }
            WfUserTaskEngine.getInstance().generateUserTask(wfContext);
        }
        return objList;
    }

    /**
     * 在删除、提交、审核等业务操作之后，由主单据数据对象自己控制呼叫流程引擎进行数据在流程中的单数据处理方法
     *
     * @param userSession 传如的session
     * @param objList     单据对象实例清单
     * @return 返回参数单据对象
     */
    @Override
    public List signalProcessInstance(Session userSession, List objList, int operationType, String strOpinion) throws CommonException {
        if (objList == null || objList.size() == 0) {
            return objList;
        }

        // Checked once per call; a null trade service skips all grouping and saving below.
        boolean isTrade = true;
        String tradeCode = "";
        if (getTradeService() == null) {// 未启用交易引擎
            isTrade = false;
        }

        // 单据的交易code排序
        Map<String, List<IDetailVoucher>> voucherData = new HashMap<String, List<IDetailVoucher>>();
        List<WfTradeLog> tradeLogs = new ArrayList<WfTradeLog>();
        // All documents signalled in this call share one operation time.
        Timestamp curTime = getTimeService().getCurrentDatetime();
        Object billObj = null;
        WfContext wfContext = null;
        List<String> sortTcodes = new ArrayList<String>();
        Iterator<?> objIt = objList.iterator();
        while (objIt.hasNext()) {
            billObj = objIt.next();

            // Three cases: a main voucher whose details go through the workflow, a main voucher
            // handled as one document, and any other object.
            if (billObj instanceof IMainVoucher) {
                if (((IMainVoucher) billObj).isDetailVoucherGoWorkFlow()) {// 明细走流程
                    IMainVoucher wfVoucher = (IMainVoucher) billObj;

                    // For back, recall and types 8 and 9, each detail carries its own task and is
                    // signalled on its own; for other operations the main voucher is signalled
                    // once, using the first detail's task id.
                    if (operationType == WfContext.OPTYPE_BACK || operationType == 8 || operationType == 9
                            || operationType == WfContext.OPTYPE_RECALL) {
                        List detailList = ((IMainVoucher) billObj).getDetail();
                        // A null detail list is an error, while an empty list simply signals
                        // nothing for this voucher.
                        if (detailList == null) {
                            throw new CommonException("002", "单明细为空，不能运行");
                        }
                        for (int i = 0; i < detailList.size(); i++) {
                            Object detailObj = detailList.get(i);

                            // Recall goes through the previous-node lookup; every other operation
                            // starts from the task at the current menu's node.
                            if (operationType == WfContext.OPTYPE_RECALL) {
                                wfContext = recallProcInstance(userSession, detailObj, strOpinion);
                            } else {
                                wfContext = signalSimpleProcInst(userSession, detailObj, operationType, curTime, strOpinion);
                            }
                            // 构建交易排序数据
                            if (isTrade) {
                                // Each detail's trade codes are grouped under the context returned
                                // for that same detail.
                                buildVoucherData(detailObj, wfContext, voucherData, tradeLogs, sortTcodes);
                            }
                        }
                    } else {
                        wfContext = signalSimpleProcInst(userSession, billObj, operationType, curTime, strOpinion);
                        if (isTrade) {
                            buildVoucherData(billObj, wfContext, voucherData, tradeLogs, sortTcodes);
                        }
                    }
                } else {
                    if (operationType == WfContext.OPTYPE_RECALL) {
                        wfContext = recallProcInstance(userSession, billObj, strOpinion);
                    }else {
                        wfContext = signalSimpleProcInst(userSession, billObj, operationType, curTime, strOpinion);
                    }
                    // 构建交易排序数据
                    if (isTrade) {
                        buildVoucherData(billObj, wfContext, voucherData, tradeLogs, sortTcodes);
                    }
                }
            } else {
                if (operationType == WfContext.OPTYPE_RECALL) {
                    wfContext = recallProcInstance(userSession, billObj, strOpinion);
                }else {
                    wfContext = signalSimpleProcInst(userSession, billObj, operationType, curTime, strOpinion);
                }
                // 构建交易排序数据
                if (isTrade) {
                    buildVoucherData(billObj, wfContext, voucherData, tradeLogs, sortTcodes);
                }
            }
            // Runs once per element of objList, after that element's signals.
            WfUserTaskEngine.getInstance().generateUserTask(wfContext);
        }
        // The batch's operation type for saving can be adjusted from the context of the last
        // signal only; wfContext is not null here because the list was not empty.
        if (isTrade) {
            if (wfContext.getTaskInfo() != null) {
                int task_state = wfContext.getTaskInfo().getTaskState();
                long pre_node_id = wfContext.getTaskInfo().getPreNodeId();
                long nextNodeId = -1;
                if (wfContext.getNextNode() != null) {
                    nextNodeId = wfContext.getNextNode().getNodeInfo().getNodeId();
                }
                // A task in back state whose previous node is the next node is saved as a forward
                // step; for example, state back with pre node 7 and next node 7 saves as
                // OPTYPE_NEXT.
                if (task_state == WfContext.TASK_STATE_BACK && pre_node_id == nextNodeId) {
                    operationType = WfContext.OPTYPE_NEXT;
                }
            }
            saveVoucherData(operationType, voucherData, tradeLogs, sortTcodes);
        }
        return objList;
    }

    // 按交易编码保存单据明细与交易日志
    private void saveVoucherData(int operationType, Map<String, List<IDetailVoucher>> voucherData, List<WfTradeLog> tradeLogs, List<String> sortCodes) {
        // Nothing is saved or registered in the thread-local list unless there are both trade logs
        // and trade codes.
        if (tradeLogs == null || tradeLogs.size() == 0 || sortCodes == null || sortCodes.size() == 0) {
            return;
        }
        // Flag 1 marks a forward step. Back, recall, types 8 and 9, and 12 (the cross-node back
        // type) use flag 0.
        int flag = 1;
        if (operationType == WfContext.OPTYPE_BACK || operationType == WfContext.OPTYPE_RECALL || operationType == 8
                || operationType == 9 || operationType == 12) {
            flag = 0;
        }

        // Each call appends one descriptor map to the thread's "TRADEKEY" list, creating the list
        // on first use; nothing here removes entries.
        List trades = (List) ThreadLocalUtil.get("TRADEKEY");
        if (trades == null) {
            trades = new ArrayList();
        }
        Map tradMap = new HashMap();
        tradMap.put("operationType", operationType);
        tradMap.put("flag", flag);
        tradMap.put("voucherData", voucherData);
        tradMap.put("sortCodes", sortCodes);
        tradMap.put("tradeLogs", tradeLogs);
        tradMap.put("j", 0);
        trades.add(tradMap);
        ThreadLocalUtil.set("TRADEKEY", trades);

        try {
            // Details are saved per trade code in first-seen order. A key is split on commas, so
            // "A,B" is passed as {"A","B"}.
            for (int i = 0; i < sortCodes.size(); i++) {
                String tcode = sortCodes.get(i);
                List<IDetailVoucher> details = voucherData.get(tcode);
                getTradeService().saveDetailVoucher(tcode.split(","), flag, details);
            }
            // Trade logs are inserted only after every group of details has been saved; any
            // failure is rethrown as CommonException "002" with its message.
            getTradeService().insertTradeLogs(tradeLogs, flag, 1, operationType);
        } catch (Exception ex) {
            throw new CommonException("002", ex.getMessage());
        }
    }

    // 按交易编码归集单据明细
    private void buildVoucherData(Object billObj, WfContext wfContext, Map<String, List<IDetailVoucher>> voucherData, List<WfTradeLog> tradeLogs, List<String> sortTcode) {

        // The operation type is copied so the back-to-same-node rewrite below changes only this
        // lookup and not the context.
        int operationType = wfContext.getOperationType();
        long procId = wfContext.getWfNode().getNodeInfo().getProcId();
        long nodeId = wfContext.getWfNode().getNodeInfo().getNodeId();
        // -1 stands for "no next node", as set by createProcessInstance before grouping.
        long nextNodeId = -1;
        if (wfContext.getNextNode() != null) {
            nextNodeId = wfContext.getNextNode().getNodeInfo().getNodeId();
        }
        if (wfContext.getTaskInfo() != null) {
            int task_state = wfContext.getTaskInfo().getTaskState();
            long pre_node_id = wfContext.getTaskInfo().getPreNodeId();
            // A back-state task returning to its previous node is looked up as type 20; for
            // example, pre node 5 and next node 5 give 20 instead of the context's type.
            if (task_state == WfContext.TASK_STATE_BACK && pre_node_id == nextNodeId) {
                operationType = 20;
            }
        }
        String tradeCode = "";
        IDetailVoucher detailVoucher = null;

        // 单据的交易code排序
        if (getTradeService() != null) {
            // An object that is both a main and a detail voucher passes through both blocks, so
            // its details and the object itself are each looked up.
            if (billObj instanceof IMainVoucher) {
                IMainVoucher mainVoucher = (IMainVoucher) billObj;
                if (mainVoucher.getDetail() != null) {
                    Iterator<? extends IDetailVoucher> detailVoucherIt = mainVoucher.getDetail().iterator();
                    while (detailVoucherIt.hasNext()) {
                        detailVoucher = detailVoucherIt.next();
                        tradeCode = getTradeService().getVoucherTradeCode(procId, nodeId, nextNodeId, operationType, detailVoucher, tradeLogs);
                        // An empty trade code means the detail has no trade at this transition,
                        // and it is left out.
                        if (!"".equals(tradeCode)) {
                            List<IDetailVoucher> details = new ArrayList<IDetailVoucher>();
                            // New codes are added to sortTcode once, which keeps first-seen order.
                            // Details d1→X, d2→Y and d3→X give {X:[d1,d3], Y:[d2]} and order
                            // [X,Y].
                            if (voucherData.containsKey(tradeCode)) {
                                details = voucherData.get(tradeCode);
                            } else {
                                sortTcode.add(tradeCode);
                            }
                            details.add(detailVoucher);
                            voucherData.put(tradeCode, details);
                        }
                    }
                }
            }
            // A plain detail voucher is grouped as a single entry under its own trade code.
            if (billObj instanceof IDetailVoucher) {
                detailVoucher = (IDetailVoucher) billObj;
                tradeCode = getTradeService().getVoucherTradeCode(procId, nodeId, nextNodeId, operationType, detailVoucher, tradeLogs);
                if (!"".equals(tradeCode)) {
                    List<IDetailVoucher> details = new ArrayList<IDetailVoucher>();
                    if (voucherData.containsKey(tradeCode)) {
                        details = voucherData.get(tradeCode);
                    } else {
                        sortTcode.add(tradeCode);
                    }
                    details.add((IDetailVoucher) billObj);
                    voucherData.put(tradeCode, details);
                }
            }
        }
    }

    // 流程公共方法
    private WfContext signalSimpleProcInst(Session userSession, Object billObj, int operationType, Timestamp operationTime, String strOpinion) throws CommonException {
        long userId = userSession.getUserId();
        long menuId = userSession.getCurrMenuId();
        long topOrgId = userSession.getTop_org();

        // When details go through the workflow, the main voucher is driven by its first detail's
        // task, so its detail list must have at least one element.
        long taskId = 0;// 任务标识符，明细走流程时取第一条明细的任务
        if (billObj instanceof IMainVoucher && (((IMainVoucher) billObj).isDetailVoucherGoWorkFlow())) {
            IMainVoucher wfVoucher = (IMainVoucher) billObj;
            Object detailObj = wfVoucher.getDetail().get(0);
            taskId = BeanPropertyUtils.getObjectLongValue(detailObj, "task_id");
        } else {
            taskId = BeanPropertyUtils.getObjectLongValue(billObj, "task_id");
        }
        // A zero or negative task_id is rejected before any task lookup.
        if (taskId <= 0) {
            throw new CommonException("002", "业务数据对象中未包含task_id值");
        }

        // 创建流程上下文
        WfContext wfContext = new WfContext();
        wfContext.setOperationType(operationType);
        wfContext.setTaskOpinion(strOpinion);
        wfContext.setUserSession(userSession);// 存入session
        wfContext.setOperationTime(operationTime);
        wfContext.setObj(billObj);// 单据对象
        // 任务表查询当前对应的节点
        WfNodeTaskInfo nodeTask = getTaskDao().findTaskByCurNode(topOrgId, taskId, menuId, userId);
        if (nodeTask == null) {
            throw new CommonException("002", "未找到" + taskId + "对应的流程任务  taskId " + taskId + " menuId" + menuId + " userId" + userId);
        } else {
            if (log.isInfoEnabled()) {
                log.info("找到当前菜单对应的流程任务  taskId: " + taskId + " menuId" + menuId + " userId" + userId);
            }
        }

        // 从流程定义引擎中取得当前流程信息
        WfProcess wfProcess = WorkflowEngine.getInstance().getProcessById(nodeTask.getProcId());
        if (wfProcess == null) {
            throw new CommonException("001", "未找到" + nodeTask.getProcId() + "对应的流程");
        }
        // 从流程节点定义引擎中取得当前节点信息
        WfNode wfNode = wfProcess.getNodeById(nodeTask.getNodeId());
        if (wfNode == null) {
            throw new CommonException("001", "未找到" + nodeTask.getNodeId() + "对应的流程节点");
        }
        // Callers later read the next node and task info from this context in buildVoucherData and
        // signalProcessInstance; this method never sets the next node itself.
        wfContext.setWfNode(wfNode);
        wfContext.setTaskInfo(nodeTask);

        try {
            // Any WorkflowException from the node is rethrown as CommonException "002" with the
            // engine's message.
            wfNode.signal(wfContext);
            return wfContext;
        } catch (WorkflowException e) {
            throw new CommonException("002", e.getMessage());
        }

    }

    // 流程公共方法
    private WfContext recallProcInstance(Session userSession, Object detailObj, String strOpinion) throws CommonException {
        Timestamp curTime = getTimeService().getCurrentDatetime();
        long userId = userSession.getUserId();
        long menuId = userSession.getCurrMenuId();
        long topOrgId = userSession.getTop_org();

        long taskId = 0;
        taskId = BeanPropertyUtils.getObjectLongValue(detailObj, "task_id");
        if (taskId <= 0) {
            throw new CommonException("002", "业务数据对象中未包含task_id值");
        }

        WfProcess wfProcess = null;
        WfNode wfNode = null;

        WfNodeTaskInfo nodeTask = null;

        // Recall starts from the task whose previous node belongs to the current menu, which means
        // the task has already left this user's node.
        nodeTask = getTaskDao().findTaskByPreNode(topOrgId, taskId, menuId, userId);
        // When no such task exists and the menu is an end node, the finished instance is reopened
        // first: history is copied back into the task log before the history rows and the process
        // instance are deleted.
        if (nodeTask == null && getWorkflowDao().isEndMenuNode(menuId)) {// 是结束节点
            WfProcessInstInfo procInst = getTaskDao().findProcessInstByTask(topOrgId, taskId);
            if (procInst != null) {
                getTaskDao().moveHisToTaskLog(taskId);
                wfProcess = WorkflowEngine.getInstance().getProcessById(procInst.getProcId());

                getTaskDao().deleteHisTaskLog(taskId);
                getTaskDao().deleteProcessInst(new long[] { taskId });

                // The end entry in the restored log decides whether the current menu pairs with
                // the node that ended the process.
                WfTaskLogInfo logInfo = getTaskDao().findEndTaskFromLog(procInst.getTaskId(), procInst.getProcId());
                if (getWorkflowDao().isCoupleMenuNode(procInst.getProcId(), menuId, logInfo.getNodeId())) {

                    // Builds a task in memory that sits at the log's next node with the ending
                    // node as its previous node, so the recall below moves from the next node back
                    // to the ending node.
                    nodeTask = new WfNodeTaskInfo();
                    nodeTask.setTaskId(taskId);
                    nodeTask.setProcId(logInfo.getNextProcId());
                    nodeTask.setNodeId(logInfo.getNextNodeId());
                    nodeTask.setPreProcId(logInfo.getProcId());
                    nodeTask.setPreNodeId(logInfo.getNodeId());
                }

            }
        }
        // Reached when there is no task to recall and the end-node restoration did not produce one
        // either.
        if (nodeTask == null) {
            throw new CommonException("002", "未找到" + taskId + "对应的流程任务");
        }

        // 创建流程上下文
        WfContext wfContext = new WfContext();
        wfContext.setUserSession(userSession);// 存入session
        wfContext.setOperationType(WfContext.OPTYPE_RECALL);
        wfContext.setTaskInfo(nodeTask);
        wfContext.setOperationTime(curTime);
        wfContext.setObj(detailObj);
        wfContext.setTaskOpinion(strOpinion);
        // 撤回的任务一定有上一节点
        wfProcess = WorkflowEngine.getInstance().getProcessById(nodeTask.getPreProcId());

        // Recall reverses the last step, so the previous node, looked up in the previous process,
        // becomes the target.
        wfNode = wfProcess.getNodeById(nodeTask.getPreNodeId());// 上一节点作为下一节点
        wfContext.setNextNode(wfNode);
        // 从流程定义引擎中取得当前流程信息
        wfProcess = WorkflowEngine.getInstance().getProcessById(nodeTask.getProcId());
        // 从流程节点定义引擎中取得当前节点信息
        wfNode = wfProcess.getNodeById(nodeTask.getNodeId());// 当前的节点
        // The current node may belong to a different process than the target, because the process
        // is looked up again by the task's own process id.
        wfContext.setWfNode(wfNode);

        try {
            wfNode.signal(wfContext);

            return wfContext;
        } catch (WorkflowException e) {
            throw new CommonException("002", e.getMessage());
        }
    }

    /**
     * 跨节点退回到指定节点
     */
    @Override
    public List backProcInstCrossNode(Session userSession, List objList, long backNodeId, String strOpinion) throws CommonException {

        // One context is reused for every document; task info, nodes and object are overwritten on
        // each pass, and the operation type 12 matches the back flag in saveVoucherData.
        Timestamp curTime = getTimeService().getCurrentDatetime();
        long userId = userSession.getUserId();
        long topOrgId = userSession.getTop_org();
        long menuId = userSession.getCurrMenuId();

        Object billObj = null;
        Iterator objIt = objList.iterator();

        WfNodeTaskInfo nodeTask = null;
        long taskId = 0;
        WfProcess wfProcess = null;
        WfNode backNode = null;
        WfNode wfNode = null;
        // 创建流程上下文
        WfContext wfContext = new WfContext();
        wfContext.setUserSession(userSession);// 存入session
        wfContext.setOperationType(12);
        wfContext.setOperationTime(curTime);
        wfContext.setTaskOpinion(strOpinion);
        while (objIt.hasNext()) {
            billObj = objIt.next();
            // When details go through the workflow, each detail's task is moved back separately;
            // otherwise the document's own task is used.
            if (billObj instanceof IMainVoucher && (((IMainVoucher) billObj).isDetailVoucherGoWorkFlow())) {// 明细走流程
                List detailList = ((IMainVoucher) billObj).getDetail();
                if (detailList == null) {
                    throw new CommonException("002", "单明细为空，不能运行");
                }
                Object detailObj = null;
                for (int i = 0; i < detailList.size(); i++) {
                    detailObj = detailList.get(i);
                    taskId = BeanPropertyUtils.getObjectLongValue(detailObj, "task_id");
                    nodeTask = getTaskDao().findTaskByCurNode(topOrgId, taskId, menuId, userId);
                    if (nodeTask == null) {
                        throw new CommonException("002", "未找到" + taskId + "对应的流程任务");
                    }

                    wfContext.setTaskInfo(nodeTask);
                    wfProcess = WorkflowEngine.getInstance().getProcessById(nodeTask.getProcId());
                    wfNode = wfProcess.getNodeById(nodeTask.getNodeId());// 当前的节点
                    wfContext.setWfNode(wfNode);

                    // The target node is searched only in the process of the current task, so a
                    // target id from another process raises an error.
                    backNode = wfProcess.getNodeById(backNodeId);// 退回的目标节点
                    if (backNode == null) {
                        throw new CommonException("002", "流程【" + wfProcess.getProcessInfo().getProcName() + "】未找到" + backNodeId + "对应的节点");
                    }
                    wfContext.setNextNode(backNode);

                    wfContext.setObj(detailObj);// 单据对象
                    // No trade data is built and no user tasks are generated on this path.
                    try {
                        wfNode.signal(wfContext);
                    } catch (WorkflowException e) {
                        throw new CommonException("002", e.getMessage());
                    }
                }
            } else {
                taskId = BeanPropertyUtils.getObjectLongValue(billObj, "task_id");
                nodeTask = getTaskDao().findTaskByCurNode(topOrgId, taskId, menuId, userId);
                if (nodeTask == null) {
                    throw new CommonException("002", "未找到" + taskId + "对应的流程任务");
                }
                wfContext.setTaskInfo(nodeTask);
                wfProcess = WorkflowEngine.getInstance().getProcessById(nodeTask.getProcId());
                wfNode = wfProcess.getNodeById(nodeTask.getNodeId());// 当前的节点
                wfContext.setWfNode(wfNode);

                backNode = wfProcess.getNodeById(backNodeId);// 退回的目标节点
                if (backNode == null) {
                    throw new CommonException("002", "流程【" + wfProcess.getProcessInfo().getProcName() + "】未找到" + backNodeId + "对应的节点");
                }
                wfContext.setNextNode(backNode);

                wfContext.setObj(billObj);// 单据对象
                try {
                    // A failure on one document throws from inside the loop, and earlier documents
                    // are not reverted here.
                    wfNode.signal(wfContext);
                } catch (WorkflowException e) {
                    throw new CommonException("002", e.getMessage());
                }
            }
        }
        return objList;
    }

    @Override
    public List<WfNodeDTO> getBackNodes(Session userSession, long taskId) {

        // The node ids in the task logs are the nodes this task has passed through, and only those
        // can be offered as back targets.
        List<WfNodeDTO> backNodes = new ArrayList<WfNodeDTO>();
        List<WfTaskLogInfo> taskLogs = getTaskDao().findTaskLogs(taskId);
        List nodeIds = new ArrayList();

        for (int i = 0; i < taskLogs.size(); i++) {
            WfTaskLogInfo taskInfo = taskLogs.get(i);
            // Stored as Long so that the autoboxed node id in getPreNodesByCurNode matches with
            // contains.
            nodeIds.add(Long.valueOf(taskInfo.getNodeId()));
        }

        long userId = userSession.getUserId();
        long menuId = userSession.getCurrMenuId();
        long topOrgId = userSession.getTop_org();
        // The current node is the one where this user holds the task under the session menu.
        WfNodeTaskInfo taskInfo = getTaskDao().findTaskByCurNode(topOrgId, taskId, menuId, userId);
        long curNodeId = taskInfo.getNodeId();
        WfProcess wfProcess = WorkflowEngine.getInstance().getProcessById(taskInfo.getProcId());
        getPreNodesByCurNode(wfProcess, curNodeId, backNodes, nodeIds);
        return backNodes;
    }

    /**
     * Walks predecessor links backwards and depth-first from curNodeId, adding each visited
     * predecessor node's info once.
     */
    private void getPreNodesByCurNode(WfProcess wfProcess, long curNodeId, List<WfNodeDTO> preNodeList, List nodeIds) {
        // Assigning a new list here is local only; a caller passing null would not see the
        // results, and getBackNodes always passes a list.
        if (preNodeList == null) {
            preNodeList = new ArrayList<WfNodeDTO>();
        }
        WfNode curNode = wfProcess.getNodeById(curNodeId);
        List<WfNode> preNodes = wfProcess.getPreNodes(curNode);
        for (int i = 0; i < preNodes.size(); i++) {
            WfNode preNode = preNodes.get(i);
            // Reaching the start node ("S") stops this level of the walk, including the
            // predecessors listed after it.
            if (preNode.getNodeInfo().getNodeType().equals("S")) {
                break;
            }
            long preNodeId = preNode.getNodeInfo().getNodeId();
            // For example, with chain S→A→B→C and logs for A and B, starting at C adds B and then
            // A.
            if (nodeIds.contains(preNodeId) && !preNodeList.contains(preNode.getNodeInfo())) {
                preNodeList.add(preNode.getNodeInfo());
            }
            getPreNodesByCurNode(wfProcess, preNodeId, preNodeList, nodeIds);
        }
    }

    @Override
    public boolean IsTaskEnd(Session userSession, long taskId) {
        boolean bTaskIsEnd = false;
        long topOrgId = userSession.getTop_org();
        // A process instance row for the task is taken to mean the task has ended.
        WfProcessInstInfo procInst = getTaskDao().findProcessInstByTask(topOrgId, taskId);
        if (procInst != null) {
            bTaskIsEnd = true;
        }
        return bTaskIsEnd;
    }

    @Override
    public void moveTask(Session userSession, List objList, long curMenuId, long targetMenuId) {
        long topOrgId = userSession.getTop_org();
        long userId = userSession.getUserId();

        if (objList == null || objList.isEmpty()) {
            return;
        }

        Iterator objIt = objList.iterator();
        Object busiObj = null;

        long taskId = 0;
        WfNodeTaskInfo taskInfo = null;
        WfProcess wfProcess = null;
        WfNode wfNode = null;
        while (objIt.hasNext()) {
            busiObj = objIt.next();
            taskId = BeanPropertyUtils.getObjectLongValue(busiObj, "task_id");
            // Finds the task at the source menu's node, then moves both the task and its log to
            // the node of the target menu in the same process.
            taskInfo = getTaskDao().findTaskByCurNode(topOrgId, taskId, curMenuId, userId);
            wfProcess = WorkflowEngine.getInstance().getProcessById(taskInfo.getProcId());
            wfNode = wfProcess.getNodeByMenu(targetMenuId);
            getTaskDao().moveNodeTaskToNode(taskId, taskInfo.getProcId(), taskInfo.getNodeId(),
                    wfNode.getNodeInfo().getNodeId());
            getTaskDao().moveTaskLogToNode(taskId, taskInfo.getNodeId(), wfNode.getNodeInfo().getNodeId(),
                    taskInfo.getProcId());
        }

    }

    // 复制任务及任务日志到新的任务标识，并复制交易日志
    @Override
    public long copyTask(Session userSession, long taskId, long detail_id, Object billObj) {
        // The copy gets a fresh task id; the source task's node tasks and logs are reused in
        // memory with their task id replaced before they are inserted again.
        long cloneTaskId = getTaskDao().getNextTaskId();
        long proc_id = 0;

        List<WfNodeTaskInfo> nodeTasks = getTaskDao().findNodeTasks(taskId);
        if (nodeTasks != null) {
            WfNodeTaskInfo nodeTask = null;
            for (int i = 0; i < nodeTasks.size(); i++) {
                nodeTask = nodeTasks.get(i);

                // A positive rcid on the business object replaces the rcid of every copied node
                // task.
                long rcid = BeanPropertyUtils.getObjectLongValue(billObj, "rcid");
                if (rcid > 0) {
                    nodeTask.setRcid(rcid);
                }
                nodeTask.setTaskId(cloneTaskId);
            }
            getTaskDao().createNodeTasks(nodeTasks);

        }

        List<WfTaskLogInfo> taskLogs = getTaskDao().findTaskLogs(taskId);
        if (taskLogs != null) {
            WfTaskLogInfo taskLog = null;
            for (int i = 0; i < taskLogs.size(); i++) {
                taskLog = taskLogs.get(i);
                taskLog.setTaskId(cloneTaskId);
            }
            getTaskDao().createTaskLogs(taskLogs);
            // The process id passed to the trade log copy comes from the last copied log, or stays
            // 0 when there are no logs.
            if (taskLog != null) {
                proc_id = taskLog.getProcId();
            }
        }

        // The business object is switched to the cloned task id before the trade log is copied.
        BeanPropertyUtils.setPropertyValue(billObj, "task_id", cloneTaskId);
        tradeService = getTradeService();
        // Trade logs are copied only for detail vouchers and only when the trade service is
        // available.
        if (tradeService != null && (billObj instanceof IDetailVoucher)) {
            tradeService.copyTradeLog(detail_id, (IDetailVoucher) billObj, proc_id);
        }
        return cloneTaskId;
    }

    @Override
    public List<WfNodeTaskInfo> getTaskById(Session userSession, long taskId) {
        return getTaskDao().findNodeTasks(taskId);
    }

    @Override
    public String getTaskSqlNoTableName(Session userSession, String taskStatus, String tableAlias) throws CommonException {
        // Passes a null table name, so neither the task filter nor the right clause is limited to
        // one business table.
        return getTaskSqlWithRight(userSession, taskStatus, null, tableAlias);
    }

    // taskStatus: 000 或以 | 分隔的状态，如 001|002
    @Override
    public String getTaskSql(Session userSession, String taskStatus, String tableName,
                             String tableAlias) throws CommonException {
        long menuId = userSession.getCurrMenuId();
        // With no alias, the table name itself qualifies task_id in the generated SQL.
        if (tableAlias == null || "".equals(tableAlias)) {
            tableAlias = tableName;
        }
        // "000" means any task this menu has touched: a task log at one of its nodes, a current
        // task at one of its nodes, or a history log whose next node is one of its nodes, combined
        // with OR.
        if ("000".equals(taskStatus)) {
            StringBuffer sb = new StringBuffer();
            sb.append(" and ( exists(select 1 from gap_wf_tasklog l,gap_wf_process p where ").append(
                    " exists(select 1 from gap_wf_node n where n.proc_id=l.proc_id and n.node_id=l.node_id and n.menu_id=" + menuId + ")");
            sb.append(" and l.proc_id=p.proc_id ");
            if (tableName != null && tableName.length() > 0) {
                // The table name is upper-cased and its single quotes doubled before going into
                // the literal; for example, ab'c becomes AB''C.
                sb.append(" and  p.table_name='" + toTableNameLiteral(tableName) + "'");
            }
            sb.append(" and l.task_id=" + tableAlias + ".task_id) or ");

            sb.append(" exists(select 1 from gap_wf_task tt,gap_wf_process p where ").append(
                    " exists (select 1 from gap_wf_node n where p.proc_id=n.proc_id and tt.node_id=n.node_id and n.menu_id=" + menuId + ")").append(
                    " and tt.proc_id = p.proc_id");
            if (tableName != null && tableName.length() > 0) {
                sb.append(" and  p.table_name='" + toTableNameLiteral(tableName) + "'");
            }
            sb.append(" and tt.task_id = " + tableAlias + ".task_id) or ");

            sb.append("  exists(select 1 from gap_wf_tasklog_his l,gap_wf_process p where ").append(
                    " exists(select 1 from gap_wf_node n where n.proc_id=l.proc_id and n.node_id=l.next_node_id and n.menu_id=" + menuId + ")");
            sb.append(" and l.proc_id=p.proc_id ");
            if (tableName != null && tableName.length() > 0) {
                sb.append(" and  p.table_name='" + toTableNameLiteral(tableName) + "'");
            }
            sb.append(" and l.task_id=" + tableAlias + ".task_id) ) ");

            return sb.toString();
        }

        // States are separated by "|". For example, "001|004" gives current states
        // NEXT,RECALL,BACK with the trailing comma trimmed below.
        String[] strStates = taskStatus.split("\\|");
        if (strStates == null) {
            return " and 1=1";
        }
        boolean isCompleteTask = false;
        String strCurrentStates = "";
        String strCompleteStates = "";
        String strEndStates = "";
        // "002" and "003" assign rather than append, so when both appear, the later one decides
        // the completed state. Any other code, including an empty string, selects the ended-task
        // filter.
        for (int i = 0; i < strStates.length; i++) {
            if ("001".equals(strStates[i])) {// 待审核
                strCurrentStates += WfContext.OPTYPE_NEXT + "," + WfContext.OPTYPE_RECALL + ",";
            } else if ("004".equals(strStates[i])) {
                strCurrentStates += WfContext.OPTYPE_BACK + ",";
            } else if ("005".equals(strStates[i])) {
                strCurrentStates += WfContext.OPTYPE_HUNG + ",";
            } else if ("007".equals(strStates[i])) {
                strCurrentStates += WfContext.OPTYPE_WASTE + ",";
            } else if ("002".equals(strStates[i])) {
                isCompleteTask = true;
                strCompleteStates = WfContext.OPTYPE_NEXT + ",";
            } else if ("003".equals(strStates[i])) {
                strCompleteStates = WfContext.OPTYPE_BACK + ",";
            } else {
                strEndStates = "7";
            }
        }

        StringBuffer sb = new StringBuffer();
        // The current, completed and ended filters are joined with OR, and the result is wrapped
        // as " and (...)".
        if (!"".equals(strCurrentStates)) {
            strCurrentStates = strCurrentStates.substring(0, strCurrentStates.length() - 1);
            sb.append(getCurrentTaskSql(userSession, strCurrentStates, tableName, tableAlias));
        }
        if (!"".equals(strCompleteStates)) {
            strCompleteStates = strCompleteStates.substring(0, strCompleteStates.length() - 1);
            if (sb.length() > 0) {
                sb.append(" or ");
            }
            sb.append(getCompleteTaskSql(userSession, strCompleteStates, tableName, tableAlias));
        }
        if (!"".equals(strEndStates)) {
            if (sb.length() > 0) {
                sb.append(" or ");
            }
            sb.append(getEndTaskSql(userSession, tableName, tableAlias));
        }
        if (isCompleteTask && "".equals(strEndStates)) {
        }
        // split always yields at least one element, so at least one filter is appended before the
        // wrapping.
        return " and (" + sb.toString() + ")";

    }

    /**
     * Upper-cases the table name and doubles single quotes for use inside a SQL string literal.
     */
    private static String toTableNameLiteral(String tableName) {
        return tableName.toUpperCase().replace("'", "''");
    }

    /**
     * Tasks waiting at a node of the current menu whose state is in the given list; the node task
     * table name is chosen per organisation by the task DAO.
     */
    private String getCurrentTaskSql(Session userSession, String states, String tableName, String tableAlias) {
        long topOrgId = userSession.getTop_org();
        long menuId = userSession.getCurrMenuId();
        long userId = userSession.getUserId();
        String nodeTaskTable = getTaskDao().getNodeTaskTable(topOrgId);
        StringBuffer sb = new StringBuffer();
        sb.append(" exists(select 1 from " + nodeTaskTable + " t_ where 1=1");
        if (tableName != null && tableName.length() > 0) {
            // 兼容明细级
            sb.append(" and  t_.table_name='" + toTableNameLiteral(tableName) + "'");
        }
        // The states string is placed inside IN (...), so it must be a comma-separated list of
        // numbers.
        sb.append(" and exists(select 1 from gap_wf_node m_ where t_.proc_id=m_.proc_id and t_.node_id=m_.node_id and m_.menu_id=" + menuId + ")").append(
                " and t_.task_id=" + tableAlias + ".task_id").append(" and t_.task_state in (" + states + "))");

        return sb.toString();
    }

    /**
     * Tasks that have left this menu's node, matched through the previous node, with exactly the
     * given state.
     */
    private String getCompleteTaskSql(Session userSession, String states, String tableName, String tableAlias) {
        long topOrgId = userSession.getTop_org();
        long menuId = userSession.getCurrMenuId();
        long userId = userSession.getUserId();
        String nodeTaskTable = getTaskDao().getNodeTaskTable(topOrgId);
        StringBuffer sb = new StringBuffer();
        sb.append(" exists(select 1 from " + nodeTaskTable + " t_ where 1=1");
        if (tableName != null && tableName.length() > 0) {
            sb.append(" and t_.table_name='" + toTableNameLiteral(tableName) + "'");
        }
        // The states string is placed after "=", so exactly one state value must be passed, which
        // getTaskSql ensures by overwriting rather than appending completed states.
        sb.append(" and exists(select 1 from gap_wf_node m_ where t_.pre_proc_id=m_.proc_id and t_.pre_node_id=m_.node_id and m_.menu_id=" + menuId + ")")
                .append(" and t_.task_id=" + tableAlias + ".task_id").append(" and t_.task_state=" + states + ")");
        return sb.toString();
    }

    // 已结束的任务：历史日志中当前菜单节点处理过，且流程实例已结束
    private String getEndTaskSql(Session userSession, String tableName, String tableAlias) {
        StringBuffer sb = new StringBuffer();
        // Matches history logged at a node of the current menu whose process instance has
        // audit_node_id -1, or a positive audit_node_id equal to that history node.
        sb.append(" exists( select 1 from gap_wf_tasklog_his his_,gap_wf_node gm_ ").append(" where his_.task_id = " + tableAlias + ".task_id ")
        .append(" and his_.node_id = gm_.node_id and his_.proc_id=gm_.proc_id").append(" and gm_.menu_id =  " + userSession.getCurrMenuId()).append(
                " and exists (select 1 from gap_wf_procinst pc where ").append("pc.task_id = his_.task_id and (pc.audit_node_id=-1 or (pc.audit_node_id >0 and pc.audit_node_id = his_.node_id))))");

        return sb.toString();
    }

    /**
     * 拼接流程任务sql及机构权限sql
     *
     * @param taskStatus   如 001|002
     */
    @Override
    public String getTaskSqlWithOrgRight(Session userSession, String taskStatus, String tableName,
                                         String tableAlias) throws CommonException {
        StringBuffer sb = new StringBuffer();
        sb.append(getTaskSql(userSession, taskStatus, tableName, tableAlias));
        try {
            // The organisation right clause is appended only when the right service returns a
            // where clause; any failure becomes CommonException "002".
            SqlParaDTO sqlDto = dataRightService.getUserOrgRight(userSession, tableAlias);
            if (sqlDto.getWhereClause() != null) {
                sb.append(" " + StringUtils.getSql(sqlDto));
            }
        } catch (Exception ex) {
            throw new CommonException("002", ex.getMessage());
        }

        return sb.toString();
    }

    /**
     * 拼接流程任务sql及数据权限sql
     *
     * @param taskStatus   如 001|002
     */
    @Override
    public String getTaskSqlWithRight(Session userSession, String taskStatus, String tableName, String tableAlias)
            throws CommonException {
        StringBuffer sb = new StringBuffer();
        sb.append(getTaskSql(userSession, taskStatus, tableName, tableAlias));
        try {
            // Uses the table-specific row-level right clause instead of the organisation clause;
            // it receives a null table name when called through getTaskSqlNoTableName.
            SqlParaDTO sqlDto = dataRightService.getUserRightSqlByTableName(userSession, tableName, tableAlias);
            if (sqlDto.getWhereClause() != null) {
                sb.append(" " + StringUtils.getSql(sqlDto));
            }
        } catch (Exception ex) {
            throw new CommonException("002", ex.getMessage());
        }

        return sb.toString();
    }

    @Override
    public List<WfTaskLogInfo> getTaskLog(Session userSession, long taskId) throws CommonException {

        long topOrgId = userSession.getTop_org();

        WfProcess wfProcess = null;
        WfNode wfNode = null;
        // 第一步直接取任务日志
        List taskLogList = getTaskDao().findTaskLogs(taskId);

        // 第二步取不到流程日志，再查找历史日志
        boolean isComplete = false;
        // An empty live log means the task has finished, so the log is read from history and no
        // pending rows are appended.
        if (taskLogList == null || taskLogList.size() == 0) {
            isComplete = true;
            taskLogList = getTaskDao().findHisTaskLogs(taskId);
        }
        Iterator taskLogIt = taskLogList.iterator();
        while (taskLogIt.hasNext()) {
            WfTaskLogInfo taskLogInfo = (WfTaskLogInfo) taskLogIt.next();

            // Node names are filled in from the process definitions; a log entry whose process is
            // not found keeps its names unset.
            wfProcess = WorkflowEngine.getInstance().getProcessById(taskLogInfo.getProcId());
            if (wfProcess != null) {
                wfNode = wfProcess.getNodeById(taskLogInfo.getNodeId());
                if (wfNode != null) {
                    taskLogInfo.setNodeName(wfNode.getNodeInfo().getNodeName());
                }
                wfProcess = WorkflowEngine.getInstance().getProcessById(taskLogInfo.getNextProcId());

                wfNode = wfProcess.getNodeById(taskLogInfo.getNextNodeId());
                if (wfNode != null) {
                    taskLogInfo.setNextNodeName(wfNode.getNodeInfo().getNodeName());
                    // When the next node is a start node, the entry's node name is set to that
                    // start node's name as well.
                    if ("S".equals(wfNode.getNodeInfo().getNodeType())) {
                        taskLogInfo.setNodeName(wfNode.getNodeInfo().getNodeName());
                    }
                }
            }

        }

        // 进行中的任务，把当前待办节点也作为日志记录追加
        if (!isComplete) {
            List<WfNodeTaskInfo> taskList = getTaskDao().findNodeTasks(taskId);
            if (taskList != null) {
                for (int i = 0; i < taskList.size(); i++) {
                    WfNodeTaskInfo taskInfo = taskList.get(i);
                    wfProcess = WorkflowEngine.getInstance().getProcessById(taskInfo.getProcId());
                    wfNode = wfProcess.getNodeById(taskInfo.getNodeId());

                    // Node types J, P and F get no pending row.
                    if ("J".equals(wfNode.getNodeInfo().getNodeType())
                            || "P".equals(wfNode.getNodeInfo().getNodeType())
                            || "F".equals(wfNode.getNodeInfo().getNodeType())) {
                    } else {

                        String roleNames = "";
                        List<User> taskUsers = getTaskDao().findTaskUser(taskInfo.getNodeTaskId());
                        // Each task user is listed as name, then phone in parentheses when
                        // present, then ";". For example, users A with phone 123 and B without one
                        // give "A(123);B;".
                        for (int j = 0; j < taskUsers.size(); j++) {
                            roleNames += taskUsers.get(j).getName();
                            if (!StringUtils.isEmpty(taskUsers.get(j).getTelephone())) {
                                roleNames += "(" + taskUsers.get(j).getTelephone() + ")";
                            }
                            roleNames += ";";
                        }

                        WfTaskLogInfo taskLogInfo = new WfTaskLogInfo();
                        taskLogInfo.setNodeId(taskInfo.getNodeId());
                        taskLogInfo.setNodeName(wfNode.getNodeInfo().getNodeName());
                        // A pending row points to its own node as the next node and has an empty
                        // next name.
                        taskLogInfo.setNextNodeId(taskInfo.getNodeId());
                        taskLogInfo.setNextNodeName("");
                        taskLogInfo.setStart_date(taskInfo.getStart_date());
                        taskLogInfo.setTaskUserName(roleNames);

                        taskLogList.add(taskLogInfo);
                    }
                }
            }

        }
        return taskLogList;
    }

    @Override
    public String getProcessTaskSql(Session userSession, String taskStatus, String tableName,
                                    String tableAlias, long procId) {
        // A positive procId limits rows to tasks of that process in gap_wf_task and ignores
        // taskStatus and the table name.
        if (procId > 0) {
            return " and exists(select 1 from gap_wf_task _t where _t.task_id = " + tableAlias + ".task_id and _t.proc_id = " + procId + " )";
        } else {
            return getTaskSql(userSession, taskStatus, tableName, tableAlias);
        }
    }

    private void generateRcid(Session userSession, List objList, String tableName) {
        // Only the first element decides whether rcids go on details or on the documents, so all
        // elements are expected to be of the same kind.
        if (objList.get(0) instanceof IMainVoucher && (((IMainVoucher) objList.get(0)).isDetailVoucherGoWorkFlow())) {
            IMainVoucher wfVoucher = null;
            Iterator objIt = objList.iterator();
            while (objIt.hasNext()) {
                wfVoucher = (IMainVoucher) objIt.next();
                List detailObjs = wfVoucher.getDetail();
                dataRightService.getBatchRcidByTable(userSession, tableName, detailObjs);
            }
        } else {
            dataRightService.getBatchRcidByTable(userSession, tableName, objList);
        }
    }

    private void generateTaskId(List objList) {
        // The first element also decides where task ids go here; ids are fetched in one batch per
        // list and assigned by index, so three details receive three consecutive fetched ids.
        if (objList.get(0) instanceof IMainVoucher && (((IMainVoucher) objList.get(0)).isDetailVoucherGoWorkFlow())) {
            IMainVoucher wfVoucher = null;
            Iterator objIt = objList.iterator();
            while (objIt.hasNext()) {
                wfVoucher = (IMainVoucher) objIt.next();
                List detailObjs = wfVoucher.getDetail();
                long[] taskIds = getTaskDao().getNextTaskIds(detailObjs.size());
                for (int i = 0; i < detailObjs.size(); i++) {
                    BeanPropertyUtils.setPropertyValue(detailObjs.get(i), "task_id", taskIds[i]);
                }
            }
        } else {
            long[] taskIds = getTaskDao().getNextTaskIds(objList.size());
            for (int i = 0; i < objList.size(); i++) {
                BeanPropertyUtils.setPropertyValue(objList.get(i), "task_id", taskIds[i]);
            }
        }
    }

    @Override
    public long getJobByMenuId(Session userSession, long menuId) {
        long topOrgId = userSession.getTop_org();
        return getWorkflowDao().getJobByMenuId(topOrgId, menuId);
    }

    @Override
    public List<JobInfo> getJobsByMenuId(Session userSession, long menuId) {
        long topOrgId = userSession.getTop_org();
        return getWorkflowDao().loadJobsBymenuId(topOrgId, menuId);
    }

    public void setDataRightService(IDataRightService dataRightService) {
        this.dataRightService = dataRightService;
    }

    public WorkflowDAO getWorkflowDao() {
        // Looks the DAO up in the bean context on first use when none was injected.
        if (workflowDao == null) {
            workflowDao = (WorkflowDAO) BeanContextFactory.getInstance().getBean("gap.workflowDao");
        }
        return workflowDao;
    }

    public void setWorkflowDao(WorkflowDAO _workflowDao) {
        // Only the first value is kept; a later call, or a call after the lazy lookup, is ignored.
        if (workflowDao == null) {
            workflowDao = _workflowDao;
        }
    }

    /**
     * Returns whatever setTaskDao stored, with no lookup fallback.
     */
    private WorkflowTaskDAO getTaskDao() {
        return taskDao;
    }

    public void setTaskDao(WorkflowTaskDAO taskDao) {
        this.taskDao = taskDao;
    }

    public ITimeService getTimeService() {
        if (timeService == null) {
            timeService = (ITimeService) BeanContextFactory.getInstance().getBean("gap.timeService");
        }
        return timeService;
    }

    public void setTimeService(ITimeService timeService) {
        this.timeService = timeService;
    }

    /**
     * Records that the trade service lookup has been attempted, so a failed lookup is not retried
     * on every call.
     */
    private boolean isTrade = false;

    /**
     * A failed lookup is swallowed and leaves the trade service null, which turns trade handling
     * off; a value set later through setTradeService is still returned.
     */
    public IWfTradeService getTradeService() {
        if (tradeService == null && !isTrade) {
            try {
                tradeService = (IWfTradeService) BeanContextFactory.getInstance().getBean("trade.tradeService");
            } catch (Exception ex) {
            }
            isTrade = true;
        }
        return tradeService;
    }

    public void setTradeService(IWfTradeService tradeService) {
        this.tradeService = tradeService;
    }
}
