/*
 * Routes message operations to the DAO, time, file, mail, SMS and user services, all injected
 * through setters. sendMessage picks a channel by send type; reads and counts go straight to
 * MessageDAO; deleteMessage coordinates the DAO and file service so that attachment files are
 * removed only when no remaining message links to them.
 */
package grp.pt.message.bs;

import grp.pt.common.IFileUpAndDownLoadService;
import grp.pt.common.ITimeService;
import grp.pt.common.IUserService;
import grp.pt.common.model.AttachmentDTO;
import grp.pt.common.model.User;
import grp.pt.message.IMailService;
import grp.pt.message.IMessageService;
import grp.pt.message.ISMService;
import grp.pt.message.dao.MessageDAO;
import grp.pt.message.model.ReceiveMessage;
import grp.pt.message.model.SendMessage;
import grp.pt.util.model.Session;

import java.util.List;

/**
 *	消息服务类的实现
 *
 */
public class MessageService implements IMessageService {

	private MessageDAO messageDAO;
	private ITimeService timeService;
	private IFileUpAndDownLoadService fileUpAndDownLoadService;
	/**
	 * Mail and SMS components are optional; sendMessage checks each for null before use and throws
	 * if the chosen one is missing.
	 */
	private IMailService mailService;
	private ISMService smService;
	private IUserService userService;

	public IUserService getUserService() {
		return userService;
	}

	public void setUserService(IUserService userService) {
		this.userService = userService;
	}

	public MessageDAO getMessageDAO() {
		return messageDAO;
	}

	public void setMessageDAO(MessageDAO messageDAO) {
		this.messageDAO = messageDAO;
	}

	public ITimeService getTimeService() {
		return timeService;
	}

	public void setTimeService(ITimeService timeService) {
		this.timeService = timeService;
	}

	public IFileUpAndDownLoadService getFileUpAndDownLoadService() {
		return fileUpAndDownLoadService;
	}

	public void setFileUpAndDownLoadService(IFileUpAndDownLoadService fileUpAndDownLoadService) {
		this.fileUpAndDownLoadService = fileUpAndDownLoadService;
	}

	public IMailService getMailService() {
		return mailService;
	}

	public void setMailService(IMailService mailService) {
		this.mailService = mailService;
	}

	public ISMService getSmService() {
		return smService;
	}

	public void setSmService(ISMService smService) {
		this.smService = smService;
	}

	@Override
	/**
	 * 发送消息
	 * @param send_type  0站内消息，1邮件，2短信
	 * @param sendMsg 被发送的消息对象
	 * @return 发送成功返回true，失败返回false
	 * @throws Exception 消息发送类抛异常
	 */
	public boolean sendMessage(int send_type, SendMessage sendMsg) throws Exception {
		if (sendMsg == null) {
			throw new Exception("消息对象为空");
		}
		// Only channel 0 stamps the send date, from the time service, before saving the in-site
		// message; channels 1 and 2 forward the object unchanged, and any other type returns false
		// without sending.
		switch (send_type) {
		case 0:
			sendMsg.setSend_date(timeService.getCurrentDatetime());
			return messageDAO.saveMessage(sendMsg);
		case 1:
			if (mailService == null) {
				throw new Exception("邮件组件对象为空或邮件功能未实现！");
			}
			return mailService.sendMail(sendMsg);
		case 2:
			if (smService == null) {
				throw new Exception("短信组件对象为空或短信功能未实现！");
			}
			return smService.sendMessage(sendMsg);
		default:
			return false;
		}
	}

	@Override
	/**
	 * 获取未读取消息
	 * @param userSession
	 * @return 返回未读取消息对象列表
	 */
	public List<ReceiveMessage> getUnLoadMessages(Session userSession) {
		return messageDAO.getUnLoadMessages(userSession.getUserId());
	}

	@Override
	/**
	 * 获取发送给公众的消息列表
	 * @param num 获取消息条数 >0 为消息条数，其余为全部
	 * @return 消息对象列表
	 */
	public List<ReceiveMessage> getPublicMessages(int num) {
		return messageDAO.getPublicMessages(num);
	}

	/**
	 * 获取指定用户的消息列表
	 * @param user_id
	 * @return 返回用户的消息列表
	 */
	@Override
	public List<ReceiveMessage> getUserMessages(long user_id) {
		return messageDAO.getUserMessages(user_id);
	}

	@Override
	/**
	 * 是否有新消息
	 * @param userSession
	 * @return 返回该用户的未读消息数
	 */
	public int hasNewMeg(Session userSession) {
		return messageDAO.hasNewMsg(userSession.getUserId());
	}

	@Override
	/**
	 * 根据消息ID获取消息附件信息
	 * @param msg_id 消息ID
	 * @return 消息附件列表
	 */
	public List<AttachmentDTO> getAttachments(long msg_id) {
		
		// Returns null, not an empty list, when the message has no attachment links; the file
		// lookup gets a null session.
		long[] attachIds=messageDAO.getAttachmentsId(msg_id);
		if (attachIds==null||attachIds.length==0) {
			return null;
		}
		return fileUpAndDownLoadService.getAttachmentsById(null, attachIds);
	}

	@Override
	/**
	 * 根据消息ID获取信息内容
	 * @param msg_id 消息ID
	 * @return 信息对象
	 */
	public ReceiveMessage getMessageById(long msg_id) {
		return messageDAO.getMsgContent(msg_id);
	}

	@Override
	/**
	 * 根据消息ID删除消息
	 * @param userSession
	 * @param msg_id 消息ID
	 */
	public void deleteMessage(Session userSession,long msg_id) {
		// Attachment ids are read before the message row is deleted, and attachment records are
		// fetched before the link rows go, because afterwards nothing ties them to this message;
		// the message is deleted even if it has no attachments.
		long[] attachIds=messageDAO.getAttachmentsId(msg_id);//获取附件ID
		messageDAO.deleteMessage(msg_id);//删除消息
		if (attachIds==null||attachIds.length==0) {
			return;
		}
		List<AttachmentDTO> attachList=fileUpAndDownLoadService.getAttachmentsById(userSession, attachIds);
		messageDAO.delMsgAttach(msg_id);//删除消息附件信息
		// After this message's links are removed, an attachment still linked by another message
		// (e.g. one sent to several users, whose rows share attachments) stays; only unlinked ones
		// have their files deleted.
		List<AttachmentDTO> notRefAttachList=messageDAO.getNotRefAttach(attachList);//返回未被引用的附件列表
		if (notRefAttachList==null||notRefAttachList.size()==0) {
			return;
		}
		int notRefAttachLen=notRefAttachList.size();
		for (int i = 0; i < notRefAttachLen; i++) {
			fileUpAndDownLoadService.deleteFile(userSession, notRefAttachList.get(i));
		}
	}

	@Override
	/**
	 * 确认消息下载
	 * @param msg_id 消息ID
	 */
	public void confimMsgDownload(long msg_id) {
		messageDAO.confimMsgDownload(msg_id);
	}

	@Override
	/**
	 * 根据userCode判断是否有新消息
	 * @param user_code
	 * @return 一直某个用户的用户编码，判断该用户是否有新消息
	 */
	public int hasNewMeg(String user_code) {
		// Resolves the code to a user first, then counts that user's unread messages the same way
		// as the session variant.
		User user=userService.getUserByCode(user_code);
		return messageDAO.hasNewMsg(user.getId());
	}

}
