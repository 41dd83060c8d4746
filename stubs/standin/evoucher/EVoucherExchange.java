/*
 * STAND-IN for the finance side's electronic voucher exchange (not part of the product). A small
 * SOAP RPC web service on this machine, spoken through Axis 1 as grp.pt.pb.util.WSClientHander
 * calls it (address: parameter pb.evoucherurl, as in wsaddress.properties). It keeps the vouchers
 * that the finance side issues, per division, year and voucher type, in memory: voucher files (the
 * voucher's XML, named after its number, e.g. PV-001.xml; its admdiv_code, year and vt_code say where
 * it goes) named on the command line or lying in a folder named there, looked for at each read, and
 * those that put() hands it. readVoucherAgain / readVoucherByNo answer them in the message that
 * XMLHeadHandler reads; confirmVoucher, confirmVoucherFail and returnVoucher take them off the
 * pending list and record the answer; signStampByNosAndSend and signByNosAndSend record the
 * vouchers the bank signs and sends, signStampByNos those it signs, sendVoucher (sendVoucherFullSigns)
 * those signed that it sends later, discardVoucher and cancelStamp those it voids (to sign them again),
 * requestData (sendData) the messages it hands on (and answers the finance side's 9001
 * requests with the 9002 verdict); batchQueryAllVoucherStatus answers the state each voucher has
 * reached by these calls; queryStampPositionWithName and getStampInfo answer the stamp positions and
 * stamps it is started with. A voucher the bank forwards (requestData, a message "0" and the
 * voucher's XML) is taken by the organisation it goes to, which may return it (returnForwarded, or a
 * line "return ADMDIV VT_CODE NO REASON" on the standard input); queryVoucherStatusByOrgType answers
 * those states. A file holding a message of the finance side (CFX, e.g. the 9003 audit results) is
 * handed to the bank by getData, one at a time per division. Each record is printed as it is made.
 * Run: java standin.evoucher.EVoucherExchange [port] [FILE|FOLDER ...] [-stamp ID=NAME ...]
 *      [-position VTCODE:NO=NAME ...] (default port: the one of wsaddress.properties).
 */
