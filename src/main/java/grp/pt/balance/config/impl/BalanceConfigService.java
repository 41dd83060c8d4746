/*
 * Balance configuration service that persists control types with their detail rows, and balance
 * types with their element and group-field rows, through one ObjectRepository. On each save, new
 * rows (id 0) get a sequence id, the session's organisation and business year, and a version;
 * existing rows are updated. Each non-empty child list then replaces the stored children. Saving a
 * balance type first asks the journal service to create its serial structures. Repository failures
 * are rethrown as BalanceConfigException.
 */
package grp.pt.balance.config.impl;

import grp.pt.balance.bo.BalanceCtrlDetail;
import grp.pt.balance.bo.BalanceCtrlType;
import grp.pt.balance.bo.BalanceType;
import grp.pt.balance.bo.BalanceTypeElement;
import grp.pt.balance.bo.BalanceTypeField;
import grp.pt.balance.common.BalanceConstant;
import grp.pt.balance.common.BalanceUtil;
import grp.pt.balance.config.IBalanceConfigService;
import grp.pt.balance.exception.BalanceConfigException;
import grp.pt.balance.exception.BalanceException;
import grp.pt.balance.service.IJournalService;
import grp.pt.bill.ConditionObj;
import grp.pt.database.ObjectRepository;
import grp.pt.database.SimpleObjectUtils;
import grp.pt.database.db.ODMObjectRepository;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.OrderBy;
import grp.pt.database.sql.Where;
import grp.pt.idgen.IdGen;
import grp.pt.util.BeanFactoryUtil;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.model.Session;

import java.util.List;

import org.springframework.beans.factory.InitializingBean;

/**
 * 余额配置服务
 */
public class BalanceConfigService implements IBalanceConfigService, InitializingBean {

    /**
     * Injected through setAccessor; every data method calls it without a null check, so it must be
     * set before use.
     */
    private ObjectRepository accessor = null;

    /**
     * Filled lazily by getJournalService.
     */
    private IJournalService journalService = null;

    public void setAccessor(ObjectRepository accessor) {
        this.accessor = accessor;
    }

    @Override
    public BalanceCtrlType getBalanceCtrlType(Session sc, long ctrlTypeId) throws BalanceException {
        try {
            return accessor.selectByKey(sc, BalanceCtrlType.class, ctrlTypeId);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new BalanceConfigException(ex);
        }
    }

    @Override
    public BalanceCtrlType saveBalanceCtrlType(Session sc, BalanceCtrlType balCtrlType) throws BalanceConfigException {
        try {

            // A zero id marks a new record, which gets a generated ctrl_type_id plus the session's
            // org, year and version before insert.
            if (balCtrlType.getId() == 0) {// 新增

                balCtrlType.setCtrl_type_id(IdGen.genNumId(BalanceConstant.SEQ_GAP_BAL_DEFAULT));
                balCtrlType.setTop_org_id(sc.getTop_org());
                balCtrlType.setYear(sc.getBusiYear());
                balCtrlType.setLast_ver(DateTimeUtils.getLastVer());

                accessor.insert(sc, balCtrlType);
            } else {// 更新

                accessor.update(sc, balCtrlType);
            }

            // 明细数据
            List<BalanceCtrlDetail> details = balCtrlType.getBalanceCtrlDetailList();

            // Built after the insert or update, so the filter uses the id the record has now.
            Where where = new Where();
            where.add(new Eq("ctrl_type_id", balCtrlType.getId()));

            // 更新时先删除明细数据
            if (!BalanceUtil.isEmpty(details)) {// 是否有明细元素

                accessor.delete(sc, BalanceCtrlDetail.class, where);

                for (BalanceCtrlDetail d : details) {
                    // Details that already have an id are deleted above and reinserted with the
                    // same id; only new ones get a fresh id.
                    if (d.getId() == 0) {

                        d.setId(IdGen.genNumId(BalanceConstant.SEQ_GAP_BAL_DEFAULT));
                        d.setTop_org_id(sc.getTop_org());
                        d.setYear(sc.getBusiYear());
                    }
                    d.setCtrl_type_id(balCtrlType.getId());
                    d.setLast_ver(DateTimeUtils.getLastVer());
                }

                // 保存明细信息
                accessor.insert(sc, details);

            }

            return balCtrlType;

        } catch (Exception ex) {
            throw new BalanceConfigException(ex);
        }
    }

    @Override
    public void deleteBalanceCtrlType(Session sc, long BalanceCtrlTypeId) throws BalanceConfigException {

        try {

            Where where = new Where();

            where.add(new Eq("ctrl_type_id", BalanceCtrlTypeId));

            // One filter on ctrl_type_id removes the type and all its details.
            accessor.delete(sc, BalanceCtrlType.class, where);
            accessor.delete(sc, BalanceCtrlDetail.class, where);
        } catch (Exception ex) {
            throw new BalanceConfigException(ex);
        }
    }

    @Override
    public List<BalanceCtrlType> loadBalanceCtrlType(Session sc) throws BalanceConfigException {

        try {

            // Null filter and order return every row the repository yields for this session.
            return accessor.select(sc, BalanceCtrlType.class, (Where) null, (OrderBy) null);
        } catch (Exception ex) {
            throw new BalanceConfigException(ex);
        }

    }

