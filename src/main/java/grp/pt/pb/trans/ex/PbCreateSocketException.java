/*
 * Checked-style wrapper, via CommonException, for failures while opening a socket connection; it
 * carries an error code alongside the message.
 */
package grp.pt.pb.trans.ex;

import grp.pt.util.exception.CommonException;

/**
 * 创建Socket链接异常
 * 
 * @see grp.pt.util.exception.CommonException
 */
public class PbCreateSocketException extends CommonException {
    private static final long serialVersionUID = 2637504330474443935L;

    public PbCreateSocketException(String exceptionCode, String message) {
        super(exceptionCode, message);
    }
}
