package grp.pt.pb.payment;

import grp.pt.bill.BillTypeNotFoundException;
import grp.pt.bill.Billable;
import grp.pt.bill.CheckFailException;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.exception.PbException;
import grp.pt.util.model.Session;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.List;

/**
 * The type Pay service.
 */
public interface PayService {


    /**
     * Load pay vouchers return page.
     *
     * @param session   the session
     * @param billTypes the bill types
     * @param condition the condition
     * @param page      the page
     * @return the return page
     */
    ReturnPage loadPayVouchers(Session session, List<String> billTypes,
            ConditionObj condition, Paging page);

    /**
     * Load ref req vouchers return page.
     *
     * @param session   the session
     * @param billTypes the bill types
     * @param condition the condition
     * @param page      the page
     * @return the return page
     */
    ReturnPage loadRefReqVouchers(Session session, List<String> billTypes,
            ConditionObj condition, Paging page);

    /**
     * Load pay reqs return page.
     *
     * @param session   the session
     * @param billTypes the bill types
     * @param condition the condition
     * @param page      the page
     * @return the return page
     */
    ReturnPage loadPayReqs(Session session, List<String> billTypes,
            ConditionObj condition, Paging page);

    /**
     * 单笔冲销账务
     *
     * @param session
     * @param payVouchers
     * @throws Exception
     */
    String writeoffVoucher(Session session, List<PayVoucher> payVouchers) throws Exception;

    /**
     * 批量冲销账务
     *
     * @param session
     * @param payVouchers
     * @throws Exception
     */
    String writeoffVoucherAndtask(Session session, List<PayVoucher> payVouchers) throws Exception;

    /**
     * 查询付款通知书
     *
     * @param session
     * @param billTypes
     * @param condition
     * @param page
     * @return
     */
    ReturnPage loadAccountNotes(Session session, List<String> billTypes,
            ConditionObj condition, Paging page);

    /**
     * 查询付款通知书打印历史
     *
     * @param session
     * @param billTypes
     * @param condition
     * @param page
     * @return
     */
    ReturnPage loadAccountNoteHis(Session session, List<String> billTypes,
            ConditionObj condition, Paging page);

    /**
     * 查询支付日报
     *
     * @param session
     * @param billTypes
     * @param condition
     * @param page
     * @return
     */
    ReturnPage loadPayDailies(Session session, List<String> billTypes,
            ConditionObj condition, Paging page);

    /**
     * Load clear vouchers return page.
     *
     * @param session   the session
     * @param billTypes the bill types
     * @param condition the condition
     * @param page      the page
     * @return the return page
     */
    ReturnPage loadClearVouchers(Session session, List<String> billTypes,
            ConditionObj condition, Paging page);

    /**
     * Load writeoff vouchers return page.
     *
     * @param session   the session
     * @param billTypes the bill types
     * @param condition the condition
     * @param page      the page
     * @return the return page
     */
    ReturnPage loadWriteoffVouchers(Session session, List<String> billTypes,
            ConditionObj condition, Paging page);

    /**
     * 审核-拒绝支付凭证
     *
     * @param session
     * @param payVouchers
     */
    void auditPayVoucher(Session session, List<PayVoucher> payVouchers);

    /**
     * Load in clear vouchers return page.
     *
     * @param session   the session
     * @param billTypes the bill types
     * @param condition the condition
     * @param page      the page
     * @return the return page
     */
    ReturnPage loadInClearVouchers(Session session, List<String> billTypes,
            ConditionObj condition, Paging page);

    /**
     * 修改支付凭证
     *
     * @param session
     * @param payVouchers
     * @param copy
     * @param updateSign
     * @throws Exception
     */
    void updatePayVoucher(Session session, List<PayVoucher> payVouchers, boolean copy, String updateSign) throws Exception;

    /**
     * 批量提交银行
     *
     * @param session
     * @param payVouchers
     * @return
     */
    String batchReqMoney(Session session, List<PayVoucher> payVouchers, String isBatch) throws Exception;

    /**
     * 二次提交银行
     * @param session
     * @param payVouchers
     * @param isBatch
     * @return
     * @throws Exception
     */
    String batchRepeatReqMoney(Session session, List<PayVoucher> payVouchers, String isBatch) throws Exception;

