/*
 * Bean for a card consumption record that carries the card number, the request bill number and a
 * list of OfficalCardConsumerDetail rows. Billable's id and code are stored in consumer_id and
 * consumer_code. The generic property, amount, plan and budget accessors hold no data.
 */
package grp.pt.pb.officialcard;

import grp.pt.bill.Billable;
import grp.pt.pb.common.model.AccountSupport;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 公务卡实体父类
 */
public class OfficalCardConsumer extends AccountSupport implements Billable
{
	/**
	 * 卡号
	 */
	private String card_no;
	/**
	 * 申报号
	 */
	private String request_bill_no;
	
	public String getCard_no() {
		return card_no;
	}
	
	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}
	
	public String getRequest_bill_no() {
		return request_bill_no;
	}
	
	public void setRequest_bill_no(String request_bill_no) {
		this.request_bill_no = request_bill_no;
	}
	private long consumer_id;
	
	private String consumer_code;
	
	/**
	 * Billable's id setter writes consumer_id, so getId and getConsumer_id always return the same
	 * value.
	 */
	public void setId(long billid) {
		this.setConsumer_id(billid);
	}

	public long getConsumer_id()
	{
		return consumer_id;
	}

	public void setConsumer_id(long consumer_id)
	{
		this.consumer_id = consumer_id;
	}

	public String getConsumer_code()
	{
		return consumer_code;
	}

	public void setConsumer_code(String consumer_code)
	{
		this.consumer_code = consumer_code;
	}

	/**
	 * Lookup by field name is not supported here: getProperty returns null for any name, and
	 * setProperty below ignores its arguments.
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
	 * Returns null, and setAmount discards its input, so this record carries no amount of its own.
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
		return this.getConsumer_id();
	}
	
	@Override
	public void setCode(String billCode) {
		this.setConsumer_code(billCode);
	}

	@Override
	public String getCode() {
		return this.getConsumer_code();
	}
	
	/**
	 * Starts as an empty list, so getDetails returns a list unless setDetails is given null.
	 * setDetails keeps the caller's list object itself rather than a copy.
	 */
	private List<OfficalCardConsumerDetail> details = new ArrayList<OfficalCardConsumerDetail>();
	 
	public List<OfficalCardConsumerDetail> getDetails()
	{
		return details;
	}

	public void setDetails(List<OfficalCardConsumerDetail> details)
	{
		this.details = details;
	}
}
