/*
 * Covers check vouchers in both directions: the bank's own detail and summary vouchers, generated
 * from paid vouchers dated today, and a finance-side voucher whose details are compared and
 * answered while an EVoucherExchange records the send.
 */
package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import grp.pt.pb.util.PbParameters;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

import standin.evoucher.EVoucherExchange;

public class CheckVoucherControllerTest {

	/** The pay-detail (2505) and pay-summary (2506) check vouchers of a day, each numbered by its own type. */
	@Test
	public void checkVouchersOfTwoTypesAreCreated() throws Exception {
		Web web = Web.login();
		// Today's date in yyyyMMdd gives both the vou_date and, from its first four digits, the
		// year, so a one-day range covers the inserted vouchers.
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// Inserts two paid vouchers (business_type 1, with a pay_date) of 10 and 20, with ids 9701
		// and 9702.
		for (int i = 1; i <= 2; i++) {
			Web.update("insert into pb_pay_voucher (pay_voucher_id,pay_voucher_code,admdiv_code,year,vt_code,vou_date,pay_date,"
					+ "pay_amount,business_type,pay_type_code,agency_code,agency_name,bill_type_id,biz_type_id,last_ver) values "
					+ "(?,?,'000000',?,'5201',?,CURRENT_TIMESTAMP,?,1,'11','901','对账单位',70001,70001,1)", 9700 + i, "PV-CV" + i,
					Integer.parseInt(day.substring(0, 4)), day, 10 * i);
		}
		for (String vt : new String[] { "2505", "2506" }) {
			String answer = web.post("createCheckVoucher.do", "admdivCode", "000000", "vouStartDate", day, "vouEndDate", day,
					"vtCode", vt);
			assertEquals(answer, "对账单生成成功", answer);
			assertEquals(1, ((Number) Web.query("select count(*) from pb_checkamt_voucher where vt_code = ?",
					vt)).intValue());
		}
	}

	/**
	 * A check voucher of the finance side (5501) with a detail marked as differing: checking it counts
	 * the difference on the voucher before its return voucher (2501) is signed and sent through the
	 * e-voucher exchange.
	 */
	@Test
	public void aFinanceCheckVoucherIsCheckedAgainstItsDetails() throws Exception {
		Web web = Web.login();
		// The rows nest three levels, each keyed to the one above: check voucher 9801, main
		// voucher 9811 and its two details; check_result starts at '-1'.
		Web.update("insert into pb_checkamt_voucher (voucher_check_id,id,voucher_check_no,vt_code,admdiv_code,year,bill_type_id,"
				+ "biz_type_id,last_ver,child_pack_num,check_result,send_flag) values (9801,9801,'CK-W1','1052','000000',2026,70008,7101,1,1,'-1',0)");
		Web.update("insert into pb_check_main (check_voucher_id,id,voucher_check_id,voucher_check_no,voucher_no,vt_code,admdiv_code,"
				+ "year,bill_type_id,biz_type_id,check_result,send_flag,last_ver) values (9811,9811,9801,'CK-W1','CM-W1','5501','000000',"
				+ "2026,70009,7102,'-1',0,1)");
		// String.valueOf(i) gives the details check_result '0' and '1', and exactly one difference
		// is expected in diff_num.
		for (int i = 0; i < 2; i++) {
			Web.update("insert into pb_check_detail (check_detail_id,check_voucher_id,admdiv_code,year,bill_type_id,biz_type_id,"
					+ "check_result,last_ver,pay_amt) values (?,9811,'000000',2026,70010,70010,?,1,10)", 9821 + i, String.valueOf(i));
		}
		EVoucherExchange exchange = new EVoucherExchange().start(new URL(PbParameters.getStringParameter("pb.evoucherurl")).getPort());
		try {
			// billIds and last_vers are parallel JSON arrays, and last_vers carries the version
			// the rows were inserted with.
			String answer = web.post("checkAmtVoucher.do", "billTypeId", "70008", "billIds", "[9801]", "last_vers", "[1]");
			assertEquals(answer, "对账成功", answer);
			assertTrue(exchange.getAnswers().toString(), exchange.getAnswers().get(0).startsWith("send|000000|2501|"));
		} finally {
			exchange.stop();
		}
		assertEquals("1", Web.query("select check_result from pb_check_main where check_voucher_id = 9811"));
		assertEquals(1, ((Number) Web.query("select diff_num from pb_check_main where check_voucher_id = 9811")).intValue());
	}
}
