/*
 * Drives the official-card controllers through a logged-in `Web` client and checks the effects in
 * the database and in an `EVoucherExchange` that listens on the port of the configured
 * `pb.evoucherurl`. The first test enters a card, sends its detail as voucher type 2221, changes
 * its status twice and then sends type 2222. The second test builds an HSSF workbook in memory
 * with a bill sheet and a card sheet, uploads it, and reads back each card's holder by card
 * number.
 */
package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import grp.pt.pb.util.PbParameters;

import java.io.ByteArrayOutputStream;
import java.net.URL;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.junit.Test;

import standin.evoucher.EVoucherExchange;

public class OfficialInfoControllerTest {

	/**
	 * A card entered is listed, and its send detail goes into a numbered send voucher, whose number it
	 * keeps, signed and sent
	 * through the e-voucher exchange; a change of its status is sent the same way as voucher type 2222.
	 */
	@Test
	public void anOfficialCardIsAddedSentAndChanged() throws Exception {
		Web web = Web.login();
		String answer = web.post("addofficialCard.do", "admdiv_code", "000000", "CardHolder", "王五", "CardHolderRank", "1",
				"CardHolderNo", "E1", "AgencyCode", "001", "AgencyName", "单位一", "CardNo", "6225000000000001", "CardType", "1",
				"CardBeginDate", "20260101", "CardEndDate", "20301231", "CardBankCode", "B1", "CardBankName", "发卡行");
		assertEquals(answer, "录入成功！", answer);
		assertEquals("王五", Web.find(web.rows("loadRealInfo.do", "[\"card_no\",\"card_holder\"]"), "card_no", "6225000000000001")
				.getString("card_holder"));
		// The exchange takes the port of `pb.evoucherurl`, so the program's sends reach it; the
		// finally block stops it whether or not an assertion fails.
		EVoucherExchange exchange = new EVoucherExchange().start(new URL(PbParameters.getStringParameter("pb.evoucherurl")).getPort());
		try {
			answer = web.post("PrSignInfoMake.do", "vtCode", "2221", "admdivCode", "000000");
			assertEquals(answer, "签章发送成功", answer);
			// The send voucher's code must start with GWK and must also be written onto the 2221
			// detail row it was made from.
			String code = String.valueOf(Web.query("select card_info_code from pb_card_send_voucher"));
			assertTrue(code, code.startsWith("GWK"));
			assertEquals(code, Web.query("select card_info_code from pb_card_send_detail where vt_code = '2221'"));
			// The exchange records each message as a pipe-separated line of action, division,
			// voucher type and voucher code; index 0 is the 2221 send.
			assertTrue(exchange.getAnswers().toString(), exchange.getAnswers().get(0).startsWith("send|000000|2221|" + code + "|"));
			assertEquals("1", Web.query("select confirm_status from pb_card_info where card_no = '6225000000000001'"));
			// `billIds` is a JSON array holding the one card's id; the status is set first to 2
			// and then to 3.
			answer = web.post("OfficialChange.do", "flag", "status", "vou", "2", "billIds",
					"[" + Web.query("select card_info_id from pb_card_info where card_no = '6225000000000001'") + "]");
			assertEquals(answer, "修改卡状态成功", answer);
			answer = web.post("OfficialChange.do", "flag", "status", "vou", "3", "billIds",
					"[" + Web.query("select card_info_id from pb_card_info where card_no = '6225000000000001'") + "]");
			assertEquals(answer, "修改卡状态成功", answer);
			answer = web.post("PrSignInfoMake.do", "vtCode", "2222", "admdivCode", "000000");
			assertEquals(answer, "签章发送成功", answer);
			code = String.valueOf(Web.query("select card_info_code from pb_card_send_voucher where vt_code = '2222'"));
			// Index 1 is the second recorded message, the 2222 send, matched against the code of
			// the 2222 voucher row.
			assertTrue(exchange.getAnswers().toString(), exchange.getAnswers().get(1).startsWith("send|000000|2222|" + code + "|"));
			// Exactly one detail of change type 3, the last status set, carries `send_flag` 1
			// after the 2222 send.
			assertEquals(1L, Web.query("select count(*) from pb_card_send_detail where card_change_type = '3' and send_flag = 1"));
		} finally {
			exchange.stop();
		}
	}

	/** Two cards of one bill in an imported workbook are stored each with its own holder, a card number typed as a number kept whole. */
	@Test
	public void theCardsOfOneImportedBillAreStoredEach() throws Exception {
		Web web = Web.login();
		HSSFWorkbook wb = new HSSFWorkbook();
		// The first sheet holds the bills and the second holds the cards; row 0 of each is left
		// empty as a header.
		HSSFSheet bills = wb.createSheet(), cards = wb.createSheet();
		bills.createRow(0);
		Row bill = bills.createRow(1);
		bill.createCell(1).setCellValue("W1");
		bill.createCell(2).setCellValue("000000");
		cards.createRow(0);
		for (int i = 1; i <= 2; i++) {
			Row card = cards.createRow(i);
			card.createCell(2).setCellValue("W1");
			card.createCell(3).setCellValue("持卡人" + i);
			// The card number is written as a double: 6225000000000010 + 1 gives 6225000000000011.
			// That value lies below 2^53, so it is exact, and the import must read it back without
			// a decimal point or exponent.
			card.createCell(8).setCellValue(6225000000000010d + i);
			card.createCell(10).setCellValue("1");
		}
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		wb.write(file);
		String answer = web.upload("importCardInfo.do", file.toByteArray());
		// `web.status` holds the HTTP status of the last request; the answer is shown if it is not
		// 200.
		assertEquals(answer, 200, web.status);
		assertEquals("持卡人1", Web.query("select card_holder from pb_card_info where card_no = '6225000000000011'"));
		assertEquals("持卡人2", Web.query("select card_holder from pb_card_info where card_no = '6225000000000012'"));
	}
}
