/*
 * Mutable record of one server's status: a timeout count, the time of the last timeout in
 * milliseconds and a ServerStatus value, starting at 0, UP and 0.
 */
package com.lansavia.app.level;

public class MiServerStatusEntity {
	
	public long LastTimeoutTimeInMillis;
	public MiServerStatusManager.ServerStatus ServerStatusCurrentValue;
	public int CurrentTimouts;
	
	public MiServerStatusEntity(){
		this(0,MiServerStatusManager.ServerStatus.UP, 0);
	}
	
	public MiServerStatusEntity(long lastTimeoutTimeInMillis, MiServerStatusManager.ServerStatus serverStatusCurrentValue, int currentTimouts){
		this.LastTimeoutTimeInMillis = lastTimeoutTimeInMillis;
		this.ServerStatusCurrentValue = serverStatusCurrentValue;
		this.CurrentTimouts = currentTimouts;
	}
	
	/**
	 * Copies all three fields into a new object, so changing the copy's counters leaves this one
	 * untouched.
	 */
	public MiServerStatusEntity Clone(){
		return  new MiServerStatusEntity(this.LastTimeoutTimeInMillis, this.ServerStatusCurrentValue, this.CurrentTimouts);
	}

}
