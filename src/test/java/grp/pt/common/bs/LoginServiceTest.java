/*
 * Logs in the seeded administrator and checks that refusals report distinct exception codes.
 */
package grp.pt.common.bs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import grp.pt.TestContext;
import grp.pt.common.ILoginService;
import grp.pt.util.exception.CommonException;

import org.junit.Test;

/** Login of the seeded administrator (code admin, password admin). */
public class LoginServiceTest {

	private final ILoginService login = TestContext.bean("gap.loginService");

	@Test
	public void rightPasswordOpensASession() {
		assertEquals("admin", login.login("admin", "admin").getUserCode());
	}

	@Test
	public void wrongPasswordAndUnknownUserAreRefused() {
		assertRefused("admin", "wrong", "100003003");
		assertRefused("nobody", "admin", "100003002");
	}

	/**
	 * A refusal must come as a CommonException carrying the given code: 100003003 for a wrong
	 * password and 100003002 for an unknown user.
	 */
	private void assertRefused(String user, String password, String code) {
		try {
			login.login(user, password);
			fail("login of " + user + " accepted");
		} catch (CommonException e) {
			assertEquals(code, e.getExceptionCode());
		}
	}
}
