/*
 * Spring MVC handlers for refund work on pay vouchers and on counter refund serials. They load
 * refund request vouchers and refund serials page by page, enter refund requests and refund
 * vouchers against a pay voucher, sign and send or invalidate refund requests, accept refund
 * transfers, and add, edit or delete refund serials. Each handler reads the user's Session from
 * the HTTP session attribute "session", sets the current menu id from menu_id, and passes the work
 * to PayService. Voucher lists are read from the request through PbUtil.checkVoucherSyn with
 * commonService. Results or messages go straight to the response writer and every handler returns
 * null; on failure most handlers log, set status 417 and write an HTML-escaped reason.
 */
package grp.pt.pb.web;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.OrderObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.idgen.IdGen;
import grp.pt.pb.common.IPbCommonService;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.payment.PbRefReqVoucher;
import grp.pt.pb.payment.RefundSerial;
import grp.pt.pb.payment.RrefundVoucherDTO;
import grp.pt.pb.trans.util.PwdEncoder;
import grp.pt.pb.util.ConditionObjUtils;
import grp.pt.pb.util.JsonUtil;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.VoucherStatus;
import grp.pt.util.NumberUtil;
import grp.pt.util.StringUtil;
import grp.pt.util.StringUtils;
import grp.pt.util.model.Session;

import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONArray;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.util.HtmlUtils;

@Controller
public class RefReqVoucherController {

	/**
	 * One log4j logger serves every handler here; a missing menu_id is logged as an error but
	 * never stops a request.
	 */
	private static Logger logger = Logger
			.getLogger(RefReqVoucherController.class);
	/**
	 * Backend for every query, insert, update, delete and state change made by these handlers.
	 */
	@Autowired
	private PayService payService;
	/**
	 * Used only as an argument to PbUtil.checkVoucherSyn, which builds the voucher list from the
	 * request.
	 */
	@Autowired
	private IPbCommonService commonService;

