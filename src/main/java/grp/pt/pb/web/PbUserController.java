/*
 * Spring MVC controller that backs the user-management pages of bank branches. It lists, adds,
 * edits, deletes, cancels and imports branch users, and it sets admin flags along with their
 * roles. It also handles second-person authorization, pay upper limits, migration-log queries and
 * the migration of users out of and into branches. Each handler takes the Session stored under the
 * "session" attribute and clones it. It turns request parameters into PbUser, ConditionObj, Paging
 * or DTO objects and passes them to the injected services. It writes plain text, HTML-bearing JSON
 * or JSON to the response writer itself. On an exception inside its try block, a handler logs the
 * error, sets status 417 and writes a failure message.
 */
package grp.pt.pb.web;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.ConditionPartObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.common.model.PbPayUpperLimitDTO;
import grp.pt.common.model.UserRoleRule;
import grp.pt.pb.common.INetworkService;
import grp.pt.pb.common.IPbLogService;
import grp.pt.pb.common.IPbUserLoginService;
import grp.pt.pb.common.IPbUserService;
import grp.pt.pb.common.PayUpperLimitService;
import grp.pt.pb.common.model.BanknetzDTO;
import grp.pt.pb.common.model.Condition;
import grp.pt.pb.common.model.PbConditionPartObj;
import grp.pt.pb.common.model.PbUser;
import grp.pt.pb.common.model.PbUserMigrateDTO;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.util.ConditionObjUtils;
import grp.pt.pb.util.JsonUtil;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.MD5;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

/**
 * 
 * 功能说明：用户管理前台控制层
 */
@Controller
public class PbUserController{
	/**
	 * logger对象
	 */
	private static Logger log = Logger.getLogger(PbUserController.class);
	/**
	 * User service. Most handlers use it to load, save, change, import and migrate users and to
	 * query migration logs.
	 */
	@Autowired
	IPbUserService pbUserService;
	/**
	 * Used only by addUserOfBank, to look up the code and name of the branch the session belongs
	 * to.
	 */
	@Autowired
	INetworkService networkService;
	/**
	 * Used only by checkoutUser, and only when the login.model parameter is 2, to check a
	 * verification code in place of a password.
	 */
	@Autowired
	private IPbUserLoginService pbUserLoginService;
	/**
	 * Backs loadPayUpperLimit and updatePayUpperLimit.
	 */
	@Autowired
	private PayUpperLimitService payUpperLimitService;
	/**
	 * Used by checkoutUser to write one task-log entry for the authorized vouchers.
	 */
	@Autowired
	private IPbLogService pbLogService;
	
	/**
	 * Writes one page of users as grid JSON. Filters come from the jsonMap parameter, and the
	 * mybank parameter narrows the result to the session's own bank_code. Numeric authorise and
	 * manager_type flags are then turned into read-only checkbox HTML.
	 */
	@RequestMapping("/loadUser.do")
	public Object loadUser(HttpServletRequest request,HttpServletResponse response){
	 	PrintWriter writer = null;
	 	try{
		 	response.setContentType("text/html;charset=UTF-8");
		 	writer = response.getWriter();
		 	Session session = (Session) request.getSession().getAttribute("session");
			Session sc = (Session) session.clone();
		 	//判断是否选择下级用户还是本级用户
		 	ConditionObj obj = ConditionObjUtils.getConditionObj(sc, request.getParameter("jsonMap"));
			// Only the presence of the parameter counts, so any value, even an empty one, limits
			// the query to the current bank.
			if(request.getParameter("mybank")!=null){
				//只查询本级
				obj.addConditionPartObj(new ConditionPartObj("and", false, "bank_code", "=", sc.getBankcode(), false, false, null));
			}
		 	Paging page= new Paging();
			// start, page and limit must all be integers, or parseInt throws. The catch block then
			// answers 417.
			page.setStartIndex(Integer.parseInt(request.getParameter("start")));
			page.setNowPage(Integer.parseInt(request.getParameter("page")));
			page.setNowPageNo(Integer.parseInt(request.getParameter("limit")));
			// This check runs after paging is parsed, so a request without filedNames gets an
			// empty 200 body and the service is never called.
			if (request.getParameter("filedNames") == null)
				return null;
			String[] fileds = JsonUtil.getStringArray4Json(request.getParameter("filedNames"));
			List<String> filedNames = Arrays.asList(fileds);
		 	page.setLoadDataCount(true);
		 	ReturnPage returnPage=pbUserService.loadPbUsers(sc, obj, page);
			String jsonArray=null;
			// The JSON is built only for the columns named in filedNames, in the form the grid
			// expects.
			jsonArray = JsonUtil.getListViewPaging(returnPage, filedNames);
			// These are plain text replacements on the serialized JSON, not on objects. For
			// example, "authorise":1 becomes "authorise":"<input name='authorise' type='checkbox'
			// checked='true' disabled ></input>", so the grid shows a ticked, disabled box. The
			// contains checks only skip replaceAll when there is nothing to replace.
			if (jsonArray.contains("\"authorise\":0"))
				jsonArray = jsonArray.replaceAll("\"authorise\":0", "\"authorise\":\"<input name='authorise' type='checkbox' disabled ></input>\"");
			if (jsonArray.contains("\"authorise\":1"))
				jsonArray = jsonArray.replaceAll("\"authorise\":1", "\"authorise\":\"<input name='authorise' type='checkbox' checked='true' disabled ></input>\"");
			if (jsonArray.contains("\"manager_type\":0"))
				jsonArray = jsonArray.replaceAll("\"manager_type\":0", "\"manager_type\":\"<input name='manager_type' type='checkbox' disabled ></input>\"");
			if (jsonArray.contains("\"manager_type\":1"))
				jsonArray = jsonArray.replaceAll("\"manager_type\":1", "\"manager_type\":\"<input name='manager_type' type='checkbox' checked='true' disabled ></input>\"");
			writer.write(jsonArray);
	 	}catch(Exception e){
	 		// Unlike most handlers, this one HTML-escapes the exception message before writing it.
	 		log.error(e.getMessage(),e);
	 		response.setStatus(417);
	 		writer.write("用户信息加载失败，原因："+StringEscapeUtils.escapeHtml(e.getMessage())+"！");
	 	}
		return null;
	}
	
