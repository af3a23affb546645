/* Stand-in for the Smaato SOMA SDK (no registry serves it): the user agent its ad requests carry. */
package com.smaato.soma.internal.requests;

public class RequestsBuilder {
    private static final RequestsBuilder instance = new RequestsBuilder();
    private volatile String userAgent = "";

    public static RequestsBuilder getInstance() {
        return instance;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
