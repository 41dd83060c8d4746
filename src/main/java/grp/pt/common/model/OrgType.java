/*
 * Element record that adds only an element code string to the fields inherited from ElementDTO.
 */
package grp.pt.common.model;

import java.io.Serializable;

public class OrgType extends ElementDTO implements Serializable {
	private static final long serialVersionUID = 158262098342624078L;
	private String ele_code;//要素编码

	public String getEle_code() {
		return ele_code;
	}

	public void setEle_code(String ele_code) {
		this.ele_code = ele_code;
	}
}
