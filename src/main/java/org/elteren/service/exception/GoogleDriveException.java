package org.elteren.service.exception;

/**
 * This is a checked subclass of LinkDriveException, so a LinkDriveException handler also catches
 * it. The constructors forward unchanged.
 */
public class GoogleDriveException extends LinkDriveException {

	private static final long serialVersionUID = 4404863458612581288L;
	
	
	/**
     * Constructor with root cause
     **/
    public GoogleDriveException (Throwable t){
        super (t);
    }
    
    /**
     * Constructor with message
     **/
    public GoogleDriveException (String s){
        super (s);
    }
    
    /**
     * Constructor with message and root cause
     **/
    public GoogleDriveException (String message, Throwable cause){
        super (message, cause);
    }

}
