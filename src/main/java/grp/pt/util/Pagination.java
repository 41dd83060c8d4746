/*
 * Holds the paging state of one query: page size (20 by default), current page, total rows,
 * derived page count and the result list. setTotalRows computes totalPage from the current page
 * size, so call setNumPerPage first. getStartIndex and getLastIndex give the row window of the
 * current page.
 */
package grp.pt.util;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Description: 分页工具类</p>
 * <p>Name: Pagination.java</p>
 */
public class Pagination implements Serializable {
	
	private static final long serialVersionUID = -9145218802672371774L;

	/**
	 * 每页显示条数
	 */
	public final static int  NUMBERS_PER_PAGE = 20;

	/**
	 * 记录总数
	 */
	private int totalRows = -1;
	
	/**
	 * 每页显示条数
	 */
	private int numPerPage = NUMBERS_PER_PAGE;

	/**
	 * 当前页
	 */
	private int curPage = 1;

	/**
	 * 总页数
	 */
	private int totalPage = 0;

	private List resultList = null;

	public int getTotalRows() {
		return totalRows;
	}

	public void setTotalRows(int totalRows) {
		this.totalRows = totalRows;
		
		// Rounds up, for example 45 rows at 20 per page gives 3 pages and 40 rows gives 2.
		if (totalRows%numPerPage == 0) {
			totalPage = totalRows/numPerPage;
		}else{
			totalPage = totalRows/numPerPage+1;
		}
	}

	public int getNumPerPage() {
		return numPerPage;
	}

	public void setNumPerPage(int numPerPage) {
		// A zero or negative size is ignored and the previous size is kept.
		if (numPerPage>0) {
			this.numPerPage = numPerPage;
		}
	}

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public int getTotalPage() {
		return totalPage;
	}

	/**
	 * <p>功 能: 计算开始索引</p>
	 */
	public int getStartIndex() {
		// Page 2 at 20 per page starts at index 20.
		int startIndex = (curPage-1)*numPerPage;
		return startIndex;
	}

	/**
	 * <p>功 能: 计算结束索引</p>
	 */
	public int getLastIndex() {
		int lastIndex = 0;
		// Also clamps curPage to totalPage as a side effect. For 45 rows on page 3, 3 times 20
		// gives 60, which is capped to 45.
		if (curPage>totalPage) {
			curPage = totalPage;
		}
		
		lastIndex = curPage*numPerPage;
		
		if (lastIndex>totalRows) {
			lastIndex = totalRows;
		}
		return lastIndex;
	}

	public List getResultList() {
		return resultList;
	}

	public void setResultList(List resultList) {
		this.resultList = resultList;
	}
}
