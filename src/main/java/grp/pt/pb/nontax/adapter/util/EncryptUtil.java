package grp.pt.pb.nontax.adapter.util;

import java.security.MessageDigest;

/**
 * MAC of the messages exchanged with the non-tax adapter: SHA-256 of the text, as lowercase hex,
 * padded on the right with spaces to the 128 places the message keeps for it.
 */
public class EncryptUtil {

	public static final int MAC_LENGTH = 128;

	public static String SHA256(String text) {
		if (text == null) {
			return null;
		}
		try {
			// The text is encoded as GBK before hashing, so the same text taken as UTF-8 gives a
			// different MAC.
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("GBK"));
			StringBuilder sb = new StringBuilder(MAC_LENGTH);
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			// 32 digest bytes give 64 hex characters, and 64 spaces bring the result to 128.
			while (sb.length() < MAC_LENGTH) {
				sb.append(' ');
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException("SHA-256计算失败", e);
		}
	}
}
