/*
 * Spring MVC controller for configuring menu buttons and menu statuses. Read handlers take lists
 * from MenuCache, filter them by request parameters, and write JSON or hand-built tree arrays
 * straight to the response writer. Write handlers build MenuButton or MenuStatus objects from
 * request parameters and pass them to IPbButtonService. Handlers that need the current menu read a
 * Session from the HTTP session attribute "session" and work on a clone of it. Every handler
 * returns null after writing its own body. Most handlers catch failures, set status 417 and write
 * the HTML-escaped exception message.
 */
package grp.pt.pb.web;

import grp.pt.common.IMenuService;
import grp.pt.common.IModuleService;
import grp.pt.common.model.Menu;
import grp.pt.common.model.Module;
import grp.pt.pb.cache.MenuCache;
import grp.pt.pb.common.IPbButtonService;
import grp.pt.pb.common.model.MenuButton;
import grp.pt.pb.common.model.MenuStatus;
import grp.pt.pb.util.JsonUtil;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.util.HtmlUtils;
import org.springframework.web.util.JavaScriptUtils;

/**
 * 
 * @类功能: 菜单按钮与状态的控制层
 */
@Controller
public class MenuController {
	
	@Autowired
	private IMenuService menuService;
	
	/**
	 * Used only by loadButtonTree, which resolves the module a menu belongs to so it can match
	 * buttons by page name.
	 */
	@Autowired
	private IModuleService moduleService;
	
	/**
	 * Receives every write in this controller: buttons, menu-button links, statuses and
	 * menu-status links.
	 */
	@Autowired
	private IPbButtonService btnService;
	
	List<Menu> menuList = null;
	
	private static Logger log = Logger.getLogger(MenuController.class);
	
	/**
	 * HTML-escapes first and then JavaScript-escapes, so a value can sit inside the single-quoted
	 * literals of the tree arrays below. For example, a'b becomes a&#39;b, and a backslash is
	 * escaped for JavaScript.
	 */
	private static String escTree(String s){
		return JavaScriptUtils.javaScriptEscape(HtmlUtils.htmlEscape(s));
	}
	
	/**
	 * @功能：加载菜单对应的按钮
	 */
	@RequestMapping("/loadMenuButton.do")
	public Object loadMenuButton(HttpServletRequest request,HttpServletResponse response)  {
		PrintWriter writer = null;
		List<MenuButton> mbList = new ArrayList<MenuButton>();
		try{
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			// The filedNames parameter is a JSON array of field names, which is handed to
			// JsonUtil.getListView together with the rows to be written.
			String[] fileds = JsonUtil.getStringArray4Json(request.getParameter("filedNames"));
			List<String> filedNames = Arrays.asList(fileds);	
			// A missing menuId ends the request with an empty body, although the content type is
			// already set.
			if(request.getParameter("menuId") == null){
				return null;
			}
			Long menuId = Long.parseLong(request.getParameter("menuId"));
			List<MenuButton> buttons = null;
			// A menuId of 0 returns every cached button; any other value returns only the buttons
			// of that menu.
			if(menuId==0){//加载全部按钮
				buttons = MenuCache.getButton();
			}else{
				buttons = MenuCache.getButton(menuId);
			}
			
			String jspName = request.getParameter("jsp_name");
			// A null or empty jsp_name keeps all buttons; otherwise only buttons whose page name
			// equals it exactly are kept.
			if(jspName == null ||  "".equals(jspName)){
				mbList.addAll(buttons);
			}else {
				for(MenuButton mb:buttons){
					if(jspName.equals(mb.getJsp_name())){
						mbList.add(mb);
					}
				}
			}
			JSONArray jsonArray = JsonUtil.getListView(mbList, filedNames);
			String jsonStr = jsonArray.toString();
			// Rewrites the numeric visible flag into display text by replacing it across the whole
			// JSON string. For example, {"visible":1} becomes {"visible":"是"}. Only the exact form
			// "visible":1, with no space after the colon, is matched.
			if(jsonStr.contains("\"visible\":1")){
				jsonStr = jsonStr.replaceAll("\"visible\":1", "\"visible\":\"是\"");
			}
			if(jsonStr.contains("\"visible\":0")){
				jsonStr = jsonStr.replaceAll("\"visible\":0", "\"visible\":\"否\"");
			}
			writer.write(jsonStr);
		}catch(Exception e){
			log.error("加载菜单对应的按钮失败,原因：",e);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("'加载菜单对应的按钮失败,原因："+HtmlUtils.htmlEscape(e.getMessage())+"'");
		}	
		return null;
	}
	
