package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import net.sf.json.JSONObject;

import org.junit.Test;

public class BudgetNoteControllerTest {

	/**
	 * The plan details of an agent note go into a numbered recorded note, one an agency and account,
	 * which the recorded notes' history lists; undone, its details are free again.
	 */
	@Test
	public void anAgentNotesRecordedNoteIsInTheHistory() throws Exception {
		Web web = Web.login();
		Web.update("insert into pb_plan_agent_note (plan_agent_note_id,plan_agent_note_code,admdiv_code,year,vt_code,plan_amount,"
				+ "agency_code,bill_type_id,biz_type_id,last_ver,plan_month) values (9601,'PA-W1','000000',2026,'5108',80,'001',70012,70012,1,1)");
		for (int i = 0; i < 2; i++) {
			Web.update("insert into pb_plan_detail (plan_detail_id,plan_agent_note_id,plan_recorded_note_id,admdiv_code,year,agency_code,"
					+ "agency_name,pay_account_no,pay_account_name,plan_amount,plan_month,bill_type_id,biz_type_id,last_ver) values "
					+ "(?,9601,0,'000000',2026,'001','单位一','6222101','单位零余额',?,1,70006,70006,1)", 9611 + i, 30 + 20 * i);
		}
		String answer = web.post("createPlanRecordedNote.do", "menu_id", "70014", "billIds", "[9601]");
		assertEquals(answer, 200, web.status);
		Object code = Web.query("select plan_recorded_note_code from pb_plan_detail where plan_detail_id = 9612");
		JSONObject note = Web.find(web.rows("loadRecordedNoteHis.do", "[\"plan_recorded_note_code\",\"plan_amount\",\"pay_account_no\"]"),
				"plan_recorded_note_code", code);
		assertEquals(0, new BigDecimal("80.00").compareTo(new BigDecimal(note.getString("plan_amount"))));
		assertEquals("6222101", note.getString("pay_account_no"));
		answer = web.post("unCreatePlanRecordedNotes.do", "billIds", String.valueOf(Web.query(
				"select plan_recorded_note_id from pb_plan_detail where plan_detail_id = 9612")));
		assertEquals(answer, 200, web.status);
		assertEquals(0, ((Number) Web.query("select plan_recorded_note_id from pb_plan_detail where plan_detail_id = 9612")).intValue());
	}
}
