/*
 * Describes an index over named columns of one table, optionally unique; the walker's dialect
 * writes its SQL through writeDDLIndex.
 */
package grp.pt.database.sql;

public class DDLIndex implements Expression {

    private String name;

    private String table;

    /**
     * Reported through isUnique for the dialect to act on.
     */
    private boolean unique;

    /**
     * Column order is kept as given; the array is stored and returned without copying.
     */
    private String[] columnNames;

    

    
    /**
     * @param name
     * @param table
     * @param unique
     * @param columnNames
     */
    public DDLIndex(String name, String table,boolean unique, String[] columnNames) {
        super();
        this.name = name;
        this.table=table;
        this.unique = unique;
        this.columnNames = columnNames;
    }

    @Override
    public Walker acceptWalke(Walker walker) {
        walker.getDbFeature().writeDDLIndex(walker,this);
        
        return walker;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the unique
     */
    public boolean isUnique() {
        return unique;
    }

    /**
     * @return the columnNames
     */
    public String[] getColumnNames() {
        return columnNames;
    }

    /**
     * @return the table
     */
    public String getTable() {
        return table;
    }

}
