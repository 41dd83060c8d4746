/*
 * Carries the parameters of a CA fingerprint authentication request as public fields, each tagged
 * with the XML element name it is written under. The constructor fills userCode and token, and
 * every other field keeps the initial value given in its declaration. Static constants pair result
 * codes with their messages. main shows the flow: build an instance, pass it to XMLOutPutByDTO,
 * and print the XML.
 */
package grp.pt.pb.common.model;

import org.dtotxml.annotation.impl.XMLOutPutByDTO;
import org.dtotxml.annotation.tag.XMLFiled;

/**
 * CA指纹认证参数模型对象
 */
public class UserFingerPrintDTO {

	/**
	 * The fildName attribute gives the XML element name this field is written under.
	 */
	@XMLFiled(fildName = "ProtocalVersion")
	public String version = "V1.0.0";
	@XMLFiled(fildName = "ProcessCode")
	public String processCode = "108";
	@XMLFiled(fildName = "UserCode")
	public String userCode;
	@XMLFiled(fildName = "AuthenticationType")
	public String authrType = "3";
	@XMLFiled(fildName = "Token")
	public String token;

	/**
	 * This and the next fields start as empty strings or "false", so they appear with those values
	 * unless a caller assigns new ones.
	 */
	@XMLFiled(fildName = "RandomCode")
	public String randomCode = "";
	@XMLFiled(fildName = "ForceLogin")
	public String forceLogin = "false";
	@XMLFiled(fildName = "IdentitySN")
	public String sn = "";
	@XMLFiled(fildName = "CertSerial")
	public String serial = "";

	@XMLFiled(fildName = "ProductCode")
	public String productCode = "";

	/**
	 * Message for each result code, named by the code it matches; these are static and carry no
	 * XMLFiled tag.
	 */
	public static final String SSO_7 = "认证成功";
	public static final String SSO_6016 = "参数缺失";
	public static final String UA_5007 = "未提供凭证，或凭证格式错误";
	public static final String UA_5009 = "认证实体对象不存在";
	public static final String UA_5010 = "验证实体bean配置错误";
	public static final String UA_5011 = "验证实体bean不存在";
	public static final String UA_5012 = "认证实体对象中存在null值";
	public static final String UA_5024 = "参数类型错误";
	public static final String UA_5027 = "用户身份证号不存在";
	public static final String UA_5028 = "认证类型错误";
	public static final String UA_5029 = "厂商标识错误";
	public static final String UA_5080 = "认证服务器连接错误";
	public static final String UA_5100 = "指纹信息比对失败";
	public static final String UA_5150 = "指纹认证服务器端口错误";
	public static final String UA_5151 = "指纹认证服务器配置文件不存在";
	public static final String UA_5152 = "指纹认证服务器配置文件读取失败";
	public static final String UA_5200 = "认证失败";
	public static final String UA_5209 = "认证服务器返回值错误";

	/**
	 * Sets only the user code and token; all other request fields keep their declared defaults.
	 */
	public UserFingerPrintDTO(String userCode, String token) {
		super();
		this.userCode = userCode;
		this.token = token;
	}
	/**
	 * Builds a message with empty user code and token, prints its XML, and prints the stack trace
	 * of any exception instead of rethrowing it.
	 */
	public static void main(String[] args) {
		UserFingerPrintDTO message = new UserFingerPrintDTO("", "");
		try {
			System.out.println(new XMLOutPutByDTO().XMLOutPutByBean(message));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
