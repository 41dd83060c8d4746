/*
 * Detail-row task exposing its detail id and bill type id.
 */
package grp.pt.workflow;

public interface IDetailVoucher extends ITask{
	
	long getDetail_id();
	
	long getBill_type_id();

}
