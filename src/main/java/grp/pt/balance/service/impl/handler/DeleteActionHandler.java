/*
 * Balance handler for action code PUB-001: every detail counts as negative and never as positive.
 * It sets no control amount and adds no special validation. It accepts a detail only if an earlier
 * journal exists whose action is not already PUB-001.
 */
package grp.pt.balance.service.impl.handler;

import grp.pt.balance.bo.BalanceBO;
import grp.pt.balance.bo.Balanceable;
import grp.pt.balance.exception.BalanceException;
import grp.pt.balance.service.IBalanceHandler;
import grp.pt.util.model.Session;

public class DeleteActionHandler implements IBalanceHandler{

    public String getActionCode() {
        return "PUB-001";
    }

    public void initCtrlAmount(BalanceBO tempBalance, Balanceable vouDetail,
            int ctrlSide) throws BalanceException {
    }

    public boolean isPositive(Balanceable vouDetail) {
        return false;
    }

    public boolean isNegative(Balanceable vouDetail) {
        return true;
    }

    public void checkVoucher(Balanceable newDetail, BalanceBO oldJouranl) {
        // The missing journal is checked first. Then a journal already marked PUB-001 is rejected,
        // so one voucher cannot be voided twice. Both messages name the voucher id.
        if (oldJouranl == null)
            throw new BalanceException("业务明细ID" + newDetail.getVoucher_id() +
                "未找到入账记录，无法执行作废操作。");
        else if (oldJouranl.getAction_code().equals("PUB-001"))
            throw new BalanceException("业务明细ID" + newDetail.getVoucher_id() +
                "已作废，不允许重复作废。");
    }

    public boolean disableCommonValid() {
        return false;
    }

    public <T extends BalanceBO> void doValidSpecial(Session sc, T finalBalance, T tempBalance, Balanceable vouDetail)
            throws BalanceException {
    }
}
