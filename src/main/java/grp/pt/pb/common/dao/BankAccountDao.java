/*
 * Reads and writes rows of the PB_ELE_ACCOUNT account table through two injected helpers. Most
 * methods build SQL strings with positional ? parameters and pass them to BaseDAO, while
 * loadAccount and the map-based queryAccounts build statements with the Select/Where builders. The
 * lookup methods share one pattern: they start from WHERE 1=1 and append an AND clause plus a
 * bound value only for each argument that is non-empty, so a blank argument widens the search
 * instead of matching blanks. baseDao, and daoSupport for loadAccount, must be set through their
 * setters before use. cancelBankAccount4cs marks rows with is_valid '0', and several queries read
 * only rows with IS_VALID = 1.
 */
package grp.pt.pb.common.dao;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.ConditionPartObj;
import grp.pt.bill.DaoSupport;
import grp.pt.bill.Paging;
import grp.pt.database.SQLUtil;
import grp.pt.database.sql.Expression;
import grp.pt.database.sql.Order;
import grp.pt.database.sql.Select;
import grp.pt.database.sql.SqlGenerator;
import grp.pt.database.sql.Table;
import grp.pt.database.sql.Where;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.util.PayConstant;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;
import grp.pt.util.DatabaseUtils;
import grp.pt.util.ListUtils;
import grp.pt.util.Pagination;
import grp.pt.util.StringUtil;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.util.CollectionUtils;

/**
 * 账号信息
 */
public class BankAccountDao {
    /**
     * Table name passed to BaseDAO's generic insert, update and delete calls and spliced into some
     * SQL strings; other statements in this class spell the table name out themselves.
     */
    private static final String TABLE_NAME = "PB_ELE_ACCOUNT";

    // 删除
    private static final String DELACCOUNTBYID = "delete from pb_ele_account where account_id = ?";
    // 查询
    private static final String LOADACCOUNTBYID = "SELECT * from pb_ele_account where account_id = ?";
    /**
     * Binds agency code first and administrative-division code second, so callers must pass the
     * arguments in that order.
     */
    private static final String LOADACCOUNTBYAGENCYCODE = "SELECT * from pb_ele_account where agency_code = ? and admdiv_code = ?";
    /**
     * Injected through setBaseDao; every method except loadAccount goes through it.
     */
    private BaseDAO baseDao;
    /**
     * Injected through setDaoSupport; only loadAccount uses it, for the page total count and the
     * page query.
     */
    private DaoSupport daoSupport;

    /**
     * 插入一条虚拟账户资料
     */
    public int insertAccount(BankAccount bankAccount) {
        return baseDao.insertData(TABLE_NAME, bankAccount);
    }

    /**
     * 批量插入多条虚拟账户资料 数据批量导入
     */
    public int batchInsertAccount(List<BankAccount> bankAccountList) {
        return baseDao.batchInsert(TABLE_NAME, bankAccountList);
    }

    /**
     * 删除一条虚拟账户资料
     */
    public int deleteAccount(String accountTypeCode, String accountNo, String fundTypeCode) {
        // Finds the row with the same three values first, and throws a RuntimeException when
        // nothing matches. Empty arguments drop their filters in that lookup, so the check can
        // pass on a broader match than the caller meant. The delete then keys on the three column
        // values of the row that was found.
        BankAccount bankAccount = queryAccountByAccountNo(accountTypeCode, accountNo, fundTypeCode);
        if (bankAccount == null) {
            throw new RuntimeException("\u6240\u8981\u5220\u9664\u7684\u6570\u636e\u4e0d\u5b58\u5728\uff01");
        }
        // Key-column list in the '+'-joined form that BaseDAO.deleteData receives; the values are
        // taken from the loaded bankAccount.
        String keyColumns = "ACCOUNT_TYPE_CODE+ACCOUNT_NO+FUND_TYPE_CODE";
        return baseDao.deleteData(TABLE_NAME, keyColumns, bankAccount);
    }

    /*
     * 根据accountId删除
     * */
    public int deleteAccountByAccountId(String accountId) {
        return baseDao.execute(DELACCOUNTBYID, new String[]{accountId});
    }

    /**
     * 批量删除
     *
     * @param accounts 账户列表
     */
    public void batchDeleteAccounts(List<BankAccount> accounts) {
        //删除条件
        String deleteStr = "account_type_code+admdiv_code+bank_code+account_id";
        // Each account in the list is matched on the four '+'-joined columns, so all four fields
        // must be populated on every element.
        baseDao.batchDeleteData(TABLE_NAME, deleteStr, accounts);
    }

