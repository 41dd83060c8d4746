/*
 * Makes a pay request number by zero-padding the request id to eight digits, so id 37 gives
 * "00000037"; ids of eight or more digits throw RuntimeException.
 */
package grp.pt.pb.payment.impl;

import grp.pt.idgen.NoGenerator;
import grp.pt.pb.payment.PayRequest;
import grp.pt.util.model.Session;

public class PayRequestNoGenerator implements NoGenerator {
    @Override
    public String createNewNo(Session sc, Object obj) {
        PayRequest r = (PayRequest) obj;
        long id = r.getPay_request_id();
        String idStr = String.valueOf(id);
        if (idStr.length() < 8) {
            return String.format("%1$08d", id);
        }
        throw new RuntimeException("支付申请单号生成异常！");
    }
}
