package grp.pt.pb.web;

/**
 * Stand-in for the client of the outside identity server that checks a supervisor's fingerprint
 * (VoucherController.validateFinger). No such server is reachable here, so every check answers
 * UA_5006 (认证服务器连接错误) and the fingerprint is never taken as verified.
 */
public class UserController {

	public static String getAuthResult(String identityNo, String fingerFeature, String productInfo) {
		return "UA_5006";
	}
}
