/*
 * Serves one paged query over bills of a single fixed bill type. Paging comes from the start, page
 * and limit parameters, and the filter and sort come from conditionObj and sort, resolved against
 * a clone of the session. These become a Where and an OrderBy for BillEngine.loadBillByBillType,
 * and the rows are wrapped with the page into a ReturnPage and written as paged JSON restricted to
 * filedNames. Any failure is logged and answered with status 417 and an HTML-escaped reason.
 */
package grp.pt.pb.web;

import grp.pt.bill.BillEngine;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.database.SQLUtil;
import grp.pt.database.sql.OrderBy;
import grp.pt.database.sql.Where;
import grp.pt.pb.util.ConditionObjUtils;
import grp.pt.pb.util.JsonUtil;
import grp.pt.util.model.Session;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * ClassName: OfficalCardQueryController <br>
 * Description: 公务卡查询Controller <br>
 */
@Controller
public class OfficalCardQueryController {

	@Autowired
	private BillEngine billEngine;

	private static Logger log = Logger
            .getLogger(OfficalCardQueryController.class);

	@RequestMapping("/officalcardquery.do")
	public Object loadPay(HttpServletRequest request, HttpServletResponse response) {
		String[] fileds;
		PrintWriter writer = null;	
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			request.getParameter("filedNames");
			fileds = JsonUtil.getStringArray4Json(request.getParameter("filedNames"));
			JsonUtil.getStringArray4Json(request.getParameter("conditionObj"));
	
			/* 分页 */
			Paging page = new Paging();
			// start, page and limit must be integers; otherwise parseInt throws and the 417 reply
			// is sent.
			page.setStartIndex(Integer.parseInt(request.getParameter("start")));
			page.setNowPage(Integer.parseInt(request.getParameter("page")));
			page.setNowPageNo(Integer.parseInt(request.getParameter("limit")));
			page.setLoadDataCount(true);
	
			Session session = (Session) request.getSession().getAttribute("session");
			Session sc = (Session) session.clone();
			ConditionObj obj = ConditionObjUtils.getConditionObj(sc, request
					.getParameter("conditionObj"), request.getParameter("sort"));
			OrderBy order = SQLUtil.convertOrder(obj);
			// The bill type is fixed, so every request reads the same bill type whatever its
			// conditions.
			long billTypeId = 100135971L;
			Where where = new Where();
			SQLUtil.addCondition(where, obj);
			new ArrayList<Object>();
			List<String> filedNames_ = Arrays.asList(fileds);
			// The same field list drives both what the engine loads and what is serialized below.
			List<?> list = billEngine.loadBillByBillType(sc, billTypeId, filedNames_, where, order, page);
			ReturnPage returnPage = new ReturnPage(list, page);
			String jsonArray = JsonUtil.getListViewPaging(returnPage, filedNames_);
			writer.write(jsonArray);
		} catch (Exception e) {
			
			log.error("检索支付凭证信息失败,原因：", e);
			response.setStatus(417);
			writer.write("检索支付凭证信息失败,原因:" + StringEscapeUtils.escapeHtml(e.getMessage()));
		}

		return null;
	}

}
