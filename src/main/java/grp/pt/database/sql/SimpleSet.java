/*
 * Collects field/value assignments as SimpleSetItem entries and turns them into a Set. The item
 * list is created on the first add, so it stays null until then unless a setter assigns one.
 */
package grp.pt.database.sql;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SimpleSet implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private List<SimpleSetItem> partObjs;

	public List<SimpleSetItem> getPartObjs() {
    	return partObjs;
    }

	public void setPartObjs(List<SimpleSetItem> partObjs) {
    	this.partObjs = partObjs;
    }
	
	public void add(String fieldName, Object value) {
		this.add(null, fieldName, value);
	}
	
	/**
	 * A null tableAlias renders the field without an alias prefix, which is what the two-argument
	 * add relies on.
	 */
	public void add(String tableAlias, String fieldName, Object value) {
		if(partObjs == null){
			partObjs = new ArrayList<SimpleSetItem>();
		}
		partObjs.add(new SimpleSetItem(tableAlias, fieldName, value));
	}
	
	/**
	 * Builds a fresh Set on every call. With no items added it returns an empty Set rather than
	 * null.
	 */
	public Set getSqlSet(){
		Set set = new Set();
		if (partObjs != null) {
			for (SimpleSetItem spObj : partObjs) {
		        set.add(spObj);
	        }
		}
		return set;
	}

}
