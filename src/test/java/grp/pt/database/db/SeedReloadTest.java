package grp.pt.database.db;

import static org.junit.Assert.assertEquals;
import grp.pt.TestContext;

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
		String counts = "SELECT (SELECT COUNT(*) FROM GAP_BIZ_TYPE) || '/' || (SELECT COUNT(*) FROM PB_REFLECT_FIELD) || '/'"
				+ " || (SELECT COUNT(*) FROM GAP_BORM_OBJATTR) FROM DUAL";
		String before = jt.queryForObject(counts, String.class);
		new ClassPathXmlApplicationContext("classpath:spring/base.xml").close();
		assertEquals(before, jt.queryForObject(counts, String.class));
	}
}