	/**
	 * @功能：加载菜单对应的状态
	 */
	@RequestMapping("/loadMenuStatus1.do")
	public Object loadMenuStatus1(HttpServletRequest request,HttpServletResponse response)  {
		PrintWriter writer = null;
		try{
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			String[] fileds = JsonUtil.getStringArray4Json(request.getParameter("filedNames"));
			List<String> filedNames = Arrays.asList(fileds);	
			if(request.getParameter("menuId") == null){
				return null;
			}
			Long menuId = Long.parseLong(request.getParameter("menuId"));
			List<MenuStatus> status = null;
			// As with buttons, a menuId of 0 selects all cached statuses rather than a single
			// menu's.
			if(menuId==0){//加载全部状态
				status = MenuCache.getStatus();
			}else{
				status = MenuCache.getStatus(menuId);
			}
			
			JSONArray jsonArray = JsonUtil.getListView(status, filedNames);
			String jsonStr = jsonArray.toString();
			// Turns enable 1 or 0 into 是 or 否 with the same whole-string replacement used for
			// visible.
			if(jsonStr.contains("\"enable\":1")){
				jsonStr = jsonStr.replaceAll("\"enable\":1", "\"enable\":\"是\"");
			}
			if(jsonStr.contains("\"enable\":0")){
				jsonStr = jsonStr.replaceAll("\"enable\":0", "\"enable\":\"否\"");
			}
			writer.write(jsonStr);
		}catch(Exception e){
			log.error("加载菜单对应的状态失败,原因：",e);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("'加载菜单对应的状态失败,原因："+HtmlUtils.htmlEscape(e.getMessage())+"'");
		}	
		return null;
	}
	
	/**
	 * @功能 加载状态树，可按编码或名称过滤
	 */
	@RequestMapping("/loadStatusTree.do")
	public Object loadStatusTree(HttpServletRequest request,HttpServletResponse response)  {
		PrintWriter writer = null;
		try{
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			String txt = request.getParameter("txt");
			List<MenuStatus> mList = new ArrayList<MenuStatus>();
			List<MenuStatus> mbList = MenuCache.getStatus();
			for(MenuStatus m:mbList){
					// The filter text is matched as a substring of code and name joined together.
					// With code "001" and name "待审", the searched text is "001待审", so txt "1待"
					// matches across the join.
					if(txt == null || "".equals(txt)){
						mList.add(m);
					}else {
						if((m.getStatus_code() + m.getStatus_name()).contains(txt)){
							mList.add(m);
						}
					}
			}
			
			// Builds a JavaScript-style array with unquoted keys and single-quoted values, not
			// strict JSON. Each node is a leaf, and its text is the code followed directly by the
			// name.
			StringBuffer buf=new StringBuffer();
			buf.append("[");
			for (int i=0;i<mList.size();i++) {
				if(i!=0) buf.append(",");
				MenuStatus node = mList.get(i);
					buf.append("{id:'"+escTree(node.getStatus_id())+"',text:'"+escTree(node.getStatus_code())+escTree(node.getStatus_name())+"'");
					// The description gets only JavaScript escaping, while id and text also get
					// HTML escaping through escTree.
					buf.append(",leaf:true,description:'"+JavaScriptUtils.javaScriptEscape(node.getCondition())+"'}");
			}
			buf.append("]");
			writer.write(buf.toString());
		}catch(Exception e){
			
		}	
		return null;
	}
	
	/**
	 * @功能 加载菜单所属模块的按钮树，可按编码或名称过滤
	 */
	@RequestMapping(value = "/loadButtonTree.do",method = RequestMethod.GET)
	public Object loadButtonTree(HttpServletRequest request,HttpServletResponse response,@RequestParam("menuId") long menu_id)  {
		PrintWriter writer = null;
		try{
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			// The Session is cloned before it is passed to the module service.
			Session session = (Session) request.getSession().getAttribute("session");
			Session sc = (Session) session.clone();
			Module module = moduleService.loadModuleByMenuid(sc, menu_id);
			String txt = request.getParameter("txt");
			List<MenuButton> mList = new ArrayList<MenuButton>();
			List<MenuButton> mbList = MenuCache.getButton();
			
			for(MenuButton m:mbList){
				// Keeps only buttons whose page name equals the class name of the menu's module,
				// then applies the optional text filter.
				if(m.getJsp_name().equals(module.getClass_name())){
					if(txt == null || "".equals(txt)){
						mList.add(m);
					}else {
						// The filter text is matched against button_id and button_name joined
						// together, in the same way as the status tree.
						if((m.getButton_id() + m.getButton_name()).contains(txt)){
							mList.add(m);
						}
					}
				}
			}
			
			StringBuffer buf=new StringBuffer();
			buf.append("[");
			for (int i=0;i<mList.size();i++) {
				if(i!=0) buf.append(",");
				MenuButton node = mList.get(i);
				// The node id is the button id, and the node text is the id followed directly by
				// the name.
				buf.append("{id:'"+escTree(node.getButton_id())+"',text:'"+escTree(node.getButton_id())+escTree(node.getButton_name())+"'");
				buf.append(",leaf:true}");	
			}
			buf.append("]");
			writer.write(buf.toString());
		}catch(Exception e){
			log.error("加载按钮树失败,原因："+e.getMessage(),e);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("'加载按钮树失败,原因："+HtmlUtils.htmlEscape(e.getMessage())+"'");
		}	
		return null;
	}
	
