/*
 * Holds one bank-number record as a serializable bean with only plain getters and setters: id,
 * type, name, address, number and remark, plus two ratio fields and code, name and query-kind
 * strings. No method computes or checks a value; the class stores whatever it is given.
 */
package grp.pt.pb.common.model;

import java.io.Serializable;

public class BankNoDTO implements Serializable{
    private static final long serialVersionUID = 1L;
    /**
     * Primitive long, so an unset id reads as 0.
     */
    private long bank_id;//银行ID
    private String bank_type;//银行类型
    private String bank_name;//银行名称
    private String bank_address;//银行地址
    private String bank_no;//银行行号
    private String remark;//备注

    /**
     * Doubles that read 0.0 until set; this class neither computes them nor limits their range.
     */
    private double match_ratio;

    private double like_ratio;

    /**
     * These three strings are separate from bank_name and the other bank fields; no accessor
     * copies values between them.
     */
    private String code;

    private String name;

    private String query_kind;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuery_kind() {
        return query_kind;
    }

    public void setQuery_kind(String query_kind) {
        this.query_kind = query_kind;
    }

    public long getBank_id() {
        return bank_id;
    }

    public void setBank_id(long bank_id) {
        this.bank_id = bank_id;
    }

    public String getBank_type() {
        return bank_type;
    }

    public void setBank_type(String bank_type) {
        this.bank_type = bank_type;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_address() {
        return bank_address;
    }

    public void setBank_address(String bank_address) {
        this.bank_address = bank_address;
    }

    public String getBank_no() {
        return bank_no;
    }

    public void setBank_no(String bank_no) {
        this.bank_no = bank_no;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public double getMatch_ratio() {
        return match_ratio;
    }

    public void setMatch_ratio(double match_ratio) {
        this.match_ratio = match_ratio;
    }

    public double getLike_ratio() {
        return like_ratio;
    }

    public void setLike_ratio(double like_ratio) {
        this.like_ratio = like_ratio;
    }
}
