/*
 * STAND-IN for the bank's core system (not part of the product). A small socket server on this
 * machine that answers the standard messages of grp.pt.pb.trans (StandardServiceImpl): transfers
 * (TRDEAL), transfer status (TRSTAT), serial-number files (CKSERL), balances (QYBALA), bank
 * numbers (QYBKNO), the vouchers it paid on a date (QUYPAY) and an account's transfers of a day
 * (QTRSAL, a message of its own form), from accounts, bank numbers and transfers it keeps in memory. Run:
 * java standin.bankcore.BankCoreServer ACCOUNT=BALANCE ... BANKNO|BANKNAME ...
 * (port and file folders from trans.properties: Port, FileDir, and ftp.localTipsPath for QTRSAL).
 */
package standin.bankcore;

import grp.pt.pb.trans.model.MsgHead;
import grp.pt.pb.trans.model.MsgResBody;
import grp.pt.pb.trans.model.StandardMsgParser;
import grp.pt.pb.trans.model.StandardMsgResBody;
import grp.pt.pb.trans.util.SocketUtil;
import grp.pt.pb.trans.util.TransUtil;
import grp.pt.pb.util.PropertiesHander;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class BankCoreServer implements Runnable {

	private static final String OK = "000000";

	private static final String REFUSED = "000001";

	/** One transfer the bank has done or refused. */
	static class Serial {
		String tradeId, bankId, payer, payee, date, voucherNo, payerName, payeeName, admdiv, vtCode, payType;
		BigDecimal amount;
		int result;
	}

	private final ServerSocket server;

	private final File fileDir;

	private final Map<String, BigDecimal> accounts = new HashMap<String, BigDecimal>();

	private final Map<String, Serial> serials = new LinkedHashMap<String, Serial>();

	private final Map<String, String> bankNos = new LinkedHashMap<String, String>();

	private int seq = 0;

	public BankCoreServer(int port, File fileDir) throws IOException {
		this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		this.fileDir = fileDir;
	}

	public synchronized void open(String account, BigDecimal balance) {
		accounts.put(account, balance);
	}

	public synchronized void bankNo(String no, String name) {
		bankNos.put(no, name);
	}

	public synchronized BigDecimal balance(String account) {
		return accounts.get(account);
	}

	public BankCoreServer start() {
		Thread t = new Thread(this, "bank-core-stand-in");
		t.setDaemon(true);
		t.start();
		return this;
	}

	public void close() throws IOException {
		server.close();
	}

	@Override
	public void run() {
		while (!server.isClosed()) {
			Socket socket = null;
			try {
				socket = server.accept();
				socket.setSoTimeout(10000);
				InputStream in = socket.getInputStream();
				byte[] start = SocketUtil.read(in, 10);
				if ("QTRSAL".equals(new String(start, 4, 6, TransUtil.CHARSET))) {
					String req = new String(SocketUtil.read(in, Integer.parseInt(new String(start, 0, 4)) - 6), TransUtil.CHARSET);
					socket.getOutputStream().write(statement(req).getBytes(TransUtil.CHARSET));
					continue;
				}
				ByteArrayOutputStream headBytes = new ByteArrayOutputStream();
				headBytes.write(start);
				headBytes.write(SocketUtil.read(in, MsgHead.LENGTH - start.length));
				MsgHead head = new MsgHead(headBytes.toByteArray());
				Map<String, String> fields = StandardMsgParser.readNamedFields(SocketUtil.read(in, head.getMsgLen()));
				MsgResBody reply = answer(head, fields);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				out.write(reply.readResHead());
				out.write(reply.readResMsgBody());
				socket.getOutputStream().write(out.toByteArray());
				socket.getOutputStream().flush();
			} catch (Exception e) {
				if (!server.isClosed()) {
					e.printStackTrace();
				}
			} finally {
				SocketUtil.close(socket);
			}
		}
	}

	synchronized MsgResBody answer(MsgHead head, Map<String, String> f) throws Exception {
		String code = head.getTradeCode();
		String id = head.getTradeId();
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		if ("TRDEAL".equals(code)) {
			if (id.length() == 0) {
				return new StandardMsgResBody(code, id, REFUSED, "交易流水号为空");
			}
			Serial done = serials.get(id);
			if (done != null && done.result == 0) {
				return new StandardMsgResBody(code, id, OK, "交易成功", done.bankId, done.date);
			}
			Serial s = new Serial();
			s.tradeId = id;
			s.payer = f.get("PAN");
			s.payee = f.get("RAN");
			s.voucherNo = f.get("VNO");
			s.payerName = f.get("PAM");
			s.payeeName = f.get("RAM");
			s.admdiv = f.get("ADM");
			s.vtCode = f.get("VTC");
			s.payType = f.get("PTC");
			s.amount = new BigDecimal(f.get("AMT"));
			s.date = today;
			BigDecimal balance = accounts.get(s.payer);
			String refusal = balance == null ? "付款账户不存在" : balance.compareTo(s.amount) < 0 ? "账户余额不足" : null;
			s.result = refusal == null ? 0 : 1;
			s.bankId = refusal == null ? "B" + today + String.format("%06d", ++seq) : "";
			serials.put(id, s);
			if (refusal != null) {
				return new StandardMsgResBody(code, id, REFUSED, refusal, "", today);
			}
			accounts.put(s.payer, balance.subtract(s.amount));
			BigDecimal payee = accounts.get(s.payee);
			accounts.put(s.payee, payee == null ? s.amount : payee.add(s.amount));
			return new StandardMsgResBody(code, id, OK, "交易成功", s.bankId, today);
		} else if ("TRSTAT".equals(code)) {
			Serial s = serials.get(id);
			// 0 done, 1 refused, 2 never received
			return new StandardMsgResBody(code, id, OK, s == null ? "无此交易" : "", s == null ? "2" : String.valueOf(s.result));
		} else if ("CKSERL".equals(code)) {
			String date = f.get("DAT");
			String payer = f.get("PAN");
			StringBuilder file = new StringBuilder();
			int count = 0;
			BigDecimal total = BigDecimal.ZERO;
			for (Serial s : serials.values()) {
				if ((date == null || date.length() == 0 || date.equals(s.date))
						&& (payer == null || payer.length() == 0 || payer.equals(s.payer))) {
					file.append(TransUtil.gelenString(s.tradeId, 20)).append(TransUtil.gelenString(s.payee, 32))
							.append(TransUtil.gelenString(s.payer, 32)).append(TransUtil.gelenString(s.amount.toString(), 18))
							.append(s.result).append("\r\n");
					count++;
					total = total.add(s.amount);
				}
			}
			MsgResBody reply = new StandardMsgResBody(code, id, OK, "", String.valueOf(count), total.toString(),
					write("serial_" + today, file));
			reply.getResHead().setIsFile(1);
			return reply;
		} else if ("QYBKNO".equals(code)) {
			// the banks sharing characters with the name asked for, best first: bank no (12), name (60),
			// share of the name asked for (7) and of the bank's name (7) found in the other
			String asked = f.get("RBN") == null ? "" : f.get("RBN");
			List<Object[]> found = new ArrayList<Object[]>();
			for (Map.Entry<String, String> b : bankNos.entrySet()) {
				int same = 0;
				for (char ch : asked.toCharArray()) {
					same += b.getValue().indexOf(ch) >= 0 ? 1 : 0;
				}
				if (same > 0) {
					found.add(new Object[] { b.getKey(), b.getValue(), (double) same / asked.length(),
							Math.min(1.0, (double) same / b.getValue().length()) });
				}
			}
			Collections.sort(found, new Comparator<Object[]>() {
				public int compare(Object[] a, Object[] b) {
					return Double.compare((Double) b[2], (Double) a[2]);
				}
			});
			StringBuilder file = new StringBuilder();
			for (Object[] b : found) {
				file.append(TransUtil.gelenString((String) b[0], 12)).append(TransUtil.getFixlenStrBytesByFlex((String) b[1], 60, " "))
						.append(String.format("%-7.4f%-7.4f", b[2], b[3])).append("\r\n");
			}
			MsgResBody reply = new StandardMsgResBody(code, id, OK, found.isEmpty() ? "无匹配行号" : "", write("bankno_" + today, file));
			reply.getResHead().setIsFile(1);
			return reply;
		} else if ("QUYPAY".equals(code)) {
			// the vouchers of the division and voucher type paid on the date, under the 8202 layout's field names
			StringBuilder file = new StringBuilder("pay_voucher_code|admdiv_code|year|vt_code|vou_date|pay_account_no|"
					+ "pay_account_name|payee_account_no|payee_account_name|pay_amount|pay_type_code\r\n");
			int count = 0;
			for (Serial s : serials.values()) {
				if (s.result == 0 && s.date.equals(f.get("DAT")) && f.get("ADM").equals(s.admdiv) && f.get("VTC").equals(s.vtCode)) {
					file.append(s.voucherNo + "|" + s.admdiv + "|" + s.date.substring(0, 4) + "|" + s.vtCode + "|" + s.date + "|"
							+ s.payer + "|" + s.payerName + "|" + s.payee + "|" + s.payeeName + "|" + s.amount + "|" + s.payType + "\r\n");
					count++;
				}
			}
			MsgResBody reply = new StandardMsgResBody(code, id, OK, "", String.valueOf(count), write("paid_" + f.get("DAT"), file));
			reply.getResHead().setIsFile(1);
			return reply;
		} else if ("QYBALA".equals(code)) {
			BigDecimal balance = accounts.get(f.get("PAN"));
			if (balance == null) {
				return new StandardMsgResBody(code, id, REFUSED, "账户不存在");
			}
			return new StandardMsgResBody(code, id, OK, "", balance.toPlainString());
		}
		return new StandardMsgResBody(code, id, REFUSED, "不支持的交易：" + code);
	}

	/**
	 * A QTRSAL request (4-digit length, QTRSAL, application 12, time 14, serial 19, flag 1, then fields of a 3-digit tag,
	 * a 2-digit length and the value: 148 the account, 057 the date): the account's transfers of the date, written as
	 * lines of currency|cash flag|paid|received|balance|payer|payer no|payee|payee no|date|serial|summary|remark into
	 * the folder ftp.localTipsPath of trans.properties; the reply is the length, QTRSAL, the serial, the result code,
	 * a file flag, then 229 the count and 871 the file's name.
	 */
	synchronized String statement(String req) throws IOException {
		Map<String, String> f = new HashMap<String, String>();
		for (int i = 46; i + 5 <= req.length(); ) {
			int len = Integer.parseInt(req.substring(i + 3, i + 5));
			f.put(req.substring(i, i + 3), req.substring(i + 5, i + 5 + len));
			i += 5 + len;
		}
		String account = f.get("148");
		BigDecimal balance = accounts.get(account);
		String body = "";
		if (balance != null) {
			for (Serial s : serials.values()) {
				if (s.result == 0) {
					balance = balance.add(account.equals(s.payer) ? s.amount : BigDecimal.ZERO).subtract(account.equals(s.payee) ? s.amount : BigDecimal.ZERO);
				}
			}
			StringBuilder file = new StringBuilder();
			int count = 0;
			for (Serial s : serials.values()) {
				if (s.result != 0 || !account.equals(s.payer) && !account.equals(s.payee)) {
					continue;
				}
				BigDecimal paid = account.equals(s.payer) ? s.amount : BigDecimal.ZERO;
				BigDecimal received = account.equals(s.payee) ? s.amount : BigDecimal.ZERO;
				balance = balance.subtract(paid).add(received);
				if (s.date.equals(f.get("057"))) {
					file.append("CNY|0|" + paid + "|" + received + "|" + balance + "|" + s.payerName + "|" + s.payer + "|" + s.payeeName + "|"
							+ s.payee + "|" + s.date + "|" + s.bankId + "|" + s.voucherNo + "|\r\n");
					count++;
				}
			}
			File tips = new File(PropertiesHander.getValue("trans", "ftp.localTipsPath"));
			String name = write(tips, "ts_" + account + "_" + f.get("057"), file);
			body = "229" + String.format("%02d", String.valueOf(count).length()) + count + "871" + String.format("%02d", name.length()) + name;
		}
		String reply = "QTRSAL" + req.substring(26, 45) + (balance == null ? REFUSED : OK) + "1" + body;
		return String.format("%04d", reply.getBytes(TransUtil.CHARSET).length) + reply;
	}

	/** Writes a reply file in the shared file folder and answers its name. */
	private String write(String prefix, StringBuilder text) throws IOException {
		return write(fileDir, prefix, text);
	}

	private String write(File dir, String prefix, StringBuilder text) throws IOException {
		dir.mkdirs();
		String name = prefix + "_" + (++seq) + ".txt";
		FileOutputStream out = new FileOutputStream(new File(dir, name));
		try {
			out.write(text.toString().getBytes(TransUtil.CHARSET));
		} finally {
			out.close();
		}
		return name;
	}

	public static void main(String[] args) throws Exception {
		Properties p = PropertiesHander.getProByClassPath("trans.properties");
		BankCoreServer bank = new BankCoreServer(Integer.parseInt(p.getProperty("Port")), new File(p.getProperty("FileDir")));
		for (String a : args) {
			if (a.contains("|")) {
				String[] nn = a.split("\\|");
				bank.bankNo(nn[0], nn[1]);
			} else {
				String[] kv = a.split("=");
				bank.open(kv[0], new BigDecimal(kv[1]));
			}
		}
		bank.run();
	}
}
