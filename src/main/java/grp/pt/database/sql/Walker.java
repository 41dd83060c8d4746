/*
 * Visitor contract through which expressions append SQL text and remove characters by index. It
 * also gives access to table alias prefixes and the database feature.
 */
package grp.pt.database.sql;

import grp.pt.database.DbFeature;

public interface Walker {
    Walker appendSql(String subStatement);

    Walker deleteCharAt(int index);

    int sqlLength();

    String toSqlStatement();

	String getFieldTableAlias(Field field);

	DbFeature getDbFeature();
}
