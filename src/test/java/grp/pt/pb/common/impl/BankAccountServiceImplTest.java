package grp.pt.pb.common.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import grp.pt.TestContext;
import grp.pt.pb.common.IBankAccountService;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.util.model.Session;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * A bank account saved, read back by its number, and a second account of the same number and type
 * refused.
 */
public class BankAccountServiceImplTest {

	private final IBankAccountService service = TestContext.bean("pb.common.BankAccountService");

	private static BankAccount account(String id) {
		BankAccount a = new BankAccount();
		a.setAccount_id(id);
		a.setAccount_no("9400000000000001");
		a.setAccount_name("测试单位零余额账户");
		a.setAccount_type_code("1");
		a.setFund_type_code("1");
		a.setPay_type_code("12");
		a.setAdmdiv_code("940000");
		a.setBank_id(94);
		return a;
	}

	@Test
	public void aSavedAccountIsLoadedBackAndNotSavedTwice() throws Exception {
		service.saveBankAccount(new Session(), account("940001"));
		BankAccount loaded = service.loadAccountByAccountNo("9400000000000001");
		assertEquals("测试单位零余额账户", loaded.getAccount_name());
		assertEquals("940000", loaded.getAdmdiv_code());
		try {
			// A different account_id with the same number and type: the save must throw.
			service.saveBankAccount(new Session(), account("940002"));
			fail("the same account number of the same type was saved twice");
		} catch (RuntimeException expected) {
			JdbcTemplate jdbc = TestContext.bean("jdbcTemplate");
			// Exactly one row remains, so the refused save left nothing behind.
			assertEquals(Integer.valueOf(1), jdbc.queryForObject("select count(*) from pb_ele_account where account_no = ?",
					Integer.class, "9400000000000001"));
		}
	}
}
