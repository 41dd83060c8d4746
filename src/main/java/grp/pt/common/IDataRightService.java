package grp.pt.common;

import grp.pt.common.model.ElementDTO;
import grp.pt.common.model.SqlParaDTO;
import grp.pt.common.model.SqlParaTableDTO;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * Maps table rows to rcid values and builds SQL that restricts queries to the user's data rights.
 */
public interface IDataRightService {
	/**
	 * 根据表名,进行转换
	 * 
	 * @param se
	 * @param tableName
	 *            " tableName" or "dscport.tableName"
	 * @param id
	 * @return 返回rcid
	 */
	long getRcidByTablename(Session se, final String tableName, Object id);

	/**
	 * 
	 * @param se
	 * @param tableName
	 * @param orgs
	 * @return
	 */
	long[] getBatchRcidByTable(Session se, String tableName, List orgs);

	/**
	 * 获取用户数据权限sql
	 * @param se
	 * @param tableName
	 * @param contactField
	 * @return
	 */
	SqlParaDTO getUserRightSqlByTableName(Session se, final String tableName,
			final String contactField);
	/**
	 * 
	 * @param se
	 * @param tableName
	 * @param contactField
	 * @return
	 */
	SqlParaTableDTO getUserRightByTableName(Session se, final String tableName, final String contactField);

	/**
	 * @param se
	 * @return the sql and parameters combination of org 获取用户单位权限sql
	 */
	SqlParaDTO getUserOrgRight(Session se, String tableName);
	/**
	 * @param rcid
	 * @return long[]：有权限人员id
	 */
	long[] getRcidUsers(Session se, long rcid);

	/**
	 * 根据用户及组织机构取出相应的业务类型范围数据
	 * 
	 * @param userId long
	 * @param orgId long
	 * @return
	 */
	public List<ElementDTO> getBizTypeFromDataRight(long userId, long orgId);

}
