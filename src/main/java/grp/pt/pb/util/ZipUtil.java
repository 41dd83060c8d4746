/*
 * Writes a new zip file holding one entry for src, replacing any existing file. The stream is
 * closed even when copying fails.
 */
package grp.pt.pb.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipOutputStream;

/**
 * 把一个文件压缩成 zip 文件。
 */
public class ZipUtil {

	public static void zip(File src, File zipFile) throws IOException {
		ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(zipFile));
		try {
			ZipFileUtil.zipFile(src, zout);
		} finally {
			zout.close();
		}
	}
}
