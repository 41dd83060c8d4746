/*
 * Serves the bank-side account configuration screens over HTTP. Each ".do" handler lists, adds,
 * edits, deletes, imports or cancels bank accounts of one account-type code, manages relation
 * accounts, or queries and syncs balances. Nearly every handler starts from copySession, which
 * returns the cloned Session of the logged-in user with the current menu id applied. List handlers
 * turn the grid's jsonMap filter into a ConditionObj, add fixed account_type_code and bank_code
 * conditions, page with start, page and limit, and call bankAccountService.loadAccount; they then
 * write JSON trimmed to the requested field names, often relabelling numeric flags as text. Write
 * handlers fill a BankAccount from request parameters plus the bank network record and call the
 * save or edit service, and the HTTP session attribute isHost, cached by loadCommonAccountWithBal,
 * must exist before the handlers that unbox it run.
 */
package grp.pt.pb.web;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.ConditionPartObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.common.IMasterDataService;
import grp.pt.common.model.ElementDTO;
import grp.pt.pb.common.IBankAccountService;
import grp.pt.pb.common.IFinService;
import grp.pt.pb.common.INetworkService;
import grp.pt.pb.common.IRelationAccountService;
import grp.pt.pb.common.model.AdmdivDTO;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.common.model.BanknetzDTO;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.trans.ITransService;
import grp.pt.pb.trans.model.RelationAccountDTO;
import grp.pt.pb.util.AccountJsonMapUtil;
import grp.pt.pb.util.ConditionObjUtils;
import grp.pt.pb.util.JsonUtil;
import grp.pt.pb.util.NumberUtils;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.ListUtils;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;

import java.io.InputStream;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.util.HtmlUtils;

/**
 * Spring registers this class as a controller and injects every collaborator by field. No handler
 * keeps request data in instance fields; it lives only in locals and in the HTTP session.
 */
@Controller
public class AccountConfigController {
	/**
	 * Used in catch blocks to record the full stack trace before the handler writes a short error
	 * text to the client.
	 */
	private static Logger log = Logger.getLogger(AccountConfigController.class);
	/**
	 * Every handler sets this content type before writing. The UTF-8 charset lets the Chinese
	 * messages and relabelled values reach the browser intact.
	 */
	private final static String CONTENT_TYPE = "text/html;charset=UTF-8";
	/**
	 * Only the two file-import handlers use this value, as the request character encoding.
	 */
	private final static String ENCODING = "UTF-8";
	
	/**
	 * Backs the relation-account handlers: listing relations loaded with type code 12, saving a
	 * new relation and deleting relations by ids.
	 */
	@Autowired
	private IRelationAccountService relationAccountService;
	/**
	 * Handles the account rows themselves: loading pages, saving, editing, existence checks,
	 * deletion, import, cancellation and balance updates.
	 */
	@Autowired
	private IBankAccountService bankAccountService;
	/**
	 * Resolves a bank id into its BanknetzDTO, whose bank_code and bank_name are stamped onto
	 * accounts and used as list filters. loadBanknetzDTOByBankId is used in the shared list
	 * routine and the inner hanging handlers, and getBanknetzDTOByBankId everywhere else.
	 */
	@Autowired
	private INetworkService networkService;
	/**
	 * Used twice: to list every AdmdivDTO, and to count the admdivs of the user's organisation
	 * when isHost is computed.
	 */
	@Autowired
	private IFinService finService;
	/**
	 * Answers balance queries for an account described by a PayVoucher, both for the
	 * single-account query and for the batch balance sync.
	 */
	@Autowired
	private ITransService transService;
	/**
	 * Used by the two agent account lists to load a whole FUND_TYPE element list in one call. The
	 * other handlers reach master data through StaticApplication.getMasterDataService() and look
	 * up one code at a time.
	 */
	@Autowired
	private IMasterDataService masterDtService;
	
	/**
	 * Returns every AdmdivDTO as {"root":[...]}, keeping only the properties named in the field
	 * parameter, which is a JSON array of property names. Without that parameter the method
	 * returns at once and the response body stays empty.
	 */
	@RequestMapping(value="/loadAllAccountAdmdiv.do")
	public Object loadAllAccountAdmdiv(HttpServletRequest req, HttpServletResponse resp) {

		resp.setContentType(CONTENT_TYPE);
		if(req.getParameter("field")==null){
    		return null;
    	}
    	PrintWriter writer = null;
    	// getStringArray4Json turns the field parameter into the names that getListView below
    	// copies from each DTO into the JSON rows.
    	String[] fileds = JsonUtil.getStringArray4Json(req.getParameter("field"));
    	List<String> filedNames = Arrays.asList(fileds);
    	JSONArray jsonArray = null;
    	try {
			writer = resp.getWriter();
			List<AdmdivDTO> admdivDTOList = finService.loadAllAdmdiv();
			jsonArray =  JsonUtil.getListView(admdivDTOList, filedNames);
			
			JSONObject jo = new JSONObject();
			// The rows go under the key root, unlike the paged grid lists, whose wrapper comes
			// from getListViewPaging.
			jo.put("root", jsonArray);
			String jsonStr = jo.toString();
			resp.getWriter().write(jsonStr);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			// 417 is the failure status used throughout this controller. The body then carries a
			// message built from the exception text instead of data; here it is a single-quoted
			// object literal rather than strict JSON.
			resp.setStatus(417);
			writer.write("{success:false,error:'"+"加载区划所属财政失败,原因:"+e.getMessage()+"'}");
		} 
		return null;
	}
	
	/**
	 * 加载所有的账户信息
	 * @param req
	 * @param resp
	 * @return
	 */
	@RequestMapping("/loadAccount.do")
	public Object loadAccount(HttpServletRequest req, HttpServletResponse resp) {
		// accountType is optional. When it is blank or missing, the shared routine adds no type
		// condition and the list covers every type that the other conditions allow.
		String at = req.getParameter("accountType");
		return loadCommonAccountWithBal(req, resp, at);
	}
	
	/**
	 * Shared list routine for loadAccount and loadInnerHangingAccount. It settles isHost for the
	 * HTTP session, builds the condition from jsonMap (spliced as text for type 33, otherwise
	 * extended with obj.and), loads one page, fills fund type names for types 4, 5 and 33, and
	 * writes the paged JSON after AccountJsonMapUtil rewrites it. It is the only place that stores
	 * isHost, so the handlers that unbox that attribute need one of these list calls to have run
	 * first in the same HTTP session.
	 */
	public Object loadCommonAccountWithBal(HttpServletRequest req, HttpServletResponse resp, String accountType) {
		resp.setContentType(CONTENT_TYPE);
		PrintWriter writer = null;
		HttpSession hSession = req.getSession();
		Session sc = copySession(req);
		boolean isHost = false;
		// The flag is computed once per HTTP session. The first call asks finService.countAdmdiv
		// about the user's organisation and caches true when the count is above zero; later calls
		// cast the cached Boolean without any service call.
		Object host = hSession.getAttribute("isHost");
		if(host == null){
			try {
				isHost = finService.countAdmdiv(sc.getBelongOrgId())  > 0;
				hSession.setAttribute("isHost", isHost);
			} catch (Exception e) {
				writer.write("账户信息加载失败，原因：" + e.getMessage() + "！");
			}
		} else {
			isHost = (Boolean) host;
		}
		
		String jsonMap = req.getParameter("jsonMap");
		//获取网点名称
		long bankId = sc.getBelongOrgId();
		// A user type of 0 ends the request here with an empty body, before any query runs.
		if(0 == sc.getUserType()) return null;
		ConditionObj obj = ConditionObjUtils.getConditionObj(sc, jsonMap);
		// The bank network record of the user's own organisation supplies bank_code, which only
		// the type 33 branch below puts into the filter.
		BanknetzDTO banknetzDTO = networkService.loadBanknetzDTOByBankId(bankId);
		String bankCode = banknetzDTO.getBank_code();
		if(StringUtil.isNotBlank(accountType)) {
			// For type 33 the filter is rebuilt as text: the last two characters "}]" are cut off
			// and the type and bank_code entries are appended. For example, "[{}]" becomes
			// [{"account_type_code":["=","33"],"bank_code":["=","<bank_code>"]}], while
			// [{"admdiv_code":["=","X"]}] gains the same two entries after a comma. The text must
			// end with "}]", and the condition object is then parsed again, replacing the one
			// built above.
			if("33".equals(accountType)) {
				if("[{}]".equals(jsonMap)) {
					jsonMap = jsonMap.substring(0,jsonMap.length()-2) + 
							"\"account_type_code\":[\"=\",\""+ "33" +"\"]" + ",\"bank_code\":[\"=\",\"" + bankCode +"\"]}]";
				} else {
					jsonMap = jsonMap.substring(0,jsonMap.length()-2) + 
							",\"account_type_code\":[\"=\",\""+ "33" +"\"]" + ",\"bank_code\":[\"=\",\"" + bankCode +"\"]}]";
				}
				obj = ConditionObjUtils.getConditionObj(sc, jsonMap);
			}else {
				// Every type other than 33 keeps the parsed condition and gets one extra equality
				// on account_type_code. No bank filter is added in this branch.
				obj.and("account_type_code", "=", accountType, "");
			}
		}
		// start, page and limit are mandatory integers. A missing or non-numeric value throws
		// NumberFormatException here, outside the try, so the client gets no 417 message.
		Paging page = new Paging();
    	page.setStartIndex(Integer.parseInt(req.getParameter("start")));
    	page.setNowPage(Integer.parseInt(req.getParameter("page")));
    	page.setNowPageNo(Integer.parseInt(req.getParameter("limit")));
    	
    	// A missing filedNames ends the request with an empty body, after the paging values have
    	// already been parsed.
    	if(req.getParameter("filedNames")==null){
    		return null;
    	}
    	String[] fileds = JsonUtil.getStringArray4Json(req.getParameter("filedNames"));
    	List<String> filedNames = Arrays.asList(fileds);
    	page.setLoadDataCount(true);
    	String jsonArray = null;
    	try {
			writer = resp.getWriter();
			ReturnPage returnPage = bankAccountService.loadAccount(sc, obj, page);
			@SuppressWarnings("unchecked")
			List<BankAccount> accountList = (List<BankAccount>) returnPage.getPageData();
			//修改信息项
			for (BankAccount account : accountList) {
			    // Fund type names are looked up one account at a time, using each account's own
			    // admdiv_code, and only for types 4, 5 and 33. An empty code, or a code with no
			    // element, leaves fund_type_name as loaded.
			    if("4".equals(accountType) || "5".equals(accountType) || "33".equals(accountType)){
			    	//设置资金来源名称
					String code = account.getFund_type_code();
					if(StringUtil.isNotEmpty(code)){
						ElementDTO dto = StaticApplication.getMasterDataService().loadEleValueByCode("FUND_TYPE",code,account.getAdmdiv_code());
						if(null!=dto){
							account.setFund_type_name(dto.getName());
						}
					}
			    }
			}
			
			jsonArray = JsonUtil.getListViewPaging(returnPage, filedNames);
			String joStr = jsonArray.toString();
			
			// The paged JSON text passes through AccountJsonMapUtil.replaceAccountJsonMap before
			// it is written, and it is also echoed to standard output.
			joStr = AccountJsonMapUtil.replaceAccountJsonMap(joStr);
			System.out.println(joStr);
			resp.getWriter().write(joStr);
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			resp.setStatus(417);
			writer.write("账户信息加载失败，原因：" + e.getMessage() + "！");
		} 
		return null;
	}
	/**
	 * 保存或修改账户信息
	 * @param req
	 * @param resp
	 * @return
	 */
	@RequestMapping("/saveAccount.do")
	public Object addAccount(HttpServletRequest req, HttpServletResponse resp) {
		// One handler serves both insert and update. isedit selects editBankAccount with the
		// account_id sent by the client; otherwise a fresh UUID replaces that id and
		// saveBankAccount runs. Values come from parameters with capitalised names such as
		// AccountNo and ClearBankNo, and the account is always marked valid.
		resp.setContentType(CONTENT_TYPE);
		Session sc = copySession(req);
		// Boolean.parseBoolean is true only for "true" in any letter case, so a missing or
		// misspelt isedit falls through to an insert.
		boolean isedit =Boolean.parseBoolean( req.getParameter("isedit"));
		//获取网点名称
		String bank_id=req.getParameter("bankid");
		long bankId;
		// A non-blank bankid parameter chooses the bank network; otherwise the user's own
		// organisation id is used. A non-numeric bankid throws NumberFormatException before the
		// try.
		if(!StringUtil.isTrimEmpty(bank_id)){
			bankId=Long.parseLong(bank_id);
		}else{
			bankId = sc.getBelongOrgId();
		}
		
		// User type 0 receives an empty response and nothing is saved.
		if(0 == sc.getUserType()) return null;
		BanknetzDTO banknetzDTO = networkService.getBanknetzDTOByBankId(bankId);
		String bankCode = banknetzDTO.getBank_code();
		String bankName = banknetzDTO.getBank_name();
		

		BankAccount bankAccount = new BankAccount();
		
		String admdivCode = req.getParameter("admdiv_code");
		String accountNo = req.getParameter("AccountNo");
		String accountName = req.getParameter("AccountName");
		String agencyCode = req.getParameter("ZeroAgencyCode");
		String agencyName = req.getParameter("ZeroAgencyName");
		String clearbankno = req.getParameter("ClearBankNo");
		String clearbankname = req.getParameter("ClearBankName");
		String fundtypecode = req.getParameter("FundTypeCode");
		String orgcode = req.getParameter("OrgCode");
		String ispbc=req.getParameter("ispbc");
		
		String issamebank = req.getParameter("issamebank");
		String account_id=req.getParameter("account_id");
		
		//账户类型
		String account_type_code = req.getParameter("accountType");
		

		bankAccount.setCreate_date(PbUtil.getCurrDate());
		bankAccount.setAccount_name(accountName);
		bankAccount.setBank_name(bankName);
		bankAccount.setAgency_code(agencyCode);
		bankAccount.setAgency_name(agencyName);
		bankAccount.setAccount_no(accountNo);
		bankAccount.setBank_no(clearbankno);
		// bank_name is assigned twice. The ClearBankName parameter, set second, is what the
		// account carries, while the network record still supplies bank_code.
		bankAccount.setBank_name(clearbankname);
		bankAccount.setFund_type_code(fundtypecode);
		bankAccount.setOrg_code(orgcode);
		// ispbc and issamebank must be integer strings. parseInt on a missing one throws
		// NumberFormatException outside the try, so nothing is saved and no 417 message is
		// written.
		bankAccount.setIs_pbc(Integer.parseInt(ispbc));
		bankAccount.setIs_samebank(Integer.parseInt(issamebank));
	
		
		bankAccount.setBank_code(bankCode);
		bankAccount.setIs_valid(1);
		bankAccount.setAdmdiv_code(admdivCode);
		bankAccount.setAccount_type_code(account_type_code);
		bankAccount.setBank_id(bankId);
		bankAccount.setAccount_id(account_id);
		
		
		PrintWriter writer = null;
		try {
			writer = resp.getWriter();
			if(isedit){
				bankAccountService.editBankAccount(sc, bankAccount);
			}else{
				// Inserts ignore any account_id sent by the client and use a random UUID string
				// instead.
				bankAccount.setAccount_id(UUID.randomUUID().toString());
				bankAccountService.saveBankAccount(sc, bankAccount);
			}
			writer.write("{'success':'true','mess':'账户:【"+htmlText(accountName)+"】新增成功！'}");
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			resp.setStatus(417);
			writer.write("账户:【" + htmlText(accountName) + "】新增失败，原因：" + e.getMessage() + "！");
		}
		return null;
	}
	
	
	/**
	 * Lists accounts of type code 12 that belong to one bank id, the user's organisation unless
	 * bankid is sent, and relabels is_valid for display.
	 */
	@SuppressWarnings("unchecked")
	@RequestMapping("/loadAgencyZeroAccount.do")
	public Object loadAgencyZeroAccount(HttpServletRequest req, HttpServletResponse resp) {
		resp.setContentType(CONTENT_TYPE);
		Session sc = copySession(req);
		String jsonMap = req.getParameter("jsonMap");
		PrintWriter writer = null;
		long bankId = sc.getBelongOrgId();
		// User type 0 gets an empty body before the bankid parameter is even read.
		if(0 == sc.getUserType()) return null;
		
		String bank_id=req.getParameter("bankid");
		if(!StringUtil.isTrimEmpty(bank_id)){
			 bankId=Long.parseLong(bank_id);
		}
		ConditionObj obj = ConditionObjUtils.getConditionObj(sc, jsonMap);
		
		if(!StringUtil.isTrimEmpty(bank_id)){
			bankId=Long.parseLong(bank_id);
		}

		// The bank restriction here is on the numeric bank_id column, where most other lists
		// filter on bank_code.
		obj.and("account_type_code", "=", "12", "");
		obj.and("bank_id", "=", bankId, "");
		
		Paging page = new Paging();
    	page.setStartIndex(Integer.parseInt(req.getParameter("start")));
    	page.setNowPage(Integer.parseInt(req.getParameter("page")));
    	page.setNowPageNo(Integer.parseInt(req.getParameter("limit")));
    	
    	if(req.getParameter("filedNames")==null){
    		return null;
    	}
    	String[] fileds = JsonUtil.getStringArray4Json(req.getParameter("filedNames"));
    	List<String> filedNames = Arrays.asList(fileds);
    	page.setLoadDataCount(true);
    	String jsonArray = null;
    	try {
			writer = resp.getWriter();
			ReturnPage returnPage = bankAccountService.loadAccount(sc, obj, page);
			jsonArray = JsonUtil.getListViewPaging(returnPage, filedNames);
			String joStr = jsonArray.toString();
			
			// Labels are applied to the serialised text, not to the objects. Every occurrence of
			// "is_valid":1 becomes "is_valid":"有效", and every occurrence of "is_valid":0 becomes
			// "is_valid":"无效". The patterns hold no regex metacharacters, so replaceAll acts as a
			// literal replace; the contains tests only skip needless work.
			if (joStr.contains("\"is_valid\":1")) {
				joStr = joStr.replaceAll("\"is_valid\":1", "\"is_valid\":\"有效\"");
			}
			if (joStr.contains("\"is_valid\":0")) {
				joStr = joStr.replaceAll("\"is_valid\":0", "\"is_valid\":\"无效\"");
			}
			resp.getWriter().write(joStr);
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			resp.setStatus(417);
			writer.write("账户信息加载失败，原因：" + e.getMessage() + "！");
		} 
		return null;
	}
	
