/*
 * A serializable record of one trade entry for a node of a process. It holds trade, process, node,
 * business type and voucher ids, an int operation type, the tcode string and two int flags, with
 * no logic beyond field access.
 */
package grp.pt.workflow.model;

import java.io.Serializable;

public class WfTradeLog implements Serializable {

	private static final long serialVersionUID = -6884205799002908200L;
	
	private long trade_id;
	private long proc_id;
	private long node_id;
	private long biz_type_id;
	private long voucher_id;
	private int operation_type;
	private String tcode;
	/**
	 * trade_flag and is_sucess are unchecked ints, and a new record reads 0 for both, so a stored
	 * 0 cannot be told apart from a value that was never set.
	 */
	private int trade_flag;
	private int is_sucess;
	
	public long getTrade_id() {
		return trade_id;
	}
	public void setTrade_id(long trade_id) {
		this.trade_id = trade_id;
	}
	public long getProc_id() {
		return proc_id;
	}
	public void setProc_id(long proc_id) {
		this.proc_id = proc_id;
	}
	public long getNode_id() {
		return node_id;
	}
	public void setNode_id(long node_id) {
		this.node_id = node_id;
	}
	public long getBiz_type_id() {
		return biz_type_id;
	}
	public void setBiz_type_id(long biz_type_id) {
		this.biz_type_id = biz_type_id;
	}
	public long getVoucher_id() {
		return voucher_id;
	}
	public void setVoucher_id(long voucher_id) {
		this.voucher_id = voucher_id;
	}
	public int getOperation_type() {
		return operation_type;
	}
	public void setOperation_type(int operation_type) {
		this.operation_type = operation_type;
	}
	public String getTcode() {
		return tcode;
	}
	public void setTcode(String tcode) {
		this.tcode = tcode;
	}
	public int getTrade_flag() {
		return trade_flag;
	}
	public void setTrade_flag(int trade_flag) {
		this.trade_flag = trade_flag;
	}
	public int getIs_sucess() {
		return is_sucess;
	}
	public void setIs_sucess(int is_sucess) {
		this.is_sucess = is_sucess; 
	}
	
	


}
