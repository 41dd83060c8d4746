/*
 * Manages coding-rule records through an injected ObjectRepository: listing, loading by key,
 * saving, deleting, and trial generation. setAccessor must be called before any other method.
 */
package grp.pt.idgen.impl;

import grp.pt.bill.BizType;
import grp.pt.bill.BizTypes;
import grp.pt.database.ObjectRepository;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Where;
import grp.pt.idgen.IdGen;
import grp.pt.idgen.NoRule;
import grp.pt.idgen.NoRuleManager;
import grp.pt.util.model.Session;

import java.util.List;

public class NoRuleManagerImpl implements NoRuleManager {

	private ObjectRepository accessor = null;


	public List<NoRule> loadAllNoRule(Session sc) {
		return accessor.select(sc, NoRule.class, null, null, null, null);
	}


	public NoRule saveNoRule(Session sc, NoRule noRule) {
		// A null rule is ignored and returns null.
		if (noRule == null) {
			return null;
		}
		// 修改编码规则
		if (noRule.getNo_rule_id() > 0) {
			deleteNoRule(sc, noRule);
			List<BizType> bizList = BizTypes.getInstance().getAllBizTypes();
			for (BizType bizType : bizList) {
				if (bizType.getNoRuleId() == noRule.getNo_rule_id()) {
					// 清单据类型的单据缓存
					bizType.getBillType().updateCache();
				}
			}
		} else { // 新增编码规则
			// A rule whose id is zero or negative is treated as new and receives a fresh numeric
			// id.
			noRule.setNo_rule_id(IdGen.genNumId());
		}
		// Base properties are filled from the session just before insertion, for both new and
		// updated rules.
		noRule.fillBaseProperty(sc);
		accessor.insert(sc, noRule);
		return noRule;
	}


	public void deleteNoRule(Session sc, NoRule noRule) {
		// Rules without a positive id have no stored row, so nothing is deleted.
		if (noRule.getNo_rule_id() <= 0) {
			return;
		}
		Where where = new Where(new Eq[] { new Eq("no_rule_id", Long.valueOf(noRule.getNo_rule_id())) });
		accessor.delete(sc, NoRule.class, where);
	}


	/**
	 * Runs the rule once with no business object. Any parse or generation error surfaces as an
	 * exception before the rule is used.
	 */
	public void checkNoRule(Session sc, NoRule noRule) {
		// 检查编码规则的合法性及其功能完备性
		noRule.genNo(sc, null);
	}


	public NoRule loadNoRule(Session sc, long noRuleId) {
		return accessor.selectByKey(sc, NoRule.class, Long.valueOf(noRuleId));
	}

	public ObjectRepository getAccessor() {
		return accessor;
	}

	public void setAccessor(ObjectRepository accessor) {
		this.accessor = accessor;
	}

}
