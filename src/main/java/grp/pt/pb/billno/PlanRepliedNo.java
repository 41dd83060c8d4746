/*
 * Builds a plan-reply number from the business year and a nine-digit value of the single sequence
 * JMSEQ_PLR, capped at 999999999.
 */
package grp.pt.pb.billno;

import grp.pt.idgen.IdGen;
import grp.pt.pb.plan.PlanReplied;
import grp.pt.util.model.Session;

import org.apache.commons.lang.StringUtils;

/**
 * 单号格式：H1U + 年度 + - + 9位自然序列
 */
@SuppressWarnings("serial")
public class PlanRepliedNo extends AbstractNo<PlanReplied> {

	@Override
	public String createNewNo(Session sc, PlanReplied obj) {
		// 非法判断+序列生成
		String seqName = "JMSEQ_PLR";

		try {
			createNewDdSequence(sc, seqName, 999999999);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

		StringBuffer sb = new StringBuffer();

		long num = IdGen.genNumId(seqName);

		// The nine-place pad matches the cap; value 42 gives H1U, the year, then -000000042.
		sb.append("H1U").append(sc.getBusiYear()).append(SEPERATOR).append(StringUtils.leftPad(String.valueOf(num), 9, '0'));

		return sb.toString();

	}
}
