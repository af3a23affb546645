/*
 * Runs one level of a tap-to-chain-react puzzle on AndEngine: a 30-character level string chooses
 * a fish kind for each cell of a 5-column by 6-row board, and a tap explodes a fish into four
 * bullets that fly along the axes and hit or explode other fish. onCreate builds and starts the
 * engine, reads the level from the intent and loads sounds; after the splash, loadResources and
 * then loadScenes build the board, HUD, item buttons and end menus. A background thread scans
 * bullets against fish every 10 ms, and bullet lists change only between scans through
 * synchronized staging lists. The counters click, totalBulletAccount and fishCount decide when
 * endingCheckPass shows the pass or fail menu, while isExploding blocks taps and items during a
 * chain reaction.
 */
package mobi.velbeno.game.pigletadventure;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.facebook.samples.publishfeedhowto.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;

public class TestMainGameActivity  extends BaseGameActivity{
	
	/**
	 * Screen size in pixels, set in onCreateEngineOptions; board cells, bullet bounds, fonts and
	 * every sprite size are computed from these two values.
	 */
	private static int CAMERA_WIDTH;
	private static int CAMERA_HEIGHT;
	
	
	/**
	 * Replaced in onCreateEngineOptions by a speed in pixels per second scaled to the width: a 720
	 * px wide screen gives 720/5 = 144, a 480 px one gives 480/9 = 53.
	 */
	private int BULLET_VELOCITY = 777;
	
	/**
	 * Big and small level numbers; onCreate overwrites both from the intent extras before
	 * loadLevel reads them.
	 */
	int levelBig = 1;
	int levelSmall = 3;
	
	

	/**
	 * One static pool shared by every instance; setSound releases the old pool before it builds a
	 * new one, so the sound ids below always refer to the current pool.
	 */
	public static SoundPool mSoundPool;
	public static int poorSoundId;
	public static int cheerSoundId;
	public static int bubbleSoundId;
	
	/**
	 * Side of each square fish sprite, the smaller of width/9 and height/11; on 720x1280 that is
	 * min(80, 116) = 80.
	 */
	private static int FISH_WIDTH_HEIGHT;
	/**
	 * Side of each square bullet, width/12; 60 px on a 720 px screen.
	 */
	float bulletWH = 0;

	/**
	 * State codes passed to caculateComboCount: START resets the running combo, ADD counts one
	 * fish gone, END records a new maximum.
	 */
	private final int COMBO_START = 0;
	private final int COMBO_ADD = 1;
	private final int COMBO_END = 2;
	
	/**
	 * HUD item buttons; the three item sprites test getExplodingMode and use GlobalValue item
	 * counts.
	 */
	Sprite hitIconSprite;
	Sprite itemBombSprite;
	Sprite itemDoubleSprite;
	Sprite itemPlusOneSprite;
	
	Text clickText;
	Text scoreText;
	Text comboText;
	int score = 0;
	/**
	 * Taps left in this level; it starts at GlobalValue.bigLevel + 2, so 3 for big level 1. A tap
	 * on a fish takes one away and the plus-one item adds one. This field initializer reads
	 * GlobalValue when the activity object is made, which is why menuNext writes
	 * GlobalValue.bigLevel before it starts the next level.
	 */
	int click = GlobalValue.bigLevel + 2;
	
	/**
	 * Number of bullets still alive; each bullet constructor adds one, and each bullet that leaves
	 * the board or is consumed takes one away after a 1.5 s delay. The thread that brings it back
	 * to zero ends the chain reaction.
	 */
	int totalBulletAccount = 0;
	
	/**
	 * Keeps the detection loop and checkAnyCollision running; onPause clears it and onResume sets
	 * it again.
	 */
	boolean isRunnungGame = true;
	/**
	 * The current detection thread; the loop keeps going only while the running thread is this
	 * one, so a thread started later makes any older loop end.
	 */
	volatile Thread detectionThread;
	
	Handler mHandler;
	
	/**
	 * One sprite per board cell, indexed row * 5 + column; empty cells hold an invisible plain
	 * AnimatedSprite.
	 */
	AnimatedSprite [] mAnimatedSprite;
	/**
	 * Level layout read from string resources; loadScenes reads its first 30 characters, one digit
	 * per cell.
	 */
	String levels;
	
	/**
	 * Pairs of fish and bullet that collided during the previous scan. A fish reacts only when it
	 * is hit again in the next scan while its entry is here; the ThisRound map collects the
	 * current scan's first hits and replaces this map at the end of each scan.
	 */
	HashMap<SpriteForFishFour, SpriteForFishOneBullet> mWaitForMoment= new HashMap<SpriteForFishFour, SpriteForFishOneBullet>();
	HashMap<SpriteForFishFour, SpriteForFishOneBullet> mWaitForMomentThisRound= new HashMap<SpriteForFishFour, SpriteForFishOneBullet>();
	boolean needToCheckPassOrNot = true;
	
	/**
	 * Bullets the detection thread scans; only addBulletSetForCollisionDetection changes it, at
	 * the end of a scan, so no other thread changes it while it is being iterated.
	 */
	List<SpriteForFishOneBullet> mBulletForDetectionSet;
	/**
	 * Bullets already consumed by a fish; they are skipped by every later collision test.
	 */
	Set<SpriteForFishOneBullet> mBulletHasBombSet;
	Iterator mBulletForDetectionSetIterator;

	/**
	 * Top-left corner of each of the 30 cells, filled in onCreateEngineOptions.
	 */
	int [] locationX;
	int [] locationY;
	/**
	 * Staging lists filled from other threads with bullets to add to or remove from
	 * mBulletForDetectionSet; they are merged and cleared after each scan.
	 */
	List<SpriteForFishOneBullet> mBulletForDetectionSetRound;
	List<SpriteForFishOneBullet> mBulletForDetectionSetRoundToRemove;
	int roundNumberToDetect;//detection round, only used in logs
	
	/**
	 * Set by the double item and cleared by the next explosion that fires bullets, which then adds
	 * a second ring of four bullets.
	 */
	boolean doubleBulletToBomb = false;
	/**
	 * Number of non-empty cells still on the board; the level is passed when it is zero or below.
	 */
	int fishCount = 0;
	
	/**
	 * Fish gone in the current chain reaction and the best such count this level; only comboMax is
	 * shown.
	 */
	private int combo=0;
	private int comboMax=0;
	
	/**
	 * True from a tap on a fish until the bullet count returns to zero; while it is set, fish
	 * taps, items and the end-menu buttons (except the network check of menuFB) do nothing.
	 */
	boolean isExploding = false;
	
	/**
	 * Start and end times of play, written on background threads in onStart and onStop from
	 * GlobalValue.getUTCTime.
	 */
	String timeToGameStart = "aaa";
	String timeToGameEnd = "bbb";
	
	
	TextureRegion splashTextureRegion;
	TextureRegion backgroundRegion;
	TextureRegion background2Region;
	
    private TiledTextureRegion mFishZeroTextureRegion;
	private BitmapTextureAtlas mFishZeroBitmapTextureAtlas;
    private TiledTextureRegion mFishOneTextureRegion;
    private BitmapTextureAtlas mFishOneBitmapTextureAtlas;
    private TiledTextureRegion mFishOneBulletTextureRegion;
    private BitmapTextureAtlas mFishOneBulletBitmapTextureAtlas;
    private TiledTextureRegion mFishTwoTextureRegion;
    private BitmapTextureAtlas mFishTwoBitmapTextureAtlas;
    private TiledTextureRegion mFishThreeTextureRegion;
    private BitmapTextureAtlas mFishThreeBitmapTextureAtlas;
    private TiledTextureRegion mFishFourTextureRegion;
    private BitmapTextureAtlas mFishFourBitmapTextureAtlas;
    
    private static Font mFont;
    private static Font mItemCountFont;
    
    private BitmapTextureAtlas mItemBitmapTextureAtlas;
    private TextureRegion mHitIconTextureRegion;
    private TextureRegion mItemBombTextureRegion;
    private TextureRegion mItemDoubleTextureRegion;
    private TextureRegion mItemPlusOneTextureRegion;
    private Text itemLevelUpText;
    private Text itemDoubleText;
    private Text itemPlusLengthText;

    private BitmapTextureAtlas mMenuPassTextureAtlas;
    private TextureRegion mMenuPassRegion;
    private BitmapTextureAtlas mMenuPassBackgroundTextureAtlas;
    private TextureRegion mMenuPassBackgroundRegion;

    private BitmapTextureAtlas mMenuFailBackgroundTextureAtlas;
    private TextureRegion mMenuFailBackgroundRegion;

    private BitmapTextureAtlas mMenuRetryTextureAtlas;
    private TextureRegion mMenuRetryRegion;
    private BitmapTextureAtlas mMenuFBTextureAtlas;
    private TextureRegion mMenuFBRegion;
    
    private BitmapTextureAtlas mMenuNextTextureAtlas;
    private TextureRegion mMenuNextRegion;
    private BitmapTextureAtlas mMenuMenuTextureAtlas;
    private TextureRegion mMenuMenuRegion;
    
    /**
     * End-of-level menu sprites, built in loadScenes but attached and made touchable only by
     * endingCheckPass.
     */
    private Sprite
	menuPass,menuPassBackGround,menuFailBackGround,menuRetry,menuFB,menuNext,menuMenu;
    
	/**
	 * Scene shared by the splash, board and menus; saveMemory sets it to null.
	 */
	private static Scene scene;
    /**
     * Engine built and started in onCreate from onCreateEngineOptions; scene switching and the
     * timer handler go through it and onDestroy ends it.
     */
    public Engine mEngine;
    
    AudioManager audioManager;
    float volume;
    
    /**
     * Iterators and current items of the collision scan, kept as fields and only used by the
     * detection thread.
     */
    Iterator iteratorForDetection;
    
    /**
     * Fish that have already reacted to a bullet; checkAnyCollision never sends them to
     * WaitForMoment again.
     */
    SpriteForFishOneBullet mSpriteBulletTempForDetection;
    Set<AnimatedSprite> mFishHasTouchSet;
    Set<SpriteForFishFour> mSpriteForFishFourSet;
    SpriteForFishFour mSpriteForFishFourTempForDetection;
    
