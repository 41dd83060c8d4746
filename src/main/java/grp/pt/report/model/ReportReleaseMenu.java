/*
 * Bundles a ReportDTO, a MenuGroup and a list of Menu entries into one serializable value. The
 * three references are stored as given, with no copying or null checks.
 */
package grp.pt.report.model;

import grp.pt.common.model.Menu;
import grp.pt.common.model.MenuGroup;

import java.io.Serializable;
import java.util.List;

public class ReportReleaseMenu implements  Serializable{
	private static final long serialVersionUID = -8399179247455383498L;
	private ReportDTO rReportDto;
	private MenuGroup rMenuGroup;
	/**
	 * The caller's list reference itself is stored, so later changes to that list show through
	 * getrMenulist.
	 */
	private List<Menu> rMenulist;
	


	public ReportDTO getrReportDto() {
		return rReportDto;
	}

	public void setrReportDto(ReportDTO rReportDto) {
		this.rReportDto = rReportDto;
	}

	public MenuGroup getrMenuGroup() {
		return rMenuGroup;
	}

	public void setrMenuGroup(MenuGroup rMenuGroup) {
		this.rMenuGroup = rMenuGroup;
	}

	public List<Menu> getrMenulist() {
		return rMenulist;
	}

	public void setrMenulist(List<Menu> rMenulist) {
		this.rMenulist = rMenulist;
	}
	
}
