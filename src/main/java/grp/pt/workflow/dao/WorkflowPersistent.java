package grp.pt.workflow.dao;

import grp.pt.common.ICacheService;
import grp.pt.util.BeanContextFactory;
import grp.pt.workflow.model.WfEventDTO;
import grp.pt.workflow.model.WfNodeDTO;
import grp.pt.workflow.model.WfNodeEventDTO;
import grp.pt.workflow.model.WfNodeTradeCode;
import grp.pt.workflow.model.WfProcessDTO;
import grp.pt.workflow.model.WfStageDTO;
import grp.pt.workflow.model.WfTransferDTO;
import grp.pt.workflow.model.WfTransferParaDTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps process definitions and events, reading through a cache and writing through the DAOs. One
 * shared instance is created on the first getInstance call.
 */
public class WorkflowPersistent {
	private static WorkflowPersistent wfPersistent;
	
	private WorkflowEventDAO eventDao;
	
	private WorkflowDAO workflowDao;
	
	private ICacheService cacheService;
	
	public static WorkflowPersistent getInstance(){
		if(wfPersistent==null){
			wfPersistent = new WorkflowPersistent();
		}
		return wfPersistent;
	}
	
	private String getEventCacheKey(){
		return "WF_EVENT_LIST";
	}
	
	public List<WfEventDTO> getAllEventList(){
		// A miss reads from the DAO without storing the list back, so later calls query again
		// until something puts the key.
		List<WfEventDTO> _eventList = (List<WfEventDTO>) getCacheService().get(getEventCacheKey());
		if(_eventList==null){
			_eventList = getEventDao().findAllEvents();
		}
		
		return _eventList;
	}
	
	public WfEventDTO getEventById(long eventId){
		WfEventDTO _eventDto = null;
		
		List<WfEventDTO> eventList = getAllEventList();
		if(eventList!=null){
			Iterator eventIt = eventList.iterator();
			WfEventDTO tempEvent = null;
			while(eventIt.hasNext()){
				tempEvent = (WfEventDTO) eventIt.next();
				if(tempEvent.getEventId()==eventId){
					_eventDto = tempEvent;
					break;
				}
			}
		}
		
		// Ids not in the list are looked up directly, so a stale or empty cache still finds a
		// stored event.
		if(_eventDto==null){
			_eventDto = getEventDao().findEventById(eventId);
		}
		
		return _eventDto;
	}
	
	public WfEventDTO createEvent(WfEventDTO wfEvent){
		getEventDao().insertWfEvent(wfEvent);
		// Dropping the cached list makes the next read include the new event.
		getCacheService().remove(getEventCacheKey());
		
		return wfEvent;
	}
	
	public void deleteEvent(WfEventDTO wfEvent){
		getEventDao().deleteEventById(wfEvent.getEventId());
		getCacheService().remove(getEventCacheKey());
	}
	
	private String getProcessCacheKey(long procId){
		return "WF_PROCESS_"+procId;
	}
	
