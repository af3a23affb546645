package com.facebook;

/** Stand-in for the Facebook SDK 3.x SessionState, with the states the stand-in Session takes. */
public enum SessionState {
	OPENED,
	CLOSED
}
