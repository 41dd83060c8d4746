/*
 * Carries a view's name and DDL using only the inherited fields.
 */
package grp.pt.report.model;

import java.io.Serializable;

public class ViewDDLInfo extends SyncObjectDDLInfo implements Serializable{

}
