package org.andengine.entity;

/** Stand-in for AndEngine GLES2's entity type: what the scene graph, handlers and modifiers use of an entity. */
public interface IEntity {

	float getX();

	float getY();

	void setPosition(float pX, float pY);

	void setAlpha(float pAlpha);

	void setScale(float pScale);

	boolean hasParent();

	void setParent(IEntity pEntity);

	boolean detachChild(IEntity pEntity);

	void onUpdate(float pSecondsElapsed);
}
