/*
 * Base helpers for controllers. They copy the session with the request's menu_id, build
 * ConditionObj query conditions from the conditionObj or jsonMap parameter with an optional
 * default sort, and parse paging and field-name parameters. buildPageResult turns a ReturnPage
 * into a map of "root" rows and "pageCount". When the requested fields include voucher_status,
 * is_samebank_clear or bankbusinesstype, it replaces those codes in the rows with description
 * text.
 */
package grp.pt.pb.web;

import grp.pt.bill.Billable;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.common.IPbCommonService;
import grp.pt.pb.util.ConditionObjUtils;
import grp.pt.pb.util.JsonUtil;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.VoucherStatus;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 
 * @功能说明：
 * 1、因涉及到表名、菜单ID等公共条件，基础公共类做了很多封装<br/>
 * 2、抽象一些公用方法，加强代码的重用和可维护性
 *
 */
public class RootController {
	
	/**
	 * %1$s is the property and %2$s the direction. For example ("create_date","desc") gives
	 * [{"property":"create_date","direction":"desc"}].
	 */
	private static final String SORT_TEMPLATE = "[{\"property\":\"%1$s\",\"direction\":\"%2$s\"}]";
	
	/**
	 * 日志记录
	 */
	private static Logger log = Logger.getLogger(RootController.class);
	
	/**
	 * 克隆当前Session
	 * @param request
	 */
	protected Session copySession(HttpServletRequest request){
        //获取登录信息 
        Session session= (Session) request.getSession().getAttribute("session");
        // The menu id is set on the clone, not on the Session held in the HTTP session.
        Session sc  = (Session)session.clone();
        String menuId = request.getParameter("menu_id");
        if (StringUtil.isNotEmpty(menuId)) {
            // A non-numeric menu_id throws NumberFormatException. A missing one is only logged,
            // and the clone keeps the stored menu id.
            sc.setCurrMenuId(Integer.parseInt(menuId));//设置当前查询的菜单ID
        } else {
            log.error(request.getRequestURI()+"\u6ca1\u6709\u83dc\u5355id");
        }
        return sc;
	}

    /**
     * 
     * 函数介绍：生成ConditionObj对象，处理分页,使用conditionObj
     * 参数说明：
     * @param request
     * @return
     */
    protected ConditionObj convertConditionPage(Session sc,HttpServletRequest request){
    	return convertConditionPage(sc,request,null,null);
    }
    
    /**
     * 
     * 函数介绍：生成ConditionObj对象，处理分页,使用conditionObj
     * 参数说明：
     * @param request
     * @return
     */
    protected ConditionObj convertConditionPage(Session sc,HttpServletRequest request,String defaultSorter, String direction){
    	String sort = request.getParameter("sort");
    	// The request's sort wins; the default applies only when it is blank and defaultSorter is
    	// not. A blank direction gives asc, any case of "asc" gives asc, and anything else, such
    	// as "down", gives desc.
    	if(StringUtil.isBlank(sort) && StringUtil.isNotBlank(defaultSorter)){
    		sort = String.format(SORT_TEMPLATE, defaultSorter,StringUtil.isBlank(direction)?"asc":(direction.equalsIgnoreCase("asc")?"asc":"desc"));
    	}
        return ConditionObjUtils.getConditionObj(sc, request.getParameter("conditionObj"),sort);    	
    }
    
    /**
     * 
     * 函数介绍：生成ConditionObj对象，使用jsonMap
     * 参数说明：
     * @param request
     * @return
     */
    protected ConditionObj convertConditionMap(Session sc,HttpServletRequest request){
    	return convertConditionMap(sc,request,null,null);
    }
    
    /**
     * 
     * 函数介绍：生成ConditionObj对象，使用jsonMap
     * 参数说明：
     * @param request
     * @return
     */
    protected ConditionObj convertConditionMap(Session sc,HttpServletRequest request,String defaultSorter, String direction){
    	// In the jsonMap variant, the sort is added to the built object as an order key rather
    	// than passed into getConditionObj.
    	ConditionObj obj = ConditionObjUtils.getConditionObj(sc, request.getParameter("jsonMap"));
    	String sort = request.getParameter("sort");
    	if(StringUtil.isNotBlank(sort)){
    		obj.addOrderByKey(ConditionObjUtils.getOrderObj(sort));
    	}
    	else if(StringUtils.isNotBlank(defaultSorter)){
    		sort = String.format(SORT_TEMPLATE, defaultSorter,StringUtil.isBlank(direction)?"asc":(direction.equalsIgnoreCase("asc")?"asc":"desc"));
    		obj.addOrderByKey(ConditionObjUtils.getOrderObj(sort));
    	}
        return obj;    	
    }
    
    /**
	 * 构造返回结果
	 * @return
	 */
	protected Map<String,Object> buildPageResult(ReturnPage returnPage,List<String> fieldNames){
		Map<String,Object> result = new HashMap<String,Object>();
		List<Map<String,Object>> list = JsonUtil.convertBeanToMap(returnPage.getPageData(), fieldNames);
		// Field names are matched case-insensitively. Each conversion replaces the values in the
		// row maps in place.
		if(StringUtils.isNotBlank(getField(fieldNames,"voucher_status"))){
			convertVoucherStatus(list);
		}
		
        if(StringUtils.isNotBlank(getField(fieldNames,"is_samebank_clear"))){
        	convertIsSameBankClear(list);
        }

        if(StringUtils.isNotBlank(getField(fieldNames,"bankbusinesstype"))){
        	convertBankBusinessType(list);
        }
	
        result.put("root", list);
		// pageCount is the total row count reported by the ReturnPage, not the size of the current
		// page.
		result.put("pageCount", returnPage.getDataCount());

		return result;
	}

