package grp.pt.pb.clearvoucher;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.payment.PayClearVoucher;
import grp.pt.pb.payment.PayInClearVoucher;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.tips.TipsMessageDTO;
import grp.pt.util.model.Session;

import java.util.List;
import java.util.Map;

/**
 * Service contract for clearing vouchers: querying clear data, generating clear vouchers from pay
 * vouchers, signing, sending, registering, revoking, printing and resending them.
 */
public interface ClearVoucherService {

	/**
	 * 查询清算数据
	 * 
	 * @param session
	 * @param conditions
	 * @return
	 */
	Map<String, Object> queryClearData(Session session, ConditionObj conditions);

	/**
	 * 获取支付凭证
	 * 
	 * @param session
	 * @param clearId
	 * @param paging
	 * @return
	 */
	ReturnPage getPayVoucherByClearId(Session session, long clearId, Paging paging);

	/**
	 * 签章并发送直接支付清算凭证、授权支付清算凭证 /签章并发送实拨清算凭证
	 * 
	 * @param session
	 * @param pcvs
	 * @param processStep
	 * @param isUlimitQuota
	 *            true 不限制;false 根据限额控制; 只有实拨清算凭证支持不限额的发送
	 */
	void signAndSendClearVoucher(Session session, List<PayClearVoucher> pcvs, int processStep, boolean isUlimitQuota);

	/**
	 * 直接支付清算凭证请款、授权支付清算凭证请款
	 * 
	 * 
	 * @param session
	 * @param pcvs
	 */
	public void signAndSendClearVoucherRequest(Session session, List<PayClearVoucher> pcvs);

	/**
	 * Builds the TIPS message for the vouchers with the given ids from a title, a template and a
	 * remark, without sending it.
	 */
	public TipsMessageDTO genTipsMessage(Session session, long[] ids, String tipTitle, String tipTemplate,
			String remark, String moduleNo) throws Exception;

	/**
	 * 发送tips
	 * 
	 * @param session
	 * @param ids
	 * @param tipTitle
	 * @param tipTemplate
	 * @param remark
	 * @param obj
	 * @param moduleNo
	 */
	public String sendTips(Session session, long[] ids, String tipTitle, String tipTemplate, String remark, Object obj,
			String moduleNo) throws Exception;

	/**
	 * 发送清算额度通知单
	 */
	void signAndSendClearQuotaNotes(Session session, long[] ids) throws Exception;

	/**
	 * 登记清算凭证 直接支付清算凭证登记、授权支付清算凭证登记
	 * 
	 * @param session
	 * @param pcvs
	 */
	void registerClearVoucher(Session session, List<PayClearVoucher> pcvs, int processStep);

	/**
	 * 登记直接支付退款清算凭证、授权支付退款清算凭证
	 */
	public void RegisterRefundClearVoucher(Session session, List<PayClearVoucher> pcvs, int processStep);

	/**
	 * 直接支付/授权支付清算最后一步登记
	 * 
	 * @param session
	 * @param pcvs
	 * @param processStep
	 */
	void transferPayClearVoucher(Session session, List<PayClearVoucher> pcvs, int processStep);

	/**
	 * 特殊执行的清算转零余额 前提是签章、请款执行成功的前提下
	 */
	public void transAdvanceToZeroClear(Session session, List<PayClearVoucher> pcvs) throws Exception;

	/**
	 * 零余额退款清算凭证
	 */
	public void refundZeroToAdvance(Session session, List<PayClearVoucher> pcvs) throws Exception;

	/**
	 * 生成清算凭证前需要校验支付凭证的行政区划代码、调整标志、账号类型
	 * 
	 * @param session
	 * @param pvs
	 * @param queType
	 * @throws Exception
	 */
	public void validatPayvouchersBeforeCreateClear(Session session, List<PayVoucher> pvs, String queType)
			throws Exception;

	/**
	 * 自由裁量 依据清算规则为支付凭证生成清算标识
	 * 
	 * @param session
	 * 
	 * @param pvs
	 * @return 生成的清算凭证
	 */
	List<PayClearVoucher> createClearVoucher(Session session, List<PayVoucher> pvs) throws Exception;

	/**
	 * 自由裁量，依据清算规则为所有者或自定义的debit、credit生成清算标识。注：参数里面不能同时包含所有者和自定义这两类票据。
	 * 
	 * @param session
	 * @param pvs
	 * @return
	 * @throws Exception
	 */
	List<PayClearVoucher> createClearVoucher(Session session, List<PayVoucher> pvs, String EleGroupNo)
			throws Exception;

	/**
	 * 自由裁量，对所有分组（包括所有者）进行清算裁量
	 * 
	 * @param session
	 * @param pvs
	 *            支付凭证
	 * @param groupNo
	 *            分组编号
	 * @return
	 * @throws Exception
	 */
	List<PayClearVoucher> createClearVoucherByGroup(Session session, List<PayVoucher> pvs, String groupNo)
			throws Exception;

	/**
	 * 清算请求、面向凭证清算请求
	 * 
	 * @param session
	 * @param params
	 * @return
	 * @throws Exception
	 */
	String clearRequset(Session session, ConditionObj params) throws Exception;

