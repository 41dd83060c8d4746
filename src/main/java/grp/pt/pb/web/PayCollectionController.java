/*
 * Web handlers for collection (托收) records: a paged list, a lookup of zero-balance accounts, and
 * adding, sending and deleting records. Most handlers read the user Session stored under "session"
 * in the HTTP session and clone it before setting the current menu id from menu_id, so the stored
 * session keeps its own menu id. loadAgencyZeros instead sets the menu id on the stored session
 * itself. A missing menu_id is only logged; the call still goes ahead with the session's existing
 * menu id. Replies are written directly to the response writer, with status 417 and a failure text
 * when an exception is caught.
 */
package grp.pt.pb.web;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.common.model.ElementDTO;
import grp.pt.pb.common.IBankAccountService;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.payment.PayCollection;
import grp.pt.pb.payment.PayCollectionService;
import grp.pt.pb.util.ConditionObjUtils;
import grp.pt.pb.util.JsonUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;

import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.util.HtmlUtils;

/**
 * 
 * <p>Title:托收信息录入控制器</p>
 */
@Controller
public class PayCollectionController {
    private static Logger log = Logger.getLogger(PayCollectionController.class);
    
    /**
     * Service for the collection records; Spring injects it.
     */
    @Autowired
    private PayCollectionService payCollectionService;
    
    /**
     * Account service, used only to list accounts for loadAgencyZeros.
     */
    @Autowired
    private IBankAccountService accountService;
    
    @SuppressWarnings("unchecked")
    @RequestMapping(value = "/loadPayCollections.do")
    public Object loadPayCollections(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Without filedNames, the method returns null without writing any body.
        if (request.getParameter("filedNames") == null) {
            return null;
        }
        Session session = (Session) request.getSession().getAttribute("session");
        Session sc = (Session) session.clone();
        String menuId = request.getParameter("menu_id");
        if (StringUtil.isNotEmpty(menuId)) {
            sc.setCurrMenuId(Integer.parseInt(menuId));
        } else {
            log.error("/loadPayCollections.do没有菜单id");
        }
        Paging page = new Paging();
        // The condition object is built from the cloned session and the jsonMap parameter before
        // the try block. A failure here is not caught locally; it propagates through the method's
        // throws clause.
        ConditionObj obj = ConditionObjUtils.getConditionObj(sc, request.getParameter("jsonMap"));
        PrintWriter writer = null;
        try {
            response.setContentType("text/html;charset=UTF-8");
            writer = response.getWriter();
            // Paging comes from start (startIndex), page (nowPage) and limit (nowPageNo). Any of
            // them missing or non-numeric throws NumberFormatException, which the IOException-only
            // catch does not handle.
            page.setStartIndex(Integer.parseInt(request.getParameter("start")));
            page.setNowPage(Integer.parseInt(request.getParameter("page")));
            page.setNowPageNo(Integer.parseInt(request.getParameter("limit")));
            String[] fileds = JsonUtil.getStringArray4Json(request.getParameter("filedNames"));
            List<String> filedNames = Arrays.asList(fileds);
            // Asks the service to load the total row count along with the page of rows.
            page.setLoadDataCount(true);
            ReturnPage returnPage = payCollectionService.loadPayCollections(sc, filedNames, obj, page);
            String jsonArray = JsonUtil.getListViewPaging(returnPage, filedNames);
            writer.write(jsonArray.toString());
        } catch (IOException e) {
            log.error("加载托收信息失败,原因：", e);
            response.setStatus(417);
            writer.write("加载托收信息失败,原因:" + e.getMessage());
        }

        return null;
    }
    
    @SuppressWarnings("unchecked")
    @RequestMapping(value = "/loadAgencyZeros.do")
    public Object loadAgencyZeros(HttpServletRequest request, HttpServletResponse response) {
        PrintWriter writer = null;
        try {
            response.setContentType("text/html;charset=UTF-8");
            writer = response.getWriter();
            // Unlike the other handlers, this one uses the stored Session directly. Setting the
            // menu id below therefore changes the session object kept in the HTTP session.
            Session sc = (Session) request.getSession().getAttribute("session");
            String menuId = request.getParameter("menu_id");
            if (StringUtil.isNotEmpty(menuId)) {
                sc.setCurrMenuId(Integer.parseInt(menuId));
            } else {
                log.error("/loadAgencyZeros.do没有菜单id");
            }
            
            String admDivCom = request.getParameter("admdiv_code");
            // Loads accounts for the given admdiv_code and the user's belonging org code, using
            // the fixed code "12" as the third argument.
            List<BankAccount> bankAccountList = accountService.loadAccounts(admDivCom,sc.getBelongOrgCode(), "12");
            // The output columns are fixed here rather than taken from a filedNames request
            // parameter.
            List<String> fieldNames = new ArrayList<String>();
            fieldNames.add("account_no");
            fieldNames.add("account_name");
            fieldNames.add("bank_name");
            fieldNames.add("agency_code");
            fieldNames.add("agency_name");
            fieldNames.add("account_no#account_name");
            JSONArray jsonString = JsonUtil.getListView(bankAccountList, fieldNames);
            writer.write(jsonString.toString());
            writer.flush();
        } catch (Exception ex) {
            log.error("加载零余额账户信息失败,原因：", ex);
            response.setStatus(417);
            writer.write("加载零余额账户信息失败,原因:" + ex.getMessage());
        }
        return null;
    }
    
