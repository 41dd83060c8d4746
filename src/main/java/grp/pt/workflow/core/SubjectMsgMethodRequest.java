/*
 * Sends workflow subject messages after a task operation. call() restores the caller's session,
 * takes the record's rcid, picks the node whose subjects apply and loads them by operation type.
 * For each subject it narrows the subscribers to users with rights on the rcid, builds the body
 * from the subject's script with createMessage, and passes the message to the message service. The
 * three services are fetched from the bean context on first use and kept in fields.
 */
package grp.pt.workflow.core;

import grp.pt.common.IDataRightService;
import grp.pt.common.model.User;
import grp.pt.message.IMessageService;
import grp.pt.message.model.SendMessage;
import grp.pt.util.BeanContextFactory;
import grp.pt.util.BeanPropertyUtils;
import grp.pt.util.SessionUtil;
import grp.pt.util.StringUtils;
import grp.pt.workflow.IMainVoucher;
import grp.pt.workflow.dao.WorkflowSubjectDAO;
import grp.pt.workflow.model.WfSubjectDTO;
import grp.pt.workflow.thread.MethodRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

public class SubjectMsgMethodRequest implements MethodRequest {
	
	private WfContext wfContext;

	static Logger log = Logger.getLogger(SubjectMsgMethodRequest.class.getName());
	
	private IDataRightService rightService;
	
	private IMessageService messageService;
	
	private WorkflowSubjectDAO subjectDao ;
	
	
	public SubjectMsgMethodRequest(WfContext wfContext){
		this.wfContext = wfContext;
		
	}
	
	/**
	 * Reads "rcid" from the first detail when a main voucher routes its details through the
	 * workflow, otherwise from the object itself; with no details it returns 0, which call()
	 * treats as "no rcid filter".
	 */
	private long getObjectRcid(Object obj){
		long rcid = 0l;
		
		if (obj instanceof IMainVoucher && ((IMainVoucher)obj).isDetailVoucherGoWorkFlow()){
			List details = ((IMainVoucher)obj).getDetail();
			if (details != null && details.size()>0){
				Object detailObj = details.get(0);
				rcid = BeanPropertyUtils.getObjectLongValue(detailObj, "rcid");
			}
			
		}else{
			rcid = BeanPropertyUtils.getObjectLongValue(obj, "rcid");
		}
		
		return rcid;
	}
	
	public void call() {
		// Restores the context's session before any service call, so the lookups below run for the
		// user who triggered the operation.
		SessionUtil.initSession(wfContext.getUserSession());
		
		// 生成用户主题消息
		long userId = wfContext.getUserSession().getUserId();
		String userName = wfContext.getUserSession().getUserName();
		
		log.info("生成用户主题订阅消息");
		
		long rcid = getObjectRcid(wfContext.getObj());
        
		// 找到流程定义的主题
		WfNode curNode = wfContext.getWfNode();
		// On input the task is heading to the next node, so subjects are taken from there instead
		// of the current node.
		if (wfContext.getOperationType() == WfContext.OPTYPE_INPUT)
			curNode = wfContext.getNextNode();
		long procId = curNode.getNodeInfo().getProcId();
		long nodeId = curNode.getNodeInfo().getNodeId();
		
		List<WfSubjectDTO> subjectList = getSubjectDao().getWfSubjectsByNode(procId, nodeId, wfContext.getOperationType());
		
		if(subjectList==null || subjectList.size()==0){
			log.info("未找到流程节点定义的主题");
			return;
		}
		
		List<User> users  = new ArrayList<User>();
		WfSubjectDTO wfSubject = null;
		User user = null;
		
		for (int i=0;i<subjectList.size();i++){
			wfSubject = subjectList.get(i);
			SendMessage sendMsg = new SendMessage();
			
			List<User> sendUsers = new ArrayList<User>();
			
			List<User> subjectUsers = getSubjectDao().getSubjectUsers(wfSubject.getSubjectId());
			// A subject with no subscribers is skipped and gets no message.
			if(subjectUsers == null || subjectUsers.size()==0)
				continue;
			
			//rcid不为空时,只给该rcid有权限的用户发送消息
			if (rcid > 0l){
				// With a positive rcid, only subscribers whose id is in the rcid's user list are
				// kept; if that list is null or empty, nobody is. For example, subscribers 5, 8
				// and 9 with rcid users 8, 9 and 12 give recipients 8 and 9.
				long[] rcidUsers = getRightService().getRcidUsers(wfContext.getUserSession(), rcid);
				
				if (rcidUsers !=null && rcidUsers.length>0){
					for (int j = 0; j < subjectUsers.size(); j++) {
						user = subjectUsers.get(j);
						
						for (int k=0;k<rcidUsers.length;k++){
							if (user.getId()==rcidUsers[k]){
								sendUsers.add(user);
							}
						}
					}
				}
			}else{
				sendUsers = subjectUsers;
			}
			
			sendMsg.setMsg_title(wfSubject.getMsgTitle_script());
			
			String msgContent = createMessage(wfSubject.getMsgBody_script(), this.wfContext);
			
			// getBytes without a charset encodes with the platform default.
			sendMsg.setMsg_content(msgContent.getBytes());
			// 发送消息
			
			sendMsg.setUsers(sendUsers);
			sendMsg.setSend_user_id(userId);
			sendMsg.setSend_user_name(userName);
			
			// Sending is per subject; a failure is only logged and the loop goes on to the next
			// subject.
			try{
				getMessageService().sendMessage(0, sendMsg);
			}catch(Exception ex){
				log.error("消息发送失败");
			}
		}
		
		
		
	}