	@ResponseBody
	@SuppressWarnings("unchecked")
	@RequestMapping("/loadRelationAccount.do")
	public Object loadRelationAccount(HttpServletRequest req,
			HttpServletResponse resp) {
		PrintWriter writer = null;
		resp.setContentType(CONTENT_TYPE);
		Session sc = copySession(req);		
		List<RelationAccountDTO> relations=new ArrayList<RelationAccountDTO>();
		try {
			writer= resp.getWriter();
			relations = relationAccountService.loadRelationAccounts("12", sc);
			// Unlike the grid lists, no field-name list is applied here; the list utility receives
			// a default JsonConfig.
			String relationAccounts=JsonUtil.getJsonString4List(relations, new JsonConfig());
			resp.getWriter().write(relationAccounts);			
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			resp.setStatus(417);
			writer.write("加载 关联账户异常,原因：" + e.getMessage());
		}
        return null;
    }
	
	/**
	 * Returns the type code 12 accounts that bankAccountService finds for the copied session, as a
	 * plain JSON list with no paging and no field selection.
	 */
	@SuppressWarnings("unchecked")
	@RequestMapping("/loadBudgetAccountOfBank.do")
	public Object loadBudgetAccountOfBank(HttpServletRequest req,HttpServletResponse resp) {
		PrintWriter writer = null;
		resp.setContentType(CONTENT_TYPE);
		Session sc = copySession(req);		
		List<BankAccount> list = new ArrayList<BankAccount>();
		try {
			writer= resp.getWriter();
			list = bankAccountService.loadAccountByAccountTypeAndBankId(sc, "12");
			
			String bankAccounts=JsonUtil.getJsonString4List(list, new JsonConfig());
			resp.getWriter().write(bankAccounts);			
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			resp.setStatus(417);
			writer.write("加载网点预算单位零余额账户失败！原因："+e.getMessage());
		}
        return null;
    }
	
	/**
	 * acc_no and relate_accno are bound by Spring from request parameters of the same names. The
	 * new relation gets a generated id and is saved through relationAccountService, and the reply
	 * echoes the escaped relate_accno.
	 */
	@RequestMapping("/addRelationAccount.do")
	public Object addRelationAccount(String acc_no,String relate_accno,
			HttpServletRequest req,
			HttpServletResponse resp) {
		PrintWriter writer = null;
		resp.setContentType(CONTENT_TYPE);
		// The returned copy is discarded. The call still throws NullPointerException when the HTTP
		// session has no "session" attribute, and logs an error when menu_id is absent.
		copySession(req);	
		try {	
			writer= resp.getWriter();
			RelationAccountDTO relationAccount = new RelationAccountDTO();
			// A UUID string is 36 characters long, so dropping the first six leaves a 30-character
			// id.
			relationAccount.setId(UUID.randomUUID().toString().substring(6)); 
			relationAccount.setRelate_accno(relate_accno);
			relationAccount.setAcct_no(acc_no);
			relationAccount.setRelate_acc_name("关联账户sss");		
			relationAccountService.saveRelationAccount(relationAccount);			
			writer.write(htmlText(relate_accno)+"  添加成功!");
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			resp.setStatus(417);
			writer.write("关联账号添加失败，原因：" + e.getMessage() + "！");
		}
        return null;
    }


	/**
	 * selIds goes to the service as one string, unsplit, in whatever format deleteRelationByIds
	 * accepts. selNos is used only in the reply, escaped.
	 */
	@RequestMapping("/delRelationAccount.do")
	public Object delRelationAccount(String selIds,String selNos,
			HttpServletResponse resp) {
		resp.setContentType(CONTENT_TYPE);
		PrintWriter writer = null;
		try {	
			writer= resp.getWriter();		
			relationAccountService.deleteRelationByIds(selIds);
			writer.write("账户:【" + htmlText(selNos) + "】删除成功！");
		} catch (Exception e) {
			resp.setStatus(417);
			writer.write("账户:【" + htmlText(selNos)+ "】删除失败，原因："+e.getMessage()+"！");
		}
        return null;
    }
	
	
	//-------------------------------------------------实拨资金零余额配置-----------------------------------------------------------------------
	
	@SuppressWarnings("unchecked")
	@RequestMapping("/loadZeroSponsor.do")
	public Object loadZeroSponsor(HttpServletRequest req, HttpServletResponse resp) {
		// Lists type code 12 accounts through a spliced jsonMap. The bank_code entry is added only
		// when a bankid parameter is sent; otherwise the list is limited by type and by the
		// client's own conditions.
		resp.setContentType(CONTENT_TYPE);
		Session sc = copySession(req);
		String jsonMap = req.getParameter("jsonMap");
		PrintWriter writer = null;
		long bankId = sc.getBelongOrgId();
		String bank_id=req.getParameter("bankid");
		String bankCode=null;
		// Only an explicit bankid leads to a network lookup. Otherwise bankCode stays null and is
		// handed to appendParamToJsonMap's blank check.
		if(!StringUtil.isTrimEmpty(bank_id)){
			 bankId=Long.parseLong(bank_id);
			 //获取网点编码；
			 BanknetzDTO banknetzDTO = networkService.getBanknetzDTOByBankId(bankId);
			 bankCode = banknetzDTO.getBank_code();
		}
	
		// The type and optional bank code are appended to the client's filter text before it is
		// parsed, rather than added to the parsed ConditionObj.
		jsonMap = appendParamToJsonMap(jsonMap,bankCode, "12");
		
		ConditionObj obj = ConditionObjUtils.getConditionObj(sc, jsonMap);

		Paging page = new Paging();
    	page.setStartIndex(Integer.parseInt(req.getParameter("start")));
    	page.setNowPage(Integer.parseInt(req.getParameter("page")));
    	page.setNowPageNo(Integer.parseInt(req.getParameter("limit")));
    	
    	if(req.getParameter("filedNames")==null){
    		return null;
    	}
    	String[] fileds = JsonUtil.getStringArray4Json(req.getParameter("filedNames"));
    	List<String> filedNames = Arrays.asList(fileds);
    	page.setLoadDataCount(true);
    	String jsonArray = null;
    	try {
			writer = resp.getWriter();
			ReturnPage returnPage = bankAccountService.loadAccount(sc, obj, page);
			jsonArray = JsonUtil.getListViewPaging(returnPage, filedNames);
			String joStr = jsonArray.toString();
			
			if (joStr.contains("\"is_valid\":1")) {
				joStr = joStr.replaceAll("\"is_valid\":1", "\"is_valid\":\"有效\"");
			}
			if (joStr.contains("\"is_valid\":0")) {
				joStr = joStr.replaceAll("\"is_valid\":0", "\"is_valid\":\"无效\"");
			}
			resp.getWriter().write(joStr);
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			resp.setStatus(417);
			writer.write("账户信息加载失败，原因：" + e.getMessage() + "！");
		} 
		return null;
	}
	
	
	/**
     * 增加实拨资金的零余额
     */
	@RequestMapping("/addAgencyZeroAccount.do")
	public Object addAgencyZeroAccount(HttpServletRequest req, HttpServletResponse resp) {
		// Inserts one type code 12 account under the chosen bank network. The finance contact name
		// and phone and the validity flag come from the form, and the account id is always a new
		// UUID.
		resp.setContentType(CONTENT_TYPE);
		Session sc = copySession(req);

		//获取网点名称
		String bank_id=req.getParameter("bankid");
		long bankId;
		if(!StringUtil.isTrimEmpty(bank_id)){
			bankId=Long.parseLong(bank_id);
		}else{
			bankId = sc.getBelongOrgId();
		}
		
		// User type 0 gets an empty response, and the network lookup and save are skipped.
		if(0 == sc.getUserType()) return null;
		BanknetzDTO banknetzDTO = networkService.getBanknetzDTOByBankId(bankId);
		String bankCode = banknetzDTO.getBank_code();
		String bankName = banknetzDTO.getBank_name();
		

		BankAccount bankAccount = new BankAccount();
		
		String admdivCode = req.getParameter("admdiv_code");
		String accountNo = req.getParameter("account_no");
		String accountName = req.getParameter("account_name");
		String agencyCode = req.getParameter("agency_code");
		String agencyName = req.getParameter("agency_name");
		String financeName = req.getParameter("finance_name");
		String financePhone = req.getParameter("finance_phone");
		String isValid = req.getParameter("is_valid");

		bankAccount.setCreate_date(PbUtil.getCurrDate());
		bankAccount.setAccount_name(accountName);
		bankAccount.setBank_name(bankName);
		bankAccount.setAgency_code(agencyCode);
		bankAccount.setAgency_name(agencyName);
		bankAccount.setAccount_no(accountNo);
		bankAccount.setBank_code(bankCode);

		bankAccount.setFinance_name(financeName);
		bankAccount.setFinance_phone(financePhone);
		// is_valid must be an integer string. Integer.valueOf throws NumberFormatException for a
		// missing value before the try, so no reply text is written.
		bankAccount.setIs_valid(Integer.valueOf(isValid));
		
		
		bankAccount.setAdmdiv_code(admdivCode);
		bankAccount.setAccount_type_code("12");
		bankAccount.setBank_id(bankId);
		bankAccount.setAccount_id(UUID.randomUUID().toString());
		
		
		
		PrintWriter writer = null;
		try {
			writer = resp.getWriter();
			bankAccountService.saveBankAccount(sc, bankAccount);
			writer.write("账户:【"+htmlText(accountName)+"】新增成功！");
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			resp.setStatus(417);
			writer.write("账户:【" + htmlText(accountName) + "】新增失败，原因：" + e.getMessage() + "！");
		}
		return null;
	}
	
	/**
	 * 批量导入实拨资金零余额账户
	 * @param file
	 * @param request
	 * @param response
	 */
	@RequestMapping("/importAccountOfAgencyZero.do")
	@SuppressWarnings("deprecation")
    public void importAgencyZeroAccounts(@RequestParam("file") MultipartFile file,
            HttpServletRequest request, HttpServletResponse response) {
        // Bulk-imports type code 12 accounts from an uploaded text file. The service receives the
        // raw stream plus a map holding the type under the key type and the admdiv_code parameter
        // under the key admivCode.
        Session sc = copySession(request);
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("type", "12");
        paramMap.put("admivCode", request.getParameter("admdiv_code"));
        PrintWriter writer = null;
        try {
            request.setCharacterEncoding(ENCODING);
            response.setContentType(CONTENT_TYPE);
            writer = response.getWriter();

            // An absent or zero-length upload is rejected with PbException, which the catch below
            // turns into a 417 reply.
            if (file == null || file.isEmpty()) {
                throw new PbException("上传文件有误");
            }
            String tpye = file.getContentType();
            // Only uploads whose declared MIME type starts with "text", such as text/plain or
            // text/csv, are accepted. The check reads nothing but the content type sent with the
            // upload.
            if (!tpye.startsWith("text")) {
                throw new PbException("当前文件不是文本文件!");
            }
            InputStream in = file.getInputStream();
            bankAccountService.importAccounts(sc, in, paramMap);
            // The success reply is a single-quoted object literal, not strict JSON, so the client
            // must parse it leniently.
            writer.write("{'success':'true','mess':'导入成功!'}");
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            response.setStatus(417);
            writer.write("{success:false,mess:'零余额账号导入失败，原因:" + e.getMessage()
                    + "'}");
        }
    }

	/**
	 * 批量删除实拨资金零余额账号
	 * @param req
	 * @param resp
	 */
	@RequestMapping("/deleteAgencyZeroAccount.do")
	public void deleteAgencyZeroAccount(HttpServletRequest req,
			HttpServletResponse resp) {
		// Deletes each id in selIds with its own service call. selNos is only escaped and echoed
		// back in the reply.
		resp.setContentType(CONTENT_TYPE);
		Session sc = copySession(req);

		String accountIdsStr=req.getParameter("selIds");
		String accountNosStr=htmlText(req.getParameter("selNos"));
		// split(",") drops trailing empty strings but keeps inner ones, so "a,b," gives two ids
		// while "a,,b" gives three, the middle one empty. A missing selIds throws
		// NullPointerException here, outside the try.
		String[] accountIdArr = accountIdsStr.split(",");
		PrintWriter writer = null;
		try {
			writer = resp.getWriter();
			// The loop stops at the first failing id. The earlier ids have already been passed to
			// deleteAccountByAccountId, while the reply reports failure for the whole selection.
			for (String accountId : accountIdArr) {
			    bankAccountService.deleteAccountByAccountId(sc, accountId);
			}
			writer.write("账户:【" + accountNosStr + "】删除成功！");
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			resp.setStatus(417);
			writer.write("账户:【" + accountNosStr + "】删除失败，原因：" + e.getMessage() + "！");
		}
	}   
	

	/**
	 * Lists accounts using only the client's jsonMap conditions. Unlike the type 12 lists above,
	 * no account type or bank condition is added here.
	 */
	@SuppressWarnings("unchecked")
	@RequestMapping("/loadAllAgencyZeroAccount.do")
	public Object loadALLAgencyZeroAccount(HttpServletRequest req, HttpServletResponse resp) {
		resp.setContentType(CONTENT_TYPE);
		Session sc = copySession(req);
		String jsonMap = req.getParameter("jsonMap");
		PrintWriter writer = null;
		long bankId = sc.getBelongOrgId();
		if(0 == sc.getUserType()) return null;

		ConditionObj obj = ConditionObjUtils.getConditionObj(sc, req.getParameter("jsonMap"));

		Paging page = new Paging();
    	page.setStartIndex(Integer.parseInt(req.getParameter("start")));
    	page.setNowPage(Integer.parseInt(req.getParameter("page")));
    	page.setNowPageNo(Integer.parseInt(req.getParameter("limit")));
    	
    	if(req.getParameter("filedNames")==null){
    		return null;
    	}
    	String[] fileds = JsonUtil.getStringArray4Json(req.getParameter("filedNames"));
    	List<String> filedNames = Arrays.asList(fileds);
    	page.setLoadDataCount(true);
    	String jsonArray = null;
    	try {
			writer = resp.getWriter();
			ReturnPage returnPage = bankAccountService.loadAccount(sc, obj, page);
			jsonArray = JsonUtil.getListViewPaging(returnPage, filedNames);
			String joStr = jsonArray.toString();
			resp.getWriter().write(joStr);
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			resp.setStatus(417);
			writer.write("账户信息加载失败，原因：" + e.getMessage() + "！");
		} 
		return null;
	}
	
	/**
	 * Updates a type code 12 account identified by account_id. The bank network is chosen as in
	 * the add handler, and the row is rebuilt entirely from the form rather than loaded first.
	 */
	@RequestMapping("/editAgencyZeroAccount.do")
    public Object editAgencyZeroAccount(HttpServletRequest req, HttpServletResponse resp) {
        resp.setContentType(CONTENT_TYPE);
        Session sc = copySession(req);

        //获取网点名称
		String bank_id=req.getParameter("bankid");
		long bankId;
		if(!StringUtil.isTrimEmpty(bank_id)){
			bankId=Long.parseLong(bank_id);
		}else{
			bankId = sc.getBelongOrgId();
		}
		
		if(0 == sc.getUserType()) return null;
        BanknetzDTO banknetzDTO = networkService.getBanknetzDTOByBankId(bankId);
        String bankCode = banknetzDTO.getBank_code();
        String bankName = banknetzDTO.getBank_name();
        
        String accountName = req.getParameter("account_name");
        String agencyCode = req.getParameter("agency_code");
        String agencyName = req.getParameter("agency_name");
        String financeName = req.getParameter("finance_name");
        String financePhone = req.getParameter("finance_phone");
        String admdivCode = req.getParameter("admdiv_code");
        String accountId = req.getParameter("account_id");
        String accountNo = req.getParameter("account_no");
        String isValid = req.getParameter("is_valid");

        BankAccount bankAccount = new BankAccount();
        bankAccount.setAccount_id(accountId);
        // create_date is set to the current date on edits as well, so the object passed to
        // editBankAccount always carries today's date.
        bankAccount.setCreate_date(PbUtil.getCurrDate());
        bankAccount.setAccount_name(accountName);
        bankAccount.setBank_name(bankName);
        bankAccount.setAgency_code(agencyCode);
        bankAccount.setAgency_name(agencyName);
        	
        
        bankAccount.setFinance_name(financeName);
        bankAccount.setFinance_phone(financePhone);
        
        bankAccount.setAccount_no(accountNo);
        bankAccount.setBank_code(bankCode);

        bankAccount.setIs_valid(Integer.valueOf(isValid));
        bankAccount.setAdmdiv_code(admdivCode);
        bankAccount.setAccount_type_code("12");
        bankAccount.setBank_id(bankId);
        PrintWriter writer = null;
        try {
            writer = resp.getWriter();
            bankAccountService.editBankAccount(sc, bankAccount);
            writer.write("账户:【" + htmlText(accountName) + "】修改成功！");
        } catch (Exception e) {
            log.error(e.getMessage(),e);
            resp.setStatus(417);
            writer.write("账户:【" + htmlText(accountName) + "】修改失败，原因：" + e.getMessage() + "！");
        }
        return null;
    }
	
