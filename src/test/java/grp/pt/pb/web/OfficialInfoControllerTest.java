package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OfficialInfoControllerTest {

	/** A card entered is listed, and its send detail goes into a numbered send voucher when the cards are signed. */
	@Test
	public void anOfficialCardIsAddedAndPutInASendVoucher() throws Exception {
		Web web = Web.login();
		String answer = web.post("addofficialCard.do", "admdiv_code", "000000", "CardHolder", "王五", "CardHolderRank", "1",
				"CardHolderNo", "E1", "AgencyCode", "001", "AgencyName", "单位一", "CardNo", "6225000000000001", "CardType", "1",
				"CardBeginDate", "20260101", "CardEndDate", "20301231", "CardBankCode", "B1", "CardBankName", "发卡行");
		assertEquals(answer, "录入成功！", answer);
		assertEquals("王五", Web.find(web.rows("loadRealInfo.do", "[\"card_no\",\"card_holder\"]"), "card_no", "6225000000000001")
				.getString("card_holder"));
		web.post("PrSignInfoMake.do", "vtCode", "2221", "admdivCode", "000000");
		assertTrue(String.valueOf(Web.query("select card_info_code from pb_card_send_voucher")).startsWith("GWK"));
		assertEquals("1", Web.query("select confirm_status from pb_card_info where card_no = '6225000000000001'"));
	}
}
