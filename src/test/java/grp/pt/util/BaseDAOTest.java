package grp.pt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import grp.pt.TestContext;
import grp.pt.report.model.ReportDTO;
import grp.pt.util.error.bo.ErrorCodeBO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class BaseDAOTest {

	private final BaseDAO dao = TestContext.bean("baseDAO");

	/** Batch insert and update by property names, then a count and a ROWNUM page of a query. */
	@Test
	public void batchWritesAndPagedQuery() {
		List<ErrorCodeBO> rows = new ArrayList<ErrorCodeBO>();
		for (int i = 1; i <= 5; i++) {
			ErrorCodeBO b = new ErrorCodeBO();
			b.setError_code("BD" + i);
			b.setSys_id(55);
			b.setError_msg("m" + i);
			rows.add(b);
		}
		dao.batchInsert("GAP_ERROR_CODE", rows);
		rows.get(3).setError_msg("upd");
		dao.batchUpdate("GAP_ERROR_CODE", "error_msg#error_code", rows);

		Pagination page = new Pagination();
		page.setNumPerPage(2);
		page.setCurPage(2);
		dao.queryForPageList("select error_code, error_msg from gap_error_code where sys_id = ? order by error_code",
				new Object[] { 55 }, page);
		assertEquals(5, page.getTotalRows());
		List<?> list = page.getResultList();
		assertEquals(2, list.size());
		assertEquals("BD4", ((Map<?, ?>) list.get(1)).get("error_code"));
		assertEquals("upd", ((Map<?, ?>) list.get(1)).get("error_msg"));
	}

	/** A batch insert answers its row count and keeps the time of a Timestamp property. */
	@Test
	public void batchInsertCountsRowsAndKeepsTheTime() {
		ReportDTO r = new ReportDTO();
		r.setReport_id(41001);
		r.setReport_code("bd_ts");
		r.setCreate_date(Timestamp.valueOf("2020-01-02 03:04:05"));
		assertEquals(1, dao.batchInsert("GAP_REPORT_MANAGER", Collections.singletonList(r)));
		assertEquals(Timestamp.valueOf("2020-01-02 03:04:05"), ((JdbcTemplate) TestContext.bean("jdbcTemplate"))
				.queryForObject("select create_date from gap_report_manager where report_id = 41001", Timestamp.class));
	}

	/** A delete whose condition properties are all null deletes no row of the table. */
	@Test
	public void deleteWithNoConditionValueDeletesNothing() {
		ErrorCodeBO b = new ErrorCodeBO();
		b.setError_code("BDDEL");
		b.setSys_id(56);
		dao.batchInsert("GAP_ERROR_CODE", Collections.singletonList(b));
		assertEquals(0, dao.deleteData("GAP_ERROR_CODE", "error_code", new ErrorCodeBO()));
		assertEquals(1, dao.getCount("select error_code from gap_error_code where error_code = ?", new Object[] { "BDDEL" }));
	}

	/** Several values of one sequence drawn in one query (SequenceFactory over USER_OBJECTS). */
	@Test
	public void batchNextValGivesDistinctIncreasingIds() {
		dao.execute("create sequence if not exists seq_basedao_test");
		long[] ids = dao.getBatchNextVal("seq_basedao_test", 3);
		assertEquals(3, ids.length);
		assertTrue(ids[0] < ids[1] && ids[1] < ids[2]);
	}
}
