/*
 * PbException raised when the real-time account name does not match the account name returned in
 * the feedback, built from a message only.
 */
package grp.pt.pb.trans.ex;

import grp.pt.pb.exception.PbException;

/**
 * 验证户名（实时帐号户名+反馈户名）的匹配的异常
 * 
 */
public class PbValidateAcctNameException extends PbException {

	private static final long serialVersionUID = 9222027508363536223L;

	public PbValidateAcctNameException(String message) {
		super(message);
	}

}
