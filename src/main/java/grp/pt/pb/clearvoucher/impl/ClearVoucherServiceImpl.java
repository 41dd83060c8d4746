/*
 * Manages the lifecycle of clearing vouchers (划款单) built from pay vouchers. createClearVoucher and
 * createClearVoucherByGroup validate the pay vouchers, fill in agent and clearing accounts, group
 * them into clearing vouchers and write the new ids back down to the details. The remaining
 * methods act on saved vouchers: they register, sign and send them as electronic vouchers,
 * transfer funds through transService, send TIPS messages, build internal clearing vouchers, print
 * them, and undo creation. Most batch operations run each voucher through
 * smallTrans.newTransExecute, collect the error text per voucher, and throw once after the loop.
 * Every collaborator is injected through the setters below, and the bill-type ids are read from
 * Parameters on each call.
 */
package grp.pt.pb.clearvoucher.impl;

import grp.pt.bill.BillEngine;
import grp.pt.bill.BillType;
import grp.pt.bill.BillTypes;
import grp.pt.bill.Billable;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.DaoSupport;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.common.model.ElementDTO;
import grp.pt.database.SQLUtil;
import grp.pt.database.SimpleObjectUtils;
import grp.pt.database.sql.Delete;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Expression;
import grp.pt.database.sql.Field;
import grp.pt.database.sql.In;
import grp.pt.database.sql.Select;
import grp.pt.database.sql.Set;
import grp.pt.database.sql.SqlGenerator;
import grp.pt.database.sql.Table;
import grp.pt.database.sql.Where;
import grp.pt.idgen.IdGen;
import grp.pt.pb.assp.AsspOperator;
import grp.pt.pb.assp.AsspOperatorAdapter;
import grp.pt.pb.clearvoucher.ClearVoucherService;
import grp.pt.pb.common.BalanceService;
import grp.pt.pb.common.IBankAccountService;
import grp.pt.pb.common.IBaseBizService;
import grp.pt.pb.common.IFinService;
import grp.pt.pb.common.IPbConfigService;
import grp.pt.pb.common.IPbLogService;
import grp.pt.pb.common.impl.BankAccountValueSetUtil;
import grp.pt.pb.common.impl.CommonMethod;
import grp.pt.pb.common.impl.PayCommonService;
import grp.pt.pb.common.model.AccountSupport;
import grp.pt.pb.common.model.AdmdivDTO;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.IPbBalanceService;
import grp.pt.pb.payment.PayClearQuotaNote;
import grp.pt.pb.payment.PayClearVoucher;
import grp.pt.pb.payment.PayInClearVoucher;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.payment.PayVoucherGroup;
import grp.pt.pb.tips.TipsMessageDTO;
import grp.pt.pb.tips.TipsXmlAssem;
import grp.pt.pb.trans.ITransService;
import grp.pt.pb.trans.ex.PbTransException;
import grp.pt.pb.trans.model.HunanABCQuerySerialDTO;
import grp.pt.pb.trans.model.MsgResBody;
import grp.pt.pb.trans.model.TransReturnDTO;
import grp.pt.pb.trans.util.Context;
import grp.pt.pb.util.BillUtils;
import grp.pt.pb.util.ElementUtil;
import grp.pt.pb.util.NormalCaculate;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.pb.util.TimeCalculator;
import grp.pt.pb.util.VoucherStatus;
import grp.pt.util.CollectionUtils;
import grp.pt.util.DatabaseUtils;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.DateUtil;
import grp.pt.util.ListUtils;
import grp.pt.util.NumberUtil;
import grp.pt.util.Parameters;
import grp.pt.util.PlatformUtils;
import grp.pt.util.PropertyUtil;
import grp.pt.util.StringUtil;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;

import java.math.BigDecimal;
import java.net.SocketTimeoutException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

public class ClearVoucherServiceImpl implements ClearVoucherService {
	private static Logger log = Logger.getLogger(ClearVoucherServiceImpl.class);
	private JdbcTemplate jdbcTemplate;
	private DaoSupport daoSupport;
	private IBaseBizService baseBizService;
	/**
	 * Runs a unit of work given as an ISmallTransService. Callers here use it once per voucher and
	 * catch its exceptions, so one failing voucher does not stop the loop unless the catch sits
	 * outside the loop.
	 */
	private ISmalTrans smallTrans;
	private IPbBalanceService pbBalanceService;
	private BalanceService balanceService;
	private ITransService transService;
	private PayService payService;
	private IFinService finService;
	private IBankAccountService bankAccountService;
	private IPbConfigService configService;
	private PayCommonService payCommonService;
	private BillEngine billEngine;
	private IPbLogService logService;
	
	public IPbLogService getLogService() {
		return logService;
	}

	public void setLogService(IPbLogService logService) {
		this.logService = logService;
	}

	public BillEngine getBillEngine() {
		return billEngine;
	}

	public void setBillEngine(BillEngine billEngine) {
		this.billEngine = billEngine;
	}

	public JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	public DaoSupport getDaoSupport() {
		return daoSupport;
	}

	public void setDaoSupport(DaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}

	public IBaseBizService getBaseBizService() {
		return baseBizService;
	}

	public void setBaseBizService(IBaseBizService baseBizService) {
		this.baseBizService = baseBizService;
	}

	public ISmalTrans getSmallTrans() {
		return smallTrans;
	}

	public void setSmallTrans(ISmalTrans smallTrans) {
		this.smallTrans = smallTrans;
	}

	public IPbBalanceService getPbBalanceService() {
		return pbBalanceService;
	}

	public void setPbBalanceService(IPbBalanceService pbBalanceService) {
		this.pbBalanceService = pbBalanceService;
	}

	public BalanceService getBalanceService() {
		return balanceService;
	}

	public void setBalanceService(BalanceService balanceService) {
		this.balanceService = balanceService;
	}

	public ITransService getTransService() {
		return transService;
	}

	public void setTransService(ITransService transService) {
		this.transService = transService;
	}

	public PayService getPayService() {
		return payService;
	}

	public void setPayService(PayService payService) {
		this.payService = payService;
	}

	public IFinService getFinService() {
		return finService;
	}

	public void setFinService(IFinService finService) {
		this.finService = finService;
	}

	public IBankAccountService getBankAccountService() {
		return bankAccountService;
	}

	public void setBankAccountService(IBankAccountService bankAccountService) {
		this.bankAccountService = bankAccountService;
	}

	public IPbConfigService getConfigService() {
		return configService;
	}

	public void setConfigService(IPbConfigService configService) {
		this.configService = configService;
	}

	public PayCommonService getPayCommonService() {
		return payCommonService;
	}

	public void setPayCommonService(PayCommonService payCommonService) {
		this.payCommonService = payCommonService;
	}

	@Override
	public Map<String, Object> queryClearData(Session sc, ConditionObj obj) {
		// Turns the condition object into a WHERE clause and returns one row with keys NUM
		// (matching voucher count) and AMT (sum of pay_amount). When no rows match, NUM is 0 and
		// AMT is SQL NULL, because SUM over no rows is NULL.
		Where where = new Where();
		SQLUtil.addCondition(where, obj);
		
		Select select = new Select()
		.addField(new Field("count(1) NUM"))
		.addField(new Field("sum(pay_amount) AMT"))
		.from(new Table("pb_pay_voucher"))
		.where(where);
		return jdbcTemplate.queryForMap(SqlGenerator.generateSql(select));
	}

	@Override
	public ReturnPage getPayVoucherByClearId(Session sc, long id,
			Paging paging) {
		// Counts first so the paging object holds the total row count before the page query is
		// built from it.
		Select selectCount = new Select()
		.addField(new Field("count(1)"))
		.from(new Table("pb_pay_voucher", "vou"))
		.where(new Where().addLogic(new Eq("vou.pay_clear_voucher_id", id)));

		paging.setDataCount(daoSupport.queryForInt(SqlGenerator.generateSql(selectCount)));

		// 查询
		Select select2 = new Select()
		.from(new Table("pb_pay_voucher", "vou"))
		.where(new Where().addLogic(new Eq("vou.pay_clear_voucher_id", id)));

		Expression pageSelect = SimpleObjectUtils.createPageSelect(select2, paging);

		List<PayVoucher> dtoList = null;
		// On the Sybase branch the page number and page size are also passed to the query call. On
		// every other database the SQL from createPageSelect is run as it stands.
		if (DatabaseUtils.SYSBASE_DB == DatabaseUtils.findLocalDB()) {
			dtoList = daoSupport.query(SqlGenerator.generateSql(pageSelect),
					PayVoucher.class, paging.getNowPageNo(), paging.getNowPage());
		} else {
			dtoList = daoSupport.query(SqlGenerator.generateSql(pageSelect),
					PayVoucher.class);
		}	


		return new ReturnPage(dtoList, paging);
	}

	@Override
	public void signAndSendClearVoucher(Session sc,
			List<PayClearVoucher> payClearVoucherList, final int voucherFlag,final boolean isFlow) {
		// An empty or null list returns without touching the database.
		if (ListUtils.isEmpty(payClearVoucherList)) {
			return;
		}
		// Loads each voucher's details (group bills or pay requests, depending on is_grouped) and
		// attaches them by pay_clear_voucher_id before any status change. loadClearVoucherDetail
		// throws when the whole batch has no details.
		List<Billable> details = loadClearVoucherDetail(sc,
				payClearVoucherList);
		PbUtil.setBillDetails(payClearVoucherList, details,
		"pay_clear_voucher_id");

		// Holds one message per failed voucher. The loop keeps going after a failure, and a single
		// PbException listing every failed code is thrown after the loop.
		final StringBuffer vouNoStr = new StringBuffer();
		for (final PayClearVoucher clearVoucher : payClearVoucherList) {
			final boolean is_samebank_clear = (clearVoucher.getIs_samebank_clear() == 1);
			clearVoucher.setSendUser_code(sc.getUserCode());
			// 退款划款凭证一次性产生支付交易号
			if (clearVoucher.getAmount().signum() == -1 && StringUtil.isEmpty(clearVoucher.getPay_dictate_no())) {
				IdGen.genSeqIfNotExists(sc, "SEQ_PAY_DICTATENO", 1, 99999, 1,
						true);
				String dictateNo = IdGen.genStrId("SEQ_PAY_DICTATENO");
				String bankType = PbParameters
				.getStringParameter("pb.bankType");
				clearVoucher.setPay_dictate_no(bankType
						+ StringUtils.leftPad(dictateNo, 5, '0'));
			}
			try {
				smallTrans.newTransExecute(new ISmallTransService() {
					@Override
					public void doExecute() throws Exception {
						// updateBill persists only the columns named in this list, so a setter
						// called on a field that is not listed is not saved.
						List<String> updateFields = new ArrayList<String>();
						updateFields.add("send_flag");
						updateFields.add("voucherFlag");
						updateFields.add("last_ver");
						updateFields.add("is_pbc");
						updateFields.add("pay_dictate_no");
						updateFields.add("pay_entrust_date");
						updateFields.add("voucher_status");
						updateFields.add("voucher_status_des");
						updateFields.add("sendUser_code");
						updateFields.add("pay_msg_no");
						// The status, send_flag and voucherFlag are set in memory before
						// updateBill, so the update writes these new values.
						VoucherStatus.S_VOCHER_Y_NO_RECEIVE
								.setVoucherStatus(clearVoucher);
						clearVoucher.setSend_flag(1);
						clearVoucher.setVoucherFlag(voucherFlag);

						// Same-bank vouchers also get voucher_query_flag 1. They are only updated
						// and logged, because the sign-and-send call below runs only for
						// cross-bank vouchers.
						if (is_samebank_clear) {
							// 同行
							updateFields.add("voucher_query_flag");
							clearVoucher.setVoucher_query_flag(1);
						}
						List<PayClearVoucher> oneClearVoucher = new ArrayList<PayClearVoucher>();
						oneClearVoucher.add(clearVoucher);

						// Logs the task before the update, inside the same unit of work as the
						// update and the send.
						logService.saveTaskLogInfo(sc, oneClearVoucher,"签章发送");
						billEngine.updateBill(sc, updateFields,
								oneClearVoucher, false);

						if (!is_samebank_clear) {
							baseBizService.signAndSend2ClearVoucher(sc,
									oneClearVoucher, is_samebank_clear,
									voucherFlag);
						}
					}
				});
			} catch (Exception e) {
				// The failure is logged with its stack trace, and only the code and message are
				// kept for the combined exception.
				log.error("划款单【" + clearVoucher.getCode() + "】签章发送失败,",
						e);
				vouNoStr.append("划款单【" + clearVoucher.getCode() + "】发送失败，失败原因"
						+ e.getMessage());

			}

		}
		if (vouNoStr.length() > 0)
			throw new PbException(vouNoStr.toString());
	}

