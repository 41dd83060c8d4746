/*
 * Moves money between zero-balance accounts and a suspense account, and back again, through the
 * endpoints under /suspend, and also lists and counts suspense records. The single and bulk credit
 * endpoints build a PayVoucher whose payer is the zero-balance account, read its live balance and
 * pass the whole non-zero balance to zeroTransferSusAccount. The revoke endpoints rebuild a
 * voucher from a stored SuspendAccountInfo record in the opposite direction and call
 * susTransferzeroAccount. Single operations report failure as status 417 with a text reason, while
 * the bulk ones return one colored HTML line per account.
 */
package grp.pt.pb.web;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.suspendcredit.SuspendAccountInfo;
import grp.pt.pb.suspendcredit.SuspendCreditService;
import grp.pt.pb.trans.ITransService;
import grp.pt.pb.util.ConditionObjUtils;
import grp.pt.pb.util.JsonUtil;
import grp.pt.util.ListUtils;
import grp.pt.util.model.Session;

import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 挂账操作Controller
 */
@Controller
@RequestMapping("/suspend")
public class SuspendCreditController extends RootController {
	/**
	 * Written as pay_account_code on revoke vouchers, so that the suspense account is the payer.
	 */
	private static final String SUS_ACCOUNT_TYPE = "7";// 挂账户
	private static Logger log = Logger
			.getLogger(SuspendCreditController.class);
	/**
	 * A null return from either transfer method means success; any returned string is shown to the
	 * user as the failure reason.
	 */
	@Autowired
	private SuspendCreditService susCreditService;

	/**
	 * Used here only to read the current balance of the payer account before a credit.
	 */
	@Autowired
	private ITransService transService;

	/**
	 * 
	 * @功能描述: 挂账
	 */
	@RequestMapping(value = "/credit.do")
	public void credit(HttpServletRequest req, HttpServletResponse resp,
			String payAccountNo, String payAccountName,String payAccountTypeCode,
			String payeeAccountTypeCode,String payeeAccountName,String payeeAccountNo) {
		// Stays null until getWriter succeeds.
		PrintWriter writer = null;
		try {
			resp.setContentType("text/html;charset=UTF-8");
			writer = resp.getWriter();
			Session sc = copySession(req);
			String admdivCode = req.getParameter("admdivCode");// 行政区划
			// The payer is the zero-balance account from the request and the payee is the suspense
			// account. The amount is filled in only after the balance is known.
			PayVoucher p = new PayVoucher();
			p.setPay_account_no(payAccountNo); // 支出账号
			p.setPay_account_name(payAccountName);
			p.setPay_account_code(payAccountTypeCode);
			p.setTrade_type(35);
			p.setPayee_account_bank(sc.getBankname());// 收款银行为本行
			p.setPayee_account_code(payeeAccountTypeCode);
			p.setPayee_account_name(payeeAccountName);
			p.setPayee_account_no(payeeAccountNo);
			p.setAdmdiv_code(admdivCode);
			p.setAgency_name(req.getParameter("agencyName"));
			p.setVt_code("9999");
			p.setYear(sc.getBusiYear());
			
			// The balance lookup reads the payer fields of the voucher, so they must be set before
			// this call.
			BigDecimal acctAmt=transService.queryAcctBalance(sc, p);
			
			// compareTo ignores scale, so 0 and 0.00 both count as zero; for example, a balance of
			// 0.00 stops here with status 417 and nothing is transferred.
			if(BigDecimal.ZERO.compareTo(acctAmt)==0){
				resp.setStatus(417);
				writer.write("原因:零余额账户为0，不能进行挂账操作！");
				return;
			}
			// The full balance is moved; for example, a balance of 1500.00 gives a voucher for
			// 1500.00.
			p.setPay_amount(acctAmt);
			String errorMsg = susCreditService.zeroTransferSusAccount(sc, p);
			// On success the status stays 200 and the body is left empty.
			if (errorMsg != null) {
				resp.setStatus(417);
				writer.write("原因:" + errorMsg);
			}
		} catch (Exception ex) {
			// An exception from the balance query or from the transfer ends the request with
			// status 417 and the exception message.
			log.error("挂账失败，原因：" + ex.getMessage(), ex);
			resp.setStatus(417);
			writer.write("原因:" + ex.getMessage());

		}

	}

