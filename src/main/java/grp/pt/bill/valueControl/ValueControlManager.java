/*
 * Declares the maintenance operations for element value settings: saving and deleting a setting
 * within a session, and loading, modifying and deleting business types, their value-set relations
 * and the element setters under a value set. Only saveValueSet and delValueSet take a Session; the
 * other operations receive bare ids or lists.
 */
package grp.pt.bill.valueControl;

import grp.pt.bill.BizType;
import grp.pt.bill.BizTypeValueSet;
import grp.pt.bill.ElementValue;
import grp.pt.bill.ElementValueSetter;
import grp.pt.common.model.ElementDTO;
import grp.pt.common.model.FieldDes;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * 元素取值控制接口
 *
 */
public interface ValueControlManager {
	/**
	 * 保存元素取值设置
	 * @param es 用户会话
	 * @param value 元素取值设置
	 */
	public void saveValueSet(Session es,ElementValue value,ElementDTO elementValue);
	public void delValueSet(Session es,ElementValue value);
	public void saveElementSetter(List<ElementValueSetter> setters); 	
	public List<FieldDes> loadFieldsByBizType(long biz_type_id);
	public List<BizType> loadAllBizType();
	public List<BizTypeValueSet> loadAllValueSetByBizType(long biz_type_id);
	public List<ElementValueSetter> loadAllElementSetterByValueSet(long value_set_id);
	public void modifyValueSet(List<BizTypeValueSet> valueSets);
	public void deleteValueSets(long[] ids);
	public void modifyElementSetter(List<ElementValueSetter> rules);
	public void deleteElementSetters(long[] ids);
}
