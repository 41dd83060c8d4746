/*
 * Declares bank network maintenance. This covers save, modify, cancel and delete, import from a
 * stream and batch saves, plus lookups of BanknetzDTO by bank id, bank code or agent account, and
 * paged or unpaged network lists per admdiv code. It also builds permission filters whose level is
 * picked by a flag.
 */
package grp.pt.pb.common;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.ConditionPartObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.common.model.BanknetzDTO;
import grp.pt.pb.common.model.Network;
import grp.pt.util.model.Session;

import java.io.InputStream;
import java.util.List;

/**
 * @Description:银行网点维护接口
 *
 * 
 */
public interface INetworkService {
	
	/**************************查询银行网点数据*******************************/
	/**
	 * 查询所有的银行网点信息
	 * 
	 * @param session
	 * @param params
	 * @return List<Networks>
	 */
	public List<Network> loadNetwork(Session session, ConditionObj params, 
			boolean withAdmdiv);

	/** 保存银行网点 **/
	public void saveNetwork(Session session, Network network, String mode)
			throws Exception;
	
	/** 修改银行网点 **/
	public void modfiyNetwork(Session session, Network network)
			throws Exception;
	
	/** 注销银行网点 **/
	public void cancelNetwork(Session session, List<Network> networks) throws Exception;
	
	/** 删除银行网点 **/
	public void delNetworks(Session session, String ids) throws Exception;
	
	/**
	 * @通过excel导入所有信息
	 * 
	 * @return 导入结果
	 */
	public int importNetworks(Session session, InputStream os) throws Exception;
	
	/** 批量保存银行网点 **/
	public void saveNetworks(Session session, List<Network> fullList) throws Exception;
	
	/** 批量保存银行网点（支持overwrite，可以只导增量数据） **/
	public int saveNetWorksBatch(Session session, List<Network> full) throws Exception;
	
	/**
	 * Returns one BanknetzDTO for a numeric bank id, with the same signature as
	 * loadBanknetzDTOByBankId below.
	 */
	public BanknetzDTO getBanknetzDTOByBankId(long bankId);
	
	/**
	 * Looks up a single BanknetzDTO by bank code rather than numeric id.
	 */
	public BanknetzDTO getBanknetzDTOByBankCode(String bankCode);
	
	/**
	 * Unpaged list for one admdiv code; loadAllNetworks takes the same code plus a Paging and
	 * returns a ReturnPage.
	 */
	public List<Network> loadAllNetwork(String admdivCode);
	
	public ReturnPage loadAllNetworks(String admdivCode, Paging paging);
	
	/**
	 * 根据银行id取得相应的银行网点
	 * 
	 * @param bankId
	 * @return
	 */
	public BanknetzDTO loadBanknetzDTOByBankId(long bankId);
	
	/**
	 * Returns a list, so one agent account number may map to several networks.
	 */
	public List<BanknetzDTO> getBankByAccount(String agentAccounNo);
	
	/**
	 * 获得权限sql语句，该权限按照"预算单位、单位代码、辖区"的设置从高到低判断
	 * 
	 * @param flag 0:参数配置中设置的权限 1:预算单位设置的权限 2:单位代码设置的权限 其他:辖区设置的权限
	 * @return
	 */
	public String getQueryRightSql(Session session, String fupUnitid, int flag);
	
	/**
	 * Takes the same arguments as getQueryRightSql but yields a ConditionPartObj rather than an
	 * SQL string.
	 */
	public ConditionPartObj getQueryRightSqlCondtion(Session session, String fupUnitid, int flag);

}
