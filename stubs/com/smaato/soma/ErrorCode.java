/* Stand-in for the Smaato SOMA SDK (no registry serves it): how a banner request ended. */
package com.smaato.soma;

public enum ErrorCode {
    NO_ERROR, NO_AD_AVAILABLE
}
