/*
 * Declares message operations for the session user: listing by type and read state, reading,
 * counting new ones, saving, sending and deleting.
 */
package grp.pt.common;

import grp.pt.common.model.MessageDTO;
import grp.pt.util.Pagination;
import grp.pt.util.model.Session;

/**
 * Service interface implemented by grp.pt.common.bs.MessageService.
 */
public interface IMessageService {

	/**
	 * Takes a Pagination and returns one, with mType and isRead as int filters.
	 */
	public Pagination getMessages(Session userSession,int mType, int isRead, Pagination page);

	public MessageDTO getMessage(Session userSession, MessageDTO dto);

	public int hasNewMeg(Session userSession);

	public MessageDTO saveMessage(Session userSession, MessageDTO message) throws Exception;

	public MessageDTO sendMessage(Session userSession, MessageDTO message) throws Exception;

	public void deleteMessage(Session userSession, MessageDTO dto);
}
