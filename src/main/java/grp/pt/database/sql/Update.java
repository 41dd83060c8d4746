/*
 * Fluent builder that holds the target table, the assignments and the where clause of an update.
 * It writes no SQL itself: it hands itself to the walker's database feature, which reads the parts
 * through the getters.
 */
package grp.pt.database.sql;

public class Update implements Expression{
	private Table table = null;
	private Set set = null;
	private Where where = null;
	public Update table(Table table){
		this.table = table;
		return this;
	}
	public Update table(String tableName){
		return table(tableName, null);
	}
	public Update table(String tableName, String tableAlias){
		return table(new Table(tableName, tableAlias));
	}
	
	public Update set(Set set){
		this.set = set;
		return this;
	}
	
	/**
	 * Creates the Set on first use. A later call to set(Set) replaces every assignment gathered
	 * this way.
	 */
	public Update set(Eq eq){
		if(this.set == null){
			this.set = new Set();
		}
		this.set.add(eq);
		return this;
	}
	public Update set(String fieldName, Object value){
		return set(new Eq(fieldName, value));
	}
	
	public Update where(Where where){
		this.where = where;
		return this;
	}
    /**
     * Replaces any existing where clause, whereas whereItem appends to it and creates it if
     * absent.
     */
    public Update where(LogicExpression[] logic){
    	Where where = new Where(logic);
    	return where(where);
    }
    public Update whereItem(LogicExpression logic){
    	if(this.where == null){
    		this.where = new Where();
    	}
    	this.where.addLogic(logic);
    	return this;
    }
    
	public Table getTable() {
		return table;
	}
	public Set getSet() {
		return set;
	}
	public Where getWhere() {
		return where;
	}

	/**
	 * All rendering, including how absent parts are treated, is left to the feature's writeUpdate.
	 */
	public Walker acceptWalke(Walker walker) {
		walker.getDbFeature().writeUpdate(walker, this);
	    return walker;
    }
	
}
