/*
 * Turns a JSON query description from the page into a ConditionObj of AND-ed conditions. The input
 * is a JSON array whose first object maps each field name to an array of operator, value and an
 * optional third element. parseMap first splits any nested array out under a space-prefixed key,
 * and getConditionObj then trims the key back and adds one condition per entry. The field
 * trans_status is handled apart: its number stands for a status and is turned into conditions on
 * other columns such as business_type, clear_flag and pay_refund_amount.
 */
package grp.pt.pb.ss.util;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.ConditionPartObj;
import grp.pt.pb.util.JsonUtil;
import grp.pt.util.ListUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.log4j.Logger;

public class PbssConditionObjUtils {

	private static Logger log = Logger.getLogger(PbssConditionObjUtils.class);
	
	public final static String GEQ = ">="; // >=

	public final static String LEQ = "<="; // <=

	public final static String UEQ = "<>"; // 不等于

	public final static String LESS = "<";// 小于

	public final static String GREA = ">";// 大于

	public final static String EQ = "=";// 等于

	public final static String IN = "in";// in

	/**
	 * 
	 * 根据前台传入的json串拼装查询条件
	 * 
	 * @param jsonMap
	 *            POJO表相应的查询条件
	 */
	public static ConditionObj getConditionObj(String jsonMap) throws Exception {
		// A null input, like an empty first object below, gives a ConditionObj with no conditions.
		if (jsonMap == null) {
			return new ConditionObj();
		}
		try {
		JSONArray jsonArray = JSONArray.fromObject(jsonMap);
		// Only the first element of the array is read; an empty array fails here and surfaces as
		// the wrapped exception below.
		JSONObject jsonObject = jsonArray.getJSONObject(0);
		Map<String, Object> oldMap = JsonUtil
				.getMap4Json(jsonObject.toString());
		if (oldMap == null || oldMap.size() == 0) {
			return new ConditionObj();
		}
		ConditionObj obj = new ConditionObj();
		Map<String, Object> objMap = parseMap(oldMap);
		for (String s : objMap.keySet()) {
			JSONArray o = (JSONArray) objMap.get(s);
			// Trimming joins the space-prefixed key made by parseMap back to its field, so one
			// field can carry two conditions.
			s = s.trim();
			Object dataValue = o.get(1);
			if(dataValue != null && dataValue instanceof String){
				// String values are URL-decoded as UTF-8, so "%25ab%25" arrives as "%ab%".
				dataValue = URLDecoder.decode((String)dataValue,"UTF-8");
			}
			if (s.equals("trans_status")) {
				// trans_status must come as a JSON integer; a string value fails this cast and is
				// reported through the wrapped exception.
				int value = (Integer) dataValue;
				if (value == 3) { // 已完成
					ConditionPartObj partObj1 = new ConditionPartObj("and",
							false, "business_type", "=", 1, false, false, "");
					partObj1.setDataType(1);
					obj.addConditionPartObj(partObj1);
					ConditionPartObj partObj2 = new ConditionPartObj("and",
							false, "clear_flag", "=", "1", false, false, "");
					partObj2.setDataType(1);
					obj.addConditionPartObj(partObj2);
					ConditionPartObj partObj3 = new ConditionPartObj("and",
							false, "pay_amount", ">", "pay_refund_amount",
							false, false, "");
					partObj3.setDataType(1);
					obj.addConditionPartObj(partObj3);
				} else if (value == 4) { //  已退款
					ConditionPartObj partObj1 = new ConditionPartObj("and",
							false, "pay_refund_amount", ">", 0, false, false, "");
					partObj1.setDataType(1);
					obj.addConditionPartObj(partObj1);
				} else if (value == 5) { // 已作废
					ConditionPartObj partObj1 = new ConditionPartObj("and",
							false, "pay_amount", "<", 0, false, false, "");
					partObj1.setDataType(1);
					obj.addConditionPartObj(partObj1);
					ConditionPartObj partObj2 = new ConditionPartObj("and",
							false, "is_valid", "=", 1, false, false, "");
					partObj1.setDataType(1);
					obj.addConditionPartObj(partObj2);
				} else if (value == 9) { // 已驳回
					ConditionPartObj partObj1 = new ConditionPartObj("and",
							false, "business_type", "<>", 0, false, false, "");
					partObj1.setDataType(1);
					obj.addConditionPartObj(partObj1);
				} else if (value == 0) { // 待处理,参数为0，
					// --1支付成功 2支付失败3支付中7 退款申请8 正在退款9已退款 10申请退款失败
					ConditionPartObj partObj1 = new ConditionPartObj("and",
							false, "task_id", "=", 0, false, false, "");
					partObj1.setDataType(1);
					obj.addConditionPartObj(partObj1);

					ConditionPartObj partObj2 = new ConditionPartObj("and",
							false, "business_type", "<=", dataValue, false,
							false, "");
					partObj1.setDataType(1);
					obj.addConditionPartObj(partObj2);
					ConditionPartObj partObj3 = new ConditionPartObj("and",
							false, "is_accept", "=", 0, false, false, "");
					partObj1.setDataType(1);
					obj.addConditionPartObj(partObj3);

				} else {
					// Any other status number filters business_type by that number itself.
					ConditionPartObj partObj1 = new ConditionPartObj("and",
							false, "business_type", "=", dataValue, false,
							false, "");
					partObj1.setDataType(1);
					obj.addConditionPartObj(partObj1);
				}
			} else {
				// For exists, the field name is passed as a blank and the decoded value carries
				// the condition.
				if (o.get(0).equals("exists")) {
					ConditionPartObj condtionObjPart = new ConditionPartObj(
							"and", true, " ", o.get(0).toString(), dataValue,
							true, false, "");
					condtionObjPart.setDataType(1);
					obj.addConditionPartObj(condtionObjPart);
				} else if (o.get(0).toString().equalsIgnoreCase("like")) {
					// For like, a third array element, when present, goes to and as its last
					// argument.
					obj.and(s, o.get(0).toString(), dataValue, o.size() > 2 ? o.get(2).toString() : "");
				} else if (o.get(0).equals(LESS) || o.get(0).equals(LEQ)
						|| o.get(0).equals(GEQ) || o.get(0).equals(GREA)) {
					obj.and(s, o.get(0).toString(), dataValue,"");
				} else if (o.get(0).toString().equalsIgnoreCase("in")) {
					ConditionPartObj condtionObjPart = new ConditionPartObj(
							"and", false, s, o.get(0).toString(), dataValue,
							false, false, "");
					condtionObjPart.setDataType(1);
					obj.addConditionPartObj(condtionObjPart);
				} else {
					ConditionPartObj condtionObjPart = new ConditionPartObj(
							"and", false, s, o.get(0).toString(), dataValue,
							false, false, "");
					// Among the plain operators, only pay_voucher_id gets data type 1.
					if(s.equals("pay_voucher_id")){
						condtionObjPart.setDataType(1);
					}
					obj.addConditionPartObj(condtionObjPart);
				}

			}
		}
		return obj;
		}catch (Exception ex) {
			log.error("", ex);
			// Any failure is logged and rethrown with the cause's message in the text, so callers
			// see a single exception type.
			throw new Exception("拼装查询条件失败，原因：" + ex.getMessage());
		}
	}

	/**
	 * 
	 * 经支付管理页面传过来的map，进行组装；针对于in查询
	 */
	private static Map<String, Object> parseMap(Map<String, Object> objMap) {
		// Example: {"pay_amount":[">=",100,["<=",500]]} yields " pay_amount" mapped to ["<=",500]
		// and "pay_amount" mapped to [">=",100], which getConditionObj turns into pay_amount >=
		// 100 and pay_amount <= 500.
		Map<String, Object> newMap = new HashMap<String, Object>();
		for (String key : objMap.keySet()) {
			JSONArray array = (JSONArray) objMap.get(key);
			// Keys whose array is empty are dropped from the result.
			if (ListUtils.isEmpty(array))
				continue;
			for (Object obj : array) {
				if (obj instanceof JSONArray) {
					newMap.put(" " + key, obj);
					// The nested array is removed from the original array, so the caller's map
					// changes too; the loop breaks at once, so only the first nested array per key
					// is split out.
					array.remove(obj);
					break;
				}
			}
			newMap.put(key, array);
		}
		return newMap;
	}
	
}
