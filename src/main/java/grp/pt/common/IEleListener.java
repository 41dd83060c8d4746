package grp.pt.common;

import grp.pt.common.model.ElementDTO;

/**
 * 监控元素接口,分为3种情况:添加,修改和删除,各个方法对应不同的监控操作
 * 
 */
public interface IEleListener {
	/**
	 * 添加一个枚举值时候监听
	 * @param eEle
	 * @return boolean.
	 */
	boolean addEleValue(ElementDTO eEle);

	/**
	 * 修改一个枚举值时候监听,需要这个枚举值的键存在
	 * @param oldele
	 * @param newele
	 * @return boolean.
	 */
	boolean updateEleValue(ElementDTO oldele, ElementDTO newele);

	/**
	 * 删除一个枚举值时候监听
	 * 
	 * @param newEle
	 * @return boolean.
	 */
	boolean removeEleValue(ElementDTO newEle);
}
