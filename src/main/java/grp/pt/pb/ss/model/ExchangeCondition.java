/*
 * One filter term for a data exchange: a key, a value of any type, a relation such as and, or, =
 * or <>, a data type name, and an is_sql_field flag. The flag is 0 unless the five-argument
 * constructor or its setter sets it.
 */
package grp.pt.pb.ss.model;

import java.io.Serializable;

public class ExchangeCondition implements Serializable{
	private static final long serialVersionUID = -7349775779582103127L;
	private String key;
	private Object value;
	private String relation;//and or = <>
	private String data_type;//String int date 
	/**
	 * The four-argument constructor leaves this at 0.
	 */
	private int is_sql_field = 0; //0 middle =1 sql 
	public ExchangeCondition(String key, Object value, String relation,
			String data_type) {
		super();
		this.key = key;
		this.value = value;
		this.relation = relation;
		this.data_type = data_type;
	}
	public ExchangeCondition(String key, Object value, String relation,
			String data_type,int is_sql_field) {
		super();
		this.key = key;
		this.value = value;
		this.relation = relation;
		this.data_type = data_type;
		this.is_sql_field=is_sql_field;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public Object getValue() {
		return value;
	}
	/**
	 * Takes only a String, though the field and both constructors accept any Object, so after this
	 * call getValue always yields a String.
	 */
	public void setValue(String value) {
		this.value = value;
	}
	public String getData_type() {
		return data_type;
	}
	public void setData_type(String data_type) {
		this.data_type = data_type;
	}
	public String getRelation() {
		return relation;
	}
	public void setRelation(String relation) {
		this.relation = relation;
	}
	public int getIs_sql_field() {
		return is_sql_field;
	}
	public void setIs_sql_field(int is_sql_field) {
		this.is_sql_field = is_sql_field;
	}	
}