	/**
	 * 功能说明：保存手动添加的用户
	 */
	@RequestMapping("/addUser.do")
	public Object addUser(HttpServletRequest request,HttpServletResponse response){
		// Adds a user for any branch. Bank id, code, name and level all come from the form, not
		// from the session. The bankid, bankLevel and authorise values are parsed before the try
		// block, so a missing or non-numeric value escapes the handler instead of producing the
		// 417 message.
		response.setContentType("text/html;charset=UTF-8");
		Session session = (Session) request.getSession().getAttribute("session");
		Session sc = (Session) session.clone();
		PrintWriter writer=null;
		//解析页面数据
		String identityNo = request.getParameter("identityNo");
		String userCode = request.getParameter("UserNo");
		String userName = request.getParameter("UserName");
		long bankId = Long.parseLong(request.getParameter("bankid"));
		String bankCode = request.getParameter("bankCode");
		String bankName = request.getParameter("bankName");
		int bankLevel = Integer.parseInt(request.getParameter("bankLevel"));
		String cellphoneNumber = request.getParameter("cellphone");
		String telephoneNumber = request.getParameter("tellphone");
		String remark = request.getParameter("remark");
		String userType = request.getParameter("userType");
		int authorise = Integer.parseInt(request.getParameter("authorise"));
		//将页面数据封装成PbUser对象
		PbUser pbUser = new PbUser();
		// Optional text fields are set only when they are not blank, so blank inputs leave
		// whatever PbUser holds by default.
		if (!StringUtil.isTrimEmpty(identityNo))
			pbUser.setIdentity_no(identityNo);
		pbUser.setBank_code(bankCode);
		pbUser.setBank_id(bankId);
		pbUser.setBank_name(bankName);
		pbUser.setBank_level(bankLevel);
		
		if (!StringUtil.isTrimEmpty(cellphoneNumber))
			pbUser.setCellphone_number(cellphoneNumber);
		if (!StringUtil.isTrimEmpty(remark))
			pbUser.setRemark(remark);
		if (!StringUtil.isTrimEmpty(telephoneNumber))
			pbUser.setTelephone_number(telephoneNumber);
		pbUser.setUser_code(userCode);
		pbUser.setUser_name(userName);
		pbUser.setAuthorise(authorise);
		// userType is optional here. It is parsed only when non-empty and is not trimmed first.
		if (!StringUtil.isEmpty(userType))
			pbUser.setUser_type(Integer.parseInt(userType));
		try {
			writer=response.getWriter();
			// The writer is obtained inside the try block. Only the service call and the reply can
			// end in the 417 path.
			pbUserService.addUser(sc, pbUser);
			writer.write("用户:【"+StringEscapeUtils.escapeHtml(userName)+"】添加成功！");
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			response.setStatus(417);
			writer.write("用户:【"+StringEscapeUtils.escapeHtml(userName)+"】添加失败，原因："+e.getMessage()+"！");
		}
		return null;
	}
	/**
	 * 功能说明：新增本网点的业务用户
	 */
	@RequestMapping("/addUserOfBank.do")
	public Object addUserOfBank(HttpServletRequest request,HttpServletResponse response){
		response.setContentType("text/html;charset=UTF-8");
		Session session = (Session) request.getSession().getAttribute("session");
		Session sc = (Session) session.clone();
		PrintWriter writer=null;
		//解析页面数据
		String userCode = request.getParameter("UserNo");
		String userName = request.getParameter("UserName");
		String cellphoneNumber = request.getParameter("cellphone");
		String telephoneNumber = request.getParameter("tellphone");
		String remark = request.getParameter("remark");
		String identityNo = request.getParameter("identityNo");
		// Parsed outside the try block, like authorise below, so a bad value escapes the handler
		// rather than returning 417.
		int userType = Integer.parseInt(request.getParameter("userType"));
		
		// The branch is looked up by the session's belongOrgId, which is also stored as the user's
		// bank_id below. The code and name therefore match the id.
		BanknetzDTO dto = networkService.getBanknetzDTOByBankId(sc.getBelongOrgId());
		
		//将页面数据封装成PbUser对象
		PbUser pbUser = new PbUser();
		pbUser.setBank_code(dto.getBank_code());
		pbUser.setBank_id(sc.getBelongOrgId());
		pbUser.setBank_name(dto.getBank_name());
		pbUser.setBank_level(sc.getBankLevel());
		pbUser.setAuthorise(Integer.parseInt(request.getParameter("authorise")));
		if (!StringUtil.isTrimEmpty(cellphoneNumber))
			pbUser.setCellphone_number(cellphoneNumber);
		if (!StringUtil.isTrimEmpty(remark))
			pbUser.setRemark(remark);
		if (!StringUtil.isTrimEmpty(telephoneNumber))
			pbUser.setTelephone_number(telephoneNumber);
		pbUser.setUser_code(userCode);
		pbUser.setUser_name(userName);
		pbUser.setUser_type(userType);
		if (!StringUtil.isTrimEmpty(identityNo))
			pbUser.setIdentity_no(identityNo);
		try {
			writer=response.getWriter();
			pbUserService.addUser(sc, pbUser);
			writer.write("用户:【"+StringEscapeUtils.escapeHtml(userName)+"】添加成功！");
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			response.setStatus(417);
			writer.write("用户:【"+StringEscapeUtils.escapeHtml(userName)+"】添加失败，原因："+e.getMessage()+"！");
		}
		return null;
	}
	
