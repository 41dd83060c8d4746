/*
 * Sends one text message through a back end chosen per call from the smsBank parameter. It then
 * records the message in its own transaction whether or not sending succeeded. The static DAO and
 * transaction helper are filled through instance setters, so they must be injected before
 * sendMessage is first used.
 */
package grp.pt.pb.sms;

import grp.pt.idgen.IdGen;
import grp.pt.pb.sms.bs.ISms;
import grp.pt.pb.sms.bs.OfflineSmsImpl;
import grp.pt.pb.sms.dao.SmsDAO;
import grp.pt.util.Parameters;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;

public class SmsClient {

	 static ISmalTrans  smallTrans =null;
	 static SmsDAO  smsDAO=null;
	/**
	 * 发送消息
	 * @param phone 手机
	 * @param content 消息内容
	 * @throws Exception
	 */
	public static void sendMessage(final String phone, final String content) throws Exception {
		
		ISms client=getSmsClient();
		final SmsDTO sms = new SmsDTO();
		
		sms.setSms_id(IdGen.genNumId());
		sms.setMobilephone(phone);
		sms.setContent(content);

		try {
			client.sendSms(sms);
		} catch (Exception ex) {
			// Only the message is rethrown; the finally block still runs and saves the record,
			// including any status the back end set before failing.
			throw new Exception(ex.getMessage());
		} finally{
			//进行日志的保存
			smallTrans.newTransExecute(new ISmallTransService(){
				@Override
				public void doExecute() throws Exception {
					smsDAO.saveSMS(sms);					
				}
			});
		
		}

			}
			
			/**
			 * 获取短信发送客户器
			 * @return
			 * @throws Exception
			 */
	private static ISms getSmsClient() throws Exception{
		ISms client = null;
		String smsBank=Parameters.getStringParameter(SmsConstant.SMS_BANK);
		if(smsBank==null){
			client=new OfflineSmsImpl();
		}else if(smsBank.contains("header") ||
				smsBank.contains("branch")){
			client = (ISms) Class.forName("grp.pb." + smsBank+"SmsImpl").newInstance();
		}else{
			// Example: "SXNX" loads grp.pt.pb.sms.bs.SXNXSmsImpl, and an empty value loads
			// grp.pt.pb.sms.bs.SmsImpl; a new instance is created on every send.
			client = (ISms) Class.forName("grp.pt.pb.sms.bs." + smsBank+"SmsImpl").newInstance();
		}
		return client;
	}

	public ISmalTrans getSmallTrans() {
		return smallTrans;
	}

	public void setSmallTrans(ISmalTrans smallTrans) {
		SmsClient.smallTrans = smallTrans;
	}

	public SmsDAO getSmsDAO() {
		return smsDAO;
	}

	public void setSmsDAO(SmsDAO smsDAO1) {
		SmsClient.smsDAO = smsDAO1;
	}

}
