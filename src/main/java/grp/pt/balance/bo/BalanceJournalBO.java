/*
 * Serializable record of one balance journal entry: voucher, action code, business, bill and
 * control type ids, voucher amount, control level, creating user, top org, year, creation time and
 * last version. It only holds values through getters and setters and has no logic of its own.
 */
package grp.pt.balance.bo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

public class BalanceJournalBO implements Serializable {

    private static final long serialVersionUID = 2801999080484050574L;

    private long journal_id;
    private long voucher_id;
    private String action_code;
    private long biz_type_id;
    private long bill_type_id;
    private long ctrl_type_id;

    /**
     * Starts at zero rather than null, so a new entry has a usable amount; setVou_amount can still
     * store null.
     */
    private BigDecimal vou_amount = BigDecimal.ZERO;
    /**
     * 0 is the default control level code, the same value as Balanceable.BAL_CTRL_LEVEL_DEFAULT.
     */
    private int ctrl_level = 0;

    public long getCtrl_type_id() {
        return ctrl_type_id;
    }
    private long create_user;
    private long top_org_id;
    private int year;
    /**
     * Defaults to the instant zero milliseconds after the epoch rather than null.
     */
    private Timestamp create_date = new Timestamp(0);

    private long last_ver;
    public long getJournal_id() {
        return journal_id;
    }

    public void setJournal_id(long journal_id) {
        this.journal_id = journal_id;
    }

    public long getVoucher_id() {
        return voucher_id;
    }

    public void setVoucher_id(long voucher_id) {
        this.voucher_id = voucher_id;
    }

    public String getAction_code() {
        return action_code;
    }

    public void setAction_code(String action_code) {
        this.action_code = action_code;
    }

    public long getBiz_type_id() {
        return biz_type_id;
    }

    public void setBiz_type_id(long biz_type_id) {
        this.biz_type_id = biz_type_id;
    }

    public BigDecimal getVou_amount() {
        return vou_amount;
    }

    public void setVou_amount(BigDecimal vou_amount) {
        this.vou_amount = vou_amount;
    }

    public long getCreate_user() {
        return create_user;
    }

    public void setCreate_user(long create_user) {
        this.create_user = create_user;
    }

    public long getTop_org_id() {
        return top_org_id;
    }

    public void setTop_org_id(long top_org_id) {
        this.top_org_id = top_org_id;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public Timestamp getCreate_date() {
        return create_date;
    }

    public void setCreate_date(Timestamp create_date) {
        this.create_date = create_date;
    }

    public long getLast_ver() {
        return last_ver;
    }

    public void setLast_ver(long last_ver) {
        this.last_ver = last_ver;
    }

    public int getCtrl_level() {
        return ctrl_level;
    }

    public void setCtrl_level(int ctrl_level) {
        this.ctrl_level = ctrl_level;
    }

    public void setCtrl_type_id(long ctrl_type_id) {
        this.ctrl_type_id = ctrl_type_id;
    }

    public long getBill_type_id() {
        return bill_type_id;
    }

    public void setBill_type_id(long bill_type_id) {
        this.bill_type_id = bill_type_id;
    }


}
