package grp.pt.pb.common.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import grp.pt.TestContext;
import grp.pt.pb.common.IBankAccountService;
import grp.pt.pb.common.dao.BankAccountDao;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.util.model.Session;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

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
			service.saveBankAccount(new Session(), account("940002"));
			fail("the same account number of the same type was saved twice");
		} catch (RuntimeException expected) {
			JdbcTemplate jdbc = TestContext.bean("jdbcTemplate");
			assertEquals(Integer.valueOf(1), jdbc.queryForObject("select count(*) from pb_ele_account where account_no = ?",
					Integer.class, "9400000000000001"));
		}
	}

	/** A sync drops an account whose number is already saved (the first one read back too) and keeps the saved ones of type 12 in the lookups. */
	@Test
	public void aSyncAddsOnlyNewAccountsAndKeepsTheSavedOnes() throws Exception {
		BankAccount zero = account("940011");
		zero.setAccount_no("9400000000000012");
		zero.setAccount_type_code("12");
		service.saveBankAccount(new Session(), zero);
		assertEquals(1, service.loadAccountByAccountType("12").size());
		BankAccountDao dao = TestContext.bean("bankAccountDAO");
		BankAccount again = account("940012");
		again.setAccount_no(dao.queryAccountByAccountType(null).get(0).getAccount_no());
		BankAccount added = account("940013");
		added.setAccount_no("9400000000000013");
		added.setAccount_type_code("12");
		List<BankAccount> synced = new ArrayList<BankAccount>();
		synced.add(again);
		synced.add(added);
		assertEquals(1, service.synBankAccounts(new Session(), synced));
		assertEquals(2, service.loadAccountByAccountType("12").size());
		// the list now holds only the account just added: a second sync has nothing to add
		assertEquals(0, service.synBankAccounts(new Session(), synced));
	}

	/**
	 * An import of zero-balance accounts takes a file where one account number begins another one, and the
	 * lookups of the type find the accounts of a later import too.
	 */
	@Test
	public void anImportTakesAccountsWhoseNumbersBeginAlike() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "12");
		params.put("admivCode", "940000");
		String file = "account_no,account_name,agency_code,bank_code\n9400000000000221,导入单位甲,001001,001\n"
				+ "940000000000022,导入单位乙,001002,001\n";
		String later = "account_no,account_name,agency_code,bank_code\n9400000000000223,导入单位丙,001003,001\n";
		try {
			assertEquals(2, service.importAccounts(new Session(), new ByteArrayInputStream(file.getBytes("UTF-8")), params));
			assertEquals("导入单位乙", service.getAccountByAccountNo("12", "940000000000022", "").getAccount_name());
			assertEquals(1, service.importAccounts(new Session(), new ByteArrayInputStream(later.getBytes("UTF-8")), params));
			assertEquals("导入单位丙", service.getAccountByAccountNo("12", "9400000000000223", "").getAccount_name());
		} finally {
			// the sync case counts the accounts of type 12
			for (String no : new String[] { "9400000000000221", "940000000000022", "9400000000000223" }) {
				service.delBankAccountByNo(new Session(), no, "12");
			}
		}
	}

	/** A cancelled account is looked up as invalid, also when its type was looked up before. */
	@Test
	public void aCancelledAccountIsLookedUpAsInvalid() throws Exception {
		BankAccount forward = account("940031");
		forward.setAccount_no("9400000000000031");
		forward.setAccount_type_code("120");
		service.saveBankAccount(new Session(), forward);
		assertEquals(1, service.getAccountByAccountNo("120", "9400000000000031", "").getIs_valid());
		service.cancelBankAccount(new Session(), "9400000000000031", "120");
		assertEquals(0, service.getAccountByAccountNo("120", "9400000000000031", "").getIs_valid());
	}

	/** A lookup of the types that begin with a code does not change what the lookup of that exact type finds. */
	@Test
	public void anExactTypeLookupAfterALikeLookupFindsOnlyThatType() throws Exception {
		BankAccount transfer = account("940041");
		transfer.setAccount_no("9400000000000041");
		transfer.setAccount_type_code("33");
		service.saveBankAccount(new Session(), transfer);
		Session sc = new Session();
		sc.setBelongOrgId(94);
		assertEquals("9400000000000041", service.loadAccountLikeAccountTypeAndBankId(sc, "3").get(0).getAccount_no());
		for (BankAccount found : service.loadAccountByAccountType("3")) {
			assertEquals(found.getAccount_no(), "3", found.getAccount_type_code());
		}
	}
}
