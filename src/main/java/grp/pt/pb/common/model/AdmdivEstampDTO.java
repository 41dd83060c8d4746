/*
 * Pairs an admdiv code with two string lists, stamp positions and stamp infos, in a serializable
 * bean; both lists are stored and returned by reference.
 */
package grp.pt.pb.common.model;

import java.io.Serializable;
import java.util.List;

public class AdmdivEstampDTO implements Serializable {
	
	private static final long serialVersionUID = -6658776305765451811L;
	private String admdiv_code;	
	/**
	 * Nothing here ties this list's size or order to stampInfos.
	 */
	private List<String> stampPositions;
	private List<String> stampInfos;
	public String getAdmdiv_code() {
		return admdiv_code;
	}
	public void setAdmdiv_code(String admdiv_code) {
		this.admdiv_code = admdiv_code;
	}
	public List<String> getStampPositions() {
		return stampPositions;
	}
	public void setStampPositions(List<String> stampPosition) {
		this.stampPositions = stampPosition;
	}
	public List<String> getStampInfos() {
		return stampInfos;
	}
	public void setStampInfos(List<String> stampInfos) {
		this.stampInfos = stampInfos;
	}
	
}
