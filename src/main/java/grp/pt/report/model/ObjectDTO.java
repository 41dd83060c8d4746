package grp.pt.report.model;

import grp.pt.common.model.DTO;

import java.io.Serializable;

/**
 * Describes an object definition. The *_field members hold column names for key, code, name, type
 * and org, alongside code_rule, load_rule and level settings. Values are stored as given and
 * nothing is validated here. Keep the serialVersionUID fixed so older serialized instances stay
 * readable.
 */
public class ObjectDTO extends DTO implements Serializable  {
	private static final long serialVersionUID = 1303348659636194343L;
	private long obj_id;
    private String obj_code;
    private String obj_name;
    private String pk_field;
    private String code_field;
    private String code_rule;
    private String name_field;
    private String type_field;
    private String org_field;
    private int is_table;
    private String obj_source;
    /**
     * is_cache is a long while the other is_ flags are ints, so its getter and setter take and
     * return long. All of these flags default to 0 when never set.
     */
    private long is_cache;
    private int is_allload;
    private String load_rule;
    /**
     * max_level defaults to 0. Nothing here keeps level_name consistent with it.
     */
    private int max_level;
    private String level_name;
    private String class_name;
    private long create_user;
    private int is_general_ui;
    
    /**
     * grp_id, grp_name and grp_code are set independently, and nothing here keeps them consistent
     * with one another.
     */
    private long grp_id;
    private String grp_name;
    private String grp_code;
    
    /**
     * parent_ids holds one long value, not a list, and defaults to 0.
     */
    private long parent_ids;
    
    /**
     * str_parent_id and str_id are String-typed and separate from the long fields. Nothing here
     * keeps them in step with obj_id or parent_ids.
     */
    private String str_parent_id;
    
    private String str_id;
    
	public String getStr_parent_id() {
		return str_parent_id;
	}
	public void setStr_parent_id(String str_parent_id) {
		this.str_parent_id = str_parent_id;
	}
	public String getStr_id() {
		return str_id;
	}
	public void setStr_id(String str_id) {
		this.str_id = str_id;
	}
	public String getGrp_name() {
		return grp_name;
	}
	public void setGrp_name(String grpName) {
		grp_name = grpName;
	}
	public String getGrp_code() {
		return grp_code;
	}
	public void setGrp_code(String grpCode) {
		grp_code = grpCode;
	}
	public long getParent_ids() {
		return parent_ids;
	}
	public void setParent_ids(long parentIds) {
		parent_ids = parentIds;
	}
	/**
     * @return the obj_id
     */
    public long getObj_id() {
        return obj_id;
    }
    /**
     * @param obj_id the obj_id to set
     */
    public void setObj_id(long objId) {
        obj_id = objId;
    }
    /**
     * @return the obj_code
     */
    public String getObj_code() {
        return obj_code;
    }
    /**
     * @param obj_code the obj_code to set
     */
    public void setObj_code(String objCode) {
        obj_code = objCode;
    }
    /**
     * @return the obj_name
     */
    public String getObj_name() {
        return obj_name;
    }
    /**
     * @param obj_name the obj_name to set
     */
    public void setObj_name(String objName) {
        obj_name = objName;
    }
    /**
     * @return the pk_field
     */
    public String getPk_field() {
        return pk_field;
    }
    /**
     * @param pk_field the pk_field to set
     */
    public void setPk_field(String pkField) {
        pk_field = pkField;
    }
    /**
     * @return the code_field
     */
    public String getCode_field() {
        return code_field;
    }
    /**
     * @param code_field the code_field to set
     */
    public void setCode_field(String codeField) {
        code_field = codeField;
    }
    /**
     * @return the code_rule
     */
    public String getCode_rule() {
        return code_rule;
    }
    /**
     * @param code_rule the code_rule to set
     */
    public void setCode_rule(String codeRule) {
        code_rule = codeRule;
    }
    /**
     * @return the name_field
     */
    public String getName_field() {
        return name_field;
    }
    /**
     * @param name_field the name_field to set
     */
    public void setName_field(String nameField) {
        name_field = nameField;
    }
    /**
     * @return the type_field
     */
    public String getType_field() {
        return type_field;
    }
    /**
     * @param type_field the type_field to set
     */
    public void setType_field(String typeField) {
        type_field = typeField;
    }
    /**
     * @return the org_field
     */
    public String getOrg_field() {
        return org_field;
    }
    /**
     * @param org_field the org_field to set
     */
    public void setOrg_field(String orgField) {
        org_field = orgField;
    }
    /**
     * @return the is_table
     */
    public int getIs_table() {
        return is_table;
    }
    /**
     * @param is_table the is_table to set
     */
    public void setIs_table(int isTable) {
        is_table = isTable;
    }
    /**
     * @return the obj_source
     */
    public String getObj_source() {
        return obj_source;
    }
    /**
     * @param obj_source the obj_source to set
     */
    public void setObj_source(String objSource) {
        obj_source = objSource;
    }
    /**
     * @return the is_cache
     */
    public long getIs_cache() {
        return is_cache;
    }
    /**
     * @param is_cache the is_cache to set
     */
    public void setIs_cache(long isCache) {
        is_cache = isCache;
    }
    /**
     * @return the is_allload
     */
    public int getIs_allload() {
        return is_allload;
    }
    /**
     * @param is_allload the is_allload to set
     */
    public void setIs_allload(int isAllload) {
        is_allload = isAllload;
    }
    /**
     * @return the load_rule
     */
    public String getLoad_rule() {
        return load_rule;
    }
    /**
     * @param load_rule the load_rule to set
     */
    public void setLoad_rule(String loadRule) {
        load_rule = loadRule;
    }
    /**
     * @return the max_level
     */
    public int getMax_level() {
        return max_level;
    }
    /**
     * @param max_level the max_level to set
     */
    public void setMax_level(int maxLevel) {
        max_level = maxLevel;
    }
    /**
     * @return the level_name
     */
    public String getLevel_name() {
        return level_name;
    }
    /**
     * @param level_name the level_name to set
     */
    public void setLevel_name(String levelName) {
        level_name = levelName;
    }
    /**
     * @return the class_name
     */
    public String getClass_name() {
        return class_name;
    }
    /**
     * @param class_name the class_name to set
     */
    public void setClass_name(String className) {
        class_name = className;
    }
    /**
     * @return the create_user
     */
    public long getCreate_user() {
        return create_user;
    }
    /**
     * @param create_user the create_user to set
     */
    public void setCreate_user(long createUser) {
        create_user = createUser;
    }
    /**
     * @return the is_general_ui
     */
    public int getIs_general_ui() {
        return is_general_ui;
    }
    /**
     * @param is_general_ui the is_general_ui to set
     */
    public void setIs_general_ui(int isGeneralUi) {
        is_general_ui = isGeneralUi;
    }
    /**
     * @return the grp_id
     */
    public long getGrp_id() {
        return grp_id;
    }
    /**
     * @param grp_id the grp_id to set
     */
    public void setGrp_id(long grpId) {
        grp_id = grpId;
    }
    
    
}
