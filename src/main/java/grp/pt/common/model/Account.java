package grp.pt.common.model;

import java.io.Serializable;

/**
 * <p>
 * Title: 银行账户 实体Bean
 * </p>
 * <p>
 * Description: 银行账户基本信息及操作日志
 * </p>
 */
public class Account extends ElementDTO implements Serializable {

    /**
     * Changing this id breaks deserialization of Account instances already serialized with the
     * current value.
     */
    private static final long serialVersionUID = -8764940864561556992L;

    private String account_type_code; // 账户性质编码
    private String account_no; // 账号
    private String account_name; // 户名
    /**
     * Primitive long, so an unset bank reads as 0, not null; callers cannot tell "unset" from id
     * 0.
     */
    private long bank_id; // 银行网点
    /**
     * Primitive long, so an unset owner reads as 0 rather than null.
     */
    private long owner_id; // 所有者
    /**
     * Held as a String even though other ids here are long, so it is never parsed or
     * range-checked.
     */
    private String ele_value_id; // 帐号要素内码

    /**
     * @return 返回 ele_value_id。
     */
    public String getEle_value_id() {
        return ele_value_id;
    }

    /**
     * @param ele_value_id
     *            要设置的 ele_value_id。
     */
    public void setEle_value_id(String ele_value_id) {
        this.ele_value_id = ele_value_id;
    }

    /**
     * @return 返回 account_no。
     */
    public String getAccount_no() {
        return account_no;
    }

    /**
     * @param account_no
     *            要设置的 account_no。
     */
    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    /**
     * 账户性质编码
     * @return 返回 account_type_code。
     */
    public String getAccount_type_code() {
        return account_type_code;
    }

    /**
     * 账户性质编码
     * @param account_type_code
     *            要设置的 account_type_code。
     */
    public void setAccount_type_code(String account_type_code) {
        this.account_type_code = account_type_code;
    }

    /** 银行网点 */
    public long getBank_id() {
        return bank_id;
    }

    /** 银行网点 */
    public void setBank_id(long bank_id) {
        this.bank_id = bank_id;
    }

    /** 账户所有者 */
    public long getOwner_id() {
        return owner_id;
    }

    /** 账户所有者 */
    public void setOwner_id(long owner_id) {
        this.owner_id = owner_id;
    }

    public String getAccount_name() {
        return account_name;
    }

    /**
     * @param account_name
     *            要设置的 account_name。
     */
    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }
}
