/*
 * STAND-IN for the finance side's electronic voucher exchange (not part of the product). A small
 * SOAP RPC web service on this machine, spoken through Axis 1 as grp.pt.pb.util.WSClientHander
 * calls it (address: parameter pb.evoucherurl, as in wsaddress.properties). It keeps the vouchers
 * that put() hands it per division, year and voucher type, in memory; readVoucherAgain /
 * readVoucherByNo answer them in the message that XMLHeadHandler reads, and confirmVoucher,
 * confirmVoucherFail and returnVoucher take them off the pending list and record the answer.
 * Run: java standin.evoucher.EVoucherExchange [port] (default: the port of wsaddress.properties).
 */
package standin.evoucher;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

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
		service.setOption("allowedMethods", "readVoucherAgain readVoucherByNo confirmVoucher confirmVoucherFail returnVoucher");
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
	}

	public synchronized List<String> getAnswers() {
		return new ArrayList<String>(answers);
	}

	public synchronized byte[] readVoucherAgain(String certID, String admdiv, int year, String vtCode, int count) {
		Map<String, byte[]> vouchers = pending.get(admdiv + "|" + year + "|" + vtCode);
		List<String> nos = new ArrayList<String>();
		if (vouchers != null) {
			for (String no : vouchers.keySet()) {
				if (nos.size() < count) {
					nos.add(no);
				}
			}
		}
		answers.add("read|" + admdiv + "|" + vtCode + "|" + nos.size());
		return message(admdiv, year, vtCode, nos.toArray(new String[0]));
	}

	public synchronized byte[] readVoucherByNo(String certID, String admdiv, int year, String vtCode, String[] voucherNos) {
		return message(admdiv, year, vtCode, voucherNos);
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
		Map<String, byte[]> vouchers = pending.get(admdiv + "|" + year + "|" + vtCode);
		for (int i = 0; i < voucherNos.length; i++) {
			if (vouchers == null || vouchers.remove(voucherNos[i]) == null) {
				throw new IllegalArgumentException("voucher " + voucherNos[i] + " is not pending");
			}
			answers.add(kind + "|" + admdiv + "|" + vtCode + "|" + voucherNos[i] + (msg == null ? "" : "|" + msg[i]));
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
		int port;
		if (args.length > 0) {
			port = Integer.parseInt(args[0]);
		} else {
			Properties p = new Properties();
			p.load(EVoucherExchange.class.getResourceAsStream("/wsaddress.properties"));
			port = new URL(p.getProperty("address")).getPort();
		}
		new EVoucherExchange().start(port);
		System.out.println("electronic voucher exchange stand-in on 127.0.0.1:" + port);
	}
}
