/*
 * Takes an agent note through the recorded-note cycle. The note is inserted directly with two plan
 * details, turned into a recorded note and found in the history. It is then sent while an
 * EVoucherExchange records the sends, and finally undone.
 */
package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import grp.pt.pb.util.PbParameters;

import java.math.BigDecimal;
import java.net.URL;

import net.sf.json.JSONObject;

import org.junit.Test;

import standin.evoucher.EVoucherExchange;

public class BudgetNoteControllerTest {

	/**
	 * The plan details of an agent note go into a numbered recorded note, one an agency and account,
	 * which the recorded notes' history lists and which is signed and sent to the finance side as voucher type 5105;
	 * undone, its details are free again.
	 */
	@Test
	public void anAgentNotesRecordedNoteIsInTheHistory() throws Exception {
		Web web = Web.login();
		Web.update("insert into pb_plan_agent_note (plan_agent_note_id,plan_agent_note_code,admdiv_code,year,vt_code,plan_amount,"
				+ "agency_code,bill_type_id,biz_type_id,last_ver,plan_month) values (9601,'PA-W1','000000',2026,'5108',80,'001',70012,70012,1,1)");
		// The two details of 30 and 50 (30 + 20 * i) share an agency and an account, so they form
		// one recorded note of 80; plan_recorded_note_id starts at 0.
		for (int i = 0; i < 2; i++) {
			Web.update("insert into pb_plan_detail (plan_detail_id,plan_agent_note_id,plan_recorded_note_id,admdiv_code,year,agency_code,"
					+ "agency_name,pay_account_no,pay_account_name,plan_amount,plan_month,bill_type_id,biz_type_id,last_ver) values "
					+ "(?,9601,0,'000000',2026,'001','单位一','6222101','单位零余额',?,1,70006,70006,1)", 9611 + i, 30 + 20 * i);
		}
		// billIds is a JSON array of agent note ids.
		String answer = web.post("createPlanRecordedNote.do", "menu_id", "70014", "billIds", "[9601]");
		assertEquals(answer, 200, web.status);
		// The recorded note's code and id are read from the second detail, which the create step
		// filled in.
		Object code = Web.query("select plan_recorded_note_code from pb_plan_detail where plan_detail_id = 9612");
		JSONObject note = Web.find(web.rows("loadRecordedNoteHis.do", "[\"plan_recorded_note_code\",\"plan_amount\",\"pay_account_no\"]"),
				"plan_recorded_note_code", code);
		assertEquals(0, new BigDecimal("80.00").compareTo(new BigDecimal(note.getString("plan_amount"))));
		assertEquals("6222101", note.getString("pay_account_no"));
		Object id = Web.query("select plan_recorded_note_id from pb_plan_detail where plan_detail_id = 9612");
		EVoucherExchange exchange = new EVoucherExchange().start(new URL(PbParameters.getStringParameter("pb.evoucherurl")).getPort());
		try {
			answer = web.post("sendPlanRecordedNote.do", "billIds", "[" + id + "]");
			assertEquals(answer, "凭证发送成功", answer);
			// The exchange records each send as a '|'-separated line that starts with the action,
			// the division, the voucher type and the note code.
			assertTrue(exchange.getAnswers().toString(), exchange.getAnswers().contains("send|000000|5105|" + code + "|003>002|bank_stamp=1001"));
		} finally {
			exchange.stop();
		}
		answer = web.post("unCreatePlanRecordedNotes.do", "billIds", String.valueOf(id));
		assertEquals(answer, 200, web.status);
		assertEquals(0, ((Number) Web.query("select plan_recorded_note_id from pb_plan_detail where plan_detail_id = 9612")).intValue());
	}
}
