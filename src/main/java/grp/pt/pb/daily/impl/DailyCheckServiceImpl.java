/*
 * Backs the daily reconciliation screens with JDBC queries and one bank-statement import. The load
 * methods each build SQL over payment vouchers, the transaction log, account data or collection
 * views. They bind date, division and pay type in that order where used, and wrap the rows in a
 * ReturnPage with no paging. verityTrannoABC asks the transfer service for statement tasks, waits,
 * fetches each task's serial records and replaces the stored rows for the date range and division.
 * The JdbcTemplate, DaoSupport and transfer service are set through setters and must be in place
 * before the methods that use them are called.
 */
package grp.pt.pb.daily.impl;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.DaoSupport;
import grp.pt.bill.ReturnPage;
import grp.pt.database.sql.Select;
import grp.pt.database.sql.SqlGenerator;
import grp.pt.database.sql.Table;
import grp.pt.database.sql.Where;
import grp.pt.pb.daily.DailyCheckService;
import grp.pt.pb.trans.ITransService;
import grp.pt.pb.trans.model.HunanABCQuerySerialDTO;
import grp.pt.pb.trans.model.MsgResBody;
import grp.pt.pb.trans.model.TransSerialDTO;
import grp.pt.pb.util.BizConstant;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.DatabaseUtils;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;

public class DailyCheckServiceImpl implements DailyCheckService {
	
	
	/**
	 * Runs every read query in this class.
	 */
	private JdbcTemplate jt;
	/**
	 * Used only by verityTrannoABC, for the delete and the batch insert of bank serial rows.
	 */
	private DaoSupport daoSupport;
	public DaoSupport getDaoSupport() {
		return daoSupport;
	}
	public void setDaoSupport(DaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}
	public ITransService getTransService() {
		return transService;
	}
	public void setTransService(ITransService transService) {
		this.transService = transService;
	}
	//转账服务接口
	private ITransService transService;

	/**
	 * View read by loadCollectResult.
	 */
	private static final String COLLECT_VIEW = "vw_daily_collect";
	
	public JdbcTemplate getJt() {
		return jt;
	}

	public void setJt(JdbcTemplate jt) {
		this.jt = jt;
	}
	
	@Override
	public ReturnPage loadCollectResult(ConditionObj obj) {
		// The where clause starts with BizConstant.CONSTANT_EQ and then appends the caller's
		// conditions.
		Select select = new Select().from(new Table(COLLECT_VIEW))
				.where(new Where().addLogic(BizConstant.CONSTANT_EQ).addLogic(
						obj));
		return new ReturnPage(jt
				.queryForList(SqlGenerator.generateSql(select)), null);
	}

	@Override
	public ReturnPage loadRepetitiveReqRecord(String admdiv_code,
												String create_date,
												String pay_type,
												String flow_type) {
		// The subquery nets successful type 1 and type 22 log rows per date and voucher: type 1
		// adds its amount and counts +1, and type 22 subtracts its amount and counts -1. Only nets
		// above one are kept. For example, two type 1 rows and no type 22 row give req_count 2 and
		// are listed, while two type 1 rows and one type 22 row give 1 and are not. flow_type "1"
		// keeps positive voucher amounts; any other value keeps negative ones.
		String sql = "SELECT a.create_date,"
						+ "        pay_voucher_id,"
						+ "        pay_voucher_code,"
						+ "        pay_amount,"
						+ "        b.admdiv_code,"
						+ "        req_amount,"
						+ "        pay_account_no,"
						+ "        pay_account_name,"
						+ "        c.bank_name,"
						+ "        bill_type_id,"
						+ "        last_ver "
						+ "FROM   (SELECT create_date,"
						+ "                min(pay_type) pay_type,"
						+ "                voucher_no,"
						+ "                Sum(CASE"
						+ "                      WHEN trans_type = 1 THEN trans_amount"
						+ "                      ELSE -trans_amount"
						+ "                    END) req_amount,"
						+ "                Sum(CASE"
						+ "                      WHEN trans_type = 1 THEN 1"
						+ "                      ELSE -1"
						+ "                    END) req_count "
						+ "         FROM   PB_TRANS_LOG "
						+ "         WHERE  trans_succ_flag = 1 "
						+ "                AND trans_type IN ( 1, 22 ) "
						+ "         GROUP  BY create_date,"
						+ "                   voucher_no) a"
						+ "        LEFT JOIN pb_pay_voucher b"
						+ "          ON a.voucher_no = b.pay_voucher_code"
						+ "        LEFT JOIN pb_ele_account c"
						+ "          ON b.pay_account_no = c.account_no "
						+ "             AND c.account_type_code IN ( '11', '12' )"
						+ "  where a.req_count > 1 and a.create_date = ?  and b.admdiv_code = ? and a.pay_type = ? and b.pay_amount "
						+ ("1".equals(flow_type) ? ">" : "<") + " 0";
		// Binds in placeholder order: date, division, then pay_type as an Integer, so a null or
		// non-numeric pay_type throws NumberFormatException before the query runs.
		return new ReturnPage(jt.queryForList(sql, new Object[]{create_date,admdiv_code,Integer.valueOf(pay_type)}), null);
	}
	
