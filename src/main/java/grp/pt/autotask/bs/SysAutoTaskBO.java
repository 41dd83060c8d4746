/*
 * Database logic for automatic tasks, kept in gap_sys_autotask with one monitor row per task in
 * gap_sys_autotask_monitor. The monitor's task_status uses these codes: 1 initial, 2 running, 3
 * paused, 4 executing. excuteTask and loadAllJob turn those codes into AutoTaskFactory scheduling
 * calls and then write the resulting status. An execution is bracketed by toBeExe, which sets
 * status 4 and timestamps, and wasExed, which adds the elapsed time and counts and sets status
 * back to 2. baseDao must be injected through setBaseDao before any method runs.
 */
package grp.pt.autotask.bs;

import grp.pt.autotask.ibs.ISysAutoTask;
import grp.pt.autotask.mapper.AutoTaskMapper;
import grp.pt.autotask.model.AutoTaskVO;
import grp.pt.autotask.service.AutoTaskFactory;
import grp.pt.util.BaseDAO;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.quartz.Job;

public class SysAutoTaskBO implements ISysAutoTask {
	BaseDAO baseDao;

	public BaseDAO getbaseDao() {
		return baseDao;
	}

	public void setBaseDao(BaseDAO baseDao) {
		this.baseDao = baseDao;
	}

	/**
	 * 取得所有非初始状态的自动任务及其监控信息
	 * */
	@Override
	public List getAllAutoTaskMonitor() throws SQLException {
		// The join drops tasks without a monitor row, and the status filter drops tasks still in
		// the initial state.
		String sql = "select t.autotask_code,t.autotask_name, m.* from gap_sys_autotask_monitor m,gap_sys_autotask t"
				+ " where m.autotask_id=t.autotask_id"
				+ " and m.task_status<>1";
		return baseDao.queryForList(sql);
	} 

	private static final Logger log = Logger.getLogger(SysAutoTaskBO.class
			.getName());

	/**
	 * 获取所有自动任务组成的List
	 * 
	 * @return 任务表所有记录
	 * @throws SQLException
	 *             SQL异常
	 */
	@Override
	public List findAllTasks() throws SQLException {
		String sql = "select a.*, m.task_status from gap_sys_autotask a ,gap_sys_autotask_monitor m "
				+ " where a.autotask_id=m.autotask_id";
		List list = null;
		// On a query failure the error is logged only when TRACE is enabled, and the method
		// returns null instead of throwing.
		try{
		list = baseDao.queryForList(sql);
		}catch (Exception e){
			if (log.isTraceEnabled()){
				log.error("自动任务获取失败！" + e.getMessage());
			}
		}
		return list;
	}

	/**
	 * 根据子系统id获取子系统下的自动任务组成的List
	 * 
	 * @return
	 * @throws SQLException
	 */
	@Override
	public List findAllTasksBySysId(String sys_id) throws SQLException {
		String sql = "select a.*, m.task_status from gap_sys_autotask a ,gap_sys_autotask_monitor"
				+ " m  where a.autotask_id=m.autotask_id and a.sys_id=?";
		return baseDao.queryForList(sql,new Object[] { sys_id });
	}
	/**
	 * 根据自动任务id返回自动任务
	 * @param autotask_id
	 * @throws SQLException
	 * 
	 */
	@Override
	public AutoTaskVO getTaskByAutoTaskId(int autotask_id)
			throws SQLException {
		AutoTaskVO task = null;
		String sql = "select * from gap_sys_autotask sa where sa.autotask_id=?";
		// AutoTaskMapper turns each row into an AutoTaskVO, and only the first match is returned;
		// the result is null when the id does not exist.
		List task_List = baseDao.queryForList(sql, new Object[]{new Integer(autotask_id)}, new AutoTaskMapper());
		if (task_List.size()>0){
			task = (AutoTaskVO)task_List.get(0);
		}
		return task;
	}

