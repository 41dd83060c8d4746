package grp.pt.message;

import grp.pt.common.model.AttachmentDTO;
import grp.pt.message.model.ReceiveMessage;
import grp.pt.message.model.SendMessage;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * 站内消息服务接口
 *
 */
public interface IMessageService {

	/**
	 * 发送消息
	 * @param send_type  0站内消息，1邮件，2短信
	 * @param sendMessage 被发送的消息对象
	 * @return 发送成功返回true，失败返回false
	 * @throws Exception 消息发送类抛异常
	 */
	public boolean sendMessage(int send_type,SendMessage sendMessage)throws Exception;
	
	/**
	 * 获取未读取消息
	 * @param userSession
	 * @return 返回未读取消息对象列表
	 */
	public List<ReceiveMessage> getUnLoadMessages(Session userSession);
	
	/**
	 * 获取指定用户的消息列表
	 * @param user_id
	 * @return 返回用户的消息列表
	 */
	public List<ReceiveMessage> getUserMessages(long user_id);
	
	/**
	 * 是否有新消息
	 * @param userSession
	 * @return 返回该用户的未读消息数
	 */
	public int hasNewMeg(Session userSession);
	
	/**
	 * 根据userCode判断是否有新消息
	 * @param user_code
	 * @return 一直某个用户的用户编码，判断该用户是否有新消息
	 */
	public int hasNewMeg(String user_code);
	
	/**
	 * 根据消息ID获取消息附件信息
	 * @param msg_id 消息ID
	 * @return 消息附件列表
	 */
	public List<AttachmentDTO> getAttachments(long msg_id);
	
	/**
	 * 根据消息ID获取信息内容
	 * @param msg_id 消息ID
	 * @return 信息对象
	 */
	public ReceiveMessage getMessageById(long msg_id);
	
	/**
	 * 根据消息ID删除消息
	 * @param userSession
	 * @param msg_id 消息ID
	 */
	public void deleteMessage(Session userSession,long msg_id);
	
	/**
	 * 确认消息下载
	 * @param msg_id 消息ID
	 */
	public void confimMsgDownload(long msg_id);
	
	/**
	 * 获取发送给公众的消息列表
	 * @param num 获取消息条数 >0 为消息条数，其余为全部
	 * @return 消息对象列表
	 */
	public List<ReceiveMessage> getPublicMessages(int num);
}
