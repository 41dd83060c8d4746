package grp.pt.pb.sms.bs;

import grp.pt.pb.sms.SmsDTO;

/**
 * An implementation reports failure by throwing, and SmsClient passes that on after saving the
 * record.
 */
public interface ISms {
	/**
	 * 发送短信
	 * @param sms 短信信息
	 * @throws Exception 异常抛出
	 */
	void sendSms(SmsDTO sms) throws Exception;
	
	/**
	 * 查询Sms服务状态
	 * @throws Exception
	 */
	void querySmsStates() throws Exception;

}
