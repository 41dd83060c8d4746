/*
 * Static helpers for payment vouchers: voucher and transaction serial numbers built from database
 * sequences, grouping of detail records under their bills, copying of bean properties by name
 * through reflection, fixed-length byte encoding, date formatting, fee tiers and concurrency
 * checks on last_ver. Almost every method is static and keeps no state between calls. The
 * exception is updateObserver, which fills the three static service fields from the application
 * context on first use and reuses them afterwards. checkVoucherSyn reads the page's ids and
 * timestamps, reloads the bills and then hands them to checkLastver.
 */
package grp.pt.pb.util;

import grp.pt.bill.Billable;
import grp.pt.common.ITimeService;
import grp.pt.idgen.IdGen;
import grp.pt.pb.common.IPbCommonService;
import grp.pt.pb.common.model.ObserverDTO;
import grp.pt.pb.common.model.PbUser;
import grp.pt.pb.exception.PbConCurrencyException;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.action.PayRequestUpdateAction;
import grp.pt.util.BaseDAO;
import grp.pt.util.ListUtils;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * The type parameter is used only by the instance method getFieldDtoMap; every other member is
 * static and needs no instance.
 */
@SuppressWarnings("all")
public class PbUtil<T> {
    private static Logger log = Logger.getLogger(PbUtil.class);

    /**
     * Shared by all callers and set lazily by updateObserver; they stay null until that method
     * first runs.
     */
    private static ISmalTrans smallTrans;
    private static ITimeService timeService;
    private static BaseDAO baseDAO;


    /**
     * 生成凭证编号
     * <p>
     * 规则：凭证类型 + 银行类型 + 年份(4位) + 序号（7位长，不够的左补零）
     * </p>
     */
    public static String getStrVouID(Session sc, String vtCode) {
        // The result is vtCode, then the configured bank type, the four-digit current year and a
        // seven-digit sequence value; for example, sequence value 42 is appended as 0000042.
        StringBuffer vouIdSb = new StringBuffer(vtCode);
        String bankType = PbParameters.getStringParameter("pb.bankType");
        vouIdSb.append(bankType);
        vouIdSb.append(PbUtil.getCurrYear());
        // A separate sequence exists per voucher type and year, so numbering starts again in each
        // new year; it is created on first use before a value is drawn from it.
        String vouIdSeqName = "SEQ_VOUID_" + vtCode + "_" + PbUtil.getCurrYear();
        PbIdGen.genSeqIfNotExists(sc, vouIdSeqName, 1, 9999999, 1, true);
        String traNo = PbIdGen.genStrId(vouIdSeqName);
        vouIdSb.append(StringUtils.leftPad(traNo, 7, '0'));

        return vouIdSb.toString();
    }

    /** 取得凭证列表中凭证编号数组 */
    public static String[] getBillNos(List<Billable> billList) {
        // Returns null rather than an empty array for a null or empty list, so callers must check
        // for null.
        if(ListUtils.isEmpty(billList)) return null;

        String[] billNos = new String[billList.size()];
        for (int i = 0; i < billList.size(); i++) {
            billNos[i] = billList.get(i).getCode();
        }
        return billNos;
    }

    /**
     * 批量设置属性值
     *
     * @param list
     * @param field
     * @param value
     */
    public static void batchSetValue(List<?> list, String field, Object value) {
        if (ListUtils.isEmpty(list)) {
            log.debug("update " + field + " 对应的集合为空，直接返回");
            return;
        }

        // The try surrounds the whole loop, so the first failing element stops the remaining ones
        // from being set; the error is only logged at debug level and is not rethrown.
        try {
            //批量更新
            for (Object o : list) {
                log.debug("setProperty : " + field + "=" + value);
                PlatformUtils.setProperty(o, field, value);
            }

        } catch (Exception ex) {
            log.debug("调batchSetValue批量更新" + field + "失败，message:" + ex.getMessage());
        }
    }

