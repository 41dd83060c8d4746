/*
 * Contract for importing, reading and writing off vouchers. Every method takes the caller's
 * Session and may throw any Exception, so callers handle errors. Inputs include a PbFtpFile with a
 * target directory, an InputStream with a format, or a list of PayVoucher. importRefundHisVoucher
 * also receives caller-supplied success and error maps of string lists keyed by Integer.
 */
package grp.pt.pb.importvoucher;

import grp.pt.pb.common.model.PbFtpFile;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.trans.util.Context;
import grp.pt.util.model.Session;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface ImportVoucherService {

	void queryPayDetail(Session session, String stime, String etime, String fbm, String bzc) throws Exception;

	String importRefundHisVoucher(Session session, String admdivCode, Map<Integer, List<String>> successMap,
			Map<Integer, List<String>> errorMap) throws Exception;

	String writeoffVoucherCQBOC(Session session, List<PayVoucher> payVouchers) throws Exception;

	void readPayVoucherFile(Session session, Context context, String year, PbFtpFile pbFtpFile, String targetDir)
			throws Exception;

	void importOldSysClearVoucher(InputStream is, Session session, String year, String format) throws Exception;


}
