/*
 * Serves the web endpoints for Network (网点) records: loading, adding, editing, cancelling,
 * deleting, importing and exporting them, plus a paged lookup, a full lookup, a detail lookup and
 * a head-office check. Handlers that need a user context take the Session stored under "session"
 * in the HTTP session, clone it, and pass the clone with the request data to INetworkService;
 * isHost instead asks IFinService and caches its answer in the HTTP session. Results and messages
 * are written straight to the response writer and the handler returns null; exportNetwork is the
 * exception and returns a ModelAndView. Inside their try blocks, failures are logged, status 417
 * is set and an HTML-escaped reason is written.
 */
package grp.pt.pb.web;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.common.IFinService;
import grp.pt.pb.common.INetworkService;
import grp.pt.pb.common.model.BanknetzDTO;
import grp.pt.pb.common.model.Network;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.util.ConditionObjUtils;
import grp.pt.pb.util.JsonUtil;
import grp.pt.util.PlatformUtils;
import grp.pt.util.model.Session;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.servlet.ModelAndView;

/**
 * ClassName: NetworkController <br>
 * Description: 网点Controller <br>
 */
@Controller
public class NetworkController {

	private static Logger log = Logger.getLogger(NetworkController.class);

	@Autowired
	private INetworkService networkService;

	@Autowired
	private IFinService finService;	

	/**
	 * Most handlers here set this before writing text; isHost and exportNetwork do not.
	 */
	private static final String CONTENT_TYPE = "text/html;charset=UTF-8";
	private static final String APPLICATION = "application/octet-stream";


	/**
	 * loadNetWork:(网点加载). <br>
	 * 
	 * @return
	 */
	@RequestMapping("/loadNetWork.do")
	public Object loadNetWork(HttpServletRequest request,
			HttpServletResponse response) {
		response.setContentType(CONTENT_TYPE);
		PrintWriter writer = null;
		/* 获取请求的服务类型session */
		Session session = (Session) request.getSession().getAttribute("session");
		// Service calls get a clone rather than the Session object held in the HTTP session. A
		// missing "session" attribute makes this line throw before the try block, so no 417
		// message is written for it.
		Session sc = (Session) session.clone();

		/* 获取过滤条件，并实例化相关对象 */
		String jsonMap = request.getParameter("jsonMap");
		// The filter conditions come from the jsonMap parameter and are resolved against the
		// cloned session.
		ConditionObj obj = ConditionObjUtils.getConditionObj(sc,jsonMap);

		/* 需要加载的字段 */
		String[] fileds=JsonUtil.getStringArray4Json(request.getParameter("filedNames"));		

		/*是否加载所有数据*/
		boolean isLoadAll = request.getParameter("isLoadAll")==null?false:Boolean.parseBoolean(request.getParameter("isLoadAll"));

		List<String> filedNames = Arrays.asList(fileds);

		String jsonArray=null;

		try {
			writer = response.getWriter();			
			// isLoadAll is false when the parameter is absent; otherwise it is true only for a
			// case-insensitive "true".
			List<Network> networkList = networkService.loadNetwork(sc, obj,isLoadAll);
			//按level_num从大到小排序
			Collections.sort(networkList, new Comparator<Network>() {	
				@Override
				public int compare(Network o1, Network o2) {
					// Subtracting o1 from o2 puts the higher level_num first: levels 1, 3, 2 come
					// out as 3, 2, 1.
					return o2.getLevel_num()-o1.getLevel_num();
				}
			});

			// An empty result writes nothing, leaving an empty body with the default status.
			if (networkList.size() > 0) {
				jsonArray = JsonUtil.getViewForNetwork(networkList, filedNames);
				writer.write(jsonArray.toString());
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			/*
			 * 当出现异常的时候，将HttpServletResponse的
			 * 状态值设为417错误状态，同时js的ajax请求提交不成功时调用的error函数可以接受到417状态值
			 */
			response.setStatus(417);
			writer.write("网点信息加载失败，原因：" + StringEscapeUtils.escapeHtml(e.getMessage()) + "！");	
		}
		return null;
	}

	/**
	 * addNetWork:(新增网点). <br>
	 * 
	 * @param request
	 * @param response
	 * @param network
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/addNetWork.do", method = RequestMethod.POST)
	public Object addNetWork(HttpServletRequest request,
			HttpServletResponse response, @RequestBody Network network) {
		response.setContentType(CONTENT_TYPE);
		PrintWriter writer = null;
		/* 获取请求的服务类型session */
		Session session = (Session) request.getSession().getAttribute("session");
		String superCode = request.getParameter("superCode");

		Session sc = (Session) session.clone();
		try {
			writer = response.getWriter();
			// superCode is null when the parameter is absent and is passed to saveNetwork
			// unchanged, while the Network itself comes from the JSON request body.
			networkService.saveNetwork(sc, network, superCode);
			writer.write("网点:【" + StringEscapeUtils.escapeHtml(network.getName()) + "】新增成功！");
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			/*
			 * 当出现异常的时候，将HttpServletResponse的
			 * 状态值设为417错误状态，同时js的ajax请求提交不成功时调用的error函数可以接受到417状态值
			 */
			response.setStatus(417);
			writer.write("网点:【" + StringEscapeUtils.escapeHtml(network.getName()) + "】新增失败，原因："
					+ StringEscapeUtils.escapeHtml(e.getMessage()) + "！");
		}
		return null;
	}

