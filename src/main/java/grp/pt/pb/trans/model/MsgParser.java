/*
 * Converts between payment vouchers and fixed-layout bank messages. Subclasses build request
 * bodies in newMessage and decode heads, while the shared code here splits length-prefixed bodies
 * into value arrays ordered by TransResManager's request or response field list, and sends
 * head-plus-body bytes over a socket. Decoded values and the head are stored into the MsgReqBody
 * or MsgResBody passed in. Sending always builds the body first, then writes its head bytes before
 * its body bytes. Several concrete methods only return null, so a subclass overrides just the
 * formats it uses.
 */
package grp.pt.pb.trans.model;

import grp.pt.pb.payment.IVoucher;
import grp.pt.pb.trans.util.Context;
import grp.pt.pb.trans.util.SocketUtil;
import grp.pt.util.model.Session;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 报文组装与解析的抽象类
 */
public abstract class MsgParser {

	private static Logger logger = Logger.getLogger(MsgParser.class);

	/*
	 * Parameter:
	 * t为支付凭证
	 * 
	 */
	public abstract MsgReqBody newMessage(IVoucher t, TransResManager xr, Object... objects) throws Exception;

	public abstract MsgHead parseReqHead(byte[] headData) throws Exception;

	/*
	 * 接受请求报文参数解析
	 */
	public void parseReqContent(TransResManager xr, MsgReqBody data, byte[] headData, byte[] bodyData) throws Exception {
		// The head is decoded first, then body fields are read in request config order; each field
		// takes a 5-byte prefix whose last two bytes are its decimal length, followed by that many
		// value bytes.
		MsgHead head = parseReqHead(headData);
		List<TransResConfig> xs = xr.getReqConfigList();

		Object[] strings = new Object[xs.size()];
		int i = 0;
		// index points at the first value byte, and the length sits at index-2..index-1. Example:
		// a length of 10 at bytes 3-4 gives a value at bytes 5-14, and index becomes 20, so the
		// next length is read at bytes 18-19.
		int index = 5;
		for (TransResConfig x : xr.getReqConfigList()) {
			// Lengths are byte counts from two characters, so a field holds at most 99 bytes;
			// non-numeric characters throw NumberFormatException and a short body throws
			// IndexOutOfBoundsException.
			int fl = Integer.parseInt(new String(bodyData, index - 2, 2));
			// A zero length leaves the slot null rather than an empty string, unlike
			// parseResContent.
			if (fl > 0) {
				// The slice is decoded with the platform default charset and trimmed, so padding
				// spaces are dropped.
				strings[i] = new String(bodyData, index, fl).trim();

				logger.info("字段名：" + x.getField_name() + ",值：" + strings[i]);
			}
			index += fl + 5;
			i++;
		}
		// Array positions match config list order, so callers read values by index.
		data.setObjs(strings);
		data.setReqHead(head);

	}
	
	
	/**
	 * These stream and string variants return null by default; a subclass overrides the ones its
	 * format needs.
	 */
	public MsgReqBody parseReqContent(InputStream inputStream, MsgHead head) throws Exception {
		return null;

	}
	
	public MsgReqBody parseReqContent(MsgHead head,String allResMesg) throws Exception{	
		return null;
	}
	

	public MsgReqBody parseReqContent(InputStream inputStream) throws Exception {
		return null;
	}

	public MsgResBody parseResContent(String resMes) throws Exception {
		return null;
	}

	public abstract MsgResBody newMessage(Object... objects) throws Exception;

	public abstract MsgHead parseResHead(byte[] headData) throws Exception;


	/**
	 * Walks the response body with the same 5-byte-prefix layout as parseReqContent, but over the
	 * response config list.
	 */
	public void parseResContent(TransResManager xr, MsgResBody data, byte[] headData, byte[] bodyData) throws Exception {
		MsgHead head = parseResHead(headData);
		int i = 0;
		int index = 5;

		List<TransResConfig> xs = xr.getResConfigList();

		Object[] resObjs = new Object[xs.size()];

		for (TransResConfig x : xs) {
			int fl = Integer.parseInt(new String(bodyData, index - 2, 2));
			// A zero length stores an empty string here, never null.
			resObjs[i++] = new String(bodyData, index, fl).trim();
			logger.info("字段名：" + x.getField_name() + ",值：" + resObjs[i - 1]);
			index += fl + 5;
			// A head with a non-zero code stops decoding right after the first field, whose text
			// becomes the exception message, and data is left unchanged; a null head skips the
			// check.
			if (head != null && head.getReqCode() != 0) {
				throw new RuntimeException("与银行核心交易失败，原因" + resObjs[0]);
			}
		}
		data.setObjs(resObjs);
		data.setResHead(head);
	}
	
