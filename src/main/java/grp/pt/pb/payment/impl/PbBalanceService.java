/*
 * Keeps the clearing balance tables PB_PAY_CLEAR_BALANCE and PB_PLAN_CLEAR_BALANCE in step with
 * pay requests, plan details and clearing vouchers. For each division, a parameter ("pay_balance"
 * or "plan_balance") lists '#'-separated field names. Each name is read as a bean property of the
 * incoming object and, upper-cased, serves as a column in a WHERE clause, or is copied into a new
 * row. Pay requests raise the available balance and insert a row when none matches. Clearing
 * vouchers consume the balance one detail at a time through a guarded update, whose affected-row
 * count is checked. Plan details and pay requests add to monthly plan or freeze columns.
 */
package grp.pt.pb.payment.impl;

import grp.pt.bill.Billable;
import grp.pt.bill.DaoSupport;
import grp.pt.database.ConcurrencyException;
import grp.pt.idgen.IdGen;
import grp.pt.pb.exception.PbConCurrencyException;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.IPbBalanceService;
import grp.pt.pb.payment.PayClearBalance;
import grp.pt.pb.payment.PayClearVoucher;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PlanClearBalance;
import grp.pt.pb.plan.PlanDetail;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.BaseDAO;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 划款额度控制服务类
 *
 */
public class PbBalanceService implements IPbBalanceService {
    /**
     * Runs every SQL update and insert in this class.
     */
    private BaseDAO dao = null;
    private DaoSupport daoSupport;

    public BaseDAO getDao() {
        return dao;
    }

    public void setDao(BaseDAO dao) {
        this.dao = dao;
    }

    public DaoSupport getDaoSupport() {
        return daoSupport;
    }

    public void setDaoSupport(DaoSupport daoSupport) {
        this.daoSupport = daoSupport;
    }

    /**
     * Adds the request amount to balance_amount of every PB_PAY_CLEAR_BALANCE row that matches the
     * request's configured field values. A new row is inserted only when no row was updated.
     * Fields whose value is null on the request are left out of the WHERE clause, which widens the
     * match.
     */
    @Override
    public void addPayClearBalance(final PayRequest dto) {
        /**
         * key--PAY_BALANCE
         * 划款额度控制字段
         * 
         * 字段1#字段2#字段3
         * 
         * 字段1
         * 字段2
         * 字段3
         * 字段4
         * 字段5
         * ...
         */
        // 获取pay_balance对应的字段
        List<String> payFields = getPayBalanceFields(dto.getAdmdiv_code());

        // A value made only of separators, such as "#", splits into an empty list and is rejected
        // here.
        if (payFields == null
                || payFields.size() == 0) {
            throw new PbException("请配置直接支付额度清算的额度控制字段！");
        }
        List<Object> parameterList = new ArrayList<Object>();
        StringBuffer updateSql = new StringBuffer("UPDATE PB_PAY_CLEAR_BALANCE SET ");
        // The amount is bound first because its placeholder comes before every WHERE placeholder.
        parameterList.add(dto.getAmount());

        // WHERE 1 = 1 lets each field condition be appended in the same way with AND.
        updateSql.append(" balance_amount = balance_amount + ? WHERE 1 = 1");
        // For example, with fields fund_type_code#agency_code both set, the statement ends in AND
        // FUND_TYPE_CODE = ? AND AGENCY_CODE = ?, with parameters amount, fund type code and
        // agency code.
        for (int i = 0; i < payFields.size(); i++) {
            Object obj = PlatformUtils.getProperty(dto, payFields.get(i));

            if (obj != null) {
                updateSql.append(" AND ").append(payFields.get(i).toUpperCase()).append(" = ? ");
                parameterList.add(obj);
            }
        }

        // 执行完毕之后获取 int 值，判断 insert or update
        int count = dao.execute(updateSql.toString(), parameterList.toArray());
        if (count == 0) {
            insertPayClearBalance(dto);
        }
    }

    /**
     * Maps each statement result to an outcome. 1 is success and -2 is skipped. -3 raises
     * ConcurrencyException. 0 means no row passed the amount guard and raises
     * PbConCurrencyException for insufficient balance. Any other value, such as 2, means several
     * balance rows matched and also raises PbConCurrencyException.
     */
    private void checkClearBalanceCtrResult(String clearVoucherCode, int... dataRet) {
        for (int r : dataRet) {
            if (r == -2) {

                continue;
            } else if (r == -3) {
                throw new ConcurrencyException("进行清算额度控制时出现了数据库更新异常！");
            } else if (r == 0) {
                throw new PbConCurrencyException(clearVoucherCode + "划款单对应的汇总清算额度不足！");
            } else if (r == 1) {

            } else {
                throw new PbConCurrencyException(clearVoucherCode + "对应的清算额度出现多条，请检查额度表！");
            }
        }
    }

