/*
 * Gives a session one shared transaction, stored in its custom params together with a
 * SessionObjectContext. Nested openTransaction calls reuse it and raise a depth counter. Only the
 * commit that brings the depth back to zero writes data: pre-deletes first, then inserts, updates
 * and deletes, one ObjectRepository call per class. rollback discards every queued change, and
 * commitImmediate flushes a single class early.
 */
package grp.pt.database.db;

import grp.pt.borm.model.ObjectDTO;
import grp.pt.database.ObjectRepository;
import grp.pt.database.ObjectUtil;
import grp.pt.util.BeanFactoryUtil;
import grp.pt.util.model.Session;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <li><p>功能说明: 会话的一个快照 </p></li>
 * 
 */
public class SessionTransaction implements SessionTransactionDefinition
{
	private static final Log logger = LogFactory.getLog(SessionTransaction.class);
	/** 会话 */
	private Session session;
	/** 会话自带的object context */
	private SessionObjectContext sessionObjectContext;
	/** 对象存取器 */
	private ObjectRepository tableAccessor;
	/** 调用深度，只有在调用深度为0时才进行提交处理 */
	private int invokeDeepCount = 0;

	/** 默认对象存取器 */
	private static ObjectRepository defaultTableAccessor;

	/**
	 * <p>功能说明: 得到默认的对象存取器  </p>
	 * 
	 * @return 默认的对象存取器
	 */
	private static ObjectRepository getDefaultTableAccessor()
	{
		// Fetched by bean name on first use and then shared by every transaction opened without an
		// accessor.
		if (defaultTableAccessor == null)
		{
			defaultTableAccessor = (ObjectRepository) BeanFactoryUtil.getBean("bill.database.tableaccessor");
		}
		return defaultTableAccessor;
	}

	/**
	 * <p>功能说明: 构造方法 </p>
	 * 
	 * @param session  会话
	 * @param sessionObjectContext 会话中自带的object context
	 * @param accessor 对象存取器
	 */
	protected SessionTransaction(Session session, SessionObjectContext sessionObjectContext,
			ObjectRepository accessor)
	{
		this.session = session;
		this.tableAccessor = accessor;
		this.sessionObjectContext = sessionObjectContext;
		// Starts at 1, so the opener counts as the first level.
		this.invokeDeepCount++;
	}

	/**
	 * <p>功能说明: 使用一个指定的session开启一个会话的快照，使用默认的对象关系操作 </p>
	 * 
	 * @param session 指定的session
	 * @return 一个session事务
	 */
	public static SessionTransaction openTransaction(Session session)
	{
		return openTransaction(session, null);
	}

	/**
	 * <p>功能说明: 使用一个指定的session开启一个会话的快照 </p>
	 * 
	 * @param session 指定的session
	 * @param tableAccessor 对象存取器
	 * @return 一个session事务
	 */
	public static SessionTransaction openTransaction(Session session, ObjectRepository tableAccessor)
	{
		// When a transaction is already open it is reused and the tableAccessor argument is
		// ignored.
		if (session.getCustomParam().get(SESSION_TRANSACTION) != null)
		{
			SessionTransaction existsTransaction = (SessionTransaction) session.getCustomParam().get(
					SESSION_TRANSACTION);
			if (logger.isDebugEnabled())
				logger.debug(existsTransaction + "开启，调用层次增加");
			existsTransaction.invokeDeepCount++;
			return existsTransaction;
		}
		SessionObjectContext sessionObjectContext = new SessionObjectContext();
		SessionTransaction transaction = new SessionTransaction(session, sessionObjectContext,
				tableAccessor == null ? getDefaultTableAccessor() : tableAccessor);
		// The context is stored separately so other code can find it under its own key.
		session.getCustomParam().put(SESSION_OBJECT_CONTEXT, sessionObjectContext);
		session.getCustomParam().put(SESSION_TRANSACTION, transaction);
		return transaction;
	}

	/**
	 * <p>功能说明: 获取当前的SessionTransaction，如果获取不到就返回null </p>
	 * 
	 * @param session 指定的会话
	 * @return 当前的session transaction
	 */
	public static SessionTransaction getCurrentSessionTransaction(Session session)
	{
		// Null when none is open, or after the outermost commit or rollback has removed it.
		return (SessionTransaction) session.getCustomParam().get(SESSION_TRANSACTION);
	}

	/**
	 * <p>功能说明: 清除会话的数据对象 </p>
	 */
	public void clear()
	{
		this.sessionObjectContext.clear();
	}

	/**
	 * <p>功能说明: 回滚，新建了但未提交的对象<br/>
	 *             注意：会话中已存的对象，会出错<br/>
	 *         因为这个实现方法和objectcontext是没有记录原始值，<br/>
	 *         而且update删除这种操作对他们是没有关系的，无法回退
	 */
	public void rollback()
	{
		// Clears every queued change even at an inner level. For example, at depth 2 an inner
		// rollback empties the whole context, and the transaction stays open at depth 1.
		this.sessionObjectContext.clear();
		if (this.invokeDeepCount > 0)
		{
			this.invokeDeepCount -= 1;
			if (this.invokeDeepCount == 0)
			{
				session.getCustomParam().put(SESSION_OBJECT_CONTEXT, null);
				session.getCustomParam().put(SESSION_TRANSACTION, null);
			}
		}
	}

