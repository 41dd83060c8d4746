/*
 * Declares loading an organization by id, and adding or editing one under a Session.
 */
package grp.pt.common;

import grp.pt.common.model.Organization;
import grp.pt.util.model.Session;

/**
 * Organisation service (gap_organize).
 */
public interface IOrgService {

	public Organization loadOrgById(long orgId);

	public Organization addOrganization(Session session, Organization org);

	public void editOrganization(Session session, Organization org);
}
