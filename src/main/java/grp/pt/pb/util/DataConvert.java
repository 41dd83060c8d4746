/*
 * Converts string field values into typed objects chosen by a short type name. Date and timestamp
 * names go through a commons-beanutils timestamp converter, and numeric names go through
 * ConvertUtils. The static block registers a default "yyyyMMddHHmmss" timestamp converter with
 * ConvertUtils, so later pattern-less Timestamp conversions use it. The Class overload reduces the
 * class to its short name and delegates to the String-type overload, which does all the branching.
 */
package grp.pt.pb.util;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.locale.converters.SqlTimestampLocaleConverter;
import org.apache.commons.lang.StringUtils;

public class DataConvert {
    static {
        
        // 进行注册日期类型转换
        SqlTimestampLocaleConverter st = new SqlTimestampLocaleConverter(
                Locale.CHINA,"yyyyMMddHHmmss");
        // Registration runs once when the class loads; the pattern-less Timestamp branch below
        // relies on it.
        ConvertUtils.register(st, java.sql.Timestamp.class);

    }

    public static Object convert(String value, Class<?> clazz) {

        // Goes straight to ConvertUtils with the given class, skipping the name-based branching,
        // so only classes with a converter registered in ConvertUtils convert.
        return ConvertUtils.convert(value, clazz);
    }

    public static Object convert(String value, Class<?> clazz, String pattern) {

        // The short name drops the package: java.sql.Timestamp becomes "Timestamp" and
        // java.util.Date becomes "Date", and both take the timestamp branch; int.class gives
        // "int".
        String type = org.apache.commons.lang.ClassUtils.getShortClassName(clazz);
        return convert(value, type, pattern);
    }

    public static Object convert(String value, String type, String pattern) {

        Object o = null;

        if (StringUtils.equalsIgnoreCase(type, "Date")
                || StringUtils.equalsIgnoreCase(type, "Timestamp")) {
            // A non-empty pattern is applied through a local converter for this call only; calls
            // without a pattern use the static default registered above.
            // Type names are matched case-insensitively; any name outside Date, Timestamp,
            // Currency, BigDecimal, int, Integer and long returns the input string unchanged.
            if (!StringUtils.isEmpty(pattern)) {
                // 使用指定格式进行日期类型转换
                SqlTimestampLocaleConverter st = new SqlTimestampLocaleConverter(
                        Locale.CHINA, pattern);
                // The result is a java.sql.Timestamp even when the requested type is "Date".
                o = st.convert(Timestamp.class, (Object) value);
            } else {
                o = ConvertUtils.convert(value, Timestamp.class);
            }
        } else if (StringUtils.equalsIgnoreCase(type, "Currency")
                || StringUtils.equalsIgnoreCase(type, "BigDecimal")) {
            // Currency and BigDecimal both produce a BigDecimal.
            o = ConvertUtils.convert(value, BigDecimal.class);
        } else if (StringUtils.equalsIgnoreCase(type, "int")
                || StringUtils.equalsIgnoreCase(type, "Integer")) {
            o = ConvertUtils.convert(value, Integer.class);
        } else if (StringUtils.equalsIgnoreCase(type, "long")) {
            // The match ignores case, so the short name "Long" of Long.class also lands here.
            o = ConvertUtils.convert(value, Long.class);
        } else {
            o = value;
        }

        return o;
    }

    public static Object convert(String value, String type) {

        // A null pattern makes date types fall back to the converter registered in the static
        // block.
        return convert(value, type, null);
    }

    public static void main(String[] args) {

        String date = "20120312";
        Class clazz = Date.class;
        // With two arguments this resolves to convert(String, Class), so Date.class goes straight
        // to ConvertUtils rather than through the timestamp branch.
        Object o = convert(date, clazz);
        System.out.println(o);
    }

}
