/*
 * CommonException subtype for errors during a transaction with the counterpart networked site,
 * built either from a message alone or from an error code plus a message.
 */
package grp.pt.pb.trans.ex;

import grp.pt.util.exception.CommonException;

/**
 * 与对应的联网站交易过程中错误
 * 
 * 
 * @see grp.pt.util.exception.CommonException
 */
public class PbTransBusinessException extends CommonException {
    private static final long serialVersionUID = -8496048604745679682L;

	public PbTransBusinessException(String message) {
		super(message);
	}

    public PbTransBusinessException(String exceptionCode, String message) {
        super(exceptionCode, message);
    }
}
