/*
 * Reads the source records behind electronic voucher files, either by year and voucher code or by
 * a date range, and writes file records and bank statement rows. The type number 1 to 4 indexes
 * TABLES and CODES, so load, where and getTotalCount all pick their table and code column the same
 * way. Plan notes and check vouchers then get their detail rows with one extra query per header.
 * Paging is done in memory after the full query.
 */
package grp.pt.pb.ss.dao;

import grp.pt.bill.Billable;
import grp.pt.idgen.IdGen;
import grp.pt.pb.checkvoucher.CheckVoucherDetail;
import grp.pt.pb.checkvoucher.CheckVoucherMain;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.plan.PlanDetail;
import grp.pt.pb.plan.PlanRecordedNote;
import grp.pt.pb.ss.model.AccountCheckBill;
import grp.pt.pb.ss.model.EvoucherInfo;
import grp.pt.pb.ss.model.rowmapper.EvoucherInfoRowMapper;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.BaseDAO;
import grp.pt.util.model.Session;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Electronic voucher files of the four kinds of EvoucherType: plan recorded notes (pb_plan_recorded_note
 * with pb_plan_detail), check vouchers (pb_check_main with pb_check_detail), pay voucher receipts
 * (pb_pay_voucher) and bank statements (pb_account_check_bill); file records in pb_evoucher_info.
 */
public class EvoucherDao implements IEvoucherDao {

	/**
	 * Index 0 is left empty so type numbers 1 to 4 index the arrays directly; a negative type or
	 * one above 4 throws ArrayIndexOutOfBoundsException.
	 */
	private static final String[] TABLES = { null, "pb_plan_recorded_note", "pb_check_main", "pb_pay_voucher", "pb_account_check_bill" };

	/**
	 * The code column serves both the exact lookup by voucher number and the ordering of results;
	 * types 3 and 4 share pay_voucher_code.
	 */
	private static final String[] CODES = { null, "plan_recorded_note_code", "voucher_no", "pay_voucher_code", "pay_voucher_code" };

	private BaseDAO baseDAO;

	/**
	 * Parameters are appended to args in placeholder order. With vouNo given, the year and the
	 * code decide and the dates are ignored. Otherwise both dates must be non-null and bound the
	 * range inclusively at both ends.
	 */
	private String where(int type, int year, String vouNo, String vtCode, Date startDate, Date endDate, List<Object> args) {
		// Bank statements (type 4) are dated by pay_time, the other three kinds by create_date.
		String date = type == 4 ? "pay_time" : "create_date";
		if (vouNo != null) {
			args.add(year);
			args.add(vouNo);
			return " where year = ? and " + CODES[type] + " = ?";
		}
		// Converted to Timestamp so the time of day takes part in the comparison.
		args.add(new Timestamp(startDate.getTime()));
		args.add(new Timestamp(endDate.getTime()));
		return " where " + date + " >= ? and " + date + " <= ?";
	}

	private <T> List<T> load(int type, Class<T> clazz, int year, String vouNo, String vtCode, int start, int end,
			Date startDate, Date endDate) {
		List<Object> args = new ArrayList<Object>();
		String sql = "select * from " + TABLES[type] + where(type, year, vouNo, vtCode, startDate, endDate, args)
				+ " order by " + CODES[type];
		List<T> list = baseDAO.queryForList(sql, clazz, args.toArray());
		// start is 1-based and end inclusive; start 0 or less returns every row. With 10 rows,
		// start 3 and end 5 give subList(2,5), which is rows 3 to 5. With end below start the
		// slice is empty, and start past the end gives subList(10,10), also empty. The copy
		// detaches the page from the full list.
		if (vouNo == null && start > 0) {
			list = new ArrayList<T>(list.subList(Math.min(start - 1, list.size()), Math.min(Math.max(end, start - 1), list.size())));
		}
		return list;
	}

