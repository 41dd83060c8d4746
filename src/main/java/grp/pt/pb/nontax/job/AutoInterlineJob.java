/*
 * Moves nontax money between banks in three stages that run in order. First it turns unprocessed
 * inter-bank payable vouchers into interline transfer vouchers, then it pays the unpaid interline
 * vouchers one bank group at a time, and finally it sends the paid but unsent ones. Each stage
 * selects its vouchers through the bill engine, using a bill type id read from a parameter and a
 * set of flag columns, and all stages share one session.
 */
package grp.pt.pb.nontax.job;

import grp.pt.bill.BillEngine;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Where;
import grp.pt.pb.common.AutoJobAdapter;
import grp.pt.pb.common.IBankAccountService;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.nontax.INontaxInterlineService;
import grp.pt.pb.nontax.model.InterlineVoucher;
import grp.pt.pb.nontax.model.PayableVoucher;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.Parameters;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * <p>Description: (行间转账自动任务)</p>
 */
public class AutoInterlineJob extends AutoJobAdapter {

	private static final Logger log = Logger.getLogger(AutoInterlineJob.class);
	private static BillEngine billEngine = StaticApplication.getBillEngine();
	private static INontaxInterlineService interlineService = (INontaxInterlineService) StaticApplication.getBean("nontaxInterlineService");
	private static IBankAccountService bankAccountService = StaticApplication.getBankAccountService();
	 
	@Override
	public void executeJob() {
		Session sc = new Session();
		// All three stages sit in one try block, so an exception in any stage is logged and the
		// later stages are skipped for this run.
		try {
			//生成行间划转单
			List<PayableVoucher> payables = getPayableList(sc);
			interlineService.createInterlineVoucher(sc, payables);
			
			//进行行内支付
			Map<String, List<InterlineVoucher>> map = getPayInterlineList(sc);
			for(String bankCode : map.keySet()){
				// The shared session still holds the bank code of the last group after this loop,
				// so the send stage runs with that code set.
				sc.setBelongOrgCode(bankCode);
				interlineService.payInterlineVoucher(sc, map.get(bankCode), 0);
			}
			//发送行间划转单
			List<InterlineVoucher> sendInterList = getSendInterlineList(sc);
			interlineService.sendInterlineVoucher(sc, sendInterList);
		} catch (Exception e) {
			log.error("行间划转自动任务失败，原因：", e);
		} 
	}
	
	/**
	 * 根据支付令生成行间的查询条件
	 */
	private List<PayableVoucher> getPayableList(Session sc){
		long billTypeId = Parameters.getLongParameter("pay.billtype.nontaxpayable");//获取支付令的业务类型ID
		Where where = new Where();
		where.add(new Eq("1", "1"));
		where.and(new Eq("is_inter_bank", 1));//判断是否行间
		where.and(new Eq("business_type", 1));
		where.and(new Eq("interline_flag", 0));//行间还未生成
		return (List<PayableVoucher>) billEngine.loadBillByBillType(sc, billTypeId, null, where, null, null);
	}
	
	/**
	 * 机构下行间转账发送查询列表，按付款账户的开户银行分组
	 */
	private Map<String, List<InterlineVoucher>> getPayInterlineList(Session sc) throws Exception{
		// Maps each bank code to the unpaid interline vouchers whose payer account is held at that
		// bank. The bank is taken from the first account returned for the voucher's payer account
		// number and division, so each payer account must resolve to at least one account. For
		// example, v1 and v3 at bank A and v2 at bank B give {A: [v1, v3], B: [v2]}; because this
		// is a HashMap, the groups come back in no fixed order.
		Map<String, List<InterlineVoucher>> map = new HashMap<String, List<InterlineVoucher>>();
		long billTypeId = Parameters.getLongParameter("pay.billtype.nontaxinterline");//获取行间划转单的业务类型ID
		Where where = new Where();
		where.add(new Eq("1", 1));
		where.and(new Eq("pay_flag", 0));
		List<InterlineVoucher> interlineList = (List<InterlineVoucher>) billEngine.loadBillByBillType(sc, billTypeId, null, where, null, null);
		for(InterlineVoucher interlineVoucher : interlineList){
			// A fresh list is created for every voucher but is kept only when the voucher is the
			// first one for its bank; later vouchers for that bank are appended to the stored
			// list.
			List<InterlineVoucher> interlineVouchers = new ArrayList<InterlineVoucher>();
			List<BankAccount> bankAccounts = bankAccountService.loadAccountByNoAndAdmdiv(sc, interlineVoucher.getPay_account_no(), interlineVoucher.getAdmdivCode(), "56");
			List<InterlineVoucher> vouchers = map.get(bankAccounts.get(0).getBank_code());
			if(vouchers == null){
				interlineVouchers.add(interlineVoucher);
				map.put(bankAccounts.get(0).getBank_code(), interlineVouchers);
				continue;
			}
			vouchers.add(interlineVoucher);
		}
		return map;
	}
	
	/**
	 * 获取待发送的行间划转单
	 */
	private List<InterlineVoucher> getSendInterlineList(Session sc){
		long billTypeId = Parameters.getLongParameter("pay.billtype.nontaxinterline");//获取行间划转单的业务类型ID
		Where where = new Where();
		where.add(new Eq("1", 1));
		where.and(new Eq("pay_flag", 1));
		where.and(new Eq("send_flag", 0));
		return (List<InterlineVoucher>) billEngine.loadBillByBillType(sc, billTypeId, null, where, null, null);
	}
}
