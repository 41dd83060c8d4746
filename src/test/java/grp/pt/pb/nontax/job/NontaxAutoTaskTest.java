/*
 * Starts and then stops scheduled jobs 9102 and 9103 through the auto-task controller. Each start
 * must answer 200 with a message naming the automatic check, and each stop must answer 200.
 */
package grp.pt.pb.nontax.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import grp.pt.TestContext;
import grp.pt.pb.nontax.NontaxTestSupport;
import grp.pt.pb.web.AutoTaskController;

import org.junit.Test;

public class NontaxAutoTaskTest {

	/** the day's checks (2555, 2557) are started on their schedules, under their names, and stopped */
	@Test
	public void checksStartedAndStopped() throws Exception {
		AutoTaskController controller = new AutoTaskController();
		TestContext.get().getAutowireCapableBeanFactory().autowireBean(controller);
		for (String job : new String[] { "9102", "9103" }) {
			// The asserts read r[0] as the status code and r[1] as the message text. The array is
			// refilled by each call on the job.
			Object[] r = new Object[2];
			controller.startNow(NontaxTestSupport.request(), NontaxTestSupport.response(r), job);
			assertEquals(r[1].toString(), 200, r[0]);
			assertTrue(r[1].toString(), r[1].toString().contains("自动对账"));
			controller.stopNow(NontaxTestSupport.request(), NontaxTestSupport.response(r), job);
			assertEquals(r[1].toString(), 200, r[0]);
		}
	}
}
