/*
 * Contract for building a new number string from a session and an element.
 */
package grp.pt.idgen;

import grp.pt.util.model.Session;

public interface NoGenerator<T> {

	public String createNewNo(Session sc,T element);
	
}
