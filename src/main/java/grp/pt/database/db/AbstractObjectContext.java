/*
 * Caches objects by key together with a per-object state, remembers which keys were deleted, and
 * stores named lists as ordered lists of keys rather than object references. objectByKey holds
 * each object's holder, listByKey maps a list key to its member keys, and identityDeleted records
 * deletions that getObject and getList(Key) must hide. Because list members are resolved through
 * getObject, a deleted member silently drops out of a list. Adding a NEW object, removing one, or
 * resetting state discards cached lists, so callers must add those lists again afterwards.
 * Subclasses supply only createNewKey.
 */
package grp.pt.database.db;

import grp.pt.borm.model.ObjectDTO;
import grp.pt.database.ObjectUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

abstract public class AbstractObjectContext implements ObjectContext {
  protected Map<Key, ObjectHolder>  objectByKey  = new HashMap<Key, ObjectHolder>();
  protected Map<Key, List<Key>>     listByKey    = new HashMap<Key, List<Key>>();
  /**
   * Keys marked deleted; these hide an object even when its cached holder has another state.
   */
  protected Set<Key>                identityDeleted = new HashSet<Key>();

  public void clear() {
    objectByKey.clear();
    listByKey.clear();
    identityDeleted.clear();
  }

  /**
   * Entries are matched on the key's class name, unlike turnToNormalState(ObjectDTO), which
   * matches cached objects by obj_id.
   */
  public void clear(ObjectDTO objectDescriptor) {
    String className = objectDescriptor.getClass_name();
    clear(objectByKey, className);
    clear(listByKey, className);
    // Keys are copied to an array first so that removal does not disturb the set being walked.
    Object[] keys = identityDeleted.toArray();
    for ( int i = 0; i < keys.length; i++ ) {
      if ( ((Key)keys[i]).getClassName().equals(className) ) {
        identityDeleted.remove(keys[i]);
      }
    }
  }

  public boolean isObjectDeletedByKey(Key key){
    return identityDeleted.contains(key);
  }

  public List<?> getList() {
    Collection<ObjectHolder> holders = objectByKey.values();
    List<Object> returnObjects = new ArrayList<Object>(holders.size());

    // state 3 means deleted
    for ( ObjectHolder holder:holders ) {
      if ( holder.getState() != ObjectStateDefinition.DELETED ) {
        returnObjects.add(holder.getObject());
      }
    }

    return returnObjects;
  }

  /**
   * Returns the identity values of all deleted keys in the set's iteration order, with no
   * filtering by class.
   */
  public List<?> getIdentitiesDeleted() {
    List<Object> identities = new ArrayList<Object>(identityDeleted.size()) ;
    Iterator<Key> iterator = identityDeleted.iterator();
    while (iterator.hasNext()) {
      identities.add(iterator.next().getIdentity());
    }
    return identities;
  }

  private void clear(Map<?, ?> mapOfKey, String className) {
    Object[] keys = mapOfKey.keySet().toArray();
    for ( int i = 0; i < keys.length; i++ ) {
      if ( ((Key)keys[i]).getClassName().equals(className) ) {
        mapOfKey.remove(keys[i]);
      }
    }
  }

  /**
   * Returns null when no list was stored under this key, as distinct from an empty list; members
   * that are now deleted or missing are skipped.
   */
  public <T> List<T> getList(Key identity) {
    List<Key> keys = listByKey.get(identity);
    if (keys == null) return null;

    List<T> result = new ArrayList<T>(keys.size());
    for (Key key : keys) {
      Object existsObject = getObject(key);
      if (existsObject != null) {
        result.add((T) existsObject);
      }
    }

    return result;
  }

