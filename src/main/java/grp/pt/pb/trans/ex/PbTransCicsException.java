/*
 * Subtype of PbTransException, so callers catching PbTransException also catch it, offering the
 * same four constructor forms: none, message, cause, or both.
 */
package grp.pt.pb.trans.ex;

public class PbTransCicsException extends  PbTransException {
    private static final long serialVersionUID = 4573032859948036819L;

    public PbTransCicsException() {
        super();
    }

    public PbTransCicsException(String msg) {
        super(msg);
    }

    public PbTransCicsException(Throwable t) {
        super(t);
    }

    public PbTransCicsException(String msg, Throwable t) {
        super(msg, t);
    }
}
