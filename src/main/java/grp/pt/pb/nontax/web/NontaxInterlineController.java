/*
 * Exposes HTTP endpoints for interline payment vouchers built from nontax payable vouchers. The
 * endpoints generate them from payables that match the request's query conditions, pay, send and
 * undo generation, and list the payables attached to one interline voucher. Each write action
 * copies the caller's session, resolves the target vouchers, rejects an empty selection with a
 * NontaxException, and hands the list to INontaxInterlineService. Each write action replies with a
 * short plain-text message. On any exception it logs the error, sets status 417 and writes the
 * message instead, so callers tell success from failure by status code.
 */
package grp.pt.pb.nontax.web;

import grp.pt.bill.BillEngine;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Where;
import grp.pt.pb.common.IPbCommonService;
import grp.pt.pb.nontax.INontaxInterlineService;
import grp.pt.pb.nontax.INontaxPayableService;
import grp.pt.pb.nontax.exception.NontaxException;
import grp.pt.pb.nontax.model.InterlineVoucher;
import grp.pt.pb.nontax.model.PayableVoucher;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.web.RootController;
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
import org.springframework.web.bind.annotation.ResponseBody;

//非税缴款书
@Controller
public class NontaxInterlineController extends RootController {

    private static Logger log = Logger
            .getLogger(NontaxInterlineController.class);

    @Autowired
    private INontaxInterlineService interlineService;

    @Autowired
    private BillEngine billEngine;

    @Autowired
    private IPbCommonService commonService;

    @Autowired
    private INontaxPayableService iNontaxPayableService;

