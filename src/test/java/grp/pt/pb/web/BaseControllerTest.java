package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.StaticApplication;

import java.sql.Timestamp;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.junit.Test;

public class BaseControllerTest {

	@Test
	public void theOperationLogHoldsAnAddedNetwork() throws Exception {
		Web web = Web.login();
		String parent = (String) Web.query("select bank_code from vw_pb_user where user_code = ?", Web.USER);
		web.postJson("addNetWork.do", "{\"code\":\"W802\",\"name\":\"网页日志网点\"}", "superCode", parent);
		assertEquals(200, web.status);
		String logs = web.post("loadLogs.do", "start", "0", "page", "1", "limit", "1000");
		assertEquals(logs, 200, web.status);
		assertTrue(logs, logs.contains("新增网点:W802"));
	}

	@Test
	public void aVouchersTaskLogIsRead() throws Exception {
		Web web = Web.login();
		Web.update("insert into pb_wf_tasklog(nodetask_id, voucher_no, task_opinion, log_sort, end_date) values(1, 'PV-L1', '网页初审', 2, current_timestamp)");
		String log = web.post("loadTaskLog.do", "rowid", "PV-L1", "filedNames", "[\"taskOpinion\"]");
		assertEquals(log, 200, web.status);
		assertTrue(log, log.contains("网页初审"));
	}

	@Test
	public void theSettlementModesAndStaffLevelsAreListed() throws Exception {
		Web web = Web.login();
		String modes = web.post("loadbanksetmode.do", "admdivCode", "000000");
		assertTrue(modes, modes.contains("{\"name\":\"同城跨行\",\"value\":\"2\"}"));
		String levels = web.post("loadUserType.do");
		assertTrue(levels, levels.contains("{\"name\":\"业务主管\",\"value\":\"1\"}"));
	}

	@Test
	public void aFailedVoucherOfAnyLengthIsRecordedAndShown() throws Exception {
		Web web = Web.login();
		String voucher = "<Voucher><Remark>" + StringUtils.repeat("长", 1000) + "</Remark></Voucher>";
		StaticApplication.getLogService().saveEVouMessageLog(new Object[] { 980080L, "PV-F1", "5201", "20260101",
				voucher.getBytes("GBK"), "001", "网页单位", 2, "解析失败", "000000", "2026", new Timestamp(System.currentTimeMillis()) });
		assertEquals(voucher, web.post("look.do", "id", "980080"));
	}

	@Test
	public void theVoucherViewerIsPointedAtTheExchange() throws Exception {
		Web web = Web.login();
		PayVoucher p = VoucherControllerTest.received("PV-O1", "10.00");
		JSONObject answer = JSONObject.fromObject(web.post("ocxVoucher.do", "billTypeId", String.valueOf(p.getBill_type_id()),
				"id", String.valueOf(p.getPay_voucher_id())));
		assertEquals(PbParameters.getStringParameter("pb.evoucherurl"), answer.getString("evoucherUrl"));
		assertEquals(PbParameters.getStringParameter("pb.evoucherurl"), answer.getString("esatmpUrl"));
		assertEquals("PV-O1", answer.getString("vouNos"));
	}
}
