/*
 * String helpers built on commons-lang StringUtils, adding number-to-text conversion, matching one
 * string against several candidates, fixed-width left padding with truncation, a whitespace-only
 * emptiness test and case-insensitive replacement.
 */
package grp.pt.util;

import java.security.MessageDigest;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 字符串工具类
 */
public class StringUtil extends org.apache.commons.lang.StringUtils {
	public static final String ZERO = "0";
	public static final String ONE = "1";
	public static final String TWO = "2";
	public static final String BOOL_TRUE = "true";
	public static final String BOOL_FALSE = "false";
	public static final String split_mark = "-";//拼接串的拼接字符
	protected static Random random = new Random();
	protected static MessageDigest digest = null;
	
	/**
	 * 整数转化为String
	 * @param intValue 
	 * @return
	 */
	public static String toStr(int intValue) {
		return String.valueOf(intValue);
	}
	/**
	 * double转化为String
	 * @param d 
	 * @return
	 */
	public static String toStr(double d) {
		return String.valueOf(d);
	}
	
	/**
	 * long转化为String
	 * @param d 
	 * @return
	 */
	public static String toStr(long d) {
		return String.valueOf(d);
	}
	/**
	 * str与arg中任一字符串相等则返回true
	 */
	public static boolean equals(String str,String ... arg){
		// A null str or a null candidate array gives false, and null candidates are simply never
		// equal.
		if(str==null || arg==null)
		return false;
		
		for(int i=0;i<arg.length;i++){
	        if(str.equals(arg[i]))
	            return true;
	    }
		return false;
	}
	/**
	 * str与arg中任一字符串忽略大小写相等则返回true
	 */
	public static boolean equalsIgnoreCase(String str,String ... arg){
		if(str==null || arg==null)
		return false;
		
		for(int i=0;i<arg.length;i++){
	        if(str.equalsIgnoreCase(arg[i]))
	            return true;
	    }
		return false;
	}
	
	/**
	 * 方法描述: 对字符串先从左补size位(左截断)
	 * @param str 字符串
	 * @param size 长度
	 * @param padStr 补位字符
	 * 
	 */
	public static String leftPadCut(String str, int size, char padStr) {
		// leftPad only widens, so the substring keeps the rightmost size characters: "7" with size
		// 3 and '0' gives "007", while "12345" gives "345".
		String s = leftPad(str, size, padStr);
		return s.substring(s.length() - size, s.length());
	}
	
	 /**
     * 判断一个字符串是否是空串
     * 
     * @param str
     * @return boolean型结果
     */
    public static boolean isTrimEmpty(String str) {
        // Also true for strings made only of whitespace, such as "  ".
        if (isEmpty(str))
        {
            return true;            
        }
        else if(str!=null && isEmpty(str.trim()))
        {
            return true;    
        }
        return false;
    }
	/**
	 * 忽略大小写替换所有匹配的子串
	 * @param source
	 * @param oldstring
	 * @param newstring
	 * @return
	 */
	public static String ignoreCaseReplace(String source, String oldstring, String newstring) {  
	     // oldstring is compiled as a regular expression and newstring may refer to groups with $,
	     // so characters like "." or "$" keep their regex meaning.
	     Pattern p=Pattern.compile(oldstring,Pattern.CASE_INSENSITIVE);  
	     Matcher m=p.matcher(source);  
	     return m.replaceAll(newstring);  
	} 
}
