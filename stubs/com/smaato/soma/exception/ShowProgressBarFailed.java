/* Stand-in for the Smaato SOMA SDK (no registry serves it): unchecked, since the code catches it where nothing declares it. */
package com.smaato.soma.exception;

public class ShowProgressBarFailed extends RuntimeException {
    public ShowProgressBarFailed(Throwable cause) {
        super(cause);
    }
}
