/*
 * Spring MVC handlers that read and edit system parameters, trigger parameter synchronisation, and
 * read, replace or clear the static OfflineServiceImpl.config shared by every request to this
 * application. Each handler writes its reply straight to the servlet writer and returns null, so
 * no view is rendered. When a handler catches an exception, it logs it, sets HTTP status 417 and
 * writes a Chinese failure text. loadPara groups the service's parameter list into
 * parent-and-children buckets before JsonUtil turns them into JSON. The three custom-transfer
 * handlers work as a set: audit stores a config, customTransfer reads it back as JSON, and cancel
 * clears it.
 */
package grp.pt.pb.web;

import grp.pt.pb.common.IParameterService;
import grp.pt.pb.common.model.ParameterDTO;
import grp.pt.pb.trans.bs.OfflineServiceImpl;
import grp.pt.pb.trans.server.OfflineTransConfigDTO;
import grp.pt.pb.util.JsonUtil;
import grp.pt.pb.util.PbParameters;
import grp.pt.util.StringUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.collections.OrderedMap;
import org.apache.commons.collections.map.ListOrderedMap;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.util.HtmlUtils;

/**
 * 参数controller.
 * 
 */
@Controller
public class ParameterController {
    private static Logger log = Logger.getLogger(ParameterController.class);

    /**
     * Service that loads, edits and synchronises parameter records; Spring injects it.
     */
    @Autowired
    private IParameterService paraService;

