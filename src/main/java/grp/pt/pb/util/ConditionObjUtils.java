/*
 * Turns query conditions, given as page JSON or as ConditionPage lists, into a ConditionObj made
 * of ConditionPartObj pieces plus optional ordering. The getConditionObj path first rewrites the
 * caller's list in place: a lone code-number range becomes equality, a task_status entry is
 * swapped for the menu's configured status conditions, and menu parameters add or replace entries
 * and may supply an account-right code. Type-1 custom conditions then get their #field#
 * placeholders filled from the matching ordinary entries. Each remaining entry goes through
 * getConditionPart, and pay type and account right are appended at the end as special parts. The
 * createConditionObj path skips all of that rewriting and only maps each entry through
 * getConditionPart.
 */
package grp.pt.pb.util;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.ConditionPartObj;
import grp.pt.bill.OrderObj;
import grp.pt.common.model.ConditionPage;
import grp.pt.common.model.Menu;
import grp.pt.common.model.Module;
import grp.pt.pb.cache.MenuCache;
import grp.pt.pb.common.condtion.AccountRightConditionPartObj;
import grp.pt.pb.common.condtion.CommonFlowConditionPartObj;
import grp.pt.pb.common.model.Condition;
import grp.pt.pb.common.model.MenuStatus;
import grp.pt.pb.common.model.PbConditionPartObj;
import grp.pt.pb.exception.PbException;
import grp.pt.util.DateUtil;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.util.CollectionUtils;

public class ConditionObjUtils {
	
	private static Logger log = Logger.getLogger(ConditionObjUtils.class);
	
	/**
	 * 数据类型
	 */
	public enum DataTypeEnum {
		/**
		 * These names are matched, ignoring case, against the third element of a JSON condition
		 * array in parseJsonMap: date maps to datatype 2 and number to 1, and any other name there
		 * is rejected.
		 */
		string, number, date
	};

	/**
	 * 公共运算符
	 */
	public enum OperationEnum {
		/**
		 * Only and is used in this class, as the operation set on every condition built from the
		 * JSON map.
		 */
		and, or
	};
	
	/**
	 * 符号
	 */
	public enum SymbolEnum {
		/**
		 * Only IN and LIKE are used here, compared by name against a condition's relation ignoring
		 * case, LIKE after lowercasing.
		 */
		EQUAL,NOT_EQUAL,LIKE,NOT_LIKE, GREATER, GREATEREQUAL, LESS, LESSEQUAL, IN, BETWEEN,EXISTS
	};
	/**
	 * 逻辑运算符号
	 */
	public static String[] Symbols = { "=", "<>", "like", "not like", ">", ">=", "<", "<=", "in", "between" ,"exists"};
	
	/**
	 * 列名格式
	 */
	private static final Pattern COLUMN_NAME = Pattern.compile("^[A-Za-z_][A-Za-z0-9_$#.]*$");
	
	/**
	 * 转换前台查询条件
	 * 
	 * @param sc session对象
	 * @param jsonMap 查询条件字符串
	 * @return 查询条件
	 */
	public static ConditionObj getConditionObj(Session sc ,String jsonMap) {
		// A blank string yields an empty ConditionObj without touching the session or the menu.
		if(StringUtil.isBlank(jsonMap)) return new ConditionObj();
		// This form is a JSON array of maps keyed by column, not a list of ConditionPage objects.
		List<ConditionPage> list = parseJsonMap(jsonMap);
		// There is no ordering in this form, so null is passed as the OrderObj.
		return getConditionObj(sc ,list , null);
	}

	/**
	 * 转换前台查询条件jsonObjs
	 * 
	 * @param sc  session对象
	 * @param jsonObjs 查询条件字符串
	 * @param jsonSort 排序字符串
	 * @return 查询条件
	 */
	public static ConditionObj getConditionObj(Session sc ,String jsonObjs ,String jsonSort) {
		if(StringUtil.isBlank(jsonObjs)) return new ConditionObj();
		List<ConditionPage> cList = JsonUtil.getList4Json(jsonObjs, ConditionPage.class);
		// Type-1 values are spliced into SQL as raw text by getConditionPart, so client-supplied
		// entries of that type are rejected before any rewriting.
		checkClientConditions(cList);
		// getOrderObj returns null when jsonSort is null.
		return getConditionObj(sc ,cList , getOrderObj(jsonSort));
	}
	
