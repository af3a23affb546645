package org.andengine.entity.shape;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;

/** Stand-in for AndEngine GLES2's shape type: an entity with a size, which can be touched and can collide. */
public interface IShape extends IEntity, ITouchArea {

	float getWidth();

	float getHeight();

	boolean collidesWith(IShape pOtherShape);
}
