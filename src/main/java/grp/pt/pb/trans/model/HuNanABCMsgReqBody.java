/*
 * Builds the request body bytes for one voucher at construction time, and readReqMsgBody then
 * returns them unchanged. For the xml field type it creates an /ap document with a message type,
 * request date and time, a four-character transaction code, the request id and a sequence number.
 * It then adds one element per request config, taking each value from the config default, the
 * voucher's transRealAccount or the voucher itself, and encodes the document as GBK. The txt type
 * takes the superclass text body. Any failure is wrapped in a CommonException.
 */
package grp.pt.pb.trans.model;

import grp.pt.idgen.IdGen;
import grp.pt.pb.payment.IVoucher;
import grp.pt.pb.payment.TransRealAccount;
import grp.pt.pb.util.ChangeUtil;
import grp.pt.pb.util.XmlUtils;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.exception.CommonException;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;

public class HuNanABCMsgReqBody extends MsgReqBody {

	private static Logger log = Logger.getLogger(HuNanABCMsgReqBody.class);

    private byte[] msgBody;
    
    
	@Override
    public byte[] readReqMsgBody() {
		return msgBody;
    }

    /**
     * Leaves msgBody null, so readReqMsgBody returns null for an object built this way.
     */
    public HuNanABCMsgReqBody() {}

    public HuNanABCMsgReqBody(IVoucher t, TransResManager resManager, Object...objects) {
        setResManager(resManager);
        setVoucher(t);
        try {
            if (resManager.getField_type().equals("txt")) {
                msgBody = super.readTXTReqBody();
                new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                PlatformUtils.getProperty(t,"agent_business_no").toString();
            } else if (resManager.getField_type().equals("xml")) {
            	Document document = DocumentHelper.createDocument();
            	// Date and time are formatted together; the first eight characters become ReqDate
            	// and the rest, with the separating space trimmed, become ReqTime.
            	String now = new SimpleDateFormat("yyyyMMdd HHmmss").format(new Date());
				XmlUtils.createXMLByXPath(document, "/ap/MsgType","01");
				XmlUtils.createXMLByXPath(document, "/ap/ReqDate",now.substring(0,8));
				XmlUtils.createXMLByXPath(document, "/ap/ReqTime",now.substring(8).trim());
				// The configuration code must be at least four characters long, since its first
				// four form TransCode.
				XmlUtils.createXMLByXPath(document, "/ap/TransCode", resManager.getCode().substring(0, 4));
				XmlUtils.createXMLByXPath(document, "/ap/ReqId",  PlatformUtils.getProperty(t,"transReqId").toString());
				XmlUtils.createXMLByXPath(document, "/ap/ReqSeqNo", this.getReqSeqNo( PlatformUtils.getProperty(t,"city_code").toString()));
				document.setXMLEncoding("GBK");
            	for (TransResConfig config : resManager.getReqConfigList()) {
					String default_value = "";
					// A config default is used only when StringUtil.isEmpty rejects it and it is
					// not a single space. Otherwise the value is looked up by dto name, and if
					// neither source gives one the element is written empty.
					if(!(StringUtil.isEmpty(config.getDefaule_value())|| " ".equals(config.getDefaule_value()))){
						default_value = config.getDefaule_value();
					}
else if(config.getDto_name()!=null){
						// Names listed by specialFields are read from the voucher's
						// transRealAccount instead of the voucher; a null value there becomes an
						// empty string.
						if(specialFields().contains(config.getDto_name())){
				        	TransRealAccount transAcct = (TransRealAccount)PlatformUtils.getProperty(voucher, "transRealAccount");
				        	default_value = PlatformUtils.getProperty(transAcct, config.getDto_name())==null?""
			                    		:PlatformUtils.getProperty(transAcct, config.getDto_name()).toString();
						}else {
							// A missing voucher value is only logged, and the element keeps an
							// empty value.
							if(PlatformUtils.getProperty(voucher,config.getDto_name())==null){
								log.info("配置编码为："+resManager.getCode()+"对应的dto字段"+config.getDto_name()+",没有找到相应的值");
							}else{
								default_value = PlatformUtils.getProperty(voucher,config.getDto_name()).toString();
							}
						}
					}
            		// Every config produces an element, even an empty one; field_name serves as
            		// the XPath, and the value is trimmed of surrounding spaces.
            		XmlUtils.createXMLByXPath(document, config.getField_name(), default_value.trim());
            	}
				// Encoded as GBK to match the encoding declared on the document above.
				msgBody = document.asXML().getBytes("GBK");
            }
            log.info(resManager.getField_type()+"message:" + new String(msgBody));
        } catch (Exception e) {
        	throw new CommonException(e);
        }
    }
    /**
     * Appends a ten-character id from the SEQ_TRANS_LOG_ID generator to the city code. Longer ids
     * keep their last ten characters, and shorter ones are brought to ten by
     * ChangeUtil.getFixlenStr. With city code AB and id 123456789012, the result is AB3456789012.
     */
    private String getReqSeqNo(String cityCode) {	        
		StringBuffer reqSeqNoSb = new StringBuffer();
		reqSeqNoSb.append(cityCode);
		String id = IdGen.genStrId("SEQ_TRANS_LOG_ID");
		if(id.length() > 10) {
			id = id.substring(id.length()-10);
		}else {
			id = ChangeUtil.getFixlenStr(id, 10);
		}
		reqSeqNoSb.append(id);
		return reqSeqNoSb.toString();
	}

}
