/*
 * Constants for the SMS code: keys of system parameters read by SmsClient and SmsImpl, a date
 * pattern, and an always-true equality condition.
 */
package grp.pt.pb.sms;

import grp.pt.database.sql.Eq;

public class SmsConstant {
	/**
	 * 数据库EQ等于1的关系
	 */
	public final static Eq CONSTANT_EQ = new Eq("1", "1");
	
	public final static String DATE_FORMAT = "yyyyMMdd HH:mm:ss";
	
	public final static String WEBSERVICE_URL = "smsUrl";
	
	public final static String USER_NAME = "smsUserName";

	public final static String AUTH_CODE = "smsAuthCode";

	public final static String SMS_BANK = "smsBank";
	
}
