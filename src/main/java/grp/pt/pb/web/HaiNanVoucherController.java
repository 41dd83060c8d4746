/*
 * Spring MVC handlers for payment vouchers: batch money requests, initial audit or submission, a
 * paged and sorted list of payment request details, background transfers, manual confirmation of
 * transfer results, write-off, and return. Most handlers read the Session stored under the HTTP
 * session attribute "session", resolve the selected vouchers through PbUtil.checkVoucherSyn, hand
 * them to PayService or HaiNanPayService, and write a plain-text reply. Failures are logged and
 * answered with status 417 (SC_EXPECTATION_FAILED) plus the exception message. Every handler
 * returns null because it writes the response body itself.
 */
package grp.pt.pb.web;

import grp.pt.bill.BillEngine;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.OrderObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.database.SQLUtil;
import grp.pt.database.sql.OrderBy;
import grp.pt.database.sql.Where;
import grp.pt.pb.common.IPbCommonService;
import grp.pt.pb.common.impl.PayCommonService;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.HaiNanPayService;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.payment.impl.HaiNanBatchTransferThread;
import grp.pt.pb.util.ConditionObjUtils;
import grp.pt.pb.util.JsonUtil;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.Parameters;
import grp.pt.util.StringUtil;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;

import java.io.PrintWriter;
import java.util.ArrayList;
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
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The fields hold only the static logger and services injected by Spring field autowiring, so no
 * per-request data is kept on the controller.
 */
@Controller
public class HaiNanVoucherController extends RootController {

	private static Logger log = Logger.getLogger(VoucherController.class);

	@Autowired
	private BillEngine billEngine;

	@Autowired
	private PayService payService;

	@Autowired
	private HaiNanPayService haiNanPayService;

	@Autowired
	private IPbCommonService commonService;

	@Autowired
	private PayCommonService payCommonService;

