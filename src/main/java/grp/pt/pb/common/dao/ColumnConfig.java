/*
 * Plain bean holding one grid column's settings: an id, the owning menu as a long, a display key,
 * a data index, a column name, and integer width, display order and visibility values. Each getter
 * and setter stores or returns its value unchanged, with no validation and no defaults beyond
 * Java's null and zero.
 */
package grp.pt.pb.common.dao;

public class ColumnConfig {

	private String column_id;
	private long menu_id;
	private String disp_key;
	private String dataIndex;
	private String column_name;
	private int column_width;
	private int disp_order;
	private int is_visible;
	
	public String getColumn_id() {
		return column_id;
	}
	public void setColumn_id(String columnId) {
		column_id = columnId;
	}
	public long getMenu_id() {
		return menu_id;
	}
	public void setMenu_id(long menuId) {
		menu_id = menuId;
	}
	public String getDisp_key() {
		return disp_key;
	}
	public void setDisp_key(String dispKey) {
		disp_key = dispKey;
	}
	public String getDataIndex() {
		return dataIndex;
	}
	public void setDataIndex(String dataIndex) {
		this.dataIndex = dataIndex;
	}
	public String getColumn_name() {
		return column_name;
	}
	public void setColumn_name(String columnName) {
		column_name = columnName;
	}
	public int getColumn_width() {
		return column_width;
	}
	public void setColumn_width(int columnWidth) {
		column_width = columnWidth;
	}
	public int getDisp_order() {
		return disp_order;
	}
	public void setDisp_order(int dispOrder) {
		disp_order = dispOrder;
	}
	public int getIs_visible() {
		return is_visible;
	}
	public void setIs_visible(int isVisible) {
		is_visible = isVisible;
	}
	
}