	//----------------------------------------------------资金清算户配置--------------------------------------------------
	@SuppressWarnings({
		"unchecked", "rawtypes"
	})
	@RequestMapping("/loadClearAccount.do")
	public Object loadClearAccount(HttpServletRequest req, HttpServletResponse resp) {
		// Lists type code 4 accounts, fills fund type and pay type names, and then relabels three
		// flags in the JSON text.
		resp.setContentType(CONTENT_TYPE);
		PrintWriter writer = null;
		Session sc = copySession(req);
		String jsonMap = req.getParameter("jsonMap");
		ConditionObj obj = ConditionObjUtils.getConditionObj(sc, jsonMap);

		obj.and("account_type_code", "=", "4", "");
		// The session's bank code is added only when the raw jsonMap text does not mention
		// bank_code anywhere, so a client-side bank_code filter takes the place of the default
		// one. A null jsonMap throws NullPointerException here.
		if(!jsonMap.contains("bank_code")) {
			obj.and("bank_code", "=", sc.getBankcode(), "");
		}
		
		Paging page = new Paging();
    	page.setStartIndex(Integer.parseInt(req.getParameter("start")));
    	page.setNowPage(Integer.parseInt(req.getParameter("page")));
    	page.setNowPageNo(Integer.parseInt(req.getParameter("limit")));
    	
    	if(req.getParameter("filedNames")==null){
    		return null;
    	}
    	String[] fileds = JsonUtil.getStringArray4Json(req.getParameter("filedNames"));
    	List<String> filedNames = Arrays.asList(fileds);
    	page.setLoadDataCount(true);
    	String jsonArray = null;
    	try {
			writer = resp.getWriter();
			ReturnPage returnPage = bankAccountService.loadAccount(sc, obj, page);
			@SuppressWarnings("unchecked")
            List<BankAccount> accountList = (List<BankAccount>) returnPage.getPageData();
			//修改信息项
			for (BankAccount account : accountList) {
				//设置资金来源名称
				String code = account.getFund_type_code();
				if(StringUtil.isNotEmpty(code)){
					// Both lookups use the admdivCode request parameter for every row, not each
					// account's own admdiv_code as the shared list routine does.
					ElementDTO dto = StaticApplication.getMasterDataService().loadEleValueByCode("FUND_TYPE",code,req.getParameter("admdivCode"));
					if(null!=dto){
						account.setFund_type_name(dto.getName());
					}
				}
				//设置支付方式名称
				String pay_type_code = account.getPay_type_code();
				if(StringUtil.isNotEmpty(pay_type_code)){
					ElementDTO dto = StaticApplication.getMasterDataService().loadEleValueByCode("PAY_TYPE",pay_type_code,req.getParameter("admdivCode"));
					if(null!=dto){
						account.setPay_type_name(dto.getName());
					}
				}
			}
			jsonArray = JsonUtil.getListViewPaging(returnPage, filedNames);
			String joStr = jsonArray.toString();
			
			if (joStr.contains("\"is_valid\":1")) {
				joStr = joStr.replaceAll("\"is_valid\":1", "\"is_valid\":\"有效\"");
			}
			if (joStr.contains("\"is_valid\":0")) {
				joStr = joStr.replaceAll("\"is_valid\":0", "\"is_valid\":\"无效\"");
			}
			// The same text relabelling as for is_valid is applied to is_samebank and is_pbc, with
			// 是 for 1 and 否 for 0.
			if (joStr.contains("\"is_samebank\":1")) {
				joStr = joStr.replaceAll("\"is_samebank\":1", "\"is_samebank\":\"是\"");
			}
			if (joStr.contains("\"is_samebank\":0")) {
				joStr = joStr.replaceAll("\"is_samebank\":0", "\"is_samebank\":\"否\"");
			}
			if (joStr.contains("\"is_pbc\":1")) {
				joStr = joStr.replaceAll("\"is_pbc\":1", "\"is_pbc\":\"是\"");
			}
			if (joStr.contains("\"is_pbc\":0")) {
				joStr = joStr.replaceAll("\"is_pbc\":0", "\"is_pbc\":\"否\"");
			}
			resp.getWriter().write(joStr);
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			resp.setStatus(417);
			writer.write("账户信息加载失败，原因：" + e.getMessage() + "！");
		} 
		return null;
	}

	/**
     * 增加资金清算户的零余额
     */
	@SuppressWarnings("deprecation")
    @RequestMapping("/addClearAccount.do")
	public Object addClearAccount(HttpServletRequest req, HttpServletResponse resp) {
		// Adds one type code 4 account. The bank id comes from the bank_id parameter, spelled with
		// an underscore here, or else from the user's organisation, and the save goes through
		// saveBankAccountBankID instead of saveBankAccount.
		resp.setContentType(CONTENT_TYPE);
		Session sc = copySession(req);
		long bankId = 0;
		if(StringUtil.isBlank(req.getParameter("bank_id"))){
			bankId = sc.getBelongOrgId();
		}else{
			bankId = Long.valueOf(req.getParameter("bank_id"));
		}
		
		//获取网点编码；
		BanknetzDTO banknetzDTO = networkService.getBanknetzDTOByBankId(bankId);
		String bankCode = banknetzDTO.getBank_code();
		
		BankAccount bankAccount = new BankAccount();
		String accountName = req.getParameter("account_name");
		String accountNo = req.getParameter("account_no");	
		String clearBankName = req.getParameter("bank_name");	
		String clearBankNo = req.getParameter("bank_no");	
		String admdivCode = req.getParameter("admdiv_code");
		String fundTypeCode = req.getParameter("fund_type_code");
		String orgCode = req.getParameter("org_code");
		String isSameBank = req.getParameter("is_samebank");
		String isValid = req.getParameter("is_valid");
		String isPbc = req.getParameter("is_pbc");
		bankAccount.setCreate_date(PbUtil.getCurrDate());
		bankAccount.setAccount_name(accountName);
		bankAccount.setAccount_no(accountNo);
		bankAccount.setBank_code(bankCode);
		bankAccount.setBank_name(clearBankName);
		bankAccount.setBank_no(clearBankNo);
		bankAccount.setAdmdiv_code(admdivCode);
		bankAccount.setFund_type_code(fundTypeCode);
		bankAccount.setPay_type_code(req.getParameter("pay_type_code"));
		bankAccount.setOrg_code(orgCode);
		// The three flags are parsed with Integer.valueOf outside the try, so a missing
		// is_samebank, is_valid or is_pbc aborts the request without a reply message.
		bankAccount.setIs_samebank(Integer.valueOf(isSameBank));
		bankAccount.setIs_valid(Integer.valueOf(isValid));
		bankAccount.setAccount_type_code("4");
		bankAccount.setBank_id(bankId);
		bankAccount.setIs_pbc(Integer.valueOf(isPbc));
		
		bankAccount.setAccount_id(UUID.randomUUID().toString());
				
		PrintWriter writer = null;
		try {
			writer = resp.getWriter();
			// When existsAccount reports a match, nothing is saved and nothing is written, so the
			// client receives an empty body with the default status.
			if(!bankAccountService.existsAccount(bankAccount))
			{
				bankAccountService.saveBankAccountBankID(sc, bankAccount);
				writer.write("账户:【"+htmlText(accountName)+"】新增成功！");
			}
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			resp.setStatus(417);
			writer.write("账户:【" + htmlText(accountName) + "】新增失败，原因：" + e.getMessage() + "！");
		}
		return null;
	}
	

	/**
	 * 批量删除资金清算户的零余额账号
	 * @param req
	 * @param resp
	 */
	@RequestMapping("/deleteClearAccount.do")
	public void deleteClearAccount(HttpServletRequest req,
			HttpServletResponse resp) {
		// Deletes type code 4 accounts id by id, like the type 12 delete handler, but failures are
		// not logged; only the 417 reply carries the reason.
		resp.setContentType(CONTENT_TYPE);
		Session sc = copySession(req);
		String accountIdsStr = req.getParameter("selIds");
		String accountNosStr = htmlText(req.getParameter("selNos"));
		String[] accountIdArr = accountIdsStr.split(",");
		PrintWriter writer = null;
		try {
			writer = resp.getWriter();
			for (String accountId : accountIdArr) {
			    bankAccountService.deleteAccountByAccountId(sc, accountId);
			}
			writer.write("账户:【" + accountNosStr + "】删除成功！");
		} catch (Exception e) {
			resp.setStatus(417);
			writer.write("账户:【" + accountNosStr + "】删除失败，原因：" + e.getMessage() + "！");
		}
	}
	
	/**
	 * 修改资金清算户的零余额账号
	 * @param req
	 * @param resp
	 */
	@SuppressWarnings("deprecation")
    @RequestMapping("/editClearAccount.do")
	public Object editClearAccount(HttpServletRequest req,HttpServletResponse resp) {
		// Edits a type code 4 account by account_id. The network lookup and field handling mirror
		// addClearAccount, including the bank_id parameter name.
		resp.setContentType(CONTENT_TYPE);
		Session sc = copySession(req);
		
		long bankId = 0;
		if(StringUtil.isEmpty(req.getParameter("bank_id"))){
			bankId = sc.getBelongOrgId();
		}else{
			bankId = Long.valueOf(req.getParameter("bank_id"));
		}
		
		//获取网点编码；
		BanknetzDTO banknetzDTO = networkService.getBanknetzDTOByBankId(bankId);
		String bankCode = banknetzDTO.getBank_code();
		
		BankAccount bankAccount = new BankAccount();
		String accountId = req.getParameter("account_id");
		String accountName = req.getParameter("account_name");
		String accountNo = req.getParameter("account_no");	
		
		String clearBankName = req.getParameter("bank_name");	
		String clearBankNo = req.getParameter("bank_no");	
		String admdivCode = req.getParameter("admdiv_code");
		String fundTypeCode = req.getParameter("fund_type_code");
		String orgCode = req.getParameter("org_code");
		String isSameBank = req.getParameter("is_samebank");
		String isValid = req.getParameter("is_valid");
		
		String isPbc = req.getParameter("is_pbc");
		bankAccount.setAccount_id(accountId);
		bankAccount.setCreate_date(PbUtil.getCurrDate());
		bankAccount.setAccount_name(accountName);
		bankAccount.setAccount_no(accountNo);
		bankAccount.setBank_code(bankCode);
		bankAccount.setBank_name(clearBankName);
		bankAccount.setBank_no(clearBankNo);
		bankAccount.setAdmdiv_code(admdivCode);
		bankAccount.setFund_type_code(fundTypeCode);
		bankAccount.setPay_type_code(req.getParameter("pay_type_code"));
		bankAccount.setOrg_code(orgCode);
		bankAccount.setIs_samebank(Integer.valueOf(isSameBank));
		bankAccount.setIs_valid(Integer.valueOf(isValid));
		bankAccount.setIs_pbc(Integer.valueOf(isPbc));
		bankAccount.setAccount_type_code("4");
		bankAccount.setBank_id(bankId);
		
		
		PrintWriter writer = null;
		try {
			writer = resp.getWriter();
			// The edit runs only when existsAccount returns false for the rebuilt object;
			// otherwise the reply is an empty body with the default status.
			if(!bankAccountService.existsAccount(bankAccount))
			{
				bankAccountService.editBankAccount(sc, bankAccount);
				writer.write("账户:【" + htmlText(accountName) + "】修改成功！");
			}
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			resp.setStatus(417);
			writer.write("账户:【" + htmlText(accountName) + "】修改失败，原因：" + e.getMessage() + "！");
		}
		return null;
	}
	
	//----------------------------------------------------------------------------------------
	@SuppressWarnings({
		"unchecked", "rawtypes"
	})
	@RequestMapping("/loadAdmdivZeroAccount.do")
	public Object loadAdmdivZeroAccount(HttpServletRequest req, HttpServletResponse resp) {
		// Lists type code 11 accounts of the user's own bank network. This variant has no bankid
		// override, and user type 0 gets an empty body.
		resp.setContentType(CONTENT_TYPE);
		PrintWriter writer = null;
		Session sc = copySession(req);
		String jsonMap = req.getParameter("jsonMap");
		long bankId = sc.getBelongOrgId();
		if(0 == sc.getUserType()) return null;
		
		BanknetzDTO banknetzDTO = networkService.getBanknetzDTOByBankId(bankId);
		String bankCode = banknetzDTO.getBank_code();
		
		// appendParamToJsonMap adds the type 11 and bank_code entries to the filter text. For
		// example, a null jsonMap ends up as
		// [{"account_type_code":["=","11"],"bank_code":["=","<bank_code>"]}].
		jsonMap = appendParamToJsonMap(jsonMap,bankCode, "11");
		
		ConditionObj obj = ConditionObjUtils.getConditionObj(sc, jsonMap);

		Paging page = new Paging();
    	page.setStartIndex(Integer.parseInt(req.getParameter("start")));
    	page.setNowPage(Integer.parseInt(req.getParameter("page")));
    	page.setNowPageNo(Integer.parseInt(req.getParameter("limit")));
    	
    	if(req.getParameter("filedNames")==null){
    		return null;
    	}
    	String[] fileds = JsonUtil.getStringArray4Json(req.getParameter("filedNames"));
    	List<String> filedNames = Arrays.asList(fileds);
    	page.setLoadDataCount(true);
    	String jsonArray = null;
    	try {
			writer = resp.getWriter();
			ReturnPage returnPage = bankAccountService.loadAccount(sc, obj, page);
			jsonArray = JsonUtil.getListViewPaging(returnPage, filedNames);
			String joStr = jsonArray.toString();
			
			if (joStr.contains("\"is_valid\":1")) {
				joStr = joStr.replaceAll("\"is_valid\":1", "\"is_valid\":\"有效\"");
			}
			if (joStr.contains("\"is_valid\":0")) {
				joStr = joStr.replaceAll("\"is_valid\":0", "\"is_valid\":\"无效\"");
			}
			resp.getWriter().write(joStr);
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			resp.setStatus(417);
			writer.write("账户信息加载失败，原因：" + e.getMessage() + "！");
		} 
		return null;
	}
	
	
	/**
	 * Province variant of the type 11 list, with no user type check. The bank_code entry is added
	 * only when bankid is sent, so without it the type 11 accounts of any bank that match the
	 * other conditions are returned.
	 */
	@SuppressWarnings("unchecked")
	@RequestMapping("/loadProvinceAdmdivZeroAccount.do")
	public Object loadAdmdivZeroProvinceAccount(HttpServletRequest req, HttpServletResponse resp) {
		resp.setContentType(CONTENT_TYPE);
		Session sc = copySession(req);
		String jsonMap = req.getParameter("jsonMap");
		PrintWriter writer = null;
		long bankId = sc.getBelongOrgId();
		
		String bank_id=req.getParameter("bankid");
		String bankCode = null;
		if(!StringUtil.isTrimEmpty(bank_id)){
			bankId=Long.parseLong(bank_id);
			// 获取网点编码；
			BanknetzDTO banknetzDTO = networkService.getBanknetzDTOByBankId(bankId);
			bankCode = banknetzDTO.getBank_code();
		}
		jsonMap = appendParamToJsonMap(jsonMap,bankCode, "11");

		ConditionObj obj = ConditionObjUtils.getConditionObj(sc, jsonMap);

		Paging page = new Paging();
    	page.setStartIndex(Integer.parseInt(req.getParameter("start")));
    	page.setNowPage(Integer.parseInt(req.getParameter("page")));
    	page.setNowPageNo(Integer.parseInt(req.getParameter("limit")));
    	
    	if(req.getParameter("filedNames")==null){
    		return null;
    	}
    	String[] fileds = JsonUtil.getStringArray4Json(req.getParameter("filedNames"));
    	List<String> filedNames = Arrays.asList(fileds);
    	page.setLoadDataCount(true);
    	String jsonArray = null;
    	try {
			writer = resp.getWriter();
			ReturnPage returnPage = bankAccountService.loadAccount(sc, obj, page);
			jsonArray = JsonUtil.getListViewPaging(returnPage, filedNames);
			String joStr = jsonArray.toString();
			writer.write(joStr);
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			resp.setStatus(417);
			writer.write("账户信息加载失败，原因：" + e.getMessage() + "！");
		} 
		return null;
	}
	
	
	/**
	 * Adds a type code 11 account for the user's own bank network only; no bankid parameter is
	 * read.
	 */
	@RequestMapping("/addAdmdivZeroAccount.do")
	public Object addAdmdivZeroAccount(HttpServletRequest req, HttpServletResponse resp) {
		resp.setContentType(CONTENT_TYPE);
		Session sc = copySession(req);
		// The cast and unboxing need the isHost attribute, which only loadCommonAccountWithBal
		// stores. In an HTTP session where no such list call has run, this throws
		// NullPointerException before the try and nothing is saved.
		boolean isHost = (Boolean) req.getSession().getAttribute("isHost");
		long bankId = sc.getBelongOrgId();
                
		BanknetzDTO banknetzDTO = networkService.getBanknetzDTOByBankId(bankId);
		String bankCode = banknetzDTO.getBank_code();
		String bankName = banknetzDTO.getBank_name();

		BankAccount bankAccount = new BankAccount();
		
		String admdivCode = req.getParameter("admdiv_code");
		String accountNo = req.getParameter("account_no");
		String accountName = req.getParameter("account_name");
		String isValid = req.getParameter("is_valid");
		
		bankAccount.setCreate_date(PbUtil.getCurrDate());
		bankAccount.setAccount_name(accountName);
		bankAccount.setBank_name(bankName);
		bankAccount.setAccount_no(accountNo);
		bankAccount.setBank_code(bankCode);
		bankAccount.setIs_valid(Integer.valueOf(isValid));
		bankAccount.setAdmdiv_code(admdivCode);
		bankAccount.setAccount_type_code("11");
		bankAccount.setBank_id(bankId);
		bankAccount.setAccount_id(UUID.randomUUID().toString());
		
		PrintWriter writer = null;
		try {
		    writer = resp.getWriter();
		    bankAccountService.saveBankAccount(sc, bankAccount);
	            writer.write("账户:【"+htmlText(accountName)+"】新增成功！");
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			resp.setStatus(417);
			writer.write("账户:【" + htmlText(accountName) + "】新增失败，原因：" + e.getMessage() + "！");
		}
		return null;
	}
	/**
	 * Province variant of the type 11 insert. bankid may pick another bank network, the finance
	 * contact fields are stored, and user type 0 gets an empty reply.
	 */
	@RequestMapping("/addProvinceAdmdivZeroAccount.do")
    public Object addProvinceAdmdivZeroAccount(HttpServletRequest req, HttpServletResponse resp) {
        resp.setContentType(CONTENT_TYPE);
        Session sc = copySession(req);
        
        //获取网点名称
		String bank_id=req.getParameter("bankid");
		long bankId;
		if(!StringUtil.isTrimEmpty(bank_id)){
			bankId=Long.parseLong(bank_id);
		}else{
			bankId = sc.getBelongOrgId();
		}
		
		if(0 == sc.getUserType()) return null;
		
        BanknetzDTO banknetzDTO = networkService.getBanknetzDTOByBankId(bankId);
        String bankCode = banknetzDTO.getBank_code();
        String bankName = banknetzDTO.getBank_name();

        BankAccount bankAccount = new BankAccount();
        
        String admdivCode = req.getParameter("admdiv_code");
        String accountNo = req.getParameter("account_no");
        String accountName = req.getParameter("account_name");
        String financeName = req.getParameter("finance_name");
        String financePhone = req.getParameter("finance_phone");
        String isValid = req.getParameter("is_valid");
        
        bankAccount.setCreate_date(PbUtil.getCurrDate());
        bankAccount.setAccount_name(accountName);
        bankAccount.setBank_name(bankName);
        bankAccount.setAccount_no(accountNo);
        
        bankAccount.setFinance_name(financeName);
        bankAccount.setFinance_phone(financePhone);
        
        bankAccount.setBank_code(bankCode);
        bankAccount.setIs_valid(Integer.valueOf(isValid));
        bankAccount.setAdmdiv_code(admdivCode);
        bankAccount.setAccount_type_code("11");
        bankAccount.setBank_id(bankId);
        bankAccount.setAccount_id(UUID.randomUUID().toString());
        
        PrintWriter writer = null;
        try {
            writer = resp.getWriter();
            bankAccountService.saveBankAccount(sc, bankAccount);
            writer.write("账户:【"+htmlText(accountName)+"】新增成功！");
        } catch (Exception e) {
            log.error(e.getMessage(),e);
			resp.setStatus(417);
			writer.write("账户:【" + htmlText(accountName) + "】新增失败，原因：" + e.getMessage() + "！");
        }
        return null;
    }

