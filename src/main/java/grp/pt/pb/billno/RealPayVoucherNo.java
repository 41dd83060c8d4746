/*
 * Builds real-pay voucher numbers from the voucher's pay type, and only accepts pay-type codes
 * that start with 002. All other pay-type codes throw. Accepted vouchers share one sequence named
 * with flag 91, which is created before use. The number is H1U, the last digit of the business
 * year, 91, a dash and a seven-digit zero-padded counter.
 */
package grp.pt.pb.billno;

import grp.pt.common.model.ElementDTO;
import grp.pt.idgen.IdGen;
import grp.pt.pb.realpay.RealPayVoucher;
import grp.pt.pb.util.ElementUtil;
import grp.pt.util.model.Session;

import org.apache.commons.lang.StringUtils;

public class RealPayVoucherNo extends AbstractNo<RealPayVoucher> {

    @Override
    public String createNewNo(Session sc, RealPayVoucher obj) {

        ElementDTO payType = ElementUtil.getEleValueById("PAY_TYPE",
                obj.getPay_type_id(), obj.getAdmdiv_code());

        if (payType == null) {
            throw new RuntimeException("根据ID：" + obj.getPay_type_id()
                    + "无法找到对应支付方式，生成支付申请单号失败！");
        }

        String pkFlag = null;

        if (payType.getCode().startsWith("002")) {
            pkFlag = "91";

            String seqName = "JMSEQ_RPV_" + pkFlag;

            try {
                createNewDdSequence(sc, seqName, 9999999);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }

            StringBuffer sb = new StringBuffer();
            // Every admdiv and agency draws from this one shared counter, so numbers are unique
            // only by the counter value.
            long num = IdGen.genNumId(seqName);

            // 单号取业务年度的末位数字
            sb.append("H1U").append(String.valueOf(sc.getBusiYear()).substring(3, 4)).append(pkFlag).append("-")
                    .append(StringUtils.leftPad(String.valueOf(num), 7, '0'));

            return sb.toString();
        } else {
            throw new RuntimeException("支付申请的支付方式编码不以001001或001002开头，不属于集中支付，生成申请单号失败！");
        }
    }
}
