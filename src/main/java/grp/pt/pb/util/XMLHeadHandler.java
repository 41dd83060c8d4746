/*
 * Parses a stream of VoucherBody elements into XMLVoucherBody objects with SAX, keeping the parse
 * state in this handler's own fields. ReadXmlByString drives the parser. startDocument creates the
 * result list, and startElement opens a body from its attributes. characters gathers text, and
 * endElement fills the body from child elements, appending it when VoucherBody closes.
 */
package grp.pt.pb.util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLHeadHandler extends DefaultHandler {

    private static Logger log = Logger.getLogger(XMLHeadHandler.class);
    private List<XMLVoucherBody> bodyList = null;
    private XMLVoucherBody body = null;
    private String preTag = null;
    private StringBuffer buffer = new StringBuffer();

    public XMLHeadHandler() {
        super();
    }

    public List<XMLVoucherBody> ReadXmlByString(InputStream inputStream) {
        SAXParser parser = null;
        SAXParserFactory spf = SAXParserFactory.newInstance();
        try {
            // 不解析外部实体
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser = spf.newSAXParser();
            // Any setup, parse or conversion error is logged and swallowed. The result is null if
            // parsing failed before startDocument; otherwise it holds the bodies closed so far.
            parser.parse(inputStream, this);
        } catch (Exception e) {
            log.error("", e);
        }
        return bodyList;
    }

    @Override
    public void startDocument() throws SAXException {
        bodyList = new ArrayList<XMLVoucherBody>();
    }

    @Override
    public void startElement(String url, String localName, String qName,
                             Attributes attribute) throws SAXException {
        preTag = qName;
        if ("VoucherBody".equalsIgnoreCase(qName)) {
            body = new XMLVoucherBody();
            // Attributes are read by position, not by name: division code, year parsed as int,
            // type code, then voucher number. The attribute order in the XML must match, and a
            // non-numeric year stops the parse.
            body.setAdmDivCode(attribute.getValue(0));
            body.setStYear(Integer.parseInt(attribute.getValue(1)));
            body.setVtCode(attribute.getValue(2));
            body.setVoucherNo(attribute.getValue(3));
        }
    }

    @Override
    public void endElement(String url, String localName,
                           String qName) throws SAXException {
        String value = buffer.toString();
        if (qName == null) {
            return;
        }
        if ("VoucherBody".equals(qName)) {
            bodyList.add(body);
            body = null;
            return;
        } else if ("Voucher".equalsIgnoreCase(qName)) {
            // Element text is Base64-decoded into the raw voucher bytes.
            body.setVoucher(org.apache.axiom.util.base64.Base64Utils.decode(value));
        } else if ("VoucherFlag".equalsIgnoreCase(qName)) {
            // Empty or non-numeric text throws NumberFormatException, which ends the parse and is
            // caught in ReadXmlByString.
            body.setVoucherFlag(Integer.parseInt(value));
        } else if ("Attach".equalsIgnoreCase(qName)) {
            body.setAttach(value);
        }
        buffer = new StringBuffer();
    }

    @Override
    public void characters(char[] ch, int start,
                           int length) throws SAXException {
        // SAX may split one text node across several calls. Each piece is trimmed before it is
        // appended, so whitespace at piece boundaries is dropped.
        String value = new String(ch, start, length).trim();
        buffer.append(value);
    }

}
