/*
 * Records trade work for workflow vouchers. getVoucherTradeCode takes the node's trade codes for
 * an operation type from WorkflowPersistent and adds one WfTradeLog per code to the caller's list.
 * insertTradeLogs gives logs sequence ids and stores them, and saveDetailVoucher inserts or
 * deletes detail rows in the named tables. setBaseDAO must run before any other call.
 */
package grp.pt.workflow.bs;

import grp.pt.util.BaseDAO;
import grp.pt.util.exception.CommonException;
import grp.pt.workflow.IDetailVoucher;
import grp.pt.workflow.IWfTradeService;
import grp.pt.workflow.dao.WorkflowPersistent;
import grp.pt.workflow.model.WfNodeDTO;
import grp.pt.workflow.model.WfNodeTradeCode;
import grp.pt.workflow.model.WfProcessDTO;
import grp.pt.workflow.model.WfTradeLog;

import java.util.List;

/**
 * 工作流交易服务：节点按操作类型配置交易码（GAP_WF_NODE_TCODE），交易码即交易表名；
 * 单据明细流经该节点时写入（送审）或移出（退回、撤销）交易表，并在 GAP_WF_TRADE 记交易日志.
 */
public class WfTradeService implements IWfTradeService {

	private static final String TABLE_TRADE_LOG = "GAP_WF_TRADE";

	private static final String SEQ_TRADE_ID = "SEQ_GAP_WF_TRADE_ID";

	private BaseDAO baseDAO;

	/**
	 * 记交易日志；tradeState 为 1 表示正向交易，0 表示冲回.
	 */
	public void insertTradeLogs(List<WfTradeLog> tradeLogs, int tradeState, int tradeType, int operType) {
		// Each log is changed in place (new id, flag, success mark) before insert, so afterwards
		// the caller's objects hold their stored ids.
		for (WfTradeLog log : tradeLogs) {
			log.setTrade_id(baseDAO.getNextVal(SEQ_TRADE_ID));
			log.setTrade_flag(tradeState);
			log.setIs_sucess(1);
			baseDAO.insertData(TABLE_TRADE_LOG, log);
		}
	}

	/**
	 * 把原明细在流程 procId 下的交易日志复制给复制出的新明细.
	 */
	public void copyTradeLog(long srcDetailId, IDetailVoucher detail, long procId) {
		// Read in trade_id order so the copies get new ids in the same relative order; every other
		// field except voucher_id is kept.
		List<WfTradeLog> logs = baseDAO.queryForList("select * from " + TABLE_TRADE_LOG
				+ " where voucher_id=? and proc_id=? order by trade_id", WfTradeLog.class, srcDetailId, procId);
		for (WfTradeLog log : logs) {
			log.setTrade_id(baseDAO.getNextVal(SEQ_TRADE_ID));
			log.setVoucher_id(detail.getDetail_id());
			baseDAO.insertData(TABLE_TRADE_LOG, log);
		}
	}

	/**
	 * 取节点在该操作类型下配置的交易码（多个以逗号分隔），并为明细生成待记的交易日志；未配置时返回空串.
	 */
	public String getVoucherTradeCode(long procId, long nodeId, long nextNodeId, int operationType,
			IDetailVoucher detail, List<WfTradeLog> workTradeEvents) {
		WfProcessDTO process = WorkflowPersistent.getInstance().getProcessById(procId);
		StringBuilder codes = new StringBuilder();
		// A missing process or node list returns an empty string and adds no logs.
		if (process == null || process.getNodeList() == null) {
			return "";
		}
		for (WfNodeDTO node : process.getNodeList()) {
			if (node.getNodeId() != nodeId || node.getNodeTrades() == null) {
				continue;
			}
			for (Object o : node.getNodeTrades()) {
				WfNodeTradeCode tc = (WfNodeTradeCode) o;
				if (tc.getOp_type() != operationType) {
					continue;
				}
				// Codes are joined with commas: two codes A and B configured for the operation
				// give "A,B" and add two logs to workTradeEvents.
				if (codes.length() > 0) {
					codes.append(",");
				}
				codes.append(tc.getTcode());
				WfTradeLog log = new WfTradeLog();
				log.setProc_id(procId);
				log.setNode_id(nodeId);
				log.setBiz_type_id(detail.getBill_type_id());
				log.setVoucher_id(detail.getDetail_id());
				log.setOperation_type(operationType);
				log.setTcode(tc.getTcode());
				// Logs are only collected here; nothing is written to the database by this method.
				workTradeEvents.add(log);
			}
		}
		return codes.toString();
	}

	/**
	 * op_type 为 1 时把明细写入各交易表（按同名字段），为 0 时按 detail_id 从交易表删除.
	 */
	public void saveDetailVoucher(String[] tables, int op_type, List<? extends IDetailVoucher> detailObjs)
			throws CommonException {
		for (String table : tables) {
			for (IDetailVoucher detail : detailObjs) {
				// Any op_type other than 1 deletes, matching rows on the detail's detail_id; each
				// table is done for all details before the next.
				if (op_type == 1) {
					baseDAO.insertData(table, detail);
				} else {
					baseDAO.deleteData(table, "detail_id", detail);
				}
			}
		}
	}

	public void setBaseDAO(BaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}
}
