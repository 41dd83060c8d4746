/*
 * Builds an authorised-payment clearing-quota number: it ensures JMSEQ_PACQN with a cap of 9999,
 * draws the next value, looks up the clear bank's code by id and admin division, and joins these
 * with flag 2.
 */
package grp.pt.pb.billno;

import grp.pt.common.model.ElementDTO;
import grp.pt.idgen.IdGen;
import grp.pt.pb.payment.PayClearQuotaNote;
import grp.pt.pb.util.ElementUtil;
import grp.pt.util.model.Session;

import org.apache.commons.lang.StringUtils;

/**
 * 单号格式：H1U + 年度 + - + 2 + 清算行编码 + - + 4位自然序列
 */
@SuppressWarnings("serial")
public class PayAuthClearQuotaNoteNo extends AbstractNo<PayClearQuotaNote> {

	@Override
	public String createNewNo(Session sc, PayClearQuotaNote obj) {
		// 非法判断+序列生成
		String seqName = "JMSEQ_PACQN";
		String flag = "2";
		try {
			createNewDdSequence(sc, seqName, 9999);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

		StringBuffer sb = new StringBuffer();

		long num = IdGen.genNumId(seqName);

		long clear_bank_id = obj.getClear_bank_id();

		ElementDTO clearBank = ElementUtil.getEleValueById("ClEAR_BANK", clear_bank_id, obj.getAdmdiv_code());

		String code = clearBank.getCode();

        // A blank bank code aborts the whole number rather than leaving an empty segment.
        if (code == null || code.length() == 0) {
            throw new RuntimeException("根据ID：" + clear_bank_id + "无法找到清算行编码，生成授权支付汇总清算单单号失败！");
        }

		// Example: code C01 and value 12 give H1U, the year, then -2C01-0012.
		sb.append("H1U").append(sc.getBusiYear()).append(SEPERATOR).append(flag).append(code).append(SEPERATOR).append(StringUtils.leftPad(String.valueOf(num), 4, '0'));

		return sb.toString();

	}
}
