/*
 * Spring MVC handlers for realpay vouchers. Each handler maps a .do URL, works on a clone of the
 * "session" attribute, and sets the clone's current menu id from menu_id when it is present. It
 * then takes voucher ids or vouchers from the request and calls RealPayService, or IBankNoService
 * for bank numbers, and writes a plain text/html reply directly. Most action handlers get their
 * vouchers from PbUtil.checkVoucherSyn with the common service. The load handlers build a
 * ConditionObj from jsonMap plus paging parameters and write JSON from JsonUtil.getListViewPaging.
 * An exception caught inside a handler's try sets HTTP status 417 and writes the reason, and every
 * handler returns null because the reply body is already written.
 */
package grp.pt.pb.web;

import edu.emory.mathcs.backport.java.util.Arrays;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.common.IBankNoService;
import grp.pt.pb.common.IPbCommonService;
import grp.pt.pb.common.condtion.AccountRightConditionPartObj;
import grp.pt.pb.common.model.Condition;
import grp.pt.pb.common.model.PbConditionPartObj;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.realpay.RealPayService;
import grp.pt.pb.realpay.RealPayVoucher;
import grp.pt.pb.util.ConditionObjUtils;
import grp.pt.pb.util.JsonUtil;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONNull;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.util.HtmlUtils;

/**
 * 实拨凭证处理
 * 
 */
@Controller
public class RealPayController extends RootController {
	//	实拨凭证操作service
	@Autowired
	private RealPayService realPayService;
	//	通用操作service
	@Autowired
	private IPbCommonService commonService;
	//	银行行号service
	@Autowired
	private IBankNoService bankNoService;
	private static Logger log =Logger.getLogger(RealPayController.class);
	/**
	 * Accepts vouchers after overlaying values the client typed per voucher. billIds is a JSON
	 * array of longs, and bankNos, bankTypeCode, bankTypeName, urgent_flag, urgent_flag_name and
	 * city_code are comma-separated lists matched to it by position.
	 */
	@RequestMapping("/acceptRealPay.do")
	public Object acceptRealPay(HttpServletRequest request,HttpServletResponse response)
	{
		PrintWriter writer =null;
		try
		{			
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			// The handler works on a clone, so the menu id set below goes on the copy handed to
			// the services rather than on the object stored in the HTTP session.
			Session session=(Session) request.getSession().getAttribute("session");
			Session sc=(Session) session.clone();
			String menuId=request.getParameter("menu_id");
			// A missing menu_id is only logged and processing goes on with the clone's existing
			// menu id. A non-numeric value makes parseInt throw, which the catch below turns into
			// a 417 reply.
			if(StringUtil.isNotEmpty(menuId))
			{
				sc.setCurrMenuId(Integer.parseInt(menuId));
			}			
			else
			{
				log.error("/acceptRealPay.do没有菜单id");
			}
			
			// This list is what gets saved and accepted. It may hold vouchers whose ids are not in
			// billIds, and those keep their current values.
			List<RealPayVoucher> realpayList=(List<RealPayVoucher>) PbUtil.checkVoucherSyn(sc, request, commonService);			
			
			long[] idStrs=JsonUtil.getLongArray4Json(request.getParameter("billIds"));
			
			String[] city_codes = null;
			// city_code is optional. When it is empty, a null-filled array the size of billIds is
			// used, so every voucher's city code becomes null. For example, billIds [11,12] with
			// no city_code gives [null,null].
			if(!StringUtil.isEmpty(request.getParameter("city_code"))){
				city_codes=request.getParameter("city_code").split(",");
			}else{
				city_codes=new String[idStrs.length];	
			}
			
			// String.split drops trailing empty entries, so "A,," yields ["A"]. Each of these
			// lists must have at least as many entries as billIds, or the indexing below throws
			// and the catch reports a 417.
			String[] bankNos=request.getParameter("bankNos").split(",");
			String[] pbSetModeCode=request.getParameter("bankTypeCode").split(",");
			String[] pbSetModeName=request.getParameter("bankTypeName").split(",");
			//是否加急
			String[] urgent_flag=request.getParameter("urgent_flag").split(",");
			String[] urgent_flag_name=request.getParameter("urgent_flag_name").split(",");
			
			// Maps each voucher id to six slots in a fixed order: bank number, settlement mode
			// code, settlement mode name, urgent flag, urgent flag name and city code. The copy
			// loop below reads them by these indexes.
			Map<Long, String[]> bankNoMap=new HashMap<Long, String[]>();
			for(int i=0;i<idStrs.length;i++){
				String tempCityCode = null;
				// city_code may be shorter than billIds. For example, ids [11,12] with city_code
				// "C1" give 11 the code "C1" and 12 a null code.
				if(city_codes.length >= i+1){
					tempCityCode = city_codes[i];
				}
				bankNoMap.put(idStrs[i], new String[]{bankNos[i], pbSetModeCode[i], pbSetModeName[i], urgent_flag[i],urgent_flag_name[i],tempCityCode});
			}
			// Only vouchers whose id appears in billIds are changed. A duplicate id in billIds
			// keeps the values from its last position.
			for(RealPayVoucher realPayVoucher:realpayList){
				if(bankNoMap.containsKey(realPayVoucher.getRealpay_voucher_id())){
					realPayVoucher.setPayee_account_bank_no(bankNoMap.get(realPayVoucher.getRealpay_voucher_id())[0]);
					realPayVoucher.setPb_set_mode_code(bankNoMap.get(realPayVoucher.getRealpay_voucher_id())[1]);
					realPayVoucher.setPb_set_mode_name(bankNoMap.get(realPayVoucher.getRealpay_voucher_id())[2]);
					// The urgent flag must parse as an integer, so a non-numeric entry aborts the
					// whole batch.
					realPayVoucher.setUrgent_flag(Integer.parseInt(bankNoMap.get(realPayVoucher.getRealpay_voucher_id())[3]));
					// A name sent as "-1" is stored as an empty string. Any other value is stored
					// as given.
					realPayVoucher.setUrgent_flag_name("-1".equals(bankNoMap.get(realPayVoucher.getRealpay_voucher_id())[4])?"":bankNoMap.get(realPayVoucher.getRealpay_voucher_id())[4]);
					realPayVoucher.setCity_code(bankNoMap.get(realPayVoucher.getRealpay_voucher_id())[5]);
				}
			}
			// Bank numbers are saved through IBankNoService first, and only then does
			// acceptRealPayVoucher4Sign run on the same list.
			bankNoService.saveRealPayBankNo(realpayList);
			realPayService.acceptRealPayVoucher4Sign(sc, realpayList);
			writer.write("确认成功！");
		}
		catch (Exception e)
		{
			// 417 tells the caller the action failed, and the text written after it carries the
			// exception message.
			response.setStatus(417);
			log.info("确认实拨凭证ID失败,原因：",e);
			writer.write("确认实拨凭证ID失败,原因:"+e.getMessage());
		}
		return null;
	}
	
