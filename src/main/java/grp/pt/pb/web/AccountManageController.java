/*
 * Spring MVC controller under /account that lists, fetches, adds, edits and removes bank accounts
 * through IBankAccountService, using the Session stored in the HTTP session as "session". The
 * listing turns raw codes and flags into display text. It runs the dictionary lookups first, then
 * replaces the division code with its name, then replaces account types. Add and edit fill in the
 * bank and branch details from the session and the network service before the existence check and
 * save. Add, edit and remove report their outcome as a ResultInfo, with "1" for success and "0"
 * with a message for failure.
 */
package grp.pt.pb.web;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.common.IMasterDataService;
import grp.pt.common.model.ElementDTO;
import grp.pt.pb.common.IBankAccountService;
import grp.pt.pb.common.IFinService;
import grp.pt.pb.common.INetworkService;
import grp.pt.pb.common.model.AdmdivDTO;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.common.model.BanknetzDTO;
import grp.pt.pb.common.model.ResultInfo;
import grp.pt.pb.util.JsonUtil;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.ListUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.exception.CommonException;
import grp.pt.util.exception.DuplicateException;
import grp.pt.util.model.Session;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/account")
public class AccountManageController extends RootController{
	private static Logger logger = Logger.getLogger(AccountManageController.class);
	
	@Autowired
	private IBankAccountService bankAccountService;
	
	@Autowired
	private IMasterDataService masterDtService;
	@Autowired
	private INetworkService networkService;
	@Autowired
	private IFinService finService;
	
	@Autowired
	private ObjectMapper mapper;
	
	@RequestMapping("/load.do")
	public @ResponseBody Object loadAccounts(HttpServletRequest request, HttpServletResponse response) {
		Session sc = (Session) request.getSession().getAttribute("session");
		Paging page = parsePage(request);
		ConditionObj obj = convertConditionMap(sc, request, "account_no", "asc");
		List<String> fieldNames = parseFieldNames(request, "filedNames");
		try {
			long bankId = sc.getBelongOrgId();
			// A user type of 0 gets a null response, with no data and no error.
			if(0 == sc.getUserType()){
				return null;
			}
			
			// The bank defaults to the session user's organisation and is replaced by a non-blank
			// bankid parameter. A non-numeric value makes parseLong throw, which ends in the 417
			// reply.
			String bank_id = request.getParameter("bankid");
			if (!StringUtil.isTrimEmpty(bank_id)) {
				bankId = Long.parseLong(bank_id);
			}
			
			if (!StringUtil.isTrimEmpty(bank_id)) {
				bankId = Long.parseLong(bank_id);
			}

			obj.and("bank_id", "=", bankId, "");
			ReturnPage returnPage = bankAccountService.loadAccount(sc, obj, page);
			Map<String, Object> result = new HashMap<String, Object>();
			List<Map<String, Object>> list = JsonUtil.convertBeanToMap(returnPage.getPageData(), fieldNames);
			if (ListUtils.isNotEmpty(list)) {
				for (String fieldName : new String[] { "is_valid", "is_samebank", "is_pbc", "is_cashpublic" }) {
					if (StringUtils.isNotBlank(getField(fieldNames, fieldName)))
						convertBoolType(list, fieldName);
				}
				
				if (StringUtils.isNotBlank(getField(fieldNames, "admdiv_code"))) 
				{
					// The dictionary lookups must run before admdiv_code is overwritten with its
					// name, because replaceWithDict reads the code from each row to choose its
					// dictionary.
					for (String dict : new String[] { "fund_type_code", "pay_type_code" }) {
						if (StringUtils.isNotBlank(getField(fieldNames, dict)))
							replaceWithDict(list, dict);
					}
					
					List<AdmdivDTO> admdivDTOList = finService.loadAllAdmdiv();
					Map<String, String> admdivMap = new HashMap<String, String>();
					for (AdmdivDTO a : admdivDTOList) 
					{
						admdivMap.put(a.getAdmdiv_code(), a.getAdmdiv_name());
					}
					
					for (Map<String, Object> map : list) 
					{
						// A code with no matching division sets admdiv_code to null in that row.
						map.put("admdiv_code", admdivMap.get(map.get("admdiv_code")));
					}
				}
				
				if (StringUtils.isNotBlank(getField(fieldNames, "account_type_code"))) {
					convertAccountType(list, "account_type_code");
				}
			}
			result.put("root", list);
			result.put("pageCount", returnPage.getDataCount());
			return result;
		} catch (Exception e) {
			// Each stack frame is logged, then the 417 status and the error text are written
			// directly to the response, and the method returns null. A failure to get the writer
			// is ignored.
			log(e.getStackTrace());
			response.setStatus(417);
			PrintWriter writer;
			try {
				writer = response.getWriter();
				writer.write("账户信息加载失败，原因：" + e.getMessage() + "！");
			} catch (IOException e1) {
			}
		}
		return null;
	}
	
	@RequestMapping("/get.do")
	public @ResponseBody BankAccount loadAccount(String account_id) {
		return bankAccountService.getAccountByAccountId(account_id);
	}
	
	@RequestMapping("/add.do")
	public @ResponseBody ResultInfo addAccount(HttpServletRequest request, BankAccount account) {
		ResultInfo r = null;
		try {
			Session session = (Session) request.getSession().getAttribute("session");
			Session sc = (Session) session.clone();
			 
			supplyBankInfo(account, (Session) request.getSession().getAttribute("session"));

			// If the account already exists, r stays null and the response has no ResultInfo.
			if (!bankAccountService.existsAccount(account)) {
				account.setAccount_id(UUID.randomUUID().toString());
				account.setCreate_date(PbUtil.getCurrDate());
				bankAccountService.saveBankAccount(sc, account);
				r = new ResultInfo("1", null, account);
			}

		} catch (DuplicateException de) {
			r = new ResultInfo("0", de.getLocalizedMessage());
		} catch (CommonException ce) {
			r = new ResultInfo("0", ce.getLocalizedMessage());
		} catch (Exception e) {
			logger.info("添加账号失败:" + account.getAccount_name());
			log(e.getStackTrace());
			r = new ResultInfo("0", e.getLocalizedMessage());
		}
		return r;
	}