	/**
	 * Evaluates a body script of segments separated by '$'. Each trimmed segment must be a quoted
	 * constant, a 会话属性 session property or a 对象属性 object property, and the pieces are joined in
	 * order. For example "\"No. \"$对象属性.voucher_no" gives "No. " followed by the object's
	 * voucher_no. Any other segment, including an empty one between two '$', throws a
	 * RuntimeException that propagates out of call(). A null or empty script gives empty text.
	 */
	private String createMessage(String script, WfContext wfContext){
		if (script == null || script.length()==0)
			return StringUtils.EMPTY;
		
		StringBuffer buff = new StringBuffer();
		
		// split takes a regex, so '$' is escaped to be matched literally; trailing empty segments
		// are dropped.
		String []subScripts = script.split("\\$");
		for (int i=0;i<subScripts.length;i++){
			String subScript = subScripts[i].trim();
			
			if(subScript.startsWith("\"")){
				buff.append(constantScript(subScript));
			}else if(subScript.startsWith("会话属性")){
				buff.append(contextMessage(subScript, wfContext, 0));
			}else if(subScript.startsWith("对象属性")){
				buff.append(contextMessage(subScript, wfContext, 1));
			}else{
				throw new RuntimeException("无法解析表达式" + subScript + "！");
			}
			
		}
		
		return buff.toString();
	}
	
	/**
	 * @param type (0:会话属性 1:对象属性)
	 */
	private String contextMessage(String script, WfContext wfContext, int type){
		// Skips the four-character prefix plus one separator, so "会话属性.userName" reads property
		// "userName".
		String propertyName = script.substring(5, script.length());
		
		Object obj = null;
		if (type == 0){// 会话
			obj = wfContext.getUserSession();
		}else if (type ==1){// 对象
			obj = wfContext.getObj();
		}else{
			throw new RuntimeException("流程上下文类型异常");
		}
		
		if (obj == null)
			return StringUtils.EMPTY;
		
		try{
			// Resolved as a bean property path; a null value becomes empty text, and any lookup
			// failure is rethrown unchecked.
			Object value = PropertyUtils.getProperty(obj, propertyName);
			if (value == null)
				return StringUtils.EMPTY;
			
			return value.toString();
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}
		
		
	}
	
	/**
	 * Strips the surrounding quotes; the constant must also end with a quote, and "\"\"" gives
	 * empty text.
	 */
	private String constantScript(String script){
		
		if(!(script.endsWith("\"")))
			throw new RuntimeException("常量表达式" + script + "必须以\"结束");
		
		if (script.length() == 2)
			return StringUtils.EMPTY;
		
		return script.substring(1, script.length() - 1);
	}
	
	
	/**
	 * Looked up by bean name on the first call and cached, so later calls reuse the same instance.
	 */
	public IDataRightService getRightService() {
		if (rightService == null) {

			rightService = (IDataRightService) BeanContextFactory
					.getInstance().getBean("gap.dataRightService");
		}
		return rightService;
	}
	
	public IMessageService getMessageService() {
		if (messageService == null) {

			messageService = (IMessageService) BeanContextFactory
					.getInstance().getBean("gap.msgService");
		}
		return messageService;
	}
	
	public WorkflowSubjectDAO getSubjectDao() {
		if (subjectDao == null) {

			subjectDao = (WorkflowSubjectDAO) BeanContextFactory
					.getInstance().getBean("gap.workflowSubjectDao");
		}
		return subjectDao;
	}

}
