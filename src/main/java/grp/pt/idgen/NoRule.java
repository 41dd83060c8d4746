package grp.pt.idgen;

import grp.pt.bill.ObjectSupport;
import grp.pt.idgen.impl.DefaultNoGenerator;
import grp.pt.util.model.Session;

/**
 * A bill number rule (GAP_NO_RULE): a script such as "X"+变量区划+序列(0,999) that builds numbers.
 */
public class NoRule extends ObjectSupport {

	private static final long serialVersionUID = 1L;

	private long no_rule_id;
	private String no_rule_name;
	private String no_script;
	private String no_generate_class;

	public long getNo_rule_id() {
		return no_rule_id;
	}

	public void setNo_rule_id(long no_rule_id) {
		this.no_rule_id = no_rule_id;
	}

	public String getNo_rule_name() {
		return no_rule_name;
	}

	public void setNo_rule_name(String no_rule_name) {
		this.no_rule_name = no_rule_name;
	}

	public String getNo_script() {
		return no_script;
	}

	public void setNo_script(String no_script) {
		this.no_script = no_script;
		// Clearing the generator makes the next genNo build a new one from this script.
		this.generator = null;
	}

	public String getNo_generate_class() {
		return no_generate_class;
	}

	public void setNo_generate_class(String no_generate_class) {
		this.no_generate_class = no_generate_class;
		// Changing the class likewise forces the generator to be rebuilt.
		this.generator = null;
	}

	/** Generator built from this rule on first use; rebuilt after the script or class changes. */
	private transient NoGenerator generator;

	/**
	 * Builds the next number for obj. no_generate_class names a NoGenerator to use instead of the
	 * script generator (DefaultNoGenerator).
	 */
	@SuppressWarnings("unchecked")
	public String genNo(Session sc, Object obj) {
		// The generator is transient, so a deserialized rule builds it again on first use.
		if (generator == null) {
			NoGenerator gen;
			try {
				// A blank class name selects the script generator; a named class needs a public
				// no-argument constructor and must implement NoGenerator.
				gen = no_generate_class == null || no_generate_class.trim().length() == 0 ? new DefaultNoGenerator()
						: (NoGenerator) Class.forName(no_generate_class.trim()).newInstance();
			} catch (Exception e) {
				throw new RuntimeException("单号生成类" + no_generate_class + "无法创建", e);
			}
			// Only the default generator is given this rule; a custom class gets no reference to
			// it.
			if (gen instanceof DefaultNoGenerator) {
				((DefaultNoGenerator) gen).setNoRule(this);
			}
			generator = gen;
		}
		return generator.createNewNo(sc, obj);
	}

	public String toString() {
		return no_rule_id + ":" + no_rule_name + "[" + no_script + "]";
	}
}
