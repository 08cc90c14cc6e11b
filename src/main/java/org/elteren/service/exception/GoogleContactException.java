package org.elteren.service.exception;

/**
 * This is a checked exception under LinkDriveException, so catching LinkDriveException also
 * handles it. The constructors only pass through.
 */
public class GoogleContactException extends LinkDriveException {

	private static final long serialVersionUID = 4404863458612581288L;
	
	
	/**
     * Constructor with root cause
     **/
    public GoogleContactException (Throwable t){
        super (t);
    }
    
    /**
     * Constructor with message
     **/
    public GoogleContactException (String s){
        super (s);
    }
    
    /**
     * Constructor with message and root cause
     **/
    public GoogleContactException (String message, Throwable cause){
        super (message, cause);
    }

}
