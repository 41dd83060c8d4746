/*
 * Logs one raw message as received, with its receive time and the status codes that track its
 * later parsing and import.
 */
package grp.pt.pb.common.model;

import java.io.Serializable;
import java.sql.Timestamp;

public class FsReceiverLogDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;// 主键, 同MQ的messageid, 可使用sequence生成

    private String message;// 传送报文信息

    private Timestamp receive_time;// 消息接收时间

    private int op_status;// 操作状态，默认：0：待解析 已解析为business_mq_log的id

    /**
     * Both status fields default to 0 in a new object. For op_status that reads as waiting to
     * parse, but for is_import it reads as waiting to import rather than -1, so is_import must be
     * set explicitly for a message not yet parsed.
     */
    private int is_import;// 是否已导入 -1：待解析 0：待导入 1：已导入 2：发送异常

    private String remark;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String context) {
        this.message = context;
    }

    public int getOp_status() {
        return op_status;
    }

    public void setOp_status(int opStatus) {
        op_status = opStatus;
    }

    public int getIs_import() {
        return is_import;
    }

    public void setIs_import(int isImport) {
        is_import = isImport;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setReceive_time(Timestamp receive_time) {
        this.receive_time = receive_time;
    }

    public Timestamp getReceive_time() {
        return receive_time;
    }
}