	/**
	 * <p>功能说明:提交对会话影响的操作对象 </p>
	 */
	public void commit()
	{
		try
		{
			if (logger.isDebugEnabled())
				logger.debug(this + "提交，调用层次减少");
			// Decremented before the check: opened twice, the first commit goes from 2 to 1 and
			// returns without writing anything.
			this.invokeDeepCount -= 1;
			if (this.invokeDeepCount > 0)
				return;
			if (logger.isDebugEnabled())
				logger.debug("调用层次回到原点，正式提交数据");
			// The session is detached before writing, so a later openTransaction starts a fresh
			// transaction.
			session.getCustomParam().put(SESSION_OBJECT_CONTEXT, null);
			session.getCustomParam().put(SESSION_TRANSACTION, null);
			// Pre-deletes run first so that a row replaced by a new object with the same key is
			// gone before the insert.
			commitPreDelete();
			commitInsert();
			commitUpdate();
			commitDelete();
		}
		finally
		{
			// Queued changes are cleared only at depth zero, even when a write throws; inner
			// commits keep them.
			if (invokeDeepCount == 0)
				clear();
		}
	}


	/**
	 * <p>功能说明:  立即提交objectDescriptor引用对象的改变(插入、删除、更新) </p><br/>
	 *             该方法使用需谨慎，无法回退<br/>
	 *             注意要在session中将SESSION_OBJECT_CONTEXT和SESSION_TRANSACTION设置为null
	 * @param objectDescriptor 关键对象<br/>
	 *        一定要知道自己在做什么
	 */
	public void commitImmediate(ObjectDTO objectDescriptor)
	{
		// Both entries are restored below only if every write returns normally.
		session.getCustomParam().put(SESSION_OBJECT_CONTEXT, null);
		session.getCustomParam().put(SESSION_TRANSACTION, null);
		if (this.sessionObjectContext.isExistsPreDelete(objectDescriptor))
		{
			List<?> identities = this.sessionObjectContext.getIdentitiesToPreDelete(objectDescriptor);
			this.tableAccessor.deleteByKeys(this.session, ObjectUtil.getObjectClass(objectDescriptor),
					identities);
		}
		if (this.sessionObjectContext.isExistsInsert(objectDescriptor))
		{
			List<?> objectsToInsert = this.sessionObjectContext.getObjectToInsert(objectDescriptor);
			this.tableAccessor.insert(this.session, objectsToInsert);
		}
		if (this.sessionObjectContext.isExistsUpdate(objectDescriptor))
		{
			List<?> objectsToUpdate = this.sessionObjectContext.getObjectToUpdate(objectDescriptor);
			this.tableAccessor.update(this.session, objectsToUpdate);
		}
		if (this.sessionObjectContext.isExistsDelete(objectDescriptor))
		{
			List<?> identities = this.sessionObjectContext.getIdentitiesToDelete(objectDescriptor);
			this.tableAccessor.deleteByKeys(this.session, ObjectUtil.getObjectClass(objectDescriptor),
					identities);
		}
		// Empties this class's queues so the final commit does not write them again.
		this.sessionObjectContext.turnToNormalState(objectDescriptor);
		session.getCustomParam().put(SESSION_OBJECT_CONTEXT, this.sessionObjectContext);
		session.getCustomParam().put(SESSION_TRANSACTION, this);
	}

	/**
	 * <p>功能说明:  提交已删除的预删对象 </p>
	 */
	private void commitPreDelete()
	{
		// Holds identities of rows replaced by re-inserted objects.
		ObjectDTO[] needDeleteDescriptor = this.sessionObjectContext.getPreDeleteDescriptors();
		for (ObjectDTO objectDescriptor : needDeleteDescriptor)
		{
			List<?> identities = this.sessionObjectContext.getIdentitiesToPreDelete(objectDescriptor);
			this.tableAccessor.deleteByKeys(this.session, ObjectUtil.getObjectClass(objectDescriptor),
					identities);
		}
	}

	/**
	 * <p>功能说明:  提交新增对象 </p>
	 */
	private void commitInsert()
	{
		ObjectDTO[] needInsertDescriptor = this.sessionObjectContext.getInsertDescriptors();
		for (ObjectDTO objectDescriptor : needInsertDescriptor)
		{
			List<?> objectsToInsert = this.sessionObjectContext.getObjectToInsert(objectDescriptor);
			this.tableAccessor.insert(this.session, objectsToInsert);
		}
	}

	/**
	 * <p>功能说明:  提交更新对象 </p>
	 */
	private void commitUpdate()
	{
		ObjectDTO[] needUpdateDescriptor = this.sessionObjectContext.getUpdateDescriptors();
		for (ObjectDTO objectDescriptor : needUpdateDescriptor)
		{
			List<?> objectsToUpdate = this.sessionObjectContext.getObjectToUpdate(objectDescriptor);
			this.tableAccessor.update(this.session, objectsToUpdate);
		}
	}

	/**
	 * <p>功能说明:  提交已删除对象 </p>
	 */
	private void commitDelete()
	{
		ObjectDTO[] needDeleteDescriptor = this.sessionObjectContext.getDeleteDescriptors();
		for (ObjectDTO objectDescriptor : needDeleteDescriptor)
		{
			List<?> identities = this.sessionObjectContext.getIdentitiesToDelete(objectDescriptor);
			this.tableAccessor.deleteByKeys(this.session, ObjectUtil.getObjectClass(objectDescriptor),
					identities);
		}
	}

	/**
	 * <p>功能说明:  描述信息 </p>
	 *
	 * @return String
	 */
	public String toString()
	{
		// Shows the session only by its hash code.
		return "会话事务[session:" + this.session.hashCode() + ", invokeDeep:" + this.invokeDeepCount
				+ "]";
	}
}
