/*
 * Abstract tree node that wraps a current value of type T, letting subclasses define the id, the
 * parent id, the root test and the JSON output.
 */
package grp.exinterface.common;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeModel<T> {
	protected T t;

	public abstract String getId();

	public abstract String getParentId();
	
	public abstract boolean isRoot();
	
	public abstract String toJsonString();
	
	public void setCurrent(T t){
		this.t=t;
	}

	protected List<TreeModel> childrenList = new ArrayList<TreeModel>();

	public void addChild(T t) {
		// The argument is cast to TreeModel, so it must be a TreeModel at runtime.
		childrenList.add((TreeModel) t);
	}

	public List<TreeModel> getChildren() {
		return childrenList;
	}
}
