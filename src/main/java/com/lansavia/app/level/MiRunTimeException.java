/*
 * Unchecked exception carrying the SDK's setting-error messages from MiConstants.
 */
package com.lansavia.app.level;

public class MiRunTimeException extends RuntimeException {	
	public MiRunTimeException(String message) 
    {
        super(message);
    }
    
}
