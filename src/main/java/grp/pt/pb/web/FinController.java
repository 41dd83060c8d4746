/*
 * Spring MVC controller for the administrative-division (财政) maintenance screens: list, add, edit,
 * delete, cancel, change the daily time window, export and import the configuration, and upload
 * the license file. Each handler reads request parameters and the "session" attribute, delegates
 * to IFinService (or INetworkService for networks), writes text or JSON straight to the response,
 * and returns null. Failures are logged and answered with status 417 and a message. Export
 * serializes a LinkedList<AdmdivConfig> with Java serialization, and import reads it back through
 * createAdmdivDataInputStream. Adding and importing both run the RSAUtils license check when
 * pb.license.enabled equals 1.
 */
package grp.pt.pb.web;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.common.IFinService;
import grp.pt.pb.common.INetworkService;
import grp.pt.pb.common.model.AdmdivConfig;
import grp.pt.pb.common.model.AdmdivDTO;
import grp.pt.pb.common.model.Network;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.util.ConditionObjUtils;
import grp.pt.pb.util.JsonUtil;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.RSAUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.util.HtmlUtils;

/**
 * @Title: FinController
 * @Description: 财政相关控制类
 * 
 */
@Controller
public class FinController {
	/**
	 * 日志记录器.
	 */
	private static Logger log = Logger.getLogger(FinController.class);

	/**
	 * Service behind every division operation in this controller; injected by Spring.
	 */
	@Autowired
	private IFinService finService;

	/**
	 * Used only by loadAllNetwork.
	 */
	@Autowired
	private INetworkService networkService;

	/**
	 * 财政配置文件中允许出现的类型所在的包
	 */
	private static final String[] ADMDIV_DATA_PACKAGES = { "grp.pt.",
			"java.lang.", "java.util.", "java.math.", "java.sql." };

