/*
 * Abstract base for a balance record that can be merged with, and reversed against, others of the
 * same kind. plus and negative walk the bean properties that PropertyUtil reports and act on each
 * one whose name contains "amount", reading and writing it through getProperty and setProperty.
 * Subclasses supply validation in doValid and the usable amount in getCanuseAmount. getKey joins
 * the balance type id and ele_str, and getId exposes balance_id.
 */
package grp.pt.balance.bo;

import grp.pt.balance.exception.BalanceException;
import grp.pt.bill.BizObjectSupport;
import grp.pt.util.PropertyUtil;

import java.beans.PropertyDescriptor;
import java.math.BigDecimal;

public abstract class BalanceBO extends BizObjectSupport {

    private static final long serialVersionUID = 1551674673920777422L;
    private int ctrl_level;
    private String ctrl_field;
    private int ctrl_side;
    private long ctrl_type_id;
    private long serial_id;
    private long voucher_id;
    private String action_code;
    private int is_now;
    private Object specialValidTag = null;
    private long balance_id;  //额度id
    private long balance_type_id;//额度类型id
    private String ele_str;
    /**
     * Adds another balance into this one in place. Every property of the argument whose name
     * contains "amount" must hold a BigDecimal; a failed cast or any other exception in the loop
     * is rethrown as a RuntimeException.
     */
    public <T extends BalanceBO> void plus(T balance) {
        // The tag is overwritten with the argument's tag, even when that tag is null.
        this.specialValidTag = balance.getSpecialValidTag();
        // Two non-zero, different ids mean that two balances produced one key. For example, this
        // id 5 and argument id 7 throws, while 0 on either side passes.
        if (balance.getBalance_id() != 0 && this.getBalance_id() != 0 && balance.getBalance_id() != this.getBalance_id()) {
            throw new BalanceException("同一额度类型的额度ID:" + balance.getBalance_id() + "和" + this.getBalance_id() + 
                    "生成了相同的额度串：" + balance.getEle_str());
        }
        // Takes the argument's id only when this balance has none; for example, this 0 and
        // argument 7 leaves this balance with 7.
        if (balance.getBalance_id() != 0 && this.getBalance_id() == 0) {
            this.balance_id = balance.getBalance_id();
        }

        // 累加所有名称含 amount 的金额属性
        PropertyDescriptor[] fields = PropertyUtil.getPropertyDescriptors(balance);
        for (PropertyDescriptor field:fields) {
            String fieldName = field.getName();
            if (fieldName.contains("amount")) {
                try {
                    BigDecimal plusAmount = (BigDecimal)balance.getProperty(fieldName);
                    BigDecimal thisAmount = (BigDecimal)this.getProperty(fieldName);
                    // An amount that is still null on this side is skipped and stays null, so only
                    // non-null totals are added to. A null amount on the argument makes add throw,
                    // and the catch rethrows it.
                    if (thisAmount != null) {
                        this.setProperty(fieldName, thisAmount.add(plusAmount));
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Flips the sign of every property whose name contains "amount", so 120.50 becomes -120.50. A
     * null amount makes negate throw, which is rethrown as a RuntimeException, and the properties
     * processed before it stay negated.
     */
    public void negative() {
        PropertyDescriptor[] fields = PropertyUtil.getPropertyDescriptors(this);
        for (PropertyDescriptor field:fields) {
            String fieldName = field.getName();
            if (fieldName.contains("amount")) {
                try {
                    BigDecimal thisAmount = (BigDecimal)this.getProperty(fieldName);
                    this.setProperty(fieldName, thisAmount.negate());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    public abstract void doValid() throws BalanceException;

    public Object getProperty(String fieldName) throws Exception {
        return PropertyUtil.getProperty(this, fieldName);
    }

    /**
     * Any exception from PropertyUtil.setProperty is caught here and not rethrown, so plus and
     * negative see no error when a write fails.
     */
    public void setProperty(String fieldName,Object value) {
        try {
            PropertyUtil.setProperty(this, fieldName, value);
        } catch (Exception ex) {
        }
    }

    public Class<?> getPropertyType(String fieldName) throws Exception {
        return PropertyUtil.getPropertyType(this, fieldName);
    }

    public long getBalance_id() {
        return balance_id;
    }

    public void setBalance_id(long balance_id) {
        this.balance_id = balance_id;
    }

    public long getBalance_type_id() {
        return balance_type_id;
    }

    public void setBalance_type_id(long balance_type_id) {
        this.balance_type_id = balance_type_id;
    }

    public String getEle_str() {
        return ele_str;
    }

    public void setEle_str(String ele_str) {
        this.ele_str = ele_str;
    }

    public abstract BigDecimal getCanuseAmount();

    /**
     * 获取控制级次
     * 
     * @return 0:默认,1:控制,2:不控制
     */
    public int getCtrl_level() {
        return ctrl_level;
    }

    public void setCtrl_level(int ctrl_level) {
        this.ctrl_level = ctrl_level;
    }
    /**
     * Exposes balance_id rather than a separate id field.
     */
    @Override
    public long getId() {
        return balance_id;
    }
    /**
     * Identity of the balance within its type: type 3 with ele_str "a" gives "3#a", and a null
     * ele_str appears as "null".
     */
    public String getKey() {
        return balance_type_id + "#" + ele_str;
    }

    /**
     * 获取控制方向
     * 
     * @return 0:to(控制主额度),1:from(风控额度)
     */
    public int getCtrl_side() {
        return ctrl_side;
    }

    public void setCtrl_side(int ctrl_side) {
        this.ctrl_side = ctrl_side;
    }


    public Object getSpecialValidTag() {
        return specialValidTag;
    }

    public <T> void setSpecialValidTag(T specialValidTag) {
        this.specialValidTag = specialValidTag;
    }

    public String getCtrl_field() {
        return ctrl_field;
    }

    public void setCtrl_field(String ctrl_field) {
        this.ctrl_field = ctrl_field;
    }
    public long getSerial_id() {
        return serial_id;
    }

    public void setSerial_id(long serial_id) {
        this.serial_id = serial_id;
    }

    public long getVoucher_id() {
        return voucher_id;
    }

    public void setVoucher_id(long voucher_id) {
        this.voucher_id = voucher_id;
    }

    public int getIs_now() {
        return is_now;
    }

    public void setIs_now(int is_now) {
        this.is_now = is_now;
    }

    public String getAction_code() {
        return action_code;
    }

    public void setAction_code(String action_code) {
        this.action_code = action_code;
    }

    public long getCtrl_type_id() {
        return ctrl_type_id;
    }

    public void setCtrl_type_id(long ctrl_type_id) {
        this.ctrl_type_id = ctrl_type_id;
    }

}
