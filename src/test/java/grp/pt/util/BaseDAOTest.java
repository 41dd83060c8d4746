package grp.pt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import grp.pt.TestContext;
import grp.pt.util.error.bo.ErrorCodeBO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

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

	/** Several values of one sequence drawn in one query (SequenceFactory over USER_OBJECTS). */
	@Test
	public void batchNextValGivesDistinctIncreasingIds() {
		dao.execute("create sequence if not exists seq_basedao_test");
		long[] ids = dao.getBatchNextVal("seq_basedao_test", 3);
		assertEquals(3, ids.length);
		assertTrue(ids[0] < ids[1] && ids[1] < ids[2]);
	}
}