	@Override
	public int getTotalCount(Session sc, int type, Date startDate, Date endDate) {
		List<Object> args = new ArrayList<Object>();
		// Passes year 0 and no code, so counting always goes by the date range. The single row's
		// only value is read without relying on its key.
		Map<?, ?> row = (Map<?, ?>) baseDAO.queryForOne("select count(1) c from " + TABLES[type]
				+ where(type, 0, null, null, startDate, endDate, args), args.toArray());
		return ((Number) row.values().iterator().next()).intValue();
	}

	@Override
	public List<?> getPlanAgentNoteList(Session sc, int year, String vouNo, String vtCode, int start, int end,
			Date startDate, Date endDate) {
		List<PlanRecordedNote> notes = load(1, PlanRecordedNote.class, year, vouNo, vtCode, start, end, startDate, endDate);
		// One detail query per note; details are wrapped as Billable to fit setDetails.
		for (PlanRecordedNote n : notes) {
			n.setDetails(new ArrayList<Billable>(baseDAO.queryForList("select * from pb_plan_detail where plan_recorded_note_id = ?",
					PlanDetail.class, n.getPlan_recorded_note_id())));
		}
		return notes;
	}

	@Override
	public List<?> getCheckVocherMainList(Session sc, int year, String vouNo, String vtCode, int start, int end,
			Date startDate, Date endDate) {
		List<CheckVoucherMain> mains = load(2, CheckVoucherMain.class, year, vouNo, vtCode, start, end, startDate, endDate);
		for (CheckVoucherMain m : mains) {
			m.setDetails(new ArrayList<Billable>(baseDAO.queryForList("select * from pb_check_detail where check_voucher_id = ?",
					CheckVoucherDetail.class, m.getCheck_voucher_id())));
		}
		return mains;
	}

	@Override
	public List<?> getPayVoucherList(Session sc, int year, String vouNo, String vtCode, int start, int end,
			Date startDate, Date endDate) {
		return load(3, PayVoucher.class, year, vouNo, vtCode, start, end, startDate, endDate);
	}

	@Override
	public List<?> getAccountCheckBillList(Session sc, int year, String vouNo, String vtCode, int start, int end,
			Date startDate, Date endDate) {
		return load(4, AccountCheckBill.class, year, vouNo, vtCode, start, end, startDate, endDate);
	}

	@Override
	public void saveEvoucherInfo(List<EvoucherInfo> infoList) {
		for (EvoucherInfo e : infoList) {
			// Each record gets a new id; is_read and download_num start at 0, and create_time is
			// the current time as a formatted string.
			baseDAO.execute("insert into pb_evoucher_info (id, pay_account_no, pay_voucher_code, vt_code, admdiv_code, year,"
					+ " file_directory, file_name, save_type, remark, create_time, is_read, download_num, vou_date, amount)"
					+ " values (?,?,?,?,?,?,?,?,?,?,?,0,0,?,?)", new Object[] { IdGen.genNumId(), e.getPayAccountNo(),
					e.getPayVoucherCode(), e.getVtCode(), e.getAdmDivCode(), e.getYear(), e.getFileDirectory(),
					e.getFileName(), e.getSaveType(), e.getRemark(), PbUtil.getCurrDate("yyyy-MM-dd HH:mm:ss"),
					e.getVouDate(), e.getAmount() });
		}
	}

	@Override
	public EvoucherInfo getEvoucherInfo(long id) {
		return (EvoucherInfo) baseDAO.queryForOne("select * from pb_evoucher_info where id = ?", new Object[] { id },
				new EvoucherInfoRowMapper());
	}

	@Override
	public int getColumnNum(String tableName) {
		return getColumns(tableName).size();
	}

	@Override
	public List<String> getColumns(String tableName) {
		return baseDAO.getColumnList(tableName);
	}

	@Override
	public void saveAccountCheckBill(List<AccountCheckBill> bills) {
		for (AccountCheckBill b : bills) {
			// Rows are inserted one at a time, each through its own insertData call.
			baseDAO.insertData("pb_account_check_bill", b);
		}
	}

	public BaseDAO getBaseDAO() {
		return baseDAO;
	}

	public void setBaseDAO(BaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}
}
