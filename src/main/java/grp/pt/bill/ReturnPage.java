/*
 * Carries one page of query results plus its counts, which come either from a Paging object or,
 * without one, from the list itself.
 */
package grp.pt.bill;

import java.io.Serializable;
import java.util.List;

/**
 * 分页查询的返回结果：当前页数据及总条数、总页数、每页条数.
 */
public class ReturnPage implements Serializable {
	private static final long serialVersionUID = 1L;

	private List pageData;

	private int dataCount;

	private int pageCount;

	private int pageSize;

	public ReturnPage() {
	}

	public ReturnPage(List pageData, Paging page) {
		this.pageData = pageData;
		setPageObj(page);
	}

	/**
	 * 按分页对象填写总条数、每页条数与总页数.
	 */
	public void setPageObj(Paging page) {
		if (page == null) {
			// Without paging the whole list is one page; with no list either, the counts keep
			// their earlier values.
			if (pageData != null) {
				dataCount = pageData.size();
				pageSize = dataCount;
				pageCount = 1;
			}
			return;
		}
		dataCount = page.getDataCount();
		pageSize = page.getNowPageNo();
		// Rounds up: 25 rows at 10 per page gives (25 + 9) / 10 = 3 pages, and a size of 0 or less
		// yields 1 rather than dividing by zero.
		pageCount = pageSize <= 0 ? 1 : (dataCount + pageSize - 1) / pageSize;
	}

	public List getPageData() {
		return pageData;
	}

	public void setPageData(List pageData) {
		this.pageData = pageData;
	}

	public int getDataCount() {
		return dataCount;
	}

	public void setDataCount(int dataCount) {
		this.dataCount = dataCount;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
