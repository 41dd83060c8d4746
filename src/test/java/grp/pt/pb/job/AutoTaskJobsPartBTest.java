package grp.pt.pb.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import grp.pt.bill.BillEngine;
import grp.pt.bill.Billable;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.trans.util.Context;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PropertiesHander;
import grp.pt.pb.web.Web;
import grp.pt.util.BeanFactoryUtil;
import grp.pt.util.Parameters;
import grp.pt.util.model.Session;

import java.io.File;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import standin.bankcore.BankCoreServer;
import standin.evoucher.EVoucherExchange;
import standin.nontax.NontaxAdapterStandIn;

/**
 * The auto tasks of issue 23 (part B), each started as its user starts it (autoTask/startNow.do) on input made
 * beforehand, doing its work once; a timed task (job type 2) is first set with editTask.do to the coming seconds.
 */
public class AutoTaskJobsPartBTest {

	static Web web;

	@BeforeClass
	public static void login() throws Exception {
		web = Web.login();
	}

	/** Starts the task, runs it until the query answers the value (at most 30 seconds), and stops it. */
	static void run(String job, Object expected, String sql, Object... args) throws Exception {
		if (((Number) Web.query("select job_type from pb_auto_task where job_id = ?", job)).intValue() == 2) {
			String at = new SimpleDateFormat("s m H").format(new Date(System.currentTimeMillis() + 3000)) + " * * ?";
			web.post("autoTask/editTask.do", "job_id", job, "job_time", at, "job_enable", "0", "max_exe_time", "60", "remark",
					(String) Web.query("select remark from pb_auto_task where job_id = ?", job));
			assertEquals(200, web.status);
		}
		String answer = web.post("autoTask/startNow.do", "job_id", job);
		assertEquals(answer, 200, web.status);
		try {
			for (int i = 0; i < 300 && !String.valueOf(expected).equals(String.valueOf(Web.query(sql, args))); i++) {
				Thread.sleep(100);
			}
			assertEquals(String.valueOf(expected), String.valueOf(Web.query(sql, args)));
		} finally {
			web.post("autoTask/stopNow.do", "job_id", job);
		}
	}

	/** A pay voucher of today, received as the receivers save it. */
	static PayVoucher voucher(String code, String payAccount, String amount) throws Exception {
		PayVoucher p = new PayVoucher();
		p.setPay_voucher_code(code);
		p.setAgent_business_no("TR-" + code);
		p.setBill_type_id(Parameters.getLongParameter("pay.billtype.payvoucher"));
		p.setAdmdiv_code("000000");
		p.setYear(2026);
		p.setVt_code("5201");
		p.setVou_date(new SimpleDateFormat("yyyyMMdd").format(new Date()));
		p.setPay_type_code("12");
		p.setPay_account_no(payAccount);
		p.setPay_account_name("零余额账户");
		p.setPayee_account_no("6222999");
		p.setPayee_account_name("收款人");
		((Billable) p).setProperty("pay_amount", new BigDecimal(amount));
		Session sc = new Session();
		sc.setUserId(1);
		sc.setUserCode("admin");
		sc.setTop_org(1);
		sc.setBusiYear(2026);
		((BillEngine) BeanFactoryUtil.getBean("bill.engine.billengineimpl")).saveBill(sc, (Billable) p);
		return p;
	}

	@Test
	public void expiredVerifyCodesAreDeletedAndValidOnesKept() throws Exception {
		long now = System.currentTimeMillis();
		Web.update("insert into pb_sys_userverify (user_code, verify_code, end_time) values ('old', '1111', ?)", new Timestamp(now - 60000));
		Web.update("insert into pb_sys_userverify (user_code, verify_code, end_time) values ('new', '2222', ?)", new Timestamp(now + 600000));
		run("4054", 1, "select count(1) from pb_sys_userverify");
		assertEquals("new", Web.query("select user_code from pb_sys_userverify"));
	}

	@Test
	public void theBankNumberFileIsImported() throws Exception {
		File file = new File(PbParameters.getStringParameter("bankNoDir"));
		Files.write(file.toPath(), ("行号|行名|城市代码|城市名称|行别|简称|地址\r\n102100099996|中国工商银行|1000|北京|102|工行|\r\n"
				+ "103100000026|中国农业银行北京分行|1000|北京|103|农行|某路1号\r\n").getBytes("GBK"));
		try {
			run("4051", "中国农业银行北京分行", "select bank_name from pb_bank_no where bank_no = '103100000026'");
			assertEquals("某路1号", Web.query("select address from pb_bank_no where bank_no = '103100000026'"));
		} finally {
			file.delete();
		}
	}

	@Test
	public void aVoucherOfTheDayIsDrawnAndArchived() throws Exception {
		voucher("PV-ARC1", "6222101", "12.50");
		run("4050", 1, "select count(1) from pb_evoucher_info where pay_voucher_code = 'PV-ARC1'");
		File file = new File((String) Web.query("select file_directory from pb_evoucher_info where pay_voucher_code = 'PV-ARC1'"),
				(String) Web.query("select file_name from pb_evoucher_info where pay_voucher_code = 'PV-ARC1'"));
		assertTrue(file + " written", file.length() > 0);
		for (Map<String, Object> row : ((JdbcTemplate) BeanFactoryUtil.getBean("jdbcTemplate")).queryForList(
				"select file_directory, file_name from pb_evoucher_info")) {
			new File((String) row.get("FILE_DIRECTORY"), (String) row.get("FILE_NAME")).delete();
		}
	}

