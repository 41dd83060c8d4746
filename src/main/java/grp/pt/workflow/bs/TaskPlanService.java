/*
 * Implements ITaskPlanService on top of JobDAO. Jobs are stamped and given an in-code here, then
 * stored together with their prerequisite and attachment links. The writing methods wrap any
 * failure in CommonException, which must be unchecked because none of them declares it, so each
 * returns true or throws. JobDAO and ITimeService are injected by setters and must be set before
 * createJob is called.
 */
package grp.pt.workflow.bs;

import grp.pt.common.ITimeService;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtils;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;
import grp.pt.workflow.ITaskPlanService;
import grp.pt.workflow.dao.JobDAO;
import grp.pt.workflow.model.AttachInfo;
import grp.pt.workflow.model.JobInfo;

import java.util.List;

import org.apache.log4j.Logger;

public class TaskPlanService implements ITaskPlanService {
    
    private Logger log = Logger.getLogger(TaskPlanService.class.getName());
    
    private JobDAO jobDao;
    
    private ITimeService timeService;

    public void setJobDao(JobDAO jobDao) {
        this.jobDao = jobDao;
    }
    
    public void setTimeService(ITimeService timeService) {
        this.timeService = timeService;
    }
    
    /**
     * Scoped to the session's top organisation; loadOrgJobs runs the same DAO query with an org id
     * given by the caller.
     */
    public List loadJobs(Session session) {
        long topOrgId = session.getTop_org();
        return jobDao.findAllJob(topOrgId);
    }	

    public List<JobInfo> loadOrgJobs(Session session, long org_id) {
        return jobDao.findAllJob(org_id);
    }

    public JobInfo loadJob(long jobId) {
        return jobDao.findJobById(jobId);
    }
    
    public boolean createJob(Session session, JobInfo jobInfo) {
        
        boolean bResult = true;
        
        // The creation date, creator and organisation always come from the server clock and the
        // session, overwriting whatever the caller put in jobInfo.
        jobInfo.setCreateDate(timeService.getCurrentDatetime());
        jobInfo.setCreateUser(session.getUserId());
        jobInfo.setOrg_id(session.getTop_org());
        
        long parentId = jobInfo.getParent_id();
        List list;
        String inCode;
        // The in-code is derived from existing siblings. A root job (parent 0) is coded from the
        // root jobs alone. A child job is coded from its siblings plus the parent's own in-code,
        // so the parent must already exist.
        if(parentId == 0)
        {
            list = jobDao.getJobsWithParentId(0);
            inCode = StringUtils.getInCodeNoParent(list);
            jobInfo.setIn_code(inCode);
        }
        else
        {
            list = jobDao.getJobsWithParentId(jobInfo.getParent_id());
            String parentIncode = jobDao.findJobById(parentId).getIn_code();
            inCode = StringUtils.getInCodeWithParent(list, parentIncode);
            jobInfo.setIn_code(inCode);
        }
        
        // The id is fetched before the insert so that the link writes below can reference it.
        jobInfo.setId(jobDao.getJobNextId());
        
        
        try
        {
            // Every new job starts in state 0.
            jobInfo.setState(0);
            jobDao.createJob(jobInfo);
            long[] preJobIds = jobInfo.getPreJobIds();
            // Links are written only when isLongArrayNull returns false; otherwise the job is
            // stored without prerequisites.
            if (!PlatformUtils.isLongArrayNull(preJobIds))
            {
                jobDao.addPreJob(jobInfo.getId(), preJobIds);
            }
            
            long[] attachIds = jobInfo.getAttachIds();
            if (!PlatformUtils.isLongArrayNull(attachIds))
            {
                jobDao.updateJobAttach(jobInfo.getId(), attachIds);
            }           
        } catch (Exception e)
        {
            bResult = false;
            throw new CommonException("",e.getMessage());
        }

        return bResult;
    }

    public boolean modifyJob(JobInfo jobInfo) {
        
        boolean bResult = true;
        
        try
        {
            // Modifying a job also resets its state to 0.
            jobInfo.setState(0);
            jobDao.updateJob(jobInfo);
            long[] preJobIds = jobInfo.getPreJobIds();
            // Links are replaced (delete, then insert) only when a new array is supplied; when
            // none is supplied, the stored links stay untouched.
            if (!PlatformUtils.isLongArrayNull(preJobIds))
            {
                jobDao.deletePreJob(jobInfo.getId());
                jobDao.addPreJob(jobInfo.getId(), preJobIds);
            }
            
            long[] attachIds = jobInfo.getAttachIds();
            if (!PlatformUtils.isLongArrayNull(attachIds))
            {
                jobDao.removeJobAttach(jobInfo.getId());
                jobDao.updateJobAttach(jobInfo.getId(), attachIds);
            }           
        } catch (Exception e)
        {
            bResult = false;
            throw new CommonException("",e.getMessage());
        }  
        
        return bResult;
    }

    public boolean deleteJob(long[] jobIds) {
        
        boolean bResult = true;
        
        // A null or empty array does nothing and reports success.
        if(jobIds == null || jobIds.length == 0) return true;
        
        try
        {
            // For each job, attachment and prerequisite links are removed before the job row. An
            // exception stops the loop, so ids after the failing one are not processed.
            for (int i = 0; i < jobIds.length; i++)
            {
                jobDao.removeJobAttach(jobIds[i]);
                jobDao.deletePreJob(jobIds[i]);
                jobDao.deleteJob(jobIds[i]);
            }           
        } catch (Exception e)
        {
            bResult = false;
            throw new CommonException("",e.getMessage());
        }
        
        return bResult;
    }

    public List queryPreJobs(long jobId) {
        return jobDao.findPreJobs(jobId);
    }
   
    public boolean modify(long jobId, long[] preJobIds) {
        
        boolean bResult = true;
        
        try {
            // Unlike modifyJob, this method always deletes the old links first, whatever preJobIds
            // holds.
            jobDao.deletePreJob(jobId);
            jobDao.addPreJob(jobId, preJobIds);
            
        } catch (Exception e)
        {
            bResult = false;
            throw new CommonException("",e.getMessage());
        }
        
        return bResult;
    }
    
    public List queryAttahInfo(long jobId) {
        return jobDao.findJobAttach(jobId);
    }
    
    public byte[] getAttachContent(long attachId) {
        return jobDao.findJobAttachContent(attachId);
    }

    public boolean addAttach(String name, long size, byte[] content) {
        boolean bResult = true;
        
        try
        {
            AttachInfo attachInfo = new AttachInfo();
            // Attachment ids come from the same sequence as job ids. No job is linked here;
            // createJob and modifyJob link attachments through updateJobAttach.
            attachInfo.setId(jobDao.getJobNextId());
            attachInfo.setFile_name(name);
            attachInfo.setFile_size(size);
            jobDao.insertJobAttach(attachInfo, content);
        } catch (Exception e)
        {
            throw new CommonException("",e.getMessage());
        }
        return bResult;
    }

    public boolean deleteAttach(long jobId, long attachId) {
        boolean bResult = true;
        
        try
        {
            jobDao.deleteJobAttach(jobId, attachId);
        } catch (Exception e)
        {
            throw new CommonException("",e.getMessage());
        }
        return bResult;
    }
    
    public void saveJobProcess(long jobId, long[] procIds) {
        // Replaces the job's process list as a whole. There is no try block, so DAO exceptions
        // reach the caller unwrapped.
        jobDao.deleteJobProcess(jobId);
        jobDao.insertJobProcess(jobId, procIds);
    }
}
