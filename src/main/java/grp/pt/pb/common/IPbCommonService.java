package grp.pt.pb.common;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.common.model.Menu;
import grp.pt.common.model.Module;
import grp.pt.pb.common.model.BankNoDTO;
import grp.pt.pb.common.model.PbUser;
import grp.pt.pb.common.model.WorkDay;
import grp.pt.util.model.Session;

import java.util.HashMap;
import java.util.List;

/**
 * 公共基础数据服务
 *
 */
public interface IPbCommonService {
	
	
	/**
	 * 根据数据id加载凭证明细
	 * 
	 * @param session
	 * @param id
	 * @param idlist
	 * @return
	 */
	public List<?> loadBillsByIds(Session session,long id, long[] idlist);
	
	
	/**
	 * 通过业务类型获得打印次数
	 * 
	 * @param bizType 业务类型
	 */

	public int getPrintDefPage(Session session,String bizType,String operate);

	/**
	 * 加载收款人账号 
	 * 
	 * @param admdives
	 * @param cndDTO
	 * @param paging
	 * @return
	 */
	public ReturnPage loadPayeeBankNo(Session session,List<String> admdives,ConditionObj cndDTO, Paging paging);
	
	/**
	 * 删除收款人账号 
	 * 
	 * @param bankDTO
	 * @return
	 */
	public void delPayeeBankNo(Session session,List<BankNoDTO> bankDTO);
	
	/**
	 * 编辑收款人账号 
	 * 
	 * @param bankDTO
	 * @return
	 */
	public void editPayeeBankNo(Session session,BankNoDTO bankDTO);
	

	/**
	 * 保存收款人账号 
	 * 
	 * @param bankDTO
	 * @return
	 */
	public void savePayeeBankNo(Session session,List<BankNoDTO> bankDTO);
	
	/**
	 * 根据菜单获取模块
	 * 
	 * @param menuId
	 * @return
	 */
	public Module getModuleByMenu(long menuId);
	
	/**
	 * 根据id获取菜单
	 * 
	 * @param menuId
	 * @return
	 */
	public Menu getMenuById(long menuId);
	
	/**根据角色获取菜单
	 * @param session
	 * @return
	 */
	public List<Menu> getMenus(Session session);

	/**
	 * 根据滚到到期凭证额度查询
	 * 
	 * @param session 
	 * @return
	 */
	public List<HashMap<String, Object>> queryRemaind(Session session);
	
	
	/**获取符合条件的菜单
	 * @param session
	 * @return
	 */
	public List<Menu> getRoleMenus(Session session,PbUser pbUser);
	

	/**
	 * 根据凭证id和银行单独审批,获取凭证明细的信息
	 * 
	 * @param session
	 * @param id
	 * @param idlist
	 * @return
	 */
	public List<?> loadBillsByidsWithDetails(Session session,long id, long[] idlist) ;
	/**
	 * 根据id加载不在此区间里的日期
	 * 
	 * @param year 年
	 * @return List<WorkDay>
	 */
	public List<WorkDay> loadWorkDays(final int year) throws Exception;
	
	/**
	 * 
	 * 保存日期
	 * 
	 * @param year 年
	 * @param dayList 日期集合
	 */
	public void saveWorkDays(final int year, final List<String> dayList) throws Exception;
	
	/**
	 * 判断当前日期是否是工作日
	 * 
	 * @param day 当前日期
	 * @return
	 */
	public boolean whetherWorkDay(String day) throws Exception;
	
	/*
	 * 加载收款人账号失败信息
	 */
	public ReturnPage loadFail(final Session session,ConditionObj conditionObj,Paging paging);
	
	/**
	 * 凭证点查的url生成
	 * 
	 * @param session 
	 * @param billId 凭证ID
	 * @return
	 */
	public String look(Session session,long billId);
	
	/**
	 * 签写凭证
	 * @param xmlStr
	 * @param voucherType
	 * @return
	 */
	public String signVoucher(String ip, String voucherNo,
			String voucherType, String xmlStr);
	
	/**
	 * 
	 * @param ip
	 * @param voucherNo
	 * @param voucherType
	 * @param customid
	 * @param session
	 * @return
	 */
	
	public String queryVoucherStatus(String ip,String voucherNo,String 
	  		voucherType,String customid,Session session);
	
	
	/**
	 * 作用相当于queryForlist，jdbcTemplate  面向对象的queryForList(sql,params,..)
	 * 加这个方法是为了获取查询分片数据
	 * @param query
	 * @param type
	 * @param args
	 * @return
	 */
	<T>List<T> queryForList(String query, Class<T> type, Object... args) ;
	
}
