/*
 * Demonstrates the module to-do interface with one real count query and two sets of fixed sample
 * data. The DAO and the workflow run service are fetched by bean name from the bean context on
 * first use and then kept in the fields. Calling setDao first supplies a DAO and skips that
 * lookup. Only getSumOfBackLog reaches the database; getUserMenuItems and getTaskLog build their
 * results in memory and ignore their arguments.
 */
package grp.pt.common.bs;

import grp.pt.common.BackLogInfo;
import grp.pt.common.IModuleBackLogService;
import grp.pt.common.TaskLogInfo;
import grp.pt.common.model.ServiceBackLogInfoTest;
import grp.pt.common.model.ServiceTaskLogInfoTest;
import grp.pt.util.BaseDAO;
import grp.pt.util.BeanContextFactory;
import grp.pt.util.model.Session;
import grp.pt.workflow.IWorkflowRunService;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 演示 下 模块的待办接口的方法，具体代码参考 下面实现进行调用
public class ModuleBackLogServiceTest implements IModuleBackLogService {

    /**
     * Stays null until setDao or the first getDao call fills it.
     */
    private BaseDAO dao;

    private IWorkflowRunService workflowService;

    public void setDao(BaseDAO dao) {
        this.dao = dao;
    }

    /**
     * 得到dao
     *
     * @return
     */
    public BaseDAO getDao() {
        // The lookup runs only while the field is empty, so an injected DAO is kept.
        if (dao == null) {
            dao = (BaseDAO) BeanContextFactory.getInstance().getBean("baseDAO");
        }
        return dao;
    }

    /**
     * 得到流程运行引擎Service
     *
     * @return
     */
    public IWorkflowRunService getWorkflowService() {
        // Fetched once by bean name and then reused for every later call.
        if (workflowService == null) {
            workflowService = (IWorkflowRunService) BeanContextFactory.getInstance().getBean("gap.workflowRunService");
        }
        return workflowService;
    }

    /*
     * 对应api接口方法为 getSumOfBackLog 返回值不代表真实的待办数量
     */
    @Override
    public int getSumOfBackLog(Session userSession, long menuId, String status) {
        // 设置会话的当前菜单id
        userSession.setCurrMenuId(Integer.valueOf(menuId+""));
        
        // The returned condition is spliced in after where 1 = 1 and is written against the alias
        // objsrc_430, so the inner query must keep that alias and table name.
        String strCondition = getWorkflowService().getTaskSqlWithRight(userSession, status, "PLAN_DETAIL",
                "objsrc_430");// 模块对应的业务表 别名 PLAN_DETAIL objsrc_430
        StringBuilder sql = new StringBuilder();
        sql.append("select count(1) num from ");
        // The count wraps a filtered subquery whose pay types, top org and year are fixed in the
        // SQL text rather than taken from the arguments.
        sql.append("( select * from PLAN_DETAIL objsrc_430 where 1 = 1 ").append(strCondition).append("and objsrc_430.PAY_TYPE_id in (1, 2, 3, 4, 5, 6) and objsrc_430.top_org_id = 1 and objsrc_430.year = 2013  order by objsrc_430.last_ver desc ) items");
       
        dao = getDao();
        List list = dao.queryForList(sql.toString());

        if (list != null) {
            Map map = (Map) list.get(0);
            String num = map.get("num").toString();
            // Returns the queried count plus one, so a count of 4 gives 5.
            return Integer.valueOf(num) + 1;
        }
        // Reached only when the DAO returns null instead of a list.
        return 0;

    }

    /*
     * 对应api接口方法为 getUserMenuItems
     */
    @Override
    public List<? extends BackLogInfo> getUserMenuItems(Session session, long menuId, long taskState) {
        // Returns two fixed records, task ids 1 and 2 with bill numbers 111 and 222, whatever
        // session, menu or state is passed. Each start date is the time of the call.
        List<ServiceBackLogInfoTest> serviceBackLogs = new ArrayList<ServiceBackLogInfoTest>();

        ServiceBackLogInfoTest serviceBackLog = new ServiceBackLogInfoTest();
        serviceBackLog.setTaskId(1);
        serviceBackLog.setBillNo("111");
        serviceBackLog.setCurNodeName("cur_node");
        serviceBackLog.setNextNodeName("next_node");
        serviceBackLog.setMenuId(20118560l);
        serviceBackLog.setOrgId(1);
        serviceBackLog.setTaskState(2);
        serviceBackLog.setStart_date(new Timestamp(System.currentTimeMillis()));
        serviceBackLogs.add(serviceBackLog);

        serviceBackLog = new ServiceBackLogInfoTest();
        serviceBackLog.setTaskId(2);
        serviceBackLog.setBillNo("222");
        serviceBackLog.setCurNodeName("cur_node");
        serviceBackLog.setNextNodeName("next_node");
        serviceBackLog.setMenuId(20118560l);
        serviceBackLog.setOrgId(1);
        serviceBackLog.setTaskState(2);
        serviceBackLog.setStart_date(new Timestamp(System.currentTimeMillis()));
        serviceBackLogs.add(serviceBackLog);
        return serviceBackLogs;
    }

    /*
     * 对应api接口方法为 getTaskLog
     */
    @Override
    public List<? extends TaskLogInfo> getTaskLog(Session session, long taskId) {
        // Builds a single fixed log entry with task id 1, whatever taskId is passed. Both its
        // start and end dates are set to the time of the call.
        List<ServiceTaskLogInfoTest> serviceTaskLogInfoTests = new ArrayList<ServiceTaskLogInfoTest>();
        ServiceTaskLogInfoTest serviceTaskLogInfoTest = new ServiceTaskLogInfoTest();
        serviceTaskLogInfoTest.setEnd_date(new Timestamp(System.currentTimeMillis()));
        serviceTaskLogInfoTest.setNextNodeId(1);
        serviceTaskLogInfoTest.setNextNodeName("nextnodeName");
        serviceTaskLogInfoTest.setNextProcId(1);
        serviceTaskLogInfoTest.setNodeId(1);
        serviceTaskLogInfoTest.setNodeName("nodeName");
        serviceTaskLogInfoTest.setNodeTaskId(1);
        serviceTaskLogInfoTest.setProcId(1);
        serviceTaskLogInfoTest.setStart_date(new Timestamp(System.currentTimeMillis()));
        serviceTaskLogInfoTest.setSubTaskeId(1);
        serviceTaskLogInfoTest.setTaskId(1);
        serviceTaskLogInfoTest.setTaskOpinion("建议");
        serviceTaskLogInfoTest.setTaskRemark("remark");
        serviceTaskLogInfoTest.setTaskState(2);
        serviceTaskLogInfoTest.setTaskUser(1);
        serviceTaskLogInfoTest.setTaskUserName("测试人员");
        serviceTaskLogInfoTests.add(serviceTaskLogInfoTest);
        return serviceTaskLogInfoTests;
    }

}
