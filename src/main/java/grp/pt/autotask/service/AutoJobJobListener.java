/*
 * Reports each Quartz job's lifecycle to the auto-task business object fetched as bean
 * "sys.sysAutoTaskBO", using the job detail name as the numeric task id. Starting and vetoed jobs
 * get toBeExe, and finished jobs get wasExed with a success flag. Errors from the lookup or the
 * update are only printed.
 */
package grp.pt.autotask.service;

import grp.pt.autotask.ibs.ISysAutoTask;
import grp.pt.util.BeanContextFactory;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobListener;

/**
 * 负责对自动任务执行后的后续工作
 * 
 */
public class AutoJobJobListener implements JobListener {
   /**
    * Returned to Quartz by getName; null until setName is called.
    */
   String name = null;

   String groupName = null;

   public String getGroupName() {
      return groupName;
   }

   public void setGroupName(String groupName) {
      this.groupName = groupName;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public void jobWasExecuted(JobExecutionContext context,
            JobExecutionException ex) {
      // Parsed outside the try, so a non-numeric job name escapes the callback instead of being
      // printed.
      int job_id = Integer.parseInt(context.getJobDetail().getName());
      try {
         ISysAutoTask autoTask = (ISysAutoTask) BeanContextFactory
               .getInstance().getBean("sys.sysAutoTaskBO");
         // Any JobExecutionException passed by Quartz counts as a failed run.
         if (ex != null) {
            autoTask.wasExed(job_id, false);
         } else {
            autoTask.wasExed(job_id, true);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
   
   /**
    * Vetoed jobs get the same toBeExe call as jobs about to run.
    */
   public void jobExecutionVetoed(JobExecutionContext context) {
      long taskId = Long.parseLong(context.getJobDetail().getName());
      try {
         ISysAutoTask autoTask = (ISysAutoTask) BeanContextFactory
               .getInstance().getBean("sys.sysAutoTaskBO");
         autoTask.toBeExe(taskId);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public void jobToBeExecuted(JobExecutionContext context) {
      long taskId = Long.parseLong(context.getJobDetail().getName());
      try {
         ISysAutoTask autoTask = (ISysAutoTask) BeanContextFactory
               .getInstance().getBean("sys.sysAutoTaskBO");
         autoTask.toBeExe(taskId);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

}
