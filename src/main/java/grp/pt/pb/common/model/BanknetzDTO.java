/*
 * Describes one bank branch as a mutable bean with plain accessors: id, code, name, address,
 * contact person, phone, president, validity, date, bank number, person in charge, city and a
 * virtual user. Unlike the neighbouring models it does not implement Serializable, so it cannot
 * pass through Java serialization as it stands. Every getter returns the stored value without
 * change.
 */
package grp.pt.pb.common.model;

public class BanknetzDTO {
	 	/**
	 	 * Primitive long, so a branch built without an id reports 0.
	 	 */
	 	private long bank_id;// 银行网点id
		private String bank_code;// 银行网点编码
		private String bank_name;// 银行名称
		private String address;// 银行地址
		private String linkman;// 联系人
		private String telephone_number;// 电话号码
		private String bank_president;// 银行行长
		/**
		 * Reads 0 until set, whereas BankAccount starts its is_valid at 1.
		 */
		private int is_valid;// 是否有效
		/**
		 * Kept as a string; no date format is enforced here.
		 */
		private String create_date;// 使用日期
		private String bank_no;// 行号
		private String person_in_charge;//负责人
		
		private String city;//城市
		
		/**
		 * Set and read only through its accessors; nothing here derives it from other fields.
		 */
		private String virtual_user;//虚拟用户
		
		public String getCity() {
			return city;
		}
		public void setCity(String city) {
			this.city = city;
		}
		public String getPerson_in_charge() {
			return person_in_charge;
		}
		public void setPerson_in_charge(String person_in_charge) {
			this.person_in_charge = person_in_charge;
		}
		public String getBank_no() {
			return bank_no;
		}
		public void setBank_no(String bank_no) {
			this.bank_no = bank_no;
		}
		public long getBank_id() {
			return bank_id;
		}
		public void setBank_id(long bank_id) {
			this.bank_id = bank_id;
		}
		public String getBank_code() {
			return bank_code;
		}
		public void setBank_code(String bank_code) {
			this.bank_code = bank_code;
		}
		public String getBank_name() {
			return bank_name;
		}
		public void setBank_name(String bank_name) {
			this.bank_name = bank_name;
		}
		public String getAddress() {
			return address;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		public String getLinkman() {
			return linkman;
		}
		public void setLinkman(String linkman) {
			this.linkman = linkman;
		}
		public String getTelephone_number() {
			return telephone_number;
		}
		public void setTelephone_number(String telephone_number) {
			this.telephone_number = telephone_number;
		}
		public String getBank_president() {
			return bank_president;
		}
		public void setBank_president(String bank_president) {
			this.bank_president = bank_president;
		}
		public int getIs_valid() {
			return is_valid;
		}
		public void setIs_valid(int is_valid) {
			this.is_valid = is_valid;
		}
		public String getCreate_date() {
			return create_date;
		}
		public void setCreate_date(String create_date) {
			this.create_date = create_date;
		}
		public String getVirtual_user() {
			return virtual_user;
		}
		public void setVirtual_user(String virtual_user) {
			this.virtual_user = virtual_user;
		}
		
}
