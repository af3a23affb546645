package com.facebook;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Facebook SDK 3.x Settings (the install-attribution service is not rebuilt):
 * publishing an app's install is recorded here and sends nothing.
 */
public final class Settings {

	private static final Set<String> publishedInstalls = Collections.synchronizedSet(new HashSet<String>());

	public static void publishInstallAsync(final Context context, final String applicationId) {
		publishedInstalls.add(applicationId);
	}

	public static boolean isInstallPublished(final String applicationId) {
		return publishedInstalls.contains(applicationId);
	}
}
