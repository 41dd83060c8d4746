package grp.pt.pb.daily;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.ReturnPage;
import grp.pt.util.model.Session;

/**
 * 日结对账Service
 * 
 */
public interface DailyCheckService {

	/**
	 * 日结对账-金额对账
	 * 
	 * @param obj
	 */
	public ReturnPage loadCollectResult(ConditionObj obj);
	
	/**
	 * 查询可能重复的支付申请信息（支付成功次数与撤销次数之差不为1的单据）
	 * @param admdiv_code
	 * @param create_date
	 * @param flow_type 收付类型
	 */
	public ReturnPage loadRepetitiveReqRecord(String admdiv_code,
												String create_date,
												String pay_type,
												String flow_type);
	
	/**
	 * 查询可能重复的转账记录（支付成功、且非零余额账户下划比）
	 * @param admdiv_code
	 * @param create_date
	 * @param flow_type 收付类型
	 */
	public ReturnPage loadRepetitiveTransRecord(String admdiv_code,
												String create_date,
												String pay_type,
												String flow_type);
	
	/**
	 * 查询仍未发送的支付申请信息
	 * @param admdiv_code
	 * @param create_date
	 * @param flow_type
	 */
	public ReturnPage loadNoSendRecord(String admdiv_code,
												String create_date,
												String pay_type,
												String flow_type);
	
	/**
	 * 获取银行对账流水并保存
	 * @param sc
	 * @param startDate
	 * @param endDate
	 */
	public void verityTrannoABC(Session sc,String startDate, String endDate,
			String admdivCode)throws Exception;
	
	/**
	 * 银行流水金额对账
	 * @param obj
	 * @return
	 */
	public ReturnPage loadCollectResultABC(ConditionObj obj);
	
	/**
	 * 查询转账异常记录
	 * @param admdiv_code
	 * @param create_date
	 * @param flow_type 收付类型
	 */
	public ReturnPage loadTransError(String admdiv_code,
												String create_date,
												String pay_type,
												String flow_type);
}
