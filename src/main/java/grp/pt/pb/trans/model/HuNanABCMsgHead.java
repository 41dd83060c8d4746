/*
 * Header object that the XML reply parser fills with reply values the response body cannot take.
 */
package grp.pt.pb.trans.model;

import java.io.IOException;

public class HuNanABCMsgHead extends MsgHead {

	@Override
	public byte[] readResHead() throws IOException {
		throw new IOException("此方法暂未实现!");
	}

	@Override
	public byte[] readReqHead() throws IOException {
		
		return null;
	}

}