	/**
	 * 若只有一个编号类查询条件，则把该编号的范围查询（>=、<=）改为等值查询
	 * @param sc session对象
	 * @param list 查询条件
	 * @return 查询条件
	 */
	public static List<ConditionPage> replaceCunstomConditon(Session sc ,List<ConditionPage> list){
		Iterator<ConditionPage> ite = list.iterator();
		// Counts entries, not distinct fields, whose trimmed attr_code is one of the code fields
		// listed below.
		List<ConditionPage> codeConditions = new ArrayList();
		List<String> codeList = new ArrayList<String>();
		codeList.add("pay_voucher_code");//支付令号
		codeList.add("voucher_no");//支付业务编号
		codeList.add("pay_clear_note_code");//支付清单编号
		codeList.add("plan_clear_note_code");//计划清单编号
		codeList.add("batchpay_voucher_code");//批量凭证编号
		codeList.add("plan_recorded_note_code");//计划入账编号
		codeList.add("realpay_voucher_code");//实拨资金凭证号
		while(ite.hasNext()){
			ConditionPage cp = ite.next();
			if(cp.getAttr_code() != null && codeList.contains(cp.getAttr_code().trim()))
				codeConditions.add(cp);
		}
		// Applies only when exactly one entry names a code field: a single pay_voucher_code >=
		// 'A001' becomes pay_voucher_code = 'A001', while a >= and <= pair on the same code counts
		// as two entries and stays a range.
		if(codeConditions.size() == 1){
			for(ConditionPage cp : list){
				// The entries are changed in place, and the same list object is returned.
				if(codeConditions.get(0).getAttr_code().equalsIgnoreCase(cp.getAttr_code()) && 
						(">=".equals(cp.getRelation()) || "<=".equals(cp.getRelation())))
					cp.setRelation("=");
			}
		}
		return list;
	}
	
