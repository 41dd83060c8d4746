/*
 * A bill that acts as a group header, collecting detail bills one at a time and exposing them as a
 * list.
 */
package grp.pt.bill;

import java.util.List;

public interface GroupBill extends Billable {
	public <T extends Billable> void addDetail(T detail);

	public int detailSize();

	public List<? extends Billable> getDetails();
}
