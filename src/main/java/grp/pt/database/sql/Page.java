/*
 * Holds a query and the bounds of the row window to fetch from it. When walked, it hands itself to
 * the walker's database feature, which writes the paged SQL.
 */
package grp.pt.database.sql;

/**
 * 用于页面开窗抓取select的结果集
 *
 */
public class Page implements Expression {

    /**
     * 取出的结果集的起始索引
     */
    private int startIndex = 0;
    /**
     * 取出的结果集的结束索引，不包括该result
     */
    private int endIndex = 0;

    /**
     * 页码
     */
    private int pageIndex = 0;
    /**
     * 每页的记录数
     */
    private int pageRows = 0;

    /**
     * 原始查询表达式
     */
    private Expression selectExp = null;

    public Page() {
    }

    public Page(Select select, int startIndex, int endIndex) {
        setSelect(select);
        setStartIndex(startIndex);
        setEndIndex(endIndex);
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        // Page numbers start at 1: with 20 rows per page, page 3 gives a start of 40 and an end of
        // 60, with the end excluded. Page index and page rows can be set in either order, because
        // each setter recomputes both bounds from the current pair.
        this.startIndex = (pageIndex - 1) * this.pageRows;
        this.endIndex = pageIndex * this.pageRows;
    }

    public void setPageRows(int pageRows) {
        this.pageRows = pageRows;
        this.startIndex = (this.pageIndex - 1) * this.pageRows;
        this.endIndex = this.pageIndex * this.pageRows;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public void setSelect(Select select) {
        selectExp = select;
    }

    public Expression getSelect() {
        return this.selectExp;
    }

    @Override
    public Walker acceptWalke(Walker walker) {
        walker.getDbFeature().writePage(walker, this);
        return walker;
    }
}
