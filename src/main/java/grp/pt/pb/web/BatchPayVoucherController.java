/*
 * Spring MVC endpoints for listing, transferring, sending, returning and manually confirming batch
 * and single pay vouchers, each writing its answer straight to the servlet writer and returning
 * null. Every handler except updatePayRequestBankNo first calls initAction, which sets the UTF-8
 * content type and takes the Session from the HTTP session, updating its current menu id. Query
 * handlers build a Paging and a ConditionObj from request parameters, pass the requested field
 * names to a service and serialize the ReturnPage with JsonUtil. Action handlers resolve the
 * selected bills through PbUtil.checkVoucherSyn and hand them to BatchPayService; the two bulk
 * handlers load bills by type through BillEngine and run BatchTransferThread on a new thread.
 * Failures are logged and answered with status 417 and a message.
 */
package grp.pt.pb.web;

import grp.pt.bill.BillEngine;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.ConditionPartObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.common.model.ConditionPage;
import grp.pt.database.SQLUtil;
import grp.pt.database.sql.OrderBy;
import grp.pt.database.sql.Where;
import grp.pt.pb.common.IPbCommonService;
import grp.pt.pb.common.impl.PayCommonService;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.BatchPayRequest;
import grp.pt.pb.payment.BatchPayService;
import grp.pt.pb.payment.BatchPayVoucher;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.payment.impl.BatchTransferThread;
import grp.pt.pb.util.BillUtils;
import grp.pt.pb.util.ConditionObjUtils;
import grp.pt.pb.util.JsonUtil;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.Parameters;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.util.HtmlUtils;

/**
 * 批量支付凭证控制类
 */
@Controller
public class BatchPayVoucherController {

	/**
	 * Shared by all handlers; the error paths pass the exception so the stack trace is logged with
	 * the message.
	 */
	private static Logger log = Logger.getLogger(BatchPayVoucherController.class);

	/**
	 * Passed to PbUtil.checkVoucherSyn, which turns the request's selected bills into the typed
	 * lists the action handlers cast to.
	 */
	@Autowired
	private IPbCommonService commonService;

	/**
	 * Runs the batch queries and transfers, and is also handed to BatchTransferThread for the
	 * background bulk transfers.
	 */
	@Autowired
	private BatchPayService batchPayService;

	/**
	 * Used only to load whole bill lists by bill type for the bulk operations in
	 * transferAllOfficial and the loadP*BatchVouchers helpers.
	 */
	@Autowired
	private BillEngine billEngine;

	/**
	 * Serves the single pay voucher queries and the bank number update.
	 */
	@Autowired
	private PayService payService;

	/**
	 * Loads the detail rows that receipt attaches to the selected batch vouchers.
	 */
	@Autowired
	private PayCommonService payCommonService;

