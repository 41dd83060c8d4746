package grp.pt.util.exception;

/**
 * 当属性的值有有错误的时候需要抛出此异常
 * 
 */
public class IllegalPropertyException extends RuntimeException {
	/**
	 * Keep this value fixed so serialized instances stay compatible.
	 */
	private static final long serialVersionUID = 8774894812322831483L;

    private String propertyName;
    
    private String className;

    /**
     * Constructor for IllegalPropertyException.
     * @param propertyName
     * @param message
     */
    public IllegalPropertyException(String propertyName, String message) {
        this(null, propertyName, message);
    }

    /**
     * Constructor for IllegalPropertyException.
     * @param className
     * @param propertyName
     * @param message
     */
    public IllegalPropertyException(String className, String propertyName,
            String message) {
        super(message);
        this.propertyName = propertyName;
        this.className = className;
    }

    /**
     * Constructor for IllegalPropertyException.
     * @param className
     * @param propertyName
     * @param message
     * @param cause
     */
    public IllegalPropertyException(String className, String propertyName,
            String message, Throwable cause) {
        super(message, cause);
        this.propertyName = propertyName;
        this.className = className;
    }

    /**
     * Method getPropertyName.
     * @return String
     */
    public String getPropertyName() {
        return propertyName;
    }

    /**
     * Method getClassName.
     * @return String
     */
    public String getClassName() {
        return className;
    }

}
