/*
 * Builds clear voucher numbers from a bank letter, a four-digit business type and a six-digit
 * sequence value. For example, bank type 102 with type 1416 and sequence value 42 gives
 * I1416000042.
 */
package grp.pt.pb.payment.impl;

import grp.pt.idgen.IdGen;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.PayClearVoucher;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.VtConstant;
import grp.pt.util.PlatformUtils;
import grp.pt.util.model.Session;

import org.apache.commons.lang.StringUtils;

public class HaiNanClearVoucherNoGen extends PayClearVoucherNoGenerator {
	/**
	 * 海南清算汇总单单号生成规则：
	 * 1、开头字母表示受理银行：工行为“I”，农行为“A”，中行为“C”，招行为“J”
	 * 2、第二至五位为业务类型：
	 *    2301/5201--1416，2301/8202--1812，2302/5252--1422，2302/8252--1423
	 * 3、后六位按照凭证自增排序！
	 * @param sc
	 * @param clearVoucher
	 * @return 清算汇总单单号
	 */
	public String createNewNo(Session sc, PayClearVoucher clearVoucher) {
		String clearVtCode = clearVoucher.getVt_code();
		// Reads the vt code of the first detail, so the voucher needs at least one detail.
		String payVtCode = (String)PlatformUtils.getProperty(clearVoucher.getDetails().get(0), "vt_code");
		String bankType = PbParameters.getStringParameter("pb.bankType");
		String startChar = "";
		if(bankType.equals("102")){
			startChar = "I"; //工行
		}else if(bankType.equals("103")){
			startChar = "A"; //农行
		}else if(bankType.equals("104")){
			startChar = "C"; //中行
		}else if(bankType.equals("105")){
			startChar = "J"; //招行
		}else{
			// Any bankType other than 102 to 105 throws before a sequence is touched.
			throw new PbException("未确定本行划款单单号规则开头字母！");
		}
		String payTypeStr = "";
		// If no clear and pay vt code pair matches, payTypeStr stays empty, so the number has no
		// type digits and uses the sequence named CLEAR_VOUCHER_NO_.
		if(clearVtCode.equals(VtConstant.APPLY_CLEAR_VT_CODE)) {
			if(payVtCode.equals(VtConstant.DIRECT_VT_CODE)){
				payTypeStr = "1416";
			}
			else if(payVtCode.equals(VtConstant.ACCREDIT_VT_CODE)){
				payTypeStr = "1812";
			}
		}else if(clearVtCode.equals(VtConstant.APPLY_REFUND_VT_CODE)){
			if(payVtCode.equals(VtConstant.DIRECT_REFUND_VOUCHER_VT_CODE)){
				payTypeStr = "1422";
			}
			else if(payVtCode.equals(VtConstant.ACCREDIT_REFUND_VOUCHER_VT_CODE)){
				payTypeStr = "1423";
			}
		}

		// Each business type has its own sequence, created on first use with a maximum of 999999,
		// so the value fits the six digits that leftPad fills with zeros.
		String seqName = "CLEAR_VOUCHER_NO_"+payTypeStr;
		IdGen.genSeqIfNotExists(sc, seqName, 0L, 999999L, 1L, true); //最大值：999999
		IdGen.getInstance(1);
		String seqStr = IdGen.genStrId(seqName);
		StringBuffer sb = new StringBuffer();
		sb.append(startChar).append(payTypeStr).append(StringUtils.leftPad(seqStr, 6, '0'));

		return sb.toString();

	}
}
