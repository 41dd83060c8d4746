/*
 * Turns bill objects into delimited text rows using layouts stored in pb_tbs_manager and
 * pb_tbs_field_config. writeList and writeObj look up the layout by chr_code and hand each object
 * to strWriter. strWriter writes the leading blank lines, the bill header row, more padding lines,
 * then one row per element of the object's "details" property. writeString resolves, defaults,
 * checks and formats each field through formatData. loadTbsAll caches the layouts in tbsList on
 * first use, so daoSupport must be set before any write call.
 */
package grp.pt.pb.common.impl;

import grp.pt.bill.DaoSupport;
import grp.pt.pb.common.IPbContentService;
import grp.pt.pb.common.model.TbsField;
import grp.pt.pb.common.model.TbsManager;
import grp.pt.util.PlatformUtils;
import grp.pt.util.exception.CommonException;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 生成定长文件
 * 
 * @Title: PbContentService.java
 * @Package grp.pt.pb.common.impl
 */

public class PbContentService implements IPbContentService {

	private DaoSupport daoSupport;

	/**
	 * Every layout with its bill and detail field lists attached; stays null until the first
	 * loadTbsAll call and is not reloaded once set.
	 */
	private List<TbsManager> tbsList = null;

	private Logger logger = Logger.getLogger(PbContentService.class);

	/**
	 * 按照特定编码（chrCode）写入多个单据数据，不需要保存到文件
	 * 
	 * @Title: writeList
	 * @Description: 加载TBS配置并生成每个单据的内容
	 * @param objList
	 * @param chrCode
	 * @return
	 */
	public List<String> writeList(List<?> objList, String chrCode) {
		List<String> strList = new ArrayList<String>();
		try {
			loadTbsAll();
			TbsManager m = null;
			// The first layout whose chr_code matches is used; a null chrCode throws a
			// NullPointerException, which the catch below rewraps.
			for (TbsManager t : tbsList) {
				if (chrCode.equals(t.getChr_code())) {
					m = t;
					break;
				}
			}
			if (m == null) {
				throw new CommonException("TBS配置中未找到编码：" + chrCode);
			}
			for (Object o : objList) {
				strList.add(strWriter(m, o));
			}

			return strList;
		} catch (Exception e) {
			// Any failure, including an unknown code or an empty required field, is rethrown as
			// CommonException carrying only the original message.
			throw new CommonException(e.getMessage());
		}
	}

	/**
	 * 
	 * 根据特定编码（chrCode）写入一个单据数据，不需要保存到文件
	 * 
	 * @Title: writeObj
	 * @param o
	 * @param chrCode
	 * @return
	 */
	public String writeObj(Object o, String chrCode) {
		try {
			loadTbsAll();
			TbsManager m = null;
			for (TbsManager t : tbsList) {
				if (chrCode.equals(t.getChr_code())) {
					m = t;
					break;
				}
			}
			if (m == null) {
				throw new CommonException("TBS配置中未找到编码：" + chrCode);
			}

			return strWriter(m, o);
		} catch (Exception e) {
			throw new CommonException(e.getMessage());
		}
	}

	/**
	 * 
	 * 写入数据调用，用来复用
	 * 
	 * @param m
	 * @param o
	 * @return
	 */
	private String strWriter(TbsManager m, Object o) throws IOException {
		Writer writer = new StringWriter();
		int billBegin = m.getBill_begin_line();
		// Writes billBegin-1 newlines so the header row lands on line billBegin; for example, 3
		// gives two blank lines, and 0 or 1 gives none.
		for (int billLine = 1; billLine < billBegin; billLine++) {
			writer.write("\n");
		}
		String splitWord = m.getSplit_word();
		writeString(m.getBillList(), splitWord, o, writer);

		int detailBegin = m.getDetail_begin_line();
		for (int detailLine = Math.max(billBegin, 1) + 1; detailLine < detailBegin; detailLine++) {
			writer.write("\n");
		}
		List<?> detailList = (List<?>) PlatformUtils.getProperty(o, "details");
		if (detailList != null) {
			for (int i = 0; i < detailList.size(); i++) {
				writeString(m.getDetailList(), splitWord, detailList.get(i), writer);
			}
		}
		writer.close();
		return writer.toString();
	}

