/*
 * Handles sending and reading messages between users by delegating each step to MessageDAO. Saving
 * writes the message, its users, content and attachments in order, while sending updates status
 * separately. Reading marks a received message as read and attaches its files and, for the
 * sender's view, its recipients. Deleting removes the sender's or receiver's copy and drops the
 * shared body and attachments once isExist reports no copies left.
 */
package grp.pt.common.bs;

import grp.pt.common.IMessageService;
import grp.pt.common.dao.MessageDAO;
import grp.pt.common.model.AttachmentDTO;
import grp.pt.common.model.MessageDTO;
import grp.pt.common.model.User;
import grp.pt.util.Pagination;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * 消息发送业务
 */
public class MessageService implements IMessageService {

	private MessageDAO messageDAO;

	public MessageDAO getMessageDAO() {
		return messageDAO;
	}

	public void setMessageDAO(MessageDAO messageDAO) {
		this.messageDAO = messageDAO;
	}

	@Override
	public Pagination getMessages(Session userSession,int mType, int isRead, Pagination page) {
		return this.messageDAO.querySendMessage(userSession, mType, isRead, page);
	}

	@Override
	public MessageDTO getMessage(Session userSession, MessageDTO dto) {
		dto = this.messageDAO.getMessage(dto);
		if(dto!=null){
			// A receive id above 0 means the receiver's copy; its flag moves from 0 to 1 the first
			// time it is opened, and later reads write nothing.
			if(dto.getReceive_flag()==0 && dto.getReceive_id()>0){
				dto.setReceive_flag(1);
				this.messageDAO.updateReceiveStatus(dto);
			}
			
			List<AttachmentDTO> attachments=this.messageDAO.getAttachmentById(dto.getMsg_id());
			if(attachments!=null){
				dto.setAttachments(attachments);
			}
			// A receive id of 0 marks the sender's copy, which also gets the list of recipients.
			if(dto.getReceive_id()==0){
				List<User> users=this.messageDAO.getReceiveUser(dto.getMsg_id());
				if(users!=null){
					dto.setUsers(users);
				}
			}
		}
		return dto;
	}

	@Override
	public int hasNewMeg(Session userSession) {
		return 0;
	}

	@Override
	public MessageDTO saveMessage(Session userSession, MessageDTO message)
			throws Exception {
		// The organisation comes from the session, overriding any value on the message.
		message.setOrg_id(userSession.getTop_org());
		this.messageDAO.saveSendMessage(message);
		this.messageDAO.saveMessageUser(message);
		this.messageDAO.saveMessageContent(message);
		this.messageDAO.saveMessageAttach(message);
		return message;
	}

	@Override
	public MessageDTO sendMessage(Session userSession, MessageDTO message)throws Exception {
		message.setOrg_id(userSession.getTop_org());
		this.messageDAO.sendMessage(message);
		this.messageDAO.changeMessageStatus(message);
		return message;
	}

	@Override
	public void deleteMessage(Session userSession, MessageDTO dto) {
		if(dto.getReceive_id()==0){
			this.messageDAO.deleteSendMessage(dto);
		}else{
			this.messageDAO.deleteReceiveMessage(dto);
		}
		// Body and attachments are shared by all copies, so they are removed only after the last
		// sender or receiver copy is gone.
		if(!this.messageDAO.isExist(dto)){
			this.messageDAO.deleteMessageBody(dto.getMsg_id());
			this.messageDAO.deleteMessageAttach(dto.getMsg_id());
		}
	}

}
