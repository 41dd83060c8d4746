/*
 * Bean for one consumption line: holder, card number, bank, time, serial number, amount, merchant
 * and place, plus the id and code of the consumption it belongs to. Billable's id, code and amount
 * map to consumer_detail_id, consumer_detail_code and consume_amount. Generic bill code therefore
 * reads this row's own identity and money.
 */
package grp.pt.pb.officialcard;

import grp.pt.bill.Billable;
import grp.pt.pb.common.model.AccountSupport;

import java.math.BigDecimal;

/**
 * 公务卡实体明细
 */
public class OfficalCardConsumerDetail extends AccountSupport implements Billable
{
		//集团公务卡消费ID
		private long consumer_id;
		//公务卡消费CODE
		private String consumer_code;
		//附件名称
		private String file_name;
		public String getFile_name() {
			return file_name;
		}

		public void setFile_name(String file_name) {
			this.file_name = file_name;
		}

		//消费明细ID
		private long consumer_detail_id;
		//消费明细ID号
		private String consumer_detail_code;
		//持卡人
		private String card_holder;
		//消费卡号
		private String card_no;
		public String getCard_no() {
			return card_no;
		}

		public void setCard_no(String card_no) {
			this.card_no = card_no;
		}

		//银行编号
		private String card_bank_code;
		//银行名称
		private String card_bank_name;
		//消费日期
		private String consume_time;
		//消费单号
		private String serial_no;
		//消费金额
		private BigDecimal consume_amount;
		//商户名称
		private String merchant_name;
		//交易地点
		private String transaction_addr;
		/**
		 * Second name for consumer_id. This pair and getConsumer_id/setConsumer_id read and write
		 * the same field, so a value set through either pair is seen through both.
		 */
		public long getOffical_card_consumer_id() {
			return consumer_id;
		}

		public void setOffical_card_consumer_id(long offical_card_consumer_id) {
			this.consumer_id = offical_card_consumer_id;
		}

		/**
		 * Likewise an alias for consumer_code, shared with getConsumer_code and setConsumer_code.
		 */
		public String getOffical_card_consumer_code() {
			return consumer_code;
		}

		public void setOffical_card_consumer_code(String offical_card_consumer_code) {
			this.consumer_code = offical_card_consumer_code;
		}

		/**
		 * Sets the detail's own id, consumer_detail_id, not the parent link held in consumer_id.
		 */
		public void setId(long billid) {
			this.setConsumer_detail_id(billid);
		}

		/**
		 * Lookup by field name is not supported: getProperty and getPropertyType return null for
		 * any name, and setProperty does nothing.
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
		 * Reads consume_amount, so a detail whose amount was never set yields null here.
		 */
		@Override
		public BigDecimal getAmount()
		{
			return this.getConsume_amount();
		}

		@Override
		public void setAmount(BigDecimal amount)
		{
			this.setConsume_amount(amount);
		}

		/**
		 * Audit remarks are dropped; nothing in this class stores them.
		 */
		@Override
		public void setAuditRemark(String auditRemark)
		{
		}

		/**
		 * Plan and budget ids are fixed at 0 for consumption details.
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

		/**
		 * Returns the value given to setId or setConsumer_detail_id, or 0 when neither was called.
		 */
		@Override
		public long getId()
		{
			return this.getConsumer_detail_id();
		}
		
		/**
		 * The bill code is stored as consumer_detail_code, which getCode returns.
		 */
		@Override
		public void setCode(String billCode) {
			this.setConsumer_detail_code(billCode);
		}

		@Override
		public String getCode() {
			return this.getConsumer_detail_code();
		}

		public long getConsumer_id() {
			return consumer_id;
		}

		public void setConsumer_id(long consumer_id) {
			this.consumer_id = consumer_id;
		}

		public String getConsumer_code() {
			return consumer_code;
		}

		public void setConsumer_code(String consumer_code) {
			this.consumer_code = consumer_code;
		}

		public long getConsumer_detail_id() {
			return consumer_detail_id;
		}

		public void setConsumer_detail_id(long consumer_detail_id) {
			this.consumer_detail_id = consumer_detail_id;
		}

		public String getConsumer_detail_code() {
			return consumer_detail_code;
		}

		public void setConsumer_detail_code(String consumer_detail_code) {
			this.consumer_detail_code = consumer_detail_code;
		}

		public String getCard_holder() {
			return card_holder;
		}

		public void setCard_holder(String card_holder) {
			this.card_holder = card_holder;
		}

		public String getCard_bank_code() {
			return card_bank_code;
		}

		public void setCard_bank_code(String card_bank_code) {
			this.card_bank_code = card_bank_code;
		}

		public String getCard_bank_name() {
			return card_bank_name;
		}

		public void setCard_bank_name(String card_bank_name) {
			this.card_bank_name = card_bank_name;
		}

		public String getConsume_time() {
			return consume_time;
		}

		public void setConsume_time(String consume_time) {
			this.consume_time = consume_time;
		}

		public String getSerial_no() {
			return serial_no;
		}

		public void setSerial_no(String serial_no) {
			this.serial_no = serial_no;
		}

		/**
		 * getAmount and setAmount use this getter and setter underneath.
		 */
		public BigDecimal getConsume_amount() {
			return consume_amount;
		}

		public void setConsume_amount(BigDecimal consume_amount) {
			this.consume_amount = consume_amount;
		}

		public String getMerchant_name() {
			return merchant_name;
		}

		public void setMerchant_name(String merchant_name) {
			this.merchant_name = merchant_name;
		}

		public String getTransaction_addr() {
			return transaction_addr;
		}

		public void setTransaction_addr(String transaction_addr) {
			this.transaction_addr = transaction_addr;
		}
}