	private void writeString(List<TbsField> fields, String splitWord, Object o, Writer writer) throws IOException {
		String value = "";
		for (int i = 0; i < fields.size(); i++) { // 循环字段
			TbsField f = fields.get(i);
			try {
				// A null property becomes an empty string; a failed lookup is logged and also
				// treated as empty, so the default or the required check below still applies.
				value = (PlatformUtils.getProperty(o, f.getField_name()) == null) ? "" : PlatformUtils.getProperty(o, f.getField_name()).toString();
			} catch (Exception e) {
				logger.warn("属性" + f.getField_name() + "获取失败！相关原因：" + e.getMessage());
				value = "";
			}
			if (StringUtils.isEmpty(value) && f.getDefault_value() != null) {// 默认值
				value = f.getDefault_value();
			}
			// is_null 0 marks a required field; the check runs after the default is applied, so a
			// default satisfies it.
			if (StringUtils.isEmpty(value) && f.getIs_null() == 0) {// 校验
				throw new CommonException("字段" + f.getField_name() + "不可以为空!");
			}
			// Negative amounts are written unsigned, so "-12.5" becomes "12.5" and then "12.50"; a
			// non-numeric value throws NumberFormatException.
			if ("##.##".equals(f.getData_format()) && StringUtils.isNotEmpty(value)) {// 数字格式化,负数取绝对值
				Double doValue = Double.parseDouble(value);
				if (doValue < 0) {
					value = Double.toString(Math.abs(doValue));
				}
			}
			value = formatData(value, f);// 格式化
			writer.write(value);
			// Fields are joined by splitWord and each row ends with a newline; an empty field list
			// writes nothing.
			if (i != fields.size() - 1) {
				writer.write(splitWord);
			} else {
				writer.write("\n");
			}
		}
	}

	private String formatData(String data, TbsField f) {
		String format = f.getData_format();
		if (StringUtils.isEmpty(format)) {
			return data;
		}
		// This check comes before the DATE test, so a DATE field with format "##.##" is formatted
		// as a number.
		if ("##.##".equals(format)) {// 数字格式化
			if (StringUtils.isEmpty(data)) {
				return "0.00";
			}
			DecimalFormat df = new DecimalFormat("##.##");
			// applyPattern replaces the pattern, so output always has exactly two decimals without
			// grouping: 1234.5 gives "1234.50".
			df.applyPattern("0.00");
			double number = Double.parseDouble(data);
			return df.format(number);
		} else if ("DATE".equals(f.getData_type())) {// 日期数据
			// format is already non-empty here; data is read as yyyyMMdd, and an empty or
			// unparsable value yields an empty string.
			if (format == null || format.equals("") || data == null || data.equals("")) {
				return "";
			}
			SimpleDateFormat ori = new SimpleDateFormat("yyyyMMdd");
			SimpleDateFormat dest = new SimpleDateFormat(format);
			try {
				Date d = ori.parse(data);
				return dest.format(d);
			} catch (ParseException e) {
				e.printStackTrace();
				return "";
			}

		} else if (format.contains("[")) {// 设置默认长度
			format = StringUtils.remove(format, "]");
			format = StringUtils.remove(format, "[");
			int length = Integer.parseInt(format);
			data = StringUtils.leftPad(data, length, "0");
			return data;
		} else {
			return data;
		}

	}

	private void loadTbsAll() {
		if (tbsList == null) {
			tbsList = daoSupport.query("select * from pb_tbs_manager", TbsManager.class);
			for (TbsManager t : tbsList) {
				// Fields come back in excute_order, which fixes their column order; is_bill 1 goes
				// to the header row and any other value to detail rows.
				List<TbsField> fields = daoSupport.query("select * from pb_tbs_field_config where is_id='" + t.getChr_id() + "' order by excute_order",
						TbsField.class);
				List<TbsField> billFields = new ArrayList<TbsField>();
				List<TbsField> detailFields = new ArrayList<TbsField>();
				for (TbsField f : fields) {
					if (f.getIs_bill() == 1) {
						billFields.add(f);
					} else {
						detailFields.add(f);
					}
				}
				t.setBillList(billFields);
				t.setDetailList(detailFields);
			}
		}
	}

	public DaoSupport getDaoSupport() {
		return daoSupport;
	}

	public void setDaoSupport(DaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}

}