    /**
     * 根据账号删除
     *
     * @param accountNo       账号
     * @param accountTypeCode 账号种类
     * @return
     */
    public int deleteAccountByNo(String accountNo, String accountTypeCode) {
        StringBuffer strBuffer = new StringBuffer();
        List<Object> params = new ArrayList<Object>();
        // A null accountTypeCode leaves only the account_no condition, which removes the rows for
        // that number under every account type. Only null is checked, so an empty string still
        // adds the type condition.
        strBuffer.append("delete from " + TABLE_NAME + " where account_no = ?");
        params.add(accountNo);
        if(accountTypeCode!=null){
            strBuffer.append(" and account_type_code = ?");
            params.add(accountTypeCode);
        }
        return baseDao.execute(strBuffer.toString(), params.toArray());
    }

    /**
     * 根据账户ID更新一条虚拟账户资料
     */
    public int updateAccount(BankAccount bankAccount) {
        // Updates the columns named in UPDATE_SQL_BANKACCOUNT, defined at the bottom of this
        // class.
        return baseDao.updateData(TABLE_NAME, UPDATE_SQL_BANKACCOUNT, bankAccount);
    }

    /**
     * 根据更新字段更新账户信息
     *
     * @param bankAccount   账户信息
     * @param updateColumns 更新字段
     * @return
     */
    public int updateAccount(BankAccount bankAccount, String updateColumns) {
        return baseDao.updateData(TABLE_NAME, updateColumns, bankAccount);
    }

    /**
     * 根据行别查询账号信息 根据行别查询
     */
    public List<BankAccount> queryAccountByBankCode(String bankCode) {
        StringBuffer sb = null;
        Object[] objs = null;
        // When bankCode is null or empty, no WHERE clause is added and objs stays null, so every
        // account row is returned.
        if (StringUtil.isEmpty(bankCode)) {
            sb = new StringBuffer("SELECT * FROM PB_ELE_ACCOUNT");
        } else {
            sb = new StringBuffer("SELECT * FROM PB_ELE_ACCOUNT WHERE BANK_CODE=?");
            objs = new Object[]{bankCode};
        }
        return baseDao.queryForList(sb.toString(), objs, new ComplexMapper(BankAccount.class));
    }

    /**
     * 根据账号种类查询账号信息 根据账号种类查询
     */
    public List<BankAccount> queryAccountByAccountType(String accountTypeCode) {
        StringBuffer sb = null;
        Object[] objs = null;
        // Same pattern as queryAccountByBankCode: an empty type code returns the whole table.
        if (StringUtil.isEmpty(accountTypeCode)) {
            sb = new StringBuffer("SELECT * FROM PB_ELE_ACCOUNT");
        } else {
            sb = new StringBuffer("SELECT * FROM PB_ELE_ACCOUNT WHERE ACCOUNT_TYPE_CODE = ?");
            objs = new Object[]{accountTypeCode};
        }
        return baseDao.queryForList(sb.toString(), objs, new ComplexMapper(BankAccount.class));
    }

    /**
     * 根据账号查询信息 根据账号查询
     */
    public BankAccount queryAccountByAccountNo(String accountTypeCode, String account_no, String fund_type_code) {
        ArrayList<String> pList = new ArrayList<String>();
        // Clauses and parameters are appended in the same order so each ? lines up with its value.
        // For example, fund "", type "T" and number "N" give "WHERE 1=1 AND ACCOUNT_TYPE_CODE = ?
        // AND ACCOUNT_NO = ?" bound to [T, N]. If all three are empty, no condition is added.
        StringBuffer sb = new StringBuffer(
                "SELECT * FROM PB_ELE_ACCOUNT WHERE  1= 1 ");

        if (StringUtil.isNotEmpty(fund_type_code)) {
            sb.append(" AND ");
            sb.append(" FUND_TYPE_CODE = ? ");
            pList.add(fund_type_code);
        }
        if (StringUtil.isNotEmpty(accountTypeCode)) {
            sb.append(" AND ");
            sb.append(" ACCOUNT_TYPE_CODE = ? ");
            pList.add(accountTypeCode);
        }
        if (StringUtil.isNotEmpty(account_no)) {
            sb.append(" AND ");
            sb.append(" ACCOUNT_NO = ? ");
            pList.add(account_no);
        }

        BankAccount bankAccount = (BankAccount) baseDao.queryForOne(sb.toString(), pList.toArray(), new ComplexMapper(BankAccount.class));

        return bankAccount;
    }

