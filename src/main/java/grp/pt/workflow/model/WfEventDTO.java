/*
 * Serializable definition of one workflow event: its id, its name, the name of the class to run, a
 * type code and a remark.
 */
package grp.pt.workflow.model;

import java.io.Serializable;

/**
 * 工作流事件定义：节点进入/离开或流转条件触发时调用的类.
 */
public class WfEventDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 节点事件触发时机：进入节点、离开节点（同 WfNodeEventDTO） */
	public static final int TRIGGER_TYPE_ENTER = 1;
	public static final int TRIGGER_TYPE_EXIT = 2;

	private long eventId;
	private String eventName;
	/**
	 * Only the class name is stored here; this class never loads or instantiates it.
	 */
	private String eventClass;
	/**
	 * A plain int; nothing in this class checks it against the trigger constants.
	 */
	private int eventType;
	private String eventRemark;

	public long getEventId() {
		return eventId;
	}

	public void setEventId(long eventId) {
		this.eventId = eventId;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getEventClass() {
		return eventClass;
	}

	public void setEventClass(String eventClass) {
		this.eventClass = eventClass;
	}

	public int getEventType() {
		return eventType;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public String getEventRemark() {
		return eventRemark;
	}

	public void setEventRemark(String eventRemark) {
		this.eventRemark = eventRemark;
	}
}
