/*
 * Keeps one Quartz scheduler in a static field, built on first use and shared by every method. The
 * two add methods turn a class name into a job, pair it with a cron or repeating trigger and
 * register both. removeJob takes a job and its trigger off again, and startJobs starts the
 * scheduler, without which registered triggers do not fire.
 */
package grp.pt.pb.common.impl;

import java.util.Date;

import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleTrigger;
import org.quartz.impl.StdSchedulerFactory;

/**
 * 自动任务的调度：在 Quartz 调度器上加入、移除任务并启动调度。任务类为实现 org.quartz.Job 的类名。
 */
public class QuartzManager {

	private static Scheduler scheduler;

	/**
	 * Synchronized so that concurrent first calls build only one instance.
	 */
	private static synchronized Scheduler getScheduler() throws SchedulerException {
		if (scheduler == null) {
			scheduler = new StdSchedulerFactory().getScheduler();
		}
		return scheduler;
	}

	/**
	 * 定时任务：按 cron 表达式触发。
	 */
	public static void addJob(String jobName, String jobGroupName, String triggerName, String triggerGroupName,
			String className, String cronExpression) throws SchedulerException {
		try {
			JobDetail job = new JobDetail(jobName, jobGroupName, Class.forName(className));
			CronTrigger trigger = new CronTrigger(triggerName, triggerGroupName, cronExpression);
			getScheduler().scheduleJob(job, trigger);
		} catch (SchedulerException e) {
			// Scheduler errors, such as a job or trigger name already taken, pass through as they
			// are; others, like an unknown class or unparsable cron text, are wrapped with the job
			// name.
			throw e;
		} catch (Exception e) {
			throw new SchedulerException("自动任务【" + jobName + "】创建失败：" + e.getMessage(), e);
		}
	}

	/**
	 * 间隔任务：延迟 delaytime 秒后开始，每 interval 秒执行一次，共重复 repeatCount 次（-1 为不限）。
	 */
	public static void addSimJob(String jobName, String jobGroupName, String triggerName, String triggerGroupName,
			String className, int repeatCount, String interval, String delaytime) throws SchedulerException {
		try {
			JobDetail job = new JobDetail(jobName, jobGroupName, Class.forName(className));
			// Seconds become milliseconds and blank means 0: delaytime " 5 " gives 5000, and
			// non-numeric text ends up wrapped as a SchedulerException.
			long delay = isBlank(delaytime) ? 0 : Long.parseLong(delaytime.trim()) * 1000L;
			long period = isBlank(interval) ? 0 : Long.parseLong(interval.trim()) * 1000L;
			// A null end time means no end; a repeatCount of 2 with interval "10" fires at the
			// start time, 10 s later and 20 s later.
			SimpleTrigger trigger = new SimpleTrigger(triggerName, triggerGroupName,
					new Date(System.currentTimeMillis() + delay), null, repeatCount, period);
			getScheduler().scheduleJob(job, trigger);
		} catch (SchedulerException e) {
			throw e;
		} catch (Exception e) {
			throw new SchedulerException("自动任务【" + jobName + "】创建失败：" + e.getMessage(), e);
		}
	}

	private static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static void removeJob(String jobName, String jobGroupName, String triggerName, String triggerGroupName)
			throws SchedulerException {
		Scheduler s = getScheduler();
		// Pausing first stops new firings while the trigger and the job are being removed.
		s.pauseTrigger(triggerName, triggerGroupName);
		s.unscheduleJob(triggerName, triggerGroupName);
		s.deleteJob(jobName, jobGroupName);
	}

	public static void startJobs() throws SchedulerException {
		Scheduler s = getScheduler();
		if (!s.isStarted()) {
			s.start();
		}
	}
}
