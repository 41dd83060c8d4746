/*
 * Decides which stored rules hold for a bill by running each rule's expression in BeanShell, with
 * the bill bound as obj and each of its details bound as detail. The three check methods differ
 * only in the rule type they pass to the DAO: "01", "02" or null. The rest manages rules and their
 * parameter lists, and keeps each parameter's rule_id in step with its rule.
 */
package grp.pt.common.bs;

import bsh.EvalError;
import bsh.Interpreter;

import grp.pt.common.IMaterialRuleService;
import grp.pt.common.dao.MaterialRuleDAO;
import grp.pt.common.model.MaterialParaDTO;
import grp.pt.common.model.MaterialRuleDTO;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MaterialRuleService implements IMaterialRuleService {

	private MaterialRuleDAO materialRuleDAO;

	public MaterialRuleDAO getMaterialRuleDAO() {
		return materialRuleDAO;
	}

	public void setMaterialRuleDAO(MaterialRuleDAO materialRuleDAO) {
		this.materialRuleDAO= materialRuleDAO;
	}

	public List<MaterialRuleDTO> checkDocumentRule(Session userSession, String billTypeCode, Object obj,List<Object> billDetails) {
		
		// Rule type "02" is used here; checkMaterialRule passes "01", and
		// checkMaterialDocumentRule passes null.
		String docRuleType = "02";

		List<MaterialRuleDTO> materialRuleList = materialRuleDAO.getMaterialRuleByBillTypeCode(billTypeCode, docRuleType);

		List resultList = getPassedMaterialRules( materialRuleList, obj,billDetails);

		return resultList;
	}


	public List<MaterialRuleDTO> checkMaterialRule(Session userSession, String billTypeCode, Object obj,List<Object> billDetails) {
		
		String docRuleType = "01";

		List<MaterialRuleDTO> materialRuleList = materialRuleDAO.getMaterialRuleByBillTypeCode(billTypeCode, docRuleType);

		List resultList = getPassedMaterialRules( materialRuleList, obj,billDetails);

		return resultList;
	}
	
	public List<MaterialRuleDTO> checkMaterialDocumentRule(Session userSession, String billTypeCode, Object obj,List<Object> billDetails) {
		
		List<MaterialRuleDTO> materialRuleList = materialRuleDAO.getMaterialRuleByBillTypeCode(billTypeCode, null);

		List resultList = getPassedMaterialRules( materialRuleList, obj,billDetails);

		return resultList;
	}

	/**
	 * 用BeanShell计算每条规则的表达式，返回对单据或其任一明细成立的规则。
	 */
	private List<MaterialRuleDTO> getPassedMaterialRules( List<MaterialRuleDTO> materialRuleList,Object obj, List<Object> billDetails) {
		
		List resultList = new ArrayList();

		MaterialRuleDTO materialRule = null;

		Object detail = null;

		// A rule with a blank expression is skipped and never returned; obj must be non-null,
		// because its class is read for the import.
		for (int i = 0; i < materialRuleList.size(); i++) {

			materialRule = materialRuleList.get(i);

			String express = materialRule.getExpress();

			if (express == null || express.trim().equals("")) {

				continue;

			}

			// A new interpreter is made per rule, so variables set for one rule do not carry into
			// the next.
			Interpreter inter = new Interpreter();

			inter.getNameSpace().importClass(obj.getClass().getName());

			try {

				inter.set("obj", obj);

				boolean detailsTrue = false;

				if ( billDetails != null )//先考虑明细，优先级高。
				{
					// Details are tried in order; the first one that makes the expression true
					// adds the rule once and ends the loop.
					for ( int j=0; j<billDetails.size(); j++ )
					{
						detail = billDetails.get( j );
						
						inter.getNameSpace().importClass(detail.getClass().getName());
						
						inter.set("detail", detail);
						
						// The result must be a Boolean. Any other type raises ClassCastException,
						// which the EvalError handler below does not catch.
						if ( (Boolean)inter.eval( express ) )
						{
							resultList.add( materialRule );
							detailsTrue = true;
							break;
						}
					}
				}

				// For example, "obj.amount > 100" is evaluated once against obj, while "detail.qty
				// > 0" is never evaluated here, because the test looks for the substring "detail"
				// anywhere in the text.
				if ( !detailsTrue //表头的规则
						&& express.indexOf( "detail" ) == -1 )
				{
					if ( (Boolean) inter.eval( express ) )
					{
						resultList.add( materialRule );
					}
				}
			} catch (EvalError e) {
				// An evaluation error is printed and that rule is left out; the loop goes on with
				// the remaining rules.
				e.printStackTrace();
			}

		}
		return resultList;
	}


	public List<MaterialRuleDTO> getAllMaterialRules(Session userSession,long bill_type_id) {
		return materialRuleDAO.getAllMaterialRules(userSession,bill_type_id);
	}


	public List<MaterialParaDTO> getMaterialRuleDetails(Session userSession, long ruleId) {
		return materialRuleDAO.getMaterialRuleDetails(userSession,ruleId);
	}


	public List<MaterialRuleDTO> loadAllMaterialRules(Session userSession) {
		return materialRuleDAO.loadAllMaterialRules(userSession);
	}


	public void removeMaterialRule(Session userSession, MaterialRuleDTO materialRule) {

		// A null rule, or one whose id is 0, removes nothing; otherwise its parameters are deleted
		// before the rule itself.
		if (materialRule == null) {

			return;

		}

		//先删除货品规则明细。

		long rule_id = materialRule.getId();

		if (rule_id == 0) {

			return;

		}

		materialRuleDAO.removeMateridalParasByRuleId(rule_id);

		//再删除货品规则。

		materialRuleDAO.removeMaterialRule(rule_id);

	}


	/**
	 * A new id from the DAO is set on the rule and copied into every parameter before the
	 * parameters are saved; the rule row is written after them.
	 */
	public MaterialRuleDTO saveMaterialRule(Session userSession, MaterialRuleDTO materialRule) {
		//生成规则ID。
		long ruleId = materialRuleDAO.getNewId();

		materialRule.setId(ruleId);

		List detailList = materialRule.getMaterialParaList();

		if (detailList != null && detailList.size() != 0) {

			for (int i = 0; i < detailList.size(); i++) {

				((MaterialParaDTO) detailList.get(i)).setRule_id(ruleId);

			}

			//保存规则明细。

			materialRuleDAO.saveMaterialParas(detailList);

		}

		materialRuleDAO.saveMaterialRule(materialRule);
		return materialRule;
	}

	/**
	 * 更新物料规则，并重建其规则明细。
	 */

	public MaterialRuleDTO updateMaterialRule(Session userSession, MaterialRuleDTO materialRule) {
		// Updates the rule row, deletes all of its parameters and reinserts the current list with
		// the rule's id; a null or empty list leaves the rule with no parameters.
		if (materialRule == null) {

			return null;

		}

		//更新货品规则。

		materialRuleDAO.updateMaterialRule(materialRule);

		materialRuleDAO.deleteMaterialParasByRuleId(materialRule.getId());

		//更新货品规则明细。

		if (materialRule.getMaterialParaList() != null
				&& materialRule.getMaterialParaList().size() != 0) {

			for (int i = 0; i < materialRule.getMaterialParaList().size(); i++) {

				materialRule.getMaterialParaList().get(i)
						.setRule_id(materialRule.getId());

			}

			materialRuleDAO.saveMaterialParas( materialRule.getMaterialParaList());

		}
		return materialRule;
	}


	public List<Map> queryReport() {
		return materialRuleDAO.queryReport();
	}


	public List<Map> queryBillType() {
		return materialRuleDAO.queryBillType();
	}


}
