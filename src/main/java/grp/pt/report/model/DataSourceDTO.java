package grp.pt.report.model;

import grp.pt.common.model.DTO;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure. Adding or
 * changing members breaks reading instances serialized before.
 */
public class DataSourceDTO extends DTO implements Serializable {
	private long datasource_id; // 主键
	private String datasource_code; // 代码
	private int datasource_type; // 数据来源类型
	private String object_code; // 编码
	private String content; // 内容
	private String datasource_name;
	/**
	 * This is a primitive long, so a parent that was never set reads as 0, not null.
	 */
	private long parent_id;

	/**
	 * @return the datasource_id
	 */
	public long getDatasource_id() {
		return datasource_id;
	}

	/**
	 * @param datasource_id
	 *            the datasource_id to set
	 */
	public void setDatasource_id(long datasource_id) {
		this.datasource_id = datasource_id;
	}

	/**
	 * @return the datasource_code
	 */
	public String getDatasource_code() {
		return datasource_code;
	}

	/**
	 * @param datasource_code
	 *            the datasource_code to set
	 */
	public void setDatasource_code(String datasource_code) {
		this.datasource_code = datasource_code;
	}

	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @param content
	 *            the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * @return the datasource_name
	 */
	public String getDatasource_name() {
		return datasource_name;
	}

	/**
	 * @param datasource_name
	 *            the datasource_name to set
	 */
	public void setDatasource_name(String datasource_name) {
		this.datasource_name = datasource_name;
	}

	public long getParent_id() {
		return parent_id;
	}

	public void setParent_id(long parent_id) {
		this.parent_id = parent_id;
	}

	public int getDatasource_type() {
		return datasource_type;
	}

	public void setDatasource_type(int datasource_type) {
		this.datasource_type = datasource_type;
	}

	public String getObject_code() {
		return object_code;
	}

	public void setObject_code(String object_code) {
		this.object_code = object_code;
	}

}
