/*
 * Base transaction exception derived from PbException; the Cics and Tips exceptions extend it, so
 * one catch of this type covers all three.
 */
package grp.pt.pb.trans.ex;

import grp.pt.pb.exception.PbException;

public class PbTransException extends PbException {
    private static final long serialVersionUID = -7578424854015302613L;

    public PbTransException() {
        super();
    }

    public PbTransException(String msg) {
        super(msg);
    }

    public PbTransException(Throwable t) {
        super(t);
    }

    public PbTransException(String msg, Throwable t) {
        super(msg, t);
    }

}
