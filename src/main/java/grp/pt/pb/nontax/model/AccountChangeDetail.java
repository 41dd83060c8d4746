/*
 * Holds one account-change detail row with its account type, bank and account identifiers, start
 * and stop dates, free-text information, a pack number and a change flag. The generic bill
 * identity maps onto account_detail_id and account_detail_code, so getId and setId share a field
 * with the explicit id accessors, and the code methods do the same. account_voucher_id uses the
 * same name as the id of AccountChangeVoucher, whose details list holds these rows.
 */
package grp.pt.pb.nontax.model;

public class AccountChangeDetail extends NontaxSupportDTO {
    private long account_detail_id;
    private long account_voucher_id;   //子包或者主包的id值
    private String account_detail_code;
    private String acct_type;
    /**
     * An int flag that defaults to 0 when never set; any value is accepted.
     */
    private int is_the_bank;
    private String bank_code;
    private String acct_code;
    private String acct_name;
    private String acct_no;
    private String bank_name;
    private String bank_no;
    /**
     * Start and stop dates are plain strings with no parsing or format check, so any text, or
     * null, is kept exactly as given.
     */
    private String start_date;
    private String stop_date;
    private String information;
    private String pack_no;
    /**
     * Defaults to 0; no setter in this class limits its range.
     */
    private int change_flag;

    public String getAcct_type() {
        return acct_type;
    }

    public void setAcct_type(String acct_type) {
        this.acct_type = acct_type;
    }

    public int getIs_the_bank() {
        return is_the_bank;
    }

    public void setIs_the_bank(int is_the_bank) {
        this.is_the_bank = is_the_bank;
    }

    public String getBank_code() {
        return bank_code;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public String getAcct_name() {
        return acct_name;
    }

    public void setAcct_name(String acct_name) {
        this.acct_name = acct_name;
    }

    public String getAcct_no() {
        return acct_no;
    }

    public void setAcct_no(String acct_no) {
        this.acct_no = acct_no;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_no() {
        return bank_no;
    }

    public void setBank_no(String bank_no) {
        this.bank_no = bank_no;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getStop_date() {
        return stop_date;
    }

    public void setStop_date(String stop_date) {
        this.stop_date = stop_date;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    @Override
    public String getCode() {
        // Reads the field directly, so it always agrees with getAccount_detail_code.
        return account_detail_code;
    }

    @Override
    public long getId() {
        // Delegating to the explicit getter keeps the generic id and account_detail_id from
        // diverging.
        return getAccount_detail_id();
    }

    @Override
    public void setCode(String billCode) {
        // The generic bill code lands in account_detail_code, so a later setAccount_detail_code
        // call overwrites it because both share one field.
        setAccount_detail_code(billCode);
    }

    @Override
    public void setId(long billid) {
        // The generic id and setAccount_detail_id write the same field, and whichever runs last
        // wins.
        setAccount_detail_id(billid);
    }

    public int getChange_flag() {
        return change_flag;
    }

    public void setChange_flag(int change_flag) {
        this.change_flag = change_flag;
    }

    public long getAccount_detail_id() {
        return account_detail_id;
    }

    public void setAccount_detail_id(long account_detail_id) {
        this.account_detail_id = account_detail_id;
    }

    public String getAccount_detail_code() {
        return account_detail_code;
    }

    public void setAccount_detail_code(String account_detail_code) {
        this.account_detail_code = account_detail_code;
    }

	public String getPack_no() {
		return pack_no;
	}

	public void setPack_no(String pack_no) {
		this.pack_no = pack_no;
	}

	public String getAcct_code() {
		return acct_code;
	}

	public void setAcct_code(String acct_code) {
		this.acct_code = acct_code;
	}

	public long getAccount_voucher_id() {
		return account_voucher_id;
	}

	public void setAccount_voucher_id(long account_voucher_id) {
		this.account_voucher_id = account_voucher_id;
	}
}
