package grp.pt.pb.ss.bs;

import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.common.IBankAccountService;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.payment.RefundSerial;
import grp.pt.pb.payment.RrefundVoucherDTO;
import grp.pt.pb.ss.ICreateEvocherImageService;
import grp.pt.pb.ss.IPbssService;
import grp.pt.pb.ss.IPsfaPayService;
import grp.pt.pb.ss.model.ExchangeCondition;
import grp.pt.pb.ss.model.PbNetBankSign;
import grp.pt.pb.ss.model.TransResultDTO;
import grp.pt.pb.trans.ITransService;
import grp.pt.pb.trans.model.TransLogDTO;
import grp.pt.pb.util.SessionUtil;
import grp.pt.util.BaseDAO;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallReturnService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pay vouchers as the self-service channels (CCBSCServiceImpl, BCMSCServiceImpl) and the counter
 * terminal see them: query, count, accept (paid through the bank's core) and return by the
 * conditions of the request, userId naming the signed operator whose account's vouchers they are;
 * accounts and their serials come from the bank's core through ITransService. Refunds make the
 * refund vouchers of the bank's refund entry; the other channel services are not offered here and
 * answer with status 1.
 */
public class PsfaPayServiceImpl implements IPsfaPayService {

	private BaseDAO baseDao;

	private ITransService transService;

	private ICreateEvocherImageService createEvocherImageService;

	private IPbssService pbssService;

	private PayService payService;

	private IBankAccountService bankAccountService;

	/**
	 * SQL conditions (is_sql_field 1) joined by and, and the operator's account for userId; other
	 * "middle" conditions only steer the channel. The channels' literals take their values as
	 * parameters too: "is (not)" null, "in" a list ('2204','8202'), "(not) like" '%..%'; a
	 * condition without key "exists" is the channel's own subquery on the voucher (objsrc_2742).
	 */
	static String where(List<ExchangeCondition> conditions, List<Object> args) {
		// "1=1" lets every condition start with " and".
		StringBuilder sql = new StringBuilder(" where 1=1");
		for (ExchangeCondition c : conditions) {
			// userId is matched by its key alone, whatever is_sql_field says, and binds one
			// parameter for OWN_ACCOUNT.
			if ("userId".equals(c.getKey()) && c.getValue() != null) {
				sql.append(PbssServiceImpl.OWN_ACCOUNT);
				args.add(c.getValue());
			}
			// A missing relation means "=". The relation is trimmed and lowercased before it is
			// matched.
			String op = c.getRelation() == null ? "=" : c.getRelation().trim().toLowerCase();
			// This value goes into the SQL as text, not as a bound parameter, and may refer to the
			// alias objsrc_2742.
			if (c.getIs_sql_field() == 1 && "".equals(c.getKey()) && "exists".equals(op)) {
				sql.append(" and exists ").append(c.getValue());
				continue;
			}
			// A condition is skipped when it is not an SQL field, has no value, or has a key that
			// is not a plain word, so only plain-word keys reach the SQL text.
			if (c.getIs_sql_field() != 1 || c.getValue() == null || !c.getKey().matches("\\w+")) {
				continue;
			}
			sql.append(" and ").append(c.getKey()).append(' ');
			// Only the string "null" yields "is null" or "is not null". Any other value with "is"
			// falls to the "=" branch below.
			if (op.matches("is( not)?") && "null".equals(c.getValue())) {
				sql.append(op).append(" null");
			} else if ("in".equals(op)) {
				// Parentheses, single quotes and spaces are stripped, so "('2204','8202')" binds
				// "2204" and "8202" to "in (?,?)".
				List<String> items = Arrays.asList(String.valueOf(c.getValue()).replaceAll("[()' ]", "").split(","));
				sql.append("in (").append(String.join(",", Collections.nCopies(items.size(), "?"))).append(')');
				args.addAll(items);
			} else {
				// Any other relation falls back to "=".
				op = op.matches("=|<>|!=|>|<|>=|<=|like|not like") ? op : "=";
				sql.append(op).append(" ?");
				// One leading and one trailing quote are stripped and the value is wrapped, so
				// "'abc'" binds "%abc%".
				args.add(op.endsWith("like") ? "%" + String.valueOf(c.getValue()).replaceAll("^'|'$", "") + "%" : c.getValue());
			}
		}
		// args receives parameters in the order their placeholders are appended, so the SQL and
		// args must be built together.
		return sql.toString();
	}

	List<PayVoucher> vouchers(List<ExchangeCondition> conditions) {
		List<Object> args = new ArrayList<Object>();
		// The alias objsrc_2742 must stay, because subqueries passed through "exists" refer to it.
		String sql = "select * from pb_pay_voucher objsrc_2742" + where(conditions, args) + " order by pay_voucher_code";
		return baseDao.queryForList(sql, PayVoucher.class, args.toArray());
	}

	@Override
	public TransResultDTO loadPayVouchers(List<ExchangeCondition> conditions, Paging paging) throws Exception {
		List<PayVoucher> list = vouchers(conditions);
		if (paging == null) {
			// Without paging the plain list is answered. With paging every row is still fetched,
			// and dataCount is the full count.
			return new TransResultDTO(0, list);
		}
		ReturnPage page = new ReturnPage();
		page.setPageData(list);
		page.setDataCount(list.size());
		return new TransResultDTO(0, page);
	}

	@Override
	public TransResultDTO loadOriPayVoucher(List<ExchangeCondition> conditions) throws Exception {
		return new TransResultDTO(0, vouchers(conditions));
	}

	@Override
	public TransResultDTO getToBeConfirmedTransNum(List<ExchangeCondition> conditions) throws Exception {
		int same = 0, other = 0, refund = 0;
		for (PayVoucher p : vouchers(conditions)) {
			// A negative amount counts as a refund before the bank is looked at. A null or zero
			// amount counts as same bank or other bank.
			if (p.getPay_amount() != null && p.getPay_amount().signum() < 0) {
				refund++;
			} else if (p.getIs_same_bank() == 1) {
				same++;
			} else {
				other++;
			}
		}
		return new TransResultDTO(0, same, other, refund);
	}

	/** Pays the vouchers through the bank's core, as a payment without workflow, and marks them accepted. */
	@Override
	public TransResultDTO acceptPayVoucher(List<ExchangeCondition> conditions, String messageId, boolean isRead)
			throws Exception {
		List<PayVoucher> list = vouchers(conditions);
		try {
			payService.acceptCommonSignPayVoucherNotFlow(session(conditions, list), list, 0, true);
		} catch (Exception e) {
			// On failure the vouchers are read again, so the answer shows their state after the
			// failed attempt.
			return new TransResultDTO(1, vouchers(conditions), e.getMessage());
		}
		// mark queries again by the same conditions, so a voucher that no longer matches after
		// payment is not marked.
		return mark(conditions, "is_accept = 1");
	}

	/** Returns the vouchers to the finance side (business_type 2) with the reason returnMsg. */
	@Override
	public TransResultDTO returnPayVoucher(List<ExchangeCondition> conditions, String messageId, boolean isRead)
			throws Exception {
		List<PayVoucher> list = vouchers(conditions);
		try {
			// returnMsg comes from the conditions and is null when it is absent.
			payService.returnPayVoucherNoWf(session(conditions, list), list, (String) values(conditions).get("returnMsg"), 0);
		} catch (Exception e) {
			return new TransResultDTO(1, vouchers(conditions), e.getMessage());
		}
		return new TransResultDTO(0, vouchers(conditions));
	}

	/** The session of the operator that userId names, at the bank of the vouchers' pay account (as the transfer log is listed). */
	private Session session(List<ExchangeCondition> conditions, List<PayVoucher> list) throws Exception {
		Session sc = new Session();
		sc.setUserCode((String) values(conditions).get("userId"));
		// The bank comes from the first voucher's account only. With no vouchers or an unknown
		// account, the org fields stay unset.
		BankAccount account = list.isEmpty() ? null : bankAccountService.loadAccountByAccountNo(list.get(0).getPay_account_no());
		if (account != null) {
			sc.setBelongOrgCode(account.getBank_code());
			sc.setBankcode(account.getBank_code());
			sc.setBelongOrgId(account.getBank_id());
		}
		return sc;
	}

	private TransResultDTO mark(List<ExchangeCondition> conditions, String set) {
		List<PayVoucher> list = vouchers(conditions);
		for (PayVoucher p : list) {
			// One update per voucher. set is SQL text supplied by the callers in this class.
			baseDao.execute("update pb_pay_voucher set " + set + " where pay_voucher_id = ?", new Object[] { p.getPay_voucher_id() });
		}
		return new TransResultDTO(0, vouchers(conditions));
	}

	@Override
	public TransResultDTO loadTransLogs(List<ExchangeCondition> conditions, Paging paging) throws Exception {
		List<Object> args = new ArrayList<Object>();
		TransResultDTO dto = new TransResultDTO(0);
		// The same where clause applies to pb_trans_log, so a userId condition needs a
		// pay_account_no column there. paging is not used.
		dto.setList(baseDao.queryForList("select * from pb_trans_log" + where(conditions, args) + " order by create_time",
				TransLogDTO.class, args.toArray()));
		return dto;
	}

	static Map<String, Object> values(List<ExchangeCondition> conditions) {
		Map<String, Object> m = new HashMap<String, Object>();
		for (ExchangeCondition c : conditions) {
			// A later condition with the same key replaces an earlier one.
			m.put(c.getKey(), c.getValue());
		}
		return m;
	}

	/** The account account_no with its balance in the bank's core and its name as the bank keeps it (saveAccount.do). */
	@Override
	public TransResultDTO queryAccountInfo(List<ExchangeCondition> conditions) throws Exception {
		String accountNo = (String) values(conditions).get("account_no");
		PayVoucher p = new PayVoucher();
		// The voucher only carries the account number to queryAcctBalance.
		p.setPay_account_no(accountNo);
		PbNetBankSign account = new PbNetBankSign();
		account.setAccount_no(accountNo);
		account.setAccount_balance(transService.queryAcctBalance(new Session(), p));
		BankAccount known = bankAccountService.loadAccountByAccountNo(accountNo);
		// The name is null when the bank account table does not know the account.
		account.setAccount_name(known == null ? null : known.getAccount_name());
		return new TransResultDTO(Collections.singletonList(account), 0, null);
	}

	/** The self-service counter's signings of the account account_no (PB_NET_BANK_SIGN, addzeronoproForCCB.do). */
	@Override
	public TransResultDTO queryLinkedAccount(List<ExchangeCondition> conditions) throws Exception {
		return new TransResultDTO(baseDao.queryForList("select * from pb_net_bank_sign where account_no = ? order by cust_id",
				PbNetBankSign.class, values(conditions).get("account_no")), 0, null);
	}

	/** The transfers of the account account_no in the bank's core from start_date to end_date (yyyyMMdd, today if not given). */
	@Override
	public TransResultDTO queryAccountTransDetail(List<ExchangeCondition> conditions) throws Exception {
		Map<String, Object> m = values(conditions);
		// Dates that are not given are passed as null.
		return new TransResultDTO(0, "", transService.queryAccountTransDetail(new Session(), (String) m.get("account_no"),
				(String) m.get("start_date"), (String) m.get("end_date"), null, null));
	}

	@Override
	public TransResultDTO signElecVoucherReaded(long billid) {
		baseDao.execute("update pb_evoucher_info set is_read = 1 where id = ?", new Object[] { billid });
		return new TransResultDTO(0);
	}

	@Override
	public TransResultDTO createSingleEvocher(long billId) {
		// A false result from image creation answers status 1.
		return new TransResultDTO(createEvocherImageService.createSingleEvocher(billId) ? 0 : 1);
	}

	@Override
	public byte[] downLoadFile(List<ExchangeCondition> conditions) {
		// Unlike the other services not offered, this one throws instead of answering status 1.
		throw new UnsupportedOperationException("本行未开通此自助业务");
	}

	private static TransResultDTO notOffered() {
		// A new empty list is built on each call.
		return new TransResultDTO(1, new ArrayList<PayVoucher>(), "本行未开通此业务，请到柜面办理!");
	}

	@Override
	public TransResultDTO loadUserSignzero(List<ExchangeCondition> conditions) {
		return notOffered();
	}

	@Override
	public TransResultDTO loadAgencyCode(List<ExchangeCondition> conditions) {
		return notOffered();
	}

	@Override
	public TransResultDTO modifyPassword(List<ExchangeCondition> conditions) {
		return notOffered();
	}

	@Override
	public TransResultDTO verifyTrans(List<ExchangeCondition> conditions) {
		return notOffered();
	}

	@Override
	public TransResultDTO ctjGetWaitingTaskbytransStatus(List<ExchangeCondition> conditions) {
		return notOffered();
	}

	@Override
	public TransResultDTO loadDetailByCode(List<ExchangeCondition> conditions, Paging paging) {
		return notOffered();
	}

	@Override
	public TransResultDTO cancelRefundVoucher(List<ExchangeCondition> conditions) {
		return notOffered();
	}

	@Override
	public TransResultDTO checkLoginForDefault(List<ExchangeCondition> conditions) {
		return notOffered();
	}

	/** The signed operator of the login code userId and the password pwd, with its account; else status 1. */
	@Override
	public TransResultDTO checkLoginByLoginCodePwd(List<ExchangeCondition> conditions) {
		Map<String, Object> m = values(conditions);
		Map<String, String> login = new HashMap<String, String>();
		login.put("user_login_code", (String) m.get("userId"));
		login.put("user_password", (String) m.get("pwd"));
		List<Map<String, String>> users = pbssService.checkLogin(login);
		// With several rows the first one answers, with its single account_code.
		if (users.isEmpty()) {
			return new TransResultDTO(1, "用户名或密码错误");
		}
		TransResultDTO dto = new TransResultDTO(0);
		dto.setUser_login_code(users.get(0).get("user_login_code"));
		dto.setUser_name(users.get(0).get("user_name"));
		dto.setAgency_code(users.get(0).get("agency_code"));
		dto.setAccounts(Collections.singletonList(users.get(0).get("account_code")));
		return dto;
	}

	@Override
	public TransResultDTO editSignZeroUserSms(List<ExchangeCondition> conditions) {
		return notOffered();
	}

	@Override
	public TransResultDTO sendSmsCode(List<ExchangeCondition> conditions) {
		return notOffered();
	}

	@Override
	public TransResultDTO getSignAccount(List<ExchangeCondition> conditions) {
		return notOffered();
	}

	@Override
	public TransResultDTO getCertDnAndSn(List<ExchangeCondition> conditions) {
		return notOffered();
	}

	@Override
	public TransResultDTO acceptPayVoucherFailToWriteoff(List<ExchangeCondition> conditions, String messageId, boolean isRead) {
		return notOffered();
	}

	@Override
	public TransResultDTO getDifferentTypeTransNum(List<ExchangeCondition> conditions) {
		return notOffered();
	}

	@Override
	public TransResultDTO queryPayAccountByClientId(List<ExchangeCondition> conditions) {
		return notOffered();
	}

	@Override
	public TransResultDTO loadUserSignzeroBOC(List<ExchangeCondition> conditions) {
		return notOffered();
	}

	@Override
	public TransResultDTO loadCounterFile(List<ExchangeCondition> conditions, Paging paging) {
		return notOffered();
	}

	/** Refunds the vouchers of the conditions whole (FS9015 trans_type 3), answering their refund vouchers. */
	@Override
	public TransResultDTO dealRefundPayVoucher(List<ExchangeCondition> conditions, String data, boolean isRead) {
		return refund(conditions, vouchers(conditions));
	}

	/** Refunds whole the voucher of the conditions that pay_voucher_id names (E204), answering its refund voucher. */
	@Override
	public TransResultDTO dealRefundNeedMatch(List<ExchangeCondition> conditions, boolean isRead) {
		List<PayVoucher> list = new ArrayList<PayVoucher>();
		// A missing pay_voucher_id becomes "null", which matches no voucher, so refund answers
		// status 1.
		String id = String.valueOf(values(conditions).get("pay_voucher_id"));
		for (PayVoucher p : vouchers(conditions)) {
			// Ids are compared as strings, so a numeric or text id in the conditions matches the
			// same voucher.
			if (id.equals(String.valueOf(p.getPay_voucher_id()))) {
				list.add(p);
			}
		}
		return refund(conditions, list);
	}

	/**
	 * The refund serials of the conditions (E305), as loadRefundSerial lists them; one not yet matched is matched to the paid
	 * request of a voucher from its account to its payee that has its amount left to refund: that amount is refunded, the
	 * refund voucher carrying the serial's number, and the serial names both vouchers (is_match 2, refund_status 2). A serial
	 * left unmatched keeps is_match 1.
	 */
	@Override
	public TransResultDTO refundMatch(List<ExchangeCondition> conditions) throws Exception {
		List<Object> args = new ArrayList<Object>();
		List<RefundSerial> serials = baseDao.queryForList("select * from pb_trans_serial" + where(conditions, args) + " order by trans_date",
				RefundSerial.class, args.toArray());
		for (RefundSerial s : serials) {
			// A serial already matched (is_match 2) gets no candidates and is left as it was read.
			List<PayRequest> paid = s.getIs_match() == 2 ? new ArrayList<PayRequest>() : baseDao.queryForList("select r.* from pb_pay_request r"
					+ " join pb_pay_voucher v on v.pay_voucher_id = r.pay_voucher_id where v.business_type = 1 and v.pay_amount > 0"
					+ " and v.pay_account_no = ? and v.payee_account_no = ? and r.pay_amount - coalesce(r.pay_refund_amount, 0) >= ?"
					+ " order by r.pay_request_id", PayRequest.class, new Object[] { s.getPay_account_no(), s.getPayee_account_no(),
					s.getIncome_amount() });
			if (paid.isEmpty()) {
				continue;
			}
			RrefundVoucherDTO rvDto = new RrefundVoucherDTO();
			// The lowest pay_request_id with enough left to refund wins. For example, paid 100
			// with 30 refunded leaves 70: enough for a serial of 50, but not one of 80.
			rvDto.setPayId(paid.get(0).getPay_request_id());
			rvDto.setPayType(1);
			rvDto.setRefAmount(s.getIncome_amount());
			rvDto.setRefReason(s.getRefund_remark());
			rvDto.setRefundSerialNo(s.getTrans_serial_no());
			// An exception here ends the loop, and serials matched before it keep their refunds.
			PayVoucher refund = inputRefund(rvDto);
			baseDao.execute("update pb_trans_serial set is_match = 2, refund_status = 2, ori_pay_voucher_code = ?, refund_pay_voucher_code = ?"
					+ " where trans_serial_id = ?", new Object[] { paid.get(0).getPay_voucher_code(), refund.getPay_voucher_code(),
					s.getTrans_serial_id() });
			// The answer lists what getRefundVoucherByTransserialid gives for the serial, in place
			// of the serial as it was first read.
			serials.set(serials.indexOf(s), payService.getRefundVoucherByTransserialid(s.getTrans_serial_id()));
		}
		TransResultDTO dto = new TransResultDTO(0);
		dto.setRefundSerial(serials);
		return dto;
	}

	/** Each paid voucher refunded whole with the reason remark; status 1 if there is none or one is not paid. */
	private TransResultDTO refund(List<ExchangeCondition> conditions, List<PayVoucher> list) {
		if (list.isEmpty()) {
			return new TransResultDTO(1, list, "没有找到退款凭证对应的正向凭证！");
		}
		for (PayVoucher p : list) {
			// All vouchers are checked before any refund, so one unpaid voucher stops the whole
			// batch.
			if (p.getBusiness_type() != 1) {
				return new TransResultDTO(1, list, "凭证" + p.getPay_voucher_code() + "未支付，不能退款");
			}
		}
		List<PayVoucher> refunds = new ArrayList<PayVoucher>();
		try {
			for (PayVoucher p : list) {
				if (p.getBusiness_type() != 1) {
					throw new IllegalStateException("凭证" + p.getPay_voucher_code() + "未支付，不能退款");
				}
				RrefundVoucherDTO rvDto = new RrefundVoucherDTO();
				rvDto.setPayId(p.getPay_voucher_id());
				rvDto.setBillRef(true);
				rvDto.setPayType(1);
				rvDto.setRefReason((String) values(conditions).get("remark"));
				refunds.add(inputRefund(rvDto));
			}
		} catch (Exception e) {
			// Refunds entered before the failure are not undone here, because each was entered in
			// its own transaction.
			return new TransResultDTO(1, list, e.getMessage());
		}
		return new TransResultDTO(0, refunds);
	}

	/**
	 * The refund voucher of the self-service counter that inputRefundVoucher enters at the bank's refund entry (the receiving
	 * node of the pay vouchers' workflow), in a transaction of its own; answers it.
	 */
	private PayVoucher inputRefund(final RrefundVoucherDTO rvDto) throws Exception {
		// This changes the caller's DTO and the current session's menu, and the menu stays set
		// after the call.
		rvDto.setIs_self_counter(1);
		final Session sc = SessionUtil.getSession();
		sc.setCurrMenuId(REFUND_MENU);
		// Only the first voucher that inputRefundVoucher returns is answered.
		return (PayVoucher) smallTrans.newReturnExecute(new ISmallReturnService() {
			@Override
			public Object doExecute() throws Exception {
				return payService.inputRefundVoucher(sc, rvDto).get(0);
			}
		});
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

	public void setPbssService(IPbssService pbssService) {
		this.pbssService = pbssService;
	}

	public void setPayService(PayService payService) {
		this.payService = payService;
	}

	public void setBankAccountService(IBankAccountService bankAccountService) {
		this.bankAccountService = bankAccountService;
	}

	public ICreateEvocherImageService getCreateEvocherImageService() {
		return createEvocherImageService;
	}

	public void setCreateEvocherImageService(ICreateEvocherImageService createEvocherImageService) {
		this.createEvocherImageService = createEvocherImageService;
	}

	/**
	 * Must be set before any refund, since inputRefund runs through it.
	 */
	private ISmalTrans smallTrans;

	/** The menu that refunds are entered at (bankSaveRefundVoucher.do), the receiving node of the pay vouchers' workflow. */
	private static final int REFUND_MENU = 70012;

	public void setSmallTrans(ISmalTrans smallTrans) {
		this.smallTrans = smallTrans;
	}
}
