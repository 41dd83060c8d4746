/*
 * Handles the web requests for non-tax reconciliation: it creates a check for a date, sends the
 * check vouchers of a batch, cancels a batch, and pages through the detail rows of a batch. Two
 * INontaxCheckService beans are injected, and the vtCode value "2555" or "2557" picks which one
 * creates or cancels, while sending always goes through the 2555 bean. Batches and vouchers are
 * loaded through BillEngine, using a bill type id read from Parameters and a where clause on
 * check_batch_id. Each action writes its message straight to the response and returns null, and
 * any exception sets status 417 with the reason in the body.
 */
package grp.pt.pb.nontax.web;

import grp.pt.bill.BillEngine;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Where;
import grp.pt.pb.nontax.INontaxCheckService;
import grp.pt.pb.nontax.INontaxPayableService;
import grp.pt.pb.nontax.exception.NontaxException;
import grp.pt.pb.nontax.model.CheckBatch;
import grp.pt.pb.nontax.model.CheckVoucher;
import grp.pt.pb.web.RootController;
import grp.pt.util.ListUtils;
import grp.pt.util.Parameters;
import grp.pt.util.model.Session;

import java.io.PrintWriter;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * <p>生成、发送、作废非税对账报文及对账不平查询</p>
 */
@Controller
public class NontaxCheckController extends RootController {
	Logger logger = Logger.getLogger(NontaxCheckController.class);
	/**
	 * Both fields have the type INontaxCheckService. Where more than one bean of that type exists,
	 * Spring's autowiring falls back to matching the field name against a bean name, so these two
	 * names decide which implementation each field receives.
	 */
	@Autowired
	private INontaxCheckService check2555Service;
	@Autowired
	private INontaxCheckService check2557Service;
	@Autowired
	private BillEngine billEngine;
	@Autowired
	private INontaxPayableService iNontaxPayableService;
	
	/**
	 * 
	 * @param request
	 * @param response
	 * @param createDate 对账日期
	 * @param vtCode 凭证类型，2555 或 2557
	 * @param admdivCode
	 * @param menu_id
	 */
	@RequestMapping("/nontaxCheckVoucher.do")	
	public Object nontaxCheckVoucher(HttpServletRequest request, HttpServletResponse response,String createDate,String vtCode,String admdivCode,String menu_id) {		
		PrintWriter writer = null;
		try {			
			writer = response.getWriter();
			Session sc = copySession(request);			 							
			// Only the exact codes "2555" and "2557" create anything. Any other value, null
			// included, skips both branches and still writes the success message.
			if("2555".equals(vtCode)){
				check2555Service.createCheck(sc, admdivCode, vtCode, createDate);
			}else if("2557".equals(vtCode)){
				check2557Service.createCheck(sc, admdivCode, vtCode, createDate);
			}	
			writer.write("{'success':'true','mess':'生成报文成功！'}");					
		} catch (Exception ex) {			
			logger.error("生成交易确认对账报文失败，原因：" + ex.getMessage(), ex);			
			// Status 417 lets the caller tell a failure from a success, because both paths write a
			// body of the same shape.
			response.setStatus(417);			
			writer.write("{'success':'true','mess':'生成交易确认对账报文失败，原因：" + ex.getMessage() + "'}");						
		}		
		return null;
	}
	
