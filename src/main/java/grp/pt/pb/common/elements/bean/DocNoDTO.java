/*
 * Extends ElementDTO with the original document's date, remark, title and number, each null until
 * set, through underscore-named getters and setters.
 */
package grp.pt.pb.common.elements.bean;

import grp.pt.common.model.ElementDTO;

import java.sql.Timestamp;

public class DocNoDTO extends ElementDTO {
	
	private static final long serialVersionUID = 606380669164174831L;
	/**
	 * 原始凭证日期
	 */
	private Timestamp doc_date = null;
	/**
	 * 原始凭证备注
	 */
	private String doc_remark = null;
	/**
	 * 原始凭证的摘要
	 */
	private String doc_title = null;
	/**
	 * 原始凭证号码
	 */
	private String origin_doc = null;
	
	public String getOrigin_doc() {
		return origin_doc;
	}
	
	/**
	 * The parameter is camel-cased, but the property keeps the name origin_doc to match
	 * getOrigin_doc.
	 */
	public void setOrigin_doc(String originDoc) {
		origin_doc = originDoc;
	}
	
	public Timestamp getDoc_date() {
		return doc_date;
	}
	
	public void setDoc_date(Timestamp doc_date) {
		this.doc_date = doc_date;
	}
	
	public String getDoc_remark() {
		return doc_remark;
	}
	
	public void setDoc_remark(String doc_remark) {
		this.doc_remark = doc_remark;
	}
	
	public String getDoc_title() {
		return doc_title;
	}
	
	public void setDoc_title(String doc_title) {
		this.doc_title = doc_title;
	}
	
}
