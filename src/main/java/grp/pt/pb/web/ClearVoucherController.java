/*
 * Serves the clearing-voucher web operations as Spring MVC handlers. Query handlers gather the
 * session, paging, requested field names and a condition object, call PayService or
 * ClearVoucherService, and return buildPageResult; a few first add a data-rights condition or
 * rewrite status text. Action handlers get the selected vouchers from PbUtil.checkVoucherSyn or
 * from id parameters and hand the state change to ClearVoucherService. They answer with plain
 * text, and set status 417 with the reason when an exception is caught. clearRequest stores a task
 * id on the Session object held in the HTTP session, and createClearVoucher requires that id
 * unless isTask is "0", so the request has to come first.
 */
package grp.pt.pb.web;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.ConditionPartObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.idgen.IdGen;
import grp.pt.pb.clearvoucher.ClearVoucherService;
import grp.pt.pb.common.IPbCommonService;
import grp.pt.pb.common.IPbUserLoginService;
import grp.pt.pb.common.IPbUserService;
import grp.pt.pb.common.condtion.AccountRightConditionPartObj;
import grp.pt.pb.common.model.PbUser;
import grp.pt.pb.payment.CheckMoneyLog;
import grp.pt.pb.payment.ICheckMoneyLogService;
import grp.pt.pb.payment.PayClearVoucher;
import grp.pt.pb.payment.PayInClearVoucher;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.tips.TipsMessageDTO;
import grp.pt.pb.tips.TipsXmlAssem;
import grp.pt.pb.util.ConditionObjUtils;
import grp.pt.pb.util.JsonUtil;
import grp.pt.pb.util.NumberUtils;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.PropertiesHander;
import grp.pt.util.MD5;
import grp.pt.util.StringUtil;
import grp.pt.util.StringUtils;
import grp.pt.util.model.Session;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/** 划款Controller. */
@Controller
public class ClearVoucherController extends RootController {
    /**
     * Shared by the handlers for error logging. checkVoucherAmt declares a local variable with the
     * same name, which hides this logger inside that method.
     */
    private static Logger log = Logger.getLogger(ClearVoucherController.class);

    /**
     * Serves the paged list queries over clearing, payment and internal-clearing vouchers, and the
     * condition-based load that feeds createClearVoucher.
     */
    @Autowired
    private PayService payService;
    /**
     * Used only by checkVoucherAmt to store the reconciliation record it builds.
     */
    @Autowired
    private ICheckMoneyLogService checkMoneyLogService;
    /**
     * Passed to PbUtil.checkVoucherSyn by the handlers that act on a selection of vouchers; the
     * controller never calls it directly.
     */
    @Autowired
    private IPbCommonService commonService;
    /**
     * Used only in the two-operator signing flow, to load the reviewing user's record.
     */
    @Autowired
    private IPbUserService pbUserService;
    /**
     * Checks the reviewer's verify code in the two-operator flow when login.model is 2.
     */
    @Autowired
    private IPbUserLoginService pbUserLoginService;
    /**
     * Carries out the state-changing work on clearing vouchers. The handlers only parse the
     * request, adjust voucher fields where needed and report the outcome.
     */
    @Autowired
    private ClearVoucherService clearVoucherService;

    /**
     * 查询已经审核提交的主单单.
     * 
     * @param request
     *            webrequest容器
     * @return Object 页面返回值
     */
    @RequestMapping(value = "/loadClearPayVoucher.do")
    @ResponseBody
    public Object loadClearPayVoucher(HttpServletRequest request) {
        // The list queries share one sequence: copy the session, parse paging, read the requested
        // columns from the filedNames parameter, then build the filter conditions. The same field
        // list is later handed to buildPageResult.
        Session sc = copySession(request);
        Paging page = parsePage(request);
        List<String> fieldNames = parseFieldNames(request, "filedNames");
        ConditionObj obj = convertConditionMap(sc, request);
        // The agent data-right condition is appended only when pb.agent.right.enabled equals 1.
        // Otherwise the conditions from the request are used unchanged.
        if (PbParameters.getIntParameter("pb.agent.right.enabled") == 1) {
            // 设置集中代理数据权限
            String accountTypeeCodes = "'31','310','32','320'";
            // A value of "1" replaces the default code set entirely; it does not add to it.
            if ("1".equals(PbParameters.getParameterValue("pb.advanceAgent.consistent"))) {
                accountTypeeCodes = "'21','210','22','220'";
            }
            // Built with the code "7" and the user's belonging organisation. The admdiv and last
            // arguments are left null, unlike the call in loadClearPayVoucher4ClearBank.
            AccountRightConditionPartObj arcp = new AccountRightConditionPartObj("7", sc.getBelongOrgId(),
                    accountTypeeCodes, null, null);
            obj.addConditionPartObj(arcp);
        }
        // The query is run with the extended condition object, so the rights filter and the page
        // filters are applied together.
        ReturnPage returnPage = payService.loadClearVouchers(sc, fieldNames, obj, page);
        List<PayClearVoucher> clearvoucherlist = (List<PayClearVoucher>) returnPage.getPageData();
        // Status descriptions are rewritten in place on the returned beans before they are
        // serialised. For example, "对方已退回" becomes "清算行已退回" and "本方已发送" becomes "银行已发送".
        for (PayClearVoucher payvoucher : clearvoucherlist) {
            String status = payvoucher.getVoucher_status_des().replace("对方", "清算行");
            status = status.replace("本方", "银行");
            // This exact-match test runs after both replacements, so it only catches the plain
            // text "未发送". That text is then extended to "未发送到清算行".
            if (status.equals("未发送")) {
                status = "未发送到清算行";
            }
            payvoucher.setVoucher_status_des(status);
        }
        // The rewritten beans are still inside returnPage, so buildPageResult serialises the
        // changed descriptions.
        return buildPageResult(returnPage, fieldNames);
    }
    
    /**
     * 查询已经审核提交的主单单.
     * 
     * @param request
     *            webrequest容器
     * @return Object 页面返回值
     */
    @RequestMapping(value = "/loadClearPayVoucher4ClearBank.do")
    @ResponseBody
    public Object loadClearPayVoucher4ClearBank(HttpServletRequest request) {
        Session sc = copySession(request);
        Paging page = parsePage(request);
        List<String> filedNames = parseFieldNames(request, "filedNames");
        String admdiv_code = request.getParameter("admdiv");
        ConditionObj obj = convertConditionMap(sc, request);
        // Unlike loadClearPayVoucher, the right condition here is always added and is also
        // narrowed by the admdiv request parameter; when admdiv is missing, null is passed.
        AccountRightConditionPartObj arcp = new AccountRightConditionPartObj("6", sc.getBelongOrgId(), "5", admdiv_code,
                "");
        obj.addConditionPartObj(arcp);
        ReturnPage returnPage = payService.loadClearVouchers(sc, filedNames, obj, page);
        List<PayClearVoucher> tempList = (List<PayClearVoucher>) returnPage.getPageData();
        for (PayClearVoucher p : tempList) {
            // Vouchers with status code "5" get their description replaced outright, whatever text
            // the query returned.
            if ("5".equals(p.getVoucher_status())) {
                p.setVoucher_status_des("本方已退回");
            }
        }
        // The page result is built after the in-place change, so the client sees the replaced
        // description.
        return buildPageResult(returnPage, filedNames);
    }

