/*
 * Inherits all behavior from StandardMsgParser, adding and overriding nothing.
 */
package grp.pt.pb.trans.model;

public class OfflineMsgParser extends StandardMsgParser {

}
