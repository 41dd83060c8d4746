package grp.pt.database;

/*
 * Title: CyFrameWork Description: 初始化接口
 */
public interface Initable {
    /**
     * One-time setup hook called before the object is used.
     */
    public void init();
}
