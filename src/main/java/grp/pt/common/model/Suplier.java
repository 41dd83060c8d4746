/*
 * Bean that adds nine fields to the inherited ElementDTO: scale, type, organisation code,
 * contacts, telephone, address, bank name, post and account. It has only plain getters and setters
 * and no logic.
 */
package grp.pt.common.model;

import java.io.Serializable;

public class Suplier extends ElementDTO implements Serializable{

	/**
	 * Fixed so serialized instances stay readable while fields are unchanged.
	 */
	private static final long serialVersionUID = -8764940864561556992L;
	private String sup_scale;
	/**
	 * The only numeric field here; as a primitive it reads 0 until set.
	 */
	private long sup_type;
	private String org_code;
	private String contacts;
	private String tel;
	private String address;
	private String sup_bank_name;
	private String post;
	private String sup_acct;
	
	public String getSup_scale() {
		return sup_scale;
	}
	public void setSup_scale(String sup_scale) {
		this.sup_scale = sup_scale;
	}
	public long getSup_type() {
		return sup_type;
	}
	public void setSup_type(long sup_type) {
		this.sup_type = sup_type;
	}
	public String getOrg_code() {
		return org_code;
	}
	public void setOrg_code(String org_code) {
		this.org_code = org_code;
	}
	public String getContacts() {
		return contacts;
	}
	public void setContacts(String contacts) {
		this.contacts = contacts;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getSup_bank_name() {
		return sup_bank_name;
	}
	public void setSup_bank_name(String sup_bank_name) {
		this.sup_bank_name = sup_bank_name;
	}
	public String getPost() {
		return post;
	}
	public void setPost(String post) {
		this.post = post;
	}
	public String getSup_acct() {
		return sup_acct;
	}
	public void setSup_acct(String sup_acct) {
		this.sup_acct = sup_acct;
	}

}
