package grp.pt.common;

import grp.pt.common.model.BusinessYear;
import grp.pt.util.exception.CommonException;

import java.util.List;

/**
 * Maintains business years.
 */
public interface IBusiYearService {
	/**
	 * 新建业务年
	 * @param year
	 * @return
	 * @throws CommonException
	 */
	public BusinessYear createYear(BusinessYear year) throws CommonException;
	
	/**
	 * 更新业务年
	 * @param year
	 * @return
	 * @throws CommonException
	 */
	public BusinessYear updateYear(BusinessYear year) throws CommonException;
	
	/**
	 * 删除业务年
	 * @param year
	 * @throws CommonException
	 */
	public void removeYear(BusinessYear year) throws CommonException;
	
	/**
	 * 获取用户的所有业务年
	 * @param order
	 * @return
	 * @throws CommonException
	 */
	public List<BusinessYear> getAllYear(long order) throws CommonException;
}
