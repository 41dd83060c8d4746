/*
 * Starts an embedded Jetty server on port 8080 that serves the web app under /realware from an
 * unpacked directory. The server registers a login service, then blocks until the server stops.
 */
package grp.pt;

import org.eclipse.jetty.security.HashLoginService;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;

public class Main {

	public static void main(String[] args) throws Exception{
	      Server server = new Server(8080);
	      
	      WebAppContext webapp = new WebAppContext();     
	      webapp.setContextPath("/realware");
	      // Serving in place means the resource directory is used directly instead of being
	      // unpacked or copied to a temporary location.
	      webapp.setExtractWAR(false);
	      webapp.setCopyWebDir(false);
	      // Both paths are relative, so they resolve against the process working directory.
	      webapp.setDescriptor("./02java/platform_java/realware/web-inf/web.xml");//加入描述符文件路径
	      webapp.setResourceBase("./02java/platform_java/realware");//设置web资源路径
	      webapp.setParentLoaderPriority(true);//设置父亲容器加载的类加载器优先级高，默认为false
	      server.setHandler(webapp);
	      HashLoginService loginService = new HashLoginService();
	      loginService.setName("default");
	      // Adding the service as a server bean makes a realm named default available to the web
	      // app.
	      server.addBean(loginService);

	      server.start();
	      // join blocks main until the server thread ends, which keeps the JVM alive.
	      server.join();
	   }

}
