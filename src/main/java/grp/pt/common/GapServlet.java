/*
 * Servlet whose init stores the servlet context and the real file-system path of WEB-INF in public
 * static fields, so other code can read them once this servlet has been initialised; both are null
 * before that.
 */
package grp.pt.common;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;

import org.apache.log4j.Logger;

public class GapServlet extends HttpServlet {
	public static String PATH = null;
	public static ServletContext servletConext = null;
	private static final Logger log = Logger.getLogger(GapServlet.class);
	public void init() {
    		servletConext = getServletContext();
    		PATH = getServletContext().getRealPath("WEB-INF");
    		if (log.isTraceEnabled()) {
    			log.error("path:-------" + PATH);
    		}

    	}
}
