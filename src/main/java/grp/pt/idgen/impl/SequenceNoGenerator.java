/*
 * Produces a counter segment backed by a named database sequence, one per rule id and prefix text.
 * Its parameters are parsed once from the script, and the sequence is created on first use through
 * PbIdGen. Names already created are remembered in a static set shared by all instances.
 */
package grp.pt.idgen.impl;

import grp.pt.idgen.NoGenerator;
import grp.pt.idgen.NoRule;
import grp.pt.pb.util.PbIdGen;
import grp.pt.util.NumberUtil;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;

import java.util.HashSet;
import java.util.Set;

public class SequenceNoGenerator implements NoGenerator<Object> {

	// 保存所有已经存在的序列名称
	private static Set<String> existsSeq = new HashSet<String>();

	private NoRule noRule = null;

	private long minValue = 0;

	private long maxValue = 0;

	private int increment = 1;

	private boolean leftPad = true;

	/**
	 * This is the number of digits in maxValue and serves as the padding width, so 99999 gives 5.
	 */
	private int maxValueSize = 0;

	private boolean loop = false;

	public SequenceNoGenerator(NoRule rule, String script) {
		if (rule == null) {
			throw new RuntimeException("NoRule can not be null!");
		}
		this.noRule = rule;
		initStr(script);
	}

	/**
	 * Only the text between the first '(' and the first ')' is parsed.
	 */
	private void initStr(String expr) {
		int leftIndex = expr.indexOf("(");
		int rightIndex = expr.indexOf(")");
		if (leftIndex < 0) {
			throw new RuntimeException(expr + "缺少(");
		} else if (rightIndex < 0) {
			throw new RuntimeException(expr + "缺少)");
		} else if (leftIndex > rightIndex) {
			throw new RuntimeException(expr + "格式不正确");
		}
		parseValues(expr
				.substring(expr.indexOf("(") + 1, expr.indexOf(")")));
	}

	/**
	 * 解析参数
	 *
	 * @param valueStr
	 */
	private void parseValues(String valueStr) {
		// Arguments are min, max, and then optionally increment, zero-pad flag and loop flag, as
		// in 序列:(1,99999,1,Y,N). Only Y in any case turns a flag on. Omitted flags keep the
		// defaults: padding on, loop off.
		String[] values = valueStr.split(",");
		if (values.length < 2) {
			throw new RuntimeException("序列最少包含最小值和最大值两个参数，如：序列:(0,99999)");
		}
		int i = 0;
		int len = values.length;
		try {
			this.minValue = NumberUtil.toLong(values[i]);
			i++;
			this.maxValue = NumberUtil.toLong(values[i]);
			i++;
			this.maxValueSize = String.valueOf(this.maxValue).length();
			if (len > 2) {
				this.increment = NumberUtil.toInt(values[i]);
				i++;
			}
			if (len > 3) {
				this.leftPad = "Y".equalsIgnoreCase(values[i]);
				i++;
			}
			if (len > 4) {
				this.loop = "Y".equalsIgnoreCase(values[i]);
			}
		} catch (Exception ex) {
			// i still points at the argument being converted, so the message names the value that
			// failed.
			throw new RuntimeException(values[i] + "不为整数");
		}
	}

	public String createNewNo(Session sc, Object obj) {
		String prefix = (String) obj;
		// The prefix is the number text generated before this segment. With rule 12 and prefix NO,
		// the sequence is no_rule_12_NO, so each distinct prefix counts separately.
		String seqName = "no_rule_" + this.noRule.getNo_rule_id() + "_" + prefix;
		if (!existsSeq.contains(seqName)) {
			PbIdGen.getInstance(1);
			PbIdGen.genSeqIfNotExists(sc, seqName, this.minValue, this.maxValue,
					this.increment, this.loop);
			existsSeq.add(seqName);
		}
		String id = PbIdGen.genStrId(seqName);
		if(leftPad){
			// Zero-pads to the width of maxValue, so 42 with maximum 99999 becomes 00042.
			id = StringUtil.leftPad(id, this.maxValueSize, "0");
		}
		return id;
	}
}
