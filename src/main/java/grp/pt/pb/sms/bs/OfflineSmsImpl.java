/*
 * Writes the phone number and content to the info log instead of delivering anything; SmsClient
 * picks it when the smsBank parameter is absent.
 */
package grp.pt.pb.sms.bs;

import grp.pt.pb.sms.SmsDTO;

import org.apache.log4j.Logger;

public class OfflineSmsImpl implements ISms {
	private static Logger log = Logger.getLogger(OfflineSmsImpl.class);

	@Override
	public void sendSms(SmsDTO sms) throws Exception {
		
		log.info("手机号【" + sms.getMobilephone() + "】收到短信：" + sms.getContent());
		
	}

	@Override
	public void querySmsStates() throws Exception {
		
		
	}
}
