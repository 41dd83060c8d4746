/*
 * Records what happened to one received message: when it was read, parsed and forwarded, with the
 * outcome text of each step. It also holds the header values taken from the message, such as
 * version, source, destination, message and package identifiers, transaction code and payment
 * mode. log_id ties the record to the stored message it came from. Some fields are public and some
 * private, but every one also has a getter and setter, so callers may use either form.
 */
package grp.pt.pb.common.model;

import java.io.Serializable;
import java.sql.Timestamp;

public class FsReceiptDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    
    private long log_id;// 主键，对应关联表fsreceiver的报文主键

    /**
     * The timestamps are java.sql.Timestamp objects, and each setter assigns the given object
     * directly.
     */
    private Timestamp parse_time;// 报文解析时间

    private String parse_info;// 报文解析结果信息，解析失败将存发

    /**
     * forward_time and forward_info are public, unlike the parse fields, so they can be changed
     * without going through the setters.
     */
    public Timestamp forward_time;// 报文转发时间

    public String forward_info;// 报文转发结果信息，转发失败将存发，可解析不转发

    private Timestamp read_time;// 报文读取时间

    public String ver;// 报文版本

    public String src;// 来源地

    public String des;// 目的地

    public String msgid;// 包标识ID

    /**
     * For a reply message this holds the msgid of the request it answers, so the two fields pair a
     * reply with its request.
     */
    public String msgref;// 应答对应请求包的标识ID

    public String msgno;// 报文类型

    public String packno;// 包流水号

    public String trecode;// 交易码

    public String billorg;// 业务种类
    
    /**
     * Dates here are kept as strings, not timestamps, and this class neither parses nor checks
     * their format.
     */
    public String entrustdate;// 委托日期

    /**
     * oripackno and orientrustdate name the earlier package this one refers back to, matching that
     * package's packno and entrustdate.
     */
    public String oripackno;// 原包流水号

    public String orientrustdate;// 原委托日期

    public String paymode;// 支付方式

    public long getLog_id() {
        return log_id;
    }

    public void setLog_id(long logId) {
        log_id = logId;
    }

    public Timestamp getParse_time() {
        return parse_time;
    }

    public void setParse_time(Timestamp parseTime) {
        parse_time = parseTime;
    }

    public String getParse_info() {
        return parse_info;
    }

    public void setParse_info(String parseInfo) {
        parse_info = parseInfo;
    }

    public Timestamp getForward_time() {
        return forward_time;
    }

    public void setForward_time(Timestamp forwardTime) {
        forward_time = forwardTime;
    }

    public String getForward_info() {
        return forward_info;
    }

    public void setForward_info(String forwardInfo) {
        forward_info = forwardInfo;
    }

    public Timestamp getRead_time() {
        return read_time;
    }

    public void setRead_time(Timestamp readTime) {
        read_time = readTime;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getMsgref() {
        return msgref;
    }

    public void setMsgref(String msgref) {
        this.msgref = msgref;
    }

    public String getMsgno() {
        return msgno;
    }

    public void setMsgno(String msgno) {
        this.msgno = msgno;
    }

    public String getPackno() {
        return packno;
    }

    public void setPackno(String packno) {
        this.packno = packno;
    }

    public String getTrecode() {
        return trecode;
    }

    public void setTrecode(String trecode) {
        this.trecode = trecode;
    }

    public String getBillorg() {
        return billorg;
    }

    public void setBillorg(String billorg) {
        this.billorg = billorg;
    }

    public String getEntrustdate() {
        return entrustdate;
    }

    public void setEntrustdate(String entrustdate) {
        this.entrustdate = entrustdate;
    }

    public String getPaymode() {
        return paymode;
    }

    public void setPaymode(String paymode) {
        this.paymode = paymode;
    }

    public String getOripackno() {
        return oripackno;
    }

    public void setOripackno(String oripackno) {
        this.oripackno = oripackno;
    }

    public String getOrientrustdate() {
        return orientrustdate;
    }

    public void setOrientrustdate(String orientrustdate) {
        this.orientrustdate = orientrustdate;
    }

}
