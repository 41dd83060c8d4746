/*
 * A serializable record that links an id and a ratype_id to four more ids, md1_id through md4_id.
 * Each is a primitive long that reads 0 until it is set.
 */
package grp.pt.report.model;

import java.io.Serializable;

public class RaTypeDetail implements Serializable {

	private static final long serialVersionUID = 4853894973413086209L;
	private long id;
	private long ratype_id;
	/**
	 * The four md ids are independent slots with no ordering or uniqueness check; setting one
	 * leaves the others unchanged.
	 */
	private long md1_id;
	private long md2_id;
	private long md3_id;
	private long md4_id;	
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getRatype_id() {
		return ratype_id;
	}
	public void setRatype_id(long ratypeId) {
		ratype_id = ratypeId;
	}
	public long getMd1_id() {
		return md1_id;
	}
	public void setMd1_id(long md1Id) {
		md1_id = md1Id;
	}
	public long getMd2_id() {
		return md2_id;
	}
	public void setMd2_id(long md2Id) {
		md2_id = md2Id;
	}
	public long getMd3_id() {
		return md3_id;
	}
	public void setMd3_id(long md3Id) {
		md3_id = md3Id;
	}
	public long getMd4_id() {
		return md4_id;
	}
	public void setMd4_id(long md4Id) {
		md4_id = md4Id;
	}
	
	
	
	
	
}