    /**
     * 根据账号类型、账户查询信息
     *
     * @param accountTypeCode 账号类型
     * @param account_no      账号
     * @return
     */
    public List<BankAccount> queryAccountByAccountNo(String accountTypeCode, String account_no) {
        // Passes null for fund type, pay type and division code, so only the type and number
        // filters can apply.
        return queryAccounts(accountTypeCode, account_no, null, null, null);
    }

    /**
     * 根据账号类型、账户、资金类型和支付方式查询信息
     *
     * @param accountTypeCode 账号类型
     * @param account_no      账号
     * @param fund_type_code  资金类型
     * @param pay_type_code   支付方式
     * @return
     */
    public BankAccount queryAccountByAccountNo(String accountTypeCode, String account_no, String fund_type_code, String pay_type_code) {
        List<BankAccount> bankAccountList = queryAccounts(accountTypeCode, account_no, fund_type_code, pay_type_code, null);
        // Returns the first row of the list, or null when there are none. The SQL has no ORDER BY,
        // so with several matches it does not fix which row comes first.
        if (bankAccountList == null || bankAccountList.size() == 0) {
            return null;
        }
        return bankAccountList.get(0);
    }

    /**
     * 根据账号类型、账户、资金类型、支付方式和行政区划代码查询信息
     *
     * @param accountTypeCode 账号类型
     * @param account_no      账号
     * @param fund_type_code  资金类型
     * @param pay_type_code   支付方式
     * @param admdiv_code     行政区划代码
     * @return
     */
    public BankAccount queryAccountWithAdmdivCode(String accountTypeCode, String account_no, String fund_type_code, String pay_type_code, String admdiv_code) {
        // Same as the four-argument overload, with the division-code filter added through
        // queryAccounts.
        List<BankAccount> bankAccountList = queryAccounts(accountTypeCode, account_no, fund_type_code, pay_type_code, admdiv_code);
        if (bankAccountList == null || bankAccountList.size() == 0) {
            return null;
        }
        return bankAccountList.get(0);
    }

    /**
     * 根据账号查询信息 根据账号查询
     */
    public List<BankAccount> queryAccounts(String accountTypeCode, String account_no, String fund_type_code, String pay_type_code, String admdiv_code) {
        ArrayList<String> pList = new ArrayList<String>();
        // Each of the five arguments adds one AND condition only when it is non-empty. The fund,
        // type, number, pay-type and division filters are appended, and their values pushed, in
        // the same order.
        StringBuffer sb = new StringBuffer("SELECT * FROM PB_ELE_ACCOUNT WHERE  1= 1 ");

        if (StringUtil.isNotEmpty(fund_type_code)) {
            sb.append(" AND ");
            sb.append(" FUND_TYPE_CODE = ? ");
            pList.add(fund_type_code);
        }
        if (StringUtil.isNotEmpty(accountTypeCode)) {
            sb.append(" AND ");
            sb.append(" ACCOUNT_TYPE_CODE = ? ");
            pList.add(accountTypeCode);
        }
        if (StringUtil.isNotEmpty(account_no)) {
            sb.append(" AND ");
            sb.append(" ACCOUNT_NO = ? ");
            pList.add(account_no);
        }
        if (StringUtil.isNotEmpty(pay_type_code)) {
            sb.append(" AND ");
            sb.append(" PAY_TYPE_CODE = ? ");
            pList.add(pay_type_code);
        }
        if (StringUtil.isNotEmpty(admdiv_code)) {
            sb.append(" AND ");
            sb.append(" admdiv_code = ? ");
            pList.add(admdiv_code);
        }
        return baseDao.queryForList(sb.toString(), pList.toArray(), new ComplexMapper(BankAccount.class));
    }

