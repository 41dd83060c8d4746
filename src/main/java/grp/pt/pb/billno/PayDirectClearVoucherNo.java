/*
 * Builds a direct-payment clearing-voucher number with flag 1. Unlike PayAuthClearVoucherNo, it
 * resolves the agent bank code through AGENT_BANK by id and admin division, then appends a
 * four-digit value from JMSEQ_PDCVN.
 */
package grp.pt.pb.billno;

import grp.pt.common.model.ElementDTO;
import grp.pt.idgen.IdGen;
import grp.pt.pb.payment.PayClearVoucher;
import grp.pt.pb.util.ElementUtil;
import grp.pt.util.model.Session;

import org.apache.commons.lang.StringUtils;

/**
 * 单号格式：H1U + 年度 + - + 1 + 代理银行编码 + - + 4位自然序列
 */
@SuppressWarnings("serial")
public class PayDirectClearVoucherNo extends AbstractNo<PayClearVoucher> {

	@Override
	public String createNewNo(Session sc, PayClearVoucher obj) {
		// 非法判断+序列生成
		String seqName = "JMSEQ_PDCVN";
		String flag = "1";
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

        // A blank resolved code throws with the bank id, so every returned number carries a bank
        // segment.
        if (code == null || code.length() == 0) {
            throw new RuntimeException("根据ID：" + agent_bank_id + "无法找到归集行编码，生成直接支付划款单单号失败！");
        }

		// Example: code 305 and value 27 give H1U, the year, then -1305-0027.
		sb.append("H1U").append(sc.getBusiYear()).append(SEPERATOR).append(flag).append(code).append(SEPERATOR).append(StringUtils.leftPad(String.valueOf(num), 4, '0'));

		return sb.toString();

	}
}
