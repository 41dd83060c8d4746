/*
 * Bean pairing a parameter name with two strings, its original text and its parameter SQL. Every
 * field starts null, and each setter stores its value unchanged.
 */
package grp.pt.pb.report;

public class QuerySqlPara {
	private String para_name;
	private String originText;
	private String paraSql;
	public String getPara_name() {
		return para_name;
	}
	public void setPara_name(String paraName) {
		para_name = paraName;
	}
	public String getOriginText() {
		return originText;
	}
	public void setOriginText(String originText) {
		this.originText = originText;
	}
	public String getParaSql() {
		return paraSql;
	}
	public void setParaSql(String paraSql) {
		this.paraSql = paraSql;
	}
}
