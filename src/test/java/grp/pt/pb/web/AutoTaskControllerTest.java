package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AutoTaskControllerTest {

	@Test
	public void theEVoucherLoadIsStartedAndStopped() throws Exception {
		Web web = Web.login();
		String answer = web.post("autoTask/startNow.do", "job_id", "4002");
		assertEquals(answer, 200, web.status);
		assertEquals(1, ((Number) Web.query("select job_enable from pb_auto_task where job_id = '4002'")).intValue());
		answer = web.post("autoTask/stopNow.do", "job_id", "4002");
		assertEquals(answer, 200, web.status);
		assertEquals(0, ((Number) Web.query("select job_enable from pb_auto_task where job_id = '4002'")).intValue());
	}
}
