/*
 * Serializable data holder placing one object, by obj_id, on a page, by page_id, as a rectangle
 * given by two corner points (left_x, left_y) and (right_x, right_y), with only getters and
 * setters.
 */
package grp.pt.borm.model;

import java.io.Serializable;

public class ObjectPointDTO implements Serializable{

    private static final long serialVersionUID = -9087586503764300777L;
    private long page_id;
    private long obj_id;
    /**
     * Coordinates are plain longs and no ordering between the two corners is enforced; a left
     * corner may be stored to the right of the right corner.
     */
    private long left_x;
    private long left_y;
    private long right_x;
    private long right_y;

    public long getPage_id() {
        return page_id;
    }
    public void setPage_id(long page_id) {
        this.page_id = page_id;
    }
    public long getObj_id() {
        return obj_id;
    }
    public void setObj_id(long obj_id) {
        this.obj_id = obj_id;
    }
    public long getLeft_x() {
        return left_x;
    }
    public void setLeft_x(long left_x) {
        this.left_x = left_x;
    }
    public long getLeft_y() {
        return left_y;
    }
    public void setLeft_y(long left_y) {
        this.left_y = left_y;
    }
    public long getRight_x() {
        return right_x;
    }
    public void setRight_x(long right_x) {
        this.right_x = right_x;
    }
    public long getRight_y() {
        return right_y;
    }
    public void setRight_y(long right_y) {
        this.right_y = right_y;
    }



}