	@Override
	public void signAndSendClearVoucherRequest(Session sc,
			List<PayClearVoucher> payClearVoucherList) {
		if (ListUtils.isEmpty(payClearVoucherList)) {
			return;
		}
		List<Billable> details = loadClearVoucherDetail(sc,
				payClearVoucherList);
		PbUtil.setBillDetails(payClearVoucherList, details,
		"pay_clear_voucher_id");

		// Every voucher in the batch gets biz_type_id 7955 in memory before the loop. The field is
		// not in the update list below.
		PbUtil.batchSetValue(payClearVoucherList, "biz_type_id",
				7955);
		final StringBuffer vouNoStr = new StringBuffer();
		for (final PayClearVoucher clearVoucher : payClearVoucherList) {

			try {
				smallTrans.newTransExecute(new ISmallTransService() {
					@Override
					public void doExecute() throws Exception {
						List<PayClearVoucher> oneClearVoucher = new ArrayList<PayClearVoucher>();
						 clearVoucher.setIs_sendFin(1);
						 // The voucher type code follows the sign of pay_amount: zero or positive
						 // gives "2351" and negative gives "2352". The code is set only in memory
						 // and is not among the updated columns.
						 if(clearVoucher.getPay_amount().compareTo(NumberUtil.BIG_DECIMAL_ZERO) >= 0){
							 clearVoucher.setVt_code("2351");
						 }else{
							 clearVoucher.setVt_code("2352");
						 }
						oneClearVoucher.add(clearVoucher);
						clearVoucher.setSendUser_code(sc.getUserCode());
						// The finance-side status is set to S_VOCHER_M_SENT and the finance query
						// flag is reset to 0 before the voucher is written and sent.
						clearVoucher
								.setFinclear_voucher_status(VoucherStatus.S_VOCHER_M_SENT
										.getCode());
						clearVoucher
								.setFinclear_voucher_status_des(VoucherStatus.S_VOCHER_M_SENT
										.toString());
						clearVoucher.setFinclear_voucher_query_flag(0);
						List<String> fields = new ArrayList<String>();
						fields.add("is_sendFin");
						fields.add("last_ver");
						fields.add("sendUser_code");
						fields.add("finclear_voucher_query_flag");
						fields.add("finclear_voucher_status");
						fields.add("finclear_voucher_status_des");
						billEngine.updateBill(sc, fields, oneClearVoucher,
								false);
						//发送电子凭证
							String decOrgType = PbParameters
							.getStringParameter("pb.dec.mof.org_type");
							baseBizService.signAndSend2EVoucher(sc,decOrgType,
									0, oneClearVoucher);
							log.debug("划款清算申请单【" + clearVoucher.getCode() + "】发送财政成功！");
					}
				});
			} catch (Exception e) {
				vouNoStr.append("凭证号为：" + clearVoucher.getCode()
						+ "发送至财政失败,原因:" + e.getMessage() + ";");
				log.error("划款单【" + clearVoucher.getCode() + "】发送到财政失败！", e);
			}
		}
		// Each message ends with ";", and substring drops the last one; for example, "A...;B...;"
		// becomes "A...;B...". The exception carries an empty code.
		if (vouNoStr.length() > 0)
			throw new CommonException("", vouNoStr.substring(0,
					vouNoStr.length() - 1));
	}

	@Override
	public TipsMessageDTO genTipsMessage(Session sc, long[] ids,
			String payDictateNo, String payMsgNo, String chrCode,
			String againFlag) throws Exception {
		// Loads the clearing vouchers for the given ids and attaches their details. The first
		// voucher's pay bank name and number are copied onto every detail as the agent bank, so
		// the batch is expected to share one pay bank. If no vouchers load, list.get(0) throws.
		long billTypeId = Parameters
				.getLongParameter("pay.billtype.payclearvoucher");
		List<PayClearVoucher> list = (List<PayClearVoucher>) billEngine.loadBillByIds(sc, billTypeId,
				NumberUtil.toObjectList(ids));

		List<Billable> details = loadClearVoucherDetail(sc, list);
		PbUtil.setBillDetails(list, details, "pay_clear_voucher_id");
		PbUtil.batchSetValue(details, "agent_bank_name", list.get(0).getPay_bank_name());
		PbUtil.batchSetValue(details, "agent_bank_code", list.get(0).getPay_bank_no());
		// TipsXmlAssem builds the message from the vouchers, which now carry their details. The
		// dictate number, message number, chrCode and againFlag are passed through unchanged.
		TipsMessageDTO result = new TipsXmlAssem().genTipsMessage(sc, ids,
				list, payDictateNo, payMsgNo, chrCode, billTypeId, againFlag);
		return result;
	}

	@Override
	public String sendTips(Session sc, long[] ids, String payDictateNo,
			String payMsgNo, String againFlag, Object o,String clear_date) throws Exception {
		// Loads the vouchers, overlays any non-empty dictate number, message number and entrust
		// date, sends them to TIPS, and then persists the send result on both the vouchers and
		// their details.
		long billTypeId = Parameters
				.getLongParameter("pay.billtype.payclearvoucher");
		List<PayClearVoucher> list = (List<PayClearVoucher>) billEngine.loadBillByIds(sc, billTypeId,
				NumberUtil.toObjectList(ids));
		
		// 发送现代化支付交易号为为下次发送做准备
		if (StringUtil.isNotEmpty(payDictateNo)) {
			PbUtil.batchSetValue(list, "pay_dictate_no", payDictateNo);
		}
		
		// 发送至tips的回执编号为为下次发送做准备
		if (StringUtil.isNotEmpty(payMsgNo)) {
			PbUtil.batchSetValue(list, "pay_msg_no", payMsgNo);
		}
		
		// 预约日期
		if (StringUtil.isNotEmpty(clear_date)) {
			PbUtil.batchSetValue(list, "pay_entrust_date", clear_date);
		}
				
		List<Billable> details = loadClearVoucherDetail(sc, list);
		PbUtil.setBillDetails(list, details, "pay_clear_voucher_id");
		// As in genTipsMessage, the first voucher's pay bank becomes the agent bank on every
		// detail before the message is sent.
		PbUtil.batchSetValue(details, "agent_bank_name", list.get(0).getPay_bank_name());
		PbUtil.batchSetValue(details, "agent_bank_code", list.get(0).getPay_bank_no());
		Context context = new Context();
		// If the send throws, the flag updates below are skipped and rh_send_flag keeps its
		// earlier value.
		String result = context.newTipsDealService().sendTipsMessage(sc, list,
				againFlag, o);

		List<String> updateFields = new ArrayList<String>();
		updateFields.add("rh_send_flag");
		updateFields.add("tips_pack_no");
		updateFields.add("tips_tra_no");
		updateFields.add("pay_dictate_no");
		updateFields.add("pay_entrust_date");
		updateFields.add("pay_msg_no");
		updateFields.add("clear_date");
		updateFields.add("tips_file_name");
		// rh_send_flag is set to 1 only after sendTipsMessage has returned, and is then written
		// together with the TIPS fields on the vouchers.
		PbUtil.batchSetValue(list, "rh_send_flag", 1);
		billEngine.updateBill(sc, updateFields, list, false);
		// The list is reused for the details. Removing six of the eight names leaves tips_tra_no
		// and tips_file_name, which are the only columns written on the detail rows.
		updateFields.remove("rh_send_flag");
		updateFields.remove("tips_pack_no");
		updateFields.remove("pay_dictate_no");
		updateFields.remove("pay_msg_no");
		updateFields.remove("pay_entrust_date");
		updateFields.remove("clear_date");
		billEngine.updateBill(sc, updateFields, details, false);	
		return result;
	}

	/**
	 * Splits the vouchers by is_grouped. Grouped vouchers load their details with the pay-group
	 * bill type and the others with the pay-request bill type, both under the clearing-voucher
	 * bill type. The two result lists are concatenated.
	 */
	private List<Billable> loadClearVoucherDetail(Session sc,
			List<PayClearVoucher> clearVoucherList) {
		long billTypeId = Parameters
				.getLongParameter("pay.billtype.payclearvoucher");
		List<Billable> details = new ArrayList<Billable>();

		List<Long> groupIds = new ArrayList<Long>();
		List<Long> requestIds = new ArrayList<Long>();
		for (PayClearVoucher pc : clearVoucherList) {
			if (1 == pc.getIs_grouped()) {
				groupIds.add(pc.getPay_clear_voucher_id());
			} else {
				requestIds.add(pc.getPay_clear_voucher_id());
			}
		}

		if (!CollectionUtils.isListEmpty(groupIds)) {
			long detailTypeId = Parameters
					.getLongParameter("pay.billtype.paygroup");
			List<Billable> list = payCommonService.loadDetailsByBill(sc,
					billTypeId, detailTypeId, groupIds, null);
			details.addAll(list);
		}

		if (!CollectionUtils.isListEmpty(requestIds)) {
			long detailTypeId = Parameters
					.getLongParameter("pay.billtype.payrequest");
			List<Billable> list = payCommonService.loadDetailsByBill(sc,
					billTypeId, detailTypeId, requestIds, null);
			details.addAll(list);
		}
		// The exception fires only when the whole batch yields no details. A batch in which only
		// some vouchers lack details passes this check.
		if (details.isEmpty()) {
			throw new PbException("划款单存在异常，明细为空！");
		}
		return details;
	}

	@Override
	public void signAndSendClearQuotaNotes(Session sc, long[] ids)
			throws Exception {
		NormalCaculate.longArrayCaculate(ids, "请重新选择要签章发送的数据");
		long billTypeId = Parameters
				.getLongParameter("pay.billtype.payclearquotanote");
		// Loads the quota notes and their pay-request details, and links them through
		// pay_clear_note_id.
		List<PayClearQuotaNote> payClearNotes = (List<PayClearQuotaNote>) billEngine.loadBillByIds(sc,
				billTypeId, NumberUtil.toObjectList(ids));
		List<PayRequest> planDetails = payCommonService.loadDetailsByBill(sc,
				billTypeId, ids, null);
		PbUtil.setBillDetails(payClearNotes, planDetails, "pay_clear_note_id");
		
		//额度清算
		if(0 < PbParameters.getIntParameter("plan.isControlClearBalance", payClearNotes.get(0).getAdmdiv_code())){
			for(int i=0;i<payClearNotes.size();i++){
				PayClearQuotaNote dto = payClearNotes.get(i);
				List<Billable> detailList = dto.getDetails();
				// Each detail takes the note's admdiv, fund type, pay bank and voucher date before
				// addPayClearBalance. A detail with a missing first-level unit code or name,
				// admdiv or fund type is rejected, in that order of checks.
				for (Billable detail : detailList) {
					detail.setAdmdiv_code(dto.getAdmdiv_code());
					try {
						PayRequest detailTemp = (PayRequest) detail;
						detailTemp.setFund_type_code(dto.getFund_type_code());
						detailTemp.setPay_bank_no(dto.getPay_bank_no());
						if(detailTemp.getSup_dep_code() != null && detailTemp.getSup_dep_name() != null){
							if(detailTemp.getAdmdiv_code() != null){
								if(detailTemp.getFund_type_code() != null){
									detailTemp.setVou_date(dto.getVou_date());
									pbBalanceService.addPayClearBalance(detailTemp);
								}else{
									throw new PbException("直接支付汇总清算额度通知单报文中【资金性质不能为空】");
								}
							}else{
								throw new PbException("直接支付汇总清算额度通知单报文中【区划不能为空】");
							}
						}else{
							throw new PbException("直接支付汇总清算额度通知单报文中【一级预算单位编码或名称不能为空】");
						}
					} catch (Exception e) {
						throw new PbException("生成额度异常原因：" + e.getMessage());
					}
				}
			}
		}
		
		List<String> updateFields = new ArrayList<String>(3);
		updateFields.add("send_flag");
		updateFields.add("acct_date");
		updateFields.add("voucherFlag");
		// One timestamp is taken for the whole batch, so every note gets the same acct_date.
		// send_flag and voucherFlag are both set to 1.
		Timestamp t = DateTimeUtils.nowDatetime();
		for(PayClearQuotaNote p : payClearNotes){
			p.setAcct_date(t);
			p.setSend_flag(1);
			p.setVoucherFlag(1);
		}
		billEngine.updateBill(sc, updateFields, payClearNotes, false);
		
		String decOrgType = PbParameters.getStringParameter("pb.dec.mof.org_type");
		try {
			// The notes are already updated when signing starts. A signing error is logged and
			// rethrown as PbException with the original message.
			baseBizService.signAndSend2EVoucher(sc, decOrgType, 1, payClearNotes);
		} catch (Exception e) {
			log.error("直接额度汇总清算单签章发送凭证库发生异常", e);
			throw new PbException(e.getMessage());
		}
	}

	@Override
	public void registerClearVoucher(Session sc,
			final List<PayClearVoucher> payClearVoucherList, final int voucherFlag) {
		if (ListUtils.isEmpty(payClearVoucherList)) {
			return;
		}

		List<Billable> details = loadClearVoucherDetail(sc,
				payClearVoucherList);
		PbUtil.setBillDetails(payClearVoucherList, details,
		"pay_clear_voucher_id");

		StringBuffer vouNoStr = new StringBuffer();
		// The try encloses the whole loop. The first voucher whose unit of work throws ends the
		// loop, and later vouchers are not registered. Its message becomes the PbException thrown
		// after the loop.
		try {
			final List<String> updateFields = new ArrayList<String>();
			updateFields.add("clear_send_flag");
			updateFields.add("clear_date");
			updateFields.add("pb_voucher_status");
			updateFields.add("pb_voucher_status_des");
			updateFields.add("voucher_status");
			updateFields.add("voucher_status_des");
			updateFields.add("fin_voucher_status");
			updateFields.add("fin_voucher_status_des");
			updateFields.add("voucherFlag");
			for (final PayClearVoucher clearVoucher : payClearVoucherList) {
				final boolean isSameBankClear = (clearVoucher
						.getIs_samebank_clear() == 1);
				smallTrans.newTransExecute(new ISmallTransService() {
					@Override
					public void doExecute() throws Exception {
						Timestamp nowTime = DateTimeUtils.nowDatetime();
						List<PayClearVoucher> tempList = new ArrayList<PayClearVoucher>();
						tempList.add(clearVoucher);
						
						// Balance control here runs only when plan.isControlClearBalance equals
						// the string "2" for the voucher's admdiv. saveBalanceControl loads
						// details, checks the pay type and adjusts the balance.
						if("2".equals(PbParameters.getStringParameter("plan.isControlClearBalance", clearVoucher.getAdmdiv_code()))){
							//清算额度控制
							saveBalanceControl(sc, clearVoucher);
						}
						
						// Cross-bank vouchers are marked sent with voucherFlag 1. Same-bank
						// vouchers get the signed-and-received status and voucherFlag 0, and
						// updateClearFlag stamps their requests and pay vouchers with the clear
						// date.
						if (!isSameBankClear) {
							VoucherStatus.S_VOCHER_M_SENT
									.setVoucherStatus(clearVoucher);
							clearVoucher
									.setPb_voucher_status(VoucherStatus.S_VOCHER_M_SENT
											.getCode());
							clearVoucher
									.setPb_voucher_status_des(VoucherStatus.S_VOCHER_M_SENT
											.toString());
							clearVoucher.setVoucherFlag(1);
							
						} else {
							clearVoucher
									.setPb_voucher_status(VoucherStatus.R_VOCHER_Y_SIGN_RECEIVE_SUC
											.getCode());
							clearVoucher
									.setPb_voucher_status_des(VoucherStatus.R_VOCHER_Y_SIGN_RECEIVE_SUC
											.toString());
							VoucherStatus.S_VOCHER_M_RECEIVE_Y
									.setVoucherStatus(clearVoucher);
							clearVoucher.setVoucherFlag(0);
							updateClearFlag(sc, clearVoucher, nowTime);
						}

						// Both branches then set clear_send_flag 1, the clear date and the finance
						// "sent" status. XPayAmt is copied from pay_amount and is not among the
						// updated columns.
						clearVoucher.setClear_send_flag(1);
						clearVoucher.setClear_date(nowTime);
						clearVoucher.setFin_voucher_status(VoucherStatus.S_VOCHER_M_SENT.getCode());
						clearVoucher.setFin_voucher_status_des(VoucherStatus.S_VOCHER_M_SENT.toString());
						clearVoucher.setXPayAmt(clearVoucher.getPay_amount());
						billEngine.updateBill(sc, updateFields,
								tempList, false);
						// The flag chosen above (1 for cross-bank, 0 for same-bank) is passed to
						// the signing service together with the same-bank indicator.
						baseBizService.signAndSend2ClearVoucher(sc, tempList,
								isSameBankClear, clearVoucher.getVoucherFlag());
					}
				});
			}

		} catch (Exception e) {
			log.error("划款单登记失败", e);
			vouNoStr.append(e.getMessage());
		}
		if (vouNoStr.length() > 0)
			throw new PbException(vouNoStr.toString());

	}
	
