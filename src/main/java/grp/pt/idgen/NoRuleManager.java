/*
 * Contract for loading, saving, deleting and checking NoRule entries, with each call scoped by the
 * caller's Session.
 */
package grp.pt.idgen;

import grp.pt.util.model.Session;

import java.util.List;

/**
 * 单据号码管理接口
 * 
 */
public interface NoRuleManager {
	
	public List<NoRule> loadAllNoRule(Session sc);
	
	public NoRule loadNoRule(Session sc, long ruleId);
	
	public NoRule saveNoRule(Session sc, NoRule noRule);
	
	public void deleteNoRule(Session sc, NoRule noRule);

	public void checkNoRule(Session sc, NoRule noRule);

}
