/*
 * Declares the basic operations for moving vouchers along. These cover electronic signing and
 * sending, fund requests and sends for a single PayVoucher, grouping bills by bank, account
 * lookups, sending and returning vouchers, and building business XML bytes. The signing operations
 * take a project type and a voucher list and return a String-to-String map. Failures in most
 * operations surface as checked exceptions.
 */
package grp.pt.pb.common;

import grp.pt.bill.Billable;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.util.XMLVoucherHandler;
import grp.pt.util.model.Session;

import java.util.List;
import java.util.Map;

/**
 * 提供凭证流转的基础数据处理
 */
public interface IBaseBizService {

	/**
	 * 签章并发送电子凭证
	 */
	public Map<String, String> signAndSend2EVoucher(Session session,
			String module, int projectType, List<?> myList) throws Exception;

	/**
	 * 执行请款操作
	 */
	public void requestData(Session session, PayVoucher create, String accountNo)
			throws Exception;

	/**
	 * Takes the same arguments as requestData: a session, one PayVoucher and an account number. It
	 * returns nothing, so callers learn of failure only through an exception.
	 */
	public void sendData(Session session, PayVoucher create, String accountNo)
			throws Exception;

	/**
	 * 签章
	 */
	public Map<String, String> sign2EVoucher(Session session,
			int projectType, List<?> myList) throws Exception;

	/**
	 * 签章并发送凭证
	 */
	public Map<String, String> signAndSend4EVoucher(Session session,
			String module, int projectType, List<?> myList) throws Exception;

	/**
	 * 根据业务单号的ID查询指定的业务信息
	 * 
	 * @throws Exception
	 */
	public XMLVoucherHandler getData(String voucherNo) throws Exception;

	/**
	 * 对数据进行分银行等操作
	 * 
	 * @param session
	 * @param myVoucherList
	 * @param dbifz
	 * @param dbgala
	 * @return 按bankId分组的billable
	 * @throws Exception
	 */
	public Map<String, List<Billable>> groupByBankCode(Session session,
			List<Billable> myVoucherList, String dbifz,
			String dbgala) throws Exception;

	/**
	 * 取得数据库中所有的bankId的不重复数据
	 */
	public List<?> loadBankId();

	/**
	 * 根据凭证ids和bankCode指定银行的账户信息
	 */
	public List<BankAccount> loadBankAccounts(Session session, String bankId);

	/**
	 * 根据凭证ids发送感知凭证
	 */
	public void sendVoucher(Session session, String projectType, String bankCode,
			String mode, int type, String[] voucherNoId) throws Exception;

	/**
	 * 如果其中有电子凭证项可以将他们回退
	 */
	public void returnback2EVoucher(Session session, List<? extends Billable> myVoucherList,
			String[] voucherNoId) throws Exception;
	
	
	/**
	 * 财政请求业务XML包的byte流
	 */
	public byte[] getBizXmlBytes(Session session,String fupId,String admdivCode,List<? extends Billable> pvs);
	
	/**
	 * 划款单凭证电子签章并发送
	 */
	public Map<String, String> signAndSend2ClearVoucher(Session sc, List<?> billList,
			boolean isSameBankClear, int voucherFlag) throws Exception;

}
