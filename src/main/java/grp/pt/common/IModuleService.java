/*
 * Declares module management along with its buttons, statuses, parameters and status-button links,
 * plus button lookups and cache refresh.
 */
package grp.pt.common;

import grp.pt.common.model.Button;
import grp.pt.common.model.Module;
import grp.pt.common.model.ModuleParameter;
import grp.pt.common.model.ModuleStatusButton;
import grp.pt.common.model.Status;
import grp.pt.util.model.Session;
import java.util.List;

/**
 * Service interface implemented by grp.pt.common.bs.ModuleService.
 */
public interface IModuleService {

	/**
	 * Add and edit take the same five lists, one for each kind of child row.
	 */
	public Module addModule(Session session, Module module, List<Button> moduleButtons, List<Status> moduleStatus, List<ModuleParameter> moduleParas, List<ModuleStatusButton> moduleStatusButtons) throws Exception;

	public void editModule(Session session, Module module, List<Button> moduleButtons, List<Status> moduleStatus, List<ModuleParameter> moduleParas, List<ModuleStatusButton> moduleStatusButtons) throws Exception;

	/**
	 * The lookup by menu id takes a Session, but the lookup by module id does not.
	 */
	public Module loadModuleByMenuid(Session session, long menu_id);

	public Module loadModuleById(long module_id);

	public List<Module> loadAllModule();

	/**
	 * Removal is keyed by module id and jspName, and loadButtonsByModule also looks up by jspName.
	 */
	public void removeModule(Session session, long moduleId, String jspName) throws Exception;

	public List<Button> loadAllButton(Session session, long module_id, long status_id);

	public List<Button> loadButtonsByModule(Session session, String jspName);

	public List<Status> getAllStatus();

	/**
	 * Returns a raw List, so callers must cast its elements.
	 */
	public List getModuleParamters(Session userSession, long moduleId);

	public void refreshCache();
}
