/*
 * Serves report definitions to UI tables and charts by report code. All three public methods take
 * the same path. They reject a null or empty code and return from ReportCache when a parser is
 * already stored. Otherwise they read the text from a .report file in the report directory under
 * the servlet path, or from the injected IReportService when no such file exists. They then parse
 * it, cache the parser under the code and return the requested part. The cache key is only the
 * code, so whichever method loads a report first fills the entry the other two reuse.
 */
package grp.pt.pb.report.impl;

import grp.pt.common.GapServlet;
import grp.pt.pb.cache.ReportCache;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.report.QueryCondition;
import grp.pt.pb.report.ReportParser;
import grp.pt.pb.report.ReportService;
import grp.pt.report.IReportService;
import grp.pt.report.model.ReportDTO;
import grp.pt.util.PlatformUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 类名称：用于界面表格、图形化报表服务实现类
 * 
 */
public class ReportServiceImpl implements ReportService {
	private static Logger log = Logger.getLogger(ReportServiceImpl.class);
	
	// 报表数据获取接口
	private IReportService reportService = null;
	
	public IReportService getReportService() {
		return reportService;
	}
	
	public void setReportService(IReportService reportService) {
		this.reportService = reportService;
	}

	/**
	 * 获取报表目录下的报表文件，不在报表目录下时返回null
	 */
	private static File getReportFile(String reportCode) throws IOException {
		File baseDir = new File(GapServlet.PATH + "/report").getCanonicalFile();
		File reportFile = new File(baseDir, reportCode + ".report").getCanonicalFile();
		// Both paths are canonicalized so "." and ".." segments are resolved before the prefix
		// test: code "daily" gives base/daily.report, while "../x" resolves outside the base and
		// yields null. The trailing separator keeps a sibling directory such as "report2" from
		// passing the "report" prefix check.
		if (!reportFile.getPath().startsWith(baseDir.getPath() + File.separator)) {
			return null;
		}
		return reportFile;
	}

	@Override
	public String loadReport(String reportCode) throws Exception {
		if (reportCode == null || "".equals(reportCode)) {
			throw new PbException("报表名称为空");
		}
		
		// A cached parser skips all file and store access.
		ReportParser rp = ReportCache.get(reportCode);
		if (rp != null) {
			return rp.getReport();
		}
		
		String content = null;
		try {
			File reportFile = getReportFile(reportCode);
			if (reportFile != null && reportFile.exists()) {
				// File content is always decoded as UTF-8.
				content = new String(PlatformUtils.convertFileToBytes(reportFile), "utf-8");
			} else {
				// Reached both when the file is absent and when the code resolves outside the
				// report directory; the first argument is passed as null.
				ReportDTO reportDTO = reportService.loadReportByCode(null, reportCode);
				if (reportDTO == null) {
					throw new Exception("报表【" + reportCode + "】不存在！");
				}
				content = reportDTO.getContent();
			}
			
			rp = new ReportParser(content);
			ReportCache.put(reportCode, rp);
			
			return rp.getReport();
		} catch (Exception e) {
			log.error("加载报表失败原因：", e);
			// Only the message is carried on; the cause and stack trace remain only in the log
			// entry. The empty-code PbException is thrown before the try, so it reaches callers
			// unwrapped.
			throw new Exception(e.getMessage());
		}
	}

	@Override
	public String getReportExecuteSql(String reportCode, Map<String, String> whereMap) throws Exception {
		if (reportCode == null || "".equals(reportCode)) {
			throw new PbException("报表名称为空");
		}
		
		ReportParser rp = ReportCache.get(reportCode);
		if (rp != null) {
			return rp.getExecuteSql(whereMap);
		}
		
		String content = null;
		try {
			File reportFile = getReportFile(reportCode);
			if (reportFile != null && reportFile.exists()) {
				content = new String(PlatformUtils.convertFileToBytes(reportFile), "utf-8");
			} else {
				ReportDTO reportDTO = reportService.loadReportByCode(null, reportCode);
				if (reportDTO == null) {
					throw new Exception("报表【" + reportCode + "】不存在！");
				}
				content = reportDTO.getContent();
			}
			
			rp = new ReportParser(content);
			ReportCache.put(reportCode, rp);
			
			return rp.getExecuteSql(whereMap);			
		} catch (Exception e) {
			log.error("加载报表失败原因：", e);
			throw new Exception(e.getMessage());
		}
	}
	
	@Override
	public List<QueryCondition> loadConditionsByReportCode(String reportCode) throws Exception {
		if (reportCode == null || "".equals(reportCode)) {
			throw new PbException("报表名称为空");
		}
		
		ReportParser rp = ReportCache.get(reportCode);
		if (rp != null) {
			return rp.getConditionList();
		}
		
		String content = null;
		try {
			File reportFile = getReportFile(reportCode);
			if (reportFile != null && reportFile.exists()) {
				content = new String(PlatformUtils.convertFileToBytes(reportFile), "utf-8");
			} else {
				ReportDTO reportDTO = reportService.loadReportByCode(null, reportCode);
				if (reportDTO == null) {
					throw new Exception("报表【" + reportCode + "】不存在！");
				}
				content = reportDTO.getContent();
			}
			
			rp = new ReportParser(content);
			ReportCache.put(reportCode, rp);
			
			return rp.getConditionList();
		} catch (Exception e) {
			log.error("加载报表失败原因：", e);
			throw new Exception(e.getMessage());
		}
	}
}
