/*
 * Creates and edits organisations through OrgDAO. ITimeService supplies the creation time and the
 * SCN used as the version. Both collaborators are injected by setters and must be set before
 * either method runs. CommonException is thrown from methods that have no throws clause, so it is
 * unchecked. Any other failure is wrapped in a CommonException that names the organisation code.
 */
package grp.pt.common.bs;

import grp.pt.common.IOrgService;
import grp.pt.common.ITimeService;
import grp.pt.common.dao.OrgDAO;
import grp.pt.common.model.Organization;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtils;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;

/**
 * Organisations (gap_organize). A new organisation is placed in the tree under its parent_id the
 * way MasterDbService places element values: level, ancestor ids and codes, and in_code.
 */
public class OrgService implements IOrgService {

	private OrgDAO orgDAO;

	private ITimeService timeService;

	public void setOrgDAO(OrgDAO orgDAO) {
		this.orgDAO = orgDAO;
	}

	public void setTimeService(ITimeService timeService) {
		this.timeService = timeService;
	}

	public Organization loadOrgById(long orgId) {
		return orgDAO.loadOrgById(orgId);
	}

	public Organization addOrganization(Session session, Organization org) {
		try {
			// A parent_id of 0 or less means a top-level organisation. Otherwise the parent must
			// exist: parent_id 7 with no row 7 throws before any id is drawn.
			Organization parent = org.getParent_id() > 0 ? orgDAO.loadOrgById(org.getParent_id()) : null;
			if (org.getParent_id() > 0 && parent == null) {
				throw new CommonException("", "指定的上级单位不存在");
			}
			org.setId(orgDAO.getNextVal());
			org.setIs_leaf(1);
			org.setIs_deleted(0);
			org.setCreate_user(session.getUserId());
			org.setCreate_date(timeService.getCurrentDatetime());
			// last_ver is set to the current SCN converted to a long.
			org.setLast_ver(timeService.getOracleScn().longValue());
			// The level is the parent's level plus one, so a child of a level-2 parent gets 3; a
			// top-level organisation gets 1.
			org.setLevel_num(parent == null ? 1 : parent.getLevel_num() + 1);
			// This must follow setLevel_num, because the ancestor fields are filled according to
			// the level passed here.
			PlatformUtils.setValueBasedAncestor(org.getLevel_num(), parent, org);
			// in_code is derived from the siblings already stored under the same parent (parent id
			// 0 at top level), so this must run before insertOrganization adds the new row to that
			// set.
			org.setIn_code(parent == null ? StringUtils.getInCodeNoParent(orgDAO.findChildOrgByParentId(0))
					: StringUtils.getInCodeWithParent(orgDAO.findChildOrgByParentId(parent.getId()), parent.getIn_code()));
			orgDAO.insertOrganization(org);
			if (parent != null) {
				// Called only when there is a parent, and only after the child row has been
				// inserted.
				orgDAO.updateOrgIsLeaf(parent);
			}
			return org;
		} catch (CommonException e) {
			// Rethrown unchanged so that the missing-parent message is not wrapped a second time.
			throw e;
		} catch (Exception e) {
			throw new CommonException("", "单位[" + org.getCode() + "]保存失败：" + e.getMessage(), e);
		}
	}

	public void editOrganization(Session session, Organization org) {
		try {
			// Only last_ver is set here before the update; every other field comes from the
			// caller.
			org.setLast_ver(timeService.getOracleScn().longValue());
			orgDAO.updateOrganization(org);
		} catch (Exception e) {
			throw new CommonException("", "单位[" + org.getCode() + "]保存失败：" + e.getMessage(), e);
		}
	}
}
