/*
 * Produces number segments from named variables: the object's administrative division, the
 * session's business year, or the current date in one of three layouts. The variable name follows
 * the 变量 keyword in the script.
 */
package grp.pt.idgen.impl;

import grp.pt.idgen.NoGenerator;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.PlatformUtils;
import grp.pt.util.model.Session;

import java.sql.Timestamp;

public class ParameterNoGenerator implements NoGenerator<Object> {

	private String paramName = null;

	public ParameterNoGenerator(String expr) {
		// Skips the first three characters, which is the 变量 keyword plus its separator. For
		// example, 变量:区划 gives 区划.
		paramName = expr.substring(3, expr.length());
	}


	public String createNewNo(Session sc, Object obj) {
		if ("区划".equals(paramName)) {
			Object admdivCode = PlatformUtils.getProperty(obj, "admdiv_code");
			if (admdivCode == null) {
				throw new RuntimeException("行政区划不能为空！");
			}
			return admdivCode.toString();
		} else if ("年度".equals(paramName)) {
			// 取当前用户业务年度
			PlatformUtils.getProperty(obj, "year");
			return String.valueOf(sc.getBusiYear());
		} else if ("业务日期(yyyy-mm-dd)".equals(paramName)
				|| "业务日期(yyyymmdd)".equals(paramName) || "业务日期(yymmdd)".equals(paramName)) {
			// The date is the current server time, not a date taken from the business object.
			// java.util.Date getters count years from 1900 and months from 0, hence the two
			// offsets.
			Timestamp time = DateTimeUtils.nowDatetime();
			int year = time.getYear() + 1900;
			int month = time.getMonth() + 1;
			int day = time.getDate();
			String yearZeros = "0000";
			String yearString;
			// Years below 1000 are zero-padded to four digits, so 987 becomes 0987.
			if(year < 1000){
				yearString = "" + year;
				yearString = yearZeros.substring(0, 4-yearString.length()) + yearString;
			}else{
				yearString = "" + year;
			}
			String monthString;
			// Months and days are padded to two digits, so month 3 becomes 03.
			if(month<10){
				monthString = "0" + month;
			}else{
				monthString = Integer.toString(month);
			}
			String dayString;
			if(day<10){
				dayString = "0" + day;
			}else{
				dayString = Integer.toString(day);
			}

			StringBuffer timestampBuf = new StringBuffer();
			timestampBuf.append(yearString);
			if("业务日期(yyyy-mm-dd)".equals(paramName)){
				timestampBuf.append("-");
			}
			timestampBuf.append(monthString);
			if("业务日期(yyyy-mm-dd)".equals(paramName)){
				timestampBuf.append("-");
			}
			timestampBuf.append(dayString);

			if("业务日期(yymmdd)".equals(paramName)){
				// yymmdd is built as yyyymmdd and then loses its first two characters. For
				// example, 20240305 becomes 240305.
				timestampBuf.delete(0, 2);
			}

			return timestampBuf.toString();

		}

		else {
			throw new RuntimeException("不支持变量:" + paramName);
		}
	}
}
