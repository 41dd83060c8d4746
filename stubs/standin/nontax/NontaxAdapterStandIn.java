// Stand-in (not the real program) for the finance side's non-tax adapter host; see the class comment.
package standin.nontax;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import grp.pt.pb.util.PropertiesHander;

/**
 * STAND-IN for the finance side's non-tax adapter host (not the real host). It listens on
 * 127.0.0.1 for what AdapaterServiceImpl sends (message = length(8) + system(8) + version(3) +
 * vt_code(4) + CFX xml + MAC(128)) and answers it:
 * 2601 pay-code query -> the 5603 payable registered with {@link #addPayCode}; 2612 payment
 * confirmation and 2617 refund confirmation -> recorded, 2001 receipt; 2555 day's check -> 2001
 * receipt, then, once all child packs of the pack are in, (as the finance side does later) the
 * 2555 result of the pack, each detail checked against the recorded confirmations, is sent to the
 * bank's socket server; 2003 token -> adopted as the new MAC
 * token; anything else -> 2001 receipt. A message whose MAC does not match gets a 2001
 * receipt with result 99999. {@link #push} sends a message to the bank's non-tax socket server.
 * Every voucher it gets is kept in {@link #received}. Voucher fields travel as elements named
 * after the bank's field names. {@link #main} starts it from the command line.
 */
public class NontaxAdapterStandIn {

	private final ServerSocket server;
	private final int bankPort;
	private final byte[] desKey;
	private volatile String token;
	private final Map<String, Map<String, String>> payCodes = new ConcurrentHashMap<String, Map<String, String>>();
	private final Map<String, List<Map<String, Object>>> packs = new HashMap<String, List<Map<String, Object>>>();
	/** confirmed payments (2612): pay_code -> fields of the confirmation */
	public final Map<String, Map<String, String>> confirmed = new ConcurrentHashMap<String, Map<String, String>>();
	/** refund confirmations (2617): code -> fields */
	public final Map<String, Map<String, String>> refunds = new ConcurrentHashMap<String, Map<String, String>>();
	/** every voucher received: vt_code -> its vouchers */
	public final Map<String, List<Map<String, Object>>> received = new ConcurrentHashMap<String, List<Map<String, Object>>>();
	private boolean print;

