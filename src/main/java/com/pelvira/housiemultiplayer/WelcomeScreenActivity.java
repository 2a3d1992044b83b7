/*
 * The launcher screen. Most buttons open their screen directly through opens(). Joining a game
 * first picks a host in DeviceListActivity, then passes the chosen address on to
 * ClientGameLaunchActivity.
 */
package com.pelvira.housiemultiplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The launcher: one button for each game and for help.
 */
public class WelcomeScreenActivity extends Activity {

	/**
	 * Request code for the device picker, matched in onActivityResult.
	 */
	private static final int REQUEST_CONNECT_DEVICE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcomescreenlayout);

		opens(R.id.singlePlayerLaunchButton, HousieSinglePlayerActivity.class);
		opens(R.id.hostGameButton, HostGameLaunchActivity.class);
		opens(R.id.housieBoardLaunchButton, ManualGameLaunchSettingsActivity.class);
		opens(R.id.helpButton, HelpScreenActivity.class);
		findViewById(R.id.connectServerButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(WelcomeScreenActivity.this, DeviceListActivity.class),
						REQUEST_CONNECT_DEVICE);
			}
		});
	}

	/**
	 * Binds one button to start the given screen.
	 */
	private void opens(int buttonId, final Class<?> screen) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(WelcomeScreenActivity.this, screen));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, such as backing out of the list, starts nothing.
		if (requestCode == REQUEST_CONNECT_DEVICE && resultCode == Activity.RESULT_OK) {
			Intent intent = new Intent(this, ClientGameLaunchActivity.class);
			intent.putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS,
					data.getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS));
			startActivity(intent);
		}
	}
}
