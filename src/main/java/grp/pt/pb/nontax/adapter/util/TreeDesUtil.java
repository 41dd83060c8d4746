package grp.pt.pb.nontax.adapter.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple DES (DESede, ECB, PKCS5 padding) of the token sent to the non-tax adapter, and its hex
 * form. A 16-byte key is used as K1 K2 K1.
 */
public class TreeDesUtil {

	public static byte[] union3DesEncrypt(byte[] key, byte[] data) {
		return des3(Cipher.ENCRYPT_MODE, key, data);
	}

	public static byte[] union3DesDecrypt(byte[] key, byte[] data) {
		return des3(Cipher.DECRYPT_MODE, key, data);
	}

	private static byte[] des3(int mode, byte[] key, byte[] data) {
		try {
			byte[] k = new byte[24];
			// Only the first 24 key bytes are used.
			System.arraycopy(key, 0, k, 0, Math.min(key.length, 24));
			// K1 K2 K1: bytes 0 to 7 of a 16-byte key are copied again into bytes 16 to 23.
			if (key.length == 16) {
				System.arraycopy(key, 0, k, 16, 8);
			}
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(k, "DESede"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new RuntimeException("3DES处理失败", e);
		}
	}

	public static String byte2hex(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (byte x : b) {
			// Uppercase, two characters per byte: 0x0A becomes "0A".
			sb.append(String.format("%02X", x & 0xff));
		}
		return sb.toString();
	}
}
