/*
 * Represents a check batch as a group bill. It holds header fields and a list of Billable details.
 * The header covers the pack number, voucher date, child and downloaded pack counts, total count
 * and amount, failure count, status, send and check times, account type and number, pay mode and
 * send flag. The generic bill id, code and amount map to check_batch_id, pack_no and total_amount.
 * addDetail, detailSize and getDetails all work on the one details list. getVirtual_type and
 * getVirtual_mode turn the acct_type and pay_mode codes into fixed Chinese display labels.
 */
package grp.pt.pb.nontax.model;

import grp.pt.bill.Billable;
import grp.pt.bill.GroupBill;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class CheckBatch extends NontaxSupportDTO implements GroupBill, Serializable {

    /**
     * Changing this value makes previously serialized batches fail to deserialize.
     */
    private static final long serialVersionUID = -6691756131944350846L;

    private long check_batch_id;
    private String pack_no;
    private String vou_date;
    private int child_pack_num;
    private int down_pack_num;
    private int total_count;
    /**
     * Null until set; getAmount returns it as is, so callers that sum amounts must handle null.
     */
    private BigDecimal total_amount;
    private int fail_count;
    private int check_status;
    private Timestamp send_date;
    private Timestamp check_date;
    private String acct_type;
    private String account_no;

    private String pay_mode;
    private int send_flag = 0;
    private String virtual_type;
    private String virtual_mode;

    /**
     * Initialized empty, so addDetail and detailSize work on a new batch. setDetails swaps in the
     * caller's list, and passing null makes those two calls throw NullPointerException.
     */
    private List<Billable> details = new ArrayList<Billable>();

    public long getCheck_batch_id() {
        return check_batch_id;
    }

    public void setCheck_batch_id(long check_batch_id) {
        this.check_batch_id = check_batch_id;
    }

    @Override
    public String getVou_date() {
        return vou_date;
    }

    @Override
    public void setVou_date(String vou_date) {
        this.vou_date = vou_date;
    }

    public int getChild_pack_num() {
        return child_pack_num;
    }

    public void setChild_pack_num(int child_pack_num) {
        this.child_pack_num = child_pack_num;
    }

    public int getDown_pack_num() {
        return down_pack_num;
    }

    public void setDown_pack_num(int down_pack_num) {
        this.down_pack_num = down_pack_num;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public BigDecimal getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(BigDecimal total_amount) {
        this.total_amount = total_amount;
    }

    public int getFail_count() {
        return fail_count;
    }

    public void setFail_count(int fail_count) {
        this.fail_count = fail_count;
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

    @Override
    public long getId() {
        // Delegates to the explicit getter, so the generic id and check_batch_id are one value.
        return getCheck_batch_id();
    }

    @Override
    public void setId(long billid) {
        setCheck_batch_id(billid);
    }

    @Override
    public void setCode(String billCode) {
        // The bill code is the pack number, so setCode and setPack_no write the same field.
        setPack_no(billCode);
    }

    @Override
    public String getCode() {
        return getPack_no();
    }

    @Override
    public BigDecimal getAmount() {
        return getTotal_amount();
    }

    @Override
    public void setAmount(BigDecimal amount) {
        // The generic amount and total_amount share one field, so setAmount followed by
        // getTotal_amount returns the same BigDecimal.
        setTotal_amount(amount);
    }

    public int getCheck_status() {
        return check_status;
    }

    public void setCheck_status(int check_status) {
        this.check_status = check_status;
    }

    public String getPack_no() {
        return pack_no;
    }

    public void setPack_no(String pack_no) {
        this.pack_no = pack_no;
    }

    @Override
    public List<Billable> getDetails() {
        return details;
    }

    public void setDetails(List<Billable> details) {
        this.details = details;
    }

    @Override
    public <T extends Billable> void addDetail(T detail) {
        // Appends to the current list. With the default ArrayList, duplicates are kept and
        // detailSize grows by one for each call.
        details.add(detail);
    }

    @Override
    public int detailSize() {
        return details.size();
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

    public String getPay_mode() {
        return pay_mode;
    }

    public void setPay_mode(String pay_mode) {
        this.pay_mode = pay_mode;
    }

    public int getSend_flag() {
        return send_flag;
    }

    public void setSend_flag(int send_flag) {
        this.send_flag = send_flag;
    }

    public String getVirtual_type() {
        // Starts empty, so any acct_type other than "1", "2" or "3", including null, yields an
        // empty string rather than null. For example, acct_type "2" returns the second label and
        // "4" returns "".
        String str = "";
        if ("1".equals(getAcct_type())) {
            str = "财政专户";
        } else if ("2".equals(getAcct_type())) {
            str = "汇缴专户";
        } else if ("3".equals(getAcct_type())) {
            str = "科目";
        }
        return str;
    }

    public String getVirtual_mode() {
        // Matches the exact pay_mode string, so two-digit sub-modes such as "21" get their own
        // label rather than the label for "2". Unknown codes and null give "". For example, "12"
        // returns the third label in the chain.
        String str = "";
        if ("1".equals(getPay_mode())) {
            str = "查缴模式";
        } else if ("11".equals(getPay_mode())) {
            str = "柜台缴款";
        } else if ("12".equals(getPay_mode())) {
            str = "自助终端";
        } else if ("13".equals(getPay_mode())) {
            str = "网上缴款";
        } else if ("2".equals(getPay_mode())) {
            str = "推送模式";
        } else if ("21".equals(getPay_mode())) {
            str = "POS刷卡";
        } else if ("22".equals(getPay_mode())) {
            str = "网上支付";
        } else if ("3".equals(getPay_mode())) {
            str = "划缴模式";
        } else if ("4".equals(getPay_mode())) {
            str = "虚拟账号模式";
        } else if ("9".equals(getPay_mode())) {
            str = "其他";
        }
        return str;
    }
}
