/*
 * Handles the login post. It checks the credentials through the login service, loads the matching
 * bank user, builds the Session from both, then replaces the HTTP session with a fresh one and
 * fills it. Answers are written straight to the response as UTF-8 text: status 417 with the
 * service's message on failure, or the user's name on success. The method returns null after
 * writing.
 */
package grp.pt.pb.web;

import grp.pt.common.ILoginService;
import grp.pt.common.IMenuService;
import grp.pt.pb.common.IPbUserService;
import grp.pt.pb.common.model.PbUser;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.LoginSession;
import grp.pt.util.model.Session;

import java.io.IOException;
import java.util.Calendar;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 登录：校验用户编码和密码，把会话(Session)存入"session"，员工(PbUser)存入"userInfo"，用户的菜单存入"menulist"。
 */
@Controller
public class LoginController {

	@Resource(name = "gap.loginService")
	private ILoginService loginService;

	@Autowired
	private IPbUserService pbUserService;

	@Autowired
	private IMenuService menuService;

	@RequestMapping("/login.do")
	public Object login(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// This must come before getWriter so that Chinese names and messages are encoded as UTF-8.
		response.setContentType("text/html;charset=UTF-8");
		LoginSession login;
		try {
			login = loginService.login(request.getParameter("userCode"), request.getParameter("password"));
		} catch (CommonException e) {
			// Only CommonException becomes a 417 answer; other failures propagate to the caller.
			response.setStatus(417);
			response.getWriter().write(e.getMessage());
			return null;
		}
		PbUser pbUser = pbUserService.loadPbUser(login.getUserCode());
		Session sc = new Session();
		// The business year comes from the server clock at login time.
		sc.setBusiYear(Calendar.getInstance().get(Calendar.YEAR));
		sc.setTop_org(1);
		sc.setUserId(login.getUserId());
		sc.setUserCode(login.getUserCode());
		sc.setUserName(login.getUserName());
		sc.setUserType(pbUser.getUser_type());
		sc.setManager_type(pbUser.getManager_type());
		// The user's bank fills both the belonging-org fields and the bank fields.
		sc.setBelongOrgId(pbUser.getBank_id());
		sc.setBelongOrgCode(pbUser.getBank_code());
		sc.setBankcode(pbUser.getBank_code());
		sc.setBankname(pbUser.getBank_name());
		sc.setBankLevel(pbUser.getBank_level());
		// The old session is invalidated before a new one is created. This way nothing from a
		// previous login carries over, and the client gets a new session id.
		HttpSession oldSession = request.getSession(false);
		if (oldSession != null) {
			oldSession.invalidate();
		}
		HttpSession session = request.getSession(true);
		session.setAttribute("session", sc);
		session.setAttribute("userInfo", pbUser);
		session.setAttribute("menulist", menuService.loadMenusByUser(sc, 1));
		response.getWriter().write(sc.getUserName());
		return null;
	}
}
