/*
 * Links a report id and name to a business type, with optional condition text. biz_type_id is the
 * stored link, and setBizType keeps it in step with the BizType object. validate checks the
 * required fields before a save, and equality and the cache id both rest on bizReportId.
 */
package grp.pt.bill;

import grp.pt.database.Cacheable;
import grp.pt.util.StringUtil;

import java.io.Serializable;

/**
 * 报表描述：用以规定业务类型与其下报表的可操作设置
 * 
 * 
 */
public class ReportDesc extends ObjectSupport implements Cacheable, Serializable,Initable {
	private static final long serialVersionUID = 8490081391084639411L;

	/**
	 * 主键ID
	 */
	private long bizReportId;
	/**
	 * 报表ID
	 */
	private String report_id;
	/**
	 * 报表名称
	 */
	private String report_name;
	/**
	 * 关联设置条件
	 */
	private String conditions;
	/**
	 * 关联业务类型的ID
	 */
	private long biz_type_id;
	private BizType bizType;

	public BizType getBizType() {
		return bizType;
	}

	public void setBizType(BizType bizType) {
		// Passing the same instance changes nothing; passing null resets the id to 0, which
		// validate then rejects.
		if (this.bizType == bizType)
			return;
		if (bizType == null) {
			this.biz_type_id = 0;
		} else {
			this.biz_type_id = bizType.getBizTypeId();
		}
		this.bizType = bizType;
	}

	public long getBizReportId() {
		return bizReportId;
	}

	public void setBizReportId(long bizReportId) {
		this.bizReportId = bizReportId;
	}

	public String getReport_id() {
		return report_id;
	}

	public void setReport_id(String report_id) {
		this.report_id = report_id;
	}

	public String getReport_name() {
		return report_name;
	}

	public void setReport_name(String report_name) {
		this.report_name = report_name;
	}

	public String getConditions() {
		return conditions;
	}

	public void setConditions(String conditions) {
		this.conditions = conditions;
	}

	public long getBiz_type_id() {
		return biz_type_id;
	}

	/**
	 * Sets only the id; the bizType object held by this instance is left unchanged.
	 */
	public void setBiz_type_id(long biz_type_id) {
		this.biz_type_id = biz_type_id;
	}

	@Override
	public void init() {

	}

	/**
	 * Checks run in order and the first failure throws, e.g. a biz_type_id of 0 fails before the
	 * report id is looked at.
	 */
	public void validate() {

		if (getBiz_type_id() < 1) {

			throw new RuntimeException("报表对应业务类型为空，请重新输入！");
		}

		if (StringUtil.isEmpty(getReport_id())) {

			throw new RuntimeException("报表ID为空，请重新输入！");
		}

		if (StringUtil.isEmpty(getReport_name())) {

			throw new RuntimeException("报表名称为空，请重新输入！");
		}

	}

	@Override
	public long getId() {
		return this.getBizReportId();
	}
	
	@Override
	public boolean equals(Object o){
		if(o==null)
			return false;
		ReportDesc report = (ReportDesc)o;
		 // Equal when bizReportId, top org and year all match; name and conditions are ignored.
		 return (report.getBizReportId()== this.bizReportId
			&&report.getTop_org_id() ==  this.getTop_org_id()
			&& report.getYear() == this.getYear());	
	}

	

}
