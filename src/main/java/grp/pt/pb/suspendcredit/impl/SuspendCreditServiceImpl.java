/*
 * Books and revokes suspense entries for zero-balance account transfers and reads them back.
 * Booking inserts a record built from the voucher, puts the new record id in the voucher's code,
 * writes a task log and sends the payment, all in one new transaction. Revoking follows the same
 * steps with an update of the revocation date and operator in place of the insert. Both return
 * null on success or the error text instead of throwing. Records whose revoke operator is null are
 * the outstanding ones counted and listed per region.
 */
package grp.pt.pb.suspendcredit.impl;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.DaoSupport;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.database.SQLUtil;
import grp.pt.database.sql.Expression;
import grp.pt.database.sql.Order;
import grp.pt.database.sql.Select;
import grp.pt.database.sql.SqlGenerator;
import grp.pt.database.sql.Table;
import grp.pt.database.sql.Where;
import grp.pt.idgen.IdGen;
import grp.pt.pb.common.IPbLogService;
import grp.pt.pb.common.dao.BankAccountDao;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.suspendcredit.SuspendAccountInfo;
import grp.pt.pb.suspendcredit.SuspendCreditService;
import grp.pt.pb.trans.ITransService;
import grp.pt.pb.trans.ex.PbTransException;
import grp.pt.pb.trans.model.TransReturnDTO;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;
import grp.pt.util.DatabaseUtils;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class SuspendCreditServiceImpl implements SuspendCreditService {

	/**
	 * Used by the paged query, the insert and the update; the hand-written SQL strings below name
	 * the same table directly.
	 */
	private final static String TABLE_NAME = "PB_SUSACC_INFO";

	private static Logger log = Logger.getLogger(SuspendCreditServiceImpl.class);

	/**
	 * Injected through the setters; none is checked for null, so all must be set before any
	 * service method runs.
	 */
	private BaseDAO baseDao;

	
	private DaoSupport daoSupport;
	
	private ISmalTrans smallTrans;
	
	private BankAccountDao bankAccountDao;

	/**
	 * 日志服务
	 */
	private IPbLogService logService;
	
	/**	SB的业务交互信息 */
	private ITransService transService;

	public void setBaseDao(BaseDAO baseDao) {
		this.baseDao = baseDao;
	}
	
	public void setDaoSupport(DaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}

	public ISmalTrans getSmallTrans() {
		return smallTrans;
	}

	public void setSmallTrans(ISmalTrans smallTrans) {
		this.smallTrans = smallTrans;
	}

	public IPbLogService getLogService() {
		return logService;
	}

	public void setLogService(IPbLogService logService) {
		this.logService = logService;
	}

	public BankAccountDao getBankAccountDao() {
		return bankAccountDao;
	}

	public void setBankAccountDao(BankAccountDao bankAccountDao) {
		this.bankAccountDao = bankAccountDao;
	}

	public ITransService getTransService() {
		return transService;
	}

	public void setTransService(ITransService transService) {
		this.transService = transService;
	}

	/**
	 * The insert, the log entry and the bank transfer all run in one new transaction. A failed
	 * transfer throws, which rolls back the inserted record and the log. Any exception comes back
	 * as its message, or as its description when it has none, and null means success.
	 */
	public String zeroTransferSusAccount(final Session sc,final PayVoucher p) throws Exception {
		String errorMsg = null;
		try {
			smallTrans.newTransExecute(new ISmallTransService() {
				@Override
				public void doExecute() throws Exception {
					// 保存挂账信息
					SuspendAccountInfo insertSusInfo = insertSusInfo(sc,p);
					// The voucher's code is overwritten with the new record id before logging and
					// sending, so both calls see that id.
					p.setCode(String.valueOf(insertSusInfo.getId()));
					
					// Written inside the same transaction, so a failed transfer rolls the log
					// entry back together with the insert.
					saveTaskLogInfo(sc ,p,"挂账");
					
					TransReturnDTO transResult = transService.payTrans(sc,
							p);
					// Only a result status of 0 counts as success. A null result also ends up in
					// the throw below, where reading its message raises a NullPointerException
					// whose message or description is returned.
					if (transResult != null && transResult.getResStatus() == 0) {
						return ;
					}
					throw new PbTransException(transResult.getResMsg());
				}
			});
		} catch (Exception e) {
			errorMsg = e.getMessage() != null ? e.getMessage() : e.toString();
			log.error(e);
		}
		return errorMsg;
	}

	/**
	 * 查询挂账数据
	 */
	@Override
	public ReturnPage loadSuspendInfo(Session sc, ConditionObj obj, Paging page, String jsonMap) {
		// Selects the whole table ordered by account number, with the front-end conditions added
		// to the where clause before paging is applied.
		Select select = new Select();

		select.from(new Table(TABLE_NAME));

		Where where = new Where();
		select.where(where);
		Order order = new Order("account_no");
		select.orderBy(order);
		// 根据前端封装条件
		SQLUtil.addCondition(where, obj);
		// 自动封装自动分页
		Expression exp = SQLUtil.createPageSelect(select, page);
		// The total count is taken from the select itself, before the paged expression is
		// executed.
		SQLUtil.setPageTotleCount(page, select, daoSupport);
		
		List<SuspendAccountInfo> dtoList = null;
		// On the Sybase database with a page given, the page's nowPageNo and nowPage values go to
		// the query call; in every other case the generated paged expression is run as is.
		if (DatabaseUtils.SYSBASE_DB == DatabaseUtils.findLocalDB() && page != null) {
			dtoList = daoSupport.query(SqlGenerator.generateSql(exp), SuspendAccountInfo.class, page.getNowPageNo(),
					page.getNowPage());
		} else {
			dtoList = daoSupport.query(SqlGenerator.generateSql(exp), SuspendAccountInfo.class);
		}
		// The same Paging object, with its total count set above, is returned alongside the rows.
		return new ReturnPage(dtoList, page);
	}

	/**
	 * 按挂账数据id查询此条数据(准备冲销)
	 */
	public SuspendAccountInfo querySusCreInfoById(String id) {
		// A null or non-numeric id makes Long.parseLong throw a NumberFormatException before any
		// query runs.
		Long l = Long.parseLong(id);
		return (SuspendAccountInfo) baseDao.queryForOne("SELECT * FROM PB_SUSACC_INFO WHERE ID = ?", 
				new Object[] { l },
				new ComplexMapper(SuspendAccountInfo.class));
	}

	/**
	 * 挂账数据撤销
	 */
	public String susTransferzeroAccount(final PayVoucher p,final Session sc,final SuspendAccountInfo sai) throws Exception {
		String errorMsg = null;
		try {
			smallTrans.newTransExecute(new ISmallTransService() {
				@Override
				public void doExecute() throws Exception {
					// 撤销挂账信息
					updateSusInfo(sc,sai);
					// Here the code gets the existing record's id, since revocation creates no new
					// record.
					p.setCode(String.valueOf(sai.getId()));
					// Logged as a revocation; like booking, the log is rolled back if the transfer
					// below fails.
					saveTaskLogInfo(sc, p,"撤销挂账");
					
					TransReturnDTO transResult = transService.payTrans(sc,
							p);
					// Same success rule as booking: only status 0 returns normally, so a failure
					// undoes the revocation update.
					if (transResult != null && transResult.getResStatus() == 0) {
						return ;
					}
					throw new PbTransException(transResult.getResMsg());
				}
			});
		} catch (Exception e) {
			// The message is preferred and the exception's description used only when the message
			// is null.
			errorMsg = e.getMessage() != null ? e.getMessage() : e.toString();
			log.error(e);
		}
		return errorMsg;
	}

	private SuspendAccountInfo insertSusInfo(Session sc,PayVoucher p) {
		// Payer fields come from the voucher's pay account and the suspense fields from its payee
		// account; the booking day is today as yyyyMMdd.
		SuspendAccountInfo sai = new SuspendAccountInfo();
		sai.setSus_date(new SimpleDateFormat("yyyyMMdd").format(new Date()));
		sai.setAdmdiv_code(p.getAdmdiv_code());
		sai.setSuspend_operator(sc.getUserName());
		sai.setAccount_name(p.getPay_account_name());
		sai.setAccount_no(p.getPay_account_no());
		sai.setSusacc_name(p.getPayee_account_name());
		sai.setSusacc_no(p.getPayee_account_no());
		sai.setAgency_name(p.getAgency_name());
		sai.setTrans_amount(p.getPay_amount());
		// The id is drawn from the sequence before the insert so the caller can read it from the
		// returned object.
		sai.setId(IdGen.genNumId("SEQ_PB_SUSACC_INFO_ID"));
		
		baseDao.insertData(TABLE_NAME, sai);
		return sai;
	}

	private void updateSusInfo(Session sc,SuspendAccountInfo sai) {
		// The caller's object is changed in place, so after this call sai carries the revocation
		// date and operator too.
		sai.setRev_date(new SimpleDateFormat("yyyyMMdd").format(new Date()));
		sai.setRevoke_operator(sc.getUserName());
		// The spec string names REV_DATE and REVOKE_OPERATOR before the # and ID after it,
		// matching the two fields set just above.
		baseDao.updateData(TABLE_NAME, "REV_DATE+REVOKE_OPERATOR#ID", sai);
	}
	
	/**
	 * 保存日志
	 * @param p 凭证
	 * @param optionType 操作类型
	 */
	private void saveTaskLogInfo(Session sc,PayVoucher p,String optionType) throws Exception {
		// Wraps the single voucher in a one-element list so it can go through the batch log call.
		List<PayVoucher> vList = new ArrayList<PayVoucher>(1);
		vList.add(p);
		saveTaskLogInfo(sc, vList, optionType);
	}
	
	/**
	 * 保存系统日志（批量）
	 * @param vList 凭证列表
	 * @param optionType 操作类型
	 */
	private void saveTaskLogInfo(Session sc,List<PayVoucher> vList,String optionType) throws Exception {
		logService.saveTaskLogInfo(sc, vList, optionType);
	}

	/**
	 * Counts one region's records that have no revoke operator. String.valueOf turns a null region
	 * into the text null, so the query then looks for that literal. A code such as A'B is sent as
	 * 'A''B'.
	 */
	@Override
	public Long querySuspendedInfoCount(String admdiv_code) {
		// 转义单引号，防止SQL注入
		return baseDao.getLong("SELECT count(1) FROM PB_SUSACC_INFO WHERE REVOKE_OPERATOR IS NULL and admdiv_code = '"+String.valueOf(admdiv_code).replace("'", "''")+"'");
	}

	/**
	 * Same filter and quoting as the count, returning the full outstanding rows of one region.
	 */
	@Override
	public List<SuspendAccountInfo> querySusCreInfoAll(String admdiv_code) throws Exception {
		// 转义单引号，防止SQL注入
		return baseDao.queryForList("SELECT * FROM PB_SUSACC_INFO WHERE REVOKE_OPERATOR IS NULL and admdiv_code = '"+String.valueOf(admdiv_code).replace("'", "''")+"'",
				new ComplexMapper(SuspendAccountInfo.class));
	}

	/**
	 * Delegates to the bank account DAO, which supplies the accounts for that region.
	 */
	@Override
	public List<BankAccount> queryZeroBalanceAccountByAdmdivCode(String admdivCode) {
		return bankAccountDao.queryAccountByAdmdivCode(admdivCode);
	}

}