	public void saveWfProcess(WfProcessDTO wfProcess){
		
		long procId = wfProcess.getProcId();
		
		// A procId of 0 means a new process that takes a generated id. Any other id is rebuilt by
		// deleting all its rows and inserting the DTO again. Node and transfer ids are not
		// generated here and must already be set, because child rows copy them. nodeList and
		// transferList must not be null. The saved DTO then becomes the cached entry for its key.
		if(procId==0){
			wfProcess.setProcId(getWorkflowDao().getWorkflowPlanId());
			procId = wfProcess.getProcId();
		}else{
			//添加保存逻辑：基于已有流程设计的情况，先删除所有与之对应的流程节点，然后重新添加
			deleteProcess(procId);
		}
		
		//流程
		getWorkflowDao().createWfProcess(wfProcess);
		//流程节点
		List<WfNodeDTO> nodeList = wfProcess.getNodeList();
		List<WfNodeEventDTO> nodeEvents = new ArrayList<WfNodeEventDTO>(); //节点关联事件/模块接口
		List<WfNodeTradeCode> tcodes = new ArrayList<WfNodeTradeCode>();
		Iterator nodeIt = nodeList.iterator();
		WfNodeDTO nodeTemp = null;
		WfNodeEventDTO nodeEventTemp = null;
		WfNodeTradeCode tradeTemp = null;
		while(nodeIt.hasNext()){
			nodeTemp = (WfNodeDTO) nodeIt.next();
			nodeTemp.setProcId(procId);
			List<WfNodeEventDTO> nodeEventList = nodeTemp.getNodeEvents();
			if(nodeEventList!=null){
				for(int i=0; i<nodeEventList.size(); i++){
					nodeEventTemp = nodeEventList.get(i);
					nodeEventTemp.setProcId(procId);
					// Copies the node's own id, so each event stays with the node it was listed
					// under.
					nodeEventTemp.setNodeId(nodeTemp.getNodeId());
					nodeEvents.add(nodeEventTemp);
				}
			}
			
			List<WfNodeTradeCode> tradeList = nodeTemp.getNodeTrades();
			if(tradeList!=null){
				for(int i=0; i<tradeList.size(); i++){
					tradeTemp = tradeList.get(i);
					tradeTemp.setProcId(procId);
					tradeTemp.setNodeId(nodeTemp.getNodeId());
					tcodes.add(tradeTemp);
				}
			}
		}
		// Nodes are written after the loop so that each one carries the final procId.
		getWorkflowDao().createWfNodes(wfProcess.getNodeList());
		//节点关联事件
		if(nodeEvents.size()>0){
			getWorkflowDao().createWfNodeEvents(nodeEvents);
		}
		
		if(tcodes.size()>0){
			getWorkflowDao().createWfNodeTCodes(tcodes);
		}
		
		//流程转移
		List<WfTransferDTO> transfers = wfProcess.getTransferList();
		List<WfTransferParaDTO> transferParas = new ArrayList<WfTransferParaDTO>();
		WfTransferDTO transferTemp = null;
		WfTransferParaDTO paraTemp = null;
		Iterator transferIt = transfers.iterator();
		while(transferIt.hasNext()){			
			transferTemp = (WfTransferDTO) transferIt.next();
			transferTemp.setProcId(procId);
			List<WfTransferParaDTO> paraList = transferTemp.getTransferParas();
			if(paraList!=null){
				for(int i=0; i<paraList.size(); i++){
					paraTemp = paraList.get(i);
					paraTemp.setTrans_id(transferTemp.getTransId());
					paraTemp.setProc_id(procId);
					transferParas.add(paraTemp);
				}
			}
		}
		getWorkflowDao().createWfTransfers(transfers);
		//保存流程转移参数
		if(transferParas.size()>0){
			getWorkflowDao().createTransferParas(transferParas);
		}
		// 流程阶段
		if(wfProcess.getStageList()!=null){
			List<WfStageDTO> stageList = wfProcess.getStageList();
			if(stageList!=null){
				WfStageDTO dto=null;
				for(int i=0;i<stageList.size();i++){
					dto=stageList.get(i);
					dto.setProcId(procId);
				}
			}
			getWorkflowDao().createWfStages(stageList);
		}
		
		//重新放入缓存
		getCacheService().put(getProcessCacheKey(procId), wfProcess);
	}
	
	/**
	 * Dependent rows (node events, trade codes, transfer parameters) are removed before the nodes
	 * and transfers they refer to, and the process row goes last. The cache entry is dropped after
	 * the rows.
	 */
	public void deleteProcess(long procId){
		//删除关联节点事件
		getWorkflowDao().deleteWfNodeEvents(procId);
		getWorkflowDao().deleteWfNodeTCodes(procId);
		getWorkflowDao().deleteWfNodes(procId);
		//删除流程转移参数
		getWorkflowDao().deleteTransferParas(procId);
		getWorkflowDao().deleteWfTransfers(procId);
		//删除流程阶段和流程
		getWorkflowDao().deleteWfStages(procId);
		getWorkflowDao().deleteWfProcess(procId);
		
		getCacheService().remove(getProcessCacheKey(procId));
	}
	