	/**
	 * 功能：加载当前菜单的按钮
	 */
	@RequestMapping("/loadButton.do")
	public Object loadButton(HttpServletRequest request,HttpServletResponse response)  {
		PrintWriter writer = null;
		try{
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute("session");
			Session sc = (Session) session.clone();
			// Looks up buttons for the menu recorded as current in the session. The whole list is
			// serialized with JSONArray.fromObject, with no field selection and no 是/否 rewriting.
			List<MenuButton> list = MenuCache.getButton(sc.getCurrMenuId());
			JSONArray jsonArray = JSONArray.fromObject(list);
			writer.write(jsonArray.toString());
		}catch(Exception e){
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("'"+HtmlUtils.htmlEscape(e.getMessage())+"'");
		}	
		return null;
	}
	
	/**
	 * @功能 预置按钮信息
	 */
	@RequestMapping("/saveButton.do")
	public Object saveButton(HttpServletRequest request,HttpServletResponse response)  {
		PrintWriter writer = null;
		try{
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute("session");
			Session sc = (Session) session.clone();
			List<MenuButton> mmList = MenuCache.getButton(sc.getCurrMenuId());
			// Indexes the current menu's cached buttons by button_id joined with menu_id. For
			// example, button "add" on menu 12 gives the key "add12".
			HashMap<String,MenuButton> sMap = new HashMap<String,MenuButton>();	
			for(MenuButton mm:mmList){
				sMap.put(mm.getButton_id()+mm.getMenu_id(), mm);
			}
			JSONArray jsonArray = JSONArray.fromObject(request.getParameter("data"));
			List<MenuButton> mbList = new ArrayList<MenuButton>();
			if(jsonArray.size()!=0){
				MenuButton mb = null;
				for (Object o : jsonArray) {
					// Builds the same key from each posted button_id and the current menu id, so
					// buttons already attached to the menu are skipped.
					String key=String.valueOf(((JSONObject)o).get("button_id"))+sc.getCurrMenuId();
					if(!sMap.containsKey(key)){
						mb = new MenuButton();
						mb.setButton_id(String.valueOf(((JSONObject)o).get("button_id")));
						mb.setButton_name(String.valueOf(((JSONObject)o).get("button_name")));
						mb.setJsp_name(String.valueOf(((JSONObject)o).get("jsp_name")));
						mb.setMenu_id(sc.getCurrMenuId());
						// New buttons are attached to the current menu and start visible (1).
						mb.setVisible(1);
						// A missing admdiv_code is stored as an empty string.
						mb.setAdmdiv_code(((JSONObject)o).get("admdiv_code") == null?"" : String.valueOf(((JSONObject)o).get("admdiv_code")));
						mbList.add(mb);
					}	
				}
				// The service is called only when at least one posted button is new. A successful
				// call writes nothing to the body.
				if(mbList.size() > 0){
					btnService.saveButton(mbList);
				}
			}
		}catch(Exception e){
			log.error("预至按钮失败,原因："+e.getMessage(),e);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("'预至按钮失败,原因："+HtmlUtils.htmlEscape(e.getMessage())+"'");
		}	
		return null;
	}
	
	/**
	 * @功能 新增按钮信息
	 */
	@RequestMapping("/addButton.do")
	public Object addButton(HttpServletRequest request,HttpServletResponse response)  {
		PrintWriter writer = null;
		try{
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			MenuButton ms = new MenuButton();
			// Only id, name, page name (from module_) and remark (from remark3) are set, and the
			// single-object saveButton overload is called.
			ms.setButton_id(request.getParameter("buttonId"));
			ms.setButton_name(request.getParameter("buttonName"));
			ms.setJsp_name(request.getParameter("module_"));
			ms.setRemark(request.getParameter("remark3"));
			btnService.saveButton(ms);	
			writer.write("{'success':'true','mess':'新增按钮成功！'}");
		}catch(Exception e){
			log.error("新增按钮失败,原因："+e.getMessage(),e);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("'新增按钮失败,原因："+HtmlUtils.htmlEscape(e.getMessage())+"'");
		}	
		return null;
	}
	