	@Override
	public ReturnPage loadRepetitiveTransRecord(String admdiv_code,
												String create_date,
												String pay_type,
												String flow_type) {
		// Lists vouchers with more than one successful non-detail log row of types 0, 10, 23, 24,
		// 35, 36 or 5 on the same date, and sums their amounts. This join to pb_ele_account has no
		// account type filter.
		String sql = "SELECT a.create_date,"
						+ "        pay_voucher_id,"
						+ "        pay_voucher_code,"
						+ "        pay_amount,"
						+ "        b.admdiv_code,"
						+ "        trans_amount,"
						+ "        pay_account_no,"
						+ "        pay_account_name,"
						+ "        c.bank_name,"
						+ "        bill_type_id,"
						+ "        last_ver "
						+ "FROM   (SELECT create_date,"
						+ "                voucher_no,"
						+ "                Min(pay_type)     pay_type,"
						+ "                Sum(trans_amount) trans_amount "
						+ "         FROM   pb_trans_log "
						+ "         WHERE  trans_succ_flag = 1 "
						+ "                AND is_detail_trade = 0 "
						+ "                AND trans_type IN ( 0, 10, 23, 24, "
						+ "                                    35, 36, 5 ) "
						+ "         GROUP  BY create_date, "
						+ "                   voucher_no "
						+ "         HAVING Count(1) > 1) a"
						+ "        LEFT JOIN pb_pay_voucher b"
						+ "          ON a.voucher_no = b.pay_voucher_code"
						+ "        LEFT JOIN pb_ele_account c"
						+ "          ON b.pay_account_no = c.account_no "
						+ "WHERE  a.create_date = ?"
						+ "        AND b.admdiv_code = ?"
						+ "        AND a.pay_type = ?"
						+ "        AND b.pay_amount "
						+ ("1".equals(flow_type) ? ">" : "<") + " 0 ";
		return new ReturnPage(jt.queryForList(sql, new Object[]{create_date,admdiv_code,Integer.valueOf(pay_type)}), null);
	}

