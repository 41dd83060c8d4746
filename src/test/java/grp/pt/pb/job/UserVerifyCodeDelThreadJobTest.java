/*
 * Seeds one auto task, its monitor row and a pb_auto_task row, all with id 6001 and the job's
 * class name, plus two verify codes. It then starts the task through the sys.sysAutoTaskBO bean
 * and waits on the monitor's success_count. It passes when that count is 1 and one of the two
 * verify codes is left.
 */
package grp.pt.pb.job;

import static org.junit.Assert.assertEquals;
import grp.pt.TestContext;
import grp.pt.autotask.ibs.ISysAutoTask;

import java.sql.Timestamp;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/** A job of grp.pt.pb.job run once by Quartz as an auto task of grp.pt.autotask. */
public class UserVerifyCodeDelThreadJobTest {

	@Test
	public void autoTaskRunsTheJobOnce() throws Exception {
		JdbcTemplate db = TestContext.bean("jdbcTemplate");
		String job = UserVerifyCodeDelThreadJob.class.getName();
		db.update("insert into gap_sys_autotask (autotask_id, set_year, autotask_code, autotask_name, autotask_type,"
				+ " task_interval, run_times, enabled, autotask_bean) values (6001, 2026, 'DELCODE', '删除验证码', 1, 0, 1, 1, ?)", job);
		db.update("insert into gap_sys_autotask_monitor (autotask_id, set_year, total_time, total_count, fail_count,"
				+ " success_count, task_status) values (6001, 2026, 0, 0, 0, 0, 1)");
		db.update("insert into pb_auto_task (job_id, job_name, class_name, job_enable, exe_type) values ('6001', '6001', ?, 1, 0)", job);
		long now = System.currentTimeMillis();
		// This code ended a minute ago (60000 ms), and the next one ends ten minutes ahead (600000
		// ms).
		db.update("insert into pb_sys_userverify (user_code, verify_code, end_time) values ('old', '1111', ?)", new Timestamp(now - 60000));
		db.update("insert into pb_sys_userverify (user_code, verify_code, end_time) values ('new', '2222', ?)", new Timestamp(now + 600000));

		((ISysAutoTask) TestContext.bean("sys.sysAutoTaskBO")).excuteTask(6001, 1);
		String runs = "select success_count from gap_sys_autotask_monitor where autotask_id = 6001";
		// Checks at most 100 times, 100 ms apart, so the wait ends after about 10 seconds or as
		// soon as the count is no longer 0.
		for (int i = 0; i < 100 && db.queryForObject(runs, Integer.class) == 0; i++) {
			Thread.sleep(100);
		}
		assertEquals(Integer.valueOf(1), db.queryForObject(runs, Integer.class));
		assertEquals(Integer.valueOf(1), db.queryForObject("select count(1) from pb_sys_userverify", Integer.class));
	}
}
