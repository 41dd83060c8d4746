/*
 * Starts and stops scheduled jobs through the autoTask endpoints. Each change is checked in the
 * job_enable flag of pb_auto_task, and for the cache refresh also in the menu statuses it serves.
 */
package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

	/** The cache refresh runs from the start: stopped, a menu added meanwhile gets its statuses only once it is started again. */
	@Test
	public void theCacheRefreshIsStoppedAndStartedAgain() throws Exception {
		Web web = Web.login();
		String answer = web.post("autoTask/stopNow.do", "job_id", "4001");
		assertEquals(answer, 200, web.status);
		String[] statuses = MenuControllerTest.newMenu(web);
		// Waits long enough for a running refresh to pick up the new menu, so a missing status
		// shows the job is really stopped.
		Thread.sleep(8000);
		assertFalse(web.post("loadMenuStatus1.do", statuses).contains("网页未审核"));

		answer = web.post("autoTask/startNow.do", "job_id", "4001");
		assertEquals(answer, 200, web.status);
		// Starting a job that is already running is rejected with status 417.
		web.post("autoTask/startNow.do", "job_id", "4001");
		assertEquals("started twice", 417, web.status);
		assertTrue(MenuControllerTest.statusesShow(web, statuses));
	}
}
