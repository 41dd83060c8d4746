/*
 * Turns numbers into display strings and normalizes raw values. formatNumber dispatches on the
 * runtime class or the presence of a '.', caps the value, and formats it with default-locale
 * grouping. suitNumber gives an ungrouped decimal string, rounded to two places for floating
 * types. Its two-argument form replaces null or empty input with a typed zero or false.
 */
package grp.pt.util;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class ValueFormater {

    //数值基准
    public static final double doubleMaxValue = 99999999999999.98d;
    public static final long longMaxValue = 1000000000L;

    /**
     * 格式化输入参数(Double, Float, Long 类型)
     * @param n
     * @return
     */
    public static String formatNumber(Object n) {
        String value = null;
        // n must be non-null; a type that is neither a direct Number subclass nor String yields
        // null.
        Class classValue = n.getClass();
        if (classValue.getSuperclass() == Number.class) {
            // Only Double and Float take the double path; any other direct Number subclass is cast
            // to Long.
            if ((classValue == Double.class) || (classValue == Float.class)) {
                value = formatNumber(((Number) n).doubleValue());
            } else {
                value = formatNumber((Long) n);
            }
        } else if (classValue == String.class) {
            value = formatNumber((String) n);
        }
        return value;
    }

    /**
     * 格式化Double类型的参数
     * @param n
     * @return
     */
    public static String formatNumber(Double n) {
        //初始化数字大小
        if (n > doubleMaxValue) {
            n = new Double(doubleMaxValue);
        }
        return formatNumber(n.doubleValue());
    }

    /**
     * 格式化double类型的参数
     * @param n
     * @return
     */
    public static String formatNumber(double n) {
        //初始化数字大小
        if (n > doubleMaxValue) {
            n = doubleMaxValue;
        }

        // In a US locale 1234.567 gives "1,234.57" and 3 gives "3.0", because at least one
        // fraction digit is kept. Only values above the cap are limited; negatives pass through.
        NumberFormat nf = NumberFormat.getInstance();
        // 设置保留多少位小数
        nf.setMaximumFractionDigits(2);
        // 设置数的整数部分所允许的最大位数
        nf.setMaximumIntegerDigits(14);
        // 设置数的小数部分所允许的最小位数(如果不足后面补0)
        nf.setMinimumFractionDigits(1);
        // 设置数的整数部分所允许的最小位数
        nf.setMinimumIntegerDigits(1);
        return nf.format(n);
    }

    /**
     * 格式化long类型的参数
     * @param n
     * @return
     */
    public static String formatNumber(Long n) {
        // The cap has 10 digits, matching the integer-digit limit below; 5000000000 gives
        // "1,000,000,000" in a US locale.
        if (n > longMaxValue) {
            n = new Long(longMaxValue);
        }
        return formatNumber(n.longValue());
    }

    /**
     * 格式化long类型的参数
     * @param n
     * @return
     */
    public static String formatNumber(long n) {
        if (n > longMaxValue) {
            n = longMaxValue;
        }
        NumberFormat nf = NumberFormat.getInstance();
        // 设置数的整数部分所允许的最大位数
        nf.setMaximumIntegerDigits(10);
        // 设置数的整数部分所允许的最小位数
        nf.setMinimumIntegerDigits(1);
        return nf.format(n);
    }

    /**
     * 格式化String类型的参数
     * @param n
     * @return
     */
    public static String formatNumber(String n) {
        // "12.5" is parsed as Double and "12" as Long; "1e3" has no '.', so Long.valueOf throws
        // NumberFormatException.
        if (n.indexOf('.') != -1) {
            return formatNumber(Double.valueOf(n));
        } else {
            return formatNumber(Long.valueOf(n));
        }
    }

    /**
     * Null and unsupported types give "". Integer types give their plain digits, and String input
     * is returned unchanged once it parses as a BigDecimal.
     */
    public static Object suitNumber(Object n) {
        if (n == null){
            // null gives "", as a type handled by no branch below does
            return "";
        }

        Class classValue = n.getClass();
        BigDecimal bd =null;
        if (classValue.getSuperclass() == Number.class) {
            if (classValue == Double.class) {
                double value = ((Double)n).doubleValue();
                // Positive infinity is clamped to MAX_VALUE. NaN fails both comparisons and makes
                // the BigDecimal constructor throw NumberFormatException.
                if (value > Double.MAX_VALUE){
                    value = Double.MAX_VALUE;
                }else if (value < -Double.MAX_VALUE){
                    value = -Double.MAX_VALUE;
                }
                // The constructor takes the exact binary value, so 0.125 rounds to 0.13 but 2.675,
                // stored slightly below, rounds to 2.67.
                bd = new BigDecimal(value);
                // Dividing by 1 at scale 2 is the rounding step; 5.0 becomes "5.00".
                bd = bd.divide(new BigDecimal(1),2,BigDecimal.ROUND_HALF_UP);
            }else if (classValue == Float.class) {
                double value = ((Float)n).doubleValue();
                if (value > Float.MAX_VALUE){
                    value = Float.MAX_VALUE;
                }else if (value < -Float.MAX_VALUE){
                    value = -Float.MAX_VALUE;
                }
                bd = new BigDecimal(value);
                bd = bd.divide(new BigDecimal(1),2,BigDecimal.ROUND_HALF_UP);
            }else if (classValue == Integer.class) {
                int value = ((Integer)n).intValue();
                if (value > Integer.MAX_VALUE){
                    value = Integer.MAX_VALUE;
                }else if (value < Integer.MIN_VALUE){
                    value = Integer.MIN_VALUE;
                }
                bd = new BigDecimal(value);
            }else if (classValue == Short.class) {
                int value = ((Short)n).intValue();
                if (value > Short.MAX_VALUE){
                    value = Short.MAX_VALUE;
                }else if (value < Short.MIN_VALUE){
                    value = Short.MIN_VALUE;
                }
                bd = new BigDecimal(value);
            }else if (classValue == Byte.class) {
                int value = ((Byte)n).intValue();
                if (value > Byte.MAX_VALUE){
                    value = Byte.MAX_VALUE;
                }else if (value < Byte.MIN_VALUE){
                    value = Byte.MIN_VALUE;
                }
                bd = new BigDecimal(value);
            }else if (classValue == Long.class) {
                long value = ((Long)n).longValue();
                if (value > Long.MAX_VALUE){
                    value = Long.MAX_VALUE;
                }else if (value < Long.MIN_VALUE){
                    value = Long.MIN_VALUE;
                }
                bd = new BigDecimal(value);
            }
        }else if (n instanceof String){
            // 校验字符串是否为合法数字, 校验通过后原样返回
            bd = new BigDecimal(n.toString());
            // A non-numeric string has already thrown in the constructor; the rounded result is
            // discarded and "1.005" comes back as "1.005".
            bd = bd.divide(new BigDecimal(1),2,BigDecimal.ROUND_HALF_UP);
            return n;
        }
        if (bd == null){
            return "";
        }else{
            // With a scale of 0 or 2, toString never uses exponent notation.
            return bd.toString();
        }
    }

    /**
     * Only null or "" is converted. With a Number class it becomes a zero of that type, and with
     * Boolean it becomes false. Any other value comes back as given, so "12" with Integer.class
     * stays the String "12".
     */
    public static Object suitNumber(Object n,Class<? extends Object> classValue) {
        if (n == null){
            n = "";
        }
        if (classValue == null){
            // When both are null, n is already "", so its class is String and "" is returned.
            classValue = n.getClass();
        }

        if (classValue.getSuperclass() == Number.class){
            if (n.equals("")){
                if (classValue == Double.class) {
                    n = new Double(0);
                }else if (classValue == Float.class) {
                    n = new Float(0);
                }else if (classValue == Integer.class) {
                    n = new Integer(0);
                }else if (classValue == Short.class) {
                    n = new Short("0");
                }else if (classValue == Byte.class) {
                    n = new Byte("0");
                }else if (classValue == Long.class) {
                    n = new Long(0);
                }
            }
        }else {
            if (classValue == Boolean.class){
                if (n.equals("")){
                    n = new Boolean(false);
                }
            }
        }
        return n;
    }

}
