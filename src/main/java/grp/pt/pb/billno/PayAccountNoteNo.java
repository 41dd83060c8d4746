/*
 * Builds an account-note number from the business year, the note's agency_code property and a
 * four-digit value from sequence JMSEQ_PANN, capped at 9999.
 */
package grp.pt.pb.billno;

import grp.pt.idgen.IdGen;
import grp.pt.pb.payment.PayAccountNote;
import grp.pt.util.model.Session;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 单号格式：H1U + 年度 + - + 单位代码 + - + 4位自然序列
 */
@SuppressWarnings("serial")
public class PayAccountNoteNo extends AbstractNo<PayAccountNote> {

	@Override
	public String createNewNo(Session sc, PayAccountNote obj) {
		// 非法判断+序列生成
		String seqName = "JMSEQ_PANN";

		try {
			createNewDdSequence(sc, seqName, 9999);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}

		StringBuffer sb = new StringBuffer();

		long num = IdGen.genNumId(seqName);

		String code = "";
		try {
			// Read reflectively by property name; if the read throws, code stays empty and the
			// number ends up as H1U, the year, then --0007 for value 7.
			code = (String) PropertyUtils.getProperty(obj, "agency_code");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (StringUtils.isEmpty(code)) {
		}

		sb.append("H1U").append(sc.getBusiYear()).append(SEPERATOR).append(code).append(SEPERATOR).append(StringUtils.leftPad(String.valueOf(num), 4, '0'));

		return sb.toString();

	}
}
