/*
 * A level-select menu: the player scrolls through two piglet images to pick a character, then taps
 * one of three level images to open ChooseSmallLevel for that level. onCreate loads the layout and
 * calls declareUICompoent, which decodes the bitmaps into GlobalValue's shared arrays, wires the
 * galleries and the exit, more and about buttons, and attaches an ad banner. Only then does
 * resetUIComponentParams size the rows. The choices reach later screens through
 * GlobalValue.whichPig and GlobalValue.bigLevel. onDestroy drops the shared bitmap arrays, and the
 * banner and Postitial monitor follow onResume and onPause.
 */
package mobi.velbeno.game.pigletadventure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.IQzone.postitial.Postitial;
import com.facebook.Settings;
import com.velrivio.banner_system.BannerConfiguration;
import com.velrivio.banner_system.MoreBannerPage;
import com.velrivio.banner_system.ingamebanner.AdModule;
import com.velrivio.banner_system.ingamebanner.InGameBannerView;
import com.velrivio.dev.AppInfo;

public class ChooseBigLevel extends Activity {

	ImageView levelTitle;
	ImageView choosebig_sound;
	
	MyBannersGallery chooselevelbig_gallerybg;
	MyBannersGallery chooselevelbig_choosePig;

	RelativeLayout layout;
	ImageView toLeft, toRight;
	RelativeLayout miAdview;
	private final int TUTN_OFF_SOUND = 3;
	private final int TUTN_ON_SOUND = 4;
	
	//these variables are for the special item
	boolean hasNotSet = true;
	int nowLevel = 0;
	int bottomBarRandom = 0;
	Handler mmHandler;
	ImageView itemView;
	int itemRandom; // which special item to grant
	private boolean hasGotItem = false;
	
	WebView crossSellingView;
	
	///////////Massive Impact banner view///////////
	private InGameBannerView inGameBannerView;

	/**
	 * Same setup as AboutPage's banner: a wrap-size view centered along the bottom of its
	 * RelativeLayout parent, with AppInfo and the static API key set before the view is created.
	 */
	private InGameBannerView inGameBannerView(Context context){
		
		AppInfo.getInstance(ChooseBigLevel.this);
		BannerConfiguration.LANSAVIA_API_KEY = "YOUR_LANSAVIA_API_KEY";
		InGameBannerView inGameBannerView = new InGameBannerView(context, AdModule.LansaVia);
		RelativeLayout.LayoutParams paramsForMIBannerImage = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		paramsForMIBannerImage.addRule(RelativeLayout.CENTER_HORIZONTAL);
		paramsForMIBannerImage.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		inGameBannerView.setLayoutParams(paramsForMIBannerImage);
		
		return inGameBannerView;
	}
	///////////Massive Impact banner view///////////
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Postitial.initialize(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.choosebiglevel);
		
