package grp.pt.pb.nontax.web;

import static org.junit.Assert.assertEquals;

import grp.pt.TestContext;
import grp.pt.pb.nontax.NontaxTestSupport;
import grp.pt.pb.trans.util.Context;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import standin.bankcore.BankCoreServer;

public class NontaxControllerTest {

	/** a demand note (5671) sent by the finance side is stored with its detail, listed, and paid through the bank's core */
	@Test
	public void demandNoteStoredListedAndPaid() throws Exception {
		JdbcTemplate jdbc = NontaxTestSupport.jdbc();
		jdbc.update("insert into pb_sys_admdiv (admdiv_id, admdiv_code, admdiv_name, tre_code, is_valid, start_time, end_time)"
				+ " values ('1', ?, '非税测试财政', '0100000000', 1, '00:00:00', '23:59:59')", NontaxTestSupport.ADMDIV);
		String account = "insert into pb_ele_account (account_id, account_no, account_type_code, admdiv_code, bank_no) values (?, ?, ?, ?, ?)";
		jdbc.update(account, "DN01", "9600001", "1", NontaxTestSupport.ADMDIV, null);
		jdbc.update(account, "DN91", "9691001", "91", NontaxTestSupport.ADMDIV, "102100000001");
		Map<String, Object> note = new LinkedHashMap<String, Object>();
		note.put("demandnote_voucher_code", "DN0001");
		note.put("pay_account_no", "9600001");
		note.put("ori_payee_account_no", "9691001");
		note.put("ori_pay_amount", "100.00");
		Map<String, Object> detail = new LinkedHashMap<String, Object>();
		detail.put("pay_code", "PC5671");
		detail.put("pay_amount", "100.00");
		List<Map<String, Object>> details = new ArrayList<Map<String, Object>>();
		details.add(detail);
		note.put("details", details);
		List<Map<String, Object>> vouchers = new ArrayList<Map<String, Object>>();
		vouchers.add(note);
		Map<String, Object> receipt = NontaxTestSupport.adapter().push(NontaxTestSupport.socketServer(), "5671", NontaxTestSupport.ADMDIV, "2026", vouchers);
		assertEquals(receipt.toString(), "00000", receipt.get("result"));
		Map<String, Object> row = jdbc.queryForMap("select * from nt_demandnote_voucher where demandnote_voucher_code = 'DN0001'");
		assertEquals("102100000001", row.get("PAYEE_ACCOUNT_BANK_NO"));
		assertEquals("0100000000", row.get("TRECODE"));
		assertEquals("PC5671", jdbc.queryForObject("select pay_code from nt_demandnote_detail where demandnote_voucher_id = ?", String.class,
				row.get("DEMANDNOTE_VOUCHER_ID")));

		NontaxController controller = new NontaxController();
		TestContext.get().getAutowireCapableBeanFactory().autowireBean(controller);
		Object[] r = new Object[2];
		controller.loadVoucher(NontaxTestSupport.page("[\"demandnote_voucher_code\"]"), NontaxTestSupport.response(r));
		assertEquals(r[1].toString(), 200, r[0]);
		assertEquals("{\"root\":[{\"demandnote_voucher_code\":\"DN0001\"}],\"pageCount\":1}", r[1].toString());

		// the user's network has its bank number; the core pays the payee from the finance side's account
		jdbc.update("update gap_organize set bank_no = '102100099996' where id = 1");
		Context ctx = new Context();
		BankCoreServer bank = new BankCoreServer(ctx.getPort(), new File(ctx.getFileDir())).start();
		try {
			bank.open("9600001", new BigDecimal("500.00"));
			bank.open("9691001", BigDecimal.ZERO);
			controller.noTaxPay(NontaxTestSupport.request("billTypeId", "9105", "billIds", "[" + row.get("DEMANDNOTE_VOUCHER_ID") + "]",
					"last_vers", "[" + row.get("LAST_VER") + "]"), NontaxTestSupport.response(r));
			assertEquals(r[1].toString(), 200, r[0]);
			assertEquals(0, new BigDecimal("100.00").compareTo(bank.balance("9691001")));
			assertEquals(1, jdbc.queryForObject("select business_type from nt_demandnote_voucher where demandnote_voucher_code = 'DN0001'",
					Integer.class).intValue());
		} finally {
			bank.close();
		}
	}
}
