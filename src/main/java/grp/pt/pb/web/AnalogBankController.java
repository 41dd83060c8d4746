/*
 * Handlers that drive a simulated bank. Two of them store settings in AnalogBankCache: the pay-out
 * request state, and the voucher numbers to be treated as failed or timed out. The third rewrites
 * the success flag and date of rows in pb_trans_log. Each handler replies with a small success
 * object, or with status 417 and a short message.
 */
package grp.pt.pb.web;

import grp.pt.pb.trans.bs.TransDAO;
import grp.pt.pb.trans.util.AnalogBankCache;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 模拟银行类
 *
 */
@Controller
public class AnalogBankController {

	private static Logger log = Logger.getLogger(AnalogBankController.class);

	/**
	 * Used only for its DAO support, which runs the direct updates on pb_trans_log.
	 */
	@Autowired
	TransDAO transDAO;

	/**
	 * 设置模拟银行请款状态
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/reqPayOutAction.do")
	public Object reqPayOutAction(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			// rb1 must be an integer, and its value is stored as the pay-out request state in
			// AnalogBankCache.
			AnalogBankCache.setRequestPayOut(Integer.parseInt(request
					.getParameter("rb1")));
			// The reply is a JavaScript object literal with unquoted keys, not strict JSON.
			writer
					.write("{success:true,mess:\"请款状态已设置成功,可进行请款操作!\"}");
		} catch (Exception ex) {
			log.error("模拟银行请款异常，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			if (writer != null) {
				writer.write("模拟银行请款异常!");
			}
		}
		return null;
	}
	
	/**
	 * 设置模拟银行转账失败、超时的凭证号
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/transAction.do")
	public Object transAction(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			// The cache is cleared first, so each call replaces both voucher number sets instead
			// of adding to them.
			AnalogBankCache.clearVouMaps();
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			String failVouNo = request.getParameter("failVouNo");
			// The fixed literal and the empty string both mean no numbers are given. Otherwise a
			// value like "A1,A2" is stored under type 1 for failVouNo, or type 2 for timeoutVouNo
			// below. A missing parameter throws on split.
			if (!("多项凭证号设置“,”逗号隔开").equals(failVouNo) && !("").equals(failVouNo)) {
				AnalogBankCache.setVouMaps(1, failVouNo.split(","));
			}
			String timeoutVouNo = request.getParameter("timeoutVouNo");
			if (!("多项凭证号设置“,”逗号隔开").equals(timeoutVouNo)&& !("").equals(timeoutVouNo)) {
				AnalogBankCache.setVouMaps(2, timeoutVouNo.split(","));
			}
			writer
					.write("{success:true,mess:\"转账设置成功,可进行转账操作!\"}");
		} catch (Exception ex) {
			log.error("模拟银行请款异常，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			if (writer != null) {
				writer.write("模拟银行转账异常!");
			}
		}
		return null;
	}
	
	/**
	 * 按指定日期设置交易流水的成功、失败标志
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/checkSerialno.do")
	public Object checkSerialno(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			String queryDate = request.getParameter("queryDate");
			// 单引号转义，防止拼接SQL注入
			String safeDate = queryDate == null ? null : queryDate.replace("'", "''");
			//failVouNo设置更新标识
			String failVouNo = request.getParameter("failVouNo2");
			// Each number is quoted with any inner quote doubled and followed by a comma, so
			// A1,B'2 gives 'A1','B''2' once the trailing comma is cut. Matching rows get
			// trans_succ_flag 0 and a create_date parsed from queryDate as yyyy-MM-dd.
			if (!("多项凭证号设置“,”逗号隔开").equals(failVouNo) && !("").equals(failVouNo)) {
				String[] vouNos=failVouNo.split(",");
				String str="";
				for(String s:vouNos){
					str+="'"+s.replace("'", "''")+"',";
				}
				transDAO.getDaoSupport().executeUpdate("update pb_trans_log set trans_succ_flag=0,create_date= to_date('"+safeDate+"','yyyy-MM-dd') where voucher_no in(" +
						str.substring(0, str.length()-1)+")");
			}
			String successVouNo = request.getParameter("successVouNo2");
			// This works like the block above but sets trans_succ_flag to 1. Both updates can run
			// in the same request.
			if (!("多项凭证号设置“,”逗号隔开").equals(successVouNo)&& !("").equals(successVouNo)) {
				String[] vouNos=successVouNo.split(",");
				String str="";
				for(String s:vouNos){
					str+="'"+s.replace("'", "''")+"',";
				}
				transDAO.getDaoSupport().executeUpdate("update pb_trans_log set trans_succ_flag=1,create_date= to_date('"+safeDate+"','yyyy-MM-dd') where voucher_no in(" +
						str.substring(0, str.length()-1)+")");
			}
			writer
					.write("{success:true,mess:\"交易结果标志设置成功,可进行划款生成操作!\"}");
		} catch (Exception ex) {
			log.error("模拟银行请款异常，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			if (writer != null) {
				writer.write("模拟银行指定日期查询流水异常!");
			}
		}
		return null;
	}
}
