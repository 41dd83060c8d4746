/*
 * Holds one voucher entry read by XMLHeadHandler: the identifying attributes, the flag, the
 * attachment text and the decoded voucher bytes. It also has log id and error message fields that
 * the parser does not fill.
 */
package grp.pt.pb.util;

public class XMLVoucherBody {

    private String admDivCode;
    /**
     * Year as an int, parsed by XMLHeadHandler from the second attribute.
     */
    private int stYear;
    private String vtCode;
    private String voucherNo;
    private int voucherFlag;
    private String attach;
    /**
     * Decoded bytes, not the Base64 text from the XML.
     */
    private byte[] voucher;
    /**
     * Primitive fields default to 0 until set, so a stored 0 cannot be told apart from an unset
     * value.
     */
    private long logid;
    private String errorMsg;

    public String getAdmDivCode() {
        return admDivCode;
    }


    public void setAdmDivCode(String admDivCode) {
        this.admDivCode = admDivCode;
    }


    public int getStYear() {
        return stYear;
    }


    public void setStYear(int stYear) {
        this.stYear = stYear;
    }


    public String getVtCode() {
        return vtCode;
    }


    public void setVtCode(String vtCode) {
        this.vtCode = vtCode;
    }


    public String getVoucherNo() {
        return voucherNo;
    }


    public void setVoucherNo(String voucherNo) {
        this.voucherNo = voucherNo;
    }


    public int getVoucherFlag() {
        return voucherFlag;
    }


    public void setVoucherFlag(int voucherFlag) {
        this.voucherFlag = voucherFlag;
    }


    public String getAttach() {
        return attach;
    }


    public void setAttach(String attach) {
        this.attach = attach;
    }


    public byte[] getVoucher() {
        return voucher;
    }


    public void setVoucher(byte[] voucher) {
        this.voucher = voucher;
    }

    public long getLogid() {
        return logid;
    }

    public void setLogid(long logid) {
        this.logid = logid;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
