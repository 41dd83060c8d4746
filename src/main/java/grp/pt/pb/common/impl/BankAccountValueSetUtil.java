/*
 * Picks one bank account for a payment document by cutting down the configured account lists. A
 * caller's context, either a Map or a bean, is read through getProperty for fields such as
 * admdiv_code, pay_amount, pay_type_code and fund_type_code. getAdvanceAccount and getAgentAccount
 * build a map of four candidate account-type codes, let the confirm methods strike entries out by
 * system parameters and document fields until one code is left, and then load accounts of that
 * type through getAccounts. getAccounts filters by bank_id and admdiv_code, findAccount demands
 * exactly one result, and filterWithElement narrows further by fund-type or pay-type prefix for
 * the agent and clearing lookups.
 */
package grp.pt.pb.common.impl;

import grp.pt.pb.common.IBankAccountService;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.ListUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.util.CollectionUtils;

public class BankAccountValueSetUtil {

    /**
     * Keys of the candidate map of account-type codes; the confirm methods remove keys in pairs
     * until a single code is left.
     */
    private enum Consistent {
        ACCREDIT, ACCREDIT_REFUND, DIR, DIR_REFUND;
    }

    private static Logger log = Logger.getLogger(BankAccountValueSetUtil.class);

    /**
     * Resolved once when the class loads; every lookup uses it to load accounts by type code and
     * to name the account type in error messages.
     */
    private static IBankAccountService bankAccountService = StaticApplication
            .getBankAccountService();

    /**
     * Display names for the only two element keys filterWithElement is called with, used only
     * inside its error messages; any other key would print null.
     */
    private static Map<String, String> EleName = new HashMap<String, String>() {
        {
            put("fund_type_code", "资金性质");
            put("pay_type_code", "支付方式");
        }
    };

    /**
     * Works in two independent stages, each removing two of the four entries from the caller's
     * map, which is changed in place. Stage one keeps the forward or the refund pair, and stage
     * two keeps the DIR or the ACCREDIT pair. Example with pb.dirAcc.consistent 0,
     * pb.directpaytypecode "11" and a document with amount 100 and pay_type_code "1102": the
     * positive amount drops both refund keys, the "11" prefix drops ACCREDIT and ACCREDIT_REFUND,
     * and the DIR code is returned.
     */
    private static String confirmAccountType(Object context, String admdivCode,
            Map<Consistent, String> accountTypes) {

        // When this is 1, refund documents use the forward account types, so both refund keys are
        // dropped without looking at the document.
        int payRefund = PbParameters.getIntParameter("pb.payRefund.consistent");

        log.debug("垫支户（划款户）定值时，正逆向" + (payRefund == 1 ? "一致" : "不一致"));
        if (payRefund == 1) {
            accountTypes.remove(Consistent.DIR_REFUND);
            accountTypes.remove(Consistent.ACCREDIT_REFUND);
        } else {
            BigDecimal payAmount = (BigDecimal) getProperty(context,
                    "pay_amount");
            // A null amount aborts the lookup; otherwise the sign of the amount picks the
            // direction.
            if (payAmount == null || BigDecimal.ZERO == payAmount) {
                throw new CommonException("获取账户时，支付金额为空！");
            } else if (payAmount.signum() == 1) {
                accountTypes.remove(Consistent.DIR_REFUND);
                accountTypes.remove(Consistent.ACCREDIT_REFUND);
            } else if (context instanceof PayRequest) {
                Object oriRequestId = getProperty(context, "ori_request_id");
                if (oriRequestId != null && !((Long) oriRequestId).equals(0L)) {
                    accountTypes.remove(Consistent.DIR);
                    accountTypes.remove(Consistent.ACCREDIT);
                } else {
                    accountTypes.remove(Consistent.DIR_REFUND);
                    accountTypes.remove(Consistent.ACCREDIT_REFUND);
                }
            } else {
                // Any other kind of context with a non-positive amount is always treated as a
                // refund.
                accountTypes.remove(Consistent.DIR);
                accountTypes.remove(Consistent.ACCREDIT);
            }
        }

        int dirAcc = PbParameters.getIntParameter("pb.dirAcc.consistent");

        log.debug("垫支户（划款户）定值时，直接授权" + (dirAcc == 1 ? "一致" : "不一致"));

        // When this is 1, only the DIR pair can survive. Together with stage one exactly one key
        // is then left, which is why the size check below is skipped.
        if (dirAcc == 1) {
            accountTypes.remove(Consistent.ACCREDIT);
            accountTypes.remove(Consistent.ACCREDIT_REFUND);
        } else {
            String directPay = PbParameters.getParameterValue(
                    "pb.directpaytypecode", admdivCode);
            String accreditPay = PbParameters.getParameterValue(
                    "pb.accreditpaytypecode", admdivCode);
            String payTypeCode = (String) getProperty(context, "pay_type_code");
            if (StringUtils.isBlank(payTypeCode)) {
                throw new CommonException("获取账户时，单据支付方式为空！");
            } else {

                // Matching is by prefix of the document's pay_type_code. If both parameters are
                // prefixes of the same code, both pairs are removed and the size check below
                // throws.
                if (StringUtils.isNotBlank(directPay)
                        && payTypeCode.startsWith(directPay)) {
                    accountTypes.remove(Consistent.ACCREDIT);
                    accountTypes.remove(Consistent.ACCREDIT_REFUND);
                }
                if (StringUtils.isNotBlank(accreditPay)
                        && payTypeCode.startsWith(accreditPay)) {
                    accountTypes.remove(Consistent.DIR);
                    accountTypes.remove(Consistent.DIR_REFUND);
                }
                // This runs after the removals, so a missing configuration is reported even when
                // one of the prefix checks would otherwise have matched nothing.
                if (StringUtil.isEmpty(directPay)
                        && StringUtil.isEmpty(accreditPay)) {
                    throw new CommonException(
                            "获取账户时，无法确定直接或授权支付，请配置系统参数！");
                } else {
                    // Exactly one candidate must remain; zero means neither prefix matched or both
                    // did.
                    if (accountTypes.size() > 1 || accountTypes.size() == 0) {
                        throw new CommonException("单据支付方式" + payTypeCode
                                + "无法与系统参数中的支付方式匹配，请检查！");
                    }
                }
            }
        }
        // Takes the only remaining value; the map holds one entry on every path that reaches here.
        return (String) (accountTypes.values().toArray())[0];
    }