    @RequestMapping(value = "/loadIsYesterDay.do")
    public Object loadIsYesterDay(HttpServletRequest request, HttpServletResponse response) {
        // Writes only the date text, not JSON; without @ResponseBody, the reply is whatever is
        // written to the response writer.
        PrintWriter writer = null;
        Calendar cal = Calendar.getInstance();
        // Calendar.add rolls across month and year boundaries, so on the first day of a month the
        // result is the last day of the previous month.
        cal.add(Calendar.DATE, -1);
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
        try {
            writer = response.getWriter();
            response.getWriter().write(yesterday);
        } catch (Exception ex) {
            log.error("从日结控制换成获取服务器昨日日期失败，原因：" + ex.getMessage(), ex);
            // Status 417 is the failure signal these handlers use, with the reason as plain text
            // in the body.
            response.setStatus(417);
            writer.write("从日结控制换成获取服务器昨日日期,原因:" + ex.getMessage());
        }
        return null;
    }

    /**
     * 查询已经审核提交的主单单.
     * 
     * @param request
     *            webrequest容器
     * @return Object 页面返回值
     */
    @RequestMapping(value = "/loadPayVoucherss.do")
    @ResponseBody
    public Object loadPayVoucherss(HttpServletRequest request, HttpServletResponse response) {
        // Plain paged query over payment vouchers, with no extra rights condition or status
        // rewriting.
        Session sc = copySession(request);
        Paging page = parsePage(request);
        List<String> filedNames = parseFieldNames(request, "filedNames");
        ConditionObj obj = convertConditionMap(sc, request);
        ReturnPage returnPage = payService.loadPayVouchers(sc, filedNames, obj, page);
        return buildPageResult(returnPage, filedNames);
    }

