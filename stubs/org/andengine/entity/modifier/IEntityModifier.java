package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Stand-in for AndEngine GLES2's entity modifier: changes an entity over time on the update thread. */
public interface IEntityModifier {

	void onUpdate(float pSecondsElapsed, IEntity pEntity);

	boolean isFinished();
}