    /**
     * Follows the same two stages as confirmAccountType. The only difference is that stage two
     * reads pb.dirAccAgent.consistent, so agent accounts can be set up to unify DIR and ACCREDIT
     * on their own.
     */
    private static String confirmAccountAgentType(Object context,
            String admdivCode, Map<Consistent, String> accountTypes) {
        int payRefund = PbParameters.getIntParameter("pb.payRefund.consistent");

        log.debug("划款户定值时，正逆向" + (payRefund == 1 ? "一致" : "不一致"));
        if (payRefund == 1) {
            accountTypes.remove(Consistent.DIR_REFUND);
            accountTypes.remove(Consistent.ACCREDIT_REFUND);
        } else {
            BigDecimal payAmount = (BigDecimal) getProperty(context,
                    "pay_amount");
            if (payAmount == null || BigDecimal.ZERO == payAmount) {
                throw new CommonException("获取账户时，支付金额为空！");
            } else if (payAmount.signum() == 1) {
                accountTypes.remove(Consistent.DIR_REFUND);
                accountTypes.remove(Consistent.ACCREDIT_REFUND);
            } else if (context instanceof PayRequest) {
                Object oriRequestId = getProperty(context, "ori_request_id");
                if (oriRequestId != null && !((Long) oriRequestId).equals(0L)) {
                    accountTypes.remove(Consistent.DIR);
                    accountTypes.remove(Consistent.ACCREDIT);
                } else {
                    accountTypes.remove(Consistent.DIR_REFUND);
                    accountTypes.remove(Consistent.ACCREDIT_REFUND);
                }
            } else {
                accountTypes.remove(Consistent.DIR);
                accountTypes.remove(Consistent.ACCREDIT);
            }
        }

        // This is the agent-specific switch; the forward and refund stage above shares
        // pb.payRefund.consistent with the advance lookup.
        int dirAcc = PbParameters
                .getIntParameter("pb.dirAccAgent.consistent");

        log.debug("划款户定值时，直接授权" + (dirAcc == 1 ? "一致" : "不一致"));

        if (dirAcc == 1) {
            accountTypes.remove(Consistent.ACCREDIT);
            accountTypes.remove(Consistent.ACCREDIT_REFUND);
        } else {
            String directPay = PbParameters.getParameterValue(
                    "pb.directpaytypecode", admdivCode);
            String accreditPay = PbParameters.getParameterValue(
                    "pb.accreditpaytypecode", admdivCode);
            String payTypeCode = (String) getProperty(context, "pay_type_code");
            if (StringUtils.isBlank(payTypeCode)) {
                throw new CommonException("获取账户时，单据支付方式为空！");
            } else {

                if (StringUtils.isNotBlank(directPay)
                        && payTypeCode.startsWith(directPay)) {
                    accountTypes.remove(Consistent.ACCREDIT);
                    accountTypes.remove(Consistent.ACCREDIT_REFUND);
                }
                if (StringUtils.isNotBlank(accreditPay)
                        && payTypeCode.startsWith(accreditPay)) {
                    accountTypes.remove(Consistent.DIR);
                    accountTypes.remove(Consistent.DIR_REFUND);
                }
                if (StringUtil.isEmpty(directPay)
                        && StringUtil.isEmpty(accreditPay)) {
                    throw new CommonException(
                            "获取账户时，无法确定直接或授权支付，请配置系统参数！");
                } else {
                    if (accountTypes.size() > 1 || accountTypes.size() == 0) {
                        throw new CommonException("单据支付方式" + payTypeCode
                                + "无法与系统参数中的支付方式匹配，请检查！");
                    }
                }
            }
        }
        return (String) (accountTypes.values().toArray())[0];
    }

