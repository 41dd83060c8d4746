package grp.pt.pb.nontax;

import grp.pt.TestContext;
import grp.pt.pb.nontax.adapter.netty.MessageChildHandler;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PropertiesHander;
import grp.pt.util.Parameters;
import grp.pt.util.model.Session;
import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.util.concurrent.DefaultThreadFactory;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.multipart.MultipartFile;

import standin.nontax.NontaxAdapterStandIn;

/** Shared pieces of the non-tax tests: the adapter stand-in, the socket server, requests. */
public class NontaxTestSupport {
	/** division seeded by db/70-nontax.sql with the adapter setting */
	public static final String ADMDIV = "990000";
	/**
	 * Both are made once per JVM and shared by every test class. The synchronized accessors keep
	 * two tests from starting them twice.
	 */
	private static NontaxAdapterStandIn adapter;
	private static int serverPort;

	/** the adapter stand-in, on the port that the division's nontax.adapter.info names */
	public static synchronized NontaxAdapterStandIn adapter() throws Exception {
		TestContext.get();
		if (adapter == null) {
			// nontax.adapter.info is read as host:port. Only the part after the first colon is
			// used, so a value without a colon throws here.
			String port = PbParameters.getStringParameter("nontax.adapter.info", ADMDIV).split(":")[1];
			adapter = new NontaxAdapterStandIn(Integer.parseInt(port), socketServer(), Parameters.getStringParameter("nontax.parser.token"),
					PropertiesHander.getValue("nontax", "nontax.key"));
		}
		return adapter;
	}

	/** the bank's non-tax socket server pipeline on 127.0.0.1:server.port (daemon threads: it stops with the JVM) */
	public static synchronized int socketServer() throws Exception {
		TestContext.get();
		// A port of 0 means the server is not bound yet. The port is read back from the bound
		// channel, so a server.port of 0 yields the free port that the system picked.
		if (serverPort == 0) {
			// Daemon threads never keep the JVM alive, and nothing shuts this group down.
			NioEventLoopGroup group = new NioEventLoopGroup(2, new DefaultThreadFactory("nontax-test", true));
			serverPort = ((InetSocketAddress) new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
					.childHandler(new MessageChildHandler()).bind("127.0.0.1", Integer.parseInt(PropertiesHander.getValue("nontax", "server.port")))
					.sync().channel().localAddress()).getPort();
		}
		return serverPort;
	}

	public static JdbcTemplate jdbc() {
		return TestContext.bean("jdbcTemplate");
	}

	public static Session session() {
		Session sc = new Session();
		sc.setUserId(1);
		sc.setUserCode("admin");
		sc.setUserName("admin");
		sc.setBelongOrgId(1);
		sc.setBankcode("001");
		return sc;
	}

	/** a request of a logged-in user with the given parameters (name, value, name, value...) */
	public static HttpServletRequest request(String... params) {
		final Map<String, String> p = new HashMap<String, String>();
		// Parameters come as name/value pairs. An odd count throws on the last name, and a
		// repeated name keeps its last value.
		for (int i = 0; i < params.length; i += 2) {
			p.put(params[i], params[i + 1]);
		}
		final Map<String, Object> attrs = new HashMap<String, Object>();
		attrs.put("session", session());
		final HttpSession httpSession = proxy(HttpSession.class, new InvocationHandler() {
			public Object invoke(Object o, Method m, Object[] a) {
				return "getAttribute".equals(m.getName()) ? attrs.get(a[0]) : null;
			}
		});
		return proxy(HttpServletRequest.class, new InvocationHandler() {
			public Object invoke(Object o, Method m, Object[] a) {
				String n = m.getName();
				// Every other method answers null. A method that returns a primitive would throw
				// NullPointerException on the proxy.
				return "getParameter".equals(n) ? p.get(a[0]) : "getSession".equals(n) ? httpSession : "getRequestURI".equals(n) ? "/test.do" : null;
			}
		});
	}

	/** the rows of a grid's page that a controller answers */
	public static List<?> rows(Object page) {
		return (List<?>) ((Map<?, ?>) page).get("root");
	}

	/** a request of a grid's first page of the given fields (a JSON array), with the given parameters */
	public static HttpServletRequest page(String fields, String... params) {
		// The paging pairs go after the caller's pairs, so they win over a caller's own start,
		// page, limit or filedNames.
		String[] all = Arrays.copyOf(params, params.length + 8);
		System.arraycopy(new String[] { "filedNames", fields, "start", "0", "page", "1", "limit", "100" }, 0, all, params.length, 8);
		return request(all);
	}

	/** a response whose status and written text are kept in the given holder: [0] status, [1] text */
	public static HttpServletResponse response(final Object[] holder) {
		final StringWriter text = new StringWriter();
		// The status is 200 until setStatus is called. holder[1] stays as it was until getWriter
		// is called, so a reused holder may still show an earlier response's text.
		holder[0] = 200;
		return proxy(HttpServletResponse.class, new InvocationHandler() {
			public Object invoke(Object o, Method m, Object[] a) {
				if ("setStatus".equals(m.getName())) {
					holder[0] = a[0];
				} else if ("getWriter".equals(m.getName())) {
					holder[1] = text;
					// Each call gives a new writer on the same buffer, so text from repeated calls
					// is appended.
					return new PrintWriter(text, true);
				}
				return null;
			}
		});
	}

	/** an uploaded text file */
	public static MultipartFile file(final String text) {
		return proxy(MultipartFile.class, new InvocationHandler() {
			public Object invoke(Object o, Method m, Object[] a) throws Exception {
				String n = m.getName();
				// isEmpty is false even for empty text. getInputStream gives a fresh UTF-8 stream
				// on every call.
				return "isEmpty".equals(n) ? (Object) false : "getContentType".equals(n) ? "text/plain"
						: "getInputStream".equals(n) ? new ByteArrayInputStream(text.getBytes("UTF-8")) : null;
			}
		});
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> c, InvocationHandler h) {
		return (T) Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[] { c }, h);
	}
}
