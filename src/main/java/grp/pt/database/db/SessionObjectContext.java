/*
 * Tracks, per object class id, the session's objects waiting for pre-delete, insert, update and
 * delete, each queue in its own SimpleObjectContext, on top of the state kept by the base context.
 * addObject and setObjectDeleted move a key between these queues as its state changes. A committer
 * reads the class descriptors of each queue, then its objects or deleted identities.
 * turnToNormalState empties the queues after they are written.
 */
package grp.pt.database.db;

import grp.pt.borm.model.ObjectDTO;
import grp.pt.database.ObjectUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <li><p>功能说明:  针对会话Session作缓存 </p></li>
 * 
 */
public class SessionObjectContext extends AbstractObjectContext
{
	/** 预删除，如果对象一致时该MAP中不会产生数据 */
	private Map<Long, SimpleObjectContext> objectToPreDelete = new HashMap<Long, SimpleObjectContext>();

	/** 新建 */
	private Map<Long, SimpleObjectContext> objectToInsert = new HashMap<Long, SimpleObjectContext>();

	/** 更新 */
	private Map<Long, SimpleObjectContext> objectToUpdate = new HashMap<Long, SimpleObjectContext>();

	/** 删除 */
	private Map<Long, SimpleObjectContext> objectToDelete = new HashMap<Long, SimpleObjectContext>();

	public void clear()
	{
		super.clear();
		objectToInsert.clear();
		objectToUpdate.clear();
		objectToDelete.clear();
		objectToPreDelete.clear();
	}

	/**
	 * The getters below create empty contexts for this class if none exist, so afterwards the
	 * isExists checks report true for it.
	 */
	public void clear(ObjectDTO objectDescriptor)
	{
		super.clear(objectDescriptor);
		getPreDeleteContext(objectDescriptor.getObj_id()).clear();
		getInsertContext(objectDescriptor.getObj_id()).clear();
		getUpdateContext(objectDescriptor.getObj_id()).clear();
		getDeleteContext(objectDescriptor.getObj_id()).clear();
	}

	/**
	 * 获取指定的List
	 * @param identity List的标示
	 * @return List标示对应于缓存中的List
	 */
	public <T> List<T> getList(Key identity)
	{
		return super.getList(identity);
	}

	/**
	 * 添加一个List到缓存中
	 * @param objectDescriptor List对应的对象描述指针
	 * @param listKey List的标示，唯一的
	 * @param listToAdd 要加入缓存的List
	 * @param state List的状态
	 */
	public void addList(ObjectDTO objectDescriptor, Key listKey, List listToAdd, int state)
	{
		//简单的调用父类的方法
		super.addList(objectDescriptor, listKey, listToAdd, state);
	}

	/**
	 * 获取指定的对象
	 * @param key 对象的标示
	 * @return 对象标示对应于缓存中的对象
	 */
	public Object getObject(Key key)
	{
		return super.getObject(key);
	}

	/**
	 * 添加一个对象到缓存中
	 * @param key 对象的标示，唯一的
	 * @param obj 要加入缓存的对象
	 * @param state 对象的状态
	 */
	public void addObject(Key key, Object obj, int state)
	{
		// Each lookup creates an empty context for this class id if it is missing, so after any
		// addObject every isExists check is true for the class, even for queues left empty.
		SimpleObjectContext preDelContext = getPreDeleteContext(key.getObjId());
		SimpleObjectContext insertContext = getInsertContext(key.getObjId());
		SimpleObjectContext updateContext = getUpdateContext(key.getObjId());
		SimpleObjectContext deleteContext = getDeleteContext(key.getObjId());
		ObjectHolder holder = this.objectByKey.get(key);
		// A key not yet held counts as NONE.
		int oldObjectState = holder == null ? ObjectStateDefinition.NONE : holder.getState();
		int fixState = state;
		if (state == ObjectStateDefinition.NEW)
		{
			// Re-inserting a key deleted earlier drops its pending delete and records it as
			// pre-deleted, so the old row is removed before the new one is inserted.
			if (oldObjectState == ObjectStateDefinition.DELETED
					|| identityDeleted.contains(key))
			{
				deleteContext.removeObject(key);
				preDelContext.setObjectDeleted(key);
			}
			insertContext.addObject(key, obj, state);
		}
		else if (state == ObjectStateDefinition.UPDATE)
		{
			// Updating a still-unsaved object keeps it an insert, now holding the latest object.
			// For example, NEW and then UPDATE leaves the key in the insert queue with state NEW
			// and no update queued.
			if (oldObjectState == ObjectStateDefinition.NEW)
			{
				insertContext.addObject(key, obj, ObjectStateDefinition.NEW);
				fixState = ObjectStateDefinition.NEW;
			}
			else
			{
				updateContext.addObject(key, obj, state);
			}
		}
		else if (state == ObjectStateDefinition.DELETED)
		{
			// Deleting an object that was only pending insert cancels the insert; unless it replaced
			// a pre-deleted row, nothing reaches the database and the state returns to NONE.
			if (oldObjectState == ObjectStateDefinition.NEW)
			{
				insertContext.removeObject(key);
				// The key replaced a pre-deleted row, so a delete is still queued for it.
				if (preDelContext.isObjectDeletedByKey(key))
				{
					deleteContext.addObject(key, obj, state);
				}
				else
				{
					fixState = ObjectStateDefinition.NONE;
				}
			}
			else if (holder != null && holder.getState() == ObjectStateDefinition.UPDATE)
			{
				// The queued update is dropped and replaced by a delete.
				updateContext.removeObject(key);
				deleteContext.addObject(key, obj, state);
			}
			else
			{
				deleteContext.addObject(key, obj, state);
			}
			// Runs in every delete branch.
			preDelContext.removeObject(key);
		}
		else if (state != ObjectStateDefinition.NONE)
		{
			throw new RuntimeException("非法的操作状态，程序异常！");
		}
		// The base gets the adjusted state, not the one passed in: UPDATE after NEW is stored as
		// NEW, and deleting a pending insert that replaced no row is stored as NONE.
		super.addObject(key, obj, fixState);
	}

