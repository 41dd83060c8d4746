/*
 * Collects objects by key, with separate key sets marking each one for insert, update or delete.
 * An insert clears any earlier delete mark on the same key. Apart from clear, nothing else ever
 * removes a key from these sets; remove drops only the stored object.
 */
package grp.pt.database.db;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ObjectPersister<T>
{
	Map<Object, T> data = new HashMap<Object, T>();
	Set<Object> insertIds = new HashSet<Object>();
	Set<Object> updateIds = new HashSet<Object>();
	Set<Object> deleteIds = new HashSet<Object>();

	public void addObjectInsert(Object key, T value)
	{
		if (deleteIds.contains(key))
		{
			deleteIds.remove(key);
		}
		insertIds.add(key);
		data.put(key, value);
	}

	public void addObjectUpdate(Object key, T value)
	{
		updateIds.add(key);
		data.put(key, value);
	}

	public void addObjectDelete(Object key, T value)
	{
		deleteIds.add(key);
		data.put(key, value);
	}

	/**
	 * Marks the key for deletion without storing a value, so get may return null for it.
	 */
	public void addObjectDeleteKey(Object key)
	{
		deleteIds.add(key);
	}

	public T get(Object key)
	{
		return data.get(key);
	}

	public Object remove(Object key)
	{
		return data.remove(key);
	}

	public void clear()
	{
		data.clear();
		deleteIds.clear();
		insertIds.clear();
		updateIds.clear();
	}

}