	@Override
	public ReturnPage loadNoSendRecord(String admdiv_code, String create_date,
			String pay_type, String flow_type) {
		String realPayType = null;
		// pay_type "1" maps to the division's direct pay type code and "2" to its accredit code.
		// Any other value leaves realPayType null and fails the blank check below.
		if(StringUtils.isBlank(pay_type)){
			throw new CommonException("支付方式为空，无法进行转账未发送签章记录的查询");
		}else if("1".equals(pay_type)){
			String directPay = PbParameters.getParameterValue("pb.directpaytypecode", admdiv_code);
			realPayType = directPay;
		}else if("2".equals(pay_type)){
			String accreditPay = PbParameters.getParameterValue("pb.accreditpaytypecode", admdiv_code);
			realPayType = accreditPay;
		}
		if(StringUtils.isBlank(realPayType)){
			throw new CommonException("支付方式为空，无法进行转账未发送签章记录的查询");
		}
		String sql = "SELECT a.create_date,"
						+ "        pay_voucher_id,"
						+ "        pay_voucher_code,"
						+ "        pay_amount,"
						+ "        a.admdiv_code,"
						+ "        pay_account_no,"
						+ "        pay_account_name,"
						+ "        c.bank_name,"
						+ "        bill_type_id,"
						+ "        last_ver "
						+ "FROM   pb_pay_voucher a"
						+ "        LEFT JOIN pb_ele_account c"
						+ "          ON a.pay_account_no = c.account_no "
						+ "WHERE  a. business_type = 1"
						+ "        AND a.send_flag = 0 ";
		// Both branches format pay_date as an eight-digit year, month, day string (Sybase style
		// 112 or to_char), so create_date must be passed in that form.
		if(DatabaseUtils.SYSBASE_DB == DatabaseUtils.findLocalDB()){
			sql += "AND convert(char, a.pay_date, 112) = ? ";
		}else{
			sql += "AND to_char(a.pay_date, 'yyyyMMdd') = ? ";
		}
		// realPayType is matched as a prefix of pay_type_code, so a code "1" also matches "11" and
		// "12". Only unsent, positive-amount vouchers of business type 1 are listed.
		sql += "       AND a.admdiv_code = ?"
				+ "        AND a.pay_type_code like '"+realPayType+"%'"
				+ "       AND a.pay_amount > 0 ";
		return new ReturnPage(jt.queryForList(sql, new Object[]{create_date,admdiv_code}), null);
	}

	@Override
	public ReturnPage loadCollectResultABC(ConditionObj obj) {
		Select select = new Select().from(new Table("vw_daily_collect_abc"))
				.where(new Where().addLogic(BizConstant.CONSTANT_EQ).addLogic(obj));
		try {
			// On a DataAccessException the stack trace is printed and null is returned instead of
			// a page.
			return new ReturnPage(jt.queryForList(SqlGenerator.generateSql(select)), null);
		} catch (DataAccessException de) {
			de.printStackTrace();
		}
		return null;
	}
	@Override
	public void verityTrannoABC(Session sc,String startDate, String endDate,
			String admdivCode) throws Exception {
		HunanABCQuerySerialDTO dto = new HunanABCQuerySerialDTO();
		dto.setBeginDate(startDate);
		dto.setEndDate(endDate);
		dto.setAdmdiv_code(admdivCode);
		// reqTransDetail returns the bank's task ids as one comma-separated string; a null result
		// stops the import before anything is deleted.
		String taskIds = transService.reqTransDetail(sc,dto);
		if(taskIds == null){
			throw new CommonException("银行接口【78fm申请对账报表文件】返回节点号为空！");
		}
		// 等待银行生成对账文件
		try {
			Thread.currentThread();
			// Waits one minute (1*60*1000 ms) so the bank can produce the statement files. If the
			// wait is interrupted, the trace is printed and the import continues.
			Thread.sleep(1*60*1000);
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		}
		String[] task = taskIds.split(",");
		boolean cleared = false;
		for(String taskId:task){
			// Blank entries, such as one left by a trailing comma, are skipped.
			if(!StringUtils.isBlank(taskId)){
				HunanABCQuerySerialDTO query = new HunanABCQuerySerialDTO();
				query.setTaskid(taskId);
				query.setAdmdiv_code(admdivCode);
				List<MsgResBody.SerialNo> serialList = new ArrayList<MsgResBody.SerialNo>();
			    
				// A null or empty result for any task throws and ends the loop. Rows already
				// inserted for earlier tasks in this call are not removed here.
				serialList = transService.checkSerialno(sc,query, PbUtil.getCurrDate());
			    if(serialList == null || serialList.size() == 0){
			    	throw new CommonException("银行接口【78fn对账文件】内容为空！");
			    }
			    List<TransSerialDTO> list = new ArrayList<TransSerialDTO>();
			    // Copies each bank serial record into a TransSerialDTO stamped with the requested
			    // division.
			    for(MsgResBody.SerialNo s:serialList){
			    	TransSerialDTO d = new TransSerialDTO();
			    	d.setAdmdiv_code(admdivCode);
			    	d.setPay_account_no(s.getPayAcctNo());
			    	d.setPayee_account_no(s.getPayeeAcctNo());
			    	d.setPayee_account_bank(s.getPayeeAcctBankName());
			    	d.setPayee_account_name(s.getPayeeAcctName());
			    	d.setBiztype(s.getBizType());
			    	d.setTrans_serial_id(s.getTransId());
			    	d.setAmt(s.getTransAmt());
			    	d.setTrans_date(s.getTransDate());
			    	d.setTrans_time(s.getTransTime());
			    	d.setVoucherno(s.getVoucherNo());
			    	d.setPaystatus(s.getPayStatus());
			    	d.setCashtype(s.getCashType());
			    	d.setRemark(s.getRemark());
			    	list.add(d);
			    }
			    // Deletes the whole date range for the division once, before the first insert, so
			    // the rows of every task remain. Single quotes are doubled
			    // because the values are concatenated into the SQL.
			    if(!cleared){
			    daoSupport.executeUpdate("delete from PB_TRANS_SERIAL_ABC where TRANS_DATE >='"+StringUtils.replace(startDate, "'", "''")
			    		+"' and TRANS_DATE<='"+StringUtils.replace(endDate, "'", "''")
			    		+"' and ADMDIV_CODE = '"+StringUtils.replace(admdivCode, "'", "''")+"'");
			    	cleared = true;
			    }
			    // The #…# placeholders correspond to the TransSerialDTO properties filled above,
			    // one inserted row per list entry.
			    daoSupport.excuteUpdateBatch("insert into PB_TRANS_SERIAL_ABC(TRANS_SERIAL_ID,AMT,PAY_ACCOUNT_NO,PAYEE_ACCOUNT_NAME,"
			    		+ "PAYEE_ACCOUNT_NO,PAYEE_ACCOUNT_BANK,TRANS_DATE,TRANS_TIME,ADMDIV_CODE,VOUCHERNO,"
			    		+ "BIZTYPE,REMARK,PAYSTATUS,CASHTYPE)"
			    		+ "values(#trans_serial_id#,#amt#,#pay_account_no#,#payee_account_name#,#payee_account_no#,"
			    		+ "#payee_account_bank#,#trans_date#,#trans_time#,#admdiv_code#,#voucherno#,#biztype#,#remark#,#paystatus#,#cashtype#)",
			    		list);
			}
		}
	}
	
