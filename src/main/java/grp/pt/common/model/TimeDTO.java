package grp.pt.common.model;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Carries two timestamps, systime and businesstime, set and read separately with no link or check
 * between them.
 */
public class TimeDTO implements Serializable {
	private static final long serialVersionUID = 1560325121434473312L;
	private Timestamp systime;
	private Timestamp businesstime;
	public Timestamp getBusinesstime() {
		return businesstime;
	}
	public void setBusinesstime(Timestamp businesstime) {
		this.businesstime = businesstime;
	}
	public Timestamp getSystime() {
		return systime;
	}
	public void setSystime(Timestamp systime) {
		this.systime = systime;
	}
}