    /**
     * Consumes the pay clearing balance detail by detail. Each detail runs its own guarded update
     * and is checked before the next one, so an error stops the loop after the earlier details'
     * updates have already been issued.
     */
    @Override
    public void editPayClearBalance(final PayClearVoucher clearVoucher) throws Exception {
        List<String> payFields = getPayBalanceFields(clearVoucher.getAdmdiv_code());
        if (payFields == null
                || payFields.size() == 0) {
            throw new PbException("请配置直接支付额度清算的额度控制字段！");
        }

        List<Billable> detailList = clearVoucher.getDetails();

        // The guard lets the update apply only while the balance still covers the paid amount plus
        // this detail. For example, balance 100, paid 80 and detail 30 give 100 >= 110, so no row
        // is updated and the check reports insufficient balance.
        String commonUpdateSql =
                "UPDATE PB_PAY_CLEAR_BALANCE SET PAY_AMOUNT = PAY_AMOUNT + ? "
                        + " WHERE BALANCE_AMOUNT >= PAY_AMOUNT + ? ";
        StringBuffer updateWhereSql = new StringBuffer(50);

        /**
         * 组装风格，先使用List将对象的属性值以set的方式存入，
         * 由于使用List的原因，所以set的顺序就是字段的顺序
         */
        List<Object> parameterList = new ArrayList<Object>();
        for (Billable detai : detailList) {
            // 依次清算每一条记录
            parameterList.add(detai.getAmount());
            parameterList.add(detai.getAmount());
            int dataRet = 0;
            for (String name : payFields) {
                Object obj = PlatformUtils.getProperty(detai, name);
                if (obj != null) {
                    updateWhereSql.append(" AND ").append(name.toUpperCase()).append(" = ? ");
                    parameterList.add(obj);
                }
            }
            String sql = commonUpdateSql + updateWhereSql.toString();
            dataRet = dao.execute(sql, parameterList.toArray());
            // Both buffers are cleared after each statement so the next detail starts with fresh
            // conditions and parameters.
            updateWhereSql.setLength(0);
            parameterList.clear();
            // 检查清算结果
            checkClearBalanceCtrResult(clearVoucher.getPay_clear_voucher_code(), dataRet);
        }
    }

    /**
     * Adds each detail amount to PAY_AMOUNT of its matching PB_PLAN_CLEAR_BALANCE row. When the
     * voucher total is zero or more, the row's cumulative monthly plan up to the voucher month
     * must cover the new paid amount. When the total is negative, the update has no such guard.
     */
    @Override
    public void editPlanClearBalance(final PayClearVoucher clearVoucher) throws Exception {
        List<String> planFields = getPlanBalanceFields(clearVoucher.getAdmdivCode());
        if (planFields == null
                || planFields.size() == 0) {
            throw new PbException("请配置授权支付额度清算的额度控制字段！");
        }

        List<Billable> detailList = clearVoucher.getDetails();

        /**
         * 组装风格，先使用List将对象的属性值以set的方式存入，
         * 由于使用List的原因，所以set的顺序就是字段的顺序
         */
        StringBuffer updateWhereSql = new StringBuffer(50);
        List<Object> parameterList = new ArrayList<Object>();

        StringBuffer commonUpdateSql = new StringBuffer(" UPDATE PB_PLAN_CLEAR_BALANCE SET ");

        commonUpdateSql.append("PAY_AMOUNT = PAY_AMOUNT + ? WHERE ");
        // The sign of the voucher total, not of each detail, decides the form of the WHERE clause
        // for every detail.
        if (clearVoucher.getAmount().compareTo(BigDecimal.ZERO) == -1) {
            // 小于0，传入的是负数
            commonUpdateSql.append("1 = 1");
        } else {

            StringBuffer planAmount = new StringBuffer();
            // Characters five and six of vou_date are read as the month, so the date must begin
            // with a four-digit year and a two-digit month.
            int month = Integer.valueOf(clearVoucher.getVou_date().substring(4, 6)); //  当前月份
            // Month 3 gives " PLAN_MONTH3_AMOUNT + PLAN_MONTH2_AMOUNT + PLAN_MONTH1_AMOUNT + 0 >=
            // PAY_AMOUNT + ? ", which is the plan summed from January through the voucher month.
            for (int i = month; i > 0; i--) {
                planAmount.append(" PLAN_MONTH" + i + "_AMOUNT +");
            }
            // The literal 0 closes the chain of '+' that the loop leaves behind.
            commonUpdateSql.append(planAmount).append(" 0 >= PAY_AMOUNT + ? ");
        }
        for (Billable detai : detailList) {
            /*
             * 注意这个clearVoucher.getAmount()是汇总金额
             */
            if (clearVoucher.getAmount().compareTo(BigDecimal.ZERO) != -1) {
                parameterList.add(detai.getAmount());
            }
            parameterList.add(detai.getAmount());
            int dataRet = 0;
            for (String name : planFields) {
                Object obj = PlatformUtils.getProperty(detai, name);
                if (obj != null) {
                    updateWhereSql.append(" AND ").append(name.toUpperCase()).append(" = ? ");
                    parameterList.add(obj);
                }
            }

            String sql = commonUpdateSql + updateWhereSql.toString();

            dataRet = dao.execute(sql, parameterList.toArray());
            updateWhereSql.setLength(0);
            parameterList.clear();
            // 检查清算结果
            checkClearBalanceCtrResult(clearVoucher.getPay_clear_voucher_code(), dataRet);
        }

    }

