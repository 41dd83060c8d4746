/*
 * Quartz stateful-job contract for scheduled tasks, so runs never overlap and job data persists
 * between executions.
 */
package grp.pt.pb.common;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;

public interface JobManage extends StatefulJob {

	/** 
	 * 计划任务调度
	 */
	@Override
	public void execute(JobExecutionContext schedulerContext) throws JobExecutionException;

}
