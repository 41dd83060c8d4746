/*
 * Restricts a query to bills that have a matching workflow task by emitting an EXISTS subquery
 * over a subclass-chosen relation table. acceptWalke reads the bill type id from Parameters under
 * the subclass's key and selects from the relation table aliased r. It matches rows on that bill
 * type and on the subclass's bill field against r.bill_id, then appends the workflow engine's task
 * SQL for the current session and the condition value. Subclasses supply the four names, and
 * setCurrSession should be called before walking. The engine reference is held in a static field,
 * so every instance of every subclass shares one lookup.
 */
package grp.pt.pb.common.condtion;

import grp.pt.StaticApplicationContext;
import grp.pt.bill.ConditionPartObj;
import grp.pt.database.sql.And;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Exists;
import grp.pt.database.sql.Field;
import grp.pt.database.sql.LogicExpression;
import grp.pt.database.sql.NativeSQL;
import grp.pt.database.sql.Select;
import grp.pt.database.sql.Table;
import grp.pt.database.sql.Walker;
import grp.pt.database.sql.Where;
import grp.pt.util.Parameters;
import grp.pt.util.model.Session;
import grp.pt.workflow.IWorkflowRunService;

/**
 * <p>Description: 定义了条件结构的扩展方式</p>
 * 非常注意：不能随意修改
 *
 */
public abstract class AbstractBillConditionPartObj extends
        ConditionPartObj implements LogicExpression {

    private static final long serialVersionUID = 1865532359403756862L;

    //工作流引擎接口
    private static IWorkflowRunService flow = null;

    /**
     * Passed to the workflow engine when the task SQL is built; it stays null unless
     * setCurrSession is called first.
     */
    private Session currSession = null;

    /**
     * @return the currSession
     */
    public Session getCurrSession() {
        return currSession;
    }

    /**
     * @param currSession
     *            the currSession to set
     */
    public void setCurrSession(Session currSession) {
        this.currSession = currSession;
    }

    /**
     * Looks up the engine bean on the first call and caches it in the static field; if the bean is
     * missing, a RuntimeException is thrown on each call until a lookup succeeds.
     */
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
        /**
         * 用exist提高效率
         */
        String billTypeId = Parameters.getStringParameter(this
                .getBillTypeParamKey());
        // Only the tree is built here; the Exists is wrapped in an And, and nothing reaches the
        // walker until that And is walked at the end.
        And and = new And();
        Exists exi = new Exists();
        and.addLogics(exi);

        Select select = new Select();
        exi.add(select);
        // Selects the constant 1 because EXISTS only tests whether any row matches.
        select.addField(new Field("1"));
        select.from(new Table(this.getRelationTable(), "r"));

        Where where = new Where();
        select.where(where);
        where.add(new Eq("bill_type_id", billTypeId));
        where.and(new Eq(this.getBillFieldName(), "r.bill_id"));
        where
                .add(new NativeSQL(getWorkflowEngine().getTaskSql(
                        this.getCurrSession(), (String) getValue(), null, "r")));

        // Emits the whole EXISTS clause into the walker in one pass, after the subquery is
        // complete.
        and.acceptWalke(walker);

        return walker;
    }

    /**
     * <p>Description: 返回工作流对应单据关联表的表名</p>
     * @return the relation table name
     */
    public abstract String getRelationTable();

    /**
     * <p>Description: 返回工作流配置单据参数配置的key</p>
     * @return the parameter key
     */
    public abstract String getBillTypeParamKey();

    /**
     * <p>Description: 返回单据在工作流关联表中使用的字段名</p>
     * @return the filed Name
     */
    public abstract String getBillFieldName();

    /**
     * <p>Description: 返回子类的业务对象表</p>
     * @return the table Name
     */
    public abstract String getBillTableName();
}
