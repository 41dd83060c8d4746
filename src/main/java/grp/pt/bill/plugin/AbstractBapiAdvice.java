/*
 * Base advice that holds the bill type pointcut it is attached to; subclasses read it through
 * getPoint to pick their plugins.
 */
package grp.pt.bill.plugin;

import grp.pt.bill.BapiAdvice;
import grp.pt.bill.BillTypePointcut;

public class AbstractBapiAdvice implements BapiAdvice {

    private BillTypePointcut point = null;

    public void setPoint(BillTypePointcut billTypeBapiPoint) {
        this.point = billTypeBapiPoint;
    }

    public BillTypePointcut getPoint() {
        return point;
    }
}
