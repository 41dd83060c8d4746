/*
 * Main bill task with a detail voucher list, a clone operation and a detail-workflow flag.
 */
package grp.pt.workflow;

import java.util.List;

public interface IMainVoucher extends ITask{
	
	long getBill_id();
	
	long getBill_type_id();
	
	boolean isDetailVoucherGoWorkFlow();
	
	List<? extends IDetailVoucher> getDetail();
	
	void setDetail(List<? extends IDetailVoucher> detail);
	
	IMainVoucher clone();

}