    /**
     * 集中支付签章
     *
     * @param session
     * @param payVouchers
     * @param sign_type   1 直接提交付款  9财政签章提交付款
     */
    void acceptCommonSignPayVoucher(Session session, List<PayVoucher> payVouchers, int sign_type);

    /**
     * 集中支付签章
     * @param session
     * @param payVouchers
     * @param signType
     * @param isPrivate 是否是私企签章
     */
    void acceptCommonSignPayVoucherNotFlow(Session session,  List<PayVoucher> payVouchers, int signType,boolean isPrivate);

    /**
     * 特殊类别的支付业务处理
     *
     * @param session 会话信息
     * @param payVoucherId 支付凭证对象
     */
    void sepcialPay(Session session, PayVoucher payVoucherId, String is_sepcial) throws Exception;

    /**
     * 私企集中支付签章
     *
     * @param session
     * @param payVouchers
     * @param sign_type
     */
    void acceptCommonSignRefPayVoucher(Session session, List<PayVoucher> payVouchers, int sign_type) throws Exception;

    /**
     * 生成付款通知书
     *
     * @param session
     * @param idSplit
     * @throws Exception
     */
    void createAccountNote(Session session, long[] idSplit) throws Exception;

    /**
     * 签章付款通知书
     * 发送支付日报
     *
     * @param session
     * @param idSplit
     * @param type    1 签章  9 日报
     * @throws Exception
     */
    void signAndSendAccountNoteOrDaily(Session session, long[] idSplit, long type) throws Exception;

    /**
     * 创建支付日报
     *
     * @param session
     * @param idSplit
     * @throws Exception
     */
    void createPayDaily(Session session, long[] idSplit) throws Exception;

    /**
     * 历史跨年的查询
     *
     * @param session
     * @param billTypes
     * @param condition
     * @param page
     * @return
     */
    ReturnPage queryhisSerialno(Session session, List<String> billTypes, ConditionObj condition, Paging page);

    /**
     * 保存跨年异常处理的结果
     *
     * @param session
     * @param self_vou_no
     * @param bank_vou_resultno
     * @param self_book_no
     * @param bank_book_no
     * @param pb_trans_code
     */
    void checkhisSerialno(Session session, String self_vou_no, String bank_vou_resultno, String self_book_no, String bank_book_no, String pb_trans_code)
            throws Exception;

    /**
     * 创建支付日报不真正发送
     *
     * @param session
     * @param idSplit
     * @throws Exception
     */
    void createPayDailyNoSend(Session session, long[] idSplit) throws Exception;

    /**
     * 对支付凭证进行签章发送
     *
     * @param session
     * @param voucher
     * @param forward
     * @param signType
     * @throws Exception
     */
    void signAndSendPayVoucher(Session session, List<PayVoucher> voucher, boolean forward, int signType) throws Exception;

    /**
     * Same signing-and-sending as signAndSendPayVoucher, but without the forward flag; the name
     * says it runs outside the workflow.
     */
    void signAndSendPayVoucherByNoFlow(Session session, List<PayVoucher> voucher, int signType) throws Exception;

    /**
     * 签章申请支付凭证退款
     *
     * @param session
     * @param refReq
     * @throws Exception
     */
    void signAndSendRefRequest(Session session, List<PbRefReqVoucher> refReq) throws Exception;

    /**
     * 修改申请支付凭证退款状态
     *
     * @param session
     * @param id
     * @param state   0未提交/1已提交/2已签章 /3已审核/7可执行
     */
    void updateRefReqStatus(Session session, String[] id, int state);

    /**
     * 批量提交申请支付凭证退款
     *
     * @param session
     * @param refReq
     */
    void submitVoucher(Session session, List<PayVoucher> refReq, String flag);

    /**
     * 撤销提交申请支付凭证退款
     *
     * @param session
     * @param payVoucherStr
     * @throws Exception
     */
    void unsubmitVoucher(Session session, List<PayVoucher> payVoucherStr, String autoRequest) throws Exception;

    /**
     * 录入支付凭证退款
     *
     * @param session
     * @param paramDto
     * @throws Exception
     */
    List<PayVoucher> inputRefundVoucher(Session session, RrefundVoucherDTO paramDto) throws Exception;

