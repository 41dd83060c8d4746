package grp.pt.pb.common;

import grp.pt.bill.Billable;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.common.model.BankNoDTO;
import grp.pt.pb.common.model.BankNoIntroduction;
import grp.pt.pb.common.model.PayBankNoDTO;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.realpay.RealPayVoucher;
import grp.pt.util.model.Session;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 银行行号处理接口
 *
 */
public interface IBankNoService {
	
	/**
	 * Fills in the central current-account bank numbers on the given pay vouchers in memory.
	 * Saving them is done by savePayBankNo.
	 */
	public void setPayBankNo(List<PayVoucher> payVouchers);
	
	/**
	 * Same as setPayBankNo, but for any billable request voucher rather than just pay vouchers.
	 */
	public void setPayBankNoforRequest(List<Billable> requestVoucher);
	
	/**
	 * 在支付凭证调帐前进行收款人中心往来户行号的取得
	 * 
	 * @param payVouchers 需取行号的凭证
	 */
	public void savePayBankNo(List<PayVoucher> payVouchers);
	
    /**
     * 通过voucherNo查询该voucherNo的收款人/支付人账户信息，然后通过账号取bankno,设置到对应凭证的收款人或支付人中心往来户行号字段
     * 
     * @param voucherNo 支付凭证号
     * @param creditorAccountName 往来户拓展类型(1:收款人中心往来户；2:支付人中心往来户)
     * @param bankNo 中心往来户行号
     */
	public void savePayBankNo(String voucherNo,String creditorAccountName,String bankNo);
	
	/**
	 * 根据实拨凭证号、实拨往来户拓展类型将中心往来户行号存入实拨往来户拓展表
     * 
     * @param {@link RealPayVoucher} realPayVouchers 实拨凭证
	 * 
	 */
	public void saveRealPayBankNo(List<RealPayVoucher> realPayVouchers);
	
	/**
	 * 为实拨凭证设置中心往来户的行号
	 * @param {@link RealPayVoucher} realPayVouchers 实拨凭证
	 */
	public void setRealPayBankNo(List<RealPayVoucher> realPayVouchers);
	
	/**
	 * 解析文件
	 * @param session
	 * @param inputStream
	 * @throws Exception
	 */
	void synBankNo(Session session, InputStream inputStream)throws Exception;
	
	/**
	 * 保存导入的行号
	 * @param session
	 * @param bankNoList 待保存的行号集
	 * @throws Exception
	 */
	public void synBankNoList(Session session, ArrayList<String[]> bankNoList) throws Exception;
	
	/**
	 * 根据行号查询对应的银行网点(从缓存查数据)
	 * @param bankNo
	 * @return 银行网点
	 * @throws Exception
	 */
	public BankNoDTO queryBankNoAuto(String bankNo) throws Exception;
	
	/**
	 * 根据行号得到网点的名称（从缓存查数据）
	 * @param bankNo
	 * @return 银行网点名称
	 * @throws Exception
	 */
	public String queryBankNameByNo(String bankNo) throws Exception;
	
	/**
	 * 根据网点号得到网点的名称
	 * @param bankNo
	 * @param isFromDB 是否从数据库查询
	 * @return 网点名称
	 * @throws Exception
	 */
	public String queryBankNameByNo(String bankNo,String isFromDB) throws Exception;
	
	/**
	 * 查询所有的有效行号信息
	 * @param session
	 * @return 网点信息的List集合
	 * @throws Exception
	 */
	public List<BankNoDTO> queryBankNoByUs(Session session, String bankNo, String bankName) throws Exception;
	
	/**
	 * 根据网点号、网点名称查询该辖区下所有有效的网点信息（程序中使用）
	 * @param session
	 * @param bankNo
	 * @param bankName
	 * @param isFromDB 是否从数据库查询
	 * @return 网点实体集合
	 * @throws Exception
	 */
	public List<BankNoDTO> queryBankNoByUs(Session session, String bankNo, String bankName, String isFromDB)
		throws Exception;
	
	/**
	 * 根据网点号、网点名称模糊查询该辖区下所有有效的网点信息（界面使用）
	 * @param fuzzyBankNo
	 * @return 网点实体集合
	 * @throws Exception
	 */
	public List<PayBankNoDTO> queryBankNo(String fuzzyBankNo) throws Exception;
	
	/**
	 * 根据条件模糊查询行号信息
	 * @param session
	 * @param fuzzyModel
	 * @return
	 */
	public List<BankNoDTO> queryBankNoByFuzzyModel(Session session, String[] fuzzyModel);

	/**
	 * 查询缓存中所有行号数据
	 * @param session
	 * @param params 查询条件
	 * @param paging 分页信息
	 * @return 分页行号信息集合
	 */
	public ReturnPage loadBankNoCache(Session session, ConditionObj params,
			Paging paging);
	
	/**
	 * 清空缓存中该辖区的所有行号，并更新缓存
	 */
	public void delBankNoCache(String admdivCode);
	
	/**************************查询行号数据*******************************/
	/**
	 * 查询行号信息 (界面使用)
	 * @param session
	 * @param params
	 * @param paging
	 * @return
	 */
	public ReturnPage loadBankNo(Session session, ConditionObj params,
			Paging paging);

	/*************************保存行号信息********************************/
	/**
	 * 保存行号记录
	 * @param session
	 * @param bni
	 */
	public void saveBankNo(Session session, BankNoIntroduction bni)
			throws Exception;
	
	/*************************修改行号信息********************************/
	/**
	 * 修改行号信息
	 * @param session
	 * @param bni
	 */
	public void updateBankNo(Session session, BankNoIntroduction bni) throws Exception;

	/************************删除行号信息*********************************/
	/**
	 * 根据行号id删除行号信息
	 * @param session
	 * @param bankNoId
	 */
	public String deleteBankNoById(Session session, String bankNoId)
			throws Exception;

	/**********************导出行号信息*************************/
	/**
	 * 导出行号信息
	 * @return
	 */
	public File exportBankNo() throws IOException; 
	
	/****************************导入行号信息**************************************/
	/**
	 * 导入行号信息
	 * @param session
	 * @param is
	 */
	public void importBankNo(Session session, InputStream is) throws Exception;
	

}
