/*
 * Pairs a right model id with a single element code, so a model with several elements needs one
 * instance per element.
 */
package grp.pt.common.model;

import java.io.Serializable;

/**
 * One element of a right model.
 */
public class RightModelDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private long rightmodel_id;
	private String ele_code;

	public long getRightmodel_id() {
		return rightmodel_id;
	}

	public void setRightmodel_id(long rightmodel_id) {
		this.rightmodel_id = rightmodel_id;
	}

	public String getEle_code() {
		return ele_code;
	}

	public void setEle_code(String ele_code) {
		this.ele_code = ele_code;
	}
}