	/** The day's transfers of the zero-balance account that the job names, asked of the core (QTRSAL), kept as serials. */
	@Test
	public void theDaysSerialsOfTheZeroBalanceAccountAreImported() throws Exception {
		Context ctx = new Context();
		BankCoreServer bank = new BankCoreServer(ctx.getPort(), new File(ctx.getFileDir())).start();
		try {
			String account = "20030120000000272";
			web.post("saveAccount.do", "admdiv_code", "000000", "accountType", "12", "AccountNo", account, "AccountName", "零余额账户",
					"ispbc", "0", "issamebank", "1");
			bank.open(account, new BigDecimal("1000.00"));
			voucher("PV-TS1", account, "300.00");
			assertTrue(web.post("transfer.do", "reqMsg", web.post("trans.do", "payVoucherCode", "PV-TS1", "type", "0")).contains("交易成功"));
			run("4052", "6222999", "select payee_account_no from pb_trans_serial where pay_account_no = ?", account);
			assertEquals(0, new BigDecimal("700.00").compareTo((BigDecimal) Web.query(
					"select account_balance from pb_trans_serial where pay_account_no = ? and pay_amount = 300", account)));
		} finally {
			bank.close();
		}
	}

	/** The Bank of China's serial file of the day before, dropped into localTSPath, kept as serials. */
	@Test
	public void yesterdaysSerialFileOfTheBankOfChinaIsImported() throws Exception {
		File dir = new File(PropertiesHander.getValue("trans", "localTSPath"));
		dir.mkdirs();
		File file = new File(dir, PropertiesHander.getValue("trans", "prefixFN")
				+ new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 86400000L)) + ".txt");
		Files.write(file.toPath(), "CNY|0|0|50.00|1050.00|某某公司|6222555|零余额账户|6222444|20260101|BOC0001|退回|退款|\r\n".getBytes("GBK"));
		try {
			run("4053", "500000", "select admdiv_code from pb_trans_serial where trans_serial_no = 'BOC0001'");
			assertEquals(0, new BigDecimal("50.00").compareTo((BigDecimal) Web.query(
					"select income_amount from pb_trans_serial where trans_serial_no = 'BOC0001'")));
		} finally {
			file.delete();
		}
	}

	/** The plain socket server (beside the Netty one) takes an account change that the finance side's adapter pushes. */
	@Test
	public void thePlainSocketServerTakesAMessageOfTheAdapter() throws Exception {
		web.post("autoTask/startNow.do", "job_id", "9106");
		assertEquals(200, web.status);
		int port = Integer.parseInt(PropertiesHander.getValue("nontax", "server.port"));
		NontaxAdapterStandIn adapter = new NontaxAdapterStandIn(0, port,
				Parameters.getStringParameter("nontax.parser.token"), PropertiesHander.getValue("nontax", "nontax.key"));
		try {
			Map<String, Object> change = new LinkedHashMap<String, Object>();
			change.put("code", "AC9106");
			change.put("batch_no", "B9106");
			change.put("pack_no", "P9106");
			change.put("cur_count", "1");
			Map<String, Object> account = new LinkedHashMap<String, Object>();
			account.put("acct_type", "1");
			account.put("is_the_bank", "1");
			account.put("acct_name", "非税专户");
			account.put("acct_no", "9410001");
			List<Map<String, Object>> details = new ArrayList<Map<String, Object>>();
			details.add(account);
			change.put("details", details);
			List<Map<String, Object>> vouchers = new ArrayList<Map<String, Object>>();
			vouchers.add(change);
			Map<String, Object> receipt = null;
			for (int i = 0; i < 50 && receipt == null; i++) {
				try {
					receipt = adapter.push(port, "2604", "990000", "2026", vouchers);
				} catch (java.net.ConnectException notYet) {
					Thread.sleep(100);
				}
			}
			assertEquals(String.valueOf(receipt), "00000", receipt.get("result"));
			assertNotNull(Web.query("select account_voucher_id from nt_account_change_voucher where batch_no = 'B9106'"));
		} finally {
			adapter.stop();
			web.post("autoTask/stopNow.do", "job_id", "9106");
		}
	}

	/** The day's consumption file of official cards makes a consumer voucher of the card in use, signed and sent (2224). */
	@Test
	public void theDaysCardConsumptionIsImportedAndSent() throws Exception {
		assertEquals("录入成功！", web.post("addofficialCard.do", "admdiv_code", "000000", "CardHolder", "王五", "CardHolderRank", "1",
				"CardHolderNo", "E9", "AgencyCode", "001", "AgencyName", "单位一", "CardNo", "6225000000000009", "CardType", "1",
				"CardBeginDate", "20260101", "CardEndDate", "20301231", "CardBankCode", "B1", "CardBankName", "发卡行"));
		File dir = new File(PropertiesHander.getValue("trans", "aftstcp.localPath"));
		dir.mkdirs();
		File file = new File(dir, "gwk" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".txt");
		Files.write(file.toPath(), "王五&6225000000000009&20260101120000&SN0001&88.50&某某饭店&某某路1号\r\n".getBytes("GBK"));
		EVoucherExchange exchange = new EVoucherExchange().start(new URL(PbParameters.getStringParameter("pb.evoucherurl")).getPort());
		try {
			run("4055", "6225000000000009", "select card_no from pb_card_consumer");
			String code = (String) Web.query("select consumer_code from pb_card_consumer");
			assertEquals(code, Web.query("select consumer_code from pb_card_consumer_detail where serial_no = 'SN0001'"));
			assertTrue(exchange.getAnswers().toString(), exchange.getAnswers().contains("send|000000|2224|" + code + "|003>002|bank_stamp=1001"));
		} finally {
			exchange.stop();
			file.delete();
		}
	}
}
