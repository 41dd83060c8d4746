/*
 * Contract for sending a SendMessage as email, returning success.
 */
package grp.pt.message;

import grp.pt.message.model.SendMessage;

/**
 * 邮件服务接口
 *
 */
public interface IMailService {

	public boolean sendMail(SendMessage sendMsg);
}