    /** 由某个域作为键的值构建DTO的map */
    public Map<String, T> getFieldDtoMap(List<T> list, String field) {
        Map<String, T> map = new HashMap<String, T>();
        if (ListUtils.isEmpty(list)) {
            return map;
        }

        // Null property values become the key "", and when two elements share a key the later
        // element replaces the earlier one.
        for (T t : list) {
            Object value = PlatformUtils.getProperty(t, field);
            if (value == null) {
                value = "";
            }
            map.put(value.toString(), t);
        }

        return map;
    }

    /**
     * 按关联ID将明细分组
     *
     * @param billList
     * @param detailList
     * @param relId 明细中关联凭证ID的属性名
     * @return 关联ID到明细列表的map
     */
    public static Map<Long, List<Billable>> getBillDetailsMap(List<? extends Billable> billList, List<? extends Billable> detailList, String relId) {
        // billList is used only to size the map; grouping is driven by detailList alone.
        Map<Long, List<Billable>> detailMap = new HashMap<Long, List<Billable>>(billList.size());
        long refId = 0l;

        try {
            for (Billable detail : detailList) {
                // The relId property must hold a Long, because the value is cast and unboxed;
                // details keep their input order within each group.
                refId = (Long) PropertyUtils.getProperty(detail, relId);
                List<Billable> list = detailMap.get(refId);
                if (list == null) {
                    list = new ArrayList<Billable>();
                }
                list.add(detail);
                detailMap.put(refId, list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detailMap;
    }


    /**
     * 设置明细
     *
     * @param billList
     * @param detailList
     * @param relId
     */
    public static void setBillDetails(List<? extends Billable> billList, List<? extends Billable> detailList, String relId) {
        // 按1：N的关系将明细设置到凭证上
        Map<Long, List<Billable>> detailMap = getBillDetailsMap(billList, detailList, relId);
        // A bill with no matching details gets null, not an empty list, in its "details" property.
        for (Billable bill : billList) {
            long id = bill.getId();
            PlatformUtils.setProperty(bill, "details", detailMap.get(id));
        }
    }


    /**
     * 创建付款更新请求集合
     *
     * @param curReqList
     * @param oriReqList
     * @return List<PayRequestUpdateAction>
     */
    @SuppressWarnings("rawtypes")
    public static List<PayRequestUpdateAction> createPayRequestUpdateAction(List<PayRequest> curReqList, List<PayRequest> oriReqList) {
        // 排序
        Collections.sort(curReqList, new Comparator() {
            public int compare(Object o1, Object o2) {
                return Long.compare(((PayRequest) o1).getPay_request_id(), ((PayRequest) o2).getPay_request_id());
            }
        });
        Collections.sort(oriReqList, new Comparator() {
            public int compare(Object o1, Object o2) {
                return Long.compare(((PayRequest) o1).getPay_request_id(), ((PayRequest) o2).getPay_request_id());
            }
        });

        int length = curReqList.size();
        List<PayRequestUpdateAction> actions = new ArrayList<PayRequestUpdateAction>(length);
        for (int i = 0; i < length; i++) {
            PayRequest reqOld = oriReqList.get(i);
            PayRequest reqNew = curReqList.get(i);
            long oldId = reqOld.getPay_request_id();
            long newId = reqNew.getPay_request_id();
            // After sorting, the two lists must hold the same ids; the first position where they
            // differ throws.
            if (newId != oldId) {
                throw new RuntimeException();
            }

            actions.add(new PayRequestUpdateAction(reqOld, reqNew));
        }

        return actions;
    }

    public static void copyProperties(Object dest, Object orig) {
        try {
            // Only the exception message is kept in the rethrown RuntimeException; the full cause
            // goes to the error log.
            org.apache.commons.beanutils.PropertyUtils.copyProperties(dest, orig);
        } catch (Exception e) {
            log.error("属性拷贝失败!", e);
            throw new RuntimeException(e.getMessage());
        }
    }


    /** 克隆集合，保证数据原始性 */
    @SuppressWarnings({"rawtypes", "unused"})
    public static List cloneList(List dtoList) {
        List list = new ArrayList();

        if (ListUtils.isEmpty(dtoList)) {
            return list;
        }

        // Each element needs a no-argument constructor. Properties are copied one level deep, so
        // nested objects are shared between the original and the clone.
        for (Object o : dtoList) {
            try {
                Object newObj = o.getClass().newInstance();
                copyProperties(newObj, o);
                list.add(newObj);
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage());
            }
        }

        return list;
    }


    /**
     * 获取精准的指定长度的字符串(即不超过该长度的最大长度的字符串)
     *
     * @param str
     * @param len
     * @return
     */
    public static String getAcurateLenString(String str, int len) {
        if (StringUtils.isEmpty(str)) {
            return "";
        }

        // The byte length here uses the platform default charset. A string that already fits is
        // returned unchanged.
        if (str.getBytes().length <= len) {
            return str;
        }

        StringBuffer buffer = new StringBuffer();
        // Characters are added one at a time, and the byte length is measured after each. The
        // character that pushes the total past len is removed and the loop stops, so a multi-byte
        // character is never split.
        for (int i = 0; i < len; i++) {
            char s = str.charAt(i);
            buffer.append(s);
            int strLen = buffer.toString().getBytes().length;
            if (strLen > len) {
                buffer.deleteCharAt(i);
                break;
            }
        }

        return buffer.toString();
    }


    /**
     * 获得凭证的明细
     */
    @SuppressWarnings("rawtypes")
    public static List getDetails(Object bill) {
        // Bills that keep their details under "detailList" instead of "details" are handled by
        // this fallback when "details" is null or empty.
        List list = (List) PlatformUtils.getProperty(bill, "details");
        if (ListUtils.isEmpty(list)) {
            list = (List) PlatformUtils.getProperty(bill, "detailList");
        }

        return list;
    }


    /**
     * 获取当前年
     *
     * @return
     */
    public static int getCurrYear() {
        Calendar calendar = Calendar.getInstance();

        return calendar.get(Calendar.YEAR);
    }


    /**
     * 获取当前日期 format：指定格式
     *
     * @return
     */
    public static String getCurrDate(String format) {
        // A new formatter is created on every call, so these methods share no SimpleDateFormat
        // between threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        Date date = new Date();

        return dateFormat.format(date);
    }


    /**
     * 获取当前日期 format：yyyyMMdd
     *
     * @return
     */
    public static String getCurrDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date();

        return dateFormat.format(date);
    }


    /**
     * 获取当前日期 format：yyMMdd
     *
     * @return
     */
    public static String getCurrDateSimple() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd");
        Date date = new Date();

        return dateFormat.format(date);
    }