	/**
	 * Deletes type 11 accounts id by id and reports the escaped selNos.
	 */
	@RequestMapping("/delAdmdivZeroAcount.do")
	public void deleteAdmdivZeroAccount(HttpServletRequest req,
			HttpServletResponse resp) {
		resp.setContentType(CONTENT_TYPE);
		Session sc = copySession(req);

		String accountIdsStr=req.getParameter("selIds");
		String accountNosStr=htmlText(req.getParameter("selNos"));
		String[] accountIdArr = accountIdsStr.split(",");
		PrintWriter writer = null;
		try {
			writer = resp.getWriter();
			for (String accountId : accountIdArr) {
			    bankAccountService.deleteAccountByAccountId(sc, accountId);
			}
			writer.write("账户:【" + accountNosStr + "】删除成功！");
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			resp.setStatus(417);
			writer.write("账户:【" + accountNosStr + "】删除失败，原因：" + e.getMessage() + "！");
		}
	}

	/**
	 * Edits a type 11 account. The bank network comes from the bankid parameter when the cached
	 * isHost flag is true, and from the user's organisation otherwise.
	 */
	@RequestMapping("/editAdmdivZeroAccount.do")
    public Object editAdmdivZeroAccount(HttpServletRequest req, HttpServletResponse resp) {
        resp.setContentType(CONTENT_TYPE);
        Session sc = copySession(req);
        boolean isHost = (Boolean) req.getSession().getAttribute("isHost");
        long bankId ;
        // For a host session bankid is mandatory: Long.parseLong throws NumberFormatException on a
        // missing value. Without the isHost attribute, the unboxing just above throws
        // NullPointerException first.
        if(isHost) {
            bankId = Long.parseLong(req.getParameter("bankid"));
        }else{
            bankId = sc.getBelongOrgId();
        }
                
        BanknetzDTO banknetzDTO = networkService.getBanknetzDTOByBankId(bankId);
        String bankCode = banknetzDTO.getBank_code();
        String bankName = banknetzDTO.getBank_name();
        
        String accountId = req.getParameter("account_id");
        String accountName = req.getParameter("account_name");
        String admdivCode = req.getParameter("admdiv_code");
        String accountNo = req.getParameter("account_no");
        String isValid = req.getParameter("is_valid");
        

        BankAccount bankAccount = new BankAccount();
        bankAccount.setAccount_id(accountId);
        bankAccount.setCreate_date(PbUtil.getCurrDate());
        bankAccount.setAccount_name(accountName);
        bankAccount.setBank_name(bankName);
        bankAccount.setAccount_no(accountNo);
        bankAccount.setBank_code(bankCode);

        bankAccount.setIs_valid(Integer.valueOf(isValid));
        bankAccount.setAdmdiv_code(admdivCode);
        bankAccount.setAccount_type_code("11");
        bankAccount.setBank_id(bankId);
        PrintWriter writer = null;
        try {
            writer = resp.getWriter();
            bankAccountService.editBankAccount(sc, bankAccount);
            writer.write("账户:【" + htmlText(accountName) + "】修改成功！");
        } catch (Exception e) {
            log.error(e.getMessage(),e);
			resp.setStatus(417);
			writer.write("账户:【" + htmlText(accountName) + "】修改失败，原因：" + e.getMessage() + "！");
        }
        return null;
    }
	
	/**
	 * Province edit of a type 11 account, mirroring addProvinceAdmdivZeroAccount: optional bankid,
	 * finance contact fields, and an empty reply for user type 0.
	 */
	@RequestMapping("/editProvinceAdmdivZeroAccount.do")
    public Object editProvinceAdmdivZeroAccount(HttpServletRequest req, HttpServletResponse resp) {
        resp.setContentType(CONTENT_TYPE);
        Session sc = copySession(req);
        
        //获取网点名称
		String bank_id=req.getParameter("bankid");
		long bankId;
		if(!StringUtil.isTrimEmpty(bank_id)){
			bankId=Long.parseLong(bank_id);
		}else{
			bankId = sc.getBelongOrgId();
		}
		
		if(0 == sc.getUserType()) return null;
		
        BanknetzDTO banknetzDTO = networkService.getBanknetzDTOByBankId(bankId);
        String bankCode = banknetzDTO.getBank_code();
        String bankName = banknetzDTO.getBank_name();
        
        String accountName = req.getParameter("account_name");
        String admdivCode = req.getParameter("admdiv_code");
        String accountId = req.getParameter("account_id");
        String accountNo = req.getParameter("account_no");
        String financeName = req.getParameter("finance_name");
        String financePhone = req.getParameter("finance_phone");
        String isValid = req.getParameter("is_valid");
        

        BankAccount bankAccount = new BankAccount();
        bankAccount.setAccount_id(accountId);
        bankAccount.setCreate_date(PbUtil.getCurrDate());
        bankAccount.setAccount_name(accountName);
        bankAccount.setBank_name(bankName);
        bankAccount.setAccount_no(accountNo);
        bankAccount.setBank_code(bankCode);
        
        bankAccount.setFinance_name(financeName);
        bankAccount.setFinance_phone(financePhone);

        bankAccount.setIs_valid(Integer.valueOf(isValid));
        bankAccount.setAdmdiv_code(admdivCode);
        bankAccount.setAccount_type_code("11");
        bankAccount.setBank_id(bankId);
        PrintWriter writer = null;
        try {
            writer = resp.getWriter();
            bankAccountService.editBankAccount(sc, bankAccount);
            writer.write("账户:【" + htmlText(accountName) + "】修改成功！");
        } catch (Exception e) {
            log.error(e.getMessage(),e);
			resp.setStatus(417);
			writer.write("账户:【" + htmlText(accountName) + "】修改失败，原因：" + e.getMessage() + "！");
        }
        return null;
    }
	
	/**
	 * Queries one account's balance through transService and writes {"amt":"..."}. The PayVoucher
	 * only carries the account number, the admdiv code and the account type code, placed in
	 * pay_account_code.
	 */
	@RequestMapping("/queryBalanceByZeroAccount.do")
	public void queryBalanceByZeroAccount(HttpServletRequest req, HttpServletResponse resp) {
		resp.setContentType(CONTENT_TYPE);
		String accountNo=req.getParameter("accountNo");
		String admdivCode=req.getParameter("admdivCode");
		String accountTypeCode=req.getParameter("accountTypeCode");
		PrintWriter writer = null;
		Session sc = copySession(req);
		try {
			writer = resp.getWriter();
			PayVoucher voucher=new PayVoucher();
			voucher.setPay_account_no(accountNo);
			voucher.setAdmdiv_code(admdivCode);
			voucher.setPay_account_code(accountTypeCode);
			BigDecimal acctAmt=transService.queryAcctBalance(sc,voucher);
			JSONObject jo = new JSONObject();
			// compareTo ignores scale, so both 0 and 0.00 yield "0.00"; other amounts go through
			// NumberUtils.formtDecimal with the pattern "###.00". A null balance from the service
			// throws here and becomes a 417 reply.
			jo.put("amt", acctAmt.compareTo(BigDecimal.ZERO)==0?"0.00":NumberUtils.formtDecimal(acctAmt, "###.00"));
			writer.write(jo.toString());
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			resp.setStatus(417);
			writer.write("查询余额失败，原因：" + e.getMessage() + "！");
		}
	}
    
	/**
	 * Lists the type code 83 accounts of the user's bank network in one call without paging. The
	 * jsonMap parameter is read, but the conditions are built directly, so client filters play no
	 * part.
	 */
	@SuppressWarnings("unchecked")
	@RequestMapping("/loadAbisAccount.do")
	public Object loadAbisAccount(HttpServletRequest req, HttpServletResponse resp) {
		resp.setContentType(CONTENT_TYPE);
		PrintWriter writer = null;
		Session sc = copySession(req);
		String jsonMap = req.getParameter("jsonMap");
		//获取网点名称
		long bankId = sc.getBelongOrgId();
		if(0 == sc.getUserType()) return null;
		
		ConditionObj obj = new ConditionObj();
		
		// bankId+"" turns the long into its decimal text, such as "1024", before the emptiness
		// check.
		if(!StringUtil.isTrimEmpty(bankId+"")){
    		//获取网点编码；
    		BanknetzDTO banknetzDTO = networkService.getBanknetzDTOByBankId(bankId);
    		String bankCode = banknetzDTO.getBank_code();
    		obj.addConditionPartObj(new ConditionPartObj("and", false, "bank_code", "=", bankCode, false, false, null));
        }
		obj.addConditionPartObj(new ConditionPartObj("and", false, "account_type_code", "=", "83", false, false, null));
    	
    	if(req.getParameter("filedNames")==null){
    		return null;
    	}
    	String[] fileds = JsonUtil.getStringArray4Json(req.getParameter("filedNames"));
    	List<String> filedNames = Arrays.asList(fileds);
    	JSONArray jsonArray = null;
    	try {
			writer = resp.getWriter();
			// No Paging object is passed, and the rows are serialised with getListView rather than
			// getListViewPaging, so the reply is a bare array without a total.
			ReturnPage returnPage = bankAccountService.loadAccount(sc, obj, null);
			jsonArray =  JsonUtil.getListView((List<BankAccount>) returnPage.getPageData(), filedNames);
			String joStr = jsonArray.toString();
			resp.getWriter().write(joStr);
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			resp.setStatus(417);
			writer.write("账户信息加载失败，原因：" + e.getMessage() + "！");
		} 
		return null;
	}
	
	/**
	 * Paged variant of the type 83 list that honours the client's jsonMap filters and appends the
	 * type and bank_code entries as text.
	 */
	@SuppressWarnings("unchecked")
	@RequestMapping("/loadAbisCoreAccount.do")
	public Object loadAbisCoreAccount(HttpServletRequest req, HttpServletResponse resp) {
		resp.setContentType(CONTENT_TYPE);
		PrintWriter writer = null;
		Session sc = copySession(req);
		String jsonMap = req.getParameter("jsonMap");
		//获取网点名称
		long bankId = sc.getBelongOrgId();
		if(0 == sc.getUserType()) return null;
		
		if(!StringUtil.isTrimEmpty(bankId+"")){
    		//获取网点编码；
    		BanknetzDTO banknetzDTO = networkService.getBanknetzDTOByBankId(bankId);
    		String bankCode = banknetzDTO.getBank_code();
            jsonMap = appendParamToJsonMap(jsonMap,bankCode, "83");
        }
		
    	ConditionObj obj = ConditionObjUtils.getConditionObj(sc, jsonMap);
    	Paging page = new Paging();
    	page.setStartIndex(Integer.parseInt(req.getParameter("start")));
    	page.setNowPage(Integer.parseInt(req.getParameter("page")));
    	page.setNowPageNo(Integer.parseInt(req.getParameter("limit")));
    	
    	if(req.getParameter("filedNames")==null){
    		return null;
    	}
    	String[] fileds = JsonUtil.getStringArray4Json(req.getParameter("filedNames"));
    	List<String> filedNames = Arrays.asList(fileds);
    	page.setLoadDataCount(true);
    	String jsonArray = null;
    	try {
			writer = resp.getWriter();
			ReturnPage returnPage = bankAccountService.loadAccount(sc, obj, page);
			jsonArray = JsonUtil.getListViewPaging(returnPage, filedNames);
			String joStr = jsonArray.toString();
			
			resp.getWriter().write(joStr);
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			resp.setStatus(417);
			writer.write("账户信息加载失败，原因：" + e.getMessage() + "！");
		} 
		return null;
	}
	
	/**
	 * Adds a type code 83 account for the user's own bank network. Its admdiv code is read from
	 * the camel-case admdivCode parameter, not admdiv_code.
	 */
	@RequestMapping("/addAbisCoreAccount.do")
    public Object addAbisCoreAccount(HttpServletRequest req, HttpServletResponse resp) {
        resp.setContentType(CONTENT_TYPE);
        Session sc = copySession(req);
        long bankId = sc.getBelongOrgId();
                
        BanknetzDTO banknetzDTO = networkService.getBanknetzDTOByBankId(bankId);
        String bankCode = banknetzDTO.getBank_code();
        String bankName = banknetzDTO.getBank_name();

        BankAccount bankAccount = new BankAccount();
        String accountNo = req.getParameter("account_no");
        String accountName = req.getParameter("account_name");
        String admdivCode = req.getParameter("admdivCode");
        
        bankAccount.setCreate_date(PbUtil.getCurrDate());
        bankAccount.setAccount_name(accountName);
        bankAccount.setBank_name(bankName);
        bankAccount.setAccount_no(accountNo);
        bankAccount.setBank_code(bankCode);
        bankAccount.setAccount_type_code("83");
        bankAccount.setBank_id(bankId);
        bankAccount.setAccount_id(UUID.randomUUID().toString());
        bankAccount.setAdmdiv_code(admdivCode);
        
        PrintWriter writer = null;
        try {
            writer = resp.getWriter();
            bankAccountService.saveBankAccount(sc, bankAccount);
            writer.write("账户:【"+htmlText(accountName)+"】新增成功！");
        } catch (Exception e) {
            log.error(e.getMessage(),e);
			resp.setStatus(417);
			writer.write("账户:【" + htmlText(accountName) + "】新增失败，原因：" + e.getMessage() + "！");
        }
        return null;
    }
	
	@RequestMapping("/delAbisCoreAccount.do")
	public void delAbisCoreAccount(HttpServletRequest req,
			HttpServletResponse resp) {
		resp.setContentType(CONTENT_TYPE);
		String accountIdsStr=req.getParameter("selIds");
		String accountNosStr=htmlText(req.getParameter("selNos"));
		String[] accountIdArr = accountIdsStr.split(",");
		PrintWriter writer = null;
		try {
			writer = resp.getWriter();
			// copySession runs inside the try here, so a missing session object yields a 417 reply
			// instead of an exception escaping the handler.
			Session sc = copySession(req);
			for (String accountId : accountIdArr) {
			    bankAccountService.deleteAccountByAccountId(sc, accountId);
			}
			writer.write("账户:【" + accountNosStr + "】删除成功！");
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			resp.setStatus(417);
			writer.write("账户:【" + accountNosStr + "】删除失败，原因：" + e.getMessage() + "！");
		}
	}

	/**
	 * Edits a type 83 account. Neither the validity flag nor the admdiv code is set on the new
	 * object that goes to editBankAccount.
	 */
	@RequestMapping("/editAbisCoreAccount.do")
	public Object editAbisCoreAccount(HttpServletRequest req,HttpServletResponse resp) {
		resp.setContentType(CONTENT_TYPE);
		Session sc = copySession(req);
		long bankId = sc.getBelongOrgId();
		
		BanknetzDTO banknetzDTO = networkService.getBanknetzDTOByBankId(bankId);
		String bankCode = banknetzDTO.getBank_code();
		String bankName = banknetzDTO.getBank_name();
		
		String accountId = req.getParameter("account_id");
		String accountName = req.getParameter("account_name");
		String accountNo = req.getParameter("account_no");
		
		BankAccount bankAccount = new BankAccount();
		bankAccount.setAccount_id(accountId);
		bankAccount.setCreate_date(PbUtil.getCurrDate());
		bankAccount.setAccount_name(accountName);
		bankAccount.setBank_name(bankName);
		bankAccount.setAccount_no(accountNo);
		bankAccount.setBank_code(bankCode);

		bankAccount.setAccount_type_code("83");
		bankAccount.setBank_id(bankId);
		PrintWriter writer = null;
		try {
			writer = resp.getWriter();
			bankAccountService.editBankAccount(sc, bankAccount); 
			writer.write("账户:【" + htmlText(accountName) + "】修改成功！");
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			resp.setStatus(417);
			writer.write("账户:【" + htmlText(accountName) + "】修改失败，原因：" + e.getMessage() + "！");
		}
		return null;
	}
	
	//------------------------------------------------------------------------------------------------------------------------------
	
