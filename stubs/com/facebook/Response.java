package com.facebook;

/** Stand-in for the Facebook SDK 3.x Response: the outcome of a request, with its error if it failed. */
public class Response {

	private final FacebookRequestError error;

	Response(final FacebookRequestError error) {
		this.error = error;
	}

	public FacebookRequestError getError() {
		return error;
	}
}
