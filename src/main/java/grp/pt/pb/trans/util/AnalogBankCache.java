/*
 * Process-wide static store for one int pay-out request value and a map from voucher number to int
 * value; setVouMaps puts the same value under each given number, replacing earlier entries, until
 * clearVouMaps empties the map.
 */
package grp.pt.pb.trans.util;

import java.util.HashMap;
import java.util.Map;

public class AnalogBankCache {
	
	static int requestPayOut = 0;
	static Map<String,Integer> vouMaps = new HashMap<String,Integer>();
	
	
	public static int getRequestPayOut() {
		return requestPayOut;
	}
	
	public static void setRequestPayOut(int requestPayOut) {
		AnalogBankCache.requestPayOut = requestPayOut;
	}

	public static Map<String, Integer> getVouMaps() {
		return vouMaps;
	}

	public static void setVouMaps(int value,String[] vouNos) {
		for(String vouNo:vouNos){
			vouMaps.put(vouNo, value);
		}
	}
	
	public static void clearVouMaps() {
		vouMaps.clear();
	}

}
