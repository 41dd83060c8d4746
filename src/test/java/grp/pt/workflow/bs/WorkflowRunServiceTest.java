/*
 * Builds small workflow processes in memory with `process()`, saves them through
 * `WorkflowPersistent`, and moves a bill of GAP_WF_BUSINESS through them with
 * `WorkflowTestService` and the `gap.workflowRunService` bean. Each test first merges its menus
 * into GAP_MENU. Before each signal, the test sets the session's current menu to the menu of the
 * node the bill waits at. Results are checked as node ids, which are the 1-based positions in the
 * arrays given to `process()`, and against the task log.
 */
package grp.pt.workflow.bs;

import static org.junit.Assert.assertEquals;

import grp.pt.TestContext;
import grp.pt.util.model.Session;
import grp.pt.workflow.IWorkflowRunService;
import grp.pt.workflow.core.WfContext;
import grp.pt.workflow.dao.WorkflowPersistent;
import grp.pt.workflow.model.WfBusinessDTO;
import grp.pt.workflow.model.WfNodeDTO;
import grp.pt.workflow.model.WfNodeTaskInfo;
import grp.pt.workflow.model.WfNodeTradeCode;
import grp.pt.workflow.model.WfProcessDTO;
import grp.pt.workflow.model.WfTaskLogInfo;
import grp.pt.workflow.model.WfTransferDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/** A bill of GAP_WF_BUSINESS through start, input (menu 901), audit (menu 902), end, and back. */
public class WorkflowRunServiceTest {

	@Test
	public void billGoesToAuditAndBackWithItsTaskLog() {
		JdbcTemplate jdbc = TestContext.bean("jdbcTemplate");
		for (long menu = 901; menu <= 902; menu++) {
			// MERGE with KEY(id) inserts or updates by id, so running the test again keeps one row
			// per menu.
			jdbc.update("MERGE INTO GAP_MENU (id, code, name) KEY(id) VALUES (?, ?, ?)", menu, "m" + menu, "menu " + menu);
		}
		jdbc.execute("CREATE TABLE IF NOT EXISTS TEST_WF_TRADE (detail_id NUMBER(19), bill_id NUMBER(19), pay_money NUMBER(18,2))");
		IWorkflowRunService run = TestContext.bean("gap.workflowRunService");
		// Builds start node 1, input node 2 at menu 901, audit node 3 at menu 902 and end node 4,
		// linked 1→2, 2→3, 3→4.
		WfProcessDTO proc = process("input and audit", new String[] { "S", "N", "N", "E" }, new long[] { 0, 901, 902, 0 },
				new int[][] { { 1, 2 }, { 2, 3 }, { 3, 4 } });
		// sending from input writes the bill into the trade table, sending it back from audit removes it
		for (int i = 2; i <= 3; i++) {
			WfNodeTradeCode trade = new WfNodeTradeCode();
			trade.setTcode("TEST_WF_TRADE");
			trade.setOp_type(i == 2 ? WfContext.OPTYPE_NEXT : WfContext.OPTYPE_BACK);
			// `get(i - 1)` turns the 1-based node id into a list index: i=2 puts the NEXT trade on
			// input, and i=3 puts the BACK trade on audit.
			proc.getNodeList().get(i - 1).setNodeTrades(Collections.singletonList(trade));
		}
		// The process is saved before `createProcess`, which starts the bill at the saved process.
		WorkflowPersistent.getInstance().saveWfProcess(proc);

		Session sc = admin(901);
		WorkflowTestService service = new WorkflowTestService();
		WfBusinessDTO bill = new WfBusinessDTO();
		bill.setDetail_id(5);
		// The bill starts waiting at input, node 2, and receives the `task_id` used by the later
		// lookups.
		service.createProcess(sc, bill);
		List<WfBusinessDTO> bills = Collections.singletonList(bill);
		service.signalProcess(sc, bills, WfContext.OPTYPE_NEXT, "send");
		assertEquals(3, run.getTaskById(sc, bill.getTask_id()).get(0).getNodeId());
		// The input node's NEXT trade wrote one row for `detail_id` 5.
		assertEquals(1, jdbc.queryForInt("SELECT COUNT(*) FROM TEST_WF_TRADE WHERE detail_id=5"));

		sc.setCurrMenuId(902);
		service.signalProcess(sc, bills, WfContext.OPTYPE_BACK, "back");
		assertEquals(2, run.getTaskById(sc, bill.getTask_id()).get(0).getNodeId());
		// The audit node's BACK trade removed that row again.
		assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM TEST_WF_TRADE WHERE detail_id=5"));
		// GAP_WF_TRADE holds one row per trade run for the bill: one on the send and one on the
		// back.
		assertEquals(2, jdbc.queryForInt("SELECT COUNT(*) FROM GAP_WF_TRADE WHERE voucher_id=5"));
		List<WfTaskLogInfo> log = run.getTaskLog(sc, bill.getTask_id());
		// input, send to audit, back to input, then the task now waiting at input
		assertEquals(4, log.size());
		assertEquals("send", log.get(1).getTaskOpinion());
		// Log entry 1 is the send, which leads to audit node 3; entry 2 is the back, which leads
		// to input node 2.
		assertEquals(3, log.get(1).getNextNodeId());
		assertEquals("back", log.get(2).getTaskOpinion());
		assertEquals(2, log.get(2).getNextNodeId());
	}

