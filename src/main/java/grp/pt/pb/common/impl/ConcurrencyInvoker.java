/*
 * Runs a ConcurrencyMethod and rethrows any ConcurrencyException wrapped in an unchecked
 * RuntimeException.
 */
package grp.pt.pb.common.impl;

import grp.pt.database.ConcurrencyException;
import grp.pt.pb.common.ConcurrencyMethod;

public class ConcurrencyInvoker {

	
	public static void concurrencyInvoker(ConcurrencyMethod method)
	{
		try{ 
			method.invoke();
		}
		catch ( ConcurrencyException e){
			throw new RuntimeException(e);
		}
	}
}
