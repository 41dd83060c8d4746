/*
 * Serves the self-service counter and net bank. Logins and account checks read valid rows of
 * pb_user_signzero_no, with the given password compared as its MD5 digest. Voucher, refund serial
 * and electronic receipt lists go through page(), which adds a total count and a rownum window.
 * Related accounts and their details come from ITransService, and receipt files are read from disk
 * by the directory and file name stored in the row. Operations this bank does not offer throw the
 * exception built by notOffered.
 */
package grp.pt.pb.ss.bs;

import grp.pt.bill.Paging;
import grp.pt.pb.ss.IPbssService;
import grp.pt.pb.ss.model.RelationAccount;
import grp.pt.pb.ss.model.RelationAccountDetail;
import grp.pt.pb.trans.ITransService;
import grp.pt.util.BaseDAO;
import grp.pt.util.MD5;
import grp.pt.util.model.Session;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Self-service (counter machine / net bank) service: sign-on of signed customers
 * (pb_user_signzero_no), their account's pay vouchers and refund serials, their electronic receipts
 * (pb_elec_voucher) and, through the bank's core (ITransService), their related accounts. Services this bank does not offer throw
 * UnsupportedOperationException.
 */
public class PbssServiceImpl implements IPbssService {

	/**
	 * Runs every SQL statement here.
	 */
	protected BaseDAO baseDao;

	/**
	 * Used only for the related-account queries.
	 */
	protected ITransService transService;

	/**
	 * Selects valid sign-on rows only. The trailing space lets callers append "and ..." directly.
	 */
	private static final String SIGNED_USER = "select * from pb_user_signzero_no where cis_valide = 1 ";

	/** The zero-balance account of the signed operator whose login code is the parameter. */
	static final String OWN_ACCOUNT = " and pay_account_no in (select account_code from pb_user_signzero_no"
			+ " where cis_valide = 1 and user_login_code = ?)";

	/** Passwords are kept as MD5 digests (saveUserSignZero.do); the caller gives the password itself. */
	@Override
	public List<Map<String, String>> checkLogin(Map<String, String> loginParams, Object... params) {
		// Binds the MD5 digest of the given password, not the password itself. An empty list means
		// the login failed. The extra params are not read.
		return rows(SIGNED_USER + "and user_login_code = ? and user_password = ?",
				loginParams.get("user_login_code"), MD5.createPassword(loginParams.get("user_password")));
	}

	@Override
	public List<Map<String, String>> selfCounterLogin(Map<String, String> loginParams, Object... params) {
		// Identifies the user by paper_no, read from key "px", and the password from key "pwd".
		return rows(SIGNED_USER + "and paper_no = ? and user_password = ?", loginParams.get("px"),
				MD5.createPassword(loginParams.get("pwd")));
	}

	@Override
	public String getUkeyId(String userId) {
		// Takes the first matching row when several exist. Returns null when none exists.
		List<Map<String, String>> users = rows(SIGNED_USER + "and user_login_code = ?", userId);
		return users.isEmpty() ? null : users.get(0).get("ukey_code");
	}

	@Override
	public int checkTransPassword(String accountId, String password) {
		// Returns 1 when at least one valid row matches the account and digest, and 0 otherwise.
		return rows(SIGNED_USER + "and account_code = ? and user_password = ?", accountId,
				MD5.createPassword(password)).isEmpty() ? 0 : 1;
	}

	@Override
	public List<Map<String, String>> getZeroNo(String accountId) {
		return rows(SIGNED_USER + "and account_code = ?", accountId);
	}

	@Override
	public List<RelationAccount> loadRelationAccount(String accountId, Map<String, Object> params, Object... objs) {
		try {
			// Each call passes a new Session. Any failure is rethrown unchecked, with its message
			// added to the text.
			return (List<RelationAccount>) transService.queryAcctInfo(new Session(), accountId, params);
		} catch (Exception e) {
			throw new RuntimeException("查询关联账户失败：" + e.getMessage(), e);
		}
	}

