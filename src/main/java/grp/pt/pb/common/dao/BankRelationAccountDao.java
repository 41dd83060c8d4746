/*
 * Stores and reads rows of the PB_RELATION_ACCT related-account table through an injected BaseDAO,
 * which must be set before use. Inserts and deletes go through BaseDAO's generic table calls.
 * getByAssociated joins the table with PB_ELE_ACCOUNT to list the related accounts whose ACCT_NO
 * equals an account number of the given type and bank.
 */
package grp.pt.pb.common.dao;

import grp.pt.pb.trans.model.RelationAccountDTO;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 关联账户信息
 */

public class BankRelationAccountDao {
    private BaseDAO baseDao;
    private static final String TABLE_NAME = "PB_RELATION_ACCT";

    public BaseDAO getBaseDao() {
        return baseDao;
    }

    public void setBaseDao(BaseDAO baseDao) {
        this.baseDao = baseDao;
    }

    public int insert(RelationAccountDTO dto) {
        return baseDao.insertData(TABLE_NAME, dto);
    }

    public int deleteByList(List<RelationAccountDTO> list) {
        // Each element is matched on its ID column.
        return baseDao.batchDeleteData(TABLE_NAME, "ID", list);
    }

    /**
     * 根据账号种类和行别 查询与账户表账号关联的关联账户信息
     *
     * @param account_type_code
     * @param bank_id
     * @return
     */
    public List<RelationAccountDTO> getByAssociated(String account_type_code, String bank_id) {
        List<RelationAccountDTO> list = new ArrayList<RelationAccountDTO>();
        // This is an inner join on ACCT_NO = ACCOUNT_NO, so relation rows without a matching
        // account row are left out. Only the rel columns are selected, and these are what fill
        // RelationAccountDTO.
        String sql = " SELECT rel.ID, rel.CUSTOM_NO, rel.ACCT_NO, rel.RELATE_ACCNO, rel.RELATE_ACC_NAME,   rel.OPEN_UNIT_NAME, rel.ACCOUNT_STATUS, rel.ACCOUNT_TYPE, rel.CURRENCY, rel.BALANCE_AMOUNT FROM PB_RELATION_ACCT rel " +
                ",PB_ELE_ACCOUNT ele " +
                "WHERE ele.account_type_code=? and ele.bank_id=? and rel.ACCT_NO = ele.ACCOUNT_NO";
        list = baseDao.queryForList(sql, new String[]{account_type_code, bank_id}, new ComplexMapper(RelationAccountDTO.class));
        return list;
    }
}
