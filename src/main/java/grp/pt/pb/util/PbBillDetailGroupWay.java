/*
 * Answers every Grouper callback with fixed values: the same empty group string for each detail,
 * no number summing and no field grouping, and related set to true. setBillValue and init change
 * nothing on the bill or the grouper.
 */
package grp.pt.pb.util;

import grp.pt.bill.Billable;
import grp.pt.bill.BizTypeGroupWay;
import grp.pt.bill.GroupBill;
import grp.pt.bill.Grouper;

public class PbBillDetailGroupWay implements Grouper {
    @Override
    public String getGroupStr(Billable detail) {
        return "";
    }

    @Override
    public void setBillValue(GroupBill bill, Billable detail) {
        int i = 0;
        i = 3;
    }

    @Override
    public boolean isSumNumber() {
        return false;
    }

    @Override
    public boolean isFieldGroup() {
        return false;
    }

    @Override
    public boolean isRelated() {
        return true;
    }

    @Override
    public void init(BizTypeGroupWay way) {
    }

}
