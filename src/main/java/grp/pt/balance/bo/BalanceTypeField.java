/*
 * One grouping field of a balance type, pointing by field_id at an attribute of that type's object
 * and carrying a detail field code. The balance type and the attribute DTO are loaded lazily and
 * held in transient fields, so a deserialized instance resolves them again.
 * BalanceType.getGroupFields sets the balance type directly, which spares that lookup.
 */
package grp.pt.balance.bo;

import grp.pt.StaticApplicationContext;
import grp.pt.borm.model.ObjectAttrDTO;
import grp.pt.borm.model.ObjectDTO;
import grp.pt.database.ObjectRepository;
import grp.pt.util.SessionUtil;

import java.io.Serializable;

public class BalanceTypeField implements Serializable {

    private static final long serialVersionUID = -2334743061663762140L;

    private long id;

    private transient BalanceType balanceType;


    private long balance_type_id;

    private transient ObjectAttrDTO fieldDto;

    private long field_id;

    private String detail_field_code;
    private int is_null;

    private long top_org_id;

    private long year;

    private long last_ver;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getBalance_type_id() {
        return balance_type_id;
    }

    public void setBalance_type_id(long balance_type_id) {
        this.balance_type_id = balance_type_id;
    }

    public long getField_id() {
        return field_id;
    }

    public void setField_id(long field_id) {
        this.field_id = field_id;
    }

    /**
     * Returns the int field widened to long.
     */
    public long getIs_null() {
        return is_null;
    }

    public void setIs_null(int is_null) {
        this.is_null = is_null;
    }

    public long getTop_org_id() {
        return top_org_id;
    }

    public void setTop_org_id(long top_org_id) {
        this.top_org_id = top_org_id;
    }

    public long getYear() {
        return year;
    }

    public void setYear(long year) {
        this.year = year;
    }

    public long getLast_ver() {
        return last_ver;
    }

    public void setLast_ver(long last_ver) {
        this.last_ver = last_ver;
    }

    /**
     * With field_id 0, returns null without a lookup. Otherwise it needs a balance type, either
     * set or found by a positive balance_type_id, whose obj_id is positive. It then finds the
     * attribute on that object and throws, naming the object, if the attribute is absent.
     */
    public ObjectAttrDTO getFieldDto() {
        if (fieldDto == null && field_id!=0) {
            ObjectDTO obj = this.getBalanceType().getObjDto();
            fieldDto = obj.getObjectAttribute(getField_id());
            if (fieldDto == null) { throw new RuntimeException("无法在对象[" + obj.getObj_name() + "]找到attr_id为 " + getField_id()
                    + "的属性，请检查配置！"); }
        }
        return fieldDto;
    }

    /**
     * Unlike BalanceCtrlDetail.getBalanceType, this does not initialise the loaded type; its
     * ObjDto is still loaded on demand when getFieldDto asks for it.
     */
    public BalanceType getBalanceType() {
        if (balanceType == null && balance_type_id > 0) {
            ObjectRepository accessor = StaticApplicationContext.getTableAccessor();
            balanceType = accessor.selectByKey(SessionUtil.getSession(), BalanceType.class, balance_type_id);
            if (balanceType == null) { throw new RuntimeException("根据对象Id ： " + this.getBalance_type_id() + " 无法找到对应对象，此对象不存在"); }
        }
        return balanceType;
    }

    public void setBalanceType(BalanceType balanceType) {
        this.balanceType = balanceType;
    }

    /**
     * @return the detail_field_code
     */
    public String getDetail_field_code() {
        return detail_field_code;
    }

    /**
     * @param detail_field_code the detail_field_code to set
     */
    public void setDetail_field_code(String detail_field_code) {
        this.detail_field_code = detail_field_code;
    }
}
