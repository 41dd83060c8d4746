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
		String answer = web.post("addFinInfo.do", "jsonData", "{\"admdiv_code\":\"940100\",\"admdiv_name\":\"网页测试财政\"}",
				"add_admdiv_code", "");
		assertEquals(answer, 417, web.status);
		assertTrue(answer, answer.contains("license文件不存在"));
		assertNull(Web.query("select admdiv_code from pb_sys_admdiv where admdiv_code = ?", "940100"));
	}

	@Test
	public void aCancelledDivisionLeavesTheListOnceTheCachesAreRefreshed() throws Exception {
		Web web = Web.login();
		Web.update("insert into pb_sys_admdiv(admdiv_code, admdiv_name, is_valid) values('940200', '网页注销财政', 1)");
		assertTrue(web.post("loadAllAdmdivCode.do").contains("940200"));
		web.post("cancelFinInfo.do", "admCodeStr", "940200");
		assertEquals(200, web.status);
		for (int i = 0; i < 40 && web.post("loadAllAdmdivCode.do").contains("940200"); i++) {
			Thread.sleep(500);
		}
		assertFalse(web.post("loadAllAdmdivCode.do").contains("940200"));
	}
}
