/*
 * Wraps java.util.Base64. Encoding gives one unbroken line, and decoding uses the MIME decoder.
 */
package grp.pt.pb.util;

/**
 * Base64 编解码：报文与凭证内容的传输编码。解码时忽略换行等非编码字符。
 */
public class Base64 {

	public static byte[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}

	public static byte[] decode(byte[] data) {
		return java.util.Base64.getMimeDecoder().decode(data);
	}
}
