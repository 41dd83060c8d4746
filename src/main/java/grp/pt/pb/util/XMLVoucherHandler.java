/*
 * Parses a voucher reply document with SAX into a VoucherBody that holds a list of Voucher
 * entries. Element text is stored by reflection: the lowercased tag name selects a property, and
 * that field's type drives the conversion. The value goes to the Voucher currently open, or else
 * to the VoucherBody. ReadXmlDTO drives the parse and returns the filled body, startDocument
 * creates a fresh body, and startElement opens a Voucher whenever a Voucher tag starts.
 */
package grp.pt.pb.util;

import grp.pt.pb.exception.PbException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.beanutils.PropertyUtils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLVoucherHandler extends DefaultHandler {
    private StringBuffer buffer = new StringBuffer();
    private String preTag;
    /**
     * Current result, replaced by startDocument on each parse; a value passed to setVoucherBody
     * does not survive a parse that reaches startDocument.
     */
    private VoucherBody voucherBody = null;

    public VoucherBody getVoucherBody() {
        return voucherBody;
    }

    public void setVoucherBody(VoucherBody voucherBody) {
        this.voucherBody = voucherBody;
    }

    /**
     * Voucher whose element is open. It is null outside a Voucher element, which routes child
     * values to voucherBody.
     */
    private Voucher voucher = null;


    public XMLVoucherHandler() {
        super();
    }

    public VoucherBody ReadXmlDTO(InputStream inputStream) throws PbException {
        SAXParser parser = null;
        SAXParserFactory spf = SAXParserFactory.newInstance();
        try {
            // 不解析外部实体
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser = spf.newSAXParser();
            // All exceptions are printed and swallowed. A malformed document returns the partly
            // filled body, or whatever body the handler held if parsing failed before
            // startDocument.
            parser.parse(inputStream, this);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getVoucherBody();
    }

    @Override
    public void startDocument() throws SAXException {
        voucherBody = new VoucherBody();
    }

    @Override
    public void startElement(String uri, String localName, String name,
                             Attributes attributes) throws SAXException {

        preTag = name;

        // Tag names are matched case-sensitively here, so only "Voucher" opens an entry.
        if ("Voucher".equals(preTag)) {
            voucher = new Voucher();
        }
    }

    @Override
    public void endElement(String uri, String localName,
                           String qName) throws SAXException {
        String value = buffer.toString();
        if (qName == null) {
            return;
        }

        // 如果执行到Voucher标签说明结束Voucher，否则voucher就不会为空，跳过自后给voucher的属性赋值
        if ("Voucher".equals(qName)) {

            // The first closed Voucher creates the list, and later ones append to it, keeping
            // document order.
            if (voucherBody.getVouchers() == null ||
                voucherBody.getVouchers().size() == 0) {

                List<Voucher> vouchers = new ArrayList<Voucher>();

                vouchers.add(voucher);
                voucherBody.setVouchers(vouchers);
            } else {

                List<Voucher> vouchers = voucherBody.getVouchers();
                vouchers.add(voucher);

                voucherBody.setVouchers(vouchers);
            }

            // Clearing voucher before the property step below sends the Voucher tag itself to
            // voucherBody, which has no property of that name; any exception from that attempt is
            // swallowed below.
            voucher = null;
        }

        // 给voucherBody属性赋值
        try {

            // Lowercasing turns a tag into a property name: <VoucherCount>3</VoucherCount> becomes
            // vouchercount, and its int field type makes DataConvert produce 3 for
            // setVouchercount. Any exception from lookup, conversion or setting is swallowed, so a
            // tag with no matching property is skipped.
            String fieldName = qName.toLowerCase();

            if (null != voucher) {

                Field f = ClassUtils.getField(voucher.getClass(), fieldName);

                PropertyUtils.setProperty(voucher, fieldName,
                                          DataConvert.convert(value, f
                                                              .getType()));

            } else if (null != voucherBody) {
                Field f =
                    ClassUtils.getField(voucherBody.getClass(), fieldName);

                PropertyUtils.setProperty(voucherBody, fieldName,
                                          DataConvert.convert(value,
                                                              f.getType()));
            }

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {}

        // The buffer is reset after every closing tag, so a parent element sees only the text
        // gathered after its last child closed.
        buffer = new StringBuffer();
    }

    @Override
    public void characters(char[] ch, int start,
                           int length) throws SAXException {
        // Text is ignored until the document and a first element have started.
        if (null == voucherBody) {
            return;
        } else if (null == this.preTag) {
            return;
        }

        String value = new String(ch, start, length).trim();

        buffer.append(value);

    }


    /**
     * Non-static inner class, so each instance belongs to a handler. PropertyUtils stores values
     * through its public getters and setters.
     */
    public class VoucherBody {
        public int vouchercount;
        public List<Voucher> vouchers;
        public String msgtype;

        public String getMsgtype() {
            return msgtype;
        }

        public void setMsgtype(String msgtype) {
            this.msgtype = msgtype;
        }

        public VoucherBody() {
            super();
        }

        public int getVouchercount() {
            return vouchercount;
        }

        public void setVouchercount(int vouchercount) {
            this.vouchercount = vouchercount;
        }

        public List<Voucher> getVouchers() {
            return vouchers;
        }

        public void setVouchers(List<Voucher> vouchers) {
            this.vouchers = vouchers;
        }
    }

    /**
     * Fields filled from the child tags of one Voucher element. Their names must equal the
     * lowercased tag names, e.g. <AdmDivCode> fills admdivcode.
     */
    public class Voucher {
        public String admdivcode;
        public String voucherno;
        public int result;
        public String remark;

        public Voucher() {
            super();
        }

        public String getAdmdivcode() {
            return admdivcode;
        }

        public void setAdmdivcode(String admdivcode) {
            this.admdivcode = admdivcode;
        }

        public String getVoucherno() {
            return voucherno;
        }

        public void setVoucherno(String voucherno) {
            this.voucherno = voucherno;
        }

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }


}
