package com.lansavia.adcontroller;

/**
 * Called by ContinuesCounterDownTimer on each tick.
 */
public interface ITimerClient {

	/**
	 * Called once for every tick of the timer.
	 */
	void OnTick();
}