    /**
     * 根据票面商、账户账号查询信息
     *
     * @param accountTypeCode
     * @param account_no
     * @param agency_code     票面商
     * @param fund_type_code  资金类型
     * @param pay_type_code   支付方式
     * @return
     */
    public BankAccount queryAccountByAccountNoAndAgencyCode(String accountTypeCode, String account_no,
                                                            String agency_code, String fund_type_code, String pay_type_code) {
        ArrayList<String> pList = new ArrayList<String>();
        // Works like queryAccounts with an AGENCY_CODE filter in place of the division code, but
        // returns a single row through queryForOne.
        StringBuffer sb = new StringBuffer("SELECT * FROM PB_ELE_ACCOUNT WHERE  1= 1 ");

        if (StringUtil.isNotEmpty(fund_type_code)) {
            sb.append(" AND ");
            sb.append(" FUND_TYPE_CODE = ? ");
            pList.add(fund_type_code);
        }
        if (StringUtil.isNotEmpty(accountTypeCode)) {
            sb.append(" AND ");
            sb.append(" ACCOUNT_TYPE_CODE = ? ");
            pList.add(accountTypeCode);
        }
        if (StringUtil.isNotEmpty(agency_code)) {
            sb.append(" AND ");
            sb.append(" AGENCY_CODE = ? ");
            pList.add(agency_code);
        }
        if (StringUtil.isNotEmpty(account_no)) {
            sb.append(" AND ");
            sb.append(" ACCOUNT_NO = ? ");
            pList.add(account_no);
        }
        if (StringUtil.isNotEmpty(pay_type_code)) {
            sb.append(" AND ");
            sb.append(" PAY_TYPE_CODE = ? ");
            pList.add(pay_type_code);
        }

        BankAccount bankAccount = (BankAccount) baseDao.queryForOne(sb.toString(), pList.toArray(), new ComplexMapper(BankAccount.class));

        return bankAccount;
    }

    /**
     * 根据账号查询信息 根据账号查询
     */
    public BankAccount queryAccountByAccountNo(
            String accountTypeCode, String account_no, String fund_type_code, String pay_type_code, String bank_code) {
        // The fifth argument filters BANK_CODE here, while queryAccountWithAdmdivCode takes the
        // same five string arguments with the division code in fifth place. Calls must pick the
        // right method.
        ArrayList<String> pList = new ArrayList<String>();
        StringBuffer sb = new StringBuffer("SELECT * FROM PB_ELE_ACCOUNT WHERE  1= 1 ");

        if (StringUtil.isNotEmpty(fund_type_code)) {
            sb.append(" AND ");
            sb.append(" FUND_TYPE_CODE = ? ");
            pList.add(fund_type_code);
        }
        if (StringUtil.isNotEmpty(accountTypeCode)) {
            sb.append(" AND ");
            sb.append(" ACCOUNT_TYPE_CODE = ? ");
            pList.add(accountTypeCode);
        }
        if (StringUtil.isNotEmpty(account_no)) {
            sb.append(" AND ");
            sb.append(" ACCOUNT_NO = ? ");
            pList.add(account_no);
        }
        if (StringUtil.isNotEmpty(pay_type_code)) {
            sb.append(" AND ");
            sb.append(" PAY_TYPE_CODE = ? ");
            pList.add(pay_type_code);
        }
        if (StringUtil.isNotEmpty(bank_code)) {
            sb.append(" AND ");
            sb.append(" BANK_CODE = ? ");
            pList.add(bank_code);
        }

        BankAccount bankAccount = (BankAccount) baseDao.queryForOne(sb.toString(), pList.toArray(), new ComplexMapper(BankAccount.class));

        return bankAccount;
    }

    /**
     * 根据行别、账号种类和资金类型查询清算账户
     */
    public BankAccount queryClearAccount(String bankCode, String accountTypeCode, String fundTypeCode) {
        StringBuffer sb = new StringBuffer("SELECT * FROM PB_ELE_ACCOUNT");
        // All three conditions are always added. A null argument still binds, and a SQL equality
        // with NULL is never true, so that call finds no row.
        Object[] objs = new Object[3];
        sb.append(" WHERE ");
        sb.append("BANK_CODE = ?");
        sb.append(" AND ");
        sb.append("ACCOUNT_TYPE_CODE = ?");
        sb.append(" AND ");
        sb.append("FUND_TYPE_CODE = ?");

        objs[0] = bankCode;
        objs[1] = accountTypeCode;
        objs[2] = fundTypeCode;

        return (BankAccount) baseDao.queryForOne(sb.toString(), objs, new ComplexMapper(BankAccount.class));
    }

