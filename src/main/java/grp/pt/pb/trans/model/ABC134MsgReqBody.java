/*
 * Builds the request message body for this bank once, in the constructor, and readReqMsgBody hands
 * back the stored bytes. When the manager's field type is "txt", the body comes from the
 * superclass text builder. When it is "xml", a dom4j document gets common header fields under /ap,
 * followed by one node per request configuration entry. That document is then serialised as GBK
 * bytes. Any failure during construction is rethrown as a CommonException.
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
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;

/**
 * 农行请求报文体格式
 */
public class ABC134MsgReqBody extends MsgReqBody {
	private static Logger log = Logger.getLogger(ABC134MsgReqBody.class);
	private byte[] msgBody;

	@Override
	public byte[] readReqMsgBody() {
		return msgBody;
	}

	public ABC134MsgReqBody() {
	}

	/**
	 * The resource manager and voucher are stored before the body is built, so the inherited
	 * helpers and the voucher lookups in the loop below can use them.
	 */
	public ABC134MsgReqBody(IVoucher iVoucher, TransResManager resManager, Object... objects) {
		setResManager(resManager);
		setVoucher(iVoucher);
		try {
			
			if (resManager.getField_type().equals("txt"))
			{
				// The reqDate and agent_business_no values computed after this line are not used
				// in building the body.
				this.msgBody = super.readTXTReqBody();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
				String reqDate = sdf.format(new Date());
				String agent_business_no = PlatformUtils.getProperty(iVoucher, "agent_business_no").toString();//通过代理收款业务表ID
			}else if(resManager.getField_type().equals("xml"))
			{
				Document document = DocumentHelper.createDocument();
				// The pattern yields a 15-character string whose ninth character is a space, so
				// substring(0,8) is the date and substring(8).trim() is the six-digit time.
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HHmmss");
				String date = format.format(new Date());
				//增加公共字段
				XmlUtils.createXMLByXPath(document, "/ap/MsgType", "01");//报文类别
				XmlUtils.createXMLByXPath(document, "/ap/ReqDate", date.substring(0,8));//请求日期
				XmlUtils.createXMLByXPath(document, "/ap/ReqTime", date.substring(8).trim());//请求时间
				// The transaction code is the first four characters of the configuration code, so
				// a code shorter than four characters throws and is wrapped below.
				XmlUtils.createXMLByXPath(document, "/ap/TransCode", resManager.getCode().substring(0,4));
				XmlUtils.createXMLByXPath(document, "/ap/ReqId", PlatformUtils.getProperty(iVoucher, "transReqId").toString());
				// The sequence number is the voucher's city_code followed by ten characters from
				// the ID generator, as built by getReqSeqNo.
				XmlUtils.createXMLByXPath(document, "/ap/ReqSeqNo",this.getReqSeqNo(PlatformUtils.getProperty(iVoucher, "city_code").toString()));//采用id生成器生成
				
				//xml头部注明编码
				document.setXMLEncoding("GBK");
				List<TransResConfig> list =  resManager.getReqConfigList();
				for(TransResConfig tc:list)
				{
					// Each configured field starts as an empty string, so a field with no
					// resolvable value is still written as an empty node.
					String COMP = "";
					
					// A default of empty or a single space counts as no default; any other default
					// value is used as-is and no voucher lookup happens.
					if(StringUtil.isEmpty(tc.getDefaule_value()) || " ".equals(tc.getDefaule_value())){
						if(tc.getDto_name()!=null){
							// Names listed by specialFields are read from the voucher's
							// transRealAccount object, and all other names are read from the
							// voucher itself.
							if(super.specialFields().contains(tc.getDto_name())){
							
								TransRealAccount transAcct = (TransRealAccount) PlatformUtils.getProperty(voucher, "transRealAccount");			
								COMP = (PlatformUtils.getProperty(transAcct,tc.getDto_name())==null?"":
									PlatformUtils.getProperty(transAcct,tc.getDto_name()).toString());
							}else{
							
								if(PlatformUtils.getProperty(voucher,tc.getDto_name())==null)
								{
									// A missing voucher property is logged with the configuration
									// code and the DTO name, and the node is written empty.
									log.info("配置编码为：" + resManager.getCode() + "对应的dto字段" + tc.getDto_name() + ",没有找到相应的值");
								}else
									COMP = PlatformUtils.getProperty(voucher,tc.getDto_name()).toString();
							}
						}
					}else
					{
						COMP = tc.getDefaule_value();
					}
					// The configured field name serves as the XPath for the node, and the value is
					// trimmed before it is written.
					XmlUtils.createXMLByXPath(document, tc.getField_name(), COMP.trim());
				}		
				// The bytes use GBK, matching the encoding declared on the document.
				this.msgBody = document.asXML().getBytes("GBK");
			}	
			log.info(resManager.getField_type()+"message:" + new String(msgBody));
		} catch (Exception e) {
			// Any exception from either branch, including encoding and lookup errors, is wrapped
			// unchecked in CommonException.
			throw new CommonException(e);
		}
	}
	
	/**
	 * 采用自增序列方式生成请求流水号
	 * @param String cityCode 城市编码
	 * @return String 请求流水号
	 */
	private String getReqSeqNo(String cityCode){
		StringBuffer reqSeqNoSb = new StringBuffer();
		reqSeqNoSb.append(cityCode);
		//交易日志表
		String id =  IdGen.genStrId("SEQ_TRANS_LOG_ID");
		//取最后10位。
		if(id.length()>10){
			id = id.substring(id.length()-10);
		}else
		{
			id = ChangeUtil.getFixlenStr(id, 10);
		}
		reqSeqNoSb.append(id);
		return reqSeqNoSb.toString();
	}
}
