/*
 * Starts the whole program once per JVM on a fresh in-memory H2 database and waits until the web
 * server answers. It then checks that an unknown .do path reaches Spring's dispatcher and is
 * logged as not found.
 */
package grp.pt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

/** The program started as Main starts it: Jetty, the web.xml Main names, the Spring context. */
public class MainTest {

	/** Starts grp.pt.Main once per test JVM, on a fresh in-memory database, and waits for it. */
	public static synchronized void start() throws Exception {
		// The started flag is a system property, not a field, so the guard holds across every test
		// class in the same JVM.
		if (Boolean.getBoolean("test.main.started")) {
			return;
		}
		System.setProperty("db.url", "jdbc:h2:mem:web;MODE=Oracle;DB_CLOSE_DELAY=-1;DEFAULT_NULL_ORDERING=HIGH;NON_KEYWORDS=YEAR,VALUE,MONTH");
		Thread main = new Thread(new Runnable() {
			public void run() {
				try {
					Main.main(new String[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		main.setDaemon(true);
		main.start();
		// Polls up to 600 times, 200 ms apart. A 404, seen as FileNotFoundException, also means
		// the server is up, while any other IO error means it is not listening yet.
		for (int i = 0; i < 600; i++) {
			try {
				new URL("http://localhost:8080/realware/").openStream().close();
			} catch (java.io.FileNotFoundException up) {
				break;
			} catch (java.io.IOException notYet) {
				Thread.sleep(200);
				continue;
			}
			break;
		}
		System.setProperty("test.main.started", "true");
	}

	@Test
	public void aDoRequestReachesTheDispatcherServlet() throws Exception {
		start();
		final StringBuilder seen = new StringBuilder();
		// Captures what Spring logs under the PageNotFound category, so the assertion can show the
		// request got as far as the dispatcher.
		Logger.getLogger("org.springframework.web.servlet.PageNotFound").addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				seen.append(event.getRenderedMessage());
			}
			public void close() {
			}
			public boolean requiresLayout() {
				return false;
			}
		});
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:8080/realware/noSuchJob.do").openConnection();
		assertEquals(404, c.getResponseCode());
		assertTrue(seen.toString(), seen.toString().contains("/realware/noSuchJob.do] in DispatcherServlet with name 'dispatcher'"));
	}
}
