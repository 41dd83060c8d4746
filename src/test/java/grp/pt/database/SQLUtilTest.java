package grp.pt.database;

import static org.junit.Assert.assertEquals;
import grp.pt.TestContext;
import grp.pt.bill.Paging;
import grp.pt.database.sql.Select;
import grp.pt.database.sql.Table;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class SQLUtilTest {

	/** The page total of a single-table DISTINCT select counts its distinct rows. */
	@Test
	public void pageTotalOfADistinctSelectCountsItsRows() {
		TestContext.get();
		Select select = new Select().from(new Table("gap_menu"));
		select.addField(null, "distinct parent_id");
		Paging page = new Paging();
		page.setLoadDataCount(true);
		SQLUtil.setPageTotleCount(page, select, null);
		assertEquals(((JdbcTemplate) TestContext.bean("jdbcTemplate")).queryForObject(
				"select count(1) from (select distinct parent_id from gap_menu)", Integer.class).intValue(), page.getDataCount());
	}
}
