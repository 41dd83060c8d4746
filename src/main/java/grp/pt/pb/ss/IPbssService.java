package grp.pt.pb.ss;

import grp.pt.bill.Paging;
import grp.pt.pb.ss.model.RelationAccount;
import grp.pt.pb.ss.model.RelationAccountDetail;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * 涉税业务
 */
public interface IPbssService {
    /**
     * 登陆校验
     * 
     * @param loginParams
     * @param params
     * @return
     */
	public List <Map <String,String>> checkLogin(Map<String, String> loginParams,
            Object... params) ;
    /**
     * 自助柜员机录入px、pwd登录
     * @param loginParams
     * @param params
     * @return
     */
	public List <Map <String,String>> selfCounterLogin(Map<String, String> loginParams,
            Object... params) ;
	/**
     * 统计（退税、缴款）待办:int[6]的值即为todolist的笔数 退税(7)：0待办、2已提交 <br>
     * 缴款(6)：0待办、121已提交
     * 
     * @param userId
     * @param params
     * @return int[]:[未办 0,已办0,未办1,已办1,未办2,已办2]对于退税12;对于缴款60
     */
    public int[] getTodoListNum(String userId, Object... params)
			;

    /**
     * 修改密码或修改错误次数等合并方法
     * 
     * @param params
     */
    public void modifyPasswordOrCstInfo(String originIcPassword,
					String anewIcPassword, String cstInfo, Object... params)
			;

    /**
     * 缴款书 查询待办、已办、审核退回
     * 
     * @param userId 用户ID
     * @param startDate 查询开始日期
     * @param endDate 查询结束日期
     * @param queryType 查询类型:TODO待办|DONE已办|BACK退回
     * @param advCond 高级查询条件
     * @param paging 返回分页对象，为null时返回XML代码，否则返回对象Map<String,Object>
     * @parms params
     * @return null或Map<String,Object> "paging",Object[]-傲软分页对象
     *         "data",List&lt;Map&lt;String,Object&gt;&gt;-缴款凭证VO
     *         缴款凭证VO:ID,ACCOUNTID,STATUS,REASON,PXNO,PXFLAG
     */
	public Map <String,Object>loadPayVoucherList(String userId,
            String startDate, String endDate, String advCond, String queryType, Paging paging,
            Object... params) ;

    /**
     * 转办缴款书
     * @param paymentIdOrMap KEY为缴款凭证ID，VALUE为可变
     *         String参照"是否网上缴款"的要求，第2个值要传递
     *         SUCCESS|!SUCCESS参照异城缴款方法，第3个值要传递
     * @param params
     * @return 老虎箱操作流水号
     */
	public String transferPayVouchers(
			Map<Long,Object[]> paymentIdOrMap, String fromUser, String anewUser, 
			Object... params) ;

    /**
     * 撤回缴款书
     * @param paymentIdAndUserMap KEY为缴款凭证ID
     * @param ctjUser CTJ操作方用户ID
     * @param params
     */
	public void backPayVouchers(
			Map<Long, Long> paymentIdAndUserMap, String ctjUser, String sbUser, Object... params) ;

    /**
     * 查询退税流水
     * 
     * @param ctjUser CTJ操作方用户ID
     * @param startDate 查询开始日期 yyyyMMdd HH24:mi:ss
     * @param endDate 查询结束日期 yyyyMMdd HH24:mi:ss
     * @param paging 返回分页对象，为null时返回XML代码，否则返回对象Map<String,Object>
     * @param params
     * @return 退税流水凭证的VO对象，包含纳税人基本信息
     */
	public Map<String, Object> loadRefundSerial(String ctjUser, String startDate, String endDate, Paging paging,Object... params)
    		;

