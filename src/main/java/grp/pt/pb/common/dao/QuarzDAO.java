/*
 * Stores and updates scheduled-job definitions in the pb_auto_task table for a quartz scheduler.
 * Besides plain add, read, edit and delete, it keeps an is_cur_exe flag: updateAutoJob sets it
 * from 0 to 1, and updateAutoJobFlag or updateAutoJobStatus clear it again, so callers can claim a
 * job before running it and release it afterwards. Last-run times come from the database clock
 * through ITimeService, so baseDao and timeService must both be injected before those methods are
 * used.
 */
package grp.pt.pb.common.dao;

import grp.pt.common.ITimeService;
import grp.pt.pb.common.model.AutoJobDTO;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;

import java.util.List;
import java.util.UUID;

/**
 * 
 * quartz定时任务DAO
 *
 */
public class QuarzDAO{

	//数据库连接
	private BaseDAO baseDao;
	
	/**
	 * Supplies the current time of the database named by baseDao.getDatabase().
	 */
	private ITimeService timeService;
	
	/**
	 * 添加任务
	 * @param job 任务对象
	 * @return void 
	 */
	public void addAutoJob(AutoJobDTO job) {
		String jobname = job.getJob_name();
		int job_type = job.getJob_type();
		String classname = job.getClass_name();
		int jobenable = job.getJob_enable();
		String jobtime = job.getJob_time();
		String jobinterval = job.getJob_interval();
		// A null or empty time or interval is stored as the string "0".
		if(null == jobtime||jobtime.equals("")){
			jobtime = "0";
		}
		if(null == jobinterval||jobinterval.equals("")){
			jobinterval ="0";
		}
		// No column list is given, so the seven values must match the table's column order; the
		// job id is a fresh random UUID.
		String addsql = "insert into pb_auto_task values(?,?,?,?,?,?,?)";
		Object[] params = {UUID.randomUUID(),jobname,job_type,classname,jobenable,jobtime,jobinterval};
		try{
			int flag = baseDao.execute(addsql, params);
			if(flag > 0){
				System.out.println("添加成功");
			}
		}catch (Exception e) {
			System.out.println("添加任务失败：插入语句出现异常");
			e.printStackTrace();
		}
		
	}
	/**
	 * 根据任务ID获取任务对象
	 * @param id 任务编号
	 * @return grp.pt.pb.common.model.AutoJobDTO 
	 */
	public AutoJobDTO getByAutoJobById(String id) {
		String sql = "select * from pb_auto_task where job_id = ?";
		Object[] params = {id};
		try{
			// This lookup uses queryForOne without a row mapper and casts the result; any
			// exception is printed and turned into null, the same as a missing row.
			AutoJobDTO job = (AutoJobDTO)baseDao.queryForOne(sql,params);
			if(job == null){
				return null;
			}
			return job;
		}catch (Exception e) {
			System.out.println("获取任务对象失败：获取对象的语句出现异常");
			e.printStackTrace();
			return null;
		}
	
	}
	/**
	 * 根据任务名称获取任务对象
	 * @param jobName
	 * @return grp.pt.pb.common.model.AutoJobDTO 
	 */
	public AutoJobDTO getByAutoJobByJobName(String jobName) {
		String sql = "select * from pb_auto_task where job_name = ?";
		Object[] params = {jobName};
		try{
			AutoJobDTO job = (AutoJobDTO)baseDao.queryForOneObject(sql,params,new ComplexMapper(AutoJobDTO.class));
			if(job == null){
				return null;
			}
			return job;
		}catch (Exception e) {
			System.out.println("获取任务对象失败：获取对象的语句出现异常");
			e.printStackTrace();
			return null;
		}
		
		
	
	}
	/**
	 * 修改任务
	 * @param job	任务对象
	 * @return void 
	 */
	public void modifyAutoJob(AutoJobDTO job) {
		String jobid= job.getJob_id();
		String jobname = job.getJob_name();
		int job_type = job.getJob_type();
		String classname = job.getClass_name(); 
		int jobenable = job.getJob_enable();
		String jobtime = job.getJob_time();
		String jobinterval = job.getJob_interval();
		//在数据库中修改对象的SQL语句
		final String sql = "update pb_auto_task set JOB_NAME=?"+
		",JOB_TYPE=?,"+
		"CLASS_NAME=?"+
		",JOB_ENABLE=?,"+
		"JOB_TIME=?"+
		",JOB_INTERVAL=?"+
		" where JOB_ID = ?";
		// Type and enable flag are sent as strings, and the job id goes last to fill the WHERE
		// clause.
		Object[] params = {jobname,String.valueOf(job_type),classname,String.valueOf(jobenable),jobtime,jobinterval,jobid};
		// The affected-row count is only printed; nothing is returned or thrown when no row
		// matched.
		int flag = baseDao.execute(sql, params);
		if(flag > 0){
			System.out.println("修改任务成功 ");
		}else{
			System.out.println("修改任务失败");
		}
	}
	/**
	 * 根据任务编号删除数据库中对应的任务记录
	 * @param id 任务编号
	 * @return void 
	 */