	/**
	 * 设置对象为已删除，将对象从Session中删除。
	 * @param key 要删除的对象的标示
	 */
	public void setObjectDeleted(Key key)
	{
		// Unlike addObject with DELETED, this path records the key through setObjectDeleted rather
		// than storing the object in the delete queue.
		ObjectHolder holder = this.objectByKey.get(key);
		int oldObjectState = holder == null ? ObjectStateDefinition.NONE : holder.getState();
		// A pending insert is simply withdrawn; the object stays cached with state NONE and is not
		// marked deleted.
		if (oldObjectState == ObjectStateDefinition.NEW)
		{
			getInsertContext(key.getObjId()).removeObject(key);
			super.addObject(key, holder.getObject(), ObjectStateDefinition.NONE);
			return;
		}
		// The pending update is dropped so that only the delete is written.
		if (holder != null && holder.getState() == ObjectStateDefinition.UPDATE)
		{
			getUpdateContext(key.getObjId()).removeObject(key);
		}
		// The delete context keeps the deleted identity, which getIdentitiesToDelete later
		// returns.
		getDeleteContext(key.getObjId()).setObjectDeleted(key);
		super.setObjectDeleted(key);
	}

	/**
	 * 删除一个指定的对象
	 * @param key 要删除对象的标示
	 * @return 父类缓存中移除的对象
	 */
	public Object removeObject(Key key)
	{
		// Removes the key from all four queues and from the base cache, so nothing is written for
		// it.
		getPreDeleteContext(key.getObjId()).removeObject(key);
		getInsertContext(key.getObjId()).removeObject(key);
		getUpdateContext(key.getObjId()).removeObject(key);
		getDeleteContext(key.getObjId()).removeObject(key);
		return super.removeObject(key);
	}

	public Key createNewKey(ObjectDTO objectDescriptor, Object idValue)
	{
		return new ObjectKey(objectDescriptor, idValue);
	}

	/**
	 * The four context getters create and store an empty context the first time a class id is
	 * asked for.
	 */
	private SimpleObjectContext getPreDeleteContext(long objId)
	{
		SimpleObjectContext context = this.objectToPreDelete.get(objId);
		if (context == null)
		{
			context = new SimpleObjectContext();
			this.objectToPreDelete.put(objId, context);
		}
		return context;
	}

	private SimpleObjectContext getInsertContext(long objId)
	{
		SimpleObjectContext context = this.objectToInsert.get(objId);
		if (context == null)
		{
			context = new SimpleObjectContext();
			this.objectToInsert.put(objId, context);
		}
		return context;
	}

	private SimpleObjectContext getDeleteContext(long objId)
	{
		SimpleObjectContext context = this.objectToDelete.get(objId);
		if (context == null)
		{
			context = new SimpleObjectContext();
			this.objectToDelete.put(objId, context);
		}
		return context;
	}

