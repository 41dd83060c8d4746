/*
 * Extends the organization model with the details of a bank branch, such as bank number, contacts,
 * city and last operation date. It also compares two branches to produce a readable change
 * message. ComparaPOJO walks a fixed set of fields and passes each differing pair to appendString,
 * which writes into an original-values buffer and a new-values buffer. The two buffers are then
 * joined into one message.
 */
package grp.pt.pb.common.model;

import grp.pt.common.model.Organization;
import grp.pt.util.StringUtils;

import java.sql.Timestamp;

public class Network extends Organization {

    private static final long serialVersionUID = -1777985912776698798L;

    private String linkname;
    
    private String virtual_user;
    
    private String bank_president;// 行长
    
    private String person_in_charge;//负责人
    
    private String city;//所在城市
    
    private Timestamp latest_op_date;// 最近操作日期
    
    public String codename;// 财政代码名称
    
    private String bank_no;// 网点行号

    public String getBank_president() {
        return bank_president;
    }

    public void setBank_president(String bank_president) {
        this.bank_president = bank_president;
    }

    public String getPerson_in_charge() {
        return person_in_charge;
    }

    public void setPerson_in_charge(String person_in_charge) {
        this.person_in_charge = person_in_charge;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getVirtual_user() {
        return virtual_user;
    }

    public void setVirtual_user(String virtualUser) {
        virtual_user = virtualUser;
    }

    public String getLinkname() {
        return linkname;
    }

    public void setLinkname(String linkname) {
        this.linkname = linkname;
    }

    public Timestamp getLatest_op_date() {
        return latest_op_date;
    }

    public void setLatest_op_date(Timestamp latest_op_date) {
        this.latest_op_date = latest_op_date;
    }

    public String getCodename() {
        return codename;
    }

    public void setCodename(String codename) {
        this.codename = codename;
    }

	public String getBank_no() {
		return bank_no;
	}

	public void setBank_no(String bankNo) {
		bank_no = bankNo;
	}
	
	/**
	 * Compares this branch, as the original, with netWork, as the new one. Checks run in the order
	 * name, bank number, address, contact, telephone, person in charge, president, city, and
	 * differences appear in that order. For example, if only the city changes from A to B, the
	 * result is the original prefix followed by 城市:A, then a semicolon, then the new prefix
	 * followed by 城市:B.
	 */
	public String ComparaPOJO(Network netWork) {
		StringBuffer sb1 = new StringBuffer("原始账号信息为  ");
		StringBuffer sb2 = new StringBuffer("新账号信息为  ");
		boolean flag = true;
		// The name is compared by calling equals on this branch's name directly, so a null name on
		// this side throws NullPointerException.
		if (!this.getName().equals(netWork.getName())) {
			appendString("网点名称:", this.getName(), netWork.getName(), sb1, sb2);
			flag = false;
		}
		// The bank number is compared only when this branch already has one, so a number added to
		// a branch that had none is not reported.
		if (!StringUtils.isEmpty(this.getBank_no()) 
				&& !this.getBank_no().equals(netWork.getBank_no())) {
			appendString("网点行号:", this.getBank_no(), netWork.getBank_no(), sb1,
					sb2);
			flag = false;
		}
		// From here on, null and empty values count as the same on both sides.
		if (!(this.getAddress() == null ? "" : this.getAddress()).equals((netWork
				.getAddress() == null ? "" : netWork.getAddress()))) {
			appendString("网点地址:", this.getAddress(), netWork.getAddress(), sb1,
					sb2);
			flag = false;
		}
		if (!(this.getLinkname() == null ? "" : this.getLinkname())
				.equals((netWork.getLinkname() == null ? "" : netWork
						.getLinkname()))) {
			appendString("联系人:", this.getLinkname(), netWork.getLinkname(), sb1,
					sb2);
			flag = false;
		}
		if (!(this.getTelephone() == null ? "" : this.getTelephone())
				.equals((netWork.getTelephone() == null ? "" : netWork
						.getTelephone()))) {
			appendString("联系电话:", this.getTelephone(), netWork.getTelephone(),
					sb1, sb2);
			flag = false;
		}
		if (!(this.getPerson_in_charge() == null ? "" : this
				.getPerson_in_charge()).equals((netWork
				.getPerson_in_charge() == null ? "" : netWork
				.getPerson_in_charge()))) {
			appendString("负责人:", this.getPerson_in_charge(), netWork
					.getPerson_in_charge(), sb1, sb2);
			flag = false;
		}
		if (!(this.getBank_president() == null ? "" : this.getBank_president())
				.equals((netWork.getBank_president() == null ? "" : netWork
						.getBank_president()))) {
			appendString("行长:", this.getBank_president(), netWork.getBank_president(), sb1,
					sb2);
			flag = false;
		}
		if (!(this.getCity() == null ? "" : this.getCity()).equals((netWork
				.getCity() == null ? "" : netWork.getCity()))) {
			appendString("城市:", this.getCity(), netWork.getCity(), sb1, sb2);
			flag = false;
		}
		// Dropping the last character removes the trailing comma added by appendString. When
		// nothing differed it drops a space instead, but that text is then unused.
		String msg = sb1.substring(0, sb1.length() - 1);
		String msg2 = sb2.substring(0, sb2.length() - 1);

		if (flag) {
			return "修改信息:没有修改信息！";
		} else {
			return msg + ";" + msg2;
		}
	}
    
    private void appendString(String remark, String oriValue, String decValue,
            StringBuffer sb1, StringBuffer sb2) {
        sb1.append(remark + (oriValue == null ? "" : oriValue) + ",");
        sb2.append(remark + (decValue == null ? "" : decValue) + ",");
    }
	
}
