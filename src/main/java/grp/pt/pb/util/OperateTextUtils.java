/*
 * Text-import helpers: one part turns a delimited data line into a bean by pairing it with a
 * delimited list of property names, the other opens a byte stream as a reader in a guessed
 * character set. getBufferedReader buffers the whole stream in memory, lets getCharSet inspect one
 * copy and reads from a second.
 */
package grp.pt.pb.util;

import grp.pt.pb.exception.PbException;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 
 * <p>
 * 文件描述：文本操作工具类
 */
public class OperateTextUtils {
    private static String COLUMN_SEPERATOR = ",";

    public static <T> T getObject(int rownum, String data, String name,
            Class<T> clazz) {
        return getObject(rownum, data, name, clazz, COLUMN_SEPERATOR);
    }

    /**
     * 取得对象
     * 
     * @param rownum
     * @param data
     * @param name
     * @param clazz
     * @param separatorChars
     * @return
     */
    public static <T> T getObject(int rownum, String data, String name,
            Class<T> clazz, String separatorChars) {
        // The separator is stored in the shared static field, so the overload without a separator
        // splits with whatever was last passed here, a comma until then.
        COLUMN_SEPERATOR = separatorChars;
        String[] names = StringUtils.splitPreserveAllTokens(name,
                COLUMN_SEPERATOR);
        // Empty tokens are kept, so "a,,c" gives three values and columns stay aligned with names.
        String[] values = StringUtils.splitPreserveAllTokens(data,
                COLUMN_SEPERATOR);
        // Example: names "id,name,amt" with data "1,x" gives 2 values against 3 names and fails,
        // naming the row.
        if (names.length != values.length) {
            throw new PbException("导入信息第" + rownum + "行为" + values.length
                    + "列，需要导入" + names.length + "列，请检查！");
        }
        try {
            T t = clazz.newInstance();
            for (int i = 0; i < names.length; i++) {
                // Empty values skip the setter, leaving the bean's default; names are lowercased
                // first, so "ID" sets "id".
                if (!StringUtils.isEmpty(values[i])) {
                    BeanUtils.setProperty(t, names[i].toLowerCase(), values[i]);
                }
            }
            return t;
        } catch (Exception e) {
            e.printStackTrace();
            throw new PbException("导入信息失败，原因：导入文件格式有误，不能解析");
        }
    }

    /**
     * 首字母小写处理
     * 
     * @param str
     *            需转换字符串
     * @return 结果字符串
     */
    private static String toUpper(String str) {
        str = StringUtils.trimToEmpty(str);
        char[] charArray = str.toCharArray();
        if (charArray[0] >= 65 && charArray[0] <= 90) {
            charArray[0] += 32;
            String name = new String(charArray);
            return name;
        } else {
            return str;
        }
    }

/*-----------------解决乱码问题---------------------*/
	public static BufferedReader getBufferedReader(InputStream in)
			throws IOException {
		BufferedReader reader = null;
		byte[] buf = InputStreamToByte(in); // 将inputStream转换为byte数组
		String charset = getCharSet(byteToInputStream(buf)); // 通过byte数组取得
																// charset
		in = byteToInputStream(buf);
		// A leading byte-order mark is skipped: three bytes for UTF-8, two for UTF-16.
		if(buf.length >= 3 && buf[0] == (byte) 0xEF && buf[1] == (byte) 0xBB
				&& buf[2] == (byte) 0xBF){
			in.skip(3);
		} else if(buf.length >= 2 && ((buf[0] == (byte) 0xFF && buf[1] == (byte) 0xFE)
				|| (buf[0] == (byte) 0xFE && buf[1] == (byte) 0xFF))){
			in.skip(2);
		}
		
		reader = new BufferedReader(new InputStreamReader(in, charset));
		return reader;
	}

	// Use it to check whether is UTF-8 or Chinese
	public static String getCharSet(InputStream in) throws IOException {

		// GBK is the result when neither a byte-order mark nor a UTF-8 three-byte sequence is
		// found, including for an empty stream.
		String charset = "GBK";
		byte[] first3Bytes = new byte[3];
		boolean checked = true;
		BufferedInputStream bis;
		bis = new BufferedInputStream(in);
		// The mark limit covers the whole stream, so reset() can always rewind to the start.
		bis.mark(Integer.MAX_VALUE);
		int read = bis.read(first3Bytes, 0, 3);
		if (read == -1) {
			return charset;
		} else if (first3Bytes[0] == (byte) 0xFF
				&& first3Bytes[1] == (byte) 0xFE) {
			charset = "UTF-16LE";
		} else if (first3Bytes[0] == (byte) 0xFE
				&& first3Bytes[1] == (byte) 0xFF) {
			charset = "UTF-16BE";
		} else if (first3Bytes[0] == (byte) 0xEF
				&& first3Bytes[1] == (byte) 0xBB
				&& first3Bytes[2] == (byte) 0xBF) {
			charset = "UTF-8";
		}
		bis.reset();
		if (checked) {
			int loc = 0;
			// The scan restarts at byte zero: a byte of 0xF0 or more or a stray continuation byte
			// stops it, a valid two-byte sequence continues, and a three-byte lead plus two
			// continuation bytes sets UTF-8. A UTF-16 mark's first byte ends the scan at once, and
			// a UTF-8 mark forms a three-byte sequence.
			while ((read = bis.read()) != -1) {
				loc++;
				if (read >= 0xF0)
					break;
				if (0x80 <= read && read <= 0xBF) // 单独出现BF以下的，也算是GBK
					break;
				if (0xC0 <= read && read <= 0xDF) {
					read = bis.read();
					if (0x80 <= read && read <= 0xBF) // 双字节 (0xC0 - 0xDF)(0x80 - 0xBF)
						continue;
					else
						break;
				} else if (0xE0 <= read && read <= 0xEF) {// 也有可能出错，但是几率较小
					read = bis.read();
					if (0x80 <= read && read <= 0xBF) {
						read = bis.read();
						if (0x80 <= read && read <= 0xBF) {
							charset = "UTF-8";
							break;
						} else
							break;
					} else
						break;
				}
			}
		}

		bis.reset();
		// Closing the wrapper also closes the stream passed in, here an in-memory copy.
		bis.close();
		return charset;
	}


	// 将InputStream转换成byte数组
	public static byte[] InputStreamToByte(InputStream in) throws IOException {
		int BUFFER_SIZE = 1024;
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] date = new byte[BUFFER_SIZE];
		int count = -1;
		// Reads 1024-byte chunks until end of stream; the input is not closed here.
		while ((count = in.read(date, 0, BUFFER_SIZE)) != -1)
			outputStream.write(date, 0, count);
		date = null;
		return outputStream.toByteArray();
	}

	// 将byte数组转换成InputStream
	public static InputStream byteToInputStream(byte[] buf) {
		return new ByteArrayInputStream(buf);
	}

}
