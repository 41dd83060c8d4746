package grp.pt.pb.officialcard;

import grp.pt.bill.ConditionObj;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * 公务卡对账Service
 */
public interface IOfficialCardService
{

	/**
	 * 查询公务卡消费明细用于对账使用
	 * 
	 * @param session
	 * @param condition
	 * @return List<OfficalCardConsumerDetail>
	 */
	List<OfficalCardConsumerDetail> loadConsumerDetailByCode(Session session, ConditionObj condition);
}
