package org.elteren.service.exception;

/**
 * Since it extends LinkDriveException, catching that base type covers this exception too. The
 * constructors only delegate.
 */
public class GoogleException extends LinkDriveException {

	private static final long serialVersionUID = 4404863458612581288L;
	
	
	/**
     * Constructor with root cause
     **/
    public GoogleException (Throwable t){
        super (t);
    }
    
    /**
     * Constructor with message
     **/
    public GoogleException (String s){
        super (s);
    }
    
    /**
     * Constructor with message and root cause
     **/
    public GoogleException (String message, Throwable cause){
        super (message, cause);
    }

}
