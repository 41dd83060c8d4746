/*
 * Keeps two tables in step with payment work: PB_BANKNO_CACHE, which records per payee account
 * number the bank number, settlement mode, city code and bank name last used, and PB_BANK_NO, the
 * directory of bank numbers and names. Voucher lists are written into the cache by an
 * update-then-insert per account, and later vouchers or pay requests are refilled from it by
 * account number. The directory is rebuilt by clearing the table and batch-inserting 100 rows at a
 * time, can be exported to a pipe-separated text file, edited row by row, and searched by bank
 * name through word-splitting and scoring helpers. SQL that differs between Sybase, Oracle, DB2
 * and other databases, for truncation and paging, is chosen at run time. daoSupport, baseDAO and
 * smallTrans come in through setters and must be set before any method that uses them runs.
 */
package grp.pt.pb.common.impl;

import grp.pt.bill.Billable;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.DaoSupport;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.common.GapServlet;
import grp.pt.database.SQLUtil;
import grp.pt.database.sql.Expression;
import grp.pt.database.sql.Field;
import grp.pt.database.sql.In;
import grp.pt.database.sql.Order;
import grp.pt.database.sql.Select;
import grp.pt.database.sql.SqlGenerator;
import grp.pt.database.sql.Table;
import grp.pt.database.sql.Where;
import grp.pt.idgen.IdGen;
import grp.pt.pb.common.IBankNoService;
import grp.pt.pb.common.IPbLogService;
import grp.pt.pb.common.model.BankNoDTO;
import grp.pt.pb.common.model.BankNoIntroduction;
import grp.pt.pb.common.model.PayBankNoDTO;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.realpay.RealPayVoucher;
import grp.pt.pb.trans.ex.PbTransBusinessException;
import grp.pt.pb.util.BankNoConstant;
import grp.pt.pb.util.BankNoUtil;
import grp.pt.pb.util.OperateTextUtils;
import grp.pt.pb.util.PartWordNode;
import grp.pt.pb.util.PayConstant;
import grp.pt.util.BaseDAO;
import grp.pt.util.CollectionUtils;
import grp.pt.util.ComplexMapper;
import grp.pt.util.DatabaseUtils;
import grp.pt.util.ListUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.exception.DuplicateException;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.springframework.jdbc.core.RowMapper;

/**
 * 行号查询服务相关。
 */

public class BankNoServiceImpl extends BankNoUtil implements IBankNoService {
	private Logger log = Logger.getLogger(BankNoServiceImpl.class);
	/**
	 * daoSupport runs the queries that map rows onto DTO classes and the #…# style cache
	 * statements; baseDAO runs plain, batch and mapper-based SQL; smallTrans.newTransExecute wraps
	 * the units of work below.
	 */
	private DaoSupport daoSupport;
	private BaseDAO baseDAO;
	private ISmalTrans smallTrans;
	private IPbLogService logService;
	private static final String PB_BANKNO_CACHE_TABLE = "PB_BANKNO_CACHE";
	public static final String BANKNO_TABLE = "PB_BANK_NO";
	/**
	 * Static and filled lazily by deleteBankNo on first use, then shared by every instance; while
	 * it is null the statement is rebuilt from the current database type.
	 */
	public static String TRUNCATE_BANKNO_TABKE_SQL = null;
	/**
	 * Built once in the static block below; the #…# placeholders match the lower-case property
	 * names of the PayBankNoDTO passed to executeUpdate.
	 */
	private static String UPDATE_BANK_CACHE_NO_SQL = null;
	private static String INSERT_BANK_CACHE_NO_SQL = null;
	
	static{
		// The update is tried first and the insert only when it changes no row, so
		// PAYEE_ACCOUNT_NO acts as the key of the cache.
		UPDATE_BANK_CACHE_NO_SQL = "update "+PB_BANKNO_CACHE_TABLE+" set PAYEE_ACCOUNT_BANK_NO=#payee_account_bank_no#,PB_SET_MODE_CODE = #pb_set_mode_code#, PB_SET_MODE_NAME = #pb_set_mode_name#,CITY_CODE = #city_code#,PAYEE_ACCOUNT_BANK = #payee_account_bank# where PAYEE_ACCOUNT_NO=#payee_account_no#";
		INSERT_BANK_CACHE_NO_SQL = "insert into "+PB_BANKNO_CACHE_TABLE+"(PAYEE_ACCOUNT_NO,PAYEE_ACCOUNT_BANK_NO,PB_SET_MODE_CODE,PB_SET_MODE_NAME,CITY_CODE,PAYEE_ACCOUNT_BANK) values(#payee_account_no#,#payee_account_bank_no#,#pb_set_mode_code#,#pb_set_mode_name#,#city_code#,#payee_account_bank#)";
	}

	/**
	 * Copies account, bank number, settlement mode, city code and bank name from each voucher into
	 * a PayBankNoDTO, skipping vouchers whose payee account number is null, then upserts one DTO
	 * at a time. Duplicate account numbers are upserted in list order, so the last voucher for an
	 * account decides the cached values.
	 */
	@Override
	public void savePayBankNo(List<PayVoucher> payVoucherList) {
		if(ListUtils.isEmpty(payVoucherList)){
			return;
		}
		List<PayBankNoDTO> dtoList = new ArrayList<PayBankNoDTO>(); 
		for(final PayVoucher payvoucher:payVoucherList){
			if(payvoucher.getPayee_account_no() == null){
				continue;
			}
			PayBankNoDTO dto = new PayBankNoDTO();
			dto.setPayee_account_no(payvoucher.getPayee_account_no());
			dto.setPayee_account_bank_no(payvoucher.getPayee_account_bank_no());
			dto.setPb_set_mode_code(payvoucher.getPb_set_mode_code());
			dto.setPb_set_mode_name(payvoucher.getPb_set_mode_name());
			dto.setCity_code(payvoucher.getCity_code());
			dto.setPayee_account_bank(payvoucher.getPayee_account_bank());
			dtoList.add(dto);
		}
		
		for(final PayBankNoDTO dto:dtoList){
			// Each account gets its own newTransExecute call and its own catch, so an error on one
			// row is only logged and the remaining rows are still saved.
			try {
				smallTrans.newTransExecute(new ISmallTransService() {
					
					@Override
					public void doExecute() throws Exception {
						int i = daoSupport.executeUpdate(UPDATE_BANK_CACHE_NO_SQL,dto);
						// Zero updated rows means the account is not cached yet, so the same DTO
						// is inserted.
						if(i == 0){
							daoSupport.executeUpdate(INSERT_BANK_CACHE_NO_SQL,dto);
						}
					}
				});
			} catch (Exception e) {
				log.error(e.getMessage(),e);
			}
		}
	}

