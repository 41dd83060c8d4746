/*
 * Validates message field values against a type name, a length or range rule string and a
 * nullability flag, throwing PbException on the first failure. verify maps the type to an optional
 * regex and to a string or number length mode. verifyLength then parses the rule through getLength
 * into a FieldLength and compares the value, and verifyType applies the regex. getLength writes
 * its result to the shared static fl; verify and getLength are synchronized on the class.
 */
package grp.pt.pb.util;

import grp.pt.pb.exception.PbException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class DataVerify {
    /*
     * type:String|Integer|Currency|Date|NString|GBString
     * 
     * length:字符串如26（固定长度） ,[1,6]（在指定范围），数字则为 >0,<9 或 >=0,<=9 等
     * 
     * nullable 是否可为空
     * 
     * yname 英文名称
     */

    private static FieldLength fl;

    private static final int STRING_TYPE = 1;

    private static final int NUMBER_TYPE = 2;

    /**
     * Holds either a fixed length or value (length non-zero) or a min/max pair with inclusive
     * flags; a length of 0 selects range mode.
     */
    private static class FieldLength {

        boolean minBorEq; // min是否大于等于，false表示大于

        /**
         * True means the upper bound is inclusive (<=); false means strict (<).
         */
        boolean maxLorEq;

        /**
         * The default lower bound is the most negative double, so a range with only an upper
         * bound accepts zero and negatives.
         */
        double min = -Double.MAX_VALUE;

        /**
         * The default maximum leaves the range unbounded above when the rule gives only a lower
         * bound.
         */
        double max = Double.MAX_VALUE;

        /**
         * Zero selects range mode in verifyLength, so a fixed rule of "0" is handled as a range
         * with the default bounds and accepts any value.
         */
        double length = 0;

    }

    /**
     * Nullability is checked first; the length check and the format regex run on any non-empty
     * value, so only an empty value of a nullable field skips them.
     */
    public synchronized static void verify(String value, String type,
            String length, String yname, boolean nullable) {

        String regex = null;
        int lengthType = 0;
        if (!nullable && StringUtils.isEmpty(value)) {
            throw new PbException("报文字段" + yname + "不允许为空");
        }
        // An empty type skips every format check once nullability has passed.
        if (StringUtils.isEmpty(type))
            return;

        // Date leaves the regex null and lengthType 0, so neither check below runs.
        if ("Date".equalsIgnoreCase(type)) {
            // 日期类型不做长度和格式校验
        } else if ("NString".equalsIgnoreCase(type)) {
            regex = "^[0-9]*$";
            lengthType = STRING_TYPE;
        } else if ("GBString".equalsIgnoreCase(type)) {
            lengthType = STRING_TYPE;
        } else if ("Integer".equalsIgnoreCase(type)) {
            // An optional minus sign followed by digits: "-12" passes, while "+12" and "1.0" fail.
            regex = "^-?\\d+$";
            lengthType = NUMBER_TYPE;
        } else if ("String".equalsIgnoreCase(type)) {
            lengthType = STRING_TYPE;
        } else if ("Currency".equalsIgnoreCase(type)) {
            // For example, "-3.50" passes; ".5" and "3." fail.
            regex = "^(-?\\d+)(\\.\\d+)?$";
            lengthType = NUMBER_TYPE;
        } else {
            throw new PbException("未识别的类型配置!");
        }
        // The length check runs before the regex, so when a length rule is set, a non-numeric
        // value for a number type fails in Double.parseDouble with NumberFormatException instead
        // of the format message.
        if (lengthType != 0 && !StringUtils.isEmpty(value))
            verifyLength(value, length, lengthType);

        if (!StringUtils.isEmpty(regex) && !StringUtils.isEmpty(value))
            verifyType(value, regex);
    }

    /**
     * 解析长度配置：字符串为固定长度或[min,max]，数字为固定值或以逗号分隔的<、<=、>、>=范围
     */
    private synchronized static FieldLength getLength(String length, int type) {

        // A fresh instance on each call resets the bounds and flags to their defaults.
        fl = new FieldLength();

        try {
            if (type == STRING_TYPE) {
                // "26" gives a fixed length of 26. "[1,6]" has its brackets stripped and gives min
                // 1 and max 6. Extra elements are ignored, and a single element throws, which the
                // catch below reports.
                if (!length.contains("[")) {
                    fl.length = Integer.parseInt(length);
                } else {
                    length = StringUtils.remove(length, "]");
                    length = StringUtils.remove(length, "[");
                    String[] strs = length.split(",");
                    fl.min = Integer.parseInt(strs[0]);
                    fl.max = Integer.parseInt(strs[1]);
                }
            } else if (type == NUMBER_TYPE) {
                // "100" gives a fixed value. ">=0,<=9" is split on commas, and each part sets one
                // bound.
                if (!length.contains("<") && !length.contains(">")) {
                    fl.length = Double.parseDouble(length);
                } else {
                    String[] strs = length.split(",");
                    for (String str : strs) {
                        resovleNumberLength(fl, str);
                    }
                    // For example, ">5,<3" has min 5 above max 3 and is rejected here.
                    if (fl.min > fl.max || fl.min == fl.max && fl.maxLorEq && fl.minBorEq) {
                        throw new PbException("配置错误：最大值不能小于最大值，或者当最大值等于最小值时，应该保证运算符为<=和>=");
                    }
                }
            }

        } catch (Exception e) {
            // Any parse error, including the PbException thrown just above, is printed to standard
            // error and replaced by this generic configuration error.
            e.printStackTrace();
            throw new PbException("长度类型配置错误：不规范的长度配置");
        }

        return fl;

    }

    /**
     * 校验长度
     * 
     * @param value
     * @param length
     * @param type
     */
    private static void verifyLength(String value, String length, int type) {

        if (StringUtils.isEmpty(length))
            return;
        // The rule string is parsed again on every call.
        FieldLength fl = getLength(length, type);

        if (type == STRING_TYPE) {
            if (fl.length != 0) {
                // The fixed-length comparison is exact: "26" requires exactly 26 characters.
                if (value.length() == fl.length)
                    return;
                else
                    throw new PbException("字符型数据长度不符合规范:字符长度应该等于" + fl.length);
            } else {
                // Both string bounds are inclusive: "[1,6]" accepts lengths 1 through 6.
                if (value.length() <= fl.max && value.length() >= fl.min)
                    return;
                else
                    throw new PbException("字符型数据疮毒不符合规范 :字符长度应该大于" + fl.min + ",小于"
                            + fl.max);
            }
        } else if (type == NUMBER_TYPE) {
            // A non-numeric value throws NumberFormatException here, not PbException.
            double dv = Double.parseDouble(value);

            if (fl.length != 0) {
                // Values are compared as doubles, so the rule "100" accepts both "100" and
                // "100.0".
                if (dv == fl.length)
                    return;
                else {
                    throw new PbException("数字型值大小不符合规范:应该等于" + fl.length + "，实际为" + dv);
                }
            }

            // 范围小于等于，大于等于
            if (fl.minBorEq && fl.maxLorEq) {
                if (fl.min <= dv && dv <= fl.max)
                    return;
                else {
                    throw new PbException("数字类型大小不符合规范:应该大于等于" + fl.min + "并且小于等于"
                            + fl.max + "，实际为" + dv);
                }
            }

            // 大于，小于等于
            if (!fl.minBorEq && fl.maxLorEq) {
                if (fl.min < dv && dv <= fl.max)
                    return;
                else {
                    throw new PbException("数字类型大小不符合规范:应该大于" + fl.min + "并且小于等于"
                            + fl.max + "，实际为" + dv);
                }
            }

            // 大于等于，小于
            if (fl.minBorEq && !fl.maxLorEq) {
                if (fl.min <= dv && dv < fl.max)
                    return;
                else {
                    throw new PbException("数字型大小不符合规范：应该大于等于" + fl.min + "并且小于"
                            + fl.max + "，实际为" + dv);
                }
            }
            // 大于，小于
            if (!fl.minBorEq && !fl.maxLorEq) {
                if (fl.min < dv && dv < fl.max)
                    return;
                else {
                    throw new PbException("数字类型大小不符合规范:应该大于" + fl.min + "并且小于"
                            + fl.max + "，实际为" + dv);
                }
            }
        }
    }

    /**
     * 检验正则
     * 
     * @param value
     * @param regex
     */
    private static void verifyType(String value, String regex) {

        if (StringUtils.isEmpty(regex))
            return;
        // The pattern is compiled on every call.
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(value);
        // matches() requires the whole value to match, not just a substring.
        if (m.matches()) {
            return;
        }
        throw new PbException("字符格式不正确!");
    }

    /**
     * Each part sets one bound. A part with no operator is ignored, and a later part for the same
     * bound overrides an earlier one; "<=455" gives max 455, inclusive.
     */
    private static void resovleNumberLength(FieldLength fl, String str) {

        if (StringUtils.isEmpty(str))
            return;
        if (str.contains("<=")) { // 这里先判断包含<=，后判断包含<。
            str = StringUtils.remove(str, "<=");
            fl.max = Double.parseDouble(str);
            fl.maxLorEq = true;
        } else if (str.contains("<")) {
            str = StringUtils.remove(str, "<");
            fl.max = Double.parseDouble(str);
            fl.maxLorEq = false;
        } else if (str.contains(">=")) { // 这里先判断包含>=，后判断包含>。
            str = StringUtils.remove(str, ">=");
            fl.min = Double.parseDouble(str);
            fl.minBorEq = true;
        } else if (str.contains(">")) {
            str = StringUtils.remove(str, ">");
            fl.min = Double.parseDouble(str);
            fl.minBorEq = false;
        }

    }

    public static void main(String args[]) {

        String value = "78.9";
        String length = ">=78.99,<=455";
        // 78.9 is below the inclusive minimum 78.99, so the inclusive-inclusive branch throws
        // PbException.
        verifyLength(value, length, 2);
    }
}
