/*
 * Drives the nontax reconciliation. createCheck loads detail rows through the subclass hook and
 * groups them into check vouchers. It then merges in the subclass's placeholder vouchers, groups
 * all vouchers into check batches, numbers the packs and persists everything. sendCheck marks each
 * voucher and its batch as sent and passes the voucher to the adapter, one voucher per transaction
 * call. handleCheckResp records the reply status on details, vouchers and batches by pack_no.
 * Subclasses supply the three abstract hooks, and the injected collaborators are shared by all
 * methods.
 */
package grp.pt.pb.nontax.impl;

import grp.pt.bill.BillEngine;
import grp.pt.bill.Billable;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Set;
import grp.pt.database.sql.Where;
import grp.pt.pb.common.impl.PayCommonService;
import grp.pt.pb.nontax.IBaseBizService;
import grp.pt.pb.nontax.INontaxCheckService;
import grp.pt.pb.nontax.model.CheckBatch;
import grp.pt.pb.nontax.model.CheckDetail;
import grp.pt.pb.nontax.model.CheckVoucher;
import grp.pt.pb.util.BillUtils;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.BaseDAO;
import grp.pt.util.ListUtils;
import grp.pt.util.Parameters;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public abstract class NontaxCheckServiceImpl implements INontaxCheckService {
	/**
	 * Collaborators are injected through the setters below and used both here and by the
	 * subclasses.
	 */
	protected BillEngine billEngine;
	protected BaseDAO baseDao;
	protected IBaseBizService bizService;
	protected ISmalTrans smalTrans;
	protected PayCommonService payCommonService;
	@Override
	public List<CheckVoucher> createCheck(Session sc, String admdiv_code, String vt_code, String date) throws Exception {
		// Starts empty so that a day with no details still gives compareVoucher a list to fill
		// with placeholders.
		List<CheckVoucher> vouchers = new ArrayList<CheckVoucher>();
		// Group bill type ids come from system parameters. The voucher type groups details, and
		// the batch type groups vouchers.
		long groupBillTypeId = Parameters.getLongParameter("pay.billtype.checkvoucher");
		List<CheckDetail> details = loadDetails(sc, admdiv_code, vt_code, date);
		if (ListUtils.isNotEmpty(details)) {
			vouchers = (List<CheckVoucher>)billEngine.createGroupBill(sc, groupBillTypeId, details, false);
		}
		List<CheckVoucher> voucherFromDB = loadVouchers(sc, admdiv_code, vt_code, date);
		// compareVoucher adds saved placeholders to vouchers in place, so the batches built next
		// cover both grouped and placeholder vouchers.
		compareVoucher(sc, vouchers, voucherFromDB);	
		
		long checkBatchId = Parameters.getLongParameter("pay.billtype.checkbatch");
		List<CheckBatch> batchs = (List<CheckBatch>)billEngine.createGroupBill(sc, checkBatchId, vouchers, false);
		
		// Vouchers in a batch are numbered from 1 in detail order. A batch whose three vouchers
		// hold 2, 0 and 5 details gets cur_pack_no 1, 2, 3 and cur_count 2, 0, 5, with total_count
		// 7 on the batch and on all three vouchers.
		for (CheckBatch cb : batchs) {
			List<Billable> cbDetails = cb.getDetails();
			
			int cur_pack_no = 0;
			int child_pack_num = cbDetails.size();
			int total_count = 0;
			for (Billable bill : cbDetails) {
				CheckVoucher cv = (CheckVoucher)bill;
				cur_pack_no++;
				cv.setCur_pack_no(cur_pack_no);
				cv.setChild_pack_num(child_pack_num);
				cv.setCur_count(cv.getDetails().size());
				// Batch id and pack_no flow down to vouchers and details, because sendCheck and
				// handleCheckResp later match rows by pack_no.
				cv.setCheck_batch_id(cb.getCheck_batch_id());
				cv.setPack_no(cb.getPack_no());
				
				List<Billable> cvDetails = cv.getDetails();
				for (Billable b : cvDetails) {
					CheckDetail cd = (CheckDetail)b;
					cd.setCheck_batch_id(cb.getCheck_batch_id());
					cd.setPack_no(cb.getPack_no());
					cd.setCheck_voucher_id(cv.getCheck_voucher_id());
				}
				
				total_count += cvDetails.size();
			}
			// The batch total is known only after the loop, so it is copied onto every voucher of
			// the batch in bulk.
			PbUtil.batchSetValue(cbDetails, "total_count", total_count);
			cb.setChild_pack_num(child_pack_num);
			cb.setTotal_count(total_count);
		}
		
		// Details are saved after the loop so they carry the batch, pack and voucher ids assigned
		// above.
		billEngine.saveBills(sc, details);
		List<String> updateFields = new ArrayList<String>();
		updateFields.add("child_pack_num");
		updateFields.add("total_count");
		billEngine.updateBill(sc, updateFields, batchs, false);
		
		// Fields are appended to the same list, so the voucher update writes six columns:
		// child_pack_num, total_count, cur_count, check_batch_id, cur_pack_no and pack_no.
		updateFields.add("cur_count");
		updateFields.add("check_batch_id");
		updateFields.add("cur_pack_no");
		updateFields.add("pack_no");
		billEngine.updateBill(sc, updateFields, vouchers, false);
		return vouchers;
	}
	public abstract List<CheckDetail> loadDetails(Session sc, String admdiv_code, String vt_code, String date) ;
	
	public abstract List<CheckVoucher>  loadVouchers(Session sc, String admdiv_code, String vt_code, String date) ;
	
	/**
	 * 将 voucherFromDB 中 vouchers 尚未包含的凭证保存并补入 vouchers.
	 */
	public abstract void compareVoucher(Session sc, List<CheckVoucher>  vouchers, List<CheckVoucher> voucherFromDB) throws Exception;

	@Override
	public void sendCheck(final Session sc, final List<CheckVoucher> checkList) throws Exception {
		// Only the first voucher is inspected. If it has no details, details for all vouchers are
		// loaded by their bill ids and attached through check_voucher_id.
		if (ListUtils.isEmpty(checkList.get(0).getDetails())) {
			long [] ids = BillUtils.getBillIds(checkList);
			long billTypeId = Parameters.getLongParameter("pay.billtype.checkvoucher");
			List<Billable> detail = (List<Billable>)payCommonService.loadDetailsByBill(sc, billTypeId, ids, null);
			if (ListUtils.isNotEmpty(detail)) {
				PbUtil.setBillDetails(checkList, detail, "check_voucher_id");
			}
		}
		for(final CheckVoucher checkVoucher : checkList){
			// Each voucher goes through its own newTransExecute call, so its flag updates and its
			// send are grouped apart from the other vouchers.
			smalTrans.newTransExecute(new ISmallTransService() {
				@Override
				public void doExecute() throws Exception {
					List<CheckVoucher> checks = new ArrayList<CheckVoucher>();
					checks.add(checkVoucher);
					// The same timestamp is written to the voucher and to its batch.
					Timestamp confirm_date = new Timestamp(System.currentTimeMillis());
					checkVoucher.setSend_flag(1);
					checkVoucher.setSend_date(confirm_date);
					List<String> updateFields = new ArrayList<String>();
					updateFields.add("send_flag");
					updateFields.add("send_date");
					billEngine.updateBill(sc, updateFields, checks, false);
					
					/**CheckBatch发送时间和发送标识更改*/
					long batch_bill_type_id = Parameters.getLongParameter("pay.billtype.checkbatch");
					Set set = new Set().add("send_date", confirm_date).add("send_flag", 1);
					Where condition = new Where();
					// The pack_no value is wrapped in single quotes to form the literal the batch
					// update compares against.
					condition.add(new Eq("pack_no", "'" + checkVoucher.getPack_no() + "'"));
					billEngine.updateBill(sc, batch_bill_type_id, set, condition);
					
					// The voucher is handed to the adapter only after both send flags have been
					// updated.
					bizService.sendToAdapater(sc, checks);
				}
			});
		}
	} 
	
	@Override
	public void handleCheckResp(Session sc, List<CheckVoucher> checkList) throws Exception {
		List<CheckDetail> checkDetails = new ArrayList<CheckDetail>();
		Timestamp checkDate = new Timestamp(System.currentTimeMillis());
		for (CheckVoucher c : checkList) {
			c.setCheck_date(checkDate);
			// Any nonzero fail_count sets status 2 and collects the voucher's details, each
			// stamped with the voucher's pack_no. A zero count sets status 1.
			if (c.getFail_count() != 0) {
				c.setCheck_status(2);	
				for (Billable b : c.getDetails()) {
					CheckDetail detail = (CheckDetail)b;
					detail.setPack_no(c.getPack_no());
					checkDetails.add(detail);
				}
				
			} else {
				c.setCheck_status(1);
			}
		}
		// With failures, the detail rows of the packs are updated row by row. Without failures,
		// each voucher's check_status is copied to its detail rows by pack_no through the
		// "check_status#pack_no" spec.
		if (ListUtils.isNotEmpty(checkDetails)) {
			// Within a failed pack, every row first gets 1, then the row whose code_no matches gets
			// status 2 and the result text from that detail.
			baseDao.batchExecute("update nt_check_detail set check_status = 1 where pack_no = ?", "pack_no", checkList);
			String sql = "update nt_check_detail set check_status = (case when code_no = ? then 2 else 1 end)," +
					"result = ?," +
					"result_des = ? " +
					"where pack_no = ? and code_no = ? ";
			baseDao.batchExecute(sql, new String[]{"code_no", "result", "result_des", "pack_no","code_no"}, checkDetails);
		} else {
			baseDao.batchUpdate("nt_check_detail", "check_status#pack_no", checkList);
		}
		
		// Voucher and batch tables are updated from the same voucher list, matched by pack_no.
		baseDao.batchUpdate("nt_check_voucher", "check_status+fail_count+succeed_count+check_date#pack_no", checkList);
		baseDao.batchUpdate("nt_check_batch", "check_status+fail_count+check_date#pack_no", checkList);
	}
	public BillEngine getBillEngine() {
		return billEngine;
	}

	public void setBillEngine(BillEngine billEngine) {
		this.billEngine = billEngine;
	}

	public BaseDAO getBaseDao() {
		return baseDao;
	}

	public void setBaseDao(BaseDAO baseDao) {
		this.baseDao = baseDao;
	}

	public IBaseBizService getBizService() {
		return bizService;
	}

	public void setBizService(IBaseBizService bizService) {
		this.bizService = bizService;
	}

	public ISmalTrans getSmalTrans() {
		return smalTrans;
	}

	public void setSmalTrans(ISmalTrans smalTrans) {
		this.smalTrans = smalTrans;
	}
	public PayCommonService getPayCommonService() {
		return payCommonService;
	}
	public void setPayCommonService(PayCommonService payCommonService) {
		this.payCommonService = payCommonService;
	}
	
}
