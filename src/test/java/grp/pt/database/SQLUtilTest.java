package grp.pt.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import grp.pt.TestContext;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.OrderObj;
import grp.pt.bill.Paging;
import grp.pt.database.sql.SimpleOrder;
import grp.pt.database.sql.SqlGenerator;
import grp.pt.database.sql.Select;
import grp.pt.database.sql.Table;
import grp.pt.database.sql.Where;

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

	/** The page helper's total of a single-table DISTINCT select counts its distinct rows. */
	@Test
	public void pageHelperTotalOfADistinctSelectCountsItsRows() {
		Select select = new Select().from(new Table("gap_menu"));
		select.addField(null, "distinct parent_id");
		Paging page = new Paging();
		page.setLoadDataCount(true);
		new PageCountHelper((DaoSupport) TestContext.bean("gap.database.jdbc.daosupportimpl")).setPageTotleCount(page, select);
		assertEquals(((JdbcTemplate) TestContext.bean("jdbcTemplate")).queryForObject(
				"select count(1) from (select distinct parent_id from gap_menu)", Integer.class).intValue(), page.getDataCount());
	}

	/** The page total of a select whose where holds no condition counts every row. */
	@Test
	public void pageTotalOfASelectWithAnEmptyWhereCountsEveryRow() {
		TestContext.get();
		Select select = new Select().from(new Table("gap_menu"));
		select.where(new Where());
		Paging page = new Paging();
		page.setLoadDataCount(true);
		SQLUtil.setPageTotleCount(page, select, null);
		assertEquals(((JdbcTemplate) TestContext.bean("jdbcTemplate")).queryForObject(
				"select count(1) from gap_menu", Integer.class).intValue(), page.getDataCount());
	}

	/** An order removed from a condition by its field name leaves the ORDER BY that the condition gives. */
	@Test
	public void orderRemovedByItsKeyLeavesTheOrderBy() {
		TestContext.get();
		ConditionObj obj = new ConditionObj();
		obj.addOrderByKey(new OrderObj(new SimpleOrder("code", true)));
		obj.addOrderByKey(new OrderObj(new SimpleOrder("name", false)));
		obj.removeOrderByKey("code");
		Select select = new Select().from(new Table("gap_menu"));
		SQLUtil.addCondition(select, obj);
		String sql = SqlGenerator.generateSql(select);
		assertTrue(sql, sql.contains("name desc") && !sql.contains("code"));
	}
}
