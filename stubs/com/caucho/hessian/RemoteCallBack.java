/*
 * REPLACEMENT for a call-back extension that the served Hessian library lacks. While a Hessian
 * request is handled with the client's listener switched on, the request and response are kept for
 * the handling thread, so server code can find the caller to call back; close() releases them.
 */
package com.caucho.hessian;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RemoteCallBack {

	private static final ThreadLocal<Object[]> current = new ThreadLocal<Object[]>();

	public static void open(HttpServletRequest request, HttpServletResponse response) {
		current.set(new Object[] { request, response });
	}

	public static boolean isRemoteCallBackOpened() {
		return current.get() != null;
	}

	public static HttpServletRequest getRequest() {
		Object[] c = current.get();
		return c == null ? null : (HttpServletRequest) c[0];
	}

	public static HttpServletResponse getResponse() {
		Object[] c = current.get();
		return c == null ? null : (HttpServletResponse) c[1];
	}

	public static void close() {
		current.remove();
	}
}
