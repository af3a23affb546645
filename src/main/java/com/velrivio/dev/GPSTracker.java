package com.velrivio.dev;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

/**
 * Reads the device's last known position once, from the GPS provider or else the network one.
 * canGetLocation tells whether a position was found.
 */
public class GPSTracker {
	public boolean canGetLocation = false;
	/**
	 * These stay 0 when no position was found; check canGetLocation first, since 0,0 is a real
	 * place.
	 */
	private double latitude = 0;
	private double longitude = 0;

	public GPSTracker(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			// GPS is tried first; the network provider is used only when GPS is off or has no last
			// fix.
			for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
				Location location = manager.isProviderEnabled(provider) ? manager.getLastKnownLocation(provider) : null;
				if (location != null) {
					canGetLocation = true;
					latitude = location.getLatitude();
					longitude = location.getLongitude();
					return;
				}
			}
		} catch (SecurityException e) {
			// Without location permission, canGetLocation stays false.
			Log.d(AppInfo.TAG, "GPSTracker: no location permission");
		}
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
