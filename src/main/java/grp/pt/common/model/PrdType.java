/*
 * Product type element on top of ElementDTO, adding the ids of its brand and of its purchase item.
 * Both are long and read 0 until set.
 */
package grp.pt.common.model;

import java.io.Serializable;

public class PrdType extends ElementDTO implements Serializable {
	private static final long serialVersionUID = -8764940864561556992L;
	private long prd_brand_id; //品牌ID

	public long getPrd_brand_id() {
		return prd_brand_id;
	}

	public void setPrd_brand_id(long prd_brand_id) {
		this.prd_brand_id = prd_brand_id;
	}

	public long getPur_item_id() {
		return pur_item_id;
	}

	public void setPur_item_id(long pur_item_id) {
		this.pur_item_id = pur_item_id;
	}

	private long pur_item_id; //品目ID

}