	/**
	 * 转换查询条件
	 * @param sc session对象
	 * @param conditions 查询条件 
	 * @param orderObj 排序
	 * @return 查询条件对象
	 */
	public static ConditionObj getConditionObj(Session sc ,List<ConditionPage> conditions ,OrderObj orderObj) {
		
		//查询条件简单对象
		ConditionObj condition = new ConditionObj();
		
		// Every step below removes or adds entries in this same list, so the caller's list must be
		// modifiable and is changed by this call.
		conditions = replaceCunstomConditon(sc, conditions);
		//查询条件-状态
		ConditionPage taskStatus = getSpecialCondition("task_status", conditions);
		// The task_status entry is removed from the list and never becomes a part itself; its
		// value selects the conditions configured for the current menu.
		if(taskStatus != null) {
			log.debug(String.format("菜单：%1$s,状态：%2$s", sc.getCurrMenuId() ,taskStatus.getValue()));
			//把获取到的状态转换为查询条件
			List<ConditionPage> status = parseStatus(sc, taskStatus.getValue());
			// A status with no configured conditions is an error rather than a query without a
			// status filter.
			if(CollectionUtils.isEmpty(status)) throw new PbException("当前菜单id为" + sc.getCurrMenuId() + "，没有找到状态为" + taskStatus.getValue() + "的配置！");
			for(ConditionPage cp : status) {
				//状态条件与视图字段相关联时，删除查询条件中同字段同符号的条件
				if(cp.getType() == 0) {
					// Drops the first caller entry with the same field and relation, so the
					// configured condition replaces it rather than being combined with it.
					getSpecialCondition(cp.getAttr_code(), cp.getRelation(), conditions);
				}
			}
			// Status conditions are appended after those removals, so parseAccountType and
			// parseCustomCondition below also see them.
			conditions.addAll(status);
		}
		
		/*******************************************获取一些常用的查询条件开始**************************************************/
		String admdivCode = null;
		// Passed unchanged to the account-right part; nothing in this method sets another value.
		String setModeCode = "0";
		String payTypeCode = null;
		
		//菜单对象
		Menu menu = StaticApplication.getMenuService().loadMenuById(sc.getCurrMenuId());
		//权限与业务挂接
		String accountTypeCode = parseAccountType(menu, conditions);
		//解析自定义查询条件
		conditions = parseCustomCondition(sc, conditions);
		
		// Runs after the custom placeholders are filled, so type-1 entries here already hold their
		// final SQL text.
		for(ConditionPage cp : conditions) {
			String key = cp.getAttr_code();
			String value = cp.getValue();
			
			/*******************************************获取一些常用的查询条件**************************************************/
			if(StringUtil.isNotBlank(key)) {
				// Keeps the last admdiv_code value seen; that entry still becomes a normal
				// condition, and the value is also needed for the pay-type lookup and the
				// account-right part.
				if("admdiv_code".equalsIgnoreCase(key))  {
					admdivCode = value;
				}  else if("pay_type_code".equalsIgnoreCase(key)){
					payTypeCode = value;
					continue;//严格支付方式不需要加入查询条件
				}}
			/*********************************************end******************************************************************/
			condition.addAllConditionPartObj(getConditionPart(sc ,cp));
		}
		
		/*******************************************解析一些常用的查询条件**************************************************/
		//把已知的支付方式配置转换为未知的支付方式特征码
		payTypeCode = parsePayType(sc, admdivCode, payTypeCode);
		//支付方式
		if(StringUtil.isNotBlank(payTypeCode)) {
			log.debug(String.format("菜单：%1$s,支付方式：%2$s，区划：%3$s", sc.getCurrMenuId(), payTypeCode, admdivCode));
			Condition pbcon = new Condition();
			// This is a prefix match: a configured code such as 12 matches every pay_type_code
			// starting with 12, since %% in the format is a literal percent sign.
			pbcon.setSpecial_condition(String.format(" and pay_type_code like '%1$s%%' ", payTypeCode));
			PbConditionPartObj pcpo = new PbConditionPartObj(pbcon);
			condition.addConditionPartObj(pcpo);
		}
		// Added only when a code came from the menu parameters or from an account_type_right
		// condition; the part also needs the dll path of the current menu's module.
		if(!StringUtil.isEmpty(accountTypeCode)) {
			//权限业务挂接
			log.debug(String.format("菜单：%1$s,权限：%2$s，区划：%3$s", sc.getCurrMenuId(), accountTypeCode, admdivCode));
			Module module = StaticApplication.getModuleService().loadModuleById(menu.getModule_id());
			AccountRightConditionPartObj accountRightConditionPartObj = 
				new AccountRightConditionPartObj(module.getDll_path(),sc.getBelongOrgId(), accountTypeCode, admdivCode, setModeCode);
			condition.addConditionPartObj(accountRightConditionPartObj);
		}
			
		/*******************************************end**************************************************************************/
		//排序
		condition.addOrderByKey(orderObj);
		
		return condition;
	}
	
