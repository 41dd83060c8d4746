/*
 * Reads the enabled automatic jobs from the DAO and registers each one with QuartzManager. The job
 * type chooses between an addJob call with a time value and a simple job with a repeat count,
 * interval and delay. The scheduler starts only after every job has been registered.
 */
package grp.pt.pb.common.impl;

import grp.pt.pb.common.IRefObjService;
import grp.pt.pb.common.dao.QuarzDAO;
import grp.pt.pb.common.model.AutoJobDTO;
import grp.pt.pb.exception.PbException;
import grp.pt.util.ListUtils;

import java.util.List;

import org.apache.log4j.Logger;
import org.quartz.SchedulerException;

public class QuartzMain{

	private static final Logger log = Logger.getLogger(QuartzMain.class);

	public IRefObjService getRefObjService() {
		return refObjService;
	}

	public void setRefObjService(IRefObjService refObjService) {
		this.refObjService = refObjService;
	}

	private IRefObjService refObjService;
	private QuarzDAO quarzDao;
	
	
	public void start() throws SchedulerException, InterruptedException {
		//自动任务
		List<AutoJobDTO> autoJobList = quarzDao.queryEanbleAutoJobList();
		// With no enabled jobs, the method returns before QuartzManager.startJobs is called.
		if(ListUtils.isEmpty(autoJobList))return;
		// 开启自动任务
		for (AutoJobDTO autoJob : autoJobList) {
			if(autoJob.getJob_type() == 2){
				// The job name is passed for all four name and group arguments, so each job's name
				// must be unique.
				QuartzManager.addJob(autoJob.getJob_name(),autoJob.getJob_name(), autoJob.getJob_name(),
						autoJob.getJob_name(), autoJob.getClass_name(),autoJob.getJob_time());
			}else if(autoJob.getJob_type() == 1 
					|| autoJob.getJob_type() == 3){
				QuartzManager.addSimJob(autoJob.getJob_name(),autoJob.getJob_name(), autoJob.getJob_name(),
						autoJob.getJob_name(), autoJob.getClass_name(),autoJob.getRepeatcount(),autoJob.getJob_interval(),autoJob.getDelaytime());
			}else{
				// An unknown type aborts the loop. Jobs added before it stay registered, but
				// startJobs is never reached.
				throw new PbException("自动任务【" + autoJob.getRemark() +"】任务类型配置有误！");
			}
			log.info("自动任务【" + autoJob.getRemark() +"】创建成功！");
		}
		QuartzManager.startJobs();
	}

	public QuarzDAO getQuarzDao() {
		return quarzDao;
	}

	public void setQuarzDao(QuarzDAO quarzDao) {
		this.quarzDao = quarzDao;
	}
}
