/*
 * Date and time helpers: a version number from the time service bean, a last_ver descending sort
 * added to an OrderBy, formatted strings of the current or shifted time, a month range check and a
 * day difference between yyyyMMdd strings. The service is looked up once and kept in a static
 * field.
 */
package grp.pt.util;

import grp.pt.common.ITimeService;
import grp.pt.database.sql.Order;
import grp.pt.database.sql.OrderBy;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 日期时间工具类，通用公共类
 * 
 * 
 */
public class DateTimeUtils {

	private static ITimeService timeService;

	/**
	 * 获得系统时间服务bean
	 * 
	 * @return
	 */
	private static ITimeService getTimeService() {
		if (timeService == null) {
			// Fetched by name from BeanFactoryUtil on first use, then cached.
			timeService = (ITimeService) BeanFactoryUtil
					.getBean("gap.timeService");
		}
		return timeService;
	}

	/**
	 * 获得当前的序列号
	 * 
	 * @return 获得的序列号
	 */
	public static long getLastVer() {
		BigDecimal bd = getTimeService().getOracleScn();
		// longValue drops any fractional part of the BigDecimal.
		return bd.longValue();
	}

	/**
	 * 在Orderby添加上构建一个最新添加数据排最前的排序
	 * 
	 * @param orderby
	 *            如果为null，则新建Orderby后再增加排序
	 * @return
	 */
	public static OrderBy addLastVerOrder(OrderBy orderby) {

		if (orderby == null) {
			orderby = new OrderBy();
		}
		List<Order> orders = orderby.getOrders();
		boolean flag = true;
		// The sort is added only when no existing order uses last_ver, matched case-insensitively,
		// so repeated calls do not duplicate it.
		for (Order order : orders) {
			String name = order.getFieldName();
			if (name.equalsIgnoreCase("last_ver")) {
				flag = false;
				break;
			}
		}
		if(flag)
			orderby.add(new Order(null, "last_ver", "desc"));
		
		return orderby;
	}

	/**
	 * 获取当前时间
	 * 
	 * @return Timestamp 时间
	 */
	public static Timestamp nowDatetime() {
		return new Timestamp(System.currentTimeMillis());
	}

	/**
	 * 获取系统当前日期并转换，格式为yyyyMMdd 如：20100101
	 */
	public static String TransLogDateTime() {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
		return f.format(nowDatetime());
	}

	/**
	 * 获取系统当前日期并转换，格式为yyyyMMddHHmmss 如：20100101101010
	 */
	public static String TransLogdateTimeByMMDD() {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		return f.format(nowDatetime());
	}

	/**
	 * 取当前时间， 指定格式：例如返回 yyyyMMdd格式：20100101
	 */
	public static String getCurrentTime(String format) {
		SimpleDateFormat f = new SimpleDateFormat(format);
		return f.format(nowDatetime());
	}

	/**
	 * 获取当前时间偏移times毫秒后的日期时间，times为正表示之后，为负表示之前 例如 返回 yyyyMMdd格式：20100101
	 */
	public static String getNextNDate(String format, long times) {
		SimpleDateFormat f = new SimpleDateFormat(format);
		// times is in milliseconds: 86400000 shifts one day forward, and a negative value moves
		// back.
		return  f.format( new Timestamp(System.currentTimeMillis()+times));
	}

	/**
	 * 断言月份
	 * 
	 * @param month
	 */
	public static void assertMonth(int month) {
		// Throws IllegalArgumentException for values below 0 or above 12; all other values pass.
		if (month < 0 || month > 12) {
			throw new IllegalArgumentException("月份只能输入1-12之间的数字");
		}
	}
	
	
	/**
	 * @param smdate  -- 开始时间
	 * @param bdate  --结束时间
	 * @return
	 * @throws ParseException
	 * 计算两个日期差值的方法
	 */
	public static int daysBetween(String smdate, String bdate)
	        throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	    Calendar cal = Calendar.getInstance();
	    cal.setTime(sdf.parse(smdate));
	    long time1 = cal.getTimeInMillis();
	    cal.setTime(sdf.parse(bdate));
	    long time2 = cal.getTimeInMillis();
	    // The millisecond difference is divided by 86,400,000 with integer division, so 36 hours
	    // count as 1 day, and a later smdate gives a negative result.
	    long between_days = (time2 - time1) / (1000 * 3600 * 24);
	    return Integer.parseInt(String.valueOf(between_days));
	}


}