	/**
	 * Fills bank number, settlement mode, city code and, when cached, bank name on each voucher
	 * from PB_BANKNO_CACHE, using one IN query over the distinct non-blank payee account numbers.
	 * Vouchers whose account is not cached keep their own values.
	 */
	@Override
	public void setPayBankNo(List<PayVoucher> payVoucherList) {
		if(ListUtils.isEmpty(payVoucherList)){
			return;
		}
		// The set drops duplicate account numbers so each appears once among the query parameters.
		Set<String> accountNos = new HashSet<String>();
		for(final PayVoucher payVoucher:payVoucherList){
			String payeeAccountNo = payVoucher.getPayee_account_no();
			if(StringUtil.isTrimEmpty(payeeAccountNo)){
				continue;
			}
			accountNos.add(payeeAccountNo);
		}
		
		if(CollectionUtils.isEmpty(accountNos)){
			return;
		}
		// One placeholder per account: for three accounts the loop runs twice and yields "?,?,?",
		// matching the length of accountNos.toArray().
		StringBuffer sb = new StringBuffer("?");
		for (int i = 1; i < accountNos.size(); i++) {
			sb.append(",?");
		}
		
		// Rows whose account number is the string '0' are never returned, so such vouchers are
		// left untouched.
		List<PayBankNoDTO> bankNoList = daoSupport.query("select * from " + PB_BANKNO_CACHE_TABLE
				+ " where PAYEE_ACCOUNT_NO in (" + sb.toString() + ") and PAYEE_ACCOUNT_NO!='0'", accountNos.toArray(),
				PayBankNoDTO.class);
		
		if(CollectionUtils.isEmpty(bankNoList)){
			return;
		}
		Map<String,PayBankNoDTO> bankNoMap = new HashMap<String,PayBankNoDTO>();
		for(PayBankNoDTO bankNo:bankNoList){
			// When the cache holds several rows for one account, the first row returned is kept
			// and the later ones ignored.
			if(!bankNoMap.containsKey(bankNo.getPayee_account_no())){
				bankNoMap.put(bankNo.getPayee_account_no(), bankNo);
			}
		}
		
		for(PayVoucher payVoucher:payVoucherList){
			if(!StringUtil.isTrimEmpty(payVoucher.getPayee_account_no())&&
					bankNoMap.containsKey(payVoucher.getPayee_account_no())){
				PayBankNoDTO bankNo = bankNoMap.get(payVoucher.getPayee_account_no());
				payVoucher.setPayee_account_bank_no(bankNo.getPayee_account_bank_no());
				payVoucher.setPb_set_mode_code(bankNo.getPb_set_mode_code());
				payVoucher.setPb_set_mode_name(bankNo.getPb_set_mode_name());
				payVoucher.setCity_code(bankNo.getCity_code());
				// An empty cached bank name does not overwrite the name already on the voucher.
				if(StringUtil.isNotEmpty(bankNo.getPayee_account_bank())){
					payVoucher.setPayee_account_bank(bankNo.getPayee_account_bank());
				}
			}
		}
	}

	/**
	 * Same upsert as savePayBankNo for real-pay vouchers, but city code is neither copied nor
	 * written, and no voucher is skipped for a null account number. The statements are built
	 * inside each call instead of coming from the static SQL.
	 */
	@Override
	public void saveRealPayBankNo(List<RealPayVoucher> realPayVoucherList) {
		if(ListUtils.isEmpty(realPayVoucherList)){
			return;
		}
		List<PayBankNoDTO> dtoList = new ArrayList<PayBankNoDTO>(); 
		for(final RealPayVoucher realPayvoucher:realPayVoucherList){
			PayBankNoDTO dto = new PayBankNoDTO();
			dto.setPayee_account_no(realPayvoucher.getPayee_account_no());
			dto.setPayee_account_bank_no(realPayvoucher.getPayee_account_bank_no());
			dto.setPb_set_mode_code(realPayvoucher.getPb_set_mode_code());
			dto.setPb_set_mode_name(realPayvoucher.getPb_set_mode_name());
			dto.setPayee_account_bank(realPayvoucher.getPayee_account_bank());
			dtoList.add(dto);
		}
		
		for(final PayBankNoDTO dto:dtoList){
			try {
				smallTrans.newTransExecute(new ISmallTransService() {
					
					@Override
					public void doExecute() throws Exception {
						// CITY_CODE is left out of both statements, so a city code already cached
						// for the account survives an update from a real-pay voucher.
						String updateSql = "update "+PB_BANKNO_CACHE_TABLE+" set PAYEE_ACCOUNT_BANK_NO=#payee_account_bank_no#,PB_SET_MODE_CODE = #pb_set_mode_code#, PB_SET_MODE_NAME = #pb_set_mode_name#, PAYEE_ACCOUNT_BANK = #payee_account_bank# where PAYEE_ACCOUNT_NO=#payee_account_no#";
						int i = daoSupport.executeUpdate(updateSql,dto);
						if(i == 0){
							String insertSql = "insert into "+ PB_BANKNO_CACHE_TABLE + "(PAYEE_ACCOUNT_NO,PAYEE_ACCOUNT_BANK_NO,PB_SET_MODE_CODE,PB_SET_MODE_NAME,PAYEE_ACCOUNT_BANK) values(#payee_account_no#,#payee_account_bank_no#,#pb_set_mode_code#,#pb_set_mode_name#,#payee_account_bank#)";
							daoSupport.executeUpdate(insertSql,dto);
						}
					}
				});
			} catch (Exception e) {
				log.error(e.getMessage(),e);
			}
		}
	}

