/*
 * Business exception for indicator configuration errors; its only constructor passes an exception
 * code and a message to CommonException.
 */
package grp.pt.pb.exception;

import grp.pt.util.exception.CommonException;

/**
 * <p>
 * 功能: 指标配置业务异常
 * </p>
 */
public class AccountValuesetException extends CommonException {

	private static final long serialVersionUID = -4997160427905786739L;

	public AccountValuesetException(String exceptionCode, String message) {
		super(exceptionCode, message);
	}

}
