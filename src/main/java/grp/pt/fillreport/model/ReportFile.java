/*
 * Carries one report's attached file: the report id, a file name, the raw file bytes, a source
 * file path and a page index kept as a String. It is a Serializable bean with no checks.
 */
package grp.pt.fillreport.model;

import java.io.Serializable;

/**
 * 多维报表固定报表说明书信息类
 * 
 *
 */
public class ReportFile implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * 多维报表id
	 */
	private long report_id;
	/**
	 * 文件名称
	 */
	private String file_name;
	/**
	 * 文件内容(二进制)
	 */
	private byte[] file_cont;
	/**
	 * 报表来源文件路径
	 */
	private String source_file;
	/**
	 * 报表来源文件页码索引
	 */
	private String source_pageindex;
	
	public long getReport_id() {
		return report_id;
	}
	public void setReport_id(long report_id) {
		this.report_id = report_id;
	}
	public String getFile_name() {
		return file_name;
	}
	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}
	public String getSource_file() {
		return source_file;
	}
	public void setSource_file(String source_file) {
		this.source_file = source_file;
	}
	public String getSource_pageindex() {
		return source_pageindex;
	}
	public void setSource_pageindex(String source_pageindex) {
		this.source_pageindex = source_pageindex;
	}
	/**
	 * The getter returns the stored array and the setter keeps the caller's array, so writing into
	 * either changes the held content. The bytes also travel whenever the object is serialized.
	 */
	public byte[] getFile_cont() {
		return file_cont;
	}
	public void setFile_cont(byte[] file_cont) {
		this.file_cont = file_cont;
	}
	
}