	/**
	 * Refills real-pay vouchers from the cache: distinct non-null account numbers go into one IN
	 * query, then each voucher scans the returned rows and takes the first one with its account
	 * number. City code is not copied, and unlike setPayBankNo, rows with account '0' are not
	 * filtered out.
	 */
	@Override
	public void setRealPayBankNo(List<RealPayVoucher> realPayVoucherList) {
		if(ListUtils.isEmpty(realPayVoucherList)){
			return;
		}
		List<String> accountnos = new ArrayList<String>();
		for(final RealPayVoucher payvoucher:realPayVoucherList){
			if(payvoucher.getPayee_account_no() == null){
				continue;
			}
			// List.contains keeps the accounts distinct in first-seen order; the check cost grows
			// with the square of the list size.
			if(!accountnos.contains(payvoucher.getPayee_account_no())){
				accountnos.add(payvoucher.getPayee_account_no());
			}
		}
		
		StringBuffer sb = new StringBuffer();
		// Appends "?," per account and the trailing comma is cut by substring below: two accounts
		// give "?,?," and then "?,?".
		for (int k = 0; k < accountnos.size(); k++) {
			sb.append("?,");
		}
		
		// With no non-null account the buffer is empty and the method returns before running an IN
		// with no values.
		if(sb==null||sb.length()<=0){
			return;
		}
		
		List<PayBankNoDTO> dtolist = daoSupport.query("select * from "+PB_BANKNO_CACHE_TABLE+" where PAYEE_ACCOUNT_NO in ("+sb.substring(0,sb.length()-1)+")",accountnos.toArray(),PayBankNoDTO.class);
		
		for(final RealPayVoucher payvoucher:realPayVoucherList){
			for(PayBankNoDTO bankno:dtolist){
				// Blank account numbers never match; break keeps the first matching cache row for
				// the voucher.
				if(StringUtils.isNotBlank(payvoucher.getPayee_account_no()) && payvoucher.getPayee_account_no().equals(bankno.getPayee_account_no())){
					payvoucher.setPayee_account_bank_no(bankno.getPayee_account_bank_no());
					payvoucher.setPb_set_mode_code(bankno.getPb_set_mode_code());
					payvoucher.setPb_set_mode_name(bankno.getPb_set_mode_name());
					if(StringUtil.isNotEmpty(bankno.getPayee_account_bank())){
						payvoucher.setPayee_account_bank(bankno.getPayee_account_bank());
					}
					break;
				}
			}
		}
	
	}

