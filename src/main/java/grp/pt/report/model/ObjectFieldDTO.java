package grp.pt.report.model;

import java.io.Serializable;

/**
 * Describes one field: column name, display name, numeric type, UI control and referenced object
 * code. No serialVersionUID is declared, so any member change alters the derived one and breaks
 * reading older serialized forms.
 */
public class ObjectFieldDTO implements Serializable {

    private String field_name;                // 字段名称
    private String field_cn_name;             // 中文名称
    private int field_type;            // 字段类型
    private String ui_control_type;

    /**
     * Null unless set. Nothing here requires it to agree with field_type or ui_control_type.
     */
    private String ref_obj_code;

    public String getRef_obj_code() {
		return ref_obj_code;
	}

	public void setRef_obj_code(String ref_obj_code) {
		this.ref_obj_code = ref_obj_code;
	}

	/**
     * @return the field_name
     */
    public String getField_name() {
        return field_name;
    }

    /**
     * @param field_name the field_name to set
     */
    public void setField_name(String field_name) {
        this.field_name = field_name;
    }

    /**
     * @return the field_cn_name
     */
    public String getField_cn_name() {
        return field_cn_name;
    }

    /**
     * @param field_cn_name the field_cn_name to set
     */
    public void setField_cn_name(String field_cn_name) {
        this.field_cn_name = field_cn_name;
    }

    /**
     * @return the field_type
     */
    public int getField_type() {
        return field_type;
    }

    /**
     * @param field_type the field_type to set
     */
    public void setField_type(int field_type) {
        this.field_type = field_type;
    }

    /**
     * @return the ui_control_type
     */
    public String getUi_control_type() {
        return ui_control_type;
    }

    /**
     * @param ui_control_type the ui_control_type to set
     */
    public void setUi_control_type(String ui_control_type) {
        this.ui_control_type = ui_control_type;
    }
}
