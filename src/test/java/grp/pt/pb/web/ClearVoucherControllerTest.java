package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;

import grp.pt.pb.payment.PayClearVoucher;

import org.junit.Test;

public class ClearVoucherControllerTest {

	@Test
	public void clearVouchersAreListedWithTheBanksWording() throws Exception {
		Web web = Web.login();
		PayClearVoucher c = new PayClearVoucher();
		c.setPay_clear_voucher_code("PC-W1");
		c.setVoucher_status_des("本方未发送");
		c.setAgent_account_bank_address("网页测试路1号");
		VoucherControllerTest.arrive(c, "pay.billtype.payclearvoucher", "100.00");
		assertEquals("银行未发送", Web.find(web.rows("loadClearPayVoucher.do", "[\"pay_clear_voucher_code\",\"voucher_status_des\"]"),
				"pay_clear_voucher_code", "PC-W1").getString("voucher_status_des"));
	}
}
