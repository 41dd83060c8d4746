/*
 * Hashes a password as the MD5 digest of its UTF-8 bytes, written as 32 lowercase hex digits, and
 * compares input against a stored digest.
 */
package grp.pt.util;

import java.security.MessageDigest;

/**
 * 密码的 MD5 摘要（十六进制小写）与校验。
 */
public class MD5 {

	/**
	 * 生成明文密码的摘要，null 视为空串。
	 */
	public static String createPassword(String password) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest((password == null ? "" : password).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Or-ing 0x100 forces three hex digits so the first can be cut, keeping a
				// zero-padded pair: byte 0x0a gives "10a", then "0a".
				sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 校验明文密码与保存的摘要是否相符。
	 * @param storedPassword 保存的摘要
	 * @param inputPassword 用户输入的明文
	 */
	public static boolean authenticatePassword(String storedPassword, String inputPassword) {
		return storedPassword != null && storedPassword.equalsIgnoreCase(createPassword(inputPassword));
	}
}