	@Override
	public List<RelationAccountDetail> loadRelationAccountDetail(Map<String, Object> params, Object... objs) {
		try {
			return (List<RelationAccountDetail>) transService.querySerial(new Session(), params);
		} catch (Exception e) {
			throw new RuntimeException("查询关联账户明细失败：" + e.getMessage(), e);
		}
	}

	@Override
	public Map<String, Object> loadElecVoucherMap(String accountId, String startDate, String endDate, Paging paging,
			Object... params) {
		// Both date bounds are inclusive, compared as the stored vou_date values.
		return page(paging, "select * from pb_elec_voucher where pay_account_no = ? and vou_date >= ? and vou_date <= ? order by vou_date",
				accountId, startDate, endDate);
	}

	/** The operator's pay vouchers of the dates (yyyyMMdd): TODO not paid, DONE paid, BACK returned. */
	@Override
	public Map<String, Object> loadPayVoucherList(String userId, String startDate, String endDate, String advCond,
			String queryType, Paging paging, Object... params) {
		return page(paging, "select * from pb_pay_voucher where vou_date between ? and ? and business_type = ?" + OWN_ACCOUNT
				+ " order by pay_voucher_code", startDate, endDate, Arrays.asList("TODO", "DONE", "BACK").indexOf(queryType), userId);
	}

	/** The refund serials (pay.billtype.refundserial) of the operator's account, by their dates. */
	@Override
	public Map<String, Object> loadRefundSerial(String ctjUser, String startDate, String endDate, Paging paging, Object... params) {
		// substr keeps the first 8 characters of each bound, so a yyyyMMddHHmmss value is compared
		// as yyyyMMdd.
		return page(paging, "select * from pb_trans_serial where trans_date between substr(?, 1, 8) and substr(?, 1, 8)"
				+ OWN_ACCOUNT + " order by trans_date", startDate, endDate, ctjUser);
	}

	/**
	 * Returns "paging" and "data". The count runs on the SQL before the window is added, so it
	 * uses the original arguments. When startIndex is -1 the start is derived from the page:
	 * nowPage 3 with nowPageNo 10 gives start 20, so rownum 21 to 30 is kept.
	 */
	private Map<String, Object> page(Paging paging, String sql, Object... args) {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("paging", paging);
		if (paging != null && paging.isLoadDataCount()) {
			paging.setDataCount(baseDao.getCount(sql, args));
		}
		if (paging != null && paging.getNowPageNo() >= 0) {
			int start = paging.getStartIndex() > -1 ? paging.getStartIndex() : (paging.getNowPage() - 1) * paging.getNowPageNo();
			sql = "select * from ( select rownum as r, tab.*  from ( " + sql + " ) tab ) row_ where row_.r > ? and row_.r <= ?";
			// Copies the arguments into a longer array so that the two window bounds come after
			// all the query's own arguments.
			args = Arrays.copyOf(args, args.length + 2);
			args[args.length - 2] = start;
			args[args.length - 1] = start + paging.getNowPageNo();
		}
		result.put("data", baseDao.queryForList(sql, args));
		return result;
	}

	@Override
	public byte[] downloadElecVoucherPDF(String eleVoucherId) {
		// Long.valueOf throws NumberFormatException for an id that is not numeric. The row's
		// directory and name are turned to text with String.valueOf.
		Map<?, ?> row = (Map<?, ?>) baseDao.queryForOne("select file_directory, file_name from pb_elec_voucher where id = ?",
				new Object[] { Long.valueOf(eleVoucherId) });
		File file = new File(String.valueOf(row.get("file_directory")), String.valueOf(row.get("file_name")));
		// The download counter is raised before the file is read, so a failed read still counts.
		baseDao.execute("update pb_elec_voucher set download_num = coalesce(download_num, 0) + 1 where id = ?",
				new Object[] { Long.valueOf(eleVoucherId) });
		try {
			return Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			throw new RuntimeException("电子回单文件读取失败：" + file.getPath(), e);
		}
	}