	/**
	 * 查询批量支付凭证
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/loadPLBatchPayVoucher.do")
	public Object loadPLBatchPayVoucher(HttpServletRequest request, HttpServletResponse response) {
		// writer stays null until getWriter succeeds; the body is written directly, so the
		// returned null is not used as a view.
		PrintWriter writer = null;
		try {
			Session sc = initAction(request, response);
			writer = response.getWriter();
			Paging page = new Paging();
			// start is the row offset, page the page number and limit the rows per page; for
			// example start=20, page=3, limit=10 asks for the third page of ten rows. A missing or
			// non-numeric value throws NumberFormatException, which the catch turns into a 417
			// reply.
			page.setStartIndex(Integer.parseInt(request.getParameter("start")));
			page.setNowPage(Integer.parseInt(request.getParameter("page")));
			page.setNowPageNo(Integer.parseInt(request.getParameter("limit")));
			page.setLoadDataCount(true);
			ConditionObj obj = ConditionObjUtils.getConditionObj(sc, request.getParameter("conditionObj"),
					request.getParameter("sort"));
			// The condition object is parsed before this check, so a bad conditionObj still yields
			// 417; when only filedNames is missing the client gets an empty body with the default
			// status.
			if (request.getParameter("filedNames") == null) {
				return null;
			}
			// filedNames is a JSON array; the same fixed-size list selects the columns and orders
			// them in the JSON output.
			String[] fileds = JsonUtil.getStringArray4Json(request.getParameter("filedNames"));
			List<String> filedNames = Arrays.asList(fileds);
			ReturnPage returnPage = batchPayService.loadPLBatchPayVouchers(sc, filedNames, obj, page);
			String jsonArray = JsonUtil.getListViewPaging(returnPage, filedNames);
			writer.write(jsonArray.toString());
		} catch (Exception ex) {
			log.error("数据检索失败，原因：" + ex.getMessage(), ex);
			// Query failures are HTML-escaped before writing because the response was declared
			// text/html in initAction.
			response.setStatus(417);
			writer.write("数据检索失败,原因:" + HtmlUtils.htmlEscape(ex.getMessage()));
		}
		return null;
	}

	/**
	 * 查询批量支付明细凭证
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/loadPLBatchPayVoucherRequest.do")
	public Object loadPLBatchPayVoucherRequest(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			Session sc = initAction(request, response);
			writer = response.getWriter();
			Paging page = new Paging();
			page.setStartIndex(Integer.parseInt(request.getParameter("start")));
			page.setNowPage(Integer.parseInt(request.getParameter("page")));
			page.setNowPageNo(Integer.parseInt(request.getParameter("limit")));
			page.setLoadDataCount(true);
			ConditionObj obj = ConditionObjUtils.getConditionObj(sc, request.getParameter("conditionObj"),
					request.getParameter("sort"));
			if (request.getParameter("filedNames") == null) {
				return null;
			}
			String[] fileds = JsonUtil.getStringArray4Json(request.getParameter("filedNames"));
			List<String> filedNames = Arrays.asList(fileds);
			// Same flow as loadPLBatchPayVoucher, but the rows come from loadPLBatchPayReqs, the
			// detail level of the batch vouchers.
			ReturnPage returnPage = batchPayService.loadPLBatchPayReqs(sc, filedNames, obj, page);
			String jsonArray = JsonUtil.getListViewPaging(returnPage, filedNames);
			writer.write(jsonArray.toString());
		} catch (Exception ex) {
			log.error("数据检索失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("数据检索失败,原因:" + HtmlUtils.htmlEscape(ex.getMessage()));
		}
		return null;
	}

	/**
	 * 按人发放
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/transferPLRequest.do")
	public Object transferPLRequest(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			Session sc = initAction(request, response);
			writer = response.getWriter();
			// Checked before checkVoucherSyn, so a multi-bill selection is rejected without
			// loading anything when pb.trans.singleTrans is 1.
			validateSingle(request, response);
			List<BatchPayRequest> batchPayRequestList = (List<BatchPayRequest>) PbUtil.checkVoucherSyn(sc, request,
					commonService);
			// true selects paying out by detail; transferBackPLRequest makes the same call with
			// false to return the details.
			batchPayService.batchTransferByDetails(sc, batchPayRequestList, true);
			writer.write("按人发放成功");
		} catch (Exception ex) {
			log.error("按人发放失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("按人发放失败,原因:" + ex.getMessage());
		}
		return null;
	}

	/**
	 * 按单发放
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/transferPLVoucher.do")
	public Object transferPLVoucher(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			Session sc = initAction(request, response);
			writer = response.getWriter();
			validateSingle(request, response);
			List<BatchPayVoucher> batchPayVoucherList = (List<BatchPayVoucher>) PbUtil.checkVoucherSyn(sc, request,
					commonService);
			// Transfers whole batch vouchers rather than individual detail rows; validateSingle
			// above applies the same single-bill rule.
			batchPayService.batchTransferByBill(sc, batchPayVoucherList);
			writer.write("按单发放成功");
		} catch (Exception ex) {
			log.error("按单发放失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("按单发放失败,原因:" + ex.getMessage());
		}
		return null;
	}

	/**
	 * 批量发放
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@SuppressWarnings("unchecked")
	@RequestMapping(value = "/transferAllPL.do")
	public Object transferAllPL(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			Session sc = initAction(request, response);
			writer = response.getWriter();

			// Selection comes from conditionObj, not from billIds, so every matching batch voucher
			// is loaded and validateSingle is not applied.
			List<BatchPayVoucher> batchPayVoucherList = loadPLBatchVouchers(request.getParameter("conditionObj"), sc);
			// An empty result is not an error: the client gets a notice with the normal status.
			if (batchPayVoucherList == null || batchPayVoucherList.size() == 0) {
				writer.write("没有未发放的凭证！");
			} else {
				// The transfer runs on a new thread and the request returns at once; exceptions
				// raised inside it never reach this catch, and the same Session object is used by
				// both. The batch list goes in the third argument with null in the fourth, the
				// reverse of transferAllOfficial.
				new Thread(new BatchTransferThread(sc, batchPayService, batchPayVoucherList, null)).start();
				writer.write("批量发放操作转入后台运行，请选择当前状态为“发放中”来查看操作进度！");
			}
		} catch (Exception ex) {
			log.error("批量发放失败,原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("批量发放失败,原因:" + ex.getMessage());
		}
		return null;
	}

	/**
	 * 按人退回
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/transferBackPLRequest.do")
	public Object transferBackPLRequest(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			Session sc = initAction(request, response);
			writer = response.getWriter();
			validateSingle(request, response);
			List<BatchPayRequest> batchPayRequestList = (List<BatchPayRequest>) PbUtil.checkVoucherSyn(sc, request,
					commonService);
			// false makes batchTransferByDetails return the selected details instead of paying
			// them, which is the only difference from transferPLRequest.
			batchPayService.batchTransferByDetails(sc, batchPayRequestList, false);
			writer.write("按明细退回成功");
		} catch (Exception ex) {
			log.error("按明细退回失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("按明细退回失败,原因:" + ex.getMessage());
		}
		return null;
	}

	/**
	 * 发送支付凭证
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/receipt.do")
	public Object receipt(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			Session sc = initAction(request, response);
			writer = response.getWriter();
			List<BatchPayVoucher> bpVouchers = (List<BatchPayVoucher>) PbUtil.checkVoucherSyn(sc, request,
					commonService);
			// billTypeId is required; a missing value throws NumberFormatException and the send is
			// answered with 417.
			long billTypeId = Long.parseLong(request.getParameter("billTypeId"));
			// The ids of the selected vouchers drive loadDetailsByBill, which fetches the detail
			// rows of all of them in one call.
			long[] ids = BillUtils.getBillIds(bpVouchers);

			List<BatchPayRequest> details = (List<BatchPayRequest>) payCommonService.loadDetailsByBill(sc, billTypeId,
					ids, null);
			// Each detail is attached to its parent voucher by the batchpay_voucher_id field
			// before signing, so the vouchers carry their detail rows when sent.
			PbUtil.setBillDetails(bpVouchers, details, "batchpay_voucher_id");
			batchPayService.signAndSendBatchPayVoucher(sc, bpVouchers);
			writer.write("发送成功");
		} catch (Exception ex) {
			log.error("发送失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("发送失败,原因:" + ex.getMessage());
		}
		return null;
	}

	/**
	 * 查询支付凭证明细
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/loadBatchPayVoucherRequestForSRCB.do")
	public Object loadBatchPayVoucherRequestForSRCB(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			Session sc = initAction(request, response);
			writer = response.getWriter();
			Paging page = new Paging();
			page.setStartIndex(Integer.parseInt(request.getParameter("start")));
			page.setNowPage(Integer.parseInt(request.getParameter("page")));
			page.setNowPageNo(Integer.parseInt(request.getParameter("limit")));
			page.setLoadDataCount(true);
			ConditionObj obj = ConditionObjUtils.getConditionObj(sc, request.getParameter("conditionObj"),
					request.getParameter("sort"));
			if (request.getParameter("filedNames") == null) {
				return null;
			}
			String[] fileds = JsonUtil.getStringArray4Json(request.getParameter("filedNames"));
			List<String> filedNames = Arrays.asList(fileds);
			// Unlike the batch queries above, detail rows come from payService.loadPayReqs.
			ReturnPage returnPage = payService.loadPayReqs(sc, filedNames, obj, page);
			String jsonArray = JsonUtil.getListViewPaging(returnPage, filedNames);
			writer.write(jsonArray.toString());
		} catch (Exception ex) {
			log.error("数据检索失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("数据检索失败,原因:" + HtmlUtils.htmlEscape(ex.getMessage()));
		}
		return null;
	}

	/**
	 * 更新对公账号银行账号信息
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/updatePayRequestBankNo.do")
	public Object updatePayRequestBankNo(HttpServletRequest request, HttpServletResponse response) {
		try {
			// initAction is not called here: no Session is read, no menu id is set and only the
			// character encoding is fixed.
			response.setCharacterEncoding("UTF-8");
			PrintWriter writer = response.getWriter();
			// Parameters are passed through unchecked; an absent parameter reaches
			// updatePayRequestBankNo as null.
			String payAccountBankNo = request.getParameter("payee_account_bank_no");
			String payAccountBank = request.getParameter("payee_account_bank");
			String payVoucherId = request.getParameter("pay_voucher_id");
			String payeeAccountNo = request.getParameter("payee_account_no");
			String mode = request.getParameter("mode");
			String oriBnakName = request.getParameter("ori_pay_bank_name");
			String setModeName = request.getParameter("set_mode_name");
			String setModeCode = request.getParameter("set_mode_code");
			// result is the count returned by the service and is shown to the user in the success
			// message.
			int result = payService.updatePayRequestBankNo(payAccountBankNo, payAccountBank, payVoucherId, payeeAccountNo, mode,oriBnakName,setModeName,setModeCode);
			writer.write("补录成功,更新" + result + "条记录，刷新查看");
		} catch (IOException e) {
			log.error(e);
		}
		return null;
	}

	/**
	 * 查询支付凭证
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/loadBatchPayVoucherForSRCB.do")
	public Object loadBatchPayVoucherForSRCB(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			Session sc = initAction(request, response);
			writer = response.getWriter();
			Paging page = new Paging();
			page.setStartIndex(Integer.parseInt(request.getParameter("start")));
			page.setNowPage(Integer.parseInt(request.getParameter("page")));
			page.setNowPageNo(Integer.parseInt(request.getParameter("limit")));
			page.setLoadDataCount(true);
			ConditionObj obj = ConditionObjUtils.getConditionObj(sc, request.getParameter("conditionObj"),
					request.getParameter("sort"));
			
			// The menu id compared here is the one initAction just took from menu_id; for other
			// menus no extra condition is added.
			if (sc.getCurrMenuId() == 110191006) {
				// conditionObj is parsed a second time, as ConditionPage items, only to read the
				// admdiv_code value; without that condition nothing is added.
				List<ConditionPage> cList=JsonUtil.getList4Json(request.getParameter("conditionObj"),ConditionPage.class);
				ConditionPage taskStatus=ConditionObjUtils.getSpecialCondition("admdiv_code",cList);
				if(taskStatus!=null){
					String admdivCode=taskStatus.getValue();
					// 该区划 pb.salaryMode 为 2 时追加恒假条件，不返回数据
					int mode = PbParameters.getIntParameter("pb.salaryMode", admdivCode);
					// The parameter is read per region code, so different regions can give
					// different results for the same menu.
					if (mode == 2) {
						obj.addConditionPartObj(new ConditionPartObj("and", false, "1", "=", 0, false, false, ""));
					}
				}
			}
			if (request.getParameter("filedNames") == null) {
				return null;
			}
			String[] fileds = JsonUtil.getStringArray4Json(request.getParameter("filedNames"));
			List<String> filedNames = Arrays.asList(fileds);
			ReturnPage returnPage = payService.loadPayVouchers(sc, filedNames, obj, page);
			String jsonArray = JsonUtil.getListViewPaging(returnPage, filedNames);
			writer.write(jsonArray.toString());
		} catch (Exception ex) {
			log.error("数据检索失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("数据检索失败,原因:" + HtmlUtils.htmlEscape(ex.getMessage()));
		}
		return null;
	}

	/**
	 * 支付转账 与公务卡结息
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/batchTransferOfficalCard.do")
	public Object batchTransferOfficalCard(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			Session sc = initAction(request, response);
			writer = response.getWriter();
			// The single-bill rule is checked inline here instead of via validateSingle: the
			// handler writes the message with 417 and returns rather than throwing.
			long[] ids = JsonUtil.getLongArray4Json(request.getParameter("billIds"));
			if (ids.length > 1 && PbParameters.getIntParameter("pb.trans.singleTrans") == 1) {
				response.setStatus(417);
				writer.write("每次只能选择一笔凭证进行支付！");
				return null;
			}
			List<PayVoucher> payVoucherList=(List<PayVoucher>) PbUtil.checkVoucherSyn(sc, request, commonService);
			// The selection is a list of PayVoucher, so the card transfer is done per bill;
			// checkTransferOfficalCard does it per detail.
			batchPayService.transferOfficalCardByBill(sc, payVoucherList);
			writer.write("明细支付转账成功");
		} catch (Exception ex) {
			log.error("支付转账失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("支付转账失败,原因:" + ex.getMessage());
		}
		return null;
	}
	
	
	/**
	 * 支付转账 与公务卡对账
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/checkTransferOfficalCard.do")
	public Object checkTransferOfficalCard(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			Session sc = initAction(request, response);
			writer = response.getWriter();
			long[] ids = JsonUtil.getLongArray4Json(request.getParameter("billIds"));
			if (ids.length > 1 && PbParameters.getIntParameter("pb.trans.singleTrans") == 1) {
				response.setStatus(417);
				writer.write("每次只能选择一笔凭证进行支付！");
				return null;
			}
			List<PayRequest> payRequestList = (List<PayRequest>) PbUtil.checkVoucherSyn(sc, request, commonService);
			String strIsOnlyReq=request.getParameter("is_onlyreq");
			//与公务卡结息时公、私金额参数校验
			if (StringUtil.isNotEmpty(strIsOnlyReq)) {
				// With is_onlyreq=1 and one selected request holding 0, the loop throws on that
				// request before transferOfficalCardByDetails runs, so no part of the selection is
				// transferred. When the parameter is empty the check is skipped.
				int is_onlyReq=Integer.parseInt(strIsOnlyReq);
				for (PayRequest e : payRequestList) {
					if(e.getIs_onlyreq() != is_onlyReq){
						throw new PbException("已有数据转为(非)公务卡，请重新选择支付数据！");
					}
				}
			}
			batchPayService.transferOfficalCardByDetails(sc, payRequestList);
			writer.write("按单发放成功");
		} catch (Exception ex) {
			log.error("按单发放失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("按单发放失败,原因:" + ex.getMessage());
		}
		return null;
	}
	
	/**
	 * 支付凭证批量发放(后台运行)
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/transferAllOfficial.do")
	public Object transferAllOfficial(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			Session sc = initAction(request, response);
			writer = response.getWriter();
			// Unlike transferAllPL this loads pay vouchers, not batch vouchers, using the bill
			// type configured under pay.billtype.payvoucher.
			long billTypeId=Parameters.getLongParameter("pay.billtype.payvoucher");  //PayVoucher
			// sort is null, so only the ordering carried inside conditionObj reaches convertOrder.
			ConditionObj obj=ConditionObjUtils.getConditionObj(sc, request.getParameter("conditionObj"), null);
			Where where=new Where();
			SQLUtil.addCondition(where, obj);
			OrderBy order = SQLUtil.convertOrder(obj);
			List<PayVoucher> payvoucherList = (List<PayVoucher>) billEngine.loadBillByBillType(sc, billTypeId, new ArrayList<String>(), where, order, null);
			if (payvoucherList == null || payvoucherList.size() == 0) {
				writer.write("没有未发放的凭证！");
			} else {
				// The pay voucher list goes in the fourth argument with null in the third, so
				// BatchTransferThread receives one list and a null for the other.
				new Thread(new BatchTransferThread(sc, batchPayService, null, payvoucherList)).start();
				writer.write("批量发放操作转入后台运行，请选择当前状态为“发放中”来查看操作进度！");
			}
		} catch (Exception ex) {
			log.error("批量发放失败,原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("批量发放失败,原因:" + ex.getMessage());
		}
		return null;
	}

	
	/**
	 * 支付转账 退回公务卡
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/transferBackOfficalCard.do")
	public Object transferBackOfficalCard(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			Session sc = initAction(request, response);
			writer = response.getWriter();
			long[] ids = JsonUtil.getLongArray4Json(request.getParameter("billIds"));
			if (ids.length > 1 && PbParameters.getIntParameter("pb.trans.singleTrans") == 1) {
				response.setStatus(417);
				writer.write("每次只能选择一笔凭证进行支付！");
				return null;
			}
			List<PayRequest> payRequestList=(List<PayRequest>) PbUtil.checkVoucherSyn(sc, request, commonService);
			// Works per detail like checkTransferOfficalCard, but returns the selected requests
			// instead of transferring them.
			batchPayService.transferBackOfficalCardByDetails(sc, payRequestList);
			writer.write("明细退回零余额成功");
		} catch (Exception ex) {
			log.error("支付转账失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("支付转账失败,原因:" + ex.getMessage());
		}
		return null;
	}

	/**
	 * 退回 即撤账功能
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/backCz.do")
	public Object backCz(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			Session sc = initAction(request, response);
			writer = response.getWriter();
			List<BatchPayVoucher> bpVouchers = (List<BatchPayVoucher>) PbUtil.checkVoucherSyn(sc, request,
					commonService);
			// 单据类型id
			long billTypeId = Long.parseLong(request.getParameter("billTypeId"));
			// returnRes is optional and is passed on as is, possibly null.
			String returnReason = request.getParameter("returnRes");
			batchPayService.returnSignBatchPayVoucher(sc, bpVouchers, billTypeId, returnReason);
			writer.write("退回成功");
		} catch (Exception ex) {
			log.error("退回失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("退回失败,原因:" + ex.getMessage());
		}
		return null;
	}

	/**
	 * 加载条件下的批量凭证集合
	 * 
	 * @return
	 */
	List<BatchPayVoucher> loadPLBatchVouchers(String conditionObj, Session sc) {
		// Package-private helper for transferAllPL: loads every bill of the configured PL batch
		// voucher type matching the client's conditions.
		long billTypeId = Parameters.getLongParameter("pay.billtype.PLbatchpayvoucher"); // BatchPayVoucher
		ConditionObj obj = ConditionObjUtils.getConditionObj(sc, conditionObj, null);
		// The Where is filled from the parsed conditions and the OrderBy from its sort; the field
		// list passed to loadBillByBillType is empty.
		Where where = new Where();
		SQLUtil.addCondition(where, obj);
		OrderBy order = SQLUtil.convertOrder(obj);
		return (List<BatchPayVoucher>) billEngine.loadBillByBillType(sc, billTypeId, new ArrayList<String>(), where,
				order, null);
	}

