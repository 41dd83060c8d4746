package grp.pt.pb.nontax.model;

import java.sql.Timestamp;
import java.util.List;

/**
 * Voucher header with paging counters and a detail list. It has no id or code of its own: getId
 * gives 0, getCode gives null, and both setters discard their input.
 */
public class PlanPayVoucher extends NontaxSupportDTO{
	private String  adm_div_code;	//行政区划
	private Timestamp  date;	//日期，章频度
	private String  chg_agen_code;	//附加代理银行行号
	private String  chg_agen_name;	//附加代理银行名称
	private String  batch_no;	//批号，单据内部流水
	private Timestamp  order_date;	//指令日期
	private String  pack_no;	//包流水号
	private int  child_pack_num;	//子包数
	private int  cur_pack_no;	//当前序号
	private int  total_count;	//总笔数
	private int  cur_count;	//当前序号
	/**
	 * hold1 to hold4 override NontaxSupportDTO accessors, so calls through the base type read
	 * these fields. hold5 has no override marker.
	 */
	private String  hold1;	//保留1
	private String  hold2;	//保留2
	private String  hold3;	//保留3
	private String  hold4;	//保留4
	private String  hold5;	//保留5
	/**
	 * Returned and stored as the same reference, with no copy in either direction.
	 */
	private List<PlanPayDetail>  details; //明细列表
	
	/**
	 * cfm_date and cfm_time are separate Timestamps, each with its own accessors.
	 */
	private Timestamp cfm_date;
	private Timestamp cfm_time;
	

	/**
	 * @return the adm_div_code
	 */
	public String getAdm_div_code() {
		return adm_div_code;
	}

	/**
	 * @param adm_div_code the adm_div_code to set
	 */
	public void setAdm_div_code(String adm_div_code) {
		this.adm_div_code = adm_div_code;
	}


	/**
	 * @return the chg_agen_code
	 */
	public String getChg_agen_code() {
		return chg_agen_code;
	}

	/**
	 * @param chg_agen_code the chg_agen_code to set
	 */
	public void setChg_agen_code(String chg_agen_code) {
		this.chg_agen_code = chg_agen_code;
	}

	/**
	 * @return the chg_agen_name
	 */
	public String getChg_agen_name() {
		return chg_agen_name;
	}

	/**
	 * @param chg_agen_name the chg_agen_name to set
	 */
	public void setChg_agen_name(String chg_agen_name) {
		this.chg_agen_name = chg_agen_name;
	}

	/**
	 * @return the batch_no
	 */
	public String getBatch_no() {
		return batch_no;
	}

	/**
	 * @return the date
	 */
	public Timestamp getDate() {
		return date;
	}

	/**
	 * @param date the date to set
	 */
	public void setDate(Timestamp date) {
		this.date = date;
	}

	/**
	 * @param batch_no the batch_no to set
	 */
	public void setBatch_no(String batch_no) {
		this.batch_no = batch_no;
	}

	/**
	 * @return the order_date
	 */
	public Timestamp getOrder_date() {
		return order_date;
	}

	/**
	 * @param order_date the order_date to set
	 */
	public void setOrder_date(Timestamp order_date) {
		this.order_date = order_date;
	}

	/**
	 * @return the pack_no
	 */
	public String getPack_no() {
		return pack_no;
	}

	/**
	 * @param pack_no the pack_no to set
	 */
	public void setPack_no(String pack_no) {
		this.pack_no = pack_no;
	}

	/**
	 * @return the child_pack_num
	 */
	public int getChild_pack_num() {
		return child_pack_num;
	}

	/**
	 * @param child_pack_num the child_pack_num to set
	 */
	public void setChild_pack_num(int child_pack_num) {
		this.child_pack_num = child_pack_num;
	}

	/**
	 * @return the cur_pack_no
	 */
	public int getCur_pack_no() {
		return cur_pack_no;
	}

	/**
	 * @param cur_pack_no the cur_pack_no to set
	 */
	public void setCur_pack_no(int cur_pack_no) {
		this.cur_pack_no = cur_pack_no;
	}

	/**
	 * @return the total_count
	 */
	public int getTotal_count() {
		return total_count;
	}

	/**
	 * @param total_count the total_count to set
	 */
	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}

	/**
	 * @return the cur_count
	 */
	public int getCur_count() {
		return cur_count;
	}

	/**
	 * @param cur_count the cur_count to set
	 */
	public void setCur_count(int cur_count) {
		this.cur_count = cur_count;
	}

	/**
	 * @return the hold1
	 */
	@Override
	public String getHold1() {
		return hold1;
	}

	/**
	 * @param hold1 the hold1 to set
	 */
	@Override
	public void setHold1(String hold1) {
		this.hold1 = hold1;
	}

	/**
	 * @return the hold2
	 */
	@Override
	public String getHold2() {
		return hold2;
	}

	/**
	 * @param hold2 the hold2 to set
	 */
	@Override
	public void setHold2(String hold2) {
		this.hold2 = hold2;
	}

	/**
	 * @return the hold3
	 */
	@Override
	public String getHold3() {
		return hold3;
	}

	/**
	 * @param hold3 the hold3 to set
	 */
	@Override
	public void setHold3(String hold3) {
		this.hold3 = hold3;
	}

	/**
	 * @return the hold4
	 */
	@Override
	public String getHold4() {
		return hold4;
	}

	/**
	 * @param hold4 the hold4 to set
	 */
	@Override
	public void setHold4(String hold4) {
		this.hold4 = hold4;
	}

	/**
	 * @return the hold5
	 */
	public String getHold5() {
		return hold5;
	}

	/**
	 * @param hold5 the hold5 to set
	 */
	public void setHold5(String hold5) {
		this.hold5 = hold5;
	}

	/**
	 * @return the details
	 */
	public List<PlanPayDetail> getDetails() {
		return details;
	}

	/**
	 * @param details the details to set
	 */
	public void setDetails(List<PlanPayDetail> details) {
		this.details = details;
	}

	/**
	 * Always 0, whatever was passed to setId.
	 */
	@Override
	public long getId() {
		return 0;
	}

	/**
	 * Intentionally empty: this voucher keeps no id.
	 */
	@Override
	public void setId(long billid) {
		
	}

	/**
	 * The code is dropped, so getCode keeps returning null.
	 */
	@Override
	public void setCode(String billCode) {
		
	}

	@Override
	public String getCode() {
		return null;
	}

	/**
	 * @return the cfm_date
	 */
	public Timestamp getCfm_date() {
		return cfm_date;
	}

	/**
	 * @param cfm_date the cfm_date to set
	 */
	public void setCfm_date(Timestamp cfm_date) {
		this.cfm_date = cfm_date;
	}

	/**
	 * @return the cfm_time
	 */
	public Timestamp getCfm_time() {
		return cfm_time;
	}

	/**
	 * @param cfm_time the cfm_time to set
	 */
	public void setCfm_time(Timestamp cfm_time) {
		this.cfm_time = cfm_time;
	}
}
