/*
 * An Eq that keeps its own table alias and field name and renders itself as an assignment:
 * optional connector, then field, comparison sign and value. Date values are formatted through the
 * walker's database feature, and all other values go through String.valueOf.
 */
package grp.pt.database.sql;

import java.io.Serializable;
import java.util.Date;

public class SimpleSetItem extends Eq implements Serializable{
	private static final long serialVersionUID = 1L;

	private String fieldTableAlias = null;
	private String fieldName = null;
	public SimpleSetItem(String filedName, Object value) {
	    super(filedName, value);
	    this.fieldName = filedName;
    }
	public SimpleSetItem(String tableAlise, String filedName, Object value) {
		super(tableAlise, filedName, value);
		this.fieldTableAlias = tableAlise;
		this.fieldName = filedName;
    }
	public SimpleSetItem(String connOpt, String tableAlise, String filedName,
            Object value) {
		super(connOpt, tableAlise, filedName, value);
		this.fieldTableAlias = tableAlise;
		this.fieldName = filedName;
    }
	/**
	 * Rebuilds the Field from the stored alias and name on every call, passing null as the third
	 * Field argument.
	 */
	@Override
    public Field getField() {
	    return new Field(fieldTableAlias, fieldName, null);
    }
	
	@Override
    public Walker acceptWalke(Walker walker) {
		if(getConnOpt() != null){
			walker.appendSql(getConnOpt());
			walker.appendSql(" ");
		}
		this.getField().acceptWalke(walker);
		walker.appendSql(getCompareChar());
		// Non-Date values are appended unquoted, so a String value abc appears as abc and a null
		// value becomes the text null.
		if(getValue() instanceof Date){
			return walker.appendSql(walker.getDbFeature().convertTimeToStr((Date)getValue()));
		}else{
			return walker.appendSql(String.valueOf(getValue()));
		}
    }
}
