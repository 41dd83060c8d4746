/*
 * Serializable single field assignment for a set clause. Each constructor passes its arguments
 * unchanged to the matching SimpleSetItem constructor, adding an optional table alias and an
 * optional connector.
 */
package grp.pt.bill;

import grp.pt.database.sql.SimpleSetItem;

import java.io.Serializable;

public class SetPartObj extends SimpleSetItem implements Serializable {
	private static final long serialVersionUID = 4791267112431703371L;

	public SetPartObj(String field, Object value) {
		super(field, value);
	}

	public SetPartObj(String fieldTableAlias, String field, Object value) {
		super(fieldTableAlias, field, value);
	}

	public SetPartObj(String connOpt, String fieldTableAlias, String field, Object value) {
		super(connOpt, fieldTableAlias, field, value);
	}
}