	/**
	 * @功能 删除按钮
	 */
	@RequestMapping("/delButton.do")
	public Object delButton(HttpServletRequest request,HttpServletResponse response)  {
		PrintWriter writer = null;
		try{
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			List<MenuButton> mbList = new ArrayList<MenuButton>();
			MenuButton mb = null;
			// jsonList is parsed into a list of maps. Only button_id and jsp_name are carried into
			// the delete, which is sent as one batch.
			List<HashMap<String,String>> list = JsonUtil.getList4Json(request.getParameter("jsonList"),HashMap.class);
			for(int i=0;i<list.size();i++){
				HashMap<String,String> map = list.get(i);
				mb = new MenuButton();
				mb.setButton_id(map.get("button_id"));
				mb.setJsp_name(map.get("jsp_name"));
				mbList.add(mb);
			}
			btnService.delButton(mbList);
			writer.write("删除成功！");
		}catch(Exception e){
			log.error("删除失败,原因："+e.getMessage(),e);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("'删除失败,原因："+HtmlUtils.htmlEscape(e.getMessage())+"'");
		}	
		return null;
	}
	
	/**
	 * @功能 菜单关联按钮
	 */
	@RequestMapping("/saveMenuButton.do")
	public Object saveMenuButton(HttpServletRequest request,HttpServletResponse response)  {
		PrintWriter writer = null;
		try{
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			MenuButton dto = new MenuButton();
			dto.setAdmdiv_code(request.getParameter("admdiv"));
			dto.setButton_id(request.getParameter("buttonId"));
			dto.setButton_name(request.getParameter("buttonName"));
			// Long.parseLong and Integer.parseInt throw on missing or non-numeric menuId and
			// isVisible values, and the error is reported through the catch block with status 417.
			dto.setMenu_id(Long.parseLong(request.getParameter("menuId")));
			dto.setVisible(Integer.parseInt(request.getParameter("isVisible")));
			dto.setRemark(request.getParameter("remark2"));
			btnService.saveMenuButton(dto);	
			writer.write("{'success':'true','mess':'新增成功！'}");
		}catch(Exception e){
			log.error("新增失败,原因："+e.getMessage(),e);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("'新增失败,原因："+HtmlUtils.htmlEscape(e.getMessage())+"'");
		}	
		return null;
	}
	
	/**
	 * @功能 修改菜单关联按钮
	 */
	@RequestMapping("/editMenuButton.do")
	public Object editMenuButton(HttpServletRequest request,HttpServletResponse response)  {
		PrintWriter writer = null;
		try{
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			MenuButton dto = new MenuButton();
			dto.setAdmdiv_code(request.getParameter("admdiv"));
			dto.setButton_id(request.getParameter("buttonId"));
			// Unlike saveMenuButton, this handler sends no button name or remark, only the link
			// keys and the visibility flag.
			dto.setMenu_id(Long.parseLong(request.getParameter("menuId")));
			dto.setVisible(Integer.parseInt(request.getParameter("isVisible")));
			btnService.editMenuButton(dto);	
			writer.write("{'success':'true','mess':'修改成功！'}");
		}catch(Exception e){
			log.error("修改失败,原因："+e.getMessage(),e);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("'修改失败,原因："+HtmlUtils.htmlEscape(e.getMessage())+"'");
		}	
		return null;
	}
	
	/**
	 * @功能 删除菜单对按钮
	 */
	@RequestMapping("/delMenuButton.do")
	public Object delMenuButton(HttpServletRequest request,HttpServletResponse response)  {
		PrintWriter writer = null;
		try{
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			long menuId = Long.parseLong(request.getParameter("menuId"));
			String admdivCode = request.getParameter("admdiv_code");
			// buttonIds is a JSON array of ids. The menu and admdiv_code scope which links are
			// removed.
			String[] buttonIds = JsonUtil.getStringArray4Json(request.getParameter("buttonIds"));
			btnService.delMenuButton(menuId, admdivCode, buttonIds);
			writer.write("菜单对按钮删除成功！");
		}catch(Exception e){
			log.error("菜单对按钮删除失败,原因："+e.getMessage(),e);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("'菜单对按钮删除失败,原因："+HtmlUtils.htmlEscape(e.getMessage())+"'");
		}	
		return null;
	}
	

