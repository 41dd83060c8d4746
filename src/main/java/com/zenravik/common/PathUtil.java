/*
 * Locates a class on disk by asking the class for its own .class resource, URL-decoding that path
 * and cutting a jar URL back to the jar file.
 */
package com.zenravik.common;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;

/**
 * 类文件所在路径。
 */
public class PathUtil {

	/**
	 * 返回类的 .class 文件在磁盘上的路径；类在 jar 中时返回 jar 文件的路径。
	 */
	public static String getPathFromClass(Class<?> cls) {
		URL url = cls.getResource("/" + cls.getName().replace('.', '/') + ".class");
		if (url == null) {
			return null;
		}
		try {
			String path = URLDecoder.decode(url.getPath(), "UTF-8");
			if (path.startsWith("file:")) {
				path = path.substring(5);
			}
			// For a class in a jar the path reads like /lib/app.jar!/a/B.class, so cutting at "!/"
			// keeps /lib/app.jar.
			int bang = path.indexOf("!/");
			if (bang > 0) {
				path = path.substring(0, bang);
			}
			return new File(path).getAbsolutePath();
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
