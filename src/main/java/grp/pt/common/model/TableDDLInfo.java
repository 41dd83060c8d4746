package grp.pt.common.model;

import java.io.Serializable;

/**
 * Adds primary-key and index DDL strings to the inherited name and object DDL, all set
 * independently.
 */
public class TableDDLInfo extends SyncObjectDDLInfo implements Serializable{
	private String primaryKeyDLL;
	private String indexesDLL;
	public String getIndexesDLL() {
		return indexesDLL;
	}
	public void setIndexesDLL(String indexesDLL) {
		this.indexesDLL = indexesDLL;
	}
	public String getPrimaryKeyDLL() {
		return primaryKeyDLL;
	}
	public void setPrimaryKeyDLL(String primaryKeyDLL) {
		this.primaryKeyDLL = primaryKeyDLL;
	}
}
