/*
 * Contract for sending a SendMessage as a text message, returning success.
 */
package grp.pt.message;

import grp.pt.message.model.SendMessage;

/**
 * 短信服务接口
 *
 */
public interface ISMService {

	public boolean sendMessage(SendMessage sendMsg);
}
