/*
 * Loads all scheduled jobs through the injected business object once Spring has set its
 * properties. setAutoTask must run first, and load failures are printed so startup continues.
 */
package grp.pt.autotask.service;

import grp.pt.autotask.bs.SysAutoTaskBO;

import org.springframework.beans.factory.InitializingBean;

/**
 * 使用CallBack机制 在初始化Context后运行afterPropertiesSet()
 * 
 */
public class AutoJobLoadService implements InitializingBean {

   private static final long serialVersionUID = 1050649223822921077L;

   SysAutoTaskBO autoTask;

   public void setAutoTask(SysAutoTaskBO autoTask) {
      this.autoTask = autoTask;
   }

   public void afterPropertiesSet() throws Exception {
      try {
         this.autoTask.loadAllJob();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