    /**
     * 录入申请支付凭证退款
     *
     * @param session
     * @param payvoucher
     * @param autoRequest
     * @param stateStu
     * @throws Exception
     */
    PbRefReqVoucher inputRefundRequest(Session session, PayVoucher payvoucher, boolean autoRequest, int stateStu, BigDecimal money, String policyType)
            throws Exception;

    /**
     * 退款凭证作废
     *
     * @param session
     * @param toListByStr
     * @param payVoucherStateType
     */
    void invalidateRefundVoucher(Session session, List<PayVoucher> toListByStr, int payVoucherStateType);

    /**
     * 退款申请单作废
     *
     * @param session
     * @param vouches
     * @param payVoucherStateType
     */
    void invalidateRefundRequest(Session session, List<PbRefReqVoucher> vouches, int payVoucherStateType);

    /**
     * 查询清算额度通知单
     *
     * @param session
     * @param billTypes
     * @param condition
     * @param page
     * @return
     */
    ReturnPage loadClearQuotaNotes(Session session, List<String> billTypes, ConditionObj condition, Paging page);

    /**
     * 通知书打印
     *
     * @param session
     * @param idSplit
     * @param flag
     * @throws Exception
     */
    void printAccountNote(Session session, long[] idSplit, boolean flag) throws Exception;

    /**
     * 退回支付凭证作废
     *
     * @param session
     * @param payVouchers
     */
    void unauditPayVoucher(Session session, List<PayVoucher> payVouchers);

    /**
     * 取消创建日报
     *
     * @param session
     * @param selectedIds
     * @throws Exception
     */
    void uncreatePayDaily(Session session, long[] selectedIds) throws Exception;

    /**
     * 发送银行作废未清账务
     *
     * @param session
     * @param bsn
     * @param payVoucherIds
     */
    void sendAsspVoucher(Session session, long bsn, long[] payVoucherIds);

    /**
     * 未清账务作废回退到复核页面
     *
     * @param session
     * @param selectObjects
     * @param taskExecuteingId
     */
    void auditReturnPayVoucher(Session session, List<PayVoucher> selectObjects, String taskExecuteingId) throws Exception;

    /**
     * 回退签章支付凭证
     *
     * @param session
     * @param toListByStr
     * @param executeTaskId
     */
    void returnSignPayVoucher(Session session, List<PayVoucher> toListByStr, String executeTaskId) throws Exception;

    /**
     * 回退已提交银行凭证
     *
     * @param session
     * @param toListByStr
     * @param state
     */
    void returnPayVoucherAfterReq(Session session, List<PayVoucher> toListByStr, String state);

    /**
     * 将日清额度通知单回退到未完成
     *
     * @param session
     * @param payClearQuotaNote
     * @param state
     */
    void returnClearNote(Session session, List<? extends Billable> payClearQuotaNote, String state);

    /**
     * 对支付凭证进行回收凭证登记簿，将支付凭证的会计期间和登记簿的预算日期调整
     *
     * @param session
     * @param payVouchers
     * @param state
     * @param remark
     */
    void returnPayVoucherNoWf(Session session, List<PayVoucher> payVouchers, String state, int remark);

    /**
     * 更新凭证登记簿
     *
     * @param session
     * @param payVouchers
     * @param requestVoucherList
     */
    void updateAcceptPayVoucher(Session session, List<PayVoucher> payVouchers, List<PayRequest> requestVoucherList);

    /**
     * 根据条件生成退款凭证
     *
     * @param session
     * @param list
     * @param isBatch
     * @param sign_type
     * @return
     */
    PayVoucher createRefundVoucherBill(Session session, List<PayRequest> list, boolean isBatch, int sign_type, String remark);

    /**
     * 根据查询条件查询凭证信息
     *
     * @param session
     * @param object
     * @return
     */
    List<PayVoucher> loadPayVoucherByObj(Session session, ConditionObj object);

    /**
     * 导入支付凭证
     *
     * @param session       会话信息
     * @param excelDataList excel中的数据
     * @return 导入excel的提示信息
     * @throws java.lang.Exception
     */
    String inputPayVoucher(Session session, InputStream excelDataList) throws Exception;

    /**
     * 实时查询补录迟到账务
     *
     * @param session
     * @param ids
     * @throws Exception
     */
    void queryDifTransAndUpdate(Session session, long[] ids) throws Exception;

