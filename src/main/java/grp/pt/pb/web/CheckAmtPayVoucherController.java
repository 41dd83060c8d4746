/*
 * Lets a user trigger by hand the statement runs that normally happen on a timer, and view or
 * delete the resulting statements. The first two handlers clone the HTTP-session Session and set
 * its current menu id from "menu_id". They then call the MOF amount check or the PBC statement
 * creation and signing for a division and date, and write back the message the service returns.
 * The two query handlers return either all statements of a division or one day's, as a list view
 * limited to the requested fields. Failures are logged, set status 417 and return the reason as
 * text.
 */
package grp.pt.pb.web;

import grp.pt.pb.payment.CheckAmtByPBCDTO;
import grp.pt.pb.payment.CheckAmtDTO;
import grp.pt.pb.payment.IBankCheckAmtService;
import grp.pt.pb.util.JsonUtil;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;

import java.io.PrintWriter;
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
 * 
 * 定时生成各类对账单控制层
 */
@Controller
public class CheckAmtPayVoucherController {

	private static Logger log = Logger.getLogger(CheckAmtPayVoucherController.class);

	@Autowired
	private IBankCheckAmtService checkAmtService;

	/**
	 * 手工触发定时生成对账单
	 * 
	 * 金额对账
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/checkPayVoucher.do")
	public Object checkAmtWithMOFbyHand(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();

			// If no Session is stored under "session", clone() fails on null and the request ends
			// in the 417 reply.
			Session session = (Session) request.getSession().getAttribute("session");
			Session sc = (Session) session.clone();
			String menuId = request.getParameter("menu_id");
			// A non-numeric menu_id throws NumberFormatException and ends in the 417 reply. A
			// missing one is only logged, and the run goes on with whatever menu id the cloned
			// Session already holds.
			if (StringUtil.isNotEmpty(menuId)) {
				sc.setCurrMenuId(Integer.parseInt(menuId));
			} else {
				log.error("/checkPayVoucher.do没有菜单id");
			}
			String admdivCode = request.getParameter("admdivCode");
			String vouDate = request.getParameter("vouDate");
			// The service builds the reply text itself, and it is written out unchanged.
			String msg = checkAmtService.checkAmtWithMOFbyHand(sc, admdivCode, vouDate);

			writer.write(msg);

		} catch (Exception ex) {
			log.error("对账单生成失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			// String.valueOf turns a null exception message into the text "null" before escaping.
			writer.write("对账单生成失败,原因:" + HtmlUtils.htmlEscape(String.valueOf(ex.getMessage())));
		}

		return null;
	}

	/**
	 * 手工触发定时生成对账单
	 * 
	 * 发人行金额对账
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/checkAmtVoucher2PBC.do")
	public Object createAndSingCheckAmtVoucher2PBC(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();

			Session session = (Session) request.getSession().getAttribute("session");
			Session sc = (Session) session.clone();
			String menuId = request.getParameter("menu_id");
			if (StringUtil.isNotEmpty(menuId)) {
				// Uses the same menu id rule as the MOF run: a non-numeric value fails, and a
				// missing one is only logged.
				sc.setCurrMenuId(Integer.parseInt(menuId));
			} else {
				log.error("/checkAmtVoucher2PBC.do没有菜单id");
			}
			String admdivCode = request.getParameter("admdivCode");
			String vouDate = request.getParameter("vouDate");
			String msg = checkAmtService.createAndSignCheckAmtVoucher2PBC(sc, admdivCode, vouDate);

			writer.write(msg);

		} catch (Exception ex) {
			log.error("对账单生成失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("对账单生成失败,原因:" + HtmlUtils.htmlEscape(String.valueOf(ex.getMessage())));
		}

		return null;
	}

	/**
	 * 查询金额对账单
	 * 
	 */
	@SuppressWarnings("unchecked")
	@RequestMapping("/queryCheckAmtWithMOF.do")
	public Object queryAmtWithMOF(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();

			// Only these field names are copied from each statement into the JSON list; the
			// parameter is spelled "filedNames".
			String[] fileds = JsonUtil.getStringArray4Json(request.getParameter("filedNames"));
			List<String> filedNames = Arrays.asList(fileds);

			Session session = (Session) request.getSession().getAttribute("session");
			Session sc = (Session) session.clone();

			String admdivCode = request.getParameter("admdivCode");
			String vouDate = request.getParameter("vouDate");

			List<CheckAmtDTO> checkAmtVoucher;
			// An empty vouDate lists every MOF statement of the division; any other value limits
			// the list to that one day.
			if (StringUtil.isEmpty(vouDate)) {
				checkAmtVoucher = checkAmtService.queryAmtWithMOF(admdivCode);
			} else {
				checkAmtVoucher = checkAmtService.queryCheckAmtWithMOFByOneDay(admdivCode, vouDate);
			}

			String jsonArray = JsonUtil.getListView(checkAmtVoucher, filedNames).toString();

			writer.write(jsonArray);

		} catch (Exception ex) {
			log.error("加载对账单信息失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("加载对账单信息失败,原因:" + ex.getMessage());
		}

		return null;
	}
	
	
	/**
	 * 查询人行对账单
	 * 
	 */
	@RequestMapping("/queryCheckAmtWithPBC.do")
	public Object queryCheckAmtWithPBC(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();

			String[] fileds = JsonUtil.getStringArray4Json(request.getParameter("filedNames"));
			List<String> filedNames = Arrays.asList(fileds);

			Session session = (Session) request.getSession().getAttribute("session");
			Session sc = (Session) session.clone();

			String admdivCode = request.getParameter("admdivCode");
			String vouDate = request.getParameter("vouDate");

			List<CheckAmtByPBCDTO> checkAmtVoucher;
			// Chooses between the full list and one day's list the same way, but for PBC
			// statements.
			if (StringUtil.isEmpty(vouDate)) {
				checkAmtVoucher = checkAmtService.queryAmtWithPBC(admdivCode);
			} else {
				checkAmtVoucher = checkAmtService.querycheckAmtWithPBCByOneDay(admdivCode, vouDate);
			}

			String jsonArray = JsonUtil.getListView(checkAmtVoucher, filedNames).toString();

			writer.write(jsonArray);

		} catch (Exception ex) {
			log.error("加载对账单信息失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("加载对账单信息失败,原因:" + ex.getMessage());
		}

		return null;
	}

	/**
	 * 
	 * <b style="color:Red">
	 * 功能：批量删除对账单
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/deleteCheckAmtVourcher.do")
	public Object deleteBatchreqVourcher(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		response.setContentType("text/html;charset=UTF-8");
		try {
			writer = response.getWriter();
			// The raw "ids" string goes to the service untouched, so the service defines its
			// format.
			String ids = request.getParameter("ids");
			checkAmtService.deleteCheckAmtVoucher(ids);
			writer.write("删除成功！");

		} catch (Exception e) {
			log.error("删除失败，原因" + e.getMessage(), e);
			response.setStatus(417);
			writer.write("删除对账单失败,原因:" + e.getMessage());

		}

		return null;
	}

}
