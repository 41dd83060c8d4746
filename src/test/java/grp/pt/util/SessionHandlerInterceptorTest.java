package grp.pt.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import grp.pt.util.model.Session;

import org.junit.Test;
import org.springframework.aop.framework.ProxyFactory;

public class SessionHandlerInterceptorTest {

	public interface Service {
		Session withSession(Session sc);

		Session withoutSession();
	}

	/** A call that brings no session, on the thread of an earlier call that brought one, does not run under it. */
	@Test
	public void aCallWithoutASessionDoesNotRunUnderTheSessionOfAnEarlierCall() {
		ProxyFactory factory = new ProxyFactory(new Service() {
			public Session withSession(Session sc) {
				return SessionUtil.getSession();
			}

			public Session withoutSession() {
				return SessionUtil.getSession();
			}
		});
		factory.addAdvice(new SessionHandlerInterceptor());
		Service service = (Service) factory.getProxy();
		Session sc = new Session();
		assertSame(sc, service.withSession(sc));
		assertNull(service.withoutSession());
	}
}
