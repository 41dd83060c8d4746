/*
 * Spring MVC controller behind the admin pages' AJAX calls. It covers the business-type tree,
 * element definitions and element values (with Excel import), e-stamp signing configuration,
 * transfer-log and bank-number lookups, work-day calendar import and export, voucher operations
 * and log-file download. Most handlers write a JSON or text reply straight to the response writer,
 * return null, and report failures as HTTP 417 with the exception message. Most handlers clone the
 * "session" attribute before passing it to services. loadEleValue caches its tree in the HTTP
 * session for deleteEleValue, and LogFileIsExists returns the "name,path" string that
 * exportLogFile takes back as its fileName parameter.
 */
package grp.pt.pb.web;

import grp.exinterface.common.DateHandler;
import grp.exinterface.common.TreeModel;
import grp.pt.bill.BillTypeManager;
import grp.pt.bill.BizType;
import grp.pt.bill.BizTypes;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.common.IMasterDataService;
import grp.pt.common.ISystemService;
import grp.pt.common.model.Element;
import grp.pt.common.model.ElementDTO;
import grp.pt.common.model.ElementDTOTreeModel;
import grp.pt.common.model.PbPayUpperLimitDTO;
import grp.pt.pb.common.IBankNoService;
import grp.pt.pb.common.IPbCommonService;
import grp.pt.pb.common.IRefObjService;
import grp.pt.pb.common.PayUpperLimitService;
import grp.pt.pb.common.model.AdmdivEstampDTO;
import grp.pt.pb.common.model.BankNoDTO;
import grp.pt.pb.common.model.EstampInfoDTO;
import grp.pt.pb.common.model.ReflectObjectDTO;
import grp.pt.pb.trans.ITransService;
import grp.pt.pb.trans.bs.TransDAO;
import grp.pt.pb.util.ConditionObjUtils;
import grp.pt.pb.util.ElementUtil;
import grp.pt.pb.util.ExcelUtil;
import grp.pt.pb.util.JsonUtil;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.PropertiesHander;
import grp.pt.pb.util.TreeCon;
import grp.pt.pb.util.ZipFileUtil;
import grp.pt.util.DateUtil;
import grp.pt.util.ListUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.StringUtils;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallQueryService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.util.HtmlUtils;

@Controller
public class CommonController {

	private static Logger logger = Logger.getLogger(CommonController.class);

	@Autowired
	BillTypeManager billTypeManager;

	@Autowired
	IRefObjService refObjService;

	@Autowired
	ITransService transService;

	@Autowired
	IBankNoService bankNoService;
	
	@Autowired
	ISystemService systemService;
	
	@Autowired
	IMasterDataService masterDtService;
	
	/**
	 * Used only inside the small-transaction query callback of loadTransLog.
	 */
	@Autowired
	TransDAO transDao;
	
	/**
	 * Consulted only by PbPayUpperLimit, and only when the pb.trans.authorize parameter is 1.
	 */
	@Autowired
	private PayUpperLimitService payUpperLimitService;
	
	//小额事务服务
	@Autowired
	ISmalTrans smallTrans;
	
	@Autowired
	IPbCommonService commonService;

	/**
	 * 初始化业务类型列表
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping("/initBizType.do")
	public Object initBizType(HttpServletRequest request,
			HttpServletResponse response) {
		// Serves a lazily loaded tree: the client first asks with node 0 and then asks again with
		// the id of the node it expands.
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter writer = null;
		String admdivCode = request.getParameter("admdiv_code");
		// Parsed before the try block, so a missing or non-numeric node parameter throws here
		// instead of producing the 417 reply written in the catch.
		long nodeId = Long.parseLong(request.getParameter("node"));
		try {
			writer = response.getWriter();
			// A root request, or one without an admdiv code, gets only the non-leaf root with id
			// '1'. Expanding that root sends node=1, which reaches the else branch, and
			// getBizTreeJson gives each business type parentId '1' so it hangs under the root.
			if (StringUtils.isEmpty(admdivCode) || nodeId == 0) {
				// 业务类型父节点
				writer.write("[{id:'1',text:'全部',leaf:false,parentId:0}]");
			} else {
				List<BizType> admBizList = BizTypes.getInstance()
						.getAllBizTypesByAdmdivCode(admdivCode);
				// Sorts by business type code as plain string comparison, so a code "10" sorts
				// before "2". The sort is done in place on the list returned by BizTypes.
				Collections.sort(admBizList, new Comparator<BizType>() {
					@Override
					public int compare(BizType biz0, BizType biz1) {
						return biz0.getBizTypeCode().compareTo(
								biz1.getBizTypeCode());
					}
				});
				writer.write(getBizTreeJson(admBizList));
			}
		} catch (Exception ex) {
			logger.error("获取业务类型异常，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("获取业务类型异常," + "原因:" + ex.getMessage());
		}
		// Because the method takes the HttpServletResponse as an argument, Spring treats a null
		// return as already handled and resolves no view; every handler here relies on this.
		return null;
	}

	/**
	 * 获取业务类型json格式
	 * 
	 * @param bizList
	 * @return
	 */
	private String getBizTreeJson(List<BizType> bizList) {
		// Builds a JavaScript object literal for the tree component (unquoted keys, single-quoted
		// strings), not strict JSON. Every business type becomes a leaf under root '1', and values
		// are inserted without escaping.
		StringBuffer buf = new StringBuffer();
		buf.append("[");
		int count = bizList.size();
		for (int i = 0; i < count; i++) {
			if (i != 0)
				buf.append(",");
			BizType node = bizList.get(i);
			// Display text is the code in brackets followed by the name; for example, code 01 with
			// name Salary gives "[01]Salary". The bare code goes into description.
			buf.append("{id:'" + node.getBizTypeId() + "',text:'"
					+ "["+ node.getBizTypeCode() + "]"+node.getBizTypeName() + "'");
			buf.append(",leaf:true,parentId:'" + 1 + "',description:'"
					+ node.getBizTypeCode() + "'}");
		}
		buf.append("]");
		return buf.toString();
	}

	@RequestMapping("/initEle.do")
	public Object initEle(HttpServletRequest request,
			HttpServletResponse response) {
		// Lists every element as a leaf of the requested node; getEleJson builds the reply.
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute(
					"session");
			// Services receive a clone of the stored Session rather than the object kept in the
			// HTTP session.
			Session sc = (Session) session.clone();
			long nodeId = Long.parseLong(request.getParameter("node"));
			List<Element> eleList = masterDtService.loadAllElements(sc);
			// 返回结果格式
			writer.write(getEleJson(eleList, nodeId));
		} catch (Exception ex) {
			logger.error("初始化要素列表异常，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("初始化要素列表异常," + "原因:" + ex.getMessage());
		}
		return null;
	}

