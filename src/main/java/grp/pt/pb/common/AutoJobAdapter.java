/*
 * Runs a Quartz job behind a database-backed guard. execute looks up the job row by the Quartz job
 * name. When exe_type is 1, it runs updateAutoJob in its own small transaction and treats a
 * positive count as leave to run. A positive count from updateAutoJobTime then leads to
 * executeJob, and updateAutoJobFlag is called after that. When the first update touches no row,
 * the minutes since last_op_date are checked against max_exe_time so an overrun job can be reset.
 * Any other exe_type runs executeJob at once.
 */
package grp.pt.pb.common;

import grp.pt.pb.common.dao.QuarzDAO;
import grp.pt.pb.common.model.AutoJobDTO;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallReturnService;
import grp.pt.util.transation.ISmallTransService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;

/**
 * 定时任务的适配器模式
 */
public abstract class AutoJobAdapter implements JobManage{
	
	private static final Logger log=Logger.getLogger(AutoJobAdapter.class);
	private AutoJobDTO oldjob = null;
	private static QuarzDAO quarzDao=(QuarzDAO)StaticApplication.getBean("quarzDao");
	private static ISmalTrans smallTrans=(ISmalTrans)StaticApplication.getBean("smallTranService");
	
	/**
	 * Returns whole minutes from oldtime to newtime, both in yyyy-MM-dd HH:mm:ss, with integer
	 * division cutting off the rest, so 10:00:00 to 10:02:59 gives 2. A parse failure prints the
	 * trace and yields 0.
	 */
	public long comparet(String newtime,String oldtime){
		
		try {
            // SimpleDateFormat is not thread-safe, so each call builds its own instance instead of
            // sharing one.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date olddate = sdf.parse(oldtime);
            Date newdate = sdf.parse(newtime);
            // 开始毫秒数
            long timeold = olddate.getTime();
            // 结束毫秒数
            long timeNow = newdate.getTime();
            // 相差的毫秒数转换为分钟
            long time = (timeNow - timeold) / (1000 * 60);
            return time;
        } catch (ParseException e) {
            e.printStackTrace();
        }
		return 0;
	}
	/**
	 *  这里只用来向子类提供通用的一些小支持，实现JobManage接口。并设计为抽象类，不能直接生成对象
	 */
	@Override
	public void execute(JobExecutionContext context) {
		String job_name=context.getJobDetail().getName();
		AutoJobDTO job=quarzDao.getByAutoJobByJobName(job_name);
		if (job.getExe_type() == 1) {
			try {
				Object object=smallTrans.newReturnExecute(new ISmallReturnService(){
					@Override
					public Object doExecute() throws Exception {
						
						int result=quarzDao.updateAutoJob(job.getJob_id());
						
						return result;
					}
				});
				// The row count from the first update decides the branch: above zero continues to
				// run the job, zero goes to the timeout check.
				int result=(Integer) object;
				if(result > 0){
					Object flagObj=smallTrans.newReturnExecute(new ISmallReturnService(){
						@Override
						public Object doExecute() throws Exception {
							
							int flag=quarzDao.updateAutoJobTime(job.getJob_name());
							
							return flag;
						}
					});
					int flag=(Integer)flagObj;
					if(flag > 0){
						executeJob();
					}
					// This runs whether or not executeJob ran, but an exception from executeJob
					// skips it and goes to the catch.
					smallTrans.newTransExecute(new ISmallTransService(){
						@Override
						public void doExecute() throws Exception {
							
							quarzDao.updateAutoJobFlag(job.getJob_id());
						}
					});
				}else{
					// Elapsed time is measured against the database clock rather than this JVM's
					// clock.
					String dateTime=quarzDao.getDateBaseTime();
					long isExe=comparet(dateTime,job.getLast_op_date());
					// 运行超时则重置任务状态
					if(isExe > job.getMax_exe_time()){
						Object countObj=smallTrans.newReturnExecute(new ISmallReturnService(){
							@Override
							public Object doExecute() throws Exception {
								
								int count=quarzDao.updateAutoJobStatus(job.getLast_op_date(),job.getJob_id());
								
								return count;
							}
						});
						int count=(Integer) countObj;
						if(count>0){
							log.info("该"+job.getJob_name()+"存在超时的情况进行了重置状态进行重启该任务");
						}
					}
				}
			}catch (Exception e) {
				// Errors are logged and not rethrown, so execute returns normally to the
				// scheduler.
				log.error(e);
			}
		} else {
			executeJob();
		}
		
	}
	
	public abstract void executeJob();

}
