/*
 * Reads the last known location from the GPS and network providers once, at construction, and
 * reports it as strings. GPS coordinates take precedence over network ones. The source label is
 * "GPS", or else a label derived from the current network type. A provider that is off or has no
 * fix leaves its values at zero, and nothing is refreshed after the constructor.
 */
package lansavia.android.sdk;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.lansavia.app.level.MiLog;
import com.lansavia.app.level.Utility;

public class LocationRetriever      
{
	 protected LocationManager locationManager;  
	 private Context _AppContext = null;
	 
	  private double _GPSLatitude = 0;
	  private double _GPSLongitude = 0;
	  private double _NetworkLatitude = 0;
	  private double _NetworkLongitude = 0;
	  private String _LocationSource = "";
	  
	  public LocationRetriever(Context ctx)
	  {
		   _AppContext = ctx;
		  
		   locationManager = (LocationManager) _AppContext.getSystemService(Context.LOCATION_SERVICE);
		   
	       // GPS must be read first, because the network update only sets the source label when
	       // GPS has not already set it.
	       UpdateCurrentLocationDataByGPS();
	       UpdateCurrentLocationDataByNetwork();
	  }
	
	  private void UpdateCurrentLocationDataByGPS()      
	  {
		try {
			if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
			{
				Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (location != null) {
					_GPSLatitude = location.getLatitude();
					_GPSLongitude = location.getLongitude();

					_LocationSource = "GPS";
				}
			}
		} catch (Exception e) {
			// Exceptions, such as a SecurityException without location permission, are logged and
			// leave the fields unchanged.
			MiLog.getInstance().PrintException(
					"UpdateCurrentLocationDataByGPS method", e.toString());
		}
	  }
	  
	  private void UpdateCurrentLocationDataByNetwork()
	  {
		try {
			if (locationManager != null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
			{
				Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (location != null) 
				{
					_NetworkLatitude =  location.getLatitude();
					_NetworkLongitude =  location.getLongitude();
					
					// While GPS is the source, the getters return the GPS coordinates
					if (!_LocationSource.equals("GPS"))
					{
						String networkType = Utility.GetNetworkType(_AppContext);
						
						if (networkType.equals("Wifi"))
							_LocationSource = "Wifi";
						else if (networkType.equals("Mobile"))
							_LocationSource = "Cellular";
						else
							_LocationSource = "Other";
					}
				}
			}
		} catch (Exception e) {
			MiLog.getInstance().PrintException(
					"UpdateCurrentLocationDataByGPS method", e.toString());
		}	
	  }
	  
	  public String GetLatitude()
	  {
		  String res = "";
		  
		  // Zero counts as no fix, so a GPS latitude of exactly 0 falls back to the network value;
		  // with neither provider, the result is an empty string.
		  if (_GPSLatitude != 0)
			  res = String.valueOf(_GPSLatitude);
		  else
		  if (_NetworkLatitude != 0)
			  res = String.valueOf(_NetworkLatitude);
		  
		  return res;
	  }
	  
	  public String GetLongitude()
	  {
		  String res = "";
		  
		  // Checked separately from latitude, so the two coordinates can come from different
		  // providers.
		  if (_GPSLongitude != 0)
			  res = String.valueOf(_GPSLongitude);
		  else
		  if (_NetworkLongitude != 0)
			  res = String.valueOf(_NetworkLongitude);
		  
		  return res;
	  }
	  
	  public String GetLocationSource()
	  {
		  // Empty when neither provider returned a location.
		  return _LocationSource;
	  }
}