		// The order matters: resetUIComponentParams reads chooselevelbig_choosePig, levelTitle and
		// chooselevelbig_gallerybg, which stay null until declareUICompoent assigns them.
		declareUICompoent();
		resetUIComponentParams();
	}

	/**
	 * Rows are fractions of GlobalValue.screenHeight, stacked top-down by BELOW rules: top bar
	 * 10/70, role label 5/70 tall, pig gallery 20/70, level title 5/70, level gallery 20/70, plus
	 * a 1/9 bar pinned to the bottom. On a 1400-pixel screen that gives 200, 100, 400, 100 and
	 * 400, with a 155 bar. Each value is truncated by integer division.
	 */
	private void resetUIComponentParams() {
		
		RelativeLayout.LayoutParams levelbig_buttonbar_layoutparams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, GlobalValue.screenHeight * 10 / 70);
		levelbig_buttonbar_layoutparams.setMargins(0, 0, 0, 0);
		levelbig_buttonbar_layoutparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		LinearLayout choosebig_upbar = (LinearLayout) findViewById(R.id.choosebig_upbar);
		choosebig_upbar.setLayoutParams(levelbig_buttonbar_layoutparams);

		Log.i("0507", "reset ui 1");
		
		ImageView chooselevelbig_selectrole = (ImageView)findViewById(R.id.chooselevelbig_selectrole);
		RelativeLayout.LayoutParams selectroleParams = new RelativeLayout.LayoutParams(
				GlobalValue.screenHeight * 10 / 70, GlobalValue.screenHeight * 5 / 70);
		// Each BELOW rule anchors on the previous view's id, so moving a row means changing the
		// anchor of the row under it too.
		selectroleParams.addRule(RelativeLayout.BELOW, choosebig_upbar.getId());
		chooselevelbig_selectrole.setLayoutParams(selectroleParams);
		
		RelativeLayout.LayoutParams choosePigParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, GlobalValue.screenHeight * 20 / 70);
		choosePigParams.addRule(RelativeLayout.BELOW, chooselevelbig_selectrole.getId());
		chooselevelbig_choosePig.setLayoutParams(choosePigParams);
		
		Log.i("0507", "reset ui 2");
		RelativeLayout.LayoutParams levelTitleParams = new RelativeLayout.LayoutParams(
				GlobalValue.screenHeight * 11 / 70, GlobalValue.screenHeight * 5 / 70);
		levelTitleParams.addRule(RelativeLayout.BELOW, chooselevelbig_choosePig.getId());
		levelTitle.setLayoutParams(levelTitleParams);
		
		RelativeLayout.LayoutParams gallerybgParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, GlobalValue.screenHeight * 20 / 70);
		gallerybgParams.addRule(RelativeLayout.BELOW, levelTitle.getId());
		chooselevelbig_gallerybg.setLayoutParams(gallerybgParams);
		
		Log.i("0507", "reset ui 3");

		RelativeLayout chooselevelbig_bottombar = (RelativeLayout) findViewById(R.id.chooselevelbig123_bottombar);
		RelativeLayout.LayoutParams bottombarParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, GlobalValue.screenHeight * 1 / 9);

		bottombarParams
		.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		chooselevelbig_bottombar.setLayoutParams(bottombarParams);
		
		Log.i("0507", "reset ui 4");
	}

	private void declareUICompoent(){
		
		// The shared pig array is rebuilt on every create, and the gallery's adapter reads that
		// same array, so position 0 shows pig1 and position 1 shows pig2.
		chooselevelbig_choosePig = (MyBannersGallery) findViewById(R.id.chooselevelbig_choosePig);
		GlobalValue.list_pig = null;
		GlobalValue.list_pig = new Bitmap[2];
		GlobalValue.list_pig[0] = BitmapFactory.decodeResource(getResources(), R.drawable.pig1);
		GlobalValue.list_pig[1] = BitmapFactory.decodeResource(getResources(), R.drawable.pig2);
	
		chooselevelbig_choosePig.setAdapter(new ImageAdapter(this,GlobalValue.list_pig));
		chooselevelbig_choosePig.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id)
			{
				Log.i("0103", "onItemSelected position="+position);
				// A selection change, not a tap, sets the pig: scrolling the gallery alone moves
				// GlobalValue.whichPig between 0 and 1.
				GlobalValue.whichPig = position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
		
		chooselevelbig_gallerybg = (MyBannersGallery) findViewById(R.id.chooselevelbig_gallerybg);
		GlobalValue.list_level = null;
		GlobalValue.list_level = new Bitmap[3];
		GlobalValue.list_level[0] = BitmapFactory.decodeResource(
				getResources(), R.drawable.level1);
		GlobalValue.list_level[1] = BitmapFactory.decodeResource(
				getResources(), R.drawable.level2);
		GlobalValue.list_level[2] = BitmapFactory.decodeResource(
				getResources(), R.drawable.level3);
		chooselevelbig_gallerybg.setAdapter(new ImageAdapter(this,
				GlobalValue.list_level));
		chooselevelbig_gallerybg
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Gallery positions 0 to 2 become levels 1 to 3, and the same number goes
						// into the "level" extra and into GlobalValue.bigLevel. Finishing this
						// screen means back from the next screen does not return here.
						Intent intent = new Intent();
						intent.setClass(ChooseBigLevel.this.getBaseContext(),
								ChooseSmallLevel.class);
						Bundle bundle = new Bundle();
						bundle.putInt("level", position + 1);
						intent.putExtras(bundle);
						startActivity(intent);
						GlobalValue.bigLevel = position + 1;
						ChooseBigLevel.this.finish();
						Log.i("0227",
								"GlobalValue.bigLevel=" + GlobalValue.bigLevel);
					}
				});
		
		levelTitle = (ImageView) findViewById(R.id.chooselevelbig_levelTitle);
		ImageView choosebig_exit = (ImageView) findViewById(R.id.choosebig_exit);
		choosebig_exit.setOnClickListener(new View.OnClickListener() {
		@Override
			public void onClick(View v) {
				// the player leaves the game: the session report is sent
				AppInfo.setAppEnd();
				ChooseBigLevel.this.finish();
			}
		
		});
		ImageView choosebig_more = (ImageView) findViewById(R.id.choosebig_more);
		choosebig_more.setOnClickListener(new View.OnClickListener() {
		@Override
			public void onClick(View v) {
				// More and About are started without finishing this screen, so back returns to it.
				Intent intent = new Intent(ChooseBigLevel.this, MoreBannerPage.class);
				startActivity(intent);
				
			}
		
		});
		ImageView choosebig_about = (ImageView) findViewById(R.id.choosebig_about);
		choosebig_about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ChooseBigLevel.this.getBaseContext(), AboutPage.class);
				startActivity(intent);

			}

		});

		
		DisplayMetrics DM = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(DM);
		int screenWidth = DM.widthPixels;
		
		// banner height scaled from a 640-pixel-wide design
		int inGameBannerHeight = screenWidth * 100 / 640;
		
		// The banner height uses the same width-based rule as AboutPage; for example, a
		// 1080-pixel-wide screen gives 1080*100/640 = 168.
		RelativeLayout miBannerLayout = (RelativeLayout) findViewById(R.id.chooseBig_MIBanner);
		miBannerLayout.getLayoutParams().height = inGameBannerHeight;
		
		// Kept in the field so onResume and onPause can resume and pause the same view.
		inGameBannerView = inGameBannerView(ChooseBigLevel.this);
		miBannerLayout.addView(inGameBannerView);

	}
	
	/**
	 * Same grant as AboutPage.clickBottomBar but without the source argument. An itemRandom of 0,
	 * 1 or 2 adds one to the matching counter, capped at 99; other values add nothing. hasGotItem
	 * and the toast follow either way.
	 */
	protected void clickBottomBar() {

		switch (itemRandom) {
		case 0: 
			if(GlobalValue.itemLevelUp < 99){
				GlobalValue.itemLevelUp++;
			}	
			break;
		case 1: 
			if(GlobalValue.itemDouble < 99){
				GlobalValue.itemDouble++;
			}	
			break;
		case 2:
			if(GlobalValue.itemPlusLength < 99){
				GlobalValue.itemPlusLength++;
			}	
			break;
		}


		hasGotItem = true;
		Toast.makeText(getBaseContext(), "got a special item",
				Toast.LENGTH_SHORT).show();		
	}
	
	/**
	 * Adapter over a bitmap array in which each position is one image; a null array counts as
	 * empty.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;
		private Bitmap[] mImages;

		public ImageAdapter(Context context, Bitmap[] images) {
			mContext = context;
			mImages = images;
		}

		@Override
		public int getCount() {
			return (mImages == null) ? 0:mImages.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the bitmap; getItemId does the same.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new ImageView is made for each position. CENTER_INSIDE shrinks a large bitmap to
			// fit without cropping and leaves a smaller one at its own size.
			ImageView imageView = new ImageView(mContext);
			imageView.setImageBitmap(mImages[position]);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			return imageView;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppInfo.setGameMenuPage();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume reports the install to Facebook with the app id string, resumes the banner
		// and notifies the Postitial monitor; onPause pauses the same two.
		Settings.publishInstallAsync(this, getResources().getString(R.string.app_id));
		inGameBannerView.resume();
		Postitial.initialize(this).getMonitor().onResumed(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		inGameBannerView.pause();
		Postitial.initialize(this).getMonitor().onPaused(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both shared bitmap arrays lose their static references when this screen is destroyed,
		// and declareUICompoent rebuilds them on the next create.
		GlobalValue.list_pig = null;
		GlobalValue.list_level = null;
	}
	
}