    /**
     * Expects the request parameters is_public (an integer), admdiv_code and filedNames (a JSON
     * array of field names passed to JsonUtil).
     */
    @RequestMapping(value = "/loadPara.do")
    public Object loadPara(HttpServletRequest request,
            HttpServletResponse response) {
        response.setContentType("text/html;charset=UTF-8");
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            // A missing or non-numeric is_public throws NumberFormatException, which the catch
            // below turns into a 417 reply.
            int isPublic = Integer.parseInt(request.getParameter("is_public"));
            String admdivCode = request.getParameter("admdiv_code");
            String[] fields = JsonUtil.getStringArray4Json(request
                    .getParameter("filedNames"));
            List<String> fieldNames = Arrays.asList(fields);

            List<ParameterDTO> paraList = paraService.loadParasNoPage(
                    admdivCode, isPublic);
            // ListOrderedMap keeps insertion order, so groups come out in the order their first
            // member appears in paraList.
            OrderedMap map = ListOrderedMap.decorate(new HashMap());
            if (paraList != null) {
                for (ParameterDTO para : paraList) {
                    // A record whose parent_id is null or "0" is top level and is keyed by its own
                    // para_id; any other record is keyed by its parent_id. For example, A(id 5,
                    // parent "0"), B(id 7, parent 5) and C(id 9, parent null) give {5:[A,B],
                    // 9:[C]}. If a child comes before its parent, the group starts with the child
                    // and the parent is appended after it.
                    if (para.getParent_id() == null
                            || "0".equals(para.getParent_id())) {
                        if (map.containsKey(para.getPara_id())) {
                            ((List) map.get(para.getPara_id())).add(para);
                        } else {
                            List<ParameterDTO> list = new ArrayList<ParameterDTO>();
                            list.add(para);
                            map.put(para.getPara_id(), list);
                        }
                    } else {
                        if (map.containsKey(para.getParent_id())) {
                            ((List) map.get(para.getParent_id())).add(para);
                        } else {
                            List<ParameterDTO> list = new ArrayList<ParameterDTO>();
                            list.add(para);
                            map.put(para.getParent_id(), list);
                        }
                    }
                }
            }
            JSONArray jsonArray = JsonUtil.getListViewWithChildren(map,
                    fieldNames);
            writer.write(jsonArray.toString());
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            response.setStatus(417);
            // The exception message is HTML-escaped because the reply is sent as text/html.
            writer.write("参数信息加载失败，原因：" + HtmlUtils.htmlEscape(e.getMessage()) + "！");
        }
        return null;
    }

    /**
     * Returns one parameter value as plain text, looked up by parakey.
     */
    @RequestMapping(value = "/loadParas.do")
    public Object loadParaByKey(HttpServletRequest request,
            HttpServletResponse response) {
        response.setContentType("text/html;charset=UTF-8");
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            String admdivCode = request.getParameter("admdiv_code");
            String parakey = request.getParameter("parakey");

            String param;
            // An empty admdiv_code uses the lookup without a division; otherwise the value is
            // looked up for that division.
            if (StringUtils.isEmpty(admdivCode)) {
                param = PbParameters.getParameterValue(parakey);
            } else {
                param = PbParameters.getParameterValue(parakey, admdivCode);
            }
            // A blank or missing value is sent as "0", so the client always receives some text.
            param = StringUtil.isBlank(param) ? "0" : param;
            writer.write(param);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            response.setStatus(417);
            writer.write("参数信息加载失败，原因：" + e.getMessage() + "！");
        }
        return null;
    }

    @RequestMapping(value = "/editPara.do")
    public Object editPara(HttpServletRequest request,
            HttpServletResponse response) {
        response.setContentType("text/html;charset=UTF-8");
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            ParameterDTO parameter = new ParameterDTO();
            parameter.setPara_id(request.getParameter("para_id"));
            // A missing para_key is stored as an empty string; otherwise leading and trailing
            // spaces are trimmed.
            parameter
                    .setPara_key(request.getParameter("para_key") == null ? ""
                            : request.getParameter("para_key").trim());
            parameter.setPara_name(request.getParameter("para_name"));
            parameter.setParent_id(request.getParameter("parent_id"));
            parameter.setAdmdiv_code(request.getParameter("admdiv_code"));
            parameter.setPara_remark(request.getParameter("para_remark"));
            int is_public = Integer.parseInt(request.getParameter("is_public"));
            parameter.setIs_public(is_public);
            // For a public parameter (is_public 1), the submitted default_value becomes both the
            // default and the current value. For any other is_public value, only para_value is
            // taken from the request.
            if (is_public == 1) {
                // 公有参数修改的是默认值
                parameter.setDefault_value(request.getParameter("default_value") == null ? ""
                        : request.getParameter("default_value").trim());
                parameter.setPara_value(parameter.getDefault_value());
            } else {
                parameter.setPara_value(request.getParameter("para_value") == null ? ""
                        : request.getParameter("para_value").trim());
            }
            paraService.editPara(is_public, parameter);
            // The reply is a JSON-like string that uses single quotes.
            writer.write("{'success':'true','mess':'修改成功!'}");
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            response.setStatus(417);
            writer.write("{'success':'false','mess': '修改失败，原因："
                    + HtmlUtils.htmlEscape(e.getMessage()) + "'}");
        }
        return null;
    }
    
    @RequestMapping(value = "/synchronise.do")
    public Object synchronise(HttpServletRequest req, HttpServletResponse resp) {
        resp.setContentType("text/html;charset=UTF-8");
        PrintWriter writer = null;
        try {
            writer = resp.getWriter();            
            // Only IOException is caught here, so any other exception from synchronise propagates
            // to Spring instead of producing the 417 text.
            paraService.synchronise();
            writer.write("参数同步成功！");
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            resp.setStatus(417);
            writer.write("参数同步失败，原因：" + e.getMessage() + "！");
        }
        return null;
    }

    @RequestMapping(value = "/customTransfer.do")
    public Object customTransfer(HttpServletRequest request,
            HttpServletResponse response) {
        response.setContentType("text/html;charset=UTF-8");
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            // Serialises the static OfflineServiceImpl.config as it stands when this request runs.
            net.sf.json.JSONObject json = net.sf.json.JSONObject
                    .fromObject(OfflineServiceImpl.config);
            writer.write(json.toString());
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            response.setStatus(417);
            writer.write("参数信息加载失败，原因：" + e.getMessage() + "！");
        }
        return null;
    }

    @RequestMapping(value = "/auditCustomTransfer.do")
    public Object auditCustomTransfer(
            @RequestBody OfflineTransConfigDTO config,
            HttpServletRequest request, HttpServletResponse response) {
        response.setContentType("text/html;charset=UTF-8");
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            // Spring binds the request body to the config, which replaces the static instance. The
            // change therefore affects every later customTransfer call and any other code that
            // reads OfflineServiceImpl.config.
            OfflineServiceImpl.config = config;
            writer.write("自定义转账结果添加成功！");
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            response.setStatus(417);
            writer.write("自定义转账结果添加失败，原因：" + e.getMessage() + "！");
        }
        return null;
    }

    @RequestMapping(value = "/cancleCustomTransfer.do")
    public Object cancleCustomTransfer(HttpServletRequest request,
            HttpServletResponse response) {
        response.setContentType("text/html;charset=UTF-8");
        PrintWriter writer = null;
        try {
            writer = response.getWriter();
            // Setting the static config to null removes whatever auditCustomTransfer stored.
            OfflineServiceImpl.config = null;
            writer.write("清除成功！");
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            response.setStatus(417);
            writer.write("清除失败，原因：" + e.getMessage() + "！");
        }
        return null;
    }
}
