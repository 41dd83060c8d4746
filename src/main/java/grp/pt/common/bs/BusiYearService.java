/*
 * Maintains business years together with their accounting periods through two DAOs. Create works
 * as replace: it deletes any existing year and its periods, then inserts the year and then its
 * periods. Update reuses create. Every DAO failure is wrapped in a CommonException with code
 * "001", with the cause's message appended.
 */
package grp.pt.common.bs;

import grp.pt.common.IBusiYearService;
import grp.pt.common.dao.BusiYearDAO;
import grp.pt.common.dao.PeriodDAO;
import grp.pt.common.model.BusinessYear;
import grp.pt.util.exception.CommonException;

import java.util.List;

/**
 * <p>Title: 业务年度管理服务</p>
 * <p>Description: 业务年度管理服务</p>
 */
public class BusiYearService implements IBusiYearService
{
	private BusiYearDAO yearDao;
	private PeriodDAO periodDAO;

	public PeriodDAO getPeriodDAO() {
		return periodDAO;
	}

	public void setPeriodDAO(PeriodDAO periodDAO) {
		this.periodDAO = periodDAO;
	}

	public BusiYearDAO getYearDao() {
		return yearDao;
	}

	public void setYearDao(BusiYearDAO yearDAO) {
		yearDao = yearDAO;
	}
	
	public BusinessYear createYear(BusinessYear yearObj)throws CommonException
	{
		try
		{
			// Clearing the year and its periods first means a repeated call replaces the records
			// instead of adding a second copy.
			this.getYearDao().deleteYear(yearObj);
			this.getPeriodDAO().deletePeriod(yearObj);
			//1、新增业务年度
			this.getYearDao().insertYear(yearObj);
			//2、新增期间数据
			this.getPeriodDAO().insertPeriod(yearObj);
			return yearObj;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new CommonException("001", "新增业务年度失败"+e.getMessage());
		}
	}

	public List<BusinessYear> getAllYear(long topOrgId)throws CommonException
	{
		try
		{
			//1、根据顶级组织查询所有年度列表
			return this.getYearDao().findOrgYears(topOrgId);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new CommonException("001", "查询业务年度失败"+e.getMessage());
		}
	}

	public void removeYear(BusinessYear yearObj)throws CommonException
	{
		try
		{
			this.getYearDao().deleteYear(yearObj);
			this.getPeriodDAO().deletePeriod(yearObj);
		}
		catch (Exception e)
		{
			throw new CommonException("001", "删除业务年度失败"+e.getMessage());
		}
	}

	public BusinessYear updateYear(BusinessYear yearObj)throws CommonException
	{
		// Updating deletes and recreates the year, so its periods are regenerated too.
		return this.createYear(yearObj);
	}

}
