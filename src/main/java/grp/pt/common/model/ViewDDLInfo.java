package grp.pt.common.model;

import java.io.Serializable;

/**
 * Adds no fields, so it carries only the inherited name and DDL.
 */
public class ViewDDLInfo extends SyncObjectDDLInfo implements Serializable{

}
