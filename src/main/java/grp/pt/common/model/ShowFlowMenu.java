/*
 * A serializable type with no fields or methods, so its instances carry no data.
 */
package grp.pt.common.model;

import java.io.Serializable;

public class ShowFlowMenu implements Serializable {

	private static final long serialVersionUID = 1L;
}
