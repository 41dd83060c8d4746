/*
 * Builds framed messages for a non-tax adapter from a list of bills, sends them over a TCP socket,
 * and turns a reply back into bill objects. assemble fills a GBK dom4j document with a CFX header
 * and one Base64-encoded VoucherBody per bill. getAllMsg then frames it as a padded length, system
 * name, version, vt_code, the XML, and a SHA-256 digest of a configured token followed by the XML.
 * sendToAdapater reads an ip:port:timeout setting per admdiv, writes the message and reads until
 * the peer closes. parser checks the trailing digest with its own token, and parserVoucher maps
 * each voucher to the DTO class configured for the first voucher's vt_code.
 */
package grp.pt.pb.nontax.adapter.impl;

import grp.pt.bill.BillType;
import grp.pt.bill.Billable;
import grp.pt.bill.BizType;
import grp.pt.database.ObjectUtil;
import grp.pt.idgen.IdGen;
import grp.pt.pb.assp.handler.XmlAssembleHandler;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.nontax.NontaxConstant;
import grp.pt.pb.nontax.adapter.IAdapaterService;
import grp.pt.pb.nontax.adapter.util.EncryptUtil;
import grp.pt.pb.nontax.adapter.util.NontaxExConstant;
import grp.pt.pb.nontax.exception.NontaxException;
import grp.pt.pb.util.Base64;
import grp.pt.pb.util.NormalCaculate;
import grp.pt.pb.util.ObjectHandler;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.pb.util.XMLHeadHandler;
import grp.pt.pb.util.XMLVoucherBody;
import grp.pt.pb.util.XmlUtils;
import grp.pt.util.Parameters;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * 非税接口报文组装处理类
 * 
 * @className AdapaterServiceImpl
 */
public class AdapaterServiceImpl implements IAdapaterService {
	/**
	 * 日志
	 */
	static private Logger logger = Logger.getLogger(AdapaterServiceImpl.class);

	/*
	 * 组装凭证报文xml
	 */
	@Override
	public String assemble(List<? extends Billable> billList) throws Exception {
		// The list is checked before get(0) is used; the first bill's vt_code labels the whole
		// frame.
		NormalCaculate.listCaculate(billList, "拼装报文传入的单据集合为空！");
		String vt_code = (String) PlatformUtils.getProperty(billList.get(0),
				"vt_code");
		Document root = DocumentHelper.createDocument();
		root.setXMLEncoding("GBK");
		getHeadXml(billList.get(0), root);
		getBodyXml(billList, root);

		// Element.asXML serialises only the CFX element, so no XML declaration and no GBK encoding
		// attribute reach the framed text.
		String msg = getAllMsg(vt_code, root.getRootElement().asXML());
		logger.debug("拼装适配器结果报文：" + msg);
		return msg;
	}

	/**
	 * 拼装获取所有信息。 整个报文信息：长度+系统名+版本号+vt_code+正文+MAC <br>
	 * 其中报文头（长度8位，系统名8位，版本号3位，vt_code）按固定23位计算，正文不定长，MAC 128位
	 * 
	 * @param vtCode
	 * @param body
	 * @return
	 * @throws Exception
	 */
	private String getAllMsg(String vtCode, String body) throws Exception {
		StringBuffer msg = new StringBuffer();

		// The body is counted in default-charset bytes, not characters; taking the 23-byte head
		// and 128-byte MAC from the method comment, a 1000-byte body gives 1151.
		int length = NontaxConstant.MSG_HEAD_LENGTH + body.getBytes().length + NontaxConstant.MAC_LENGTH;
		
		// 处理报文总长度，最大为8
		String len = fixRightSpace(length+"", NontaxConstant.MSG_LENGTH);

		// 系统名
		String appName = fixRightSpace("app", NontaxConstant.APP_LENGTH);

		// 报文版本号，最大为3
		String varName = fixRightSpace("1.0", NontaxConstant.VAR_LENGTH);

		// vtCode is appended without padding, unlike the three fields before it.
		msg.append(len).append(appName).append(varName).append(vtCode);

		// MAC计算
		String token = Parameters.getStringParameter("nontax.assemble.token");
		// The digest covers only the XML body, not the head fields.
		String mac = EncryptUtil.SHA256(token + body);

		msg.append(body).append(mac).append("");

		return msg.toString();
	}

