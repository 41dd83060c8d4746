/*
 * Builds export file names from the bill code and the current time to the second, using the JVM's
 * default time zone.
 */
package grp.pt.pb.util;

import grp.pt.bill.Billable;
import grp.pt.util.model.Session;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 导出 TBS 文本文件的文件名：单据编号 + "_" + 导出时间（yyyyMMddHHmmss）。
 */
public class ExpTxtFileBillNo {

	public static String createNewNo(Session sc, Billable bill) {
		return bill.getCode() + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}
}