	@Override
	public void RegisterRefundClearVoucher(Session sc, final List<PayClearVoucher> payClearVoucherList, final int voucherFlag) {
		if (ListUtils.isEmpty(payClearVoucherList)) {
			return;
		}

		List<Billable> details = loadClearVoucherDetail(sc,
				payClearVoucherList);
		PbUtil.setBillDetails(payClearVoucherList, details,
		"pay_clear_voucher_id");

		StringBuffer vouNoStr = new StringBuffer();
		try {
			// updateFields1 is a final alias, so the anonymous unit of work below can use the
			// list.
			List<String> updateFields = new ArrayList<String>();
			updateFields.add("clear_date");
			updateFields.add("voucherFlag");
			updateFields.add("clear_send_flag");
			updateFields.add("pb_voucher_status");
			updateFields.add("pb_voucher_status_des");
			updateFields.add("voucher_status");
			updateFields.add("voucher_status_des");
			updateFields.add("fin_voucher_status");
			updateFields.add("fin_voucher_status_des");
			final List<String> updateFields1 = updateFields;
			for (final PayClearVoucher clearVoucher : payClearVoucherList) {
				final boolean isSameBankClear = (clearVoucher
						.getIs_samebank_clear() == 1);
				smallTrans.newTransExecute(new ISmallTransService() {
					@Override
					public void doExecute() throws Exception {
						Timestamp nowTime = DateTimeUtils.nowDatetime();
						List<PayClearVoucher> tempList = new ArrayList<PayClearVoucher>();
						tempList.add(clearVoucher);
						
						if(0 < PbParameters.getIntParameter("plan.isControlClearBalance", clearVoucher.getAdmdiv_code())){
							//清算额度控制
							saveBalanceControl(sc, clearVoucher);
						}
						
						if (!isSameBankClear) {
							VoucherStatus.S_VOCHER_M_SENT
									.setVoucherStatus(clearVoucher);
							clearVoucher
									.setPb_voucher_status(VoucherStatus.S_VOCHER_M_SENT
											.getCode());
							clearVoucher
									.setPb_voucher_status_des(VoucherStatus.S_VOCHER_M_SENT
											.toString());
							clearVoucher.setVoucherFlag(1);
							
						} else {
							clearVoucher
									.setPb_voucher_status(VoucherStatus.R_VOCHER_Y_SIGN_RECEIVE_SUC
											.getCode());
							clearVoucher
									.setPb_voucher_status_des(VoucherStatus.R_VOCHER_Y_SIGN_RECEIVE_SUC
											.toString());
							VoucherStatus.S_VOCHER_M_RECEIVE_Y
									.setVoucherStatus(clearVoucher);
							clearVoucher.setVoucherFlag(0);
							
							//同行清算， 恢复授权额度
							log.info("同行清算 恢复授权额度");
							// Quota is restored only when the voucher's pay type equals
							// pb.accreditpaytypecode for its admdiv. The pay requests are reloaded
							// by clearing-voucher id and passed to payRequestsEntrance with false.
							if (clearVoucher.getPay_type_code().equals(PbParameters.getStringParameter("pb.accreditpaytypecode", clearVoucher.getAdmdiv_code()))){
								long billTypeId = Parameters.getLongParameter("pay.billtype.payclearvoucher");
								List<PayRequest> requestList = payCommonService.loadDetailsByBill(sc,
										billTypeId, new long[]{clearVoucher.getPay_clear_voucher_id()},null);
								balanceService.payRequestsEntrance(sc, requestList ,false);
							}
							updateClearFlag(sc, clearVoucher, nowTime);
						}

						clearVoucher.setClear_send_flag(1);
						clearVoucher.setClear_date(nowTime);
						clearVoucher.setFin_voucher_status(VoucherStatus.S_VOCHER_M_SENT.getCode());
						clearVoucher.setFin_voucher_status_des(VoucherStatus.S_VOCHER_M_SENT.toString());
						clearVoucher.setXPayAmt(clearVoucher.getPay_amount());
						billEngine.updateBill(sc, updateFields1, payClearVoucherList, false);
						baseBizService.signAndSend2ClearVoucher(sc, tempList,
								isSameBankClear, clearVoucher.getVoucherFlag());
					}
				});
				
				// Runs after the registration unit of work has returned, and only for same-bank
				// vouchers when pb.auto.send.refund_voucher is 1. The pay vouchers linked to this
				// clearing voucher are loaded without right filtering and signed and sent in a
				// second unit of work with the caller's voucherFlag.
				if(isSameBankClear && 1 == PbParameters.getIntParameter("pb.auto.send.refund_voucher")){
					long payBillTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
					// 条件
					In in = new In(new Field("pay_clear_voucher_id"), new long[] {clearVoucher.getPay_clear_voucher_id()});
					Where where = new Where().addLogic(in);

					List<PayVoucher> vouList = (List<PayVoucher>) billEngine
					.loadBillByBillTypeWithoutRight(sc, payBillTypeId,
							null, where, null, null);
					smallTrans.newTransExecute(new ISmallTransService() {
						@Override
						public void doExecute() throws Exception {
							payService.signAndSendPayVoucherByNoFlow(sc,
									vouList, voucherFlag);
						}
					});
				}
				
				
			}
			
		} catch (Exception e) {
			log.error("划款单登记失败", e);
			vouNoStr.append(e.getMessage());
		}
		if (vouNoStr.length() > 0)
			throw new PbException(vouNoStr.toString());
	}

	@Override
	public void transferPayClearVoucher(Session sc,
			final List<PayClearVoucher> clearVouchers, final int tradeType) {
		// Transfers each voucher through the bank interface. Failures are collected as code plus
		// message and thrown together as a CommonException after the loop.
		StringBuffer transErrMessage = new StringBuffer();
		final Session sess = sc;
		for (final PayClearVoucher clearVoucher : clearVouchers) {
			log.info("退款凭证单号：" + clearVoucher.getPay_clear_voucher_code()
					+ "转账开始");
			try {
				smallTrans.newTransExecute(new ISmallTransService() {
					@Override
					public void doExecute() throws Exception {
						boolean isTrans = true;
						// Sets pay_flag from 0 to 1 only where it is still 0, before the transfer
						// is attempted.
						lockBillForTrans(sess, clearVoucher, "pay_flag", 1,
								0);
						// Chooses the trade type. tradeType 1 gives trade type 33 when the
						// same-bank or cross-bank refund setting, matching the voucher, is "1".
						// tradeType 0 always gives trade type 31. Otherwise no transfer is made;
						// for example, tradeType 1, same-bank, with pb.ref.SameBank.clearTrans "0"
						// skips the bank call but still marks the voucher paid below.
						if (1 == tradeType
								&& 1 == clearVoucher.getIs_samebank_clear()
								&& "1".equals(PbParameters
										.getStringParameter("pb.ref.SameBank.clearTrans"))){
							// 同行退款清算
							clearVoucher.setTrade_type(33);
						}
						else if (1 == tradeType
								&& 0 == clearVoucher.getIs_samebank_clear()
								&& "1".equals(PbParameters
										.getStringParameter("pb.ref.DifBank.clearTrans"))){
							// 跨行退款清算
							clearVoucher.setTrade_type(33);
						}else if(0 == tradeType){
							// 划款
							clearVoucher.setTrade_type(31);
						}else{
							isTrans=false;
						}
						
						// Balance control applies only to tradeType 0, and only when
						// plan.isControlClearBalance is exactly 1. The local tempList is not used
						// afterwards.
						if(0 == tradeType && 1 == PbParameters.getIntParameter("plan.isControlClearBalance", clearVoucher.getAdmdiv_code())){
							List<PayClearVoucher> tempList = new ArrayList<PayClearVoucher>();
							tempList.add(clearVoucher);
							
							//清算额度控制
							saveBalanceControl(sc, clearVoucher);
						}
						
						if(isTrans){
							TransReturnDTO transResult = transService
							.payTrans(sess, clearVoucher);
							// A null response or a non-zero resStatus throws PbTransException. The
							// dictate number and transaction id are stored only on success.
							if (transResult == null || transResult.getResStatus() != 0) {
								throw new PbTransException(transResult == null ? "转账异常：返回的响应报文体为空！" : transResult.getResMsg());
							}
							clearVoucher.setPay_dictate_no(transResult.getPayDictateNo());
							clearVoucher.setAgent_business_no(transResult.getTransId());
						}
						List<PayClearVoucher> vouList = new ArrayList<PayClearVoucher>();
						vouList.add(clearVoucher);
						// Marks the voucher paid. When no transfer was made, the dictate number
						// and business number written here are whatever the voucher already held.
						updatePayClearVoucherPayDictateNo(sess, vouList);
					}
				});
			} catch (PbTransException e1) {
				log.error("退款划款转账失败：原因" + e1.getMessage(), e1);
				transErrMessage.append(clearVoucher.getCode() + e1.getMessage());
			}catch (SocketTimeoutException e) {
				log.error("退款划款转账失败：原因" + e.getMessage(), e);
				transErrMessage.append(clearVoucher.getCode() + e.getMessage());
			}
			catch (Exception e) {
				log.error("退款划款转账失败：原因" + e.getMessage(), e);
				transErrMessage.append(clearVoucher.getCode() + e.getMessage());
			}
		}

		if (transErrMessage.length() != 0) {
			throw new CommonException("", transErrMessage.toString());
		}
		log.debug("退款划款转账完成");

	}

	/**
	 * Stamps the clearing date on the rows linked to the voucher, matched by pay_clear_voucher_id
	 * against getId(). The Set first holds only clear_date for the pay requests, and clear_flag 1
	 * is then added to the same Set, so the pay vouchers receive both columns.
	 */
	private void updateClearFlag(Session sc, PayClearVoucher clearVoucher,
			Timestamp nowTime) {
		long voucherBillTypeId = Parameters
				.getLongParameter("pay.billtype.payvoucher");
		long requestBillTypeId = Parameters
				.getLongParameter("pay.billtype.payrequest");
		Where where = new Where();
		where.addLogic(new Eq("pay_clear_voucher_id", clearVoucher.getId()));
		Set set = new Set().add("clear_date", nowTime);
		billEngine.updateBill(sc, requestBillTypeId, set, where);
		set.add("clear_flag", 1);
		billEngine.updateBill(sc, voucherBillTypeId, set, where);
	}
	/**
	 * Adjusts the clearing balance for one voucher according to its pay type element. It loads
	 * details if none are attached and copies the pay type, fund type and pay bank onto every
	 * detail. A blank pay type or an element that is not found throws PbException.
	 */
	private void saveBalanceControl(Session sc, PayClearVoucher clearVoucher) throws Exception{
		boolean controlTypeFlag = true;
		// 额度清算
		if (ListUtils.isEmpty(clearVoucher.getDetails())) {
			List<Billable> requestList = loadClearVoucherDetail(sc,
					Arrays.asList(clearVoucher));
			clearVoucher.setDetails(requestList);
		}

		// 当前划款单的支付方式为空时抛出异常
		if (StringUtil.isBlank(clearVoucher.getPay_type_code())) {
			throw new PbException("划款单【" + clearVoucher.getCode() + "】业务数据，支付方式为空");
		}
		PbUtil.batchSetValue(clearVoucher.getDetails(),
				"pay_type_code", clearVoucher.getPay_type_code());
		PbUtil.batchSetValue(clearVoucher.getDetails(),
				"fund_type_code", clearVoucher.getFund_type_code());
		PbUtil.batchSetValue(clearVoucher.getDetails(),
				"pay_bank_no", clearVoucher.getPay_bank_no());
		ElementDTO ele = StaticApplication.getMasterDataService()
				.loadEleValueByCode("PAY_TYPE",
						clearVoucher.getPay_type_code(), clearVoucher.getAdmdiv_code());
		if (ele == null) {
			throw new PbException("划款单【" + clearVoucher.getCode()
					+ "】业务数据，没找到对应的支付方式要素信息！");
		} else if (ele.getName().contains("直接")
				&& ele.getCode().equalsIgnoreCase(clearVoucher.getPay_type_code())) {
			// 直接支付负数金额不进行额度清算
			if (clearVoucher.getAmount().compareTo(BigDecimal.ZERO) == -1) {
				return;
			} else {
					controlTypeFlag = true;
			}
		} else if (ele.getName().contains("授权")
				&& ele.getCode().equalsIgnoreCase(clearVoucher.getPay_type_code())) {
			// 授权支付负数金额且恢复额度时不进行额度清算
			int isRestorelines = PbParameters.getIntParameter(
					"plan.isRestorelines", clearVoucher.getAdmdiv_code());
			if (clearVoucher.getAmount().compareTo(BigDecimal.ZERO) == -1
					&& isRestorelines > 0) {// 为0代表不恢复，1恢复授权
				return;
			}
			String controltype = PbParameters.getStringParameter("clearbalance.controltype",clearVoucher.getAdmdivCode());
			if (StringUtil.isBlank(controltype)) {
				throw new PbException("请配置授权支付额度控制方式字段");
			} else if ("1".equals(controltype)) {
				controlTypeFlag = true;
			} else {
				controlTypeFlag = false;
			}
		} else {
			throw new PbException("当前划款单业务数据，支付方式与配置中的值不符！");
		}
			if(controlTypeFlag){
				pbBalanceService.editPayClearBalance(clearVoucher);
			}else{
				//增加余额控制
				pbBalanceService.editPlanClearBalance(clearVoucher);
			}
		}
	/**
	 * Marks every voucher paid (pay_flag 1, entrust date today, pay date now) and writes those
	 * columns along with the dictate and business numbers the voucher currently holds.
	 */
	private void updatePayClearVoucherPayDictateNo(Session sc,
			List<PayClearVoucher> clearVouchers) {
		List<String> updateFields = new ArrayList<String>();
		for(PayClearVoucher clearVoucher : clearVouchers){
			clearVoucher.setPay_flag(1);
			clearVoucher.setPay_entrust_date(PbUtil.getCurrDate());
			clearVoucher.setPay_date(DateTimeUtils.nowDatetime());
		}
		updateFields.add("pay_dictate_no");
		updateFields.add("pay_flag");
		updateFields.add("pay_entrust_date");
		updateFields.add("pay_date");
		updateFields.add("agent_business_no");
		billEngine.updateBill(sc, updateFields, clearVouchers, false);
	}

