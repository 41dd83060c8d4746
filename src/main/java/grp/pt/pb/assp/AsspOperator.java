package grp.pt.pb.assp;

import java.util.List;
import java.util.Map;

/**
 * Operations on electronic vouchers: signing, stamping, sending, reading, confirming, returning,
 * discarding and status queries. Each call is scoped by an administrative division code and
 * usually a year and voucher type.
 */
public interface AsspOperator {
	/**
	 * 处理电子凭证,自动盖章并发送  凭证
	 * @param admDivCode--当前行政区划
	 * @param year--会计年度
	 * @param vtCode --凭证类型
	 * @param vouchers--凭证数据,字节流
	 * @param srcOrgType--发送单位级次
	 * @param decOrgType--接收单位级次
	 * @return  Map--返回每个凭证发得结果  key 为凭证号，value为消息返回值
	 */
	public Map<String,String> asspSignAndSend2EVoucher(String admDivCode,
			int year, String vtCode, byte[] vouchers,String srcOrgType, String decOrgType)
			throws Exception;

	/**
	 * 处理电子凭证,自动盖章并发送
	 * @param admDivCode--当前行政区划
	 * @param year--会计年度
	 * @param vtCode --凭证类型
	 * @param vouchers--凭证号 待处理电子凭证号,凭证号之间用逗号隔开
	 * @param Stamp--盖章类型
	 * @param srcOrgType--发送单位级次
	 * @param decOrgType--接收单位级次
	 * @return Map--返回每个凭证发得结果  key 为凭证号，value为消息返回值
	 */
	public Map<String,String> asspSignStampByNosAndSend2EVoucher(String admDivCode,
			int year, String vtCode, byte[] vouchers, String Stamp,String srcOrgType, String decOrgType)
			throws Exception;
	
	/**
	 * 批量自动盖章
	 * @param admDivCode--当前行政区划
	 * @param year--会计年度
	 * @param vtCode --凭证类型
	 * @param vouchers--凭证号 待处理电子凭证号,凭证号之间用逗号隔开
	 * @param Stamp--盖章类型
	 * @return Map--返回每个凭证发得结果  key 为凭证号，value为消息返回值
	 * @throws Exception
	 */
	public Map<String,String> asspSignStampByNos(String admDivCode, int year,
			String vtCode, byte[] vouchers, String Stamp) throws Exception;

	/**
	 * 按批次读取待接收的凭证
	 * @param admDivCode--当前行政区划
	 * @param vtCode --凭证类型
	 * @param voucherCount--读取凭证的数目
	 * @return byte[]--返回读取到的凭证
	 * @throws Exception
	 */
	public byte[] asspReadFromEvoucher(String admDivCode, String vtCode,
			int voucherCount) throws Exception;

	/**
	 * 重新获取凭证
	 * @param admDivCode--当前行政区划
	 * @param year--会计年度
	 * @param vtCode --凭证类型
	 * @param voucherCount--读取凭证的数目
	 * @throws Exception
	 */
	public byte[] asspReadAgainFromEvoucher(String admDivCode,int year, String vtCode,
			int voucherCount) throws Exception;
	
	
	/**
	 * 凭证确认成功,通知电子凭证
	 * @param admDivCode--当前行政区划
	 * @param year--会计年度
	 * @param vtCode --凭证类型
	 * @param vouchers--凭证号  待处理电子凭证号,凭证号之间用逗号隔开
	 * @throws Exception
	 */
	public void asspConfirmVoucherSuccess(String admDivCode, int year,
			String vtCode, String[] vouchers) throws Exception;

	/**
	 * 凭证确认失败,通知电子凭证
	 * @param admDivCode--当前行政区划
	 * @param year--会计年度
	 * @param vtCode --凭证类型
	 * @param vouchers--凭证号  待处理电子凭证号,凭证号之间用逗号隔开
	 * @param errMsg--确认失败信息
	 * @throws Exception
	 */
	public void asspConfirmVoucherFail(String admDivCode, int year,
			String vtCode, String vouchers, String errMsg) throws Exception;

	
	/**
	 * 凭证确认失败,退回凭证
	 * @param admDivCode--当前行政区划
	 * @param year--会计年度
	 * @param vtCode --凭证类型
	 * @param vouchers--凭证号  待处理电子凭证号,凭证号之间用逗号隔开
	 * @param errMsg--确认失败信息
	 * @throws Exception
	 */
	public void asspReturnVoucher(String admDivCode, int year, String vtCode,
			String[] vouchers, String[] errMsg) throws Exception;

	/**
	 * 凭证转发(所选凭证转发给下级财政或者转发至人行)
	 * @param admDivCode--当前行政区划
	 * @param year--会计年度
	 * @param srcOrgType--发送单位级次
	 * @param decOrgType--接收单位级次
	 * @param vtCode --凭证类型
	 * @param vouchers--凭证号  待处理电子凭证号,凭证号之间用逗号隔开
	 * @throws Exception
	 */
	public void sendVoucherFullSigns(String admDivCode, int year,
			String srcOrgType, String decOrgType, String vtCode, String[] vouchers)
			throws Exception;

