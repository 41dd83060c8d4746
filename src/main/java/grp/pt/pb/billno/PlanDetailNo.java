/*
 * Builds a plan-detail number under the agency's top-level unit. The agency is looked up and its
 * id1 gives that unit. The unit's code both names the sequence, JMSEQ_PLD_ plus the code, and
 * appears in the number.
 */
package grp.pt.pb.billno;

import grp.pt.common.model.ElementDTO;
import grp.pt.idgen.IdGen;
import grp.pt.pb.plan.PlanDetail;
import grp.pt.pb.util.ElementUtil;
import grp.pt.util.model.Session;

import org.apache.commons.lang.StringUtils;

/**
 * 单号格式：H1U + 年度 + - + 一级预算单位编码 + - + 6位自然序列
 */
@SuppressWarnings("serial")
public class PlanDetailNo extends AbstractNo<PlanDetail> {
	@Override
	public String createNewNo(Session sc, PlanDetail obj) {
		ElementDTO agency = ElementUtil.getEleValueById("AGENCY", obj.getAgency_id(), obj.getAdmdiv_code());

		// An unknown agency stops generation before the top-level lookup.
		if (agency == null)
			throw new RuntimeException("根据ID：" + obj.getAgency_id() + "无法找到对应预算单位，生成计划明细单号失败！");

		ElementDTO agency1 = ElementUtil.getEleValueById("AGENCY", agency.getId1(), obj.getAdmdiv_code());

		// 非法判断+序列生成
		if (agency1 == null) {
			throw new RuntimeException("根据ID：" + obj.getAgency_id() + "无法找到一级预算单位编码，生成指标明细单号失败！");
		}
		// Each top-level unit code counts separately up to 999999, so different units may share a
		// six-digit value.
		String seqName = "JMSEQ_PLD_" + agency1.getCode();

		try {
			createNewDdSequence(sc, seqName, 999999);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

		StringBuffer sb = new StringBuffer();

		long num = IdGen.genNumId(seqName);

		// Example: unit 101 and value 42 give H1U, the year, then -101-000042.
		sb.append("H1U").append(sc.getBusiYear()).append(SEPERATOR).append(agency1.getCode()).append(SEPERATOR).append(StringUtils.leftPad(String.valueOf(num), 6, '0'));

		return sb.toString();
	}
}
