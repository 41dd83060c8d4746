package grp.pt.database.db;

/**
 * Identity of a cached object: class name, obj_id and identity value.
 */
public interface Key {

  public String getClassName();

  public long getObjId();

  /**
   * Return the PTObject's identity attribute value.
   *
   */
  public Object getIdentity();

}
