/*
 * Groups a message header, a signature and a list of exchange conditions as one body; it only
 * stores and returns these three references, each null until set.
 */
package grp.pt.pb.ss.model;

import java.util.List;

/**
 * 公用
 */
public class XmlBody {
    private XmlHead head;//引用的束头 外层报文头的复制
    private XmlSign sign;//引用的束签名
    // 工作请求单行转换状态替换数组
    private List<ExchangeCondition> conditions;
    public XmlHead getHead() {
        return head;
    }

    public void setHead(XmlHead head) {
        this.head = head;
    }

    public XmlSign getSign() {
        return sign;
    }

    public void setSign(XmlSign sign) {
        this.sign = sign;
    }

    public List<ExchangeCondition> getConditions() {
        return conditions;
    }

    public void setConditions(List<ExchangeCondition> conditions) {
        this.conditions = conditions;
    }
}