	/**
	 * 兼容解析吉林政务平台返回报文的方法
	 * @param xr
	 * @param data
	 * @param headData
	 * @param bodyData
	 * @throws Exception
	 */
	public void parseResContentFORJILIN(TransResManager xr, MsgResBody data, byte[] headData, byte[] bodyData) throws Exception {
		// Same walk and failure rule as parseResContent; in addition, each loop pass prints the
		// whole body, decoded as GBK, to standard output.
		MsgHead head  = parseResHead(headData);
		int i = 0;
		int index = 5;

		List<TransResConfig> xs = xr.getResConfigList();

		Object[] resObjs = new Object[xs.size()];

		for (TransResConfig x : xs) {
			System.out.println(new String(bodyData,"GBK"));
			String lenStr = new String(bodyData, index - 2, 2);
			int fl = Integer.parseInt(lenStr);
			resObjs[i++] = new String(bodyData, index, fl).trim();
			logger.info("字段名：" + x.getField_name() + ",值：" + resObjs[i - 1]);
			index += fl + 5;
			if (head != null && head.getReqCode() != 0) {
				throw new RuntimeException("与银行核心交易失败，原因" + resObjs[0]);
			}
		}
		data.setObjs(resObjs);
		data.setResHead(head);
	}

	public abstract MsgResBody parseResContent(byte[] data,TransResManager xr) throws Exception;

	public MsgResBody parseResContent(InputStream inputStream) throws Exception {
		return null;
	}

	/**
	 * Builds the request through the subclass's newMessage and returns the raw reply bytes;
	 * readReqHead dereferences the body's reqHead, so newMessage must have set it.
	 */
	public byte[] sendMessage(TransResManager xr,Context context, IVoucher t, Object... objects) throws Exception {
		MsgReqBody msgBody = newMessage(t, xr, objects);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(msgBody.readReqHead());
		b.write(msgBody.readReqMsgBody());
		byte[] reqMsg = b.toByteArray();
		//获取返回前置机响应字节流
		return getReturnMessage(context,reqMsg, null);
	}
	
	/**
	 * Overridable transport hook; the default passes both arrays to SocketUtil.handleSocket, and
	 * both senders here pass null as the second.
	 */
	public byte[] getReturnMessage(Context context, byte[] originalMessageByte1, byte[] originalMessageByte2)
			throws Exception {
		return SocketUtil.handleSocket(context, originalMessageByte1, originalMessageByte2);
	}

	/**
	 * Same steps as sendMessage.
	 */
	public byte[] sendMessageTemp(TransResManager xr,Context context, IVoucher t, Object... objects) throws Exception {
		MsgReqBody msgBody = newMessage(t, xr, objects);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(msgBody.readReqHead());
		b.write(msgBody.readReqMsgBody());
		byte[] reqMsg = b.toByteArray();
		// 获取返回前置机响应字节流

		return getReturnMessage(context,reqMsg, null);
	}
	
	/**
	 * 只组装并返回请求报文体，不发送
	 * @param xr
	 * @param context
	 * @param t
	 * @param objects
	 * @return
	 * @throws Exception
	 */
	public byte[] getSDCCBResMsg(TransResManager xr,Context context, IVoucher t, Object... objects) throws Exception {
		// Unlike sendMessage, no head bytes are included and nothing is sent; context is not used.
		MsgReqBody  reqBody = newMessage(t, xr, objects);
		return reqBody.readReqMsgBody();
	}
	
	public MsgReqBody newMessage(Object o, String userCode, String transType, String queryDate, String payeeAcctNo,
			String payeeAcctBankName, String taskIdOrBankCode) throws Exception {
		return null;
	}

	/**
	 * 交换报文格式的扩展方法，默认返回null
	 */
	public Object newReqMsg(Session sc, Object obj, String tradeCode, Object... objects) throws IOException {
		return null;
	}
	/**
	 * 交换报文格式的扩展方法，默认返回null
	 */
	public MsgResBody parseResMsg(Object obj, String tradeCode, Object... objects) throws IOException {
		return null;
	}
	
}
