/*
 * Creates, updates, deletes and lists workflow subjects, their subject nodes, and the links
 * between users and subjects, all through WorkflowSubjectDAO. The DAO is set only by
 * setSubjectDAO, and every method dereferences it, so it must be injected first. Nodes are stored
 * separately from their subject and linked by subject id.
 */
package grp.pt.workflow.bs;

import grp.pt.util.model.Session;
import grp.pt.workflow.IWorkflowSubjectService;
import grp.pt.workflow.dao.WorkflowSubjectDAO;
import grp.pt.workflow.model.WfSubjectDTO;
import grp.pt.workflow.model.WfSubjectNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @todo 交易科目服务
 * 
 */
public class WorkflowSubjectService implements IWorkflowSubjectService {
	private WorkflowSubjectDAO subjectDAO;
	
	public WorkflowSubjectDAO getSubjectDAO() {
		return subjectDAO;
	}

	public void setSubjectDAO(WorkflowSubjectDAO subjectDAO) {
		this.subjectDAO = subjectDAO;
	}	
	
	/**
	 * Allocates a new id and stamps it with the session's top org on the subject, then saves the
	 * subject. It copies the id into each node before saving all nodes in one call. A null subject
	 * returns null, and a null or empty node list skips the node save.
	 */
	public WfSubjectDTO addSubject(Session userSesion, WfSubjectDTO wfSubject){
		if(wfSubject == null)
			return null;
		List<WfSubjectNode> wfSubjcectNodeList = wfSubject.getSubjectNodes();
		long wfSubjectId = subjectDAO.getWfSubjectId();
		wfSubject.setSubjectId(wfSubjectId);
		wfSubject.setTopOrgId(userSesion.getTop_org());
		subjectDAO.saveWfSubject(wfSubject);
		if(wfSubjcectNodeList != null && wfSubjcectNodeList.size()>0){
			for(int i=0;i<wfSubjcectNodeList.size();i++){
				wfSubjcectNodeList.get(i).setSubjectId(wfSubjectId);
			}
			subjectDAO.saveWfSubjectNode(wfSubjcectNodeList);	
		}
		return wfSubject;
	}
	
	/**
	 * Deletes the subject row, then its nodes, then its user links, all keyed by the same subject
	 * id.
	 */
	public void deleteSubject(Session userSession,long subjectId){
		subjectDAO.deleteWfSubject(subjectId);
		subjectDAO.deleteWfSubjectNodeBySubjectId(subjectId);
		subjectDAO.deleteUserSubjectBySubjectId(subjectId);
	}
	
	public List<WfSubjectDTO> getAllSubject(Session userSession){
		return subjectDAO.getAllWfSubject();
	}
	
	public List<WfSubjectDTO> getUserSubject(Session userSession){
		return subjectDAO.getWfSubjectByUserId(userSession.getUserId());
	}
	
	/**
	 * Replaces the user's assignments: existing links are deleted first, then one map holding
	 * user_id and subject_id is saved per subject. A null or empty list leaves the user with no
	 * subjects.
	 */
	public void saveUserSubject(long userId, List<WfSubjectDTO> userSubjects){
		subjectDAO.deleteUserSubjectByUserId(userId);
		if(userSubjects != null && userSubjects.size()>0){
			List<Map<String,String>> list = new ArrayList<Map<String,String>>();
			for(int i=0;i<userSubjects.size();i++){
				Map map = new HashMap<String,String>();
				map.put("user_id", userId);
				map.put("subject_id", userSubjects.get(i).getSubjectId());
				list.add(map);
			}
			subjectDAO.saveUserSubject(list);
		}
	}
	
	/**
	 * Node rows are deleted and saved again as given; unlike addSubject, subjectId is not stamped
	 * on the nodes here, so each node must already carry it.
	 */
	public void updateSubject(Session userSession,WfSubjectDTO wfSubject){
		if(wfSubject == null)
			return;
		subjectDAO.updateWfSubject(wfSubject);
		//1.删除节点,2.重新构建
		subjectDAO.deleteWfSubjectNodeBySubjectId(wfSubject.getSubjectId());
		if(wfSubject.getSubjectNodes()!=null && wfSubject.getSubjectNodes().size()>0){
			subjectDAO.saveWfSubjectNode(wfSubject.getSubjectNodes());
		}
	}
	
	public List<WfSubjectNode> getSubjectNodeBySubjectId(Session userSession, long subjectId){
		return subjectDAO.getWfSubjectNodeBySubjectId(subjectId);
	}
}