	/**
	 * 功能说明：修改本级业务用户
	 */
	@RequestMapping("/editUserOfBank.do")
	public Object editUserOfBank(HttpServletRequest request,HttpServletResponse response){
		response.setContentType("text/html;charset=UTF-8");
		Session session = (Session) request.getSession().getAttribute("session");
		Session sc = (Session) session.clone();
		PrintWriter writer=null;
		//解析页面数据
		String id = request.getParameter("id");
		String userCode = request.getParameter("UserNo");
		String userName = request.getParameter("UserName");
		String cellphoneNumber = request.getParameter("cellphone");
		String telephoneNumber = request.getParameter("tellphone");
		String remark = request.getParameter("remark");
		String identityNo = request.getParameter("identityNo");
		int userType = Integer.parseInt(request.getParameter("userType"));
		//将页面数据封装成PbUser对象
		PbUser pbUser = new PbUser();
		// id is parsed outside the try block, so a missing or non-numeric id escapes the handler
		// instead of answering 417.
		pbUser.setUser_id(Long.parseLong(id));
		if (!StringUtil.isTrimEmpty(cellphoneNumber))
			pbUser.setCellphone_number(cellphoneNumber);
		pbUser.setBank_id(sc.getBelongOrgId());
		pbUser.setBank_level(sc.getBankLevel());
		if (!StringUtil.isTrimEmpty(remark))
			pbUser.setRemark(remark);
		if (!StringUtil.isTrimEmpty(telephoneNumber))
			pbUser.setTelephone_number(telephoneNumber);
		pbUser.setUser_code(userCode);
		pbUser.setUser_name(userName);
		pbUser.setUser_type(userType);
		pbUser.setAuthorise(Integer.parseInt(request.getParameter("authorise")));
		if (!StringUtil.isTrimEmpty(identityNo))
			pbUser.setIdentity_no(identityNo);
		try {
			writer=response.getWriter();
			pbUserService.editUser(sc, pbUser);
			writer.write("用户:【"+StringEscapeUtils.escapeHtml(userName)+"】修改成功！");
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			response.setStatus(417);
			writer.write("用户:【"+StringEscapeUtils.escapeHtml(userName)+"】修改失败，原因："+e.getMessage()+"！");
		}
		return null;
	}
	
