/*
 * Holds a voucher, its field config and a head, and renders the request body from them.
 * readTXTReqBody writes each configured field at a fixed width, while readXMLReqBody places each
 * as a node at an XPath in a GBK document. Both take fields in config order with similar
 * precedence: a configured default, then the voucher property named by dto_name, with account
 * fields read from the voucher's transRealAccount instead. Subclasses pick the format in
 * readReqMsgBody, and readReqHead requires reqHead to be set first.
 */
package grp.pt.pb.trans.model;

import grp.pt.pb.payment.IVoucher;
import grp.pt.pb.payment.TransRealAccount;
import grp.pt.pb.trans.util.TransUtil;
import grp.pt.pb.util.XmlUtils;
import grp.pt.util.PlatformUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;

/**
 * 请求报文体抽象类
 */
public abstract class MsgReqBody {
	
	private static Logger logger = Logger.getLogger(MsgReqBody.class);
	
	/**
	 * Protected so subclasses can read the voucher directly when building their body.
	 */
	protected IVoucher voucher;
	
	/**
	 * Set by MsgParser.parseReqContent or by the subclass; readReqHead dereferences it, so it must
	 * be non-null first.
	 */
	private MsgHead reqHead;
	
	private TransResManager resManager;
	
	private String tranType;
	
	/**
	 * Either the extra constructor arguments or the values decoded by MsgParser.parseReqContent in
	 * request config order.
	 */
	private Object[] objs;
	
	public MsgReqBody() {
		
	}
	
	public MsgReqBody(Object... objs) {
		this.objs = objs;
	}
	
	public MsgReqBody(IVoucher t, TransResManager resManager, Object... objs) {
		this.voucher = t;
		this.resManager = resManager;
		this.objs = objs;
	}

	public byte[] readReqHead() throws IOException {
		return reqHead.readReqHead();
	}

	public abstract byte[] readReqMsgBody();
	
	/**
	 * TXT格式实现方式
	 * @return
	 * @throws IOException
	 */
	public byte[] readTXTReqBody() throws IOException {
		// Fields are written back to back in config order with no separators, each through
		// TransUtil at its configured field_length.
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		for (TransResConfig x : resManager.getReqConfigList()) {
			// Any non-null default wins, even an empty string; readXMLReqBody instead ignores
			// empty defaults.
			if(x.getDefaule_value() != null){
				byteOut.write(TransUtil.getFixlenStrBytesByAddSpace(x.getDefaule_value(),x.getField_length()));
				logger.info("报文字段" + x.getField_name() + ",值："+x.getDefaule_value());
				continue;
			}
			if(x.getDto_name() != null){
				Object fileValue = PlatformUtils.getProperty(voucher, x.getDto_name());
				// Account fields listed by specialFields are read from the voucher's
				// transRealAccount property, and a null value becomes an empty string.
				if(specialFields().contains(x.getDto_name())) {
					TransRealAccount transRealAccount = (TransRealAccount) PlatformUtils.getProperty(voucher,"transRealAccount");
					Object realAccountValue = PlatformUtils.getProperty(transRealAccount, x.getDto_name());
					byteOut.write(TransUtil.getFixlenStrBytesByAddSpace(realAccountValue == null ? "" : realAccountValue.toString(),x.getField_length()));
				}else
				if(x.getField_type().equalsIgnoreCase("int") || x.getField_type().equalsIgnoreCase("short")){
					byteOut.write(TransUtil.getFixlenStrBytesByAddSpace(fileValue == null?"0":fileValue+"",x.getField_length()));
				} else {
					if (x.getField_type().equalsIgnoreCase("double")) {
						//金额显示
						byteOut.write(TransUtil.getFixlenStrBytesByAddSpace(fileValue == null?"0.00":fileValue+"",x.getField_length()));
					} else {
						
						//普通字符串
						byteOut.write(TransUtil.getFixlenStrBytesByAddSpace(fileValue == null?"":fileValue+"",x.getField_length()));
					}
				}
				logger.info("报文字段" + x.getField_name() + ",值："+x.getDefaule_value());
				continue;
			}				
			// A field with neither a default nor a dto_name is filled from a single space.
			byteOut.write(TransUtil.getFixlenStrBytesByAddSpace(" ",x.getField_length()));
		}
		return byteOut.toByteArray();
	}
	
	/**
	 * 
	 * 组织请求报文正文
	 */
	public Document readXMLReqBody() throws IOException {
			// Starts an empty document declared as GBK, then adds one node per config field
			// through XmlUtils.createXMLByXPath at the path given in field_name.
			Document doc = DocumentHelper.createDocument();  
			doc.setXMLEncoding("GBK");
			for (TransResConfig x : resManager.getReqConfigList()) {
				String value = "";
				// Only a non-empty default wins; otherwise the value comes from the voucher and
				// falls back to an empty string, so every configured field still gets a node.
				if(x.getDefaule_value() != null && !"".equals(x.getDefaule_value())){
					value = x.getDefaule_value();
				} else {
					if(x.getDto_name() != null){
						if(specialFields().contains(x.getDto_name())) {
							TransRealAccount transRealAccount = (TransRealAccount) PlatformUtils.getProperty(voucher,"transRealAccount");
							value = PlatformUtils.getProperty(transRealAccount, x.getDto_name()) == null ? "": PlatformUtils.getProperty(transRealAccount, x.getDto_name()).toString();
						}else {
							if (PlatformUtils.getProperty(voucher, x.getDto_name()) == null) {
								// A missing voucher value is logged with the config code and
								// written as an empty string.
								logger.info("配置编码为："+resManager.getCode()+"对应的dto字段"+x.getDto_name()+",没有找到相应的值");
							} else {
								value = PlatformUtils.getProperty(voucher, x.getDto_name()).toString();
							}
						}
					}
				}
				XmlUtils.createXMLByXPath(doc,x.getField_name(), value);
			}
		return doc;
	}

	/**
	 * Built fresh on each call and used only for contains checks, so the repeated payee account
	 * number entry has no effect.
	 */
	public ArrayList<String> specialFields() {
		ArrayList<String> array = new ArrayList<String>();
		array.add("transPayAccountNo");
		array.add("transPayAccountName");
		array.add("transPayAccountBank");
		array.add("transPayeeAccountName");
		array.add("transPayeeAccountNo");
		array.add("transPayeeAccountNo");
		array.add("transPayeeAccountBank");	
		return array;
	}
	
	public IVoucher getVoucher() {
		return voucher;
	}

	public void setVoucher(IVoucher voucher) {
		this.voucher = voucher;
	}

	public MsgHead getReqHead() {
		return reqHead;
	}

	public void setReqHead(MsgHead reqHead) {
		this.reqHead = reqHead;
	}

	public TransResManager getResManager() {
		return resManager;
	}

	public void setResManager(TransResManager resManager) {
		this.resManager = resManager;
	}

	public String getTranType() {
		return tranType;
	}

	public void setTranType(String tranType) {
		this.tranType = tranType;
	}

	public Object[] getObjs() {
		return objs;
	}

	public void setObjs(Object[] objs) {
		this.objs = objs;
	}
	
}
