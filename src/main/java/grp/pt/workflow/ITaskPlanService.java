/*
 * Job planning operations, implemented by TaskPlanService: creating, modifying and deleting jobs,
 * and keeping each job's prerequisite-job links, attachments and linked process ids. The writing
 * methods return a boolean; the shown implementation returns true or throws CommonException.
 */
package grp.pt.workflow;

import grp.pt.util.model.Session;
import grp.pt.workflow.model.JobInfo;

import java.util.List;

public interface ITaskPlanService {
    
    public List loadJobs(Session session);
    
    public List<JobInfo> loadOrgJobs(Session session,long org_id);
    
    public JobInfo loadJob(long jobId);
    
    public boolean createJob(Session session,JobInfo jobInfo);
    
    public boolean modifyJob(JobInfo jobInfo);
    
    public boolean deleteJob(long[] jobIds);
    
    public List queryPreJobs(long jobId);
    
    public boolean modify(long jobId,long[] preJobIds);
    
    public List queryAttahInfo(long jobId);
    
    public byte[] getAttachContent(long attachId);
    
    public boolean addAttach(String name,long size,byte[] content);
    
    public boolean deleteAttach(long jobId,long attachId);
    
    public void saveJobProcess(long jobId,long[] procIds);
    
}