	protected Paging parsePage(HttpServletRequest request){
    	return parsePage(request,"start","page","limit");    	
    }
    
    protected Paging parsePage(HttpServletRequest request,String start,String nowPage,String pageSize){
        Paging page = new Paging();
        // All three parameters are required. A missing or non-numeric value throws
        // NumberFormatException. The page-size parameter is stored through setNowPageNo.
        page.setStartIndex(Integer.parseInt(request.getParameter(start)));//开始位置
        page.setNowPage(Integer.parseInt(request.getParameter(nowPage)));//当前页
        page.setNowPageNo(Integer.parseInt(request.getParameter(pageSize)));//每页大小
        page.setLoadDataCount(true);//是否计算数据总条数

    	return page;
    }

    protected List<String> parseFieldNames(HttpServletRequest request){
    	return parseFieldNames(request,"fieldNames");
    }
    
    protected List<String> parseFieldNames(HttpServletRequest request,String varName){
    	// The parameter is a JSON array of field names. The returned list is fixed-size.
    	String[] fields = JsonUtil.getStringArray4Json(request.getParameter(varName));
		return Arrays.asList(fields);
    }
    
    protected List<? extends Billable> checkVoucherSyn(HttpServletRequest request,IPbCommonService commonService){
    	return PbUtil.checkVoucherSyn((Session)request.getSession().getAttribute("session"), request, commonService);
    }
    
    protected List<Map<String,Object>> convertVoucherStatus(List<Map<String,Object>> list){
        for(Map<String,Object> map:list){
    		String desc = null;
    		Object status = map.get("voucher_status");
    		if(status!=null){
    			// String.valueOf lets numeric and text codes both be looked up. A null status
    			// stays null.
    			desc = VoucherStatus.getVoucherStatusDes(String.valueOf(status));
    		}
    		map.put("voucher_status", desc);
        }
        return list;
    }
    
    /**
     * Keys are status codes as strings: -1, 0 to 16, and 20. Codes 0 to 5 carry the same texts as
     * codes 6 to 11, in order, and 13 and 14 share one text.
     */
    private final static Map<String,String> ValueStatus = new HashMap<String,String>(){{
    	put("-1", "\u672a\u627e\u5230\u5bf9\u5e94\u51ed\u8bc1");
    	put("0", "\u5bf9\u65b9\u672a\u63a5\u6536");
    	put("1", "\u5bf9\u65b9\u63a5\u6536\u6210\u529f");
    	put("2", "\u5bf9\u65b9\u63a5\u6536\u5931\u8d25");
    	put("3", "\u5bf9\u65b9\u7b7e\u6536\u6210\u529f");
    	put("4", "\u5bf9\u65b9\u7b7e\u6536\u5931\u8d25");
    	put("5", "\u5bf9\u65b9\u5df2\u9000\u56de");
    	
    	put("6", "\u5bf9\u65b9\u672a\u63a5\u6536");
    	put("7", "\u5bf9\u65b9\u63a5\u6536\u6210\u529f");
    	put("8", "\u5bf9\u65b9\u63a5\u6536\u5931\u8d25");
    	put("9", "\u5bf9\u65b9\u7b7e\u6536\u6210\u529f");
    	put("10", "\u5bf9\u65b9\u7b7e\u6536\u5931\u8d25");
    	put("11", "\u5bf9\u65b9\u5df2\u9000\u56de");
    	put("12", "\u5df2\u6536\u5230\u5bf9\u65b9\u56de\u5355");
    	put("13", "\u672c\u65b9\u672a\u53d1\u9001");
    	put("14", "\u672c\u65b9\u672a\u53d1\u9001");
    	put("15", "\u5df2\u652f\u4ed8/\u672a\u53d1\u9001");
    	put("16", "\u5df2\u8bf7\u6b3e/\u672a\u652f\u4ed8");
    	put("20","\u672c\u65b9\u5df2\u53d1\u9001");
    }};
    
    /**
     * The keys are Integers, so only an Integer row value matches. A Long or String 0 yields null.
     */
    private final static Map<Integer,String> BankBusinessType = new HashMap<Integer,String>(){{
    	put(0, "\u5bf9\u516c");
    	put(1, "\u5bf9\u79c1");
    }};
    
    private final static Map<Integer,String> IsSameBankClear = new HashMap<Integer,String>(){{
    	put(0, "\u8de8\u884c\u6e05\u7b97");
    	put(1, "\u540c\u884c\u6e05\u7b97");
    }};
    
    private List<Map<String,Object>> convertIsSameBankClear(List<Map<String,Object>> list){
    	for(Map<String,Object> map:list){
    		// A value not in the map, including null or a non-Integer, is replaced with null.
    		map.put("is_samebank_clear", IsSameBankClear.get(map.get("is_samebank_clear")));
    	}
    	return list;
    }
    
    protected List<Map<String,Object>> convertBankBusinessType(List<Map<String,Object>> list){
    	for(Map<String,Object> map:list){
    		map.put("bankbusinesstype", BankBusinessType.get(map.get("bankbusinesstype")));
    	}
    	return list;
    }
    
    /**
     * Returns the caller's own spelling of the matched name, or null when it is absent.
     */
    protected String getField(List<String> names,String name){
    	for(String n:names){
    		if(n.equalsIgnoreCase(name)){
    			return n;
    		}
    	}
    	return null;
    }
}
