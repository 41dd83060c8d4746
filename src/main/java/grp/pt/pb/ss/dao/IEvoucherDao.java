package grp.pt.pb.ss.dao;

import grp.pt.pb.ss.model.AccountCheckBill;
import grp.pt.pb.ss.model.EvoucherInfo;
import grp.pt.util.model.Session;

import java.util.Date;
import java.util.List;

/**
 * Data of the electronic voucher files: the vouchers of each type (see EvoucherType) that get a
 * file, and the file records themselves.
 */
public interface IEvoucherDao {

	/** Number of vouchers of the type created between the dates. */
	int getTotalCount(Session sc, int type, Date startDate, Date endDate);

	/**
	 * Vouchers of each type: one voucher by year, number and type when vouNo is given, else rows
	 * start..end (1-based) of those created between the dates.
	 */
	List<?> getPlanAgentNoteList(Session sc, int year, String vouNo, String vtCode, int start, int end, Date startDate, Date endDate);

	/**
	 * Same selection rules as getPlanAgentNoteList. Each voucher carries its check detail rows.
	 */
	List<?> getCheckVocherMainList(Session sc, int year, String vouNo, String vtCode, int start, int end, Date startDate, Date endDate);

	/**
	 * Same selection rules, with no detail rows.
	 */
	List<?> getPayVoucherList(Session sc, int year, String vouNo, String vtCode, int start, int end, Date startDate, Date endDate);

	List<?> getAccountCheckBillList(Session sc, int year, String vouNo, String vtCode, int start, int end, Date startDate, Date endDate);

	/**
	 * Each record gets a new id and creation time. The id and createTime set on the records are
	 * not stored.
	 */
	void saveEvoucherInfo(List<EvoucherInfo> infoList);

	EvoucherInfo getEvoucherInfo(long id);

	int getColumnNum(String tableName);

	List<String> getColumns(String tableName);

	void saveAccountCheckBill(List<AccountCheckBill> bills);
}
