/*
 * Spring MVC controller behind the menu and module administration screens: each handler reads
 * request parameters, calls the menu, module or UI-template service, and writes a JSON or
 * plain-text reply straight to the response writer, then returns null. Read handlers either filter
 * flat lists from the services in memory or group them into parent-to-children maps that JsonUtil
 * turns into tree output. Write handlers take the logged-in Session from the HTTP session
 * attribute "session", build model objects from parameters and nested JSON, and pass them to the
 * services. After a module is edited or deleted, the menu service is asked to refresh its cache.
 * Many handlers log a failure, set status 417 and reply with an escaped reason; others only print
 * the stack trace, or write a message without setting a status.
 */
package grp.pt.pb.web;

import grp.pt.common.IMenuService;
import grp.pt.common.IModuleService;
import grp.pt.common.model.Button;
import grp.pt.common.model.ConditionPage;
import grp.pt.common.model.Menu;
import grp.pt.common.model.MenuButton;
import grp.pt.common.model.MenuStatus;
import grp.pt.common.model.Module;
import grp.pt.common.model.Status;
import grp.pt.common.model.UIDetail;
import grp.pt.pb.cache.MenuStatusCache;
import grp.pt.pb.common.IPbUIService;
import grp.pt.pb.common.IRefreshAdvice;
import grp.pt.pb.common.model.UITemplate;
import grp.pt.pb.common.model.UITemplateDetail;
import grp.pt.pb.util.JsonUtil;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public class PbMenuController {
	/**
	 * Injected by Spring. The module edit and delete handlers also cast menuService to
	 * IRefreshAdvice, so the injected bean must implement both interfaces, or those handlers end
	 * in their failure reply.
	 */
	@Autowired
	private IModuleService moduleService;
	@Autowired
	private IMenuService menuService;
	@Autowired
	private IPbUIService uiService;

	private static Logger log = Logger.getLogger(PbMenuController.class);

	/**
	 * Replaces the five HTML-sensitive characters with entities so that exception messages can be
	 * embedded in replies; for example "a<b's" becomes "a&lt;b&#39;s". Escaping the single quote
	 * matters because several replies wrap the message in single quotes. Null comes back as null,
	 * which string concatenation then prints as "null".
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Returns the choices for a parent-menu dropdown. A placeholder entry with id 0 and an empty
	 * code comes first, then every top-level menu (parent_id 0) outside menu group 100. Each is
	 * labelled with code and name run together, so code "01" and name "Pay" give "01Pay".
	 */
	@RequestMapping(value = "/menuParent.do")
	public Object menuParent(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			List<Menu> menuList = this.menuService.loadAllMenu();
			List<HashMap<String, Object>> parentList = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> parentMap = null;
			parentMap = new HashMap<String, Object>();
			parentMap.put("id", 0);
			parentMap.put("code", "");
			parentMap.put("name", "---请选择---");
			parentList.add(parentMap);
			for (Menu m : menuList) {
				if ((m.getParent_id() == 0L) && (m.getMenugroup_id() != 100L)) {
					parentMap = new HashMap<String, Object>();
					parentMap.put("id", m.getId());
					parentMap.put("code", m.getCode());
					parentMap.put("name", m.getCode() + m.getName());
					parentList.add(parentMap);
				}
			}
			JSONArray jsonArray = JSONArray.fromObject(parentList);
			writer.write(jsonArray.toString());
		} catch (Exception e) {
			log.error("加载菜单模块失败,原因：", e);
			// Status 417 marks the call as failed; the body is the reason wrapped in single
			// quotes.
			response.setStatus(417);
			writer.write("'加载菜单模块失败,原因:" + escapeHtml(e.getMessage()) + "'");
		}
		return null;
	}

	/**
	 * Builds the menu tree data by grouping all menus into lists keyed by parent. A top-level menu
	 * goes under its own id and any other menu under its parent_id, so menu 5 and its children all
	 * land in list 5, whichever of them comes first. The map, the field names to export and the
	 * sort field disp_order go to JsonUtil.getListViewWithChildren. Failures are only printed;
	 * nothing is written and no error status is set.
	 */
	@RequestMapping(value = "/loadMenuTree.do")
	public Object loadMenuTree(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			List<String> fieldNames = new ArrayList<String>();
			fieldNames.add("id");
			fieldNames.add("code");
			fieldNames.add("name");
			fieldNames.add("codename");
			fieldNames.add("parent_id");
			fieldNames.add("parameter");
			fieldNames.add("module_id");
			fieldNames.add("start_date");
			fieldNames.add("end_date");
			fieldNames.add("initialload");
			fieldNames.add("disp_order");
			List<Menu> menuList = this.menuService.loadAllMenu();
			Map<Object, List<Menu>> mMaps = new HashMap<Object, List<Menu>>();
			if (menuList != null) {
				for (Menu m : menuList) {
					// Fills the codename field listed above from code plus name; the Menu objects
					// returned by the service are changed in place.
					m.setCodename(m.getCode() + m.getName());
					if (m.getParent_id() == 0L) {
						if (mMaps.containsKey(m.getId())) {
							mMaps.get(m.getId()).add(m);
						} else {
							List<Menu> list = new ArrayList<Menu>();
							list.add(m);
							mMaps.put(m.getId(), list);
						}
					} else if (mMaps.containsKey(m.getParent_id())) {
						mMaps.get(m.getParent_id()).add(m);
					} else {
						List<Menu> list = new ArrayList<Menu>();
						list.add(m);
						mMaps.put(m.getParent_id(), list);
					}
				}
			}
			JSONArray jsonArray = JsonUtil.getListViewWithChildren(mMaps, fieldNames, "disp_order");
			writer.write(jsonArray.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Lists the direct children of the menu given by parentId, taken from the full menu list. A
	 * parentId of 0 skips the lookup and yields an empty list, so top-level menus are never
	 * returned here. A missing or non-numeric parentId throws from parseLong and becomes a 417
	 * reply.
	 */
	@RequestMapping(value = "/loadMenu.do")
	public Object loadMenu(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		List<Menu> menus = new ArrayList<Menu>();
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			long parentId = Long.parseLong(request.getParameter("parentId"));
			if (parentId != 0L) {
				List<Menu> menuList = this.menuService.loadAllMenu();
				for (Menu m : menuList) {
					if (m.getParent_id() == parentId) {
						menus.add(m);
					}
				}
			}
			String jsonString = JsonUtil.getJsonString4List(menus, null);
			writer.write(jsonString);
		} catch (Exception e) {
			log.error("加载菜单信息失败,原因：", e);
			response.setStatus(417);
			writer.write("'加载菜单信息失败,原因:" + escapeHtml(e.getMessage()) + "'");
		}
		return null;
	}

	/**
	 * Same filtering as loadMenu, but over the list from loadMenusDeploying instead of over all
	 * menus.
	 */
	@RequestMapping(value = "/loadMenudeploying.do")
	public Object loadMenudeploying(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		List<Menu> menus = new ArrayList<Menu>();
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			long parentId = Long.parseLong(request.getParameter("parentId"));
			if (parentId != 0L) {
				List<Menu> menuList = this.menuService.loadMenusDeploying();
				for (Menu m : menuList) {
					if (m.getParent_id() == parentId) {
						menus.add(m);
					}
				}
			}
			String jsonString = JsonUtil.getJsonString4List(menus, null);
			writer.write(jsonString);
		} catch (Exception e) {
			log.error("加载菜单信息失败,原因：", e);
			response.setStatus(417);
			writer.write("'加载菜单信息失败,原因:" + escapeHtml(e.getMessage()) + "'");
		}
		return null;
	}

	/**
	 * Serializes every UI template from the UI service as a JSON list; on failure nothing is
	 * written.
	 */
	@RequestMapping(value = "/loadUIs.do")
	public Object loadUIs(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			List<UITemplate> uiList = this.uiService.loadUITemplates();

			String jsonString = JsonUtil.getJsonString4List(uiList, null);
			writer.write(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds the module tree, optionally narrowed by txt. After trimming, a module is kept when
	 * txt occurs anywhere in its code plus name, so "01" matches code "0102". Grouping works as in
	 * loadMenuTree, but no sort field is passed to JsonUtil.
	 */
	@RequestMapping(value = "/loadModuleTree.do")
	public Object loadModuleTree(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			String txt = request.getParameter("txt");
			List<Module> mList = this.moduleService.loadAllModule();
			List<Module> moduleList = new ArrayList<Module>();
			if (StringUtils.isBlank(txt)) {
				moduleList.addAll(mList);
			} else {
				txt = StringUtils.trim(txt);
				for (Module m : mList) {
					if ((m.getCode() + m.getName()).contains(txt)) {
						moduleList.add(m);
					}
				}
			}
			List<String> fieldNames = new ArrayList<String>();
			fieldNames.add("id");
			fieldNames.add("code");
			fieldNames.add("name");
			fieldNames.add("parent_id");
			fieldNames.add("class_name");
			fieldNames.add("codename");
			fieldNames.add("remark");
			fieldNames.add("last_ver");
			fieldNames.add("dll_path");
			fieldNames.add("buttons");
			fieldNames.add("statusList");
			fieldNames.add("ref_js");

			// A TreeMap keeps its keys in ascending order, so every key must be comparable with
			// the others. A kept child whose parent was filtered out still gets a list under the
			// parent's id, just without the parent in it.
			Map<Object, List<Module>> mMaps = new TreeMap<Object, List<Module>>();
			if (moduleList != null) {
				for (Module m : moduleList) {
					m.setCodename(m.getCode() + m.getName());
					if (m.getParent_id() == 0L) {
						if (mMaps.containsKey(m.getId())) {
							mMaps.get(m.getId()).add(m);
						} else {
							List<Module> list = new ArrayList<Module>();
							list.add(m);
							mMaps.put(m.getId(), list);
						}
					} else if (mMaps.containsKey(m.getParent_id())) {
						mMaps.get(m.getParent_id()).add(m);
					} else {
						List<Module> list = new ArrayList<Module>();
						list.add(m);
						mMaps.put(m.getParent_id(), list);
					}
				}
			}
			JSONArray jsonArray = JsonUtil.getListViewWithChildren(mMaps, fieldNames);

			writer.write(jsonArray.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns all modules, or only those whose parent_id equals nodeId when that parameter is
	 * present.
	 */
	@RequestMapping(value = "/loadModule.do")
	public Object loadModule(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			List<Module> mList = this.moduleService.loadAllModule();
			JSONArray jsonArray = null;

			if (request.getParameter("nodeId") != null) {
				List<Module> moduleList = new ArrayList<Module>();
				for (Module m : mList) {
					// nodeId is parsed inside the loop, once per module, so with an empty module
					// list a non-numeric nodeId still yields [] instead of a 417 reply.
					long parentId = Long.parseLong(request.getParameter("nodeId"));
					if (m.getParent_id() == parentId) {
						moduleList.add(m);
					}
				}
				jsonArray = JSONArray.fromObject(moduleList);
			} else {
				jsonArray = JSONArray.fromObject(mList);
			}

			writer.write(jsonArray.toString());
		} catch (Exception e) {
			log.error("加载模块失败,原因：", e);
			response.setStatus(417);
			writer.write("'加载模块失败,原因:" + escapeHtml(e.getMessage()) + "'");
		}
		return null;
	}

	/**
	 * Looks up one module by moduleId; JSONArray.fromObject wraps the bean, so the reply is a
	 * one-element array. Failures are only printed.
	 */
	@RequestMapping(value = "/getModulebyId.do")
	public Object getModulebyId(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();

			JSONArray jsonArray = null;

			long moduleId = Long.parseLong(request.getParameter("moduleId"));

			Module module = this.moduleService.loadModuleById(moduleId);

			jsonArray = JSONArray.fromObject(module);

			writer.write(jsonArray.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Reads the statuses of menu menu_id from MenuStatusCache rather than from the menu service;
	 * when the cache has no list, the reply body is empty.
	 */
	@RequestMapping(value = "/loadStatus.do")
	public Object loadStatus(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			long menuId=Long.parseLong(request.getParameter("menu_id"));
			List<MenuStatus> msList=MenuStatusCache.getStatus(menuId);
			
			String jsonString = "";
			if (msList != null){
				jsonString = JsonUtil.getJsonString4List(msList, null);
			}
			writer.write(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	

	/**
	 * Saves a top-level menu group: parent_id is forced to 0, and a non-empty id parameter means
	 * edit, otherwise add. The service receives a clone of the session object, not the stored one.
	 * The reply is JSON-like text with single-quoted keys and values.
	 */
	@RequestMapping(value = "/saveMenuGroup.do")
	public Object addMenuGroup(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute("session");
			Session sc = (Session) session.clone();
			Menu menu = new Menu();
			menu.setCode(request.getParameter("code"));
			menu.setName(request.getParameter("name"));
			menu.setParent_id(0L);
			if ((request.getParameter("id") != null) && (!"".equals(request.getParameter("id")))) {
				menu.setId(Long.parseLong(request.getParameter("id")));
				this.menuService.editMenu(sc, menu);// 修改
			} else {
				this.menuService.addMenu(sc, menu);// 添加
			}
			writer.write("{'success':'true','mess':'菜单栏目保存成功!'}");
		} catch (Exception ex) {
			log.error("保存失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("{'success':'false','mess':'保存失败，原因：" + escapeHtml(ex.getMessage()) + "'}");
		}
		return null;
	}

	/**
	 * Removes the menu given by menuId through the menu service, using a session clone; the
	 * replies are plain text without surrounding quotes.
	 */
	@RequestMapping(value = "/delMenuGroup.do")
	public Object delMenuGroup(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute("session");
			Session sc = (Session) session.clone();
			this.menuService.removeMenu(sc, Long.parseLong(request.getParameter("menuId")));
			writer.write("菜单栏目删除成功!");
		} catch (Exception ex) {
			log.error("删除失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("删除失败，原因：" + escapeHtml(ex.getMessage()));
		}
		return null;
	}

	/**
	 * Parses the menus parameter as a JSON array of Menu and passes it to saveMenu together with
	 * parentId as the raw, unparsed string.
	 */
	@RequestMapping(value = "/saveMenus.do")
	public Object saveMenus(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute("session");
			Session sc = (Session) session.clone();
			List<Menu> menuList = JsonUtil.getList4Json(request.getParameter("menus"), Menu.class);
			this.menuService.saveMenu(sc, menuList, request.getParameter("parentId"));
			writer.write("保存成功");
		} catch (Exception e) {
			log.error("保存失败,原因：", e);
			response.setStatus(417);
			writer.write("'保存失败,原因：" + escapeHtml(e.getMessage()) + "'");
		}
		return null;
	}

	/**
	 * Saves the buttons and statuses of one menu for one admdivCode. menuId is parsed as an int,
	 * so a value beyond the int range fails with a 417 reply, although other handlers parse menu
	 * ids as long.
	 */
	@RequestMapping(value = "/saveMenuButtonStatus.do")
	public Object saveMenuButtonStatus(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			int menuId = Integer.parseInt(request.getParameter("menuId"));
			String admdivCode = request.getParameter("admdivCode");
			List<MenuButton> mbs = JsonUtil.getList4Json(request.getParameter("buttons"), MenuButton.class);
			List<MenuStatus> mss = JsonUtil.getList4Json(request.getParameter("statusList"), MenuStatus.class);

			if ((mss != null) && (mss.size() > 0)) {
				for (MenuStatus ms : mss) {
					// The UI details nested in each status are serialized back to JSON and parsed
					// again with UIDetail as the element type, so the saved list holds UIDetail
					// objects; statuses without a UI are left as they are.
					if (ms.getUi() != null) {
						String uidetailString = JSONArray.fromObject(ms.getUi().getDetails()).toString();
						List<UIDetail> uidetails = JsonUtil.getList4Json(uidetailString, UIDetail.class);
						ms.getUi().setDetails(uidetails);
					}
				}

			}
			this.menuService.saveMenuButtonAndStatus(menuId, admdivCode, mbs, mss);
			writer.write("保存成功！");
		} catch (Exception e) {
			log.error("保存失败,原因：", e);
			response.setStatus(417);
			writer.write("'保存失败,原因：" + escapeHtml(e.getMessage()) + "'");
		}
		return null;
	}

	/**
	 * Deletes the buttons and statuses stored for menuId under admdivCode.
	 */
	@RequestMapping(value = "/deleteMenuButtonStatus.do")
	public Object deleteMenuButtonStatus(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			this.menuService.delMenuButtonAndStatus(Long.parseLong(request.getParameter("menuId")),
					request.getParameter("admdivCode"));
			writer.write("删除成功！");
		} catch (Exception e) {
			log.error("删除失败,原因：", e);
			response.setStatus(417);
			// exceptions without a cause (e.g. a bad menuId) report their own message
			Throwable cause = e.getCause() != null ? e.getCause() : e;
			writer.write("'删除失败,原因：" + escapeHtml(cause.getMessage()) + "'");
		}
		return null;
	}

	/**
	 * Saves a column layout as a new UI template. Every call generates a fresh random template_id
	 * and never reuses an earlier one. PbUtil.batchSetValue is given that id for the template_id
	 * field of the column details, so the template and its details share it. The session object is
	 * passed as stored, without cloning.
	 */
	@RequestMapping(value = "/saveView.do")
	public Object saveView(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session sc = (Session) request.getSession().getAttribute("session");
			UITemplate ui = new UITemplate();
			ui.setControl_name(request.getParameter("control_name"));
			ui.setTemplate_name(request.getParameter("view_name"));
			ui.setTemplate_id(UUID.randomUUID().toString());
			List<UITemplateDetail> details = JsonUtil.getList4Json(request.getParameter("columns"),
					UITemplateDetail.class);
			PbUtil.batchSetValue(details, "template_id", ui.getTemplate_id());
			ui.setDetails(details);

			this.uiService.saveTemplate(sc, ui);

			writer.write("设置成功");
		} catch (Exception e) {
			log.error("设置失败,原因：", e);
			response.setStatus(417);
			writer.write("'设置失败,原因：" + escapeHtml(e.getMessage()) + "'");
		}
		return null;
	}

	/**
	 * Adds or edits a module from form fields. A missing parent_id means 0, which marks a
	 * top-level module: its code is taken as is, and a blank id becomes 0. A child module instead
	 * gets its parent's code as a prefix, so parentCode1 "01" and code "03" give "0103", and it
	 * carries buttons and statuses parsed from JSON. Any exception yields a bare failure reply
	 * with no reason and no error status.
	 */
	@RequestMapping(value = "/saveModule.do")
	public Object saveModule(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session sc = (Session) request.getSession().getAttribute("session");
			Module module = new Module();
			List<Button> buttons = null;
			List<Status> status = null;
			long parent_id = request.getParameter("parent_id") == null ? 0L : Long.parseLong(request
					.getParameter("parent_id"));
			if (parent_id == 0L) {
				module.setCode(request.getParameter("code"));
				module.setId(StringUtils.isBlank(request.getParameter("id")) ? 0L : Long.parseLong(request.getParameter("id")));
			} else {
				module.setCode(request.getParameter("parentCode1") + request.getParameter("code"));
				buttons = JsonUtil.getList4Json(request.getParameter("buttons"), Button.class);
				status = JsonUtil.getList4Json(request.getParameter("status"), Status.class);
				// The conditions and UI details inside each status are round-tripped through JSON
				// so that they become ConditionPage and UIDetail objects before they reach the
				// service.
				for (Status s : status) {
					if (s.getConditions() != null) {
						String conditionString = JSONArray.fromObject(s.getConditions()).toString();
						List<ConditionPage> conditions = JsonUtil.getList4Json(conditionString, ConditionPage.class);
						s.setConditions(conditions);
					}
					if (s.getUi() != null) {
						String uidetailString = JSONArray.fromObject(s.getUi().getDetails()).toString();
						List<UIDetail> details = JsonUtil.getList4Json(uidetailString, UIDetail.class);
						s.getUi().setDetails(details);
					}
				}

				// For child modules the id is compared only with the empty string; a missing id
				// throws here and ends in the failure reply.
				module.setId(request.getParameter("id").equals("") ? 0L : Long.parseLong(request.getParameter("id")));
			}
			module.setName(request.getParameter("name"));
			module.setRemark(request.getParameter("remark"));
			module.setClass_name(request.getParameter("class_name"));
			module.setParent_id(parent_id);
			module.setDll_path(request.getParameter("dll_path"));
			String ref_js = request.getParameter("ref_js");
			// A blank ref_js is stored as null rather than as the blank text.
			module.setRef_js(StringUtil.isBlank(ref_js) ? null : ref_js);
			// do=edit chooses editModule; any other value, or none, adds the module.
			if ((request.getParameter("do") != null) && ("edit".equals(request.getParameter("do")))) {
				this.moduleService.editModule(sc, module, buttons, status, null, null);
				// Only edits ask the menu service, through IRefreshAdvice, to refresh its cache;
				// adds skip this step.
				IRefreshAdvice refresher = (IRefreshAdvice) menuService;
				refresher.refreshCache();
			} else {
				this.moduleService.addModule(sc, module, buttons, status, null, null);
			}
			writer.write("{'success':'true','mess':'保存成功！'}");
		} catch (Exception e) {
			writer.write("{'success':'false','mess':'保存失败！'}");
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Removes module moduleId, passing jsp_name along to the service, then asks the menu service
	 * to refresh its cache. Failures write the escaped reason without logging it or setting an
	 * error status.
	 */
	@RequestMapping(value = "/delModule.do")
	public Object delModule(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session sc = (Session) request.getSession().getAttribute("session");
			this.moduleService.removeModule(sc, Long.parseLong(request.getParameter("moduleId")),
					request.getParameter("jsp_name"));
			IRefreshAdvice refresher = (IRefreshAdvice) menuService;
			refresher.refreshCache();
			writer.write("删除成功");
		} catch (Exception e) {
			writer.write("删除失败，原因：" + escapeHtml(e.getMessage()));
		}
		return null;
	}

	/**
	 * Returns the menu whose id is the session's current menu id, as a single JSON object rather
	 * than a list; failures are only printed.
	 */
	@RequestMapping(value = "/loadPageStatus.do")
	public Object loadPageStatus(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session sc = (Session) request.getSession().getAttribute("session");
			Menu menu = this.menuService.loadMenuById(sc.getCurrMenuId());

			String jsonString = JsonUtil.getJsonString4JavaPOJO(menu);
			writer.write(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
