/*
 * Carries only a message, passed straight to CommonException.
 */
package grp.pt.util.exception;

/**
 * 重复处理异常
 */
public class DuplicateException extends CommonException {
    public DuplicateException(String message) {
        super(message);
    }
}
