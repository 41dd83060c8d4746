/*
 * Backs the pages that prepare, save, request payment for, cancel, pay and submit for audit pay
 * vouchers. Every handler clones the Session object stored under "session" and, when a numeric
 * menu_id parameter is present, sets it as the clone's current menu. The clone is then passed to
 * the injected preparation or payment service. Results are written straight to the response
 * writer, and each handler returns null. A failure is signalled to the page by HTTP status 417
 * plus a text reason; the save handler builds the whole voucher here from a loaded plan detail and
 * request parameters.
 */
package grp.pt.pb.web;

import grp.pt.bill.BizType;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.ConditionPartObj;
import grp.pt.idgen.IdGen;
import grp.pt.pb.common.IPbCommonService;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.plan.BudgetNoteService;
import grp.pt.pb.plan.PlanDetail;
import grp.pt.pb.preparepay.IPreparePayService;
import grp.pt.pb.util.JsonUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.pb.util.VtConstant;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;

import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 代编凭证管理
 * 
 *
 */
@Controller
public class PreparePayController extends RootController{
	private static Logger log=Logger.getLogger(PreparePayController.class);
	/**
	 * Injected collaborators: budgetNoteService supplies the plan detail a new voucher is copied
	 * from, payService performs payment and audit, commonService is handed to checkVoucherSyn, and
	 * preparePayService saves, requests payment for and cancels vouchers.
	 */
	@Autowired
	private BudgetNoteService budgetNoteService;
    @Autowired
    private PayService payService;  
    @Autowired
    private IPbCommonService commonService;  
    @Autowired
    private IPreparePayService preparePayService;
    
	/**
	 * 请求支付
	 */
	@RequestMapping("/requestPay.do")
	public Object requestPay(HttpServletRequest request,HttpServletResponse response){
		// Kept null until getWriter succeeds, so the error block after the try can tell whether
		// there is anywhere to write the failure reason.
		PrintWriter writer = null;
		String errorMsg = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session)request.getSession().getAttribute("session");
			// The menu id below is set on the object returned by clone(), not on the Session
			// object held in the HTTP session.
			Session sc = (Session)session.clone();
			
			String menuId = request.getParameter("menu_id");
			if(StringUtil.isNotEmpty(menuId)){
				// A non-numeric menu_id throws NumberFormatException here, which the generic catch
				// turns into the "凭证库接口调用失败" reason.
				sc.setCurrMenuId(Integer.parseInt(menuId));
			}else{
				log.error("/requestPay.do没有菜单id");
			}
			
			// Only the first voucher of the returned list is used; an empty list makes get(0)
			// throw, and that exception is reported through the generic catch.
			List<PayVoucher> payVoucherList = (List<PayVoucher>)checkVoucherSyn(request,commonService);
			
			Map<String,Boolean> msgMap = preparePayService.saveAndRequestPay(sc, payVoucherList.get(0));
			
			boolean flag = false;
			String msg = "";
			// The loop keeps the last entry, so the service is expected to return a single
			// message-to-success pair; for example {"已请求":true} gives msg "已请求" and flag true,
			// while an empty map leaves flag false and msg "", producing a 417 with an empty
			// reason.
			for (String msgKey:msgMap.keySet()) {
				msg = msgKey;
				flag = msgMap.get(msgKey);
			}