    /**
     * Checks the document against one account, entry by entry, and returns false at the first
     * entry that does not match.
     */
    private static boolean doAccountFilter(Object context, BankAccount account,
            Map<String, Object> properties) {
        Iterator<Map.Entry<String, Object>> ite = properties.entrySet().iterator();
        boolean flag = false;
        while (ite.hasNext()) {
            Map.Entry<String, Object> entry = ite.next();
            String key = entry.getKey();
            // For pay and fund type codes, an account with no value matches any document.
            // Otherwise the document code must start with the account's code, so account "11"
            // matches document "1102". A blank document code is an error rather than a mismatch.
            if ("pay_type_code".equalsIgnoreCase(key)
                    || "fund_type_code".equalsIgnoreCase(key)) {

                if (context == null) {
                    throw new CommonException("定值账号，单据为空无法进行" + key + "的过滤！");
                }

                String code = (String) getProperty(context, key);
                String accountCode = (String) getProperty(account, key);
                if (StringUtils.isBlank(code)) {
                    throw new CommonException("定值账号，单据" + key + "出现空值！");
                } else if (accountCode == null || code.startsWith(accountCode)) {
                } else {
                    return false;
                }
            } else if ("bank_id".equalsIgnoreCase(key)) {
                // bank_id is taken from the properties map, not from the document, and is compared
                // as a long with the account's bank id.
                Long bank_id = (Long) entry.getValue();

                if (account.getBank_id() != bank_id.longValue()) {
                    return false;
                }

            } else {
                String value1 = (String) getProperty(context, key);
                String value2 = (String) getProperty(account, key);
                if (value1 != value2) {
                    return false;
                }
            }
        }
        return flag;
    }

    /**
     * getAccounts already throws when nothing is configured or when a filter empties the list, so
     * the main job here is to reject more than one remaining account.
     */
    public static BankAccount findAccount(String accountType, Object context,
            Map<String, Object> properties) {
        List<BankAccount> accounts = getAccounts(accountType, context,
                properties);
        if (accounts.size() == 0) {
            throw new CommonException("未找到" + bankAccountService
                    .getAccountTypeName(accountType));
        } else if (accounts.size() > 1) {
            throw new CommonException("找到多个" + bankAccountService
                    .getAccountTypeName(accountType));
        } else {
            return accounts.get(0);
        }
    }

    /**
     * Shortcut that filters by administrative division only.
     */
    public static BankAccount findAccount(String accountType, Object context,
            String admdivCode) {
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("admdiv_code", admdivCode);
        return findAccount(accountType, context, map);
    }

