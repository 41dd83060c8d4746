/*
 * Reads, inserts and deletes workflow event definitions in a single event table through an
 * injected BaseDAO. Lookups and deletes work by event_id, and setBaseDAO must be called before any
 * other method.
 */
package grp.pt.workflow.dao;

import grp.pt.util.BaseDAO;
import grp.pt.workflow.dao.mapper.WfEventMapper;
import grp.pt.workflow.model.WfEventDTO;

import java.util.List;

/**
 * 工作流事件DAO实现
 * <p/>
 */
public class WorkflowEventDAO {

  //数据库表名定义
  private static String TABLE_PROCESS_EVENT = "GAP_WF_EVENT";

  /**
   * Used through the private getter by every query; it stays null until setBaseDAO is called.
   */
  private BaseDAO baseDAO;

  /**
   * 查询所有事件信息
   *
   * @return
   */
  public List findAllEvents() {
    String sql = "select e.* from " + TABLE_PROCESS_EVENT + " e";
    return getBaseDAO().queryForList(sql, new WfEventMapper());
  }

  /**
   * 根据事件主键查询事件信息
   *
   * @param eventId
   * @return
   */
  public WfEventDTO findEventById(long eventId) {
    // Stays null when no row matches, so callers receive null rather than an exception for an
    // unknown id.
    WfEventDTO _wfEvent = null;
    String sql = "select e.* from " + TABLE_PROCESS_EVENT + " e " +
        "where e.event_id=?";
    List eventList = getBaseDAO().queryForList(sql, new Object[]{eventId}, new WfEventMapper());
    if (null != eventList && eventList.size() > 0) {
      // Only the first row is used if the query returns several.
      _wfEvent = (WfEventDTO) eventList.get(0);
    }
    return _wfEvent;
  }

  /**
   * 新增一条工作流事件定义
   *
   * @param eventInfo
   */
  public void insertWfEvent(WfEventDTO eventInfo) {
    String sql = "insert into " + TABLE_PROCESS_EVENT + "(event_id,event_name,event_class,event_type,event_remark) values(?,?,?,?,?)";
    // The five values follow the column order event_id, event_name, event_class, event_type,
    // event_remark.
    getBaseDAO().execute(sql,
        new Object[]{eventInfo.getEventId(),
            eventInfo.getEventName(),
            eventInfo.getEventClass(),
            eventInfo.getEventType(),
            eventInfo.getEventRemark()});
  }

  /**
   * 根据事件主键删除事件信息
   *
   * @param eventId 事件主键
   */
  public void deleteEventById(long eventId) {
    String sql = "delete from " + TABLE_PROCESS_EVENT + " where event_id=?";
    getBaseDAO().execute(sql, new Object[]{eventId});
  }

  /**
   * @return the baseDAO
   */
  private BaseDAO getBaseDAO() {
    return baseDAO;
  }

  /**
   * @param baseDAO the baseDAO to set
   */
  public void setBaseDAO(BaseDAO baseDAO) {
    this.baseDAO = baseDAO;
  }
}
