/*
 * Declares the auto-task management operations: a paged task listing filtered by a condition
 * object, a lookup by job id, and two partial updates of a task record.
 */
package grp.pt.pb.job.autotask;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.common.model.AutoJobDTO;
import grp.pt.util.model.Session;

/**
 * 自动任务管理
 */
public interface AutoTaskService {
    ReturnPage loadTasks(Session session, ConditionObj oCondObj, Paging paging, String admdiv_code);//查询自动任务列表

    void updateAutoTask(AutoJobDTO autoJobDTO);//更新自动任务

    AutoJobDTO getTaskById(String uuid); //根据任务id查找任务

    void updateAutoTaskStatus(AutoJobDTO autoJobDTO);//更新自动任务状态

}
