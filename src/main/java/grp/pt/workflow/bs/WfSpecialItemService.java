/*
 * Lists and counts a user's done and undone workflow items for a menu. Each list method first asks
 * the data-right service for an SQL filter fragment. It passes that fragment with the session and
 * menu id to the workflow item DAO. The two sum methods call the list methods and return the list
 * size. The DAO and the data-right service are either injected by setters or looked up once
 * through BeanContextFactory on first use.
 */
package grp.pt.workflow.bs;

import grp.pt.common.IDataRightService;
import grp.pt.common.model.SqlParaDTO;
import grp.pt.util.BeanContextFactory;
import grp.pt.util.model.Session;
import grp.pt.workflow.IWfSpecialItemService;
import grp.pt.workflow.dao.WorkflowItemDAO;
import grp.pt.workflow.model.UserTaskInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class WfSpecialItemService implements IWfSpecialItemService{
	private static final Logger log = Logger.getLogger(WfSpecialItemService.class.getName());
	private WorkflowItemDAO itemDao;
	private IDataRightService dataRightService;
	/**
	 * The count is the size of the list from getDoneWorkItems, so it has the same data-right
	 * filter. A null list gives 0, and a data-right failure also gives 0, because that path
	 * returns an empty list.
	 */
	public int getSumOfDoneWorkItem(Session userSession, long menuId) {
		List<UserTaskInfo> menuItems =getDoneWorkItems(userSession,menuId);
		if(log.isInfoEnabled()){
			log.info("execute WorkflowItemService.getSumOfDoneWorkItem("+menuId+")");
		}
		if (menuItems != null) {
			return menuItems.size();
		}
		return 0;		
	}

	/**
	 * Counts the same way as getSumOfDoneWorkItem, but over getUndoWorkItems; here the log line is
	 * written only when the list is null.
	 */
	public int getSumOfUndoWorkItem(Session userSession, long menuId) {
		List<UserTaskInfo> menuItems = getUndoWorkItems(userSession,menuId);
		if(menuItems != null)
			return menuItems.size();
		else {
			if(log.isInfoEnabled()){
				log.info("execute WorkflowItemService.getSumOfUndoWorkItem("+menuId+")");
			}
			return 0;	          
		}

	}

	public List<UserTaskInfo> getDoneWorkItems(Session userSession, long menuId) {
		List<UserTaskInfo> menuItems = new ArrayList<UserTaskInfo>();
		// If the data-right lookup fails the exception is printed and an empty list is returned
		// without calling the DAO.
		String dataRightSql = "";
		try {
			// The right filter is requested for table alias "t", and its SQL text is passed
			// unchanged to the DAO.
			SqlParaDTO sqlPara = getDataRightService().getUserRightSqlByTableName(userSession, "", "t");
			dataRightSql = sqlPara.getSql();
		} catch (Exception ex) {
			ex.printStackTrace();
			return menuItems;
		}
		// The DAO result replaces the empty list and is returned as it comes, which is why both
		// sum methods check for null.
		menuItems = getItemDao().findDoneWorkItems(userSession, menuId, dataRightSql);
		if(log.isInfoEnabled()){
			log.info("execute WorkflowItemService.getDoneWorkItems("+menuId+")");
		}
		return menuItems;
	}

	public List<UserTaskInfo> getUndoWorkItems(Session userSession, long menuId) {
		// Mirrors getDoneWorkItems: on a data-right failure it prints the stack trace and returns
		// an empty list, otherwise it returns the DAO's undone items for menuId under the same
		// filter.
		List<UserTaskInfo> menuItems = new ArrayList<UserTaskInfo>();
		String dataRightSql = "";
		try {
			SqlParaDTO sqlPara = getDataRightService().getUserRightSqlByTableName(userSession, "", "t");
			dataRightSql = sqlPara.getSql();
		} catch (Exception ex) {
			ex.printStackTrace();
			return menuItems;
		}
		menuItems = getItemDao().findUndoWorkItems(userSession, menuId, dataRightSql);
		if(log.isInfoEnabled()){
			log.info("execute WorkflowItemService.getUndoWorkItems("+menuId+")");
		}
		return menuItems;
	}
	
	/**
	 * Looks up the bean "gap.workflowItemDao" only while no DAO has been set, then caches it in
	 * the field so later calls reuse it.
	 */
	public WorkflowItemDAO getItemDao() {
		if(itemDao == null)
			itemDao =(WorkflowItemDAO)BeanContextFactory.getInstance().getBean("gap.workflowItemDao");
		return itemDao;
	}

	public void setItemDao(WorkflowItemDAO itemDao) {
		this.itemDao = itemDao;
	}

	/**
	 * Same lazy lookup-and-cache as getItemDao, for the data-right service bean.
	 */
	public IDataRightService getDataRightService() {
		if(dataRightService == null)
			dataRightService =(IDataRightService)BeanContextFactory.getInstance().getBean("gap.dataRightSerivce");
		return dataRightService;
	}

	public void setDataRightService(IDataRightService dataRightService) {
		this.dataRightService = dataRightService;
	}

}
