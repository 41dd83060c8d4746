package grp.pt.database;

/**
 *
 * <p>Title: CyFrameWork</p>
 * <p>Description:数据操作异常</p>
 */
public class DataAccessorException extends RuntimeException {
	/**
	 * Fixed serial version for this unchecked exception type.
	 */
	private static final long serialVersionUID = 1L;

	/**
     * 默认构造函数
     */
    public DataAccessorException() {
        super();
    }

    /**
     * 构造函数
     * @param message message
     * @param cause cause
     */
    public DataAccessorException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * 构造函数
     * @param message message
     */
    public DataAccessorException(String message) {
        super(message);
    }

    /**
     * 构造函数
     * @param cause cause
     */
    public DataAccessorException(Throwable cause) {
        super(cause );
    }
}
