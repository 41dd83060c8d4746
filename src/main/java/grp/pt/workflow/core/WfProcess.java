/*
 * Wraps a process definition and answers graph queries over its node and transfer lists. Matching
 * node records become typed nodes through createWfNode, and matching transfer records become
 * WfTransfer objects bound to this process. Every lookup scans the lists in order and builds new
 * node objects on each call, so two lookups of the same node give two distinct objects. Only the
 * job info is kept between calls: it is loaded on first use from the WorkflowEngine singleton by
 * process id. The node type codes S, F, J, E and P pick both the node subclass and the targets of
 * the start and end lookups.
 */
package grp.pt.workflow.core;

import grp.pt.workflow.model.JobInfo;
import grp.pt.workflow.model.WfNodeDTO;
import grp.pt.workflow.model.WfProcessDTO;
import grp.pt.workflow.model.WfTransferDTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WfProcess {
	/**
	 * Definition read by every node and transfer query; setProcessInfo replaces it for all later
	 * queries.
	 */
	private WfProcessDTO processInfo;
	/**
	 * Null until the first getJobInfo call fills it.
	 */
	private JobInfo jobInfo;
	
	public WfProcess(WfProcessDTO _processInfo) {
		processInfo = _processInfo;
	}

	public void setProcessInfo(WfProcessDTO procinfo) {
		this.processInfo = procinfo;
	}

	public WfProcessDTO getProcessInfo() {
		return this.processInfo;
	}

	/**
	 * Returns one typed node per node record, in list order; an absent node list gives an empty
	 * list, not null.
	 */
	public List<WfNode> getNodes() {
		List<WfNode> wfNodes = new ArrayList<WfNode>();
		List<WfNodeDTO> nodeList = processInfo.getNodeList();
		WfNode wfNode = null;
		WfNodeDTO nodeDto = null;

		if (nodeList != null)
			for (int i = 0; i < nodeList.size(); i++) {
				nodeDto = nodeList.get(i);
				wfNode = createWfNode(nodeDto);
				wfNodes.add(wfNode);
			}
		return wfNodes;
	}
	
	public JobInfo getJobInfo(){
		// Loaded only while still null, so a null answer from the engine is asked for again on the
		// next call.
		if(jobInfo==null)
			jobInfo= WorkflowEngine.getInstance().getProcessJob(processInfo.getProcId());
		return jobInfo;
	}

	/**
	 * Takes the first node whose type is S in any case; any later S nodes are ignored, and null is
	 * returned when none exists.
	 */
	public WfNode getStartNode() {
		WfNode startNode = null;
		List<WfNodeDTO> nodeList = getProcessInfo().getNodeList();

		if (nodeList != null) {
			WfNodeDTO nodeDto = null;
			for (Iterator nodeIt = nodeList.iterator(); nodeIt.hasNext();) {
				nodeDto = (WfNodeDTO) nodeIt.next();
				if ("S".equalsIgnoreCase(nodeDto.getNodeType())) {
					startNode = createWfNode(nodeDto);
					break;
				}
			}
		}
		return startNode;
	}

	/**
	 * Same scan as getStartNode but for type E; null when the process has no end node.
	 */
	public WfNode getEndNode() {
		WfNode endNode = null;
		List<WfNodeDTO> nodeList = getProcessInfo().getNodeList();

		if (nodeList != null) {
			WfNodeDTO nodeDto = null;
			for (Iterator nodeIt = nodeList.iterator(); nodeIt.hasNext();) {
				nodeDto = (WfNodeDTO) nodeIt.next();
				if ("E".equalsIgnoreCase(nodeDto.getNodeType())) {
					endNode = createWfNode(nodeDto);
					break;
				}
			}
		}
		return endNode;
	}

	/**
	 * Keeps only transfers that leave the given node and have the next type. For example, with
	 * transfers 1→2 (next), 1→3 (back) and 2→3 (next), node 1 yields just 1→2.
	 */
	public List<WfTransfer> getNextTransfer(WfNode wfNode) {
		long nodeId = wfNode.getNodeInfo().getNodeId();
		List<WfTransfer> nextTransfers = new ArrayList<WfTransfer>();
		List<WfTransferDTO> transferList = getProcessInfo().getTransferList();
		WfTransfer wfTransfer = null;
		WfTransferDTO transferDto = null;

		if (transferList != null) {
			for (Iterator transferIt = transferList.iterator(); transferIt
					.hasNext();) {
				transferDto = (WfTransferDTO) transferIt.next();
				if (transferDto.getStartNodeId() == nodeId
						&& transferDto.getTransType() == WfTransferDTO.TRANSFER_TYPE_NEXT) {
					nextTransfers.add(new WfTransfer(this, transferDto));
				}
			}
		}
		return nextTransfers;
	}

	/**
	 * Mirror of getNextTransfer for back-type transfers; the raw list still holds only WfTransfer
	 * objects.
	 */
	public List getBackTransfer(WfNode wfNode) {
		long nodeId = wfNode.getNodeInfo().getNodeId();
		List<WfTransfer> backTransfers = new ArrayList<WfTransfer>();
		List<WfTransferDTO> transferList = getProcessInfo().getTransferList();
		WfTransfer wfTransfer = null;
		WfTransferDTO transferDto = null;

		if (transferList != null) {
			for (Iterator transferIt = transferList.iterator(); transferIt
					.hasNext();) {
				transferDto = (WfTransferDTO) transferIt.next();
				if (transferDto.getStartNodeId() == nodeId
						&& transferDto.getTransType() == WfTransferDTO.TRANSFER_TYPE_BACK) {
					backTransfers.add(new WfTransfer(this, transferDto));
				}
			}
		}
		return backTransfers;
	}

	/**
	 * Follows transfers of any type that end at the current node. Start ids with no matching node
	 * are dropped, and a predecessor linked by two transfers appears twice.
	 */
	public List<WfNode> getPreNodes(WfNode curNode) {
		long curNodeId = curNode.getNodeInfo().getNodeId();
		List<WfNode> preNodes = new ArrayList<WfNode>();
		List<WfTransferDTO> transferList = getProcessInfo().getTransferList();
		WfTransferDTO transferDto = null;
		WfNode preNode = null;
		if (transferList != null) {
			for (Iterator transferIt = transferList.iterator(); transferIt
					.hasNext();) {
				transferDto = (WfTransferDTO) transferIt.next();
				if (transferDto.getEndNodeId() == curNodeId) {
					long preNodeId = transferDto.getStartNodeId();
					preNode = getNodeById(preNodeId);
					if (preNode != null) {
						preNodes.add(preNode);
					}
				}
			}
		}
		return preNodes;
	}

	/**
	 * Forward counterpart of getPreNodes: transfers of any type that leave the node, with their
	 * end nodes resolved and unknown ids dropped.
	 */
	public List<WfNode> getNextNodes(WfNode curNode) {
		long curNodeId = curNode.getNodeInfo().getNodeId();
		List<WfNode> nextNodes = new ArrayList<WfNode>();
		List<WfTransferDTO> transferList = getProcessInfo().getTransferList();
		WfTransferDTO transferDto = null;
		WfNode nextNode = null;
		if (transferList != null) {
			for (Iterator transferIt = transferList.iterator(); transferIt
					.hasNext();) {
				transferDto = (WfTransferDTO) transferIt.next();
				if (transferDto.getStartNodeId() == curNodeId) {
					long nextNodeId = transferDto.getEndNodeId();
					nextNode = getNodeById(nextNodeId);
					if (nextNode != null) {
						nextNodes.add(nextNode);
					}
				}
			}
		}
		return nextNodes;
	}

	/**
	 * Unlike getNextTransfer, returns the raw transfer records of every type that leave the node.
	 */
	public List<WfTransferDTO> getStartNodeTransferDTOs(WfNode startNode) {
		long startNodeId = startNode.getNodeInfo().getNodeId();
		List<WfTransferDTO> startWfTransferList = new ArrayList<WfTransferDTO>();
		List<WfTransferDTO> transferList = this.processInfo.getTransferList();
		WfTransferDTO transferDto = null;
		if (transferList != null) {
			for (Iterator it = transferList.iterator(); it.hasNext();) {
				transferDto = (WfTransferDTO) it.next();
				if (transferDto.getStartNodeId() == startNodeId) {
					startWfTransferList.add(transferDto);
				}
			}
		}

		return startWfTransferList;
	}

	/**
	 * Builds a display string by following next-type transfers. Fork and join nodes are replaced
	 * by the names reached beyond them, and names are joined with no separator. For example, A→F,
	 * F→B and F→C give "BC" for A. An unknown id gives "".
	 */
	public String getNextNodeNames(long nodeId) {
		String strName = "";
		WfNode wfNode = getNodeById(nodeId);
		if (wfNode != null) {
			List transferList = getNextTransfer(wfNode);
			if (transferList != null) {
				for (Iterator transferIt = transferList.iterator(); transferIt
						.hasNext();) {
					WfTransfer transferNode = (WfTransfer) transferIt.next();
					WfNode nextWfNode = transferNode.getEndNode();
					if ("F".equalsIgnoreCase(nextWfNode.getNodeInfo().getNodeType())
							|| "J".equalsIgnoreCase(nextWfNode.getNodeInfo().getNodeType())) {
						strName += getNextNodeNames(nextWfNode.getNodeInfo()
								.getNodeId());
					} else {
						strName = strName
								+ nextWfNode.getNodeInfo().getNodeName();
					}
				}
			}
		}
		return strName;
	}

	/**
	 * First node whose id matches, or null.
	 */
	public WfNode getNodeById(long nodeId) {

		WfNode returnNode = null;
		List<WfNodeDTO> nodeList = getProcessInfo().getNodeList();
		if (nodeList != null) {
			WfNodeDTO nodeDto = null;
			for (Iterator nodeIt = nodeList.iterator(); nodeIt.hasNext();) {
				nodeDto = (WfNodeDTO) nodeIt.next();
				if (nodeDto.getNodeId() == nodeId) {
					returnNode = createWfNode(nodeDto);
					break;
				}
			}
		}
		return returnNode;
	}

	/**
	 * 根据菜单ID获取流程节点
	 */
	public WfNode getNodeByMenu(long menuId) {
		// First node whose menu id matches, or null when none does.
		WfNode returnNode = null;
		List<WfNodeDTO> nodeList = getProcessInfo().getNodeList();
		if (nodeList != null) {
			WfNodeDTO nodeDto = null;
			for (Iterator nodeIt = nodeList.iterator(); nodeIt.hasNext();) {
				nodeDto = (WfNodeDTO) nodeIt.next();
				if (nodeDto.getMenuId() == menuId) {
					returnNode = createWfNode(nodeDto);
					break;
				}
			}
		}
		return returnNode;
	}

	/**
	 * Maps the type code to a subclass: S start, F fork, J join, E end, P subflow, and any other
	 * code a plain WfNode. The first test calls equalsIgnoreCase on the record's own type, so that
	 * type must not be null.
	 */
	private WfNode createWfNode(WfNodeDTO nodeInfo) {
		WfNode wfNode = null;
		if (nodeInfo.getNodeType().equalsIgnoreCase("S"))
			wfNode = new WfStartNode(this, nodeInfo);
		else if ("F".equalsIgnoreCase(nodeInfo
				.getNodeType()))
			wfNode = new WfForkNode(this, nodeInfo);
		else if ("J".equalsIgnoreCase(nodeInfo
				.getNodeType()))
			wfNode = new WfJoinNode(this, nodeInfo);
		else if ("E".equalsIgnoreCase(nodeInfo
				.getNodeType()))
			wfNode = new WfEndNode(this, nodeInfo);
		else if ("P".equalsIgnoreCase(nodeInfo
				.getNodeType())){
			wfNode= new WfSubFlowNode(this,nodeInfo);
		}else
			wfNode = new WfNode(this, nodeInfo);
		return wfNode;
	}
	

}
