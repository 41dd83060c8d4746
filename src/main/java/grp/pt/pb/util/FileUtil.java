/*
 * Static helpers for local file work: reading a UTF-8 text file into GBK bytes, writing a string
 * to a new file, recursive deletion, and copying or moving files and directory trees. moveFile is
 * built on copyFile followed by deleteDirNoFatherDir, and both deletion methods recurse through
 * deleteDir. Most failures are logged or printed rather than thrown, so callers usually see a 0
 * result, partial output or an unchanged disk instead of an exception.
 */
package grp.pt.pb.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;

import org.apache.log4j.Logger;

public class FileUtil {
	private static Logger logger = Logger.getLogger(FileUtil.class);

	/**
	 * 以行为单位读取文件，常用于读面向行的格式化文件
	 * 
	 * @param fileName
	 *            文件名
	 */
	public static byte[] readFileByLines(String fileName) throws UnsupportedEncodingException {
		File file = new File(fileName);
		BufferedReader reader = null;
		FileInputStream fis = null;
		StringBuffer fileStr = new StringBuffer();
		try {
			fis = new FileInputStream(file);
			InputStreamReader read = new InputStreamReader(fis, "UTF-8");
			reader = new BufferedReader(read);
			String tempStr = null;
			// 一次读入一行，直到读入null为文件结束
			while ((tempStr = reader.readLine()) != null) {
				// Each line gets a trailing \n whatever terminator it had, so \r\n line ends
				// become \n and a last line without a terminator gains one.
				fileStr.append(tempStr + "\n");
			}
			reader.close();

		} catch (IOException e) {
			// On a read error the stack trace is printed and the text read up to that point is
			// still returned.
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e1) {
				}
			}
		}
		String s = fileStr.toString();
		// The text was decoded as UTF-8 but is re-encoded here as GBK, and characters GBK cannot
		// map are replaced by the charset's replacement byte.
		return s.getBytes("GBK");
	}

	/**
	 * @description 创建文件
	 * @param createFile
	 */
	public static void createFile(File createFile, String no) {
		RandomAccessFile mm = null;
		try {
			File parent = createFile.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			mm = new RandomAccessFile(createFile, "rw");
			// writeBytes keeps only the low eight bits of each char, so non-Latin-1 text is
			// altered; mode rw does not truncate, so an existing longer file keeps its old bytes
			// past the new ones.
			mm.writeBytes(no);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (mm != null) {
				try {
					mm.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 删除文件夹和其下的所有文件
	 * 
	 * @param dir
	 *            文件夹
	 */
	public static void deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				deleteDir(new File(dir, children[i]));
			}
		}
		// 目录此时为空，可以删除
		dir.delete();
	}

	// 测试此类
	public static void main(String[] args) throws UnsupportedEncodingException {
		String fileName = "D:/bankNo.txt";
		byte[] fileByte = FileUtil.readFileByLines(fileName);
		System.out.println(new String(fileByte, "GBK"));
	}

	/**
	 * 将源文件移动到目标文件夹下
	 * 
	 * @param rFile
	 * @param tFile
	 * @throws Exception
	 */
	public static void moveFile(File rFile, File tFile, boolean isFile) throws Exception {
		moveFile(rFile, tFile);
	}

	/**
	 * 将源文件移动到目标文件夹下
	 * 
	 * @param rFile
	 * @param tFile
	 * @throws Exception
	 */
	public static void moveFile(File rFile, File tFile) throws Exception {
		try {
			int result = copyFile(rFile, tFile);
			if (result == 1) {
				// The source is deleted only after copyFile returned 1, and for a directory source
				// its contents are removed while the directory itself remains.
				deleteDirNoFatherDir(rFile);
			} else {
				// A failed copy is only logged, so the caller gets no exception and the source
				// stays in place.
				logger.error("移动文件失败，原因：复制文件失败");
			}
		} catch (Exception e) {
			logger.error("移动文件失败，原因" + e.getMessage());
			throw e;
		}
	}

	/**
	 * 
	 * @param rFile
	 * @param tFile
	 * @return 1表示成功，0表示失败
	 * @throws Exception
	 */
	public static int copyFile(File rFile, File tFile) throws Exception {
		if (!rFile.exists()) {
			logger.error("复制文件失败，原因：" + rFile.getAbsolutePath() + "路径不存在此文件");
			return 0;
		}
		// mkdirs runs before any type check, so a target that did not exist becomes a directory:
		// copying a.txt to out/b.txt when out/b.txt is absent writes out/b.txt/a.txt.
		tFile.mkdirs();

		File tFileTemp = null;
		// This can hold only when tFile already existed as a regular file, because otherwise
		// mkdirs above has just made it a directory.
		if (rFile.isDirectory() && tFile.isFile()) {
			logger.error("不能将文件夹传给具体的文件！！");
			return 0;
		}

		FileInputStream fis = null;
		FileOutputStream fos = null;
		FileChannel in = null;
		FileChannel out = null;
		try {
			if (rFile.isFile()) {
				if (tFile.isDirectory()) {
					tFileTemp = new File(tFile.getAbsolutePath() + File.separator + rFile.getName());
				} else {
					tFileTemp = tFile;
				}
				fis = new FileInputStream(rFile);
				fos = new FileOutputStream(tFileTemp);

				in = fis.getChannel();
				out = fos.getChannel();
				in.transferTo(0, in.size(), out);
				fos.flush();

				// 关闭资源
				fis.close();
				fos.close();
				in.close();
				out.close();
				return 1;
			}

			File[] rFiles = rFile.listFiles();
			if (rFiles == null) {
				// listFiles returns null when the directory cannot be listed, and that case counts
				// as success with nothing copied.
				return 1;
			}

			for (File r : rFiles) {
				// 对文件夹直接递归调用进行复制
				if (r.isDirectory()) {
					File tFile2 = new File(tFile.getAbsolutePath(), r.getName());
					// A failure inside a subdirectory is reported to the caller as 0.
					if (copyFile(r, tFile2) != 1) {
						return 0;
					}
				}
				// 文件则直接复制
				else {
					logger.info("被移动的文件:" + r.getAbsolutePath());
					// FileOutputStream truncates, so each file replaces any file of the same name
					// already in the target directory.
					tFileTemp = new File(tFile.getAbsolutePath() + File.separator + r.getName());
					fis = new FileInputStream(r);
					fos = new FileOutputStream(tFileTemp);
					in = fis.getChannel();
					out = fos.getChannel();
					in.transferTo(0, in.size(), out);
					fos.flush();
					// 关闭资源
					fis.close();
					fos.close();
					in.close();
					out.close();
				}
			}
			return 1;
		} catch (Exception e) {
			logger.error("复制文件失败，原因：" + e.getMessage());
			return 0;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 删除文件 或 文件夹，但不会删除父文件夹
	 * 
	 * @param dir
	 */
	public static void deleteDirNoFatherDir(File dir) {
		// Unlike deleteDir, a directory passed here is emptied but kept, while a plain file is
		// deleted.
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				deleteDir(new File(dir, children[i]));
			}
		} else {
			dir.delete();
		}
	}
}
