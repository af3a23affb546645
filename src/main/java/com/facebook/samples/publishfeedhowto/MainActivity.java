package com.facebook.samples.publishfeedhowto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;

import mobi.velbeno.game.pigletadventure.ChooseBigLevel;
import mobi.velbeno.game.pigletadventure.GlobalValue;
import mobi.velbeno.game.pigletadventure.R;

/**
 * Share page of the pass and fail menus, after the Facebook SDK's PublishFeedHowTo sample: the
 * player signs in with authButton, then shareButton posts the result of the last level to the
 * feed. Back returns to the menu, since the level has finished.
 */
public class MainActivity extends Activity {

	private Button authButton;
	private Button shareButton;

	/**
	 * Runs on every session state change, login and logout included, so the buttons always match
	 * the session.
	 */
	private final Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			updateButtons();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		authButton = (Button) findViewById(R.id.authButton);
		shareButton = (Button) findViewById(R.id.shareButton);
		authButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Session session = Session.getActiveSession();
				if (session != null && session.isOpened()) {
					// Clears the cached token as well, so the next tap asks the user to sign in
					// again.
					session.closeAndClearTokenInformation();
				} else {
					// true lets the Facebook login UI appear when no cached token can open the
					// session.
					Session.openActiveSession(MainActivity.this, true, callback);
				}
			}
		});
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				publishStory();
			}
		});
		updateButtons();
	}

	private void updateButtons() {
		Session session = Session.getActiveSession();
		boolean opened = session != null && session.isOpened();
		authButton.setText(opened ? R.string.com_facebook_loginview_log_out_button
				: R.string.com_facebook_loginview_log_in_button);
		// Sharing needs a signed-in session.
		shareButton.setVisibility(opened ? View.VISIBLE : View.INVISIBLE);
	}

	/** e.g. "I passed Level 1-3 of Piglet Adventure. Do you think you can beat it?" */
	private String shareText() {
		return "I " + GlobalValue.shareFBForPassOrFail + " " + getString(R.string.level) + " "
				+ GlobalValue.bigLevel + "-" + GlobalValue.smallLevel + " of " + getString(R.string.app_name)
				+ ". " + GlobalValue.shareFBChallenge;
	}

	private void publishStory() {
		Request.newStatusUpdateRequest(Session.getActiveSession(), shareText(), new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
				// The toast shows either "Posted" or the server's error message.
				String text = response.getError() == null ? "Posted" : response.getError().getErrorMessage();
				Toast.makeText(MainActivity.this, text, Toast.LENGTH_LONG).show();
			}
		}).executeAsync();
	}

	@Override
	public void onBackPressed() {
		// Goes to the level chooser and finishes, so this page is not left on the back stack.
		Intent intent = new Intent();
		intent.setClass(this, ChooseBigLevel.class);
		startActivity(intent);
		finish();
	}
}
