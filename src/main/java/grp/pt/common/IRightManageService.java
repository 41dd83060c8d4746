/*
 * Declares right models, rules with their configurations and element configurations, and the
 * organization ids saved for a user.
 */
package grp.pt.common;

import grp.pt.common.model.RightModelDTO;
import grp.pt.common.model.RuleConfigDTO;
import grp.pt.common.model.RuleDTO;
import grp.pt.common.model.RuleElementConfigDTO;
import grp.pt.common.model.User;
import grp.pt.util.model.Session;
import java.util.List;

/**
 * Service interface implemented by grp.pt.common.bs.RightManageService.
 */
public interface IRightManageService {

	public RightModelDTO addRightModel(Session session, RightModelDTO rightModel) throws Exception;

	public void editRightModel(Session session, RightModelDTO rightModel) throws Exception;

	/**
	 * Compares a new model with an old one and returns a list of strings, taking no Session.
	 */
	public List<String> getRightChangeElements(RightModelDTO newModel, RightModelDTO oldModel);

	public void removeRightModel(Session session, RightModelDTO rightModel);

	public List<RightModelDTO> loadAllRightModel(Session session);

	public List<RightModelDTO> loadTopRightModel(Session session);

	public List<RightModelDTO> loadOrgRightModels(Session session,long org_id);

	/**
	 * A rule is saved together with its config list and then returned, and editing takes the same
	 * pair.
	 */
	public RuleDTO addRightRule(Session userSession,RuleDTO ruleDTO,List<RuleConfigDTO> ruleConfigList);

	public List<RuleDTO> loadAllRule(Session userSession);

	public List<RuleConfigDTO> loadRuleConfig(Session userSession,RuleDTO ruleDTO);

	public void editRightRule(Session userSession,RuleDTO ruleDTO, List<RuleConfigDTO> ruleConfigList);

	public List<RuleElementConfigDTO> loadRuleEleConfig(Session userSession, RuleConfigDTO ruleConfigDTO);

	/**
	 * Takes an array of org ids and returns a boolean, while loadOrgRightConfig returns a long
	 * array for a User.
	 */
	public boolean saveUserOrgRgiht(Session session, long userId, long[] orgIds);

	public long[] loadOrgRightConfig(Session session, User user);

	public void removeRightRule(Session session, RuleDTO ruleDTO);

	/**
	 * Looks a model up by table name.
	 */
	public RightModelDTO loadRightModelByTableName(Session userSession, String tableName);

	public List<RuleDTO> loadRuleOfUserRight(Session userSession, long userId);
}
