/*
 * Groups the enums for ad type, ad sizing and location source, whose names several MiConstants
 * labels mirror.
 */
package com.lansavia.app.level;

public class MiEnums {
	
	public enum MiAdViewType {
        Image,
        Text        
    }
	
	public enum MiAdViewSizing{
		Fixed,
		Dynamic       
	}
	
	public enum MiLocationCoordinationsSource{
		GPS,
		Cellular,
		Wifi,
		Other      
	}
}