	/**
	 * 添加节点信息
	 * 
	 * @param document
	 */
	public void addVoucherBodyAttribute(Document document, Billable bill,
			String base64Str) {
		Element element = document.getRootElement();
		// The list is empty unless getBodyXml has already created /CFX/MSG/MOF through
		// VoucherCount, and get(0) then fails.
		List<Element> list = element.selectNodes("/CFX/MSG/MOF");
		// Each call appends a new VoucherBody under the first MOF element, carrying the Base64
		// voucher in a nested Voucher element.
		list.get(0).addElement("VoucherBody")
				.addAttribute("AdmDivCode", bill.getAdmdiv_code())
				.addAttribute("StYear", bill.getYear() + "")
				.addAttribute("VtCode",
						(String) PlatformUtils.getProperty(bill, "vt_code"))
				.addAttribute("VoucherNo", bill.getCode())
				.addElement("Voucher").setText(base64Str);
		;

	}

	/**
	 * 封装Head根节点下的节点
	 * 
	 * @param clazz
	 * @param head
	 */
	private void getHeadXml(Object clazz, Document head) {
		XmlUtils.createXMLByXPath(head, "/CFX/HEAD/VER", "1.0");
		XmlUtils.createXMLByXPath(head, "/CFX/HEAD/SRC", PbParameters
				.getStringParameter("nontax.ori.org.mof"));
		XmlUtils.createXMLByXPath(head, "/CFX/HEAD/DES", PbParameters
				.getStringParameter("nontax.orgtype.dec.mof"));
		XmlUtils.createXMLByXPath(head, "/CFX/HEAD/APP", "app");
		XmlUtils.createXMLByXPath(head, "/CFX/HEAD/MsgNo", (String) PlatformUtils
				.getProperty(clazz, "vt_code"));

		// 以顺序生成器生成流水号，作为MsgID
		// 生成编码区间为000000至999999，每次递增的唯一流水号生成器
		IdGen.genSeqIfNotExists(null, "seq.nontax.msgid", 0L, 999999L, 1L, true);
		// The sequence value is left-padded to six digits, so 42 becomes "000042".
		String seq = StringUtil.leftPad(IdGen
				.genStrId("seq.nontax.msgid"), 6, "0");

		// MsgID is the current date-time followed by the padded sequence; the same value is reused
		// as MsgRef.
		String msgId = PbUtil.getCurrDateTime() + seq;
		XmlUtils.createXMLByXPath(head, "/CFX/HEAD/MsgID", msgId);
		XmlUtils.createXMLByXPath(head, "/CFX/HEAD/MsgRef", msgId);
		XmlUtils.createXMLByXPath(head, "/CFX/HEAD/WorkDate", PbUtil.getCurrDate());
		XmlUtils.createXMLByXPath(head, "/CFX/HEAD/Reserve", "11");
	}

	/**
	 * 封装xml报文对象
	 * 
	 * @param billList
	 *            单据集合
	 * @param root
	 *            报文文档
	 * @throws Exception
	 */
	public void getBodyXml(List<? extends Billable> billList, Document root)
			throws Exception {
		// Creating VoucherCount also creates the MOF path that addVoucherBodyAttribute looks up.
		XmlUtils.createXMLByXPath(root, "/CFX/MSG/MOF/VoucherCount", billList
				.size()
				+ "");

		String vtCode = (String) PlatformUtils.getProperty(billList.get(0),
				"vt_code");
		String admdiv_code = (String) PlatformUtils.getProperty(billList
				.get(0), "admdiv_code");
		XmlAssembleHandler xmlHandle = new XmlAssembleHandler();
		for (int i = 0; i < billList.size(); i++) {
			// The template key admdiv_code + "_" + vtCode is built from the first bill and used
			// for every bill.
			String voucherXml = xmlHandle.getVoucherXml(null,billList.get(i), admdiv_code+"_"+vtCode, false);
			// The voucher XML is encoded to GBK bytes, Base64-encoded, and then held as a String
			// for the text node.
			String base64Str = new String(Base64.encode(voucherXml.getBytes("GBK")),
					"GBK");
			addVoucherBodyAttribute(root, billList.get(i), base64Str);
		}
	}