    /**
     * 根据行别代码分页查询账号信息
     */
    public List<BankAccount> queryForPageListByBankCode(int curPage, int numPerPage, String bankCode) {
        List<BankAccount> list = null;
        // curPage and numPerPage go into a Pagination object, BaseDAO fills its result list, and
        // only that page's rows are returned.
        Pagination p = new Pagination();
        p.setCurPage(curPage);
        p.setNumPerPage(numPerPage);
        String sql = "SELECT * FROM PB_ELE_ACCOUNT WHERE BANK_CODE = ?";
        p = baseDao.queryForPageList(sql, new Object[]{bankCode}, new ComplexMapper(BankAccount.class), p);

        list = p.getResultList();
        return list;
    }

    /***
     * 根据条件获取账户列表
     *
     * @param sc
     * @param obj
     * @param page
     * @return
     */
    public List<BankAccount> loadAccount(Session sc, ConditionObj obj, Paging page) {
        Select select = new Select();
        select.from(new Table(TABLE_NAME));
        Where where = new Where();
        where.add(PayConstant.CONSTANT_EQ);
        select.where(where);

        Order order = new Order("account_no");
        select.orderBy(order);

        SQLUtil.addCondition(where, obj);

        // The page expression and the total count are derived from the same select, after the
        // ordering and conditions are attached.
        Expression exp = SQLUtil.createPageSelect(select, page);

        SQLUtil.setPageTotleCount(page, select, daoSupport);

        List<BankAccount> dtoList = null;

        // On the local Sybase database with a paging object, the page number and page values are
        // also passed to daoSupport.query. In every other case the generated page expression is
        // run as it is.
        if (DatabaseUtils.SYSBASE_DB == DatabaseUtils.findLocalDB() && page != null) {
            dtoList = daoSupport.query(SqlGenerator.generateSql(exp), BankAccount.class, page.getNowPageNo(), page.getNowPage());
        } else {
            dtoList = daoSupport.query(SqlGenerator.generateSql(exp), BankAccount.class);
        }
        return dtoList;
    }

    /**
     * 通过账户类别获取账户信息
     *
     * @param accountType
     * @return
     */
    public List<BankAccount> loadAccountByAccountType(String accountType) {
        return this.getBaseDao().queryForList("select * from PB_ELE_ACCOUNT where account_type_code=?", new Object[]{accountType}, new ComplexMapper(BankAccount.class));
    }

    /***
     * 通过账户类别和行别 获取账户信息
     *
     * @param sc
     * @param accountType
     * @return
     */
    public List<BankAccount> loadAccountByAccountTypeAndBankId(Session sc, String accountType) {
        // The bank filter comes from the session's belonging organisation id, not from a caller
        // argument.
        long bankId = sc.getBelongOrgId();
        return this.getBaseDao().queryForList("select * from PB_ELE_ACCOUNT where account_type_code = ? and bank_id = ?", new Object[]{accountType, bankId}, new ComplexMapper(BankAccount.class));
    }

    /**
     * 通过行政区划获取账号信息
     *
     * @param admdiv_code
     * @return
     */
    public List<BankAccount> loadAccountByAdmdivCode(String admdiv_code) {
        return this.getBaseDao().queryForList("select * from PB_ELE_ACCOUNT where  admdiv_code = ?", new Object[]{admdiv_code}, new ComplexMapper(BankAccount.class));
    }

    /***
     * 通过账户类别和行别 模糊查询 获取账户信息
     *
     * @param sc
     * @param accountType
     * @return
     */
    public List<BankAccount> loadAccountLikeAccountTypeAndBankId(Session sc, String accountType) {
        long bankId = sc.getBelongOrgId();
        // Appending "%" makes this a prefix match on the type code. A null accountType becomes the
        // pattern "null%" through Java string concatenation.
        return this.getBaseDao().queryForList("select * from PB_ELE_ACCOUNT where account_type_code like ? and bank_id = ?", new Object[]{accountType + "%", bankId}, new ComplexMapper(BankAccount.class));
    }

    /***
     * 通过账户类别 模糊查询 获取账户信息
     *
     * @param sc
     * @param accountType
     * @return
     */
    public List<BankAccount> loadAccountLikeAccountType(Session sc, String accountType) {
        return this.getBaseDao().queryForList("select * from PB_ELE_ACCOUNT where account_type_code like ? ", new Object[]{accountType + "%"}, new ComplexMapper(BankAccount.class));
    }

