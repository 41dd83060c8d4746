/*
 * Builds, lists, prints and deletes summary voucher rows in PB_BATCHREQ_VOUCHER, and links
 * pb_pay_voucher rows to the new bill numbers. The three generating methods read a per-date view,
 * number each row with a NoRule loaded through noRuleManager, and insert it with the shared
 * insertSQL template. Two of them also write the bill number into matching payment rows. Only the
 * batch path hands its saved rows to baseBizService for signing and sending. Literals built from
 * caller strings pass through escapeLiteral or toInList, and the three injected collaborators must
 * be set through their setters before any service method runs.
 */
package grp.pt.pb.payment.impl;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.DaoSupport;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.database.SQLUtil;
import grp.pt.database.SimpleObjectUtils;
import grp.pt.database.sql.Expression;
import grp.pt.database.sql.OrderBy;
import grp.pt.database.sql.Select;
import grp.pt.database.sql.SqlGenerator;
import grp.pt.database.sql.Table;
import grp.pt.database.sql.Where;
import grp.pt.idgen.NoRule;
import grp.pt.idgen.NoRuleManager;
import grp.pt.pb.common.IBaseBizService;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.BatchreqVoucher;
import grp.pt.pb.payment.BatchreqVoucher4SDCCB;
import grp.pt.pb.payment.IBatchreqService;
import grp.pt.pb.util.PbParameters;
import grp.pt.util.model.Session;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BatchreqServiceImpl implements IBatchreqService {
	private DaoSupport daoSupport = null;
	private NoRuleManager noRuleManager = null;
	private IBaseBizService baseBizService;
	public IBaseBizService getBaseBizService() {
		return baseBizService;
	}

	public void setBaseBizService(IBaseBizService baseBizService) {
		this.baseBizService = baseBizService;
	}

	public DaoSupport getDaoSupport() {
		return daoSupport;
	}

	public void setDaoSupport(DaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}

	public NoRuleManager getNoRuleManager() {
		return noRuleManager;
	}

	public void setNoRuleManager(NoRuleManager noRuleManager) {
		this.noRuleManager = noRuleManager;
	}

	/**
	 * 批量请款凭证查询
	 */
	public ReturnPage loadBatchReqVoucher(Session sc, List<String> fieldNames, ConditionObj obj, Paging paging) {
		Select select = new Select().from(new Table("PB_BATCHREQ_VOUCHER"));
		Where where = new Where();
		SQLUtil.addCondition(where, obj);
		select.where(where);
		OrderBy order = SQLUtil.convertOrder(obj);
		select.orderBy(order);
		// The full, unpaged select is passed for the total count before createPageSelect wraps it,
		// so the count is not limited by the page bounds.
		SQLUtil.setPageTotleCount(paging, select, daoSupport);
		Expression pageSelect = SimpleObjectUtils.createPageSelect(select, paging);
		return new ReturnPage(daoSupport.query(SqlGenerator.generateSql(pageSelect), BatchreqVoucher.class), paging);
	}

	/**
	 * 批量请款凭证生成
	 */
	public void saveBatchreqVoucher(Session sc, String batchreq_date, String remark, String vtCode) {
		// Escaped once here and reused in every statement below, so each query sees the same date
		// and code text.
		String dateLiteral = escapeLiteral(batchreq_date);
		String vtCodeLiteral = escapeLiteral(vtCode);
		String selectSQL = "select * from vw_batchreq_voucher where batchreq_date='" + dateLiteral + "' and vt_code='" + vtCodeLiteral + "'";
		try {
			// Counts existing type 0 summaries separately per status; both counts are kept and
			// checked again inside the loop to decide which statuses may still be written.
			int batchedNoPay = daoSupport.queryForInt("select count(1) from pb_batchreq_voucher where batchreq_date='" + dateLiteral + "' and vt_code='" + vtCodeLiteral + "' and type=0 and batchreq_status=1");
			int batchedAndPay = daoSupport.queryForInt("select count(*) from pb_batchreq_voucher where batchreq_date='" + dateLiteral + "' and vt_code='" + vtCodeLiteral + "' and type=0 and batchreq_status=2");
			// Throws only when both statuses already have a summary. With batchedNoPay=1 and
			// batchedAndPay=0 the method goes on, skips status 1 rows and inserts only status 2
			// rows.
			if (batchedNoPay > 0 && batchedAndPay > 0) {
				throw new PbException("当前日期已生成请款汇总凭证！");
			}
			//查询待生成的请款汇总单
			List<BatchreqVoucher> dtoList = daoSupport.query(selectSQL, BatchreqVoucher.class);
			// An empty view result is reported as an error rather than treated as nothing to do.
			if (dtoList == null || dtoList.size() == 0) {
				throw new PbException("根据当前日期没有查询到可生成的数据！");
			}
			//生成凭证号，写入凭证
			StringBuffer vouNoStr = new StringBuffer();
			List<BatchreqVoucher> savedList = new ArrayList<BatchreqVoucher>();
			for (BatchreqVoucher dto : dtoList) {
				// The rule is loaded again for every row, and genNo receives the row itself, so
				// each summary row gets its own bill number.
				NoRule norule = noRuleManager.loadNoRule(sc, PbParameters.getLongParameter("batchreq_no"));
				String billNo = norule.genNo(sc, dto);
				dto.setBill_no(billNo);
				dto.setCreate_date(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				dto.setCreate_user_id(sc.getUserId());
				dto.setCreate_user_name(sc.getUserName());
				dto.setRemark(remark);
				// Type 0 marks batch request summaries; saveCollectVoucher writes type 1, and the
				// duplicate counts filter on these values.
				dto.setType(0);
				// A status 1 row is written only when no status 1 summary exists yet, and likewise
				// for status 2 below. Rows of a status already summarised are left without an
				// insert and are not sent.
				if (dto.getBatchreq_status() == 1 && batchedNoPay <= 0) {
					dto.setBatchreq_cstatus("已请款未支付");
					daoSupport.executeUpdate(BatchreqServiceImpl.insertSQL, dto);//插入批量请款凭证
					savedList.add(dto);
					// Stamps the new bill number on every unpaid (pay_date null) status 1 payment
					// row for this date and code; unlike the instant variant, it is not narrowed
					// by batch_no.
					daoSupport.executeUpdate("update pb_pay_voucher set batchreq_no='" + escapeLiteral(billNo) + "' where batchreq_date='" + dateLiteral + "' and vt_code = '" + vtCodeLiteral + "' and batchreq_status=1 and pay_date is null");//更新请款流水表中的请款凭证号
				} else if (dto.getBatchreq_status() == 2 && batchedAndPay <= 0) {
					dto.setBatchreq_cstatus("已请款已支付");
					daoSupport.executeUpdate(BatchreqServiceImpl.insertSQL, dto);//插入批量请款凭证
					savedList.add(dto);
					// Selects payment rows still at batchreq_status=1 whose pay_date is set, not
					// rows with status 2.
					daoSupport.executeUpdate("update pb_pay_voucher set batchreq_no='" + escapeLiteral(billNo) + "' where batchreq_date='" + dateLiteral + "'and vt_code = '" + vtCodeLiteral + "'  and batchreq_status=1 and pay_date is not null");//更新请款流水表中的请款凭证号
				}
			}
			// Only rows actually inserted are sent. If every row was skipped, the list is empty
			// and sign2EVoucher still receives an empty list.
			dtoList = savedList;
			// 发送数据
			List<BatchreqVoucher4SDCCB> listBatchreqVoucher4SDCCB = new ArrayList<BatchreqVoucher4SDCCB>();
			for (int i = 0; i < dtoList.size(); i++) {
				// Each saved row is copied field by field into the send object; code repeats the
				// bill number and vt_code is fixed at "9999" whatever vtCode was passed.
				BatchreqVoucher4SDCCB batchreqVoucher4SDCCB = new BatchreqVoucher4SDCCB();
				batchreqVoucher4SDCCB.setAdmdiv_code(dtoList.get(i).getAdmdiv_code());
				batchreqVoucher4SDCCB.setBatchreq_cstatus(dtoList.get(i).getBatchreq_cstatus());
				batchreqVoucher4SDCCB.setBatchreq_date(dtoList.get(i).getBatchreq_date());
				batchreqVoucher4SDCCB.setBatchreq_status(dtoList.get(i).getBatchreq_status());
				batchreqVoucher4SDCCB.setBill_no(dtoList.get(i).getBill_no());
				batchreqVoucher4SDCCB.setCreate_date(dtoList.get(i).getCreate_date());
				batchreqVoucher4SDCCB.setCreate_user_id(dtoList.get(i).getCreate_user_id());
				batchreqVoucher4SDCCB.setCreate_user_name(dtoList.get(i).getCreate_user_name());
				batchreqVoucher4SDCCB.setPay_account_bank(dtoList.get(i).getPay_account_bank());
				batchreqVoucher4SDCCB.setPay_account_name(dtoList.get(i).getPay_account_name());
				batchreqVoucher4SDCCB.setPay_account_no(dtoList.get(i).getPay_account_no());
				batchreqVoucher4SDCCB.setPay_allnum(dtoList.get(i).getPay_allnum());
				batchreqVoucher4SDCCB.setPay_amt(dtoList.get(i).getPay_amt());
				batchreqVoucher4SDCCB.setPayee_account_bank(dtoList.get(i).getPayee_account_bank());
				batchreqVoucher4SDCCB.setPayee_account_name(dtoList.get(i).getPayee_account_name());
				batchreqVoucher4SDCCB.setPayee_account_no(dtoList.get(i).getPayee_account_no());
				batchreqVoucher4SDCCB.setPrint_date(dtoList.get(i).getPrint_date());
				batchreqVoucher4SDCCB.setPrint_num(dtoList.get(i).getPrint_num());
				batchreqVoucher4SDCCB.setRemark(dtoList.get(i).getRemark());
				batchreqVoucher4SDCCB.setType(dtoList.get(i).getType());
				batchreqVoucher4SDCCB.setCode(dtoList.get(i).getBill_no());
				batchreqVoucher4SDCCB.setVt_code("9999");
				listBatchreqVoucher4SDCCB.add(batchreqVoucher4SDCCB);
			}
			// A send failure is caught and its message is kept so that a PbException is raised
			// below. By then the inserts and updates above have already been issued.
			try {
				baseBizService.sign2EVoucher(sc, 0, listBatchreqVoucher4SDCCB);
			} catch (Exception e) {
				vouNoStr.append("发送失败，失败原因" + e.getMessage());
			}
			if (vouNoStr.length() > 0) {
				throw new PbException(vouNoStr.toString());
			}
		} catch (Exception ex) {
			throw new PbException(ex.getMessage());
		}
	}

	/**
	 * 直接支付凭证生成
	 */
	public void saveCollectVoucher(Session sc, String batchreq_date, String remark, String vtCode) {
		String dateLiteral = escapeLiteral(batchreq_date);
		// The view is filtered by date only; the voucher type code is matched row by row in the
		// loop.
		String selectSQL = "select * from vw_collect_voucher where batchreq_date='" + dateLiteral + "'";
		try {
			// Any existing type 1 summary for this date and code blocks the whole run.
			int c = daoSupport.queryForInt("select count(*) from pb_batchreq_voucher where batchreq_date='" + dateLiteral + "' and  type=1 and vt_code = '" + escapeLiteral(vtCode) + "'");
			if (c > 0) {
				throw new PbException("当前日期对应的直接支付凭证汇总已生成！");
			}
			//查询待生成的直接支付汇总单
			List<BatchreqVoucher> dtoList = daoSupport.query(selectSQL, BatchreqVoucher.class);
			if (dtoList == null || dtoList.size() == 0) {
				throw new PbException("根据当前日期没有查询到可生成的数据！");
			}
			//生成凭证号，写入凭证
			for (BatchreqVoucher dto : dtoList) {
				// Rows with other codes are skipped. If none match, nothing is inserted and no
				// error is raised. A null vt_code on a row throws, which the catch below rewraps.
				// No payment rows are updated on this path.
				if (dto.getVt_code().equals(vtCode)) {
					NoRule norule = noRuleManager.loadNoRule(sc, PbParameters.getLongParameter("collect_no"));
					dto.setBill_no(norule.genNo(sc, dto));
					dto.setCreate_date(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
					dto.setCreate_user_id(sc.getUserId());
					dto.setCreate_user_name(sc.getUserName());
					dto.setRemark(remark);
					dto.setType(1);
					daoSupport.executeUpdate(BatchreqServiceImpl.insertSQL, dto);
				}
			}
		} catch (Exception ex) {
			throw new PbException(ex.getMessage());
		}
	}

	/**
	 * 批量请款(即时)凭证生成
	 */
	public void saveBatchreqVoucherInstant(Session sc, String batchreq_date, String remark, String vtCode) {
		// Unlike saveBatchreqVoucher, no count of existing summaries is made before inserting, and
		// nothing is sent after the loop.
		String dateLiteral = escapeLiteral(batchreq_date);
		String vtCodeLiteral = escapeLiteral(vtCode);
		String selectSQL = "select * from vw_batchreq_instant_voucher where batchreq_date='" + dateLiteral + "' and vt_code='" + vtCodeLiteral + "'";
		try {
			//查询待生成的请款汇总单
			List<BatchreqVoucher> dtoList = daoSupport.query(selectSQL, BatchreqVoucher.class);
			if (dtoList == null || dtoList.size() == 0) {
				throw new PbException("根据当前日期没有查询到可生成的数据！");
			}
			//生成凭证号，写入凭证
			for (BatchreqVoucher dto : dtoList) {
				NoRule norule = noRuleManager.loadNoRule(sc, PbParameters.getLongParameter("batchreq_no"));
				String billNo = norule.genNo(sc, dto);
				dto.setBill_no(billNo);
				dto.setCreate_date(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				dto.setCreate_user_id(sc.getUserId());
				dto.setCreate_user_name(sc.getUserName());
				dto.setRemark(remark);
				dto.setType(0);
				if (dto.getBatchreq_status() == 1) {
					dto.setBatchreq_cstatus("已请款未支付");
					daoSupport.executeUpdate(BatchreqServiceImpl.insertSQL, dto);
					// Narrowed by the row's batch_no, so each bill number is written only to the
					// payment rows of its own batch.
					daoSupport.executeUpdate("update pb_pay_voucher set batchreq_no='" + escapeLiteral(billNo) + "' where batchreq_date='" + dateLiteral + "' and vt_code = '" + vtCodeLiteral + "' and batch_no = '" + escapeLiteral(dto.getBatch_no()) + "' and batchreq_status=1 and pay_date is null");
				} else if (dto.getBatchreq_status() == 2) {
					dto.setBatchreq_cstatus("已请款已支付");
					daoSupport.executeUpdate(BatchreqServiceImpl.insertSQL, dto);
					daoSupport.executeUpdate("update pb_pay_voucher set batchreq_no='" + escapeLiteral(billNo) + "' where batchreq_date='" + dateLiteral + "'and vt_code = '" + vtCodeLiteral + "' and batch_no = '" + escapeLiteral(dto.getBatch_no()) + "'  and batchreq_status=1 and pay_date is not null");
				}
			}
		} catch (Exception ex) {
			throw new PbException(ex.getMessage());
		}
	}

	/**
	 * 批量请款凭证打印编辑
	 */
	public void editBatchreqVoucher(Session sc, String[] billnos) throws PbException {
		try {
			// Print date is stored at day precision. Each bill number is updated in its own
			// statement, and a number that matches no row changes nothing.
			String now = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			for (String billNo : billnos) {
				daoSupport.executeUpdate("update pb_batchreq_voucher set print_date='" + now + "',print_num=print_num+1 where bill_no='" + escapeLiteral(billNo) + "'");
			}
		} catch (Exception ex) {
			throw new PbException(ex.getMessage());
		}
	}

	/**
	 * 删除批量请款凭证
	 */
	public void deleteBatchreqVoucher(Session sc, String billnos) throws PbException {
		// Accepts a comma-separated list, quoted or not. For example, "'A1', B2" becomes
		// "'A1','B2'".
		String billNoList = toInList(billnos);
		String deleteSql = "delete from pb_batchreq_voucher where bill_no in (" + billNoList + ")";//删除批量请款或直接支付凭证
		String updatePayVoucherSql = "update pb_pay_voucher set BATCHREQ_NO='' where BATCHREQ_NO in (" + billNoList + ")";//更新支付流水表中的批量请款号为空
		try {
			// The summaries are deleted first; the payment rows are then cleared by setting
			// BATCHREQ_NO to an empty string, so both statements use the same list.
			this.daoSupport.execute(deleteSql);
			this.daoSupport.execute(updatePayVoucherSql);
		} catch (Exception e) {
			throw new PbException(e.getMessage());
		}
	}

	/**
	 * 退款通知书打印编辑
	 */
	public void editRefundVoucher(Session sc, String[] billnos) throws PbException {
		try {
			for (String billno : billnos) {
				// Uses the database's sysdate for the print date rather than the Java clock, and
				// keys the update by pay_voucher_id.
				daoSupport.executeUpdate("update pb_pay_voucher set print_date=sysdate,print_num=print_num+1 where pay_voucher_id='" + escapeLiteral(billno) + "'");
			}
		} catch (Exception ex) {
			throw new PbException(ex.getMessage());
		}
	}

	/**
	 * 冲销凭证打印编辑
	 */
	public void editWriteoffVoucher(Session sc, String[] billnos) throws PbException {
		try {
			for (String billno : billnos) {
				// Only the print count is raised here; no print date is written for these
				// vouchers.
				daoSupport.executeUpdate("update pb_Writeoff_voucher set print_num=print_num+1 where writeoff_voucher_id='" + escapeLiteral(billno) + "'");
			}
		} catch (Exception ex) {
			throw new PbException(ex.getMessage());
		}
	}

	/**
	 * Doubles each single quote, so a'b becomes a''b. A null argument becomes the text "null"
	 * through String.valueOf rather than throwing.
	 */
	private static String escapeLiteral(String value) {
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Each item is trimmed, loses one pair of surrounding quotes, is escaped and is quoted again.
	 * An empty input splits to one empty item and yields ''.
	 */
	private static String toInList(String values) {
		StringBuilder sb = new StringBuilder();
		for (String item : String.valueOf(values).split(",")) {
			String v = item.trim();
			if (v.length() >= 2 && v.startsWith("'") && v.endsWith("'")) {
				v = v.substring(1, v.length() - 1);
			}
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append("'").append(escapeLiteral(v)).append("'");
		}
		return sb.toString();
	}

	/**
	 * Shared by all three generating methods. Each #name# placeholder is the lower-case form of
	 * the column in the same position, and the values are taken from the BatchreqVoucher passed to
	 * executeUpdate.
	 */
	public static final String insertSQL = ""
			+ "INSERT INTO PB_BATCHREQ_VOUCHER("
			+ "BILL_NO,"
			+ "PAY_ACCOUNT_NO,"
			+ "PAY_ACCOUNT_NAME,"
			+ "PAY_ACCOUNT_BANK,"
			+ "PAYEE_ACCOUNT_NO,"
			+ "PAYEE_ACCOUNT_NAME,"
			+ "PAYEE_ACCOUNT_BANK,"
			+ "PAY_AMT,"
			+ "ADMDIV_CODE,"
			+ "REMARK,"
			+ "CREATE_DATE,"
			+ "CREATE_USER_ID,"
			+ "CREATE_USER_NAME,"
			+ "BATCHREQ_DATE,"
			+ "VT_CODE,"
			+ "PAY_ALLNUM,"
			+ "PRINT_NUM,"
			+ "PRINT_DATE,"
			+ "TYPE,"
			+ "BATCHREQ_STATUS,"
			+ "BATCHREQ_CSTATUS,BATCH_NO)"
			+ "values("
			+ "#bill_no#,"
			+ "#pay_account_no#,"
			+ "#pay_account_name#,"
			+ "#pay_account_bank#,"
			+ "#payee_account_no#,"
			+ "#payee_account_name#,"
			+ "#payee_account_bank#,"
			+ "#pay_amt#,"
			+ "#admdiv_code#,"
			+ "#remark#,"
			+ "#create_date#,"
			+ "#create_user_id#,"
			+ "#create_user_name#,"
			+ "#batchreq_date#,"
			+ "#vt_code#,"
			+ "#pay_allnum#,"
			+ "#print_num#,"
			+ "#print_date#,"
			+ "#type#,"
			+ "#batchreq_status#,"
			+ "#batchreq_cstatus#,#batch_no#)";

}
