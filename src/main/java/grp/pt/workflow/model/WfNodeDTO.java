/*
 * Serializable description of one process node: name and type, owning process and optional
 * sub-process, drawing position and size, menu, stage, work days, int flags for sync, auto-start
 * and special handling with the special_class text, a business type, and raw lists of node events
 * and node trades. Accessors only store and return values; nothing here checks the flags or ties
 * the lists to nodeId.
 */
package grp.pt.workflow.model;

import java.io.Serializable;
import java.util.List;

public class WfNodeDTO implements Serializable {
    private static final long serialVersionUID = 384876016123031081L;
    
    private long nodeId;
    private String nodeName; //节点名称    
    private String nodeType;//节点类型
    /**
     * A primitive long, so a node with no sub-process id set reads 0.
     */
    private long subProcId;//子流程
    private long procId; //主流程Id
    /**
     * The flags are ints, not booleans, so any value other than 0 or 1 is stored as given.
     */
    private int isSync; // 是否同样，0 不同样 1 同样
    /**
     * Position and size are stored as given; nothing here keeps width or height positive.
     */
    private long locationX; //坐标x
    private long locationY; //坐标y
    private long nodeWidth; //节点宽度
    private long nodeHeight; //节点高度
    private long menuId;// 菜单Id
    private long stageId;//预算阶段
    private int workDays;//工作天数
    private int isAuto; // 是否自动开始 1 是 0 否    
    private int is_special; // 是否特殊节点 1 是 0 否
    /**
     * Only stored as text; nothing in this class loads or runs it.
     */
    private String special_class; // 特殊节点实现函数
    private long biz_type_id; // 业务类型
    /**
     * Both lists are raw and kept by reference, so element types are not checked at compile time
     * and changes made through the caller's list show up here.
     */
    private List nodeEvents;
	private List nodeTrades;
	
	public long getBiz_type_id() {
		return biz_type_id;
	}
	public void setBiz_type_id(long biz_type_id) {
		this.biz_type_id = biz_type_id;
	}
	public List getNodeEvents() {
		return nodeEvents;
	}
	public void setNodeEvents(List nodeEvents) {
		this.nodeEvents = nodeEvents;
	}
	public long getNodeId() {
        return nodeId;
    }
    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }
    public String getNodeName() {
        return nodeName;
    }
    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }
    public String getNodeType() {
        return nodeType;
    }
    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }
    public long getSubProcId() {
        return subProcId;
    }
    public void setSubProcId(long subProcId) {
        this.subProcId = subProcId;
    }
    public long getProcId() {
        return procId;
    }
    public void setProcId(long procId) {
        this.procId = procId;
    }
    public int getIsSync() {
        return isSync;
    }
    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }
    public long getLocationX() {
        return locationX;
    }
    public void setLocationX(long locationX) {
        this.locationX = locationX;
    }
    public long getLocationY() {
        return locationY;
    }
    public void setLocationY(long locationY) {
        this.locationY = locationY;
    }
    public long getNodeWidth() {
        return nodeWidth;
    }
    public void setNodeWidth(long nodeWidth) {
        this.nodeWidth = nodeWidth;
    }
    public long getNodeHeight() {
        return nodeHeight;
    }
    public void setNodeHeight(long nodeHeight) {
        this.nodeHeight = nodeHeight;
    }
    public long getMenuId() {
        return menuId;
    }
    public void setMenuId(long menuId) {
        this.menuId = menuId;
    }
	public long getStageId() {
		return stageId;
	}
	public void setStageId(long stageId) {
		this.stageId = stageId;
	}
	public int getWorkDays() {
		return workDays;
	}
	public void setWorkDays(int workDays) {
		this.workDays = workDays;
	}
	public int getIsAuto() {
		return isAuto;
	}
	public void setIsAuto(int isAuto) {
		this.isAuto = isAuto;
	}
	public int getIs_special() {
		return is_special;
	}
	public void setIs_special(int is_special) {
		this.is_special = is_special;
	}
	public String getSpecial_class() {
		return special_class;
	}
	public void setSpecial_class(String special_class) {
		this.special_class = special_class;
	}
	public List getNodeTrades() {
		return nodeTrades;
	}
	public void setNodeTrades(List nodeTrades) {
		this.nodeTrades = nodeTrades;
	}
}
