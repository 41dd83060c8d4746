/*
 * Records one move of a user between bank branches: a log id; the user's id, code and identity
 * number; the source and target bank codes; the date and operator code on each side; and a flag
 * saying whether the move has been reversed. Unlike the other DTOs here, it declares no
 * serialVersionUID, so the JVM derives one from the class shape. Adding or changing fields alters
 * that value and stops older serialized forms from being read back.
 */
package grp.pt.pb.common.model;

import java.io.Serializable;
import java.sql.Timestamp;

public class PbUserMigrateDTO  implements Serializable {
	private  long  log_id;   
	private  long  user_id ; 
	private  String  user_code ;
	private  String  identity_no ;
	public String getIdentity_no() {
		return identity_no;
	}
	public void setIdentity_no(String identityNo) {
		identity_no = identityNo;
	}
	/**
	 * An Integer rather than an int, so it stays null, not 0, until set. Unboxing it into an int
	 * while it is null throws NullPointerException.
	 */
	private  Integer  migrate_flag ;   //是否已还原
	public Integer getMigrate_flag() {
		return migrate_flag;
	}
	public void setMigrate_flag(Integer migrate_flag) {
		this.migrate_flag = migrate_flag;
	}
	public long getLog_id() {
		return log_id;
	}
	public void setLog_id(long log_id) {
		this.log_id = log_id;
	}
	public long getUser_id() {
		return user_id;
	}
	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}
	public String getUser_code() {
		return user_code;
	}
	public void setUser_code(String user_code) {
		this.user_code = user_code;
	}
	public String getOut_bank_code() {
		return out_bank_code;
	}
	public void setOut_bank_code(String out_bank_code) {
		this.out_bank_code = out_bank_code;
	}
	public String getIn_bank_code() {
		return in_bank_code;
	}
	public void setIn_bank_code(String in_bank_code) {
		this.in_bank_code = in_bank_code;
	}
	public Timestamp getOut_date() {
		return out_date;
	}
	public void setOut_date(Timestamp out_date) {
		this.out_date = out_date;
	}
	public Timestamp getIn_date() {
		return in_date;
	}
	public void setIn_date(Timestamp in_date) {
		this.in_date = in_date;
	}
	public String getOut_user_code() {
		return out_user_code;
	}
	public void setOut_user_code(String out_user_code) {
		this.out_user_code = out_user_code;
	}
	public String getIn_user_code() {
		return in_user_code;
	}
	public void setIn_user_code(String in_user_code) {
		this.in_user_code = in_user_code;
	}
	/**
	 * The out_ fields describe the branch the user leaves and the in_ fields the branch the user
	 * joins. Each side has a bank code, a date and an operator code.
	 */
	private  String  out_bank_code ;
	private  String  in_bank_code ;
	/**
	 * Both timestamps stay null until set, so a record can carry an outgoing date with no incoming
	 * one.
	 */
	private  Timestamp  out_date ;
	private  Timestamp  in_date ;
	private  String  out_user_code ;
	private  String  in_user_code ; 
}