	private SimpleObjectContext getUpdateContext(long objId)
	{
		SimpleObjectContext context = this.objectToUpdate.get(objId);
		if (context == null)
		{
			context = new SimpleObjectContext();
			this.objectToUpdate.put(objId, context);
		}
		return context;
	}

	/**
	 * True once a context exists for the class, even an empty one.
	 */
	public boolean isExistsPreDelete(ObjectDTO objectDescriptor)
	{
		return this.objectToPreDelete.containsKey(objectDescriptor.getObj_id());
	}

	public ObjectDTO[] getPreDeleteDescriptors()
	{
		return getDescriptor(this.objectToPreDelete);
	}

	public boolean isExistsInsert(ObjectDTO objectDescriptor)
	{
		return this.objectToInsert.containsKey(objectDescriptor.getObj_id());
	}

	public ObjectDTO[] getInsertDescriptors()
	{
		return getDescriptor(this.objectToInsert);
	}

	public boolean isExistsUpdate(ObjectDTO objectDescriptor)
	{
		return this.objectToUpdate.containsKey(objectDescriptor.getObj_id());
	}

	public ObjectDTO[] getUpdateDescriptors()
	{
		return getDescriptor(this.objectToUpdate);
	}

	public boolean isExistsDelete(ObjectDTO objectDescriptor)
	{
		return this.objectToDelete.containsKey(objectDescriptor.getObj_id());
	}

	public ObjectDTO[] getDeleteDescriptors()
	{
		return getDescriptor(this.objectToDelete);
	}

	/**
	 * Looks up each class id through ObjectUtil. The order follows the HashMap keys, so classes
	 * are written in no fixed order.
	 */
	private ObjectDTO[] getDescriptor(Map<Long, SimpleObjectContext> subContext)
	{
		Long[] objectIdentityArray = subContext.keySet().toArray(
				new Long[subContext.size()]);
		ObjectDTO[] descriptors = new ObjectDTO[subContext.size()];
		int index = 0;
		for (Long objectIdentity : objectIdentityArray)
		{
			descriptors[(index++)] = ObjectUtil.getObjectDesc(objectIdentity.longValue());
		}
		return descriptors;
	}

	public List<?> getIdentitiesToPreDelete(ObjectDTO objectDescriptor)
	{
		return getPreDeleteContext(objectDescriptor.getObj_id()).getIdentitiesDeleted();
	}

	public List<?> getObjectToInsert(ObjectDTO objectDescriptor)
	{
		return getInsertContext(objectDescriptor.getObj_id()).getList();
	}

	public List<?> getObjectToUpdate(ObjectDTO objectDescriptor)
	{
		return getUpdateContext(objectDescriptor.getObj_id()).getList();
	}

	public List<?> getIdentitiesToDelete(ObjectDTO objectDescriptor)
	{
		return getDeleteContext(objectDescriptor.getObj_id()).getIdentitiesDeleted();
	}

	/**
	 * Empties the queued contents but keeps the map entries, so the isExists checks stay true for
	 * classes seen before.
	 */
	public void turnToNormalState()
	{
		super.turnToNormalState();
		turnToNormalState(this.objectToPreDelete);
		turnToNormalState(this.objectToInsert);
		turnToNormalState(this.objectToUpdate);
		turnToNormalState(this.objectToDelete);
	}

	public void turnToNormalState(ObjectDTO objectDescriptor)
	{
		super.turnToNormalState(objectDescriptor);
		clear(this.objectToPreDelete, objectDescriptor);
		clear(this.objectToInsert, objectDescriptor);
		clear(this.objectToUpdate, objectDescriptor);
		clear(this.objectToDelete, objectDescriptor);
	}

	/**
	 * Unlike the getters, this creates no context when none exists.
	 */
	private void clear(Map<Long, SimpleObjectContext> contexts, ObjectDTO objectDescriptor)
	{
		SimpleObjectContext context = contexts.get(objectDescriptor.getObj_id());
		if (context != null)
		{
			context.clear();
		}
	}

	private void turnToNormalState(Map<Long, SimpleObjectContext> contexts)
	{
		Iterator<SimpleObjectContext> iterator = contexts.values().iterator();
		while (iterator.hasNext())
		{
			SimpleObjectContext context = iterator.next();
			context.clear();
		}
	}

	/**
	 * Serves as a plain per-class store for one queue and uses the same ObjectKey form as the
	 * outer context.
	 */
	class SimpleObjectContext extends AbstractObjectContext
	{
		public Key createNewKey(ObjectDTO objectDescriptor, Object idValue)
		{
			return new ObjectKey(objectDescriptor, idValue);
		}
	}
}
