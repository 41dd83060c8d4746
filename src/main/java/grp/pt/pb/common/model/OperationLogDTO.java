/*
 * Records one operation performed by a user on a business record. It holds who acted, the
 * execution state, the node name, the business table and record id, the log time and an opinion
 * text. It is a plain serializable holder with no logic.
 */
package grp.pt.pb.common.model;

import java.io.Serializable;
import java.sql.Timestamp;

public class OperationLogDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private long log_id;// 流水号 

    private long user_id;// 用户标识

    private String user_name;// 用户名

    private String state;// 执行状态

    /**
     * business_id and biz_table together point at the logged record, since the id alone does not
     * say which table it belongs to.
     */
    private long business_id;// 业务的主键id, 如成员单位审核使用other0的名称

    /**
     * log_id and log_date are plain values set through their setters; nothing in this class
     * generates them.
     */
    private Timestamp log_date;// 日志记录时间

    private String node_name;// 节点名称
    
    private String biz_table;// 业务表
    
    private String taskopinion;

    public long getLog_id() {
        return log_id;
    }

    public void setLog_id(long logId) {
        log_id = logId;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long userId) {
        user_id = userId;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String userName) {
        user_name = userName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public long getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(long businessId) {
        business_id = businessId;
    }

    public Timestamp getLog_date() {
        return log_date;
    }

    public void setLog_date(Timestamp logDate) {
        log_date = logDate;
    }

    public String getNode_name() {
        return node_name;
    }

    public void setNode_name(String nodeName) {
        node_name = nodeName;
    }

    public String getBiz_table() {
        return biz_table;
    }

    public void setBiz_table(String bizTable) {
        biz_table = bizTable;
    }

    /**
     * Stored and returned as given, with no format applied in this class.
     */
    public String getTaskopinion() {
        return taskopinion;
    }

    public void setTaskopinion(String taskopinion) {
        this.taskopinion = taskopinion;
    }
}
