/*
 * A base holder that pairs a database object's name with its DDL text; TableDDLInfo and
 * ViewDDLInfo extend it.
 */
package grp.pt.report.model;

import java.io.Serializable;

public class SyncObjectDDLInfo implements Serializable {
	
	private String name;
    private String objectDDL;

	public String getObjectDDL() {
		return objectDDL;
	}

	public void setObjectDDL(String objectDDL) {
		this.objectDDL = objectDDL;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