    /**
     * 删除账号资料，按账号种类和账号匹配
     *
     * @param bankAccount
     */
    public void delBankAccount4cs(List<BankAccount> bankAccount) {
        // Matches each list element on account type and account number only, so all fund types
        // under that number are included.
        baseDao.batchDeleteData(TABLE_NAME, "ACCOUNT_TYPE_CODE+ACCOUNT_NO", bankAccount);
    }

    /**
     * 修改账号资料
     *
     * @param bankAccount
     */
    public void editBankAccount4cs(BankAccount bankAccount) {
        baseDao.updateData(TABLE_NAME, UPDATE_SQL_BANKACCOUNT, bankAccount);
    }

    /**
     * 作废账户资料
     *
     * @param account_no
     * @param account_type_code
     */
    public void cancelBankAccount4cs(String account_no, String account_type_code) {
        // Marks the rows as invalid instead of deleting them. The queries here that require
        // IS_VALID = 1 then no longer return them.
        baseDao.execute("update " + TABLE_NAME + " set is_valid = '0' where account_no=? and account_type_code=?", new Object[]{account_no, account_type_code});
    }

    /*
     * 根据accountId查询
     * **/
    public BankAccount loadAccountByAccountId(String accountId) {
        List<BankAccount> list = baseDao.queryForList(LOADACCOUNTBYID, new Object[]{accountId}, new ComplexMapper(BankAccount.class));
        // Throws a RuntimeException unless exactly one row matches, which covers both no row and
        // duplicate ids.
        if (list.size() != 1) {
            throw new RuntimeException("\u67e5\u8be2\u8d26\u6237\u5931\u8d25\uff01");
        }
        return list.get(0);
    }

    /**
     * 根据票面商、行政区划代码查询账户信息
     *
     * @param agencyCode  票面商
     * @param admdiv_code 区划代码
     * @return
     */
    public BankAccount loadAccountByAgencyCode(String agencyCode, String admdiv_code) {
        List<BankAccount> list = baseDao.queryForList(LOADACCOUNTBYAGENCYCODE, new Object[]{agencyCode, admdiv_code}, new ComplexMapper(BankAccount.class));

        // Returns the first matching row, or null when the agency has no account in that division.
        if (ListUtils.isEmpty(list)) {
            return null;
        }
        return list.get(0);
    }

    /***
     * 根据 票面商代码账户信息
     *
     * @param Agency_code
     * @return
     */
    public BankAccount queryAccountByAgencyCode(String Agency_code) {
        ArrayList<String> pList = new ArrayList<String>();
        StringBuffer sb = new StringBuffer("SELECT * FROM PB_ELE_ACCOUNT");
        // Only a null code skips the filter; an empty string still adds it. With null there is no
        // WHERE clause at all, and the IS_VALID condition is dropped too.
        if (Agency_code != null) {
            sb.append(" WHERE  1= 1 ");
            sb.append(" AND AGENCY_CODE = ? ");
            sb.append(" AND IS_VALID = 1 ");
            pList.add(Agency_code);
        }
        return (BankAccount) baseDao.queryForOne(sb.toString(), pList.toArray(), new ComplexMapper(BankAccount.class));
    }

    /***
     * 更新账户信息
     *
     * @param accounts
     */
    public int updateAccounts(List<BankAccount> accounts) {
        // count is the number of accounts in the list. The value returned by updateData is not
        // added up, so rows that matched nothing are still counted.
        int count = 0;
        for (BankAccount bankAccount : accounts) {
            baseDao.updateData(TABLE_NAME, "amount#account_id", bankAccount);
            count++;
        }
        return count;
    }

    /***
     * 根据 票面商/账户类型/账号获取账户信息
     *
     * @param accountTypeCode
     * @param agencyCode
     * @param accountNo
     * @return
     */
    public BankAccount queryAccountByNo_Agency(String accountTypeCode, String agencyCode, String accountNo) {
        // Only rows with is_valid = 1 are searched. Null arguments skip their condition, while
        // empty strings are still bound.
        ArrayList<String> pList = new ArrayList<String>();
        StringBuffer sb = new StringBuffer("SELECT * FROM PB_ELE_ACCOUNT");
        sb.append(" WHERE  1= 1 and is_valid = 1 ");
        if (accountTypeCode != null) {
            sb.append(" AND ");
            sb.append(" ACCOUNT_TYPE_CODE = ? ");
            pList.add(accountTypeCode);
        }
        if (accountNo != null) {
            // The parenthesis opened for the first of accountNo and agencyCode is closed once
            // both have been considered.
            sb.append(" AND (");
            sb.append(" ACCOUNT_NO = ? ");
            pList.add(accountNo);
        }
        if (agencyCode != null) {
            // With both values set, this gives "AND ( ACCOUNT_NO = ? or agency_code = ? )". With
            // only the agency code set, it gives "AND ( agency_code = ? )", so either identifier
            // can find the row.
            sb.append(accountNo != null ? " or" : " AND (");
            sb.append(" agency_code = ? ");
            pList.add(agencyCode);
        }
        if (accountNo != null || agencyCode != null) {
            sb.append(")");
        }
        return (BankAccount) baseDao.queryForOne(sb.toString(), pList.toArray(), new ComplexMapper(BankAccount.class));
    }

