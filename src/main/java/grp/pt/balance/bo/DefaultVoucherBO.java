/*
 * Plain voucher object for balance control that keeps one value for each control-related field.
 * Base data is read and written by reflection, using a property name built as the element code in
 * lower case plus "_id". The interface's element-object lookups return null, so callers get
 * element ids only and never element objects.
 */
package grp.pt.balance.bo;

import grp.pt.common.model.Element;
import grp.pt.common.model.ElementDTO;
import grp.pt.util.PropertyUtil;

import java.math.BigDecimal;

public class DefaultVoucherBO implements Balanceable {
    private long bill_type_id = 0;
    private long biz_type_id = 0;
    private long ctrl_type_id = 0; // 额度类型
    private int ctrl_levle = 0; // 控制级次
    /**
     * Every control level reads and writes this one value, because getFromCtrlId and setFromCtrlId
     * ignore ctrl_num; toctrl_id below works the same way.
     */
    private long fromctrl_id = 0; // 来源间
    private long toctrl_id = 0; // 目标间
    private long top_org_id;
    /**
     * Stays -1 unless something outside this class assigns it, since no setter for year exists
     * here.
     */
    private int year = -1;
    private BigDecimal vou_amount = BigDecimal.ZERO;// 额度
    private long voucher_id;
    /**
     * Nothing in this class assigns this field, so getOldVoucher returns null unless it is set
     * through reflection.
     */
    private DefaultVoucherBO oldVoucher = null;

    @Override
    public long getBiz_type_id() {
        return biz_type_id;
    }

    @Override
    public int getCtrl_level() {
        // Returns the same field as getCtrl_levle; both names read ctrl_levle.
        return ctrl_levle;
    }

    @Override
    public long getCtrl_type_id() {
        return ctrl_type_id;
    }

    public long getFromCtrlId(int ctrl_num) {
        return fromctrl_id;
    }

    public Balanceable getOldVoucher() {
        return oldVoucher;
    }

    public long getToCtrlId(int ctrl_num) {
        return toctrl_id;
    }

    @Override
    public long getTop_org_id() {
        return top_org_id;
    }

    @Override
    public BigDecimal getVou_amount() {
        return vou_amount;
    }

    @Override
    public long getVoucher_id() {
        return voucher_id;
    }

    @Override
    public int getYear() {
        return year;
    }

    public void setFromCtrlId(int ctrl_num, long ctrlId) {
        fromctrl_id = ctrlId;
    }

    public void setToCtrlId(int ctrl_num, long ctrlId) {
        toctrl_id = ctrlId;
    }

    @Override
    public long getBaseDataId(Element element) {
        return getBaseDataId(element.getEle_code());
    }

    @Override
    public ElementDTO getBaseDataObj(Element element, String admdivCode) {
        return null;
    }

    @Override
    public ElementDTO getBaseDataObj(String eleShortCode, String admdivCode) {
        return null;
    }

    @Override
    public long getBaseDataId(String eleCode) {
        // For example, element code "BILL_TYPE" gives "bill_type_id", which PropertyUtil reads
        // from this object. The result is cast to Long and unboxed to a long.
        String fieldName = eleCode.toLowerCase() + "_id";
        return (Long) PropertyUtil.getProperty(this, fieldName);
    }

    @Override
    public void setBaseData(Element element, ElementDTO eleValue) {
        // A null element value is stored as id 0, the same as the fields' defaults.
        setBaseDataId(element, eleValue == null ? 0 : eleValue.getId());
    }

    @Override
    public void setBaseDataId(Element element, long id) {
        // Uses the same "<code>_id" naming as getBaseDataId, so a code only works if a matching
        // property exists on this class.
        String fieldName = element.getEle_code().toLowerCase() + "_id";
        PropertyUtil.setProperty(this, fieldName, id);
    }

    public int getCtrl_levle() {
        return ctrl_levle;
    }

    public void setCtrl_levle(int ctrl_levle) {
        this.ctrl_levle = ctrl_levle;
    }

    public void setBiz_type_id(long biz_type_id) {
        this.biz_type_id = biz_type_id;
    }

    public void setCtrl_type_id(long ctrl_type_id) {
        this.ctrl_type_id = ctrl_type_id;
    }

    public void setTop_org_id(long top_org_id) {
        this.top_org_id = top_org_id;
    }

    public void setVou_amount(BigDecimal vou_amount) {
        this.vou_amount = vou_amount;
    }

    public void setBill_type_id(long bill_type_id) {
        this.bill_type_id = bill_type_id;
    }

    public void setVoucher_id(long voucher_id) {
        this.voucher_id = voucher_id;
    }

    @Override
    public long getBill_type_id() {
        return bill_type_id;
    }


}
