/*
 * Turns an expression tree into SQL text by letting it visit a new walker and then reading the
 * walker's buffer. The ObjectDTO overload uses an OdmSqlWalker built from that table instead.
 */
package grp.pt.database.sql;

import grp.pt.borm.model.ObjectDTO;

public class SqlGenerator {

	/**
	 * Each call creates its own walker, so no text carries over between generations.
	 */
	public static String generateSql(Expression ex){
		SqlWalker walker = new SqlWalker();
		ex.acceptWalke(walker);
		return walker.toSqlStatement();
	}
	
	public static String generateSql(ObjectDTO table, Expression ex){
		OdmSqlWalker walker = new OdmSqlWalker(table);
		ex.acceptWalke(walker);
		return walker.toSqlStatement();
	}
}
