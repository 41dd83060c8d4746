/*
 * Translates authentication and single sign-on result codes into Chinese messages through a fixed
 * lookup table filled once at class load.
 */
package grp.pt.pb.util;

import java.util.HashMap;
import java.util.Map;

public class AuthResult {

	/**
	 * An anonymous HashMap subclass filled by an instance initializer, which is why it declares
	 * its own serialVersionUID; it is private and afterwards only read through get.
	 */
	private static final Map<String, String> AuthResultMap = new HashMap<String, String>(){
		private static final long	serialVersionUID	= 35507522947511616L;

		{
			put("SSO_5", "获取随数字证书随机码成功");
			put("SSO_7", "单独认证成功");
			put("SSO_6016", "参数缺失");
			put("UA_5001", "账户不存在");
			put("UA_5002", "静态密码验证错误");
			put("UA_5003", "动态密码验证错误");
			put("UA_5004", "数字证书验证错误");
			put("UA_5005", "生物特征验证错误");
			put("UA_5006", "认证服务器连接错误");
			put("UA_5007", "未提供凭证或凭证格式错误");
			put("UA_5008", "应用或账户参数不全或参数不正确");
			put("UA_5009", "认证实体对象不存在");
			put("UA_5010", "验证实体bean配置错误，bean非VerifyService的实现类");
			put("UA_5011", "验证实体bean不存在，NoSuchBeanDefinitionException");
			put("UA_5012", "认证实体对象中存在null值");
			put("UA_5013", "用户不存在");
			put("UA_5014", "LDAP连接错误");
			put("UA_5015", "用户已注销");
			put("UA_5016", "用户已冻结");
			put("UA_5017", "账户已注销");
			put("UA_5018", "账户已冻结");
			put("UA_5019", "资源不存在(没有注册)");
			put("UA_5020", "资源已注销");
			put("UA_5021", "资源已冻结");
			put("UA_5022", "用户id不能为空");
			put("UA_5023", "参数不能为空或null");
			put("UA_5024", "参数类型错误");
			put("UA_5027", "用户身份证号不存在");
			put("UA_5028", "认证类型错误");
			put("UA_5029", "厂商标识错误");
			// UA_5080 carries the same message as UA_5006, so a message does not identify a single
			// code.
			put("UA_5080", "认证服务器连接错误");
			put("UA_5100", "认证指纹信息比对失败");
			put("UA_5150", "指纹认证服务器端口错误");
			put("UA_5151", "指纹认证服务器配置文件读取失败");
		    put("UA_5200", "认证失败");
		    put("UA_5209", "认证服务器返回值错误");
			put("SSO_6001", "TGC验证错误");
			put("SSO_6002", "ST生成错误");
			put("SSO_6003", "ST验证错误");
			put("SSO_6004", "ST验证时ticket不存在");
			put("SSO_6005", "ST验证时service不存在");
			put("SSO_6006", "ST验证时ticket已经过期");
			put("SSO_6007", "ST验证时ticket和service不匹配");
			put("SSO_6008", "未提供凭证");
			put("SSO_6009", "另一个用户已经从别处登录");
			put("SSO_6010", "是否强行登陆");
			put("SSO_7001", "注销失败");
			put("SSO_7002", "注销时TGT不存在");
			put("SSO_8001", "更改密码时TGT不存在");
			put("SSO_8002", "提供的密码出错");
			put("SSO_8003", "提供的TGC不存在");
			put("SSO_8004", "UA验证密码出错");
		}
	};
	
	/**
	 * Returns the message for an exact, case-sensitive code such as UA_5001; an unknown or null
	 * key yields null, so callers must handle a missing message.
	 */
	public static String get(String key) {
		return AuthResultMap.get(key);
	}
}