	@RequestMapping("/loadElement.do")
	public Object loadElement(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute(
					"session");
			Session sc = (Session) session.clone();
			// 表格需要显示的json字段
			String[] fileds = JsonUtil.getStringArray4Json(request
					.getParameter("filedNames"));
			List<String> filedNames = Arrays.asList(fileds);
			List<Element> eleList = masterDtService.loadAllElements(sc);
			// getListView projects each Element onto the requested field names; the numeric extend
			// type is then relabelled in the JSON text below.
			JSONArray jsonArray = JsonUtil.getListView(eleList, filedNames);
			String jsonString = jsonArray.toString();
			// Each numeric account_extend_type code 1, 2 or 3 is replaced in the serialized text
			// by its display label. The contains checks only skip the regex pass when a code does
			// not occur.
			if(jsonString.contains("\"account_extend_type\":1")){
				jsonString = jsonString.replaceAll("\"account_extend_type\":1", "\"account_extend_type\":\"统一\"");
			}
			if(jsonString.contains("\"account_extend_type\":2")){
				jsonString = jsonString.replaceAll("\"account_extend_type\":2", "\"account_extend_type\":\"可扩展\"");
			}
			if(jsonString.contains("\"account_extend_type\":3")){
				jsonString = jsonString.replaceAll("\"account_extend_type\":3", "\"account_extend_type\":\"自定义\"");
			}
			// 返回结果格式
			writer.write(jsonString);
		} catch (Exception ex) {
			logger.error("获取要素异常，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("获取要素异常," + "原因:" + ex.getMessage());
		}
		return null;
	}
	
	/**
	 * Creates an element definition from the add form after rejecting a code that already exists.
	 * Class name and ele_type are fixed for every element created here.
	 */
	@RequestMapping("/addElement.do")
	public Object addElement(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute(
					"session");
			Session sc = (Session) session.clone();
			
			//要素简称
			String eleCode = request.getParameter("eleCode");
			//判断当前要素简称是否重复
			Element oldElement = masterDtService.loadElementByCode(eleCode);
			if(oldElement != null){
				// A duplicate is answered with HTTP 200 and success 'false', so the client must
				// read the flag rather than the status.
				writer.write("{'success':'false','mess':'当前要素简称重复！'}");
				return null;
			}
			
			//要素名称
			String eleName = request.getParameter("eleName");
			//数据来源
			String eleSource = request.getParameter("eleSource");	
			// 编码规则
			String codeRule = request.getParameter("codeRule");
			//要素展示最大层次
			int maxLevel = Integer.parseInt(request.getParameter("maxLevel"));
			//要素扩展类型
			int accountExtendType = Integer.parseInt(request.getParameter("accountExtendType"));
			
			Element element = new Element();
			element.setEle_code(eleCode);
			element.setEle_name(eleName);
			element.setEle_source(eleSource);
			element.setCode_rule(codeRule);
			element.setMax_level(maxLevel);
			element.setAccount_extend_type(accountExtendType);
			element.setClass_name("grp.pt.common.model.ElementDTO");
			element.setEle_type(2);
			
			masterDtService.addElement(sc, element);
			
			writer.write("{'success':'true','mess':'新增成功!'}");
		} catch (Exception ex) {
			logger.error("新增要素异常，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("{'success':'false','mess':'新增要素异常," + "原因:" + ex.getMessage() + "'}");
		}
		return null;
	}
	
	/**
	 * Edit-form fields carry a "1" suffix, separating them from the add form's names. The element
	 * is located by code, and the code itself is never changed.
	 */
	@RequestMapping("/editElement.do")
	public Object editElement(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute(
					"session");
			Session sc = (Session) session.clone();
			
			//要素简称
			String eleCode = request.getParameter("eleCode1");
			
			// An unknown code leaves element null, so the first setter below throws and the catch
			// reports a 417 whose message is null.
			Element element = masterDtService.loadElementByCode(eleCode);
			
			//要素名称
			String eleName = request.getParameter("eleName1");
			//数据来源
			String eleSource = request.getParameter("eleSource1");	
			// 编码规则
			String codeRule = request.getParameter("codeRule1");
			//要素展示最大层次
			int maxLevel = Integer.parseInt(request.getParameter("maxLevel1"));
			//要素扩展类型
			int accountExtendType = Integer.parseInt(request.getParameter("accountExtendType1"));
			
			element.setEle_name(eleName);
			element.setEle_source(eleSource);
			element.setCode_rule(codeRule);
			element.setMax_level(maxLevel);
			element.setAccount_extend_type(accountExtendType);
			
			masterDtService.editElement(sc, element);
			
			writer.write("{'success':'true','mess':'修改成功!'}");
		} catch (Exception ex) {
			logger.error("修改要素异常，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("{'success':'false','mess':'修改要素异常," + "原因:" + ex.getMessage() + "'}");
		}
		return null;
	}
	
	/**
	 * eleCodes is a JSON array of codes. Each code is looked up and passed to removeElement in
	 * array order, and a failure stops the loop at that code.
	 */
	@RequestMapping("/delElement.do")
	public Object delElement(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute(
					"session");
			Session sc = (Session) session.clone();
			
			//删除要素编码
			String[] eleCodes = JsonUtil.getStringArray4Json(request.getParameter("eleCodes"));
			
			for(String eleCode:eleCodes){
				Element element = masterDtService.loadElementByCode(eleCode);
				masterDtService.removeElement(sc, element);
			}	
			
			writer.write("删除成功!");
		} catch (Exception ex) {
			logger.error("删除要素异常，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("删除要素异常," + "原因:" + ex.getMessage());
		}
		return null;
	}

	@RequestMapping("/loadEleByName.do")
	public Object loadEleByName(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute(
					"session");
			Session sc = (Session) session.clone();
			String eleName = request.getParameter("eleName");
			String eleValue = request.getParameter("eleValue");
			// ElementUtil produces the reply text from the element name, value and admdivCode;
			// this handler only forwards it.
			writer.write(ElementUtil.getEleValue(eleName, eleValue,request.getParameter("admdivCode")));
		} catch (Exception ex) {
			logger.error("获取要素异常，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("获取要素异常," + "原因:" + ex.getMessage());
		}
		return null;
	}
	
