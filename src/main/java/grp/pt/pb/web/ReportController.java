/*
 * Serves report templates, report query conditions and report data over HTTP. Each handler writes
 * its result straight to the response and returns null; on an exception it logs it, sets status
 * 417 and writes an error text. The report code comes either from a request parameter or from the
 * current menu's parameter string, which getReportMenuParams parses from the session's "menulist"
 * attribute. The data handlers turn the client's jsonMap into a where-map, get the executable SQL
 * from ReportService, and pass that SQL to GenXmlData to render into the response.
 */
package grp.pt.pb.web;

import edu.emory.mathcs.backport.java.util.Arrays;

import grp.pt.common.model.Menu;
import grp.pt.pb.common.IFinService;
import grp.pt.pb.common.INetworkService;
import grp.pt.pb.common.model.BanknetzDTO;
import grp.pt.pb.report.QueryCondition;
import grp.pt.pb.report.ReportService;
import grp.pt.pb.util.GenXmlData;
import grp.pt.pb.util.JsonUtil;
import grp.pt.pb.util.PbParameters;
import grp.pt.util.DatabaseUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;

import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 
 * @功能说明：报表加载Controller
 *
 */

@Controller
public class ReportController {

	private static Logger log = Logger.getLogger(ReportController.class);
	
	/**
	 * Supplies report templates, the executable SQL for a report code and a where-map, and each
	 * report's query conditions.
	 */
	@Autowired
	private ReportService reportService;
	
	@Autowired
	private INetworkService networkService;
	
	@Autowired
	private IFinService finService;
	
	@RequestMapping("/loadReportByCode.do")
	public Object loadReport(HttpServletRequest request,HttpServletResponse response){	
		
        // The UTF-8 encoding is set before getWriter is called, so the writer picks it up.
        response.setCharacterEncoding("UTF-8");
        PrintWriter writer=null;
        String reportCode = request.getParameter("reportCode");
        try {
        	
        	writer = response.getWriter();
        	// A missing reportCode parameter is passed on as null, and ReportService decides how
        	// to handle it.
        	String report = reportService.loadReport(reportCode);
        	response.getWriter().write(report);
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			// The error text is written only if the writer was obtained, so a failure in getWriter
			// itself leaves just the 417 status.
			response.setStatus(417);
			if(writer!=null){
				writer.write("\u52a0\u8f7d\u62a5\u8868\u6a21\u7248\u6587\u4ef6\u5931\u8d25,\u539f\u56e0:\u62a5\u8868\u4e0d\u5b58\u5728\u6216\u62a5\u8868\u5f02\u5e38\uff01");
			}
		}
        return null;
	}

