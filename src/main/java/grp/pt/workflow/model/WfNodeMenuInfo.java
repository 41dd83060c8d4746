/*
 * Record tying a menu id to a node within a process, all three as longs that read 0 until set; the
 * accessors do no checks.
 */
package grp.pt.workflow.model;

import java.io.Serializable;

/**
 * 节点菜单
 */
public class WfNodeMenuInfo implements Serializable {
	
    private long nodeId;
    private long menuId;
    private long procId;
    
    public long getNodeId() {
        return nodeId;
    }
    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }
    public long getMenuId() {
        return menuId;
    }
    public void setMenuId(long menuId) {
        this.menuId = menuId;
    }
    public long getProcId() {
        return procId;
    }
    public void setProcId(long procId) {
        this.procId = procId;
    }
    
}
