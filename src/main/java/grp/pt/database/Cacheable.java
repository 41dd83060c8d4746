package grp.pt.database;

/*
 * Title: CyFrameWork Description: 可缓存对象接口
 */
public interface Cacheable extends Initable {
    /**
     * Identifier under which this object is cached.
     */
    long getId();

}