	/**
	 * 解析区划+支付方式转换为特征码
	 * @param sc
	 * @param admdivCode
	 * @param payTypeCode
	 * @return
	 */
	public static String parsePayType(Session sc,String admdivCode, String payTypeCode) {
		// Returns null when no pay type is given; otherwise only 1 (direct) and 2 (authorized) are
		// accepted, each mapped through a parameter looked up for the admdiv.
		String relPayTypeCode = null;
		if(StringUtil.isNotBlank(payTypeCode)) {
			//支付方式
			//转换成财政的支付方式配置特征码
			if(StringUtil.isBlank(admdivCode)) throw new PbException("当前菜单id为" + sc.getCurrMenuId() + "，没有支付方式为" 
					+ payTypeCode + "的区划条件！");
			if("1".equals(payTypeCode)) {
				//直接支付
				String directPay = PbParameters.getParameterValue("pb.directpaytypecode", admdivCode);
				if(StringUtil.isBlank(directPay)) throw new PbException("当前菜单id为" + sc.getCurrMenuId() + "，财政" 
						+ admdivCode + "没支付方式为" + payTypeCode + "的配置！");
				
				// payTypeCode is exactly 1 here, so the replacement yields the configured value
				// itself; a parameter value of 11 gives 11.
				relPayTypeCode = payTypeCode.replaceAll("1", directPay);
			} else if("2".equals(payTypeCode)) {
				//授权支付
				String accreditPay = PbParameters.getParameterValue("pb.accreditpaytypecode", admdivCode);
				if(StringUtil.isBlank(accreditPay)) throw new PbException("当前菜单id为" + sc.getCurrMenuId() + "，财政" 
						+ admdivCode + "没支付方式为" + payTypeCode + "的配置！");
				
				relPayTypeCode = payTypeCode.replaceAll("2", accreditPay);
			} else {
				throw new PbException("当前菜单id为" + sc.getCurrMenuId() + "，没支付方式为" 
						+ payTypeCode + "错误！");
			}
		}
		
		return relPayTypeCode;
	}

	/**
	 * 解析权限与非权限的业务挂接
	 * @param menu 菜单
	 * @param conditions 查询条件
	 * @return 挂接条件
	 */
	public static String parseAccountType(Menu menu ,List<ConditionPage> conditions) {
		String accountTypeCode = null;
		// The menu parameter is read as name@value or name@value@datatype entries separated by
		// semicolons, for example a@x;b@y@1.
		if(StringUtil.isNotBlank(menu.getParameter())) {
			String[] paras = menu.getParameter().split(";");
			for(String para : paras) {
				String[] parameter = para.split("@");
				String name = parameter[0];
				String value = parameter[1];
				// Without a third part the datatype defaults to 0, the string type used elsewhere
				// in this class.
				int dataType = parameter.length == 3 ? Integer.parseInt(parameter[2]): 0;
				if("account_type_right".equalsIgnoreCase(name)) {
					//如果权限类型需要跟这个配置挂接
					accountTypeCode = value;
					//需要把查询条件中的权限类型删除
					getSpecialCondition("account_type_right", conditions);
				} else {
					//避免查询条件中有跟这个挂接条件重复的叠加挂接
					getSpecialCondition(name, conditions);
					// Any caller condition with the same name is removed first, so the menu value
					// replaces it instead of adding a second filter.
					conditions.add(new ConditionPage("and", "=", name, value ,dataType));
				}
			}
		}
		
		//需要把查询条件中的权限类型取出
		if(StringUtil.isBlank(accountTypeCode)) {
			// Falls back to the caller's account_type_right entry and removes it, so it does not
			// become an ordinary column condition.
			ConditionPage cp = getSpecialCondition("account_type_right" ,conditions);
			if(cp != null) {
				accountTypeCode = cp.getValue();
			}
		}
		return accountTypeCode;
	}
	
	/**
	 * 解析状态的查询条件
	 * @param sc session对象
	 * @param task_status 状态
	 * @return 查询条件
	 */
	public static List<ConditionPage> parseStatus(Session sc,String task_status) {
		List<ConditionPage> list = new ArrayList<ConditionPage>();
		// The cache key is the menu id followed directly by the status text, so menu 25 with
		// status 001 looks up 25001.
		MenuStatus dto = MenuCache.getStatusDTO(sc.getCurrMenuId() + task_status);
		if(dto != null && !CollectionUtils.isEmpty(dto.getConditions()))
			for(ConditionPage cp : dto.getConditions()){
				// Clones of the cached entries are added, not the cached entries themselves.
				list.add(cp.clone());
			}
		return list;
	}
	
	/**
	 * 在查询条件中删除某个条件
	 * @param name 条件名称 
	 * @param list 查询条件
	 * @return 被删除的条件
	 */
	public static ConditionPage getSpecialCondition(String name ,List<ConditionPage> list) {
		// With a null symbol, the entry is matched on name alone.
		return getSpecialCondition(name, null, list);
	}
	
