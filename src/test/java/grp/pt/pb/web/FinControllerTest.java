package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FinControllerTest {

	@Test
	public void aFinanceDivisionWithNoLicenceFileIsRefused() throws Exception {
		Web web = Web.login();
		// An empty add_admdiv_code is sent.
		String answer = web.post("addFinInfo.do", "jsonData", "{\"admdiv_code\":\"940100\",\"admdiv_name\":\"网页测试财政\"}",
				"add_admdiv_code", "");
		assertEquals(answer, 417, web.status);
		assertTrue(answer, answer.contains("license文件不存在"));
		// The refusal leaves no division row behind.
		assertNull(Web.query("select admdiv_code from pb_sys_admdiv where admdiv_code = ?", "940100"));
	}

	@Test
	public void aCancelledDivisionLeavesTheListOnceTheCachesAreRefreshed() throws Exception {
		Web web = Web.login();
		// Inserted directly as valid, so the list shows it before the cancel.
		Web.update("insert into pb_sys_admdiv(admdiv_code, admdiv_name, is_valid) values('940200', '网页注销财政', 1)");
		assertTrue(web.post("loadAllAdmdivCode.do").contains("940200"));
		cancel(web, "940200");
	}

	private static void cancel(Web web, String division) throws Exception {
		web.post("cancelFinInfo.do", "admCodeStr", division);
		assertEquals(200, web.status);
		// the cache refresh (task 4001, every 5 seconds) gets 30 seconds, as a task gets in AutoTaskJobsTest.run
		for (int i = 0; i < 60 && web.post("loadAllAdmdivCode.do").contains(division); i++) {
			Thread.sleep(500);
		}
		// Still listed after 60 tries of 500 ms means the refresh never dropped it.
		assertFalse(web.post("loadAllAdmdivCode.do").contains(division));
	}

	/**
	 * The template division and the non-tax one, their rows inserted here (behind the licence check), are deleted with
	 * their business types, none of which has rows yet; a third division stays, as the last one may not be
	 * deleted, and is cancelled.
	 */
	@Test
	public void unusedDivisionsAreDeletedWithTheirBusinessTypes() throws Exception {
		Web web = Web.login();
		// Each admdiv_id equals its code.
		Web.update("insert into pb_sys_admdiv(admdiv_id, admdiv_code, admdiv_name, start_time, end_time, is_valid) values"
				+ "('000000', '000000', '模板财政', '00:00:00', '23:59:59', 1), ('990000', '990000', '非税财政', '00:00:00', '23:59:59', 1),"
				+ "('940300', '940300', '网页留存财政', '00:00:00', '23:59:59', 1)");
		// Codes are sent as one comma-separated string.
		String answer = web.post("delFinInfo.do", "admCodeStr", "990000,000000");
		assertEquals(answer, 200, web.status);
		assertEquals(0L, ((Number) Web.query("select count(*) from gap_biz_type where admdiv_code in ('000000', '990000')")).longValue());
		assertNull(Web.query("select admdiv_code from pb_sys_admdiv where admdiv_code in ('000000', '990000')"));
		cancel(web, "940300");
	}
}