	/**
	 * 保存一个自动任务
	 * 
	 * @param job
	 *            将要被保存的自动任务任务参数类
	 * @throws Exception
	 *             异常
	 */
	@Override
	public void saveTask(AutoTaskVO job) throws Exception {
		// 判断该自动任务是否存在
		String sql = "select * from gap_sys_autotask where autotask_id="+job.getAutotaskId();
		// A null or empty map means no row exists, so the task is inserted rather than updated.
		HashMap map = (HashMap)baseDao.queryForOne(sql);
		if (map != null && !map.isEmpty()) {
			// update
			baseDao.updateData("gap_sys_autotask", "SET_YEAR+AUTOTASK_CODE+AUTOTASK_NAME "
					+"+AUTOTASK_DESC+AUTOTASK_TYPE+START_DATE+END_DATE+TASK_INTERVAL+RUN_TIMES"
					+"+ENABLED+AUTOTASK_BEAN+AUTOTASK_PARAM+REMARK+CREATE_USER+CREATE_DATE"
					+"+LAST_VER+SCHEDULE_CRONTYPE+MONTH_OF_YEAR+DAY_OF_WEEK+DAY_OF_MONTH+HOUR_OF_DAY"
					+"+MINUTE_OF_DAY+SYS_ID#AUTOTASK_ID", AutoTaskMapper.toRow(job));
		} else {
			// insert
			baseDao.insertData("gap_sys_autotask", AutoTaskMapper.toRow(job));
		}

		// 保存相应的TaskMonitor
		Long autotask_id=job.getAutotaskId();
		Long setYear=job.getSetYear();
		sql = "select * from gap_sys_autotask_monitor where autotask_id=?";
		Map monitor = (Map)baseDao.queryForOne(sql, new Object[]{autotask_id});
		// A monitor row is created only when one is missing. It starts with zero counters and
		// status 1, so a newly saved task stays out of getAllAutoTaskMonitor and findAllEnableJob
		// until its status changes.
		if (monitor == null || monitor.isEmpty()){
			sql = "insert into gap_sys_autotask_monitor (autotask_id,set_year,total_time,total_count,fail_count"
					+",success_count,task_status) values (?,?,0,0,0,0,1)";
			baseDao.execute(sql,new Object[]{autotask_id,setYear});
		}
	}


	/**
	 * 删除一个自动任务
	 * 
	 * @param taskId
	 *            将要被删除的自动任务的id
	 * @throws Exception
	 *             异常
	 */
	@Override
	public void deleteTask(long taskId) throws Exception {
		// These are two separate statements, so if the second fails, the first delete still stands
		// unless a surrounding transaction rolls it back. The catch rethrows the exception
		// unchanged.
		try {
			String sql = "delete from gap_sys_autotask where autotask_id=?";
			baseDao.execute(sql, new Object[]{new Long(taskId)});
			sql = "delete from gap_sys_autotask_monitor where autotask_id=?";
			baseDao.execute(sql, new Object[]{new Long(taskId)});
		}catch(Exception e){
			throw e;
		}	
	}


	/**
	 * 控制自动任务的运行,使用代号来控制自动任务状态.
	 * 
	 * @param taskId
	 *            自动任务id
	 * @param jobStatus
	 *            新的自动任务的状态
	 * @throws Exception
	 *             异常
	 */
	@Override
	public void excuteTask(long taskId, int jobStatus) throws Exception {
		// 取得自动任务工厂
		AutoTaskFactory autotaskFactory = AutoTaskFactory.getInstance();

		// job is null when no row matches, and it is still passed to the factory call below.
		AutoTaskVO job = getTaskById(taskId);

		// jobStatus 1: initiate 2:running 3:pause 4: executing
		if (jobStatus == 1) {
			// enable,add job
			autotaskFactory.addJob(job);
			// 将改变之后的状态存起来
			changeStatus(taskId, 2);

		} else if (jobStatus == 2) {
			// disable,pause job
			autotaskFactory.pauseJob(job);
			// jobStatus is the task's current state, not the target. For example, a running task
			// (2) is paused and stored as 3. Values outside 1 to 4 change nothing.
			changeStatus(taskId, 3);

		} else if (jobStatus == 3) {
			// enable,resume job
			autotaskFactory.resumeJob(job);
			changeStatus(taskId, 2);
		} else if (jobStatus == 4) {
			// remove job
			autotaskFactory.removeJob(job);
			// An executing task (4) is removed from the factory and returned to the initial state
			// 1.
			changeStatus(taskId, 1);
		}
	}

	/**
	 * Return codes: 2 means no task exists; 1 means the task has a parameter, so it is not run; 0
	 * means otherwise, including when neither a parameter nor a bean is set and nothing runs. The
	 * job runs synchronously with a null execution context. If it throws, the monitor is never
	 * updated. Because toBeExe stamps the time only after the job finishes, wasExed measures just
	 * the few milliseconds between those two calls.
	 */
	@Override
	public int excuteTaskByHand(long taskId) throws Exception{
		AutoTaskVO job = getTaskById(taskId);
		if (job != null) {
			if (job.getAutotaskParam() != null){
				return 1;
			}else if (job.getAutotaskBean() != null){
				// The bean value is stringified and loaded as a class name, then instantiated
				// through its no-argument constructor.
				Class job_class = Class.forName(String.valueOf(job.getAutotaskBean()));
				Job job_object = (Job)job_class.newInstance();
				job_object.execute(null);
				
				//任务执行，修改 固定时间调度和手工调度的 任务时间等信息
				toBeExe(taskId);
				wasExed(taskId, true);	
			}
			return 0;
		}else{
			return 2;
		}
	}
	
