/*
 * Stand-in for the legacy AdMob SDK (com.google.ads), an ad service that no registry serves: the
 * members that com.lansavia.ad.AdView and the banner system's AdmobView call. An ad that its
 * listener is told about.
 */
package com.google.ads;

public interface Ad {
}
