package grp.pt.pb.common;

import grp.pt.bill.Billable;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.common.model.AdmdivConfig;
import grp.pt.pb.common.model.AdmdivDTO;
import grp.pt.util.model.Session;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 辖区的相关操作
 *
 * 
 */
public interface IFinService {
	
	/**
	 * 分页查询辖区信息
	 * @param session
	 * @param params
	 * @param paging
	 * @return
	 */
	public ReturnPage loadFinInfo(Session session, ConditionObj params, Paging paging);
	
	/**
	 * 保存辖区
	 */
	public void saveAdmdiv(Session session, AdmdivDTO admdiv, String mode) 
		throws Exception;
	
	/**
	 * 修改辖区
	 * @param session
	 * @param admdiv
	 * @throws Exception
	 */
	public void editAdmdiv(Session session, AdmdivDTO admdiv) 
		throws Exception;
	
	/**
	 * 删除辖区
	 * @param session
	 * @param admdivCode
	 * @throws Exception
	 */
	public void delAdmdivByCode(Session session, String admdivCode)
			throws Exception;
	
	/**
	 * 删除辖区
	 * @param admdivs
	 * @throws Exception 
	 */
	public void delAdmdiv(List<AdmdivDTO> admdivs) throws Exception;
	/**
	 * 取得全部辖区数据，然后存入缓存
	 * @return
	 */
	public List<AdmdivDTO> loadAllAdmdiv() throws Exception;
	
	/**
	 * 根据银行代码取得该银行所对应的辖区信息
	 * @param bankCode
	 * @return
	 */
	public List<AdmdivDTO> loadAdmdivByBankCode(String bankCode) ;
	
	/**
	 * 根据辖区代码取得辖区信息
	 * @param admdivCode
	 * @return
	 */
	public AdmdivDTO loadAdmdivByCode(String admdivCode);
	
    /**
     * 注销辖区并删除相关数据
     * @param admdivCode
     * @throws Exception 
     */
   public void cancelAdmDivByCode( String admdivCode ) throws Exception;
   
   /**
    * 注销辖区并删除相关数据（批量）
    * @param admdivs
    * @throws Exception 
    */
   public void cancelAdmDiv( List<AdmdivDTO> admdivs ) throws Exception;
   
   /**
    * 当前辖区的本行所对应的所有对公辖区，
    * @param session
    * @return
    * @throws Exception 
    */
   public List<AdmdivDTO> loadAdmdivByMenuId( Session session ) throws Exception;
   
   /**
	 * @Description: 判断数据的到账日期是否在系统日期内;在系统日期内return true，不在系统日期内return false
	 * @return boolean
	 */
	public boolean isInDay( Billable billable );
	
	/**
	 * 得到辖区数目
	 * @param menuId
	 * @return
	 * @throws Exception
	 */
	public int countAdmdiv( long menuId ) throws Exception;
	
	/**
	 * 查的辖区根据行号
	 * @param menuId
	 * @return
	 * @throws Exception
	 */
	public String loadAdmdivByBankid( long menuId ) throws Exception;
	
	/**
	 * 某银行在某辖区中是否是主网点
	 * @param bankId
	 * @param admdivCode
	 * @return
	 */
	public boolean isMajorBankNetz(long bankId, String admdivCode);
	
	/**
	 * 查看当前辖区的层级
	 * @param admdivCode
	 */
	public boolean checkCode( String admdivCode );
	
	/**
	 * @Description: 保存辖区信息
	 */
	public void addAdmdiv( AdmdivDTO admdiv );
	
	/**
	 * admdiv.xml文件导入
	 * @param session
	 * @param configs
	 * @return 1、返回的是数据，告诉用户是否要把数据同步花。2、字符串"success"表示同步成功　3、zero表示不能同步
	 */
	public String importAdmdivData( Session session, LinkedList<AdmdivConfig> configs ) throws Exception;
	
	/**
	 * @description 导出admdiv.xml文件
	 * @param session
	 * @param codes
	 * @param prefix
	 * @return LinkedList<AdmdivConfig> 辖区信息
	 */
	public LinkedList<AdmdivConfig> exportAdmdivData( Session session, String codes, Map<String, Boolean> prefix ) throws Exception;
	
	/**
	 * @Description: 加载所有辖区，存储与方法所属角色相对应的辖区信息
	 * @throws Exception
	 * @return List<AdmdivDTO>
	 */
	public List<AdmdivDTO> loadAdmdivWithSessionInfo( Session session ) throws Exception;
	
}