	/**
	 * 功能说明：保存手动修改的用户数据。
	 */
	@RequestMapping("/editUser.do")
	public Object editUser(HttpServletRequest request,HttpServletResponse response){
		response.setContentType("text/html;charset=UTF-8");
		Session session = (Session) request.getSession().getAttribute("session");
		Session sc = (Session) session.clone();
		PrintWriter writer=null;
		// Starts as an empty string so the failure message can still be built when the error
		// happens before UserName is read.
		String userName="";
		try {
			writer= response.getWriter();
			//解析页面数据
			String identityNo = request.getParameter("IdentityNo");
			String id = request.getParameter("id");
			String userCode = request.getParameter("UserNo");
			userName = request.getParameter("UserName");
			String bankcode = request.getParameter("bankcode");
			String bankname = request.getParameter("bankname");
			String bankid = request.getParameter("bankid");
			int bankLevel = Integer.parseInt(request.getParameter("bankLevel"));
			String cellphoneNumber = request.getParameter("cellphone");
			String telephoneNumber = request.getParameter("tellphone");
			String remark = request.getParameter("remark");
			String userType = request.getParameter("userType");
			int authorise = Integer.parseInt(request.getParameter("authorise"));
			
			PbUser pbUser = new PbUser();
			if (!StringUtil.isTrimEmpty(identityNo))
				pbUser.setIdentity_no(identityNo);
			pbUser.setUser_id(Long.parseLong(id));
			pbUser.setBank_code(bankcode);
			pbUser.setBank_name(bankname);
			pbUser.setBank_id(Long.parseLong(bankid));
			pbUser.setBank_level(bankLevel);
			if (!StringUtil.isTrimEmpty(cellphoneNumber))
				pbUser.setCellphone_number(cellphoneNumber);
			if (!StringUtil.isTrimEmpty(remark))
				pbUser.setRemark(remark);
			if (!StringUtil.isTrimEmpty(telephoneNumber))
				pbUser.setTelephone_number(telephoneNumber);
			pbUser.setUser_code(userCode);
			pbUser.setUser_name(userName);
			pbUser.setAuthorise(authorise);
			// Uses commons-lang StringUtils here, but the rest of the file uses the project's
			// StringUtil. Either way, an empty userType leaves user_type unset.
			if (!StringUtils.isEmpty(userType))
				pbUser.setUser_type(Integer.parseInt(userType));
			pbUserService.editUser(sc, pbUser);
			writer.write("用户:【"+StringEscapeUtils.escapeHtml(userName)+"】修改成功！");
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			response.setStatus(417);
			// The exception message is HTML-escaped in this handler, unlike the add handlers.
			writer.write("用户:【"+StringEscapeUtils.escapeHtml(userName)+"】修改失败，原因："+StringEscapeUtils.escapeHtml(e.getMessage())+"！");
		}
		return null;
	}
	 
	/**功能说明：删除用户
	 */
	@RequestMapping("/deleteUser.do")
	public void deleteUser(HttpServletRequest request,HttpServletResponse response){
		response.setContentType("text/html;charset=UTF-8");
		Session session = (Session) request.getSession().getAttribute("session");
		Session sc = (Session) session.clone();
		PrintWriter writer=null;
		String codes = request.getParameter("codes");
		String[] billcodes = codes.split(",");
		List<PbUser> pbUsers = new ArrayList<PbUser>();
		// A code listed twice is loaded twice and sits in the list twice. The list is passed to
		// delPbUsers unchanged.
		for (String usercode:billcodes){
			PbUser pbUser = pbUserService.loadPbUser(usercode);
			pbUsers.add(pbUser);
		}
		try {
			writer=response.getWriter();
			pbUserService.delPbUsers(sc, pbUsers);
			writer.write("删除成功！");
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			response.setStatus(417);
			writer.write("删除失败，原因："+e.getMessage()+"！");
		}
	}

	/**功能说明：用户的注销
	 */
	@RequestMapping("/cancelUser.do")
	public void cancelUser(HttpServletRequest request,HttpServletResponse response){
		response.setContentType("text/html;charset=UTF-8");
		Session session = (Session) request.getSession().getAttribute("session");
		Session sc = (Session) session.clone();
		String codes = request.getParameter("codes");
		String[] billcodes = codes.split(",");
		PrintWriter writer=null;
		List<PbUser> pbUsers = new ArrayList<PbUser>();
		// Loading happens outside the try block. Only cancelPbUsers and the reply can reach the
		// 417 path.
		for (String usercode:billcodes){
			PbUser pbUser = pbUserService.loadPbUser(usercode);
			pbUsers.add(pbUser);
		}
		try {
			writer=response.getWriter();
			pbUserService.cancelPbUsers(sc, pbUsers);
			writer.write("注销用户成功！");
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			response.setStatus(417);
			writer.write("注销用户失败，原因："+e.getMessage()+"！");
		}
	}
	
	/**
	 * 功能说明：用户的导入
	 */
	@RequestMapping(value = "/importUsers.do",method=RequestMethod.POST)
	public Object importUsers(@RequestParam("file") MultipartFile file,HttpServletRequest request,HttpServletResponse response)throws IOException{
		response.setContentType("text/html;charset=UTF-8");
		Session session = (Session) request.getSession().getAttribute("session");
		Session sc = (Session) session.clone();
		PrintWriter writer=null;
        request.setCharacterEncoding("utf-8");
        try {
        	writer = response.getWriter();
			if (file != null) { 
	        	// An upload with no content is rejected with a PbException and a 417 reply.
	        	if (file.isEmpty()) {
	        		throw new PbException("当前为普通表单!");
	            } else { 
            		String tpye = file.getContentType();
            		// Only content types starting with "text", such as text/plain or text/csv, are
            		// accepted. A null content type fails here as well and is caught.
            		if(!tpye.startsWith("text")) throw new PbException("当前文件不是文本文件!");
            		InputStream in = file.getInputStream();
	                pbUserService.importUsers(sc,in);
	                writer.write(("{success:true,mess:'操作员导入成功!'}"));
	            } 
	        }	
		} catch (Exception  e) {
			log.error(e.getMessage(),e);
			response.setStatus(417);
			// The error message is placed inside single quotes unescaped, so a quote in it changes
			// the literal the page receives.
			writer.write(("{success:false,mess:'导入员工信息失败，原因:"+e.getMessage()+"'}"));
		}
		return null;
	}
	
