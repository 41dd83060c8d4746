/*
 * Saves a number rule, loads it back, checks the numbers it generates, and checks that an unknown
 * script part is rejected.
 */
package grp.pt.idgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import grp.pt.TestContext;
import grp.pt.util.model.Session;

import org.junit.Test;

/** Number rules stored through the rule manager (id from the id generator) and the numbers they build. */
public class NoRuleTest {

	/**
	 * The context is started before the rule is built, because the rule depends on it to generate
	 * numbers.
	 */
	private NoRule rule(long id, String script) {
		TestContext.get();
		NoRule rule = new NoRule();
		rule.setNo_rule_id(id);
		rule.setNo_script(script);
		return rule;
	}

	@Test
	public void savedRuleGivesNumbersInSequence() {
		NoRuleManager rules = TestContext.bean("bill.idgen.norulemanagerimpl");
		Session sc = new Session();
		// Id 0 is passed in and the saved rule comes back with a generated positive id.
		long id = rules.saveNoRule(sc, rule(0, "\"PB\"+序列(1,9999,1,Y)")).getNo_rule_id();
		assertTrue(id > 0);
		NoRule rule = rules.loadNoRule(sc, id);
		String first = rule.genNo(new Session(), null);
		assertEquals("PB", first.substring(0, 2));
		// "PB" followed by four digits makes six characters.
		assertEquals(6, first.length());
		// Two calls in a row give numbers that differ by exactly one.
		assertEquals(Long.parseLong(first.substring(2)) + 1, Long.parseLong(rule.genNo(new Session(), null).substring(2)));
	}

	@Test
	public void unknownScriptPartIsRefused() {
		try {
			rule(8, "\"PB\"+日期").genNo(new Session(), null);
			fail("script accepted");
		} catch (RuntimeException e) {
			assertEquals("无法解析表达式日期！", e.getMessage());
		}
	}
}
