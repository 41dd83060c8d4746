/*
 * Defines the voucher states, each pairing a numeric string code with a Chinese display text, and
 * converts between the two. Lookups go by code: getVoucherStatusDes scans all constants, the
 * equals overloads test a single constant, and setVoucherStatus writes both values onto an
 * AccountSupport. changeStatusName works on serialized JSON text instead. It rewrites each quoted
 * voucher_status code and each numeric bankbusinesstype into display text by plain string
 * replacement.
 */
package grp.pt.pb.util;

import grp.pt.pb.common.model.AccountSupport;

import java.util.EnumSet;

/**
 * 凭证状态
 */
public enum VoucherStatus {
    /**
     * Code -1 is the only negative code, and equals(int) with -1 matches it because
     * String.valueOf(-1) gives "-1". Codes jump from 16 to 20 and then 22, so an int such as 17
     * resolves to no constant.
     */
    NO_VOUCHER("-1", "未找到对应凭证"),
    // S_V:支出凭证,R_V:收入凭证
    S_VOCHER_Y_NO_RECEIVE("0", "对方未接收"),             // 已开具,未接收
    S_VOCHER_Y__RECEIVE_SUC("1", "对方接收成功"),          // 已开具,已接收,成功
    S_VOCHER_Y_RECEIVE_FAILURE("2", "对方接收失败"),       // 已开具,已接收,失败
    S_VOCHER_Y_SIGN_RECEIVE_SUC("3", "对方签收成功"),      // 已开具,已接收,已签收,成功
    S_VOCHER_Y_SIGN_RECEIVE_FAILURE("4", "对方签收失败"),  // 已开具,已接收,已签收,失败
    S_VOCHER_Y_RETURNED("5", "对方已退回"),               // 已开具,已退回
    R_VOCHER_Y_NO_RECEIVE("6", "对方未接收"),             // 收入凭证类型的状态
    R_VOCHER_Y__RECEIVE_SUC("7", "对方接收成功"),
    R_VOCHER_Y_RECEIVE_FAILURE("8", "对方接收失败"),
    R_VOCHER_Y_SIGN_RECEIVE_SUC("9", "对方签收成功"),
    R_VOCHER_Y_SIGN_RECEIVE_FAILURE("10", "对方签收失败"),
    R_VOCHER_Y_RETURNED("11", "对方已退回"),
    S_VOCHER_M_RECEIVE_Y("12", "已收到对方回单"),
    /**
     * Display texts repeat across constants: 0 and 6 both read 对方未接收, and 13 and 14 both read
     * 本方未发送. The text alone therefore does not identify the code.
     */
    S_VOCHER_M_NO_SEND("13", "本方未发送"),
    R_VOCHER_M_NO_SEND("14", "本方未发送"),
    S_VOCHER_M_PAY_NOSEND("15", "已支付/未发送"),
    P_VOCHER_NOPAY("16", "已请款/未支付"),
    S_VOCHER_M_SENT("20", "本方已发送"),
    S_VOCHER_M_RETURNED("22", "本方已退回");

    private String code;
    /**
     * Display text, kept apart from the constant identifier that Enum.name() returns and that
     * valueOf still uses.
     */
    private String name;
    /**
     * All constants in declaration order, built once at class initialization and iterated by
     * getVoucherStatusDes.
     */
    private static EnumSet<VoucherStatus> currEnumSet = EnumSet.allOf(VoucherStatus.class);

    private VoucherStatus(String code, String name) {
        this.name = name;
        this.code = code;
    }

    /**
     * Returns the display text rather than the constant identifier, so string concatenation and
     * logging show the Chinese description.
     */
    @Override
    public String toString() {
        return name;
    }

    /**
     * Converts the int to its decimal string and delegates, e.g. 3 becomes "3" and yields 对方签收成功.
     */
    public static String getVoucherStatusDes(int voucherStatus) {
        return getVoucherStatusDes(String.valueOf(voucherStatus));
    }

    /**
     * Scans every constant and compares codes exactly. It returns null when no code matches, e.g.
     * "17" or " 3", and a null argument throws NullPointerException from the equals call.
     */
    public static String getVoucherStatusDes(String voucherStatus) {
        for (VoucherStatus curr : currEnumSet) {
            if (voucherStatus.equals(curr.code)) {
                return curr.name;
            }
        }
        return null;
    }

    /**
     * Overload, not an override of Object.equals: it compares this constant's code with a raw
     * status string, so S_VOCHER_M_SENT.equals("20") is true and a null argument gives false.
     */
    public boolean equals(String status) {
        return this.code.equals(status);
    }

    /**
     * Same test for an int status, e.g. 22 becomes "22" and matches only S_VOCHER_M_RETURNED.
     */
    public boolean equals(int status) {
        return this.code.equals(String.valueOf(status));
    }

    public String getCode() {
        return code;
    }