	//TODO 是否封装查询条件
	@RequestMapping("/loadReportData.do")
	public Object LoadReportData(HttpServletRequest request,HttpServletResponse response){	
		
        // Builds the where-map from jsonMap and the logged-in organization, then renders the
        // report SQL result for reportCode.
        response.setCharacterEncoding("UTF-8");
        PrintWriter writer=null;      
        try {
        	
        	writer = response.getWriter();
        	String reportcode = request.getParameter("reportCode");
        	String jsonMap = request.getParameter("jsonMap");
			//获取登录信息
	        Session sc= (Session) request.getSession().getAttribute("session");
			// Fails with 417 when no "session" attribute is present, because sc is dereferenced
			// here.
			String bankCode = sc.getBelongOrgCode();
        	Map<String, String> whereMap = new HashMap<String, String>();
        	if(jsonMap !=null && !"".equals(jsonMap)){              		
				// Only the first object of the JSON array is used. Each of its values must be an
				// array whose first element is a string, or the casts throw. For example
				// [{"status":["1","2"]}] gives status=1, and "2" is ignored.
				JSONArray jsonArray = JSONArray.fromObject(jsonMap);
				JSONObject jsonObject =  jsonArray.getJSONObject(0);
				Map<String,Object> objMap =  JsonUtil.getMap4Json(jsonObject.toString());
				for (Iterator it = objMap.keySet().iterator(); it.hasNext();) {
					String key = (String) it.next();
					JSONArray o = (JSONArray) objMap.get(key);
					String value = (String) o.get(0);
					whereMap.put(key, value);
				}
        	}
        	//过滤到当前登录机构编码下
			if("".equals(bankCode)==false && " ".equals(bankCode)==false ){
				whereMap.put("bank_code", bankCode);   // TODO 需要改变，实现通用的查询过滤
			}
        	String QuerySQL = reportService.getReportExecuteSql(reportcode, whereMap);

        	//处理报表分析函数"over(order by 1) 部分数据库不支持
        	if(DatabaseUtils.SYSBASE_DB == DatabaseUtils.findLocalDB()){
        		// Only this exact text, with this spacing, is removed on that database type; any
        		// other spelling stays in the SQL.
        		QuerySQL = QuerySQL.replace("over(order by 1)", "");     		
        	}
        	
        	log.info("querySql :"+QuerySQL);
        	GenXmlData.GenNodeXmlData(response,QuerySQL,false);
        	
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			response.setStatus(417);
			if(writer!=null){
				writer.write("{success:false,error:'\u52a0\u8f7d\u62a5\u8868\u6570\u636e\u5931\u8d25,\u539f\u56e0:\u62a5\u8868\u4e0d\u5b58\u5728\u6216\u62a5\u8868\u5f02\u5e38\uff01'}");
			}
		}        
        return null;
	}
	
	
	/**
	 * 
	 * 函数介绍：根据菜单ID，加载报表数据
	 * 参数说明：
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/loadReportDataByMenuId.do")
	public Object LoadReportDataByMenuId(HttpServletRequest request,HttpServletResponse response){	
		
        // Same flow as LoadReportData, but the report code comes from the menu. Values are
        // URL-decoded, the organization id is forced in, and some reports get a per-branch
        // rewrite.
        response.setCharacterEncoding("UTF-8");
        PrintWriter writer=null;      
        try {
        	
        	writer = response.getWriter();
			
			//根据菜单ID查询报表编码
			String reportCode = this.getReportCode(request);
        	
			//处理查询条件参数
			Map<String, String> whereMap = new HashMap<String, String>();
        	if(request.getParameter("jsonMap") !=null){       
        		// Re-reads the parameter's ISO-8859-1 bytes as UTF-8. This recovers UTF-8 text
        		// that the container decoded as Latin-1.
        		String jsonMap = new String(request.getParameter("jsonMap").getBytes("iso-8859-1"),"UTF-8");
				JSONArray jsonArray = JSONArray.fromObject(jsonMap);
				JSONObject jsonObject =  jsonArray.getJSONObject(0);
				Map<String,Object> objMap =  JsonUtil.getMap4Json(jsonObject.toString());
				for (Iterator it = objMap.keySet().iterator(); it.hasNext();) {
					String key = (String) it.next();
					JSONArray o = (JSONArray) objMap.get(key);
					String value = (String) o.get(0);
					
					// Each value is URL-decoded twice, so the client must encode it twice. For
					// example "%2541" becomes "%41", then "A".
					whereMap.put(key, URLDecoder.decode(URLDecoder.decode(value,"UTF-8"),"UTF-8"));
				}
        	}
			
			//获取登录信息
	        Session sc= (Session) request.getSession().getAttribute("session");
	        //默认参数
	        whereMap.put("BELONG_ORG", String.valueOf(sc.getBelongOrgId()));  		
	        // BELONG_ORG, set just above from the session, overrides any client value for that key
	        // before the SQL is built.
	        String QuerySQL = reportService.getReportExecuteSql(reportCode, whereMap);
	               
	        //定制的报表sql
	        String bankCode_HX = PbParameters.getStringParameter("pb.bankHXCode");
	    	// The rewrite below runs only when the pb.bankHXCode parameter contains "JILIN".
	    	// Otherwise the SQL is rendered unchanged.
	    	if(bankCode_HX.contains("JILIN")){
	    		//层级管理员登录系统，直接返回
	    		long bankId = sc.getBelongOrgId();
	    		// For user type 0 the handler returns before anything is written, so the response
	    		// body stays empty.
	    		if (0== sc.getUserType()) {
					return null;
				}else{
					//非层级管理员登陆，则进行替换网点编码
					BanknetzDTO banknetzDTO = networkService.loadBanknetzDTOByBankId(bankId);
					String bankCode = banknetzDTO.getBank_code();
					// pb.report is a '|'-separated list of report codes. Only when reportCode
					// equals one of them is the quoted placeholder in the SQL replaced with the
					// bank code of the user's organization. For example, "R1|R2" with reportCode
					// R2 triggers the replacement.
					String[] strs = PbParameters.getStringParameter("pb.report").split("\\|");//定制报表code
	
					for (String str : strs) {  //报表编码
						if(reportCode.equals(str)){
							QuerySQL = QuerySQL.replace("'\u7f51\u70b9\u7f16\u7801'", "'"+bankCode+"'");
							break;
						}
					}
				}
	    	}
			System.out.println("\u67e5\u8be2\u8bed\u53e5 :"+QuerySQL);
        	GenXmlData.GenNodeXmlData(response,QuerySQL,false);
        	
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			response.setStatus(417);
			// Here the exception's own message is appended to the error text.
			writer.write("{success:false,error:'\u52a0\u8f7d\u62a5\u8868\u6570\u636e\u5931\u8d25,\u539f\u56e0:"+e.getMessage()+"'}");
		}        
        return null;
	}	
	
	
	/**
	 * 根据菜单id加载模版
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/loadReportByMenuId.do")
	public Object loadReportByMenuId(HttpServletRequest request,HttpServletResponse response){	
		
		
        // Loads the template for the report named in the current menu's parameter string.
        response.setCharacterEncoding("UTF-8");
        PrintWriter writer=null;      
        try {
        	
        	writer = response.getWriter();
			//获取登录信息
	      Session sc= (Session) request.getSession().getAttribute("session");
			//获取行政区划参数
		  String admdiv = request.getParameter("admdiv");
        	//根据当前菜单id查询菜单parameter	
		  List<Menu> menuList = (List<Menu>)request.getSession().getAttribute("menulist");
		  // The menu is found by the session's current menu id. The loop does not break, so if
		  // several menus match, the last one wins.
		  long menuid = new Long(sc.getCurrMenuId());
		  String para = "";
		  for (Menu menu : menuList) {
			if(menu.getId()==menuid){
			   para = menu.getParameter();			
			}
		  }
		  //从菜单参数截取报表名
		  String[] paras = para.split("=");
		  String reportCode = paras[1];
		  //加载报表模版		  	
		  String report = reportService.loadReport(reportCode);
          response.getWriter().write(report);
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			response.setStatus(417);
			writer.write("{success:false,error:'\u52a0\u8f7d\u62a5\u8868\u6a21\u7248\u6587\u4ef6\u5931\u8d25,\u539f\u56e0:"+e.getMessage()+"'}");
		}
        return null;
	}

	/**
	 * 从菜单参数中获取报表Code
	 * @param para
	 */
	private String getReportCodeFromPara(String para,String admdiv){
		
		String[] paras = para.split("\\+");
		for(String p:paras){
			if(p.indexOf(admdiv)>-1){
				return p.substring(p.indexOf("#")+1, p.length());
			}
		}
		return null;		
	}
	