		@SuppressWarnings("unchecked")
		@RequestMapping("/loadSalaryAccount.do")
		public Object loadSalaryAccount(HttpServletRequest req, HttpServletResponse resp) {
			// Lists type code 8 accounts of the user's own bank network, paged and with is_valid
			// relabelled.
			resp.setContentType(CONTENT_TYPE);
			PrintWriter writer = null;
			Session sc = copySession(req);
			String jsonMap = req.getParameter("jsonMap");
			long bankId = sc.getBelongOrgId();
			if(0 == sc.getUserType()) return null;
			
			//地区机构编码
			BanknetzDTO banknetzDTO = networkService.getBanknetzDTOByBankId(bankId);
    		String bankCode = banknetzDTO.getBank_code();
    		jsonMap = appendParamToJsonMap(jsonMap,bankCode, "8");
    		
    		ConditionObj obj = ConditionObjUtils.getConditionObj(sc, jsonMap);
			Paging page = new Paging();
	    	page.setStartIndex(Integer.parseInt(req.getParameter("start")));
	    	page.setNowPage(Integer.parseInt(req.getParameter("page")));
	    	page.setNowPageNo(Integer.parseInt(req.getParameter("limit")));
	    	
	    	if(req.getParameter("filedNames")==null){
	    		return null;
	    	}
	    	String[] fileds = JsonUtil.getStringArray4Json(req.getParameter("filedNames"));
	    	List<String> filedNames = Arrays.asList(fileds);
	    	page.setLoadDataCount(true);
	    	String jsonArray = null;
	    	try {
				writer = resp.getWriter();
				ReturnPage returnPage = bankAccountService.loadAccount(sc, obj, page);
				jsonArray =  JsonUtil.getListViewPaging(returnPage, filedNames);
				String joStr = jsonArray.toString();
				
				if (joStr.contains("\"is_valid\":1")) {
					joStr = joStr.replaceAll("\"is_valid\":1", "\"is_valid\":\"有效\"");
				}
				if (joStr.contains("\"is_valid\":0")) {
					joStr = joStr.replaceAll("\"is_valid\":0", "\"is_valid\":\"无效\"");
				}
				resp.getWriter().write(joStr);
			} catch (Exception e) {
				log.error(e.getMessage(),e);
				resp.setStatus(417);
				writer.write("账户信息加载失败，原因：" + e.getMessage() + "！");
			} 
			return null;
		}
		
		
		/**
		 * Adds a type code 8 account under the user's own bank network, with validity and admdiv
		 * code from the form.
		 */
		@RequestMapping("/addSalaryAccount.do")
	    public Object addSalaryAccount(HttpServletRequest req, HttpServletResponse resp) {
	        resp.setContentType(CONTENT_TYPE);
	        Session sc = copySession(req);
	        long bankId = sc.getBelongOrgId();
	                
	        BanknetzDTO banknetzDTO = networkService.getBanknetzDTOByBankId(bankId);
	        String bankCode = banknetzDTO.getBank_code();
	        String bankName = banknetzDTO.getBank_name();

	        BankAccount bankAccount = new BankAccount();
	        String admdivCode = req.getParameter("admdiv_code");
	        String accountNo = req.getParameter("account_no");
	        String accountName = req.getParameter("account_name");
	        String isValid = req.getParameter("is_valid");
	        
	        bankAccount.setCreate_date(PbUtil.getCurrDate());
	        bankAccount.setAccount_name(accountName);
	        bankAccount.setBank_name(bankName);
	        bankAccount.setAccount_no(accountNo);
	        bankAccount.setBank_code(bankCode);

	        bankAccount.setIs_valid(Integer.valueOf(isValid));
	        bankAccount.setAdmdiv_code(admdivCode);
	        bankAccount.setAccount_type_code("8");
	        bankAccount.setBank_id(bankId);
	        bankAccount.setAccount_id(UUID.randomUUID().toString());
	        
	        PrintWriter writer = null;
	        try {
	            writer = resp.getWriter();
	            bankAccountService.saveBankAccount(sc, bankAccount);
	            writer.write("账户:【"+htmlText(accountName)+"】新增成功！");
	        } catch (Exception e) {
	            log.error(e.getMessage(),e);
				resp.setStatus(417);
				writer.write("账户:【" + htmlText(accountName) + "】新增失败，原因：" + e.getMessage() + "！");
	        }
	        return null;
	    }
		
		
		/**
		 * Deletes type 8 accounts id by id. Here selNos is read raw and escaped only when the
		 * reply is written.
		 */
		@RequestMapping("/delSalaryAcount.do")
		public void deleteSalaryAccount(HttpServletRequest req,
				HttpServletResponse resp) {
			resp.setContentType(CONTENT_TYPE);
			
			Session sc = copySession(req);
			String accountIdsStr=req.getParameter("selIds");
			String accountNosStr=req.getParameter("selNos");
			String[] accountIdArr = accountIdsStr.split(",");
			PrintWriter writer = null;
			try {
				writer = resp.getWriter();
				for (String accountId : accountIdArr) {
				    bankAccountService.deleteAccountByAccountId(sc, accountId);
				}
				writer.write("账户:【" + htmlText(accountNosStr) + "】删除成功！");
			} catch (Exception e) {
				log.error(e.getMessage(),e);
				resp.setStatus(417);
				writer.write("账户:【" + htmlText(accountNosStr) + "】删除失败，原因：" + e.getMessage() + "！");
			}
		}
		
		
		@RequestMapping("/editSalaryAccount.do")
	    public Object editSalaryAccount(HttpServletRequest req, HttpServletResponse resp) {
	        resp.setContentType(CONTENT_TYPE);
	        Session sc = copySession(req);
	        // bankid is mandatory in this edit, with no fallback to the user's organisation, so a
	        // missing value throws NumberFormatException before any work is done.
	        long bankId = Long.parseLong(req.getParameter("bankid"));
	                
	        BanknetzDTO banknetzDTO = networkService.getBanknetzDTOByBankId(bankId);
	        String bankCode = banknetzDTO.getBank_code();
	        String bankName = banknetzDTO.getBank_name();
	        
	        String accountId = req.getParameter("account_id");
	        String accountName = req.getParameter("account_name");
	        String admdivCode = req.getParameter("admdiv_code");
	        String accountNo = req.getParameter("account_no");
	        String isValid = req.getParameter("is_valid");
	        

	        BankAccount bankAccount = new BankAccount();
	        bankAccount.setAccount_id(accountId);
	        bankAccount.setCreate_date(PbUtil.getCurrDate());
	        bankAccount.setAccount_name(accountName);
	        bankAccount.setBank_name(bankName);
	        bankAccount.setAccount_no(accountNo);
	        bankAccount.setBank_code(bankCode);

	        bankAccount.setIs_valid(Integer.valueOf(isValid));
	        bankAccount.setAdmdiv_code(admdivCode);
	        bankAccount.setAccount_type_code("8");
	        bankAccount.setBank_id(bankId);
	        PrintWriter writer = null;
	        try {
	            writer = resp.getWriter();
	            bankAccountService.editBankAccount(sc, bankAccount);
	            writer.write("账户:【" + htmlText(accountName) + "】修改成功！");
	        } catch (Exception e) {
	            log.error(e.getMessage(),e);
				resp.setStatus(417);
				writer.write("账户:【" + htmlText(accountName) + "】修改失败，原因：" + e.getMessage() + "！");
	        }
	        return null;
	    }
		
		/**
		 * Advance-account list limited to the bank code held in the session. queryAdvanceAccounts
		 * then adds the type restriction and paging.
		 */
		@RequestMapping(value = "/loadAdvanceAccount.do")
		public Object loadAdvanceAccount(HttpServletRequest request,
				HttpServletResponse response) {
			Session sc = copySession(request);
			String bankCode = sc.getBankcode();
			String jsonMap = request.getParameter("jsonMap");
			ConditionObj obj = ConditionObjUtils.getConditionObj(sc, jsonMap);
			obj.and("bank_code", "=", bankCode, "");
			queryAdvanceAccounts(sc, obj, request, response);
			return null;
		}
		

		/**
		 * Same list without any bank restriction: only the client conditions and the type list
		 * apply.
		 */
		@RequestMapping(value = "/loadAccreditAdvanceAccount.do")
		public Object loadAccreditAdvanceAccount(HttpServletRequest request,
				HttpServletResponse response) {
			Session sc = copySession(request);
			String jsonMap = request.getParameter("jsonMap");
			ConditionObj obj = ConditionObjUtils.getConditionObj(sc, jsonMap);
			queryAdvanceAccounts(sc, obj, request, response);
			return null;
		}
		
		/**
		 * Adds the advance account type list to the given condition, pages it and writes the JSON.
		 * Unlike the other list handlers, it has no filedNames null check.
		 */
		public void queryAdvanceAccounts(Session sc, ConditionObj obj, HttpServletRequest request, 
				HttpServletResponse response){
			response.setContentType(CONTENT_TYPE);
			PrintWriter writer = null;
			// The value is one string holding a parenthesised, quoted list of codes, passed with
			// the "in" operator; how it reaches the query is up to ConditionObj.
			String accountType = "('22','21','210','220')";
			obj.and("account_type_code", "in", accountType , "");
			Paging page = new Paging();
	    	page.setStartIndex(Integer.parseInt(request.getParameter("start")));
	    	page.setNowPage(Integer.parseInt(request.getParameter("page")));
	    	page.setNowPageNo(Integer.parseInt(request.getParameter("limit")));
	    	page.setLoadDataCount(true);
	    	String[] fileds = JsonUtil.getStringArray4Json(request.getParameter("filedNames"));
	    	List<String> filedNames = Arrays.asList(fileds);
	    	String jsonArray = null;
	    	try {
				writer = response.getWriter();
				ReturnPage returnPage = bankAccountService.loadAccount(sc, obj, page);
				jsonArray = JsonUtil.getListViewPaging(returnPage, filedNames);
				String joStr = jsonArray.toString();
				response.getWriter().write(joStr);
			} catch (Exception e) {
				log.error(e.getMessage(),e);
				response.setStatus(417);
				writer.write("账户信息加载失败，原因：" + e.getMessage() + "！");
			} 
		}
		/**
		 * 复制会话
		 * @param request
		 * @return
		 */
		protected Session copySession(HttpServletRequest request){
			// Returns the clone of the Session stored under "session" in the HTTP session. Without
			// that attribute, clone() is called on null and throws NullPointerException.
			Session session = (Session) request.getSession().getAttribute("session");
			Session sc = (Session)session.clone();
			
			String menuId = request.getParameter("menu_id");
			// menu_id must parse as an int when present. A missing one is logged with the request
			// URI, and the clone is returned without a menu id change.
			if(StringUtil.isNotEmpty(menuId)){
				sc.setCurrMenuId(Integer.parseInt(menuId));
			}else{
				log.error(request.getRequestURI()+"没有菜单id");
			}
			return sc;
		}
		//------------------------代理业务专属账户（包括预拨和实拨）-------------------------
		
		@SuppressWarnings("unchecked")
		@RequestMapping("/loadAgentAccount.do")
		public Object loadAgentAccount(HttpServletRequest req, HttpServletResponse resp) {
			// Lists agent accounts of types 32, 31, 310 and 320 for one bank code: the session's
			// own, or that of the bankId network when bankId is sent. Fund type names are then
			// filled and is_valid is relabelled.
			resp.setContentType(CONTENT_TYPE);
			PrintWriter writer = null;
			Session sc = copySession(req);
			
			String jsonMap = req.getParameter("jsonMap");
			
			
			// This handler reads bankId in camel case, while most others read bankid.
			String bank_id = req.getParameter("bankId");
			// 获取网点信息
			long bankId = sc.getBelongOrgId();
			String bankCode = sc.getBankcode();
			if(StringUtil.isNotEmpty(bank_id)){
				bankId = Long.parseLong(bank_id);
				BanknetzDTO banknetzDTO = networkService.getBanknetzDTOByBankId(bankId);
				bankCode = banknetzDTO.getBank_code();
			}
			
			ConditionObj obj = ConditionObjUtils.getConditionObj(sc, jsonMap);
			String accountType = "('32','31','310','320')" ;
			// The type list goes in as a raw ConditionPartObj with the "in" operator, followed by
			// an equality on bank_code.
			ConditionPartObj accountTypePart = new ConditionPartObj("and", false, "account_type_code", "in", accountType, false, false, "");
			obj.addConditionPartObj(accountTypePart);
			ConditionPartObj bankCodePart = new ConditionPartObj("and", false, "bank_code", "=", bankCode, false, false, "");
			obj.addConditionPartObj(bankCodePart);
			
			Paging page = new Paging();
	    	page.setStartIndex(Integer.parseInt(req.getParameter("start")));
	    	page.setNowPage(Integer.parseInt(req.getParameter("page")));
	    	page.setNowPageNo(Integer.parseInt(req.getParameter("limit")));
	    	
	    	if(req.getParameter("filedNames")==null){
	    		return null;
	    	}
	    	String[] fileds = JsonUtil.getStringArray4Json(req.getParameter("filedNames"));
	    	List<String> filedNames = Arrays.asList(fileds);
	    	page.setLoadDataCount(true);
	    	String jsonArray = null;
	    	try {
				writer = resp.getWriter();
				ReturnPage returnPage = bankAccountService.loadAccount(sc, obj, page);
				
				String admdiv_code = "";
				// The admdiv code is recovered from the parsed conditions. The value of the last
				// condition keyed admdiv_code wins, and it must be a String or the cast fails into
				// the 417 path.
				for(ConditionPartObj cpObj :obj.getConditionPartObjs()){
					if("admdiv_code".equals(cpObj.getKey())){
						admdiv_code = (String)cpObj.getValue();
					}
				};
				if(admdiv_code != null && !admdiv_code.equals("")){
					// One call loads every FUND_TYPE element for that admdiv, and each row is then
					// matched in memory instead of with one lookup per account. For example, rows
					// with codes 1 and 2 against elements 1, 2 and 3 each get the name of their
					// own code. With no admdiv_code condition, the names stay unset.
					List<ElementDTO> elementDTOs = masterDtService.loadAllEleValues("FUND_TYPE", admdiv_code);
					for(int i = 0; i < returnPage.getPageData().size(); i ++){
						BankAccount bankAccount = (BankAccount) returnPage.getPageData().get(i);
						String fund_type_code = bankAccount.getFund_type_code();
						for (ElementDTO elementDTO : elementDTOs) {
							if (elementDTO.getCode() != null && elementDTO.getCode().equals(fund_type_code)) {
								String fund_type_name = elementDTO.getName();
								bankAccount.setFund_type_name(fund_type_name);
							}
						}
					}
				}
				
				jsonArray = JsonUtil.getListViewPaging(returnPage, filedNames);
				String joStr = jsonArray.toString();
				if (joStr.contains("\"is_valid\":1")) {
					joStr = joStr.replaceAll("\"is_valid\":1", "\"is_valid\":\"有效\"");
				}
				if (joStr.contains("\"is_valid\":0")) {
					joStr = joStr.replaceAll("\"is_valid\":0", "\"is_valid\":\"无效\"");
				}
				
				resp.getWriter().write(joStr);
			} catch (Exception e) {
				log.error(e.getMessage(),e);
				resp.setStatus(417);
				writer.write("账户信息加载失败，原因：" + e.getMessage() + "！");
			} 
			return null;
		}
		
		/**
		 * Agent account list across all banks. It uses the same type list and fund type naming as
		 * loadAgentAccount, but adds no bank_code condition and no is_valid labels.
		 */
		@SuppressWarnings("unchecked")
		@RequestMapping("/loadAgentAccountSenior.do")
		public Object loadAgentAccountSenior(HttpServletRequest req, HttpServletResponse resp) {
			resp.setContentType(CONTENT_TYPE);
			PrintWriter writer = null;
			Session sc = copySession(req);
			
			String jsonMap = req.getParameter("jsonMap");
			
			ConditionObj objs = ConditionObjUtils.getConditionObj(sc, jsonMap);
			
			String accountType = "('32','31','310','320')" ;
			ConditionPartObj obj = new ConditionPartObj("and", false, "account_type_code", "in", accountType, false, false, "");
			objs.addConditionPartObj(obj);
			
			Paging page = new Paging();
	    	page.setStartIndex(Integer.parseInt(req.getParameter("start")));
	    	page.setNowPage(Integer.parseInt(req.getParameter("page")));
	    	page.setNowPageNo(Integer.parseInt(req.getParameter("limit")));
	    	
	    	if(req.getParameter("filedNames")==null){
	    		return null;
	    	}
	    	String[] fileds = JsonUtil.getStringArray4Json(req.getParameter("filedNames"));
	    	List<String> filedNames = Arrays.asList(fileds);
	    	page.setLoadDataCount(true);
	    	String jsonArray = null;
	    	try {
				writer = resp.getWriter();
				ReturnPage returnPage = bankAccountService.loadAccount(sc, objs, page);
				
				String admdiv_code = "";
				for(ConditionPartObj cpObj :objs.getConditionPartObjs()){
					if("admdiv_code".equals(cpObj.getKey())){
						admdiv_code = (String)cpObj.getValue();
					}
				};
				if(admdiv_code != null && !admdiv_code.equals("")){
					List<ElementDTO> elementDTOs = masterDtService.loadAllEleValues("FUND_TYPE", admdiv_code);
					for(int i = 0; i < returnPage.getPageData().size(); i ++){
						BankAccount bankAccount = (BankAccount) returnPage.getPageData().get(i);
						String fund_type_code = bankAccount.getFund_type_code();
						for (ElementDTO elementDTO : elementDTOs) {
							if (elementDTO.getCode() != null && elementDTO.getCode().equals(fund_type_code)) {
								String fund_type_name = elementDTO.getName();
								bankAccount.setFund_type_name(fund_type_name);
							}
						}
					}
				}
				
				jsonArray = JsonUtil.getListViewPaging(returnPage, filedNames);
				String joStr = jsonArray.toString();
				
				resp.getWriter().write(joStr);
			} catch (Exception e) {
				log.error(e.getMessage(),e);
				resp.setStatus(417);
				writer.write("账户信息加载失败，原因：" + e.getMessage() + "！");
			} 
			return null;
		}
		
