/*
 * Describes a bank branch as an ElementDTO subtype: its bank number, the number of its clearing
 * center, and int flags for paying salaries, handling agency accounts, acting as a clearing center
 * and receiving payments. All fields are plain values behind getters and setters, with no checks
 * between them.
 */
package grp.pt.common.model;

import java.io.Serializable;

/**
 * <p>
 * Title: 银行网点结构
 * </p>
 * <p>
 * Description: 银行网点结构
 * </p>
 */
public class Bank extends ElementDTO implements Serializable {
    /**
     * Public no-argument constructor. It only runs ElementDTO's constructor and leaves every field
     * at its default.
     */
    public Bank() {
        super();
    }

    private int salary_flag; // 能否代发工资

    private int agent_flag; // 能否代理帐号

    private String bank_no; // 银行号

    public String getBank_no() {
        return bank_no;
    }

    public void setBank_no(String bank_no) {
        this.bank_no = bank_no;
    }

    public int getSalary_flag() {
        return salary_flag;
    }

    public void setSalary_flag(int salary_flag) {
        this.salary_flag = salary_flag;
    }

    public int getAgent_flag() {
        return agent_flag;
    }

    public void setAgent_flag(int agent_flag) {
        this.agent_flag = agent_flag;
    }

    public int getClear_flag() {
        return clear_flag;
    }

    public void setClear_flag(int clear_flag) {
        this.clear_flag = clear_flag;
    }

    public int getIncome_flag() {
        return income_flag;
    }

    public void setIncome_flag(int income_flag) {
        this.income_flag = income_flag;
    }

    /**
     * Declared below the accessors that use it. Field order in the source does not affect the
     * code, and an unset flag reads as 0.
     */
    private int clear_flag; // 是否清算中心（是：1；否：0）

    private int income_flag; // 能否收款

    private String clear_bank_no; // 清算中心银行号

    public String getClear_bank_no() {
        return clear_bank_no;
    }

    /**
     * The parameter name differs from the field name, so the assignment reaches the field without
     * this.
     */
    public void setClear_bank_no(String clearBankNo) {
        clear_bank_no = clearBankNo;
    }

}