	/**
	 * 直接提交或提交审批
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/checkRealVoucher.do",method = RequestMethod.POST)
	@ResponseBody
	public Object checkRealVoucher(HttpServletRequest request,HttpServletResponse response)
	{
		// Applies the per-voucher values in jsonMap (bank number, settlement mode, city code,
		// remark, urgency and postscript), saves the bank numbers, then either audits or submits
		// the vouchers depending on isCheck.
		PrintWriter writer = null;
		response.setContentType("text/html;charset=UTF-8");
		try
		{
			writer = response.getWriter();
			Session sc = copySession(request);
			// Boolean.parseBoolean gives false for a missing or non-"true" value, so the default
			// path is submitVoucher. Only "true" in any letter case selects auditRealVoucher.
			boolean isCheck=Boolean.parseBoolean(request.getParameter("isCheck"));//默认为提交审批

			List<RealPayVoucher> vouList = (List<RealPayVoucher>) PbUtil.checkVoucherSyn(sc, request,commonService);

			for(RealPayVoucher p:vouList){
				// Without jsonMap the loop stops at the first voucher and no fields change. The
				// vouchers are still saved and audited or submitted unchanged.
				if(request.getParameter("jsonMap")==null){
					break;
				}else{
				// jsonMap is parsed again for each voucher. Every entry is compared by id, so the
				// entry whose id matches the voucher supplies its values.
				List<HashMap<String,String>> list=JsonUtil.getList4Json(request.getParameter("jsonMap"), HashMap.class);
				for(HashMap<String,String> m:list){

					// The entry's id must parse as a long, or the whole request fails with a 417.
					if(p.getRealpay_voucher_id()==Long.parseLong(m.get("id"))){
						//银行行号须已补录
						if(m.get("bankNo")==null||JSONNull.getInstance().equals(m.get("bankNo"))){
							// The exception aborts the batch before anything is saved, and its
							// message "请补录行号！" reaches the client in the 417 reply.
							throw new PbException("请补录行号！");
						}
						p.setPayee_account_bank_no(m.get("bankNo"));
//						结算方式
						if(m.get("setModeName")==null||m.get("setModeCode")==null||
								JSONNull.getInstance().equals(m.get("setModeCode"))||JSONNull.getInstance().equals(m.get("setModeName"))){
							throw new PbException("请补录结算方式！");
						}
						
						p.setPb_set_mode_code(m.get("setModeCode"));
						p.setPb_set_mode_name(m.get("setModeName"));
						// A missing, zero-length or JSON-null city_code clears the voucher's city
						// code to null instead of keeping its previous value.
						if(m.get("city_code")==null || m.get("city_code").getBytes().length==0 || JSONNull.getInstance().equals(m.get("city_code"))){
							p.setCity_code(null);
						}
						else{
							p.setCity_code(m.get("city_code"));
						}
						// remark, urgent_flag and add_word are optional. When one of them is
						// absent or JSON null, the voucher keeps its current value for that field.
						if(m.get("remark")!=null&&!JSONNull.getInstance().equals(m.get("remark"))){
							p.setRemark(m.get("remark"));
						}
						if(m.get("urgent_flag")!=null&&!JSONNull.getInstance().equals(m.get("urgent_flag"))){
							p.setUrgent_flag(Integer.parseInt(m.get("urgent_flag")));
						}
						
						//附言
						if(m.get("add_word")!=null&&!JSONNull.getInstance().equals(m.get("add_word"))){
							p.setAdd_word(m.get("add_word"));
						}
						
						
					}
				}

				}

			}

				// The bank-number save runs before either branch, so it happens for both audit and
				// submit.
				bankNoService.saveRealPayBankNo(vouList);
				if(isCheck){
					realPayService.auditRealVoucher(sc, vouList);
					writer.write("初审成功");
				}else{
					realPayService.submitVoucher(sc, vouList, "送审");
					writer.write("送审成功");
				}
		}
		catch (Exception ex)
		{
			log.error("审核失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("审核失败,原因:" + ex.getMessage());
		}
		return null;
	}
	/**
	 * 实拨凭证退回上岗
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/unsubmitRealVoucher.do")
	public Object unsubmitRefundVoucher(HttpServletRequest request,HttpServletResponse response)
	{
		// Sends vouchers back to the previous post. The returnRes parameter is passed to the
		// service as the reason and may be null.
		PrintWriter writer=null;
		response.setContentType("text/html;charset=UTF-8");
		try
		{
			writer = response.getWriter();
			Session sc = copySession(request);

			List<RealPayVoucher> vouList = (List<RealPayVoucher>) PbUtil.checkVoucherSyn(sc, request,commonService);
			
			realPayService.unsubmitRealVoucher(sc, vouList, request.getParameter("returnRes")); 
			writer.write("退回上岗成功");
		}
		catch (Exception ex)
		{
			log.error("凭证退回退回上岗失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("退回上岗失败,原因:" + ex.getMessage());
		}
		return null;
	}
	/**
	 * Delegates with the account-right condition added and with bank-number loading off.
	 */
	@RequestMapping("/loadRealPay.do")
	public Object loadRealPayVoucher(HttpServletRequest request,HttpServletResponse response)
	{
		return loadRealPayVoucheSenior(request, response, false);
	}
	
