/*
 * Makes a pay voucher number by zero-padding the voucher id to eight digits, so 1234567 gives
 * "01234567"; 12345678 or larger throws RuntimeException.
 */
package grp.pt.pb.payment.impl;

import grp.pt.idgen.NoGenerator;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.util.model.Session;

public class PayVoucherNoGenerator implements NoGenerator {
    @Override
    public String createNewNo(Session sc, Object obj) {
        PayVoucher v = (PayVoucher) obj;
        long id = v.getPay_voucher_id();
        String idStr = String.valueOf(id);
        if (idStr.length() < 8) {
            return String.format("%1$08d", id);
        }
        throw new RuntimeException("支付凭证单号生成异常！");
    }
}
