/* Stand-in for the Smaato SOMA SDK (no registry serves it): the kinds of ad a banner can be. */
package com.smaato.soma;

public enum AdType {
    IMAGE, RICHMEDIA, VIDEO
}
