/* Stand-in for the Smaato SOMA SDK (no registry serves it): the ad sizes a request can ask for. */
package com.smaato.soma;

public enum AdDimension {
    DEFAULT, MEDIUMRECTANGLE, INTERSTITIAL
}