	/**
	 * 根据菜单动态加载查询条件
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/loadConditionsByMenuId.do")
	public Object loadConditionsByMenuId(HttpServletRequest request,HttpServletResponse response){	

        // Returns the query conditions of the menu's report as a JSON array, with the list of
        // administrative divisions filled in for the admdiv_code condition.
        response.setCharacterEncoding("UTF-8");
        PrintWriter writer=null; 
        try {	
        	
    		writer = response.getWriter();
    		//当前使用 Session
        	Session session = (Session) request.getSession().getAttribute("session");
        	// Works on a clone, so setBankType below is applied only to the copy passed to
        	// finService.
        	Session sc = (Session) session.clone();
    		 
    		Map<String, String> params = getReportMenuParams(request);
    		String reportCode = params.get("report_code");
    		if(StringUtils.isBlank(reportCode)){
    			// A menu with no report_code, or a blank one, is rejected before any conditions
    			// are loaded.
    			throw new CommonException("\u6a21\u677f\u6587\u4ef6\u540d\u79f0\u4e3a\u7a7a");
    		}
        	  
        	//根据报表编码查询条件
        	  List<QueryCondition> conditionLists = reportService.loadConditionsByReportCode(reportCode);
              // Only the first condition named admdiv_code, compared case-insensitively, gets its
              // valueList. When the menu has a non-blank dll_path, the clone's bank type is set
              // from it first.
              for (QueryCondition qc : conditionLists) {
  				String paramName = qc.getPara_name();
  				if(!"admdiv_code".equalsIgnoreCase(paramName)){
  					continue;
  				}
  				
  				String dllPathStr = params.get("dll_path");
  				if(StringUtils.isNotBlank(dllPathStr)){
  					sc.setBankType(dllPathStr);	
  				}
  				//行政区划条件特殊处理
  				List admdivs = finService.loadAdmdivWithSessionInfo(sc); 
  				qc.setValueList(admdivs);
  				break;
  			}   
        	  
        	  // Only these properties of each condition are serialized, in this order.
        	  String[] fields = { "cnname", "control_type", "para_name",
  					"is_showOnQueryPanel", "is_must_input", "enum_value",
  					"valueList" };
  			List fields_ = Arrays.asList(fields);
  			JSONArray ja = JsonUtil.getListView(conditionLists, fields_);

  			response.getWriter().write(ja.toString());
  			
  			return null;
  			
          	
  		} catch (Exception e) {
			log.error(e.getMessage(),e);
			response.setStatus(417);
			writer.write("{success:false,error:'\u52a0\u8f7d\u62a5\u8868\u6a21\u7248\u6587\u4ef6\u5931\u8d25,\u539f\u56e0:"+e.getMessage()+"'}");
		} 
        return null;
	}
	
	/**
	 * Accepts POST only and writes the report code as plain text, not JSON.
	 */
	@RequestMapping(value="/loadReportCodeByMenuId.do", method = RequestMethod.POST)
	public Object loadReportCodeByMenuId(HttpServletRequest request,HttpServletResponse response){
        response.setCharacterEncoding("UTF-8");
        PrintWriter writer=null;
        try{
        	 writer = response.getWriter();
        	 String reportCode = getReportCode(request);
        	 writer.write(reportCode);
        } catch (Exception e){
         	log.error(e.getMessage(),e);
         	response.setStatus(417);
         	writer.write("{success:false,error:'\u52a0\u8f7d\u62a5\u8868\u7f16\u7801\u5931\u8d25,\u539f\u56e0:"+e.getMessage()+"'}");      	
        }
		return null;
		
	}
	
