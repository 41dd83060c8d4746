/*
 * Constants and keyword tables for bank-number matching. Both keyword tables are built when the
 * class loads with "NULL" in every slot, so each row, and the whole table, reads as ended until
 * code stores keywords in them. The two tables share one row index per bank.
 */
package grp.pt.pb.util;

import java.util.Arrays;

/**
 * 行号匹配（BankNoUtil 分词与关键字表）用到的常量与关键字表。
 */
public class BankNoConstant {

	public static final byte TRUE = 1;

	public static final byte FALSE = 0;

	/** 词典槽位维数：GBK 首尾字节 0xA1～0xFE */
	public static final int MAX_CDIM = 0xFE - 0xA1 + 1;

	/** 词典词的最大字节数（偶数，即8个汉字） */
	public static final int MAX_CWORD_LEN = 16;

	/** 一次分词的词串缓存字节数 */
	public static final int MAX_SWORD_LEN = 256;

	/** 关键字表最多的银行行数（含结束行） */
	public static final int MAX_BANKS = 200;

	/** 每家银行的全称关键字数（8个关键字加结束标记） */
	public static final int MAX_ABBR = 9;

	/** 每家银行的模糊关键字数（15个关键字加结束标记） */
	public static final int MAX_LIKE = 16;

	/** 作分隔的ASCII符号 */
	public static final char[] arrayAsciiSymbol = { '(', ')', '[', ']', '{', '}', '<', '>', ',', '.', ';', ':',
			'!', '?', '-', '_', '/', '\\', '|', '\'', '"', '*', '&', '#', '+', '=' };

	/**
	 * Counts the separator symbols above, which is 26.
	 */
	public static final int MAX_ENG_SIGN = arrayAsciiSymbol.length;

	/** 返回的候选行号条数 */
	public static final int LISTTEN = 10;

	/** 银行全称关键字表，每行以 "NULL" 结束，首项为 "NULL" 的行结束全表 */
	public static String[][] arryBankList = table(MAX_ABBR);

	/** 银行模糊关键字表，与 arryBankList 按行对应 */
	public static String[][] arryLikeList = table(MAX_LIKE);

	/**
	 * Builds MAX_BANKS rows of the given width. A fresh table's first row begins with "NULL", so
	 * it already marks the end of the table.
	 */
	private static String[][] table(int columns) {
		String[][] t = new String[MAX_BANKS][columns];
		for (String[] row : t) {
			Arrays.fill(row, "NULL");
		}
		return t;
	}
}
