package grp.pt.bill;

import grp.pt.common.model.Element;
import grp.pt.common.model.ElementDTO;

/**
 * @see 单据基础接口 ，用来获取单据中已包含的基础数据字段 的值和对象
 */
public interface BaseDatable {
	
	/**
	 * @see 根据基础数据对象实体 获取 对应基础数据字段的值。
	 * @param ele	有效的基础数据对象实体
	 */
	public long getBaseDataId(Element ele);
	
	/**
	 * 根据基础数据编码 获取 对应基础数据字段的ID值。
	 * @param code
	 */
	public long getBaseDataId(String code);
	
	/**
	 * @see 根据基础数据对象实体 获取 对应基础数据字段编码或者名称的值。
	 * @param ele	有效的基础数据对象实体
	 * @param type	1 取编码值，0取名称值
	 */
	public ElementDTO getBaseDataObj(Element ele, String type);
	
	/**
	 * @param code	需要返回的基础数据的编码
	 * @param type	数据类型
	 */
	public ElementDTO getBaseDataObj(String code, String type);
	
	/**
	 * @see 根据基础数据对象实体 设置 对应基础数据字段的值。
	 * @param ele	有效的基础数据对象实体
	 * @param id 	基础数据id
	 */
	public void setBaseDataId(Element ele, long id);
	
	/**
	 * @see 根据基础数据对象实体 设置 对应基础数据字段的值。
	 * @param ele	有效的基础数据对象实体
	 * @param baseData 	基础数据对象
	 */
	public void setBaseData(Element ele, ElementDTO baseData);
}