		/**
		 * Lists accounts matching only the client conditions, then relabels is_valid and four
		 * account type codes with the texts given in the replacements below.
		 */
		@SuppressWarnings("unchecked")
		@RequestMapping("/loadAgentOfOtherBankAccount.do")
		public Object loadAgentOfOtherBankAccount(HttpServletRequest req, HttpServletResponse resp) {
			resp.setContentType(CONTENT_TYPE);
			PrintWriter writer = null;
			Session sc = copySession(req);
			String jsonMap = req.getParameter("jsonMap");
			//获取网点名称
			long bankId = sc.getBelongOrgId();
			if(0 == sc.getUserType()) return null;
		
			@SuppressWarnings("unused")
			BanknetzDTO banknetzDTO = networkService.getBanknetzDTOByBankId(bankId);
			ConditionObj obj = ConditionObjUtils.getConditionObj(sc, jsonMap);
			
			Paging page = new Paging();
	    	page.setStartIndex(Integer.parseInt(req.getParameter("start")));
	    	page.setNowPage(Integer.parseInt(req.getParameter("page")));
	    	page.setNowPageNo(Integer.parseInt(req.getParameter("limit")));
	    	
	    	if(req.getParameter("filedNames")==null){
	    		return null;
	    	}
	    	String[] fileds = JsonUtil.getStringArray4Json(req.getParameter("filedNames"));
	    	List<String> filedNames = Arrays.asList(fileds);
	    	page.setLoadDataCount(true);
	    	String jsonArray = null;
	    	try {
				writer = resp.getWriter();
				ReturnPage returnPage = bankAccountService.loadAccount(sc, obj, page);
				jsonArray = JsonUtil.getListViewPaging(returnPage, filedNames);
				String joStr = jsonArray.toString();
				if (joStr.contains("\"is_valid\":1")) {
					joStr = joStr.replaceAll("\"is_valid\":1", "\"is_valid\":\"有效\"");
				}
				if (joStr.contains("\"is_valid\":0")) {
					joStr = joStr.replaceAll("\"is_valid\":0", "\"is_valid\":\"无效\"");
				}
				// Each pattern includes the closing quote of the code, so replacing "31" leaves
				// "310" untouched, and the order of the four replacements does not matter.
				if (joStr.contains("\"account_type_code\":\"31\"")) {
					joStr = joStr.replaceAll("\"account_type_code\":\"31\"", "\"account_type_code\":\"直接支付划款户\"");
				}
				
				if (joStr.contains("\"account_type_code\":\"32\"")) {
					joStr = joStr.replaceAll("\"account_type_code\":\"32\"", "\"account_type_code\":\"授权支付划款户\"");
				}
				if (joStr.contains("\"account_type_code\":\"310\"")) {
					joStr = joStr.replaceAll("\"account_type_code\":\"310\"", "\"account_type_code\":\"直接支付退款划款户\"");
				}
				
				if (joStr.contains("\"account_type_code\":\"320\"")) {
					joStr = joStr.replaceAll("\"account_type_code\":\"320\"", "\"account_type_code\":\"授权支付退款划款户\"");
				}
				resp.getWriter().write(joStr);
			} catch (Exception e) {
				log.error(e.getMessage(),e);
				resp.setStatus(417);
				writer.write("账户信息加载失败，原因：" + e.getMessage() + "！");
			} 
			return null;
		}
		
		/**
		 * Adds an agent account whose type comes from the form. A non-empty bank_name parameter
		 * replaces the network's bank name.
		 */
		@RequestMapping("/addAdvanceAgent.do")
	    public Object addAgentAccount(HttpServletRequest req, HttpServletResponse resp) {
	        resp.setContentType(CONTENT_TYPE);
	        Session sc = copySession(req);
	        long bankId = sc.getBelongOrgId();
	        
	        String bankIdParam=req.getParameter("bankid");
	         if(!StringUtil.isTrimEmpty(bankIdParam)){
	        	 bankId=Long.parseLong(bankIdParam);
	        	 }
	        
	        BanknetzDTO banknetzDTO = networkService.getBanknetzDTOByBankId(bankId);
	        String bankCode = banknetzDTO.getBank_code();
	        String bankName = banknetzDTO.getBank_name();

	        BankAccount bankAccount = new BankAccount();

	        String admdivCode = req.getParameter("admdiv_code");
	        String accontTypeCode = req.getParameter("account_type_code");			
	        String accountNo = req.getParameter("account_no");
	        String fundTypeCode = req.getParameter("fund_type_code");
	        String  accountName = req.getParameter("account_name");
	        String isValid = req.getParameter("is_valid");
	        String orgCode = req.getParameter("org_code");
	        String bankNo=req.getParameter("bank_no");
	        String bank_Name=req.getParameter("bank_name");
	        if(StringUtil.isNotEmpty(bank_Name)) {
	        	bankName=bank_Name;
	        }
	        
	        bankAccount.setBank_no(bankNo);
	        bankAccount.setFund_type_code(fundTypeCode);
	        bankAccount.setCreate_date(PbUtil.getCurrDate());
	        bankAccount.setAccount_name(accountName);
	        bankAccount.setBank_name(bankName);
	        bankAccount.setAccount_no(accountNo);
	        bankAccount.setBank_code(bankCode);

	        bankAccount.setIs_valid(Integer.valueOf(isValid));
	        bankAccount.setAdmdiv_code(admdivCode);
	        bankAccount.setAccount_type_code(accontTypeCode);
	        bankAccount.setBank_id(bankId);
	        bankAccount.setOrg_code(orgCode);
	        
	        PrintWriter writer = null;
	        try {
	            writer = resp.getWriter();
	            // The account is saved only when existsAccount returns false, and its id is
	            // generated only then. On a match the reply is an empty body.
	            if(!bankAccountService.existsAccount(bankAccount))
	            {
	            	bankAccount.setAccount_id(UUID.randomUUID().toString());
	            	bankAccountService.saveBankAccount(sc, bankAccount);
	            	writer.write("账户:【"+htmlText(accountName) + "】新增成功！");
	            	
	            }
	        } catch (Exception e) {
	            log.error(e.getMessage(),e);
				resp.setStatus(417);
				writer.write("账户:【" + htmlText(accountName) + "】新增失败，原因：" + e.getMessage() + "！");
	        }
	        return null;
	    }
		
		/**
		 * Deletes agent accounts id by id and echoes the escaped selNos.
		 */
		@RequestMapping("/delAdvanceAgent.do")
		public void deleteAgentAccount(HttpServletRequest req,
				HttpServletResponse resp) {
			resp.setContentType(CONTENT_TYPE);
			Session sc = copySession(req);
			String accountIdsStr=req.getParameter("selIds");
			String accountNosStr=req.getParameter("selNos");
			String[] accountIdArr = accountIdsStr.split(",");
			PrintWriter writer = null;
			try {
				writer = resp.getWriter();
				for (String accountId : accountIdArr) {
				    bankAccountService.deleteAccountByAccountId(sc, accountId);
				}
				writer.write("账户:【" + htmlText(accountNosStr.toString()) + "】删除成功！");
			} catch (Exception e) {
				log.error(e.getMessage(),e);
				resp.setStatus(417);
				writer.write("账户:【" + htmlText(accountNosStr) + "】删除失败，原因：" + e.getMessage() + "！");
			}
		}
		
