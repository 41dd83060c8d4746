/*
 * Maintains WfSubjectDTO subjects. It adds them (returning a DTO), updates them, deletes them by
 * id and lists either all of them or the session user's. It also saves a subject list against a
 * user id and reads a subject's WfSubjectNode entries.
 */
package grp.pt.workflow;

import grp.pt.util.model.Session;
import grp.pt.workflow.model.WfSubjectDTO;
import grp.pt.workflow.model.WfSubjectNode;

import java.util.List;

public interface IWorkflowSubjectService {

	public WfSubjectDTO addSubject(Session userSession,WfSubjectDTO subjectDTO);

	public void updateSubject(Session userSession,WfSubjectDTO subjectDTO);

	public void deleteSubject(Session userSession,long subjectId);

	public List<WfSubjectDTO> getAllSubject(Session userSession);

	public List<WfSubjectDTO> getUserSubject(Session userSession);

	public void saveUserSubject(long userId, List<WfSubjectDTO> users);

	public List<WfSubjectNode> getSubjectNodeBySubjectId(Session userSession,long subjectId);

}
