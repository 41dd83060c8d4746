/*
 * Exposes HTTP endpoints for nontax payable vouchers: querying a payment code, front-desk
 * confirmation, refund transfer and refund confirmation, paged loading, and deletion by id. Each
 * handler copies the session and gathers its inputs from request parameters or from the vouchers
 * resolved by checkVoucherSyn. It then delegates to INontaxPayableService. Replies are written
 * straight to the response writer and the methods return null. On any exception the error is
 * logged, status 417 is set and a failure message is written. queryPayCode replies in a
 * single-quoted JSON-like form, and the other write actions reply in plain text.
 */
package grp.pt.pb.nontax.web;

import edu.emory.mathcs.backport.java.util.Arrays;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.common.IPbCommonService;
import grp.pt.pb.nontax.INontaxPayableService;
import grp.pt.pb.nontax.model.PayableVoucher;
import grp.pt.pb.util.JsonUtil;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.web.RootController;
import grp.pt.util.StringUtil;
import grp.pt.util.StringUtils;
import grp.pt.util.model.Session;

import java.io.PrintWriter;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

//非税凭证
@Controller
public class NontaxPayableController extends RootController {

    private static Logger log = Logger.getLogger(NontaxPayableController.class);

    @Autowired
    private INontaxPayableService iNontaxPayableService;

    @Autowired
    private IPbCommonService commonService;

    @Autowired
    private ObjectMapper mapper;

