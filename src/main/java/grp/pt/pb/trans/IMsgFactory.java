/*
 * Supplies a MsgParser and an IBankTransService through its two factory methods.
 */
package grp.pt.pb.trans;

import grp.pt.pb.trans.model.MsgParser;

public interface IMsgFactory {
	
	public MsgParser newMessageParser();
	
	public IBankTransService newBankTransService();
}
