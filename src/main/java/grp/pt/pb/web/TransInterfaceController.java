/*
 * Fronts the bank transaction service with two endpoints. /trans.do loads a pay voucher by its
 * code through the bill engine and returns the request message generated for it. /transfer.do
 * sends a caller-supplied request message and returns the bank's response text. Each call creates
 * the service through a new Context and stores it in an instance field, writes straight to the
 * response, gives status 417 with a reason on error, and returns null.
 */
package grp.pt.pb.web;

import grp.pt.bill.BillEngine;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Where;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.trans.IBankTransService;
import grp.pt.pb.trans.util.Context;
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
import org.springframework.web.util.HtmlUtils;

@Controller
public class TransInterfaceController extends RootController {

	private static Logger log = Logger
			.getLogger(TransInterfaceController.class);
	@Autowired
	private BillEngine billEngine;

	/**
	 * Reassigned on every request from a new Context.
	 */
	private IBankTransService bankTransService = null;

	@RequestMapping(value = "/trans.do")
	public Object trans(HttpServletRequest request, HttpServletResponse response) {

		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session sc = copySession(request);
			Context context = new Context();
			bankTransService = context.newBankTransService();

			String pay_voucher_code = request.getParameter("payVoucherCode");
			// Must be present as an integer; it is passed unchanged to genRequestMsg.
			int type = Integer.parseInt(request.getParameter("type"));
			// The bill type id is read from the configuration key pay.billtype.payvoucher.
			long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");

			// Single quotes are doubled and the value is wrapped in quotes, so ab'c becomes
			// 'ab''c'. A null code becomes the literal 'null'.
			Where where = new Where();
			// 单引号转义，防止拼接到SQL中被注入
			where.add(new Eq("pay_voucher_code", "'"
					+ (pay_voucher_code == null ? null : pay_voucher_code.replace("'", "''"))
					+ "'"));
			List<PayVoucher> payVoucher = (List<PayVoucher>) billEngine
					.loadBillByBillType(sc, billTypeId, null, where, null,
							null);

			if (ListUtils.isEmpty(payVoucher) || payVoucher == null) {
				throw new PbException("没有查询到数据！");
			}
			// Only the first voucher is used if several match.
			String reqMsg = bankTransService.genRequestMsg(sc, type,
					payVoucher.get(0));
			writer.write(reqMsg);
		} catch (Exception e) {
			log.error("生成请求报文失败,原因：", e);
			response.setStatus(417);
			// String.valueOf turns a null message into "null" before HTML escaping.
			writer.write("生成请求报文失败,原因:" + HtmlUtils.htmlEscape(String.valueOf(e.getMessage())));
		}
		// Returns null because the response has already been written directly.
		return null;

	}

	@RequestMapping(value = "/transfer.do")
	public Object transfer(HttpServletRequest request,
			HttpServletResponse response) {

		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session sc = copySession(request);
			Context context = new Context();
			bankTransService = context.newBankTransService();
			// The request message is passed to the service unchanged.
			String reqMsg = request.getParameter("reqMsg");
			String resMsg = bankTransService.sendRequestMsg(sc, reqMsg);
			writer.write(resMsg);
		} catch (Exception e) {
			log.error("生成响应报文失败,原因：", e);
			response.setStatus(417);
			writer.write("生成响应报文失败,原因:" + e.getMessage());
		}
		return null;
	}

}
