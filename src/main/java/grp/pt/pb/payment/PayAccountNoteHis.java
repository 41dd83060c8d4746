/*
 * Adds only its own serialization id and inherits all fields and behaviour of PayAccountNote.
 */
package grp.pt.pb.payment;

/**
 * 付款指令单(预算归档表)
 */
public class PayAccountNoteHis extends PayAccountNote{
	private static final long serialVersionUID = -8839582630230808575L;
	
}
