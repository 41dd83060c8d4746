package grp.pt.database.db;

/**
 * <li><p>功能说明:  会话的事务定义 </p></li>
 * 
 */
public interface SessionTransactionDefinition
{
	/** 放在session的自定义参数的key值 */
	String SESSION_OBJECT_CONTEXT = "database.session.objectcontext";
	/** 事务 */
	String SESSION_TRANSACTION = "database.session.transaction";
}
