/*
 * Exposes two HTTP endpoints for nontax bank statements. One uploads a text file whose stream is
 * handed to INontaxStatementsService for saving. The other confirms selected statements as
 * received through INontaxInterlineService. Both write a short reply to the response and return
 * null, setting status 417 with the error message when anything inside their try block fails.
 */
package grp.pt.pb.nontax.web;

import grp.pt.pb.common.IPbCommonService;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.nontax.INontaxInterlineService;
import grp.pt.pb.nontax.INontaxStatementsService;
import grp.pt.pb.nontax.exception.NontaxException;
import grp.pt.pb.nontax.model.NontaxBankStatements;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.web.RootController;
import grp.pt.util.ListUtils;
import grp.pt.util.model.Session;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

// 非税流水
@Controller
public class NontaxStatementsController extends RootController {

    private static Logger log = Logger.getLogger(NontaxStatementsController.class);

    @Autowired
    private INontaxStatementsService nontaxStatementService;

    @Autowired
    private INontaxInterlineService nontaxInterlineService;

    @Autowired
    private IPbCommonService commonService;

    /**
     * 保存非税流水
     *
     * @param file
     * @param request
     * @param response
     */
    @RequestMapping(value = "/nontaxSaveStatements.do", method = RequestMethod.POST)
    public Object nontaxSaveStatements(
            @RequestParam("file") MultipartFile file,
            HttpServletRequest request, HttpServletResponse response)
            throws IOException {

        // The session comes straight from the HTTP session attribute "session" and is cloned
        // before use; this happens outside the try, so a missing session throws out of the method
        // instead of producing a 417 reply.
        Session session = (Session) request.getSession().getAttribute("session");
        Session sc = (Session) session.clone();
        request.setCharacterEncoding("utf-8");
        // The content type is set before getWriter is called so the reply is encoded as UTF-8.
        response.setContentType("text/html;charset=UTF-8");
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            // A null file writes nothing and returns null with the default status; an empty file
            // is rejected as a plain form submission.
            if (file != null) {
                if (file.isEmpty()) {
                    throw new PbException("当前为普通表单!");
                } else {
                    String type = file.getContentType();
                    // Only uploads whose declared content type begins with "text" are accepted;
                    // for example, "text/plain" passes while "application/octet-stream" raises a
                    // PbException.
                    if (!type.startsWith("text")) {
                        throw new PbException("当前文件不是文本文件！");
                    }
                    InputStream in = file.getInputStream();
                    // Start, end and elapsed milliseconds of the import are printed to standard
                    // output around the service call.
                    long start = System.currentTimeMillis();
                    System.out.println("导入银行流水开始：" + start);
                    nontaxStatementService.nontaxSaveStatements(sc, in);
                    long end = System.currentTimeMillis();
                    System.out.println("导入银行流水结束：" + end);
                    System.out.println("导入银行流水共用时：" + (end - start) + "毫秒！");
                    writer.write("{'success':'true','mess':'银行流水导入成功！'}");
                }
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            response.setStatus(417);
            writer.write("{'success':'false','mess':'银行流水导入失败,原因："
                    + e.getMessage() + "！'}");
        }
        return null;
    }

    /**
     * 确认流水
     *
     * @param request
     * @param response
     * @return
     */
    @RequestMapping("/nontaxConfirmStatements.do")
    public Object nontaxConfirmStatements(HttpServletRequest request,
                                          HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            Session sc = copySession(request);
            List<NontaxBankStatements> statements = (List<NontaxBankStatements>) PbUtil
                    .checkVoucherSyn(sc, request, commonService);
            // An empty selection is reported as having no unconfirmed statements, and no
            // confirmation call is made.
            if (ListUtils.isEmpty(statements)) {
                throw new NontaxException("没有未确认的流水！");
            }
            this.nontaxInterlineService.confirmInterlineReceive(sc, statements);
            writer.write("确认成功");
        } catch (Exception ex) {
            log.error("确认流水失败，原因：" + ex.getMessage(), ex);
            response.setStatus(417);
            writer.write("确认流水失败，原因：" + ex.getMessage());
        }
        return null;
    }
}
