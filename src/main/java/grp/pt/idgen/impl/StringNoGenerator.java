/*
 * Emits a fixed quoted constant from the script unchanged on every call.
 */
package grp.pt.idgen.impl;

import grp.pt.idgen.NoGenerator;
import grp.pt.util.model.Session;

public class StringNoGenerator implements NoGenerator<Object> {

	private String str = null;

	public StringNoGenerator(String expr) {
		initStr(expr);
	}

	private void initStr(String expr) {
		// The opening quote has already been checked by the caller, so only the closing quote is
		// checked here.
		if (!expr.endsWith("\"")) {
			throw new RuntimeException("常量表达式" + expr + "必须以\"结束");
		}
		// Exactly two characters means "" and produces an empty segment.
		if(expr.length() == 2){
			this.str = "";
		}else{
			this.str = expr.substring(1, expr.length() - 1);
		}
	}

	public String createNewNo(Session sc, Object obj) {
		return str;
	}
}