    @RequestMapping(value = "/addPayCollection.do")
    public Object addPayCollection(HttpServletRequest req, HttpServletResponse resp) {
        PrintWriter writer = null;
        // The year comes from the server clock and default time zone, not from the request.
        Calendar c = Calendar.getInstance(); 
        int year= c.get(Calendar.YEAR);
        
        try {
            resp.setContentType("text/html;charset=UTF-8");
            writer = resp.getWriter();
            
            Session session = (Session) req.getSession().getAttribute("session");
            Session sc=(Session)session.clone();
            
            PayCollection payCol=new PayCollection();
            payCol.setAdmdiv_code( req.getParameter("admdiv_code"));
            payCol.setYear(year);
            payCol.setCreate_date(new Timestamp(new java.util.Date().getTime()));
            payCol.setAgency_code(req.getParameter("agency_code"));
            payCol.setAgency_name(req.getParameter("agency_name"));
            payCol.setPayee_account_no(req.getParameter("payee_account_no"));
            payCol.setPayee_account_name(req.getParameter("payee_account_name"));
            payCol.setPayee_account_bank(req.getParameter("payee_account_bank"));
            payCol.setPay_account_no(req.getParameter("pay_account_no"));
            payCol.setPay_account_name(req.getParameter("pay_account_name"));
            payCol.setPay_account_bank(req.getParameter("pay_account_bank"));
            // A missing or malformed pay_amount throws from the BigDecimal constructor, so nothing
            // is saved and the client gets a 417 reply.
            payCol.setPay_amount(new BigDecimal(req.getParameter("pay_amount")));
            payCol.setPay_summary_name(req.getParameter("pay_summary_name"));
            payCol.setRemark(req.getParameter("remark"));
            // A new record starts with send_flag 0.
            payCol.setSend_flag(0);
            payCol.setColl_type_code(req.getParameter("coll_type_code"));
            
            // Looks up the COLL_TYPE element by coll_type_code within the division. coll_type_name
            // is set only when a match is found; otherwise it stays unset.
            ElementDTO dto = StaticApplication.getMasterDataService().loadEleValueByCode("COLL_TYPE",
                    req.getParameter("coll_type_code"), req.getParameter("admdiv_code"));
    
            if (null != dto) {
                payCol.setColl_type_name(dto.getName());
            }
            payCollectionService.addPayCollections(sc,payCol);
            // The success reply is a JSON-like string with single quotes, while the failure reply
            // below is plain text.
            writer.write("{'success':'true','mess':'录入成功！'}");
            
        } catch (Exception e) {
            log.error("添加托收信息失败,原因：", e);
            resp.setStatus(417);
            writer.write("录入失败,原因:" + e.getMessage());
        }
        return null;
    }
    
    @RequestMapping(value = "/sendPayCollection.do")
    public Object sendPayCollection(HttpServletRequest req, HttpServletResponse resp) throws Exception {
        PrintWriter writer = null;
        try {
            resp.setContentType("text/html;charset=UTF-8");
            writer = resp.getWriter();
            
            Session session = (Session) req.getSession().getAttribute("session");
            Session sc = (Session) session.clone();
            String menuId = req.getParameter("menu_id");
            if (StringUtil.isNotEmpty(menuId)) {
                sc.setCurrMenuId(Integer.parseInt(menuId));
            } else {
                log.error("/sendPayCollection.do没有菜单id");
            }
            
            // billIds is a JSON array of record ids converted to long values.
            long[] ids = JsonUtil.getLongArray4Json(req.getParameter("billIds"));
            // Boolean.parseBoolean gives true only for "true" in any letter case. A missing isFlow
            // or any other value gives false.
            payCollectionService.sendPayCollection(sc, ids, Boolean.parseBoolean(req.getParameter("isFlow")));
            writer.write("签章发送成功！");
        } catch (Exception e) {
            log.error("发送托收信息失败,原因：", e);
            resp.setStatus(417);
            // String.valueOf turns a null exception message into "null" before it is HTML-escaped.
            writer.write("发送托收信息失败,原因:" + HtmlUtils.htmlEscape(String.valueOf(e.getMessage())));
        }
        return null;
    }
    
    @RequestMapping(value = "/delPayCollection.do")
    public Object delPayCollection(HttpServletRequest req, HttpServletResponse resp) throws Exception {
        PrintWriter writer = null;
        try {
            resp.setContentType("text/html;charset=UTF-8");
            writer = resp.getWriter();

            Session session = (Session) req.getSession().getAttribute("session");
            Session sc=(Session)session.clone();
            String menuId = req.getParameter("menu_id");
            if (StringUtil.isNotEmpty(menuId)) {
                sc.setCurrMenuId(Integer.parseInt(menuId));
            } else {
                log.error("/delPayCollection.do没有菜单id");
            }
            
            long[] ids = JsonUtil.getLongArray4Json(req.getParameter("billIds"));
            payCollectionService.delPayCollections(sc,ids);
            writer.write("删除托收信息成功");
        } catch (IOException e) {
            log.error("删除托收信息失败,原因：", e);
            resp.setStatus(417);
            writer.write("删除托收信息失败,原因:" + e.getMessage());
        }
        return null;
    }
}