	/**
	 * 创建读取财政配置文件的对象流，只解析财政配置所用到的类型
	 */
	private static ObjectInputStream createAdmdivDataInputStream(InputStream in)
			throws IOException {
		// Anonymous subclass whose resolveClass sees each class descriptor in the stream before
		// that class is loaded, so a disallowed type stops deserialization at that point.
		return new ObjectInputStream(in) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc)
					throws IOException, ClassNotFoundException {
				// Leading '[' characters are stripped to reach the element descriptor:
				// "[[Ljava.lang.String;" becomes "Ljava.lang.String;" and isArray is true because
				// the length changed.
				String name = desc.getName();
				String element = name.replaceFirst("^\\[+", "");
				boolean isArray = element.length() != name.length();
				// Object arrays carry their element class as "L<name>;", so the wrapper is removed
				// and "java.lang.String" is checked below.
				if (isArray && element.startsWith("L") && element.endsWith(";")) {
					element = element.substring(1, element.length() - 1);
				} else if (isArray && element.length() == 1) {
					// Primitive arrays leave a single type letter (for "[I", the letter "I") and
					// are resolved without a package check.
					return super.resolveClass(desc);
				}
				// Non-array names are compared unchanged: "grp.pt.pb.common.model.AdmdivConfig"
				// passes through the "grp.pt." prefix.
				for (String pkg : ADMDIV_DATA_PACKAGES) {
					if (element.startsWith(pkg)) {
						return super.resolveClass(desc);
					}
				}
				// Any other class is rejected, which makes readObject throw; importAdmdivData
				// reports that through its catch block.
				throw new InvalidClassException(name, "不支持的财政配置数据类型");
			}
		};
	}

	/**
	 * 查询所有财政信息
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/loadFinInfo.do")
	public Object loadFinInfo(HttpServletRequest request, HttpServletResponse response) {
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter writer = null;

		// A clone of the stored session object is passed to the condition builder and the service,
		// not the object itself.
		Session session = (Session) request.getSession().getAttribute("session");
		Session sc = (Session) session.clone();

		ConditionObj obj = ConditionObjUtils.getConditionObj(sc,
				request.getParameter("jsonMap"));

		sc.getBelongOrgId();

		Paging page = new Paging();
		// start, page and limit are parsed with Integer.parseInt before the try block, so a
		// missing or non-numeric value throws here instead of producing the 417 reply.
		page.setStartIndex(Integer.parseInt(request.getParameter("start")));
		page.setNowPage(Integer.parseInt(request.getParameter("page")));
		page.setNowPageNo(Integer.parseInt(request.getParameter("limit")));
		page.setLoadDataCount(true);

		// filedNames is a JSON array of field names; it selects which properties of each row
		// appear in the output.
		String[] fileds = JsonUtil.getStringArray4Json(request
				.getParameter("filedNames"));

		List<String> filedNames = Arrays.asList(fileds);
		ReturnPage returnPage = finService.loadFinInfo(sc, obj, page);
		String jsonArray = null;
		try {
			writer = response.getWriter();
			// Builds the paged JSON from the service result, limited to the requested fields.
			jsonArray = JsonUtil.getListViewPaging(returnPage, filedNames);
			writer.write(jsonArray);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			// 417 is the error status this controller uses for every handled failure.
			response.setStatus(417);
			writer.write("财政信息加载失败，原因：" + e.getMessage() + "！");
		}

		return null;
	}

	/**
	 * 
	 * <p>
	 * Function: 加载所有的财政，传入财政编码时只加载该财政
	 * </p>
	 * 
	 * @param request
	 * @param response
	 * @return Object
	 */
	@RequestMapping(value = "/loadAllAdmdivCode.do")
	public Object loadAllAdmdivCode(HttpServletRequest request,
			HttpServletResponse response) {
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			String[] fileds = { "admdiv_code", "admdiv_name" };

			List<String> fileds_ = Arrays.asList(fileds);
			String admdiv_code = request.getParameter("admdiv_code");
			List<AdmdivDTO> admdiv = new ArrayList<AdmdivDTO>();
			// With a code the list holds just that division from loadAdmdivByCode; without one,
			// all divisions. The output always has only admdiv_code and admdiv_name.
			if (StringUtil.isNotEmpty(admdiv_code)) {
				AdmdivDTO admdivDto = finService.loadAdmdivByCode(admdiv_code);
				admdiv.add(admdivDto);
			} else {
				admdiv = finService.loadAllAdmdiv();
			}

			JSONArray jsonArray = JsonUtil.getListView(admdiv, fileds_);
			writer.write(jsonArray.toString());
			// The same JSON is also printed to standard output.
			System.out.println(jsonArray.toString());
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			response.setStatus(417);
			writer.write("网点信息加载失败，原因：" + e.getMessage() + "！");
		}

		return null;
	}

	/**
	 * 新增所选的财政
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/addFinInfo.do", method = RequestMethod.POST)
	@ResponseBody
	public Object addFinInfo(HttpServletRequest request, HttpServletResponse response) {
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter writer = null;

		Session session = (Session) request.getSession().getAttribute("session");
		Session sc = (Session) session.clone();

		AdmdivDTO admdivDTO = null;
		try {
			writer = response.getWriter();
			// jsonData is parsed to a JSONObject and then mapped onto AdmdivDTO by property name.
			JSONObject jsonObject = JSONObject.fromObject(request.getParameter("jsonData"));
			String add_admdiv_code = request.getParameter("add_admdiv_code");

			admdivDTO = (AdmdivDTO) JSONObject.toBean(jsonObject, AdmdivDTO.class);
			// checkCode returning true means the code already exists; the duplicate is rejected
			// before the license check and the save.
			boolean b = finService.checkCode(admdivDTO.getAdmdiv_code());
			if (b) {
				throw new Exception("已存在财政编码相同的财政");
			}

			// 是否启用license文件控制，1启用
			int licenseEnabled = PbParameters
					.getIntParameter("pb.license.enabled");
			String message = null;
			// The license check runs only when the parameter is exactly 1 and comes before
			// saveAdmdiv, so if it throws, nothing is saved. Its result is the day count shown in
			// the reply.
			if (1 == licenseEnabled) {
				log.info("新增财政，启用license控制 !");
				message = RSAUtils.readFileAndVerify(admdivDTO.getAdmdiv_code());
			}

			// add_admdiv_code is passed to the service together with the new division.
			finService.saveAdmdiv(sc, admdivDTO, add_admdiv_code);

			// The reply is single-quoted JSON-like text; the days-to-expiry suffix is added only
			// when the license check produced a message.
			if (!StringUtil.isEmpty(message)) {
				writer.write("{'success':'true','mess':'财政:【"
						+ admdivDTO.getAdmdiv_name() + "】新增成功！" 
						+ "license文件还有" + message + "天到期！'}");
			} else {
				writer.write("{'success':'true','mess':'财政:【"
						+ admdivDTO.getAdmdiv_name() + "】新增成功！'}");
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			response.setStatus(417);
			writer.write("财政:【" + admdivDTO.getAdmdiv_name() + "】新增失败,"
					+ "原因：" + e.getMessage() + "！");
		}

		return null;
	}

	/**
	 * 
	 * <p>
	 * Function: 修改财政信息
	 * </p>
	 * 
	 * @param request
	 * @param response
	 * @param admdivDTO
	 */
	@RequestMapping(value = "/editFinInfo.do", method = RequestMethod.POST)
	@ResponseBody
	public Object editAdmdiv(HttpServletRequest request,
			HttpServletResponse response,
			@RequestBody AdmdivDTO admdivDTO) {
		response.setContentType("text/html;charset=UTF-8");

		// Unlike addFinInfo, the stored session object is passed to the service directly, not a
		// clone.
		Session sc = (Session) request.getSession().getAttribute("session");

		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			// admdivDTO comes from the request body bound by @RequestBody.
			finService.editAdmdiv(sc, admdivDTO);
			writer.write("财政:【" + admdivDTO.getAdmdiv_name() + "】修改成功！");
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			response.setStatus(417);
			writer.write(
					"财政:【" + admdivDTO.getAdmdiv_name() + "】修改失败，原因：" + e.getMessage() + "！");
		}

		return null;
	}

	/**
	 * 
	 * <p>
	 * Function: 删除财政信息
	 * </p>
	 * 
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = "/delFinInfo.do", method = RequestMethod.POST)
	public Object delAdmdiv(HttpServletRequest request, HttpServletResponse response) {
		response.setContentType("text/html;charset=UTF-8");
		// 财政编码字符串，执行批量删除操作
		String admCodeStr = request.getParameter("admCodeStr");
		// 切割字符串
		String[] admCodeArr = admCodeStr.split(",");

		// Codes arrive comma-separated, for example "A,B" gives two delete calls in that order.
		Session sc = (Session) request.getSession().getAttribute("session");

		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			// The loop stops at the first code whose delete throws; later codes are not attempted,
			// and the reply reports failure for the whole input string.
			for (String admdivCode : admCodeArr) {
				finService.delAdmdivByCode(sc, admdivCode);
			}
			// The code string is HTML-escaped before it is echoed back.
			writer.write("财政:【" + HtmlUtils.htmlEscape(admCodeStr) + "】删除成功！");
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			response.setStatus(417);
			writer.write("财政:【" + HtmlUtils.htmlEscape(admCodeStr) + "】删除失败，原因：" + e.getMessage() + "！");
		}

		return null;
	}
	
	/**
	 * 
	 * <p>Function: 注销财政信息 </p>
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/cancelFinInfo.do", method = RequestMethod.POST)
	public Object cancelAdmDiv(HttpServletRequest request, HttpServletResponse response) {
		response.setContentType("text/html;charset=UTF-8");
		// 财政编码字符串，执行批量注销操作
		String admCodeStr = request.getParameter("admCodeStr");
		// 切割字符串
		String[] admCodeArr = admCodeStr.split(",");
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			for (String admdivCode : admCodeArr) {
				// Same comma-split loop as delete, but cancelAdmDivByCode takes no session. The
				// first failure ends the loop.
				finService.cancelAdmDivByCode(admdivCode);
			}
			writer.write("财政:【" + HtmlUtils.htmlEscape(admCodeStr) + "】注销成功！");
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			response.setStatus(417);
			writer.write("财政:【" + HtmlUtils.htmlEscape(admCodeStr) + "】注销失败，原因：" + e.getMessage() + "！");
		}
		return null;
	}

	/**
	 * <p>
	 * Function: 加载所有的网点信息
	 * </p>
	 * 
	 * @param filedNames
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/loadAllNetwork.do", method = RequestMethod.GET)
	public Object loadAllNetwork(@RequestParam("filedNames") String filedNames,
			HttpServletRequest request, HttpServletResponse response) {
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			// filedNames is a JSON array naming the network properties to include in the output.
			String[] fileds = JsonUtil.getStringArray4Json(filedNames);
			List<String> fileds_ = Arrays.asList(fileds);

			List<Network> list = networkService.loadAllNetwork("");

			JSONArray jsonArray = JsonUtil.getListView(list, fileds_);
			writer.write(jsonArray.toString());
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			response.setStatus(417);
			writer.write("网点信息加载失败，原因：" + e.getMessage() + "！");
		}

		return null;
	}

	/**
	 * @Description: 导出财政配置信息
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/exportAdmdivData.do")
	public Object exportAdmdivData(HttpServletRequest request,
			HttpServletResponse response) {
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter writer = null;
		Session sc = (Session) request.getSession().getAttribute("session");
		
		try {
			String admdiv_code = request.getParameter("admdivCode");  //财政编码
			Map<String,Boolean> paraMap = new HashMap<String,Boolean>();
			// Boolean.parseBoolean returns true only for "true" in any letter case, so a missing
			// flag means false. Each flag goes into paraMap under its parameter name.
			boolean admdiv = Boolean.parseBoolean(request.getParameter("admdiv"));
			boolean reflectObject = Boolean.parseBoolean(request.getParameter("reflectObject"));
			boolean bizType = Boolean.parseBoolean(request.getParameter("bizType"));
			boolean privateParameter = Boolean.parseBoolean(request.getParameter("privateParameter"));
			boolean element = Boolean.parseBoolean(request.getParameter("element"));
			boolean publicParameter = Boolean.parseBoolean(request.getParameter("publicParameter"));
			boolean account = Boolean.parseBoolean(request.getParameter("account"));
			boolean stamp = Boolean.parseBoolean(request.getParameter("stamp"));
			paraMap.put("admdiv", admdiv);
			paraMap.put("reflectObject", reflectObject);
			paraMap.put("bizType", bizType);
			paraMap.put("privateParameter", privateParameter);
			paraMap.put("element", element);
			paraMap.put("publicParameter", publicParameter);
			paraMap.put("account", account);
			paraMap.put("stamp", stamp);
			
			// The list returned here is the exact object graph serialized into the download.
			LinkedList<AdmdivConfig> list = finService.exportAdmdivData(sc,admdiv_code,paraMap);

			// Download name is built from the code, for example code 110000 gives
			// "110000-财政配置.admdata".
			String fileName = admdiv_code + "-财政配置.admdata";
			// The temp file is deleted explicitly after sending, with deleteOnExit as a backstop.
			File tmpFile = File.createTempFile("admdata", null);
			tmpFile.deleteOnExit();
			FileOutputStream fos = new FileOutputStream(tmpFile);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(list);

			// Replaces the text/html content type set at the start, because the body is binary.
			response.setContentType("application/octet-stream");
			// The file name is encoded in GBK and its bytes are reinterpreted as ISO-8859-1, so
			// the header carries the raw GBK bytes of the Chinese name.
			response.setHeader("Content-Disposition", "attachment;filename="
					+ new String(fileName.getBytes("gbk"), "iso-8859-1"));
			InputStream fis = new BufferedInputStream(new FileInputStream(
					tmpFile));
			byte[] buffer = new byte[fis.available()];
			fis.read(buffer);

			OutputStream toClient = new BufferedOutputStream(
					response.getOutputStream());
			toClient.write(buffer);
			fos.close();
			oos.close();
			fis.close();
			toClient.close();
			tmpFile.delete();
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			// On failure no body is written, only the 417 status.
			response.setStatus(417);
		}

		return null;
	}
	
	/**
	 * @Description: 导入财政配置信息
	 * @param file
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/importAdmdivData.do")
	public Object importAdmdivData(@RequestParam("file") MultipartFile file,
			HttpServletRequest request,
			HttpServletResponse response) {
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter writer = null;
		Session sc = (Session) request.getSession().getAttribute("session");

		try {
			writer = response.getWriter();
			InputStream in = file.getInputStream();
			ObjectInputStream ois = null;
			// Reads through the class-filtered stream, so a file containing types outside the
			// allowed packages fails here.
			ois = createAdmdivDataInputStream(in);
			LinkedList<AdmdivConfig> msgAll = (LinkedList<AdmdivConfig>) ois
					.readObject();
			// The license check takes its code from the first element of the first AdmdivConfig,
			// which is cast to AdmdivDTO.
			AdmdivDTO admdiv = (AdmdivDTO) msgAll.get(0).getList()
					.get(0);
			
			// 是否启用license文件控制，1启用
			int licenseEnabled = PbParameters
					.getIntParameter("pb.license.enabled");
			String message = null;
			if (1 == licenseEnabled) {
				log.info("导入财政，启用license控制 !");
				// The license check runs before importAdmdivData, so an exception here stops the
				// import.
				message = RSAUtils.readFileAndVerify(admdiv.getAdmdiv_code());
			}

			// The service returns error text instead of throwing. A non-empty result is rethrown
			// below after the import call has already run, and the client gets a 417 reply.
			String errorString = finService.importAdmdivData(sc,msgAll);

			ois.close();
			if (StringUtil.isNotEmpty(errorString)) {
				throw new Exception(errorString);
			}
			if (!StringUtil.isEmpty(message)) {
				writer.write("{'success':'true','mess':'财政配置导入成功！"
						+ "license文件还有" + message + "天到期！" + "'}");
			} else {
				writer.write("{'success':'true','mess':'财政配置导入成功！'}");
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			response.setStatus(417);
			writer.write("{'failure':'true','mess':'" + "财政配置导入失败！,"+ "原因"
					+ e.getMessage() + "！'}");
		}

		return null;
	}
	
	
	/**
	 * 修改财政的日始日终时间；开始与结束时间都为空时为终止转账操作
	 * @param response
	 * @param request
	 * @param admdiv_code
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	@RequestMapping(value = "/editTimeOfAdmdiv.do")
	public Object editTimeOfAdmdiv(HttpServletResponse response,HttpServletRequest request,
			String admdiv_code,String startTime ,String endTime){
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter writer = null;
		Session session = (Session) request.getSession().getAttribute("session");
		Session sc = (Session) session.clone();
		// A blank code throws PbException outside the try block, so it is not turned into a 417
		// message.
		if(StringUtil.isTrimEmpty(admdiv_code)){
			throw new PbException("传入的财政对象为空！");
		}
		try {
			writer = response.getWriter();
			AdmdivDTO admdivDTO  = finService.loadAdmdivByCode(admdiv_code);
			// When both times are blank, transfers are stopped by setting the end time to now.
			// With HH:mm:ss, 08:30:00 becomes "8:30:00" after the leading zero is dropped.
			if(StringUtil.isTrimEmpty(startTime) && StringUtil.isTrimEmpty(endTime)){
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");  
		        String now = sdf.format(new Date()); 
		        if (now.startsWith("0")) {
					now = now.substring(1);
				}
				admdivDTO.setEnd_time(now);   //时间为空时为终止转账操作，日终时间改为当前时间
			}else{
				// Keeps characters from index 11 on, dropping an 11-character date-and-space
				// prefix: "…… 09:00:00" becomes "09:00:00", then "9:00:00". If only one time is
				// blank this branch still runs, and a null or shorter value throws into the catch
				// block.
				startTime = startTime.substring(11);
				if (startTime.startsWith("0")) {
					startTime = startTime.substring(1);
				}
				endTime = endTime.substring(11);
				if (endTime.startsWith("0")) {
					endTime = endTime.substring(1);
				}
				admdivDTO.setStart_time(startTime);
				admdivDTO.setEnd_time(endTime);
			}
			
			finService.editAdmdiv(sc,admdivDTO);
			// Same test as above, used to choose the reply; the trimmed times are still non-blank,
			// so the else branch is taken after an edit.
			if(StringUtil.isTrimEmpty(startTime) && StringUtil.isTrimEmpty(endTime)){
				writer.write("终止转账操作成功!");
			}else{
				writer.write("支付时间修改成功!");
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			response.setStatus(417);
			if(StringUtil.isTrimEmpty(startTime) && StringUtil.isTrimEmpty(endTime)){
				writer.write("终止转账操作失败，原因：" + e.getMessage() + "!");
			}else{
				writer.write("支付时间修改失败，原因：" + e.getMessage() + "!");
			}
		}
		return null;
	}
	
	/**
	 * @Description：根据财政编码查询财政信息
	 * @param response
	 * @param admdiv_code
	 * @return
	 */
	@RequestMapping(value = "/loadAdmdivByCode.do")
	public Object loadAdmdivByCode(HttpServletResponse response,String admdiv_code) {
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter writer = null;
		
		if(StringUtil.isTrimEmpty(admdiv_code)){
			throw new PbException("传入的财政对象为空！");
		}
		try {
			writer = response.getWriter();
			AdmdivDTO admdivDTO = finService.loadAdmdivByCode(admdiv_code);
			
			// The whole DTO is serialized to JSON.
			writer.write(JSONObject.fromObject(admdivDTO).toString());
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			response.setStatus(417);
			writer.write("日始日终时间加载失败，原因：" + e.getMessage() + "！");
		}
		return null;
	}
	
	
	 /**
     * @Description：上传license
     * @Title：importLicense
     * @param file
     * @param request
     * @param response
     * @throws IOException
     * @return Object
     */
	@RequestMapping(value = "/importLicense.do", method = RequestMethod.POST)
	public Object importLicense(@RequestParam("file") MultipartFile file,
			HttpServletRequest request,
			HttpServletResponse response)
			throws IOException {
		// Sets the request encoding to UTF-8 before any parameters are read.
		request.setCharacterEncoding("utf-8");
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			// With a null file nothing is written and the response body stays empty.
			if (file != null) {
				if (file.isEmpty()) {
					throw new PbException("当前为普通表单!");
				}
				String fileName = file.getOriginalFilename(); // 获得文件原来的名字
				// 只保留文件名，去掉客户端传来的路径部分
				if (fileName != null) {
					// Keeps only the part after the last '/' or '\': "C:\dir\a.lic" gives "a.lic".
					// With no separator, max(-1,-1)+1 is 0 and the whole name is kept.
					fileName = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
				}
				
				String localPath = PbParameters
						.getStringParameter("pb.license.path");
				
				if(StringUtil.isBlank(localPath)){
					throw new Exception("license存放路径为空,请配置license存放路径！");
				}
				//判断文件夹是否存在，不存在创建文件夹
				File filePath = new File(localPath + "/");
				// Creates the license directory, including parents, if it is missing.
				if (!filePath.exists()) {
					filePath.mkdirs();
				}
				//先将原有文件删除
				for(File fl : filePath.listFiles()){  
					// Every existing file in the directory is deleted before the new one is
					// written, so afterwards it holds only the uploaded license.
					fl.delete();
				}  
				//存放路径赋值给新文件
				File newFile = new File(filePath.getPath() + "/" + fileName);
				// Writes the uploaded bytes under the trimmed original name.
				FileOutputStream fos = new FileOutputStream(newFile);
				fos.write(file.getBytes());
				fos.flush();
				fos.close();
				writer.write("{'success':'true','mess':'License导入成功！'}");
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			response.setStatus(417);
			writer.write("{'failure':'true','mess':'" + "导入License失败！,"+ "原因"
				+ e.getMessage() + "！'}");
		}
        
        return null;
    }
	

}