	/**
	 * 在查询条件中删除某个条件
	 * @param name 条件名称
	 * @param symbol 符号
	 * @param list 查询条件
	 * @return 被删除的条件
	 */
	public static ConditionPage getSpecialCondition(String name ,String symbol ,List<ConditionPage> list) {

		// Removes and returns only the first entry whose attr_code equals name ignoring case and,
		// when symbol is not blank, whose relation matches too; it returns null if none match, and
		// name must be non-null.
		ConditionPage target = null;
		
		Iterator<ConditionPage> ite = list.iterator();
		while(ite.hasNext()){
			ConditionPage cp = ite.next();
			
			if(!name.equalsIgnoreCase(cp.getAttr_code())) continue;
			
			if(!StringUtils.isNotBlank(symbol)) {
				target = cp;
				ite.remove();
				break;
			} else if(symbol.equalsIgnoreCase(cp.getRelation())) {
				target = cp;
				ite.remove();
				break;
			}
		}
		
		return target;
	}
	
	/**
	 * 解析自定义条件 
	 * 格式类似下面
	 * code2 in (select code2 from pt_admdiv_pb_org where org_code = '"+belong"' and status = 1) and #code#
	 * @param sc session对象
	 * @param list 查询条件
	 * @return 查询条件
	 */
	private static List<ConditionPage> parseCustomCondition(Session sc, List<ConditionPage> list) {

		// Type-1 entries are pulled out first, so the placeholder search below looks only at
		// ordinary entries.
		List<ConditionPage> targets = new ArrayList<ConditionPage>();

		//取出自定义查询条件
		Iterator<ConditionPage> ite = list.iterator();
		while(ite.hasNext()){
			
			ConditionPage cp = ite.next();
			if(cp.getType() == 1) {
				targets.add(cp);
				ite.remove();
			}

		}
		
		ite = targets.iterator();
		while(ite.hasNext()){
			
			ConditionPage cp = ite.next();
			String field = cp.getAttr_code();
			String value = cp.getValue();
			String symbol = cp.getRelation();
			
			// A custom condition without a template value is a configuration error.
			if(StringUtil.isBlank(value)) throw new PbException("当前菜单id为" + sc.getCurrMenuId() + "，没有找到自定义查询条件" 
					+ cp.getAttr_code() + "的配置！");
			
			// Without a field there is no placeholder to fill, so the template is added back as it
			// is.
			if(StringUtil.isBlank(field)) {
				list.add(cp);
				continue;
			}
			// Looks for the first ordinary entry on the same field; its value replaces #field# in
			// the template and that entry is then removed, so the column is filtered only through
			// the custom SQL.
			Iterator<ConditionPage> cpsIte = list.iterator();
			boolean hadSpecialField = false;
			while(cpsIte.hasNext()) {
				ConditionPage cp1 = cpsIte.next();
				String cpValue = cp1.getValue();

				if(!field.equalsIgnoreCase(cp1.getAttr_code())) continue;
				
				hadSpecialField = true;
				if(symbol != null) {
					if(symbol.equalsIgnoreCase(SymbolEnum.IN.name())) {
						int dataType = cp.getDatatype();
						if(dataType == 1) {
							// For datatype 1 the comma list is checked to be numeric and inserted
							// unquoted, so a template in (#code#) with value 1,2 becomes in (1,2).
							cp.setValue(value.replaceAll("#" + field + "#", Matcher.quoteReplacement(numberList(cpValue))));
						} else {
							//例如要查询的数据为abc,de,fg那么传递进来的 cpValue的值应该为 'abc','de','fg'
							String[] arr = cpValue.split(",");
							for(int i = 0; i < arr.length; i++) {
								arr[i] = escapeLiteral(arr[i]);
							}
							// Items are joined with ',' and wrapped in outer quotes, so abc,de
							// gives 'abc','de' and each item's quotes are doubled first.
							String realValue = "'" + StringUtil.rightPad(StringUtil.join(arr, "','"), 1, "','") + "'";
							cp.setValue(value.replaceAll("#" + field + "#", Matcher.quoteReplacement(realValue)));
						}
					} else {
						// quoteReplacement stops $ and backslash in the value from being read by
						// replaceAll as group references.
						cp.setValue(value.replaceAll("#" + field + "#", Matcher.quoteReplacement(escapeLiteral(cpValue))));
					}
				} else {
					cp.setValue(value.replaceAll("#" + field + "#", Matcher.quoteReplacement(escapeLiteral(cpValue))));
				}
				
				cpsIte.remove();
				break;
			}
			
			// A custom condition whose field has no ordinary entry is dropped and never reaches
			// getConditionPart.
			if(!hadSpecialField) continue;

			// Filled templates are put back at the end of the list.
			list.add(cp);
		}
		
		return list;
	}
	
