/*
 * Splits GBK-encoded bank names into words with an in-memory dictionary, then matches those words
 * against bank keyword tables to trim and score candidate names. The static block reads the
 * bankNoDir parameter and fills ALL_DICT and the shared BankNoConstant keyword arrays from the
 * database, so these tables exist before any method here runs. analyzeSentence turns a name into a
 * PartWordNode list, and getBankNameList maps that list to the keywords of matched banks, a
 * WITHLIKE marker and their fuzzy keywords. trimBankName and getScore then apply such lists to a
 * text, while readBankNoFile separately loads number|name pairs.
 */
package grp.pt.pb.util;

import static grp.pt.pb.util.BankNoConstant.*;

import grp.pt.pb.exception.PbException;
import grp.pt.pb.trans.ex.PbTransBusinessException;
import grp.pt.util.BaseDAO;
import grp.pt.util.ListUtils;
import grp.pt.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.jdbc.core.RowMapper;

public class BankNoUtil {
	private static Logger log = Logger.getLogger(BankNoUtil.class);

	public final static int BANKNO_BATCHSIZE = 100;

	/**
	 * Dictionary indexed by the first and last GBK byte of a word minus 0xA1; each cell heads a
	 * linked chain of KeyWordNode words sharing those two bytes.
	 */
	private static KeyWordNode[][] ALL_DICT = null;

    /**
     * 银行行号文件目录
     */
	public static String bankNoDir = null;

	static {
		// 银行行号文件目录
		bankNoDir = PbParameters.getStringParameter("bankNoDir");
		/**
		 * 加载词典
		 */
		loadDict();
		/**
		 * 加载银行全称关键字
		 */
		loadKeyWord();

		/**
		 * 加载银行模糊关键字
		 */
		loadLikeKeyWord();
	}

