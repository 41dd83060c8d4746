/*
 * Mutable paging settings exchanged between a caller and the query code, holding the size, page or
 * start row, the fetch flags, and a slot for the total row count.
 */
package grp.pt.database.sql;

/**
 * 分页参数：每页行数（nowPageNo，小于 0 时不分页）、页号（nowPage，从 1 起）或起始行（startIndex，
 * 不小于 0 时优先于页号），以及是否统计总行数和统计结果。
 */
public class SimplePage {

	private int nowPage = 1;

	/**
	 * Defaults to -1, so a new SimplePage asks for all rows until a page size is set.
	 */
	private int nowPageNo = -1;

	/**
	 * Defaults to -1, which leaves nowPage in charge. With startIndex 20 and size 10, rows are
	 * taken from offset 20 whatever nowPage says.
	 */
	private int startIndex = -1;

	private boolean loadDataCount = false;

	/**
	 * Stays 0 until a count is stored, so it is meaningful only after a query run with
	 * loadDataCount set.
	 */
	private int dataCount = 0;

	/** 是否加载数据行（调用方设置） */
	private boolean loadData = true;

	public boolean isLoadData() {
		return loadData;
	}

	public void setLoadData(boolean loadData) {
		this.loadData = loadData;
	}

	public int getNowPage() {
		return nowPage;
	}

	public void setNowPage(int nowPage) {
		this.nowPage = nowPage;
	}

	public int getNowPageNo() {
		return nowPageNo;
	}

	public void setNowPageNo(int nowPageNo) {
		this.nowPageNo = nowPageNo;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public boolean isLoadDataCount() {
		return loadDataCount;
	}

	public void setLoadDataCount(boolean loadDataCount) {
		this.loadDataCount = loadDataCount;
	}

	public int getDataCount() {
		return dataCount;
	}

	public void setDataCount(int dataCount) {
		this.dataCount = dataCount;
	}
}
