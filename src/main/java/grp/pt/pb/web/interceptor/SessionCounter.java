/*
 * Writes a logout entry through the pb.common.pbLogService bean when a session is destroyed, using
 * the platform Session kept under the "session" attribute; session creation is ignored.
 */
package grp.pt.pb.web.interceptor;

import grp.pt.pb.common.IPbLogService;
import grp.pt.util.BeanFactoryUtil;
import grp.pt.util.model.Session;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class SessionCounter implements HttpSessionListener {
	public void sessionCreated(HttpSessionEvent se) {
	}

	public void sessionDestroyed(HttpSessionEvent se) {
		// A session without that attribute logs nothing, and any failure is swallowed so session
		// teardown goes on.
		try {
            IPbLogService logService = (IPbLogService)BeanFactoryUtil.getBean("pb.common.pbLogService");
            HttpSession s=se.getSession();
            Session session=(Session)s.getAttribute("session");
            if(session!=null) {
                logService.saveLoginLogInfo(session, "用户退出", session.getUserCode());
            }
        }catch (Exception ex){

        }
	}
}