		/**
		 * Edits an agent account. Here bank_name from the form is preferred, and the network name
		 * is used only when that parameter is empty.
		 */
		@RequestMapping("/editAdvanceAgent.do")
	    public Object editAgentAccount(HttpServletRequest req, HttpServletResponse resp) {
	        resp.setContentType(CONTENT_TYPE);
	        Session sc = copySession(req);
	        long bankId = sc.getBelongOrgId();        
	        String bankIdParam=req.getParameter("bankid");
            if(!StringUtil.isTrimEmpty(bankIdParam)){
	        	 bankId=Long.parseLong(bankIdParam);
	        	 }
           BanknetzDTO banknetzDTO = networkService.getBanknetzDTOByBankId(bankId);
	        String bankCode = banknetzDTO.getBank_code();
	        String bankName = req.getParameter("bank_name");
	        if(StringUtil.isEmpty(bankName)) {
	        	bankName=banknetzDTO.getBank_name();
	        }
	        
	        String accountId = req.getParameter("account_id");
	        String accountName = req.getParameter("account_name");
	        String admdivCode = req.getParameter("admdiv_code");
	        String accontTypeCode = req.getParameter("account_type_code");
	        String bankNo=req.getParameter("bank_no");
	        String accountNo = req.getParameter("account_no");
	        String isValid = req.getParameter("is_valid");
	        String fundTypeCode = req.getParameter("fund_type_code");
	        String org_code=req.getParameter("org_code");

	        BankAccount bankAccount = new BankAccount();
	        bankAccount.setAccount_id(accountId);
	        bankAccount.setCreate_date(PbUtil.getCurrDate());
	        bankAccount.setAccount_name(accountName);
	        bankAccount.setBank_name(bankName);
	        bankAccount.setAccount_no(accountNo);
	        bankAccount.setBank_code(bankCode);

	        bankAccount.setIs_valid(Integer.valueOf(isValid));
	        bankAccount.setAdmdiv_code(admdivCode);
	        
	        bankAccount.setFund_type_code(fundTypeCode);
	        bankAccount.setBank_no(bankNo);
	        bankAccount.setAccount_type_code(accontTypeCode);
	        bankAccount.setBank_id(bankId);
	        bankAccount.setOrg_code(org_code);
	        PrintWriter writer = null;
	        try {
	            writer = resp.getWriter();
	            // The edit runs only when existsAccount is false; otherwise nothing is written.
	            if(!bankAccountService.existsAccount(bankAccount)){
	            	bankAccountService.editBankAccount(sc, bankAccount);
	            	writer.write("账户:【" + htmlText(accountName) + "】修改成功！");
	            }
	        } catch (Exception e) {
	            log.error(e.getMessage(),e);
				resp.setStatus(417);
				writer.write("账户:【" + htmlText(accountName) + "】修改失败，原因：" + e.getMessage() + "！");
	        }
	        return null;
	    }
		
		
	/**
	 * 手工调单同步金额
	 */
	@RequestMapping("/accountSyn.do")
	public Object accountSyn(HttpServletRequest req, HttpServletResponse resp) {
		resp.setContentType(CONTENT_TYPE);
		Session sc = copySession(req);
		PrintWriter writer = null;
		try {
			writer = resp.getWriter();
			int n = 0;
			if(n > 0) {
				writer.write("成功新增" + n + "条单位零余额记录！");
			}	else {
				resp.setStatus(417);
				writer.write("没有单位零余额记录可同步！");
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			resp.setStatus(417);
			writer.write("同步失败，原因：" + e.getMessage());
		}
		return null;
	}
	
	/**
	 * Returns the two consistency parameters as
	 * {"payRefund_consistent":...,"advanceAgent_consistent":...}. A failure is rethrown as
	 * PbException, which needs no throws clause and so is unchecked, instead of being written as a
	 * 417 reply.
	 */
	@RequestMapping(value="/getAccountPbParameter.do")
	public Object getAccountPbParameter(HttpServletRequest request, HttpServletResponse response){
		response.setContentType(CONTENT_TYPE);	
		try {
			String payRefund_consistent = PbParameters.getStringParameter("pb.payRefund.consistent");
			String advanceAgent_consistent = PbParameters.getStringParameter("pb.advanceAgent.consistent");
			JSONObject json = new JSONObject();
			json.put("payRefund_consistent", payRefund_consistent);
			json.put("advanceAgent_consistent", advanceAgent_consistent);
			response.setContentType(CONTENT_TYPE);
			response.getWriter().write(json.toString());
		} catch (Exception e) {
			throw new PbException("从参数表中获取参数失败，原因：" + e.getMessage());
		}
		return null;
	}
	
	/**
	 * Returns the accounts of types 22, 32, 220, 320, 21, 31, 210 and 310 of the user's bank
	 * network for one admdiv_code, reduced to type, number, name and id.
	 */
	@RequestMapping(value="/loadAdvanceAndAgentAccount.do")
	public Object loadAdvanceAndAgentAccount(HttpServletRequest request, HttpServletResponse response){
		response.setContentType(CONTENT_TYPE);
		String admdiv_code = request.getParameter("admdiv_code");
		
		Session sc = copySession(request);
		String jsonMap = "";
		long bankId = sc.getBelongOrgId();
		if (0 == sc.getUserType())
			return null;
		BanknetzDTO banknetzDTO = networkService
				.getBanknetzDTOByBankId(bankId);
		String bankCode = banknetzDTO.getBank_code();
		// The filter is written as a complete jsonMap string. A missing admdiv_code parameter is
		// concatenated as the text null.
		jsonMap += "[{\"account_type_code\":[\"in\",\"('22','32','220','320','21','31','210','310')\"],\"bank_code\":[\"=\",\"" + bankCode + "\"],\"admdiv_code\":[\"=\",\"" + admdiv_code + "\"]}]";
		ConditionObj obj = ConditionObjUtils.getConditionObj(sc, jsonMap);	
		try {
			ReturnPage returnPage = bankAccountService.loadAccount(sc, obj, null);
			@SuppressWarnings("unchecked")
			List<BankAccount> accounts = (List<BankAccount>) returnPage.getPageData();
			// An empty result returns before anything is written, so the client receives an empty
			// body rather than [].
			if(ListUtils.isEmpty(accounts)){
				return null;
			}
			List<String> fieldsName = new ArrayList<String>();
			fieldsName.add("account_type_code");
			fieldsName.add("account_no");
			fieldsName.add("account_name");
			fieldsName.add("account_id");
			String joStr = JsonUtil.getListView(accounts, fieldsName).toString();
			System.out.println(joStr);
			response.setContentType(CONTENT_TYPE);
			response.getWriter().write(joStr);
		} catch (Exception e) {
			// Failures here are only printed: no status is set and no reply text is written.
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Saves the accounts posted as the JSON array accountToSave through one
	 * saveBankAccountsAfterDel call. Each element's keys are copied onto a new BankAccount, and
	 * the handler then overwrites the fields it controls.
	 */
	@RequestMapping(value="/saveAdvanceAndAgentAccount.do")
	public Object saveAdvanceAndAgentAccount(HttpServletRequest request, HttpServletResponse response){
		response.setContentType(CONTENT_TYPE);
		PrintWriter write = null;
		try {
			write = response.getWriter();
			String admdiv_code = request.getParameter("admdiv_code");
			Session sc = copySession(request);
			String jsonAccounts = request.getParameter("accountToSave");
			long bankId = sc.getBelongOrgId();
			BanknetzDTO banknetzDTO = networkService.getBanknetzDTOByBankId(bankId);
			String bankCode = banknetzDTO.getBank_code();
			String bankName = banknetzDTO.getBank_name();
			List<BankAccount> accounts = new ArrayList<BankAccount>();
			// JSONArray.fromObject parses the posted text, so a missing or malformed accountToSave
			// fails inside the try and is reported with 417.
			JSONArray array = JSONArray.fromObject(jsonAccounts);
			for(int i=0;i<array.size();i++){
				JSONObject json = array.getJSONObject(i);
				BankAccount bankAccount = new BankAccount();
				// Every key of the posted object is applied by name through
				// PlatformUtils.setProperty, with its value as text. For example,
				// {"account_no":"001","account_type_code":"22"} sets those two properties.
				Iterator<?> iter = json.keys();
				while (iter.hasNext()) {
					String key = (String) iter.next();
					String value = json.get(key).toString();
					PlatformUtils.setProperty(bankAccount, key, value);
				}
				// These assignments come after the copy, so any values posted for create_date,
				// bank name and code, is_valid, admdiv_code, bank_id, is_cashpublic or is_samebank
				// are overridden.
				bankAccount.setCreate_date(PbUtil.getCurrDate());
				bankAccount.setBank_name(bankName);
				bankAccount.setBank_code(bankCode);
				bankAccount.setIs_valid(1);
				bankAccount.setAdmdiv_code(admdiv_code);
				bankAccount.setBank_id(bankId);
				bankAccount.setIs_cashpublic(0);
				bankAccount.setIs_samebank(0);
				// A posted account_id is kept; otherwise the element gets a random UUID.
				if(StringUtil.isEmpty(bankAccount.getAccount_id())){
					bankAccount.setAccount_id(UUID.randomUUID().toString());
				}
				accounts.add(bankAccount);
			}
			// The service is called once, after the loop, so an element that fails to convert
			// stops the request before anything is saved.
			bankAccountService.saveBankAccountsAfterDel(sc, accounts);
			write.write("保存成功！");
		} catch (Exception e) {
			// Failures are logged at info level and reported to the client with 417.
			log.info("", e);
			response.setStatus(417);
			write.write("保存失败,原因:"+ e.getMessage());
		}
		return null;
	}
	
	/**
	 * Adds one advance account of the posted type, after checking that the admdiv code, bank code
	 * and type combination has no account yet. Bank code, bank name and bank id all come from the
	 * form rather than from a network lookup.
	 */
	@RequestMapping("/addAccreditAdvanceAccount.do")
	public Object addAccreditAdvanceAccount(HttpServletRequest req, HttpServletResponse resp) {
		resp.setContentType(CONTENT_TYPE);
		Session sc = copySession(req);

		String admdivCode = req.getParameter("admdiv_code");
		String accountNo = req.getParameter("account_no");
		String accountName = req.getParameter("account_name");
		String isValid = req.getParameter("is_valid");
		//银行信息
		String bankCode = req.getParameter("bankCode");
		String bank_id=req.getParameter("bankid");
		String bankName = req.getParameter("bankName");
		String accountTypeCode = req.getParameter("account_type_code");
		PrintWriter writer = null;
		try {
			writer = resp.getWriter();
			// The check uses the form's bankCode, so accounts are compared under whatever bank
			// code the client sends.
			List<BankAccount> accounts = bankAccountService.loadAccounts(admdivCode,bankCode,accountTypeCode);
			// Any existing match, one or more, rejects the insert with 417 before the account
			// object is built.
			if(accounts.size()>=1){
				resp.setStatus(417);
				writer.write("账户:【" + htmlText(accountName) + "】编辑失败，原因：同一个网点相同财政下不允许有两个相同类型的垫支户！");
				return null;
			}
		} catch (Exception e1) {
			log.error(e1.getMessage(),e1);
			resp.setStatus(417);
			writer.write("账户:【" + htmlText(accountName) + "】新增失败，原因：" + e1.getMessage() + "！");
			return null;
		}
		
		BankAccount bankAccount = new BankAccount();
		bankAccount.setCreate_date(PbUtil.getCurrDate());
		bankAccount.setAccount_name(accountName);
		bankAccount.setBank_name(bankName);
		bankAccount.setAccount_no(accountNo);
		bankAccount.setBank_code(bankCode);
		bankAccount.setIs_valid(Integer.valueOf(isValid));
		bankAccount.setAdmdiv_code(admdivCode);
		bankAccount.setAccount_type_code(accountTypeCode);
		// bankid is parsed outside the try. Long.valueOf throws NumberFormatException when it is
		// missing, after the uniqueness check has passed.
		bankAccount.setBank_id(Long.valueOf(bank_id));
		bankAccount.setAccount_id(UUID.randomUUID().toString());
		try {
            bankAccountService.saveBankAccount(sc, bankAccount);
            writer.write("账户:【"+htmlText(accountName) + "】新增成功！");
        } catch (Exception e) {
            log.error(e.getMessage(),e);
            resp.setStatus(417);
            writer.write("账户:【" + htmlText(accountName) + "】新增失败，原因：" + e.getMessage() + "！");
        }
		return null;
	}
	
	/**
	 * Edits an advance account in place. The stored account is loaded by account_id, and only its
	 * type, name, number and admdiv_code are changed.
	 */
	@RequestMapping("/editAccreditAdvanceAccount.do")
    public Object editAccreditAdvanceAccount(HttpServletRequest req, HttpServletResponse resp) {
        resp.setContentType(CONTENT_TYPE);
        Session sc = copySession(req);
        
        String accountName = req.getParameter("account_name");
        String admdivCode = req.getParameter("admdiv_code");
        String accountId = req.getParameter("account_id");
        String accountNo = req.getParameter("account_no");
        String accountTypeCode = req.getParameter("account_type_code");
        
        // The account is loaded outside the try, and the bank code for the uniqueness check is the
        // stored account's own.
        BankAccount bankAccount = bankAccountService.getAccountByAccountId(accountId);
        PrintWriter writer = null;
        try {
            writer = resp.getWriter();
            List<BankAccount> accounts = bankAccountService.loadAccounts(admdivCode,bankAccount.getBank_code(),accountTypeCode);
            // Only the first match is compared: the edit goes ahead when nothing matches or when
            // the first match is this same account. For example, editing account A into a type
            // already held by B gives a list starting with B, whose id differs, so the edit is
            // refused.
            if(accounts.size()>=1){
                String curAccountId = accounts.get(0).getAccount_id();
                if(!curAccountId.equals(accountId)){
                    resp.setStatus(417);
                    writer.write("账户:【" + htmlText(accountName) + "】新增失败，原因：同一个网点相同财政下不允许有两个相同类型的垫支户！");
                    return null;
                }
            }
            // Only these four fields change; bank code, validity and the rest go to
            // editBankAccount as they were loaded.
            bankAccount.setAccount_type_code(accountTypeCode);
            bankAccount.setAccount_name(accountName);  
            bankAccount.setAccount_no(accountNo);       
            bankAccount.setAdmdiv_code(admdivCode);
            
            bankAccountService.editBankAccount(sc, bankAccount);
            writer.write("账户:【" + htmlText(accountName) + "】修改成功！");
        } catch (Exception e) {
            log.error(e.getMessage(),e);
            resp.setStatus(417);
            writer.write("账户:【" + htmlText(accountName) + "】修改失败，原因：" + e.getMessage() + "！");
        }
        return null;
    }
	
	/**
	 * Deletes advance accounts id by id and echoes the escaped selNos.
	 */
	@RequestMapping("/delAccreditAdvanceAccount.do")
    public void delAccreditAdvanceAccount(HttpServletRequest req,
            HttpServletResponse resp) {
        resp.setContentType(CONTENT_TYPE);
        Session sc = copySession(req);
        String accountIdsStr=req.getParameter("selIds");
        String accountNosStr=req.getParameter("selNos");
        String[] accountIdArr = accountIdsStr.split(",");
        PrintWriter writer = null;
        try {
            writer = resp.getWriter();
            for (String accountId : accountIdArr) {
                bankAccountService.deleteAccountByAccountId(sc, accountId);
            }
            writer.write("账户:【" + htmlText(accountNosStr) + "】删除成功！");
        } catch (Exception e) {
            log.error(e.getMessage(),e);
            resp.setStatus(417);
            writer.write("账户:【" + htmlText(accountNosStr) + "】删除失败，原因：" + e.getMessage() + "！");
        }
    }
	
	/**
	 * Imports advance accounts in the same way as importAgencyZeroAccounts.
	 */
	@RequestMapping("/importAccreditAdvanceAccount.do")
    public void importAccreditAdvanceAccount(@RequestParam("file") MultipartFile file,
            HttpServletRequest request, HttpServletResponse response) {
        Session sc = copySession(request);
        Map<String, String> paramMap = new HashMap<String, String>();
        // The type handed to the import comes from the account_type_code parameter instead of
        // being fixed.
        paramMap.put("type", request.getParameter("account_type_code"));
        paramMap.put("admivCode", request.getParameter("admdiv_code"));
        PrintWriter writer = null;
        try {
            request.setCharacterEncoding(ENCODING);
            response.setContentType(CONTENT_TYPE);
            writer = response.getWriter();

            if (file == null || file.isEmpty()) {
                throw new PbException("上传文件有误");
            }
            String tpye = file.getContentType();
            if (!tpye.startsWith("text")) {
                throw new PbException("当前文件不是文本文件!");
            }
            InputStream in = file.getInputStream();
            bankAccountService.importAccounts(sc, in, paramMap);
            writer.write("{'success':'true','mess':'导入成功!'}");
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            response.setStatus(417);
            writer.write("{success:false,mess:'垫支户导入失败，原因:" + e.getMessage()
                    + "'}");
        }
    }
	
	/**
	 * 分财政实拨资金账户
	 */
	@SuppressWarnings("unchecked")
	@RequestMapping("/loadAdmdivRealFundAccount.do")
	public Object loadAdmdivRealFundAccount(HttpServletRequest req, HttpServletResponse resp) {
		// Lists type code 5 accounts with fund type names and is_valid labels.
		resp.setContentType(CONTENT_TYPE);
		PrintWriter writer = null;
		Session sc = copySession(req);
		String jsonMap = req.getParameter("jsonMap");

		ConditionObj obj = ConditionObjUtils.getConditionObj(sc, jsonMap);

		obj.and("account_type_code", "=", "5", "");
		
		Paging page = new Paging();
    	page.setStartIndex(Integer.parseInt(req.getParameter("start")));
    	page.setNowPage(Integer.parseInt(req.getParameter("page")));
    	page.setNowPageNo(Integer.parseInt(req.getParameter("limit")));
    	
    	if(req.getParameter("filedNames")==null){
    		return null;
    	}
    	String[] fileds = JsonUtil.getStringArray4Json(req.getParameter("filedNames"));
    	List<String> filedNames = Arrays.asList(fileds);
    	page.setLoadDataCount(true);
    	String jsonArray = null;
    	try {
			writer = resp.getWriter();
			ReturnPage returnPage = bankAccountService.loadAccount(sc, obj, page);
			List<BankAccount> accountList = (List<BankAccount>) returnPage.getPageData();
			//修改信息项
			for (BankAccount account : accountList) {
				//设置资金来源名称
				String code = account.getFund_type_code();
				if(!StringUtil.isTrimEmpty(code)){
					// The lookup uses the admdivCode request parameter for every row, not each
					// account's own admdiv_code.
					ElementDTO dto = StaticApplication.getMasterDataService().loadEleValueByCode("FUND_TYPE",code,req.getParameter("admdivCode"));
					if(null!=dto){
						account.setFund_type_name(dto.getName());
					}
				}
				
			}
			jsonArray = JsonUtil.getListViewPaging(returnPage, filedNames);
			String joStr = jsonArray.toString();
			
			if (joStr.contains("\"is_valid\":1")) {
				joStr = joStr.replaceAll("\"is_valid\":1", "\"is_valid\":\"有效\"");
			}
			if (joStr.contains("\"is_valid\":0")) {
				joStr = joStr.replaceAll("\"is_valid\":0", "\"is_valid\":\"无效\"");
			}
			resp.getWriter().write(joStr);
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			resp.setStatus(417);
			writer.write("账户信息加载失败，原因：" + e.getMessage() + "！");
		} 
		return null;
	}
	
	/**
     * 增加实拨资金账户
     */
	@RequestMapping("/addRealFundAccount.do")
	public Object addRealFundAccount(HttpServletRequest req, HttpServletResponse resp) {
		// Adds a type code 5 account for the chosen bank network. It is always created valid and
		// takes the network's bank name.
		resp.setContentType(CONTENT_TYPE);
		Session sc = copySession(req);
		long bankId = 0;
		if(StringUtil.isEmpty(req.getParameter("bank_id"))){
			bankId = sc.getBelongOrgId();
		}else{
			bankId = Long.valueOf(req.getParameter("bank_id"));
		}
		
		//获取网点编码；
		BanknetzDTO banknetzDTO = networkService.getBanknetzDTOByBankId(bankId);
		String bankCode = banknetzDTO.getBank_code();
		
		BankAccount bankAccount = new BankAccount();
		String accountName = req.getParameter("account_name");
		String accountNo = req.getParameter("account_no");	
		String admdivCode = req.getParameter("admdiv_code");

		String fundTypeCode = req.getParameter("fund_type_code");
		
		bankAccount.setCreate_date(PbUtil.getCurrDate());
		bankAccount.setAccount_name(accountName);
		bankAccount.setAccount_no(accountNo);
		bankAccount.setBank_code(bankCode);
		bankAccount.setAdmdiv_code(admdivCode);
		bankAccount.setFund_type_code(fundTypeCode);
		bankAccount.setIs_valid(1);
		bankAccount.setAccount_type_code("5");
		bankAccount.setBank_id(bankId);
		bankAccount.setBank_name(banknetzDTO.getBank_name());
		
		bankAccount.setAccount_id(UUID.randomUUID().toString());
		
		PrintWriter writer = null;
		try {
			writer = resp.getWriter();
			// The save happens only when existsAccount returns false; otherwise the reply is an
			// empty body.
			if(!bankAccountService.existsAccount(bankAccount)){
				bankAccountService.saveBankAccount(sc, bankAccount);
				writer.write("账户:【"+htmlText(accountName)+"】新增成功！");
			}
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			resp.setStatus(417);
			writer.write("账户:【" + htmlText(accountName) + "】新增失败，原因：" + e.getMessage() + "！");
		}
		return null;
	}
	
	/**
	 * 删除实拨资金账户
	 * @param req
	 * @param resp
	 */
	@RequestMapping("/deleteRealFundAccount.do")
	public void deleteRealFundAccount(HttpServletRequest req, HttpServletResponse resp) {
		// Deletes the listed ids one by one and reports the name that the service returns for
		// each.
		resp.setContentType(CONTENT_TYPE);
		Session sc = copySession(req);
		String accountIdsStr=req.getParameter("selIds");
		String accountNoStr=req.getParameter("selIds");
		
		String[] accountIdArr = accountIdsStr.split(",");
		String accountName = "";
		PrintWriter writer = null;
		try {
			writer = resp.getWriter();
			for (String accountId : accountIdArr) {
				// accountName keeps only the last returned name, so for selIds "a,b" the reply
				// names the account returned for b. On failure it names the last account deleted
				// before the error, or nothing if the first deletion failed.
				accountName = htmlText(bankAccountService.deleteAccountByAccountId(sc, accountId));
			}
			writer.write("账户:【" + accountName + "】删除成功！");
		} catch (Exception e) {
			resp.setStatus(417);
			writer.write("账户:【" + accountName + "】删除失败，原因：" + e.getMessage() + "！");
		}
	}

	/**
	 * 修改实拨资金账户
	 * @param req
	 * @param resp
	 */
	@RequestMapping("/editRealFundAccount.do")
	public Object editRealFundAccount(HttpServletRequest req,HttpServletResponse resp) {
		// Edits a type 5 account and resets it to valid. The org code is read from orgCode in
		// camel case.
		resp.setContentType(CONTENT_TYPE);
		Session sc = copySession(req);
		
		long bankId = 0;
		if(StringUtil.isEmpty(req.getParameter("bank_id"))){
			bankId = sc.getBelongOrgId();
		}else{
			bankId = Long.valueOf(req.getParameter("bank_id"));
		}
		
		//获取网点编码；
		BanknetzDTO banknetzDTO = networkService.getBanknetzDTOByBankId(bankId);
		String bankCode = banknetzDTO.getBank_code();
		
		BankAccount bankAccount = new BankAccount();
		String accountId = req.getParameter("account_id");
		String accountName = req.getParameter("account_name");
		String accountNo = req.getParameter("account_no");	
		
		String admdivCode = req.getParameter("admdiv_code");
		String fundTypeCode = req.getParameter("fund_type_code");
		String org_code = req.getParameter("orgCode");

		bankAccount.setAccount_id(accountId);
		bankAccount.setCreate_date(PbUtil.getCurrDate());
		bankAccount.setAccount_name(accountName);
		bankAccount.setAccount_no(accountNo);
		bankAccount.setBank_code(bankCode);
		bankAccount.setBank_name(banknetzDTO.getBank_name());
		
		bankAccount.setAdmdiv_code(admdivCode);
		bankAccount.setFund_type_code(fundTypeCode);
		bankAccount.setIs_valid(1);
		bankAccount.setAccount_type_code("5");
		bankAccount.setBank_id(bankId);
		bankAccount.setOrg_code(org_code);
		PrintWriter writer = null;
		try {
			writer = resp.getWriter();
			bankAccountService.editBankAccount(sc, bankAccount);
			writer.write("账户:【" + htmlText(accountName) + "】修改成功！");
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			resp.setStatus(417);
			writer.write("账户:【" + htmlText(accountName) + "】修改失败，原因：" + e.getMessage() + "！");
		}
		return null;
	}


	/**
	 * 代理支付收款账户（代理机构支付的账户）
	 * @param req
	 * @param resp
	 * @return
	 */
	@SuppressWarnings("unchecked")
    @RequestMapping("/loadAgentPayeeAccount.do")
	public Object loadAgentPayeeAccount(HttpServletRequest req, HttpServletResponse resp) {
		// Lists type code 33 accounts of the user's bank network, splicing the type and bank_code
		// entries into jsonMap the same way loadCommonAccountWithBal does.
		resp.setContentType(CONTENT_TYPE);
		PrintWriter writer = null;
		Session sc = copySession(req);
		long bankId = sc.getBelongOrgId();
		if(0 == sc.getUserType()) return null;
		BanknetzDTO banknetzDTO = networkService.getBanknetzDTOByBankId(bankId);
		String bankCode = banknetzDTO.getBank_code();
        String jsonMap = req.getParameter("jsonMap");
        // The jsonMap text must end with "}]"; a null value throws NullPointerException at
        // substring.
        if("[{}]".equals(jsonMap)) {
            jsonMap = jsonMap.substring(0,jsonMap.length()-2) + 
                    "\"account_type_code\":[\"=\",\""+ "33" +"\"]" + ",\"bank_code\":[\"=\",\"" + bankCode +"\"]}]";
        } else {
            jsonMap = jsonMap.substring(0,jsonMap.length()-2) + 
                    ",\"account_type_code\":[\"=\",\""+ "33" +"\"]" + ",\"bank_code\":[\"=\",\"" + bankCode +"\"]}]";
        }
		ConditionObj obj = ConditionObjUtils.getConditionObj(sc, jsonMap);
		
		Paging page = new Paging();
    	page.setStartIndex(Integer.parseInt(req.getParameter("start")));
    	page.setNowPage(Integer.parseInt(req.getParameter("page")));
    	page.setNowPageNo(Integer.parseInt(req.getParameter("limit")));
    	
    	if(req.getParameter("filedNames")==null){
    		return null;
    	}
    	String[] fileds = JsonUtil.getStringArray4Json(req.getParameter("filedNames"));
    	List<String> filedNames = Arrays.asList(fileds);
    	page.setLoadDataCount(true);
    	String jsonArray = null;
    	try {
			writer = resp.getWriter();
			ReturnPage returnPage = bankAccountService.loadAccount(sc, obj, page);
			List<BankAccount> accountList = (List<BankAccount>) returnPage.getPageData();
			//修改信息项
			for (BankAccount account : accountList) {
				// 设置资金来源名称
				String code = account.getFund_type_code();
				// The lookup runs for every account, even one without a fund type code, and uses
				// the admdivCode request parameter.
				ElementDTO dto = StaticApplication.getMasterDataService().loadEleValueByCode("FUND_TYPE",
						code, req.getParameter("admdivCode"));
				if (null != dto) {
					account.setFund_type_name(dto.getName());
				}

			}
			jsonArray = JsonUtil.getListViewPaging(returnPage, filedNames);
			String joStr = jsonArray.toString();
			if (joStr.contains("\"is_valid\":1")) {
				joStr = joStr.replaceAll("\"is_valid\":1", "\"is_valid\":\"有效\"");
			}
			if (joStr.contains("\"is_valid\":0")) {
				joStr = joStr.replaceAll("\"is_valid\":0", "\"is_valid\":\"无效\"");
			}
			resp.getWriter().write(joStr);}
			catch (Exception e) {
			log.error(e.getMessage(),e);
			resp.setStatus(417);
			writer.write("账户信息加载失败，原因：" + e.getMessage() + "！");
		} 
		return null;
	}
	
	/**
	 * Adds a type 33 account. bank_code comes from the user's network, but bank name and bank
	 * number come from the form.
	 */
	@RequestMapping("/addAgentPayeeAccount.do")
    public Object addAgentPayeeAccount(HttpServletRequest req, HttpServletResponse resp) {
        resp.setContentType(CONTENT_TYPE);
        Session sc = copySession(req);
        long bankId = sc.getBelongOrgId();
        BanknetzDTO banknetzDTO = networkService.getBanknetzDTOByBankId(bankId);
        String bankCode = banknetzDTO.getBank_code();

        BankAccount bankAccount = new BankAccount();

        String accountName = req.getParameter("account_name");
        String accountNo = req.getParameter("account_no");
        String admdivCode = req.getParameter("admdiv_code");
        String fundTypeCode = req.getParameter("fund_type_code");
        String isValid = req.getParameter("is_valid");
        String orgCode = req.getParameter("org_code");
        String bankNo=req.getParameter("bank_no");
        String bankName = req.getParameter("bank_name");

        bankAccount.setCreate_date(PbUtil.getCurrDate());
        bankAccount.setAccount_name(accountName);
        bankAccount.setAccount_no(accountNo);
        bankAccount.setBank_code(bankCode);

        bankAccount.setAdmdiv_code(admdivCode);
        bankAccount.setFund_type_code(fundTypeCode);
        bankAccount.setIs_valid(Integer.valueOf(isValid));
        bankAccount.setOrg_code(orgCode);
        bankAccount.setAccount_type_code("33");
        bankAccount.setBank_id(bankId);
        bankAccount.setBank_name(bankName);
        bankAccount.setBank_no(bankNo);
        bankAccount.setAccount_id(UUID.randomUUID().toString());
        
        PrintWriter writer = null;
        try {
            writer = resp.getWriter();
            bankAccountService.saveBankAccount(sc, bankAccount);
            writer.write("账户:【"+htmlText(accountName)+"】新增成功！");
        } catch (Exception e) {
            log.error(e.getMessage(),e);
			resp.setStatus(417);
			writer.write("账户:【" + htmlText(accountName) + "】新增失败，原因：" + e.getMessage() + "！");
        }
        return null;
    }
	
	@RequestMapping("/editAgentPayeeAccount.do")
	public Object editAgentPayeeAccount(HttpServletRequest req,HttpServletResponse resp) {
		resp.setContentType(CONTENT_TYPE);
		Session sc = copySession(req);
		long bankId = sc.getBelongOrgId();
		BanknetzDTO banknetzDTO = networkService.getBanknetzDTOByBankId(bankId);
		String bankCode = banknetzDTO.getBank_code();
		
		BankAccount bankAccount = new BankAccount();
		String accountid=req.getParameter("account_id");
		String accountName = req.getParameter("account_name");
		String accountNo = req.getParameter("account_no");
		String admdivCode = req.getParameter("admdiv_code");
		String fundTypeCode = req.getParameter("fund_type_code");
		String isValid = req.getParameter("is_valid");
		// Unlike the add handler, this edit reads the org code from orgCode, so the two forms must
		// name that field differently.
		String orgCode = req.getParameter("orgCode");
		String bankNo = req.getParameter("bank_no");
		String bankName = req.getParameter("bank_name");

		bankAccount.setCreate_date(PbUtil.getCurrDate());
		bankAccount.setAccount_id(accountid);
		bankAccount.setAccount_name(accountName);
		bankAccount.setAccount_no(accountNo);
		bankAccount.setBank_code(bankCode);
		
		bankAccount.setAdmdiv_code(admdivCode);
		bankAccount.setFund_type_code(fundTypeCode);
		bankAccount.setIs_valid(Integer.valueOf(isValid));
		bankAccount.setOrg_code(orgCode);
		bankAccount.setAccount_type_code("33");
		bankAccount.setBank_id(bankId);
		bankAccount.setBank_no(bankNo);
		bankAccount.setBank_name(bankName);

		PrintWriter writer = null;
		try {
		    writer = resp.getWriter();
		    bankAccountService.editBankAccount(sc, bankAccount);
		    writer.write("账户:【" + htmlText(accountName) + "】修改成功！");
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			resp.setStatus(417);
			writer.write("账户:【" + htmlText(accountName) + "】修改失败，原因：" + e.getMessage() + "！");
		}
		return null;
	}
	
	
	/**
	 * Deletes type 33 accounts id by id. The reply echoes the escaped selIds, since no selNos is
	 * read.
	 */
	@RequestMapping("/deleteAgentPayeeAccount.do")
	public void deleteAgentPayeeAccount(HttpServletRequest req, HttpServletResponse resp) {
		resp.setContentType(CONTENT_TYPE);
		Session sc = copySession(req);
		String accountIdsStr = req.getParameter("selIds");
		String accountNosStr = htmlText(req.getParameter("selIds"));
		String[] accountIdArr = accountIdsStr.split(",");
		PrintWriter writer = null;
		try {
			writer = resp.getWriter();
			for (String accountId : accountIdArr) {
			    bankAccountService.deleteAccountByAccountId(sc, accountId);
			}
			writer.write("账户:【" + accountNosStr + "】删除成功！");
		} catch (Exception e) {
			resp.setStatus(417);
			writer.write("账户:【" + accountNosStr + "】删除失败，原因：" + e.getMessage() + "！");
		}
	}
	
	/**
	 * Deletes accounts by id whatever their type, with a generic reply that names none of them.
	 */
	@RequestMapping("/deleteAccountById.do")
	public void deleteAccountById(HttpServletRequest req, HttpServletResponse resp) {
		resp.setContentType(CONTENT_TYPE);
		Session sc = copySession(req);
		String accountNosStr = req.getParameter("selIds");
		String[] accountNoArr = accountNosStr.split(",");
		PrintWriter writer = null;
		try {
			writer = resp.getWriter();
			for (String accountId : accountNoArr) {
			    bankAccountService.deleteAccountByAccountId(sc, accountId);
			}
			writer.write("删除成功！");
		} catch (Exception e) {
			resp.setStatus(417);
			writer.write("删除失败，原因：" +e.getMessage() + "！");
		}
	}
	//将账户类型和网点代码添加到jsonMap中
    private String appendParamToJsonMap(String jsonMap,String bankCode,String type){
        // Delegates to the four-argument form with isHost set to false.
        return appendParamToJsonMap(jsonMap, false,bankCode,type);
    }

    /**
     * Null stays null. Otherwise Spring's HtmlUtils.htmlEscape turns markup characters into
     * entities before names are echoed in replies, so A<B> becomes A&lt;B&gt;.
     */
    private static String htmlText(String text) {
        return text == null ? null : HtmlUtils.htmlEscape(text);
    }
    
    /**
     * Appends an account_type_code equality and, when bankCode is not blank, a bank_code equality
     * to a jsonMap holding one object in a JSON array. The input must end with "}]", which is cut
     * off before each append and written back after it.
     */
    private String appendParamToJsonMap(String jsonMap,
            boolean isHost, String bankCode, String type) {
        String str = jsonMap;
        
        // A null filter is treated like the empty filter "[{}]".
        if(null == str){
            str = "[{}]";
        }
        // The empty filter needs no leading comma, so "[{}]" with type 12 becomes
        // [{"account_type_code":["=","12"]}]. A non-empty filter such as
        // [{"admdiv_code":["=","X"]}] becomes
        // [{"admdiv_code":["=","X"],"account_type_code":["=","12"]}].
        if("[{}]".equals(str)) {
            str = str.substring(0,str.length()-2)
                 + "\"account_type_code\":[\"=\",\""+ type +"\"]}]";
        } else {
            str = str.substring(0,str.length()-2) 
                    + ",\"account_type_code\":[\"=\",\""+ type +"\"]}]";
        }
        // The second cut and append turns the example above with bankCode B1 into
        // [{"admdiv_code":["=","X"],"account_type_code":["=","12"],"bank_code":["=","B1"]}].
        if(!StringUtil.isTrimEmpty(bankCode)){
            str = str.substring(0,str.length()-2) 
                  + ",\"bank_code\":[\"=\",\"" + bankCode +"\"]}]";
        }
       
        
        return str;
    }
    
    /**
     * Cancels accounts by account number, not by id. Each number in selNos is passed with the
     * single account_type_code to cancelBankAccount, and the loop stops at the first failure.
     */
    @RequestMapping("/cancleAgencyZeroAccount.do")
    public void cancleAgencyZeroAccount(HttpServletRequest req,
            HttpServletResponse resp) {
        resp.setContentType(CONTENT_TYPE);
        Session sc = copySession(req);

        String accountNosStr=req.getParameter("selNos");
        String account_type_code = req.getParameter("account_type_code");
        String[] accountNoArr = accountNosStr.split(",");
        PrintWriter writer = null;
        try {
            writer = resp.getWriter();
            for (String accountNo : accountNoArr) {
                bankAccountService.cancelBankAccount(sc, accountNo,account_type_code);
            }
            writer.write("账户:【" + htmlText(accountNosStr) + "】注销成功！");
        } catch (Exception e) {
            log.error(e.getMessage(),e);
            resp.setStatus(417);
            writer.write("账户:【" + htmlText(accountNosStr) + "】注销失败，原因：" + e.getMessage() + "！");
        }
    }
    
	/**
	 * Refreshes the balances of the selected accounts. Each id is loaded and its balance queried,
	 * the formatted amount is set on it, and all accounts are written back with one updateAccount
	 * call.
	 */
	@RequestMapping("/synchroZeroAmount.do")
	public Object synchroZeroAmount(HttpServletRequest req, HttpServletResponse resp) {
		resp.setContentType(CONTENT_TYPE);
		PrintWriter writer = null;
		Session sc = copySession(req);
		String account_ids = req.getParameter("selIds");
		String[] accountIdArr = account_ids.split(",");
		try {
			writer = resp.getWriter();
			PayVoucher voucher=new PayVoucher();
			List<BankAccount> accounts=new ArrayList<BankAccount>();
			voucher.setAdmdiv_code(req.getParameter("admdivCode"));
			for (String accountId : accountIdArr) {
			    BankAccount account = bankAccountService.getAccountByAccountId(accountId);
			    // One PayVoucher is reused for every account. Each pass overwrites the admdiv code
			    // and account number, so the admdivCode parameter set before the loop is always
			    // replaced.
			    voucher.setAdmdiv_code(account.getAdmdiv_code());
	            voucher.setPay_account_no(account.getAccount_no());
	            // The account type code sent to the balance query is fixed at 12, whatever the
	            // stored account's type is.
	            voucher.setPay_account_code("12");
	            BigDecimal acctAmt=transService.queryAcctBalance(sc,voucher);
	            // BigDecimal.equals compares scale as well, so only a zero of scale 0 maps
	            // directly to 0.00; a balance of 0.00 goes through formtDecimal like any other
	            // amount.
	            acctAmt=acctAmt.equals(new BigDecimal(0))?new BigDecimal("0.00"):new BigDecimal(NumberUtils.formtDecimal(acctAmt,"###.00"));
	            account.setAmount(acctAmt);
	            accounts.add(account);
			}
			// A failure on any id leaves the loop before this batch call, so updateAccount is
			// never reached for that request.
			bankAccountService.updateAccount(sc, accounts);
			writer.write("余额同步完毕！");
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			resp.setStatus(417);
			writer.write("余额同步失败，原因：" + e.getMessage() + "！");
		}
		return null;
	}
	/**
	 * 加载内部挂账账户
	 * @param req
	 * @param resp
	 * @return
	 */
   @SuppressWarnings("deprecation")
    @RequestMapping("/loadInnerHangingAccount.do")
   public Object loadInnerHangingAccount(HttpServletRequest req, HttpServletResponse resp) {
       // Inner hanging accounts use the shared list routine with type code 7, which also caches
       // isHost for the HTTP session.
       return loadCommonAccountWithBal(req,resp,"7");
   }
   
   /**
    * Adds a type 7 account. bankid is required for a host session, and the isHost attribute itself
    * must already be set, or unboxing throws NullPointerException before the try.
    */
   @SuppressWarnings("deprecation")
    @RequestMapping("/addInnerHangingAccount.do")
    public Object addInnerHangingAccount(HttpServletRequest req, HttpServletResponse resp) {
        resp.setContentType(CONTENT_TYPE);
        Session sc = copySession(req);
        boolean isHost = (Boolean) req.getSession().getAttribute("isHost");
        long bankId ;
        if(isHost) {
            bankId = Long.parseLong(req.getParameter("bankid"));
        }else{
            bankId = sc.getBelongOrgId();
        }
                
        if(0 == sc.getUserType()) return null;
        // This handler uses loadBanknetzDTOByBankId, the lookup that the shared list routine uses,
        // rather than getBanknetzDTOByBankId.
        BanknetzDTO banknetzDTO = networkService.loadBanknetzDTOByBankId(bankId);
        String bankCode = banknetzDTO.getBank_code();
        String bankName = banknetzDTO.getBank_name();

        BankAccount bankAccount = new BankAccount();
        String admdivCode = req.getParameter("admdiv_code");
        String accountNo = req.getParameter("account_no");
        String accountName = req.getParameter("account_name");
        String isValid = req.getParameter("is_valid");
        
        bankAccount.setCreate_date(PbUtil.getCurrDate());
        bankAccount.setAccount_name(accountName);
        bankAccount.setBank_name(bankName);
        bankAccount.setAccount_no(accountNo);
        bankAccount.setBank_code(bankCode);
        bankAccount.setIs_valid(Integer.valueOf(isValid));
        bankAccount.setAdmdiv_code(admdivCode);
        bankAccount.setAccount_type_code("7");
        bankAccount.setBank_id(bankId);
        bankAccount.setAccount_id(UUID.randomUUID().toString());
        
        PrintWriter writer = null;
        try {
            writer = resp.getWriter();
            bankAccountService.saveBankAccount(sc, bankAccount);
            
            writer.write("账户:【"+htmlText(accountName)+"】新增成功！");
        } catch (Exception e) {
            log.error(e.getMessage(),e);
            resp.setStatus(417);
            writer.write("账户:【" + htmlText(accountName) + "】新增失败，原因：" + e.getMessage() + "！");
        }
        return null;
    }
   
   
   
   /**
    * Edit counterpart of the type 7 insert, with the same isHost and bankid rules; the account is
    * identified by account_id.
    */
   @SuppressWarnings("deprecation")
    @RequestMapping("/editInnerHangingAccount.do")
    public Object editInnerHangingAccount(HttpServletRequest req, HttpServletResponse resp) {
        resp.setContentType(CONTENT_TYPE);
        Session sc = copySession(req);
        boolean isHost = (Boolean) req.getSession().getAttribute("isHost");
        long bankId ;
        if(isHost) {
            bankId = Long.parseLong(req.getParameter("bankid"));
        }else{
            bankId = sc.getBelongOrgId();
        }
                
        if(0 == sc.getUserType()) return null;
        BanknetzDTO banknetzDTO = networkService.loadBanknetzDTOByBankId(bankId);
        String bankCode = banknetzDTO.getBank_code();
        String bankName = banknetzDTO.getBank_name();
        
        String accountName = req.getParameter("account_name");
        String admdivCode = req.getParameter("admdiv_code");
        String accountId = req.getParameter("account_id");
        String accountNo = req.getParameter("account_no");
        String isValid = req.getParameter("is_valid");
        
        BankAccount bankAccount = new BankAccount();
        bankAccount.setAccount_id(accountId);
        bankAccount.setCreate_date(PbUtil.getCurrDate());
        bankAccount.setAccount_name(accountName);
        bankAccount.setBank_name(bankName);
        bankAccount.setAccount_no(accountNo);
        bankAccount.setBank_code(bankCode);
        bankAccount.setIs_valid(Integer.valueOf(isValid));
        bankAccount.setAdmdiv_code(admdivCode);
        bankAccount.setAccount_type_code("7");
        bankAccount.setBank_id(bankId);
        PrintWriter writer = null;
        try {
            writer = resp.getWriter();
            bankAccountService.editBankAccount(sc, bankAccount);
            writer.write("账户:【" + htmlText(accountName) + "】修改成功！");
        } catch (Exception e) {
            log.error(e.getMessage(),e);
            resp.setStatus(417);
            writer.write("账户:【" + htmlText(accountName) + "】修改失败，原因：" + e.getMessage() + "！");
        }
        return null;
    }
   
   /**
    * Inserts or updates one type code 29 account of the user's bank network. An empty account_id
    * inserts with a new UUID; otherwise editBankAccount receives the id and an explicit column
    * string.
    */
   @RequestMapping("saveOneAdvanceAccount.do")
   public Object saveOneAdvanceAccount(HttpServletRequest req, HttpServletResponse resp){
	   PrintWriter writer = null;
	   try {
		   resp.setContentType(CONTENT_TYPE);
		    Session sc = copySession(req);
	        long bankId = sc.getBelongOrgId();
	        BanknetzDTO banknetzDTO = networkService.getBanknetzDTOByBankId(bankId);
	        String bankCode = banknetzDTO.getBank_code();
	        BankAccount bankAccount = new BankAccount();
	        String accountId = req.getParameter("account_id");
	        String accountName = req.getParameter("account_name");
	        String accountNo = req.getParameter("account_no");
	        String admdiv_code = req.getParameter("admdiv_code");
	        
	        bankAccount.setCreate_date(PbUtil.getCurrDate());
	        bankAccount.setAccount_name(accountName);
	        bankAccount.setAccount_no(accountNo);
	        bankAccount.setBank_code(bankCode);
            bankAccount.setAccount_type_code("29");
	        bankAccount.setBank_id(bankId);
	        bankAccount.setBank_name(banknetzDTO.getBank_name());
	        bankAccount.setIs_valid(1);
	        bankAccount.setAdmdiv_code(admdiv_code);
	        bankAccount.setBank_id(bankId);
	        if(StringUtil.isEmpty(accountId)){
	        	bankAccount.setAccount_id(UUID.randomUUID().toString());
	        	bankAccountService.saveBankAccount(sc, bankAccount);
	        }else{
	        	bankAccount.setAccount_id(accountId);
	        	// The string lists column names joined by + and ends with #account_id; how it is
	        	// applied is up to the three-argument editBankAccount.
	        	bankAccountService.editBankAccount(sc, bankAccount,"account_name+account_no+bank_id+bank_code+account_type_code+fund_type_code+pay_type_code+agency_code+agency_name+admdiv_code+is_pbc+create_date+is_samebank+org_code+bank_no+bank_name#account_id");
	        }
	        writer = resp.getWriter();
	        writer.write("{success:true,msg:'账户:【"+htmlText(accountName)+"】新增成功！'}");
		} catch (Exception e) {
			e.printStackTrace();
			resp.setStatus(417);
            writer.write("{success:false,msg:'账户新增失败，原因：" + e.getMessage() + "！'}");
		}
	   return null;
   }
   
   
   /**
    * Returns every account that matches the admdiv_code, the session's bank code and account_type.
    * The list is serialised whole with json-lib's JSONArray.fromObject instead of being reduced to
    * chosen fields.
    */
   @RequestMapping("/loadAccountValue.do")
   public Object loadAccountValue(HttpServletRequest request, HttpServletResponse response){
	   PrintWriter writer = null;
	   try {
		  response.setContentType(CONTENT_TYPE);
		  writer = response.getWriter();
		  Session sc = copySession(request);
		  String admdivCode = request.getParameter("admdiv_code");
		  String accountType = request.getParameter("account_type");
		  String bankCode = sc.getBankcode();
		  List<BankAccount> accountList = bankAccountService.loadAccounts(admdivCode,bankCode,accountType);
		  JSONArray jsonArray = JSONArray.fromObject(accountList);
		  writer.write(jsonArray.toString());
	   } catch (Exception e) {
		   log.error("获取账户信息失败,原因：",e);
		   response.setStatus(417);
		   writer.write("获取账户信息失败,原因:" + e.getMessage());
	   }
	   return null;
   }
   

}