    /**
     * 发送判定作废凭证
     *
     * @param session
     * @param bsn
     * @param ids
     * @param vouStatus 判定作废vtCode为ZF,退票TP
     */
    void sendAsspVoucherByVtcode(Session session, long bsn, long[] ids, String vouStatus);

    /**
     * Returns a String result for the submitted vouchers; isBankTransfer chooses between the
     * bank-transfer path and the other path.
     */
    String accepBankTransferVoucher(Session session, List<PayVoucher> payVouchers, boolean isBankTransfer) throws Exception;


    /**
     * @param session
     * @param payVouchers
     * @param isBankTransfer
     * @return
     * @throws Exception
     *
     */
    String acceptTransVouhcerByThread(Session session, List<PayVoucher> payVouchers, boolean isBankTransfer) throws Exception;

    /**
     * Removes the given vouchers; it declares no checked exception, so failures can only surface
     * as unchecked ones.
     */
    void deletePayVouchers(Session session, List<PayVoucher> items);

    /**
     * Looks up the payee account name for one voucher through the bank and returns it as text.
     */
    String queryPayeeAcctNameInBank(Session session, PayVoucher payVoucher) throws Exception;

    /**
     * request_money says whether a money request follows the successful common signing; sign_type
     * uses the same codes as acceptCommonSignPayVoucher.
     */
    void acceptCommonSignPayVoucherSucc(Session session, List<PayVoucher> payVouchers, int sign_type, boolean request_money);

    /**
     * Success handling for common signing outside the workflow; unlike the flow version it takes
     * no sign type.
     */
    void acceptCommonSignPayVoucherSuccNoWorkFlow(Session session, List<PayVoucher> payVouchers) throws Exception;

    /**
     * 非国库集中支付业务人工转账
     *
     * @param session
     * @param payVouchers
     * @param requsetType
     * @param isBankTransfer
     * @throws Exception
     */
    public void artificialtransferPayVoucher(Session session, List<PayVoucher> payVouchers,
            int requsetType, boolean isBankTransfer)
            throws Exception;

    /**
     * 批量支付写请求到通信流水表
     *
     * @param session            会话信息
     * @param payVoucherStr      支付凭证
     * @param isBatchSubmitMoney
     * @return 返回结果
     * @throws java.lang.Exception
     */
    String requsetPayout(Session session, List<PayVoucher> payVoucherStr, String isBatchSubmitMoney) throws Exception;

    /**
     * 二次提交银行结算请求
     *
     * @param session            会话信息
     * @param payVoucherStr      支付凭证
     * @param isBatchSubmitMoney
     * @return 返回结果
     * @throws java.lang.Exception
     */
    public String batchRepeatReqPayout(Session session, List<PayVoucher> payVoucherStr, String isBatchSubmitMoney) throws Exception;

    /**
     * publicCheckStatus and isNoUseOfbatch are passed through as given; this method declares no
     * checked exception.
     */
    public void sendFullSignsForwardPayVoucher(Session session,
            List<PayVoucher> payVouchers,
            String publicCheckStatus,
            boolean isNoUseOfbatch);

    /**
     * 处理凭证与凭证分录信息
     *
     * @param session 用户Session
     * @param vouchers  勾选凭证
     */
    void setPayVoucherAndDetail(Session session, List<PayVoucher> vouchers);


    /**
     * 根据条件生成退款凭证
     *
     * @param session
     * @param dto
     */
    PayVoucher createRefundVoucher(Session session, RrefundVoucherDTO dto);

    /**
     * 查询退款凭证
     *
     * @param session
     * @param billTypes
     * @param condition
     * @param page
     * @return
     */
    ReturnPage loadRefundVouchers(Session session, List<String> billTypes, ConditionObj condition, Paging page);

    /**
     * Looks up by transaction serial id alone, without a session.
     */
    RefundSerial getRefundVoucherByTransserialid(long transSerialId);

    /**
     * Deletes by primary ids, in the same long-id form used by the other idSplit methods.
     */
    void delRefundVouchers(Session session, long[] idSplit);

    /**
     * Adds one refund record from the RefundSerial; may throw any Exception.
     */
    void addRefundVoucher(Session session, RefundSerial refundSerial) throws Exception;

