/*
 * Collects a table definition, either as an ordered list of columns with an optional primary key
 * or as a copy of another table's layout, and hands it to the walker's dialect. acceptWalke picks
 * writeDDLLikeTable when a template table name is present and writeDDLTable otherwise.
 */
package grp.pt.database.sql;

import grp.pt.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DDLTable implements Expression {

    private String tableName;

    /**
     * Columns are kept in insertion order, and duplicates are kept.
     */
    private List<DDLColumn> fields = new ArrayList<DDLColumn>();

    private DDLConstraint primaryKey = null;

    private String likeTableName;

    /**
     * @param tableName
     */
    public DDLTable(String tableName) {
        this.tableName = tableName;
    }

    /**
     * 以已有表为模板建表
     * 
     * @param tableName
     * @param likeTableName
     */
    public DDLTable(String tableName, String likeTableName) {
        this.tableName = tableName;
        this.likeTableName = likeTableName;
    }

    /**
     * The overloads chain to the five-argument form, defaulting typeRestrict to null, notNull to
     * false and defaultValue to null.
     */
    public DDLTable addColumnDescription(String fieldName, int type) {

        return addColumnDescription(fieldName, type, null);
    }

    public DDLTable addColumnDescription(String fieldName, int type,
            String typeRestrict) {

        return addColumnDescription(fieldName, type, typeRestrict, false);
    }

    public DDLTable addColumnDescription(String fieldName, int type,
            String typeRestrict, boolean notNull) {

        return addColumnDescription(fieldName, type, typeRestrict, notNull, null);
    }

    public DDLTable addColumnDescription(String fieldName, int type,
            String typeRestrict, boolean notNull, Object defaultValue) {

        fields.add(new DDLColumn(fieldName, type, typeRestrict, notNull, defaultValue));

        return this;
    }

    /**
     * A null pks leaves any existing key unchanged; otherwise a later call replaces the earlier
     * constraint.
     */
    public DDLTable addPrimaryKey(String name, String[] pks) {

        if (pks == null) {
            return this;
        }
        primaryKey = new DDLConstraint(name, pks);
        return this;
    }

    /**
     * @return the tableName
     */
    public String getTableName() {
        return tableName;
    }

    /**
     * @return the columns
     */
    public List<DDLColumn> getColumnDescription() {
        // Returns the live list, so changes made through it affect the rendered table.
        return fields;
    }

    /**
     * @return the primaryKey
     */
    public DDLConstraint getConstraint() {
        return primaryKey;
    }

    /**
     * @return the likeTableName
     */
    public String getLikeTableName() {
        return likeTableName;
    }

    @Override
    public Walker acceptWalke(Walker walker) {
        // Decided by StringUtil.isNotEmpty, so an empty template name falls back to the
        // column-based form.
        if(StringUtil.isNotEmpty(likeTableName)){
            walker.getDbFeature().writeDDLLikeTable(walker,this);
        }else{
            walker.getDbFeature().writeDDLTable(walker,this);
        }
        return walker;
    }
}
