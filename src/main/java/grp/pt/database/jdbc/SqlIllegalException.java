/*
 * An unchecked exception type with the four usual RuntimeException constructors, each passing its
 * message and cause straight to the superclass.
 */
package grp.pt.database.jdbc;

public class SqlIllegalException extends RuntimeException{
    
	/**
	 * A fixed serialization id, so serialized instances stay compatible while the class shape is
	 * unchanged.
	 */
	private static final long serialVersionUID = -1775763151915597424L;

	public SqlIllegalException() {
        super();
    }
    
    public SqlIllegalException(String message) {
        super(message);
    }
                                                  
    public SqlIllegalException(Throwable cause) {
        super(cause);
    }
                        
    public SqlIllegalException(String message, Throwable cause) {
        super(message, cause);
    }
    
    public static void main(String [] args){
        
    }
}
