/*
 * Reads and writes workflow jobs and the rows tied to them: prerequisite links, file attachments
 * and job-to-process links. Every method builds SQL and runs it through the injected BaseDAO, so
 * setBaseDao must be called before anything else. New job ids come from a database sequence
 * through IdGen. The delete methods each clear one table, so removing a job fully means calling
 * several of them.
 */
package grp.pt.workflow.dao;

import grp.pt.idgen.IdGen;
import grp.pt.util.BaseDAO;
import grp.pt.workflow.dao.mapper.AttachMapper;
import grp.pt.workflow.dao.mapper.JobInfoMapper;
import grp.pt.workflow.dao.mapper.UserJobMapper;
import grp.pt.workflow.dao.mapper.UserJobMenuMapper;
import grp.pt.workflow.model.AttachInfo;
import grp.pt.workflow.model.JobInfo;
import grp.pt.workflow.model.UserJobMenuDTO;

import java.util.List;
import java.util.Map;

public class JobDAO {
	private BaseDAO baseDao;
	public BaseDAO getBaseDao() {
		return baseDao;
	}
	/**
	 * createJob, updateJob, deleteJob and the job-process queries write this table name literally,
	 * so renaming it here alone would split those statements from the ones built with the
	 * constant.
	 */
	private static String TABLE_JOB="GAP_WF_JOB";
	private static String TABLE_PREJOB="GAP_WF_PREJOB";
	private static String TABLE_ATTACH="GAP_WF_JOB_ATTACH";
	public void setBaseDao(BaseDAO baseDao){
		this.baseDao = baseDao;
	}
	/**
	 * Returns one row per node of any process in org topOrgId whose menu is granted to userId
	 * through any of the user's roles; topOrgId binds before userId.
	 */
	public List<UserJobMenuDTO> findUserJobMenus(long topOrgId,long userId){
		StringBuffer sql=new StringBuffer();
		sql.append("select p.job_id,p.proc_id,n.node_id,n.menu_id from GAP_WF_PROCESS p,GAP_WF_NODE n")
		   .append("  where p.proc_id=n.proc_id and p.org_id=?")
		   .append(" and exists(select 1 from gap_user_role_rule ur,gap_role_menu rm where ur.role_id=rm.role_id and ur.user_id=? and n.menu_id=rm.menu_id)");
		return  this.baseDao.queryForList(sql.toString(), new Object[]{topOrgId,userId}, new UserJobMenuMapper());
	}

