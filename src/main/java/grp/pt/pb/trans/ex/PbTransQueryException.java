/*
 * CommonException subtype for transaction query failures, always built with an error code and a
 * message.
 */
package grp.pt.pb.trans.ex;

import grp.pt.util.exception.CommonException;

public class PbTransQueryException extends CommonException {
    private static final long serialVersionUID = -7444677439853147003L;

    public PbTransQueryException(String exceptionCode, String message) {
        super(exceptionCode, message);
    }
}
