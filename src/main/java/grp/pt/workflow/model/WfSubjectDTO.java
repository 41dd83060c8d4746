/*
 * A serializable configuration record that pairs a subject id and name with a top organisation id,
 * two object strings, and format and script strings for a message title, a message body and a
 * filter. It also holds an int sending flag and a list of WfSubjectNode entries. It does no
 * formatting or script evaluation itself and only keeps the strings for other code. With no
 * explicit serialVersionUID, its serial form tracks the class shape, and serializing it also
 * serializes the subjectNodes list.
 */
package grp.pt.workflow.model;

import java.io.Serializable;
import java.util.List;

public class WfSubjectDTO implements Serializable {
	

	private long subjectId;
	
	private String subjectName;
	
	private long topOrgId;
	
	private String subject_mainObj;
	
	private String subject_detailObj;
	
	/**
	 * The title, the body and the filter each have a format string and a script string; the pairs
	 * are stored side by side, and the class never chooses between them or checks that either is
	 * set.
	 */
	private String msgTitle_format;
	
	private String msgTitle_script;
	
	private String msgBody_format;
	
	private String msgBody_script;
	
	private String filter_format;
	
	private String filter_script;
	
	/**
	 * An int rather than a boolean; new instances read 0, and no other value is checked.
	 */
	private int isSendByDetail;
	
	private List<WfSubjectNode> subjectNodes;

	public long getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(long subjectId) {
		this.subjectId = subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public long getTopOrgId() {
		return topOrgId;
	}

	public void setTopOrgId(long topOrgId) {
		this.topOrgId = topOrgId;
	}

	public String getSubject_mainObj() {
		return subject_mainObj;
	}

	public void setSubject_mainObj(String subject_mainObj) {
		this.subject_mainObj = subject_mainObj;
	}

	public String getSubject_detailObj() {
		return subject_detailObj;
	}

	public void setSubject_detailObj(String subject_detailObj) {
		this.subject_detailObj = subject_detailObj;
	}

	public String getMsgTitle_format() {
		return msgTitle_format;
	}

	public void setMsgTitle_format(String msgTitle_format) {
		this.msgTitle_format = msgTitle_format;
	}

	public String getMsgTitle_script() {
		return msgTitle_script;
	}

	public void setMsgTitle_script(String msgTitle_script) {
		this.msgTitle_script = msgTitle_script;
	}

	public String getMsgBody_format() {
		return msgBody_format;
	}

	public void setMsgBody_format(String msgBody_format) {
		this.msgBody_format = msgBody_format;
	}

	public String getMsgBody_script() {
		return msgBody_script;
	}

	public void setMsgBody_script(String msgBody_script) {
		this.msgBody_script = msgBody_script;
	}

	public String getFilter_format() {
		return filter_format;
	}

	public void setFilter_format(String filter_format) {
		this.filter_format = filter_format;
	}

	public String getFilter_script() {
		return filter_script;
	}

	public void setFilter_script(String filter_script) {
		this.filter_script = filter_script;
	}

	public int getIsSendByDetail() {
		return isSendByDetail;
	}

	public void setIsSendByDetail(int isSendByDetail) {
		this.isSendByDetail = isSendByDetail;
	}

	public List<WfSubjectNode> getSubjectNodes() {
		return subjectNodes;
	}

	public void setSubjectNodes(List<WfSubjectNode> subjectNodes) {
		this.subjectNodes = subjectNodes;
	}
	
}