	/**
	 * 功能说明：保存用户的设置
	 */
	@RequestMapping(value="/setAdminUser.do",method=RequestMethod.POST)
	public void setAdminUser(HttpServletRequest request,HttpServletResponse response) {
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute("session");
			Session sc = (Session) session.clone();
			String[] userIds = request.getParameter("userIds").split(",");
			String userType = request.getParameter("userType");
			List<PbUser> userList = new ArrayList<PbUser>();
			// Roles are saved id by id inside the loop. If a later id fails, roles for the earlier
			// ids have already been passed to the service and updateUser is never reached.
			for (String u : userIds) {
				PbUser tempUser = new PbUser();
				tempUser.setUser_id(Long.parseLong(u));
				tempUser.setManager_type(Integer.parseInt(userType));
				userList.add(tempUser);
				//为新添加的管理员赋角色，为取消的取消角色。
				saveUserAdminRole(sc, Long.parseLong(u), tempUser.getManager_type());
			}
			pbUserService.updateUser(sc, userList);
			writer.write("设置成功！");
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			response.setStatus(417);
			writer.write("设置失败，原因："+e.getMessage()+"！");
		}
	}
	
	/**
	 * 给设置为管理员的用户设置相应的角色
	 */
	private void saveUserAdminRole(Session sc,long userId,int managerType){
		// Only the first loaded user is used. An id with no matching user makes get(0) throw.
		List<PbUser> pbUserList = pbUserService.loadPbUserByIds(new long[]{userId});
		String adminRoleStr = PbParameters.getParameterValue("operator.admin.role");
		String[] roles = adminRoleStr.split(",");
		// The parameter must split into exactly three parts. For example, "10,20,30" passes, while
		// "10,20" is rejected before any role is saved.
		if(roles.length!=3){
			throw new RuntimeException("管理员参数设置错误，形式应该如A,B,C,请管理员重新配置");
		}
		PbUser pbUser = pbUserList.get(0);
		// This is the deepest level in the whole gap_organize table, not the depth below the
		// user's own branch.
		long  max_level = StaticApplication.getBaseDAO().getLong("select max(level_num) from gap_organize");
		// A bank_level of 0 means the branch has no place in the hierarchy, so no role can be
		// chosen.
		if(pbUser.getBank_level() == 0){
			throw new RuntimeException("网点尚未按层级机构维护，请维护后再使用此功能！");
		}
		// Index 0 is for top-level branches, 2 for the deepest level and 1 for everything in
		// between. With max_level 3, level 1 gives 0, level 2 gives 1 and level 3 gives 2. When
		// max_level is 1 or less, level 1 gives 0 and any other level gives 1.
		int index = 1;
		if(max_level<=1){
			index = pbUser.getBank_level()==1?0:1;
		}else{
			index = (max_level-pbUser.getBank_level()==0)?2:(pbUser.getBank_level()==1?0:1);
		}
		String roleId = roles[index];
		UserRoleRule urr = new UserRoleRule();
		urr.setUser_id(userId);
		// The chosen entry must be a numeric id, or parseLong throws and the whole setAdminUser
		// call fails.
		urr.setRole_id(Long.parseLong(roleId));
		List<UserRoleRule> urrList = new ArrayList<UserRoleRule>();
		// When managerType is not 1, the list stays empty, so saveUserRole gets the user id with
		// no roles. The final argument 0 is passed through unchanged.
		if(managerType==1){
			urrList.add(urr);
		}
		pbUserService.saveUserRole(sc, new long[]{userId}, urrList, 0);
	}
	
	/**
	 * 功能说明：用户的复核
	 */
	@RequestMapping(value = "/transAuthorize.do",method=RequestMethod.POST)
	public void checkoutUser(HttpServletRequest request,HttpServletResponse response){
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter writer=null;
		try {
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute("session");
			Session sc = (Session) session.clone();
			String userCode = request.getParameter("userCode");
			String userPass = request.getParameter("userPassWord");
			int userType = Integer.parseInt(request.getParameter("userType"));
			String optionType = request.getParameter("optionType");
			String code = request.getParameter("code");
			// The checks run in this order: not the logged-in user, user exists, same branch, same
			// user type, has the authorise flag, and enabled equals 1. The first check that fails
			// decides the message.
			if(sc.getUserCode().equals(userCode)) throw new PbException("不能本人进行复核！");
			PbUser pbUser = pbUserService.loadPbUser(userCode);
			if(pbUser==null) throw new PbException("用户【"+userCode+"】不存在！");
			if(pbUser.getBank_id()!=sc.getBelongOrgId()) throw new PbException("用户【"+userCode+"】不是该网点用户！");
			if(pbUser.getUser_type()!=userType) throw new PbException("用户类型不一致！");
			if(pbUser.getAuthorise() == 0) throw new PbException("该用户不具有授权权限！");
			if(pbUser.getEnabled()!=1) throw new PbException("用户【"+userCode+"】已注销！");
			//判断登录认证方式
			int loginModel=PbParameters.getIntParameter("login.model");
			// Passes when model 1 with a matching MD5 password or model 2 with a valid
			// verification code succeeds. Because of short-circuiting, checkUserVerifyCode is
			// called only under model 2. For any other model value, such as 3, both clauses are
			// false and the verification-code error is thrown.
			if (!(1==loginModel&&MD5.authenticatePassword(pbUser.getPassword(), userPass))
					&&!(2==loginModel&&pbUserLoginService.checkUserVerifyCode(userCode,userPass))) {
				if(1==loginModel) throw new PbException("用户【"+userCode+"】密码错误！");
				else throw new PbException("用户【"+userCode+"】验证码错误！");
			}
			List<PayVoucher> bizList = new ArrayList<PayVoucher>();
			// code is a comma-separated list of voucher codes. Each becomes a PayVoucher that
			// carries only its code, which is enough for the log entry. For example, "V1,V2" gives
			// two log targets.
			for(String voucherCode : code.split(",")){
				PayVoucher voucher = new PayVoucher();
				voucher.setCode(voucherCode);
				bizList.add(voucher);
			}
			pbLogService.saveTaskLogInfo(sc, bizList, "用户"+userCode+"对当前操作用户进行"+optionType+"授权");
			writer.write("授权成功");
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			response.setStatus(417);
			// Only the escaped message is written, with no prefix, so the page shows the
			// PbException text directly.
			writer.write(StringEscapeUtils.escapeHtml(e.getMessage()));
		}
	}
	
	/**
	 * 功能说明：加载配置的支付上限金额数据
	 */
	@RequestMapping("/loadPayUpperLimit.do")
	public Object loadPayUpperLimit(HttpServletRequest request,HttpServletResponse response){
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter writer = null;
		Session session = (Session) request.getSession().getAttribute("session");
		Session sc = (Session) session.clone();
		try{
			writer =  response.getWriter();;
			List<PbPayUpperLimitDTO> list = payUpperLimitService.loadPayUpperLimit(sc);
			String jsonString = JSONArray.fromObject(list).toString();
			writer.write(jsonString);
		}catch(Exception e){
			log.error(e.getMessage(),e);
			response.setStatus(417);
			writer.write("加载支付上限金额数据失败！ 原因： "+e.getMessage()+"！");
		}
		return null;
	}
	
	/**
	 * 功能说明：保存修改的支付上限金额
	 */
	@RequestMapping("/updatePayUpperLimit.do")
	public Object updatePayUpperLimit(PbPayUpperLimitDTO dto,HttpServletRequest request,HttpServletResponse response){
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter writer = null;
		Session session = (Session) request.getSession().getAttribute("session");
		Session sc = (Session) session.clone();
		try{
			writer=response.getWriter();
			payUpperLimitService.updatePayUpperLimit(sc,dto);
			writer.write("修改成功!");
		}catch(Exception e){
			log.error(e.getMessage(),e);
			response.setStatus(417);
			writer.write("修改失败！ 原因： "+e.getMessage()+"！");
		}
		return null;
	}
	
	/**
	 * 功能说明：加载迁移信息
	 */
	@RequestMapping(value="/loadMigrateLog.do",method=RequestMethod.POST)
	public Object loadMigrateLog(HttpServletRequest request,HttpServletResponse response){
		PrintWriter writer=null;
		response.setContentType("text/html;charset=UTF-8");
		try {
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute("session");
			Session sc = (Session) session.clone();
			String fns = request.getParameter("filedNames");
			String[] fileds=JsonUtil.getStringArray4Json(fns);
			List<String> filedNames=Arrays.asList(fileds);
			String jsonMap = request.getParameter("jsonMap");
			ConditionObj obj=ConditionObjUtils.getConditionObj(sc, jsonMap,request.getParameter("sort"));
			String bankCode = request.getParameter("bankCode");
			String userCode = request.getParameter("userCode");
			String identityNo = request.getParameter("identityNo");
			
			// For example, flag=true, isParent=false and bankCode=B2 give in_bank_code equal to
			// the session bank and out_bank_code equal to B2.
			boolean flag = Boolean.parseBoolean(request.getParameter("flag"));
			boolean isParent = Boolean.parseBoolean(request.getParameter("isParent"));
			if(StringUtil.isNotEmpty(userCode)){
				obj.addConditionPartObj(new ConditionPartObj("and", false, "user_code", "=", userCode, false, false, ""));
			}
			if(StringUtil.isNotEmpty(identityNo)){
				obj.addConditionPartObj(new ConditionPartObj("and", false, "identity_no", "=", identityNo, false, false, ""));
			}
			
			// With isParent true, the scope is the session bank and every organization whose
			// code1, code2 or code3 equals it, added as a raw SQL fragment. When isParent is true
			// but the user type is 0, no bank scope is added at all.
			if(flag){
				if(isParent && 0 != sc.getUserType()){//本行且选择本级以及下级
					Condition con = new Condition();
					con.setSpecial_condition(" and in_bank_code in (select code from gap_organize where code1 = '"+sc.getBankcode()+"' or code2 = '" +sc.getBankcode() +"' or code3 = '"+ sc.getBankcode() +"')");
					PbConditionPartObj pcpo = new PbConditionPartObj(con);
					obj.addConditionPartObj(pcpo);
				}else if(!isParent){
					obj.addConditionPartObj(new ConditionPartObj("and", false, "in_bank_code", "=", sc.getBankcode(), false, false, ""));//本行且不选择本级及下级
				}
				
				if(StringUtil.isNotEmpty(bankCode)){
					obj.addConditionPartObj(new ConditionPartObj("and", false, "out_bank_code", "=", bankCode, false, false, ""));//迁出网点
				}
			}else{
				if(isParent && 0 != sc.getUserType()){//非本行且选择本级以及下级
					Condition con = new Condition();
					con.setSpecial_condition(" and out_bank_code in (select code from gap_organize where code1 = '"+sc.getBankcode()+"' or code2 = '" +sc.getBankcode() +"' or code3 = '"+ sc.getBankcode() +"')");
					PbConditionPartObj pcpo = new PbConditionPartObj(con);
					obj.addConditionPartObj(pcpo);
				}else if(!isParent){
					obj.addConditionPartObj(new ConditionPartObj("and", false, "out_bank_code", "=", sc.getBankcode(), false, false, ""));//非本行且不选择本级及下级
				}
				
				if(StringUtil.isNotEmpty(bankCode))
					obj.addConditionPartObj(new ConditionPartObj("and", false, "in_bank_code", "=", bankCode, false, false, ""));
			}
			
			// The value 0 is passed as a number, and this part alone gets data type 1. The other
			// parts keep their default.
			ConditionPartObj part = new ConditionPartObj("and", false, "migrate_flag", "=", 0, false, false, "");
			part.setDataType(1);
			obj.addConditionPartObj(part);
			
			Paging page= new Paging();
			page.setStartIndex(Integer.parseInt(request.getParameter("start")));
			page.setNowPage(Integer.parseInt(request.getParameter("page")));
			page.setNowPageNo(Integer.parseInt(request.getParameter("limit")));
			page.setLoadDataCount(true);
			ReturnPage returnPage = pbUserService.loadMigrateLog(sc,obj,page);
			writer=response.getWriter();
			String jsonArray = JsonUtil.getListViewPaging(returnPage, filedNames);
			writer.write(jsonArray);
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			response.setStatus(417);
			writer.write("加载数据失败,原因:"+StringEscapeUtils.escapeHtml(e.getMessage()));
		}
		return null;
	}
	
	/**
	 * 功能说明：加载所有迁移信息
	 */
	@RequestMapping(value="/loadMigrateAllLog.do",method=RequestMethod.POST)
	public Object loadMigrateAllLog(HttpServletRequest request,HttpServletResponse response){
		PrintWriter writer=null;
		response.setContentType("text/html;charset=UTF-8");
		try {
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute("session");
			Session sc = (Session) session.clone();
			String fns = request.getParameter("filedNames");
			String[] fileds=JsonUtil.getStringArray4Json(fns);
			List<String> filedNames=Arrays.asList(fileds);
			String jsonMap = request.getParameter("jsonMap");
			ConditionObj obj=ConditionObjUtils.getConditionObj(sc, jsonMap,request.getParameter("sort"));
			Paging page= new Paging();
			page.setStartIndex(Integer.parseInt(request.getParameter("start")));
			page.setNowPage(Integer.parseInt(request.getParameter("page")));
			page.setNowPageNo(Integer.parseInt(request.getParameter("limit")));
			page.setLoadDataCount(true);
			
			String inBankCode = request.getParameter("inBankCode");
			String outBankCode = request.getParameter("outBankCode");
			String userCode = request.getParameter("userCode");
			String identityNo = request.getParameter("identityNo");
			boolean isParent = Boolean.parseBoolean(request.getParameter("isParent"));
			if(StringUtil.isNotEmpty(inBankCode)){//迁入网点
				obj.addConditionPartObj(new ConditionPartObj("and", false, "in_bank_code", "=", inBankCode, false, false, ""));
			}
			if(StringUtil.isNotEmpty(outBankCode)){//迁出网点
				obj.addConditionPartObj(new ConditionPartObj("and", false, "out_bank_code", "=", outBankCode, false, false, ""));
			}
			if(StringUtil.isNotEmpty(userCode)){//用户号
				obj.addConditionPartObj(new ConditionPartObj("and", false, "user_code", "=", userCode, false, false, ""));
			}
			if(StringUtil.isNotEmpty(identityNo)){//员工号
				obj.addConditionPartObj(new ConditionPartObj("and", false, "identity_no", "=", identityNo, false, false, ""));
			}
			Condition con = new Condition();
			// The subtree scope uses the session bank code, but the own-branch scope below uses
			// getBelongOrgCode.
			if(isParent && 0 != sc.getUserType()){//本级以及下级
				con.setSpecial_condition("and (in_bank_code in (select code from gap_organize where code1 = '"+sc.getBankcode()+"' or code2 = '" +sc.getBankcode() +"' or code3 = '"+ sc.getBankcode() +"')" 
											+" or out_bank_code in (select code from gap_organize where code1 = '"+sc.getBankcode()+"' or code2 = '" +sc.getBankcode() +"' or code3 = '"+ sc.getBankcode() +"'))");
			}else if(!isParent){//本级
				con.setSpecial_condition("and (in_bank_code = '" + sc.getBelongOrgCode() + "'" +"or out_bank_code = '" + sc.getBelongOrgCode() + "')");
			}
			// The Condition is always added. When isParent is true and the user type is 0, no
			// special condition has been set, so no bank scope applies.
			PbConditionPartObj pcpo = new PbConditionPartObj(con);
			obj.addConditionPartObj(pcpo);
			ReturnPage returnPage = pbUserService.loadMigrateLog(sc,obj,page);
			writer=response.getWriter();
			String jsonArray = JsonUtil.getListViewPaging(returnPage, filedNames);
			writer.write(jsonArray);
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			response.setStatus(417);
			writer.write("加载数据失败,原因:"+StringEscapeUtils.escapeHtml(e.getMessage()));
		}
		return null;
	}
	
	/**
	 * 功能说明：迁出操作员
	 */
	@RequestMapping(value="/migrateOutUser.do",method=RequestMethod.POST)
	public void migrateOutUser(HttpServletRequest request,HttpServletResponse response){
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute("session");
			Session sc = (Session) session.clone();
			long[] ids = JsonUtil.getLongArray4Json(request.getParameter("userId"));
			List<PbUser> userList = pbUserService.loadPbUserByIds(ids);
			String outBankCode = request.getParameter("outBankCode");
			pbUserService.migrateOutUser(sc, userList, outBankCode);
			writer.write("用户迁出成功！");
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			response.setStatus(417);
			writer.write("设置失败，原因："+e.getMessage()+"！");
		}
	}
	
	/**
	 * 功能说明：迁入操作员、撤销迁出
	 */
	@RequestMapping(value="/migrateInUser.do",method=RequestMethod.POST)
	public void migrateInUser(HttpServletRequest request,HttpServletResponse response){
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			Session session = (Session) request.getSession().getAttribute("session");
			Session sc = (Session) session.clone();
			String logId = request.getParameter("log_id");
			boolean flag = Boolean.parseBoolean(request.getParameter("flag"));
			List<PbUserMigrateDTO> lists = new ArrayList<PbUserMigrateDTO>();
			PbUserMigrateDTO pmd = new PbUserMigrateDTO();
			pmd.setLog_id(Long.parseLong(logId));
			lists.add(pmd);
			pbUserService.migrateInUser(sc, lists, flag);
			if(flag)
				writer.write("用户迁入成功！");
			if(!flag)
				writer.write("撤销迁出成功！");
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			response.setStatus(417);
			writer.write("设置失败，原因："+e.getMessage()+"！");
		}
	}
	
	/**
	 * 功能说明：判断是否是最低一级的机构
	 */
	@RequestMapping("/estimateLevelnum.do")
	public Object estimateLevelnum(HttpServletRequest request,HttpServletResponse response){
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter writer = null;
		Session session = (Session) request.getSession().getAttribute("session");
		Session sc = (Session) session.clone();
		try{
			writer=response.getWriter();
			Long userId = Long.valueOf(request.getParameter("userId"));
			String userCode = request.getParameter("userCode");
			int levelNum = pbUserService.estimateLevelnum(userId,userCode, sc.getUserId(),sc.getUserCode(),sc.getUserType());
			if(levelNum ==1){
				writer.write(StringUtil.toStr(1));
			}else{
				writer.write(StringUtil.toStr(0));
			}
		}catch(Exception e){
			log.error(e.getMessage(),e);
			response.setStatus(417);
			writer.write("加载支付上限金额数据失败！ 原因： "+e.getMessage()+"！");
		}
		return null;
	}
	
	
}
