/*
 * Adds a workflow-state filter to a bill query. From a process id, node id and status code, it
 * appends an EXISTS subquery on the workflow task or task-log table, linked to the outer query
 * through bill.task_id. The outer query must therefore alias its bill table as "bill", and all
 * three fields must be set before the walker visits this object.
 */
package grp.pt.pb.plan;

import grp.pt.bill.ConditionPartObj;
import grp.pt.database.sql.LogicExpression;
import grp.pt.database.sql.Walker;

public class PlanIntegratedConditionPartObj extends ConditionPartObj implements LogicExpression {

    private static final long serialVersionUID = 1L;

    private long node_id = -1;
    private long proc_id = -1;
    private String status = null;

    @Override
    public Walker acceptWalke(Walker walker) {
        // Unset fields keep their initial -1 or null, so visiting before all three are set throws
        // instead of building a partial filter.
        if (status == null || proc_id == -1 || node_id == -1) {
            throw new RuntimeException("工作流状态错误");
        }
        // The leading " and 1 = 1" keeps the fragment well formed, so each branch can add its
        // clause with its own " and".
        StringBuffer sql = new StringBuffer().append(" and 1 = 1");
        if (status.equals("001")) {//别人待审
            // With status "002", proc_id 5 and node_id 7, the fragment ends "... t.task_state
            // in(2) and t.proc_id = 5 and t.node_id = 7)". The ids are longs, so they are appended
            // without quoting.
            sql.append(" and exists (select 1 from gap_wf_task t where t.task_id = bill.task_id and t.task_state in(2,4) and t.proc_id = ").append(proc_id).append(" and t.node_id = ").append(node_id).append(")");
        } else if (status.equals("002")) {//我的待审
            sql.append(" and exists (select 1 from gap_wf_task t where t.task_id = bill.task_id and t.task_state in(2) and t.proc_id = ").append(proc_id).append(" and t.node_id = ").append(node_id).append(")");
        } else if (status.equals("003")) {//已审核
            sql.append(" and exists (select 1 from gap_wf_task t where t.task_id = bill.task_id and  t.task_state in(3) and t.proc_id = ").append(proc_id).append(" and t.node_id = ").append(node_id).append(")");
        } else if (status.equals("004")) {//已审核
            // Status "004" produces the same clause as "003".
            sql.append(" and exists (select 1 from gap_wf_task t where t.task_id = bill.task_id and  t.task_state in(3) and t.proc_id = ").append(proc_id).append(" and t.node_id = ").append(node_id).append(")");
        } else if (status.equals("000")) {//已处理
            // Status "000" checks the task log table, with no task_state condition.
            sql.append(" and exists (select 1 from gap_wf_tasklog t where t.task_id = bill.task_id and t.proc_id = ").append(proc_id).append(" and t.node_id = ").append(node_id).append(")");
        } else {
            // Any code other than 000 to 004 throws, with the code in the message.
            throw new RuntimeException("状态为：" + status);
        }
        return walker.appendSql(sql.toString());
    }

    public long getNode_id() {
        return node_id;
    }

    public void setNode_id(long node_id) {
        this.node_id = node_id;
    }

    public long getProc_id() {
        return proc_id;
    }

    public void setProc_id(long proc_id) {
        this.proc_id = proc_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
