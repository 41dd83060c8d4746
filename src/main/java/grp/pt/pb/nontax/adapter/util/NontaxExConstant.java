package grp.pt.pb.nontax.adapter.util;

/**
 * Pairs an error code with a message; toString renders MAC_EXCEPTION as "[10001]" followed by its
 * message.
 */
public enum NontaxExConstant {
    MAC_EXCEPTION("10001","MAC不匹配错误"),
    PAYCODE_EXCEPTION("10002","缴款码已存在"),
    PAYSTATUS_EXCEPTION("100021","缴款码已缴款")
    ;
    private String code;
    private String msg;

    NontaxExConstant(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "[" + code + "]" + msg;
    }
}