	@Override
	public ReturnPage loadTransError(String admdiv_code,
			String create_date, String pay_type, String flow_type) {
		// Joins the rows of vw_daily_surplus_abc to their vouchers and bank names. It filters on
		// trans_date, division, numeric pay type and, like the other queries, on the amount sign
		// chosen by flow_type.
		String sql = "SELECT a.trans_date,"
				+ "   a.status_,"
				+ "  a.trans_amount,"
				+ "  pay_voucher_id,"
				+ "  pay_voucher_code, "
				+ "  pay_amount, "
				+ "  b.admdiv_code, "
				+ "  pay_account_no, "
				+ "  pay_account_name, "
				+ "  c.bank_name, "
				+ "  bill_type_id, "
				+ "  last_ver "
				+ "  FROM  (SELECT * FROM  "
				+ "  vw_daily_surplus_abc "
				+ "  ) a"
				+ "  LEFT JOIN pb_pay_voucher b "
				+ "   ON a.voucher_no = b.pay_voucher_code"
				+ "  LEFT JOIN pb_ele_account c"
				+ "  ON b.pay_account_no = c.account_no"
				+ "  AND c.account_type_code IN ( '11', '12' )"
				+ "  where  a.trans_date = ? and b.admdiv_code = ? and a.pay_type = ?"
				+ "  AND b.pay_amount "
				+("1".equals(flow_type) ? ">" : "<") + " 0 ";
// Same binding order and Integer conversion of pay_type as loadRepetitiveReqRecord.
return new ReturnPage(jt.queryForList(sql, new Object[]{create_date,admdiv_code,Integer.valueOf(pay_type)}), null);
}
	
}
