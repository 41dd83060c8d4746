/*
 * Parent voucher bean for official card use, holding a bank code and name and a list of Billable
 * details. Billable's id and code map to offical_card_voucher_id and offical_card_voucher_code,
 * the same names OfficalCardInfo uses for its parent link.
 */
package grp.pt.pb.officialcard;

import grp.pt.bill.Billable;
import grp.pt.pb.common.model.AccountSupport;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 公务卡使用凭证父表
 */
public class OfficalCardVoucher extends AccountSupport implements Billable
{
	/**
	 * 银行编号
	 */
	private String card_bank_code;
	/**
	 * 银行名称
	 */
	private String card_bank_name;
	/**
	 * 公务卡使用凭证(父)code
	 */
	private String offical_card_voucher_code;
	/**
	 * 公务卡使用凭证(父)id
	 */
	private long offical_card_voucher_id;

	public String getCard_bank_code()
	{
		return card_bank_code;
	}

	public void setCard_bank_code(String card_bank_code)
	{
		this.card_bank_code = card_bank_code;
	}

	public String getCard_bank_name()
	{
		return card_bank_name;
	}

	public void setCard_bank_name(String card_bank_name)
	{
		this.card_bank_name = card_bank_name;
	}

	/**
	 * setId writes offical_card_voucher_id, so getId and getOffical_card_voucher_id return the
	 * same value.
	 */
	@Override
	public void setId(long billid)
	{
		this.setOffical_card_voucher_id(billid);
	}

	@Override
	public void setCode(String billCode)
	{
		this.setOffical_card_voucher_code(billCode);
	}

	@Override
	public String getCode()
	{
		return this.getOffical_card_voucher_code();
	}

	/**
	 * No lookup by field name: the property getters return null, and setProperty ignores its
	 * input.
	 */
	@Override
	public Object getProperty(String fieldName) throws Exception
	{
		return null;
	}

	@Override
	public void setProperty(String fieldName, Object value) throws Exception
	{
	}

	@Override
	public Class<?> getPropertyType(String fieldName) throws Exception
	{
		return null;
	}

	/**
	 * The voucher holds no amount: getAmount returns null and setAmount discards its input. Plan
	 * and budget ids are 0.
	 */
	@Override
	public BigDecimal getAmount()
	{
		return null;
	}

	@Override
	public void setAmount(BigDecimal amount)
	{
	}

	@Override
	public void setAuditRemark(String auditRemark)
	{
	}

	@Override
	public long getPlanId()
	{
		return 0;
	}

	@Override
	public long getBudgetId()
	{
		return 0;
	}

	@Override
	public long getId()
	{
		return this.getOffical_card_voucher_id();
	}

	public String getOffical_card_voucher_code()
	{
		return offical_card_voucher_code;
	}

	public void setOffical_card_voucher_code(String offical_card_voucher_code)
	{
		this.offical_card_voucher_code = offical_card_voucher_code;
	}

	public long getOffical_card_voucher_id()
	{
		return offical_card_voucher_id;
	}

	public void setOffical_card_voucher_id(long offical_card_voucher_id)
	{
		this.offical_card_voucher_id = offical_card_voucher_id;
	}

	/**
	 * Only delegates to AccountSupport, so the result is the superclass's value.
	 */
	public String getVt_code() {
		return super.getVt_code();
	}

	public void setDetails(List<Billable> details)
	{
		this.details = details;
	}

	public List<Billable> getDetails()
	{
		return details;
	}

	/**
	 * Declared last but initialized with the object like any other field, so getDetails returns an
	 * empty list on a new voucher.
	 */
	private List<Billable> details = new ArrayList<Billable>();
}
