/*
 * Converts account type codes from the non-tax system into the PB codes through a shared static
 * map that the first call fills. Any code without an entry raises an exception.
 */
package grp.pt.pb.nontax.util;

import java.util.HashMap;
import java.util.Map;

public class NontaxAccountTypeUtil {
	//非税系统专用账户类型
	public static final String NONTAX_FIN_SPE_ACCOUNT_TYPE_CODE = "1";//财政专户 
	/**
	 * Codes 1, 2 and 3 map to the same string on both sides.
	 */
	public static final String PB_FIN_SPE_ACCOUNT_TYPE_CODE = "1";//财政专户 
	//非税系统预算单位专户类型
	public static final String NONTAX_REMITTANCE_ACCOUNT_TYPE_CODE = "2";//上解汇缴户
	public static final String PB_REMITTANCE_ACCOUNT_TYPE_CODE = "2";//上解汇缴户 
	//非税系统非预算单位专用户类型
	public static final String NONTAX_FUNC_ACCOUNT_TYPE_CODE = "3";//执收单位专户
	public static final String PB_FUNC_ACCOUNT_TYPE_CODE = "3";//执收单位专户

	//非税系统非委托代征专户类型
	public static final String NONTAX_AGENCY_ACCOUNT_TYPE_CODE = "4"; // 委托代征
	/**
	 * The agency code is where the two systems first differ: 4 becomes 41.
	 */
	public static final String PB_AGENCY_ACCOUNT_TYPE_CODE = "41"; // 委托代征

	public static final String NONTAX_TREASURY_ACCOUNT_TYPE_CODE = "5"; // 国库单一账户
	public static final String PB_TREASURY_ACCOUNT_TYPE_CODE = "91"; // 国库单一账户

	public static final String NONTAX_OTHER_ACCOUNT_TYPE_CODE = "6"; //其他支出账户
	public static final String PB_OTHER_ACCOUNT_TYPE_CODE = "92"; //其他支出账户

	/**
	 * Keyed by non-tax code with PB codes as values, and empty until the first lookup.
	 */
	private static Map<String,String> map = new HashMap<String, String>();
	public static String getAccountTypeByNontax(String nontax_account_type) throws Exception{
		// Fill only while empty, so the six entries are added once and then reused.
		if(map.size() == 0){
			map.put(NONTAX_FIN_SPE_ACCOUNT_TYPE_CODE, PB_FIN_SPE_ACCOUNT_TYPE_CODE);
			map.put(NONTAX_FUNC_ACCOUNT_TYPE_CODE, PB_FUNC_ACCOUNT_TYPE_CODE);
			map.put(NONTAX_OTHER_ACCOUNT_TYPE_CODE, PB_OTHER_ACCOUNT_TYPE_CODE);
			map.put(NONTAX_REMITTANCE_ACCOUNT_TYPE_CODE, PB_REMITTANCE_ACCOUNT_TYPE_CODE);
			map.put(NONTAX_TREASURY_ACCOUNT_TYPE_CODE, PB_TREASURY_ACCOUNT_TYPE_CODE);
			map.put(NONTAX_AGENCY_ACCOUNT_TYPE_CODE, PB_AGENCY_ACCOUNT_TYPE_CODE);
		}
		// For example "5" returns "91", while an unmapped code such as "7", or null, gives null
		// and is rejected below.
		String value = map.get(nontax_account_type);
		if(value == null)
			throw new Exception("不支持的账户类型："+nontax_account_type);
		return value;
	}
}
