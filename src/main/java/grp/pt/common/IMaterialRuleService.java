/*
 * Declares material rule operations: checking a bill and its details against rules, and loading,
 * saving, updating and removing rules and their parameters.
 */
package grp.pt.common;

import grp.pt.common.model.MaterialParaDTO;
import grp.pt.common.model.MaterialRuleDTO;
import grp.pt.util.model.Session;
import java.util.List;
import java.util.Map;

/**
 * Service interface implemented by grp.pt.common.bs.MaterialRuleService.
 */
public interface IMaterialRuleService {

	/**
	 * The three check methods share one parameter list, made of a bill type code, an object and a
	 * list of detail objects, and each returns rule DTOs.
	 */
	public List<MaterialRuleDTO> checkDocumentRule(Session userSession, String billTypeCode, Object obj,List<Object> billDetails);

	public List<MaterialRuleDTO> checkMaterialRule(Session userSession, String billTypeCode, Object obj,List<Object> billDetails);

	public List<MaterialRuleDTO> checkMaterialDocumentRule(Session userSession, String billTypeCode, Object obj,List<Object> billDetails);

	/**
	 * Takes the bill type as a long id, where the check methods take a String code.
	 */
	public List<MaterialRuleDTO> getAllMaterialRules(Session userSession,long bill_type_id);

	public List<MaterialParaDTO> getMaterialRuleDetails(Session userSession, long ruleId);

	public List<MaterialRuleDTO> loadAllMaterialRules(Session userSession);

	public void removeMaterialRule(Session userSession, MaterialRuleDTO materialRule);

	public MaterialRuleDTO saveMaterialRule(Session userSession, MaterialRuleDTO materialRule);

	public MaterialRuleDTO updateMaterialRule(Session userSession, MaterialRuleDTO materialRule);

	/**
	 * These two methods take no Session and return raw Map lists.
	 */
	public List<Map> queryReport();

	public List<Map> queryBillType();
}
