/*
 * Represents a check voucher as a group bill built on the pack base type. It holds a status, pay
 * mode, account type and number, a balance amount, a check batch id, succeeded and failed counts,
 * a send flag and times, and a list of Billable details. The generic id and code map to
 * check_voucher_id and check_voucher_code. addDetail, detailSize and getDetails all work on the
 * single details list, which setDetails can replace.
 */
package grp.pt.pb.nontax.model;

import grp.pt.bill.Billable;
import grp.pt.bill.GroupBill;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class CheckVoucher extends NontaxPackDTO implements GroupBill, Serializable {

    /**
     * Changing this value makes previously serialized vouchers fail to deserialize.
     */
    private static final long serialVersionUID = 2717551957114255674L;

    private long check_voucher_id;
    private String check_voucher_code;
    private int check_status;
    private String pay_mode;
    private String acct_type;
    private String account_no;
    /**
     * Null until setBalance_amt is called.
     */
    private BigDecimal balance_amt;
    /**
     * Same field name as the id of CheckBatch; it defaults to 0 when unset.
     */
    private long check_batch_id;
    /**
     * Counters are stored as given and not derived from details, so succeed_count plus fail_count
     * need not equal detailSize.
     */
    private int succeed_count;
    private int fail_count;
    /**
     * Has no explicit initializer, but the int default is also 0, so new vouchers start unsent the
     * same way CheckBatch does.
     */
    private int send_flag;
    private Timestamp send_date;
    private Timestamp check_date;
    /**
     * Created empty, so addDetail works on a new voucher without first calling setDetails.
     */
    private List<Billable> details = new ArrayList<Billable>();

    @Override
    public long getId() {
        return getCheck_voucher_id();
    }

    @Override
    public void setId(long billid) {
        setCheck_voucher_id(billid);
    }

    @Override
    public void setCode(String billCode) {
        // The generic code and setCheck_voucher_code share one field, so the last write wins.
        setCheck_voucher_code(billCode);
    }

    @Override
    public String getCode() {
        return getCheck_voucher_code();
    }

    public long getCheck_voucher_id() {
        return check_voucher_id;
    }

    public void setCheck_voucher_id(long check_voucher_id) {
        this.check_voucher_id = check_voucher_id;
    }

    public String getCheck_voucher_code() {
        return check_voucher_code;
    }

    public void setCheck_voucher_code(String check_voucher_code) {
        this.check_voucher_code = check_voucher_code;
    }

    public String getPay_mode() {
        return pay_mode;
    }

    public void setPay_mode(String pay_mode) {
        this.pay_mode = pay_mode;
    }

    public String getAcct_type() {
        return acct_type;
    }

    public void setAcct_type(String acct_type) {
        this.acct_type = acct_type;
    }

    public String getAccount_no() {
        return account_no;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public BigDecimal getBalance_amt() {
        return balance_amt;
    }

    public void setBalance_amt(BigDecimal balance_amt) {
        this.balance_amt = balance_amt;
    }

    public long getCheck_batch_id() {
        return check_batch_id;
    }

    public void setCheck_batch_id(long check_batch_id) {
        this.check_batch_id = check_batch_id;
    }

    public int getFail_count() {
        return fail_count;
    }

    public void setFail_count(int fail_count) {
        this.fail_count = fail_count;
    }

    public int getSucceed_count() {
        return succeed_count;
    }

    public void setSucceed_count(int succeed_count) {
        this.succeed_count = succeed_count;
    }

    public int getCheck_status() {
        return check_status;
    }

    public void setCheck_status(int check_status) {
        this.check_status = check_status;
    }

    @Override
    public <T extends Billable> void addDetail(T detail) {
        // Appends to whichever list is current, including one handed in by setDetails.
        details.add(detail);
    }

    @Override
    public int detailSize() {
        return details.size();
    }

    @Override
    public List<Billable> getDetails() {
        // Returns the live list, so a caller that adds to it also changes detailSize.
        return details;
    }

    public void setDetails(List<Billable> details) {
        this.details = details;
    }

    public int getSend_flag() {
        return send_flag;
    }

    public void setSend_flag(int send_flag) {
        this.send_flag = send_flag;
    }

    public Timestamp getSend_date() {
        return send_date;
    }

    public void setSend_date(Timestamp send_date) {
        this.send_date = send_date;
    }

    public Timestamp getCheck_date() {
        return check_date;
    }

    public void setCheck_date(Timestamp check_date) {
        this.check_date = check_date;
    }
}
