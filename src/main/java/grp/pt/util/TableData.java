/*
 * Collects rows in memory under a fixed column list. finish then writes the columns and a copy of
 * the rows through GZIP into byteData, which stays null until finish is called.
 */
package grp.pt.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/**
 * 按行收集的表数据。finish() 之后，列名和各行数据以 Java 序列化写出并经 GZIP 压缩，放在 byteData 中。
 */
public class TableData {

	private final String[] columns;

	private final List<Object[]> rows = new ArrayList<Object[]>();

	/** finish() 后的压缩数据 */
	public byte[] byteData;

	public TableData(String[] columns) {
		this.columns = columns;
	}

	public void put(Object[] row) {
		rows.add(row);
	}

	public String[] getColumns() {
		return columns;
	}

	public List<Object[]> getRows() {
		return rows;
	}

	public void finish() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(bytes));
			out.writeObject(columns);
			// Every value in every row must be serializable; if one is not, writeObject throws and
			// finish rethrows it as a RuntimeException.
			out.writeObject(new ArrayList<Object[]>(rows));
			// Closing before reading the buffer writes out the GZIP trailer; reading the bytes any
			// earlier would leave the data cut short.
			out.close();
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
		byteData = bytes.toByteArray();
	}
}
