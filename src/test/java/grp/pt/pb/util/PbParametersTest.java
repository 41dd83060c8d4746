/*
 * Checks PbParameters against the test database: a public parameter and an absent key after the
 * TestContext starts, then a private parameter inserted with a value for one division and read for
 * that division and for another.
 */
package grp.pt.pb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import grp.pt.TestContext;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class PbParametersTest {

	@Test
	public void publicAndDivisionParametersAreRead() {
		TestContext.get();
		assertEquals(1, PbParameters.getIntParameter(PbParaConstant.PB_LICENSE_ENABLED));
		assertNull(PbParameters.getStringParameter("pb.no.such.parameter"));
		// The database of the context that PbParameters reads through (the last one started).
		JdbcTemplate db = (JdbcTemplate) StaticApplication.getBean("jdbcTemplate");
		db.execute("MERGE INTO PB_PARAMETER (para_id, para_key, is_public) KEY(para_id) VALUES ('940001', 'pb.test.private', 0)");
		db.execute("INSERT INTO PB_PARAMETER_VALUES (para_id, para_value, admdiv_code) VALUES ('940001', '7', '949901')");
		assertEquals(7, PbParameters.getIntParameter("pb.test.private", "949901"));
		// A division that has no value row reads as 0 rather than failing.
		assertEquals(0, PbParameters.getIntParameter("pb.test.private", "949902"));
	}

}
