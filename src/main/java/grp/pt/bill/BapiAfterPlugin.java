/*
 * After-advice hook that receives the session, target object, invoked method and arguments.
 */
package grp.pt.bill;

import grp.pt.util.model.Session;

import java.lang.reflect.Method;

/**
 * 用于BillManager、BillQuery, afterXXXX等方法的后置切点定义
 */
public interface BapiAfterPlugin extends BapiAdvice {

	public void afterInvoke(Session sc, Object obj, Method method, Object[] args);

}
