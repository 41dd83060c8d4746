/*
 * STAND-IN for the SMS platform's web-service client library (not part of the product), used by
 * grp.pt.pb.sms.bs.SmsImpl. No SMS platform is reachable here: init keeps the settings and
 * enables the client, and every send answers -1 (not sent).
 */
package com.sms.webservice.client;

public class SmsWebClient {

	private static String url;

	public static boolean enable() {
		return url != null;
	}

	public static int init(String serviceUrl, String userName, String authCode) {
		url = serviceUrl;
		return 0;
	}

	public static SmsReturnObj webSendMessage(String mobile, String content, int operId, String extNo, int smsId,
			short backlistFilter, short fbdwordFilter, short priority, String validTime) {
		return new SmsReturnObj(-1, "短信平台" + url + "不可达，短信未发送");
	}
}
