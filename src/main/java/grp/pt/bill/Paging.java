/*
 * Serializable page-limit object with no members of its own beyond the serial id; all paging state
 * comes from SimplePage.
 */
package grp.pt.bill;

import grp.pt.database.sql.SimplePage;

import java.io.Serializable;

/**
 * 
 * 分页对象，功能为用于限制一次取得数据量，可方便实现分页功能
 * 
 * 
 */
public class Paging extends SimplePage implements Serializable {
	private static final long serialVersionUID = 6564289263227702212L;
}
