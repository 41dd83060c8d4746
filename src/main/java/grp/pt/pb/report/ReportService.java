package grp.pt.pb.report;

import java.util.List;
import java.util.Map;

public interface ReportService {
	
	/**
	 * 根据报表代码获得报表
	 * @param reportCode
	 * @return
	 * @throws Exception
	 */
	public String loadReport(String reportCode) throws Exception;
	
	/**
	 * 根据报表编码获得自定义条件列表
	 * @param reportCode
	 * @return
	 */
	public List<QueryCondition> loadConditionsByReportCode(String reportCode) throws Exception;
	
	/**
	 * whereMap holds condition values keyed by parameter name; a null or empty map is allowed.
	 */
	public String getReportExecuteSql(String reportCode, Map<String, String> whereMap) throws Exception;
}
