/*
 * Stores and reads in-site messages in two tables: GAP_MESSAGE_RECEIVE holds one row per
 * recipient, and GAP_MESSAGE_ATTACH links message ids to attachment ids. Saving writes a receive
 * row for each user, or one public row with receive user -1, and then the links; reads filter by
 * recipient, download flag or message id. download_flag 0 marks unread and confimMsgDownload sets
 * it to 1. Deletion removes links and rows, then asks the file service to delete only attachments
 * that no link still references, via getNotRefAttach.
 */
package grp.pt.message.dao;

import grp.pt.common.IFileUpAndDownLoadService;
import grp.pt.common.ITimeService;
import grp.pt.common.model.AttachmentDTO;
import grp.pt.common.model.User;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Field;
import grp.pt.database.sql.Order;
import grp.pt.database.sql.Page;
import grp.pt.database.sql.Select;
import grp.pt.database.sql.SqlGenerator;
import grp.pt.database.sql.Table;
import grp.pt.idgen.IdGen;
import grp.pt.message.model.ReceiveMessage;
import grp.pt.message.model.SendMessage;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 站内消息DAO
 *
 */
public class MessageDAO {

	public static final String SEQ_GAP_MESSAGE_ID = "SEQ_GAP_MESSAGE_ID";
	public static final String GAP_MESSAGE_RECEIVE = "GAP_MESSAGE_RECEIVE";
	public static final String GAP_MESSAGE_ATTACH = "GAP_MESSAGE_ATTACH";

	/**
	 * Within this class the time and file services are used only by deleteMessages, for the cutoff
	 * time and for loading and deleting attachment files.
	 */
	private ITimeService timeService;
	private IFileUpAndDownLoadService fileUpAndDownLoadService;
	private BaseDAO baseDAO;

	public BaseDAO getBaseDAO() {
		return baseDAO;
	}