	/**
	 * 分页加载退款申请凭证
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/loadRefReqVoucher.do")
	private Object loadRefundRequset(HttpServletRequest request,
			HttpServletResponse response) {
		// Without filedNames nothing is written, so the client receives an empty body rather than
		// an error status.
		if (request.getParameter("filedNames") == null) {
			return null;
		}
		// 从session中，获取系统参数
		Session session = (Session) request.getSession().getAttribute("session");
		// The menu id is set on this clone, not on the object held in the HTTP session.
		Session sc = (Session) session.clone();
		// 1.获取menu_id
		String menuId = request.getParameter("menu_id");
		// A non-numeric menu_id throws here, outside the try block, so it leaves the method
		// without the 417 response.
		if (StringUtil.isNotEmpty(menuId)) {
			sc.setCurrMenuId(Integer.parseInt(menuId));
		} else {
			logger.error("/loadRefReqVoucher.do没有菜单id");
		}
		// The jsonMap request parameter becomes the query conditions, built against the clone that
		// carries the menu id.
		ConditionObj obj = ConditionObjUtils.getConditionObj(sc,
				request.getParameter("jsonMap"));
		String sort = request.getParameter("sort");
		// Sort mode true means ascending, as the user-sort branch shows: it sets true exactly when
		// direction equals "ASC".
		if (sort == null) {
			// 默认排序
			OrderObj orderObj = new OrderObj();
			orderObj.setFieldName("refreq_voucher_code");
			orderObj.setSortMode(true);
			obj.addOrderByKey(orderObj);
		} else {
			// 用户手动排序加载
			JSONArray jsonSort = JSONArray.fromObject(sort);
			Map<String, String> objMap = JsonUtil.getMap4Json(jsonSort
					.getJSONObject(0).toString());
			OrderObj orderObj = new OrderObj();
			orderObj.setFieldName(objMap.get("property"));
			orderObj.setSortMode(objMap.get("direction").equalsIgnoreCase(
					"ASC"));
			obj.addOrderByKey(orderObj);
		}
		Paging page = new Paging(); // 设置分页Paging

		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			// start, page and limit must all be integers; a missing or bad one throws inside the
			// try and is reported with status 417.
			page.setStartIndex(Integer.parseInt(request.getParameter("start")));
			page.setNowPage(Integer.parseInt(request.getParameter("page")));
			page.setNowPageNo(Integer.parseInt(request.getParameter("limit")));
			String[] fileds = JsonUtil.getStringArray4Json(request
					.getParameter("filedNames"));
			List<String> filedNames = Arrays.asList(fileds);
			page.setLoadDataCount(true);
			// The requested field names go to the query and again to the JSON builder, so the
			// output columns follow the client's list.
			ReturnPage returnPage = payService.loadRefReqVouchers(sc,
					filedNames, obj, page);
			// 获取Json格式数据List
			String jsonArray = JsonUtil
					.getListViewPaging(returnPage, filedNames);
			String joStr = jsonArray.toString();
			// 基本类数据状态转化
			joStr = VoucherStatus.changeStatusName(joStr);
			writer.write(joStr);
		} catch (Exception e) {
			logger.error("检索支付凭证信息失败,原因：", e);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			// The reason is wrapped in single quotes; String.valueOf turns a null message into the
			// text "null" before escaping.
			writer.write("'检索支付凭证信息失败,原因:" + HtmlUtils.htmlEscape(String.valueOf(e.getMessage())) + "'");
		}
		return null;
	}

	@RequestMapping("/bankSaveRefundRequest.do")
	public Object bankSaveRefundRequest(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute(
					"session");
			Session sc = (Session) session.clone();
			String menuId = request.getParameter("menu_id");
			if (StringUtil.isNotEmpty(menuId)) {
				sc.setCurrMenuId(Integer.parseInt(menuId));
			} else {
				logger.error("/bankSaveRefundRequest.do没有菜单id");
			}
			// The helper reads the selected vouchers from the request; only the first is used, and
			// an empty list fails with an index error that the catch reports.
			@SuppressWarnings("unchecked")
			List<PayVoucher> payVoucherList = (List<PayVoucher>) PbUtil
					.checkVoucherSyn(sc, request, commonService);
			PayVoucher oriPayVoucher = payVoucherList.get(0);
			String refReason = request.getParameter("refReason");
			BigDecimal refAmt = new BigDecimal(
					request.getParameter("refAmount"));
			// Zero is rejected as well as negatives, e.g. "0.00" compares equal to zero and
			// throws.
			if (refAmt.compareTo(NumberUtil.BIG_DECIMAL_ZERO) <= 0) {
				throw new RuntimeException("退款金额必须大于零！");
			}
			int payType = Integer.valueOf(request.getParameter("payType"));
			// Refundable remainder is the paid amount minus what was already refunded, e.g. 100.00
			// paid and 30.00 refunded leaves 70.00.
			BigDecimal remainAmt = oriPayVoucher.getPay_amount().subtract(
					oriPayVoucher.getPay_refund_amount());
			// With 70.00 remaining, 70.00 passes (difference 0) while 70.01 throws (difference
			// 0.01 > 0).
			if ((refAmt.subtract(remainAmt)).compareTo(NumberUtil.BIG_DECIMAL_ZERO) > 0) {
				throw new RuntimeException("录入退款金额不能大于凭证剩余可退金额！");
			}
			payService.inputRefundRequest(sc, oriPayVoucher, true, payType,
					refAmt, refReason);
			writer.write("退款申请录入成功");
		} catch (Exception ex) {
			logger.error("退款申请录入失败，原因：" + ex.getMessage(), ex);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("退款申请录入失败,原因:" + HtmlUtils.htmlEscape(String.valueOf(ex.getMessage())));
		}
		return null;
	}

	@RequestMapping("/signAndSendRefReqVoucher.do")
	public Object signAndSendRefRequest(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute(
					"session");
			Session sc = (Session) session.clone();
			String menuId = request.getParameter("menu_id");
			if (StringUtil.isNotEmpty(menuId)) {
				sc.setCurrMenuId(Integer.parseInt(menuId));
			} else {
				logger.error("/signAndSendRefReqVoucher.do没有菜单id");
			}
			// The same helper as in bankSaveRefundRequest is read here as refund request vouchers;
			// the element type is not checked at this cast.
			@SuppressWarnings("unchecked")
			List<PbRefReqVoucher> refReqVoucherList = (List<PbRefReqVoucher>) PbUtil
					.checkVoucherSyn(sc, request, commonService);
			payService.signAndSendRefRequest(sc, refReqVoucherList);
			writer.write("签章发送成功");
		} catch (Exception ex) {
			logger.error("签章发送失败，原因：" + ex.getMessage(), ex);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("签章发送失败,原因:" + HtmlUtils.htmlEscape(String.valueOf(ex.getMessage())));
		}
		return null;
	}

	@RequestMapping("/bankSaveRefundVoucher.do")
	public Object bankSaveRefundVoucher(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute(
					"session");
			Session sc = (Session) session.clone();
			String menuId = request.getParameter("menu_id");
			if (StringUtil.isNotEmpty(menuId)) {
				sc.setCurrMenuId(Integer.parseInt(menuId));
			} else {
				logger.error("/bankSaveRefundVoucher.do没有菜单id");
			}
			Long payId = Long.parseLong(request.getParameter("payId"));
			// Only the exact value "1" selects a bill refund; an absent isBillRef throws a
			// NullPointerException, which the catch reports as 417.
			boolean isBillRef = (request.getParameter("isBillRef").equals("1")) ? true
					: false;
			String refReason = request.getParameter("refReason");

			// Defaults apply when a parameter is absent or empty: cash flag 2, empty strings for
			// the write-off fields and serial number, and null for abisNo.
			int cashTransFlag = 2;
			String writeoffVouNo = "";
			String writeoffvouseqno = "";
			String txtwriteoffuserCode = "";
			String abisNo = null;
			String refundSerialNo = "";
			if (!StringUtils.isEmpty(request.getParameter("cashTransFlag")))
				cashTransFlag = Integer.parseInt(request
						.getParameter("cashTransFlag"));// 是否现金退款
			if (!StringUtils.isEmpty(request.getParameter("writeoffVouNo")))
				writeoffVouNo = request.getParameter("writeoffVouNo");// 原凭证信息
			if (!StringUtils.isEmpty(request.getParameter("writeoffvouseqno")))
				writeoffvouseqno = request.getParameter("writeoffvouseqno");// 原凭证流水号
			if (!StringUtils.isEmpty(request.getParameter("txtwriteoffuserCode")))
				txtwriteoffuserCode = request
						.getParameter("txtwriteoffuserCode");// 销号用户
			if (!StringUtils.isEmpty(request.getParameter("refundSerialNo")))
				refundSerialNo = request.getParameter("refundSerialNo");// 中间业务平台流水号
			if (!StringUtils.isEmpty(request.getParameter("abisNo")))
				abisNo = request.getParameter("abisNo");// 核算户

			// This gives a readable message for a missing amount; a non-numeric value fails in the
			// BigDecimal constructor and is reported through the same catch.
			if (StringUtil.isEmpty(request.getParameter("refAmount"))) {
				throw new Exception("录入金额为空！");
			}

			BigDecimal refAmt = new BigDecimal(
					request.getParameter("refAmount"));
			int payType = Integer.valueOf(request.getParameter("payType"));

			// All inputs are packed into one DTO so inputRefundVoucher receives the pay voucher
			// id, amount and write-off details together.
			RrefundVoucherDTO rvDto = new RrefundVoucherDTO();
			rvDto.setPayId(payId);
			rvDto.setBillRef(isBillRef);
			rvDto.setPayType(payType);
			rvDto.setRefAmount(refAmt);
			rvDto.setRefReason(refReason);
			rvDto.setCashTransFlag(cashTransFlag);
			rvDto.setWriteoffVouNo(writeoffVouNo);
			rvDto.setWriteoffVouSeqNo(writeoffvouseqno);
			rvDto.setCashTransFlag(cashTransFlag);
			rvDto.setWriteoffTlId(txtwriteoffuserCode);
			rvDto.setRefundSerialNo(refundSerialNo);
			rvDto.setAbis_account_no(abisNo);
			payService.inputRefundVoucher(sc, rvDto);
			writer.write("支付凭证退款录入成功");
		} catch (Exception ex) {
			logger.error("支付凭证退款录入失败，原因：" + ex.getMessage(), ex);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("支付凭证退款录入失败,原因:" + HtmlUtils.htmlEscape(String.valueOf(ex.getMessage())));
		}
		return null;
	}

	@RequestMapping("/invalidateRefundRequest.do")
	public Object invalidateRefundRequest(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute(
					"session");
			Session sc = (Session) session.clone();
			String menuId = request.getParameter("menu_id");
			if (StringUtil.isNotEmpty(menuId)) {
				sc.setCurrMenuId(Integer.parseInt(menuId));
			} else {
				logger.error("/invalidateRefundRequest.do没有菜单id");
			}
			@SuppressWarnings("unchecked")
			List<PbRefReqVoucher> refReqVoucherList = (List<PbRefReqVoucher>) PbUtil
					.checkVoucherSyn(sc, request, commonService);
			// payType must be an integer; the vouchers are read before it, so a bad payType fails
			// after the list is already built.
			int payType = Integer.valueOf(request.getParameter("payType"));
			payService.invalidateRefundRequest(sc, refReqVoucherList, payType);
			writer.write("退款申请作废成功");
		} catch (Exception ex) {
			logger.error("退款申请作废失败，原因：" + ex.getMessage(), ex);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("退款申请作废失败,原因:" + HtmlUtils.htmlEscape(String.valueOf(ex.getMessage())));
		}
		return null;
	}

	@RequestMapping("/checkTransferRefPayVoucher.do")
	public Object checkTransferRefPayVoucher(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute(
					"session");
			Session sc = (Session) session.clone();
			String menuId = request.getParameter("menu_id");
			if (StringUtil.isNotEmpty(menuId)) {
				sc.setCurrMenuId(Integer.parseInt(menuId));
			} else {
				logger.error("/checkTransferRefPayVoucher.do没有菜单id");
			}
			@SuppressWarnings("unchecked")
			List<PayVoucher> payVoucherList = (List<PayVoucher>) PbUtil
					.checkVoucherSyn(sc, request, commonService);
			String majorUserCode = request.getParameter("majorUserCode");
			String majorUserCodePwd = request.getParameter("majorUserCodePwd");
			for (int i = 0; i < payVoucherList.size(); i++) {
				PayVoucher p = payVoucherList.get(i);
				// Credentials are set on a voucher only when both parameters are present; the
				// password is stored on it after PwdEncoder.encode, not as sent.
				if (majorUserCode != null && majorUserCodePwd != null) {
					p.setMajorUserCode(majorUserCode);
					p.setMajorUserCode_pwd(PwdEncoder
							.encode(majorUserCodePwd));
				}
			}
			payService.acceptCommonSignRefPayVoucher(sc, payVoucherList, 0);
			writer.write("退款转账成功");
		} catch (Exception ex) {
			logger.error("退款转账失败，原因：" + ex.getMessage(), ex);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("退款转账失败,原因:" + HtmlUtils.htmlEscape(String.valueOf(ex.getMessage())));
		}
		return null;
	}

	@RequestMapping("/loadRefundVouchers.do")
	public Object loadRefundVouchers(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		if (request.getParameter("filedNames") == null) {
			return null;
		}
		// 从session中，获取系统参数
		Session session = (Session) request.getSession().getAttribute("session");
		Session sc = (Session) session.clone();
		// 1.获取menu_id
		String menuId = request.getParameter("menu_id");
		if (StringUtil.isNotEmpty(menuId)) {
			sc.setCurrMenuId(Integer.parseInt(menuId));
		} else {
			logger.error("/loadRefundVouchers.do没有菜单id");
		}
		// No sort order is added here, so the service's own order applies.
		Paging page = new Paging();
		ConditionObj obj = ConditionObjUtils.getConditionObj(sc,
				request.getParameter("jsonMap"));

		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();

			page.setStartIndex(Integer.parseInt(request.getParameter("start")));
			page.setNowPage(Integer.parseInt(request.getParameter("page")));
			page.setNowPageNo(Integer.parseInt(request.getParameter("limit")));
			String[] fileds = JsonUtil.getStringArray4Json(request
					.getParameter("filedNames"));
			List<String> filedNames = Arrays.asList(fileds);
			page.setLoadDataCount(true);
			ReturnPage returnPage = payService.loadRefundVouchers(sc,
					filedNames, obj, page);
			String jsonArray = JsonUtil
					.getListViewPaging(returnPage, filedNames);
			// 将匹配状态、退款状态的数值替换为显示名称
			String joStr = jsonArray.toString();
			// Codes are replaced as text in the serialized JSON, e.g. "is_match":1 becomes
			// "is_match":"未匹配"; the contains checks only skip replaceAll when there is no match.
			if (joStr.contains("\"is_match\":1")) {
				joStr = joStr.replaceAll("\"is_match\":1",
						"\"is_match\":\"未匹配\"");
			}
			if (joStr.contains("\"is_match\":2")) {
				joStr = joStr
						.replaceAll("\"is_match\":2", "\"is_match\":\"已匹配\"");
			}
			// refund_status 1 and 2 become the pending and submitted labels, the same values that
			// addRefundVoucher assigns to new serials.
			if (joStr.contains("\"refund_status\":1")) {
				joStr = joStr.replaceAll("\"refund_status\":1",
						"\"refund_status\":\"待处理\"");
			}
			if (joStr.contains("\"refund_status\":2")) {
				joStr = joStr.replaceAll("\"refund_status\":2",
						"\"refund_status\":\"已提交\"");
			}
			writer.write(joStr);
		} catch (IOException e) {
			logger.error("加载自助柜面退款流水信息失败,原因：", e);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("加载自助柜面退款流水信息失败,原因:" + e.getMessage());
		}
		return null;
	}

	/**
	 * 添加自助柜面退款流水信息
	 * 
	 * @param req
	 * @param resp
	 * @return
	 */
	@RequestMapping("/addRefundVoucher.do")
	public Object addRefundVoucher(HttpServletRequest req,
			HttpServletResponse resp) {
		// 控制台响应信息对象
		PrintWriter writer = null;
		// 系统当前年份
		Calendar c = Calendar.getInstance();
		c.get(Calendar.YEAR);
		try {
			resp.setContentType("text/html;charset=UTF-8");// 编码
			writer = resp.getWriter();
			// 从session中，获取系统参数
			Session session = (Session) req.getSession().getAttribute("session");
			Session sc = (Session) session.clone();
			// 1.获取menu_id
			String menuId = req.getParameter("menu_id");
			if (StringUtil.isNotEmpty(menuId)) {
				sc.setCurrMenuId(Integer.parseInt(menuId));
			} else {
				logger.error("/addRefundVoucher.do没有菜单id");
			}
			RefundSerial payCol = new RefundSerial();
			// The generator is initialised before genNumIds is called; keep this order when the id
			// code is changed.
			IdGen.getInstance(1);
			// One id is taken from sequence SEQ_TRANS_SERIAL and becomes the primary key of the
			// new serial.
			payCol.setTrans_serial_id(IdGen.genNumIds("SEQ_TRANS_SERIAL", 1)
					.get(0));// 主键
			payCol.setTrans_serial_no(req.getParameter("trans_serial_no"));// 银行流水号
			payCol.setAdmdiv_code(req.getParameter("admdiv_code"));// 地区码
			// The insert time is the server's current time, not a value from the request.
			payCol.setCreate_date(new Timestamp(new Date()
					.getTime()));// 登录时间、入库时间
			payCol.setPayee_account_no(req.getParameter("payee_account_no"));// 收款方账号
			payCol.setPayee_account_name(req.getParameter("payee_account_name"));// 收款方账户名称
			payCol.setPayee_account_bank(req.getParameter("payee_account_bank"));// 收款方银行
			payCol.setPay_account_no(req.getParameter("pay_account_no"));// 付款方账号
			payCol.setPay_account_name(req.getParameter("pay_account_name"));// 付款方账户名称
			payCol.setPay_account_bank(req.getParameter("pay_account_bank"));// 付款方银行
			// income_amount is required; a missing or non-numeric value throws and the client gets
			// status 417.
			payCol.setIncome_amount(new BigDecimal(req.getParameter("income_amount")));// 收入金额，柜面退款金额
			// trans_date is stored exactly as sent, while editRefundVoucher reformats it.
			payCol.setTrans_date(req.getParameter("trans_date"));// 交易日期
			payCol.setRefund_remark(req.getParameter("refund_remark"));// 退款附言
			payCol.setPay_summary_name(req.getParameter("pay_summary_name"));// 付款方摘要
			payCol.setRemark(req.getParameter("remark"));// 备注
			// New serials start unmatched (1) and pending (1), which loadRefundVouchers shows with
			// display labels.
			payCol.setIs_match(1);// 是否匹配
			payCol.setRefund_status(1);// 退款状态
			payService.addRefundVoucher(sc, payCol);
			// Success is reported as a single-quoted JSON-like string, while failures are plain
			// text with status 417.
			writer.write("{'success':'true','mess':'录入成功！'}");
		} catch (Exception e) {
			logger.error("添加自助柜面退款流水信息失败,原因：", e);
			resp.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("录入失败,原因:" + HtmlUtils.htmlEscape(String.valueOf(e.getMessage())));
		}
		return null;
	}

