/*
 * Builds a payment-voucher number: a pay-type code starting with 11 or 12 becomes the flag, and
 * the flag selects sequence JMSEQ_PAV_11 or JMSEQ_PAV_12. The result is H1U, two year digits, the
 * flag, a dash and a seven-digit value.
 */
package grp.pt.pb.billno;

import grp.pt.common.model.ElementDTO;
import grp.pt.idgen.IdGen;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.util.ElementUtil;
import grp.pt.util.model.Session;

import org.apache.commons.lang.StringUtils;

/**
 * 单号格式：H1U + 年度后两位 + 支付方式标志(11/12) + - + 7位自然序列
 */
@SuppressWarnings("serial")
public class PayVoucherNo extends AbstractNo<PayVoucher> {
	@Override
	public String createNewNo(Session sc, PayVoucher obj) {
		ElementDTO payType = ElementUtil.getEleValueById("PAY_TYPE", obj.getPay_type_id(), obj.getAdmdiv_code());

		if (payType == null)
			throw new RuntimeException("根据ID：" + obj.getAgency_id() + "无法找到对应支付方式，生成支付申请单号失败！");

		String pkFlag = null;

		// A code matching neither prefix throws; the selected sequences are shared with
		// PayRefundVoucherNo.
		if (payType.getCode().startsWith("11")) {
			pkFlag = "11";
		} else if (payType.getCode().startsWith("12")) {
			pkFlag = "12";
		} else {
			throw new RuntimeException("支付申请的支付方式编码不以001001或001002开头，不属于集中支付，生成申请单号失败！");
		}

		// 非法判断+序列生成
		String seqName = "JMSEQ_PAV_" + pkFlag;

		try {
			createNewDdSequence(sc, seqName, 9999999);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

		StringBuffer sb = new StringBuffer();

		long num = IdGen.genNumId(seqName);

		// substring(2, 4) keeps the year's third and fourth characters, so the year needs at least
		// four digits; value 42 pads to 0000042.
		sb.append("H1U").append(String.valueOf(sc.getBusiYear()).substring(2, 4)).append(pkFlag).append(SEPERATOR).append(StringUtils.leftPad(String.valueOf(num), 7, '0'));

		return sb.toString();
	}

}
