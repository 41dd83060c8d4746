/*
 * Builds an xls workbook in memory with Apache POI and streams it to the HTTP response as a
 * download. The constructor fixes the response, the file name and the sheet name. writeExcel
 * writes a bold title row, then one row per item read field by field through JsonUtil.getValue,
 * and only after that sets the download headers and writes the bytes.
 */
package grp.pt.pb.util;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * 把一组对象导出为 Excel（xls）文件，作为下载写入应答：首行为标题，其后每个对象一行。
 */
public class ExcelExportUtil {

	private final HttpServletResponse response;

	private final String fileName;

	private final String sheetName;

	/**
	 * @param fileName 下载的文件名（不含扩展名）
	 * @param sheetName 工作表名
	 */
	public ExcelExportUtil(HttpServletResponse response, String fileName, String sheetName) {
		this.response = response;
		this.fileName = fileName;
		this.sheetName = sheetName;
	}

	/**
	 * @param columns 各列取值的属性名
	 * @param titles 各列标题
	 * @param widths 各列宽（字符数）
	 * @param dataList 数据
	 */
	public void writeExcel(String[] columns, String[] titles, int[] widths, List<?> dataList) throws IOException {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet(sheetName);
		HSSFCellStyle titleStyle = wb.createCellStyle();
		HSSFFont font = wb.createFont();
		font.setBold(true);
		titleStyle.setFont(font);
		HSSFRow title = sheet.createRow(0);
		for (int i = 0; i < titles.length; i++) {
			// Widths are given in characters, and POI counts 1/256 of a character, so 12 becomes
			// 3072. The titles array drives this loop, so widths needs at least as many entries.
			sheet.setColumnWidth(i, widths[i] * 256);
			title.createCell(i).setCellValue(titles[i]);
			title.getCell(i).setCellStyle(titleStyle);
		}
		// Data starts at row 1, under the titles. A null list gives a sheet with titles only.
		for (int r = 0; dataList != null && r < dataList.size(); r++) {
			HSSFRow row = sheet.createRow(r + 1);
			for (int i = 0; i < columns.length; i++) {
				// A map is read by key and then by the upper-cased key; a bean is read by getter
				// or by public field.
				Object v = JsonUtil.getValue(dataList.get(r), columns[i]);
				// Numbers stay numeric cells, dates become yyyy-MM-dd HH:mm:ss text, and anything
				// else becomes its toString, with null as empty text.
				if (v instanceof Number) {
					row.createCell(i).setCellValue(((Number) v).doubleValue());
				} else if (v instanceof Date) {
					row.createCell(i).setCellValue(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) v));
				} else {
					row.createCell(i).setCellValue(v == null ? "" : v.toString());
				}
			}
		}
		response.setContentType("application/vnd.ms-excel");
		// The name is turned into GBK bytes and read back as ISO-8859-1, so the header carries the
		// raw GBK bytes of a Chinese file name.
		response.setHeader("Content-Disposition", "attachment;filename="
				+ new String((fileName + ".xls").getBytes("gbk"), "iso8859-1"));
		OutputStream os = response.getOutputStream();
		wb.write(os);
		// Flushes the response stream without closing it.
		os.flush();
	}
}
