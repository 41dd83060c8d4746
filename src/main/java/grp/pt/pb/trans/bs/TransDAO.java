/*
 * Records and reads bank transaction logs in PB_TRANS_LOG and batch polling logs in
 * PB_BATCH_TRANS_LOG, and loads the bank transaction field configuration. A single transaction is
 * logged in two steps: saveTranLog inserts a row with success flag 0 before the bank call, and
 * editTranLog later updates that same row, matched by the transaction id, with the outcome. Writes
 * go through baseDAO or daoSupport, and reads through daoSupport. Both collaborators are injected
 * through the setters and must be set before any method runs. The paged queries first count the
 * total rows into the Paging object, then fetch one page; createReturnPage turns that count into
 * page totals.
 */
package grp.pt.pb.trans.bs;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.ConditionPartObj;
import grp.pt.bill.DaoSupport;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.database.SQLUtil;
import grp.pt.database.sql.Expression;
import grp.pt.database.sql.OrderBy;
import grp.pt.database.sql.Select;
import grp.pt.database.sql.SqlGenerator;
import grp.pt.database.sql.Table;
import grp.pt.database.sql.Where;
import grp.pt.pb.payment.IVoucher;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.trans.model.BatchTransLogDTO;
import grp.pt.pb.trans.model.TransLogDTO;
import grp.pt.pb.trans.model.TransResConfig;
import grp.pt.pb.trans.model.TransResManager;
import grp.pt.pb.trans.model.TransReturnDTO;
import grp.pt.pb.util.BizConstant;
import grp.pt.pb.util.PayConstant;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.BaseDAO;
import grp.pt.util.DatabaseUtils;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.model.Session;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class TransDAO {
	private BaseDAO baseDAO;

	private DaoSupport daoSupport;

	private final static String BATCH_TRANS_LOG_TABLE = "PB_BATCH_TRANS_LOG";

	private static Logger trans = Logger.getLogger(TransDAO.class);

	private final static String LOG_TABLE = "PB_TRANS_LOG";

	// 批量轮询日志信息插入
	final static String INSERT_BATCH_LOG_SQL = "INSERT INTO PB_BATCH_TRANS_LOG"
			+ "(TRANS_LOG_ID,TRANS_TYPE,TRANS_NUM,TRANS_AMOUNT,BATCH_TRANS_FLAG,TRANS_TIME,ADMDIV_CODE,VT_CODE,BUSINESS_TYPE_CODE)"
			+ "VALUES(#trans_log_id#,#trans_type#,#trans_num#,#trans_amount#,#batch_trans_flag#,#trans_time#,#admdiv_code#,#vt_code#,#business_type_code#)";

	// 日志信息插入
	final static String INSERTSQL = "INSERT INTO PB_TRANS_LOG"
			+ "(TRANS_LOG_ID,TRANS_TYPE,TRANS_AMOUNT,VOUCHER_NO,TRANS_RES_CODE,TRANS_RES_MSG,CREATE_DATE,ADMDIV_CODE,VT_CODE,USER_CODE,PAY_ACCOUNT_NO,"
			+ "BANK_CODE,PAY_ACCOUNT_NAME,PAYEE_ACCOUNT_NO,PAYEE_ACCOUNT_NAME,CREATE_TIME)"
			+ "VALUES(#trans_log_id#,#trans_type#,#trans_amount#,#voucher_no#,#trans_res_code#,#trans_res_msg#,#create_date#,#admdiv_code#,#vt_code#"
			+ ",#user_code#,#pay_account_no#,#bank_code#,#pay_account_name#,#payee_account_no#,#payee_account_name#,#create_time#)";

	// 日志信息修改
	final static String UPDATESQL = "UPDATE PB_TRANS_LOG SET " + " TRANS_SUCC_FLAG=?,"
			+ "TRANS_RES_CODE=?,TRANS_RES_MSG=?,ACCTHOST_SEQID=? " + "WHERE TRANS_LOG_ID=?";

	final static String UPDATESQL1 = "UPDATE PB_TRANS_LOG SET " + " TRANS_SUCC_FLAG=?,"
			+ "TRANS_RES_CODE=?,TRANS_RES_MSG=?,ACCTHOST_SEQID=?,TRANS_CHANNEL=? " + "WHERE TRANS_LOG_ID=?";

	/**
	 * 保存批量轮询记录
	 * 
	 * @param sc
	 *            用户登录信息
	 * @param list
	 * @param transType
	 */
	public void saveBatchTranLog(Session sc, List<PayVoucher> list, int transType) {
		BatchTransLogDTO batchTransLogDTO = new BatchTransLogDTO();
		// Batch-level fields such as the log id, flag, region, voucher type and business type are
		// all taken from the first voucher, so the list must be non-empty and its vouchers are
		// expected to share these values.
		batchTransLogDTO.setTrans_log_id(list.get(0).getBatch_trans_filename());
		batchTransLogDTO.setTrans_num(list.size());
		// The batch amount is the sum of every voucher's pay amount; for example, 10.50 and 4.25
		// are stored as 14.75.
		BigDecimal totalAmt = new BigDecimal(BigInteger.ZERO);
		for (PayVoucher payVoucher : list) {
			totalAmt = totalAmt.add(payVoucher.getPay_amount());
		}
		batchTransLogDTO.setTrans_amount(totalAmt);
		batchTransLogDTO.setBatch_trans_flag(list.get(0).getBatch_trans_flag());
		batchTransLogDTO.setTrans_time(PbUtil.getCurrDateTime());
		batchTransLogDTO.setAdmdiv_code(list.get(0).getAdmdiv_code());
		batchTransLogDTO.setVt_code(list.get(0).getVtCode());
		batchTransLogDTO.setBusiness_type_code(list.get(0).getBusiness_type_code());
		daoSupport.executeUpdate(INSERT_BATCH_LOG_SQL, batchTransLogDTO);
	}

	/**
	 * 保存交易前日志记录
	 * 
	 * @param sc
	 *            用户信息
	 * @param tt
	 */
	public void saveTranLog(Session sc, IVoucher tt) {
		TransLogDTO transLogDTO = new TransLogDTO();
		// Flag 0 marks the row as pending until editTranLog sets it to 1 or 2.
		transLogDTO.setTrans_succ_flag(0);
		transLogDTO.setTrans_log_id(tt.getTransId());
		transLogDTO.setTrans_type(tt.getTrade_type());
		// Trade types 21, 23, 24, 33 and 34 are logged as negative amounts by prefixing a minus
		// sign to the amount text, so "100.00" is stored as -100.00; all other types keep the sign
		// as given.
		if (tt.getTrade_type() == 21 || tt.getTrade_type() == 23 || tt.getTrade_type() == 24 || tt.getTrade_type() == 33
				|| tt.getTrade_type() == 34)
			transLogDTO.setTrans_amount(new BigDecimal("-" + tt.getAmt()));
		else
			transLogDTO.setTrans_amount(new BigDecimal(tt.getAmt()));
		transLogDTO.setVoucher_no(tt.getVouNo());
		transLogDTO.setAdmdiv_code(tt.getAdmdivCode());
		transLogDTO.setVt_code(tt.getVtCode());
		transLogDTO.setCreate_date(DateTimeUtils.TransLogDateTime());
		transLogDTO.setUser_code(sc.getUserCode());
		transLogDTO.setPay_account_no(tt.getPayAcctNo());
		// The bank code comes from the logged-in user's organisation, which is the same value
		// queryTransLog later filters on.
		transLogDTO.setBank_code(sc.getBelongOrgCode());
		transLogDTO.setPay_account_name(tt.getPayAcctName());
		transLogDTO.setPayee_account_name(tt.getPayeeAcctName());
		transLogDTO.setPayee_account_no(tt.getPayeeAcctNo());
		transLogDTO.setCreate_time(DateTimeUtils.nowDatetime());
		transLogDTO.setYear(tt.getYear());
		transLogDTO.setIs_detail_trade(tt.getIsDetailTrade());
		transLogDTO.setPay_type(tt.getPayType());
		baseDAO.insertData("PB_TRANS_lOG", transLogDTO);
	}

	/**
	 * 查询日志记录
	 * 
	 * @param sc
	 *            用户信息
	 * @param obj
	 *            条件
	 * @param page
	 *            分页
	 * @return
	 * @throws Exception
	 */
	public ReturnPage queryTransLog(Session sc, ConditionObj obj, Paging page)
			throws Exception {
		// 加入银行代码
		obj.addConditionPartObj(new ConditionPartObj("and", false, "bank_code", "=", sc.getBelongOrgCode(), false,
				false, ""));
		// 按条件生成排序对象
		OrderBy order = SQLUtil.convertOrder(obj);

		// 根据条件查询
		Select select = new Select();
		select.from(new Table(LOG_TABLE));
		Where where = new Where();
		where.add(PayConstant.CONSTANT_EQ);
		select.where(where);
		SQLUtil.addCondition(where, obj);
		select.orderBy(order);

		Expression exp = SQLUtil.createPageSelect(select, page);
		// Counts the full unpaged select into page before fetching, because createReturnPage
		// relies on that count.
		SQLUtil.setPageTotleCount(page, select, daoSupport);

		List<TransLogDTO> dtoList = null;
		// Only on the SYSBASE_DB database are the page number arguments passed to the query call;
		// on other databases the paged expression built above is run as is.
		if (DatabaseUtils.SYSBASE_DB == DatabaseUtils.findLocalDB()) {
			dtoList = daoSupport.query(SqlGenerator.generateSql(exp), TransLogDTO.class, page.getNowPageNo(), page
					.getNowPage());
		} else {
			dtoList = daoSupport.query(SqlGenerator.generateSql(exp), TransLogDTO.class);
		}

		return createReturnPage(dtoList, page);
	}

	/**
	 * 根据 data 、页面信息生成返回的数据信息
	 * 
	 * @param pageData
	 * @param page
	 * @return
	 */
	public ReturnPage createReturnPage(List<?> pageData, Paging page) {
		ReturnPage retPage = new ReturnPage();
		retPage.setPageData(pageData);
		if (page != null) {
			retPage.setDataCount(page.getDataCount());
			// The value from getNowPageNo is used as the page size, so it must be non-zero. For
			// example, 45 rows at 20 per page gives 2 remainder 5, which yields 3 pages.
			int tmpPage = page.getDataCount() / page.getNowPageNo();
			int subPage = page.getDataCount() % page.getNowPageNo();
			retPage.setPageCount(subPage == 0 ? tmpPage : tmpPage + 1);
			retPage.setPageSize(page.getNowPageNo());
		}
		return retPage;
	}

	/**
	 * 交易信息完成以后对于日志的修改
	 * 
	 * @param payReturnDTO
	 */
	public void editTranLog(Session sc, TransReturnDTO payReturnDTO) {
		// Result status 0 sets the success flag to 1 and any other status sets it to 2; the status
		// is also stored as text in TRANS_RES_CODE. For example, status 3 becomes flag 2 with code
		// "3".
		baseDAO
				.execute(UPDATESQL, new Object[] {
						Integer.valueOf(payReturnDTO.getResStatus() == 0 ? 1 : 2),
						payReturnDTO.getResStatus() + "", payReturnDTO.getResMsg(), payReturnDTO.getBankTransId(),
						payReturnDTO.getTransId() });
	}

	/**
	 * 交易信息完成以后对于日志的修改
	 * 
	 * @param payReturnDTO
	 */
	public void editTranLog(Session sc, TransReturnDTO payReturnDTO, String transChannel) {
		// Same update as the two-argument form, but also records the channel the transaction went
		// through.
		baseDAO.execute(UPDATESQL1, new Object[] {
				Integer.valueOf(payReturnDTO.getResStatus() == 0 ? 1 : 2),
				payReturnDTO.getResStatus() + "", payReturnDTO.getResMsg(), payReturnDTO.getBankTransId(), transChannel,
				payReturnDTO.getTransId() });
	}

	/**
	 * 设置批量日志log状态
	 * 
	 * @param transLogIds
	 * @param flag
	 */
	public void eidtBatchTransLog(Session sc, String[] transLogIds, int flag) {
		// Builds a quoted, comma-separated IN list. At least one id is required, because an empty
		// array leaves nothing for deleteCharAt to remove and it throws.
		StringBuffer sb = new StringBuffer();
		for (String id : transLogIds) {
			// 转义单引号，防止拼接 SQL 被注入
			sb.append("'" + (id == null ? null : id.replace("'", "''")) + "',");
		}
		sb.deleteCharAt(sb.length() - 1);// 删除字符串中的 ，
		String updateSql = "update " + BATCH_TRANS_LOG_TABLE + " set batch_trans_flag = " + flag
				+ " where trans_log_id in (" + sb.toString() + ")";
		daoSupport.executeUpdate(updateSql);
	}

	/**
	 * 
	 * 重载方法接收 凭证所属区划代码和凭证类型
	 * 
	 * @param vouNo
	 * @param tradeType
	 * @param admdivCode
	 * @param vtCode
	 * @param year
	 * @return
	 */
	public List<TransLogDTO> loadTransLogByVouNo(Session sc, String vouNo, int tradeType, String admdivCode,
			String vtCode, int year) {
		// Returns every log row for the voucher in that region, voucher type and year, newest
		// first, so the first element is the latest attempt.
		return daoSupport
				.query(
						"select * from PB_TRANS_LOG where voucher_no = ? and trans_type = ? and admdiv_code=? and vt_code=? and year = ? order by create_time desc",
						new Object[] { vouNo, tradeType, admdivCode, vtCode, year }, TransLogDTO.class);
	}

	/**
	 * 查询日志表
	 * 
	 * @param queryDate
	 * @param admdiv_code
	 * @param vt_code
	 * @return
	 */
	public List<TransLogDTO> queryTransLog(Session sc, String queryDate, String admdiv_code, String vt_code) {
		// Style 112 formats create_date as an eight-digit year-month-day string, so queryDate must
		// use that same form.
		return daoSupport
				.query(
						"select * from PB_TRANS_LOG where  admdiv_code=? and convert(char(8),create_date,112)=? and vt_code=?",
						new Object[] { admdiv_code, queryDate, vt_code }, TransLogDTO.class);
	}

	/**
	 * 加载银行返回结果的配置信息
	 * 
	 * @return
	 */
	public List<TransResConfig> loadTransResult() {
		// Rows come back in field_order so that fields keep their configured sequence.
		return daoSupport.query("select * from pb_banktran_config order by field_order", TransResConfig.class);
	}

	/**
	 * 加载交易配置信息包括请求和返回
	 * 
	 * @return
	 */
	public List<TransResManager> loadTransAll() {
		// Runs one configuration query per manager row, then splits each manager's fields into
		// request and response lists.
		List<TransResManager> transList = daoSupport.query("select * from pb_banktran_manager", TransResManager.class);
		TransResConfig tt;
		List<TransResConfig> reqList;
		List<TransResConfig> resList;
		List<TransResConfig> configList;
		for (TransResManager t : transList) {
			reqList = new ArrayList<TransResConfig>();
			resList = new ArrayList<TransResConfig>();
			// The manager id is matched as a string against bill_id, and field_order keeps each
			// split list in configured sequence.
			configList = daoSupport.query("select * from pb_banktran_config where bill_id = ? order by field_order",
					new Object[] { String.valueOf(t.getId()) }, TransResConfig.class);
			for (int i = 0; i < configList.size(); i++) {
				tt = configList.get(i);
				// An isrequest value of 0 marks a request field; any other value is treated as a
				// response field.
				if (tt.getIsrequest() == 0)
					reqList.add(tt);
				else
					resList.add(tt);
			}
			t.setReqConfigList(reqList);
			t.setResConfigList(resList);
		}
		return transList;
	}

	/**
	 * Queries batch polling logs by condition, using the same paging steps as queryTransLog, but
	 * returns the raw list and adds no bank filter.
	 */
	public List<BatchTransLogDTO> loadBatchTransLog(Session sc, ConditionObj obj, Paging page) {
		// 根据条件查询
		Select select = new Select();
		select.from(new Table(BATCH_TRANS_LOG_TABLE));
		Where where = new Where();
		where.add(PayConstant.CONSTANT_EQ);
		select.where(where);
		SQLUtil.addCondition(where, obj);

		Expression exp = SQLUtil.createPageSelect(select, page);
		SQLUtil.setPageTotleCount(page, select, daoSupport);
		List<BatchTransLogDTO> dtoList = null;
		// 当数据源为sybase且有分页信息时，按分页参数查询
		if (PbParameters.getParameterValue("datasource") != null
				&& PbParameters.getParameterValue("datasource").equalsIgnoreCase(BizConstant.SYBASE) && page != null) {
			dtoList = daoSupport.query(SqlGenerator.generateSql(exp),
					BatchTransLogDTO.class, page.getNowPageNo(), page.getNowPage());
		} else {
			dtoList = daoSupport.query(SqlGenerator.generateSql(exp),
					BatchTransLogDTO.class);
		}
		return dtoList;
	}

	public BaseDAO getBaseDAO() {
		return baseDAO;
	}

	public void setBaseDAO(BaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	public DaoSupport getDaoSupport() {
		return daoSupport;
	}

	public void setDaoSupport(DaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}

}
