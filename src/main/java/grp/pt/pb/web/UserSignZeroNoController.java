/*
 * Spring MVC endpoints for the self-service counter. They manage sign-up records that tie
 * customers to zero-balance accounts, including a B2B variant kept as ZeroNoPropertyCCB, and the
 * operator users stored in PB_USER_SIGNZERO_NO. Each handler reads request parameters and builds a
 * model object. It then either hands the object to IUserSignZeroNoService or writes it straight
 * through BaseDAO.updateData with a table name and a column spec. The reply is a plain-text or
 * JSON string on the response writer. Failures are logged, and most handlers answer HTTP 417 with
 * the error text, so callers must tell success from failure by status rather than by body. The
 * deregistration endpoints that use BaseDAO set validity flags to 0, with a deletion timestamp
 * where the table has one, instead of removing rows.
 */
package grp.pt.pb.web;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.idgen.IdGen;
import grp.pt.pb.common.IBankAccountService;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.newuser.IUserSignZeroNoService;
import grp.pt.pb.newuser.UserSignZeroNo;
import grp.pt.pb.newuser.ZeroNoProperty;
import grp.pt.pb.newuser.ZeroNoPropertyCCB;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.trans.ITransService;
import grp.pt.pb.util.Base64;
import grp.pt.pb.util.ConditionObjUtils;
import grp.pt.pb.util.JsonUtil;
import grp.pt.pb.util.ParseTypeUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.BaseDAO;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;

import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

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
import org.springframework.web.multipart.MultipartFile;

/**
 * 自助柜面操作员管理
 */
@Controller
public class UserSignZeroNoController extends RootController {
	/**
	 * Failure handlers log the exception here before writing the error text. The two exceptions
	 * are the PbException branch of queryAgencyZeroAccountBycode and the writer-close guard in
	 * loadAutoSignAccounts.
	 */
	private static Logger log = Logger.getLogger(UserSignZeroNoController.class);
	/**
	 * Owns most of the persistence for sign-ups and operators. Handlers that bypass it call
	 * BaseDAO.updateData directly, passing a table name and a column spec.
	 */
	@Autowired
	IUserSignZeroNoService userSignZeroNoService;
	
	/**
	 * Used only by queryUserByZeroAccountcode. There, a non-null balance from queryAcctBalance is
	 * taken to mean the account may be signed.
	 */
	@Autowired
	private ITransService transService;
	
	/**
	 * Injected account lookup used only in queryUserByZeroAccountcode. The B2B handlers reach the
	 * account service through StaticApplication.getBankAccountService() instead.
	 */
	@Autowired
	private IBankAccountService bankAccountService;

	/**
	 * 更改证书
	 * @param req
	 * @param resp
	 * @return
	 */
	@RequestMapping("/updateUkey.do")
	public Object updateUkey(HttpServletRequest req, HttpServletResponse resp) {
		PrintWriter writer = null;
		try {
			resp.setContentType("text/html;charset=UTF-8");
			Session sc = copySession(req);
			writer = resp.getWriter();
			String ukeyCode = req.getParameter("ukey_code");
			// The certificate code goes straight to the service together with the session copy.
			// Success writes a fixed confirmation, and any failure answers 417 with the exception
			// message.
			userSignZeroNoService.updateUkey(sc, ukeyCode);
			writer.write("同步证书成功!");
		} catch (Exception e) {
			log.error("证书状态同步失败,原因：",e);
			resp.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("证书状态同步失败,原因:" + e.getMessage());
		}
		return null;
	}
	
	/**
	 * 重置密码
	 * @param req
	 * @param resp
	 * @return
	 */
	@RequestMapping("/resetPsw.do")
	public Object editPsw(HttpServletRequest req, HttpServletResponse resp) {
		PrintWriter writer = null;
		try {
			resp.setContentType("text/html;charset=UTF-8");
			Session sc = copySession(req);
			writer = resp.getWriter();
			Random r =new SecureRandom();
			int p = r.nextInt(899999);
			p=p+100000;
			String psw =p+"";
			String jsonArray ="{\"password\":\"123456\"}";
			// Writes a one-field JSON object whose password value is the literal 123456. This is
			// the same default that addusers stores and sendUserMessage sends by SMS.
			writer.write(jsonArray.toString());
		} catch (Exception e) {
			log.error("生成密码失败,原因：",e);
			// No status is set in this catch, so a failure comes back with the default status and
			// only the error text.
			writer.write("生成密码失败,原因:" + e.getMessage());
		}
		return null;
	}
	
	/**
	 * 更新操作员密码
	 * @param req
	 * @param resp
	 * @return
	 */
	@RequestMapping("/updatePsw.do")
	public Object updatePsw(HttpServletRequest req, HttpServletResponse resp) {
		PrintWriter writer = null;
		try {
			resp.setContentType("text/html;charset=UTF-8");
			Session sc = copySession(req);
			writer = resp.getWriter();
			BaseDAO baseDAO = StaticApplication.getBaseDAO();
			String userLoginCode =req.getParameter("userlogincode");
			// The password is stored as the Base64 of its GBK bytes, so "123456" becomes
			// "MTIzNDU2". addusers uses the same encoding, and secondSendMessage reverses it. A
			// missing userpsw parameter throws a NullPointerException here, before any update.
			String userPassWord = new String(Base64.encode(req.getParameter("userpsw").getBytes("GBK")),"GBK");
			UserSignZeroNo userNo = new UserSignZeroNo();
			userNo.setUser_login_code(userLoginCode);
			userNo.setUser_password(userPassWord);//使用base64编码
			// Only the login code and the password are filled on the object. The spec names
			// USER_PASSWORD before '#' and USER_LOGIN_CODE after it. In every direct updateData
			// call in this controller, the part after '#' names the field filled from the
			// identifying request value.
			baseDAO.updateData("PB_USER_SIGNZERO_NO", "USER_PASSWORD#USER_LOGIN_CODE", userNo);
			writer.write("自助柜面操作员更新密码成功");
		} catch (Exception e) {
			log.error("自助柜面操作员更新密码失败,原因：",e);
			// Unlike most handlers, this one sets no 417 status on failure.
			writer.write("自助柜面操作员更新密码失败,原因:" + e.getMessage());
		}
		return null;
	}
	
	/**
	 * 修改零余额账户的信息
	 * @param req
	 * @param resp
	 * @return
	 */
	@RequestMapping("/updatezeronopro.do")
	public Object updateZeroNoPro(HttpServletRequest req, HttpServletResponse resp) {
		PrintWriter writer = null;
		try {
			resp.setContentType("text/html;charset=UTF-8");
			Session sc = copySession(req);
			writer = resp.getWriter();
			// Only the account code, customer name, loader name and ID number come from the
			// request. The edit time is stamped here as yyyy-MM-dd HH:mm:ss, and isvalide 1 is
			// carried on the object passed to updateZeroNo.
			ZeroNoProperty userNo = new ZeroNoProperty();
			userNo.setAccountcode(req.getParameter("account_code"));			
			userNo.setCustomname(req.getParameter("user_name"));
			userNo.setLoadername(req.getParameter("loadName"));
			userNo.setIdno(req.getParameter("loadIdNo"));
			userNo.setEditdate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			userNo.setIsvalide(1);
			userSignZeroNoService.updateZeroNo(sc, userNo);
			writer.write("自助柜面客户信息更新成功!");
		} catch (Exception e) {
			log.error("自助柜面客户信息更新失败,原因：",e);
			resp.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("自助柜面客户信息更新失败,原因:" + e.getMessage());
		}
		return null;
	}
	
