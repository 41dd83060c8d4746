/*
 * Stores report definitions through the platform report service and reads them back by code
 * through the pb report service. Each definition's content joins a layout, a QuerySql with an
 * optional block between [? and ?] holding a #name# placeholder, and the query conditions naming
 * that parameter. getReportExecuteSql fills the placeholder from a parameter map, and the SQL it
 * returns is run directly on the JdbcTemplate to count rows.
 */
package grp.pt.pb.report.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import grp.pt.TestContext;
import grp.pt.pb.report.ReportService;
import grp.pt.report.IReportService;
import grp.pt.report.model.ReportDTO;
import grp.pt.util.model.Session;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class ReportServiceImplTest {

	@Test
	public void reportStoredByTheReportServiceIsLoadedAndRunByCode() throws Exception {
		IReportService store = TestContext.bean("gap.reportService");
		ReportService reports = TestContext.bean("pb.report.reportService");
		Session sc = new Session();
		sc.setTop_org(1);
		ReportDTO dto = new ReportDTO();
		dto.setReport_code("t_org");
		dto.setReport_name("机构");
		dto.setContent("<GridppReport>Object Report\r\n\tObject Font\r\n\t\tName='宋体'\r\n\tEnd\r\nEnd</GridppReport>"
				+ "<QuerySql>select code from gap_organize where 1=1 [? and id = #org_id# ?]</QuerySql>"
				+ "<QueryConditions><QueryCondition cnname=\"机构\" para_name=\"org_id\" condition_type=\"2\"/></QueryConditions>");
		store.addReport(sc, dto);

		// The stored layout has no RegisterNo, so loading is expected to add one with the value
		// REGISTER_NO_PLACEHOLDER.
		assertTrue(reports.loadReport("t_org").contains("RegisterNo='REGISTER_NO_PLACEHOLDER'"));
		// org_id 1 fills the block as "and id = 1", giving the single organisation with that id.
		String sql = reports.getReportExecuteSql("t_org", Collections.singletonMap("org_id", "1"));
		List<Map<String, Object>> rows = ((JdbcTemplate) TestContext.bean("jdbcTemplate")).queryForList(sql);
		assertEquals(1, rows.size());
		// An empty org_id is expected to drop the whole optional block, so the SQL must return as
		// many rows as an unfiltered select of gap_organize.
		sql = reports.getReportExecuteSql("t_org", Collections.singletonMap("org_id", ""));
		assertEquals(((JdbcTemplate) TestContext.bean("jdbcTemplate")).queryForList("select code from gap_organize").size(),
				((JdbcTemplate) TestContext.bean("jdbcTemplate")).queryForList(sql).size());
		// A code never stored must throw, and its message is compared exactly.
		try {
			reports.loadReport("t_none");
			fail();
		} catch (Exception e) {
			assertEquals("报表【t_none】不存在！", e.getMessage());
		}
	}

	/** A text value holding # stays one literal of the filter, beside the other values of the list. */
	@Test
	public void textFilterValueWithHashIsMatchedAsItIs() throws Exception {
		IReportService store = TestContext.bean("gap.reportService");
		ReportService reports = TestContext.bean("pb.report.reportService");
		JdbcTemplate jdbc = TestContext.bean("jdbcTemplate");
		Session sc = new Session();
		sc.setTop_org(1);
		ReportDTO dto = new ReportDTO();
		dto.setReport_code("t_org_code");
		dto.setReport_name("机构编码");
		dto.setContent("<GridppReport>Object Report\r\n\tObject Font\r\n\t\tName='宋体'\r\n\tEnd\r\nEnd</GridppReport>"
				+ "<QuerySql>select code from gap_organize where 1=1 [? and code in (#code#) ?]</QuerySql>"
				+ "<QueryConditions><QueryCondition cnname=\"编码\" para_name=\"code\" condition_type=\"1\"/></QueryConditions>");
		store.addReport(sc, dto);

		String code = jdbc.queryForObject("select code from gap_organize where id = 1", String.class);
		// If the code of id 1 is X, the value becomes "X,a#b", which is expected to split into two
		// text literals for the in list, with # kept as a character rather than read as a
		// placeholder mark; only the row X matches.
		String sql = reports.getReportExecuteSql("t_org_code", Collections.singletonMap("code", code + ",a#b"));
		List<Map<String, Object>> rows = jdbc.queryForList(sql);
		assertEquals(1, rows.size());
		assertEquals(code, rows.get(0).get("code"));
	}
}
