/*
 * Implements the 2557 variant of the nontax check flow, grouped by bank account rather than pay
 * mode. loadDetails reads unchecked rows from the nt_view_check_2557 view for one division and
 * date. When it finds any, it flags the source rows in nt_payable_voucher and nt_interline_receive
 * as checked. loadVouchers builds one placeholder voucher per division account of type 1, 2 or 3,
 * and compareVoucher saves and appends the placeholders whose account type and number are not yet
 * covered. createCheck in the base class drives these hooks in that order, and cancelCheck resets
 * both flags for cancelled batches.
 */
package grp.pt.pb.nontax.impl;

import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.nontax.dao.mapper.MapperFor2557;
import grp.pt.pb.nontax.model.CheckBatch;
import grp.pt.pb.nontax.model.CheckDetail;
import grp.pt.pb.nontax.model.CheckVoucher;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.ComplexMapper;
import grp.pt.util.ListUtils;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NontaxCheck2557Impl extends NontaxCheckServiceImpl {

	@Override
	public List<CheckDetail> loadDetails(Session sc, String admdiv_code, String vt_code, String date) {
		
		// Only rows with is_check_flag 0 are returned. The two updates below set those source rows
		// to 1, so the same rows are not loaded again.
		String sql = "select * from nt_view_check_2557 where admdiv_code = ? and vou_date = ? and is_check_flag = ?";
		Object[] parameters = new Object[]{admdiv_code, date, 0};
		MapperFor2557 mapper = new MapperFor2557();
		List<CheckDetail> details = baseDao.queryForList(sql, parameters, mapper);
		
		// Narrows to rows that are non-interbank, business_type 1 and vt_code "5603". Both the
		// is_inter_bank and the is_check_flag placeholders bind to 0.
		String updatePayableSql = "update nt_payable_voucher set is_check_flag = 1 where admdiv_code = ? and cfm_date = ? and is_inter_bank = ? and is_check_flag = ? and is_inter_bank = 0 and business_type = 1 and vt_code = ?";
		String updateIntelineSql = "update nt_interline_receive set is_check_flag = 1 where admdiv_code = ? and cf_date = ? and is_check_flag = ?";
		
		// Both tables are flagged only when the view returned rows, and an empty result leaves
		// them untouched.
		if (ListUtils.isNotEmpty(details)){
			baseDao.execute(updatePayableSql, new Object[]{admdiv_code, date, 0, 0, "5603"});
			baseDao.execute(updateIntelineSql, new Object[]{admdiv_code, date, 0});
		}
		
		return details;
	}

	@Override
	public List<CheckVoucher> loadVouchers(Session sc, String admdiv_code, String vt_code, String date) {
		
		List<CheckVoucher> vouchers = new ArrayList<CheckVoucher>();
		// Every account of type 1, 2 or 3 in the division becomes a candidate voucher, whether or
		// not any detail refers to it.
		String sql = "select * from pb_ele_account where account_type_code in ('1','2','3') and admdiv_code = ?";
		Object[] parameters = new Object[]{admdiv_code};
		List<BankAccount> accounts = baseDao.queryForList(sql, parameters, new ComplexMapper(BankAccount.class));
		if (ListUtils.isNotEmpty(accounts)){
			for (BankAccount ba : accounts){
				CheckVoucher voucher = new CheckVoucher();
				// Each placeholder is pack 1 of 1 with zero counts. createCheck later overwrites
				// the pack fields when it groups the vouchers into batches.
				voucher.setBill_type_id(555L);
				voucher.setVt_code(vt_code);
				voucher.setAdmdiv_code(admdiv_code);
				voucher.setVou_date(date);
				// Account type and number together form the key that compareVoucher uses to decide
				// whether this placeholder is already covered.
				voucher.setAcct_type(ba.getAccount_type_code());
				voucher.setAccount_no(ba.getAccount_no());
				voucher.setCur_pack_no(1);
				voucher.setChild_pack_num(1);
				voucher.setTotal_count(0);
				voucher.setCur_count(0);
				voucher.setYear(PbUtil.getCurrYear());
				vouchers.add(voucher);
			}
		}
		return vouchers;
	}

	@Override
	public void compareVoucher(Session sc, List<CheckVoucher> vouchers,
			List<CheckVoucher> voucherFromDB) throws Exception {
		// Holds "acct_type_account_no" strings, so type 1 with account 622 gives "1_622".
		// Duplicates collapse, since only membership is tested.
		Set<String> groupStr = new HashSet<String>();
		for(CheckVoucher voucher : vouchers){
			groupStr.add(voucher.getAcct_type() + "_" + voucher.getAccount_no());
		}
		List<CheckVoucher> virtualVouchers = new ArrayList<CheckVoucher>();
		for(CheckVoucher voucher : voucherFromDB){
			// A database-side voucher is kept only when no grouped voucher shares its account type
			// and number.
			if (!groupStr.contains(voucher.getAcct_type() + "_" + voucher.getAccount_no())){
				virtualVouchers.add(voucher);
			}
		}
		billEngine.saveBills(sc, virtualVouchers);
		// Appending changes the caller's list in place, so createCheck batches the grouped and
		// placeholder vouchers together.
		vouchers.addAll(virtualVouchers);
		
	}

	@Override
	public void cancelCheck(Session sc, List<CheckBatch> checkbatchList) throws Exception {
		List<String> updateFields = new ArrayList<String>();
		updateFields.add("check_status");
		PbUtil.batchSetValue(checkbatchList, "check_status", 3);
		// Only check_status, now 3 on every batch, is written by the bill update.
		billEngine.updateBill(sc, updateFields, checkbatchList, false);
		
		/**将nt_payable_voucher,nt_interline_receive表的is_check_flag置为0*/
		String payCodeSql = "update nt_payable_voucher v set is_check_flag = ? where exists (select pay_code from nt_check_detail d where d.pay_code = v.pay_code and d.check_batch_id = ? )";
		String batchNoSql = "update nt_interline_receive r set is_check_flag = ?" +
				"where exists (select batch_no from nt_check_detail d where d.batch_no = r.batch_no and d.check_batch_id = ? )";
		// Payable vouchers are matched to details by pay_code and interline receipts by batch_no,
		// and both are reset for every batch in the list.
		for (CheckBatch batch : checkbatchList) {
			baseDao.execute(payCodeSql,new Object[] {0,batch.getCheck_batch_id()});
			baseDao.execute(batchNoSql,new Object[] {0,batch.getCheck_batch_id()});
		}
	}

}
