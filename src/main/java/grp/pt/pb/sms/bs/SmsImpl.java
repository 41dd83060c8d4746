/*
 * Sends messages through the SmsWebClient web-service client, initializing it lazily from the URL,
 * user name and auth code system parameters. sendSms records the outcome on the passed SmsDTO
 * before rethrowing any failure. Success stores status 1 with the server's message, and any
 * failure stores -1 with an error text.
 */
package grp.pt.pb.sms.bs;

import com.sms.webservice.client.SmsReturnObj;
import com.sms.webservice.client.SmsWebClient;

import grp.pt.pb.sms.SmsConstant;
import grp.pt.pb.sms.SmsDTO;
import grp.pt.pb.util.PbParameters;

public class SmsImpl implements ISms {

	/**
	 * 初始化Sms短信服务平台的客户端
	 * @throws Exception
	 */
	private boolean initClient() throws Exception{
		// Initialization runs only while the client is not enabled, so later calls skip it once it
		// succeeds. It returns false when init returns -1 or the client is still not enabled
		// afterwards.
		if (!SmsWebClient.enable()) {
			int ret = 0;
			
			try {
				String smsUrl = PbParameters.getStringParameter(SmsConstant.WEBSERVICE_URL);
				String smsUserName =PbParameters.getStringParameter(SmsConstant.USER_NAME);
				String smsAuthCode = PbParameters.getStringParameter(SmsConstant.AUTH_CODE);
				
				if(smsUrl==null || smsUserName==null || smsAuthCode ==null){
					throw new Exception("请检查初始化系统参数，短信平台URL、用户名、认证码都不能为空！");
				}
				
				ret = SmsWebClient.init(smsUrl, smsUserName,smsAuthCode);

				if (ret == -1 || !SmsWebClient.enable()) {
					return false;
				}
			} catch (Exception ex) {
				throw new Exception("短信平台接口初始化失败,原因："+ex.getMessage());
			}
		}
		
		return true;
	}
	
	/**
	 * 发送短信
	 * @param sms 短信信息
	 * @throws Exception 异常抛出
	 */
	@Override
	public void sendSms(SmsDTO sms) throws Exception {
		try{
		if(!initClient()){
			throw new Exception("短信平台接口初始化失败");
		}		
		
		SmsReturnObj retObj = SmsWebClient.webSendMessage(sms.getMobilephone(), sms.getContent(),
				(int)sms.getOperId(), null, (int)sms.getSms_id(), (short)sms.getBacklistFilter(),
				(short)sms.getFbdwordFilter(), (short)sms.getPriority(), sms.getValid_time());
		// Any return code other than 1 counts as failure; the exception thrown here is caught
		// below, so its text also ends up behind the outer prefix.
		if(retObj.getReturnCode()!=1){			
			throw new Exception("短信发送失败，原因为:"+retObj.getReturnMsg());
		}else{
			sms.setStatus(retObj.getReturnCode());
			sms.setStatusContent(retObj.getReturnMsg());
		}
	} catch (Exception ex) {
		sms.setStatus(-1);
		sms.setStatusContent("短信发送过程异常："+ex.getMessage());
		throw new Exception("短信发送过程异常："+ex.getMessage());
	}

	}

	/**
	 * 查询短信状态
	 * @throws Exception
	 */
	@Override
	public void querySmsStates() throws Exception {
	}

}