	/**
	 * 单引号转义
	 * @param value 值
	 * @return 转义后的值
	 */
	private static String escapeLiteral(String value) {
		// Doubles each single quote, so it's becomes it''s inside a SQL literal.
		return value.replace("'", "''");
	}
	
	/**
	 * 校验逗号分隔的数字列表
	 * @param value 值
	 * @return 原值
	 */
	private static String numberList(String value) {
		// Each item is trimmed and parsed as a BigDecimal, so 1.5 and -2 pass; an empty item, as
		// in 1,,2, fails, and the untrimmed original is returned.
		for(String item : value.split(",")) {
			try {
				new BigDecimal(item.trim());
			} catch (NumberFormatException e) {
				throw new PbException("条件值" + value + "不是数字！");
			}
		}
		return value;
	}
	
	/**
	 * 校验列名
	 * @param key 列名
	 * @return 列名
	 */
	private static String checkColumnName(String key) {
		// The name must start with a letter or underscore, followed by letters, digits, _, $, # or
		// dots, so t.pay_amount passes while a name with a space or a quote fails; null fails too.
		if(key == null || !COLUMN_NAME.matcher(key).matches()) {
			throw new PbException("查询条件" + key + "不是合法的字段名！");
		}
		return key;
	}
	
	/**
	 * 前台查询条件不允许自定义类型
	 * @param list 查询条件
	 */
	private static void checkClientConditions(List<ConditionPage> list) {
		if(list == null) return;
		for(ConditionPage cp : list) {
			if(cp.getType() == 1) {
				throw new PbException("查询条件" + cp.getAttr_code() + "的类型不合法！");
			}
		}
	}
	
	/**
	 * 解析前台查询条件
	 * @param jsonMap 查询条件 
	 * @return 查询条件
	 */
	private static List<ConditionPage> parseJsonMap(String jsonMap) {
		
		// Expects entries like {"col":["=","v"]} or {"col":[">=","v","date","yyyyMMdd"]}, with the
		// relation first, the value second, then an optional type and date format.
		List<ConditionPage> list = new ArrayList<ConditionPage>();
		
		if(StringUtil.isNotBlank(jsonMap)) {

			JSONArray jsonArray = JSONArray.fromObject(jsonMap);
			
			// The array is walked from last to first, so conditions come out in the reverse of the
			// order they were sent.
			for(int i = jsonArray.size() - 1; i >= 0; i--) {
				
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				Map<String, Object> oldMap = JsonUtil.getMap4Json(jsonObject.toString());
				
				if(CollectionUtils.isEmpty(oldMap)) continue;
				
				Iterator<Map.Entry<String, Object>> ite = oldMap.entrySet().iterator();
				while(ite.hasNext()){
					Map.Entry<String, Object> entry = ite.next();
					String key = entry.getKey();
					// Each map value must be a JSON array with at least a relation and a value.
					JSONArray valueArr = (JSONArray)entry.getValue();
					
					ConditionPage cp = new ConditionPage();
					int valueSize = valueArr.size();
					
					String symbol = valueArr.getString(0);
					cp.setAttr_code(key);
					cp.setOperation(OperationEnum.and.name());
					cp.setRelation(symbol);
					cp.setValue(valueArr.getString(1));
					
					if(valueSize > 2) {
						//日期类型
						String dataType = valueArr.getString(2);
						if(DataTypeEnum.date.name().equalsIgnoreCase(dataType)) {
							cp.setDatatype(2);
							//日期格式可选
							if(valueSize > 3) {
								cp.setFormat(valueArr.getString(3));
							}
						} else if(DataTypeEnum.number.name().equalsIgnoreCase(dataType)) {
							cp.setDatatype(1);
						} else{
							throw new PbException("没有找到条件" + key + "对应的数据类型" + dataType + "！");
						}
					} else {
						// With no type given, a JSON string gives datatype 0 and any other value
						// gives 1, so ["=","5"] is a string and ["=",5] is a number.
						Object valObj = valueArr.get(1);
						if(valObj instanceof String) {
							cp.setDatatype(0);
						} else {
							cp.setDatatype(1);
						}
					}
					
					list.add(cp);
				}
			}
			
		}
		return list;
	}
	
