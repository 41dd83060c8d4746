/*
 * Appends the workflow engine's task-filter SQL for the current session and the condition value,
 * qualifying columns with the source alias "objsrc_" followed by an object id. The id comes from
 * the condition itself or, when unset, from the walker's object's task_id attribute. The engine is
 * fetched once and cached in a static field shared by all instances.
 */
package grp.pt.pb.common.condtion;

import grp.pt.StaticApplicationContext;
import grp.pt.bill.ConditionPartObj;
import grp.pt.borm.model.ObjectAttrDTO;
import grp.pt.borm.model.ObjectDTO;
import grp.pt.database.ObjectUtil;
import grp.pt.database.sql.LogicExpression;
import grp.pt.database.sql.OdmSqlWalker;
import grp.pt.database.sql.Walker;
import grp.pt.util.model.Session;
import grp.pt.workflow.IWorkflowRunService;

/**
 * 
 * <p>
 * Description:工作流公共查询条件的支持,非常注意：不能随意修改
 * </p>
 * 
 */
public class CommonFlowConditionPartObj extends ConditionPartObj implements
        LogicExpression {

    /**
     * Set through setCurrSession and passed to the engine; it stays null if that setter is never
     * called.
     */
    private Session currSession = null;

    private static final long serialVersionUID = -3701869094736223782L;

    //工作流引擎接口
    private static IWorkflowRunService flow = null;

    public IWorkflowRunService getWorkflowEngine() {
        if (flow == null) {
            flow = (IWorkflowRunService) StaticApplicationContext
                    .getBean("gap.workflowRunService");
            if (flow == null) {
                throw new RuntimeException("无法取出工作流引擎！");
            }
        }
        return flow;
    }

    @Override
    public Walker acceptWalke(final Walker walker) {
        long objId = super.getObjId();
        // Zero means no object id was given, so the id is taken from the task_id attribute; this
        // path requires the walker to be an OdmSqlWalker, and with no such attribute the alias
        // stays objsrc_0.
        if (objId == 0) {
            final ObjectDTO table = ((OdmSqlWalker) walker).getObjectDTO();
            final ObjectAttrDTO attr = table.getObjAttribute("task_id");
            if (attr != null) {
                objId = ObjectUtil.getObjectId(attr);
            }
        }

        // For object id 42, the engine builds the task condition against alias objsrc_42.
        return walker.appendSql(getWorkflowEngine().getTaskSqlNoTableName(
                this.currSession, (String) getValue(), "objsrc_" + objId));
    }

    public void setCurrSession(Session session) {
        this.currSession = session;

    }

}
