/*
 * Rewrites coded values in a JSON text into Chinese display labels by plain text substitution,
 * covering is_valid, account_type_code and is_samebank in turn and returning the changed string.
 */
package grp.pt.pb.util;

public class AccountJsonMapUtil {

	public static String replaceAccountJsonMap(String joStr) {
		// Patterns match only compact JSON with no space after the colon, and a null input throws
		// at the first contains call.
		if(joStr.contains("\"is_valid\":1")){
			joStr=joStr.replaceAll("\"is_valid\":1", "\"is_valid\":\"有效\"");
		}
		if(joStr.contains("\"is_valid\":0")){
			joStr=joStr.replaceAll("\"is_valid\":0", "\"is_valid\":\"无效\"");
		}
		// The closing quote in the pattern keeps code 310 from matching this rule, because 31
		// followed by a quote never occurs inside 310.
		if(joStr.contains("\"account_type_code\":\"31\"")){
			joStr=joStr.replaceAll("\"account_type_code\":\"31\"", "\"account_type_code\":\"直接支付划款户\"");
		}
		if(joStr.contains("\"account_type_code\":\"32\"")){
			joStr=joStr.replaceAll("\"account_type_code\":\"32\"", "\"account_type_code\":\"授权支付划款户\"");
		}
		if(joStr.contains("\"account_type_code\":\"310\"")){
			joStr=joStr.replaceAll("\"account_type_code\":\"310\"", "\"account_type_code\":\"直接支付退款划款户\"");
		}
		if(joStr.contains("\"account_type_code\":\"320\"")){
			joStr=joStr.replaceAll("\"account_type_code\":\"320\"", "\"account_type_code\":\"授权支付退款划款户\"");
		}
		if(joStr.contains("\"is_samebank\":1")){
			joStr=joStr.replaceAll("\"is_samebank\":1", "\"is_samebank\":\"是\"");
		}
		if(joStr.contains("\"is_samebank\":0")){
			joStr=joStr.replaceAll("\"is_samebank\":0", "\"is_samebank\":\"否\"");
		}
		return joStr;
	}

}
