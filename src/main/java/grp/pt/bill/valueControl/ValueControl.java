package grp.pt.bill.valueControl;

import grp.pt.bill.Billable;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * @class ValueControl
 * 元素取值控制接口
 *
 */
public interface ValueControl {
	/**
	 * 元素取值
	 * @param sc 会话
	 * @param bills 单据列表
	 */
	public void controlElement(Session sc,List<? extends Billable> bills);
	/**
	 * 元素取值
	 * @param sc 会话
	 * @param bill 单据
	 */
	public void controlElement(Session sc,Billable bill);
	/**
	 * 元素取值
	 * @param sc 会话
	 * @param obj 关联对象
	 * @param valueSetIds 取值方案id列表
	 */
	public void controlEleByIds(Session sc,Object obj,List<Long> valueSetIds);
}
