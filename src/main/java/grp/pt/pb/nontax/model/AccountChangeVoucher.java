/*
 * Holds an account-change voucher: batch and pack numbers, counts of child packs and of total,
 * current, succeeded and failed items, a send flag, a change flag, the send time, and the
 * AccountChangeDetail rows it carries. The generic bill id and code map to account_voucher_id and
 * account_voucher_code. The counters are plain fields set by callers. Nothing here recomputes them
 * from the details list, so the code that fills the voucher must keep them consistent with it.
 */
package grp.pt.pb.nontax.model;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class AccountChangeVoucher extends NontaxSupportDTO {

    private long account_voucher_id;
    private String account_voucher_code;
    private String batch_no;
    private String pack_no;
    private int child_pack_num;
    private int total_count;
    private int cur_count;
    private int succeed_count;
    private int fail_count;
    /**
     * Both flags start at 0 on a new voucher, the same as the int default.
     */
    private int send_flag = 0;
    private int is_change = 0;
    /**
     * Null until setSend_date is called.
     */
    private Timestamp send_date;
    /**
     * Starts as an empty list, so getDetails returns null only if setDetails was given null.
     * setDetails stores the caller's list reference rather than copying its elements.
     */
    private List<AccountChangeDetail> details = new ArrayList<AccountChangeDetail>();

    public List<AccountChangeDetail> getDetails() {
        return details;
    }

    public void setDetails(List<AccountChangeDetail> details) {
        this.details = details;
    }

    public String getPack_no() {
        return pack_no;
    }

    public void setPack_no(String pack_no) {
        this.pack_no = pack_no;
    }

    public int getChild_pack_num() {
        return child_pack_num;
    }

    public void setChild_pack_num(int child_pack_num) {
        this.child_pack_num = child_pack_num;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public int getCur_count() {
        return cur_count;
    }

    public void setCur_count(int cur_count) {
        this.cur_count = cur_count;
    }

    public int getSucceed_count() {
        return succeed_count;
    }

    public void setSucceed_count(int succeed_count) {
        this.succeed_count = succeed_count;
    }

    public int getFail_count() {
        return fail_count;
    }

    public void setFail_count(int fail_count) {
        this.fail_count = fail_count;
    }

    @Override
    public String getCode() {
        return account_voucher_code;
    }

    @Override
    public long getId() {
        // Reads the field directly, giving the same value as getAccount_voucher_id.
        return account_voucher_id;
    }

    @Override
    public void setCode(String billCode) {
        // The generic code and setAccount_voucher_code share account_voucher_code, so the last
        // write wins.
        setAccount_voucher_code(billCode);
    }

    @Override
    public void setId(long billid) {
        setAccount_voucher_id(billid);
    }

    public long getAccount_voucher_id() {
        return account_voucher_id;
    }

    public void setAccount_voucher_id(long account_voucher_id) {
        this.account_voucher_id = account_voucher_id;
    }

    public String getAccount_voucher_code() {
        return account_voucher_code;
    }

    public void setAccount_voucher_code(String account_voucher_code) {
        this.account_voucher_code = account_voucher_code;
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

    public int getIs_change() {
        return is_change;
    }

    public void setIs_change(int is_change) {
        this.is_change = is_change;
    }

	public String getBatch_no() {
		return batch_no;
	}

	public void setBatch_no(String batch_no) {
		this.batch_no = batch_no;
	}
}
