/*
 * Implements the 2555 variant of the nontax check flow, grouped by pay mode. loadDetails pulls
 * unchecked payable vouchers for one division and confirm date and flags them checked.
 * loadVouchers builds one empty placeholder voucher per pay mode in a fixed list. compareVoucher
 * saves the placeholders whose pay mode, division and date are missing from the grouped vouchers,
 * then appends them. The base class createCheck calls these three in that order, so a second check
 * on the same date finds no rows left at check_flag 0.
 */
package grp.pt.pb.nontax.impl;

import grp.pt.pb.nontax.dao.mapper.MapperFor2555;
import grp.pt.pb.nontax.model.CheckBatch;
import grp.pt.pb.nontax.model.CheckDetail;
import grp.pt.pb.nontax.model.CheckVoucher;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.ListUtils;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NontaxCheck2555Impl extends NontaxCheckServiceImpl {

	@Override
	public List<CheckDetail> loadDetails(Session sc, String admdivCode, String vtCode, String date) {
		// Filters on the fixed vt_code "5603" rather than the vtCode argument, and returns only
		// rows still at check_flag 0.
		String sql = "select * from nt_payable_voucher where cfm_date = ? and admdiv_code = ? and check_flag = ? and vt_code = ? ";
		List<CheckDetail> checkDetails = baseDao.queryForList(sql, new Object[] {date, admdivCode, 0 ,"5603"},
				new MapperFor2555());
		// The update repeats the select's conditions so the same rows move to check_flag 1. It
		// runs only when rows were found, so an empty day writes nothing.
		String updateSql = "update nt_payable_voucher set check_flag = 1 where cfm_date = ? and admdiv_code = ? and check_flag = ? and vt_code = ? ";
		if (ListUtils.isNotEmpty(checkDetails))
			baseDao.execute(updateSql, new Object[] { date, admdivCode, 0 ,"5603"});
		return checkDetails;
	}

	@Override
	public List<CheckVoucher> loadVouchers(Session sc, String admdivCode, String vtCode, String date) {
		List<CheckVoucher> checkVouchers = new ArrayList<CheckVoucher>();
		// Each pay mode yields one voucher with zero counts and pack 1 of 1, so every mode can
		// appear in the check even when no detail matched it.
		String [] payModes = new String[]{"1", "11", "12", "13", "2", "21", "22", "3", "4", "9"};
		for(String str : payModes){
			CheckVoucher checkVoucher = new CheckVoucher();
			checkVoucher.setAdmdiv_code(admdivCode);
			checkVoucher.setVt_code(vtCode);
			checkVoucher.setPay_mode(str);
			checkVoucher.setCur_pack_no(1);
			checkVoucher.setChild_pack_num(1);
			checkVoucher.setTotal_count(0);
			checkVoucher.setCur_count(0);
			checkVoucher.setYear(PbUtil.getCurrYear());
			checkVouchers.add(checkVoucher);
		}
		// Dates and bill type are set in bulk by field name after the loop, and cfm_date and
		// vou_date both take the check date.
		PbUtil.batchSetValue(checkVouchers, "cfm_date", date);
		PbUtil.batchSetValue(checkVouchers, "vou_date", date);
		PbUtil.batchSetValue(checkVouchers, "bill_type_id", 555);
		return checkVouchers;
	}

	@Override
	public void compareVoucher(Session sc, List<CheckVoucher> vouchers, List<CheckVoucher> voucherFromDB) throws Exception{
		// The key is pay_mode, admdiv_code and vou_date joined by underscores, so pay mode 11
		// gives a key starting "11_". Only the presence of a key is tested later.
		Map<String, CheckVoucher> map = new HashMap<String, CheckVoucher>();
		for(CheckVoucher c : vouchers){
			map.put(c.getPay_mode() + "_" + c.getAdmdiv_code() + "_" + c.getVou_date(), c);
		}
		List<CheckVoucher> checkVouchers = new ArrayList<CheckVoucher>();
		for(CheckVoucher c : voucherFromDB){
			// Only database-side vouchers whose key is absent are kept, so a pay mode already
			// produced by grouping is not saved a second time.
			if(map.get(c.getPay_mode() + "_" + c.getAdmdiv_code() + "_" + c.getVou_date()) == null){
				checkVouchers.add(c);
			}
		}
		billEngine.saveBills(sc, checkVouchers);
		// Appending to the caller's list is how the placeholders reach createCheck, which then
		// groups the combined list into batches.
		vouchers.addAll(checkVouchers);
	}

	@Override
	public void cancelCheck(Session sc, List<CheckBatch> checkbatchList) throws Exception {
		List<String> updateFields = new ArrayList<String>();
		updateFields.add("check_status");
		// Status 3 is written onto each batch object first, and updateBill then persists only the
		// check_status column.
		PbUtil.batchSetValue(checkbatchList, "check_status", 3);
		billEngine.updateBill(sc, updateFields, checkbatchList, false);
		
		/**将check_flag置为0*/
		String sql = "update nt_payable_voucher v set check_flag = ? where exists (select pay_code from nt_check_detail d where d.pay_code = v.pay_code and d.check_batch_id = ? )";
		// check_flag is reset for the vouchers of every batch in the list.
		for (CheckBatch checkBatch : checkbatchList) {
			baseDao.execute(sql, new Object[] {0,checkBatch.getCheck_batch_id()});
		}
	}
}
