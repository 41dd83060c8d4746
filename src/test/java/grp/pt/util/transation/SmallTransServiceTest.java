/*
 * Checks the small-transaction wrapper fetched by bean name. One callback inserts a row and
 * returns; another inserts a row and then throws. The test expects the exception back unchanged,
 * the first row kept and the second gone, so each callback must run in its own transaction that
 * commits or rolls back.
 */
package grp.pt.util.transation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import grp.pt.TestContext;
import grp.pt.util.BaseDAO;
import grp.pt.util.BeanFactoryUtil;

import org.junit.Test;

public class SmallTransServiceTest {

	private int count(BaseDAO dao, String code) {
		return dao.getCount("select * from gap_error_code where error_code = ?", new Object[] { code });
	}

	/** The wrapper as the program looks it up commits a good callback and rolls back a failing one. */
	@Test
	public void newTransExecuteCommitsOrRollsBack() throws Exception {
		// Called only to start the test context; the beans are then looked up through
		// BeanFactoryUtil.
		TestContext.get();
		ISmalTrans trans = (ISmalTrans) BeanFactoryUtil.getBean("smallTranService");
		final BaseDAO dao = (BaseDAO) BeanFactoryUtil.getBean("baseDAO");
		trans.newTransExecute(new ISmallTransService() {
			public void doExecute() throws Exception {
				dao.execute("insert into gap_error_code(error_code, sys_id, error_msg) values (?,?,?)",
						new Object[] { "TX-OK", 1, "kept" });
			}
		});
		try {
			trans.newTransExecute(new ISmallTransService() {
				public void doExecute() throws Exception {
					dao.execute("insert into gap_error_code(error_code, sys_id, error_msg) values (?,?,?)",
							new Object[] { "TX-FAIL", 1, "undone" });
					// The throw comes after the insert has run, so only a rollback can remove the
					// TX-FAIL row.
					throw new Exception("failed after the insert");
				}
			});
			// Reached only if newTransExecute swallowed the callback's exception.
			fail("the callback's exception must reach the caller");
		} catch (Exception e) {
			assertEquals("failed after the insert", e.getMessage());
		}
		assertEquals(1, count(dao, "TX-OK"));
		assertEquals(0, count(dao, "TX-FAIL"));
	}
}