    public BaseDAO getBaseDao() {
        return baseDao;
    }

    public void setBaseDao(BaseDAO baseDao) {
        this.baseDao = baseDao;
    }

    public DaoSupport getDaoSupport() {
        return daoSupport;
    }

    public void setDaoSupport(DaoSupport daoSupport) {
        this.daoSupport = daoSupport;
    }

    /**
     * 根据区划代码查询有效账户信息
     * 仅限 ACCOUNT_TYPE_CODE in (11,12)
     */
    public List<BankAccount> queryAccountByAdmdivCode(String admdivCode) {
        // Always limited to valid rows with account type '11' or '12'. A null division code
        // returns those rows for every division.
        ArrayList<String> pList = new ArrayList<String>();
        StringBuffer sb = new StringBuffer("SELECT * FROM PB_ELE_ACCOUNT");
        sb.append(" WHERE  1= 1 and IS_VALID = 1 ");
        sb.append("  and ACCOUNT_TYPE_CODE IN ('11','12') ");
        if (admdivCode != null) {
            sb.append(" AND ");
            sb.append(" admdiv_Code = ? ");
            pList.add(admdivCode);
        }
        return baseDao.queryForList(sb.toString(), pList.toArray(), new ComplexMapper(BankAccount.class));
    }


    /**
     * 通过账户属性列表查询账号信息，account_id 按不等条件过滤，其余属性按相等条件
     *
     * @param properties 属性列表
     * @return 账户信息列表
     */
    public List<BankAccount> queryAccounts(Map<String, Object> properties) {
        // A null or empty map throws CommonException instead of running an unfiltered query.
        if (CollectionUtils.isEmpty(properties)) {
            throw new CommonException("\u8d26\u53f7\u67e5\u8be2\u5c5e\u6027\u5217\u8868\u4e3a\u7a7a\uff01");
        }
        Iterator<Map.Entry<String, Object>> ite = properties.entrySet().iterator();
        Select select = new Select();
        select.from(new Table(TABLE_NAME));

        Where where = new Where();
        ConditionObj condition = new ConditionObj();
        while (ite.hasNext()) {
            Map.Entry<String, Object> entry = ite.next();
            // The account_id key, matched without regard to case, becomes a not-equal condition;
            // every other key becomes an equality, all joined with "and". For example,
            // {admdiv_code: X, account_id: A1} selects rows with admdiv_code X whose account_id is
            // not A1.
            if ("account_id".equalsIgnoreCase(entry.getKey())) {
                condition.addConditionPartObj(new ConditionPartObj("and", false, entry.getKey(), "<>", entry.getValue(), false, false, null));
            } else {
                condition.addConditionPartObj(new ConditionPartObj("and", false, entry.getKey(), "=", entry.getValue(), false, false, null));
            }
        }
        SQLUtil.addCondition(where, condition);
        select.where(where);
        String sql = SqlGenerator.generateSql(select);
        System.out.println(sql);
        return baseDao.queryForList(sql, new ComplexMapper(BankAccount.class));
    }

    /**
     * Column spec passed to BaseDAO.updateData by updateAccount and editBankAccount4cs: the
     * '+'-joined names come before '#', and account_id comes after it, in the same form as
     * "amount#account_id" in updateAccounts.
     */
    static final String UPDATE_SQL_BANKACCOUNT = "account_name+account_no+bank_id+bank_code+account_type_code+fund_type_code" +
            "+pay_type_code+agency_code+agency_name+admdiv_code+is_valid+is_pbc+create_date+is_samebank" +
            "+org_code+bank_no+bank_name+finance_name+finance_phone#account_id";
}
