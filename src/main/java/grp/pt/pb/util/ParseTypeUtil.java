/*
 * Rewrites ID-document codes 1 to 9 under the given key in a JSON text to their Chinese names, by
 * plain text matching rather than JSON parsing.
 */
package grp.pt.pb.util;

public class ParseTypeUtil {

	/***
	 * 转换证件类型
	 *
	 * @param jsonArray jsonArray
	 * @param str       参数
	 * @return String
	 */
	public static String parseIdType(String jsonArray, String str) {
		// Each pattern needs the exact form "key":"digit" with no space after the colon and a
		// quote after the digit, so for key idType {"idType":"1"} becomes {"idType":"身份证"}, while
		// "10" or an unquoted 1 stays unchanged.
		if (jsonArray.contains("\"" + str + "\":\"1\""))
			jsonArray = jsonArray.replaceAll("\"" + str + "\":\"1\"", "\"" + str + "\":\"身份证\"");
		if (jsonArray.contains("\"" + str + "\":\"2\""))
			jsonArray = jsonArray.replaceAll("\"" + str + "\":\"2\"", "\"" + str + "\":\"户口本\"");
		if (jsonArray.contains("\"" + str + "\":\"3\""))
			jsonArray = jsonArray.replaceAll("\"" + str + "\":\"3\"", "\"" + str + "\":\"军官证\"");
		if (jsonArray.contains("\"" + str + "\":\"4\""))
			jsonArray = jsonArray.replaceAll("\"" + str + "\":\"4\"", "\"" + str + "\":\"警官证\"");
		if (jsonArray.contains("\"" + str + "\":\"5\""))
			jsonArray = jsonArray.replaceAll("\"" + str + "\":\"5\"", "\"" + str + "\":\"士兵证\"");
		if (jsonArray.contains("\"" + str + "\":\"6\""))
			jsonArray = jsonArray.replaceAll("\"" + str + "\":\"6\"", "\"" + str + "\":\"文职干部证\"");
		if (jsonArray.contains("\"" + str + "\":\"7\""))
			jsonArray = jsonArray.replaceAll("\"" + str + "\":\"7\"", "\"" + str + "\":\"护照\"");
		if (jsonArray.contains("\"" + str + "\":\"8\""))
			jsonArray = jsonArray.replaceAll("\"" + str + "\":\"8\"", "\"" + str + "\":\"港澳台同胞回乡证\"");
		if (jsonArray.contains("\"" + str + "\":\"9\""))
			jsonArray = jsonArray.replaceAll("\"" + str + "\":\"9\"", "\"" + str + "\":\"其它\"");
		return jsonArray;
	}

}