    @Override
    public BalanceType getBalanceType(Session sc, long balanceTypeId) throws BalanceException {
        try {
            return accessor.selectByKey(sc, BalanceType.class, balanceTypeId);
        } catch (Exception ex) {
            throw new BalanceConfigException(ex);
        }
    }

    @Override
    public BalanceType saveBalanceType(Session sc, BalanceType balType) throws BalanceConfigException {
        try {
            // Runs before any row is written, so if it throws, the type and its children are not
            // saved.
            getJournalService().createBalanceSerial(balType.getObjDto());
            if (balType.getId() == 0) {// 新增
                balType.setId(IdGen.genNumId(BalanceConstant.SEQ_GAP_BAL_DEFAULT));
                balType.setTop_org_id(sc.getTop_org());
                balType.setYear(sc.getBusiYear());
                balType.setLast_ver(DateTimeUtils.getLastVer());

                accessor.insert(sc, balType);
            } else {// 更新

                accessor.update(sc, balType);
            }

            // 明细数据构成
            List<BalanceTypeElement> elements = balType.getElements();

            // Shared by the element and field replacement below, both keyed on balance_type_id.
            Where where = new Where();
            where.add(new Eq("balance_type_id", balType.getId()));

            // 更新时先删除明细组织
            if (!BalanceUtil.isEmpty(elements)) {// 是否有明细元素

                accessor.delete(sc, BalanceTypeElement.class, where);

                for (BalanceTypeElement e : elements) {
                    if (e.getId() == 0) {

                        e.setId(IdGen.genNumId(BalanceConstant.SEQ_GAP_BAL_DEFAULT));
                        e.setTop_org_id(sc.getTop_org());
                        e.setYear(sc.getBusiYear());
                    }
                    e.setBalance_type_id(balType.getId());
                    e.setLast_ver(DateTimeUtils.getLastVer());
                }

                // 保存明细信息
                accessor.insert(sc, elements);
            }

            List<BalanceTypeField> fields = balType.getGroupFields();
            // 是否有明细组织
            if (!BalanceUtil.isEmpty(fields)) {

                // Same replace-all step as the elements: delete by balance_type_id, then insert
                // the whole list.
                accessor.delete(sc, BalanceTypeField.class, where);

                for (BalanceTypeField f : fields) {
                    if (f.getId() == 0) {

                        f.setId(IdGen.genNumId(BalanceConstant.SEQ_GAP_BAL_DEFAULT));
                        f.setTop_org_id(sc.getTop_org());
                        f.setYear(sc.getBusiYear());
                    }
                    f.setBalance_type_id(balType.getId());
                    f.setLast_ver(DateTimeUtils.getLastVer());
                }

                // 保存明细信息
                accessor.insert(sc, fields);

            }

            return balType;

        } catch (Exception ex) {
            throw new BalanceConfigException(ex);
        }
    }

    @Override
    public void deleteBalanceType(Session sc, long balanceTypeId) throws BalanceConfigException {
        try {

            // The type row is matched on "id", while its children are matched on balance_type_id.
            Where where = new Where();

            where.add(new Eq("id", balanceTypeId));

            accessor.delete(sc, BalanceType.class, where);

            where = new Where();
            where.add(new Eq("balance_type_id", balanceTypeId));

            accessor.delete(sc, BalanceTypeElement.class, where);
            accessor.delete(sc, BalanceTypeField.class, where);

        } catch (Exception ex) {
            throw new BalanceConfigException(ex);
        }
    }

    @Override
    public List<BalanceType> loadBalanceType(Session sc) throws BalanceConfigException {
        try {
            return accessor.select(sc, BalanceType.class, (Where) null, (OrderBy) null);

        } catch (Exception ex) {
            throw new BalanceConfigException(ex);
        }
    }

    @Override
    public List<BalanceType> loadBalanceTypeByConditon(Session sc, ConditionObj conObj) {
        try {
            Where where = SimpleObjectUtils.convertWhere(conObj);

            OrderBy order = SimpleObjectUtils.convertOrder(conObj);

            return accessor.select(sc, BalanceType.class, where, order);

        } catch (Exception ex) {
            throw new BalanceConfigException(ex);
        }
    }

    /**
     * 根据code 获取余额类型
     */
    @Override
    public BalanceType getBalanceTypeByCode(Session sc, String Code) {
        // Loads every type and scans them in order, so the first match wins. A null code never
        // matches and returns null.
        List<BalanceType> ls = loadBalanceType(sc);
        for (BalanceType type : ls) {
            if (type.getCode().equals(Code)) {
                return type;
            }
        }
        return null;
    }

    /**
     * 按id获取余额类型
     */
    @Override
    public BalanceType getBalanceTypeById(Session sc, long balanceTypeId) {
        // Unlike getBalanceType, repository exceptions here are not wrapped in
        // BalanceConfigException.
        return accessor.selectByKey(sc, BalanceType.class, balanceTypeId);

    }

    /**
     * Spring calls this after injecting properties; it registers repository caching for the type,
     * control type and control detail classes.
     */
    public void afterPropertiesSet() throws Exception {
        ODMObjectRepository.registerCache(BalanceType.class);
        ODMObjectRepository.registerCache(BalanceCtrlType.class);
        ODMObjectRepository.registerCache(BalanceCtrlDetail.class);
    }

    public IJournalService getJournalService() {
        if (journalService == null) {
            // Looked up by bean name on first use and reused after that.
            journalService = (IJournalService) BeanFactoryUtil.getBean("balance.journalService");
        }
        return journalService;
    }
}
