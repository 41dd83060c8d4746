/*
 * Loads one page of non-tax vouchers for a bill type given in the request and writes it as paged
 * JSON. Query conditions come from RootController.convertConditionMap, paging comes from the
 * start, page and limit parameters, and the columns come from the filedNames JSON array. The rows
 * are fetched through INontaxPayableService.loadNontaxVoucher.
 */
package grp.pt.pb.nontax.web;

import edu.emory.mathcs.backport.java.util.Arrays;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.nontax.INontaxPayableService;
import grp.pt.pb.util.JsonUtil;
import grp.pt.pb.web.RootController;
import grp.pt.util.model.Session;

import java.io.PrintWriter;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public class NontaxCommonController extends RootController {
	private static Logger log = Logger.getLogger(NontaxCommonController.class);
	
	@Autowired
	private INontaxPayableService iNontaxPayableService;
	
	@RequestMapping("/nontaxLoadVoucher.do")
	public Object loadPayableVoucher(HttpServletRequest request,HttpServletResponse response){

		PrintWriter writer = null;

		String jsonArray = null;
		try {

			writer = response.getWriter();

			Session sc = copySession(request);// 获取sc

			// An empty default order column is passed with ascending order, so any ordering
			// depends on what the request supplies.
			ConditionObj obj = super.convertConditionMap(sc, request, "", "asc");
			Paging page = new Paging();
			// start, page and limit must all be present integers; a parse failure lands in the
			// catch and produces a 417 response.
			page.setStartIndex(Integer.parseInt(request.getParameter("start"))); // 开始
			page.setNowPage(Integer.parseInt(request.getParameter("page"))); // 当前页
			page.setNowPageNo(Integer.parseInt(request.getParameter("limit")));
			String filedNames[] = null;
			// Without filedNames the method returns null before writing anything, so the client
			// gets an empty body with the default status.
			if(request.getParameter("filedNames") == null){
				return null;
			}else{
				filedNames = JsonUtil.getStringArray4Json(request.getParameter("filedNames"));
			}
			// Arrays here is the backport class from edu.emory, not java.util.Arrays; its list is
			// assigned to List<String> without a type check.
			List<String> fieldNames =  Arrays.asList(filedNames);

			page.setLoadDataCount(true);

			// 根据查询条件查询凭证
			long billTypeId = Long.parseLong(request.getParameter("billTypeId"));
			ReturnPage returnPage = iNontaxPayableService.loadNontaxVoucher(sc, fieldNames, billTypeId, obj, page);
			
			// The same field list drives both the query and the JSON columns, so each requested
			// name becomes one column in the output.
			jsonArray = JsonUtil.getListViewPaging(returnPage, fieldNames);
			writer.write(jsonArray.toString());
			
		} catch (Exception ex) {
			log.error("加载非税凭证失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("加载非税凭证失败,原因:" + ex.getMessage());
		}

		return null;
	}
}
