/*
 * Constant holder; implementing classes inherit UPDATE_BATCH_COUNT directly.
 */
package grp.pt.database.jdbc;

public interface DaoSupportDefinition {

	/**保存表数据时，批量提交，默认提交的条数为30000条*/
	public static final int UPDATE_BATCH_COUNT = 30000;
	
}
