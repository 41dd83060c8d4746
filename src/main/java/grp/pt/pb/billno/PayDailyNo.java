/*
 * Builds a daily-report number: it ensures JMSEQ_PDAILY, takes its next value, resolves the agent
 * bank's code from AGENT_BANK by id and admin division, and joins the year, flag 2, the code and a
 * four-digit pad.
 */
package grp.pt.pb.billno;

import grp.pt.common.model.ElementDTO;
import grp.pt.idgen.IdGen;
import grp.pt.pb.payment.PayDaily;
import grp.pt.pb.util.ElementUtil;
import grp.pt.util.model.Session;

import org.apache.commons.lang.StringUtils;

/**
 * 单号格式：H1U + 年度 + - + 2 + 代理银行编码 + - + 4位自然序列
 */
@SuppressWarnings("serial")
public class PayDailyNo extends AbstractNo<PayDaily> {

	@Override
	public String createNewNo(Session sc, PayDaily obj) {
		// 非法判断+序列生成
		String seqName = "JMSEQ_PDAILY";
		String flag = "2";
		try {
			createNewDdSequence(sc, seqName, 9999);
		} catch (Exception ex) {
			throw new RuntimeException(ex);

		}

		StringBuffer sb = new StringBuffer();

		long num = IdGen.genNumId(seqName);

		long agent_bank_id = obj.getAgent_bank_id();

		ElementDTO agentBank = ElementUtil.getEleValueById("AGENT_BANK", agent_bank_id, obj.getAdmdiv_code());

		String code = agentBank.getCode();

        // A blank bank code throws, so no number is returned without the bank segment.
        if (code == null || code.length() == 0) {
            throw new RuntimeException("根据ID：" + agent_bank_id + "无法找到归集行编码，生成是授权支付支出日报单号失败！");
        }

		// Example: code 305 and value 8 give H1U, the year, then -2305-0008.
		sb.append("H1U").append(sc.getBusiYear()).append(SEPERATOR).append(flag).append(code).append(SEPERATOR).append(StringUtils.leftPad(String.valueOf(num), 4, '0'));

		return sb.toString();

	}
}
