/*
 * Builds a clearing-voucher number with flag 2, taking the agent bank code straight from the
 * voucher without a lookup, plus a four-digit value from JMSEQ_PACVN.
 */
package grp.pt.pb.billno;

import grp.pt.idgen.IdGen;
import grp.pt.pb.payment.PayClearVoucher;
import grp.pt.util.model.Session;

import org.apache.commons.lang.StringUtils;

/**
 * 单号格式：H1U + 年度 + - + 2 + 代理银行编码 + - + 4位自然序列
 */
@SuppressWarnings("serial")
public class PayAuthClearVoucherNo extends AbstractNo<PayClearVoucher> {

	@Override
	public String createNewNo(Session sc, PayClearVoucher obj) {
		// 非法判断+序列生成
		String seqName = "JMSEQ_PACVN";
		String flag = "2";
		try {
			createNewDdSequence(sc, seqName, 9999);
		} catch (Exception ex) {
			throw new RuntimeException(ex);

		}

		StringBuffer sb = new StringBuffer();

		long num = IdGen.genNumId(seqName);

		String code = obj.getAgent_bank_code();

        // A null or empty code throws before any text is assembled.
        if (code == null || code.length() == 0) {
            throw new RuntimeException("根据ID：" + code + "无法找到归集行编码，生成是授权支付划款单单号失败！");
        }

		// leftPad only widens short values; the 9999 cap already fills the four places.
		sb.append("H1U").append(sc.getBusiYear()).append(SEPERATOR).append(flag).append(code).append(SEPERATOR).append(StringUtils.leftPad(String.valueOf(num), 4, '0'));

		return sb.toString();

	}
}