    /**
     * Same as the overload above but with no document; getAccounts does not read the context.
     */
    public static BankAccount findAccount(String accountType, String admdivCode) {
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("admdiv_code", admdivCode);
        return findAccount(accountType, null, map);
    }

    /**
     * Copies the service's list into a new list so that removing entries here leaves the service's
     * list unchanged. Only the bank_id and admdiv_code keys are acted on; any other key in
     * properties is ignored.
     */
    public static List<BankAccount> getAccounts(String accountType,
            Object context, Map<String, Object> properties) {
        List<BankAccount> accounts = bankAccountService
                .loadAccountByAccountType(accountType);

        if (CollectionUtils.isEmpty(accounts)) {
            throw new CommonException("系统中没有配置" + bankAccountService
                    .getAccountTypeName(accountType));
        } else {
            List<BankAccount> temp = new ArrayList<BankAccount>();
            temp.addAll(accounts);
            if (!CollectionUtils.isEmpty(properties)) {
                if (properties.containsKey("bank_id")) {
                    // bank_id must be stored as a Long, because it is cast and then unboxed here.
                    long bankID = (Long) properties.get("bank_id");
                    Iterator<BankAccount> ite = temp.iterator();
                    while (ite.hasNext()) {
                        BankAccount entry = ite.next();
                        if (bankID != entry.getBank_id()) {
                            ite.remove();
                        }
                    }
                    // Each filter throws as soon as it empties the list, so the message shows
                    // which filter removed every account.
                    if (CollectionUtils.isEmpty(temp)) {
                        throw new CommonException("没有找到网点"
                                + bankAccountService
                                        .getAccountTypeName(accountType));
                    }
                }
                if (properties.containsKey("admdiv_code")) {
                    String admdivCode = (String) properties.get("admdiv_code");
                    Iterator<BankAccount> ite = temp.iterator();
                    while (ite.hasNext()) {
                        BankAccount entry = ite.next();
                        // admdivCode must be non-null. Accounts whose own code is null or
                        // different are removed.
                        if (!admdivCode.equals(entry.getAdmdiv_code())) {
                            ite.remove();
                        }
                    }
                    if (CollectionUtils.isEmpty(temp)) {
                        throw new CommonException("没有找到网点在财政" + admdivCode
                                + bankAccountService
                                        .getAccountTypeName(accountType));
                    }
                }
            }
            return temp;
        }
    }

    public static List<BankAccount> getAccounts(String accountType,
            String admdivCode) {
        Map<String, Object> properties = new HashMap<String, Object>();

        properties.put("admdiv_code", admdivCode);
        return getAccounts(accountType, null, properties);
    }

    /**
     * The advance.acct.bank parameter decides whether the operator's bank is also used as a
     * filter.
     */
    public static BankAccount getAdvanceAccount(Object context, Session session) {

        int filtedWithBank = PbParameters
                .getIntParameter("advance.acct.bank");
        return getAdvanceAccount(context, session, filtedWithBank);
    }