	/**
	 * 
	 * @功能描述: 一键挂账
	 */
	@RequestMapping(value = "/suspendCreditAll.do")
	public void suspendCreditAll(HttpServletRequest req,
			HttpServletResponse resp, String admdivCode,
			String payeeAccountTypeCode,String payeeAccountName,String payeeAccountNo) {

		PrintWriter writer = null;
		// Collects one HTML line per account. If an exception occurs, the lines already collected
		// are written out together with its message.
		StringBuffer susMsg = new StringBuffer();
		try {
			resp.setContentType("text/html;charset=UTF-8");
			writer = resp.getWriter();
			Session sc = copySession(req);

			List<BankAccount> ba = new ArrayList<BankAccount>();
			// Without an admdivCode the list stays empty and the request ends with the not-found
			// message.
			if (admdivCode != null) {
				ba = susCreditService
						.queryZeroBalanceAccountByAdmdivCode(admdivCode);
			}
			// 1、未找到该区划下的零余额账户，失败原因“未找到该区划下的零余额账户！”。2、账户余额为0，失败原因“账户余额为0”3、一键挂账所有账户后续正常，失败后显示失败账号和原因；成功后显示成功。
			StringBuffer nullMsg = new StringBuffer();
			if (ListUtils.isEmpty(ba)) {
				nullMsg.append("未找到该区划下的零余额账户！不能进行挂账操作");
				resp.setStatus(417);
				writer.write("原因:" + nullMsg.toString());
				return;

			}
			BigDecimal  acctAmt = null;
			// Each account is handled on its own: a zero balance or a failed transfer is recorded
			// and the loop moves on, so one bad account does not stop the rest.
			for (BankAccount baAcct : ba) {

				PayVoucher p = new PayVoucher();
				p.setPay_account_no(baAcct.getAccount_no()); // 支出账号
				p.setPay_account_name(baAcct.getAccount_name());
				p.setPay_account_code(baAcct.getAccount_type_code());
				p.setAgency_name(baAcct.getAgency_name());
				p.setTradeType("QYBALA");
				p.setPayee_account_bank(sc.getBankname());// 收款银行为本行
				p.setPayee_account_code(payeeAccountTypeCode);
				p.setPayee_account_name(payeeAccountName);
				p.setPayee_account_no(payeeAccountNo);
				p.setAdmdiv_code(admdivCode);
				p.setVt_code("9999");
				p.setYear(sc.getBusiYear());
				acctAmt=transService.queryAcctBalance(sc, p);
				// For example, a balance of 0.00 adds a red line saying the balance is 0, and no
				// transfer is attempted.
				if(BigDecimal.ZERO.compareTo(acctAmt)==0){
					susMsg.append("<font color=\"#FF0000\">"
							+ "【账号:" + baAcct.getAccount_no()
							+ "】挂账失败！原因:账户余额为0。"
							+ "</font></br>");
					continue;
				}
				p.setPay_amount(acctAmt);
				p.setTrade_type(35);


				// 支出账号归集到挂账账户
				String errorMsg = susCreditService.zeroTransferSusAccount(sc, p);

				if (errorMsg != null) {

					susMsg.append("<font color=\"#FF0000\">"
							+ "【账号:" + baAcct.getAccount_no()
							+ "】挂账失败！原因:" + errorMsg
							+ "</font></br>");
				} else {
					 susMsg.append("<font color=\"#008000\">"
								+ "【账号:" + baAcct.getAccount_no()
								+ "】挂账成功！"
								+ "</font></br>");
				}
			}
			// The status stays 200 even if every account failed, so the caller has to read the
			// colored lines.
			writer.write(susMsg.toString());
		} catch (Exception ex) {
			// An exception stops the loop. The lines for earlier accounts are still written,
			// followed by the message, all in red and with no 417 status.
			susMsg.append(ex.getMessage());
			log.error("挂账失败，原因：" + ex.getMessage(), ex);
			writer.write("<font color=\"#FF0000\">" + susMsg.toString()
					+ "</font>");
		}
	}

