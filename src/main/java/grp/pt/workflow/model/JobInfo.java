/*
 * Serializable bean holding one job's record: id, name, in_code, type, state, owning org, start
 * and end dates, parent id, who created, released and closed it and when, memo, event class text,
 * menu group, ids of prerequisite jobs and attachments, and a single AttachInfo. Getters and
 * setters only store and return fields; no field is checked or derived from another.
 */
package grp.pt.workflow.model;

import java.io.Serializable;
import java.sql.Timestamp;

public class JobInfo implements Serializable {

	private long id;
	private String name;
	private String in_code;
	private long type;	
	/**
	 * Timestamp is mutable and is kept by reference, so changing the caller's object after setting
	 * it also changes what the getter returns; the same holds for the other dates.
	 */
	private Timestamp start_date;
	private Timestamp end_date;
	private long org_id;
	private long state;
	private long backUpBuyPhase;
	private long backUpByNode;

	/**
	 * A primitive long, so an unset parent reads as 0.
	 */
	private long parent_id;
	
	/**
	 * Each user id and its date are separate fields; setting createUser does not fill createDate,
	 * so callers set both, and likewise for release and close.
	 */
	private long createUser;
	private Timestamp createDate;
	
	private long releaseUser;
	private Timestamp releaseDate;
	
	private long closeUser;
	private Timestamp closeDate;
	
	private String memo;
	/**
	 * Held only as text; nothing in this class loads or checks it.
	 */
	private String eventClass;
	/**
	 * Both arrays stay null until set and are kept by reference, so later changes to the caller's
	 * array show through the getters.
	 */
	private long[] preJobIds;
	private long[] attachIds;
	
	private long menuGroupId;
    
	/**
	 * attach is separate from attachIds; the setters do not keep the two in step.
	 */
	private AttachInfo attach;
	
	public long getOrg_id() {
		return org_id;
	}

	public void setOrg_id(long org_id) {
		this.org_id = org_id;
	}

	/**
	 * @return the state
	 */
	public long getState() {
		return state;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState(long state) {
		this.state = state;
	}

	/**
	 * @return the createUser
	 */
	public long getCreateUser() {
		return createUser;
	}

	/**
	 * @param createUser
	 *            the createUser to set
	 */
	public void setCreateUser(long createUser) {
		this.createUser = createUser;
	}

	/**
	 * @return the attach
	 */
	public AttachInfo getAttach() {
		return attach;
	}

	/**
	 * @param attach
	 *            the attach to set
	 */
	public void setAttach(AttachInfo attach) {
		this.attach = attach;
	}

	public long getType() {
		return type;
	}

	public void setType(long type) {
		this.type = type;
	}

	public Timestamp getEnd_date() {
		return end_date;
	}

	public void setEnd_date(Timestamp end_date) {
		this.end_date = end_date;
	}
	
	public long getBackUpBuyPhase() {
		return backUpBuyPhase;
	}

	public void setBackUpBuyPhase(long backUpBuyPhase) {
		this.backUpBuyPhase = backUpBuyPhase;
	}

	public long getBackUpByNode() {
		return backUpByNode;
	}

	public void setBackUpByNode(long backUpByNode) {
		this.backUpByNode = backUpByNode;
	}
	
	public long getReleaseUser() {
		return releaseUser;
	}

	public void setReleaseUser(long releaseUser) {
		this.releaseUser = releaseUser;
	}

	public Timestamp getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Timestamp createDate) {
		this.createDate = createDate;
	}

	public Timestamp getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(Timestamp releaseDate) {
		this.releaseDate = releaseDate;
	}

	public long getCloseUser() {
		return closeUser;
	}

	public void setCloseUser(long closeUser) {
		this.closeUser = closeUser;
	}

	public Timestamp getCloseDate() {
		return closeDate;
	}

	public void setCloseDate(Timestamp closeDate) {
		this.closeDate = closeDate;
	}
	
	public long getParent_id() {
		return parent_id;
	}

	public void setParent_id(long parent_id) {
		this.parent_id = parent_id;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIn_code() {
		return in_code;
	}

	/**
	 * The parameter name differs, but the value lands in in_code and getIn_code returns it
	 * unchanged.
	 */
	public void setIn_code(String incode) {
		this.in_code = incode;
	}

	public Timestamp getStart_date() {
		return start_date;
	}

	public void setStart_date(Timestamp start_date) {
		this.start_date = start_date;
	}

	/**
	 * Returns the stored array itself, or null if it was never set.
	 */
	public long[] getPreJobIds() {
		return preJobIds;
	}

	public void setPreJobIds(long[] preJobIds) {
		this.preJobIds = preJobIds;
	}

	/**
	 * @return the attachIds
	 */
	public long[] getAttachIds() {
		return attachIds;
	}

	/**
	 * @param attachIds
	 *            the attachIds to set
	 */
	public void setAttachIds(long[] attachIds) {
		this.attachIds = attachIds;
	}

	public String getEventClass() {
		return eventClass;
	}

	public void setEventClass(String eventClass) {
		this.eventClass = eventClass;
	}

	public long getMenuGroupId() {
		return menuGroupId;
	}

	public void setMenuGroupId(long menuGroupId) {
		this.menuGroupId = menuGroupId;
	}
	
}