    /**
     * 垫支
     * 
     * @param context
     * @param session
     * @param filtedWithBank
     * @return
     */
    public static BankAccount getAdvanceAccount(Object context,
            Session session, int filtedWithBank) {
        // A new map is built on every call because confirmAccountType removes entries from it.
        Map<Consistent, String> accountTypes = new HashMap<Consistent, String>();
        accountTypes.put(Consistent.DIR, "21");
        accountTypes.put(Consistent.ACCREDIT, "22");
        accountTypes.put(Consistent.DIR_REFUND, "210");
        accountTypes.put(Consistent.ACCREDIT_REFUND, "220");

        // admdiv_code is required. getProperty throws if the context has no such field, and a
        // blank value is rejected here.
        String admdivCode = (String) getProperty(context, "admdiv_code");
        if (StringUtils.isBlank(admdivCode)) {
            throw new CommonException("获取账户时，无法确定区划代码");
        }
        String accountType = confirmAccountType(context, admdivCode,
                accountTypes);

        log.debug("垫支户定值时，" + (filtedWithBank == 1 ? "" : "不") + "使用网点过滤");
        if (filtedWithBank == 1) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("admdiv_code", admdivCode);
            // A session is only needed when filtering by bank; its organisation id becomes the
            // bank_id filter.
            if (session == null) {
                throw new CommonException("账户定值时，操作人为空！");
            }
            map.put("bank_id", session.getBelongOrgId());
            return findAccount(accountType, context, map);
        } else {
            return findAccount(accountType, context, admdivCode);
        }
    }

    /**
     * When pb.advanceAgent.consistent is 1, the agent account is the advance account itself.
     * Otherwise agent type codes go through the agent confirm step, then a division filter, then a
     * fund-type filter.
     */
    public static BankAccount getAgentAccount(Object context, Session session) {

        int advanceAgent = PbParameters
                .getIntParameter("pb.advanceAgent.consistent");
        if (advanceAgent == 1) {
            return getAdvanceAccount(context, session);
        } else {
            // A new map is built each time because confirmAccountAgentType removes entries from
            // it.
            Map<Consistent, String> accountTypes = new HashMap<Consistent, String>();
            accountTypes.put(Consistent.DIR, "31");
            accountTypes.put(Consistent.ACCREDIT, "32");
            accountTypes.put(Consistent.DIR_REFUND, "310");
            accountTypes.put(Consistent.ACCREDIT_REFUND, "320");

            String admdivCode = (String) getProperty(context, "admdiv_code");
            if (StringUtils.isBlank(admdivCode)) {
                throw new CommonException("获取账户时，无法确定区划代码");
            }
            String accountType = confirmAccountAgentType(context, admdivCode,
                    accountTypes);
            Map<String, Object> properties = new HashMap<String, Object>();
            properties.put("admdiv_code", admdivCode);
            List<BankAccount> accounts = getAccounts(accountType, context,
                    properties);
            // 过滤
            String fundTypeCode = (String) getProperty(context,
                    "fund_type_code");
            accounts = filterWithElement(accounts, "fund_type_code",
                    fundTypeCode, admdivCode);
            // filterWithElement can return several accounts, for example when none of them has a
            // fund type set. Any result other than one account is an error here.
            if (accounts.size() == 1) {
                return accounts.get(0);
            } else {
                throw new CommonException("存在多个资金性质的划款账户！");
            }
        }

    }

    /**
     * 获取清算账户
     * 
     * @param fundTypeCode 资金性质编码
     * @param payTypeCode 付款方式编码
     * @param admdiv_code 财政编码
     * @return 清算账户
     * @throws Exception
     */
    public static BankAccount getClearAccount(String fundTypeCode,
            String payTypeCode, String admdiv_code) throws Exception {
        // Type code "4" is loaded for the division only. The fund type is tried first, and the pay
        // type is used only when the fund type does not settle on a single account.
        List<BankAccount> accounts = getAccounts("4", admdiv_code);
        if (ListUtils.isEmpty(accounts)) {
            throw new CommonException("", "没有配置当前财政:" + admdiv_code + "对应的清算账户！");
        } else {
            // 按资金性质过滤
            accounts = filterWithElement(accounts, "fund_type_code",
                    fundTypeCode, admdiv_code);
            if (accounts.size() == 1) {
                return accounts.get(0);
            } else {
                // 按付款方式过滤
                accounts = filterWithElement(accounts, "pay_type_code",
                        payTypeCode, admdiv_code);
                // 判断找到的账户数
                if (accounts.size() == 1) {
                    return accounts.get(0);
                } else {
                    // Lists the conflicting account numbers separated by commas, then deletes the
                    // trailing comma; accounts "A" and "B" give "A,B".
                    StringBuffer buffer = new StringBuffer();
                    for (BankAccount ba : accounts) {
                        buffer.append(ba.getAccount_no());
                        buffer.append(",");
                    }
                    buffer.deleteCharAt(buffer.length() - 1);
                    throw new RuntimeException(new StringBuilder()
                            .append("当前财政:").append(admdiv_code).append("匹配到多个清算账户，")
                            .append("账号分别为").append("【").append(buffer.toString())
                            .append("】").toString());
                }
            }
        }
    }

    /**
     * 获取指定网点的非税收入户
     * 
     * @param context
     * @param session
     * @return
     */
    public static BankAccount getNontaxAcctOfBank(Object context,
            Session session) throws Exception {
        // When nontax.bankAgent.account is 1, the operator's bank is added as a filter and a
        // session is required.
        int nontaxAccount = PbParameters
                .getIntParameter("nontax.bankAgent.account");
        String admdivCode = (String) getProperty(context, "admdiv_code");
        if (StringUtils.isEmpty(admdivCode)) {
            throw new CommonException("获取账户时，无法确定区划代码");
        }
        // A fixed account-type code; findAccount then requires exactly one account of this type in
        // the division (and bank, if filtered).
        String accountType = "56";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("admdiv_code", admdivCode);

        if (nontaxAccount == 1) {
            if (session == null) {
                throw new CommonException("账户定值时，操作人为空！");
            }
            map.put("bank_id", session.getBelongOrgId());
        }
        return findAccount(accountType, context, map);
    }

    /**
     * @param accounts
     * @param eleName
     * @param eleValue
     * @param admdivCode
     * @return
     */
    private static List<BankAccount> filterWithElement(
            List<BankAccount> accounts, String eleName, String eleValue,
            String admdivCode) {
        // Sorts accounts into those with no value for the element and those whose value is a
        // prefix of eleValue. Example with fund codes "1", "2" and eleValue "11": nothing is blank
        // and "1" matches, so only that account is returned. With "1", blank and "2", one account
        // matched and one is blank, so it throws.
        String accountEleValue = null;

        // 只有一个账户时，该账户未配置该要素才可使用
        if (accounts.size() == 1) {
            BankAccount account = accounts.get(0);
            accountEleValue = (String) getProperty(account, eleName);
            if (StringUtil.isBlank(accountEleValue)) {
                return accounts;
            } else {
                throw new CommonException("", "当前财政:" + admdivCode
                        + "仅有一个账号并且配置了" + EleName.get(eleName));
            }
        }
        // 将账户匹配到的和空白账户匹配的分别放入两个list
        List<BankAccount> list = new ArrayList<BankAccount>();
        List<BankAccount> blankEleList = new ArrayList<BankAccount>();
        for (BankAccount ba : accounts) {
            accountEleValue = (String) getProperty(ba, eleName);
            if (StringUtil.isBlank(accountEleValue)) {
                blankEleList.add(ba);
                continue;
            }
            // eleValue must be non-null once an account with a value for the element is reached.
            // startsWith also covers the case where the two values are equal.
            if (eleValue.equals(accountEleValue)
                    || eleValue.startsWith(accountEleValue)) {
                list.add(ba);
            }
        }
        // 如果账户都是空的，返回原列表
        if (blankEleList.size() == accounts.size()) {
            return accounts;
        }
        // 将匹配到的账户返回
        else if (list.size() == accounts.size()
                || (blankEleList.size() == 0 && list.size() > 0)) {
            return list;
        } else {
            throw new CommonException("",
                    "当前财政:" + admdivCode + "当前要素" + EleName.get(eleName)
                            + "无法与账户中的要素进行匹配，无法确定账户");
        }
    }

    /**
     * For a Map, tries the exact key, then the lower-case key, then the upper-case key. A key that
     * is present but holds null gives null, while a missing key throws. Beans are read through
     * PropertyUtils in the same order.
     */
    protected static Object getProperty(Object obj, String name) {
        Object result = null;
        if (obj instanceof Map) {
            Map map = (Map) obj;
            if (map.containsKey(name)) {
                result = map.get(name);
            } else if (map.containsKey(name.toLowerCase())) {
                result = map.get(name.toLowerCase());
            } else if (map.containsKey(name.toUpperCase())) {
                result = map.get(name.toUpperCase());
            } else {
                throw new CommonException("上下文中不存在属性[" + name + "]");
            }
        } else {
            try {
                if (PropertyUtils.isReadable(obj, name)) {
                    result = PropertyUtils.getProperty(obj, name);
                } else if (PropertyUtils.isReadable(obj, name.toLowerCase())) {
                    result = PropertyUtils.getProperty(obj, name.toLowerCase());
                } else if (PropertyUtils.isReadable(obj, name.toUpperCase())) {
                    result = PropertyUtils.getProperty(obj, name.toUpperCase());
                } else {
                    throw new CommonException("上下文中不存在属性[" + name + "]");
                }
            } catch (Exception ex) {
                throw new CommonException("上下文中不存在属性[" + name + "]");
            }
        }
        return result;
    }
}
