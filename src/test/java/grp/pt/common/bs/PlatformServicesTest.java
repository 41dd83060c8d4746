/*
 * Saves an organisation, a user, a menu and element values through the services of the test
 * context and reads them back. It also checks that an unknown cache prefix gives an empty list.
 */
package grp.pt.common.bs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import grp.pt.TestContext;
import grp.pt.common.ICacheService;
import grp.pt.common.IMasterDataService;
import grp.pt.common.IMenuService;
import grp.pt.common.IOrgService;
import grp.pt.common.IUserService;
import grp.pt.common.model.ElementDTO;
import grp.pt.common.model.Menu;
import grp.pt.common.model.Organization;
import grp.pt.common.model.User;
import grp.pt.util.MD5;
import grp.pt.util.model.Session;

import java.sql.Timestamp;

import org.junit.Test;

/** A user, an organisation and a menu saved and read back through their services. */
public class PlatformServicesTest {

	private final Session session = new Session();
	{
		session.setUserId(1);
		session.setTop_org(1);
	}

	@Test
	public void organisationIsPlacedUnderItsParent() {
		IOrgService orgs = TestContext.bean("gap.orgService");
		Organization org = new Organization();
		org.setCode("002");
		org.setName("下级单位");
		org.setParent_id(1);
		// Saved under parent 1, the organisation should come back at level 2, with id1 the parent,
		// id2 itself, in_code beginning with "00001", and the parent no longer a leaf.
		long id = orgs.addOrganization(session, org).getId();
		Organization read = orgs.loadOrgById(id);
		assertEquals("下级单位", read.getName());
		assertEquals(2, read.getLevel_num());
		assertEquals(1, read.getId1());
		assertEquals(id, read.getId2());
		assertTrue(read.getIn_code().startsWith("00001"));
		assertEquals(0, orgs.loadOrgById(1).getIs_leaf());
	}

	@Test
	public void userIsSavedWithHashedPassword() {
		IUserService users = TestContext.bean("gap.userService");
		User user = new User();
		user.setCode("clerk1");
		user.setName("柜员");
		user.setPassword("secret");
		user.setBelong_org(1);
		user.setEnabled(1);
		user.setStart_date(Timestamp.valueOf("2000-01-01 00:00:00"));
		user.setEnd_date(Timestamp.valueOf("2099-01-01 00:00:00"));
		long id = users.addNewUser(session, user).getId();
		User read = users.getUserByCode("clerk1");
		assertEquals(id, read.getId());
		assertEquals("柜员", read.getName());
		// The stored password is checked through MD5.authenticatePassword, not compared with the
		// plain text.
		assertTrue(MD5.authenticatePassword(read.getPassword(), "secret"));
	}

	@Test
	public void menuIsReadBackById() throws Exception {
		IMenuService menus = TestContext.bean("gap.menuService");
		Menu menu = new Menu();
		menu.setCode("M01");
		menu.setName("支付");
		long id = menus.addMenu(session, menu).getId();
		assertEquals("支付", menus.loadMenuById(id).getName());
	}

	@Test
	public void aPrefixWithNoCachedIdListGivesAnEmptyList() {
		ICacheService cache = TestContext.bean("gap.cacheService");
		assertTrue(cache.getObjectList("PlatformServicesTest.none.").isEmpty());
	}

	@Test
	public void anElementValueIsFoundByItsWholeName() {
		IMasterDataService master = TestContext.bean("gap.masterDbService");
		// One name begins with the other, so finding code "22" shows that the lookup matches the
		// whole name.
		master.addEleValue(session, "PAY_TYPE", payType("21", "直接支付"));
		master.addEleValue(session, "PAY_TYPE", payType("22", "直接支付退回"));
		assertEquals("22", master.loadEleByValue("PAY_TYPE", "120000", "直接支付退回").getCode());
	}

	private static ElementDTO payType(String code, String name) {
		ElementDTO value = new ElementDTO();
		value.setCode(code);
		value.setName(name);
		value.setAdmdiv_code("120000");
		return value;
	}
}
