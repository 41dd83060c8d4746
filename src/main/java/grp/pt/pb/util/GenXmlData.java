/*
 * Runs a SQL query inside a new query transaction and writes the rows, as formatted by
 * GridResultSetExtractor, to an HTTP response, either as plain text or deflate-compressed with
 * gr_zip_ headers describing the payload. Errors are printed and swallowed, so the caller never
 * sees an exception.
 */
package grp.pt.pb.util;

import grp.pt.bill.ReturnPage;
import grp.pt.util.BaseDAO;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallQueryService;

import java.io.PrintWriter;
import java.util.zip.DeflaterOutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.springframework.jdbc.core.JdbcTemplate;

public class GenXmlData {
	/**
	 * Resolved once at class initialisation, so the smallTranService bean must be obtainable
	 * through StaticApplication by then.
	 */
	private static ISmalTrans smallTrans=(ISmalTrans) StaticApplication.getBean("smallTranService");
	public static void GenNodeXmlData(HttpServletResponse response, final String QuerySQL,
			boolean ToCompress) {
		try {
			try {
				// resetBuffer discards any body already buffered but keeps headers and status.
				response.resetBuffer();
				final GridResultSetExtractor rowHandler = new GridResultSetExtractor();
				smallTrans.newQueryExecute(new ISmallQueryService(){
					@Override
					public ReturnPage doQuery() throws Exception {
						BaseDAO baseDAO=StaticApplication.getBaseDAO();
						JdbcTemplate jdbcTemplate=baseDAO.getJdbcTemplate();
						jdbcTemplate.query(QuerySQL, rowHandler);
						return null;
					}
				});

				if (!ToCompress) {
					PrintWriter pw = null;
					pw = response.getWriter();
					pw.print(rowHandler.getOutPutData());
					pw.close();
					return;
				}

				// getBytes uses the response encoding, which is the charset that gr_zip_encode
				// advertises.
				byte[] RawData = rowHandler.getOutPutData().getBytes(response.getCharacterEncoding());
				if (RawData == null || RawData.length == 0) {
					// Empty output sends no body and none of the compression headers.
					return;
				}
				response.addHeader("gr_zip_type", "deflate");
				// gr_zip_size carries the uncompressed byte count, not the deflated length.
				response.addIntHeader("gr_zip_size", RawData.length);
				response.addHeader("gr_zip_encode", response.getCharacterEncoding());
				ServletOutputStream bos = response.getOutputStream();
				DeflaterOutputStream zos = new DeflaterOutputStream(bos);
				zos.write(RawData);
				zos.close();
				bos.flush();

			} catch (Exception e) {
				e.printStackTrace();
				response.getWriter();
			}
		} catch (Exception e) {

		}
	}
}