    /**
     * 生成非税缴款书
     *
     * @param request
     * @param response
     * @return
     */
    @RequestMapping("/nontaxInterlineCreate.do")
    public Object nontaxCreate(HttpServletRequest request,
                               HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc = copySession(request);
            ConditionObj obj = convertConditionMap(sc, request);
            // The payable bill type is read from configuration, so the same id drives both the
            // load here and the detail query in loadRequestByRealId.
            long billTypeId = Parameters
                    .getLongParameter("pay.billtype.nontaxpayable");

            // The Where joins a fixed Eq term with the conditions parsed from the request, and
            // BillEngine loads the payables of the configured bill type that match them.
            Where where = new Where();
            where.add(new Eq("1", 1));
            where.add(obj);
            List<PayableVoucher> payables = (List<PayableVoucher>) billEngine
                    .loadBillByBillType(sc, billTypeId, null, where, null, null);
            // An empty match is turned into an exception, so nothing is generated and the caller
            // gets 417 with the message.
            if (ListUtils.isEmpty(payables)) {
                throw new NontaxException("没有符合条件的凭证！");
            }
            this.interlineService.createInterlineVoucher(sc, payables);
            writer.write("生成成功！");
        } catch (Exception ex) {
            log.error("生成失败，原因：" + ex.getMessage(), ex);
            // Failure is signalled by status 417 plus the message text; the method returns null
            // because the reply has already been written to the response.
            response.setStatus(417);
            writer.write("生成失败，原因：" + ex.getMessage() + "");
        }
        return null;
    }

    /**
     * 缴款书转账
     *
     * @param request
     * @param response
     * @return
     */
    @RequestMapping("/nontaxInterlinePay.do")
    public Object nontaxPay(HttpServletRequest request,
                            HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc = copySession(request);
            // pay_type is required; a missing or non-numeric value throws NumberFormatException,
            // which lands in the catch and yields a 417 reply.
            int pay_type = Integer.parseInt(request
                    .getParameter("pay_type"));
            String bankTransNo = request.getParameter("bankTransNo");
            List<InterlineVoucher> interlineVouchers = (List<InterlineVoucher>) PbUtil
                    .checkVoucherSyn(sc, request, commonService);
            if (ListUtils.isEmpty(interlineVouchers)) {
                throw new NontaxException("没有符合条件的凭证！");
            }
            // Only for pay_type 1 is the bank transaction number copied onto each voucher's
            // agent_business_no. For example, pay_type 1 with bankTransNo "X" sets all selected
            // vouchers to "X", while any other pay_type leaves that field as loaded.
            if (pay_type == 1) {
                PbUtil.batchSetValue(interlineVouchers, "agent_business_no", bankTransNo);
            }
            this.interlineService.payInterlineVoucher(sc, interlineVouchers, pay_type);
            writer.write("转账成功！");
        } catch (Exception ex) {
            log.error("转账失败，原因：" + ex.getMessage(), ex);
            response.setStatus(417);
            writer.write("转账失败，原因：" + ex.getMessage() + "");
        }
        return null;
    }

    /**
     * 发送非税信息
     * <p/>
     * param request
     * param response
     *
     * @return
     */
    @RequestMapping("/nontaxInterlineSend.do")
    public Object nontaxSend(HttpServletRequest request,
                             HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc = copySession(request);
            // Sending uses the same voucher resolution and empty check as paying, but takes no pay
            // type.
            List<InterlineVoucher> interlineVouchers = (List<InterlineVoucher>) PbUtil
                    .checkVoucherSyn(sc, request, commonService);
            if (ListUtils.isEmpty(interlineVouchers)) {
                throw new NontaxException("没有符合条件的凭证！");
            }
            this.interlineService.sendInterlineVoucher(sc, interlineVouchers);
            writer.write("发送成功！");
        } catch (Exception ex) {
            log.error("发送失败，原因：" + ex.getMessage(), ex);
            response.setStatus(417);
            writer.write("发送失败，原因：" + ex.getMessage() + "");
        }
        return null;
    }

    /**
     * 加载明细
     *
     * @param request
     * @param response
     * @return
     */
    @RequestMapping("/loadPaybleByInterId.do")
    @ResponseBody
    public Object loadRequestByRealId(HttpServletRequest request,
                                      HttpServletResponse response) {
        try {
            Session sc = copySession(request);
            Paging page = parsePage(request);
            List<String> filedNames = parseFieldNames(request, "filedNames");
            // The id parameter must parse as an int; the condition then keeps only payables whose
            // interline_voucher_id on objsrc_22 equals it, so the page lists the detail rows of
            // that one interline voucher.
            int id = Integer.parseInt(request.getParameter("id"));
            ConditionObj obj = new ConditionObj();
            obj.and("objsrc_22.interline_voucher_id", "=", id, null);
            long billTypeId = Parameters
                    .getLongParameter("pay.billtype.nontaxpayable");
            ReturnPage returnPage = iNontaxPayableService.loadNontaxVoucher(sc,
                    filedNames, billTypeId, obj, page);
            // Unlike the write actions, this endpoint returns the page object as the response
            // body; on failure it returns null with status 417 and no message.
            return buildPageResult(returnPage, filedNames);
        } catch (Exception ex) {
            log.error("加载明细失败，原因：" + ex.getMessage(), ex);
            response.setStatus(417);
            return null;
        }
    }

    /**
     * 撤销生成
     *
     * @param request
     * @param response
     * @return
     */
    @RequestMapping("/unCreateInterlineVoucher.do")
    public Object unCreateInterlineVoucher(HttpServletRequest request,
                                           HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc = copySession(request);
            // The vouchers to undo are resolved the same way, and generation is reversed for the
            // whole list in one service call.
            List<InterlineVoucher> interlineVouchers = (List<InterlineVoucher>) PbUtil
                    .checkVoucherSyn(sc, request, commonService);
            if (ListUtils.isEmpty(interlineVouchers)) {
                throw new NontaxException("没有符合条件的凭证！");
            }
            this.interlineService.unCreateInterlineVoucher(sc, interlineVouchers);
            writer.write("撤销生成成功！");
        } catch (Exception ex) {
            log.error("撤销生成失败，原因：" + ex.getMessage(), ex);
            response.setStatus(417);
            writer.write("撤销生成失败，原因：" + ex.getMessage());
        }
        return null;
    }

}
