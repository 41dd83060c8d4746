/*
 * Checks, as a logged-in user, that posting a token to createTokenTxt.do answers 200, writes the
 * token as UTF-8 text under WEB-INF, and leaves nothing at the served load path, which must answer
 * 404 over HTTP.
 */
package grp.pt.pb.nontax.web;

import static org.junit.Assert.assertEquals;

import grp.pt.pb.web.Web;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;

public class ConnectControllerTest {

	/** a token exported as text is written under WEB-INF, not where the web app serves files to anyone */
	@Test
	public void tokenExportedOutOfTheServedFiles() throws Exception {
		File saved = new File("02java/platform_java/realware/WEB-INF/token.txt");
		File served = new File("02java/platform_java/realware/load/token.txt");
		try {
			Web web = Web.login();
			web.post("createTokenTxt.do", "token", "token0123456789");
			assertEquals(200, web.status);
			HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:8080/realware/load/token.txt").openConnection();
			assertEquals(404, c.getResponseCode());
			assertEquals("token0123456789", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
		} finally {
			// Both files are removed even after a failed assertion, so the next run starts with
			// neither.
			saved.delete();
			served.delete();
		}
	}
}
