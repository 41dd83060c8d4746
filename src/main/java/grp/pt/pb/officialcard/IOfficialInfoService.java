package grp.pt.pb.officialcard;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * 公务卡相关接口
 */
public interface IOfficialInfoService
{
	/**
	 * 查询公务卡列表，跳转到预算归属
	 *
	 * @return
	 */
	ReturnPage loadRealInfo(Session session, List<String> codes, ConditionObj condition, Paging paging);

	/**
	 * 查询公务卡列表，跳转到项目归属支出
	 */
	ReturnPage loadPrCheckRightInfo(Session session, List<String> codes, ConditionObj condition, Paging paging);

	/**
	 * 公务卡号变更
	 * @param session
	 * @param list
	 * @param oldCode
	 * @param newCode
	 * @param remarks
	 * @throws Exception
	 */
	void officialCardNoChange(Session session, List<OfficalCardInfo> list, String oldCode, String newCode, String remarks) throws Exception;

	/**
	 * 单条插入
	 *
	 * @param session
	 * @param bill
	 * @throws Exception
	 */
	void inputOfficialCard(Session session, OfficalCardInfo bill) throws Exception;

	/**
	 * 多条插入
	 *
	 * @param session
	 * @param bills
	 * @throws Exception
	 */
	void inputOfficialCards(Session session, List<OfficalCardInfo> bills) throws Exception;

	/**
	 * 项目支出用公务卡号签收/改信息
	 * @param session
	 * @param card_no
	 * @param plan_type
	 * @return
	 * @throws Exception 
	 */
	String prChangeSignInfo(Session session, String card_no, String plan_type) throws Exception;

	/**
	 * 代发公务卡用公务卡号 删除公务卡信息
	 * @param session
	 * @param id 
	 */
	void delOfficialCard(Session session, long[] id);

}
