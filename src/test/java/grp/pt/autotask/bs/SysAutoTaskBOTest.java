/*
 * Runs the auto-task service against the shared test context. One test starts a task and waits for
 * Quartz to run it and update its monitor row; the other pauses a future task and checks that
 * reloading all jobs keeps the trigger and stored status paused.
 */
package grp.pt.autotask.bs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import grp.pt.TestContext;
import grp.pt.autotask.ibs.ISysAutoTask;
import grp.pt.autotask.model.AutoTaskVO;
import grp.pt.autotask.service.AutoTaskFactory;
import grp.pt.util.BeanContextFactory;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.Trigger;
import org.springframework.jdbc.core.JdbcTemplate;

/** An auto task saved, started, run once by Quartz and recorded in its monitor. */
public class SysAutoTaskBOTest {

	/**
	 * Counted down by CountingJob when Quartz runs it, letting the test thread wait for a job on
	 * the scheduler's thread.
	 */
	static final CountDownLatch RAN = new CountDownLatch(1);

	/**
	 * Public and static with a no-arg constructor, so Quartz can create it from the class name
	 * saved as the task bean.
	 */
	public static class CountingJob implements Job {
		public void execute(JobExecutionContext context) {
			RAN.countDown();
		}
	}

	@Test
	public void startedTaskRunsOnQuartzAndIsCounted() throws Exception {
		ISysAutoTask tasks = TestContext.bean("sys.sysAutoTaskBO");
		// The job listener finds the task service through BeanContextFactory, which holds the
		// context built last in this JVM (MainTest builds one too).
		BeanContextFactory.getInstance().setBeanFactory(TestContext.get());
		AutoTaskVO task = new AutoTaskVO();
		task.setAutotaskId(9001L);
		task.setSetYear(2026L);
		task.setAutotaskCode("T9001");
		task.setAutotaskName("test task");
		task.setAutotaskType(1);
		task.setRunTimes(1L);
		task.setTaskInterval(1L);
		task.setEnabled(1);
		task.setAutotaskBean(CountingJob.class.getName());
		tasks.saveTask(task);
		// A second save of the same task must not throw.
		tasks.saveTask(task);
		assertTrue(tasks.isAutoTaskCodeExist("T9001"));

		tasks.excuteTask(9001, 1);
		assertTrue("job did not run", RAN.await(10, TimeUnit.SECONDS));
		Map monitor = null;
		// The monitor row may be updated after the job body returns, so the test polls up to 50
		// times, 100 ms apart, until success_count is nonzero.
		for (int i = 0; i < 50 && (monitor == null || ((Number) monitor.get("success_count")).intValue() == 0); i++) {
			Thread.sleep(100);
			List<Map> all = tasks.getAllAutoTaskMonitor();
			monitor = all.isEmpty() ? null : all.get(0);
		}
		assertEquals(1, ((Number) monitor.get("success_count")).intValue());
		assertEquals(2, ((Number) monitor.get("task_status")).intValue());
	}

	@Test
	public void pausedTaskStaysPausedWhenJobsAreLoadedAgain() throws Exception {
		ISysAutoTask tasks = TestContext.bean("sys.sysAutoTaskBO");
		AutoTaskVO task = new AutoTaskVO();
		task.setAutotaskId(9002L);
		task.setSetYear(2026L);
		task.setAutotaskCode("T9002");
		task.setAutotaskName("paused task");
		task.setAutotaskType(1);
		task.setTaskInterval(3600L);
		// Starting an hour from now keeps the trigger from firing during the test, so only the
		// pause is observed.
		task.setStartDate(new Timestamp(System.currentTimeMillis() + 3600000L));
		task.setEnabled(1);
		task.setAutotaskBean(CountingJob.class.getName());
		tasks.saveTask(task);
		tasks.excuteTask(9002, 1);
		tasks.excuteTask(9002, 2);

		// as at a restart
		tasks.loadAllJob();
		// Trigger state and stored status are both read before the last excuteTask call, so the
		// assertions see the state right after loadAllJob.
		int state = AutoTaskFactory.getInstance().getScheduler().getTriggerState("9002", AutoTaskFactory.GROUP);
		int status = TestContext.<JdbcTemplate>bean("jdbcTemplate").queryForInt("select task_status from gap_sys_autotask_monitor where autotask_id = 9002");
		tasks.excuteTask(9002, 4);
		assertEquals(Trigger.STATE_PAUSED, state);
		assertEquals(3, status);
	}
}
