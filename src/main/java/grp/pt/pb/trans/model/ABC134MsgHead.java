/*
 * Message head for this bank's format: reading the response head always throws an IOException, and
 * reading the request head returns null.
 */
package grp.pt.pb.trans.model;

import java.io.IOException;

/**
 * 创建农行消息头 
 *
 */

public class ABC134MsgHead extends MsgHead {

	@Override
	public byte[] readResHead() throws IOException{
		throw new IOException("此方法暂未实现!");
	}

	@Override
	public byte[] readReqHead() throws IOException {
		return null;
	}

}