    /**
     * Edits an existing refund record; only PbException is declared.
     */
    void editRefundVoucher(Session session, RefundSerial refundSerial) throws PbException;
    
    /**
     * 根据选择的清算表生成支付日报
     */
    void createPayDailyByClearVoucher(Session session, long[] idSplit) throws BillTypeNotFoundException, CheckFailException, Exception;
    
    /**
     * 重新发送银行判定作废凭证
     * @param session
     * @param bsn
     * @param idSplit
     */
    void sendAsspVoucherAgain(Session session, long bsn, long[] idSplit);

    /**
     * 单笔冲销账务（钞转打，退票钞转打比对）
     *
     * @param session
     * @param payVouchers
     * @throws Exception
     */
    String writeoffVoucherCash(Session session, List<PayVoucher> payVouchers) throws Exception;

    /**
     * 通过银行代码得到请求id
     * @param session
     * @param fapAbcS
     * @param payTypeCode
     * @param bsn
     * @return
     */
    long[] bankChageCodeToIds(Session session,
            List<String> fapAbcS,
            String payTypeCode,
            long bsn);

    /**
     * Cash counterpart of returnSignPayVoucher: it takes a target state string instead of a task
     * id.
     */
    void returnSignPayVoucherForCash(Session session,
            List<PayVoucher> payVouchers,
            String state);

    /**
     * Returns payment requests that match the finance code, the tc value and the payNoNeedFA flag
     * given as strings.
     */
    List<PayRequest> loadPayRequestByAgencyCode(Session session, String dest_fin_code, String tc, String payNoNeedFA);

    /**
     * Builds account notes from voucher ids; the overload below takes vouchers that are already
     * loaded.
     */
    List<PayAccountNote> createNote(Session session, long[] idSplit) throws Exception;

    /**
     * Same result as the id-based overload, built from the selected voucher objects and without a
     * checked exception.
     */
    List<PayAccountNote> createNote(Session session, List<PayVoucher> selectObjects);

    /**
     * Reverses createNote for the given ids.
     */
    void unCreateNote(Session session, long[] selectedIds) throws Exception;

    /**
     * Checks the results of one batch, matched by the system batch number and the bank batch
     * number; amount is an int count and type picks the check.
     */
    void checkResultVoucher(Session session, String sysBatch,String bankBatch,int amount,String type) throws Exception;


	/**
	 * Validates a batch of vouchers without a session.
	 */
	void batchPayVoucherValidate2EVoucher(List<PayVoucher> payVouchers);

	/**
	 * Clears the batch number on one voucher.
	 */
	void clearBatchNo(PayVoucher payVoucher) throws Exception;

	/**
	 * Persists a single write-off voucher.
	 */
	void saveWriteoffVoucher(PayVoucher payVoucher) throws Exception;

	/**
	 * Requests money for the vouchers and returns the result message.
	 */
	String reqMoney(Session session, List<PayVoucher> payVouchers) throws Exception;

	/**
	 * Deletes refund vouchers passed as objects; delRefundVouchers deletes by id.
	 */
	void deleteRefundVouchers(Session session, List<PayVoucher> toList);
	
	 /**
     * 签章并发送所有支付凭证
     * @param session
     * @param toList
     * @throws Exception
     */
    String signAndSendAllPayVoucher(Session session, List<PayVoucher> toList) throws Exception;

	/**
	 * Imports card consumer data from the file path given.
	 */
	void impCardConsumerInfo(String cardConsumerInfoPath) throws Exception;

	/**
	 * The selected list and one voucher are passed separately; the method returns a String result.
	 */
	String transferAndVerifyForABC(Session session,
			List<PayVoucher> payVouchers, PayVoucher payVoucher)
			throws Exception;

	/**
	 * Returns an int, the count of updated pay-request rows; the parameters are positional
	 * strings, so argument order matters.
	 */
	int updatePayRequestBankNo(String voucehrBillCode,String field, String string, String voucehrBillCode2, String amt2,
			String  no, String payeeAcctNo, String payAcctNo);

	/**
	 * sign_type picks the signing mode for the adjust/accredit vouchers.
	 */
	void signAndSendAdjustAccreditVoucher(Session session,
			List<PayVoucher> payVouchers, int sign_type)
			throws Exception;

}
