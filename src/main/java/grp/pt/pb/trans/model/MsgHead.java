/*
 * Builds and parses the fixed-size head of a bank message. A head is either parsed from bytes by
 * the byte[] constructor or filled in through the setters. It is then written out by readReqHead,
 * which pads each field to its width. readResHead gives the same bytes.
 */
package grp.pt.pb.trans.model;

import grp.pt.pb.trans.util.TransUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Head of a bank message. The standard head is 56 bytes: body length (8), trade code (6), trade
 * id (20), result code (6, "000000" is success), file flag (1), user code (15). Other bank
 * formats override readReqHead/readResHead.
 */
public class MsgHead {

	/**
	 * The sum of the six widths: 8+6+20+6+1+15 = 56.
	 */
	public static final int LENGTH = 56;

	/**
	 * Length of the body only, not counting these 56 bytes; the standard request sets it from its
	 * body length, and parsing reads that many bytes after the head.
	 */
	private int msgLen;

	private String tradeCode;

	private String tradeId;

	/**
	 * Held as an int, so the six-digit text "000000" parses to 0 and its leading zeros are lost.
	 */
	private int reqCode;

	private int isFile;

	private String userCode;

	public MsgHead() {
	}

	/**
	 * Leaves msgLen, isFile and userCode at 0 or null, for the caller to set before the head is
	 * written.
	 */
	public MsgHead(String tradeCode, String tradeId, int reqCode) {
		this.tradeCode = tradeCode;
		this.tradeId = tradeId;
		this.reqCode = reqCode;
	}

	/** Reads a standard head from its 56 bytes. */
	public MsgHead(byte[] head) throws IOException {
		String s = new String(head, TransUtil.CHARSET);
		// The offsets follow the widths in order; a non-numeric length, result code or file flag
		// throws NumberFormatException.
		msgLen = Integer.parseInt(s.substring(0, 8).trim());
		tradeCode = s.substring(8, 14).trim();
		tradeId = s.substring(14, 34).trim();
		reqCode = Integer.parseInt(s.substring(34, 40).trim());
		isFile = Integer.parseInt(s.substring(40, 41).trim());
		userCode = s.substring(41).trim();
	}

	public byte[] readReqHead() throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// Numbers go through getFixlenStrBytes and text through the space-padding variant; each
		// width here must match the offsets in the byte[] constructor.
		b.write(TransUtil.getFixlenStrBytes(String.valueOf(msgLen), 8));
		b.write(TransUtil.getFixlenStrBytesByAddSpace(tradeCode, 6));
		b.write(TransUtil.getFixlenStrBytesByAddSpace(tradeId, 20));
		b.write(TransUtil.getFixlenStrBytes(String.valueOf(reqCode), 6));
		b.write(TransUtil.getFixlenStrBytes(String.valueOf(isFile), 1));
		b.write(TransUtil.getFixlenStrBytesByAddSpace(userCode, 15));
		return b.toByteArray();
	}

	public byte[] readResHead() throws IOException {
		// Replies use the same layout and bytes as requests.
		return readReqHead();
	}

	public int getMsgLen() {
		return msgLen;
	}

	public void setMsgLen(int msgLen) {
		this.msgLen = msgLen;
	}

	public String getTradeCode() {
		return tradeCode;
	}

	public void setTradeCode(String tradeCode) {
		this.tradeCode = tradeCode;
	}

	public String getTradeId() {
		return tradeId;
	}

	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}

	public int getReqCode() {
		return reqCode;
	}

	public void setReqCode(int reqCode) {
		this.reqCode = reqCode;
	}

	public int getIsFile() {
		return isFile;
	}

	public void setIsFile(int isFile) {
		this.isFile = isFile;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
}