	/**
	 * 加载要素值树形数据
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/loadEleValue.do")
	public Object loadEleValue(HttpServletRequest request,
			HttpServletResponse response) {
		// Converts the flat value list into a tree with TreeCon and ElementDTOTreeModel, writes it
		// as a JSON array of root nodes, and caches the tree in the HTTP session.
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute(
					"session");
			Session sc = (Session) session.clone();
			String eleName = request.getParameter("eleName");
			// A request without eleName gets an empty 200 body.
			if(eleName == null){
				return null;
			}
			String admdivCode = request.getParameter("admdivCode");
			List<ElementDTO> elements = masterDtService.loadAllEleValues(eleName,admdivCode);
			//显示表格字段
			String[] fileds = JsonUtil.getStringArray4Json(request.getParameter("filedNames"));
			Map<Long, ElementDTO>  map = new HashMap<Long, ElementDTO> ();
			TreeCon<ElementDTO> ft = new TreeCon<ElementDTO>();
			ElementDTOTreeModel eleTreeModel = new ElementDTOTreeModel();
			List<? extends TreeModel> eleList = ft.getTreeList(elements, eleTreeModel);
			// Cached under "eleList" for deleteEleValue, which works out the subtree to delete
			// from this tree. Deleting therefore needs a prior load in the same HTTP session.
			request.getSession().setAttribute("eleList", eleList);
			
			
			StringBuffer strs = new StringBuffer();
			strs.append("[");
			// Each root's toJsonString output is appended with a trailing comma, and the last
			// comma is cut off. The size check keeps an empty tree from deleting the '[' and
			// yields "[]".
			if(eleList.size() !=0 ){
				for (TreeModel ele : eleList) {
					String str = "";
					str = ele.toJsonString();
					strs.append(str + ",");
				}
				strs = strs.delete(strs.length() - 1, strs.length());
			}
			strs.append("]");
			
			logger.debug(strs.toString());
			
			writer.write(strs.toString());
		} catch (Exception ex) {
			logger.error("获取要素异常，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("获取要素异常," + "原因:" + ex.getMessage());
		}
		
		return null;
	}
	
	/**
	 * Depth-first walk that appends the id of the node matching id, and the ids of all its
	 * descendants, each followed by a comma. flag is passed by value, so it is true only inside
	 * the target and its recursive calls, while siblings keep the caller's false. After the
	 * target's subtree is walked, the break ends the scan of that level. Example: tree 1 with
	 * children 2 (child 4) and 3, id "2": node 1 is skipped, node 2 sets flag and appends "2,",
	 * the recursion appends "4,", and the result is "2,4,".
	 */
	private void  getAllChildEleId(List<? extends TreeModel> list,String id,boolean flag,StringBuffer strs){
		for(TreeModel model:list){
			if(model == null)
				continue;
			if(id.equals(model.getId()))
				flag = true;
			if(flag)
				strs.append(model.getId() + ",");
		
			if(model.getChildren() == null){
				return ;
			}
			
			getAllChildEleId(model.getChildren(),id,flag,strs);
			if(flag)
				if(id.equals(model.getId())){
					break;
				}
		}
		
	}
	
	@RequestMapping("/deleteAllEleValue.do")
	public Object deleteAllEleValue(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute(
					"session");
			Session sc = (Session) session.clone();
			String eleCode = request.getParameter("eleCode");
			masterDtService.clearEleValue(sc, eleCode,request.getParameter("admdivCode"));
		} catch (Exception ex) {
			logger.error("删除要素值异常，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("删除要素值异常," + "原因:" + ex.getMessage());
		}
		return null;
	}

	@RequestMapping("/deleteEleValue.do")
	public Object deleteEleValue(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute(
					"session");
			Session sc = (Session) session.clone();
			//区划代码
			String admdivCode = request.getParameter("admdivCode");
			//最顶级id
			String eleId = request.getParameter("eleId");
			String eleCode = request.getParameter("eleCode");
						
			// The tree cached by loadEleValue; it must come from a load of the same element and
			// admdiv or the ids will not match.
			List<? extends TreeModel> eleList = (List<? extends TreeModel>) request.getSession().getAttribute("eleList");
			StringBuffer ids = new StringBuffer();
			
			getAllChildEleId(eleList,eleId,false,ids);
			// Drops the trailing comma. If eleId is not in the cached tree, ids is empty,
			// delete(-1, 0) throws StringIndexOutOfBoundsException, and the catch replies 417.
			ids = ids.delete(ids.length()-1, ids.length());
			
			String[] eleIdStr = ids.toString().split(",");
			// Ids come in pre-order, so each parent is deleted before its children, the selected
			// node first.
			for(String id:eleIdStr){
				masterDtService.deleteEleValue(sc, eleCode, Long.parseLong(id),admdivCode);
			}
			
			writer.write("删除成功！");
		} catch (Exception ex) {
			logger.error("删除要素值异常，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("删除要素值异常," + "原因:" + ex.getMessage());
		}
		return null;
	}

	/**
	 * Adds one value to an element's value list after checking that the code is not already used
	 * in that element and admdiv.
	 */
	@RequestMapping("/addEleValue.do")
	public Object addEleValue(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute(
					"session");
			Session sc = (Session) session.clone();
			ElementDTO elementDto = null;
			ElementDTO dto = null;
			//要素简称
			String eleCode = request.getParameter("eleCode");
			//区划代码
			String admdivCode = request.getParameter("admdivCode");
			//要素编码
			String code = request.getParameter("code");
			//要素名称
			String name = request.getParameter("name");
			//要素开始时间
			String startDate = request.getParameter("start_date");
			//要素结束时间
			String endDate = request.getParameter("end_date");
			//父要素id
			String parentId = request.getParameter("parent_id");
			
			dto = new ElementDTO();
			dto.setCode(code);
			dto.setName(name);
			// DateHandler.formatStrToTime turns the form's date strings into timestamps.
			dto.setStart_date(DateHandler.formatStrToTime(startDate));
			dto.setEnd_date(DateHandler.formatStrToTime(endDate));
			dto.setAdmdiv_code(admdivCode);
			// A blank or missing parent_id leaves the parent unset, making the value a top-level
			// node.
			if (null != parentId && !"".equals(parentId)) {
				dto.setParent_id(Long.valueOf(parentId));
				}
			// The duplicate check is keyed by element code, value code and admdiv code together,
			// so the same code may exist in another admdiv.
			elementDto = masterDtService.loadEleValueByCode(eleCode, code,admdivCode);
			if (elementDto != null) {
				writer.write("{'success':'false','mess':'当前基本要素信息重复！'}");
				return null;
			}
			masterDtService.addEleValue(sc, eleCode, dto);
			writer.write("{'success':'true','mess':'新增成功!'}");
		} catch (Exception ex) {
			logger.error("新增要素异常，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("{'success':'false','mess':'新增要素异常," + "原因:" + ex.getMessage() + "'}");
		}
		return null;
	}
	
	@RequestMapping("/editEleValue.do")
	public Object editEleValue(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute(
					"session");
			Session sc = (Session) session.clone();
			//要素简称
			String eleCode = request.getParameter("eleCode");
			//区划代码
			String admdivCode = request.getParameter("admdivCode");
			
			//要素编码
			String code = request.getParameter("code");
			//要素名称
			String name = request.getParameter("name");
			//要素开始时间
			String startDate = request.getParameter("start_date");
			//要素结束时间
			String endDate = request.getParameter("end_date");
			
			// Loads the element's whole value list for the admdiv and finds the value by code with
			// findElement. Only name and dates change; code and parent stay as stored.
			List<ElementDTO> oldElements = masterDtService.loadAllEleValues(eleCode,admdivCode);
			// An unknown code makes oldEle null; the setter then throws and the catch answers 417.
			ElementDTO oldEle = findElement(oldElements, code);
			oldEle.setName(name);
			oldEle.setStart_date(DateHandler.formatStrToTime(startDate));
			oldEle.setEnd_date(DateHandler.formatStrToTime(endDate));
			
			masterDtService.updateEleValue(sc, eleCode, oldEle);
			writer.write("{'success':'true','mess':'修改成功!'}");
		} catch (Exception ex) {
			logger.error("修改要素基本信息异常，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("{'success':'false','mess':'修改要素基本信息异常," + "原因:" + ex.getMessage() + "'}");
		}
		return null;
	}