	/**
	 * 直接发送打包后的电子凭证
	 * @param admDivCode --当前行政区划
	 * @param srcOrgType --发送单位级次
	 * @param decOrgType--接收单位级次
	 * @param vtCode --凭证类型
	 * @param vouchers--凭证号  待处理电子凭证号,凭证号之间用逗号隔开
	 * @param year--会计年度
	 * @throws Exception
	 */
	public void asspSendVoucher(String admDivCode, String srcOrgType,
			String decOrgType, String vtCode, String[] vouchers, int year)
			throws Exception;

	/**
	 * 查询电子印章
	 * @param admDivCode-当前行政区划
	 * @param signPlace-当前登陆级次(当前单位)
	 * @return List<Map<String,String>> -同一个单位存在多个印章，并且印章上的名称不同
	 */
	public List<Map<String,String>> asspGetStampInfo(String admDivCode, String signPlace);

	/**
	 * 查询盖章列表(凭证号,盖章位置)
	 * @param admDivCode--当前行政区划
	 * @param vtCode --凭证类型
	 * @return Map<String,String> key为凭证号，Value为盖章位置
	 */
	public Map<String, String> asspQueryStampPositionWithName(String admDivCode, String vtCode);

	/**
	 * 作废凭证
	 * @param admDivCode-当前行政区划
	 * @param vtCode--当前凭证类型
	 * @param vouchers--凭证号  待处理电子凭证号,凭证号之间用逗号隔开
	 * @param year-会计年度
	 * @throws Exception
	 */
	public void asspDiscardVoucher(String admDivCode, String vtCode,
			String[] vouchers, int year) throws Exception;

	/**
	 * 批量查询所有凭证状态
	 * @param admDivCode-当前行政区划
	 * @param year-会计年度
	 * @param vtCode --凭证类型
	 * @param vouchers--凭证号  待处理电子凭证号,凭证号之间用逗号隔开
	 * @return Map<String, Object[]> 查询返回对象,第一个参数为凭证编号，第二个参数为凭证状态
	 */
	public Map<String, Object[]> asspBatchQueryAllVoucherStatus(String admDivCode,
			int year, String vtCode, String[] vouchers);

	/**
	 * 电子凭证签章(不发送)
	 * @param admDivCode-当前行政区划
	 * @param vtCode-凭证类型
	 * @param vouchers-凭证号数组
	 * @param Sign-签章名称
	 * @param srcOrgType-级次类型
	 * @param decOrgType-接收单位
	 * @param year-年度
	 * @return  Map<String,String>--key 为凭证号，value为消息返回值
	 * @throws Exception
	 */
	public Map<String,String> asspSignByNosAndSend4EVoucher(String admDivCode, String vtCode,
			byte[] vouchers, String Sign, String srcOrgType,
			String decOrgType, int year) throws Exception;

	/**
	 * 读取凭证(根据凭证号)
	 * @param admDivCode-当前行政区划
	 * @param vtCode-凭证类型
	 * @param vouchers-凭证号数组
	 * @param year-年度
	 * @return byte[]--返回读取到的凭证
	 */
	public byte[] asspReadVoucherByNos(String admDivCode, String vtCode,
			String[] vouchers, int year) throws Exception;

	/***
	 * 批量查询所有凭证状态
	 * @param admDivCode-当前行政区划
	 * @param vtCode-凭证类型
	 * @param year-年度
	 * @param vouchers-凭证号数组
	 * @param decOrgType-接收方单位级次
	 * @return Map<String, Object[]> exceptionMgs--key为凭证号，value为电子返回消息
	 * @throws Exception
	 */
	public Map<String, Object[]> asspQueryVoucherStatusByOrgType(
			String admDivCode, String vtCode, int year, String[] vouchers,
			String decOrgType)throws Exception;
	
	/**
	 * Message exchange between a sending and a receiving org type. The message and reply are raw
	 * bytes whose format is set by the implementation.
	 */
	public byte[] requestData(String admDivCode,String srcOrgType, String decOrgType,byte[] message) throws Exception;
	public byte[] sendData(String admDivCode,String srcOrgType, String decOrgType,byte[] message) throws Exception;
	/**
	 * Fetches pending message data for one administrative division.
	 */
	public byte[] getData(String admDivCode) throws Exception;
	/**
	 * Starts reconciliation for a year and check date. The two query methods below read the
	 * voucher numbers and statement data for that reconciliation.
	 */
	public void startMsgStatement(String admDivCode,int stYear,String checkDate)throws Exception;
	public String[] queryMsgStatementVoucherNos(String admDivCode,int stYear,String date)throws Exception;
	public byte[] queryMsgStatementByVoucherNos(String admDivCode,int stYear,String[] voucherNos)throws Exception;
	/**
	 * Declares no checked exception, unlike most operations here. Implementations must wrap
	 * failures in unchecked exceptions.
	 */
	public byte[] exportPDF(String admdivcode,String vt_code,int pageNo,int sysyear,String voucher_no);
	/**
	 * Cancels stamps on the given vouchers of one type and year.
	 */
	public void cancelStamp(String admDivCode,String vt_code,int stYear,String[] vouchers)throws Exception;
}