	/**
	 * @param taskId 任务ID
	 * @return 任务模型
	 * @throws Exception
	 */
	@Override
	public AutoTaskVO getTaskById(long taskId) throws Exception {
		AutoTaskVO job = null;
		String sql = "select * from gap_sys_autotask sa where sa.autotask_id=?";
		List job_List = baseDao.queryForList(sql, new Object[]{new Long(taskId)}, new AutoTaskMapper());
		if (job_List.size()>0){
			job = (AutoTaskVO)job_List.get(0);
		}
		return job;
	}

	/**
	 * 改变任务的状态
	 * 
	 * @param taskId
	 *            taskId 将要改变的状态的自动任务的Id
	 * @param status
	 *            新的任务状态
	 */
	public void changeStatus(long taskId, int status) {
		// When the task has no monitor row, this update matches zero rows and has no effect.
		String sql = "update gap_sys_autotask_monitor sam set sam.task_status=? where sam.autotask_id=?";
		baseDao.execute(sql, new Object[]{new Integer(status), new Long(taskId)});
	}

	/**
	 * 记录自动任务执行结束,根据参数区分任务执行的成功与失败
	 * 
	 * @param taskId
	 *            自动任务id
	 * @param isSuccess
	 *            任务状态是成功还是失败
	 * @throws Exception
	 *             异常
	 */
	@Override
	public void wasExed(long taskId, boolean isSuccess) throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String sql = "select sam.last_exe_time from gap_sys_autotask_monitor sam where sam.autotask_id=?";
		