    Sprite splash;
    
    /**
     * Called from onCreate; the pool plays at most 10 streams on the music stream and the three
     * sound ids are loaded from raw resources.
     */
    public static void setSound(Context context) {

		if(mSoundPool!=null){
			mSoundPool.release();
		}
		mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
		poorSoundId = mSoundPool.load(context, R.raw.failure_sound, 1);
		cheerSoundId = mSoundPool.load(context, R.raw.success1, 1);
		bubbleSoundId = mSoundPool.load(context, R.raw.bubble, 1);
	}
	
	/**
	 * Plays the level-passed sound using the current music-stream volume, only when
	 * GlobalValue.isPlaySound is set; the next two methods follow the same pattern for the fail
	 * and bubble sounds.
	 */
	private void playCheerfulAudio() {
		// we get the audioManager of the system
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// we store the volume in the specific InGameSound
		volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		if(GlobalValue.isPlaySound){
			Log.i("0117", "play audio ok volume="+volume);
			mSoundPool.play(cheerSoundId, volume, volume, 1, 0, 1.0f);
		}

	}
	
private void playPoorAudio() {
    	
		// we get the audioManager of the system
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// we store the volume in the specific InGameSound
		volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		
		if(GlobalValue.isPlaySound){
			Log.i("0117", "play audio ok volume="+volume);
			mSoundPool.play(poorSoundId, volume, volume, 1, 0, 1.0f);
		}


	}
	
	private void playBubbleAudio() {
    	

		// we get the audioManager of the system
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// we store the volume in the specific InGameSound
		volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		
		if(GlobalValue.isPlaySound){
			Log.i("0117", "play audio ok volume="+volume);
			mSoundPool.play(bubbleSoundId, volume, volume, 1, 0, 1.0f);
		}


	}
    
	
	/**
	 * Sets up the handler first, because onCreateScene sends it message 0 once the splash scene
	 * exists; the engine, level string and sound pool are then ready before the content view is
	 * set.
	 */
	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		Debug.d(this.getClass().getSimpleName() + ".onCreate" + " @(Thread: '" + Thread.currentThread().getName() + "')");
		super.onCreate(pSavedInstanceState);