	/**
	 * Voucher query for input screens. It keeps only vouchers that have a budget-request row with
	 * no refunded amount, and it restricts them by an account-right condition on the user's
	 * organisation.
	 */
	@RequestMapping("/loadRealPayForInput.do")
	public Object loadRealPayVoucheSenior2(HttpServletRequest request,HttpServletResponse response,boolean isloadBankNo)
	{
		response.setContentType("text/html;charset=UTF-8");		
		PrintWriter writer = null;
		Session session=(Session) request.getSession().getAttribute("session");
		Session sc = (Session) session.clone();
		String menuId=request.getParameter("menu_id");
		if(StringUtil.isNotEmpty(menuId))
		{
			sc.setCurrMenuId(Integer.parseInt(menuId));
		}
		else
		{
			log.error("/loadRealPay.do没有菜单id");
		}
		// Query conditions come from the jsonMap parameter. The parts added below are combined
		// with them on the same ConditionObj.
		ConditionObj  obj=ConditionObjUtils.getConditionObj(sc, request.getParameter("jsonMap"));
		String realPaySql = null; 

		// The correlated subquery admits a voucher only if a pb_realpay_budget_request row with
		// the same realpay_voucher_id has pay_refund_amount null or 0. It relies on the outer
		// voucher table being aliased objsrc_6815.
		realPaySql = " and exists(select 1 from pb_realpay_budget_request r where (r.pay_refund_amount is null or r.pay_refund_amount = 0) and r.realpay_voucher_id  = objsrc_6815.realpay_voucher_id ) ";

		Condition pbcon = new Condition();
		pbcon.setSpecial_condition(realPaySql);
		PbConditionPartObj pcpo = new PbConditionPartObj(pbcon);
		obj.addConditionPartObj(pcpo);

		AccountRightConditionPartObj arcp = new AccountRightConditionPartObj(sc.getBelongOrgId(), "5");
		obj.addConditionPartObj(arcp);

		
		// start, page and limit are parsed outside any try, so a missing or non-numeric value
		// throws out of the handler instead of producing the 417 text.
		Paging page=new Paging();
		page.setStartIndex(Integer.parseInt(request.getParameter("start")));
		page.setNowPage(Integer.parseInt(request.getParameter("page")));//请求第几页
		page.setNowPageNo(Integer.parseInt(request.getParameter("limit")));		
			
		
		// Without filedNames the handler returns before querying, and nothing is written to the
		// response.
		if(request.getParameter("filedNames")==null)
		{
			return null;
		}
		// filedNames is a JSON array of column names. The same list selects the loaded columns and
		// the columns serialised in the reply.
		String[] fields=JsonUtil.getStringArray4Json(request.getParameter("filedNames"));
		List<String> fieldNames = Arrays.asList(fields);	
		// The loaded page also carries the total row count for the client's pager.
		page.setLoadDataCount(true);
		
		ReturnPage returnPage=realPayService.loadRealPayVoucher(sc,fieldNames,obj,page);
		//加载银行行号信息
		if(isloadBankNo){
			List<RealPayVoucher> payvoucherlist =(List<RealPayVoucher>) returnPage.getPageData();
			bankNoService.setRealPayBankNo(payvoucherlist);
		}
		
		String jsonArray =null;
		try 
		{
			writer = response.getWriter();
			jsonArray=JsonUtil.getListViewPaging(returnPage,fieldNames);
			writer.write(jsonArray.toString());
		} 
		catch (Exception e) 
		{
			response.setStatus(417);				
			writer.write("拨款凭证查询失败,原因:"+e.getMessage()+"");
		}			
		return null;
	}
	