	/**
	 * 流程设计, 查询流程根据流程ID
	 * @param procId
	 * @return
	 */
	public WfProcessDTO getProcessById(long procId){
		// A miss rebuilds the process from the DAOs but does not cache the result, so each miss
		// repeats every query.
		WfProcessDTO wfProcess = (WfProcessDTO) getCacheService().get(getProcessCacheKey(procId));
		
		if(wfProcess==null){
			wfProcess = getWorkflowDao().findProcessById(procId);
			if(wfProcess!=null){
				// This call also fills the workflowDao field, which the event and transfer lookups
				// below read directly, so it must run first.
				List nodeList = getWorkflowDao().findWfNodes(procId);
				if(nodeList!=null){
					//event
					List allNodeEvents = workflowDao.findWfNodeEvents(procId);
					//trade
					List allNodeTrades = getWorkflowDao().findWfNodeTCodes(procId);
					
					List nodeEvents = new ArrayList();
					Iterator nodeIt = nodeList.iterator();
					WfNodeDTO _nodeDto = null;
					while(nodeIt.hasNext()){
						_nodeDto = (WfNodeDTO) nodeIt.next();
						setNodeEventRelation(_nodeDto, allNodeEvents);
						setNodeTradeRelation(_nodeDto, allNodeTrades);
					}
					wfProcess.setNodeList(nodeList);
				}
				List transferList = workflowDao.findWfTransfers(procId);
				List transferParas = getWorkflowDao().findTransferParas(procId);
				if(transferList!=null){
					Iterator transferIt = transferList.iterator();
					WfTransferDTO transferDto = null;
					while(transferIt.hasNext()){
						transferDto = (WfTransferDTO) transferIt.next();
						setTransferParaRelation(transferDto, transferParas);
					}
					wfProcess.setTransferList(transferList);
				}
				//流程阶段
				List<WfStageDTO> stageList=getWorkflowDao().findWfStages(procId);
				if(stageList!=null){
					wfProcess.setStageList(stageList);
				}
			}
		}
		
		return wfProcess;
	}
	
	/**
	 * Attaches the events whose node id equals this node's, from a list already limited to one
	 * process. Every node gets a list, empty when nothing matches.
	 */
	private void setNodeEventRelation(WfNodeDTO _nodeDto, List nodeEventList){
		WfNodeEventDTO nodeEvent = null;
		List nodeEvents = new ArrayList();
		
		for(int i=0; i<nodeEventList.size(); i++){
			nodeEvent = (WfNodeEventDTO) nodeEventList.get(i);
			if(nodeEvent.getNodeId()==_nodeDto.getNodeId()){
				nodeEvents.add(nodeEvent);
			}
		}
		
		_nodeDto.setNodeEvents(nodeEvents);
	}
	
	private void setNodeTradeRelation(WfNodeDTO _nodeDto, List nodeTradeList){
		WfNodeTradeCode nodeTrade = null;
		List nodeTrades = new ArrayList();
		
		for(int i=0; i<nodeTradeList.size(); i++){
			nodeTrade = (WfNodeTradeCode) nodeTradeList.get(i);
			if(nodeTrade.getNodeId()==_nodeDto.getNodeId()){
				nodeTrades.add(nodeTrade);
			}
		}
		
		_nodeDto.setNodeTrades(nodeTrades);
	}
	
	private void setTransferParaRelation(WfTransferDTO transfer, List paraList){
		WfTransferParaDTO transferPara = null;
		List tranferParas = new ArrayList();
		
		for(int i=0; i<paraList.size(); i++){
			transferPara = (WfTransferParaDTO) paraList.get(i);
			if(transferPara.getTrans_id()==transfer.getTransId()){
				tranferParas.add(transferPara);
			}
		}
		
		transfer.setTransferParas(tranferParas);
	}

	public WorkflowEventDAO getEventDao() {
		if(eventDao==null){
			eventDao = (WorkflowEventDAO) BeanContextFactory.getInstance().getBean("gap.workflowEventDAO");
		}
		return eventDao;
	}

	/**
	 * Only the first injected DAO is kept, and later calls are ignored.
	 */
	public void setEventDao(WorkflowEventDAO eventDao) {
		if(this.eventDao==null){
			this.eventDao = eventDao;
		}		
	}

	public WorkflowDAO getWorkflowDao() {
		if(workflowDao==null){
			workflowDao = (WorkflowDAO) BeanContextFactory.getInstance().getBean("gap.workflowDao");
		}
		return workflowDao;
	}

	/**
	 * Like setEventDao, only the first injected DAO is kept.
	 */
	public void setWorkflowDao(WorkflowDAO _workflowDao) {
		if(workflowDao==null){
			workflowDao = _workflowDao;
		}
		
	}

	public ICacheService getCacheService() {
		if(cacheService==null){
			cacheService = (ICacheService) BeanContextFactory.getInstance().getBean("gap.cacheService");
		}
		return cacheService;
	}

	/**
	 * Unlike the DAO setters, this always replaces the current service.
	 */
	public void setCacheService(ICacheService cacheService) {
		this.cacheService = cacheService;
	}
	
}
