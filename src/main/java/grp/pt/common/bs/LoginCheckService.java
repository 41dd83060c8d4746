/*
 * Holds static login helpers: getLogSrv looks up the login service bean by name, and checkLogin
 * returns 0.
 */
package grp.pt.common.bs;

import grp.pt.common.ILoginService;
import grp.pt.util.BeanContextFactory;

import org.apache.axis2.AxisFault;

public class LoginCheckService {
	private static ILoginService getLogSrv() {
		return (ILoginService) BeanContextFactory.getInstance().getBean("gap.loginService");
	}

	public static long checkLogin() throws AxisFault {
		return 0L;
	}
}
