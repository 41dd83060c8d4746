/*
 * Adds separate primary-key and index DDL text to the inherited name and object DDL, so a table's
 * definition is carried as three strings.
 */
package grp.pt.report.model;

import java.io.Serializable;

public class TableDDLInfo extends SyncObjectDDLInfo implements Serializable{
	
	private String primaryKeyDLL ;
	private String indexesDLL ;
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
