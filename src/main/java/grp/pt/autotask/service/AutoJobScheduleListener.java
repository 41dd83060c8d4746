/*
 * Scheduler listener whose pause and resume callbacks are empty; all other events keep the base
 * class behaviour.
 */
package grp.pt.autotask.service;

import org.quartz.listeners.SchedulerListenerSupport;

/**
 * 调度器监听器，任务暂停与恢复事件目前不做处理
 * 
 */
public class AutoJobScheduleListener extends SchedulerListenerSupport {
   public void jobsPaused(String jobName, String groupName) {
   }

   public void jobsResumed(String jobName, String groupName) {
   }

}
