package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import grp.pt.bill.BillEngine;
import grp.pt.bill.Billable;
import grp.pt.pb.common.model.AccountSupport;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.util.BeanFactoryUtil;
import grp.pt.util.Parameters;
import grp.pt.util.model.Session;

import java.math.BigDecimal;

import net.sf.json.JSONObject;

import org.junit.Test;

public class VoucherControllerTest {

	/**
	 * Saves a bill of the given bill type through the running program's bill engine, the way a
	 * voucher from the finance side arrives, with the accounts the bank's stand-in knows.
	 */
	static <T extends AccountSupport> T arrive(T bill, String billType, String amount) throws Exception {
		bill.setBill_type_id(Parameters.getLongParameter(billType));
		bill.setAdmdiv_code("000000");
		bill.setYear(2026);
		bill.setVt_code("5201");
		bill.setPay_type_code("11");
		bill.setAgency_code("001");
		bill.setSet_mode_code("1");
		bill.setSet_mode_name("转账");
		bill.setPay_account_no("6222101");
		bill.setPay_account_name("预算单位");
		bill.setPayee_account_no("6222999");
		bill.setPayee_account_name("收款人");
		((Billable) bill).setProperty("pay_amount", new BigDecimal(amount));
		Session sc = new Session();
		sc.setUserId(1);
		sc.setUserCode("admin");
		sc.setTop_org(1);
		sc.setBusiYear(2026);
		((BillEngine) BeanFactoryUtil.getBean("bill.engine.billengineimpl")).saveBill(sc, (Billable) bill);
		return bill;
	}

	/** A pay voucher with one request, received. */
	static PayVoucher received(String code, String amount) throws Exception {
		PayVoucher p = new PayVoucher();
		p.setPay_voucher_code(code);
		p.setVou_date("20260101");
		arrive(p, "pay.billtype.payvoucher", amount);
		PayRequest r = new PayRequest();
		r.setPay_voucher_id(p.getPay_voucher_id());
		arrive(r, "pay.billtype.payrequest", amount);
		return p;
	}

	@Test
	public void aReceivedVoucherIsListedAndAudited() throws Exception {
		Web web = Web.login();
		PayVoucher p = received("PV-W1", "100.00");

		JSONObject row = Web.find(web.rows("loadPayVoucher.do", "[\"pay_voucher_id\",\"pay_voucher_code\",\"last_ver\"]",
				"menu_id", "70012"), "pay_voucher_code", "PV-W1");
		assertEquals(p.getPay_voucher_id(), row.getLong("pay_voucher_id"));
		String answer = web.post("checkVoucher.do", "menu_id", "70012", "isCheck", "true", "is_onlyreq", "0",
				"billTypeId", String.valueOf(p.getBill_type_id()), "billIds", "[" + p.getPay_voucher_id() + "]",
				"last_vers", "[" + row.getString("last_ver") + "]");
		assertEquals(answer, "初审成功", answer);
		assertEquals(Web.USER, Web.query("select audit_user_code from pb_pay_voucher where pay_voucher_id = ?", p.getPay_voucher_id()));
		assertNotNull(Web.query("select task_id from pb_pay_voucher where pay_voucher_id = ?", p.getPay_voucher_id()));
	}
}
