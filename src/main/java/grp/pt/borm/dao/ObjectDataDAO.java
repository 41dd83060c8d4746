/*
 * Lazily fetches the shared "baseDAO" bean on first use, unless one was injected through the
 * setter, and returns its current timestamp value as a BigDecimal.
 */
package grp.pt.borm.dao;

import grp.pt.util.BaseDAO;
import grp.pt.util.BeanContextFactory;

import java.math.BigDecimal;

public class ObjectDataDAO
{
	private BaseDAO baseDAO;
	
	public  BaseDAO getObjectDataDAO() 
	{
		if(baseDAO ==null ){
			baseDAO = (BaseDAO)BeanContextFactory.getInstance().getBean("baseDAO");
		} 
		return baseDAO;
	}

	public void setObjectDataDAO(BaseDAO baseDAO) 
	{
		this.baseDAO = baseDAO;
	}
	/**
	 * 获取当前的Scn
	 */
	public BigDecimal getOrcleScn(){
		return getObjectDataDAO().getCurrentTimeStamp();
	}
}