	@Override
	public String sendToAdapater(String admdiv_code, String sendMsg)
			throws Exception {
		String ipAndPort = PbParameters.getStringParameter("nontax.adapter.info",
				admdiv_code);
		if (StringUtils.isEmpty(ipAndPort)) {
			throw new NontaxException("请维护区划【" + admdiv_code
					+ "】下非税适配器ip配置！");
		}
		// The setting must hold at least three colon-separated parts; fewer throw
		// ArrayIndexOutOfBoundsException.
		String ip = ipAndPort.split(":")[0];
		String port = ipAndPort.split(":")[1];
		String timeOut= ipAndPort.split(":")[2];
		System.out.println(ip+":"+port+":"+timeOut);
		Socket socket = createSocket(ip, port, timeOut);
		try {
		
		logger.info("######请求报文：" + new String(sendMsg));
		// The request is encoded with the platform default charset, while the reply is decoded as
		// GBK.
		socket.getOutputStream().write(sendMsg.getBytes());
		socket.getOutputStream().flush();
		// Half-closing the output lets the adapter see end of request, and the read loop below
		// then ends only when the adapter closes its side.
		socket.shutdownOutput();
		InputStream in = socket.getInputStream();

		// 采用ByteArrayOutputStream接收输入流并转成String
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int i = -1;
		// Bytes are read one at a time until end of stream; a silence longer than the socket
		// timeout raises SocketTimeoutException.
		while ((i = in.read()) != -1) {
			baos.write(i);
		}

		byte[] btye = baos.toByteArray();
		String resMsg = new String(btye, "GBK");
		logger.info("######响应报文：" + resMsg);

		return resMsg;
		} finally {
			// The socket is closed on every path, including failed writes and timeouts.
			socket.close();
		}
	};

	private Socket createSocket(String ip, String port, String timeOut) {
		Socket socket = null;
		try {
			// The connect itself is not bounded by timeOut; a non-numeric port or timeout throws
			// NumberFormatException, which is not caught here.
			socket = new Socket(ip, Integer.valueOf(port));
			// The value is taken as milliseconds per read.
			socket.setSoTimeout(Integer.valueOf(timeOut));
			return socket;
		} catch (UnknownHostException e) {
			logger.error(e);
			throw new PbException("无法建立与适配器的通讯，通讯地址为ip="+ip+"，端口="+port+"!");
		} catch (IOException e) {
			logger.error(e);
			throw new PbException("无法建立与适配器的通讯，通讯地址为ip="+ip+"，端口="+port+"!");
		}
	}

	@Override
	public List<?> parser(String receiveMsg) throws Exception {
		try {
			// The MAC is the last MAC_LENGTH characters and the XML sits between the fixed head
			// and the MAC, so both offsets are character positions.
			if (StringUtil.isBlank(receiveMsg))
				throw new NontaxException("消息内容为空！");

			// 接收到的MAC
			String recMAC = receiveMsg.substring(receiveMsg.length() - NontaxConstant.MAC_LENGTH);

			// 截取报文内容
			String xmlMsg = receiveMsg.substring(NontaxConstant.MSG_HEAD_LENGTH, receiveMsg.length() - NontaxConstant.MAC_LENGTH);

			// MAC计算,本地计算的MAC
			String token = Parameters.getStringParameter("nontax.parser.token");
			String locMAC = EncryptUtil.SHA256(token + xmlMsg);
			// A null local digest is rejected, and MessageDigest.isEqual compares without stopping
			// at the first differing byte.
			if (locMAC == null || !MessageDigest.isEqual(recMAC.getBytes("UTF-8"), locMAC.getBytes("UTF-8"))) {
				throw new NontaxException(NontaxExConstant.MAC_EXCEPTION);
			}

			Document document = DocumentHelper.parseText(xmlMsg);
			// Only the MSG subtree is passed on; HEAD is not checked.
			Node message = document.selectSingleNode("/CFX/MSG");
			return parserVoucher(message.asXML());
		} catch (Exception e) {
			logger.error(e);
			throw new PbException(e);
		}
	}

