package grp.pt.pb.trans.util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Fixed-length fields of the bank messages (GBK bytes) and the "|"-separated lines of the bank's
 * text files.
 */
public class TransUtil {

	/**
	 * All fixed lengths count GBK bytes, so a Chinese character takes two.
	 */
	public static final String CHARSET = "GBK";

	/**
	 * Numeric style: left-padded with '0' to len bytes; a longer value keeps its first len bytes.
	 */
	public static byte[] getFixlenStrBytes(String value, int len) throws UnsupportedEncodingException {
		return fix(value, len, (byte) '0', true);
	}

	/**
	 * Text style: right-padded with spaces to len bytes; a longer value keeps its first len bytes.
	 */
	public static byte[] getFixlenStrBytesByAddSpace(String value, int len) throws UnsupportedEncodingException {
		return fix(value, len, (byte) ' ', false);
	}

	/**
	 * Same as getFixlenStrBytesByAddSpace but padded with the first character of flex and given
	 * back as a string.
	 */
	public static String getFixlenStrBytesByFlex(String value, int len, String flex) throws UnsupportedEncodingException {
		// Only the low byte of flex's first character pads, so that character should be
		// single-byte. An empty flex throws.
		return new String(fix(value, len, (byte) flex.charAt(0), false), CHARSET);
	}

	/** Right-pads (or cuts) the text to len characters. */
	public static String gelenString(String value, int len) {
		// This counts characters, not bytes, unlike the methods above. A null value becomes all
		// blanks.
		StringBuilder sb = new StringBuilder(value == null ? "" : value);
		if (sb.length() > len) {
			return sb.substring(0, len);
		}
		while (sb.length() < len) {
			sb.append(' ');
		}
		return sb.toString();
	}

	/** Splits a "|"-separated line, keeping empty fields. */
	public static List<String> getSpilitWords(String line) {
		return getSpilitWords(line, "|");
	}

	/** Splits a line at each occurrence of the separator (plain text, e.g. "|!,"), keeping empty fields. */
	public static List<String> getSpilitWords(String line, String separator) {
		// The separator is quoted so that "|" is not read as a regex. Limit -1 keeps trailing
		// empty fields: "a||b|" splits to ["a", "", "b", ""], and the last one is then dropped,
		// giving ["a", "", "b"].
		List<String> words = new ArrayList<String>(Arrays.asList(line.split(Pattern.quote(separator), -1)));
		// a closing separator ends the line and opens no further field
		if (words.size() > 1 && words.get(words.size() - 1).length() == 0) {
			words.remove(words.size() - 1);
		}
		for (int i = 0; i < words.size(); i++) {
			words.set(i, words.get(i).trim());
		}
		return words;
	}

	private static byte[] fix(String value, int len, byte pad, boolean left) throws UnsupportedEncodingException {
		byte[] src = (value == null ? "" : value).getBytes(CHARSET);
		byte[] out = new byte[len];
		int n = Math.min(src.length, len);
		Arrays.fill(out, pad);
		// Cutting keeps the first len bytes even on the zero-padded side, so ("12345", 3) gives
		// "123". A cut can split a GBK character.
		System.arraycopy(src, 0, out, left ? len - n : 0, n);
		return out;
	}
}