	/**
	 * The sixteen values bind in column order; the id must already be set, for example from
	 * getJobNextId.
	 */
	public void createJob(JobInfo jobInfo){
		String sql = "insert into GAP_WF_JOB(JOB_ID,IN_CODE,ORG_ID,JOB_NAME,JOB_TYPE,JOB_STATE,START_DATE,END_DATE,BACKUP_BY_PHASE," +
				"BACKUP_BY_NODE,CREATE_USER,CREATE_DATE,JOB_REMARK,PARENT_ID,EVENT_CLASS,MENUGROUP_ID)" +
				"VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		this.baseDao.execute(sql, new Object[]{
				jobInfo.getId(),jobInfo.getIn_code(),jobInfo.getOrg_id(),
				jobInfo.getName(),jobInfo.getType(),jobInfo.getState(),
				jobInfo.getStart_date(),jobInfo.getEnd_date(),jobInfo.getBackUpBuyPhase(),
				jobInfo.getBackUpByNode(),jobInfo.getCreateUser(),jobInfo.getCreateDate(),
				jobInfo.getMemo(),jobInfo.getParent_id(),jobInfo.getEventClass(),
				jobInfo.getMenuGroupId()
				});
	}

	/**
	 * IN_CODE, ORG_ID, JOB_STATE, CREATE_USER, CREATE_DATE and PARENT_ID are left as they are;
	 * every listed column is set from jobInfo whatever its value.
	 */
	public void updateJob(JobInfo jobInfo){
		String sql = "UPDATE GAP_WF_JOB SET JOB_NAME=?,JOB_TYPE=?,START_DATE=?,END_DATE=?," +
				"BACKUP_BY_PHASE=?,BACKUP_BY_NODE=?,RELEASE_DATE=?,RELEASE_USER=?,JOB_REMARK=?,CLOSE_USER=?," +
				"CLOSE_DATE=?,EVENT_CLASS=?,MENUGROUP_ID=? WHERE JOB_ID=?";
		this.baseDao.execute(sql,new Object[]{
				jobInfo.getName(),jobInfo.getType(),
				jobInfo.getStart_date(),jobInfo.getEnd_date(),jobInfo.getBackUpBuyPhase(),
				jobInfo.getBackUpByNode(),jobInfo.getReleaseDate(),jobInfo.getReleaseUser(),
				jobInfo.getMemo(),jobInfo.getCloseUser(),jobInfo.getCloseDate(),
				jobInfo.getEventClass(),jobInfo.getMenuGroupId(),
				jobInfo.getId()
		});
	}

	/**
	 * Removes only the job row; prerequisites, attachments and process links each need their own
	 * delete method.
	 */
	public void deleteJob(long jobId){
		String sql = "DELETE FROM GAP_WF_JOB WHERE JOB_ID=?";
		this.baseDao.execute(sql,new Object[]{jobId});
	}

	public JobInfo findJobById(long jobId){
		String sql = "SELECT * FROM "+TABLE_JOB+" WHERE JOB_ID=? ";
		return (JobInfo)this.baseDao.queryForOne(sql, new Object[]{jobId}, new JobInfoMapper());
	}

	public List findAllJob(long orgId){
		String sql = "SELECT * FROM "+TABLE_JOB+" WHERE org_id=? ";
		return this.baseDao.queryForList(sql, new Object[]{orgId}, new JobInfoMapper());
	}

	/**根据用户ID及作业状态查找作业信息*/
	public List findUserJobs(long userId,int[] states){
		String strState="";
		List userList = null;
		if(states!=null){
			// For states {1,2} the loop yields " and (j.job_state=1 or j.job_state=2 or ", the
			// substring drops the trailing " or " (four characters), and the closing parenthesis
			// completes it. A null array adds no state filter.
			strState=strState+" and (";
			for(int i=0;i<states.length;i++){
				strState = strState+"j.job_state="+states[i]+" or ";
			}
			strState =strState.substring(0, strState.length()-4);
			strState = strState+")";
		}
		// Matches jobs whose org is the belong_org of the organization the user belongs to.
		String sql =
			"select * from "+TABLE_JOB+" j where 1=1"+
			" and exists(select 1 from gap_organize o,gap_user u where u.belong_org=o.id and j.org_id=o.belong_org and u.id=?)"+strState;
		userList = this.baseDao.queryForList(sql, new Object[]{userId}, new UserJobMapper());
		if(userList == null) return null;
		return userList;
	}
	
	/**
	 * Inserts one link row per id in array order, without checking for duplicates.
	 */
	public void addPreJob(long jobId,long[] preJobIds){
		String sql = "INSERT INTO GAP_WF_PREJOB (JOB_ID,PRE_JOB_ID)VALUES(?,?) ";
		for(int i=0;i<preJobIds.length;i++){
			this.baseDao.execute(sql, new Object[]{jobId,preJobIds[i]});
		}
	}
	
	public void deletePreJob(long jobId){
		String sql = "DELETE FROM GAP_WF_PREJOB WHERE JOB_ID=?";
		this.baseDao.execute(sql, new Object[]{jobId});
	}

	/**
	 * Joins the link table to the job table on pre_job_id, so each result is the prerequisite
	 * job's row.
	 */
	public List findPreJobs(long jobId){
		String sql =  "SELECT * FROM "+TABLE_PREJOB+" a, "+ TABLE_JOB + " b WHERE a.pre_job_id=b.job_id AND "+
		"a.job_id=?";
		List perList = null;
		perList = this.baseDao.queryForList(sql, new Object[]{jobId},new JobInfoMapper());
		if(perList == null) return null;
		return perList;
	}
	/**
	 * JOB_ID is not written here; updateJobAttach assigns the attachment to a job afterwards.
	 */
	public void insertJobAttach(AttachInfo attachInfo,byte[] attachContent){
		String sql = "INSERT INTO "+TABLE_ATTACH+"(FILE_ID,FILE_NAME,FILE_CONTENT,FILE_SIZE)VALUES(?,?,?,?)";
		this.baseDao.execute(sql, new Object[]{attachInfo.getId(),attachInfo.getFile_name(),attachContent,
				attachInfo.getFile_size()});	
	}
	
	/**
	 * Runs one update per attachment id, moving each to jobId.
	 */
	public void updateJobAttach(long jobId,long[] attachIds){
		String sql = "UPDATE "+TABLE_ATTACH+" SET JOB_ID=? WHERE FILE_ID=? ";
		for(int i=0; i<attachIds.length;i++){
			this.baseDao.execute(sql, new Object[]{jobId,attachIds[i]});
		}
	}

	public void removeJobAttach(long jobId){
		String sql = "DELETE FROM "+TABLE_ATTACH+" WHERE JOB_ID=?";
		this.baseDao.execute(sql, new Object[]{jobId});
	}
	
	public List findJobAttach(long jobId){
		List list = null;
		// FILE_CONTENT is left out so listing stays light; findJobAttachContent fetches the bytes
		// for one file.
		String sql = "SELECT file_id,job_id,file_name,file_size FROM "+ TABLE_ATTACH + " WHERE JOB_ID=?";
		list = this.baseDao.queryForList(sql, new Object[]{jobId},new AttachMapper());
		if(list == null) return null;
		return list;
	}

	public byte[] findJobAttachContent(long attachId){
		String sql = "SELECT FILE_CONTENT FROM " + TABLE_ATTACH + " WHERE FILE_ID=?";
		// Without a mapper the row comes back as a column map, read here by the uppercase key
		// FILE_CONTENT.
		Map map = (Map)this.baseDao.queryForOne(sql, new Object[]{attachId});
		return (byte[])map.get("FILE_CONTENT");
	}
	
	public void deleteJobAttach(long jobId,long attachId){
		String sql = "DELETE FROM " + TABLE_ATTACH + " WHERE JOB_ID=? AND FILE_ID=?";
		this.baseDao.execute(sql, new Object[]{jobId,attachId});
	}
	
	public long getJobNextId(){
		String seqName="SEQ_GAP_WF_JOB_ID";
		// Called before the static genNumIds; its return value is discarded.
		IdGen.getInstance();	
		// Requests one id from the sequence and returns it as a long.
		return IdGen.genNumIds(seqName, 1).get(0).longValue();
	}
	
	public List getJobsWithParentId(long parentId) {
		String sql = "SELECT * FROM " + TABLE_JOB + " WHERE parent_id = ?";
		return this.getBaseDao().queryForList(sql, new Object[]{new Long(parentId)}, new JobInfoMapper());
	}
	
	/**
	 * 变更作业状态
 	 * 作业状态 0、未发布 1、正在运行（已发布，已发布）2、运行结束（已关闭，已完成） 
	 * @param userId
	 * @param jobId
	 * @param toState:0、未发布 1、正在运行（已发布，已发布）2、运行结束（已关闭，已完成） 
	 */
	public void updateJobState(long userId ,long jobId,int toState){
		String sql="";
		// State 1 stamps release_user/release_date; every other value, including 0 and 2,
		// stamps close_user/close_date instead. The parameter order is the same in all three
		// statements, so one execute call serves them.
		if (toState==1){
			sql="update "+ TABLE_JOB+" set release_user=?,release_date=?,job_state=? where job_id=?" ;  //正在运行（已发布，已发布）
		}else if (toState==2){
			sql="update "+ TABLE_JOB+" set close_user=?,close_date=?,job_state=? where job_id=?" ;   //已完成
		}else{
			sql="update "+ TABLE_JOB+" set close_user=?,close_date=?,job_state=? where job_id=?" ;  //已关闭
		}
		// The values bind as user, BaseDAO's current date-time, new state, job id.
		this.baseDao.execute(sql, new Object[]{userId,this.baseDao.getCurrentDateTime(),new Integer(toState),new Long(jobId)} );
	}
	
	/**
	 * Clears every process link of the job; insertJobProcess only adds, so replacing a job's
	 * process set needs this call first.
	 */
	public void deleteJobProcess(long job_id){
		String sql="delete from GAP_WF_JOB_PROC where job_id=?";
		this.baseDao.execute(sql, new Object []{new Long(job_id)});
	}
	/**
	 * Inserts one link row per process id.
	 */
	public void insertJobProcess(long job_id,long[] procIds){
		String sql="insert into GAP_WF_JOB_PROC(job_id,proc_id) values(?,?)";
		for (int i= 0;i<procIds.length;i++ ){
			this.baseDao.execute(sql, new Object []{new Long(job_id),new Long(procIds[i])});
		}
	}
	/**
	 * 根据交易Id,获取交易所属作业
	 * @param procId
	 * @return
	 */
	public JobInfo getProcessJob(long procId){
		// A process linked to several jobs returns the first row; with no ORDER BY, which job that
		// is is not fixed.
		String sql="select * from GAP_WF_JOB j,GAP_WF_JOB_PROC jp where j.job_id=jp.job_id and jp.proc_id=?";
		List<JobInfo> jobList=this.getBaseDao().queryForList(sql, new Object[]{procId}, new JobInfoMapper());
		if (jobList!=null&&jobList.size()>0){
			return jobList.get(0);
		}
		return null;
	}
	
	/**
	 * Finds a job in state 1 or 2 within topOrgId that owns a process with a node on menuId;
	 * returns 0 when none matches.
	 */
	public long getJobByMenuId(long topOrgId,long menuId){
		String sql = 
			"select gp.job_id from GAP_WF_JOB_PROC gp, gap_wf_node gn,gap_wf_job j where gp.job_id=j.job_id and (j.job_state=1 or j.job_state=2) " +
					"and gp.proc_id = gn.proc_id and j.org_id = ? and gn.menu_id=?";
		List mapList = this.getBaseDao().queryForList(sql, new Object[]{topOrgId,menuId});
		if (mapList!=null&&mapList.size()>0){
			Map objMap = (Map)mapList.get(0);
			// The row map is read by the lowercase key job_id and parsed from its string form.
			return Long.parseLong(objMap.get("job_id").toString());
		}
		return 0;
	}
}
