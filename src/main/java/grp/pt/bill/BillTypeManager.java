/*
 * Service contract for bill types and their configuration: business types and their elements,
 * value sets and setters, element values and configs, check rules, grouping ways and reports, each
 * with load, save or delete operations. Every method but three takes a Session first;
 * loadAllBizTypes, getAllBizTypesByAdmdivCode and addBizTypeElementListener take none.
 * BillTypeUtil and BillTypePointcut.save reach an instance through
 * StaticApplicationContext.getBtManager and call loadBillType with the session from
 * SessionUtil.getSession().
 */
package grp.pt.bill;

import grp.pt.common.model.ElementDTO;
import grp.pt.util.model.Session;

import java.util.List;

public interface BillTypeManager
{

	void deleteBizTypeReport(Session sc, ReportDesc reportDesc);
	void deleteCheckRule(Session sc,CheckRule checkRule);
	List<BillType> loadAllBillType(Session sc);
	void copyConfigFromParentOrg(Session sc);
	List<BizType> loadAllBizTypes();
	List<BizType> getAllBizTypesByAdmdivCode(String admdivCode);
	List<BizTypeElement> loadAllBizTypeElement(Session sc,String yearcode);
	List<BizTypeValueSet> loadAllBizValueSet(Session sc);
	List<CheckRule> loadAllCheckRule(Session sc);
	List<ElementValueConfig> loadAllElementConfig(Session sc);
	List<ElementValueSetter> loadAllElementSetter(Session sc);
	List<ElementValue> loadAllElementValues(Session sc);
	List<BizTypeGroupWay> loadAllGroupWay(Session sc);
	List<ReportDesc> loadAllReport(Session sc);
	/**
	 * BillTypeUtil and BillTypePointcut.save use the result directly, reading its object
	 * definition or its pointcut list.
	 */
	BillType loadBillType(Session sc, long billTypeId);
	BizType loadBizType(Session sc, long bizTypeId,String admdivCode);
	BizType queryBizById(Session sc, long bizTypeId);
	List<BizTypeValueSet> loadBizValueSet(Session sc, BizType bizType);
	List<BizTypeValueSet> loadBizValueSetByKeys(Session sc,List<Long> setIds);
	List<CheckRule> loadCheckRuleByBizType(Session sc, BizType bizType);
	List<ElementValueConfig> loadElementConfigByValue(Session sc,long valueId);
	List<BizTypeElement> loadElementsByBizType(Session sc,long bizTypeId,String admdivCode);
	List<ElementValueSetter> loadElementSetterBySetId(Session sc, long setId);
	List<BizTypeGroupWay> loadGroupWayByBizType(Session sc, BizType bizType);
	List<ReportDesc> loadReportsByBizType(Session sc, BizType bizType);
	BillType saveBillType(Session sc, BillType billType);
	void delBillType(Session sc, BillType billType);
	BizType saveBizType(Session sc, BizType bizType, int[] codeTypeAndLength);
	ReportDesc saveBizTypeReport(Session sc, ReportDesc reportDesc);
	CheckRule saveCheckRule(Session sc,CheckRule checkRule);
    void saveElemntValueWithBiz(Session sc,ElementValue value);
	void saveElemntValueWithConfig(Session session,
			ElementValue value, 
			ElementDTO elementDTO,
			List<ElementValueSetter> setterList);
	void saveGroupWay(Session sc, BizType bizType, List<BizTypeGroupWay> groupWayList);
	void saveReport(Session sc, BizType bizType, List<ReportDesc> reportList);
	void addBizTypeElementListener(BizTypeChangeListener listener);
	void saveBizTypeElement(Session sc,List<BizType> bizTypes);
	void deleteBizType(Session sc, BizType bizType);
	List<BizType> loadBizTypeByBillType(Session sc, long billTypeId);
	List<BizTypeElement> loadBizTypeElementByBizType(Session sc, BizType bizType);
	List<ReportDesc> loadBizTypeReportByBizType(Session sc, BizType bizType);
	void delElementValueWithConfig(Session sc,
			ElementValue elementValue,
			List<ElementValueSetter> elementSetterList);
	void delBizTypeList(Session sc, List<BizType> bizTypes);
	void saveBizTypeList(Session sc, List<BizType> bizTypes);
	
}