	/**
	 * 加载条件下的批量凭证集合
	 * 
	 * @return
	 */
	List<BatchPayVoucher> loadPABatchVouchers(String conditionObj, Session sc) {
		// Same query as loadPLBatchVouchers, differing only in the bill type parameter that is
		// read.
		long billTypeId = Parameters.getLongParameter("pay.billtype.PAbatchpayvoucher");
		ConditionObj obj = ConditionObjUtils.getConditionObj(sc, conditionObj, null);
		Where where = new Where();
		SQLUtil.addCondition(where, obj);
		OrderBy order = SQLUtil.convertOrder(obj);
		return (List<BatchPayVoucher>) billEngine.loadBillByBillType(sc, billTypeId, new ArrayList<String>(), where,
				order, null);
	}

	/**
	 * 公务卡待人工确定明细勾对(确定支付成功/确定支付失败)
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/manCheckOfficalCard.do")
	public Object manCheckOfficalCard(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		String msg = null;
		try {
			Session sc = initAction(request, response);
			writer = response.getWriter();
			List<PayRequest> payRequestList = (List<PayRequest>) PbUtil.checkVoucherSyn(sc, request, commonService);
			// A missing or non-numeric trans_flag throws NumberFormatException before the service
			// runs, so nothing is confirmed.
			int flag=Integer.valueOf(request.getParameter("trans_flag"));//1-确定支付成功;其他-确定支付失败
			batchPayService.manCheckOfficalCard(sc, payRequestList,flag);
			// The message depends only on flag, chosen after the service call returns without
			// error.
			if (flag==1) {
				msg="确定支付成功完成";
			}else {
				msg="确定支付失败完成";
			}
			writer.write(msg);
		} catch (Exception ex) {
			log.error("按单发放失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("按单发放失败,原因:" + ex.getMessage());
		}
		return null;
	}
		
	/**
	 * 人工勾对各种批量业务功能
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/manCheckBatReqs.do")
	public Object manCheckBatReqs(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		String msg = null;
		try {
			Session sc = initAction(request, response);
			writer = response.getWriter();
			List<BatchPayRequest> payRequestList = (List<BatchPayRequest>) PbUtil.checkVoucherSyn(sc, request, commonService);
			// Same flag rule as manCheckOfficalCard, applied to batch detail rows through
			// batchTransferByBatchPayRequest.
			int flag=Integer.valueOf(request.getParameter("trans_flag"));//1-确定支付成功;其他-确定支付失败
			batchPayService.batchTransferByBatchPayRequest(sc, payRequestList,flag);
			if (flag==1) {
				msg="确定支付成功完成";
			}else {
				msg="确定支付失败完成";
			}
			writer.write(msg);
		} catch (Exception ex) {
			log.error(msg+"，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write(msg+"，原因：" + ex.getMessage());
		}
		return null;
	}
	
	/**
	 * 校验每次只能选择一笔凭证进行支付
	 * 
	 * @param request
	 * @param response
	 * @return void
	 */
	private void validateSingle(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// For example billIds "[3,7]" with pb.trans.singleTrans equal to 1 throws; one id, an
		// empty array or any other parameter value passes.
		long[] ids = JsonUtil.getLongArray4Json(request.getParameter("billIds"));
		if (ids.length > 1 && PbParameters.getIntParameter("pb.trans.singleTrans") == 1) {
			throw new Exception("每次只能选择一笔凭证进行支付！");
		}
	}

	/**
	 * 设置响应编码，取得会话并设置当前菜单
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	private Session initAction(HttpServletRequest request, HttpServletResponse response) {
		// Set before any getWriter call, since the servlet API takes the charset at that point;
		// the writers in the handlers then emit UTF-8.
		response.setContentType("text/html;charset=UTF-8"); // 解决中文
		// Reads the Session a logged-in user has stored under the attribute name "session"; the
		// same object persists across requests.
		Session sc = (Session) request.getSession().getAttribute("session");

		// menu_id is optional; when absent only a log line is written and the Session keeps the
		// menu id from an earlier request, which loadBatchPayVoucherForSRCB then compares.
		String menuId = request.getParameter("menu_id");
		if (StringUtil.isNotEmpty(menuId)) {
			sc.setCurrMenuId(Integer.parseInt(menuId));
		} else {
			log.error(request.getLocalAddr() + "没有菜单id");
		}
		return sc;
	}
}