  /**
   * Null elements are skipped. Each object is cached first and the key list is stored only after
   * the loop. This order matters because adding a NEW object clears every list of the same obj_id,
   * so storing the list earlier would let later elements wipe it. With a null listKey the objects
   * are cached but no list is recorded.
   */
  public void addList(ObjectDTO objectDescriptor, Key listKey, List listToAdd, int state){
    List<Key> keysToAdd = new ArrayList<Key>(listToAdd.size());

    for (Object object: listToAdd) {
      if (object == null) continue;

      Object idValue = ObjectUtil.getObjectIdValue(objectDescriptor,object);
      Key key = createNewKey(objectDescriptor,idValue);
      addObject(key, object, state);
      keysToAdd.add(key);
    }

    if (listKey != null) {
      listByKey.put(listKey,keysToAdd);
    }
  }

  public Object getObject(Key key) {
    ObjectHolder holder = objectByKey.get(key);
    // An object is hidden if its holder is DELETED or if its key is in identityDeleted.
    return (holder == null || holder.IsDeleted() || identityDeleted.contains(key)) ? null : holder.getObject();
  }

  /**
   * Called with a NEW object's obj_id; it drops every cached list whose list key has that obj_id.
   */
  private void clearListKey(long objId) {
    Iterator<Key> it = listByKey.keySet().iterator();
    List<Key> keyToDelete = new ArrayList<Key>();
    while ( it.hasNext() ) {
      Key key = it.next();
      if ( key.getObjId() == objId ) keyToDelete.add(key);
    }

    for ( Key key : keyToDelete ) {
      listByKey.remove(key);
    }
  }

  // state 1 is insert, state 3 is delete
  public void addObject(Key key, Object obj, int state) {
    ObjectHolder holder = objectByKey.get(key);
    // Adding a previously deleted key again with any non-deleted state revives it by lifting the
    // deletion mark.
    if ( (holder != null && holder.IsDeleted()) || identityDeleted.contains(key) ) {
      if (state != ObjectStateDefinition.DELETED) identityDeleted.remove(key);
    }

    if (state == ObjectStateDefinition.DELETED) identityDeleted.add(key);
    if (state == ObjectStateDefinition.NEW) clearListKey(key.getObjId());
    objectByKey.put(key, new ObjectHolder(obj,state));
  }

  public void setObjectDeleted(Key key) {
    ObjectHolder holder = objectByKey.get(key);
    // The key is marked deleted even if no holder is cached, so only a later addObject with a
    // non-deleted state makes it visible again.
    if (holder != null) holder.setState(3);
    identityDeleted.add(key);
  }

  public Object removeObject(Key key) {
    identityDeleted.remove(key);
    // Every cached list is dropped, not only lists that contain this key, so getList(Key) returns
    // null until the lists are added again.
    listByKey.clear();
    return objectByKey.remove(key);
  }

  /**
   * Resets every holder to state 0 and forgets all lists and deletion marks, so holders that were
   * DELETED stay cached and become visible again through getObject.
   */
  public void turnToNormalState() {
    for (Iterator<ObjectHolder> it = objectByKey.values().iterator(); it.hasNext();) {
      ObjectHolder holder = it.next();
      holder.setState(0);
    }

    // clear the list
    listByKey.clear();
    // reset the deleted identity list
    identityDeleted.clear();
  }

  public void turnToNormalState(ObjectDTO objectDescriptor) {
    for (Iterator<Key> it = objectByKey.keySet().iterator(); it.hasNext();) {
      Key key = it.next();
      // Holders are chosen by obj_id here, while the lists and deletion marks below are chosen by
      // class name.
      if ( key.getObjId() == objectDescriptor.getObj_id() ) {
        ObjectHolder holder = objectByKey.get(key);
        holder.setState(0);
      }
    }

    // clear the list
    String className = objectDescriptor.getClass_name();
    clear(listByKey, className);
    // reset the deleted identity list
    Object[] keys = identityDeleted.toArray();
    for ( int i = 0; i < keys.length; i++ ) {
      if ( ((Key)keys[i]).getClassName().equals(className) ) {
        identityDeleted.remove(keys[i]);
      }
    }
  }

  abstract public Key createNewKey(ObjectDTO objectDescriptor, Object identity);

}