	/**
	 * 删除导入的支付凭证及其清算凭证
	 * 
	 * @param models
	 * @throws Exception
	 */
	void delImportPayVouAndClear(Session session, List<PayVoucher> models) throws Exception;

	/**
	 * 接受实拨清算凭证
	 * 
	 * @param models
	 * @param isClearPriviege
	 *            TRUE表示凭证不需要复核直接清算，直接调整支付凭证状态为已清算否则不调整支付凭证状态
	 * @throws Exception
	 */
	void acceptPayInClearVoucher(Session session, List<PayInClearVoucher> models, boolean isClearPriviege)
			throws Exception;

	/**
	 * 由清算凭证（需要登记的直接支付清算凭证、授权支付清算凭证）接收点生成实拨清算凭证根据.
	 * matchClearOrg(表示）目标账户清算标识不为任何分支机构、tar_bank_id(收款人账号开户行)指定银行（中行）、配置了ajustVoucher
	 * .xml
	 * 
	 * @param models
	 * @throws Exception
	 */
	public void createInClearByClearVoucher(Session session, List<PayClearVoucher> models) throws Exception;

	/**
	 * 撤销生成实拨清算凭证。事务
	 */
	void revokeCreateClearVoucher(Session session, List<PayInClearVoucher> models);

	/**
	 * 消除(回退和退款回退) 需要登记的直接支付清算凭证、授权支付清算凭证；根据xml的撤销凭证配置去消除支付凭证数据
	 * 
	 * @param session
	 * @param pvs
	 * @throws Exception
	 */
	void eliminateVoucher(Session session, List<PayVoucher> pvs) throws Exception;

	/**
	 * 撤销消除 需要登记的直接支付清算凭证、授权支付清算凭证的支付凭证数据
	 * 
	 * @param session
	 * @param pvs
	 * @throws Exception
	 */
	void uneliminateVoucher(Session session, List<PayVoucher> pvs) throws Exception;

	/**
	 * 撤销生成清算凭证
	 * 
	 * @throws Exception
	 */
	void uncreateClearVoucher(Session session, List<PayClearVoucher> pcvs) throws Exception;

	/** 不签章并发送撤销生成清算凭证 */
	void sendUnCreateClearVoucher(Session session, List<PayClearVoucher> pcvs) throws Exception;

	/**
	 * 清算凭证打印 只有在需要登记的直接支付清算凭证和授权支付清算凭证才能打印
	 * 
	 * @param session
	 * @param ids
	 *            指定打印的Ids
	 * @throws Exception
	 */
	void printClearVoucher(Session session, long[] ids) throws Exception;

	/**
	 * Reverses the print mark on the clear vouchers with the given ids. Unlike printClearVoucher
	 * it declares no checked exception.
	 */
	void unprintClearVoucher(Session session, long[] ids);

	/**
	 * 额度通知单号是否可以打印
	 * 
	 * @param session
	 * @param ids
	 * @throws Exception
	 */
	void printClearQuotaNote(Session session, long[] ids) throws Exception;

	/**
	 * 插入登记清算凭证的退回信息
	 * 
	 * @param session
	 * @param pcvs
	 * @param processs
	 * @param remark
	 */
	void returnClearVoucherIsRegister(Session session, List<PayClearVoucher> pcvs, int processs, String remark);

	/**
	 * 根据清算凭证id，重新发送清算凭证报文，可检测额度
	 * 
	 * @param session
	 * @param ids
	 */
	void sendPayClearVoucherAgain(Session session, long[] ids, int procedureStep);

	/**
	 * 加鉴证申请授权支付凭证
	 * 
	 * @param session
	 * @param admdivId
	 * @param ids
	 */
	void sendAsspVoucher(Session session, long admdivId, long[] ids);

	/**
	 * 财政授权支付凭证加鉴证
	 * 
	 * @param session
	 * @param admdivId
	 * @param ids
	 * @param remark
	 */
	void sendAsspVoucherFinAgain(Session session, long admdivId, long[] ids, String remark);

	/**
	 * 重发财政授权支付凭证
	 * 
	 * @param session
	 * @param admdivId
	 * @param ids
	 */
	void sendAsspVoucherAgain(Session session, long admdivId, long[] ids);

	/**
	 * 不签章重新发送直接支付清算凭证、授权支付清算凭证
	 * 
	 * @param session
	 * @param ids
	 * @param isUlimitQuota
	 *            true 不限制;false 根据限额控制; 只有实拨清算凭证支持不限额的发送
	 */
	void sendPayClearVoucherAgainAfterDiscard(Session session, long[] ids, boolean isUlimitQuota);

	/**
	 * 更改实拨清算凭证状态
	 * 
	 * @param session
	 * @param pcvs
	 */
	void changeInClearVoucherState(Session session, List<PayInClearVoucher> pcvs);

	/**
	 * 授权支付清算凭证入帐
	 * 
	 * @param session
	 * @param notes
	 */
	void checkinClearVoucher(Session session, List<PayClearVoucher> notes);

	/**
	 * 河南体制下执行财政清算
	 * 
	 * @param session
	 * @param pcvs
	 * @param processStep
	 * @param isUlimitQuota
	 */
	void signAndSendClearVoucherHenan(Session session, List<PayClearVoucher> pcvs, int processStep,
			boolean isUlimitQuota);
}
