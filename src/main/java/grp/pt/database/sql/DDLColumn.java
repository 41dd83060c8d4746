/*
 * Holds one column definition for a CREATE TABLE statement and leaves the SQL text to the walker's
 * dialect through writeDDLColumn.
 */
package grp.pt.database.sql;

/**
 * 建表语句中的列定义
 */

public class DDLColumn implements Expression {

    private String fieldName;

    /**
     * A type code; the callers shown pass java.sql.Types constants such as Types.NUMERIC.
     */
    private int type;

    /**
     * Text placed with the type, for example (16,2); it may be null, which is what the shorter
     * addColumnDescription overloads pass.
     */
    private String typeRestrict;

    private boolean notNull;

    /**
     * Stored as given, so a string default carries its own quotes, as '123' does in
     * DDLCreate.main.
     */
    private Object defaultValue;
    
    
    public DDLColumn(String fieldName, int type, String typeRestrict,
            boolean notNull, Object defaultValue) {
        super();
        this.fieldName = fieldName;
        this.type = type;
        this.typeRestrict = typeRestrict;
        this.notNull = notNull;
        this.defaultValue = defaultValue;
    }

    @Override
    public Walker acceptWalke(Walker walker) {
        
        walker.getDbFeature().writeDDLColumn(walker,this);
        
        return walker;
    }
    

    /**
     * @return the fieldName
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * @return the typeRestrict
     */
    public String getTypeRestrict() {
        return typeRestrict;
    }

    /**
     * @return the notNull
     */
    public boolean isNotNull() {
        return notNull;
    }

    /**
     * @return the defaultValue
     */
    public Object getDefaultValue() {
        return defaultValue;
    }

}
