package org.elteren.service.exception;

/**
 * This is a checked subclass of LinkDriveException, so a handler for the base type also catches
 * it. The constructors pass through.
 */
public class SkyDriveException extends LinkDriveException {

	private static final long serialVersionUID = 6018777108772741291L;
	
	
	/**
     * Constructor with root cause
     **/
    public SkyDriveException (Throwable t){
        super (t);
    }
    
    /**
     * Constructor with message
     **/
    public SkyDriveException (String s){
        super (s);
    }
    
    /**
     * Constructor with message and root cause
     **/
    public SkyDriveException (String message, Throwable cause){
        super (message, cause);
    }

}
