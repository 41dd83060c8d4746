package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;

import grp.pt.MainTest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Scanner;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * The running program (MainTest.start()) over plain HTTP with one session cookie, and reads of its
 * in-memory database.
 */
public class Web {
	/**
	 * The bank user the tests work as: made once by the seeded admin as the administrator of a
	 * network of its own, with the initial password.
	 */
	public static final String USER = "w800";
	/**
	 * The clerk created in VoucherControllerTest logs in with this password too.
	 */
	public static final String PASSWORD = "123456";

	/** The program's database, as MainTest started it. */
	private static String db;

	private String cookie;
	public int status;

	/** A client logged in through /login.do as USER. */
	public static synchronized Web login() throws Exception {
		// Started on every login; synchronized so that two tests cannot both create USER.
		MainTest.start();
		if (db == null) {
			// The URL is read only after MainTest.start(), once, and is kept for all later
			// queries.
			db = System.getProperty("db.url");
		}
		// USER is created only on the first login against a database that lacks it; later logins
		// reuse it.
		if (query("select id from gap_user where code = ?", USER) == null) {
			Web admin = new Web().as("admin", "admin");
			// The network is made first, because addUser.do takes the id of the organisation W800.
			admin.postJson("addNetWork.do", "{\"code\":\"W800\",\"name\":\"网页测试网点\"}");
			admin.post("addUser.do", "UserNo", USER, "UserName", "网页测试用户", "bankCode", "W800", "bankName", "网页测试网点",
					"bankid", String.valueOf(query("select id from gap_organize where code = 'W800'")),
					"bankLevel", "1", "userType", "2", "authorise", "1");
			// Made administrator last, since this needs the new user's id.
			admin.post("setAdminUser.do", "userIds", String.valueOf(query("select id from gap_user where code = ?", USER)),
					"userType", "1");
		}
		return new Web().as(USER, PASSWORD);
	}

	private Web as(String user, String password) throws IOException {
		post("login.do", "userCode", user, "password", password);
		assertEquals("login of " + user, 200, status);
		return this;
	}

	public String post(String path, String... namesAndValues) throws IOException {
		return call(path, null, namesAndValues);
	}

	/** Posts a JSON body (for @RequestBody mappings); the names and values go in the query string. */
	public String postJson(String path, String json, String... namesAndValues) throws IOException {
		return call(path, json, namesAndValues);
	}

	/**
	 * Loads the first page (up to 1000 rows) of a grid with the given field names (a JSON array)
	 * and answers its rows, after checking that the answer is {"root":[...],"pageCount":n} holding
	 * all n rows.
	 */
	public JSONArray rows(String path, String fields, String... namesAndValues) throws IOException {
		// Eight fixed entries (paging and field names), then the caller's pairs.
		String[] all = new String[namesAndValues.length + 8];
		System.arraycopy(new String[] { "start", "0", "page", "1", "limit", "1000", "filedNames", fields }, 0, all, 0, 8);
		System.arraycopy(namesAndValues, 0, all, 8, namesAndValues.length);
		String answer = post(path, all);
		assertEquals(answer, 200, status);
		JSONObject page = JSONObject.fromObject(answer);
		// A grid with more than 1000 rows fails here, since only the first page is loaded.
		assertEquals(answer, page.getInt("pageCount"), page.getJSONArray("root").size());
		return page.getJSONArray("root");
	}

	/** The first row whose field has the given value, or null. */
	public static JSONObject find(JSONArray rows, String field, Object value) {
		for (int i = 0; i < rows.size(); i++) {
			// Compares as strings, so a value of 5 matches "5". optString gives "" for a missing
			// field.
			if (String.valueOf(value).equals(rows.getJSONObject(i).optString(field))) {
				return rows.getJSONObject(i);
			}
		}
		return null;
	}

	/** Posts a multipart form: the file under the field "file", then the names and values. */
	public String upload(String path, byte[] file, String... namesAndValues) throws IOException {
		String boundary = "----web" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Pairs of name and value; an odd count throws.
		for (int i = 0; i < namesAndValues.length; i += 2) {
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + namesAndValues[i] + "\"\r\n\r\n"
					+ namesAndValues[i + 1] + "\r\n").getBytes("UTF-8"));
		}
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"upload.xls\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		body.write(file);
		body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		return send(path, "multipart/form-data; boundary=" + boundary, body.toByteArray());
	}

	private String call(String path, String json, String... namesAndValues) throws IOException {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			// Values are URL-encoded as UTF-8 but names are not, so names must need no encoding.
			form.append(form.length() == 0 ? "" : "&").append(namesAndValues[i]).append('=')
					.append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
		}
		// With a JSON body the form pairs move to the query string; without one, the form is the
		// body.
		return send(json != null && form.length() > 0 ? path + "?" + form : path, json != null ? "application/json; charset=UTF-8"
				: "application/x-www-form-urlencoded; charset=UTF-8", (json != null ? json : form.toString()).getBytes("UTF-8"));
	}

	private String send(String path, String contentType, byte[] body) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL("http://localhost:8080/realware/" + path).openConnection();
		if (cookie != null) {
			con.setRequestProperty("Cookie", cookie);
		}
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", contentType);
		OutputStream out = con.getOutputStream();
		out.write(body);
		out.close();
		// The request is sent and the status read here. Error statuses do not throw.
		status = con.getResponseCode();
		String setCookie = con.getHeaderField("Set-Cookie");
		if (setCookie != null) {
			// Keeps only the name=value part of the cookie; a later Set-Cookie replaces it.
			cookie = setCookie.split(";")[0];
		}
		// Error bodies come from the error stream, which can be null; then the answer is "".
		InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream();
		if (in == null) {
			return "";
		}
		// "\\A" reads the whole stream as one token; an empty body gives "".
		Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
		return s.hasNext() ? s.next() : "";
	}

	/** The first column of the first row of a query on the program's database, or null. */
	public static Object query(String sql, Object... args) throws Exception {
		return run(true, sql, args);
	}

	/** Runs an insert, update or delete on the program's database; answers the row count. */
	public static int update(String sql, Object... args) throws Exception {
		return (Integer) run(false, sql, args);
	}

	private static Object run(boolean query, String sql, Object... args) throws Exception {
		// A new connection per call, closed in finally. With JDBC's default auto-commit, each
		// statement stands on its own.
		Connection c = DriverManager.getConnection(db, "sa", "");
		try {
			PreparedStatement ps = c.prepareStatement(sql);
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			if (!query) {
				return ps.executeUpdate();
			}
			ResultSet rs = ps.executeQuery();
			// Only the first column of the first row, or null when there are no rows.
			return rs.next() ? rs.getObject(1) : null;
		} finally {
			c.close();
		}
	}
}