	private String getReportCode(HttpServletRequest request){
        // Unlike getReportMenuParams, this changes the Session stored in the HTTP session, so the
        // menu id stays current for later requests too.
        Session sc= (Session) request.getSession().getAttribute("session");
        String menuId = request.getParameter("menu_id");
        if (StringUtil.isNotEmpty(menuId)) {
            // A non-numeric menu_id throws NumberFormatException. A missing one is only logged,
            // and the previously stored menu id is used.
            sc.setCurrMenuId(Integer.parseInt(menuId));//设置当前查询的菜单ID
        } else {
            log.error("/loadReportCodeByMenuId\u6ca1\u6709\u83dc\u5355id");
        }
 		Map<String, String> params = getReportMenuParams(request);
		return params.get("report_code");
	}
	
	private Map<String,String> getReportMenuParams(HttpServletRequest request){
		Session session = (Session) request.getSession().getAttribute("session");
    	// The lookup below reads the current menu id from this clone, so it must run after
    	// getReportCode has set the id.
    	Session sc = (Session) session.clone();
		
		List<Menu> menuList = (List<Menu>)request.getSession().getAttribute("menulist");
		  long menuid = new Long(sc.getCurrMenuId());
		  Menu curMenu = null;
		  for (Menu menu : menuList) {
			if(menu.getId()==menuid){
				curMenu = menu;
				break;
			}
		  }
		  // If no menu matched, curMenu is null and this call throws. A blank parameter string
		  // raises CommonException.
		  if(StringUtils.isBlank(curMenu.getParameter())){
			  throw new CommonException("\u83dc\u5355\u53c2\u6570\u4e3a\u7a7a");
		  }
		  Map<String,String> params = new HashMap<String,String>();
		  // Splits "a=1;b=2" into {a=1, b=2}. A segment without '=' throws, a later duplicate name
		  // overwrites an earlier one, and text after a second '=' is dropped.
		  for(String p:curMenu.getParameter().split(";")){
			  String[] parameter = p.split("=");
			  String name = parameter[0];
			  String value = parameter[1];
			  params.put(name, value);
		  }
		  
		return params;
	}

}