	public void setBaseDAO(BaseDAO baseDAO) {
		this.baseDAO = baseDAO;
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

	/**
	 * 将要发送的消息保存到数据库中
	 *
	 * @param sendMsg 被发送的消息闭对象
	 * @return 消息保存成功返回true
	 */
	public boolean saveMessage(SendMessage sendMsg) {

		// Any attachment sets attach_flag to 1, which later decides whether link rows are written.
		if (sendMsg.getAttachments() != null && sendMsg.getAttachments().size() > 0) {
			sendMsg.setAttach_flag(1);
		}
		List<User> userList = sendMsg.getUsers();
		List<Long> newIdList = null;
		int usersLen = 1;
		String insertMsgSql = "insert into " + GAP_MESSAGE_RECEIVE
				+ " (msg_id,msg_title,receive_user_id,download_flag,send_user_id,attach_flag,send_user_name,msg_content,send_date,org_id) values(?,?,?,?,?,?,?,?,?,?)";
		if (userList != null && userList.size() > 0) {
			usersLen = userList.size();
			// One sequence id per recipient, so each recipient gets a distinct msg_id for the same
			// content; download_flag starts at 0 (unread).
			newIdList = IdGen.getInstance().genNumIds(SEQ_GAP_MESSAGE_ID,usersLen);

			for (int i = 0; i < usersLen; i++) {
				baseDAO.execute(insertMsgSql, new Object[] {newIdList.get(i),sendMsg.getMsg_title(),userList.get(i).getId(),0,sendMsg.getSend_user_id(),sendMsg.getAttach_flag(),sendMsg.getSend_user_name()
						,sendMsg.getMsg_content(),sendMsg.getSend_date(),sendMsg.getOrg_id()});
			}
		} else {
			// usersLen stays 1 here, so exactly one id is drawn for the single public row.
			newIdList = IdGen.getInstance().genNumIds(SEQ_GAP_MESSAGE_ID, usersLen);
			//此处的-1是表示发送给公众。
			baseDAO.execute(insertMsgSql, new Object[] { newIdList.get(0),
					sendMsg.getMsg_title(), -1, 0, sendMsg.getSend_user_id(),
					sendMsg.getAttach_flag(), sendMsg.getSend_user_name(),
					sendMsg.getMsg_content(), sendMsg.getSend_date(),
					sendMsg.getOrg_id() });
		}

		if (sendMsg.getAttach_flag() == 1) {
			saveAttachments(sendMsg, newIdList);
		}
		// True is returned on every path that does not throw.
		return true;
	}

	/**
	 * 保存消息附件
	 * @param sendMsg
	 * @param msgIdList
	 */
	private void saveAttachments(SendMessage sendMsg, List<Long> msgIdList) {
		List<AttachmentDTO> attList = sendMsg.getAttachments();
		String sql = "insert into " + GAP_MESSAGE_ATTACH + "(msg_id,attach_id) values(?,?)";
		// Every attachment is linked to every generated message id: 2 attachments sent to 3 users
		// give 6 link rows, written in one batch.
		List<Map> msgAttList = new ArrayList<Map>();
		for (int i = 0; i < attList.size(); i++) {
			for (int j = 0; j < msgIdList.size(); j++) {
				Map<String, Long> map = new HashMap<String, Long>();
				map.put("msg_id", msgIdList.get(j));
				map.put("attach_id", attList.get(i).getDoc_id());
				msgAttList.add(map);
			}
		}
		baseDAO.batchExecute(sql, new String[] { "msg_id", "attach_id" }, msgAttList);
	}

	/**
	 * 获取代办消息
	 * @param user_id
	 * @return
	 */
	public List<ReceiveMessage> getUnLoadMessages(long user_id) {
		String sql = "select msg_id,msg_title,receive_user_id,send_user_id,send_user_name,send_date,attach_flag,org_id,download_flag from "
				+ GAP_MESSAGE_RECEIVE
				+ " where download_flag = 0 and receive_user_id = ? order by msg_id asc";
		List<ReceiveMessage> allMsgs = baseDAO.queryForList(sql, new Object[] { user_id },
				new ComplexMapper(ReceiveMessage.class));
		return allMsgs;
	}

	/**
	 * 获取所有消息
	 * @param user_id
	 * @return
	 */
	public List<ReceiveMessage> getUserMessages(long user_id) {
		String sql = "select msg_id,msg_title,receive_user_id,send_date,send_user_id,send_user_name,attach_flag,org_id,download_flag from"
				+ " " + GAP_MESSAGE_RECEIVE + " " + "where  receive_user_id = ? order by msg_id asc";
		List<ReceiveMessage> allMsgs = baseDAO.queryForList(sql, new Object[] { user_id },
				new ComplexMapper(ReceiveMessage.class));
		return allMsgs;
	}

	/**
	 * 删除消息
	 * @param msg_id
	 */
	public void deleteMessage(long msg_id) {
		String sql = "delete from " + GAP_MESSAGE_RECEIVE + " where msg_id =? ";
		baseDAO.execute(sql, new Object[] { msg_id });
	}

	/**
	 * 根据消息ID获取附件ID
	 * @param msg_id
	 * @return 消息附件ID
	 */
	public long[] getAttachmentsId(long msg_id) {
		String sql = "select attach_id from " + GAP_MESSAGE_ATTACH + " where msg_id = ?";
		List<Map> resultList = baseDAO.queryForList(sql, new Object[] { msg_id });
		int resultSize = resultList.size();
		long[] attachIds = new long[resultSize];
		for (int i = 0; i < resultSize; i++) {
			// The driver may hand attach_id back as BigDecimal, Integer or Long, so each is
			// converted; any other type leaves that slot at 0. With no rows the result is an empty
			// array, not null.
			if (resultList.get(i).get("attach_id") instanceof BigDecimal) {
				attachIds[i] = Long.parseLong(resultList.get(i).get("attach_id").toString());
			}
			if (resultList.get(i).get("attach_id") instanceof Integer) {
				attachIds[i] = Long.parseLong(resultList.get(i).get("attach_id").toString());
			}
			if (resultList.get(i).get("attach_id") instanceof Long) {
				attachIds[i] = (Long) resultList.get(i).get("attach_id");
			}
		}
		return attachIds;
	}

	/**
	 * 删除消息附件信息
	 * @param msg_id
	 */
	public void delMsgAttach(long msg_id) {
		String sql = "delete from " + GAP_MESSAGE_ATTACH + " ma where ma.msg_id = ?";
		baseDAO.execute(sql, new Object[] { msg_id });
	}

	/**
	 * 返回未被引用的附件列表
	 * @param attachList
	 * @return 附件列表
	 */
	public List<AttachmentDTO> getNotRefAttach(List<AttachmentDTO> attachList) {
		// Null or empty input yields null; otherwise the result may be empty.
		if (attachList==null||attachList.size()==0) {
			return null;
		}
		List<AttachmentDTO> notRefAttachList=new ArrayList<AttachmentDTO>();
		List msgAttachList=null;
		int attachListLen=attachList.size();
		String getAttachSql="select * from "+GAP_MESSAGE_ATTACH+" ma where ma.attach_id = ?";
		for (int i = 0; i < attachListLen; i++) {
			// An attachment counts as unreferenced when no GAP_MESSAGE_ATTACH row carries its doc
			// id; callers must delete their own link rows first, or every attachment will still
			// look referenced.
			msgAttachList=baseDAO.queryForList(getAttachSql,new Object[] {attachList.get(i).getDoc_id()});
			if (msgAttachList==null||msgAttachList.size()==0) {
				notRefAttachList.add(attachList.get(i));
			}
		}
		return notRefAttachList;
	}

	/**
	 * 统计该用户是否有新消息
	 * @param user_id
	 * @return
	 */
	public int hasNewMsg(long user_id) {
		// One row per unread message for the user, so the count is the unread total, not just 0 or
		// 1.
		String sql="select 1 from "+GAP_MESSAGE_RECEIVE+" where download_flag =0 and receive_user_id = "+user_id;
		return baseDAO.getCount(sql);
	}

	/**
	 * 根据消息ID查询消息内容，不把消息作为已读取处理。
	 * @param msg_id
	 * @return 消息对象
	 */
	public ReceiveMessage getMsgContent(long msg_id) {
		// Reading content leaves download_flag unchanged; a missing id gives null.
		String sql="select * from "+GAP_MESSAGE_RECEIVE+" mr where mr.msg_id =?";
		List<ReceiveMessage> msgList=baseDAO.queryForList(sql,new Object[] {msg_id}, new ComplexMapper(ReceiveMessage.class));
		if (msgList==null||msgList.size()==0) {
			return null;
		}
		return msgList.get(0);
	}

	/**
	 * 确认消息已读取
	 * @param msg_id 消息ID
	 */
	public void confimMsgDownload(long msg_id) {
		String sql="update "+GAP_MESSAGE_RECEIVE+" set download_flag = 1  where msg_id = ?";
		baseDAO.execute(sql, new Object[] { msg_id });
	}

	/**
	 * 删除(days)天前的消息
	 * @param days
	 */
	public void deleteMessages(int days) {
		// A negative day count does nothing; 0 uses the current time as cutoff.
		if (days<0) {
			return;
		}
		Timestamp now=timeService.getCurrentDatetime();
		Calendar cal=Calendar.getInstance();
		cal.setTimeInMillis(now.getTime());
		// Subtracts days from the day of month and relies on the lenient Calendar to roll over:
		// e.g. days=7 on the 3rd sets DATE to -4, which lands on the 27th of the previous month
		// for a 31-day month, keeping the time of day.
		cal.set(Calendar.DATE, cal.get(Calendar.DATE)-days);
		Timestamp time=new Timestamp(cal.getTimeInMillis());
		// Attachment ids are collected and resolved to records before the deletes, since the link
		// rows they come from are removed next; only read messages (download_flag 1) sent before
		// the cutoff are affected.
		long[] attachIds=getAttachIdsByTime(time);
		// 没有附件时仍需删除消息
		List<AttachmentDTO>  allAttachList=null;
		if (attachIds!=null) {
			allAttachList=fileUpAndDownLoadService.getAttachmentsById(null, attachIds);
		}
		
		// Links go before the receive rows because the link delete selects its message ids from
		// those rows.
		String delMsgAttSql="delete from "+GAP_MESSAGE_ATTACH+" ma where ma.msg_id in(select mr.msg_id from "+GAP_MESSAGE_RECEIVE+" mr where mr.send_date < ? and mr.download_flag = 1)";
		baseDAO.execute(delMsgAttSql, new Object[] { time });
		String delMsgSql="delete from "+GAP_MESSAGE_RECEIVE+" mr where mr.send_date < ? and mr.download_flag = 1";
		baseDAO.execute(delMsgSql, new Object[] { time });
		
		// With no attachments allAttachList is null and getNotRefAttach returns null, so no file
		// is deleted while the messages still are.
		List<AttachmentDTO> notRefAttachList=getNotRefAttach(allAttachList);
		if (notRefAttachList!=null&&notRefAttachList.size()>0) {
			for (int i = 0; i < notRefAttachList.size(); i++) {
				fileUpAndDownLoadService.deleteFile(null, notRefAttachList.get(i));
			}
		}
		
	}

	/**
	 * 查询(days)前的消息附件ID
	 * @param time
	 * @return
	 */
	private long[] getAttachIdsByTime(Timestamp time) {
		String sql="select ma.attach_id from "+GAP_MESSAGE_ATTACH+" ma ,"+GAP_MESSAGE_RECEIVE+" mr "
				+ " where ma.msg_id = mr.msg_id and mr.download_flag = 1 and mr.send_date < ? ";
		List<Map> attachIdList=baseDAO.queryForList(sql, new Object[] { time });
		if (attachIdList!=null&&attachIdList.size()>0) {
			int idListLen=attachIdList.size();
			long[] result=new long[idListLen];
			for (int i = 0; i < idListLen; i++) {
				// No matching rows give null rather than an empty array, which deleteMessages
				// checks for.
				result[i]=Long.parseLong(((BigDecimal) attachIdList.get(i).get("attach_id")).toString());
			}
			return result;
		}
		return null;
	}

	/**
	 * 获取公众消息
	 * @param num
	 * @return
	 */
	public List<ReceiveMessage> getPublicMessages(int num){
		List<ReceiveMessage> publicMessages = null;
		Select select = new Select();
		select.addField(new Field("msg_id"));
		select.addField(new Field("msg_title"));
		select.addField(new Field("receive_user_id"));
		select.addField(new Field("send_user_id"));
		select.addField(new Field("send_user_name"));
		select.addField(new Field("send_date"));
		select.addField(new Field("attach_flag"));
		select.addField(new Field("org_id"));
		select.addField(new Field("download_flag"));
		select.from(new Table(GAP_MESSAGE_RECEIVE));
		// Public messages are rows whose receive_user_id is -1, listed newest msg_id first.
		select.where().addLogic(new Eq("receive_user_id", -1));
		select.orderBy().add(new Order(null,"msg_id",Order.DESC));
		
		// A positive num wraps the select in a Page spanning indexes 0 to num; zero or negative
		// fetches every public message.
		if (num > 0) {
			Page page = new Page();
			page.setSelect(select);
			page.setEndIndex(num);
			page.setStartIndex(0);
			publicMessages = baseDAO.queryForList(SqlGenerator.generateSql(page), new ComplexMapper(ReceiveMessage.class));
		} else {
			publicMessages = baseDAO.queryForList(SqlGenerator.generateSql(select), new ComplexMapper(ReceiveMessage.class));
		}
		return publicMessages;
		
	}
}
