/*
 * Spring MVC endpoints for pay daily reports: one returns a page of reports with status text
 * reworded for the bank side, and the others create, send, or undo reports for bill ids posted by
 * the client, handing all of the work to PayService. Each handler first copies the caller's
 * session from the request and passes it to the service. The write endpoints return null and write
 * a plain-text result straight to the response. On any exception they log it, set HTTP 417 and
 * write the exception message instead.
 */
package grp.pt.pb.web;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.payment.PayDaily;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.util.JsonUtil;
import grp.pt.util.model.Session;

import java.io.PrintWriter;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class PayDailyController extends RootController {

    @Autowired
    private PayService payService;

    private static Logger log = Logger.getLogger(PayDailyController.class);

    @RequestMapping("/loadPayDaily.do")
    @ResponseBody
    public Object loadPaydaily(HttpServletRequest request, HttpServletResponse response) {
        Session sc = copySession(request);
        Paging page = parsePage(request);
        // The parameter name is read exactly as "filedNames", and the same list is passed to
        // buildPageResult to shape the output.
        List<String> fieldNames = parseFieldNames(request, "filedNames");
        ConditionObj obj = convertConditionMap(sc, request);

        ReturnPage returnPage = payService.loadPayDailies(sc, fieldNames, obj, page);
        List<PayDaily> payDailyList = returnPage.getPageData();
        // Rows are changed in place, so the ReturnPage handed to buildPageResult already carries
        // the reworded status text.
        for (PayDaily payDaily : payDailyList) {
            // Each row must have a non-null status description. "对方" (other party) becomes "财政"
            // (finance) and "本方" (own side) becomes "银行" (bank), so "本方未发送" first turns into
            // "银行未发送".
            String status = payDaily.getVoucher_status_des().replace("对方", "财政");
            status = status.replace("本方", "银行");
            //特殊情况
            if (status.contains("未发送")) {
                status = "未发送到财政";
            }
            payDaily.setVoucher_status_des(status);
        }
        return buildPageResult(returnPage, fieldNames);
    }

    @RequestMapping(value = "/createPayDailyNoSend.do", method = RequestMethod.POST)
    public Object createPayDailyNoSend(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            // The writer is fetched before the work so the catch block can write the error text to
            // it.
            writer = response.getWriter();
            Session sc = copySession(request);
            // billIds is expected as a JSON array and is turned into longs by JsonUtil.
            long[] ids = JsonUtil.getLongArray4Json(request.getParameter("billIds"));
            // Calls createPayDailyNoSend, whereas the two endpoints below call createPayDaily.
            payService.createPayDailyNoSend(sc, ids);
            response.getWriter().write("日报生成成功");
        } catch (Exception e) {
            log.error("生成日报失败,原因：", e);
            response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
            // The exception message is wrapped in single quotes for the client.
            writer.write("'" + e.getMessage() + "'");
        }
        return null;
    }

    @RequestMapping(value = "/createPayDailyAndSend.do", method = RequestMethod.POST)
    public Object createPayDailyAndSend(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            // The content type is set before getWriter so that the Chinese reply text is encoded
            // as UTF-8.
            response.setContentType("text/html;charset=UTF-8");
            writer = response.getWriter();
            Session sc = copySession(request);
            long[] ids = JsonUtil.getLongArray4Json(request.getParameter("billIds"));

            payService.createPayDaily(sc, ids);
            response.getWriter().write("日报生成成功");
        } catch (Exception e) {
            log.error("生成日报失败,原因：", e);
            response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
            writer.write("'" + e.getMessage() + "'");
        }
        return null;
    }

    @RequestMapping(value = "/sendPayDaily.do", method = RequestMethod.POST)
    public Object sendPayDaily(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc = copySession(request);
            // Unlike the other endpoints, billIds here is a comma-separated list, not JSON:
            // "12,34" gives {12, 34}. A blank or non-numeric item throws NumberFormatException,
            // which is reported as 417.
            String[] strIds = request.getParameter("billIds").split(",");
            long[] ids = new long[strIds.length];
            for (int i = 0; i < strIds.length; i++) {
                ids[i] = Long.parseLong(strIds[i]);
            }
            payService.createPayDaily(sc, ids);
            response.getWriter().write("日报生成成功");
        } catch (Exception e) {
            log.error("生成日报失败,原因：", e);
            response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
            writer.write("'" + e.getMessage() + "'");
        }
        return null;
    }

    @RequestMapping(value = "/createPayDailyByClearVoucher.do", method = RequestMethod.POST)
    public Object createPayDailyByClearVoucher(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc = copySession(request);
            // Ids come from the "billIds2" parameter rather than "billIds".
            long[] ids = JsonUtil.getLongArray4Json(request.getParameter("billIds2"));
            //如果没有凭证则不能生成
            if (ids.length <= 0) {
                response.getWriter().write("数据不存在！");
            } else {
                payService.createPayDailyByClearVoucher(sc, ids);
                response.getWriter().write("生成成功！");
            }
        } catch (Exception e) {
            response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
            log.error("生成失败,原因：", e);
            // Unlike the other handlers, the message is prefixed with "生成失败,原因:" (creation failed,
            // reason) and is not quoted.
            writer.write("生成失败,原因:" + e.getMessage() + "");
        }
        return null;
    }

    @RequestMapping(value = "/unCreatePayDailyByClearVoucher.do", method = RequestMethod.POST)
    public Object unCreatePayDailyByClearVoucher(HttpServletRequest request, HttpServletResponse response) {
        // Set outside the try, before the writer is obtained, so both the success text and the
        // failure text are sent as UTF-8.
        response.setContentType("text/html;charset=UTF-8");
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc = copySession(request);
            long[] ids = JsonUtil.getLongArray4Json(request.getParameter("billIds"));
            // uncreatePayDaily takes the same JSON-array ids as the create endpoints.
            payService.uncreatePayDaily(sc, ids);
            writer.write("日报撤销生成成功");
        } catch (Exception ex) {
            log.error("日报撤销生成失败，原因：" + ex.getMessage(), ex);
            response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
            writer.write("日报撤销生成失败，原因：" + ex.getMessage());
        }
        return null;
    }
}
