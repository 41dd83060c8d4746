/*
 * Serves the web actions on demand notes (DemandNoteVoucher): listing them, signing and sending to
 * finance, returning with a reason, resending, adding an account, automatic and manual transfer,
 * sending to the PBC, loading zero-balance accounts and cancelling a stamp. Most actions follow
 * one pattern: copy the session, build the voucher list with PbUtil.checkVoucherSyn and
 * commonService, hand it to INontaxService, and write a plain-text message. Every action writes to
 * the response itself and returns null. On an exception the catch logs it, except in loadVoucher,
 * sets status 417 and writes the reason.
 */
package grp.pt.pb.nontax.web;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.common.IBankAccountService;
import grp.pt.pb.common.IPbCommonService;
import grp.pt.pb.nontax.DemandNoteVoucher;
import grp.pt.pb.nontax.INontaxService;
import grp.pt.pb.util.ConditionObjUtils;
import grp.pt.pb.util.JsonUtil;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.web.RootController;
import grp.pt.util.model.Session;

import java.io.PrintWriter;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JsonConfig;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class NontaxController extends RootController {
	
	@Autowired
	private INontaxService iNontaxService;
	@Autowired
	private IPbCommonService commonService;
	@Autowired
	private IBankAccountService bankAccountService;
	private static Logger log = Logger.getLogger(NontaxController.class);
	
	@RequestMapping("/loadReceipt.do")	
	public Object loadVoucher(HttpServletRequest request,HttpServletResponse response){
		// The content type is set before getWriter so that the writer uses UTF-8, which the
		// Chinese messages need.
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter writer = null;
		// 获取sc
		Session sc = copySession(request);
		// 获取查询条件 order_by默认值
		ConditionObj obj = super.convertConditionMap(sc, request, "demandnote_voucher_id", "asc");

		// Paging parsing, the filedNames check and the service query all sit outside the try.
		// Their exceptions leave the method instead of becoming a 417 response.
		Paging page = new Paging();
		page.setStartIndex(Integer.parseInt(request.getParameter("start")));
		page.setNowPage(Integer.parseInt(request.getParameter("page"))); // 当前页
		page.setNowPageNo(Integer.parseInt(request.getParameter("limit"))); // 每页显示条数
		
		// 需要加载的字段名称
		String filedNames[] = null;
		// A request without filedNames gets an empty body and no error status.
		if(request.getParameter("filedNames") == null){
			return null;
		}else{
			filedNames = JsonUtil.getStringArray4Json(request.getParameter("filedNames"));
		}
		List<String> fieldNames =  Arrays.asList(filedNames);

		// 获取查询条数
		page.setLoadDataCount(true);

		// 根据查询条件查询缴款通知单
		ReturnPage returnPage = iNontaxService.loadDemanDnotes(sc, fieldNames,obj, page);

		String jsonArray = null;
		try {
			writer = response.getWriter();

			// The same fieldNames list limits both the query and the JSON columns.
			jsonArray = JsonUtil.getListViewPaging(returnPage,fieldNames);
			writer.write(jsonArray.toString());
		} catch (Exception e) {
			response.setStatus(417);	
			writer.write("缴款通知单查询失败,原因:" + e.getMessage() + "");
		}
		return null;
	}
	
	/**
	 * 签章并发送至财政
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/signAndSend.do")
	public Object signAndSendVoucher(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			// The content type is set before getWriter; the actions that skip this line write with
			// the container's default encoding.
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session sc = copySession(request);			
			// The cast assumes checkVoucherSyn returns DemandNoteVoucher items. A mismatch shows
			// up when the service reads the elements, inside the try.
			List<DemandNoteVoucher> payList = (List<DemandNoteVoucher>) PbUtil.checkVoucherSyn(sc, request, commonService);
			iNontaxService.sendDemanDNotesToFin(sc, payList);
			writer.write("签章发送成功！");

		} catch (Exception ex) {
			response.setStatus(417);
			log.error("签章发送失败，原因：" + ex.getMessage(), ex);
			writer.write("签章发送失败,原因:" + ex.getMessage());
		}
		return null;
	}
	
	/**
	 * 退回时需要输入理由
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/return2fin.do")
	public Object returnVoucher(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session sc = copySession(request);

			List<DemandNoteVoucher> payList = (List<DemandNoteVoucher>) PbUtil.checkVoucherSyn(sc, request, commonService);
			// return_reason is passed through as it arrives and is null when the parameter is
			// absent.
			String return_reason = request.getParameter("return_reason");
			iNontaxService.returnDemanDNotesToFin(sc, payList, return_reason);

			writer.write("退回成功！");

		} catch (Exception ex) {

			log.error("退回失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);

			writer.write("退回失败,原因:" + ex.getMessage());
		}
		return null;
	}
	
	/**
	 * 重新通知财政，央行
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/sendDemandNoteAgain.do")
	public Object sendDemandNoteAgain(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session sc = copySession(request);
			String type = request.getParameter("type");

			List<DemandNoteVoucher> payList = (List<DemandNoteVoucher>) PbUtil.checkVoucherSyn(sc, request, commonService);
			// type "1" resends through sendDemandNotePbcAgain and "2" through
			// sendDemandNoteFinAgain. Any other value sends nothing but still reports success.
			if ("1".equals(type)) {
				iNontaxService.sendDemandNotePbcAgain(sc, payList);
			} else if ("2".equals(type)) {
				iNontaxService.sendDemandNoteFinAgain(sc, payList);
			}
			writer.write("发送成功！");

		} catch (Exception ex) {

			log.error("发送失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("发送失败,原因:" + ex.getMessage());
		}

		return null;
	}
	
	/**
	 * 缴款通知单补录账号
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/noTaxAddAccount1.do")
	@ResponseBody
	public Object addAccountForDeman(HttpServletRequest request,
			HttpServletResponse response, @RequestBody DemandNoteVoucher note) {
		// The note is bound from the JSON request body by @RequestBody rather than built through
		// checkVoucherSyn, so it is a single voucher and is not looked up first.
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session sc = copySession(request);

			iNontaxService.addAccountForDemanDNote(sc, note);
			writer.write("补录账号成功！");

		} catch (Exception ex) {
			response.setStatus(417);
			log.error("补录账号失败，原因：" + ex.getMessage(), ex);
			writer.write("补录账号失败,原因:" + ex.getMessage());

		}

		return null;
	}
	
	/**
	 * 自动转账处理
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/noTaxPay.do")
	public Object noTaxPay(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session sc = copySession(request);

			List<DemandNoteVoucher> payList = (List<DemandNoteVoucher>) PbUtil.checkVoucherSyn(sc, request, commonService);
			// The pay flag is true here and false in the manual-transfer action; that flag is the
			// only difference between the two calls.
			iNontaxService.pay(sc, payList, true);

			writer.write("转账成功！");

		} catch (Exception ex) {

			log.error("转账失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);

			writer.write("转账失败,原因:" + ex.getMessage());

		}

		return null;
	}
	
	/**
	 * 人工处理
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/notaxArtificialPay.do")
	public Object notaxArtificialPay(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		PrintWriter writer = null;
		try {

			writer = response.getWriter();
			Session sc = copySession(request);

			List<DemandNoteVoucher> payList = (List<DemandNoteVoucher>) PbUtil.checkVoucherSyn(sc, request, commonService);

			// The tra_no parameter is set only on the first voucher. An empty list throws
			// IndexOutOfBoundsException, which the catch reports as 417.
			payList.get(0).setTra_no(request.getParameter("tra_no"));
			
			iNontaxService.pay(sc, payList, false);

			writer.write(" 人工转帐成功!");

		} catch (Exception ex) {

			log.error("人工转账失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);

			writer.write("人工转账失败,原因:" + ex.getMessage());

		}

		return null;
	}
	
	/**
	 * 发送至人行
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/noTaxSendVoucher.do")
	public Object sendVoucherToPBC(HttpServletRequest request,
			HttpServletResponse response) {

		PrintWriter writer = null;

		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session sc = copySession(request);

			List<DemandNoteVoucher> payList = (List<DemandNoteVoucher>) PbUtil.checkVoucherSyn(sc, request, commonService);

			iNontaxService.sendDemanDNotesToPBC(sc, payList);
			writer.write("发送成功");

		} catch (Exception ex) {
			response.setStatus(417);
			log.error("发送失败，原因：" + ex.getMessage(), ex);
			writer.write("发送失败,原因:" + ex.getMessage());
		}

		return null;
	}
	
	/**
	 * 补录账号，加载网点预算单位零余额账户
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/noTaxQueryAccount.do")
	public Object loadBudgetAccountOfBank(HttpServletRequest request,
			HttpServletResponse response) {

		PrintWriter writer = null;
		response.setContentType("text/html;charset=UTF-8");
		Session sc = copySession(request);

		try {
			String jsonMap = request.getParameter("jsonMap");

			Paging page = new Paging();
			page.setStartIndex(Integer.parseInt(request.getParameter("start"))); // 开始
			page.setNowPage(Integer.parseInt(request.getParameter("page"))); // 当前页
			page.setNowPageNo(Integer.parseInt(request.getParameter("limit")));

			writer = response.getWriter();

			// Conditions come from the jsonMap parameter through ConditionObjUtils, not from
			// convertConditionMap as in the listing actions.
			ConditionObj obj = ConditionObjUtils.getConditionObj(sc, jsonMap);

			// The query is always narrowed to accounts whose account_type_code is "91", on top of
			// the caller's conditions.
			obj.and("account_type_code", "=", "91", "");

			ReturnPage returnPage = bankAccountService.loadAccount(sc, obj, page);

			// Only the rows of the page are serialised, so no total count reaches the client.
			String bankAccounts = JsonUtil.getJsonString4List(returnPage.getPageData(), new JsonConfig());
			response.getWriter().write(bankAccounts);

		} catch (Exception e) {
			log.error(e.getMessage(), e);
			response.setStatus(417);	
			writer.write("加载网点预算单位零余额账户失败！"+"原因："+e.getMessage());

		}

		return null;

	}
	
	/**
	 * 已签章/已网点通发送凭证的退签章操作
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/cancelStamp.do")
	public Object cancelStamp(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session sc = copySession(request);

			// Like the other actions, the cancel applies to whatever list checkVoucherSyn returns
			// for this request.
			List<DemandNoteVoucher> payList = (List<DemandNoteVoucher>) PbUtil.checkVoucherSyn(sc, request, commonService);
			iNontaxService.cancelStamp(sc, payList);

			writer.write("撤销签章成功！");

		} catch (Exception ex) {
			log.error("撤销签章失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);

			writer.write("撤销签章失败,原因:" + ex.getMessage());
		}

		return null;
	}
}