	/**
	 * 根据主键修改自助柜面退款流水信息
	 * 
	 * @param req
	 * @param resp
	 * @return
	 */
	@RequestMapping("/editRefundVoucher.do")
	public Object editRefundVoucher(HttpServletRequest req,
			HttpServletResponse resp) {
		resp.setContentType("text/html;charset=UTF-8");// 设置编码格式
		HttpSession hSession = req.getSession();
		// The object stored in the HTTP session is used directly here, so the menu id below is set
		// on it.
		Session sc = (Session) hSession.getAttribute("session");
		// 1.获取menu_id
		String menuId = req.getParameter("menu_id");
		if (StringUtil.isNotEmpty(menuId)) {
			sc.setCurrMenuId(Integer.parseInt(menuId));
		} else {
			logger.error("/editRefundVoucher.do没有菜单id");
		}
		String trans_serial_id = req.getParameter("trans_serial_id");// 主键
		// A blank or missing id ends the request with no body and no error status.
		if (StringUtil.isTrimEmpty(trans_serial_id)) {
			return null;
		}
		long transserialid = Long.parseLong(trans_serial_id);
		// The stored record is loaded and each editable field is overwritten; an absent parameter
		// sets that field to null. If no record is found, the setters below throw outside the try
		// block.
		RefundSerial refundSerial = payService
				.getRefundVoucherByTransserialid(transserialid);
		refundSerial.setTrans_serial_no(req.getParameter("trans_serial_no"));// 银行流水号
		refundSerial.setPayee_account_no(req.getParameter("payee_account_no"));// 收款方账号
		refundSerial.setPayee_account_name(req
				.getParameter("payee_account_name"));// 收款方账户名称
		refundSerial.setPayee_account_bank(req
				.getParameter("payee_account_bank"));// 收款方银行
		refundSerial.setPay_account_no(req.getParameter("pay_account_no"));// 付款方账号
		refundSerial.setPay_account_name(req.getParameter("pay_account_name"));// 付款方账户名称
		refundSerial.setPay_account_bank(req.getParameter("pay_account_bank"));// 付款方银行
		refundSerial.setIncome_amount(new BigDecimal(req
				.getParameter("income_amount")));// 退款金额
		// The first ten characters are kept and hyphens removed, e.g. "YYYY-MM-DD hh:mm:ss"
		// becomes "YYYYMMDD"; a value shorter than ten characters throws outside the try.
		refundSerial.setTrans_date(req.getParameter("trans_date").substring(0,
				10).replace("-", ""));// 交易日期
		refundSerial.setRefund_remark(req.getParameter("refund_remark"));// 退款附言
		refundSerial.setPay_summary_name(req.getParameter("pay_summary_name"));// 付款方摘要
		refundSerial.setRemark(req.getParameter("remark"));// 备注

		// Only the writer and the save are guarded; every parsing step above fails without the 417
		// response.
		PrintWriter writer = null;
		try {
			writer = resp.getWriter();
			payService.editRefundVoucher(sc, refundSerial);
			writer.write("自助柜面退款流水修改成功！");
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			resp.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("自助柜面退款流水修改失败，原因：" + e.getMessage() + "！");
		}
		return null;
	}

