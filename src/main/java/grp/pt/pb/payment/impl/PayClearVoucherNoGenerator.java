/*
 * Zero-pads the clearing voucher id to eight digits to make its number, so id 4521 becomes
 * "00004521"; an id of eight or more digits throws a RuntimeException.
 */
package grp.pt.pb.payment.impl;

import grp.pt.idgen.NoGenerator;
import grp.pt.pb.payment.PayClearVoucher;
import grp.pt.util.model.Session;

public class PayClearVoucherNoGenerator implements NoGenerator {
    @Override
    public String createNewNo(Session sc, Object obj) {
        PayClearVoucher v = (PayClearVoucher) obj;
        long id = v.getPay_clear_voucher_id();
        String idStr = String.valueOf(id);
        if (idStr.length() < 8) {
            return String.format("%1$08d", id);
        }
        throw new RuntimeException("划款凭证单号生成异常！");
    }
}
