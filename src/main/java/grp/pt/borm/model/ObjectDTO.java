/*
 * Describes a business object as a serializable bean and adds lookups over its attribute list: by
 * code ignoring case, by id, by a list of field names, and by the key flag. Each lookup walks
 * objectAttrs in list order and allows for a null list.
 */
package grp.pt.borm.model;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * A business object (gap_object): the table it is stored in, the class it maps to, and its attributes and relations.
 */
public class ObjectDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long obj_id;
	private long sys_id;
	private long group_id;
	private String obj_code;
	private String obj_name;
	private String obj_source;
	private int is_table;
	private String class_name;
	private Timestamp create_date;
	private long create_user;
	private long last_ver;
	private int obj_type;
	/**
	 * May be null until set; the lookup methods below allow for that.
	 */
	private List<ObjectAttrDTO> objectAttrs;
	private List<ObjectRelationDTO> objRelations;

	public long getObj_id() {
		return obj_id;
	}

	public void setObj_id(long obj_id) {
		this.obj_id = obj_id;
	}

	public long getSys_id() {
		return sys_id;
	}

	public void setSys_id(long sys_id) {
		this.sys_id = sys_id;
	}

	public long getGroup_id() {
		return group_id;
	}

	public void setGroup_id(long group_id) {
		this.group_id = group_id;
	}

	public String getObj_code() {
		return obj_code;
	}

	public void setObj_code(String obj_code) {
		this.obj_code = obj_code;
	}

	public String getObj_name() {
		return obj_name;
	}

	public void setObj_name(String obj_name) {
		this.obj_name = obj_name;
	}

	public String getObj_source() {
		return obj_source;
	}

	public void setObj_source(String obj_source) {
		this.obj_source = obj_source;
	}

	public int getIs_table() {
		return is_table;
	}

	public void setIs_table(int is_table) {
		this.is_table = is_table;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public Timestamp getCreate_date() {
		return create_date;
	}

	public void setCreate_date(Timestamp create_date) {
		this.create_date = create_date;
	}

	public long getCreate_user() {
		return create_user;
	}

	public void setCreate_user(long create_user) {
		this.create_user = create_user;
	}

	public long getLast_ver() {
		return last_ver;
	}

	public void setLast_ver(long last_ver) {
		this.last_ver = last_ver;
	}

	public int getObj_type() {
		return obj_type;
	}

	public void setObj_type(int obj_type) {
		this.obj_type = obj_type;
	}

	public List<ObjectAttrDTO> getObjectAttrs() {
		return objectAttrs;
	}

	public void setObjectAttrs(List<ObjectAttrDTO> objectAttrs) {
		this.objectAttrs = objectAttrs;
	}

	public List<ObjectRelationDTO> getObjRelations() {
		return objRelations;
	}

	public void setObjRelations(List<ObjectRelationDTO> objRelations) {
		this.objRelations = objRelations;
	}

	/** The attribute whose code is name (case ignored), or null. */
	public ObjectAttrDTO getObjAttribute(String name) {
		// A null list or a null name gives null; when two attributes share a code, ignoring case,
		// the first one in the list wins.
		if (objectAttrs != null && name != null) {
			for (ObjectAttrDTO attr : objectAttrs) {
				if (name.equalsIgnoreCase(attr.getAttr_code())) {
					return attr;
				}
			}
		}
		return null;
	}

	/** The attribute with the given id, or null. */
	public ObjectAttrDTO getObjectAttribute(long attrId) {
		if (objectAttrs != null) {
			for (ObjectAttrDTO attr : objectAttrs) {
				// Ids compare as primitive longs, and an id absent from the list gives null.
				if (attr.getAttr_id() == attrId) {
					return attr;
				}
			}
		}
		return null;
	}

	/** The attributes named in fieldNames, in their order; all attributes when none are named. */
	public List<ObjectAttrDTO> getMatchFields(List<String> fieldNames) {
		if (fieldNames == null || fieldNames.isEmpty()) {
			// With no names this hands back the objectAttrs list itself, which may be null, so
			// changes to the result change this object.
			return objectAttrs;
		}
		List<ObjectAttrDTO> attrs = new ArrayList<ObjectAttrDTO>();
		// Names resolve through getObjAttribute, so unknown names are skipped and a repeated name
		// adds its attribute twice; for ["A", "X"] with no X, the result holds just A.
		for (String name : fieldNames) {
			ObjectAttrDTO attr = getObjAttribute(name);
			if (attr != null) {
				attrs.add(attr);
			}
		}
		return attrs;
	}

	/** The key attributes (is_pk = 1). */
	public List<ObjectAttrDTO> getPrimaryField() {
		// Always returns a new list, which is empty when objectAttrs is null or when no attribute
		// has is_pk equal to 1.
		List<ObjectAttrDTO> attrs = new ArrayList<ObjectAttrDTO>();
		if (objectAttrs != null) {
			for (ObjectAttrDTO attr : objectAttrs) {
				if (attr.getIs_pk() == 1) {
					attrs.add(attr);
				}
			}
		}
		return attrs;
	}
}
