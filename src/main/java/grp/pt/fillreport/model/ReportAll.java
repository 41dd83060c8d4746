/*
 * Bundles one report's master record, its file record and its lists of groups, columns and cells
 * into a single Serializable object. This is the shape the service interface takes for adding and
 * editing and returns from full lookup. Every field starts null, and nothing is checked.
 */
package grp.pt.fillreport.model;

import java.io.Serializable;
import java.util.List;

/**
 * 报表信息合成类
 * 
 *
 */
public class ReportAll implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private ReportMaster rpMaster;
    private ReportFile rpFile;
    private List<ReportGroup> rpGroupList;
    private List<ReportColumn> rpColumnList;
    private List<ReportCell> rpCellList;
	
	public ReportMaster getRpMaster() {
		return rpMaster;
	}
	public void setRpMaster(ReportMaster rpMaster) {
		this.rpMaster = rpMaster;
	}
	public ReportFile getRpFile() {
		return rpFile;
	}
	public void setRpFile(ReportFile rpFile) {
		this.rpFile = rpFile;
	}
	public List<ReportGroup> getRpGroupList() {
		return rpGroupList;
	}
	/**
	 * Each list setter keeps the caller's list reference itself, so later changes to that list
	 * show through the getter.
	 */
	public void setRpGroupList(List<ReportGroup> rpGroupList) {
		this.rpGroupList = rpGroupList;
	}
	public List<ReportColumn> getRpColumnList() {
		return rpColumnList;
	}
	public void setRpColumnList(List<ReportColumn> rpColumnList) {
		this.rpColumnList = rpColumnList;
	}
	public List<ReportCell> getRpCellList() {
		return rpCellList;
	}
	public void setRpCellList(List<ReportCell> rpCellList) {
		this.rpCellList = rpCellList;
	}
	
}
