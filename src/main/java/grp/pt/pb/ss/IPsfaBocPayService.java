package grp.pt.pb.ss;

import grp.pt.bill.Paging;
import grp.pt.pb.ss.model.ExchangeCondition;
import grp.pt.pb.ss.model.TransResultDTO;

import java.util.List;

public interface IPsfaBocPayService {

	/**
	 * 查询缴款书列表（待办/已办/审核退回）;增加分页功能
	 * @param conditions
	 * 		:1	userId
			:2	startTime(yyyyMMdd)
			:3	endTime(yyyyMMdd)
			:4	statusFlag(0-待办;2-已办;3-退回)
			:5	keyword(搜索关键字)
	 * @return
	 * @throws Exception
	 */
	public TransResultDTO loadPayVouchers(List<ExchangeCondition> conditions, Paging paging)
			throws Exception;

	/**
	 * 接收客户证凭证。电子缴款书接收
	 * @param conditions
	 * 		:1	userId
	 * @param isRead  是否检验已读签收
	 * @return
	 * @throws Exception
	 */
	public TransResultDTO acceptPayVoucher(List<ExchangeCondition> conditions,
			String messageId, boolean isRead) throws Exception;

	/**
	 * 退办退回电子缴款
	 * @param conditions
	 * 		:1	userId
	 * 		:2	returnMsg
	 * @param messageId 凭证流水号
	 * @param isRead 是否已读
	 * @return
	 * @throws Exception
	 */
	public TransResultDTO returnPayVoucher(List<ExchangeCondition> conditions,
			String messageId, boolean isRead) throws Exception;

	/**
	 * 退税操作
	 * @param conditions
	 * 		:1	userId
	 * 		:2	data
	 * @param data
	 *        其中包括   <length>  </length>
					   <busino></busino>      营业厅号
					   <tellerId></tellerId>	网点柜台号 
					   <actualrefundamount></actualrefundamount> 实退金额
					   <returnmoneytype></returnmoneytype> 退税方式    
					   <templTransfer>参看模板</templTransfer>
					   <remark></remark> 摘要
	 * @param isRead
	 * @return
	 * @throws Exception
	 */
	public TransResultDTO dealRefundPayVoucher(List<ExchangeCondition> conditions,
			String data, boolean isRead) throws Exception;

	/**
	 * 审核记录查询
	 * @param conditions
	 * 		:1	userId
	 * 		:2	accountId
	 * 		:3	status(0-待办;2-已办;3-退回)
	 * @return
	 * @throws Exception
	 */
	public TransResultDTO loadTransLogs(List<ExchangeCondition> conditions, Paging paging)
			throws Exception;

	/**
	 * 用户签名数据下载
	 * @param conditions
	 * 		:1	px
	 * 		:2	pwd
	 * @return
	 * @throws Exception
	 */
	public TransResultDTO loadUserSignzero(List<ExchangeCondition> conditions)
			throws Exception;

	/**
	 * 专缴码查询
	 * @param conditions
	 * 		:1	px
	 * 		:2	pwd
	 * @return
	 * @throws Exception
	 */
	public TransResultDTO loadAgencyCode(List<ExchangeCondition> conditions)
			throws Exception;

	/**
	 * 用户密码修改
	 * @param conditions
	 * 		:1	px
	 * 		:2	pwd
	 * 		:3	newpwd
	 * @return
	 * @throws Exception
	 */
	public TransResultDTO modifyPassword(List<ExchangeCondition> conditions)
			throws Exception;

	/**
	 * 挂失
	 * @param conditions
	 * 		:1	px
	 * 		:2	pwd
	 * 		:3	tellerid
	 * 		:4	reason
	 * @return
	 * @throws Exception
	 */
	public TransResultDTO verifyTrans(List<ExchangeCondition> conditions)
			throws Exception;

	/**
	 * 待办笔数查询接口
	 * @param conditions
	 * 		:1	userId
	 * 		:2	px
	 * 		:3	pwd
	 * @return
	 * @throws Exception
	 */
	public TransResultDTO getToBeConfirmedTransNum(List<ExchangeCondition> conditions)
			throws Exception;

	/**
	 * 审核数量查询(获取缴款书各状态的数量)
	 * @param conditions
	 * 		:1	userId(登录名)
	 * 		:2	px
	 * 		:3	pwd
	 * @return
	 * @throws Exception
	 */
	public TransResultDTO ctjGetWaitingTaskbytransStatus(
			List<ExchangeCondition> conditions) throws Exception;

