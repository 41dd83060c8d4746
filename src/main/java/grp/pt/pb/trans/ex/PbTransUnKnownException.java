/*
 * Exception for transaction outcomes that are unknown, extending PbException directly rather than
 * PbTransException, so a catch of PbTransException does not handle it.
 */
package grp.pt.pb.trans.ex;

import grp.pt.pb.exception.PbException;

public class PbTransUnKnownException extends PbException {
    private static final long serialVersionUID = -7578424854015302613L;

    public PbTransUnKnownException() {
        super();
    }

    public PbTransUnKnownException(String msg) {
        super(msg);
    }

    public PbTransUnKnownException(Throwable t) {
        super(t);
    }

    public PbTransUnKnownException(String msg, Throwable t) {
        super(msg, t);
    }

}