	@Test
	public void backFromJoinLeavesNoTaskAtTheJoin() {
		JdbcTemplate jdbc = TestContext.bean("jdbcTemplate");
		for (long menu = 911; menu <= 914; menu++) {
			jdbc.update("MERGE INTO GAP_MENU (id, code, name) KEY(id) VALUES (?, ?, ?)", menu, "m" + menu, "menu " + menu);
		}
		IWorkflowRunService run = TestContext.bean("gap.workflowRunService");
		// start, input (911), fork to 912 and 913, join (914), end
		WfProcessDTO proc = process("fork and join", new String[] { "S", "N", "F", "N", "N", "J", "E" },
				new long[] { 0, 911, 0, 912, 913, 914, 0 }, new int[][] { { 1, 2 }, { 2, 3 }, { 3, 4 }, { 3, 5 }, { 4, 6 }, { 5, 6 }, { 6, 7 } });
		WorkflowPersistent.getInstance().saveWfProcess(proc);

		Session sc = admin(911);
		WorkflowTestService service = new WorkflowTestService();
		WfBusinessDTO bill = new WfBusinessDTO();
		bill.setDetail_id(6);
		service.createProcess(sc, bill);
		List<WfBusinessDTO> bills = Collections.singletonList(bill);
		// The send from input leaves a task on each branch, at nodes 4 and 5.
		service.signalProcess(sc, bills, WfContext.OPTYPE_NEXT, "send");
		sc.setCurrMenuId(912);
		// Only the branch at 912 (node 4) advances, so one task reaches the join while the other
		// waits at node 5.
		service.signalProcess(sc, bills, WfContext.OPTYPE_NEXT, "send");
		sc.setCurrMenuId(914);
		service.signalProcess(sc, bills, WfContext.OPTYPE_BACK, "back");
		List<Long> nodes = new ArrayList<Long>();
		for (WfNodeTaskInfo task : run.getTaskById(sc, bill.getTask_id())) {
			nodes.add(task.getNodeId());
		}
		// The tasks are sorted because the order in which `getTaskById` returns them is not relied
		// on.
		Collections.sort(nodes);
		// the branch that reached the join is back at 912, the other still waits at 913
		assertEquals(Arrays.asList(4L, 5L), nodes);
	}

	@Test
	public void moveTaskPutsTheBillAtTheTargetMenu() {
		JdbcTemplate jdbc = TestContext.bean("jdbcTemplate");
		for (long menu = 921; menu <= 922; menu++) {
			jdbc.update("MERGE INTO GAP_MENU (id, code, name) KEY(id) VALUES (?, ?, ?)", menu, "m" + menu, "menu " + menu);
		}
		IWorkflowRunService run = TestContext.bean("gap.workflowRunService");
		WorkflowPersistent.getInstance().saveWfProcess(process("input and check", new String[] { "S", "N", "N", "E" },
				new long[] { 0, 921, 922, 0 }, new int[][] { { 1, 2 }, { 2, 3 }, { 3, 4 } }));

		Session sc = admin(921);
		WfBusinessDTO bill = new WfBusinessDTO();
		bill.setDetail_id(7);
		new WorkflowTestService().createProcess(sc, bill);
		// `moveTask` takes the bill from menu 921 straight to menu 922 without a signal, so no
		// trade or send log line is added.
		run.moveTask(sc, Collections.singletonList(bill), 921, 922);
		assertEquals(3, run.getTaskById(sc, bill.getTask_id()).get(0).getNodeId());
		// the input's log line now leads to the check node
		assertEquals(3, run.getTaskLog(sc, bill.getTask_id()).get(0).getNextNodeId());
	}

