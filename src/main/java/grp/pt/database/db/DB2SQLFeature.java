/*
 * Supplies DB2-specific SQL pieces to the shared SQL builder: paging by row number, a three-entry
 * column type map, copying a table's layout with like, and string-to-date conversion.
 */
package grp.pt.database.db;

import grp.pt.database.DbFeature;
import grp.pt.database.sql.DDLTable;
import grp.pt.database.sql.Field;
import grp.pt.database.sql.From;
import grp.pt.database.sql.Page;
import grp.pt.database.sql.Select;
import grp.pt.database.sql.Walker;

import java.sql.Types;

public class DB2SQLFeature extends DbFeature {

  /**
   * Wraps the query as subquery a with an added rownumber() over() column named rowid, wraps that
   * again as tableAlias, and keeps rows with rowid above startIndex and at most endIndex; for
   * example start 20 and end 30 yield rows 21 to 30.
   */
  public void writePage(Walker walker, Page page) {
    Select select = (Select) page.getSelect();

    From from = new From();
    from.addSelect(select, "a");

    Select select_a = new Select();
    select_a.addField(new Field(" a.*,rownumber() over() as rowid"));
    select_a.from(from);

    Select select_tableAlias = new Select();
    select_tableAlias.from(select_a, "tableAlias");
    page.setSelect(select_tableAlias);
    page.getSelect().acceptWalke(walker);

    walker.appendSql(" where ").appendSql("tableAlias.rowid>").appendSql(
        String.valueOf(page.getStartIndex())).appendSql(" and ").appendSql(
        "tableAlias.rowid<=").appendSql(String.valueOf(page.getEndIndex()));
    // The wrapper is swapped in only while walking; restoring the caller's select leaves the Page
    // unchanged so it can be reused.
    page.setSelect(select);
  }

  /**
   * 返回对应sqlType的数据库中的数据类型
   *
   * @param type int
   * @return String
   */
  public String getDDLColumnType(int type) {
    String ddlType;
    switch (type) {
      case Types.VARCHAR:
        ddlType = "varchar"; break;
      case Types.BIGINT:
        ddlType = "bigint"; break;
      // NUMERIC is mapped to decfloat, so decimal places are kept.
      case Types.NUMERIC:
        ddlType = "decfloat"; break;
      // Any other JDBC type, such as Types.INTEGER, has no mapping and throws.
      default:
        throw new RuntimeException("没有" + type + "对应的数据类型");
    }
    return ddlType;
  }

  /**
   * Writes only " table X like table Y"; the statement's leading keyword is not written here.
   */
  public void writeDDLLikeTable(Walker walker, DDLTable table) {
    walker.appendSql(" table ").appendSql(table.getTableName()).appendSql(
        " like ").appendSql("table ").appendSql(table.getLikeTableName());
  }

  public String convertStr2DateSql(String dataValue,String dataFormat) {
    String sql = "to_date('#date_value#','#date_format#')";
    // values are placed inside SQL string literals, so single quotes are doubled
    sql = sql.replaceAll("#date_value#", dataValue.replace("'", "''"));
    // For example, the value a'b becomes to_date('a''b', ...) in the generated SQL.
    sql = sql.replaceAll("#date_format#", dataFormat.replace("'", "''"));
    return sql;
  }
}
