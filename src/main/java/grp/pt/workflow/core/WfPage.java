package grp.pt.workflow.core;

/**
 * 工作流页面
 * 
 */
public class WfPage {
	/** 页面ID */
	private long pageId;
	/** 工作流显示宽度 */
	private long pageWidth;
	/** 工作流显示高度 */
	private long pageHeight;
	/**
	 * 返回 宽度
	 * 
	 * @return
	 */
	public long getPageWidth() {
		return pageWidth;
	}

	/**
	 * 设定宽度
	 * 
	 * @param pageWidth
	 */
	public void setPageWidth(long pageWidth) {
		this.pageWidth = pageWidth;
	}

	/**
	 * 返回高度
	 * 
	 * @return
	 */
	public long getPageHeight() {
		return pageHeight;
	}

	/**
	 * 设定高度
	 * 
	 * @param pageHeight
	 */
	public void setPageHeight(long pageHeight) {
		this.pageHeight = pageHeight;
	}

	/**
	 * 获取ID
	 * 
	 * @return
	 */
	public long getPageId() {
		return pageId;
	}

	/**
	 * 设定ID
	 * 
	 * @param pageId
	 */
	public void setPageId(long pageId) {
		this.pageId = pageId;
	}

}
