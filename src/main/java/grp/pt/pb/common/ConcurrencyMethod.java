/*
 * A single callback whose invoke may report a conflict by throwing ConcurrencyException.
 */
package grp.pt.pb.common;

import grp.pt.database.ConcurrencyException;

public interface ConcurrencyMethod {
	
	public void invoke() throws ConcurrencyException;

}
