/*
 * SecurityException whose message joins the exception log prefix, a custom message and the
 * original message as "prefix - custom - original: ".
 */
package com.lansavia.app.level;

import java.text.MessageFormat;

public class MiSecurityException extends SecurityException {
	
	public MiSecurityException(String miCustomExceptionMessage, String exceptionMessage) 
    {
        super(MessageFormat.format("{0} - {1} - {2}: ", MiConstants.TAG_LogPrefix_Exception, miCustomExceptionMessage,exceptionMessage));
    }

}
