package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import grp.pt.MainTest;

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
}
