/*
 * Stand-in for the legacy AdMob SDK (com.google.ads): a request for one ad, with the reasons a
 * request can fail (none of which the stand-in meets).
 */
package com.google.ads;

public class AdRequest {

	public enum ErrorCode {
	}
}