	@Override
	public void transAdvanceToZeroClear(Session sc,
			final List<PayClearVoucher> payClearVoucherList)
			throws Exception {

		// The timer starts before the empty check, so an empty list returns without stopping it.
		final TimeCalculator total = new TimeCalculator(log);
		total.start();
		total.middle("+++++++垫款清算开始");
		if (ListUtils.isEmpty(payClearVoucherList)) {
			return;
		}
		final StringBuffer vouCodeStr = new StringBuffer();
		
		// Takes the accounts of type "29" and uses the first one whose admdiv matches the first
		// voucher's admdivCode. That one account serves every voucher in the batch, and no
		// matching account fails the whole call before any transfer.
		List<BankAccount> advanceClearAccounts = bankAccountService.loadAccountByAccountType("29");
		if(advanceClearAccounts == null || advanceClearAccounts.size() == 0){
			throw new RuntimeException("没有维护垫款账户，不能进行垫款清算操作");
		}
		BankAccount advanceClearAccount = null;
		final String admdivCode = payClearVoucherList.get(0).getAdmdivCode();
		for(BankAccount account : advanceClearAccounts){
			if(admdivCode.equals(account.getAdmdiv_code())){
				advanceClearAccount = account;
				break;
			}
		}
		if(advanceClearAccount == null){
			throw new RuntimeException("区划【" + admdivCode + "】没有维护垫款账户，不能进行垫款清算操作");
		}
		final String pay_account_no = advanceClearAccount.getAccount_no();
		final String pay_account_name = advanceClearAccount.getAccount_name();
		
		for (final PayClearVoucher payClearVoucher : payClearVoucherList) {
			try {
				smallTrans.newTransExecute(new ISmallTransService() {
					public void doExecute() throws Exception {
						
						// advance_clear_flag moves from 0 to 1 only where it is still 0, before
						// the bank call.
						lockBillForTrans(sc, payClearVoucher,"advance_clear_flag", 1, 0);
						total.middle("+++++++++++调用银行核心系统转账开始");
						log.info("凭证号："
								+ payClearVoucher
										.getPay_clear_voucher_id());
						// Trade type 91 is sent, with the admdiv's advance account set as the
						// advance side of the transfer.
						payClearVoucher.setTrade_type(91);
						payClearVoucher.setAdvance_account_no(pay_account_no);
						payClearVoucher.setAdvance_account_name(pay_account_name);
						
						TransReturnDTO transResult = transService.payTrans(sc,
								payClearVoucher);
						total.middle("+++++++++++调用银行核心系统转账耗时：");
						if (transResult == null) {
							log.error("返回的响应报文体为空！");
							throw new PbTransException("转账异常：返回的响应报文体为空！");
						}
						// A zero resStatus writes advance_clear_flag 1, last_ver and
						// advance_amount; advance_amount is not set in this method. Any other
						// status throws with the bank's message.
						if(transResult.getResStatus() == 0){
							payClearVoucher.setAdvance_clear_flag(1);
							
							List<PayClearVoucher> payClearVouchers = new ArrayList<PayClearVoucher>();
							payClearVouchers.add(payClearVoucher);
							
							List<String> updateFileList = new ArrayList<String>();
							updateFileList.add("advance_clear_flag");
							updateFileList.add("last_ver");
							updateFileList.add("advance_amount");
							billEngine.updateBill(sc, updateFileList, payClearVouchers, false);
						}else{
							throw new PbTransException(transResult.getResMsg());
						}
					}
				});
			} catch (Exception e) {
				log.error("清算失败：原因：" + e.getMessage(), e);
				// Errors name the voucher by its numeric id rather than its code.
				vouCodeStr.append("【" + payClearVoucher.getPay_clear_voucher_id() + "】清算失败:"+e.getMessage());
			}
		}

		log.debug("垫款清算完成");
		total.stop();
		if (vouCodeStr.length() != 0) {
			throw new CommonException("", vouCodeStr.toString());
		}

	}
	
