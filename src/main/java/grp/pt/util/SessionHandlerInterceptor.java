package grp.pt.util;

import grp.pt.util.model.Session;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

/**
 * 方法调用前将首个Session参数绑定到当前线程
 *
 */
public class SessionHandlerInterceptor implements MethodInterceptor {
	public Object invoke(MethodInvocation inv) throws Throwable {
		Class<?>[] parameters = inv.getMethod().getParameterTypes() ;
		Session oldSession = SessionUtil.getSession() ;
		// Only a Session declared as the first parameter is bound; sessions in other positions are
		// ignored.
		if(parameters.length>0 && parameters[0] == Session.class){
			SessionUtil.initSession((Session)inv.getArguments()[0]) ;
		}
		// After the call the thread's earlier binding is restored, so a pooled thread does not keep it.
		try {
			return inv.proceed(); 
		} finally {
			SessionUtil.initSession(oldSession) ;
		}
	}
}
