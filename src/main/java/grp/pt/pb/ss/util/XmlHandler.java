/*
 * Parses an XML message held in a byte array with a SAX parser, with this object as the handler
 * that receives the parse events. A new parser is built on each call. Any failure while building
 * it or parsing ends the call without reaching the caller.
 */
package grp.pt.pb.ss.util;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlHandler extends DefaultHandler {

	
	private StringBuffer buffer = new StringBuffer();
	
	/**
	 * 读取xml报文
	 * @param xmlBytes xml报文字节
	 */
	public void readXmlToObj(byte[] xmlBytes) {
		SAXParser parser = null;
		SAXParserFactory spf = SAXParserFactory.newInstance(); // 取得SAXParserFactory的实例
		try {
			// 禁止解析外部实体
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// With both the general and the parameter external entity features off, the parser
			// does not read outside resources named by entity declarations.
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser = spf.newSAXParser();
			parser.parse(new ByteArrayInputStream(xmlBytes), this);
		} catch (Exception e) {
		}

	}

	@Override
	public void startElement(String url, String localName, String qName, Attributes attribute)
			throws SAXException {
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
	}
}
