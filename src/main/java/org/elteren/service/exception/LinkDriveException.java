package org.elteren.service.exception;

/**
 * This is the checked base for the Google and SkyDrive exceptions, and catching it covers all of
 * them. The constructors forward to Exception.
 */
public class LinkDriveException extends Exception {

	private static final long serialVersionUID = 8840583143758223697L;
	
	
	/**
     * Constructor with root cause
     **/
    public LinkDriveException (Throwable t){
        super (t);
    }
    
    /**
     * Constructor with message
     **/
    public LinkDriveException (String s){
        super (s);
    }
    
    /**
     * Constructor with message and root cause
     **/
    public LinkDriveException (String message, Throwable cause){
        super (message, cause);
    }

}