	/**
	 * 批量保存的sql语句
	 */
	public final String INSERT_BANKNOSQL = "INSERT INTO " + BANKNO_TABLE
			+ " (ID,BANK_NO,BANK_NAME) VALUES (?,?,?)";

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String queryBankNameByNo(String bankNo) {
		// Looks the number up in the default PB_BANK_NO directory.
		return queryBankNameByNo(bankNo, BANKNO_TABLE);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String queryBankNameByNo(String bankNo, String tableName) {
		// tableName is concatenated into the SQL text, so it must name an existing table with
		// bank_no and bank_name columns; only bank_no is bound as a parameter.
		String sql = "select bank_name from " + tableName
				+ " where bank_no = ?";
		List<BankNoDTO> list = this.daoSupport.query(sql, new Object[] { bankNo }, BankNoDTO.class);
		// No row gives null; with several rows the first returned name is used.
		if (ListUtils.isEmpty(list)) {
			return null;
		}
		return list.get(0).getBank_name();
	}

	/**
	 * Flattens DTOs into two-element arrays {bank_no, bank_name}, the form used by the search and
	 * scoring code; null input yields an empty list.
	 */
	private List<String[]> toBankNoNames(List<BankNoDTO> dtoList) {
		List<String[]> result = new ArrayList<String[]>();
		if (dtoList == null) {
			return result;
		}
		for (BankNoDTO dto : dtoList) {
			result.add(new String[] { dto.getBank_no(), dto.getBank_name() });
		}
		return result;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void synBankNo(final Session sc, final InputStream in)
			throws Exception {
		// Rebuilds PB_BANK_NO from a stream: readBankNoFile fills the list, deleteBankNo empties
		// the table, then rows are inserted 100 per batch.
		final ArrayList<String[]> bankNoNameList = new ArrayList<String[]>();
		readBankNoFile(bankNoNameList, in);
		deleteBankNo();
		// 更新行号库
		int temp = bankNoNameList.size() % 100 > 0 ? 1 : 0;
		// The batch count is size/100 rounded up: 250 rows give 2 full batches plus temp 1, so
		// batches 0, 1 and 2, the last holding 50 rows.
		for (int i = 0; i < bankNoNameList.size() / 100 + temp;) {
			// t copies the current batch index because the anonymous class can only read final
			// locals.
			final int t = i;
			try {
				// Each batch runs in its own newTransExecute call; i only advances after a batch
				// succeeds, and a failure throws, ending the loop after deleteBankNo has already
				// cleared the table.
				smallTrans.newTransExecute(new ISmallTransService() {
					@Override
					public void doExecute() throws Exception {
						synBankNo(sc, t, 100, bankNoNameList);
					}
				});
				i++;
			} catch (Exception e) {
				log.error("行号、名称保存入库异常：" + e.getMessage(), e);
				throw new PbTransBusinessException("", "行号、名称保存入库异常："
						+ e.getMessage());
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void synBankNoList(final Session sc,
			final ArrayList<String[]> bankNoNameList) throws Exception {
		// A null or empty list returns before deleteBankNo, so the directory is not cleared when
		// there is nothing to load.
		if (bankNoNameList == null || bankNoNameList.size() == 0) {
			return;
		}
		// 更新行号库

		deleteBankNo();
		int temp = bankNoNameList.size() % 100 > 0 ? 1 : 0;
		// Same rounding-up batch count as the stream version: exactly 100 rows make one batch
		// because temp is 0.
		for (int i = 0; i < bankNoNameList.size() / 100 + temp;) {
			final int t = i;
			try {
				smallTrans.newTransExecute(new ISmallTransService() {
					@Override
					public void doExecute() throws Exception {
						synBankNo(sc, t, 100, bankNoNameList);
					}
				});
				i++;
			} catch (Exception e) {
				log.error("行号、名称保存入库异常：" + e.getMessage(), e);
				throw new PbTransBusinessException("", "行号、名称保存入库异常："
						+ e.getMessage());
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public BankNoDTO queryBankNoAuto(String payeeAcctBankName) {
		// analyzeSentence and getBankNameList turn the payee bank name into linked word nodes; a
		// null node list ends the search with null.
		PartWordNode partWordNode = analyzeSentence(payeeAcctBankName);
		PartWordNode bankNames = getBankNameList(partWordNode);
		if (bankNames == null) {
			return null;
		}
		// queryBankNo swaps alternative words into the payee name and matches the results against
		// bank_name exactly.
		List<String[]> bankNoList = queryBankNo(bankNames, payeeAcctBankName);
		if (ListUtils.isEmpty(bankNoList)) {
			return null;
		}
		// Only the first returned row is used, and both ratios are set to 1.0 because it matched a
		// full bank name exactly.
		String[] bankNo = bankNoList.get(0);
		BankNoDTO bankNoDTO = new BankNoDTO();
		bankNoDTO.setBank_no(bankNo[0]);
		bankNoDTO.setBank_name(bankNo[1]);
		bankNoDTO.setMatch_ratio(1.0);
		bankNoDTO.setLike_ratio(1.0);
		return bankNoDTO;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<BankNoDTO> queryBankNoByUs(Session sc, String payeeAcctNo, String payeeAcctBankName) throws Exception {
		// Searches the default PB_BANK_NO directory.
		return this.queryBankNoByUs(sc, payeeAcctNo, payeeAcctBankName, BANKNO_TABLE);
	}
	
	@Override
	public List<BankNoDTO> queryBankNoByUs(Session sc, String payeeAcctNo, String payeeAcctBankName, String bankTableName) throws Exception {
		// Returns an empty list rather than null when no bank name is recognised or no candidate
		// row is found.
		List<BankNoDTO> bankNoDTOList = new ArrayList<BankNoDTO>();
		PartWordNode partWordNode = analyzeSentence(payeeAcctBankName);
		PartWordNode bankNames = getBankNameList(partWordNode);
		if (bankNames == null) {
			return bankNoDTOList;
		}
		// Candidate rows come from a LIKE query on the words before the WITHLIKE marker.
		List<String[]> bankNoList = this.queryBankNo(sc, bankNames, bankTableName);
		if (ListUtils.isEmpty(bankNoList)) {
			return bankNoDTOList;
		}
		log.debug("库中查询出条数：" + bankNoList.size());
		int mathSize = 0;
		// The ranking list is pre-filled with BankNoConstant.LISTTEN blank DTOs so every slot can
		// be compared against and the list length stays fixed while candidates are inserted.
		bankNoDTOList = new LinkedList<BankNoDTO>();
		for (int i = 0; i < BankNoConstant.LISTTEN; i++) {
			BankNoDTO bankNoDTO = new BankNoDTO();
			bankNoDTOList.add(bankNoDTO);
		}
		// The payee name is trimmed once with the same bankNames used for each candidate, so
		// getScore compares both names in the same form.
		String trimmedPayeeBankName = trimBankName(bankNames, payeeAcctBankName);
		for (String[] bankNo : bankNoList) {
			String trimmedBankName = trimBankName(bankNames, bankNo[1]);
			double rate = getScore(partWordNode, trimmedPayeeBankName, trimmedBankName);

			BankNoDTO bankNoDTO = new BankNoDTO();
			bankNoDTO.setBank_no(bankNo[0]);
			bankNoDTO.setBank_name(bankNo[1]);
			bankNoDTO.setMatch_ratio(rate);
			bankNoDTO.setLike_ratio(rate);
			// A ratio above 0.999 counts as an exact match: the ranking is discarded and a
			// one-element list is returned at once, skipping the remaining candidates.
			if (rate > 0.999) {
				bankNoDTOList.clear();
				bankNoDTOList.add(bankNoDTO);
				mathSize++;
				log.info("完全匹配出1条：" + bankNoDTO.getBank_no() + "  "
						+ bankNoDTO.getBank_name() + "  "
						+ bankNoDTO.getMatch_ratio());
				return bankNoDTOList;
			} else {
				// Candidates scoring below 0.45 are dropped. Otherwise the candidate goes in
				// before the first slot whose ratio it equals or beats and the last slot is
				// removed, keeping the list sorted high to low at fixed length: with ratios [0.8,
				// 0.6, …] a 0.7 lands at index 1 and pushes 0.6 to index 2. On a tie the later
				// candidate ranks first.
				if (rate >= 0.45) {
					for (int i = 0; i < BankNoConstant.LISTTEN; i++) {
						if (bankNoDTO.getMatch_ratio() >= bankNoDTOList.get(i)
								.getMatch_ratio()) {
							bankNoDTOList.remove(BankNoConstant.LISTTEN - 1);
							mathSize++;
							bankNoDTOList.add(i, bankNoDTO);
							break;
						}
					}
				}
			}
		}
		// mathSize counts insertions, which can exceed the number of slots, so it is capped to
		// keep subList within the list.
		if (mathSize > BankNoConstant.LISTTEN) {
			mathSize = BankNoConstant.LISTTEN;
		}
		log.debug("匹配条数：" + mathSize);
		for (int i = 0; i < mathSize; i++) {
			BankNoDTO dto = bankNoDTOList.get(i);
			log.info(dto.getBank_no() + "  " + dto.getBank_name() + "  "
					+ dto.getMatch_ratio());
		}
		// subList returns a view backed by the LinkedList, not a copy.
		return bankNoDTOList.subList(0, mathSize);
	}

	/**
	 * 批量插入
	 * 
	 * @param batchNo
	 *            int 批次号
	 * @param batchMaxSize
	 *            int 单次最大批量数
	 * @param bankNoNameList
	 *            ArrayList<String[]> 行号、名称列表
	 */
	void synBankNo(final Session sc, final int batchNo,
			final int batchMaxSize, final ArrayList<String[]> bankNoNameList) {
		// Inserts batch batchNo of at most batchMaxSize rows with INSERT_BANKNOSQL;
		// BankNoBatchSetter receives the batch index, batch size and full list for binding.
		baseDAO.excuteBatch(INSERT_BANKNOSQL,
				new BankNoBatchSetter(batchNo, batchMaxSize, bankNoNameList));
	}

	/**
	 * 查询行号
	 * 
	 * @param bankNames
	 *            PartWordNode
	 * @param payeeAcctBankName
	 *            String
	 * @return List
	 */
	private List<String[]> queryBankNo(PartWordNode bankNames,
			String payeeAcctBankName) {
		// Walks the word list: the "WITHLIKE" node and every node after it are collected, and
		// matchName becomes the last collected word found in the payee name.
		PartWordNode pcurr = bankNames;
		boolean find = false;
		List<String> bankNameList = new ArrayList<String>();
		String matchName = "";

		while (pcurr != null) {

			if (pcurr.getWord().equals("WITHLIKE") || find) {
				find = true;
				bankNameList.add(pcurr.getWord());
				if (payeeAcctBankName.indexOf(pcurr.getWord()) != -1) {
					matchName = pcurr.getWord();
				}
			} else {
				pcurr = pcurr.getNext();
				continue;
			}
			pcurr = pcurr.getNext();
		}
		// When no collected word occurs in the payee name there is nothing to substitute, and null
		// is returned.
		if (matchName.equals("")) {
			return null;
		}
		StringBuffer bankNameSql = new StringBuffer();
		List<Object> params = new ArrayList<Object>();
		// Index 0 is the WITHLIKE marker itself, so parameters start at 1; each is the payee name
		// with the first occurrence of matchName, read as a regular expression by replaceFirst,
		// replaced by another word. With words [WITHLIKE, X, Y] and payee "X sub", matchName is X
		// and the parameters are "X sub" and "Y sub". Commas go only between placeholders.
		for (int i = 1; i < bankNameList.size(); i++) {
			bankNameSql.append("?");
			params.add(payeeAcctBankName.replaceFirst(matchName, bankNameList
							.get(i)));
			if (i < bankNameList.size() - 1) {
				bankNameSql.append(",");
			}
		}
		// Exact match of bank_name against every name built above.
		String sql = "select bank_no,bank_name from " + BANKNO_TABLE
				+ " where bank_name in (" + bankNameSql.toString() + ")";

		List<BankNoDTO> dtoList = daoSupport.query(sql, params.toArray(), BankNoDTO.class);
		return toBankNoNames(dtoList);

	}

	/**
	 * 查询行号
	 * 
	 * @param bankNames
	 *            PartWordNode
	 * @return List
	 */
	List<String[]> queryBankNo(Session sc, final PartWordNode bankNames) {
		// Searches the default PB_BANK_NO directory.
		return queryBankNo(sc, bankNames, BANKNO_TABLE);
	}
	
	/**
	 * Builds "bank_name like ?" conditions joined by or, each bound as "%word%", for the nodes
	 * before the WITHLIKE marker.
	 */
	List<String[]> queryBankNo(Session sc, final PartWordNode bankNames, final String bankTableName) {
		int i = 0;
		String sql = "select bank_no,bank_name from " + bankTableName;
		List<Object> params = new ArrayList<Object>();
		PartWordNode pcurr = bankNames;
		// The loop stops at the node with no successor, so the last node is never turned into a
		// condition; when no condition is added the query has no where clause and returns every
		// row of the table.
		while (pcurr.getNext() != null) {
			if (pcurr.getWord().equals("WITHLIKE")) {
				break;
			}
			if (i == 0) {
				sql += " where bank_name like ? ";
			} else {
				sql += " or bank_name like ? ";
			}
			params.add("%" + pcurr.getWord() + "%");
			i++;
			pcurr = pcurr.getNext();
		}
		List<BankNoDTO> dtoList = daoSupport.query(sql, params.toArray(), BankNoDTO.class);
		return toBankNoNames(dtoList);
	}

	/**
	 * 删除 行号表数据
	 * <p/>
	 */
	void deleteBankNo() {
		// Empties PB_BANK_NO in its own newTransExecute call before a reload; any failure is
		// logged and rethrown as PbTransBusinessException so the caller stops before inserting.
		try {
			this.smallTrans.newTransExecute(new ISmallTransService() {
				@Override
				public void doExecute() throws Exception {
					String sql = TRUNCATE_BANKNO_TABKE_SQL;
					if (sql == null) {
						StringBuffer sqlSB = new StringBuffer(50);
						sqlSB.append("TRUNCATE TABLE ").append(BANKNO_TABLE);
						String databaseName = baseDAO.getDatabase();
						// DB2 gets TRUNCATE TABLE … IMMEDIATE, Sybase gets DELETE FROM, and other
						// databases a plain TRUNCATE TABLE.
						if (BaseDAO.DATABASE_DB2.equals(databaseName)) {
							sqlSB.append(" IMMEDIATE ");
						} else if (BaseDAO.DATABASE_SYBASE.equals(databaseName)) {
							// sybase改用DELETE语句
							sqlSB.setLength(0);
							sqlSB.append("DELETE FROM ").append(BANKNO_TABLE);
						}
						sql = sqlSB.toString();
						// Stored in the static field so later calls skip baseDAO.getDatabase() and
						// reuse the statement.
						TRUNCATE_BANKNO_TABKE_SQL = sql;
					}
					
					baseDAO.execute(sql);
				}
			});
		} catch (Exception e) {
			log.error("清除联行号失败", e);
			throw new PbTransBusinessException("", "清除联行号失败，原因："
					+ e.getMessage());
		}
	}
	
	/**
	 * 通过模糊匹配查找银行名称
	 */
	@Override
	public List<BankNoDTO> queryBankNoByFuzzyModel(Session sc,
			String[] splitBankNames) {
		
		// Each trimmed fragment becomes an and-ed "bank_name like %fragment%" condition, so a name
		// must contain every fragment; "1 =1" lets every condition start with and. At most the
		// first 20 rows are returned.
		List<BankNoDTO> resultList = new ArrayList<BankNoDTO>();
		
		StringBuffer sb = new StringBuffer();
		sb.append(" select bank_no,bank_name from ");
		sb.append(BANKNO_TABLE);
		sb.append(" where 1 =1 ");
		List<Object> params = new ArrayList<Object>();
		for (String field : splitBankNames) {
			sb.append(" and bank_name like ?");
			params.add("%" + field.trim() + "%");
		}
		
		// Fixed first page: rows after index 0 up to index 20.
		int startIndex = 0;
		int endIndex = 20;
		String sqlByPage = getSqlByPage(sb.toString(), startIndex, endIndex);
		// On Sybase getSqlByPage returns the SQL unchanged, so the result is cut to 20 rows in
		// memory and copied into a new ArrayList rather than kept as a view of the full result.
		if (DatabaseUtils.SYSBASE_DB == DatabaseUtils.findLocalDB()) {
			resultList = daoSupport.query(sqlByPage, params.toArray(), BankNoDTO.class);
			if (resultList != null && resultList.size() > endIndex) {
				resultList = new ArrayList<BankNoDTO>(resultList.subList(startIndex, endIndex));
			}
		} else {
			resultList = daoSupport.query(sqlByPage, params.toArray(), BankNoDTO.class);
		}
		return resultList;
	}
	
	/**
	 * 获取分页的sql语句 <br/>
	 * 不同数据库的分页语句不同，sybase直接返回原语句
	 * @param sql 原sql语句
	 * @param startIndex 起始位置
	 * @param endIndex 结束位置
	 * @return
	 */
	
	private String getSqlByPage(String sql, int startIndex, int endIndex) {
		// Wraps the query to keep rows after startIndex up to endIndex, counted from 1: with 0 and
		// 20, Oracle keeps rownum<=20 then Sqlpageid>0, DB2 keeps rowid in (0, 20], other
		// databases add limit 20 offset 0, and Sybase gets the query unchanged.
		StringBuffer buffer = new StringBuffer(200);
		
		if (DatabaseUtils.SYSBASE_DB == DatabaseUtils.findLocalDB()) {
			return sql;

		} else if (DatabaseUtils.ORACLE_DB == DatabaseUtils.findLocalDB()) {
			buffer.append("select b.* from (select p.*,rownum as Sqlpageid from (").append(sql).append(" ) p where rownum<="+endIndex+")" )
					.append(" b where b.Sqlpageid>"+startIndex);
		} else if (DatabaseUtils.DB2_DB == DatabaseUtils.findLocalDB()) {
			buffer
					.append("select * from (select p.*,rownumber() over() as rowid from (")
					.append(sql).append(" ) p ) tableAlias")
					.append(" where tableAlias.rowid>" +startIndex+" and tableAlias.rowid<=" + endIndex);
		} else {
			int limitCount = endIndex - startIndex;
			buffer.append(sql + " limit " + limitCount)
					.append(" offset " + startIndex);
		}
		return buffer.toString();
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

	public ISmalTrans getSmallTrans() {
		return smallTrans;
	}

	public void setSmallTrans(ISmalTrans smallTrans) {
		this.smallTrans = smallTrans;
	}

	@Override
	public List<PayBankNoDTO> queryBankNo(String payeeAccountNo) throws Exception {
		// Every cached row for the account, so the list can be empty or hold several rows.
		return daoSupport.query("select * from "+PB_BANKNO_CACHE_TABLE+" where PAYEE_ACCOUNT_NO = ?",new Object[]{payeeAccountNo},PayBankNoDTO.class);
	}

	@Override
	public void savePayBankNo(String bankNo, String bankName, String payeeAccountNo) {
		// Writes only the bank number for an account: update first, insert when the update reports
		// no row; settlement mode, city code and bank name are neither set nor cleared by the
		// update. Errors are logged and swallowed.
		try {
			
			//更新操作
			String updateSql = "UPDATE " + PB_BANKNO_CACHE_TABLE + " SET PAYEE_ACCOUNT_BANK_NO = ? WHERE PAYEE_ACCOUNT_NO = ? ";
			int result = baseDAO.execute(updateSql,new Object[]{bankNo, payeeAccountNo});
			
			//插入操作
			if(result == 0){
				String insertSql = "INSERT INTO "+PB_BANKNO_CACHE_TABLE +" (PAYEE_ACCOUNT_BANK_NO,PAYEE_ACCOUNT_NO) VALUES (?,?)";
				baseDAO.execute(insertSql,new Object[]{bankNo, payeeAccountNo});
			}
		} catch (Exception e) {
			log.error("更新行号缓存失败", e);
		}
	}

	@Override
	public void setPayBankNoforRequest(List<Billable> payRequestList) {
		List<PayRequest> tempList = new ArrayList<PayRequest>();
		if(ListUtils.isEmpty(payRequestList)){
			return;
		}
		// Items are copied only when the first element is a PayRequest; otherwise tempList stays
		// empty, no account is collected and the method returns without a query. When it is, every
		// element is cast, so the list must hold only PayRequest items.
		if(payRequestList.get(0)instanceof PayRequest){
			for(Billable b : payRequestList){
				tempList.add((PayRequest)b);
			}
		}
		List<String> accountnos = new ArrayList<String>();
		for(final PayRequest payrequest:tempList){
			// Null, empty and blank account numbers are skipped, and contains keeps the accounts
			// distinct.
			if(!StringUtil.isEmpty(payrequest.getPayee_account_no())&&!StringUtil.isEmpty(payrequest.getPayee_account_no().trim())){
				if(!accountnos.contains(payrequest.getPayee_account_no())){
					accountnos.add(payrequest.getPayee_account_no());
				}
			}
		}
		
		if(ListUtils.isEmpty(accountnos)){
			return;
		}
		StringBuffer sb = new StringBuffer();
		// The IN over payee_account_no is built with the SQL builder, and SqlGenerator turns the
		// Select into the text run without separate parameters.
		In in = new In(new Field("payee_account_no"));
		in.addValues(accountnos);
		Select select = new Select();
		select.from(new Table("pb_bankno_cache"));
		Where where = new Where();
		where.addLogic(in);
		select.where(where);
		
		String sql = SqlGenerator.generateSql(select);
		
		List<PayBankNoDTO> bankNoList = daoSupport.query(sql, PayBankNoDTO.class);
		
		Map<String,PayBankNoDTO> bankNoMap = new HashMap<String,PayBankNoDTO>();
		// When several cache rows share an account, the first returned is kept.
		for(PayBankNoDTO bankNo:bankNoList){
			if(!bankNoMap.containsKey(bankNo.getPayee_account_no())){
				bankNoMap.put(bankNo.getPayee_account_no(), bankNo);
			}
		}
		
		// Bank name is not copied here, unlike setPayBankNo.
		for(PayRequest payRequest:tempList){
			if(!StringUtil.isTrimEmpty(payRequest.getPayee_account_no())&&
					bankNoMap.containsKey(payRequest.getPayee_account_no())){
				PayBankNoDTO bankNo = bankNoMap.get(payRequest.getPayee_account_no());
				payRequest.setPayee_account_bank_no(bankNo.getPayee_account_bank_no());
				payRequest.setPb_set_mode_code(bankNo.getPb_set_mode_code());
				payRequest.setPb_set_mode_name(bankNo.getPb_set_mode_name());
				payRequest.setCity_code(bankNo.getCity_code());
			}
		}
	}

	@Override
	public ReturnPage loadBankNoCache(Session sc, ConditionObj obj,
			Paging page) {
		// Conditions from obj go into an empty where; setPageTotleCount stores the total row count
		// on page for createReturnPage. On Sybase the plain query runs with page.getNowPageNo()
		// and page.getNowPage() passed to daoSupport, elsewhere the paged expression runs through
		// baseDAO with ComplexMapper.
		Select select = new Select();
		select.from(new Table(PB_BANKNO_CACHE_TABLE));
		Where where = new Where();
		select.where(where);
		SQLUtil.addCondition(where, obj);
		Expression exp = SQLUtil.createPageSelect(select, page);
		SQLUtil.setPageTotleCount(page, select, daoSupport);
		
		List<PayBankNoDTO> bc = null;
		if (DatabaseUtils.SYSBASE_DB == DatabaseUtils.findLocalDB()) {
			bc = daoSupport.query(SqlGenerator.generateSql(exp),PayBankNoDTO.class,page.getNowPageNo(),page.getNowPage());
		}else{
			bc = baseDAO.queryForList(SqlGenerator.generateSql(exp),new ComplexMapper(PayBankNoDTO.class));
		}
		return createReturnPage(bc,page);
	}

	@Override
	public void delBankNoCache(String payeeAccountNo) {
		// Removes every cache row for the account; an unknown account deletes nothing.
		String delSql = "delete from " + PB_BANKNO_CACHE_TABLE + " where payee_account_no = ?";
		baseDAO.execute(delSql,new Object[] {payeeAccountNo});
	}
	
	public ReturnPage createReturnPage(List<?> pageData, Paging page) {
		// getNowPageNo() serves as the page size, and the page count is dataCount divided by it,
		// rounded up: 45 rows with size 20 give 2 remainder 5, so 3 pages. A null page leaves only
		// the data set.
		ReturnPage retPage = new ReturnPage();
		retPage.setPageData(pageData);
		if (page != null) {
			retPage.setDataCount(page.getDataCount());
			int tmpPage = page.getDataCount() / page.getNowPageNo();
			int subPage = page.getDataCount() % page.getNowPageNo();
			retPage.setPageCount(subPage == 0 ? tmpPage : tmpPage + 1);
			retPage.setPageSize(page.getNowPageNo());
		}

		return retPage;
	}

	@Override
	public ReturnPage loadBankNo(Session sc, ConditionObj obj, Paging page) {
		// Same paging flow as loadBankNoCache over PB_BANK_NO, ordered by bank_no, with
		// PayConstant.CONSTANT_EQ added to the where first; the Sybase page-number path is taken
		// only when page is not null.
		Select select = new Select();
		select.from(new Table(BANKNO_TABLE));
		Where where = new Where();
		where.add(PayConstant.CONSTANT_EQ);
		select.where(where);
		Order order = new Order("bank_no");
		select.orderBy(order);
		SQLUtil.addCondition(where, obj);
		Expression exp = SQLUtil.createPageSelect(select, page);
		SQLUtil.setPageTotleCount(page, select, daoSupport);
		List<BankNoIntroduction> dtoList = null;
		if (DatabaseUtils.SYSBASE_DB == DatabaseUtils.findLocalDB()&&page!=null) {
			dtoList = daoSupport.query(SqlGenerator.generateSql(exp), BankNoIntroduction.class,page.getNowPageNo(),page.getNowPage());
		}else{
			dtoList = daoSupport.query(SqlGenerator.generateSql(exp), BankNoIntroduction.class);
		}
		
		return createReturnPage(dtoList,page);
	}

	@Override
	public void saveBankNo(Session sc, BankNoIntroduction no) throws Exception {
		// Rejects with DuplicateException a bank number already present, a bank_type longer than 3
		// characters or a city_code longer than 6, checked in that order so the first failure
		// stops the save.
		StringBuffer errorBuffer = new StringBuffer("");
		String sql = "select * from "+BANKNO_TABLE+" where bank_no=?";
		Object[] objects = new Object[1];
		objects[0] = no.getBank_no();
		List<BankNoIntroduction> list = baseDAO.queryForList(sql,objects);
		if(list.size()>0){
			errorBuffer.append("当前行号已存在");
			throw new DuplicateException(errorBuffer.toString());
		}
		if(StringUtil.isNotBlank(no.getBank_type())&&no.getBank_type().length()>3){
			errorBuffer.append("银行类别长度不能大于三位!");
			throw new DuplicateException(errorBuffer.toString());
		}
		if(StringUtil.isNotBlank(no.getCity_code())&&no.getCity_code().length()>6){
			errorBuffer.append("城市代码长度不能大于六位!");
			throw new DuplicateException(errorBuffer.toString());
		}
		// Creates seq_pb_bank_no if needed, ranging 1000000 to 9999999 in steps of 1, so ids have
		// 7 digits and fit in an Integer; the id is converted through its string form.
		IdGen.genSeqIfNotExists(sc, "seq_pb_bank_no", 1000000L, 9999999L, 1L, false);
		long id = IdGen.genNumId("seq_pb_bank_no");
		no.setId(Integer.valueOf(String.valueOf(id)));
		baseDAO.insertData(BANKNO_TABLE, no);
	}

	
	/**
	 * Removes the entry for that bank name from cacheMap; a name not present leaves the map
	 * unchanged.
	 */
	void clearCache(String bank_name) {
		cacheMap.remove(bank_name);
	}
	
	/**按银行名称缓存的行号数据**/
	private Map<String,List<BankNoIntroduction>> cacheMap = new HashMap<String,List<BankNoIntroduction>>();
	private Object bankNoIntroduction;
	private Category logger;
	
	@Override
	public void updateBankNo(Session sc, BankNoIntroduction no) throws Exception {
		// Another row with this bank number blocks the update only when its id compares unequal to
		// the edited record's, so saving a row with its own unchanged number passes; the length
		// checks then match saveBankNo.
		StringBuffer errorBuffer = new StringBuffer("");
		//唯一性检查
		String sql = "select * from "+BANKNO_TABLE+" where bank_no=?";
		Object[] params = new Object[1];
		params[0] = no.getBank_no();
		BankNoIntroduction bankNo = (BankNoIntroduction) baseDAO.queryForOne(sql,params,new ComplexMapper(BankNoIntroduction.class));
		if(bankNo!=null && no.getId()!=bankNo.getId()){
			errorBuffer.append("行号已存在!");
			throw new DuplicateException(errorBuffer.toString());
		}
		if(StringUtil.isNotBlank(no.getBank_type())&&no.getBank_type().length()>3){
			errorBuffer.append("银行类别长度不能大于三位!");
			throw new DuplicateException(errorBuffer.toString());
		}
		if(StringUtil.isNotBlank(no.getCity_code())&&no.getCity_code().length()>6){
			errorBuffer.append("城市代码长度不能大于六位!");
			throw new DuplicateException(errorBuffer.toString());
		}
		baseDAO.updateData(BANKNO_TABLE, "bank_no+bank_name+city_code+city_name+bank_type+bank_short_name+address#id", no);
	}

	@Override
	public String deleteBankNoById(Session sc, String id) throws Exception {
		// Deletes by id; a missing id is not an error, and the method always returns null.
		Object[] obj = {id};
		String sql = "delete from "+BANKNO_TABLE+" where id=?";
		baseDAO.execute(sql, obj);
		return null;
	}

	@Override
	public File exportBankNo() {
		// Writes a header and one pipe-separated line per PB_BANK_NO row to 行号.txt under
		// GapServlet.PATH, replacing any earlier file, with the platform default charset. The
		// header has the seven fields readBankNo checks for, so the file can be imported back.
		final String sql = "select bank_no,bank_name,city_code,city_name,bank_type,bank_short_name,address from "+BANKNO_TABLE+" ";
		File file = new File(GapServlet.PATH, "行号.txt");
		FileOutputStream fis = null;
		BufferedWriter bw = null;
		try {
			fis = new FileOutputStream(file);
			bw = new BufferedWriter(new OutputStreamWriter(fis));
			bw.write("bank_no|bank_name|city_code|city_name|bank_type|bank_short_name|address "); // 写表头信息
			bw.newLine();
			List<BankNoIntroduction> bankNo = 
			baseDAO.queryForList(sql, new BankNoMapper(bw));
			for (BankNoIntroduction bankValue : bankNo) {
				// Null optional fields are written empty and a null address as a single space,
				// which readBankNo trims back to empty.
				bw.write(
						bankValue.getBank_no() + "|" 
						+ bankValue.getBank_name() + "|" 
						+ (bankValue.getCity_code()==null?"":bankValue.getCity_code()) + "|" 
						+ (bankValue.getCity_name()==null?"":bankValue.getCity_name()) + "|" 
						+ (bankValue.getBank_type()==null?"":bankValue.getBank_type()) + "|" 
						+ (bankValue.getBank_short_name()==null?"":bankValue.getBank_short_name()) + "|" 
						+ (bankValue.getAddress()==null?" ":bankValue.getAddress())
						);
				bw.newLine();
			}
			bw.flush();
		} catch (IOException e) {
			// An IOException becomes PbTransBusinessException; both streams are closed quietly in
			// finally either way.
			throw new PbTransBusinessException("导出失败,原因:" + e.getMessage());
		}finally{
			IOUtils.closeQuietly(fis);
			IOUtils.closeQuietly(bw);
		}
		return file;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void importBankNo(final Session sc, final InputStream in)
			throws Exception {
		// Unlike synBankNo, every batch runs inside one newTransExecute call and a failing batch
		// throws out of it; the directory has already been emptied by deleteBankNo in a separate
		// call.
		final ArrayList<String[]> bankNoNameList = new ArrayList<String[]>();
		readBankNo(bankNoNameList, in);
		deleteBankNo();
		//更新行号库
		
		this.smallTrans.newTransExecute(new ISmallTransService() {
			@Override
			public void doExecute() throws Exception {
		
				// Batch count rounded up as in synBankNo; each batch binds Id plus the seven file
				// fields, eight placeholders, through BankNoDetailBatchSetter.
				int temp = bankNoNameList.size() % 100 > 0 ? 1 : 0;
				for (int i = 0; i < bankNoNameList.size() / 100 + temp;) {
					final int t = i;
					try {
						String sql = "insert into "+BANKNO_TABLE+" (Id,Bank_no,Bank_name,city_code,city_name,bank_type,bank_short_name,address)values(?,?,?,?,?,?,?,?)";
						baseDAO.excuteBatch(sql, new BankNoDetailBatchSetter(t,100,bankNoNameList));
						i++;
					} catch (Exception e) {
						log.error("行号、名称保存入库异常：" + e.getMessage(), e);
						throw new PbTransBusinessException("", "行号、名称保存入库异常："+ e.getMessage());
					}
				}
			}
		});
	}
	
	//读取行号导入文件
		public void readBankNo(ArrayList<String[]> bankNoNameList, InputStream in) throws IOException {
			// A given stream is read through OperateTextUtils.getBufferedReader; with a null
			// stream the file at bankNoDir is read as GBK, and a missing file raises PbException.
			BufferedReader reader = null;
			try{
				if (in != null) {
					reader = OperateTextUtils.getBufferedReader(in);
				} else {
					File file = new File(bankNoDir);
					if (!file.exists()) {
						log.error("行号文件【" + bankNoDir + "】不存在，自动导入失败！");
						throw new PbException("行号文件【" + bankNoDir + "】不存在，自动导入失败！");
					}
				
					FileInputStream fis = new FileInputStream(file);
					// 数据加载
					InputStreamReader read = new InputStreamReader(fis, "GBK");
					reader = new BufferedReader(read);
				}
				
				// The header line must split into exactly 7 pipe-separated fields, else
				// PbException; the header itself is not stored.
				String tempStr = reader.readLine();//第一行为标题栏
				String[] arr = tempStr.split("\\|");
				if(arr.length!=7){
					throw new PbException("导入文件格式错误");
				}
				while((tempStr=reader.readLine())!=null){
					// A space is appended before splitting because String.split drops trailing
					// empty strings: "1|A|||||" would give 2 elements, while "1|A||||| " gives 7,
					// and trim then turns the last one back into empty.
					tempStr =tempStr+" ";
					String[] tempArr = tempStr.split("\\|");
					String[] oneNoArr = new String[tempArr.length];
					for(int m=0;m<tempArr.length;m++){
						oneNoArr[m]=tempArr[m].trim();
					}
					bankNoNameList.add(oneNoArr);
				}
				
				// A file with only a header yields no rows and raises PbException.
				if (ListUtils.isEmpty(bankNoNameList)) {
					throw new PbException("从行号文件" + bankNoDir + "获取的银行行号为空！");
				}
				reader.close();
			}catch (IOException e) {
				// Read errors are logged and rethrown as PbTransBusinessException; the reader is
				// closed in finally.
				log.error("行号文件读取异常：" + e.getMessage(), e);
				throw new PbTransBusinessException("", "行号文件读取异常:" +  e.getMessage());
			}finally{
				if(reader!=null){
					try {
						reader.close();
					} catch (IOException e1) {
						log.error("行号文件读取关闭异常："+e1.getMessage());
						throw new PbTransBusinessException("", "行号文件读取关闭异常:" + e1.getMessage());
					}
				}
			}
		}

}
