package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;

/**
 * Stand-in for AndEngine GLES2's BaseGameActivity, with no OpenGL. onCreate builds the engine from
 * onCreateEngineOptions, starts its update thread and shows a RenderSurfaceView, which turns touches
 * into scene touch events. Where the real one creates the game when its surface appears, this one
 * does it on the first resume: onCreateResources, onCreateScene (whose scene the engine shows) and
 * onPopulateScene, each after the callback of the one before; then the engine starts. A pause
 * stops the engine and a resume starts it again.
 */
public abstract class BaseGameActivity extends Activity implements IGameInterface {

	protected Engine mEngine;
	private boolean mGameCreated;

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		this.mEngine = this.onCreateEngine(this.onCreateEngineOptions());
		this.mEngine.startUpdateThread();
		final EngineOptions engineOptions = this.mEngine.getEngineOptions();
		if(engineOptions.isFullscreen()) {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		this.setRequestedOrientation(engineOptions.getScreenOrientation().getActivityInfoOrientation());
		this.onSetContentView();
	}

	public Engine onCreateEngine(final EngineOptions pEngineOptions) {
		return new Engine(pEngineOptions);
	}

	protected void onSetContentView() {
		this.setContentView(new RenderSurfaceView(this, this.mEngine));
	}

	@Override
	protected synchronized void onResume() {
		super.onResume();
		if(this.mGameCreated) {
			this.mEngine.start();
		} else {
			this.mGameCreated = true;
			this.onCreateGame();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.mEngine.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.mEngine.onDestroy();
	}

	private void onCreateGame() {
		// Here a failing step is thrown out of onResume as IllegalStateException; AndEngine's
		// BaseGameActivity logs the failure instead.
		try {
			this.onCreateResources(new OnCreateResourcesCallback() {
				@Override
				public void onCreateResourcesFinished() {
					try {
						BaseGameActivity.this.onCreateScene(new OnCreateSceneCallback() {
							@Override
							public void onCreateSceneFinished(final Scene pScene) {
								BaseGameActivity.this.mEngine.setScene(pScene);
								try {
									BaseGameActivity.this.onPopulateScene(pScene, new OnPopulateSceneCallback() {
										@Override
										public void onPopulateSceneFinished() {
											BaseGameActivity.this.mEngine.start();
										}
									});
								} catch (final Exception e) {
									throw new IllegalStateException("onPopulateScene failed", e);
								}
							}
						});
					} catch (final Exception e) {
						throw new IllegalStateException("onCreateScene failed", e);
					}
				}
			});
		} catch (final Exception e) {
			throw new IllegalStateException("onCreateResources failed", e);
		}
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		this.mEngine.runOnUpdateThread(pRunnable);
	}

	public TextureManager getTextureManager() {
		return this.mEngine.getTextureManager();
	}

	public FontManager getFontManager() {
		return this.mEngine.getFontManager();
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mEngine.getVertexBufferObjectManager();
	}
}
