/*
 * A grouped bill whose confirm_date can be set from a Timestamp.
 */
package grp.pt.pb.common;

import grp.pt.bill.GroupBill;

import java.sql.Timestamp;

/**
 * 可以操作confirm_date的对象。
 */
public interface Confirmable extends GroupBill{
	
	public void setConfirm_date(Timestamp confirm);
}