	/**
	 * 
	 * @param bankNoNameList
	 *            行号和名称
	 * @param in
	 * @throws IOException
	 */
	public void readBankNoFile(ArrayList<String[]> bankNoNameList,
			InputStream in) throws IOException {
		BufferedReader reader = null;
		try {
			// A supplied stream is used as given; otherwise the bankNoDir file is read as GBK, and
			// a missing file only logs and returns, leaving the list untouched.
			if (in != null) {
				reader = OperateTextUtils.getBufferedReader(in);
			} else {
				File file = new File(bankNoDir);
				if (!file.exists()) {
					log.error("行号文件【" + bankNoDir + "】不存在，自动导入失败！");
					return;
				}
				// 读取
				FileInputStream fis = new FileInputStream(file);
				InputStreamReader read = new InputStreamReader(fis, "GBK");
				reader = new BufferedReader(read);
			}

			String tempStr = null;
			while ((tempStr = reader.readLine()) != null) {
				// Only the first two '|' fields are kept, trimmed: "001| A |x" gives {"001","A"};
				// a line without '|' makes tempArr[1] throw ArrayIndexOutOfBoundsException, which
				// is not caught here.
				String[] tempArr = tempStr.split("\\|");
				String[] oneNoArr = new String[2];
				for (int m = 0; m < 2; m++) {
					oneNoArr[m] = tempArr[m].trim();
				}
				bankNoNameList.add(oneNoArr);
			}
			// Checks the whole list, so entries the caller already put in count; PbException is
			// not an IOException and passes straight out of the catch below.
			if (ListUtils.isEmpty(bankNoNameList)) {
				throw new PbException("从行号文件" + bankNoDir + "获取的银行行号为空！");
			}
			reader.close();
		} catch (IOException e) {
			log.error("行号文件读取异常：" + e.getMessage(),e);
			throw new PbTransBusinessException("", "行号文件读取异常:" + e.getMessage());
		} finally {
			// Runs after the close above too; closing an already closed BufferedReader has no
			// effect.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
					log.error("行号文件读取关闭异常：" + e1.getMessage());
					throw new PbTransBusinessException("", "行号文件读取关闭异常:" + e1.getMessage());
				}
			}
		}
	}

	/**
	 * 加载词典到内存
	 */
	public static void loadDict() {
		//创建字典二维数组
		ALL_DICT = new KeyWordNode[MAX_CDIM][MAX_CDIM];
		// 加载词典
		ArrayList<String> dictList = new ArrayList<String>();
		// ALL_DICT has just been replaced by an empty MAX_CDIM square array, so a repeat call
		// drops all earlier words before reloading them.
		BaseDAO baseDAO = StaticApplication.getBaseDAO();
		dictList = (ArrayList<String>) baseDAO.queryForList("select keyword from pb_bankno_dict",
				new RowMapper() {
					public Object mapRow(ResultSet rs, int rowNum)
							throws SQLException {
						return rs.getString("keyword");
					}});
		
		// Words that addDictWord rejects (return -1) are dropped without notice.
		for (String strWord : dictList) {
			addDictWord(strWord);
		}
	}

	/**
	 * 加载银行全称关键字
	 */
	public static void loadKeyWord() {
		BaseDAO baseDAO = StaticApplication.getBaseDAO();
		int i = 0;
		// Each row, in disp_order, fills one row of arryBankList; values are taken in the map's
		// key iteration order and the first null column closes the row with "NULL", e.g. A,B,null
		// gives [A,B,"NULL"].
		List<Map> list = baseDAO.queryForList("select keyword1,keyword2,keyword3,keyword4,keyword5,keyword6,keyword7,keyword8 from pb_bankno_keyword order by disp_order");
		for (Map map : list) {
			Iterator<String> iter = map.keySet().iterator();
			int j = 0;

			while (iter.hasNext()) {
				String keyWord = (String) map.get(iter.next());
				if (keyWord == null) {
					BankNoConstant.arryBankList[i][j] = "NULL";
					break;
				}
				BankNoConstant.arryBankList[i][j] = keyWord;

				// A row with all 8 keywords present gets its "NULL" terminator at index 8.
				if (++j == 8) {
					BankNoConstant.arryBankList[i][j] = "NULL";
				}
			}
			i++;
		}
		// The cell after the last loaded row is marked "NULL"; getBankNameList stops scanning
		// banks at this row.
		BankNoConstant.arryBankList[i][0] = "NULL";

	}

	/**
	 * 加载银行模糊关键字
	 */
	public static void loadLikeKeyWord() {
		BaseDAO baseDAO = StaticApplication.getBaseDAO();
		int i = 0;
		// Same layout for fuzzy keywords in arryLikeList, up to 15 columns; a row ends at its
		// first null column.
		List<Map> list = baseDAO.queryForList("select keyword1,keyword2,keyword3,keyword4,keyword5,keyword6,keyword7,keyword8,keyword9,keyword10,keyword11,keyword12,keyword13,keyword14,keyword15 from pb_bankno_like_keyword order by disp_order");
		for (Map map : list) {
			Iterator<String> iter = map.keySet().iterator();
			int j = 0;

			while (iter.hasNext()) {
				String keyWord = (String) map.get(iter.next());
				if (keyWord == null) {
					BankNoConstant.arryLikeList[i][j] = "NULL";
					break;
				}
				BankNoConstant.arryLikeList[i][j] = keyWord;

				j++;
			}
			i++;
		}
		// End-of-table marker for the fuzzy keyword rows.
		BankNoConstant.arryLikeList[i][0] = "NULL";

	}

	/**
	 * 加词
	 * 
	 * @param strWord
	 *            要加进去的词
	 * @return 0成功，-1未加入
	 */
	private static int addDictWord(String strWord) {
		KeyWordNode newWordNode;
		int firstChar, lastChar;
		int len;
		byte[] wordByte = null;
		//获取GBK字节数组
		try {
			// Words are handled as GBK bytes; an empty word yields a zero-length array, and
			// reading wordByte[0] then throws.
			wordByte = strWord.getBytes("gbk");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		//字节数组的最后位置
		len = wordByte.length;
		//头先字符判断
		firstChar = wordByte[0] & 0xff;
		//尾部字符判断
		lastChar = wordByte[len - 1] & 0xff;
		
		// 首尾字节须不小于0xA1，否则不加入字典
		if (firstChar < 0xa1 || lastChar < 0xa1) {
			// Words that begin or end with a byte below 0xA1, such as ASCII letters, have no slot
			// in ALL_DICT.
			return -1;
		}
		
		//创建关键字节点
		newWordNode = new KeyWordNode("");
		newWordNode.setWord(strWord);
		
		// 按首尾字节定位字典槽位，挂到该槽位链表尾部
		firstChar -= 0xa1;
		// Example: first byte 0xB0 and last byte 0xA1 place the word in ALL_DICT[15][0].
		lastChar -= 0xa1;
		KeyWordNode curList = ALL_DICT[firstChar][lastChar];
		if (curList == null) {
			ALL_DICT[firstChar][lastChar] = newWordNode;
			return 0;
		} else {
			KeyWordNode curTmp = curList;
			// New words go to the tail, so a chain keeps load order; duplicates are not checked
			// and are appended again.
			while (curTmp.getNext() != null) {
				curTmp = curTmp.getNext();
			}
			curTmp.setNext(newWordNode);

			return 0;
		}

	}
	
	/**
	 * 计算得分，结果保留两位小数
	 * 
	 * @param partWordNodes
	 * @param name
	 * @param text
	 * @return
	 */
	public double getScore(PartWordNode partWordNodes, String name, String text) {
		double score = 0.0;
		// coverRate sums the lengths of list words found in text; the score is 2*cover/(name
		// length + text length), e.g. name "ABCD", text "ABC", cover 3 gives 6/7 = 0.857, rounded
		// to 0.86.
		score = coverRate(partWordNodes, text);
		if (name.length() != 0 && text.length() != 0) {
			score = score * 2 / (name.length() + text.length());
		} else if (StringUtils.isBlank(name) && StringUtils.isBlank(text)) {
			score = 1.0;
		} else {
			score = 0.0;
		}
		// The double is converted exactly and rounded half-up to two places.
		BigDecimal b = new BigDecimal(score);
		return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * 同名重复覆盖率的计算
	 * 
	 * @param partWordNodes
	 * @param text
	 * @return
	 */
	double coverRate(PartWordNode partWordNodes, String text) {
		double score = 0.0;
		for (PartWordNode pcurr = partWordNodes; pcurr != null; pcurr = pcurr
				.getNext()) {
			// Each node adds its length once if found anywhere in text, so duplicate nodes
			// "AB","AB" with text "AB" give 4, more than the text length.
			if (text.indexOf(pcurr.getWord()) != -1) {
				score += pcurr.getWord().length();
			}
		}
		return score;
	}
	/**
	 * 去掉银行名中第一个命中的模糊关键字（WITHLIKE之后的词）
	 * 
	 * @param bankNames
	 * @param text
	 * @return
	 */
	public String trimBankName(PartWordNode bankNames, String text) {
		String rs = "";
		String ptr = "";
		int len;
		int flag = 0;
		for (PartWordNode pcurr = bankNames; pcurr != null; pcurr = pcurr
				.getNext()) {
			// Words before the WITHLIKE marker (full-name keywords) are skipped; only fuzzy
			// keywords after it are tried.
			if (flag != 0) {
				if (text.indexOf(pcurr.getWord()) != -1) {
					ptr = text.substring(text.indexOf(pcurr.getWord()));
				}
				if (StringUtil.isNotEmpty(ptr)) {
					// Removes the first occurrence of the first fuzzy keyword found: text "ABCDE"
					// with keyword "CD" gives "AB" + "E" = "ABE"; a keyword equal to the whole
					// text gives "".
					len = text.length() - ptr.length();
					if (len > 0) {
						rs = rs + text.substring(0, len);
					}
					len = ptr.length() - pcurr.getWord().length();
					if (len > 0) {
						rs = rs
								+ ptr.substring(pcurr.getWord().length(),
										pcurr.getWord().length() + len);
					}

					return rs;
				}
			} else {
				if (pcurr.getWord().equals("WITHLIKE")) {
					flag++;
				}
			}
		}
		// No WITHLIKE marker, or no fuzzy keyword in text, returns text unchanged.
		return text;
	}
	/**
	 * 用分词结果匹配银行全称关键字，返回命中银行的全称关键字，
	 * 其后接WITHLIKE节点及这些银行的模糊关键字；无命中返回null
	 * 
	 * @param partWordNode
	 * @return
	 */
	public PartWordNode getBankNameList(PartWordNode partWordNode) {
		PartWordNode tmp = partWordNode;
		PartWordNode rt = null;
		int[] arryIdx = new int[MAX_BANKS];
		int i = 0;
		int j = 0;
		for (i = 0; i < MAX_BANKS; i++) {
			arryIdx[i] = -1;
		}
		// Compares each input word with each bank row's keywords until that row's "NULL"; stops at
		// the row whose first cell is "NULL".
		while (tmp != null) {
			for (i = 0; i < MAX_BANKS; i++) {
				for (j = 0; j < MAX_ABBR; j++) {
					if (arryBankList[i][j].equals("NULL"))
						break;
					if (tmp.getWord().equals(arryBankList[i][j])) {
						arryIdx[i] = i;
						// Blanking the matched word changes the caller's list and stops it
						// matching later rows, so each word marks at most the first bank row, in
						// disp_order, that contains it.
						tmp.setWord("");
					}
				}
				if (arryBankList[i][0].equals("NULL")) {
					break;
				}
			}
			tmp = tmp.getNext();
		}
		// Output order: all keywords of each hit row by row index, then "WITHLIKE", then the fuzzy
		// keywords of the same rows, e.g. hits 2 and 5 give K2,K5,WITHLIKE,L2,L5.
		for (i = 0; i < MAX_BANKS; i++) {
			if (arryIdx[i] < 0)
				continue;
			j = 0;
			while (true) {
				if (arryBankList[i][j].equals("NULL"))
					break;
				rt = addNode(rt, arryBankList[i][j]);
				j++;
			}
		}
		// With no hit the result stays null and no marker is added.
		if (rt != null) {
			rt = addNode(rt, "WITHLIKE");
			for (i = 0; i < MAX_BANKS; i++) {
				if (arryIdx[i] < 0)
					continue;
				j = 0;
				while (true) {
					if (arryLikeList[i][j].equals("NULL"))
						break;
					rt = addNode(rt, arryLikeList[i][j]);
					j++;
				}
			}
		}
		return rt;
	}
	
	/**
	 * 对银行名称分词
	 * 
	 * @param bankName
	 * @return
	 */
	public PartWordNode analyzeSentence(String bankName) {
		PartWordNode partWordNode = null;
		byte[] bankNameByte = null;
		try {
			bankNameByte = bankName.getBytes("gbk");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// Bytes below 128 are single ASCII characters; a byte of 128 or more followed by another
		// such byte is read as one two-byte character.
		int iTextLen = bankNameByte.length;

		int iWordLen = 0;
		int i = 0;
		int cChar;
		int iNexti = 0;
		byte bSpace = FALSE;
		byte bSep = FALSE;
		byte bChinese = FALSE;
		byte bFound = FALSE;
		byte bSymbol = FALSE;

		byte[] strWord = new byte[MAX_SWORD_LEN];
		byte[] strChar = new byte[2];
		/* 对原来句子分词循环分词开始 */
		for (i = 0; i < iTextLen; i++) {
			// 得到第i个字符与255相与取得它的编码
			cChar = bankNameByte[i] & 0xff;
			// 如果为ASCII码字符
			if (cChar < 128) {// 如果是空白字符
				// bSpace starts FALSE and nothing here sets it, so whitespace after a two-byte
				// character is skipped, while after ASCII it separates words.
				if (32 == cChar || 9 == cChar || 13 == cChar || 10 == cChar) {
					// 如果前一个字为全角字
					if (TRUE == bChinese) {
						// 仅在bSpace为真且为空格或制表符时作为分隔，否则跳过
						if (TRUE == bSpace && (32 == cChar || 9 == cChar)) {
							bSep = TRUE;
						} else {
							continue;
						}
					} else {
						bSep = TRUE;
					}
				} else {
					// ASCII symbols in arrayAsciiSymbol split words and are also kept as
					// one-character nodes, so "AB-CD" gives "AB","-","CD" when '-' is listed;
					// letters and digits build up a word.
					bSymbol = isAsciiSymbol((char) cChar);
					bSep = bSymbol;
				}

				if ((TRUE == bSep || TRUE == bChinese) && iWordLen >= 0) {
					// 超过最大词长则置为最大词长
					if (iWordLen > MAX_SWORD_LEN) {
						iWordLen = MAX_SWORD_LEN;
					}
					// 处理得到的词串
					partWordNode = segWord(partWordNode, strWord, iWordLen,
							bChinese);
					iWordLen = 0;
					// 如果此英文符号不要被删除
					if (bSymbol == TRUE) {
						strWord[0] = bankNameByte[i];
						partWordNode = addSegWord(partWordNode, strWord, 1);
					}
				}
				// 非分隔符则放入词串
				if (FALSE == bSep) {
					strWord[iWordLen] = bankNameByte[i];
					iWordLen++;
				}
				bChinese = FALSE;

			} else {
				// 前面是ASCII词串时先处理
				if (FALSE == bChinese && FALSE == bSep && 0 < iWordLen) {
					if (iWordLen > MAX_SWORD_LEN)// 超过最大词长则置为最大词长
						iWordLen = MAX_SWORD_LEN;

					bFound = isEnglishStop(strWord);// 是否英文停用词

					if (FALSE == bFound)
						partWordNode = segWord(partWordNode, strWord, iWordLen,
								bChinese); // 处理得到的词串
					iWordLen = 0;
				}

				iNexti = i + 1;
				// A high byte that is the last byte of the input is dropped.
				if (iNexti >= iTextLen) {
					break;
				}
				// If the next byte is below 128, this high byte is ignored and the next byte is
				// handled as ASCII on the next pass.
				if (128 <= (bankNameByte[iNexti] & 0xff)) {
					strChar[0] = bankNameByte[i];
					strChar[1] = bankNameByte[iNexti];
					bChinese = TRUE;
					i++;

					// 是否全角空格
					if (((strChar[0] & 0xff) == 0xA1)
							&& ((strChar[1] & 0xff) == 0xA1)) {
						// 全角空格仅在bSpace为真时作为分隔，否则跳过
						if (TRUE == bSpace) {
							bSep = TRUE;
						} else {
							continue;
						}
					} else if ((strChar[0] & 0xff) < 0xB0) {
						bSep = TRUE;
						bSymbol = TRUE;
					} else {
						bSep = FALSE;
					}

					if (TRUE == bSep && iWordLen >= 0) {
						// 超过最大词长则置为最大词长
						if (iWordLen > MAX_SWORD_LEN) {
							iWordLen = MAX_SWORD_LEN;
						}
						// 处理得到的词串
						partWordNode = segWord(partWordNode, strWord, iWordLen,
								bChinese);
						iWordLen = 0;
						// 如果此汉字符号不要被删除
						if (bSymbol == TRUE) {
							partWordNode = addSegWord(partWordNode, strChar, 2);
						}
					}

					if (FALSE == bSep) {
						// 词串已满则先处理已得到的词串
						if (iWordLen + 2 > MAX_SWORD_LEN) {
							partWordNode = segWord(partWordNode, strWord, iWordLen,
									bChinese);
							iWordLen = 0;
						}
						strWord[iWordLen++] = strChar[0];
						strWord[iWordLen++] = strChar[1];
					}
				}
			}
		}

		/* 处理得到的最后剩余词串 */
		if (0 < iWordLen) {
			if (iWordLen > MAX_SWORD_LEN)// 超过最大词长则置为最大词长
				iWordLen = MAX_SWORD_LEN;
			partWordNode = segWord(partWordNode, strWord, iWordLen, bChinese); // 处理得到的词串
			iWordLen = 0;
		}
		return partWordNode;
	}
	/**
	 * 分词匹配
	 * 
	 * @param partWordNode
	 * @param strWord
	 *            [MAX_SWORD_LEN]
	 * @param iWordLen
	 * @param bChinese
	 * @return
	 */
	private PartWordNode segWord(PartWordNode partWordNode, byte[] strWord,
			int iWordLen, byte bChinese) {
		int i = 0;
		int j = 0;
		int k = 0;
		int l = 0;
		int temp = 0;
		byte[] strChar = new byte[iWordLen];
		byte bFound = FALSE;
		i = iWordLen;
		// ASCII runs become a single node without a dictionary lookup.
		if (FALSE == bChinese)// 如果不是汉字串
			return addSegWord(partWordNode, strWord, iWordLen);

		// 是汉字串，处理即汉字串匹配算法
		while (i > 1) {
			// 由大至小设定匹配索引长度
			for (j = MAX_CWORD_LEN; j >= 2; j -= 2) {
				// 若是匹配长度小于等于未处理句子总长
				if (i >= j) {
					// 由temp(输入句子的下标)至temp+j(缓存的中下标)
					for (k = temp, l = 0; k < temp + j; k++, l++) {
						// Forward maximum matching: from offset temp it tries lengths
						// MAX_CWORD_LEN down to 4 bytes in steps of 2 against the dictionary, then
						// falls back to one character; with C1C2 in the dictionary, C1C2C3 gives
						// C1C2 and then C3.
						strChar[l] = strWord[k];
					}
					// 单字不查词典，直接加入
					if (2 == j) {
						partWordNode = addSegWord(partWordNode, strChar, 2);
						i -= 2;
						temp += j;
						break;
					}

					// search the word 找到匹配的词语则输出
					bFound = searchWord(strChar, l);
					if (TRUE == bFound) {
						i -= j;
						temp += j;
						partWordNode = addSegWord(partWordNode, strChar, l);
						break;// 进入下一次循环
					}

				}
			}

		}
		return partWordNode;
	}

	/**
	 * 添加分割字
	 * 
	 * @param partWordNode
	 * @param strChar
	 * @param len
	 * @return
	 */
	private PartWordNode addSegWord(PartWordNode partWordNode, byte[] strChar,
			int len) {
		try {
			return addNode(partWordNode, new String(strChar, 0, len, "gbk"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 在 partWordNode 链表尾加入一个 word 节点中
	 * 
	 * @param partWordNode
	 * @param word
	 * @return 链表头
	 */
	private PartWordNode addNode(PartWordNode partWordNode, String word) {
		int i = 0;
		// Each call walks to the tail, so building a list of n words costs O(n²); the original
		// head is returned, or the new node when the list was empty.
		PartWordNode tmp = new PartWordNode("");

		if (partWordNode != null) {
			PartWordNode current = partWordNode;
			while (current.getNext() != null) {
				current = current.getNext();
				i++;
			}
			current.setNext(tmp);
			i++;
		} else {
			partWordNode = tmp;
		}
		tmp.setWord(new String(word));
		tmp.setNext(null);
		return partWordNode;

	}

	/**
	 * 词是否存在于词典中
	 * 
	 * @param strWord
	 *            分词数组存放单元
	 * @param len
	 *            分词数组存放长度
	 * @return 如果存在返回TRUE否则返回FALSE
	 */
	private byte searchWord(byte[] strWord, int len) {
		int firstChar, lastChar;

		// 取得首尾字节
		firstChar = strWord[0] & 0xff;
		// Uses the same slot rule as addDictWord, then compares the GBK-decoded candidate with
		// each word in that chain.
		lastChar = strWord[len - 1] & 0xff;
		firstChar -= 0xa1;
		lastChar -= 0xa1;
		// 首尾字节小于0xA1的词不在字典中
		if (firstChar < 0 || lastChar < 0) {
			return FALSE;
		}
		KeyWordNode curLst = ALL_DICT[firstChar][lastChar];
		KeyWordNode curTmp = curLst;

		while (curTmp != null) {
			try {
				if (curTmp.getWord().equals(new String(strWord, 0, len, "gbk")))
					return TRUE;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			curTmp = curTmp.getNext();
		}
		return FALSE;
	}

	/**
	 * 是否英文停用词
	 * 
	 * @param strWord
	 * @return
	 */
	private byte isEnglishStop(byte[] strWord) {
		return FALSE;
	}

	/**
	 * 是否ASCII符号
	 * 
	 * @param cChar
	 * @return
	 */
	private byte isAsciiSymbol(char cChar) {
		int i = 0;
		// Linear scan over the first MAX_ENG_SIGN entries of arrayAsciiSymbol.
		for (i = 0; i < MAX_ENG_SIGN; i++) {
			if (cChar == arrayAsciiSymbol[i]) {
				return TRUE;
			}
		}
		return FALSE;
	}

}