	/**查询拨款凭证并加载银行行号信息
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/loadRealPayWithBankNo.do")
	public Object loadRealPayVoucherWithBankNo(HttpServletRequest request,HttpServletResponse response)
	{
		// Uses the variant without the account-right condition and turns bank-number loading on.
		return loadRealPayVoucheSenior1(request, response, true);
	}
	
	/**
	 * Shared query behind /loadRealPay.do. Conditions come from jsonMap plus an account-right part
	 * for the user's organisation, and a page of vouchers is loaded with the requested columns.
	 * isloadBankNo decides whether IBankNoService fills bank numbers before the page is written as
	 * JSON.
	 */
	public Object loadRealPayVoucheSenior(HttpServletRequest request,HttpServletResponse response,boolean isloadBankNo)
	{
		response.setContentType("text/html;charset=UTF-8");		
		PrintWriter writer = null;
		Session session=(Session) request.getSession().getAttribute("session");
		Session sc=(Session) session.clone();
		String menuId=request.getParameter("menu_id");
		if(StringUtil.isNotEmpty(menuId))
		{
			sc.setCurrMenuId(Integer.parseInt(menuId));
		}
		else
		{
			log.error("/loadRealPay.do没有菜单id");
		}
		
		ConditionObj  obj=ConditionObjUtils.getConditionObj(sc, request.getParameter("jsonMap"));
		// Adds the account-right part with the five-argument constructor, unlike the two-argument
		// form used for the input query.
		AccountRightConditionPartObj arcp = new AccountRightConditionPartObj("6", sc.getBelongOrgId(), "5", null, null);
		obj.addConditionPartObj(arcp);
		Paging page=new Paging();
		page.setStartIndex(Integer.parseInt(request.getParameter("start")));
		page.setNowPage(Integer.parseInt(request.getParameter("page")));//请求第几页
		page.setNowPageNo(Integer.parseInt(request.getParameter("limit")));			
		
		if(request.getParameter("filedNames")==null)
		{
			return null;
		}
		String[] fields=JsonUtil.getStringArray4Json(request.getParameter("filedNames"));
		List<String> fieldNames = Arrays.asList(fields);		
		page.setLoadDataCount(true);
		
		ReturnPage returnPage=realPayService.loadRealPayVoucher(sc,fieldNames,obj,page);
		//加载银行行号信息
		if(isloadBankNo){
			List<RealPayVoucher> payvoucherlist =(List<RealPayVoucher>) returnPage.getPageData();
			bankNoService.setRealPayBankNo(payvoucherlist);
		}
		
		
		String jsonArray =null;
		try 
		{
			writer = response.getWriter();
			jsonArray=JsonUtil.getListViewPaging(returnPage,fieldNames);
			writer.write(jsonArray.toString());
		} 
		catch (Exception e) 
		{
			response.setStatus(417);				
			writer.write("拨款凭证查询失败,原因:"+e.getMessage()+"");
		}			
		return null;
	}
	/**不加账户权限条件的拨款凭证查询
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	public Object loadRealPayVoucheSenior1(HttpServletRequest request,HttpServletResponse response,boolean isloadBankNo)
	{
		response.setContentType("text/html;charset=UTF-8");		
		PrintWriter writer = null;
		Session session=(Session) request.getSession().getAttribute("session");
		Session sc=(Session) session.clone();
		String menuId=request.getParameter("menu_id");
		if(StringUtil.isNotEmpty(menuId))
		{
			sc.setCurrMenuId(Integer.parseInt(menuId));
		}
		else
		{
			log.error("/loadRealPay.do没有菜单id");
		}
		
		// The ConditionObj from jsonMap is used as it is, with no special SQL and no account-right
		// part added.
		ConditionObj  obj=ConditionObjUtils.getConditionObj(sc, request.getParameter("jsonMap"));
		Paging page=new Paging();
		page.setStartIndex(Integer.parseInt(request.getParameter("start")));
		page.setNowPage(Integer.parseInt(request.getParameter("page")));//请求第几页
		page.setNowPageNo(Integer.parseInt(request.getParameter("limit")));			
		
		if(request.getParameter("filedNames")==null)
		{
			return null;
		}
		String[] fields=JsonUtil.getStringArray4Json(request.getParameter("filedNames"));
		List<String> fieldNames = Arrays.asList(fields);		
		page.setLoadDataCount(true);
		
		ReturnPage returnPage=realPayService.loadRealPayVoucher(sc,fieldNames,obj,page);
		//加载银行行号信息
		if(isloadBankNo){
			List<RealPayVoucher> payvoucherlist =(List<RealPayVoucher>) returnPage.getPageData();
			bankNoService.setRealPayBankNo(payvoucherlist);
		}
		
		String jsonArray =null;
		try 
		{
			writer = response.getWriter();
			jsonArray=JsonUtil.getListViewPaging(returnPage,fieldNames);
			writer.write(jsonArray.toString());
		} 
		catch (Exception e) 
		{
			response.setStatus(417);				
			writer.write("拨款凭证查询失败,原因:"+e.getMessage()+"");
		}			
		return null;
	}

	
	/**
	 * Returns the vouchers in the billIds JSON array with the operRemark text. On success nothing
	 * is written, so the client gets an empty body with the default status.
	 */
	@RequestMapping("/returnRealPay.do")
	public Object returnRealPayVoucher4Sign(HttpServletRequest request,HttpServletResponse response)
	{
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter writer =null;
		try
		{			
			writer = response.getWriter();
			Session session=(Session) request.getSession().getAttribute("session");
			Session sc=(Session) session.clone();
			String menuId=request.getParameter("menu_id");
			if(StringUtil.isNotEmpty(menuId))
			{
				sc.setCurrMenuId(Integer.parseInt(menuId));
			}			
			else
			{
				log.error("/returnRealPay.do没有菜单id");
			}
			long[] ids=JsonUtil.getLongArray4Json(request.getParameter("billIds"));			
			String operRemark = request.getParameter("operRemark");
			realPayService.returnRealPayVoucher4Sign(sc, ids,operRemark);
		}
		catch (Exception e)
		{
			response.setStatus(417);
			writer.write("实拨凭证退回失败,原因:"+e.getMessage()+"");
		}
		return null;
	}
	
