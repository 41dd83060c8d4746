/*
 * Loads and saves grid column settings per menu and display key through IUiManagerService. Loading
 * takes the menu id from the session and returns the stored columns as a JSON array; saving parses
 * a delimited string into ColumnConfig objects and replaces the settings for that menu and key; a
 * deprecated variant takes the menu id from the request and shapes the output through JsonUtil.
 * Errors give status 417 and a short quoted message.
 */
package grp.pt.pb.web;

import grp.pt.pb.common.IUiManagerService;
import grp.pt.pb.common.dao.ColumnConfig;
import grp.pt.pb.util.JsonUtil;
import grp.pt.util.model.Session;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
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
 * gridview 配置
 */
@Controller
public class ListViewController {
	private static Logger logger = Logger
			.getLogger(ListViewController.class);

	@Autowired
	private IUiManagerService uiManager;

	private static String escapeHtml(String text) {
		return text == null ? null : HtmlUtils.htmlEscape(text);
	}

	/**
	 * 获取grid配置
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/loadListViewConfig.do")
	public Object loadUiConfig(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session sc = (Session) request.getSession().getAttribute("session");
			// The menu comes from the session, so the client picks only the paraKey.
			int menuId = sc.getCurrMenuId();
			String paraKey = request.getParameter("paraKey");
			
			// Without paraKey the handler returns with an empty body and status 200.
			if (paraKey == null)
				return null;

			List<ColumnConfig> configlist = uiManager.loadUiconfig(menuId,
					paraKey);
			JSONArray jsonArray = JSONArray.fromObject(configlist);
			writer.write(jsonArray.toString());

		} catch (Exception e) {
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			if (writer != null)
				writer.write("'" + escapeHtml(e.getMessage()) + "'");
		}
		return null;
	}

	/**
	 * 保存grid配置
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/saveListViewConfig.do")
	public Object saveUiConfig(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session sc = (Session) request.getSession().getAttribute("session");
			int menuId = sc.getCurrMenuId();
			String paraKey = request.getParameter("disp_key");
			String config = request.getParameter("viewConfig");
			List<ColumnConfig> configList = new ArrayList<ColumnConfig>();
			// Columns are split on "|" and fields on ",", so
			// "c1,amt,Amount,false,120|c2,dt,Date,true,80" gives two configs with display order 1
			// and 2.
			String tempConfigList[] = config.split("\\|");
			String[] tempConfig;
			for (int i = 0; i < tempConfigList.length; i++) {
				tempConfig = tempConfigList[i].split(",");

				ColumnConfig columnConfig = new ColumnConfig();
				columnConfig.setColumn_id(tempConfig[0]);
				columnConfig.setMenu_id(menuId);
				columnConfig.setDisp_key(paraKey);
				columnConfig.setDataIndex(tempConfig[1]);
				columnConfig.setColumn_name(tempConfig[2]);
				// The string "false" stores is_visible 1; any other value stores 0.
				if (tempConfig[3].equals("false")) {
					columnConfig.setIs_visible(1);
				} else {
					columnConfig.setIs_visible(0);
				}
				// Width must parse as an integer; a column with fewer than five fields or a
				// missing viewConfig throws, and the catch answers with the generic failure text.
				columnConfig.setColumn_width(Integer.parseInt((tempConfig[4])));
				columnConfig.setDisp_order((i + 1));
				configList.add(columnConfig);
			}

			// The whole parsed list is saved in one call for this menu and disp_key.
			uiManager.saveUiConfig(menuId, paraKey, configList);
			writer.write("保存成功");

		} catch (Exception e) {
			logger.error("保存配置信息失败" + e.getMessage());
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			if (writer != null)
				writer.write("'保存配置信息失败'");
		}
		return null;
	}

	/**
	 * 已过时
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@Deprecated
	@RequestMapping("/loadListViewConfigByJSP.do")
	public Object loadListViewConfig(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session sc = (Session) request.getSession().getAttribute("session");
			String menuId = request.getParameter("menuId");
			String paraKey = request.getParameter("paraKey");
			// If any of the three parameters is missing, the handler writes nothing.
			if (request.getParameter("filedNames") == null || menuId == null
					|| paraKey == null) {
				return null;
			}

			// filedNames is a JSON array of field names, used to shape the JSON that JsonUtil
			// builds from the stored columns.
			String[] fields = JsonUtil.getStringArray4Json(request
					.getParameter("filedNames"));
			List<String> fieldNames = Arrays.asList(fields);
			List<ColumnConfig> configlist = uiManager.loadUiconfig(
					Integer.parseInt(menuId), paraKey);
			JSONArray jsonArray = null;
			jsonArray = JsonUtil.getListView(configlist, fieldNames);

			String tempjson = jsonArray.toString();
			// Only the serialized text is changed: an is_visible of 1 becomes the string "是", and
			// 0 stays numeric.
			tempjson = tempjson.replaceAll("\"is_visible\":1", "\"is_visible\":\"是\"");
			writer.write(tempjson);

		} catch (Exception e) {
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			if (writer != null)
				writer.write("'加载配置异常！'");
		}
		return null;
	}
}
