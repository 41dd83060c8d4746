/*
 * Saves table definitions with their fields and reads them back by table, by name and by a where
 * text. Saves and deletes an IP right, looks up an unknown organisation type code, and checks the
 * where clause that the data-right service builds for a bank user against inline rows.
 */
package grp.pt.common.bs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import grp.pt.TestContext;
import grp.pt.common.IDataRightService;
import grp.pt.common.IRightManageService;
import grp.pt.common.dao.DictionaryDAO;
import grp.pt.common.dao.IpOperationDAO;
import grp.pt.common.model.FieldDes;
import grp.pt.common.model.IPOperationDTO;
import grp.pt.common.model.TableDes;
import grp.pt.util.BaseDAO;
import grp.pt.util.model.Session;

import java.util.Arrays;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/** Table definitions with their fields, IP rights and a user's organisation rights. */
public class DictionaryAndRightsTest {

	/**
	 * The instance initializer sets user and top organisation on each test instance's session.
	 */
	private final Session session = new Session();
	{
		session.setUserId(1);
		session.setTop_org(1);
	}

	/**
	 * Wires the DAO and the service by hand around the context's baseDAO bean.
	 */
	private DictionaryDbService dictionary() {
		DictionaryDAO dao = new DictionaryDAO();
		dao.setBaseDAO(TestContext.<BaseDAO>bean("baseDAO"));
		DictionaryDbService service = new DictionaryDbService();
		service.setDao(dao);
		return service;
	}

	private static TableDes table(String code) {
		TableDes table = new TableDes();
		table.setCode(code);
		table.setName("测试表");
		table.setSys_id(2);
		return table;
	}

	private static FieldDes field(String code) {
		FieldDes field = new FieldDes();
		field.setField_code(code);
		field.setField_name("金额");
		return field;
	}

	@Test
	public void aTableIsSavedWithItsFields() {
		DictionaryDbService service = dictionary();
		TableDes table = service.addTableDes(session, table("PB_DICT_TEST1"), Arrays.asList(field("amount")));
		assertEquals(1, service.loadFieldDesByTableDes(session, table).size());
		assertEquals("amount", service.loadFieldDesByTableDes(session, table).get(0).getField_code());
	}

	@Test
	public void aTableIsFoundByItsName() {
		DictionaryDbService service = dictionary();
		TableDes table = service.addTableDes(session, table("PB_DICT_TEST2"), Arrays.asList(field("amount")));
		assertEquals("amount", service.loadFieldDesByTablename(session, "PB_DICT_TEST2").get(0).getField_code());
		// loadTableDes takes where text; here it is "id = " followed by the saved id.
		TableDes read = (TableDes) service.loadTableDes(session, "id = " + table.getId()).get(0);
		assertEquals("PB_DICT_TEST2", read.getCode());
		assertEquals(2, read.getSys_id());
	}

	@Test
	public void aDeletedIpRightIsGone() {
		IpOperationDAO dao = new IpOperationDAO();
		dao.setDao(TestContext.<BaseDAO>bean("baseDAO"));
		IPOperationDTO ip = new IPOperationDTO();
		ip.setId(5);
		ip.setOrg_type(3);
		ip.setUpip("10.0.0.1");
		ip.setDownip("10.0.0.9");
		dao.addNewIpOperationDTO(ip);
		dao.deleteIpOprDTO(ip);
		// The lookup by organisation type 3 and id 5 after the delete must return an empty list.
		assertTrue(dao.getIpOperationDTOByTypeAndId(3, 5).isEmpty());
	}

	@Test
	public void anUnknownOrganisationTypeCodeGivesMinusOne() {
		IpOperationDAO dao = new IpOperationDAO();
		dao.setDao(TestContext.<BaseDAO>bean("baseDAO"));
		assertEquals(-1, dao.getOrgTypeIdByCode("NO_SUCH_TYPE"));
	}

	/** A bank user (type 2, organisation type 4) sees the rows of its own banks and those of no bank. */
	@Test
	public void anOrdinaryUserSeesTheRowsOfItsOrganisations() {
		Session clerk = new Session();
		clerk.setUserId(77);
		clerk.setTop_org(1);
		clerk.setUserType(2);
		clerk.setOrgTypeId(4);
		// Gives user 77 the single organisation 5.
		TestContext.<IRightManageService>bean("gap.rightManageService").saveUserOrgRgiht(clerk, 77, new long[] { 5 });
		String where = TestContext.<IDataRightService>bean("gap.dataRightService").getUserOrgRight(clerk, "t").getWhereClause();
		// Inline rows carry bank_id 5, 6 and 0. Only 5 and 0 should pass, so the count is 2.
		String sql = "select count(*) from (select 5 bank_id from dual union all select 6 from dual union all select 0 from dual) t where 1=1 ";
		assertEquals(2, TestContext.<JdbcTemplate>bean("jdbcTemplate").queryForObject(sql + where, Integer.class).intValue());
	}
}
