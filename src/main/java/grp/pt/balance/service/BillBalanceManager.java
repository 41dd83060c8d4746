package grp.pt.balance.service;

import grp.pt.balance.bo.BalanceCtrlType;
import grp.pt.bill.BillTypeCareElement;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * Links bill types to the elements a balance watches, and business types to one balance control
 * type.
 */
public interface BillBalanceManager {


	/**
	 * 获取订单类型中余额关注的信息对象清单
	 * 
	 * @param session
	 * @param billTypeId
	 * @return List<BillTypeCareElement>
	 */
	List<BillTypeCareElement> loadCareElementByBillType(Session session, long billTypeId);

	/**
	 * 保存订单类型余额关注信息对象
	 * 
	 * @param session
	 * @param billTypeId
	 * @param careElements
	 */
	void saveBillTypeCareElement(Session session, long billTypeId, List<Long> careElements);

	
	
	//####################### 余额管理方案  #######################
	
	
	/**
	 * 根据业务类型查找关联的余额管理方案
	 * @param bizType
	 * @return
	 */
	BalanceCtrlType loadBalanceCtrlByBizType(Session session, Long bizType);
	
	/**
	 * 保存业务类型和余额管理方案管理
	 * @param bizType
	 * @param ctrlType
	 */
	void saveBalanceCtrlByBizType(Session session, Long bizType, Long ctrlType);
	
	/**
	 * 根据业务类型删除和余额管理方案的关系
	 * @param session
	 * @param bizType
	 */
	void deleteBalanceCtrlByBizType(Session session, Long bizType);
	

}