    /**
     * Each pattern includes the closing quote, so the "1" pattern does not touch "10" or "11", and
     * the order of the blocks does not change the result. replaceAll treats the pattern as a
     * regular expression, but these patterns contain no special characters. Only quoted values
     * written with no whitespace around the colon are matched, so "voucher_status":3 is left as
     * is. A null argument throws NullPointerException at the first contains call.
     */
    public static String changeStatusName(String joStr) {
        if (joStr.contains("\"voucher_status\":\"-1\"")) {
            joStr = joStr.replaceAll("\"voucher_status\":\"-1\"",
                                     "\"voucher_status\":\"未找到对应凭证\"");
        }

        if (joStr.contains("\"voucher_status\":\"6\"")) {
            joStr = joStr.replaceAll("\"voucher_status\":\"6\"",
                                     "\"voucher_status\":\"对方未接收\"");
        }

        if (joStr.contains("\"voucher_status\":\"7\"")) {
            joStr = joStr.replaceAll("\"voucher_status\":\"7\"",
                                     "\"voucher_status\":\"对方接收成功\"");
        }

        if (joStr.contains("\"voucher_status\":\"8\"")) {
            joStr = joStr.replaceAll("\"voucher_status\":\"8\"",
                                     "\"voucher_status\":\"对方接收失败\"");
        }

        if (joStr.contains("\"voucher_status\":\"9\"")) {
            joStr = joStr.replaceAll("\"voucher_status\":\"9\"",
                                     "\"voucher_status\":\"对方签收成功\"");
        }

        if (joStr.contains("\"voucher_status\":\"10\"")) {
            joStr = joStr.replaceAll("\"voucher_status\":\"10\"",
                                     "\"voucher_status\":\"对方签收失败\"");
        }

        // Status 11 and status 14 are translated independently, so a list mixing both gets both
        // display names.
        if (joStr.contains("\"voucher_status\":\"11\"")) {
            joStr = joStr.replaceAll("\"voucher_status\":\"11\"",
                                     "\"voucher_status\":\"对方已退回\"");
        }
        if (joStr.contains("\"voucher_status\":\"14\"")) {
            joStr = joStr.replaceAll("\"voucher_status\":\"14\"",
                                     "\"voucher_status\":\"本方未发送\"");
        }

        if (joStr.contains("\"voucher_status\":\"0\"")) {
            joStr = joStr.replaceAll("\"voucher_status\":\"0\"",
                                     "\"voucher_status\":\"对方未接收\"");
        }

        if (joStr.contains("\"voucher_status\":\"1\"")) {
            joStr = joStr.replaceAll("\"voucher_status\":\"1\"",
                                     "\"voucher_status\":\"对方接收成功\"");
        }

        if (joStr.contains("\"voucher_status\":\"2\"")) {
            joStr = joStr.replaceAll("\"voucher_status\":\"2\"",
                                     "\"voucher_status\":\"对方接收失败\"");
        }

        if (joStr.contains("\"voucher_status\":\"3\"")) {
            joStr = joStr.replaceAll("\"voucher_status\":\"3\"",
                                     "\"voucher_status\":\"对方签收成功\"");
        }

        if (joStr.contains("\"voucher_status\":\"4\"")) {
            joStr = joStr.replaceAll("\"voucher_status\":\"4\"",
                                     "\"voucher_status\":\"对方签收失败\"");
        }

        if (joStr.contains("\"voucher_status\":\"5\"")) {
            joStr = joStr.replaceAll("\"voucher_status\":\"5\"",
                                     "\"voucher_status\":\"对方已退回\"");
        }

        if (joStr.contains("\"voucher_status\":\"13\"")) {
            joStr = joStr.replaceAll("\"voucher_status\":\"13\"",
                                     "\"voucher_status\":\"本方未发送\"");
        }

        if (joStr.contains("\"voucher_status\":\"12\"")) {
            joStr = joStr.replaceAll("\"voucher_status\":\"12\"",
                                     "\"voucher_status\":\"已收到对方回单\"");
        }

        if (joStr.contains("\"voucher_status\":\"16\"")) {
            joStr = joStr.replaceAll("\"voucher_status\":\"16\"",
                                     "\"voucher_status\":\"已请款/未支付\"");
        }

        if (joStr.contains("\"voucher_status\":\"15\"")) {
            joStr = joStr.replaceAll("\"voucher_status\":\"15\"",
                                     "\"voucher_status\":\"已支付/未发送\"");
        }

        // The replacement for 20 carries a trailing space inside the quotes.
        if (joStr.contains("\"voucher_status\":\"20\"")) {
            joStr = joStr.replaceAll("\"voucher_status\":\"20\"",
                                     "\"voucher_status\":\"本方已发送 \"");
        }
        if (joStr.contains("\"voucher_status\":\"22\"")) {
            joStr = joStr.replaceAll("\"voucher_status\":\"22\"",
                                     "\"voucher_status\":\"本方已退回\"");
        }
        // bankbusinesstype :0对公，1对私
        if (joStr.contains("\"bankbusinesstype\":0")) {
            // Matches the unquoted numeric value and writes a quoted string in its place, so the
            // field changes JSON type from number to string.
            joStr = joStr.replaceAll("\"bankbusinesstype\":0", "\"bankbusinesstype\":\"对公\"");
        }
        if (joStr.contains("\"bankbusinesstype\":1")) {
            joStr = joStr.replaceAll("\"bankbusinesstype\":1", "\"bankbusinesstype\":\"对私\"");
        }
        return joStr;
    }

    /**
     * Copies this constant's code and display text onto the target, so the two fields always
     * describe the same state.
     */
    public void setVoucherStatus(AccountSupport target) {
        target.setVoucher_status(code);
        target.setVoucher_status_des(name);
    }

}
