/*
 * Service contract for storing, loading and deleting control types and balance types, each scoped
 * by the caller's Session.
 */
package grp.pt.balance.config;

import grp.pt.balance.bo.BalanceCtrlType;
import grp.pt.balance.bo.BalanceType;
import grp.pt.balance.exception.BalanceConfigException;
import grp.pt.bill.ConditionObj;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * 余额配置服务
 */
public interface IBalanceConfigService {

    /**
     * The throws clauses are informational: the implementation throws BalanceConfigException from
     * methods that do not declare it, so the exception is unchecked.
     */
    BalanceCtrlType getBalanceCtrlType(Session sc, long CtrlTypeId) throws BalanceConfigException;

    BalanceCtrlType saveBalanceCtrlType(Session sc, BalanceCtrlType balCtrlType) throws BalanceConfigException;

    void deleteBalanceCtrlType(Session sc, long CtrlTypeId) throws BalanceConfigException;

    List<BalanceCtrlType> loadBalanceCtrlType(Session sc) throws BalanceConfigException;

    BalanceType getBalanceType(Session sc, long balanceTypeId) throws BalanceConfigException;

    BalanceType saveBalanceType(Session sc, BalanceType balType) throws BalanceConfigException;

    void deleteBalanceType(Session sc, long balanceTypeId) throws BalanceConfigException;

    List<BalanceType> loadBalanceType(Session sc) throws BalanceConfigException;

    /**
     * The conditions and ordering come from ConditionObj; the implementation converts them into a
     * query.
     */
    List<BalanceType> loadBalanceTypeByConditon(Session sc, ConditionObj conObj);

    /**
     * Returns the first type whose code matches, or null if none matches.
     */
    BalanceType getBalanceTypeByCode(Session sc, String balTypeCode);

    BalanceType getBalanceTypeById(Session sc, long balTypeId);
}
