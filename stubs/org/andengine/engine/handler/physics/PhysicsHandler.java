/*
 * Moves its entity by velocity times the elapsed seconds. Unlike AndEngine's PhysicsHandler, it
 * has no acceleration and no angular velocity.
 */
package org.andengine.engine.handler.physics;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;

/** Stand-in for AndEngine GLES2's PhysicsHandler: moves its entity by its velocity (px/s) on each update. */
public class PhysicsHandler implements IUpdateHandler {

	private final IEntity mEntity;
	private volatile float mVelocityX;
	private volatile float mVelocityY;

	public PhysicsHandler(final IEntity pEntity) {
		this.mEntity = pEntity;
	}

	public void setVelocity(final float pVelocityX, final float pVelocityY) {
		this.mVelocityX = pVelocityX;
		this.mVelocityY = pVelocityY;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		final float velocityX = this.mVelocityX;
		final float velocityY = this.mVelocityY;
		if(velocityX != 0 || velocityY != 0) {
			this.mEntity.setPosition(this.mEntity.getX() + velocityX * pSecondsElapsed, this.mEntity.getY() + velocityY * pSecondsElapsed);
		}
	}
}