package standin.evoucher;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.configuration.SimpleProvider;
import org.apache.axis.handlers.soap.SOAPService;
import org.apache.axis.providers.java.RPCProvider;
import org.apache.axis.server.AxisServer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class EVoucherExchange implements HttpHandler {

	/** Voucher messages waiting for the bank, key admdiv|year|vtCode, then voucher number. */
	private final Map<String, Map<String, byte[]>> pending = new LinkedHashMap<String, Map<String, byte[]>>();

	/** Calls the bank made: "read|admdiv|vtCode|count", "confirm|admdiv|vtCode|voucherNo", fail/return with the message. */
	private final List<String> answers = new ArrayList<String>();

	/** Every voucher issued (key, then voucher number): the bank may still return one it has taken. */
	private final Set<String> issued = new HashSet<String>();

	/** Voucher files and folders to take vouchers from, and the files already taken. */
	private final List<File> sources = new ArrayList<File>();

	private final Set<File> taken = new HashSet<File>();

	/** Stamps (id to name) and stamp positions of each voucher type (number to name). */
	private final Map<String, String> stamps = new LinkedHashMap<String, String>();

	private final Map<String, Map<String, String>> positions = new HashMap<String, Map<String, String>>();

	/** The state of each voucher (key, then number): a code of grp.pt.pb.util.VoucherStatus and its message. */
	private final Map<String, Object[]> states = new HashMap<String, Object[]>();

	/** Vouchers the bank forwarded (key, then number): the organisation type, the state code and its message. */
	private final Map<String, Object[]> forwarded = new HashMap<String, Object[]>();

	/** Messages of the finance side waiting for the bank, per division. */
	private final Map<String, List<byte[]>> messages = new HashMap<String, List<byte[]>>();

	private final AxisServer engine;

	private HttpServer http;

	public EVoucherExchange() {
		RPCProvider provider = new RPCProvider() {
			protected Object makeNewServiceObject(MessageContext mc, String clsName) {
				return EVoucherExchange.this;
			}
		};
		SOAPService service = new SOAPService(provider);
		service.setOption("className", EVoucherExchange.class.getName());
		service.setOption("allowedMethods", "readVoucherAgain readVoucherByNo confirmVoucher confirmVoucherFail returnVoucher"
				+ " signStampByNosAndSend signByNosAndSend signStampByNos sendVoucher queryStampPositionWithName getStampInfo requestData"
				+ " sendVoucherFullSigns discardVoucher cancelStamp sendData batchQueryAllVoucherStatus queryVoucherStatusByOrgType getData");
		SimpleProvider config = new SimpleProvider();
		config.deployService("evoucher", service);
		engine = new AxisServer(config);
	}

	public EVoucherExchange start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this);
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	/** The finance side issues a voucher (its XML message) to the bank. */
	public synchronized void put(String admdiv, int year, String vtCode, String voucherNo, byte[] voucher) {
		String key = admdiv + "|" + year + "|" + vtCode;
		if (!pending.containsKey(key)) {
			pending.put(key, new LinkedHashMap<String, byte[]>());
		}
		pending.get(key).put(voucherNo, voucher);
		issued.add(key + "|" + voucherNo);
	}

	/** Takes vouchers from this voucher file, or from the voucher files of this folder as they come. */
	public synchronized void source(File file) {
		sources.add(file);
	}

	public synchronized void stamp(String id, String name) {
		stamps.put(id, name);
	}

	public synchronized void position(String vtCode, String no, String name) {
		if (!positions.containsKey(vtCode)) {
			positions.put(vtCode, new LinkedHashMap<String, String>());
		}
		positions.get(vtCode).put(no, name);
	}

	public synchronized List<String> getAnswers() {
		return new ArrayList<String>(answers);
	}

	/** Puts the voucher files not taken yet; a file in another encoding than GBK is turned into GBK. */
	private void take() throws IOException {
		for (File source : sources) {
			File[] files = source.isDirectory() ? source.listFiles() : new File[] { source };
			for (File f : files == null ? new File[0] : files) {
				if (!f.getName().endsWith(".xml") || !taken.add(f)) {
					continue;
				}
				String xml = new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
				String charset = field(xml, "encoding=\"([^\"]+)\"", "GBK");
				xml = new String(xml.getBytes("ISO-8859-1"), charset).replaceFirst("encoding=\"[^\"]+\"", "encoding=\"GBK\"");
				if (xml.contains("<CFX>")) {
					String admdiv = field(xml, "<AdmDivCode>([^<]*)<", null);
					if (!messages.containsKey(admdiv)) {
						messages.put(admdiv, new ArrayList<byte[]>());
					}
					messages.get(admdiv).add(xml.getBytes("GBK"));
					continue;
				}
				put(field(xml, "<admdiv_code>([^<]*)<", null), Integer.parseInt(field(xml, "<year>([^<]*)<", null).trim()),
						field(xml, "<vt_code>([^<]*)<", null), f.getName().substring(0, f.getName().length() - 4),
						xml.getBytes("GBK"));
			}
		}
	}

	private static String field(String xml, String regex, String otherwise) {
		Matcher m = Pattern.compile(regex).matcher(xml);
		if (m.find()) {
			return m.group(1).trim();
		}
		if (otherwise == null) {
			throw new IllegalArgumentException("no " + regex + " in " + xml);
		}
		return otherwise;
	}

	public synchronized byte[] readVoucherAgain(String certID, String admdiv, int year, String vtCode, int count) throws IOException {
		take();
		Map<String, byte[]> vouchers = pending.get(admdiv + "|" + year + "|" + vtCode);
		List<String> nos = new ArrayList<String>();
		if (vouchers != null) {
			for (String no : vouchers.keySet()) {
				if (nos.size() < count) {
					nos.add(no);
				}
			}
		}
		record("read|" + admdiv + "|" + vtCode + "|" + nos.size());
		return message(admdiv, year, vtCode, nos.toArray(new String[0]));
	}

	public synchronized byte[] readVoucherByNo(String certID, String admdiv, int year, String vtCode, String[] voucherNos) throws IOException {
		take();
		return message(admdiv, year, vtCode, voucherNos);
	}

	/** The bank's vouchers (a message of VoucherBody elements), stamped at the positions of the stamp XML, sent on. */
	public synchronized Map<String, String> signStampByNosAndSend(String certID, String admdiv, int year, String vtCode,
			byte[] vouchers, String stamp, String srcOrgType, String decOrgType) throws IOException {
		return sign("send|", admdiv, year, vtCode, vouchers, "|" + srcOrgType + ">" + decOrgType + "|" + stamps(stamp));
	}

	/** The bank's vouchers stamped and kept, not sent. */
	public synchronized Map<String, String> signStampByNos(String certID, String admdiv, int year, String vtCode, byte[] vouchers,
			String stamp) throws IOException {
		return sign("sign|", admdiv, year, vtCode, vouchers, "|" + stamps(stamp));
	}

	private Map<String, String> sign(String kind, String admdiv, int year, String vtCode, byte[] vouchers, String rest)
			throws IOException {
		Matcher m = Pattern.compile("VoucherNo=\"([^\"]*)\"").matcher(new String(vouchers, "GBK"));
		while (m.find()) {
			record(kind + admdiv + "|" + vtCode + "|" + m.group(1) + rest);
			states.put(admdiv + "|" + year + "|" + vtCode + "|" + m.group(1), new Object[] { kind.equals("send|") ? "0" : "13", "" });
		}
		return new HashMap<String, String>();
	}

	private static String stamps(String stamp) {
		return stamp.replaceAll(".*?<Stamp No=\"([^\"]*)\">([^<]*)</Stamp>", "$1=$2 ").replaceAll("</Root>.*", "").trim();
	}

	/** Vouchers the bank signed earlier, sent on; one the exchange doesn't hold signed (13 kept, 0 sent) is refused. */
	public synchronized void sendVoucher(String certID, String admdiv, String srcOrgType, String decOrgType, int year, String vtCode,
			String[] voucherNos) {
		for (String no : voucherNos) {
			Object[] state = states.get(admdiv + "|" + year + "|" + vtCode + "|" + no);
			if (state == null || !"0".equals(state[0]) && !"13".equals(state[0])) {
				throw new IllegalArgumentException("voucher " + no + " was not signed");
			}
		}
		for (String no : voucherNos) {
			record("send|" + admdiv + "|" + vtCode + "|" + no + "|" + srcOrgType + ">" + decOrgType);
			states.put(admdiv + "|" + year + "|" + vtCode + "|" + no, new Object[] { "0", "" });
		}
	}

	/** The bank's vouchers, signed by all sides, sent on. */
	public void sendVoucherFullSigns(String certID, String admdiv, String srcOrgType, String decOrgType, int year, String vtCode,
			String[] voucherNos) {
		sendVoucher(certID, admdiv, srcOrgType, decOrgType, year, vtCode, voucherNos);
	}

	/** Vouchers the bank sent, voided so that they can be signed and sent again. */
	public synchronized void discardVoucher(String certID, String admdiv, int year, String vtCode, String[] voucherNos) {
		for (String no : voucherNos) {
			record("discard|" + admdiv + "|" + vtCode + "|" + no);
			states.remove(admdiv + "|" + year + "|" + vtCode + "|" + no);
		}
	}

	/** Vouchers the bank signed, their stamps taken off. */
	public synchronized void cancelStamp(String certID, String admdiv, int year, String vtCode, String[] voucherNos) {
		for (String no : voucherNos) {
			record("cancel|" + admdiv + "|" + vtCode + "|" + no);
			states.remove(admdiv + "|" + year + "|" + vtCode + "|" + no);
		}
	}

	/** The state (code, message) of each of these vouchers that the exchange knows. */
	public synchronized Map<String, Object[]> batchQueryAllVoucherStatus(String certID, String admdiv, int year, String vtCode,
			String[] voucherNos) {
		Map<String, Object[]> all = new HashMap<String, Object[]>();
		for (String no : voucherNos) {
			if (states.containsKey(admdiv + "|" + year + "|" + vtCode + "|" + no)) {
				all.put(no, states.get(admdiv + "|" + year + "|" + vtCode + "|" + no));
			}
		}
		return all;
	}

	public Map<String, String> signByNosAndSend(String certID, String admdiv, int year, String vtCode, byte[] vouchers,
			String sign, String srcOrgType, String decOrgType) throws IOException {
		return signStampByNosAndSend(certID, admdiv, year, vtCode, vouchers, sign, srcOrgType, decOrgType);
	}

	/**
	 * A message (Base64) one bank hands the other through the exchange: recorded, answered as taken ("0000"). A request
	 * of the finance side (a CFX message of type 9001, its voucher Base64 in MOF) is answered with a 9002 message (Base64)
	 * that passes the voucher (result 1) when it names a payee account and an amount above zero, else turns it down (0).
	 */
	public synchronized byte[] requestData(String certID, String admdiv, String srcOrgType, String decOrgType, int year,
			byte[] message) throws IOException {
		String text = new String(Base64.getDecoder().decode(message), "GBK");
		record("data|" + admdiv + "|" + srcOrgType + ">" + decOrgType + "|" + text);
		if (text.startsWith("0<")) {
			forwarded.put(admdiv + "|" + field(text, "<year>([^<]*)<", String.valueOf(year)) + "|" + field(text, "<vt_code>([^<]*)<", null)
					+ "|" + field(text, "<pay_voucher_code>([^<]*)<", null), new Object[] { decOrgType, "1", "" });
		}
		if (!text.contains("<MsgType>9001</MsgType>")) {
			return "0000".getBytes("GBK");
		}
		String voucher = new String(Base64.getDecoder().decode(field(text, "<MOF>([^<]*)</MOF>", null)), "GBK");
		String no = field(voucher, "<pay_voucher_code>([^<]*)<", ""), amount = field(voucher, "<pay_amount>([^<]*)<", "0");
		String remark = field(voucher, "<payee_account_no>([^<]*)<", "").isEmpty() ? "收款人账号为空"
				: new BigDecimal(amount.isEmpty() ? "0" : amount).signum() > 0 ? "" : "金额须大于零";
		int result = remark.isEmpty() ? 1 : 0;
		record("answer|" + admdiv + "|9002|" + no + "|" + result + "|" + remark);
		String answer = "<?xml version=\"1.0\" encoding=\"GBK\"?><CFX><Head><MsgType>9002</MsgType></Head><MOF><Voucher><AdmDivCode>"
				+ field(voucher, "<admdiv_code>([^<]*)<", admdiv) + "</AdmDivCode><VoucherNo>" + no + "</VoucherNo><Result>" + result
				+ "</Result><Remark>" + remark + "</Remark></Voucher></MOF></CFX>";
		return Base64.getEncoder().encode(answer.getBytes("GBK"));
	}

	/** A message the bank sends the other side through the exchange, handed on as requestData does. */
	public byte[] sendData(String certID, String admdiv, String srcOrgType, String decOrgType, int year, byte[] message)
			throws IOException {
		return requestData(certID, admdiv, srcOrgType, decOrgType, year, message);
	}

	/** The organisation a voucher was forwarded to returns it. */
	public synchronized void returnForwarded(String admdiv, String vtCode, String voucherNo, String reason) {
		boolean found = false;
		for (Map.Entry<String, Object[]> f : forwarded.entrySet()) {
			if (f.getKey().matches(Pattern.quote(admdiv) + "\\|\\d+\\|" + Pattern.quote(vtCode + "|" + voucherNo))) {
				f.setValue(new Object[] { f.getValue()[0], "5", reason });
				found = true;
			}
		}
		if (!found) {
			throw new IllegalArgumentException("voucher " + voucherNo + " was not forwarded");
		}
		record("returned|" + admdiv + "|" + vtCode + "|" + voucherNo + "|" + reason);
	}

	/** The state (code, message) of each of these vouchers forwarded to the organisation type. */
	public synchronized Map<String, Object[]> queryVoucherStatusByOrgType(String certID, String admdiv, int year, String vtCode,
			String[] voucherNos, String decOrgType) {
		Map<String, Object[]> all = new HashMap<String, Object[]>();
		for (String no : voucherNos) {
			Object[] f = forwarded.get(admdiv + "|" + year + "|" + vtCode + "|" + no);
			if (f != null && f[0].equals(decOrgType)) {
				all.put(no, new Object[] { f[1], f[2] });
			}
		}
		return all;
	}

	/** The next message of the finance side to the division's bank (Base64), or null. */
	public synchronized byte[] getData(String certID, int year, String admdiv) throws IOException {
		take();
		List<byte[]> waiting = messages.get(admdiv);
		if (waiting == null || waiting.isEmpty()) {
			return null;
		}
		byte[] message = waiting.remove(0);
		record("get|" + admdiv + "|" + field(new String(message, "GBK"), "<MsgType>([^<]*)<", ""));
		return Base64.getEncoder().encode(message);
	}

	public synchronized Map<String, String> queryStampPositionWithName(String certID, String admdiv, int year, String vtCode) {
		return positions.containsKey(vtCode) ? new HashMap<String, String>(positions.get(vtCode)) : new HashMap<String, String>();
	}

	public synchronized Object[] getStampInfo(String certID, String admdiv, int year, String orgType) {
		List<Map<String, String>> all = new ArrayList<Map<String, String>>();
		for (Map.Entry<String, String> s : stamps.entrySet()) {
			Map<String, String> stamp = new HashMap<String, String>();
			stamp.put("stamp_id", s.getKey());
			stamp.put("stamp_name", s.getValue());
			all.add(stamp);
		}
		return all.toArray();
	}

	private void record(String answer) {
		answers.add(answer);
		System.out.println(answer);
	}

	public void confirmVoucher(String certID, String admdiv, int year, String vtCode, String[] voucherNos) {
		answer("confirm", admdiv, year, vtCode, voucherNos, null);
	}

	public void confirmVoucherFail(String certID, String admdiv, int year, String vtCode, String[] voucherNos, String[] errMsg) {
		answer("fail", admdiv, year, vtCode, voucherNos, errMsg);
	}

	public void returnVoucher(String certID, String admdiv, int year, String vtCode, String[] voucherNos, String[] errMsg) {
		answer("return", admdiv, year, vtCode, voucherNos, errMsg);
	}

	private synchronized void answer(String kind, String admdiv, int year, String vtCode, String[] voucherNos, String[] msg) {
		String key = admdiv + "|" + year + "|" + vtCode;
		for (int i = 0; i < voucherNos.length; i++) {
			if (!issued.contains(key + "|" + voucherNos[i])) {
				throw new IllegalArgumentException("voucher " + voucherNos[i] + " was not issued");
			}
			pending.get(key).remove(voucherNos[i]);
			record(kind + "|" + admdiv + "|" + vtCode + "|" + voucherNos[i] + (msg == null ? "" : "|" + msg[i]));
			states.put(key + "|" + voucherNos[i], new Object[] { kind.equals("confirm") ? "9" : kind.equals("fail") ? "10" : "11",
					msg == null ? "" : msg[i] });
		}
	}

	/** The message of grp.pt.pb.assp.handler.XmlConstant: VoucherBody attributes in the order XMLHeadHandler reads. */
	private byte[] message(String admdiv, int year, String vtCode, String[] voucherNos) {
		Map<String, byte[]> vouchers = pending.get(admdiv + "|" + year + "|" + vtCode);
		StringBuilder bodies = new StringBuilder();
		int count = 0;
		for (String no : voucherNos) {
			byte[] voucher = vouchers == null ? null : vouchers.get(no);
			if (voucher != null) {
				count++;
				bodies.append("<VoucherBody AdmDivCode=\"").append(admdiv).append("\" StYear=\"").append(year)
						.append("\" VtCode=\"").append(vtCode).append("\" VoucherNo=\"").append(no)
						.append("\"><VoucherFlag>0</VoucherFlag><Attach></Attach><Voucher>")
						.append(Base64.getEncoder().encodeToString(voucher)).append("</Voucher></VoucherBody>");
			}
		}
		return ("<?xml version=\"1.0\" encoding=\"GBK\"?><MOF><VoucherCount>" + count + "</VoucherCount>" + bodies
				+ "</MOF>").getBytes(Charset.forName("GBK"));
	}

	public void handle(HttpExchange ex) throws IOException {
		MessageContext mc = new MessageContext(engine);
		mc.setTargetService("evoucher");
		Message res;
		int status = 200;
		try {
			mc.setRequestMessage(new Message(ex.getRequestBody(), false,
					ex.getRequestHeaders().getFirst("Content-Type"), null));
			engine.invoke(mc);
			res = mc.getResponseMessage();
		} catch (AxisFault fault) {
			res = new Message(fault);
			status = 500;
		}
		ex.getResponseHeaders().set("Content-Type", res.getContentType(mc.getSOAPConstants()));
		ex.sendResponseHeaders(status, 0);
		OutputStream out = ex.getResponseBody();
		try {
			res.writeTo(out);
		} catch (Exception e) {
			throw new IOException(e);
		} finally {
			out.close();
		}
	}

	public static void main(String[] args) throws Exception {
		Properties p = new Properties();
		p.load(EVoucherExchange.class.getResourceAsStream("/wsaddress.properties"));
		int port = new URL(p.getProperty("address")).getPort();
		EVoucherExchange exchange = new EVoucherExchange();
		for (int i = 0; i < args.length; i++) {
			if (args[i].matches("\\d+")) {
				port = Integer.parseInt(args[i]);
			} else if (args[i].equals("-stamp")) {
				String[] s = args[++i].split("=", 2);
				exchange.stamp(s[0], s[1]);
			} else if (args[i].equals("-position")) {
				String[] s = args[++i].split("[:=]", 3);
				exchange.position(s[0], s[1], s[2]);
			} else {
				exchange.source(new File(args[i]));
			}
		}
		exchange.start(port);
		System.out.println("electronic voucher exchange stand-in on 127.0.0.1:" + port);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			String[] r = line.trim().split("\\s+", 5);
			try {
				if (r.length == 5 && r[0].equals("return")) {
					exchange.returnForwarded(r[1], r[2], r[3], r[4]);
				}
			} catch (IllegalArgumentException e) {
				System.out.println(e.getMessage());
			}
		}
	}
}