	/**
	 * Imports element values from the first sheet of an uploaded Excel file. Cell 0 of row 0 must
	 * hold the element's name exactly as stored; row 1 is skipped; rows 2 onward hold code in
	 * column 0 and name in column 1. rule lists level lengths separated by '-'.
	 */
	@RequestMapping(value = "/inputEleValue.do", method = RequestMethod.POST)
	public Object inputEleValue(
			@RequestParam("file") MultipartFile file,
			@RequestParam("admdivCode") String admdivCode,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		PrintWriter writer = null;
		try {
			request.setCharacterEncoding("utf-8");
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			//要素的编码规则
			String rule = request.getParameter("rule");
			Session session = (Session) request.getSession().getAttribute(
					"session");
			Session sc = (Session) session.clone();
			// readExcel returns rows keyed by row index from 0, each row as a list of cell
			// strings.
			Map<Integer, List<String>> strMaps = ExcelUtil.readExcel(
					file.getInputStream(), 0);
			List<String> one = strMaps.get(0);
			List<Element> eleList = masterDtService.loadAllElements(sc);
			Element element = null;
			for (Element ele : eleList) {
				// The element is found by comparing its stored name, not its code, with the first
				// cell.
				if (ele.getEle_name().equals(one.get(0))) {
					element = ele;
					break;
				}
			}
			if (element == null) {
				throw new CommonException("当前导入的要素：" + one + "系统中不存在！");
			}
			List<ElementDTO> oldElements = masterDtService.loadAllEleValues(
					element.getEle_code(), admdivCode);
			
			//判断规则是否正确
			if(StringUtils.isEmpty(rule)){
				throw new CommonException("请输入级次规则！");
			}
			// For example, "2-2-3" gives levels of 2, 2 and 3 characters, for a total code length
			// of 7.
			String[] eleRule = rule.split("-");
			ElementDTO dto = null;
			int i=2;
			// 编码长度不能超过各级次长度之和
			int ruleLength = 0;
			// The sum is computed only when data rows exist, because the check below has nothing
			// to test otherwise.
			if (strMaps.size() > i) {
				for (String ruleItem : eleRule) {
					ruleLength += Integer.parseInt(ruleItem);
				}
			}
			// Checks every data row before anything is written, so one over-long code rejects the
			// whole file. With rule 2-2-3, a code "12345678" (8 > 7) fails.
			for(int j = i;j<strMaps.size();j++){
				if(strMaps.get(j).get(0).length() > ruleLength)
					throw new CommonException("级次规则不正确！");
			}
			
			for (; i < strMaps.size(); i++) {
				List<String> strList = strMaps.get(i);
				dto = new ElementDTO();
				dto.setCode(strList.get(0));
				dto.setName(strList.get(1));
				dto.setAdmdiv_code(admdivCode);
				// Each imported value starts now. Its end date comes from DateUtil.getEndTime
				// applied to that start.
				dto.setStart_date(new Timestamp(DateUtil.getCurTime()));

				Calendar.getInstance();
				dto.setEnd_date(new Timestamp(DateUtil.getEndTime(dto
						.getStart_date(), 1, 2, 5)));
				// The value list is reloaded on every row so that parents added by earlier rows of
				// the same file are found. A parent therefore has to appear above its children in
				// the sheet.
				String parentCode = findParentCode(dto.getCode(), eleRule);
				if (parentCode != null) {
					oldElements = masterDtService.loadAllEleValues(
							element.getEle_code(), admdivCode);
					ElementDTO oldEle = findElement(oldElements, parentCode);
					if (oldEle != null) {
						dto.setParent_id(oldEle.getId());
					}
				}
				// Looks the code up in the list just reloaded. An existing value gets only its
				// name and dates replaced, and keeps its parent; a new one is added with the
				// parent id found above.
				ElementDTO oldEle = findElement(oldElements, dto
						.getCode());
				if (oldEle == null) {
					masterDtService.addEleValue(sc, element.getEle_code(),
							dto);
				} else {
					oldEle.setName(dto.getName());
					oldEle.setStart_date(dto.getStart_date());
					oldEle.setEnd_date(dto.getEnd_date());
					masterDtService.updateEleValue(sc, element.getEle_code(),
							oldEle);
				}
			}
			writer.write("{'success':'true','mess':'导入成功!'}");
		} catch (Exception ex) {
			logger.error("导入失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("{'success':'false','mess':'导入失败，原因："
					+ ex.getMessage() + "'}");
		}
		return null;
	}

	/**
	 * Finds the level that holds the code's length and returns the prefix made of all earlier
	 * levels. With rule [2,2,3]: "0102" gives "01", "0102003" gives "0102", and "01" gives the
	 * empty string (top level), which matches no stored code. A code longer than every level
	 * together gets a prefix of the full rule length.
	 */
	private String findParentCode(String code, String[] codeRules) {
		if (codeRules == null || codeRules.length == 0)
			return null;
		int codeRuleLength = 0;
		int codeLength = code.length();
		for (int i = 0; i < codeRules.length; i++) {
			int currentLength = Integer.parseInt(codeRules[i]);
			codeRuleLength += currentLength;
			if (codeLength <= codeRuleLength) {
				return code.substring(0, (codeRuleLength - currentLength));
			}
		}
		return code.substring(0, codeRuleLength);
	}

	/**
	 * Linear scan that returns the first value whose code equals code, or null when there is none;
	 * code must not be null.
	 */
	private ElementDTO findElement(List<ElementDTO> elements, String code) {
		for (ElementDTO e : elements) {
			if (code.equals(e.getCode()))
				return e;
		}
		return null;
	}

	@RequestMapping(value = "/exportEleValue.do", method = RequestMethod.POST)
	public Object exportEleValue(@RequestParam("file") MultipartFile file,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		PrintWriter writer = null;
		return null;
	}

	/**
	 * 凭证签章
	 * @param request
	 * @param response
	 */
	@RequestMapping("/loadSignConfig.do")
	public Object loadSignConfig(HttpServletRequest request,
			HttpServletResponse response) {
		// Lists stamp configurations for a business type and admdiv; a missing bizTypeId is
		// treated as 0.
		PrintWriter writer = null;
		String jsonArray = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			long bizTypeId = request.getParameter("bizTypeId")==null?0:Long.parseLong(request.getParameter("bizTypeId"));
			//签章配置信息
			List<EstampInfoDTO> stampList = refObjService.loadEStampInfoByBizType(bizTypeId, request.getParameter("admdiv_code"));
			
			// 表格需要显示的json字段
			String[] fileds = JsonUtil.getStringArray4Json(request
					.getParameter("filedNames"));
			List<String> fieldNames = Arrays.asList(fileds);
			jsonArray = JsonUtil.getListView(stampList, fieldNames).toString();
			writer.write(jsonArray);
		} catch (Exception ex) {
			logger.error("获取签章信息异常，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("获取签章信息异常异常," + "原因:" + ex.getMessage());
		}
		return null;
	}
	
	/**
	 * 加载印章位置和印章信息
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/loadStampInfo.do")
	public Object loadStampInfo(HttpServletRequest request,
			HttpServletResponse response) {
		// Supplies the stamp and position choices for the add-signature form. The reply is a
		// two-element JSON array [stamps, positions], and each entry is a {name, value} map
		// holding the same string twice.
		JSONArray jsonArray = new JSONArray();
		List<HashMap<String, String>> stampInfoList = new ArrayList<HashMap<String, String>>();
		List<HashMap<String, String>> stampPositionList = new ArrayList<HashMap<String, String>>();
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			String admdiv_code = request.getParameter("admdiv_code");
			String bizTypeCode = request.getParameter("bizTypeCode");
			// The reflect object is keyed by admdiv code and business type code joined by an
			// underscore, for example "A_B" for admdiv A and type B.
			ReflectObjectDTO refObj = refObjService.getReflectObjectByVtCode(admdiv_code+"_"+bizTypeCode);
			if(refObj==null){
				throw new CommonException("当前业务类型无配置信息，无法新增！");
			}
			AdmdivEstampDTO admdivEstamp = refObjService.getStampInfoOfAdmdivFromEVoucher(admdiv_code, refObj.getReflect_code());
			// A missing stamp list or position list aborts with a CommonException, so the form
			// never gets a partial reply.
			if(admdivEstamp.getStampInfos()==null){
				throw new CommonException("未获取到区划【"+admdiv_code+"】的印章信息，无法新增！");
			}
			HashMap<String, String> stampInfoMap =	null;
			for(String s:admdivEstamp.getStampInfos()){
				stampInfoMap = new HashMap<String, String>();
				stampInfoMap.put("name", s);
				stampInfoMap.put("value", s);
				stampInfoList.add(stampInfoMap);
			}
			if(admdivEstamp.getStampPositions()==null){
				throw new CommonException("未获取到区划【"+admdiv_code+"】，凭证类型【"+refObj.getReflect_code()+"】的签章位置信息，无法新增！");
			}
			HashMap<String, String> stampPositionMap =	null;
			for(String s:admdivEstamp.getStampPositions()){
				stampPositionMap = new HashMap<String, String>();
				stampPositionMap.put("name", s);
				stampPositionMap.put("value", s);
				stampPositionList.add(stampPositionMap);
			}
			
			jsonArray.add(stampInfoList);
			jsonArray.add(stampPositionList);
			writer.write(jsonArray.toString());
		} catch (Exception ex) {
			logger.error("获取签章位置和印章信息失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			// Unlike the other handlers, this one writes the bare exception message with no
			// prefix.
			writer.write(ex.getMessage());
		}
		return null;
	}
	/**
	 * Saves one stamp configuration. The form's stampId packs the stamp name and stamp id as
	 * "name@id".
	 */
	@RequestMapping("/addSignConfig.do")
	public Object addSignConfig(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute("session");
			Session sc = (Session) session.clone();
			String stampNo = request.getParameter("stampNo");
			// Example: "Seal@S01" gives name "Seal" and id "S01". A value without '@' makes
			// stampId[1] throw, which the catch reports as a 417.
			String[] stampId = request.getParameter("stampId").split("@");
			// trim() throws on a missing matchScript, which also ends in the 417 branch.
			String matchScript = request.getParameter("matchScript").trim();
			List<EstampInfoDTO> dtoList = new ArrayList<EstampInfoDTO>();
			
			EstampInfoDTO dto = new EstampInfoDTO();
			dto.setAdmdiv_code(request.getParameter("admdivCode"));
			dto.setStamp_no(stampNo);
			dto.setBiz_type_id(Long.parseLong(request.getParameter("bizTypeId")));
			dto.setBiz_type_code(request.getParameter("bizTypeCode"));
			dto.setStamp_name(stampId[0]);
			dto.setStamp_id(stampId[1]);
			dto.setMatch_script(matchScript);
			dtoList.add(dto);
			refObjService.saveEstampInfo(sc, dtoList);
			writer.write("{'success':'true','mess':'新增成功！'}");
		} catch (Exception ex) {
			logger.error("新增失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("{'success':'false','mess':'新增失败,"+"原因:"+ex.getMessage()+"'}");
		}
		return null;
	}
	
	@RequestMapping("/delSignConfig.do")
	public Object delSignConfig(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute("session");
			Session sc = (Session) session.clone();
			// ids is a JSON array of numeric configuration ids, all removed by a single service
			// call.
			long[] ids =  JsonUtil.getLongArray4Json(request.getParameter("ids"));
			refObjService.delEstampInfo(sc, ids);
			writer.write("删除成功");
		} catch (Exception ex) {
			logger.error("删除失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("删除失败,原因:" + ex.getMessage());
		}
		return null;
	}

	/**
	 * 转账日志查询
	 * @param request
	 * @param response
	 */
	@RequestMapping("/loadTransLog.do")
	public Object loadTransLog(
			HttpServletRequest request, HttpServletResponse response) {
		// Paged transfer-log query that returns the fields named by filedNames through JsonUtil's
		// paging format.
		PrintWriter writer = null;
		
		response.setContentType("text/html;charset=UTF-8");
		
		try {
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute("session");
			final Session sc = (Session) session.clone();
			
			String menuId = request.getParameter("menu_id");
			// When menu_id is present, it is set as the current menu on the cloned session only;
			// without it the query still runs and the omission is logged.
			if (StringUtil.isNotEmpty(menuId)) {
				sc.setCurrMenuId(Integer.parseInt(menuId)); 
			}else {
				logger.error(request.getRequestURI() + "没有菜单id");
			}
			
			
			// Without filedNames the reply is an empty 200 body.
			if (request.getParameter("filedNames") == null) {
				return null;
			}
				
			String[] fileds = JsonUtil.getStringArray4Json(request.getParameter("filedNames"));
			final List<String> filedNames = Arrays.asList(fileds);
			
			ConditionObj obj = ConditionObjUtils.getConditionObj(sc, request.getParameter("conditionObj"), request.getParameter("sort"));
			
			// start, page and limit come from the grid's paging parameters. Missing values throw
			// NumberFormatException, which is reported as 417. setLoadDataCount(true) asks for the
			// total row count as well.
			final Paging page = new Paging();
			page.setStartIndex(Integer.parseInt(request.getParameter("start")));
			page.setNowPage(Integer.parseInt(request.getParameter("page")));
			page.setNowPageNo(Integer.parseInt(request.getParameter("limit")));
			page.setLoadDataCount(true);
			
			// The DAO query runs inside smallTrans.newQueryExecute. The anonymous callback
			// captures sc, obj and page, so they must stay effectively final.
			ReturnPage returnPage = smallTrans.newQueryExecute(new ISmallQueryService() {
				@Override
				public ReturnPage doQuery() throws Exception {
					return transDao.queryTransLog(sc, obj, page);
				}
			});
			
			
			writer = response.getWriter();
			String jsonArray = JsonUtil.getListViewPaging(returnPage, filedNames);
			writer.write(jsonArray);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			response.setStatus(417);
			writer.write("转账日志查询失败,原因:"+e.getMessage());
		}
		return null;
	}
	
	
	@RequestMapping("/loadBanknos.do")
	public Object loadBanknos(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		// Finds bank numbers for a payee account and bank name through transService.queryBankNo,
		// and logs the time the lookup takes.
		List<BankNoDTO> banknoList = new ArrayList<BankNoDTO>();
		
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			String acctno = request.getParameter("acctno");
			String bankname = request.getParameter("bankname");
			//参数经过两次编码，在此处进行两次解码
			bankname = URLDecoder.decode(URLDecoder.decode(bankname, "UTF-8"), "UTF-8");
			
			String[] fileds = JsonUtil.getStringArray4Json(request.getParameter("fields"));
			List<String> filedNames = Arrays.asList(fileds);
			
			Session session = (Session) request.getSession().getAttribute("session");
			Session sc = (Session) session.clone();
			
			logger.info("账户：" + acctno + "  收款行名称：" + bankname);
			
			long start = System.currentTimeMillis();
			logger.debug("查询行号开始：" + start);
			
			banknoList = transService.queryBankNo(sc, acctno, bankname);
			// An empty result is only logged; the reply is still built from the empty list.
			if (ListUtils.isEmpty(banknoList)) {
				logger.error("行名：【" + bankname + "】补录不上");
			}
			
			long end = System.currentTimeMillis();
			logger.debug("查询行号结束：" + end);
			logger.info("查询行号用时：" + (end - start) + "毫秒！");

			// The null check means nothing is written if getListView returns null.
			JSONArray jsonArray = JsonUtil.getListView(banknoList, filedNames);
			if (jsonArray != null) {
				writer.write(jsonArray.toString());
			}
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			response.setStatus(417);
			writer.write("收款行行号检索失败,原因:"+e.getMessage());
		}

		return null;
	}
	
	
	/**
	 * Same as loadBanknos, but uses bankNoService's fuzzy search over the words of the bank name.
	 */
	@RequestMapping("/loadBanknosByFuzzyModel.do")
	public Object loadBanknosByFuzzyModel(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		List<BankNoDTO> banknoList = new ArrayList<BankNoDTO>();
		
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			String acctno = request.getParameter("acctno");
			String bankname = request.getParameter("bankname");
			//参数经过两次编码，在此处进行两次解码
			bankname = URLDecoder.decode(URLDecoder.decode(bankname, "UTF-8"), "UTF-8");
			String[] fileds = JsonUtil.getStringArray4Json(request.getParameter("fields"));
			List<String> filedNames = Arrays.asList(fileds);
			
			Session session = (Session) request.getSession().getAttribute("session");
			Session sc = (Session) session.clone();
			
			logger.info("账户：" + acctno + "  收款行名称：" + bankname);
			
			long start = System.currentTimeMillis();
			logger.debug("查询行号开始：" + start);

			// Each word becomes its own search term; for example, "Bank  of  X" becomes
			// ["Bank","of","X"]. A leading space still yields an empty first term.
			String[] splitBankNames = bankname.replaceAll(" +", " ").split(" ");	//将连着的多个空格转成单个空格
			banknoList = bankNoService.queryBankNoByFuzzyModel(sc, splitBankNames);
			
			long end = System.currentTimeMillis();
			logger.debug("查询行号结束：" + end);
			logger.info("查询行号用时：" + (end - start) + "毫秒！");

			JSONArray jsonArray = JsonUtil.getListView(banknoList, filedNames);
			if (jsonArray != null) {
				writer.write(jsonArray.toString());
			}
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			response.setStatus(417);
			writer.write("收款行行号检索失败,原因:"+e.getMessage());
		}

