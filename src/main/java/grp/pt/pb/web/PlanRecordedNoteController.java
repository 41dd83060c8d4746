/*
 * Handles plan total-quota arrival notes: a paged, sorted JSON load and a voucher send. Neither
 * handler uses RootController; each clones the Session stored under the "session" attribute and,
 * when menu_id is given, sets it as the current menu, otherwise only logging an error. Output and
 * error text go straight to the response writer and the handlers return null; failures set status
 * 417.
 */
package grp.pt.pb.web;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.OrderObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.plan.BudgetNoteService;
import grp.pt.pb.util.ConditionObjUtils;
import grp.pt.pb.util.JsonUtil;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;

import java.io.PrintWriter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 计划总额度到账单相关的Action
 */
@Controller
public class PlanRecordedNoteController {
	
	private static Logger log = Logger.getLogger(PlanRecordedNoteController.class);

	@Autowired
	BudgetNoteService budgetNoteService;
	
	@Autowired
	PayService payService;
	
	/**
	 * 加载计划总额度到账单
	 */
	@RequestMapping("/loadPlanRecordedNotes.do")
	public Object loadPlanRecordedNotes(HttpServletRequest request,HttpServletResponse response) {
		
		response.setContentType("text/html;charset=UTF-8");
		
		Session session = (Session) request.getSession().getAttribute("session");
		Session sc = (Session) session.clone();
		String menuId = request.getParameter("menu_id");
		if(StringUtil.isNotEmpty(menuId)){
			// menu_id must be numeric when present; a bad value throws here, outside any try
			// block.
			sc.setCurrMenuId(Integer.parseInt(menuId));
		}
		else{
			log.error("/loadPlanRecordedNotes.do没有菜单id");
		}	
		// Conditions come from the jsonMap parameter; sorting is added to the same object below.
		ConditionObj obj = ConditionObjUtils.getConditionObj(sc,request.getParameter("jsonMap"));		
		PrintWriter writer = null;		
		
		Paging page = new Paging();
		page.setStartIndex(Integer.parseInt(request.getParameter("start")));
		page.setNowPage(Integer.parseInt(request.getParameter("page")));
		page.setNowPageNo(Integer.parseInt(request.getParameter("limit")));

		// 要加载的字段
		if (request.getParameter("filedNames") == null) {
			// Without filedNames the handler stops before querying and writes nothing.
			return null;
		}
		String[] fileds = JsonUtil.getStringArray4Json(request
				.getParameter("filedNames"));

		List<String> filedNames = Arrays.asList(fileds);

		//排序条件
		String sort = request.getParameter("sort");
		// With no sort parameter the order is agency_code then plan_recorded_note_code, each with
		// sort mode true, which matches ascending in the client-sort branch below.
		if(sort == null){
			OrderObj orderObj = new OrderObj();
			orderObj.setFieldName("agency_code");
			orderObj.setSortMode(true);
			obj.addOrderByKey(orderObj);
			
			OrderObj orderObj1 = new OrderObj();
			orderObj1.setFieldName("plan_recorded_note_code");
			orderObj1.setSortMode(true);
			obj.addOrderByKey(orderObj1);
		}
		else{
			// Only the first entry of the sort array is used, so it must hold at least one object
			// with property and direction; for example
			// [{"property":"agency_name","direction":"DESC"}] sorts by agency_name with sort mode
			// false.
			JSONArray jsonSort = JSONArray.fromObject(sort);
			Map<String, String> objMap = JsonUtil.getMap4Json(jsonSort.getJSONObject(0).toString());
			OrderObj orderObj = new OrderObj();
			orderObj.setFieldName(objMap.get("property"));
			orderObj.setSortMode(objMap.get("direction").equalsIgnoreCase("ASC"));
			obj.addOrderByKey(orderObj);
		}
		
		page.setLoadData(true);
		page.setLoadDataCount(true);		
		ReturnPage returnPage = budgetNoteService.loadPlanRecordedNotes(sc, filedNames, obj, page);
		String jsonArray = null;
		try {
			writer = response.getWriter();
			jsonArray = JsonUtil.getListViewPaging(returnPage, filedNames);		
			writer.write(jsonArray);
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			response.setStatus(417);
			if (writer != null){
				// The error text is shaped as an object literal with success:false, unlike the
				// plain message of the voucher-send handler.
				writer.write("{success:false,error:'加载额度到账单失败,原因:数据进行JSON转换失败'}");
			}
		}
		
		return null;
	}
	
	
	/**
     * 发送凭证
     */
    @RequestMapping("/sendAsspVoucher.do")
    public Object sendAsspVoucher(HttpServletRequest request, HttpServletResponse response) {
        
    	response.setContentType("text/html;charset=UTF-8");
        PrintWriter writer = null;
        
        try {
            writer = response.getWriter();
            
            // Here the session lookup and menu parsing are inside the try, so their failures get
            // the 417 reply too.
            Session session = (Session) request.getSession().getAttribute("session");
    		Session sc = (Session) session.clone();
    		
    		String menuId = request.getParameter("menu_id");
    		
    		if(StringUtil.isNotEmpty(menuId)){    			
    			sc.setCurrMenuId(Integer.parseInt(menuId));
    		}
    		else{
    			log.error("/sendAsspVoucher.do没有菜单id");
    		}
            
            long billTypeId = Long.parseLong(request.getParameter("billTypeId"));
            
            // billIds is comma-separated, so "3,4" becomes {3, 4}; billTypeId above must also be
            // numeric.
            String[] strIds = request.getParameter("billIds").split(",");
            long[] ids = new long[strIds.length];
            for (int i = 0; i < strIds.length; i++)
                ids[i] = Long.parseLong(strIds[i]);
            payService.sendAsspVoucher(sc, billTypeId, ids);
            writer.write("发送成功");
        } 
        catch (Exception e) {
            log.error(e.getMessage(),e);
            response.setStatus(417);
            if (writer != null){
            	// The reply text is fixed whatever the cause; the actual exception appears only in
            	// the log.
            	writer.write("发送失败，凭证库异常！");
            }
        }
        return null;
    }
}
