/*
 * Describes one registered change listener: its id, display name, the bean name of the listening
 * class, the last operation time and a remark, all held as plain strings.
 */
package grp.pt.pb.common.model;

public class ObserverDTO {

    /**唯一监听id*/
    private String change_observer_id;
    
    /**中文名*/
    private String observer_name;
    
    /**监听类*/
    private String bean_name;
    
    /**最近操作时间*/
    private String last_op_date;
    
    /**备注*/
    private String remark;

    public String getChange_observer_id() {
        return change_observer_id;
    }

    public void setChange_observer_id(String changeObserverId) {
        change_observer_id = changeObserverId;
    }

    public String getObserver_name() {
        return observer_name;
    }

    public void setObserver_name(String observerName) {
        observer_name = observerName;
    }

    /**
     * Holds a bean name as text only; nothing here resolves it to an object.
     */
    public String getBean_name() {
        return bean_name;
    }

    public void setBean_name(String beanName) {
        bean_name = beanName;
    }

    /**
     * Returns the time as a string; this class neither parses it nor fixes its format.
     */
    public String getLast_op_date() {
        return last_op_date;
    }

    public void setLast_op_date(String lastOpDate) {
        last_op_date = lastOpDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
