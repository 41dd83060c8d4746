/*
 * Builds a bill object and its detail objects, of caller-supplied classes, from a voucher XML
 * message using SAX. ReadXmlByBizDTO stores the classes and loads the tag-to-property mapping,
 * then parsing calls startDocument to create the bill, and startElement, characters and endElement
 * to gather each element's text and set it on the current detail or the bill through
 * injectProperty. Parse state sits in instance fields, so one instance handles one parse at a
 * time.
 */
package grp.pt.pb.util;

import grp.pt.bill.Billable;
import grp.pt.pb.common.model.ReflectDetailDTO;
import grp.pt.pb.common.model.ReflectObjectDTO;
import grp.pt.pb.exception.PbException;
import grp.pt.util.DateUtil;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtil;

import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ObjectHandler extends DefaultHandler {

	private static final Logger logger = Logger.getLogger(ObjectHandler.class);
	private StringBuffer buffer = new StringBuffer();
	private String preTag;
	private ReflectObjectDTO refObj;
	private List detailList;

	Class<?> billClass;
	Class<?> detailClass;
	Object billObj = null;
	Object detailObj = null;

	public Object ReadXmlByBizDTO(InputStream inputStream, String vtCode,
			String admdiv_code, Class<?> billClass, Class<?> detailClass)
			throws PbException {
		SAXParser parser = null;
		SAXParserFactory spf = SAXParserFactory.newInstance();
		try {
			// 禁止加载外部实体和外部DTD
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			parser = spf.newSAXParser();
			this.billClass = billClass;
			this.detailClass = detailClass;

			refObj = StaticApplication.getObjectService()
					.getReflectObjectByVtCode(admdiv_code + "_" + vtCode);

			parser.parse(inputStream, this);
		} catch (Exception e) {
			logger.error("解析报文失败，原因", e);
			throw new PbException(e.getMessage());
		}

		return billObj;
	}

	@Override
	public void startDocument() throws SAXException {
		try {
			billObj = billClass.newInstance();
		} catch (Exception e) {
			throw new PbException("实例化凭证" + billObj + "失败！" + e.getMessage());
		}
	}

	@Override
	public void startElement(String url, String localName, String qName,
			Attributes attribute) throws SAXException {
		preTag = qName;
		// The buffer restarts at every opening tag, so a parent element's text that comes before
		// its children is dropped and only the innermost element's text reaches endElement.
		buffer = new StringBuffer();

		if ("Detail".equals(qName) ) {
			try {
				detailObj = this.detailClass.newInstance();
			} catch (Exception e) {
				throw new PbException("实例化凭证明细" + detailObj + "失败！"
						+ e.getMessage());
			}
		}
		if ("DetailList".equals(preTag)) {
			detailList = new ArrayList();
		}
	}

	@Override
	public void endElement(String url, String localName, String qName)
			throws SAXException {
		String value = buffer.toString();
		if (qName == null) {
			return;
		}
		try {
			// Closing a Detail appends the finished object and clears detailObj, so later tags go
			// to the bill again; closing DetailList stores the list in the bill's details
			// property, and closing Voucher does nothing.
			if ("Detail".equals(qName)) {
				detailList.add(detailObj);
				detailObj = null;
				return;
			} else if ("DetailList".equals(qName)) {
				Billable dto = (Billable) billObj;
				PropertyUtils.setProperty(dto, "details", detailList);
				detailList = null;
				return;
			} else if ("Voucher".equals(qName)) {
				return;
			}
		} catch (Exception e) {
			logger.warn("标签" + qName + "属性赋值失败,相关原因为", e);
			throw new PbException("标签" + qName + "属性赋值失败,相关原因为" + e.getMessage());
		}
		// Values are matched by preTag, the most recently opened element, which for a leaf element
		// is the one now closing.
		if (detailObj != null) {
			try {
				injectProperty(detailObj, refObj.getRefList(), preTag, value);
			} catch (Exception e) {
				logger.warn("明细标签" + preTag + "属性注入失败,相关原因为", e);
				throw new PbException(e.getMessage());
			}
		} else {
			try {
				injectProperty(billObj, refObj.getList(), preTag, value);
			} catch (Exception e) {
				logger.warn("主单标签" + preTag + "属性值[" + value + "]注入失败,相关原因为", e);
				throw new PbException(e.getMessage());
			}
		}

		buffer = new StringBuffer();
	}

	private void injectProperty(Object o, List<ReflectDetailDTO> details,
			String tagName, String value) throws Exception {
		if (details == null) {
			throw new PbException("字段对照未配置");
		}

		for (ReflectDetailDTO detail : details) {
			// The first mapping entry whose source tag name equals the tag decides the outcome;
			// later entries with the same name are never reached.
			if (!tagName.equals(detail.getField_yname())) {
				continue;
			}
			if (detail.getDto_name() == null) {
				throw new PbException("不合理的配置:没有dto属性名称配置");
			}
			if (value == null || value.equals("")) {
				return;
			}
			String detailType = detail.getField_type();
			// Date values are parsed with the entry's format and stored as a Timestamp; if parsing
			// fails the raw string is set instead.
			if (detailType.equals("Date") || detailType.equals("DateTime")) {
				try {
					Date returnDate = DateUtil.stringToDate(value,
							detail.getFormat_value());
					Timestamp returnTimestap = new Timestamp(
							returnDate.getTime());
					PropertyUtils.setProperty(o, detail.getDto_name(),
							returnTimestap);
				} catch (Exception e) {
					PlatformUtils.setProperty(o, detail.getDto_name(), value);
				}
				return;
			} else if (detailType.equals("Currency")
					|| detailType.equals("BigDecimal")) {
				String regex = detail.getFormat_value();
				if (StringUtil.isBlank(regex)) {
					// Without a configured pattern, an amount must be an optional minus sign,
					// digits and optionally exactly two decimals: "-12.50" and "300" pass, "12.5"
					// throws.
					regex = "^-?[0-9]+(\\.[0-9]{2})?$";
				}
				Pattern p = Pattern.compile(regex);
				Matcher m = p.matcher(value);
				if (!m.matches()) {
					throw new PbException((detail.getIs_bill() == 0 ? "明细标签 "
							: "主单标签 ")
							+ preTag + " 值【" + value + "】 非法！");
				}
			}
			PlatformUtils.setProperty(o, detail.getDto_name(), value);
			return;
		}
		// Reaching here means no entry named the tag, so unmapped tags are rejected rather than
		// ignored.
		throw new PbException(preTag + "未找到对应的字段对照");

	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (billObj == null || preTag == null) {
			return;
		}
		String xmlconfig = PbParameters.getParameterValue("pb.xmlconfig",
				refObj.getAdmdiv_code());
		String value = new String(ch, start, length);
		// SAX may split one text node into several chunks, hence the buffer. When the region
		// parameter is exactly three characters with "1" in the middle, each chunk is trimmed
		// before it is appended.
		if (StringUtil.isNotEmpty(xmlconfig) && xmlconfig.length() == 3) {
			if (xmlconfig.substring(1, 2).equals("1")) {
				value = value.trim();
			}
		}

		buffer.append(value);
	}

}
