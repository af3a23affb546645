package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stand-in for AndEngine GLES2's AnimatedSprite: a sprite showing one tile of a tiled region;
 * animate steps through a range of tiles, each for its duration in ms, as the engine updates it.
 */
public class AnimatedSprite extends Sprite {

	private final int mTileCount;
	private int mCurrentTileIndex;
	private long[] mFrameDurations;
	private int mFirstTileIndex;
	private boolean mLoop;
	private float mAnimationSeconds;

	public AnimatedSprite(final float pX, final float pY, final float pWidth, final float pHeight, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pVertexBufferObjectManager);
		this.mTileCount = pTiledTextureRegion.getTileCount();
	}

	public synchronized int getCurrentTileIndex() {
		return this.mCurrentTileIndex;
	}

	public synchronized void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		if(pFirstTileIndex < 0 || pLastTileIndex >= this.mTileCount || pFrameDurations.length != pLastTileIndex - pFirstTileIndex + 1) {
			throw new IllegalArgumentException("Tiles " + pFirstTileIndex + "-" + pLastTileIndex + " with " + pFrameDurations.length + " durations do not fit " + this.mTileCount + " tiles");
		}
		this.mFrameDurations = pFrameDurations;
		this.mFirstTileIndex = pFirstTileIndex;
		this.mLoop = pLoop;
		this.mAnimationSeconds = 0;
		this.mCurrentTileIndex = pFirstTileIndex;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		this.updateAnimation(pSecondsElapsed);
	}

	private synchronized void updateAnimation(final float pSecondsElapsed) {
		if(this.mFrameDurations == null) {
			return;
		}
		this.mAnimationSeconds += pSecondsElapsed;
		long total = 0;
		for(final long duration : this.mFrameDurations) {
			total += duration;
		}
		long millis = (long) (this.mAnimationSeconds * 1000);
		millis = this.mLoop ? millis % total : Math.min(millis, total - 1);
		int frame = 0;
		while(millis >= this.mFrameDurations[frame]) {
			millis -= this.mFrameDurations[frame];
			frame++;
		}
		this.mCurrentTileIndex = this.mFirstTileIndex + frame;
	}
}
