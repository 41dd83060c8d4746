package grp.pt.balance.service;

import grp.pt.balance.bo.BalanceBO;
import grp.pt.balance.bo.Balanceable;
import grp.pt.balance.exception.BalanceException;
import grp.pt.util.model.Session;

/** ****************************************************************************
 * 类        名：IBalanceHandler
 * 默 认 包    名：grp.pt.balance.service
 *
 *******************************************************************************/
public interface IBalanceHandler {
    
    /**
     * 初始化管控金额
     * @param amount
     * @param voucher
     * @param type 余额类型
     * @throws BalanceException
     */
    void initCtrlAmount(BalanceBO amount, Balanceable voucher, int type) throws BalanceException;
    
    /**
     * 特殊检查控制
     * @param session
     * @param oldBalance
     * @param balance
     * @param voucher
     * @throws BalanceException
     */
    <T extends BalanceBO> void doValidSpecial(Session session, T oldBalance, T balance, Balanceable voucher) throws BalanceException;
    
    /**
     * 检查单据数据的完整性
     * @param voucher
     * @param config
     */
    void checkVoucher(Balanceable voucher, BalanceBO config);
    
    /**
     * 判断是否为正常操作(正常操作表灼预占,正额到账及现金支取)
     * @param voucher
     * @return
     */
    boolean isPositive(Balanceable voucher);
    
    /**
     * 判断是否为负额操作(负额到账及资金回收)
     * @param voucher
     * @return
     */
    boolean isNegative(Balanceable voucher);
    
    /**
     * 读取balancectrlfunc动作代码
     * @return
     */
    String getActionCode();
}
