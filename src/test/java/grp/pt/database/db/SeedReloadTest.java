package grp.pt.database.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import grp.pt.StaticApplicationContext;
import grp.pt.TestContext;
import grp.pt.idgen.IdGen;
import grp.pt.pb.common.IParameterService;
import grp.pt.pb.common.model.ParameterDTO;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * A restart: the program's schema and seed rows (spring/base.xml's loader of db/*.sql) loaded again onto the database
 * that already holds them.
 */
public class SeedReloadTest {

	@Test
	public void theSchemaAndSeedsLoadAgainOntoTheSameDatabaseAndLeaveItsRowsAsTheyWere() {
		JdbcTemplate jt = TestContext.bean("jdbcTemplate");
		IParameterService paras = TestContext.bean("pb.common.impl.ParameterService");
		// Three counts in one string, such as "5/40/300", compared as a whole: any of the tables
		// gaining or losing rows changes it.
		String counts = "SELECT (SELECT COUNT(*) FROM GAP_BIZ_TYPE) || '/' || (SELECT COUNT(*) FROM PB_REFLECT_FIELD) || '/'"
				+ " || (SELECT COUNT(*) FROM GAP_BORM_OBJATTR) FROM DUAL";
		String before = jt.queryForObject(counts, String.class);
		// Drawn before the reload so the ids after it can be checked to be greater.
		long drawn = IdGen.genNumId("SEQ_GAP_ORGANIZE_ID");
		// Both parameters are set to "0" before the reload, which must not reset them.
		paras.editPara(1, parameter("50004", "pb.realpay.trans", "0"));
		paras.editPara(0, parameter("50001", "plan.isCreatePlanBalance", "0"));
		new ClassPathXmlApplicationContext("classpath:spring/base.xml").close();
		// the reloaded context took the static holder: give it back to the program's
		new StaticApplicationContext().setApplicationContext(TestContext.get());
		assertEquals(before, jt.queryForObject(counts, String.class));
		// the ids held in memory come first, then those the counter gives
		for (int i = 0; i < 2 * IdGen.ONCE_FETCH_COUNT; i++) {
			long next = IdGen.genNumId("SEQ_GAP_ORGANIZE_ID");
			assertTrue(next + " after " + drawn, next > drawn);
			drawn = next;
		}
		// Called before reading so the values checked are those after the reload.
		paras.synchronise();
		assertEquals("0", paras.getParameter("pb.realpay.trans"));
		assertEquals("0", paras.getParameter("plan.isCreatePlanBalance", "000000"));
	}

	private static ParameterDTO parameter(String id, String key, String value) {
		ParameterDTO p = new ParameterDTO();
		p.setPara_id(id);
		p.setPara_key(key);
		p.setAdmdiv_code("000000");
		p.setDefault_value(value);
		p.setPara_value(value);
		return p;
	}
}
