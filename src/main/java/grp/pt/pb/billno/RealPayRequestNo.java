/*
 * Builds real-pay request numbers by resolving the request's agency, then the first-level agency
 * found through that agency's getId1. The first-level agency code names a per-agency sequence and
 * also appears inside the number. The sequence is created before its first value is drawn. The
 * result is H1U, the business year, a dash, the code, a dash and a six-digit zero-padded counter.
 */
package grp.pt.pb.billno;

import grp.pt.common.model.ElementDTO;
import grp.pt.idgen.IdGen;
import grp.pt.pb.realpay.RealPayRequest;
import grp.pt.pb.util.ElementUtil;
import grp.pt.util.model.Session;

import org.apache.commons.lang.StringUtils;

public class RealPayRequestNo extends AbstractNo<RealPayRequest> {

    @Override
    public String createNewNo(Session sc, RealPayRequest obj) {

        ElementDTO agency = ElementUtil.getEleValueById("AGENCY",
                obj.getAgency_id(), obj.getAdmdiv_code());

        if (agency == null) {
            throw new RuntimeException("根据ID：" + obj.getAgency_id()
                    + "无法找到对应预算单位，生成实拨申请单号失败！");
        }

        // Looked up in the request's own admdiv, so a first-level agency stored under another
        // admdiv is reported as missing.
        ElementDTO agency1 = ElementUtil.getEleValueById("AGENCY", agency.getId1(),
                obj.getAdmdiv_code());

        if (agency1 == null) {
            throw new RuntimeException("根据ID：" + obj.getAgency_id()
                    + "无法找到一级预算单位编码，生成指标明细单号失败！");
        }

        String seqName = "JMSEQ_RPR_" + agency1.getCode();

        try {
            // Runs before IdGen.genNumId so the sequence exists on its first use; any failure is
            // rethrown unchecked and no number is produced.
            createNewDdSequence(sc, seqName, 999999);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

        StringBuffer sb = new StringBuffer();
        long num = IdGen.genNumId(seqName);

        // With year 2020, code 101 and counter 42, this gives H1U2020-101-000042.
        sb.append("H1U").append(sc.getBusiYear()).append("-").append(agency1.getCode()).append("-")
                .append(StringUtils.leftPad(String.valueOf(num), 6, '0'));

        return sb.toString();
    }
}