	/**
	 * 修改用户信息接口
	 * @param req
	 * @param resp
	 * @return
	 */
	@RequestMapping("/updateUser.do")
	public Object editUser(HttpServletRequest req, HttpServletResponse resp) {
		PrintWriter writer = null;
		try {
			resp.setContentType("text/html;charset=UTF-8");
			Session sc = copySession(req);
			writer = resp.getWriter();
			UserSignZeroNo userNo = new UserSignZeroNo();
			// sign_id must parse as a long. A missing or non-numeric value throws
			// NumberFormatException before the service is called, and the catch answers 417.
			userNo.setSign_id(Long.parseLong(req.getParameter("sign_id")));
			userNo.setUser_login_code(req.getParameter("userlogincode"));
			userNo.setSign_name(req.getParameter("user_name"));
			userNo.setPaper_no(req.getParameter("userLiNo"));
			userNo.setPhone_no(req.getParameter("signPhone"));
			userNo.setUser_card_type(req.getParameter("cardType"));
			userSignZeroNoService.editUser(sc, userNo);
			writer.write("自助柜面操作员信息修改成功!");
		} catch (Exception e) {
			log.error("自助柜面操作员信息修改失败,原因：",e);
			resp.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("自助柜面操作员信息修改失败,原因:" + e.getMessage());
		}
		return null;
	}
	
	/**
	 * 交库换证接口
	 * @param req
	 * @param resp
	 * @return
	 */
	@RequestMapping("/editukey.do")
	public Object editUkey(HttpServletRequest req, HttpServletResponse resp) {
		PrintWriter writer = null;
		try {
			resp.setContentType("text/html;charset=UTF-8");
			Session sc = copySession(req);
			writer = resp.getWriter();
			UserSignZeroNo userNo = new UserSignZeroNo();
			userNo.setUser_login_code(req.getParameter("userlogincode"));
			userNo.setUser_name(req.getParameter("user_name"));
			userNo.setUkey_code(req.getParameter("ukeycode"));
			// The previous certificate code travels beside the object, so the service receives
			// both the old and the new ukey code for the same login code and ID number.
			String oldUkeyCode =req.getParameter("oldukeycode");//历史证书号码
			userNo.setLi_no(req.getParameter("lino"));
			userSignZeroNoService.editUkey(sc, userNo, oldUkeyCode);
			writer.write("自助柜面操作员uKey变更成功!");
		} catch (Exception e) {
			log.error("自助柜面操作员uKey变更失败,原因：",e);
			resp.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("自助柜面操作员uKey变更失败,原因:" + e.getMessage());
		}
		return null;
	}

