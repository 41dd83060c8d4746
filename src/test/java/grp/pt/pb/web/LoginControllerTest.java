/*
 * Tests the login entry of the running application. Bad credentials are answered with status 417
 * and the service's message, and a successful login hands out a session cookie that differs from
 * the one the client already carried. Each test calls MainTest.start before its first request, so
 * the server is up whichever test runs first.
 */
package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import grp.pt.MainTest;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;

public class LoginControllerTest {

	@Test
	public void aWrongPasswordOrAnUnknownUserIsRefusedWithTheServiceMessage() throws Exception {
		MainTest.start();
		Web web = new Web();
		String answer = web.post("login.do", "userCode", "admin", "password", "wrong");
		assertEquals(417, web.status);
		assertTrue(answer, answer.contains("用户密码不正确"));
		answer = web.post("login.do", "userCode", "nobody", "password", "admin");
		assertEquals(417, web.status);
		assertTrue(answer, answer.contains("系统不存在【nobody】用户"));
	}

	/** A login gives the client a new session, even when it had one before. */
	@Test
	public void aLoginStartsANewSession() throws Exception {
		MainTest.start();
		HttpURLConnection before = (HttpURLConnection) new URL("http://localhost:8080/realware/loadButton.do").openConnection();
		// getResponseCode sends the request, so the Set-Cookie header can only be read after it.
		// The part before the first semicolon is the name=value pair to send back.
		before.getResponseCode();
		String session = before.getHeaderField("Set-Cookie").split(";")[0];
		HttpURLConnection login = (HttpURLConnection) new URL("http://localhost:8080/realware/login.do?userCode=admin&password=admin")
				.openConnection();
		login.setRequestProperty("Cookie", session);
		assertEquals(200, login.getResponseCode());
		String renewed = login.getHeaderField("Set-Cookie");
		// The new cookie must exist and must not begin with the old name=value pair. If it did,
		// the old session id would have been kept.
		assertTrue(renewed, renewed != null && !renewed.startsWith(session + ";"));
	}
}