	/**
	 * @功能 删除状态
	 */
	@RequestMapping("/delStatus.do")
	public Object delStatus(HttpServletRequest request,HttpServletResponse response)  {
		PrintWriter writer = null;
		try{
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			// statusIds is a JSON string array passed to the service as a whole.
			String[] statusId = JsonUtil.getStringArray4Json(request.getParameter("statusIds"));
			btnService.delStatus(statusId);
			writer.write("删除成功！");
		}catch(Exception e){
			log.error("删除失败,原因："+e.getMessage(),e);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("'删除失败,原因："+HtmlUtils.htmlEscape(e.getMessage())+"'");
		}	
		return null;
	}
	
	/**
	 * @功能 新增或修改状态
	 */
	@RequestMapping("/saveStatus.do")
	public Object saveStatus(HttpServletRequest request,HttpServletResponse response)  {
		PrintWriter writer = null;
		String msg = "";
		try{
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			MenuStatus dto = new MenuStatus();
			dto.setStatus_code(request.getParameter("statusCode"));
			dto.setStatus_name(request.getParameter("statusName"));
			dto.setCondition(request.getParameter("condition1"));
			dto.setRemark1(request.getParameter("remark_"));
			// Boolean.parseBoolean is true only for "true", ignoring case. Any other value, or a
			// missing one, takes the update path with the posted statusId.
			boolean b = Boolean.parseBoolean(request.getParameter("add"));
			if(b){
				// A new id is the first 20 characters of a random UUID string. In the 8-4-4-4-12
				// layout, that covers three groups, three hyphens and one character of the fourth
				// group.
				dto.setStatus_id(UUID.randomUUID().toString().substring(0, 20));
				msg="新增成功";
			}else{
				dto.setStatus_id(request.getParameter("statusId"));
				msg="修改成功";
			}
			// The flag tells the service whether to insert a new status or update an existing one.
			btnService.saveStatus(dto,b);	
			writer.write("{'success':'true','mess':'"+msg+"！'}");
		}catch(Exception e){
			log.error("新增失败,原因："+e.getMessage(),e);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("'新增失败,原因："+HtmlUtils.htmlEscape(e.getMessage())+"'");
		}	
		return null;
	}
	
	/**
	 * @功能 菜单关联状态
	 */
	@RequestMapping("/saveMenuStatus.do")
	public Object saveMenuStatus(HttpServletRequest request,HttpServletResponse response)  {
		PrintWriter writer = null;
		try{
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			String statu_ = request.getParameter("status_");
			long menuId = Long.parseLong(request.getParameter("menuId"));
			// The lookup key is the menu id joined with the first three characters of status_. For
			// example, menu 12 with "001审核" gives "12001". A cached entry means the menu already
			// carries that status code, so a CommonException is thrown. A null status_ or one
			// shorter than three characters throws as well.
			MenuStatus ms = MenuCache.getStatusDTO(menuId+statu_.substring(0, 3));
			if(ms != null){
				throw new CommonException("菜单【"+ request.getParameter("menuName") + "】已挂接上状态编码:"+statu_.substring(0, 3));
			}
			MenuStatus dto = new MenuStatus();
			dto.setAdmdiv_code(request.getParameter("admdiv_2"));
			dto.setMenu_id(menuId);
			dto.setStatus_id(request.getParameter("statusId"));
			dto.setEnable(Integer.parseInt(request.getParameter("isEnable")));
			btnService.saveMenuStatus(dto);	
			writer.write("{'success':'true','mess':'条件菜单对状态成功！'}");
		}catch(Exception e){
			log.error("新增失败,原因："+e.getMessage(),e);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			// Unlike the other handlers, the error body is the bare escaped message without
			// surrounding quotes.
			writer.write(HtmlUtils.htmlEscape(e.getMessage()));
		}	 
		return null;
	}
	
	/**
	 * @功能 删除菜单对状态
	 */
	@RequestMapping("/delMenuStatus.do")
	public Object delMenuStatus(HttpServletRequest request,HttpServletResponse response)  {
		PrintWriter writer = null;
		try{
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			long menuId = Long.parseLong(request.getParameter("menuId"));
			// The administrative division parameter is named admdivCode here, while delMenuButton
			// reads admdiv_code.
			String admdivCode = request.getParameter("admdivCode");
			String[] statusIds = JsonUtil.getStringArray4Json(request.getParameter("statusIds"));
			btnService.delMenuStatus(menuId, admdivCode, statusIds);
			writer.write("删除成功！");
		}catch(Exception e){
			log.error("删除失败,原因："+e.getMessage(),e);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("'删除失败,原因："+HtmlUtils.htmlEscape(e.getMessage())+"'");
		}	
		return null;
	}
	

	
}