	/**
	 * 添加零余额账户信息 (B2B 自助对公自助柜面)
	 * 
	 * @param req
	 * @param resp
	 */
	@RequestMapping("/addzeronoproForCCB.do")
	public void addzeronoproForCCB(HttpServletRequest req,
			HttpServletResponse resp) {
		PrintWriter writer = null;
		try {
			resp.setContentType("text/html;charset=UTF-8");
			writer = resp.getWriter();
			Session sc = copySession(req);

			// The account is looked up by number with the fixed first argument "12". Its name,
			// organisation, agency code and agency name fill the record. The division code and
			// customer id come from the request, and the bank code comes from the session.
			String account_no = req.getParameter("accountNo");
			// 带出核心相关字段
			BankAccount bank_account = StaticApplication.getBankAccountService().getAccountByAccountNo("12", account_no, null);
			
			// An unknown account stops here with a PbException, so the following block only ever
			// runs with a non-null account.
			if(bank_account == null){
				throw new PbException("零余额账号为" + account_no + "不存在!");
			}

			ZeroNoPropertyCCB userNo = new ZeroNoPropertyCCB();

			if (bank_account != null) {
				userNo.setAdmdiv_code(req.getParameter("admdivCode"));
				userNo.setAccount_name(bank_account.getAccount_name());
				userNo.setAccount_no(account_no);// 核心账户
				userNo.setCust_id(req.getParameter("custId"));
				userNo.setDep_id(bank_account.getOrg_code());// 所属机构
				userNo.setDep_pro_code(bank_account.getAgency_code());
				userNo.setDep_pro_name(bank_account.getAgency_name());
				userNo.setBank_code(sc.getBankcode());
				
			}
			// The assembled B2B record goes to the service with no session.
			userSignZeroNoService.addZeroNoForCCB(userNo);

			writer.write("自助柜面客户签约成功!");

		} catch (Exception e) {

			log.error("自助柜面客户签约失败,原因：", e);
			resp.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			// 捕获主键冲突
			if (e.getMessage().contains("ORA-00001")) {
				// A unique-key error from the database is reported as "this customer number's
				// account is already signed". Any other error passes its own message through.
				writer.write("自助柜面客户签约失败,原因:" + "该客户号对应帐号已经签约");
			} else {
				writer.write("自助柜面客户签约失败,原因:" + e.getMessage());
			}

		}

	}
	/**
	 * 批量删除自助柜员账户 (B2B 对公自助柜面)
	 * 
	 */
	@RequestMapping("/removeZeronoproForCCB.do")
	public void removeZeronoproForCCB(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			String json = request.getParameter("jsonMap");
			// jsonMap must be a JSON array of objects that each carry cust_id and account_no. For
			// example, [{"cust_id":"C1","account_no":"A1"}] yields one pair. A missing key makes
			// getString throw, so the service is never called and nothing in the batch is removed
			// by this request.
			JSONArray jsonarray = JSONArray.fromObject(request
					.getParameter("jsonMap"));
			List<ZeroNoPropertyCCB> list = new ArrayList<ZeroNoPropertyCCB>();
			for (int i = 0; i < jsonarray.size(); i++) {
				JSONObject jsonObj = jsonarray.getJSONObject(i);
				ZeroNoPropertyCCB znp = new ZeroNoPropertyCCB();
				znp.setCust_id(jsonObj.getString("cust_id"));
				znp.setAccount_no(jsonObj.getString("account_no"));
				list.add(znp);
			}
			// The whole batch is handed over in a single service call.
			userSignZeroNoService.removeZeroNoProForCCB(list);
			writer.write("删除成功!");

		} catch (Exception e) {

			log.error("删除自助柜面签约账户失败,原因：", e);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("删除失败,原因:" + e.getMessage());
		}

	}

	/**
	 * 查询已签约账户
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/loadSignAccountCCB.do")
	public Object loadSignAccountCCB(HttpServletRequest request,
			HttpServletResponse response) {

		PrintWriter writer = null;

		try {
			response.setContentType("text/html;charset=UTF-8");

			writer = response.getWriter();
			Session sc = copySession(request);
			String admdivCode = request.getParameter("admdivCode");
			String taskState = request.getParameter("taskState");
			String accountNo = request.getParameter("accountcode");// 账户号码
			String cutsId = request.getParameter("usersCode");// 客户号
			// filedNames arrives as a JSON array of column names. It is converted to a List and
			// handed to getListViewPaging along with the page.
			String[] fileds = JsonUtil.getStringArray4Json(request
					.getParameter("filedNames"));
			List<String>

			filedNames = Arrays.asList(fileds);

			Paging page = new Paging();
			page.setLoadDataCount(true);
			String jsonArray = null;

			// start, page and limit must all be present integers. A missing one throws
			// NumberFormatException, which this handler's catch reports as text without a 417
			// status.
			page.setStartIndex(Integer.parseInt(request.getParameter("start")));
			page.setNowPage(Integer.parseInt(request.getParameter("page")));
			page.setNowPageNo(Integer.parseInt(request.getParameter("limit")));

			// The service returns every row matching the division, task state, account number and
			// customer number.
			List<?> list = userSignZeroNoService.queryZeroProsForCCB(sc,
					admdivCode, taskState, accountNo, cutsId);
			// The size of that full list becomes the page's total count.
			page.setDataCount(list.size());

			ReturnPage returnPage = new ReturnPage(list, page);

			jsonArray = JsonUtil.getListViewPaging(returnPage, filedNames);

			response.getWriter().write(jsonArray.toString());

		} catch (Exception e) {
			log.error("查询账户信息失败,原因：", e);
			writer.write("查询账户信息失败,原因:" + e.getMessage());
		}
		return null;
	}
	/**
	 * 导入自助柜面零余额账户信息--B2B对公版
	 * 
	 * @param file
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = "/importZeroNoProForCCB.do", method = RequestMethod.POST)
	public void importZeroNoPro(
			@RequestParam(value = "file") MultipartFile file,
			HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		// The content type is set before the try, so even an early failure replies as UTF-8 text.
		response.setContentType("text/html;charset=UTF-8");
		try {
			request.setCharacterEncoding("utf-8");
			writer = response.getWriter();
			// The uploaded file's input stream is passed straight to the service, which reports
			// content problems as PbException.
			userSignZeroNoService.importZeroNoProForCCB(file.getInputStream());
			writer.write("{'success':'true','mess':'导入成功!'}");
		} catch (PbException e) {			
			log.error("导入失败", e);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			// Both the success body and the failure bodies carry 'success':'true' in single-quoted
			// text, so the 417 status is the only failure marker. A PbException message is shown
			// to the user, while any other exception gets a generic "ask the administrator to
			// check the log" text.
			writer.write("{'success':'true','mess':'导入失败，原因:" +e.getMessage()+"'}");
		} catch (Exception e) {
			log.error("导入失败", e);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("{'success':'true','mess':'导入失败，原因:请联系管理员检查日志'}");
		}
	}

	/**
	 * 零余额账户停用/启用 (B2B 对公自助柜面)
	 * 
	 */
	@RequestMapping("/invalidZeronoproForCCB.do")
	public void invalidZeronoproForCCB(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		// The label defaults to "作废". Only status "1" switches it to "启用"; any other value, null
		// included, keeps "作废" in both the success and the failure messages.
		String respMsg = "作废";
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			JSONArray jsonarray = JSONArray.fromObject(request
					.getParameter("jsonMap"));
			String status = request.getParameter("status");
			if ("1".equals(status)) {
				respMsg = "启用";
			}
			List<ZeroNoPropertyCCB> list = new ArrayList<ZeroNoPropertyCCB>();
			for (int i = 0; i < jsonarray.size(); i++) {
				JSONObject jsonObj = jsonarray.getJSONObject(i);
				ZeroNoPropertyCCB znp = new ZeroNoPropertyCCB();
				znp.setCust_id(jsonObj.getString("cust_id"));
				znp.setAccount_no(jsonObj.getString("account_no"));
				// Every entry in the batch gets the same status string from the request.
				znp.setAccount_status(status);
				list.add(znp);
			}
			userSignZeroNoService.invalidZeroNoProForCCB(list);
			writer.write(respMsg + "成功!");
		} catch (Exception e) {
			log.error(respMsg + "自助柜面签约账户失败,原因：", e);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write(respMsg + "失败,原因:" + e.getMessage());
		}
	}

	/**
	 * 更新零余额账户信息 (B2B 自助对公自助柜面)
	 * 
	 * @param request
	 * @param response
	 */
	@RequestMapping("/editZeronoproForCCB.do")
	public void editZeronoproForCCB(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();

			ZeroNoPropertyCCB znp = new ZeroNoPropertyCCB();
			znp.setAccount_name(request.getParameter("accountName"));
			znp.setAccount_no(request.getParameter("accountNo"));
			znp.setAdmdiv_code(request.getParameter("admdivCode"));
			znp.setCust_id(request.getParameter("custId"));// 客户号
			znp.setDep_id(request.getParameter("depId"));// 所属机构
			znp.setDep_pro_code(request.getParameter("depProCode"));
			znp.setDep_pro_name(request.getParameter("depProName"));
			// oriAccountNo and oriCustId identify the stored record, so the submitted account
			// number or customer id may differ from them. For example, moving C1/A1 to C1/A2 sends
			// znp carrying A2 together with the original values A1 and C1.
			String oriAccountNo = request.getParameter("oriAccountNo");
			String oriCustId = request.getParameter("oriCustId");

			userSignZeroNoService.editZeroNoProForCCB(znp, oriAccountNo,
					oriCustId);
			writer.write("更新成功!");

		} catch (Exception e) {
			log.error("更新签约账户失败,原因：", e);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			// 捕获主键冲突
			if (e.getMessage().contains("ORA-00001")) {
				// A unique-key error here means the new customer number and account pair is
				// already taken by another record.
				writer.write("更新失败,已存在相同B2B客户号和帐号");
			} else {
				writer.write("更新失败,原因:" + e.getMessage());
			}

		}

	}

	/**
	 * 添加零余额账户信息
	 * 
	 * @param req
	 * @param resp
	 * @return
	 */
	@RequestMapping("/addzeronopro.do")
	public Object addZeroNoPro(HttpServletRequest req, HttpServletResponse resp) {
		PrintWriter writer = null;
		try {
			resp.setContentType("text/html;charset=UTF-8");
			Session sc = copySession(req);
			writer = resp.getWriter();

			ZeroNoProperty userNo = new ZeroNoProperty();
			// The form names differ from the property names throughout this method. For example,
			// agency_code fills the customer number and blongOrg fills the owning organisation.
			userNo.setCustomno(req.getParameter("agency_code"));
			userNo.setAccountcode(req.getParameter("account_code"));
			userNo.setCustomname(req.getParameter("user_name"));
			userNo.setBelongorg(req.getParameter("blongOrg"));
			userNo.setBankcode(sc.getBankcode());
			// A new sign-up starts with customer status "0". It is also marked valid (isvalide 1)
			// further down.
			String CustomStatus ="0";
			userNo.setCtmstatus(CustomStatus);

			userNo.setLino(req.getParameter("liNo"));
			userNo.setOrgcode(req.getParameter("accountTypeCode"));
			userNo.setAccountname(req.getParameter("account_name"));
			userNo.setAdmdivcode(req.getParameter("admdiv_code"));
			userNo.setLoadername(req.getParameter("loadName"));
			userNo.setIdtype(req.getParameter("loadIdType"));
			userNo.setIdno(req.getParameter("loadIdNo"));
			userNo.setSignname(req.getParameter("signName"));
			userNo.setSigntel(req.getParameter("signPhone"));
			userNo.setContact(req.getParameter("contact"));
			userNo.setTelephoneno(req.getParameter("phone_no"));
			userNo.setAddress(req.getParameter("address"));
			userNo.setEmail(req.getParameter("e_mail"));
			userNo.setIsvalide(1);
			// The creation time is stored as text in yyyy-MM-dd HH:mm:ss form.
			userNo.setCreatedate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			userNo.setSigncardtype(req.getParameter("signCardType"));
			userNo.setSigncardno(req.getParameter("signCardNo"));
			// Each sign-up gets a fresh numeric id from IdGen. default_account is expected as "0"
			// or "1", the codes that loadSignAccountPros later shows as 否 and 是.
			userNo.setSignid(IdGen.genNumId());
			//是否为默认账户
			userNo.setDefaultaccount(req.getParameter("default_account"));
			userSignZeroNoService.addZeroNo(sc, userNo);
			writer.write("自助柜面客户签约成功!");
		} catch (Exception e) {
			log.error("自助柜面客户签约失败,原因：", e);
			resp.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("自助柜面客户签约失败,原因:" + e.getMessage());
		}
		return null;
	}

	/**
	 * 更新签约信息结口
	 * 
	 * @param req
	 * @param resp
	 * @return
	 */
	@RequestMapping("/updateZeroAccountSign.do")
	public Object updateZeroAccountSign(HttpServletRequest req,
			HttpServletResponse resp) {
		PrintWriter writer = null;
		try {
			resp.setContentType("text/html;charset=UTF-8");
			Session sc = copySession(req);
			writer = resp.getWriter();

			ZeroNoProperty userNo = new ZeroNoProperty();
			// sign_id selects the record and must be numeric. Unlike addZeroNoPro, this method
			// sets no bank code, status, validity or creation date; it stamps an edit time
			// instead.
			userNo.setSignid(Long.parseLong(req.getParameter("sign_id")));
			userNo.setCustomno(req.getParameter("agency_code"));
			userNo.setAccountcode(req.getParameter("account_code"));
			userNo.setCustomname(req.getParameter("user_name"));
			userNo.setBelongorg(req.getParameter("blongOrg"));

			userNo.setLino(req.getParameter("liNo"));
			userNo.setOrgcode(req.getParameter("accountTypeCode"));
			userNo.setLoadername(req.getParameter("loadName"));
			userNo.setIdtype(req.getParameter("loadIdType"));
			userNo.setIdno(req.getParameter("loadIdNo"));
			userNo.setSignname(req.getParameter("signName"));
			userNo.setSigntel(req.getParameter("signPhone"));
			userNo.setContact(req.getParameter("contact"));
			userNo.setTelephoneno(req.getParameter("phone_no"));
			userNo.setAddress(req.getParameter("address"));

			userNo.setEditdate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date()));
			userNo.setSigncardtype(req.getParameter("signCardType"));
			userNo.setSigncardno(req.getParameter("signCardNo"));

			userSignZeroNoService.updateZeroAccountSign(sc, userNo);
			writer.write("更新签约信息成功!");
		} catch (Exception e) {
			log.error("更新签约信息失败,原因：", e);
			resp.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("更新签约信息失败,原因:" + e.getMessage());
		}
		return null;
	}

	/**
	 * 添加零余额账户信息-BOC版
	 * 
	 * @param req
	 * @param resp
	 * @return
	 */
	@RequestMapping("/addBocZeroNoPro.do")
	public Object addBocZeroNoPro(
			ZeroNoProperty znp,
			HttpServletRequest req, HttpServletResponse resp) {
		PrintWriter writer = null;
		try {
			resp.setContentType("text/html;charset=UTF-8");
			Session sc = copySession(req);
			writer = resp.getWriter();
			// Spring binds znp from the request parameters. The bank code, validity 1, creation
			// time and a new signid are then forced here, replacing any same-named values the form
			// sent.
			znp.setBankcode(sc.getBankcode());
			znp.setIsvalide(1);
			znp.setCreatedate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			znp.setSignid(IdGen.genNumId());
			userSignZeroNoService.addZeroNo(sc, znp);
			writer.write("自助柜面客户签约成功!");
		} catch (Exception e) {

			log.error("自助柜面客户签约失败,原因：", e);
			resp.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("自助柜面客户签约失败,原因:" + e.getMessage());

		}
		return null;
	}
	
	/**
	 * 自助柜面操作员添加接口
	 * 
	 * @param req
	 * @param resp
	 * @return
	 */
	@RequestMapping("/addusers.do")
	public Object addusers(HttpServletRequest req, HttpServletResponse resp) {
		PrintWriter writer = null;
		Calendar c = Calendar.getInstance();
		int nowYear =c.get(c.YEAR);
		try {
			resp.setContentType("text/html;charset=UTF-8");
			Session sc = copySession(req);
			writer = resp.getWriter();

			UserSignZeroNo userNo = new UserSignZeroNo();
			// A new operator gets a generated sign_id, validity 1, and the bank code of the
			// session.
			userNo.setSign_id(IdGen.genNumId());
			userNo.setAgency_code(req.getParameter("agency_code"));
			userNo.setAccount_code(req.getParameter("account_code"));
			userNo.setUser_login_code(req.getParameter("user_code"));
			userNo.setUkey_code(req.getParameter("ukey_code"));
			userNo.setUser_name(req.getParameter("user_name"));
			userNo.setSign_name(req.getParameter("signName"));
			userNo.setPhone_no(req.getParameter("phoneno"));
			userNo.setLi_no(req.getParameter("lino1"));
			userNo.setPaper_no(req.getParameter("userLiNo"));
			userNo.setCis_valide(1l);
			// The default password is stored in the same Base64-over-GBK form as updatePsw, so the
			// stored value is "MTIzNDU2".
			userNo.setUser_password(new String(Base64.encode("123456".getBytes("GBK")),"GBK"));//默认密码123456
			userNo.setUser_card_type(req.getParameter("cardType"));
			userNo.setBankcode(sc.getBankcode());

			userSignZeroNoService.addusers(sc, userNo);
			writer.write("自助柜面操作员添加成功!");
		} catch (Exception e) {
			log.error("自助柜面操作员添加失败,原因：", e);
			resp.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("自助柜面操作员添加失败,原因:" + e.getMessage());
		}
		return null;
	}

	/**
	 * 自助柜面操作员添加接口（短信发送）
	 * 
	 * @param req
	 * @param resp
	 * @return
	 */
	@RequestMapping("/sendUserMessage.do")
	public Object sendUserMessage(HttpServletRequest req, HttpServletResponse resp) {
		PrintWriter writer = null;
		try {
			resp.setContentType("text/html;charset=UTF-8");
			Session sc = copySession(req);
			writer = resp.getWriter();
               //短信功能，服务id,账户号，操作员号，手机号，密码
			String agency_code = req.getParameter("agency_code");
			String account_code = req.getParameter("account_code");
			String user_code = req.getParameter("user_code");
			String phoneno = req.getParameter("phoneno");
			// The SMS carries the plain default password, matching the value addusers stores for a
			// new operator.
			String passWord = "123456";//默认密码123456
            // Success writes no body, so callers get an empty response with the default status. A
            // failure answers 417 with a fixed "please resend" text.
            userSignZeroNoService.sendUserMessage(sc,agency_code,account_code,user_code,phoneno,passWord);
		} catch (Exception e) {
			log.error("短信发送失败,原因：", e);
			resp.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("请重新发送短信！");
		}
		return null;
	}
	
	/**
	 * 重发短信
	 * @param req
	 * @param resp
	 * @return
	 */
	@RequestMapping("/secondSendMessage.do")
	public Object secondSendMessage(HttpServletRequest req, HttpServletResponse resp) {
		PrintWriter writer = null;
		try {
			resp.setContentType("text/html;charset=UTF-8");
			Session sc = copySession(req);
			writer = resp.getWriter();
			String sign_id = req.getParameter("sign_id");
			// The operator record is loaded by the sign_id string. If no record is found, the
			// getters below throw, and the reply is 417 with a fixed failure text.
			UserSignZeroNo userSignZeroNo = userSignZeroNoService.queryUserSignZeroNo(sign_id); 
			String agency_code = userSignZeroNo.getAgency_code(); 
			String account_code = userSignZeroNo.getAccount_code();
			String user_code = userSignZeroNo.getUser_login_code();
			String phoneno = userSignZeroNo.getPhone_no();
			// Reverses the Base64-over-GBK storage used by addusers and updatePsw, so the
			// operator's current plain password is resent. For example, "MTIzNDU2" decodes to
			// "123456".
			String passWord = new String(Base64.decode(userSignZeroNo.getUser_password().getBytes("GBK")),"GBK");
            userSignZeroNoService.sendUserMessage(sc,agency_code,account_code,user_code,phoneno,passWord);
            writer.write("重发短信成功！");
		} catch (Exception e) {
			log.error("重发短信失败,原因：", e);
			resp.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("重发短信失败！");
		}
		return null;
	}
	
	
	
	/**
	 * 从core中查询该用户
	 * 
	 * @param req
	 * @param resp
	 * @return
	 */
	@RequestMapping("/queryUserFromDB.do")
	public Object queryUserFromDB(HttpServletRequest req,
			HttpServletResponse resp) {
		PrintWriter writer = null;
		try {
			resp.setContentType("text/html;charset=UTF-8");
			Session sc = copySession(req);
			writer = resp.getWriter();
			// trim() needs account_code to be present. If it is absent, the exception reaches the
			// catch and is answered with 417.
			String accountcode = req.getParameter("account_code").trim();
			List<Map> resList = userSignZeroNoService.queryZeroProsFromDB(sc,
					accountcode);
			if(resList.isEmpty()){
				throw new Exception("零余额账号不存在！");
			}else{
			//根据客户号返回其他信息
				Map<String,String> m = resList.get(0);  
			    // The customer number of the first matching sign-up is used as the agency_code
			    // that the operator query filters on.
			    String customno = m.get("customno");
			    BaseDAO baseDAO = StaticApplication.getBaseDAO();
			    // 转义单引号，防止拼接的SQL被篡改
			    List<Map> list=  baseDAO.queryForList("select * from pb_user_signzero_no "
			    		+ "where bankcode = '"+ String.valueOf(sc.getBankcode()).replace("'", "''") + "' and agency_code = "
			    				+ "'" + String.valueOf(customno).replace("'", "''") +"' order by USER_LOGIN_CODE DESC");
			    String userno ="";
			    //查看当前用户是该机构的第几个用户
			    if(list.isEmpty()||list == null){
			    	// The first operator for a customer number gets the suffix _001.
			    	userno =customno+"_001";
			    }else{
			    	// Rows come back sorted descending by login code, so the first row holds the
			    	// highest suffix. Three-digit zero padding keeps this string order equal to
			    	// numeric order up to 999.
			    	String userNoInDB = (String)list.get(0).get("user_login_code");
			    	// The number after the last '_' is incremented. For example, "C100_007" gives
			    	// 8 and "C100_008", "C100_042" gives 43 and "C100_043", and "C100_999" gives
			    	// 1000, which is refused below. A non-numeric suffix makes parseInt throw.
			    	int i = Integer.parseInt(userNoInDB.substring(userNoInDB.lastIndexOf("_")+1))+1;
			    	if(i<10){
			    		userno = customno+"_00"+i;
			    	}else if(i<100){
			    		userno = customno+"_0"+i;
			    	}else if(i<1000){
			    		userno = customno+"_"+i;
			    	}else
					{
						throw new Exception("该网点操作员已达到上限");
					}
			    	
			    }
				
			    String customname = m.get("customname");
			    String lino = m.get("lino");
			    
					// nextInt(899999) yields 0 to 899998, and 100000 is added. The password is
					// therefore always six digits in 100000 to 999998; a draw of 0 gives "100000".
					Random r =new SecureRandom();
					int p = r.nextInt(899999);
					p=p+100000;
					String psw =p+"";
					
				    // The reply is built by string concatenation with the keys customno1,
				    // customname1, lino1, userno and password.
				    String jsonArray = "{\"customno1\":"+"\""+customno+"\""+","+
					"\"customname1\":"+"\""+customname+"\""+","
					+ "\"lino1\":"+"\""+lino+"\"" +","
					+ "\"userno\":"+"\""+userno+"\""+","
					+ "\"password\":"+"\""+psw+"\""+ "}";
					
					writer.write(jsonArray.toString());
				}
		}catch (Exception e) {
			log.error("查询账户信息失败,原因：", e);
			resp.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("查询核心账户信息失败,原因:" + e.getMessage());
		}
		return null;
	}

	/**
	 * 通过零余额帐户生成相关属性-B2B版
	 * @param req
	 * @param resp
	 * @return
	 */
	@RequestMapping("/queryUserByAccountcode.do")
	public Object queryUserByAccountcode(HttpServletRequest req,
			HttpServletResponse resp) {	
		PrintWriter writer = null;
		try {
			resp.setContentType("text/html;charset=UTF-8");
			Session sc = copySession(req);
			writer = resp.getWriter();
			String accountcode = req.getParameter("account_code");	
			// A result of 0 from checkZeroNo rejects the account as not held at this bank. Any
			// other value proceeds.
			int result =userSignZeroNoService.checkZeroNo(sc,accountcode);
			if(result ==0) {
				throw new Exception("该账户不是本行账户，请到指定银行签约！");
			}else{
			//零余额账号带出的相关属性
			 List<String> resList = new ArrayList<String>();
             resList.add("单位零余额账户");
             resList.add("账户名称");
             resList.add("开户行");
             resList.add("O08861");
             resList.add("客户号");
             resList.add("客户名称");
             resList.add("所属机构");
             resList.add("0");//客户状态
             resList.add("营业执照号码");
             resList.add("组织机构代码");
             resList.add("法人代表名称");
             resList.add("法人证件类型");
             resList.add("法人证件号码111");
             resList.add("传真");
             resList.add("邮编");
             resList.add("联系人");
             resList.add("电话");
             resList.add("地址");
			// The reply is taken from fixed positions in resList: agency_code from index 1,
			// user_name from index 2, and so on. Index 7 is the customer status, which must equal
			// "0". sign_id is always the empty string and document_type is always "7".
			if(!resList.get(7).equals("0")){
				throw new Exception("客户状态不正常，无法完成签约操作！");
			 }else{
				 //返回零余额相关属性
				String jsonArray = "{\"sign_id\":"+"\""+""+"\""+","+
				"\"agency_code\":"+"\""+resList.get(1)+"\""+","
				+ "\"user_name\":"+"\""+resList.get(2)+"\"" +","
				+ "\"blong_org\":"+"\""+resList.get(3)+"\""+","
				+ "\"zeroaccountcode\":"+"\""+accountcode+"\""+","
				+ "\"document_type\":"+"\""+"7"+"\""+","
				+ "\"li_no\":"+"\""+resList.get(5)+"\""+","
				+ "\"account_type_code\":"+"\""+resList.get(6)+"\""+","
				+ "\"loader\":"+"\""+resList.get(7)+"\""+","
				+ "\"id_type\":"+"\""+resList.get(8)+"\""+","
				+ "\"id_no\":"+"\""+resList.get(9)+"\""+","
				+ "\"contact\":"+"\""+resList.get(12)+"\""+","
				+ "\"telephone_no\":"+"\""+resList.get(13)+"\""+","
				+ "\"e_mail\":"+"\""+resList.get(14)+"\""+","
				+ "\"address\":"+"\""+resList.get(15)+"\""+
				"}";
				writer.write(jsonArray.toString());
			 	}
			}
		} catch (Exception e) {
			log.error("查询账户信息失败,原因：", e);
			resp.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("账户添加失败,原因:" + e.getMessage());
		}
		return null;
	}
	
	/**
	 * 查询坐席这笔交易的零余额账号信息----B2B对公
	 * 
	 */
	@RequestMapping("/queryAgencyZeroAccountBycode.do")
	public void queryAgencyZeroAccountBycode(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			// This handler sets no content type, unlike most others here.
			writer = response.getWriter();
			String account_no = request.getParameter("account_code");
			// Uses the same lookup with "12" as addzeronoproForCCB. The five keys written below
			// are the parameter names that editZeronoproForCCB reads: admdivCode, depProCode,
			// depProName, depId and accountName.
			BankAccount bankAccount = StaticApplication.getBankAccountService().getAccountByAccountNo("12", account_no, null);
			if(bankAccount == null){
				throw new PbException("该零余额帐号不存在");
			}
			String jsonArray = "{\"admdivCode\":"+"\""+bankAccount.getAdmdiv_code()+"\""+","+
			"\"depProCode\":"+"\""+bankAccount.getAgency_code()+"\""+","
			+ "\"depProName\":"+"\""+bankAccount.getAgency_name()+"\"" +","
			+ "\"depId\":"+"\""+bankAccount.getOrg_code()+"\""+","
			+ "\"accountName\":"+"\""+bankAccount.getAccount_name()+"\""+ "}";
			writer.write(jsonArray);
		} catch (PbException e) {
			// An unknown account answers 417 with its own message and is not logged. Other errors
			// are logged and answered with a generic text.
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write(e.getMessage());
		} catch (Exception e) {
			log.error("查询零余额帐号失败", e);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("查询零余额帐号失败,请检查日志");
		}

	}
	
	/**
	 * 通过客户号和零余额账户查询信息
	 * @param req
	 * @param resp
	 * @return
	 */
	@RequestMapping("/querySignByCustomAndZeroAccount.do")
	public Object querySignByCustomAndZeroAccount(HttpServletRequest req,
			HttpServletResponse resp) {
		PrintWriter writer = null;
		try {
			resp.setContentType("text/html;charset=UTF-8");
			
			writer = resp.getWriter();
			String accountcode = req.getParameter("account_code");
			String customNo = req.getParameter("customno");
			List<Map> list = userSignZeroNoService.queryByCustomAndZeroAccount(accountcode,customNo);
			// Only the first row is returned. An empty result throws IndexOutOfBoundsException,
			// which is answered with 417.
			Map<String,String> map = list.get(0);
		    JSONObject json = JSONObject.fromObject(map);
			writer.write(json.toString());
		} catch (Exception e) {
			log.error("查询账户信息失败,原因：", e);
			resp.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("用户查询失败,原因:" + e.getMessage());
		}
		return null;
	}
	/**
	 * 根据零余额更改签约信息(B2B对公)
	 */
	@RequestMapping("/updateSignProByZeroNo.do")
	public void updateSignProByZeroNo(ZeroNoProperty znp,HttpServletRequest req,
			HttpServletResponse resp){
		PrintWriter writer = null;
		// znp is bound by Spring from the request. The edit time is stamped before the try, so it
		// is set even if getWriter then fails.
		znp.setEditdate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		try {
			resp.setContentType("text/html;charset=UTF-8");
			writer = resp.getWriter();
			userSignZeroNoService.updateSignPro(znp);
			writer.write("自助柜面签约信息修改成功!");
		} catch (Exception e) {
			log.error("自助柜面操作员信息修改失败,原因：",e);
			resp.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("自助柜面操作员信息修改失败,原因:" + e.getMessage());
		}
	}
	
	
	/**
	 * 查询零余额账户是否可以签约
	 * 
	 * @param req
	 * @param resp
	 */
	@RequestMapping("/queryUserByZeroAccountcode.do")
	public void queryUserByZeroAccountcode(HttpServletRequest req,
			HttpServletResponse resp){
		resp.setContentType("text/html;charset=UTF-8");
		String accountNo = req.getParameter("account_code");
		PrintWriter writer = null;
		Session sc = copySession(req);
		try {
			writer = resp.getWriter();
			// A voucher carrying only the payer account number is built solely to ask transService
			// for the balance.
			PayVoucher voucher = new PayVoucher();
			voucher.setPay_account_no(accountNo);
			// The account must first exist in the local account table. Otherwise a
			// RuntimeException is written back as error text.
			BankAccount account = bankAccountService.loadAccountByAccountNo(accountNo);
			if(account == null){				
				throw new RuntimeException("此单位零余额没有在柜面系统维护！");
			}
			BigDecimal acctAmt = transService.queryAcctBalance(sc, voucher);
			// A non-null balance means the account may be signed. A null balance answers 417.
			// Exceptions go to the catch, which writes text without setting a status.
			if(acctAmt != null){
				writer.write("账户可以进行签约！");
			}else{
				resp.setStatus(417);
				writer.write("账户不存在！");	
			}
		}catch(Exception e){
			log.error("查询账户信息失败,原因：",e);
			writer.write("查询账户信息失败,原因:" + e.getMessage());
		}
	}
	
	/**
	 * 签约账户查询
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/loadSignAccountPros.do")
	public Object loadSignAccountPros(HttpServletRequest request, HttpServletResponse response){
		
		PrintWriter writer = null;

		try {
			response.setContentType("text/html;charset=UTF-8");

			Session sc = copySession(request);
			
			writer = response.getWriter();
			// The raw jsonMap string is passed to queryZeroPros together with the session bank
			// code.
			String selectSql =request.getParameter("jsonMap");
			String bankCode = sc.getBankcode();
				
			String[] fileds = JsonUtil.getStringArray4Json(request
					.getParameter("filedNames"));

			List<String>

			filedNames = Arrays.asList(fileds);

			Paging page = new Paging();
			page.setLoadDataCount(true);
			String jsonArray = null;

			page.setStartIndex(Integer.parseInt(request.getParameter("start")));
			page.setNowPage(Integer.parseInt(request.getParameter("page")));
			page.setNowPageNo(Integer.parseInt(request.getParameter("limit")));

			List<?> list = userSignZeroNoService.queryZeroPros(bankCode, selectSql);
			page.setDataCount(list.size());

			ReturnPage returnPage = new ReturnPage(list, page);

			jsonArray = JsonUtil.getListViewPaging(returnPage, filedNames);
			
			// 处理返回的字段值,将代码转换为显示文字
			if(jsonArray.contains("\"isvalide\":\"0\"")){
				// Codes are turned into labels by replacing text in the serialised JSON: isvalide
				// "0" becomes 已注销 and "1" becomes 已签约. The patterns contain no regex
				// metacharacters, so replaceAll matches them literally.
				jsonArray = jsonArray.replaceAll("\"isvalide\":\"0\"", "\"isvalide\":\"已注销\"");
			}
			if(jsonArray.contains("\"isvalide\":\"1\"")){
				jsonArray = jsonArray.replaceAll("\"isvalide\":\"1\"", "\"isvalide\":\"已签约\"");
			}
			
			// signcardtype codes are converted to display text by ParseTypeUtil on the same JSON
			// string.
			jsonArray =
			ParseTypeUtil.parseIdType(jsonArray,"signcardtype");
			
			// defaultaccount "0" and "1" become 否 and 是. Any other value is left as its code.
			if(jsonArray.contains("\"defaultaccount\":\"0\"")){
				jsonArray = jsonArray.replaceAll("\"defaultaccount\":\"0\"", "\"defaultaccount\":\"否\"");
			}
			if(jsonArray.contains("\"defaultaccount\":\"1\"")){
				jsonArray = jsonArray.replaceAll("\"defaultaccount\":\"1\"", "\"defaultaccount\":\"是\"");
			}

			response.getWriter().write(jsonArray.toString());

		} catch (Exception e) {
			log.error("查询账户信息失败,原因：", e);
			writer.write("查询账户信息失败,原因:" + e.getMessage());
		}
		return null;
	}
	
	//自动签约查询
	@RequestMapping("/loadAutoSignAccounts.do")
	public Object loadAutoSignAccounts(HttpServletRequest request, HttpServletResponse response) {
		Session sc = copySession(request);
		String jsonMap = request.getParameter("jsonMap");
		
		// The bank-code condition is appended by cutting off the last two characters, which must
		// be the closing "}]", and closing again. For example, [{"a":["=","1"]}] with bank B01
		// becomes [{"a":["=","1"],"bankcode":["=","B01"]}].
		jsonMap = jsonMap.substring(0, (jsonMap.length() - 2)) + ",\"bankcode\":[\"=\",\""+sc.getBankcode()+"\"]}]";
		ConditionObj obj = ConditionObjUtils.getConditionObj(sc, jsonMap);
		Paging page = new Paging();
		page.setStartIndex(Integer.parseInt(request.getParameter("start")));
		page.setNowPage(Integer.parseInt(request.getParameter("page")));
		page.setNowPageNo(Integer.parseInt(request.getParameter("limit")));
		// Without filedNames the method returns before the writer is opened, which leaves an empty
		// response.
		if (request.getParameter("filedNames")==null)
			return null;
		String[] fileds = JsonUtil.getStringArray4Json(request.getParameter("filedNames"));
		List<String> filedNames = Arrays.asList(fileds);
		page.setLoadDataCount(true);
		String jsonArray = null;
		PrintWriter writer = null;
		response.setContentType("text/html;charset=UTF-8");
		try {
			
			writer = response.getWriter();
			// Unlike the list queries above, paging is handed to the service through the page
			// object.
			ReturnPage returnPage = userSignZeroNoService.loadAccounts(sc, obj, page);
			jsonArray = JsonUtil.getListViewPaging(returnPage, filedNames);
			response.getWriter().write(jsonArray.toString());
		} catch(IOException e){
			// An IOException is only logged. Other exceptions also set 417. Neither case writes a
			// body.
			e.printStackTrace();
			log.error(e.getMessage(),e);
		} catch (Exception e) {
			e.printStackTrace();
			log.error(e.getMessage(),e);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
		} finally{
			// The writer is closed in finally, and any failure while closing is ignored.
			try{
				if(writer!=null)writer.close();
			}catch(Exception e){}
		}
		return null;
	}
	/**
	 * 自动签约账号注销
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/updateAutoSignAccount.do")
	public Object updateAutoSignAccount(HttpServletRequest request,HttpServletResponse response)throws Exception {
		PrintWriter writer = null;
		Session sc = copySession(request);
		response.setContentType("text/html;charset=UTF-8");
		// The writer is obtained outside the try, and the method declares throws Exception, so a
		// getWriter failure propagates to Spring instead of producing a 417.
		writer = response.getWriter();
		try{
			
			//账户注销，TABLE_NAME是表名
			String TABLE_NAME = request.getParameter("tableName");
			BaseDAO baseDAO = StaticApplication.getBaseDAO();
			
			// tableName picks the branch. A missing tableName throws NullPointerException from
			// equals, which the outer catch answers with 417.
			if(TABLE_NAME.equals("PB_USER_SIGNZERO_NO")){
				
				try{
					UserSignZeroNo userSignZeroNo = new UserSignZeroNo();
					userSignZeroNo.setCis_valide(0l);
					userSignZeroNo.setUkey_code(request.getParameter("ukey_code"));
					// delUkey runs before the flag update. If it throws, CIS_VALIDE for that ukey
					// code is left unchanged.
					userSignZeroNoService.delUkey(sc, userSignZeroNo);
					baseDAO.updateData(TABLE_NAME,"CIS_VALIDE#UKEY_CODE",userSignZeroNo);
					writer.write("自助柜面客户注销成功");
				}catch(Exception e){
					// Rewrapping keeps only the message, and the outer catch logs and reports this
					// new exception.
					throw new Exception(e.getMessage());
				}
			}else if(TABLE_NAME.equals("PB_USER_ZERONO_PROPERTY")){
				
				String accountcode = request.getParameter("accountcode");
				ZeroNoProperty zeroNoProperty = new ZeroNoProperty();
				//将是否生效状态改为0
				zeroNoProperty.setIsvalide(0);
				zeroNoProperty.setDeldate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				zeroNoProperty.setAccountcode(accountcode);	
				// '+' joins the two columns being set, ISVALIDE and deldate. The account code
				// after '#' is the only other field filled.
				baseDAO.updateData(TABLE_NAME, "ISVALIDE+deldate#ACCOUNTCODE", zeroNoProperty);
				writer.write("自助柜面客户信息注销成功");
			}else{
				throw new Exception("未找到对应的TABLE_NAME！");
			}
		}catch(Exception e){
			log.error("账户注销失败,原因：",e);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("账户注销失败,原因:" + e.getMessage());
		}
		return null;
	}



	@RequestMapping("/cancelSignMessage.do")
	public void cancelSignMessage(HttpServletRequest request,HttpServletResponse response)throws Exception {
		PrintWriter writer = null;
		response.setContentType("text/html;charset=UTF-8");
		writer = response.getWriter();
		try{

			BaseDAO baseDAO = StaticApplication.getBaseDAO();

			String sign_id = request.getParameter("sign_id");
				UserSignZeroNo userSignZeroNo = new UserSignZeroNo();
				userSignZeroNo.setCis_valide(0l);
				// sign_id must be numeric. The matching operator is flagged CIS_VALIDE 0, not
				// removed.
				userSignZeroNo.setSign_id(Long.parseLong(sign_id));
				baseDAO.updateData("PB_USER_SIGNZERO_NO","CIS_VALIDE#sign_id",userSignZeroNo);
				writer.write("自助柜面客户信息注销成功");
		}catch(Exception e){
			log.error("账户注销失败,原因：",e);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("账户注销失败,原因:" + e.getMessage());
		}
	}
	// 网点注销，注销该客户号下的签约、用户信息
	@RequestMapping("/updateSignUser.do")
	public void updateSignUser(HttpServletRequest request,HttpServletResponse response)throws Exception {
		PrintWriter writer = null;
		response.setContentType("text/html;charset=UTF-8");
		writer = response.getWriter();
		try{

			BaseDAO baseDAO = StaticApplication.getBaseDAO();

			String customno = request.getParameter("customno");
			// 如果网点的客户被注销 , 则该零余额就不能在进行使用
			ZeroNoProperty znp = new ZeroNoProperty();
			//将是否生效状态改为0
			znp.setIsvalide(0);
			znp.setDeldate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			znp.setCustomno(customno);
			// 用户信息同理
			UserSignZeroNo user = new UserSignZeroNo();
			user.setCis_valide(0l);
			user.setAgency_code(customno);
			// Two updates run in sequence. First, sign-ups with this customer number are flagged
			// invalid with a deletion time. Then operators whose agency_code equals the same
			// customer number are flagged, which is the same link queryUserFromDB relies on.
			baseDAO.updateData("PB_USER_ZERONO_PROPERTY", "ISVALIDE+deldate#CUSTOMNO", znp);
			baseDAO.updateData("PB_USER_SIGNZERO_NO", "CIS_VALIDE#AGENCY_CODE", user);
			writer.write("自助柜面客户信息注销成功");
		}catch(Exception e){
			log.error("账户注销失败,原因：",e);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("账户注销失败,原因:" + e.getMessage());
		}
	}
	// 按零余额账号注销签约信息
	@RequestMapping("/updateBocAutoSignAccount.do")
	public void updateBocAutoSignAccount(HttpServletRequest request,HttpServletResponse response)throws Exception {
		PrintWriter writer = null;
		response.setContentType("text/html;charset=UTF-8");
		writer = response.getWriter();
		try{

			BaseDAO baseDAO = StaticApplication.getBaseDAO();

			String accountcode = request.getParameter("accountcode");

			ZeroNoProperty znp = new ZeroNoProperty();
			//将是否生效状态改为0
			znp.setIsvalide(0);
			znp.setDeldate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			znp.setAccountcode(accountcode);
			// This is the same update as the PB_USER_ZERONO_PROPERTY branch of
			// updateAutoSignAccount, without needing a tableName parameter.
			baseDAO.updateData("PB_USER_ZERONO_PROPERTY", "ISVALIDE+deldate#ACCOUNTCODE", znp);
			writer.write("自助柜面客户信息注销成功");
		}catch(Exception e){
			log.error("账户注销失败,原因：",e);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("账户注销失败,原因:" + e.getMessage());
		}
	}
	
	
	/**
	 * 保存签约账户用户信息
	 * @param req
	 * @param resp
	 * @return
	 */
	@RequestMapping("/saveUserSignZero.do")
	public Object saveUserSignZero(HttpServletRequest req, HttpServletResponse resp) {
		PrintWriter writer = null;
		try {
			resp.setContentType("text/html;charset=UTF-8");
			Session sc = copySession(req);
			writer = resp.getWriter();
			UserSignZeroNo userNo = new UserSignZeroNo();
			userNo.setSign_id(IdGen.genNumId());
			userNo.setAgency_code(req.getParameter("agency_code"));
			userNo.setAgency_name(req.getParameter("agency_name"));
			userNo.setOrg_code(req.getParameter("org_code"));
			userNo.setAccount_code(req.getParameter("account_code"));
			userNo.setUser_name(req.getParameter("user_name"));
			userNo.setDocument_type(req.getParameter("document_type"));
			userNo.setPaper_no(req.getParameter("paper_no"));
			userNo.setPhone_no(req.getParameter("phone_no"));
			// A blank or whitespace-only address or e-mail is stored as null rather than as an
			// empty string.
			String address = StringUtil.isTrimEmpty(req.getParameter("address")) ? null : req.getParameter("address");
			String e_mail = StringUtil.isTrimEmpty(req.getParameter("e_mail")) ? null : req.getParameter("e_mail");
			userNo.setAddress(address);
			userNo.setE_mail(e_mail);
			userNo.setCis_valide(1l);
			// The login code is the paper number, so the ID number doubles as the login. The role
			// and the is_edit_pwd flag are both fixed at 1.
			userNo.setUser_login_code(req.getParameter("paper_no"));
			userNo.setUser_role(1l);
			userNo.setIs_edit_pwd(1);
			userSignZeroNoService.saveUserSignZero(sc, userNo);
			// The success body is single-quoted text carrying 'success':'true'. A failure is plain
			// text with a 417 status.
			writer.write("{'success':'true','mess':'自助柜面操作员添加成功!'}");
		} catch (Exception e) {
			log.error("自助柜面操作员添加失败,原因：", e);
			resp.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("自助柜面操作员添加失败,原因:" + e.getMessage());
		}
		return null;
	}

	/**
	 * 修改签约用户信息
	 * @param req
	 * @param resp
	 * @return
	 */
	@RequestMapping("/editUserSignZero.do")
	public Object editUserSignZero(HttpServletRequest req, HttpServletResponse resp) {
		PrintWriter writer = null;
		Calendar c = Calendar.getInstance();
		try {
			resp.setContentType("text/html;charset=UTF-8");
			Session sc = copySession(req);
			writer = resp.getWriter();
			UserSignZeroNo userNo = new UserSignZeroNo();
			// sign_id must be numeric. Unlike saveUserSignZero, address and e_mail are sent
			// exactly as received, with blanks not turned into null. The login code again follows
			// paper_no.
			userNo.setSign_id(Long.parseLong(req.getParameter("sign_id")));
			userNo.setAgency_code(req.getParameter("agency_code"));
			userNo.setAgency_name(req.getParameter("agency_name"));
			userNo.setOrg_code(req.getParameter("org_code"));
			userNo.setAccount_code(req.getParameter("account_code"));
			userNo.setUser_name(req.getParameter("user_name"));
			userNo.setDocument_type(req.getParameter("document_type"));
			userNo.setPaper_no(req.getParameter("paper_no"));
			userNo.setPhone_no(req.getParameter("phone_no"));
			userNo.setAddress(req.getParameter("address"));
			userNo.setE_mail(req.getParameter("e_mail"));
			userNo.setIs_edit_pwd(1);
			userNo.setUser_login_code(req.getParameter("paper_no"));
			userNo.setUser_role(1l);
			userSignZeroNoService.editUserSignZero(sc, userNo);
			writer.write("{'success':'true','mess':'自助柜面操作员修改成功!'}");
		} catch (Exception e) {
			log.error("修改签约用户的信息失败,原因：", e);
			resp.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("自助柜面操作员添加失败,原因:" + e.getMessage());
		}
		return null;
	}

	/**
	 * 通过网点代码，网点名称，主账户进行模糊查询
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/loadSignZeroUser.do")
	public Object loadUser(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session sc = copySession(request);
			String menuId = request.getParameter("menu_id");
			// menu_id sets the current menu on the session copy before the conditions are built. A
			// missing one is only logged and the query still runs, while a non-numeric one throws.
			if(StringUtil.isNotEmpty(menuId)){
				sc.setCurrMenuId(Integer.parseInt(menuId));
			}else{
				log.error("/loadSignZeroUser.do没有菜单id");
			}
			// conditionObj is parsed into query conditions, and the operators found are serialised
			// with getJsonString4List.
			ConditionObj obj = ConditionObjUtils.getConditionObj(sc,request.getParameter("conditionObj"),null);
			List<UserSignZeroNo> list = userSignZeroNoService.loadUserSignZero(sc, obj);
			String result = JsonUtil.getJsonString4List(list, null);
			writer.write(result);
		} catch (Exception e) {
			log.error("查询自助柜面签约用户失败,原因：", e);
			e.printStackTrace();
			writer.write("查询自助柜面签约用户失败,原因:" + e.getMessage());
		}
		
		return null;
	}

	/**
	 * 用户停用/禁用（即是：数据不删除，做软处理）
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/disableUserSignZero.do")
	public Object disableUser(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session sc = copySession(request);
			// Only sign_id is set, and the service performs the soft disable. Failures write text
			// without a 417 status.
			long signId = Long.parseLong(request.getParameter("sign_id"));
			UserSignZeroNo userSignZero = new UserSignZeroNo();
			userSignZero.setSign_id(signId);
			userSignZeroNoService.updateUserDisable(sc, userSignZero);
			writer.write("用户已注销（停用）");
		} catch (Exception e) {
			log.error("用户注销（停用）失败,原因：", e);
			writer.write("用户注销（停用）失败,原因:" + e.getMessage());
		}
		return null;
	}


	/**
	 * 查询签约账户信息
	 * @param req
	 * @param resp
	 * @return
	 */
	@RequestMapping("/queryAccountInfo.do")
	public Object queryAccountInfo(HttpServletRequest req, HttpServletResponse resp) {
			PrintWriter writer = null;
			try {
				resp.setContentType("text/html;charset=UTF-8");
				Session sc = copySession(req);
				writer = resp.getWriter();
				//获取前台传过来的签约单位零余额
				String accountno = req.getParameter("account_code");
				String bankCode = sc.getBankcode();
				
				// The service result is cast to BankAccount. A null result raises the "account
				// does not exist" error, which is answered with 417.
				BankAccount bankAccount = (BankAccount) userSignZeroNoService.queryZeroAccountInfo(sc, accountno);
				
				if(bankAccount == null){
					throw new Exception("不存在该零余额");
				}
				//判断该账户是否属于本网点
   				if (!(bankCode.equals(bankAccount.getBank_code()))) {
   					// Reached when the session bank code differs from the account's bank code. It
   					// answers 417 and returns before any account data is written.
   					resp.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
   					resp.getWriter().write("查询失败，原因:该账户不是本网点账户，请到指定网点签约");
   					return null;
   				}
   				// On a match, the whole BankAccount object is serialised to JSON as the reply.
   				String jsonString4JavaPOJO = JsonUtil.getJsonString4JavaPOJO(bankAccount);
   				resp.getWriter().write(jsonString4JavaPOJO);
			} catch (Exception e) {
				log.error("查询零余额账号失败，失败原因：", e);
				resp.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
				writer.write("查询零余额账号失败，原因:" + e.getMessage());
			}
			return null;
	}

}
