package grp.pt.pb.common;

import grp.pt.bill.ConditionPartObj;
import grp.pt.pb.common.model.Condition;
import grp.pt.pb.common.model.ConditionPart;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * 凭证查询公共方法接口
 *
 */
public interface IVoucherConditionService {

	/**
	 * 加载所有查询条件
	 * 
	 * @param session
	 *            请求SESSION
	 * @return 查询条件信息
	 */
	List<Condition> loadAllVoucherCondition(Session session);

	/**
	 * 加载查询条件
	 * @param session 请求session
	 * @param conditionId 条件id
	 * @return 查询条件
	 * @see
	 */
	Condition loadVoucherCondition(Session session, long conditionId);

	/**
	 * 加载查询条件设置
	 * @session
	 * @param conditionId
	 * @return 条件设置
	 * @see
	 */
	@Deprecated
	List<ConditionPart> loadVoucherConditionPart(Session session, long conditionId);

	/**
	 * 保存所有查询条件
	 * @param session 请求session
	 * @param condition 查询条件
	 * @return
	 * @see
	 */
	void saveVoucherCondition(Session session,  Condition condition);

	/**
	 * 删除或保存条件
	 * @session
	 * @param conditionParts
	 * @param conditionId
	 * @param id
	 * @return
	 * @see
	 */
	void saveVoucherConditionParts( Session session,List<ConditionPart> conditionParts,long conditionId,long id);

	/**
	 * 获取需要前端填充的选择框
	 * @return
	 */
	public ConditionPartObj getConditionPartobj(Session session);

	/**
	 * 加载查询条件字段对象
	 * @param conditionId 条件id
	 * @return 
	 * @see
	 */
	long getObjId(Session session, long conditionId);

	/**
	 * 查询条件sql串
	 * @param session
	 * @param condition
	 * @return
	 * @see
	 */
	String getConditionSql(Session session, final Condition condition);

	/**
	 * 刷新缓存
	 * @session
	 * @return
	 * @see
	 */
	public void refreshCache(Session session);
	
}