	@Test
	public void backFromAfterSubFlowGoesToTheSubFlowsLastNode() {
		JdbcTemplate jdbc = TestContext.bean("jdbcTemplate");
		for (long menu = 931; menu <= 933; menu++) {
			jdbc.update("MERGE INTO GAP_MENU (id, code, name) KEY(id) VALUES (?, ?, ?)", menu, "m" + menu, "menu " + menu);
		}
		IWorkflowRunService run = TestContext.bean("gap.workflowRunService");
		WfProcessDTO sub = process("sub check", new String[] { "S", "N", "E" }, new long[] { 0, 932, 0 }, new int[][] { { 1, 2 }, { 2, 3 } });
		// The sub-process is saved first, so its process id exists when it is set on the parent's
		// node.
		WorkflowPersistent.getInstance().saveWfProcess(sub);
		// start, input (931), the sub-flow (check at 932), audit (933), end
		WfProcessDTO proc = process("input, sub-flow and audit", new String[] { "S", "N", "P", "N", "E" },
				new long[] { 0, 931, 0, 933, 0 }, new int[][] { { 1, 2 }, { 2, 3 }, { 3, 4 }, { 4, 5 } });
		// Index 2 is node 3, the sub-process node (type P) between input 931 and audit 933.
		proc.getNodeList().get(2).setSubProcId(sub.getProcId());
		WorkflowPersistent.getInstance().saveWfProcess(proc);

		Session sc = admin(931);
		WorkflowTestService service = new WorkflowTestService();
		WfBusinessDTO bill = new WfBusinessDTO();
		bill.setDetail_id(8);
		service.createProcess(sc, bill);
		List<WfBusinessDTO> bills = Collections.singletonList(bill);
		service.signalProcess(sc, bills, WfContext.OPTYPE_NEXT, "send");
		sc.setCurrMenuId(932);
		service.signalProcess(sc, bills, WfContext.OPTYPE_NEXT, "send");
		// After the sub-flow's check node sends, the bill is back in the parent process, at audit.
		assertEquals(proc.getProcId(), run.getTaskById(sc, bill.getTask_id()).get(0).getProcId());
		sc.setCurrMenuId(933);
		service.signalProcess(sc, bills, WfContext.OPTYPE_BACK, "back");
		List<WfNodeTaskInfo> tasks = run.getTaskById(sc, bill.getTask_id());
		// the bill is back at the sub-flow's check node
		assertEquals(1, tasks.size());
		assertEquals(sub.getProcId(), tasks.get(0).getProcId());
		assertEquals(2, tasks.get(0).getNodeId());
		sc.setCurrMenuId(932);
		// Sending again from the sub-flow's check node returns the bill to the parent's audit
		// node, node 4.
		service.signalProcess(sc, bills, WfContext.OPTYPE_NEXT, "send");
		tasks = run.getTaskById(sc, bill.getTask_id());
		assertEquals(proc.getProcId(), tasks.get(0).getProcId());
		assertEquals(4, tasks.get(0).getNodeId());
	}

	/** A process of GAP_WF_BUSINESS with nodes 1..n of the given types and menus, joined by the given lines. */
	static WfProcessDTO process(String name, String[] types, long[] menus, int[][] lines) {
		WfProcessDTO proc = new WfProcessDTO();
		proc.setProcName(name);
		proc.setTableName("GAP_WF_BUSINESS");
		proc.setOrgId(1);
		proc.setEnabled(1);
		// Node 1 is the start node, matching the "S" that every test puts first.
		proc.setStartNodeId(1);
		proc.setNodeList(new ArrayList<WfNodeDTO>());
		proc.setTransferList(new ArrayList<WfTransferDTO>());
		for (int i = 1; i <= types.length; i++) {
			WfNodeDTO node = new WfNodeDTO();
			// Node ids are 1..n in array order, so the `menus[i - 1]` and `types[i - 1]` entries
			// line up with them.
			node.setNodeId(i);
			node.setNodeType(types[i - 1]);
			node.setNodeName("node " + i);
			node.setMenuId(menus[i - 1]);
			proc.getNodeList().add(node);
		}
		for (int i = 0; i < lines.length; i++) {
			WfTransferDTO line = new WfTransferDTO();
			// Lines are numbered 1.. in the given order; every line is a NEXT transfer, so
			// backward moves come from the engine's BACK handling, not from a drawn line.
			line.setTransId(i + 1);
			line.setStartNodeId(lines[i][0]);
			line.setEndNodeId(lines[i][1]);
			line.setTransType(WfTransferDTO.TRANSFER_TYPE_NEXT);
			proc.getTransferList().add(line);
		}
		return proc;
	}

	/** The administrator's session at a menu. */
	static Session admin(int menu) {
		// The session uses user 1 and top organization 1, the same organization id that
		// `process()` sets on every process.
		Session sc = new Session();
		sc.setUserId(1);
		sc.setUserCode("admin");
		sc.setTop_org(1);
		sc.setCurrMenuId(menu);
		return sc;
	}
}