	/**
	 * 根据登记账号，查询账户信息 - 121 .查询电子回单列表信息     关联行Y
	 * @param conditions
	 * 		:1	userId(登录名)
	 * 		:2	px
	 * 		:3	pwd
	 * 		:4	accountId 帐号
	 * 		:5  startDate开始日期 yyyyMMdd
	 * 		:6  endDate结束日期 yyyyMMdd
	 * @return
	 * @throws Exception
	 */
	public TransResultDTO queryAccountInfo(List<ExchangeCondition> conditions)throws Exception ;
	/**
	 * 根据登记账号，查询账户信息 - 122 查询电子回单    关联行Y
	 * @param conditions
	 * 		:1	userId(登录名)
	 * 		:2	px
	 * 		:3	pwd
	 * 		:4  document ID  回单流水号
	 *      :5  isOk  插入登记簿成功后是否调用凭证反馈(1:成功,其他:失败)
	 * @return 
	 * @throws Exception
	 */
	public TransResultDTO queryAccountTransDetail(List<ExchangeCondition> conditions)throws Exception ;
	/**
	 * 根据登记账号，查询账户信息 - 124 关联账户     关联行Y
	 * @param conditions
	 * 		:1	userId(登录名)
	 * 		:2	px
	 * 		:3	pwd
	 * 		:4  accountId
	 * 		:5  accountStatus
	 * 		:6  accountType
	 * @return 
	 * @throws Exception
	 */
	public TransResultDTO queryLinkedAccount(List<ExchangeCondition> conditions)throws Exception ;
	/**
	 * @param conditions
	 * 		:1	px
	 * 		:2	pwd
	 * 		:3  isReturnRT(是否返回回放代码或流水号 0:流水号 其它:回放代码 ) 对锁来说无效
	 * 		:4  transactionId(wap传输时的唯一编号) 对锁来说无效
	 * @return
	 */
	public TransResultDTO loadDetailByCode(List<ExchangeCondition> conditions,
			Paging paging);
	/**
	 * 121
	 * @param conditions
	 * 		:1  ctjId 缴款书ID
	 * 		:2  times 反馈次数
	 * @return
	 * @throws Exception
	 */
	public TransResultDTO cancelRefundVoucher(List<ExchangeCondition> conditions)throws Exception ;
	/**
	 * 退税需配对电子回单
	 * @param conditions
	 * @return
	 */
	public TransResultDTO refundMatch(List<ExchangeCondition> conditions)throws Exception;
	/**
	 * 密码校验
	 * @param conditions
	 * @return
	 * @throws Exception
	 */
	public TransResultDTO checkLoginForDefault(List<ExchangeCondition> conditions)throws Exception;
	
	/**
	 * 柜员三证校验
	 * @param conditions
	 * @return
	 * @throws Exception
	 */
	public TransResultDTO checkLoginByLoginCodePwd(List<ExchangeCondition> conditions)throws Exception;
	
	/**
	 * 修改密码：柜员机
	 * @param conditions
	 * @return
	 * @throws Exception
	 */
	public TransResultDTO editSignZeroUserSms(List<ExchangeCondition> conditions)throws Exception;
	/**
	 * 发送短信验证码：柜员机
	 * @param conditions
	 * @return
	 * @throws Exception
	 */
	public TransResultDTO sendSmsCode(List<ExchangeCondition> conditions)throws Exception;
	/**
	 * 查询退税凭证已经匹配到电子回单的（经办人）
	 * @param conditions
	 * @param isRead
	 * @return
	 * @throws Exception
	 */
	public TransResultDTO dealRefundNeedMatch(List<ExchangeCondition> conditions,
			boolean isRead) throws Exception;
	
	/**
	 * 根据登记账号，查询缴款书信息
	 * @param conditions
	 * -- query_cond
	 * -- accountId
	 * -- startDate
	 * -- endDate
	 * -- type 0:待办;2:已办;3:退回 
	 * 审核操作时传递的ID
	 * @return
	 * @throws Exception
	 */
	public TransResultDTO loadOriPayVoucher(List<ExchangeCondition> conditions)throws Exception ;
	
	/**
	 * 缴款书电子回单配对审核操作接口 模块4.2.1
	 * @param conditions
	 * -- userId
	 * -- px
	 * -- pwd
	 * -- ctjId 凭证号
	 * -- isread 返回多个流水号1010221; 10010221; 10010224;
	 * @return
	 */
	public  TransResultDTO acceptPayVoucherFailToWriteoff(List<ExchangeCondition> conditions, String messageId, boolean isRead);
	/**
	 * 五个状态的笔数，在待办接口模块4.1.8基础上扩展查询
	 * fromAccountId 转出账户登记簿
	 * 要素	说明
	 * targetBookId	转入账户登记簿
	 * updateType	修改类型
	 * date	修改日期
	 * @return
	 */
	public TransResultDTO getDifferentTypeTransNum(
			List<ExchangeCondition> conditions);
	/**
	 * 根据amsClientId，查询企业下所有经办人 根据分行行号，查询分行下所有经办人
	 * @param conditions
	 * @return
	 */
	public TransResultDTO queryPayAccountByClientId(
			List<ExchangeCondition> conditions);
	/**
	 * 自助柜员机专用的接口
	 * @param conditions
	 * @return
	 */
	public TransResultDTO loadUserSignzeroBOC(
			List<ExchangeCondition> conditions);
	/**
	 * 分页查询客户证书
	 * @param conditions
	 * @param paging
	 * @return
	 */
	public TransResultDTO queryBankRelation(
			List<ExchangeCondition> conditions, Paging paging);
	/**
	 * 为了节约请求接口的请求次数 在自助设备上传输证书的时候 顺便 带上一个开户行帐号信息
	 * @param conditions
	 * @return
	 */
	public TransResultDTO saveBankNo(List<ExchangeCondition> conditions,Paging paging);
	/**
	 * 分页查询交易流水
	 * @param condition
	 * @param paging
	 * @return
	 */
	public TransResultDTO queryAcctTradeDetails(List<ExchangeCondition> condition, Paging paging) throws Exception;
	/**
	 * 分页查询关联帐户信息
	 * @param condition
	 * @param paging
	 * @return
	 */
	public TransResultDTO queryRelationAcct(List<ExchangeCondition> condition, Paging paging) throws Exception;
}
