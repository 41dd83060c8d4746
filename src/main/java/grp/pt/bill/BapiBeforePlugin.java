/*
 * Before-advice hook that receives the session, invoked method and arguments, but no target.
 */
package grp.pt.bill;

import grp.pt.util.model.Session;

import java.lang.reflect.Method;

/**
 * 用于BillManager、BillQuery, beforeXXXX等方法的前置切点定义
 */
public interface BapiBeforePlugin extends BapiAdvice {

	public void beforeInvoke(Session sc, Method method, Object[] args);

}
