package grp.pt.pb.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberUtils {
	
	public static final BigDecimal BIG_DECIMAL_ZERO=new BigDecimal(0);
	
	/**
	 * 格式化数字
	 * @param number
	 * @param format
	 * @return
	 */
	public static String formtDecimal(BigDecimal number, String format){
		// The pattern is DecimalFormat syntax, e.g. "#,##0.00" turns 1234.5 into "1,234.50".
		DecimalFormat f=new DecimalFormat(format);
        return f.format(number);
	}
	
	/**
	 * 左侧补零生成定长字符串
	 * @param s
	 * @param len
	 * @return
	 */
    public static String getFixlenString(String s,int len) {
		// Pads with seven zeros and then keeps the last len characters, e.g. ("42",6) gives
		// "000042". A len larger than the padded length throws StringIndexOutOfBoundsException.
		s="0000000"+s;
		s=s.substring(s.length()-len);
    	return s;
    	
    }
}
