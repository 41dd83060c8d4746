/*
 * Holds a type string, an admdiv code and a list passed into the constructor, as a serializable
 * value carrier with plain getters and setters.
 */
package grp.pt.pb.common.model;

import java.io.Serializable;
import java.util.List;

public class AdmdivConfig implements Serializable {

	private static final long serialVersionUID = 1L;
	private String Type;	
	private String admdiv_code;
    /**
     * The wildcard type lets any list be stored, but no element other than null can be added
     * through the returned reference.
     */
    private List<? extends Object> list;
    public AdmdivConfig(String Type, String admdiv_code, List<? extends Object> bizTypes){
    	this.Type = Type;
    	this.list = bizTypes;
    	this.admdiv_code = admdiv_code;
    }
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public List<? extends Object> getList() {
		return list;
	}
	public void setList(List<? extends Object> list) {
		this.list = list;
	}
	public String getAdmdiv_code() {
		return admdiv_code;
	}
	public void setAdmdiv_code(String admdiv_code) {
		this.admdiv_code = admdiv_code;
	}
	
}
