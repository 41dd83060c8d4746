/*
 * Builds a direct-payment refund-request number with no year: H1U11-T followed by a seven-digit
 * value from its own sequence JMSEQ_PDRQ.
 */
package grp.pt.pb.billno;

import grp.pt.idgen.IdGen;
import grp.pt.pb.payment.PayRequest;
import grp.pt.util.model.Session;

import org.apache.commons.lang.StringUtils;

/**
 * 单号格式：H1U11 + - + T + 7位自然序列
 */
@SuppressWarnings("serial")
public class PayDirectRefundRequestNo extends AbstractNo<PayRequest> {

	@Override
	public String createNewNo(Session sc, PayRequest obj) {
		// 非法判断+序列生成
		String seqName = "JMSEQ_PDRQ";
		String flag = "T";
		try {
			createNewDdSequence(sc, seqName, 9999999);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

		StringBuffer sb = new StringBuffer();

		long num = IdGen.genNumId(seqName);

		// Only the literal 11 and the sequence differ from PayAuthRefundRequestNo; value 9 yields
		// H1U11-T0000009.
		sb.append("H1U").append("11").append(SEPERATOR).append(flag).append(StringUtils.leftPad(String.valueOf(num), 7, '0'));

		return sb.toString();

	}
}
