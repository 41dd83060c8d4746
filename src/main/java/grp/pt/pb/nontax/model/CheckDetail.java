/*
 * Holds one check detail line. It carries the pay mode, three amounts, confirmation date and time
 * strings, payer and payee accounts, bank, operator, agent business numbers, payment type, and
 * result with its description. It links to its batch and voucher through check_batch_id, pack_no
 * and check_voucher_id. The generic bill id maps to check_detail_id, while the generic code has no
 * backing field: setCode discards its argument and getCode returns null. getVirtual_mode maps
 * pay_mode to the same labels that CheckBatch uses.
 */
package grp.pt.pb.nontax.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class CheckDetail extends NontaxSupportDTO implements Serializable {

    /**
     * Changing this value makes previously serialized details fail to deserialize.
     */
    private static final long serialVersionUID = -7147451038519803846L;

    private long check_detail_id;
    private int check_status;
    private String pay_mode;
    /**
     * amt, income_amt and pay_amt are separate BigDecimal fields, each null until set. No method
     * here relates one to another.
     */
    private BigDecimal amt;
    /**
     * Int field defaulting to 0 when never set; no range is enforced.
     */
    private int receive;
    /**
     * Date and time are kept as separate unparsed strings, so any combining or validating is left
     * to the code that reads them.
     */
    private String cfm_date;
    private String cfm_time;

    private String pay_account_no;
    private String pay_account_name;
    private String pay_account_bank;
    private String acct_type;
    private String payee_account_no;

    private String bank_code;
    private String operator;
    private String agent_business_no;
    private String sub_account_no;
    private BigDecimal income_amt;
    private BigDecimal pay_amt;
    private String batch_no;
    /**
     * Defaults to 0 when never set.
     */
    private int payment_type;
    private String add_word;
    private String result;
    private String result_des;
    private String memo;

    /**
     * Stored apart from agent_business_no, so the outgoing and returned numbers can differ without
     * either overwriting the other.
     */
    private String ret_agent_business_no;
    private String pay_code;

    private long check_batch_id;
    private String pack_no;
    /**
     * Both link ids are longs that default to 0, so a detail not yet attached to a batch or
     * voucher reads as id 0.
     */
    private long check_voucher_id;

    private String code_no;

    @Override
    public long getId() {
        // Delegates to the explicit getter, so both views of the id share check_detail_id.
        return getCheck_detail_id();
    }

    @Override
    public void setId(long billid) {
        setCheck_detail_id(billid);
    }

    /**
     * Ignores billCode; nothing is stored.
     */
    @Override
    public void setCode(String billCode) {

    }

    @Override
    public String getCode() {
        // Always null, whatever was passed to setCode, so any code-based lookup of a detail yields
        // null.
        return null;
    }

    public long getCheck_detail_id() {
        return check_detail_id;
    }

    public void setCheck_detail_id(long check_detail_id) {
        this.check_detail_id = check_detail_id;
    }

    public String getPay_mode() {
        return pay_mode;
    }

    public void setPay_mode(String pay_mode) {
        this.pay_mode = pay_mode;
    }

    public BigDecimal getAmt() {
        return amt;
    }

    public void setAmt(BigDecimal amt) {
        this.amt = amt;
    }

    public int getReceive() {
        return receive;
    }

    public void setReceive(int receive) {
        this.receive = receive;
    }

    public String getCfm_date() {
        return cfm_date;
    }

    public void setCfm_date(String cfm_date) {
        this.cfm_date = cfm_date;
    }

    public String getCfm_time() {
        return cfm_time;
    }

    public void setCfm_time(String cfm_time) {
        this.cfm_time = cfm_time;
    }

    public String getPay_account_no() {
        return pay_account_no;
    }

    public void setPay_account_no(String pay_account_no) {
        this.pay_account_no = pay_account_no;
    }

    public String getPay_account_name() {
        return pay_account_name;
    }

    public void setPay_account_name(String pay_account_name) {
        this.pay_account_name = pay_account_name;
    }

    public String getPay_account_bank() {
        return pay_account_bank;
    }

    public void setPay_account_bank(String pay_account_bank) {
        this.pay_account_bank = pay_account_bank;
    }

    public String getAcct_type() {
        return acct_type;
    }

    public void setAcct_type(String acct_type) {
        this.acct_type = acct_type;
    }

    public String getPayee_account_no() {
        return payee_account_no;
    }

    public void setPayee_account_no(String payee_account_no) {
        this.payee_account_no = payee_account_no;
    }

    public String getBank_code() {
        return bank_code;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getAgent_business_no() {
        return agent_business_no;
    }

    public void setAgent_business_no(String agent_business_no) {
        this.agent_business_no = agent_business_no;
    }

    public String getSub_account_no() {
        return sub_account_no;
    }

    public void setSub_account_no(String sub_account_no) {
        this.sub_account_no = sub_account_no;
    }

    public BigDecimal getIncome_amt() {
        return income_amt;
    }

    public void setIncome_amt(BigDecimal income_amt) {
        this.income_amt = income_amt;
    }

    public BigDecimal getPay_amt() {
        return pay_amt;
    }

    public void setPay_amt(BigDecimal pay_amt) {
        this.pay_amt = pay_amt;
    }

    public String getBatch_no() {
        return batch_no;
    }

    public void setBatch_no(String batch_no) {
        this.batch_no = batch_no;
    }

    public int getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(int payment_type) {
        this.payment_type = payment_type;
    }

    public String getAdd_word() {
        return add_word;
    }

    public void setAdd_word(String add_word) {
        this.add_word = add_word;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResult_des() {
        return result_des;
    }

    public void setResult_des(String result_des) {
        this.result_des = result_des;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getRet_agent_business_no() {
        return ret_agent_business_no;
    }

    public void setRet_agent_business_no(String ret_agent_business_no) {
        this.ret_agent_business_no = ret_agent_business_no;
    }

    public String getPay_code() {
        return pay_code;
    }

    public void setPay_code(String pay_code) {
        this.pay_code = pay_code;
    }

    public long getCheck_voucher_id() {
        return check_voucher_id;
    }

    public void setCheck_voucher_id(long check_voucher_id) {
        this.check_voucher_id = check_voucher_id;
    }

    public long getCheck_batch_id() {
        return check_batch_id;
    }

    public void setCheck_batch_id(long check_batch_id) {
        this.check_batch_id = check_batch_id;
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

    public String getCode_no() {
        return code_no;
    }

    public void setCode_no(String code_no) {
        this.code_no = code_no;
    }

    public String getVirtual_mode() {
        // Uses the same exact-match table as CheckBatch.getVirtual_mode, so a change to the codes
        // must be made in both to keep batch and detail labels equal. For example, pay_mode "13"
        // yields the fourth label, and "14" or null yields an empty string.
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
