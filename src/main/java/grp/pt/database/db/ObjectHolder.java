/*
 * Pairs a cached object with its integer state. The constructor stores any state without checking
 * it, while setState rejects values outside 0 to 3 with a DataAccessorException, and IsDeleted
 * compares the state against DELETED.
 */
package grp.pt.database.db;

import grp.pt.database.DataAccessorException;

public class ObjectHolder implements ObjectStateDefinition {
  private Object object;

  private int state ;
  
  protected ObjectHolder (Object object,int state) {
    this.object = object;
    this.state  = state;
  }

  public void setObject(Object object) {
    this.object = object;
  }
  
  // valid states are 0..3, 3 meaning deleted
  public void setState(int state) {
    if( state < 0 || state > 3 ) throw new DataAccessorException("对象状态不正确！");
    this.state = state;
  }

  public Object getObject() {
    return this.object;
  }
  public int getState() {
    return state;
  }

  public boolean IsDeleted() {
    return this.state == DELETED;
  }
}
