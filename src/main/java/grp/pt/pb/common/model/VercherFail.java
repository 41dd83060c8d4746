/*
 * Records a voucher that failed, with its number, type code, date text, raw content as bytes,
 * agency code and name, state, remark, division code, year and creation time. All accessors copy
 * values straight through without checks.
 */
package grp.pt.pb.common.model;

import java.io.Serializable;
import java.sql.Timestamp;

public class VercherFail implements Serializable {

    /**
     * Fixed value, so serialized instances stay readable as long as it is left unchanged.
     */
    private static final long serialVersionUID = 591180939840240063L;

    /**
     * Capitalised name; its accessors are getID and setID.
     */
    private long ID;

    private String voucher_no;//凭证号

    private String vt_code;//凭证类型

    /**
     * Kept as text, unlike create_date, which is a Timestamp.
     */
    private String vou_date;//制单日期

    /**
     * Raw voucher content; getter and setter pass the same array, so changes to it are shared with
     * the caller.
     */
    private byte[] voucher;

    private String agency_code;

    private String agency_name;

    /**
     * Plain int with default 0; this class gives no meaning to its values.
     */
    private int state;

    private String remark;

    private String admdiv_code;

    private String year;

    private Timestamp create_date;

    public long getID() {
        return ID;
    }

    public void setID(long iD) {
        ID = iD;
    }

    public String getVoucher_no() {
        return voucher_no;
    }

    public void setVoucher_no(String voucher_no) {
        this.voucher_no = voucher_no;
    }

    public String getVt_code() {
        return vt_code;
    }

    public void setVt_code(String vt_code) {
        this.vt_code = vt_code;
    }

    public String getVou_date() {
        return vou_date;
    }

    public void setVou_date(String vou_date) {
        this.vou_date = vou_date;
    }

    /**
     * Returns the stored array itself, or null if never set.
     */
    public byte[] getVoucher() {
        return voucher;
    }

    public void setVoucher(byte[] voucher) {
        this.voucher = voucher;
    }

    public String getAgency_code() {
        return agency_code;
    }

    public void setAgency_code(String agency_code) {
        this.agency_code = agency_code;
    }

    public String getAgency_name() {
        return agency_name;
    }

    public void setAgency_name(String agency_name) {
        this.agency_name = agency_name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAdmdiv_code() {
        return admdiv_code;
    }

    public void setAdmdiv_code(String admdiv_code) {
        this.admdiv_code = admdiv_code;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public Timestamp getCreate_date() {
        return create_date;
    }

    public void setCreate_date(Timestamp create_date) {
        this.create_date = create_date;
    }

}
