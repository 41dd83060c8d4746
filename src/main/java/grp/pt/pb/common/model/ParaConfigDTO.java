/*
 * Holds a flat set of text-valued payment configuration settings, each kept in a public field with
 * a plain getter and setter, plus a map shared by the whole class. Because the fields are public,
 * callers can read or write them directly as well as through the accessors, and both routes reach
 * the same storage. Every setting is a String, so on/off flags, intervals, codes and addresses all
 * arrive as text, and any parsing or checking is left to the caller. The shared map starts empty
 * here and is only reached through getReflectMap, so whatever fills it does so through the
 * returned reference.
 */
package grp.pt.pb.common.model;

import java.io.Serializable;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class ParaConfigDTO implements Serializable {
	/**
	 * Fixed at 1L, so Java serialization matches the public fields below by name. Renaming one of
	 * them drops its value when older serialized instances are read back.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Static, so a single map serves every ParaConfigDTO and is not written out when an instance
	 * is serialized. A DualHashBidiMap keeps keys and values unique in both directions: putting a
	 * value that is already mapped under another key removes that older key.
	 */
	private static BidiMap reflect = new DualHashBidiMap();
	
	public static BidiMap getReflectMap() {
		// Returns the live shared map, not a copy, so a change made by one caller is seen by every
		// other caller.
		return reflect;
	}
	
	/*客户端更新请求时间间隔*/
	public String getClientintervaltime() {
		// Returned as text, so a caller needing a number must parse it. The getter returns null
		// while nothing has been set.
		return clientintervaltime;
	}
	public void setClientintervaltime(String clientintervaltime) {
		this.clientintervaltime = clientintervaltime;
	}
	/*是否启用中转户*/
	public String getForward_mof() {
		return forward_mof;
	}
	public void setForward_mof(String forward_mof) {
		this.forward_mof = forward_mof;
	}
	/*日终期间业务控制标志*/
	public String getDayend_flag() {
		return dayend_flag;
	}
	public void setDayend_flag(String dayend_flag) {
		this.dayend_flag = dayend_flag;
	}
	/*支付凭证类型*/
	public String getReal_voucher() {
		return real_voucher;
	}
	public void setReal_voucher(String real_voucher) {
		this.real_voucher = real_voucher;
	}
	
	/*过渡户凭证类型*/
	
	public String getDir_voucher() {
		return dir_voucher;
	}
	public void setDir_voucher(String dir_voucher) {
		this.dir_voucher = dir_voucher;
	}
	
	/*授权支付凭证类型*/
	public String getAut_voucher() {
		return aut_voucher;
	}
	public void setAut_voucher(String aut_voucher) {
		this.aut_voucher = aut_voucher;
	}
	
	/*本地凭证处理方式*/
	public String getLoc_routing() {
		return loc_routing;
	}
	public void setLoc_routing(String loc_routing) {
		this.loc_routing = loc_routing;
	}
	
	/*贷款银行凭证处理方式*/
	
	public String getFin_routing() {
		return fin_routing;
	}
	public void setFin_routing(String fin_routing) {
		this.fin_routing = fin_routing;
	}
	
	/*现金属性是否核对帐户*/
	public String getCash() {
		return cash;
	}
	public void setCash(String cash) {
		this.cash = cash;
	}
	
	/*电子汇兑核心/网银标志*/
	public String getCyber_bank() {
		return cyber_bank;
	}
	public void setCyber_bank(String cyber_bank) {
		this.cyber_bank = cyber_bank;
	}
	
	/*凭证号来源选项*/
	public String getCol_field() {
		return col_field;
	}
	public void setCol_field(String col_field) {
		this.col_field = col_field;
	}
	
	/*不同收款人汇兑合并金额不填的汇总处理方式*/
	
	public String getCol_value() {
		return col_value;
	}
	public void setCol_value(String col_value) {
		this.col_value = col_value;
	}
	
	/*受控于最大额的支付方式*/
	public String getIs_control() {
		return is_control;
	}
	public void setIs_control(String is_control) {
		this.is_control = is_control;
	}
	
	/*是否启用安全认证模式*/
	public String getSec_model() {
		return sec_model;
	}
	public void setSec_model(String sec_model) {
		this.sec_model = sec_model;
	}
	
	/*支付配置是否需要二次复核*/
	
	public String getTwo_vote() {
		return two_vote;
	}
	public void setTwo_vote(String two_vote) {
		this.two_vote = two_vote;
	}
	
	/*证书认证是否需要指定证书*/
	public String getCert_id() {
		return cert_id;
	}
	public void setCert_id(String cert_id) {
		this.cert_id = cert_id;
	}
	
	/*自助识别用户名*/
	public String getAuto_user() {
		return auto_user;
	}
	public void setAuto_user(String auto_user) {
		this.auto_user = auto_user;
	}
	
	/*自助识别密码*/
	public String getUser_pwd() {
		return user_pwd;
	}
	public void setUser_pwd(String user_pwd) {
		this.user_pwd = user_pwd;
	}
	
	/*评估系统地址*/
	public String getEvoucher_url() {
		return evoucher_url;
	}
	public void setEvoucher_url(String evoucher_url) {
		this.evoucher_url = evoucher_url;
	}
	
	/*客户端评估系统地址*/
	
	public String getClient_evoucher_url() {
		return client_evoucher_url;
	}
	public void setClient_evoucher_url(String client_evoucher_url) {
		this.client_evoucher_url = client_evoucher_url;
	}
	
	/*电子印章系统地址*/
	public String getEstamp_url() {
		return estamp_url;
	}
	public void setEstamp_url(String estamp_url) {
		this.estamp_url = estamp_url;
	}

	/*支付凭证类型*/
	public  String real_voucher ;                          
	/*过渡户凭证类型*/
	public 	String dir_voucher ;                           
	/*授权支付凭证类型*/
   	public 	String aut_voucher ;                           
	/*本地凭证处理方式*/
	public  String loc_routing ;                           
	/*贷款银行凭证处理方式*/
	public 	String fin_routing ;                           
	/*现金属性是否核对帐户*/
	public 	String cash ;                                 
	/*电子汇兑核心/网银标志*/
	public 	String cyber_bank ;                           
	/*凭证号来源选项*/
	public 	String col_field ;                            
	/*不同收款人汇兑合并金额不填的汇总处理方式*/
	public 	String col_value ;                           
	/*受控于最大额的支付方式*/
	public 	String is_control ;                          
	/*是否启用安全认证模式*/
	public 	String sec_model ;                            
	/*支付配置是否需要二次复核*/
	public 	String two_vote ;                             
	/*证书认证是否需要指定证书*/
	public 	String cert_id ;                             
	/*自助识别用户名*/
	public  String auto_user;                            
	/*自助识别密码*/
	public 	String user_pwd ;                             
	/*评估系统地址*/
	public  String evoucher_url;                         
	/*客户端评估系统地址*/
	public 	String client_evoucher_url ;               
	/*电子印章系统地址*/
	public  String estamp_url ;
	/*日终期间业务控制标志*/
	public 	String dayend_flag ;
	/*客户端更新请求时间间隔*/
	public 	String clientintervaltime ;
	/*是否启用中转户*/
	public 	String forward_mof ;

}
