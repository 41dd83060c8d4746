/*
 * Bean for a card usage request: card number, serial number, consumption date range, actual
 * amount, download type and expense-department voucher number, with a list of Billable details.
 * Billable's id, code and amount are routed to consumer_request_id, consumer_request_code and
 * consumer_money.
 */
package grp.pt.pb.officialcard;

import grp.pt.bill.Billable;
import grp.pt.pb.common.model.AccountSupport;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 公务卡用卡申报实体
 */
public class OfficalCardConsumerRequest extends AccountSupport implements Billable
{
	private static final long serialVersionUID = 4572396935493716630L;
	/**
	 * Starts at 0, which getId reports until setId or setConsumer_request_id assigns a value.
	 */
	private long consumer_request_id = 0;
	
	public long getConsumer_request_id() {
		return consumer_request_id;
	}

	/**
	 * 用卡申请编号，jystat定制，不使用Billable中的id
	 */
	public void setConsumer_request_id(long consumer_request_id) {
		this.consumer_request_id = consumer_request_id;
	}

	/**
	 * 支出部门凭证号
	 */
	private String str_voucher_id;
	/**
	 * 公务卡申请Code不使用Billable中的code
	 */
	private String consumer_request_code;

	/**
	 * 卡号
	 */
	private String card_no;
	
	/**
	 * 流水号
	 */
	private String serial_no;
	
	/**
	 * 消费日期（开始）
	 */
	private String consumer_date;
	
	/**
	 * 消费日期（结束）
	 */
	private String consumer_end_date;
	
	/**
	 * 实际金额
	 */
	private BigDecimal consumer_money;

	
	/**
	 * 下载类型(粉红、水晶兰、粉红末核销、水晶兰末核销)
	 */
	private int download_type;
	
	/**
	 * 支出部门凭证号
	 */
	public String getStr_voucher_id()
	{
		return str_voucher_id;
	}
	
	public void setStr_voucher_id(String str_voucher_id)
	{
		this.str_voucher_id = str_voucher_id;
	}
	
	
	public String getConsumer_request_code() {
		return consumer_request_code;
	}

	public void setConsumer_request_code(String consumer_request_code) {
		this.consumer_request_code = consumer_request_code;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getSerial_no() {
		return serial_no;
	}

	public void setSerial_no(String serial_no) {
		this.serial_no = serial_no;
	}

	public String getConsumer_date() {
		return consumer_date;
	}

	public void setConsumer_date(String consumer_date) {
		this.consumer_date = consumer_date;
	}

	public String getConsumer_end_date() {
		return consumer_end_date;
	}

	public void setConsumer_end_date(String consumer_end_date) {
		this.consumer_end_date = consumer_end_date;
	}

	public BigDecimal getConsumer_money() {
		return consumer_money;
	}

	public void setConsumer_money(BigDecimal consumer_money) {
		this.consumer_money = consumer_money;
	}


	public int getDownload_type() {
		return download_type;
	}

	public void setDownload_type(int download_type) {
		this.download_type = download_type;
	}

	/**
	 * Billable's id setter feeds consumer_request_id, so getId and getConsumer_request_id always
	 * give the same value.
	 */
	@Override
	public void setId(long billid) {
		this.setConsumer_request_id(billid);
	}

	/**
	 * The bill code goes to consumer_request_code, which getCode returns.
	 */
	@Override
	public void setCode(String billCode) {
		this.setConsumer_request_code(billCode);
	}

	@Override
	public String getCode() {
		return this.getConsumer_request_code();
	}

	/**
	 * No lookup by field name: getProperty and getPropertyType return null, and setProperty
	 * ignores its input.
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
	 * getAmount and setAmount read and write consumer_money, so the request's amount is null until
	 * one of them or setConsumer_money sets it.
	 */
	@Override
	public BigDecimal getAmount()
	{
		return this.getConsumer_money();
	}

	@Override
	public void setAmount(BigDecimal amount)
	{
		this.setConsumer_money(amount);
	}

	/**
	 * Audit remarks are discarded.
	 */
	@Override
	public void setAuditRemark(String auditRemark)
	{
	}

	/**
	 * Plan and budget ids are fixed at 0.
	 */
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
		return this.getConsumer_request_id();
	}
	
	/**
	 * Holds any Billable rows and starts empty. setDetails keeps the given list object itself.
	 */
	private List<Billable> details = new ArrayList<>();

	public List<Billable> getDetails()
	{
		return details;
	}

	public void setDetails(List<Billable> details)
	{
		this.details = details;
	}
}