	/**
	 * 获取排序条件
	 * @param jsonSort 前台传递进来的排序条件
	 * @return 排序条件 
	 */
	public static OrderObj getOrderObj(String jsonSort) {
		
		OrderObj orderObj = null;
		// Only the first element of the sort array is read, as property and direction; ASC in any
		// case sets ascending, and any other direction sets descending.
		if (jsonSort != null) {
			orderObj = new OrderObj();
			JSONArray arr = JSONArray.fromObject(jsonSort);
			JSONObject sortObj = (JSONObject) arr.get(0);
			orderObj.setFieldName((String) sortObj.get("property"));
			orderObj
					.setSortMode(((String) sortObj.get("direction")).equalsIgnoreCase("ASC"));
		}
		return orderObj;
	}

	/**
	 * 把页面查询条件对象转换为小查询对象
	 * @param sc 用户登录对象
	 * @param cp 查询条件对象
	 * @return 小查询列表
	 */
	public static List<ConditionPartObj> getConditionPart(Session sc ,ConditionPage cp) {
		
		List<ConditionPartObj> conditions = new ArrayList<ConditionPartObj>();

		String key = cp.getAttr_code();
		String value = cp.getValue();
		String symbol = cp.getRelation();
		String operator = cp.getOperation();
		int dataType = cp.getDatatype();
		int type = cp.getType();
		
		log.debug(String.format("查询条件：%1$s，逻辑符号：%2$s，值：%3$s，数据类型：%4$s，类型：%5$s",
				key ,symbol ,value ,dataType ,type));
		
		// Type 1 means the value is already SQL text and is passed through untouched.
		if(type == 1) {
			Condition pbcon = new Condition();
			pbcon.setSpecial_condition(value);
			PbConditionPartObj pcpo = new PbConditionPartObj(pbcon);
			conditions.add(pcpo);
		} else if(key.equals("task_state")){
			CommonFlowConditionPartObj cfd = new CommonFlowConditionPartObj();
			cfd.setValue(value);
			cfd.setRelation(String.valueOf(sc.getCurrMenuId()));
			cfd.setCurrSession(sc);
			conditions.add(cfd);
		} else if(dataType == 2) {
			//时间类型
			String dateFormat = cp.getFormat();
			if(StringUtil.isEmpty(dateFormat)) {
				// Dates without a format are parsed as yyyyMMdd.
				dateFormat = "yyyyMMdd";
			}
			Date dataValue = null;
			dataValue = DateUtil.stringToDate(value, dateFormat);
			// <= is moved to the last millisecond of the given day, so midnight of day D becomes
			// 23:59:59.999 of D.
			if("<=".equals(symbol)) {
				//包含当天：取当天的最后一毫秒
				Calendar c = Calendar.getInstance();
				c.setTime(dataValue);
				c.add(Calendar.DATE, 1);
				c.add(Calendar.MILLISECOND, -1);
				dataValue = c.getTime();
			}
			
			// Equality on a date becomes two parts joined with and, >= the parsed instant and < a
			// timestamp from DateUtil.getEndTime, whatever the entry's operation.
			if("=".equals(symbol)) {
				ConditionPartObj condtionObjPart = new ConditionPartObj(
						"and",false, key, ">=", dataValue, false, false, cp.getAlias());
				conditions.add(condtionObjPart);
				
				Timestamp startDate = new Timestamp(dataValue.getTime());
				Timestamp endDate = new Timestamp(DateUtil.getEndTime(startDate, 0, 0, 1));
				condtionObjPart = new ConditionPartObj(
						"and",false, key, "<", endDate, false, false, cp.getAlias());
				conditions.add(condtionObjPart);
			} else {
				ConditionPartObj condtionObjPart = new ConditionPartObj(
						operator,false, key, symbol, dataValue, false, false, cp.getAlias());
				conditions.add(condtionObjPart);
			}
		} else if(symbol.equalsIgnoreCase(SymbolEnum.LIKE.name().toLowerCase())) {
			Condition pbcon = new Condition();
			//转义单引号，避免拼接SQL时被注入
			String escapedValue = value == null ? null : value.replace("'", "''");
			// The column name is validated because it is spliced into the SQL text; the value
			// becomes a contains match, %value%.
			pbcon.setSpecial_condition(String.format(" and " + checkColumnName(key) + " like '%%%1$s%%' ", escapedValue));
			PbConditionPartObj pcpo = new PbConditionPartObj(pbcon);
			pcpo.setValue(value);
			pcpo.setDataType(dataType);
			conditions.add(pcpo);
		} else {
			// Every other relation, in or between included, is passed through with the entry's
			// datatype.
			ConditionPartObj condtionObjPart = new ConditionPartObj(
					operator,false, key, symbol, value, false, false, cp.getAlias());
			condtionObjPart.setDataType(dataType);
			conditions.add(condtionObjPart);
		}

		return conditions;
	}
	
