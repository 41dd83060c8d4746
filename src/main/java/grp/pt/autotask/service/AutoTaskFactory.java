package grp.pt.autotask.service;

import grp.pt.autotask.model.AutoTaskVO;

import java.text.ParseException;
import java.util.Date;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.impl.StdSchedulerFactory;

/**
 * Holds the program's Quartz scheduler and puts the auto tasks (gap_sys_autotask) on it. A task
 * becomes a job named by its autotask_id that runs the org.quartz.Job class named in
 * autotask_bean; autotask_param is handed to it in the job data under "autotaskParam".
 * AutoJobJobListener records each run in gap_sys_autotask_monitor. The add calls report through
 * success instead of throwing.
 */
public class AutoTaskFactory {

	private static final Logger log = Logger.getLogger(AutoTaskFactory.class);

	public static final String GROUP = "autotask";

	/**
	 * Created on the first getInstance call and shared by all callers afterwards.
	 */
	private static AutoTaskFactory instance;

	/** Whether the last add call put its job on the scheduler. */
	public boolean success;

	private final Scheduler scheduler;

	/**
	 * The job store is in memory, so jobs are lost when the program stops and must be added again.
	 * The five threads are daemons, so they do not keep the JVM alive.
	 */
	private AutoTaskFactory() throws SchedulerException {
		Properties p = new Properties();
		p.setProperty("org.quartz.scheduler.instanceName", "autotask");
		p.setProperty("org.quartz.scheduler.skipUpdateCheck", "true");
		p.setProperty("org.quartz.threadPool.class", "org.quartz.simpl.SimpleThreadPool");
		p.setProperty("org.quartz.threadPool.threadCount", "5");
		p.setProperty("org.quartz.threadPool.makeThreadsDaemons", "true");
		p.setProperty("org.quartz.jobStore.class", "org.quartz.simpl.RAMJobStore");
		scheduler = new StdSchedulerFactory(p).getScheduler();
		// Registered as a global listener, so it sees every job on this scheduler.
		AutoJobJobListener listener = new AutoJobJobListener();
		listener.setName("autoJobListener");
		listener.setGroupName(GROUP);
		scheduler.addGlobalJobListener(listener);
		scheduler.addSchedulerListener(new AutoJobScheduleListener());
		// Started last, so both listeners are in place before any job can fire.
		scheduler.start();
	}

	/**
	 * Synchronized so that two first calls at the same time cannot build two schedulers. A failed
	 * start leaves instance null, so the next call tries again.
	 */
	public static synchronized AutoTaskFactory getInstance() {
		if (instance == null) {
			try {
				instance = new AutoTaskFactory();
			} catch (SchedulerException e) {
				throw new RuntimeException("自动任务调度器启动失败", e);
			}
		}
		return instance;
	}

	public Scheduler getScheduler() {
		return scheduler;
	}

	/** Schedules the task by its type: 1 repeats at an interval, 2 runs on a calendar rule. */
	public void addJob(AutoTaskVO job) {
		// Every type other than 2, including 1 and unknown types, gets a simple trigger.
		if (job.getAutotaskType() == 2) {
			addCronTrigger(job);
		} else {
			addSimpleTrigger(job);
		}
	}

	/**
	 * Runs the task from start_date (now when empty) until end_date, every task_interval seconds,
	 * run_times times in all (without end when run_times is 0).
	 */
	public void addSimpleTrigger(AutoTaskVO job) {
		String name = jobName(job);
		// A missing start or one in the past becomes now.
		Date start = job.getStartDate() == null || job.getStartDate().before(new Date()) ? new Date() : job.getStartDate();
		long runs = job.getRunTimes() == null ? 0 : job.getRunTimes().longValue();
		// run_times 3 gives a repeat count of 2, that is the first run plus two repeats. A null, 0
		// or negative value repeats without end.
		int repeat = runs > 0 ? (int) runs - 1 : SimpleTrigger.REPEAT_INDEFINITELY;
		// Seconds to milliseconds, for example 60 becomes 60000. A null interval becomes 0.
		long interval = job.getTaskInterval() == null ? 0 : job.getTaskInterval().longValue() * 1000L;
		// The trigger takes the job's name and group, so each task has exactly one trigger with
		// its id as name. A null end date means no end.
		schedule(job, new SimpleTrigger(name, GROUP, name, GROUP, start, job.getEndDate(), repeat, interval));
	}