    /**
     * 查询缴款码
     *
     * @param request
     * @param response
     * @return
     */
    @RequestMapping("/nontaxQueryPayCode.do")
    public Object queryPayCode(HttpServletRequest request,
                               HttpServletResponse response, String payCode, String admdivCode) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc = copySession(request);
            // payCode and admdivCode are bound by Spring from request parameters of the same names
            // and passed through unchanged.
            iNontaxPayableService.queryPayCode(sc, payCode, admdivCode);
            writer.write("{'success':'true','mess':'查询成功'}");
        } catch (Exception ex) {
            log.error("查询缴款码失败，原因：" + ex.getMessage(), ex);
            response.setStatus(417);
            // The failure text prefers the cause's message when one exists, so a wrapped service
            // error shows its inner reason rather than the wrapper's.
            writer.write("{'success':'false','mess':'查询缴款码失败，原因："
                    + (ex.getCause() != null ? ex.getCause().getMessage() : ex.getMessage()) + "'}");
        }
        return null;
    }

    /**
     * 前台确认
     * <p/>
     * param request
     * param response
     *
     * @return
     */
    @RequestMapping("/nontaxConfirm.do")
    public Object rgConfirm(HttpServletRequest request,
                            HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc = copySession(request);
            // 流水号
            String bankTransNo = request.getParameter("bankTransNo");
            // 实际付款账户
            String realPayAcct = request.getParameter("realPayAcct");
            String realPayAcctName = request.getParameter("realPayAcctName");
            String realPayAcctBank = request.getParameter("realPayAcctBank");

            // flag must parse as an int and is passed to nontaxConfrim without further checks
            // here.
            int flag = Integer
                    .parseInt(request.getParameter("flag"));

            List<PayableVoucher> payableVouchers = (List<PayableVoucher>) checkVoucherSyn(
                    request, commonService);
            // Only the first resolved voucher receives the bank transaction number and payer
            // account; an empty list makes get(0) throw, which ends in a 417 reply.
            payableVouchers.get(0).setBank_trans_no(bankTransNo);
            // The three account fields are overwritten together only when realPayAcct is
            // non-empty. A blank account keeps the voucher's loaded payer details, including name
            // and bank, even if those parameters were sent.
            if (!StringUtils.isEmpty(realPayAcct)) {
                payableVouchers.get(0).setPay_account_no(realPayAcct);
                payableVouchers.get(0).setPay_account_name(realPayAcctName);
                payableVouchers.get(0).setPay_account_bank(realPayAcctBank);
            }
            iNontaxPayableService.nontaxConfrim(sc, payableVouchers, flag);
            writer.write("确认成功！");
        } catch (Exception ex) {
            log.error("确认失败，原因：" + ex.getMessage(), ex);
            response.setStatus(417);
            writer.write("确认失败,原因:" + (ex.getCause() != null ? ex.getCause().getMessage() : ex.getMessage()));
        }
        return null;
    }

    /**
     * 转账
     * <p/>
     * param request
     * param response
     *
     * @return
     */
    @RequestMapping("/nontaxRefundPay.do")
    public Object nontaxRefundPay(HttpServletRequest request,
                                  HttpServletResponse response, boolean pay, String agent_business_no) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc = copySession(request);
            List<PayableVoucher> payableVouchers = (List<PayableVoucher>) checkVoucherSyn(
                    request, commonService);
            // A non-empty agent_business_no is stamped onto every voucher's bank_trans_no before
            // the refund is paid; an empty or missing value leaves those fields untouched, and pay
            // is passed through as given.
            if (StringUtil.isNotEmpty(agent_business_no)) {
                PbUtil.batchSetValue(payableVouchers, "bank_trans_no", agent_business_no);
            }
            iNontaxPayableService.payBackPayableVoucher(sc, payableVouchers, pay);
            writer.write("转账成功！");
        } catch (Exception ex) {
            log.error("转账失败，原因：" + ex.getMessage(), ex);
            response.setStatus(417);
            writer.write("转账失败,原因:" + ex.getMessage());
        }
        return null;
    }

    @RequestMapping("/nontaxRefundConfirm.do")
    public Object nontaxRefundConfirm(HttpServletRequest request,
                                      HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc = copySession(request);
            List<PayableVoucher> payableVouchers = (List<PayableVoucher>) checkVoucherSyn(
                    request, commonService);
            // Refund confirmation has no empty-list check here; whatever checkVoucherSyn returns
            // is passed on.
            iNontaxPayableService.confirmBackPayableVoucher(sc, payableVouchers);
            writer.write("确认成功！");
        } catch (Exception ex) {
            log.error("确认失败，原因：" + ex.getMessage(), ex);
            response.setStatus(417);
            writer.write("确认失败,原因:" + ex.getMessage());
        }
        return null;
    }

    @RequestMapping("/nontaxLoadStatements.do")
    public Object loadPayableVoucher(HttpServletRequest request,
                                     HttpServletResponse response) {
        PrintWriter writer = null;
        String jsonArray = null;
        try {
            writer = response.getWriter();
            Session sc = copySession(request);
            // Query conditions are built from the request with trans_time descending as the sort.
            ConditionObj obj = convertConditionMap(sc, request, "trans_time",
                    "desc");

            // 获取列表安排
            Paging page = new Paging();
            // start, page and limit must all be numeric; a missing one throws
            // NumberFormatException and produces a 417 reply.
            page.setStartIndex(Integer.parseInt(request.getParameter("start")));
            page.setNowPage(Integer.parseInt(request.getParameter("page")));
            page.setNowPageNo(Integer.parseInt(request.getParameter("limit")));

            // Without filedNames the handler returns null before writing anything, so the response
            // body is empty with the default status.
            if (request.getParameter("filedNames") == null) {
                return null;
            }
            String[] fields = JsonUtil.getStringArray4Json(request
                    .getParameter("filedNames"));
            List<String> fieldNames = Arrays.asList(fields);
            // The paging is told to load the data count. billTypeId comes from the request, so the
            // caller chooses which voucher type is queried, unlike the configured id used by the
            // interline controller.
            page.setLoadDataCount(true);

            long billTypeId = Long.parseLong(request.getParameter("billTypeId"));
            ReturnPage returnPage = iNontaxPayableService.loadNontaxVoucher(
                    sc, fieldNames, billTypeId, obj, page);
            // The page and the requested field names are rendered to a JSON string by JsonUtil and
            // written as the body.
            jsonArray = JsonUtil.getListViewPaging(returnPage, fieldNames);
            writer.write(jsonArray.toString());
        } catch (Exception ex) {
            log.error("加载非税流水失败，原因：" + ex.getMessage(), ex);
            response.setStatus(417);
            writer.write("加载非税流水失败,原因:" + ex.getMessage());
        }
        return null;
    }

    @RequestMapping("/removePayableById.do")
    public Object removePayable(HttpServletRequest request,
                                HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc = copySession(request);
            long billTypeId = Long.parseLong(request.getParameter("billTypeId"));
            // billIds is a JSON array of longs, deleted in one call for the given billTypeId.
            long[] ids = JsonUtil.getLongArray4Json(request
                    .getParameter("billIds"));
            iNontaxPayableService.deleteVoucherByVoucherId(sc, billTypeId, ids);
            writer.write("凭证删除成功！");
        } catch (Exception e) {
            // This failure is logged at info level without the stack trace, unlike the other
            // handlers.
            log.info("删除凭证失败,原因：" + e.getMessage());
            response.setStatus(417);
            writer.write("删除凭证失败,原因:" + e.getMessage());
        }
        return null;
    }

}
