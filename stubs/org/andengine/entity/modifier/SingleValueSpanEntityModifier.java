package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Stand-in for AndEngine GLES2's SingleValueSpanEntityModifier: moves one value linearly from a start to an end over a duration. */
public abstract class SingleValueSpanEntityModifier implements IEntityModifier {

	private final float mDuration;
	private final float mFromValue;
	private final float mToValue;
	private float mSecondsElapsed;

	public SingleValueSpanEntityModifier(final float pDuration, final float pFromValue, final float pToValue) {
		this.mDuration = pDuration;
		this.mFromValue = pFromValue;
		this.mToValue = pToValue;
	}

	/**
	 * Always linear, with no ease function, listener, reset or onSetInitialValue call, unlike
	 * AndEngine's, which sets the initial value on the first update.
	 */
	@Override
	public void onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		if(!this.isFinished()) {
			this.mSecondsElapsed = Math.min(this.mDuration, this.mSecondsElapsed + pSecondsElapsed);
			this.onSetValue(pEntity, this.mFromValue + (this.mToValue - this.mFromValue) * this.mSecondsElapsed / this.mDuration);
		}
	}

	@Override
	public boolean isFinished() {
		return this.mSecondsElapsed >= this.mDuration;
	}

	protected abstract void onSetValue(IEntity pEntity, float pValue);
}
