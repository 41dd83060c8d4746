/*
 * Plain holder that pairs a value setting id with a referenced element id and a referenced
 * element-value id, all defaulting to 0; init does nothing, so instances need no setup after
 * loading.
 */
package grp.pt.bill;

import java.io.Serializable;

/**
 * 要素值配置Bean：配置上下级要素约束的
 *
 */
public class ElementValueConfig extends ObjectSupport implements Serializable, Initable {

	private static final long serialVersionUID = 4861102209384535264L;
	/** 会计要素取值配置主键 */
	private long value_id = 0L;
	/** 要素ID */
    private long ref_ele_id = 0L;
    /** 要素值ID */
    private long ref_value_id = 0L;
 
	public long getValue_id() {
		return value_id;
	}

	public void setValue_id(long value_id) {
		this.value_id = value_id;
	}

	public long getRef_ele_id() {
		return ref_ele_id;
	}

	public void setRef_ele_id(long ref_ele_id) {
		this.ref_ele_id = ref_ele_id;
	}

	public long getRef_value_id() {
		return ref_value_id;
	}

	public void setRef_value_id(long ref_value_id) {
		this.ref_value_id = ref_value_id;
	}

	@Override
    public void init() {
    }
}
