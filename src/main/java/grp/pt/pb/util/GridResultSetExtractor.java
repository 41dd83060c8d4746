/*
 * Renders a Spring JDBC result set as XML text that the extractor keeps. extractData returns null,
 * and the caller fetches the text afterwards with getOutPutData. Each call clears the earlier
 * output, so an instance holds only its last result.
 */
package grp.pt.pb.util;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import org.springframework.jdbc.core.ResultSetExtractor;

/**
 * 把查询结果写成报表数据 XML：&lt;xml&gt;&lt;row&gt;&lt;列名&gt;值&lt;/列名&gt;...&lt;/row&gt;...&lt;/xml&gt;。
 */
public class GridResultSetExtractor implements ResultSetExtractor<Object> {

	private final StringBuilder out = new StringBuilder();

	@Override
	public Object extractData(ResultSet rs) throws SQLException {
		ResultSetMetaData md = rs.getMetaData();
		int count = md.getColumnCount();
		out.setLength(0);
		out.append("<xml>\n");
		while (rs.next()) {
			out.append("<row>");
			for (int i = 1; i <= count; i++) {
				// Column labels, including aliases, become tag names exactly as they are.
				String name = md.getColumnLabel(i);
				String value = rs.getString(i);
				out.append('<').append(name).append('>');
				// SQL NULL gives an empty element such as <NAME></NAME>.
				if (value != null) {
					out.append(escape(value));
				}
				out.append("</").append(name).append('>');
			}
			out.append("</row>\n");
		}
		out.append("</xml>\n");
		return null;
	}

	private static String escape(String s) {
		// The ampersand must be replaced first; otherwise the & in &lt; would be escaped again.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public String getOutPutData() {
		return out.toString();
	}
}