	/**
	 * 根据前台查询条件创建查询对象
	 * @param sc session对象
	 * @param jsonMap 前台查询条件
	 * @return 查询条件对象
	 */
	public static ConditionObj createConditionObj(Session sc ,String jsonMap) {
		// Unlike getConditionObj, no status, menu-parameter, pay-type, account-right or
		// placeholder handling is done.
		if(StringUtil.isNotBlank(jsonMap)) {
			List<ConditionPage> list = parseJsonMap(jsonMap);
			return createConditionObj(sc ,list);
		} else {
			return new ConditionObj();
		}
	}
	
	/**
	 * 根据前台查询条件创建查询对象
	 * @param sc session对象
	 * @param jsonObjs 前台查询条件
	 * @param jsonSort 前台排序条件
	 * @return 条件对象
	 */
	public static ConditionObj createConditionObj(Session sc ,String jsonObjs ,String jsonSort) {
		if(StringUtil.isNotBlank(jsonObjs)) {
			List<ConditionPage> list = JsonUtil.getList4Json(jsonObjs, ConditionPage.class);
			// The same type-1 check as in getConditionObj guards this client-supplied list.
			checkClientConditions(list);
			ConditionObj obj = createConditionObj(sc ,list);
			// getOrderObj returns null when jsonSort is null.
			obj.addOrderByKey(getOrderObj(jsonSort));
			return obj;
        } else {
            return new ConditionObj();
        }
	}
	
	/**
	 * 根据查询条件对象创建新的条件对象
	 * @param sc session对象
	 * @param list 查询条件对象
	 * @return 条件对象
	 */
    public static ConditionObj createConditionObj(Session sc ,List<ConditionPage> list) {
		// A null or empty list gives an empty ConditionObj.
		ConditionObj condition = new ConditionObj();
		if(!CollectionUtils.isEmpty(list)) {
			for(ConditionPage cp : list) {
				condition.addAllConditionPartObj(ConditionObjUtils.getConditionPart(sc ,cp));
			}
		}
		return condition;
	}
}