    /**
     * Creates a PB_PAY_CLEAR_BALANCE row for a request that matched no balance row. The row gets a
     * new id, the request's date, amount, division, year and fund type, PAY_AMOUNT zero, and each
     * configured field copied from the request.
     */
    @Override
    public void insertPayClearBalance(final PayRequest dto) {
        List<String> payFields = getPayBalanceFields(dto.getAdmdivCode());
        if (payFields == null
                || payFields.size() == 0) {
            throw new PbException("请配置直接支付额度清算的额度控制字段！");
        }
        PayClearBalance balance = new PayClearBalance();
        balance.setBalance_id(IdGen.genNumId());

        balance.setBalance_date(dto.getVou_date());
        balance.setBalance_amount(dto.getAmount());
        balance.setAdmdiv_code(dto.getAdmdiv_code());
        balance.setYear(dto.getYear());
        balance.setFund_type_name(dto.getFund_type_name());

        balance.setFund_type_code(dto.getFund_type_code());
        balance.setPay_amount(BigDecimal.ZERO);
        for (int i = 0; i < payFields.size(); i++) {
            String code = payFields.get(i).toString();
            PlatformUtils.setProperty(balance, code, PlatformUtils.getProperty(dto, code));
            // For a field ending in "code", the matching name property is copied too, so
            // agency_code also copies agency_name; replace changes every "code" in the name. Other
            // fields are simply copied a second time.
            if (code.endsWith("code")) {
                code = code.replace("code", "name");
            }
            PlatformUtils.setProperty(balance, code, PlatformUtils.getProperty(dto, code));
        }

        try {
            dao.insertData("PB_PAY_CLEAR_BALANCE", balance);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PbException("数据插入异常！");
        }
    }

    /**
     * Creates a PB_PLAN_CLEAR_BALANCE row whose plan amount for the given month is the detail
     * amount. The year comes from PbUtil.getCurrYear, not from the detail. Configured fields and
     * their name counterparts are copied in the same way as for pay balances.
     */
    @Override
    public void insertPlanClearBalance(final PlanDetail dto, final int month) {
        List<String> planFields = getPlanBalanceFields(dto.getAdmdiv_code());
        if (planFields == null
                || planFields.size() == 0) {
            throw new PbException("请配置授权支付额度清算的额度控制字段！");
        }
        PlanClearBalance balance = new PlanClearBalance();
        balance.setBalance_id(IdGen.genNumId());

        balance.setYear(PbUtil.getCurrYear());
        balance.setAdmdiv_code(dto.getAdmdiv_code());

        balance.setPlan_month_amount(month, dto.getAmount());

        balance.setFund_type_name(dto.getFund_type_name());
        balance.setFund_type_code(dto.getFund_type_code());
        balance.setPay_type_code(dto.getPay_type_code());

        for (int i = 0; i < planFields.size(); i++) {

            String code = planFields.get(i).toString();
            PlatformUtils.setProperty(balance, code, PlatformUtils.getProperty(dto, code));

            if (code.endsWith("code")) {
                code = code.replace("code", "name");
            }

            PlatformUtils.setProperty(balance, code, PlatformUtils.getProperty(dto, code));
        }
        try {
            dao.insertData("PB_PLAN_CLEAR_BALANCE", balance);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PbException("异常原因：" + e.getMessage());
        }
    }

