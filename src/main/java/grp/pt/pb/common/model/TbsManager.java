/*
 * Holds one file-layout definition: code and name, creator and dates as text, file type, the line
 * numbers where bill and detail data begin, a split word, a request type, the ids of the
 * bill-level and detail-level mapping objects, an enabled flag and a division code. Two lists of
 * TbsField describe the bill and detail fields. All accessors simply read or write fields, with no
 * checks on ranges or consistency between them.
 */
package grp.pt.pb.common.model;

import java.io.Serializable;
import java.util.List;

public class TbsManager implements Serializable {

    private static final long serialVersionUID = 1L;

    private String chr_id;

    private String chr_code;//特征值编码

    private String chr_name;//特征值名称

    private String create_user;//创建人

    /**
     * Held as a String, not a timestamp, so no date parsing or validation happens here.
     */
    private String create_date;//创建时间

    private String last_ver;//最后修改人

    private String file_type;//文件类型

    /**
     * Plain int that defaults to 0 when never set; nothing here requires it to come before or
     * after detail_begin_line.
     */
    private int bill_begin_line;//单据开始行号

    private int detail_begin_line;//明细开始行号

    /**
     * Stored as given; whether it is a literal or a pattern is decided by whoever splits with it.
     */
    private String split_word;//分割单词

    private int do_type;//请求类

    /**
     * Both mapping ids are longs that default to 0 when unset, so 0 can't be told apart from an
     * unset value.
     */
    private long obj_bill_id;//映射对象id（单据级）

    private long obj_detail_id;//映射对象id（明细级）

    private int enable;//是否启用

    private String admdiv_code;

    /**
     * Explicitly null, as is detailList, so callers must check for null before iterating.
     */
    private List<TbsField> billList = null;

    private List<TbsField> detailList = null;

    public String getChr_id() {
        return chr_id;
    }

    public void setChr_id(String chr_id) {
        this.chr_id = chr_id;
    }

    public String getChr_code() {
        return chr_code;
    }

    public void setChr_code(String chr_code) {
        this.chr_code = chr_code;
    }

    public String getChr_name() {
        return chr_name;
    }

    public void setChr_name(String chr_name) {
        this.chr_name = chr_name;
    }

    public String getCreate_user() {
        return create_user;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getLast_ver() {
        return last_ver;
    }

    public void setLast_ver(String last_ver) {
        this.last_ver = last_ver;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public int getBill_begin_line() {
        return bill_begin_line;
    }

    public void setBill_begin_line(int bill_begin_line) {
        this.bill_begin_line = bill_begin_line;
    }

    public int getDetail_begin_line() {
        return detail_begin_line;
    }

    public void setDetail_begin_line(int detail_begin_line) {
        this.detail_begin_line = detail_begin_line;
    }

    public String getSplit_word() {
        return split_word;
    }

    public void setSplit_word(String split_word) {
        this.split_word = split_word;
    }

    public int getDo_type() {
        return do_type;
    }

    public void setDo_type(int do_type) {
        this.do_type = do_type;
    }

    public long getObj_bill_id() {
        return obj_bill_id;
    }

    public void setObj_bill_id(long obj_bill_id) {
        this.obj_bill_id = obj_bill_id;
    }

    public long getObj_detail_id() {
        return obj_detail_id;
    }

    public void setObj_detail_id(long obj_detail_id) {
        this.obj_detail_id = obj_detail_id;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getAdmdiv_code() {
        return admdiv_code;
    }

    public void setAdmdiv_code(String admdiv_code) {
        this.admdiv_code = admdiv_code;
    }

    /**
     * Returns the stored reference, not a copy, so adding to it changes this object.
     */
    public List<TbsField> getBillList() {
        return billList;
    }

    public void setBillList(List<TbsField> billList) {
        this.billList = billList;
    }

    /**
     * Null until setDetailList is called.
     */
    public List<TbsField> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<TbsField> detailList) {
        this.detailList = detailList;
    }

}