	@RequestMapping("/delRefundSerial.do")
	public Object delPayCollection(HttpServletRequest req,
			HttpServletResponse resp) throws Exception {

		PrintWriter writer = null;

		try {
			resp.setContentType("text/html;charset=UTF-8");
			writer = resp.getWriter();
			// 从session中，获取系统参数
			Session session = (Session) req.getSession().getAttribute("session");
			Session sc = (Session) session.clone();
			// 1.获取menu_id
			String menuId = req.getParameter("menu_id");
			if (StringUtil.isNotEmpty(menuId)) {
				sc.setCurrMenuId(Integer.parseInt(menuId));
			} else {
				logger.error("/delRefundSerial.do没有菜单id");
			}
			// billIds is expected as a bracketed list: "[101, 102]" loses its first and last
			// characters, splits on commas and, after trimming, gives ids 101 and 102.
			String[] strIds = req.getParameter("billIds")
					.substring(1, req.getParameter("billIds").length() - 1)
					.split(",");
			long[] ids = new long[strIds.length];
			for (int i = 0; i < strIds.length; i++) {
				// Each id is parsed in base 10; a blank entry, e.g. from "[]", throws
				// NumberFormatException, which is not caught here.
				ids[i] = Long.parseLong(strIds[i].toString().trim(), 10);
			}
			payService.delRefundVouchers(sc, ids);
			writer.write("删除自助柜面退款流水信息成功");
		} catch (IOException e) {
			logger.error("删除自助柜面退款流水信息失败,原因：", e);
			resp.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("删除自助柜面退款流水信息失败,原因:" + e.getMessage());
		}
		return null;
	}

}
