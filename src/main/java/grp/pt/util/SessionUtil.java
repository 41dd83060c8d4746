/*
 * Keeps one Session per thread in a ThreadLocal. initSession rebinds it unless the same object is
 * already bound, and getSession returns null when nothing was bound.
 */
package grp.pt.util;

import grp.pt.util.model.Session;

/**
 * 线程级登录会话工具
 *
 */
public class SessionUtil {
	private static final ThreadLocal<Session> session = new ThreadLocal<Session>();
	
	public static void initSession(Session sc){
		Session oldSession = session.get(); //同一个线程，如果被初始化的对象相同则不修改
		if (oldSession == sc) return;
		session.set(sc);
	}
	
	public static Session getSession(){
		return session.get();
	}
	
}