	/**
	 * editNetWork:(修改网点). <br>
	 * 
	 * @param request
	 * @param response
	 * @param network
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/editNetWork.do", method = RequestMethod.POST)
	public Object editNetWork(HttpServletRequest request,
			HttpServletResponse response, @RequestBody Network network) {
		response.setContentType(CONTENT_TYPE);
		PrintWriter writer = null;
		try {
			// Unlike addNetWork, the session lookup sits inside the try here, so a missing session
			// gets the 417 reply.
			writer = response.getWriter();
			/* 获取请求的服务类型session */
			Session session = (Session) request.getSession().getAttribute(
					"session");
			Session sc = (Session) session.clone();
			networkService.modfiyNetwork(sc, network);
			writer.write("网点:【" + StringEscapeUtils.escapeHtml(network.getName()) + "】修改成功！");
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			/*
			 * 当出现异常的时候，将HttpServletResponse的
			 * 状态值设为417错误状态，同时js的ajax请求提交不成功时调用的error函数可以接受到417状态值
			 */
			response.setStatus(417);
			writer.write("网点:【" + StringEscapeUtils.escapeHtml(network.getName()) + "】修改失败，原因："
					+ StringEscapeUtils.escapeHtml(e.getMessage()) + "！");
		}
		return null;
	}

	/**
	 * cancelNetWork:(网点注销). <br>
	 * 
	 * @param request
	 * @param response
	 * @param networks
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/cancelNetWork.do", method = RequestMethod.POST)
	public Object cancelNetWork(HttpServletRequest request,
			HttpServletResponse response, @RequestBody List<Network> networks) {
		response.setContentType(CONTENT_TYPE);
		PrintWriter writer = null;

		try {
			writer = response.getWriter();
			/* 获取请求的服务类型session */
			Session session = (Session) request.getSession().getAttribute(
					"session");
			Session sc = (Session) session.clone();

			// Walking from the end keeps the remaining indexes valid while entries are removed:
			// for enabled values 1, 0, 1 the middle entry is dropped and two records reach
			// cancelNetwork. Only records whose enabled property is not 0 are cancelled.
			for (int i = networks.size() - 1; i >= 0; i--) {
				if (Integer.valueOf(PlatformUtils.getProperty(networks.get(i),
						"enabled").toString()) == 0) {
					networks.remove(networks.get(i));
				}
			}
			networkService.cancelNetwork(sc, networks);
			writer.write("网点注销成功！");
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			response.setStatus(417);
			writer.write("网点注销失败，原因：" + StringEscapeUtils.escapeHtml(e.getMessage()) + "！");
		}

		return null;
	}

	/**
	 * delNetWork:(网点删除). <br>
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/delNetWork.do", method = RequestMethod.POST)
	public Object delNetWork(HttpServletRequest request,
			HttpServletResponse response) {
		response.setContentType(CONTENT_TYPE);
		PrintWriter writer = null;

		try {
			writer = response.getWriter();
			/* 获取请求的服务类型session */
			Session session = (Session) request.getSession().getAttribute(
					"session");
			Session sc = (Session) session.clone();
			String code = request.getParameter("code");
			// The single code parameter is passed unchanged to delNetworks.
			networkService.delNetworks(sc, code);
			writer.write("网点删除成功！");
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			response.setStatus(417);
			writer.write("网点删除失败，原因：" + StringEscapeUtils.escapeHtml(e.getMessage()) + "！");
		}
		return null;
	}

	/**
	 * importNetWork:(导入网点). <br>
	 * 
	 * @param file
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping(value = "/importNetWorks.do", method = RequestMethod.POST)
	public Object importNetWork(@RequestParam("file") MultipartFile file,
			HttpServletRequest request, HttpServletResponse response)
					throws IOException {
		/* 获取请求的服务类型session */
		Session session = (Session) request.getSession().getAttribute("session");
		Session sc = (Session) session.clone();
		request.setCharacterEncoding("utf-8");
		response.setContentType(CONTENT_TYPE);
		PrintWriter writer = null;

		try {
			writer = response.getWriter();
			// A null file writes nothing and returns an empty response. An empty upload, or one
			// whose content type does not start with "text", is rejected with a PbException, which
			// the catch turns into a 417 reply.
			if (file != null) {
				if (file.isEmpty()) {
					throw new PbException("当前为普通表单!");
				}
				// 判断是否是文本文件
				String tpye = file.getContentType();
				if (!tpye.startsWith("text")) {
					throw new PbException("当前文件不是文本文件!");
				}
				InputStream in = file.getInputStream();
				networkService.importNetworks(sc, in);
				// Replies here are single-quoted pseudo-JSON rather than strict JSON.
				writer.write("{'success':'true','mess':'导入成功!'}");
			}

		} catch (Exception e) {
			log.error(e.getMessage(), e);
			response.setStatus(417);
			writer.write("{success:false,mess:'网点导入失败，原因:" + StringEscapeUtils.escapeHtml(e.getMessage()) + "'}");
		}
		return null;
	}

	/**
	 * exportNetwork:(导出网点). <br>
	 * 
	 * @param filedString
	 * @param remarkString
	 * @param checkedData
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = "/exportNetworks.do", method = RequestMethod.POST)
	public ModelAndView exportNetwork(
			@RequestParam("filedNames") String filedString,
			@RequestParam("remarkNames") String remarkString,
			@RequestParam("checkedData") String checkedData[],
			HttpServletRequest request,
			HttpServletResponse response) {

		// Returns no view at all when filedNames is null.
		if (filedString == null)
			return null;
		PrintWriter writer = null;

		// 需要加载的字段
		String[] fileds = JsonUtil.getStringArray4Json(filedString);
		List<String> filedNames = Arrays.asList(fileds);
		String[] remarks = JsonUtil.getStringArray4Json(remarkString);
		Arrays.asList(remarks);

		request.getParameter("type");

		System.out.println(checkedData);
		List<Network> networks = null; // 当前导出的网点信息集合
		String jsonString = request.getParameter("records");
		// Without a records parameter every network is exported through loadAllNetwork with an
		// empty filter; otherwise the records JSON is parsed into Network objects and exported as
		// sent.
		if (jsonString == null || "".equals(jsonString)) {
			/* 查询所有的网点 */
			networks = networkService.loadAllNetwork( "");
		} else {
			networks = JsonUtil.getList4Json(jsonString, Network.class);
		}

		/* 制表 */
		Map<String, Object> model = new HashMap<String, Object>();
		try {
			/*
			 * 获得JSONArray 返回相应的json字符串，同样调用toString()方法
			 */
			writer = response.getWriter();
			// Each row keeps only the fields named in filedNames.
			JSONArray listView = JsonUtil.getListView(networks, filedNames);

			Object[] array = listView.toArray();

			model.put("data", array);
			// The model built above is attached to the returned ModelAndView, so the data
			// array reaches the view.
			return new ModelAndView().addAllObjects(model);
		} catch (Exception e) {
			log.error("导出网点信息失败,原因：", e);
			response.setStatus(417);
			writer.write("导出网点信息失败，原因：" + StringEscapeUtils.escapeHtml(e.getMessage()));
			return null;
		}

	}

	/**
	 * loadAllNetwork:(网点加载,分页加载). <br>
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/loadAllNetwork1.do", method = RequestMethod.POST)
	public Object loadAllNetwork(HttpServletRequest request,
			HttpServletResponse response) {
		response.setContentType(CONTENT_TYPE);
		PrintWriter writer = null;

		try {
			writer = response.getWriter();
			/* 分页 */
			Paging page = new Paging();
			// start, page and limit must all be present integers; a missing or non-numeric value
			// throws NumberFormatException and produces the 417 reply.
			page.setStartIndex(Integer.parseInt(request.getParameter("start")));
			page.setNowPage(Integer.parseInt(request.getParameter("page")));
			page.setNowPageNo(Integer.parseInt(request.getParameter("limit")));
			page.setLoadDataCount(true);
			/* 需要返回的字段集 */
			String[] fileds = JsonUtil.getStringArray4Json(request
					.getParameter("filedNames"));
			List<String> fileds_ = Arrays.asList(fileds);
			/* 获取对象的加载条件 */
			String codeorname = request.getParameter("codeorname");
			// codeorname is the only filter, passed alongside the paging settings.
			ReturnPage returnPage = networkService.loadAllNetworks(codeorname,
					page);
			String jsonArray = JsonUtil.getListViewPaging(returnPage, fileds_);
			// getWriter returns the same writer each time, so this writes to the writer obtained
			// at the start of the try.
			response.getWriter().write(jsonArray);
			System.out.println(jsonArray);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			/*
			 * 当出现异常的时候，将HttpServletResponse的
			 * 状态值设为417错误状态，同时js的ajax请求提交不成功时调用的error函数可以接受到417状态值
			 */
			response.setStatus(417);
			writer.write("网点信息加载失败，原因：" + StringEscapeUtils.escapeHtml(e.getMessage()) + "！");
		}
		return null;
	}

	/**
	 * loadAllNetwork1:(网点加载,全量加载). <br>
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/loadAllNetwork2.do", method = RequestMethod.GET)
	public Object loadAllNetwork1(HttpServletRequest request,
			HttpServletResponse response) {
		response.setContentType(CONTENT_TYPE);
		PrintWriter writer = null;

		try {
			writer = response.getWriter();
			/* 需要返回的字段集 */
			String[] fileds = { "id", "code", "name" };
			List<String> fileds_ = Arrays.asList(fileds);
			/* 获取对象的加载条件 */
			String codeorname = request.getParameter("codeorname");
			List<Network> list = networkService.loadAllNetwork(codeorname);
			JSONArray jsonArray = JsonUtil.getListView(list, fileds_);
			writer.write(jsonArray.toString());
			System.out.println(jsonArray.toString());
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			/*
			 * 当出现异常的时候，将HttpServletResponse的
			 * 状态值设为417错误状态，同时js的ajax请求提交不成功时调用的error函数可以接受到417状态值
			 */
			response.setStatus(417);
			writer.write("网点信息加载失败，原因：" + StringEscapeUtils.escapeHtml(e.getMessage()) + "！");
		}
		return null;
	}

	/**
	 * 根据session中的BelongOrgId查看当前行是否为总行
	 */
	@RequestMapping(value = "/isHost.do", method = RequestMethod.GET)
	public Object isHost(HttpServletRequest req, HttpServletResponse resp) {
		/* 查询session */
		HttpSession session = req.getSession();
		// Only BelongOrgId is read from the stored Session, and it is not cloned here.
		final Session sc = (Session) session.getAttribute("session");
		PrintWriter writer = null;
		final long bankId = sc.getBelongOrgId();
		boolean isHost = false;
		try {
			writer = resp.getWriter();
			Object attribute = session.getAttribute("isHost");
			// The first call in an HTTP session asks finService.countAdmdiv and caches, under
			// "isHost", whether the count is above zero; later calls reuse that Boolean, so a
			// change in the data shows only in a new session. Example: a count of 2 caches true,
			// and a count of 0 caches false.
			if (attribute == null) {
				isHost = finService.countAdmdiv(bankId) > 0;
				session.setAttribute("isHost", isHost);
			} else {
				isHost = (Boolean) attribute;
			}

			// The body is the bare text true or false.
			writer.write(isHost + "");
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			resp.setStatus(417);
			writer.write("账户信息加载失败，原因：" + StringEscapeUtils.escapeHtml(e.getMessage()) + "！");
		}
		return null;
	}
	
	/**
	 * loadDetialByCode:(查详情). <br>
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/loadDetialByCode.do")
	public Object loadDetialByCode(HttpServletRequest request,
			HttpServletResponse response) {
		response.setContentType(CONTENT_TYPE);
		PrintWriter writer = null;

		try {
			writer = response.getWriter();
			String code = request.getParameter("code");
			// 加载的字段
			List fieldNames = Arrays.asList(new String[]{"bank_code", "bank_name", "bank_no", "virtual_user", 
					"address","linkman","telephone_number","person_in_charge","bank_president", "city", "bank_id"}); 
			// The DTO is reduced to the eleven listed fields before being written as one JSON
			// object.
			BanknetzDTO bankdto = networkService.getBanknetzDTOByBankCode(code);
			JSONObject jsonobj = JsonUtil.getObject(bankdto, fieldNames);
			writer.write(jsonobj.toString());
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			/*
			 * 当出现异常的时候，将HttpServletResponse的
			 * 状态值设为417错误状态，同时js的ajax请求提交不成功时调用的error函数可以接受到417状态值
			 */
			response.setStatus(417);
			writer.write("网点信息加载失败，原因：" + StringEscapeUtils.escapeHtml(e.getMessage()) + "！");
		}
		return null;
	}

}
