/*
 * Serializable record binding an event id to a node of a process, with an int trigger_type; the
 * class defines TRIGGER_TYPE_ENTER as 1 and TRIGGER_TYPE_EXIT as 2.
 */
package grp.pt.workflow.model;

import java.io.Serializable;

public class WfNodeEventDTO implements Serializable {
    private static final long serialVersionUID = 2136369361798629576L;

    
    public static int TRIGGER_TYPE_ENTER = 1;
    public static int TRIGGER_TYPE_EXIT = 2;
    
    private long nodeId;
    private long procId;
    private long eventId;
    /**
     * setTrigger_type does not check its argument against these two values, so any int is kept.
     */
    private int trigger_type;
    
    public long getNodeId() {
        return nodeId;
    }
    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }
    public long getEventId() {
        return eventId;
    }
    public void setEventId(long eventId) {
        this.eventId = eventId;
    }
    public int getTrigger_type() {
        return trigger_type;
    }
    public void setTrigger_type(int trigger_type) {
        this.trigger_type = trigger_type;
    }
    public long getProcId() {
        return procId;
    }
    public void setProcId(long procId) {
        this.procId = procId;
    }
    
}