		Map mapCount = (Map)baseDao.queryForOne(sql, new Object[]{new Long(taskId)});
		if (mapCount.size() > 0){
			// 如果该次自动任务开始时没有记录开始时间
			Date last_exe_time = (Date)mapCount.get("LAST_EXE_TIME");
			Date start_time = null;
			if (last_exe_time == null) {
				start_time = new Date();
			} else {
				start_time = last_exe_time;
			}
			// 记录的执行结束时间
			Date end_time = new Date();
			// 计算该次任务执行的时间
			long total = TimeMinus(start_time, end_time);
			// Example: a LAST_EXE_TIME of 10:00:00 and an end of 10:00:05 add 5000 ms to
			// total_time. Success and failure both increment total_count and set the status back
			// to running (2).
			if (isSuccess) {
				// 执行成功更新成功次数
				sql = "update gap_sys_autotask_monitor sam set sam.total_time=sam.total_time+?,sam.success_count=success_count+1,sam.total_count=sam.total_count+1,"
						+ "sam.task_status=2 where sam.autotask_id=?";
			} else {
				// 执行失败更新失败次数
				sql = "update gap_sys_autotask_monitor sam set sam.total_time=sam.total_time+?,sam.fail_count=sam.fail_count+1,sam.total_count=sam.total_count+1,"
						+ "sam.task_status=2 where sam.autotask_id=?";
			}
			baseDao.execute(sql, new Object[]{String.valueOf(total),new Long(taskId) });
		}
	}

	/**
	 * 记录自动任务即将被执行
	 * 
	 * @param taskId
	 *            自动任务id
	 */
	@Override
	public void toBeExe(long taskId){
		String sql = "select sam.start_time from gap_sys_autotask_monitor sam where sam.autotask_id=?";
		Map mapCount = (Map)baseDao.queryForOne(sql, new Object[]{new Long(taskId)});
		Calendar calendar = Calendar.getInstance();
		Date date = calendar.getTime();
		// START_TIME is written only on the first execution and then kept; LAST_EXE_TIME and
		// status 4 are written on every call.
		if (mapCount != null && (mapCount.get("START_TIME")!=null)){
			sql = "update gap_sys_autotask_monitor sam set sam.task_status=4,sam.last_exe_time=? where sam.autotask_id=?";	
			baseDao.execute(sql, new Object[]{date, new Long(taskId)});
		} else {
			sql = "update gap_sys_autotask_monitor sam set sam.task_status=4,sam.start_time=?,sam.last_exe_time=? where sam.autotask_id=?";
			baseDao.execute(sql, new Object[]{date, date, new Long(taskId)});
		}
	}

	/**
	 * 计算时间差
	 * 
	 * @param start
	 *            开始日期
	 * @param end
	 *            结束日期
	 * @return 结束时间-开始时间
	 */
	private long TimeMinus(Date start, Date end) {
		Calendar start_cal = Calendar.getInstance();
		start_cal.setTime(start);
		Calendar end_cal = Calendar.getInstance();
		end_cal.setTime(end);
		// The result is in milliseconds and is negative when start is after end.
		return end_cal.getTimeInMillis() - start_cal.getTimeInMillis();
	}

	@Override
	public List findAllEnableJob() throws Exception{
		// Only enabled tasks whose monitor status is not initial are loaded, so tasks that were
		// saved but never started are skipped.
		String sql = "select * from gap_sys_autotask sa where sa.enabled=1 and sa.autotask_id" +
				" in (select sam.autotask_id from gap_sys_autotask_monitor sam where sam.task_status <> 1)";
		List all_Job = baseDao.queryForList(sql, new AutoTaskMapper());
		
		return all_Job;
	}
	
	/**
	 * 将在数据库中激活状态的所有自动任务全部导入内存,这里指所有非初始化状态.
	 * 
	 * @throws Exception
	 *             Exception
	 */
	@Override
	public void loadAllJob() throws Exception {
		System.gc();
		int success = 0;
		AutoTaskFactory autotaskFactory = AutoTaskFactory.getInstance();

		List all_Job = findAllEnableJob();
		// size counts every enabled task, while success counts only those whose trigger the
		// factory reports as added.
		int size = all_Job.size();

		Iterator itr = all_Job.iterator();
		int job_id = 0;
		while (itr.hasNext()) {
			AutoTaskVO job = (AutoTaskVO) itr.next();

			String autotasktype = String.valueOf(job.getAutotaskType());
			// The type is an int, so this test never holds and every task goes on to parseInt.
			if ("".equals(autotasktype)&& autotasktype==null){
				continue;
			}			
			int autotask_type = Integer.parseInt(autotasktype);
			// Type 1 gets a simple trigger and type 2 a cron trigger; any other type gets no
			// trigger but still reaches the status step below.
			if (autotask_type == 1) {

				// 往工厂增加定时任务
				autotaskFactory.addSimpleTrigger(job);
				// success is a flag on the factory that is read immediately after each add, so it
				// reflects only the most recent call.
				if (autotaskFactory.success) {
					success++;
				}
			} else if (autotask_type == 2) {
				if (job != null) {
					// 往工厂增加定时任务
					autotaskFactory.addCronTrigger(job);
					if (autotaskFactory.success) {
						success++;
					}
				}
			}
			String autotaskid = String.valueOf(job.getAutotaskId());
			if (autotaskid != null || !autotaskid.equals("")) {
				// The id is narrowed to int, so an id above 2147483647, or a null id rendered as
				// "null", throws NumberFormatException.
				job_id = Integer.parseInt(autotaskid);
			}
			// A paused task is scheduled and paused again; every other loaded task is marked
			// running, even when its trigger failed to load.
			Map monitor = (Map)baseDao.queryForOne("select sam.task_status from gap_sys_autotask_monitor sam where sam.autotask_id=?", new Object[]{job.getAutotaskId()});
			if (monitor != null && "3".equals(String.valueOf(monitor.get("TASK_STATUS")))) {
				autotaskFactory.pauseJob(job);
			} else {
				changeStatus(job_id, 2);
			}
		}
		System.gc();
		if (log.isInfoEnabled()) {
			// Example: with 5 enabled tasks of which 4 triggers loaded, the log reports 5 enabled
			// and 4 loaded.
			log.info("当前服务端有启用自动任务" + size + "个，成功加载" + success + "个");
		}
	}

	@Override
	public List getSysAutoTaskBySysId(String sysId) {
		List list = null;
		// The aliases and the constant parent_id shape each row as a tree node, with every task
		// under the autotaskRoot parent. A failed query returns null.
		String sql = "select autotask_id,autotask_id as chr_id,autotask_code as chr_code,autotask_name chr_name,'autotaskRoot' as parent_id " +
							"from gap_sys_autotask where sys_id=?";
		try {
			list = baseDao.queryForList(sql, new Object[]{sysId});
		} catch (Exception e) {
		}
		return list;
	}

	@Override
	public List getSysAutoTaskByautotaskId(String autotaskId) {
		List list = null;
		String sql = "select * from gap_sys_autotask where autotask_id=?";
		try {
			// A failed query is swallowed, and the method returns null.
			list = baseDao.queryForList(sql, new Object[]{autotaskId});
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * 检查自动任务编码是否已存在
	 */
	@Override
	public boolean isAutoTaskCodeExist(String newAutoTaskCode) throws SQLException {

		// No id is excluded, so an existing task's own code also counts as taken.
		String sql = "select 1 from gap_sys_autotask where autotask_code=?";
		List list = baseDao.queryForList(sql,new Object[]{newAutoTaskCode});
		if (list.size()>0) return true;
		else return false;
	}
}