		return null;
	}
	
	/**
	 * Maps a bank number to its bank name as plain text. An unknown number is reported as 417
	 * "不存在该行号".
	 */
	@RequestMapping("/loadBankNameByNo.do")
	public Object loadAllBankNo(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			String bankNo = request.getParameter("bankNo");
			String bankName = bankNoService.queryBankNameByNo(bankNo);
			
			if (bankName == null) {
				throw new Exception("不存在该行号");
			}
			writer.write(bankName);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			response.setStatus(417);
			writer.write("行号获取失败,原因:" + e.getMessage());
		}
		return null;
	}

	/**
	 * Builds the element tree-node literal in the same unquoted format as getBizTreeJson. Every
	 * element is a leaf under nodeId, and its text is the code directly followed by the name (code
	 * AG, name Agency gives "AGAgency").
	 */
	public String getEleJson(List<Element> eleList, long nodeId) {
		StringBuffer buf = new StringBuffer();
		buf.append("[");
		int count = eleList.size();

		for (int i = 0; i < count; i++) {
			if (i != 0)
				buf.append(",");
			Element node = eleList.get(i);
			buf.append("{id:'" + node.getId() + "',text:'"
					+ node.getEle_code() + node.getEle_name() + "'");
			buf.append(",leaf:true,parentId:'" + nodeId + "',description:'"
					+ node.getEle_code() + "'}");
		}
		buf.append("]");
		return buf.toString();
	}
	
	
	
	/**
	 * 加载当前用户转账支付授权额度配置
	 */
	@RequestMapping("/PbPayUpperLimit.do")
	public Object PbPayUpperLimit(HttpServletRequest request, HttpServletResponse response) {
		// Returns the current user's payment upper-limit configuration as JSON.
		PrintWriter writer = null;
		List<PbPayUpperLimitDTO> pbPayUpperLimitList = new ArrayList<PbPayUpperLimitDTO>();

		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();

			Session session = (Session) request.getSession().getAttribute("session");
			int isAuthorize = PbParameters.getIntParameter("pb.trans.authorize");

			// When the pb.trans.authorize parameter is not 1, nothing is loaded and the reply is
			// an empty 200 body.
			if (1 == isAuthorize) {
				Session sc = (Session) session.clone();
				pbPayUpperLimitList = payUpperLimitService.loadayUpperLimitConfig(sc);

				// JSONArray.fromObject serializes every bean property of each DTO, unlike
				// getListView, which limits output to named fields.
				JSONArray jsonArray = JSONArray.fromObject(pbPayUpperLimitList); // 将Java对象转换为JSONArray对象
				if (jsonArray != null) {
					writer.write(jsonArray.toString());
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			response.setStatus(417);
			writer.write("加载转账支付授权权限失败,原因:" + e.getMessage());
		}
		return null;
	}
	@RequestMapping("/loadWorkDays.do")
	@ResponseBody
	public Object loadWorkDays(HttpServletRequest request, HttpServletResponse response){
		try {
			return commonService.loadWorkDays(Integer.parseInt(request.getParameter("year")));
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return null;
		}
	}
	@RequestMapping("/saveWorkDays.do")
	public Object saveWorkDays(HttpServletRequest request, HttpServletResponse response){
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			// workDays is a JSON array of day strings; saveWorkDays receives the whole year's list
			// at once.
			String[] workDays = JsonUtil.getStringArray4Json(request.getParameter("workDays"));
			List<String> list = Arrays.asList(workDays);
			commonService.saveWorkDays(Integer.parseInt(request.getParameter("year")), list);
			writer.write("保存成功");
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			response.setStatus(417);
			writer.write("保存工作日失败,原因:"+e.getMessage());
		}
		return null;
	}
	
	/**
	 * Reads work days from column 0 of the first sheet, skipping row 0, and saves them grouped by
	 * year.
	 */
	@RequestMapping(value = "/importWorkDays.do", method = RequestMethod.POST)
	public Object importWorkDays(HttpServletRequest request,HttpServletResponse response,@RequestParam("file") MultipartFile file){
		PrintWriter writer = null;
		try {
			request.setCharacterEncoding("utf-8");
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Map<Integer, List<String>> strMaps = ExcelUtil.readExcel(file.getInputStream(), 0);
			List<String> one = strMaps.get(0);
			
			HashMap<Integer, List<String>> dayMaps = new HashMap<Integer, List<String>>();
			for(int i=1;i<strMaps.size();i++){
				List<String> strList = strMaps.get(i);
				// numberHandel normalizes the cell text. The first four characters are the year,
				// and the rest with '-' removed is the day; for example, "yyyy-MM-dd" gives year
				// yyyy and day "MMdd".
				String str = ExcelUtil.numberHandel(strList.get(0));
				// A cell shorter than four characters, or one whose first four characters are not
				// digits, throws, and the catch rejects the whole import.
				int year = Integer.parseInt(str.substring(0,4));
				String day = str.substring(4, str.length()).replace("-", "");
				if(dayMaps.containsKey(year)){
					dayMaps.get(year).add(day);
				}else{
					List<String> arrayList = new ArrayList<String>();
					arrayList.add(day);
					dayMaps.put(year, arrayList);
				}
			}
			// saveWorkDays runs once per year found in the file, with every day listed for that
			// year.
			if(dayMaps.size()>0){
			    for(Map.Entry<Integer, List<String>> entry:dayMaps.entrySet()){
			    	commonService.saveWorkDays(entry.getKey(), entry.getValue());
			    }
			}
			writer.write("{'success':'true','mess':'导入成功'}");
		} catch (Exception ex) {
			logger.error("导入失败，原因：" + ex.getMessage(), ex);
			response.setStatus(417);
			writer.write("{'success':'false','mess':'导入失败，原因："+ex.getMessage()+"'}");
		}
		return null;
	}
	
	/**
	 * Exports one year's work days as an .xls download: a header row, then one right-aligned text
	 * row per work day, in workday order.
	 */
	@RequestMapping("/exportWorkDay.do")
	public Object exportAdmdivData(HttpServletRequest request,HttpServletResponse response) {
		response.setContentType("text/html;charset=UTF-8");
		try { 
		    int year = Integer.parseInt(request.getParameter("year"));
		    // Only rows flagged is_workday = 1 for the requested year are exported.
		    String sql = "select workday from pb_work_day where is_workday = 1 and year = ? order by workday";
		    List<String> workDays = commonService.queryForList(sql, String.class, year);		    
		    
		    String fileName = year + "年度工作日配置.xls";

			HSSFWorkbook workbook = new HSSFWorkbook();
			HSSFCellStyle style = workbook.createCellStyle();
			style.setAlignment(HorizontalAlignment.RIGHT);
			HSSFSheet sheet = workbook.createSheet(year + "年度工作日配置");
			// POI column width is in 1/256ths of a character, so 9000 is about 35 characters.
			sheet.setColumnWidth(0, 9000);
			HSSFRow row = sheet.createRow(0);

			HSSFCell cell = row.createCell(0);
			cell.setCellValue("工作日（365天），日期格式yyyyMMdd");
			
			int i=1;
			for (String day : workDays) {
				HSSFRow newRow = sheet.createRow(i++);
				HSSFCell newCell = newRow.createCell(0);
				newCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				newCell.setCellStyle(style);
				// The cell holds the year followed by the stored workday value.
				newCell.setCellValue(year+day);				
			}
			// The workbook is first written to a file named after the year in the process working
			// directory, then read back whole to build the response.
			FileOutputStream os = new FileOutputStream(new File(fileName));
			workbook.write(os);

			response.setContentType("application/octet-stream");
			// Header values go out as ISO-8859-1, so reinterpreting the GBK bytes this way sends
			// the Chinese file name bytes through unchanged.
			response.setHeader("Content-Disposition", "attachment;filename="+ new String(fileName.getBytes("gbk"), "iso8859-1"));
			InputStream fis = new BufferedInputStream(new FileInputStream(fileName));
			byte[] buffer = new byte[fis.available()];
			fis.read(buffer);
			OutputStream toClient = new BufferedOutputStream(response.getOutputStream());
			toClient.write(buffer);

			os.close();
			fis.close();
			toClient.close();
		} catch (FileNotFoundException e) {
			logger.error("导出失败，原因：",e);
			response.setStatus(417);
		} catch (Exception e) {
			logger.error("导出失败，原因：",e);
			response.setStatus(417);
		}

		return null;
	}
	
	/**
	 * opervt selects signVoucher or queryVoucherStatus for the voucher identified by admdiv, year,
	 * vt_code and voucher_no.
	 */
	@RequestMapping("/operVoucher.do")
	public Object operVoucher(HttpServletRequest request, HttpServletResponse response) {
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute(
					"session");
			Session sc = (Session) session.clone();
			
			String opervt = request.getParameter("opervt");
			String admdiv_code = request.getParameter("admdiv_code");
			String year = request.getParameter("year");
			String vt_code = request.getParameter("vt_code");
			String voucher_no = request.getParameter("voucher_no");
			
			// A blank operation type is refused with 417 before any service call.
			if(org.apache.commons.lang.StringUtils.isBlank(opervt)){
				response.setStatus(417);
				writer.write("操作失败,原因:未选择操作类型");
				return null;
			}
			String singStatusMess = "",queryStatusMess = "";
			if("signVoucher".equals(opervt)){
				singStatusMess = commonService.signVoucher(admdiv_code,year,vt_code,voucher_no);
			}else if("queryVoucherStatus".equals(opervt)){
				queryStatusMess = commonService.queryVoucherStatus(admdiv_code,year,vt_code,voucher_no,sc);
			}
			
			// Only one of the two messages is set, so the other contributes an empty string. An
			// unrecognized opervt produces an empty 200 body.
			writer.write(singStatusMess+queryStatusMess);			
			
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			response.setStatus(417);
			writer.write("凭证操作失败,原因:" + e.getMessage());
		}
		return null;
	}
	
	/**
	 * Paged listing of the cached bank-number entries, filtered by the conditions in jsonMap.
	 */
	@RequestMapping("/loadBankNoCaches.do")
	public Object loadBankNoCaches(HttpServletRequest request, HttpServletResponse response) {
		response.setContentType("text/html;charset=UTF-8");
		// Session cloning, paging parsing and the service query run outside the try block. Their
		// exceptions go to Spring instead of producing this handler's 417 message.
		final Session session = (Session) request.getSession().getAttribute("session");
		final Session sc = (Session) session.clone();
		
		String menuId = request.getParameter("menu_id");
		if (StringUtil.isNotEmpty(menuId)) {
			sc.setCurrMenuId(Integer.parseInt(menuId));
		}else {
			logger.error("/loadBankNoCaches.do没有菜单id");
		}
		
		ConditionObj obj = ConditionObjUtils.getConditionObj(sc, request.getParameter("jsonMap"));
		
		PrintWriter writer = null;
		final Paging page = new Paging();
		page.setStartIndex(Integer.parseInt(request.getParameter("start")));
		page.setNowPage(Integer.parseInt(request.getParameter("page")));
		page.setNowPageNo(Integer.parseInt(request.getParameter("limit")));
		// Without filedNames, the method returns after the paging values have already been parsed,
		// and no query runs.
		if (request.getParameter("filedNames") == null) {
			return null;
		}
		String[] fileds = JsonUtil.getStringArray4Json(request.getParameter("filedNames"));
		final List<String> filedNames = Arrays.asList(fileds);
		
		
		page.setLoadDataCount(true);
		ReturnPage returnPage = bankNoService.loadBankNoCache(sc, obj, page);
		
		String jsonArray = null;
		
		try {
			writer = response.getWriter();
			
			jsonArray = JsonUtil.getListViewPaging(returnPage, filedNames);
			
			writer.write(jsonArray);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			response.setStatus(417);
			writer.write("行号补录缓存信息加载失败，原因："+e.getMessage()+"！");
		}
        return null;
	}
	
	@RequestMapping("/deleteBankNoCache.do")
	public void deleteBankNoCache(HttpServletRequest request, HttpServletResponse response) {
		response.setContentType("text/html;charset=UTF-8");
		Session session = (Session) request.getSession().getAttribute("session");
		Session sc = (Session) session.clone();
		
		PrintWriter writer = null;
		// payee_account_nos is passed unchanged to delBankNoCache in a single call.
		String payeeAccountNo = request.getParameter("payee_account_nos");
		try {
			writer = response.getWriter();
			bankNoService.delBankNoCache(payeeAccountNo);
			writer.write("删除成功！");
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			response.setStatus(417);
			writer.write("删除失败，原因："+e.getMessage()+"！");
		}
	}
	
	/**
	 * Checks that the info log for logdate exists and replies "zipName,logPath" for exportLogFile.
	 */
	@RequestMapping("/LogFileIsExists.do")
	public void LogFileIsExists(HttpServletRequest request, HttpServletResponse response) {
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			String logFileName = "info.log";
			String logdate = request.getParameter("logdate");
			// The current day's log is plain info.log, and any other day is read from the rolled
			// file "info.log." plus logdate.
			if(!logdate.equals(PbUtil.getCurrLocalDate())){
				logFileName = "info.log."+logdate;
			}
			File logfile = null;
			String infoDir = PropertiesHander.getValue("log4j", "log4j.appender.info.File");
			// When the log4j appender path uses ${webApp.root}, logs are under the web
			// application's /logs/zklog4j directory. Otherwise the directory is the configured
			// path up to and including its last '/'.
			if (infoDir.contains("${webApp.root}")) {
				String fileName = request.getSession().getServletContext()
						.getRealPath("/logs")
						+ File.separator
						+ "zklog4j"
						+ File.separator
						+ logFileName;
				logfile = new File(fileName);
			}else {
				// A configured path with no '/' gives lastIndexOf -1, an empty directory, and a
				// file name relative to the working directory.
				infoDir = infoDir.substring(0,infoDir.lastIndexOf("/")+1)+logFileName;
				logfile = new File(infoDir);
			}
			if (!logfile.exists()) {
				throw new Exception("日志文件"+logFileName+"不存在,请查证");
			}
			// For logdate D, the reply reads "info.D.zip,<directory>/info.log.D". The comma is the
			// separator exportLogFile splits on.
			String zipName = new StringBuilder()
			 	.append("info.") 
				.append(logdate)
				.append(".zip")
				.append(",")
				.append(logfile)
				.toString();

			writer.write(zipName);
		} catch (Exception e) {
			logger.error("导出失败，原因：",e);
			response.setStatus(417);
			// The message is HTML-escaped because the reply is sent as text/html.
			writer.write("导出失败，原因："+HtmlUtils.htmlEscape(e.getMessage())+"！");
		}
	
	}
	
	/**
	 * Zips one log file and streams it as a download. fileName must be the "downloadName,logPath"
	 * string produced by LogFileIsExists.
	 */
	@RequestMapping(value = "/exportLogFile.do")
	public void exportLogFile(HttpServletRequest request,
			HttpServletResponse response) {
		// 设置contextType为响应内容类型
		response.setContentType("text/html;charset=UTF-8");
		OutputStream os = null;
		InputStream is = null;
		ZipOutputStream zout = null;
		try {
			String str = request.getParameter("fileName");
			String[] s = str.split(",");
			response.setContentType("application/octet-stream"); 
			// s[0] becomes the download name, encoded with the same GBK-to-ISO-8859-1 conversion
			// used by exportAdmdivData.
			response.setHeader("Content-Disposition", "attachment;filename="+ new String(s[0].getBytes("gbk"), "iso8859-1")); // 设置在下载框默认显示的文件名
			File zipFile = new File("info.zip");
			File logfile = new File(s[1]);
			// Canonical paths resolve '..' segments and symbolic links, so the comparison below
			// uses the real locations.
			File logDir = getLogDir(request).getCanonicalFile();
			// 只允许导出日志目录下的日志文件
			if (!logfile.getName().startsWith("info.log")
					|| !logDir.equals(logfile.getCanonicalFile().getParentFile())) {
				throw new Exception("非法的日志文件：" + s[1]);
			}
			// The archive is built as info.zip in the process working directory, and each download
			// overwrites it.
			zout =  new ZipOutputStream(new FileOutputStream(zipFile));   
			ZipFileUtil.zipFile(logfile,zout);
			// Closing the ZipOutputStream writes the zip central directory, so it must happen
			// before the file is read back.
			zout.close();

			is = new FileInputStream(zipFile);
			os = response.getOutputStream();
			IOUtils.copy(is, os);
		}catch (Exception e) {
			// Failures are only printed. With the download headers already set, the client gets an
			// empty or partial file rather than an error message.
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(zout);
			IOUtils.closeQuietly(is);
			IOUtils.closeQuietly(os);
		}
	}

	/**
	 * Resolves the log directory by the same rule LogFileIsExists uses. The two must stay in step,
	 * because exportLogFile rejects any file whose parent differs from this directory.
	 */
	private File getLogDir(HttpServletRequest request) {
		String infoDir = PropertiesHander.getValue("log4j", "log4j.appender.info.File");
		if (infoDir.contains("${webApp.root}")) {
			return new File(request.getSession().getServletContext()
					.getRealPath("/logs")
					+ File.separator
					+ "zklog4j");
		}
		return new File(infoDir.substring(0, infoDir.lastIndexOf("/") + 1));
	}
}