	/**
	 * Every detail of every selected voucher is validated before any money is requested. A detail
	 * with is_same_bank equal to 0 must carry both a payee bank number and a settlement mode code,
	 * or a PbException aborts the whole batch.
	 */
	@RequestMapping("/batchReqMoneyForReqs.do")
	public Object batchReqMoneyForReqs(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute("session");
			// Cloning lets this request set its own menu id without changing the Session object
			// kept in the HTTP session. The details are loaded with the clone, while batchReqMoney
			// receives the original.
			Session sc = (Session) session.clone();
			String menuId = request.getParameter("menu_id");
			if (StringUtil.isNotEmpty(menuId)) {
				// A non-numeric menu_id throws NumberFormatException here, which the catch below
				// turns into the 417 failure reply.
				sc.setCurrMenuId(Integer.parseInt(menuId));
			} else {
				log.error("/batchReqMoneyForReqs.do没有菜单id");
			}
			List<PayVoucher> vouList = checkVoucherSyn(request);
			long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
			for (PayVoucher voucher : vouList) {
				List<PayRequest> details = (List<PayRequest>) payCommonService.loadDetailsByBill(sc, billTypeId,
						new long[] { voucher.getPay_voucher_id() }, null);
				for (PayRequest payReq : details) {
					if (StringUtil.isEmpty(payReq.getPayee_account_bank_no())
							&& 0 == payReq.getIs_same_bank()) {
						throw new PbException("请补录行号！");
					}
					if (StringUtil.isEmpty(payReq.getPb_set_mode_code())
							&& 0 == payReq.getIs_same_bank()) {
						throw new PbException("请补录结算方式！");
					}
				}
			}
			// A non-empty returned string means the service reported problems without throwing. It
			// is rethrown as CommonException so the client gets the 417 reply rather than the
			// success text.
			String exceptionMsg = payService.batchReqMoney(session, vouList, request.getParameter("accountType"));

			if (!StringUtil.isEmpty(exceptionMsg)) {
				throw new CommonException(exceptionMsg);
			}
			response.getWriter().write("请款申请成功!");
		} catch (Exception ex) {
			log.error("请款申请失败，原因：" + ex.getMessage(), ex);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("请款申请失败," + "原因:" + ex.getMessage());

		}
		return null;
	}

	@RequestMapping("/checkVoucherNoBankNO.do")
	@ResponseBody
	public Object checkVoucherNoBankNO(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute("session");
			Session sc = (Session) session.clone();
			String menuId = request.getParameter("menu_id");
			if (StringUtil.isNotEmpty(menuId)) {
				sc.setCurrMenuId(Integer.parseInt(menuId));
			} else {
				log.error("/checkVoucherNoBankNO.do没有菜单id");
			}
			// Boolean.parseBoolean yields true only for "true" (any case), so a missing or
			// different isCheck value takes the submit branch instead of the audit branch.
			boolean isCheck = Boolean.parseBoolean(request.getParameter("isCheck"));
			List<PayVoucher> payVoucherList = (List<PayVoucher>) PbUtil.checkVoucherSyn(sc, request, commonService);
			if (isCheck) {
				payService.auditPayVoucher(sc, payVoucherList);
				writer.write("初审成功");
			} else {
				payService.submitVoucher(sc, payVoucherList, "送审");
				writer.write("送审成功");
			}
		} catch (Exception ex) {
			log.error("初审失败，原因：" + ex.getMessage(), ex);
			writer.write("初审失败," + "原因:" + ex.getMessage());
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
		}
		return null;
	}

	/**
	 * Resolves the selection with the Session taken straight from the HTTP session, without
	 * cloning it or applying menu_id.
	 */
	private List<PayVoucher> checkVoucherSyn(HttpServletRequest request) {
		Session sc = (Session) request.getSession().getAttribute("session");
		return (List<PayVoucher>) PbUtil.checkVoucherSyn(sc, request, commonService);
	}

	/**
	 * Paging values come from start, page and limit, and the returned fields from filedNames.
	 * These parameters are parsed before the try block, so a missing or non-numeric value leaves
	 * this method as an exception instead of the 417 text reply.
	 */
	@RequestMapping("/getPayRequestByVoucherId.do")
	public Object getPayVoucherByClearId(HttpServletRequest request, HttpServletResponse response) {
		response.setContentType("text/html;charset=UTF-8");
		Session sc = (Session) request.getSession().getAttribute("session");
		Paging page = new Paging();
		page.setStartIndex(Integer.parseInt(request.getParameter("start")));
		page.setNowPage(Integer.parseInt(request.getParameter("page")));
		page.setNowPageNo(Integer.parseInt(request.getParameter("limit")));
		page.setLoadDataCount(true);
		String[] fileds = JsonUtil.getStringArray4Json(request.getParameter("filedNames"));
		ConditionObj obj = ConditionObjUtils.getConditionObj(sc, request.getParameter("jsonMap"));
		// 排序需要的参数
		String sort = request.getParameter("sort");
		// With no sort parameter, rows are ordered by pay_request_code with sortMode true, the
		// same value the else branch uses for "ASC".
		if (StringUtil.isEmpty(sort)) {
			OrderObj orderObj = new OrderObj();
			orderObj.setFieldName("pay_request_code");
			orderObj.setSortMode(true);
			obj.addOrderByKey(orderObj);
		} else {
			// Only the first element of the sort array is read. For example,
			// [{"property":"amount","direction":"DESC"}] yields field amount with sortMode false,
			// and any further sort keys are ignored.
			JSONArray jsonSort = JSONArray.fromObject(sort);
			Map<String, String> objMap = JsonUtil.getMap4Json(jsonSort.getJSONObject(0).toString());
			OrderObj orderObj = new OrderObj();
			orderObj.setFieldName(objMap.get("property"));
			orderObj.setSortMode(objMap.get("direction").equalsIgnoreCase("ASC"));
			obj.addOrderByKey(orderObj);
		}

		List<String> filedNames = Arrays.asList(fileds);
		String jsonArray = null;
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			ReturnPage returnPage = haiNanPayService.getPayRequestByVoucherId(sc, filedNames, obj, page);
			// Only the requested field names are serialized from the ReturnPage, together with its
			// paging data.
			jsonArray = JsonUtil.getListViewPaging(returnPage, filedNames);
			writer.write(jsonArray.toString());
		} catch (Exception ex) {
			log.error("加载凭证明细失败，原因：" + ex.getMessage(), ex);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("加载凭证明细失败," + "原因:" + ex.getMessage());
		}
		return null;
	}

	@RequestMapping("/singleTransferOfficalCard.do")
	public Object singleTransferOfficalCard(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			Session sc = initAction(request, response);
			writer = response.getWriter();
			// The ids are used only to enforce the single-voucher rule below. The vouchers
			// actually processed come from checkVoucherSyn.
			long[] ids = JsonUtil.getLongArray4Json(request.getParameter("billIds"));
			// 逐笔发放
			if (ids.length > 1 && PbParameters.getIntParameter("pb.trans.singleTrans") == 1) {
				response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
				writer.write("每次只能选择一笔凭证进行支付！");
				return null;
			}
			// The cross-bank detail check here matches the one in batchReqMoneyForReqs. With an
			// empty list the loop does nothing and the empty-list message is written.
			List<PayVoucher> payVoucherList = (List<PayVoucher>) PbUtil.checkVoucherSyn(sc, request, commonService);
			long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
			for (PayVoucher voucher : payVoucherList) {
				List<PayRequest> details = (List<PayRequest>) payCommonService.loadDetailsByBill(sc, billTypeId,
						new long[] { voucher.getPay_voucher_id() }, null);
				for (PayRequest payReq : details) {
					if (StringUtil.isEmpty(payReq.getPayee_account_bank_no())
							&& 0 == payReq.getIs_same_bank()) {
						throw new PbException("请补录行号！");
					}
					if (StringUtil.isEmpty(payReq.getPb_set_mode_code())
							&& 0 == payReq.getIs_same_bank()) {
						throw new PbException("请补录结算方式！");
					}
				}
			}
			if (payVoucherList == null || payVoucherList.size() == 0) {
				writer.write("没有未支付的凭证！");
			} else {
				// The transfer runs on a new thread, and the reply is written without waiting for
				// it. Errors raised inside the thread therefore never reach this method's catch
				// block.
				new Thread(new HaiNanBatchTransferThread(sc, this.haiNanPayService, null, payVoucherList)).start();
				writer.write("支付操作转入后台运行，请选择当前状态为“支付中或发放中”来查看操作进度！");
				PayVoucher first = payVoucherList.get(0);
				String directPay = PbParameters.getStringParameter("pb.directpaytypecode",
						first.getAdmdiv_code());
				// Only the first voucher decides whether the extra note is added. When its
				// pay_type_code does not start with the direct-pay prefix configured for its
				// admdiv, advance.acct.bank is 2, and plan.isCreatePlanBalance is non-zero, the
				// reply warns that vouchers without enough quota are not paid.
				if (!first.getPay_type_code().startsWith(directPay)) {
					int has_advance = PbParameters.getIntParameter("advance.acct.bank");
					int isCreate = PbParameters.getIntParameter("plan.isCreatePlanBalance",
							payVoucherList.get(0).getAdmdiv_code());
					if (has_advance == 2 && isCreate != 0) {
						writer.write("（额度未下达或额度不足不进行支付）");
					}
				}

			}
		} catch (Exception ex) {
			log.error("支付转账失败，原因：" + ex.getMessage(), ex);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("支付转账失败," + "原因:" + ex.getMessage());
		}
		return null;
	}

	/**
	 * Unlike the first two handlers, this sets the menu id on the Session object held in the HTTP
	 * session itself, not on a clone, so the change stays on the stored session.
	 */
	private Session initAction(HttpServletRequest request, HttpServletResponse response) {
		response.setContentType("text/html;charset=UTF-8");
		Session sc = (Session) request.getSession().getAttribute("session");
		String menuId = request.getParameter("menu_id");
		if (StringUtil.isNotEmpty(menuId)) {
			sc.setCurrMenuId(Integer.parseInt(menuId));
		} else {
			log.error(request.getLocalAddr() + "没有菜单id");
		}
		return sc;
	}

	/**
	 * Vouchers are chosen by the query in the conditionObj parameter rather than by an explicit
	 * selection. The background thread and quota note follow the same pattern as
	 * singleTransferOfficalCard.
	 */
	@RequestMapping("/transferAllOfficial4Reqs.do")
	public Object transferAllOfficial(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			Session sc = initAction(request, response);
			writer = response.getWriter();
			long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
			// The parsed condition object supplies both the WHERE clause and the ORDER BY for
			// loading vouchers of the payment voucher bill type. The empty list is passed as the
			// field-list argument.
			ConditionObj obj = ConditionObjUtils.getConditionObj(sc, request.getParameter("conditionObj"), null);
			Where where = new Where();
			SQLUtil.addCondition(where, obj);
			OrderBy order = SQLUtil.convertOrder(obj);
			List<PayVoucher> payVoucherList = (List<PayVoucher>) this.billEngine.loadBillByBillType(sc, billTypeId,
					new ArrayList<>(), where, order, null);
			if (payVoucherList == null || payVoucherList.size() == 0) {
				writer.write("没有未发放的凭证！");
			} else {
				new Thread(new HaiNanBatchTransferThread(sc, this.haiNanPayService, null, payVoucherList)).start();
				writer.write("批量发放操作转入后台运行，请选择当前状态为“支付中或发放中”来查看操作进度！");
				PayVoucher first = payVoucherList.get(0);
				String directPay = PbParameters.getStringParameter("pb.directpaytypecode",
						first.getAdmdiv_code());
				if (!first.getPay_type_code().startsWith(directPay)) {
					int has_advance = PbParameters.getIntParameter("advance.acct.bank");
					int isCreate = PbParameters.getIntParameter("plan.isCreatePlanBalance",
							payVoucherList.get(0).getAdmdiv_code());
					if (has_advance == 2 && isCreate != 0) {
						writer.write("（额度未下达或额度不足不进行发放）");
					}
				}

			}
		} catch (Exception ex) {
			log.error("批量发放失败,原因：" + ex.getMessage(), ex);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("批量发放失败," + "原因:" + ex.getMessage());
		}
		return null;
	}

	/**
	 * The selected rows are treated as payment request details rather than vouchers. trans_flag
	 * defaults to 0 and is passed unchanged to batchTransferByDetails: 0 means single payment, 1
	 * confirms success, and any other value confirms failure.
	 */
	@RequestMapping("/manCheckReqs.do")
	public Object manCheckReqs(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		// msg is assigned before the service call so the catch block can name the attempted action
		// in its log entry and reply.
		String msg = null;
		try {
			Session sc = initAction(request, response);
			writer = response.getWriter();
			List<PayRequest> payRequestList = (List<PayRequest>) PbUtil.checkVoucherSyn(sc, request, commonService);
			int flag = 0;
			if (StringUtil.isNotEmpty(request.getParameter("trans_flag"))) {
				flag = Integer.valueOf(request.getParameter("trans_flag"));
			}
			if (flag == 0) {
				msg = "单笔支付成功";
			} else if (flag == 1) {
				msg = "确定支付成功完成";
			} else {
				msg = "确定支付失败完成";
			}
			haiNanPayService.batchTransferByDetails(sc, payRequestList, flag);
			writer.write(msg);
		} catch (Exception ex) {
			log.error(msg + "发放失败，原因：" + ex.getMessage(), ex);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write(msg + "发放失败，原因：" + ex.getMessage());
		}
		return null;
	}

	@RequestMapping("/writeoffOfficeVoucher.do")
	public Object AllOfficial4Reqs(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session sc = copySession(request);
			List<PayVoucher> payList = checkVoucherSyn(request);
			long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
			// Details are loaded in a single call for all selected voucher ids at once.
			long[] voucherIds = new long[payList.size()];
			for (int i = 0; i < voucherIds.length; i++) {
				voucherIds[i] = payList.get(i).getId();
			}
			List<PayRequest> requests = (List<PayRequest>) payCommonService.loadDetailsByBill(sc, billTypeId,
					voucherIds, null);
			// wf starts true, so vouchers whose detail list is empty are allowed through to
			// write-off.
			boolean wf = true;
			for (PayRequest r : requests) {
				if (r.getTrans_succ_flag() == 1) {
					wf = false;
					break;
				}
			}
			if (wf) {
				// A non-empty result is rethrown as CommonException, so the catch block sends it
				// back with status 417.
				String exceptionMsg = haiNanPayService.writeoffVoucher(sc, payList);
				if (StringUtil.isEmpty(exceptionMsg)) {
					writer.write("冲销凭证成功!");
				} else {
					throw new CommonException(exceptionMsg);
				}
			} else {
				response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
				writer.write("此凭证的明细未全部交易失败，不允许冲销！");
			}
		} catch (Exception ex) {
			log.error("冲销失败，原因：" + ex.getMessage(), ex);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("冲销失败," + "原因:" + ex.getMessage());
		}
		return null;
	}

	/**
	 * Returns the selected vouchers to the previous post. The returnRes request parameter is
	 * passed to unsubmitVoucher unchanged.
	 */
	@RequestMapping("/unsubmitVoucherForBatch.do")
	public Object unsubmitRefundVoucher(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session sc = copySession(request);
			List<PayVoucher> vouList = checkVoucherSyn(request);
			// The cloned session from copySession is passed on, while the vouchers are resolved
			// with the Session stored in the HTTP session.
			this.haiNanPayService.unsubmitVoucher(sc, vouList, request.getParameter("returnRes"));
			writer.write("退回上岗成功");
		} catch (Exception ex) {
			log.error("凭证退回退回上岗失败，原因：" + ex.getMessage(), ex);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("退回上岗失败," + "原因:" + ex.getMessage());
		}
		return null;
	}
}
