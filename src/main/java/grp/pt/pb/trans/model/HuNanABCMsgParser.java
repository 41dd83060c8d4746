/*
 * Builds XML request messages for a bank host, sends them over a CICS channel and maps the XML
 * replies onto response bodies. sendMessage creates the request through newMessage and adds a
 * prefix chosen by the voucher's transChannel property. It passes the bytes to CTGTool and returns
 * the reply, cut short for channel 0. parseResContent routes XML replies to parseXML, which walks
 * the reply elements and copies configured fields onto a HuNanABCMsgResBody, falling back to a
 * HuNanABCMsgHead. The most recently built request and response bodies are kept in instance fields
 * that each newMessage call overwrites.
 */
package grp.pt.pb.trans.model;

import grp.pt.pb.payment.IVoucher;
import grp.pt.pb.trans.util.CTGTool;
import grp.pt.pb.trans.util.Context;
import grp.pt.pb.util.Base64;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.XmlUtils;
import grp.pt.util.PlatformUtils;
import grp.pt.util.exception.CommonException;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class HuNanABCMsgParser extends MsgParser {

	private static Logger logger = Logger.getLogger(HuNanABCMsgParser.class);
	
	/**
	 * Holds the latest request body built by newMessage and is replaced on every call.
	 */
	MsgReqBody msgReqBody = null;
    
	MsgResBody msgResBody = null;

	@Override
	public MsgHead parseReqHead(byte[] headBytes) throws Exception {
		throw new Exception("暂未实现！");
	}

	@Override
	public MsgReqBody newMessage(IVoucher t, TransResManager resManager, Object ... objects) throws Exception {
		msgReqBody = new HuNanABCMsgReqBody(t, resManager, objects);
        return msgReqBody;
	}

	@Override
	public MsgResBody parseResContent(byte[] msgBytes,
			TransResManager m) throws Exception {
		// Only the xml field type is parsed; any other field type returns null instead of a body.
		if(m.getField_type().equals("xml")){
			return parseXML(msgBytes,m);
		}
		return null;
	}

	@Override
	public MsgResBody newMessage(Object ... objects) throws Exception {
		msgResBody = new HuNanABCMsgResBody(objects);
        return msgResBody;
    }
	@Override
	public byte[] sendMessage(TransResManager m, Context context, IVoucher t, Object ... objects) throws Exception {
		byte[] msgBytes = null;
		try {
	        // Checked first because the field type and code read below come from m.
	        if(m==null) throw new Exception("转账配置信息为空,无法往下执行!");
	        MsgReqBody msgBody = newMessage(t, m);
	        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
	        if(m.getField_type().equals("xml")){
					ByteArrayOutputStream message = new ByteArrayOutputStream();
					// transChannel must be present on the voucher as an Integer, because it is
					// cast and unboxed to an int here.
					int transChannel=(Integer) (PlatformUtils.getProperty(t,"transChannel"));
					// Channel 0 writes a fixed leading literal, then the configuration code with
					// any _QUERY suffix removed (for example 1234_QUERY becomes 1234), then a
					// fixed padded block. Channel 1 writes a two-character prefix. Any other value
					// sends the body with no prefix.
					if(transChannel==0){
						message.write("1000000".getBytes());
						message.write(m.getCode().replace("_QUERY", "").trim().getBytes());
						message.write("        1101114388                                                    ".getBytes());
					}else if(transChannel ==1){
						message.write("00".getBytes());
					}
					message.write(msgBody.readReqMsgBody());
					byteOut.write(message.toByteArray());
        		logger.info("核心接口调用开始，时间：" + PbUtil.getCurrLocalDateTime());
		        // Only the CICS transfer type is handled; every other type ends in the exception
		        // below.
		        if(context.getTransferType().equalsIgnoreCase("CICS")){
					msgBytes = CTGTool.communicateWithCicsParam(byteOut.toByteArray());
					// A null reply from the CICS call is treated as a failure.
					if(msgBytes == null){
						throw new CommonException("返回异常！");
					}
					if(context.getTransferType().equalsIgnoreCase("CICS")){
						// For channel 0, the first 85 characters of the reply, decoded with the
						// platform default charset, are dropped before it is returned; other
						// channels get the raw reply bytes.
						if(Integer.valueOf(PlatformUtils.getProperty(t, "transChannel").toString())==0){
							return new String(msgBytes).substring(85).getBytes();
						}else{
							return msgBytes;
						}
					}
					// reply given as "status,base64 payload"
					String[] returnMsg = new String(msgBytes).split(",");
					byte[] replyBytes = null;
					if(!returnMsg[0].equals("0")){
						logger.info("核心接口调用失败！");
						throw new CommonException("调银行核心接口失敗，返回消息：" + new String(Base64.decode(returnMsg[1].getBytes())));
					}
					replyBytes = Base64.decode(returnMsg[1].getBytes());
					logger.info("核心接口调用成功，返回报文长度：" + replyBytes.length + " ,返回报文:\n" + new String(replyBytes));
					logger.info("核心接口调用结束，时间：" + PbUtil.getCurrLocalDateTime());
					return replyBytes;
		        } else {
		            throw new Exception(context.getTransferType() + "调用方法未实现！");
		        }
	        } else {
	            throw new Exception("报文类型：" + m.getField_type() + "未实现！");
	        }
	        
		} catch(Exception ex){
			// Every failure is rethrown as a plain Exception that carries only the message, so
			// callers do not see the original exception type or stack trace.
			throw new Exception(ex.getMessage());
		}
    }
	
	/**
	 * Parses the reply into a new response body and header, matches reply elements by name against
	 * the response configuration, and attaches the header to the body before returning it.
	 */
	MsgResBody parseXML(byte[] msgBytes,TransResManager m)throws Exception {
		logger.info("解析回执XML报文开始......" + new String(msgBytes));
		
		MsgResBody msgResBody = new HuNanABCMsgResBody();
		MsgHead msgHead = new HuNanABCMsgHead();
		SAXReader reader = new SAXReader();
		// Each entity resolves to empty input, so DTDs or external entities named in the reply are
		// never fetched.
		reader.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		// Element names starting with 94 are rewritten with a JS prefix before parsing, because an
		// XML element name cannot begin with a digit.
		Document document =  reader.read(new StringReader(new String(msgBytes).trim()
				.replaceAll("94帐号","JS帐号").replaceAll("94帐号省市代码", "JS帐号省市代码")));
		Element root = document.getRootElement(); 
		// descendant::* returns every element below the root, in document order, without the root
		// itself.
		List<Element> list = root.selectNodes("descendant::*");
		List<TransResConfig> configList = m.getResConfigList();
		for (int i = 0; i < list.size(); i++) {
			Element e = list.get(i);
			if(XmlUtils.hasChildElement(e)){
				for (TransResConfig c : configList) {
					if(e.getName().equals(c.getField_name())){
						logger.info(e.getName()+":"+e.getText());
						if(c.getDto_name()!=null){
							try{
								// A respcode of 0000 sets resStatus to 0 and any other respcode
								// sets it to 1. Other dto names receive the element text as is.
								if(c.getDto_name().equals("respcode")&&e.getText().equals("0000")){
									PlatformUtils.setProperty(msgResBody, "resStatus", 0);
								}else if(c.getDto_name().equals("respcode")&&!e.getText().equals("0000")){
									PlatformUtils.setProperty(msgResBody, "resStatus", 1);
								}else{
									PlatformUtils.setProperty(msgResBody, c.getDto_name(), e.getText());
								}
								
							}catch (Exception ex){
								PlatformUtils.setProperty(msgHead,e.getName(),e.getText());
							}
						}
						// Stops at the first config whose field name matches, so later configs
						// with the same name are never used for this element.
						break;
					}
				}
			}
		 } 
		msgResBody.setResHead(msgHead);
		return msgResBody;
	}

	@Override
	public MsgHead parseResHead(byte[] headBytes) throws Exception {
		return null;
	}
}
