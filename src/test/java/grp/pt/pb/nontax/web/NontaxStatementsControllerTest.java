/*
 * Imports bank statement files through the statements controller and confirms one line as an
 * interline receipt (2615). The upload is pipe-separated with a header line, and each line's payee
 * account column must be an account registered for the division. Saved rows are counted by that
 * account. The confirm sends the row's TRANS_ID and version, flags the row, and passes its income
 * amount and serial number to the adapter. A second test checks that a long ASCII file keeps every
 * line.
 */
package grp.pt.pb.nontax.web;

import static org.junit.Assert.assertEquals;

import grp.pt.TestContext;
import grp.pt.pb.nontax.NontaxTestSupport;

import java.util.Map;

import org.junit.Test;

import standin.nontax.NontaxAdapterStandIn;

public class NontaxStatementsControllerTest {

	/** two statements of the division's account are imported; one is confirmed and sent as an interline receipt (2615) */
	@Test
	public void twoSavedOneConfirmed() throws Exception {
		NontaxAdapterStandIn adapter = NontaxTestSupport.adapter();
		// Account 9300001 is registered for the division, and both statement lines name it in the
		// payee account column.
		NontaxTestSupport.jdbc().update("insert into pb_ele_account (account_id, account_no, account_name, account_type_code, admdiv_code)"
				+ " values ('ST01', '9300001', '非税专户', '1', ?)", NontaxTestSupport.ADMDIV);
		NontaxStatementsController controller = new NontaxStatementsController();
		TestContext.get().getAutowireCapableBeanFactory().autowireBean(controller);

		Object[] r = new Object[2];
		// Each line has the same sixteen fields as the header. The income column holds 120.50 and
		// 30.00, and the last column, TR0001 or TR0002, becomes tra_no.
		controller.nontaxSaveStatements(NontaxTestSupport.file("币种|钞汇|支出|收入|余额|付款人|付款账号|付款行|收款人|收款账号|收款行|日期|时间|摘要|备注|流水号\n"
				+ "CNY|1|0.00|120.50|1000.00|缴款人|6222000001|工行|非税专户|9300001|本行|20260101|10:00:00|PK01|RM1|TR0001\n"
				+ "CNY|1|0.00|30.00|1030.00|缴款人二|6222000003|建行|非税专户|9300001|本行|20260101|11:00:00|PK02|RM2|TR0002\n"),
				NontaxTestSupport.request(), NontaxTestSupport.response(r));
		assertEquals(r[1].toString(), 200, r[0]);
		assertEquals(2, NontaxTestSupport.jdbc().queryForObject(
				"select count(*) from nt_bank_statements where payee_account_no = '9300001' and admdiv_code = ?", Integer.class, NontaxTestSupport.ADMDIV).intValue());

		Map<String, Object> row = NontaxTestSupport.jdbc().queryForMap("select * from nt_bank_statements where tra_no = 'TR0001'");
		// Bill type 11022 with TR0001's id and version confirms that one line only.
		controller.nontaxConfirmStatements(NontaxTestSupport.request("billTypeId", "11022", "billIds", "[" + row.get("TRANS_ID") + "]",
				"last_vers", "[" + row.get("LAST_VER") + "]"), NontaxTestSupport.response(r));
		assertEquals(r[1].toString(), 200, r[0]);
		row = NontaxTestSupport.jdbc().queryForMap("select * from nt_bank_statements where tra_no = 'TR0001'");
		assertEquals(1, ((Number) row.get("IS_INTERCEIVE_FLAG")).intValue());
		// The 2615 message carries the income column as amt and the serial number as
		// agent_business_no.
		assertEquals("120.50", adapter.received.get("2615").get(0).get("amt"));
		assertEquals("TR0001", adapter.received.get("2615").get(0).get("agent_business_no"));
	}

	/** a statements file longer than the read buffer, in plain ASCII, is imported whole */
	@Test
	public void largeAsciiFileIsSaved() throws Exception {
		NontaxTestSupport.jdbc().update("insert into pb_ele_account (account_id, account_no, account_name, account_type_code, admdiv_code)"
				+ " values ('ST02', '9300002', 'NT', '1', ?)", NontaxTestSupport.ADMDIV);
		NontaxStatementsController controller = new NontaxStatementsController();
		TestContext.get().getAutowireCapableBeanFactory().autowireBean(controller);
		// The header plus 120 lines of 16 fields each make a file long enough to span several
		// reads, while staying single-byte ASCII.
		StringBuilder file = new StringBuilder("currency|cash|paid|received|balance|payer|payer no|payer bank|payee|payee no|payee bank|date|time|summary|remark|serial\n");
		for (int i = 0; i < 120; i++) {
			// The serial numbers TRL0 to TRL119 are distinct, so each line is a different row.
			file.append("CNY|1|0.00|1.00|1000.00|Payer|6222000001|ICBC|NT|9300002|Bank|20260101|10:00:00|PK|RM|TRL" + i + "\n");
		}

		Object[] r = new Object[2];
		controller.nontaxSaveStatements(NontaxTestSupport.file(file.toString()), NontaxTestSupport.request(), NontaxTestSupport.response(r));
		// String.valueOf keeps the assertion message itself from throwing if r[1] is null.
		assertEquals(String.valueOf(r[1]), 200, r[0]);
		// The count of 120 shows that no line was lost or merged where reads split the file.
		assertEquals(120, NontaxTestSupport.jdbc().queryForObject(
				"select count(*) from nt_bank_statements where payee_account_no = '9300002'", Integer.class).intValue());
	}
}
