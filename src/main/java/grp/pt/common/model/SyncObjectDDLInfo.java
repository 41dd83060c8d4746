/*
 * Serializable name/DDL-text pair; TableDDLInfo and ViewDDLInfo extend it, and it declares no
 * serialVersionUID.
 */
package grp.pt.common.model;

import java.io.Serializable;

public class SyncObjectDDLInfo  implements Serializable{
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