    /**
     * Adds the object's amount property to one monthly column of every matching
     * PB_PLAN_CLEAR_BALANCE row and returns the affected row count, where zero means no row
     * matched. A PlanDetail targets PLAN_MONTHn_AMOUNT and a PayRequest targets
     * FREEZE_MONTHn_AMOUNT. For example, month 5 with a PlanDetail builds PLAN_MONTH5_AMOUNT =
     * PLAN_MONTH5_AMOUNT + ? WHERE 1 = 1, followed by the field conditions.
     */
    @Override
    public int updatePlanClearBalance(final Object obj, final int month) {

        List<String> planFields = null;

        StringBuffer updateSql = new StringBuffer("UPDATE PB_PLAN_CLEAR_BALANCE SET ");
        String monthAmount = "";

        if (obj instanceof PlanDetail) {
            monthAmount = "PLAN_MONTH" + month + "_AMOUNT";
            PlanDetail tempPlan = (PlanDetail) obj;
            planFields = getPlanBalanceFields(tempPlan.getAdmdiv_code());

        } else if (obj instanceof PayRequest) {
            monthAmount = "FREEZE_MONTH" + month + "_AMOUNT";
            PayRequest tempPay = (PayRequest) obj;
            planFields = getPlanBalanceFields(tempPay.getAdmdiv_code());
        }

        // Any object other than a PlanDetail or PayRequest leaves the field list null and is
        // rejected here.
        if (planFields == null
                || planFields.size() == 0) {
            throw new PbException("请配置授权支付额度清算的额度控制字段！");
        }
        List<Object> parameterList = new ArrayList<Object>();

        parameterList.add(PlatformUtils.getProperty(obj, "amount"));

        updateSql.append(monthAmount + " = " + monthAmount + " + ? " + "WHERE 1 = 1 ");

        for (int i = 0; i < planFields.size(); i++) {
            Object tempObj = PlatformUtils.getProperty(obj, planFields.get(i));
            if (tempObj != null) {
                updateSql.append(" AND ").append(planFields.get(i).toUpperCase()).append(" = ? ");
                parameterList.add(tempObj);
            }
        }

        int count = 0;

        try {
            count = dao.execute(updateSql.toString(), parameterList.toArray());
        } catch (Exception e) {
            e.printStackTrace();
            throw new PbException("更新授权支付清算额度异常！");
        }
        return count;

    }

    /**
     * Reads the '#'-separated pay_balance parameter for the division and splits it into field
     * names. A blank value throws PbException, so this method never returns null.
     */
    List<String> getPayBalanceFields(String admdivCode) {
        /**
         * key--PAY_BALANCE
         * 划款额度控制字段
         * 
         * 字段1#字段2#字段3
         * 
         * 字段1
         * 字段2
         * 字段3
         * 字段4
         * 字段5
         * ...
         */
        String pay_para_value = PbParameters.getStringParameter("pay_balance", admdivCode);
        if (StringUtil.isNotBlank(pay_para_value)) {
            return getBalanceFields(pay_para_value);
        } else {
            throw new PbException("直接支付额度控制方式为空，请配置！");
        }
    }

    /**
     * Same as the pay variant but reads plan_balance, for the monthly plan balance table.
     */
    List<String> getPlanBalanceFields(String admdivCode) {
        /**
         * key--PLAN_BALANCE
         * 授权支付额度控制字段
         * 
         * 字段1#字段2#字段3
         */
        String pay_para_value = PbParameters.getStringParameter("plan_balance", admdivCode);
        if (StringUtil.isNotBlank(pay_para_value)) {
            return getBalanceFields(pay_para_value);
        } else {
            throw new PbException("授权支付额度控制方式为空，请配置！");
        }
    }

    // 将以#分隔的参数值拆分为字段列表
    private List<String> getBalanceFields(String balanceParaValue) {
        // The '#' has no special meaning in a regular expression, and trailing empty pieces are
        // dropped, so "a#b#" gives [a, b]; the returned list is fixed-size.
        String[] payFields = balanceParaValue.split("#");
        return Arrays.asList(payFields);
    }
}