			if(flag){
				writer.write(msg);
			}else{
			  	response.setStatus(417);
			  	writer.write("请求支付失败，原因："+msg+"");
			}
		}catch(PbException pe){
		    // PbException is mapped to a fixed reason and, unlike other exceptions, is not logged.
		    errorMsg="返回报文为空！";
		}catch (Exception ex) {
			log.error("请求支付失败，原因："+ex.getMessage(),ex);
			errorMsg = "凭证库接口调用失败";
		}
		// The error reason is written only after the try block; if getWriter itself failed, writer
		// is still null and the client gets no body.
		if(writer!=null && errorMsg!=null){
		  	response.setStatus(417);
		  	writer.write("请求支付失败，原因："+errorMsg);
		}
		return null;
	}
	
	/**
	 * 保存代编凭证
	 */
	@RequestMapping("/saveAndRequestPay.do")
	public Object saveAndRequestPay(HttpServletRequest request,HttpServletResponse response){
		PrintWriter writer = null;
        try{
            response.setContentType("text/html;charset=UTF-8");
            writer = response.getWriter();
            Session session = (Session)request.getSession().getAttribute("session");
			Session sc = (Session)session.clone();
			
            String menuId = request.getParameter("menu_id");
			if(StringUtil.isNotEmpty(menuId)){
				sc.setCurrMenuId(Integer.parseInt(menuId));
			}else{
				log.error("/saveAndRequestPay.do没有菜单id");
			}
            String pay_mgr_code = request.getParameter("pay_mgr_code");
            String pay_mgr_name = request.getParameter("pay_mgr_name");
            String planDetailJson = request.getParameter("planDetail");
            
            // The planDetail parameter is parsed as a JSON object, but only its plan_detail_id
            // value is read, to build an "and plan_detail_id = value" condition for loading the
            // plan detail.
            Map<String,String> whereObj = JsonUtil.getMap4Json(planDetailJson);
            String key = "plan_detail_id";
            ConditionObj obj = new ConditionObj();
            obj.addConditionPartObj(new ConditionPartObj("and", false, key, "=", whereObj.get(key), false, false, null));
            PlanDetail planDetail = budgetNoteService.loadPlanDetail(sc, obj);
            PayVoucher voucher = new PayVoucher();
            // One generated numeric id serves as both the numeric and the string voucher id.
            voucher.setPay_voucher_id(IdGen.genNumId());
            voucher.setStr_voucher_id(voucher.getPay_voucher_id()+"");

            voucher.setAdmdiv_code(request.getParameter("admdiv_code"));
            voucher.setVoucherType(request.getParameter("voucherType")); 
            // The voucher type code is fixed to the ACCREDIT constant; together with admdiv_code
            // it also selects the BizType at the later lookup.
            voucher.setVt_code(VtConstant.ACCREDIT_VT_CODE);
            // Funding, classification, agency, clearing-bank and paying-account fields come from
            // the loaded plan detail, while payee, settlement, summary and amount fields come from
            // request parameters.
            voucher.setFund_type_code(planDetail.getFund_type_code());
            voucher.setFund_type_name(planDetail.getFund_type_name());
            voucher.setPro_cat_code(planDetail.getPro_cat_code());
            voucher.setPro_cat_name(planDetail.getPro_cat_name());
            voucher.setSup_dep_code(planDetail.getSup_dep_code());
            voucher.setSup_dep_name(planDetail.getSup_dep_name());
            voucher.setAgency_code(planDetail.getAgency_code());
            voucher.setAgency_name(planDetail.getAgency_name());
            voucher.setExp_func_code(planDetail.getExp_func_code());
            voucher.setExp_func_name(planDetail.getExp_func_name());
            voucher.setExp_eco_code(planDetail.getExp_eco_code());
            voucher.setExp_eco_name(planDetail.getExp_eco_name()); 
            voucher.setExp_eco_code1(request.getParameter("exp_eco_code1"));
            voucher.setExp_eco_code2(request.getParameter("exp_eco_code2"));
            voucher.setExp_eco_name1(request.getParameter("exp_eco_name1"));
            voucher.setExp_eco_name2(request.getParameter("exp_eco_name2")); 
            voucher.setSet_mode_code(request.getParameter("set_mode_code"));
            voucher.setSet_mode_name(request.getParameter("set_mode_name"));  
            voucher.setClear_bank_code(planDetail.getClear_bank_code());
            voucher.setClear_bank_name(planDetail.getClear_bank_name());  
            
            voucher.setPayee_account_no(request.getParameter("payee_account_code"));//收款人账号
            voucher.setPayee_account_name(request.getParameter("payee_account_name"));
            voucher.setPayee_account_bank(request.getParameter("payee_account_bank"));
            voucher.setPayee_account_bank_no(request.getParameter("payeeBankNo"));                
           
            // Thousands separators are stripped before parsing, so "1,234.50" becomes 1234.50; a
            // missing plan_amount throws here and ends in the 417 reply.
            voucher.setOri_pay_amount(new BigDecimal(request.getParameter("plan_amount").replaceAll(",", "")));
            voucher.setOri_payee_account_no(request.getParameter("payee_account_code"));
            voucher.setOri_payee_account_name(request.getParameter("payee_account_name"));
            voucher.setOri_payee_account_bank(request.getParameter("payee_account_bank"));    
            
            voucher.setPay_account_no(planDetail.getPay_account_code());//付款账号
            voucher.setPay_account_id(planDetail.getPay_account_id());
            voucher.setPay_account_name(planDetail.getPay_account_name());
            voucher.setPay_account_bank(planDetail.getPay_account_bank());  
            
            voucher.setPay_amount(new BigDecimal(request.getParameter("plan_amount").replaceAll(",", "")));  
            voucher.setFin_feedback_status(-1); 

            voucher.setPay_summary_code(request.getParameter("pay_summary_code"));
            voucher.setPay_summary_name(request.getParameter("pay_summary_name"));
            // pay_summary_id must be present and an integer, otherwise parsing throws and the save
            // fails with 417.
            voucher.setPay_summary_id(Integer.parseInt(request.getParameter("pay_summary_id")));
            
            voucher.setPay_mgr_code(request.getParameter("pay_mgr_code"));
            voucher.setPay_mgr_name(request.getParameter("pay_mgr_name"));  
            
            /*代发*/
            voucher.setPb_set_mode_code(request.getParameter("pbSetModeCode"));
            voucher.setPb_set_mode_name(request.getParameter("pbSetModeName"));
            voucher.setCheckNo(request.getParameter("checkNo")); 
            
            voucher.setDep_pro_code(planDetail.getDep_pro_code());
            voucher.setDep_pro_name(planDetail.getDep_pro_name());
            // The bill type and business type ids stamped on the voucher come from the
            // configuration entry for this region code and voucher type code.
            BizType bizType = StaticApplication.getPbConfigService().getBizTypeByVtCode(voucher.getAdmdiv_code(), voucher.getVt_code());
            voucher.setBill_type_id(bizType.getBillTypeId());
            voucher.setBiz_type_id(bizType.getBizTypeId());

            // Reassigns the original amount to the pay amount, which holds the same parsed
            // plan_amount value.
            voucher.setOri_pay_amount(voucher.getPay_amount());
            // Fixed initial values for a new voucher: valid flag 1, print count 0, send flag 0 and
            // status code "14".
            voucher.setIs_valid(1);
            voucher.setPrint_num(0);
            voucher.setLast_ver(DateTimeUtils.getLastVer());
            voucher.setSend_flag(0);           
            voucher.setVoucher_status("14");
            
            // The result map follows the same single-entry message-to-success convention as in
            // requestPay.
            Map<String,Boolean> msgMap = preparePayService.savePayVoucher(sc, voucher);
            
            boolean flag = false;
            String msg = "";
            for (String msgKey:msgMap.keySet()) {
            	msg = msgKey;
            	flag = msgMap.get(msgKey);
            }

			if(flag){
                // The success reply is assembled by string concatenation with single quotes, and
                // the message is placed after a leading space.
                writer.write("{'success':'true','message':' "+ msg +"'}");
			}else{
			  // Throwing sends a failed save to the catch below, so the service message is logged
			  // and returned with status 417.
			  throw new Exception(msg);
			}
        }catch (Exception ex) {
            log.error("代编凭证录入失败，原因：" + ex.getMessage(), ex);
            response.setStatus(417);
            writer.write("代编录入失败，原因：" + ex.getMessage());
        }
		return null;
	}	
	
    /**
     * 作废凭证
     * @param request
     * @param response
     * @return
     */
    @RequestMapping(value = "/invalidateNoPayment.do", method = RequestMethod.POST)
    @ResponseBody
    public Object toVoidPayVoucher(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            response.setContentType("text/html;charset=UTF-8");
            writer = response.getWriter();
            Session session = (Session)request.getSession().getAttribute("session");
			Session sc = (Session)session.clone();
			
            String menuId = request.getParameter("menu_id");
			if(StringUtil.isNotEmpty(menuId)){
				sc.setCurrMenuId(Integer.parseInt(menuId));
			}else{
				log.error("/invalidateNoPayment.do没有菜单id");
			}
			
            // Only the first voucher is cancelled, using the invalidRes parameter passed through
            // to the service unchanged.
            List<PayVoucher> payVouList = (List<PayVoucher>)checkVoucherSyn(request,commonService);
            String invalidRes = request.getParameter("invalidRes");
            preparePayService.toVoidPayVoucher(sc, payVouList.get(0), invalidRes);
            writer.write("作废成功");
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            response.setStatus(417);
            // The reply reports the message of the exception's cause rather than the exception's
            // own message.
            writer.write("作废失败，原因:" + e.getCause().getMessage());
        }
        return null;
    }	
    
    /**
     * 支付凭证
     * @param request
     * @param response
     * @return
     */
    @RequestMapping(value = "/cashPayForHB.do", method = RequestMethod.POST)
    @ResponseBody
    public Object cashPayForHB(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            response.setContentType("text/html;charset=UTF-8");
            writer = response.getWriter();
            Session session = (Session)request.getSession().getAttribute("session");
			Session sc = (Session)session.clone();
			
            String menuId = request.getParameter("menu_id");
			if(StringUtil.isNotEmpty(menuId)){
				sc.setCurrMenuId(Integer.parseInt(menuId));
			}else{
				log.error("/cashPayForHB.do没有菜单id");
			}
			
            List<PayVoucher> payVouList = (List<PayVoucher>)checkVoucherSyn(request,commonService);
            // The whole voucher list is passed to the payment service together with the literal 0.
            payService.acceptCommonSignPayVoucher(sc, payVouList, 0);
            writer.write("支付成功");
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            response.setStatus(417);
            writer.write("支付失败，原因:" + e.getCause().getMessage());
        }
        return null;
    }

    /**
     * 送审
     * @param request
     * @param response
     * @return
     */
    @RequestMapping(value = "/submitForHB.do", method = RequestMethod.POST)
    @ResponseBody
    public Object submitPayVoucher(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            response.setContentType("text/html;charset=UTF-8");
            writer = response.getWriter();
            Session session = (Session)request.getSession().getAttribute("session");
			Session sc = (Session)session.clone();
			
            String menuId = request.getParameter("menu_id");
			if(StringUtil.isNotEmpty(menuId)){
				sc.setCurrMenuId(Integer.parseInt(menuId));
			}else{
				log.error("/submitForHB.do没有菜单id");
			}
			
            List<PayVoucher> payVouList = (List<PayVoucher>)checkVoucherSyn(request,commonService);
            // Every voucher returned by checkVoucherSyn is submitted for audit in one service
            // call.
            payService.auditPayVoucher(sc, payVouList);
            writer.write("送审成功");
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            response.setStatus(417);
            writer.write("送审失败，原因:" + e.getCause().getMessage());
        }
        return null;
    }
}
