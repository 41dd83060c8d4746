package grp.pt.pb.common;

import java.sql.Timestamp;

/**
 * 用于获取打印次数与其时间
 */
public interface Printable {
	/**
	 * 获取打印日期
	 * @see
	 */
	public Timestamp getPrint_date();
	/**
	 * 设置打印日期
	 * @special
	 * @see
	 */
	public void setPrint_date(Timestamp print_date);

	/**
	 * 获取打印次数
	 * @see
	 */
	public int getPrint_num();
	
	/**
	 * 设置打印次数
	 * @special
	 * @see
	 */
	public void setPrint_num(int print_num);
}