    /**
     * 查询退税流水凭证(本地已结果个数)<br>
     * （1 )已接收，已发送掌上通，查询条件增加已接收，已发送掌上通，支持退税清册批量查询和单笔查询。<br>
     * （2）在生成单据后，将退税清册对应的纳税人【账户凭证】接收（调用退税接收开户接口），将单据状态改为【已接收】
     * （3）在生成“退税事后管理 ”时间戳为当天的数据后【当天】，接收完所有客户证凭证
     * @param serialId 流水凭证ID
     * @param ctjUser CTJ操作方ID
     * @param params
     * @return XML文本<whbtxml>...</whbtxml>指定交易xml
     */
	public String loadPayRequestList(long serialId, String ctjUser,
            Paging paging, Object... params) ;
    /**
     * 查询退税清册
     * @param serialId 流水凭证ID
     * @param accountCode 账户ID
     * @param params
     * @parms params
     * @return XML文本，并将StartItem--EndItem之间的值表现出来
     *         PageItem内即为有效Map<String,Object>；参考联通文档
     */
	public Map<String, Object>       loadPayRequestMap(
			 long serialId, String accountCode,
            Paging paging, Object... params) ;
    /**
     * 退税录入凭证
     *         ID 
     *         PAYMENTTYPE 缴款方式（支取方式）1-转账（银行表索引），2-转帐专用ID1，3-转帐专用ID2，4-现金支票
     *         CASHNO 现金支票号
     *         ACCOUNTID 收款账户ID
     *         COMMITUSER 操作方用户ID 
     *         RETURNMONEY 实退金额（元，float型）
     * @param paymentType
     * @param accountId   
     * @param amount    
     * @param abstractStr
     * @param operatorId
     * @param operatorName
     * @param params
     */
	public void inputRefundVoucher(
			int paymentType, long wholeAmountPayRequestId, String commitUser,long accountId, BigDecimal amount, String abstractStr,long operatorId,String operatorName, Object... params)
    		;
    /**
     * 无效退税凭证
     * @param paymentId_userId_reason_map KEY为退税凭证ID
     * @param params
     */
	public void invalidateRefundVoucher(
			Map<Long, Long> paymentId_userId_reason_map,Object... params)
    		;
    /**
     * 电子回单接收查询带重新接收
     * @param startDate 查询开始日期时间戳
     * @param endDate 查询结束日期时间戳
     * @param params
     *         String querySignedR 是否含已接收,如为空字符串时不查询签收后凭证(只看未签收)
     *         为了安全考虑,默认不传递此参数
     *         返回电子回单多个属性，是否签收签收时间
     * @return
     */
	public java.lang.String loadElecVoucherList(String ctjUser,String startDate,  String endDate,
            Paging paging, Object... params) ;
    /**
     * 
     * @param startDate 查询开始日期时间戳
     * @param endDate 查询结束日期时间戳
     * @parms params
     * @return
     */
	public Map<String, Object> loadElecVoucherMap(
			String  accountId, String startDate, String endDate,
            Paging paging, Object... params) ;
	/*
	 * 根据电子回单ID下载回单
	 */
	public byte[] downloadElecVoucherPDF(String eleVoucherId);
    /**
     * 签收电子回单
     * @param eleVoucherId 电子回单ID
     */
	public void       signElecVoucherReaded(long eleVoucherId);
    /**
     * 关联纳税人
     * @param userId 经办人ID 
     * @param query 查询关键字（账户类型）
     * @return
     */
	public String loadRelateAcct(String userId, String bookDate, String query,
            Paging paging, Object... params) ;
    
	/**
	 * Looks up the relation accounts tied to accountId; params carries extra filter values and
	 * objs is passed through as trailing arguments, matching the varargs pattern the other queries
	 * in this interface follow.
	 */
	public List<RelationAccount> loadRelationAccount(String accountId,
			Map<String, Object> params, Object... objs) ;
	
	/**
	 * Returns the detail rows for related accounts, filtered only by the entries in params, so an
	 * empty map leaves the filtering to the implementation; objs carries the same trailing varargs
	 * as the other lookups.
	 */
	public List<RelationAccountDetail> loadRelationAccountDetail(Map<String, Object> params,
			Object... objs) ;
	/*
	 * 查询已建立关联账户的交易明细
	 */
	public String loadRelatedAccountDetails(String accountCode, String startDate, String endDate,
			 Paging paging, Object... params) ;
	
	/*
	 * 根据登录用户ID获取其对应的UKEY编号
	 */
	public String getUkeyId(String userId);
	
	/*
	 * 根据billNo电子回单开户行账号
	 */
	public void saveBankNo(String billNo, String bankNo);
	
	
	/*
	 * send sms content to the CST user
	 */
	public void sendSmsForLogin(Map<String, String> loginParams) throws Exception;
	
	/*
	 * view single elec voucher
	 */
	public byte[] viewElecVoucher(long eleVoucherId,String showNum,String bookDate); 
	
	/*
	 * get rate 0 list by accountId
	 */
	public List<Map<String,String>> getZeroNo(String accountId); 
	
	/*
	 * check trans password
	 */
	public int checkTransPassword(String accountId, String password);
	/*
	 * 同名同户账户接口
	 */
	public int same2other(String username, String u2);
	
}