	@RequestMapping("/nontaxSendVoucher.do")
	public Object nontaxSendVoucher(HttpServletRequest request,HttpServletResponse response) {		
		PrintWriter writer = null;		
		try {			
			writer = response.getWriter();						
			Session sc = copySession(request);									
			// The bill type comes from the "pay.billtype.checkvoucher" parameter, so this loads
			// voucher rows, unlike the batch rows loaded by the cancel action.
			long billTypeId = Parameters.getLongParameter("pay.billtype.checkvoucher");									
			// A missing or non-numeric id throws NumberFormatException, which the catch turns into
			// a 417 response.
			int id = Integer.parseInt(request.getParameter("id"));									
			// The constant 1 = 1 condition seeds the Where, so the batch condition can be attached
			// with and().
			Where where = new Where();							
			where.add(new Eq("1", 1));						
			where.and(new Eq("check_batch_id", id));																		
			List<CheckVoucher> checkList = (List<CheckVoucher>) billEngine.loadBillByBillType(sc,billTypeId, null, where,null, null);									
			// An empty result stops here, before any send, and the exception message becomes the
			// 417 body.
			if(ListUtils.isEmpty(checkList)) throw new NontaxException("没有查询到该批次号所对应的对账批次信息！");			
			// The voucher list goes to check2555Service whatever code the batch carries.
			check2555Service.sendCheck(sc,checkList);										
			writer.write("发送对账报文成功！");										
		} catch (Exception ex) {						
			logger.error("发送对账报文失败，原因：" + ex.getMessage(), ex);			
			response.setStatus(417);			
			writer.write("发送对账报文失败，原因：" + ex.getMessage());			
		}		
		return null;
	}
	
	@RequestMapping("/nontaxCancel.do")
	public Object nontaxDelVoucher(HttpServletRequest request,HttpServletResponse response) {		
		PrintWriter writer = null;		
		try {			
			writer = response.getWriter();						
			Session sc = copySession(request);			
			// The "pay.billtype.checkbatch" parameter selects batch rows, so the cancel services
			// receive CheckBatch objects rather than vouchers.
			long billTypeId = Parameters.getLongParameter("pay.billtype.checkbatch");						
			int id = Integer.parseInt(request.getParameter("id"));			
			String vtCode = request.getParameter("vt_code");				
			Where where = new Where();				
			where.add(new Eq("1", 1));				
			where.and(new Eq("check_batch_id", id));							
			List<CheckBatch> checkbatchList = (List<CheckBatch>) billEngine.loadBillByBillType(sc,billTypeId, null, where,null, null);											
			if(ListUtils.isEmpty(checkbatchList)) throw new NontaxException("没有查询到该批次号所对应的信息！");								
			// The vt_code request parameter selects the service. Other values cancel nothing but
			// still report success.
			if("2555".equals(vtCode)){
				check2555Service.cancelCheck(sc,checkbatchList);
			}else if("2557".equals(vtCode)){
				check2557Service.cancelCheck(sc,checkbatchList);
			}			
			writer.write("对账凭证作废成功！");						
		} catch (Exception ex) {								
			logger.error("发送对账报文失败，原因：" + ex.getMessage(), ex);			
			response.setStatus(417);				
			writer.write("发送对账报文失败，原因：" + ex.getMessage());						
		}		
		return null;
	}
	
	/**
	 * 对账不平查询
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/queryDiscrepancies.do")
	@ResponseBody
	public Object queryDiscrepancies(HttpServletRequest request, HttpServletResponse response){
		try{
			Session sc = copySession(request);
						
			// The page and the column names come from RootController helpers, and the same column
			// list is later used to build the result.
			Paging page = parsePage(request);
			List<String> filedNames = parseFieldNames(request, "filedNames");
			
			int id = Integer.parseInt(request.getParameter("check_batch_id"));
			ConditionObj obj = new ConditionObj();
			// The conditions keep only detail rows of the requested batch whose check_status
			// equals 2.
			obj.and("objsrc_5552.check_batch_id", "=", id, null);
			obj.and("objsrc_5552.check_status", "=", 2, null);						
			long billTypeId = Parameters.getLongParameter("pay.billtype.checkdetail");
			
			ReturnPage returnPage = iNontaxPayableService.loadNontaxVoucher(sc, filedNames, billTypeId, obj, page);
			// Because of @ResponseBody, Spring serialises the returned page result itself instead
			// of this method writing to the response.
			return buildPageResult(returnPage, filedNames);
		} catch(Exception ex){
			logger.error("发送对账报文失败，原因：" + ex.getMessage(), ex);			
			response.setStatus(417);
			// On failure the method returns null with status 417, so the client gets an empty body
			// and no message.
			return null;
		}
	}
}