	@Override
	public void refundZeroToAdvance(Session sc,
			final List<PayClearVoucher> payClearVoucherList)
			throws Exception {

		// Reverses transAdvanceToZeroClear. It uses the same lookup of the type "29" account for
		// the first voucher's admdiv, a conditional flag change from 1 to 9, and trade type 92.
		final TimeCalculator total = new TimeCalculator(log);
		total.start();
		total.middle("+++++++垫款退款清算开始");
		if (ListUtils.isEmpty(payClearVoucherList)) {
			return;
		}
		final StringBuffer vouCodeStr = new StringBuffer();
		
		List<BankAccount> advanceClearAccounts = bankAccountService.loadAccountByAccountType("29");
		if(advanceClearAccounts == null || advanceClearAccounts.size() == 0){
			throw new RuntimeException("没有维护垫款账户，不能进行垫款清算操作");
		}
		BankAccount advanceClearAccount = null;
		final String admdivCode = payClearVoucherList.get(0).getAdmdivCode();
		for(BankAccount account : advanceClearAccounts){
			if(admdivCode.equals(account.getAdmdiv_code())){
				advanceClearAccount = account;
				break;
			}
		}
		if(advanceClearAccount == null){
			throw new RuntimeException("区划【" + admdivCode + "】没有维护垫款账户，不能进行垫款清算操作");
		}
		final String pay_account_no = advanceClearAccount.getAccount_no();
		final String pay_account_name = advanceClearAccount.getAccount_name();
		
		for (final PayClearVoucher payClearVoucher : payClearVoucherList) {
			try {
				smallTrans.newTransExecute(new ISmallTransService() {
					public void doExecute() throws Exception {
						
						lockBillForTrans(sc, payClearVoucher,"advance_clear_flag", 9, 1);
						total.middle("+++++++++++调用银行核心系统转账开始");
						log.info("凭证号："
								+ payClearVoucher.getPay_clear_voucher_id());
						payClearVoucher.setTrade_type(92);
						// The payee account becomes the paying account for the reversal, and the
						// admdiv's advance account is set as the advance side. These overrides
						// live only in memory for the bank call.
						payClearVoucher.setPay_account_no(payClearVoucher.getPayee_account_no());
						payClearVoucher.setPay_account_name(payClearVoucher.getPayee_account_name());
						payClearVoucher.setAdvance_account_no(pay_account_no);
						payClearVoucher.setAdvance_account_name(pay_account_name);
						
						TransReturnDTO transResult = transService.payTrans(sc,
								payClearVoucher);
						total.middle("+++++++++++调用银行核心系统转账耗时：");
						if (transResult == null) {
							log.error("返回的响应报文体为空！");
							throw new PbTransException("转账异常：返回的响应报文体为空！");
						}
						if(transResult.getResStatus() == 0){
							// On success only advance_clear_flag (now 9) and last_ver are written.
							payClearVoucher.setAdvance_clear_flag(9);
							List<PayClearVoucher> payClearVouchers = new ArrayList<PayClearVoucher>();
							payClearVouchers.add(payClearVoucher);
							List<String> updateFileList = new ArrayList<String>();
							updateFileList.add("advance_clear_flag");
							updateFileList.add("last_ver");
							billEngine.updateBill(sc, updateFileList, payClearVouchers, false);
						}else{
							throw new PbTransException(transResult.getResMsg());
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				log.error("清算退款失败：原因：" + e.getMessage());
				vouCodeStr.append("【" + payClearVoucher.getPay_clear_voucher_id() + "】清算退款失败:"+e.getMessage());
			}
		}

		log.debug("垫款退款清算完成");
		total.stop();
		if (vouCodeStr.length() != 0) {
			throw new CommonException("", vouCodeStr.toString());
		}

	}
	
	@Override
	public void validatPayvouchersBeforeCreateClear(Session sc,List<PayVoucher> allVouchers,String taskIds) throws Exception{
		// All checks use the first voucher's admdiv code, so the batch is expected to share one
		// admdiv.
		String admdivCode = allVouchers.get(0).getAdmdiv_code();
		// 等待财政签收返回标识为：1
		if(PbParameters.getIntParameter("isWaitConfirm", admdivCode) == 1){
			// 过滤出单到财政场景的
			StringBuffer noConfirmed = new StringBuffer();
			for(PayVoucher p : allVouchers){
				// ① 流程前带发 且发送成功、已提交(划款)  ② 流程前和STP的退款
				if((p.getPay_amount().signum() == 1 && !"9".equals(p.getVoucher_status())) 
			   ||  (p.getPay_amount().signum() == -1 && p.getSend_flag() == 1 && !"3".equals(p.getVoucher_status()))){
					noConfirmed.append(p.getPay_voucher_code()).append(",");
				}
			}
			
			// The trailing comma is cut off; for example, "P1,P2," becomes "P1,P2" and is placed
			// after the "|" in the message.
			if(StringUtil.isNotEmpty(noConfirmed.toString())){
				int length = noConfirmed.toString().length();
				String noStr = noConfirmed.toString().substring(0,length - 1);
				/*
				 * 错误码和提醒
				 * 财政未签收成功，无法清算！|5,17,29
				 * */
				throw new PbException("财政未签收成功，无法清算！|"+noStr);
			}
		}
		
		// 处理退款和划款对账文件的校验
		boolean isQuery = true;
		// The direction comes from the first voucher's amount. Positive reads pb.pay.checkSerialNo
		// and otherwise pb.ref.checkSerialNo, and the value "0" turns the serial check off.
		if(allVouchers.get(0).getAmount().signum() > 0){
			if("0".equals(PbParameters.getStringParameter("pb.pay.checkSerialNo"))){
				isQuery = false;
			}
		}else{
			if("0".equals(PbParameters.getStringParameter("pb.ref.checkSerialNo"))){
				isQuery = false;
			}
		}
		
		if(isQuery){
			String cashCode = ElementUtil.getEleValue("SET_MODE", "现金", admdivCode);
			List<PayVoucher> vouchers = new ArrayList<PayVoucher>(allVouchers.size());
			// Only vouchers that are not imported, not request-only, not manually transferred, not
			// forwarded and have a non-zero pay amount take part. If none qualify, the method
			// returns without checking.
			for(PayVoucher p : allVouchers){
				if(p.getImport_flag() == 0 && p.getIs_onlyreq() != 1 && 
				   p.getManual_trans_flag() != 1&& p.getForward_flag() != 1 && p.getPay_amount().signum() != 0){
					vouchers.add(p);
				}
			}
			if(ListUtils.isEmpty(vouchers)){
				return;
			}
			
			// pb.checkSerialNo 1 matches vouchers against reconciliation files; 2 queries the core
			// system for each voucher.
			if(PbParameters.getIntParameter("pb.checkSerialNo") == 1){
				// 对账文件校验
				StringBuffer voucherNoSb = new StringBuffer();
				if(StringUtil.isNotBlank(taskIds)){
					// "ABC_NO_TASKID" is the value clearRequset returns when no pay vouchers
					// matched, so it is reported as a missing reconciliation file.
					if("ABC_NO_TASKID".equals(taskIds)){
						throw new Exception("没有找到需要校验的支付凭证对应的对账文件！");
					}
					HunanABCQuerySerialDTO query = null;
					// 先把所有的交易成功的审核号存入到集合
					HashSet<String> succFlowIdList = new HashSet<String>();
					// Each non-blank task id is queried separately, and ids that clearRequset
					// tagged with "specialNo" are passed on with the tag. An empty file for any
					// task aborts the check. Transaction ids with transResult 0 from every task go
					// into one set.
					for(String taskId : taskIds.split(",")){
						if(StringUtils.isBlank(taskId)){
							continue;
						}
					    query = new HunanABCQuerySerialDTO();
					    query.setTaskid(taskId);
					    query.setAdmdiv_code(admdivCode);
						List<MsgResBody.SerialNo> serialList = new ArrayList<MsgResBody.SerialNo>();
						serialList = transService.checkSerialno(sc,query,PbUtil.getCurrDate());
						if(serialList == null || serialList.size() == 0 ) {
							throw new CommonException("银行接口【78fn对账文件】内容为空！");
						}
						for(MsgResBody.SerialNo s : serialList){
							if(s.getTransResult() == 0){
								succFlowIdList.add(s.getTransId());
							}
						}
					}
					
					//遍历支付凭证，未在交易成功集合中找到的记录下来
					for(PayVoucher payVoucher : vouchers){
						if(!succFlowIdList.contains(payVoucher.getAgent_business_no())){
							//没找到该凭证对应的对账文件，需要保存下支付凭证号
							voucherNoSb.append(payVoucher.getCode() + ",");
						}
					}
				}else{
					// 根据支付日期获取
					List<String> dateList = new ArrayList<String>();
					// Without task ids, the distinct pay dates in yyyyMMdd form are collected.
					// Vouchers without a pay date add no date, and each date is queried once with
					// the first eligible voucher.
					for(PayVoucher p : vouchers){
						if(null != p.getPay_date()){
							String date = DateUtil.DateToString(p.getPay_date(), "yyyyMMdd");
							if(!dateList.contains(date)){
								dateList.add(date);
							}
						}
					}
					
					List<MsgResBody.SerialNo> serialList = new ArrayList<MsgResBody.SerialNo>();
					for(String date : dateList){
						List<MsgResBody.SerialNo> tempList = transService.checkSerialno(sc,vouchers.get(0),date);
						if(tempList != null && tempList.size() > 0)
							serialList.addAll(tempList);
					}
					
					// 先把所有的交易成功的审核号存入到集合
					HashSet<String> succFlowIdList = new HashSet<String>();
					for(MsgResBody.SerialNo s : serialList){
						if(s.getTransResult() == 0){
							succFlowIdList.add(s.getTransId());
						}
					}
					
					//遍历支付凭证，未在交易成功集合中找到的记录下来
					for(PayVoucher payVoucher : vouchers){
						// Vouchers whose set mode is cash are exempt from the file match in this
						// branch.
						if(cashCode.equals(payVoucher.getSet_mode_code())){
							continue;
						}
						if(!succFlowIdList.contains(payVoucher.getAgent_business_no())){
							//没找到该凭证对应的对账文件，需要保存下支付凭证号
							voucherNoSb.append(payVoucher.getCode() + ",");
						}
					}
				}
				
				if(StringUtil.isNotEmpty(voucherNoSb.toString())){
					int length = voucherNoSb.toString().length();
					//去掉voucherNoSb尾的“，”
					String noStr = voucherNoSb.toString().substring(0,length - 1);
					// The message lists the codes twice: once in the text and once after "|".
					throw new CommonException("", "凭证：" + noStr + "未交易成功，无法清算！|" + noStr);
				}
			}else if(PbParameters.getIntParameter("pb.checkSerialNo") == 2){ 
				// 交易文件
				StringBuffer voucherNoSb = new StringBuffer();
				for(PayVoucher voucher : vouchers){
					if(cashCode.equals(voucher.getSet_mode_code())){
						continue;
					}
					// Before a refund is queried, its trade type is set from pb.ref.payTrans: 1
					// gives 23, 2 gives 34, 3 gives 24. Any other value leaves the trade type
					// unchanged.
					if(voucher.getPay_amount().signum() == -1){
						int refPay = PbParameters.getIntParameter("pb.ref.payTrans");
						if(refPay == 1){
							voucher.setTrade_type(23);
						}else if(refPay == 2){
							voucher.setTrade_type(34);
						}else if(refPay == 3){
							voucher.setTrade_type(24);
						}
					}
					TransReturnDTO transReturn = transService.queryTrans(sc, voucher);
					// A null query result throws at once, naming that voucher. Non-zero statuses
					// are collected, and one exception is thrown after all vouchers are queried.
					if(transReturn == null){
						throw new CommonException("银行核心无此【" + voucher.getPay_voucher_code() + "】的交易记录！");
					}
					if(transReturn.getResStatus() != 0){
						voucherNoSb.append(voucher.getCode() + ",");
					}
				}
				if(StringUtil.isNotEmpty(voucherNoSb.toString())){
					int length = voucherNoSb.toString().length();
					//去掉voucherNoSb尾的“，”
					String noStr = voucherNoSb.toString().substring(0,length - 1);
					throw new CommonException("", "凭证：" + noStr + "未交易成功，无法清算！");
				}
			}
		}
		
	}

	@Override
	public List<PayClearVoucher> createClearVoucher(Session sc,
			List<PayVoucher> payVoucherList) throws Exception {
		// With null task ids, validation takes the pay-date branch when reconciliation files are
		// checked.
		return createClearVoucher(sc,payVoucherList,null);
	}
	
	@Override
	public List<PayClearVoucher> createClearVoucher(Session sc,
			List<PayVoucher> payVoucherList,String taskIds) throws Exception {
		
		try {
			// 生成清算凭证单
			if (ListUtils.isEmpty(payVoucherList)) {
				return null;
			}

			// Builds clearing vouchers from pay vouchers: the pay requests are loaded and ordered,
			// the vouchers validated, the accounts filled in, the vouchers grouped by their
			// group_rule, and the clearing vouchers saved; the new ids are then written back to
			// the requests and the pay vouchers. Any exception is logged and rethrown as a
			// RuntimeException carrying only the message.
			long[] ids = BillUtils.getBillIds(payVoucherList);
			final long payVouBillTypeId = Parameters
			.getLongParameter("pay.billtype.payvoucher");
			List<PayRequest> requestList = payCommonService
			.loadDetailsByBill(sc, payVouBillTypeId, ids, null);
			// 实体重新排序
			NormalCaculate.listCaculate(requestList, "");

			PbUtil.setBillDetails(payVoucherList, requestList,
			"pay_voucher_id");

			// 汇总之前需要做的校验
			validatPayvouchersBeforeCreateClear(sc,payVoucherList,taskIds);
			

			
			// 数据汇总，先将数据转为账户集合，然后依次添加到对应的组中
			// 将生成划款申请单后再将账户信息添加到相应的划款单中
			addAgentClearAccount(requestList, sc);

			final long clearVouBillTypeId = Parameters
					.getLongParameter("pay.billtype.payclearvoucher");

			// Each voucher's group_rule is copied onto its details before grouping and cleared on
			// the requests afterwards. The cleared value is not written here.
			for(PayVoucher voucher : payVoucherList ){
				PbUtil.batchSetValue(
						voucher.getDetails(), "group_rule",
						voucher.getGroup_rule());
			}
			
			List<PayClearVoucher> clearVoucherList = (List<PayClearVoucher>) billEngine
			.createGroupBillByBills(sc, clearVouBillTypeId,
					payVoucherList, false, false);
			for (PayRequest payRequest : requestList) {
				// 汇总后清空明细的分组规则
				payRequest.setGroup_rule("");
			}
			
			// Defaults come from the first request's admdiv and apply to every new clearing
			// voucher.
			updateClearVoucherProperties(sc, requestList.get(0)
					.getAdmdiv_code(), clearVoucherList);

			billEngine.saveBills(sc, clearVoucherList);
			logService.saveTaskLogInfo(sc, payVoucherList, "划款单生成");
			List<String> fileds = new ArrayList<String>();
			fileds.add("pay_clear_voucher_id");
			fileds.add("pay_clear_voucher_code");

			// Writes the new clearing-voucher id onto each request, along with clear_voucher_date.
			payCommonService.updateBillId4Details(sc, clearVoucherList,
					requestList, new String[]{"clear_voucher_date"});
			for(PayVoucher voucher : payVoucherList){
				// The voucher takes its clearing id and code from its first detail, which relies
				// on all of a voucher's requests landing in the same clearing voucher.
				PayRequest request = (PayRequest)voucher.getDetails().get(0);
				voucher.setPay_clear_voucher_id(request.getPay_clear_voucher_id());
				voucher.setPay_clear_voucher_code(request.getPay_clear_voucher_code());
			}
			
			fileds = new ArrayList<String>();
			fileds.add("pay_clear_voucher_id");
			fileds.add("pay_clear_voucher_code");
			
			billEngine.updateBill(sc, fileds, payVoucherList, true);

			return clearVoucherList;
		} catch (Exception ex) {
			log.error("生成划款单失败", ex);
			throw new RuntimeException(ex.getMessage());
		}

	}
	
	
	/**
	 * 支付凭证汇总 <br>
	 * 在调用接口之前需要校验汇总时是否已经做过其它业务性质的操作
	 * 
	 * @param sc
	 * @param payVoucherList
	 * @param taskIds
	 * @return
	 * @throws Exception 
	 */
	@Override
	public List<PayClearVoucher> createClearVoucherByGroup(Session sc,
			List<PayVoucher> payVoucherList,String taskIds) throws Exception {

		try {
			// 生成清算凭证单
			if (ListUtils.isEmpty(payVoucherList)) {
				return null;
			}

			final long payVouBillTypeId = Parameters
			.getLongParameter("pay.billtype.payvoucher");
			final long clearVouBillTypeId = Parameters
			.getLongParameter("pay.billtype.payclearvoucher");
			final long groupVouBillTypeId = Parameters
			.getLongParameter("pay.billtype.paygroup");
			final long[] ids = BillUtils.getBillIds(payVoucherList);
			final List<PayRequest> requestList = payCommonService
			.loadDetailsByBill(sc, payVouBillTypeId, ids, null);
			// 实体重新排序
			NormalCaculate.listCaculate(requestList, "");

			PbUtil.setBillDetails(payVoucherList, requestList,
			"pay_voucher_id");

			// 清算前需要做的默认方法校验
			validatPayvouchersBeforeCreateClear(sc,payVoucherList,taskIds);
			// 数据汇总，先将数据转为账户集合，然后依次添加到对应的组中
			// 将生成划款申请单后再将账户信息添加到相应的划款单中
			addAgentClearAccount(requestList, sc);

			// Each request gets its voucher's group_rule and a back-reference to the voucher. The
			// back-reference is how each group finds its pay voucher after grouping.
			for(PayVoucher voucher : payVoucherList ){
				List<Billable> detailList = voucher.getDetails();
				for(Billable detail : detailList ){
					PlatformUtils.setProperty(detail, "group_rule", voucher.getGroup_rule());
					PlatformUtils.setProperty(detail, "payVoucher", voucher);
				}
			}
			// Requests are first grouped into pay-voucher group bills. The vouchers' details are
			// then replaced by these groups, so the clearing vouchers are built on top of groups,
			// not requests.
			List<PayVoucherGroup> groupVoucherList = (List<PayVoucherGroup>) billEngine
			.createGroupBill(sc, groupVouBillTypeId,
					requestList, null, false, true);
			for(PayVoucher voucher : payVoucherList ){
				voucher.setDetails(new ArrayList<Billable>());
			}
			for(PayVoucherGroup group : groupVoucherList){
				List<PayRequest> requests = (List<PayRequest>) group.getDetails();
				for (final PayRequest payRequest : requests) {
					// 汇总后清空明细的分组规则
					payRequest.setGroup_rule("");
				}
				
				// A group is attached to the voucher of its first request and gets its own id as
				// str_voucher_id.
				PayVoucher voucher = requests.get(0).getPayVoucher();
				voucher.addDetail(group);
				group.setPayVoucher(voucher);
				group.setStr_voucher_id(group.getPay_voucher_group_id() + "");
			}
			
			logService.saveTaskLogInfo(sc, payVoucherList, "划款单生成");
			List<PayClearVoucher> clearVoucherList = (List<PayClearVoucher>) billEngine
			.createGroupBillByBills(sc, clearVouBillTypeId,
					payVoucherList, false,false);
			// is_grouped 1 makes loadClearVoucherDetail later load these vouchers' details as
			// group bills.
			PbUtil.batchSetValue(clearVoucherList, "is_grouped", 1);

			// 根据支付凭证和单据属性填充划款单的默认属性
			updateClearVoucherProperties(sc, requestList.get(0)
					.getAdmdiv_code(), clearVoucherList);

			// 保存划款单和主体明细
			BillType groupBillType = BillTypes.getInstance().getBillTypeById(
					clearVouBillTypeId);
			billEngine.saveGroupBills(sc, groupBillType, clearVoucherList);

			// 翻译与填充主体明细的id和code
			groupBillType = BillTypes.getInstance().getBillTypeById(
					groupVouBillTypeId);
			// Copies the saved clearing id and code down to every group, every request and every
			// pay voucher, together with the group's id, code and clear_voucher_date on each
			// request.
			for (PayClearVoucher clearVoucher : clearVoucherList) {
				long clear_id = clearVoucher.getPay_clear_voucher_id();
				String clear_code = clearVoucher.getPay_clear_voucher_code();
				
				for (Billable g : clearVoucher.getDetails()) {
					PayVoucherGroup voucher = (PayVoucherGroup) g;
					long group_id = voucher.getPay_voucher_group_id();
					String group_code = voucher.getPay_voucher_group_code();
					
					String clear_voucher_date = voucher.getClear_voucher_date();
					
					for (Billable d : voucher.getDetails()) {
						PayRequest r = (PayRequest) d;
						r.setPay_clear_voucher_id(clear_id);
						r.setPay_clear_voucher_code(clear_code);
						r.setPay_voucher_group_id(group_id);
						r.setPay_voucher_group_code(group_code);
						r.setClear_voucher_date(clear_voucher_date);
					}
					PayVoucher payVoucher = voucher.getPayVoucher();
					payVoucher.setPay_clear_voucher_id(clear_id);
					payVoucher.setPay_clear_voucher_code(clear_code);
					voucher.setPay_clear_voucher_code(clear_code);
					voucher.setPay_clear_voucher_id(clear_id);
				}
			}
			
			List<String> fileds = new ArrayList<String>();
			fileds.add("pay_clear_voucher_id");
			fileds.add("pay_clear_voucher_code");
			fileds.add("str_voucher_id");
			// The field list grows as it is reused. Pay vouchers get three columns, and only rows
			// whose pay_clear_voucher_id is still 0 are written. Groups also get
			// clear_voucher_date, and requests additionally get the group id and code: six columns
			// in all.
			billEngine.updateBill(sc, fileds, new Where().addLogic(new Eq("pay_clear_voucher_id", 0)),payVoucherList, false);
			
			fileds.add("clear_voucher_date");
			billEngine.updateBill(sc, fileds, groupVoucherList, true);
			
			fileds.add("pay_voucher_group_id");
			fileds.add("pay_voucher_group_code");
			billEngine.updateBill(sc, fileds, requestList, true);
			
			return clearVoucherList;
		} catch (Exception ex) {
			log.error("生成划款单失败", ex);
			throw new RuntimeException(ex.getMessage());
		}
	}


	/**
	 * 划款申请单赋默认属性
	 * 
	 * @param sc
	 * @param admdivCode
	 * @param clearVoucherList
	 * @throws Exception 
	 */
	private void updateClearVoucherProperties(Session sc, String admdivCode,
			List<PayClearVoucher> clearVoucherList) throws Exception {
		// The admdiv record supplies the treasury code, finance org code and pay bank. The voucher
		// type code comes from the first clearing voucher's biz type and admdiv and is applied to
		// all of them.
		AdmdivDTO admdiv = finService.loadAdmdivByCode(admdivCode);
		PayClearVoucher firstClearVoucher = clearVoucherList.get(0);
		String vtCode = configService.getVoucherTypeCode(firstClearVoucher
				.getBiz_type_id(), firstClearVoucher.getAdmdiv_code());
		String treCode = admdiv.getTre_code();
		String fin_org_code = admdiv.getFin_org_code();
		String pay_bank_name = admdiv.getPay_bank_name();
		String pay_bank_no = admdiv.getPay_bank_no();
		// Today's date from PbUtil.getCurrDate becomes vou_date and each detail's
		// clear_voucher_date. The status is set to not sent, and is_pbc is copied from the first
		// detail.
		String vouDate = PbUtil.getCurrDate();
		for (PayClearVoucher clearVoucher : clearVoucherList) {
			clearVoucher.setInner_flag(1);
			clearVoucher.setVt_code(vtCode);
			clearVoucher.setVou_date(vouDate);
			for(Billable b : clearVoucher.getDetails()){
				PropertyUtil.setProperty(b, "clear_voucher_date", vouDate);
			}
			clearVoucher.setTreCode(treCode);
			clearVoucher.setFinOrgCode(fin_org_code);
			clearVoucher.setPay_bank_name(pay_bank_name);
			clearVoucher.setPay_bank_no(pay_bank_no);
			VoucherStatus.S_VOCHER_M_NO_SEND.setVoucherStatus(clearVoucher);
			Object first = clearVoucher.getDetails().get(0);
			PropertyUtil.setProperty(clearVoucher,"is_pbc",PropertyUtil.getProperty(first, "is_pbc"));
		}
	}

	/**
	 * 请求对账文件
	 * 
	 * @param sc
	 * @param condition
	 * @return
	 * @throws Exception 
	 */
	@Override
	public String clearRequset(Session sc,ConditionObj condition) throws Exception {
		StringBuffer taskIds = new StringBuffer();
		try{
			// The caller's condition becomes the WHERE text. A blank condition is refused, so the
			// request is never made over all pay vouchers.
			String whereExp = SqlGenerator.generateSql(condition);	
			if(StringUtil.isBlank(whereExp)){
				throw new Exception("查询条件为空，无法确定支付数据范围！");
			}
			// 此参数配置为特殊基金账号，其对账文件单独请求
			String specialFundsNo = PbParameters.getStringParameter("pb.special.fund.no");
			String fundsNoSql = null;
			// The comma-separated special fund accounts are trimmed and quoted into an IN list;
			// for example, "a, b" becomes " ('a','b')".
			if(StringUtil.isNotBlank(specialFundsNo)){
				List<String> accounts = new ArrayList<String>();
				for(String s : specialFundsNo.split(",")){
					accounts.add(s.trim());
				}
				fundsNoSql = " ('" + StringUtils.join(accounts,"','") + "')"; 
			}
			
			List<HunanABCQuerySerialDTO> vouchers = null;
			final DateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			String template = "select admdiv_code, max(pay_account_no) pay_account_no, min(pay_date) beginDate, max(pay_date) endDate from pb_pay_voucher where 1 = 1 %1$s %2$s" + "group by admdiv_code";
			String sql = null;
			// With special accounts, two grouped queries are joined by union all: one over the
			// other accounts and one over the special accounts. Each admdiv can therefore give up
			// to two rows.
			if(StringUtil.isNotBlank(fundsNoSql)){
				sql = String.format(template, whereExp," and pay_account_no not in " + fundsNoSql);
				sql = sql + " union all ";
				sql = sql + String.format(template, whereExp," and pay_account_no in " + fundsNoSql);
			}else{
				sql = String.format(template, whereExp,"");			}
			
			vouchers = jdbcTemplate.query(sql, new RowMapper<HunanABCQuerySerialDTO>(){
				@Override
				public HunanABCQuerySerialDTO mapRow(ResultSet rs, int index)
						throws SQLException {
					HunanABCQuerySerialDTO voucher = new HunanABCQuerySerialDTO();
					voucher.setPay_account_no(rs.getString("pay_account_no"));
					voucher.setAdmdiv_code(rs.getString("admdiv_code"));
					// A null minimum or maximum pay date falls back to today. Dates are formatted
					// as yyyyMMdd.
					if(rs.getDate("beginDate") == null){
						voucher.setBeginDate(PbUtil.getCurrDate());
					}else{
						voucher.setBeginDate(sdf.format(rs.getDate("beginDate")));
					}
					if(rs.getDate("endDate") == null){
						voucher.setEndDate(PbUtil.getCurrDate());
					}else{
						voucher.setEndDate(sdf.format(rs.getDate("endDate")));
					}
					return voucher;
				}
			});
			
			if (ListUtils.isEmpty(vouchers)) {
				return "ABC_NO_TASKID";
			}else if(vouchers.size() > 1){
				log.debug("获取对账文件时，包含专项基金账号：(" + vouchers.size() + ")" + specialFundsNo);
			}else{
				log.debug("获取对账文件时，不包含专项基金账号(" + vouchers.size() + ")");
			}
			
			// Each row yields one task id from reqTransDetail. An id whose account occurs anywhere
			// in the special-account setting gets "specialNo" appended, and every id is followed
			// by a comma; for example, two rows can give "T1,T2specialNo,".
			for (HunanABCQuerySerialDTO voucher : vouchers) {
				String key = voucher.getPay_account_no();
				String result = transService.reqTransDetail(sc, voucher);
				taskIds.append(StringUtils.trimToEmpty(result));
				if(StringUtil.isNotBlank(specialFundsNo) && specialFundsNo.contains(key)){
					taskIds.append("specialNo");
				}
				taskIds.append(",");
			}
		}catch(Exception e){
			// Any failure, including the blank-condition check, is logged and rethrown as
			// PbException with the message only.
			log.error("申请对账报表文件失败", e);
			throw new PbException(e.getMessage());
		}
		return taskIds.toString();
	}

	@Override
	public void delImportPayVouAndClear(Session sc,List<PayVoucher> clearList) throws Exception {
		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
		long[] ids =BillUtils.getBillIds(clearList);
		// Deletes the pay requests of the given vouchers and then the pay vouchers those requests
		// point to. The vouchers are loaded again by the request ids, so only vouchers that have
		// requests are removed.
		List<PayRequest> requests = payCommonService.loadDetailsByBill(sc, billTypeId, ids,null);
		In in = new In(new Field("pay_voucher_id"));
		for(PayRequest p : requests){
			in.addValue(p.getPay_voucher_id());
		}
		Select select = new Select().from(new Table("pb_pay_voucher"));
		select.where(new Where().addLogic(in));
		List<PayVoucher> payList = daoSupport.query(SqlGenerator.generateSql(select), PayVoucher.class);
		billEngine.deleteBill(sc, requests);
		billEngine.deleteBill(sc, payList);
	}

	@Override
	public void acceptPayInClearVoucher(Session sc,
			final List<PayInClearVoucher> payInClearVoucherList,boolean transSucc) {

		final TimeCalculator total = new TimeCalculator(log);
		total.start();
		total.middle("+++++++内部清算开始");
		if (ListUtils.isEmpty(payInClearVoucherList)) {
			return;
		}
		// When the transfer is already known to have succeeded, each voucher only gets
		// in_clear_flag "2". No bank call is made, and the timer is not stopped.
		if(transSucc){
			for(final PayInClearVoucher payInClearVoucher : payInClearVoucherList){
				List<PayInClearVoucher> inClearVouchers = new ArrayList<PayInClearVoucher>();
				inClearVouchers.add(payInClearVoucher);
				PbUtil.batchSetValue(inClearVouchers,"in_clear_flag","2");
				List<String> fileds = new ArrayList<String>();
				fileds.add("in_clear_flag");
				billEngine.updateBill(sc, fileds, inClearVouchers, false);
			}
			return;
		}
		
		final StringBuffer vouCodeStr = new StringBuffer();

		for (final PayInClearVoucher payInClearVoucher : payInClearVoucherList) {
			try {
				smallTrans.newTransExecute(new ISmallTransService() {
					public void doExecute() throws Exception {
						// The lock moves the status from 0 to 1, so a voucher that is already
						// cleared fails the lock.
						lockBillForTrans(sc, payInClearVoucher,"trans_clear_status", 1, 0);
						total.middle("+++++++++++调用银行核心系统转账开始");
						log.info("凭证号："+ payInClearVoucher.getPay_in_clear_voucher_code());
						// Trade type 52 is sent. On success the status, an empty message, the
						// clear date and in_clear_flag "2" are written in two updates within the
						// same unit of work.
						payInClearVoucher.setTrade_type(52);
						TransReturnDTO transResult = transService.payTrans(sc,
								payInClearVoucher);
						total.middle("+++++++++++调用银行核心系统转账耗时：");
						if (transResult == null) {
							log.error("返回的响应报文体为空！");
							throw new PbTransException("转账异常：返回的响应报文体为空！");
						}
						if(transResult.getResStatus() == 0){
							payInClearVoucher.setTrans_clear_status(1);
							payInClearVoucher.setTrans_clear_res_msg("");
							payInClearVoucher.setClear_date(DateTimeUtils.nowDatetime());//清算日期

							// 维护内部清算单的状态
							List<PayInClearVoucher> inClearVouchers = new ArrayList<PayInClearVoucher>();
							inClearVouchers.add(payInClearVoucher);
							PbUtil.batchSetValue(inClearVouchers,"in_clear_flag","2");
							List<String> fileds = new ArrayList<String>();
							fileds.add("in_clear_flag");
							billEngine.updateBill(sc, fileds, inClearVouchers, false);
							
							List<String> updateFileList = new ArrayList<String>();
							updateFileList.add("clear_date");
							updateFileList.add("trans_clear_status");
							updateFileList.add("trans_clear_res_msg");
							updateFileList.add("agent_business_no");
							updateFileList.add("last_ver");
							billEngine.updateBill(sc, updateFileList, inClearVouchers, false);
						}else{
							// Status -1 is set only in memory before the throw. The catch below
							// sets it to 0 and stores the message, so a failed voucher is
							// persisted with status 0 and can pass the 0-to-1 lock again.
							payInClearVoucher.setTrans_clear_status(-1);
							throw new PbTransException(transResult.getResMsg());
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				log.error("清算失败：原因：" + e.getMessage());
				payInClearVoucher.setTrans_clear_res_msg(e.getMessage());
				payInClearVoucher.setTrans_clear_status(0);
				// The error is written through a separate unit of work, after the failed one has
				// ended.
				updateInClearTradeResMsg(sc,payInClearVoucher);
				vouCodeStr.append("【" + payInClearVoucher.getPay_in_clear_voucher_code() + "】清算失败:"+e.getMessage());
			}
		}
		if (vouCodeStr.length() != 0) {
			throw new CommonException("", vouCodeStr.toString());
		}
		log.debug("内部清算完成");
		total.stop();
	}
	
	 /**
	  * Writes the status, error message and agent_business_no of one internal clearing voucher.
	  * Any failure is printed and rethrown as CommonException.
	  */
	 private void updateInClearTradeResMsg(Session sc, final PayInClearVoucher inClearVoucher){
	 try {
		smallTrans.newTransExecute(new ISmallTransService() {
		 @Override
		 public void doExecute() throws Exception {
		 List<String> updateFileList = new ArrayList<String>();
		 updateFileList.add("trans_clear_status");
		 updateFileList.add("trans_clear_res_msg");
		 updateFileList.add("agent_business_no");
		 List<PayInClearVoucher> inClearVouchers = new ArrayList<PayInClearVoucher>();
		 inClearVouchers.add(inClearVoucher);
		 billEngine.updateBill(sc, updateFileList, inClearVouchers, false);
		 }});
	 } catch (Exception e) {
			 e.printStackTrace();
			 throw new CommonException("更新凭证交易异常信息失败！");
	 }
	 }

	@Override
	public void createInClearByClearVoucher(Session sc,
			List<PayClearVoucher> clearVoucherList) throws Exception {
		String sql = "select * from pb_pay_voucher where pay_clear_voucher_id in (#id#)";
		Map<Long,PayClearVoucher> clearMap = new HashMap<Long,PayClearVoucher>();
		StringBuffer buffer = new StringBuffer();
		// The ids are joined with commas into the SQL text, and the clearing vouchers are indexed
		// by id. An empty list fails at deleteCharAt(-1).
		for(PayClearVoucher p : clearVoucherList){
			buffer.append(p.getPay_clear_voucher_id());
			buffer.append(",");
			clearMap.put(p.getPay_clear_voucher_id(),p);
		}
		buffer.deleteCharAt(buffer.length() - 1 );
		sql = sql.replaceAll("#id#", buffer.toString());
		List<PayVoucher> payList = daoSupport.query(sql,PayVoucher.class);
		// Each pay voucher takes the agent account number, name and bank name from its clearing
		// voucher before grouping.
		for(PayVoucher p : payList){
			PayClearVoucher clear = clearMap.get(p.getPay_clear_voucher_id());
			p.setAgent_account_no(clear.getAgent_account_no());
			p.setAgent_account_name(clear.getAgent_account_name());
			p.setAgent_account_bank(clear.getAgent_bank_name());
		}
		// vou_date uses a two-digit year, yy-MM-dd, and in_clear_flag "1" marks the new internal
		// clearing vouchers.
		DateFormat df = new SimpleDateFormat("yy-MM-dd");
		String date = df.format(new Date());
		long billTypeId = Parameters.getLongParameter("pay.billtype.payinclearvoucher");
		List<PayInClearVoucher> inList = (List<PayInClearVoucher>) billEngine.createGroupBill(sc, billTypeId, payList,true);
		// Links the pay vouchers to their new internal clearing vouchers. The link is persisted by
		// the pay_in_clear_voucher_id update at the end.
		payCommonService.updateBillId4Details(sc,inList,payList);
		PbUtil.batchSetValue(inList,"vou_date",date);
		PbUtil.batchSetValue(inList,"in_clear_flag","1");
		List<String> infileds = new ArrayList<String>();
		infileds.add("vou_date");
		infileds.add("in_clear_flag");
		billEngine.updateBill(sc, infileds, inList, false);
		
		//将被汇总的划款单内部清算单标识改为1(已生成单据)
		PbUtil.batchSetValue(clearVoucherList,"in_clear_flag","1");
		List<String> fileds = new ArrayList<String>();
		fileds.add("in_clear_flag");
		billEngine.updateBill(sc, fileds, clearVoucherList, false);
		//更新支付凭证的内部清算单id
		List<String> detailsFileds = new ArrayList<String>();
		detailsFileds.add("pay_in_clear_voucher_id");
		billEngine.updateBill(sc, detailsFileds, payList, false);
	}

	@Override
	public void revokeCreateClearVoucher(Session sc,final List<PayInClearVoucher> payInClearVoucherList) {
		// 删除凭证单
		billEngine.deleteBill(sc, payInClearVoucherList);
		// 内部清算单的清算标识置为未生成单据
		for (final PayInClearVoucher payInClearVoucher : payInClearVoucherList) {
			List<PayInClearVoucher> inClearVouchers = new ArrayList<PayInClearVoucher>();
			inClearVouchers.add(payInClearVoucher);
			PbUtil.batchSetValue(inClearVouchers, "in_clear_flag", "0");
			List<String> fileds = new ArrayList<String>();
			fileds.add("in_clear_flag");
			billEngine.updateBill(sc, fileds, inClearVouchers, false);
		}
	}

	@Override
	public void eliminateVoucher(Session sc, List<PayVoucher> payVoucher)
			throws Exception {
		// Sets elimination_clear_flag to "1", writes it and logs "剔除"; uneliminateVoucher reverses
		// this with "0".
		PbUtil.batchSetValue(payVoucher, "elimination_clear_flag", "1");
		List<String> fileds = new ArrayList<String>();
		fileds.add("elimination_clear_flag");
		billEngine.updateBill(sc, fileds, payVoucher, false);
		logService.saveTaskLogInfo(sc, payVoucher, "剔除");
	}

	@Override
	public void uneliminateVoucher(Session sc, List<PayVoucher> payVoucher)
			throws Exception {
		PbUtil.batchSetValue(payVoucher, "elimination_clear_flag", "0");
		logService.saveTaskLogInfo(sc, payVoucher, "撤销剔除");
		List<String> fileds = new ArrayList<String>();
		fileds.add("elimination_clear_flag");
		billEngine.updateBill(sc, fileds, payVoucher, false);
	}

	@Override
	public void uncreateClearVoucher(Session sc,
			List<PayClearVoucher> payClearVoucherList) throws Exception {
		if (ListUtils.isEmpty(payClearVoucherList)) {
			return;
		}
		// Every voucher is checked before anything is deleted. One voucher already sent to TIPS or
		// advance-cleared aborts the whole batch.
		for(PayClearVoucher clearVoucher : payClearVoucherList){
			if(clearVoucher.getRh_send_flag() == 1){
				throw new PbException("存在已经发送TIPS的划款凭证，无法撤销！");
			}
			if(clearVoucher.getAdvance_clear_flag() == 1){
				throw new PbException("存在垫款清算的划款凭证，请先返回垫款再进行撤销！");
			}
		}
		long[] ids = BillUtils.getBillIds(payClearVoucherList);
		long billTypeId = Parameters
		.getLongParameter("pay.billtype.payclearvoucher");
		CommonMethod.deleteBill(sc, billTypeId, ids);

		Where where = null;
		Delete delete = new Delete().from(new Table("pb_pay_voucher_group"));
		// For each deleted clearing voucher: the linked pay vouchers are logged first, while they
		// still carry the id; the id is then reset to 0 on pay vouchers and requests, and the
		// group rows with that id are deleted.
		for(long id : ids){
			where = new Where();
			where.addLogic(new Eq("pay_clear_voucher_id", id));
			List<PayVoucher> list = daoSupport.query("select * from pb_pay_voucher where pay_clear_voucher_id=?",new Object[]{id},PayVoucher.class);
			logService.saveTaskLogInfo(sc, list, "划款单撤销生成");
			billEngine.updateBill(sc,Parameters.getLongParameter("pay.billtype.payvoucher"),
					new Set().add("pay_clear_voucher_id",0), 
					where);
			billEngine.updateBill(sc,Parameters.getLongParameter("pay.billtype.payrequest"),
					new Set().add("pay_clear_voucher_id",0),
					where);
			daoSupport.execute(SqlGenerator.generateSql(delete.where(where)));
		}
		
	}

	@Override
	public void sendUnCreateClearVoucher(Session sc,
			List<PayClearVoucher> payClearVoucherList) throws Exception {
		if (ListUtils.isEmpty(payClearVoucherList)) {
			return;
		}

		// Same undo as uncreateClearVoucher, without the TIPS and advance checks and without
		// deleting group rows.
		long[] ids = BillUtils.getBillIds(payClearVoucherList);
		long billTypeId = Parameters
				.getLongParameter("pay.billtype.payclearvoucher");
		CommonMethod.deleteBill(sc, billTypeId, ids);

		Where where = null;
		for (long id : ids) {
			where = new Where();
			List<PayVoucher> list = daoSupport.query("select * from pb_pay_voucher where pay_clear_voucher_id=?",new Object[]{id},PayVoucher.class);
			logService.saveTaskLogInfo(sc, list, "划款单撤销生成");
			where.addLogic(new Eq("pay_clear_voucher_id", id));
			billEngine.updateBill(sc,Parameters.getLongParameter("pay.billtype.payvoucher"),
					new Set().add("pay_clear_voucher_id",0),
					where);
			billEngine.updateBill(sc,Parameters.getLongParameter("pay.billtype.payrequest"),
					new Set().add("pay_clear_voucher_id",0),
					where);
		}
		
	}

	@Override
	public void printClearVoucher(Session sc, long[] ids) throws Exception {
		// Prints the clearing vouchers for the ids through the shared print routine, keyed by
		// pay_clear_voucher_id.
		NormalCaculate.longArrayCaculate(ids, "");
		long billTypeId = Parameters
				.getLongParameter("pay.billtype.payclearvoucher");
		payCommonService.print(sc, billTypeId, ids, "pay_clear_voucher_id");
	}

	@Override
	public void printClearQuotaNote(Session sc, long[] ids) throws Exception {
		NormalCaculate.longArrayCaculate(ids, "");
		long billTypeId = Parameters
				.getLongParameter("pay.billtype.payclearquotanote");
		payCommonService.print(sc, billTypeId, ids, "pay_clear_note_id");
	}


	@Override
	public void returnClearVoucherIsRegister(Session sc,
			List<PayClearVoucher> payClearVoucherList, int voucherFlag,
			String return_reason) {

		// All vouchers get clear_send_flag 2, the given flag and reason, query flag 1 and the
		// returned bank status. Same-bank vouchers also get the returned voucher status, while
		// cross-bank vouchers are collected for the electronic-voucher return.
		List<String> updateFields = new ArrayList<String>();
		updateFields.add("clear_send_flag");
		updateFields.add("voucherFlag");
		updateFields.add("return_reason");
		updateFields.add("voucher_status");
		updateFields.add("voucher_status_des");
		updateFields.add("pb_voucher_status");
		updateFields.add("pb_voucher_status_des");
		updateFields.add("voucher_query_flag");
		List<PayClearVoucher> notSameBankVoucher = new ArrayList<PayClearVoucher>();
		for (PayClearVoucher p : payClearVoucherList) {
			p.setClear_send_flag(2);
			p.setVoucherFlag(voucherFlag);
			p.setReturn_reason(return_reason);
			p.setVoucher_query_flag(1);
			if (p.getIs_samebank_clear() != 1) {
				notSameBankVoucher.add(p);
			}
			else
			{
				VoucherStatus.S_VOCHER_Y_RETURNED.setVoucherStatus(p);
			}
			p.setPb_voucher_status(VoucherStatus.S_VOCHER_M_RETURNED.getCode());
			p.setPb_voucher_status_des(VoucherStatus.S_VOCHER_M_RETURNED
					.toString());
		}
		billEngine.updateBill(sc, updateFields, payClearVoucherList, false);
		if (notSameBankVoucher.size() > 0) {
			int size = notSameBankVoucher.size();
			// One copy of the reason per cross-bank voucher, in the same order as the list passed
			// to returnback2EVoucher.
			String[] reasons = new String[size];
			for (int i = 0; i < size; i++)
				reasons[i] = return_reason;
			try {
				baseBizService.returnback2EVoucher(sc, notSameBankVoucher, reasons);
			} catch (Exception e) {
				throw new CommonException("", e.getMessage());
			}
		}

	}

	@Override
	public void sendPayClearVoucherAgain(Session sc, long[] ids,int voucherFlag) {
		NormalCaculate.longArrayCaculate(ids, "");
		long billTypeId = Parameters
				.getLongParameter("pay.billtype.payclearvoucher");
		List<Billable> vouchers = payCommonService.loadBillsWithDetails(sc, billTypeId, ids);

		for (Billable bill : vouchers) {
			try {
				PayClearVoucher p = (PayClearVoucher) bill;
				/**
				 * 发送凭证，需要根据状态 1.同行，带发:发送至财政需要发送至清算账户凭证所有的区划
				 * 2.非同行,未划款失败回退，注销凭证：发送至财政需要发送至划款账户凭证所有的区划 3.非同行，划款加挂账:
				 * 发送至财政须发送至清算账户凭证所有的区划
				 */
				String decOrgType=null;
				// The destination org comes from the account: flag 0 uses the type "4" account
				// matched by clear account number, flag 1 the type "6" account matched by agent
				// account number. Any other flag leaves it null.
				if(voucherFlag == 0){
					BankAccount bankAccout=bankAccountService.getAccountByAccountNo("4", p.getClear_account_no(), null);
					if(bankAccout==null){
						throw new CommonException("","划款账号["+p.getClear_account_no()+"]对应的清算账户不存在！");
					}
					decOrgType=bankAccout.getOrg_code();
				}
				else if(voucherFlag == 1){
					BankAccount bankAccout=bankAccountService.getAccountByAccountNo("6", p.getAgent_account_no(), null);					
					if(bankAccout==null){
						throw new CommonException("","划款账号["+p.getAgent_account_no()+"]对应的划款账户不存在！");
					}
					decOrgType=bankAccout.getOrg_code();
					}
				
				List<Billable> bills=new ArrayList<Billable>();
				bills.add(bill);
				//发送电子凭证
				List<String> updateFields = new ArrayList<String>();
				updateFields.add("voucher_query_flag");
				p.setVoucher_query_flag(0);
				billEngine.updateBill(sc, updateFields, bills, false);
				
				baseBizService.sendVoucher(sc, p.getVt_code(),p.getAdmdiv_code(), decOrgType, p.getYear(), new String[] {p.getCode()});

			} catch (Exception e) {
				log.error("发送单号为："+ bill.getCode() + "的凭证失败",e);
				// The first failing voucher throws a RuntimeException, and later vouchers in the
				// batch are not sent.
				throw new RuntimeException(e.getMessage());
			}
		}
	}

	@Override
	public void sendPayClearVoucherAgainAfterDiscard(Session sc, long[] ids,boolean isSendFin) {
		NormalCaculate.longArrayCaculate(ids, "");
		long billTypeId = Parameters
				.getLongParameter("pay.billtype.payclearvoucher");
		List<Billable> vouchers = payCommonService.loadBillsWithDetails(sc, billTypeId, ids);
		// The admdiv and voucher type come from the first voucher and are used to discard every
		// voucher. The year passed to the discard comes from each voucher itself.
		final String admDivCode = (String)PlatformUtils.getProperty(vouchers.get(0), "admdiv_code");
		final String vtCode = (String)PlatformUtils.getProperty(vouchers.get(0), "vt_code");
		final int year = (Integer)PlatformUtils.getProperty(vouchers.get(0), "year");
		for (Billable p : vouchers) {
			final PayClearVoucher pp = (PayClearVoucher) p;
			final List<PayClearVoucher> clearList = new ArrayList<PayClearVoucher>();
			clearList.add(pp);
			try {
				smallTrans.newTransExecute(new ISmallTransService() {

					@Override
					public void doExecute() throws Exception {
						List<String> updateFields = new ArrayList<String>();
						updateFields.add("voucher_query_flag");
						pp.setVoucher_query_flag(0);
						billEngine.updateBill(sc, updateFields, clearList, false);
						String[] voucherNos = new String[] { pp.getPay_clear_voucher_code()};
						
						AsspOperator asspOperator = new AsspOperatorAdapter();

						asspOperator.asspDiscardVoucher(admDivCode,vtCode,voucherNos,pp.getYear());
							/**
							 * 发送凭证，需要根据状态 1.同行，带发:发送至财政需要发送至清算账户凭证所有的区划
							 * 2.非同行,未划款失败回退，注销凭证：发送至财政需要发送至划款账户凭证所有的区划 3.非同行，划款加挂账:
							 * 发送至财政须发送至清算账户凭证所有的区划
							 */
							
							String decOrgType=PbParameters.getStringParameter("pb.dec.mof.org_type");
							
							// Cross-bank vouchers sent without the finance copy go to the org of
							// the type "6" agent account. All others use pb.dec.mof.org_type.
							if(pp.getIs_samebank_clear()==0 && !isSendFin )//非同行且不发财政时，发至划款账户所在的区划
							{
								String accountNo = pp.getAgent_account_no();
								BankAccount bankAccout=bankAccountService.getAccountByAccountNo("6",accountNo, null);					
								if(bankAccout==null){
									throw new CommonException("","划款账号["+accountNo+"]对应的划款账户不存在！");
								}
								decOrgType=bankAccout.getOrg_code();
							}
							
							
							baseBizService.signAndSend2EVoucher(sc, decOrgType, 0, clearList);
					}

				});
			} catch (Exception e) {
				log.info(e);
				// The first failure ends the loop, and the remaining vouchers are neither
				// discarded nor resent.
				throw new PbException("划款单重新发送失败：," + e.getMessage(), e);
			}
		}		
	}

	@Override
	public void changeInClearVoucherState(Session sc,
			List<PayInClearVoucher> payInClearVoucher) {
		// Sets in_clear_flag to "2" on every given voucher in one update.
		PbUtil.batchSetValue(payInClearVoucher, "in_clear_flag", "2");
		List<String> fileds = new ArrayList<String>();
		fileds.add("in_clear_flag");
		billEngine.updateBill(sc, fileds, payInClearVoucher, false);
	}

	@Override
	public void checkinClearVoucher(Session sc,
			List<PayClearVoucher> payClearVoucherList) {
		if (ListUtils.isEmpty(payClearVoucherList)) {
			return;
		}
		long[] ids = BillUtils.getBillIds(payClearVoucherList);
		long billTypeId = Parameters
				.getLongParameter("pay.billtype.payclearvoucher");
		List<PayRequest> requestList = payCommonService
				.loadDetailsByBill(sc, billTypeId, ids, null);

		PbUtil.setBillDetails(payClearVoucherList, requestList, "pay_clear_voucher_id");

		StringBuffer vouNoStr = new StringBuffer();
		List<PayClearVoucher> oneClearVoucher = new ArrayList<PayClearVoucher>();
		for (final PayClearVoucher clearVoucher : payClearVoucherList) {
			try {
				oneClearVoucher.removeAll(oneClearVoucher);
				oneClearVoucher.add(clearVoucher);
				smallTrans.newTransExecute(new ISmallTransService() {
					@Override
					public void doExecute() throws Exception {
						// Sends a trade type 32 transfer for each voucher. Nothing is written on
						// success; a null or non-zero response is recorded as a failure, and all
						// failures are thrown together after the loop.
						clearVoucher.setTrade_type(32);
						TransReturnDTO transResult = transService.payTrans(sc,clearVoucher);
						if (transResult == null || transResult.getResStatus() != 0) {
							throw new PbTransException(transResult == null ? "转账异常：返回的响应报文体为空！" : transResult.getResMsg());
						}
					}
				});
			} catch (Exception e) {
				log.error("划款单【" + clearVoucher.getCode() + "】登记失败,", e);
				vouNoStr.append("划款单【" + clearVoucher.getCode() + "】登记失败，失败原因"
						+ e.getMessage());

			}
		}
		
		if (vouNoStr.length() > 0)
			throw new PbException(vouNoStr.toString());
	}

	@Override
	public void signAndSendClearVoucherHenan(Session sc,List<PayClearVoucher> payClearVoucherList, final int voucherFlag,boolean isFlow) {
		if (ListUtils.isEmpty(payClearVoucherList)) {
			return;
		}
		long[] ids = BillUtils.getBillIds(payClearVoucherList);
		long billTypeId = Parameters
				.getLongParameter("pay.billtype.payclearvoucher");
		// Details are loaded directly as pay requests under the clearing-voucher bill type,
		// whatever is_grouped says.
		List<PayRequest> requestList = payCommonService
				.loadDetailsByBill(sc, billTypeId, ids, null);

		PbUtil.setBillDetails(payClearVoucherList, requestList,
		"pay_clear_voucher_id");

		StringBuffer vouNoStr = new StringBuffer();
		for (final PayClearVoucher clearVoucher : payClearVoucherList) {
			// 退款划款凭证一次性产生支付交易号
			if (clearVoucher.getAmount().signum() == -1
					&& StringUtil.isEmpty(clearVoucher.getPay_dictate_no())) {
				// Same one-time dictate number rule for refunds as in signAndSendClearVoucher:
				// five-digit zero padding behind pb.bankType.
				IdGen.genSeqIfNotExists(sc, "SEQ_PAY_DICTATENO", 1, 99999, 1,
						true);
				String dictateNo = IdGen.genStrId("SEQ_PAY_DICTATENO");
				String bankType = PbParameters
						.getStringParameter("pb.bankType");
				clearVoucher.setPay_dictate_no(bankType
						+ StringUtils.leftPad(dictateNo, 5, '0'));
			}
			try {
				smallTrans.newTransExecute(new ISmallTransService() {
					@Override
					public void doExecute() throws Exception {
						List<String> updateFields = new ArrayList<String>();
						updateFields.add("send_flag");
						updateFields.add("voucherFlag");
						updateFields.add("last_ver");
						updateFields.add("is_pbc");
						updateFields.add("pay_dictate_no");
						updateFields.add("voucher_status");
						updateFields.add("voucher_status_des");

						VoucherStatus.S_VOCHER_M_SENT.setVoucherStatus(clearVoucher);
						clearVoucher.setSend_flag(1);
						clearVoucher.setVoucherFlag(voucherFlag);
						clearVoucher.setVoucherFlag(0);

						List<PayClearVoucher> oneClearVoucher = new ArrayList<PayClearVoucher>();
						oneClearVoucher.add(clearVoucher);

						billEngine.updateBill(sc, updateFields,
								oneClearVoucher, false);

						// Always sends to the org type from pb.dec.mof.org_type, passing the
						// caller's voucherFlag.
						String mofDecOrgType=PbParameters.getStringParameter("pb.dec.mof.org_type");
						baseBizService.signAndSend2EVoucher(sc,mofDecOrgType,voucherFlag,oneClearVoucher);
					}
				});
			} catch (Exception e) {
				log.error("划款单【" + clearVoucher.getCode() + "】签章发送失败,", e);
				vouNoStr.append("划款单【" + clearVoucher.getCode() + "】发送失败，失败原因"
						+ e.getMessage());
			}
		}
		
		if (vouNoStr.length() > 0)
			throw new PbException(vouNoStr.toString());
	}

	@Override
	public void unprintClearVoucher(Session sc, long[] ids) {
		NormalCaculate.longArrayCaculate(ids, "");
		long billTypeId = Parameters
				.getLongParameter("pay.billtype.payclearvoucher");
		unPrint(sc,billTypeId, ids, "pay_clear_voucher_id");
	}
	/**
	 * Resets print_date and print_num for every id through one update on the given bill type and
	 * id column.
	 */
	private void unPrint(Session sc, long billTypeId, long[] ids, String idName) {
		In in = new In(new Field(idName));
		for (long id : ids) {
			in.addValue(id);
		}
		billEngine.updateBill(sc,billTypeId,
				new Set().add("print_date", "null").add("print_num", "0"), 
				new Where().addLogic(in));
	}

	private void addAgentClearAccount(List<? extends AccountSupport> reqList,
			Session sc) throws Exception {
		for (AccountSupport as : reqList) {
			addAgentClearAccount(as, sc);
		}
	}
	/**
	 * Fills one entry's agent account from BankAccountValueSetUtil. A blank clear account number
	 * is derived from fund type, pay type and admdiv, and sets every clear field. An existing
	 * number is looked up as a type "4" account and refreshes only is_pbc and the same-bank flag;
	 * if no account is found, those two keep their values.
	 */
	private void addAgentClearAccount(AccountSupport accountSupport, Session sc)
	throws Exception {
		BankAccount agentAccount = BankAccountValueSetUtil.getAgentAccount(
				accountSupport, sc);
		accountSupport.setAgent_account_no(agentAccount.getAccount_no());
		accountSupport.setAgent_account_name(agentAccount.getAccount_name());
		accountSupport.setAgent_bank_name(agentAccount.getBank_name());
		accountSupport.setAgent_bank_code(agentAccount.getBank_no());
		BankAccount clearAccount = null;
		
		if(StringUtil.isEmpty(accountSupport.getClear_account_no())){		
			clearAccount = BankAccountValueSetUtil
			.getClearAccount(accountSupport.getFund_type_code(),
					accountSupport.getPay_type_code(), accountSupport
					.getAdmdiv_code());
			accountSupport.setClear_account_no(clearAccount.getAccount_no());
			accountSupport.setClear_account_name(clearAccount.getAccount_name());
			accountSupport.setClear_bank_code(clearAccount.getBank_no());
			accountSupport.setClear_bank_name(clearAccount.getBank_name());
			accountSupport.setIs_pbc(clearAccount.getIs_pbc());
			accountSupport.setIs_samebank_clear(clearAccount.getIs_samebank());	
		}else
		{
			clearAccount =bankAccountService.getAccountByAccountNo("4", accountSupport.getClear_account_no(), null);
			if(clearAccount != null)
			{
				accountSupport.setIs_samebank_clear(clearAccount.getIs_samebank());	
				accountSupport.setIs_pbc(clearAccount.getIs_pbc());
			}
		}
	}

	/**
	 * Sets the field in memory and updates it only where the row still holds oriValue. This is a
	 * conditional change, for example pay_flag 0 to 1, made before a bank call.
	 */
	private void lockBillForTrans(Session sc, Billable bill, String field,
			Object newValue, Object oriValue) throws Exception {
		List<String> updateFields = new ArrayList<String>();
		updateFields.add(field);
		List<Billable> bills = new ArrayList<Billable>();
		bills.add(bill);
		PlatformUtils.setProperty(bill, field, newValue);
		billEngine.updateBill(sc,updateFields,
				new Where().addLogic(new Eq(field, oriValue)),bills,false);
	}
	
	/**
	 * 获取附处理属性进行重发
	 * 
	 * @param sc
	 * @param billTypeId
	 * @param ids
	 */
	@Override
	public void sendAsspVoucher(Session sc, long billTypeId, long[] ids) {
		List<Billable> bills = payCommonService.loadBillsWithDetails(sc, billTypeId, ids);
		sendAsspVoucher(sc,bills);
	}

	/**
	 * Groups the bills by vt_code and sends each group with the first bill's admdiv and year. The
	 * org type is read through Parameters here. The first failing group throws, and groups after
	 * it in HashMap order are not sent.
	 */
	private void sendAsspVoucher(Session sc, List<Billable> billList){
		String decOrgType = Parameters.getStringParameter("pb.dec.mof.org_type");
		Map<String, List<Billable>> hashMap = new HashMap<String,List<Billable>>();
		for(Billable p : billList){
			String key = (String) PlatformUtils.getProperty(p, "vt_code");
			if (ListUtils.isEmpty(hashMap.get(key))) {
				List<Billable> tempList = new ArrayList<Billable>();
				tempList.add(p);
				hashMap.put(key, tempList);
			} else {
				hashMap.get(key).add(p);
			}
		}
		
		for(String list : hashMap.keySet()){
			List<Billable> bill2 = hashMap.get(list);
			String[] billNos = PbUtil.getBillNos(bill2);
			String admDivCode = (String)PlatformUtils.getProperty(bill2.get(0), "admdiv_code");
			String vtCode	  = (String) PlatformUtils.getProperty(bill2.get(0), "vt_code");
			int year = (Integer) PlatformUtils.getProperty(bill2.get(0), "year");
			
			try{
				List<String> updateFields = new ArrayList<String>();
				// The finance query flag is reset and persisted before each group is sent.
				PbUtil.batchSetValue(bill2, "fin_voucher_query_flag", 0);
				updateFields.add("fin_voucher_query_flag");
				billEngine.updateBill(sc, updateFields, bill2, false);
				baseBizService.sendVoucher(sc, vtCode,admDivCode, decOrgType, year, billNos);
			}catch(Exception e){
				log.error(e.getMessage(),e);
				throw new RuntimeException(e.getMessage());
			}
		}
	}
	@Override
	public void sendAsspVoucherAgain(Session sc, long billTypeId, long[] ids) {
		// Discards and then re-signs every bill using the first bill's admdiv, voucher type and
		// year, with send flag 1. Any error is rethrown as PbException prefixed "作废凭证失败,".
		List<Billable> billList = payCommonService.loadBillsWithDetails(sc, billTypeId, ids);
		String [] voucherNos = PbUtil.getBillNos(billList);
		String admDivCode = (String)PlatformUtils.getProperty(billList.get(0), "admdiv_code");
		String vtCode	  = (String) PlatformUtils.getProperty(billList.get(0), "vt_code");
		int year = (Integer) billList.get(0).getYear();			
		
		try {
			List<String> updateFields = new ArrayList<String>();
			updateFields.add("fin_voucher_query_flag");
			
			PbUtil.batchSetValue(billList, "fin_voucher_query_flag", 0);
			billEngine.updateBill(sc, updateFields, billList, false);
			
			AsspOperator asspOperator = new AsspOperatorAdapter();

			// 先作废电子凭证，再重新签章发送
			asspOperator.asspDiscardVoucher(admDivCode,vtCode,voucherNos,year);
			
				String mof_org_type = PbParameters
					.getParameterValue("pb.dec.mof.org_type");
				baseBizService.signAndSend2EVoucher(sc,mof_org_type, 1, billList);
		} catch (Exception e) {
			log.info(e);
			throw new PbException("作废凭证失败," + e.getMessage(), e);
		}
	}

	@Override
	public void sendAsspVoucherFinAgain(Session sc, long billTypeId, long[] ids, String vtCode) {
		List<Billable> bills = payCommonService.loadBillsWithDetails(sc, billTypeId, ids);
		// Overrides vt_code only in memory, so every bill falls into one group and is sent under
		// the given voucher type. Only fin_voucher_query_flag is written.
		for(Billable p : bills){
				PlatformUtils.setProperty(p, "vt_code", vtCode);
		}
		sendAsspVoucher(sc,bills);
	}

}
