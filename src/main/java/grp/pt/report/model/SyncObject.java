package grp.pt.report.model;

/**
 * The report package's name for grp.pt.common.model.SyncObject. SyncObjectMapper builds this
 * class, so its rows serve the report and the common memory-database DAOs alike.
 */
public class SyncObject extends grp.pt.common.model.SyncObject {

	/**
	 * It declares no fields, so converting to or from the parent type loses nothing.
	 */
	private static final long serialVersionUID = 1L;
}
