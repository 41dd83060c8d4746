/*
 * Declares five report operations. Each takes a Session and may throw any checked Exception, so
 * callers must handle or rethrow it. Add and edit take a ReportAll aggregate, and add returns a
 * ReportMaster. Removal and full lookup take a primitive long report id.
 */
package grp.pt.fillreport.ibs;

import grp.pt.fillreport.model.ReportAll;
import grp.pt.fillreport.model.ReportMaster;
import grp.pt.util.model.Session;

import java.util.List;

public interface IFillReportService {
	/*************************************查询报表集合***************************/
	public List<ReportMaster> getAllReports( Session session ) throws Exception;
	/*************************************新增报表维护***************************/
	public ReportMaster addReport(Session session, ReportAll reportAll )throws Exception;
	/*************************************修改报表维护***************************/
	public void editReport(Session session, ReportAll reportAll )throws Exception;
	/*************************************删除报表维护***************************/
	public void removeReport(Session session, long reportId)throws Exception;
	/*************************************报表维护信息全部查询*******************/
	public ReportAll getReportAll(Session session, long reportId ) throws Exception;
}
