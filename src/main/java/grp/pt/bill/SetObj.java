/*
 * Serializable set clause that adds only a no-argument constructor to SimpleSet.
 */
package grp.pt.bill;

import grp.pt.database.sql.SimpleSet;

import java.io.Serializable;

public class SetObj extends SimpleSet implements Serializable {
	private static final long serialVersionUID = -9206486098714919133L;

	public SetObj() {

	}

}
