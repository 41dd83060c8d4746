/*
 * Builds SQL and layout text from one stored report definition, which holds a GridppReport
 * section, a QuerySql section with optional [? ... #name# ... ?] fragments, and an XML
 * QueryConditions block. The constructor decodes &gt; and &lt; once, and every getter then slices
 * the stored string again on each call. getExecuteSql ties the pieces together: it parses the
 * conditions, attaches the caller's values to copies of them, and passes those copies to
 * getExcuteSql. That method extracts the fragments, has getDoSql keep or drop them, and
 * substitutes the values rendered by toValueSql.
 */
package grp.pt.pb.report;

import edu.emory.mathcs.backport.java.util.Arrays;

import grp.pt.pb.web.ReportController;
import grp.pt.util.DatabaseUtils;
import grp.pt.util.ListUtils;
import grp.pt.util.StringUtil;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ReportParser {
	private static Logger log = Logger.getLogger(ReportController.class);
	private String reportConent;
	private static final String STRING_VALUE = "1";// string
	private static final String INT_VALUE = "2";// int
	private static final String DATE_VALUE = "3";// date
	/**
	 * Lazy quantifiers make each match stop at the first "?]" after a #name#, so in "1=1 [? and
	 * code = #code# ?]" the match is "[? and code = #code# ?]".
	 */
	private static final String PARA_PATTERN = "\\[\\?.*?#\\S+?#.*?\\?\\]";// 匹配 [? ... #参数名# ... ?] 片段
	private static final String PARANAME_PATTERN = "(?<=#).+(?=#)";// 找出参数名
	/**
	 * The lookahead requires an even number of quotes after the #, so a # inside a quoted literal
	 * is not a split point.
	 */
	private static final String VALUE_SPLIT_PATTERN = "#(?=(?:[^']*'[^']*')*[^']*$)";// 引号外的 # 分隔符，值里的 # 不算

	public ReportParser(String reportConent) {
		// Decoding here means comparisons such as "a &gt; 1" in the stored SQL reach the returned
		// query as real operators.
		reportConent = reportConent.replace("&gt;", ">");
		reportConent = reportConent.replace("&lt;", "<");
		this.reportConent = reportConent;
		this.parse();
	}

	public String getRC() {
		return reportConent;
	}

	private void parse() {

	}

	private ReportParser() {

	}

	/**
	 * 获得在grr报表中以Object开始的配置串
	 * 
	 * @return
	 */
	public String getReport() {
		// If the closing tag is missing, end is -1 and substring throws
		// StringIndexOutOfBoundsException.
		int start = reportConent.indexOf("<GridppReport>");
		int end = reportConent.indexOf("</GridppReport>");
		int length = "<GridppReport>".length();
		String report = reportConent.substring(start + length, end);
		// Adding 3 keeps the final "End" keyword in the slice.
		report = report.substring(report.indexOf("Object"), report.lastIndexOf("End") + 3);
		// Object Font 截断的字符串
		String reportAfter = report.substring(report.indexOf("Object Font"));
		// The RegisterNo line goes directly before the first "Object Font". Without that text,
		// indexOf gives -1 and substring throws.
		String reprortBefore = report.substring(0, report.indexOf("Object Font"));
		StringBuffer retReport = new StringBuffer(reprortBefore);
		retReport.append("RegisterNo='REGISTER_NO_PLACEHOLDER'\r\n\t");
		retReport.append(reportAfter);

		return retReport.toString();
	}

	/**
	 * 获得原始sql
	 * 
	 * @return
	 */
	public String getOriginSql() {
		int start = reportConent.indexOf("<QuerySql>");
		int end = reportConent.indexOf("</QuerySql>");
		int length = "<QuerySql>".length();
		// The SQL is returned with its [? ... ?] fragments still in place.
		return reportConent.substring(start + length, end);
	}

	/**
	 * 获得查询自定义查询条件列表
	 * 
	 * @return
	 */
	public List<QueryCondition> getConditionList() {
		List<QueryCondition> queryConditionlist = new ArrayList<QueryCondition>();
		// 获得条件
		int start = reportConent.indexOf("<QueryConditions>");
		int end = reportConent.indexOf("</QueryConditions>");
		int length = "<QueryConditions>".length();
		String querys = reportConent.substring(start + length, end);

		// 解析
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			// Wrapping the content in one <XML> root lets sibling QueryCondition elements parse as
			// a single document.
			Document doc = builder.parse(new InputSource(new StringReader("<XML>" + querys + "</XML>")));
			// 查找所有的Condition
			NodeList nodes = doc.getElementsByTagName("QueryCondition");
			for (int i = 0; i < nodes.getLength(); i++) {
				QueryCondition queryCondition = new QueryCondition();
				Node node = nodes.item(i);
				NamedNodeMap attributes = node.getAttributes();
				// Attribute names not listed below are ignored, and attributes that are absent
				// leave the QueryCondition defaults.
				for (int j = 0; j < attributes.getLength(); j++) {
					Node attr = attributes.item(j);
					String part = attr.getNodeName();
					if ("" != part.trim() || part != null) {
						if ("cnname".equals(part)) {
							queryCondition.setCnname(attr.getNodeValue());
						} else if ("para_name".equals(part)) {
							queryCondition.setPara_name(attr.getNodeValue());
						} else if ("condition_type".equals(part)) {
							queryCondition.setConditionType(attr.getNodeValue());
						} else if ("control_type".equals(part)) {
							queryCondition.setControl_type(attr.getNodeValue());
						} else if ("enum_value".equals(part)) {
							queryCondition.setEnum_value(attr.getNodeValue());
						} else if ("is_showOnQueryPanel".equals(part)) {
							// Any value other than "true", in any letter case, becomes false.
							queryCondition.setIs_showOnQueryPanel(attr.getNodeValue().equalsIgnoreCase("true"));
						} else if ("is_must_input".equals(part)) {
							queryCondition.setIs_must_input(attr.getNodeValue().equalsIgnoreCase("true"));
						} else if ("object_field_name".equals(part)) {
							queryCondition.setObject_field_name(attr.getNodeValue());
						} else if ("object_code".equals(part)) {
							queryCondition.setObject_code(attr.getNodeValue());
						}
					}
				}
				// 添加到对象
				queryConditionlist.add(queryCondition);
			}
		} catch (Exception e) {
			// A malformed block fails in builder.parse before any condition is added, so an empty
			// list is returned.
			e.printStackTrace();
		}

		return queryConditionlist;
	}

	/**
	 * 根据参数生成可执行的sql
	 * 
	 * @param qcList
	 * @return
	 */
	private String getExcuteSql(List<QueryCondition> qcList) {
		// 找出原始语句
		String sql = this.getOriginSql();
		// 找出参数
		List<QuerySqlPara> qsplist = this.GetParaFromSql(sql);
		// 先替换非参数sql
		String doSql = this.getDoSql(sql, qsplist, qcList);
		// With no conditions, getDoSql has already removed every fragment and doSql is returned
		// unchanged.
		if (qcList != null && !qcList.isEmpty()) {
			for (QueryCondition qc : qcList) {
				// One parameter may appear in several fragments, and each fragment is substituted
				// separately.
				List<QuerySqlPara> dsQueryCondtionList = this.GetQueryCondtionListByName(qsplist, qc.getPara_name());
				for (QuerySqlPara querySqlPara : dsQueryCondtionList) {
					// A condition with no values, or with a single empty string, has its fragment
					// text removed, which drops that filter from the query.
					if (ListUtils.isEmpty(qc.getValueList()) || (qc.getValueList().size() == 1 && qcList.get(0) != null && (qc.getValueList().get(0) instanceof String) && StringUtil.isEmpty((String) qc.getValueList().get(0)))) {
						doSql = doSql.replace(querySqlPara.getParaSql(), "");
					} else {
						String valueSql = this.toValueSql(qc, querySqlPara.getParaSql().trim());
						if (Pattern.compile(VALUE_SPLIT_PATTERN).matcher(valueSql).find()) {
							String stringsql = querySqlPara.getParaSql().trim();
							int iPos = stringsql.indexOf(" ");
							// The first word of the fragment is taken as the connective and the
							// second as the column. For "and code in (#code#)" these are "and" and
							// "code". A fragment with fewer than two space-separated words makes
							// substring throw.
							String andor = stringsql.substring(0, iPos);
							stringsql = stringsql.substring(iPos).trim();
							iPos = stringsql.indexOf(" ");
							String name = stringsql.substring(0, iPos);

							String strSplit = VALUE_SPLIT_PATTERN;
							String temString = "";
							StringBuilder stringbuild999 = new StringBuilder();
							StringBuilder ResultBuild = new StringBuilder();
							String sArray[] = valueSql.split(strSplit);
							for (int i = 0; i < sArray.length; i++) {
								temString = sArray[i];
								// Each piece loses its last character. With pieces "x1" and "y2",
								// the builder holds "(x) or code in (y) or code in ", and cutting
								// at the last ")" yields "and ( code in (x) or code in (y) )".
								temString = temString.substring(0, temString.length() - 1);
								stringbuild999.append("(" + temString + ")");
								stringbuild999.append(" or ");
								stringbuild999.append(name);
								stringbuild999.append(" in ");
							}
							String string999 = stringbuild999.toString();
							int lastindex = string999.lastIndexOf(")");
							string999 = string999.substring(0, lastindex + 1);

							ResultBuild.append(andor);
							ResultBuild.append(" ( ");
							ResultBuild.append(name);
							ResultBuild.append(" in ");
							ResultBuild.append(string999);
							ResultBuild.append(" )");

							// This replaces the bracketed original text rather than the unwrapped
							// paraSql.
							doSql = doSql.replace(querySqlPara.getOriginText(), ResultBuild.toString());

						} else {
							// For example, " and code = #code# " with valueSql "'A01'" becomes "
							// and code = 'A01' ".
							String replaceSql = querySqlPara.getParaSql().replace("#" + querySqlPara.getPara_name() + "#", valueSql);
							doSql = doSql.replace(querySqlPara.getParaSql(), replaceSql);
						}
					}
				}

			}
			return doSql;
		} else {
			return doSql;
		}
	}

	/**
	 * 根据条件类型值返还一个查询条件值的sql
	 * 
	 * @param qc
	 * @return
	 */
	private String toValueSql(QueryCondition qc, String paraSql) {

		StringBuffer sb = new StringBuffer();
		for (Object obj : qc.getValueList()) {
			String valueSql = "";
			// 单引号转义，防止值中的引号破坏sql
			String escaped = String.valueOf(obj).replace("'", "''");
			if (STRING_VALUE.equals(qc.getConditionType())) {
				sb.append("'");
				sb.append(escaped);
				sb.append("',");
			} else if (INT_VALUE.equals(qc.getConditionType())) {
				// Integer values are trimmed and normalised, so " 12 " gives 12 and "1E+3" gives
				// 1000. Non-numeric text throws NumberFormatException.
				sb.append(new BigDecimal(String.valueOf(obj).trim()).toPlainString());
				sb.append(",");
			} else if (DATE_VALUE.equals(qc.getConditionType()) && (DatabaseUtils.SYSBASE_DB == DatabaseUtils.findLocalDB())) {
				valueSql = "(convert(varchar(10),'" + escaped + "', 111))";
				sb.append(valueSql);
				sb.append(",");
			} else if (DATE_VALUE.equals(qc.getConditionType()) && (DatabaseUtils.SYSBASE_DB != DatabaseUtils.findLocalDB())) {
				valueSql = "to_date( '" + escaped + "', 'yyyyMMdd' )";
				sb.append(valueSql);
				sb.append(",");
			}
		}
		// Values of any other condition type append nothing. If nothing was appended, the end
		// index is -1 and substring throws.
		return sb.substring(0, sb.length()-1);
	}

	/**
	 * 获得不含参数的可执行sql
	 * 
	 * @param sql
	 * @param qspList
	 * @return
	 */
	private String getDoSql(String sql, List<QuerySqlPara> qspList, List<QueryCondition> qcList) {
		// Only fragments whose name matches a supplied condition, ignoring case, are unwrapped.
		if (qcList != null && !qcList.isEmpty()) {
			List<QuerySqlPara> list = new ArrayList<QuerySqlPara>();
			for (QuerySqlPara qsp : qspList) {
				for (QueryCondition qc : qcList) {
					if (qsp.getPara_name().equalsIgnoreCase(qc.getPara_name())) {
						list.add(qsp);
						break;
					}
				}
			}

			for (QuerySqlPara qsp : list) {
				// Swapping the original text for paraSql removes the [? and ?] markers, so the
				// fragment survives the removal pass below.
				sql = sql.replace(qsp.getOriginText(), qsp.getParaSql());
			}
		}
		for (QuerySqlPara qsp : qspList) {
			// Fragments that are still bracketed, that is unsupplied, are deleted. "where 1=1 [?
			// and code = #code# ?]" becomes "where 1=1 " when code is absent.
			sql = sql.replace(qsp.getOriginText(), "");
		}
		return sql;
	}

	/**
	 * 根据参数名返回在qsplist中的条件列表
	 * 
	 * @param qsplist
	 * @param paraName
	 * @return
	 */
	private List<QuerySqlPara> GetQueryCondtionListByName(List<QuerySqlPara> qsplist, String paraName) {
		List<QuerySqlPara> list = new ArrayList<QuerySqlPara>();
		for (QuerySqlPara qsp : qsplist) {
			// Matching ignores case, and a null paraName throws NullPointerException.
			if (paraName.equalsIgnoreCase(qsp.getPara_name())) {
				list.add(qsp);
			}
		}
		return list;
	}

	/**
	 * 从sql中提取参数
	 * 
	 * @param sql
	 * @return
	 */
	private List<QuerySqlPara> GetParaFromSql(String sql) {

		List<QuerySqlPara> qsplist = new ArrayList<QuerySqlPara>();
		Pattern p = Pattern.compile(PARA_PATTERN);
		Matcher matcher = p.matcher(sql);
		while (matcher.find()) {
			String originText = matcher.group();
			// PARA_PATTERN already requires a #name#, so every fragment found gets a name.
			QuerySqlPara qsp = this.getParaFromRegString(originText);
			if (qsp != null) {
				qsplist.add(qsp);
			}
		}
		return qsplist;
	}

	/**
	 * 从原始字串返还参数化的字符串
	 * 
	 * @param originText
	 * @return
	 */
	private QuerySqlPara getParaFromRegString(String originText) {
		QuerySqlPara qsp = new QuerySqlPara();
		qsp.setOriginText(originText);
		// The greedy pattern takes the text between the first and last # in the fragment, so "#a#
		// or #b#" yields "a# or #b".
		List<String> list = this.GetRegTextList(originText, ReportParser.PARANAME_PATTERN);
		if (!ListUtils.isEmpty(list)) {
			qsp.setPara_name(list.get(0));
			// Surrounding spaces are kept in paraSql, so the unwrapped fragment stays separated
			// from the neighbouring SQL.
			String replaceStr = originText.replace("[?", "");
			replaceStr = replaceStr.replace("?]", "");
			qsp.setParaSql(replaceStr);
		}

		return qsp;
	}

	/**
	 * 使用paranamePattern找出在originText中的所有字串
	 * 
	 * @param originText
	 * @param paranamePattern
	 * @return
	 */
	private List<String> GetRegTextList(String originText, String paranamePattern) {
		List<String> slist = new ArrayList<String>();
		Pattern p = Pattern.compile(paranamePattern);
		Matcher matcher = p.matcher(originText);
		while (matcher.find()) {
			slist.add(matcher.group());
		}

		return slist;
	}

	public String getExecuteSql(Map<String, String> whereMap) {
		boolean flag = true;
		// Conditions are re-parsed on each call, and values are attached only to clones.
		List<QueryCondition> list = this.getConditionList();
		List<QueryCondition> allqclist = new ArrayList<QueryCondition>();

		for (QueryCondition qc : list) {
			allqclist.add(qc.clone());
		}

		String sql;
		if (whereMap != null && whereMap.size() != 0) {
			List<QueryCondition> qclist = new ArrayList<QueryCondition>();
			// Each key binds to the first condition whose name matches ignoring case. Keys that
			// match no condition are ignored.
			for (Iterator it = whereMap.keySet().iterator(); it.hasNext();) {
				String key = (String) it.next();
				for (QueryCondition qc : allqclist) {
					if (qc.getPara_name().equalsIgnoreCase(key)) {
						flag = false;
						String value = whereMap.get(key);
						// A comma-separated value becomes a list, so "A,B" gives [A, B], and split
						// drops trailing empties, so "A," gives [A]. A null value throws
						// NullPointerException.
						if (value.indexOf(",") != -1) {
							String[] str = value.split(",");
							qc.setValueList(Arrays.asList(str));
						} else {
							qc.getValueList().add(value);
						}
						qclist.add(qc);
						break;
					}
				}
			}
			// Only the conditions named in whereMap are passed, so fragments for the rest are
			// removed.
			sql = this.getExcuteSql(qclist);
		} else {
			sql = this.getExcuteSql(null);
		}
		log.debug(sql);
		return sql;
	}

	/**
	 * This standalone demo rewrites a "between" clause in a hard-coded string and prints it, using
	 * no instance state.
	 */
	public static void main(String[] args) {

		String str = "aaaa <=   ";
		str += "  between (convert(varchar(10), 111)) and (convert(varchar(10), 111))+ 1";
		String oriStr = str;
		// Spaces are removed only to detect "<=between" or ">=between", and all slicing uses
		// oriStr.
		str = str.replaceAll(" ", "");
		if (str.indexOf(">=between") != -1) {
			if (str.indexOf("<=between") != -1) {
				int betwwenIndexFst = oriStr.indexOf("between");
				// timeStr is the text between the first "between" and the next "and", trimmed.
				String timeStr = oriStr.substring(betwwenIndexFst + "between".length()).substring(0, oriStr.substring(betwwenIndexFst + "between".length()).indexOf("and")).trim();
				String fristStr = oriStr.substring(0, betwwenIndexFst + "between".length()) + " " + timeStr + " ";
				String secStr = oriStr.substring(oriStr.indexOf(timeStr) + timeStr.length());
				String sedStr = secStr.substring(secStr.lastIndexOf(timeStr) + (timeStr + "+ 1").length());
				int betwwenIndexSec = secStr.indexOf("between");
				secStr = secStr.substring(0, betwwenIndexSec);
				str = fristStr + secStr;
				// After the first between's bound is kept, occurrences of timeStr followed by "+
				// 1" become 1=1, and that bound expression is appended again after them.
				str = str.replace(timeStr + "+ 1", "1=1");
				str = str + timeStr + "+ 1" + sedStr;
				str = str.replace("between", "");
				System.out.print(str);
			} else {
				int betwwenIndex = oriStr.indexOf("between");
				String timeStr = oriStr.substring(betwwenIndex + "between".length()).substring(0, oriStr.substring(betwwenIndex + "between".length()).indexOf("and")).trim();
				String fristStr = oriStr.substring(0, betwwenIndex + "between".length()) + " " + timeStr + " ";
				String secStr = oriStr.substring(betwwenIndex + "between".length());
				secStr = secStr.replace(timeStr + "+ 1", "1=1");
				secStr = secStr.replace(timeStr, "");
				str = fristStr + secStr;
				str = str.replace("between", "");
				System.out.print(str);
			}

		} else {
			// The sample takes this branch. timeStr is "(convert(varchar(10), 111))", and the text
			// from its last occurrence is joined after "aaaa <=", so the program prints aaaa <=
			// followed by "(convert(varchar(10), 111))+ 1".
			if (str.indexOf("<=between") != -1) {
				int betwwenIndex = oriStr.indexOf("between");
				String timeStr = oriStr.substring(betwwenIndex + "between".length()).substring(0, oriStr.substring(betwwenIndex + "between".length()).indexOf("and")).trim();
				String fristStr = oriStr.substring(0, betwwenIndex + "between".length()) + " ";
				String secStr = oriStr.substring(oriStr.lastIndexOf(timeStr));
				str = fristStr + secStr;
				str = str.replace("between", "");
				System.out.print(str);
			}
		}
	}

}
