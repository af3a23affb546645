package org.andengine.engine.handler;

/** Stand-in for AndEngine GLES2's update handler: called on the update thread with the seconds elapsed. */
public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);
}
