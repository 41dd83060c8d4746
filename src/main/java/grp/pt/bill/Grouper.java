/*
 * Grouping strategy configured by init with a BizTypeGroupWay; it yields a grouping key per detail
 * bill and copies detail values into the group header.
 */
package grp.pt.bill;

public interface Grouper {
	public void setBillValue(GroupBill grpHeader, Billable detail);

	public String getGroupStr(Billable detail);

	public boolean isFieldGroup();

	public boolean isSumNumber();

	public boolean isRelated();

	public void init(BizTypeGroupWay grpWay);
}
