/*
 * Declares a cache of objects and of named object lists, both addressed by Key, where each stored
 * object carries an integer state and the deleted keys can be listed.
 */
package grp.pt.database.db;

import grp.pt.borm.model.ObjectDTO;

import java.util.List;

public interface ObjectContext {
  public void clear();

  public void clear(ObjectDTO objectDescriptor);

  public List<?> getIdentitiesDeleted();

  public List<?> getList();
  public <T> List<T> getList(Key identity);

  public void addList(ObjectDTO objectDescriptor,Key key, List value,int state) ;

  public Object getObject(Key key);

  public void addObject(Key key, Object value,int state);

  public void setObjectDeleted(Key key);

  public Object removeObject(Key key);

}