    /**
     * 内部清算转账.
     * 
     * @param request
     *            webrequest容器
     * @return Object 页面返回值
     */
    @RequestMapping(value = "/checkTransferPayInclearVoucher.do")
    public Object checkTransferPayInclearVoucher(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc = copySession(request);
            // billIds arrives as a JSON array. Its length is used only for the single-voucher
            // rule; the vouchers themselves come from PbUtil.checkVoucherSyn.
            long[] ids = JsonUtil.getLongArray4Json(request.getParameter("billIds"));
            // When pb.trans.singleTrans is 1, a selection of two or more ids is refused before any
            // service call. One id, or an empty array, passes through.
            if (ids.length > 1 && PbParameters.getIntParameter("pb.trans.singleTrans") == 1) {
                response.setStatus(417);
                writer.write("每次只能选择一笔凭证进行清算！");
                return null;
            }

            // The returned list is cast to internal-clearing vouchers; the handler does no
            // per-item checks of its own.
            List<PayInClearVoucher> payInClearVoucherList = (List<PayInClearVoucher>) PbUtil
                    .checkVoucherSyn(sc, request, commonService);
            boolean transSucc = false;
            // transSucc is true only for the integer 1. A missing or empty parameter, or any other
            // integer, leaves it false. Non-numeric text throws NumberFormatException, which lands
            // in the 417 branch.
            String transStr = request.getParameter("transSucc");
            if (StringUtil.isNotEmpty(transStr)) {
                int transFlag = Integer.parseInt(transStr);
                if (transFlag == 1) {
                    transSucc = true;
                }
            }
            // The flag goes to the service together with the vouchers; any exception from the
            // transfer is reported through the catch below.
            clearVoucherService.acceptPayInClearVoucher(sc, payInClearVoucherList, transSucc);
            writer.write("内部清算转账成功");
        } catch (Exception ex) {
            log.error("内部清算转账失败，原因：" + ex.getMessage(), ex);
            response.setStatus(417);
            writer.write("内部清算转账失败,原因:" + ex.getMessage());
        }
        return null;
    }

    @RequestMapping(value = "/changeInClearVoucherState.do")
    public Object changeInClearVoucherState(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc = copySession(request);
            long[] ids = JsonUtil.getLongArray4Json(request.getParameter("billIds"));
            // Same single-voucher guard as the internal clearing transfer, with the same message
            // and status.
            if (ids.length > 1 && PbParameters.getIntParameter("pb.trans.singleTrans") == 1) {
                response.setStatus(417);
                writer.write("每次只能选择一笔凭证进行清算！");
                return null;
            }

            List<PayInClearVoucher> payInClearVoucherList = (List<PayInClearVoucher>) PbUtil
                    .checkVoucherSyn(sc, request, commonService);
            // The state change is done entirely by the service; the handler only reports success
            // or the caught reason.
            clearVoucherService.changeInClearVoucherState(sc, payInClearVoucherList);
            writer.write("未结算凭证列表导出成功");
        } catch (Exception ex) {
            log.error("内部清算转账失败，原因：" + ex.getMessage(), ex);
            response.setStatus(417);
            writer.write("内部清算转账失败,原因:" + ex.getMessage());
        }
        return null;
    }

    /**
     * 查询记录内部转账清单凭证.
     * 
     * @param request
     *            webrequest容器
     * @return Object 页面返回值
     */
    @RequestMapping(value = "/loadPayInClearVoucher.do")
    @ResponseBody
    public Object loadPayInClearVoucher(HttpServletRequest request, HttpServletResponse response) {
        Session sc = copySession(request);
        Paging page = parsePage(request);
        List<String> filedNames = parseFieldNames(request, "filedNames");
        ConditionObj obj = convertConditionMap(sc, request);
        // Internal-clearing vouchers come from their own PayService query, with no rights
        // condition added here.
        ReturnPage returnPage = payService.loadInClearVouchers(sc, filedNames, obj, page);

        return buildPageResult(returnPage, filedNames);
    }

    @RequestMapping(value = "/getPayVoucherByClearId.do")
    @ResponseBody
    public Object getPayVoucherByClearId(HttpServletRequest request, HttpServletResponse response) {
        Session sc = copySession(request);
        Paging page = parsePage(request);
        List<String> filedNames = parseFieldNames(request, "filedNames");
        // id is required. Long.parseLong throws NumberFormatException on a missing or non-numeric
        // value, and that exception propagates out of the handler.
        long id = Long.parseLong(request.getParameter("id"));
        // Only the id and paging reach the service; the parsed field list is used just to shape
        // the page result.
        ReturnPage returnPage = clearVoucherService.getPayVoucherByClearId(sc, id, page);

        return buildPageResult(returnPage, filedNames);
    }

    @RequestMapping(value = "/loadIsDayEndFlag.do")
    public Object loadIsDayEndFlag(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        // Today's server date in yyyy-MM-dd format, the counterpart of loadIsYesterDay.
        String now = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        try {
            writer = response.getWriter();
            response.getWriter().write(now);
        } catch (Exception ex) {
            log.error("从日结控制换成获取服务器日期失败，原因：" + ex.getMessage(), ex);
            response.setStatus(417);
            writer.write("从日结控制换成获取服务器日期,原因:" + ex.getMessage());
        }
        return null;
    }

    @RequestMapping(value = "/testTips.do")
    public Object testTips(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            // Takes the Session straight from the HTTP session attribute instead of through
            // copySession.
            Session sc = (Session) request.getSession().getAttribute("session");
            writer = response.getWriter();
            String admdiv_code = request.getParameter("admdiv");
            // A new TipsXmlAssem is built for each request, so no state is shared between test
            // calls.
            TipsXmlAssem txa = new TipsXmlAssem();
            txa.testTips(sc, admdiv_code);
            // Success is reported only when testTips returns without throwing.
            writer.write("Tips联通测试成功!");
        } catch (Exception ex) {
            response.setStatus(417);
            log.error("Tips联通测试失败，原因：" + ex.getMessage(), ex);
            writer.write("Tips联通测试失败,原因:" + ex.getMessage());
        }
        return null;
    }
    /**
     * 根据凭证生成内部转账清单凭证.
     * 
     * @param request
     *            webrequest容器
     * @return Object 页面返回值
     */
    @RequestMapping(value = "/createInClearByClearVoucher.do")
    public Object createInClearByClearVoucher(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc = copySession(request);
            // The selection is treated as clearing vouchers here, and the service builds
            // internal-clearing vouchers from them.
            List<PayClearVoucher> payClearVoucherList = (List<PayClearVoucher>) PbUtil
                    .checkVoucherSyn(sc, request, commonService);
            clearVoucherService.createInClearByClearVoucher(sc, payClearVoucherList);
            writer.write("内部结算凭证生成成功");
        } catch (Exception ex) {
            log.error("内部结算凭证生成失败，原因：凭证：" + ex.getMessage(), ex);
            response.setStatus(417);
            writer.write("内部结算凭证生成失败，原因：" + ex.getMessage());
        }
        return null;
    }

    /**
     * 生成划款凭证.
     * 
     * @param request
     *            webrequest容器
     * @return Object 页面返回值
     */
    @RequestMapping(value = "/createClearVoucher.do")
    public Object createClearVoucher(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc = copySession(request);
            // Any isTask value other than "0", including a missing parameter, requires the task id
            // that clearRequest stored on the session. Without that id, generation stops with a
            // message asking for the reconciliation request first.
            String isTask = request.getParameter("isTask");
            String isGroup = request.getParameter("isGroup");
            String taskId = null;
            if (!"0".equals(isTask)) {
                taskId = sc.getClearVoucherTaskID();
                if (StringUtil.isBlank(taskId)) {
                    throw new Exception("请先进行对账申请，再进行划款生成！");
                }
            }
            // The payment vouchers to clear are picked by the request's condition map, not by
            // selected ids.
            ConditionObj obj = convertConditionMap(sc, request);

            List<PayVoucher> payVoucherList = payService.loadPayVoucherByObj(sc, obj);
            // isGroup equal to "1" chooses grouped generation; any other value, or none, uses the
            // per-voucher call. When isTask is "0", taskId stays null and is passed as null.
            if ("1".equals(isGroup)) {
                clearVoucherService.createClearVoucherByGroup(sc, payVoucherList, taskId);
            } else {
                clearVoucherService.createClearVoucher(sc, payVoucherList, taskId);
            }
            writer.write("划款单生成成功");
        } catch (Exception ex) {
            log.error("划款单生成失败，原因：凭证：" + ex.getMessage(), ex);
            response.setStatus(417);
            writer.write("划款单生成失败，原因：" + ex.getMessage());
        }
        return null;
    }

    /**
     * 撤消划款单生成.
     * 
     * @param request
     *            webrequest容器
     * @return Object 页面返回值
     */
    @RequestMapping(value = "/revokeCreateclearVoucher.do")
    public Object revokeCreateclearVoucher(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc = copySession(request);
            long[] ids = JsonUtil.getLongArray4Json(request.getParameter("billIds"));
            // Same single-selection rule as the clearing transfer, with a message that names
            // revocation.
            if (ids.length > 1 && PbParameters.getIntParameter("pb.trans.singleTrans") == 1) {
                response.setStatus(417);
                writer.write("每次只能选择一笔凭证进行撤消！");
                return null;
            }

            List<PayInClearVoucher> payInClearVoucherList = (List<PayInClearVoucher>) PbUtil
                    .checkVoucherSyn(sc, request, commonService);
            // The revocation works on the vouchers returned by checkVoucherSyn; the id array above
            // serves only the count check.
            clearVoucherService.revokeCreateClearVoucher(sc, payInClearVoucherList);
            writer.write("撤消划款单生成成功!");
        } catch (Exception ex) {
            log.error("内部清算转账失败，原因：" + ex.getMessage(), ex);
            response.setStatus(417);
            writer.write("内部清算转账失败,原因:" + ex.getMessage());
        }
        return null;
    }

    /**
     * 剔除支付凭证.
     * 
     * @param request
     *            webrequest容器
     * @return Object 页面返回值
     */
    @RequestMapping(value = "/eliminateVoucher.do")
    public Object eliminateVoucher(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc = copySession(request);

            // Removes the selected payment vouchers from clearing; uneliminateVoucher takes the
            // same input and calls the inverse service method.
            List<PayVoucher> payVoucherList = (List<PayVoucher>) PbUtil.checkVoucherSyn(sc, request, commonService);
            clearVoucherService.eliminateVoucher(sc, payVoucherList);
            writer.write("剔除支付凭证成功!");
        } catch (Exception ex) {
            log.error("剔除支付凭证失败，原因：" + ex.getMessage(), ex);
            response.setStatus(417);
            writer.write("剔除支付凭证失败,原因:" + ex.getMessage());
        }
        return null;
    }

    /**
     * 撤消剔除支付凭证.
     * 
     * @param request
     *            webrequest容器
     * @return Object 页面返回值
     */
    @RequestMapping(value = "/uneliminateVoucher.do")
    public Object uneliminateVoucher(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc = copySession(request);

            // Mirror of eliminateVoucher, with the same voucher source and the same failure
            // handling.
            List<PayVoucher> payVoucherList = (List<PayVoucher>) PbUtil.checkVoucherSyn(sc, request, commonService);
            clearVoucherService.uneliminateVoucher(sc, payVoucherList);
            writer.write("撤消剔除支付凭证成功!");
        } catch (Exception ex) {
            log.error("撤消剔除支付凭证失败，原因：" + ex.getMessage(), ex);
            response.setStatus(417);
            writer.write("撤消剔除支付凭证失败,原因:" + ex.getMessage());
        }
        return null;
    }

    @RequestMapping(value = "/checkinClearVoucher.do")
    public Object checkinClearVoucher(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc = copySession(request);

            // Registers the selected clearing vouchers; the list is passed to the service
            // unchanged.
            List<PayClearVoucher> payClearVoucherList = (List<PayClearVoucher>) PbUtil
                    .checkVoucherSyn(sc, request, commonService);
            clearVoucherService.checkinClearVoucher(sc, payClearVoucherList);
            writer.write("划款单登记成功");
        } catch (Exception ex) {
            log.error("划款单登记失败，原因：凭证：" + ex.getMessage(), ex);
            response.setStatus(417);
            writer.write("划款单登记失败，原因：" + ex.getMessage());
        }
        return null;
    }


    /**
     * Accepts POST only, like the other destructive actions declared with RequestMethod.POST.
     */
    @RequestMapping(value = "/unCreateClearVoucher.do", method = RequestMethod.POST)
    public Object unCreateClearVoucher(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc = copySession(request);

            List<PayClearVoucher> payClearVoucherList = (List<PayClearVoucher>) PbUtil
                    .checkVoucherSyn(sc, request, commonService);
            // Only the exact text "true" for isBack takes the send path. "TRUE", "1" or a missing
            // parameter take the local uncreate path.
            if (null != request.getParameter("isBack") && "true".equals(request.getParameter("isBack"))) {
                clearVoucherService.sendUnCreateClearVoucher(sc, payClearVoucherList);
            } else {
                clearVoucherService.uncreateClearVoucher(sc, payClearVoucherList);
            }

            writer.write("划款单撤销生成成功");
        } catch (Exception ex) {
            log.error("划款单撤销生成失败，原因：" + ex.getMessage(), ex);
            response.setStatus(417);
            writer.write("划款单撤销生成失败，原因：" + ex.getMessage());
        }
        return null;
    }

    /**
     *  删除划款单和导入划款单.
     * 
     * @param request
     *            webrequest容器
     * @return Object 页面返回值
     */
    @RequestMapping(value = "/delClearVoucher.do", method = RequestMethod.POST)
    public Object delClearVoucher(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc = copySession(request);
            // The selection is cast to payment vouchers, and the service removes both the imported
            // payment vouchers and their clearing data.
            List<PayVoucher> clearList = (List<PayVoucher>) PbUtil
                    .checkVoucherSyn(sc, request, commonService);
            clearVoucherService.delImportPayVouAndClear(sc, clearList);
            writer.write("删除成功");
        } catch (Exception ex) {
            log.error("划款单删除失败，原因：" + ex.getMessage(), ex);
            response.setStatus(417);
            writer.write("划款单删除失败，原因：" + ex.getMessage());
        }
        return null;
    }

    /**
     * 划款单退款登记.
     * 
     * @param request
     *            webrequest容器
     * @return Object 页面返回值
     */
    @RequestMapping(value = "/registerRefundClearVoucher.do", method = RequestMethod.POST)
    @ResponseBody
    public Object registerRefundClearVoucher(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc = copySession(request);

            // The trailing 1 is passed through unchanged. registerClearVoucher passes the same
            // value, while returnClearVoucherIsRegister passes 2.
            List<PayClearVoucher> payClearVoucherList = (List<PayClearVoucher>) PbUtil
                    .checkVoucherSyn(sc, request, commonService);
            clearVoucherService.RegisterRefundClearVoucher(sc, payClearVoucherList, 1);
            writer.write("划款单退款登记成功");
        } catch (Exception ex) {
            // Unlike most handlers, the body is the bare exception message with no prefix.
            log.error(ex.getMessage(), ex);
            response.setStatus(417);
            writer.write(ex.getMessage());
        }
        return null;
    }

    /**
     * 划款单登记.
     * 
     * @param request
     *            webrequest容器
     * @return Object 页面返回值
     */
    @RequestMapping(value = "/registerClearVoucher.do", method = RequestMethod.POST)
    @ResponseBody
    public Object registerClearVoucher(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc = copySession(request);
            List<PayClearVoucher> payClearVoucherList = (List<PayClearVoucher>) PbUtil
                    .checkVoucherSyn(sc, request, commonService);
            // Same shape as the refund registration, using the service's registration call.
            clearVoucherService.registerClearVoucher(sc, payClearVoucherList, 1);
            writer.write("划款单登记成功");
        } catch (Exception ex) {
            log.error(ex.getMessage(), ex);
            response.setStatus(417);
            writer.write(ex.getMessage());
        }
        return null;
    }

    /**
     * 退回划款单.
     * 
     * @param request
     *            webrequest容器
     * @return Object 页面返回值
     */
    @RequestMapping(value = "/returnClearVoucherIsRegister.do")
    public Object returnClearVoucherIsRegister(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc = copySession(request);
            // The return reason is forwarded as given and may be null when the parameter is
            // absent.
            String returnReason = request.getParameter("returnRes");
            List<PayClearVoucher> billList = (List<PayClearVoucher>) PbUtil.checkVoucherSyn(sc, request, commonService);
            clearVoucherService.returnClearVoucherIsRegister(sc, billList, 2, returnReason);
            writer.write("划款单退回成功");
        } catch (Exception ex) {
            log.error("划款单退回失败，原因：" + ex.getMessage(), ex);
            response.setStatus(417);
            writer.write("划款单退回失败，原因：" + ex.getMessage());
        }
        return null;
    }

    /**
     * 签章并发送交易申请.
     * 
     * @param request
     *            webrequest容器
     * @return Object 页面返回值
     */
    @RequestMapping(value = "/signAndSendClearVoucher.do", method = RequestMethod.POST)
    public Object signAndSendClearVoucher(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc = copySession(request);
            List<PayClearVoucher> payClearVoucherList = (List<PayClearVoucher>) PbUtil
                    .checkVoucherSyn(sc, request, commonService);
            // The raw id strings are read again because the urgency parameters are matched to
            // vouchers by position in billIds.
            String[] idStrs = JsonUtil.getStringArray4Json(request.getParameter("billIds"));
            boolean isUrgent_flag = false;
            Map<Long, String[]> bankNoMap = new HashMap<Long, String[]>();
            // Urgency overrides apply only when urgent_flag is non-empty. urgent_flag and
            // urgent_flag_name are then both read as comma lists running parallel to billIds.
            if (!StringUtil.isEmpty(request.getParameter("urgent_flag"))) {
                isUrgent_flag = true;
                String[] urgent_flag = request.getParameter("urgent_flag").split(",");
                String[] urgent_flag_name = request.getParameter("urgent_flag_name").split(",");
                // Position i of each list belongs to id i. For example, billIds ["11","12"],
                // urgent_flag "1,0" and urgent_flag_name "-1,A" map 11 to {"1","-1"} and 12 to
                // {"0","A"}. Lists shorter than billIds throw ArrayIndexOutOfBoundsException into
                // the 417 branch.
                for (int i = 0; i < idStrs.length; i++) {
                    bankNoMap.put(Long.parseLong(idStrs[i]), new String[]{urgent_flag[i], urgent_flag_name[i]});
                }
            }
            if (isUrgent_flag) {
                for (PayClearVoucher clearVoucher : payClearVoucherList) {
                    // Vouchers with no entry in the map keep their stored urgency. The name "-1"
                    // becomes an empty string, so in the example above voucher 11 gets flag 1 and
                    // a blank name.
                    if (bankNoMap.containsKey(clearVoucher.getPay_clear_voucher_id())) {
                        clearVoucher
                                .setUrgent_flag(Integer.parseInt(bankNoMap
                                        .get(clearVoucher.getPay_clear_voucher_id())[0]));
                        clearVoucher
                                .setUrgent_flag_name("-1".equals(bankNoMap.get(clearVoucher.getPay_clear_voucher_id())[1]) ? ""
                                        : bankNoMap.get(clearVoucher.getPay_clear_voucher_id())[1]);
                    } 
                }
            }
            // Each of these three values is copied onto every voucher by field name, but only when
            // non-empty, so the stored values stay when the page leaves a field blank.
            if (!StringUtils.isEmpty(request.getParameter("payDictateNo"))) {
                PbUtil.batchSetValue(payClearVoucherList, "pay_dictate_no", request.getParameter("payDictateNo"));
            }
            if (!StringUtils.isEmpty(request.getParameter("payEntrustDate"))) {
                PbUtil.batchSetValue(payClearVoucherList, "pay_entrust_date",
                        request.getParameter("payEntrustDate"));
            }
            if (!StringUtils.isEmpty(request.getParameter("payMsgNo"))) {
                PbUtil.batchSetValue(payClearVoucherList, "pay_msg_no", request.getParameter("payMsgNo"));
            }
            // The 0 and false are passed unchanged; the two-operator handler uses the same
            // arguments.
            clearVoucherService.signAndSendClearVoucher(sc, payClearVoucherList, 0, false);
            writer.write("划款单签章发送成功");
        } catch (Exception ex) {
            log.error("划款单签章发送失败，原因：" + ex.getMessage(), ex);
            response.setStatus(417);
            writer.write("划款单签章发送失败:" + ex.getMessage());
        }
        return null;
    }
    
    /**
     * 签章并发送交易申请(河南).
     * 
     * @param request
     *            webrequest容器
     * @return Object 页面返回值
     */
    @RequestMapping(value = "/signAndSendClearVoucherHenan.do", method = RequestMethod.POST)
    public Object signAndSendClearVoucherHenan(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc = copySession(request);
            List<PayClearVoucher> payClearVoucherList = (List<PayClearVoucher>) PbUtil
                    .checkVoucherSyn(sc, request, commonService);
            // Same urgency mapping as signAndSendClearVoucher. This variant copies only
            // payDictateNo before calling the regional send method.
            String[] idStrs = JsonUtil.getStringArray4Json(request.getParameter("billIds"));
            boolean isUrgent_flag = false;
            Map<Long, String[]> bankNoMap = new HashMap<Long, String[]>();
            if (!StringUtil.isEmpty(request.getParameter("urgent_flag"))) {
                isUrgent_flag = true;
                String[] urgent_flag = request.getParameter("urgent_flag").split(",");
                String[] urgent_flag_name = request.getParameter("urgent_flag_name").split(",");
                for (int i = 0; i < idStrs.length; i++) {
                    bankNoMap.put(Long.parseLong(idStrs[i]), new String[]{urgent_flag[i], urgent_flag_name[i]});
                }
            }
            if (isUrgent_flag) {
                for (PayClearVoucher clearVoucher : payClearVoucherList) {
                    if (bankNoMap.containsKey(clearVoucher.getPay_clear_voucher_id())) {
                        clearVoucher
                                .setUrgent_flag(Integer.parseInt(bankNoMap
                                        .get(clearVoucher.getPay_clear_voucher_id())[0]));
                        clearVoucher
                                .setUrgent_flag_name("-1".equals(bankNoMap.get(clearVoucher.getPay_clear_voucher_id())[1]) ? ""
                                        : bankNoMap.get(clearVoucher.getPay_clear_voucher_id())[1]);
                    } 
                }
            }
            if (!StringUtils.isEmpty(request.getParameter("payDictateNo"))) {
                PbUtil.batchSetValue(payClearVoucherList, "pay_dictate_no", request.getParameter("payDictateNo"));
            }
            // Uses the separate service method for this variant, with the same trailing arguments
            // as the standard send.
            clearVoucherService.signAndSendClearVoucherHenan(sc, payClearVoucherList, 0, false);
            writer.write("划款单签章发送成功");
        } catch (Exception ex) {
            log.error("划款单签章发送失败，原因：" + ex.getMessage(), ex);
            response.setStatus(417);
            writer.write("划款单签章发送失败:" + ex.getMessage());
        }
        return null;
    }

    /**
     * 签章并发送交易申请(双人审核).
     * 
     * @param request
     *            webrequest容器
     * @return Object 页面返回值
     */
    @RequestMapping(value = "/signAndSendClearVoucherByTwoOperator.do", method = RequestMethod.POST)
    public Object signAndSendClearVoucherByTwoOperator(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            String userCode = request.getParameter("userCode");
            Session sc = copySession(request);
            // The reviewer must be someone other than the logged-in operator, compared by exact,
            // case-sensitive user code.
            if (sc.getUserCode().equals(userCode)) {
                // These refusals write a message without setting status 417, so the client
                // receives a normal status and has to read the text to tell a refusal from
                // success.
                response.getWriter().write("审核员不能是当前操作员！");
                return null;
            }
            String passWord = request.getParameter("userPwd");
            PbUser pbUser = pbUserService.loadPbUser(userCode);
            int loginModel = PbParameters.getIntParameter("login.model");
            if (pbUser == null) {
                response.getWriter().write("该审核操作员不存在！");
                return null;
            }
            // Only an enabled flag of exactly 1 lets the reviewer continue.
            if (pbUser.getEnabled() != 1) {
                response.getWriter().write("该用户已注销！");
                return null;
            }
            // && binds tighter than ||, so this reads (model 1 and MD5 match) or (model 2 and
            // verify code valid). For any other login.model value the reviewer is always refused
            // with the wrong-password message.
            if (1 == loginModel && MD5.authenticatePassword(pbUser.getPassword(), passWord)
                    || 2 == loginModel && pbUserLoginService.checkUserVerifyCode(userCode, passWord)) {
                List<PayClearVoucher> payClearVoucherList = (List<PayClearVoucher>) PbUtil
                        .checkVoucherSyn(sc, request, commonService);
                // Each voucher records the reviewer's code before signing. The send itself uses
                // the same call as the single-operator endpoint.
                for (int i = 0; i < payClearVoucherList.size(); i++) {
                    payClearVoucherList.get(i).setVerifyOperator(userCode);
                }
                clearVoucherService.signAndSendClearVoucher(sc, payClearVoucherList, 0, false);
                writer.write("划款单签章发送成功");
            } else {
                response.getWriter().write("密码错误！");
                return null;
            }
        } catch (Exception ex) {
            log.error("划款单签章发送失败，原因：" + ex.getMessage(), ex);
            response.setStatus(417);
            writer.write("划款单签章发送失败:" + ex.getMessage());
            return null;
        }
        return null;
    }

    /**
     * 划款单重新发送交易.
     * 
     * @param request
     *            webrequest容器
     * @return Object 页面返回值
     */
    @RequestMapping(value = "/sendPayClearVoucherAgain.do")
    public Object sendPayClearVoucherAgain(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc = copySession(request);

            // ids here is a plain comma list, not the JSON array used for billIds elsewhere: "3,5"
            // becomes {3,5}. A missing parameter throws NullPointerException into the 417 branch.
            String[] strIds = request.getParameter("ids").split(",");
            long[] ids = new long[strIds.length];
            for (int i = 0; i < strIds.length; i++) {
                ids[i] = Long.parseLong(strIds[i]);
            }
            // voucherFlag defaults to 0 when absent or empty; other text must parse as an integer.
            int voucherFlag = 0;
            if (!StringUtil.isEmpty(request.getParameter("voucherFlag"))) {
                voucherFlag = Integer.parseInt(request.getParameter("voucherFlag"));
            }                
            // The ids go straight to the service; no voucher list is loaded in this handler.
            clearVoucherService.sendPayClearVoucherAgain(sc, ids, voucherFlag);
            writer.write("划款单重新发送成功");
        } catch (Exception ex) {
            log.error("划款单重新发送失败，原因：" + ex.getMessage(), ex);
            response.setStatus(417);
            writer.write("划款单重新发送失败，原因：" + ex.getMessage());
        }
        return null;
    }
    
    
    /**
     * 划款单重新发送交易(作废后发送).
     * 
     * @param request
     *            webrequest容器
     * @return Object 页面返回值
     */
    @RequestMapping(value = "/sendPayClearVoucherAgainAfterDiscard.do")
    public Object sendPayClearVoucherAgainAfterDiscard(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc = copySession(request);
            boolean isSendFin = false;
            // isSendFin is true only for the integer 1; an absent or empty parameter gives false.
            if(StringUtil.isNotEmpty(request.getParameter("isSendFin"))){
                isSendFin = Integer.parseInt(request.getParameter("isSendFin")) == 1;
            }
            String[] strIds = request.getParameter("ids").split(",");
            long[] ids = new long[strIds.length];
            for (int i = 0; i < strIds.length; i++) {
                ids[i] = Long.parseLong(strIds[i]);
            }            
            // Same comma-list id parsing as sendPayClearVoucherAgain, with the finance flag in
            // place of voucherFlag.
            clearVoucherService.sendPayClearVoucherAgainAfterDiscard(sc, ids, isSendFin);
            writer.write("划款单重新发送成功");
        } catch (Exception ex) {
            log.error("划款单重新发送失败，原因：" + ex.getMessage(), ex);
            response.setStatus(417);
            writer.write("划款单重新发送失败，原因：" + ex.getMessage());
        }
        return null;
    }

    /**
     * 划款单发送到财政.
     * 
     * @param request
     *            webrequest容器
     * @return Object 页面返回值
     */
    @RequestMapping(value = "/sendPayClearVoucherToFin.do")
    public Object sendPayClearVoucherToFin(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc = copySession(request);
            List<PayClearVoucher> payClearVoucherList = (List<PayClearVoucher>) PbUtil.checkVoucherSyn(sc,
                    request, commonService);
            // A single voucher already sent (is_sendFin 1) stops the whole batch before anything
            // is sent. The thrown message reaches the client through the catch.
            for (PayClearVoucher payclearvoucher : payClearVoucherList) {
                if (payclearvoucher.getIs_sendFin() == 1) {
                    response.setStatus(417);
                    throw new RuntimeException("已发送成功，请刷新数据后再次选中发送");
                }
            }
            // Reached only when no selected voucher has been sent to finance yet.
            clearVoucherService.signAndSendClearVoucherRequest(sc, payClearVoucherList);
            writer.write("划款清算申请单发送财政成功");
        } catch (Exception ex) {
            log.error("划款清算申请单发送财政失败，原因：" + ex.getMessage(), ex);
            response.setStatus(417);
            writer.write("划款清算申请单发送财政失败，原因：" + ex.getMessage());
        }
        return null;
    }

    /**
     * 保存对账日志.
     * 
     * @param request
     *            webrequest容器
     * @return Object 页面返回值
     */
    @RequestMapping(value = "/checkVoucherAmt.do")
    public Object checkVoucherAmt(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        // Clones the Session held in the HTTP session instead of calling copySession. The record
        // is prepared outside the try, so a missing or malformed amount throws before any 417
        // reply is written.
        Session session = (Session) request.getSession().getAttribute("session");
        Session sc = (Session) session.clone();
        String dmt = request.getParameter("damount");
        String omt = request.getParameter("oamount");
        String remark = request.getParameter("Remark");
        // The two amounts are compared as strings, so the result is 1 only for identical text:
        // "10.00" against "10.00" gives 1, while "10.0" against "10.00" gives 0 even though the
        // values are equal.
        int result = dmt != null && dmt.equals(omt) ? 1 : 0;
        // This local CheckMoneyLog is named log and hides the class Logger for the rest of the
        // method, so the catch below logs nothing.
        CheckMoneyLog log = new CheckMoneyLog();
        log.setCheck_user_id(sc.getUserId());
        log.setCheck_user_code(sc.getUserCode());
        log.setCheck_user_name(sc.getUserName());
        log.setDec_amount(new BigDecimal(dmt));
        log.setOri_amount(new BigDecimal(omt));
        log.setRemark(remark);
        // The id comes from IdGen.genNumId and the date from PbUtil.getCurrDate, so the client
        // supplies only the two amounts and the remark.
        log.setLog_id(IdGen.genNumId());
        log.setCheck_result(result);
        log.setCheck_date(PbUtil.getCurrDate());

        try {
            writer = response.getWriter();
            // Nothing is written on success, so the client gets an empty body with the default
            // status.
            checkMoneyLogService.addCheckMoneyLogs(sc, log);
        } catch (Exception ex) {
            response.setStatus(417);
            writer.write("保存对账日志失败，原因：" + ex.getMessage());
        }
        return null;
    }

    /**
     * 打印划款单.
     * 
     * @param request
     *            webrequest容器
     * @return Object 页面返回值
     */
    @RequestMapping(value = "/printClearVoucherForDB.do")
    public Object printClearVoucherForDB(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc = copySession(request);
            // billIds is a JSON array of ids; no voucher list is loaded here.
            long[] ids = JsonUtil.getLongArray4Json(request.getParameter("billIds"));
            clearVoucherService.printClearVoucher(sc, ids);
            writer.write("打印成功");
        } catch (Exception ex) {
            log.error("打印失败，原因：" + ex.getMessage(), ex);
            response.setStatus(417);
            writer.write("打印失败,原因:" + ex.getMessage());
        }
        return null;
    }

    /**
     * 提交并导出Tips报文.
     * 
     * @param params
     *            页面传入的数据
     * @param request
     *            webrequest容器
     * @param response
     *            webresponse容器
     * @return 页面返回值
     */
    @RequestMapping("/exportTIPS.do")
    public Object exportTIPS(@RequestParam(value = "params") final Object params, HttpServletRequest request,
            HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc =  copySession(request);
            // params is one JSON object. Each optional key becomes an empty string when absent,
            // while billIds is read directly.
            JSONObject jsonObject = JSONObject.fromObject(params);
            String payDictateNo = jsonObject.get("payDictateNo") == null ? "" : jsonObject.getString("payDictateNo");
            String payMsgNo = jsonObject.get("payMsgNo") == null ? "" : jsonObject.getString("payMsgNo");
            String againFlag = jsonObject.get("againFlag") == null ? "" : jsonObject.getString("againFlag");

            long[] ids = JsonUtil.getLongArray4Json(jsonObject.getString("billIds"));

            String chrCode = jsonObject.get("chr_code") == null ? "" : jsonObject.getString("chr_code");

            // The service builds the TIPS message from the ids and the optional values, with
            // againFlag last in this call's argument order.
            TipsMessageDTO tmDTO = clearVoucherService.genTipsMessage(sc, ids, payDictateNo, payMsgNo, chrCode, againFlag);
            // The message text becomes the body, and the DTO's file name goes into the
            // Content-disposition header so the browser saves it as a download.
            response.setHeader("Content-disposition", "attachment;filename=" + tmDTO.getFielName());
            writer.write(tmDTO.getMessage());

        } catch (Exception ex) {
            log.error("提交TIPS失败，原因：" + ex.getMessage(), ex);
            response.setStatus(417);
            writer.write("提交TIPS失败,原因:" + ex.getMessage());
        }
        return null;
    }

    /**
     * 发送划款清算信息到TIPS.
     * 
     * @param request
     *            webrequest容器
     * @return Object 页面返回值
     */
    @RequestMapping("/clearSendTIPS.do")
    public Object clearSendTIPS(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer =  response.getWriter();
            Session sc = copySession(request);


            // Unlike exportTIPS, these values come as separate request parameters, and any that
            // are absent are passed on as null.
            String payDictateNo = request.getParameter("payDictateNo");
            String payMsgNo = request.getParameter("payMsgNo");
            String againFlag = request.getParameter("againFlag");
            String delegateDate = request.getParameter("delegateDate");
            // billIds is a comma list here, not the JSON array exportTIPS reads.
            String[] strIds = request.getParameter("billIds").split(",");
            String chrCode = request.getParameter("chr_code");
            long[] ids = new long[strIds.length];
            for (int i = 0; i < strIds.length; i++) {
                ids[i] = Long.parseLong(strIds[i]);
            }

            // The argument order differs from genTipsMessage: againFlag comes before chrCode, and
            // delegateDate is added last.
            String result = clearVoucherService.sendTips(sc, ids, payDictateNo, payMsgNo, againFlag, chrCode, delegateDate);
            // The service's result string is written back unchanged as the success body.
            writer.write(result);
        } catch (Exception ex) {
            log.error("提交TIPS失败，原因：" + ex.getMessage(), ex);
            response.setStatus(417);
            writer.write("提交TIPS失败,原因:" + ex.getMessage());
        }
        return null;
    }

    /**
     * 下载TIPS文件.
     * 
     * @param request
     *            webrequest容器
     * @return Object 页面返回值
     */
    @RequestMapping(value = "/downTipsFile.do")
    public Object downTipsFile(HttpServletRequest request, HttpServletResponse response) {
        try {
            // reset clears any status, headers and buffered output before the file headers are
            // set.
            response.reset();
            String fileName = null;
            File tipsXml = null;
            // Files are served only from the directory configured under ftp.localTipsPath in the
            // trans properties.
            String fileDir = PropertiesHander.getValue("trans", "ftp.localTipsPath");
            fileName = request.getParameter("fileName");
            // 只保留文件名部分，防止访问下载目录以外的文件
            if (fileName != null) {
                // lastIndexOf returns -1 when a separator is absent, so the +1 keeps the whole
                // name. For "a/b\\c.xml" the positions are 1 and 3, and the result is "c.xml".
                fileName = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
            }
            // The cleaned name is joined to the directory with a backslash separator.
            tipsXml = new File(fileDir + "\\" + fileName);
            response.setHeader("Content-Type", "application/octet-stream");
            // The name is encoded to GBK bytes, and those bytes are reread as ISO-8859-1, so the
            // header carries the GBK bytes unchanged.
            response.setHeader("Content-Disposition", "attachment;filename=" + new String(fileName.getBytes("gbk"),
                    "iso-8859-1"));
            // Content-Length is taken from the file's size on disk before it is read.
            response.setHeader("Content-Length", "" + tipsXml.length());
            OutputStream toClient = null;
            InputStream fis = new BufferedInputStream(new FileInputStream(tipsXml));
            // The file is read into a buffer sized from available(), then sent to the response
            // stream in one write.
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            fis.close();
            toClient = new BufferedOutputStream(response.getOutputStream());
            toClient.write(buffer);
            toClient.flush();
            toClient.close();
        } catch (Exception ex) {
            log.error("tips下载异常，原因：" + ex.getMessage(), ex);
            // On failure only the status is set; no body is written.
            response.setStatus(417);
          
        }
        return null;
    }
    
    
    /**
     * 重新发送凭证至财政.
     * 
     * @param request
     *            webrequest容器
     * @return Object 页面返回值
     */
    @RequestMapping(value = "/sendVouchervByVtCode.do")
    public Object sendVouchervByVtCode(HttpServletRequest request,HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc = copySession(request);
            
            long billTypeId = Long.parseLong(request.getParameter("billTypeId"));
            String[] strIds = request.getParameter("billIds").split(",");
            String vtCode = null;
            // pay_Amount decides the voucher type code. signum is 1 only for positive values, so
            // "0" and "-5.00" both choose 2352, while "0.01" chooses 2351.
            BigDecimal payAmout = new BigDecimal(request.getParameter("pay_Amount"));
            if(payAmout.signum() > 0){ //正数发2351，否则发2352
                vtCode = "2351";
            }else{
                vtCode = "2352";
            }            
            // billIds is a comma list here, and each part goes through Long.parseLong.
            long[] ids = new long[strIds.length];
            for (int i = 0; i < strIds.length; i++) {
                ids[i] = Long.parseLong(strIds[i]);
            }
            clearVoucherService.sendAsspVoucherFinAgain(sc, billTypeId, ids, vtCode);
            writer.write("凭证发送成功");
        } catch (Exception ex) {
            log.error("凭证发送失败，原因：" + ex.getMessage(), ex);
            response.setStatus(417);
            // The failure body is the bare exception message.
            writer.write(ex.getMessage());
        }
        return null;
    }

    /**
     * 获取系统时间.
     * 
     * @param response
     *            webresponse容器
     * @return 页面返回值
     */
    @RequestMapping("/getsysdate.do")
    public Object getSysDate(HttpServletResponse response,HttpServletRequest request) {
        // Writes the current server date. Any exception while writing is ignored, and the method
        // still returns null.
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = format.format(date);
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            writer.write(dateString);
        } catch (Exception e) {

        }
        return null;
    }

    @RequestMapping(value = "/clearRequest.do")
    public Object clearRequest(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            // Two session references are kept. sc goes to the service, while session, the object
            // stored in the HTTP session, receives the task id so a later createClearVoucher call
            // can find it.
            Session session =  (Session) request.getSession().getAttribute("session");
            Session sc =  copySession(request);
            // The conditions come from the jsonMap parameter through ConditionObjUtils, not
            // through convertConditionMap.
            ConditionObj obj = ConditionObjUtils.getConditionObj(sc, request.getParameter("jsonMap"));
            String clearModule = request.getParameter("clearModule"); 
            // clearModule "1" adds a pay_date bound of at most noon today; any other value leaves
            // the conditions unchanged.
            if("1".equals(clearModule)){
                // 只取当日12点及以前支付的凭证
                Calendar cal = Calendar.getInstance();
                // getEndDate receives today's day of month, and the comparison uses the resulting
                // noon timestamp in the current year and month.
                ConditionPartObj payDatePart = new ConditionPartObj("and", false, "pay_date", "<=",
                        getEndDate(cal.get(Calendar.DAY_OF_MONTH)), false, false, "");
                obj.addConditionPartObj(payDatePart);
            }                    
            // The service returns the task id of the clearing request, which replaces any earlier
            // id on the session.
            session.setClearVoucherTaskID(clearVoucherService.clearRequset(sc, obj));
            writer.write("申请划款成功,请等待文件返回！");
        } catch (Exception ex) {
            log.error("申请划款失败，原因：" + ex.getMessage(), ex);
            response.setStatus(417);
            writer.write("申请划款失败,原因:" + ex.getMessage() + "");
        }
        return null;
    }
    
    
        
    /**
     * 撤销打印.
     * 
     * @param request
     *            webrequest容器
     * @return Object 页面返回值
     */
    @RequestMapping(value = "/unPrintClearVoucher.do")
    public Object unPrintClearVoucher(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc = copySession(request);
            // Same JSON id array as printing; the service reverses the print state for those ids.
            long[] ids = JsonUtil.getLongArray4Json(request.getParameter("billIds"));
            clearVoucherService.unprintClearVoucher(sc, ids);
            writer.write("撤销打印成功");
        } catch (Exception ex) {
            log.error("撤销打印失败，原因：" + ex.getMessage(), ex);
            response.setStatus(417);
            writer.write("撤销打印失败,原因:" + ex.getMessage());
        }
        return null;
    }
    
    /**
    * 划款转账.
    * @param request
    * @param response 
    * @return Object 
    */
    @RequestMapping(value = "/checkTransferPayClearVoucher.do")
    public Object checkTransferPayClearVoucher(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc = copySession(request);
            List<PayClearVoucher> clearVouchers = (List<PayClearVoucher>) PbUtil.checkVoucherSyn(sc,request,commonService);            
            // tradeType defaults to "1" when absent or empty. Other text must be an integer, or
            // the parse throws into the 417 branch.
            String tType = request.getParameter("tradeType");
            if(StringUtils.isEmpty(tType)){
                tType = "1";
            }
            int tradeType = Integer.parseInt(tType);
            clearVoucherService.transferPayClearVoucher(sc, clearVouchers, tradeType);
            writer.write("划款转账成功");
        } catch (Exception ex) {
            log.error("划款转账失败，原因：" + ex.getMessage(), ex);
            response.setStatus(417);
            writer.write("划款转账失败,原因:" + ex.getMessage());
        }
        return null;
    }

    /**
     * 获取划款笔数与总金额.
     * 
     * @param request
     *            webrequest容器
     * @return Object 页面返回值
     */
    @RequestMapping(value = "/queryClearData.do")
    public Object queryClearData(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc = copySession(request);
            ConditionObj obj = convertConditionMap(sc, request);
            // The service returns a map whose AMT entry is turned into text before the map is
            // serialised to JSON.
            Map<String, Object> data = clearVoucherService.queryClearData(sc, obj);
            // A null AMT is treated as zero.
            BigDecimal amt = (BigDecimal) data.get("AMT") == null ? BigDecimal.ZERO : (BigDecimal) data.get("AMT");
            // BigDecimal.equals also compares scale, so only a zero with scale 0 takes the literal
            // "0.00" branch. A zero such as 0.00 goes through formtDecimal with the pattern
            // ###0.00 instead.
            data.put("AMT", amt.equals(new BigDecimal(0)) ? "0.00" : NumberUtils
                    .formtDecimal(amt, "###0.00"));
            // The whole map, with AMT now text, is written as JSON in the body.
            writer.write(JsonUtil.getJsonString4JavaPOJO(data));
        } catch (Exception ex) {
            log.error("获取划款笔数与总金额失败，原因：" + ex.getMessage(), ex);
            response.setStatus(417);
            writer.write("获取划款笔数与总金额失败,原因:" + ex.getMessage());
        }
        return null;
    }
    
    
    /**
     * 先拨后划List.
     * 
     * @param request
     *            webrequest容器
     * @return Object 页面返回值
     */

    @RequestMapping(value = "/loadAdvanceClearPayVoucher.do")
    @ResponseBody
    public Object loadAdvanceClearPayVoucher(HttpServletRequest request, HttpServletResponse response) {
        // Same clearing-voucher query as loadClearPayVoucher, without the agent-right condition
        // and without rewriting status texts.
        Session sc = copySession(request);
        Paging page = parsePage(request);
        List<String> filedNames = parseFieldNames(request, "filedNames");
        ConditionObj obj = convertConditionMap(sc, request);
       
        ReturnPage returnPage = payService.loadClearVouchers(sc, filedNames, obj, page);
        return buildPageResult(returnPage, filedNames);
    }
    


    /**
     * 垫款清算转账.
     * 
     * @param request
     *            webrequest容器
     */
    @RequestMapping(value = "/transAdvanceToZeroClear.do")
    public Object transAdvanceToZeroClear(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc =copySession(request);

            List<PayClearVoucher> payClearVoucherList = (List<PayClearVoucher>) PbUtil
                    .checkVoucherSyn(sc, request, commonService);
            // When given, advance_amount is set on the first voucher of the list only; any further
            // vouchers keep their own value. An empty list makes get(0) throw into the 417 branch.
            String advance_amount = request.getParameter("advance_amount");
            if (payClearVoucherList != null && StringUtil.isNotEmpty(advance_amount)) {
                payClearVoucherList.get(0).setAdvance_amount(new BigDecimal(advance_amount));
            }
            clearVoucherService.transAdvanceToZeroClear(sc, payClearVoucherList);
            // Success is signalled by the bare text OK rather than a descriptive message, and
            // refundZeroToAdvance does the same.
            writer.write("OK");
        } catch (Exception ex) {
            log.error("垫款清算转账失败，原因：" + ex.getMessage(), ex);
            response.setStatus(417);
            writer.write("垫款清算转账失败,原因:" + ex.getMessage());
        }
        return null;
    }
    /**
     * 垫款退款清算转账.
     * @param request
     * @param response
     * @return  Object
     */
    @RequestMapping(value = "/refundZeroToAdvanceClear.do")
    public Object refundZeroToAdvance(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc =copySession(request);

            List<PayClearVoucher> payClearVoucherList = (List<PayClearVoucher>) PbUtil
                    .checkVoucherSyn(sc, request, commonService);
            // Inverse of the advance transfer, using the same voucher source and the same OK
            // reply.
            clearVoucherService.refundZeroToAdvance(sc, payClearVoucherList);
            writer.write("OK");
        } catch (Exception ex) {
            log.error("垫款退款清算转账失败，原因：" + ex.getMessage(), ex);
            response.setStatus(417);
            writer.write("垫款退款清算转账失败,原因:" + ex.getMessage());
        }
        return null;
    }


    /**
     * Returns noon of the given day in the current year and month. SimpleDateFormat is lenient by
     * default, so a day beyond the month's length rolls into the next month.
     */
    public static Date getEndDate(int DAY_OF_MONTH) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. For day 7 of month index 2, the text is the
        // year followed by "/3/7 12:00:00", and the unpadded numbers still match the pattern.
        String start = cal.get(Calendar.YEAR) + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + DAY_OF_MONTH + " 12:00:00";
        // parse throws ParseException when the text does not match the pattern, which is why the
        // method declares it.
        return sdf.parse(start);
    }
    
    /**
     * 如果凭证发送失败，需要手动发送.
     * 
     * @param request
     *            webrequest容器
     * @return Object 页面返回值
     */
    @RequestMapping(value = "/sendAsspVoucher1.do")
    public Object sendVoucher(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc = copySession(request);
            // billTypeId is required, and billIds is a JSON array here, unlike
            // sendVouchervByVtCode, which takes a comma list.
            long billTypeId = Long.parseLong(request.getParameter("billTypeId"));
            long[] ids = JsonUtil.getLongArray4Json(request.getParameter("billIds"));
            clearVoucherService.sendAsspVoucher(sc, billTypeId, ids);
            writer.write("凭证发送成功");
        } catch (Exception ex) {
            log.error("凭证发送失败，原因：" + ex.getMessage(), ex);
            response.setStatus(417);
            writer.write("凭证发送失败,原因:" + ex.getMessage());
        }
        return null;
    }

    /**
     * 凭证重新发送交易处理.
     * 
     * @param request
     *            webrequest容器
     * @return Object 页面返回值
     */
    @RequestMapping(value = "/sendAsspVoucherAgain1.do")
    public Object sendVoucherAgain(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            // Takes the Session from the HTTP session directly instead of through copySession.
            // Otherwise it mirrors sendVoucher, with the retry service call.
            Session sc = (Session) request.getSession().getAttribute("session");
            long billTypeId = Long.parseLong(request.getParameter("billTypeId"));
            long[] ids = JsonUtil.getLongArray4Json(request.getParameter("billIds"));
            clearVoucherService.sendAsspVoucherAgain(sc, billTypeId, ids);
            writer.write("凭证发送成功");
        } catch (Exception ex) {
            log.error("凭证发送失败，原因：" + ex.getMessage(), ex);
            response.setStatus(417);
            writer.write("凭证发送失败,原因:" + ex.getMessage());
        }
        return null;
    }
}
