/*
 * Accumulates SQL text in a buffer while expressions visit it. It also supplies the database
 * feature that expressions consult for dialect-specific output, such as date formatting and update
 * statements.
 */
package grp.pt.database.sql;

import grp.pt.database.DbFeature;
import grp.pt.database.DbFeatureFactory;

public class SqlWalker implements Walker {
    StringBuffer sql = new StringBuffer();
	DbFeature dbFeature = null;

    public SqlWalker(){
	    dbFeature = DbFeatureFactory.GetFeature();
    }

	/**
	 * A null feature falls back to the factory default, the same as the no-argument constructor.
	 */
	public SqlWalker(DbFeature dbFeature) {
		if (dbFeature == null) {
			this.dbFeature = DbFeatureFactory.GetFeature();
		} else {
			this.dbFeature = dbFeature;
		}
	}

	public Walker appendSql(String subStatement) {
        sql.append(subStatement);
        return this;
    }

    public Walker deleteCharAt(int index) {
        sql.deleteCharAt(index);
        return this;
    }

    public int sqlLength() {
        return sql.length();
    }

    public String toSqlStatement() {
        return sql.toString();
    }
    
	/**
	 * Returns the alias followed by a dot, so alias t gives "t.", or an empty string when there is
	 * no alias. Callers can therefore always prepend the result to a column name.
	 */
	public String getFieldTableAlias(Field field) {
		if (field.getTableAlias() != null) {
			return field.getTableAlias() + ".";
		}
		return "";
	}
    
    /**
     * Swaps in a new buffer so the walker can be reused; the database feature is kept.
     */
    public void clear(){
        sql = new StringBuffer();
    }

	public DbFeature getDbFeature() {
	    return dbFeature;
    }
}
