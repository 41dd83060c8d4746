/*
 * Builds a document number by splitting a rule's script into parts joined with '+'. Each part
 * becomes a sub-generator chosen by its leading keyword, and the parts' outputs are concatenated
 * in order. setNoRule must run before createNewNo, because parsing happens only there.
 */
package grp.pt.idgen.impl;

import grp.pt.idgen.NoGenerator;
import grp.pt.idgen.NoRule;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.List;

public class DefaultNoGenerator<T> implements NoGenerator<T> {

	private NoRule noRule = null;

	private List<NoGenerator> subGen = null;

	public void setNoRule(NoRule rule) {
		if (rule == null) {
			throw new RuntimeException("NoRule can not be null!");
		}
		this.noRule = rule;
		initScript();
	}

	public String createNewNo(Session sc, Object obj) {
		// subGen is still null if setNoRule was never called or the rule's script was empty, so
		// generation stops with an error.
		if(subGen == null){
			throw new RuntimeException("单号规则" + this.noRule.toString() + "为空，无法生成单号，请检查单号表达式！");
		}
		StringBuffer sb = new StringBuffer();
		for (NoGenerator gen : subGen) {
			// A sequence part receives the text built so far instead of the business object, and
			// uses it as its prefix. A script like "NO"+序列:(1,999) therefore hands "NO" to the
			// sequence.
			if(gen instanceof SequenceNoGenerator){
				sb.append(gen.createNewNo(sc, sb.toString()));
			}else{
				sb.append(gen.createNewNo(sc, obj));
			}
		}
		return sb.toString();
	}

	/**
	 * 初始化脚本
	 */
	@SuppressWarnings("unchecked")
	private void initScript() {
		String script = this.noRule.getNo_script();
		if(script == null || script.length() == 0){
			return;
		}
		// Every '+' splits the script, so a quoted constant cannot contain '+'. Each part is
		// trimmed before its keyword is tested.
		String[] subScripts = script.split("\\+");
		List<NoGenerator> generators = new ArrayList<NoGenerator>();
		for (int i = 0; i < subScripts.length; i++) {
			String subScript = subScripts[i].trim();
			if (subScript.startsWith("\"")) {
				generators.add(new StringNoGenerator(subScript));
			} else if (subScript.startsWith("变量")) {
				generators.add(new ParameterNoGenerator(subScript));
			} else if (subScript.startsWith("要素")) {
				generators.add(new ElementNoGenerator(subScript));
			} else if(subScript.startsWith("对象属性")){
				generators.add(new PropertyNoGenerator(subScript));
			}else if(subScript.startsWith("序列")){
				generators.add(new SequenceNoGenerator(noRule,subScript));
			} else {
				// Any part that matches no known keyword aborts parsing.
				throw new RuntimeException("无法解析表达式" + subScript + "！");
			}
		}
		// The list is assigned only after every part parsed. A failing script therefore never
		// installs a partial generator list.
		this.subGen = generators;
	}

}