	/** port: where it listens; bankPort: the bank's non-tax socket server (server.port) */
	public NontaxAdapterStandIn(int port, int bankPort, String token, String desKey) throws Exception {
		this.bankPort = bankPort;
		this.token = token;
		this.desKey = desKey.getBytes("GBK");
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(new Runnable() {
			public void run() {
				while (!server.isClosed()) {
					try {
						serve(server.accept());
					} catch (Exception e) {
						// closed or broken connection
					}
				}
			}
		}, "nontax-adapter-standin");
		t.setDaemon(true);
		t.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public String getToken() {
		return token;
	}

	public void stop() throws Exception {
		server.close();
	}

	/** a pay code the finance side knows, with the payable's fields (pay_amt, payee_account_no...) */
	public void addPayCode(String payCode, Map<String, String> fields) {
		payCodes.put(payCode, fields);
	}

	private void serve(Socket s) throws Exception {
		try {
			s.setSoTimeout(10000);
			String reply = answer(new String(readAll(s.getInputStream()), "GBK"));
			OutputStream out = s.getOutputStream();
			out.write(reply.getBytes("GBK"));
			out.flush();
		} finally {
			s.close();
		}
	}

	/** answers one message of the bank */
	public synchronized String answer(String msg) throws Exception {
		String vt = msg.substring(19, 23);
		String xml = msg.substring(23, msg.length() - 128);
		Element mof = DocumentHelper.parseText(xml).getRootElement().element("MSG").element("MOF");
		Element body = mof.element("VoucherBody");
		String admdiv = body.attributeValue("AdmDivCode");
		String year = body.attributeValue("StYear");
		if (!mac(xml).equals(msg.substring(msg.length() - 128))) {
			return receipt(admdiv, year, vt, "99999", "MAC不匹配");
		}
		List<Map<String, Object>> vouchers = new ArrayList<Map<String, Object>>();
		for (Object o : mof.elements("VoucherBody")) {
			vouchers.add(voucher(new String(Base64.getDecoder().decode(((Element) o).elementText("Voucher").trim()), "GBK")));
		}
		Map<String, Object> v = vouchers.get(0);
		if (!received.containsKey(vt)) {
			received.put(vt, new ArrayList<Map<String, Object>>());
		}
		received.get(vt).addAll(vouchers);
		if (print) {
			System.out.println("received " + vt + " " + vouchers);
		}
		if ("2601".equals(vt)) {
			Map<String, String> note = payCodes.get(v.get("pay_code"));
			if (note == null) {
				return receipt(admdiv, year, vt, "99999", "缴款码不存在");
			}
			Map<String, Object> payable = new LinkedHashMap<String, Object>(note);
			payable.put("pay_code", v.get("pay_code"));
			payable.put("code", v.get("pay_code"));
			return message("5603", admdiv, year, list(payable));
		} else if ("2612".equals(vt)) {
			confirmed.put((String) v.get("pay_code"), strings(v));
		} else if ("2617".equals(vt)) {
			refunds.put(String.valueOf(v.get("payable_voucher_code")), strings(v));
		} else if ("2003".equals(vt)) {
			token = new String(des3(hex((String) v.get("token"))), "GBK");
		} else if ("2555".equals(vt)) {
			// the child packs of a pack are checked together once all of them are in
			String packNo = (String) v.get("pack_no");
			List<Map<String, Object>> pack = packs.get(packNo);
			if (pack == null) {
				packs.put(packNo, pack = new ArrayList<Map<String, Object>>());
			}
			pack.add(v);
			if (pack.size() < Integer.parseInt((String) v.get("child_pack_num"))) {
				return receipt(admdiv, year, vt, "00000", "成功");
			}
			packs.remove(packNo);
			final List<Map<String, Object>> result = list(check(pack));
			final String a = admdiv, y = year;
			Thread t = new Thread(new Runnable() {
				public void run() {
					try {
						Thread.sleep(300);
						Map<String, Object> r = push(bankPort, "2555", a, y, result);
						if (print) {
							System.out.println("pushed 2555 " + result + ", receipt " + r);
						}
					} catch (Exception e) {
						// the bank's socket server is not there
					}
				}
			});
			t.setDaemon(true);
			t.start();
		}
		return receipt(admdiv, year, vt, "00000", "成功");
	}

	/**
	 * Starts it on adapter.port of nontax.properties (with adapter.token as the MAC token), pushing to
	 * the bank's non-tax socket server on server.port. Each argument, each line of an argument that
	 * names a file, then each line read from the standard input is a voucher of the finance side:
	 * "VT_CODE ADMDIV field=value ... [/ detail's field=value ...]...". A 5603 payable is a pay code
	 * it knows; any other (a 2616 refund, a 2604 account change...) is pushed to the bank at once.
	 */
	public static void main(String[] args) throws Exception {
		Properties p = PropertiesHander.getProByClassPath("nontax.properties");
		NontaxAdapterStandIn a = new NontaxAdapterStandIn(Integer.parseInt(p.getProperty("adapter.port")),
				Integer.parseInt(p.getProperty("server.port")), p.getProperty("adapter.token"), p.getProperty("nontax.key"));
		a.print = true;
		System.out.println("non-tax adapter stand-in on 127.0.0.1:" + a.getPort());
		for (String arg : args) {
			if (new File(arg).isFile()) {
				for (String line : Files.readAllLines(Paths.get(arg), StandardCharsets.UTF_8)) {
					a.take(line);
				}
			} else {
				a.take(arg);
			}
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			a.take(line);
		}
		Thread.currentThread().join();
	}

	/** one voucher line of main: a pay code kept, or a message pushed to the bank */
	private void take(String line) {
		line = line.trim();
		if (line.isEmpty() || line.startsWith("#")) {
			return;
		}
		String[] parts = line.split("\\s+/\\s+");
		String[] head = parts[0].split("\\s+");
		Map<String, Object> v = pairs(head, 2);
		List<Map<String, Object>> details = new ArrayList<Map<String, Object>>();
		for (int i = 1; i < parts.length; i++) {
			details.add(pairs(parts[i].split("\\s+"), 0));
		}
		if (!details.isEmpty()) {
			v.put("details", details);
		}
		try {
			if ("5603".equals(head[0])) {
				addPayCode((String) v.get("pay_code"), strings(v));
				System.out.println("pay code " + v.get("pay_code"));
			} else {
				String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
				System.out.println("pushed " + head[0] + ", receipt " + push(bankPort, head[0], head[1], year, list(v)));
			}
		} catch (Exception e) {
			System.out.println(line + ": " + e);
		}
	}

	private static Map<String, Object> pairs(String[] words, int from) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = from; i < words.length; i++) {
			m.put(words[i].substring(0, words[i].indexOf('=')), words[i].substring(words[i].indexOf('=') + 1));
		}
		return m;
	}

	/** checks each detail of the child packs of a 2555 pack against the confirmed payments */
	@SuppressWarnings("unchecked")
	private Map<String, Object> check(List<Map<String, Object>> pack) {
		List<Map<String, Object>> fails = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> details = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> v : pack) {
			details.addAll((List<Map<String, Object>>) v.get("details"));
		}
		int ok = 0;
		for (Map<String, Object> d : details) {
			Map<String, String> c = confirmed.get(d.get("pay_code"));
			String amt = (String) d.get("pay_amt");
			String why = c == null ? "非税系统无此缴款确认"
					: amt == null || c.get("pay_amt") == null || new BigDecimal(amt).compareTo(new BigDecimal(c.get("pay_amt"))) != 0 ? "金额不符" : null;
			if (why == null) {
				ok++;
			} else {
				Map<String, Object> f = new LinkedHashMap<String, Object>();
				f.put("code_no", d.get("code_no"));
				f.put("result", "1");
				f.put("result_des", why);
				fails.add(f);
			}
		}
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("pack_no", pack.get(0).get("pack_no"));
		r.put("succeed_count", String.valueOf(ok));
		r.put("fail_count", String.valueOf(fails.size()));
		r.put("details", fails);
		return r;
	}

	/** sends a message to the bank's socket server and returns the fields of its receipt */
	public Map<String, Object> push(int port, String vtCode, String admdiv, String year, List<Map<String, Object>> vouchers) throws Exception {
		return send(port, message(vtCode, admdiv, year, vouchers));
	}

	/** sends a message as is (a test may spoil its MAC) and returns the fields of the receipt */
	public Map<String, Object> send(int port, String message) throws Exception {
		Socket s = new Socket("127.0.0.1", port);
		try {
			s.setSoTimeout(30000);
			s.getOutputStream().write(message.getBytes("GBK"));
			s.getOutputStream().flush();
			s.shutdownOutput();
			String reply = new String(readAll(s.getInputStream()), "GBK");
			String xml = reply.substring(23, reply.length() - 128);
			Element body = DocumentHelper.parseText(xml).getRootElement().element("MSG").element("MOF").element("VoucherBody");
			return voucher(new String(Base64.getDecoder().decode(body.elementText("Voucher").trim()), "GBK"));
		} finally {
			s.close();
		}
	}

	public String message(String vtCode, String admdiv, String year, List<Map<String, Object>> vouchers) throws Exception {
		StringBuilder x = new StringBuilder("<CFX><HEAD><VER>1.0</VER><SRC>mof</SRC><DES>bank</DES><APP>app</APP><MsgNo>")
				.append(vtCode).append("</MsgNo><MsgID>").append(System.currentTimeMillis()).append("</MsgID></HEAD><MSG><MOF><VoucherCount>")
				.append(vouchers.size()).append("</VoucherCount>");
		for (Map<String, Object> v : vouchers) {
			StringBuilder vx = new StringBuilder("<?xml version=\"1.0\" encoding=\"GBK\"?><Voucher>");
			fields(vx, v);
			vx.append("</Voucher>");
			x.append("<VoucherBody AdmDivCode=\"").append(admdiv).append("\" StYear=\"").append(year).append("\" VtCode=\"")
					.append(vtCode).append("\" VoucherNo=\"").append(esc(v.get("code"))).append("\"><Voucher>")
					.append(Base64.getEncoder().encodeToString(vx.toString().getBytes("GBK"))).append("</Voucher></VoucherBody>");
		}
		String body = x.append("</MOF></MSG></CFX>").toString();
		int len = 23 + body.getBytes("GBK").length + 128;
		return pad(String.valueOf(len), 8) + pad("app", 8) + pad("1.0", 3) + vtCode + body + mac(body);
	}

	@SuppressWarnings("unchecked")
	private static void fields(StringBuilder x, Map<String, Object> v) {
		for (Map.Entry<String, Object> e : v.entrySet()) {
			if (e.getValue() instanceof List) {
				x.append("<DetailList>");
				for (Map<String, Object> d : (List<Map<String, Object>>) e.getValue()) {
					x.append("<Detail>");
					fields(x, d);
					x.append("</Detail>");
				}
				x.append("</DetailList>");
			} else if (!"code".equals(e.getKey())) {
				x.append('<').append(e.getKey()).append('>').append(esc(e.getValue())).append("</").append(e.getKey()).append('>');
			}
		}
	}

	private String receipt(String admdiv, String year, String oriMsgNo, String result, String info) throws Exception {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("ori_msg_no", oriMsgNo);
		r.put("result", result);
		r.put("information", info);
		return message("2001", admdiv, year, list(r));
	}

	/** fields of a <Voucher>: element name -> text, details under "details" */
	private static Map<String, Object> voucher(String xml) throws Exception {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (Object o : DocumentHelper.parseText(xml).getRootElement().elements()) {
			Element e = (Element) o;
			if ("DetailList".equals(e.getName())) {
				List<Map<String, Object>> ds = new ArrayList<Map<String, Object>>();
				for (Object d : e.elements("Detail")) {
					Map<String, Object> dm = new HashMap<String, Object>();
					for (Object f : ((Element) d).elements()) {
						dm.put(((Element) f).getName(), ((Element) f).getTextTrim());
					}
					ds.add(dm);
				}
				m.put("details", ds);
			} else {
				m.put(e.getName(), e.getTextTrim());
			}
		}
		if (!m.containsKey("details")) {
			m.put("details", new ArrayList<Map<String, Object>>());
		}
		return m;
	}

	private static Map<String, String> strings(Map<String, Object> v) {
		Map<String, String> m = new HashMap<String, String>();
		for (Map.Entry<String, Object> e : v.entrySet()) {
			if (e.getValue() instanceof String) {
				m.put(e.getKey(), (String) e.getValue());
			}
		}
		return m;
	}

	private static List<Map<String, Object>> list(Map<String, Object> v) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		l.add(v);
		return l;
	}

	/** SHA-256 of token + xml as hex, right-padded with spaces to 128 */
	public String mac(String xml) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-256").digest((token + xml).getBytes("GBK"))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return pad(sb.toString(), 128);
	}

	private byte[] des3(byte[] data) throws Exception {
		byte[] k = new byte[24];
		System.arraycopy(desKey, 0, k, 0, 16);
		System.arraycopy(desKey, 0, k, 16, 8);
		Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DESede"));
		return c.doFinal(data);
	}

	private static byte[] hex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	private static String pad(String s, int len) {
		StringBuilder sb = new StringBuilder(s);
		while (sb.length() < len) {
			sb.append(' ');
		}
		return sb.toString();
	}

	private static String esc(Object o) {
		return o == null ? "" : o.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			b.write(buf, 0, n);
		}
		return b.toByteArray();
	}
}
