/*
 * Builds a report number from the reporting agency's department. The agency is looked up first,
 * and its id1 names the department. That department's code goes between the year and a five-digit
 * value from JMSEQ_PAYREP.
 */
package grp.pt.pb.billno;

import grp.pt.common.model.Agency;
import grp.pt.idgen.IdGen;
import grp.pt.pb.payment.PayReport;
import grp.pt.pb.util.ElementUtil;
import grp.pt.util.model.Session;

import org.apache.commons.lang.StringUtils;

@SuppressWarnings("serial")
public class PayReportNo extends AbstractNo<PayReport> {

	@Override
	public String createNewNo(Session sc, PayReport obj) {
		// 非法判断+序列生成
		String seqName = "JMSEQ_PAYREP";

		try {
			createNewDdSequence(sc, seqName, 99999);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

		StringBuffer sb = new StringBuffer();

		long num = IdGen.genNumId(seqName);
		
		long agencyId = obj.getAgency_id();
		
		Agency agency = (Agency) ElementUtil.getEleValueById("AGENCY", agencyId, obj.getAdmdiv_code());
		// 获取所属部门ID
		long id1 = agency.getId1();
		
		// An id1 of zero counts as having no department, so the number cannot be built.
		if(id1 == 0)
			throw new RuntimeException("根据ID："+agencyId+"无法获取部门ID，生成上报单单号失败！");
		else {
			Agency agency1 = (Agency) ElementUtil.getEleValueById("AGENCY", id1, obj.getAdmdiv_code());
			// The department code must be present and non-blank after trimming; a missing
			// department element fails the same way.
			if(agency1 == null || agency1.getCode() == null || agency1.getCode().trim().equals(""))
				throw new RuntimeException("部门ID："+agencyId+"无法获取编码，生成上报单单号失败！");
			else
				sb.append("H1U").append(sc.getBusiYear()).append(SEPERATOR).append(agency1.getCode()).append(SEPERATOR).append(StringUtils.leftPad(String.valueOf(num), 5, '0'));
		}
		
		return sb.toString();
	}
}
