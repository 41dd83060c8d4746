package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import net.sf.json.JSONObject;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

public class ImportVoucherControllerTest {

	/**
	 * The refund history workbook: a sheet of vouchers (65 columns) and one of their details (35
	 * columns), each under a heading row; a voucher is its number, amount and fund type name.
	 */
	static byte[] workbook(String... numberAmountFundType) throws Exception {
		// Row 0 of each sheet is the heading. The vouchers sheet is the first and the details
		// sheet the second.
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet vouchers = wb.createSheet(), details = wb.createSheet();
		row(vouchers, 0, 65);
		row(details, 0, 35);
		// Three arguments per voucher, with i stepping by 3 and r by 1. Six arguments fill rows 1
		// and 2. A count that is not a multiple of 3 throws ArrayIndexOutOfBoundsException.
		for (int i = 0, r = 1; i < numberAmountFundType.length; i += 3, r++) {
			HSSFRow v = row(vouchers, r, 65), d = row(details, r, 35);
			// Voucher columns: 4 date, 5 number, 7 fund type name, 9 pay type, 48 amount, 56 time,
			// 59 a zero amount.
			String[][] cells = { { "4", "20260101" }, { "5", numberAmountFundType[i] }, { "7", numberAmountFundType[i + 2] },
					{ "9", "直接支付" }, { "48", numberAmountFundType[i + 1] }, { "56", "2026-01-01 10:00:00" }, { "59", "0.00" } };
			for (String[] c : cells) {
				v.getCell(Integer.parseInt(c[0])).setCellValue(c[1]);
			}
			// Detail columns: 2 voucher number, 22 amount, 23 time, 26 a zero amount.
			d.getCell(2).setCellValue(numberAmountFundType[i]);
			d.getCell(22).setCellValue(numberAmountFundType[i + 1]);
			d.getCell(23).setCellValue("2026-01-01 10:00:00");
			d.getCell(26).setCellValue("0.00");
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		wb.write(out);
		return out.toByteArray();
	}

	private static HSSFRow row(HSSFSheet sheet, int r, int cells) {
		HSSFRow row = sheet.createRow(r);
		for (int j = 0; j < cells; j++) {
			// Every cell is filled with "-", so a blank cell only exists where a test removes one.
			row.createCell(j).setCellValue("-");
		}
		return row;
	}

	/** A workbook with a row of an unknown fund type is refused whole; two good vouchers are stored and listed. */
	@Test
	public void refundHistoryVouchersAreImported() throws Exception {
		Web web = Web.login();
		// Only the second voucher has an unknown fund type, yet the good first one is not stored
		// either.
		String answer = web.upload("importRefundHisVoucher.do", workbook("RF-3", "10.00", "一般公共预算资金", "RF-4", "20.00", "无此资金"),
				"admdiv_code", "000000");
		assertEquals(answer, 417, web.status);
		assertTrue(answer, answer.contains("无此资金"));
		assertEquals(0, ((Number) Web.query("select count(*) from pb_pay_voucher where pay_voucher_code = 'RF-3'")).intValue());

		answer = web.upload("importRefundHisVoucher.do", workbook("RF-1", "10.00", "一般公共预算资金", "RF-2", "20.00", "政府性基金预算资金"),
				"admdiv_code", "000000");
		assertTrue(answer, answer.contains("成功导入2条凭证"));
		JSONObject row = Web.find(web.rows("loadRefundHisVoucher.do", "[\"pay_voucher_code\",\"fund_type_code\",\"vt_code\",\"remark\"]"),
				"pay_voucher_code", "RF-2");
		// The fund type name 政府性基金预算资金 is stored as code 2.
		assertEquals("2", row.getString("fund_type_code"));
		assertEquals("5201", row.getString("vt_code"));
		assertEquals("退款历史凭证", row.getString("remark"));
	}

	/** A voucher row with a cell left blank (no check number) is imported like the others. */
	@Test
	public void aVoucherWithABlankCellIsImported() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook(new ByteArrayInputStream(workbook("RF-5", "30.00", "一般公共预算资金")));
		HSSFRow row = wb.getSheetAt(0).getRow(1);
		// Cell 55 of the first voucher row is removed, leaving it absent rather than "-".
		row.removeCell(row.getCell(55));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		wb.write(out);
		String answer = Web.login().upload("importRefundHisVoucher.do", out.toByteArray(), "admdiv_code", "000000");
		assertTrue(answer, answer.contains("成功导入1条凭证"));
	}
}
