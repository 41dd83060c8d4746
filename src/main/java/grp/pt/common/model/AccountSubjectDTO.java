package grp.pt.common.model;

import java.io.Serializable;

/**
 * <p>Title: 账户科目 DTO</p>
 * <p>Description:账户科目信息</p>
 */
public class AccountSubjectDTO extends ElementDTO implements Serializable {
    /**
     * Changing this id breaks deserialization of previously serialized instances.
     */
    private static final long serialVersionUID = 2825614529387472155L;
    //核算账户类别内码
    private long set_type;
    //科目类型（收入类收入为1 支出为2  资产类暂记为3 负债类暂存为4）
    private int subject_type;
    //科目种类 0常规 1.政府性基金收入  2.专项收入 3单位下属调剂支出 4.单位下属项目支出
    private int subject_kind;
    //是否借方表角色
    private int is_debit;
    //辅助核算要素

    private String assistant_element;

    /**
     * @return 返回 set_type。
     */
    public long getSet_type() {
        return set_type;
    }

    /**
     * @param set_type
     *            要设置的 set_type。
     */
    public void setSet_type(long set_type) {
        this.set_type = set_type;
    }

    /**
     * @return 返回 subject_type。
     */
    public int getSubject_type() {
        return subject_type;
    }

    /**
     * @param subject_type
     *            要设置的 subject_type。
     */
    public void setSubject_type(int subject_type) {
        this.subject_type = subject_type;
    }

    /**
     * @return 返回 subject_kind。
     */
    public int getSubject_kind() {
        return subject_kind;
    }

    /**
     * @param subject_kind
     *            要设置的 subject_kind。
     */
    public void setSubject_kind(int subject_kind) {
        this.subject_kind = subject_kind;
    }

    /**
     * @return 返回 is_debit。
     */
    public int getIs_debit() {
        return is_debit;
    }

    /**
     * @param is_debit
     *            要设置的 is_debit。
     */
    public void setIs_debit(int is_debit) {
        this.is_debit = is_debit;
    }

    /**
     * @return 返回 assistant_element。
     */
    public String getAssistant_element() {
        return assistant_element;
    }

    /**
     * @param assistant_element
     *            要设置的 assistant_element。
     */
    public void setAssistant_element(String assistant_element) {
        this.assistant_element = assistant_element;
    }

}