	/**
	 * 
	 * @功能描述: 挂账撤销:根据挂账记录的id进行撤销操作
	 */
	@RequestMapping(value = "/revokeCredit.do")
	public void revokeCredit(HttpServletRequest req, HttpServletResponse resp,
			String id) {

		PrintWriter writer = null;
		try {
			resp.setContentType("text/html;charset=UTF-8");
			writer = resp.getWriter();
			Session sc = copySession(req);
			String admdivCode = req.getParameter("admdivCode");// 行政区划
			// The stored record supplies both sides: its suspense account pays, and the original
			// zero-balance account receives.
			SuspendAccountInfo sai = susCreditService.querySusCreInfoById(id);
			PayVoucher p = new PayVoucher();
			p.setPay_account_no(sai.getSusacc_no()); // 挂账户账号
			p.setPay_account_name(sai.getSusacc_name());
			p.setPay_account_code(SUS_ACCOUNT_TYPE);// 挂账户账户属性
			p.setTrade_type(36);
			p.setPayee_account_bank(sc.getBankname());// 收款银行为本行
			p.setPayee_account_name(sai.getAccount_name());
			p.setPayee_account_no(sai.getAccount_no()); // 支出账号
			// Uses the amount recorded at credit time, not a fresh balance, so exactly what was
			// moved in is returned.
			p.setPay_amount(sai.getTrans_amount());
			p.setAdmdiv_code(sai.getAdmdiv_code());
			p.setAgency_name(sai.getAgency_name());
			p.setVt_code("9999");
			p.setYear(sc.getBusiYear());
			String errorMsg = susCreditService.susTransferzeroAccount(p, sc, sai);
			if (errorMsg != null) {
				resp.setStatus(417);
				writer.write("原因:" + errorMsg);
			}
		} catch (Exception ex) {
			log.error("撤销挂账失败，原因：" + ex.getMessage(),ex);
			resp.setStatus(417);
			writer.write("原因:" + ex.getMessage());

		}

	}

