package grp.pt.balance.service;

import grp.pt.balance.bo.BalanceBO;
import grp.pt.balance.bo.Balanceable;
import grp.pt.balance.exception.BalanceException;
import grp.pt.borm.model.ObjectDTO;
import grp.pt.util.model.Session;

import java.util.List;

/** ****************************************************************************
 * 类        名：IJournalService
 * 默 认 包    名：grp.pt.balance.service
 * 功能描述：日志服务
 *
 *******************************************************************************/
public interface IJournalService {
    
    /**
     *  操作单据入账前,备份相应的原余额数据(即操作前数据)
     * @param session
     * @param voucher
     * @return
     */
    <T extends BalanceBO> List<T> backUpLog(Session session, Balanceable voucher) throws BalanceException;
    
    /**
     * 保存流水(可以在此保存,也可以在入账之后保存
     * @param session
     * @param logs
     */
    <T extends BalanceBO> void saveBalanceLog(Session session, List<T> logs) throws BalanceException;
    
    /**
     * 生成流水序号
     * @param objectDTO
     */
    void createBalanceSerial(ObjectDTO objectDTO);
}
