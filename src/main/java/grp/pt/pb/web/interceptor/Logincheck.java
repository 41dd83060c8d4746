/*
 * After each request finishes, reads the PbUser kept under "userInfo" in the request's existing
 * session and records that session in the shared static map under the user's code. If the map
 * already held a different session for that code, the older one is invalidated first, so a user
 * code keeps only its newest session. Requests with no session or no user are ignored, and
 * postHandle only delegates.
 */
package grp.pt.pb.web.interceptor;

import grp.pt.pb.common.model.PbUser;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class Logincheck extends HandlerInterceptorAdapter {
	public static Map map = Collections.synchronizedMap(new HashMap());// 记录已经登陆的用户会话
	@Override
	public void afterCompletion(HttpServletRequest request,
			HttpServletResponse response, Object handler, Exception ex)
			throws Exception {
		HttpSession curSession = request.getSession(false); // none is made: a Hessian answer is committed by now
		PbUser pbUser = curSession == null ? null : (PbUser) curSession.getAttribute("userInfo");
		if(pbUser ==null){
			return;
		}
		HttpSession session = (HttpSession) map.get(pbUser.getUser_code());
		try{
	 		// Sessions are compared by reference, so a repeat request from the same session leaves
	 		// it alone.
	 		if (session != null && session != curSession) {
				session.invalidate();//用户重新登陆，销毁原来的会话
			}
		}catch(Exception e){
			//防止程序出错，中断正常业务
			map.remove(pbUser.getUser_code());
		}
		map.put(pbUser.getUser_code(), curSession);
	}
	@Override
	public void postHandle(HttpServletRequest request,
			HttpServletResponse response, Object handler,
			ModelAndView modelAndView) throws Exception {
		super.postHandle(request, response, handler, modelAndView);
	}

}