		// Created on the main thread, so each message is handled there. Message 0 builds resources
		// and the board, detaches the splash on the update thread and shows the scene; message 2
		// shows a toast, which menuFB posts through this handler whichever thread its touch
		// callback runs on.
		mHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==0){
					Log.i("0205", "handler ok");
					loadResources();
					loadScenes();
					runOnUpdateThread(new Runnable(){
						@Override
						public void run() {
							splash.detachSelf();
						}
					});
					mEngine.setScene(scene);
				}
				if(msg.what==2){
					Toast.makeText(TestMainGameActivity.this, 
							"please check network is avalible", Toast.LENGTH_SHORT).show();
				}
			}
		};
		
		// Builds a separate engine from the options below and starts its update thread here
		// instead of waiting for the base class.
		mEngine = this.onCreateEngine(this.onCreateEngineOptions());
		mEngine.startUpdateThread();
		
		
		//set level
        levels = getResources().getString(R.string.LV1_1);
        levelBig=1;
        levelSmall=1;
        Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		if(bundle!=null){
			 levelBig=bundle.getInt("levelBig");
			 levelSmall=bundle.getInt("levelSmall");
		}
		loadLevel(levelBig,levelSmall);
		setSound(this);
		
		this.onSetContentView();
	}
	
	/**
	 * Asks for a 32-bit window format, which goes with the dithering each background sprite
	 * enables in preDraw.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
	}

	/**
	 * Maps big levels 1 to 3 and small levels 1 to 10 onto one of 30 level string resources. Only
	 * one branch can match; any other pair, including 0-0 from missing extras, keeps LV1_1.
	 */
	private void loadLevel(int super_level, int level) {
		levels = getResources().getString(R.string.LV1_1);
		if(super_level==1&&level==1){
			levels = getResources().getString(R.string.LV1_1);
		}
		if(super_level==1&&level==2){
			levels = getResources().getString(R.string.LV1_2);
		}
		if(super_level==1&&level==3){
			levels = getResources().getString(R.string.LV1_3);
		}
		if(super_level==1&&level==4){
			levels = getResources().getString(R.string.LV1_4);
		}
		if(super_level==1&&level==5){
			levels = getResources().getString(R.string.LV1_5);
		}
		if(super_level==1&&level==6){
			levels = getResources().getString(R.string.LV1_6);
		}
		if(super_level==1&&level==7){
			levels = getResources().getString(R.string.LV1_7);
		}
		if(super_level==1&&level==8){
			levels = getResources().getString(R.string.LV1_8);
		}
		if(super_level==1&&level==9){
			levels = getResources().getString(R.string.LV1_9);
		}
		if(super_level==1&&level==10){
			levels = getResources().getString(R.string.LV1_10);
		}
		if(super_level==2&&level==1){
			levels = getResources().getString(R.string.LV2_1);
		}
		if(super_level==2&&level==2){
			levels = getResources().getString(R.string.LV2_2);
		}
		if(super_level==2&&level==3){
			levels = getResources().getString(R.string.LV2_3);
		}
		if(super_level==2&&level==4){
			levels = getResources().getString(R.string.LV2_4);
		}
		if(super_level==2&&level==5){
			levels = getResources().getString(R.string.LV2_5);
		}
		if(super_level==2&&level==6){
			levels = getResources().getString(R.string.LV2_6);
		}
		if(super_level==2&&level==7){
			levels = getResources().getString(R.string.LV2_7);
		}
		if(super_level==2&&level==8){
			levels = getResources().getString(R.string.LV2_8);
		}
		if(super_level==2&&level==9){
			levels = getResources().getString(R.string.LV2_9);
		}
		if(super_level==2&&level==10){
			levels = getResources().getString(R.string.LV2_10);
		}
		if(super_level==3&&level==1){
			levels = getResources().getString(R.string.LV3_1);
		}
		if(super_level==3&&level==2){
			levels = getResources().getString(R.string.LV3_2);
		}
		if(super_level==3&&level==3){
			levels = getResources().getString(R.string.LV3_3);
		}
		if(super_level==3&&level==4){
			levels = getResources().getString(R.string.LV3_4);
		}
		if(super_level==3&&level==5){
			levels = getResources().getString(R.string.LV3_5);
		}
		if(super_level==3&&level==6){
			levels = getResources().getString(R.string.LV3_6);
		}
		if(super_level==3&&level==7){
			levels = getResources().getString(R.string.LV3_7);
		}
		if(super_level==3&&level==8){
			levels = getResources().getString(R.string.LV3_8);
		}
		if(super_level==3&&level==9){
			levels = getResources().getString(R.string.LV3_9);
		}
		if(super_level==3&&level==10){
			levels = getResources().getString(R.string.LV3_10);
		}
	}

	/**
	 * Derives every size from the display: on 720x1280 the bullet speed is 144, bullets are 60 px
	 * and fish 80 px.
	 */
	@Override
	public EngineOptions onCreateEngineOptions() {

		DisplayMetrics dm = new DisplayMetrics(); 
		this.getWindowManager().getDefaultDisplay().getMetrics(dm); 
		 CAMERA_WIDTH = dm.widthPixels; 
		 CAMERA_HEIGHT = dm.heightPixels; 
		 
		 
		 if(CAMERA_WIDTH>600){
			 BULLET_VELOCITY=CAMERA_WIDTH/5;//scale bullet speed with the screen width
		 }else{
			 BULLET_VELOCITY=CAMERA_WIDTH/9;
		 }
		 bulletWH=CAMERA_WIDTH/12;
		 
		 if(CAMERA_WIDTH/9<CAMERA_HEIGHT/11){
			 FISH_WIDTH_HEIGHT = CAMERA_WIDTH / 9;
		 }else{
			 FISH_WIDTH_HEIGHT = CAMERA_HEIGHT / 11;
		 }
	     
	     // Board of 6 rows by 5 columns spaced width/6 apart. On 720x1280 the columns start at 360
	     // - 240 - 30 + 120j, that is 90, 210, 330, 450 and 570, and the rows at 640 - 360 + 120i,
	     // that is 280 up to 880.
	     locationX=new int [30];
	     locationY=new int [30];
	     
	     
		 for(int i = 0; i<6; i++){
		    	for(int j = 0; j<5; j++){
		    		locationX[i*5+j]=	CAMERA_WIDTH/2-CAMERA_WIDTH*2/6-(CAMERA_WIDTH/6)/2/2+CAMERA_WIDTH*j/6;
		    		locationY[i*5+j]=	CAMERA_HEIGHT/2-CAMERA_WIDTH*3/6+CAMERA_WIDTH*i/6;
		    	}
		 }
		    
		// Camera covers the whole screen in pixels; RatioResolutionPolicy keeps that aspect ratio.
		final Camera camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		return new EngineOptions(true, ScreenOrientation.PORTRAIT_SENSOR, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera);
	}
    
	/**
	 * Loads only the 640x960 splash image here so it can show at once; the board textures are
	 * loaded later in loadResources.
	 */
	@Override
	public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		BitmapTextureAtlas splashTextureAtlas = new BitmapTextureAtlas(getTextureManager(), 640, 960, TextureOptions.DEFAULT);
		splashTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(splashTextureAtlas, this, "loadingbg.png", 0, 0);
		splashTextureAtlas.load();
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	/**
	 * Makes the static scene, queues the splash attach on the update thread and hands the scene to
	 * the engine before message 0 asks the handler to build the board.
	 */
	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
		this.mEngine.registerUpdateHandler(new FPSLogger());
		this.scene = new Scene();
	
		this.initSplashScene();
		
		pOnCreateSceneCallback.onCreateSceneFinished(this.scene);
		
		mHandler.sendEmptyMessage(0);
		
	}

	@Override
	public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		 // A 3 s timer that unregisters itself on its first call, so it fires once, then builds
		 // resources and the board, detaches the splash and shows the scene.
		 mEngine.registerUpdateHandler(new TimerHandler(3f, new ITimerCallback() 
		 {
			 
                @Override
                public void onTimePassed(final TimerHandler pTimerHandler) 
                {
                	Log.i("0205", "timepass ok");
                	mEngine.unregisterUpdateHandler(pTimerHandler);
                	loadResources();
        			loadScenes();
        			runOnUpdateThread(new Runnable(){
        				@Override
        				public void run() {
        					
        					splash.detachSelf();
        				}
        			});
        			mEngine.setScene(scene);
                }   
         }));
		
	
		 
		pOnPopulateSceneCallback.onPopulateSceneFinished();
		
		
	}
	
	/**
	 * Full-screen splash sprite with dithering; the attach runs on the update thread so the scene
	 * graph is changed only there.
	 */
	private void initSplashScene() {
		splash = new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, splashTextureRegion, mEngine.getVertexBufferObjectManager()) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};

    
	    runOnUpdateThread(new Runnable(){
			@Override
			public void run() {
				scene.attachChild(splash);				
			}		    	
	    });
	}
	 
	 
	 /**
	  * Loads every texture the board needs; each fish kind gets its own atlas whose tile grid
	  * gives the frames doSomethingAboutExplode animates, for example kind 4 uses 4x2 tiles and
	  * frames 0 to 5.
	  */
	 private void loadResources() {
		 BitmapTextureAtlas backgroundTA = new BitmapTextureAtlas(getTextureManager(), 1280, 1024, TextureOptions.BILINEAR);
	        backgroundRegion =
	            BitmapTextureAtlasTextureRegionFactory.createFromAsset(backgroundTA, this, "background.png", 0, 0);
	        backgroundTA.load();
	        
	        
	        BitmapTextureAtlas background2TA = new BitmapTextureAtlas(getTextureManager(), 1280, 1024, TextureOptions.BILINEAR);
	        String strBackground="background2.png";
	       // The board image depends on the big level; a big level outside 1 to 3 keeps
	       // background2.png.
	       switch (levelBig) {
				case 1:
					strBackground="background2.png";
					break;
				case 2:
					strBackground="level2.png";
					break;
				case 3:
					strBackground="level3.png";
					break;
				default :
					break;
			}
	        background2Region =
	            BitmapTextureAtlasTextureRegionFactory.createFromAsset(background2TA, this, strBackground, 0, 0);
	        background2TA.load();
	    	mFishZeroBitmapTextureAtlas =
	                new BitmapTextureAtlas(this.getTextureManager(),64, 64, TextureOptions.BILINEAR);
	            this.mFishZeroTextureRegion =
	                    BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this. mFishZeroBitmapTextureAtlas, this, "f_0.png", 0, 0, 1, 1);
		 
		 mFishOneBitmapTextureAtlas =
                new BitmapTextureAtlas(this.getTextureManager(),256, 64, TextureOptions.BILINEAR);
            this.mFishOneTextureRegion =
                    BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this. mFishOneBitmapTextureAtlas, this, "f_1_level_anim.png", 0, 0, 3, 1);
        
        mFishOneBulletBitmapTextureAtlas =
                new BitmapTextureAtlas(this.getTextureManager(),64, 64, TextureOptions.BILINEAR);
            this.mFishOneBulletTextureRegion =
                    BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this. mFishOneBulletBitmapTextureAtlas, this, "f_bullet.png", 0, 0, 1, 1);
        
        
        mFishTwoBitmapTextureAtlas =
                new BitmapTextureAtlas(this.getTextureManager(),128, 128, TextureOptions.BILINEAR);
            this.mFishTwoTextureRegion =
                    BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this. mFishTwoBitmapTextureAtlas, this, "f_2_level_anim.png", 0, 0, 2, 2);

		 
        mFishThreeBitmapTextureAtlas =
                new BitmapTextureAtlas(this.getTextureManager(),256, 128, TextureOptions.BILINEAR);
            this.mFishThreeTextureRegion =
                    BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this. mFishThreeBitmapTextureAtlas, this, "f_3_level_anim.png", 0, 0, 3, 2);

        mFishFourBitmapTextureAtlas =
                new BitmapTextureAtlas(this.getTextureManager(),256, 128, TextureOptions.BILINEAR);
            this.mFishFourTextureRegion =
                    BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this. mFishFourBitmapTextureAtlas, this, "f_4_level_anim.png", 0, 0, 4, 2);
            
            mFishZeroBitmapTextureAtlas.load();
            mFishOneBitmapTextureAtlas.load();
            mFishOneBulletBitmapTextureAtlas.load();
            mFishTwoBitmapTextureAtlas.load();
            mFishThreeBitmapTextureAtlas.load();
            mFishFourBitmapTextureAtlas.load();
            
            
         // Create the font 
            this.mFont = FontFactory.create(this.getFontManager(), this.getTextureManager(), 256, 256, 
                            Typeface.create(Typeface.DEFAULT, Typeface.BOLD),CAMERA_WIDTH/14, 
                            Color.WHITE.hashCode());
            this.mFont.load();
            
          // smaller font for the item counters
            this.mItemCountFont = FontFactory.create(this.getFontManager(), this.getTextureManager(), 256, 256, 
                    Typeface.create(Typeface.DEFAULT, Typeface.BOLD),CAMERA_WIDTH/23, 
                    Color.WHITE.hashCode());
              
      this.mItemCountFont.load();
        
        // Four item images packed into the quadrants of one 128x128 atlas at offsets 0 and 64, so
        // each image must fit in 64x64.
        mItemBitmapTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(),128, 128, TextureOptions.DEFAULT);
    	this.mHitIconTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this. mItemBitmapTextureAtlas, this, "item_9.png",0, 0);
        this.mItemBombTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this. mItemBitmapTextureAtlas, this, "item_1.png",64, 0);
        this.mItemDoubleTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this. mItemBitmapTextureAtlas, this, "item_2.png",0, 64);
        this.mItemPlusOneTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this. mItemBitmapTextureAtlas, this, "item_3.png",64, 64);
        
        this.mItemBitmapTextureAtlas.load();
        
        mMenuPassTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 512, 512,TextureOptions.DEFAULT);
        this.mMenuPassRegion =	      BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuPassTextureAtlas, this, "menu_ok.png",0, 0);
        
        mMenuPassBackgroundTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 512, 512,TextureOptions.DEFAULT);
        this.mMenuPassBackgroundRegion =	      BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuPassBackgroundTextureAtlas, this, "menu_pass.png",0, 0);
        
        this.mMenuPassTextureAtlas.load();  
        this.mMenuPassBackgroundTextureAtlas.load();  
        
    	mMenuFailBackgroundTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 512, 512,TextureOptions.DEFAULT);
    	mMenuFailBackgroundRegion =
	      BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuFailBackgroundTextureAtlas, this, "menu_fail.png",0, 0);
    	 this.mMenuFailBackgroundTextureAtlas.load();  
    	 
    	 mMenuRetryTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 128, 128,TextureOptions.DEFAULT);
         this.mMenuRetryRegion =	      BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuRetryTextureAtlas, this, "menu_retry.png",0, 0);
         mMenuFBTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 128, 128,TextureOptions.DEFAULT);
         this.mMenuFBRegion =	      BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuFBTextureAtlas, this, "menu_fb.png",0, 0);
        
        mMenuNextTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 128, 128,TextureOptions.DEFAULT);
        this.mMenuNextRegion =	      BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuNextTextureAtlas, this, "menu_next2.png",0, 0);
        mMenuMenuTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 128, 128,TextureOptions.DEFAULT);
        this.mMenuMenuRegion =	      BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuMenuTextureAtlas, this, "menu_menu.png",0, 0);
	         
         this.mMenuRetryTextureAtlas.load();  
         this.mMenuFBTextureAtlas.load();  
         this.mMenuNextTextureAtlas.load();  
         this.mMenuMenuTextureAtlas.load();  
	}
	
	/**
	 * Builds the board: two backgrounds, the 30 fish, HUD texts, item buttons and end menus, and
	 * then starts collision detection. The HUD, item and menu sprites read the fields set here.
	 */
	private void loadScenes() {
		Log.i("0225", "loadScenes");
		int bg1X = 0;
		int bg1Y = 0;

		// Space left for the board: 30/32 of the width, and the height between the HUD rows. On
		// 720x1280 that is 675 wide and 1200 - 55 - (98 + 51) = 996 high.
		int canPlotBgW = CAMERA_WIDTH*30/32;
		int canPlotBgH = CAMERA_HEIGHT*15/16-CAMERA_WIDTH/13-(CAMERA_HEIGHT/13+CAMERA_WIDTH/14);

		int bg2H;
		int bg2W;
		int bg2X;
		int bg2Y;


		// Fits a 10:13 board image into that space. On 720x1280, 675*13 = 8775 is not above 996*10
		// = 9960, so the width is the limit: 675 wide, 877 high, at x = 22, centred at y = 640 -
		// 438 = 202.
		if (canPlotBgW * 13 > canPlotBgH * 10) {
			bg2H = canPlotBgH;
			bg2W = bg2H * 10 /13;
			bg2X = CAMERA_WIDTH/2  - bg2W / 2;
			bg2Y = CAMERA_HEIGHT/13+CAMERA_WIDTH/14;

		}
		else
		{//expand an equal scale to boundary 
		
			bg2W =canPlotBgW;
			bg2H = bg2W * 13 / 10;

			 bg2X = CAMERA_WIDTH/32;
			 bg2Y =CAMERA_HEIGHT/2 - bg2H/2;	  
		}
		
		
		
		final Sprite bg1 = new Sprite(bg1X, bg1Y, CAMERA_WIDTH, CAMERA_HEIGHT, backgroundRegion, mEngine.getVertexBufferObjectManager()) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};

		scene.attachChild(bg1);
		  
		  
		final Sprite bg2 = new Sprite(bg2X, bg2Y, bg2W, bg2H, background2Region, this.getVertexBufferObjectManager()) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};

		scene.attachChild(bg2);
        
	    
	    //create 30 fish
	    this.mFishHasTouchSet = new HashSet<AnimatedSprite>();
	    mAnimatedSprite = new AnimatedSprite[30];
	    this.mSpriteForFishFourSet = new HashSet<SpriteForFishFour>();
	    for (int indexNumber = 0; indexNumber < 30; indexNumber++) {
	    	// Each level character is one digit and chooses the fish kind of that cell; a
	    	// non-digit character makes Integer.valueOf throw.
	    	int whichkind= Integer.valueOf(levels.substring(indexNumber, indexNumber+1));
	    	Log.i("0114", "make level="+whichkind);
	    	
	    	// Kind 0 is an invisible plain AnimatedSprite that is not put in
	    	// mSpriteForFishFourSet, so it is never hit or counted. Kinds 1 to 4 become
	    	// SpriteForFishFour with their own textures, and digits 5 to 9 fall to the default and
	    	// act as kind 3.
	    	switch (whichkind) {
				case 0:  
					mAnimatedSprite[indexNumber] = new AnimatedSprite(locationX[indexNumber], locationY[indexNumber], FISH_WIDTH_HEIGHT, FISH_WIDTH_HEIGHT,
							this.mFishZeroTextureRegion, this.getVertexBufferObjectManager());
					mAnimatedSprite[indexNumber].setAlpha(0);
				break;
				case 1:
					mAnimatedSprite[indexNumber] = new SpriteForFishFour(indexNumber,this.mFishOneBulletTextureRegion,
							locationX[indexNumber], locationY[indexNumber], FISH_WIDTH_HEIGHT, FISH_WIDTH_HEIGHT,
							this.mFishOneTextureRegion, this.getVertexBufferObjectManager(),1);
					mSpriteForFishFourSet.add((SpriteForFishFour) mAnimatedSprite[indexNumber]);
					break;
				case 2:
					mAnimatedSprite[indexNumber] = new SpriteForFishFour(indexNumber,this.mFishOneBulletTextureRegion,
							locationX[indexNumber], locationY[indexNumber], FISH_WIDTH_HEIGHT, FISH_WIDTH_HEIGHT,
							this.mFishTwoTextureRegion, this.getVertexBufferObjectManager(),2);
					mSpriteForFishFourSet.add((SpriteForFishFour) mAnimatedSprite[indexNumber]);
					break;
				case 3:
					mAnimatedSprite[indexNumber] = new SpriteForFishFour(indexNumber,this.mFishOneBulletTextureRegion,
							locationX[indexNumber], locationY[indexNumber], FISH_WIDTH_HEIGHT, FISH_WIDTH_HEIGHT,
							this.mFishThreeTextureRegion, this.getVertexBufferObjectManager(),3);
					mSpriteForFishFourSet.add((SpriteForFishFour) mAnimatedSprite[indexNumber]);
					break;
				case 4:
					mAnimatedSprite[indexNumber] = new SpriteForFishFour(indexNumber,this.mFishOneBulletTextureRegion,
							locationX[indexNumber], locationY[indexNumber], FISH_WIDTH_HEIGHT, FISH_WIDTH_HEIGHT,
							this.mFishFourTextureRegion, this.getVertexBufferObjectManager(),4);
					mSpriteForFishFourSet.add((SpriteForFishFour) mAnimatedSprite[indexNumber]);
					break;
				default:
					mAnimatedSprite[indexNumber] = new SpriteForFishFour(indexNumber,this.mFishOneBulletTextureRegion,
							locationX[indexNumber], locationY[indexNumber], FISH_WIDTH_HEIGHT, FISH_WIDTH_HEIGHT,
							this.mFishThreeTextureRegion, this.getVertexBufferObjectManager(),3);
					mSpriteForFishFourSet.add((SpriteForFishFour) mAnimatedSprite[indexNumber]);
					break;
			}
	    	
	    	
	    	// Only real fish are counted, so fishCount equals the number of non-zero digits.
	    	if(whichkind!=0){
	    		caculateFishCount(true);
	    	}
	    	scene.attachChild(mAnimatedSprite[indexNumber]);
			scene.registerTouchArea(mAnimatedSprite[indexNumber]);
		}
	  
		
	    VertexBufferObjectManager vertexBufferObjectManager =this.getVertexBufferObjectManager();
	    
	   
        // Create the text and set the color
        scoreText = new Text(CAMERA_WIDTH/13, 
        		CAMERA_HEIGHT/35, this.mFont, "Score: "+score+"    ",
                new TextOptions(HorizontalAlign.LEFT), vertexBufferObjectManager);
        scoreText.setColor(new org.andengine.util.color.Color(1f, 0.5f, 0.2f));//orange
        
       
      
        clickText = new Text(CAMERA_WIDTH/13, 
        		CAMERA_HEIGHT/13, this.mFont, "Click: " +click+ " ",
                new TextOptions(HorizontalAlign.LEFT), vertexBufferObjectManager);
        clickText.setColor(new org.andengine.util.color.Color(1f, 0.1f, 0.1f));
        
      
		
		
		// Level label on the lower HUD row, at 15/16 of the height minus width/13, the same bottom
		// edge used for the board space above.
		Text levelText = new Text(CAMERA_WIDTH/13, 
				CAMERA_HEIGHT*15 / 16 - CAMERA_WIDTH/13,
				this.mFont, "Level: "+levelBig+"-"+levelSmall,
				new TextOptions(HorizontalAlign.LEFT), vertexBufferObjectManager);
		levelText.setColor(new org.andengine.util.color.Color(1f, 1f, 0.1f));
		
		
		comboText = new Text(CAMERA_WIDTH/13, CAMERA_HEIGHT*15 / 16, this.mFont, "Combo: "+comboMax+"   ",
                new TextOptions(HorizontalAlign.LEFT), vertexBufferObjectManager);
		comboText.setColor(new org.andengine.util.color.Color(1f, 1f, 0.1f));
      
        
		scene.attachChild(scoreText);
		scene.attachChild(clickText);
		
		scene.attachChild(levelText);
		scene.attachChild(comboText);
        
		Log.i("0103", "create scene");
		
		
		hitIconSprite = new Sprite(CAMERA_WIDTH/2, CAMERA_HEIGHT/90, CAMERA_WIDTH/8,CAMERA_WIDTH/8, 
				      mHitIconTextureRegion, vertexBufferObjectManager);
		
		// On a press while no chain reaction runs and GlobalValue.itemLevelUp is above zero, moves
		// every fish one step by calling doSomethingAboutExplode(false) and uses up one item. It
		// returns true for every event so touches never pass through to what lies beneath.
		itemBombSprite = new Sprite(CAMERA_WIDTH/2, CAMERA_HEIGHT/90, CAMERA_WIDTH/8,CAMERA_WIDTH/8, 
			      mItemBombTextureRegion, vertexBufferObjectManager){
		 
			 @Override
		    	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		    		if(pSceneTouchEvent.isActionDown()){
		    			if(!getExplodingMode()){
		    				if(GlobalValue.itemLevelUp>0){
		    					updateLevel();
		    					GlobalValue.itemLevelUp--;
		    				}
		    	    	}
		    		}
		    			return true;
		    	}

			// Fish already gone return early inside doSomethingAboutExplode; a fish at its last
			// stage explodes with no bullets and runs endingCheckPass itself.
			private void updateLevel() {
				//upgrade every fish one step
				Iterator iterator=mSpriteForFishFourSet.iterator();  
				while(iterator.hasNext()){ 
					Log.i("0103", "update leval 4 mSpriteForFishThreeSet="+mSpriteForFishFourSet.size());
					SpriteForFishFour fish = (SpriteForFishFour) iterator.next();  
			        fish.doSomethingAboutExplode(false);
					Log.i("0103", "update leval 4 iterator.hasNext()="+iterator.hasNext());
				} 
			}
	    };
	    itemLevelUpText = new Text(CAMERA_WIDTH/2, CAMERA_HEIGHT/90+CAMERA_WIDTH/8, this.mItemCountFont, "X "+GlobalValue.itemLevelUp,
                new TextOptions(HorizontalAlign.LEFT), vertexBufferObjectManager);
	    
	    // Arms doubleBulletToBomb and uses one GlobalValue.itemDouble; the next explosion that
	    // fires bullets fires a second ring.
	    itemDoubleSprite = new Sprite(CAMERA_WIDTH/2+CAMERA_WIDTH/8, CAMERA_HEIGHT/90, CAMERA_WIDTH/8,CAMERA_WIDTH/8, 
			      mItemDoubleTextureRegion, vertexBufferObjectManager){
		 
			 @Override
		    	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		    		if(pSceneTouchEvent.isActionDown()){
		    			if(!getExplodingMode()){
		    				
		    				if(GlobalValue.itemDouble>0){
		    					doubleBulletToBomb=true;
		    					GlobalValue.itemDouble--;
		    				}
		    				
		    			}
		    		}
		    			return true;
		    	}
	    };
	    itemDoubleText = new Text(CAMERA_WIDTH/2+CAMERA_WIDTH/8, CAMERA_HEIGHT/90+CAMERA_WIDTH/8, this.mItemCountFont, "X "+GlobalValue.itemDouble,
                new TextOptions(HorizontalAlign.LEFT), vertexBufferObjectManager);
	    
	    // Gives one more tap for this level and uses one GlobalValue.itemPlusLength.
	    itemPlusOneSprite = new Sprite(CAMERA_WIDTH/2+CAMERA_WIDTH*2/8, CAMERA_HEIGHT/90, CAMERA_WIDTH/8,CAMERA_WIDTH/8, 
			      mItemPlusOneTextureRegion, vertexBufferObjectManager){
		 
			 @Override
		    	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		    		if(pSceneTouchEvent.isActionDown()){
		    			if(!getExplodingMode()){
		    	    		
		    				if(GlobalValue.itemPlusLength>0){
		    					click ++;
		    					GlobalValue.itemPlusLength--;
		    				}
		    	    	}
		    		}
		    			return true;
		    	}

	    };
	    itemPlusLengthText = new Text(CAMERA_WIDTH/2+CAMERA_WIDTH*2/8, CAMERA_HEIGHT/90+CAMERA_WIDTH/8, this.mItemCountFont, "X "+GlobalValue.itemPlusLength,
                new TextOptions(HorizontalAlign.LEFT), vertexBufferObjectManager);
	    scene.attachChild(itemLevelUpText);
	    scene.attachChild(itemDoubleText);
	    scene.attachChild(itemPlusLengthText);
	    
	    scene.attachChild(itemBombSprite);
		scene.attachChild(itemDoubleSprite);
		scene.attachChild(itemPlusOneSprite);
		
		scene.registerTouchArea(itemBombSprite);
	    scene.registerTouchArea(itemDoubleSprite);
	    scene.registerTouchArea(itemPlusOneSprite);
		
	    // Move and up events go to the area that received the down event, even when the finger
	    // leaves it.
	    scene.setTouchAreaBindingOnActionDownEnabled(true);
		
	    
	    // Starts the thread that keeps the HUD numbers up to date for as long as the activity is
	    // not finishing.
	    updateScoreAndCheckClickNumAndItemCount();
	    
	    // End menus sized from the width; on 720 px the pass panel is 540 wide and 515 high,
	    // centred on the screen height.
	    menuPass = new Sprite(CAMERA_WIDTH/8, CAMERA_HEIGHT /2 - (int) (CAMERA_WIDTH*(0.358)), CAMERA_WIDTH*6/8, (int) (CAMERA_WIDTH*(0.716)), mMenuPassRegion,vertexBufferObjectManager);
	    menuPassBackGround =new Sprite(CAMERA_WIDTH/16, CAMERA_HEIGHT /2 - (int) (CAMERA_WIDTH*(0.418)), CAMERA_WIDTH*7/8, (int) (CAMERA_WIDTH*(0.836)),mMenuPassBackgroundRegion,vertexBufferObjectManager);
	    menuFailBackGround =new Sprite(CAMERA_WIDTH/16, CAMERA_HEIGHT /2 - (int) (CAMERA_WIDTH*(0.418)), CAMERA_WIDTH*7/8, (int) (CAMERA_WIDTH*(0.836)),mMenuFailBackgroundRegion,vertexBufferObjectManager);
		       
	    // Restarts this activity with the same level in the extras and finishes the current one.
	    menuRetry = new Sprite(CAMERA_WIDTH/32,CAMERA_HEIGHT /2+CAMERA_HEIGHT/8, CAMERA_WIDTH/4, CAMERA_WIDTH/4, mMenuRetryRegion,vertexBufferObjectManager){
	    	@Override
	    	public boolean onAreaTouched(
	    			TouchEvent pSceneTouchEvent, 
	    			float pTouchAreaLocalX, 
	    			float pTouchAreaLocalY) {
	    		if(pSceneTouchEvent.isActionDown()){
	    			Log.i("0103", "retry");
	    			if(!getExplodingMode()){
	    			  Log.i("0103", "retry ok");
	    			  needToCheckPassOrNot=false;
	    			  Intent intent=new Intent();
	    			  intent.setClass(getBaseContext(), TestMainGameActivity.class);
	    			  Bundle bundle=new Bundle();
	    				bundle.putInt("levelBig", levelBig);
	    				bundle.putInt("levelSmall", levelSmall);
	    				intent.putExtras(bundle);
	    			  startActivity(intent);
	    			  finish();
	    			}
	    		}
	    		return true;
	    	}
	    };
	    
	    
	    // Stores the level in GlobalValue before anything else; without a network it only posts
	    // message 2, otherwise it opens MainActivity and finishes this level.
	    menuFB = new Sprite(CAMERA_WIDTH*2/8,CAMERA_HEIGHT /2+CAMERA_HEIGHT*3/16, CAMERA_WIDTH/4, CAMERA_WIDTH/4, mMenuFBRegion,vertexBufferObjectManager){
	    	@Override
	    	public boolean onAreaTouched(
	    			TouchEvent pSceneTouchEvent, 
	    			float pTouchAreaLocalX, 
	    			float pTouchAreaLocalY) {
	    		if(pSceneTouchEvent.isActionDown()){
	    			Log.i("0103", "retry");
	    			
	    			//remember the level for sharing
	    			GlobalValue.bigLevel = levelBig;
	    			GlobalValue.smallLevel = levelSmall;
	    			
	    			if(!GlobalValue.hasNetwork(TestMainGameActivity.this)){
	    				mHandler.sendEmptyMessage(2);
	    			}else{
	    			
		    			if(!getExplodingMode()){
		    			  Intent intent=new Intent();
		    			  intent.setClass(getBaseContext(), MainActivity.class);
		    			  startActivity(intent);
		    			  finish();
		    			}
	    			}
	    		}
	    		
	    		return true;
	    	}

	    };
	    // Goes to the next level: small levels 1 to 9 add one, x-10 with big level below 3 moves
	    // to (x+1)-1, so 2-10 becomes 3-1, and 3-10 stays 3-10. GlobalValue.bigLevel is written
	    // before the new activity is made, so its starting tap count follows the new big level.
	    menuNext = new Sprite(CAMERA_WIDTH*4/8,CAMERA_HEIGHT /2+CAMERA_HEIGHT*3/16, CAMERA_WIDTH/4, CAMERA_WIDTH/4, mMenuNextRegion,vertexBufferObjectManager){
	    	@Override
	    	public boolean onAreaTouched(
	    			TouchEvent pSceneTouchEvent, 
	    			float pTouchAreaLocalX, 
	    			float pTouchAreaLocalY) {
	    		if(pSceneTouchEvent.isActionDown()){
	    			Log.i("0103", "retry");
	    			if(!getExplodingMode()){
	    			  Log.i("0103", "retry ok");
	    			  Intent intent=new Intent();
	    			  intent.setClass(getBaseContext(), TestMainGameActivity.class);
	    			  Bundle bundle=new Bundle();
	    			  if(levelSmall<10){
	    				    levelSmall+=1;
	    			  }else if(levelBig!=3&&levelSmall==10){
	    				    levelBig+=1;
	    				    levelSmall=1;
	    			  }
	    			  GlobalValue.bigLevel = levelBig;
	    			  bundle.putInt("levelBig", levelBig);
	    			  bundle.putInt("levelSmall", levelSmall);
	    			  intent.putExtras(bundle);
	    			  startActivity(intent);
	    			  finish();
	    			}
	    		}
	    		
	    		return true;
	    	}

	    };
	    // Goes back to ChooseBigLevel and finishes this level.
	    menuMenu = new Sprite(CAMERA_WIDTH*24/32,CAMERA_HEIGHT /2+CAMERA_HEIGHT/8, CAMERA_WIDTH/4, CAMERA_WIDTH/4, mMenuMenuRegion,vertexBufferObjectManager){
	    	@Override
	    	public boolean onAreaTouched(
	    			TouchEvent pSceneTouchEvent, 
	    			float pTouchAreaLocalX, 
	    			float pTouchAreaLocalY) {
	    		if(pSceneTouchEvent.isActionDown()){
	    			Log.i("0103", "retry");
	    			if(!getExplodingMode()){
	    			  Log.i("0103", "retry ok");
	    			  Intent intent=new Intent();
	    			  intent.setClass(getBaseContext(), ChooseBigLevel.class);
	    			  startActivity(intent);
	    			  finish();
	    			}
	    		}
	    		
	    		return true;
	    	}

	    };
	
			
			
			// The lists must exist before the detection thread starts; checkAnyCollision skips any
			// scan while mBulletForDetectionSet is null.
			mBulletForDetectionSet = new ArrayList<SpriteForFishOneBullet>();
			mBulletHasBombSet = new HashSet<SpriteForFishOneBullet>();
			mBulletForDetectionSetRound=new ArrayList<SpriteForFishOneBullet>();
			mBulletForDetectionSetRoundToRemove=new ArrayList<SpriteForFishOneBullet>();
			
			isRunnungGame=true;
			roundNumberToDetect =0;
			
			startCollisionDetection();
			
	}
	
	/**
	 * Starts the detection thread. It ends when isRunnungGame is cleared or a newer detection
	 * thread has replaced it, so that only one runs after a pause and resume.
	 */
	private void startCollisionDetection(){
			// Waits 1 s before the first scan, then runs checkAnyCollision about every 10 ms until
			// the game is paused or a newer thread replaces this one.
			detectionThread = new Thread(new Runnable() {
				
				@Override
				public void run() {   
					
						try {
							Thread.sleep(1000);//delay before collision detection starts
						} catch (Exception e) {
							e.printStackTrace();
						}
														 
					while(isRunnungGame&&Thread.currentThread()==detectionThread){
						try {
							Thread.sleep(10);
						} catch (Exception e) {
							e.printStackTrace();
						}   
						 
						checkAnyCollision();
					}
					
				}
			});
			detectionThread.start();
	}
	 
	/**
	 * Runs at the end of each scan on the detection thread. Adds are merged before removes, so a
	 * bullet queued and removed within one scan does not remain; synchronized with the two staging
	 * methods so bullets queued from other threads are not lost during the merge.
	 */
	private synchronized void addBulletSetForCollisionDetection(){
		Iterator<SpriteForFishOneBullet> toAdd=this.mBulletForDetectionSetRound.iterator();
		while(toAdd.hasNext()){
			mBulletForDetectionSet.add( toAdd.next());
			
		}
		mBulletForDetectionSetRound.clear();
		Iterator<SpriteForFishOneBullet> toRemove=this.mBulletForDetectionSetRoundToRemove.iterator();
		while(toRemove.hasNext()){
			mBulletForDetectionSet.remove(toRemove.next());
			
		}
		mBulletForDetectionSetRoundToRemove.clear();//for next round, 
		
		
	}
	
	/**
	 * Called from the bullet constructor, which runs on whatever thread creates the bullet; the
	 * bullet is only scanned after the current scan ends.
	 */
	private synchronized void addBulletSetForCollisionDetectionAfterThisDetectionRound(SpriteForFishOneBullet bullet){
		
		mBulletForDetectionSetRound.add( bullet);
		
	}
	/**
	 * Called when a bullet leaves the board or is consumed; it stays in the scan list until the
	 * current scan ends.
	 */
	private synchronized void removeBulletSetForCollisionDetectionAfterThisDetectionRound(SpriteForFishOneBullet bullet){
		
		mBulletForDetectionSetRoundToRemove.add( bullet);
		
		
	}
	
	/**
	 * Tests each live bullet against each fish. The first test only logs, adding a check that
	 * bullet idNum % 100 differs from the fish idNum (1007 gives 7). The second test sends an
	 * overlapping pair to WaitForMoment when the fish has not reacted yet and the bullet is not
	 * consumed.
	 */
	private void checkAnyCollision() {
		
		if(mBulletForDetectionSet!=null&&isRunnungGame) {
					
					mBulletForDetectionSetIterator=this.mBulletForDetectionSet.iterator();
					
					while(  mBulletForDetectionSetIterator.hasNext()) {
						
						mSpriteBulletTempForDetection = (SpriteForFishOneBullet) mBulletForDetectionSetIterator.next();
						iteratorForDetection=this.mSpriteForFishFourSet.iterator();  
						
						while(  iteratorForDetection.hasNext()) { 
								mSpriteForFishFourTempForDetection = (SpriteForFishFour) iteratorForDetection.next();  
								if (mSpriteBulletTempForDetection.collidesWith(mSpriteForFishFourTempForDetection)
										&&mSpriteForFishFourTempForDetection.idNum!=mSpriteBulletTempForDetection.idNum%100
										&&!mFishHasTouchSet.contains(mSpriteForFishFourTempForDetection)
										&&!mBulletHasBombSet.contains(mSpriteBulletTempForDetection)
										)
								{
									Log.i("0220", "sure round="+this.roundNumberToDetect+",fish="+ mSpriteForFishFourTempForDetection.idNum+",bullet=" +mSpriteBulletTempForDetection.idNum);
								}
									
									if (mSpriteBulletTempForDetection.collidesWith(mSpriteForFishFourTempForDetection)&&!mFishHasTouchSet.contains(mSpriteForFishFourTempForDetection)
											&&!mBulletHasBombSet.contains(mSpriteBulletTempForDetection)
											) 
									{
										
										Log.i("0220", "round="+this.roundNumberToDetect+",fish="+ mSpriteForFishFourTempForDetection.idNum+",bullet=" +mSpriteBulletTempForDetection.idNum);
										
										WaitForMoment(mSpriteForFishFourTempForDetection, mSpriteBulletTempForDetection);
									
								}
								
								// A pause ends the scan at once, without swapping the maps or
								// merging the staged bullets.
								if(!isRunnungGame){
									return;
								}
								
						}
					}
					
					
					// Pairs first seen in this scan become the previous-scan pairs; pairs from the
					// earlier scan that were not hit again are dropped here.
					mWaitForMoment=mWaitForMomentThisRound;
					mWaitForMomentThisRound= new HashMap<SpriteForFishFour, SpriteForFishOneBullet>();
					addBulletSetForCollisionDetection();
					
			}
		}
	
	
	/**
	 * The first overlap of a fish stores the pair; an overlap in the next scan makes the fish
	 * react once and consumes one of the two bullets. With equal x the current bullet is consumed
	 * only when its y is smaller, otherwise the stored one; with different x the one with the
	 * smaller x is consumed. When both are the same bullet the stored one is consumed.
	 */
	private void WaitForMoment(
			SpriteForFishFour fish,
			SpriteForFishOneBullet bullet) {
		
		if(mWaitForMoment.containsKey(fish)){
			Log.i("0220", "WaitForMoment containsKey bomb");
			fish.doSomethingAboutExplode(true);
			// Releases the count held by the consumed bullet; toBeGone below only hides and stops
			// it.
			caculateBulletCount(false);
			if(bullet.getX()==mWaitForMoment.get(fish).getX()){
				Log.i("0220", "yyyyy got equal y a="+bullet.idNum+",b="+mWaitForMoment.get(fish).idNum);
				if(bullet.getY()<mWaitForMoment.get(fish).getY()){
					mBulletHasBombSet.add(bullet);
					bullet.toBeGone();
				}
				else{
					mBulletHasBombSet.add(mWaitForMoment.get(fish));
					mWaitForMoment.get(fish).toBeGone();
				}
			}else{
				Log.i("0220", "left and bottom let left bomb");
				if(bullet.getX()<mWaitForMoment.get(fish).getX()){
					mBulletHasBombSet.add(bullet);
					bullet.toBeGone();
				}
				else{
					mBulletHasBombSet.add(mWaitForMoment.get(fish));
					mWaitForMoment.get(fish).toBeGone();
				}
			}
			mWaitForMoment.remove(fish);
		}else{
			Log.i("0220", "WaitForMoment put Key");
			// If the fish is hit again in the next round the pair is resolved. If not, the entry
			// is discarded when checkAnyCollision swaps the maps.
			mWaitForMomentThisRound.put(fish, bullet);
		}
		
	}
	
	
	public void caculateFishCount(boolean isAdd){
		if(isAdd){
			fishCount++;
			Log.i("0219", "add fish number="+fishCount);
		}else{
				fishCount--;
				Log.i("0219", "minus fish number="+fishCount);
		}
		
	}
	
	public int getFishCount(){
		return this.fishCount;
	}
	
	public boolean getExplodingMode(){
		return this.isExploding;
	}
	
	public void setExplodingMode(boolean isExploding){
		this.isExploding = isExploding;
	}
	
	
	/**
	 * Called with START on each tap, ADD for each fish that goes, and END when the bullets are
	 * gone; only END changes the combo text, and only when the combo beats the maximum.
	 */
	public void caculateComboCount(int comboState ) {//combo not for total bullet, but for one time
		switch (comboState) {
		case COMBO_START:
			combo = 0 ;
			break;
		case COMBO_ADD:
			combo++;
			break;
		case COMBO_END:
			if(combo>comboMax){
				comboMax = combo;
				comboText.setText("Combo: " +comboMax+ "   ");
			}
			break;
		}
	}
	
	/**
	 * A tap takes one click away and, after 1 s, ends the turn if no bullets are alive; this
	 * covers taps that only change a fish's colour and fire nothing. With clicks left or used up,
	 * endingCheckPass decides between pass, fail or keep playing.
	 */
	public void calculateClickCount(boolean isAdd){
		if(isAdd){
			click ++;
			
		}else{
				click --;
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
						if(totalBulletAccount==0){
							setExplodingMode(false);
							
							caculateComboCount(COMBO_END);
							if (click >= 0) {
								Log.i("funnygame", "endding");
								endingCheckPass();
							}
						}
					}
				}).start();
				
				
		}
		clickText.setText("Click: " +click);
	}
	
	/**
	 * Adding is immediate; removing waits 1.5 s so bullets fired by the chain reaction can add to
	 * the count before it can reach zero. The decrement and its zero test happen in one
	 * synchronized block, so only the thread that reaches zero ends the round.
	 */
	public void caculateBulletCount(boolean isAdd) {//for total bullet
		if(isAdd){
			synchronized (this) {
				totalBulletAccount++;
			}
			
			Log.i("funnygame", "bullet add so count="+totalBulletAccount);
		}else{
			//wait for the chain reaction; when the last bullet is gone the round ends
			new Thread(new Runnable() {
				
				@Override
				public void run() {
				
					try{
						Thread.sleep(1500);
					}catch(Exception e){
					}
					boolean last;
					synchronized (TestMainGameActivity.this) {
						last = --totalBulletAccount == 0;
					}
					
					Log.i("funnygame", "bullet minus so count="+totalBulletAccount);
					if(last){
						
						setExplodingMode(false);
						
						caculateComboCount(COMBO_END);
						if (click >= 0) {
							Log.i("funnygame", "totalBulletAccount=0");
							endingCheckPass();
						}
					}
				}
			}).start();
		}
	}
	
	
	
	/**
	 * Passes when no fish remain, fails when fish remain and no taps are left, and otherwise does
	 * nothing so the player can tap again. Both endings attach their menu, make its buttons
	 * touchable and disable the items and every fish.
	 */
	private void endingCheckPass(){
		
		if(getFishCount()<=0){
			Log.i("funnygame", "pass");
			playCheerfulAudio();
			GlobalValue.shareFBForPassOrFail="passed";
			GlobalValue.shareFBChallenge="Do you think you can beat it?";
			scene.attachChild(menuPassBackGround);
			scene.attachChild(menuRetry);
			scene.attachChild(menuFB);
			scene.attachChild(menuNext);
			scene.attachChild(menuMenu);
			scene.registerTouchArea(menuRetry);
			scene.registerTouchArea(menuNext);
			scene.registerTouchArea(menuMenu);
			scene.registerTouchArea(menuFB);
			
			scene.unregisterTouchArea(itemBombSprite);
			scene.unregisterTouchArea(itemDoubleSprite);
			scene.unregisterTouchArea(itemPlusOneSprite);
			
			// Progress number of this level, (big - 1) * 10 + small: level 2-3 gives 13. It is
			// saved as a string under "lockNum" in the "bombbombfish" preferences, and in
			// GlobalValue, only when higher than the stored value.
			int thisLevelLockNum = (levelBig-1)*10+levelSmall;
			Log.i("0307", "thisLevelLockNum="+thisLevelLockNum+","+GlobalValue.lockNum);
			if(thisLevelLockNum>GlobalValue.lockNum){
				
				SharedPreferences settings = getSharedPreferences("bombbombfish", MODE_PRIVATE);
				settings.edit().putString("lockNum", String.valueOf(thisLevelLockNum)).commit();

				GlobalValue.lockNum = thisLevelLockNum;
			}
			
			for(int indexNumber=0;indexNumber<this.mAnimatedSprite.length;indexNumber++){
				scene.unregisterTouchArea(mAnimatedSprite[indexNumber]);
			}
			
			return;
		}else if(click == 0){
			Log.i("funnygame", "fail");
			playPoorAudio();
			GlobalValue.shareFBForPassOrFail="failed";
			GlobalValue.shareFBChallenge="Let's see if you can beat it!";
			scene.attachChild(menuFailBackGround);
			scene.attachChild(menuRetry);
			scene.attachChild(menuFB);
			scene.attachChild(menuMenu);
			scene.registerTouchArea(menuRetry);
			scene.registerTouchArea(menuMenu);
			scene.registerTouchArea(menuFB);
			
			scene.unregisterTouchArea(itemBombSprite);
			scene.unregisterTouchArea(itemDoubleSprite);
			scene.unregisterTouchArea(itemPlusOneSprite);
			
			for(int indexNumber=0;indexNumber<this.mAnimatedSprite.length;indexNumber++){
				scene.unregisterTouchArea(mAnimatedSprite[indexNumber]);
			}
			
			return;
		}
		
		
	}
	
	/**
	 * Runs on its own thread and rewrites score, tap and item texts every 500 ms until the
	 * activity is finishing.
	 */
	private void updateScoreAndCheckClickNumAndItemCount(){ //score, clicks and item counts
		new Thread(new Runnable() {
			
			@Override
			public void run() {
					// Refreshes the HUD every 500 ms until the level is left (Retry, Next, Menu,
					// FB and Back all finish it).
					while(!isFinishing()){
						try{Thread.sleep(500);}catch(Exception e){}
						
						 scoreText.setText("Score: "+score);
						 itemLevelUpText.setText("X "+GlobalValue.itemLevelUp);
						 itemDoubleText.setText("X "+GlobalValue.itemDouble);
						 itemPlusLengthText.setText("X "+GlobalValue.itemPlusLength);
									clickText.setText("Click: " +click);  
		  }
			}
		}).start();
	    
	}
	
	/**
	 * Each fish that goes adds 15.
	 */
	public  void addScore(int scorePlus){
		score +=scorePlus;
	}
	
	/**
	 * Takes a tap away without the delayed round-end check that calculateClickCount schedules.
	 */
	public  void minusClickNum(){
		click --;
		
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(2000);
					} catch (Exception e) {}
				}
			}).start();
		
	}
	
	/**
	 * A board fish whose kind is the number of hits it takes to explode: kind 4 changes colour
	 * three times and explodes on the fourth hit, kind 1 on the first. Its idNum is the cell index
	 * and gives the ids of the bullets it fires.
	 */
	public class SpriteForFishFour extends AnimatedSprite {
	Iterator iteraorFishOne;
	
	int idNum;
	boolean hasExplode =false;
	boolean hasChangeColor = false;
	boolean hasChangeColor2 = false;
	boolean hasChangeColor3 = false;
	
	TiledTextureRegion mFishOneBulletTextureRegion;
	int mWhichKindFish=0;
	float startX;
	float startY;
	boolean hasGone = false;
	

	/**
	 * Plays once an explosion starts: grows to 1.5 times its size and fades out over 1 s.
	 */
	final ParallelEntityModifier mParallelEntityModifierForBombFishOne = new ParallelEntityModifier(
			new ScaleModifier(1f ,1f, 1.5f),new AlphaModifier(1f,1.0f, 0.0f));
	
	public SpriteForFishFour(int id, TiledTextureRegion mFishOneBulletTextureRegion,float pX,
			float pY, float pWidth, float pHeight,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pTiledVertexBufferObject,int whichKindFish) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion,
				pTiledVertexBufferObject);
		this.mFishOneBulletTextureRegion = mFishOneBulletTextureRegion;
		startX = pX;
		startY = pY;
		idNum = id;
		mWhichKindFish = whichKindFish;
		
	}

	/**
	 * A tap works only while no chain reaction runs: the fish is hit as if by a bullet, a tap is
	 * used up, exploding mode starts and the combo is reset.
	 */
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
    		
    		if (pSceneTouchEvent.isActionDown() ) {
    			if(!getExplodingMode()){
    				doSomethingAboutExplode(true);
    				calculateClickCount(false);
    				setExplodingMode(true);
    				
    				caculateComboCount(COMBO_START);
    			}

            }
			return true;

	}
	
	

	/**
	 * Each colour-change branch returns after one step, so kind 3 goes frames 0 to 1 on hit one, 1
	 * to 2 on hit two, and on hit three falls through to explode with frames 3 to 4. hasGone makes
	 * every later call return at once.
	 */
	public void doSomethingAboutExplode(boolean generateBullet) {
		
		if(!hasGone){
			if(mWhichKindFish==4&&!hasChangeColor){
				animate(new long[]{100,200},0,1,false);
				hasChangeColor=true;
				return;
			}else if(mWhichKindFish==4&&hasChangeColor&&!hasChangeColor2){
				animate(new long[]{100,200},1,2,false);
				hasChangeColor2=true;
				return;
			}else if(mWhichKindFish==4&&hasChangeColor&&hasChangeColor2&&!hasChangeColor3){
				animate(new long[]{100,200},2,3,false);
				hasChangeColor3=true;
				return;
			}else if(mWhichKindFish==3&&!hasChangeColor){
				animate(new long[]{100,200},0,1,false);
				hasChangeColor=true;
				return;
			}else if(mWhichKindFish==3&&hasChangeColor&&!hasChangeColor2){
				animate(new long[]{100,200},1,2,false);
				hasChangeColor2=true;
				return;
			}else if(mWhichKindFish==2&&!hasChangeColor){
				animate(new long[]{100,200},0,1,false);
				hasChangeColor=true;
				return;
			}
			
			if(!hasExplode||!generateBullet){
					playBubbleAudio();
						
							
						if(mWhichKindFish==1){
							this.animate(new long[]{200,200},1,2,false);
						}
						if(mWhichKindFish==2){
							this.animate(new long[]{200,200},2,3,false);
						}
						if(mWhichKindFish==3){
							this.animate(new long[]{200,200},3,4,false);
						}
						if(mWhichKindFish==4){
							this.animate(new long[]{200,200},4,5,false);
						}
							
					this.registerEntityModifier(mParallelEntityModifierForBombFishOne); 
					
				  // Only taps and bullet hits fire bullets; the level-up item explodes the fish
				  // quietly.
				  if(generateBullet){	
					  
					  Log.i("0208", "xxx="+startX+","+ startY);
						Log.i("0225", "===="+this.idNum+","+ this.mX+","+this.getWidth()/2f+","+this.mY+","+
								bulletWH+","+this.mFishOneBulletTextureRegion+","+this.getVertexBufferObjectManager());
						// Four bullets start at the fish centre and move right, left, down and up,
						// with ids fish id + 1000, 2000, 3000 and 4000. On 720 px a fish at (90,
						// 280), 80 px wide, gives bullets of 60 px at (100, 290).
						SpriteForFishOneBullet bulletPlusX=new SpriteForFishOneBullet(this.idNum+1000,0,
								this.mX+this.getWidth()/2f-bulletWH/2f,
								this.mY+this.getWidth()/2f-bulletWH/2f,
								bulletWH, bulletWH, this.mFishOneBulletTextureRegion,this.getVertexBufferObjectManager());
					
					
						SpriteForFishOneBullet bulletMinusX=new SpriteForFishOneBullet(this.idNum+2000,1,
								this.mX+this.getWidth()/2f-bulletWH/2f,
								this.mY+this.getWidth()/2f-bulletWH/2f,
								bulletWH, bulletWH, this.mFishOneBulletTextureRegion,this.getVertexBufferObjectManager());
					
						SpriteForFishOneBullet bulletPlusY=new SpriteForFishOneBullet(this.idNum+3000,2,
								this.mX+this.getWidth()/2f-bulletWH/2f,
								this.mY+this.getWidth()/2f-bulletWH/2f,
								bulletWH, bulletWH, this.mFishOneBulletTextureRegion,this.getVertexBufferObjectManager());
					
						SpriteForFishOneBullet bulletMinusY=new SpriteForFishOneBullet(this.idNum+4000,3,
								this.mX+this.getWidth()/2f-bulletWH/2f,
								this.mY+this.getWidth()/2f-bulletWH/2f,
								bulletWH, bulletWH, this.mFishOneBulletTextureRegion,this.getVertexBufferObjectManager());
						
						// If attaching fails, an equal bullet is built and attached instead. The
						// first one was counted and queued by its constructor, so it is uncounted
						// and dropped from the detection as a consumed bullet is.
						try{
							scene.attachChild(bulletPlusX);
						}catch(Exception e){
							bulletPlusX.toBeGone();
							caculateBulletCount(false);
							SpriteForFishOneBullet replacementPlusX=new SpriteForFishOneBullet(this.idNum+1000,0,
									this.mX+this.getWidth()/2f-bulletWH/2f,
									this.mY+this.getWidth()/2f-bulletWH/2f,
									bulletWH, bulletWH, this.mFishOneBulletTextureRegion,this.getVertexBufferObjectManager());
							scene.attachChild(replacementPlusX);
						}
						try{
						scene.attachChild(bulletMinusX);
						}catch(Exception e){
							bulletMinusX.toBeGone();
							caculateBulletCount(false);
							SpriteForFishOneBullet replacementMinusX=new SpriteForFishOneBullet(this.idNum+2000,1,
									this.mX+this.getWidth()/2f-bulletWH/2f,
									this.mY+this.getWidth()/2f-bulletWH/2f,
									bulletWH, bulletWH, this.mFishOneBulletTextureRegion,this.getVertexBufferObjectManager());
							scene.attachChild(replacementMinusX);
						}
						try{
						scene.attachChild(bulletPlusY);
						}catch(Exception e){
							bulletPlusY.toBeGone();
							caculateBulletCount(false);
							SpriteForFishOneBullet replacementPlusY=new SpriteForFishOneBullet(this.idNum+3000,2,
									this.mX+this.getWidth()/2f-bulletWH/2f,
									this.mY+this.getWidth()/2f-bulletWH/2f,
									bulletWH, bulletWH, this.mFishOneBulletTextureRegion,this.getVertexBufferObjectManager());
							scene.attachChild(replacementPlusY);
						}
						try{
						scene.attachChild(bulletMinusY);
						}catch(Exception e){
							bulletMinusY.toBeGone();
							caculateBulletCount(false);
							SpriteForFishOneBullet replacementMinusY=new SpriteForFishOneBullet(this.idNum+4000,3,
									this.mX+this.getWidth()/2f-bulletWH/2f,
									this.mY+this.getWidth()/2f-bulletWH/2f,
									bulletWH, bulletWH, this.mFishOneBulletTextureRegion,this.getVertexBufferObjectManager());
							scene.attachChild(replacementMinusY);
						}
						  // The double item adds a second ring of four bullets 300 ms later. These
						  // carry the bare fish id and are attached on the update thread.
						  if(doubleBulletToBomb){
							  doubleBulletToBomb=false;//the item works for one explosion only
								// Built now, so they are already counted and queued, which keeps
								// the round from ending during the 300 ms before they are
								// attached.
								final SpriteForFishOneBullet secondPlusX=new SpriteForFishOneBullet(this.idNum,0,
										this.mX+this.getWidth()/2f-bulletWH/2f,
										this.mY+this.getWidth()/2f-bulletWH/2f,
										bulletWH, bulletWH, this.mFishOneBulletTextureRegion,this.getVertexBufferObjectManager());
								final SpriteForFishOneBullet secondMinusX=new SpriteForFishOneBullet(this.idNum,1,
										this.mX+this.getWidth()/2f-bulletWH/2f,
										this.mY+this.getWidth()/2f-bulletWH/2f,
										bulletWH, bulletWH, this.mFishOneBulletTextureRegion,this.getVertexBufferObjectManager());
								final SpriteForFishOneBullet secondPlusY=new SpriteForFishOneBullet(this.idNum,2,
										this.mX+this.getWidth()/2f-bulletWH/2f,
										this.mY+this.getWidth()/2f-bulletWH/2f,
										bulletWH, bulletWH, this.mFishOneBulletTextureRegion,this.getVertexBufferObjectManager());
								final SpriteForFishOneBullet secondMinusY=new SpriteForFishOneBullet(this.idNum,3,
										this.mX+this.getWidth()/2f-bulletWH/2f,
										this.mY+this.getWidth()/2f-bulletWH/2f,
										bulletWH, bulletWH, this.mFishOneBulletTextureRegion,this.getVertexBufferObjectManager());
								
								new Thread(new Runnable() {
									@Override
									public void run() {
										try{
											Thread.sleep(300);
										}catch (InterruptedException e) {
											e.printStackTrace();
										}
										
										runOnUpdateThread(new Runnable(){
											@Override
											public void run() {
												scene.attachChild(secondPlusX);
												scene.attachChild(secondMinusX);
												scene.attachChild(secondPlusY);
												scene.attachChild(secondMinusY);
											}
										});
									}
								}).start();
							  
						  }
				  }
						
						// Marks the fish so detection never sends it to WaitForMoment again, then
						// scores it, counts it in the combo, removes it from fishCount and stops
						// its touch handling.
						mFishHasTouchSet.add(this);
						
						
						addScore(15);
						
						caculateComboCount(COMBO_ADD);
						
						caculateFishCount(false);
						hasGone=true;
						
						scene.unregisterTouchArea(this);
						
					// No bullets will drain the count here, so this path checks for the end of the
					// level right away.
					if(!generateBullet){//upgraded by item, no bullets to wait for
						endingCheckPass();
					}
					Log.i("0219", "gone mWhichKindFish="+mWhichKindFish);
			}
		}
		
		
	}		
	}
	
	/**
	 * A bullet moving at BULLET_VELOCITY along one axis, driven by its PhysicsHandler; isExist
	 * makes it release its count only once when it leaves the board.
	 */
	public class SpriteForFishOneBullet extends AnimatedSprite {
		private float vx =0;
		private float vy =0;
		private boolean isExist=true;
		private int mDirection;//0-->+x, 1-->-x, 2-->+y, 3-->-y
		 private final PhysicsHandler mPhysicsHandler;
		 int idNum;
		/**
		 * Every bullet made is counted and queued for detection in its constructor, whether or not
		 * it is ever attached to the scene.
		 */
		public SpriteForFishOneBullet(int id,int direction, float pX, float pY, float pWidth, float pHeight,
				ITiledTextureRegion pTiledTextureRegion,
				VertexBufferObjectManager pTiledVertexBufferObject) {
			super(pX, pY, pWidth, pHeight, pTiledTextureRegion,
					pTiledVertexBufferObject);
			mDirection = direction;
			mPhysicsHandler=new PhysicsHandler(this);
			this.registerUpdateHandler(mPhysicsHandler);
			decideVelocity();
			mPhysicsHandler.setVelocity(vx, vy);
			
			caculateBulletCount(true);
			addBulletSetForCollisionDetectionAfterThisDetectionRound(this);
			idNum = id;
			
		}
		
		/**
		 * Checks the board edges in each update. On 720x1280 a bullet disappears when x < 90 or x
		 * > 660, or when y < 280 or y > 1000, and it is then hidden, stopped, uncounted and
		 * dequeued.
		 */
		@Override
		protected void onManagedUpdate(final float pSecondsElapsed) {
			super.onManagedUpdate(pSecondsElapsed);
			
			if(isExist){
	    		if(( mX < CAMERA_WIDTH/2-CAMERA_WIDTH*2/6-(CAMERA_WIDTH/6)/2/2)||
	    				(mX > CAMERA_WIDTH/2-CAMERA_WIDTH*2/6-(CAMERA_WIDTH/6)/2+CAMERA_WIDTH*5/6))
	    		{
	    			setAlpha(0.0f);
	    			mPhysicsHandler.setVelocity(0, 0);
	    			caculateBulletCount(false);
	    			
					this.isExist = false;
					removeBulletSetForCollisionDetectionAfterThisDetectionRound(this);//remove from future rounds
	    			
	    		}else if(
	    				(mY<CAMERA_HEIGHT/2-CAMERA_WIDTH*3/6)||(mY>CAMERA_HEIGHT/2-CAMERA_WIDTH*3/6+CAMERA_WIDTH*6/6))
	    		{
					setAlpha(0.0f);
	    			mPhysicsHandler.setVelocity(0, 0);
					caculateBulletCount(false);
					this.isExist = false;
					removeBulletSetForCollisionDetectionAfterThisDetectionRound(this);//remove from future rounds
				}
			}
		}
		/**
		 * Hides and stops a consumed bullet and dequeues it; with zero velocity it stays inside
		 * the board, so the edge check never uncounts it, and the caller releases its count
		 * instead.
		 */
		public void toBeGone(){
			setAlpha(0.0f);
			mPhysicsHandler.setVelocity(0, 0);
			
			removeBulletSetForCollisionDetectionAfterThisDetectionRound(this);//remove from future rounds
		}
		
	/**
	 * Directions 0 to 3 move along +x, -x, +y and -y; any other value moves diagonally.
	 */
	private void decideVelocity(){
			switch (mDirection) {
			case 0:
				vx = BULLET_VELOCITY;
				vy = 0;
				break;
			case 1:
				vx = -BULLET_VELOCITY;
				vy = 0;
				break;
			case 2:
				vx = 0;
				vy = BULLET_VELOCITY;
				break;
			case 3:
				vx 	= 0;
				vy = -BULLET_VELOCITY;
				break;

			default:
				vx =BULLET_VELOCITY;
				vy = BULLET_VELOCITY;
				break;
			}
		}
		
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		Log.i("0220", "maingame");
		// The start time is fetched on a background thread and written into the field when it
		// arrives.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				 TestMainGameActivity.this.timeToGameStart=GlobalValue.getUTCTime();
			}
		}).start();
	
	}

	@Override
	protected synchronized void onResume() {    
		super.onResume();
		Log.i("0225", "onResume");
		// A pause ended the detection thread: once the board is built, a new one starts.
		if(!this.isRunnungGame && mBulletForDetectionSet!=null){
			this.isRunnungGame = true;
			startCollisionDetection();
		}
		this.isRunnungGame = true;
		
	}
	
	/**
	 * Records the end time on a background thread; when isRunnungGame is still set, drops the
	 * detection state and the texture and scene references.
	 */
	@Override
	protected void onStop() {
		Log.i("0225", "onstop");
		super.onStop();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				 TestMainGameActivity.this.timeToGameEnd=GlobalValue.getUTCTime();
			}
		}).start();
		if(isRunnungGame){
			mBulletForDetectionSet=null;
			mBulletHasBombSet=null;
			mBulletForDetectionSetIterator=null;
			
			mSpriteBulletTempForDetection=null;
			iteratorForDetection=null;
			
			mSpriteForFishFourTempForDetection=null;
			
			saveMemory();
		}
	}

	/**
	 * Only sets the fields to null, including the static scene; it makes no unload call on the
	 * textures.
	 */
	private void saveMemory() {
		this.mFishZeroBitmapTextureAtlas=null;
		this.mFishOneBitmapTextureAtlas=null;
		this.mFishTwoBitmapTextureAtlas=null;
		this.mFishThreeBitmapTextureAtlas=null;
		this.mFishFourBitmapTextureAtlas=null;
		this.mFishOneBulletBitmapTextureAtlas=null;
		
		this.mFishZeroTextureRegion=null;
		this.mFishOneTextureRegion=null;
		this.mFishTwoTextureRegion=null;
		this.mFishThreeTextureRegion=null;
		this.mFishFourTextureRegion=null;
		this.mFishOneBulletTextureRegion=null;
		
		this.mItemBitmapTextureAtlas=null;
		this.mHitIconTextureRegion=null;
		this.mItemBombTextureRegion=null;
		this.mItemDoubleTextureRegion=null;
		this.mItemPlusOneTextureRegion=null;
		
		
		this.mMenuPassTextureAtlas=null;
		this.mMenuPassBackgroundTextureAtlas=null;
		this.mMenuPassBackgroundRegion=null;

		this.mMenuFailBackgroundTextureAtlas=null;
		this.mMenuFailBackgroundRegion=null;
		

		this.mMenuPassRegion=null;

		this.mMenuRetryTextureAtlas=null;
		this.mMenuFBTextureAtlas=null;
		this.mMenuNextTextureAtlas=null;
		this.mMenuMenuTextureAtlas=null;
		
		this.mMenuRetryRegion=null;
		this.mMenuFBRegion=null;
		this.mMenuNextRegion=null;
		this.mMenuMenuRegion=null;
		
		scene=null;
		
		backgroundRegion=null;
		background2Region=null;
		splashTextureRegion=null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("0225", "onPause");
		// Stops the detection loop and the collision scan; onResume starts a new detection thread.
		this.isRunnungGame = false;
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// super ends the engine that BaseGameActivity made; this one, made in onCreate, ends here.
		mEngine.onDestroy();
	}
	
	/**
	 * Back leaves the level for ChooseSmallLevel; finishing also ends the HUD refresh loop.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.setClass(this, ChooseSmallLevel.class);
		startActivity(intent);
		this.finish();
	}
}