	public void deleteAutoJobById(String id) {
		String sql = "delete from pb_auto_task where JOB_ID = ?";
		Object[] params = {id};
		int flag = baseDao.execute(sql, params);
		if(flag > 0){
			System.out.println("删除任务成功");
		}else{
			System.out.println("删除任务异常");
		}
		
	}
	/**
	 * 获取数据库中的定时任务对象列表
	 * @return java.util.List<grp.pt.pb.common.model.AutoJobDTO> 
	 */
	public List<AutoJobDTO> queryAutoJobList() {
		String sql= "select * from pb_auto_task ";
	
		return baseDao.queryForList(sql, new ComplexMapper(AutoJobDTO.class));
	}
	
	/**
	 * 获取数据库中标识为可执行的定时任务对象列表
	 * @return java.util.List<grp.pt.pb.common.model.AutoJobDTO> 
	 */
	public List<AutoJobDTO> queryEanbleAutoJobList() {
		String sql= "select * from pb_auto_task where job_enable = 1";
		return baseDao.queryForList(sql,new ComplexMapper(AutoJobDTO.class));
	}
	/**
	 * 对该任务做上执行中的标记
	 * @param job_id	任务主键
	 * @return int 更新的记录数
	 */
	public int updateAutoJob(String job_id) {
		// Acts as a claim: because of the is_cur_exe = 0 guard, only one caller gets 1 back for a
		// free job, and a job already marked running returns 0.
		String sql = "update pb_auto_task set is_cur_exe=1 where job_id=? and  is_cur_exe = 0";
		Object[] params = {job_id};
		return baseDao.execute(sql, params);
	}

	
	
	/**
	 * 更新任务的执行状态为非执行中
	 * @param job_id 任务ID
	 * @return int 更新结果
	 */
	public int updateAutoJobFlag(String job_id) {
		// Releases the claim; returns 0 if the job was not marked running.
		String sql = "update pb_auto_task set is_cur_exe=0 where job_id=? and is_cur_exe = 1";
		Object[] params = {job_id};
		return baseDao.execute(sql, params);
	}
	/**
	 *  按最后执行日期更新数据库中的任务状态为非执行中
	 * @param olddate	旧的数据的日期
	 * @param job_id	任务编号
	 * @return int	更新结果
	 */
	public int updateAutoJobStatus(String olddate,String job_id) {
		// Clears the flag only if last_op_date still equals olddate, so a job that has recorded a
		// newer run since then is left as running.
		String sql = "update pb_auto_task set is_cur_exe=0 where last_op_date=? and is_cur_exe = 1 and job_id=?";
		Object[] params = {olddate,job_id};
		return baseDao.execute(sql, params);
	}
	
	/**
	 * 更新任务的最后执行时间
	 * @param jobname	任务名称
	 * @return int
	 */
	public int updateAutoJobTime(String jobname) {
		// An unknown job name returns 0 without updating; lookup errors also end here, because the
		// lookup returns null.
		AutoJobDTO job = getByAutoJobByJobName(jobname);
		if(job!=null){
			String sql =null;
			String  dateBase=baseDao.getDatabase();
			String time=timeService.getDateBaseTime(dateBase);
			// The database time is written into the SQL text as a quoted literal, and only the job
			// id is bound.
			sql="UPDATE pb_auto_task SET last_op_date='"+time+"' WHERE  job_id=?";
			Object[] params = {job.getJob_id()};
			return baseDao.execute(sql, params);
		}
		return 0;
	
	}
	
	/**
	 * 获取数据库当前时间
	 * @return java.lang.String 
	 */
	public String getDateBaseTime(){
		String  dateBase=baseDao.getDatabase();
		return timeService.getDateBaseTime(dateBase);
	}
	
	
	
	public BaseDAO getBaseDao() {
		return baseDao;
	}
	public void setBaseDao(BaseDAO baseDao) {
		this.baseDao = baseDao;
	}
	public ITimeService getTimeService() {
		return timeService;
	}
	public void setTimeService(ITimeService timeService) {
		this.timeService = timeService;
	}
}
