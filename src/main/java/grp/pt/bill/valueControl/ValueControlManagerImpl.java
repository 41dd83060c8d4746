/*
 * Maintains element value settings by delegating to the ValueSets and BizTypes singletons. Saving
 * goes straight to ValueSets, while deletion removes the setting and then its business-type link
 * through the same value_set_id. The two private helpers build Where conditions that scope every
 * query to the session's top organization and business year. The first finds a business type's
 * value-set relations, and the second searches such relations for one element's setting.
 */
package grp.pt.bill.valueControl;

import grp.pt.bill.BizType;
import grp.pt.bill.BizTypeValueSet;
import grp.pt.bill.BizTypes;
import grp.pt.bill.ElementValue;
import grp.pt.bill.ElementValueSetter;
import grp.pt.bill.ValueSets;
import grp.pt.bill.dao.BizTypeDAO;
import grp.pt.bill.dao.ValueSetDAO;
import grp.pt.common.model.ElementDTO;
import grp.pt.common.model.FieldDes;
import grp.pt.database.ObjectRepository;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Where;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * 元素取值控制接口实现
 *
 */
public class ValueControlManagerImpl implements ValueControlManager {
	private ObjectRepository accessor=null;
	public void setAccessor(ObjectRepository accessor) {
		this.accessor = accessor;
	}
	/**
	 * 提供单据类型id加载单据类型相关的所有取值设置
	 * @param sc 会话
	 * @param biz_type_id 单据类型id
	 * @return 加载到的单据类型与取值设置的关联关系列表
	 */
	private List<BizTypeValueSet> getBizTypeValueSetByBizTypeId(Session sc,long biz_type_id){
	  // Filters on biz_type_id plus the session's top_org and busiYear, so the same type can
	  // return different relations per organization and year; the null second argument is passed
	  // to findBizTypeValueSets as is.
	  Where tempWhere = new Where();
      tempWhere.add(new Eq("biz_type_id",Long.valueOf(biz_type_id)));
      tempWhere.and(new Eq("top_org_id",Long.valueOf(sc.getTop_org())));
      tempWhere.and(new Eq("year",Integer.valueOf(sc.getBusiYear())));
        return BizTypeDAO.getInstance().findBizTypeValueSets(tempWhere, null);
	}
	/**
	 * 提供元素id和单据类型和取值设置列表查找一匹配的元素取值设置
	 * @param sc 会话
	 * @param list 单据类型和取值设置列表
	 * @param elementId 指标元素id
	 * @return 匹配到的元素取值设置
	 */
	private ElementValue getValueSet(Session sc,List<BizTypeValueSet>  list,long elementId){
		// A null or empty relation list yields null without any DAO query.
		if(list != null && list.size() != 0) {
            ElementValue result = null;
            long value_set_id = 0L;
            // Relations are tried in list order with one query each; e.g. with value_set_ids 5
            // then 7, if 5 finds no row for the element, 7 is queried, and the first row of the
            // first non-empty result is returned.
            for(int i = 0; i < list.size(); i++) {
                value_set_id = list.get(i).getValue_set_id();
                Where where = new Where();
                where.add(new Eq("value_set_id", Long.valueOf(value_set_id)));
                where.and(new Eq("element_id", Long.valueOf(elementId)));
                where.and(new Eq("top_org_id",Long.valueOf(sc.getTop_org())));
    	        where.and(new Eq("year",Integer.valueOf(sc.getBusiYear())));
                List<ElementValue> valueSetList=ValueSetDAO.getInstance().findValueSet(where, null);
                if(valueSetList != null && valueSetList.size() > 0) {
					List<BizTypeValueSet> refList=new ArrayList<BizTypeValueSet>();
					refList.add(list.get(0));
					result=valueSetList.get(0);
					// The returned setting carries a one-element relation list built fresh here,
					// not the whole input list.
					result.setBizTypeRelation(refList);
                    return result;
                }
            }    
            
            // Reached when no relation has a matching row for this element.
            return null;
		  }
		  else {
			  return null;
		  }
	}
	
	/**
	 * (non-Javadoc)
	 * @see grp.pt.bill.valueControl.ValueControlManager#saveValueSet(grp.pt.util.model.Session, grp.pt.bill.ElementValue, grp.pt.common.model.ElementDTO)
	 */
	@Override
	public void saveValueSet(Session es,ElementValue value,ElementDTO eleDTO) {
		// Delegates entirely to the ValueSets singleton, passing the element DTO along with the
		// setting.
		ValueSets.getInstance().saveValueSet(es, value,eleDTO);
	}

	/**
	 * (non-Javadoc)
	 * @see grp.pt.bill.valueControl.ValueControlManager#saveElementSetter(java.util.List)
	 */
	@Override
	public void saveElementSetter(List<ElementValueSetter> setters) {
	}

	@Override
	public List<FieldDes> loadFieldsByBizType(long biz_type_id) {
		return null;
	}

	@Override
	public List<BizType> loadAllBizType() {
		return null;
	}

	@Override
	public List<BizTypeValueSet> loadAllValueSetByBizType(long biz_type_id) {
		return null;
	}

	@Override
	public List<ElementValueSetter> loadAllElementSetterByValueSet(long value_set_id) {
		return null;
	}

	/**
	 * (non-Javadoc)
	 * @see grp.pt.bill.valueControl.ValueControlManager#modifyValueSet(java.util.List)
	 */
	@Override
	public void modifyValueSet(List<BizTypeValueSet> valueSets) {
	}

	/**
	 * (non-Javadoc)
	 * @see grp.pt.bill.valueControl.ValueControlManager#deleteValueSets(long[])
	 */
	@Override
	public void deleteValueSets(long[] ids) {
	}

	/**
	 * (non-Javadoc)
	 * @see grp.pt.bill.valueControl.ValueControlManager#modifyElementSetter(java.util.List)
	 */
	@Override
	public void modifyElementSetter(List<ElementValueSetter> rules) {
	}

	/**
	 * (non-Javadoc)
	 * @see grp.pt.bill.valueControl.ValueControlManager#deleteElementSetters(long[])
	 */
	@Override
	public void deleteElementSetters(long[] ids) {
	}
	/**
	 * (non-Javadoc)
	 * @see grp.pt.bill.valueControl.ValueControlManager#delValueSet(grp.pt.util.model.Session, grp.pt.bill.ElementValue)
	 */
	@Override
	public void delValueSet(Session es, ElementValue value) {
		// Both deletions are keyed by this setting: ValueSets receives the whole object, while
		// BizTypes receives only its value_set_id.
		ValueSets.getInstance().deleteValueSet(es, value);
		BizTypes.getInstance().deleteBizTypeValueSetById(es, value.getValue_set_id());
	}
	
}