    /**
     * 获取当前日期 format：yyyyMMddHHmmss
     *
     * @return
     */
    public static String getCurrDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();

        return dateFormat.format(date);
    }


    /**
     * 获取当前日期 format：yyyy-MM-dd HH:mm:ss
     *
     * @return
     */
    public static String getCurrLocalDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();

        return dateFormat.format(date);
    }


    /**
     * 获取当前日期 format：yyyy-MM-dd
     *
     * @return
     */
    public static String getCurrLocalDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();

        return dateFormat.format(date);
    }


    /**
     * 获得相差多少天(14位日期时间 yyyyMMddHHmmss)
     *
     * @param startDate
     * @param endData
     * @return
     */
    public static long timeDataDay(String startDate, String endData) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        String compile = "yyyyMMddHHmmss";
        SimpleDateFormat sdf = new SimpleDateFormat(compile);
        try {
            // If a parse fails, the stack trace is printed and that calendar, plus any not yet
            // set, keeps the current time.
            cal1.setTime(new java.sql.Date(sdf.parse(endData).getTime()));
            cal2.setTime(new java.sql.Date(sdf.parse(startDate).getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long lCal1 = cal1.getTimeInMillis();
        long lCal2 = cal2.getTimeInMillis();

        long l = lCal1 - lCal2;

        // Whole days are found by integer division, which truncates. For example, 36 hours apart
        // gives 1, and an end before the start gives a negative value.
        return l / 1000 / 60 / 60 / 24;
    }


    /**
     * 截取定长字符串到定长字节数组(GBK编码)
     *
     * @param s   定长字符串
     * @param len 定长字符串长度
     * @return 字节数组
     * @throws UnsupportedEncodingException 不支持字符编码异常
     */
    public static byte[] string2Byte(String s, int len) throws UnsupportedEncodingException {
        if (s == null) {
            s = "";
        }

        // A string that is too long is cut to len − 1, so at least one zero byte stays at the end
        // of the array.
        if (s.getBytes("GBK").length > len) {
            s = getAcurateLenString(s, len - 1);
        }

        // A new array is all zeros, so positions after the copied bytes pad the field with zero
        // bytes.
        byte[] msg = new byte[len];
        for (int i = 0; i < s.getBytes("GBK").length; i++) {
            msg[i] = s.getBytes("GBK")[i];
        }

        return msg;
    }


    /**
     * 截取定长字符串到定长字节数组
     *
     * @param s   定长字符串
     * @param len 定长字符串长度
     * @return 字节数组
     * @throws UnsupportedEncodingException 不支持字符编码异常
     */
    public static byte[] string2ByteFull(String s, int len) throws UnsupportedEncodingException {
        if (s == null) {
            s = "";
        }

        // Unlike string2Byte, no byte is reserved here, so a string that fits fills all len bytes.
        if (s.getBytes().length > len) {
            s = getAcurateLenString(s, len);
        }

        byte[] msg = new byte[len];
        for (int i = 0; i < s.getBytes("GBK").length; i++) {
            msg[i] = s.getBytes("GBK")[i];
        }

        return msg;
    }


    /**
     * 字节数组（截至第一个0字节，GBK编码）转 字符串
     *
     * @param b 字节数组
     * @return 字符串
     * @throws UnsupportedEncodingException 不支持字符编码异常
     */
    public static String byte2String(byte[] b) throws UnsupportedEncodingException {
        int i = 0;
        // The scan stops at the first zero byte or at the end of the array; for example, {65, 66,
        // 0, 67} decodes only the first two bytes.
        for (i = 0; i < b.length && b[i] != 0; i++) ;
        return new String(b, 0, i, "GBK");
    }

    /**
     * 将GAP中用户对象转换成PB用户对象（目前仅返回新的空PB用户对象）
     *
     * @param session GAP用户Session对象
     * @return 返回PB用户对象
     */
    public static PbUser gapUser2Pbuser(Session session) {
        // The session is not read, so every call returns a new, unfilled PbUser.
        PbUser p = new PbUser();

        return p;
    }


    /**
     * 检查凭证的防并发时间戳是否改变
     *
     * @param request 页面请求，包含billTypeId、last_vers、billIds参数
     * @return 最新的凭证列表
     * @throws PbConCurrencyException
     */
    public static List<? extends Billable> checkVoucherSyn(Session sc, HttpServletRequest request, IPbCommonService commonService) {
        // 取得页面中的初始数据
        long billTypeId = Long.parseLong(request.getParameter("billTypeId"));
        // last_vers and billIds are JSON arrays that must line up by position: the timestamp at
        // index i belongs to the bill id at index i.
        long[] lasVers = JsonUtil.getLongArray4Json(request.getParameter("last_vers"));
        long[] ids = JsonUtil.getLongArray4Json(request.getParameter("billIds"));

        // 通过凭证ID数组取得凭证数据最新值
        List<? extends Billable> billList = (List<? extends Billable>) commonService.loadBillsByIds(sc, billTypeId, ids);
        // An empty result means none of the requested bills could be loaded, which is reported as
        // a concurrency error.
        if (ListUtils.isEmpty(billList)) {
            throw new PbConCurrencyException("未检索到操作的凭证！");
        }

        // 检查最后修改时间戳
        checkLastver(ids, lasVers, billList);

        // 返回最新值的凭证列表
        return billList;
    }

    /**
     * 凭证最后防并发时间戳（last_ver）检查
     *
     * @param ids       凭证ID列表
     * @param lastvers  操作开始时的防并发时间戳列表
     * @param billList  查询到的最新凭证条目集合
     * @throws PbConCurrencyException 有凭证被修改时抛出的并发异常
     */
    public static void checkLastver(long[] ids, long[] lastvers, List<? extends Billable> billList) {
        // Ids and timestamps are compared as strings, so the page value and the bill's last_ver
        // must give the same text from String.valueOf or toString.
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < ids.length; i++) {
            map.put(String.valueOf(ids[i]), String.valueOf(lastvers[i]));
        }

        // 遍历凭证，进行时间对比
        for (Billable bill : billList) {
            long id = bill.getId();

            String oriLastver = map.get(String.valueOf(id));
            String newLastver = PlatformUtils.getProperty(bill, "last_ver").toString();

            // The first bill whose last_ver differs from the page value aborts the whole check, so
            // the caller keeps no partial result.
            if (!oriLastver.equals(newLastver)) {
                throw new PbConCurrencyException("数据已经被其他用户修改，请刷新数据再试！");
            }
        }
    }

    /**
     * 按分隔符拆分字符串并转换为长整型数组
     *
     * @param numStr
     * @param split
     * @return
     */
    public static long[] str2LongArray(String numStr, String split) {
        // The separator is a regular expression, so characters such as "." or "|" must be escaped.
        // An empty or non-numeric piece makes Long.parseLong throw.
        String[] num = numStr.split(split);
        long[] longnum = new long[num.length];
        for (int i = 0; i < num.length; i++) {
            longnum[i] = Long.parseLong(num[i]);
        }
        return longnum;
    }

    /**
     * 复制凭证的付款信息到其明细
     *
     * @param list
     * @return 所有凭证的明细
     */
    public static List<? extends Billable> copyPayInfo(List<? extends Billable> list) {
        List<Billable> detailList = new ArrayList<Billable>();

        // Each bill must carry a non-null "details" list. The bill's payer account number, name
        // and bank are written onto every one of its details before they are gathered into one
        // flat list.
        for (Billable bill : list) {
            // 明细
            List<Billable> details = (List<Billable>) PlatformUtils.getProperty(bill, "details");
            PbUtil.batchSetValue(details, "pay_account_no", (String) PlatformUtils.getProperty(bill, "pay_account_no"));
            PbUtil.batchSetValue(details, "pay_account_name", (String) PlatformUtils.getProperty(bill, "pay_account_name"));
            PbUtil.batchSetValue(details, "pay_account_bank", (String) PlatformUtils.getProperty(bill, "pay_account_bank"));

            detailList.addAll(details);
        }

        return detailList;
    }


    /**
     * 复制要素数据
     *
     * 对每个要素名和后缀，复制属性 要素名(小写)_后缀 的值
     *
     * @param fromObj  要复制数据的对象
     * @param toObj    复制数据到的对象
     * @param eleNames 要素名称数组
     * @param postFixs 后缀数组，为空时默认为 id、code、name
     */
    public static void copyElementValue(Object fromObj, Object toObj, String[] eleNames, String[] postFixs) {
        if (ListUtils.isArrayEmpty(eleNames)) {
            return;
        }

        if (ListUtils.isArrayEmpty(postFixs)) {
            postFixs = new String[]{"id", "code", "name"};
        }

        for (String eleName : eleNames) {
            for (String postFix : postFixs) {
                // Element names are lower-cased before the suffix is added; for example, "AGENCY"
                // with the default suffixes copies agency_id, agency_code and agency_name.
                String eleStr = (eleName.toLowerCase()) + "_" + postFix;
                PlatformUtils.setProperty(toObj, eleStr, PlatformUtils.getProperty(fromObj, eleStr));
            }
        }
    }

    /**
     * 复制要素数据
     *
     * 将 fromObj 的 源要素名(小写)_后缀 属性复制到 toObj 的 目标要素名(小写)_后缀 属性
     *
     * @param fromObj      要复制数据的对象
     * @param toObj        复制数据到的对象
     * @param fromEleNames 源要素名称数组
     * @param toEleNames   目标要素名称数组，个数须与源要素名称数组相同
     * @param postFixs     后缀数组，为空时默认为 id、code、name
     */
    public static void copyElementValue(Object fromObj, Object toObj, String[] fromEleNames, String[] toEleNames, String[] postFixs) {
        if (ListUtils.isArrayEmpty(fromEleNames) || ListUtils.isArrayEmpty(toEleNames)) {
            return;
        }

        // The two name arrays are paired by position. For example, from {"PAY"} and to {"AGENT"}
        // copies pay_id into agent_id, and the same for code and name.
        if (fromEleNames.length != toEleNames.length) {
            throw new PbException("拷贝要素值是传入的两个要素名称数组个数不相同！");
        }

        if (ListUtils.isArrayEmpty(postFixs)) {
            postFixs = new String[]{"id", "code", "name"};
        }

        for (int i = 0; i < fromEleNames.length; i++) {
            String fromEleName = fromEleNames[i].toLowerCase();
            String toEleName = toEleNames[i].toLowerCase();
            for (String postFix : postFixs) {
                String fromEleStr = fromEleName + "_" + postFix;
                String toEleStr = toEleName + "_" + postFix;
                PlatformUtils.setProperty(toObj, toEleStr, PlatformUtils.getProperty(fromObj, fromEleStr));
            }
        }
    }


    /**
     * 字符串转日期
     *
     * @param timeStr 日期字符串
     * @param format 日期字符串的格式
     * @return
     */
    public static Timestamp getTimestamp(String timeStr, String format) {
        Timestamp time = null;
        if (StringUtil.isEmpty(format)) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        // Any failure, including a null timeStr or an invalid pattern, gives null instead of an
        // exception.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date date = sdf.parse(timeStr);
            time = new Timestamp(date.getTime());
        } catch (Exception e) {
            time = null;
        }
        return time;
    }


    /** 全角字符转半角字符 */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The code 12288 becomes 32. Codes strictly between 65280 and 65375 are shifted down
            // by 65248, so 65281 becomes 33; all other characters stay unchanged.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        String returnString = new String(c);

        return returnString;
    }


    /**
     * 获取精准的指定长度的字符串(即不超过该长度的最大长度的字符串，GBK编码)
     *
     * @param str
     * @param len
     * @return
     */
    public static String getAcurateLenString_(String str, int len) {
        StringBuffer buffer = new StringBuffer();
        try {
            if (StringUtils.isEmpty(str)) {
                return "";
            }

            // Same method as getAcurateLenString, except the length is measured in GBK. For
            // example, with len 5, "ab中文" measures 1, 2, 4 and then 6 bytes, so the last character
            // is dropped and "ab中" is returned.
            if (str.getBytes("GBK").length <= len) {
                return str;
            }

            for (int i = 0; i < len; i++) {
                char s = str.charAt(i);
                buffer.append(s);
                int strLen = buffer.toString().getBytes("GBK").length;
                if (strLen > len) {
                    buffer.deleteCharAt(i);
                    break;
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return buffer.toString();
    }

    /** 在新事务中更新变更观察者的最后操作时间，不存在时插入新记录 */
    public static void updateObserver(final String bean_name, final String observer_name, final String remark) {
        // All three services are fetched again whenever any one of them is still null; after that
        // the static fields are reused on every later call.
        if (smallTrans == null || timeService == null || baseDAO == null) {
            smallTrans = (ISmalTrans) StaticApplication.getBean("smallTranService");
            timeService = (ITimeService) StaticApplication.getBean("gap.timeService");
            baseDAO = (BaseDAO) StaticApplication.getBean("baseDAO");
        }
        // The database time is read once, outside the new transaction, and used for the update.
        final String last_op_date = timeService.getDateBaseTime(baseDAO.getDatabase());
        try {
            // The update and a possible insert run in their own transaction through smallTrans,
            // and any exception is printed rather than thrown, so the caller's flow goes on either
            // way.
            smallTrans.newTransExecute(new ISmallTransService() {
                @Override
                public void doExecute()throws Exception {
                    // Single quotes in the bean name are doubled so that the name can sit inside
                    // the quoted SQL literal.
                    String safeBeanName = bean_name == null ? null : bean_name.replace("'", "''");
                    String updateSql = "UPDATE PB_CHANGE_OBSERVER SET LAST_OP_DATE = '" + last_op_date + "' WHERE BEAN_NAME = '" + safeBeanName + "'";
                    int result = baseDAO.execute(updateSql);
                    // No row updated means this bean has no observer record yet, so a new one is
                    // inserted with a random UUID key and a fresh database time.
                    if (result == 0) {
                        ObserverDTO observer = new ObserverDTO();
                        observer.setBean_name(bean_name);
                        observer.setChange_observer_id(UUID.randomUUID().toString());
                        observer.setLast_op_date(timeService.getDateBaseTime(baseDAO.getDatabase()));
                        observer.setObserver_name(observer_name);
                        observer.setRemark(remark);

                        baseDAO.insertData("pb_change_observer", observer);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得当前时间 format：HHmmss
     *
     * @return
     */
    public static String getCurrTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HHmmss");
        Date date = new Date();

        return dateFormat.format(date);
    }

    /**
     * 获取精准的指定长度的字符串（按给定的编码）
     *
     * @param str
     * @param len
     * @param charsetName
     * @return
     */
    public static String getAcurateLenString(String str, int len, String charsetName) {
        if (StringUtils.isEmpty(str)) {
            return "";
        }

        StringBuffer buffer = new StringBuffer();
        try {
            // An unsupported charset name is rethrown as a RuntimeException. By contrast,
            // getAcurateLenString_ swallows this error and returns a partial result.
            if (str.getBytes(charsetName).length <= len) {
                return str;
            }

            for (int i = 0; i < len; i++) {
                char s = str.charAt(i);
                buffer.append(s);
                int strLen = buffer.toString().getBytes(charsetName).length;
                if (strLen > len) {
                    buffer.deleteCharAt(i);
                    break;
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
        }

        return buffer.toString();
    }

    /** 按金额分段计算手续费，金额为空或为负时返回null */
    public static BigDecimal getPoundage(BigDecimal payAmt) {
        // Zero is allowed and falls in the lowest tier.
        if (payAmt == null || payAmt.compareTo(BigDecimal.ZERO) < 0) {
            return null;
        }

        BigDecimal poundage = BigDecimal.ZERO;
        BigDecimal tenThousand = new BigDecimal("10000");
        BigDecimal hundredThousand = new BigDecimal("100000");
        BigDecimal halfMillion = new BigDecimal("500000");
        BigDecimal million = new BigDecimal("1000000");
        // Tiers are inclusive of their upper bound. Up to 10000 costs 5.5, up to 100000 costs
        // 10.5, up to 500000 costs 15.5 and up to 1000000 costs 20.5. Above that the fee grows
        // with the amount, so 2000000 gives 2000000 × 0.00002 + 0.5 = 40.50.
        if (payAmt.compareTo(tenThousand) <= 0) {
            poundage = new BigDecimal(5.5);
        } else if (payAmt.compareTo(hundredThousand) <= 0) {
            poundage = new BigDecimal(10.5);
        } else if (payAmt.compareTo(halfMillion) <= 0) {
            poundage = new BigDecimal(15.5);
        } else if (payAmt.compareTo(million) <= 0) {
            poundage = new BigDecimal(20.5);
        } else {
            poundage = payAmt.multiply(new BigDecimal(0.00002)).add(new BigDecimal(0.5));
        }

        // Every tier is rounded half-up to two decimal places, so 5.5 is returned as 5.50.
        return poundage.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /** 生成交易流水号：yyMMdd-凭证类型-7位序号 */
    public static String seqReq(String vtCode) {
        StringBuffer flowIdSb = new StringBuffer();
        flowIdSb.append(getCurrDate("yyMMdd")).append("-");
        flowIdSb.append(vtCode).append("-");
        String id = IdGen.genStrId("SEQ_TRANS_FLOW_ID");
        // Longer sequence values keep only their last seven characters; for example, "123456789"
        // becomes "3456789". Shorter ones are passed to ChangeUtil.getFixlenStr with length 7.
        if (id.length() > 7) {
            id = id.substring(id.length() - 7);
        } else {
            id = ChangeUtil.getFixlenStr(id, 7);
        }
        flowIdSb.append(id);
        return flowIdSb.toString();
    }

    /** 比较两个对象的字段值，生成修改前后的描述信息 */
    public static String ComparaPOJO(Object oriObject, Object decObject) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        // Only fields declared directly on oriObject's class are compared; inherited fields are
        // not. decObject must expose readable properties with the same names.
        Field[] fields = oriObject.getClass().getDeclaredFields();

        StringBuffer sb1 = new StringBuffer("原始信息为  ");
        StringBuffer sb2 = new StringBuffer("新信息为  ");

        boolean flag = false;

        for (Field f : fields) {
            Object o1 = PlatformUtils.getProperty(oriObject, f.getName());
            Object o2 = PlatformUtils.getProperty(decObject, f.getName());

            if (o1 == null && o2 == null) {
                continue;
            }

            if (o1 != null && o2 != null) {
                if (!o1.equals(o2)) {
                    // oriObject must have a public getFieldName(String) method that returns a
                    // display label. Fields whose label is empty are left out of the message.
                    String re = (String) oriObject.getClass().getMethod("getFieldName", String.class).invoke(oriObject, f.getName());
                    if (!StringUtil.isEmpty(re)) {
                        sb1.append(re + ":" + o1.toString() + ",");
                        sb2.append(re + ":" + o2.toString() + ",");
                        flag = true;
                    }
                }
            } else {
                String re = (String) oriObject.getClass().getMethod("getFieldName", String.class).invoke(oriObject, f.getName());
                if (!StringUtil.isEmpty(re)) {
                    String s1 = o1 == null ? "" : o1.toString();
                    String s2 = o2 == null ? "" : o2.toString();
                    // When only one side is null, the field is reported only if the other side is
                    // not blank, so null against "" counts as unchanged.
                    if (StringUtil.isNotBlank(s1) || StringUtil.isNotBlank(s2)) {
                        sb1.append(re + ":" + s1 + ",");
                        sb2.append(re + ":" + s2 + ",");
                        flag = true;
                    }
                }
            }
        }

        // This removes the trailing comma after the last appended field. For example, a labelled
        // amount changed from 10 to 20 gives "原始信息为  金额:10;新信息为  金额:20".
        String msg1 = sb1.substring(0, sb1.length() - 1);
        String msg2 = sb2.substring(0, sb2.length() - 1);

        // If no field was reported, a fixed message is returned in place of the two lists.
        if (!flag) {
            return "修改操作:没有修改信息！";
        } else {
            return msg1 + ";" + msg2;
        }
    }
}