	/**
	 * Sends signed vouchers back. The vouchers come from PbUtil.checkVoucherSyn, and operRemark is
	 * passed as the remark.
	 */
	@RequestMapping("/returnRealPaySignSend.do")
	public Object returnRealPaySignSend(HttpServletRequest request, HttpServletResponse response)
	{
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter writer = null;
		try
		{			
			writer = response.getWriter();
			Session session=(Session) request.getSession().getAttribute("session");
			Session sc = (Session) session.clone();
			
			String menuId=request.getParameter("menu_id");
			String operRemark = request.getParameter("operRemark");
			if(StringUtil.isNotEmpty(menuId))
			{
				sc.setCurrMenuId(Integer.parseInt(menuId));
			}						
			else
			{
				log.error("/returnRealPaySignSend.do没有菜单id");
			}
			List<RealPayVoucher> realList=(List<RealPayVoucher>) PbUtil.checkVoucherSyn(sc, request, commonService);			
			realPayService.returnRealPaySignSend(sc, realList, operRemark);
			
			writer.write("凭证退回成功");
		}
		catch (Exception ex)
		{
			log.error("凭证退回失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("凭证退回失败,原因:" + ex.getMessage());
		}
		return null;
	}	
	
	
	/**
	 * Signs and sends the vouchers from PbUtil.checkVoucherSyn through singAndSendRealPayVoucher,
	 * and writes "签章发送成功" if no exception occurs.
	 */
	@RequestMapping("/signAndSendRealPayVoucher.do")
	public Object signAndSendRealPayVoucher(HttpServletRequest request,HttpServletResponse response)
	{	
		PrintWriter writer=null;
		try
		{		
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session=(Session) request.getSession().getAttribute("session");
			Session sc=(Session) session.clone();	
			String menuId=request.getParameter("menu_id");
			if(StringUtil.isNotEmpty(menuId))
			{
				sc.setCurrMenuId(Integer.parseInt(menuId));
			}	
			else
			{
				log.error("/signAndSendRealPayVoucher.do没有菜单id");
			}
			
			List<RealPayVoucher> payVoucherList=(List<RealPayVoucher>) PbUtil.checkVoucherSyn(sc, request, commonService);
			realPayService.singAndSendRealPayVoucher(sc, payVoucherList);
			writer.write("签章发送成功");
		}
		catch (Exception ex)
		{	
			response.setStatus(417);
			log.error("签章发送失败，原因：" + ex.getMessage(), ex);
			writer.write("签章发送失败,原因:" + ex.getMessage());
		}
		return null;
	}
	
	
	/**
	 * Prints vouchers.
	 */
	@RequestMapping("/printRealVoucherForDB.do")
	public Object printVoucherForDB(HttpServletRequest request,HttpServletResponse response)
	{	
		PrintWriter writer=null;
		try
		{		
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session=(Session) request.getSession().getAttribute("session");		
			Session sc=(Session) session.clone();
			String menuId=request.getParameter("menu_id");
			if(StringUtil.isNotEmpty(menuId))
			{
				sc.setCurrMenuId(Integer.parseInt(menuId));
			}	
			else
			{
				log.error("/printRealVoucherForDB.do没有菜单id");
			}
			// rePrint is true only for "true" in any letter case. A missing value means a first
			// print.
			boolean rePrint=Boolean.parseBoolean(request.getParameter("rePrint"));
			// Unlike most handlers, billIds here is a plain comma list rather than JSON: "11,12"
			// becomes [11,12]. Any non-numeric piece makes the whole request fail with a 417.
			String[] strIds=request.getParameter("billIds").split(",");
			long[] ids=new long[strIds.length];
			for(int i=0;i<strIds.length;i++)
			{
				ids[i]=Long.parseLong(strIds[i]);
			}
			realPayService.printRealVoucher(sc,ids,rePrint);
			writer.write("打印成功");
		}
		catch (Exception ex)
		{	
			response.setStatus(417);
			log.error("打印失败，原因：" + ex.getMessage(), ex);
			writer.write("打印失败,原因:" + ex.getMessage());
		}
		return null;
	}
	
	

	/**
	 * Records a refund against one voucher. payId must be a single numeric id, and refReason is
	 * passed as the refund reason.
	 */
	@RequestMapping("/bankSaveRefundRealPayVoucher.do")
	public Object bankSaveRefundRealPayVoucher(HttpServletRequest request, HttpServletResponse response)
	{
		PrintWriter writer = null;
		try
		{
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute("session");
			Session sc = (Session) session.clone();

			String menuId = request.getParameter("menu_id");
			if (StringUtil.isNotEmpty(menuId))
			{
				sc.setCurrMenuId(Integer.parseInt(menuId));
			}
			else
			{
				log.error("/bankSaveRefundRealPayVoucher.do没有菜单id");
			}

			long id = Long.parseLong(request.getParameter("payId"));
			String refReason = request.getParameter("refReason");

			realPayService.inputRefundVoucher(sc, id, refReason);
			writer.write("实拨凭证退款录入成功");
		}
		catch (Exception ex)
		{
			response.setStatus(417);
            log.error("实拨凭证退款录入失败，原因：" + ex.getMessage(), ex);
            writer.write("实拨凭证退款录入失败,原因:" + ex.getMessage());
       }
       return null;
   }

	
	/**
	 * Submits refund vouchers. The JSON body is a list of maps, each with realpay_voucher_id,
	 * last_ver and bill_type_id.
	 */
	@RequestMapping(value="/submitRefundrealpayVoucher.do", method= RequestMethod.POST)
	@ResponseBody
	public Object submitRefundRealPayVoucher(HttpServletRequest request, HttpServletResponse response,
			@RequestBody List<LinkedHashMap<String,Object>> objList)
	{
		PrintWriter writer = null;
		try
		{
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			
			// ids and lastvers are filled in the body's order, so ids[i] and lastvers[i] always
			// describe the same voucher.
			long[] ids = new long[objList.size()];
			long[] lastvers = new long[objList.size()];
			int i=0;
			for(LinkedHashMap<String,Object> p:objList){
				// A map missing either key makes toString throw on null, and the catch reports a
				// 417.
				ids[i] = Long.parseLong(p.get("realpay_voucher_id").toString());
				lastvers[i] = Long.parseLong(p.get("last_ver").toString());
				i++;
			}
			
			Session session = (Session) request.getSession().getAttribute("session");
			Session sc = (Session) session.clone();
			String menuId = request.getParameter("menu_id");
			if (StringUtil.isNotEmpty(menuId))
			{
				sc.setCurrMenuId(Integer.parseInt(menuId));
			}
			else
			{
				log.error("/submitRefundrealpayVoucher.do没有菜单id");
			}
			// The bill type is read from the first element only, so all listed vouchers are loaded
			// as that type. An empty body makes get(0) throw, and the request ends with a 417.
			long billTypeId = Long.parseLong(objList.get(0).get("bill_type_id").toString());
			List<RealPayVoucher> realpayVoucherList = (List<RealPayVoucher>) commonService.loadBillsByIds(sc, billTypeId, ids);
			// The client's last_ver values are checked against the freshly loaded vouchers before
			// submitting.
			PbUtil.checkLastver(ids, lastvers, realpayVoucherList);

			realPayService.submitRefundVoucher(sc, realpayVoucherList, "送审");
            writer.write("送审成功");
        }
        catch (Exception e)
        {
        	log.error(e.getMessage(), e);
        	response.setStatus(417);
        	writer.write("送审失败，原因：" + e.getMessage() + "！");
        }
        return null;
    }
	     
	
	/**
	 * Invalidates the vouchers whose ids are in the billIds JSON array.
	 */
	@RequestMapping(value = "/invalidateRealPayVoucher.do", method = RequestMethod.POST)
	@ResponseBody
	public Object invalidateRefundVoucher(HttpServletRequest request, HttpServletResponse response)
	{
		PrintWriter writer = null;
		try
		{
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute("session");
			Session sc = (Session) session.clone();

			String menuId = request.getParameter("menu_id");
			if (StringUtil.isNotEmpty(menuId))
			{
				sc.setCurrMenuId(Integer.parseInt(menuId));
			}
			else
			{
				log.error("/invalidateRealPayVoucher.do没有菜单id");
			}
			
			long[] ids = JsonUtil.getLongArray4Json(request.getParameter("billIds"));
			realPayService.invalidateRealPayVoucher(sc, ids);
			writer.write("作废成功");
		}
		catch (Exception e)
		{
			log.error(e.getMessage(), e);
			response.setStatus(417);
			writer.write("作废失败，原因:" + e.getMessage());
		}
		return null;
	}
	
	/**
	 * Creates a voucher from the JSON body. Session and menu handling run outside the try, so a
	 * failure there escapes the handler without the 417 text.
	 */
	@RequestMapping(value="/addRealPayVoucher.do", method = RequestMethod.POST)
	@ResponseBody
	public Object addRealPayVoucher(HttpServletRequest request,
			HttpServletResponse response, @RequestBody RealPayVoucher realPayVoucher)
	{
		response.setContentType("text/html;charset=UTF-8");
		Session session = (Session) request.getSession().getAttribute("session");
		Session sc = (Session) session.clone();
		String menuId = request.getParameter("menu_id");
		if (StringUtil.isNotEmpty(menuId))
		{
			sc.setCurrMenuId(Integer.parseInt(menuId));
		}
		else
		{
			log.error("/addRealPayVoucher.do没有菜单id");
		}
		PrintWriter writer = null;
		try
		{
			writer = response.getWriter();
			realPayService.addRealPayVoucher(sc, realPayVoucher);
			// The voucher code comes from the request body, so it is HTML-escaped before it goes
			// into this text/html reply, in the failure message too.
			writer.write("拨款单【" + HtmlUtils.htmlEscape(realPayVoucher.getRealpay_voucher_code()) + "】录入成功！");
		}
		catch (Exception e)
		{
			log.error(e.getMessage(), e);
			response.setStatus(417);
			writer.write("拨款单【" + HtmlUtils.htmlEscape(realPayVoucher.getRealpay_voucher_code()) + "】录入失败，原因："
					+ e.getMessage() + "！");
		}
		return null;
	}
	
	/**
	 * Updates the voucher in the JSON body. Session handling and escaping follow the same pattern
	 * as the add handler.
	 */
	@RequestMapping(value="/updateRealPayVoucher.do", method = RequestMethod.POST)
	@ResponseBody
	public Object updateRealPayVoucher(HttpServletRequest request,
			HttpServletResponse response, @RequestBody RealPayVoucher realPayVoucher)
	{
		response.setContentType("text/html;charset=UTF-8");
		Session session = (Session) request.getSession().getAttribute("session");
		Session sc = (Session) session.clone();
		String menuId = request.getParameter("menu_id");
		if (StringUtil.isNotEmpty(menuId))
		{
			sc.setCurrMenuId(Integer.parseInt(menuId));
		}
		else
		{
			log.error("/updateRealPayVoucher.do没有菜单id");
		}
		PrintWriter writer = null;
		try
		{
			writer = response.getWriter();
			realPayService.updateRealPayVoucher(sc, realPayVoucher);
			writer.write("拨款单【" + HtmlUtils.htmlEscape(realPayVoucher.getRealpay_voucher_code()) + "】修改成功！");
		}
		catch (Exception e)
		{
			log.error(e.getMessage(), e);
			response.setStatus(417);
			writer.write("拨款单【" + HtmlUtils.htmlEscape(realPayVoucher.getRealpay_voucher_code())
					+ "】修改失败，原因：" + e.getMessage() + "！");
		}
		return null;
	}

	/**
	 * Deletes the vouchers returned by PbUtil.checkVoucherSyn for this request.
	 */
	@RequestMapping("/deleteRealPayVoucher.do")
	@ResponseBody
	public Object deleteRealPayVoucher(HttpServletRequest request,
			HttpServletResponse response)
	{
		response.setContentType("text/html;charset=UTF-8");
		Session session = (Session) request.getSession().getAttribute("session");
		Session sc = (Session) session.clone();
		String menuId = request.getParameter("menu_id");
		if (StringUtil.isNotEmpty(menuId))
		{
			sc.setCurrMenuId(Integer.parseInt(menuId));
		}
		else
		{
			log.error("/deleteRealPayVoucher.do没有菜单id");
		}
		PrintWriter writer = null;
		try
		{
			writer = response.getWriter();
			List<RealPayVoucher> realPayVoucherList = (List<RealPayVoucher>) PbUtil.checkVoucherSyn(sc, request, commonService);
			realPayService.deleteRealPayVoucher(sc, realPayVoucherList);
			writer.write("删除成功");
		}
		catch (Exception ex)
		{
			response.setStatus(417);
			log.error("删除失败，原因：" + ex.getMessage(), ex);
			writer.write("删除失败,原因:" + ex.getMessage());
		}
		return null;
	}
	
	/**
	 * Calls auditRealPayVoucher on the vouchers from PbUtil.checkVoucherSyn and reports "送审成功" on
	 * success.
	 */
	@RequestMapping("/auditRealPayVoucher.do")
	@ResponseBody
	public Object auditRealPayVoucher(HttpServletRequest request,
			HttpServletResponse response)
	{
		response.setContentType("text/html;charset=UTF-8");
		Session session = (Session) request.getSession().getAttribute("session");
		Session sc = (Session) session.clone();
		String menuId = request.getParameter("menu_id");
		if (StringUtil.isNotEmpty(menuId))
		{
			sc.setCurrMenuId(Integer.parseInt(menuId));
		}
		else
		{
			log.error("/auditRealPayVoucher.do没有菜单id");
		}
		PrintWriter writer = null;
		try
		{
			writer = response.getWriter();
			List<RealPayVoucher> realPayVoucherList = (List<RealPayVoucher>) PbUtil.checkVoucherSyn(sc, request, commonService);
			realPayService.auditRealPayVoucher(sc, realPayVoucherList);
			writer.write("送审成功");
		}
		catch (Exception ex)
		{
			response.setStatus(417);
			log.error("送审失败，原因：" + ex.getMessage(), ex);
			writer.write("送审失败,原因:" + ex.getMessage());
		}
		return null;
	}
	
	/**
	 * Returns vouchers to the first post.
	 */
	@RequestMapping("/returnRealPayToFirst.do")
	@ResponseBody
	public Object returnRealPay(HttpServletRequest request,HttpServletResponse response)
	{
		response.setContentType("text/html;charset=UTF-8");
		Session session = (Session) request.getSession().getAttribute("session");
		Session sc = (Session) session.clone();
		String menuId = request.getParameter("menu_id");
		if (StringUtil.isNotEmpty(menuId))
		{
			sc.setCurrMenuId(Integer.parseInt(menuId));
		}
		else
		{
			log.error("/returnRealPayToFirst.do没有菜单id");
		}
		PrintWriter writer = null;
		try
		{
			writer = response.getWriter();
			String returnReason = request.getParameter("returnRes");
			List<RealPayVoucher> realPayVoucherList = (List<RealPayVoucher>) PbUtil.checkVoucherSyn(sc, request, commonService);
			// The same returnRes text, possibly null, is set as the return reason on every voucher
			// before the service is called.
			for(RealPayVoucher r :realPayVoucherList){
				r.setReturn_reason(returnReason);
			}
			realPayService.returnRealPayVoucher(sc, realPayVoucherList);
			writer.write("退回成功");
		}
		catch (Exception ex)
		{
			response.setStatus(417);
			log.error("退回失败，原因：" + ex.getMessage(), ex);
			writer.write("退回失败,原因:" + ex.getMessage());
		}
		return null;
	}
	
	/**
	 * Transfers vouchers through the same acceptRealPayVoucher4Sign call the accept handlers use.
	 */
	@RequestMapping("/transferRealPayVoucher.do")
	@ResponseBody
	public Object transferRealPayVoucher(HttpServletRequest request,HttpServletResponse response)
	{
		response.setContentType("text/html;charset=UTF-8");
		Session session = (Session) request.getSession().getAttribute("session");
		Session sc = (Session) session.clone();
		String menuId = request.getParameter("menu_id");
		if (StringUtil.isNotEmpty(menuId))
		{
			sc.setCurrMenuId(Integer.parseInt(menuId));
		}
		else
		{
			log.error("/transferRealPayVoucher.do没有菜单id");
		}
		PrintWriter writer = null;
		try
		{
			writer = response.getWriter();
			List<RealPayVoucher> realPayVoucherList = (List<RealPayVoucher>) PbUtil.checkVoucherSyn(sc, request, commonService);
			
			String manual_trans_flag=request.getParameter("manual_trans_flag");
			// Only the exact value "1" marks the vouchers as manually transferred. Any other or
			// missing value leaves their flags and agent numbers untouched.
			if("1".equals(manual_trans_flag)){
				for(RealPayVoucher rp:realPayVoucherList){
					rp.setManual_trans_flag(Integer.valueOf(manual_trans_flag));
					String agent_business_no = request.getParameter("agent_business_no");
					// A blank agent_business_no leaves each voucher's existing agent business
					// number as it is.
					if(StringUtil.isNotBlank(agent_business_no)){
						rp.setAgent_business_no(agent_business_no);
					}
				}
			}
			realPayService.acceptRealPayVoucher4Sign(sc, realPayVoucherList);
			writer.write("转账成功");
		}
		catch (Exception ex)
		{
			response.setStatus(417);
			log.error("转账失败，原因：" + ex.getMessage(), ex);
			writer.write("转账失败,原因:" + ex.getMessage());
		}
		return null;
	}
	
	
	/**
	 * 确认实拨凭证：按请求参数设置行号、结算方式、加急标志和开户地区代码，
	 * 并将凭证的whereObj设为"232"
	 */
	@RequestMapping("/acceptRealPayForLD.do")
	public Object acceptRealPayForLD(HttpServletRequest request,HttpServletResponse response)
	{
		// Follows the same parameter rules and parallel-list mapping as acceptRealPay, with one
		// added step for the matched vouchers.
		PrintWriter writer =null;
		try
		{		
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session=(Session) request.getSession().getAttribute("session");
			Session sc=(Session) session.clone();
			String menuId=request.getParameter("menu_id");
			if(StringUtil.isNotEmpty(menuId))
			{
				sc.setCurrMenuId(Integer.parseInt(menuId));
			}			
			else
			{
				log.error("/acceptRealPayForLD.do没有菜单id");
			}
			
			List<RealPayVoucher> realpayList=(List<RealPayVoucher>) PbUtil.checkVoucherSyn(sc, request, commonService);			
			
			long[] idStrs=JsonUtil.getLongArray4Json(request.getParameter("billIds"));
			
			String[] city_codes = null;
			if(!StringUtil.isEmpty(request.getParameter("city_code"))){
				city_codes=request.getParameter("city_code").split(",");
			}else{
				city_codes=new String[idStrs.length];	
			}
			
			String[] bankNos=request.getParameter("bankNos").split(",");
			String[] pbSetModeCode=request.getParameter("bankTypeCode").split(",");
			String[] pbSetModeName=request.getParameter("bankTypeName").split(",");
			//是否加急
			String[] urgent_flag=request.getParameter("urgent_flag").split(",");
			String[] urgent_flag_name=request.getParameter("urgent_flag_name").split(",");
			
			Map<Long, String[]> bankNoMap=new HashMap<Long, String[]>();
			
			for(int i=0;i<idStrs.length;i++){
				String tempCityCode = null;
				if(city_codes.length >= i+1){
					tempCityCode = city_codes[i];
				}
				bankNoMap.put(idStrs[i], new String[]{bankNos[i], pbSetModeCode[i], pbSetModeName[i], urgent_flag[i],urgent_flag_name[i],tempCityCode});
			}
			
			// Only vouchers whose id is in billIds get the new values and the whereObj setting.
			// The others are saved and accepted unchanged.
			for(RealPayVoucher realPayVoucher:realpayList){
				if(bankNoMap.containsKey(realPayVoucher.getRealpay_voucher_id())){				
					realPayVoucher.setPayee_account_bank_no(bankNoMap.get(realPayVoucher.getRealpay_voucher_id())[0]);
					realPayVoucher.setPb_set_mode_code(bankNoMap.get(realPayVoucher.getRealpay_voucher_id())[1]);
					realPayVoucher.setPb_set_mode_name(bankNoMap.get(realPayVoucher.getRealpay_voucher_id())[2]);
					realPayVoucher.setUrgent_flag(Integer.parseInt(bankNoMap.get(realPayVoucher.getRealpay_voucher_id())[3]));
					realPayVoucher.setUrgent_flag_name("-1".equals(bankNoMap.get(realPayVoucher.getRealpay_voucher_id())[4])?"":bankNoMap.get(realPayVoucher.getRealpay_voucher_id())[4]);
					realPayVoucher.setCity_code(bankNoMap.get(realPayVoucher.getRealpay_voucher_id())[5]);
					realPayVoucher.setWhereObj("232");
				}
			}
			bankNoService.saveRealPayBankNo(realpayList);
			realPayService.acceptRealPayVoucher4Sign(sc, realpayList);
			writer.write("确认成功！");
		}
		catch (Exception e)
		{
			response.setStatus(417);
			log.info("确认实拨凭证ID失败,原因：",e);
			writer.write("确认实拨凭证ID失败,原因:"+e.getMessage());
		}
		return null;
	}
	
	
	
}
