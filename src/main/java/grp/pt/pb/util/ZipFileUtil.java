/*
 * Adds one file to the caller's zip stream as an entry named by its bare file name. The entry is
 * closed, but the stream stays open for more entries.
 */
package grp.pt.pb.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;

/**
 * 把一个文件写入 zip 流，条目名取文件名。
 */
public class ZipFileUtil {

	public static void zipFile(File file, ZipOutputStream zout) throws IOException {
		zout.putNextEntry(new ZipEntry(file.getName()));
		InputStream in = new FileInputStream(file);
		try {
			IOUtils.copy(in, zout);
		} finally {
			in.close();
		}
		zout.closeEntry();
	}
}