	/**
	 * 
	 * @方法功能描述：挂账，支出账号查询
	 */
	@RequestMapping(value = "/loadSuspendInfo.do")
	public void loadSuspendInfo(HttpServletRequest request, HttpServletResponse response) {
		response.setContentType("text/html;charset=UTF-8");
		Session sc = copySession(request);
		Paging page = new Paging();
		// start, page and limit must be present as integers.
		page.setStartIndex(Integer.parseInt(request.getParameter("start")));
		page.setNowPage(Integer.parseInt(request.getParameter("page")));
		page.setNowPageNo(Integer.parseInt(request.getParameter("limit")));
		page.setLoadDataCount(true);
		// The field names, given as a JSON array, choose which columns are written into the JSON
		// output.
		String[] fileds = JsonUtil.getStringArray4Json(request.getParameter("filedNames"));
		List<String> filedNames = Arrays.asList(fileds);
		String jsonMap = request.getParameter("jsonMap");
		String jsonArray = null;
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
			// jsonMap is both turned into a ConditionObj and passed unchanged to the service.
			ConditionObj obj = ConditionObjUtils.getConditionObj(sc, jsonMap);
			ReturnPage returnPage = susCreditService.loadSuspendInfo(sc, obj,page, jsonMap);
			jsonArray = JsonUtil.getListViewPaging(returnPage, filedNames);
			String JoStr = jsonArray.toString();
			writer.write(JoStr);
		} catch (Exception ex) {
			log.error("查询已挂账的账户信息失败，原因：" + ex.getMessage(),ex );
			writer.write("查询账户信息失败,原因:" + ex.getMessage());

		}
	}
	/**
	 * 
	 * @功能描述:查询账户是否已经被挂账 
	 */
	@RequestMapping(value = "/querySuspendedInfo.do")
	public void querySuspendedInfo(HttpServletRequest request, HttpServletResponse resp,String admdiv_code) {

		// No body is written; the caller reads only the status. 417 means at least one suspense
		// record exists for the division, and 200 means none.
		Long count = susCreditService.querySuspendedInfoCount(admdiv_code);//根据行政区划查询已经挂账的账户数
		if(count!=0){//返回0表示未找到挂账记录，说明没有被挂账 
			resp.setStatus(417);
		}
	}
	/**
	 * 
	 * @方法功能描述：一键撤销挂账
	 */
	@RequestMapping(value = "/revokeCreditAll.do")
	public void revokeCreditAll(HttpServletRequest req, HttpServletResponse resp,
			String admdiv_code) {
		PrintWriter writer = null;
		StringBuffer revMsg = new StringBuffer();
		try {
			resp.setContentType("text/html;charset=UTF-8");
			writer = resp.getWriter();
			Session sc = copySession(req);
			// Every suspense record of the division is reversed, each with its own recorded
			// amount.
			List <SuspendAccountInfo> saiList = susCreditService.querySusCreInfoAll(admdiv_code);//查询所有已经挂账的账户信息，准备再自动转回
			// A null or empty list goes to the else branch, which answers with status 417.
			if (saiList != null && saiList.size() > 0) {
				for (SuspendAccountInfo sai : saiList) {
					PayVoucher p = new PayVoucher();
					p.setPay_account_no(sai.getSusacc_no()); // 挂账户账号
					p.setPay_account_name(sai.getSusacc_name()); //挂账户户名
					p.setPay_account_code(SUS_ACCOUNT_TYPE); //挂账户类型
					p.setTrade_type(36); //交易方式			
					p.setPayee_account_bank(sc.getBankname());// 收款银行为本行
					p.setPayee_account_name(sai.getAccount_name()); // 收款人户名
					p.setPayee_account_no(sai.getAccount_no()); // 支出账号,收款人账户
					p.setPay_amount(sai.getTrans_amount());
					p.setAdmdiv_code(sai.getAdmdiv_code());
					p.setAgency_name(sai.getAgency_name());
					p.setVt_code("9999");
					p.setYear(sc.getBusiYear());
					// 挂账户归集到支出账号
					String errorMsg = susCreditService.susTransferzeroAccount(p, sc, sai);
					//如果撤销挂账交易或者入账记录保存错误，保存不了
					if (errorMsg != null) {						

						revMsg.append("<font color=\"#FF0000\">"
								+ "【账号:" +sai.getAccount_no()+"】"
								+ "撤销挂账失败！原因:" + errorMsg
								+ "</font></br>");
					} else {
						 revMsg.append("<font color=\"#008000\">"
									+ "【账号:" +  sai.getAccount_no()+"】"
									+ "撤销挂账成功！"
									+ "</font></br>");
					}
				}
				// As with bulk credit, the status stays 200 even if every revoke failed.
				writer.write(revMsg.toString());
				return;

			}else{
				revMsg.append("操作失败，没有需要撤销挂账的记录！");
				resp.setStatus(417);
				writer.write("<font color=\"#FF0000\">" + revMsg.toString()
						+ "</font> ");
			}
		} catch (Exception ex) {
			// The message is added after any lines already collected, and the whole text is
			// written in red.
			revMsg.append(ex.getMessage());
			log.error("撤销挂账失败，原因：" + ex.getMessage(), ex);
			writer.write("<font color=\"#FF0000\">" + revMsg.toString()
					+ "</font>");

		}
	}
}
