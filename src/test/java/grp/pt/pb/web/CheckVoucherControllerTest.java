package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class CheckVoucherControllerTest {

	/** The pay-detail (2505) and pay-summary (2506) check vouchers of a day, each numbered by its own type. */
	@Test
	public void checkVouchersOfTwoTypesAreCreated() throws Exception {
		Web web = Web.login();
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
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
}
