/*
 * Runs the update thread with no GL, so nothing is drawn. Unlike AndEngine's Engine, each tick
 * does not update the camera. It only runs the posted runnables, the engine's update handlers and
 * the scene.
 */
package org.andengine.engine;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stand-in for AndEngine GLES2's Engine, with no OpenGL. Its update thread waits until the engine
 * is started; then, about every 16 ms, it runs the runnables posted to it and the touches, its own
 * update handlers and the scene's entities (their update handlers and modifiers). An engine that is
 * never started runs none of them.
 */
public class Engine {

	private final EngineOptions mEngineOptions;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final List<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();
	private final Queue<Runnable> mUpdateThreadRunnables = new ConcurrentLinkedQueue<Runnable>();
	private volatile Scene mScene;
	private Thread mUpdateThread;
	private boolean mRunning;
	private boolean mDestroyed;
	private long mLastTickNanos;

	public Engine(final EngineOptions pEngineOptions) {
		this.mEngineOptions = pEngineOptions;
	}

	public synchronized void startUpdateThread() throws IllegalStateException {
		if(this.mUpdateThread != null) {
			throw new IllegalStateException("Update thread already started");
		}
		this.mUpdateThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Engine.this.runUpdateThread();
			}
		}, "UpdateThread");
		this.mUpdateThread.setDaemon(true);
		this.mUpdateThread.start();
	}

	public synchronized void start() {
		if(!this.mRunning) {
			this.mLastTickNanos = System.nanoTime();
			this.mRunning = true;
			this.notifyAll();
		}
	}

	public synchronized void stop() {
		this.mRunning = false;
	}

	public synchronized void onDestroy() {
		this.mDestroyed = true;
		this.notifyAll();
	}

	private void runUpdateThread() {
		try {
			while(true) {
				final float secondsElapsed;
				synchronized(this) {
					while(!this.mRunning && !this.mDestroyed) {
						this.wait();
					}
					if(this.mDestroyed) {
						return;
					}
					final long now = System.nanoTime();
					secondsElapsed = (now - this.mLastTickNanos) / 1e9f;
					this.mLastTickNanos = now;
				}
				this.onUpdate(secondsElapsed);
				Thread.sleep(16);
			}
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private void onUpdate(final float pSecondsElapsed) {
		Runnable runnable;
		while((runnable = this.mUpdateThreadRunnables.poll()) != null) {
			runnable.run();
		}
		for(final IUpdateHandler updateHandler : this.mUpdateHandlers) {
			updateHandler.onUpdate(pSecondsElapsed);
		}
		final Scene scene = this.mScene;
		if(scene != null) {
			scene.onUpdate(pSecondsElapsed);
		}
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		this.mUpdateThreadRunnables.add(pRunnable);
	}

	/** A touch reaches the scene on the update thread, as the real engine's touch controller does. */
	public void onTouchEvent(final TouchEvent pSceneTouchEvent) {
		this.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				final Scene scene = Engine.this.mScene;
				if(scene != null) {
					scene.onSceneTouchEvent(pSceneTouchEvent);
				}
			}
		});
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.remove(pUpdateHandler);
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public EngineOptions getEngineOptions() {
		return this.mEngineOptions;
	}

	public Camera getCamera() {
		return this.mEngineOptions.getCamera();
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}
}
