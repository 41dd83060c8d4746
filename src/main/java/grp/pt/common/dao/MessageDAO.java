/*
 * Stores and reads internal messages: a send record, its content, attachment links and recipient
 * list all share the msg_id that saveSendMessage takes from a sequence, so that call must come
 * before the other saves. sendMessage then writes one receive row per recipient, each with its own
 * receive_id. Throughout, a receive_id of 0 marks the sender's copy and any other value one
 * recipient's inbox copy; isExist, querySendMessage and getMessage branch on it. Listings are
 * paged with rownum subqueries and counted separately.
 */
package grp.pt.common.dao;

import grp.pt.common.model.AttachmentDTO;
import grp.pt.common.model.MessageDTO;
import grp.pt.common.model.User;
import grp.pt.idgen.IdGen;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;
import grp.pt.util.Pagination;
import grp.pt.util.model.Session;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class MessageDAO {
	/**
	 * Injected through setBaseDAO; every method uses it, so it must be set first.
	 */
	private BaseDAO	baseDAO;

	public BaseDAO getBaseDAO() {
		return baseDAO;
	}

	public void setBaseDAO(BaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}
	
	/**
	 * 保存发件箱消息
	 * @param message
	 * @return
	 */
	public MessageDTO saveSendMessage(MessageDTO message){
		IdGen.getInstance();
		// Assigns the msg_id on the passed DTO before inserting, so callers reuse the same object
		// for the content, attachment and recipient saves.
		message.setMsg_id(IdGen.genNumIds("seq_gap_message_id", 1).get(0));
		baseDAO.insertData("GAP_MESSAGE_SEND", message);
		return message;
	}
	
	/**
	 * 保存消息正文
	 * @param message
	 */
	public void saveMessageContent(MessageDTO message)throws Exception{
		String sql = "insert into GAP_MESSAGE_CONTENT (msg_id,msg_content) values(?,?)";
		baseDAO.execute(sql,new Object[]{message.getMsg_id(),message.getMsg_content()});
	}
	
	/**
	 * 保存消息附件
	 * @param message
	 */
	public void saveMessageAttach(MessageDTO message){
		List<AttachmentDTO> attachments = message.getAttachments();	
		if(attachments!=null){
			String sql = "insert into GAP_MESSAGE_ATTACH (msg_id, attach_id) values(?,?)";
			for(int i=0; i< attachments.size(); i++){
				AttachmentDTO attachment = attachments.get(i);
				// One insert per attachment, linking only its doc_id; a null list inserts nothing.
				baseDAO.execute(sql,new Object[]{message.getMsg_id(),attachment.getDoc_id()});
			}
		}
	}
	
	/**
	 * 保存接收人
	 * @param message
	 */
	public void saveMessageUser(MessageDTO message){
		//保存接收人
		List<User> users = message.getUsers();
		if(users!=null){
			String sql = "insert into GAP_MESSAGE_USER (msg_id,user_id,user_name) values(?,?,?)";
			for(int i=0; i< users.size(); i++){
				User user = users.get(i);
				baseDAO.execute(sql,new Object[]{message.getMsg_id(),user.getId(),user.getName()});
			}
		}
	}
	
	/**
	 * 发送消息
	 * @param message
	 */
	public void sendMessage(MessageDTO message){
		//保存接收人
		List<User> users = message.getUsers();
		if(users!=null){
			for(int i=0; i< users.size(); i++){
				User user = users.get(i);
				IdGen.getInstance();
				// The same DTO is overwritten for each recipient and inserted right away, so each
				// row gets its own receive_id, user and a receive_flag of 0; afterwards the DTO
				// holds the last recipient's values.
				long receive_id = IdGen.genNumIds("SEQ_GAP_RECEIVE_ID", 1).get(0);
				message.setReceive_id(receive_id);//主键receive_id
				message.setReceive_user_id(user.getId());//收件人id
				message.setReceive_user_name(user.getName());//收件人姓名
				message.setReceive_flag((long)0);// 收件标记
				baseDAO.insertData("gap_message_receive", message);
			}
		}
	}
	
	/**
	 * 修改消息状态
	 * @param message
	 */
	public void changeMessageStatus(MessageDTO message){
		// Only send_date and send_flag are written, keyed by msg_id; send_date is taken from the
		// DTO as set by the caller.
		message.setSend_flag(1);
		baseDAO.updateData("GAP_MESSAGE_SEND", "send_date+send_flag#msg_id", message);
	}
	
	/**
	 * 删除发件箱消息
	 * @param dto
	 */
	public void deleteSendMessage(MessageDTO dto){
		//删除发件箱消息主表
		String sql = "delete gap_message_send where msg_id = ?";
		// Removes the send record and its recipient list; content, attachment links and receive
		// rows are left to the other delete methods.
		baseDAO.execute(sql, new Object[]{ dto.getMsg_id() });
		//删除消息收件人表
		sql = "delete gap_message_user where msg_id = ?";
		baseDAO.execute(sql, new Object[]{ dto.getMsg_id() });
	}
	
	/**
	 * 删除收件箱消息
	 * @param dto
	 */
	public void deleteReceiveMessage(MessageDTO dto){
		String sql = "delete gap_message_receive where receive_id = ?";
		baseDAO.execute(sql, new Object[]{ dto.getReceive_id() });
	}
	
	/**
	 * 删除消息内容
	 * @param id
	 */
	public void deleteMessageBody(long id){
		String sql = "delete GAP_MESSAGE_CONTENT where msg_id = ?";
		baseDAO.execute(sql, new Object[]{ id });
	}
	
	/**
	 * 删除消息附件关系表（附件信息不删除）
	 * @param id
	 */
	public void deleteMessageAttach(long id){
		String sql =  "delete gap_message_attach t where t.msg_id =? ";
		baseDAO.execute(sql, new Object[]{ id });
	}
	
	
	/**
	 * 判断消息是否存在
	 * @param dto
	 * @return
	 */
	public boolean isExist(MessageDTO dto){
		
		String sql = "";
		
		// Answers whether any record other than the caller's own still refers to msg_id. For the
		// sender (receive_id 0) that is any receive row; for a recipient it is another receive row
		// or the send record.
		if(dto.getReceive_id() == 0){
			sql = "select * from gap_message_receive r where r.msg_id =? ";
			List list = baseDAO.queryForList(sql,new Object[]{ dto.getMsg_id() });
			
			if(list != null && list.size()>0){
				return true;
			}
		}else{
			sql = "select * from gap_message_receive r where r.msg_id =? and r.receive_id <>?";
			List list = baseDAO.queryForList(sql,new Object[]{ dto.getMsg_id() , dto.getReceive_id() });
			
			if(list != null && list.size()>0){
				return true;
			}else{
				sql = "select * from gap_message_send s where s.msg_id =? ";
				list = baseDAO.queryForList(sql,new Object[]{ dto.getMsg_id() });
				if(list != null && list.size()>0){
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * 查询发件箱或收件箱列表
	 * @param session
	 * @param flag 0发件箱 其他为收件箱 
	 * @param isRead 按状态标记过滤，2为全部
	 * @param page 
	 * @return
	 */
	public Pagination querySendMessage(Session session, int flag, int isRead, Pagination page){
		
		String sql = "";
		
		if(flag ==0){//发件箱
			if(isRead==2){//全部
				// The user id and isRead are numbers concatenated into the SQL; isRead 2 skips the
				// flag filter.
				sql = "select s.* from gap_message_send s where 1=1 and s.send_user_id = "+ session.getUserId() +" order by msg_id desc";
			}else{
				sql = "select s.* from gap_message_send s where 1=1 and s.send_user_id = "+ session.getUserId() +" and s.send_flag = "+ isRead +" order by msg_id desc";
			}
		}else{//收件箱
			if(isRead==2){//全部
				sql = "select * from gap_message_receive where 1=1 and receive_user_id = " + session.getUserId() + " order by receive_id desc";
			}else{
				sql = "select * from gap_message_receive where 1=1 and receive_user_id = " + session.getUserId() + " and receive_flag = "+ isRead +" order by receive_id desc";
			}
		}
		
		
		//查询记录数
		StringBuffer sb = new StringBuffer();
		sb.append("select count(1) from (").append(sql).append(")");
		// The count is read under the column label "count(1)" and cast to BigDecimal, so it
		// depends on the database returning that label and numeric type.
		Map map = baseDAO.queryForOne(sb.toString());
		BigDecimal totalRow =(BigDecimal)map.get("count(1)");
		if(page==null){
			page = new Pagination();
		}
		page.setTotalRows(totalRow.intValue());
		
		
		//分页
		StringBuffer pagedSql = new StringBuffer();
		pagedSql.append("select * from ( select rownum  r, tab.*  from ( ");
		pagedSql.append(sql);
		pagedSql.append(" ) tab where rownum <= ");
		// Rows are numbered in the inner query; e.g. curPage 3 with 10 per page keeps rownum up to
		// 30 and then r above 20, giving rows 21 to 30.
		pagedSql.append(page.getCurPage() * page.getNumPerPage());
		pagedSql.append(" ) row_ where row_.r > ");
		pagedSql.append((page.getCurPage() - 1) * page.getNumPerPage());
		
		List<MessageDTO> messages = baseDAO.queryForList(pagedSql.toString(), new Object[] {}, new ComplexMapper(MessageDTO.class));
		
		if(messages !=null){
			for(int i = 0; i < messages.size(); i++){
				MessageDTO msg = messages.get(i);
				// Only outbox rows (receive_id 0) get their recipient list, at one extra query per
				// message.
				if(msg.getReceive_id()==0)
				//设置接收人列表
				msg.setUsers(getReceiveUser(msg.getMsg_id()));	
			}
		}
		
		page.setResultList(messages);

		return page;
	}
	
	/**
	 * 查询消息详细信息
	 * @param dto
	 * @return
	 */
	public MessageDTO getMessage(MessageDTO dto){
		String sql = "";
		if(dto.getReceive_id()==0){
			// The (+) outer join returns the message even when it has no content row, leaving
			// msg_content empty.
			sql = "select m.msg_id, m.msg_title, m.send_user_id, m.send_date, m.send_flag, m.org_id, t.msg_content from gap_message_send m,gap_message_content t where m.msg_id = t.msg_id(+) and m.msg_id = ?";
			return (MessageDTO)baseDAO.queryForOne(sql, new Object[]{dto.getMsg_id()},new ComplexMapper(MessageDTO.class));
		}else{
			sql = "select r.receive_id, r.msg_id, r.msg_title, r.receive_user_id, r.receive_flag, r.receive_date, r.send_user_id, r.send_user_name, r.org_id, t.msg_content " +
					" from gap_message_receive r,gap_message_content t where r.msg_id = t.msg_id(+)  and r.receive_id = ?";
			return (MessageDTO)baseDAO.queryForOne(sql, new Object[]{dto.getReceive_id()},new ComplexMapper(MessageDTO.class));
		}
	}
	
	/**
	 * 修改接收消息状态
	 * @param dto
	 */
	public void updateReceiveStatus(MessageDTO dto){
		// Writes only receive_flag from the DTO, keyed by receive_id.
		baseDAO.updateData("GAP_MESSAGE_RECEIVE", "receive_flag#receive_id", dto);
	}
	
	/**
	 * 根据消息id获取接收人列表
	 * @param message_id
	 * @return
	 */
	public List<User> getReceiveUser(long message_id){
		// Columns are aliased to id and name so the mapper fills the matching User fields.
		String sql = "select u.user_id id,u.user_name name from gap_message_user u where u.msg_id = ?";
		return baseDAO.queryForList(sql,  new Object[]{message_id}, new ComplexMapper(User.class));
	}
	
	/**
	 * 根据消息id获取附件列表
	 * @param message_id
	 * @return
	 */
	public List<AttachmentDTO> getAttachmentById(long message_id){
		// The EXISTS test returns each attachment once even if it is linked to the message more
		// than once.
		String sql = "select * from gap_attachment at where exists (select 1 from gap_message_attach mt where mt.attach_id = at.doc_id and mt.msg_id = ?)";
		return baseDAO.queryForList(sql,  new Object[]{message_id}, new ComplexMapper(AttachmentDTO.class));
	}

}