	@RequestMapping("/edit.do")
	public @ResponseBody ResultInfo updateAccount(HttpServletRequest request, BankAccount account) {
		ResultInfo r = null;
		try {
			Session session = (Session) request.getSession().getAttribute("session");
			Session sc = (Session) session.clone();
			
			supplyBankInfo(account, sc);
			if (!bankAccountService.existsAccount(account)) {
				bankAccountService.editBankAccount(sc, account);
				r = new ResultInfo("1", null, account);
			}
		} catch (DuplicateException de) {
			r = new ResultInfo("0", de.getLocalizedMessage());
		} catch (CommonException ce) {
			r = new ResultInfo("0", ce.getLocalizedMessage());
		} catch (Exception e) {
			logger.info("编辑账号失败:" + account.getAccount_name());
			log(e.getStackTrace());
			r = new ResultInfo("0", e.getLocalizedMessage());
		}
		return r;
	}
	
	@RequestMapping("/remove.do")
	public @ResponseBody ResultInfo removeAccount(HttpServletRequest request) {
		ResultInfo r = null;
		List<String> accountNames = new ArrayList<String>();
		try {
			Session session = (Session) request.getSession().getAttribute("session");
			Session sc = (Session) session.clone();
			
			// The "accounts" parameter must be a JSON array of accounts, and only each account_id
			// is used. A missing or malformed value goes to the catch block.
			List<BankAccount> accounts = mapper.readValue(request.getParameter("accounts"), new TypeReference<List<BankAccount>>() {});
			for (BankAccount account : accounts) {
				String accountName = bankAccountService.deleteAccountByAccountId(sc, account.getAccount_id());
				accountNames.add(accountName);
			}

			r = new ResultInfo("1", null, accountNames);
		} catch (Exception e) {
			logger.info("删除账号失败!");
			log(e.getStackTrace());
			// Names collected before a failure are still returned with the "0" result.
			r = new ResultInfo("0", e.getLocalizedMessage(), accountNames);
		}
		return r;
	}

	private void supplyBankInfo(BankAccount account, Session session) {
		// A bank_id of 0 means none was supplied, so the session user's organisation is used.
		if (0 == account.getBank_id()) {
			long bankId = session.getBelongOrgId();
			account.setBank_id(bankId);
		}
		// 除以下账户类型外，按所属网点补充开户行信息
		if (ArrayUtils.indexOf(new String[] { "4", "6", "120", "91", "56" }, account.getAccount_type_code()) < 0) {
			// ArrayUtils.indexOf returns -1 for a type code that is not in the list, including
			// null, so those accounts take this branch. A missing branch raises a CommonException,
			// which add and edit turn into a "0" result.
			BanknetzDTO bankNetwork = networkService.getBanknetzDTOByBankId(account.getBank_id());
			if (bankNetwork == null)
				throw new CommonException("无法找到当前账户对应网点！");
			account.setBank_name(bankNetwork.getBank_name());
			account.setBank_code(bankNetwork.getBank_code());
			account.setBank_no(bankNetwork.getBank_no());
			account.setBank_address(bankNetwork.getAddress());
		}
	}
	
	protected void replaceWithDict(List<Map<String, Object>> list, String dict) {
		for (Map<String, Object> map : list) 
		{
			String admdiv_code = (String)map.get("admdiv_code");
			if (StringUtils.isNotBlank(admdiv_code)) 
			{
				// Derives the dictionary element name from the field name, so "fund_type_code"
				// becomes "FUND_TYPE". The values are loaded once for each row.
				List<ElementDTO> elementDTOs = masterDtService.loadAllEleValues(dict.toUpperCase().replace("_CODE", ""), admdiv_code);
				if (ListUtils.isNotEmpty(elementDTOs)) {
					String dictValue = (String) map.get(dict);
					if (StringUtils.isNotBlank(dictValue)) {
						for (ElementDTO elementDTO : elementDTOs) {
							if (elementDTO.getCode() != null && elementDTO.getCode().equals(dictValue)) {
								dictValue = elementDTO.getName();
								map.put(dict, dictValue);
							}
						}
					}
				}
			}	
		}
	}

	protected List<Map<String, Object>> convertBoolType(List<Map<String, Object>> list, String fieldName) {
		for (Map<String, Object> map : list) {
			// HashMap lookup uses equals, so only Integer values 0 and 1 map to 否 and 是. Any other
			// value, including a Long or a String, becomes null.
			map.put(fieldName, BoolType.get(map.get(fieldName)));
		}
		return list;
	}
	
	protected List<Map<String, Object>> convertAccountType(List<Map<String, Object>> list, String fieldName) throws Exception {
		for (Map<String, Object> map : list) {
			// Replaces each row's account type code with the name the service returns for it.
			map.put(fieldName, bankAccountService.getAccountTypeName((String)map.get(fieldName)));
		}
		return list;
	}
	private void log(StackTraceElement[] stack) {
		// Writes one error entry for each stack frame.
		for (StackTraceElement s : stack)
			logger.error(s);
	}
	
	/**
	 * Fixed lookup table from the integer flag values 0 and 1 to their display text.
	 */
	private static final Map<Integer, String> BoolType = new HashMap<Integer, String>() {
		{
			put(0, "否");
			put(1, "是");
		}
	};
}