	/**
	 * Runs the task at minute_of_day and hour_of_day, on day_of_month or day_of_week (1 = Sunday)
	 * and in month_of_year when these are above 0, else every day and month.
	 */
	public void addCronTrigger(AutoTaskVO job) {
		String name = jobName(job);
		// Quartz cron needs "?" in one of day-of-month and day-of-week. When both are set,
		// day_of_week wins and day_of_month is ignored.
		boolean byWeek = job.getDayOfWeek() > 0;
		// Minute 30, hour 8, day_of_week 2, month 0 give "0 30 8 ? * 2", which is Mondays at
		// 08:30. With no day of week or month set, they give "0 30 8 * * ?", which is every day.
		String cron = "0 " + job.getMinuteOfDay() + " " + job.getHourOfDay() + " "
				+ (byWeek ? "?" : job.getDayOfMonth() > 0 ? String.valueOf(job.getDayOfMonth()) : "*") + " "
				+ (job.getMonthOfYear() > 0 ? String.valueOf(job.getMonthOfYear()) : "*") + " "
				+ (byWeek ? String.valueOf(job.getDayOfWeek()) : "?");
		try {
			// Out-of-range fields, such as hour 25, make this throw ParseException.
			CronTrigger trigger = new CronTrigger(name, GROUP, name, GROUP, cron);
			if (job.getEndDate() != null) {
				trigger.setEndTime(job.getEndDate());
			}
			schedule(job, trigger);
		} catch (ParseException e) {
			// Set here because schedule is not reached, so a true left by an earlier call is not
			// reported.
			success = false;
			log.error("自动任务" + name + "的调度时间" + cron + "无效");
		}
	}

	/**
	 * Pause, resume and remove find the job by the task id within GROUP.
	 */
	public void pauseJob(AutoTaskVO job) throws SchedulerException {
		scheduler.pauseJob(jobName(job), GROUP);
	}

	public void resumeJob(AutoTaskVO job) throws SchedulerException {
		scheduler.resumeJob(jobName(job), GROUP);
	}

	public void removeJob(AutoTaskVO job) throws SchedulerException {
		scheduler.deleteJob(jobName(job), GROUP);
	}

	/** Puts the job on the scheduler, replacing an earlier one of the task; failures are logged. */
	private void schedule(AutoTaskVO job, Trigger trigger) {
		// Cleared first, so any failure below leaves it false.
		success = false;
		String name = jobName(job);
		try {
			// A null or unknown autotask_bean ends up in the catch below. The trim stops
			// surrounding blanks from breaking the class lookup.
			JobDetail detail = new JobDetail(name, GROUP, Class.forName(job.getAutotaskBean().trim()));
			// With no parameter, the job data has no "autotaskParam" key at all.
			if (job.getAutotaskParam() != null) {
				detail.getJobDataMap().put("autotaskParam", job.getAutotaskParam());
			}
			// Deleting first lets a task be added again with a new trigger. Quartz refuses to
			// schedule a job name that already exists, and deleting a job also drops its triggers.
			scheduler.deleteJob(name, GROUP);
			scheduler.scheduleJob(detail, trigger);
			success = true;
		} catch (Exception e) {
			// Only the message is logged; the stack trace is dropped.
			log.error("自动任务" + name + "加载失败：" + e.getMessage());
		}
	}

	/**
	 * The task id becomes both the job name and the trigger name, so two tasks with the same id
	 * replace each other.
	 */
	private static String jobName(AutoTaskVO job) {
		return String.valueOf(job.getAutotaskId());
	}
}
