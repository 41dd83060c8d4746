/*
 * Tests preparing a payment from a plan detail. The test inserts plan detail 9631, starts an
 * EVoucherExchange on the pb.evoucherurl port, and posts two requests through request that differ
 * only in the payee account. The first must be answered as requested. The second, with an empty
 * payee account, is refused with 417 and its voucher left invalid.
 */
package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import grp.pt.pb.util.PbParameters;

import java.net.URL;

import org.junit.Test;

import standin.evoucher.EVoucherExchange;

public class PreparePayControllerTest {

	/**
	 * An 8202 voucher prepared from a plan detail is saved and requested of the finance side, which
	 * passes it (9002); one without a payee account is turned down and made invalid.
	 */
	@Test
	public void aPreparedPayIsRequested() throws Exception {
		Web web = Web.login();
		Web.update("insert into pb_plan_detail (plan_detail_id,admdiv_code,year,agency_code,agency_name,pay_account_no,pay_account_name,"
				+ "fund_type_code,plan_amount,plan_month,bill_type_id,biz_type_id,last_ver) values "
				+ "(9631,'000000',2026,'001','单位一','6222101','单位零余额','1',100,1,70006,70006,1)");
		EVoucherExchange exchange = new EVoucherExchange().start(new URL(PbParameters.getStringParameter("pb.evoucherurl")).getPort());
		try {
			String answer = request(web, "6222999");
			assertTrue(answer, answer.contains("请求成功"));
			answer = request(web, "");
			assertEquals(answer, 417, web.status);
			// The query expects a single 8202 voucher with fin_feedback_status 0, the refused one,
			// and its is_valid must be 0.
			assertEquals(0, ((Number) Web.query("select is_valid from pb_pay_voucher where vt_code = '8202' and fin_feedback_status = 0"))
					.intValue());
		} finally {
			exchange.stop();
		}
	}

	/**
	 * Posts 60.00 of the 100 planned on detail 9631, with the given payee account code.
	 */
	private static String request(Web web, String payee) throws Exception {
		return web.post("saveAndRequestPay.do", "admdiv_code", "000000", "planDetail", "{\"plan_detail_id\":\"9631\"}", "plan_amount",
				"60.00", "payee_account_code", payee, "payee_account_name", "收款人", "payee_account_bank", "收款行", "pay_summary_id", "0",
				"set_mode_code", "1", "set_mode_name", "转账");
	}
}