	@Override
	public byte[] viewElecVoucher(long eleVoucherId, String showNum, String bookDate) {
		// Returns the same bytes as a download, and so also raises download_num.
		return downloadElecVoucherPDF(String.valueOf(eleVoucherId));
	}

	@Override
	public void signElecVoucherReaded(long eleVoucherId) {
		baseDao.execute("update pb_elec_voucher set is_read = 1 where id = ?", new Object[] { eleVoucherId });
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, String>> rows(String sql, Object... args) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, Object> row : (List<Map<String, Object>>) baseDao.queryForList(sql, args)) {
			Map<String, String> m = new HashMap<String, String>();
			for (Map.Entry<String, Object> e : row.entrySet()) {
				m.put(e.getKey().toLowerCase(), e.getValue() == null ? null : e.getValue().toString());
			}
			out.add(m);
		}
		return out;
	}

	/**
	 * Builds the exception and returns it; callers throw it.
	 */
	private static UnsupportedOperationException notOffered(String what) {
		return new UnsupportedOperationException("本行未开通此自助业务：" + what);
	}

	@Override
	public int[] getTodoListNum(String userId, Object... params) {
		throw notOffered("待办统计");
	}

	@Override
	public void modifyPasswordOrCstInfo(String originIcPassword, String anewIcPassword, String cstInfo, Object... params) {
		throw notOffered("修改密码");
	}

	@Override
	public String transferPayVouchers(Map<Long, Object[]> paymentIdOrMap, String fromUser, String anewUser, Object... params) {
		throw notOffered("转办缴款书");
	}

	@Override
	public void backPayVouchers(Map<Long, Long> paymentIdAndUserMap, String ctjUser, String sbUser, Object... params) {
		throw notOffered("撤回缴款书");
	}

	@Override
	public String loadPayRequestList(long serialId, String ctjUser, Paging paging, Object... params) {
		throw notOffered("退税流水凭证");
	}

	@Override
	public Map<String, Object> loadPayRequestMap(long serialId, String accountCode, Paging paging, Object... params) {
		throw notOffered("退税清册");
	}

	@Override
	public void inputRefundVoucher(int paymentType, long wholeAmountPayRequestId, String commitUser, long accountId,
			BigDecimal amount, String abstractStr, long operatorId, String operatorName, Object... params) {
		throw notOffered("退税录入");
	}

	@Override
	public void invalidateRefundVoucher(Map<Long, Long> paymentId_userId_reason_map, Object... params) {
		throw notOffered("无效退税凭证");
	}

	@Override
	public String loadElecVoucherList(String ctjUser, String startDate, String endDate, Paging paging, Object... params) {
		throw notOffered("电子回单XML查询");
	}

	@Override
	public String loadRelateAcct(String userId, String bookDate, String query, Paging paging, Object... params) {
		throw notOffered("关联纳税人");
	}

	@Override
	public String loadRelatedAccountDetails(String accountCode, String startDate, String endDate, Paging paging, Object... params) {
		throw notOffered("关联账户交易明细XML");
	}

	@Override
	public void saveBankNo(String billNo, String bankNo) {
		throw notOffered("电子回单开户行");
	}

	@Override
	public void sendSmsForLogin(Map<String, String> loginParams) throws Exception {
		throw notOffered("登录短信");
	}

	@Override
	public int same2other(String username, String u2) {
		throw notOffered("同名同户");
	}

	public BaseDAO getBaseDao() {
		return baseDao;
	}

	public void setBaseDao(BaseDAO baseDao) {
		this.baseDao = baseDao;
	}

	public ITransService getTransService() {
		return transService;
	}

	public void setTransService(ITransService transService) {
		this.transService = transService;
	}
}
