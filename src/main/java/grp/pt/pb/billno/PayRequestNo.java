/*
 * Builds a request number keyed by the first three characters of the agency code, with one
 * sequence per prefix, named JMSEQ_PAR_ plus the prefix and capped at 999999.
 */
package grp.pt.pb.billno;

import grp.pt.idgen.IdGen;
import grp.pt.pb.payment.PayRequest;
import grp.pt.util.model.Session;

import org.apache.commons.lang.StringUtils;

@SuppressWarnings("serial")
public class PayRequestNo extends AbstractNo<PayRequest> {

	@Override
	public String createNewNo(Session sc, PayRequest obj) {
		// Needs an agency code of at least three characters; code 101002 gives prefix 101, and
		// value 42 gives H1U, the year, then -101-000042.
		String agency1Code = obj.getAgency_code().substring(0, 3);
		// 非法判断+序列生成
		String seqName = "JMSEQ_PAR_" + agency1Code;

		try {
			createNewDdSequence(sc, seqName, 999999);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

		StringBuffer sb = new StringBuffer();

		long num = IdGen.genNumId(seqName);

		sb.append("H1U").append(sc.getBusiYear()).append(SEPERATOR).append(agency1Code).append(SEPERATOR).append(StringUtils.leftPad(String.valueOf(num), 6, '0'));

		return sb.toString();
	}
}
