/*
 * Identifies a cached object by its identity value and its type's obj_id; the class name is
 * carried along for display and for filtering by class.
 */
package grp.pt.database.db;

import grp.pt.borm.model.ObjectDTO;

public class ObjectKey implements Key {
  private Object identity;
  private long objId ;
  private String className ;
  private int hashCode;

  /**
   * identity must be non-null, because the hash code computed here calls identity.hashCode().
   */
  public ObjectKey (ObjectDTO objectDescriptor,Object identity) {
    this.identity     = identity;
    this.objId        = objectDescriptor.getObj_id();
    this.className    = objectDescriptor.getClass_name();
    // The hash is computed once, since neither identity nor objId is reassigned after
    // construction.
    hashCode = generateHashCode();
  }

  private int generateHashCode() {
    int result = 17;
    result = 37 * result + identity.hashCode();
    result = 37 * result + (int)objId;

    return result;
  }

  public Object getIdentity(){return identity;}
  public long   getObjId(){return this.objId;}
  public String getClassName(){return this.className;}

  public boolean equals(Object other) {
    if (!(other instanceof ObjectKey)) return false;
    ObjectKey otherKey = (ObjectKey) other;
    // className is ignored, so keys of two types that share obj_id and identity are equal; this
    // agrees with the hash, which uses the same two values.
    return this.identity.equals(otherKey.identity) && this.objId == otherKey.objId;
  }
  public int hashCode() {
    return hashCode;
  }
  public String toString() {
    StringBuffer sBuffer = new StringBuffer();
    sBuffer.append("ObjectKey[").append(className).append("$id=").append(this.identity).append("]");
    return sBuffer.toString();
  }
}