	@Override
	public String commonResponse(String errorMsg) throws Exception {
		return null;
	}

	/**
	 * 解析来自非税适配器的凭证数据。
	 * 
	 * @param message
	 *            接收到的数据
	 * @return List<Billable> 返回的数据
	 */
	private List<Billable> parserVoucher(String message) {

		try {
			if (StringUtil.isBlank(message))
				throw new PbException("响应报文为空！");

			List<Billable> voucherList = new ArrayList<Billable>();

			XMLHeadHandler headHandler = new XMLHeadHandler();
			// The message is re-encoded as GBK before the voucher bodies are read.
			List<XMLVoucherBody> voucherBodyList = headHandler.ReadXmlByString(
					new ByteArrayInputStream(message.getBytes("GBK")));
			// The business type comes from the first voucher's admdiv and vt_code and is applied
			// to all vouchers.
			BizType bizType = StaticApplication.getPbConfigService()
					.getBizTypeByVtCode(voucherBodyList.get(0).getAdmDivCode(),
							voucherBodyList.get(0).getVtCode());
			if (bizType == null) {
				throw new PbException("凭证类型：" + voucherBodyList.get(0).getVtCode() + " 未找到对应的业务类型！");
			}
			BillType billType = bizType.getBillType();
			if (billType == null) {
				throw new PbException("单据类型：" + voucherBodyList.get(0).getVtCode() + " 未定义！");
			}

			Class<?> billClass = ObjectUtil.getObjectClass(billType
					.getObjDto());
			// detailClass stays null when the bill type has no detail type.
			Class<?> detailClass = null;
			BillType detailType = billType.getDetailType();
			if(detailType!=null) {
				detailClass=ObjectUtil.getObjectClass(detailType.getObjDto());
			}

			ObjectHandler handler = new ObjectHandler();
			// 逐张解析凭证
			for (int i = 0; i < voucherBodyList.size(); i++) {
				byte[] base64Data = voucherBodyList.get(i).getVoucher();
				// Each voucher is parsed with the first voucher's vt_code and admdiv, not its own.
				Billable b = (Billable) handler.ReadXmlByBizDTO(
						new ByteArrayInputStream(base64Data),
						voucherBodyList.get(0).getVtCode(), voucherBodyList
								.get(0).getAdmDivCode(), billClass, detailClass);
				b.setBiz_type_id(bizType.getBizTypeId());
				b.setBill_type_id(billType.getId());
				//业务单号为空时使用凭证编号
				if(StringUtil.isEmpty(b.getCode())){
					b.setCode(voucherBodyList.get(i).getVoucherNo());
				}
				
				// Admdiv, vt_code and year are overwritten with the first voucher's values.
				b.setAdmdiv_code(voucherBodyList.get(0).getAdmDivCode());
				b.setVt_code(voucherBodyList.get(0).getVtCode());
				b.setYear(voucherBodyList.get(0).getStYear());
				voucherList.add(b);
			}
			logger.info("解析报文成功！");
			return voucherList;
		} catch (Exception e) {
			logger.error(e);
			// The cause is folded into the message text of a new PbException.
			throw new PbException("解析报文失败，原因：" + e);
		}
	}

	/**
	 * 对字符串进行右填充
	 * 
	 * @param str
	 * @param len
	 * @return
	 */
	public static String fixRightSpace(String str, int len) {

		// null is treated as empty, which yields len spaces.
		if (str == null) {
			str = "";
		}

		byte[] strByte = str.getBytes();

		// Length is measured in default-charset bytes, so a multibyte character counts more than
		// once.
		if (strByte.length > len) {
			throw new RuntimeException("字符串[" + str + "]长度：" + strByte.length
					+ "大于要转换的字节数组长度：" + len);
		}
		StringBuffer sb = new StringBuffer();
		sb.append(str);

		// Padding fills the byte shortfall; fixRightSpace("1151", 8) gives "1151" followed by four
		// spaces.
		for (int i = 0; i < len - strByte.length; i++) {
			sb.append(' ');
		}

		return sb.toString();

	}
}
