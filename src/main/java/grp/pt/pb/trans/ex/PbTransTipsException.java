/*
 * Subtype of PbTransException, so a catch of the base type also handles it, offering the
 * no-argument, message, cause and message-plus-cause constructors.
 */
package grp.pt.pb.trans.ex;

public class PbTransTipsException extends PbTransException {
    private static final long serialVersionUID = 4573032859948036819L;

    public PbTransTipsException() {
        super();
    }

    public PbTransTipsException(String msg) {
        super(msg);
    }

    public PbTransTipsException(Throwable t) {
        super(t);
    }

    public PbTransTipsException(String msg, Throwable t) {
        super(msg, t);
    }
}
